/*
 * Holds one set of link error counters for a disk, together with an id character and a valid flag.
 * The eight counters live in an int array indexed by the LINK_FAIL through LIPF8_LOOPFAIL_SENT
 * constants. getFbiField builds the parse field: each Fbi element creates a new CapFbi, and its
 * child elements fill the id, the flag and the counters. When the element ends, the object is
 * attached to the parent CapDisk through setSpaFbiData if the id is 'a', and through setSpbFbiData
 * otherwise.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

/*--------------------------------------------------------------------------
Description:
This file contains definitions used by
the CapFBI data structure
-------------------------------------------------------------------------- */

public class CapFbi {
  // The following defines the array indexing fbi error metrics

  public static final int LINK_FAIL              = 0;
  public static final int SYNC_LOSS              = LINK_FAIL + 1;
  public static final int INVALID_TRANS          = SYNC_LOSS + 1;
  public static final int INVALID_CRC            = INVALID_TRANS + 1;
  public static final int LIPF7_ADISC_RECEIVED   = INVALID_CRC + 1;
  public static final int LIPF7_ADISC_SENT       = LIPF7_ADISC_RECEIVED + 1;
  public static final int LIPF8_LOOPFAIL_RECEIVED = LIPF7_ADISC_SENT + 1;
  public static final int LIPF8_LOOPFAIL_SENT    = LIPF8_LOOPFAIL_RECEIVED + 1;
  /**
   * Each index is one more than the one before, so the eight metrics take 0 through 7 and
   * FBI_METRICS is 8, which sizes the counts array.
   */
  public static final int FBI_METRICS            = LIPF8_LOOPFAIL_SENT + 1;

  private char id;
  private int[] counts = null;
  private boolean valid = false;

  public CapFbi() {
    // Create the error metric count array and initialize the error counts
    // to 0.
    counts = new int[FBI_METRICS];
    for (int i=0; i < counts.length; i++) {
      counts[i] = 0;
    }
  }

  /**
   * Calls the no-argument constructor first so that the counts array exists before the id is set.
   */
  public CapFbi(char id) {
    this();
    this.id = id;
  }

  public char getId() {
  return id;
  }

  /**
   * Returns the internal array itself, so a caller that writes to it changes this object without
   * setting valid.
   */
  public int[] getCounts() {
    return counts;
  }

  /**
   * The metric must be one of the index constants; any other value throws
   * ArrayIndexOutOfBoundsException.
   */
  public int getCount(int metric) {
    return counts[metric];
  }

  public boolean isValid() {
    return valid;
  }

  public void setId(char id) {
    this.id = id;
  }

  /**
   * Storing any count also sets valid, so the result depends on order: if a Valid element of false
   * is parsed before a count, the count overrides it to true, and if it is parsed after, valid
   * stays false.
   */
  public void setCount(int metric, int count) {
    this.counts[metric] = count;
    valid = true;
  }

  public void setValid(boolean valid) {
    this.valid = valid;
  }

  public static XmlField getFbiField() {
    XmlField xfFbi = new XmlField("Fbi") {
      public Object allocate(Object parent) {
        return new CapFbi();
      }
      public void store(Object target, String value) {
        // do nothing
      }
      public void endElement(Object parent, Object child) {
        CapDisk disk = (CapDisk)parent;
        CapFbi f = (CapFbi)child;
        // put structure on to proper side that was on disk
        if (f.getId() == 'a') {
          disk.setSpaFbiData(f);
        }
        else {
          disk.setSpbFbiData(f);
        }
      }
    };

    xfFbi.addSubField(
      new XmlField("Id") {
      public Object allocate(Object parent) {
        return null;
      }

      // Only the first character of the text is kept; empty text throws
      // StringIndexOutOfBoundsException.
      public void store(Object target, String value) {
        ((CapFbi) target).setId(value.charAt(0));
      }
    }
    );

    xfFbi.addSubField(
      new XmlField("Valid") {
      public Object allocate(Object parent) {
        return null;
      }

      // Boolean.valueOf returns true only for "true" in any letter case, so any other text,
      // including empty, gives false.
      public void store(Object target, String value) {
        ((CapFbi)target).setValid(Boolean.valueOf(value).booleanValue());
      }
    }
    );

    xfFbi.addSubField(
        new XmlField("LinkFailureCount") {
        public Object allocate(Object parent) {
        return null;
      }
      // Counters are parsed with Integer.parseInt, which throws NumberFormatException on empty or
      // non-numeric text or on values outside the int range.
      public void store(Object target, String value) {
        ((CapFbi)target).setCount(CapFbi.LINK_FAIL, Integer.parseInt(value));
      }
    }
    );

    xfFbi.addSubField(
        new XmlField("SyncLossCount") {
        public Object allocate(Object parent) {
        return null;
      }
      public void store(Object target, String value) {
        ((CapFbi)target).setCount(CapFbi.SYNC_LOSS, Integer.parseInt(value));
      }
    }
    );

    xfFbi.addSubField(
        new XmlField("InvalidTransmissionCount") {
        public Object allocate(Object parent) {
        return null;
      }
      public void store(Object target, String value) {
        ((CapFbi)target).setCount(CapFbi.INVALID_TRANS, Integer.parseInt(value));
      }
    }
    );

    xfFbi.addSubField(
        new XmlField("InvalidCRCCount") {
        public Object allocate(Object parent) {
        return null;
      }
      public void store(Object target, String value) {
        ((CapFbi)target).setCount(CapFbi.INVALID_CRC, Integer.parseInt(value));
      }
    }
    );

    xfFbi.addSubField(
        new XmlField("LipF7DiscReceivedCount") {
        public Object allocate(Object parent) {
        return null;
      }
      public void store(Object target, String value) {
        ((CapFbi)target).setCount(CapFbi.LIPF7_ADISC_RECEIVED, Integer.parseInt(value));
      }
    }
    );

    xfFbi.addSubField(
        new XmlField("LipF7DiscSentCount") {
        public Object allocate(Object parent) {
        return null;
      }
      public void store(Object target, String value) {
        ((CapFbi)target).setCount(CapFbi.LIPF7_ADISC_SENT, Integer.parseInt(value));
      }
    }
    );

    xfFbi.addSubField(
        new XmlField("LipF8LoopFailReceivedCount") {
        public Object allocate(Object parent) {
        return null;
      }
      public void store(Object target, String value) {
        ((CapFbi)target).setCount(CapFbi.LIPF8_LOOPFAIL_RECEIVED, Integer.parseInt(value));
      }
    }
    );

    xfFbi.addSubField(
        new XmlField("LipF8LoopFailSendCount") {
        // This element, named with Send, fills the LIPF8_LOOPFAIL_SENT slot.
        public Object allocate(Object parent) {
        return null;
      }
      public void store(Object target, String value) {
        ((CapFbi)target).setCount(CapFbi.LIPF8_LOOPFAIL_SENT, Integer.parseInt(value));
      }
    }
    );

    return xfFbi;
  }

}
/*----------------- END CAPFBI.java ----------------------------------------*/
