package com.emc.clariion.capdata;

import com.emc.clariion.capdata.IssueManagement.ICapIssues;
import com.emc.navisphere.service.svcframework.utility.Attribute;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.Obj;
import com.emc.navisphere.service.svcframework.utility.ProcessObj;
import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Utility class to contain the data of an HA validation report
 * 
 * 
 */
public class CapHaReport
{

    /**
     * The root node, named REPORTS, under which all parsed elements hang.
     */
    CapHaObject reports;
    

    /**
     * Create an empty report
     */
    public CapHaReport()
    {
        reports = new CapHaObject("REPORTS");
    }

    /**
     * Create a report from an existing object
     * @param reports
     */
    public CapHaReport(CapHaObject reports)
    {
        this.reports = reports;
    }

    /**
     * @return root object
     */
    public CapHaObject getReports()
    {
        return reports;
    }

    /**
     * Set an root object
     * @param reports
     */
    public void setReports(CapHaObject reports)
    {
        this.reports = reports;
    }

    /**
     * Get the host server objects from this report.
     * These are the objects that have a type=OBJ Name=Server and have an Id attribute
     * @return
     */
    public ArrayList<CapHaObject> getHostObjects()
    {
        // Final so the anonymous visitor below can add to it.
        final ArrayList<CapHaObject> list = new ArrayList<CapHaObject>();

        ProcessObj pobj = new ProcessObj()
        {
            public boolean process(Obj obj)
            {
                if (obj instanceof CapHaObject)
                {
                    CapHaObject haObj = (CapHaObject) obj;
                    // The traversal already filters on Name=Server. This check also requires an
                    // OBJ type and an Id attribute, so Server nodes without an Id are dropped.
                    if (haObj.getType().equals("OBJ")
                            && haObj.findAttribute("Name", "Server") != null
                            && haObj.findAttribute("Id") != null)
                    {
                        list.add(haObj);
                    }
                }
                // Returning true keeps the traversal going, so every matching server is collected.
                return true;
            }
        };
        ProcessObj.processAllObjectsMatchingAttribute(reports, "Name",
                "Server", pobj);
        return list;
    }

    /**
     * Find the 1st object of the specified type
     * @param type
     * @return
     */
    public CapHaObject findObject(String type)
    {
        return reports.findObject(type);
    }

    /**
     * Find all objects matching a specified type and return them in an ArrayList
     * @param type
     * @param aL
     */
    public void findObjects(String type, ArrayList<CapHaObject> aL)
    {
        reports.findObjects(type, aL);
    }

    /**
     * Get the issues from the host log and load them into CapIssues
     * @param capObj
     */
    public void captureIssues(CapObject capObj)
    {
        ArrayList<CapHaObject> list = new ArrayList<CapHaObject>();
        findObjects("ANALYSIS", list);
        for (int i = 0; i < list.size(); i++)
        {
            CapHaObject sec = (CapHaObject) list.get(i);
            for (int ii = 0; ii < sec.getObjects().size(); ii++)
            {
                CapHaObject cho = (CapHaObject)sec.getObjects().get(ii);
                if (cho.getType().equals("OBJ"))
                {
                    for (int iii = 0; iii < cho.getObjects().size(); iii++)
                    {
                        CapHaObject cho2 = (CapHaObject)cho.getObjects().get(iii);
                        _generateIssue(capObj, cho2);
                    }
                }
                else
                {
                    _generateIssue(capObj, cho);

                }
            }
        }
    }
    
    private void _generateIssue(CapObject capObj, CapHaObject cho2)
    {
        String name="";
        String subsystem="";
        String correctiveAction="";
        String host="";
        int entry=-1;
        String catSev = translateToCapSeverity(cho2.getType());
        // Types other than INFORMATION, WARNING and ERROR map to "" and produce no issue.
        if (catSev.trim().length() > 0)
        {
            for (int iv = 0; iv < cho2.getAttributes().size(); iv++)
            {
                Attribute attr = (Attribute)cho2.getAttributes().get(iv);
                if (attr.getName().equals("Name"))
                {
                    // Name attributes and any unrecognised attributes are all joined with single
                    // spaces, in attribute order. For example, Name="Disk" then Id="3" gives "Disk
                    // 3".
                    name += " " + attr.getValue();
                    name = name.trim();
                }
                else if (attr.getName().equals("Text"))
                    subsystem += attr.getValue();
                else if (attr.getName().equalsIgnoreCase("correctiveAction"))
                    correctiveAction = attr.getValue();
                else if (attr.getName().equals("Code"))
                {
                    try
                    {
                        String code = attr.getValue();
                        subsystem += " Code: " + code;
                        int base = 10;
                        // A hex code keeps its 0x prefix in the subsystem text but is parsed
                        // without it. For example, "0x1F" gives entry 31, and "12" gives 12.
                        if (code.startsWith("0x"))
                        {
                            base = 16;
                            code = code.substring(2);
                        }
                        entry = Integer.parseInt(code, base);
                    }
                    catch(Exception e)
                    {
                        // Any unparseable code leaves entry at -1. The code text has already been
                        // added to subsystem.
                        entry = -1;
                    }
                }
                else
                {
                    // by default we put this in the name
                    name += " " + attr.getValue();
                    name = name.trim();
                }
                
            }
            CapIssue capIssue = new CapIssue(ICapIssues.CAT005, entry, catSev, name, subsystem, correctiveAction);
            CapIssues.addIssue(capObj, capIssue);
        }
    }

