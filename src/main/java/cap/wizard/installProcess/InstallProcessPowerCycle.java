package cap.wizard.installProcess;

import cap.utility.UserSpCollectSetupPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * This class implements the power cycle test where power to the specified SP is turned off.
 * @see JDialog
 */
public class InstallProcessPowerCycle extends JDialog implements ActionListener {

	/** Status indicating that the wizard is running. */
	public static final int STATUS_RUNNING = 0;
	/** Status indicating that the operation is to be cancelled. */	
	public static final int STATUS_CANCEL = 1;
	/** Status indicating that an error has occurred. */	
	public static final int STATUS_ERROR = 2;
	/** Status indicating that the operation is to be skipped. */		
	public static final int STATUS_SKIP = 3;
	/** Status indicating that the operation completed normally. */		
	public static final int STATUS_FINISH = 4;
	/** The time that the power is cut from the sp. */	
	public static final int RUNTIME_SEC = 180;  // 3 minutes
	/** How often to update the progress bar. */	
	public static final int CYCLE_TIME = 1000;  // one second
	/** SPA or SPB so we know which one to turn off */
	public String SPString = "SP A";
	/** Partial string that describes turning off power. */
	public static final String PROCEED_LBL = "<u><b><font size = 2>PROCEED WITH THIS TEST ONLY IF NO PRODUCTION HARDWARE IS INSTALLED IN THIS RACK</b></u><br>";
	/** Partial string that describes turning off power. */
	public static final String POWEROFF_LBL_1 = "<LI> Please turn POWER OFF on the RIGHT side ( ";
	/** Partial string that describes turning off power. */
	public static final String POWEROFF_LBL_12 = "<LI> Please turn POWER OFF on the LEFT side ( ";
	/** Partial string that describes turning off power. */
	public static final String POWEROFF_LBL_2 = " ) of the CLARiiON RACK ( rear view ) <br>";
	/** Partial string that describes turning off power. */
	public static final String POWEROFF_LBL_3 = "by using the main rack breaker. Do not use the SPS, SPE or DAE power switches. <br>";
	/** Partial string that describes turning off power. */
	public static final String VERIFY_LBL = "<LI> Verify that all SPs, LCCs and DISKs are still powered on. <br>";
	/** Partial string that describes turning off power. */
	public static final String POWERON_LBL = "<LI> Turn POWER ON again after 3 minutes. <br>";
	/** Partial string that describes the running test. */
	public static final String TESTING_LBL_1 = "<LI> Currently testing ( ";
	/** Partial string that describes the running test. */
	public static final String TESTING_LBL_2 = " ). This test takes 3 minutes to complete. <br>";
	/** Partial string that describes the running test. */
	public static final String STOPTEST_LBL = "<LI> Press <b>Stop Test </b> to allow this test to be restarted. <br>";
	/** Partial string that describes the running test. */
	public static final String CANCEL_STOP_ABORT_LBL = "<LI> Press <b>Cancel</b> to abort or skip this test. <br>";
	/** Partial string that describes the running test. */
	public static final String CONTINUE_LBL = "<u><b><font size = 2>CONTINUE WITH THIS TEST ONLY IF NO PRODUCTION HARDWARE IS INSTALLED IN THIS RACK</b></u> <br>";
	/** Partial string announcing that the test is completed. */
	public static final String COMPLETED_LBL = "<br><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Power Cycle Testing is now Completed.<br><br>";
	/** Partial string announcing that the test is completed. */
	public static final String NEXT_LBL = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Press <b>Next</b> to proceed with EIP.<br>";
    /** Progress bar text shown before the test is started. */
	public static final String PG_TEST = "Press Start Test to begin testing Power Cycling on ";

