/*
 * Read-only help window that loads a local HTML file into an editor pane and follows activated
 * links inside that same pane. The constructor sizes the dialog and centres it on the owner once.
 * display loads a page and shows the window, and close only hides it, so one instance can be
 * reused for later pages.
 */
package cap;

import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Help window for CAP.  We use a simple JDialog panel to display a
 * web page in HTML format.  

 */


public class CapHelpDialog extends JDialog implements HyperlinkListener
{
    JFrame owner;
    JEditorPane displayPane = new JEditorPane("text/html", "");

    public CapHelpDialog(JFrame owner)
    {
        super(owner);
        displayPane.setEditable(false);
        displayPane.addHyperlinkListener(this);
        setTitle("Clarrion Array Properties Help:" +
                 CAP_AboutFrame.getCapVersion());
        // Closing from the title bar disposes the dialog, while close() only hides it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        JScrollPane scrollPane = new JScrollPane(displayPane);
        getContentPane().add(scrollPane);
        pack();
        // This fixed 640 by 480 size replaces whatever pack computed.
        setSize(640, 480);
        setLocationRelativeTo(owner);
    }

    // Display help on the page specified by local file indicated by a File
    // object referencing the locale file.
    public void display(File helpFile)
    {
        // A null file is ignored silently and a missing one is logged, and in both cases the
        // window is not shown. If URL conversion or page loading fails, the error is logged and
        // the window is still shown with its previous contents.
        if (helpFile == null ) return;
        if ( !helpFile.exists() ) {
            Logger.report ( helpFile.getAbsolutePath() + 
                                  " does not exist!!!");
            return;
        }
        URL helpURL = null;
        try {
            helpURL = helpFile.toURI().toURL();
        } catch (MalformedURLException e) {
            Logger.report( e );
        }
        try {
            if (helpURL != null) {
                displayPane.setPage(helpURL);
            }
        } catch (IOException e) {
            Logger.report( e );
        }
        setVisible(true);
    }

    public void close()
    {
        setVisible(false);
    }

    public void hyperlinkUpdate(HyperlinkEvent e)
    {
        // Only clicks are acted on; hover enter and exit events are ignored. The linked page
        // replaces the current one in the pane that fired the event.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            JEditorPane editor = (JEditorPane)e.getSource();
            try {
                editor.setPage(e.getURL());
            } catch (IOException ioe) {
                Logger.report(ioe);
            }
        }
    }
}
