/*
 * Builds a wizard page where the user enters SP A and SP B addresses for storage arrays, adds them
 * to a list, removes them and picks an output directory. Pressing Add freezes the buttons and has
 * the worker build and check an SpArrayDefinition into aDef; _addButtonClick then reads aDef and
 * either reports its errors or adds it. vectorOfArrays keeps every array known to the profile,
 * displayed or hidden, while the list model shows only displayed ones. Removing an entry only
 * hides it, so a later Add of the same pair reuses it. putDataOnUi loads the vector from the
 * wizard data, and getDataFromUi writes it back with the path.
 */
package cap.utility;

import cap.wizard.CapWizard;
import cap.wizard.CapWizardData;
import cap.wizard.CapWizardPanel;
import cap.wizard.CapWizardProfileData;

import com.emc.clariion.arrayComms.ArrayAccessCheck;
import com.emc.clariion.arrayComms.SpArrayInfo;
import com.emc.clariion.config.CapProfile;
import com.emc.navisphere.service.svcframework.utility.IButtonWorker;
import com.emc.navisphere.service.svcframework.utility.JLabelledTextField;
import com.emc.navisphere.service.svcframework.utility.JWorkerButton;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

public class UserSpCollectSetupPlus extends CapWizardPanel
{
    private JButton browseWorking = new JButton("Browse");
    private JWorkerButton addButton = new JWorkerButton("Add");
    /**
     * Splits an Add press in two: onButtonPress disables the buttons first, and onPerformWork
     * builds and checks the definition that _addButtonClick later consumes.
     */
    private IButtonWorker worker = new IButtonWorker() {
	public void onPerformWork() { _addButtonWorker(); }
	public void onButtonPress() { setButtonsState(false); }
    };
    private JButton removeButton = new JButton("Remove");
    
    private JList                     arrayList;
    private DefaultListModel          arrayListModel;
    /**
     * removeState and wizardButtonState hold what setButtonsState(false) saved, so that
     * setButtonsState(true) can restore it.
     */
    private boolean                     removeState;
    private Object                      wizardButtonState = null;
    /**
     * Definition produced by _addButtonWorker and consumed by _addButtonClick, which resets it to
     * null afterwards; null there means there is nothing usable to add.
     */
    private SpArrayDefinition           aDef = null;
    private JLabelledTextField          _outputPath = null;
    private JTextField                  _spAIp;
    private JTextField                  _spBIp;
    /**
     * Every array known to the profile, displayed or hidden; it is null after getDataFromUi until
     * putDataOnUi reloads it with newSpData false.
     */
    private Vector                      vectorOfArrays = null;

    public UserSpCollectSetupPlus(CapWizard owner, String title)
    {
	super(owner, title);
	_outputPath = new JLabelledTextField("Output Directory:", 
					     0, 
					     2,
					     "Output directory base." );
	makePanel();
    }

    public void getDataFromUi()
    {
	CapWizardProfileData data = (CapWizardProfileData)getWizardData();
        data.setSpArrays(vectorOfArrays);
	data.setPath(_outputPath.getText() );

	CapProfile prof = data.getProfile();
	prof.setCollectSpc(true);

	vectorOfArrays = null;  // we are done with this, make it go away
    }
    
    public void putDataOnUi(CapWizardData data, boolean newSpData)
    {
	CapWizardProfileData info = (CapWizardProfileData) data;
        // The list is rebuilt from scratch; with newSpData true it stays empty and vectorOfArrays
        // is not reloaded.
        arrayListModel.clear();
	
	if(! newSpData) {
	    vectorOfArrays = info.getSpArrays();
	    for (int i = 0, len = vectorOfArrays.size(); i < len; i++) {
		SpArrayInfo aI = (SpArrayInfo) vectorOfArrays.get(i);
		// Entries hidden by an earlier Remove stay in the vector but are not listed.
		if (aI.isDisplayed()) {
		    arrayListModel.addElement(aI);
		}
	    }
	}

	_spAIp.setText("");
	_spBIp.setText("");
	arrayList.ensureIndexIsVisible(0);
	// Next is enabled only when checkErrors finds nothing, and no dialog is shown here.
	info.setEnableNext(verifyInput(false));
	_outputPath.setText(info.getPath());
	_spAIp.requestFocusInWindow();	
    }
	    
