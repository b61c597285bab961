/*
 * Builds a Swing panel showing a scrollable list of strings, with an optional text field and Add
 * and Remove buttons for editing it. makePanel picks the layout once, at construction. When the
 * constructor flag is true, only a blank spacer sits under the list, and the text field and both
 * buttons stay null. Typed text goes through AddListener to addButtonClick, which inserts it after
 * the current selection. removeButtonClick deletes the selected entries and reselects a neighbour,
 * valueChanged enables Remove only while something is selected, and validData is the hook that
 * setList and addButtonClick consult before accepting a string.
 */
package cap;

import com.emc.navisphere.service.svcframework.utility.Logger;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CapListManager
        extends JPanel
        implements ListSelectionListener

{
    // constants used in sizing
    private static final int MAX_WIDTH = 280;
    /**
     * Visible row count of the list, so the scroll pane asks for room for seven entries before it
     * scrolls.
     */
    private static final int MAX_TF_ROWS = 7;

    // constants used for sizing the button pane
    private static final int MAX_BUTTONPANE_HEIGHT = 54;
    /**
     * Preferred size of each button, 80 by 24 pixels.
     */
    private static final int MAX_BUTTON_WIDTH = 80;
    private static final int MAX_BUTTON_HEIGHT = 24;
    /**
     * Caps the text field's height so the vertical BoxLayout does not stretch it to fill spare
     * room.
     */
    private static final int MAX_IP_HEIGHT = 20;
    /**
     * Column count passed to the JTextField constructor; it sets the field's preferred width, not
     * how much can be typed.
     */
    private static final int ADDRESS_WIDTH = 5;
    /**
     * Used as the height of the vertical struts above and below the text field.
     */
    private static final int PAD_WIDTH = 5;

    // button labels
    private static final String AddString = "Add";
    /**
     * These labels also serve as the buttons' action commands.
     */
    private static final String RemoveString = "Remove";

    // widgets
    private JList _list;
    private JButton _removeButton;
    private JButton _addButton;
    private JTextField _ipAddress;

    /**
     * Passes false, which builds the layout with the text field and both buttons.
     */
    public CapListManager() {
        this(false);
    }

    public CapListManager(boolean pOpenForEditing) {
        makePanel(pOpenForEditing);
    }

    /**
     * Appends at the end without the empty, duplicate or validData checks that addButtonClick
     * applies.
     */
    public void addToList(String s) {
        getListModel().addElement(s);
    }

    public JList getList() {
        return _list;
    }

    /**
     * The cast relies on the list's model being a DefaultListModel, which makePanel and
     * setListModel both supply; every other method reaches the data through here.
     */
    public DefaultListModel getListModel() {
        return (DefaultListModel) _list.getModel();
    }

    /**
     * The Remove button's enabled state is not recomputed when the model is swapped.
     */
    public void setListModel(DefaultListModel model) {
        _list.setModel(model);
    }

    /**
     * Accepts every string; because setList and addButtonClick both call it, a subclass can
     * override it to filter entries.
     */
    public boolean validData(String pData) {
        return true;
    }

    private void makePanel(boolean pOpenForEditing) {

        // the basic panel contains the list and a set of buttons
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

        // slap the list in a scroll pane and display
        _list = new JList(new DefaultListModel());
        // Multiple-interval selection lets removeSelection delete several entries in one click.
        _list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        _list.setVisibleRowCount(MAX_TF_ROWS);
        add(new JScrollPane(_list));

        // should we disable editing?
        if (pOpenForEditing) {
            // On this branch no text field or buttons are made, so _ipAddress, _addButton and
            // _removeButton stay null.
            JPanel buttons = makeButtonSpace();
            add(buttons);
        }
        else {
            JPanel buttons = makeButtons();
            add(buttons);
            // The selection listener is registered only on this branch, where _removeButton
            // exists, because valueChanged enables and disables it.
            _list.addListSelectionListener(this);
        }
    }


    /**
     * Glue on both sides of a fixed strut centres an empty block whose height matches the button
     * pane's preferred height, so the list keeps the same room in both layouts.
     */
    private JPanel makeButtonSpace() {

        JPanel buttons = new JPanel();
        buttons.setLayout(new BoxLayout(buttons, BoxLayout.PAGE_AXIS));
        buttons.setMaximumSize(new Dimension(MAX_WIDTH, MAX_BUTTONPANE_HEIGHT));
        buttons.add(Box.createVerticalGlue());
        buttons.add(Box.createVerticalStrut(MAX_BUTTONPANE_HEIGHT));
        buttons.add(Box.createVerticalGlue());

        return buttons;
    }


    private JPanel makeButtons() {

        // make the add button and remove button
        _addButton = new JButton(AddString);
        _addButton.setPreferredSize(new Dimension(MAX_BUTTON_WIDTH, MAX_BUTTON_HEIGHT));
        _addButton.setMnemonic('a');
        // One AddListener handles a button click, Enter in the text field and edits to the field's
        // document: the first two reach addButtonClick, and the edits toggle this button.
        AddListener listener = new AddListener(_addButton);
        _addButton.setActionCommand(AddString);
        _addButton.addActionListener(listener);

        _removeButton = new JButton(RemoveString);
        _removeButton.setPreferredSize(new Dimension(MAX_BUTTON_WIDTH, MAX_BUTTON_HEIGHT));
        _removeButton.setMnemonic('r');
        _removeButton.setActionCommand(RemoveString);
        // The model was created empty just before this, so Remove starts disabled until
        // valueChanged sees a selection.
        _removeButton.setEnabled(!getListModel().isEmpty());
        _removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeButtonClick();
            }
        });

        // make the ip address
        _ipAddress = new JTextField(ADDRESS_WIDTH);
        _ipAddress.setMaximumSize(new Dimension(MAX_WIDTH, MAX_IP_HEIGHT));
        // Pressing Enter in the field fires the same listener as clicking Add.
        _ipAddress.addActionListener(listener);
        _ipAddress.getDocument().addDocumentListener(listener);

        // set up the ipaddress panel
        JPanel ipStuff = new JPanel();
        ipStuff.setLayout(new BoxLayout(ipStuff, BoxLayout.LINE_AXIS));
        ipStuff.add(_ipAddress);

        // make a panel to hold the buttons
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
        // Leading glue pushes both buttons to the right edge.
        buttonPane.add(Box.createHorizontalGlue());
        buttonPane.add(_addButton);
        buttonPane.add(_removeButton);

        // set up the complete panel
        JPanel completePane = new JPanel();
        completePane.setLayout(new BoxLayout(completePane, BoxLayout.PAGE_AXIS));
        // The preferred height equals the strut in makeButtonSpace, so both layouts reserve the
        // same height below the list.
        completePane.setPreferredSize(new Dimension(MAX_WIDTH, MAX_BUTTONPANE_HEIGHT));
        completePane.add(Box.createVerticalStrut(PAD_WIDTH));
        completePane.add(ipStuff);
        completePane.add(Box.createVerticalStrut(PAD_WIDTH));
        completePane.add(buttonPane);

        // return what you done did
        return completePane;
    }

    /**
     * Enables the Add button as text is typed and disables it when the field becomes empty; action
     * events from the button or the field are forwarded to addButtonClick.
     */
    public class AddListener
            implements ActionListener, DocumentListener {
        private JButton _button;
        /**
         * Read by enableButton and cleared by handleEmptyTextField.
         */
        private boolean _alreadyEnabled = false;

        public AddListener(JButton button) {
            _button = button;
        }

        public void actionPerformed(ActionEvent e) {
            addButtonClick();
        }

        protected boolean alreadyInList(String name) {
            return getListModel().contains(name);
        }

        // implement the DocumentListener interface
        public void insertUpdate(DocumentEvent e) {
            enableButton();
        }

        public void removeUpdate(DocumentEvent e) {
            handleEmptyTextField(e);
        }

        /**
         * Attribute changes leave the length unchanged, so this disables the button on an empty
         * field and enables it otherwise.
         */
        public void changedUpdate(DocumentEvent e) {
            if (!handleEmptyTextField(e)) {
                enableButton();
            }
        }

        private void enableButton() {
            if (!_alreadyEnabled) {
                _button.setEnabled(true);
            }
        }

        /**
         * Returns true after disabling the Add button when the document has no characters;
         * removeUpdate relies on this to turn the button off once the last character is deleted.
         */
        private boolean handleEmptyTextField(DocumentEvent e) {
            if (e.getDocument().getLength() <= 0) {
                _button.setEnabled(false);
                _alreadyEnabled = false;
                return true;
            }
            return false;
        }

    }

    /**
     * Removes each selected value from the model and returns them in index order; if anything
     * throws, it logs the exception and returns null.
     */
    public Object[] removeSelection() {
        Object[] sels;
        try {
            sels = (Object[]) _list.getSelectedValues();
            if (sels == null) {
                return null;
            }
            for (int i = 0; i < sels.length; i++) {
                getListModel().removeElement(sels[i]);
            }
        }
        catch (Exception e) {
            Logger.report(e);
            return null;
        }
        return sels;
    }

    public void valueChanged(ListSelectionEvent event) {
        // Ignores events fired while the selection is still being dragged and reacts only to the
        // final state.
        if (!event.getValueIsAdjusting()) {
            if (_list.getSelectedIndex() == -1) {
                _removeButton.setEnabled(false);
            }
            else {
                _removeButton.setEnabled(true);
            }
        }
    }

    /**
     * Replaces the contents with the non-null strings of pList that pass validData, then clears
     * the text field and selects the last entry added. For a Vector of "a", null, "b", last ends
     * at 1, so "b" is selected and scrolled into view. An empty or fully rejected Vector leaves
     * nothing selected, and an element that is not a String throws ClassCastException.
     */
    public void setList(Vector pList) {
        getListModel().clear();
        // Ends as the count of accepted entries minus one, which is the index of the last one
        // added because the model was cleared first.
        int last = -1;
        int count = pList.size();
        for (int i = 0; i < count; i++) {
            String ip = (String) pList.get(i);
            if (ip != null && validData(ip)) {
                getListModel().addElement(ip);
                last++;
            }
        }

        // Null when the panel was built without the text field.
        if (_ipAddress != null) {
            _ipAddress.requestFocusInWindow();
            _ipAddress.setText("");
        }

        if (last >= 0) {
            _list.setSelectedIndex(last);
            _list.ensureIndexIsVisible(last);
        }
    }

    /**
     * Copies the model into a new Vector, so later changes to one do not show in the other; each
     * entry must be a String, or the cast throws.
     */
    public Vector getListAsVector() {
        Vector vec = new Vector();
        Object[] contents;

        contents = getListModel().toArray();

        for (int i = 0; i < contents.length; i++) {
            vec.add((String) contents[i]);
        }
        return vec;
    }

    /**
     * Rejects empty text, a string already in the list, or one validData refuses, with a beep; it
     * selects the field's text so the user can retype over it.
     */
    private void addButtonClick() {

        _ipAddress.requestFocusInWindow();
        String address = _ipAddress.getText();

        if ((address.equals(""))
                || (getListModel().contains(address))
                || (!validData(address))) {
            Toolkit.getDefaultToolkit().beep();
            _ipAddress.selectAll();
            return;
        }

        //User typed in a unique new item...

        int index = _list.getSelectedIndex();
        if (index == -1) { //no selection, so insert at beginning
            index = 0;
        }
        else {           //add after the selected item
            index++;
        }

        // Example: with entries 0 to 4 and index 2 selected, the new string goes in at 3 and
        // becomes the only selection.
        getListModel().add(index, address);
        // Clearing the text fires removeUpdate, which disables Add until more is typed.
        _ipAddress.requestFocusInWindow();
        _ipAddress.setText("");
        _list.setSelectedIndex(index);
        _list.ensureIndexIsVisible(index);
    }

    private void removeButtonClick() {
        _ipAddress.requestFocusInWindow();
        // Captured before removeSelection runs, because the selection is gone once the entries are
        // deleted.
        int index = _list.getSelectedIndex();
        removeSelection();


        int size = getListModel().getSize();

        if (size == 0) { //Nobody's left, disable stuff.
            _removeButton.setEnabled(false);
        }

        else { //Select an index.
            // The lowest selected index never exceeds the new size, since only entries at or after
            // it were removed. Example: with five entries and 3 and 4 selected, the size becomes 3
            // and index is 3, so it drops to 2. With 1 and 4 selected, the size is 3 and index 1
            // stays.
            if (index == size) {//removed item in last position
                index--;
            }

            //otherwise select same index
            _list.setSelectedIndex(index);
            _list.ensureIndexIsVisible(index);
        }
    }
}
