/*
 * Restarts statistics collection on each SP that has an address: statistics are turned off,
 * cleared and turned on again, with command output going to the wizard's log file. When
 * _data.isNaviExpress() is true, no command is sent and the job still reports complete.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.clariion.arrayComms.FactoryCliCmd;

// reset statistics for engagement
public class ResetStatistics extends FactoryJobAdapter {

    private static final String JOB_DESCRIPTION = "Resetting statistics";

    public String getDescription() {
        return JOB_DESCRIPTION;
    }

    public long getExpectedDuration() {
        return 7000;
    }

    public boolean isProcessComplete() throws Exception {
        if (!_data.isNaviExpress()){
            String spaIp = _data.getSpAIp();        
            String spbIp = _data.getSpBIp();
            String log = _data.getLogFile();    
            FactoryCliCmd facCli = new FactoryCliCmd(_data.getUI().getOwner(),_data.getProfile(),this);
            facCli.setNoPoll(true);
            
            _data.println("Resetting and turning statistics ON...");
            
            // clear spA and spB statistic and turn them back on
                if ((spaIp != null) && (spaIp.trim().length() > 0)) {
                    // The off, clear, on order means the counters are cleared while collection is
                    // stopped, and collection resumes only after the clear.
                    facCli.exec(spaIp, new String[] { "setstats", "-off" }, log, false);
                    facCli.exec(spaIp, new String[] { "clearstats" }, log);
                    facCli.exec(spaIp, new String[] { "setstats", "-on" }, log);
                }
                if ((spbIp != null) && (spbIp.trim().length() > 0)) {
                    facCli.exec(spbIp, new String[] { "setstats", "-off" }, log);
                    facCli.exec(spbIp, new String[] { "clearstats" }, log);
                    facCli.exec(spbIp, new String[] { "setstats", "-on" }, log);
                }
        }

        return true;
    }

}
