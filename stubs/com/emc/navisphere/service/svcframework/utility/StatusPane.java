// Stand-in for the absent framework class StatusPane, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * A read-only scrolling pane of status lines. A new pane is registered with Logger, so that what
 * Logger reports is shown in it, until Logger.unRegisterStatusPane takes it off.
 */
public class StatusPane extends JPanel {

    private final JTextArea text = new JTextArea(8, 60);

    public StatusPane() {
        super(new BorderLayout());
        text.setEditable(false);
        add(new JScrollPane(text), BorderLayout.CENTER);
        Logger.registerStatusPane(this);
    }

    /** Adds a line at the end and scrolls to it; callable from any thread. */
    public void report(final String line) {
        onEventThread(new Runnable() {
            public void run() {
                text.append(line + "\n");
                text.setCaretPosition(text.getDocument().getLength());
            }
        });
    }

    /** Shows these lines (their text, one a line) in place of what the pane held. */
    public void setLines(Vector lines) {
        final StringBuilder all = new StringBuilder();
        synchronized (lines) {
            for (int i = 0; i < lines.size(); i++) {
                all.append(lines.get(i)).append('\n');
            }
        }
        onEventThread(new Runnable() {
            public void run() {
                text.setText(all.toString());
                text.setCaretPosition(text.getDocument().getLength());
            }
        });
    }

    /** Writes the lines shown to the file; a failure is reported through Logger. */
    public void save(File file) {
        try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
            out.print(text.getText());
        } catch (IOException e) {
            Logger.report(e);
        }
    }

    private static void onEventThread(Runnable work) {
        if (SwingUtilities.isEventDispatchThread()) {
            work.run();
        } else {
            SwingUtilities.invokeLater(work);
        }
    }
}
