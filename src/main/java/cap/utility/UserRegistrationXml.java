/*
 * Serializes a wizard's registration data as XML whose structure follows an inline DTD. parse
 * casts its input to CapWizardProfileData, opens the Registration root and writes the children in
 * the order the DTD's content model requires: type, number, activity, remarks and array serial,
 * then the Service, Site and details blocks built by the helper methods. generateDtd writes to the
 * same writer held by the XmlGenerator base class, so where the DTD lines land depends on when it
 * is called relative to parse. The Hosts and Switches methods build separate blocks from a
 * CapProfile, and parse does not call them.
 */
package cap.utility;

import cap.wizard.CapWizardProfileData;

import com.emc.clariion.arrayComms.SpArrayInfo;
import com.emc.clariion.config.CapProfile;
import com.emc.navisphere.service.svcframework.utility.XmlGenerator;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

public class UserRegistrationXml extends XmlGenerator
{
	/**
	 * Matches the width of 100 declared for Remark in the DTD below;
	 * capRegistrationRemarksXmlGenerator cuts longer remark lines into pieces of this size.
	 */
	private static final int MAX_REMARK_LINE_LENGTH=100;
	
		
	/**
	 * Each string is one DTD line. The Registration content model fixes the order of its children,
	 * so parse has to keep writing them in this sequence; the ATTLIST entries give each text
	 * element a default width attribute.
	 */
	private static final String[] registrationDtd =
	{	
	
		"<!DOCTYPE Registration [",			
			
		"<!ELEMENT Registration (Type,Number,Activity*,Remarks*,ArraySN,Service,Site,details)>",
		"<!ELEMENT Type      (#PCDATA)>",
		"<!ELEMENT Number    (#PCDATA)>",
		"<!ELEMENT Activity  (#PCDATA)>",
		"<!ELEMENT Remarks   (Remark*)>",
		"<!ELEMENT Remark    (#PCDATA)>",
		"<!ELEMENT ArraySN   (#PCDATA)>",
		"<!ELEMENT Service   (FirstName*,LastName*,Company,Email)>",
		"<!ELEMENT FirstName (#PCDATA)>",
		"<!ELEMENT LastName  (#PCDATA)>",
		"<!ELEMENT Company   (#PCDATA)>",
		"<!ELEMENT Email     (#PCDATA)>",
		"<!ELEMENT Site      (Id,Name)>",
		"<!ELEMENT Id        (#PCDATA)>",
		"<!ELEMENT Name      (#PCDATA)>",
		"<!ELEMENT details   (StartTime,EndTime,ReplacedFRUs*)>",
		"<!ELEMENT StartTime (#PCDATA)>",
		"<!ELEMENT EndTime   (#PCDATA)>",
		"<!ELEMENT ReplacedFRUs   (ReplacedFRU*)>",
		"<!ELEMENT ReplacedFRU   (#PCDATA)>",
		
		
		"", // just a blank line on its own
		"<!ATTLIST Type      width CDATA \"20\">",
		"<!ATTLIST Number    width CDATA \"20\">",
		"<!ATTLIST Activity  width CDATA \"20\">",
		"<!ATTLIST Remark    width CDATA \"100\">",
		"<!ATTLIST ArraySN   width CDATA \"20\">",
		"<!ATTLIST FirstName width CDATA \"40\">",
		"<!ATTLIST LastName  width CDATA \"40\">",
		"<!ATTLIST Company   width CDATA \"40\">",
		"<!ATTLIST Email     width CDATA \"40\">",
		"<!ATTLIST Id        width CDATA \"20\">",
		"<!ATTLIST Name      width CDATA \"40\">",
		"<!ATTLIST StartTime width CDATA \"19\">",
		"<!ATTLIST EndTime   width CDATA \"19\">",
		"<!ATTLIST ReplacedFRU  width CDATA \"100\">",
		"]>",
	};

