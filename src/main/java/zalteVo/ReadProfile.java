/*
 * Reads a captureOperations XML file into a list of capture parameters. parse builds a DOM, takes
 * the operationType text from the root's direct children, and passes the root to either the
 * profile-name reader or the address-pair reader. Each reader appends CapProfile or
 * SpCollectParams objects to _paramList and stops at the first entry it cannot resolve. Failures
 * show up as a false return plus a message kept for getErrorMessage. Results are read afterwards
 * through getParams and getOperations.
 */
package zalteVo;

import com.emc.clariion.config.CapProfile;
import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReadProfile  implements IConfig {

	/**
	 * Empty until an operationType element is found, so a file without one ends in the
	 * invalid-operation message.
	 */
	private String _operations = ""; 
	private File _fileName;
	private final static String CONFIGREVIEW = "configreview"; 
	private final static String IPLIST = "iplist";
	/**
	 * Never cleared, so calling parse again on the same reader appends to the earlier results.
	 */
	private Vector _paramList = new Vector();
	private String _errorMessage;
	 

	public ReadProfile(File fName)
	{
		_fileName = fName;
	}

	public boolean parse()
	{
		Element items = null;
		try 
		{
		    DocumentBuilderFactory dbf = 
		        DocumentBuilderFactory.newInstance();
		    // do not resolve external entities or DTDs from the input file
		    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		    dbf.setExpandEntityReferences(false);
		    DocumentBuilder db = null;
		    
			db = dbf.newDocumentBuilder();
		    
		    Document doc = db.parse(_fileName);
		    
		    items = doc.getDocumentElement();
		    
		    generateOperation(items);
		    
		    // Compared case-sensitively, unlike the element names: an operationType text of
		    // "ConfigReview" is rejected.
		    if(_operations.equals(CONFIGREVIEW))
		    	return generateProfilesList(items, _paramList);
		    else if(_operations.equals(IPLIST))
		    	return generateIPList(items, _paramList);
		    
		    setErrorMessage(" The \"operationType\" field in the file " + _fileName + " is not valid ");
			return false;
		}
		
		catch (IOException ex) 
		{
			setErrorMessage(" There was a IOException while reading the file " + _fileName);
		}
		catch(javax.xml.parsers.ParserConfigurationException pce)
		{
			setErrorMessage(" There was a Exception while parsing the file " + _fileName);
		}
		catch(org.xml.sax.SAXException se)
		{
			setErrorMessage(" There was a Exception while parsing the file " + _fileName);
		}
		
		return false;
	}
	
	
	private void setErrorMessage(String er)
	{
		_errorMessage = er;
	}
	
	public String getErrorMessage()
	{
		return _errorMessage;
	}

	private void generateOperation(Element el)
	{
		NodeList nl = el.getChildNodes();
		
		for(int i = 0; i < nl.getLength(); i++)
		{
			// Only direct children of the root are searched and the first match wins; its text is
			// taken untrimmed.
			if(nl.item(i).getNodeName().equalsIgnoreCase("operationType"))
			{
				_operations = getNodeValue(nl.item(i));
				return;
			}
		}
	}
	
	/**
	 * 
	 * @param el
	 * @param paramList
	 * @return false if there is a error with a profile or true if works well
	 * @ side effect: the paramsList is modified by appending the 
	 *                parameters from the profiles. Appending stops at the
	 *                first invalid profile.
	 */
	private boolean generateProfilesList(Element el, Vector paramList)
	{
		NodeList nl = el.getChildNodes();
		String profileName = null;
		CapProfile capP = null;
		NodeList chl = null;
		
		for(int j = 0; j < nl.getLength(); j++)
		{
		     // Every profiles child of the root is read, so names from several such elements end
		     // up in one list.
		     if(nl.item(j).getNodeName().equalsIgnoreCase("profiles"))
		     {
		     	chl = nl.item(j).getChildNodes();
		     	for(int i = 0; i < chl.getLength(); i++)
				{
					if(chl.item(i).getNodeName().equalsIgnoreCase("profileName"))
					{
						profileName = getNodeValue(chl.item(i));
						// A null from the lookup stops the whole read with an error that names the
						// profile.
						capP = generateParamsFromProfile(profileName);
						if(capP == null)
						{
							setErrorMessage(" The profile " + profileName + " is invalid ");
							return false;
						}
						paramList.add(capP);
					}
				}
		     }
		}
		return true;
	}
	
	
	
	/**
	 * Helper to make text out of a node's text children
	 * @param node
	 * @return the concatenated text content
	 */
	private String getNodeValue( Node node ) 
	{
		StringBuffer result = new StringBuffer();
		NodeList nl = node.getChildNodes();
		for(int i = 0; i < nl.getLength(); i++)
		{
			Node item = nl.item(i);
			// Only TEXT_NODE children count: CDATA sections, comments and elements are skipped
			// with a message, and surrounding whitespace is kept, so <IPA> x </IPA> yields " x ".
			if ( item.getNodeType() != Node.TEXT_NODE )
			{
				System.err.println( "Mixed content! Skipping child element " + item.getNodeName() );
			}
			else
			{
				result.append( item.getNodeValue() );
			}
		}
		return result.toString();
	}
	
	public static CapProfile generateParamsFromProfile(String pName)
	{
		CapProfile capProf = null;
		if(pName !=  null)
			capProf = com.emc.clariion.config.Profiles.getProfile(pName);
		
		return capProf;
		
	}
	
	private static boolean isAdressValid(String add)
	{
		// An address passes only if it is well formed and the host taken from it answers a ping.
		return utils.isValidAddress(add) && utils.ping(utils.getHostFromAddress(add));
	}
	
	public static SpCollectParams generateParamsFromIPs(String ipA, String ipB)
	{
		SpCollectParams spCol = new SpCollectParams();
		boolean a = isAdressValid(ipA);
		boolean b = isAdressValid(ipB);
		
		if(!a && !b)
			return null;
		// A given address that does not answer is reported; the capture goes on with the other SP.
		if(a != b && (a ? ipB : ipA) != null)
			RunSpCollectLogs.getInstance().addToMasterLog(" The ip address " + (a ? ipB : ipA) + " is not valid or does not answer ping, it is left out ", true);
		// Only addresses that passed are set, so the result may hold one SP. When ipA passes and
		// ipB is absent (null), only SP A is set and nothing is logged.
		if(a)
			spCol.setSpAIp(ipA);
		if(b)
			spCol.setSpBIp(ipB);
		
		return spCol;
	}

	public Vector getParams() 
	{
		return _paramList;
	}
	
	private boolean generateIPList(Element el, Vector paramList)
	{
	     // getElementsByTagName finds arrays elements at any depth and matches the name exactly,
	     // unlike the case-insensitive direct-child lookups elsewhere in this class.
	     NodeList rootnic = el.getElementsByTagName("arrays");
	     NodeList childnic = null;
	     NodeList nl = null;
	     String ipA = null;
	     String ipB = null;
	     SpCollectParams spCol = null;
	     
	     for(int j = 0; j < rootnic.getLength(); j++)
	     {
		     	nl = rootnic.item(j).getChildNodes();
				
				for(int z = 0; z < nl.getLength(); z++)
				{
					if(nl.item(z).getNodeName().equalsIgnoreCase("array"))
					{
						// Reset for each array, so an array that lacks one address does not
						// inherit it from the previous array.
						ipA = null;
						ipB = null;
						childnic = nl.item(z).getChildNodes();
						for(int y = 0; y < childnic.getLength(); y++)
						{
							if(childnic.item(y).getNodeName().equalsIgnoreCase("IPA"))
								ipA = getNodeValue(childnic.item(y));
							if(childnic.item(y).getNodeName().equalsIgnoreCase("IPB"))
							{
								ipB = getNodeValue(childnic.item(y));
								// Reading stops at IPB, so an IPA that comes after IPB in the same
								// array is not read and stays null.
								break;
							}
						}
						
						spCol = generateParamsFromIPs(ipA,ipB);
						if(spCol == null)
						{
							// Arrays already added stay in paramList when a later pair fails.
							setErrorMessage(" The ip addresses " + ipA +" and  " + ipB + " are invalid ");
							return false;
						}
						paramList.add(spCol);
					}
				}
			}
			return true;
	}
	public String getOperations() {
		return _operations;
	}

}
