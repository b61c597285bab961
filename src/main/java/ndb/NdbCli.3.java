package ndb;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapLun;
import com.emc.clariion.capdata.CapMetaLun;
import com.emc.clariion.capdata.CapMetaLunComponent;
import com.emc.clariion.capdata.CapMetalunLun;
import com.emc.clariion.capdata.DrtParser;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Writes the NDB batch file. Commands are prefixed by firstWord, which becomes "REM " once any
 * check fails and then stays set.
 */
public class NdbCli {
	private Cap cap;
	private Vector ndbLunV = new Vector();
	private Vector ndbRaidGroupV = new Vector();
	private int lun;
	private int rg;
	private int baseRevnoInt;
	private int patch = 0; // make sure to default to a legit number
	private BufferedWriter out;
	private String ipAddress=null;
	private String firstWord=""; // will allow navicli commands not to be commented out.
	                             // will be "" unless we should comment out navicli command lines.
	private String mambaWord="";
	boolean active = false;
	boolean writeCacheDone=false;
	boolean cachePresent=true;
	boolean onArray = true;  // is this a run on the array, or off of the array?
	boolean ndbProceed = true;
	boolean cacheFlag= true;


	
	public boolean checkAndPrintAllLunsinMetalunforAddrOffset(NdbMetaLun ndbMetalun) {

		boolean okToNDB = true;
		// check for address offset > 2 TB-1blocks
		Vector comps = ndbMetalun.getLun().getComponents();
			
		for (int k=0; k<comps.size(); k++)	{
			Vector lunsv = ((CapMetaLunComponent) comps.get(k)).getLuns();
			for (int l=0; l<lunsv.size(); l++) {
				CapMetalunLun ml = (CapMetalunLun) lunsv.get(l);
				// ndbLunV is indexed by LUN number, so every component LUN number must have an
				// entry.
				if (! (checkLunAddrOffsetOktoNdb((NdbLun) ndbLunV.get(ml.getNumber() )))) {					
		    			 okToNDB = false;
		    			 // Setting the REM prefix here comments out all navicli lines written
		    			 // after this point, not just those for this metalun.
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
	
	public boolean checkAllLunsinMetalunforAddrOffset(NdbMetaLun ndbMetalun) {

		boolean okToNDB = true;
		// check for address offset > 2 TB-1blocks
		Vector comps = ndbMetalun.getLun().getComponents();
			
		for (int k=0; k<comps.size(); k++)	{
			Vector lunsv = ((CapMetaLunComponent) comps.get(k)).getLuns();
			for (int l=0; l<lunsv.size(); l++) {
				CapMetalunLun ml = (CapMetalunLun) lunsv.get(l);
				// This does the same check as the printing version but writes nothing. It still
				// writes the "unknown offset" note through checkLunAddrOffsetOktoNdb.
				if (! (checkLunAddrOffsetOktoNdb((NdbLun) ndbLunV.get(ml.getNumber() )))) {					
		    			 okToNDB = false;
		    			 firstWord = "REM ";
		    		}   
		    						
			}  //	for (int l=0; l<lunsv.size(); l++) {		
		}  // for (int k=0; k<comps.size(); k++)	
		
		return okToNDB;
	  }  //public boolean checkAllLunsinMetalunforAddrOffset(NdbMetaLun ndbMetalun) {  
	
	public void checkAllLunsinMetalunBrkOrDeg(NdbMetaLun ndbMetalun) {

		Vector comps = ndbMetalun.getLun().getComponents();
			
		for (int k=0; k<comps.size(); k++)	{
			Vector lunsv = ((CapMetaLunComponent) comps.get(k)).getLuns();
			for (int l=0; l<lunsv.size(); l++) {
				CapMetalunLun ml = (CapMetalunLun) lunsv.get(l);
				// A negative component number cannot index ndbLunV, so the run stops instead of
				// producing a partial batch file.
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
				// One bad raid group under any component is enough to REM all following commands.
				if ( !(isOktoNdb(ndbRg) )) {
				    firstWord = "REM ";
				}
					
				
			}  //	for (int l=0; l<lunsv.size(); l++) {	
		}  // for (int k=0; k<comps.size(); k++)	
		
		return;
	  }  //public void checkAllLunsinMetalunBrkOrDeg(NdbMetaLun ndbMetalun) {
	
	
	public boolean checkLunAddrOffsetOktoNdb(NdbLun ndbLun) {

		boolean okToNDB = true;
		// check for address offset > 2 TB-1blocks
		// note, the getAddressOffset() returns a String!!!
		long addr_offset = (2147483648L - 1);  // 2 TB -1 blocks
		// An "unknown" offset still returns true, but it switches later commands to REM so they
		// must be reviewed by hand.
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
		boolean okToNDB = true;
		// check for address offset > 2 TB-1blocks
		// note, the getAddressOffset() returns a String!!!
		long addr_offset = (2147483648L - 1);  // 2 TB -1 blocks
		if ( (ndbLun.getLun().getAddressOffset()).equalsIgnoreCase("unknown")) {
   			try {
	       			 okToNDB = true;
	       			 firstWord = "REM ";
	       			 // Only a blank line is written here, so the output keeps the same spacing as
	       			 // the printing version without the message.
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

		int myRevno = cap.getBaseMajorVersion();
		int myPatchRevno = cap.getBasePatchVersion();
		
		// skip FLARE revisions that are not checked; an unknown revision is always checked
		if (!((myRevno == -1) && (myPatchRevno == -1))) {
			// Revisions 16.23 and later, 19.30 and later, above 19, and below 7 are treated as
			// unaffected and pass at once. Only a base of -1 together with a patch of -1 (unknown)
			// forces the check.
			if ( (((myRevno == 16) && (myPatchRevno >= 23)) || ((myRevno == 19) && (myPatchRevno >= 30))) ||
				 ((myRevno > 19) || (myRevno < 7))) {
			    return true;
			}
		}

		boolean OKToNDB = true;
		// Any non-zero value selects the GLUT search. Zero selects the alignment-only test and the
		// "run the health check tool" message.
		int usedBindOffset = -1; // non-zero: use the bind offset data from the GLUT table
		int bindOffsetModulo = -1;
		int checkpointDefault = -1;
		
		DrtParser.DrtGlut currentGLUT = null;
	
		CapLun thisCapLun = ndbLun.getLun();
		ArrayList glutTable = cap.getDrtParser().get_glut_table();
		
		int offsetValue = Integer.parseInt( thisCapLun.getOffset() );
		String raidTypeString = thisCapLun.getRaidType();
		
		int raidTypeIsRAID6 = raidTypeString.compareToIgnoreCase("RAID6");
		int raidTypeIsRAID5 = raidTypeString.compareToIgnoreCase("RAID5");
		int raidTypeIsRAID3 = raidTypeString.compareToIgnoreCase("RAID3");
		int raidTypeIsRAID1 = raidTypeString.compareToIgnoreCase("RAID1");
		int raidTypeIsRAID10 = raidTypeString.compareToIgnoreCase("RAID1/0");
		
		int dataDiskCount;
		int whichRG = thisCapLun.getRaidGroup();
		// ndbRaidGroupV is indexed by raid group number, so that number must be a valid position
		// in it.
		NdbRaidGroup ndbRaidGroup = (NdbRaidGroup) ndbRaidGroupV.get(whichRG);
		Vector dl = ndbRaidGroup.getRG().getDiskslist();
			
		// Set the number of data disks.
		dataDiskCount = 0;
		// Parity types lose one disk to parity. For example, a RAID5 group with 5 disks has 4 data
		// disks. Any other RAID type leaves the count at 0.
		if ( (raidTypeIsRAID6 == 0) || (raidTypeIsRAID5 == 0) || (raidTypeIsRAID3 == 0) ) {
			dataDiskCount = (dl.size() -1);
		}
		if (raidTypeIsRAID1 == 0) {
			dataDiskCount = dl.size();
		}
		if (raidTypeIsRAID10 == 0) {
			// Mirrored pairs count once. For example, 8 disks give 4 data disks.
			dataDiskCount = dl.size()/2;
		}	
  		
  		int stripeElementSize = thisCapLun.getStripeElementSize();

		// Get Cap Lun Flare Index field for use in locating VE / GLUT entry for this 
		// particular LUN.
		String flareLunIndex = thisCapLun.getFlareIndex();

		// Initialize glutIndex as -1 (invalid) so that it can be overwritten.
		int glutIndex = -1;
		try {
			glutIndex = Integer.parseInt( flareLunIndex );
		} catch ( NumberFormatException nfe ) {
			// Catch the exception - glutIndex will remain as -1 as initialized.
		}
		
		// Reformat the passed Lun UID to remove the ':' characters.
		String uidText = thisCapLun.getUid();
		// Colons are removed so the Cap UID has the same layout as the WWN built from the GLUT
		// entry below.
		String uid_in = uidText.replaceAll(":","");
		
		// Search through the GLUT table for a match with this Lun UID.
		if ( usedBindOffset != 0 ) {
			for (int l=0; l<glutTable.size(); l++) {
				// Grab the lun UID of the current LUN in the GLUT Table.
				DrtParser.DrtGlut glut = (DrtParser.DrtGlut) glutTable.get(l);
				// Get WWN from GLUT entry - reformat to match format from coming from CAP.
				String lu_wwn_nport_bytes = glut.getLuWwnNportBytes();
				String lu_wwn_node_bytes = glut.getLuWwnNodeBytes();
				// Drops the first two characters of each WWN half, joins them and upper-cases the
				// result, so it can be compared with the colon-free Cap UID.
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
					// A leading "0x" must be removed because Integer.parseInt rejects it. For
					// example, "0x100" and "100" both parse to 256.
					bindClaimCheckpoint = bindClaimCheckpoint.startsWith("0x") ? bindClaimCheckpoint.substring( 2 ) : bindClaimCheckpoint;
					checkpointDefault = Integer.parseInt( bindClaimCheckpoint, 16 );
					// The GLUT address offset is narrowed to int. It is subtracted from the
					// checkpoint in the bind-failure test below.
					bindOffsetModulo = (int) currentGLUT.getAddressOffset();
					// Setting l past the end stops the search, so the first GLUT entry that
					// matches wins and later entries are never looked at.
					l = glutTable.size() + 1;
				}
			}
		
	  		// An offset of 0 means no LUN alignment, so OKToNDB stays true and no GLUT-based check
	  		// is made.
	  		if( offsetValue > 0 ) // Skip lun alignment if offset is 0.. no lun align means no missing checkpoint.
	  		{
		 		double capSupportedLunSize = Double.parseDouble(thisCapLun.getCapacityB());
		 		// Gives the capacity spread per data disk. For example, 4096 with 4 data disks
		 		// gives 1024.
		 		double missingCheckpoint = ((double)(capSupportedLunSize / (double) dataDiskCount));
		 		// Gives the offset's position within one full stripe. For example, offset 1000,
		 		// element size 128 and 4 data disks give 1000 % 512 = 488, so the LUN starts
		 		// misaligned.
		 		int binsBeforeLunAligment=(offsetValue % (stripeElementSize*dataDiskCount));
		  		
		  		if( binsBeforeLunAligment > 0 ) // The Lun is starting in a missaligned boundary, the quantity of data blocks needs to be
		  													// adjusted to make up for the difference in alignment.
		  		{
		  			// Gives what is left of the partial stripe. With the numbers above, 512 - 488
		  			// = 24.
		  			int elementSizeStripeSize_negDisk = ((dataDiskCount*stripeElementSize)-binsBeforeLunAligment);
		  			// The right side is how far capacity rounds up when split over the data disks.
		  			// If the partial stripe remainder is larger, one extra full stripe is added to
		  			// the estimate.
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
		
		// Once set, the REM prefix stays in force, so every navicli line written after this point
		// is commented out as well.
		if (OKToNDB == false) {  
	  		try {  
	  			firstWord = "REM ";
	  			out.newLine();
	  			out.write(firstWord+"This LUN is exposed to the known bind offset NDB problem and should not be unbound!");
	  			out.newLine();
  			// This message is worded according to which path was taken: the GLUT comparison
  			// predicts a failure, while the alignment-only test can only advise a check.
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
			// Entries without a Cap LUN, and LUNs already finished, are skipped. Lun records the
			// position being processed for processLun.
			if ( (ndbLun.getLun() != null) && (! (ndbLun.isComplete())) ){
				lun = l;
				processLun(ndbLun);
			}
		}
	}

	
	public void processRg(NdbRaidGroup ndbRaidGroup) {	
		// Marks that output was produced, so later config processing knows an NDB file exists.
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
			// Marking the messages as printed stops the degraded-disk branch from printing them a
			// second time for this group.
			ndbRaidGroup.setBrokenRgMsgsPrinted();
		} else {
			try {		    				
				NdbRaidGroup tmpNdbRg = ndbRaidGroup;
    	        // Healthy groups with missing disks still get the warning, but only once per
    	        // group.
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
		String lunList= ndbRaidGroup.getRG().getLuns();
		lunListV = lunList.split(" ");
		intLunListSize = lunListV.length;
		
		
		 //  Disable write cache for all raid groups in the array, once. Don't haven't to check if enabled or not	
	     try {
    		 // Write-cache commands are emitted once per run, for whichever raid group is
    		 // processed first.
    		 if (!writeCacheDone) {	    
    				if (isOktoNdb(ndbRaidGroup)) {
    				    if (cachePresent) { 
    					      // print out commands necessary to turn off write caching prior to the ndb procedure
    						boolean navicliPrefixIsREM=false;
    						// If the REM prefix is already set, the cache commands are written
    						// commented out and cacheFlag records that the cache was not really
    						// disabled.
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
				if (isOktoNdb(ndbRaidGroup)) {
						// Base 23 and bases 26 or above get naviseccli with mambaWord; all others
						// get navicli.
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
			// The raid group's LUN list is space-separated numbers; any other token makes parseInt
			// throw.
			nextLun = Integer.parseInt(lunListV[lll]);
			lun = nextLun;
			ndbLun = (NdbLun) ndbLunV.get(lun);
			// If lun is a metalun lun, process it for the metalun rather than the component lun
			if (ndbLun.isMetaLunLun()) {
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
		// This is the LUN's position in ndbLunV, which is its LUN number; it is -1 if the LUN is
		// not in the vector.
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
		    // Clearing ndbProceed marks that this run cannot complete the NDB unattended.
		    ndbProceed = false;
		} catch (IOException e) {}
	}  // of processThinLun(NdbLun ndbLun)
	
	// MirrorView luns
	public void processMvLun(NdbLun ndbLun) {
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
		// This is the same cleanup as for MirrorView, but ndbProceed is left unchanged here.
		removeChgrgCmds((NdbRaidGroup) ndbRaidGroupV.get(ndbLun.getLun().getRaidGroup()), (int) ndbLun.getLun().getRaidGroup());
		printNaviCmdwithRem(ndbLun); // print navicli command in the middle of all rms and chgrgs .. basically ordered after the rms and before the chgrgs
	}  // of public void processSanLun(NdbLun ndbLun) {
}
