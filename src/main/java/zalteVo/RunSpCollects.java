/*
 * Turns command-line options into SP collect capture jobs, runs them and writes a session report.
 * main loads settings and profiles, then builds a RunSpCollects, whose constructor registers one
 * callback per option. parseOptions lets the Options parser fire those callbacks, which either set
 * override fields or queue a capture-then-parse JobProcessor per array through
 * addCaptureAndProcessJob. Each per-array processor is nested in one shared capture-and-process
 * processor, which sits inside the top-level _sjp, and -forward adds a forwarding job to _sjp that
 * shares _forwardingData with every capture. Override fields are read when a job is queued, so
 * they only reach jobs queued after their option has fired.
 */
package zalteVo;

import cap.ObjectManagement.CapObjectManagement;
import cap.ftp.CAP_FTPSettings;
import cap.ftp.FTPSiteInfo;

import com.emc.clariion.arrayComms.ArrayAccessCheck;
import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.config.CapProfile;
import com.emc.clariion.config.Profiles;
import com.emc.clariion.config.SpCollectParams;
import com.emc.clariion.svcframework.Framework;
import com.emc.navisphere.commapi.stateManagement.JobProcessor;
import com.emc.navisphere.commapi.stateManagement.WaitForJobCompletion;
import com.emc.navisphere.service.svcframework.utility.DefaultPaths;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.Option;
import com.emc.navisphere.service.svcframework.utility.OptionExecute;
import com.emc.navisphere.service.svcframework.utility.OptionSet;
import com.emc.navisphere.service.svcframework.utility.Options;
import com.emc.navisphere.service.svcframework.utility.ProcessJarFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Vector;

import zalteVo.jobs.SpCollectCaptureNoWizard;
import zalteVo.jobs.SpCollectData;
import zalteVo.jobs.SpCollectForwarding;
import zalteVo.jobs.SpCollectForwardingData;
import zalteVo.jobs.SpCollectParse;

public class RunSpCollects {
  /**
   * Exit status handed to System.exit on every fatal path: a failed job add, a bad config file, an
   * unknown profile or an absolute forwarding directory.
   */
  private static final int SPCOLLECTCLI_ERROR = 1;
  /**
   * These three factors turn the seconds given on the command line into milliseconds; for example,
   * -checkInterval 30 stores 30 * 1000 = 30000.
   */
  private static final long CHECK_INTERVAL_FACTOR = 1000L;
  private static final long MAX_PROGRESS_WAIT_FACTOR = 1000L;
  private static final long MAX_TOTAL_WAIT_FACTOR = 1000L;
  private static final String SPCOLLECTCLI = "SpCollectCli";
  private static final String HTML_FILE_NAME = "session.html";
  private static final String MASTER_LOG_FILE_NAME = "sessionLog.txt";
  /**
   * Set by -config, -ip and -profile. It decides whether parseOptions starts the job run and
   * writes reports, and whether main saves settings.
   */
  private boolean _active = false;
  private boolean _needsHelp = false;
  /**
   * Read only when the shared capture processor is first created, so -sequential or -parallel has
   * no effect after the first job has been queued.
   */
  private boolean _parallelCaptures = true;
  private Options _options = new Options("-");
  /**
   * Minute-resolution stamp fixed at construction. It names the dated root directory and prefixes
   * the report files, so two runs started in the same minute share them.
   */
  private String _dateName = new SimpleDateFormat("yyMMdd_HHmm").format((new GregorianCalendar()).getTime());
  private RunSpCollectLogs logs = null;
  private JobProcessor _sjp;
  private JobProcessor _captureAndProcess;
  private WaitForJobCompletion _waitForCompletion = new WaitForJobCompletion();
  /**
   * The single forwarding holder passed to every SpCollectData and to the forwarding job, so a
   * -forward site and case number reach captures queued before or after it.
   */
  private SpCollectForwardingData _forwardingData=new SpCollectForwardingData();
  /**
   * Assigned on each successful job add; if none was added it stays null, and new File(null, name)
   * then places the reports in the working directory.
   */
  private File _root = null;
  private String _naviCliPath = null;
  private String _outputPath = null;
  /**
   * -1 means unset; overideSpCollectParams applies each of these three only when it is above -1.
   */
  private long _checkInterval = -1L;
  private long _maxNoProgressWait = -1L;
  private long _maxTotalWait = -1L;

