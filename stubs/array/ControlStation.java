// The stand-in NAS control station of the stand-in array (a device, not rebuilt), and the hosting
// program's connection service to it (ICUTConnectionService, which the host hands in as a
// service). Written from this project's callers (NSTHealthcheck.jobs.LogCollectNoWizard).
package array;

import com.emc.core.servicemgr.IFxService;
import com.emc.core.servicemgr.IFxServiceManager;
import com.emc.navisphere.gui.interfaces.ICUTConnectionService;
import com.emc.services.scopeservice.IFxScope;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The control station's file system is the folder "controlstation" in the array's state folder.
 * Commands are run as a shell line: commands joined by ";" and "|", of which it knows cd, ls
 * (-1, -r, -t), tail -N and /nas/tools/collect_support_materials, which writes
 * support_materials_SERIAL.yyMMdd_HHmmss.zip into /nas/var/emcsupport and its progress to stdout.
 */
public class ControlStation implements ICUTConnectionService, IFxService {

    static final String SUPPORT_DIR = "/nas/var/emcsupport";

    static File root() {
        return new File(ArrayData.stateDir(), "controlstation");
    }

    public void startup(IFxServiceManager manager, Map<String, String> properties) {
    }

    public String getName() {
        return "CUTConnectionService";
    }

    public void shutDown() {
    }

    public int executeCommand(IFxScope scope, String command, int timeout, String[] stdout, String[] stderr) {
        StringBuilder out = new StringBuilder();
        StringBuilder err = new StringBuilder();
        int rc = run(command, out, err);
        stdout[0] = out.toString();
        stderr[0] = err.toString();
        return rc;
    }

    public boolean transferLatestFileToLocation(IFxScope scope, String nameCommand, String remoteFolder, String localFolder) {
        StringBuilder out = new StringBuilder();
        if (run(nameCommand, out, new StringBuilder()) != 0 || out.toString().trim().length() == 0) {
            return false;
        }
        String name = out.toString().trim();
        try {
            Files.copy(new File(root(), remoteFolder + "/" + name).toPath(), new File(localFolder, name).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs a shell line in the folder "/"; gives the exit code of its last command. */
    static int run(String line, StringBuilder out, StringBuilder err) {
        String cwd = "/";
        int rc = 0;
        // Splits on every ';' and '|' with no regard to quotes or escapes, which a real shell
        // would honour.
        for (String sequence : line.split(";")) {
            String input = null;
            for (String piped : sequence.split("\\|")) {
                List<String> words = new ArrayList<String>(Arrays.asList(piped.trim().split("\\s+")));
                StringBuilder o = new StringBuilder();
                if (words.get(0).equals("cd")) {
                    // A relative path is resolved against the control station root rather than the
                    // current folder, and cwd changes even when cd fails, whereas a real shell
                    // keeps the previous folder.
                    cwd = words.size() > 1 ? words.get(1) : "/";
                    rc = new File(root(), cwd).isDirectory() ? 0 : 1;
                    if (rc != 0) {
                        err.append("cd: ").append(cwd).append(": No such file or directory\n");
                    }
                } else if (words.get(0).equals("ls")) {
                    // Only the word after ls is read, as flags, so a path argument is not listed
                    // and further options are ignored; unlike ls without -a, names starting with a
                    // dot are listed too.
                    rc = list(cwd, words.size() > 1 ? words.get(1) : "", o);
                } else if (words.get(0).equals("tail")) {
                    int n = words.size() > 1 ? Math.abs(Integer.parseInt(words.get(1))) : 10;
                    List<String> lines = input == null ? new ArrayList<String>() : Arrays.asList(input.split("\n"));
                    for (String l : lines.subList(Math.max(0, lines.size() - n), lines.size())) {
                        o.append(l).append('\n');
                    }
                    rc = 0;
                } else if (words.get(0).equals("/nas/tools/collect_support_materials")) {
                    rc = collect(o, err);
                } else {
                    err.append(words.get(0)).append(": command not found\n");
                    rc = 127;
                }
                input = o.toString();
            }
            out.append(input == null ? "" : input);
        }
        return rc;
    }

    private static int list(String cwd, String flags, StringBuilder out) {
        File[] files = new File(root(), cwd).listFiles();
        if (files == null) {
            return 2;
        }
        List<File> list = new ArrayList<File>(Arrays.asList(files));
        list.sort((a, b) -> flags.contains("t") ? Long.compare(b.lastModified(), a.lastModified()) : a.getName().compareTo(b.getName()));
        if (flags.contains("r")) {
            Collections.reverse(list);
        }
        for (File f : list) {
            out.append(f.getName()).append('\n');
        }
        return 0;
    }

    private static int collect(StringBuilder out, StringBuilder err) {
        String script = "collect_support_materials[" + ProcessHandle.current().pid() + "]: ";
        try {
            String serial = ArrayData.with(d -> d.array().get("serial"));
            File dir = new File(root(), SUPPORT_DIR);
            dir.mkdirs();
            String name = "support_materials_" + serial + "." + new SimpleDateFormat("yyMMdd_HHmmss").format(new Date()) + ".zip";
            try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(dir, name)))) {
                z.putNextEntry(new ZipEntry("collect_support_materials.log"));
                z.write((script + "Support materials of " + serial + " collected.\n").getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
            out.append(script).append("Collected support materials to ").append(SUPPORT_DIR).append('/').append(name).append('\n');
            return 0;
        } catch (Exception e) {
            err.append(script).append("The collection script has failed with nothing collected in ").append(SUPPORT_DIR)
                .append(" directory: ").append(e.getMessage()).append('\n');
            return 1;
        }
    }
}
