package cap.wizard.ZeroMarkCheck;

import com.emc.clariion.arrayComms.ArrayCommsGetRaidGroupType;
import com.emc.clariion.config.SpCollectParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class used to report the "RaidIds" and the "Raid Types" associated with each
 * of the disk numbers.
 */
public class ReportDisksWithRaidGroups {

    private SpCollectParams _params;
    private String _ip;
    private ArrayList _values = new ArrayList();
    private int raidsCreated[] = {0,1,2};
    private ArrayList diskTableList = new ArrayList();

    public ReportDisksWithRaidGroups(SpCollectParams objectParams, String hostName){
        setParams(objectParams);
        setIp(hostName);
    }

    public void setParams(SpCollectParams objectParams){
        _params = objectParams;
    }

    public SpCollectParams getParams(){
        return _params;
    }

    public void setIp(String hostName){
        _ip = hostName;
    }

    public String getIp(){
        return _ip;
    }

    public void setValues(String[] val){
        _values = new ArrayList();
        // The size is computed but never used.
        int size = _values.size() + val.length;
        for(int i = 0; i < val.length; i++){
            _values.add(val[i]);
        }
    }

    /**
     * Used to return the output from arrayCommsGetRaidGroup.
     *
     * @return arrayList The output of the command executed on the
     *          disk of the array.
     */
    public ArrayList getValues(){
        return _values;
    }

    /**
     * Returns a disk table built from arrayCommsGetRaidGroup.
     * The disk table will consist of the disk number and the raidId,
     * raidType and luns associated with it.
     */
    public String[][] getDisksAndRaids(){
        int startRaidId = raidsCreated[0];
        // The loop bound is the array length, so with the table {0,1,2} raid ids 0, 1 and 2 are
        // queried; it equals the last id plus one only while the table starts at zero and counts
        // up by one.
        int endRaidId = raidsCreated.length;

        for(int i = startRaidId; i < endRaidId; i++){
            executeArrayCommsGetRg(i);
            // Each raid group's output replaces _values before its table is built, so the query
            // and the table for one group must stay paired in this order.
            addDiskTable(generateDiskTable());
        }

        return generateGlobalDiskTable();

    }

    public void addDiskTable(String[][] diskTable){
        diskTableList.add(diskTable);
    }

    /**
     * Concatenates the per-group tables in the order they were added. For example, groups holding
     * 2, 0 and 3 disks give a 5-row table, with rows 0-1 from the first group and rows 2-4 from
     * the third.
     */
    public String[][] generateGlobalDiskTable(){
        // here generate the global table.  create a two dimensional array
        // and pump the elements of the diskTableList into the array.

        // first I need to know how big the array should be.
        int dimension = 0;
        String[][] array = null;
        Iterator itt = diskTableList.iterator();
        while(itt.hasNext()){
            array = (String[][])itt.next();
            dimension += array.length;
        }

        // Each row has four columns: disk number, raid id, raid type and luns. A list with no
        // tables yields an empty array, not null.
        String[][] glbDiskTable = new String[dimension][4];

        int diskTableCount = 0;
        int j = 0;
        int columnCount = 0;
        int rowCount = 0;
        String[][] incomingTab = null;

        itt = diskTableList.iterator();

        while(itt.hasNext()){
            incomingTab = (String[][])itt.next();
            diskTableCount = 0;
            for(j = rowCount; j < glbDiskTable.length; j++){
                if(diskTableCount < incomingTab.length){
                    // Rows are shared with the source table, not copied.
                    glbDiskTable[j] = incomingTab[diskTableCount];
                    diskTableCount++;
                    rowCount++;
                }
            }
        }
        return glbDiskTable;
    }

    /**
     * Method used to retrieve all the diskIds and their associated
     * raidIds and raidTypes. Also populate the class property _values
     * used to return the results of the disk table
     */
    public void executeArrayCommsGetRg(int raidId){
        ArrayCommsGetRaidGroupType getRg = new ArrayCommsGetRaidGroupType(getParams(), getIp(), raidId);
        getRg.executeCommand();
        setValues(getRg.GetValues());
        return;
    }

    /**
     * This method generates and return a disk table "containing" the
     * following pieces of information per diskId: raidId, raidType ,
     *  and Luns on the disk ( test ).
     */
    public String[][] generateDiskTable(){
        int raidId = getRaidID();
        String raidType = getRaidType();
        String luns = getNumberOfLuns();
        ArrayList disks = getDiskNumbers();
        // One row per disk line matched; a group with no disk lines gives a zero-length table.
        String table[][] = new String[disks.size()][4];
        int i = 0;
        int k = 0;
        int raidIdIndex = 1;
        int raidTypeIndex = 2;
        int lunIndex = 3;
        Iterator itt = disks.iterator();
        while(itt.hasNext()){
            table[i][k] = (String)itt.next();
            // The raid id is -1 when no "RaidGroup ID:" line is found, and the type and luns are
            // null when their lines are missing.
            table[i][raidIdIndex] = raidId + "";
            table[i][raidTypeIndex] = raidType;
            table[i][lunIndex] = luns;
            i++;
        }
        return table;
    }

    /**
     * This method returns the string value for this string type.
     *
     * @return String The raidType listed for this raid group.
     */
    private String getRaidType(){
        Iterator itt = getValues().iterator();
        String raidType = null;
        String data;
        // now I need to locate the RaidType
        Pattern pat = Pattern.compile("\\s*RaidGroup Type:\\s*(\\w+)");
        Matcher mat;
        while(itt.hasNext()){
            data = (String)itt.next();
            mat = pat.matcher(data);
            if(mat.matches()){
                raidType = extractRaidType(data);
                break;
            }
        }
        return raidType;
    }

