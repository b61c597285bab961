/*
 * Reads disk reference data from a bundled XML resource once, when constructed, and indexes it so
 * getDiskData can return the entry for a TLA string; Disk nodes are exposed as ICapDiskData and
 * getTLA is passed to getHashMap as the key method.
 */
package com.emc.clariion.capdata;

import com.emc.clariion.svcframework.ObjectBroker.bean.ClassNodeTranslation;
import com.emc.clariion.svcframework.ObjectBroker.bean.DomUtility;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.ResourceLocator;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;

import org.xml.sax.InputSource;

/**
 * Class to manage reading in of the Disk reference data
 * 
 *
 */
public class DiskConfiguration extends DomUtility{
	
	private static final String CONFIG_FILE = "resources/configData/diskReference.xml";
	
    private static final String DISKNODENAME = "Disk",
                                GETTLA = "getTLA";
    
    private HashMap _map = new HashMap();
	
	public DiskConfiguration()
	{
		InputSource source = null;
		// If the resource is missing or cannot be opened, the failure is only logged and _map
		// stays empty, so getDiskData returns null for every TLA.
		URL url = ResourceLocator.getResource (CONFIG_FILE);
		if (url != null)
		{
			try {
				InputStream is = url.openStream();
				source = new InputSource (is);
			} catch (IOException ioe) {
				Logger.report (ioe);
			}
		} //url not null
		
		if (source != null) //found and read file
		{
	         load(source);
	         addProxyAccess(new ClassNodeTranslation(getRoot(),DISKNODENAME,ICapDiskData.class.getName()));
	         try{
	         // Casting null to Class[] asks for the getTLA method that takes no arguments.
	         Method getTLA = ICapDiskData.class.getMethod(GETTLA,(Class[]) null);
	         _map = getHashMap(getRoot(),getTLA);
	         } catch(NoSuchMethodException nsme)
	         {
	        	 Logger.report(nsme);
	         }
			}else
	         {
				Logger.report ("DiskConfiguration: Unable to access " + CONFIG_FILE);
	         }
	}
	
	public ICapDiskData getDiskData(String tla)
	{
		// Returns null when no entry has this key.
		ICapDiskData driveClass = (ICapDiskData) _map.get(tla);
		return driveClass;
		
	}
	
}
