// The stand-in storage array (a device, not rebuilt): the SP collect that "spcollect -messner"
// starts. It makes each SP's collect zip from the array's own data, in the layout that
// capdata.CapGenerate and ZipProcess read. Written from this project's callers.
package array;

import array.ArrayData.Section;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * While an SP collect runs, the SP's dumps directory holds its run log
 * (SPx_yyyyMMdd_HHmmss_runlog.txt). When it has run for the array's spcollect_seconds the run log
 * goes and SPx_serial_signature_MM-dd-yyyy_HH-mm-ss_data.zip takes its place. The zip holds
 * SPx_..._sus.zip (SPx_navi_getall.txt: the SP's command outputs, each under a heading
 * "navicli command" between a star line and a dash line; SPx_navi_getlog.txt: the SP's event log;
 * SPx_cfg_info.txt: the LUN summary; SPx_metalun_info.txt: the metaLUNs), SPx_collect_name_rev.txt
 * and the run log.
 */
public class SpCollect {

    private static final String STARS = "**************************************************";
    private static final String DASHES = "--------------------------------------------------";

    static String runLogName(String sp, long start) {
        return "SP" + sp + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(start)) + "_runlog.txt";
    }

    static void start(ArrayData d, Section sp, long now) {
        String id = sp.arg(0).toUpperCase();
        sp.set("spcollect_start", now);
        Section log = d.add(new Section("file", id, "dumps", runLogName(id, now)));
        log.set("modified", new SimpleDateFormat(ArrayData.FILE_DATE).format(new Date(now)));
        log.body.add("[" + time(now) + "] SPCollect started on SP " + id);
        d.changed();
    }

    private static String time(long t) {
        return new SimpleDateFormat("HH:mm:ss").format(new Date(t));
    }

    /** The name of the data zip of a collect started at this time. */
    static String zipName(ArrayData d, Section sp, long start) {
        String sig = Long.toHexString(sp.getLong("signature", 0)).toLowerCase();
        return "SP" + sp.arg(0).toUpperCase() + "_" + d.array().get("serial") + "_" + sig + "_"
            + new SimpleDateFormat("MM-dd-yyyy_HH-mm-ss").format(new Date(start)) + "_data.zip";
    }

    static void finish(ArrayData d, Section sp, long start, long now) throws IOException {
        String id = sp.arg(0).toUpperCase();
        long end = Math.min(now, start + d.spCollectMillis());
        Section runLog = d.file(id, "dumps", runLogName(id, start));
        List<String> runLines = new ArrayList<String>();
        if (runLog != null) {
            runLines.addAll(runLog.body);
            d.removeFile(runLog);
        }
        runLines.add("[" + time(end) + "] SPCollect finished on SP " + id);
        byte[] zip = build(d, sp, start, runLines);
        d.putFile(id, "dumps", zipName(d, sp, start), zip, end);
    }

    static byte[] build(ArrayData d, Section sp, long start, List<String> runLines) throws IOException {
        String id = sp.arg(0).toUpperCase();
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(start));
        ArrayCli.Session s = new ArrayCli.Session(d, sp.get("address"), "spcollect", true);

        ByteArrayOutputStream sus = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(sus)) {
            entry(z, "SP" + id + "_navi_getall.txt", getall(s, d));
            entry(z, "SP" + id + "_navi_getlog.txt", run(s, "getlog"));
            entry(z, "SP" + id + "_cfg_info.txt", cfgInfo(d));
            entry(z, "SP" + id + "_metalun_info.txt", run(s, "metalun", "-info").replace("\n", "\r\n"));
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(data)) {
            z.putNextEntry(new ZipEntry("SP" + id + "_" + d.array().get("serial") + "_" + stamp + "_sus.zip"));
            z.write(sus.toByteArray());
            z.closeEntry();
            entry(z, "SP" + id + "_collect_name_rev.txt", "SP" + id + " collect\r\nVersion of collect script: " + d.array().get("spcollect_version", "1.0") + "\r\n");
            StringBuilder log = new StringBuilder();
            for (String l : runLines) {
                log.append(l).append("\r\n");
            }
            entry(z, "SP" + id + "_" + stamp + "_runlog.txt", log.toString());
        }
        return data.toByteArray();
    }

    /** Writes one entry STORED, its size and CRC in its own header, as an SP's zip tool does. */
    private static void entry(ZipOutputStream z, String name, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(bytes);
        ZipEntry e = new ZipEntry(name);
        e.setMethod(ZipEntry.STORED);
        e.setSize(bytes.length);
        e.setCompressedSize(bytes.length);
        e.setCrc(crc.getValue());
        z.putNextEntry(e);
        z.write(bytes);
        z.closeEntry();
    }

    /** Runs one read-only command of the SP and gives its output. */
    private static String run(ArrayCli.Session s, String... words) {
        s.out.setLength(0);
        try {
            s.dispatch(Arrays.asList(words));
        } catch (Exception e) {
            s.out.append(e.getMessage()).append('\n');
        }
        return s.out.toString();
    }

    private static String block(String heading, String body) {
        return STARS + "\n" + heading + "\n" + DASHES + "\n" + body + "\n";
    }

    /** The SP's command outputs in the order CapGenerate's headings expect them. */
    static String getall(ArrayCli.Session s, ArrayData d) {
        StringBuilder b = new StringBuilder();
        String[][] commands = {
            {"getagent"}, {"arrayname"}, {"getarrayuid"}, {"getsp"}, {"getsptime"}, {"networkadmin", "-get"},
            {"getcache"}, {"getconfig"}, {"getcontrol"}, {"setstats"}, {"getdisk"}, {"getlun"}, {"getrg"},
            {"getlun", "-type", "-rg", "-capacity", "-element", "-owner", "-default", "-offset", "-addroffset"},
            {"getlun", "-parityelements"}, {"getdisk", "-tla"},
            {"getcrus"}, {"port", "-list", "-sp"}, {"ndu", "-list"}, {"getsniffer", "-all"},
            {"getresume", "-messner"},
        };
        for (String[] c : commands) {
            b.append(block("navicli " + String.join(" ", c), run(s, c)));
        }
        // the HBAs are read from an "HBA Information" section
        StringBuilder hba = new StringBuilder();
        String ports = run(s, "port", "-list", "-hba");
        for (String line : ports.split("\n")) {
            if (line.startsWith("HBA UID:")) {
                hba.append("Information about each HBA:\n");
            }
            if (!line.startsWith("Information about each HBA:")) {
                hba.append(line).append('\n');
            }
        }
        b.append(block("HBA Information", hba.toString()));
        b.append(STARS).append('\n');
        return b.toString().replace("\n", "\r\n");
    }

    static String lustatType(String type) {
        switch (type.toLowerCase()) {
            case "r5": return "RAID-5";
            case "r3": return "RAID-3";
            case "r1": return "RAID-1";
            case "r1_0": return "RAID-10";
            case "r0": return "RAID-0";
            case "id": return "Ind-Disk";
            case "hs": return "HotSpare";
            default: return "Bad Type";
        }
    }

    /** The LUN summary of the configuration information file. */
    static String cfgInfo(ArrayData d) {
        StringBuilder b = new StringBuilder();
        b.append("Configuration Information File\n");
        b.append("Array ").append(d.array().get("serial")).append(", model ").append(d.array().get("model")).append('\n');
        b.append(STARS).append('\n');
        b.append("ktcons lustat\n");
        b.append(DASHES).append('\n');
        b.append("Logical Unit Summary:\n");
        b.append("  LU   RG  A  Dflt.  Type       Capacity  Cache  State  Drives\n");
        for (Section l : d.luns()) {
            double gb = d.lunBlocks(l) / (double) ArrayData.BLOCKS_PER_MB / 1024.0;
            Section rg = d.raidGroup(Integer.parseInt(l.get("raidgroup", "0")));
            StringBuilder drives = new StringBuilder();
            if (rg != null) {
                for (String disk : d.disksOf(rg)) {
                    drives.append(drives.length() > 0 ? " " : "").append(disk);
                }
            }
            b.append(String.format(Locale.ROOT, "%5s %4s     SP-%s %-8s %9.2f GB  RWL    %-6s %s\n", l.arg(0), l.get("raidgroup"),
                l.get("default_owner", "A").toUpperCase(), lustatType(l.get("raid_type")), gb, l.get("state", "Bound"), drives));
        }
        b.append(STARS).append('\n');
        return b.toString().replace("\n", "\r\n");
    }
}
