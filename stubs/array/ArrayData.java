// The stand-in storage array (a device, not rebuilt): the data of the one array, read from the
// plain data file array.dat, and the state that the commands change. Written from this project's
// callers.
package array;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The array as a list of sections. A section starts with a line "[type arg arg ...]" and holds
 * "key = value" lines and raw lines that start with "|". Lines starting with "#" are comments.
 * The pristine data file is copied into the state folder on first use; every command reads and
 * changes that copy, so the pristine file stays as it is.
 * <p>
 * Where the files are: the data file is the system property array.data, else the environment
 * variable ARRAY_DATA, else stubs/array/array.dat below the working folder or below the folder
 * above the jar or class folder this class was loaded from. The state folder is the system
 * property array.state, else the environment variable ARRAY_STATE, else the folder "state" beside
 * the data file. Deleting the state folder (or calling {@link #reset()}) brings the array back to
 * the data file.
 */
public class ArrayData {

    /** One "[type args]" block of the data file. */
    public static final class Section {
        public final String type;
        public final String[] args;
        public final Map<String, String> props = new LinkedHashMap<String, String>();
        public final List<String> body = new ArrayList<String>();

        public Section(String type, String... args) {
            this.type = type;
            this.args = args;
        }

        public String arg(int i) {
            return i < args.length ? args[i] : "";
        }

        public String get(String key) {
            return get(key, "");
        }

        public String get(String key, String def) {
            String v = props.get(key);
            return v == null ? def : v;
        }

        public long getLong(String key, long def) {
            try {
                return Long.parseLong(get(key, "").trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public void set(String key, Object value) {
            if (value == null) {
                props.remove(key);
            } else {
                props.put(key, String.valueOf(value));
            }
        }

        public boolean is(String type, String... args) {
            if (!this.type.equalsIgnoreCase(type) || this.args.length < args.length) {
                return false;
            }
            for (int i = 0; i < args.length; i++) {
                if (!this.args[i].equalsIgnoreCase(args[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    public static final String DATA_FILE = "array.dat";
    private static final ReentrantLock JVM_LOCK = new ReentrantLock();

    public final List<Section> sections = new ArrayList<Section>();
    private boolean changed = false;

    // ------------------------------------------------------------------ files and state

    public static File dataFile() {
        String s = setting("array.data", "ARRAY_DATA");
        if (s != null) {
            return new File(s);
        }
        File f = new File("stubs/array/" + DATA_FILE);
        if (f.isFile()) {
            return f.getAbsoluteFile();
        }
        try {
            File where = new File(ArrayData.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (File d = where.getParentFile(); d != null; d = d.getParentFile()) {
                f = new File(d, "stubs/array/" + DATA_FILE);
                if (f.isFile()) {
                    return f;
                }
            }
        } catch (Exception e) {
            // no code source: only the settings and the working folder are looked at
        }
        return new File("stubs/array/" + DATA_FILE).getAbsoluteFile();
    }

    public static File stateDir() {
        String s = setting("array.state", "ARRAY_STATE");
        return s != null ? new File(s) : new File(dataFile().getAbsoluteFile().getParentFile(), "state");
    }

    static File blobDir() {
        return new File(stateDir(), "files");
    }

    private static String setting(String property, String env) {
        String s = System.getProperty(property);
        if (s == null || s.length() == 0) {
            s = System.getenv(env);
        }
        return s == null || s.length() == 0 ? null : s;
    }

    /** Forgets every change: the next command starts again from the data file. */
    public static void reset() throws IOException {
        JVM_LOCK.lock();
        try {
            delete(stateDir());
        } finally {
            JVM_LOCK.unlock();
        }
    }

    private static void delete(File f) throws IOException {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        if (f.exists() && !f.delete()) {
            throw new IOException("cannot delete " + f);
        }
    }

    /** Work on the array's data under a lock that all processes and threads share. */
    public interface Work<T> {
        T run(ArrayData data) throws Exception;
    }

    /**
     * Loads the current state, lets the array's own clock move it on (SP collects that finish,
     * disks that zero), runs the work and saves what changed.
     */
    public static <T> T with(Work<T> work) throws Exception {
        File dir = stateDir();
        dir.mkdirs();
        JVM_LOCK.lock();
        try (RandomAccessFile raf = new RandomAccessFile(new File(dir, ".lock"), "rw");
             FileChannel channel = raf.getChannel();
             FileLock lock = channel.lock()) {
            File state = new File(dir, DATA_FILE);
            if (!state.isFile()) {
                File data = dataFile();
                if (!data.isFile()) {
                    throw new IOException("No array data file " + data);
                }
                Files.copy(data.toPath(), state.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            ArrayData d = read(state);
            d.advance(System.currentTimeMillis());
            T result = work.run(d);
            if (d.changed) {
                d.write(state);
            }
            return result;
        } finally {
            JVM_LOCK.unlock();
        }
    }

    static ArrayData read(File f) throws IOException {
        ArrayData d = new ArrayData();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8))) {
            Section current = null;
            String line;
            while ((line = in.readLine()) != null) {
                String t = line.trim();
                if (t.startsWith("|")) {
                    if (current != null) {
                        current.body.add(t.substring(1));
                    }
                } else if (t.startsWith("[") && t.endsWith("]")) {
                    String[] words = t.substring(1, t.length() - 1).trim().split("\\s+");
                    String[] args = new String[words.length - 1];
                    System.arraycopy(words, 1, args, 0, args.length);
                    current = new Section(words[0], args);
                    d.sections.add(current);
                } else if (t.length() > 0 && !t.startsWith("#") && current != null) {
                    int eq = t.indexOf('=');
                    if (eq > 0) {
                        current.props.put(t.substring(0, eq).trim(), t.substring(eq + 1).trim());
                    }
                }
            }
        }
        return d;
    }

    void write(File f) throws IOException {
        File tmp = new File(f.getPath() + ".new");
        try (Writer out = new OutputStreamWriter(Files.newOutputStream(tmp.toPath()), StandardCharsets.UTF_8)) {
            out.write("# State of the stand-in storage array, written by its commands.\n");
            for (Section s : sections) {
                out.write("\n[" + s.type);
                for (String a : s.args) {
                    out.write(" " + a);
                }
                out.write("]\n");
                for (Map.Entry<String, String> e : s.props.entrySet()) {
                    out.write(e.getKey() + " = " + e.getValue() + "\n");
                }
                for (String b : s.body) {
                    out.write("|" + b + "\n");
                }
            }
        }
        Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    public void changed() {
        changed = true;
    }

    // ------------------------------------------------------------------ lookups

    public Section find(String type, String... args) {
        for (Section s : sections) {
            if (s.is(type, args)) {
                return s;
            }
        }
        return null;
    }

    public List<Section> all(String type, String... args) {
        List<Section> r = new ArrayList<Section>();
        for (Section s : sections) {
            if (s.is(type, args)) {
                r.add(s);
            }
        }
        return r;
    }

    public Section add(Section s) {
        sections.add(s);
        changed = true;
        return s;
    }

    public void remove(Section s) {
        sections.remove(s);
        changed = true;
    }

    public Section array() {
        Section s = find("array");
        return s != null ? s : new Section("array");
    }

    /** "A" or "B" for an address of one of the array's SPs, else null. */
    public String spOf(String address) {
        if (address == null) {
            return null;
        }
        for (Section sp : all("sp")) {
            if (sameAddress(address, sp.get("address")) || address.equalsIgnoreCase(sp.get("network_name"))) {
                return sp.arg(0).toUpperCase();
            }
        }
        return null;
    }

    public Section hostAt(String address) {
        for (Section h : all("host")) {
            if (sameAddress(address, h.arg(0)) || address.equalsIgnoreCase(h.get("name"))) {
                return h;
            }
        }
        return null;
    }

    static boolean sameAddress(String a, String b) {
        if (a == null || b == null || a.length() == 0 || b.length() == 0) {
            return false;
        }
        a = a.trim();
        b = b.trim();
        if (a.startsWith("[") && a.endsWith("]")) {
            a = a.substring(1, a.length() - 1);
        }
        return a.equalsIgnoreCase(b);
    }

    public Section sp(String id) {
        return find("sp", id);
    }

    /** The disk sections, in the order of the data file. */
    public List<Section> disks() {
        return all("disk");
    }

    public Section disk(String id) {
        return find("disk", normalDisk(id));
    }

    /** "0_0_5", "0_0_05" and "0:0:5" all name Bus 0 Enclosure 0 Disk 5. */
    static String normalDisk(String id) {
        String[] p = id.split("[_:]");
        if (p.length != 3) {
            return id;
        }
        try {
            return Integer.parseInt(p[0]) + "_" + Integer.parseInt(p[1]) + "_" + Integer.parseInt(p[2]);
        } catch (NumberFormatException e) {
            return id;
        }
    }

    public List<Section> raidGroups() {
        return all("raidgroup");
    }

    public Section raidGroup(int id) {
        return find("raidgroup", Integer.toString(id));
    }

    public List<Section> luns() {
        List<Section> r = all("lun");
        r.sort((x, y) -> Integer.parseInt(x.arg(0)) - Integer.parseInt(y.arg(0)));
        return r;
    }

    public Section lun(int id) {
        return find("lun", Integer.toString(id));
    }

    /** The RAID group a disk belongs to, or null. */
    public Section raidGroupOfDisk(String diskId) {
        for (Section rg : raidGroups()) {
            for (String d : rg.get("disks").split("\\s+")) {
                if (d.length() > 0 && normalDisk(d).equals(diskId)) {
                    return rg;
                }
            }
        }
        return null;
    }

    public List<Section> lunsOfRaidGroup(Section rg) {
        List<Section> r = new ArrayList<Section>();
        if (rg != null) {
            for (Section l : luns()) {
                if (l.get("raidgroup").equals(rg.arg(0))) {
                    r.add(l);
                }
            }
        }
        return r;
    }

    public List<String> disksOf(Section rg) {
        List<String> r = new ArrayList<String>();
        for (String d : rg.get("disks").split("\\s+")) {
            if (d.length() > 0) {
                r.add(normalDisk(d));
            }
        }
        return r;
    }

    // ------------------------------------------------------------------ sizes

    public static final long BLOCKS_PER_MB = 2048;

    public long diskBlocks(Section disk) {
        return disk.getLong("capacity", 0) * BLOCKS_PER_MB;
    }

    /** How many disks' worth of a RAID group's space holds data, for its RAID type. */
    static int dataDisks(String type, int disks) {
        switch (type.toLowerCase()) {
            case "r5":
            case "r3":
            case "r6":
                return Math.max(disks - ("r6".equalsIgnoreCase(type) ? 2 : 1), 1);
            case "r1":
            case "r1_0":
                return Math.max(disks / 2, 1);
            case "hs":
            case "hot_spare":
            case "id":
            case "disk":
                return 1;
            default:
                return disks;
        }
    }

    public long rgRawBlocks(Section rg) {
        long sum = 0;
        for (String d : disksOf(rg)) {
            Section disk = disk(d);
            sum += disk == null ? 0 : diskBlocks(disk);
        }
        return sum;
    }

    /** The RAID type of a group: that of its LUNs, or "Unbound" while it has none. */
    public String rgType(Section rg) {
        List<Section> luns = lunsOfRaidGroup(rg);
        return luns.isEmpty() ? "Unbound" : luns.get(0).get("raid_type");
    }

    public long rgLogicalBlocks(Section rg) {
        String type = rgType(rg);
        return rgLogicalBlocksFor(rg, "Unbound".equals(type) ? "r0" : type);
    }

    /** The data blocks a group gives LUNs of this RAID type. */
    public long rgLogicalBlocksFor(Section rg, String type) {
        List<String> disks = disksOf(rg);
        long min = Long.MAX_VALUE;
        for (String d : disks) {
            Section disk = disk(d);
            min = Math.min(min, disk == null ? 0 : diskBlocks(disk));
        }
        return disks.isEmpty() ? 0 : min * dataDisks(type, disks.size());
    }

    public long lunBlocks(Section lun) {
        return lun.getLong("blocks", lun.getLong("capacity", 0) * BLOCKS_PER_MB);
    }

    public long rgUsedBlocks(Section rg) {
        long used = 0;
        for (Section l : lunsOfRaidGroup(rg)) {
            used += lunBlocks(l);
        }
        return used;
    }

    /** The first free block after the last LUN of the group. */
    public long rgNextOffset(Section rg) {
        long end = 0;
        for (Section l : lunsOfRaidGroup(rg)) {
            end = Math.max(end, l.getLong("address_offset", 0) + lunBlocks(l));
        }
        return end;
    }

    // ------------------------------------------------------------------ files held by the SPs

    public static final String[] DIRECTORIES = {"dumps", "archives", "logs"};

    public List<Section> files(String sp, String dir) {
        return all("file", sp, dir);
    }

    public Section file(String sp, String dir, String name) {
        for (Section f : files(sp, dir)) {
            if (f.arg(2).equalsIgnoreCase(name)) {
                return f;
            }
        }
        return null;
    }

    /** The bytes of a file: its raw lines, or the stored file its "blob" key names. */
    public byte[] content(Section file) throws IOException {
        String blob = file.get("blob", null);
        if (blob != null) {
            return Files.readAllBytes(new File(blobDir(), blob).toPath());
        }
        StringBuilder b = new StringBuilder();
        for (String line : file.body) {
            b.append(line).append("\r\n");
        }
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    public long size(Section file) {
        String blob = file.get("blob", null);
        if (blob != null) {
            return new File(blobDir(), blob).length();
        }
        try {
            return content(file).length;
        } catch (IOException e) {
            return 0;
        }
    }

    public static final String FILE_DATE = "MM/dd/yyyy HH:mm:ss";

    public Date modified(Section file) {
        try {
            return new SimpleDateFormat(FILE_DATE).parse(file.get("modified"));
        } catch (Exception e) {
            return new Date(0);
        }
    }

    /** Stores bytes as a file of an SP directory, replacing a file of the same name. */
    public Section putFile(String sp, String dir, String name, byte[] bytes, long when) throws IOException {
        Section old = file(sp, dir, name);
        if (old != null) {
            removeFile(old);
        }
        File blobs = blobDir();
        blobs.mkdirs();
        String blobName = sp + "_" + dir + "_" + name;
        Files.write(new File(blobs, blobName).toPath(), bytes);
        Section f = add(new Section("file", sp, dir, name));
        f.set("modified", new SimpleDateFormat(FILE_DATE).format(new Date(when)));
        f.set("blob", blobName);
        return f;
    }

    public void removeFile(Section f) {
        String blob = f.get("blob", null);
        if (blob != null) {
            new File(blobDir(), blob).delete();
        }
        remove(f);
    }

    // ------------------------------------------------------------------ the array's own clock

    /** Milliseconds that an SP collect runs, and that zeroing one whole disk takes. */
    public long spCollectMillis() {
        return array().getLong("spcollect_seconds", 5) * 1000;
    }

    public long zeroMillis() {
        return array().getLong("zero_seconds", 30) * 1000;
    }

    /** Percent of a disk that is zeroed while zeroing runs, or -1 if it does not run. */
    public int zeroPercent(Section disk, long now) {
        long start = disk.getLong("zero_start", -1);
        if (start < 0) {
            return -1;
        }
        long done = Math.max(0, now - start) * 100 / Math.max(1, zeroMillis());
        return (int) Math.min(100, done);
    }

    /** Moves running work on to the given time: finished zeroing and finished SP collects. */
    void advance(long now) throws IOException {
        for (Section disk : disks()) {
            int p = zeroPercent(disk, now);
            if (p >= 0) {
                long mark = diskBlocks(disk) * p / 100;
                if (mark > disk.getLong("zero_mark", 0) || p == 100) {
                    disk.set("zero_mark", Math.max(mark, disk.getLong("zero_mark", 0)));
                    changed = true;
                }
                if (p == 100) {
                    disk.set("zero_start", null);
                    disk.set("zero_mark", diskBlocks(disk));
                    changed = true;
                }
            }
        }
        for (Section sp : all("sp")) {
            long start = sp.getLong("spcollect_start", -1);
            if (start >= 0 && now - start >= spCollectMillis()) {
                SpCollect.finish(this, sp, start, now);
                sp.set("spcollect_start", null);
                changed = true;
            }
        }
    }
}
