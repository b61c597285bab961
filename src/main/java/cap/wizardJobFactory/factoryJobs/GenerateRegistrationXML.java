/*
 * Logs the registration XML file name, then has the shared data write the registration data to
 * that file, completing in one call.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

public class GenerateRegistrationXML extends FactoryJobAdapter
{
	static final private String JOB_DESCRIPTION = "Generating Registration XML file";
	
	public GenerateRegistrationXML()  { super(); }

	public String getDescription()
	{
		return JOB_DESCRIPTION;
	}
	
    public boolean isProcessComplete() throws java.lang.Exception
    {
    	String name = _data.getRegistrationXmlName();
		_data.println("Saving registration data to XML file: " + name);
    	_data.updateRegistrationXml();
		
        return true; 
    }
    
}
