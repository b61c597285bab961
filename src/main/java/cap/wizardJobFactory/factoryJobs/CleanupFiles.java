package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.navisphere.commapi.stateManagement.IAbstractJob;
import com.emc.navisphere.service.svcframework.utility.FileSystem;

import java.io.File;

/**
 * Removes the array files directory at the end of a run. performInitialization captures the
 * directory from the shared data, and processing closes the data's file before deleting that
 * directory and clearing the reference.
 */
public class CleanupFiles extends FactoryJobAdapter 
{
  private File _arrayFilesDirectory;

  public IAbstractJob performInitialization()
  {
    _arrayFilesDirectory = _data.getArrayFilesDirectory();
    return null;
  }

  public boolean isProcessComplete() throws Exception
  {
    // Make sure our file is closed.
    //
    _data.close();
 
    // Delete the array files directory
	 //
    FileSystem.deleteDir(_arrayFilesDirectory);

    // After this, a second processing pass would pass null to deleteDir unless initialization runs
    // again.
    _unInitialize();

    return true;
  }
  
  private void _unInitialize()
  {
    _arrayFilesDirectory = null;
  }

}
