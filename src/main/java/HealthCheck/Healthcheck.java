package HealthCheck;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapFbiData;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.capdata.ZipProcess;
import com.emc.clariion.oldframework.LogAnalysis.DataModel.EntryListModel;
import com.emc.clariion.oldframework.LogAnalysis.SplatObject;
import com.emc.clariion.svcframework.Framework;
import com.emc.navisphere.service.svcframework.utility.Option;
import com.emc.navisphere.service.svcframework.utility.OptionSet;
import com.emc.navisphere.service.svcframework.utility.Options;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * <p>Title: Healthcheck</p>
 *
 * <p>Description: Healthcheck utility class</p>
 */

public class Healthcheck
{
  /**
   * Exposed through getVersion and getBuildDate; update both constants together when releasing.
   */
  private static final String VERSION    = "2.7.7";
  private static final String BUILD_DATE = "08 Aug 2006";

  /* Options */
  private static Options options = new Options("-");

  /**
   * Construct Healthcheck report generator.
   */
  public Healthcheck()
  {
    // A failure here is only printed, and construction continues.
    try
    {
      /* Initialize application */
      jbInit();
    }
    catch(Exception exception)
    {
      /* Fill in stack trace */
      exception.printStackTrace();
    }
  }


  /**
   * Access version of HealthCheck code:
   *
   * @return String Version.
   */
  public static String getVersion()
  {
    return VERSION;
  }


  /**
   * Access build date of Healthcheck code:
   *
   * @return String Date this version of the code was built.
   */
  public static String getBuildDate()
  {
    return BUILD_DATE;
  }


  /**
   * Process zip files into SplatObject:
   *
   * @param zipNames Vector List of zip file names.
   * @return SplatObject Container for processed zips.
   */
  public static SplatObject doZips(Vector zipNames)
  {
    /* Report we're processing zips */
    System.out.println("Processing SPcollects ...");

    /* Do processing and return SplatObject */
    return SplatObject.Factory(zipNames);
  }


  /**
   * Merge supplied logs to specified output file:
   *
   * @param logNames Vector List of log Files.
   * @param output File Stream file to write merged log.
   * @return File Merged log file.
   */
  public static File doMerge(Vector logNames, File output)
  {
    /* Create a model for the merged data */
    new EntryListModel();

    /* Report we're merging logs */
    System.out.println("Merging logfiles ...");

    /* Do merge and return result */
    return ZipProcess.mergelogs(output, logNames);
  }


  /**
   * Process specified merged log file:
   *
   * @param mergedLog File File containing merged log data.
   * @return SplatObject Container for processed zips.
   */
  public static SplatObject doLoadMerged(File mergedLog)
  {
    /* Vector of files to load, containing the merged log */
    Vector capFiles = new Vector();

    /* Report we're processing merged log */
    System.out.println("Loading merged file " + mergedLog.getName() + "...");

    /* Add merged log to vector and pass to SplatObject factory, returning it's value */
    capFiles.add(mergedLog.getAbsolutePath());
    // The factory receives a single absolute path, so the result does not depend on the working
    // directory.
    return SplatObject.Factory(capFiles);
  }


