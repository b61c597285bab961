/*
 * Base type for loaded inputs: .sif or .tab files, XML files, plain text logs and spcollect
 * archives. Factory picks the subclass from the number of files and their names, each subclass
 * supplies loadLog, and getLog caches the result until clearLog. The static helpers turn a text
 * file into an EntryListModel in one of three storage models, attaching each annotation line to
 * the entry that follows it. Every text load ends by passing the model to
 * DefaultDateRange.setDateRange.
 */
package com.emc.clariion.oldframework.LogAnalysis;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapObjectInterface;
import com.emc.clariion.capdata.ZipProcess;
import com.emc.clariion.oldframework.LogAnalysis.DataModel.Entry;
import com.emc.clariion.oldframework.LogAnalysis.DataModel.EntryListModel;
import com.emc.clariion.oldframework.LogAnalysis.DataModel.FileEntryListModel;
import com.emc.clariion.oldframework.LogAnalysis.DataModel.SequenceEntry;
import com.emc.clariion.oldframework.LogAnalysis.DataModel.SimpleEntry;
import com.emc.clariion.oldframework.LogAnalysis.DataModel.TabbedEntry;
import com.emc.clariion.svcframework.ObjectBroker.GenericObject;
import com.emc.clariion.utility1.SplatObjectInterface;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.CharBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.Vector;

/**
 * sp.sif, sp.log/spcollect(spa or spb)
 */

