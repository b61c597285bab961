// The stand-in storage array (a device, not rebuilt): its command-line program. stubs/bin/navicli
// and stubs/bin/naviseccli start it; the in-process CIM stand-in runs the same commands. It
// answers, from the array's data (array.dat), the command words this project sends, in the text
// form the project's parsers read back. Written from this project's callers.
package array;

import array.ArrayData.Section;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The command line is read as the array's CLI gets it: options before the command word
 * (-h address, -address, -Port, -np, -q, -t, and for the secure CLI -user, -password, -scope), then
 * the command word and its arguments. An address that is neither an SP of the array nor a host
 * agent of it answers as an SP that cannot be reached. The secure CLI (started as naviseccli, or
 * with the system property array.cli=naviseccli) checks the user, password and scope against the
 * array's users and answers "Authentication failed" on a mismatch.
 */
public class ArrayCli {

    public static final int OK = 0;
    /** The array refused the operation (object missing, in use, wrong state). */
    public static final int REFUSED = 3;
    public static final int BAD_ARGUMENTS = 14;
    public static final int BAD_SWITCH = 40;
    public static final int NO_CONNECTION = 50;
    public static final int NOT_AUTHORIZED = 59;
    public static final int UNSUPPORTED = 60;

    /** What one command printed and its exit code. */
    public static final class Result {
        public int exit;
        public String out = "";
        public String err = "";

        Result(int exit, String out, String err) {
            this.exit = exit;
            this.out = out;
            this.err = err;
        }
    }

    /** A command that the array refuses, with the exit code and the error text. */
    static final class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static void main(String[] argv) {
        Result r = run(argv, System.getProperty("array.cli", "navicli"));
        System.out.print(r.out);
        System.out.flush();
        System.err.print(r.err);
        System.err.flush();
        System.exit(r.exit);
    }

    /**
     * Runtime.exec splits the command line on blanks and keeps quotes, so a quoted argument
     * arrives in pieces: join the pieces back and drop the quotes.
     */
    static List<String> joinQuoted(String[] argv) {
        List<String> r = new ArrayList<String>();
        StringBuilder open = null;
        for (String a : argv) {
            if (open != null) {
                open.append(' ').append(a);
                if (a.endsWith("\"")) {
                    r.add(open.substring(1, open.length() - 1));
                    open = null;
                }
            } else if (a.startsWith("\"") && (a.length() == 1 || !a.endsWith("\""))) {
                open = new StringBuilder(a);
            } else if (a.length() >= 2 && a.startsWith("\"") && a.endsWith("\"")) {
                r.add(a.substring(1, a.length() - 1));
            } else if (a.length() > 0) {
                r.add(a);
            }
        }
        if (open != null) {
            r.add(open.substring(1));
        }
        return r;
    }

    /** Runs one command line as the named program (navicli or naviseccli) gets it. */
    public static Result run(String[] argv, String program) {
        List<String> args = joinQuoted(argv);
        boolean secure = program != null && program.toLowerCase(Locale.ROOT).contains("sec");
        String host = null;
        String user = null;
        String password = null;
        String scope = null;
        int i = 0;
        try {
            for (; i < args.size() && args.get(i).startsWith("-"); i++) {
                String a = args.get(i).toLowerCase(Locale.ROOT);
                switch (a) {
                    case "-h":
                    case "-address":
                        host = value(args, ++i, a);
                        break;
                    case "-user":
                        user = value(args, ++i, a);
                        break;
                    case "-password":
                        password = value(args, ++i, a);
                        break;
                    case "-scope":
                        scope = value(args, ++i, a);
                        break;
                    case "-port":
                    case "-t":
                    case "-timeout":
                    case "-secfilepath":
                        value(args, ++i, a);
                        break;
                    case "-np":
                    case "-q":
                    case "-m":
                    case "-xml":
                        break;
                    default:
                        throw new Refused(BAD_SWITCH, "Invalid switch: " + args.get(i));
                }
            }
            if (host == null) {
                throw new Refused(BAD_ARGUMENTS, "No address given: use -h <address of a storage processor>");
            }
            if (i >= args.size()) {
                throw new Refused(BAD_ARGUMENTS, "No command given");
            }
            String caller;
            if (secure) {
                String s = scope == null ? "0" : scope.trim();
                if (!loginOk(host, user, password, "0".equals(s) ? "global" : "1".equals(s) ? "local" : s)) {
                    if (reachable(host)) {
                        throw new Refused(NOT_AUTHORIZED, "Authentication failed. Please check the user name, password and scope.");
                    }
                    throw new Refused(NO_CONNECTION, cannotConnect(host));
                }
                caller = user;
            } else {
                caller = System.getProperty("user.name", "user") + "@localhost";
            }
            return execute(host, args.subList(i, args.size()), caller, secure);
        } catch (Refused e) {
            return new Result(e.code, "", e.getMessage() + "\n");
        }
    }

    private static String value(List<String> args, int i, String option) throws Refused {
        if (i >= args.size()) {
            throw new Refused(BAD_ARGUMENTS, "Option " + option + " needs a value");
        }
        return args.get(i);
    }

    static String cannotConnect(String host) {
        return "Error: Could not connect to the management server on " + host
            + ". The storage processor does not answer.";
    }

    /** True when the address is one of the array's SPs or host agents. */
    public static boolean reachable(final String host) {
        try {
            return ArrayData.with(d -> d.spOf(host) != null || d.hostAt(host) != null);
        } catch (Exception e) {
            return false;
        }
    }