  /**
   * Print help information to supplied stream:
   *
   * @param stream PrintStream Stream to which help info should be written.
   * @param info ConfigInfo Initialization info for report type requested.
   */
  private static void doHelp(PrintStream stream, ConfigInfo info)
  {
    /* If short help requested */
    if(info != null && info.getLongHelp() == false)
    {
      /* Report usage */
      stream.println("Usage: " + info.getName() + " [args]");

      /* Report options */
      stream.println("    -h                        Print this message.");
      // Short help is shown only when a report type was chosen before -h is processed and its
      // ConfigInfo asks for short help. Otherwise the full option list below is printed.
      stream.println("    -output file              Write output to named file.");
      stream.println("    -spcollect file1 [file2]  Specify SPcollect data files.");
    }

    /* Long help */
    else
    {
      /* Report usage */
      stream.println("Usage: healthcheck [args]");

      /* Report options */
      stream.println("    -config file              Use named configuration file.");
      stream.println("    -fbi file                 Process named FBI report file.");
      stream.println("    -h                        Print this message.");
      stream.println("    -mergedlog file           Read merged log from file.");
      stream.println("                              Write merged log to file if -navilog used.");
      stream.println("    -navilog file1 [file2]    Read Navisphere logs from files.");
      stream.println("    -cap file                 Read CAP database file.");
      stream.println("    -output file              Write output to named file.");
      stream.println("    -decimal                  Report disks in some reports in decimal format.");
      stream.println("    -spcollect file1 [file2]  Specify SPcollect data files.");
      stream.println("    -healthcheck              Produce a healthcheck report.");
      stream.println("    -fcoscan                  Produce an FCO scan report.");
      stream.println("    -triage                   Produce a triage report.");
      stream.println("    -rgsummary                Produce a raidgroup error summary report.");
      stream.println("    -damage                   Produce a raidgroup damage report.");
      stream.println("    -disktypes                Produce a disk types report.");
      stream.println("    -A                        Report on all log entries.");
      stream.println("    -B                        Report counts of events.");
      stream.println("    -C                        Report counts of events, broken down by FRU.");
      stream.println("    -D                        Report log entries instead of counts.");
      stream.println("    -S                        Sort log entries by fru instead of by date.");
      // doHelp always ends the process with exit status 0, so nothing after the help call in main
      // runs.
      stream.println("    -W days                   Limit report to last 'days' days of the log.");
    }

    /* Exit */
    System.exit(0);
  }


