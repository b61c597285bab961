/*
 * Wraps one or two spcollect archives as a SplatObject. The log comes from extracting each archive
 * with ZipProcess.processCollect, merging the results with ZipProcess.mergelogs and loading the
 * merged text through loadTextLog. The Cap is generated lazily from the same files, and getXml
 * writes it as XML beside the first archive.
 */
package com.emc.clariion.oldframework.LogAnalysis;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.capdata.CapXmlGenerator;
import com.emc.clariion.capdata.ZipProcess;
import com.emc.clariion.oldframework.LogAnalysis.DataModel.EntryListModel;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;
import java.util.Vector;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**spcollect */

public class SpCollectSplatObject extends SplatObject {
	File files[];
	String name;
	Cap capObject = null;
	File xmlFile = null;
	
    /**
     * Cached separately from the private field in SplatObject; getLog fills it on its first call
     * and clearLog empties it so the next getLog reloads.
     */
    private EntryListModel log = null;

	public SpCollectSplatObject(File files[], int type) {
		super(type, null);
		this.files = files;
		// files must hold at least one element, and only the first two names appear in the display
		// name.
		name = "mergedlogs.txt: "+files[0].getName();
		if(files.length>1) name += ","+files[1].getName();
	}

	public SpCollectSplatObject(File[] files) {
		this(files,SplatObject.HeapModel);
	}

    public boolean hasLog() { return true; }

	public boolean hasConfig() { return true; }

	public String getName() { return name; }

	public void clearLog() { log = null; }

	public EntryListModel loadLog() {
		Vector tempFiles = new Vector();
		EntryListModel ret_log = null;
		
		File tempFile = ZipProcess.processCollect(
			files[0].getParentFile(), files[0]
		);
		
		if(null != tempFile) {
			if(null != tempFile) {
				tempFiles.add(tempFile);
			}
		}
		
		if(files.length == 2) {
			tempFile = ZipProcess.processCollect(
				files[0].getParentFile(),files[1]
			);
			
			if(null != tempFile) {
				tempFiles.add(tempFile);
			}
		}
		
		if(tempFiles.size() > 0) {
			File fpath = files[0].getParentFile();
			// A bare file name has no parent, so the merge falls back to the working directory.
			if (fpath == null) {
				fpath = new File (".");
			}
			File log = ZipProcess.mergelogs(fpath,tempFiles);
			// The merged file is recorded as the log file even if it was not created, and null is
			// returned in that case.
			setLogFile(log);
			if(log != null && log.exists()) {
				ret_log = loadTextLog(log,getType());
			}
		}
		
		return ret_log;
	}

	public EntryListModel getLog() {
		if (log == null ) {
			log = loadLog();
			
		}
		return log;
	}
	
	public Object getObject() { 
		if (capObject == null) {
			try{
				capObject = CapObject.generateCap(null, files);
			} catch (Exception e) {
				Logger.report(e);
			}
		}
		return capObject;
	}

	public Cap getCap() {
		return (Cap)getConfig();
	}
	public boolean hasXml() { return true; }

	public Source getSource() { return new StreamSource(getXml()); }
	
	public File getXml() { 
		if(capObject==null){
			try{
				capObject = CapObject.generateCap(null, files);
			} catch (Exception e) {
				Logger.report(e);
			}
		}
		if(capObject!=null){
			String capName = CapXmlGenerator.genericName(capObject);
			File dir = files[0].getParentFile();
			try{
				xmlFile = new File(dir,capName);
				// The XML is rewritten on every call; if writing throws, xmlFile keeps its earlier
				// value, which is null before the first success.
				CapXmlGenerator.writeXml(capObject, xmlFile);
			}catch(Exception e) {
				Logger.report("Could not open file for output");
				System.out.println("Error while writing file");
			}
		}
		return xmlFile; 
	}

}
