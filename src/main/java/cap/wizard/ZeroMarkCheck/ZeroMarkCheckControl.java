package cap.wizard.ZeroMarkCheck;

import com.emc.clariion.arrayComms.ArrayCommsZeroDisk;
import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class is used to control the various aspects of a zero mark check on the
 * disks of an array.
 */

public class ZeroMarkCheckControl {

    private SpCollectParams _params;
    private String _ip;
    private Hashtable _zeroMarkDiskTable = new Hashtable();

    public ZeroMarkCheckControl(SpCollectParams params, String hostName){
        setParams(params);
        setIp(hostName);
    }

    /**
     * Sets the params of the {@link com.emc.clariion.config.SpCollectParams} type
     * to be utilized in the array calls.
     *
     * @param params The {@link SpCollectParams} to be used for the {@link com.emc.clariion.arrayComms.ArrayComms}
     * calls.
     */
    public void setParams(SpCollectParams params){
        _params = params;
    }

    /**
     * Returns the {@link SpCollectParams} of this {@link ZeroMarkCheckControl} object.
     *
     * @return {@link SpCollectParams} The params of type {@link SpCollectParams} associated
     * with the ApiCall.
     */
    public SpCollectParams getParams(){
        return _params;
    }

    /**
     * Sets the hostName of the current array utilized for the api calls in this object.
     *
     * @param hostName The name of the contacted host.
     */
    public void setIp(String hostName){
        _ip = hostName;
    }

    /**
     * Retrieves the hostname of the contacted host.
     *
     * @return String the name of the contacted host.
     */
    public String getIp(){
        return _ip;
    }

    /**
     * Sets the disk table of this ZeroMarkCheckControl object
     */
    public void setDiskTable(Hashtable table){
        _zeroMarkDiskTable = table;
    }

    /**
     * Gets the hashtable containing the disk data utilized in this
     * ZeroMarkCheckControl Object.
     *
     * @return Hashtable The zero mark disk table
     */
    public Hashtable getDiskTable(){
        return _zeroMarkDiskTable;
    }

    /**
     * Checks if the array is onLine or not.
     *
     * @return boolean true if the array is online, false else.
     */
    public boolean isArrayOnline(){
        String hostName = getIp();
        if(utils.ping(hostName)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Generates the disk table that has disks with a false zero mark values.
     */
    public Hashtable setDiskTable(){
        ArrayCommsZeroDisk zeroDisk = new ArrayCommsZeroDisk(getParams(), getIp());
        Hashtable diskTable = new Hashtable();
        ArrayList list = new ArrayList();

        try{
            if(zeroDisk.executeCommand() == true){
                zeroDisk.extractZeroMark();
                diskTable = zeroDisk.getDiskTable();
            }
        }catch(Exception e){
            System.out.println(" An exception was generated in the setDiskTable method in " +
                    "ZeroMarkJobController ");
        }
        return diskTable;
    }

    /**
     * Executes the Zero mark check Control.
     *
     * @return boolean always false.
     */
    public boolean executeZeroMarkCheckControl(){
        if(isArrayOnline() == true){
            generateZeroMarkDiskTable();
        }

        return false;
    }

    /**
     * Reports each disk of the array that has a zero mark problem.
     */
    public void generateZeroMarkDiskTable(){

        // Queries the array and prints each disk whose zero-mark check reports a problem. Errors
        // are caught and printed, never thrown.
        ArrayCommsZeroDisk zeroDisk = new ArrayCommsZeroDisk(getParams(), getIp());
        NewZeroMarkJobData zeroMarkJobData = new NewZeroMarkJobData(getParams(), getIp());
        DiskDetails diskTable = null;
        Hashtable diskProcessTable = new Hashtable();

        try{
            if(zeroDisk.executeCommand() == true){
                zeroDisk.extractZeroMark();
                Enumeration keys = zeroDisk.getDiskTable().keys();
                while(keys.hasMoreElements()){
                    Object key = keys.nextElement();
                    // These objects are created on every pass but never used.
                    diskTable = new DiskDetails();
                    ZeroMarkJobData data = new ZeroMarkJobData(zeroMarkJobData);
                    if(zeroDisk.checkZeroMark(key)){
                        System.out.println(" There is a problem of zero mark for the disk " + key);
                    }
                }



            }
        }catch(Exception e){
            System.out.println(" Exception in ZeroMarkCheckControl ");
        }

    }

    public static void main(String[] args){
        SpCollectParams params = new SpCollectParams();
        String ip = "10.14.125.177";
        ZeroMarkCheckControl zero = new ZeroMarkCheckControl(params,
                                                             ip);
    }

}
