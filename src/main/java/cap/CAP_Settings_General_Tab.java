/*
 * Settings tab for the archive output directory, three executable paths and a default mode. Each
 * field reads from and writes to static CAP_Settings accessors: setValues refreshes the controls,
 * validateChanges checks them, and saveSettings writes them back, in the order the settings dialog
 * calls them. The mode combo shows labels, and _hashMap turns each label into the numeric mode
 * string that is stored.
 */
package cap;

import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.svcframework.ObjectBroker.BrowserFilter;
import com.emc.navisphere.service.svcframework.utility.JLabelledBrowser;

import java.awt.FlowLayout;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class CAP_Settings_General_Tab extends JPanel implements
		CAP_Settings_DialogInterface {
	private JLabelledBrowser _outputPathControl;
	private JLabelledBrowser _naviCliControl;
	private JLabelledBrowser _secureCliControl;
	private JLabelledBrowser _CelerraCaptureControl;
	private JComboBox  _comboBox ;
	
	private static final String NAVICLI = "navicli";
	private static final String SECCLI = "naviseccli";
	private static final String EXE = "exe";
	private static final String NAVICLI_EXE = "Classic navicli.exe";
	private static final String SECCLI_EXE = "Secure naviSECCLI.exe";
	private static final String CIMOM = "CIMOM";
	/**
	 * Maps each combo label to its stored mode as a string: SECCLI_EXE to 0, CIMOM to 1 and
	 * NAVICLI_EXE to 2; the values are unique, so iteration order does not matter when reversing
	 * the map.
	 */
	private HashMap _hashMap = new HashMap();
	/**
	 * Limits the browsers to names matching the regex .*.exe, where the unescaped dot matches any
	 * character.
	 */
	private BrowserFilter _cvsFilter = new BrowserFilter(".*." + EXE,
			"executable (*." + EXE + ")", EXE);
	private BrowserFilter[] _list = { _cvsFilter };

	public CAP_Settings_General_Tab() {
		this.setName("General");
		_hashMap.put(SECCLI_EXE, "0");
		_hashMap.put(CIMOM, "1");
		_hashMap.put(NAVICLI_EXE, "2");
		init();
	}

	public void init() {
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		setBorder(BorderFactory.createTitledBorder("General Settings: "));
		_outputPathControl = new JLabelledBrowser(this, "Output Path",
				CAP_Settings.getArchivePath(), "Select Directory");
		_outputPathControl.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		_outputPathControl.setText(CAP_Settings.getArchivePath());
		add(_outputPathControl);
		_naviCliControl = new JLabelledBrowser(this, "Navi CLI Path:",
				CAP_Settings.getNaviCliPath(), "Select Executable");
		_naviCliControl.setFilters(_list);
		_naviCliControl.setText(CAP_Settings.getNaviCliPath());
		add(_naviCliControl);
		_secureCliControl = new JLabelledBrowser(this,
				"SECURE Navi CLI Path:", CAP_Settings.getSecureCliPath(),
				"Select Executable");
		_secureCliControl.setFilters(_list);
		_secureCliControl.setText(CAP_Settings.getSecureCliPath());
		add(_secureCliControl);
		_CelerraCaptureControl = new JLabelledBrowser(this,
				"Celerra Capture path:", CAP_Settings.getCelerraCapturePath(),
				"Select Executable");
		_CelerraCaptureControl.setFilters(_list);
		_CelerraCaptureControl.setText(CAP_Settings.getCelerraCapturePath());
		add(_CelerraCaptureControl);

		JLabel label = new JLabel("Default mode:");
		_comboBox = new JComboBox();
		_comboBox.addItem(SECCLI_EXE);
		_comboBox.addItem(CIMOM);
		_comboBox.addItem(NAVICLI_EXE);
		// Starts on SECCLI_EXE; setValues later moves the selection to the stored mode.
		_comboBox.setSelectedIndex(0);
		JPanel p = new JPanel();
		p.setLayout(new FlowLayout(FlowLayout.LEADING));
		p.add(label);
		p.add(Box.createHorizontalStrut(50));
		p.add(_comboBox);
		add(p);
	}

	public void setValues() {
		_outputPathControl.setText(CAP_Settings.getArchivePath());
		_naviCliControl.setText(CAP_Settings.getNaviCliPath());
		_secureCliControl.setText(CAP_Settings.getSecureCliPath());
		// Reverse lookup: finds the label whose mapped number equals the stored mode, so a stored
		// 1 selects CIMOM; if none matches, the selection is left as it was.
		Set keySet = _hashMap.keySet();
		for (Iterator iter = keySet.iterator(); iter.hasNext();) {
			String str = (String) iter.next();
			int overwrite = Integer.parseInt((String) _hashMap.get(str));
			if (overwrite == CAP_Settings.getDefaultMode()) {
				_comboBox.setSelectedItem(str);
				break;
			}
		}
		_CelerraCaptureControl.setText(CAP_Settings.getCelerraCapturePath());
	}

	/**
	 * Stops at the first failing check, and by then the helper has already shown its own error
	 * dialog.
	 */
	public boolean validateChanges() {
		// Verify the output directory
		if (!_validDirectory(_outputPathControl.getText()))
			return false;

		// Verify the executable path
		if (!_validExecutable(_naviCliControl.getText(), true))
			return false;

		if (!_validExecutable(_secureCliControl.getText(), true))
			return false;

		return true;
	}

	public void saveSettings() {
		CAP_Settings.setArchivePath(_outputPathControl.getText());
		CAP_Settings.setNaviCliPath(_naviCliControl.getText());
		CAP_Settings.setSecureCliPath(_secureCliControl.getText());
		CAP_Settings.setCelerraCapturePath(_CelerraCaptureControl.getText());
		// The selected label is looked up in _hashMap and its string parsed, so choosing CIMOM
		// saves mode 1.
		CAP_Settings.setDefaultMode(Integer.parseInt(_hashMap.get(
				_comboBox.getSelectedItem()).toString()));
	}

	/**
	 * Checks that the path exists and is a regular file, then picks the name rule by comparing the
	 * path text to each control: matching the classic control needs the NAVICLI and EXE substrings
	 * case-insensitively, matching the secure control needs SECCLI and EXE. If both controls hold
	 * the same text, only the first rule runs. For example, a path whose lowercase form contains
	 * the SECCLI text and exe passes the secure rule.
	 */
	private boolean _validExecutable(String executablePath, boolean mustBeValid) {
		File file = new File((String) executablePath);
		if (!file.exists()) {
			JOptionPane.showMessageDialog(this, "Executable "
					+ executablePath + " does not exist", "Validation Error ",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (!file.isFile()) {
			JOptionPane
					.showMessageDialog(this, executablePath
							+ " can not be a directory.  Please select a valid executable",
							"Validation Error ", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (executablePath.equals(_naviCliControl.getText())) {
			if (!(_naviCliControl.getText().toLowerCase().contains(NAVICLI))
					|| (!_naviCliControl.getText().toLowerCase().contains(EXE))) {

				JOptionPane.showMessageDialog(this, executablePath
						+ " is not a valid path for Navicli.exe",
						"Validation Error ", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		} else if (executablePath.equals(_secureCliControl.getText())) {
			if (!(_secureCliControl.getText().toLowerCase().contains(SECCLI))
					|| (!_secureCliControl.getText().toLowerCase()
							.contains(EXE))) {

				JOptionPane.showMessageDialog(this, executablePath
						+ " is not a valid path for NaviSeccli.exe", "Validation Error ", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}

	/**
	 * Tries to create a missing directory, including parents, as a side effect of validation; only
	 * when it still does not exist is an error shown and false returned.
	 */
	private boolean _validDirectory(String archivePath) {
		File dirOutput = new File(archivePath);
		boolean exists = dirOutput.exists();
		if (!exists) {
			exists = dirOutput.mkdirs();
		}
		if (!exists) {
			JOptionPane.showMessageDialog(this, (String) archivePath
					+ " Does not exist and can not be created",
					"Validation Error ", JOptionPane.ERROR_MESSAGE);
		}
		return exists;
	}
}
