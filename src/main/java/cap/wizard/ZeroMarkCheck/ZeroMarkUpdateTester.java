/*
 * Builds and runs a zero-mark reset test across a list of array IPs. startParallelJob asks
 * getJobDataList for one ZeroMarkUpdateJobArrayData per IP and wraps each in a five-step
 * JobProcessor from getResetZeroMarkJob. It queues those in one outer processor and then blocks on
 * the shared WaitForJobCompletion listener. The IP list must be filled by setIpList first;
 * startTest and main both do that, and main also hands the same list object to PreTestSetup to
 * create RAID groups before the jobs start.
 */
package cap.wizard.ZeroMarkCheck;

import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.commapi.stateManagement.JobProcessor;
import com.emc.navisphere.commapi.stateManagement.WaitForJobCompletion;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public class ZeroMarkUpdateTester
{
	private SpCollectParams _params = null;
	private String _ip;
	private ArrayList _disksChoosenForUpdate = new ArrayList();
	private WaitForJobCompletion _waitForCompletion;
	private ArrayList _ipList = new ArrayList();

	public ZeroMarkUpdateTester(){
		_waitForCompletion = new WaitForJobCompletion();
	}
	public void setParams(SpCollectParams params){
		_params = params;
	}
	public SpCollectParams getParams(){
		return _params;
	}

	public void setIp(String ip){
		_ip = ip;
	}
	public String getIp(){
		return _ip;
	}
	public ArrayList getIpList(){
		return _ipList;
	}
	/**
	 * Appends one fixed entry rather than replacing the list, so each call adds another entry and
	 * getJobDataList then builds one more job set for it.
	 */
	public void setIpList(){
		_ipList.add("10.14.125.88");
	}

	public void printList(ArrayList list){
		Iterator it = list.iterator();
		while (it.hasNext()){
			System.out.println(it.next());
		} 
		System.out.println();
	}

	/**
	 * Assigns a new list instead of clearing the old one, so each data object built in
	 * getJobDataList keeps its own list of the disk ids "0" through "4".
	 */
	public void selectDisksForZeroMarkUpdate(){
		//choose disks
		_disksChoosenForUpdate = new ArrayList();
		for(int x=0; x < 5; x++){
			_disksChoosenForUpdate.add((x)+"");
		}
	}

	/**
	 * Steps are added in this order: enclosure initialisation, pre-test setup, gap creation,
	 * starting the zero-mark controller, then the reset; all five get the same data object.
	 */
	public JobProcessor getResetZeroMarkJob(ZeroMarkUpdateJobArrayData data){

		JobProcessor zeroMarkJob = new JobProcessor();
		zeroMarkJob.add(new EnclosureOneInitializationJob(data));
		zeroMarkJob.add(new PreTestSetupJob(data));		
		zeroMarkJob.add(new GapCreatorJob(data));
		zeroMarkJob.add(new StartZeroMarkJobController(data));
		zeroMarkJob.add(new ResetZeroMarkJob(data));		
		return zeroMarkJob;
	}

	public ArrayList getJobDataList(){
		ArrayList<ZeroMarkUpdateJobArrayData> runningJobArray = new ArrayList<ZeroMarkUpdateJobArrayData>();
		// The list returned by getIpList is the field itself, so entries added through setIpList
		// or by other holders of that list show up here.
		ArrayList<String> ips = getIpList();
		Iterator it = ips.iterator();
		while(it.hasNext()){
			ZeroMarkUpdateJobArrayData data = new ZeroMarkUpdateJobArrayData();
			selectDisksForZeroMarkUpdate();
			data.setIp((String)it.next());
			data.setSpCollectParams(new SpCollectParams());
			data.setDisksChoosenForUpdate(_disksChoosenForUpdate);
			runningJobArray.add(data);
		}
		return runningJobArray;
	}


	public boolean startParallelJob(){
		JobProcessor jobQ = new JobProcessor("ResetZeroMark",-1);	
		ArrayList<ZeroMarkUpdateJobArrayData> jobs = getJobDataList();
		Iterator it = (jobs).iterator();
		while (it.hasNext()){
			ZeroMarkUpdateJobArrayData data = (ZeroMarkUpdateJobArrayData)it.next();
			JobProcessor zeroMarkJob = getResetZeroMarkJob(data);
			jobQ.add(zeroMarkJob);
		}

		// start the zeromark job		
		jobQ.addEventListener(_waitForCompletion);
		try{
			jobQ.start();
			_waitForCompletion.waitFor();
		}catch (InterruptedException e) {                      
			Logger.report(e);
		} 
		return true;
	}


	public void startTest(){
		setIpList();
		startParallelJob();

	}
	public static void main(String[] args)
	{
		ZeroMarkUpdateTester zeroMarkTester = new ZeroMarkUpdateTester();
		zeroMarkTester.setIpList();

        PreTestSetup setup= new PreTestSetup();
        setup.setIpList(zeroMarkTester.getIpList());
        setup.createRaidGroupsOnArrays();
        
        zeroMarkTester.startParallelJob();

	}	

}
