/*
 * Runs a Swing window that loads a CSV list of arrays into a table and, for each row, asks the SYR
 * service for that array's files. Pressing Enter in the path field loads the CSV, fills both
 * column pickers and redirects the log to a .txt file beside it. After a serial-number column and
 * a status column are picked, Process starts a background thread. That thread queries each serial
 * number through SyrFunctionsCollection, logs the files it finds, and tallies found and not-found
 * results per status value in SyrStatistics. Controls are disabled for the run, and the thread
 * re-enables them when it finishes.
 */
package cynoNia;

import com.emc.clariion.svcframework.ObjectBroker.BrowserFilter;
import com.emc.navisphere.service.svcframework.utility.BrowseButton;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.NamedComboBox;
import com.emc.navisphere.service.svcframework.utility.StatusFrame;
import com.emc.navisphere.service.svcframework.utility.StatusPane;
import com.emc.navisphere.service.svcframework.utility.UserAuthenticator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.net.Authenticator;
import java.text.SimpleDateFormat;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableModel;

public class SyrMain implements Observer, ActionListener {

	private JFrame frame;
	private JPanel contentPane;
	private StatusFrame statusFrame;
	
	private JTextField csvPath = new JTextField(20);
	private NamedComboBox serialNumber = new NamedComboBox("serialnumber"); 
	private NamedComboBox status = new NamedComboBox("Status");
	private JButton exitButton = new JButton("Cancel");
	private JButton processButton = new JButton("Process");
	private BrowseButton browser;
	private JScrollPane  listScrollPanel = new JScrollPane();  
	private MyTable table = new MyTable();
	/**
	 * Formats each file's modified time in the per-array log lines.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("d MMM yyyy HH:mm:ss a");
	
	private SyrFunctionsCollection syrAccess; 
	
	// Installs the authenticator that asks for the username/password
	private void  initAuthentication (JFrame aFrame) {
		// HttpURLConnection consults the default java.net authenticator when a server asks for
		// credentials. Each call here also replaces the SyrFunctionsCollection used for queries.
		Authenticator.setDefault(new UserAuthenticator(aFrame));
		syrAccess = new SyrFunctionsCollection();
	}
	
	public SyrMain(String[] args) {
		setupGui();
	}
	
	public void setupGui() {

		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Application frame

		frame = new JFrame("SYR Access");
	    initAuthentication(frame);
		contentPane = (JPanel) frame.getContentPane();
		frame.setSize(new Dimension(800, 600));
		
		JPanel panel = new JPanel();
	
	    panel.setName("CVS Path:"); // Path to load CVS file with the list of Arrays
	    panel.setBorder(BorderFactory.createTitledBorder(panel.getName()));
		panel.add(csvPath);
		
		browser = new  BrowseButton(frame,csvPath, "Load CVS File");
		browser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		BrowserFilter f = new BrowserFilter(".*.csv", "Comma separated list files (*.csv)", "csv");
		BrowserFilter[] bf = { f };
		browser.setFilters(bf);

		panel.add(browser);
		panel.add(serialNumber);
		panel.add(status);
		panel.add(processButton);
		
		panel.add(exitButton);
		
		exitButton.addActionListener(this);
		processButton.addActionListener(this);
		// JTextField fires its action when Enter is pressed, so that key starts the CSV load
		// handled in actionPerformed.
		csvPath.addActionListener(this);        // triggers the load on the table 
		
		// root
		csvPath.setText(System.getProperty("user.dir") );
		
		listScrollPanel.getViewport().add(table, null);
		JSplitPane s = new JSplitPane(JSplitPane.VERTICAL_SPLIT, listScrollPanel, new StatusPane());
		s.setOneTouchExpandable(true);
		// A resize weight of 1.0 gives all extra height to the table pane above the status pane.
		s.setResizeWeight(1.0);
		s.setDividerSize(10);
		
		
		contentPane.setLayout(new BorderLayout());
		contentPane.add("Center", s);
		contentPane.add("South",  panel);

		Logger.report("starting");
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = frame.getSize();
		// getSize returns a copy, so this clamping affects only the position computed below, not
		// the frame's size.
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		// The frame sits a fifth of the free space from the top-left corner. An 800x600 frame on a
		// 1920x1080 screen lands at 224, 96.
		frame.setLocation((screenSize.width - frameSize.width) / 5, (screenSize.height - frameSize.height) / 5);
		frame.validate();
		frame.setVisible(true);
	}
	
	public Vector getSyrFileList(String anArrayTarget) {
		return syrAccess.getList(anArrayTarget);
	}
	

	/* (non-Javadoc)
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable o, Object arg) {
		// This Observer callback has no effect for any argument.
		if (o == null) return;
	}

	public void actionPerformed(ActionEvent e) {
		// Check the object that fired this action.
		final Object src = e.getSource();

		if (src == csvPath) { // Read the list of the arrays and try to find the serial
			// Numbers indicated.
			File csvFile = new File(csvPath.getText());
			if(csvFile.exists()) {
				Logger.report("Loading "+csvFile.getAbsolutePath());
				// A fresh MyTable replaces the old one in the viewport. The processing thread
				// later reads whichever table the field then holds.
				listScrollPanel.getViewport().remove(table);
				table = new  MyTable(csvFile);
				listScrollPanel.getViewport().add(table, null);
				String[] columns ;
				columns = table.getColumnNames();
				serialNumber.addItems(columns);
				status.addItems(columns);
				String f = csvPath.getText();
				// change the extension to a .txt for the logger
				int dot = f.lastIndexOf('.');
				// The text after the last dot is replaced with .txt, so "arrays.csv" logs to
				// "arrays.txt". A path with no dot just gains ".txt".
				String csvLogPath = dot == -1 ? f : f.substring(0,dot);
				csvLogPath += ".txt";
				try {
					// The true flag turns on PrintWriter autoflush, which flushes on each println.
					Logger.setPrintStream(new PrintWriter(new FileWriter(new File(csvLogPath)),true));
				} catch (Exception ex) {
					// logger can not open the file specified.
					Logger.report(ex);
				}
			} else {
				Logger.report(csvFile+ " does not exists");
			}
		}
		if (src == processButton) {
			final int snIndex = serialNumber.getSelectedIndex();
			final int statusIndex = status.getSelectedIndex() ;
			// All three column checks run before any work starts. Each failure only logs a hint
			// and returns.
			if(snIndex == -1) {
				Logger.report("Please select the column that contains array serial numbers");
				return;
			}
			if(statusIndex== -1) {
				Logger.report("Please select the column that contains array status");
				return;
			}
			if(snIndex == statusIndex) {
				Logger.report("serialNumber and status can not be in the same column");
				return;
			}

			final SyrStatistics s = new SyrStatistics();
			
			// A fresh authenticator and service collection are installed before each run.
			initAuthentication(frame);
			Thread dxReport = new Thread() {
				public void run(){
					Logger.report("Processing "+csvPath.getText() );
					String sn;
					String uid;
					Vector v;
	
					TableModel tm = table.getModel();
					int total = tm.getRowCount();
					// The selected combo indexes are used directly as table column indexes. This
					// relies on the pickers listing the table's columns in order.
					for (int i = 0; i < total ; i++) {
						sn = (String) tm.getValueAt(i, snIndex);
						uid =(String) tm.getValueAt(i, statusIndex);
						v = getSyrFileList(sn);
						// An empty list counts as a miss for that row's status value. For example,
						// statuses Up, Up, Down with files only for the first two give Up 2 found,
						// Down 1 not found, and Total 2 and 1.
						if (v.size() > 0) {
							s.match(uid);
							Logger.report(i+": Array Serial number: "+sn);
							for(int z =0; z< v.size() ; z++) {
								SyrFile sf = (SyrFile) v.get(z);
								Logger.report("   "+formatter.format(sf.getModifiedDate())+" "+sf.getName() );
							}	
						} else {
							s.miss(uid);
						}	
					}

					Logger.report(" Total arrays: " + tm.getRowCount());
					s.print();
					// Enable Buttons editable and browser
					csvPath.setEditable(true);
					processButton.setEnabled(true);
					browser.setEnabled(true);

					Logger.report("Done processing "+csvPath.getText() );
				}
			};
				
			// Disable Buttons  editable and browser
			csvPath.setEditable(false);
			processButton.setEnabled(false);
			browser.setEnabled(false);
			// Process is disabled before the thread starts, so a second run cannot begin while
			// this one is still going.
			dxReport.start();
		}
		if (src == exitButton) {
			exit();
		}
	}
	private void exit() {
		frame.setVisible(false);
		frame.dispose();
		// System.exit ends the JVM, including any processing thread that is still running.
		System.exit(0);
	}
	private void setExit(JFrame aFrame) {
		aFrame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
	}
	
	public static void main(final String[] args) {
		// Built on the event thread, which also adds the status pane's lines; built on the main
		// thread, the window's layout and the first line deadlock.
		SwingUtilities.invokeLater(() -> new SyrMain(args));
	}

}
