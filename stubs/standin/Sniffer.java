// Stand-in for the absent Windows helper program sniffer.exe, written from this project's callers
// (cap.utility.Sniffer and com.emc.clariion.arrayComms.Sniffer run it for the SP collects of the
// older path and copy the report it names into the capture folder).
package standin;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reports the sniffer (background verify) state of the array's LUNs as both SPs see it.
 *
 * <pre>sniffer.exe get SPA_ADDRESS SPB_ADDRESS</pre>
 *
 * It asks each SP through the array CLI (the program that the property sniffer.cli names, the
 * stand-in array's navicli by default) with "getsniffer -all", writes the answers under a heading
 * per SP into SnifferReport_SPA_yyMMdd_HHmmss.txt in the current folder, and prints the line
 * "Sniffer report: NAME". It ends with 1, writing no report, when an SP does not answer.
 */
public class Sniffer {

    public static void main(String[] args) throws Exception {
        if (args.length != 3 || !args[0].equalsIgnoreCase("get")) {
            System.err.println("usage: sniffer.exe get SPA_ADDRESS SPB_ADDRESS");
            System.exit(2);
        }
        String cli = System.getProperty("sniffer.cli", "navicli");
        StringBuilder report = new StringBuilder();
        for (int i = 1; i < 3; i++) {
            Process p = new ProcessBuilder(cli, "-h", args[i], "getsniffer", "-all").redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) {
                System.err.println("SP " + args[i] + ": " + out.trim());
                System.exit(1);
            }
            report.append("SP ").append(i == 1 ? 'A' : 'B').append(" (").append(args[i]).append(")\r\n")
                .append(out.replace("\r\n", "\n").replace("\n", "\r\n")).append("\r\n");
        }
        String name = "SnifferReport_" + args[1] + "_" + new SimpleDateFormat("yyMMdd_HHmmss").format(new Date()) + ".txt";
        try (PrintWriter w = new PrintWriter(new File(name), "UTF-8")) {
            w.print(report);
        } catch (IOException e) {
            System.err.println("cannot write " + name + ": " + e.getMessage());
            System.exit(1);
        }
        System.out.println("Sniffer report: " + name);
    }
}
