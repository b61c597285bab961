/*
 * Shows a fixed-size dialog with two stacked progress monitors: one for the whole collection run
 * and one for the address being queried. Events from a CapProfileIpsDataCollector drive both
 * monitors. The constructor subscribes to the collector and routes each event by type: update
 * events carry the progress numbers and the address, the processor end event closes the dialog,
 * and error messages go to the log. The public setters may be called from any thread, and each
 * hands its Swing work to the event thread when needed. Closing the window, or cancelling through
 * either monitor, terminates the collector before the dialog is disposed.
 */
package cap.profiles;

import com.emc.clariion.collectors.CapProfileIpsDataCollector;
import com.emc.navisphere.commapi.stateManagement.events.ISVCEventListener;
import com.emc.navisphere.commapi.stateManagement.events.JobErrorEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobProcessorEndEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobProcessorStartEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobUpdateEvent;
import com.emc.navisphere.commapi.stateManagement.events.JobVetoableEvent;
import com.emc.navisphere.commapi.stateManagement.events.SVCEvent;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class CapProfileIpsProgressDialog extends JDialog
{
    /**
     * Title of the overall monitor, set when the dialog is shown and again on each overall update
     * from _onUpdates.
     */
    public static final String OVERALL_PROGRESS = "Overall Progress:";
    private JFrame _ownerFrame;
    private CapProfileIpsDataCollector _ipsCollector;
    private CapProfileProgressMonitor _overallProgress;
    private CapProfileProgressMonitor _currentIpProgress;

    public CapProfileIpsProgressDialog(JFrame owner,
            CapProfileIpsDataCollector ipsCollector)
    {
        super(owner);
        // Both monitors are created before makePanel adds them to the content pane, and the
        // listeners are attached only after the panel is built.
        _overallProgress = new CapProfileProgressMonitor(this);
        _currentIpProgress = new CapProfileProgressMonitor(this);

        _ownerFrame = owner;
        _ipsCollector = ipsCollector;
        makePanel();

        // Closing the window from its title bar cancels the collection rather than only hiding the
        // dialog.
        this.addWindowListener(new WindowAdapter()
                {
                    public void windowClosing(WindowEvent we)
                    {
                        cancel();
                    }
                });

        // Events may arrive off the Swing thread, so each handler that changes the display goes
        // through invokeLater or through one of the thread-checking setters.
        _ipsCollector.addEventListener(new ISVCEventListener()
                {

                    public void eventOccurred(SVCEvent evt)
                    {
                        // Only the first matching type is handled for each event; vetoable events
                        // reach _onVetos, which does nothing with them.
                        if (evt instanceof JobProcessorStartEvent)
                        {
                            _onProcessorStart((JobProcessorStartEvent) evt);
                        }
                        else if (evt instanceof JobProcessorEndEvent)
                        {
                            _onProcessorEnd((JobProcessorEndEvent) evt);
                        }
                        else if (evt instanceof JobUpdateEvent)
                        {
                            _onUpdates((JobUpdateEvent) evt);
                        }
                        else if (evt instanceof JobErrorEvent)
                        {
                            _onErrors((JobErrorEvent) evt);
                        }
                        else if (evt instanceof JobVetoableEvent)
                        {
                            _onVetos((JobVetoableEvent) evt);
                        }
                    }
                });
    }

    private void cancel()
    {
        // The collector is stopped first, with a reason that names its description; closing is
        // only queued, so the window stays up until the event thread runs the close.
        _ipsCollector.terminate("user request to cancel "
                + _ipsCollector.getDescription());
        close();
    }

    /**
     * Stacks the overall and current IP progress monitors vertically.
     */
    private void makePanel()
    {
        Container pane = this.getContentPane();
        pane.setLayout(new BoxLayout(pane, BoxLayout.PAGE_AXIS));
        pane.add(_overallProgress);
        pane.add(_currentIpProgress);
        this.setResizable(false);
        this.setSize(260, 160);
    }

    /**
     * Sets the progress of the overall progress monitor
     * 
     * @param progress The new progress value
     */
    public void setProgress(final int progress)
    {
        // On the event thread the value is applied at once; from any other thread it is queued, so
        // such a caller returns before the bar changes.
        if (SwingUtilities.isEventDispatchThread())
            _overallProgress.setProgress(progress);
        else
        {
            SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            _overallProgress.setProgress(progress);
                        }
                    });
        }
    }

    /**
     * Sets the maximum progress of the overall progress monitor
     * 
     * @param maxProgress The new maxProgress value
     */
    public void setMaxProgress(final int maxProgress)
    {
        // Same threading rule as setProgress, applied to the overall monitor's maximum.
        if (SwingUtilities.isEventDispatchThread())
            _overallProgress.setMaxProgress(maxProgress);
        else
        {
            SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            _overallProgress.setMaxProgress(maxProgress);
                        }
                    });
        }
    }

    /**
     * Updates the current IP progress monitor
     * 
     * @param progress The new progress value
     * @param strProgress The new title
     */
    public void doUpdate(final int progress, final String strProgress)
    {
        // Sets both the value and the title of the lower monitor; _onUpdates passes the minor
        // progress as the value and the address as the title.
        if (SwingUtilities.isEventDispatchThread())
            _currentIpProgress.doUpdate(progress, strProgress);
        else
        {
            SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            _currentIpProgress.doUpdate(progress, strProgress);
                        }
                    });
        }
    }

    /**
     * Initializes the progress monitors and shows the dialog.
     */
    public void showProgressDialog()
    {
        // Titles and maximums are set on the calling thread; only positioning and showing are
        // moved to the event thread when the caller is elsewhere.
        setTitle(_ipsCollector.getTitle());
        _overallProgress.setTitle(OVERALL_PROGRESS);
        _overallProgress.setMaxProgress(100);
        _currentIpProgress.setTitle(_ipsCollector.getCurrentIp());
        _currentIpProgress.setMaxProgress(100);
        if (SwingUtilities.isEventDispatchThread())
        {
            // setLocationRelativeTo centres the dialog over the owner frame.
            this.setLocationRelativeTo(_ownerFrame);
            this.setVisible(true);
        }
        else
        {
            SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            CapProfileIpsProgressDialog.this
                                    .setLocationRelativeTo(_ownerFrame);
                            CapProfileIpsProgressDialog.this.setVisible(true);
                        }
                    });
        }
    }

    public void performCancel(CapProfileProgressMonitor capPrgmon)
    {
        // Either monitor cancels the same way; a monitor that is neither field is ignored.
        if (capPrgmon.equals(_overallProgress))
        {
            cancel();
        }
        else if (capPrgmon.equals(_currentIpProgress))
        {
            cancel();
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // Event handling
    // /////////////////////////////////////////////////////////////////////////

    private void _onProcessorStart(JobUpdateEvent evt)
    {
    }

    /**
     * Closes the dialog on any processor end event, without checking how the run ended.
     */
    private void _onProcessorEnd(JobProcessorEndEvent evt)
    {
        close();
    }

    private void _onUpdates(JobUpdateEvent evt)
    {
        Object ip = evt.getNamedObject("IPAddress"); //$NON-NLS-1$
        Object prg = evt.getNamedObject("Progress"); //$NON-NLS-1$
        Object mprg = evt.getNamedObject("MinorProgress"); //$NON-NLS-1$
        // Progress is shown only when both numbers and an address are present; a non-numeric value
        // makes parseInt throw NumberFormatException out of the listener. Example: Progress "40",
        // MinorProgress "75" and address A give the lower monitor 75 titled A, and the overall
        // monitor 40.
        if (prg != null && mprg != null)
        {
            final int prgresult = Integer.parseInt(prg.toString());
            int minorprg = Integer.parseInt(mprg.toString());
            if(ip!=null)
            {
                doUpdate(minorprg,ip.toString());
                // This update is always queued, even on the event thread; prgresult is final so
                // the runnable can capture it.
                SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                _overallProgress.doUpdate(prgresult,OVERALL_PROGRESS);
                            }
                        });
            }
        }

        // The message is logged whether or not progress values were present.
        Object message = evt.getNamedObject("Message"); //$NON-NLS-1$
        if (message != null)
            Logger.report(message.toString());
    }

    private void _onErrors(JobErrorEvent evt)
    {
        Object message = evt.getNamedObject("Message"); //$NON-NLS-1$
        if (message != null)
            Logger.report(message.toString());
    }

    private void _onVetos(JobVetoableEvent evt)
    { /*
	 * IGNORE
	 */
    }    

    public void close()
    {
        // Hiding and disposing run on the event thread; any exception there is logged, because the
        // queued runnable has no caller to throw to.
        SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            setVisible(false);
                            dispose();
                        }
                        catch (Exception e)
                        {
                            Logger.report(e);
                        }
                    }
                });
    }
}
