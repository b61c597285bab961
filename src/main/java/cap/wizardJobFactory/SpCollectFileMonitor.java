package cap.wizardJobFactory;

import com.emc.navisphere.service.svcframework.utility.FileMonitor;
import com.emc.navisphere.service.svcframework.utility.FileMonitorManager;

import java.io.File;

/**
 * A file monitor that accepts every file in its watched path.
 */
class SpCollectFileMonitor extends FileMonitor
{
  /**
   * @param id
   * @param path
   * @param manager
   */
  public SpCollectFileMonitor(String id, String path, FileMonitorManager manager)
  {
    // The id, path and manager are passed unchanged to the base monitor.
    super(id, path, manager);
  }

  /**
   * Tests if a specified file should be included in a file list.
   *
   * @param  project the project name
   * @param  f the file
   * @return always <code>true</code>; every file is included.
   */
   protected boolean matches(String project, File f)
   {
     return true;
   }

}
