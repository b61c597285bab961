package ndb;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapAsyncMirror;
import com.emc.clariion.capdata.CapAsyncMirrorImage;
import com.emc.clariion.capdata.CapClone;
import com.emc.clariion.capdata.CapCloneGroup;
import com.emc.clariion.capdata.CapDisk;
import com.emc.clariion.capdata.CapDiskPool;
import com.emc.clariion.capdata.CapLun;
import com.emc.clariion.capdata.CapMetaLun;
import com.emc.clariion.capdata.CapMetaLunComponent;
import com.emc.clariion.capdata.CapMetalunLun;
import com.emc.clariion.capdata.CapMirrorImage;
import com.emc.clariion.capdata.CapMirrorView;
import com.emc.clariion.capdata.CapNdu;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.capdata.CapRaidGroup;
import com.emc.clariion.capdata.CapSanCopy;
import com.emc.clariion.capdata.CapSanCopySession;
import com.emc.clariion.capdata.CapSnap;
import com.emc.clariion.capdata.CapSnapLun;
import com.emc.clariion.capdata.CapSnapSessions;
import com.emc.clariion.capdata.CapSp;
import com.emc.clariion.capdata.CapThinLun;
import com.emc.clariion.capdata.DrtParser;
import com.emc.core.main.IFxApplicationRoot;
import com.emc.core.servicemgr.FxServiceFactory;
import com.emc.core.servicemgr.IFxServiceManager;
import com.emc.navisphere.service.svcframework.ArrayModelDB.ParseArrayModelXML;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.Option;
import com.emc.navisphere.service.svcframework.utility.OptionSet;
import com.emc.navisphere.service.svcframework.utility.Options;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>Title: Navisphere CLI Script Creator</p>
 * <p>Description: This program creates a CLI script file that recreates
 * configurations of Flare arrays.</p>
 * navicli command sequencer class.
 * Takes all the LUN's info and determines the NaviCLI commands necessary to
 * rebind a LUN.
 * Writes the NDB batch file. Commands are prefixed by firstWord, which becomes "REM " once any
 * check fails and then stays set.
 */
public class NdbCli {

  /**
   * Each Option is built in the array constructor from a name, minimum and maximum value counts, a
   * required flag and a value type. After Options.parse fills them, processOptions matches them by
   * key, except capFileOpt and collectOpt, which it reads through these references.
   */
  private Options options;
  private Option passwdOpt;
  private Option helpOpt;
  private Option lunOpt;
  private Option rgOpt;
  private Option ipOpt;
  private Option capFileOpt;
  private Option outputOpt;
  private Option collectOpt;
  private Option versionOpt;
 
  
	/**
	 * Loaded by processOptions from -cap or -spcollect. createDatabase and most writers read cap
	 * for disks, SPs, snaps and clones, so nothing after loading can run usefully if loading
	 * failed and cap is still null.
	 */
	private CapObject capObject;
	private Cap cap;
	private CapRaidGroup caprg;

	
	// LUN information
	/**
	 * Indexed by LUN number. Lookups throughout call get(lunNumber) rather than searching the
	 * vector.
	 * ndbLunV holds NdbLun entries at their LUN number, and ndbRaidGroupV holds NdbRaidGroup
	 * entries at their RAID group number.
	 */
	private Vector ndbLunV = new Vector();
	private Vector ndbRaidGroupV = new Vector();
	/**
	 * Unlike ndbLunV, metaLUNs are stored in report order, not at their number; createMetalun
	 * finds a metaLUN's position here with indexOf.
	 */
	private Vector ndbMetaLunV = new Vector();
	/**
	 * Thin LUNs in report order; createDatabase uses each one's LUN number to flag the matching
	 * ndbLunV entry.
	 */
	private Vector ndbThinLunV = new Vector();
	/**
	 * Disk pools in report order; checkPrivateRG scans their comma-separated RAID group lists to
	 * find groups that belong to a pool.
	 */
	private Vector ndbDiskPoolV = new Vector();

	/**
	 * Holds the -lun number at first, then processAll, processRg and createMetalun overwrite it as
	 * they walk. printNaviCmd prints this.lun in its address-offset message, so the field must
	 * name the LUN being written at that point.
	 */
	private int lun;
	private int hlu;
	/**
	 * Holds the -rg number; processRg writes it into the chgrg lines for the group it was given.
	 */
	private int rg;
	private String lunRaidType;
	// default CIMOM Path
	private String cimomPath = "%NAVISPHERE_CIMOM%";
	private String lunCap;
	private String addressOffset;
  
  private String naviRevno;
  /**
   * Copied from the report's software packages by createDatabase; createMetaLun1 and createMetalun
   * parse the two characters at index 3 and 4 and throw if the string is shorter or not numeric
   * there.
   */
  private String flareRevno;
  /**
   * Second dotted field of the FLARE revision, cut to at most two characters; baseRevnoInt holds
   * its numeric, shifted form.
   */
  private String baseRevno;
  // numeric form of base revision number
  private int baseRevnoInt;
  /**
   * Fifth dotted field of the revision, kept as text; checkWWNumberandParityElement parses it
   * again to compare with 706.
   */
  private String patchRevno;
  /**
   * Model string from the report. An "AX" prefix triggers the AX checks, and a CX-style pattern
   * enables the RAID 6 warning and the -parityelements option. It is set only together with
   * flareRevno, so it stays null when no revision package was found.
   */
  private String arrayModel;
  // make sure to default to a legit number
  private int patch=0;
	private int lunElementSize;
	private char ownerSp;

	private String capXml; //Name of the cap File

	// Output buffered writer stream
	private BufferedWriter out;
	/**
	 * Script path, replaced by -output; printInitMessages opens it with a FileWriter, which
	 * replaces any file already at that path.
	 */
	private String name = "NDB.bat";

	private String password = "0000";
	/**
	 * Written as both the -user and the -password value on several off-array metaLUN commands.
	 */
	private String metaLunPassword = "changeme";
	/**
	 * Null until -spip supplies it for an off-array run; on an array run createDatabase fills it
	 * from SP A. Off-array command lines embed it after -h or -address.
	 */
	private String ipAddress = null;
	/**
	 * The other SP's address, read only by the setsniffer lines that target both SPs.
	 */
	private String peerIpAddress = null;
	/**
	 * Printed by -v and showUsage, and written on the first line of the script.
	 */
	private String version = "2.2.1";
	// will allow navicli commands not to be commented out.
	// will be "" unless we should comment out navicli command lines.
	private String firstWord = "";
	/**
	 * Empty except on AX models at revision 23 or later, where checkforAXModel sets it to "
	 * -messner". It is appended directly after the chgrg, metalun and setcache command words in
	 * the newer syntax.
	 */
	private String mambaWord = "";
  boolean showHelp = false;
  /**
   * Set by -v; processOptions then prints the version and writes no script.
   */
  boolean showVersion = false;
  boolean active = false;
  /**
   * active_lun, active_rg and active_all_luns come from -lun and -rg. startNdbProcessing tests a
   * single LUN first, then all LUNs, then a RAID group, so only one of them is ever acted on.
   */
  boolean active_rg = false;
  boolean active_lun = false;
  boolean outfileGiven = false;
  /**
   * Keeps the write-cache disable command to once per script, written by whichever of processRg,
   * printNaviCmd or printWriteCache reaches it first.
   */
  boolean writeCacheDone = false;
  /**
   * Cleared by createDatabase when both SPs report write cache disabled with size 0; after that no
   * cache disable or re-enable line is written.
   */
  boolean cachePresent = true;
  boolean active_all_luns = false;
  // is this a run on the array, or off of the array?
  boolean onArray = true;
  /**
   * processMetaLun sets exitFlag, and sets exitCount to 1, when it writes the on-array CIMOM guard
   * lines; processOptions then writes the matching :END label once and raises exitCount to 2.
   */
  boolean exitFlag = false;
  /**
   * Makes the background-verify header appear at most once; printSniffercmds and
   * printSnifferCmdsForMetaLuns share it.
   */
  boolean alreadySniffed = false;
  /**
   * bvIsAllowed gates printSniffercmds at the end of processOptions. layeredAppsareAllowed
   * switches clone and snap LUNs between a generated remove-and-re-add sequence and a notice with
   * commented-out commands. Both start false.
   */
  boolean bvIsAllowed = false;
  boolean layeredAppsareAllowed = false;
  /**
   * Gates printRgCmds, which writes commented-out chgrg -rm yes lines for every completed RAID
   * group.
   */
  boolean printRGCMdsisTrue = false;
  /**
   * Cleared when a LUN or RAID group needs manual handling, as thin, mirrored, snap, clone and
   * private ones do.
   */
  boolean ndbProceed = true;
  /**
   * Cleared when the cache disable line was written commented out, so processOptions writes the
   * matching re-enable commented out as well.
   */
  boolean cacheFlag = true;
  /**
   * Set back to true before each LUN's printIssues call, which clears it when a metaLUN or one of
   * its components has a layered session.
   */
  boolean processNdbforMetalun = true;
/* Variable to distinguish between offboard and OnArray ndb */
  private String defOnArrCmdStr ="navicli ";
  private String defOffArrCmdStr ="navicli -h ";
  /**
   * True for base revisions 22 and up; issueBindCommands then adds -parityelements where it
   * applies, plus the -wwn and -o options.
   */
  boolean R22Plus = false;
  int exitCount = 0;

