/*
 * CapObject wraps a Cap configuration. It reads the Cap lazily from an XML file or URL and caches
 * it through setConfig. Static factories build objects from a stream, an XML file or URL, an
 * existing Cap, or lists of collect zips and text files. The zip and text path runs generateCap,
 * then writes the XML and fires a construction event on first-time builds, after an analysis
 * event. Later helpers add reports, FBI data and HA reports to the same Cap and rewrite its XML
 * after each call. Log access merges the SP collect zips found by findCapZipSources into one file,
 * which is cached in _mergelogs.
 */
package com.emc.clariion.capdata;

import HealthCheck.HealthReportConfig;

import com.emc.clariion.oldframework.LogAnalysis.DataModel.EntryListModel;
import com.emc.clariion.oldframework.LogAnalysis.SplatObject;
import com.emc.clariion.svcframework.Framework;
import com.emc.clariion.svcframework.ObjectBroker.GenericObject;
import com.emc.clariion.svcframework.ObjectBroker.IGenericObject;
import com.emc.clariion.utility1.SplatObjectInterface;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.xml.sax.InputSource;

/***
 * Create and access a Capdata config for a CLARiiON.
 */
public class CapObject extends GenericObject implements SplatObjectInterface, CapObjectInterface {
    /**
     * Only the accessors below touch this value; nothing else in this class reads it.
     */
    private HealthReportConfig _healthcheck_config;

    /**
     * Set only by the zip and text factory, and holds its de-duplicated inputs. When non-null it,
     * rather than the Cap's recorded sources, drives findCapZipSources, and getLogFile may use the
     * directory of its first entry.
     */
    private File[] _files = null;

    /**
     * Cached merged log. hasLog clears it when it is missing or the file no longer exists, so the
     * next call merges again.
     */
    File _mergelogs = null;

    /**
     * Compared with utils.getExtension results: zip and txt go through generation, xml is loaded
     * directly, and sortByExtensionPriority orders files by these three.
     */
    private static final String ZIP_EXTN =  "zip";
    private static final String XML_EXTN =  "xml";
    private static final String TXT_EXTN =  "txt";


    /**
     * The casts select the (File, Cap) constructor, so the object starts with neither an XML file
     * nor a config.
     */
    public CapObject() {
        this((File) null, (Cap) null);
    }


    /**
     * Only the URL is recorded here; getConfig parses it on first use.
     */
    public CapObject(URL xmlFileUrl) {
        super(null, xmlFileUrl);
    }


    /**
     * The superclass receives the Cap first and the file second; either may be null.
     */
    public CapObject(File capDataFile,Cap cap) {
        super(cap, capDataFile);
    }

    public CapObject(File capDataFile) {
        this(capDataFile, null);
    }

    public CapObject(Cap cap) {
        this(null, cap);
    }

    public HealthReportConfig getHealthcheckConfig() {
        return _healthcheck_config;
    }

    public void setHealthcheckConfig(HealthReportConfig healthcheck_config) {
        _healthcheck_config = healthcheck_config;
    }



    /**
     * A stale non-null _mergelogs makes getLogFile return that same missing file, so the check
     * below fails and the field is cleared; the following call then merges afresh.
     */
    public boolean hasLog() {

        if (_mergelogs != null && _mergelogs.exists()) {
            return true;
        }

        if (CapObject.hasCapZipSources(this)) {
            _mergelogs = getLogFile();
            if (_mergelogs != null && _mergelogs.exists()) {
                return true;
            }
        }

        _mergelogs = null;
        return false;
    }



    /**
     * Always null for this type.
     */
    public String getName() {
        return null;
    }

    /**
     * Each call builds a new EntryListModel over the merged file; null when hasLog finds no log.
     */
    public EntryListModel getLog() {
        if (hasLog())
            return new EntryListModel(_mergelogs);
        else
            return null;
    }