    public boolean verifyInput(boolean doPopUp)
    {
	boolean retval = false;
	String msg = null;
	
	// checkErrors joins newline-prefixed messages, so an empty string means the page is valid; it
	// may also create the output directory as a side effect.
	msg = checkErrors();
	if(msg.length() > 0)
	{
	    if(doPopUp)
		JOptionPane.showMessageDialog(this,
					      "Please fix the following errors:" + msg,
					      "The following errors were found...",
					      JOptionPane.ERROR_MESSAGE);
	    
	    retval = false;
	}
	else
	{
	    retval = true;
	}
	
	return retval;
    }

    private void actionBrowseWorkingDir()
	throws HeadlessException
    {
	JFileChooser chooser = browse(_outputPath.getText(),"Choose the output directory");
	chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	chooser.setAcceptAllFileFilterUsed(false);
	chooser.addChoosableFileFilter(new FileFilter() {
	    public boolean accept(File f) { return f.isDirectory(); }
	    public String getDescription() {
		String retval = "Directory";
		return retval;
	    }
	});
	    
	int returnVal = chooser.showOpenDialog(this);
	if(returnVal == JFileChooser.APPROVE_OPTION) {
	    String wdir = chooser.getSelectedFile().getAbsolutePath();
	    _outputPath.setText(wdir);
	}
    }
    
    private void _addButtonClick() 
    {	
	// A null aDef means the worker left no definition, so the user gets a beep and the SP A text
	// is selected for retyping.
	if (aDef == null) {
	    Toolkit.getDefaultToolkit().beep();
	    _spAIp.selectAll();
	} else {
	    String msg = aDef.getMsg();
	    // A non-empty message from checkForErrors or _performArrayCheck means the pair was
	    // rejected.
	    if (msg.length() > 0) {
		Toolkit.getDefaultToolkit().beep();
		
		JOptionPane.showMessageDialog(this,
					      "Please fix the following errors:" + msg,
					      "The following errors were found...",
					      JOptionPane.ERROR_MESSAGE);
		
		_spAIp.selectAll();
	    } else {
		/*
		 * Add the array to the models vector and to the list model of the array list.
		 */
		updateSerialNumber(addToArrayList(aDef));
	    }
	}
	// Undoes setButtonsState(false) from the worker's onButtonPress, restoring the wizard buttons
	// and Remove; this runs on every path.
	setButtonsState(true);
	getWizardData().setEnableNext(verifyInput(false));
	_spAIp.requestFocusInWindow();
	
	// Cleared so the next press can never reuse a stale definition.
	aDef  = null;
    }
    private void _addButtonWorker() {
	// Built fresh from the field text on each press, so _isChecked starts false and checkForErrors
	// runs its checks here.
	aDef = new SpArrayDefinition( _spAIp.getText( ), _spBIp.getText( ) );
	/*
	 * The array needs to be checked, do so now.
	 */
	if (!aDef.IsChecked()) {
	    aDef.checkForErrors(this);
	} else if (!aDef.IsValid()) {
	    aDef = null;
	}
    }

    private String arrayListGetToolTipText(Point p) {
	String retval = null;

	if (arrayList != null) {
	    // locationToIndex gives the nearest row, or -1 for an empty list, so the index is
	    // bounds-checked; a null result means no tooltip.
	    int index = arrayList.locationToIndex(p);
	    if (index >= 0 && index < arrayListModel.size()) {
		SpArrayInfo anArray = (SpArrayInfo) arrayListModel .elementAt(index);
		retval = new String("SP A: " + anArray.getSpAip() + "   " +
                                    "SP B: " + anArray.getSpBip() );
	    }
	}
	return retval;
    }
    private void arrayListSelectionChange(ListSelectionEvent e) {
	// Only the final event of a selection gesture updates Remove.
	if (!e.getValueIsAdjusting()) {
	    Object [] values = arrayList.getSelectedValues();
	    boolean enableRemove = false;

	    // Works if there are no selections
	    enableRemove = (values != null && values.length > 0);
	    removeButton.setEnabled(enableRemove);
	}
    }
    /*
     * We add the array address tuple specified to the models vector for quick retrieval
     * and for populating the list.
     */
    public SpArrayInfo addToArrayList(SpArrayDefinition newArray) {
	SpArrayInfo retval = null;
	int len = vectorOfArrays.size();
	/*
	 * See if the array was previously defined (by SP address).
	 */
	for (int i = 0; i < len; i++) {
	    SpArrayInfo anArray = (SpArrayInfo) vectorOfArrays.get(i);
	    if (anArray.equals(newArray)) {
		if (!anArray.isDisplayed()) {
		    retval = anArray;
		    break; // Let's stop here.
		}
	    }
	}

	// With no hidden match, the definition is wrapped in a new SpArrayInfo and appended to the
	// vector.
	if (retval == null) {
	    retval = (SpArrayInfo)new SpArrayInfo(newArray);
	    vectorOfArrays.add(retval);
	}
	// The returned entry is now shown, whether it was reused or new; the caller adds it to the
	// list model.
	retval.setIsDisplayed(true);

	return retval;
    }
    
