/*
 * Accepts every file the FileMonitor base class offers, because matches() returns true for any
 * name and directory; selecting host files by IP address is done by HostFileFilter instead.
 */
package cap.wizardJobFactory;

import com.emc.navisphere.service.svcframework.utility.FileMonitor;
import com.emc.navisphere.service.svcframework.utility.FileMonitorManager;

import java.io.File;

/**
 * Monitors the host information files.
 */

public class HostFileMonitor extends FileMonitor
{
  public HostFileMonitor(String path, String fileName,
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
