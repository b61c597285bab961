/*
 * Holds one storage-processor port's identity, login and network settings as read from XML, and
 * builds the XmlField tree that fills those objects. getPortsField returns a "Ports" field whose
 * allocate hands back the CapSp's port collection. Each "Port" child allocates a fresh CapPort,
 * its leaf subfields copy element text into it through the setters, and endElement places the
 * finished port into that collection at the slot given by its id. Separately, checkUnique keeps a
 * per-port list of (HBA UID, SP id, port id) records and reports whether a combination is new.
 * Fields keep their "Unknown", -1 or 0 defaults until a matching element sets them.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

/**
 * The objects defined in this package implement the various elements that may be read from a XML CAP file.
 */
public class CapPort {

    /**
     * -1 means no Id element has been stored; the Port field's endElement uses this value as the
     * vector slot, so it must be set before that runs.
     */
    private int id = -1;
    private String wwn = "Unknown";
    /**
     * Kept as the raw integer parsed from the Registered element; 0 until set, and loggedIn
     * behaves the same way.
     */
    private int registered = 0;
    private int loggedIn = 0;
    private String linkStatus = "Unknown";
    private String portStatus = "Unknown";
    private String switchPresent = "Unknown";
    private String switchUID = "Unknown";
    private String sourceID = "Unknown";
    private String alpa = "Unknown";
    private String speed = "Unknown";
    private String type = "Unknown";
    private String failoverMode = "Unknown";
    private String _ip = "Unknown";
    private String _subnetMask = "Unknown";
    private String _gateway = "Unknown";
    private String _ipv6 = "Unknown";
    private String _ipv6Gateway = "Unknown";

    public void SetId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setWwn(String value) {
        wwn = value;
    }

    public String getWwn() {
        return wwn;
    }

    public void setRegistered(int value) {
        registered = value;
    }

    public int getRegistered() {
        return registered;
    }

    public void setLoggedIn(int value) {
        loggedIn = value;
    }

    public int getLoggedIn() {
        return loggedIn;
    }

    public void setLinkStatus(String value) {
        linkStatus = value;
    }

    public String getLinkStatus() {
        return linkStatus;
    }

    public void setPortStatus(String value) {
        portStatus = value;
    }

    public String getPortStatus() {
        return portStatus;
    }

    public void setSwitchPresent(String value) {
        switchPresent = value;
    }

    public String getSwitchPresent() {
        return switchPresent;
    }

    public void setSwitchUID(String value) {
        switchUID = value;
    }

    public String getSwitchUID() {
        return switchUID;
    }

    public void setSourceID(String value) {
        sourceID = value;
    }

    public String getSourceID() {
        return sourceID;
    }

    public void setAlpa(String value) {
        alpa = value;
    }

    public String getAlpa() {
        return alpa;
    }

    public void setSpeed(String value) {
        speed = value;
    }

    public String getSpeed() {
        return speed;
    }

    public void setType(String value) {
        type = value;
    }

    public String getType() {
        return type;
    }

    public void setFailoverMode(String value) {
        failoverMode = value;
    }

    public String getFailoverMode() {
        return failoverMode;
    }

    /**
     * The literal "Not Available" is ignored so the previous value stays, initially "Unknown"; any
     * other text replaces it. value must be non-null because equals is called on it. Example:
     * after setIP("x"), setIP("Not Available") leaves getIP() returning "x".
     */
    public void setIP(String value) {
        _ip = value.equals("Not Available") ? _ip : value;
    }

    public String getIP() {
        return _ip;
    }

    /**
     * Same "Not Available" filter as setIP: that literal keeps the previous mask.
     */
    public void setSubnetMask(String value) {
        _subnetMask = value.equals("Not Available") ? _subnetMask : value;
    }

    public String getSubnetMask() {
        return _subnetMask;
    }

    /**
     * Same "Not Available" filter as setIP: that literal keeps the previous gateway.
     */
    public void setGateway(String value) {
        _gateway = value.equals("Not Available") ? _gateway : value;
    }

    public String getGateway() {
        return _gateway;
    }

    /**
     * Unlike the IPv4 setters there is no "Not Available" filter here, so any text, including that
     * literal, is stored as given.
     */
    public void setIPv6(String value) {
        _ipv6 = value;
    }

    public String getIPv6() {
        return _ipv6;
    }

    public void setIPv6Gateway(String value) {
        _ipv6Gateway = value;
    }

    public String getIPv6Gateway() {
        return _ipv6Gateway;
    }

    /**
     * Records seen by checkUnique; it only grows and is searched linearly, so each check costs
     * time proportional to the records already added.
     */
    private Vector<CapPortRegisteredUniqueRecord> uniqueRegisteredRecords = new Vector<CapPortRegisteredUniqueRecord>();