    private JFileChooser browse(String startdir, String msg) {
	JFileChooser chooser = new JFileChooser();
	chooser.setDialogTitle(msg);
	File file = new File(startdir);
	chooser.setCurrentDirectory(file);
	return chooser;
    }
    
    private String checkErrors()
    {
	String msg = "";
	
	String wd = _outputPath.getText();
	// An empty path is not checked; a missing directory is created here with mkdirs, so just
	// validating the page can create it.
	if(wd != null && wd.length() > 0)
	{
	    File wfile = new File(wd);
	    if(! wfile.exists() )
	    {
		if(! wfile.mkdirs() )
                    msg += "\n\t- Failed to create output directory (" + wd + ")";
	    }				
	}

	// getDisplayedArrayCount is 0 for a null or empty vector and when every entry is hidden, so
	// this error appears whenever no array is listed.
	if ((vectorOfArrays != null && vectorOfArrays.size() == 0) ||
	    getDisplayedArrayCount() == 0) {
	    msg += "\n\t- Must provide at least one array definition";
	}
	return msg;
    }

    private int getDisplayedArrayCount() {
	int retval = 0;
	if (vectorOfArrays != null) {
 	    for (int i = 0, len = vectorOfArrays.size(); i < len; i++) {
		SpArrayInfo ai = (SpArrayInfo) vectorOfArrays.get(i);
		if (ai != null && ai.isDisplayed()) { retval++; }
	    }
	}
	return retval;
    }
    
