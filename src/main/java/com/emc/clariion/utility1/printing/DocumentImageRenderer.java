package com.emc.clariion.utility1.printing;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

import javax.swing.JEditorPane;

/**
 * Cuts the rendering of an editor pane into printable pages: the pane is scaled down to the
 * page's printable width when it is wider, and each page shows the next page-high strip of it.
 * For example a pane 1224 points wide and 2000 high on a letter page with one inch margins
 * (468 by 648 points) is scaled by 468/1224 and gives 2 pages.
 */
public class DocumentImageRenderer implements Pageable {

    private final JEditorPane pane;
    /**
     * This default format sets the page count and strip height; the printer's format only
     * positions and clips each strip.
     */
    private final PageFormat pageFormat = new PageFormat();
    private final double scale;

    /**
     * Pages of a pane as it is shown in its window.
     * @param pane the pane; when it has no size yet it is laid out at its preferred width
     */
    public DocumentImageRenderer(JEditorPane pane) {
        this(pane, true);
    }

    /**
     * @param scaleWidthToFit when false the pane is printed at full size and a pane that has no
     *        size yet is laid out at the printable width, so that its text wraps to the page
     */
    DocumentImageRenderer(JEditorPane pane, boolean scaleWidthToFit) {
        this.pane = pane;
        if (pane.getWidth() <= 0 || pane.getHeight() <= 0) {
            int width = scaleWidthToFit ? pane.getPreferredSize().width
                    : (int) pageFormat.getImageableWidth();
            // The preferred height of a text pane follows the width it was last given.
            pane.setSize(new Dimension(width, Short.MAX_VALUE));
            // The width stays the same; the height is now the one the text needs at that width.
            pane.setSize(new Dimension(width, pane.getPreferredSize().height));
        }
        // The max guards against a zero width. With the class example, fit is 468/1224, about
        // 0.38.
        double fit = pageFormat.getImageableWidth() / Math.max(1, pane.getWidth());
        // The pane is never enlarged: a pane narrower than the page keeps scale 1.
        scale = scaleWidthToFit ? Math.min(1.0, fit) : 1.0;
    }

    private double getStripHeight() {
        // This is the page height in pane units: 648/0.38 is about 1695, so the 2000-high pane
        // takes ceil(1.18) = 2 pages.
        return pageFormat.getImageableHeight() / scale;
    }

    public int getNumberOfPages() {
        // An empty pane still yields one blank page.
        return Math.max(1, (int) Math.ceil(pane.getHeight() / getStripHeight()));
    }

    public PageFormat getPageFormat(int pageIndex) {
        checkPage(pageIndex);
        return pageFormat;
    }

    public Printable getPrintable(final int pageIndex) {
        checkPage(pageIndex);
        return new Printable() {
            public int print(Graphics g, PageFormat pf, int index) {
                if (index >= getNumberOfPages()) {
                    return NO_SUCH_PAGE;
                }
                Graphics2D g2 = (Graphics2D) g.create();
                // The clip is set in page units before scaling. The strip offset comes after
                // scaling, so it is in pane units.
                g2.translate(pf.getImageableX(), pf.getImageableY());
                g2.clip(new Rectangle2D.Double(0, 0, pf.getImageableWidth(), pf.getImageableHeight()));
                g2.scale(scale, scale);
                g2.translate(0, -pageIndex * getStripHeight());
                pane.print(g2);
                g2.dispose();
                return PAGE_EXISTS;
            }
        };
    }

    private void checkPage(int pageIndex) {
        if (pageIndex < 0 || pageIndex >= getNumberOfPages()) {
            throw new IndexOutOfBoundsException("No page " + pageIndex + " of " + getNumberOfPages());
        }
    }
}
