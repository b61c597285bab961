/*
 * Command-line front end for processing captures. main loads CAP, FTP and profile settings and
 * registers CapObjectManagement with the framework broker before any arguments are parsed. Each
 * option's handler works on shared fields: -spcollect or -cap loads the CapObject and marks the
 * run active, -textIssues writes a text report beside the Cap XML, and -case and -forward upload
 * the capture files to a configured FTP site. -textIssues and -forward act only if the fields they
 * need are already set when their handler runs. Settings are saved back only for an active run.
 */
package cap;

import cap.ObjectManagement.CapObjectManagement;
import cap.ftp.CAP_FTPSettings;
import cap.ftp.FTPSiteInfo;
import cap.ftp.FTP_Upload_Download;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapIssue;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.capdata.CapSp;
import com.emc.clariion.capdata.CapXmlGenerator;
import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.config.Profiles;
import com.emc.clariion.svcframework.Framework;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.Option;
import com.emc.navisphere.service.svcframework.utility.OptionExecute;
import com.emc.navisphere.service.svcframework.utility.OptionSet;
import com.emc.navisphere.service.svcframework.utility.Options;
import com.emc.navisphere.service.svcframework.utility.StringUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

public
class capCli {
	/**
	 * Line printed before and after each text report section.
	 */
	private final static String delimiter = "****************************************************";
	
	private Options _options = new Options ( "-");
	/**
	 * Set only by the spcollect and cap handlers; parseOptions returns it, and main saves settings
	 * only when it is true.
	 */
	private boolean active = false;
  /**
   * Shared by all handlers; stays null until a source option loads a capture.
   */
  private CapObject capObject = null;
	private File [] spcollects = null;
	/**
	 * Rebuilt by each forward call as the list of files to upload.
	 */
	private Vector captureFileList = null;
	/**
	 * Set by -case and required by -forward before it will upload.
	 */
	private String caseNumber = null;

	public
	capCli () {
		createOptions();
	}
	
	public void createOptions () {
		// Every value becomes a File. active is set before the factory call, so a failed load
		// still counts as active: the exception is logged and capObject keeps its earlier value.
		OptionExecute spcollect = new OptionExecute("spcollect", 0, 1, 1, 2) {
			public void executeOption(Option option) {
				active = true;
				Vector v = getValues();
				spcollects = new File [v.size()];
				for (int i=0; i < v.size(); ++i) spcollects[i] = new File ((String)v.get(i));
				try {
					capObject = CapObject.factory(spcollects, null, null);
				} catch (Exception e) {
					Logger.report(e);
				}
			}
		};
		// Uses only the first value as the Cap XML path; exceptions from the factory are not
		// caught here.
		OptionExecute cap = new OptionExecute("cap", 0, 1, 1, 1) { 
			public void executeOption (Option option) {
				active = true;
				Vector v = getValues();
				String pathName = (String) v.get(0);
				capObject = CapObject.factory(new File (pathName));
			}
		};
		// Does nothing if no capture has been loaded by the time it runs.
		OptionExecute textIssues = new OptionExecute ("textIssues", 0, 1, 0, 0) {
			public void executeOption(Option option) {
				if (capObject != null) textIssues(capObject);
			}
		};
		// Does nothing itself; because it leaves active false, parseOptions prints the usage text
		// afterwards.
		OptionExecute help = new OptionExecute ("help", 0, 1, 0, 0) {
			public void executeOption(Option option) {
				return;
			}
		};
		// Uploads only when the site name matches a configured FTP site and both a case number and
		// a loaded Cap are set; otherwise it does nothing quietly.
		OptionExecute forward = new OptionExecute("forward", 0, 1, 1, 1) {
			public void executeOption(Option option) {
				Vector values = this.getValues();
				FTPSiteInfo ftpSite = CAP_FTPSettings.getFTPSiteByName((String)values.get(0));
				if (ftpSite != null) {
					if (caseNumber != null && capObject != null) {
						// The SP collect zips found from the loaded sources, and the Cap xml.
						captureFileList = CapObject.findCapZipSources(capObject);
						captureFileList.add(capObject.getXml());
						// toArray fills the presized array and returns it, giving uploadFTP a
						// File[] made of the zip sources plus the Cap XML.
						File [] files = new File [captureFileList.size()];
						files = (File [])captureFileList.toArray(files);
						FTP_Upload_Download.uploadFTP(files, ftpSite, caseNumber);
					}
				}
			}							
		};
		// Stores the single value for the forward handler.
		OptionExecute caseNumberOption = new OptionExecute ("case", 0, 1, 1, 1) {
			public void executeOption(Option option) {
				Vector v = getValues();
				caseNumber = (String) v.get(0);
			}
		};
		this._options.addOption(spcollect);
		this._options.addOption(cap);
		this._options.addOption(textIssues);
		this._options.addOption(caseNumberOption);
		this._options.addOption(forward);
		this._options.addOption(help);

		// Groups the two source options; the group is registered with the parser.
		OptionSet os = new OptionSet(1);
		os.addOption(spcollect);
		os.addOption(cap);
		this._options.addOptionSet(os);
		
		os = new OptionSet(1);
		os.addOption(spcollect);
		os.addOption(cap);
		os.addOption(help);
	}

