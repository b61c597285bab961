package cap;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * About dialog of the Cap main window. The owner sets it modal, places and packs it; the OK button
 * closes it. The static versions are the ones shown in window titles and stamped into each report
 * XML (createdBy and xmlVersion).
 */
public class CAP_AboutFrame extends JDialog implements ActionListener {

    /**
     * This is shown in window titles and stamped as createdBy into each report XML, so changing it
     * changes what new reports record.
     */
    private static final String CAP_VERSION = "Cap 1.0.0";

    /**
     * Version of the report XML layout that CapXmlGenerator writes and Cap.getCapField reads.
     */
    private static final String CAP_XML_VERSION = "1.0";

    private JButton okButton = new JButton("OK");

    public CAP_AboutFrame(Frame parent) {
        this(parent, "About Cap", new String[] {
                getCapVersion(),
                "Array properties and reports from collected storage array data",
                "Report XML version " + getCapXmlVersion(),
                "Java " + System.getProperty("java.version")});
    }

    /**
     * An about dialog with one label a line above the OK button.
     */
    protected CAP_AboutFrame(Frame parent, String title, String[] lines) {
        // The dialog is not modal here; the owner decides modality, placement and packing before
        // showing it.
        super(parent, title);
        // Zero rows means as many rows as there are lines, in one column, each line the same
        // height.
        JPanel textPanel = new JPanel(new GridLayout(0, 1));
        textPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        for (int i = 0; i < lines.length; i++) {
            textPanel.add(new JLabel(lines[i]));
        }

        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(okButton);
        okButton.addActionListener(this);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(textPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Enter presses OK and so closes the dialog.
        getRootPane().setDefaultButton(okButton);
        setResizable(false);
    }

    public void actionPerformed(ActionEvent e) {
        dispose();
    }

    public static String getCapVersion() {
        return CAP_VERSION;
    }

    public static String getCapXmlVersion() {
        return CAP_XML_VERSION;
    }
}