    /**
     * The merge directory is the XML file's parent if there is one, else the first source file's
     * parent, else the first found zip's parent. Returns null when no collect zips are found and
     * no merge was cached.
     */
    public File getLogFile() {
        Object o = null;
        File capDataFile = null;

        if (CapObject.hasCapZipSources(this)) {

            capDataFile = getXml();
            File temp_dir = null;

            if (capDataFile != null) {
                temp_dir = capDataFile.getParentFile();
            } else if (_files != null) {
                // With no XML file, the directory of the first source file is used.
                temp_dir = _files[0].getParentFile();
            } else {
                // With no XML file and no source files, the directory of the first collect zip is used.
                o = findCapZipSources(this).get(0);
                // When the first found entry is not a File, temp_dir stays null and is passed to
                // the merge as it is.
                if (o instanceof File) {
                    temp_dir = ((File) o).getParentFile();
                }
            }

            // The merge runs at most once while the cache is set; hasLog is the only place that
            // clears it.
            if (_mergelogs == null) {
                _mergelogs = ZipProcess.mergelogs(temp_dir, findCapZipSources(this));
            }

        }

        return (_mergelogs);
    }

    /**
     * Does nothing; the cached merge in _mergelogs is kept.
     */
    public void clearLog() {
    }


    /**
     * True with only an XML file present, but getConfig is called first and may parse that file as
     * a side effect.
     */
    public boolean hasConfig() {
        return getConfig() != null || getXml()!=null;
    }

    /**
     * The XML file takes precedence over the URL; the parsed Cap is stored so later calls skip
     * parsing. With neither present, null is returned.
     */
    public Object getConfig() {
        /* if not set, but have the xml (or url), parse it and set it... */

        Cap cap = (Cap)super.getConfig();

        if (cap==null) {
            if (getXml()!=null) {
                CapXmlProcess proc = new CapXmlProcess();
                cap = (Cap)proc.parse(getXml());
                setConfig(cap);
            } else if (getUrl()!=null) {
                CapXmlProcess proc = new CapXmlProcess();
                cap = (Cap)proc.parse(getUrl());
                setConfig(cap);
            }
        }
        return cap;
    }


    public Cap getCap() {
        return (Cap)getConfig();
    }

    /**
     * The stream is parsed right away; the resulting object has no XML file.
     */
    public static CapObject factory(InputStream is) {
        CapXmlProcess proc = new CapXmlProcess();
        Cap cap = (Cap)proc.parse(new InputSource(is));
        return new CapObject(cap);
    }

    public static CapObject factory(File xmlFile) {
        return new CapObject(xmlFile);
    }

    public static CapObject factory(URL xmlFileUrl) {
        return new CapObject(xmlFileUrl);
    }


    /**
     * The XML is written before the object is built. If writing fails, null is returned; if only
     * the event firing fails, the already built object is returned after logging.
     */
    public static CapObject factory(Cap cap, File capFile) {
        CapObject capObject = null;

        try {
            CapXmlGenerator.writeXml(cap, capFile);
            capObject = new CapObject(capFile,cap);
            Framework.getInstance().getEventProcessing().fireConstruction(new Object(), capObject);
        } catch (Exception e) {
            Logger.report("Could not open file" + capFile.getAbsolutePath() + "for output");
            Logger.report(e);
        }

        return capObject;
    }


    /**
     * With no name given, the file name is derived from the Cap by CapXmlGenerator.genericName.
     */
    public static CapObject factory(Cap cap, String capFileName, File workingDir) {

        if (capFileName ==  null)
            capFileName = CapXmlGenerator.genericName(cap);

        return CapObject.factory(cap, new File(workingDir, capFileName));
    }

    /**
     * Passes isFirstTime as true, so the generated XML is written and a construction event fires.
     */
    public static CapObject factory(File zipFiles[], String capFileName, File workingDirectory) throws Exception {
        return factory(null, zipFiles, capFileName, workingDirectory, true);
    }


    public static CapObject factory(File zipFiles[]) throws Exception {
        return factory(null, zipFiles, null, null, true);
    }




