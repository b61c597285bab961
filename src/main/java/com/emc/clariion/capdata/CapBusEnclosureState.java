/*
 * Holds an 8 by 10 grid of fault-state strings, each with the char of the SP that reported it, for
 * one bus and enclosure.
 */
package com.emc.clariion.capdata;

public class CapBusEnclosureState {

    String[][] faultState;
    char[][] faultStateReporterSp;

    private int bus = -1;
    private int enclosure = -1;

    public void setBus(int bus) {
        this.bus = bus;
    }
    public void setEnclosure(int enc) {
        this.enclosure = enc;
    }
    public int getBus() {
        return bus;
    }
    public int getEnclosure() {
        return enclosure;
    }
    /**
     * Every cell starts as "Unknown" with reporter 'X'.
     */
    public CapBusEnclosureState() {
        int bes, slot;
        faultState = new String[8][10];
        faultStateReporterSp = new char[8][10];
        for (bes = 0; bes < 8; bes++) {
            for (slot = 0; slot < 10; slot++) {
                faultState[bes][slot] = "Unknown";
                faultStateReporterSp[bes][slot] = 'X';
            }
        }
    }

    /**
     * bes must be 0 to 7 and slot 0 to 9; other indexes throw ArrayIndexOutOfBoundsException.
     */
    public void setState(int bes, int slot, String status, char reportedSP) {

        faultState[bes][slot] = status;
        faultStateReporterSp[bes][slot] = reportedSP;
    }

    public String getState(int bes, int slot) {

        return faultState[bes][slot];
    }

    public char getReportingSp(int bes, int slot) {

        return faultStateReporterSp[bes][slot];
    }
}