	/**
		Constructor
		
	 **/
	public UserRegistrationXml(BufferedWriter writer)
	{
		super(writer);
	}
	
	
 
	
	
	// Writes the registration DTD, one line per entry
	public void generateDtd() throws IOException
	{
		BufferedWriter writer = writer();
		
		// Empty entries write no text but still produce a newline, which gives the blank separator
		// between the element and attribute declarations.
		for (int i=0; i < registrationDtd.length; i++)
		{
			if (registrationDtd[i].length() > 0)
				writer.write( registrationDtd[i]);
			
			nl();
		}
	}
	
	/**
	 * With the flag set, a value of exactly "Unknown" or "UNSET" is dropped and the element does
	 * not appear at all; any other value is turned into a char array and passed to the char-array
	 * overload.
	 */
	public void generateXml(String nodeName, String nodeValue, boolean dontWriteUnkown) throws IOException
	{
		if(dontWriteUnkown && nodeValue.equals("Unknown"))
			return;
		else if(dontWriteUnkown && nodeValue.equals("UNSET"))
			return;
	
		
		char[] value = nodeValue.toCharArray();
		generateXml(nodeName, value);
	}

	
	// Implements method defined in XmlGenerator
	public void parse( Object data ) throws Exception
	{
		final String registrationElemName = "Registration";
		
		// The cast throws ClassCastException for any other data type, and it does so before
		// anything is written.
		CapWizardProfileData wizardData = (CapWizardProfileData)data;
		
		startDocument();
		startElement( null, registrationElemName, registrationElemName, null);
		nl();
		
		//write case type element
		generateXml( "Type", wizardData.getCaseType());
		
		//write case number element
		generateXml( "Number", wizardData.getCaseNumber());
		
		testThenGenerateXml("Activity",  wizardData.getActivityType());
		
		
		//write remarks element
		capRegistrationRemarksXmlGenerator(wizardData.getRemarks());
				
		
		// write array serial number element
		generateXml( "ArraySN", wizardData.getSerial());
		
		
		capRegistrationServiceXmlGenerator(wizardData);
		
		capRegistrationSiteXmlGenerator(wizardData);
		
		// details comes last, as the DTD requires, and it is the only block whose content can
		// depend on the current clock.
		capRegistrationDetailsXmlGenerator(wizardData);		

		endElement( null, registrationElemName, registrationElemName);	
	
		endDocument();
	}
	
	public void capRegistrationDetailsXmlGenerator(CapWizardProfileData wizardData)throws IOException
	{
		final String detailsElemName = "details";
		startElement( null, detailsElemName, detailsElemName, null);
		nl();
				
		
		// Generate details
		
		Calendar calendar = wizardData.getStartTime();
		// Without a start time, neither StartTime nor EndTime is written. With one, a missing
		// finish time is replaced by the current time, so an unfinished session is reported as
		// ending now.
		if (calendar != null)
		{
			generateXml( "StartTime", utils.getDateTime(calendar));
			
			// If no end time, then use current time
			calendar = wizardData.getFinishTime();
			if(calendar == null)
				calendar = new GregorianCalendar();
			generateXml( "EndTime", utils.getDateTime(calendar));
		}
				
		// Only arrays flagged as displayed count. For example, three known arrays with two
		// displayed give two serials and a ConfigurationReview element, while a single displayed
		// array writes nothing.
		Vector vector = wizardData.getSpArrays();
		if(vector != null)
		{
			Vector displayedArrayVec = new Vector();
			int size = vector.size();
			for (int i = 0; i< size; i++)
			{
				SpArrayInfo array = (SpArrayInfo)vector.get(i);
				if(array.isDisplayed())
					displayedArrayVec.add( array.getSerialNo());
			}
			
			if(displayedArrayVec.size() >1)
				generateXml( "ConfigurationReview", "Array", displayedArrayVec);
		}
					
			
		endElement( null, detailsElemName, detailsElemName);
	}
	
