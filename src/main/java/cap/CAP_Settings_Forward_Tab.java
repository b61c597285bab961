/*
 * Provides the file-forwarding settings panel: a master list of site entries, three combo boxes
 * that mirror it, read-only fields describing the selected destination, and a modal dialog for
 * adding or modifying entries. _ftpList is the single source of entries. It is filled from
 * CAP_FTPSettings, and the ListDataListener methods copy every insertion, removal and content
 * change into the destination, default and corporate-repository combos at the same indices, so all
 * four lists stay index-aligned. Selecting an entry in the destination combo fills the details
 * fields through itemStateChanged. validateChanges checks the tab's input, and saveSettings writes
 * the checkbox, repository, default destination and the whole list back to CAP_Settings and
 * CAP_FTPSettings.
 */
package cap;

import cap.ftp.CAP_FTPSettings;
import cap.ftp.FTPSiteInfo;
import cap.ftp.FTP_Upload_Download;

import com.emc.clariion.config.CAP_Settings;
import com.emc.navisphere.service.svcframework.utility.JLabelledComboBox;
import com.emc.navisphere.service.svcframework.utility.JLabelledPasswordField;
import com.emc.navisphere.service.svcframework.utility.JLabelledTextField;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Owns the master destination model and listens both to it and to the destination combo's
 * selection. Its public setValues, validateChanges and saveSettings load, check and store the
 * tab's values.
 */
public class CAP_Settings_Forward_Tab extends JPanel implements CAP_Settings_DialogInterface, ListDataListener, ItemListener
{

    /**
     * Protocols a destination may use, compared ignoring case by the dialog; their order sets the
     * list shown in its error message, e.g. 'ftp,http'.
     */
    public static final String[] SUPPORTED_PROTOCOLS   = { "ftp", "http" };
    /**
     * Bounds the host-name pattern in the dialog: one leading and one trailing character plus at
     * most 22 in between, so a name of 2 to 24 characters.
     */
    public static final int      URL_MAX_LENTH         = 24;
    /**
     * Master list of destinations; every change to it is mirrored into the three combo boxes below
     * by the ListDataListener methods, so an index means the same entry in all four.
     */
    private DefaultComboBoxModel _ftpList;
    /**
     * Shows the mirrored list; its selection drives the details fields and the Modify and Delete
     * buttons.
     */
    private JComboBox            _destListComboBox;
    private JComboBox            _corpReposComboBox;
    private JComboBox            _defaultDestComboBox;
    private JButton              _addDestButton;
    private JButton              _modifyDestButton;
    private JButton              _delDestButton;
    private JLabelledTextField   _FFNameText;
    private JLabelledTextField   _FFURLText;
    private JLabelledTextField   _FFProtocolText;
    private JLabelledTextField   _FFSecurityText;
    private JCheckBox            _alwaysEnableFFCheckBox;
    /**
     * Used only as the anchor that positions the details dialog.
     */
    private CAP_Settings_Dialog  _settingDlg;
    private JTextField           _corpRepositoryDir;
    private JTextField           _defaultDir;

    /**
     * Any exception while building the panel is logged rather than thrown, so the tab can be left
     * partly built.
     */
    public CAP_Settings_Forward_Tab(CAP_Settings_Dialog settingDlg)
    {
        _settingDlg = settingDlg;
        try
        {
            _init();
        }
        catch (Exception e)
        {
            Logger.report(e);
        }

    }

