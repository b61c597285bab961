/*
 * Writes an XML description of the capture profiles held by Profiles, either as a list of SP
 * address pairs or as a list of profile names, using the element helpers inherited from
 * XmlGenerator. parse picks one of the two private writers from the operation's text. Each writer
 * opens captureOperations, writes operationType and one nested list, then closes the elements in
 * reverse order. The element names match the ones ReadProfile looks for, so that class can read
 * this output back.
 */
package zalteVo;

import com.emc.clariion.config.CapProfile;
import com.emc.navisphere.service.svcframework.utility.XmlGenerator;

import java.io.BufferedWriter;
import java.util.Iterator;

public class ConfigXmlGenerator extends XmlGenerator 
{
	/**
	 * Operation type for the address list; ReadProfile compares this same text case-sensitively.
	 */
	private static final String IPLIST = "iplist";
	private static final String CONFIGREVIEW = "configreview";
	
	
	public ConfigXmlGenerator(BufferedWriter writer)
    {
        super (writer);
    }
	
	private void _capIPConfigFileGenerate() throws Exception
	{
		startElement (null, "captureOperations", "captureOperations", null);
        nl ();
        generateXml("operationType", IPLIST);
        
        Iterator iter = com.emc.clariion.config.Profiles.getProfiles().iterator(); 
        String ipA = "";
        String ipB = "";
        
        startElement (null, "arrays", "arrays", null);
            nl ();
        while(iter.hasNext())
        {
        	CapProfile profile = (CapProfile) iter.next();
        	
        	ipA = profile.getSpAIp();
        	ipB = profile.getSpBIp();
        	
        	// An array element is written only when at least one SP address is non-empty, and an
        	// empty address gets no child element. A profile with only an SP B address therefore
        	// yields an array that holds just IPB.
        	if(ipA.length() > 0 || ipB.length() > 0)
        	{
        		startElement (null, "array", "array", null);
                nl ();
        		
			 	if (ipA.length() > 0)        		
			 	{
			 		generateXml("IPA", ipA);
			 	}
			 	if (ipB.length() > 0)
			 	{
			 		generateXml("IPB", ipB);
			 	}
			 	endElement (null, "array", "array");
        	}
        }
	    endElement (null, "arrays", "arrays");
	    endElement (null, "captureOperations", "captureOperations");
	}
	
	private void _capProfileConfigFileGenerate() throws Exception
	{
		startElement (null, "captureOperations", "captureOperations", null);
        nl ();
        generateXml("operationType", CONFIGREVIEW);
        
        startElement (null, "profiles", "profiles", null);
        nl ();
        
        Iterator iter = com.emc.clariion.config.Profiles.getProfiles().iterator(); 
        String profName = "";
        
        while(iter.hasNext())
        {
        	CapProfile profile = (CapProfile) iter.next();
        	profName = profile.getName();
        	// The comparison is exact, so only a profile named "Default" in that case is left out.
        	if (!profName.equals("Default"))
        	{
	        	generateXml("profileName",profName);
        	}
	        
        }
	    endElement (null, "profiles", "profiles");
	    endElement (null, "captureOperations", "captureOperations");
		
	}
	
	
	public void parse(Object operation) throws Exception 
	{
        
        // Case is ignored, so "IP" or "Profile" also work; any other text writes nothing at all.
        if(operation.toString().equalsIgnoreCase("ip"))
        {
            _capIPConfigFileGenerate();
        }
        else if(operation.toString().equalsIgnoreCase("profile"))
        {
            _capProfileConfigFileGenerate();
        }
        
	}
 

    
}
