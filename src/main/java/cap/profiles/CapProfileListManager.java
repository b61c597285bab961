/*
 * Builds a side-by-side panel with a list of hosts to query, a column of move and clear buttons,
 * and a list of excluded hosts. Each list is a CapListManager whose validData accepts an address
 * only if utils.isValidAddress passes and the other list does not already hold it. Selection
 * listeners on the two lists record which list was touched last and which buttons to enable. The
 * buttons move the selected entries across or clear a whole list. Callers read and replace the
 * contents of the lists through the vector getters and setters.
 */
package cap.profiles;

import cap.CapListManager;

import com.emc.navisphere.service.svcframework.utility.utils;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This is used to feed profiles
 */
public class CapProfileListManager extends JPanel
{
    /**
     * Values of listPanel; INCLUDE_LIST_PANEL and EXCLUDE_LIST_PANEL also serve as bits in
     * clearActiveCount.
     */
    private static final int UNKNOWN_LIST_PANEL = 0;
    private static final int INCLUDE_LIST_PANEL = 1;
    private static final int EXCLUDE_LIST_PANEL = 2;

    // ///////////////////////////////////////////
    //
    // COMPONENTS
    //
    // ///////////////////////////////////////////

    private DefaultListModel includeListModel = null;

    private DefaultListModel excludeListModel = null;

    private JButton excludeButton;

    private JButton includeButton;

    private JButton clearButton;

    /**
     * Bit set: 1 while the excluded list has a selection, 2 while the included list has one, and
     * Clear is enabled while any bit is set. Example: a selection in the included list gives 2,
     * one in the excluded list then gives 3, and deselecting the included list leaves 1, so Clear
     * stays enabled.
     */
    private int clearActiveCount = 0;

    /**
     * The list whose selection last settled; clearButtonClick clears only that list, and does
     * nothing until some selection has happened.
     */
    private int listPanel = UNKNOWN_LIST_PANEL;

    /**
     * The model fields read by validData are assigned in the constructor, after field
     * initialisation, so the check depends on the constructor having run.
     */
    private CapListManager includedListManager = new CapListManager()
    {
        public boolean validData(String ip)
        {
            // Rejects an address the excluded list already holds, so this check keeps a host out
            // of both lists at once.
            return !excludeListModel.contains(ip) && utils.isValidAddress(ip);
        }
    };

    private CapListManager excludedListManager = new CapListManager(true)
    {
        public boolean validData(String ip)
        {
            return !includeListModel.contains(ip) && utils.isValidAddress(ip);
        }
    };

    /**
     * The contents come from the list manager itself, not from the model fields held here.
     */
    public Vector getIncludedVector()
    {
        return includedListManager.getListAsVector();
    }

    public Vector getExcludedVector()
    {
        return excludedListManager.getListAsVector();
    }    

    public void setIncludedVector(Vector newVector)
    {
        includedListManager.setList(newVector);
    }

    public void setExcludedVector(Vector newVector)
    {
        excludedListManager.setList(newVector);
    }

