package cap.wizard.ZeroMarkCheck;

import com.emc.clariion.arrayComms.ArrayCommsGetLunData;
import com.emc.clariion.arrayComms.ArrayCommsGetRaidGroupType;
import com.emc.clariion.config.SpCollectParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the get-lun output into LunData objects and works out the free gap before each LUN within
 * its RAID group.
 */
public class GapSizeCalculator {

    //an aray of strings, which are seperated from the
    //navisphere get lun command.
    private String values[];

    //an arrayList of LunData objects.
    private ArrayList lunDataList = new ArrayList();

    //offset for a each lunblock.
    private static final int LUN_BLOCK_COUNT = 7;
    private String _ipAdress;
    private SpCollectParams _params;

    //Constructor
    public GapSizeCalculator(SpCollectParams params, String ipAdress) {
        _params = params;
        _ipAdress = ipAdress;
        // Parsing and the array call happen in the constructor. If the command fails, lunDataList
        // stays empty.
        getLunDataList();
    }

    //Getters and Setters
    public void setValues(String vals[]) {
        values = vals;
    }

    public SpCollectParams getParams() {
        return _params;
    }

    public String getIpAdress() {
        return _ipAdress;
    }

    public String[] getValues() {
        return values;
    }

    //This method is responsible for returning an arrayList of LunData objects
    public ArrayList getLunDataList() {
        String values[] = null;
        LunData lunData = null;
        if (extractLunData()) {
            values = getValues();
            for (int i = 0; i < values.length; i += LUN_BLOCK_COUNT) {
                lunData = getLunData(i);
                lunDataList.add(lunData);
            }
            setGaps(lunDataList);
        } else {
            System.out.println(" Navicli command getlun falied , cannot continue ");
            return null;
        }
        return lunDataList;
    }

    public LunData getLunData(int offset) {
        int lunNumber = -1;
        long lunCapacity = -1, startAddress = -1;
        String raidGroupType = null;
        int raidGroupId = -1;
        LunData lunData = new LunData();

        lunNumber = Integer.parseInt(extractLunId(offset));
        lunCapacity = Long.parseLong(extractLunCapacity(offset));
        startAddress = Long.parseLong(extractAddressOffset(offset));
        raidGroupType = extractRaidGroupType(offset);
        raidGroupId = Integer.parseInt(extractRaidGroupId(offset));

        lunData.setlunNumber(lunNumber);
        lunData.setAddresses(startAddress, lunCapacity);
        lunData.setRaidGroupType(raidGroupType);
        lunData.setRaidGroupId(raidGroupId);
        return lunData;
    }

    public void setGaps(ArrayList lunDataList) {
        LunData firstLunData = null, lastLunData = null;
        // Sorts by address first and then by RAID id, which leaves LUNs grouped by RAID id
        // with ascending addresses inside each group. The RAID id sort breaks ties on start
        // address, so this order holds even though selection sort is not stable.
        lunDataList = sortListByStartingAdress(lunDataList);
        lunDataList = sortListByRaidId(lunDataList);
        int index = -1;
        int previousRaidGroupId = -1;

        for (int i = 0; i < lunDataList.size(); i++) {
            if (i != 0) {
                firstLunData = (LunData) lunDataList.get(i - 1);
                previousRaidGroupId = firstLunData.getRaidGroupId();
            }
            lastLunData = (LunData) lunDataList.get(i);

            // A LUN's gap is measured from the end of the previous LUN in the same group. The
            // first LUN in a group is measured from address 0, so a LUN starting at 500 gets a gap
            // of 500.
            if (previousRaidGroupId == lastLunData.getRaidGroupId())
                lastLunData.setGap(lastLunData.getStartAddress() -
                        firstLunData.getEndAddress());
            else lastLunData.setGap(lastLunData.getStartAddress() - 0);
        }
    }

    public ArrayList sortListByStartingAdress(ArrayList aList) {
        int i = -1, j = -1;
        int n = aList.size();
        ArrayList list = aList;

        LunData currentLunData = null, compareLunData = null;
        long currentStartAddress = -1, compareStartAddress = -1;
        Object tmp = null;

        // This is a selection sort done in place, so the caller's list is reordered.
        for (i = 0; i < n - 1; i++) {
            int m = i;
            for (j = i + 1; j < n; j++) {
                compareLunData = (LunData) list.get(j);
                currentLunData = (LunData) list.get(m);
                if (compare(compareLunData.getStartAddress(),
                        currentLunData.getStartAddress()) < 0)
                    m = j;
            }
            tmp = (Object) list.get(m);
            list.set(m, list.get(i));
            list.set(i, tmp);

        }
        return list;
    }

    public ArrayList sortListByRaidId(ArrayList aList) {
        int i = -1, j = -1;
        int n = aList.size();
        ArrayList list = aList;

        LunData currentLunData = null, compareLunData = null;
        int currentRaidId = -1, compareRaidId = -1;
        Object tmp = null;

        for (i = 0; i < n - 1; i++) {
            int m = i;
            for (j = i + 1; j < n; j++) {
                compareLunData = (LunData) list.get(j);
                currentLunData = (LunData) list.get(m);
                if (compare(compareLunData.getRaidGroupId(), currentLunData.getRaidGroupId()) < 0
                        || (compareLunData.getRaidGroupId() == currentLunData.getRaidGroupId()
                        && compare(compareLunData.getStartAddress(),
                        currentLunData.getStartAddress()) < 0))
                    m = j;
            }
            tmp = (Object) list.get(m);
            list.set(m, list.get(i));
            list.set(i, tmp);

        }
        return list;

    }

