package ndb;
import com.emc.clariion.capdata.CapLun;
import com.emc.clariion.capdata.CapMetaLun;
import com.emc.clariion.capdata.CapMetaLunComponent;
import com.emc.clariion.capdata.CapMetalunLun;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * Writes script lines that expand metaLUNs component by component and emits REM warnings for
 * metaLUN members in degraded raid groups. Output goes to out, and every method flushes after its
 * lines.
 */
public class NdbCli 
{	
	/**
	 * Indexed by LUN number. Lookups throughout call get(lunNumber) rather than searching the
	 * vector.
	 */
	private Vector ndbLunV = new Vector();
	/**
	 * Indexed by raid group number, in the same way ndbLunV is indexed by LUN number.
	 */
	private Vector ndbRaidGroupV = new Vector();
	private Vector ndbMetaLunV = new Vector();
	
	private int lun;
	private String cimomPath = "%NAVISPHERE_CIMOM%";
	private String flareRevno;
	private int baseRevnoInt;
	private BufferedWriter out;
	private String metaLunPassword = "admin";
	private String ipAddress = null;
	private String firstWord = "";
	private String mambaWord = "";

	/**
	 * When true, commands run locally through NaviCIMCli or naviseccli. When false, commands
	 * target ipAddress through "-address".
	 */
	boolean onArray = true;


    public void createMetalun(NdbMetaLun ml) 
    {
        // indexOf returns -1 when ml is not in ndbMetaLunV.
        lun = ndbMetaLunV.indexOf(ml);
        // throws if the FLARE revision string is malformed
        Integer.parseInt(flareRevno.substring(3,5));
        NdbMetaLun ndbMetaLun = ml;
        CapMetaLun mC = ndbMetaLun.getLun();
        Vector comps = mC.getComponents();
        // Component 0 is required, and so is at least one LUN in it. get(0) throws on an empty
        // vector, so a metaLUN without components cannot be handled here.
        CapMetaLunComponent comp0 = (CapMetaLunComponent)comps.get(0);
        long lun0ToUseGBs = 0;
        long comp0GB = returnMetalunComponentCapacity(comp0);
        Vector lucz = comp0.getLuns();
        CapMetalunLun  mlmli =  (CapMetalunLun)lucz.get(0);
        int lun0e = mlmli.getNumber();
        NdbLun ndbtLun0 = (NdbLun)ndbLunV.get(lun0e);
        CapLun tLun0 = ndbtLun0.getLun();
        String firstMlLuns = " ";
        // Builds the space-separated LUN list for the first expansion, as in " 5 7 ". LUNs whose
        // CapLun is the same object as tLun0 are left out, which is a reference comparison, not
        // equality. LUNs with a null CapLun are skipped. The list keeps a trailing space because
        // the command text appends "-elszm" directly after it.
        for(int i = 0; i < lucz.size(); i++)
        {
            mlmli =   (CapMetalunLun)lucz.get(i);    
            int lunw = mlmli.getNumber();
            NdbLun ndbSecondaryLun = (NdbLun)ndbLunV.get(lunw);
            CapLun secLun = ndbSecondaryLun.getLun();
            if(secLun != null)
            {
                if(secLun != tLun0)
                {
                    // Numbers are taken from the metaLUN LUN entry, not from the CapLun, so the
                    // list matches the numbers used as ndbLunV indexes.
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
            // lun0ToUseGBs is never raised from 0, so this compares only component 0's summed
            // capacity with the total parsed from getTotalCapacity. When the sum reaches the
            // total, "-sq bc -cap <total>" is appended. Otherwise sqCap stays a single space.
            if(comp0GB + lun0ToUseGBs >= Long.parseLong(CGB))
            {
                sqCap = "-sq bc -cap " + CGB + " ";
            }
            // create the command string and write to file here
            if (onArray) {
                // The bind-offset flags are emitted only for base revision 16 or later when the
                // metaLUN already carries a non-zero offset. Otherwise the same command is written
                // without "-bindoffset" and "-forcebindoffset".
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
            
            // Only the striped first-component command gets " -o". The "-type C" lines written by
            // processRemNdb and processRemNdb1 end without it.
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
     * Like processRemNdb1, but starts at component 2. Component 1's capacity is counted in
     * advance, so the metaLUN needs at least two components or get(1) throws.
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
        // The loop body uses lunsString for each component's LUN list.
        String mlLun = new String();                
        
        // comp1GB starts with component 1's capacity, so each check compares components 0..i with
        // the total.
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
                    // Re-parsed on every component, following the same '/' rule as in
                    // createMetalun.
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
                              // In the multicom form, both "-user" and "-password" are given the
                              // value of metaLunPassword.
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
     * Writes one "-type C" expansion line per component from index 1 on. comp1GB is a running
     * total, so the capacity check at each step covers component 0 plus every component handled so
     * far. For example, with components of 100, 50 and 50 against a total of 200, the line for
     * component 1 has no "-sq" (150 < 200), and the line for component 2 gets it (200 >= 200).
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
        // sqCap is set once and never reset inside the loop. After one component reaches the
        // total, every later line carries the same "-sq bc -cap" suffix.
        sqCap = " ";
        String mlLun = new String();                
        
        for(int i = 1; i < comps.size(); i++)
        {
            CapMetaLunComponent comp = (CapMetaLunComponent)comps.get(i);
            // Reset for every component, so each command line lists only that component's LUNs.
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
                              // In the multicom form, both "-user" and "-password" are given the
                              // value of metaLunPassword.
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
     * Sums the capacity strings of every LUN in the component. Each LUN's number indexes ndbLunV
     * directly, so ndbLunV must be ordered by LUN number with no gaps. An empty component yields
     * 0. A non-numeric capacity string throws NumberFormatException.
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
     * Writes REM warning lines for a LUN that belongs to a metaLUN. A raid group number of -1
     * skips the isOktoNdb check and leaves okToNdb true.
     */
    public void checkMetalunLunforNdb(NdbLun ndbLun)
    {
        boolean okToNdb = true;
        NdbMetaLun lun = ndbLun.getMetaLunObject();
        NdbRaidGroup okToNdbRaidGroup = null;
        
        if(ndbLun.getLun().getRaidGroup() != -1)
            okToNdb = isOktoNdb( (NdbRaidGroup)ndbRaidGroupV.get(ndbLun.getLun().getRaidGroup()));
        
        // A group that fails isOktoNdb gets the full warning, which includes the address-offset
        // note. A group that passes but reports missing disks gets a shorter warning without that
        // note.
        if(!okToNdb)
        {
            // The raid group object is fetched again here but only the LUN and metaLUN numbers
            // appear in the text.
            try
            {
                okToNdbRaidGroup = (NdbRaidGroup)ndbRaidGroupV.get(ndbLun.getLun().getRaidGroup());                    

                // ndbLunV.indexOf gives the position in the vector, which equals the LUN number
                // only while ndbLunV stays indexed by LUN number.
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
                // These two blank lines are written on every passing call, even when no warning
                // was written.
                out.newLine();
                out.newLine();
                out.flush();
            }
            catch(IOException e)
            {
            }
        }                    
    }
}