	/** Pane Status label text direction to test SPA */
	public static final String INTIAL_LBL_1 =	"<html>"+PROCEED_LBL+"<UL>"+
												POWEROFF_LBL_1;
	/** Pane Status label text direction to test SPB */
	public static final String INTIAL_LBL_12 =	"<html>"+PROCEED_LBL+"<UL>"+
												POWEROFF_LBL_12;
	/** Pane Status label text direction to test an SP */
	public static final String INTIAL_LBL_2  =	POWEROFF_LBL_2+
												POWEROFF_LBL_3+
												VERIFY_LBL+
												POWERON_LBL+"</UL></html>";
	/** Pane Status label text while an SP is being tested */
	public static final String CONTINUE_LBL_1=	"<html>"+CONTINUE_LBL+"<UL>"+TESTING_LBL_1;
	/** Pane Status label text while an SP is being tested */
	public static final String CONTINUE_LBL_2=	TESTING_LBL_2+
												STOPTEST_LBL+
												CANCEL_STOP_ABORT_LBL+"</UL></html>";

	/** The text to start the test. */
	public static final String START_TEST = "Start Test";
	/** The text to stop the test. */
	public static final String STOP_TEST = "Stop Test";
	/** The button to test SPA. */
	public static final String TEST_SPA = "Test SPA";
	/** The button to test SPB. */
	public static final String TEST_SPB = "Test SPB";
	/** The button to proceed once testing is completed. */
	public static final String NEXT = "Next";
	/** The button to cancel this test. */
	public static final String CANCEL = "Cancel";

	public static final String SP_A = "SP A";
	public static final String SP_B = "SP B";


	private JButton            _testSPB;
	private JButton            _startTest;
	private JButton            _cancel;
	private JProgressBar       _pg = new JProgressBar();
	private JPanel             _buttonPane = new JPanel();

	private Timer _timer = null;
	private int _spCount = 1;
	private int _spIndex = 0;
	private JLabel _label;
	private int    _status = STATUS_RUNNING;

	/**
	 * Create the panel and make it modal.
	 */
	public InstallProcessPowerCycle(JFrame parent, boolean bModal) {
		// The dialog is always modal, whatever bModal holds, so setVisible(true) in showPanel
		// blocks until the dialog is hidden.
		super(parent,"Power Cycle Testing", true);  // make modal
		// get number of sps
		_spCount = UserSpCollectSetupPanel.getSPCount();

		// advance the progress bar once per cycle
		_timer = new Timer(CYCLE_TIME,new ActionListener() {
			// Runs on the Swing event thread once per CYCLE_TIME (1000 ms), so each tick adds one
			// second and the bar value counts elapsed seconds out of RUNTIME_SEC.
			public void actionPerformed(ActionEvent evt) {
				int i = _pg.getValue() + 1;
				_pg.setValue(i);
				// Remaining time is split into minutes and seconds, e.g. i = 45 leaves 135
				// seconds, shown as 2 minutes 15 seconds.
				_pg.setString("Time remaining before resuming power to " + SPString + ": " + (int)Math.floor((RUNTIME_SEC-i)/60)+ " minutes " + (RUNTIME_SEC-i)%60 + " seconds left");
				// _spIndex 0 means the first tested SP is still pending; once the bar reaches
				// RUNTIME_SEC the first run is over, whichever SP was selected.
				if(_spIndex == 0 && i>=RUNTIME_SEC)
				{
					// After the first run the SP choice is locked, so the toggle button is hidden
					// for the rest of the dialog.
					_testSPB.setVisible(false);
					// Moving _spIndex to 1 keeps this branch from running again, so a second
					// completed run is handled by the else branch below.
					_spIndex++;  // increase the step count
					// The timer is stopped here; the next run starts only when the user presses
					// Start Test again.
					_timer.stop();
					// finish if only doing one sp
					if(_spCount==1)
					{
						_pg.setVisible(false);
						_startTest.setVisible(false);
						_label.setText("<html><UL><br><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Power Cycle Testing is now Completed.<br><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Press <b>Next</b> to proceed with EIP.<br></UL></html>");
						_label.setAlignmentX(RIGHT_ALIGNMENT);
						_cancel.setText(NEXT);
					}
					else
					{
						// With two SPs the bar and Start button are reset so the user can start
						// the second run on the other SP.
						_pg.setValue(0);
						_startTest.setText(START_TEST);
						SPString = SP_A.equals(SPString) ? SP_B : SP_A;
						_pg.setString(PG_TEST + SPString);

						_label.setText("<html>"+
						PROCEED_LBL+"<UL>"+
						(SP_B.equals(SPString) ? POWEROFF_LBL_12 : POWEROFF_LBL_1)+ SPString+ POWEROFF_LBL_2+
						POWEROFF_LBL_3+ VERIFY_LBL+ POWERON_LBL+"</UL></html>");
					}
				}
				else
				{
					// Only reached with _spIndex 1, that is after the first run finished, and only
					// with two SPs; it ends the whole test when the second run fills the bar.
					if(_spCount==2 && _spIndex == 1 && i>=RUNTIME_SEC)  // B is tested and complete
					{
						_pg.setVisible(false);
						_startTest.setVisible(false);
						_label.setText("<html><UL>"+COMPLETED_LBL+NEXT_LBL+"</UL></html>");
						_label.setAlignmentX(RIGHT_ALIGNMENT);
						// Renaming Cancel to Next makes its handler in actionPerformed set
						// STATUS_FINISH instead of offering Resume, Skip or Abort.
						_cancel.setText(NEXT);
					}
				}
				// After completion the timer keeps running, so this branch repeats on later ticks
				// with i above RUNTIME_SEC and sets the same final state again.
				return;
			}
		});

		// Builds _label, the buttons and the bar that the timer listener uses, so it must run
		// before the timer can fire.
		makePanels(getContentPane());

		pack();
		setLocationRelativeTo(parent);
		setResizable(false);
	}


