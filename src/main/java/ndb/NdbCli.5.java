package ndb;

import com.emc.clariion.capdata.CapLun;
import com.emc.clariion.capdata.CapMetaLun;
import com.emc.clariion.capdata.CapMetaLunComponent;
import com.emc.clariion.capdata.CapMetalunLun;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * <p>Title: Navisphere CLI Script Creator</p>
 * <p>Description: This program creates a CLI script file that recreates
 * configurations of Flare arrays.</p>
 */
public class NdbCli {
	// LUN information
	private Vector ndbLunV = new Vector();
	private String cimomPath = "%NAVISPHERE_CIMOM%"; // default CIMOM Path
	private String flareRevno;
	private int baseRevnoInt;
	private BufferedWriter out; // Output buffered writer stream
	private String metaLunPassword = "admin";
	private String ipAddress = null;
	private String firstWord = "";
	private String mambaWord = "";
	boolean onArray = true;
	boolean exitFlag = false;
	int exitCount = 0;
	
	public void processMetaLun(NdbMetaLun my_metalun)
	 {
			
			// Process the MetaLun

			// Unbind the disks from the Metalun

			// Write destroy metalun cmds.
			int metLunID=-1;

			// Both checks run before any command is written, so whatever they record can shape the
			// destroy and rebind commands below.
			checkAndPrintAllLunsinMetalunforAddrOffset(my_metalun);

			checkAllLunsinMetalunBrkOrDeg(my_metalun);

			
			metLunID = my_metalun.getLun().getNumber();
			
			// Get the first component of the metalun.
			Vector ndb_metalun_components = my_metalun.getLun().getComponents();
			// The first component is read twice into separate locals. my_componentForCheck is what
			// later picks between createMetaLun1 and createMetalun.
			CapMetaLunComponent my_component = (CapMetaLunComponent) ndb_metalun_components.get(0);
			CapMetaLunComponent my_componentForCheck = (CapMetaLunComponent) ndb_metalun_components.get(0);

			Vector ndb_metalun_luns = my_component.getLuns();
			// Only the first LUN of the first component is treated as the base LUN. It is looked
			// up in ndbLunV by its LUN number, so ndbLunV must be indexed by LUN number and hold
			// an entry for every number used here.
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
              checkLunforRaidSix(ndb_lun);
             
              // If NDB bind offset check goes wrong, do not destroy metalun
              if(!checkNDBBindOffsetModulo(ndb_lun))
                {
                  // Once one member LUN fails the bind offset modulo check, every later command in
                  // this method and in the other writers gets "REM ". firstWord is never reset
                  // here, so it stays set for every metalun processed after this one too.
                  firstWord = "REM ";
                  // Moving the index to the size ends the loop, so LUNs after the failing one are
                  // neither offset-checked nor RAID 6 checked.
                  a=ndb_metalun_luns.size(); /* Break Off */
                }
            }
            /* End check */
		try {
			// The batch header is written at most once per run: exitFlag is set here and never
			// cleared in this class, so later metaluns skip it. It is written only when the script
			// runs on the array.
			if(onArray)
				if (!exitFlag) {
					// Releases before 26, other than 23, get the NaviCIMCli and navicli forms; 23
					// and 26 or later get naviseccli. The same test picks the tool in every write
					// below, so a change to the release split must be made in all of them
					// together.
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

			printRgCmdsMetalun(my_metalun);

			
			Vector sgV = my_metalun.getStorageGroups();
			Vector hluV = my_metalun.getHluV();
			
			int i = 0;
			
			// sgV and hluV are read in parallel by index, so they must be the same length. Null
			// storage group entries are skipped without writing anything.
			while (i < sgV.size()) {
			 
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
			    // Every removehlu line ends with -o, whatever the tool or location.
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
				    // Before 26 (except 23) the destroy goes through NaviCIMCli.exe under
				    // cimomPath when on the array, or through navicli.jar with metaLunPassword as
				    // both user and password when remote. Otherwise naviseccli is used.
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
				// bremcmd mirrors firstWord, so the bind commands are commented out exactly when
				// the destroy above was.
				if (firstWord.compareToIgnoreCase("REM ") == 0)
				  bremcmd = true;

				// The last argument, true, marks this LUN as the base LUN. Its bind is issued
				// under the metalun's own number, not the LUN's own number.
				issueBindCommands(bremcmd, my_lun, Integer.toString(metLunID),true);
				
				out.newLine();
				out.newLine();
				
				/* Need to set the sniffed bit in all metalun luns */
				my_lun.setSniffed();

				/* Need to set the first metalun lun bit */
				my_lun.setFirstLuninMetalun();
				
				((NdbLun) ndbLunV.get(metLunID)).setBound();
				
				// Both the metalun's entry and the base LUN's entry in ndbLunV are marked bound,
				// so neither is bound again as a plain LUN.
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
                // Members are compared with the base LUN by reference, so only the same CapLun
                // object is skipped. LUNs with no CapLun are skipped as well.
                CapLun bind = ndb_metalun_my_lun.getLun();
                // We do not unbind first / base luns in metalun
                if (bind != null && bind != firstMetalunLun) {
                  /* Check if any Degraded LUNs exist in Metalun */
                  checkMetalunLunforNdb(ndb_metalun_my_lun);
                  /* End Check */
                  
                  /* setting rem var if we're doing rem cmds */
                  
                  boolean remLunCmd = false;
  				// Member binds follow the same REM state as the destroy; true here only comments
  				// the commands out, it does not stop them being written.
  				if (firstWord.compareToIgnoreCase("REM ") == 0)
  				  remLunCmd = true;
                    
                    /* unbind the LUNs associated with this metalun
                     * set the rem bit if we're doing rem cmds
                     */
				  issueBindCommands(remLunCmd, ndb_metalun_my_lun, Integer.toString(lunNo),false);
				  out.newLine();
				  out.newLine();
                  // Only members that were actually bound here are marked bound; skipped ones keep
                  // their state.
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
		  // A first component holding exactly one LUN is flagged on the metalun and recreated with
		  // createMetaLun1. Any other first component goes through createMetalun.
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
		  // The storage groups are re-attached only after the metalun has been recreated. aluV
		  // must line up index for index with sgV and hluV.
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
		
		// The metalun, its own entry and every member LUN in every component are marked complete
		// even when a write above failed, because IOExceptions are ignored.
		metLunID = -1;
		metLunID = my_metalun.getLun().getNumber();	
		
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

		int metLunID = -1;
        metLunID = my_metalun.getLun().getNumber();

		// Characters 3 and 4 of flareRevno must be digits. A string shorter than 5 characters
		// throws StringIndexOutOfBoundsException, and non-digits throw NumberFormatException. The
		// value is not used further in this method.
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
					// cap is built from the text before every '/' in the total capacity string.
					// With one '/', "1024/2048" gives "1024". With two, the prefixes are joined
					// end to end. With none, cap stays empty.
					String total = ((CapMetaLun) navi_metalun).getTotalCapacity();
					for (int navi_metalun_index = 0; navi_metalun_index < total.length(); navi_metalun_index++) 
					{
						if (total.charAt(navi_metalun_index) == '/') {
							cap = cap + total.substring(0, navi_metalun_index);
						}
					}
                    if (onArray) {
						// -bindoffset and -forcebindoffset are only added from release 16 on, and
						// only when the metalun has a non-zero bind offset.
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
				// Each expand command is flushed straight away, so it reaches the file even if a
				// later write fails silently.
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

            String lus = " ";
			
			for (int icomp = 0; icomp < sld_metalun_2nd_component_luns.size(); icomp++) {
			CapMetalunLun sld_lun = (CapMetalunLun) sld_metalun_2nd_component_luns.get(icomp);
            // lus starts and ends with a space, for example " 5 6 ", so it can sit directly
            // between "-lus" and "-elszm".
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

			// cap1 must parse as a long. If the total has no '/', cap1 is empty and parseLong
			// throws NumberFormatException.
			long t1 = Long.parseLong(cap1);
			long t2 = metalun1ComponentCap + metalun2ComponentCap;
			

			// -sq bc -cap is only given when the first two components together hold at least the
			// total capacity. For example, 100 + 200 against a total of 250 gives "-sq bc -cap 250
			// ", while against a total of 400 it gives nothing.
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


    	// Components beyond the second are not part of the expand above; they are passed on to
    	// processRemNdb.
    	if (navi_metalun.getComponents().size() > 2) {
           processRemNdb(my_metalun);
     	}
    }                              

}
