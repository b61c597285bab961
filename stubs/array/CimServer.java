// The stand-in storage array (a device, not rebuilt): its management server as the CIM and HTTP
// stand-in classes reach it in-process. It answers from the same data as the CLI program: CLI
// commands through the method ExecuteClientRequest, the model objects that the JEV_* wrappers
// show, and the files each SP holds. Written from this project's callers.
package array;

import array.ArrayData.Section;
import com.emc.navisphere.commapi.cimapi.CIMObject;
import com.emc.navisphere.commapi.http.JNfxHTTPException;
import com.emc.navisphere.commapi.http.JNfxHTTPResponse;
import com.emc.navisphere.commapi.interfaces.INaviActualParameter;
import com.emc.navisphere.commapi.interfaces.INaviValue;
import com.emc.navisphere.commapi.interfaces.INfxFile;
import com.emc.navisphere.commapi.util.NaviAPIException;
import com.emc.navisphere.commapi.util.ParamArrayList;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The management server of each SP. A caller must log in (NaviSecurityInfoUtil.login) before
 * ExecuteClientRequest runs a command; without a login the call is refused with access denied
 * (code 2). The model classes are NaviCLI_Feature, EV_Subsystem, EV_SPDevice, EV_AttachedServer
 * (one per SP, holding that SP's files), EV_SPNetAdmin, EV_FileTransferSA, EV_FileDirectory
 * (WhichDirectory 0 dumps, 1 archives, 2 logs), EV_FileData and EV_DiskDevice. Every object
 * carries the address of the server it came from as the property ManagementAddress.
 */
public final class CimServer {

    private static final Map<String, String> logins = new HashMap<String, String>();

    private CimServer() {
    }

    // ------------------------------------------------------------------ login and commands

    /** Logs the user in to the server at the address; true when user, password and scope fit. */
    public static boolean login(String host, String user, String password, String scope) {
        boolean ok = ArrayCli.loginOk(host, user, password, scope);
        synchronized (logins) {
            if (ok) {
                logins.put(key(host), user);
            } else {
                logins.remove(key(host));
            }
        }
        return ok;
    }

    private static String key(String host) {
        String h = host.trim().toLowerCase(Locale.ROOT);
        return h.startsWith("[") && h.endsWith("]") ? h.substring(1, h.length() - 1) : h;
    }

    public static boolean isHostAgent(final String host) {
        try {
            return ArrayData.with(d -> d.spOf(host) == null && d.hostAt(host) != null);
        } catch (Exception e) {
            return false;
        }
    }

    /** A returned value whose object is a refusal with this code. */
    public static INaviValue failure(int code, String message) {
        return CimValue.refused(code, message);
    }

    /**
     * Runs ExecuteClientRequest: the words of in[0] as a CLI command at the address. The
     * command's output is the result "CLASSIC CLI"; the returned status object holds Success,
     * ErrorCode (the command's exit code) and Why (its error text).
     */
    public static INaviValue execute(String host, String method, INaviActualParameter[] in, ParamArrayList out) {
        if (!ArrayCli.reachable(host) || isHostAgent(host)) {
            return failure(50, ArrayCli.cannotConnect(host));
        }
        String user;
        synchronized (logins) {
            user = logins.get(key(host));
        }
        if (user == null) {
            return failure(2, "Access denied");
        }
        if (!"ExecuteClientRequest".equals(method) || in == null || in.length == 0) {
            return status(false, ArrayCli.UNSUPPORTED, "Unsupported method " + method);
        }
        List<String> words = new ArrayList<String>();
        for (INaviValue v : in[0].getValue().getAsArray()) {
            words.add(v.getAsString());
        }
        int status = words.indexOf("-cmdstatus");
        if (status >= 0) {
            words = words.subList(0, status);
        }
        if (words.isEmpty()) {
            return status(false, ArrayCli.BAD_ARGUMENTS, "No command given");
        }
        ArrayCli.Result r = ArrayCli.execute(host, words, user, true);
        if (r.exit != 0) {
            return status(false, r.exit, r.err.trim());
        }
        final INaviValue text = CimValue.string(r.out);
        out.add(new INaviActualParameter() {
            public String getName() {
                return "CLASSIC CLI";
            }

            public INaviValue getValue() {
                return text;
            }
        });
        return status(true, 0, "");
    }

    private static INaviValue status(boolean success, int code, String why) {
        Map<String, INaviValue> p = new LinkedHashMap<String, INaviValue>();
        p.put("Success", CimValue.bool(success));
        p.put("ErrorCode", CimValue.integer(code));
        p.put("Why", CimValue.string(why));
        p.put("Who", CimValue.string("CLI provider"));
        p.put("Where", CimValue.string(""));
        p.put("When", CimValue.string(""));
        return CimValue.object(new CIMObject("EV_Error", p));
    }

    // ------------------------------------------------------------------ model objects

    private static CIMObject object(String className, String host, Object... properties) {
        Map<String, INaviValue> p = new LinkedHashMap<String, INaviValue>();
        for (int i = 0; i + 1 < properties.length; i += 2) {
            Object v = properties[i + 1];
            INaviValue value = v instanceof Boolean ? CimValue.bool((Boolean) v)
                : v instanceof Number ? CimValue.integer(((Number) v).longValue())
                : CimValue.string(String.valueOf(v));
            p.put((String) properties[i], value);
        }
        p.put("ManagementAddress", CimValue.string(host));
        return new CIMObject(className, p);
    }

    /** Every object of a class that the server at the address holds. */
    public static INaviValue[] enumerate(final String className, final String host) throws NaviAPIException {
        try {
            List<CIMObject> objects = ArrayData.with(d -> {
                if (d.spOf(host) == null) {
                    throw new NaviAPIException(50, ArrayCli.cannotConnect(host));
                }
                List<CIMObject> r = new ArrayList<CIMObject>();
                switch (className) {
                    case "NaviCLI_Feature":
                        r.add(object(className, host, "CLIFeatureID", "NaviCLI"));
                        break;
                    case "EV_Subsystem":
                        r.add(subsystem(d, host));
                        break;
                    case "EV_SPDevice":
                        r.addAll(spDevices(d, host));
                        break;
                    case "EV_AttachedServer":
                        for (Section sp : d.all("sp")) {
                            r.add(object(className, host, "ServerIPAddress", sp.get("address"), "SP", sp.arg(0).toUpperCase()));
                        }
                        break;
                    case "EV_DiskDevice":
                        r.addAll(disks(d, host));
                        break;
                    default:
                        break;
                }
                return r;
            });
            INaviValue[] values = new INaviValue[objects.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = CimValue.object(objects.get(i));
            }
            return values;
        } catch (NaviAPIException e) {
            throw e;
        } catch (Exception e) {
            throw new NaviAPIException(50, e.toString());
        }
    }

    private static CIMObject subsystem(ArrayData d, String host) {
        Section a = d.array();
        return object("EV_Subsystem", host, "Name", a.get("name"), "SerialNumber", a.get("serial"), "Model", a.get("model"),
            "Revision", a.get("revision"), "ArrayType", a.get("family"), "CimomVersion", a.get("cimom_version"), "IsSPSupported", true, "IsIPv6Supported", false);
    }

    private static List<CIMObject> spDevices(ArrayData d, String host) {
        List<CIMObject> r = new ArrayList<CIMObject>();
        for (Section sp : d.all("sp")) {
            r.add(object("EV_SPDevice", host, "SuffixAsString", sp.arg(0).toUpperCase(),
                "IsManaged", !"no".equalsIgnoreCase(sp.get("managed", "yes")), "Signature", sp.getLong("signature", 0),
                "SP", sp.arg(0).toUpperCase()));
        }
        return r;
    }

    private static List<CIMObject> disks(ArrayData d, String host) {
        List<CIMObject> r = new ArrayList<CIMObject>();
        for (Section disk : d.disks()) {
            String[] p = disk.arg(0).split("_");
            Section rg = d.raidGroupOfDisk(disk.arg(0));
            r.add(object("EV_DiskDevice", host, "Name", ArrayCli.Session.diskHeader(disk.arg(0)),
                "StateString", disk.get("state", "Enabled"), "IsBound", !d.lunsOfRaidGroup(rg).isEmpty(),
                "IsFaulted", disk.get("state", "Enabled").equalsIgnoreCase("Faulted"), "DriveType", disk.get("drive_type"),
                "BusAsInteger", Integer.parseInt(p[0]), "PrefixAsInteger", Integer.parseInt(p[1]),
                "SuffixAsInteger", Integer.parseInt(p[2]), "IsVaultDrive", "yes".equalsIgnoreCase(disk.get("vault", "no"))));
        }
        return r;
    }

    /** Reads objects again from the server the given object came from. */
    public interface Query {
        List<CIMObject> run(ArrayData d, String host) throws Exception;
    }

    /** Objects related to one that the server gave: its SPs, disks, directories or files. */
    public static List<CIMObject> related(CIMObject from, Query query) {
        final String host = from.getStringProperty("ManagementAddress");
        try {
            return ArrayData.with(d -> d.spOf(host) == null ? new ArrayList<CIMObject>() : query.run(d, host));
        } catch (Exception e) {
            return new ArrayList<CIMObject>();
        }
    }

    public static List<CIMObject> subsystemOf(CIMObject from) {
        return related(from, (d, host) -> List.of(subsystem(d, host)));
    }

    public static List<CIMObject> disksOf(CIMObject from) {
        return related(from, CimServer::disks);
    }

    public static List<CIMObject> spDevicesOf(CIMObject from) {
        return related(from, CimServer::spDevices);
    }

    public static List<CIMObject> netAdminsOf(CIMObject spDevice) {
        final String id = spDevice.getStringProperty("SP");
        return related(spDevice, (d, host) -> {
            List<CIMObject> r = new ArrayList<CIMObject>();
            Section sp = d.sp(id);
            if (sp != null) {
                r.add(object("EV_SPNetAdmin", host, "NetAdminIP", sp.get("address"), "NetAdminIPV6GlobalUnicastIP", sp.get("ipv6_global"),
                    "NetAdminIPV6LinkLocalIP", sp.get("ipv6_link_local"), "NetAdminNetworkName", sp.get("network_name"), "SP", id));
            }
            return r;
        });
    }

    public static List<CIMObject> fileTransfersOf(CIMObject attachedServer) {
        final String id = attachedServer.getStringProperty("SP");
        return related(attachedServer, (d, host) -> List.of(object("EV_FileTransferSA", host, "SP", id)));
    }

    public static List<CIMObject> directoriesOf(CIMObject fileTransfer) {
        final String id = fileTransfer.getStringProperty("SP");
        return related(fileTransfer, (d, host) -> {
            List<CIMObject> r = new ArrayList<CIMObject>();
            for (int i = 0; i < ArrayData.DIRECTORIES.length; i++) {
                r.add(object("EV_FileDirectory", host, "WhichDirectory", i, "Directory", ArrayData.DIRECTORIES[i], "SP", id));
            }
            return r;
        });
    }

    public static List<CIMObject> filesOf(CIMObject directory) {
        final String id = directory.getStringProperty("SP");
        final String dir = directory.getStringProperty("Directory");
        return related(directory, (d, host) -> {
            List<CIMObject> r = new ArrayList<CIMObject>();
            for (Section f : d.files(id, dir)) {
                long size = d.size(f);
                r.add(object("EV_FileData", host, "Filename", f.arg(2), "LowerSize", size & 0xffffffffL,
                    "UpperSize", size >>> 32, "LastModifiedTime", d.modified(f).getTime()));
            }
            return r;
        });
    }

    // ------------------------------------------------------------------ files over HTTP

    /** Host, directory and file name of "http://address:port/directory/file". */
    private static String[] parse(String url) throws JNfxHTTPException {
        try {
            URL u = new URL(url);
            String path = URLDecoder.decode(u.getPath(), StandardCharsets.UTF_8.name());
            String[] parts = path.replaceAll("^/+", "").split("/", 2);
            return new String[] {u.getHost(), parts[0].toLowerCase(Locale.ROOT), parts.length > 1 ? parts[1] : ""};
        } catch (Exception e) {
            throw new JNfxHTTPException("Invalid URL " + url);
        }
    }

    private static String spAt(ArrayData d, String host) throws JNfxHTTPException {
        String sp = d.spOf(host);
        if (sp == null) {
            throw new JNfxHTTPException(ArrayCli.cannotConnect(host));
        }
        return sp;
    }

    /** The files of a directory of the SP at the URL's address. */
    public static INfxFile[] directoryList(String url) throws JNfxHTTPException {
        final String[] p = parse(url);
        try {
            return ArrayData.with(d -> {
                String sp = spAt(d, p[0]);
                List<INfxFile> r = new ArrayList<INfxFile>();
                for (Section f : d.files(sp, p[1])) {
                    final String name = f.arg(2);
                    r.add(new INfxFile() {
                        public String getFileName() {
                            return name;
                        }

                        public boolean isDirectory() {
                            return false;
                        }
                    });
                }
                return r.toArray(new INfxFile[0]);
            });
        } catch (JNfxHTTPException e) {
            throw e;
        } catch (Exception e) {
            throw new JNfxHTTPException(e.toString());
        }
    }

    /** GET of a file: 200 with its bytes, or 404. */
    public static JNfxHTTPResponse get(String url) throws JNfxHTTPException {
        final String[] p = parse(url);
        try {
            return ArrayData.with(d -> {
                Section f = d.file(spAt(d, p[0]), p[1], p[2]);
                return f == null ? new JNfxHTTPResponse(404, "Not Found", null) : new JNfxHTTPResponse(200, "OK", d.content(f));
            });
        } catch (JNfxHTTPException e) {
            throw e;
        } catch (Exception e) {
            throw new JNfxHTTPException(e.toString());
        }
    }

    /** PUT of a local file into a directory of the SP: 201. */
    public static JNfxHTTPResponse put(String url, final File file) throws JNfxHTTPException {
        final String[] p = parse(url);
        try {
            return ArrayData.with(d -> {
                String sp = spAt(d, p[0]);
                if (!file.isFile()) {
                    return new JNfxHTTPResponse(400, "Bad Request", null);
                }
                d.putFile(sp, p[1], file.getName(), Files.readAllBytes(file.toPath()), System.currentTimeMillis());
                return new JNfxHTTPResponse(201, "Created", null);
            });
        } catch (JNfxHTTPException e) {
            throw e;
        } catch (Exception e) {
            throw new JNfxHTTPException(e.toString());
        }
    }
}