	/**
	 * Add panels to create the GUI dispaly.
	 * @param prntPane The parent panel to add to.
	 */
	private void makePanels(Container prntPane) {
		JPanel msgPane = new JPanel();  // add label and progress bar
		msgPane.setLayout(new BoxLayout(msgPane,javax.swing.BoxLayout.Y_AXIS));

		_label = new JLabel("<html>"+PROCEED_LBL+"<UL>"+POWEROFF_LBL_1+ SPString+
		                            POWEROFF_LBL_2+POWEROFF_LBL_3+
		                            VERIFY_LBL+POWERON_LBL+"</UL></html>");

		_label.setAlignmentX(CENTER_ALIGNMENT);  // center the text
		msgPane.add(_label);

		_buttonPane.setLayout(new BoxLayout(_buttonPane,javax.swing.BoxLayout.Y_AXIS));
		// The bar maximum equals RUNTIME_SEC, so one tick per second fills it in exactly three
		// minutes.
		_pg.setMaximum(RUNTIME_SEC);
		_pg.setValue(0);
		_pg.setString(PG_TEST + SPString);

		_pg.setStringPainted(true);
		_buttonPane.add(_pg);
		msgPane.add(_buttonPane);

		// _buttonPane is replaced here: the first panel stays in msgPane holding the bar, and the
		// new one holds the buttons at the bottom.
		_buttonPane = new JPanel();

		_testSPB     = new JButton(TEST_SPB);
		_testSPB.addActionListener(this);

		// With one SP only the default SPString is tested, so switching to SP B is not offered.
		if(_spCount == 1)
			_testSPB.setVisible(false);

		_startTest  = new JButton(START_TEST);
		_startTest.addActionListener(this);
		_cancel       = new JButton(CANCEL);
		_cancel.addActionListener(this);

		_buttonPane.add(Box.createHorizontalGlue());
		_buttonPane.add(_testSPB);
		_buttonPane.add(_startTest);
		_buttonPane.add(_cancel);

		prntPane.add(msgPane,BorderLayout.CENTER);
		prntPane.add(_buttonPane,BorderLayout.SOUTH);
		prntPane.setPreferredSize(new Dimension(502, 140));
	}

