/*
 * Shows a Swing dialog that tracks one or two SPCollect runs driven by a CapSpcCollector. The
 * constructor subscribes to the collector's events and builds one progress bar and status pane per
 * entry in the collector's settings, through makePanel and makeSpCollectPanel. The Cancel button
 * and the window's close box both send a JobAbortEvent back to the collector. Each CollectorInfo
 * listens to its own state machine, keeps the latest progress from update events and routes its
 * logger's output into its status pane. The outer close runs when the collector reports a
 * processor end: it detaches every logger and disposes the dialog on the event thread.
 */
package cap.profiles;

import cap.CapMainReport;

import com.emc.clariion.collectors.spcollect.AbsSPCStateMachine;
import com.emc.clariion.collectors.spcollect.CapSpcCollector;
import com.emc.clariion.collectors.spcollect.SpCollectorControl;
import com.emc.navisphere.commapi.stateManagement.events.ISVCEventListener;
import com.emc.navisphere.commapi.stateManagement.events.JobAbortEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobEndEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobErrorEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobProcessorEndEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobProcessorStartEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobStartEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobUpdateEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobVetoableEvent;
import com.emc.navisphere.commapi.stateManagement.events.SVCEvent;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.StatusPane;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

/**
 * Progress dialog for running SPCollects.
 * It contains a progress bar and status pane per SP and a cancel button.
 */
public class CapProfileSpcMonitor extends JDialog
{
	private JPanel _topPanel = null;
	private CapSpcCollector _collector = null;
	private Vector<CollectorInfo> _collectorInfo = new Vector<CollectorInfo>();

