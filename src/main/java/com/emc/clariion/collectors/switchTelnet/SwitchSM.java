/*
 * Drives a scripted telnet session with a network switch as a state machine. Subclasses supply
 * startMonitor and prompt detection, and chain the shared states defined here: connect, login,
 * credential dialog, run command, failure and disconnect. Output lines are handed over through
 * setLine and getLine, a one-slot buffer guarded by this object's lock. InputState is the one
 * state here that pulls from it, leaving the lower-cased line in curInput for the state it returns
 * to. Failures pass through FailureState, which clears the success flag, into DisconnectState and
 * then ENDSTATE, and abort lets another thread cut this short.
 */
package com.emc.clariion.collectors.switchTelnet;

import com.emc.clariion.utility1.telnet.AEmulator;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.UserAuthenticatorDialog;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JFrame;

public abstract class SwitchSM extends AbstractStateMachine
	implements TelnetMonitor {

  /**
   * Milliseconds that each side of the line handoff waits before it looks again.
   */
  public static final long IO_MAX_WAIT = 1000L;
  /**
   * Number of empty reads in a row allowed while the remote side still reports that it is
   * connecting to the host; ConnectState applies it.
   */
  public static final int CONNECT_TIMEOUT = 30;

  /**
   * Together with lineAvailable this forms a one-slot buffer, and the line stays in place until
   * getLine clears the flag.
   */
  private String line = ""; // the last line to be sent from the emulator

  private boolean lineAvailable = false; // if a line is available

  /**
   * Cleared by abort, stopMonitor, FailureState's interrupt path and DisconnectState; once it is
   * false, setLine stops waiting for the slot and drops its line.
   */
  private boolean running = true; // if this monitor is running

  protected AEmulator emu = null;
  protected NullTerminal term = null;

  /**
   * One shared instance: every state that needs the next line sets itself as the target and
   * returns it, so the attempt counter and limit carry over from state to state.
   */
  protected InputState inputState = new InputState();
  /**
   * Latest non-empty line in lower case, so any pattern matched against it must be lower case.
   */
  protected String curInput = "";

  protected String username = "";
  protected String password = "";

  /**
   * Starts true and only FailureState clears it, so a run that ends without passing through a
   * failure counts as a success.
   */
  private boolean success = true;

  public boolean isSuccess() {
    return success;
  }

  public void reportStats() {
  }

  /**
   * Constructor for SwitchSM with debug messages turned off.
   *
   * @param name
   *          Unique name for this state machine
   * @param emu
   *          Emulator of the telnet session
   */
  public SwitchSM(String name, AEmulator emu) {
    this(name, emu, false);
  }

  public SwitchSM(String name, AEmulator emu, boolean debug) {
    super(name, debug);
    this.emu = emu;
  }

  @Override
  public void abort() {
    // The cancel flag is set before the interrupt, so the wait loops in setLine and getLine see
    // getCanceled() when they catch it and wake the other waiters.
    setCancel(true);
    setRunning(false);
    interrupt();
    emu.telnet.disconnect();
  }

  public void start(String fileName) {
    // The terminal is built around this monitor, the emulator and the target file name before the
    // subclass's monitor starts.
    term = new NullTerminal(this, fileName, emu);

    startMonitor();
  }

  @Override
  public abstract void startMonitor();
  public abstract boolean isPrompt(String line);

  @Override
  public synchronized void stopMonitor() { // stop this monitor
    if (debug) {
      System.out.println("Monitor Stop called  (stopMonitor())");
    }
    setRunning(false);
    changeState(AbstractStateMachine.ENDSTATE);
  }

  /**
   * Producer side of the handoff. It blocks while the previous line is unread, checking again
   * every IO_MAX_WAIT ms, and drops the new line if running has been cleared or the wait is
   * interrupted. Once the slot is free it stores the line, marks it available and wakes any
   * reader.
   */
  @Override
  public synchronized void setLine(String line) { // set a line to be read
    // Check status of lineAvailable.
    // If true there is already a line available so suspend
    while (lineAvailable) {
      try {
        wait(IO_MAX_WAIT);
        if (debug) {
          System.out.println("setLine() timeout ," + running + "  \"" + line + "\"");
        }
        if (running)
          continue;
        return;
      }
      catch (InterruptedException ie) { // someone wants me to stop
        if (getCanceled()) {
          notifyAll(); // wake up any suspended threads
        }
        return;
      }
    }

    // Establish next line to be read.
    this.line = line;
    lineAvailable = true; // next line now available

    // Notify all waiting threads that set of states has changed
    notifyAll();
  }

  /**
   * Consumer side. If no line is waiting it sleeps once for up to IO_MAX_WAIT ms and returns null
   * without checking again, so a line set during that wait comes back on the next call. Taking a
   * line clears the flag and notifies, which releases a producer blocked in setLine.
   */
  @Override
  public synchronized String getLine() {
    if (!lineAvailable) {
      try {
        wait(IO_MAX_WAIT);
        if (debug) {
          System.out.println("getLine() timeout");
        }
        return null;
      }
      catch (InterruptedException ie) { // someone wants me to stop
        if (getCanceled()) {
          notifyAll(); // wake up any suspended threads
        }
        return null;
      }
    }
    lineAvailable = false;
    notifyAll();
    return line;
  }

  @Override
  public boolean isRunning() {
    return this.running;
  }

  public synchronized void setRunning(boolean running) {
    this.running = running;
  }

  public void setUsername(String username) {
    this.username = username;
  }
  public String getUsername() {
    return this.username;
  }
  public void setPassword(String pw) {
    this.password = pw;
  }
  public String getPassword() {
    return this.password;
  }
  public void setDebug(boolean b) {
    this.debug = b;
  }

  /**
   * Reads one line per pass. A null or empty read counts as a failed attempt and returns this
   * state so the read is tried again. A real line resets the count, goes into curInput in lower
   * case and sends control to nextState.
   */
  public class InputState extends SwState {

    AbstractState nextState = null;

    /**
     * Any value of zero or below turns the limit off, because the check needs maxAttempts > 0.
     */
    private int maxAttempts = -1; // -1 is unlimited
    private int attempt = 0;

    /**
     * Returns the input state itself, so a caller can set the target and return it in one
     * expression, as ConnectState does.
     */
    public AbstractState setNextState(AbstractState nextState) {

      this.nextState = nextState;

      return this;
    }

    public void setMaxAttempts(int max) {
      this.maxAttempts = max;
    }

    @Override
    public AbstractState process() throws Exception {
      curInput = getLine();
      if ((curInput == null) || (curInput.length() <= 0)) {
        attempt++;
        // With a limit of 20, the 21st empty read in a row fails the session; changing the limit
        // does not reset the count.
        if ((maxAttempts > 0) && (attempt > maxAttempts)) {
          System.out.println();
          return new FailureState(
              "No input received from telnet session to "
                  + emu.telnet.getIP() + ". (number of unsuccessful attempts: "
                  + maxAttempts + ".)");
        }
        return this;
      }
      attempt = 0;
      curInput = curInput.toLowerCase(); // make all input lowercase

      if (debug) {
        System.out.println("curInput = \"" + curInput + "\"");
      }
      return nextState;
    }

    @Override
    public AbstractState processInterrupt(Exception e) {
      return new FailureState();
    }
  }

  /**
   * Shows a modal credentials dialog owned by frame, filled in with the current username.
   * Cancelling fails the session; otherwise the stored username and password are replaced and
   * control passes to nextState.
   */
  public class GetUsernamePassword extends SwState {
    AbstractState nextState = null;

    public GetUsernamePassword(AbstractState nextState) {
      this.nextState = nextState;
    }

    @Override
    public AbstractState process() throws Exception {
      UserAuthenticatorDialog userAuthenticatorDialog =
          UserAuthenticatorDialog.getDialog(frame);
      userAuthenticatorDialog.setModal(true);

      userAuthenticatorDialog.setTitle("Please log into "
          + emu.telnet.getIP());
      userAuthenticatorDialog
          .setMessage("Please provide login credentials for "
              + emu.telnet.getIP());
      userAuthenticatorDialog.setUsername(username);

      userAuthenticatorDialog.raise();
      if (userAuthenticatorDialog.getCancelled()) {
        return new FailureState("Login canceled.");
      }

      username = userAuthenticatorDialog.getUsername();
      password = new String(userAuthenticatorDialog.getPassword());

      return nextState;
    }

    @Override
    public AbstractState processInterrupt(Exception e) {
      return new FailureState();
    }

  }

  /**
   * Shared owner window for the login dialogs of every session.
   */
  public static JFrame frame = new JFrame("telnetSession");

  /**
   * Login handshake driven one input line per pass. The subclass tests which login prompt is
   * showing, and flags record what has been sent, so each prompt is answered only once per
   * attempt.
   */
  public abstract class LoginState extends SwState {
    private AbstractState nextState = null;

    /**
     * Counts usernames sent, which is the number of login attempts.
     */
    private int attemptCount = 0;
    private int maxAttempts = 3;
    private int maxInputAttempts = 20;
    /**
     * Passes since the last username, password or result; limited by maxNoProgress.
     */
    private int noProgress = 0;
    private int maxNoProgress = 20;

    private boolean usernameSent = false;
    private boolean passwordSent = false;
    private boolean failedLogin = false;

    @Override
    public long getDelay() {
      return 200;
    }

    public LoginState(AbstractState nextState) {
      this.nextState = nextState;
    }

    public abstract boolean isLogin();
    public abstract boolean isPassword();
    public abstract boolean isFailedLogin();

    @Override
    public AbstractState process() throws Exception {
      // Each pass first loads the shared input state with this state's limit and with itself as
      // the target.
      inputState.setMaxAttempts(maxInputAttempts);

      inputState.setNextState(this);

      // After the first call, each pass follows a non-empty line, since InputState only moves on
      // after one. So 20 lines with no login step in between fail the session.
      noProgress++;

      if (noProgress >= maxNoProgress) {
        return new FailureState("No progress limit reached during login.");
      }

      // Checked on every pass, so the limit applies as soon as attemptCount reaches maxAttempts.
      if (attemptCount >= maxAttempts) {
        return new FailureState("Failed login too many times (" + attemptCount
            + " trys)");
      }

      // If username needs to be sent
      if (isLogin() && !failedLogin) {
        // A login prompt seen again after the username went out means it was rejected. Marking the
        // password as sent and the login as failed skips the password, and the failure branch
        // below restarts the login on a later line.
        if (usernameSent) {
          // username already sent, mute response and 'try' again
          passwordSent = true; // this isn't completely accurate, just don't
                               // send the password
          failedLogin = true;
          inputState.setNextState(this);
          return inputState;
        }
        else {
          System.out.println(emu.telnet.getIP()
              + "> Logging into switch...");
          noProgress = 0;
          attemptCount++;
          emu.send(getUsername() + "\n");
          usernameSent = true;
          // Cleared so that the password prompt following a new username gets an answer.
          passwordSent = false;
          inputState.setNextState(this);

          return inputState;
        }
      }

      // if password must be sent
      if (isPassword() && !passwordSent && !failedLogin) {
        System.out.println(emu.telnet.getIP() + "> Sending Password...");
        noProgress = 0;
        emu.send(getPassword() + "\n");
        passwordSent = true;
        inputState.setNextState(this);

        return inputState;
      }

      // if user already logged into switch
      if (isPrompt(curInput)) {
        System.out.println(emu.telnet.getIP() + "> Login Successful");
        noProgress = 0;

        return nextState;
      }

      // if we tried sending password and login failed
      if (usernameSent && passwordSent && (isFailedLogin() || failedLogin)) {
        System.out.println(emu.telnet.getIP()
            + "> Login Failed (" + curInput + ")");
        noProgress = 0;
        usernameSent = false;
        passwordSent = false;
        failedLogin = false;

        return new GetUsernamePassword(this);
      }

      // Any other line is ignored and the next one is read.
      inputState.setNextState(this);

      return inputState;
    }

    @Override
    public AbstractState processInterrupt(Exception e) {
      return new FailureState();
    }
  }

  /**
   * Terminal error path that carries the reason for the log.
   */
  public class FailureState extends SwState {
    private String msg = null;

    public FailureState() {
      this("Unkown failure.");
    }

    public FailureState(String msg) {
      this.msg = msg;
    }

    /**
     * Clears success, logs the message with the switch address and then closes the session through
     * DisconnectState.
     */
    @Override
    public AbstractState process() throws Exception {
      success = false;

      Logger.report(emu.telnet.getIP() + "> Switch telnet failure: " + msg);

      return new DisconnectState();
    }

    /**
     * When interrupted, skips the disconnect and ends at once, clearing running so setLine stops
     * waiting.
     */
    @Override
    public AbstractState processInterrupt(Exception e) {
      success = false;
      running = false;
      return ENDSTATE;
    }
  }

  public class DisconnectState extends SwState {
    @Override
    public AbstractState process() throws Exception {
      System.out.println(emu.telnet.getIP() + "> Disconnecting");
      // Clearing running first lets a producer blocked in setLine give up instead of waiting for a
      // reader that is going away.
      setRunning(false);

      emu.telnet.disconnect();

      return AbstractStateMachine.ENDSTATE;
    }

    @Override
    public AbstractState processInterrupt(Exception e) {
      // ensure that there is nothing running that would keep that method from
      // ending
      running = false;
      return null;
    }
  }

  /**
   * The first pass sends cmd; each later pass looks at the newest line and moves to nextState only
   * when it is a prompt, so the command's output lines are read and passed over. cmdRunning is
   * never reset, so each instance sends its command once.
   */
  public class RunCommand extends SwState {

    private AbstractState nextState = null;
    private String cmd = "";
    private boolean cmdRunning = false;

    public RunCommand(String cmd, AbstractState nextState) {
      this.cmd = cmd;
      this.nextState = nextState;
    }

    @Override
    public AbstractState process() throws Exception {
      if (cmdRunning) {
        if (isPrompt(curInput)) {
          System.out.println(emu.telnet.getIP() + "> Command Finished");
          return nextState;
        }
      }
      else {
        System.out.println(emu.telnet.getIP() + "> Running \"" + cmd + "\"");

        emu.send(cmd + "\n");
        cmdRunning = true;
      }

      inputState.setNextState(this);

      return inputState;
    }

    @Override
    public AbstractState processInterrupt(Exception e) {
      return new FailureState();
    }
  }

  public class ConnectState extends SwState {
    AbstractState nextState;

    public ConnectState(AbstractState nextState) {
      this.nextState = nextState;
    }

    /**
     * While the latest line still reads "connecting to host", this state repeats with input
     * limited to CONNECT_TIMEOUT empty reads. The first other line, or an empty curInput before
     * any read, removes the limit and moves on to nextState.
     */
    @Override
    public AbstractState process() {
      if (curInput.matches("connecting\\sto\\shost.*")) {
        inputState.setMaxAttempts(CONNECT_TIMEOUT);
        return inputState.setNextState(this);
      }
      else {
        inputState.setMaxAttempts(-1);
        return nextState;
      }
    }

    @Override
    public AbstractState processInterrupt(Exception e) {
      return new FailureState();
    }
  }

  private class statistics {
    int count = 0;
    int currentCount = 0;
    int maxCount = 0;
    Calendar start;
    long maxDuration = 0;

    void bump() {
      currentCount += 1;
      if (start != null)
        start = new GregorianCalendar();
    }

    void reset() {
      if (start != null) {
        long cur = utils.getElapsedTimeSince(start);
        if (cur > maxDuration)
          maxDuration = cur;
        if (currentCount > maxCount)
          maxCount = currentCount;
        count++;
      }

      // -2, like any value of zero or below, turns off the input attempt limit.
      start = new GregorianCalendar();
      inputState.setMaxAttempts(-2);
    }

    /**
     * Logs the counters and appends the same line to a stats file, which is opened in append mode
     * and closed after each write.
     */
    void report() {
      try {
        String s =
            "Switch " + emu.telnet.getIP() + "  totalCount: " + count
                + "  maxCount:" + maxCount + "  maxDuration:"
                + maxDuration;
        Logger.report(s);

        // get the path and file name for saving the file
        BufferedWriter output =
            new BufferedWriter(new FileWriter("C:\\capData\\SwitchStats.txt", true));

        // write out data to file
        output.write(s);
        output.newLine();

        // close output file
        output.close();
      }
      catch (IOException ioe) {
        ioe.printStackTrace();
      }
    }

  }
}