    /**
     * A supplied Cap is kept only when no source is a zip; see generateCap.
     */
    public static CapObject factory(Cap cap, File zipFiles[]) throws Exception {
        return factory(cap, zipFiles, null, null, true);
    }

    public static CapObject factory(URL xmlFileUrl, String capFileName, File workingDirectory) throws Exception {
        return factory(null, xmlFileUrl, capFileName, workingDirectory, true);
    }


    /***
     * @param cap
     * @param zipFiles
     * @param capFileName
     * @param workingDirectory
     * @param isFirstTime
     * @return
     * @throws Exception
     */
    public static CapObject factory(Cap cap, File zipFiles[], String capFileName, File workingDirectory, boolean isFirstTime) throws Exception {
        // The lower-cased extension of the first file alone picks the path. For example {a.zip,
        // b.xml} goes through generation, while {c.xml, d.zip} just loads c.xml and ignores the
        // rest.
        CapObject capObject = null;

        String extension = utils.getExtension(zipFiles[0].getName().toLowerCase());

        if (extension.equals(ZIP_EXTN) || extension.equals(TXT_EXTN)){
            // The de-duplicated array is the one used for generation and stored in _files.
            File processZipFiles[] = utils.getUniqueFileList(zipFiles);
            cap = generateCap(cap, processZipFiles);

            //at this point a cap exists
            if (cap != null) {
                File outputCapFile = null;
                // When isFirstTime is false, as from updateCap, outputCapFile stays null: the
                // object gets no XML file, nothing is written and no construction event fires.
                if (isFirstTime) {
                    if (workingDirectory == null) workingDirectory = processZipFiles[0].getParentFile();
                    if (capFileName == null) capFileName = CapXmlGenerator.genericName(cap);
                    outputCapFile = new File(workingDirectory, capFileName);
                }

                capObject = new CapObject(outputCapFile, cap);
                capObject._files = processZipFiles;

                // The analysis event fires before the XML is written and before the construction
                // event.
                Framework.getInstance().getEventProcessing().fireAnalysis(capObject,capObject);

                try {
                    if (isFirstTime) {
                        Logger.report("Writing " + outputCapFile.getAbsolutePath());
                        CapXmlGenerator.writeXml(cap, outputCapFile);
                        Framework.getInstance().getEventProcessing().fireConstruction(new Object(), capObject);
                    }
                } catch (Exception e) {
                    // A write failure is only logged; the built object is still returned.
                    Logger.report("Could not open file" + outputCapFile.getAbsolutePath() + "for output");
                    Logger.report(e);
                }
            }
        } else if (extension.equals(XML_EXTN)) {
            capObject = factory(zipFiles[0]);
        } else {
            Logger.report("File extension " + extension + " not recognized");
        }

        return capObject;
    }

    /**
     * Only xml URLs produce an object; zip and txt URLs log a message and give null, and so does
     * any other extension.
     */
    public static CapObject factory(Cap cap, URL xmlFileUrl, String capFileName, File workingDirectory, boolean isFirstTime) throws Exception {
        CapObject capObject = null;

        String extension = utils.getExtension(xmlFileUrl.toExternalForm());

        if (extension.equals(ZIP_EXTN) || extension.equals(TXT_EXTN)){
            // An XML file cannot be read from a zip or text URL

            Logger.report("Xml file is not there in HCK zip file");

       } else if (extension.equals(XML_EXTN)) {
            capObject = factory(xmlFileUrl);
        } else {
            Logger.report("File extension " + extension + " not recognized");
        }

        return capObject;
    }