    // ///////////////////////////////////////////
    //
    // Constructor
    //
    // ///////////////////////////////////////////
    /**
     * Creates the panel with the included and excluded host lists
     */
    public CapProfileListManager()
    {
        // makePanel must run first, because it creates the buttons that the selection listeners
        // enable and disable.
        makePanel("Hosts to Query", "Excluded Hosts");

        includeListModel = includedListManager.getListModel();
        excludeListModel = excludedListManager.getListModel();
        final JList exList = excludedListManager.getList();
        exList.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent ev)
            {
                // Intermediate events during a drag are skipped; the handler acts once the
                // selection settles.
                if (!ev.getValueIsAdjusting())
                {
                    listPanel = EXCLUDE_LIST_PANEL;
                    // An empty selection in the excluded list disables << and clears bit 1; any
                    // selection enables << and sets the bit.
                    if (exList.getSelectedIndex() == -1)
                    {
                        includeButton.setEnabled(false);
                        clearActiveCount = clearActiveCount & ~INCLUDE_LIST_PANEL;
                    }
                    else
                    {
                        includeButton.setEnabled(true);
                        clearActiveCount = clearActiveCount | INCLUDE_LIST_PANEL;
                    }
                    clearButton.setEnabled(clearActiveCount != 0);
                }
            }
        });
        final JList inList = includedListManager.getList();
        inList.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent ev)
            {
                if (!ev.getValueIsAdjusting())
                {
                    listPanel = INCLUDE_LIST_PANEL;
                    // Mirrors the excluded-list listener: the included list's selection drives >>
                    // and bit 2.
                    if (inList.getSelectedIndex() == -1)
                    {
                        excludeButton.setEnabled(false);
                        clearActiveCount = clearActiveCount
                                & ~EXCLUDE_LIST_PANEL;
                    }
                    else
                    {
                        excludeButton.setEnabled(true);
                        clearActiveCount = clearActiveCount
                                | EXCLUDE_LIST_PANEL;
                    }
                    clearButton.setEnabled(clearActiveCount != 0);
                }
            }
        });
    }

    // /////////////////////////////////////////////////////////////////////////
    // Event listener methods
    // /////////////////////////////////////////////////////////////////////////

    public void clearButtonClick()
    {
        // Clears every entry of the last touched list, not only the selected ones.
        switch (listPanel)
        {
        case INCLUDE_LIST_PANEL:
            includeListModel.clear();
            break;
        case EXCLUDE_LIST_PANEL:
            excludeListModel.clear();
            break;
        default:
            break;
        }
    }

    public void excludeButtonClick()
    {
        // removeSelection takes the selected entries out of the included list; each is appended to
        // the excluded model in the returned order, and a null result leaves both lists as they
        // were.
        Object[] ipobjs = includedListManager.removeSelection();
        if (ipobjs != null)
        {
            int i = 0;
            while (i < ipobjs.length)
            {
                excludeListModel.addElement(ipobjs[i]);
                i++;
            }
        }
    }

    public void includeButtonClick()
    {
        // Same move in the other direction, from the excluded list back into the included model.
        Object[] ipobjs = excludedListManager.removeSelection();
        if (ipobjs != null)
        {
            int i = 0;
            while (i < ipobjs.length)
            {
                includeListModel.addElement(ipobjs[i]);
                i++;
            }
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // Panel management
    // /////////////////////////////////////////////////////////////////////////

    public void makePanel(String title1, String title2)
    {
        // Components go left to right in the order they are added at the end: included list,
        // button column, excluded list.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        excludedListManager.setBorder(BorderFactory.createTitledBorder(title2));
        includedListManager.setBorder(BorderFactory.createTitledBorder(title1));

        // Both move buttons start disabled and are enabled only by a selection in their source
        // list.
        excludeButton = new JButton(" >> "); // //$NON-NLS-1$
        excludeButton.setMnemonic('>');
        excludeButton.setEnabled(false);
        excludeButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent ev)
                    {
                        excludeButtonClick();
                    }
                });

        includeButton = new JButton(" << "); // //$NON-NLS-1$
        includeButton.setMnemonic('<');
        includeButton.setEnabled(false);
        includeButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent ev)
                    {
                        includeButtonClick();
                    }
                });

        clearButton = new JButton("Clear All"); // //$NON-NLS-1$
        clearButton.setPreferredSize(new Dimension(75, 24));
        clearButton.setMnemonic('c');
        clearButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent ev)
                    {
                        clearButtonClick();
                    }
                });
        clearButton.setEnabled(false);

        JPanel buttonWrap = new JPanel();
        // A one-column grid gives the three buttons equal size.
        buttonWrap.setLayout(new GridLayout(0, 1));

        buttonWrap.add(excludeButton);
        buttonWrap.add(includeButton);
        buttonWrap.add(clearButton);

        // The wrapper's default flow layout keeps the grid at its preferred size, and the glue
        // above and below centres it vertically between the lists.
        JPanel bwp = new JPanel();
        bwp.add(buttonWrap);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        buttonPanel.add(Box.createVerticalGlue());
        buttonPanel.add(bwp);
        buttonPanel.add(Box.createVerticalGlue());

        add(includedListManager);
        add(buttonPanel);
        add(excludedListManager);
    }
}