	/**
	 * This defines the action to take when an event occurs.
	 * @param evt The event that occurred.
	 *
	 */
	public void actionPerformed( ActionEvent evt ) {
		// check for start test
		if (evt.getSource().equals(_startTest))
		{
			// The same button starts and stops the test; its current text decides which action
			// runs.
			if(_startTest.getText().equals(START_TEST))
			{
				_timer.start();
				// Switching SPs is disabled while the timer runs, so SPString cannot change in the
				// middle of a run.
				_testSPB.setEnabled(false);
				_startTest.setText(STOP_TEST);
				_label.setText(CONTINUE_LBL_1+ SPString+CONTINUE_LBL_2);
			}
			else if(_startTest.getText().equals(STOP_TEST))
			{
				// Stopping throws away the elapsed time; a restart runs the full three minutes
				// again.
				_testSPB.setEnabled(true);
				_startTest.setText(START_TEST);
				_timer.stop();
				_pg.setValue(0);
				_pg.setString(PG_TEST + SPString);
				_label.setText("<html>"+PROCEED_LBL+"<UL>"+(SP_B.equals(SPString) ? POWEROFF_LBL_12 : POWEROFF_LBL_1)+ SPString+POWEROFF_LBL_2+
				                        POWEROFF_LBL_3+
				                        VERIFY_LBL+POWERON_LBL+"</UL></html>");
			}
			// else do nohting
		}
		if (evt.getSource().equals(_testSPB))
		{
			if(_testSPB.getText().equals(TEST_SPB))
			{
				// The toggle switches SPString between SP B and SP A, and the button text always
				// shows the other SP.
				SPString = new String(SP_B);
				_testSPB.setText(TEST_SPA);
				_label.setText("<html><u><b><font size = 2>PROCEED WITH THIS TEST ONLY IF NO PRODUCTION HARDWARE IS INSTALLED IN THIS RACK</b></u><br><UL>"+
							   POWEROFF_LBL_12+ SPString+POWEROFF_LBL_2+
				               POWEROFF_LBL_3+
				               VERIFY_LBL+POWERON_LBL+"</UL></html>");
			}
			else
			{
				SPString = new String(SP_A);
				_testSPB.setText(TEST_SPB);
				_label.setText("<html>"+PROCEED_LBL+"<UL>"+POWEROFF_LBL_1+ SPString+POWEROFF_LBL_2+
				                        POWEROFF_LBL_3+
				                        VERIFY_LBL+POWERON_LBL+"</UL></html>");
			}

			// Changing SP resets the bar so a new run starts from zero.
			_pg.setValue(0);
			_pg.setString(PG_TEST + SPString);
		}

		if (evt.getSource().equals(_cancel))
        {
        	// showOptionDialog returns -1 when the dialog is closed without choosing; that value,
        	// like 0 for Resume, matches no case below and leaves this dialog open.
        	int value = -1;
            if(_cancel.getText().equals(NEXT))
            {
						_status = STATUS_FINISH;
                        setVisible(false);
                
            }
            else
            {
            	Object[] options = {"Resume", "Skip", "Abort"};
            	value =javax.swing.JOptionPane.showOptionDialog(null,
            		"Select Resume to return to Power Cycle Testing.\n" +
		            "Select Skip to cancel 'Power Cycle Testing' and resume EIP.\n"+
		            "Select Abort to cancel the EIP wizard.\n",
		            "Power Cycle Testing?",
                     javax.swing.JOptionPane.YES_NO_CANCEL_OPTION,
                     javax.swing.JOptionPane.QUESTION_MESSAGE,
                     null,
                     options,
                     options[0]);
                // Indexes map to the options array: 1 is Skip and 2 is Abort.
                switch (value) {
			    	case 1:
						_status = STATUS_SKIP;
						setVisible(false);
					break;

					case 2:
						_status = STATUS_CANCEL;
						setVisible(false);
            		break;
        		}
            }

        }
	}

	/** Show the panel.
	 * @return An int indicating the status.
	 */
	public int showPanel() {
		// The dialog is shown only while the status is still running; once Next, Skip or Abort has
		// set a final status, later calls return that status without showing the dialog again.
		if(_status == STATUS_RUNNING) {
			setVisible(true);
		}
		
		return _status;
	}


}