    /**
     * Returns an ArrayList of the disks that are included in the RaidGroup.
     *
     */
    public ArrayList getDiskNumbers(){
        Iterator itt = getValues().iterator();
        String data;
        Matcher mat;
        Matcher mat2;
        ArrayList valArr = new ArrayList();
        // The first disk of a group shares its line with the "List of disks:" label, while later
        // disks sit on lines of their own, so both forms have to be matched.
        String pattern = "\\s*List of disks:\\s*Bus\\s+(\\d+)\\s+Enclosure\\s+(\\d+)\\s+Disk\\s+(\\d+)"; // pattern for a secondary view is here
        String pattern1 = "\\s*Bus\\s+(\\d+)\\s+Enclosure\\s+(\\d+)\\s+Disk\\s+(\\d+)"; // pattern for the first raidgroup shown in the raidGorup is here
        Pattern pat = Pattern.compile(pattern);
        Pattern pat2 = Pattern.compile(pattern1);
        while(itt.hasNext()){
            data = (String)itt.next();
            mat = pat.matcher(data);
            mat2 = pat2.matcher(data);
            if(mat.matches() || mat2.matches()){
                // Only the disk number is kept; bus and enclosure are dropped, so disks with the
                // same number on different enclosures give the same value.
                int disk = extractDiskNumber(data);
                String diskString = disk + "";
                valArr.add(diskString);
            }
        }
        return valArr;
    }

    /**
     * Returns the Array representation of the luns of the disk
     *
     * @return String The list of luns of this raid group.
     */
    public String getNumberOfLuns(){
        Iterator itt = getValues().iterator();
        String data;
        String numberLun = null;
        // now I need to locate the list of luns
        Pattern pat = Pattern.compile("\\s*List of luns:\\s*(\\w*|\\s*).*");
        Matcher mat;
        while(itt.hasNext()){
            data = (String)itt.next();
            mat = pat.matcher(data);
            if(mat.matches()){
                numberLun = extractNumberOfLuns(data);
                break;
            }
        }
        return numberLun;
    }

    /**
     * Returns the Integer representation of the raidGroup id of the disk
     */
    public int getRaidID(){
        Iterator itt = getValues().iterator();
        int raidID = -1;
        String data;
        // now I need to locate the RaidGroup ID
        Pattern pat = Pattern.compile("\\s*RaidGroup ID:\\s*(\\d+)");
        Matcher mat;
        while(itt.hasNext()){
            data = (String)itt.next();
            mat = pat.matcher(data);
            if(mat.matches()){
                raidID = extractRaidId(data);
                break;
            }
        }
        return raidID;
    }

    /**
     * Extracts the int value of the RaidGroup ID.
     */
    private int extractRaidId(String data){
        Pattern pat = Pattern.compile("\\s*RaidGroup ID:\\s*(\\d*).*");
        Matcher mat = pat.matcher(data);
        if(mat.matches()){
            // An empty digit group would make parseInt throw; the caller only passes lines that
            // already matched one or more digits.
            return Integer.parseInt(mat.group(1).trim());
        }
        return -1;
    }

    /**
     * Returns the String value of the lun
     */
    private String extractNumberOfLuns(String data){
        Pattern pat = Pattern.compile("\\s*List of luns:\\s*((\\w*|\\s*).*)");
        Matcher mat = pat.matcher(data);
        if(mat.matches()){
            return (mat.group(1)).trim();
        }
        return null;
    }

    /**
     * Returns the String value of the raidType
     */
    private String extractRaidType(String data){
        Pattern pat = Pattern.compile("\\s*RaidGroup Type:\\s*(\\w*).*");
        Matcher mat = pat.matcher(data);
        if(mat.matches()){
            return (mat.group(1)).trim();
        }
        return null;
    }

    /**
     * Returns the diskNumber inside of the data string.  I know that the
     * disk string has the following data: '  Bus 15 Enclosure 3 Disk 3'
     * Removes the "Bus 15 Enclosure 3 Disk 3" word markers.
     */
    public int extractDiskNumber(String data){
        String pattern = "\\s*List of disks:\\s*Bus\\s*\\d*\\s*Enclosure\\s*\\d*\\s*Disk\\s*((\\d*).*)"; // pattern for a secondary view is here
        String pattern1 = "\\s*Bus\\s*\\d*\\s*Enclosure\\s*\\d*\\s*Disk\\s*((\\d*).*)"; // pattern for the first raidgroup shown in the raidGorup is here
        Pattern pat = Pattern.compile(pattern);
        Pattern pat1 = Pattern.compile(pattern1);
        Matcher mat = pat.matcher(data);
        Matcher mat1 = pat1.matcher(data);
        if(mat.matches()){
            return Integer.parseInt(mat.group(1).trim());
        }
        if(mat1.matches()){
            return Integer.parseInt(mat1.group(1).trim());
        }
        return -1;
    }

    /**
     * Just a test harness
     */
    public static void main(String[] args){
        SpCollectParams params = new SpCollectParams();
        String ip = "10.6.90.43";
        ReportDisksWithRaidGroups raidDisks = new ReportDisksWithRaidGroups(params, ip);
        raidDisks.getDisksAndRaids();
    }

}
