package com.emc.clariion.collectors;

import cap.wizard.capture.OldCaptureWizardData;

import com.emc.clariion.config.CapProfile;
import com.emc.clariion.svcframework.ObjectBroker.Debuggable;
import com.emc.navisphere.commapi.stateManagement.JobAdapter;
import com.emc.navisphere.service.svcframework.utility.ILogger;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.jar.Attributes;

/**
 * Calls Celerra Configuration Collector and collects Celerra data from
 * celerra_ip.
 */
public class CapCelerraDataCollector2 extends JobAdapter {
    /** For debugging. */
    private static Debuggable debug = new Debuggable(CapCelerraDataCollector2.class.getName(), false);

    /** The prefix used for all collected files. */
    private static final String FILE_NAME_PREFIX = "Celerra_";

    /**
     * Fixed count of one, so the collection loops in this class run at most once and each reads
     * the single Celerra IP from the profile.
     */
    private static final int CELERRA_NUM = 1;

    /** The status of the job. */
    public int status;

    /** Collected files. */
    protected Vector _outputFilelist	   = new Vector();

    /** IPs for which data could not be collected. */
    protected Vector _badCollectionIps	   = new Vector();

    /** Destination directory path. */
    protected String _destnDirPath;

    /** Current IP address. */
    public String _currentIp			   = "";

    /** Collector name. */
    protected String _name				   = "";

    /** Interface to the actual collector. */
    private ICapDataCollector _dataCollector =	null;

    /** Celerra Configuration Collector path. Empty by default */
    public String _celerraPath				   = "";

    /** Default XML file name */
    public String fileName;

    /** The CAP profile in use. */
    private CapProfile _profile;

    /**
     * Set only by the profile constructor, and it is the profile every collection step reads;
     * getProfile returns the separate _profile field, which no code here assigns.
     */
    private CapProfile _capProfile;

    OldCaptureWizardData data;

    /** Optional task logger. */
    private ILogger _logger = null;

    /**
     * Written by the collection loop and read through isSkipped; volatile so a reader on another
     * thread sees the latest value.
     */
    private volatile boolean _skip = false;

    /** The name (or prefix) of the collected files vector. */
    public static final String COLLECTED_FILES				 = "CapCelerraDataCollector.Files";

    /** The name (or prefix) of the bad IP addresses vector. */
    public static final String SKIPPED_IPS				  = "CapCelerraDataCollector. Bad IP addresses";

    /** Return the current IP. */
    public String getCurrentIp() {
	return _currentIp;
    }

    /** Return the destination directory path. */
    public String getDestnDirPath() {
	return _destnDirPath;
    }

    /** Return the Celerra Configuration Collector path. */
    public String getCelerraCliPath() {
    	return _celerraPath;
    }

    /** Return the list of collected files. */
    public Vector getFilesVector() {
	return _outputFilelist;
    }

    public CapProfile getProfile() {
        return _profile;
    }

    /** Return true if a element was skipped - consult the logs to see which. */
    public boolean isSkipped() {
	return _skip;
    }

    /**
     * CapCelerraDataCollector constructor
     */
    public CapCelerraDataCollector2(CapProfile profile){
    	super();
    	setName("CapCelerraDataCollector");
    	status = 1;
		_capProfile = profile;

		// Collection runs inside the constructor, so creating this object with a profile blocks
		// until the collector has finished.
		try{
			 _runModule();
		}catch(Exception ex){
			// _dataCollector is never assigned in this class, so it is only aborted when present.
			if (_dataCollector != null) {
				_dataCollector.abort();
			}
			status = -1;
		}
    }

    public CapCelerraDataCollector2(){}

    /** Returns the title of this collector. */
    public String getTitle() {
    	return "Collecting Celerra data...";
    }

    /**
     * Checks if the parameters exist so that the data collection can be run.<p>
     * The navicli path is not required for the individual collectors, but the
     * bulk operation cannot be performed without it.
     */
    public boolean isValid() {
	   // Reads the profile set by the profile constructor; an instance made without one is not valid.
	   String navicliPath = (_capProfile != null) ? _capProfile.getNavicliPath() : null;
		if (navicliPath == null || navicliPath.length() == 0) {
	    	return false;
		}

	    return true;
    }

    protected String _getCollectedFilesName() {
	return COLLECTED_FILES;
    }

    protected String _getSkippedIpsName() {
	return SKIPPED_IPS;
    }

