/*
 * Holds one snapshot LUN entry read from a CapSnapShot XML element and builds the XmlField tree
 * that fills it in. The root field's allocate creates a new CapSnapLun for every CapSnapShot
 * element and appends it to the Vector passed in as the instance. The child fields then copy Name,
 * State, TargetLun, Uid and SessionName text into that object, and properties whose elements are
 * absent keep their defaults.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

public class CapSnapLun {
    /* data members to keep the xml parsed data */
    private String name = "Unknown";
    private String uid = "Unknown";
    private String targetLun = "Unknown";
    private String state = "Unknown";
    /**
     * Unlike the other fields, the session name defaults to an empty string rather than "Unknown",
     * so an absent SessionName element reads as blank.
     */
    private String sessionName = "";

    public CapSnapLun() {
    }

    ;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTargeLun() {
        return targetLun;
    }

    public void setTargetLun(String targetLun) {
        this.targetLun = targetLun;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public static XmlField getSnapLunField() {
        XmlField capSnapLunField;

        // This field is the object itself. It allocates a CapSnapLun
        // object for storing data in and adds it to a Vector.
        capSnapLunField = new XmlField("CapSnapShot") {
            // The instance must be a Vector, which is used raw; each CapSnapShot element adds one
            // more entry, so three such elements leave three CapSnapLun objects in document order.
            // Returning the new object is what lets the child fields' store calls write into it.
            public Object allocate(Object inst) {
                CapSnapLun snapShot = new CapSnapLun();
                Vector capSnapLun = (Vector) inst;
                capSnapLun.add(snapShot);
                return snapShot;
            }

            public void store(Object inst, String val) {
            }
        };
        // Child fields create nothing, so allocate returns null; store casts the instance to
        // CapSnapLun and sets one property from the element text.
        capSnapLunField.addSubField(new XmlField("Name") {
            public Object allocate(Object inst) {
                return null;
            }     // no allocation is necessary

            public void store(Object inst, String val) {
                CapSnapLun capSnapLun = (CapSnapLun) inst;
                capSnapLun.setName(val);
            }
        });
        capSnapLunField.addSubField(new XmlField("State") {
            public Object allocate(Object inst) {
                return null;
            }     // no allocation necessary

            public void store(Object inst, String val) {
                CapSnapLun capSnapLun = (CapSnapLun) inst;
                capSnapLun.setState(val);
            }
        });
        capSnapLunField.addSubField(new XmlField("TargetLun") {
            public Object allocate(Object inst) {
                return null;
            }     // no allocation is necessary

            public void store(Object inst, String val) {
                CapSnapLun capSnapLun = (CapSnapLun) inst;
                capSnapLun.setTargetLun(val);
            }
        });
        capSnapLunField.addSubField(new XmlField("Uid") {
            public Object allocate(Object inst) {
                return null;
            }     // no allocation is necessary

            public void store(Object inst, String val) {
                CapSnapLun capSnapLun = (CapSnapLun) inst;
                capSnapLun.setUid(val);
            }
        });
        capSnapLunField.addSubField(new XmlField("SessionName") {
            public Object allocate(Object inst) {
                return null;
            }     // no allocation is necessary

            public void store(Object inst, String val) {
                CapSnapLun capSnapLun = (CapSnapLun) inst;
                capSnapLun.setSessionName(val);
            }
        });
        return capSnapLunField;
    }
}