  /**
   * The master log starts in the current directory. createOptions must run here, before
   * parseOptions, so that every option has its callback.
   */
  public RunSpCollects() {
    this.logs = RunSpCollectLogs.getInstance();
    this.logs.setMasterLog("sessionLog.txt", ".");

    this._sjp = new JobProcessor("SpCollectCLI Job Processor");

    createOptions();
  }

  /**
   * Works on a clone, so the overrides and the output path set below never change the caller's
   * params, such as a loaded profile. Returns false on null input or failed validation.
   */
  public boolean addCaptureAndProcessJob(SpCollectParams params) {
    if (params == null)
      return false;
    else
      params=(SpCollectParams)params.clone();
    
    // The command-line overrides are applied before validation, so the check reaches the array
    // through the navicli path given by -navicliPath. A failed check only logs and returns
    // false; each caller then calls exit().
    overideSpCollectParams(params);
    if (!validateArraySettings(params)) {
      this.logs.addToMasterLog("Can not capture " + params.getName()+" (" +params.getSpAIp()+" / "+params.getSpBIp()+"), validation failed.",true);
      return false;
    }

    {
      // Setup for this capture job
      this._root = getProfileRootDir();
      String name = params.getName();
      File profileDir = new File(this._root, name);
      profileDir.mkdirs();

      // Replaces any -outputPath override applied above, so capture output always lands in
      // root/name.
      params.setOutputPath(profileDir.getAbsolutePath());

      SpCollectData spData=new SpCollectData(this._forwardingData);
      spData.setSpCollectParams(params);
      
      // Create the job processor for this specific capture
      JobProcessor jp = new JobProcessor("Capture " + name);
      // Capture is added before parse, and both jobs share spData so the parse sees what the
      // capture produced.
      jp.add(new SpCollectCaptureNoWizard(spData));
      jp.add(new SpCollectParse(spData));
      // The first call creates the shared processor and hooks it into _sjp.
      getCaptureAndProcessProcessor().add(jp);
    }
    return true;
  }

  /**
   * Copies only the overrides that were set. -maxTotalWait also turns the total timeout on; the
   * other options leave the params' own flags alone.
   */
  public void overideSpCollectParams(SpCollectParams params) {
    if (this._naviCliPath != null)
      params.setNavicliPath(this._naviCliPath);

    if (this._outputPath != null) {
      params.setOutputPath(this._outputPath);
    }

    if (this._checkInterval > -1L) {
      params.setCheckInterval(this._checkInterval);
    }

    if (this._maxNoProgressWait > -1L) {
      params.setMaxNoProgressWait(this._maxNoProgressWait);
    }

    if (this._maxTotalWait > -1L) {
      params.setTotalTimeOutWait(this._maxTotalWait);
      params.setEnableTotalTimeoutWait(true);
    }
  }

  /**
   * On failure the checker's message goes both to the console and to log.txt.
   */
  public boolean validateArraySettings(SpCollectParams params) {
    ArrayAccessCheck aac = new ArrayAccessCheck(params);
    if (!aac.validate(null)) {
      Logger.report("\n" + aac.getErrorMsg() + "\n");
      // The event goes under params.getOutputPath(). This runs before addCaptureAndProcessJob sets
      // the profile directory, so it is the -outputPath value or else the path the params came with.
      this.logs.addLogEvent("log.txt", 
              params.getOutputPath(), "Failed to validate array settings,\n" + aac.getErrorMsg());
      return false;
    }

    return true;
  }

  /**
   * With -outputPath /data the root is /data/<stamp>; without it, a directory named <stamp>
   * relative to the working directory. mkdirs is harmless when the directory already exists.
   */
  protected File getProfileRootDir() {
    File rootPath = null;

    File dir = null;

    if (this._outputPath != null)
      rootPath = new File(this._outputPath, this._dateName);
    else {
      rootPath = new File(this._dateName);
    }
    rootPath.mkdirs();

    return rootPath;
  }

  /**
   * Lazily created so that -sequential or -parallel can fire first. The parallel variant passes -1
   * to JobProcessor, and the processor is added to _sjp only once.
   */
  protected JobProcessor getCaptureAndProcessProcessor() {
    if (this._captureAndProcess == null) {
      if (this._parallelCaptures) {
        this.logs.addToMasterLog("Using parallel captures",false);
        this._captureAndProcess = new JobProcessor("SpCollectCLI Parallel CaptureAndProcess", -1);
      } else {
        this.logs.addToMasterLog("Using sequential captures",false);
        this._captureAndProcess = new JobProcessor("SpCollectCLI Sequential CaptureAndProcess");
      }
      this._sjp.add(this._captureAndProcess);
    }
    return this._captureAndProcess;
  }