    /** Get the default file name for the Celerra output */
    public static final String getFileName(String ipAddress) {
	return FILE_NAME_PREFIX + ipAddress + ".xml";
    }

    /**
     * Returns 1 when the loop finishes without an exception and -1 when it throws; a failed
     * collection for a valid address does not change the result and the address is not recorded as
     * bad.
     */
    public int _runModule() throws Exception {
    	int i = 0;
    	int vectorSize = CELERRA_NUM;
    	int ret = 1;

    	try{
    		for (i = 0; (i < vectorSize) && (!(isTerminated())); i++) {
	    		String ip = _capProfile.getCelerraIp();
	    		if (ip != null) {
	    			// An address that fails validation is only recorded in _badCollectionIps and
	    			// collection is not attempted.
	    			if (!(utils.isValidAddress(ip))) {
	    				_badCollectionIps.add(ip);
	    			} else {
	    				_skip = false;
	    				// collectData returns true on success, so "skipping" is logged after a
	    				// successful run; _logger is never set here, so nothing is logged.
	    				if (collectData(ip) || _skip){
	    					if (_logger != null){
	    						_logger.log("skipping " + ip);
	    					}
	    				}
	    			}
	    		}

	    	}
    	}catch(Exception e){
    		// _dataCollector is always null in this class, so it is only aborted when present.
    		if (_dataCollector != null) {
    			_dataCollector.abort();
    		}
    		ret = -1;
    	}

    	// Entered only when the loop stopped early through termination, and then the unvisited
    	// Celerra IP is marked as bad.
    	if (i < vectorSize) {
	    	for (int j = i; j < vectorSize; j++) {
				 String ip = _capProfile.getCelerraIp();
				 if (ip != null)
				     _badCollectionIps.add(ip);
			}
    	}

    	return ret;
    }

    public void setName(String name) {
		_name = name;
    }

    public void abort() {
    }

    /**
     * Runs the 'Celerra Configuration Collector' for the given IP.<p>
     * NOTE: returns true unless an exception occurred, even if no result file was written.
     *
     * @param ip the Celerra IP address
     * @return boolean true if the collector was run
     */
    public boolean collectData(String ip) {
    	// Hides the status field, so nothing done in this method changes the job status.
    	int status;
    	int i = 0;
		String[] props =  new String[5];
		String celerraCliPath;
		String output_path = "";

    	// Results go to a "Celerra" subdirectory of the profile output path.
    	output_path = _capProfile.getOutputPath() + System.getProperty("file.separator") + "Celerra";

    	File d = new File(output_path.toString().trim());
 		String files[] = d.list();

 		// list() returns null when the directory is missing or unreadable; only mkdir is tried, so
 		// a missing parent directory makes it fail.
 		if (files == null){
 			if (!(new File(output_path)).mkdir()) {
		    	Logger.report("Creation of the " + output_path + " failed.");
		    	return false;
			}
		}

 		Date date=new Date();
	    SimpleDateFormat output = new SimpleDateFormat("_yy_MM_dd_HH-mm-ss");

	    output_path += System.getProperty("file.separator") + "CCC_"+ip+output.format(date)+".xml";

    	celerraCliPath = _capProfile.getCelerraCliPath();

		// Argument order passed to the Main class of the collector: ip, username, password, output
		// file, "false".
		props[0] = ip;

		String cred = new String(_capProfile.getCelerraUsername());
		props[1] = cred;
		cred = new String(_capProfile.getCelerraPwd());
		props[2] = cred;
		props[3] = output_path;
		props[4] = "false";

		status = 0;
		try {
    		for (i = 0; i < CELERRA_NUM; i++){

    			File f = new File(celerraCliPath);

    			Logger.report("Celerra Configuration Collector will collect Celerra Configuration Data. \nPlease, wait - it can take up to 30 minutes.");
	    		Logger.report("Collecting Celerra configuration data...");

	    		// Load CCC.jar and run the 'main' procedure of its
	    		// 'com.emc.celerra.cc.main.Main' class in this process.
	    		CelerraClassLoader cel = new CelerraClassLoader(f);
	    		CelerraClassLoader clLoader = null;
	    		// Runs the collector in this JVM and blocks until its main method returns;
	    		// anything it throws surfaces here as an exception and makes this method return
	    		// false.
	    		cel.invokeClass("com.emc.celerra.cc.main.Main", props);

	    		// A missing output file does not count as failure, and the method still returns
	    		// true.
	    		if(new File(output_path).exists()){
	    			Logger.report("Celerra confuguration data was collected. Resultant file is " + output_path);
	    		}else{
	    			Logger.report("Celerra confuguration data was not collected due to errors. For errors see ccc.log file");
	    		}
    		}
    		return true;
		}catch(Exception e){
			Logger.report(e);
			return false;
		}
    }

