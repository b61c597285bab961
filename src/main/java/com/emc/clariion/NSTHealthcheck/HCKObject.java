/*
 * Wraps a data object and its file by passing both straight to GenericObject.
 */
package com.emc.clariion.NSTHealthcheck;

import com.emc.clariion.svcframework.ObjectBroker.GenericObject;

import java.io.File;

public class HCKObject extends GenericObject{


	public HCKObject(Object data, File f) {
		super(data,f);
	}

}
