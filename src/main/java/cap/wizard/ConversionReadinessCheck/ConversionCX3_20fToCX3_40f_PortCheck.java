package cap.wizard.ConversionReadinessCheck;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapHba;
import com.emc.clariion.capdata.CapHbaPort;
import com.emc.clariion.capdata.CapHost;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.capdata.CapSanCopySession;
import com.emc.clariion.capdata.CapSp;
import com.emc.navisphere.service.svcframework.utility.StringUtility;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class is to check any special condition on above mentioned
 * upgrade path.
 */
public class ConversionCX3_20fToCX3_40f_PortCheck extends
		ConversionReadinessCheckReport implements IConversionReadinessCheck {

	/**
	 * The largest port index that may stay in use (port#4 and port#5
	 * must be free for the conversion)
	 */
	private static final int MAX_CX3_40F_PORT_INDEX = 3;
	
	/**
	 * HBA vendor description of a SAN Copy initiator
	 */
	private static final String EMC_SANCOPY_STRING = "EMC SAN Copy Initiator";
	
	/**
	 * The cap port data vector
	 */
	private Vector _portDataList = new Vector();
	
	/**
	 * The cap sancopy sessions
	 */
	private Vector _scSessionList  = new Vector();
	
	/**
	 * CapObject
	 */
	private CapObject _capObj = null;

	/**
	 * Cap object
	 */
	private Cap _cap = null;

	/**
	 * Constructor
	 * @param capObj
	 */
	public ConversionCX3_20fToCX3_40f_PortCheck(CapObject capObj)
	{
		//Name & description
		super("CX3-20f to CX3-40f conversion port Check", capObj);
		// The cap is fetched once here; a CapObject without a cap causes a failure later, in
		// _runCheck.
		_capObj = capObj;
		_cap = _capObj.getCap();
	}

	/**
	 * @see cap.wizard.ConversionReadinessCheck.IConversionReadinessCheck#doAnalysis()
	 */
	public void doAnalysis()
	{
		//Get the data from CAP, analyze it and set the check
		//report back to the report data
		int status = _runCheck();
		
		//Generate port check data if port data were collected
		if (-254 == status)
		{
			// -254 means data was collected. _runCheck only ever returns -254, so the -255 branch
			// in the result composer is never reached from here.
			_getPortCheckReport();
		}
		
		//Compose check result
		_composePortCheckResult(status);
	}

	/**
	 * Compose port check report
	 * @param status
	 */
	private void _composePortCheckResult(int status) 
	{
		String checkName = getNameOfCheck();
		ConversionReadinessCheckIssue cp = new ConversionReadinessCheckIssue(checkName);
		switch (status)
		{
			// -255 marks an aborted check; any other status adds nothing more.
			case -255:
				cp.setIssue("Check aborted: CX3-20f to CX3-40f conversion port check.");
				cp.setIssueSeverity("CAP_Warning");
				cp.setIssueAction("Please refer to Logger window for details");
				addCheckIssue(cp);
				setCheckSummary("Check aborted: internal error was encountered, please refer to Logger window for details.");
				setCheckReportDetails(" ");
				setCheckPassStatus(false);
				break;
			default:
				break;
		}
	}

	/**
	 * Get the port check report
	 */
	private void _getPortCheckReport()
	{
		String detailedInfo = "";
		String checkName = getNameOfCheck();
		ConversionReadinessCheckIssue cp = new ConversionReadinessCheckIssue(checkName);
		
		//If there is no data
		if (0 == _portDataList.size() && 0 == _scSessionList.size())
		{
			//Detailed report here
			detailedInfo = "Check passed: port#4 and #5 are not currently used." + StringUtility.addnewline(1);
						
			//Set check status
			cp.setIssue("Check passed: CX3-20f to CX3-40f conversion port check.");
			cp.setIssueSeverity("CAP_Informational");
			cp.setIssueAction("None required.");
			addCheckIssue(cp);
			setCheckSummary("All port #4 and #5 are free.");
			setCheckReportDetails(detailedInfo);
			setCheckPassStatus(true);
		}
		else
		{
			String summary = "";
			String issue = "";
			// Port usage is critical; the severity drops to warning only when SANCopy sessions are
			// the sole finding.
			String severity = "CAP_Critical";
			
			//_portDataList.size() > 0, which means still some hosts or SANCOPY is using Port#4 or #5
			if (_portDataList.size() > 0)
			{
				//Summary
				summary += "Connections using Port#4 or #5 must be removed before the conversion. ";
				
				//Issue
				issue += "Check failed: some connections are still using Port#4 or #5.";
				
				//Detailed report here
				detailedInfo += _getTableForPorts();
			}
				
			//_scSessionList.size() > 0
			if (_scSessionList.size() > 0)
			{
				//Detailed report here
				detailedInfo += _getTableForSANCopy();
				
				//Summary
				if ("".equalsIgnoreCase(summary))
				{
					// An empty summary means no port rows were found, so SANCopy is the only
					// concern.
					summary = "SANCopy sessions initiated from the array may use Port#4 or #5. ";
					
					//Set severity to be warning
					severity = "CAP_Warning";
					
					//Issue
					issue += "Check WARNING: SANCopy sessions initiated from the array may use Port#4 or #5.";
				}
				else
				{
					summary = summary + "SANCopy sessions initiated from the array might also use Port#4 or #5.";
				}
			}
			
			//Set check status
			cp.setIssue(issue);
			cp.setIssueSeverity(severity);
			cp.setIssueAction("Refer to the Analysis report section 'Conversion Readiness Check Report' for further detail.");
			addCheckIssue(cp);
			setCheckSummary(summary);
			setCheckReportDetails(detailedInfo);
			setCheckPassStatus(false);
		}
	}

	/**
	 * Generate a table for SANCOPY sessions
	 * @return
	 */
	private String _getTableForSANCopy()
	{
		String header = "WARNING: Following SANCopy sessions initiated by this array might use Port#4 or #5."
				+ (" Ensure they are not using Port#4 or #5 before doing conversion.");
		
		//Create a vector to hold table data
		Vector tableData = new Vector();
		
		//Row index
		int rowIdx = 0;
		
		//String array to hold detailed info
		String [] detailedInfo = null;
		
		//A blank line
		detailedInfo = new String [] {"", "", "", "", ""};
		// Rows are added by explicit index, so rowIdx must stay in step with the vector size.
		tableData.add(rowIdx++, detailedInfo);
		
		//The header
		detailedInfo = new String [] {"Name", "Current Status", "Type", "Source LUN WWN", "Destination LUN WWN"};
		tableData.add(rowIdx++, detailedInfo);
		
		//Add a separator line to divide headers from actual data
		tableData.add(rowIdx++, StringUtility.generaterowseparator(detailedInfo.length, "-"));
		
		//Add session data from _scSessionList
		for (int i = 0; i < _scSessionList.size(); i++)
		{
			CapSanCopySession sc = (CapSanCopySession) _scSessionList.elementAt(i);
			
			//Get detailed info for this sancopy session object
			detailedInfo = new String [] {
					sc.getName(),
					sc.getCurrentStatus(),
					sc.getType(),
					sc.getSourceWWN(),
					sc.getDestWWN()
					};
			tableData.add(rowIdx++, detailedInfo);
		}
		
		//Compose a line
		String[] line = StringUtility.generaterowseparator(detailedInfo.length, "-");
		
		//Add final line to show the end of the table
		tableData.add(rowIdx++, line);
		
		String result = header + CRCReportUtil.getTableString(tableData);
		return result + StringUtility.addnewline(1);
	}

	/**
	 * Generate a table for all port data
	 * @return
	 */
	private String _getTableForPorts()
	{
		String summary  = "Following connection(s) are using Port#4 or #5.";
		// The sorted list replaces the field, so later readers see the sorted order.
		_portDataList = _sortPortCheckData(_portDataList);
		
		//Create a vector to hold table data
		Vector tableData = new Vector();
		
		//Row index
		int rowIdx = 0;
		
		//String array to hold detailed info
		String [] detailedInfo = null;
		
		//A blank line
		detailedInfo = new String [] {"", "", "", "", "", "", ""};
		tableData.add(rowIdx++, detailedInfo);
		
		//Set the table header
		detailedInfo = new String [] {
				"SP", "Port#", "Usage", "Server Name", "Server IP", "Storage Group Name", "Initiator HBA WWN"};
		tableData.add(rowIdx++, detailedInfo);
		
		//Add a separator line to divide headers from actual data
		tableData.add(rowIdx++, StringUtility.generaterowseparator(detailedInfo.length, "-"));
		
		//Add port data from _portDataList
		for (int i = 0; i < _portDataList.size(); i++)
		{
			portCheckData pdata = (portCheckData) _portDataList.elementAt(i);
			
			//Get detailed info for this port
			detailedInfo = new String [] {
				"SP" + Character.toString(pdata._port.getSP()),
				Integer.toString(pdata._port.getPortID()),
				_getConnectionUsageByParsingHBAVendorDescription(pdata._hba.getVendorDescription()),
				pdata._host.getServername(),
				pdata._host.getServerIpAddress(),
				pdata._port.getStorageGroup(),
				pdata._hba.getHbaUid()
				};
			tableData.add(rowIdx++, detailedInfo);
		}
		
		//Compose a line
		String[] line = StringUtility.generaterowseparator(detailedInfo.length, "-");
		
		//Add final line to show the end of the table
		tableData.add(rowIdx++, line);
		
		String result = summary + CRCReportUtil.getTableString(tableData);
		return result + StringUtility.addnewline(1);
	}


	/**
	 * Get HBA usage connection status by parsing its vendor description
	 * like the following example:
	 * 
	 * 		"JNI PCI FC HOST ADAPTER FOR SUN HBA"		-- will return Host Connection
	 * 		""		-- will return UNKNOWN
	 * 		"EMC SAN Copy Initiator"	-- will return SAN Copy
	 * 
	 * @return
	 */
	private String _getConnectionUsageByParsingHBAVendorDescription(String des)
	{
		// The description is compared with equalsIgnoreCase, so a null description falls through
		// to "Host Connection".
		String usage = null;
		
		//If empty
		if ("".equalsIgnoreCase(des))
		{
			usage = "UNKNOWN";
		}
		else if (EMC_SANCOPY_STRING.equalsIgnoreCase(des))
		{
			usage = "SAN Copy";
		}
		else
		{
			usage = "Host Connection";
		}
		
		return usage;
	}

	/**
	 * Sort port data
	 * @param data
	 * @return
	 */
	private static Vector _sortPortCheckData(Vector data)
	{
		//Sort by port ID first
		data = CRCGeneralUtil.sortVectorByAttr(data,new Comparator()
		{
			// Three passes sort by port ID, then server name, then storage group. If
			// sortVectorByAttr is stable, the final order is storage group, then server name, then
			// port ID; otherwise only the last pass holds.
			public int compare(Object arg1, Object arg2)
			{
				Integer s1 = new Integer(((portCheckData) arg1)._port.getPortID());
				Integer s2 = new Integer(((portCheckData) arg2)._port.getPortID());
				return s1.compareTo(s2);
			}
		});
		
		//Sort by host name
		data = CRCGeneralUtil.sortVectorByAttr(data,new Comparator()
		{
			public int compare(Object arg1, Object arg2)
			{
				String s1 = new String(((portCheckData) arg1)._host.getServername());
				String s2 = new String(((portCheckData) arg2)._host.getServername());
				return s1.compareTo(s2);
			}
		});
		
		//Sort by storage group name
		data = CRCGeneralUtil.sortVectorByAttr(data,new Comparator()
		{
			public int compare(Object arg1, Object arg2)
			{
				String s1 = new String(((portCheckData) arg1)._port.getStorageGroup());
				String s2 = new String(((portCheckData) arg2)._port.getStorageGroup());
				return s1.compareTo(s2);
			}
		});
		
		return data;
	}

	/**
	 * Collect the port usage and the SANCopy sessions of both SPs
	 */
	private int _runCheck()
	{
		//Hosts using port#4 or #5
		_checkPortUsage();
		
		//SANCopy sessions of SP A
		_getSANCopySessionForSingleSP(_cap.getSpA());
		
		//SANCopy sessions of SP B
		_getSANCopySessionForSingleSP(_cap.getSpB());
		
		//Port data collected
		return -254;
	}

	/**
	 * Check port usage
	 */
	@SuppressWarnings("unchecked")
	private void _checkPortUsage()
	{
		CapHost cHost = null;
		Vector cHostList = _cap.getHosts();

		//Every single host
		for (Iterator it1 = cHostList.iterator(); it1.hasNext(); /* */)
		{
			cHost = (CapHost) it1.next();
			CapHba cHba = null;
			Vector cHbaList = cHost.getHbas();
			
			//Every single HBA
			for (Iterator it2 = cHbaList.iterator(); it2.hasNext(); /* */)
			{
				cHba = (CapHba) it2.next();
				CapHbaPort cHbaPort = null;
				Vector cHbaPortList = cHba.getPorts();
				
				//Every single port
				for (Iterator it3 = cHbaPortList.iterator(); it3.hasNext(); /* */)
				{
					cHbaPort = (CapHbaPort) it3.next();
					
					//Port#4 or #5
					if (cHbaPort.getPortID() > 3)
					{
						portCheckData pdata = new portCheckData(cHbaPort, cHba, cHost);
						
						// The same port can be reached more than once, so entries are deduplicated
						// by port ID, SP, HBA UID and server name, the last two
						// case-insensitively.
						if (false == _isInPortDataList(pdata))
						{
						//The port cannot be used after conversion
						_portDataList.add(pdata);
						}
					}
				}
			}
		}
	}

	/**
	 * Whether it is in the vector already
	 * @param pdata
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private boolean _isInPortDataList(portCheckData pdata) 
	{
		portCheckData data = null;
		
		//Check every item within the list
		for (Iterator it = _portDataList.iterator(); it.hasNext(); /* */)
		{
			data = (portCheckData) it.next();
			
			//If the port ids, SP ids, HbaUids, and Server names all match
			if(data._port.getPortID() == pdata._port.getPortID() 
					&& data._port.getSP() == pdata._port.getSP()
					&& data._hba.getHbaUid().equalsIgnoreCase(pdata._hba.getHbaUid())
					&& data._host.getServername().equalsIgnoreCase(pdata._host.getServername()))
			{
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Get sancopy sessions for a single sp
	 * @param sp
	 */
	private void _getSANCopySessionForSingleSP(CapSp sp)
	{
		CapSanCopySession session = null;
		// Sessions from both SPs go into one list, deduplicated by name case-insensitively, so
		// same-named sessions on SP A and SP B appear once.
		Vector sessionList = sp.getSanCopy().getSessions();
		
		//Collect every session that is not in the list yet
		for (Iterator it = sessionList.iterator(); it.hasNext(); /* */)
		{
			session = (CapSanCopySession) it.next();
			
			if (false == _isSANCopySessionInList(session))
			{
				_scSessionList.add(session);
			}
		}
	}

	/**
	 * Is the session in the list yet?
	 * @param session
	 * @return
	 */
	private boolean _isSANCopySessionInList(CapSanCopySession session)
	{
		CapSanCopySession cs = null;
		
		for (Iterator it = _scSessionList.iterator(); it.hasNext(); /* */)
		{
			cs = (CapSanCopySession) it.next();
			if (session.getName().equalsIgnoreCase(cs.getName()))
			{
				return true;
			}
		}
		return false;
	}
	
	//CapPort+ CapHba+ CapHost
	private class portCheckData
	{
		private CapHbaPort _port = null;
		private CapHba _hba = null;
		private CapHost _host = null;
		
		public portCheckData(CapHbaPort port, CapHba hba, CapHost host)
		{
			_port = port;
			_hba = hba;
			_host = host;
		}
	}
}
