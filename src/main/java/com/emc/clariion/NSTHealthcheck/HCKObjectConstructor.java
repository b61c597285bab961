/*
 * Builds framework objects from user-selected files: a file array goes through CapObject.factory,
 * a single file becomes an HCKObject with no data, and the URL form always yields null.
 */
package com.emc.clariion.NSTHealthcheck;

import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.svcframework.ObjectBroker.IConstructObject;
import com.emc.clariion.svcframework.ObjectBroker.IGenericObject;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;
import java.net.URL;
import java.util.zip.ZipException;

public class HCKObjectConstructor implements IConstructObject {

	public boolean ConstructionAllowed(){
		return true;
	}
	
	public IGenericObject constructObject(File[] f) {
		// Delegates with no related or temp directory, so the factory gets null for its directory
		// argument.
		return constructObject(f,null,null);
	}

	public IGenericObject constructObject(URL url, File relatedDirectory, File tempDire) {
		return null;
	}


	public IGenericObject constructObject(File[] f, File relatedDirectory, File tempDir) {
		CapObject obj = null;
		try {
			obj = CapObject.factory(f,null,relatedDirectory);
		} catch (Exception e) {
			if( e instanceof ZipException){
				if (f.length==1) Logger.report("Unable to process "+f[0].getAbsoluteFile()); 
				else {
					Logger.report("Unable to process these zip files");
					for( int loop=0;loop<f.length;loop++) {
						Logger.report("  "+f[loop].getAbsoluteFile());
					}
				}
				Logger.report(e);
				Logger.report("Use spdecode to remove password protection from zip files");
			}else Logger.report(e);
		}
		return obj;
	}

	
	public IGenericObject constructObject(File f) {
		return new HCKObject(null, f);
	}

}