    /**
     * Linear scan using CapPortRegisteredUniqueRecord.equals; returns false without adding when an
     * equal record exists, otherwise appends and returns true.
     */
    private boolean addUniqueRegisteredRecord(CapPortRegisteredUniqueRecord cpurrq) {
        int count = uniqueRegisteredRecords.size();
        for (int i = 0; i < count; i++) {
            if (uniqueRegisteredRecords.get(i).equals(cpurrq)) {
                return false;
            }
        }
        uniqueRegisteredRecords.add(cpurrq);
        return true;
    }

    /**
     * Returns true the first time a given (hbauid, spId, portId) triple is seen on this port and
     * false on every repeat. For example ("u",'A',0) twice gives true then false, while
     * ("u",'B',0) afterwards is still true. The UID is compared with String.equals, so matching is
     * case-sensitive.
     */
    public boolean checkUnique(String hbauid, char spId, int portId) {
        CapPortRegisteredUniqueRecord cpurrq = new CapPortRegisteredUniqueRecord(hbauid, spId, portId);
        return addUniqueRegisteredRecord(cpurrq);
    }

    /**
     * Non-static inner class, so each record is bound to an enclosing CapPort instance;
     * checkUnique creates them from the current port.
     */
    public class CapPortRegisteredUniqueRecord {

        private String hbaUid = "Unknown";
        private char spId = 'X';
        private int portId = -1;

        public void setHbaUid(String hu) {
            hbaUid = hu;
        }

        public void setSpId(char s) {
            spId = s;
        }

        public void setPortId(int p) {
            portId = p;
        }

        public String getHbaUid() {
            return hbaUid;
        }

        public char getSpId() {
            return spId;
        }

        public int getPortId() {
            return portId;
        }

        public CapPortRegisteredUniqueRecord(String hbauid, char spId, int portId) {
            hbaUid = hbauid;
            this.spId = spId;
            this.portId = portId;
        }

        /**
         * Two records are equal only when UID text, port id and SP id all match. The UID check
         * calls equals on the other record's UID, so that UID must not be null.
         */
        public boolean equals(Object o) {
            if (!(o instanceof CapPortRegisteredUniqueRecord)) {
                return false;
            }
            CapPortRegisteredUniqueRecord cpurrq = (CapPortRegisteredUniqueRecord) o;
            if (!cpurrq.getHbaUid().equals(getHbaUid())) {
                return false;
            }
            if (cpurrq.getPortId() != getPortId()) {
                return false;
            }
            if (cpurrq.getSpId() != getSpId()) {
                return false;
            }
            return true;
        }

        /**
         * Joins the three fields with "--", including a trailing one; e.g. ("u",'A',2) gives
         * "u--A--2--".
         */
        public String toString() {
            String s = "" + getHbaUid() + "--";
            s += getSpId() + "--";
            s += getPortId() + "--";
            return s;
        }
    }

