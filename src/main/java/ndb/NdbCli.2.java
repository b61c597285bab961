package ndb;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapDisk;
import com.emc.clariion.capdata.CapLun;
import com.emc.clariion.capdata.CapObject;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.Option;
import com.emc.navisphere.service.svcframework.utility.Options;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

public class NdbCli {

	private Options options;
	private Option capFileOpt, collectOpt;
	private CapObject capObject;	
	private Cap cap;
	private Vector ndbLunV = new Vector();
	private Vector ndbRaidGroupV = new Vector();	
	private int lun, rg, baseRevnoInt, lunElementSize;
	private String lunRaidType, lunCap, addressOffset,ipAddress = null, arrayModel,mambaWord = "";
	
	private int patch = 0;
	private char ownerSp;
	private String capXml;
	private BufferedWriter out;	
	private String name = "NDB.bat";
	private String version = "2.2.1";
	private String firstWord = "";
	boolean showHelp = false;
	boolean showVersion = false;
	boolean active = false, active_rg = false, active_lun = false, outfileGiven = false, cachePresent = true, active_all_luns = false;
	boolean onArray = true;
	boolean exitFlag = false;
	boolean bvIsAllowed = false;
	boolean layeredAppsareAllowed = false;
	boolean printRGCMdsisTrue = false;
	boolean cacheFlag = true;
	boolean processNdbforMetalun = true;
	int exitCount = 0;
    
    /**
     * Description: Sets a flag for each valid option entered at the command 
     * 	line
     */
    public void processOptions(){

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
                
                // Several values may be given; "all" sets the all-LUN flag, and any other value
                // must parse as an integer, with the last one winning.
                if( opt.getKey().equalsIgnoreCase("lun")){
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
                
                if( opt.getKey().equalsIgnoreCase("rg")){
                	active_rg = true;
                	for (int iVal = 0; iVal < vals; iVal++ ) {
                		strrg = (String)vecOfVals.get(iVal);
                		// Only the last raid group number given is kept.
                		rg	 = Integer.parseInt( strrg );
                	}
                }
                if ( opt.getKey().equalsIgnoreCase("help")){
                     showHelp = true;                   
                }
                if( opt.getKey().equalsIgnoreCase("output") ){
                	// Only the first value is used as the output batch file name, replacing the
                	// default "NDB.bat".
                	name = (String)vecOfVals.get(0);
                	outfileGiven = true;
                }
                if ( opt.getKey().equalsIgnoreCase("password") ){
                }                
                
                if ( opt.getKey().equalsIgnoreCase("spip") ){
                	// Giving an SP address switches commands to the "-h address" form used from a
                	// host instead of on the array.
                	ipAddress = (String)vecOfVals.get(0);
                	onArray = false;
                }
                
                if ( opt.getKey().equalsIgnoreCase("cap") ){
	               	try {
	               		Logger.report("The -cap option is no longer supported! Please run using the spcollects!");
	               		// The process ends here, before any other option is handled.
	               		System.exit(0);
	               	}
	               	 catch ( Exception e) {
	               	}
                }
                
                if ( opt.getKey().equalsIgnoreCase("spcollect") ){
                }
            }
        }        
        
        
        // A cap file takes precedence over spcollects; both paths must fill cap before the LUN and
        // raid group vectors are used, so createDatabase runs right after loading.
        if (options.isOptionSet( capFileOpt )) {
           capXml = (String)capFileOpt.getValues().get(0);
           capObject = CapObject.factory(new File(capXml));        	
           cap = capObject.getCap();
           createDatabase();
        }
        