    /**
     *  Translate from HA severity to Cap severity
     *  
     * @param str
     * @return
     */
    public static String translateToCapSeverity(String str)
    {
        String capStr = "";
        if (str.equals("INFORMATION"))
            capStr = "CAP_Informational";
        else if (str.equals("WARNING"))
            capStr = "CAP_Warning";
        else if (str.equals("ERROR"))
            capStr = "CAP_Critical";
        return capStr;
    }


    /**
     * XML definition for processing the XML report data
     * @return
     */
    public static XmlField getHaReportXmlField()
    {
        XmlField xf = new XmlField("CapHaReport") {
            public Object allocate(Object parent)
            {
                CapHaReport ha = new CapHaReport();
                // The parent of the top-level element is expected to be an ArrayList that collects
                // the parsed reports.
                ArrayList aL = (ArrayList)parent;
                aL.add(ha);
                return ha;
            }
            public void store(Object obj, String str)
            {

            }
            public void endElement(Object p, Object obj)
            {

            }
        };
        XmlField snParm = getREPORTSXmlField();
        xf.addSubField(snParm);
        return xf;
    }
    
    /**
     * XML definition for processing the XML report data
     * @return
     */
    public static XmlField getREPORTSXmlField()
    {
        XmlField xf = new XmlField("REPORTS") {
            public Object allocate(Object parent)
            {
                String name = getCurrentName();
                CapHaObject obr = new CapHaObject(name);
                CapHaReport parentObj = (CapHaReport) parent;
                // Replaces the empty root made by the constructor with the parsed REPORTS node.
                parentObj.setReports(obr);
                return obr;
            }

            public void processAttributes(Object obj, ArrayList arr)
            {

            }

            public void store(Object obj, String str)
            {

            }

            public void endElement(Object p, Object obj)
            {
            }

        };
        xf.addSubField(CapHaObject.getXmlField());
        return xf;
    }

    static private Pattern namePattern = null;
    
    /**
     * Anchored at both ends with \A and \Z. The unescaped dot before xml matches any character,
     * and the pattern is compiled case-insensitively.
     */
    public static final String HAVTNAMEPATTERNSTRING = "\\AHAValidationReport.*.xml\\Z";

    /**
     * Get the pattern for checking a log file name
     */
    public static Pattern getHAVTNamePattern()
    {
        if (namePattern == null)
        {
            namePattern = Pattern.compile(HAVTNAMEPATTERNSTRING, Pattern.CASE_INSENSITIVE);
        }
        return namePattern;
    }

    /**
     * Is this an HA Report file
     * 
     * @param f
     * @return
     */
    public static boolean isHostHaReport(File f)
    {
        boolean isTrue = false;
        Pattern pattern = getHAVTNamePattern();
        Matcher match = pattern.matcher(f.getName());
        // Because the pattern is anchored, find() here behaves as a whole-name match.
        isTrue = match.find();
        return isTrue;
    }

    /**
     * Is this an HA Report file
     * 
     * @param fn
     * @return
     */
    public static boolean isHostHaReport(String fn)
    {
        return isHostHaReport(new File(fn));
    }

    /**
     * Load an HA Report
     * @param f - file
     * @return
     */
    public static CapHaReport loadHaReport(File f)
    {
        CapHaReport haReport = null;
        if (f.exists())
        {
            try
            {
                // The stream is not closed here.
                FileInputStream fis = new FileInputStream(f);
                haReport = loadHaReport(fis);
            }
            catch (Exception e)
            {
                Logger.report(e);
            }

        }
        return haReport;

    }

    /**
     * Load an HA Report from an input stream
     * @param is - input stream
     * @return
     */
    public static CapHaReport loadHaReport(InputStream is)
    {
        CapHaReport haReport = null;
        try
        {
            HaXmlProcess xmlProcess = new HaXmlProcess();

            haReport = (CapHaReport) xmlProcess.parse(is);

        }
        catch (Exception e)
        {
            Logger.report(e);
        }
        return haReport;

    }
}