  /**
   * Command to generate HealthCheck report:
   *
   * @param argv String[] Command args.
   */
  public static void main(String[] argv)
  {
    /* Variables */
    String          mergedLog    = null;
    String          outputFile   = null;
    String          fbiFile      = null;
    Vector          capFiles     = null;
    Vector          naviLogs     = null;
    Vector          spcollects   = null;
    boolean         haveMerged   = false;
    boolean         haveNavi     = false;
    boolean         haveSpc      = false;
    boolean         haveCap      = false;
    boolean         doDiscover   = true;
    boolean         doHelp       = false;
    Cap             database     = null;
    int             cmd          = 0;
    Vector          zipResults   = null;
    HealthReport    report       = null;
    // The numeric arguments are passed to the option library unchanged. Value-taking options here
    // use 1,1 or 1,2, and flag options use 0,0, which matches how many entries each branch below
    // reads from getValues.
    Option          mergedOption = new Option("mergedlog", 0, 1, 1, 1);
    Option          naviOption = new Option("navilog", 0, 1, 1, 2);
    Option          spcollectOption = new Option("spcollect", 0, 1, 1, 2);
    Option          capOption = new Option("cap", 0, 1, 1, 1);
    Option          outputOption = new Option("output", 0, 1, 1, 1);
    Option          triageOption = new Option("triage", 0, 1, 0, 0);
    Option          healthCheckOption = new Option("healthcheck", 0, 1, 0, 0);
    Option          capHealthCheckOption = new Option("cap-healthcheck", 0, 1, 0, 0);
    Option          fcoscanOption = new Option("fcoscan", 0, 1, 0, 0);
    Option          rgSummaryOption = new Option("rgsummary", 0, 1, 0, 0);
    Option          diskSummaryOption = new Option("disksummary", 0, 1, 0, 0);
    Option          rgDamageOption = new Option("damage", 0, 1, 0, 0);
    Option          diskTypesOption = new Option("disktypes", 0, 1, 0, 0);
    Option          dosOption = new Option("dos", 0, 1, 0, 0);
    Option          bOption = new Option("B", 0, 1, 0, 0);
    Option          cOption = new Option("C", 0, 1, 0, 0);
    Option          dOption = new Option("D", 0, 1, 0, 0);
    Option          sOption = new Option("S", 0, 1, 0, 0);
    Option          aOption = new Option("A", 0, 1, 0, 0);
    Option          wOption = new Option("W", 0, 1, 1, 1);
    Option          fbiOption = new Option("fbi", 0, 1, 1, 1);
    Option          configOption = new Option("config", 0, 1, 1, 1);
    Option          debugOption = new Option("debug", 0, 1, 0, 0);
    Option          dumpOption = new Option("dump", 0, 1, 0, 0);
    Option          decimalOption = new Option("decimal", 0, 1, 0, 0);
    Option          hOption = new Option("h", 0, 1, 0, 0);
    Option          engOption = new Option("eng", 0, 1, 0, 0);
    Option          ctsOption = new Option("cts", 0, 1, 0, 0);
    Option          expOption = new Option("exp", 0, 1, 0, 0);
    Option          featureOption = new Option("feature", 0, 1, 1, 1);
    OptionSet       reportTypes;
    OptionSet       logLevels;
    OptionSet       windows;
    OptionSet       sources;
    // Settings are applied in the order getOptions returns them, so for conflicting flags such as
    // -B/-C/-D or -W/-A the last one visited wins, subject to the option sets below.
    HealthReportConfig configInfo = new HealthReportConfig();

    /* Build default options */
    options.addOption(mergedOption);
    options.addOption(naviOption);
    options.addOption(spcollectOption);
    options.addOption(capOption);
    options.addOption(outputOption);
    options.addOption(triageOption);
    options.addOption(healthCheckOption);
    options.addOption(capHealthCheckOption);
    options.addOption(fcoscanOption);
    options.addOption(rgSummaryOption);
    options.addOption(diskSummaryOption);
    options.addOption(rgDamageOption);
    options.addOption(diskTypesOption);
    options.addOption(dosOption);
    options.addOption(bOption);
    options.addOption(cOption);
    options.addOption(dOption);
    options.addOption(sOption);
    options.addOption(wOption);
    options.addOption(fbiOption);
    options.addOption(configOption);
    options.addOption(aOption);
    options.addOption(debugOption);
    options.addOption(dumpOption);
    options.addOption(decimalOption);
    options.addOption(hOption);
    options.addOption(engOption);
    options.addOption(ctsOption);
    options.addOption(expOption);
    options.addOption(featureOption);

    /* Build option sets */
    reportTypes = new OptionSet(2);
    reportTypes.addOption(triageOption);
    reportTypes.addOption(healthCheckOption);
    reportTypes.addOption(capHealthCheckOption);
    reportTypes.addOption(fcoscanOption);
    reportTypes.addOption(rgSummaryOption);
    reportTypes.addOption(diskSummaryOption);
    reportTypes.addOption(rgDamageOption);
    reportTypes.addOption(diskTypesOption);
    reportTypes.addOption(dosOption);
    reportTypes.addOption(configOption);
    options.addOptionSet(reportTypes);

    logLevels = new OptionSet(2);
    logLevels.addOption(bOption);
    logLevels.addOption(cOption);
    logLevels.addOption(dOption);
    options.addOptionSet(logLevels);

    windows = new OptionSet(2);
    windows.addOption(wOption);
    windows.addOption(aOption);
    options.addOptionSet(windows);

    // The input sources get a different OptionSet argument (1) from the other sets (2). Its
    // meaning is defined by the option library.
    sources = new OptionSet(1);
    sources.addOption(mergedOption);
    sources.addOption(naviOption);
    sources.addOption(spcollectOption);
    sources.addOption(capOption);
    options.addOptionSet(sources);

    /* Parse supplied command arguments */
    options.parse(argv);

    /* Fill in config information based on supplied options */
    Vector allOptions = options.getOptions();
    // Source flags depend on each other: cap paired with mergedlog or navilog disables discovery,
    // so each branch re-checks the partner flag. This makes the outcome independent of which
    // option is visited first.
    for(int i = 0; i < allOptions.size(); i++)
    {
      /* Get next option, if set */
      Option tmp = (Option)allOptions.get(i);
      if(options.isOptionSet(tmp))
      {
        /* Fill in */
        Vector argList = tmp.getValues();
        int count = argList.size();

        /* Sort key? */
        if(tmp.getKey().equals("S"))
        {
          /* Fill in sort key: sort by fru */
          configInfo.setSortKey(2);
        }

        else if(tmp.getKey().equalsIgnoreCase("healthcheck"))
        {
          /* Set report type to healthcheck */
          configInfo.setReportType("HealthCheck");
        }

        else if(tmp.getKey().equalsIgnoreCase("cap-healthcheck"))
        {
          /* Set report type to capHealthcheck */
          configInfo.setReportType("CapHealthCheck");
        }

        else if(tmp.getKey().equalsIgnoreCase("triage"))
        {
          /* Set report type to triage */
          configInfo.setReportType("Triage");
        }

        else if(tmp.getKey().equalsIgnoreCase("fcoscan"))
        {
          /* Set report type to FCO scan */
          configInfo.setReportType("FcoScan");
        }

        else if(tmp.getKey().equalsIgnoreCase("rgsummary"))
        {
          /* Set report type to raidgroup summary */
          configInfo.setReportType("RgSummary");
        }

        else if(tmp.getKey().equalsIgnoreCase("disksummary"))
        {
          /* Set report type to DiskSummary */
          configInfo.setReportType("DiskSummary");
        }

        else if(tmp.getKey().equalsIgnoreCase("damage"))
        {
          /* Set report type to RgDamage */
          configInfo.setReportType("RgDamage");
        }

        else if(tmp.getKey().equalsIgnoreCase("disktypes"))
        {
          /* Set report type to DiskTypes */
          configInfo.setReportType("DiskTypes");
        }

        else if(tmp.getKey().equalsIgnoreCase("dos"))
        {
          /* Set report type to dos */
          configInfo.setReportType("DOS");
        }

        else if(tmp.getKey().equals("B"))
        {
          /* Fill in counts log level */
          configInfo.setDetail(1);
        }

        else if(tmp.getKey().equals("C"))
        {
          /* Fill in per-fru counts log level */
          configInfo.setDetail(3);
        }

        else if(tmp.getKey().equals("D"))
        {
          /* Fill in full log level */
          configInfo.setDetail(4);
        }

        /* Output file? */
        else if(tmp.getKey().equalsIgnoreCase("output"))
        {
          /* Fill in output filename */
          if(count == 1)
            outputFile = (String)argList.get(0);
        }

        /* Merged log? */
        else if(tmp.getKey().equalsIgnoreCase("mergedlog"))
        {
          /* Fill in merged log name */
          if(count == 1)
          {
            // The file name is kept only when exactly one value was given; otherwise the option is
            // ignored and haveMerged stays false.
            haveMerged = true;
            mergedLog = (String)argList.get(0);
            if(haveCap)
              doDiscover = false;
          }
        }

        /* Navisphere Log files? */
        else if(tmp.getKey().equalsIgnoreCase("navilog"))
        {
          /* Fill vector for processing */
          haveNavi = true;
          // The option's own value list is kept. It is copied into a fresh Vector before merging.
          naviLogs = argList;
          if(haveCap)
            doDiscover = false;
        }

        /* Process SPcollects? */
        else if(tmp.getKey().equalsIgnoreCase("spcollect"))
        {
          /* Fill vector for processing */
          haveSpc = true;
          // SPcollects alone are enough input, so discovery is always skipped.
          spcollects = argList;
          doDiscover = false;
        }

        /* CAP initialization files? */
        else if(tmp.getKey().equalsIgnoreCase("cap"))
        {
          /* Fill vector for processing */
          haveCap = true;
          // A CAP file on its own does not stop discovery, because log data may still be found in
          // the directory.
          capFiles = argList;
          if(haveMerged || haveNavi)
            doDiscover = false;
        }

        /* Report window? */
        else if(tmp.getKey().equals("W"))
        {
          /* Report window: */
          configInfo.setWindow(Integer.parseInt((String)argList.get(0)));
        }

        /* Entire database? */
        else if(tmp.getKey().equals("A"))
        {
          /* Clear report window: */
          configInfo.setWindow(0);
        }

        /* FBI report? */
        else if(tmp.getKey().equalsIgnoreCase("fbi"))
        {
          /* Fill in FBI report name */
          fbiFile = (String)argList.get(0);
          // An explicit FBI report always disables discovery, so no SPcollect files are looked up
          // in the directory.
          doDiscover = false;
        }

        /* Config file? */
        else if(tmp.getKey().equalsIgnoreCase("config"))
        {
          /* Fill in config name */
          configInfo.setUserReportFile((String)argList.get(0));
        }

        /* Help? */
        else if(tmp.getKey().equals("h"))
        {
          /* Set help key */
          doHelp = true;
        }

        /* Decimal display? */
        else if(tmp.getKey().equalsIgnoreCase("decimal"))
        {
          /* Set decimal display */
          configInfo.setFormatDecimal(true);
        }

        /* Dump report file? */
        else if(tmp.getKey().equalsIgnoreCase("dump"))
        {
          /* Set option */
          configInfo.setDumpReport(true);
        }

        /* Debug? */
        else if(tmp.getKey().equalsIgnoreCase("debug"))
        {
          /* Set option */
          configInfo.setDebug(true);
        }

        /* Engineering code? */
        else if(tmp.getKey().equalsIgnoreCase("eng"))
        {
          /* Set option */
          Framework.setEngineering();
        }

        /* Certified TS code? */
        else if(tmp.getKey().equalsIgnoreCase("cts"))
        {
          /* Set option */
          Framework.setCertifiedTS();
        }

        /* Experimental code? */
        else if(tmp.getKey().equalsIgnoreCase("exp"))
        {
          /* Set option */
          Framework.setExperimental();
        }

        /* Feature level? */
        else if(tmp.getKey().equalsIgnoreCase("feature"))
        {
          /* Set option, value given in hex */
          Framework.setFeatureLevel((int)Integer.parseInt((String)argList.get(0), 16));
        }
      }
    }

    /* If help requested */
    if(doHelp)
    {
      /* Print help */
      doHelp(System.err, configInfo.getReportType());
    }

    /* If discovery requested */
    if(doDiscover)
    {
      /* Get list of file names in current directory */
      String[] files = (new File(".")).list();
      // Discovery scans only the current working directory, not subdirectories.
      String spaFile = null;
      String spbFile = null;
      String rlsFile = null;
      int capCount = 0;
      int mergedCount = 0;
      int spaCount = 0;
      int spbCount = 0;

      /* Build patterns for successful match */
      Pattern spa = Pattern.compile("\\ASPA_.*data.*zip\\Z", Pattern.CASE_INSENSITIVE);
      Pattern spb = Pattern.compile("\\ASPB_.*data.*zip\\Z", Pattern.CASE_INSENSITIVE);
      Pattern spaI = Pattern.compile("\\A.*_SPA_.*data.*zip\\Z", Pattern.CASE_INSENSITIVE);
      Pattern spbI = Pattern.compile("\\A.*_SPB_.*data.*zip\\Z", Pattern.CASE_INSENSITIVE);
      Pattern rls = Pattern.compile("\\ARlsReport.*txt\\Z", Pattern.CASE_INSENSITIVE);
      Pattern cap = Pattern.compile("\\ACAP_.*xml\\Z", Pattern.CASE_INSENSITIVE);
      Pattern merged = Pattern.compile("\\Amergedlogs.txt\\Z", Pattern.CASE_INSENSITIVE);

      /* Iterate filelist */
      for(int i = 0; i < files.length; i++)
      {
        /* Check case for SPA */
        if(spa.matcher(files[i]).matches() || spaI.matcher(files[i]).matches())
        {
          /* Save file and increment count */
          spaCount++;
          // Only the last matching name is kept. The count is what detects ambiguity.
          spaFile = files[i];
        }

        /* Check case for SPB */
        else if(spb.matcher(files[i]).matches() || spbI.matcher(files[i]).matches())
        {
          /* Save file and increment count */
          spbCount++;
          spbFile = files[i];
        }

        /* Check case for CAP file */
        else if(cap.matcher(files[i]).matches())
        {
          /* If we don't have cap set */
          if(haveCap == false)
          {
            /* If vector is not allocated */
            if(capFiles == null)
            {
              /* Allocate vector */
              capFiles = new Vector();
            }

            /* Add file and increment count */
            capCount++;
            // CAP files are collected only when none were given on the command line, so one
            // explicit -cap is not mixed with discovered files.
            capFiles.add(files[i]);
          }
        }

        /* Check case for merged logs files */
        else if(merged.matcher(files[i]).matches())
        {
          /* If not set */
          if(haveMerged == false)
          {
            /* Set and increment count */
            mergedCount++;
            // Only the exact name mergedlogs.txt (any case) is recognised. It is used only when no
            // -mergedlog was given.
            mergedLog = files[i];
          }
        }

        /* Check case for rls report */
        else if(rls.matcher(files[i]).matches())
        {
          /* If not already set */
          if(rlsFile == null)
          {
            /* Set file */
            rlsFile = files[i];
          }

          /* Otherwise if this file name is shorter */
          else if(rlsFile.length() > files[i].length())
          {
            /* Set file */
            rlsFile = files[i];
          }
        }
      }

      /* If we have found one CAP and MERGED */
      if(capCount == 1 && mergedCount == 1)
      {
        /* Set switches and fall through to processing */
        haveCap = true;
        haveMerged = true;
      }

      /* Otherwise, if we have more than one SPA or SPB, error */
      else if(spaCount > 1 || spbCount > 1)
      {
        /* Report error and exit */
        System.err.println("Directory contains multiple SPcollects, please specify desired data files.");
        System.exit(1);
      }

      /* Otherwise, if we have zero SPA and zero SPB, error */
      else if((spaCount == 0) && (spbCount == 0))
      {
        /* Report error and exit */
        System.err.println("No SPcollects found, exiting...");
        // Finding no data exits with status 0, the same as success.
        System.exit(0);
      }

      /* Otherwise, we have SPcollects */
      else
      {
        /* Allocate SPcollects vector */
        haveSpc = true;
        // One SPA and/or one SPB zip is used, as absolute paths, so one side alone is allowed.
        spcollects = new Vector();

        /* If found SPA */
        if(spaFile != null)
        {
          /* Add to SPcollects */
          spcollects.add((new File(spaFile)).getAbsolutePath());
        }

        /* If found SPB */
        if(spbFile != null)
        {
          /* Add to SPcollects */
          spcollects.add((new File(spbFile)).getAbsolutePath());
        }

        /* If no FBI file given, use rls report */
        if(fbiFile == null)
        {
          /* Set fbi file */
          fbiFile = rlsFile;
        }
      }
    }

    /* If no merged log specified */
    if(mergedLog == null)
    {
      /* Initialize to default */
      mergedLog = "merged.txt";
    }

    /* Build HealthReport instance */
    try
    {
      /* Initialize data members */
      report = new HealthReport(configInfo, outputFile);
    }

    /* I/O error */
    catch(java.io.IOException exception)
    {
      /* Report error and exit */
      System.err.println("Could not initialize HealthReport, exiting...");
      // Construction failure exits with status 0 and never reaches the code that uses report.
      System.exit(0);
    }

    /* Set lock during initialization */
    HealthReport.setLock(true);

    /* If merged log available and not inhibited */
    if(haveMerged && !report.getInhibitMergelogs())
    {
      /* Process merged log */
      report.setSplat(Healthcheck.doLoadMerged(new File(mergedLog)));
    }

    /* If navilogs available and not inhibited */
    if(haveNavi && !report.getInhibitMergelogs())
    {
      // When both a merged log and navilogs are given, this later setSplat replaces the merged log
      // just loaded. The navilogs are merged into the mergedLog file name, which overwrites it.
      Vector filenames = new Vector();

      /* Move files into a new Vector */
      for(int i = 0; i < naviLogs.size(); i++)
      {
        filenames.add(new File((String)naviLogs.get(i)));
      }

      /* Merge logs and set retrieved data in SplatObject as merged log */
      report.setSplat(Healthcheck.doLoadMerged(Healthcheck.doMerge(filenames, new File(mergedLog))));
    }

    /* If CAP available */
    if(haveCap)
    {
      File[] capFileArray;

      /* Copy cap file vector into an actual array */
      capFileArray = new File[capFiles.size()];
      for(int x = 0; x < capFiles.size(); x++)
      {
        /* Copy into the array */
        capFileArray[x] = new File((String)capFiles.get(x));
      }

      /* Build CAP container */
      try
      {
        /* Initialize database */
        report.setCap(CapObject.factory(null, capFileArray, null, null, false));
      }

      /* Initialization problem */
      catch(Exception exception)
      {
        /* Report error and exit */
        exception.printStackTrace();
        System.err.println("Could not initialize CAP object, exiting...");
        System.exit(0);
      }
    }

    /* If SPcollects available: */
    if(haveSpc)
    {
      /* If cap was not already set */
      if(haveCap == false)
      {
        File[] capFileArray;

        /* Copy cap file vector into an actual array */
        capFileArray = new File[spcollects.size()];
        for(int x = 0; x < spcollects.size(); x++)
        {
          /* Copy into the array */
          capFileArray[x] = new File((String)spcollects.get(x));
        }

        /* Build CAP container */
        try
        {
          /* Initialize database */
          report.setCap(CapObject.factory(null, capFileArray, null, null, true));
        }

        /* Initialization problem */
        catch(Exception exception)
        {
          /* Report error and exit */
          exception.printStackTrace();
          System.err.println("Could not initialize CAP object, exiting...");
          System.exit(0);
        }

        /* If neither a merged log nor navilog has been specified and logs are not inhibited */
        if((haveMerged == false) && (haveNavi == false) && !report.getInhibitMergelogs())
        {
          /* If merged log file exists */
          File merged = new File("mergedlogs.txt");
          // An existing mergedlogs.txt in the current directory takes precedence over the logs
          // inside the zips.
          if(merged.exists())
          {
            /* Use merged log and ignore SPcollects */
            report.setSplat(Healthcheck.doLoadMerged(merged));
          }

          /* Else */
          else
          {
            Vector filenames = new Vector();

            /* Move files into a new Vector */
            for(int i = 0; i < spcollects.size(); i++)
            {
              filenames.add((String)spcollects.get(i));
            }

            /* Process SPcollect logs */
            report.setSplat(Healthcheck.doZips(filenames));
          }
        }
      }

      /* Otherwise, cap already set by another resource so if neither a merged log nor navilog has been specified and logs are not inhibited */
      else if((haveMerged == false) && (haveNavi == false) && !report.getInhibitMergelogs())
      {
        // CAP data comes from the CAP file here, but the SPcollect zips still supply the logs.
        Vector filenames = new Vector();

        /* Move files into a new Vector */
        for(int i = 0; i < spcollects.size(); i++)
        {
          filenames.add((String)spcollects.get(i));
        }

        /* Process the spcollect logs */
        report.setSplat(Healthcheck.doZips(filenames));
      }
    }

    /* If FBI report(s) available */
    if(fbiFile != null && report.getCap() != null)
    {
      /* Initialize object information from FBIReport */
      Cap fbiCap = report.getCap();
      // The FBI report is used only when a CAP source was loaded. Only IOException is caught here, and
      // failing to open the file does not stop report generation.
      try
      {
        /* Generate link and re-save summary */
        new CapFbiData(fbiCap, new File(fbiFile));
        // The CapFbiData instance is not kept. Its construction is what links the FBI data to
        // fbiCap, and the summary is read back afterwards.
        report.setFbi(fbiCap.getFbiSummary());
      }

      /* I/O problem */
      catch(IOException exception)
      {
        /* Report failure */
        System.err.println("Could not open FBI report file \"" + fbiFile + "\".");
      }
    }

    /* Clear lock */
    HealthReport.setLock(false);

    /* Generate report */
    report.generate();
  }


  /**
   * jbInit: Initialize application; currently does nothing.
   */
  private void jbInit() throws Exception
  {
  }

}
