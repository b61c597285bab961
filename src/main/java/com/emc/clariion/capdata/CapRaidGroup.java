/*
 * Models a RAID group read from a CAP XML file and supplies the XmlField trees that build these
 * groups. Each RaidGroup element is parsed into a private wrapper that pairs an index with a new
 * CapRaidGroup. Leaf subfields fill the group, and a nested Disks/Disk pair turns flat disk
 * numbers into disk indexes in the group's disk list. endElement then stores the group into the
 * parent vector at that index. getRaidGroupsField supplies that parent vector from the Cap and can
 * reach past an SP-level object to find it.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

public class CapRaidGroup {

    public final static String POWER_SAVING_ELIGIBLE = "PowerSavingEligible";

    public final static String POWER_SAVING_IN_STANDBY_MODE = "PowerSavingInStandbyMode";

    public final static String POWER_SAVING_IDLETIME = "PowerSavingIdleTime";

    public final static String POWER_SAVING_LATENCY_TOLERANCE = "PowerSavingLatencyTolerance";

    private String type = "Unknown";
    private String capacityB = "Unknown";
    private String freeB = "Unknown";
    private String freeContiguous = "Unknown";
    private String luns = "Unknown";
    /**
     * Holds indexes produced by CapDisk.diskIndex; the parser appends to this same vector through
     * getDiskslist.
     */
    private Vector<Integer> disksList = new Vector<Integer>();
    private String _powerSavingSupported = "Unknown";
    private String _powerSavingInStandbyMode = "Unknown";
    /**
     * -1 until a numeric value is parsed. Non-numeric text leaves it at -1, or at its previous
     * value; the latency tolerance below works the same way.
     */
    private int _powerSavingIdleTime = -1;
    private int _powerSavingLatencyTolerance = -1;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        // Each of these string setters passes the current and new value to CapFieldSetter.setField
        // and keeps what it returns, unlike the power-saving setters, which assign directly.
        this.type = CapFieldSetter.setField(this.type, type);
    }

    public String getCapacityB() {
        return capacityB;
    }

    public void setCapacityB(String capacityB) {
        this.capacityB = CapFieldSetter.setField(this.capacityB, capacityB);
    }

    public String getFreeB() {
        return freeB;
    }

    public void setFreeB(String freeB) {
        this.freeB = CapFieldSetter.setField(this.freeB, freeB);
    }

    public String getFreeContiguous() {
        return freeContiguous;
    }

    public void setFreeContiguous(String freeContiguous) {
        this.freeContiguous = CapFieldSetter.setField(this.freeContiguous, freeContiguous);
    }

    public String getLuns() {
        return luns;
    }

    public void setLuns(String luns) {
        this.luns = CapFieldSetter.setField(this.luns, luns);
    }

    /**
     * Returns the live vector, not a copy, so changes made by a caller affect this group; the
     * Disks field relies on that to fill it.
     */
    public Vector<Integer> getDiskslist() {
        return disksList;
    }

    /**
     * Skips an index already present, checked by Vector.contains with Integer.equals. The XML Disk
     * field adds to the vector directly and bypasses this check.
     */
    public void addDisk(Integer diskIndex) {
        if (!disksList.contains(diskIndex)) {
            disksList.add(diskIndex);
        }
    }

    public void setPowerSavingSupported(String powerSavingEligible) {
        _powerSavingSupported = powerSavingEligible;
    }

    public String getPowerSavingSupported() {
        return _powerSavingSupported;
    }

    public void setPowerSavingInStandbyMode(String powerSavingInStandbyMode) {
        _powerSavingInStandbyMode = powerSavingInStandbyMode;
    }

    public String getPowerSavingInStandbyMode() {
        return _powerSavingInStandbyMode;
    }

    public void setPowerSavingIdleTime(int powerSavingIdleTime) {
        _powerSavingIdleTime = powerSavingIdleTime;
    }

    public int getPowerSavingIdleTime() {
        return _powerSavingIdleTime;
    }

    public void setPowerSavingLatencyTolerance(int powerSavingLatencyTolerance) {
        _powerSavingLatencyTolerance = powerSavingLatencyTolerance;
    }

    public int getPowerSavingLatencyTolerance() {
        return _powerSavingLatencyTolerance;
    }

    public static XmlField getRaidGroupField() {
        XmlField me;
        me = new XmlField("RaidGroup") {

            // Allocates a wrapper rather than the group itself so the Index child has somewhere to
            // record the slot number alongside the group.
            public Object allocate(Object objectXml) {
                return new IndexXmlObject();
            }

            public void store(Object objectXml, String value) {
            }

            public void endElement(Object objectXml, Object childXml) {

                Vector localXml = (Vector) objectXml;
                IndexXmlObject raidGroup = (IndexXmlObject) childXml;
                // Grows the vector to exactly index+1, padding with nulls. Example: index 4 into a
                // size-2 vector gives size 5, with slots 2 and 3 null and slot 4 holding the
                // group. A group with no Index element keeps the int default 0 and replaces
                // whatever is in slot 0.
                if (localXml.size() < (raidGroup.index + 1)) {
                    localXml.setSize(raidGroup.index + 1);
                }
                localXml.set(raidGroup.index, raidGroup.entry);
            }
        };

        me.addSubField(new XmlField("Index") {

            public Object allocate(Object objectXml) {
                return null;
            }

            public void store(Object objectXml, String value) {

                IndexXmlObject localXml = (IndexXmlObject) objectXml;
                // A non-numeric Index throws NumberFormatException, and nothing here catches it.
                localXml.index = Integer.parseInt(value);
            }
        });

        me.addSubField(new XmlField("Type") {

            public Object allocate(Object objectXml) {
                return null;
            }

            public void store(Object objectXml, String value) {

                IndexXmlObject localXml = (IndexXmlObject) objectXml;
                localXml.entry.setType(value);
            }
        });

        me.addSubField(new XmlField("BlockCapacity") {

            public Object allocate(Object objectXml) {
                return null;
            }

            public void store(Object objectXml, String value) {

                IndexXmlObject localXml = (IndexXmlObject) objectXml;
                localXml.entry.setCapacityB(value);
            }
        });

        me.addSubField(new XmlField("FreeBlocks") {

            public Object allocate(Object objectXml) {
                return null;
            }

            public void store(Object objectXml, String value) {

                IndexXmlObject localXml = (IndexXmlObject) objectXml;
                localXml.entry.setFreeB(value);
            }
        });

        me.addSubField(new XmlField("FreeContinguousBlocks") {

            public Object allocate(Object objectXml) {
                return null;
            }

            public void store(Object objectXml, String value) {

                IndexXmlObject localXml = (IndexXmlObject) objectXml;
                localXml.entry.setFreeContiguous(value);
            }
        });

        me.addSubField(new XmlField("Luns") {

            public Object allocate(Object objectXml) {
                return null;
            }

            public void store(Object objectXml, String value) {

                IndexXmlObject localXml = (IndexXmlObject) objectXml;
                localXml.entry.setLuns(value);
            }
        });

        me.addSubField(new XmlField(POWER_SAVING_ELIGIBLE) {

            public Object allocate(Object objectXml) {
                return null;
            }

            public void store(Object objectXml, String value) {
                IndexXmlObject localXml = (IndexXmlObject) objectXml;
                localXml.entry.setPowerSavingSupported(value);
            }
        });

        me.addSubField(new XmlField(POWER_SAVING_IN_STANDBY_MODE) {

            public Object allocate(Object objectXml) {
                return null;
            }

            public void store(Object objectXml, String value) {
                IndexXmlObject localXml = (IndexXmlObject) objectXml;
                localXml.entry.setPowerSavingInStandbyMode(value);
            }
        });

        me.addSubField(new XmlField(POWER_SAVING_IDLETIME) {

            public Object allocate(Object objectXml) {
                return null;
            }

            public void store(Object objectXml, String value) {
                IndexXmlObject localXml = (IndexXmlObject) objectXml;
                // A non-numeric idle time is passed to Logger.report and otherwise ignored, so the
                // group keeps its earlier value and parsing continues.
                try {
                    localXml.entry.setPowerSavingIdleTime(Integer.parseInt(value));
                } catch (NumberFormatException nfe) {
                    Logger.report(nfe);
                }
            }
        });

        me.addSubField(new XmlField(POWER_SAVING_LATENCY_TOLERANCE) {

            public Object allocate(Object objectXml) {
                return null;
            }

            public void store(Object objectXml, String value) {
                IndexXmlObject localXml = (IndexXmlObject) objectXml;
                // Same handling as the idle time: a bad number is logged and the previous value is
                // kept.
                try {
                    localXml.entry.setPowerSavingLatencyTolerance(Integer.parseInt(value));
                } catch (NumberFormatException nfe) {
                    Logger.report(nfe);
                }
            }
        });

        XmlField diskxml = new XmlField("Disk") {

            public Object allocate(Object objectXml) {
                return null;
            }

            public void store(Object objectXml, String value) {

                // Flat disk number: 120 disks per bus, 15 per enclosure
                int bus = Integer.parseInt(value) / 120;
                // Worked example: value 250 gives bus 250/120 = 2, remainder 10, so enclosure
                // 10/15 = 0 and slot 10. Value 137 gives bus 1, remainder 17, enclosure 1 and slot
                // 2.
                int enc = (Integer.parseInt(value) % 120) / 15;
                int slot = (Integer.parseInt(value) % 120) % 15;

                int diskIndex = CapDisk.diskIndex(bus, enc, slot);

                // objectXml here is the disk vector returned by the Disks field's allocate. A
                // plain add keeps a repeated Disk number twice, and a non-numeric value throws
                // from parseInt above.
                Vector disks = (Vector) objectXml;
                disks.add(new Integer(diskIndex));
            }
        };

        XmlField disksXml = new XmlField("Disks") {

            public Object allocate(Object objectXml) {
                // Hands the group's own disk list to the Disk children, so each parsed disk lands
                // directly in the CapRaidGroup.
                return ((IndexXmlObject) objectXml).entry.getDiskslist();
            }

            public void store(Object objectXml, String value) {
            }
        };
        disksXml.addSubField(diskxml);
        me.addSubField(disksXml);

        return me;
    }

    public static XmlField getRaidGroupsField() {
        XmlField raidGroups = new XmlField("RaidGroups") {

            // This overload receives the parent object directly, which must then be a Cap.
            public Object allocate(Object objectXml) {
                return ((Cap) objectXml).getRaidGroups();
            }

            public void store(Object objectXml, String value) {
            }

            // The overload that receives the field: when the field's object is a CapSp, it uses
            // the parent field's object instead. That lets a RaidGroups element nested under an SP
            // still resolve to the Cap's list. Any other object is cast to Cap.
            @Override
            public Object allocate(XmlField field) {
                Object objectXml = field.getObject();
                if (objectXml instanceof CapSp) {
                    objectXml = field.getParentField().getObject();
                }
                return ((Cap) objectXml).getRaidGroups();
            }
        };
        raidGroups.addSubField(CapRaidGroup.getRaidGroupField());

        return raidGroups;
    }

    /**
     * Pairs a slot number with the group being built during parsing. index defaults to 0, and
     * entry is created up front so leaf fields can set values before endElement.
     */
    private static class IndexXmlObject {

        int index;
        CapRaidGroup entry = new CapRaidGroup();

        public IndexXmlObject() {
        }
    }
}