    private void makePanel()
    {
	Dimension defSize = null;
	JPanel mainPanel = null;
	JPanel listPanel = null;
	JPanel buttonPanel = null;
	JPanel panel = null;
	JPanel outputPanel = null;
	JScrollPane sp = null;
	GridLayout gl = null;
	Border bord = null;

	// Button panel
	buttonPanel = new JPanel();
	buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
	buttonPanel.add(Box.createHorizontalGlue());
	removeButton.setToolTipText("Remove selected array definitions from list.");
	removeButton.setPreferredSize(new Dimension(75, 24));
	removeButton.setEnabled(false);
	removeButton.setMnemonic('r');
	removeButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) { removeButtonClick(); }
	});
	buttonPanel.add(removeButton);
	buttonPanel.add(Box.createHorizontalStrut(5));

	addButton.setToolTipText("Define the SP A & SP B addresses for an array, and add it to the list.");
	defSize = new Dimension(75, 24);
	addButton.setPreferredSize(defSize);
	addButton.setMnemonic('a');
	addButton.setActionCommand( addButton.getText());
	addButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e)
		{ _addButtonClick(); }
	});
	// Attaches the worker that disables the buttons and builds aDef for _addButtonClick to read.
	addButton.setWorker( worker );
	buttonPanel.add(addButton);
	SPSelectionPanel spSelectionPanel = new SPSelectionPanel();
	_spAIp = spSelectionPanel.getSPATextField();
	_spBIp = spSelectionPanel.getSPBTextField();

	spSelectionPanel.addRow( buttonPanel );

	// Add the list of arrays
	listPanel = new JPanel();
	listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
	listPanel.setBorder(BorderFactory.createTitledBorder("SP Array Definition"));
	listPanel.add(Box.createVerticalStrut(8));

	arrayListModel = new DefaultListModel<>();
	// Subclassed so that each row's tooltip shows both SP addresses, taken from
	// arrayListGetToolTipText.
	arrayList = new JList(arrayListModel) {
	    public String getToolTipText(MouseEvent evt) {
		return arrayListGetToolTipText(evt.getPoint());
	    }
	};

	// Single selection matches removeButtonClick, which removes only the row at getSelectedIndex.
	arrayList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	arrayList.addListSelectionListener(new ListSelectionListener() {
	    public void valueChanged(ListSelectionEvent e) { arrayListSelectionChange(e); }
	});
	arrayList.setVisibleRowCount(7);
	sp = new JScrollPane(arrayList);
	sp.setMaximumSize(new Dimension(150, Short.MAX_VALUE));
	listPanel.add(sp);
	listPanel.add(Box.createVerticalStrut(8));

	mainPanel = new JPanel();
	// Zero rows and two columns put the address entry panel and the array list side by side.
	gl = new GridLayout(0, 2, 0, 0);
	mainPanel.setLayout(gl);

	mainPanel.add(spSelectionPanel);
	
	mainPanel.add(listPanel);
	
	panel = new JPanel();
	panel.setName("Path Configuration");
	bord = BorderFactory.createTitledBorder(panel.getName());
	panel.setBorder(bord);
	panel.setLayout(new GridLayout(1,1,5,5));

	outputPanel = new JPanel();
	outputPanel.setLayout(new BoxLayout(outputPanel, BoxLayout.X_AXIS));
	outputPanel.add(Box.createHorizontalBox());
	
	_outputPath.setLayout(new BoxLayout(_outputPath, BoxLayout.X_AXIS));
	outputPanel.add(_outputPath);
	browseWorking.setMnemonic('B');
	outputPanel.add(browseWorking);

	browseWorking.addActionListener(new ActionListener(){			
	    public void actionPerformed(ActionEvent evt) {	
		actionBrowseWorkingDir();
	    }
	});
	panel.add(outputPanel);

	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	add(mainPanel);
	add(panel);
    }

    private void removeButtonClick() {
	int index = arrayList.getSelectedIndex();
	if (index == -1) { return; }

	// Clear the list view
	((SpArrayInfo)arrayListModel.getElementAt(index)).setIsDisplayed(false);
	arrayListModel.remove(index);
	int size = arrayListModel.getSize();
	if (size == 0) {
	    //No elements left, disable the remove buttons.
	    removeButton.setEnabled(false);
	}
	else {
	    // Select the last remaining entry
	    index = size - 1;
	    arrayList.setSelectedIndex(index);
	    arrayList.ensureIndexIsVisible(index);
	}
	// Removing the last displayed array turns Next off again.
	getWizardData().setEnableNext(verifyInput(false));
    }
    private void setButtonsState(boolean state) {
	// false freezes the wizard buttons and saves the state of Remove; true restores both, so each
	// false call must be followed by one true call, as _addButtonClick does.
	if (!state) {
	    wizardButtonState = getWizardManager().freezeButtons(null);
 	    removeState = removeButton.isEnabled();
	    removeButton.setEnabled(false);
	}
	else {
	    getWizardManager().freezeButtons(wizardButtonState);
	    removeButton.setEnabled(removeState);
	}
	addButton.setEnabled(state);
    }

    private void updateSerialNumber(SpArrayInfo array) {
	// The row after the current selection, or row 0 when nothing is selected, is scrolled into
	// view; the new entry itself goes to the end of the list.
	int currentIndex = arrayList.getSelectedIndex();
	if (currentIndex == -1) {
	    currentIndex = 0;
	} else {
	    currentIndex += 1;
	}
	arrayListModel.addElement(array);
	arrayList.ensureIndexIsVisible(currentIndex);
	// The fields are cleared so the next pair can be typed in at once.
	_spAIp.setText("");
	_spBIp.setText("");
	_spAIp.requestFocusInWindow();
    }

    /**
     * Address pair being added, with its validation result: _msg gathers errors, _isChecked is set
     * once checkForErrors runs, and _isValid is set only when setSerialNo is called.
     */
    private class SpArrayDefinition extends SpArrayInfo
    {
	private boolean   _isValid = false;
	private boolean   _isChecked = false;
	private String    _msg = "";
	
	SpArrayDefinition( String spA, String spB )
	{
	    setSpAip(spA);
	    setSpBip(spB);
	}
	
	/*
	 * Validates the SP addresses with _performArrayCheck() and, if they pass,
	 * checks that the array can be accessed.
	 */
	public void checkForErrors(JPanel panel) {
	    String sp1 = getSpAip();
	    String sp2 = getSpBip();
	    
	    // Reset so that messages from an earlier check don't carry over.
	    _msg = "";
	    if (_performArrayCheck(sp1, sp2)) {
		CapWizardProfileData data = (CapWizardProfileData)getWizardData();
		CapProfile cp = data.getProfile();
		// The profile's ports are reset and the new addresses stored before the access check uses
		// the profile.
		cp.resetPorts();
		cp.setSpAIp( sp1 );
		cp.setSpBIp( sp2 );
		ArrayAccessCheck aac = new ArrayAccessCheck( cp, sp1, sp2 );
		// On success the definition takes the array details from the check; on failure the check's
		// error text becomes _msg, which _addButtonClick shows.
		if (aac.validate(panel)) {
		    this.setArrayInfo(aac);
		} else {
		    _msg += aac.getErrorMsg();
		}
	    }
	    // Set even when the check fails.
	    _isChecked = true;
	}
	/*
	 * We override the top level equals() as we want to be able to find an array
	 * with its SP A as well as its SP B address, because the user can specify
	 * SP A & SP B in any order.
	 */
	public boolean equals(Object comp)
	{
	    boolean retval = false;

	    if( comp instanceof SpArrayInfo )
	    {
		SpArrayInfo spComp = (SpArrayInfo)comp;
		try {
		    retval = (utils.areAddressesEqual(getSpAip(), spComp.getSpAip()) && 
			      utils.areAddressesEqual(getSpBip(), spComp.getSpBip())) ||
			(utils.areAddressesEqual(getSpAip(), spComp.getSpBip()) &&
			 utils.areAddressesEqual(getSpBip(), spComp.getSpAip()));
		} catch (Exception e) { Logger.report(e); }
	    }
	    
	    return retval;
	}	
	public String getMsg() { return _msg; }
	public boolean IsChecked() { return _isChecked; }
	public boolean IsValid() { return _isValid; }
	/**
	 * Setting a serial number is what marks the definition valid.
	 */
	public void setSerialNo(String serNo) {
	    super.setSerialNo(serNo);
	    _isValid = true;
	}
	private boolean _performArrayCheck(String sp1, String sp2) {
	    // Empty or null addresses skip this format test, and both messages can build up before the
	    // method returns.
	    if( sp1 != null && sp1.length() > 0 && !utils.isValidAddress(sp1) )
	    {
		_msg = "\n\t- A valid IP for SP A must be specified.";
	    }

	    if( sp2 != null && sp2.length() > 0 && !utils.isValidAddress(sp2) )
	    {
		_msg += "\n\t- A valid IP for SP B must be specified.";
	    }

	    if(  _msg.length() > 0 )
		return false;

	    // The same address for both SPs is rejected.
	    if( _msg.length() == 0 && utils.areAddressesEqual( sp1, sp2 ) )
	    {
		_msg = "\n\t- The SP IP addresses must be different.";
		return false;
	    }

	    SpArrayInfo tempSpArray = null;
	    if(sp1 != null && sp1.length() > 0 && sp2 != null && sp2.length() > 0 )
	    {
		int len = vectorOfArrays.size();
		for( int i = 0; _msg.length() == 0 && i < len; i++ ) {
		    tempSpArray = (SpArrayInfo)vectorOfArrays.get( i );
		    // A pair already in the vector copies that entry's state. If it is displayed, that is
		    // a duplicate error; if hidden, false returns with an empty _msg, so checkForErrors
		    // skips the access check and _addButtonClick passes it to addToArrayList, which shows
		    // the hidden entry again.
		    if( tempSpArray.equals( sp1, sp2 ) ) {
			// The array is already known, take over its info
			copyFrom(tempSpArray);
			if (isDisplayed()) {
			    _msg = "\n\t- The SP IP addresses have already been defined.";
			}
			return false;
		    }
		    String spAip = tempSpArray.getSpAip();
		    String spBip = tempSpArray.getSpBip();
		    if (spAip != null && spAip.length() > 0 &&
			spBip != null && spBip.length() > 0 &&
			(utils.areAddressesEqual( spAip, sp1 ) ||
			 utils.areAddressesEqual( spAip, sp2 ) ||
			 utils.areAddressesEqual( spBip, sp1 ) ||
			 utils.areAddressesEqual( spBip, sp2 ))) {
			_msg = "\n\t- SP A and SP B are not from the same array. Unable to proceed.";
			return false;
		    }
		}
	    }
	    return true;
	}
    }
}
