/*
 * Writes an enclosure inventory section into the report. It writes a banner, then the getcrus and
 * getloop -conn output for SPA and then for SPB, followed by each SP's getresume -messner output.
 * Each CLI command appends to the report file named by the shared data. An SP with no address
 * still gets its headings but no commands.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.clariion.arrayComms.FactoryCliCmd;

public class EnclosureInformation extends FactoryJobAdapter
{
	static final private String JOB_DESCRIPTION = "Collecting enclosure inventory";
	
	public EnclosureInformation()  { super(); }

	public String getDescription()
	{
		return JOB_DESCRIPTION;
	}
	
	public long getExpectedDuration()
	{
		return (long) 7000;
	}
	
	
    public boolean isProcessComplete() throws java.lang.Exception
    {
    	FactoryCliCmd cmd = new FactoryCliCmd(_data.getUI().getOwner(), _data.getProfile(), this);
    	
    	_data.println("Collecting enclosure inventory");
    	_data.WREPORT("\n*******************************************************************************\n");
    	_data.WREPORT("**************   Verify that your DAE's are balanced across the loops *********\n");
    	_data.WREPORT("*******************************************************************************\n");

    	String logFile = _data.getReportFullName();
    	
    	String spaIp = _data.getSpAIp();
    	_data.WREPORT("SPA Enclosures\n\n");
    	// A null or empty address skips both commands for that SP, leaving only its heading in the
    	// report.
    	if ((spaIp != null) && (spaIp.length() > 0))
    	{
    		cmd.exec(spaIp, new String[] {"getcrus"}, logFile);
    		//now get loops
    		cmd.exec(spaIp, new String[] {"getloop", "-conn"}, logFile);
    	}
    	
    	String spbIp = _data.getSpBIp();
    	_data.WREPORT("SPB Enclosures\n\n");
    	if ((spbIp != null) && (spbIp.length() > 0))
    	{
    		cmd.exec(spbIp, new String[] {"getcrus"}, logFile);
    		//now get loops
    		cmd.exec(spbIp, new String[] {"getloop", "-conn"}, logFile);
    	}
    	
    	// Resume data is gathered in a second pass after both SPs' enclosure and loop data, so the
    	// report groups it separately.
    	_data.WREPORT("Generating resume information for SPA\n\n");
    	//now get resume info
    	if ((spaIp != null) && (spaIp.length() > 0))
    	{
    		cmd.exec(spaIp, new String[] {"getresume", "-messner"}, logFile);
    	}
    	
    	_data.WREPORT("Generating resume information for SPB\n\n");
    	//now get resume info
    	if ((spbIp != null) && (spbIp.length() > 0))
    	{
    		cmd.exec(spbIp, new String[] {"getresume", "-messner"}, logFile);
    	}
    	
        return true; 
    }
    
}