    public int compare(long n1, long n2) {
        Long o1 = new Long(n1);
        Long o2 = new Long(n2);
        return o1.compareTo(o2);
    }

    //extracts the lun data co nenced to the navisphere get lun command.
    public boolean extractLunData() {
        ArrayCommsGetLunData arrayCommsGetLunData =
                new ArrayCommsGetLunData(getParams(), getIpAdress());
        if (arrayCommsGetLunData.executeCommand()) {
            setValues(arrayCommsGetLunData.GetValues());
            return true;
        }
        return false;
    }

    //This method is responsible for getting the data which is next to the label passed, form the
    //passed in string line.

    public String extractData(String line, String label) {
        // Captures the first word after the label, and the whole line has to match. For example,
        // "LUN Capacity(Blocks): 2048" gives "2048".
        Pattern p = Pattern.compile("\\s*" + label + "\\s*(\\w*)\\s*");
        Matcher m = p.matcher(line);
        if (m.matches())
            return m.group(1);
        return null;
    }

    /* This method is responsible for returning the data which is  next to the label passed
    (by matching it with the patterns passed in) starting from the the position startIndex.
    */

    public String getData(String pattern, int startIndex) {
        Pattern p = null;
        String line = null;
        String data = null;
        p = Pattern.compile("\\s*" + pattern + "\\s*" + "\\w*\\s*");
        String values[] = getValues();

        // Returns the first match found at or after startIndex, or null when there is none. A null
        // result makes the parse calls in getLunData throw.
        for (int i = startIndex; i < values.length; i++) {
            line = values[i];
            if (p.matcher(line).matches()) {
                data = extractData(line, pattern);
                break;
            }
        }
        return data;
    }

    /**This method returns the largest gap present on the particular
     * raid group id. Returns 0 if the raid group id has no luns.
     */
    public long getLargestGap(int raidId) {
        ArrayList lunsInRaidId = getLunsInRaidId(raidId);
        if (lunsInRaidId.size() == 0) {
            return 0;
        }
        LunData lunData = (LunData) lunsInRaidId.get(0);
        LunData tempLunData = null;
        // The largest gap is returned in disk-size terms after dividing by the RAID group factor.
        long largestGap = lunData.getGap();
        long current = -1;
        for (Iterator i = lunsInRaidId.iterator(); i.hasNext();) {
            tempLunData = (LunData) i.next();
            current = tempLunData.getGap();
            if (current > largestGap)
                largestGap = current;
        }
        return convertGapSizeToLunSize(raidId, largestGap);

    }

    public long convertGapSizeToLunSize(int raidId, long blockSize) {
        ArrayCommsGetRaidGroupType arrayCommsGetRaidGroupType = null;
        int numberOfDisks = -1;
        String raidGroupType = null;
        int multiplyingFactor = -1;
        // A raidId of -1 skips the array call and returns the size unchanged.
        if (raidId != -1) {
            arrayCommsGetRaidGroupType =
                    new ArrayCommsGetRaidGroupType(

                            _params,
                            _ipAdress,
                            raidId

                    );
        } else return blockSize;
        numberOfDisks = arrayCommsGetRaidGroupType.getNoOfDisksPresent();
        raidGroupType = arrayCommsGetRaidGroupType.getRAIDGroupType();

        // One or two disks need no scaling, since a mirror holds a full copy on each disk.
        if (numberOfDisks == 1)
            return blockSize;
        if (numberOfDisks == 2)
            return blockSize; // as mirrored disk size can be considered as disk size of any one of the disks;
        if (numberOfDisks > 2) {
            multiplyingFactor = LunBlockSizeCalculator.getInstance().
                    getMultiplyingFactor(numberOfDisks, raidGroupType);
            // This is integer division, so any remainder is dropped. For example, 1000 / 3 gives
            // 333.
            return blockSize / multiplyingFactor;
        }
        return blockSize;
    }

    /**This method is responsible for returning lunDataObjects contained within the raid id
     * passed in as an argument.
     */
    public ArrayList getLunsInRaidId(int raidId) {
        ArrayList list = new ArrayList();
        LunData tempLunData = null;
        for (Iterator i = lunDataList.iterator(); i.hasNext();) {
            tempLunData = (LunData) i.next();
            if (tempLunData.getRaidGroupId() == raidId)
                list.add(tempLunData);
        }
        return list;
    }

    /**This returns the lunCapacity
     */

    private String extractLunCapacity(int offset) {
        return (getData("LUN Capacity\\(Blocks\\):", offset));
    }

    private String extractAddressOffset(int offset) {
        return (getData("Address Offset:", offset));
    }

    private String extractLunId(int offset) {
        return (getData("LOGICAL UNIT NUMBER", offset));
    }

    //This method is responsible for returning the raid data type for the particular lun.
    private String extractRaidGroupType(int offset) {
        return (getData("RAID Type:", offset));
    }

    //This method is responsible for returning the raid id for the particular lun.
    private String extractRaidGroupId(int offset) {
        return getData("RAIDGroup ID:", offset);
    }

    public static void main(String args[]) {
        GapSizeCalculator gapSizeCalculator =
                new GapSizeCalculator(
                        new SpCollectParams(),
                        "10.14.125.47");

        System.out.println(" The largest gap is " + gapSizeCalculator.getLargestGap(0));
        System.out.println(" The largest gap is " + gapSizeCalculator.getLargestGap(1));
        System.out.println(" The largest gap is " + gapSizeCalculator.getLargestGap(2));

    }
}
