// Stand-in for the absent framework interface IGenericObject, written from this project's callers.
package com.emc.clariion.svcframework.ObjectBroker;

import java.io.File;
import java.net.URL;

/** A loaded object: its XML file or URL and its parsed model. */
public interface IGenericObject {

    Object getConfig();

    File getXml();

    URL getUrl();
}