    /**
     * Class to invoke the class which performs data collection.
     */
    public class CelerraClassLoader{
       private URL[] urls = new URL[CELERRA_NUM];
       private URLClassLoader loader;
       String LOGFILENAME = "CAP2_CCC_output.log";

       public CelerraClassLoader(File file) {
           /** Add *.jar into classpath */
    	   ClassPathHacker h = new ClassPathHacker();
	       try {
	    	   h.addFile(file);
	       }catch(Exception te){
	    	  Logger.report("CCC.jar was not added to the CAP classpath. CAP will not be able to collect Celerra data");
	       }

    	   // If building the URL fails, loader stays null and invokeClass later throws
    	   // NullPointerException.
    	   try{
	           urls[0] = file.toURI().toURL();
	           loader = new URLClassLoader(urls);
    	   }catch(Exception e){}
       }

       /**
        * get 'main' class in CCC.jar
	    */
	    public String getMainClassName() throws IOException {
	       JarURLConnection uc = null;
	       Attributes attr = null;

	       try{
	    	   // urls[0] is a file: URL, not a jar: URL, so this cast fails with
	    	   // ClassCastException.
	    	   uc = (JarURLConnection)urls[0].openConnection();
	       }catch (IOException e){
	    	   Logger.report("IOException");
	       }

	       try	{
	    	   attr = uc.getMainAttributes();
	       }catch (IOException e){
	    	   Logger.report("IOException");
	       }
	       return attr != null ?
	       attr.getValue(Attributes.Name.MAIN_CLASS) :
	       null;
	    }

	    /** Invoke a class specified in CCC.jar
	     *
	     * @param name - class to which call is directed
	     * @param valm   - array of parameters of the main method
	     *
	     * @throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException
	     */
	  	public synchronized void invokeClass(String name, String[] valm)
              throws ClassNotFoundException,
                     NoSuchMethodException,
                     InvocationTargetException {

            Class cl = loader.loadClass(name);

            // Looks up a public method named main that takes a String[]; getMethod never returns a
            // non-public method.
            Method m = cl.getMethod("main",
                    new Class[] { valm.getClass() });

            m.setAccessible(true);
            int mods = m.getModifiers();
            // Rejects anything that is not a public static void main, matching the usual
            // entry-point form.
            if (m.getReturnType() != void.class || !Modifier.isStatic(mods) ||
                    !Modifier.isPublic(mods)) {
                throw new NoSuchMethodException("main");
            }
            try {
                // The array is wrapped in an Object[] so reflection passes it as one argument
                // instead of spreading its elements.
                m.invoke(null, new Object[] { valm });
                if (debug.getDebug())
                		;
            } catch (IllegalAccessException e) {
                // This should not happen, as we have disabled access checks
            }
        }
     }

     /**
      * Class to add CCC.jar archive file into classpath.
      */
    public class ClassPathHacker{
	   	private final Class[] parameters = new Class[]{URL.class};

	   	public void addFile(String file) throws IOException {
	        addFile(new File(file));
	    }

	    public void addFile(File file) throws IOException {
	        addURL(file.toURI().toURL());
	    }

	    public void addURL(URL u) throws IOException {
	        // The cast needs a system class loader that is a URLClassLoader, which holds only up
	        // to Java 8; on later versions it throws, and that becomes the IOException below.
	        URLClassLoader sysloader = (URLClassLoader)ClassLoader.getSystemClassLoader();
	        Class sysclass = URLClassLoader.class;
	        try {
	            // addURL is protected on URLClassLoader, so it is reached by reflection with
	            // access checks turned off.
	            Method method = sysclass.getDeclaredMethod("addURL",parameters);
	            method.setAccessible(true);
	            method.invoke(sysloader,new Object[]{ u });
	        } catch (Throwable t) {
	            t.printStackTrace();
	            throw new IOException("Error, could not add URL to system classloader");
	        }
	    }
    }
}
