/*
 * Shows a dialog that repeatedly checks the health of one or two storage processors and displays
 * the latest text report for each. The constructor creates one recurring MonitorSpState job per
 * non-empty SP address, registers itself as their listener and starts the job processor. Each job
 * pass pings the SP, queries the agent, SP CRU, port and LUN data, formats each into indented
 * text, and fires an SpMonitorProgress event whenever a section's text changes. eventOccurred
 * moves those events onto the Swing event thread, where processEvent keeps the newest report per
 * job and rewrites the text pane. The mode button toggles between Summary and Detailed output, and
 * each job picks up the change at the start of its next pass.
 */
package cap;

import com.emc.clariion.arrayComms.ArrayPortStatus;
import com.emc.clariion.arrayComms.SpAccessCheck;
import com.emc.clariion.config.SpCollectParams;
import com.emc.clariion.svcframework.ObjectBroker.Debuggable;
import com.emc.navisphere.commapi.stateManagement.JobProcessor;
import com.emc.navisphere.commapi.stateManagement.RecurringJobAdapter;
import com.emc.navisphere.commapi.stateManagement.events.JobUpdateEvent;
import com.emc.navisphere.commapi.stateManagement.events.SVCEvent;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

public class MonitorArrayState extends JobProcessor implements EventListener {
    private static Debuggable _debug = new Debuggable(MonitorArrayState.class, false);

    private static final String TASKNAME = "Monitor CLARiiON Array";
    /**
     * These levels are compared against DisplayMode.getLevel(). Summary is 0 and detailed is 1.
     * formatDetails expands values only at exactly the detailed level, while port listings appear
     * at any level above summary.
     */
    private static int SUMMARYMODE  = 0;
    private static int DETAILEDMODE = SUMMARYMODE + 1;
    private static String LF = "\r\n";

    /**
     * Holds exactly two shared instances, filled by the static block. The field initializers below
     * read modes[0], which is safe because static initialization finishes before any instance is
     * built.
     */
    private static DisplayMode[] modes = new DisplayMode[2];

    private JTextPane _textArea = new JTextPane();

    private JDialog        _dialog;
    /**
     * Starts as Summary.
     */
    private DisplayMode    displayMode     = modes[0];
    private SpCollectParams  _arrayParams;
    /**
     * Holds one slot per reporting job. Slot 0 has the latest event from the first source seen,
     * and slot 1 the latest from any other source.
     */
    private SpMonitorProgress[] _results     = new SpMonitorProgress[2];
    /**
     * This field is static and is assigned in getButtonPanel. The nested jobs reach it directly to
     * disable it when credentials are rejected.
     */
    private static JButton       _modeButton  ;
    private JButton       _cancleButton = new JButton("Cancel");

    /**
     * These are agent exit codes that processAgentState treats as authentication failures. Either
     * one ends the pass with an InterruptedException.
     */
    private static final int CIMOM_AUTH_FAILED_CODE = 999;
    private static final int SECCLI_AUTH_FAILED_CODE = -1;

    static {
        modes[0] = new DisplayMode("Summary", SUMMARYMODE);
        modes[1] = new DisplayMode("Detailed", DETAILEDMODE);
    }

