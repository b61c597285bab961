package ndb;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapAsyncMirror;
import com.emc.clariion.capdata.CapAsyncMirrorImage;
import com.emc.clariion.capdata.CapClone;
import com.emc.clariion.capdata.CapCloneGroup;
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
import com.emc.clariion.capdata.CapSnapLun;
import com.emc.clariion.capdata.CapSp;
import com.emc.clariion.capdata.CapThinLun;
import com.emc.core.main.IFxApplicationRoot;
import com.emc.core.servicemgr.FxServiceFactory;
import com.emc.core.servicemgr.IFxServiceManager;
import com.emc.navisphere.service.svcframework.ArrayModelDB.ParseArrayModelXML;
import com.emc.navisphere.service.svcframework.utility.Option;
import com.emc.navisphere.service.svcframework.utility.OptionSet;
import com.emc.navisphere.service.svcframework.utility.Options;

import java.io.BufferedWriter;
import java.io.File;
import java.net.URL;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NdbCli {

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
 
  
	private CapObject capObject;
	private Cap cap;
	private CapRaidGroup caprg;

	
	private Vector ndbLunV = new Vector();
	private Vector ndbRaidGroupV = new Vector();
	private Vector ndbMetaLunV = new Vector();
	private Vector ndbThinLunV = new Vector();
	private Vector ndbDiskPoolV = new Vector();

	private int lun;
	private int hlu;
	private int rg;
	private String lunRaidType;
	private String cimomPath = "%NAVISPHERE_CIMOM%";
	private String lunCap;
	private String addressOffset;
  
  private String naviRevno;
  private String flareRevno;
  private String baseRevno;
  private int baseRevnoInt;
  private String patchRevno;
  private String arrayModel;
  private int patch=0;
	private int lunElementSize;
	private char ownerSp;

	private String capXml; //Name of the cap File

	private BufferedWriter out;
	private String name = "NDB.bat";

	private String password = "0000";
	private String metaLunPassword = "changeme";
	private String ipAddress = null;
	private String peerIpAddress = null;
	private String version = "2.2.1";
	private String firstWord = "";
	private String mambaWord = "";
  boolean showHelp = false;
  boolean showVersion = false;
  boolean active = false;
  boolean active_rg = false;
  boolean active_lun = false;
  boolean outfileGiven = false;
  boolean writeCacheDone = false;
  boolean cachePresent = true;
  boolean active_all_luns = false;
  boolean onArray = true;
  boolean exitFlag = false;
  boolean alreadySniffed = false;
  boolean bvIsAllowed = false;
  boolean layeredAppsareAllowed = false;
  boolean printRGCMdsisTrue = false;
  boolean ndbProceed = true;
  boolean cacheFlag = true;
  boolean processNdbforMetalun = true;
/* Variable to distinguish between offboard and OnArray ndb */
  private String defOnArrCmdStr ="navicli ";
  private String defOffArrCmdStr ="navicli -h ";
  boolean R22Plus = false;
  int exitCount = 0;

  public NdbCli() {
    // Any exception from jbInit is printed and swallowed, so construction always completes.
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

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
	// The cap and spcollect options are added both to the option set and to the main options, so
	// they are parsed and also checked as exclusive.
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
	
	if (ok) {
			processOptions();
	} else {
		    System.out.println(showUsage());
	}
    
}


public static void main(String[] args) {
	IFxServiceManager manager = null;
	// A service manager with ParseArrayModelXML must exist before NdbCli runs. The code base is
	// the current working directory, and a malformed path yields null.
	manager = FxServiceFactory.createInstance(new IFxApplicationRoot() {
	
	public void applicationShutdown(){} // No SHutdown needed
	
	public Map<String, String> getProperties() {
		return null;
	}
	
	public URL getCodeBase() {
		try {
		return  new File(System.getProperty("user.dir")).toURI().toURL();
		}
		catch(Exception ex) {
			return null;
		}
	}
	
	public void restartFramework(){} //No Restart needed
	});
	manager.addService(new ParseArrayModelXML());

	// All work happens inside the constructor. The manager is shut down and the JVM is ended with
	// status 0, whatever the outcome.
	NdbCli navibreeze = new NdbCli(args);
	manager.shutDown();
	System.exit(0);
}

	/****************************************************************************
	 * method: createDatabase()
	 * Extracts the revision numbers from the cap data and builds the LUN,
	 * RAID group, disk pool, thin LUN and meta LUN tables.
	 ****************************************************************************/

public void createDatabase() {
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
        // The revision must have five dot-separated numeric fields, e.g. "x.26.y.z.123". Only
        // field 2 (base) and field 5 (patch) are used. If nothing matches, baseRevno, patchRevno
        // and R22Plus keep their previous values.
        Pattern pattern = Pattern
  			.compile("(\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+)");
  		Matcher matcher = pattern
  				.matcher(flareRevno);
  		
  		// Every match found overwrites the earlier one, so with several matches the last one
  		// decides the revision values.
  		while (matcher.find()) {
  			baseRevno = matcher.group(2);
  			// Only the first two digits of the second field are kept, so "261" is read as 26
  			// before any comparison.
  			if( baseRevno.length()>2)
         baseRevno = baseRevno.substring(0,2);
         baseRevnoInt=Integer.parseInt(baseRevno);
  			patchRevno = matcher.group(5);
        // Pre-16 revisions are moved up by 7 so that all later comparisons (patch parsing above
        // 12, R22Plus at 22 and above) use one scale. For example, a second field of "5" becomes
        // 12, while "26" stays 26.
        if(baseRevnoInt < 16)
        baseRevnoInt = baseRevnoInt + 7;
        if(baseRevnoInt > 12)
        patch = Integer.parseInt(patchRevno);
        if (baseRevnoInt >= 22)
  				R22Plus = true;
  			else
  				R22Plus = false;
  		}
     }
     catch(Exception e){
     System.out.println(e.getMessage());
     System.out.println("Flare Revision : "+flareRevno);
     }
     }
  }

   	for (int j=0 ; j<luns.size(); j++)
	{	
	  NdbLun temp = new NdbLun((CapLun)luns.get(j));
    temp.setStorageGroup(cap.getStorageGroups());
	  ndbLunV.add(temp);  		
	}  	

   CapSp sp0 = cap.getSpA();
   CapSp sp1 = cap.getSpB();
   
    
   String sp0_wc_state = sp0.getWriteCacheState();
   String sp1_wc_state = sp1.getWriteCacheState();
   // Cache counts as absent only when both SPs report write cache "disabled" and a write cache
   // size of 0. If either SP has any cache, cachePresent stays true.
   if(sp0_wc_state.equalsIgnoreCase("disabled") && sp0.getWriteCacheSize() == 0 && sp1_wc_state.equalsIgnoreCase("disabled") && sp1.getWriteCacheSize() == 0)
   cachePresent = false;

	CapSanCopy sancopySP0 = sp0.getSanCopy();
  CapSanCopy sancopySP1 = sp1.getSanCopy();

    Vector cpsp0 = sancopySP0.getSessions();
    Vector cpsp1 = sancopySP1.getSessions();
    NdbLun ndb_lun;

    // SAN Copy destinations are matched by WWN against LUN UIDs. A destination with no matching
    // LUN is reported and skipped, not treated as an error.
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
    
    // On the array, SP A is always the local address and SP B the peer. Offboard, the peer is set
    // only when both SP addresses are known.
    if(!onArray) //ndb called from offboardserver.
    {
      if(!sp0.getIpAddr().equalsIgnoreCase("unknown") && !sp1.getIpAddr().equalsIgnoreCase("unknown"))
      {
      if(sp0.getIpAddr() ==  ipAddress)
          peerIpAddress = sp1.getIpAddr();
       else
          peerIpAddress = sp1.getIpAddr();
       }
    }
    else //ndb called from onarray.
    {
        peerIpAddress = sp1.getIpAddr();
        ipAddress = sp0.getIpAddr();
    }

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
  for(int i = 0; i < ndbThinLunV.size(); i++)
  {
    NdbThinLun ndb_tlun = (NdbThinLun)ndbThinLunV.get(i);
    CapThinLun capThinLun = ndb_tlun.getLun();
         
        if (capThinLun != null)
        {
            int capLun = capThinLun.getNumber();
      // This relies on each LUN's position in ndbLunV being equal to its LUN number. A thin LUN
      // whose number is at or beyond the LUN count throws ArrayIndexOutOfBoundsException and stops
      // createDatabase.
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
           
       for(int i = 0; i < ndbMetaLunV.size(); i++)
       {
    	   NdbMetaLun ndb_mlun = (NdbMetaLun)ndbMetaLunV.get(i);
           CapMetaLun metalun = ndb_mlun.getLun();
           int capMetaLunNum = metalun.getNumber();
           // The same position rule applies here: the meta LUN's own number is used as an index
           // into ndbLunV.
           NdbLun ndb_lun2 = (NdbLun)ndbLunV.get(capMetaLunNum);
           ndb_lun2.setMetaLun(ndb_mlun);
     	   ndb_lun2.setMetaStatus();
           if(metalun != null)
           {
               Vector components = metalun.getComponents();
               int cmpSize = components.size();
               CapMetaLunComponent mygecko = null;
               for(int x=0; x < cmpSize; x++)
               {
                   mygecko = (CapMetaLunComponent)components.get(x);
                   if(mygecko != null)
                   {
                       Vector galius = mygecko.getLuns();
                       for(int y = 0; y < galius.size(); y++)
                       {
                           CapMetalunLun malun = (CapMetalunLun)galius.get(y);
                           // Each member LUN of every component is marked as belonging to this
                           // meta LUN. A null component is skipped, but member numbers are still
                           // used directly as indices.
                           NdbLun ndb_lun4 = (NdbLun)ndbLunV.get(malun.getNumber());
                           ndb_lun4.setMetaStatusAndObject(ndb_mlun);
                       }                                    
                   }
               }
           }
       }
    
    Vector lunsV = cap.getLuns();
    Vector viewV = cap.getCapMirrorViews().getCapMirrorViews();
   
    // lunsV and ndbLunV are built from the same getLuns() result in the same order, so index i
    // refers to the same LUN in both. A LUN is marked once for every mirror image whose logical
    // UID matches its UID, compared without regard to case.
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
  
    Vector csgv = cap.getCapSnapClone().getCapCloneGroups();
    for(int i = 0; i < csgv.size(); i++)
    {
        CapCloneGroup ccg = (CapCloneGroup)csgv.get(i);
        if(ccg != null)
        {
            Vector capClones = ccg.getCapClones();
            // The clone group source and each clone LUN must be decimal LUN numbers. Any other
            // text throws NumberFormatException, which nothing in this method catches.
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
    Vector cslv = sp4.getSnapdata().getSnapLuns();
    for(int i = 0; i < cslv.size(); i++)
    {
        CapSnapLun csl = (CapSnapLun)cslv.get(i);
        if(csl != null)
        {
            // The target LUN is looked up by position. The null check guards only null entries,
            // not an index outside the LUN count.
            int target = Integer.valueOf(csl.getTargeLun()).intValue();
            NdbLun ndb_lun = (NdbLun)ndbLunV.get(target);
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
            NdbLun ndb_lun = (NdbLun)ndbLunV.get(target);
            if(ndb_lun != null)
                ndb_lun.setSnapStatus();
        }
    }
   
    // Asynchronous mirror images on either SP set the same mirror status as synchronous mirror
    // images. Images whose UID matches no LUN are ignored.
    CapSp sp6 = cap.getSpA();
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
 * Returns the first LUN whose UID equals destId, ignoring case, or null if none does. Null entries
 * and entries without cap data are skipped.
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
 
}
