package example;

import com.emc.clariion.NSTHealthcheck.HCKParameters;
import com.emc.clariion.NSTHealthcheck.HCKService;
import com.emc.navisphere.commapi.cimapi.CIMAPI;
import com.emc.navisphere.commapi.cimapi.CIMObject;
import com.emc.navisphere.commapi.stateManagement.NamedObject;
import com.emc.navisphere.commapi.stateManagement.events.ISVCEventListener;
import com.emc.navisphere.commapi.stateManagement.events.JobEndEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobErrorEvent;
import com.emc.navisphere.commapi.stateManagement.events.SVCEvent;
import com.emc.navisphere.commapi.util.NaviScope;
import com.emc.navisphere.commapi.util.NaviSecurityInfoUtil;
import com.emc.navisphere.commapi.util.NaviUserCredential;
import com.emc.navisphere.service.svcframework.utility.ResourceManager;
import com.emc.services.loginservice.IFxCredential;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The host's part of a health check run: builds the named parameters for the stand-in array
 * (SP A 127.0.0.1, SP B 127.0.0.2), starts HCKService and prints the named results of its end
 * event.
 * <p>
 * Usage: HCKServiceExample OUTPUT_DIR [full | spCollect | RecentSPCollectCheck |
 * DownloadSPCollectCheck] [REVISION]. The full health check includes the NAS log collect. The
 * download mode passes the SP collect times that a recent check reported.
 */
public class HCKServiceExample {

    public static void main(String[] args) throws Exception {
        // "full" and a missing mode both give null, so no mode flag is added and the full check
        // runs.
        String mode = args.length > 1 && !args[1].equals("full") ? args[1] : null;
        // Without a third argument, parameters() takes the array's own revision.
        ArrayList<NamedObject> parms = parameters(args[0], args.length > 2 ? args[2] : null);
        // The download mode first runs a recent-SPcollect check, then passes the two SP collect
        // times that check reported into the real run.
        if (HCKParameters.DOWNLOAD_RECENT_SPCOLLECT.equals(mode)) {
            // A separate list, so the check's flag never goes into parms.
            ArrayList<NamedObject> check = parameters(args[0], null);
            check.add(new NamedObject(HCKParameters.RECENT_SPCOLLECT_CHECK, Boolean.TRUE));
            SVCEvent times = run(check);
            parms.add(new NamedObject(HCKParameters.RECENT_SPA_SPCOLLECT_TIME, times.getNamedObject(HCKParameters.RECENT_SPA_SPCOLLECT_TIME)));
            parms.add(new NamedObject(HCKParameters.RECENT_SPB_SPCOLLECT_TIME, times.getNamedObject(HCKParameters.RECENT_SPB_SPCOLLECT_TIME)));
        }
        if (mode != null) {
            // The mode name is itself the parameter name, set to TRUE.
            parms.add(new NamedObject(mode, Boolean.TRUE));
        }
        SVCEvent end = run(parms);
        // Related objects are read up to the first null index.
        for (int i = 0; end.getRelatedObject(i) != null; i++) {
            Object o = end.getRelatedObject(i);
            if (o instanceof NamedObject) {
                Object v = ((NamedObject) o).getObject();
                System.out.println(((NamedObject) o).getName() + " = " + (v instanceof Object[] ? Arrays.toString((Object[]) v) : v));
            }
        }
        // Exit 0 only on JobEndEvent; a JobErrorEvent gives 1.
        System.exit(end instanceof JobEndEvent ? 0 : 1);
    }

    /**
     * The host's login to the array it has selected, and the parameters it gives for it: the
     * array's serial and, unless one is given, its revision.
     */
    public static ArrayList<NamedObject> parameters(String outputPath, String revision) throws Exception {
        // Both SPs are logged in before the enumeration, which asks SP A only.
        for (String sp : new String[] {"127.0.0.1", "127.0.0.2"}) {
            NaviSecurityInfoUtil.login(new NaviUserCredential("admin", "password".toCharArray(), IFxCredential.UserScope.GLOBAL,
                IFxCredential.AuthenticationType.LOCAL_AUTHENTICATION), "http://" + sp);
        }
        // The first EV_Subsystem instance on SP A is taken as the array.
        CIMObject subsystem = (CIMObject) CIMAPI.getInstance().enumerateInstances("EV_Subsystem", null, new String[] {"http://127.0.0.1"})[0].getAsObject();
        String serial = subsystem.getStringProperty("SerialNumber");
        ArrayList<NamedObject> parms = new ArrayList<NamedObject>();
        parms.add(new NamedObject(HCKParameters.CURRENT_SCOPE, new NaviScope(subsystem, serial)));
        parms.add(new NamedObject(HCKParameters.RESOURCE_MANAGER, new ResourceManager("CAP_HCK_Issues")));
        parms.add(new NamedObject(HCKParameters.SPA_IP_ADDRESS, "127.0.0.1"));
        parms.add(new NamedObject(HCKParameters.SPB_IP_ADDRESS, "127.0.0.2"));
        parms.add(new NamedObject(HCKParameters.NUMBER_OF_SPS, Long.valueOf(2)));
        parms.add(new NamedObject(HCKParameters.ARRAY_SERIAL_NUMBER, serial));
        parms.add(new NamedObject(HCKParameters.FLARE_REVISION, revision != null ? revision : subsystem.getStringProperty("Revision")));
        parms.add(new NamedObject(HCKParameters.OUTPUT_PATH, outputPath));
        parms.add(new NamedObject(HCKParameters.CHECK_INTERVAL, Long.valueOf(1000)));
        parms.add(new NamedObject(HCKParameters.LOG_COLLECT_REQUESTED, Boolean.TRUE));
        return parms;
    }

    /** Starts the tool and waits for its end event (or its error event). */
    public static SVCEvent run(ArrayList<NamedObject> parms) throws InterruptedException {
        final SVCEvent[] end = new SVCEvent[1];
        HCKService service = new HCKService();
        // The listener is added before start, so an end event sent at once is not lost.
        service.addEventListener(new ISVCEventListener() {
            public void eventOccurred(SVCEvent ev) {
                if (ev instanceof JobEndEvent || ev instanceof JobErrorEvent) {
                    synchronized (end) {
                        // Only the first end or error event is kept; later ones change nothing.
                        end[0] = end[0] != null ? end[0] : ev;
                        end.notifyAll();
                    }
                }
            }
        });
        service.start(parms);
        synchronized (end) {
            // The loop covers spurious wakeups. There is no timeout, so this waits for as long as
            // neither event comes.
            while (end[0] == null) {
                end.wait();
            }
        }
        return end[0];
    }
}