    /**
     * spCollectParams must be non-null and its SP address strings non-null. An empty address skips
     * that SP, so the dialog may monitor one, two or no SPs. A null mainWindow only skips the
     * overlay step.
     */
    public MonitorArrayState(CapMainReport mainWindow, SpCollectParams spCollectParams) {
        super(TASKNAME, -1);

        _dialog =
            new JDialog(mainWindow, TASKNAME);

        _arrayParams = spCollectParams;

        Container contentPane = _dialog.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(new JScrollPane(_textArea),
                                        BorderLayout.CENTER);
        // getButtonPanel must run before setupEventHandlers because it creates _modeButton, which
        // the handlers attach to; reversing the order would dereference a null button.
        contentPane.add(getButtonPanel(), BorderLayout.SOUTH);

        setupEventHandlers();

        // Each SP job reports back through eventOccurred and is queued with add. The mode button
        // handler later reads that same queue.
        if (_arrayParams.getSpAIp().length() > 0) {
            MonitorSpState spASvc =
                new MonitorSpState("SpA",spCollectParams, spCollectParams.getSpAIp());

            spASvc.addEventListener(this);
            add(spASvc);

        }

        if (_arrayParams.getSpBIp().length() > 0) {
            MonitorSpState spBSvc =
                new MonitorSpState("SpB",spCollectParams, spCollectParams.getSpBIp());

            spBSvc.addEventListener(this);
            add(spBSvc);
        }

        _dialog.pack();
        if (mainWindow != null) {mainWindow.overlayDisplayPane(_dialog);}
        _dialog.setVisible(true);

        start();
    }

    /**
     * Builds the bottom row. Glue pushes the mode and Cancel buttons to the right, with 5-pixel
     * rigid gaps between them. The mode button is labelled with the mode it will switch to, not
     * the current one, so it reads "Detailed" while Summary is shown.
     */
    private JPanel getButtonPanel() {
        _modeButton = new JButton();
        _modeButton.setText(nextMode(displayMode).getName());

        JPanel ePanel= new JPanel();
        ePanel.setLayout(new BoxLayout(ePanel, BoxLayout.LINE_AXIS));
        ePanel.add(Box.createRigidArea(new Dimension(5,0)));
        ePanel.add(Box.createHorizontalGlue());
        ePanel.add(Box.createRigidArea(new Dimension(5,0)));
        ePanel.add(_modeButton);
        ePanel.add(Box.createRigidArea(new Dimension(5,0)));
        ePanel.add(_cancleButton);
        ePanel.add(Box.createRigidArea(new Dimension(5,0)));


        return ePanel;
    }

