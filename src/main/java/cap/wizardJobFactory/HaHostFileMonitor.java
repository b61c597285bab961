/*
 * Accepts every file the FileMonitor base class offers, because matches() returns true whatever
 * the name or directory; the constructor passes its arguments through unchanged.
 */
package cap.wizardJobFactory;

import com.emc.navisphere.service.svcframework.utility.FileMonitor;
import com.emc.navisphere.service.svcframework.utility.FileMonitorManager;

import java.io.File;

/**
 * monitors the HA info
 */

public class HaHostFileMonitor extends FileMonitor
{
  public HaHostFileMonitor(String path, String fileName,
      FileMonitorManager fileMonitorManager)
  {
    super(path, fileName, fileMonitorManager);
  }

  /*
   * Accepts any file
   */
  protected boolean matches(String fileName, File dir)
  {
    return true;
  }
}