	//Constructor
	public CapProfileSpcMonitor(JFrame parent, final CapSpcCollector collector)
	{
		super(parent);
		try
		{
			// Sets the look and feel for the whole application, not just this dialog; a failure is
			// only printed, and the dialog is still built.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			setDefaultLookAndFeelDecorated(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		_collector = collector;
		// A processor end from the collector tears the dialog down, while a collector error is
		// turned into an abort request through cancel.
		collector.addEventListener(new ISVCEventListener()
		{
			public void eventOccurred(SVCEvent ex)
			{
				if (ex instanceof JobProcessorEndEvent)
				{
					close();
				}
				else if (ex instanceof JobErrorEvent)
				{
					cancel();
				}
			}
		});

		makePanel(collector.getSettings());
		// The close box must not hide the dialog on its own; the listener below turns it into a
		// cancel. The cast that follows needs the parent frame to be a CapMainReport, or the
		// constructor throws ClassCastException.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		((CapMainReport) getOwner()).overlayDisplayPane(this);
		addWindowListener(new WindowAdapter() // To handle the 'X' to cancel
		{
			public void windowClosing(WindowEvent e)
			{
				cancel();
			}
		});
	}

	/**
	 * Only settings sizes of 1 and 2 are handled; any other size leaves cpanel null when it is
	 * added to the content pane.
	 */
	private void makePanel(java.util.Vector settings)
	{
		setTitle("Run SPCollects..");
		Container cp = getContentPane();
		cp.setLayout(new BorderLayout());

		// The top panel must exist before makeSpCollectPanel runs, because that method appends
		// each SP's label and address field to it.
		_topPanel = new JPanel();
		_topPanel.setLayout(new BoxLayout(_topPanel, BoxLayout.LINE_AXIS));
		cp.add(_topPanel, BorderLayout.NORTH);

		JComponent cpanel = null;

		switch (settings.size())
		{
			case 1: // one sp
				cpanel = makeSpCollectPanel("SP A:", (SpCollectorControl) settings.get(0));
				break;
			case 2: // two sps
				JPanel p1 = makeSpCollectPanel("SP A:", (SpCollectorControl) settings.get(0));
				JPanel p2 = makeSpCollectPanel("SP B:", (SpCollectorControl) settings.get(1));
				JSplitPane spr = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, p1, p2);
				// A weight of 0.5 gives both SP panels an equal share of any extra width.
				spr.setResizeWeight(0.5);
				spr.setOneTouchExpandable(true);
				cpanel = spr;
				break;
		}
		cp.add(cpanel, BorderLayout.CENTER);

		JButton closeBtn = new JButton("Cancel");
		closeBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancel();
			}
		});
		closeBtn.setEnabled(true);
		// Added after the SP fields, so the Cancel button ends the top row.
		_topPanel.add(closeBtn);

		pack();
	}

	/**
	 * Only asks the collector to abort, through its own eventOccurred; the dialog stays open until
	 * the collector's processor-end event calls close.
	 */
	private void cancel()
	{
		//send abort to the collector
		JobAbortEvent abortEvent = new JobAbortEvent(this,
		                                             " Cancel " + _collector.getDescription() + " happened !!");
		_collector.eventOccurred(abortEvent);
	}

	public void showProgressDialog()
	{
		setVisible(true);
	}

	public void close()
	{
		// Deferred to the event thread so that collector threads can call close. Each SP's logger
		// is detached before the dialog is hidden and disposed, and any exception is only logged.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					int size = _collectorInfo.size();
					for (int i = 0; i < size; i++)
					{
						CollectorInfo info = (CollectorInfo) _collectorInfo.get(i);
						info.close();
					}
					setVisible(false);
					dispose();
				}
				catch (Exception ex)
				{
					Logger.report(ex);
				}
			}
		});
	}

	/**
	 * Per-SP state: the widgets for one panel, a logger registered under the SP address, and the
	 * state machine it listens to.
	 */
	private class CollectorInfo
	{
		public String __ip;
		public JProgressBar __progressBar = new JProgressBar();
		public StatusPane __statusPane = new StatusPane();
		public Logger __logger = new Logger();
		public AbsSPCStateMachine __spSm;
		public SpCollectorControl __settings;
		private int __progress = 0;

		public CollectorInfo(SpCollectorControl settings)
		{
			__settings = settings;
			__ip = settings.getSpAIp();
			__spSm = settings.getSm();
			// Without a state machine, no events are received and the bar stays at its default,
			// but the logger is still registered below.
			if (__spSm != null)
			{
				__progressBar.setMaximum(100);
				__progressBar.setValue(0);
				__spSm.addEventListener(new ISVCEventListener()
				{
					public void eventOccurred(SVCEvent ex)
					{
						if (ex instanceof JobProcessorStartEvent)
						{
							_onProcessorStart((JobProcessorStartEvent) ex);
						}
						else if ((Object) ex instanceof JobStartEvent)
						{
							_onJobStart((JobStartEvent) (Object) ex);
						}
						else if (ex instanceof JobProcessorEndEvent)
						{
							_onProcessorEnd((JobProcessorEndEvent) ex);
						}
						else if (ex instanceof JobEndEvent)
						{
							_onJobEnd((JobEndEvent) ex);
						}
						else if (ex instanceof JobUpdateEvent)
						{
							_onUpdates((JobUpdateEvent) ex);
						}
						else if (ex instanceof JobErrorEvent)
						{
							_onErrors((JobErrorEvent) ex);
						}
						else if (ex instanceof JobVetoableEvent)
						{
							_onVetos((JobVetoableEvent) ex);
						}
					}
				});
			}
			// Log output registered under this address now reaches this SP's status pane until
			// close unregisters it.
			Logger.registerLogger(__ip, __logger);
			__logger.addStatusPane(__statusPane);
		}

		private void _onJobStart(JobStartEvent ev)
		{
		}

		private void _onJobEnd(JobEndEvent ev)
		{
		}

		private void _onProcessorStart(JobUpdateEvent ev)
		{
		}

		private void _onProcessorEnd(JobUpdateEvent ev)
		{
			// Resolves to CollectorInfo.close, so it detaches only this SP's logger and leaves the
			// dialog open.
			close();
		}

		/**
		 * The progress value is stored but shown only when report runs. An update that carries
		 * progress and no message does not move the bar until a later message arrives. For
		 * example, progress 40 with message "copying" sets the bar to 40 and adds a line with the
		 * current time, ": " and "copying".
		 */
		private void _onUpdates(JobUpdateEvent ev)
		{
			//"JobAdapter.Progress" : Integer
			final Integer progress = (Integer) ev.getNamedObject("JobAdapter.Progress");
			if (progress != null)
			{
				__progress = progress.intValue();
			}

			final String str = (String) ev.getNamedObject("JobAdapter.UpdateMessage");
			if (str != null)
			{
				report(str);
			}
		}

		private void _onErrors(JobErrorEvent ev)
		{
            // Like a processor end, an error only detaches this SP's logger.
            close();
		}

		private void _onVetos(JobVetoableEvent ev)
		{
        }

		/**
		 * A null message still refreshes the bar from __progress. Swing updates run directly on
		 * the event thread and are queued with invokeLater from any other thread.
		 */
		public void report(String str)
		{
			final String tm = str != null ? utils.getCurrentTime() + ": " + str : null;
			if (SwingUtilities.isEventDispatchThread())
			{
				__progressBar.setValue(__progress);
				if (tm != null)
				{
					__statusPane.report(tm);
				}
			}
			else
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						__progressBar.setValue(__progress);
						if (tm != null)
						{
							__statusPane.report(tm);
						}
					}
				});
			}
		}

		/**
		 * Exceptions are logged, not thrown, so the outer close keeps going through the remaining
		 * SPs.
		 */
		public void close()
		{
			try
			{
				Logger.unRegisterLogger(__ip);
				__logger.removeStatusPane(__statusPane);
			}
			catch (Exception ex)
			{
				Logger.report(ex);
			}
		}
	} // class

	/**
	 * Adding the new CollectorInfo to _collectorInfo lets the outer close detach its logger later.
	 * The returned panel puts the bar above the status pane.
	 */
	public JPanel makeSpCollectPanel(String msg, SpCollectorControl settings)
	{
		CollectorInfo info = new CollectorInfo(settings);
		_collectorInfo.add(info);

		JLabel label = new JLabel(msg);
		_topPanel.add(label);

		JTextField tf = new JTextField(15);
		tf.setEditable(false);
		tf.setText(info.__ip);
		_topPanel.add(Box.createHorizontalStrut(5));
		_topPanel.add(tf);
		_topPanel.add(Box.createHorizontalStrut(10));

		//set up output panel
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(info.__progressBar, BorderLayout.NORTH);
		panel.add(info.__statusPane, BorderLayout.CENTER);
		panel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));

		return panel;
	}

}