    /**
     * A new, independent field tree is built on every call.
     */
    public static XmlField getPortsField() {
        XmlField me;
        // The parent object must be a CapSp; its ports collection becomes the object handed to
        // each Port child. store is empty because the container element has no text of its own.
        me = new XmlField("Ports") {

            @Override
            public Object allocate(Object parentObject) {
                return ((CapSp) parentObject).getPorts();
            }

            @Override
            public void store(Object parentObject, String value) {
            }
        };
        XmlField ports = new XmlField("Port") {

            @Override
            public Object allocate(Object parentObject) {
                // Each Port element gets a new CapPort with all defaults, which its leaf subfields
                // then fill in.
                return new CapPort();
            }

            @Override
            public void store(Object parentObject, String value) {
            }

            // Relies on the Id child having been stored already, and parentObject must be a
            // Vector, the collection the Ports field's allocate returned.
            @Override
            public void endElement(Object parentObject, Object xmlObject) {
                Vector portVector = (Vector) parentObject;
                CapPort port = (CapPort) xmlObject;

                // Grows the vector with 16 spare null slots past the id so ports with nearby ids
                // do not each force a resize. Example: id 3 on an empty vector gives size 19, slot
                // 3 filled and the rest null. A port whose id is still -1 skips this branch, and
                // set(-1) then throws ArrayIndexOutOfBoundsException.
                if (port.getId() >= portVector.size()) {
                    portVector.setSize(port.getId() + 16);
                }

                // A later Port with the same id replaces the earlier one in that slot.
                portVector.set(port.getId(), port);
            }
        };

        ports.addSubField(new XmlField("Id") {

            @Override
            public Object allocate(Object parentObject) {
                // Leaf fields return null from allocate because their text goes straight into the
                // enclosing CapPort through store.
                return null;
            }

            @Override
            public void store(Object parentObject, String value) {
                CapPort port = (CapPort) parentObject;
                // Integer.parseInt throws NumberFormatException on non-numeric text, and nothing
                // here catches it.
                port.SetId(Integer.parseInt(value));
            }
        });
        ports.addSubField(new XmlField("Wwn") {

            @Override
            public Object allocate(Object parentObject) {
                return null;
            }

            @Override
            public void store(Object parentObject, String value) {
                CapPort port = (CapPort) parentObject;
                port.setWwn(value);
            }
        });
        ports.addSubField(new XmlField("Registered") {

            @Override
            public Object allocate(Object parentObject) {
                return null;
            }

            @Override
            public void store(Object parentObject, String value) {
                CapPort port = (CapPort) parentObject;
                // Parsed with Integer.parseInt and not caught, the same as the LoggedIn value
                // below.
                port.setRegistered(Integer.parseInt(value));
            }
        });
        ports.addSubField(new XmlField("LoggedIn") {

            @Override
            public Object allocate(Object parentObject) {
                return null;
            }

            @Override
            public void store(Object parentObject, String value) {
                CapPort port = (CapPort) parentObject;
                port.setLoggedIn(Integer.parseInt(value));
            }
        });
        ports.addSubField(new XmlField("LinkStatus") {

            @Override
            public Object allocate(Object parentObject) {
                return null;
            }

            @Override
            public void store(Object parentObject, String value) {
                CapPort port = (CapPort) parentObject;
                port.setLinkStatus(value);
            }
        });
        ports.addSubField(new XmlField("PortStatus") {

            @Override
            public Object allocate(Object parentObject) {
                return null;
            }

            @Override
            public void store(Object parentObject, String value) {
                CapPort port = (CapPort) parentObject;
                port.setPortStatus(value);
            }
        });
        ports.addSubField(new XmlField("SwitchPresent") {

            @Override
            public Object allocate(Object parentObject) {
                return null;
            }

            @Override
            public void store(Object parentObject, String value) {
                CapPort port = (CapPort) parentObject;
                port.setSwitchPresent(value);
            }
        });
        // The element name is "SwitchUid" while the setter is setSwitchUID; the string passed to
        // XmlField is the element name.
        ports.addSubField(new XmlField("SwitchUid") {

            @Override
            public Object allocate(Object parentObject) {
                return null;
            }

            @Override
            public void store(Object parentObject, String value) {
                CapPort port = (CapPort) parentObject;
                port.setSwitchUID(value);
            }
        });
        ports.addSubField(new XmlField("SourceID") {

            @Override
            public Object allocate(Object parentObject) {
                return null;
            }

            @Override
            public void store(Object parentObject, String value) {
                CapPort port = (CapPort) parentObject;
                port.setSourceID(value);
            }
        });
        ports.addSubField(new XmlField("Alpa") {

            @Override
            public Object allocate(Object parentObject) {
                return null;
            }

            @Override
            public void store(Object parentObject, String value) {
                CapPort port = (CapPort) parentObject;
                port.setAlpa(value);
            }
        });
        ports.addSubField(new XmlField("Speed") {

            @Override
            public Object allocate(Object parentObject) {
                return null;
            }

            @Override
            public void store(Object parentObject, String value) {
                CapPort port = (CapPort) parentObject;
                port.setSpeed(value);
            }
        });
        ports.addSubField(new XmlField("Type") {

            @Override
            public Object allocate(Object parentObject) {
                return null;
            }

            @Override
            public void store(Object parentObject, String value) {
                CapPort port = (CapPort) parentObject;
                port.setType(value);
            }
        });
        ports.addSubField(new XmlField("Failovermode") {

            @Override
            public Object allocate(Object parentObject) {
                return null;
            }

            @Override
            public void store(Object parentObject, String value) {
                CapPort port = (CapPort) parentObject;
                port.setFailoverMode(value);
            }
        });

        ports.addSubField(new XmlField("IP") {

            @Override
            public Object allocate(Object parentObject) {
                return null;
            }

            @Override
            public void store(Object parentObject, String value) {
                CapPort port = (CapPort) parentObject;
                // Goes through setIP, so element text of "Not Available" leaves the previous IP in
                // place. SubnetMask and Gateway below behave the same way; IPv6 and IPv6Gateway do
                // not.
                port.setIP(value);
            }
        });
        ports.addSubField(new XmlField("SubnetMask") {

            @Override
            public Object allocate(Object parentObject) {
                return null;
            }

            @Override
            public void store(Object parentObject, String value) {
                CapPort port = (CapPort) parentObject;
                port.setSubnetMask(value);
            }
        });
        ports.addSubField(new XmlField("Gateway") {

            @Override
            public Object allocate(Object parentObject) {
                return null;
            }

            @Override
            public void store(Object parentObject, String value) {
                CapPort port = (CapPort) parentObject;
                port.setGateway(value);
            }
        });
        ports.addSubField(new XmlField("IPv6") {

            @Override
            public Object allocate(Object parentObject) {
                return null;
            }

            @Override
            public void store(Object parentObject, String value) {
                CapPort port = (CapPort) parentObject;
                port.setIPv6(value);
            }
        });
        ports.addSubField(new XmlField("IPv6Gateway") {

            @Override
            public Object allocate(Object parentObject) {
                return null;
            }

            @Override
            public void store(Object parentObject, String value) {
                CapPort port = (CapPort) parentObject;
                port.setIPv6Gateway(value);
            }
        });

        // Only the Ports field is returned; the Port field and its leaves are reached through it.
        me.addSubField(ports);
        return me;
    }
}
