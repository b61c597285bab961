/*
 * Holds one snapshot session read from a SnapSession XML element and builds the XmlField tree that
 * fills it in. Each SnapSession element makes the root allocate create a new CapSnapSessions and
 * append it to the Vector given as the instance. Child fields then store element text into that
 * object. Values stay as strings, with "Unknown" left wherever an element is missing, except
 * target LUNs, which are split on commas into a list.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

public class CapSnapSessions {
    /* data members to keep the xml parsed data */
    private String name = "Unknown";
    private String time = "Unknown";
    private String simulation = "Unknown";
    private String state = "Unknown";
    private String persistent = "Unknown";
    private String cacheCapacity = "Unknown";
    private String triggerWrites = "Unknown";
    /**
     * Filled by the TargetLuns field with one entry per comma-separated value; the constructor
     * creates it empty so store can append without a null check.
     */
    private Vector<String> targetLuns;
    private String sessionUsage = "Unknown";

    public CapSnapSessions() {
        targetLuns = new Vector<String>();
    }

    ;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getSimulation() {
        return simulation;
    }

    public String getState() {
        return state;
    }

    public String getPersistent() {
        return persistent;
    }

    public String getCacheCapacity() {
        return cacheCapacity;
    }

    public String getTriggerWrites() {
        return triggerWrites;
    }

    /**
     * Returns the live list, which the TargetLuns field appends to directly; a list swapped in
     * through setTargetLuns is the one later parsing extends.
     */
    public Vector<String> getTargetLuns() {
        return targetLuns;
    }

    public String getSessionUsage() {
        return sessionUsage;
    }

    /************************ Setter Methods *********************/


    public void setName(String name) {
        this.name = name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSimulation(String simulation) {
        this.simulation = simulation;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPersistent(String persistent) {
        this.persistent = persistent;
    }

    public void setCacheCapacity(String cacheCapacity) {
        this.cacheCapacity = cacheCapacity;
    }

    public void setTriggerWrites(String triggerWrites) {
        this.triggerWrites = triggerWrites;
    }

    public void setTargetLuns(Vector<String> targetLuns) {
        this.targetLuns = targetLuns;
    }

    public void setSessionUsage(String sessionUsage) {
        this.sessionUsage = sessionUsage;
    }

    public static XmlField getSnapSessionField() {
        XmlField capSnapSessionField;

        // This field is the object itself. It allocates a CapSnapSessions
        // object for storing data in and adds it to a Vector.
        capSnapSessionField = new XmlField("SnapSession") {
            // Each SnapSession element yields a new object appended to the raw Vector instance,
            // keeping document order; the returned object becomes the instance its children store
            // into.
            public Object allocate(Object inst) {
                CapSnapSessions snapSession = new CapSnapSessions();
                Vector capSnapSession = (Vector) inst;
                capSnapSession.add(snapSession);
                return snapSession;
            }

            // The session element's own text is not kept.
            public void store(Object inst, String val) {
            }
        };
        // Child fields create no objects, so allocate returns null; store casts the instance to
        // CapSnapSessions and copies the element text into one property, replacing "Unknown".
        capSnapSessionField.addSubField(new XmlField("CacheCapacity") {
            public Object allocate(Object inst) {
                return null;
            }     // no allocation is necessary

            public void store(Object inst, String val) {
                CapSnapSessions capSnapSession = (CapSnapSessions) inst;
                capSnapSession.setCacheCapacity(val);
            }
        });
        capSnapSessionField.addSubField(new XmlField("Name") {
            public Object allocate(Object inst) {
                return null;
            }     // no allocation is necessary

            public void store(Object inst, String val) {
                CapSnapSessions capSnapSession = (CapSnapSessions) inst;
                capSnapSession.setName(val);
            }
        });
        capSnapSessionField.addSubField(new XmlField("Persistent") {
            public Object allocate(Object inst) {
                return null;
            }     // no allocation is necessary

            public void store(Object inst, String val) {
                CapSnapSessions capSnapSession = (CapSnapSessions) inst;
                capSnapSession.setPersistent(val);
            }
        });
        capSnapSessionField.addSubField(new XmlField("Simulation") {
            public Object allocate(Object inst) {
                return null;
            }     // no allocation is necessary

            public void store(Object inst, String val) {
                CapSnapSessions capSnapSession = (CapSnapSessions) inst;
                capSnapSession.setSimulation(val);
            }
        });
        capSnapSessionField.addSubField(new XmlField("TargetLuns") {
            public Object allocate(Object inst) {
                return null;
            }     // no allocation is necessary

            // Appends rather than replaces, so a repeated TargetLuns element adds to the earlier
            // entries. Text with a comma is split: "3,7,12" adds "3", "7" and "12", while "5" adds
            // just "5". Spaces are not trimmed, so "3, 7" stores " 7"; split drops trailing empty
            // pieces, so "3,7," gives two entries; a null value adds nothing.
            public void store(Object inst, String val) {
                if (val != null && val.indexOf(",") > -1) {
                    // The comma is escaped for the regular expression split takes; a comma has no
                    // special meaning there, so the result is the same as splitting on a plain
                    // comma.
                    String[] targetLunArray = val.split("\\,");
                    for (int i = 0; i < targetLunArray.length; i++) {
                        ((CapSnapSessions) inst).getTargetLuns().add(
                                targetLunArray[i]);
                    }
                } else if (val != null) {
                    ((CapSnapSessions) inst).getTargetLuns().add(val);
                }
            }
        });
        capSnapSessionField.addSubField(new XmlField("Time") {
            public Object allocate(Object inst) {
                return null;
            }     // no allocation is necessary

            public void store(Object inst, String val) {
                CapSnapSessions capSnapSession = (CapSnapSessions) inst;
                capSnapSession.setTime(val);
            }
        });
        capSnapSessionField.addSubField(new XmlField("TriggerWrites") {
            public Object allocate(Object inst) {
                return null;
            }     // no allocation is necessary

            public void store(Object inst, String val) {
                CapSnapSessions capSnapSession = (CapSnapSessions) inst;
                capSnapSession.setTriggerWrites(val);
            }
        });
        capSnapSessionField.addSubField(new XmlField("SessionUsage") {
            public Object allocate(Object inst) {
                return null;
            }     // no allocation is necessary

            public void store(Object inst, String val) {
                CapSnapSessions capSnapSession = (CapSnapSessions) inst;
                capSnapSession.setSessionUsage(val);
            }
        });
        capSnapSessionField.addSubField(new XmlField("State") {
            public Object allocate(Object inst) {
                return null;
            }     // no allocation is necessary

            public void store(Object inst, String val) {
                CapSnapSessions capSnapSession = (CapSnapSessions) inst;
                capSnapSession.setState(val);
            }
        });
        return capSnapSessionField;
    }
}