    /** True when the user of this scope has this password on the array. */
    public static boolean loginOk(final String host, final String user, final String password, final String scope) {
        if (user == null || password == null) {
            return false;
        }
        try {
            return ArrayData.with(d -> {
                if (d.spOf(host) == null) {
                    return false;
                }
                Section u = d.find("user", user);
                return u != null && u.get("password").equals(password)
                    && u.get("scope", "global").equalsIgnoreCase(scope);
            });
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs a command (command word and arguments) at an address, as the management server of
     * that address runs it for a caller.
     */
    public static Result execute(final String host, List<String> command, final String caller, final boolean secure) {
        final List<String> words = new ArrayList<String>();
        for (String w : command) {
            String l = w.toLowerCase(Locale.ROOT);
            if (!l.equals("-np") && !l.equals("-q") && !l.equals("-compatibilitymode")) {
                words.add(w);
            }
        }
        try {
            return ArrayData.with(d -> {
                Session s = new Session(d, host, caller, secure);
                try {
                    s.dispatch(words);
                    return new Result(OK, s.out.toString(), "");
                } catch (Refused e) {
                    return new Result(e.code, s.out.toString(), e.getMessage() + "\n");
                }
            });
        } catch (Exception e) {
            return new Result(REFUSED, "", "Error: " + e + "\n");
        }
    }

    // ==================================================================================== session

    /** One command at one address. */
    static final class Session {
        final ArrayData d;
        final String host;
        final String caller;
        final boolean secure;
        final String spId;
        final Section hostAgent;
        final long now = System.currentTimeMillis();
        final StringBuilder out = new StringBuilder();

        Session(ArrayData d, String host, String caller, boolean secure) {
            this.d = d;
            this.host = host;
            this.caller = caller;
            this.secure = secure;
            this.spId = d.spOf(host);
            this.hostAgent = spId == null ? d.hostAt(host) : null;
        }

        void line(String s) {
            out.append(s).append('\n');
        }

        void field(String label, Object value) {
            line(pad(label + ":", 26) + value);
        }

        static String pad(String s, int width) {
            StringBuilder b = new StringBuilder(s);
            while (b.length() < width) {
                b.append(' ');
            }
            if (b.length() == s.length()) {
                b.append(' ');
            }
            return b.toString();
        }

        Section sp() {
            return d.sp(spId);
        }

        void dispatch(List<String> words) throws Exception {
            if (spId == null && hostAgent == null) {
                throw new Refused(NO_CONNECTION, cannotConnect(host));
            }
            String word = words.get(0).toLowerCase(Locale.ROOT);
            List<String> a = words.subList(1, words.size());
            if (hostAgent != null) {
                switch (word) {
                    case "getagent":
                        hostAgent(a);
                        return;
                    case "lunmapinfo":
                        lunmapinfo(a);
                        return;
                    default:
                        throw new Refused(UNSUPPORTED, "The host agent at " + host + " does not support the command " + words.get(0));
                }
            }
            switch (word) {
                case "getagent": getagent(a); break;
                case "managedby": line("Managed By:     " + d.array().get("managed_by", "Management Server")); break;
                case "getsptime": getsptime(a); break;
                case "port": port(a); break;
                case "getlun": getlun(a); break;
                case "getcrus": getcrus(); break;
                case "getdisk": getdisk(a); break;
                case "getrg": getrg(a); break;
                case "remoteconfig": remoteconfig(a); break;
                case "managefiles": managefiles(a); break;
                case "spcollect": spcollect(a); break;
                case "getresume": raw(d.find("resume")); break;
                case "getloop": raw(d.find("loop")); break;
                case "getsniffer": getsniffer(a); break;
                case "getlog": getlog(a); break;
                case "clearlog": clearlog(); break;
                case "bind": bind(a); break;
                case "unbind": unbind(a); break;
                case "createrg": createrg(a); break;
                case "removerg": removerg(a); break;
                case "setstats": setstats(a); break;
                // clearstats only runs the privilege check and then returns, clearing nothing; the
                // array's CLI resets the SP's statistics counters.
                case "clearstats": privileged(); break;
                case "zerodisk": zerodisk(a); break;
                case "getcache": getcache(); break;
                case "cache": cache(a); break;
                case "setcache": setcache(a); break;
                case "run": run(a); break;
                case "getcontrol": getcontrol(); break;
                case "getconfig": getconfig(); break;
                case "getsp": getsp(); break;
                case "networkadmin": networkadmin(); break;
                case "arrayname": line("Array Name:  " + d.array().get("name")); break;
                case "getarrayuid": line("Array UID:  " + d.array().get("uid")); break;
                case "ndu": ndu(); break;
                case "metalun": metalun(a); break;
                default:
                    throw new Refused(UNSUPPORTED, "Invalid command: " + words.get(0));
            }
        }

        /** Commands that change the array need a privileged caller on the classic CLI. */
        void privileged() throws Refused {
            if (secure) {
                return;
            }
            String allowed = d.array().get("privileged", "*");
            String user = caller.indexOf('@') > 0 ? caller.substring(0, caller.indexOf('@')) : caller;
            for (String p : allowed.split("[\\s,]+")) {
                if (p.equals("*") || p.equalsIgnoreCase(caller) || p.equalsIgnoreCase(user)) {
                    return;
                }
            }
            throw new Refused(REFUSED, "Not a privileged user: " + caller);
        }

        void raw(Section s) {
            if (s != null) {
                for (String b : s.body) {
                    line(b);
                }
            }
        }

        static int number(String s, String what) throws Refused {
            try {
                return Integer.parseInt(s.trim());
            } catch (NumberFormatException e) {
                throw new Refused(BAD_ARGUMENTS, "Invalid " + what + ": " + s);
            }
        }

        // ------------------------------------------------------------------ agent, time, SPs

        void getagent(List<String> a) throws Refused {
            Section ar = d.array();
            Section sp = sp();
            String[][] f = {
                {"-ver", "Agent Rev", ar.get("agent_rev")},
                {"-name", "Name", "SP Agent"},
                {"-desc", "Desc", ""},
                {"-node", "Node", spId + "-" + ar.get("serial")},
                {"-pnode", "Physical Node", "SP" + spId},
                {"-sig", "Signature", sp.get("signature")},
                {"-psig", "Peer Signature", sp.get("peer_signature")},
                {"-rev", "Revision", ar.get("revision")},
                {"-scsiid", "SCSI Id", sp.get("scsi_id", "0")},
                {"-model", "Model", ar.get("model")},
                {"-type", "Model Type", ar.get("model_type")},
                {"-prom", "Prom Rev", ar.get("prom_rev")},
                {"-mem", "SP Memory", sp.get("memory")},
                {"-serial", "Serial No", ar.get("serial")},
                {"-spid", "SP Identifier", spId},
                {"-cabinet", "Cabinet", ar.get("cabinet")},
            };
            agentFields(f, a);
        }

        void hostAgent(List<String> a) throws Refused {
            Section h = hostAgent;
            List<String> asked = new ArrayList<String>(a);
            if (asked.contains("-os")) {
                asked.add("-ver");
            }
            String[][] f = {
                {"-ver", "Agent Rev", h.get("agent_rev")},
                {"-name", "Name", h.get("name")},
                {"-desc", "Desc", ""},
                {"-node", "Node", h.get("name")},
                {"-os", "Operating System", h.get("os")},
            };
            agentFields(f, asked);
        }

        void agentFields(String[][] fields, List<String> asked) throws Refused {
            for (String o : asked) {
                boolean known = false;
                for (String[] f : fields) {
                    known |= f[0].equalsIgnoreCase(o);
                }
                if (!known) {
                    throw new Refused(BAD_SWITCH, "Invalid switch for getagent: " + o);
                }
            }
            for (String[] f : fields) {
                if (asked.isEmpty() || containsIgnoreCase(asked, f[0])) {
                    line(pad(f[1] + ":", 21) + f[2]);
                }
            }
        }

        static boolean containsIgnoreCase(List<String> l, String s) {
            for (String x : l) {
                if (x.equalsIgnoreCase(s)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Both SP lines print one reading of this process's clock, taken when the Session was
         * built, so SP A and SP B always show the same time; the array's CLI reports the time kept
         * by each storage processor.
         */
        void getsptime(List<String> a) {
            String t = new SimpleDateFormat("MM/dd/yy HH:mm:ss").format(new Date(now));
            boolean onlyA = containsIgnoreCase(a, "-spa");
            boolean onlyB = containsIgnoreCase(a, "-spb");
            if (!onlyB || onlyA) {
                line("Time on SP A:   " + t);
            }
            if (!onlyA || onlyB) {
                line("Time on SP B:   " + t);
            }
        }

        void getsp() {
            for (Section sp : d.all("sp")) {
                line("");
                line("SP " + sp.arg(0));
                line("");
                field("Type of Each SP", d.array().get("model") + "-SP");
                field("Signature For The SP", sp.get("signature"));
                field("Signature For The Peer SP", sp.get("peer_signature"));
                field("Revision Number For The SP", d.array().get("revision"));
                field("Serial Number For The SP", sp.get("serial"));
                field("Memory Size For The SP", sp.get("memory"));
                field("SP SCSI ID if Available", sp.get("scsi_id", "0"));
            }
        }

        void networkadmin() {
            Section sp = sp();
            field("Storage Processor", "SP " + spId);
            field("Storage Processor Network Name", sp.get("network_name"));
            field("Storage Processor IP Address", sp.get("address"));
            field("Storage Processor Subnet Mask", sp.get("subnet"));
            field("Storage Processor Gateway Address", sp.get("gateway"));
        }

        void getconfig() {
            // Every value here is fixed and reads nothing from array.dat, so these settings never
            // change in this stub; the array's CLI reports the storage processor's configured
            // settings.
            field("Sub-System Package Type", "40");
            field("Queue Full Status", "DISABLED");
            field("Recovered Errors", "DISABLED");
            field("Target Negotiate", "ENABLED");
            field("Mode Page 8", "DISABLED");
            field("Periodic Error Report", "DISABLED");
        }

        void getcontrol() {
            Date n = new Date(now);
            field("System Fault LED", faultLed());
            field("Statistics Logging", sp().get("statistics", "OFF"));
            line(pad("SP Read Cache State", 26) + enabled(sp().getLong("read_cache", 0)));
            line(pad("SP Write Cache State", 26) + enabled(d.find("cache").getLong("write_cache", 0)));
            // The request, error, read, write and busy counters always print N/A in this stub,
            // even after setstats -on has set statistics to ON; the array's CLI fills these from
            // its counters while statistics logging is on.
            field("Max Requests", "N/A");
            field("Average Requests", "N/A");
            field("Hard errors", "N/A");
            field("Total Reads", "N/A");
            field("Total Writes", "N/A");
            field("Prct Busy", "N/A");
            field("Prct Idle", "N/A");
            field("System Date", new SimpleDateFormat("MM/dd/yyyy").format(n));
            field("Day of the week", new SimpleDateFormat("EEEE", Locale.US).format(n));
            field("System Time", new SimpleDateFormat("HH:mm:ss").format(n));
        }

        String faultLed() {
            for (Section disk : d.disks()) {
                String st = disk.get("state", "Enabled");
                if (st.equalsIgnoreCase("Removed") || st.equalsIgnoreCase("Faulted")) {
                    return "ON";
                }
            }
            return "OFF";
        }

        void ndu() {
            // the package revision has a two-digit first field, as in 03.26.040.5.011
            String rev = d.array().get("revision");
            field("Name of the software package", "Base");
            field("Revision of the software package", (rev.indexOf('.') == 1 ? "0" : "") + rev);
            field("Commit Required", "NO");
            field("Revert Possible", "NO");
            field("Active State", "YES");
            field("Is installation completed", "YES");
            field("Is this System Software", "YES");
        }

        void remoteconfig(List<String> a) throws Refused {
            if (!containsIgnoreCase(a, "-getconfig")) {
                throw new Refused(BAD_SWITCH, "remoteconfig: only -getconfig is supported");
            }
            privileged();
            field("Host Agent Description", "Storage processor agent");
            field("Contact Person", "");
            line("Privileged User List:");
            for (String p : d.array().get("privileged", "*").split("[\\s,]+")) {
                line("    " + p);
            }
        }

        // ------------------------------------------------------------------ ports and HBAs

        void port(List<String> a) throws Refused {
            if (!containsIgnoreCase(a, "-list")) {
                throw new Refused(BAD_SWITCH, "port: only -list is supported");
            }
            boolean all = containsIgnoreCase(a, "-all");
            boolean sp = all || containsIgnoreCase(a, "-sp");
            boolean hba = all || containsIgnoreCase(a, "-hba") || !sp;
            if (hba) {
                hbaInformation();
            }
            if (sp) {
                spPortInformation();
            }
        }

        void hbaInformation() {
            line("Information about each HBA:");
            for (Section h : d.all("hba")) {
                line("");
                line("HBA UID:                 " + h.arg(0));
                line("Server Name:             " + h.get("server"));
                line("Server IP Address:       " + h.get("server_ip"));
                line("HBA Model Description:   " + h.get("model"));
                line("HBA Vendor Description:  " + h.get("vendor"));
                line("HBA Device Driver Name:  " + h.get("driver"));
                line("Information about each port of this HBA:");
                for (String p : h.get("ports").split("\\s+")) {
                    if (p.length() < 2) {
                        continue;
                    }
                    Section port = d.find("port", p.substring(0, 1), p.substring(1));
                    boolean loggedIn = port != null && port.get("link").equalsIgnoreCase("Up");
                    line("");
                    line("    SP Name:               SP " + p.substring(0, 1).toUpperCase());
                    line("    SP Port ID:            " + p.substring(1));
                    line("    HBA Devicename:        ");
                    line("    Trusted:               NO");
                    line("    Logged In:             " + (loggedIn ? "YES" : "NO"));
                    if (loggedIn) {
                        line("    Source ID:             " + port.get("source_id"));
                    }
                    line("    Defined:               YES");
                    line("    Initiator Type:           3");
                    line("    StorageGroup Name:     " + h.get("storage_group", "None"));
                }
            }
            line("");
        }

        void spPortInformation() {
            line("Information about each SPPORT:");
            for (Section p : d.all("port")) {
                line("");
                line("SP Name:             SP " + p.arg(0).toUpperCase());
                line("SP Port ID:          " + p.arg(1));
                line("SP UID:              " + p.get("uid"));
                line("Link Status:         " + p.get("link"));
                line("Port Status:         " + p.get("status"));
                line("Switch Present:      " + p.get("switch", "NO"));
                if (!p.get("switch", "NO").equalsIgnoreCase("NO")) {
                    line("Switch UID:          " + p.get("switch_uid"));
                    line("SP Source ID:        " + p.get("source_id"));
                }
                line("ALPA Value:          " + p.get("alpa", "0"));
                line("Speed Value :        " + p.get("speed", "4") + "Gbps");
            }
            line("");
        }

        // ------------------------------------------------------------------ LUNs

        static final String[] LUN_OPTIONS = {"-name", "-uid", "-owner", "-default", "-rg", "-state", "-element",
            "-offset", "-type", "-capacity", "-addroffset", "-prb", "-rebuild", "-private", "-parityelements"};

        void getlun(List<String> a) throws Refused {
            List<Section> luns = d.luns();
            List<String> options = new ArrayList<String>();
            for (String o : a) {
                if (o.startsWith("-")) {
                    if (!containsIgnoreCase(Arrays.asList(LUN_OPTIONS), o)) {
                        throw new Refused(BAD_SWITCH, "Invalid switch for getlun: " + o);
                    }
                    options.add(o.toLowerCase(Locale.ROOT));
                } else {
                    Section l = d.lun(number(o, "LUN number"));
                    if (l == null) {
                        throw new Refused(REFUSED, "Could not retrieve the specified (LUN " + o.trim() + "). The (LUN) may not exist.");
                    }
                    luns = Arrays.asList(l);
                }
            }
            for (Section l : luns) {
                lunRecord(l, options);
            }
        }

        String raidTypeName(String t) {
            switch (t.toLowerCase(Locale.ROOT)) {
                case "r5": return "RAID5";
                case "r3": return "RAID3";
                case "r6": return "RAID6";
                case "r1": return "RAID1";
                case "r1_0": return "RAID1/0";
                case "r0": return "RAID0";
                case "id": case "disk": return "Disk";
                case "hs": case "hot_spare": return "Hot_Spare";
                default: return t;
            }
        }

        void lunRecord(Section l, List<String> o) {
            boolean all = o.isEmpty();
            long blocks = d.lunBlocks(l);
            line("LOGICAL UNIT NUMBER " + l.arg(0));
            if (all || o.contains("-name")) {
                line(pad("Name", 28) + l.get("name", "LUN " + l.arg(0)));
            }
            if (all || o.contains("-uid")) {
                line(pad("UID:", 28) + l.get("uid"));
            }
            if (all || o.contains("-owner")) {
                line(pad("Current owner:", 28) + "SP " + l.get("owner", "A").toUpperCase());
            }
            if (all || o.contains("-default")) {
                line(pad("Default Owner:", 28) + "SP " + l.get("default_owner", "A").toUpperCase());
            }
            if (all || o.contains("-type")) {
                line(pad("RAID Type:", 28) + raidTypeName(l.get("raid_type")));
            }
            if (all || o.contains("-rg")) {
                line(pad("RAIDGroup ID:", 28) + l.get("raidgroup"));
            }
            if (all || o.contains("-state")) {
                line(pad("State:", 28) + l.get("state", "Bound"));
            }
            if (all || o.contains("-element")) {
                line(pad("Element Size:", 28) + l.get("element_size", "128"));
            }
            if (all || o.contains("-offset")) {
                line(pad("Offset:", 28) + l.get("offset", "0"));
            }
            if (all) {
                line(pad("Auto-trespass:", 28) + "DISABLED");
                line(pad("Auto-assign:", 28) + "DISABLED");
                line(pad("Write cache:", 28) + l.get("write_cache", "ENABLED"));
                line(pad("Read cache:", 28) + l.get("read_cache", "ENABLED"));
                line(pad("Idle Threshold:", 28) + "0");
                line(pad("Idle Delay Time:", 28) + "20");
                line(pad("Write Aside Size:", 28) + "1023");
                line(pad("Rebuild Priority:", 28) + "ASAP");
                line(pad("Verify Priority:", 28) + "ASAP");
                line(pad("Prct Reads Forced Flushed:", 28) + "0");
                line(pad("Prct Writes Forced Flushed:", 28) + "0");
                line(pad("Total Hard Errors:", 28) + l.get("hard_errors", "0"));
                line(pad("Total Soft Errors:", 28) + l.get("soft_errors", "0"));
            }
            if (all || o.contains("-rebuild")) {
                line(pad("Prct Rebuilt:", 28) + "100");
            }
            if (all || o.contains("-prb")) {
                line(pad("Prct Bound:", 28) + "100");
            }
            if (all || o.contains("-capacity")) {
                line(pad("LUN Capacity(Megabytes):", 28) + blocks / ArrayData.BLOCKS_PER_MB);
                line(pad("LUN Capacity(Blocks):", 28) + blocks);
            }
            if (all || o.contains("-addroffset")) {
                line(pad("Address Offset:", 28) + l.get("address_offset", "0"));
            }
            if (all || o.contains("-private")) {
                line(pad("Is Private:", 28) + "NO");
            }
            if (o.contains("-parityelements")) {
                line(pad("Parity Elements:", 28) + l.get("parity_elements", "N/A"));
            }
            if (all) {
                line(pad("Snapshots List:", 28) + "Not Available");
                line(pad("MirrorView Name if any:", 28) + "Not Mirrored");
            }
            line("");
        }

        // ------------------------------------------------------------------ disks

        static final String[] DISK_OPTIONS = {"-numluns", "-lun", "-rg", "-tla", "-state", "-sw", "-sr", "-hw", "-hr",
            "-capacity", "-serial", "-type", "-vendor", "-product", "-rev"};

        static String diskHeader(String id) {
            String[] p = id.split("_");
            return "Bus " + p[0] + " Enclosure " + p[1] + "  Disk " + p[2];
        }

        void getdisk(List<String> a) throws Refused {
            List<Section> disks = d.disks();
            List<String> o = new ArrayList<String>();
            for (String w : a) {
                if (w.startsWith("-")) {
                    if (!containsIgnoreCase(Arrays.asList(DISK_OPTIONS), w)) {
                        throw new Refused(BAD_SWITCH, "Invalid switch for getdisk: " + w);
                    }
                    o.add(w.toLowerCase(Locale.ROOT));
                } else {
                    Section disk = d.disk(w);
                    if (disk == null) {
                        throw new Refused(REFUSED, "Invalid disk: " + w);
                    }
                    disks = Arrays.asList(disk);
                }
            }
            for (Section disk : disks) {
                diskRecord(disk, o);
            }
        }

        void diskRecord(Section disk, List<String> o) {
            boolean all = o.isEmpty();
            String id = disk.arg(0);
            Section rg = d.raidGroupOfDisk(id);
            List<Section> luns = d.lunsOfRaidGroup(rg);
            line(diskHeader(id));
            if (disk.get("state", "Enabled").equalsIgnoreCase("Empty")) {
                line("State:                   Empty");
                line("");
                return;
            }
            if (all || o.contains("-vendor")) {
                line("Vendor Id:               " + disk.get("vendor"));
            }
            if (all || o.contains("-product")) {
                line("Product Id:              " + disk.get("product"));
            }
            if (all || o.contains("-rev")) {
                line("Product Revision:        " + disk.get("revision"));
            }
            StringBuilder lunList = new StringBuilder();
            StringBuilder types = new StringBuilder();
            StringBuilder bound = new StringBuilder();
            for (Section l : luns) {
                lunList.append(lunList.length() > 0 ? " " : "").append(l.arg(0));
                types.append(types.length() > 0 ? " " : "").append(l.arg(0)).append(": ").append(raidTypeName(l.get("raid_type")));
                bound.append(bound.length() > 0 ? " " : "").append(l.arg(0)).append(": 100");
            }
            if (all || o.contains("-lun")) {
                line("Lun:                     " + (luns.isEmpty() ? "Unbound" : lunList));
            }
            if (all) {
                line("Type:                    " + (luns.isEmpty() ? "N/A" : types));
            }
            if (all || o.contains("-state")) {
                line("State:                   " + (luns.isEmpty() ? unboundState(disk) : disk.get("state", "Enabled")));
            }
            if (all) {
                line("Hot Spare:               " + ("hs".equals(rg == null ? "" : d.rgType(rg)) ? "YES" : "NO"));
                line("Prct Rebuilt:            " + (luns.isEmpty() ? "N/A" : bound));
                line("Prct Bound:              " + (luns.isEmpty() ? "N/A" : bound));
            }
            if (all || o.contains("-serial")) {
                line("Serial Number:           " + disk.get("serial"));
            }
            if (all) {
                line("Sectors:                 " + d.diskBlocks(disk) + " (0x" + Long.toHexString(d.diskBlocks(disk)) + ")");
            }
            if (all || o.contains("-capacity")) {
                line("Capacity:                " + disk.get("capacity"));
            }
            if (all) {
                line("Private:                 " + (luns.isEmpty() ? "N/A" : "0"));
                line("Bind Signature:          " + (rg == null ? "N/A" : "0x" + Integer.toHexString(0x4a10 + Integer.parseInt(rg.arg(0)))));
            }
            if (all || o.contains("-hr")) {
                line("Hard Read Errors:        " + disk.get("hard_read_errors", "0"));
            }
            if (all || o.contains("-hw")) {
                line("Hard Write Errors:       " + disk.get("hard_write_errors", "0"));
            }
            if (all || o.contains("-sr")) {
                line("Soft Read Errors:        " + disk.get("soft_read_errors", "0"));
            }
            if (all || o.contains("-sw")) {
                line("Soft Write Errors:       " + disk.get("soft_write_errors", "0"));
            }
            if (all) {
                line("Read Retries:            N/A");
                line("Write Retries:           N/A");
                line("Remapped Sectors:        N/A");
                line("Number of Reads:         0");
                line("Number of Writes:        0");
                line("Clariion Part Number:    " + disk.get("part_number"));
            }
            if (all || o.contains("-numluns")) {
                line("Number of Luns:          " + luns.size());
            }
            if (all || o.contains("-rg")) {
                line("Raid Group ID:           " + (rg == null ? "This disk does not belong to a RAIDGroup" : rg.arg(0)));
            }
            if (all || o.contains("-type")) {
                line("Drive Type:              " + disk.get("drive_type", "Fibre Channel"));
            }
            if (all) {
                line("Hot Spare Replacing:     Inactive");
            }
            if (all || o.contains("-tla")) {
                line("Clariion TLA Part Number: " + disk.get("tla_part_number"));
            }
            line("");
        }

        String unboundState(Section disk) {
            String s = disk.get("state", "Enabled");
            return s.equalsIgnoreCase("Enabled") ? "Unbound" : s;
        }

        // ------------------------------------------------------------------ RAID groups

        void getrg(List<String> a) throws Refused {
            List<Section> groups = d.raidGroups();
            for (String w : a) {
                if (!w.startsWith("-")) {
                    Section rg = d.raidGroup(number(w, "RAID group ID"));
                    if (rg == null) {
                        throw new Refused(REFUSED, "Invalid RAID group ID: " + w.trim() + ". The RAID group does not exist.");
                    }
                    groups = Arrays.asList(rg);
                }
            }
            for (Section rg : groups) {
                rgRecord(rg);
            }
        }

        void rgRecord(Section rg) {
            final int w = 43;
            List<Section> luns = d.lunsOfRaidGroup(rg);
            String type = d.rgType(rg);
            line(pad("RaidGroup ID:", w) + rg.arg(0));
            line(pad("RaidGroup Type:", w) + (type.equals("Unbound") ? type : ("id".equals(type) ? "disk" : "hs".equals(type) ? "hot_spare" : type)));
            line(pad("RaidGroup State:", w) + "Explicit_Remove");
            line(pad("", w) + "Valid_luns");
            List<String> disks = d.disksOf(rg);
            for (int i = 0; i < disks.size(); i++) {
                line(pad(i == 0 ? "List of disks:" : "", w) + diskHeader(disks.get(i)));
            }
            StringBuilder l = new StringBuilder();
            for (Section lun : luns) {
                l.append(lun.arg(0)).append(' ');
            }
            line(pad("List of luns:", w) + (luns.isEmpty() ? "Not Available " : l.toString()));
            long logical = d.rgLogicalBlocks(rg);
            long free = Math.max(0, logical - d.rgUsedBlocks(rg));
            line(pad("Max Number of disks:", w) + "16");
            line(pad("Max Number of luns:", w) + "256");
            line(pad("Raw Capacity (Blocks):", w) + d.rgRawBlocks(rg));
            line(pad("Logical Capacity (Blocks):", w) + logical);
            line(pad("Free Capacity (Blocks,non-contiguous):", w) + free);
            line(pad("Free contiguous group of unbound segments:", w) + Math.max(0, logical - d.rgNextOffset(rg)));
            line(pad("Defrag/Expand priority:", w) + "Medium");
            line(pad("Percent defragmented:", w) + "100");
            line(pad("Percent expanded:", w) + "100");
            line(pad("Disk expanding onto:", w) + "N/A");
            line(pad("Lun Expansion enabled:", w) + "NO");
            line(pad("Legal RAID types:", w) + legalTypes(disks.size()));
            line("");
        }

        static String legalTypes(int n) {
            if (n == 1) {
                return "id, hs";
            }
            if (n == 2) {
                return "r0, r1";
            }
            return n % 2 == 0 ? "r0, r1_0, r3, r5" : "r0, r3, r5";
        }

        void createrg(List<String> a) throws Refused {
            privileged();
            List<String> disks = new ArrayList<String>();
            String id = null;
            for (int i = 0; i < a.size(); i++) {
                String w = a.get(i);
                if (w.startsWith("-")) {
                    i++; // -rm, -pri, -raidtype: value not used here
                } else if (w.matches("\\d+[_:]\\d+[_:]\\d+")) {
                    disks.add(ArrayData.normalDisk(w));
                } else if (id == null && disks.isEmpty()) {
                    id = Integer.toString(number(w, "RAID group ID"));
                } else {
                    throw new Refused(BAD_ARGUMENTS, "Invalid disk: " + w);
                }
            }
            if (disks.isEmpty()) {
                throw new Refused(BAD_ARGUMENTS, "createrg: no disks given");
            }
            if (id == null) {
                int n = 0;
                while (d.raidGroup(n) != null) {
                    n++;
                }
                id = Integer.toString(n);
            }
            if (d.raidGroup(Integer.parseInt(id)) != null) {
                throw new Refused(REFUSED, "RAID group " + id + " already exists.");
            }
            for (String disk : disks) {
                if (d.disk(disk) == null) {
                    throw new Refused(REFUSED, "Invalid disk: " + disk);
                }
                if (d.raidGroupOfDisk(disk) != null) {
                    throw new Refused(REFUSED, "Disk " + disk + " is already in RAID group " + d.raidGroupOfDisk(disk).arg(0) + ".");
                }
                if (d.disk(disk).getLong("zero_start", -1) >= 0) {
                    throw new Refused(REFUSED, "Disk " + disk + " is being zeroed.");
                }
            }
            Section rg = d.add(new Section("raidgroup", id));
            rg.set("disks", String.join(" ", disks));
        }

        void removerg(List<String> a) throws Refused {
            privileged();
            if (a.isEmpty()) {
                throw new Refused(BAD_ARGUMENTS, "removerg: no RAID group ID given");
            }
            Section rg = d.raidGroup(number(a.get(0), "RAID group ID"));
            if (rg == null) {
                throw new Refused(REFUSED, "Invalid RAID group ID: " + a.get(0) + ". The RAID group does not exist.");
            }
            if (!d.lunsOfRaidGroup(rg).isEmpty()) {
                throw new Refused(REFUSED, "RAID group " + rg.arg(0) + " has bound LUNs; unbind them first.");
            }
            d.remove(rg);
        }

        // ------------------------------------------------------------------ bind and unbind

        void bind(List<String> a) throws Refused {
            privileged();
            if (a.size() < 2) {
                throw new Refused(BAD_ARGUMENTS, "Usage: bind raid-type lun-number -rg rgID [-cap capacity -sq mb|gb|tb|bc]");
            }
            String type = a.get(0).toLowerCase(Locale.ROOT);
            if (!Arrays.asList("r0", "r1", "r1_0", "r3", "r5", "r6", "id", "hs").contains(type)) {
                throw new Refused(BAD_ARGUMENTS, "Invalid RAID type: " + a.get(0));
            }
            int lunNumber = number(a.get(1), "LUN number");
            String rgId = null;
            String unit = "mb";
            long cap = -1;
            String owner = null;
            String element = "128";
            for (int i = 2; i < a.size(); i++) {
                String o = a.get(i).toLowerCase(Locale.ROOT);
                String v = i + 1 < a.size() ? a.get(i + 1) : null;
                switch (o) {
                    case "-rg": rgId = v; i++; break;
                    case "-sq": unit = v == null ? "" : v.toLowerCase(Locale.ROOT); i++; break;
                    case "-cap":
                        try {
                            cap = Long.parseLong(v == null ? "" : v.trim());
                        } catch (NumberFormatException e) {
                            throw new Refused(BAD_ARGUMENTS, "Invalid capacity: " + v);
                        }
                        i++;
                        break;
                    case "-sp": owner = v == null ? null : v.toUpperCase(); i++; break;
                    case "-elsz": element = v; i++; break;
                    case "-r": case "-v": case "-c": case "-aa": case "-offset": case "-i": case "-n": i++; break;
                    case "-o": break;
                    default: throw new Refused(BAD_SWITCH, "Invalid switch for bind: " + a.get(i));
                }
            }
            if (rgId == null) {
                throw new Refused(BAD_ARGUMENTS, "bind: -rg is required");
            }
            Section rg = d.raidGroup(number(rgId, "RAID group ID"));
            if (rg == null) {
                throw new Refused(REFUSED, "Invalid RAID group ID: " + rgId + ". The RAID group does not exist.");
            }
            if (d.lun(lunNumber) != null) {
                throw new Refused(REFUSED, "LUN " + lunNumber + " already exists.");
            }
            String rgType = d.rgType(rg);
            if (!rgType.equals("Unbound") && !rgType.equalsIgnoreCase(type)) {
                throw new Refused(REFUSED, "The RAID type " + type + " does not match RAID group " + rg.arg(0) + " (" + rgType + ").");
            }
            int disks = d.disksOf(rg).size();
            if (!Arrays.asList(legalTypes(disks).split(", ")).contains(type)) {
                throw new Refused(REFUSED, "The RAID type " + type + " is not valid for a RAID group of " + disks + " disks.");
            }
            long free = d.rgLogicalBlocksFor(rg, type) - d.rgUsedBlocks(rg);
            long blocks;
            if (cap < 0) {
                blocks = free;
            } else {
                switch (unit) {
                    case "mb": blocks = cap * ArrayData.BLOCKS_PER_MB; break;
                    case "gb": blocks = cap * 1024 * ArrayData.BLOCKS_PER_MB; break;
                    case "tb": blocks = cap * 1024 * 1024 * ArrayData.BLOCKS_PER_MB; break;
                    case "bc": blocks = cap; break;
                    default: throw new Refused(BAD_ARGUMENTS, "Invalid size qualifier: " + unit);
                }
            }
            if (blocks <= 0 || blocks > free) {
                throw new Refused(REFUSED, "Not enough free space in RAID group " + rg.arg(0) + " for " + blocks + " blocks (" + free + " free).");
            }
            long offset = d.rgNextOffset(rg);
            Section l = d.add(new Section("lun", Integer.toString(lunNumber)));
            l.set("name", "LUN " + lunNumber);
            l.set("raidgroup", rg.arg(0));
            l.set("raid_type", type);
            l.set("blocks", blocks);
            l.set("address_offset", offset);
            l.set("element_size", element);
            String o = owner != null ? owner : (lunNumber % 2 == 0 ? "A" : "B");
            l.set("owner", o);
            l.set("default_owner", o);
            l.set("uid", String.format("60:06:01:60:F3:21:1A:00:%02X:%02X:6E:8A:5C:0F:DC:11", (0xC2 + lunNumber) & 0xff, (lunNumber >> 8) & 0xff));
            l.set("state", "Bound");
            l.set("sniff_state", "ON");
            l.set("sniff_rate", "30");
            l.set("read_cache", "ENABLED");
            l.set("write_cache", "ENABLED");
            // binding zeroes each disk of the group over its share of the LUN, on from its zero mark
            int dataDisks = ArrayData.dataDisks(type, disks);
            long share = (blocks + dataDisks - 1) / dataDisks;
            for (String id : d.disksOf(rg)) {
                Section disk = d.disk(id);
                disk.set("zero_mark", Math.min(d.diskBlocks(disk), disk.getLong("zero_mark", 0) + share));
            }
        }

        void unbind(List<String> a) throws Refused {
            privileged();
            if (a.isEmpty()) {
                throw new Refused(BAD_ARGUMENTS, "unbind: no LUN number given");
            }
            Section l = d.lun(number(a.get(0), "LUN number"));
            if (l == null) {
                throw new Refused(REFUSED, "LUN " + a.get(0) + " does not exist.");
            }
            d.remove(l);
        }

        // ------------------------------------------------------------------ metaLUNs

        /** metalun -info: the metaLUNs of the data; each keeps the number, name and UID of its base LUN. */
        void metalun(List<String> a) throws Refused {
            if (!containsIgnoreCase(a, "-info")) {
                throw new Refused(BAD_SWITCH, "metalun: only -info is supported");
            }
            List<Section> metas = d.all("metalun");
            List<String> in = new ArrayList<String>();
            for (Section m : metas) {
                in.addAll(Arrays.asList(m.get("luns").split("\\s+")));
            }
            StringBuilder free = new StringBuilder();
            for (Section l : d.luns()) {
                if (!in.contains(l.arg(0))) {
                    free.append(free.length() > 0 ? " " : "").append(l.arg(0));
                }
            }
            line("Can a LUN or a metaLUN be expanded on this system:  YES");
            line("Number of metaLUNs in the system:  " + metas.size());
            line("Maximum Number of metaLUNs per system:  1024");
            line("Luns that are participated in metaLUNs:  " + String.join(" ", in));
            line("Luns that are available for expansion:  " + free);
            line("Maximum Number of Components per metaLUN:  16");
            line("Maximum Number of LUNs per Component:  32");
            for (Section m : metas) {
                List<Section> luns = new ArrayList<Section>();
                long blocks = 0;
                for (String n : m.get("luns").split("\\s+")) {
                    Section l = d.lun(number(n, "LUN number"));
                    luns.add(l);
                    blocks += d.lunBlocks(l);
                }
                Section base = luns.get(0);
                Section rg = d.raidGroup(Integer.parseInt(base.get("raidgroup")));
                String capacity = blocks + "/" + blocks / ArrayData.BLOCKS_PER_MB;
                line("");
                line("MetaLUN Number:  " + m.arg(0));
                line("MetaLUN Name:  " + base.get("name"));
                line("MetaLUN WWN:  " + base.get("uid"));
                line("Default Owner:  SP " + base.get("default_owner", "A").toUpperCase());
                line("Auto-assign:  DISABLED");
                line("Expansion Rate:  MEDIUM");
                line("Bind Offset:  0");
                line("Can metaLUN Be Expanded:  YES");
                line("Current State:  Ready");
                line("Current Owner:  SP " + base.get("owner", "A").toUpperCase());
                line("Percent Expanded:  100");
                line("Total User Capacity (Blocks/Megabytes):  " + capacity);
                line("Actual User Capacity (Blocks/Megabytes):  " + capacity);
                line("Auto-trespass:  DISABLED");
                line("Is Redundant:  Yes");
                line("Drive Type:  " + d.disk(d.disksOf(rg).get(0)).get("drive_type", "Fibre Channel"));
                line("Element Size Multiplier:  " + m.get("element_size_multiplier", "4"));
                line("Components:");
                for (Section l : luns) {
                    line("Number of LUNs:  1");
                    line("LUNs:");
                    line("LUN Number:  " + l.arg(0));
                    line("LUN Name:  " + l.get("name"));
                    line("LUN WWN:  " + l.get("uid"));
                    line("RAID Type:  " + raidTypeName(l.get("raid_type")));
                }
            }
        }

        // ------------------------------------------------------------------ enclosures

        void getcrus() {
            Section spe = d.find("enclosure", "SPE");
            if (spe != null) {
                String st = spe.get("state", "Present");
                line("SPE Enclosure SPE");
                line("SP A State:                     " + spState("A"));
                line("SP B State:                     " + spState("B"));
                line("Enclosure SPE Fan A State:      " + st);
                line("Enclosure SPE Fan B State:      " + st);
                line("Enclosure SPE Fan C State:      " + st);
                line("Enclosure SPE Power A State:    " + st);
                line("Enclosure SPE Power B State:    " + st);
                line("Enclosure SPE SPS A State:      " + st);
                line("Enclosure SPE SPS B State:      " + st);
                line("Enclosure SPE SPS A Cabling State: Valid");
                line("Enclosure SPE SPS B Cabling State: Valid");
                line("");
            }
            for (Section e : d.all("enclosure")) {
                if (e.arg(0).equalsIgnoreCase("SPE")) {
                    continue;
                }
                String[] be = e.arg(0).split("_");
                String prefix = "Bus " + be[0] + " Enclosure " + be[1];
                String st = e.get("state", "Present");
                line(e.get("type", "DAE") + " " + prefix);
                line(prefix + " Fan A State:      " + st);
                line(prefix + " Fan B State:      " + st);
                line(prefix + " Power A State:    " + st);
                line(prefix + " Power B State:    " + st);
                line(prefix + " LCC A State:      " + st);
                line(prefix + " LCC B State:      " + st);
                line(prefix + " LCC A Revision:   " + e.get("lcc_a_revision"));
                line(prefix + " LCC B Revision:   " + e.get("lcc_b_revision"));
                line(prefix + " LCC A Serial #:   " + e.get("lcc_a_serial"));
                line(prefix + " LCC B Serial #:   " + e.get("lcc_b_serial"));
                line("");
            }
        }

        String spState(String id) {
            Section sp = d.sp(id);
            return sp == null ? "Empty" : sp.get("state", "Present");
        }

        // ------------------------------------------------------------------ cache

        static String enabled(long on) {
            return on != 0 ? "Enabled" : "Disabled";
        }

        void getcache() {
            Section ar = d.array();
            Section a = d.sp("A");
            Section b = d.sp("B");
            long wc = d.find("cache").getLong("write_cache", 0);
            line(pad("SP Read Cache State", 36) + enabled(sp().getLong("read_cache", 0)));
            line(pad("SP Write Cache State", 36) + enabled(wc));
            line(pad("Cache Page size:", 36) + ar.get("cache_page_size", "8"));
            line(pad("Write Cache Mirrored:", 36) + ar.get("write_cache_mirrored", "YES"));
            line(pad("Low Watermark:", 36) + ar.get("low_watermark", "60"));
            line(pad("High Watermark:", 36) + ar.get("high_watermark", "80"));
            long pagesA = a.getLong("write_cache_size", 0) * 1024 / Math.max(1, ar.getLong("cache_page_size", 8));
            long pagesB = b.getLong("write_cache_size", 0) * 1024 / Math.max(1, ar.getLong("cache_page_size", 8));
            line(pad("SPA Cache pages:", 36) + pagesA);
            line(pad("SPB Cache pages:", 36) + pagesB);
            line(pad("Unassigned Cache Pages:", 36) + "0");
            line(pad("Read Hit Ratio:", 36) + "N/A");
            line(pad("Write Hit Ratio:", 36) + "N/A");
            line(pad("Prct Dirty Cache Pages =", 36) + "0");
            line(pad("Prct Cache Pages Owned =", 36) + "50");
            line(pad("SPA Read Cache State", 36) + enabled(a.getLong("read_cache", 0)));
            line(pad("SPB Read Cache State", 36) + enabled(b.getLong("read_cache", 0)));
            line(pad("SPA Write Cache State", 36) + enabled(wc));
            line(pad("SPB Write Cache State", 36) + enabled(wc));
            line(pad("SPS Test Day:", 36) + ar.get("sps_test_day", "Sunday"));
            line(pad("SPS Test Time:", 36) + ar.get("sps_test_time", "01:00"));
            line(pad("SPA Physical Memory Size =", 36) + a.get("memory"));
            line(pad("SPB Physical Memory Size =", 36) + b.get("memory"));
            line(pad("SPA Free Memory Size =", 36) + freeMemory(a));
            line(pad("SPB Free Memory Size =", 36) + freeMemory(b));
            line(pad("SPA Read Cache Size =", 36) + a.get("read_cache_size", "0"));
            line(pad("SPB Read Cache Size =", 36) + b.get("read_cache_size", "0"));
            line(pad("SPA Write Cache Size =", 36) + a.get("write_cache_size", "0"));
            line(pad("SPB Write Cache Size =", 36) + b.get("write_cache_size", "0"));
            line(pad("SPA Optimized Raid 3 Memory Size =", 36) + "0");
            line(pad("SPB Optimized Raid 3 Memory Size =", 36) + "0");
        }

        long freeMemory(Section sp) {
            return Math.max(0, sp.getLong("free_memory", 0) - sp.getLong("read_cache_size", 0) - sp.getLong("write_cache_size", 0));
        }

        void cache(List<String> a) throws Refused {
            if (!containsIgnoreCase(a, "-info")) {
                throw new Refused(BAD_SWITCH, "cache: only -sp -info is supported");
            }
            for (Section sp : d.all("sp")) {
                String id = sp.arg(0);
                line("SP " + id + " Read Cache State:       " + enabled(sp.getLong("read_cache", 0)));
                line("SP " + id + " Write Cache State:      " + enabled(d.find("cache").getLong("write_cache", 0)));
                line("SP " + id + " Read Cache Size:        " + sp.get("read_cache_size", "0"));
                line("SP " + id + " Write Cache Size:       " + sp.get("write_cache_size", "0"));
            }
        }

        void setcache(List<String> a) throws Refused {
            privileged();
            if (a.isEmpty() || a.size() % 2 != 0) {
                throw new Refused(BAD_ARGUMENTS, "setcache: every switch needs a value");
            }
            Section c = d.find("cache");
            Section spA = d.sp("A");
            Section spB = d.sp("B");
            // first check every switch, then change: a refused command changes nothing
            long wc = c.getLong("write_cache", 0);
            long rca = spA.getLong("read_cache", 0);
            long rcb = spB.getLong("read_cache", 0);
            for (int i = 0; i < a.size(); i += 2) {
                String o = a.get(i).toLowerCase(Locale.ROOT);
                long v;
                try {
                    v = Long.parseLong(a.get(i + 1).trim());
                } catch (NumberFormatException e) {
                    throw new Refused(BAD_ARGUMENTS, "Invalid value for " + a.get(i) + ": " + a.get(i + 1));
                }
                switch (o) {
                    case "-wc": wc = v; break;
                    case "-rca": rca = v; break;
                    case "-rcb": rcb = v; break;
                    case "-wsza": case "-wszb": case "-rsza": case "-rszb": case "-p": case "-l": case "-h":
                        break;
                    default:
                        throw new Refused(BAD_SWITCH, "Invalid switch for setcache: " + a.get(i));
                }
            }
            for (int i = 0; i < a.size(); i += 2) {
                String o = a.get(i).toLowerCase(Locale.ROOT);
                boolean busy = (o.startsWith("-wsz") && (wc != 0 || c.getLong("write_cache", 0) != 0))
                    || (o.equals("-rsza") && (rca != 0 || spA.getLong("read_cache", 0) != 0))
                    || (o.equals("-rszb") && (rcb != 0 || spB.getLong("read_cache", 0) != 0));
                if (busy) {
                    throw new Refused(REFUSED, "The cache must be disabled to change its size (" + a.get(i) + ").");
                }
            }
            for (int i = 0; i < a.size(); i += 2) {
                String o = a.get(i).toLowerCase(Locale.ROOT);
                String v = Long.toString(Long.parseLong(a.get(i + 1).trim()));
                switch (o) {
                    case "-wc": c.set("write_cache", v); break;
                    case "-rca": spA.set("read_cache", v); break;
                    case "-rcb": spB.set("read_cache", v); break;
                    case "-wsza": spA.set("write_cache_size", v); break;
                    case "-wszb": spB.set("write_cache_size", v); break;
                    case "-rsza": spA.set("read_cache_size", v); break;
                    case "-rszb": spB.set("read_cache_size", v); break;
                    case "-p": d.array().set("cache_page_size", v); break;
                    case "-l": d.array().set("low_watermark", v); break;
                    case "-h": d.array().set("high_watermark", v); break;
                    default: break;
                }
            }
            d.changed();
        }

        void setstats(List<String> a) throws Refused {
            if (!a.isEmpty()) {
                privileged();
                String o = a.get(0).toLowerCase(Locale.ROOT);
                if (!o.equals("-on") && !o.equals("-off")) {
                    throw new Refused(BAD_SWITCH, "Invalid switch for setstats: " + a.get(0));
                }
                sp().set("statistics", o.equals("-on") ? "ON" : "OFF");
                d.changed();
                return;
            }
            line("Statistics logging is " + (sp().get("statistics", "OFF").equalsIgnoreCase("ON") ? "ENABLED" : "DISABLED"));
        }

        // ------------------------------------------------------------------ sniffer and log

        void getsniffer(List<String> a) throws Refused {
            List<Section> luns = d.luns();
            if (!a.isEmpty() && !a.get(0).equalsIgnoreCase("-all")) {
                Section l = d.lun(number(a.get(0), "LUN number"));
                if (l == null) {
                    throw new Refused(REFUSED, "LUN " + a.get(0) + " does not exist.");
                }
                luns = Arrays.asList(l);
            }
            for (Section l : luns) {
                line("VERIFY RESULTS FOR UNIT " + l.arg(0));
                line("Sniffing state:                          " + (l.get("sniff_state", "ON").equalsIgnoreCase("ON") ? "ENABLED" : "DISABLED"));
                line("Sniffing rate(100 ms/IO):                " + l.get("sniff_rate", "30"));
                line("Background verify priority:              ASAP");
                line("Historical Total of all Non-Volatile Recovery Verifies(0 passes)");
                // The verify totals always print 0 in this stub, whatever the LUN has been
                // through; the array's CLI reports the sectors its background verify has checked
                // and corrected.
                line("Total Sectors Checked:                   0");
                line("Total Sectors Corrected:                 0");
                line("");
            }
        }

        void getlog(List<String> a) throws Refused {
            Section log = d.find("log", spId);
            List<String> lines = log == null ? new ArrayList<String>() : log.body;
            int from = 0;
            int to = lines.size();
            for (String w : a) {
                if (w.matches("-\\d+")) {
                    from = Math.max(0, to - Integer.parseInt(w.substring(1)));
                } else if (w.matches("\\+\\d+")) {
                    to = Math.min(to, Integer.parseInt(w.substring(1)));
                } else {
                    throw new Refused(BAD_SWITCH, "Invalid switch for getlog: " + w);
                }
            }
            for (int i = from; i < to; i++) {
                line(lines.get(i));
            }
        }

        void clearlog() throws Refused {
            privileged();
            Section log = d.find("log", spId);
            if (log == null) {
                log = d.add(new Section("log", spId));
            }
            log.body.clear();
            d.changed();
        }

        // ------------------------------------------------------------------ zeroing

        void zerodisk(List<String> a) throws Refused {
            List<String> disks = new ArrayList<String>();
            String verb = null;
            for (String w : a) {
                if (w.equalsIgnoreCase("-messner")) {
                    continue;
                }
                if (w.matches("\\d+[_:]\\d+[_:]\\d+")) {
                    disks.add(ArrayData.normalDisk(w));
                } else if (verb == null) {
                    verb = w.toLowerCase(Locale.ROOT);
                } else {
                    throw new Refused(BAD_ARGUMENTS, "zerodisk: unexpected argument " + w);
                }
            }
            if (verb == null || disks.isEmpty()) {
                throw new Refused(BAD_ARGUMENTS, "Usage: zerodisk -messner disk ... start|stop|status|getzeromark");
            }
            List<Section> sections = new ArrayList<Section>();
            for (String id : disks) {
                Section disk = d.disk(id);
                if (disk == null) {
                    throw new Refused(REFUSED, "Invalid disk: " + id);
                }
                sections.add(disk);
            }
            switch (verb) {
                case "status":
                    for (Section disk : sections) {
                        line(diskHeader(disk.arg(0)));
                        int p = d.zeroPercent(disk, now);
                        line("Percent Done:     " + (p < 0 ? "Disk zeroing not in progress" : Integer.toString(p)));
                        line("");
                    }
                    break;
                case "getzeromark":
                    for (Section disk : sections) {
                        line(diskHeader(disk.arg(0)));
                        line("Zero Mark:        " + disk.get("zero_mark", "0"));
                        line("");
                    }
                    break;
                case "start":
                    privileged();
                    for (Section disk : sections) {
                        Section rg = d.raidGroupOfDisk(disk.arg(0));
                        if (!d.lunsOfRaidGroup(rg).isEmpty()) {
                            throw new Refused(REFUSED, "Disk " + disk.arg(0) + " holds bound LUNs and cannot be zeroed.");
                        }
                    }
                    for (Section disk : sections) {
                        if (disk.getLong("zero_start", -1) < 0) {
                            disk.set("zero_start", now);
                            disk.set("zero_mark", 0);
                        }
                    }
                    d.changed();
                    break;
                case "stop":
                    privileged();
                    for (Section disk : sections) {
                        disk.set("zero_start", null);
                    }
                    d.changed();
                    break;
                default:
                    throw new Refused(BAD_ARGUMENTS, "zerodisk: unknown action " + verb);
            }
        }

        // ------------------------------------------------------------------ FBI monitor

        void run(List<String> a) throws Refused {
            if (!containsIgnoreCase(a, "-monitorfbi")) {
                throw new Refused(UNSUPPORTED, "run: only -messner -monitorfbi -start|-stop is supported");
            }
            privileged();
            boolean start = containsIgnoreCase(a, "-start");
            if (!start && !containsIgnoreCase(a, "-stop")) {
                throw new Refused(BAD_ARGUMENTS, "run -monitorfbi: -start or -stop is needed");
            }
            String release = d.array().get("revision").split("\\.").length > 1 ? d.array().get("revision").split("\\.")[1] : "0";
            Section f = d.file(spId, "dumps", "RlsStatusLog.txt");
            if (f == null) {
                f = d.add(new Section("file", spId, "dumps", "RlsStatusLog.txt"));
            }
            f.body.clear();
            f.body.add(start ? "0 60 0 " + release : "1 0 0 " + release);
            f.set("modified", new SimpleDateFormat(ArrayData.FILE_DATE).format(new Date(now)));
            d.changed();
        }

        // ------------------------------------------------------------------ files on the SP

        void managefiles(List<String> a) throws Exception {
            String op = null;
            String path = null;
            String file = null;
            boolean all = false;
            for (int i = 0; i < a.size(); i++) {
                String o = a.get(i).toLowerCase(Locale.ROOT);
                switch (o) {
                    case "-list": case "-retrieve": case "-delete":
                        if (op != null) {
                            throw new Refused(BAD_ARGUMENTS, "managefiles: only one of -list, -retrieve, -delete");
                        }
                        op = o;
                        break;
                    case "-path": path = value(a, ++i, o); break;
                    case "-file": file = value(a, ++i, o); break;
                    case "-all": all = true; break;
                    case "-o": case "-messner": break;
                    default: throw new Refused(BAD_SWITCH, "Invalid switch for managefiles: " + a.get(i));
                }
            }
            if (op == null) {
                throw new Refused(BAD_ARGUMENTS, "managefiles: -list, -retrieve or -delete is needed");
            }
            String dir = "dumps";
            if (file != null && file.matches("(?i)(dumps|archives|logs)[/\\\\].+")) {
                dir = file.substring(0, file.indexOf(file.contains("/") ? '/' : '\\')).toLowerCase(Locale.ROOT);
                file = file.substring(dir.length() + 1);
            }
            switch (op) {
                case "-list":
                    line("Index\tFilename");
                    int index = 0;
                    SimpleDateFormat f = new SimpleDateFormat("MM/dd/yy\tHH:mm:ss");
                    for (Section s : d.files(spId, dir)) {
                        if (file == null || s.arg(2).equalsIgnoreCase(file)) {
                            line(index + "\t" + d.size(s) + "\t" + f.format(d.modified(s)) + "\t" + s.arg(2));
                        }
                        index++;
                    }
                    break;
                case "-retrieve": {
                    if (file == null) {
                        throw new Refused(BAD_ARGUMENTS, "Directory or directory/file (-file directory|file) required.");
                    }
                    Section s = d.file(spId, dir, file);
                    if (s == null) {
                        throw new Refused(REFUSED, "File not found " + file);
                    }
                    File target = new File(path == null ? "." : path, s.arg(2));
                    if (target.getParentFile() != null) {
                        target.getParentFile().mkdirs();
                    }
                    Files.write(target.toPath(), d.content(s));
                    break;
                }
                case "-delete": {
                    privileged();
                    if (all) {
                        for (Section s : d.files(spId, dir)) {
                            d.removeFile(s);
                        }
                    } else {
                        if (file == null) {
                            throw new Refused(BAD_ARGUMENTS, "managefiles -delete: -file or -all is needed");
                        }
                        Section s = d.file(spId, dir, file);
                        if (s == null) {
                            throw new Refused(REFUSED, "File not found " + file);
                        }
                        d.removeFile(s);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        void spcollect(List<String> a) throws Exception {
            privileged();
            Section sp = sp();
            if (sp.getLong("spcollect_start", -1) >= 0) {
                line("SPCollect is already running on SP " + spId + ".");
                return;
            }
            SpCollect.start(d, sp, now);
        }

        // ------------------------------------------------------------------ host agents

        void lunmapinfo(List<String> a) throws Refused {
            boolean capacity = containsIgnoreCase(a, "-capacity") || containsIgnoreCase(a, "-wwn");
            for (String b : hostAgent.body) {
                String[] p = b.trim().split("\\s+");
                if (p.length < 2) {
                    continue;
                }
                Section l = d.lun(number(p[1], "LUN number"));
                if (l == null) {
                    continue;
                }
                if (capacity) {
                    line("Physical Device:            " + p[0]);
                    line("LOGICAL UNIT WWN:           " + l.get("uid"));
                    line("LUN Capacity(Megabytes):    " + d.lunBlocks(l) / ArrayData.BLOCKS_PER_MB);
                    line("LUN Capacity(Blocks):       " + d.lunBlocks(l));
                } else {
                    line("Unique ID:                  " + l.get("uid"));
                    line("Logical Drives:             " + p[0]);
                    line("Physical Device:            " + p[0]);
                }
                line("");
            }
        }
    }
}