  /**
   * Exits without running queued jobs or generating the HTML and master-log reports.
   */
  private void exit() {
    this.logs.addToMasterLog("Could not continue with execution, errors encountered...", true);
    System.exit(SPCOLLECTCLI_ERROR);
  }

  private void createOptions() {
    OptionExecute oeSequential = new OptionExecute("sequential", 0, 1, 0, 0) {
      public void executeOption(Option option) {
        RunSpCollects.this._parallelCaptures = false;
      }
    };
    OptionExecute oeParallel = new OptionExecute("parallel", 0, 1, 0, 0) {
      public void executeOption(Option option) {
        RunSpCollects.this._parallelCaptures = true;
      }
    };
    OptionExecute oeNaviCliPath = new OptionExecute("navicliPath", 0, 1, 1, 
      1) { 
      public void executeOption(Option option) {
        RunSpCollects.this._naviCliPath = (String)getValues().get(0);
      }
    };
    OptionExecute oeResultsPath = new OptionExecute("outputPath", 0, 1, 1, 
      1) {
      public void executeOption(Option option) {
        RunSpCollects.this._outputPath = (String)getValues().get(0);
      }
    };
    OptionExecute oeTotalWait = new OptionExecute("maxTotalWait", 0, 1, 1, 
      1) {
      public void executeOption(Option option) {
        long wait = -1L;
        try {
          // A non-numeric value only prints a stack trace and leaves the field at -1, so no
          // override is applied; -maxTotalWait 1800 stores 1800000.
          wait = Long.parseLong((String)getValues().get(0));
          RunSpCollects.this._maxTotalWait = (wait * MAX_TOTAL_WAIT_FACTOR);
        }catch (NumberFormatException nfe) {
          nfe.printStackTrace();
        }
      }
    };
    OptionExecute oeProgressWait = new OptionExecute("maxNoProgressWait", 0, 
      1, 1, 1) {
      public void executeOption(Option option) {
        long wait = -1L;
        try {
          wait = Long.parseLong((String)getValues().get(0));
          RunSpCollects.this._maxNoProgressWait = (wait * MAX_PROGRESS_WAIT_FACTOR);
        }catch (NumberFormatException nfe) {
          nfe.printStackTrace();
        }
      }
    };
    OptionExecute oeCheckInterval = new OptionExecute("checkInterval", 0, 1, 
      1, 1) {
      public void executeOption(Option option) {
        long interval = -1L;
        try {
          interval = Long.parseLong((String)getValues().get(0));
          RunSpCollects.this._checkInterval = (interval * CHECK_INTERVAL_FACTOR);
        }catch (NumberFormatException nfe) {
          nfe.printStackTrace();
        }
      }
    };
    OptionExecute oeHelp = new OptionExecute("help", 0, 1, 0, 0) {
      public void executeOption(Option option) {
        RunSpCollects.this._needsHelp = true;
      }
    };
    OptionExecute oeConfigUsage = new OptionExecute("createConfig", 0, 1, 1, 
      1) {
      public void executeOption(Option option) {
        String name=(String) getValues().get(0);
        RunSpCollects.this.showConfigUsage(name);
      }
    };
    // Queues every entry in the file, in order. The first invalid entry ends the process, and
    // entries queued before it never run.
    OptionExecute ofConfigFile = new OptionExecute("config", 0, 1, 1, 1) {
      public void executeOption(Option option) {
        RunSpCollects.this._active = true;
        String fileName = (String)getValues().get(0);
        File file = new File(fileName);
        ReadProfile readConfigFile = new ReadProfile(file);
        if (readConfigFile.parse()) {
          Iterator iter = readConfigFile.getParams().iterator();
          while (iter.hasNext()) {
            SpCollectParams params = (SpCollectParams)iter.next();
            if (!RunSpCollects.this.addCaptureAndProcessJob(params)) {
              RunSpCollects.this.logs.addToMasterLog(" The entry with profile name " + params.getName() + " and the ip address " + params.getSpAIp() + " is invalid ",true);
              RunSpCollects.this.exit();
            }
          }
        } else {
          RunSpCollects.this.logs.addToMasterLog(readConfigFile.getErrorMessage(),true);
          RunSpCollects.this.exit();
        }
      }
    };
    OptionExecute oeForward = new OptionExecute("forward", 0, 1, 2, 2) {
      public void executeOption(Option option) {
        String siteName=(String) getValues().get(0);
        String caseNumber=(String)getValues().get(1);
        
        // The site is looked up by name among the loaded FTP settings.
        FTPSiteInfo site=CAP_FTPSettings.getFTPSiteByName(siteName);
        
        // Rejects values that look absolute, such as "/x", "\x" or "C:x", since the case number is
        // treated as a directory name.
        if (caseNumber.charAt(0)=='/'||caseNumber.charAt(0)=='\\'||(caseNumber.length() > 1 && caseNumber.charAt(1)==':')){
          Logger.report("Invalid forwarding directory specified: "+caseNumber);
          Logger.report("Directory can not be a fully qualified path.");
          System.exit(SPCOLLECTCLI_ERROR);
        }
        RunSpCollects.this._forwardingData.setSite(site);
        RunSpCollects.this._forwardingData.setCaseNumber(caseNumber);
        
        // Added straight to _sjp, beside the capture processor rather than inside any one array's
        // processor.
        RunSpCollects.this._sjp.add(new SpCollectForwarding(RunSpCollects.this._forwardingData));
      }
    };
    // Takes one or two addresses; with only one, ipB stays null for generateParamsFromIPs.
    OptionExecute oeIp = new OptionExecute("ip", 0, 1, 1, 2) {
      public void executeOption(Option option) {
        RunSpCollects.this._active = true;
        Vector values = getValues();
        String ipA = null;
        String ipB = null;
        if ((values != null) && (values.size() > 0)) {
          ipA = (String)values.get(0);
          if (values.size() > 1)
            ipB = (String)values.get(1);
        }
        SpCollectParams params = ReadProfile.generateParamsFromIPs(ipA, ipB);
        if (!RunSpCollects.this.addCaptureAndProcessJob(params)) {
          RunSpCollects.this.logs.addToMasterLog(" The given ip addresses seem to be invalid ",true);
          RunSpCollects.this.exit();
        }
      }
    };
    // Every name is resolved before anything is queued, so an unknown name ends the process before
    // any of the profiles is captured.
    OptionExecute oeProfiles = new OptionExecute("profile", 0, 1, 1, 10) {
      public void executeOption(Option option) {
        RunSpCollects.this._active = true;
        Vector values = getValues();
        Vector profileVector = new Vector();
        for (Iterator valueIter = values.iterator(); valueIter.hasNext(); ) {
          Object value = valueIter.next();
          String strValue = value.toString();
          CapProfile prof = ReadProfile.generateParamsFromProfile(strValue);
          if (prof == null) {
            RunSpCollects.this.logs.addToMasterLog(" The profile name " + strValue + " is invalid ",true);
            RunSpCollects.this.exit();
          }
          profileVector.add(prof);
        }
        // The second pass queues the resolved profiles, and an array that fails validation still
        // ends the process.
        for (Iterator profIter = profileVector.iterator(); profIter.hasNext(); ) { Object prof = profIter.next();
          SpCollectParams params = (SpCollectParams)prof;
          if (!RunSpCollects.this.addCaptureAndProcessJob(params)) {
            RunSpCollects.this.logs.addToMasterLog(" The given profile " + params.getName() + " is an invalid entry  ",true);
            RunSpCollects.this.exit();
          }
        }
      }
    };
    // Lists each loaded profile except null entries and the one named "Default", as name, tabs,
    // then SP A and SP B addresses joined by a backslash.
    OptionExecute oeListProf = new OptionExecute("listProfiles", 0, 1, 0, 0) {
      public void executeOption(Option option) {
        String result = "Available profiles:";

        Vector profiles = Profiles.getProfiles();
        for (int i = 0; i < profiles.size(); i++) {
          CapProfile prof = (CapProfile)profiles.get(i);
          if ((prof == null) || (prof.getName().equals("Default")))
            continue;
          result = result + "\n" + "\t" + prof.getName() + "\t\t";
          result = result + prof.getSpAIp() + "\\" + prof.getSpBIp();
        }

        Logger.report(result);
      }
    };
    this._options.addOption(oeParallel); this._options.addOption(oeSequential); this._options
      .addOption(oeNaviCliPath); this._options.addOption(oeResultsPath); this._options
      .addOption(oeTotalWait); this._options.addOption(oeProgressWait); this._options
      .addOption(oeCheckInterval); this._options.addOption(ofConfigFile); this._options
      .addOption(oeIp); this._options.addOption(oeProfiles); this._options.addOption(oeForward); this._options
      .addOption(oeListProf); this._options.addOption(oeHelp); this._options.addOption(oeConfigUsage);

    OptionSet os = new OptionSet(1);
    os.addOption(oeIp); os.addOption(oeProfiles); os.addOption(oeListProf);
    os.addOption(ofConfigFile); os.addOption(oeHelp); os.addOption(oeConfigUsage);
    this._options.addOptionSet(os);
  }