	/**
	 * Hands the arguments to _options; if neither -spcollect nor -cap set active, for example with
	 * no arguments or with only -help, the usage is printed. The return value tells main whether
	 * to save settings.
	 */
	public boolean parseOptions (String args []) {
		_options.parseOptions(args, null);
		if (!active) {
			showUsage();
		}

		return active;
	}

	public static void showUsage () {
    System.out.println("java -jar capCli.jar [-spcollect a [b]] [-cap xml] [-textIssues] [-help]");
		System.out.println ("\t-spcollect specifies spcollect zip files to be processed");
		System.out.println ("\t-cap specifies a Cap xml file to process");
		System.out.println ("\t-textIssues specifies generation of a text issue report");
		System.out.println("\t-help generates this message");
	}		

  /**
   * The header is printed only before the first source, so a Cap with no sources writes only the
   * closing delimiter.
   */
  private static void textArrayData (Cap cap, PrintWriter writer) {
    Vector sources = cap.getSources();
    boolean first = true;
    for (int i = 0; i < sources.size(); ++i) {
      if (first) {
        first = false;
        writer.println("Array Report");
				writer.println(delimiter);
      }
      String source = (String) sources.get(i);
      writer.println(" source: " + source);
    }
		writer.println(delimiter);
  }
  /**
   * Two-column table: labels are padded to 32 characters, the SPA value to 16, and the SPB value
   * is appended unpadded. Numeric SPA values go through Long.toString before padding, while SPB
   * numbers are concatenated directly. Both getSpA and getSpB must return non-null, since their
   * getters are called without checks.
   */
  private static void textSpInfo (Cap cap, PrintWriter writer) {
      // Print out SP Information
      writer.println("SP Information");
			writer.println(delimiter);
      CapSp spA = cap.getSpA();
      CapSp spB = cap.getSpB();

      // Prepadding to 35 and 16 places the column titles over the SPA and SPB value columns.
      writer.println(StringUtility.prepad("SPA", 35) +
                         StringUtility.prepad("SPB", 16));

      writer.println(StringUtility.pad("  Serial Number:", 32) +
                         StringUtility.pad(spA.getSerialNumber(), 16) +
                         spB.getSerialNumber());

      writer.println(StringUtility.pad("  Model:", 32) +
                         StringUtility.pad(spA.getModel(), 16) +
                         spB.getModel());

      writer.println(StringUtility.pad("  Revision:", 32) +
                         StringUtility.pad(spA.getRevision(), 16) +
                         spB.getRevision());

      writer.println(StringUtility.pad("  Prom Revision:", 32) +
                         StringUtility.pad(spA.getPromRevision(), 16) +
                         spB.getPromRevision());

      writer.println(StringUtility.pad("  Memory:", 32) +
                         StringUtility.pad(spA.getSpMemory(), 16) +
                         spB.getSpMemory());

      writer.println(StringUtility.pad("  Statistics Logging:", 32) +
                         StringUtility.pad(spA.getStatisticsLogging(), 16) +
                         spB.getStatisticsLogging());

      writer.println(StringUtility.pad("  Sub-System type:", 32) +
                         StringUtility.pad(Long.toString(spA.getSubSystemType()),
                                           16) +
                         spB.getSubSystemType());

      writer.println("  Number Of LUNS");

      writer.println(StringUtility.pad("  Default:", 32) +
                         StringUtility.pad(
                             Long.toString(spA.getOwnLUNDefault()), 16) +
                         spB.getOwnLUNDefault());

      writer.println(StringUtility.pad("  Current:", 32) +
                         StringUtility.pad(
                             Long.toString(spA.getOwnLUNCurrent()), 16) +
                         spB.getOwnLUNCurrent());

      // Agent Information
      writer.println("  Agent Info");

      writer.println(StringUtility.pad("  Net Name:", 32) +
                         StringUtility.pad(spA.getNetName(), 16) +
                         spB.getNetName());

      writer.println(StringUtility.pad("  IP:", 32) +
                         StringUtility.pad(spA.getIpAddr(), 16) +
                         spB.getIpAddr());

      writer.println(StringUtility.pad("  Subnet Mask:", 32) +
                         StringUtility.pad(spA.getSubnetMask(), 16) +
                         spB.getSubnetMask());

      writer.println(StringUtility.pad("  Gateway:", 32) +
                         StringUtility.pad(spA.getGateway(), 16) +
                         spB.getGateway());

      // Now cache Information
      writer.println("");
      writer.println("  Cache Information");

      writer.println(StringUtility.pad("  Read Cache State:", 32) +
                         StringUtility.pad(spA.getReadCacheState(), 16) +
                         spB.getReadCacheState());

      writer.println(StringUtility.pad("  Write Cache state:", 32) +
                         StringUtility.pad(spA.getWriteCacheState(), 16) +
                         spB.getWriteCacheState());

      writer.println(StringUtility.pad("  Write Cache Mirrored:", 32) +
                         StringUtility.pad(spA.getWriteCacheMirrored(), 16) +
                         spB.getWriteCacheMirrored());

      writer.println(StringUtility.pad("  Free memory Size:", 32) +
                         StringUtility.pad(Long.toString(spA.getFreememory()), 16) +
                         spB.getFreememory());

      writer.println(StringUtility.pad("  Read Cache Size:", 32) +
                         StringUtility.pad(Long.toString(spA.getReadCacheSize()), 16) +
                         spB.getReadCacheSize());

      writer.println(StringUtility.pad("  Write Cache Size:", 32) +
                         StringUtility.pad(Long.toString(spA.getWriteCacheSize()), 16) +
                         spB.getWriteCacheSize());

      writer.println(StringUtility.pad("  Cache page Size:", 32) +
                         StringUtility.pad(Long.toString(spA.getCachePageSize()), 16) +
                         spB.getCachePageSize());

      writer.println(StringUtility.pad("  Low Watermark:", 32) +
                         StringUtility.pad(Long.toString(spA.getLowWaterMark()), 16) +
                         spB.getLowWaterMark());

      writer.println(StringUtility.pad("  High Watermark:", 32) +
                         StringUtility.pad(Long.toString(spA.getHighWaterMark()), 16) +
                         spB.getHighWaterMark());

      // This row prints a literal x in both SP columns instead of a value.
      writer.println(StringUtility.pad("  HA Cache Vault:", 32) +
                         StringUtility.pad("x", 16) +
                         "x");

      writer.println(StringUtility.pad("  Obt. RAID 3 memory Size:", 32) +
                         StringUtility.pad(Long.toString(spA.getR3MemorySize()), 16) +
                         spB.getR3MemorySize());

      writer.println(delimiter);
  }