    private void setupEventHandlers() {
        // Toggles the mode, relabels the button with the following mode, then pushes the new mode
        // to every queued job. Jobs apply it only when their next pass begins, so a pass already
        // running finishes in the old mode.
        _modeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                displayMode = nextMode(displayMode);
                String label = nextMode(displayMode).getName();
                _modeButton.setText(label);

                JobProcessor.SynchronizedQueue q = _getJobQueue();
                int cnt = q.size();
                for (int i=0; i < cnt; i++) {
                    // since we only use MonitorSpStates....
                    ((MonitorSpState) q.get(i)).setDisplayMode(displayMode);
                }
            }
        });

        // Closing the window and pressing Cancel both go through shudownMonitor, so the jobs are
        // terminated whichever way the dialog goes away.
        _dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                shudownMonitor();
            }
        });

        _cancleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                shudownMonitor();
            }
        });
    }

    private void shudownMonitor() {
         terminate("User request to shutdown Monitor");
                _dialog.dispose();
    }

    /**
     * Swing components must be touched only on the event dispatch thread, so progress events are
     * handed over with invokeLater. Any exception there is logged rather than thrown into the
     * event queue. Other event types produce only a debug message.
     */
    public void eventOccurred(final SVCEvent event) {
        if (event instanceof SpMonitorProgress) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        processEvent((SpMonitorProgress) event);
                    }
                    catch (Exception e) {
                        Logger.report(e);
                    }
                }
            });
        } else {_debug.debugMessage("received event " +
                                    event.getClass().getName());}
    }

    /**
     * Keeps the newest report per source and redraws the whole pane. Sources are matched by
     * reference: the first source seen owns slot 0, and any event from a different source goes to
     * slot 1. For example, if SpA fires, then SpB, then SpA again, slot 0 takes SpA's newer text
     * and slot 1 keeps SpB's, so the pane shows SpA's block, a CRLF, then SpB's block.
     */
    private synchronized void processEvent(SpMonitorProgress event) {
        if (_results[0] != null) {
            if (_results[0].getSource() == event.getSource()) {
                _results[0] = event;
            } else {_results[1] = event;}
        } else {_results[0] = event;}

        StringBuffer textBuffer = new StringBuffer();

        if (_results[0] != null) {
            textBuffer.append(_results[0].getResults());
        }

        if (_results[1] != null) {
            textBuffer.append(LF);
            textBuffer.append(_results[1].getResults());
        }

        _textArea.setText(textBuffer.toString());
    }


    /**
     * Acts as a two-way toggle: modes[0] gives modes[1], and anything else, including modes[1] or
     * any other DisplayMode object, gives modes[0].
     */
    public static DisplayMode nextMode(DisplayMode current) {
        if (modes[0] == current) {return modes[1];}
        else {return modes[0];}
    }

    /**
     * Pairs a button label with a numeric level. The jobs compare the level against SUMMARYMODE
     * and DETAILEDMODE.
     */
    public static class DisplayMode {
        private String _name;
        private int    _level;

        public DisplayMode(String name, int level) {
            _name  = name;
            _level = level;
        }

        public String getName() {return _name;}
        public int getLevel() {return _level;}
    }

    /**
     * Runs as one recurring job per SP address, and each pass re-runs every check. Each section's
     * text is cached in a field, and the whole SP report is rebuilt and fired only when a section
     * changes. indentLevel is state shared by all formatting helpers during a pass.
     */
    private static class MonitorSpState extends RecurringJobAdapter {
        private static final String JOB_DESCRIPTION = "Monitor Array SP";
        private String           _title;
        private SpCollectParams    _arrayParams;
        private SpAccessCheck    _spAccessCheck;
        private String           _ArraySN;
        private String           _thisSp;
        private String           _theOtherSp;
        private String           _Ip;
        private String           _pingState    = "";
        private String           _agentState   = "";
        private String           _spCruState   = "";
        private String           _spPortState  = "";
        private String           _lunState     = "";
        private String           _ioState      = "";
        /**
         * The UI handler writes this field, and it is copied to currentDisplayMode at the start of
         * each pass, so every section in one pass uses the same mode.
         */
        private DisplayMode      nextDisplayMode        = modes[0]; // default mode
        private DisplayMode      currentDisplayMode;
        /**
         * Sets how many four-space indents indentLine appends. The base is 1, raised by one while
         * nested detail or port lines are formatted.
         */
        private int              indentLevel            = 1;


        public MonitorSpState(String title, SpCollectParams arrayParams, String Ip) {
            _title        = title;
            _arrayParams      = arrayParams;
            _Ip           = Ip;
            // Each job owns an SpAccessCheck bound to its own address. Each process method queries
            // it and then reads back the latest results.
            _spAccessCheck  = new SpAccessCheck(_arrayParams, _Ip);
        }

        public void setDisplayMode(DisplayMode mode) {
            nextDisplayMode = mode;
        }

        /**
         * Returns the previous level so the caller can restore it.
         */
        public int setIndentLevel(int level) {
            int oldlevel = indentLevel;
            indentLevel = level;
            return oldlevel;
        }

        public void incrementIndentLevel() {indentLevel++;}
        public void decrementIndentLevel() {indentLevel--;}

        public String genOtherSpName() {
            // Flips the last character of _thisSp between A and B by offsetting from 'A' (65) and
            // taking the result modulo 2. For "A", (1 + 0) % 2 = 1 gives 'B' and "SPB"; for "B",
            // (1 + 1) % 2 = 0 gives 'A' and "SPA".
            char a =  (char) (65 + (1 + (_thisSp.charAt(_thisSp.length()-1) - 65)) % 2);
            return "SP" + a;
        }

        /**
         * _thisSp holds only the SP letter, so "SP" is prefixed here, giving "this SP(SPA)".
         * _theOtherSp already includes the prefix from genOtherSpName, giving "the other SP(SPB)".
         */
        public StringBuffer thisSp() {
            StringBuffer a = new StringBuffer();
            a.append("this SP(SP");
            a.append(_thisSp);
            a.append(")");

            return a;
        }

        public StringBuffer theOtherSp() {
            StringBuffer a = new StringBuffer();
            a.append("the other SP(");
            a.append(_theOtherSp);
            a.append(")");

            return a;
        }

        /**
         * Rebuilds the full block for this SP. A header holds the serial number and SP letter,
         * when known, plus the IP, followed by the ping, agent, CRU, port and LUN sections, each
         * ending in CRLF. The whole block is sent as one event, so the listener always replaces a
         * job's text rather than patching it.
         */
        private void updateState() {
            StringBuffer state = new StringBuffer();

            if (_ArraySN != null) {
                state.append(_ArraySN);
                state.append(' ');
            }

            if (_thisSp != null) {
                state.append(_thisSp);
                state.append(' ');
            }

            state.append(_Ip);
            state.append(LF);
            state.append(_pingState);
            state.append(LF);
            state.append(_agentState);
            state.append(LF);
            state.append(_spCruState);
            state.append(LF);
            state.append(_spPortState);
            state.append(LF);
            state.append(_lunState);
            state.append(LF);

            _fireEvent(new SpMonitorProgress(this, 2, state.toString()));
        }

        private void notifyOnChange(String oldState, String newState) {
            if (!oldState.equals(newState)) {
                String placeHolder = newState;

                updateState();
             }
        }

        private void setPingState(String ingState) {
            notifyOnChange(_pingState, ingState);

            if (!_pingState.equals(ingState)) {
                _pingState = ingState;
                updateState();
            }
        }

        /**
         * Each setter fires a report only when the section's text differs from the cached one. The
         * cache starts empty, so the first pass fires for every non-empty section and an unchanged
         * array fires nothing after that.
         */
        private void setAgentState(String agentState) {
            if (!_agentState.equals(agentState)) {
                _agentState = agentState;
                updateState();
            }
        }

        private void setSpCruState(String spCruState) {
            if (!_spCruState.equals(spCruState)) {
                _spCruState = spCruState;
                updateState();
            }
        }

        private void setPortState(String portState) {
            if (!_spPortState.equals(portState)) {
                _spPortState = portState;
                updateState();
            }
        }

        private void setLunState(String lunState) {
            if (!_lunState.equals(lunState)) {
                _lunState = lunState;
                updateState();
            }
        }

        private void setIoState(String ioState) {
            if (!_ioState.equals(ioState)) {
                _ioState = ioState;
                updateState();
            }
        }

        /**
         * Appends the indentation to the end of the given buffer, so it acts as a prefix only when
         * the buffer is empty. Null gets a new buffer.
         */
        public StringBuffer indentLine(StringBuffer line) {
            if (line == null) {line = new StringBuffer();}

            for (int i=0; i < indentLevel; i++) {
                line.append("    ");
            }
            return line;
        }

        /**
         * A non-null string is copied into a new buffer, which puts the caller's text before the
         * indentation. Null falls through to a fresh buffer holding only the indent.
         */
        public StringBuffer indentLine(String line) {
            StringBuffer a = null;

            if (line != null) {a = new StringBuffer(line);}

            return indentLine(a);
        }

        public StringBuffer indentLine() {
            return indentLine( (StringBuffer) null);
        }

        /**
         * Returns a single indented line with no trailing line break, used for the "No ... status"
         * placeholders.
         */
        public StringBuffer createLine(String text) {
            StringBuffer a = indentLine( (StringBuffer) null);

            a.append(text);

            return a;
        }


        /**
         * Runs one monitoring pass. The mode is latched first, then the sections run in a fixed
         * order. processAgentState must precede the CRU, port and LUN checks, because it sets
         * _thisSp and _theOtherSp, which they use to tell this SP from its peer. The method always
         * returns false, so the process is never reported complete.
         */
        public boolean isProcessComplete() throws InterruptedException {
            currentDisplayMode = nextDisplayMode;
            processPingState();
            processAgentState();
            processSpCruState();
            processPortStatus();
            processLunStatus();
            return false;
        }

        private void processPingState() {
            StringBuffer line = indentLine();

            if (_spAccessCheck.pingSp()) {
                 line.append("pingable");
             } else {
                line.append("NOT pingable");
             }

            setPingState(line.toString());
        }

        /**
         * A reachable agent fills in the serial number and the SP identifiers used by later
         * sections. If the agent is unreachable with either authentication exit code, this shows a
         * credentials message, disables the mode button and throws InterruptedException out of the
         * pass, so no later section runs. Other failures are shown as "UNManaged" along with the
         * agent details.
         */
        private void processAgentState() throws InterruptedException {
            StringBuffer line = indentLine();

            if (_spAccessCheck.getAgent()) {
                _ArraySN  = _spAccessCheck.getAgentInfo().getSerialNo();
                _thisSp   = _spAccessCheck.getAgentInfo().getSpIdentifier();
                _theOtherSp = genOtherSpName();
                line.append("Managed");
            } else {
                if ((CIMOM_AUTH_FAILED_CODE == _spAccessCheck.getAgentInfo().getExitCode())||
                            (SECCLI_AUTH_FAILED_CODE == _spAccessCheck.getAgentInfo().getExitCode())) {
                    line.append("\n\nInvalid credentials provided. Please close the dialog and restart once again");
                    setAgentState(line.toString());
                    _modeButton.setEnabled(false);
                    throw new InterruptedException();
                }

                line.append("UNManaged");
            }

            // formatDetails returns empty text in Summary mode, so the details appear only in
            // Detailed mode.
            line.append(formatDetails(_spAccessCheck.getAgentInfo().getValues()));

            setAgentState(line.toString());
        }

        private void processSpCruState() throws InterruptedException {
            StringBuffer line = indentLine();

            // For SP A the SP B presence flag is checked, and vice versa, so the line always
            // describes the peer of the monitored SP.
            if (_spAccessCheck.getSpCurData()) {
                if (_thisSp.equals("A")) {
                    line.append(theOtherSp());
                    if (_spAccessCheck.getSpCruStatus().spbPresent()) {
                        line.append(" is Present");
                    } else {
                        line.append(" is NOT Present");
                    }
                } else {
                    line.append(theOtherSp());
                    if (_spAccessCheck.getSpCruStatus().spaPresent()) {
                        line.append(" is Present");
                    } else {
                        line.append(" is NOT Present");
                    }
                }

                line.append(formatDetails(_spAccessCheck.getSpCruStatus().getValues()));

                setSpCruState(line.toString());
            } else {
                setSpCruState( createLine("No Sp Cru status").toString() );
            }
        }

        private void processLunStatus() throws InterruptedException {
            if (_spAccessCheck.getLunData()) {
                ArrayList thisSpDefaultLuns = null;
                ArrayList thisSpActiveLuns = null;
                ArrayList otherSpDefaultLuns = null;
                ArrayList otherSpActiveLuns = null;

                // Maps the a/b lists onto "this" and "other" using the letter in _thisSp, so the
                // rest of the method is the same for both SPs.
                if (_thisSp.equals("A")) {
                    thisSpDefaultLuns  = _spAccessCheck.getLunStatus().getSpaDefaultLunList();
                    thisSpActiveLuns   = _spAccessCheck.getLunStatus().getSpaLunList();
                    otherSpDefaultLuns = _spAccessCheck.getLunStatus().getSpbDefaultLunList();
                    otherSpActiveLuns  = _spAccessCheck.getLunStatus().getSpbLunList();
                } else {
                    thisSpDefaultLuns  = _spAccessCheck.getLunStatus().getSpbDefaultLunList();
                    thisSpActiveLuns   = _spAccessCheck.getLunStatus().getSpbLunList();
                    otherSpDefaultLuns = _spAccessCheck.getLunStatus().getSpaDefaultLunList();
                    otherSpActiveLuns  = _spAccessCheck.getLunStatus().getSpaLunList();
                }

                StringBuffer line = new StringBuffer();

                // When each SP's default count equals its active count, one combined count per SP
                // is shown; otherwise both numbers are shown as default/active. For example, with
                // this SP at 3 default and 3 active and the peer at 2 default and 0 active, the
                // peer mismatches, so the lines read 3/3 and 2/0.
                if ((thisSpDefaultLuns.size() == thisSpActiveLuns.size()) &&
                    (otherSpDefaultLuns.size() == otherSpActiveLuns.size())) {

                    StringBuffer tline1 = indentLine();
                    tline1.append(thisSpDefaultLuns.size());
                    tline1.append(" default/active LUNS on ");
                    tline1.append(thisSp());
                    line.append(tline1);
                    line.append(LF);

                    StringBuffer tline2 = indentLine();
                    tline2.append(otherSpDefaultLuns.size());
                    tline2.append(" default/active LUNS on ");
                    tline2.append(theOtherSp());
                    line.append(tline2);
                    line.append(LF);
                } else {
                    line.append(generateSpLunStatus(thisSp(), thisSpDefaultLuns, thisSpActiveLuns));
                    line.append(LF);
                    line.append(generateSpLunStatus(theOtherSp(), otherSpDefaultLuns, otherSpActiveLuns));
                    line.append(LF);
                }

                // Continuing the example, the peer has no active LUNs, so each SP gets its own
                // line instead of the combined message: this SP "is serving IO." and the peer "is
                // NOT serving IO." because it has default LUNs.
                if ((thisSpActiveLuns.size() > 0) && (otherSpActiveLuns.size() > 0)) {
                    line.append(createLine("Both SPs serving IO.") );
                } else {
                    line.append(generateSpIOstatus(thisSp(), thisSpDefaultLuns, thisSpActiveLuns));
                    line.append(LF);
                    line.append(generateSpIOstatus(theOtherSp(), otherSpDefaultLuns, otherSpActiveLuns));
                }

                setLunState(line.toString());
            } else {
                setLunState(createLine("No Lun status").toString());
            }

        }

        /**
         * Active LUNs are checked first. With none, having default LUNs means the SP is not
         * serving IO, and having neither leaves the IO state unknown.
         */
        private StringBuffer generateSpIOstatus(StringBuffer spId,
                                                ArrayList defaultLuns,
                                                ArrayList activeLuns) {
            StringBuffer line = indentLine();
            if (activeLuns.size() > 0) {
                line.append(spId);
                line.append(" is serving IO.");
            } else {
                if (defaultLuns.size() > 0) {
                    line.append(spId);
                    line.append(" is NOT serving IO.");
                } else {
                    line.append("No default LUNS on ");
                    line.append(spId);
                    line.append(". State of IO processing unknown.");
                }
            }

            return line;
        }

        private StringBuffer generateSpLunStatus(StringBuffer spId,
                                                 ArrayList defaultLuns,
                                                 ArrayList activeLuns) {
            StringBuffer line = indentLine();

                line.append(spId);
                line.append(" ");
                line.append(defaultLuns.size());
                line.append("/");
                line.append(activeLuns.size());
                line.append(" default/active LUNS.");

            return line;
        }



        /**
         * Counts ports whose Port Status is exactly "Online", split by whether SP Name contains
         * this SP's letter, and reports only whether each side has any. At any level above summary
         * it also lists every port, online or not, one level deeper, with its SP name, port ID,
         * port status and link status.
         */
        private void processPortStatus() throws InterruptedException {
            StringBuffer line = new StringBuffer();

            if (_spAccessCheck.getSpPortData()) {
                int thisSpActivePorts  = 0;
                int otherSpActivePorts = 0;

                ArrayPortStatus portStatus = _spAccessCheck.getPortStatus();

                for (HashMap map : (ArrayList<HashMap>) portStatus.getPortList()) {
                    if (portActive(map)) {
                        if (portOnThisSp(map)) {
                            thisSpActivePorts++;
                        } else {
                            otherSpActivePorts++;
                        }
                    }
                }

                line.append(genPortStatus(thisSpActivePorts, otherSpActivePorts));

                if (currentDisplayMode.getLevel() > SUMMARYMODE) {
                    incrementIndentLevel();
                    for (HashMap map : (ArrayList<HashMap>) portStatus.getPortList()) {
                        StringBuffer pLine = indentLine();
                        pLine.append((String)map.get("SP Name"));
                        pLine.append(" ");
                        pLine.append((String)map.get("SP Port ID"));
                        pLine.append(" ");
                        pLine.append((String)map.get("Port Status"));
                        pLine.append(" ");
                        pLine.append((String)map.get("Link Status"));

                        line.append(LF);
                        line.append(pLine);
                    }

                    // Restores the base indent so the port status lines of later passes and the
                    // next section are not shifted.
                    decrementIndentLevel();
                }
            } else {
                line.append(createLine("No Port Status").toString());
            }
            setPortState(line.toString());
        }

        /**
         * Builds two lines joined by CRLF, with none after the second, saying whether any port is
         * active on this SP and then on the peer.
         */
        private String genPortStatus(int thisSpActivePorts, int otherSpActivePorts) {
            StringBuffer line = new StringBuffer();

            StringBuffer thisSpLine = indentLine();
            if (thisSpActivePorts > 0) {
                thisSpLine.append("Active ports on ");
            } else {
                thisSpLine.append("NO Active ports on ");
            }
            thisSpLine.append(thisSp());

            line.append(thisSpLine);
            line.append(LF);

            StringBuffer otherSpLine = indentLine();
            if (otherSpActivePorts > 0) {
                otherSpLine.append("Active ports on ");
            } else {
                otherSpLine.append("NO Active ports on ");
            }
            otherSpLine.append(theOtherSp());

            line.append(otherSpLine);

            return line.toString();
        }

        /**
         * Uses a substring match on the SP Name value, so a name containing "A" counts as this
         * SP's when _thisSp is "A". This relies on processAgentState having set _thisSp.
         */
        private boolean portOnThisSp(HashMap portMap) {
            return ((String) portMap.get("SP Name")).indexOf(_thisSp) > -1;
        }

        /**
         * A missing status, or any status other than exactly "Online", counts as inactive.
         */
        private boolean portActive(HashMap portMap) {
            String portStatus = (String) portMap.get("Port Status");
            return ((portStatus != null) && (portStatus.equals("Online")));
        }

        /**
         * In Detailed mode each value becomes its own line, one level deeper than the section and
         * ended by CRLF. The level is put back afterwards so later lines keep their indent. In any
         * other mode an empty buffer is returned.
         */
        private StringBuffer formatDetails(String[] values) {
            StringBuffer line = new StringBuffer();

            if (currentDisplayMode.getLevel() == DETAILEDMODE) {
                incrementIndentLevel();
                for (int i=0; i < values.length; i++) {
                    StringBuffer tmp = indentLine();
                    tmp.append(values[i]);

                    line.append(tmp);
                    line.append(LF);
                }

                decrementIndentLevel();
            }

            return line;
        }


        /**
         * Equals 1000 × 60 × 60 × 24 = 86,400,000 ms, which is 24 hours.
         */
        public long getExpectedDuration() {
            return (1000l * 60 * 60 * 24);
        }

        /**
         * Reports a delay of 1000 ms, which is one second.
         */
        public long getDelay() {
            return 1000l;
        }
    }

    /**
     * Carries one job's complete formatted report. The source is the MonitorSpState that fired it,
     * and processEvent uses that source to pick the slot.
     */
    public static class SpMonitorProgress extends JobUpdateEvent {
        private String _results;

        public SpMonitorProgress(Object source, int severity, String results) {
            super(source, severity);
            _results = results;
        }

        public String getResults() { return _results; }
    }
}
