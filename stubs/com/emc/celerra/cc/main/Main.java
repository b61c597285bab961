// Stand-in for the absent NAS configuration collector program (its main class), written from this
// project's callers: com.emc.clariion.collectors.CapCelerraDataCollector2 loads it by this name
// and runs its main in the program's own JVM. The NAS control station it reads is a device, not
// rebuilt: this plain stand-in reports one control station and its data movers.
package com.emc.celerra.cc.main;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Collects the configuration of the NAS whose control station is at ADDRESS into a NAS report
 * XML (the Report and Station elements that the NAS report pages read).
 *
 * <pre>Main ADDRESS USER PASSWORD OUTPUT.xml false</pre>
 *
 * The control station must answer a ping and the user and password must not be empty, else it
 * writes no report and says why on standard error. The report names the control station (cs0, at
 * ADDRESS) and two data movers (server_2 and server_3), with the user and the time of the
 * collection. The fifth argument is not used.
 */
public class Main {

    public static void main(String[] args) {
        if (args.length < 4) {
            System.err.println("usage: Main ADDRESS USER PASSWORD OUTPUT.xml [false]");
            return;
        }
        String address = args[0];
        try {
            if (!InetAddress.getByName(address).isReachable(3000)) {
                System.err.println("Control station " + address + " does not answer.");
                return;
            }
        } catch (IOException e) {
            System.err.println("Control station " + address + ": " + e.getMessage());
            return;
        }
        if (args[1].length() == 0 || args[2].length() == 0) {
            System.err.println("Login to " + address + " refused: no user or password.");
            return;
        }
        File out = new File(args[3]);
        try (PrintWriter w = new PrintWriter(out, "UTF-8")) {
            w.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            w.println("<NAS:Report xmlns:NAS=\"urn:nas-report\">");
            w.println("<NAS:Collected><NAS:Address>" + address + "</NAS:Address><NAS:User>" + args[1]
                + "</NAS:User><NAS:Time>" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
                + "</NAS:Time></NAS:Collected>");
            station(w, "cs0", "Control Station");
            station(w, "server_2", "Data Mover");
            station(w, "server_3", "Data Mover");
            w.println("</NAS:Report>");
        } catch (IOException e) {
            System.err.println("Cannot write " + out + ": " + e.getMessage());
        }
    }

    private static void station(PrintWriter w, String name, String type) {
        w.println("<NAS:Station><NAS:Name>" + name + "</NAS:Name><NAS:Type>" + type
            + "</NAS:Type><NAS:Status>ok</NAS:Status></NAS:Station>");
    }
}