  /**
   * Writes the report into the Cap XML's directory, named by CapXmlGenerator.genericName with an
   * issues tag and a .txt extension. Sections follow in order: array sources, SP information, then
   * the issue summary. An I/O error while opening or writing is logged rather than thrown.
   */
  private static void textIssues(CapObject capObject) {
      File file = capObject.getXml();
      File directory = file.getParentFile();
      Cap cap = capObject.getCap();
      String fileName = CapXmlGenerator.genericName(cap, "issues", ".txt", false);
      File writeTo = new File (directory, fileName);
      

      try {
        FileOutputStream fw = new FileOutputStream (writeTo);
        PrintWriter writer = new PrintWriter (fw);
        textArrayData(cap, writer);
        textSpInfo(cap, writer);
        Vector issues = cap.getIssues();
        boolean first = true;
        int total = issues.size();

        // The summary header appears only when there is at least one issue; each issue takes five
        // lines plus a blank line, using the translated severity, component, problem and action
        // texts.
        for (int i = 0; i < total; ++i) {
          if (first) {
            first = false;
            writer.println("Issue Summary");
						writer.println(delimiter);
          }

          CapIssue issue = (CapIssue) issues.get(i);

          String severity = issue.getSeverityTranslated();
          String component = issue.getComponentTranslated();
          String problem = issue.getProblemTranslated();
          String action = issue.getActionTranslated();

          writer.println("  Severity: " + severity);
          writer.println("            ID:  " + issue.getId());
          writer.println("     component:  " + component);
          writer.println("       problem:  " + problem);
          writer.println("        action:  " + action);
          writer.println("");
        }
				writer.println(delimiter);
        // Closing flushes the PrintWriter's buffered text to the file.
        writer.close();
      } catch (IOException e) {
        Logger.report(e);
      }
  }

  /**
   * Settings, FTP sites and profiles are loaded, and the Cap manager is registered, before
   * parsing, because the option handlers create CapObjects and look up FTP sites. Settings are
   * saved only when a source option made the run active.
   */
  public static void main (String [] args) {
		CAP_Settings.getSettings();
		CAP_FTPSettings.loadSettings();
		Profiles.loadProfiles();
		Framework.getInstance().getObjectBroker().registerObjectManager(
				new CapObjectManagement());

		capCli down = new capCli();
		boolean active = down.parseOptions(args);

		if (active) {
			CAP_Settings.getSettings().saveSettings();
			CAP_FTPSettings.saveSettings();
		}
	}  
}
