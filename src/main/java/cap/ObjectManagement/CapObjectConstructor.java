package cap.ObjectManagement;

import com.emc.clariion.capdata.CapIssuesToCommonXML.CapToCommonXML;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.capdata.ZipProcess;
import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.svcframework.Framework;
import com.emc.clariion.svcframework.ObjectBroker.Debuggable;
import com.emc.clariion.svcframework.ObjectBroker.IConstructObject;
import com.emc.clariion.svcframework.ObjectBroker.IGenericObject;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Pattern;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * The <code>CapObjectConstructor</code> class is responsible for creating CapObjects from SPCollect
 * zip files.
 */
public class CapObjectConstructor implements IConstructObject {

	private Debuggable _debug = new Debuggable(CapObjectConstructor.class, false);

	/**
	 * At this time, we allow construction for all SUTs
	 * 
	 * @return true if constructing an AnalysedObject is allowed for this SUT
	 */
	public boolean ConstructionAllowed() {
		return true;
	}

	@Override
	public IGenericObject constructObject(File[] file) {
		return constructObject(file, null, null);
	}

	/**
	 * Construct a Cap GenericObject from a URL.
	 * 
	 * @param file
	 *            The URL to "Read" and construct the object from
	 * @param outFile
	 *            Passed on to the CapObject factory
	 * @param emailInfo
	 *            Not used in this constructor
	 * @return A new instance of a ConstructObject object constructed from the given URL.
	 */
	public IGenericObject constructObject(URL file, File outFile, File emailInfo) {
		IGenericObject capObject = null;

		try {
			capObject = CapObject.factory(file, null, outFile);
		} catch (Exception e) {
			if(e instanceof ZipException) {
				
			}
			Logger.report(e);
			Logger.report("Use spdecode to remove password protection from zip files");
		}
		return capObject;
	}

	/**
	 * Construct a Cap GenericObject from SPCollect zip files. HCK files have their SP collects extracted
	 * first, and HCK or EIP files without them are read through the URL of their first report entry.
	 * 
	 * @param files
	 *            The zip files to "Read" and construct the object from
	 * @param outFile
	 *            Passed on to the CapObject factory
	 * @param emailInfo
	 *            Not used in this constructor
	 * @return A new instance of a ConstructObject object constructed from the given zip files.
	 */
	public IGenericObject constructObject(File[] files, File outFile, File emailInfo) {
		IGenericObject capObject = null;
		URL fileURL = null;

		// Only the last HCK or EIP file decides fileURL; an earlier URL is never cleared, so it
		// wins over plain SPCollect files.
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			if (ZipProcess.isHCKFile(file)) {
				Collection<File> fileList = new ArrayList<File>();
				// Both SP A and SP B collects are pulled out next to the HCK file, in that order,
				// so SP A comes first in the list.
				_extractAndAddFileToList(file, ZipProcess.spcAPattern, fileList);
				_extractAndAddFileToList(file, ZipProcess.spcBPattern, fileList);
				// With no SP collects inside, the HCK file is read through the URL of its first
				// Cap XML or SPCollect entry instead.
				if (fileList.size() == 0)
					fileURL = getFile(file);
				else {
					// The array being looped over is replaced here, so further iterations run over
					// the extracted collects, not the remaining input files.
					files = fileList.toArray(new File[fileList.size()]);
				}
				_debug.debugMessage("File is HCK zip file");
			} else if (ZipProcess.isEnhancedInstallFile(file)) {
				fileURL = getFile(file);
				_debug.debugMessage("File is EIP zip file");
			}
		}
		try {
			// A URL from an HCK or EIP file takes priority over the file array whenever one was
			// found.
			if (fileURL == null)
				capObject = CapObject.factory(files, null, outFile);
			else
				capObject = CapObject.factory(fileURL, null, outFile);
		} catch (ZipException e) {
			// A ZipException is taken to mean password protection, so every input file is listed
			// before the hint.
			if (files.length == 1)
				Logger.report("Unable to process " + files[0].getAbsoluteFile());
			else {
				Logger.report("Unable to process these zip files");
				for (int i = 0; i < files.length; i++)
					Logger.report("  " + files[i].getAbsoluteFile());
			}
			Logger.report(e);
			Logger.report("Use spdecode to remove password protection from zip files");
		} catch (Exception e) {
			Logger.report(e);
		}

