// Stand-in for the absent framework class GenericObject, written from this project's callers.
package com.emc.clariion.svcframework.ObjectBroker;

import java.io.File;
import java.net.URL;

/** The base of every loaded object: its parsed model (config) and its XML file or URL. */
public class GenericObject implements IGenericObject {

    private Object _config;

    private File _xml;

    private URL _url;

    public GenericObject(Object config, File xml) {
        _config = config;
        _xml = xml;
    }

    public GenericObject(Object config, URL url) {
        _config = config;
        _url = url;
    }

    public Object getConfig() {
        return _config;
    }

    public void setConfig(Object config) {
        _config = config;
    }

    public boolean hasConfig() {
        return getConfig() != null;
    }

    public File getXml() {
        return _xml;
    }

    public void setXml(File xml) {
        _xml = xml;
    }

    public URL getUrl() {
        return _url;
    }
}
