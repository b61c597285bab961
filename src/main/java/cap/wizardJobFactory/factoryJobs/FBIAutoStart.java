/*
 * Starts and stops FBI monitoring for one array and chooses the mechanism from the array revision.
 * From revision 19 it only reports that current settings are used. Revisions 16 to 18 stop and
 * restart monitoring through CLI commands on the SP. Older revisions launch diagXGUI.exe on a
 * background thread through FbiMonitor. When FBI is enabled, performInitialization registers this
 * job in the shared data and returns an FbiCleanup job; FBIWaitForCompletion later calls
 * stopFBI(false), and a job error forces stopFBI(true).
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.clariion.arrayComms.FactoryCliCmd;
import com.emc.navisphere.commapi.stateManagement.IAbstractJob;
import com.emc.navisphere.commapi.stateManagement.events.JobErrorEvent;
import com.emc.navisphere.commapi.stateManagement.events.SVCEvent;
import com.emc.navisphere.service.svcframework.utility.DefaultPaths;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.SimpleRuntime;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Observable;
import java.util.Observer;

public class FBIAutoStart extends FactoryJobAdapter
{
	static final private String JOB_DESCRIPTION = "Starting FBI";
	/**
	 * Set once FBI is known to be done: the monitored program exited, no monitor was created, or
	 * the revision 16+ stop path ran; after that stopFBI returns true at once.
	 */
	private boolean fbiExited = false;
	private FbiMonitor fbi = null;
	/**
	 * Grace period that stopFBI(false) allows after requesting shutdown before it destroys the
	 * process.
	 */
	private static final long TIME_TO_WAIT_FOR_FBI_SHUTDOWN = 45 * 1000; //45 seconds
	private static final String CAP_FBI_EXE = "diagXGUI.exe";
	private Calendar startCleanup = null;
	private File fbiLocation = DefaultPaths.find("fbiInstall");
	
	public FBIAutoStart()  
	{ 
		super();  
	}

	public String getDescription()
	{
		return JOB_DESCRIPTION;
	}
	
	public long getExpectedDuration()
	{
		return (long) 100;
	}
	
	public void startFBI() throws Exception
	{
		String spIp = _data.getSpIp();

		if (_data.getRevision() >= 19) 
    	{
			_data.println("FBI is using current settings on array " + spIp + " .");
    	}
    	else if (_data.getRevision() >= 16)
    	{
    		FactoryCliCmd fcc = new FactoryCliCmd(_data.getUI().getOwner(), _data.getProfile(), this);
    		String logFile = _data.getLogFile();
    		if ((spIp != null) && (spIp.length() > 0))
    		{
    			fcc.exec(spIp, new String[] {"run", "-messner" ,"-monitorfbi", "-stop"}, logFile);
    			fcc.exec(spIp, new String[] {"run", "-messner" ,"-monitorfbi", "-start"}, logFile);
    		}
    		
			_data.println("Intrusive FBI set to 60 seconds and started on " + spIp + " .");
    	}
    	else
    	{
			// fbi exists only when performInitialization ran for a revision below 16 with FBI
			// enabled; if it is missing, fbiExited is set so later stop calls return immediately.
			if (fbi != null)
			{
				fbi.start();
			}
			else
			{
				fbiExited = true;
			}
    	}
		
    	return;
    }
    

    public boolean stopFBI(boolean ignoreProcess) throws Exception
    {
    	boolean isProcessFinished = true;
		// There is nothing to stop when FBI is disabled, no instance was registered, or the
		// program has already ended.
		if ((_data.getFbiRunProcess() == false) ||
			(_data.getFbiInstance() == null) ||
			(fbiExited == true))
		{
			return true;
		}
    	
    	if (_data.getRevision() >= 16)
    	{
    		// Marked exited first, so a later call such as the one from FbiCleanup returns at the
    		// top instead of sending the stop again.
    		fbiExited = true;
    		FactoryCliCmd fcc = new FactoryCliCmd(_data.getUI().getOwner(), _data.getProfile(), this);
    		String spIp = _data.getSpIp();
    		String logFile = _data.getLogFile();
    		if (_data.getRevision() < 19)
    		{
        		//need to set back to an acceptable time interval - default
        		fcc.exec(spIp, new String[] {"run", "-messner" ,"-monitorfbi", "-stop"}, logFile);
    			_data.println("Intrusive FBI reset to 3600 seconds and stopped.");
    		}
    	}
    	else 
    	{
    		//before shutting down make sure passed timed interval
    		if (ignoreProcess == false)
    		{
    			// The graceful stop spans several calls. The first call records the time, asks the
    			// program to shut down with /requestToShutdown and returns false. Later calls
    			// return false until 45000 ms have passed, then log the timeout and destroy the
    			// process; for example, a call at 30 s returns false and one at 46 s kills it. If
    			// the program exits meanwhile, the observer sets fbiExited and the next call
    			// returns true.
    			if (startCleanup == null)
    			{
    				startCleanup = new GregorianCalendar();
        			try
        			{
                    	String cmd = fbiLocation.getAbsolutePath() + File.separator + CAP_FBI_EXE + 
                        " /dir:" + _data.getArrayFilesDirectoryAsString() +
                        " /if:" + _data.getSpIp() +
                        " /requestToShutdown";
                    	SimpleRuntime run = new SimpleRuntime();
                    	run.exec(cmd, fbiLocation);
        			}
        			catch (Exception ex)
        			{
        				Logger.report("Unable to request " + CAP_FBI_EXE + " to automatically shutdown");
        				Logger.report(ex);
        			}
        			
        			return false;
    			}
    			
    			long datapoint = utils.getElapsedTimeSince(startCleanup);
    			if (datapoint < TIME_TO_WAIT_FOR_FBI_SHUTDOWN)
    			{
    				return false;
    			}
    			
    			_data.println("Timed out waiting for FBI monitor to complete.");
    		}
    		
    		//halt it
    		if (fbi != null)
    		{
    			// Also reached directly when ignoreProcess is true, which skips the grace period
    			// entirely.
    			fbi.stopProcess();
    			fbi = null;
    		}
    	}
		
    	return isProcessFinished;
    }
    

    public IAbstractJob performInitialization() 
    {
    	if (_data.getFbiRunProcess() == true)
    	{
    		_data.setFbiInstance(this);
    		if (_data.getRevision() < 16)
    		{
    			fbi = new FbiMonitor();
    			// When the monitor thread finishes normally, this clears fbi and sets fbiExited,
    			// so stopFBI then reports completion without waiting.
    			fbi.addObserver(new Observer()
    			{
    				public void update(Observable o, Object arg)
    				{
    					fbi = null;
    					fbiExited = true;
    				}
    			});
    		}
    		
    		//now setup step to cleanup
    		FactoryJobAdapter next = new FbiCleanup();
    		next.setData(_data);
    		return next;
    	}
    	
    	return null; 
    }
    

	private class FbiCleanup extends FactoryJobAdapter
	{
		static final private String JOB_DESCRIPTION = "Ensure FBI has completed.";

		public String getDescription()
		{
			return JOB_DESCRIPTION;
		}
		
	    public boolean isProcessComplete() throws java.lang.Exception
	    {
			// Forces a stop without the grace wait; the result is ignored and the cleanup step
			// completes on this call.
			FBIAutoStart.this.stopFBI(true);
	    	return true; 
	    }
	}
    

	private class FbiMonitor extends Observable implements Runnable
	{
		private Process fbiProcess = null;

		public void run()
		{
			_data.println("Launching FBI application...");
			
			try
			{
            	// Monitor time is held in milliseconds and passed in whole minutes, so 1800000 ms
            	// gives /monitor:30; /resize is added only when enabled.
            	String cmd = fbiLocation.getAbsolutePath() + File.separator + CAP_FBI_EXE + 
            	" /dir:" + _data.getArrayFilesDirectoryAsString() +
            	" /if:" + _data.getSpIp() + 
            	" /monitorFromStart" + 
            	(_data.getFbiDoResize() ? " /resize" : "") +
            	" /monitor:" + Long.toString(_data.getFbiMonitorTime() / (60 * 1000));
            	SimpleRuntime run = new SimpleRuntime();
            	fbiProcess = run.exec(cmd, fbiLocation);
            	// Blocks this background thread until the program ends, then notifies the observer
            	// that was registered in performInitialization.
            	run.myJoin();
            	fbiProcess.destroy();
            	setChanged();
            	notifyObservers();
			}
			catch (Exception ex)
			{
				_data.println("Error when executing FBI application: " + CAP_FBI_EXE);
				Logger.report(ex);
			}
		}
		
		public void start()
		{
			//are we already running?
			if (fbiProcess == null)
			{
				// Runs run() on a thread named after the SP, so startFBI returns immediately; no
				// new thread is started once fbiProcess has been set.
				new Thread(this, "FbiMonitor_" + _data.getSpIp()).start();
			}
		}
		
		void stopProcess()
		{
			_data.println("\tStopping FBI DiagX Process...");
			if (fbiProcess != null)
			{
				fbiProcess.destroy();
			}
			fbi = null;
		}
	}

	public boolean isProcessComplete() throws java.lang.Exception
	{
		this.startFBI();
		return true;
	}
	
	//stop FBI when the job fails
	public void eventOccurred(SVCEvent evt)
	{
		// Only job errors are handled: FBI is stopped without the grace wait, then the event is
		// passed to the base class, while other events are not forwarded.
		if (evt instanceof JobErrorEvent)
		{
			try
			{
				stopFBI(true);
			}
			catch (Exception ex)
			{
				Logger.report(ex);
			}
			
			super.eventOccurred(evt);
		}
	}
}
