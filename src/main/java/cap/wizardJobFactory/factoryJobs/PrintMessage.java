package cap.wizardJobFactory.factoryJobs;

import cap.wizard.CapWizardProfileData;
import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.clariion.arrayComms.SpArrayInfo;
import com.emc.clariion.config.CapProfile;

import java.util.Vector;

/**
 * Reminds the user of outside work still due before finishing: stopping FBI monitors and storing
 * HA, host and switch files.
 */
public class PrintMessage extends FactoryJobAdapter
{
  //--------------------------------------------------------------------
  //      Constants
  //--------------------------------------------------------------------
  private static final String JOB_DESCRIPTION = "Print reminder about reports";


  //--------------------------------------------------------------------
  //      Public Methods
  //--------------------------------------------------------------------

  // job description
  public String getDescription()
  {
    return JOB_DESCRIPTION;
  }

  public boolean isProcessComplete() throws Exception
  {
    CapWizardProfileData profileData = null;

    _data.println("");

    // See if there are any fbi monitorable arrays in this collection
    int fbiCount = 0;
    // Matches the revision cut-off LoadFilesIntoCap uses for adding FBI data; only arrays below
    // revision 16 count.
    int versionCutOff = 16;
    Vector spArrays = _data.getSpArrays();
    int size = spArrays.size();
    for (int index = 0; index < size; index++)
    {
      //  get the wizard data
      SpArrayInfo info = (SpArrayInfo)spArrays.get(index);
      // Arrays without wizard profile data are skipped.
      profileData = (CapWizardProfileData)info.getData();

      if (profileData != null &&
          profileData.getRevision() < versionCutOff &&
          profileData.getFbiRunProcess())
      {
        fbiCount++;
      }
    }

    // Prompt about FBI if we found fbi monitorable arrays
    if (fbiCount > 0)
    {
      // Printed once, however many arrays matched.
      _data.println("Please ensure that all FBI monitoring processes have stopped.");
    }

    if (_data.getHaHosts().size() > 0)
      _data.println("Please ensure all Host HA Validation reports are stored in "+_data.getExternalHaHostsDir());

    // see if we should prompt about hosts files
    CapProfile profile = _data.getProfile();
    if (profile.isCollectHosts())
      _data.println("Please ensure all EMCGrabs/EMCReports are stored in "+_data.getExternalHostsDir());

    // see if we should prompt about switch files
    if (profile.isCollectSwitches())
      _data.println("Please ensure all Switch Data Collection reports are stored in "+_data.getExternalSwitchesDir());

    return true;
  }
}
