/*
 * For each SP whose address is non-null and non-empty, saves its event log to a file under the
 * data's file path and then clears it, with one FactoryCliCmd serving both SPs. spA is handled
 * before spB, and an SP without an address is skipped.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.clariion.arrayComms.FactoryCliCmd;

// reset the SP event logs for engagement
public class ResetSpEventLogs extends FactoryJobAdapter {

    private static final String JOB_DESCRIPTION = "Resetting SP event logs";

    public String getDescription() {
        return JOB_DESCRIPTION;
    }

    public long getExpectedDuration() {
        return 5000;
    }

    public boolean isProcessComplete() throws Exception {
        String spaIp = _data.getSpAIp();        
        String spbIp = _data.getSpBIp();
        String log = _data.getLogFile();
        FactoryCliCmd facCli = new FactoryCliCmd(_data.getUI().getOwner(),_data.getProfile(),this);
        facCli.setNoPoll(true);
 
        _data.println("Saving and clearing SP event logs.");
        //  save and clear spA and spB event logs
        if ((spaIp != null) && (spaIp.length() > 0)) {
            // getlog must run before clearlog, otherwise the saved copy would hold the already
            // cleared log.
            facCli.exec(spaIp, new String[] { "getlog" }, _data.getFilePath("oldSpALog.txt"));
            facCli.exec(spaIp, new String[] { "clearlog" }, log);
        }
        if ((spbIp != null) && (spbIp.length() > 0)) {
            facCli.exec(spbIp, new String[] { "getlog" }, _data.getFilePath("oldSpBLog.txt"));
            facCli.exec(spbIp, new String[] { "clearlog" }, log);
        }

        return true;
    }

}