	public void capHostsDetailsXmlGenerator(CapProfile profile) throws IOException
	{
		final String capHostElemName = "Hosts";
		
		startElement( null, capHostElemName, capHostElemName, null);
		nl();
		
		// Writes the collection flag, then the included and excluded address lists, each list as a
		// wrapper element with a Host child element name.
		generateXml("Collected", profile.isCollectHosts());
		generateXml( "IncludedHosts", "Host",profile.getHostIpAddresses());
		generateXml( "ExcludedHosts", "Host", profile.getExcludedHostsIpAddresses());

		endElement( null, capHostElemName, capHostElemName);
	}
	
	public void capSwitchesDetailsXmlGenerator(CapProfile profile) throws IOException
	{
		final String capHostElemName = "Switches";
		
		startElement( null, capHostElemName, capHostElemName, null);
		nl();
		
		// Uses the same IncludedHosts, ExcludedHosts and Host element names as the hosts block,
		// but fills them from the profile's switch lists.
		generateXml("Collected", profile.isCollectSwitches());
		generateXml( "IncludedHosts", "Host",profile.getSwitches());
		generateXml( "ExcludedHosts", "Host", profile.getExcludedSwitches());

		endElement( null, capHostElemName, capHostElemName);
	}
	
	
	/**
	 * Null or empty remarks write no Remarks element. Otherwise readLine splits the text on line
	 * breaks and each line is written in chunks: a 250-character line becomes Remark elements of
	 * 100, 100 and 50 characters, and an empty line still yields one empty Remark.
	 */
	public void capRegistrationRemarksXmlGenerator(String remarks) throws IOException
	{
		// Each remark line is split into Remark elements of at most MAX_REMARK_LINE_LENGTH chars
		if(remarks != null && remarks.length() != 0)
		{
			
			final String remarksElemName = "Remarks";
			startElement( null, remarksElemName, remarksElemName, null);
			nl();
			
			
			StringReader sr = new StringReader(remarks);
			BufferedReader br = new BufferedReader(sr);
			String remarkLine = "";
			
			try 
			{
				while ((remarkLine = br.readLine()) != null) 
				{
					if(remarkLine != null) 
					{
						while(remarkLine.length() > MAX_REMARK_LINE_LENGTH)
						{
							generateXml( "Remark", remarkLine.substring(0, MAX_REMARK_LINE_LENGTH));
							remarkLine = remarkLine.substring(MAX_REMARK_LINE_LENGTH );
						}
						generateXml( "Remark", remarkLine);
					}
				}
			} catch (Exception e) 
			{
			}
						
			// Sits after the try so that the Remarks element is still closed if reading stops on
			// an exception.
			endElement( null, remarksElemName, remarksElemName);
		}
	}
	
	
	public void capRegistrationServiceXmlGenerator(CapWizardProfileData wizardData) throws IOException
	{		
		final String serviceElemName = "Service";
		// The Service wrapper is opened and closed unconditionally; what appears inside it depends
		// on testThenGenerateXml.
		startElement( null, serviceElemName, serviceElemName, null);
		nl();
		
		//write service elements
		testThenGenerateXml( "FirstName", wizardData.getFirstName());
		
		testThenGenerateXml( "LastName", wizardData.getLastName());
		
		testThenGenerateXml( "Company", wizardData.getCompanyName());
		
		testThenGenerateXml( "Email", wizardData.getEmailAddress());
		
		
		endElement( null, serviceElemName, serviceElemName);
	}

	public void capRegistrationSiteXmlGenerator(CapWizardProfileData wizardData) throws IOException
	{
		final String sideElemName = "Site";
		// Like Service, the Site wrapper is always written around its two fields.
		startElement( null, sideElemName, sideElemName, null);
		nl();
		
		// write site elements

		testThenGenerateXml( "Id", wizardData.getSiteID());		

		testThenGenerateXml( "Name", wizardData.getSiteName());
		
		endElement( null, sideElemName, sideElemName);
	}

	
	
}
