package com.emc.clariion.utility1.printing;

import com.emc.navisphere.service.svcframework.utility.Logger;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Prints an HTML document straight to a printer chosen in the print dialog.
 */
public class DocumentViewRenderer {

    /**
     * By default the text wraps at the page width and is printed at full size.
     */
    private boolean scaleWidthToFit = false;

    /**
     * @param scaleWidthToFit true to lay the document out at its own width and scale it down to
     *        the page width; false to wrap it at the page width
     */
    public void setScaleWidthToFit(boolean scaleWidthToFit) {
        this.scaleWidthToFit = scaleWidthToFit;
    }

    /**
     * Lays the document out in its own pane, shows the print dialog and prints when it is
     * accepted.
     */
    public void print(HTMLDocument doc) {
        // The pane is never shown, so it has no size and the renderer lays it out itself.
        JEditorPane pane = new JEditorPane();
        pane.setEditable(false);
        pane.setEditorKit(new HTMLEditorKit());
        pane.setDocument(doc);
        PrinterJob printJob = PrinterJob.getPrinterJob();
        printJob.setPageable(new DocumentImageRenderer(pane, scaleWidthToFit));
        try {
            // A cancelled dialog prints nothing; printer errors are only logged.
            if (printJob.printDialog()) {
                printJob.print();
            }
        } catch (PrinterException e) {
            Logger.report(e);
        }
    }
}
