package cap.wizardJobFactory;

import com.emc.navisphere.service.svcframework.utility.FileMonitor;
import com.emc.navisphere.service.svcframework.utility.FileMonitorManager;

import java.io.File;

/**
 * Monitors the FBI files. Note that the call to matches accepts any file name.
 */

class FbiFileMonitor extends FileMonitor
{
  public FbiFileMonitor(String path, String fileName,
      FileMonitorManager fileMonitorManager)
  {
    super(path, fileName, fileMonitorManager);
  }

  /*
   * Accepts any file
   */
  protected boolean matches(String actualName, File dir)
  {
    return true;
  }
}
