/*
 * Adapts a SplatObject to the window manager's DisplayObject by casting the held object and
 * forwarding each log, configuration and XML call to it. Only getUrl adds work of its own, turning
 * the XML file into a file URL.
 */
package com.emc.clariion.oldframework.LogAnalysis;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapObjectInterface;
import com.emc.clariion.oldframework.LogAnalysis.DataModel.EntryListModel;
import com.emc.clariion.svcframework.ObjectBroker.IGenericObject;
import com.emc.clariion.svcframework.WindowManager.DisplayObject;
import com.emc.clariion.utility1.SplatObjectInterface;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
* a generic class for creating a display object
*/
public class SplatDisplayObject extends DisplayObject implements SplatObjectInterface, CapObjectInterface {
	
	/**
	 * Throws ClassCastException if the held object is not a SplatObject; isValid relies on this
	 * result being non-null.
	 */
	public SplatObject getSplatObject() { return (SplatObject)getObject(); }
	
	public boolean hasConfig() { return getSplatObject().hasConfig(); }
	
	public Object getConfig() { return getSplatObject().getCap(); }

	public void setConfig(Object config) { getSplatObject().setConfig(config); }
	
	public Cap getCap() {
		return (Cap)getConfig();
	}
	/**
	 * Fixed at false, so hasUrl is also false, yet getXml and getUrl still delegate to the
	 * SplatObject.
	 */
	public boolean hasXml() { return false; }
	
	public File getXml() { return getSplatObject().getXml(); }
	
	public void setXml(File xml) { getSplatObject().setXml(xml); }
	
	public boolean hasUrl() { return hasXml(); }
	
	public void setUrl(URL url) {}
	
	public URL getUrl() {
		URL url = null;
		try {
			File file = getXml();
			// toURI gives an absolute file: URL, for example file:/data/sp.xml for the file
			// /data/sp.xml.
			url = file.toURI().toURL();
		}catch(MalformedURLException e) {
			Logger.report(e);
		}
		return url;
	}
	
	/** returns a Source for the xml */
	public Source getSource() { return new StreamSource(getXml()); }
	
	/** returns an InputStream for the xml */
	public InputStream getXmlInputStream(IGenericObject g) {
		return null;
	}
	
	// -------- log methods
	public boolean hasLog() { return getSplatObject().hasLog(); }
	public String getName() { return getSplatObject().getName(); }
	/**
	 * The log file can change after getLog, since a spcollect object sets it to the merged file
	 * while loading.
	 */
	public File getLogFile() { return getSplatObject().getLogFile(); }
	public EntryListModel getLog() { return getSplatObject().getLog(); } 
	public void clearLog() { getSplatObject().clearLog(); }
	
	public boolean isValid() { return getSplatObject()!=null; }
	
}
