/*
 * Modal settings dialog that gathers tab panels, loads their values, and on OK validates and saves
 * them. The constructor finds the health-check config of the main window's displayed object, or
 * makes a default one, builds the tabs and shows the dialog; because the dialog is modal, the
 * constructor does not return until the dialog is hidden. Only tabs that implement
 * CAP_Settings_DialogInterface take part in load, validate and save, and they are called in tab
 * order.
 */
package cap;

import HealthCheck.HealthReportConfig;

import cap.ftp.CAP_FTPSettings;

import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.svcframework.Framework;
import com.emc.clariion.svcframework.WindowManager.DisplayObject;
import com.emc.clariion.svcframework.WindowManager.GenericWindow;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class CAP_Settings_Dialog extends JDialog {
	static final private int textWidth = 50;
	GenericWindow mainWindow;

	Container contentPane;
	JTabbedPane tabs;

	Icon browseIcon;
	JButton defaultButton = new JButton("Restore Default");
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");

	public GenericWindow getCapMainReport() {
		return mainWindow;
	}

	public CAP_Settings_Dialog(GenericWindow mainwindow) {

		super(mainwindow, " CAP Settings", true);
		mainWindow = mainwindow;

		CapObject capObject = null;
		HealthReportConfig healthcheckConfig = null;

		if (mainwindow != null) {
			DisplayObject displayObject = mainwindow.getDisplayObject();
			if (displayObject != null) {
				if (displayObject.getObject() instanceof CapObject) {
					capObject = (CapObject) displayObject.getObject();
				}
				if (capObject != null) {
					healthcheckConfig = capObject.getHealthcheckConfig();
				}
			}
		}
		
		// When no displayed object supplies a config, a new one with report type 2 is made and is
		// stored back on the object when one exists.
		if (healthcheckConfig == null) {
			healthcheckConfig = new HealthReportConfig();
			healthcheckConfig
					.setReportType(2);
			if (capObject != null) {
				capObject.setHealthcheckConfig(healthcheckConfig);
			}
		}
		try {
			// Load the browse icon
			browseIcon = new ImageIcon(this.getClass().getClassLoader()
					.getResource("cap/images/browse.gif"));

			jbInit(capObject, healthcheckConfig);
			pack();

			// Place window in center of mainwindow
			if (mainwindow != null) {
				// Centres the dialog on the main window: with the window at x 100 and 800 wide and
				// the dialog 400 wide, x is 100 + 400 - 200 = 300; y is worked the same way from
				// the heights.
				this.setLocation(mainwindow.getX() + (int) (mainwindow.getSize()
						.getWidth() / 2)
						- (int) (this.getSize().getWidth() / 2),
						mainwindow.getY() + (int) (mainwindow.getSize()
								.getHeight() / 2)
								- (int) (this.getSize().getHeight() / 2));
			}
			setVisible(true);
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	private void jbInit(CapObject capObject,
			HealthReportConfig healthcheckConfig) throws Exception {

		contentPane = getContentPane();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.PAGE_AXIS));

		tabs = new JTabbedPane(JTabbedPane.TOP);

		// JTabbedPane.add(Component) titles each tab with the component's name, so the General
		// tab, which names itself General, shows that title.
		tabs.add(new CAP_Settings_General_Tab());
		tabs.add(new CAP_Settings_Forward_Tab(this));
		tabs.add(new CAP_Settings_Monitor_Tab(this));

		// Should this be called here?
		Framework.getInstance().getExtensions().addExtensions("Cap", tabs);
		// add tab components also
		Component[] comps = tabs.getComponents();
		// Every tab, including any added by the extensions call above, is named after its tab
		// title and then offered to the extensions registry under the same Cap key.
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] != null) {
				comps[i].setName(tabs.getTitleAt(i));
				Framework.getInstance().getExtensions().addExtensions("Cap",
						comps[i]);
			}
		}

		contentPane.add(tabs);

		// Add the ok and cancel buttons
		defaultButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setDefault();
				Logger.report("Settings > Default");
			}
		});

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				checkOk();
			}
		});

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		buttonPanel.add(defaultButton);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		contentPane.add(buttonPanel);

		// Load the initial settings
		loadSettings();

		pack();
	}

	/**
	 * Pushes the currently stored settings into each tab that implements the settings interface;
	 * an exception is logged and stops the remaining tabs from loading.
	 */
	public void loadSettings() {
		try {

			Component[] tabComps = tabs.getComponents();
			for (int i = 0; i < tabComps.length; i++) {
				if (tabComps[i] != null
						&& tabComps[i] instanceof CAP_Settings_DialogInterface) {
					((CAP_Settings_DialogInterface) tabComps[i]).setValues();
				}
			}

		} catch (Exception e) {
			Logger.report(e);
		}
	}

	/**
	 * All tabs are validated before any is saved, so one failing tab leaves every setting
	 * unchanged and the dialog stays open.
	 */
	public void checkOk() {
		try {

			Component[] tabComps = tabs.getComponents();
			for (int i = 0; i < tabComps.length; i++) {
				if (tabComps[i] != null
						&& tabComps[i] instanceof CAP_Settings_DialogInterface) {
					boolean valid = ((CAP_Settings_DialogInterface) tabComps[i])
							.validateChanges();
					if (!valid) {
						// Don't close the window
						setVisible(true);
						return;
					}
				}
			}

			// Save settings to their underlying storage
			for (int i = 0; i < tabComps.length; i++) {
				if (tabComps[i] != null
						&& tabComps[i] instanceof CAP_Settings_DialogInterface) {
					((CAP_Settings_DialogInterface) tabComps[i]).saveSettings();
				}
			}

			// For settings that need them, turn on monitoring.
			CorporateRepository.getInstance().startMonitoringAsNeeded();
			// Monitoring is started and the display configured only after every tab has written
			// its values, and the shared and FTP settings are persisted after that; an exception
			// anywhere is logged and the dialog stays visible.
			CorporateRepository.getInstance().configureDisplayForMonitoring(mainWindow);

			// Save settings
			CAP_Settings.getSettings().saveSettings();

			//Save any ftp settings
			CAP_FTPSettings.saveSettings();
			setVisible(false);

		} catch (Exception e) {
			Logger.report(e);
		}
	}

	/**
	 * Applies defaults to the shared settings and shows them in the tabs; this dialog persists
	 * them only through the OK path.
	 */
	public void setDefault() {
		CAP_Settings.getSettings().setDefaults();
		loadSettings();
	}
}