    /**
     * A fresh Cap replaces the given one whenever any source is a zip, so existing data carries
     * over only for text or HA-report updates. Null or non-existent sources are skipped, and each
     * parse returns the Cap that CapGenerate accumulates into.
     */
    public static Cap generateCap(Cap cap, File capSources[]) throws Exception {
        if (cap == null || containsZipFiles(capSources) ) {
            cap = new Cap();
        }

        CapGenerate cg = new CapGenerate(cap);

        for (int i = 0; i < capSources.length; i++) {

            if (capSources[i] != null && capSources[i].exists()) {
                if (ZipProcess.isZipFile(capSources[i].getName())) {
                    ZipFile zipFile = null;
                    boolean bTriedOnce = false;
                    boolean bFinished = false;

                    // retry once on a ZipException before giving up

                    while (!bFinished) {
                        // First ZipException: the file is closed and the loop runs once more. A
                        // second one is rethrown and aborts the whole generation. Any other
                        // exception skips just this source.
                        bFinished = true;
                        try {
                            zipFile = new ZipFile(capSources[i]);
                            cap = cg.parseZipFile(zipFile);
                            zipFile.close();
                            zipFile = null;
                        } catch (ZipException e) {
                            if (zipFile != null) {
                                zipFile.close();
                                zipFile = null;
                            }
                            if (!bTriedOnce) {
                              bFinished = false;
                              bTriedOnce = true;
                            } else {
                                throw e;  // re-Throw it
                            }
                        } catch (Exception e) {
                            // keep going with the next source
                            if (zipFile != null) {
                                zipFile.close();
                                zipFile = null;
                                bFinished = true;
                            }
                        }
                    }
                } else if (capSources[i].getName().toLowerCase().endsWith(".txt")) {

                    // Skip _telnet.txt files, except those from Cisco switches

                    if (!capSources[i].getName().toLowerCase().endsWith("_telnet.txt")) {
                        cap = cg.parseTextFile(capSources[i]);
                    } else if (capSources[i].getName().toLowerCase().startsWith("switchcisco")) {
                        cap = cg.parseTextFile(capSources[i]);
                    }
                } else if (CapHaReport.isHostHaReport(capSources[i])) {
                    cap = cg.parseTextFile(capSources[i]);
                }
            }
        }

        return cap;
    }


    /**
     * Wraps one file with a null Cap, so generation always starts from a new Cap.
     */
    public static Cap generateCap(File zipFile) throws Exception {
        File fileArray[] = new File[1];
        fileArray[0] = zipFile;
        return generateCap(null, fileArray);
    }



    /**
     * Reads the whole file as ISO-8859-1 lines into one CapReport. On any error the exception is
     * logged and null is returned.
     */
    public static CapReport loadReport(File file) {
        InputStream in = null;
        BufferedReader reader = null;
        ArrayList<String> lines = new ArrayList<String>();
        CapReport report = null;
        try {
            in = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(in, "8859_1"));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            reader.close();
            in.close();
            String name = file.getName();
            int lastSlash = name.lastIndexOf((int) File.pathSeparatorChar);
            if (lastSlash > -1) {
                name = name.substring(lastSlash);
            }
            report = new CapReport(name, lines);
        } catch (Exception e) {
            Logger.report(e);
        }

