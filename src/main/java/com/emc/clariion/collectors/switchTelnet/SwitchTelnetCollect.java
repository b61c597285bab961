/*
 * Runs one telnet capture against a switch. captureData picks a state machine for the switch type
 * and builds the output file path in desDir. It starts the machine, opens the telnet connection
 * and waits for the machine's thread to finish. It returns the file path on success and null
 * otherwise, while interrupt lets another thread abort a capture in progress.
 */
package com.emc.clariion.collectors.switchTelnet;

import com.emc.clariion.capdata.CapSwitch;
import com.emc.clariion.collectors.CapProfileSwitchCollector;
import com.emc.clariion.utility1.telnet.Telnet;
import com.emc.clariion.utility1.telnet.VTEmulator;
import com.emc.clariion.utility1.telnet.VTMapper;
import com.emc.clariion.utility1.telnet.VTTranslator;

public class SwitchTelnetCollect {

  /**
   * Switch type codes given to the constructor; only BROCADE and CISCO lead to a capture.
   */
  public static final int UNKNOWN = 0;
  public static final int BROCADE = 1;
  public static final int MCDATA = 2;
  public static final int CISCO = 3;

  /**
   * Upper bound in milliseconds on the join below, which is ten minutes.
   */
  public static final int MAX_TOTAL_WAIT = 600000;

  protected boolean debug = false;

  private SwitchSM switchSM = null;
  private String ip;
  private String desDir;
  private int port;
  private int switchType;

  public SwitchTelnetCollect(String ip, int port, int switchType, String desDir) {
    this.ip = ip;
    this.port = port;
    this.switchType = switchType;
    this.desDir = desDir;
  }

  public void interrupt() {
    // Does nothing until captureData has created a state machine.
    if (switchSM != null)
      switchSM.abort();
  }

  public String captureData() {
    String fileName = "";
    String swName;
    VTMapper mapper = new VTMapper();
    VTTranslator trans = new VTTranslator();
    VTEmulator emu = new VTEmulator(mapper, trans);
    switch (switchType) {
    case BROCADE:
      swName = CapSwitch.SWITCH_BROCADE;
      switchSM = new BrocadeSM(emu);
      if (debug) {
        System.out.println("Brocade switch type for " + ip);
      }
      break;
    case MCDATA:
      swName = CapSwitch.SWITCH_MCDATA;
      if (debug) {
        System.out.println("McData telnet unsupported, skipping for " + ip);
      }
      return null;

    case CISCO:
      swName = CapSwitch.SWITCH_CISCO;
      switchSM = new CiscoSM(emu);
      if (debug) {
        System.out.println("Cisco switch type for " + ip);
      }
      break;

    default:
      if (debug) {
        System.out.println("Unkown switch type for " + ip
            + ", skipping telnet.");
      }
      return null;
    }

    if (switchSM == null)
      return null;

    switchSM.setDebug(debug);

    fileName =
        desDir + System.getProperty("file.separator")
            + CapProfileSwitchCollector.getFileName(swName, ip, "_telnet.txt");
    // The machine is started first, so its monitor is already running when the connection opens.
    switchSM.start(fileName);
    new Telnet(emu).connect(ip, port);

    try {
      switchSM.join(MAX_TOTAL_WAIT);
    }
    catch (InterruptedException e) {
      if (debug) {
        System.out.println("SwitchTelnetCollect interrupted: " + ip);
      }

      if (switchSM.isAlive())
        switchSM.abort();

      return null;
    }
    finally {
      switchSM.reportStats();
      if (debug) {
        System.out.println("SwitchTelnetCollect ended for " + ip);
      }
    }

    // A failed session produces no path even though the file name was already built.
    if (!switchSM.isSuccess()) {
      return null;
    }

    return fileName;
  }

}