  public boolean parseOptions(String[] args)
  {
    // Parsing fires the callbacks, which may queue jobs, set fields or end the process before
    // anything runs.
    this._options.parseOptions(args, null);

    if (this._active) {
      // The listener is registered before start so that completion cannot be missed before waitFor
      // begins.
      this._sjp.addEventListener(this._waitForCompletion);

      this._sjp.start();
      try {
        // Blocks until every job under _sjp reports completion; if interrupted, it logs the
        // exception and still goes on to write the reports.
        this._waitForCompletion.waitFor();
      } catch (InterruptedException ie) {
        Logger.report(ie);
      }

      // Files are named SpCollectCli_<stamp>session.html and SpCollectCli_<stamp>sessionLog.txt
      // inside the dated root.
      this.logs.generateHtml(new File(this._root, SPCOLLECTCLI+"_"+this._dateName + "session.html"));
      this.logs.generateMasterLog(new File(this._root, SPCOLLECTCLI+"_"+this._dateName + "sessionLog.txt"));
    }
    // -help does not set _active, so on its own it only prints usage; combined with a job option,
    // usage prints after the run.
    if (this._needsHelp)
      showUsage();
    return this._active;
  }

  public static void main(String[] args)
  {
    // Install path, settings, FTP settings and profiles load before RunSpCollects is built,
    // because the option callbacks look up profiles and FTP sites.
    DefaultPaths.addInstallPath(ProcessJarFile.instance().getControlDirectory());
    
    CAP_Settings.getSettings();
    CAP_FTPSettings.loadSettings();
    
    Profiles.loadProfiles();
    Framework.getInstance().getObjectBroker().registerObjectManager(new CapObjectManagement());
    
    RunSpCollects spCollects = new RunSpCollects();

    // Settings are saved only after a run that queued captures.
    if (spCollects.parseOptions(args)) {
      CAP_Settings.getSettings().saveSettings();
      CAP_FTPSettings.saveSettings();
    }
  }

