package cap.utility;

import com.emc.navisphere.service.svcframework.utility.Logger;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.net.URI;

/**
 * Opens a link in the system's web browser.
 */
public class BrowserControl {

    /**
     * Hands the link to the desktop's browser, or when Java has no desktop support to the
     * platform's opener (rundll32 on Windows, open on a Mac, xdg-open elsewhere). Without a
     * display, or when neither way works, the link is only reported.
     * @param url the link, e.g. "http://host/page.html" or "file:/C:/dir/file.html"
     */
    public static void displayURL(String url) {
        // Desktop calls throw in a headless JVM, so this is checked before them.
        if (GraphicsEnvironment.isHeadless()) {
            Logger.report("No display to open a browser on; link: " + url);
            return;
        }
        try {
            if (Desktop.isDesktopSupported()
                    && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                // A malformed link throws here and lands in the catch; the platform openers are
                // then not tried.
                Desktop.getDesktop().browse(new URI(url));
                return;
            }
            String os = System.getProperty("os.name", "").toLowerCase();
            String[] cmd;
            if (os.startsWith("windows")) {
                cmd = new String[] {"rundll32", "url.dll,FileProtocolHandler", url};
            } else if (os.startsWith("mac")) {
                cmd = new String[] {"open", url};
            } else {
                cmd = new String[] {"xdg-open", url};
            }
            // The opener is started without waiting for it, so a link it fails on is not reported.
            Runtime.getRuntime().exec(cmd);
        } catch (Exception e) {
            Logger.report("Could not open a browser on " + url + ": " + e);
        }
    }
}
