/*
 * Each page becomes a PageView whose size comes from that page's PageFormat. It paints itself by
 * asking the same Pageable for that page's Printable and drawing it onto the screen graphics. The
 * Print button hands that same Pageable to a printer job, so the preview and the printout come
 * from one source. The page count is read only once, while the window is built.
 */
package com.emc.clariion.utility1.printing;

import com.emc.navisphere.service.svcframework.utility.Logger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

/**
 * Window that shows every page of a Pageable one below the other, at full size, with buttons to
 * print them and to close the window. It is shown as soon as it is built.
 */
public class PageablePrintPreview extends JFrame {

    private final Pageable pageable;

    public PageablePrintPreview(Pageable pageable, String title) {
        super(title);
        this.pageable = pageable;
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        JPanel pages = new JPanel();
        pages.setLayout(new BoxLayout(pages, BoxLayout.Y_AXIS));
        pages.setBackground(Color.GRAY);
        // One sheet per page. The non-opaque FlowLayout holder centres the sheet with 10 and 5
        // pixel gaps and lets the grey backdrop show between sheets.
        for (int i = 0; i < pageable.getNumberOfPages(); i++) {
            JPanel sheet = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
            sheet.setOpaque(false);
            sheet.add(new PageView(i));
            pages.add(sheet);
        }
        JScrollPane scroller = new JScrollPane(pages);
        // A step of 20 pixels per scroll unit, so wheel and arrow scrolling move faster than the
        // small default step.
        scroller.getVerticalScrollBar().setUnitIncrement(20);

        JButton printButton = new JButton("Print");
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                print();
            }
        });
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(printButton);
        buttons.add(closeButton);

        getContentPane().add(buttons, BorderLayout.NORTH);
        getContentPane().add(scroller, BorderLayout.CENTER);
        setSize(700, 800);
        setLocationRelativeTo(null);
        // Shown only after all content is added, so the window appears complete. A caller gets a
        // visible window from the constructor alone.
        setVisible(true);
    }

    private void print() {
        PrinterJob printJob = PrinterJob.getPrinterJob();
        printJob.setPageable(pageable);
        try {
            // printDialog returns false when the user cancels, and then nothing is printed. A
            // PrinterException is logged, not thrown to the button handler.
            if (printJob.printDialog()) {
                printJob.print();
            }
        } catch (PrinterException e) {
            Logger.report(e);
        }
    }

    /**
     * One sheet: white paper of the page's size with the page drawn on it.
     */
    private class PageView extends JComponent {
        private final int index;
        private final PageFormat format;

        PageView(int index) {
            this.index = index;
            this.format = pageable.getPageFormat(index);
            // Page points are used directly as pixels and truncated by the int cast. A letter page
            // of 612 by 792 points gives a 612 by 792 pixel sheet.
            Dimension size = new Dimension((int) format.getWidth(), (int) format.getHeight());
            setPreferredSize(size);
            setBorder(BorderFactory.createLineBorder(Color.BLACK));
        }

        protected void paintComponent(Graphics g) {
            g.setColor(Color.WHITE);
            // The sheet is filled white first, because a Printable draws only its own content.
            g.fillRect(0, 0, getWidth(), getHeight());
            try {
                // A NO_SUCH_PAGE result is ignored, which leaves just the white sheet.
                pageable.getPrintable(index).print(g, format, index);
            } catch (PrinterException e) {
                Logger.report(e);
            }
        }
    }
}
