package ndb;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapDisk;
import com.emc.clariion.capdata.CapLun;
import com.emc.clariion.capdata.CapRaidGroup;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class NdbCli
{
  private Cap cap;
  private Vector ndbRaidGroupV = new Vector();
  private Vector ndbDiskPoolV = new Vector();
  private int baseRevnoInt;
  private String patchRevno;
  private String arrayModel;
  private BufferedWriter out;
  private String ipAddress = null;
  private String version = "2.2.1";
  private String firstWord = "";
  private String mambaWord = "";
  boolean onArray = true;
  boolean ndbProceed = true;
  boolean R22Plus = false;

  public boolean checkWWNumberandParityElement(boolean flag, NdbLun ndblun, String wwuniqueid, String parityElements, String strLun)
  {
    boolean	ParityElementWarn = false, WWUniqueWarn = false;		
    try
    {
    	// The WWN warning only applies from revision 22 up; older revisions never warn here.
    	if (!(wwuniqueid.startsWith("60:06:01:60:")) && (baseRevnoInt >= 22))
    	{
    		out.write("REM NDB may fail for LUN "+strLun+" since WWN format does not match 60:06:01:60:xx:xx:xx....");
    		out.newLine();
    		out.write("REM If array is not running R26 Q3 2009 patch/CX4 Conversion Image(R28.625)/ R28 Q3 2009 patch or later,please use special Admin DLL for resolution." +
    				     "CIDB Entry :\"NDB failure due to invalid WWN number\"");
    		out.newLine();
    		WWUniqueWarn = true;
    	}
    	// parityElements and patchRevno are parsed as integers; a non-numeric value throws and the
    	// catch below drops the rest of the warnings without writing them.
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
   * Matches rg against each pool's comma-separated RAID group list after trimming spaces, so "3,
   * 7" matches 7.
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
	    				// Setting ndbProceed to false and firstWord to "REM " stops the NDB for
	    				// this RG; later script lines that use firstWord come out as remarks.
	    				ndbProceed = false;
	    			}
	    	}	    	
	    }
	    out.flush();
    } catch (Exception e) {System.out.println(" RG "+Integer.toString(rg)+" does not exist");}
  }
  
  /**
   * Always blocks the NDB; the caller decides when a LUN counts as private or missing.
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
  public void checkLunforLayeredDrivers(NdbLun ndblun)
  {
      // Only non-meta LUNs with SAN, mirror, clone or snap drivers are blocked, and they are
      // blocked by commenting out later commands through firstWord.
      if ((ndblun.isMetaLun() == false) && (ndblun.isMetaLunLun() == false) && (ndblun.isSanLun() || (ndblun.isMvLun() | ndblun.isCloneLun() || ndblun.isSnapLun()))) 
      {
    	  // Dont allow to unbind/Bind a lun for which layered driver information is available.
	    	firstWord = "REM ";
      }
  }
  
  
  
  
  public void removeChgrgCmds(NdbRaidGroup ndbRG, int rgId)
  {
	// The isComplete/setComplete pair makes sure the chgrg line is written at most once per RAID
	// group.
	if (! ndbRG.isComplete()) 
	{
	    try 
	    {
	      if (onArray) 
		  {
	        // Revision 23 and revisions 26 and later use naviseccli; other revisions below 26 use
	        // navicli. The same rule is used for every command in this class.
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



  public boolean isThisDiskreplacedbyHS(CapDisk disk) {
    CapDisk capdiskx;

    boolean flag = false;
    Vector v = cap.getDisks();
    for (int i = 0; i < v.size(); i++) {
      capdiskx = (CapDisk)v.get(i);

      if (capdiskx != null) {
        String replacing = capdiskx.getReplacing();
        // UNSET, Unknown and Inactive mean this disk is not standing in for another disk.
        if ( ( replacing != null ) && (! replacing.equalsIgnoreCase("UNSET")) && (! replacing.equalsIgnoreCase("Unknown")) && (! replacing.equalsIgnoreCase("Inactive")) )
        {
          // replacing holds the replaced disk as bus_enclosure_slot
          String []sa = replacing.split("_");
          // Values with fewer than three parts are skipped; a non-numeric part throws
          // NumberFormatException out of this method.
          if (sa.length > 2) {
            String sb = sa[0];
            String sc = sa[1];
            String sd = sa[2];
            int nb = Integer.parseInt(sb);
            int nc = Integer.parseInt(sc);
            int nd = Integer.parseInt(sd);
            // For example, "0_1_4" looks up bus 0, enclosure 1, slot 4.
            CapDisk capdisky = cap.getDisk(nb, nc, nd);

            // The loop does not stop at the first match, so the whole disk list is always scanned.
            if (capdisky.equals(disk))
              flag = true;
          }
        }
      }
    }
    return flag;
  }

  public boolean disableWriteCache(boolean flag)
  {
    boolean bool = true;
    try {
      // A true flag prefixes the line with "REM ", so the script keeps it as a remark only. The
      // line is not ended here; the caller writes the newline.
      if(flag) out.write("REM ");
	  if((baseRevnoInt == 23) || (baseRevnoInt >= 26))
	    out.write("naviseccli ");
	  else
	    out.write("navicli ");    
      if (!onArray)
        out.write("-h " + ipAddress + " ");
      // Revisions 33 and later use the cache -sp syntax; older ones use setcache with mambaWord
      // appended.
      if (baseRevnoInt >= 33)
    	out.write("cache -sp -modify -wc off -o");
      else
      out.write("setcache" + mambaWord + " -wc 0");
    } catch (IOException ioexception) {}
    return bool;
  }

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

    // RAID 1 and id LUNs get no offset or element size options; all other types get them.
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
      if(flag){out.write("REM ");}
      // The check returns the flag it was passed, forced to true when an R28 parity element other
      // than 8 is found on patch 706 or lower, so that bind line is written commented out.
      if(checkWWNumberandParityElement(wwuniqueid, ndblun,p_wwuniqueid, p_parityElements,strLun)){out.write("REM ");}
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
         // An offset of N/A is left out, but the element size is still written.
         if (! offset.equalsIgnoreCase("N/A"))
           out.write("-offset " + offset + " ");
         out.write("-elsz " + p_elsz + " ");
       }
       if (flag1) {
         out.write("-sp " + p_sp + " ");
       }
       // Every bind line carries -ndb 7476 so the array rebinds over existing data instead of
       // initializing the LUN.
       out.write("-ndb 7476 ");
       
       // The parity element count and WWN options are only written when R22Plus is set; parity
       // elements are also limited to CX model names such as CX4-480.
       if (R22Plus) {
         if (arrayModel.matches("CX(\\d+)\\-(\\d+)([A-Za-z]*)"))
         {
        	 if (raidType.equalsIgnoreCase("r5"))
        	 {
        		 out.write("-parityelements " + p_parityElements + " ");
        	 }
        	 if (raidType.equalsIgnoreCase("r6") && (baseRevnoInt == 26))
        	 {
        		 // On revision 26, RAID 6 always binds with 8 parity elements, whatever the LUN's
        		 // recorded value is.
        		 out.write("-parityelements 8 ");
        	 }
         }
         // The -o option is only written on R22Plus lines.
         out.write("-wwn " + p_wwuniqueid + " -o");
       }
          out.newLine();
    } catch (IOException ioexception1) {}

    return bool;
  }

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

  public void issueCreateRGCommands(NdbLun ndblun) {

      CapLun capLun = ndblun.getLun();
      // The vector is indexed directly by RAID group number, so it must have an entry at every RG
      // id up to the largest one used.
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
                  // The disk list holds indexes into cap.getDisks(), which are written out as
                  // bus_enclosure_slot.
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

  public String getPowerSavingsEnabled(CapRaidGroup capRG) {
  // returns On if power saving in standby mode is enabled, else Off
  String strPowerSavings=capRG.getPowerSavingInStandbyMode();
  	// Only an exact "Yes", ignoring case, turns power savings on; a null value throws.
  	if (strPowerSavings.equalsIgnoreCase("Yes"))
  		return "On";
  	else
  		return "Off";
  }

	private void jbInit() throws Exception {
	}
}