        else if (options.isOptionSet( collectOpt)) {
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
        
        // The version flag suppresses all processing, and without a LUN or raid group selection
        // help is shown instead of any script.
        if( showVersion ){
           System.out.println("[ NDB.jar v"+version+" ]");
        }
        else if( !active_lun && !active_rg && !active_all_luns ){
        	System.out.println("Provide the RG or Lun info for NDB.\n");
        	showHelp = true;
        }
        else{
        	printInitMessages();
        	startNdbProcessing();
        	if(bvIsAllowed){
        		printSniffercmds();
        	}
        	try{
        	if(cacheFlag){
        	if(cachePresent){
        		// Write cache is disabled at the end only when cacheFlag is set and the array has
        		// cache, and for AX models only from revision 23; with cacheFlag cleared it is
        		// re-enabled instead.
        		if( baseRevnoInt >= 23 || arrayModel.startsWith("AX")==false )
        			enableWriteCache(false);
        	}
        	}
        	else if( cachePresent )
        			enableWriteCache(true);
        	
        	// The trailing ":END" block is written at most once, guarded by exitCount moving from
        	// 1 to 2, and only for on-array scripts on revisions other than 23 and below 26.
        	if(exitFlag && exitCount == 1){
        		exitCount++;
        		out.newLine();
        		out.newLine();
        		out.newLine();
        		if( onArray ){
        			// Revision 23 and 26 onward are treated as the naviseccli family throughout
        			// this class; every other revision uses navicli.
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
        	if(printRGCMdsisTrue){
        		printRgCmds();
        	}
        	
        }

        if( showHelp ){
           System.out.println(showUsage());
        }   
	     
        // out is only opened by printInitMessages, so on the version or help paths it may be null
        // and close failures are ignored.
        try{
        	out.close();
        }
        catch(Exception e){
        	
        }
    }
    
    
    public void printInitMessages(){
        try{
        	
        	// The output file is created here, so this must run before any other method writes to
        	// out; an IOException leaves out unset and later writes fail.
        	out = new BufferedWriter(new FileWriter(name));
        	out.write("REM NDB.Jar Version: " + version );
        	out.newLine();
        	out.newLine();
        	// Newer revisions, 13 with patch 22 or more, 14 with patch 4 or more, and 16 onward,
        	// get the fix_disk guidance; older ones get the odt command instead.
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
    
    public void startNdbProcessing(){
    	
    	// AX models below revision 23 skip the per-LUN, all-LUN and raid group paths entirely and
    	// report completion as a single LUN.
    	if(arrayModel.startsWith("AX")  && (baseRevnoInt < 23 ) ){
    		checkforAXModel();
    		System.out.println("**** Generation of NDB file for single lun complete ****");
    	}
    	else{
    	
    	if( active_lun ){
    		
    		try{  			
    		
    		// ndbLunV is indexed directly by LUN number, so a number past its end throws and falls
    		// through to checkPrivateLun, while an entry with no CapLun means the LUN is absent.
    		NdbLun ndbCLun = (NdbLun)ndbLunV.get(lun);
    		if( ndbCLun.getLun() == null ){
    			System.out.println("lun "+Integer.toString(lun)+" "+"does not exist.\n");  
    		}else{
    			processLun( ndbCLun );
    			System.out.println("**** Generation of NDB file for single lun complete ****");
    		}
    		
    		}
    		catch(Exception e){   
    			
    			// Any exception in the lookup or in processLun itself lands here, so a failure
    			// partway through a public LUN also ends up in checkPrivateLun.
    			checkPrivateLun(lun);
    		}
    	}
    	else if( active_all_luns ){
    		processAll();
    		System.out.println("**** Generation of NDB file for all luns complete ****");
    	}
    	
    	else if( active_rg ){
    		try{
    		
    		// checkPrivateRG runs before the vector lookup; an out-of-range group number throws
    		// and is swallowed silently, producing no message.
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

    public void processLun(NdbLun ndbCLun){
		ndbCLun.getLun().getDefaultSp();
		firstWord = "";
		int rgOflun = ndbCLun.getLun().getRaidGroup();
		boolean oktondb = true;

		checkforAXModel();
		// A raid group of -1 means the LUN has no raid group of its own, so the disk health check
		// and offset check are skipped and oktondb stays true.
		if( rgOflun == -1 ){
			//do nothing
		}
		else {
			// For a metaLUN the raid group lookup is skipped, since its raid group index is not
			// used to find a group here.
			if(ndbCLun.isMetaLun() == false){
			NdbRaidGroup rgOfLun = (NdbRaidGroup)ndbRaidGroupV.get( ndbCLun.getLun().getRaidGroup() );	
			oktondb = isOktoNdb( rgOfLun );
			}
		}
		checkLunforRaidSix(ndbCLun);		
		//check whether Metalun behind the Lun is complete or not
		
		NdbMetaLun corrMetaLun;
		if( ndbCLun.isMetaLun() ){
			corrMetaLun = ndbCLun.getCorrespondingMetaLunObject();
			if(corrMetaLun.isComplete()==false)
			checkAllLunsinMetalunBrkOrDeg(corrMetaLun);
		}
		if ( rgOflun != -1 ) {
			if(ndbCLun.isMetaLun() == false && ndbCLun.isMetaLunLun() == false){
			checkLunAddrOffsetOktoNdbNoPrint(ndbCLun);
		}}
		if( oktondb == false ){
			try{
				
				// The broken-group warning is printed once per raid group, guarded by
				// isBrokenRgMsgsPrinted.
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

			int rgId = ndbCLun.getLun().getRaidGroup();
			if(ndbCLun.isMetaLun()==false && rgId!=-1){
				
			try{
				NdbRaidGroup rgOfLun = (NdbRaidGroup)ndbRaidGroupV.get( ndbCLun.getLun().getRaidGroup() );	
				// Even when NDB is allowed, a group with missing disks still gets a warning so
				// every LUN in it is handled.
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
		printWriteCache(oktondb);
		// Reset before printIssues so each LUN starts with metaLUN processing enabled.
		processNdbforMetalun = true;
		printIssues(ndbCLun);
		if(ndbCLun.isThinLun()){
			processThinLun(ndbCLun);
		}
		else if( ndbCLun.isMetaLunLun() ){		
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
    		int rgOfcurrentLun = ndbCLun.getLun().getRaidGroup();
    		NdbRaidGroup rgOfCurrentlun = (NdbRaidGroup)ndbRaidGroupV.get(rgOfcurrentLun);
    		
    		// For layered LUNs the chgrg line is written once per raid group, and only when
    		// layered apps are allowed; setComplete stops repeats for other LUNs in the same
    		// group.
    		if(layeredAppsareAllowed  && (!rgOfCurrentlun.isComplete())){
    			
    			try{
    				
    			if( onArray ){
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
		
		CapLun capLuntoNDB = ndbCLun.getLun();
		int rgOfCurlun = capLuntoNDB.getRaidGroup();
		
		if( rgOfCurlun == -1 ){
			//do nothing
		}
		else{	
		NdbRaidGroup rgOfCurLun = (NdbRaidGroup)ndbRaidGroupV.get(rgOfCurlun);

		// A LUN whose raid type matches "Hot" gets no chgrg or bind command.
		if(("Hot").matches(capLuntoNDB.getRaidType())){
			// hot spare LUNs are skipped
		}else{
		//write the chgrg command for corresponding RG
		if( rgOfCurLun.isComplete() == false ){
		try{
			
		if(onArray){
			  // When NDB is not allowed the command is written behind REM so the script records it
			  // without running it.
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
		
		// A LUN already bound is not written again, which keeps duplicates out when processing all
		// LUNs.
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
		
		// Hot spare LUNs are never marked complete; every other LUN is marked complete even when
		// no bind command was written.
		if(("Hot").matches(ndbCLun.getLun().getRaidType())){
			// hot spare LUNs are not marked complete
		}else 
		ndbCLun.setComplete();
    }
    
    
    public boolean isOktoNdb(NdbRaidGroup ndbCRg){
    	
    	boolean oktondb = true;
    	int diskNO,nofdisksMissing=0;
    	int temp_temp = 0;
    	// Setting active is a side effect of every call, not only of the return value.
    	active = true;
    	ndbRaidGroupV.indexOf(ndbCRg);
    	Vector disksList = ndbCRg.getRG().getDiskslist();
    	for( int diskIndex = 0; diskIndex < disksList.size(); diskIndex++ ){
    		diskNO = ((Integer)disksList.get(diskIndex)).intValue();
    		CapDisk capdisk = (CapDisk) cap.getDisks().get( diskNO );
    		// Disk state is compared without regard to case; only "removed" and "faulted" count
    		// here.
    		if( (capdisk.getState().equalsIgnoreCase("removed")) || (capdisk.getState().equalsIgnoreCase("faulted") ))
    		{
    			nofdisksMissing++;
    			// firstWord is left as "REM " for every later chgrg line written by processLun,
    			// turning it into a comment in the batch file; processLun clears it at its start,
    			// so it only carries over within one LUN.
    			firstWord = "REM ";
    			
    			if(nofdisksMissing > 1) { temp_temp = 1; }
    		}		
    		//check if the disk has been replaced by hs or not
    		if(capdisk.getState().equalsIgnoreCase("enabled")){
    			if(isThisDiskreplacedbyHS(capdisk)){
    				firstWord = "REM ";
    				nofdisksMissing++;
    			}
    			
    		}
    	}
    	// The count is stored on the raid group because processLun reads it back later to decide
    	// whether to print the degraded warning even when NDB is allowed.
    	ndbCRg.setMissingDisksCount(nofdisksMissing);
    	
    		// A missing or hot-spare-replaced disk blocks NDB only on older revisions; revision 16
    		// and up, 13 with patch 13 or more, and 14 with patch 3 or more still return true, so
    		// on those the caller writes live commands even for a degraded group.
    		if(nofdisksMissing >= 1 && ( !((16<=baseRevnoInt) || (13 == baseRevnoInt && 13 <= patch) || (14 == baseRevnoInt && 3 <= patch) )	) ){
    			oktondb = false;
    		}

    	
    	return oktondb;
    }

}
