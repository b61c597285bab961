package cap.wizardJobFactory;

import com.emc.clariion.arrayComms.HostInfoFromArray;
import com.emc.clariion.collectors.CapProfileHostCollector;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

/**
 * Accepts the host information files of the hosts in the list that are not
 * excluded.
 */
public class HostFileFilter implements FilenameFilter
{
  Vector hostList;

  /**
   * @param context
   *          Vector of HostInfoFromArray objects
   */
  public HostFileFilter(Vector context)
  {
    hostList = context;
  }

  /**
   * Return true if the file matches.
   * 
   * @param dir
   *          The directory
   * @param name
   *          The file name
   * @return True if the file name is one of the expected host information files
   */
  @Override
  public boolean accept(File dir, String name)
  {
    int size = hostList.size();
    for (int index = 0; index < size; index++)
    {
      HostInfoFromArray host = (HostInfoFromArray) hostList.get(index);
      if (host != null)
      {
        if (!host.isExcluded())
        {
          String hostIp = host.getServerIpAddress();
          if ((hostIp != null) && (hostIp.length() > 0))
          {
            // Names are compared exactly against the collector's file name for the host address.
            if (name.equals(CapProfileHostCollector.getFileName(hostIp)))
            {
              return true;
            }
          }
        }
      }
    }

    return false;
  }
}
