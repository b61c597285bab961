package cap.wizardJobFactory;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts files whose names start with "Switch".
 */
      
public class SwitchFileFilter implements FilenameFilter {
    
    /**
     * The filter has no state, so one instance can be reused.
     */
    public SwitchFileFilter()
    {
    }

    /**
     * Tests if a specified file should be included in a file list.
     *
     * @param  dir the directory of the file
     * @param  name the name of the file
     * @return <code>true</code> if and only if the name should be included in the file list;
     *         <code>false</code> otherwise.
     */
    public boolean accept(File dir, String name) {
        // The prefix test is case-sensitive, so a name starting with "switch" is rejected.
        return name.startsWith("Switch"); 
    }
}
