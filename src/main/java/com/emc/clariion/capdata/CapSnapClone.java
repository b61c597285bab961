/*
 * Holds the clone capability data read from a SnapClone XML element and builds the XmlField tree
 * that fills it in. getSnapCloneField returns a root field whose allocate takes the Cap instance
 * passed in, fetches that Cap's existing CapSnapClone, flags it as modified and hands it on. Each
 * child field then casts the instance it receives back to CapSnapClone and copies its element text
 * into one setter. Clone groups are parsed by a nested field from CapCloneGroup and kept in a
 * Vector that addCapCloneGroup and findCapCloneGroup work on. Any value whose element never
 * appears keeps the default "Unknown".
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

public class CapSnapClone {
    /* data members to keep the xml parsed data */
    private String canCreate = "Unknown";
    /**
     * These string fields, like canCreate above, hold raw element text with no conversion to
     * numbers or booleans; each starts as "Unknown" so a caller can tell when its element never
     * appeared.
     */
    private String maxCloneGroupsUsingCPL = "Unknown";
    private String maxClonesPerGroup = "Unknown";
    private String maxLUNsPerSource = "Unknown";
    private String maxCloneMemory = "Unknown";
    private String cpl = "Unknown";
    private String cplSPA = "Unknown";
    private String cplSPB = "Unknown";
    private String minCplSize = "Unknown";
    private String driverVersion = "Unknown";
    private String availableLUNs = "Unknown";
    private String allowProtectedRestore = "Unknown";

    /**
     * Clone groups in the order addCapCloneGroup receives them; findCapCloneGroup returns
     * positions in this Vector.
     */
    private Vector<CapCloneGroup> capCloneGroups;
    /**
     * Stays false until the SnapClone field's allocate runs, so it reports whether the parsed XML
     * held a SnapClone element at all, not whether any single value changed.
     */
    private boolean isModified;

    public CapSnapClone() {
        isModified = false;
        capCloneGroups = new Vector<CapCloneGroup>();
    }

    public String getCanCreate() {
        return canCreate;
    }

    public String getMaxCloneGroupsUsingCPL() {
        return maxCloneGroupsUsingCPL;
    }

    public String getMaxClonesPerGroup() {
        return maxClonesPerGroup;
    }

    public String getMaxLUNsPerSource() {
        return maxLUNsPerSource;
    }

    public String getMaxCloneMemory() {
        return maxCloneMemory;
    }

    public String getCpl() {
        return cpl;
    }

    public String getCplSPA() {
        return cplSPA;
    }

    public String getCplSPB() {
        return cplSPB;
    }

    public String getMinCplSize() {
        return minCplSize;
    }

    public String getDriverVersion() {
        return driverVersion;
    }

    public String getAvailableLUNs() {
        return availableLUNs;
    }

    public String getAllowProtectedRestore() {
        return allowProtectedRestore;
    }

    /**
     * Returns the live Vector, not a copy, so adding to or removing from the result changes this
     * object's groups and the indexes findCapCloneGroup reports.
     */
    public Vector<CapCloneGroup> getCapCloneGroups() {
        return capCloneGroups;
    }

    public boolean getIsModified() {
        return isModified;
    }

    /********************* Setter Methods ***********************/


    public void setCanCreate(String canCreate) {
        this.canCreate = canCreate;
    }

    public void setMaxCloneGroupsUsingCPL(String maxCloneGroupsUsingCPL) {
        this.maxCloneGroupsUsingCPL = maxCloneGroupsUsingCPL;
    }

    public void setMaxClonesPerGroup(String maxClonesPerGroup) {
        this.maxClonesPerGroup = maxClonesPerGroup;
    }

    public void setMaxLUNsPerSource(String maxLUNsPerSource) {
        this.maxLUNsPerSource = maxLUNsPerSource;
    }

    public void setMaxCloneMemory(String maxCloneMemory) {
        this.maxCloneMemory = maxCloneMemory;
    }

    public void setCpl(String cpl) {
        this.cpl = cpl;
    }

    public void setCplSPA(String cplSPA) {
        this.cplSPA = cplSPA;
    }

    public void setCplSPB(String cplSPB) {
        this.cplSPB = cplSPB;
    }

    public void setMinCplSize(String minCplSize) {
        this.minCplSize = minCplSize;
    }

    public void setDriverVersion(String driverVersion) {
        this.driverVersion = driverVersion;
    }

    public void setAvailableLUNs(String availableLUNs) {
        this.availableLUNs = availableLUNs;
    }

    public void setAllowProtectedRestore(String allowedProtectedRestore) {
        this.allowProtectedRestore = allowedProtectedRestore;
    }

    /**
     * Appends without checking names, so two groups with the same name can both be stored;
     * findCapCloneGroup then only ever finds the first of them.
     */
    public void addCapCloneGroup(CapCloneGroup capCloneGroup) {
        capCloneGroups.add(capCloneGroup);
    }

    public void setIsModified(boolean modified) {
        isModified = modified;
    }

    /**
     * Scans the groups front to back, comparing each group's name with equals, and returns the
     * first matching index, or -1 when nothing matches or the list is empty. For groups named "A",
     * "B", "A", looking up "A" returns 0, looking up "B" returns 1 and looking up "C" returns -1.
     */
    public int findCapCloneGroup(String name) {
        int size = capCloneGroups.size();
        for (int i = 0; i < size; i++) {
            if (capCloneGroups.get(i).getName().equals(name))
                return i;
        }
        return -1;
    }

    /**
     * Builds a fresh field tree on each call. The instance handed to the root allocate must be a
     * Cap, since the cast there would otherwise throw ClassCastException.
     */
    public static XmlField getSnapCloneField() {
        XmlField cloneSubField;

        // This field is the object itself. It hands out the Cap's existing
        // CapSnapClone object for storing data in.
        cloneSubField = new XmlField("SnapClone") {
            // Reuses the Cap's own CapSnapClone instead of creating one, so the parsed values land
            // in the object the Cap already holds; setting isModified here is the only signal that
            // the element was present.
            public Object allocate(Object inst) {
                // Mark the snap clone data as present in the parsed xml.
                Cap cap = (Cap) inst;
                CapSnapClone snapClone = cap.getCapSnapClone();
                snapClone.setIsModified(true);
                return snapClone;
            }

            // No text of the SnapClone element itself is kept; its data arrives only through the
            // child fields.
            public void store(Object inst, String val) {
            }
        };
        // Each leaf field returns null from allocate because it creates no child object, and its
        // store writes the element text into the CapSnapClone the root allocate returned. The text
        // goes in unchanged, so whatever arrives, even an empty string, replaces the "Unknown"
        // default.
        cloneSubField.addSubField(new XmlField("AllowProtectedRestore") {
            public Object allocate(Object inst) {
                return null;
            }     // no allocation is necessary

            public void store(Object inst, String val) {
                CapSnapClone snapClone = (CapSnapClone) inst;
                snapClone.setAllowProtectedRestore(val);
            }
        });
        cloneSubField.addSubField(new XmlField("AvailableLuns") {
            public Object allocate(Object inst) {
                return null;
            }    // no allocation is necessary

            public void store(Object inst, String val) {
                CapSnapClone snapClone = (CapSnapClone) inst;
                snapClone.setAvailableLUNs(val);
            }
        });
        cloneSubField.addSubField(new XmlField("CanCreate") {
            public Object allocate(Object inst) {
                return null;
            }     // no allocation is necessary

            public void store(Object inst, String val) {
                CapSnapClone snapClone = (CapSnapClone) inst;
                snapClone.setCanCreate(val);
            }
        });
        cloneSubField.addSubField(new XmlField("Cpl") {
            public Object allocate(Object inst) {
                return null;
            }     // no allocation is necessary

            public void store(Object inst, String val) {
                CapSnapClone snapClone = (CapSnapClone) inst;
                snapClone.setCpl(val);
            }
        });
        cloneSubField.addSubField(new XmlField("CplSPA") {
            public Object allocate(Object inst) {
                return null;
            }     // no allocation is necessary

            public void store(Object inst, String val) {
                CapSnapClone snapClone = (CapSnapClone) inst;
                snapClone.setCplSPA(val);
            }
        });
        cloneSubField.addSubField(new XmlField("CplSPB") {
            public Object allocate(Object inst) {
                return null;
            }     // no allocation is necessary

            public void store(Object inst, String val) {
                CapSnapClone snapClone = (CapSnapClone) inst;
                snapClone.setCplSPB(val);
            }
        });
        cloneSubField.addSubField(new XmlField("DriverVersion") {
            public Object allocate(Object inst) {
                return null;
            }     // no allocation is necessary

            public void store(Object inst, String val) {
                CapSnapClone snapClone = (CapSnapClone) inst;
                snapClone.setDriverVersion(val);
            }
        });
        cloneSubField.addSubField(new XmlField("MaxCloneGroupsUsingCPL") {
            public Object allocate(Object inst) {
                return null;
            }

            public void store(Object inst, String val) {
                CapSnapClone snapClone = (CapSnapClone) inst;
                snapClone.setMaxCloneGroupsUsingCPL(val);
            }
        });
        cloneSubField.addSubField(new XmlField("MaxCloneMemory") {
            public Object allocate(Object inst) {
                return null;
            }    // no allocation is necessary

            public void store(Object inst, String val) {
                CapSnapClone snapClone = (CapSnapClone) inst;
                snapClone.setMaxCloneMemory(val);
            }
        });
        cloneSubField.addSubField(new XmlField("MaxClonesPerGroup") {
            public Object allocate(Object inst) {
                return null;
            }     // no allocation is necessary

            public void store(Object inst, String val) {
                CapSnapClone snapClone = (CapSnapClone) inst;
                snapClone.setMaxClonesPerGroup(val);
            }
        });
        cloneSubField.addSubField(new XmlField("MaxLUNsPerSource") {
            public Object allocate(Object inst) {
                return null;
            }     // no allocation is necessary

            public void store(Object inst, String val) {
                CapSnapClone snapClone = (CapSnapClone) inst;
                snapClone.setMaxLUNsPerSource(val);
            }
        });
        cloneSubField.addSubField(new XmlField("MinCplSize") {
            public Object allocate(Object inst) {
                return null;
            }     // no allocation is necessary

            public void store(Object inst, String val) {
                CapSnapClone snapClone = (CapSnapClone) inst;
                snapClone.setMinCplSize(val);
            }
        });
        // Clone group elements nested inside SnapClone are parsed by the field tree CapCloneGroup
        // supplies, added here as one more child of SnapClone.
        cloneSubField.addSubField(CapCloneGroup.getCloneGroupField());
        return cloneSubField;
    }
}