  /**
   * Runs only the empty jbInit. options stays null and no report is loaded, so this form does no
   * processing.
   */
  public NdbCli() {
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Does the whole job inside the constructor: defines and parses the options, checks their
   * combination, validates a given password, then hands off to processOptions or prints the usage
   * text.
   */
  public NdbCli(String[] args) {
	/*
   * Create an Options object to contain the application's possible command
	 * line options.
	 * The Option constructor takes 5 parameters, as follows:
	 *   String - the argument name
	 *   int - the minimum number of values this option takes
	 *   int - the maximum number of values this option takes
	 *   int (0 or 1) -  0 if this is an optional argument
	 *                   1 if this is a required argument
	 *   int (0-4) -  number indicates option argument type allowed
	 */

	 /*Option name is set to "-" prefixed.*/
    options = new Options("-");

	passwdOpt = new Option("password", 0, 1, 0, 1);
	lunOpt = new Option("lun", 0, 1, 0, 1);
	rgOpt = new Option("rg", 0, 1, 0, 1);
	ipOpt = new Option("spip", 0, 1, 0, 1);
	outputOpt = new Option("output", 0, 1, 0, 1);
	versionOpt = new Option("v", 0, 1, 0, 0);
 	helpOpt = new Option("help", 0, 1, 0, 0);
	// -cap and -spcollect are the only options created with the required flag set; -spcollect
	// accepts up to two values, one file per SP collection.
	capFileOpt = new Option("cap",0,1,1,1);
  collectOpt = new Option("spcollect",0,2,1,2);
    
  /*
   * Group -spcollect, -cap, -help and -v into one option set.
	 */
  OptionSet set = new OptionSet(1);
  set.addOption(collectOpt);
  set.addOption(capFileOpt);
  set.addOption(helpOpt);
  set.addOption(versionOpt);

// Add the Options objects to the Options object 'options' to associate the
// possible command line arguments with the 'options' object.

	options.addOption(passwdOpt);	
  options.addOption(capFileOpt);
  options.addOption(collectOpt);
	options.addOption(helpOpt);
  options.addOption(versionOpt);
	options.addOption(lunOpt);
	options.addOption(rgOpt);
	options.addOption(ipOpt);
	options.addOption(outputOpt);
// Add the option set to the Options object
	options.addOptionSet(set);		
	options.parse(args);		
 	// Now that the command line is parsed and loaded into the 'options' object,
 	// check if it has an illegal combination of arguments.
	
   boolean ok = options.check();

	  // The password must be exactly four hexadecimal digits.
	  if (ok && passwdOpt.getCount() > 0) {
		String pw = (String) passwdOpt.getValues().get(0);
		// All four characters must be hexadecimal, and the loop stops at the first bad one. For
		// example, "1a2F" passes, "12G4" fails at its third character, and a five-character value
		// fails on length before the loop runs.
		if (pw.length() == 4) {
			for (int i = 0; i < 4; i++) {
				char ch = pw.charAt(i);
				if ((ch >= '0' && ch <= '9')
						|| (ch >= 'a' && ch <= 'f')
						|| (ch >= 'A' && ch <= 'F')) {
					ok = true;
				} else {
					ok = false;
					System.out.println("Invalid password." + "\n");
					break;
				}
			}
		} else {
			System.out.println("Invalid password." + "\n");
			ok = false;
		}

	}
	
	// When any check fails, only the usage text is printed. processOptions never runs, so no
	// report is loaded and no script file is opened.
	if (ok) {
			processOptions();
	} else {
		    System.out.println(showUsage());
	}
    
}


/**
 * Creates the service framework with a minimal application root, registers the array model parser
 * service, runs the whole job inside the NdbCli constructor, then shuts the framework down.
 */
public static void main(String[] args) {
	IFxServiceManager manager = null;
	manager = FxServiceFactory.createInstance(new IFxApplicationRoot() {
	
	public void applicationShutdown(){} // No SHutdown needed
	
	public Map<String, String> getProperties() {
		return null;
	}
	
	public URL getCodeBase() {
		try {
		// The code base is the working directory as a file URL, or null if that URL cannot be
		// formed.
		return  new File(System.getProperty("user.dir")).toURI().toURL();
		}
		catch(Exception ex) {
			return null;
		}
	}
	
	public void restartFramework(){} //No Restart needed
	});
	// The constructor returns only after the script is written, so any service it uses must be
	// registered before it is called.
	manager.addService(new ParseArrayModelXML());

	new NdbCli(args);
	manager.shutDown();
	// Exits with status 0 once the constructor returns normally; an uncaught exception from
	// processing ends main before this line.
	System.exit(0);
}

	/****************************************************************************
	 * method: createDatabase()
	 * Extracts the revision numbers from the cap data and builds the LUN,
	 * RAID group, disk pool, thin LUN and meta LUN tables.
	 ****************************************************************************/

public void createDatabase() {
    // Only the first package named FLARE-Operating-Environment or Base supplies flareRevno and
    // arrayModel, because flareFound blocks any later match. A package named Navisphere sets
    // naviRevno, and the last such package wins.
    int flareFound=0;
  Vector luns = cap.getLuns();
  Vector packages = cap.getCurrentNduPackages();
   

    for(int i=0;i < packages.size();i++)
      {
      CapNdu capndu = (CapNdu) packages.get(i);
      if(capndu.getSoftware().equals("Navisphere"))
        {
        naviRevno=capndu.getRevision();
        }
        if( ( (capndu.getSoftware().equals(
					"FLARE-Operating-Environment")) || (capndu.getSoftware().equals("Base")))
                 && flareFound == 0)
          {
          flareFound=1;
          try{
        flareRevno = capndu.getRevision();
        arrayModel = cap.getModel();
        // The revision must hold five dot-separated numeric fields: group 2 gives the base and
        // group 5 the patch. A second field longer than two digits is cut to its first two, so
        // "123" is read as 12.
        Pattern pattern = Pattern
  			.compile("(\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+)");
  		Matcher matcher = pattern
  				.matcher(flareRevno);
  		
  		// Each match overwrites the previous one, so when the string holds several matches the
  		// last one decides the revision.
  		while (matcher.find()) {
  			baseRevno = matcher.group(2);
  			if( baseRevno.length()>2)
         baseRevno = baseRevno.substring(0,2);
         baseRevnoInt=Integer.parseInt(baseRevno);
  			patchRevno = matcher.group(5);
        // Old-scheme revisions below 7 are moved up by 7 so that all later comparisons (patch
        // parsing above 12, the release 13, 14 and 16 checks, R22Plus at 22 and above) use one
        // scale. For example, a second field of "5" becomes 12, while "14" stays 14.
        if(baseRevnoInt < 7)
        baseRevnoInt = baseRevnoInt + 7;
        // Patch numbers are taken only above 12 on the shifted scale; below that, patch stays 0.
        if(baseRevnoInt > 12)
        patch = Integer.parseInt(patchRevno);
        if (baseRevnoInt >= 22)
  				R22Plus = true;
  			else
  				R22Plus = false;
  		}
     }
     catch(Exception e){
     // A revision that does not parse is printed, and the fields keep whatever was set before the
     // failure. baseRevnoInt may still be 0, which sends all later code to the older command
     // syntax.
     System.out.println(e.getMessage());
     System.out.println("Flare Revision : "+flareRevno);
     }
     }
  }

   	// One NdbLun per report LUN, in report order. The rule that ndbLunV is indexed by LUN number
   	// holds only if the report lists LUNs that way, and callers that check getLun() for null skip
   	// entries without a report LUN.
   	for (int j=0 ; j<luns.size(); j++)
	{	
	  NdbLun temp = new NdbLun((CapLun)luns.get(j));
    temp.setStorageGroup(cap.getStorageGroups());
	  ndbLunV.add(temp);  		
	}  	

   CapSp sp0 = cap.getSpA();
   CapSp sp1 = cap.getSpB();
   
    
   // Cache counts as absent only if both SPs show disabled and size 0; one enabled SP, or a
   // nonzero size on either, keeps cachePresent true.
   String sp0_wc_state = sp0.getWriteCacheState();
   String sp1_wc_state = sp1.getWriteCacheState();
   if(sp0_wc_state.equalsIgnoreCase("disabled") && sp0.getWriteCacheSize() == 0 && sp1_wc_state.equalsIgnoreCase("disabled") && sp1.getWriteCacheSize() == 0)
   cachePresent = false;

	CapSanCopy sancopySP0 = sp0.getSanCopy();
  CapSanCopy sancopySP1 = sp1.getSanCopy();

    Vector cpsp0 = sancopySP0.getSessions();
    Vector cpsp1 = sancopySP1.getSessions();
    NdbLun ndb_lun;

    // A SAN copy session marks the LUN whose UID equals the session's destination WWN; an
    // unmatched WWN is printed as information and skipped. SP B's sessions are handled the same
    // way next.
    for(int i = 0; i < cpsp0.size(); i++)
    {
        String Uid = ((CapSanCopySession)cpsp0.get(i)).getDestWWN();
    	ndb_lun = returnLunWithMatchingUid(Uid);
    	if(ndb_lun == null)
    	{
    		System.out.println("**** INFO: 1: No match found for SanCopyDestWWN ["+Uid+"] ****");
    		continue;
    	}
    	ndb_lun.setSanStatus();
    }

    for(int i = 0; i < cpsp1.size(); i++)
    {
        String Uid = ((CapSanCopySession)cpsp1.get(i)).getDestWWN();
    	ndb_lun = returnLunWithMatchingUid(Uid);
    	if(ndb_lun == null)
    	{
    		System.out.println("**** INFO: 2: No match found for SanCopyDestWWN ["+Uid+"] ****");
    		continue;
    	}
    	ndb_lun.setSanStatus();
    }
    
    // On the array, SP A is always the local address and SP B the peer. Offboard, the peer is the
    // SP other than the one given, set only when both SP addresses are known.
    if(!onArray) //ndb called from offboardserver.
    {
      // If either SP address is reported as unknown, peerIpAddress stays unset. Otherwise the SP
      // whose address equals -spip is local; when neither matches, SP A's address becomes the
      // peer.
      if(!sp0.getIpAddr().equalsIgnoreCase("unknown") && !sp1.getIpAddr().equalsIgnoreCase("unknown"))
      {
      if(sp0.getIpAddr().equals(ipAddress))
          peerIpAddress = sp1.getIpAddr();
       else
          peerIpAddress = sp0.getIpAddr();
       }
    }
    else //ndb called from onarray.
    {
        peerIpAddress = sp1.getIpAddr();
        ipAddress = sp0.getIpAddr();
    }

	// RAID groups are added in report order and later looked up by group number, so the same
	// ordering precondition as for LUNs applies.
	Vector raidgroups = cap.getRaidGroups();
	for (int j=0 ; j<raidgroups.size(); j++)
    {
	  NdbRaidGroup temp = new NdbRaidGroup((CapRaidGroup)raidgroups.get(j));
	  ndbRaidGroupV.add(temp);  		
    }  
        
    Vector diskpools = cap.getDiskPools();
	for (int j=0 ; j<diskpools.size(); j++)
	{	
	  NdbDiskPool temp = new NdbDiskPool((CapDiskPool)diskpools.get(j));
	  ndbDiskPoolV.add(temp);  		
	}
        
        Vector cthinLuns = cap.getThinLuns();
  for (int j=0 ; j<cthinLuns.size(); j++)
  {
    NdbThinLun temp = new NdbThinLun((CapThinLun)cthinLuns.get(j));
    ndbThinLunV.add(temp);      
  }
  // Each thin LUN flags the ndbLunV entry at its number; a thin LUN with no report LUN is skipped.
  for(int i = 0; i < ndbThinLunV.size(); i++)
  {
    NdbThinLun ndb_tlun = (NdbThinLun)ndbThinLunV.get(i);
    CapThinLun capThinLun = ndb_tlun.getLun();
         
        if (capThinLun != null)
        {
            int capLun = capThinLun.getNumber();
      NdbLun ndb_lun1 = (NdbLun)ndbLunV.get(capLun);
            ndb_lun1.setThinLun(ndb_tlun);
            ndb_lun1.setThinStatus();
        }
   }

       Vector mlunsV = cap.getMetaLuns().getMetaLuns();
       
       for(int i = 0; i < mlunsV.size(); i++)
       {       
		     NdbMetaLun temp = new NdbMetaLun((CapMetaLun)mlunsV.get(i));
         temp.setStorageGroup(cap.getStorageGroups());
		     ndbMetaLunV.add(temp);
       }
           
       // Marks the metaLUN's own entry with its NdbMetaLun, then every component LUN entry, so
       // processLun can later route a component to the metaLUN it belongs to.
       for(int i = 0; i < ndbMetaLunV.size(); i++)
       {
    	   NdbMetaLun ndb_mlun = (NdbMetaLun)ndbMetaLunV.get(i);
           CapMetaLun metalun = ndb_mlun.getLun();
           int capMetaLunNum = metalun.getNumber();
           NdbLun ndb_lun2 = (NdbLun)ndbLunV.get(capMetaLunNum);
           ndb_lun2.setMetaLun(ndb_mlun);
     	   ndb_lun2.setMetaStatus();
           if(metalun != null)
           {
               Vector components = metalun.getComponents();
               int cmpSize = components.size();
               CapMetaLunComponent metaComponent = null;
               for(int x=0; x < cmpSize; x++)
               {
                   metaComponent = (CapMetaLunComponent)components.get(x);
                   if(metaComponent != null)
                   {
                       Vector componentLuns = metaComponent.getLuns();
                       for(int y = 0; y < componentLuns.size(); y++)
                       {
                           CapMetalunLun malun = (CapMetalunLun)componentLuns.get(y);
                           NdbLun ndb_lun4 = (NdbLun)ndbLunV.get(malun.getNumber());
                           ndb_lun4.setMetaStatusAndObject(ndb_mlun);
                       }                                    
                   }
               }
           }
       }
    
    Vector lunsV = cap.getLuns();
    Vector viewV = cap.getCapMirrorViews().getCapMirrorViews();
   
    // Compares each LUN's UID, ignoring case, with the logical UID of every image of every
    // synchronous mirror; any match flags the LUN as mirrored. lunsV is read at the same index as
    // ndbLunV, since both come from the same report list.
    for(int i = 0; i < ndbLunV.size(); i++)
    {
      for(int x = 0; x < viewV.size(); x++)
      {
		    CapLun lunInV = (CapLun)lunsV.get(i);
        NdbLun ndb_lun5 = (NdbLun)ndbLunV.get(i);
        CapMirrorView temp = (CapMirrorView)viewV.get(x);
        if(temp != null && lunInV != null)
        {
          Vector imagesV = temp.getCapMirrorImages();
          String uid = lunInV.getUid();
          for(int y = 0; y < imagesV.size(); y++)
          {
              CapMirrorImage cmi = (CapMirrorImage)imagesV.get(y);
              if(uid.equalsIgnoreCase(cmi.getLogicalUid()))
              {
                ndb_lun5.setMvStatus();
              }
           }
        }
      }
    }
  
    // Flags the source LUN and each clone LUN of every clone group. The numbers are parsed from
    // text, so a non-numeric value throws out of createDatabase; on the -spcollect path
    // processOptions catches and logs it, and the tables built after this point stay empty.
    Vector csgv = cap.getCapSnapClone().getCapCloneGroups();
    for(int i = 0; i < csgv.size(); i++)
    {
        CapCloneGroup ccg = (CapCloneGroup)csgv.get(i);
        if(ccg != null)
        {
            Vector capClones = ccg.getCapClones();
            int clonesrcnum = Integer.valueOf(ccg.getSources()).intValue();
            
            NdbLun ndb_lun6 = (NdbLun)ndbLunV.get(clonesrcnum);
     	      ndb_lun6.setCLoneStatus();
     	      
            for(int x = 0; x < capClones.size(); x++)
            {
                CapClone ccl = (CapClone)capClones.get(x);
                if(ccl != null)
                {
                    int clonelunnum = Integer.valueOf(ccl.getCloneLUNs()).intValue();
                    
                    NdbLun ndb_lun7 = (NdbLun)ndbLunV.get(clonelunnum);
     	            ndb_lun7.setCLoneStatus();
                }

            }
        }

    }
   
    /*
    * Here we shall be first processing SPA's snapluns and then SPB's
    */
    /*
    * Checking for SPA's Target luns.
    */
    CapSp sp4 = cap.getSpA();
    // The target LUN number of each snapshot LUN flags that entry as a snap LUN; SP A's snapshot
    // LUNs are processed before SP B's.
    Vector cslv = sp4.getSnapdata().getSnapLuns();
    for(int i = 0; i < cslv.size(); i++)
    {
        CapSnapLun csl = (CapSnapLun)cslv.get(i);
        if(csl != null)
        {
            int target = Integer.valueOf(csl.getTargeLun()).intValue();
            ndb_lun = (NdbLun)ndbLunV.get(target);
            if(ndb_lun != null)
                ndb_lun.setSnapStatus();
        }
    }
    /*
    * Checking for SPB's Target luns.
    */
    CapSp sp5 = cap.getSpB();
    Vector cslv1 = sp5.getSnapdata().getSnapLuns();
    for(int j = 0; j < cslv1.size(); j++)
    {
        CapSnapLun csl1 = (CapSnapLun)cslv1.get(j);
        if(csl1 != null)
        {
            int target = Integer.valueOf(csl1.getTargeLun()).intValue();
            ndb_lun = (NdbLun)ndbLunV.get(target);
            if(ndb_lun != null)
                ndb_lun.setSnapStatus();
        }
    }
   
    CapSp sp6 = cap.getSpA();
    // Asynchronous mirror images are matched by logical UID, like synchronous ones, and set the
    // same mirrored flag, first for SP A and then for SP B.
    Vector amv1 = sp6.getAsyncMirrors();
    for(int i = 0; i < amv1.size(); i++)
    {
        CapAsyncMirror cam = (CapAsyncMirror)amv1.get(i);
        if(cam != null)
        {
            Vector cami1 = cam.getImages();
            for(int x = 0; x < cami1.size(); x++)
            {
                CapAsyncMirrorImage cami = (CapAsyncMirrorImage)cami1.get(x);
                if(cami != null)
                {
                    NdbLun ndb_lun8 = returnLunWithMatchingUid(cami.getLogicalUid());
                    if(ndb_lun8 != null)
                        ndb_lun8.setMvStatus();
                }
            }
        }
    }
    
    CapSp sp7 = cap.getSpB();
    Vector amv2 = sp7.getAsyncMirrors();
    for(int j = 0; j < amv2.size(); j++)
    {
        CapAsyncMirror cams = (CapAsyncMirror)amv2.get(j);
        if(cams != null)
        {
            Vector caml1 = cams.getImages();
            for(int m = 0; m < caml1.size(); m++)
            {
                CapAsyncMirrorImage cll = (CapAsyncMirrorImage)caml1.get(m);
                if(cll != null)
                {
                    NdbLun ndb_lun9 = returnLunWithMatchingUid(cll.getLogicalUid());
                    if(ndb_lun9 != null)
                        ndb_lun9.setMvStatus();
                }
            }
        }
    }
    System.out.println("\n");
}

/**
 * Linear scan that returns the first entry whose report UID equals destId, ignoring case, or null
 * when none does; entries without a report LUN are skipped.
 */
public NdbLun returnLunWithMatchingUid(String destId)
{
    for(int x=0; x < ndbLunV.size(); x++)
    {
        NdbLun temp = (NdbLun)ndbLunV.get(x);
        if(temp != null)
        {
            CapLun ccapObj = temp.getLun();
            if(ccapObj != null)
            {
                String uid = ccapObj.getUid();
                if(uid.equalsIgnoreCase(destId))
                return temp;
            }
        }
    }                    
    
    return null;
}

    /**
     * Description: Sets a flag for each valid option entered at the command 
     * 	line
     */
    public void processOptions(){

    	// Walks every option the parser marked as given and sets the run flags, then loads the
    	// report and builds the tables. Next it either prints the version, falls back to help when
    	// no LUN or RAID group was chosen, or writes the script. The final close flushes
    	// everything buffered; when no script was opened, that close fails inside its catch and is
    	// ignored.
    	Vector optVector, vecOfVals;
    	Option opt;
    	int opts, vals;

        optVector = options.getOptions(); 
        opts = optVector.size();		 
        for (int i = 0; i < opts; i++){    
        	opt = (Option)optVector.get(i);
            //set flags for recently entered options
            if (options.isOptionSet(opt)){
            	vecOfVals = opt.getValues();
                vals = vecOfVals.size();
                String strlun, strrg;
                
                if( opt.getKey().equalsIgnoreCase("v")){
                	showVersion = true;
                }
                
                if( opt.getKey().equalsIgnoreCase("lun")){
                	// -lun takes one value. "all", in any case, selects every LUN; anything else
                	// must parse as an integer, or the NumberFormatException escapes the
                	// constructor.
                	for (int iVal = 0; iVal < vals; iVal++ ) {
                		strlun = (String)vecOfVals.get(iVal);
                		if( strlun.equalsIgnoreCase("all") ){
                			active_all_luns = true;               	
                		}
                		else{
                			active_lun = true;
                			lun = Integer.parseInt( strlun );
                		}
                	}
                }
                
                // -rg sets active_rg before parsing, and a non-numeric value throws just as with
                // -lun.
                if( opt.getKey().equalsIgnoreCase("rg")){
                	active_rg = true;
                	for (int iVal = 0; iVal < vals; iVal++ ) {
                		strrg = (String)vecOfVals.get(iVal);
                		rg	 = Integer.parseInt( strrg );
                	}
                }
                if ( opt.getKey().equalsIgnoreCase("help")){
                     showHelp = true;                   
                }
                if( opt.getKey().equalsIgnoreCase("output") ){
                	name = (String)vecOfVals.get(0);
                	outfileGiven = true;
                }
                if ( opt.getKey().equalsIgnoreCase("password") ){
                }                
                
                // -spip switches to an off-array run: the address is kept, and createDatabase
                // later derives the peer SP from it.
                if ( opt.getKey().equalsIgnoreCase("spip") ){
                	ipAddress = (String)vecOfVals.get(0);
                	onArray = false;
                }
                
                // -cap is refused: the message is reported and the process exits with status 0
                // during this walk.
                if ( opt.getKey().equalsIgnoreCase("cap") ){
	               	try {
	               		Logger.report("The -cap option is no longer supported! Please run using the spcollects!");
	               		System.exit(0);
	               	}
	               	 catch ( Exception e) {
	               	}
                }
                
                if ( opt.getKey().equalsIgnoreCase("spcollect") ){
                }
            }
        }        
        
        
        if (options.isOptionSet( capFileOpt )) {
           capXml = (String)capFileOpt.getValues().get(0);
           capObject = CapObject.factory(new File(capXml));        	
           cap = capObject.getCap();
           createDatabase();
        }
        
        else if (options.isOptionSet( collectOpt)) {
        	// Each -spcollect value becomes a File, and all of them go to the report factory
        	// together. A failure to load the report or build the database is only logged, leaving
        	// cap or the tables incomplete.
        	Vector collects = collectOpt.getValues();
        	File[] strSpColls = new File[collects.size() ];
        	for (int tmp = 0; tmp < strSpColls.length; tmp++){
        		strSpColls[tmp] = new File((String)collects.get(tmp));
        	}
            try {
            	capObject = CapObject.factory( strSpColls );
            	cap = capObject.getCap();
            	createDatabase();
            }
            catch ( Exception e ) {
                Logger.report( e );
            }
        }
        
        // -v takes precedence over any selection and writes no script. Without it, a run that
        // gives neither -lun nor -rg only asks for them and shows help.
        if( showVersion ){
           System.out.println("[ NDB.jar v"+version+" ]");
        }
        else if( !active_lun && !active_rg && !active_all_luns ){
        	System.out.println("Provide the RG or Lun info for NDB.\n");
        	showHelp = true;
        }
        else{
        	// printInitMessages must come first, because it opens out, which every later writer
        	// uses.
        	printInitMessages();
        	startNdbProcessing();
        	if(bvIsAllowed){
        		printSniffercmds();
        	}
        	try{
        	// Write cache is re-enabled at the end only when cache exists. With cacheFlag still
        	// true, the line is live, except on AX models below revision 23, where none is
        	// written. With cacheFlag cleared, the line is commented out. For example, a CX model
        	// at revision 19 whose disable was commented out gets a commented-out re-enable.
        	if(cacheFlag){
        	if(cachePresent){
        		if( baseRevnoInt >= 23 || arrayModel.startsWith("AX")==false )
        			enableWriteCache(false);
        	}
        	}
        	else if( cachePresent )
        			enableWriteCache(true);
        	
        	// Closes the CIMOM guard that processMetaLun opened. The :END label is written once,
        	// on the array and only for the revisions where that guard is written, followed by a
        	// note for when the CIMOM variable was not set.
        	if(exitFlag && exitCount == 1){
        		exitCount++;
        		out.newLine();
        		out.newLine();
        		out.newLine();
        		if( onArray ){
        			if( !((baseRevnoInt == 23) || (26<=baseRevnoInt)) ){
        			out.write(":END");
        			out.newLine();
        			out.write("@if NOT DEFINED NDBSTATUS echo \"NAVISPHERE_CIMOM is not set please do the NDB from host\"");
        		}}
        	}
        	out.newLine();
        	out.newLine();
        	out.newLine();
        	out.flush();
        	}
        	catch(IOException ioe){
        		
        	}
        	// Runs after all rebind output, so the commented-out -rm yes lines come at the end of
        	// the script.
        	if(printRGCMdsisTrue){
        		printRgCmds();
        	}
        	
        }

        // Help is printed after any processing; a run with no selection therefore produces only
        // the usage text and no script.
        if( showHelp ){
           System.out.println(showUsage());
        }   
	     
        try{
        	out.close();
        }
        catch(Exception e){
        	
        }
    }
    
    
    /**
     * Opens the script file, replacing any earlier one, and writes the version header and
     * CRU-signature advice. Revision 13 from patch 22, 14 from patch 4, and 16 or later get the
     * longer text that points to the disk-fix command first; base 14 patch 3, for example, gets
     * the shorter text. An open failure is swallowed, which leaves out null for every later
     * writer.
     */
    public void printInitMessages(){
        try{
        	
        	out = new BufferedWriter(new FileWriter(name));
        	out.write("REM NDB.Jar Version: " + version );
        	out.newLine();
        	out.newLine();
        	if((baseRevnoInt == 13 && patch >= 22) || (baseRevnoInt == 14 && patch >= 4) || (16 <= baseRevnoInt) ){
                	   out.write("REM If this NDB is being executed because of a CRU signature error, it is recommended that fix_disk be run instead of NDB.");
                	   out.newLine();
                	   out.write("REM If fix_disk fails, ndb should then be used.");
                	   out.newLine();
                	   out.write("REM If this procedure is being executed because of a CRU signature error, run spcollect 3.3 or higher now and again after");
                	   out.newLine();
                	   out.write("REM completing the NDB process.  Place both sets of spcollects in the submittals area.  This will help root-cause the failure.");
                	   out.newLine();
                	   out.write("REM -->Before and after running the NDB to fix a cru sig error, please capture the signature via the following fcli command.");
                	   out.newLine();
                	   out.write("REM fcli>fix_disk frusig -f x (where x is the fru number)");}
            else{
                	   out.write("REM If this procedure is being executed because of a CRU signature error, run spcollect 3.3 or higher now and again after");
                	   out.newLine();
                	   out.write("REM completing the NDB process.  Place both sets of spcollects in the submittals area.  This will help root-cause the failure.");
                	   out.newLine();
                	   out.write("REM -->Before and after running the NDB to fix a cru sig error, please capture the signature via the following fcli command.");
                	   out.newLine();
                	   out.write("REM fcli>odt r -d 200009 -e 0 -f x -c 1 (where x is the fru number)");
                        }  
        	out.newLine();
        	out.newLine();
        }
        catch( IOException ioe ){
        	
        }
    } // printInitMessages
    
    /**
     * Picks the work. AX models below revision 23 get only the not-supported note from
     * checkforAXModel; otherwise a single LUN, all LUNs or one RAID group is processed, tested in
     * that order. It reads arrayModel, so createDatabase must already have found the revision
     * package.
     */
    public void startNdbProcessing(){
    	
    	if(arrayModel.startsWith("AX")  && (baseRevnoInt < 23 ) ){
    		checkforAXModel();
    		System.out.println("**** Generation of NDB file for single lun complete ****");
    	}
    	else{
    	
    	if( active_lun ){
    		
    		try{  			
    		
    		// An out-of-range number, or any exception thrown while the LUN is processed, lands in
    		// the catch, which reports the LUN as private or missing. A LUN slot with no report
    		// LUN is reported as nonexistent instead.
    		NdbLun ndbCLun = (NdbLun)ndbLunV.get(lun);
    		if( ndbCLun.getLun() == null ){
    			System.out.println("lun "+Integer.toString(lun)+" "+"does not exist.\n");  
    		}else{
    			processLun( ndbCLun );
    			System.out.println("**** Generation of NDB file for single lun complete ****");
    		}
    		
    		}
    		catch(Exception e){   
    			
    			checkPrivateLun(lun);
    		}
    	}
    	else if( active_all_luns ){
    		processAll();
    		System.out.println("**** Generation of NDB file for all luns complete ****");
    	}
    	
    	else if( active_rg ){
    		try{
    		
    		// The private check writes its notice but does not stop processing. An out-of-range
    		// RAID group number throws at the lookup and is ignored by the empty catch, so nothing
    		// further is printed for it.
    		checkPrivateRG(rg);
    		NdbRaidGroup ndbCRG = (NdbRaidGroup)ndbRaidGroupV.get(rg);
    		if( ndbCRG.getRG() == null ){
    			System.out.println("Raid Group "+Integer.toString(rg)+" "+"does not exist.\n");  
    		}else{
    			processRg( ndbCRG );
    			System.out.println("**** Generation of NDB file for raid group complete ****");
    		}
    		}
    		catch(Exception e){
    		}
    	}

    }
    	
    }

    /**
     * Writes everything for one LUN. It clears firstWord, runs the AX, group health, RAID 6,
     * metaLUN health and address-offset checks that may set it to "REM ", writes broken or
     * degraded warnings and the cache disable, then hands off by kind. The first matching kind
     * wins, in the order thin, metaLUN component, metaLUN, mirrored, clone, snap, SAN copy, plain,
     * so a LUN with several flags gets only the first handler. Every LUN except a hot spare is
     * marked complete at the end.
     */
    public void processLun(NdbLun ndbCLun){
		ndbCLun.getLun().getDefaultSp();
		// Each LUN starts with live commands; only checks made for this LUN can comment them out.
		firstWord = "";
		int rgOflun = ndbCLun.getLun().getRaidGroup();
		boolean oktondb = true;

		checkforAXModel();
		// A RAID group of -1 means the LUN has none, so the group health check is skipped and
		// oktondb stays true. MetaLUN entries also skip it here; their components are checked
		// further down.
		if( rgOflun == -1 ){
			//do nothing
		}
		else {
			if(ndbCLun.isMetaLun() == false){
			NdbRaidGroup rgOfLun = (NdbRaidGroup)ndbRaidGroupV.get( ndbCLun.getLun().getRaidGroup() );	
			oktondb = isOktoNdb( rgOfLun );
			}
		}
		checkLunforRaidSix(ndbCLun);		
		//check whether Metalun behind the Lun is complete or not
		
		NdbMetaLun corrMetaLun;
		// For an incomplete metaLUN, every component's RAID group is checked, which can set
		// firstWord before any command is written.
		if( ndbCLun.isMetaLun() ){
			corrMetaLun = ndbCLun.getCorrespondingMetaLunObject();
			if(corrMetaLun.isComplete()==false)
			checkAllLunsinMetalunBrkOrDeg(corrMetaLun);
		}
		// Plain LUNs get the silent address-offset check here; metaLUNs and their components get
		// the printing check later, from printIssues and processMetaLun.
		if ( rgOflun != -1 ) {
			if(ndbCLun.isMetaLun() == false && ndbCLun.isMetaLunLun() == false){
			checkLunAddrOffsetOktoNdbNoPrint(ndbCLun);
		}}
		// A group rejected by isOktoNdb gets the long broken-or-degraded warning unless processRg
		// already wrote it for that group. This path does not set the printed flag itself, so each
		// LUN of such a group gets the text.
		if( oktondb == false ){
			try{
				
				if(((NdbRaidGroup)ndbRaidGroupV.get( ndbCLun.getLun().getRaidGroup() ) ).isBrokenRgMsgsPrinted() == false){
					out.write("REM ****LUN "+ Integer.toString( ndbLunV.indexOf(ndbCLun) ) + " " +"is either broken or degraded. Please check status of array and consult the Sustaining NDB Recovery Procedure before proceeding." );
					out.newLine();
					out.write("REM ****Please also see the \"Degraded NDB Address Offset Issue\" section of the Sustaining NDB Recovery Procedure for guidance on the address offset issue in this array software revision.");
					out.newLine();
					out.write("REM **NOTE** All LUNs in a broken or degraded raid group need to have NDB performed on them.");
				out.newLine();
				out.write("REM Certified TS2s should escalate to sustaining!");}
			out.newLine();
			out.newLine();
			out.flush();}
			catch(IOException ioe){
				
			}
		}
		else{

			// Allowed but degraded: on revisions where missing disks do not block the NDB, a group
			// with any missing disk still gets a shorter warning.
			int rgId = ndbCLun.getLun().getRaidGroup();
			if(ndbCLun.isMetaLun()==false && rgId!=-1){
				
			try{
				NdbRaidGroup rgOfLun = (NdbRaidGroup)ndbRaidGroupV.get( ndbCLun.getLun().getRaidGroup() );	
				if(rgOfLun.getMissingDisksCount()>0){
				if(rgOfLun.isBrokenRgMsgsPrinted() == false){
				out.write("REM ****LUN "+ Integer.toString(ndbLunV.indexOf(ndbCLun))  + " " +"is either broken or degraded. Please check status of array and consult the Sustaining NDB Recovery Procedure before proceeding." );
				out.newLine();
				out.write("REM **NOTE** All LUNs in a broken or degraded raid group need to have NDB performed on them.");
				out.newLine();
				out.write("REM Certified TS2s should escalate to sustaining!");}}
			out.newLine();
			out.newLine();
			out.flush();}
			catch(IOException ioe){
				
			}
			}
		}
		// Writes the live cache-disable line once per script, if no earlier path has written it.
		printWriteCache(oktondb);
		processNdbforMetalun = true;
		printIssues(ndbCLun);
		if(ndbCLun.isThinLun()){
			processThinLun(ndbCLun);
		}
		else if( ndbCLun.isMetaLunLun() ){		
			// A component LUN rebuilds its whole metaLUN, and only once: after processMetaLun
			// marks the metaLUN complete, its other components write nothing further here.
			NdbMetaLun corrMetaLun1 = ndbCLun.getMetaLunObject();
			if(corrMetaLun1.isComplete()==false){
			processMetaLun(corrMetaLun1);}
		}
		else if( ndbCLun.isMetaLun() ){		
			NdbMetaLun corrMetaLun1 = ndbCLun.getCorrespondingMetaLunObject();
			if(corrMetaLun1.isComplete()==false){
			processMetaLun(corrMetaLun1);}
		}
		
		else if( ndbCLun.isMvLun() ){
    		processMvLun(ndbCLun);
    		ndbCLun.setBound();
    	}
    	else if ( ndbCLun.isCloneLun()  ) {
    		// With layered applications allowed and the group's chgrg not yet written, a live
    		// chgrg -rm no line is written and the group marked complete before the clone handler
    		// runs. The snap and SAN copy branches below follow the same pattern.
    		int rgOfcurrentLun = ndbCLun.getLun().getRaidGroup();
    		NdbRaidGroup rgOfCurrentlun = (NdbRaidGroup)ndbRaidGroupV.get(rgOfcurrentLun);
    		
    		if(layeredAppsareAllowed  && (!rgOfCurrentlun.isComplete())){
    			
    			try{
    				
    			if( onArray ){
        			// Revision 23, and 26 or later, use naviseccli with mambaWord; all other
        			// revisions use navicli. The same test picks the syntax throughout this class.
        			if( (baseRevnoInt != 23)  && !(26<=baseRevnoInt)) {
        				out.write("navicli " + " chgrg " + Integer.toString(rgOfcurrentLun) + " -rm no");
        			}
        			else
        				out.write("naviseccli " + " chgrg"+mambaWord+" " + Integer.toString(rgOfcurrentLun) + " -rm no");
    			}
    			else{
    				if( (baseRevnoInt != 23)  && !(26<=baseRevnoInt)) {
    				out.write("navicli" + " -h " + ipAddress + " " + "chgrg" + " " + Integer.toString(rgOfcurrentLun) + " -rm no");}
    				else
    					out.write("naviseccli" + " -h " + ipAddress + " " + "chgrg"+mambaWord + " " + Integer.toString(rgOfcurrentLun) + " -rm no");
    			}
    			
    			out.newLine();
    			out.newLine();
    			out.flush();
    			rgOfCurrentlun.setComplete();
    			}
    			catch(IOException ioe){
    				
    			}
    		}
    		
    		
    		processCloneLun(ndbCLun);
		}
    	else if( ndbCLun.isSnapLun() ){
    		
    		int rgOfcurrentLun = ndbCLun.getLun().getRaidGroup();
    		NdbRaidGroup rgOfCurrentlun = (NdbRaidGroup)ndbRaidGroupV.get(rgOfcurrentLun);
    		
    		if(layeredAppsareAllowed  && (!rgOfCurrentlun.isComplete())){
    			
    			try{
    				
    			if( onArray ){
        			if( (baseRevnoInt != 23) && !(26<=baseRevnoInt)) {
        				out.write("navicli " + " chgrg " + Integer.toString(rgOfcurrentLun) + " -rm no");
        			}
        			else
        				out.write("naviseccli " + " chgrg"+mambaWord+" " + Integer.toString(rgOfcurrentLun) + " -rm no");
    			}
    			else{
    				if( (baseRevnoInt != 23) && !(26<=baseRevnoInt)) {
    				out.write("navicli" + " -h " + ipAddress + " " + "chgrg" + " " + Integer.toString(rgOfcurrentLun) + " -rm no");}
    				else
    					out.write("naviseccli" + " -h " + ipAddress + " " + "chgrg"+mambaWord + " " + Integer.toString(rgOfcurrentLun) + " -rm no");
    			}
    			
    			out.newLine();
    			out.newLine();
    			out.flush();
    			rgOfCurrentlun.setComplete();
    			}
    			catch(IOException ioe){
    				
    			}
    		}
    		
    		processSnapLun(ndbCLun);
			ndbCLun.setBound();
			
		}
    	else if( ndbCLun.isSanLun() ){
    		
    		int rgOfcurrentLun = ndbCLun.getLun().getRaidGroup();
    		NdbRaidGroup rgOfCurrentlun = (NdbRaidGroup)ndbRaidGroupV.get(rgOfcurrentLun);
    		
    		if(layeredAppsareAllowed  && (!rgOfCurrentlun.isComplete())){
    			
    			try{
    				
    			if( onArray ){
        			if( (baseRevnoInt != 23) && !(26<=baseRevnoInt)) {
        				out.write("navicli " + " chgrg " + Integer.toString(rgOfcurrentLun) + " -rm no");
        			}
        			else
        				out.write("naviseccli " + " chgrg"+mambaWord+" " + Integer.toString(rgOfcurrentLun) + " -rm no");
    			}
    			else{
    				if( (baseRevnoInt != 23) && !(26<=baseRevnoInt)) {
    				out.write("navicli" + " -h " + ipAddress + " " + "chgrg" + " " + Integer.toString(rgOfcurrentLun) + " -rm no");}
    				else
    					out.write("naviseccli" + " -h " + ipAddress + " " + "chgrg"+mambaWord + " " + Integer.toString(rgOfcurrentLun) + " -rm no");
    			}
    			
    			out.newLine();
    			out.newLine();
    			out.flush();
    			rgOfCurrentlun.setComplete();
    			}
    			catch(IOException ioe){
    				
    			}
    		}
    		    		
    		processSanLun(ndbCLun);
    		ndbCLun.setBound();
    		
    	}
		
		else{
		
		// Plain LUN: write the group's chgrg once, then the full command sequence, live or
		// commented out.
		CapLun capLuntoNDB = ndbCLun.getLun();
		int rgOfCurlun = capLuntoNDB.getRaidGroup();
		
		if( rgOfCurlun == -1 ){
			//do nothing
		}
		else{	
		NdbRaidGroup rgOfCurLun = (NdbRaidGroup)ndbRaidGroupV.get(rgOfCurlun);

		// The raid type is used as the regex and "Hot" as the input, so for a plain type string
		// this holds only when the type is exactly Hot; hot spares get no commands.
		if(("Hot").matches(capLuntoNDB.getRaidType())){
			// hot spare LUNs are skipped
		}else{
		//write the chgrg command for corresponding RG
		if( rgOfCurLun.isComplete() == false ){
		try{
			
		if(onArray){
			  // A rejected group forces REM regardless of firstWord; otherwise firstWord decides.
			  if(oktondb == false){
    				if((baseRevnoInt != 23) && !(26<=baseRevnoInt))
    					out.write("REM navicli " + " chgrg " + Integer.toString(rgOfCurlun) + " -rm no");
    				else
    					out.write("REM naviseccli "+ " chgrg"+mambaWord+" " + Integer.toString(rgOfCurlun) + " -rm no");
    			} 
    			else {
    				if((baseRevnoInt != 23) && !(26<=baseRevnoInt))
    					out.write(firstWord + "navicli " + " chgrg" + " " + Integer.toString(rgOfCurlun) + " -rm no");
    				else
    					out.write(firstWord + "naviseccli " + " chgrg"+mambaWord + " " + Integer.toString(rgOfCurlun) + " -rm no");
    			}
			}else{
				   	if(oktondb == false){
    					if((baseRevnoInt != 23) && !(26<=baseRevnoInt))
    						out.write("REM navicli" + " -h " + ipAddress + " " + "chgrg" + " " + Integer.toString(rgOfCurlun) + " -rm no");
    					else
    						out.write("REM naviseccli" + " -h " + ipAddress + " " + "chgrg"+mambaWord + " " + Integer.toString(rgOfCurlun) + " -rm no");
    				} 
    				else {
    					if((baseRevnoInt != 23) && !(26<=baseRevnoInt))
    						out.write(firstWord + "navicli" + " -h"+ " " + ipAddress + " " + "chgrg" + " " + Integer.toString(rgOfCurlun) + " -rm no");
    					else
    						out.write(firstWord + "naviseccli" + " -h"+ " " + ipAddress + " " + "chgrg"+mambaWord + " " + Integer.toString(rgOfCurlun) + " -rm no");
    				}
			}
			out.newLine();
			out.newLine();
			out.flush();
			rgOfCurLun.setComplete();
			}
		catch(IOException ioe){
			
			}
		
		}
		//---------done with chgrg
		
		lunRaidType = ndbCLun.getRaidType();
		addressOffset = capLuntoNDB.getAddressOffset();
		lunCap = capLuntoNDB.getCapacityB();
		lunElementSize = capLuntoNDB.getStripeElementSize();
		ownerSp = capLuntoNDB.getDefaultSp();
		
		// A LUN already completed, for example by processMetaLun, is not written again.
		if( ndbCLun.isComplete() == false ){
		if( oktondb == false ){
			
			printNaviCmdwithRem( ndbCLun );
		}
		else{
			printNaviCmd( ndbCLun );
		}
		ndbCLun.setBound();
		}
		}
		
		}   
		}
		
		// Hot spares are left incomplete, so the sniffer and cleanup passes, which require
		// isComplete, leave them out.
		if(("Hot").matches(ndbCLun.getLun().getRaidType())){
			// hot spare LUNs are not marked complete
		}else 
		ndbCLun.setComplete();
    }
    
    
    /**
     * Counts the group's missing disks, meaning removed or faulted disks plus enabled disks that a
     * hot spare has replaced, and stores the count on the group. Any missing disk sets firstWord
     * to "REM ", even when the result is true. The result is false only when at least one disk is
     * missing and the revision is below the tolerant ones: 16 or later, 13 from patch 13, or 14
     * from patch 3. For example, one faulted disk on base 14 patch 2 gives false; on patch 3 it
     * gives true with firstWord set.
     */
    public boolean isOktoNdb(NdbRaidGroup ndbCRg){
    	
    	boolean oktondb = true;
    	int diskNO,nofdisksMissing=0;
    	int temp_temp = 0;
    	active = true;
    	ndbRaidGroupV.indexOf(ndbCRg);
    	Vector disksList = ndbCRg.getRG().getDiskslist();
    	for( int diskIndex = 0; diskIndex < disksList.size(); diskIndex++ ){
    		diskNO = ((Integer)disksList.get(diskIndex)).intValue();
    		// Disk list entries are indexes into the report's disk list.
    		CapDisk capdisk = (CapDisk) cap.getDisks().get( diskNO );
    		if( (capdisk.getState().equalsIgnoreCase("removed")) || (capdisk.getState().equalsIgnoreCase("faulted") ))
    		{
    			nofdisksMissing++;
    			firstWord = "REM ";
    			
    			if(nofdisksMissing > 1) { temp_temp = 1; }
    		}		
    		//check if the disk has been replaced by hs or not
    		if(capdisk.getState().equalsIgnoreCase("enabled")){
    			// An enabled disk counts as missing when another disk's replacing field names it,
    			// meaning a hot spare stands in for it.
    			if(isThisDiskreplacedbyHS(capdisk)){
    				firstWord = "REM ";
    				nofdisksMissing++;
    			}
    			
    		}
    	}
    	// The stored count lets processLun, processRg and checkMetalunLunforNdb pick the shorter
    	// degraded warning when the group was not rejected.
    	ndbCRg.setMissingDisksCount(nofdisksMissing);
    	
    		if(nofdisksMissing >= 1 && ( !((16<=baseRevnoInt) || (13 == baseRevnoInt && 13 <= patch) || (14 == baseRevnoInt && 3 <= patch) )	) ){
    			oktondb = false;
    		}

    	
    	return oktondb;
    }

	/**
	 * Checks each component LUN of the metaLUN with checkLunAddrOffsetOktoNdb, which itself notes
	 * unknown offsets, and writes the large-offset message for each one that fails. The loop goes
	 * on after a failure, so every failing LUN gets its own message; the result is false if any
	 * failed.
	 */
	public boolean checkAndPrintAllLunsinMetalunforAddrOffset(NdbMetaLun ndbMetalun) {

		boolean okToNDB = true;
		// check for address offset > 2 TB-1blocks
		Vector comps = ndbMetalun.getLun().getComponents();
			
		for (int k=0; k<comps.size(); k++)	{
			Vector lunsv = ((CapMetaLunComponent) comps.get(k)).getLuns();
			for (int l=0; l<lunsv.size(); l++) {
				CapMetalunLun ml = (CapMetalunLun) lunsv.get(l);
				if (! (checkLunAddrOffsetOktoNdb((NdbLun) ndbLunV.get(ml.getNumber() )))) {					
		    			 okToNDB = false;
		    			 firstWord = "REM ";
            				try {
		     					out.write(
  		     	"REM Lun "+Integer.toString(ml.getNumber())+ 
   		     	" in metalun "+Integer.toString(ndbMetalun.getLun().getNumber())+
   				" " +
   				" "+
   				"has an address offset greater than 2 TB. This version of Navi does not support this.  "
   				+ "Please upgrade the Navi on your management station to 6.7.0.4.7"
   				+ "  or higher (for Release 14) or 6.16.0.4.63 or higher (for Release 16) and then run ndb from the "
   				+ "management station (i.e. off-array).  You might have to regenerate this ndb.bat file if you didn't "
   				+ "configure it to run off-array initially.  After the array is stable, it is "
   				+ "recommended that the array be upgraded to the current revision of Release 14 or "
   				+ "Release 16  to avoid this problem in the future."
		     			);	
		     			out.newLine();  
		     			out.write("REM Certified TS2s should escalate to sustaining!");
		     			out.newLine();
		     				} catch (Exception e) {}		    			 
		    		}
			}
		}
		
		return okToNDB;
	  }  //public boolean checkAndPrintAllLunsinMetalunforAddrOffset(NdbMetaLun ndbMetalun) {  
	
	/**
	 * Same walk as the printing variant but without the large-offset message. Unknown offsets are
	 * still noted by the check it calls, and any failure sets firstWord.
	 */
	public boolean checkAllLunsinMetalunforAddrOffset(NdbMetaLun ndbMetalun) {

		boolean okToNDB = true;
		// check for address offset > 2 TB-1blocks
		Vector comps = ndbMetalun.getLun().getComponents();
			
		for (int k=0; k<comps.size(); k++)	{
			Vector lunsv = ((CapMetaLunComponent) comps.get(k)).getLuns();
			for (int l=0; l<lunsv.size(); l++) {
				CapMetalunLun ml = (CapMetalunLun) lunsv.get(l);
				if (! (checkLunAddrOffsetOktoNdb((NdbLun) ndbLunV.get(ml.getNumber() )))) {					
		    			 okToNDB = false;
		    			 firstWord = "REM ";
		    		}   
		    						
			}  //	for (int l=0; l<lunsv.size(); l++) {		
		}  // for (int k=0; k<comps.size(); k++)	
		
		return okToNDB;
	  }  //public boolean checkAllLunsinMetalunforAddrOffset(NdbMetaLun ndbMetalun) {  
	
	/**
	 * isOktoNdb sets firstWord for any component group with missing disks, and a rejected group
	 * sets it again here. A negative component number ends the run at once with status 0.
	 */
	public void checkAllLunsinMetalunBrkOrDeg(NdbMetaLun ndbMetalun) {

		Vector comps = ndbMetalun.getLun().getComponents();
			
		for (int k=0; k<comps.size(); k++)	{
			Vector lunsv = ((CapMetaLunComponent) comps.get(k)).getLuns();
			for (int l=0; l<lunsv.size(); l++) {
				CapMetalunLun ml = (CapMetalunLun) lunsv.get(l);
				if ( ml.getNumber() < 0 ) {
			   		System.out.println("**** Please check the metalun_debug.txt file for consistency. ****");
				   System.out.println("**** The values appear to be corrupted. NDB exiting!");
				   System.exit(0);
				}

				
				/*
				 * If any component lun of the metalun is in a broken or degraded RG,
				 * the navicli commands get commented out with REM.
				 */
				NdbLun ndbLun = (NdbLun) ndbLunV.get(ml.getNumber() );
				NdbRaidGroup ndbRg = (NdbRaidGroup) ndbRaidGroupV.get( (ndbLun.getLun()).getRaidGroup() );
				if ( !(isOktoNdb(ndbRg) )) {
				    firstWord = "REM ";
				}
					
				
			}  //	for (int l=0; l<lunsv.size(); l++) {	
		}  // for (int k=0; k<comps.size(); k++)	
		
		return;
	  }  //public void checkAllLunsinMetalunBrkOrDeg(NdbMetaLun ndbMetalun) {
	
	
	/**
	 * Returns false only for a numeric offset of at least 2147483647 blocks on base revisions
	 * below 14, on 14 below patch 10, or on 16 below patch 4; such a failure also sets firstWord.
	 * An "unknown" offset writes a note and sets firstWord but returns true, and any other
	 * non-numeric offset throws from parseLong. For example, an offset of 3000000000 fails on base
	 * 14 patch 9, and passes on patch 10 or on base 15 at any patch.
	 */
	public boolean checkLunAddrOffsetOktoNdb(NdbLun ndbLun) {

		boolean okToNDB = true;
		// check for address offset > 2 TB-1blocks
		// note, the getAddressOffset() returns a String!!!
		long addr_offset = (2147483648L - 1);  // 2 TB -1 blocks
		if ( (ndbLun.getLun().getAddressOffset()).equalsIgnoreCase("unknown")) {
   			try {
       		out.newLine(); 
       		out.write(
       		"REM Lun "+Integer.toString((ndbLunV.indexOf((Object) ndbLun) ))
       		+" does not have a valid value in address offset field in Cap. Please use latest Cap report."
       		); 
       			 okToNDB = true;
       			 firstWord = "REM ";
       			 out.newLine();     
   		} catch (Exception e) {}
		} else if ((Long.parseLong(ndbLun.getLun().getAddressOffset())) >= addr_offset) {					
			// older than specific revision, turn off NDB
	   	   if ( (baseRevnoInt < 14) || ((baseRevnoInt == 14) && (! (patch >= 10 ) ) ) || 
	   			((baseRevnoInt == 16) && (! (patch >= 4 ) ) )     ) {
	   			 okToNDB = false;
	   			 firstWord = "REM ";
		     } 		    		
		}   						
		
		return okToNDB;
  }  //public boolean checkLunAddrOffsetOktoNdb(NdbLun ndbLun) {

	
	/*
	 * This function is almost a complete clone of checkLunAddrOffsetOktoNdb,
	 * but does not write the message about the unknown address offset.
	 */
	public boolean checkLunAddrOffsetOktoNdbNoPrint(NdbLun ndbLun)
	{
		// Same decision as checkLunAddrOffsetOktoNdb, but an "unknown" offset writes only a blank
		// line instead of the note.
		boolean okToNDB = true;
		// check for address offset > 2 TB-1blocks
		// note, the getAddressOffset() returns a String!!!
		long addr_offset = (2147483648L - 1);  // 2 TB -1 blocks
		if ( (ndbLun.getLun().getAddressOffset()).equalsIgnoreCase("unknown")) {
   			try {
	       			 okToNDB = true;
	       			 firstWord = "REM ";
	       			 out.newLine();     
   			} catch (Exception e) {}
		} else if ((Long.parseLong(ndbLun.getLun().getAddressOffset())) >= addr_offset) {
					
			// older than specific revision, turn off NDB
   			if ( (baseRevnoInt < 14) || ((baseRevnoInt == 14) && (! (patch >= 10 ) ) ) || 
   				 ((baseRevnoInt == 16) && (! (patch >= 4 ) ) )     ) {
	   			okToNDB = false;
	   			firstWord = "REM ";
		    } 		    		
		}   						
		
		return okToNDB;
	}  

	
	/*  
	 *  This method determines whether a given Lun will encounter the known bind checkpoint bug.
	 *  NOTE: This only checks to see if the logic from the known bind failure is present.  There are
	 *  other scenarios in which a bind failure can be failed on (e.g. insufficient space).
	 */
	public boolean checkNDBBindOffsetModulo( NdbLun ndbLun) {

		// Decides whether rebinding the LUN would hit the bind checkpoint problem, and writes a
		// warning when it would. It uses the report's own major and patch numbers, not
		// baseRevnoInt, and skips the check for 16 from patch 23, 19 from patch 30, anything above
		// 19, and anything below 7.
		int myRevno = cap.getBaseMajorVersion();
		int myPatchRevno = cap.getBasePatchVersion();
		
		// skip FLARE revisions that are not checked; an unknown revision is always checked
		if (!((myRevno == -1) && (myPatchRevno == -1))) {
			if ( (((myRevno == 16) && (myPatchRevno >= 23)) || ((myRevno == 19) && (myPatchRevno >= 30))) ||
				 ((myRevno > 19) || (myRevno < 7))) {
			    return true;
			}
		}

		boolean OKToNDB = true;
		// usedBindOffset stays -1 in this method, so the GLUT search below runs and a failure says
		// the rebind will fail.
		int usedBindOffset = -1; // non-zero: use the bind offset data from the GLUT table
		int bindOffsetModulo = -1;
		int checkpointDefault = -1;
		
		DrtParser.DrtGlut currentGLUT = null;
	
		CapLun thisCapLun = ndbLun.getLun();
		ArrayList glutTable = cap.getDrtParser().get_glut_table();
		
		int offsetValue = Integer.parseInt( thisCapLun.getOffset() );
		String raidTypeString = thisCapLun.getRaidType();
		
		// compareToIgnoreCase returns 0 on equality, so each variable is 0 exactly when the raid
		// type has that name.
		int raidTypeIsRAID6 = raidTypeString.compareToIgnoreCase("RAID6");
		int raidTypeIsRAID5 = raidTypeString.compareToIgnoreCase("RAID5");
		int raidTypeIsRAID3 = raidTypeString.compareToIgnoreCase("RAID3");
		int raidTypeIsRAID1 = raidTypeString.compareToIgnoreCase("RAID1");
		int raidTypeIsRAID10 = raidTypeString.compareToIgnoreCase("RAID1/0");
		
		int dataDiskCount;
		int whichRG = thisCapLun.getRaidGroup();
		NdbRaidGroup ndbRaidGroup = (NdbRaidGroup) ndbRaidGroupV.get(whichRG);
		Vector dl = ndbRaidGroup.getRG().getDiskslist();
			
		// Set the number of data disks.
		dataDiskCount = 0;
		// Data disks per stripe: one fewer than the group's disks for RAID6, RAID5 and RAID3, all
		// of them for RAID1, half for RAID1/0, and 0 for any other type, which skips the alignment
		// math. A five-disk RAID5 group, for example, has 4.
		if ( (raidTypeIsRAID6 == 0) || (raidTypeIsRAID5 == 0) || (raidTypeIsRAID3 == 0) ) {
			dataDiskCount = (dl.size() -1);
		}
		if (raidTypeIsRAID1 == 0) {
			dataDiskCount = dl.size();
		}
		if (raidTypeIsRAID10 == 0) {
			dataDiskCount = dl.size()/2;
		}	
  		
  		int stripeElementSize = thisCapLun.getStripeElementSize();

		// Get Cap Lun Flare Index field for use in locating VE / GLUT entry for this 
		// particular LUN.
		String flareLunIndex = thisCapLun.getFlareIndex();

		// Initialize glutIndex as -1 (invalid) so that it can be overwritten.
		int glutIndex = -1;
		// A non-numeric index leaves glutIndex at -1, so only the UID comparison can match.
		try {
			glutIndex = Integer.parseInt( flareLunIndex );
		} catch ( NumberFormatException nfe ) {
			// Catch the exception - glutIndex will remain as -1 as initialized.
		}
		
		// Reformat the passed Lun UID to remove the ':' characters.
		String uidText = thisCapLun.getUid();
		String uid_in = uidText.replaceAll(":","");
		
		// Search through the GLUT table for a match with this Lun UID.
		if ( usedBindOffset != 0 ) {
			for (int l=0; l<glutTable.size(); l++) {
				// Grab the lun UID of the current LUN in the GLUT Table.
				DrtParser.DrtGlut glut = (DrtParser.DrtGlut) glutTable.get(l);
				// Get WWN from GLUT entry - reformat to match format from coming from CAP.
				String lu_wwn_nport_bytes = glut.getLuWwnNportBytes();
				String lu_wwn_node_bytes = glut.getLuWwnNodeBytes();
				// Drops the first two characters of each WWN half, joins the halves and
				// upper-cases the result, then compares it with the UID stripped of colons; a UID
				// written "AB:CD" is compared as "ABCD".
				String glutWwn = lu_wwn_nport_bytes.substring(2).concat(lu_wwn_node_bytes.substring(2)).toUpperCase();
				// Set the currentGLUT variable if (a) the indicies match, AND/OR 
				// (b) the UIDs match.  The thing is, the indicies will only match on
				// a sensible Cap when (a) the active GLUT is the latest (0) and (b) if the
				// Cap report is complete.  The second condition cannot be verified here so
				// a pseudo-verification must be performed (i.e. INDEX matches).  And the
				// UID will match with older GLUT sets.
				if( (glut.getIndex() == glutIndex)||(glutWwn.compareTo(uid_in) == 0) )
				{
					// If a match is found, set the convenience object 'currentGLUT'
					// and exit the for loop.
					currentGLUT = (DrtParser.DrtGlut) glutTable.get(l);		
					
					// The checkpoint is a hex string, optionally prefixed with 0x.
					String bindClaimCheckpoint = currentGLUT.getChkpt_verify_checkpoint();
					// The checkpoint is read as hex, so "0x1F" and "1F" both give 31.
					bindClaimCheckpoint = bindClaimCheckpoint.startsWith("0x") ? bindClaimCheckpoint.substring( 2 ) : bindClaimCheckpoint;
					checkpointDefault = Integer.parseInt( bindClaimCheckpoint, 16 );
					bindOffsetModulo = (int) currentGLUT.getAddressOffset();
					// Setting l past the end stops the loop at the first match.
					l = glutTable.size() + 1;
				}
			}
		
	  		// Without a GLUT match, checkpointDefault and bindOffsetModulo stay -1, so the limit
	  		// below is -1 - (-1) = 0 and any misaligned LUN fails.
	  		if( offsetValue > 0 && dataDiskCount > 0 ) // Skip lun alignment if offset is 0.. no lun align means no missing checkpoint.
	  		{
		 		double capSupportedLunSize = Double.parseDouble(thisCapLun.getCapacityB());
		 		double missingCheckpoint = ((double)(capSupportedLunSize / (double) dataDiskCount));
		 		// Remainder of the offset within one full stripe. For example, offset 1000 with
		 		// element size 128 and 4 data disks gives 1000 mod 512 = 488, so the LUN starts
		 		// misaligned.
		 		int binsBeforeLunAligment=(offsetValue % (stripeElementSize*dataDiskCount));
		  		
		  		if( binsBeforeLunAligment > 0 ) // The Lun is starting in a missaligned boundary, the quantity of data blocks needs to be
		  													// adjusted to make up for the difference in alignment.
		  		{
		  			// Continuing that example with capacity 1000000: missingCheckpoint is 250000,
		  			// the stripe remainder is 512 - 488 = 24, and 250000 * 4 - 1000000 is 0. Since
		  			// 24 > 0, a full stripe of 512 is added, giving 250512, which is then compared
		  			// with the GLUT checkpoint minus its address offset.
		  			int elementSizeStripeSize_negDisk = ((dataDiskCount*stripeElementSize)-binsBeforeLunAligment);
		  			if( elementSizeStripeSize_negDisk > ((missingCheckpoint*dataDiskCount) - capSupportedLunSize) )
		  			{
		  				missingCheckpoint += (double) (dataDiskCount*stripeElementSize);
		  			} 
					
		  			// If the bind claim checkpoint will not be greater than this adjusted value,
		  			// then we have a bind failure condition.
		  			if( missingCheckpoint > (checkpointDefault - bindOffsetModulo) )
		  			{
		  				OKToNDB = false;
		  			} else {
		  				OKToNDB = true;
		  			}
		  		}
	  		}
		} else if ( (offsetValue > 0) && ((offsetValue % (stripeElementSize*dataDiskCount)) > 0) ) { // no GLUT data: only the lun alignment is checked
			OKToNDB = false;
		} else {
			OKToNDB = true;
		}
		
		// A failure sets firstWord to "REM ", so the caller's remaining commands for this LUN are
		// written commented out.
		if (OKToNDB == false) {  
	  		try {  
	  			firstWord = "REM ";
	  			out.newLine();
	  			out.write(firstWord+"This LUN is exposed to the known bind offset NDB problem and should not be unbound!");
	  			out.newLine();
  			if(usedBindOffset != 0)  			{
  				out.write(firstWord+"The rebind will fail. ");
  			}
  			else {
  				out.write(firstWord+"Please run the Bind Offset Health Check tool to verify this LUNs ability to be rebound." );
  			}
  			out.newLine();
	  			out.write("REM Certified TS2s should escalate to sustaining." );
	  			out.newLine();
	  			out.write(firstWord+"Please see the \"NDB Bind Offset Problem\" section of the Sustaining NDB Recovery Procedure for details.");
	  		out.newLine();
  		}  catch (IOException e) {}
	  		
  		}
  		return OKToNDB;
	}  // public boolean checkNDBBindOffsetModulo( NdbLun ndbLun) {

	/*
	 *  Walks the array of NDB luns and processes each one that has a Cap lun
	 *  and is not complete yet.
	 */
	public void processAll() {
		NdbLun ndbLun;
		for (int l=0; l<ndbLunV.size(); l++) {
			ndbLun = (NdbLun) ndbLunV.get(l);
			if ( (ndbLun.getLun() != null) && (! (ndbLun.isComplete())) ){
				// Setting the lun field before each call makes messages that print this.lun name
				// the LUN being written.
				lun = l;
				processLun(ndbLun);
			}
		}
	}

	
	/**
	 * Writes one RAID group: its health warning, the once-per-script cache disable, its chgrg -rm
	 * no line, then every LUN listed for it through processLun. isOktoNdb is called several times
	 * along the way; each call recounts the disks and may set firstWord again.
	 */
	public void processRg(NdbRaidGroup ndbRaidGroup) {	
		active = true;  // set active to true so config processing knows that a config file exists, 
		                 // generate NDB for it
		checkforAXModel();
		
		/* Print Raid Group warning for broken or offline LUns, if needed */
		if (!(isOktoNdb(ndbRaidGroup))) { 
			try {		    				
				out.write(
  						  "REM ****Raid Group "+(Integer.toString(ndbRaidGroupV.indexOf((Object) ndbRaidGroup))+" "+
  						  "is either broken or degraded. "+
  						  "Please check status of array and consult the Sustaining NDB Recovery Procedure "+
  								"before proceeding.")); 
  					out.newLine();
				out.write(
						  "REM ****Please also see the \"Degraded NDB Address Offset Issue\" section"+
						  " of the Sustaining NDB Recovery Procedure for guidance on the address offset issue in this array software revision." 
						 ); 
						out.newLine();
						out.write(
						  	"REM **NOTE** All LUNs in a broken or degraded raid group need to have NDB performed on them."      
						 ); 
						out.newLine();
					out.write(
						  	"REM Certified TS2s should escalate to sustaining!"      
						 ); 
					out.newLine();
	   		       	out.newLine();  // put in a blank line in the bat file
	   		       	out.flush(); 
			} catch (IOException e1) {}
			// Marking the messages printed keeps processLun from repeating the long warning for
			// each LUN of this group.
			ndbRaidGroup.setBrokenRgMsgsPrinted();
		} else {
			try {		    				
				NdbRaidGroup tmpNdbRg = ndbRaidGroup;
    	        if ((tmpNdbRg.getMissingDisksCount() >0 ) && (!(tmpNdbRg.isBrokenRgMsgsPrinted()))  ){
    	        	// MUST print the messages
    	        	// print the messages     				
    					out.write(
    						  "REM ****Raid Group "+(Integer.toString(ndbRaidGroupV.indexOf((Object) ndbRaidGroup))+" "+
    						  "is either broken or degraded. "+
    						  "Please check status of array and consult the Sustaining NDB Recovery Procedure "+
    								"before proceeding.")); 
    					out.newLine();
    					out.write(
    						  	"REM **NOTE** All LUNs in a broken or degraded raid group need to have NDB performed on them."      
    						 ); 
    						out.newLine();
    					out.write(
    						  	"REM Certified TS2s should escalate to sustaining!"      
    						 ); 
    					tmpNdbRg.setBrokenRgMsgsPrinted();
    	        }
       		       	out.newLine();
       		       	out.newLine();  // put in a blank line in the bat file
       		       	out.flush(); 
			} catch (IOException e1) {}
		}
		
		NdbLun ndbLun;
		String lunListV[] ;
		int intLunListSize; 
		// The group's LUN list is one space-separated string. An empty list or doubled spaces
		// yield an empty entry that parseInt rejects, and that exception ends processing in
		// startNdbProcessing's catch.
		String lunList= ndbRaidGroup.getRG().getLuns();
		lunListV = lunList.split(" ");
		intLunListSize = lunListV.length;
		
		
		 //  Disable write cache for all raid groups in the array, once. Don't haven't to check if enabled or not	
	     try {
    		 if (!writeCacheDone) {	    
    				if (isOktoNdb(ndbRaidGroup)) {
    				    if (cachePresent) { 
    					      // print out commands necessary to turn off write caching prior to the ndb procedure
    						boolean navicliPrefixIsREM=false;
    						// When a check has already commented out commands, the cache disable
    						// is commented out too, and cacheFlag is cleared so the final
    						// re-enable matches.
    						if (firstWord.equalsIgnoreCase("REM ")) {
    							navicliPrefixIsREM=true;
    							cacheFlag=false; 
    						}
    						disableWriteCache(navicliPrefixIsREM);
    				    }
    				} else if (cachePresent) {
    					// RG is not OK to NDB: print out REMed commands
    					disableWriteCache(true);
    					cacheFlag=false;
    				} 
    				
    				out.newLine();   
    				out.newLine();    //insert two blank lines in the bat file
    				writeCacheDone = true; // done - set to true so if called again this wont be executed
    		 } 
	    		 
        /* 
         * Print lines to turn off auto disk resume and auto lun resume.
			REM navicli chgrg 21 -rm no
        */   
	// Print them all the time. Will show up as REMed out if the RG is not in good health.
	     // Compare revision here to determine language set param.
	    if (onArray) {	    
				// The chgrg line uses the rg field, which holds the -rg value this group was
				// looked up by.
				if (isOktoNdb(ndbRaidGroup)) {
						if ((baseRevnoInt == 23)||(baseRevnoInt >= 26)) {
							out.write(
									firstWord+
   								 "naviseccli  chgrg"+mambaWord+" "+ Integer.toString(rg) +  " -rm no");
						} else {
							out.write(
									firstWord+
	   								 "navicli "+" chgrg"+" "+ Integer.toString(rg) +  " -rm no");
						}

					} else {
						if ((baseRevnoInt == 23)||(baseRevnoInt >= 26)) {
							out.write(
								"REM naviseccli  chgrg"+mambaWord+" "+ Integer.toString(rg) +  " -rm no"); 
						} else {
							out.write(
								"REM navicli  chgrg"+" "+ Integer.toString(rg) +  " -rm no"); 
						}
					}
		} else { // not directly on array config decode
					if (isOktoNdb(ndbRaidGroup)) {
						if ((baseRevnoInt == 23)||(baseRevnoInt >= 26)) {
							out.write(
	   								firstWord+
	   							"naviseccli"+" "+"-h"+" "+ipAddress+" "+"chgrg"+mambaWord+" "+ Integer.toString(rg) +  " -rm no");
						} else {
							out.write(
	   								firstWord+
	   							"navicli"+" "+"-h"+" "+ipAddress+" "+"chgrg"+" "+ Integer.toString(rg) +  " -rm no");
						}
	   			} else {
						if ((baseRevnoInt == 23)||(baseRevnoInt >= 26)) {
							out.write(
	   								"REM naviseccli"+" "+"-h"+" "+ipAddress+" "+"chgrg"+mambaWord+" "+ Integer.toString(rg) +  " -rm no");
						} else {
							out.write(
	   								"REM navicli"+" "+"-h"+" "+ipAddress+" "+"chgrg"+" "+ Integer.toString(rg) +  " -rm no");
						}
	   			}
			}
		    out.newLine();   
		    out.newLine();   		// insert blank line in the bat file
		    out.flush(); 

                 // mark the raid group complete
		    ndbRaidGroup.setComplete();
		} catch (IOException e) {	}
		
		int nextLun;
		
		// loop through all luns in the RG and process them
		for (int lll=0; lll < intLunListSize; lll++) {
			nextLun = Integer.parseInt(lunListV[lll]);
			lun = nextLun;
			ndbLun = (NdbLun) ndbLunV.get(lun);
			// If lun is a metalun lun, process it for the metalun rather than the component lun
			if (ndbLun.isMetaLunLun()) {
				// A component LUN is replaced by its metaLUN's entry, so the whole metaLUN is
				// rebuilt once; later components of the same metaLUN find it complete and add only
				// warnings.
				CapMetaLun _metalun = ndbLun.getMetaLunObject().getLun();
				int ml = _metalun.getNumber();
				ndbLun = (NdbLun) ndbLunV.get(ml);
				processLun(ndbLun);
			} else {
				// since raid group may be suspended but certain luns may be good for ndb process all luns exception: thin luns or mirrorview or sanCopy luns
				processLun(ndbLun);
			}
		}
	}// public void processRg(NdbRaidGroup ndbRaidGroup) {
	
	
	// thin luns
	public void processThinLun(NdbLun ndbLun) {
		// Writes only the not-supported notice for a thin LUN and clears ndbProceed; no commands
		// are generated. The local lun is the entry's position in ndbLunV and hides the field.
		int lun = ndbLunV.indexOf((Object) ndbLun);
		
		try {
			out.write(
	   		"REM Lun "+Integer.toString(lun)+" is a Thin Lun and currently, Non-Destructive Bind of Thin LUNs is not supported."      
	   		);   			 
	   		out.newLine();    
		    out.write(
		    	"REM The procedure for NDB'ing a lun that has MLU drivers associated with it is to follow Thin Restore/Recovery procedures provided for Thin Provisioning Feature"
		    );  
		    out.newLine();    
		    out.write(
		    	"REM For Thin Provisioning restore/recovery assistance, the contact is Alex Morgan - " + 
		    		"000-555-0100.  If unavailable, use the normal RTP escalation process."
		    );  
		    out.newLine();
		    ndbProceed = false;
		} catch (IOException e) {}
	}  // of processThinLun(NdbLun ndbLun)
	
	// MirrorView luns
	public void processMvLun(NdbLun ndbLun) {
		// Writes the mirror notice, then a commented-out chgrg for the group if none was written
		// yet, and finally the full commented-out command sequence. removeChgrgCmds marks the
		// group complete, so later plain LUNs of the group skip processLun's own chgrg line.
		int lun = ndbLunV.indexOf((Object) ndbLun);
		// mirrorViewLuns
		try {
			out.write(
	   		"REM Lun "+Integer.toString(lun)+" is part of a MirrorView session and currently, Non-Destructive Bind of MirrorView LUNs is not supported."      
	   		);   			 
	   		out.newLine();    
		    out.write(
		    	"REM The procedure for NDB'ing a lun that has layered drivers associated with it is to call RTP." + 
		    	" The RTP engineer will take care of performing the clean-up actions necessary before the NDB."
		    );  
		    out.newLine();    
		    out.write(
		    	"REM Once RTP has the layered product(s) appropriately neutralized, Sustaining or certified TS2s can " +
		    	"remove the REM's from the ndb commands, then go-ahead with the NDB."
		    );  
		    out.newLine();
		    out.write(
		    	"REM For MirrorView, the contact is Alex Morgan - 000-555-0100.  If unavailable, use the normal RTP escalation process."
		    );  		    
		    out.newLine();
		    ndbProceed = false;
		} catch (IOException e) {}

		/*
		 * Remove the chgrg commands of this RG so the mv lun is left for manual processing.
		 * Lun ordering is unpredictable. Mv lun may be processed anytime.
		*/
		removeChgrgCmds((NdbRaidGroup) ndbRaidGroupV.get(ndbLun.getLun().getRaidGroup()), (int) ndbLun.getLun().getRaidGroup());
		printNaviCmdwithRem(ndbLun); // print navicli command in the middle of all rms and chgrgs .. basically ordered after the rms and before the chgrgs
	}  // of public void processMvLun(NdbLun ndbLun) {
	
	// SanCopy
	public void processSanLun(NdbLun ndbLun) {
		// Same as the mirror case: notice, a commented-out chgrg if still pending, then the
		// commented-out sequence; ndbProceed is left unchanged here.
		int lun = ndbLunV.indexOf((Object) ndbLun);
		
		try {
			out.write(
			"REM Lun "+Integer.toString(lun)+" is part of a SanCopy session on it and currently, Non-Destructive Bind of SanCopy LUNs is not supported."
	   		);   			 
	   		out.newLine();    
		    out.write(
		    	"REM The procedure for NDB'ing a lun that has layered drivers associated with it is to call RTP." + 
		    	" The RTP engineer will take care of performing the clean-up actions necessary before the NDB."
		    );  
		    out.newLine();    
		    out.write(
		    	"REM Once RTP has the layered product(s) appropriately neutralized, Sustaining or certified TS2s can " +
		    	"remove the REM's from the ndb commands, then go-ahead with the NDB."
		    );  
		    out.newLine();    
		    out.write(
		    	"REM For SanCopy, the contact is Sam Rivera - 000-555-0101.  If unavailable, use the normal RTP escalation process."
		    );  
		    out.newLine();
		    out.newLine();
		} catch (IOException e) {}
		removeChgrgCmds((NdbRaidGroup) ndbRaidGroupV.get(ndbLun.getLun().getRaidGroup()), (int) ndbLun.getLun().getRaidGroup());
		printNaviCmdwithRem(ndbLun); // print navicli command in the middle of all rms and chgrgs .. basically ordered after the rms and before the chgrgs
	}  // of public void processSanLun(NdbLun ndbLun) {

    /**
     * Three paths. With layered applications not allowed, a notice plus commented-out commands is
     * written, as for mirrors. Allowed on the array, only a notice is written. Allowed off the
     * array, real clone commands surround a rebind: a source LUN has each clone removed and its
     * group destroyed before printNaviCmd, followed by commented-out recreate and add-clone lines,
     * while a clone LUN only has itself removed and re-added. Off-array clone lines use -address,
     * and on revisions other than 23 or 26 and up they use the Java CLI jar.
     */
    public void processCloneLun( NdbLun ndbLun )
    {
        String cgname;
        int water = 0;
        int sourceLun = -1;
        int index = ndbLunV.indexOf(ndbLun);

        if(layeredAppsareAllowed == true)
        {
            if(onArray == true)
            {
                try
                {
                    out.write("REM Lun " + Integer.toString(index) +" "+ "has a  clone session on it and currently, Non-Destructive Bind of Clone LUNs must be performed on host.");
                    out.newLine();
                    ndbProceed = false;
                } catch (IOException ex) {}
            }
            else // for an off-array run, allow NDB of clone LUNs
            {
                // Marked bound before any output, so the flag is set even if this LUN belongs to
                // no clone group.
                ndbLun.setBound();
                Vector cloneGrps = cap.getCapSnapClone().getCapCloneGroups();
                for (int i = 0; i < cloneGrps.size(); i++)
                {
                    CapCloneGroup cloneGroup = (CapCloneGroup)cloneGrps.get(i);
                    if(cloneGroup != null)
                    {
                        try
                        {
                            sourceLun = Integer.valueOf(cloneGroup.getSources()).intValue();
                            // Source and clone numbers are parsed from text and compared with this
                            // LUN's position; group names are written in quotes.
                            if(sourceLun == index)
                            {
                                cgname = (cloneGroup.getName());
                                Vector cloneV = cloneGroup.getCapClones();
                                for(int j = 0; j < cloneV.size(); j++)
                                {
                                    CapClone cap_clone = (CapClone)cloneV.get(j);
                                    if(cap_clone != null)
                                    {
                                        String cloneL = (cap_clone.getCloneLUNs());
                                        water = Integer.valueOf(cloneL).intValue();

                                        if (baseRevnoInt == 23 || baseRevnoInt >= 26) {
                                            out.write("naviseccli " + " -address " +  ipAddress + " " + "snapview -removeclone -name" + " " + "\"" + cgname  + "\"  " + "-luns" + " " +  cloneL);
                                        } else {
                                            out.write("java -jar navicli.jar " + " -address " +  ipAddress + " " + "snapview -removeclone -name" + " " + "\"" + cgname  + "\"  " + "-luns" + " " +  cloneL);
                                        }

                                        out.newLine();
                                        out.newLine();
                                    }
                                }

                                if (baseRevnoInt == 23 || baseRevnoInt >= 26) {
                                    out.write("naviseccli " +  "-address " + ipAddress  + " " + "snapview -destroyclonegroup -name" +  " \"" + cgname + "\"");
                                } else {
                                    out.write("java -jar navicli.jar " +  "-address " + ipAddress  + " " + "snapview -destroyclonegroup -name" +  " \"" + cgname + "\"");
                                }

                                out.newLine();
                                out.newLine();
                                printNaviCmd(ndbLun);

                                if (baseRevnoInt == 23 || baseRevnoInt >= 26) {
                                    out.write("REM naviseccli " +  "-address " + ipAddress +  " " + "snapview -createclonegroup -name" +  " \"" + cgname   + " \"" + "-luns" + " " + cloneGroup.getSources());
                                } else {
                                    out.write("REM java -jar navicli.jar " +  "-address " + ipAddress +  " " + "snapview -createclonegroup -name" +  " \"" + cgname   + " \"" + "-luns" + " " + cloneGroup.getSources());
                                }
                                out.newLine();
                                out.newLine();

                                for(int j = 0; j < cloneV.size(); j++)
                                {
                                    CapClone cap_clone = (CapClone)cloneV.get(j);
                                    if(cap_clone != null)
                                    {
                                        String cloneL = (cap_clone.getCloneLUNs());
                                        water = Integer.valueOf(cloneL).intValue();

                                        if (baseRevnoInt == 23 || baseRevnoInt >= 26) {
                                            out.write("REM naviseccli " + "-address " +  ipAddress + " " + "snapview -addclone -name" + " \"" + cgname  + " \"" + "-luns" + " " +  cloneL);
                                        } else {
                                            out.write("REM java -jar navicli.jar " + "-address " +  ipAddress + " " + "snapview -addclone -name" + " \"" + cgname  + " \"" + "-luns" + " " +  cloneL);
                                        }

                                        out.newLine();
                                        out.newLine();
                                    }
                                }
                            }else
                            {
                                cgname = (cloneGroup.getName());
                                Vector cloneV = cloneGroup.getCapClones();
                                for(int j = 0; j < cloneV.size(); j++)
                                {
                                    CapClone cap_clone = (CapClone)cloneV.get(j);
                                    if(cap_clone != null)
                                    {
                                        String cloneL = (cap_clone.getCloneLUNs());
                                        water = Integer.valueOf(cloneL).intValue();
                                        if(water == index)
                                        {
                                            if (baseRevnoInt == 23 || baseRevnoInt >= 26) {
                                                out.write(" naviseccli " + "-address " +  ipAddress + " " + "snapview -removeclone -name" + " \"" + cgname + " \"" + "-luns" + " " +  cloneL);
                                            } else {
                                                out.write(" java -jar navicli.jar " + "-address " +  ipAddress + " " + "snapview -removeclone -name" + " \"" + cgname + " \"" + "-luns" + " " +  cloneL);
                                            }

                                            out.newLine();
                                            out.newLine();
                                            printNaviCmd(ndbLun);

                                            if (baseRevnoInt == 23 || baseRevnoInt >= 26) {
                                                out.write("REM naviseccli " + "-address " +  ipAddress + " " + "snapview -addclone -name" + " \"" + cgname + " \"" + "-luns" + " " +  cloneL);
                                            } else {
                                                out.write("REM java -jar navicli.jar " + "-address " +  ipAddress + " " + "snapview -addclone -name" + " \"" + cgname + " \"" + "-luns" + " " +  cloneL);
                                            }

                                            out.newLine();
                                            out.newLine();
                                        }
                                    }
                                }
                            }
                        }catch (IOException ex) {}
                    }

                }
            }
        }
        else
        {
            try
            {
                out.write("REM Lun " + Integer.toString(index) +" "+  "has a clone session on it and currently, Non-Destructive Bind of Clone LUNs is not supported.");
                out.newLine();
                out.write("REM The procedure for NDB'ing a lun that has layered drivers associated with it is to call RTP. The RTP engineer will take care of performing the clean-up actions necessary before the NDB.");
                out.newLine();
                out.write("REM Once RTP has the layered product(s) appropriately neutralized, Sustaining or certified TS2s can remove the REM's from the ndb commands, then go-ahead with the NDB.");
                out.newLine();
                out.write("REM For Clones, the contact is Jordan Reed - 555-555-0101.  If unavailable, use the normal RTP escalation process.");
                out.newLine();
            } catch (IOException ex){}

            int raidG = ndbLun.getLun().getRaidGroup(); // find group
            NdbRaidGroup lunRGrp = (NdbRaidGroup)ndbRaidGroupV.get(raidG);
            removeChgrgCmds(lunRGrp, raidG);
            printNaviCmdwithRem(ndbLun);
        }
    }

    // method to generate NDB commands in light of a lun having a snap session on it
    public void processSnapLun(NdbLun ndbLun)
    {
        // With layered applications allowed, each SP's snapshot LUNs that target this LUN get
        // commented-out stop-session lines for every session listing this LUN's name, a
        // commented-out remove-snapshot line and a printNaviCmd sequence, and a notice follows.
        // Otherwise only the notice is written. In both cases the group's pending chgrg is
        // commented out and a fully commented-out sequence is added.
        int index = ndbLunV.indexOf(ndbLun);

        if(layeredAppsareAllowed == true)
        {
            CapSp spA = cap.getSpA();
            CapSnap snapdata = spA.getSnapdata();

            Vector snapLunV = snapdata.getSnapLuns();

            for (int i = 0; i < snapLunV.size(); i++)
            {
                CapSnapLun sLun = (CapSnapLun) snapLunV.get(i);
                // Targets are compared as text with this LUN's position, so 5 matches "5" but not
                // "05".
                if ( (sLun != null) && (sLun.getTargeLun().equals(Integer.toString(index))) )
                {
                    try
                    {
                        Vector sessionV = snapdata.getSessions();
                        for ( int j = 0; j < sessionV.size(); j++)
                        {
                            CapSnapSessions snapSession = (CapSnapSessions) sessionV.get(j);
                            if (snapSession != null)
                            {
                                Vector targLunV = snapSession.getTargetLuns();
                                for ( int k = 0; k < targLunV.size(); k++)
                                {
                                    // Session targets are LUN names, not numbers, so they are
                                    // compared with the report LUN's name.
                                    if( (targLunV.get(k) != null) && (targLunV.get(k).equals(ndbLun.getLun().getName())) )
                                    {
                                        if ( baseRevnoInt == 23 || baseRevnoInt >= 26)
                                        {
                                            out.write("REM naviseccli snapview -stopsession  " + snapSession.getName());
                                        }
                                        else
                                        {
                                            out.write("REM navicli snapview -stopsession  " + snapSession.getName());
                                        }

                                        out.newLine();
                                        out.newLine();

                                      }
                                    }
                                }
                            }

                            if ( baseRevnoInt == 23 || baseRevnoInt >= 26)
                            {
                                out.write("REM naviseccli snapview -rmsnapshot  " + sLun.getName());
                            }
                            else
                            {
                                out.write("REM navicli snapview -rmsnapshot  " + sLun.getName());
                            }

                            out.newLine();
                            out.newLine();
                            printNaviCmd(ndbLun);

                        } catch(IOException ex){}
                    }
            }

            CapSp spB = cap.getSpB();
            CapSnap snapdataB = spB.getSnapdata();
            spB.getAsyncMirrors();
            snapdataB.getSnapViewCacheData();
            Vector snapLunVB = snapdataB.getSnapLuns();
            for (int i = 0; i < snapLunVB.size(); i++)
            {
                CapSnapLun sLun = (CapSnapLun) snapLunVB.get(i);
                if ( (sLun != null) && (sLun.getTargeLun().equals(Integer.toString(index))) )
                {
                    try
                    {
                        Vector sessionV = snapdataB.getSessions();
                        for ( int j = 0; j < sessionV.size(); j++)
                        {
                            CapSnapSessions snapSession = (CapSnapSessions) sessionV.get(j);
                            if (snapSession != null)
                            {
                                Vector targLunV = snapSession.getTargetLuns();
                                for ( int k = 0; k < targLunV.size(); k++)
                                {
                                    if( (targLunV.get(k) != null) && (targLunV.get(k).equals(ndbLun.getLun().getName())) )
                                    {
                                        if ( baseRevnoInt == 23 || baseRevnoInt >= 26)
                                        {
                                            out.write("REM naviseccli snapview -stopsession  " + snapSession.getName());
                                        }
                                        else
                                        {
                                            out.write("REM navicli snapview -stopsession  " + snapSession.getName());
                                        }

                                        out.newLine();
                                        out.newLine();

                                      }
                                    }
                                }
                            }

                            if ( baseRevnoInt == 23 || baseRevnoInt >= 26)
                            {
                                out.write("REM naviseccli snapview -rmsnapshot  " + sLun.getName());
                            }
                            else
                            {
                                out.write("REM navicli snapview -rmsnapshot  " + sLun.getName());
                            }

                            out.newLine();
                            out.newLine();
                            printNaviCmd(ndbLun);

                        } catch(IOException ex){}
                    }
            }

            try {
                out.newLine();
                out.write("REM Lun " + Integer.toString(index) +" "+ "has a snap session and NDB can not be processed.");
                out.newLine();
                out.write("REM The procedure for NDB'ing a lun that has layered drivers associated with it is to call RTP. The RTP engineer will take care of performing the clean-up actions necessary before the NDB.");
                out.newLine();
                out.write("REM Once RTP has the layered product(s) appropriately neutralized, Sustaining or certified TS2s can remove the REM's from the ndb commands, then go-ahead with the NDB.");
                out.newLine();
                out.write("REM For SnapView, the contact is Casey Lane - 555-555-0102.  If unavailable, use the normal RTP escalation process.");
                out.newLine();
                out.newLine();
            } catch (IOException ex) {}
        }
        else
        {
            try
            {
                out.write("REM Lun " + Integer.toString(index) +" "+  "is part of a SnapView session and currently, Non-Destructive Binds of SnapView LUNs is not supported.");
                out.newLine();
                out.write("REM The procedure for NDB'ing a lun that has layered drivers associated with it is to call RTP. The RTP engineer will take care of performing the clean-up actions necessary before the NDB.");
                out.newLine();
                out.write("REM Once RTP has the layered product(s) appropriately neutralized, Sustaining or certified TS2s can remove the REM's from the ndb commands, then go-ahead with the NDB.");
                out.newLine();
                out.write("REM For SnapView, the contact is Casey Lane - 555-555-0102.  If unavailable, use the normal RTP escalation process.");
                out.newLine();
                ndbProceed = false;
            } catch (IOException ex){}
        }

        int raidG = ndbLun.getLun().getRaidGroup(); // find group
        NdbRaidGroup lunRGrp = (NdbRaidGroup)ndbRaidGroupV.get(raidG);
        removeChgrgCmds(lunRGrp, raidG);
        printNaviCmdwithRem(ndbLun);
    }

	/**
	 * Rebuilds a whole metaLUN. It runs the offset, health, RAID 6 and bind-offset checks that may
	 * set firstWord, writes the CIMOM guard once on older on-array revisions, and writes createrg
	 * and chgrg for the components' groups. It then removes the metaLUN's host mappings, destroys
	 * it, and rebinds the base LUN under the metaLUN's number and the other components under their
	 * own. Finally it recreates the metaLUN, restores the mappings, and marks the metaLUN, its
	 * entry and all component entries complete.
	 */
	public void processMetaLun(NdbMetaLun my_metalun)
	 {
			
			// Process the MetaLun

			// Unbind the disks from the Metalun

			// Write destroy metalun cmds.
			int metLunID=-1;

			checkAndPrintAllLunsinMetalunforAddrOffset(my_metalun);

			checkAllLunsinMetalunBrkOrDeg(my_metalun);

			
			metLunID = my_metalun.getLun().getNumber();
			
			// Get the first component of the metalun.
			Vector ndb_metalun_components = my_metalun.getLun().getComponents();
			// The first LUN of the first component is the base; it is rebound under the metaLUN's
			// number and skipped in the component loop further down. An empty component list, or
			// an empty first component, throws here.
			CapMetaLunComponent my_component = (CapMetaLunComponent) ndb_metalun_components.get(0);
			CapMetaLunComponent my_componentForCheck = (CapMetaLunComponent) ndb_metalun_components.get(0);

			Vector ndb_metalun_luns = my_component.getLuns();
			CapMetalunLun my_metalun_lun = (CapMetalunLun) ndb_metalun_luns.get(0);
			NdbLun my_lun = (NdbLun) ndbLunV.get(my_metalun_lun.getNumber());

			int tmp = my_metalun_lun.getNumber();
			CapLun firstMetalunLun = my_lun.getLun();
			
			// Check to see if bind cmds are disaggregated.
			// If yes, then print commands under REM's.
			 /* Check if any doubly failed RAID 6 LUNs exist in Metalun */
            for (int a = 0; a < ndb_metalun_luns.size(); a++){
             
              CapMetalunLun ndb_metalun_lun = (CapMetalunLun) ndb_metalun_luns.get(a);
              NdbLun ndb_lun = (NdbLun) ndbLunV.get(ndb_metalun_lun.getNumber());
              // Only the first component's LUNs are checked here; the first bind-offset failure
              // sets firstWord and ends the loop.
              checkLunforRaidSix(ndb_lun);
             
              // If NDB bind offset check goes wrong, do not destroy metalun
              if(!checkNDBBindOffsetModulo(ndb_lun))
                {
                  firstWord = "REM ";
                  a=ndb_metalun_luns.size(); /* Break Off */
                }
            }
            /* End check */
		try {
			if(onArray)
				if (!exitFlag) {
					// Older revisions run metaLUN commands through the CIMOM tool, so the script
					// first jumps to :END when the CIMOM variable is unset or the tool is missing;
					// processOptions writes that label at the end. exitFlag keeps this header to
					// one per script.
					if (baseRevnoInt!= 23 && baseRevnoInt < 26){
					out.write("@IF NOT DEFINED NAVISPHERE_CIMOM GOTO END");
					out.newLine();
					out.write("@IF NOT EXIST %NAVISPHERE_CIMOM%\\NAviCimCli.exe GOTO END");
					out.newLine();
					out.write(":begin");
					out.newLine();
					out.write("@set NDBSTATUS=\"yes\"");
					out.newLine();
					out.newLine();
					exitFlag = true;
					exitCount = 1;
				    }
				}

			// Group setup for every component is written before the host mappings are removed and
			// the metaLUN destroyed.
			printRgCmdsMetalun(my_metalun);

			
			Vector sgV = my_metalun.getStorageGroups();
			Vector hluV = my_metalun.getHluV();
			
			int i = 0;
			
			while (i < sgV.size()) {
			 
			  // Storage group names and HLUs are parallel vectors; a null name skips that slot,
			  // and -o is appended to each line.
			  if (sgV.get(i) != null) {
			    if (onArray) {
			      if (baseRevnoInt != 23 && baseRevnoInt <  26) {
		        out.write(firstWord + "navicli  storagegroup -removehlu  -gname \"" + sgV.get(i) + "\" -hlu" + " " + hluV.get(i));
			    }
		        else {
			          out.write(firstWord + "naviseccli  storagegroup -removehlu  -gname \"" + sgV.get(i) + "\" -hlu" + " " + hluV.get(i));
			        }
                } 
			    else {
                  if (baseRevnoInt != 23 && baseRevnoInt < 26) {
		            out.write(firstWord + "navicli -h" + " " + ipAddress + " " + "storagegroup -removehlu  -gname \"" + sgV.get(i) + "\" -hlu" + " " + hluV.get(i));
			    }
                  else {
                    out.write(firstWord + "naviseccli -h" + " " + ipAddress + " " + "storagegroup -removehlu  -gname \"" + sgV.get(i) + "\" -hlu" + " " + hluV.get(i));
                  }
                }
			    out.write(" -o");
                
			    out.newLine();
			    out.newLine();
			  }  // end of if allowed to add LU to SG
			  i++;
			}  // end while processing all hlu to storage group assignments


			/* Process the first lun in the metalun */
			if (firstMetalunLun != null) {
                /* Check if any Degraded LUNs exist in Metalun */
                checkMetalunLunforNdb(my_lun);
                /* End Check */
                
                /* destroy metalun */

                if (onArray) {
				    // The metaLUN is destroyed before its LUNs are rebound. On the array, older
				    // revisions use the CIMOM tool; off the array, they use the Java CLI jar with
				    // -user and -password.
				    if (baseRevnoInt != 23 && baseRevnoInt < 26) {
                out.write(firstWord + cimomPath + "\\NaviCIMCli.exe  " + " " + "metalun" + " " + "-destroy  -metalun" + " " + Integer.toString(metLunID));
			}
                    else {
                      out.write(firstWord + "naviseccli " + " " + "metalun" + " " + "-destroy  -metalun" + " " + Integer.toString(metLunID));
                    }
                }
				else {
				  if (baseRevnoInt != 23 && baseRevnoInt < 26) {
                out.write(firstWord + "java -jar navicli.jar -address"  + " " + ipAddress + " " + "-user " + metaLunPassword + " " + "-password" + " " + metaLunPassword + " " + "metalun" + " " + "-destroy  -metalun" + " " + Integer.toString(metLunID));
                  }
                else {
			      out.write(firstWord + "naviseccli -address" + " " + ipAddress + " " + "metalun" + " " + "-destroy  -metalun" + " " + Integer.toString(metLunID));
			    }
				}
                    
                out.write(" -o");
                out.newLine();
                out.newLine();
			
			   /* unbind the LUNs associated with this metalun
                 * set the rem bit if we're doing rem cmds
                 */
				
				boolean bremcmd = false;
				if (firstWord.compareToIgnoreCase("REM ") == 0)
				  bremcmd = true;

				// The base LUN is bound under the metaLUN's number with -sp, then marked sniffed
				// and first-in-metaLUN, so the cleanup and verify passes leave it out.
				issueBindCommands(bremcmd, my_lun, Integer.toString(metLunID),true);
				
				out.newLine();
				out.newLine();
				
				/* Need to set the sniffed bit in all metalun luns */
				my_lun.setSniffed();

				/* Need to set the first metalun lun bit */
				my_lun.setFirstLuninMetalun();
				
				((NdbLun) ndbLunV.get(metLunID)).setBound();
				
				my_lun.setBound();
				
			}
			
            
            /* Process the remaining metalun component luns */
                
            for (int i2 = 0; i2 < ndb_metalun_components.size(); i2++) {
                CapMetaLunComponent c_i2 = (CapMetaLunComponent) ndb_metalun_components.get(i2);
                Vector ndb_c_i2_luns = c_i2.getLuns();

                for (int i3 = 0; i3 < ndb_c_i2_luns.size(); i3++) {
				CapMetalunLun lun_i3 = (CapMetalunLun) ndb_c_i2_luns.get(i3);
                int lunNo = lun_i3.getNumber();

                NdbLun ndb_metalun_my_lun = (NdbLun) ndbLunV.get(lun_i3.getNumber());
                CapLun bind = ndb_metalun_my_lun.getLun();
                // We do not unbind first / base luns in metalun
                if (bind != null && bind != firstMetalunLun) {
                  /* Check if any Degraded LUNs exist in Metalun */
                  checkMetalunLunforNdb(ndb_metalun_my_lun);
                  /* End Check */
                  
                  /* setting rem var if we're doing rem cmds */
                  
                  boolean remLunCmd = false;
  				if (firstWord.compareToIgnoreCase("REM ") == 0)
  				  remLunCmd = true;
                    
                    /* unbind the LUNs associated with this metalun
                     * set the rem bit if we're doing rem cmds
                     */
				  issueBindCommands(remLunCmd, ndb_metalun_my_lun, Integer.toString(lunNo),false);
				  out.newLine();
				  out.newLine();
                  ndb_metalun_my_lun.setBound();
                }
			}
        }
		}
		catch (IOException e) {
		}

		/* Print the cleanup commands for the metalun */

		printCleanupcmdsforMetalun();

		/* issue createmetalun command */
		
		// check to see if the first component is composed of only one lun

		if ((my_componentForCheck.getLuns()).size() == 1) {
		  if (!my_metalun.checkSingleLunFirstComponent()) {
			my_metalun.setSingleLunFirstComponent();     
		  }
            
          /*
           * Create the metalun
           */
		  createMetaLun1(my_metalun);
		}
        else {
          
          /*
           * Create this metalun
           */
          createMetalun(my_metalun);
        }

		// attach sg
		try { 
		  Vector sgV = my_metalun.getStorageGroups();
		  Vector hluV = my_metalun.getHluV();
		  Vector aluV = my_metalun.getAluV();

		  int i = 0;
		  
		  while (i < sgV.size()) {
			
			if (sgV.get(i) != null) {
			  if (onArray) {
			    if (baseRevnoInt != 23 && baseRevnoInt < 26) {
			  out.write(firstWord + "navicli  storagegroup -addhlu  -gname \"" + sgV.get(i) + "\" -hlu" + " " + hluV.get(i) + " " + "-alu" + " " + aluV.get(i));
			    }
                  else {
			    out.write(firstWord + "naviseccli  storagegroup -addhlu  -gname \"" + sgV.get(i) + "\" -hlu" + " " + hluV.get(i) + " " + "-alu" + " " + aluV.get(i));
                  }
			}
                else {
			    if (baseRevnoInt != 23 && baseRevnoInt < 26) {
			  out.write(firstWord + "navicli -h" + " " + ipAddress + " " + "storagegroup -addhlu  -gname \"" + sgV.get(i) + "\"  -hlu" + " " + hluV.get(i) + " " + "-alu" + " " + aluV.get(i));
                  }
                  else {
                  out.write(firstWord + "naviseccli -h" + " " + ipAddress + " " + "storagegroup -addhlu  -gname \"" + sgV.get(i) + "\"  -hlu" + " " + hluV.get(i) + " " + "-alu" + " " + aluV.get(i));
                }
                }
				out.newLine();
				out.newLine();
			}
			i++;
		  }	 // end while processing all hlu to storage group assignments
		}
		catch (IOException e) {
		}

		
        
		// if we succeeded this far, we need to mark that this metalun has been processed
		// marking done would require work in all of the underlying luns
		
		my_metalun.setComplete();
		
		metLunID = -1;
		metLunID = my_metalun.getLun().getNumber();	
		
		// Marking the metaLUN's own entry and every component entry complete keeps processAll and
		// processRg from writing them again.
		NdbLun nxt_lun = (NdbLun) ndbLunV.get(metLunID);
		
		nxt_lun.setComplete();
		
		for (int i = 0; i < ndb_metalun_components.size(); i++) {
			ndb_metalun_luns = ((CapMetaLunComponent) ndb_metalun_components.get(i)).getLuns();
			for (int j = 0; j < ndb_metalun_luns.size(); j++) {	
				int lunid = (  (CapMetalunLun) ndb_metalun_luns.get(j)).getNumber();
				nxt_lun = (NdbLun) ndbLunV.get(lunid);
				nxt_lun.setComplete();
			}
		}

	}
	
    /*********************************************************************************
    * Function:
    * 	createMetaLun1
    * Parameters:
    * 	my_metalun - the metalun to recreate
    * Return Values:
    * 	None
    * 	
    **********************************************************************************/
    public void createMetaLun1(NdbMetaLun my_metalun) {

		// Recreates a metaLUN whose first component is a single LUN. With one component, the base
		// is expanded by the total capacity. With more, it adds the second component's LUNs, with
		// the -sq bc -cap switch when the first two components hold the total, then hands the
		// third component onward to processRemNdb. -bindoffset and -forcebindoffset are added from
		// base 16 whenever the report's bind offset is nonzero.
		int metLunID = -1;
        metLunID = my_metalun.getLun().getNumber();

		// The characters at index 3 and 4 of flareRevno must be digits, or this throws before any
		// output.
		int marlinNo = Integer.parseInt(flareRevno.substring(3,5));
		
        // get the first component

        CapMetaLun navi_metalun = my_metalun.getLun();
        Vector ndb_metalun_components = navi_metalun.getComponents();
        CapMetaLunComponent my_component = (CapMetaLunComponent) ndb_metalun_components.get(0);
        Vector ndb_metalun_luns = my_component.getLuns();

        /*
         * Single component: expand with the total capacity only,
         * otherwise add the LUNs of the second component
         */

        if (( (CapMetaLun) navi_metalun).getComponents().size() == 1) {
                try {
					String cap = "";
					String total = ((CapMetaLun) navi_metalun).getTotalCapacity();
					// Takes the text before the '/' in the total capacity, so "2048/1" gives
					// "2048"; with no '/', cap stays empty.
					for (int navi_metalun_index = 0; navi_metalun_index < total.length(); navi_metalun_index++) 
					{
						if (total.charAt(navi_metalun_index) == '/') {
							cap = cap + total.substring(0, navi_metalun_index);
						}
					}
                    if (onArray) {
						if (baseRevnoInt >= 16 &&  navi_metalun.getBindOffset() != 0)
						{
						  if (baseRevnoInt != 23 && baseRevnoInt < 26) {
			    out.write(firstWord + cimomPath + "\\NaviCIMCli.exe "+ " " + "metalun -expand -base" + " " + Integer.toString(metLunID)  + " " + "-elszm" + " " + Integer.toString(navi_metalun.getSizeMultiplier()) + " " + "-type C " + " " + "-sq bc -cap" + " " + cap +
									" " + "-bindoffset" + " " + Integer.toString(navi_metalun.getBindOffset()) + " " + "-forcebindoffset");			
						}
				  else {
				    out.write(firstWord + " naviseccli " + " " + "metalun" + mambaWord + " -expand -base" + " " + Integer.toString(metLunID)  + " " + "-elszm" + " " + Integer.toString(navi_metalun.getSizeMultiplier()) + " " + "-type C " + " " + "-sq bc -cap" + " " + cap +
						    " " + "-bindoffset" + " " + Integer.toString(navi_metalun.getBindOffset()) + " " + "-forcebindoffset");
				  }
				}
						else {     
						  if (baseRevnoInt != 23 && baseRevnoInt < 26) {
					out.write(firstWord + cimomPath + "\\NaviCIMCli.exe "+ " " + "metalun -expand -base" + " " + Integer.toString(metLunID)  + " " + "-elszm" + " " + Integer.toString(navi_metalun.getSizeMultiplier()) + " " + "-type C " + " " + "-sq bc -cap" + " " + cap);
                }
				        else {
				          out.write(firstWord + "naviseccli " + " " + "metalun" + mambaWord + " -expand -base" + " " + Integer.toString(metLunID)  + " " + "-elszm" + " " + Integer.toString(navi_metalun.getSizeMultiplier()) + " " + "-type C " + " " + "-sq bc -cap" + " " + cap);
                      }
                    }
				}
				else {
                    if (baseRevnoInt >= 16 &&  navi_metalun.getBindOffset() != 0)
					{
                      if (baseRevnoInt != 23 && baseRevnoInt < 26) {
				out.write(firstWord + "java -jar navicli.jar -address"  + " " + ipAddress + " " + "metalun -expand -base" + " " + Integer.toString(metLunID)  + " " + "-elszm" + " " + Integer.toString(navi_metalun.getSizeMultiplier()) + " " + "-type C " + " " + "-sq bc -cap" + " " + cap +
							" " + "-bindoffset" + " " + Integer.toString(navi_metalun.getBindOffset()) + " " + "-forcebindoffset");			
                    }
                    else {
                    out.write(firstWord + "naviseccli -address"  + " " + ipAddress + " " + "metalun" + mambaWord + " -expand -base" + " " + Integer.toString(metLunID)  + " " + "-elszm" + " " + Integer.toString(navi_metalun.getSizeMultiplier()) + " " + "-type C " + " " + "-sq bc -cap" + " " + cap +
							" " + "-bindoffset" + " " + Integer.toString(navi_metalun.getBindOffset()) + " " + "-forcebindoffset");			
                 }
				}
					else {
                     if (baseRevnoInt != 23 && baseRevnoInt < 26) {
                        out.write(firstWord +
                                  "java -jar navicli.jar -address" +
                                  " " + ipAddress + " " + "metalun" +
                                  " -expand -base" + " " +
                                  Integer.toString(metLunID) + " " +
                                  "-elszm" + " " +
                                  Integer.toString(navi_metalun.
                                          getSizeMultiplier()) + " " +
                                  "-type C " + " " +
                                  "-sq bc -cap" + " " +
                                  cap);
                    }
                     else {
                      out.write(firstWord +
                                "naviseccli -address" +
                                " " + ipAddress + " " + "metalun" + mambaWord +
                                " -expand -base" + " " +
                                Integer.toString(metLunID) + " " +
                                "-elszm" + " " +
                                Integer.toString(navi_metalun.
                                        getSizeMultiplier()) + " " +
                                "-type C " + " " +
                                "-sq bc -cap" + " " +
                                cap);
                      }
                }
				}
                   out.write(" -o");
				out.newLine();
				out.newLine();
				out.flush();
				} catch (IOException e) {
				}
			}
			else {
			
			// gather the LUNs of the second component
			CapMetaLunComponent metalun_component_2nd = (CapMetaLunComponent) ndb_metalun_components.get(1);
			
			Vector sld_metalun_2nd_component_luns = metalun_component_2nd.getLuns();
			
			long metalun1ComponentCap=0;
			long metalun2ComponentCap=0;
			
			metalun1ComponentCap = returnMetalunComponentCapacity(my_component);
			metalun2ComponentCap = returnMetalunComponentCapacity(metalun_component_2nd);

            // LUN numbers of the second component, space separated with a leading space, as in "
            // 12 13 ".
            String lus = " ";
			
			for (int icomp = 0; icomp < sld_metalun_2nd_component_luns.size(); icomp++) {
			CapMetalunLun sld_lun = (CapMetalunLun) sld_metalun_2nd_component_luns.get(icomp);
            if (sld_lun != null) {
				lus = lus + Integer.toString(sld_lun.getNumber()) + " ";
            }
			}
			
			String opt_switch2 = "";
			String cap1 = "";

			// use -sq (striping query) when the first two components can hold the total capacity
			String total = ((CapMetaLun) navi_metalun).getTotalCapacity();
			for (int navi_metalun_index = 0; navi_metalun_index < total.length(); navi_metalun_index++) 
			{
			
				if (total.charAt(navi_metalun_index) == '/') {
					cap1 = cap1 + total.substring(0, navi_metalun_index);
				}
			}

			// An empty capacity string throws from parseLong here, outside the IOException
			// handler.
			long t1 = Long.parseLong(cap1);
			long t2 = metalun1ComponentCap + metalun2ComponentCap;
			

			// For example, components of 600 and 400 against a total of 1000 add -sq bc -cap 1000,
			// while 600 and 300 leave the switch out.
			if ( t2 >= t1) {
				opt_switch2 = "-sq bc -cap " + cap1 + " ";
			}
			else
				opt_switch2 = " ";
			

			try {
				if (onArray) {
				  if (baseRevnoInt >= 16 &&  navi_metalun.getBindOffset()!= 0) {
				    if (baseRevnoInt != 23 && baseRevnoInt < 26) {
				out.write(firstWord + cimomPath + "\\NaviCIMCli.exe" + " " + "metalun -expand -base" + " " + Integer.toString(metLunID) + " " + "-lus" + lus + "-elszm" + " " + Integer.toString(navi_metalun.getSizeMultiplier()) + " " + "-type C " + " " + opt_switch2 + "-bindoffset" + " " + Integer.toString(navi_metalun.getBindOffset()) + " " + "-forcebindoffset");
			}
                    else {
				  out.write(firstWord + "naviseccli " + " " + "metalun" + mambaWord + " -expand -base" + " " + Integer.toString(metLunID) + " " + "-lus" + lus + "-elszm" + " " + Integer.toString(navi_metalun.getSizeMultiplier()) + " " + "-type C " + " " + opt_switch2 + "-bindoffset" + " " + Integer.toString(navi_metalun.getBindOffset()) + " " + "-forcebindoffset");
				}
                }
				  else {
                        if (baseRevnoInt != 23 && baseRevnoInt < 26) {
                out.write(firstWord + cimomPath + "\\NaviCIMCli.exe" + " " + "metalun -expand -base" + " " + Integer.toString(metLunID) + " " + "-lus" + lus + "-elszm" + " " + Integer.toString(navi_metalun.getSizeMultiplier()) + " " + "-type C " + " " + opt_switch2);
						}
                  else {
                    out.write(firstWord + "naviseccli " + " " + "metalun" + mambaWord + " -expand -base" + " " + Integer.toString(metLunID) + " " + "-lus" + lus + "-elszm" + " " + Integer.toString(navi_metalun.getSizeMultiplier()) + " " + "-type C " + " " + opt_switch2);
						}
                }
				
                }
				else {
                  if (baseRevnoInt>= 16 &&  navi_metalun.getBindOffset() != 0) {
					
                    if (baseRevnoInt != 23 && baseRevnoInt < 26) {
				out.write(firstWord + "java -jar navicli.jar -address"  + " " + ipAddress + " " + "metalun -expand -base" + " " + Integer.toString(metLunID) + " " + "-lus" + lus + "-elszm" + " " + Integer.toString(navi_metalun.getSizeMultiplier()) + " " + "-type C " + " " + opt_switch2 + "-bindoffset" + " " + Integer.toString(navi_metalun.getBindOffset()) + " " + "-forcebindoffset");
						}
                else {
                        out.write(firstWord + "naviseccli -address"  + " " + ipAddress + " " + "metalun" + mambaWord + " -expand -base" + " " + Integer.toString(metLunID) + " " + "-lus" + lus + "-elszm" + " " + Integer.toString(navi_metalun.getSizeMultiplier()) + " " + "-type C " + " " + opt_switch2 + "-bindoffset" + " " + Integer.toString(navi_metalun.getBindOffset()) + " " + "-forcebindoffset");
                      }
				}
                else {
		       if (baseRevnoInt != 23 && baseRevnoInt < 26) {
                    out.write(firstWord +
                              "java -jar navicli.jar -address" +
                              " " + ipAddress + " " + "-user " + metaLunPassword + " " + "-password"+ " " + metaLunPassword + " " + "metalun -expand -base" +
                              " " + Integer.toString(metLunID) +
                              " " + "-lus" + lus + "-elszm" + " " +
                              Integer.toString(navi_metalun.
                                               getSizeMultiplier()) + " " +
                              "-type C " + " " + opt_switch2);
					}
                 else {
                    out.write(firstWord + "naviseccli -address" + " " + ipAddress + " "  + "metalun" + mambaWord + " -expand -base" + " " + Integer.toString(metLunID) + " " + "-lus" + lus + "-elszm" + " " + Integer.toString(navi_metalun.getSizeMultiplier()) + " " + "-type C " + " " + opt_switch2);
                     }
				}
}
out.write(" -o");
				out.newLine();
				out.newLine();
				out.flush();
			} catch (IOException e) {}


		}


    	// Components beyond the second are added by processRemNdb, one expand command each.
    	if (navi_metalun.getComponents().size() > 2) {
           processRemNdb(my_metalun);
     	}
    }                              

    /**
     * Recreates a metaLUN whose first component has several LUNs. The base is expanded with the
     * other first-component LUNs as -type S with -preservedata 0, adding -sq bc -cap only when the
     * first component alone holds the total capacity; processRemNdb1 then adds each later
     * component. It overwrites the lun field with the metaLUN's position in ndbMetaLunV.
     */
    public void createMetalun(NdbMetaLun ml) 
    {
        lun = ndbMetaLunV.indexOf(ml);
        // throws if the FLARE revision string is malformed
        Integer.parseInt(flareRevno.substring(3,5));
        NdbMetaLun ndbMetaLun = ml;
        CapMetaLun mC = ndbMetaLun.getLun();
        Vector comps = mC.getComponents();
        CapMetaLunComponent comp0 = (CapMetaLunComponent)comps.get(0);
        long lun0ToUseGBs = 0;
        long comp0GB = returnMetalunComponentCapacity(comp0);
        Vector lucz = comp0.getLuns();
        CapMetalunLun  mlmli =  (CapMetalunLun)lucz.get(0);
        int lun0e = mlmli.getNumber();
        NdbLun ndbtLun0 = (NdbLun)ndbLunV.get(lun0e);
        CapLun tLun0 = ndbtLun0.getLun();
        String firstMlLuns = " ";
        for(int i = 0; i < lucz.size(); i++)
        {
            mlmli =   (CapMetalunLun)lucz.get(i);    
            int lunw = mlmli.getNumber();
            NdbLun ndbSecondaryLun = (NdbLun)ndbLunV.get(lunw);
            CapLun secLun = ndbSecondaryLun.getLun();
            if(secLun != null)
            {
                // Reference comparison leaves the base LUN out of the -lus list.
                if(secLun != tLun0)
                {
                    firstMlLuns = firstMlLuns + Integer.toString(mlmli.getNumber());
                    firstMlLuns = firstMlLuns + " ";
                }
            }
        }//end for
            
        if(mC.getComponents().size() > 1)
        {
            Vector lucx = ((CapMetaLunComponent)comps.get(1)).getLuns();
            String compMlLuns = " ";
            for(int i = 0; i < lucx.size(); i++)
            {
                mlmli =   (CapMetalunLun)lucx.get(i);    
                NdbLun ndbSecondaryLun = (NdbLun)ndbLunV.get(mlmli.getNumber());
                CapLun secLun = ndbSecondaryLun.getLun();
                if(secLun != null)
                {
                    compMlLuns = compMlLuns + Integer.toString(mlmli.getNumber());
                    compMlLuns = compMlLuns + " ";
                }
            }//end for
        }
        //Now use stuff from above to build the command.
        try
        {
            String CGBs = mC.getTotalCapacity();
            String CGB = "";
            //parse off GB
            for(int i = 0; i < CGBs.length(); i++)
            {
                if(CGBs.charAt(i) == '/')
                {
                    CGB = CGB + CGBs.substring(0,i);     	
                }
            }
            String sqCap;
            sqCap = " ";
            // lun0ToUseGBs stays 0, so this compares the first component alone: a first component
            // of 1000 against a total of 1000 adds the switch, and one of 900 does not.
            if(comp0GB + lun0ToUseGBs >= Long.parseLong(CGB))
            {
                sqCap = "-sq bc -cap " + CGB + " ";
            }
            // create the command string and write to file here
            if (onArray) {
                if (baseRevnoInt >= 16 && mC.getBindOffset() != 0) //if bind offset already applied
                {
                    //output metalun -expand -base ### -lus ### ### ### -elszm ### -type S 
                    if (baseRevnoInt != 23 && baseRevnoInt < 26) {
                        // Here is where the NaviCIMCli string occurs
                        
                        out.write(firstWord	+ cimomPath + "\\NaviCIMCli.exe" + " " +  
                                "metalun -expand -base" + " " 
                                + Integer.toString(ml.getLun().getNumber()) + " " + "-lus" + " " + firstMlLuns  + "-elszm" + " " + 
                                Integer.toString(mC.getSizeMultiplier()) + " " + 
                                "-preservedata 0 -type S" + " "
                                + sqCap + "-bindoffset" + " " + 
                                Integer.toString(mC.getBindOffset()) + " " + 
                                "-forcebindoffset");
                    }
                    else {
                        // Here is where the naviseccli string occurs
                        out.write(	firstWord + "naviseccli " + " " + 
                                "metalun" + mambaWord + " -expand -base" + " " + 
                                Integer.toString(ml.getLun().getNumber()) + " " + "-lus" + " " + firstMlLuns + "-elszm" + " " + 
                                Integer.toString(mC.getSizeMultiplier()) + " " + 
                                "-preservedata 0 -type S" + " "
                                + sqCap + "-bindoffset" + " " + 
                                Integer.toString(mC.getBindOffset()) + " " + 
                                "-forcebindoffset");				
                    }
                }
                else //no bind offset is applied, as in preFLARE 16 arrays
                {
                    if (baseRevnoInt != 23 && baseRevnoInt < 26) 
                    {
                        // Here is where the NaviCIMCli string occurs
                            out.write(firstWord	+ cimomPath + "\\NaviCIMCli.exe" + " " +  
                                    "metalun -expand -base" + " " 
                                    + Integer.toString(ml.getLun().getNumber()) + " " + "-lus" + " " + firstMlLuns  + "-elszm" + " " + 
                                    Integer.toString(mC.getSizeMultiplier()) + " " + 
                                    "-preservedata 0 -type S" + " "
                                    + sqCap);		
                    }
                    else {
                        // Here is where the naviseccli string occurs
                        out.write(	firstWord + "naviseccli " + " " + 
                                    "metalun" + mambaWord + " -expand -base" + " " + 
                                    Integer.toString(ml.getLun().getNumber()) + " " + "-lus" + " " + firstMlLuns + "-elszm" + " " + 
                                    Integer.toString(mC.getSizeMultiplier()) + " " + 
                                    "-preservedata 0 -type S" + " "
                                    + sqCap);
                    }
                }
            
            }
            else //offArray cmds -- multicom option
            {
                if (baseRevnoInt >= 16 && mC.getBindOffset() != 0) //if bind offset already applied
                {
                    //output metalun -expand -base ### -lus ### ### ### -elszm ### -type S 

                    if (baseRevnoInt != 23 && baseRevnoInt < 26) {
                        out.write(firstWord + " java -jar navicli.jar" + " -address" + " " + ipAddress + " " +
                                "metalun -expand -base" + " " 
                                + Integer.toString(ml.getLun().getNumber()) + " " + "-lus" + " " + firstMlLuns  + "-elszm" + " " + 
                                Integer.toString(mC.getSizeMultiplier()) + " " + 
                                "-preservedata 0 -type S" + " "
                                + sqCap + "-bindoffset" + " " + 
                                Integer.toString(mC.getBindOffset()) + " " + 
                                "-forcebindoffset");
                    }
                    else {
                            out.write(	firstWord + "naviseccli -address" + " " + ipAddress + " " +
                                    "metalun" + mambaWord + " -expand -base" + " " + 
                                    Integer.toString(ml.getLun().getNumber()) + " " + "-lus" + " " + firstMlLuns + "-elszm" + " " + 
                                    Integer.toString(mC.getSizeMultiplier()) + " " + 
                                    "-preservedata 0 -type S" + " "
                                    + sqCap + "-bindoffset" + " " + 
                                    Integer.toString(mC.getBindOffset()) + " " + 
                                    "-forcebindoffset");
                    }
                }
                else //no bind offset is applied, as in preFLARE 16 arrays
                {
                    if (baseRevnoInt != 23 && baseRevnoInt < 26) 
                    {
                        out.write(	firstWord  + " " + "java -jar navicli.jar" + " -address" + " " + ipAddress + " " +
                                    "metalun -expand -base" + " " 
                                    + Integer.toString(ml.getLun().getNumber()) + " " + "-lus" + " " + firstMlLuns  + "-elszm" + " " + 
                                    Integer.toString(mC.getSizeMultiplier()) + " " + 
                                    "-preservedata 0 -type S" + " "
                                    + sqCap);
                    }
                    else {
                            out.write(	firstWord + "naviseccli -address" + " " + ipAddress + " " +
                                    "metalun" + mambaWord + " -expand -base" + " " + 
                                    Integer.toString(ml.getLun().getNumber()) + " " + "-lus" + " " + firstMlLuns + "-elszm" + " " + 
                                    Integer.toString(mC.getSizeMultiplier()) + " " + 
                                    "-preservedata 0 -type S" + " "
                                    + sqCap);
                    }
                }
            }
            
            out.write(" -o");
            out.newLine();
            out.newLine();
            out.flush();
        }
        catch(IOException e)
        {
        }
        // expand with the remaining components
        if(mC.getComponents().size() > 1)
        {
            processRemNdb1(ml);
        }
    }
    
    /**
     * Writes one -type C expand per component, starting with the third. The running sum starts at
     * the second component's capacity and grows with each new component; once the first component
     * plus that sum reaches the total, -sq bc -cap is added and stays on every later line. For
     * example, components of 500, 300 and 200 against a total of 1000 reach 1000 at the third,
     * which gets the switch.
     */
    public void processRemNdb(NdbMetaLun ml)
    {
        //currently only handles expansion metaluns, not 0 lun expansion
        int ndbLunNo = ml.getLun().getNumber();
        
        CapMetaLun mC = ml.getLun();
        Vector comps = mC.getComponents();
        CapMetaLunComponent comp0 = (CapMetaLunComponent)comps.get(0);
        CapMetaLunComponent comp1 = (CapMetaLunComponent)comps.get(1);
        long comp1GB = 0;
        long comp0GB = 0;
        comp0GB = returnMetalunComponentCapacity(comp0);
        comp1GB = returnMetalunComponentCapacity(comp1);
        String sqCap;
        sqCap = " ";
        String mlLun = new String();                
        
        for(int i = 2; i < comps.size(); i++)
        {
            CapMetaLunComponent comp = (CapMetaLunComponent)comps.get(i);
            String lunsString = " ";
            Vector lucz = comp.getLuns();
            if(comp != null)
            {
                comp1GB = comp1GB + returnMetalunComponentCapacity(comp);
                for(int j = 0; j < lucz.size(); j++)
                {
                    CapMetalunLun mml =   (CapMetalunLun)lucz.get(j);    
                    if(mml != null)
                    {
                        lunsString = lunsString + Integer.toString(mml.getNumber());
                        lunsString = lunsString + " ";
                    }
                }
                try
                {
                    String CGBs = mC.getTotalCapacity();
                    String CGB = "";
                    //parse off GB
                    for(int j = 0; j < CGBs.length(); j++)
                    {
                        if(CGBs.charAt(j) == '/')
                        {
                            CGB = CGB + CGBs.substring(0,j);     	
                        }
                    }
                    if(comp0GB + comp1GB >= Long.parseLong(CGB))
                    {
                        sqCap = "-sq bc -cap " + CGB + " ";	
                    }

                  if(onArray)
                  {
                          if (baseRevnoInt != 23 && baseRevnoInt < 26) 
                          {
                              out.write(	firstWord  + cimomPath + "\\NaviCIMCli.exe" + " " + 
                                      "metalun -expand -base" + " " + Integer.toString(ndbLunNo) + " " + "-lus" + " " + 
                                      lunsString + " " + "-type C" + " " + sqCap);	
                          }
                          else {
                                  out.write(	firstWord  + "naviseccli " + " " + 
                                          "metalun" + mambaWord + " -expand -base" + " " + Integer.toString(ndbLunNo) + " " + "-lus" + " " +
                                          lunsString + " " + "-type C" + " " + sqCap);
                          }
              }
              else //multicom
              {
                      if (baseRevnoInt != 23 && baseRevnoInt < 26) 
                      {
                              out.write(	firstWord  + "java -jar navicli.jar" + " -address" + " " +
                                      ipAddress + " " + "-user " + metaLunPassword + " " + "-password" + " " + metaLunPassword + 
                                      " " + "metalun -expand -base" + " " + Integer.toString(ndbLunNo) + " " + "-lus" + " " + 
                                      lunsString + " " + "-type C" + " " + sqCap);	
                      }
                      else {
                              out.write(	firstWord  + "naviseccli -address" + " " +
                                      ipAddress + " " + "-user " + metaLunPassword + " " + "-password" + " " + metaLunPassword + 
                                      " " + "metalun" + mambaWord + " -expand -base" + " " + Integer.toString(ndbLunNo) + " " + "-lus" + " " + 
                                      lunsString + " " + "-type C" + " " + sqCap);
                      }
              }
              
              out.newLine();
              out.newLine();
              out.flush();
                }
                catch(IOException e)
                {
                }
            }
        }// end for
    }
    
    /**
     * Same as processRemNdb, but it starts at the second component with a running sum of 0. For
     * example, with components of 500, 300 and 200 against 1000, the second gives 500 + 300 = 800
     * with no switch, and the third gives 500 + 500 = 1000 with it.
     */
    public void processRemNdb1(NdbMetaLun ml)
    {
        //currently only handles expansion metaluns, not 0 lun expansion
        int ndbLunNo = ml.getLun().getNumber();
        
        CapMetaLun mC = ml.getLun();
        Vector comps = mC.getComponents();
        CapMetaLunComponent comp0 = (CapMetaLunComponent)comps.get(0);
        long comp1GB = 0;
        long comp0GB = 0;
        comp0GB = returnMetalunComponentCapacity(comp0);
        String sqCap;
        sqCap = " ";
        String mlLun = new String();                
        
        for(int i = 1; i < comps.size(); i++)
        {
            CapMetaLunComponent comp = (CapMetaLunComponent)comps.get(i);
            String lunsString = " ";
            Vector lucz = comp.getLuns();
            if(comp != null)
            {
                comp1GB = comp1GB + returnMetalunComponentCapacity(comp);
                for(int j = 0; j < lucz.size(); j++)
                {
                    CapMetalunLun mml =   (CapMetalunLun)lucz.get(j);    
                    if(mml != null)
                    {
                        lunsString = lunsString + Integer.toString(mml.getNumber());
                        lunsString = lunsString + " ";
                    }
                }
                try
                {
                    String CGBs = mC.getTotalCapacity();
                    String CGB = "";
                    //parse off GB
                    for(int j = 0; j < CGBs.length(); j++)
                    {
                        if(CGBs.charAt(j) == '/')
                        {
                            CGB = CGB + CGBs.substring(0,j);     	
                        }
                    }
                    if(comp0GB + comp1GB >= Long.parseLong(CGB))
                    {
                        sqCap = "-sq bc -cap " + CGB + " ";	
                    }

                  if(onArray)
                  {
                          if (baseRevnoInt != 23 && baseRevnoInt < 26) 
                          {
                              out.write(	firstWord  + cimomPath + "\\NaviCIMCli.exe" + " " + 
                                      "metalun -expand -base" + " " + Integer.toString(ndbLunNo) + " " + "-lus" + " " + 
                                      lunsString + " " + "-type C" + " " + sqCap);	
                          }
                          else {
                                  out.write(	firstWord  + "naviseccli " + " " + 
                                          "metalun" + mambaWord + " -expand -base" + " " + Integer.toString(ndbLunNo) + " " + "-lus" + " " +
                                          lunsString + " " + "-type C" + " " + sqCap);
                          }
              }
              else //multicom
              {
                      if (baseRevnoInt != 23 && baseRevnoInt < 26) 
                      {
                              out.write(	firstWord  + "java -jar navicli.jar" + " -address" + " " +
                                      ipAddress + " " + "-user " + metaLunPassword + " " + "-password" + " " + metaLunPassword + 
                                      " " + "metalun -expand -base" + " " + Integer.toString(ndbLunNo) + " " + "-lus" + " " + 
                                      lunsString + " " + "-type C" + " " + sqCap);	
                      }
                      else {
                              out.write(	firstWord  + "naviseccli -address" + " " +
                                      ipAddress + " " + "-user " + metaLunPassword + " " + "-password" + " " + metaLunPassword + 
                                      " " + "metalun" + mambaWord + " -expand -base" + " " + Integer.toString(ndbLunNo) + " " + "-lus" + " " + 
                                      lunsString + " " + "-type C" + " " + sqCap);
                      }
              }
              out.newLine();
              out.newLine();
              out.flush();
                }
                catch(IOException e)
                {
                }
            }
        }// end for
    }

    /**
     * Sums the report capacities of the component's LUNs, looked up by number in ndbLunV. A
     * component LUN with no report LUN, or with a non-numeric capacity, throws.
     */
    public long returnMetalunComponentCapacity(CapMetaLunComponent comp)
    {
        Vector luns = comp.getLuns();
        long retVal = 0;
        for(int i = 0; i < luns.size(); i++)
        {
            CapMetalunLun mml =   (CapMetalunLun)luns.get(i);
            NdbLun cmli = (NdbLun)ndbLunV.get(mml.getNumber());
            String lalCap = cmli.getLun().getCapacityB();
            retVal = retVal + Long.parseLong(lalCap);
        }
        return retVal;		
    }
    
    /**
     * Writes the broken-or-degraded warning for one metaLUN component: the long form when its
     * group is rejected, the shorter form when the group is allowed but missing disks. isOktoNdb
     * also sets firstWord for any missing disk.
     */
    public void checkMetalunLunforNdb(NdbLun ndbLun)
    {
        boolean okToNdb = true;
        NdbMetaLun lun = ndbLun.getMetaLunObject();
        NdbRaidGroup okToNdbRaidGroup = null;
        
        if(ndbLun.getLun().getRaidGroup() != -1)
            okToNdb = isOktoNdb( (NdbRaidGroup)ndbRaidGroupV.get(ndbLun.getLun().getRaidGroup()));
        
        if(!okToNdb)
        {
            try
            {
                okToNdbRaidGroup = (NdbRaidGroup)ndbRaidGroupV.get(ndbLun.getLun().getRaidGroup());                    

                out.write("REM ****LUN " + Integer.toString(ndbLunV.indexOf(ndbLun)) + " " +
                        "is part of metaLUN" 
                        + " " + Integer.toString(lun.getLun().getNumber()) + " " +
                        "and is either broken or degraded. Please check status of array and consult the Sustaining NDB Recovery Procedure before proceeding.");
                out.newLine();
                out.write("REM ****Please also see the \"Degraded NDB Address Offset Issue\" section of the Sustaining NDB Recovery Procedure" +
                        " for guidance on the address offset issue in this array software revision.");
                out.newLine();
                out.write("REM **NOTE** All LUNs in a broken or degraded raid group need to have NDB performed on them.");
                out.newLine();
                out.write("REM Certified TS2s should escalate to sustaining!");
                out.newLine();
                out.newLine();
                out.flush();
            }
            catch(IOException e)
            {
            }
            
        }
        else
        {
            try
            {
                if(((NdbRaidGroup)ndbRaidGroupV.get(ndbLun.getLun().getRaidGroup())).getMissingDisksCount() > 0)
                {
                    out.write("REM ****LUN " + Integer.toString(ndbLunV.indexOf(ndbLun)) + " " +
                            "is part of metaLUN" 
                            + " " + Integer.toString(lun.getLun().getNumber()) + " " +
                            "and is either broken or degraded. Please check status of array and consult the Sustaining NDB Recovery Procedure before proceeding.");
                    out.newLine();
                    out.write("REM **NOTE** All LUNs in a broken or degraded raid group need to have NDB performed on them.");
                    out.newLine();
                    out.write("REM Certified TS2s should escalate to sustaining!");
                }                    
                out.newLine();
                out.newLine();
                out.flush();
            }
            catch(IOException e)
            {
            }
        }                    
    }

/**********************************/
//
// Name:        printNaviCmd
// Purpose:     prints the navi command sequence for a single LUN
//
//

    public void printNaviCmd(NdbLun ndbLun) {
        // Writes the full sequence for one LUN, each line prefixed by firstWord. In order: the
        // large-offset warning, the cache disable for -lun runs if not yet written, chgrg -rm no,
        // the bind-offset check that may switch the rest to REM, removehlu per storage group,
        // unbind, bind, addhlu, and for base revisions below 19 setsniffer on both SPs. This chgrg
        // line is written even when processLun already wrote one for the group.
        try {
            if (! checkLunAddrOffsetOktoNdb(ndbLun) ) {
                out.newLine();
                out.write("REM Lun " +  Integer.toString(this.lun) + " has an address offset greater than 2 TB. This version of Navi does not support this.  Please upgrade the Navi on your management station to 6.7.0.4.7  or higher (for Release 14) or 6.16.0.4.63 or higher (for Release 16) and then run ndb from the management station (i.e. off-array).  You might have to regenerate this ndb.bat file if you didn't configure it to run off-array initially.  After the array is stable, it is recommended that the array be upgraded to the current revision of Release 14 or Release 16 to avoid this problem in the future.");
                out.newLine();
                out.write("REM Certified TS2s should escalate to sustaining!");
                out.newLine();
            }

            CapLun capLun;
            capLun = ndbLun.getLun();
            // Only -lun runs reach this cache disable, and only if no earlier path wrote it. A
            // commented-out firstWord comments it out too and clears cacheFlag, so the final
            // re-enable is commented out as well.
            if (active_lun && (!writeCacheDone)) {
                if (cachePresent) {
                    boolean rem = false;
                    if (firstWord.equalsIgnoreCase("REM ")) {
                        cacheFlag = false;
                        rem = true;
                    }
                    disableWriteCache(rem);
                }
                out.newLine();
                out.newLine();
                writeCacheDone = true;
            }

            if (onArray) {
                if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                    out.write(firstWord + "naviseccli " + " chgrg" + mambaWord + " " + Integer.toString(capLun.getRaidGroup()) +  " -rm no");
                else
                    out.write(firstWord + "navicli " + " chgrg" + " " + Integer.toString(capLun.getRaidGroup()) + " -rm no");
                out.newLine();
            } else {
                if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                    out.write(firstWord + "naviseccli -h" + " " + ipAddress + " " +
                          "chgrg" + mambaWord + " " + Integer.toString(capLun.getRaidGroup()) + " -rm no");
                else
                    out.write(firstWord + "navicli -h" + " " + ipAddress + " " +
                          "chgrg" + " " + Integer.toString(capLun.getRaidGroup()) + " -rm no");
                out.newLine();
            }

            // The bind-offset check comes after chgrg, so chgrg keeps its earlier prefix while
            // every line from removehlu on follows the check's result.
            if (! checkNDBBindOffsetModulo(ndbLun) )
                firstWord = "REM ";
            
            // write the storagegroup -removehlu commands
            Vector sgNames = ndbLun.getStorageGroups();
            Vector hluNums = ndbLun.getHluV();
            Vector aluNums = ndbLun.getAluV();
            // The LUN number written in the unbind and bind lines is the entry's position in
            // ndbLunV.
            int ndbIndexInt = ndbLunV.indexOf(ndbLun);
            for (int i = 0; i < sgNames.size(); i++ ) {
                if (sgNames.get(i) != null) { // skip null storage group entries
                    if (onArray) {
                        if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                            out.write(firstWord + "naviseccli " + " storagegroup -removehlu " + " -gname \"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i));
                        else
                            out.write(firstWord + "navicli " + " storagegroup -removehlu " + " -gname \"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i));
                    }  else {
                        if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                            out.write(firstWord + "naviseccli -h" + " " + ipAddress + " " + "storagegroup -removehlu " + " -gname" + " " + "\"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i));
                        else
                            out.write(firstWord + "navicli -h" + " " + ipAddress + " " + "storagegroup -removehlu " + " -gname" + " " + "\"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i));
                    }
                    out.write(" -o");
                    out.newLine();
                    out.newLine();
                }
            }

            // determine what kind of commands to print
            boolean rem;
            // The unbind and bind writers take a REM flag instead of reading firstWord, so the
            // prefix is converted to a flag here.
            if (firstWord.compareToIgnoreCase("REM ") == 0)
                rem = true;
            else
                rem = false;

            // Issue the unbind command(s)
            issueUnbindCommands(rem, ndbLun, Integer.toString(ndbIndexInt), true);
            out.newLine();
            out.newLine();

            // rebinding luns
            issueBindCommands(rem, ndbLun, Integer.toString(ndbIndexInt), true);

            // write the storagegroup -addhlu commands
            for (int i = 0; i < sgNames.size(); i++ ) {
                if (sgNames .get(i) != null) { // skip null storage group entries
                    if (onArray) {
                        if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                            out.write(firstWord + "naviseccli " + " storagegroup -addhlu " + " -gname \"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i) + " " + "-alu" + " " + aluNums.get(i));
                        else
                            out.write(firstWord + "navicli " + " storagegroup -addhlu " + " -gname \"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i) + " " + "-alu" + " " + aluNums.get(i));
                        out.newLine();
                    }  else {
                        if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                            out.write(firstWord + "naviseccli -h" + " " + ipAddress + " " + "storagegroup -addhlu " + " -gname" + " " + "\"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i) + " " + "-alu" + " " + aluNums.get(i));
                        else
                            out.write(firstWord + "navicli -h" + " " + ipAddress + " " + "storagegroup -addhlu " + " -gname" + " " + "\"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i) + " " + "-alu" + " " + aluNums.get(i));
                        out.newLine();
                    }
                }
            }

            // report "Sniffer" -- only written for base revisions before 19.
            if (baseRevnoInt < 19) {
                if (onArray) {
                    out.write(firstWord + "@ping -n 11 127.0.0.1 >NUL");
                    out.newLine();
                    out.write(firstWord + "navicli -h" + " " + ipAddress + " " + "  setsniffer" + " " + Integer.toString(ndbIndexInt) + " " + "1" + " " + "-snrate 5");
                    out.newLine();
                    out.write(firstWord + "@ping -n 11 127.0.0.1 >NUL");
                    out.newLine();
                    out.write(firstWord + "navicli -h" + " " + peerIpAddress + " " + "setsniffer" + " " + Integer.toString(ndbIndexInt) + " " + "1" + " " + "-snrate 5");
                } else {
                    out.write(firstWord + "@ping -n 11 127.0.0.1 >NUL");
                    out.newLine();
                    out.write(firstWord + "navicli -h" + " " + ipAddress + " " + "setsniffer" + " " + Integer.toString(ndbIndexInt) + " " + "1" + " " + "-snrate 5");
                    out.newLine();
                    out.write(firstWord + "@ping -n 11 127.0.0.1 >NUL");
                    out.newLine();
                    out.write(firstWord + "navicli -h" + " " + peerIpAddress + " " + "setsniffer" + " " + Integer.toString(ndbIndexInt) + " " + "1" + " " + "-snrate 5");
                }
                out.newLine();
                out.flush();
            }

        } catch (IOException ioE) {
        }
    }

/**********************************/
//
// Name:        printNaviCmdwithRem
// Purpose:     outputs REMed navi command sequence for a single LUN
//
//

    public void printNaviCmdwithRem(NdbLun ndbLun) {
        // outputs REMed navi command sequence for a single LUN
        try {
            // Writes the same sequence as printNaviCmd with every command line prefixed "REM ".
            // The bind-offset check runs only for its warning text, and the cache disable is
            // written commented out without setting writeCacheDone, so a later path can still
            // write it.
            if (! checkLunAddrOffsetOktoNdb(ndbLun) ) {
                out.newLine();
                out.write("REM Lun " +  Integer.toString(this.lun) + " has an address offset greater than 2 TB. This version of Navi does not support this.  Please upgrade the Navi on your management station to 6.7.0.4.7  or higher (for Release 14) or 6.16.0.4.63  or higher (for Release 16) and then run ndb from the management station (i.e. off-array).  You might have to regenerate this ndb.bat file if you didn't configure it to run off-array initially.  After the array is stable, it is recommended that the array be upgraded to the current revision of Release 14 or Release 16 to avoid this problem in the future.");
                out.newLine();
                out.write("REM Certified TS2s should escalate to sustaining!");
                out.newLine();
            }

            CapLun capLun;

            capLun = ndbLun.getLun();
            checkNDBBindOffsetModulo(ndbLun);
            
            if (active_lun && (!writeCacheDone)) {
                if (cachePresent) {
                    disableWriteCache(true);
                    cacheFlag = false;
                }
                out.newLine();
                out.newLine();
            }

            Vector sgNames = ndbLun.getStorageGroups();
            Vector hluNums = ndbLun.getHluV();
            Vector aluNums = ndbLun.getAluV();
            int ndbIndexInt = ndbLunV.indexOf(ndbLun);

            if (onArray) {
                if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                    out.write("REM " + "naviseccli " + " chgrg" + mambaWord + " " + Integer.toString(capLun.getRaidGroup()) + " -rm no");
                else
                    out.write("REM " + "navicli " + " chgrg" + " " + Integer.toString(capLun.getRaidGroup()) + " -rm no");
                out.newLine();
            }  else {
                if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                    out.write("REM " + "naviseccli -h" + " " + ipAddress + " " + "chgrg" + mambaWord + " " + Integer.toString(capLun.getRaidGroup()) + " -rm no");
                else
                    out.write("REM " + "navicli -h" + " " + ipAddress + " " + "chgrg" + " " + Integer.toString(capLun.getRaidGroup()) + " -rm no");
                out.newLine();
            }

            // write the storagegroup -removehlu commands
            for (int i = 0; i < sgNames.size(); i++ ) {
                if (sgNames .get(i) != null) { // skip null storage group entries
                    if (onArray) {
                        if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                            out.write("REM " + "naviseccli " + " storagegroup -removehlu " + " -gname \"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i));
                        else
                            out.write("REM " + "navicli " + " storagegroup -removehlu " + " -gname \"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i));
                    }  else {
                        if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                            out.write("REM " + "naviseccli -h" + " " + ipAddress + " " + "storagegroup -removehlu " + " -gname" + " " + "\"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i));
                        else
                            out.write("REM " + "navicli -h" + " " + ipAddress + " " + "storagegroup -removehlu " + " -gname" + " " + "\"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i));
                    }
                    out.write(" -o");
                    out.newLine();
                    out.newLine();
                }
            }
            
            // Issue the unbind command(s)
            issueUnbindCommands(true, ndbLun, Integer.toString(ndbIndexInt), true); 
            out.newLine();
            out.newLine();
            
            // rebinding luns
            issueBindCommands(true, ndbLun, Integer.toString(ndbIndexInt), true);

            // write the storagegroup -addhlu commands
            for (int i = 0; i < sgNames.size(); i++ ) {
                if (sgNames .get(i) != null) { // skip null storage group entries
                    if (onArray) {
                        if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                            out.write("REM " + "naviseccli " + " storagegroup -addhlu " + " -gname \"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i) + " " + "-alu" + " " + aluNums.get(i));
                        else
                            out.write("REM " + "navicli " + " storagegroup -addhlu " + " -gname \"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i) + " " + "-alu" + " " + aluNums.get(i));
                        out.newLine();
                    }  else {
                        if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                            out.write("REM " + "naviseccli -h" + " " + ipAddress + " " + "storagegroup -addhlu " + " -gname" + " " + "\"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i) + " " + "-alu" + " " + aluNums.get(i));
                        else
                            out.write("REM " + "navicli -h" + " " + ipAddress + " " + "storagegroup -addhlu " + " -gname" + " " + "\"" + sgNames.get(i) + "\" -hlu" + " " + hluNums.get(i) + " " + "-alu" + " " + aluNums.get(i));
                        out.newLine();
                    }
                }
            }
            if (baseRevnoInt < 19) {
                if (onArray) {
                    out.write("REM @ping -n 11 127.0.0.1 >NUL");
                    out.newLine();
                    out.write("REM navicli -h" + " " + ipAddress + " " + "  setsniffer" + " " + Integer.toString(ndbIndexInt) + " " + "1" + " " + "-snrate 5");
                    out.newLine();
                    out.write("REM @ping -n 11 127.0.0.1 >NUL");
                    out.newLine();
                    out.write("REM navicli -h" + " " + peerIpAddress + " " + "setsniffer" + " " + Integer.toString(ndbIndexInt) + " " + "1" + " " + "-snrate 5");
                } else {
                    out.write("REM @ping -n 11 127.0.0.1 >NUL");
                    out.newLine();
                    out.write("REM navicli -h" + " " + ipAddress + " " + "setsniffer" + " " + Integer.toString(ndbIndexInt) + " " + "1" + " " + "-snrate 5");
                    out.newLine();
                    out.write("REM @ping -n 11 127.0.0.1 >NUL");
                    out.newLine();
                    out.write("REM navicli -h" + " " + peerIpAddress + " " + "setsniffer" + " " + Integer.toString(ndbIndexInt) + " " + "1" + " " + "-snrate 5");
                }
                out.newLine();
                out.flush();
            }

        } catch (IOException ioE) {

        }
    }

/**********************************/
//
// Name:        findHlu
//

    public void findHlu() {
    }

/**********************************/
//
// Name:        printRgCmdsMetalun
// puts chgrg -rm no and navicli createrg style commands for a metalun into the batch file
//
//

    public void printRgCmdsMetalun(NdbMetaLun metaLun) {

        // For each component LUN, writes createrg when the revision calls for it and a chgrg -rm
        // no line for its group, then marks the group complete; components that share a group each
        // get their own lines.
        Vector components = metaLun.getLun().getComponents();
        for (int i = 0; i < components.size(); i++) {
            Vector mlLuns = ((CapMetaLunComponent)components.get(i)).getLuns();
            for (int j = 0; j < mlLuns.size(); j++) {
                CapMetalunLun capMetalunLun = (CapMetalunLun)mlLuns.get(j);
                NdbLun ndbLun = (NdbLun)ndbLunV.get(capMetalunLun.getNumber());
                CapLun capLun = ndbLun.getLun();
                NdbRaidGroup ndbRg = (NdbRaidGroup)ndbRaidGroupV.get(capLun.getRaidGroup());

                issueCreateRGCommands(ndbLun);

                if (capLun != null) {
                    try {
                        if (onArray) {
                            if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                                out.write(firstWord + "naviseccli " + " chgrg" + mambaWord + " " + Integer.toString(capLun.getRaidGroup()) +  " -rm no");
                            else
                                out.write(firstWord + "navicli " + " chgrg" + " " + Integer.toString(capLun.getRaidGroup()) + " -rm no");
                        }  else {
                            if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                                out.write(firstWord + "naviseccli -h" + " " + ipAddress + " " + "chgrg" + mambaWord + " " + Integer.toString(capLun.getRaidGroup()) + " -rm no");
                            else
                                out.write(firstWord + "navicli -h" + " " + ipAddress + " " + "chgrg" + " " + Integer.toString(capLun.getRaidGroup()) + " -rm no");
                        }
                        out.newLine();
                        out.newLine();
                        out.flush();
                    } catch (Exception e) {}
                    ndbRg.setComplete();
                }
            }
        }
    }

/**********************************/
//
// Name:        printRgCmds
// Purpose:     puts chgrg -rm yes style commands into the batch file
//
//

    public void printRgCmds() {

        // Writes a commented-out chgrg -rm yes line for each completed RAID group, using the
        // group's position in ndbRaidGroupV as its number.
        for (int i = 0; i < ndbRaidGroupV.size(); i++) {
            if (((NdbRaidGroup)ndbRaidGroupV.get(i)).isComplete()) {
                try {
                    if (onArray) {
                        if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                            out.write("REM naviseccli " + " chgrg" + mambaWord + " " + Integer.toString(i) +  " -rm yes");
                        else
                            out.write("REM navicli " + " chgrg" + " " + Integer.toString(i) + " -rm yes");
                    }  else {
                        if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                            out.write("REM naviseccli -h" + " " + ipAddress + " " + "chgrg" + mambaWord + " " + Integer.toString(i) + " -rm yes");
                        else
                            out.write("REM navicli -h" + " " + ipAddress + " " + "chgrg" + " " + Integer.toString(i) + " -rm yes");
                    }
                    out.newLine();
                    out.newLine();
                    out.flush();
                } catch (Exception e) {}
            }
        }
    }

/**********************************/
//
// Name:        printSniffercmds
// puts sniffer and verify commands into the batch file
//
//
    public void printSniffercmds() {
        // puts sniffer and verify commands into the batch file
        try {
            // Writes the verify header once, then a commented-out setsniffer -bv line for each
            // completed snap or clone LUN that is neither mirrored nor part of a metaLUN.
            if (! alreadySniffed) {
                alreadySniffed = true;
                out.write("REM");
                out.newLine();
                out.write("REM the following commands can be used to background verify the effected LUNs.");
                out.newLine();
                out.write("REM NOTE: don't use too many at once.");
                out.newLine();
                out.write("REM");
                out.newLine();
                out.newLine();
                out.flush();
            }
        } catch (Exception e) {}

        // write the sniffer command.
        for (int i = 0; i < ndbLunV.size(); i++) {
                NdbLun line = (NdbLun)ndbLunV.get(i);
                CapLun capLun = line.getLun();
                if ( line.isComplete() && (capLun != null) && (!line.isMvLun()) && (!line.isMetaLun()) && (!line.isMetaLunLun()) && (line.isSnapLun() || line.isCloneLun()))   {
                    try {
                        if (onArray) {
                            if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                                out.write("REM naviseccli " + "setsniffer " + Integer.toString(i) + " " + "1" + " " + "-bv -bvtime" + " " + "ASAP");
                            else
                                out.write("REM navicli " + "setsniffer " + Integer.toString(i) + " " + "1" + " " + "-bv -bvtime" + " " + "ASAP");
                        }  else {
                            if ((baseRevnoInt == 23) || (baseRevnoInt >= 26))
                                out.write("REM naviseccli " + "-h" + " " + ipAddress + " " + "setsniffer" + " " + Integer.toString(i) + " " + "1" + " " + "-bv -bvtime" + " " + "ASAP");
                            else
                                out.write("REM navicli " + "-h" + " " + ipAddress + " " + "setsniffer" + " " + Integer.toString(i) + " " + "1" + " " + "-bv -bvtime" + " " + "ASAP");
                        }
                        out.newLine();
                        out.newLine();
                        out.flush();
                    } catch (Exception e) {}
                }
        }
    }

    /**
     * Writes commented-out "setsniffer" background verify commands for the LUNs of metaLUNs.
     */

    public void printSnifferCmdsForMetaLuns() {
	// write some header info
	try {
	    // Writes commented-out verify lines for bound metaLUN entries and component LUNs that are
	    // not yet sniffed, marking each one sniffed so it appears only once. 0x17 and 0x1a are 23
	    // and 26, the same revision test used elsewhere.
	    if (!alreadySniffed) {
		alreadySniffed = true;
		out.write("REM");
		out.newLine();
		out.write("REM the following commands can be used to background verify the effected metaLUNs.");
		out.newLine();
		out.write("REM NOTE: don't use too many at once.");
		out.newLine();
		out.write("REM");
		out.newLine();
		out.flush();
	    }
	} catch (Exception e) {
	}

	// write the commands for the luns.
	for (int i = 0; i < ndbLunV.size(); i++) {
	    NdbLun ndblun = (NdbLun)ndbLunV.get(i);

	    if (ndblun.getLun() == null) {
		continue; // skip dummy luns
	    }

	    if (!(ndblun.isMetaLun() || ndblun.isMetaLunLun())) {
		continue; // skip luns that aren't in metaLuns.
	    }

	    if (ndblun.isSniffed()) {
		continue; // skip luns that already have a sniffer command.
	    }

	    if (!ndblun.isBound()) {
		continue; // skip luns that are not bound yet
	    }

	    try {
		if (onArray) {
		    if ((this.baseRevnoInt == 0x17) || (this.baseRevnoInt >= 0x1a)) {
			out.write("REM naviseccli setsniffer " + Integer.toString(i) + " " + "1" + " " + "-bv -bvtime" + " "
				+ "ASAP");
		    } else {
			out.write("REM navicli setsniffer " + Integer.toString(i) + " " + "1" + " " + "-bv -bvtime" + " "
				+ "ASAP");
		    }
		} else {
		    if ((this.baseRevnoInt == 0x17) || (this.baseRevnoInt >= 0x1a)) {
			out.write("REM naviseccli -h " + this.ipAddress + " " + "setsniffer" + " " + Integer.toString(i) + " "
				+ "1" + " " + "-bv -bvtime" + " " + "ASAP");
		    } else {
			out.write("REM navicli -h " + this.ipAddress + " " + "setsniffer" + " " + Integer.toString(i) + " "
				+ "1" + " " + "-bv -bvtime" + " " + "ASAP");
		    }
		}
		out.newLine();
		out.newLine();
		out.flush();
	    } catch (Exception e) {
	    }
	    ndblun.setSniffed();
	}
    }

    /**
     * write cleanup commands for a disk lun.
     */
    public void printCleanupcmds() {
	// For revisions below 19, writes setsniffer on both SPs, with pauses, for each completed and
	// bound plain LUN; metaLUN-related, mirrored and base-in-metaLUN entries are skipped.
	for (int i = 0; i < ndbLunV.size(); i++) {
	    NdbLun ndblun = (NdbLun)ndbLunV.get(i);
	    CapLun lun = ndblun.getLun();
	    // write cleanup commands for each lun.
	    if (!ndblun.isComplete())
		continue;
	    if (lun == null)
		continue;
	    if (this.baseRevnoInt >= 19)
		continue;
	    if (ndblun.isFirstLuninMetalun())
		continue;
	    if (ndblun.isMvLun())
		continue;
	    if (ndblun.isMetaLun())
		continue;
	    if (ndblun.isMetaLunLun())
		continue;
	    if (!ndblun.isBound())
		continue;

	    try {
		if (onArray) {
		    out.write(firstWord + "@ping -n 11 127.0.0.1 >NUL");
		    out.newLine();
		    if ((this.baseRevnoInt == 0x17) || (this.baseRevnoInt >= 0x1a)) {
			out.write(firstWord + "naviseccli -h" + " " + ipAddress + " " + "  setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    } else {
			out.write(firstWord + "navicli -h" + " " + ipAddress + " " + "  setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    }
		    out.newLine();

		    out.write(firstWord + "@ping -n 11 127.0.0.1 >NUL");
		    out.newLine();
		    if ((this.baseRevnoInt == 0x17) || (this.baseRevnoInt >= 0x1a)) {
			out.write(firstWord + "naviseccli -h" + " " + peerIpAddress + " " + "setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    } else {
			out.write(firstWord + "navicli -h" + " " + peerIpAddress + " " + "setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    }
		} else {
		    out.write(firstWord + "@ping -n 11 127.0.0.1 >NUL");
		    out.newLine();
		    if ((this.baseRevnoInt == 0x17) || (this.baseRevnoInt >= 0x1a)) {
			out.write(firstWord + "naviseccli -h" + " " + ipAddress + " " + "setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    } else {
			out.write(firstWord + "navicli -h" + " " + ipAddress + " " + "setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    }
		    out.newLine();

		    out.write(firstWord + "@ping -n 11 127.0.0.1 >NUL");
		    out.newLine();
		    if ((this.baseRevnoInt == 0x17) || (this.baseRevnoInt >= 0x1a)) {
			out.write(firstWord + "naviseccli -h" + " " + peerIpAddress + " " + "setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    } else {
			out.write(firstWord + "navicli -h" + " " + peerIpAddress + " " + "setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    }
		}

		out.newLine();
		out.newLine();
		out.flush();
	    } catch (Exception e) {
	    }
	}
    }

    /**
     * write cleanup commands for a metalun.
     */
    public void printCleanupcmdsforMetalun() {
	// Unlike printCleanupcmds, this takes LUNs that are not yet complete. processMetaLun calls it
	// before marking its metaLUN complete, so the components it has just bound qualify, while the
	// base, flagged first-in-metaLUN, is skipped.
	for (int i = 0; i < ndbLunV.size(); i++) {
	    NdbLun ndblun = (NdbLun)ndbLunV.get(i);
	    CapLun lun = ndblun.getLun();
	    // write cleanup commands for each lun.
	    if (ndblun.isComplete())
		continue;
	    if (lun == null)
		continue;
	    if (this.baseRevnoInt >= 19)
		continue;
	    if (ndblun.isFirstLuninMetalun())
		continue;
	    if (!(ndblun.isMetaLun() || ndblun.isMetaLunLun()))
		continue;
	    if (lun == null)
		continue;
	    if (!ndblun.isBound())
		continue;

	    try {
		if (onArray) {
		    out.newLine();
		    out.write(firstWord + "@ping -n 11 127.0.0.1 >NUL");
		    out.newLine();
		    if ((this.baseRevnoInt == 0x17) || (this.baseRevnoInt >= 0x1a)) {
			out.write(firstWord + "naviseccli -h" + " " + ipAddress + " " + "setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    } else {
			out.write(firstWord + "navicli -h" + " " + ipAddress + " " + "setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    }
		    out.newLine();

		    out.write(firstWord + "@ping -n 11 127.0.0.1 >NUL");
		    out.newLine();
		    if ((this.baseRevnoInt == 0x17) || (this.baseRevnoInt >= 0x1a)) {
			out.write(firstWord + "naviseccli -h" + " " + peerIpAddress + " " + "setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    } else {
			out.write(firstWord + "navicli -h" + " " + peerIpAddress + " " + "setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    }
		} else {
		    out.write(firstWord + "@ping -n 11 127.0.0.1 >NUL");
		    out.newLine();
		    if ((this.baseRevnoInt == 0x17) || (this.baseRevnoInt >= 0x1a)) {
			out.write(firstWord + "naviseccli -h" + " " + ipAddress + " " + "setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    } else {
			out.write(firstWord + "navicli -h" + " " + ipAddress + " " + "setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");

		    }
		    out.newLine();

		    out.write(firstWord + "@ping -n 11 127.0.0.1 >NUL");
		    out.newLine();
		    if ((this.baseRevnoInt == 0x17) || (this.baseRevnoInt >= 0x1a)) {
			out.write(firstWord + "naviseccli -h" + " " + peerIpAddress + " " + "setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    } else {
			out.write(firstWord + "navicli -h" + " " + peerIpAddress + " " + "setsniffer" + " " + Integer.toString(i)
				+ " " + "1" + " " + "-snrate 5");
		    }
		}

		out.newLine();
		out.newLine();
		out.flush();
	    } catch (Exception e) {
	    }
	}
    }

    /**
     * Writes the disable write cache commands once per session.
     */
    public void printWriteCache(boolean fastCmd) {
	// Writes the live cache disable once per script, whatever fastCmd is, then a blank line on
	// every call.
	try {
	    if (!writeCacheDone) {
		if (cachePresent) {
		    disableWriteCache(false);
		    out.newLine();
		}
		out.newLine();
		writeCacheDone = true;
	    }

	    out.newLine();
	    out.flush();

	} catch (IOException xe) {
	}
    }

    /**
     * Write some helpful comments about various issues
     */
    public void printIssues(NdbLun lun) {
	// For a metaLUN entry or a component LUN, runs the address-offset check over all components,
	// warns about a nonzero bind offset before revision 16, and writes the notice for the first
	// layered kind found, in the order clone, snap, mirror, SAN copy. Each warning sets firstWord,
	// and each layered notice clears processNdbforMetalun.
	try {
	    // compose appropriate message.
	    if (lun.isMetaLun()) {
		NdbMetaLun metaLun = lun.getCorrespondingMetaLunObject();
		checkAllLunsinMetalunforAddrOffset(metaLun);
		if ((metaLun.getLun().getBindOffset() > 0) && (baseRevnoInt < 16)) {
		    firstWord = "REM ";
		    out
			    .write(firstWord
				    + "For Releases prior to 16, metaLUNs with non-zero bind offfset, contact ASE before doing NDB.");
		    out.newLine();
		}

		if (lun.isCloneLun()) {
		    firstWord = "REM ";
		    out
			    .write("REM ****metaLUN "
				    + Integer.toString(metaLun.getLun().getNumber())
				    + " has a clone session on it and currently, Non-Destructive Binds of Clone LUNs is not supported.****");
		    out.newLine();
		    out
			    .write("REM The procedure for NDB'ing a lun that has layered drivers associated with it is to call RTP. The RTP engineer will take care of performing the clean-up actions necessary before the NDB.");
		    out.newLine();
		    out
			    .write("REM Once RTP has the layered product(s) appropriately neutralized, Sustaining or certified TS2s can remove the REM's from the ndb commands, then go-ahead with the NDB.");
		    out.newLine();
		    out.write("REM For Clones, the contact is Pat Sample - 919-555-0101.  If unavailable, use the normal RTP escalation process.");
		    out.newLine();
		    processNdbforMetalun = false;
		} else if (lun.isSnapLun()) {
		    firstWord = "REM ";
		    out
			    .write("REM ****metaLUN "
				    + Integer.toString(metaLun.getLun().getNumber())
				    + " is part of a SnapView session and currently, Non-Destructive Binds of SnapView LUNs is not supported.****");
		    out.newLine();
		    out
			    .write("REM The procedure for NDB'ing a lun that has layered drivers associated with it is to call RTP. The RTP engineer will take care of performing the clean-up actions necessary before the NDB.");
		    out.newLine();
		    out
			    .write("REM Once RTP has the layered product(s) appropriately neutralized, Sustaining or certified TS2s can remove the REM's from the ndb commands, then go-ahead with the NDB.");
		    out.newLine();
		    out.write("REM For SnapView, the contact is Chris Example - 919-555-0102.  If unavailable, use the normal RTP escalation process.");
		    out.newLine();
		    processNdbforMetalun = false;
		} else if (lun.isMvLun()) {
		    firstWord = "REM ";
		    out
			    .write("REM ****metaLUN "
				    + Integer.toString(metaLun.getLun().getNumber())
				    + " is part of a MirrorView session and currently Non-Destructive Binds of MirrorView LUNs is not supported.****");
		    out.newLine();
		    out
			    .write("REM The procedure for NDB'ing a lun that has layered drivers associated with it is to call RTP. The RTP engineer will take care of performing the clean-up actions necessary before the NDB.");
		    out.newLine();
		    out
			    .write("REM Once RTP has the layered product(s) appropriately neutralized, Sustaining or certified TS2s can remove the REM's from the ndb commands, then go-ahead with the NDB.");
		    out.newLine();
		    out
			    .write("REM For MirrorView, the contact is Chris Example - 919-555-0102.  If unavailable, the use normal RTP escalation process.");
		    out.newLine();
		    processNdbforMetalun = false;
		} else if (lun.isSanLun()) {
		    firstWord = "REM ";
		    out
			    .write("REM ****metaLUN "
				    + Integer.toString(metaLun.getLun().getNumber())
				    + " is part of a SanCopy session and currently, Non-Destructive Binds of SanCopy LUNs is not supported.****");
		    out.newLine();
		    out
			    .write("REM The procedure for NDB'ing a lun that has layered drivers associated with it is to call RTP. The RTP engineer will take care of performing the clean-up actions necessary before the NDB.");
		    out.newLine();
		    out
			    .write("REM Once RTP has the layered product(s) appropriately neutralized, Sustaining or certified TS2s can remove the REM's from the ndb commands, then go-ahead with the NDB.");
		    out.newLine();
		    out.write("REM For Sancopy, the contact is Pat Sample - 919-555-0101.  If unavailable, use the normal RTP escalation process.");
		    out.newLine();
		    processNdbforMetalun = false;
		}
	    } else if (lun.isMetaLunLun()) {
		NdbMetaLun metaLun = lun.getMetaLunObject();
		checkAllLunsinMetalunforAddrOffset(metaLun);
		if ((metaLun.getLun().getBindOffset() > 0) && (baseRevnoInt < 16)) {
		    firstWord = "REM ";
		    out
			    .write(firstWord
				    + "For Releases prior to 16, metaLUNs with non-zero bind offfset, contact ASE before doing NDB.");
		}
		// For components, this blank line is written whether or not the bind-offset warning was.
		out.newLine();

		if (lun.isCloneLun()) {
		    firstWord = "REM ";
		    out
			    .write("REM ****LUN "
				    + Integer.toString(ndbLunV.indexOf(lun))
				    + " is part of metaLUN "
				    + Integer.toString(metaLun.getLun().getNumber())
				    + " and has a Clone session on it and currently, Non-Destructive Binds of Clone LUNs is not supported.****");
		    out.newLine();
		    out
			    .write("REM The procedure for NDB'ing a lun that has layered drivers associated with it is to call RTP. The RTP engineer will take care of performing the clean-up actions necessary before the NDB.");
		    out.newLine();
		    out
			    .write("REM Once RTP has the layered product(s) appropriately neutralized, Sustaining or certified TS2s can remove the REM's from the ndb commands, then go-ahead with the NDB.");
		    out.newLine();
		    out.write("REM For Clones, the contact is Pat Sample - 919-555-0101.  If unavailable, use the normal RTP escalation process.");
		    out.newLine();
		    processNdbforMetalun = false;
		} else if (lun.isSnapLun()) {
		    firstWord = "REM ";
		    out
			    .write("REM ****LUN "
				    + Integer.toString(ndbLunV.indexOf(lun))
				    + " is part of metaLUN "
				    + Integer.toString(metaLun.getLun().getNumber())
				    + " is part of a SnapView session and currently, Non-Destructive Binds of SnapView LUNs is not supported.****");
		    out.newLine();
		    out
			    .write("REM The procedure for NDB'ing a lun that has layered drivers associated with it is to call RTP. The RTP engineer will take care of performing the clean-up actions necessary before the NDB.");
		    out.newLine();
		    out
			    .write("REM Once RTP has the layered product(s) appropriately neutralized, Sustaining or certified TS2s can remove the REM's from the ndb commands, then go-ahead with the NDB.");
		    out.newLine();
		    out.write("REM For SnapView, the contact is Chris Example - 919-555-0102.  If unavailable, use the normal RTP escalation process.");
		    out.newLine();
		    processNdbforMetalun = false;
		} else if (lun.isMvLun()) {
		    firstWord = "REM ";
		    out
			    .write("REM ****LUN "
				    + Integer.toString(ndbLunV.indexOf(lun))
				    + " is part of metaLUN "
				    + Integer.toString(metaLun.getLun().getNumber())
				    + " is part of a MirrorView session and currently Non-Destructive Binds of MirrorView LUNs is not supported.****");
		    out.newLine();
		    out
			    .write("REM The procedure for NDB'ing a lun that has layered drivers associated with it is to call RTP. The RTP engineer will take care of performing the clean-up actions necessary before the NDB.");
		    out.newLine();
		    out
			    .write("REM Once RTP has the layered product(s) appropriately neutralized, Sustaining or certified TS2s can remove the REM's from the ndb commands, then go-ahead with the NDB.");
		    out.newLine();
		    out
			    .write("REM For MirrorView, the contact is Chris Example - 919-555-0102.  If unavailable, the use normal RTP escalation process.");
		    out.newLine();
		    processNdbforMetalun = false;
		} else if (lun.isSanLun()) {
		    firstWord = "REM ";
		    out
			    .write("REM ****LUN "
				    + Integer.toString(ndbLunV.indexOf(lun))
				    + " is part of metaLUN "
				    + Integer.toString(metaLun.getLun().getNumber())
				    + " is part of a SanCopy session and currently, Non-Destructive Binds of SanCopy LUNs is not supported.********");
		    out.newLine();
		    out
			    .write("REM The procedure for NDB'ing a lun that has layered drivers associated with it is to call RTP. The RTP engineer will take care of performing the clean-up actions necessary before the NDB.");
		    out.newLine();
		    out
			    .write("REM Once RTP has the layered product(s) appropriately neutralized, Sustaining or certified TS2s can remove the REM's from the ndb commands, then go-ahead with the NDB.");
		    out.newLine();
		    out.write("REM For Sancopy, the contact is Pat Sample - 919-555-0101.  If unavailable, use the normal RTP escalation process.");
		    out.newLine();
		    processNdbforMetalun = false;
		}
	    }

	    out.newLine();
	    out.newLine();
	    out.flush();
	} catch (Exception e) {
	}
    }

    /**
     * AX models below revision 23 get the not-supported note with their model and revision; from
     * 23 on, mambaWord is set for later commands. A null arrayModel is caught and ignored.
     */
    public void checkforAXModel() {
	try {
	    if ((arrayModel.startsWith("AX")) && (baseRevnoInt < 0x17)) {
		out.write("REM NDB is not supported on this AX platform.  See the NDB Recovery Procedure for details.");
		out.newLine();
		out.write("REM Model:" + arrayModel + "");
		out.newLine();
		out.write("REM Base Revision: R" + baseRevnoInt + "");
		out.newLine();

	    } else if ((arrayModel.startsWith("AX")) && (baseRevnoInt >= 0x17)) {
		mambaWord = " -messner";
	    }
	} catch (Exception e) {
	}
    }

    /**
     * Warns and sets firstWord for RAID 6 LUNs on models matching CX, digits, a hyphen, digits and
     * optional letters at revision 26 or later, so the parity element count can be checked by hand
     * before the commands are uncommented.
     */
    public void checkLunforRaidSix(NdbLun lun) {
	if (lun.getRaidType().equalsIgnoreCase("r6") && (arrayModel.matches("CX(\\d+)\\-(\\d+)([A-Za-z]*)")) && (baseRevnoInt >= 0x1a)) {
	    try {
		out.newLine();
		out.write("REM For RAID 6 LUNs, you must verify the -parityelements value using the SP*_mem.drt file.");
		out.newLine();
		out
			.write("REM Please consult the NDB Recovery Procedure for details and edit the NDB script as directed.");
		out.newLine();
		out
			.write("REM After the values have been verified, remove the REM's from the ndb commands and proceed with the NDB.");
		out.newLine();
		out.newLine();
		firstWord = "REM ";
	    } catch (Exception e) {
	    }
	}
    }

  /**
   * Warns on revision 22 or later when the UID lacks the 60:06:01:60: prefix, and warns when the
   * parity element count is unusual. A count other than 1 or 8 on revisions 22 to 27 only warns; a
   * count other than 8 on 28 or later, with patch 706 or lower, returns true and sets firstWord.
   * For example, a count of 4 on revision 24 only warns, while on revision 28 patch 700 the bind
   * line is commented out. A non-numeric count is caught, and the flag passed in is returned.
   */
  public boolean checkWWNumberandParityElement(boolean flag, NdbLun ndblun, String wwuniqueid, String parityElements, String strLun)
  {
    boolean	ParityElementWarn = false, WWUniqueWarn = false;		
    try
    {
    	if (!(wwuniqueid.startsWith("60:06:01:60:")) && (baseRevnoInt >= 22))
    	{
    		out.write("REM NDB may fail for LUN "+strLun+" since WWN format does not match 60:06:01:60:xx:xx:xx....");
    		out.newLine();
    		out.write("REM If array is not running R26 Q3 2009 patch/CX4 Conversion Image(R28.625)/ R28 Q3 2009 patch or later,please use special Admin DLL for resolution." +
    				     "CIDB Entry :\"NDB failure due to invalid WWN number\"");
    		out.newLine();
    		WWUniqueWarn = true;
    	}
    	if ((baseRevnoInt >= 22) && (baseRevnoInt < 28) && ((Integer.parseInt(parityElements) != 1) && (Integer.parseInt(parityElements) != 8))) 
    		{ 		
    			out.write("REM NDB may fail for LUN "+strLun+" since the parity element is not equal to 1 or 8.");
    			out.newLine();
    			out.write("REM If array is not running  R26 Q3 2009 patch or later,please use special Navicli for resolution." +
    					  "CIDB Entry :\"NDB failure due to non-standard parity element\"");
    			out.newLine();
    			ParityElementWarn = true;    						
    		} 
    	else if(((Integer.parseInt(parityElements) != 8) && (baseRevnoInt >= 28)) && (Integer.parseInt(patchRevno)<=706))
    	{
    		out.write("REM NDB may fail for LUN "+strLun+" since the parity element is not equal to 8 for R28 release.");
    		out.newLine();
    		out.write("REM If array is not running R28 Q3 2009 patch or later,please use special Navicli for resolution." +
    				  "CIDB Entry :\"NDB failure due to non-standard parity element\"");
    		out.newLine();
    		flag = true;
    		ParityElementWarn = true;
    		firstWord = "REM ";
    	}
    		
    	if (ParityElementWarn == true || WWUniqueWarn == true)
    	{
    		out.write("REM Please refer NDB Recovery Procedure and CIDB (mentioned above) for details." +
    				  "After the values have been verified, proceed with the NDB.");
    		out.newLine();
    		out.newLine();
    	}
    } catch (Exception e) {};
    return flag;
  }
  
  /**
   * Scans each disk pool's comma-separated RAID group list for rg, trimming spaces. A match writes
   * the private-group notice, sets firstWord and clears ndbProceed; any other group passes with no
   * output beyond a flush.
   */
  public void checkPrivateRG(int rg)
// Checks whether the RAID group is a private RG belonging to a thin pool
  {
    try {
	    for(int i=0; i< ndbDiskPoolV.size(); i++) 
	    {
	    	NdbDiskPool ndbdiskpool = (NdbDiskPool)ndbDiskPoolV.get(i);
	    	String [] ourarray = ndbdiskpool.getDiskPool().getRAIDGroups().split("\\,");
	    	for (int r=0; r< ourarray.length; r++)	    		
	    	{
	    		if(ourarray[r].trim().contentEquals(Integer.toString(rg)))
	    			{
	    				System.out.println("NDB cannot be performed for Private Raid Group "+Integer.toString(rg)+".\nPlease see the NDB script for further instructions.\n");
	    				out.newLine();
	    				out.write("REM Raid Group "+Integer.toString(rg)+" is a private RG "+" and is part of Thin Pool "+ ndbdiskpool.getDiskPool().getPoolNumber()+" .Currently "
	    						+" Non-Destructive Bind of Thin LUNs is not supported.");
	    				out.newLine();
	    				out.write("REM The procedure for NDB'ing a lun that has MLU drivers associated with it is to follow Thin Restore/Recovery procedures provided for Thin Provisioning Feature");
	    				out.newLine();
	    				out.write("REM For Thin Provisioning restore/recovery assistance, the contact is Sam Placeholder - 555-0100.  If unavailable, use the normal RTP escalation process.");
	    				out.newLine();
	    				firstWord = "REM ";
	    				ndbProceed = false;
	    			}
	    	}	    	
	    }
	    out.flush();
    } catch (Exception e) {System.out.println(" RG "+Integer.toString(rg)+" does not exist");}
  }
  
  /**
   * Writes the private-or-missing notice for a LUN that could not be processed, sets firstWord and
   * clears ndbProceed.
   */
  public void checkPrivateLun(int luns)
// Reports a LUN that is private or missing and blocks the NDB
  {
    try {
	    System.out.println("NDB cannot be performed for Private Lun "+Integer.toString(luns)+" "+".\nPlease see the NDB script for further instructions.\n");
	    out.newLine();
	    out.write("REM Lun "+Integer.toString(luns)+" is either a private internal lun or the lun does not exist."
	            +"Currently "+" Non-Destructive Bind of Thin LUNs is not supported.");
	    out.newLine();
	    out.write("REM The procedure for NDB'ing a lun that has MLU drivers associated with it is to follow Thin Restore/Recovery procedures provided for Thin Provisioning Feature");
	    out.newLine();
	    out.write("REM For Thin Provisioning restore/recovery assistance, the contact is Sam Placeholder - 555-0100.  If unavailable, use the normal RTP escalation process.");
	    out.newLine();
	    firstWord = "REM ";
	    ndbProceed = false;
	    out.flush();
    } catch (Exception e) {}
  }
  /**
   * Sets firstWord for a plain LUN that carries any layered flag; metaLUN entries and components
   * are left to printIssues.
   */
  public void checkLunforLayeredDrivers(NdbLun ndblun)
  {
      if ((ndblun.isMetaLun() == false) && (ndblun.isMetaLunLun() == false) && (ndblun.isSanLun() || (ndblun.isMvLun() | ndblun.isCloneLun() || ndblun.isSnapLun()))) 
      {
    	  // Dont allow to unbind/Bind a lun for which layered driver information is available.
	    	firstWord = "REM ";
      }
  }
  
  
  
  
  /**
   * Writes a commented-out chgrg -rm no for the group only if none was written yet, then marks the
   * group complete, so processLun skips its live chgrg for later LUNs of that group.
   */
  public void removeChgrgCmds(NdbRaidGroup ndbRG, int rgId)
  {
	if (! ndbRG.isComplete()) 
	{
	    try 
	    {
	      if (onArray) 
		  {
	        if((baseRevnoInt != 23) && (baseRevnoInt < 26))
	        	out.write("REM navicli " + " chgrg " + Integer.toString(rgId) + " -rm no");
	        else
	        	out.write("REM naviseccli " + " chgrg" + mambaWord + " " + Integer.toString(rgId) + " -rm no");
	      } 
	      else 
	      {
	    	if((baseRevnoInt != 23) && (baseRevnoInt < 26))
	    		out.write("REM navicli -h " + ipAddress + " " + "chgrg" + " " + Integer.toString(rgId) + " -rm no");
	    	else
	    		out.write("REM naviseccli -h " + ipAddress + " " + "chgrg" + mambaWord + " " + Integer.toString(rgId) + " -rm no");
	      }
	      out.newLine();
	      out.newLine();
	      out.flush();
	      ndbRG.setComplete();
	    } 
	    catch (IOException e) {}
	}
  }



  /**
   * Reports whether any disk's replacing field, read as bus_enclosure_slot, names this disk. The
   * values UNSET, Unknown and Inactive, and values with fewer than three parts, are ignored. For
   * example, "1_0_4" looks up bus 1, enclosure 0, slot 4. Every disk is scanned, with no early
   * exit on a match.
   */
  public boolean isThisDiskreplacedbyHS(CapDisk disk) {
    CapDisk capdiskx;

    boolean flag = false;
    Vector v = cap.getDisks();
    for (int i = 0; i < v.size(); i++) {
      capdiskx = (CapDisk)v.get(i);

      if (capdiskx != null) {
        String replacing = capdiskx.getReplacing();
        if ( ( replacing != null ) && (! replacing.equalsIgnoreCase("UNSET")) && (! replacing.equalsIgnoreCase("Unknown")) && (! replacing.equalsIgnoreCase("Inactive")) )
        {
          // replacing holds the replaced disk as bus_enclosure_slot
          String []sa = replacing.split("_");
          if (sa.length > 2) {
            String sb = sa[0];
            String sc = sa[1];
            String sd = sa[2];
            int nb = Integer.parseInt(sb);
            int nc = Integer.parseInt(sc);
            int nd = Integer.parseInt(sd);
            CapDisk capdisky = cap.getDisk(nb, nc, nd);

            if (capdisky.equals(disk))
              flag = true;
          }
        }
      }
    }
    return flag;
  }

  /**
   * Writes one unterminated line, so callers add the line break; flag adds a REM prefix. Revision
   * 33 or later uses the cache -sp -modify form, and older revisions use setcache with mambaWord.
   * It returns true in every case.
   */
  public boolean disableWriteCache(boolean flag)
  {
    boolean bool = true;
    try {
      if(flag) out.write("REM ");
	  if((baseRevnoInt == 23) || (baseRevnoInt >= 26))
	    out.write("naviseccli ");
	  else
	    out.write("navicli ");    
      if (!onArray)
        out.write("-h " + ipAddress + " ");
      if (baseRevnoInt >= 33)
    	out.write("cache -sp -modify -wc off -o");
      else
      out.write("setcache" + mambaWord + " -wc 0");
    } catch (IOException ioexception) {}
    return bool;
  }

  /**
   * Counterpart of disableWriteCache that turns the cache back on; processOptions writes the line
   * breaks after it.
   */
  public boolean enableWriteCache(boolean flag)
  {
    boolean bool = true;
    try {
      if(flag) out.write("REM ");
      if((baseRevnoInt == 23) || (baseRevnoInt >= 26))
        out.write("naviseccli ");
      else
        out.write("navicli ");    
      if (!onArray)
        out.write("-h " + ipAddress + " ");
      if (baseRevnoInt >= 33)
      	out.write("cache -sp -modify -wc on -o");
      else
      out.write("setcache" + mambaWord + " -wc 1");
    } catch (IOException ioexception) {}
    return bool;
  }

  /**
   * Writes createrg if needed, then one bind line on a fresh line: the REM prefixes, the command
   * word, an optional -h, then raid type, LUN number, group, capacity and address offset. It adds
   * -offset unless the offset is N/A and -elsz except for r1 and id types, -sp when flag1 is set,
   * and from revision 22 the parity, WWN and -o options. The parity check and flag can both add
   * REM, giving "REM REM ", which is still a comment line.
   */
  public boolean issueBindCommands(boolean flag, NdbLun ndblun, String strLun, boolean flag1) {
    boolean bool = true;                          // return value
    boolean exp = false;                          // offset and element size apply
    ndblun.isMetaLunLun();
    boolean wwuniqueid = false;

    CapLun capLun = ndblun.getLun();
    // gather the specifics needed for the bind command
    String raidType = ndblun.getRaidType();
    String p_rg = Integer.toString((capLun.getRaidGroup() ));
    String p_capacityB = capLun.getCapacityB();
    String p_addroffset = capLun.getAddressOffset();
    String offset = capLun.getOffset();
    String p_elsz = Integer.toString(capLun.getStripeElementSize());
    String p_parityElements = capLun.getParityElements();
    String p_wwuniqueid = capLun.getUid();
    char p_sp = capLun.getDefaultSp();

    if ((raidType.equalsIgnoreCase("r1")) || (raidType.equalsIgnoreCase("id"))) {
      exp = false;
    }
    else {
    exp = true;
    }
    // create the rgs if they did not already exist
    issueCreateRGCommands(ndblun);
    try {
      out.newLine();
      // The check returns the flag it was passed, forced to true when an R28 parity element other
      // than 8 is found on patch 706 or lower, so that bind line is written commented out. Its
      // warning lines come first, so the REM of flag stays on the bind line itself.
      if(checkWWNumberandParityElement(wwuniqueid, ndblun,p_wwuniqueid, p_parityElements,strLun)){out.write("REM ");}
      if(flag){out.write("REM ");}
      if((baseRevnoInt == 23) || (baseRevnoInt >= 26))
        out.write("naviseccli ");
      else
        out.write("navicli ");    
       if (!onArray)
         out.write("-h " + ipAddress + " ");
       out.write("bind -messner ");
     
       out.write(raidType + " ");
       out.write(strLun + " ");
       out.write("-rg " + p_rg + " ");
       out.write("-sq bc ");
       out.write("-cap " + p_capacityB + " ");
       out.write("-addroffset " + p_addroffset + " ");
       if (exp) {
         if (! offset.equalsIgnoreCase("N/A"))
           out.write("-offset " + offset + " ");
         out.write("-elsz " + p_elsz + " ");
       }
       if (flag1) {
         out.write("-sp " + p_sp + " ");
       }
       out.write("-ndb 7476 ");
       
       // On CX-pattern models, r5 binds carry the report's parity element count and r6 binds at
       // base 26 carry 8; without R22Plus, the line ends without -wwn or -o.
       if (R22Plus) {
         if (arrayModel.matches("CX(\\d+)\\-(\\d+)([A-Za-z]*)"))
         {
        	 if (raidType.equalsIgnoreCase("r5"))
        	 {
        		 out.write("-parityelements " + p_parityElements + " ");
        	 }
        	 if (raidType.equalsIgnoreCase("r6") && (baseRevnoInt == 26))
        	 {
        		 out.write("-parityelements 8 ");
        	 }
         }
         out.write("-wwn " + p_wwuniqueid + " -o");
       }
          out.newLine();
    } catch (IOException ioexception1) {}

    return bool;
  }

  /**
   * Writes one unterminated unbind line with -o for strLun; callers add the line break. It returns
   * true in every case.
   */
  public boolean issueUnbindCommands(boolean flag, NdbLun ndblun, String strLun, boolean flag1) {
    boolean bool = true;
    try {
      if(flag){out.write("REM ");}
      if((baseRevnoInt == 23) || (baseRevnoInt >= 26))
        out.write("naviseccli ");
      else
        out.write("navicli ");
      if (!onArray)
        out.write("-h " + ipAddress + " ");
      out.write("unbind ");
      out.write(strLun + " -o");
    } catch (IOException ioexception) {}
    return bool;
  }

  private File checkPath(String temp, String filePathname)
  {
    File temp1 = new File(filePathname);
    if (!temp1.exists())
      System.out.println("Invalid Cap file path\n");
    return temp1;
  }

  /**
   * Also prints the version line to the console; the returned text uses the platform line
   * separator.
   */
  public String showUsage()
  {
    String LS = System.getProperty("line.separator");

    System.out.println("NDB Version: " + version + "\n");

    String usage = "generatendb Usage:" + LS;
    usage += "    generatendb  [-help] [-v]  [-spip address] [-spcollect path] [-lun #] [-rg #] [-output path]" + LS;
    usage += "     -spip address         : Specify IP address of SP when run from a host" + LS;
    usage += "     -spcollect sp1 [2]    : Specify spcollect(s) (zip file) to process" + LS;
    usage += "     -lun #                : NAVI LUN (or metaLUN) to generate ndb info for" + LS;
    usage += "     -lun all              : to generate ndb info for all LUNs" + LS;
    usage += "     -rg  #                : rg to generate ndb info for" + LS;
    usage += "     -output path          : Specifies output file to generate" + LS;
    usage += "                             Defaults to ndb.bat (Valid characters are a-z, A-Z and 0-9)" + LS;
    usage += "     -v                    : Displays Version number of NDB.jar"+ LS;
    usage += "     -help                 : Display this message" + LS;
    return usage;
  }

  /**
   * On revision 33 or later, writes a createrg line for the LUN's group unless the group is
   * flagged created. Disks are listed as bus_enclosure_slot, raid type and power saving come from
   * the group, and element size comes from this LUN. The command word is always naviseccli, which
   * is the word every other writer also picks at revision 33.
   */
  public void issueCreateRGCommands(NdbLun ndblun) {

      CapLun capLun = ndblun.getLun();
      NdbRaidGroup ndbRG = (NdbRaidGroup)ndbRaidGroupV.get(capLun.getRaidGroup());
      CapRaidGroup capRG = ndbRG.getRG();
      Vector diskslist =  capRG.getDiskslist();
      // createrg is written only for revisions 33 and later
      if ((ndbRG.isCreated() == false) && (baseRevnoInt >= 33) ) {
          try {
          	  out.write("naviseccli ");
              if (!onArray)
                  out.write("-h " + ipAddress + " ");
              out.write("createrg " + capLun.getRaidGroup() + " ");
              for (int x=0; x<diskslist.size();x++)
              {
                  CapDisk capDisk = (CapDisk)cap.getDisks().get(((Integer)diskslist.get(x)).intValue());
                  out.write(capDisk.getBus()+"_"+capDisk.getEnclosure()+"_"+capDisk.getSlot() + " ");
              }
              out.write("-raidtype " +capRG.getType());
              out.write(" -powersavings " +getPowerSavingsEnabled(capRG));
              out.write(" -elementsize " + capLun.getStripeElementSize());
              out.write(" -o");
              out.newLine();
          } catch (IOException ioexception) {}
      }
      return;
  }

  /**
   * Maps a power-saving-in-standby value of Yes, in any case, to On and anything else to Off; a
   * null value throws.
   */
  public String getPowerSavingsEnabled(CapRaidGroup capRG) {
  // returns On if power saving in standby mode is enabled, else Off
  String strPowerSavings=capRG.getPowerSavingInStandbyMode();
  	if (strPowerSavings.equalsIgnoreCase("Yes"))
  		return "On";
  	else
  		return "Off";
  }

	private void jbInit() throws Exception {
	}
 
}
