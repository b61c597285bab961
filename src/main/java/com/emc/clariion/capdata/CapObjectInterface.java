/*
 * Extends IGenericObject with getCap, which CapObject.getXmlInputStream relies on when casting
 * configs.
 */
package com.emc.clariion.capdata;

import com.emc.clariion.svcframework.ObjectBroker.IGenericObject;

public interface CapObjectInterface extends IGenericObject {
        public Cap getCap();
    }