        return report;
    }

    /**
     * Returns silently on a null object, Cap or array, and skips files that do not exist. The XML
     * is rewritten once at the end, even if nothing was added.
     */
    public static void addReports(CapObject capObject,File reports[]) {
        if (capObject==null || capObject.getCap()==null || reports == null) {
            return;
        }

        for (int i = 0; i < reports.length; ++i) {
           File file = reports[i];
           if (file.exists()) {
               capObject.getCap().addReport(loadReport(file));
               capObject.getCap().addSource(file);
            }
        }

        CapXmlGenerator.writeXml(capObject.getCap(), capObject.getXml());

    }


    /**
     * A missing file returns without changes. Otherwise the order is: CapFbiData reads the file
     * against the Cap, then the report and source are added, issues are analysed, and the XML is
     * rewritten. An IOException is logged and stops the remaining steps.
     */
    public static void addFbiData(CapObject capObject,File fbiDataFile) {
        if (!fbiDataFile.exists()) {
            return;
        } else {
            Cap cap = capObject.getCap();

            try {
                new CapFbiData(cap, fbiDataFile);
                cap.addReport(loadReport(fbiDataFile));
                cap.addSource(fbiDataFile);
                CapIssues.Analyze_FBIData(capObject);
                CapXmlGenerator.writeXml(capObject.getCap(), capObject.getXml() );
            } catch (IOException e) {
                Logger.report(e);
            }
        }
    }


    /**
     * Each existing report that loads is added with its source and captures its issues. Cached
     * issues are processed once, after the loop, before the single XML rewrite.
     */
    public static void addHostHaReports(CapObject capObject,File haReports[]) {
      for (int i=0;i<haReports.length;i++) {
           if (!haReports[i].exists()) {continue;}
            Cap cap = capObject.getCap();
            CapHaReport haReport = CapHaReport.loadHaReport(haReports[i]);
            if (haReport!=null) {
                    cap.addHAReport(haReport);
                    cap.addSource(haReports[i]);
                      haReport.captureIssues(capObject);
            }
         }
        CapIssues.processCachedIssues(capObject);
        CapXmlGenerator.writeXml(capObject.getCap(),capObject.getXml());
    }



    /**
     * Sources are sorted so unrecognised and xml files come before txt and zip. isFirstTime is
     * false, so updatedUniquePrefix and workingDirectory have no effect and no XML is written.
     */
    public static CapObject updateCap(Cap cap, Vector<File> capSources, String updatedUniquePrefix, File workingDirectory) throws Exception {
        File fileArray[] = sortByExtensionPriority(capSources);
        CapObject capObject = factory(cap, fileArray, updatedUniquePrefix, workingDirectory, false);
        return capObject;
    }

    /**
     * Case-insensitive check; one zip among the sources is enough to return true.
     */
    private static boolean containsZipFiles(File capSources[]) {
        for (int i = 0; i < capSources.length; ++i) {
            String extension = utils.getExtension(capSources[i].getName()).toLowerCase();
            if ( extension.equals(ZIP_EXTN)) {
			   return true;
			}
		}
        return false;
    }

    /** Sort by Extension Priority.
     *
     *  Used to produce a sorted list of files.
     *  Extension Priority is: unrecognized, ".xml", ".txt" & ".zip".
     *  - Extensions that are not recognized are placed first.
     *
     * @param pathNames     Filename path list.
     * @return              A list of sorted file name paths.
     */
    private static File[] sortByExtensionPriority(File pathNames[]) {
        // Files are bucketed by case-insensitive extension, keeping their input order within a
        // bucket. For example {b.zip, a.TXT, c.xml, d.log} becomes {d.log, c.xml, a.TXT, b.zip}.
        // Files with an empty extension match slot 0 directly.
        String PriorityArray[] = {"", XML_EXTN, TXT_EXTN, ZIP_EXTN}; //Unknown file extensions go into the first slot

        File priorityFileArray[] = new File[pathNames.length];

        //initialize one array list per priority
        ArrayList priorityArrays[] = new ArrayList[PriorityArray.length];

        for (int i = 0; i < priorityArrays.length; ++i) {
            priorityArrays[i] = new ArrayList();
        }

        for (int i = 0; i < pathNames.length; ++i) {
            boolean processed = false;
            String extension = utils.getExtension(pathNames[i].getName());
            for (int j = 0; j < PriorityArray.length; ++j) {
                if (extension.equalsIgnoreCase(PriorityArray[j])) {
                    priorityArrays[j].add(pathNames[i]);
                    processed = true;
                }
            }

            if (!processed) {
                priorityArrays[0].add(pathNames[i]);
            }
        }

        // Each file lands in exactly one bucket, because the priority entries are distinct, so p
        // ends at pathNames.length and the output has no null slots.
        int p = 0;
        for (int i = 0; i < priorityArrays.length; ++i) {
            int iMax = priorityArrays[i].size();
            for (int j = 0; j < iMax; j++) {
                priorityFileArray[p] = (File) priorityArrays[i].get(j);
                p++;
            }
        }

        return priorityFileArray;
    }

    private static File[] sortByExtensionPriority(Vector<File> capSources) {
         // The Vector is copied into an array in its own order before sorting.
         File capData[] = new File[capSources.size()];
        capSources.toArray(capData);
        return sortByExtensionPriority(capData);
    }

    /***
     * Returns an InputStream containing XML text of a Cap config.
     * The XML is written by a separate thread into a PipedOutputStream
     * connected to the returned stream; read it from a thread other than
     * the writer.
     */
    public InputStream getXmlInputStream(final IGenericObject iObject) {

        // The config of the given object, not of this one, is cast and written. With no Cap the
        // method returns null without starting a thread. An IOException while connecting the pipe
        // is logged and also gives null.
        final IGenericObject capObject = iObject;
        PipedInputStream pipedInputStream = null;
        try {
            final CapObjectInterface capDataBase = (CapObjectInterface) capObject.getConfig();

            if (capDataBase.getCap() != null) {
                pipedInputStream = new PipedInputStream();
                final PipedOutputStream pipedOutputStream = new PipedOutputStream(pipedInputStream);

                Thread storeCapDataThread = new Thread() {
                    public void run() {
                        CapXmlGenerator.writeXml(capDataBase.getCap(), pipedOutputStream);
                    }
                };
                storeCapDataThread.start();
            }
        } catch(IOException e) {
            Logger.report(e);
            pipedInputStream = null;
        }
        return pipedInputStream;
    }

    /***
     * Find the XML/Zip files produced by SP Collects.
     */
    public static Vector findCapZipSources(CapObject capObject) {
        // With _files set, the search uses them with the first file's parent directory when there
        // is no XML, or the XML file itself otherwise. Without _files, the Cap's recorded sources
        // are searched with the XML's parent directory or null. A null object gives an empty
        // Vector.
        Vector capZipSources=new Vector();
        if (capObject!=null) {
            Cap cap=capObject.getCap();
            File capXml=capObject.getXml();
            if (capObject._files!=null) {
                if (capXml==null) {
                    File fileBase = capObject._files[0];
                    capZipSources=ZipProcess.findExistingSpCollectZips(capObject._files, fileBase.getParentFile());
                } else {
                    // files pushed to Cap only
                    capZipSources=ZipProcess.findExistingSpCollectZips(capObject._files, capXml);
                }
            } else {
                // capdata cap only

                if (capXml==null) {
                    capZipSources=ZipProcess.findExistingSpCollectZips(cap.getSources(), null);
                } else {
                    capZipSources=ZipProcess.findExistingSpCollectZips(cap.getSources(), capObject.getXml().getParentFile());
                }

            }
        }
        return capZipSources;
    }


    /***
     * Are there SP Logs Zips available?
     */
    public static boolean hasCapZipSources(CapObject capObject) {
        // Each call repeats the full search; nothing is cached.
        return (findCapZipSources(capObject).size()>0);
    }


    /**
     * Returns the stored array itself, which is null unless the object came from the zip and text
     * factory.
     */
    public static File[] getSourceFiles(CapObject capObject) {
        return capObject._files;
    }


    /*** Return a HC SplatObject.
     *
     *      - return a SplatObject wrapper of the analyzed logs for an array
     */
    public static SplatObject getHealthcheckSplatObject(CapObject capObject) {

        // Gives null unless collect zips are found and the merged log exists. The merged file is
        // passed on as a one-element array.
        if (capObject!=null) {
            if (CapObject.hasCapZipSources(capObject)) {
                // if self contained capObject, place the logs in the capObject's xml directory
                File capdataLog=capObject.getLogFile();
                if (capdataLog!=null && capdataLog.exists()) {
                    File captureLog[]=new File[1];
                    captureLog[0]=capdataLog;
                    return SplatObject.Factory(captureLog, 2);
                }
            }
        }
        return null;
    }

} // End CapObject