    // *************   Start Implement ItemListener interface =========*****/
    public void itemStateChanged(ItemEvent e)
    {
        // Only SELECTED events fill the read-only details; the DESELECTED event for the old item
        // is ignored. The cast assumes every combo item is an FTPSiteInfo.
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
            FTPSiteInfo selectFtpSiteInfo = (FTPSiteInfo) e.getItem();
            _FFNameText.setText(selectFtpSiteInfo.getSiteName());
            _FFURLText.setText(selectFtpSiteInfo.getSiteURL());
            _FFProtocolText.setText(selectFtpSiteInfo.getProtocol());
            _FFSecurityText.setText(selectFtpSiteInfo.getSecurityForViewing());
        }

    }

    //  *************   Start Implement ListDataListener interface ========== */
    public void intervalAdded(ListDataEvent e)
    {
        // Copies the added range into each mirrored combo. Walking from the end down and always
        // inserting at start keeps the order: for a range 2..4, item 4 goes in at 2, item 3 at 2
        // pushes it to 3, then item 2 at 2, giving 2, 3, 4.
        int start = e.getIndex0();
        int end = e.getIndex1();
        Object addItem = null;
        while (end >= start)
        {
            addItem = _ftpList.getElementAt(end);
            ((DefaultComboBoxModel) _destListComboBox.getModel()).insertElementAt(addItem, start);
            ((DefaultComboBoxModel) _defaultDestComboBox.getModel()).insertElementAt(addItem, start);
            ((DefaultComboBoxModel) _corpReposComboBox.getModel()).insertElementAt(addItem, start);
            end--;
        }
    }

    /**
     * Removes the same index range from each mirrored combo; a range of 3..5 removes index 3 three
     * times.
     */
    public void intervalRemoved(ListDataEvent e)
    {
        int start = e.getIndex0();
        int end = e.getIndex1();

        // Each removal shifts the following items down, so always remove at the start index.
        for (int cnt = start; cnt <= end; cnt++)
        {
            ((DefaultComboBoxModel) _destListComboBox.getModel()).removeElementAt(start);
            ((DefaultComboBoxModel) _defaultDestComboBox.getModel()).removeElementAt(start);
            ((DefaultComboBoxModel) _corpReposComboBox.getModel()).removeElementAt(start);
        }
    }

    /**
     * Replaces each changed index in the mirrored combos with the item now held by the master
     * list, by removing and reinserting at the same position.
     */
    public void contentsChanged(ListDataEvent e)
    {
        int start = e.getIndex0();
        int end = e.getIndex1();

        // DefaultComboBoxModel reports a selection change as a contents change with both indices
        // -1; there is nothing to copy then, and going on would index -1.
        if ((start == -1 && end == -1))
            return;
        Object contentItem = null;
        while (start <= end)
        {
            contentItem = _ftpList.getElementAt(start);
            ((DefaultComboBoxModel) _destListComboBox.getModel()).removeElementAt(start);
            ((DefaultComboBoxModel) _defaultDestComboBox.getModel()).removeElementAt(start);
            ((DefaultComboBoxModel) _corpReposComboBox.getModel()).removeElementAt(start);

            ((DefaultComboBoxModel) _destListComboBox.getModel()).insertElementAt(contentItem, start);
            ((DefaultComboBoxModel) _defaultDestComboBox.getModel()).insertElementAt(contentItem, start);
            ((DefaultComboBoxModel) _corpReposComboBox.getModel()).insertElementAt(contentItem, start);
            start++;
        }
    }

    //  *************  Finish Implementing ListDataListener interface ========== */

    public void saveSettings()
    {
        // Writes the tab's state to the stored settings. The repository selection is cast and
        // dereferenced, so a repository has to be selected at this point.
        CAP_Settings.setFtpEnableForward(_alwaysEnableFFCheckBox.isSelected());
        FTPSiteInfo corpReposInfo = (FTPSiteInfo) _corpReposComboBox.getSelectedItem();
        CAP_Settings.getCorpRepository();
        CAP_Settings.setCorpRepository(corpReposInfo.getSiteName());
        // The directory is stored only for a repository that needs one; otherwise the previously
        // stored directory is left as it was.
        if (corpReposInfo.needsDestDir())
        {
            CAP_Settings.setCorporateRepositoryDir(_corpRepositoryDir.getText().trim());
        }
        // Copies the master list into a new ArrayList in display order and stores it as the
        // destination list.
        ArrayList FTPList = new ArrayList();
        for (int ind = 0; ind < _ftpList.getSize(); ind++)
        {
            FTPList.add(_ftpList.getElementAt(ind));
        }
        CAP_FTPSettings.setFTPDestList(FTPList);
        FTPSiteInfo defaultDestInfo = (FTPSiteInfo) _defaultDestComboBox.getSelectedItem();
        // With no default destination selected nothing is stored; the helper itself also does
        // nothing unless the always-forward box is ticked.
        if (defaultDestInfo != null)
            _setSelectedDefaultDestAndID(defaultDestInfo);
        CorporateRepository.getInstance().adjustMenu();

    }

    /**
     * Reloads every control from the stored settings, so unsaved list edits on this tab are
     * discarded.
     */
    public void setValues()
    {
        _showValuesFromSettings();

    }

    public boolean validateChanges()
    {
        return _validateForwardSettingsInput();
    }

    /**
     * Rebuilding _ftpList first fills the three combos through the list listener; only after that
     * can the selections below find their items.
     */
    private void _showValuesFromSettings()
    {
        __initFtpDestinationsAndCombos();
        // Selecting index 0 then fills the details fields from the first destination through
        // itemStateChanged. JComboBox rejects index 0 on an empty list, so at least one
        // destination is needed here.
        _destListComboBox.addItemListener(this);
        _destListComboBox.setSelectedIndex(0);
        // JComboBox selects the given object only if an equal item is in its list; otherwise its
        // selection is left unchanged.
        _corpReposComboBox.setSelectedItem(CAP_FTPSettings.getCorpRepositorySiteInfo());
        _defaultDestComboBox.setSelectedItem(CAP_FTPSettings.getDefaultFTPSiteInfo());
        // The default-destination combo is usable only while forwarding is always enabled.
        if (CAP_Settings.isFtpEnableForward() == true)
        {
            _alwaysEnableFFCheckBox.setSelected(true);
            _defaultDestComboBox.setEnabled(true);

        }
        else
        {
            _alwaysEnableFFCheckBox.setSelected(false);
            _defaultDestComboBox.setEnabled(false);
        }
        // Passes the stored default directory so it is shown only when the chosen default
        // destination needs one.
        _enableDefaultdirAccordingly(CAP_Settings.getDefaultDestinationDir());
        // The repository directory field is editable only for a repository that needs a directory;
        // otherwise it is cleared and greyed out.
        if (CAP_FTPSettings.getCorpRepositorySiteInfo().needsDestDir())
        {
            _corpRepositoryDir.setEnabled(true);
            _corpRepositoryDir.setBackground(Color.white);
            if (CAP_Settings.getCorporateRepositoryDir() != null && CAP_Settings.getCorporateRepositoryDir().length() != 0)
                _corpRepositoryDir.setText(CAP_Settings.getCorporateRepositoryDir());
        }
        else
        {
            _corpRepositoryDir.setEnabled(false);
            _corpRepositoryDir.setText("");
            _corpRepositoryDir.setBackground(Color.lightGray);
        }

    }

    /**
     * Shows an error box and returns false at the first failing rule. Because _isCorpReposSYR
     * returns false when no repository is selected, an empty selection also demands a directory.
     */
    private boolean _validateForwardSettingsInput()
    {
        // If Corp Repo is not SYR, Need set directory (CaseId) for it.
        if (_isCorpReposSYR() == false)
        {
            String caseId = _corpRepositoryDir.getText().trim();
            if (caseId == null || caseId.length() == 0)
            {
                JOptionPane.showMessageDialog(null, "Please specify coporate repository directory, i.e. ID / Case Number. ", "Validation Error ", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        //	For Default selected dest, if always enabled file forward. Must set
        // case id if it's not SYR.
        if (_alwaysEnableFFCheckBox.isSelected() == true)
        {
            // With forwarding always on, a default must be chosen, and one that needs a directory
            // must have an ID; the text is trimmed first, so an ID of only spaces fails.
            FTPSiteInfo defaultForward = (FTPSiteInfo) _defaultDestComboBox.getSelectedItem();
            if (defaultForward != null)
            {
                if (defaultForward.needsDestDir() == true)
                {
                    String defaultFwdCaseId = _defaultDir.getText().trim();
                    if (defaultFwdCaseId == null || defaultFwdCaseId.length() == 0)
                    {
                        JOptionPane.showMessageDialog(null, "Please specify ID / Case Number. ", "Validation Error ", JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
            }
            else
            {
                JOptionPane.showMessageDialog(null, "Please select a valid destination. ", "Validation Error ", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * True only for a selected repository that needs no directory; a null selection gives false.
     */
    private boolean _isCorpReposSYR()
    {
        FTPSiteInfo corpReposInfo = (FTPSiteInfo) _corpReposComboBox.getSelectedItem();
        if (corpReposInfo == null)
            return false;
        else
        {
            if (corpReposInfo.needsDestDir() == false)
                return true;
            else
                return false;
        }
    }

    /**
     * Stores the default destination's name only while always-forward is ticked. Its directory is
     * stored only if the destination needs one and the trimmed text is non-empty, so an empty
     * field keeps the earlier stored value.
     */
    private void _setSelectedDefaultDestAndID(FTPSiteInfo selectedDefaultDest)
    {
        if (_alwaysEnableFFCheckBox.isSelected() == true)
        {
            CAP_Settings.setDefaultDestination(selectedDefaultDest.getSiteName());
            if (selectedDefaultDest.needsDestDir() == true)
            {
                String defaultDestinationDir = _defaultDir.getText().trim();
                if (defaultDestinationDir != null && defaultDestinationDir.length() != 0)
                    CAP_Settings.setDefaultDestinationDir(defaultDestinationDir);
            }
        }
    }

    /**
     * Builds the three titled sections top to bottom, wires the button and combo listeners, then
     * loads values. Loading comes last, so the combo selections it makes also run the enable and
     * disable handlers wired here.
     */
    private void _init()
    {
        setName("File Forwarding");
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        JPanel totalDestsPanel = new JPanel();
        Border destsBorder = BorderFactory.createTitledBorder("Destination List");
        totalDestsPanel.setBorder(destsBorder);
        totalDestsPanel.setLayout(new BoxLayout(totalDestsPanel, BoxLayout.PAGE_AXIS));
        _destListComboBox = new JComboBox();
        _destListComboBox.setPreferredSize(new Dimension(40, 20));
        JPanel destListPanel = new JPanel();
        destListPanel.setLayout(new BoxLayout(destListPanel, BoxLayout.LINE_AXIS));
        destListPanel.add(_destListComboBox);
        destListPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        _addDestButton = new JButton("Add");
        destListPanel.add(_addDestButton);
        destListPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        _modifyDestButton = new JButton("Modify");
        destListPanel.add(_modifyDestButton);
        destListPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        _delDestButton = new JButton("Delete");
        destListPanel.add(_delDestButton);
        destListPanel.add(Box.createHorizontalGlue());
        totalDestsPanel.add(destListPanel);
        totalDestsPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        JPanel destDetailsPanel = new JPanel();
        Border deatilBorder = BorderFactory.createTitledBorder(" Details ");
        destDetailsPanel.setBorder(deatilBorder);
        // One row for each read-only field; only itemStateChanged fills these.
        destDetailsPanel.setLayout(new GridLayout(4, 1));
        _FFNameText = new JLabelledTextField("Name:");
        _FFNameText.setEditable(false);
        destDetailsPanel.add(_FFNameText);
        _FFURLText = new JLabelledTextField("URL:");
        _FFURLText.setEditable(false);
        destDetailsPanel.add(_FFURLText);
        _FFProtocolText = new JLabelledTextField("Protocol:");
        _FFProtocolText.setEditable(false);
        destDetailsPanel.add(_FFProtocolText);
        _FFSecurityText = new JLabelledTextField("Security:");
        _FFSecurityText.setEditable(false);
        destDetailsPanel.add(_FFSecurityText);
        totalDestsPanel.add(destDetailsPanel);
        add(totalDestsPanel);
        JPanel alwaysEnablePanel = new JPanel();
        Border alwaysenableBorder = BorderFactory.createTitledBorder(" Set Default actions");
        alwaysEnablePanel.setBorder(alwaysenableBorder);
        // Two-by-two grid: the checkbox beside the default combo, the ID label beside its text
        // field.
        alwaysEnablePanel.setLayout(new GridLayout(2, 2));
        _alwaysEnableFFCheckBox = new JCheckBox("Always enable file forwarding");
        alwaysEnablePanel.add(_alwaysEnableFFCheckBox);
        _defaultDestComboBox = new JComboBox();
        alwaysEnablePanel.add(_defaultDestComboBox);
        alwaysEnablePanel.add(new JLabel("  ID / Case Number: "));
        _defaultDir = new JTextField();
        alwaysEnablePanel.add(_defaultDir);
        JPanel _corpReposPanel = new JPanel();
        Border reposBorder = BorderFactory.createTitledBorder("Corporate Repository");
        _corpReposPanel.setBorder(reposBorder);
        _corpReposPanel.setLayout(new GridLayout(2, 2));
        _corpReposPanel.add(new JLabel("Name"));
        _corpReposPanel.add(new JLabel("Directory"));
        _corpReposComboBox = new JComboBox();
        _corpReposPanel.add(_corpReposComboBox);
        _corpRepositoryDir = new JTextField();
        _corpReposPanel.add(_corpRepositoryDir);
        // Pre-fills the directory; _showValuesFromSettings below then decides whether the field
        // stays enabled or is cleared.
        String corpRepositoryDir = CAP_Settings.getCorporateRepositoryDir();
        if (corpRepositoryDir != null && corpRepositoryDir.length() != 0)
            _corpRepositoryDir.setText(corpRepositoryDir);

        add(alwaysEnablePanel);
        add(_corpReposPanel);
        add(Box.createRigidArea(new Dimension(0, 5)));
        ActionListener aListner = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                _performAdd();
            }
        };
        _addDestButton.addActionListener(aListner);
        ActionListener bListner = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                _performModify();
            }
        };
        _modifyDestButton.addActionListener(bListner);
        ActionListener cListner = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                _performDel();
            }
        };
        _delDestButton.addActionListener(cListner);
        ActionListener dListner = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                _enableAltSYRSiteIDCaseAccordingly();
            }
        };
        // Any action on the repository combo, programmatic selection included, re-evaluates
        // whether a directory is needed.
        _corpReposComboBox.addActionListener(dListner);

        ActionListener eListner = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                _alwaysEnableFFCheckBoxAction();
            }
        };
        _alwaysEnableFFCheckBox.addActionListener(eListner);
        ActionListener fListner = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Keeps the typed ID when the newly chosen default also needs a directory, and
                // clears it otherwise.
                _enableDefaultdirAccordingly(_defaultDir.getText());

            }
        };
        _defaultDestComboBox.addActionListener(fListner);
        // Runs after all listeners are attached, so selecting the stored repository and default
        // here updates the dependent fields.
        _showValuesFromSettings();
    }
    //  === End of _init() method

    private void _alwaysEnableFFCheckBoxAction()
    {
        // Unticking clears the ID text, so ticking again starts from an empty field rather than
        // the earlier ID.
        boolean isSelected = _alwaysEnableFFCheckBox.isSelected();
        _defaultDestComboBox.setEnabled(isSelected);

        if (isSelected == true)
        {
            _enableDefaultdirAccordingly(_defaultDir.getText());
        }
        else
        {
            _defaultDir.setEnabled(false);
            _defaultDir.setEditable(false);
            _defaultDir.setText("");
        }

    }

    /**
     * Enables the ID field and shows defaultID only when the selected default destination needs a
     * directory; a null defaultID shows as empty. In every other case, no selection included, the
     * field is disabled and cleared.
     */
    private void _enableDefaultdirAccordingly(String defaultID)
    {
        FTPSiteInfo selectForwardSiteInfo = (FTPSiteInfo) _defaultDestComboBox.getSelectedItem();
        if (selectForwardSiteInfo != null && selectForwardSiteInfo.needsDestDir())
        {
            _defaultDir.setEnabled(true);
            _defaultDir.setEditable(true);
            if (defaultID != null)
                _defaultDir.setText(defaultID);
            else
                _defaultDir.setText("");
        }
        else
        {
            _defaultDir.setEnabled(false);
            _defaultDir.setEditable(false);
            _defaultDir.setText("");
        }
    }

    /**
     * Unlike _showValuesFromSettings, this keeps the field's text when a directory is needed and
     * leaves its background colour unchanged.
     */
    private void _enableAltSYRSiteIDCaseAccordingly()
    {
        // A directory is only needed when the repository is not SYR.
        boolean isSYR = _isCorpReposSYR();
        _corpRepositoryDir.setEnabled(!isSYR);
        _corpRepositoryDir.setEditable(!isSYR);
        if (isSYR)
            _corpRepositoryDir.setText("");
    }

    /**
     * Creates the master model once and registers this tab as its listener; later calls empty it
     * instead, which clears the mirrored combos through intervalRemoved. Refilling copies each
     * stored destination in order, and each addElement reaches the combos through intervalAdded.
     */
    private void __initFtpDestinationsAndCombos()
    {
        if (_ftpList == null)
        {
            _ftpList = new DefaultComboBoxModel();
            _ftpList.addListDataListener(this);
        }
        else _ftpList.removeAllElements();

        DefaultComboBoxModel corpComboList = CAP_FTPSettings.getFTPDestModel();
        for (int cnt = 0; cnt < corpComboList.getSize(); cnt++)
        {
            _ftpList.addElement(corpComboList.getElementAt(cnt));
        }

    }

    /**
     * With setLast, selects the last entry (item count minus one, so an empty combo gets -1,
     * meaning no selection); otherwise selects again the item that was selected.
     */
    private void _setDestListCombo(boolean setLast)
    {
        FTPSiteInfo selectedItem = (FTPSiteInfo) _destListComboBox.getSelectedItem();
        if (setLast)
            _destListComboBox.setSelectedIndex(_destListComboBox.getItemCount() - 1);
        else
            _destListComboBox.setSelectedItem(selectedItem);
    }

    private void _performAdd()
    {
        // Opens the dialog in add mode with blank fields and index -1; because the dialog is
        // modal, this returns only after it closes.
        new DestDetailsDlg("", "", "", "", true, -1).setVisible(true);
    }

    private void _performDel()
    {
        // Default destinations can't be removed. The selected item is dereferenced, so a
        // destination has to be selected.
        FTPSiteInfo deletedItem = (FTPSiteInfo) _destListComboBox.getSelectedItem();
        if (deletedItem.isDefaultDest())
        {
            JOptionPane.showMessageDialog(null, "Can't delete default destination!");
            return;
        }
        int result = JOptionPane.showConfirmDialog(null, "Are you sure you want to delete", "Destination Deletion Confirmation", JOptionPane.YES_NO_OPTION);
        if (result == JOptionPane.YES_OPTION)
        {
            // Removing from the master list fires intervalRemoved, which drops the entry from all
            // three combos.
            _ftpList.removeElement(deletedItem);
            ((DefaultComboBoxModel) _destListComboBox.getModel()).removeElement(deletedItem);
        }

    }

    private void _performModify()
    {

        // Modify takes the current values from the details fields, which itemStateChanged keeps in
        // step with the selection, together with the selected index.
        FTPSiteInfo originalSiteInfo = (FTPSiteInfo) _destListComboBox.getSelectedItem();
        if (originalSiteInfo.isDefaultDest())
        {
            JOptionPane.showMessageDialog(null, "Can't Modify default destination!");
        }
        else

            new DestDetailsDlg(_FFNameText.getText(), _FFURLText.getText(), _FFProtocolText.getText(), _FFSecurityText.getText(), false, _destListComboBox
                    .getSelectedIndex()).setVisible(true);
    }

    /**
     * Modal dialog that edits one destination. In add mode it appends the result to _ftpList; in
     * modify mode it replaces the entry at the destination combo's selected index. OK stays
     * disabled until something is typed into the name field.
     */
    class DestDetailsDlg extends JDialog implements ActionListener
    {
        private JButton              __oKButton             = new JButton("OK");
        private JButton              __cancelButton         = new JButton("Cancel");
        private JLabelledTextField   __destNameText         = new JLabelledTextField("Name");
        private JLabelledTextField   __destURLText          = new JLabelledTextField("URL");
        private JLabelledTextField   __destProtocolText     = new JLabelledTextField("Protocol");
        private JLabelledComboBox    __destSecurityCombo    = new JLabelledComboBox("Security");
        private JLabelledTextField   __destUserName         = new JLabelledTextField("UserName");
        private JLabelledPasswordField __destPassword         = new JLabelledPasswordField("Password");
        private boolean              __addDest;
        /**
         * Security value built by validateDestDetailInput, either SECURITY_QUERY or
         * 'user:password'; actionPerformed stores it in the new site.
         */
        private String               __destSecurityString   = "";
        /**
         * Message from the last failed validation, shown by actionPerformed.
         */
        private String               __validationError      = "";
        /**
         * Set from the constructor; actionPerformed takes the index to replace from the combo's
         * current selection instead.
         */
        private int                  __selectedFtpSiteIndex = -1;

        /**
         * Null or empty arguments leave fields blank. Setting the name after _init fires the
         * document listener, so in modify mode OK starts enabled. Username and password are never
         * prefilled, so saving a user/password destination needs them typed again.
         */
        public DestDetailsDlg(String destName, String destURL, String destProtocol, String destSecurity, boolean addDest, int selectedFtpSiteIndex)
        {
            _init();
            if (destName != null && destName.length() != 0)
                __destNameText.setText(destName);
            if (destURL != null && destURL.length() != 0)
                __destURLText.setText(destURL);
            if (destProtocol != null && destProtocol.length() != 0)
                __destProtocolText.setText(destProtocol);
            __destSecurityCombo.addItem(FTPSiteInfo.SECURITY_QUERY);
            __destSecurityCombo.addItem("UserName:Password");
            if (destSecurity != null && destSecurity.length() != 0)
            {
                // Any stored security other than SECURITY_QUERY selects the user/password entry.
                if (destSecurity.equalsIgnoreCase(FTPSiteInfo.SECURITY_QUERY))
                    __destSecurityCombo.setSelectedIndex(0);
                else
                    __destSecurityCombo.setSelectedIndex(1);
            }

            setNamePwdFiledByComboAction();
            __addDest = addDest;
            __selectedFtpSiteIndex = selectedFtpSiteIndex;
        }

        /**
         * Cancel closes without changes; OK validates, builds the site, checks credentials, then
         * updates the master list; events from the security combo toggle the credential fields.
         */
        public void actionPerformed(ActionEvent e)
        {
            Object src = e.getSource();
            if (src == __cancelButton)
                dispose();
            else if (src == __oKButton)
            {
                if (validateDestDetailInput())
                {
                    FTPSiteInfo newFTPInfo = new FTPSiteInfo();
                    newFTPInfo.setSiteValues(__destNameText.getText().trim(), __destURLText.getText().trim(), __destProtocolText.getText().trim(),
                            __destSecurityString, false, ".");

                    boolean lginSucc = true;
                    // Verify User/Pass against the site.
                    if (FTPSiteInfo.SECURITY_USER_PASSWORD_PATTERN.matcher(__destSecurityString).matches())
                    {
                        // A failed login keeps the dialog open so the credentials can be
                        // corrected; SECURITY_QUERY sites are not tested.
                        lginSucc = FTP_Upload_Download.isConnectionGood(newFTPInfo);

                        if (lginSucc == false)
                        {
                            JOptionPane.showMessageDialog(null, "Can't login to " + newFTPInfo.getSiteName() + " using specified username and password.",
                                    newFTPInfo.getSiteName() + " Login Error ", JOptionPane.ERROR_MESSAGE);
                        }

                    }

                    if (lginSucc == false)
                        return;
                    if (__addDest)
                    {
                        // addElement appends, so intervalAdded copies the new site to the end of
                        // every combo.
                        _ftpList.addElement(newFTPInfo);
                    }
                    else
                    {
                        // Which combos pointed at this index is recorded first, because removing
                        // the entry from _ftpList also removes it from the mirrored combos and
                        // loses their selection; reinserting at the same index and selecting again
                        // restores it. Example: replacing index 2 while the repository combo shows
                        // index 2 leaves it showing the new entry at 2.
                        int idx = _destListComboBox.getSelectedIndex();
                        boolean corpSelected = _corpReposComboBox.getSelectedIndex() == idx;
                        boolean defaultSelected = _defaultDestComboBox.getSelectedIndex() == idx;
                        _ftpList.removeElementAt(idx);
                        _ftpList.insertElementAt(newFTPInfo, idx);
                        _destListComboBox.setSelectedIndex(idx);
                        if (corpSelected)
                            _corpReposComboBox.setSelectedIndex(idx);
                        if (defaultSelected)
                            _defaultDestComboBox.setSelectedIndex(idx);

                        Logger.report("Handle Modify operation");
                    }
                    dispose();
                }
                else
                {
                    JOptionPane.showMessageDialog(null, __validationError, "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
            else if (src == __destSecurityCombo)
            {
                setNamePwdFiledByComboAction();
            }

        }

        /**
         * Lays out six input rows above a row holding OK and Cancel. The dialog listens to both
         * buttons and to the security combo and tells their events apart by source in
         * actionPerformed.
         */
        private void _init()
        {
            setModal(true);
            setTitle("Destination Details");
            setSize(new Dimension(300, 205));
            setLocationRelativeTo(CAP_Settings_Forward_Tab.this._settingDlg);
            Container buttonCon = getContentPane();
            JPanel inputPanel = new JPanel();
            inputPanel.setLayout(new GridLayout(6, 1));
            inputPanel.add(__destNameText);
            inputPanel.add(__destURLText);
            inputPanel.add(__destProtocolText);
            inputPanel.add(__destSecurityCombo);
            inputPanel.add(__destUserName);
            inputPanel.add(__destPassword);

            JPanel buttonPanel = new JPanel();
            buttonPanel.add(__oKButton);
            buttonPanel.add(__cancelButton);
            buttonCon.setLayout(new BoxLayout(buttonCon, BoxLayout.PAGE_AXIS));
            buttonCon.add(inputPanel);
            buttonCon.add(buttonPanel);
            __oKButton.addActionListener(this);
            __cancelButton.addActionListener(this);
            __destSecurityCombo.addActionListener(this);
            // OK starts disabled; the name field's listener enables it on the first insertion.
            __oKButton.setEnabled(false);
            __destNameText.getDocument().addDocumentListener(new MyDocumentListener());
        }

        /**
         * Only insertions matter: deleting the name again leaves OK enabled, and validation then
         * rejects the empty name.
         */
        class MyDocumentListener implements DocumentListener
        {
            public void insertUpdate(DocumentEvent e)
            {
                __oKButton.setEnabled(true);
            }

            public void removeUpdate(DocumentEvent e)
            {
            }

            public void changedUpdate(DocumentEvent e)
            {
            }

        }

        /**
         * Index 0 is SECURITY_QUERY, which needs no credentials, so both fields are disabled;
         * index 1 enables them and sets a white background.
         */
        private void setNamePwdFiledByComboAction()
        {
            if (__destSecurityCombo.getSelectedIndex() == 0)
            {
                __destUserName.setEnabled(false);
                __destPassword.setEnabled(false);
            }
            else
            {
                __destUserName.setEnabled(true);
                __destUserName.setBackground(Color.white);
                __destPassword.setEnabled(true);
                __destPassword.setBackground(Color.white);
            }
        }

        /**
         * Checks in this order: security, name syntax, name uniqueness, URL presence and format,
         * protocol presence and support. The first failure stores its text in __validationError
         * and returns false. It also sets __destSecurityString, which actionPerformed reads
         * afterwards.
         */
        private boolean validateDestDetailInput()
        {
            String userName = null;
            char[] password = null;
            String destSiteName = __destNameText.getText().trim();
            String destSiteURL = __destURLText.getText().trim();
            String destProtocol = __destProtocolText.getText().trim();
            String destPasswdText = null;

            if (__destSecurityCombo.getSelectedIndex() == 0)
                __destSecurityString = FTPSiteInfo.SECURITY_QUERY;
            else
            {
                userName = __destUserName.getText().trim();
                password = __destPassword.getPassword();
                destPasswdText = new String(password);
                if (userName == null || userName.length() == 0 || destPasswdText == null || destPasswdText.length() == 0)
                {
                    __validationError = "User Name or Password is empty. ";
                    return false;
                }
                // Joins the trimmed user name and the untrimmed password, e.g. 'u1' and 'p1' give
                // 'u1:p1', which must then match SECURITY_USER_PASSWORD_PATTERN.
                __destSecurityString = userName + ":" + destPasswdText;
            }
            if (!isValidSecurity(__destSecurityString))
            {
                __validationError = "Security: " + __destSecurityString + " is not supported." + "Supported Security are " + FTPSiteInfo.SECURITY_QUERY + " or "
                        + " UserName:Password";
                return false;
            }

            // A name like 'Site_2' passes; 'my-site' or an empty name fails.
            if (!isValidSiteName(destSiteName))
            {
                __validationError = "Site Name is not valid, it can only contain Alphabetic, number and underscore.";
                return false;
            }

            // For Add dest, the name can't duplicate with other.
            if (__addDest == true)
            {
                // Add mode rejects a name equal to any existing site name when case is ignored, so
                // 'Backup' clashes with 'BACKUP'.
                for (int cnt = 0; cnt < _ftpList.getSize(); cnt++)
                {
                    if (destSiteName.equalsIgnoreCase(((FTPSiteInfo) _ftpList.getElementAt(cnt)).getSiteName()))
                    {
                        __validationError = destSiteName + " already Exist. ";
                        return false;
                    }
                }
            }
            else
            {
                // For Modified Dest, the name should't duplicate with others
                int selectedIndex = _destListComboBox.getSelectedIndex();
                // Modify mode skips the entry being edited so an unchanged name is accepted; the
                // other entries are compared by their toString text.
                int destListSize = _destListComboBox.getItemCount();
                for (int cnt = 0; cnt < destListSize; cnt++)
                {
                    String name = _destListComboBox.getItemAt(cnt).toString();
                    if (cnt == selectedIndex)
                        continue;
                    if (destSiteName.equalsIgnoreCase((name)))
                    {
                        __validationError = destSiteName + " already Exist. ";
                        return false;
                    }
                }
            }

            // isInputEmpty writes its own message, which the next line replaces.
            if (isInputEmpty(destSiteURL, "Site URL"))
            {
                __validationError = "Site URL is empty.";
                return false;
            }
            if (!(isValidURL(destSiteURL)))
            {
                __validationError = "Site URL is not valid or has more than " + CAP_Settings_Forward_Tab.URL_MAX_LENTH + " characters. ";
                return false;
            }

            if (isInputEmpty(destProtocol, "Site Protocol"))
            {
                __validationError = "Site Protocol is empty.";
                return false;
            }
            if (!isSupportedProtocol(destProtocol))
            {
                // Builds the comma-separated list of supported protocols for the message; dropping
                // the trailing comma turns 'ftp,http,' into 'ftp,http'.
                StringBuffer protocolsStr = new StringBuffer();
                for (int cnt = 0; cnt < CAP_Settings_Forward_Tab.SUPPORTED_PROTOCOLS.length; cnt++)
                {
                    protocolsStr.append(CAP_Settings_Forward_Tab.SUPPORTED_PROTOCOLS[cnt]);
                    protocolsStr.append(",");
                }
                if (protocolsStr.length() > 0)
                    protocolsStr.deleteCharAt(protocolsStr.length() - 1);
                __validationError = destProtocol + " protocol is not supported. " + "Suppoted Protocols are " + protocolsStr.toString() + ".";
                return false;
            }
            return true;
        }

        /**
         * Accepts anything utils.isValidAddress accepts. Otherwise the pattern needs a letter or
         * digit at both ends and only letters, digits, '-' and '.' between, 2 to 24 characters in
         * all; then a name starting with a digit must contain a letter, and no '-' or '.' may be
         * followed by another.
         */
        private boolean isValidURL(String URL)
        {
            boolean validURL = false;
            if (utils.isValidAddress(URL))
                return true;
            else
            {
                Pattern URLPattern = Pattern.compile("\\A[a-zA-Z0-9]([a-zA-Z0-9\\-\\.]{0," + (CAP_Settings_Forward_Tab.URL_MAX_LENTH - 2) + "})[a-zA-Z0-9]\\Z");
                Matcher URLMatcher = URLPattern.matcher(URL);
                if (URLMatcher.matches())
                {
                    // Must contain letter if first char is digit.
                    int idx = 1;
                    // '123' matches the pattern but holds no letter, so it fails; '1a' finds a
                    // letter at index 1 and goes on.
                    if (Character.isDigit(URL.charAt(0)))
                    {
                        while (!validURL)
                        {
                            if (idx >= URL.length())
                                break;
                            if (Character.isLetter(URL.charAt(idx)))
                            {
                                validURL = true;
                                break;
                            }
                            idx++;
                        }
                        if (validURL == false && idx >= URL.length())
                            return false;
                    }
                    // Each separator looks at the following character: 'a..b' is rejected at index
                    // 1, while for 'a.b' the index steps past the 'b' and the name passes.
                    for (idx = 1; idx < URL.length() - 1; idx++)
                    {
                        if (URL.charAt(idx) == '-' || URL.charAt(idx) == '.')
                            if (URL.charAt(++idx) == '.' || URL.charAt(idx) == '-')
                                return false;
                    }
                    // Reaching the end of the scan marks the name valid.
                    if (idx >= URL.length() - 1)
                        validURL = true;

                }
            }
            return validURL;
        }

        /**
         * Comparison ignores case, so 'FTP' and 'Http' are accepted.
         */
        private boolean isSupportedProtocol(String protocol)
        {
            for (int cnt = 0; cnt < CAP_Settings_Forward_Tab.SUPPORTED_PROTOCOLS.length; cnt++)
            {
                if (protocol.equalsIgnoreCase(CAP_Settings_Forward_Tab.SUPPORTED_PROTOCOLS[cnt]))
                    return true;

            }
            return false;
        }

        private boolean isInputEmpty(String inputTxt, String txtName)
        {
            if (inputTxt == null || inputTxt.equals(""))
            {
                __validationError = txtName + " can't be empty. ";
                return true;
            }
            return false;
        }

        /**
         * Accepts SECURITY_QUERY in any case, or any string matching the user/password pattern.
         */
        private boolean isValidSecurity(String security)
        {
            Matcher securityMatcher = FTPSiteInfo.SECURITY_USER_PASSWORD_PATTERN.matcher(security);
            if (!security.equalsIgnoreCase(FTPSiteInfo.SECURITY_QUERY) && !securityMatcher.matches())
                return false;
            else
                return true;
        }

        /**
         * Whole-string match of letters, digits and underscores in any case, with at least one
         * character.
         */
        private boolean isValidSiteName(String name)
        {
            Pattern p = Pattern.compile("[_a-z\\d]+", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(name);
            if (m.matches())
                return true;
            else
                return false;
        }


    }
    //  === End of DestDetailsDlg class

}
