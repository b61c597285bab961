/*
 * Saves the Logger output and the UI message log. The directory is the array files directory or,
 * when that string is null or empty, the profile's output path.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.clariion.config.CapProfile;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;

// saves the user interface logs    
public class SaveUiLogs extends FactoryJobAdapter {

    private static final String JOB_DESCRIPTION = "Saving UI message logs";

    public String getDescription() {
        return JOB_DESCRIPTION;
    }

    public boolean isProcessComplete() throws Exception {
        File dir = null;
        
        _data.println("Saving " + _data.getWizardName() + " log information...");
        CapProfile profile = null; 

        // if output path hasn't been set yet, force it via the profile
        String outputPath = _data.getArrayFilesDirectoryAsString();
        // This fallback lets the job run even when the array files directory has not been set.
        if( outputPath == null || outputPath.length() == 0 ) {
            profile = _data.getProfile(); 
            dir = new File(profile.getOutputPath());            
        } else {
            dir = _data.getArrayFilesDirectory();
        }
                    
        Logger.save(dir);
        _data.saveUiLogToFile();

        return true;
    }

}
