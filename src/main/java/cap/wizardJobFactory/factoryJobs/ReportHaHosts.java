/*
 * Writes a table of the HA hosts in the wizard's data to the report. A first pass over the list
 * measures the widest name, IP address, platform, OS name and OS version. A second pass writes one
 * tab-indented row per host, with each field padded to its column width. An empty list writes
 * nothing, not even the heading, and the job always reports itself complete.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.clariion.arrayComms.SpConnectedHost;
import com.emc.navisphere.service.svcframework.utility.StringUtility;

import java.util.ArrayList;

// report on hahosts connected to the storage system
public class ReportHaHosts extends FactoryJobAdapter {

    private static final String JOB_DESCRIPTION = "Reporting HAHosts";

    public String getDescription() {
        return JOB_DESCRIPTION;
    }

    public long getExpectedDuration() {
        return 100;
    }

    public boolean isProcessComplete() throws Exception {
        ArrayList haHosts = _data.getHaHosts();
        if (haHosts.size() > 0) {
            // Starting at -1 is harmless because the list is non-empty here, so every slot is
            // replaced by some length of at least zero.
            int[] size = { -1, -1, -1, -1, -1 };

            for (int i = 0, iLen = haHosts.size(); i < iLen; ++i) {
                SpConnectedHost host = (SpConnectedHost)(haHosts.get(i));

                size[0] = Math.max(size[0], host.getName().length());
                size[1] = Math.max(size[1], host.getIpAddress().length());
                size[2] = Math.max(size[2], host.getPlatform().length());
                size[3] = Math.max(size[3], host.getOSName().length());
                size[4] = Math.max(size[4], host.getOSVersion().length());
            }

            // Two extra characters separate the columns; for example, names "hostA" and "server12"
            // give size[0] = 8, which then becomes 10.
            for (int len = size.length, i=0; i < len; ++i)
                size[i] = size[i] + 2;

            _data.WREPORT("The following HAHosts are connected to this Storage Processor:", true);

            for (int i = 0, iLen = haHosts.size(); i < iLen; ++i) {
                SpConnectedHost host = (SpConnectedHost)(haHosts.get(i));
                _data.WREPORT("\t" +
                              StringUtility.pad(host.getName(),size[0]) +
                              StringUtility.pad(host.getIpAddress(),size[1]) +
                              StringUtility.pad(host.getPlatform(),size[2]) +
                              StringUtility.pad(host.getOSName(),size[3]) +
                              StringUtility.pad(host.getOSVersion(),size[4]), true);
            }

            _data.WREPORT(".", false);
            _data.WREPORT(".", false);
        }
        return true;
    }

}
