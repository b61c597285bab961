/*
 * Collects enclosure states and disks while a Disks element is parsed, then hands them to a Cap.
 * The Disks field's allocate creates a helper, and the constructor resets the static fields to the
 * given Cap, a new state object, an empty disk vector and bus and enclosure 0. The Bus and
 * Enclosure fields pass the helper down as the target. BusNumber and EnclosureNumber record the
 * current position, and State files the enclosure state under that position. When Disks ends, the
 * collected state and disks are set on the Cap.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

public class CapDiskXmlParseHelper {

  /**
   * All five fields are static, so every helper instance shares one set of values, and
   * constructing a new helper discards whatever an earlier one collected.
   */
  private static Cap cap = null;
  /**
   * The static initializers are created once per class load; the constructor resets them so each
   * parse starts from fresh state.
   */
  private static CapBusEnclosureState beState = new CapBusEnclosureState();
  private static Vector<CapDisk> disks = new Vector<CapDisk>();
  private static int bus = 0;
  private static int enclosure = 0;

  /**
   * The setters write the shared static fields, not per-instance state.
   */
  public void setCap(Cap cap) {
    CapDiskXmlParseHelper.cap = cap;
  }
  public void setBeState(CapBusEnclosureState beState) {
    CapDiskXmlParseHelper.beState = beState;
  }
  public void setDisks(Vector<CapDisk> disks) {
    CapDiskXmlParseHelper.disks = disks;
  }
  public void setBus(int bus) {
    CapDiskXmlParseHelper.bus = bus;
  }
  public void setEnclosure(int enclosure) {
    CapDiskXmlParseHelper.enclosure = enclosure;
  }
  public Cap getCap() {
    return cap;
  }
  public CapBusEnclosureState getBeState() {
    return beState;
  }
  public Vector<CapDisk> getDisks() {
    return disks;
  }
  public int getBus() {
    return bus;
  }
  public int getEnclosure() {
    return enclosure;
  }

  /**
   * The constructor replaces the shared Cap and starts a new bus and enclosure state and disk
   * vector.
   */
  public CapDiskXmlParseHelper(Cap cap) {
    CapDiskXmlParseHelper.cap = cap;
    CapDiskXmlParseHelper.beState = new CapBusEnclosureState();
    CapDiskXmlParseHelper.disks = new Vector<CapDisk>();
    CapDiskXmlParseHelper.bus = 0;
    CapDiskXmlParseHelper.enclosure = 0;
  }

  public static XmlField getCapDiskXmlParseHelperXmlField() {

    XmlField xFDisks = new XmlField("Disks") {
      public Object allocate(Object parent) {
        return new CapDiskXmlParseHelper((Cap) parent);
      }
      public void store(Object target, String value) {
      }
      public void endElement(Object o, Object o2) {
        // Passes the Cap the state object and vector built up since the constructor ran for this
        // Disks element.
        CapDiskXmlParseHelper.cap.setBusEnclosureState(CapDiskXmlParseHelper.beState);
        CapDiskXmlParseHelper.cap.setDisks(CapDiskXmlParseHelper.disks);
      }
    };

    XmlField xfBus = new XmlField("Bus") {
      public Object allocate(Object parent) {
        // Returning the parent keeps the helper as the target for BusNumber, EnclosureNumber and
        // State, and for the CapDisk disk field added under Enclosure.
        return parent;
      }
      public void store(Object target, String value) {
      }
    };

    xfBus.addSubField(
            new XmlField("BusNumber") {
              public Object allocate(Object parent) {
                return null;
              }
              // Integer.parseInt throws NumberFormatException on empty or non-numeric text.
              public void store(Object target, String value) {
                ((CapDiskXmlParseHelper) target).setBus(Integer.parseInt(value));
              }
            });

    XmlField xfEnclosure = new XmlField("Enclosure") {
      public Object allocate(Object parent) {
        return parent;
      }

      public void store(Object target, String value) {
      }
    };

    xfEnclosure.addSubField(
            new XmlField("EnclosureNumber") {
              public Object allocate(Object parent) {
                return null;
              }
              public void store(Object target, String value) {
                ((CapDiskXmlParseHelper) target).setEnclosure(Integer.parseInt(value));
              }
            });

    xfEnclosure.addSubField(
            new XmlField("State") {
              public Object allocate(Object parent) {
                return null;
              }
              // Uses whichever bus and enclosure were set last, so BusNumber and EnclosureNumber
              // must come before State; for example, a State that comes before any number in the
              // first Enclosure is filed under bus 0, enclosure 0.
              public void store(Object target, String value) {
                CapDiskXmlParseHelper tempTarget = (CapDiskXmlParseHelper) target;
                tempTarget.getBeState().setState(
                        tempTarget.getBus(),
                        tempTarget.getEnclosure(),
                        value,
                        'X');
              }
            });

    xfEnclosure.addSubField(CapDisk.getDiskField());


    // The nesting is Disks, then Bus, then Enclosure, so State and disk elements are recognised
    // only inside an Enclosure within a Bus.
    xfBus.addSubField(xfEnclosure);

    xFDisks.addSubField(xfBus);


    return xFDisks;
  }
}
