package com.emc.clariion.collectors.switchTelnet;

/**
 * Line handoff between the terminal, which produces lines, and the state machine, which consumes
 * them.
 */
public interface TelnetMonitor {
  public void startMonitor();
  public boolean isRunning(); // if this monitor is running
  public void stopMonitor();
  public void setLine(String line); // set a line to be read
  public String getLine(); // get a line that has been read
}
