// Stand-in for the corporate repository web service (an outside server, not rebuilt), written from
// this project's callers (cynoNia.SyrCommandList, SyrDownload, SyrUpload): an HTTP server that
// keeps the repository's files in a folder, one sub-folder per array serial number, and answers
// the list, get and upload calls. stubs/bin/syr-repository starts it; the service's host name is
// pointed at this machine with -Djdk.net.hosts.file=stubs/standin/syr.hosts. No sign-in is asked.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * The calls are form posts to PATH + operation:
 * <ul>
 * <li>ListWithChecksum (sn): one line a file, "name,size,MM/dd/yyyy h:mm:ss a,crc32".</li>
 * <li>GetFile (sn, FileName): the file's bytes, or 404.</li>
 * <li>UploadFileWithChecksum (sn, FileName, offset, size, control, processing, checksum,
 * Content): one chunk; Content carries the chunk's bytes one character a byte. The chunk is
 * refused unless its length is size and its CRC-32 is checksum. control 1 marks the first chunk
 * (a new upload), 2 the last (the file then replaces the one listed), 3 both, 4 one in between;
 * a chunk must start where the upload so far ends. The reply is
 * &lt;Status&gt;true|false&lt;/Status&gt;.</li>
 * </ul>
 * Files being uploaded wait in the folder ".uploads" beside the serial numbers' folders.
 */
public class SyrRepository {

    public static final String PATH = "/syrfilemgr/syrfilemgr.asmx/";

    private final File root;

    private final HttpServer server;

    /** Serves the repository kept in root on address:port (port 0 takes a free one). */
    public SyrRepository(File root, String address, int port) throws IOException {
        this.root = root;
        root.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(address), port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String operation = exchange.getRequestURI().getPath().substring(PATH.length());
            Map<String, String> form = readForm(exchange.getRequestBody());
            String sn = form.get("sn");
            if (!isName(sn)) {
                reply(exchange, 400, "bad serial number\n".getBytes(StandardCharsets.UTF_8));
            } else if (operation.equals("ListWithChecksum")) {
                reply(exchange, 200, list(new File(root, sn)));
            } else if (operation.equals("GetFile")) {
                String name = form.get("FileName");
                File file = isName(name) ? new File(new File(root, sn), name) : null;
                boolean found = file != null && file.isFile();
                System.out.println("GetFile " + sn + " " + name + (found ? "" : " (none)"));
                if (found) {
                    reply(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    reply(exchange, 404, "no such file\n".getBytes(StandardCharsets.UTF_8));
                }
            } else if (operation.equals("UploadFileWithChecksum")) {
                boolean ok = upload(sn, form);
                reply(exchange, 200, ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Status>" + ok
                        + "</Status>\n").getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, 404, "no such operation\n".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private byte[] list(File folder) throws IOException {
        StringBuilder out = new StringBuilder();
        File[] files = folder.listFiles(File::isFile);
        if (files != null) {
            Arrays.sort(files);
            SimpleDateFormat date = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.US);
            for (File f : files) {
                CRC32 crc = new CRC32();
                crc.update(Files.readAllBytes(f.toPath()));
                out.append(f.getName()).append(',').append(f.length()).append(',')
                        .append(date.format(new Date(f.lastModified()))).append(',')
                        .append(crc.getValue()).append('\n');
            }
        }
        System.out.println("ListWithChecksum " + folder.getName() + ": "
                + (files == null ? 0 : files.length) + " files");
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    private boolean upload(String sn, Map<String, String> form) throws IOException {
        String name = form.get("FileName");
        String content = form.get("Content");
        boolean ok = false;
        try {
            long offset = Long.parseLong(form.get("offset"));
            int size = Integer.parseInt(form.get("size"));
            int control = Integer.parseInt(form.get("control"));
            long checksum = Long.parseLong(form.get("checksum"));
            byte[] bytes = content == null ? null : content.getBytes(StandardCharsets.ISO_8859_1);
            CRC32 crc = new CRC32();
            if (bytes != null) {
                crc.update(bytes);
            }
            File part = new File(new File(new File(root, ".uploads"), sn), String.valueOf(name));
            if (isName(name) && "write".equals(form.get("processing")) && bytes != null
                    && bytes.length == size && crc.getValue() == checksum
                    && (control == 1 || control == 2 || control == 3 || control == 4)) {
                boolean first = (control & 1) != 0;
                if (first) {
                    part.getParentFile().mkdirs();
                    part.delete();
                }
                if ((first || part.isFile()) && offset == part.length()) {
                    try (RandomAccessFile raf = new RandomAccessFile(part, "rw")) {
                        raf.seek(offset);
                        raf.write(bytes);
                    }
                    ok = true;
                    if ((control & 2) != 0) {
                        File target = new File(new File(root, sn), name);
                        target.getParentFile().mkdirs();
                        Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        } catch (NumberFormatException e) {
            ok = false;
        }
        System.out.println("UploadFileWithChecksum " + sn + " " + name + " offset=" + form.get("offset")
                + " size=" + form.get("size") + " control=" + form.get("control") + ": " + ok);
        return ok;
    }

    /** A plain file or folder name: not empty, no separator, not starting with a dot. */
    private static boolean isName(String name) {
        return name != null && name.length() > 0 && !name.startsWith(".") && name.indexOf('/') < 0
                && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString(StandardCharsets.ISO_8859_1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** usage: SyrRepository [-dir FOLDER] [-port N] [-address A] (syr-repository, 80, 127.0.0.1). */
    public static void main(String[] args) throws IOException {
        String dir = "syr-repository";
        String address = "127.0.0.1";
        int port = 80;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("-dir")) {
                dir = args[i + 1];
            } else if (args[i].equals("-port")) {
                port = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("-address")) {
                address = args[i + 1];
            } else {
                System.err.println("usage: syr-repository [-dir FOLDER] [-port N] [-address A]");
                System.exit(1);
            }
        }
        SyrRepository repository = new SyrRepository(new File(dir), address, port);
        System.out.println("Repository stand-in on " + address + ":" + repository.getPort() + PATH
                + " keeping files in " + new File(dir).getAbsolutePath());
    }
}