public abstract class SplatObject extends GenericObject 
	implements SplatObjectInterface, CapObjectInterface {

	public Cap getCap() { return (Cap)getConfig(); }


	/**
	 * Storage model codes read by loadTextLog: HeapModel reads every line into memory, FileModel
	 * keeps large files in a FileEntryListModel, MemMappedModel decodes a memory-mapped copy.
	 */
	public static final int HeapModel = 1;
	public static final int FileModel = 2;
	public static final int MemMappedModel = 3;
	
	private int type;
	private File logFile;
	private EntryListModel log = null;

	public SplatObject(int type, File logFile) {
		super(null, (File) null);
		this.type = type;
		this.logFile = logFile;
	}

	public int getType(){ return type; }

	public void setLogFile(File logFile) { this.logFile = logFile; }

	public File getLogFile() { return logFile; }

	public EntryListModel getLog() { 
		// Loads at most once while the result is non-null; a loadLog that returns null is retried
		// on the next call.
		if (log == null && hasLog()) log = loadLog();
		return log; 
	}

	public void clearLog() { log = null; }

	abstract public EntryListModel loadLog();

	abstract public String getName();

	//****** static methods for creating SplatObjects and getting logs **************

	public static SplatObject Factory(File[] files, int type) {
		SplatObject splatObject = null;
		// Null or empty input yields null; with one file the extension decides, and .sif, .tab and
		// .xml files are always loaded with HeapModel whatever type is passed.
		if ( files != null )
		{
			switch(files.length)
			{
			case 0:
				break;
			case 1:
				String firstName = files[0].getName();
				if( firstName.endsWith(".sif") || firstName.endsWith(".tab")) {
					File sifFile = files[0];
					splatObject = new SifSplatObject(sifFile, SplatObject.HeapModel);
				} else if( firstName.endsWith(".xml")) {
					File xmlFile = files[0];
					splatObject = new XmlSplatObject(xmlFile, SplatObject.HeapModel);
				} else if( ZipProcess.isSpCollect(files[0].getName()) ) {
					splatObject = new SpCollectSplatObject(files,type);
				} else {
					File logFile = files[0];
					splatObject = new TextSplatObject(logFile, type);
				}
				break;
			default:
		        // With two or more files only the first two names are checked; if either is not a
		        // spcollect name nothing is created and null is returned.
		        if(ZipProcess.isSpCollect(files[0].getName())
		           && ZipProcess.isSpCollect(files[1].getName())) {
			           splatObject = new SpCollectSplatObject(files,type);
		        } else {
					Logger.report("Invalid selection");
					Logger.report("Select two spcollect files for processing");
		        }
				break;
			}
		}
		return splatObject;
	}	

	static public SplatObject Factory(File[] files) {
		return Factory(files,SplatObject.HeapModel);
	}

	static public SplatObject Factory(Vector fileNames) {
		File files[] = new File[fileNames.size()];
		// Each element must be a String path; any other type throws ClassCastException.
		for (int i=0; i<fileNames.size(); i++) files[i] = new File((String) fileNames.get(i));
		return Factory(files);
	}

	public static class SifSplatObject extends SplatObject {
		public SifSplatObject(File file, int type) { super(type, file); }

		public boolean hasLog() { return true; }

		public String getName() { return getLogFile().getAbsolutePath(); }

		public EntryListModel loadLog() {
			EntryListModel model = new EntryListModel(getLogFile());
			String linestr = "";
			int count = 0;
			try {
				InputStream inputStream = new FileInputStream(getLogFile());
	
				/* The file is read as 8859_1; the reading methods in
				   here handle only single-byte characters.
				*/
				BufferedReader reader = new BufferedReader(
					new InputStreamReader(inputStream, "8859_1")
				);
				
				while ( null != (linestr = reader.readLine()) ) {
					if( linestr.length() > 0 ) {
						// Blank lines, lines starting with "%SIF " and lines starting with # are
						// skipped; every other line becomes one TabbedEntry.
						if(!linestr.startsWith("%SIF ") && !linestr.startsWith("#")) {
							Entry simpleEntry = TabbedEntry.create(linestr);
							model.addElement(simpleEntry);
							++count;
						}
					}
				}
				
				reader.close();
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
	
				Logger.report("Unable to load " + getLogFile().getPath());
				Logger.report("Line " + count + " is invalid");
				Logger.report("Invalid input: " + e.getMessage());
				Logger.report(e);
			}
			return model;
		}
	}

	public static class TextSplatObject extends SplatObject {
		public TextSplatObject(File file, int type) { super(type, file); }

		public boolean hasLog() { return true; }

		public String getName() { return getLogFile().getAbsolutePath(); }

		public EntryListModel loadLog() {
			return loadTextLog(getLogFile(),getType());
		}
	}

	public static class XmlSplatObject extends SplatObject {
		public XmlSplatObject(File file, int type) { super(type, file); }

		public boolean hasLog() { return true; }

		public String getName() { return getLogFile().getAbsolutePath(); }

		public EntryListModel loadLog() {
			EntryListModel model = null;
			int count = 0;
			try {
				
				SplatXmlProcess xmlProc = new SplatXmlProcess();
				xmlProc.parse(getLogFile());
				// If parsing throws, model stays null and getLog will try again on its next call.
				model = xmlProc.getSplatModel();
				
	
			} catch (Exception e) {
				
				e.printStackTrace();
	
				Logger.report("Unable to load " + getLogFile().getPath());
				Logger.report("Line " + count + " is invalid");
				Logger.report("Invalid input: " + e.getMessage());
				Logger.report(e);
			}
			return model;
		}
	}


	/**********************************************************************/
	/**
	 * Converts a text log file to an EntryListModel
	 * 
	 * @param textlog, a File object
	 * @param type, the log model type
	 * @return model, a EnttryListModel
	 */
	public static EntryListModel loadTextLog(File textlog, int type) {
	    String cachedAnnotation = null;
		EntryListModel model = null;
		int count = 0;
		
		switch(type) {
			case SplatObject.HeapModel:
				model = heapModel(textlog);
				break;
			case SplatObject.FileModel:
				/*
				 * Files under 10 MB are loaded onto the heap; larger ones
				 *  are read from the file.
				 */
				if(textlog.length() < 10485760) {
					// 10485760 bytes is 10 × 1024 × 1024, so a file of exactly 10485760 bytes
					// already goes to FileEntryListModel.
					model = heapModel(textlog);
				} else {
					model = new FileEntryListModel(textlog);
				}
				break;
			case SplatObject.MemMappedModel:
				model = new EntryListModel(textlog);
				try {
					if(textlog.exists()) {
						FileChannel fc = 
						new FileInputStream(textlog).getChannel();
						int size = (int) fc.size();
	
						MappedByteBuffer buf = 
						fc.map(FileChannel.MapMode.READ_ONLY, 0,size);
						
						buf.load();
						Charset charset = Charset.forName("ISO-8859-1");
						CharsetDecoder decoder = charset.newDecoder();
						// The file is decoded into one CharBuffer, and each SequenceEntry gets
						// that buffer plus start and end offsets.
						CharBuffer desCharBuffer = decoder.decode(buf);		
						
						int ci = 0;
						
						for ( int i = 0, n = desCharBuffer.length(); i < n; i++ ) {
							// Only text ending in '\n' forms a line, so characters after the last
							// newline make no entry; blank lines are not skipped here, unlike
							// heapModel.
							if ( desCharBuffer.get(i) == '\n' ) {
							    String linestr =
								(desCharBuffer.subSequence (ci, i)).toString();
							    // An annotation line is held, attached to the next entry, then
							    // cleared; count also counts annotation lines.
							    if (Entry.isAnnotationLine(linestr)) {
								cachedAnnotation = linestr;
							    } else {
								// For "ab\ncd\n" the first '\n' is at i = 2, so the entry spans
								// offsets 0 to 1 and ci moves to 3.
								model.addElement(new SequenceEntry(desCharBuffer, ci, i-1, cachedAnnotation));
								cachedAnnotation = null;
							    }
								++count;
								ci = i + 1;
							}
						}
					}
				} catch (Exception e) {
					Logger.report("Unable to load " + textlog.getPath());
					Logger.report("Line " + count + " is invalid");
					Logger.report("Invalid input: " + e.getMessage());
					Logger.report(e);
				}
				break;
			default:
				Logger.report("Invalid SplatObject log Model type: "+type);
				// An unknown type still returns an empty model rather than null.
				model = new EntryListModel(textlog);
		}
		// Runs for every branch, including models left empty or partly filled after an error.
		DefaultDateRange.setDateRange(model,null, null);
		return model;
	}
	

	static public EntryListModel heapModel(File textlog) {
			int count = 0;
			SimpleEntry simpleEntry = null;
			EntryListModel model = new EntryListModel(textlog);
			try {
				// A missing file gives an empty model; after a read error the entries already
				// added stay in it.
				if(textlog.exists()) {
					InputStream inputStream = new FileInputStream(textlog);
					String tempFileName = textlog.getName();
		
					/* The file is read as 8859_1; the reading methods in
					   here handle only single-byte characters.
					*/
					BufferedReader reader = new BufferedReader(
					    new InputStreamReader(inputStream, "8859_1")	
					);
					// readSimpleEntry folds annotations and skips blanks, so count is the number
					// of entries, not lines read.
					while ( null != (simpleEntry = readSimpleEntry(reader))) {
						model.addElement(simpleEntry);
						++count;
					}
					inputStream.close();
				}
			} catch (Exception e) {
				Logger.report("Unable to load " + textlog.getPath());
				Logger.report("Line " + count + " is invalid");
				Logger.report("Invalid input: " + e.getMessage());
				Logger.report(e);
			}

			return model;
	}

	/** reads an annotated line from the stream. Does not return BLank lines.*/
	public static SimpleEntry readSimpleEntry(BufferedReader reader) throws IOException {
	    String annotation = null;
	    String linestr = null;
	    // Only the latest annotation before a text line is kept: for annotation A, a blank line,
	    // annotation B, then text T, the entry is (T, B). An annotation with no text line after it
	    // is dropped when the stream ends and null is returned.
	    while ( null != (linestr = reader.readLine()) ) {
		if ( linestr.length() > 0 ) {
		    if ( Entry.isAnnotationLine(linestr)) {
			annotation = linestr;
		    } else {
			return (new SimpleEntry(linestr, annotation));
		    }
		}
	    }
	    return null;
	}

	/** reads an annotated simple entry from the stream.*/
	public static SimpleEntry readSimpleEntry(BufferedRAF braf) throws IOException {
	    String annotation = null;
	    String linestr = null;
	    // Same rules as the BufferedReader form, reading from a BufferedRAF instead.
	    while ( null != (linestr = braf.readLine()) ) {
		if ( linestr.length() > 0 ) {
		    if ( Entry.isAnnotationLine(linestr)) {
			annotation = linestr;
		    } else {
			return (new SimpleEntry(linestr, annotation));
		    }
		}
	    }
	    return null;
	}
}
