// Stand-in for a fibre switch (a device, not rebuilt), written from this project's callers: the
// switch collectors (com.emc.clariion.collectors.CapProfileSwitchCollector over HTTP and
// collectors.switchTelnet over telnet) and the switch report parsers (capdata.CapGenerateStates
// with the converters in resources/converters).
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * A fibre switch of one maker on one address, with its web pages on port 80 and its telnet
 * console on port 23 (the ports the collectors use).
 *
 * <pre>switch brocade|mcdata|cisco ADDRESS [-http PORT] [-telnet PORT]</pre>
 *
 * The makers differ as the collectors tell them apart: a McData switch serves
 * product_information.txt (its product information as text); a Brocade switch serves the report
 * page swReport.html (and switchInfo.html) and a telnet console where admin/password logs in to the
 * prompt "NAME:admin> " and supportShow and gbicShow run; a Cisco switch serves an index page
 * naming its maker and a telnet console where admin/admin logs in to the prompt "NAME# " and
 * "term len 0" and "show tech-support details" run. Every other page is not found. The console
 * offers to echo and to suppress go-ahead and asks for the terminal type; a wrong login answers
 * "Login incorrect" and asks again; "exit" or "logout" ends the session.
 * <p>
 * The switch describes itself from its address: name lab-switch-N (N the address's last number),
 * domain N, WWN 10:00:00:05:1e:02:00:NN, eight ports of which 0 and 1 are online, logged in to
 * the array's SP ports, and one zone of each with the host's HBA in a configuration cfg1.
 */
public class Switch {

    public static final String BROCADE = "brocade";
    public static final String MCDATA = "mcdata";
    public static final String CISCO = "cisco";

    private static final int IAC = 255, WILL = 251, WONT = 252, DO = 253, DONT = 254, SB = 250, SE = 240;
    private static final int ECHO = 1, SGA = 3, TTYPE = 24;

    private static final String HBA = "10:00:00:00:c9:5a:12:34";
    private static final String[] SP_PORTS = { "50:06:01:60:30:20:12:34", "50:06:01:68:30:20:12:34" };

    private final String maker;
    private final String address;
    private final int number;
    private final int httpPort;
    private final int telnetPort;
    private HttpServer http;
    private ServerSocket telnet;

    public Switch(String maker, String address) {
        this(maker, address, 80, 23);
    }

    public Switch(String maker, String address, int httpPort, int telnetPort) {
        this.maker = maker.toLowerCase(Locale.ROOT);
        if (!this.maker.equals(BROCADE) && !this.maker.equals(MCDATA) && !this.maker.equals(CISCO)) {
            throw new IllegalArgumentException("unknown maker " + maker);
        }
        this.address = address;
        this.number = Integer.parseInt(address.substring(address.lastIndexOf('.') + 1));
        this.httpPort = httpPort;
        this.telnetPort = telnetPort;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: switch brocade|mcdata|cisco ADDRESS [-http PORT] [-telnet PORT]");
            System.exit(1);
        }
        int httpPort = 80, telnetPort = 23;
        for (int i = 2; i + 1 < args.length; i += 2) {
            if (args[i].equals("-http")) {
                httpPort = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("-telnet")) {
                telnetPort = Integer.parseInt(args[i + 1]);
            }
        }
        new Switch(args[0], args[1], httpPort, telnetPort).start();
        System.out.println("Switch " + args[0] + " on " + args[1] + " (http " + httpPort + ", telnet " + telnetPort + ")");
    }

    /** Starts serving; the servers' threads keep a program running until close. */
    public Switch start() throws IOException {
        InetAddress bind = InetAddress.getByName(address);
        http = HttpServer.create(new InetSocketAddress(bind, httpPort), 0);
        http.createContext("/", exchange -> {
            String page = page(exchange.getRequestURI().getPath());
            byte[] body = (page == null ? "<html><body>404 Not Found</body></html>" : page)
                .getBytes(StandardCharsets.ISO_8859_1);
            exchange.getResponseHeaders().set("Content-Type",
                exchange.getRequestURI().getPath().endsWith(".txt") ? "text/plain" : "text/html");
            exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        telnet = new ServerSocket();
        telnet.setReuseAddress(true);
        telnet.bind(new InetSocketAddress(bind, telnetPort));
        Thread accept = new Thread(() -> {
            while (!telnet.isClosed()) {
                try {
                    Socket s = telnet.accept();
                    Thread session = new Thread(() -> console(s), "switch console " + address);
                    session.setDaemon(true);
                    session.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "switch telnet " + address);
        accept.start();
        return this;
    }

    public void close() {
        if (http != null) {
            http.stop(0);
        }
        try {
            if (telnet != null) {
                telnet.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }

    private String name() {
        return "lab-switch-" + number;
    }

    private String wwn() {
        return String.format("10:00:00:05:1e:02:00:%02x", number & 0xFF);
    }

    // ---- the web pages

    /** The page at this path, or null when the switch has none. */
    String page(String path) {
        switch (maker + path) {
            case MCDATA + "/product_information.txt":
                return mcdataProductInformation();
            case BROCADE + "/swReport.html":
            case BROCADE + "/switchInfo.html":
                return html("Switch Report", brocadeReport());
            case BROCADE + "/index.html":
                return html("Switch Explorer", "Fabric OS switch " + name() + "\n");
            case MCDATA + "/index.html":
                return html("Element Manager", "Director " + name() + "\n");
            case CISCO + "/index.html":
                return html("Cisco Device Manager", "Cisco MDS 9000 family switch " + name() + "\n");
            default:
                return null;
        }
    }

    /** An HTML page of preformatted text, each line in a PRE element of its own. */
    private static String html(String title, String text) {
        StringBuilder b = new StringBuilder("<html><head><title>" + title + "</title></head>\n<body>\n");
        for (String line : text.split("\n")) {
            b.append("<PRE>").append(line).append("</PRE>\n");
        }
        return b.append("</body></html>\n").toString();
    }

    private String brocadeReport() {
        StringBuilder b = new StringBuilder();
        b.append("Ethernet IP Address: ").append(address).append('\n')
            .append("Ethernet Subnetmask: 255.255.255.0\n")
            .append("Fibre Channel IP Address: none\n")
            .append("Fibre Channel Subnetmask: none\n")
            .append("Gateway Address: 127.0.0.254\n")
            .append("Kernel:     2.6.14\n")
            .append("Fabric OS:  v6.1.0\n")
            .append("Made on:    Fri Jan 2 10:00:00 2026\n")
            .append("Flash:      Fri Jan 2 10:00:00 2026\n")
            .append("BootProm:   4.6.6\n")
            .append("switchName:     ").append(name()).append('\n')
            .append("switchType:     27.2\n")
            .append("switchState:    Online\n")
            .append("switchMode:     Native\n")
            .append("switchRole:     Principal\n")
            .append("switchDomain:   ").append(number).append('\n')
            .append("switchId:       fffc").append(String.format("%02x", number & 0xFF)).append('\n')
            .append("switchWwn:      ").append(wwn()).append('\n')
            .append("zoning:         ON (cfg1)\n")
            .append("switchBeacon:   OFF\n")
            .append("Port Media Speed State     Proto\n")
            .append("================================\n");
        for (int p = 0; p < 8; p++) {
            b.append(String.format("  %2d   id    N4   %-10s F-Port  %s%n", p,
                p < 2 ? "Online" : "No_Light", p < 2 ? SP_PORTS[p] : "").replace("\r", ""));
        }
        b.append("Defined configuration:\n")
            .append("cfg:   cfg1    zone_spa; zone_spb\n")
            .append("zone:  zone_spa  ").append(HBA).append("; ").append(SP_PORTS[0]).append('\n')
            .append("zone:  zone_spb  ").append(HBA).append("; ").append(SP_PORTS[1]).append('\n')
            .append("alias: host1   ").append(HBA).append('\n')
            .append("Effective configuration:\n")
            .append("cfg:   cfg1\n")
            .append("zone:  zone_spa  ").append(HBA).append("; ").append(SP_PORTS[0]).append('\n')
            .append("zone:  zone_spb  ").append(HBA).append("; ").append(SP_PORTS[1]).append('\n');
        return b.toString();
    }

    private String mcdataProductInformation() {
        StringBuilder b = new StringBuilder();
        b.append("Network: ").append(address).append('\n')
            .append("Subnet Mask: 255.255.255.0\n")
            .append("Gateway Address: 127.0.0.254\n")
            .append("\nProduct Identification\n")
            .append("Parameter        Value\n")
            .append("---------        -----\n")
            .append("Name: ").append(name()).append('\n')
            .append("Description: Fibre Channel Director\n")
            .append("Contact: lab\n")
            .append("Location: lab rack 1\n")
            .append("\nSwitch Information\n")
            .append("Parameter        Value\n")
            .append("---------        -----\n")
            .append("WWN: ").append(wwn()).append('\n')
            .append("Firmware Version: 09.06.00\n")
            .append("Type Number: 006140\n")
            .append("OEM Serial Number: SW0").append(number).append("123\n")
            .append("Model Number: 140\n")
            .append("Manufacturer: MCD\n")
            .append("\nPort Data\n");
        for (int p = 0; p < 8; p++) {
            b.append(String.format("%d  %s  %s%n", p, p < 2 ? "Online" : "Offline", p < 2 ? SP_PORTS[p] : "")
                .replace("\r", ""));
        }
        return b.toString();
    }

    // ---- the telnet console

    private String prompt() {
        return maker.equals(CISCO) ? name() + "# " : name() + ":admin> ";
    }

    private String password() {
        return maker.equals(CISCO) ? "admin" : "password";
    }

    /** The output of a console command, or null for one the switch does not know. */
    String command(String cmd) {
        String c = cmd.trim();
        if (maker.equals(BROCADE)) {
            if (c.equalsIgnoreCase("supportShow")) {
                return "version\nKernel:     2.6.14\nFabric OS:  v6.1.0\n\nuptime\n 10:00:00 up 12 days\n\n"
                    + "porterrshow\n          frames      enc    crc\n          tx     rx   in     err\n"
                    + "  0:   1.2m   1.1m   0      0\n  1:   1.3m   1.0m   0      0\n";
            }
            if (c.equalsIgnoreCase("gbicShow")) {
                StringBuilder b = new StringBuilder();
                for (int p = 0; p < 8; p++) {
                    b.append(String.format("port %d: id (sw) Vendor: LAB OPTICS  Serial No: OPT%04d%n", p, number * 10 + p));
                }
                return b.toString().replace("\r", "");
            }
        } else if (maker.equals(CISCO)) {
            if (c.equals("term len 0")) {
                return "";
            }
            if (c.equals("show tech-support details")) {
                return ciscoTechSupport();
            }
        }
        return null;
    }

    private String ciscoTechSupport() {
        StringBuilder b = new StringBuilder();
        b.append("`show interface mgmt0`\nmgmt0 is up\n    Internet address is ").append(address).append("/24\n\n")
            .append("`show hardware`\nCisco Storage Area Networking Operating System (SAN-OS) Software\n")
            .append("  BIOS:      version 1.1.0\n  loader:    version 1.2(2)\n")
            .append("  kickstart: version 3.3(1a)\n  system:    version 3.3(1a)\n")
            .append("  Model number is DS-C9124-K9\n  Serial number is JAF").append(number).append("00123\n\n")
            .append("`show interface brief`\n")
            .append("Interface  Vsan   Admin  Admin   Status           SFP   Oper Oper Port\n")
            .append("                  Mode   Trunk                          Mode Speed Channel\n")
            .append("                         Mode                                (Gbps)\n");
        for (int p = 1; p <= 8; p++) {
            b.append(String.format("%-11s%-7s%-7s%-8s%-17s%-6s%-5s%-5s%s%n", "fc1/" + p, "1", "auto", "on",
                p <= 2 ? "up" : "notConnected", "swl", p <= 2 ? "F" : "--", p <= 2 ? "4" : "--", "--")
                .replace("\r", ""));
        }
        b.append("\n`show port internal info`\n  Switch WWN ").append(wwn()).append("\n\n")
            .append("`show running-config`\nswitchname ").append(name()).append('\n')
            .append("ip default-gateway 127.0.0.254\n\n")
            .append("`show startup-config`\nzoneset name cfg1 vsan 1\n")
            .append("  zone name zone_spa vsan 1\n    member pwwn ").append(HBA).append("\n    member pwwn ")
            .append(SP_PORTS[0]).append('\n')
            .append("  zone name zone_spb vsan 1\n    member pwwn ").append(HBA).append("\n    member pwwn ")
            .append(SP_PORTS[1]).append("\n\n")
            .append("`show interface`\n");
        for (int p = 1; p <= 8; p++) {
            b.append("fc1/").append(p).append(" is ").append(p <= 2 ? "up" : "down").append('\n')
                .append(String.format("    Port WWN is 20:%02x:00:0d:ec:02:00:%02x%n", p, number & 0xFF).replace("\r", ""));
        }
        return b.toString();
    }

    /** One console session: login, then commands until exit or the client goes. */
    private void console(Socket s) {
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            out.write(new byte[] { (byte) IAC, (byte) WILL, ECHO, (byte) IAC, (byte) WILL, SGA,
                (byte) IAC, (byte) DO, TTYPE, (byte) IAC, (byte) SB, TTYPE, 1, (byte) IAC, (byte) SE });
            write(out, "\r\n" + (maker.equals(CISCO) ? "Cisco MDS 9000 switch" : "Fabric OS (" + name() + ")")
                + "\r\n\r\n");
            while (true) {
                write(out, name() + " login: ");
                String user = readLine(in, out, true);
                write(out, "Password: ");
                String pass = readLine(in, out, false);
                if (user == null || pass == null) {
                    return;
                }
                write(out, "\r\n");
                if (user.equals("admin") && pass.equals(password())) {
                    break;
                }
                write(out, "Login incorrect\r\n");
            }
            while (true) {
                write(out, prompt());
                String line = readLine(in, out, true);
                if (line == null || line.trim().equals("exit") || line.trim().equals("logout")) {
                    return;
                }
                if (line.trim().length() == 0) {
                    continue;
                }
                String answer = command(line);
                if (answer == null) {
                    answer = line.trim() + ": command not found\n";
                }
                write(out, answer.replace("\n", "\r\n"));
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    /**
     * Reads one line (ended by CR or LF) of data from the client, skipping its telnet commands and
     * echoing the chars when asked. Null when the client has gone.
     */
    private static String readLine(InputStream in, OutputStream out, boolean echo) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        while (true) {
            int b = in.read();
            if (b < 0) {
                return null;
            }
            if (b == IAC) {
                int verb = in.read();
                if (verb == SB) {
                    // the terminal type (or another subnegotiation) up to IAC SE
                    int prev = 0, c;
                    while ((c = in.read()) >= 0 && !(prev == IAC && c == SE)) {
                        prev = c;
                    }
                } else if (verb == WILL || verb == WONT || verb == DO || verb == DONT) {
                    in.read();
                }
                continue;
            }
            if (b == '\r' || b == '\n') {
                if (line.size() == 0 && b == '\n') {
                    continue; // the LF (or NUL) after a CR
                }
                if (echo) {
                    write(out, "\r\n");
                }
                return line.toString(StandardCharsets.ISO_8859_1);
            }
            if (b == 0) {
                continue;
            }
            if (b == 0x7F || b == 0x08) {
                byte[] kept = line.toByteArray();
                line.reset();
                line.write(kept, 0, Math.max(0, kept.length - 1));
                continue;
            }
            line.write(b);
            if (echo) {
                out.write(b);
                out.flush();
            }
        }
    }
}