		// The cast assumes the factory returns a CapObject; a null from a failed factory call, or
		// an XML file that holds no report, skips the CommonXML step.
		CapObject theCapObject = (CapObject) capObject;
		if (theCapObject != null && theCapObject.getCap() != null &&
				theCapObject.getCap().getBaseMajorVersion() >= CAP_Settings.getCapObjectToACURelease()) {
			capObject = _getCommonXMLObject((CapObject) capObject);
		}
		return capObject;
	}

	public IGenericObject constructObject(File file) {
		return constructObject(new File[] { file }, null, null);
	}

	/**
	 * Returns the URL of the first Cap XML entry, falling back to the first SPCollect entry; null
	 * when the zip cannot be opened.
	 */
	public URL getFile(File file) {
		try {
			ZipFile zipFile = new ZipFile(file);

			ArrayList<String> names = ZipProcess.getFileListfromZip(zipFile, ZipProcess.capXmlFilePattern);

			if (names.size() == 0) {
				names = ZipProcess.getFileListfromZip(zipFile, ZipProcess.spcPattern);
				return utils.getFirstURL(file, names);
			}

			return utils.getFirstURL(file, names);
		} catch (ZipException e1) {
			Logger.report(e1);
		} catch (IOException e1) {
			Logger.report(e1);
		}

		return null;
	}

	/**
	 * Extracts the CommonXML file from the SP A collect (or from SP B if A has none), inserts the issues of
	 * the given CapObject into it and wraps the resulting ACU object together with the CapObject.
	 * 
	 * @param origObject
	 *            the original CapObject which is passed back if no CommonXML object can be built
	 * @return the combined ACUCapObject, or the original CapObject
	 */
	private IGenericObject _getCommonXMLObject(CapObject origObject) {
		File[] sourceFiles = CapObject.getSourceFiles(origObject);
		if (sourceFiles == null)
			// means that there is no original source file than cannot process CommonXML
			return origObject;
		File commonXMLFileA = null;

		// SP A always wins: an SP B file is only used when no SP A CommonXML has been extracted
		// yet, whatever the order.
		for (File sourceFile : sourceFiles) {
			if (ZipProcess.isSpCollect(sourceFile)) {
				if (ZipProcess.isSpA(sourceFile)) {
					commonXMLFileA = ZipProcess.extractFile(sourceFile, ZipProcess.CommonXMLFilePattern, sourceFile
							.getParentFile());
				} else if (ZipProcess.isSpB(sourceFile) && (commonXMLFileA == null)) {
					commonXMLFileA = ZipProcess.extractFile(sourceFile, ZipProcess.CommonXMLFilePattern, sourceFile
							.getParentFile());
				}
			}
		}

		if (commonXMLFileA != null) {
			try {
				(new CapToCommonXML()).insertIssues(origObject.getCap().getIssues(), commonXMLFileA);
				Object obj = Framework.getInstance().getObjectBroker().constructObject(commonXMLFileA);
				// If the broker cannot build an object from the CommonXML file, the plain
				// CapObject is kept.
				if (obj == null)
					return origObject;
				return new ACUCapObject((ACUObject) obj, origObject);
			} catch (IOException e) {
				Logger.report(e);
			}
		}

		return origObject;
	}

	/**
	 * Extracts the first entry matching the pattern beside the zip and adds it to the list if
	 * something was extracted.
	 */
	private void _extractAndAddFileToList(File file, Pattern pattern, Collection<File> fileList) {
		if (file == null || pattern == null)
			throw new IllegalArgumentException("The zip File and Pattern arguments must be non-null");

		File extractedFile = ZipProcess.extractFile(file, pattern, file.getParentFile());
		if (extractedFile != null && fileList != null)
			fileList.add(extractedFile);
	}
}