  public static void showUsage()
  {
    Logger.report("Usage:");
    String usage = "";
    String lineSep = System.getProperty("line.separator");
    // Each option goes on its own line, joined with the platform line separator.
    usage = usage + "java -jar runSpCollect.jar [-ip <ip1> [<ip2>]] " + lineSep;
    usage = usage + " [-forward clariion_ftp directory]" + lineSep;
    usage = usage + " [-navicliPath <navicli.exe path>]" + lineSep;
    usage = usage + " [-outputPath <output directory>]" + lineSep;
    usage = usage + " [-checkInterval <check Interval in seconds (> 20 seconds) >]" + lineSep;
    usage = usage + " [-maxNoProgressWait <wait in seconds (> 600 seconds) >]" + lineSep;
    usage = usage + " [-maxTotalWait <wait in seconds (> 1800 seconds) ]]" + lineSep;
    usage = usage + " [-profile <profile name>...]" + lineSep;
    usage = usage + " [-listProfiles]" + lineSep;
    usage = usage + " [-config file]" + lineSep;
    usage = usage + " [-createConfig <ip> <profile>]" + lineSep;
    Logger.report(usage);
  }

  /**
   * Passes the -createConfig value to ConfigXmlGenerator, which writes config.xml in the working
   * directory; a write failure is logged to the master log.
   */
  private void showConfigUsage(String results)
  {
    Logger.report(" Usage of the -config option :  ");
    try {
      BufferedWriter out = new BufferedWriter(new FileWriter("config.xml"));
      ConfigXmlGenerator configXmlGenerator = new ConfigXmlGenerator(out);
      configXmlGenerator.parse(results);
      out.close();
    }
    catch (Exception e) {
      this.logs.addToMasterLog(" There was a exception while writing the sample file ",true);
    }
    Logger.report(" A sample config.xml file is written in the parent directory ");
  }
}
