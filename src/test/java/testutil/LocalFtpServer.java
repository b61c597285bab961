package testutil;

import cap.ftp.FTPSiteInfo;

import java.io.File;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpStatistics;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.w3c.dom.Document;

/**
 * A real FTP server (Apache FtpServer) on 127.0.0.1 for the tests of the FTP jobs. The project's
 * FTP client connects on the standard port, so the server listens on port 21.
 */
public class LocalFtpServer {

    public static final String USER = "capftp";
    public static final String PASSWORD = "capftp1";

    private final FtpServer server;
    private final File home;

    /** Starts a server whose one user, USER with PASSWORD, may write in home. */
    public LocalFtpServer(File home) throws Exception {
        this.home = home;
        home.mkdirs();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // The port comes from test.ftp.port and defaults to 21, the port the client uses. Ports
        // below 1024 may need privileges on some systems.
        listener.setPort(Integer.getInteger("test.ftp.port", 21));
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName(USER);
        user.setPassword(PASSWORD);
        user.setHomeDirectory(home.getAbsolutePath());
        // Write permission is the user's only authority.
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        factory.getUserManager().save(user);
        server = factory.createServer();
        server.start();
    }

    public File getHome() {
        return home;
    }

    /** Stops the server once its clients have logged out (up to five seconds), so no upload is cut off. */
    public void stop() throws InterruptedException {
        // The cast reaches the server context, which holds the live connection count.
        FtpStatistics stats = ((DefaultFtpServer) server).getServerContext().getFtpStatistics();
        // 50 polls of 100 ms each bound the wait at five seconds.
        for (int i = 0; i < 50 && stats.getCurrentConnectionNumber() > 0; i++) {
            Thread.sleep(100);
        }
        server.stop();
    }

    /** Saves this server, as the one FTP site of that name, in the program's FTP settings in that folder. */
    public static void saveSite(String name, File settingsDir) throws Exception {
        FTPSiteInfo site = new FTPSiteInfo();
        // User and password are passed as one "user:password" string.
        site.setSiteValues(name, "127.0.0.1", FTPSiteInfo.PROTOCOL_FTP, USER + ":" + PASSWORD, false, ".");
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        doc.appendChild(doc.createElement("ftpsites"));
        site.toElement(doc, doc.getDocumentElement());
        // The file is written as cap_ftp_cfg.xml in the given folder, replacing any file there.
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc),
                new StreamResult(new File(settingsDir, "cap_ftp_cfg.xml")));
    }
}
