/*
 * Holds one adapter port as reported in a Navi log, and builds the parser field that fills it from
 * a Port element. The Port field allocates an empty CapHbaPort, and each child field copies or
 * parses its element text into one property. When the Port element ends, the port is added to the
 * parent vector unless a port with the same SP and port ID is already there. Unset properties keep
 * sentinel defaults, so a missing element remains recognizable.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

/**
 * 
 * Utility class to contain the CapHbaPorts on a server gathered from a Navi log
 * 
 * 
 */
public class CapHbaPort
{

    /**
     * 'X' marks an SP that no SpId element supplied.
     */
    private char sp = 'X';
    /**
     * -1 marks a port ID not yet read. arrayCommPath and failoverMode below use the same marker,
     * and the String fields use "Unknown".
     */
    private int portID = -1;
    private String hbaDeviceName = "Unknown";
    private String trusted = "Unknown";
    private String loggedIn = "Unknown";
    private String sourceID = "Unknown";
    private String defined = "Unknown";
    private String initiatorType = "Unknown";
    private String storageGroup = "Unknown";
    private int arrayCommPath = -1;
    private int failoverMode = -1;
    private String unitSerialNumber = "Unknown";

    public int getArrayCommPath()
    {
        return arrayCommPath;
    }

    public void setArrayCommPath(int arrayCommPath)
    {
        this.arrayCommPath = arrayCommPath;
    }

    public int getFailoverMode()
    {
        return failoverMode;
    }

    public void setFailoverMode(int failoverMode)
    {
        this.failoverMode = failoverMode;
    }

    public String getUnitSerialNumber()
    {
        return unitSerialNumber;
    }

    public void setUnitSerialNumber(String unitSerialNumber)
    {
        this.unitSerialNumber = unitSerialNumber;
    }

    public char getSP()
    {
        return sp;
    }

    public void setSP(char sp)
    {
        this.sp = sp;
    }

    public void setPortID(int portID)
    {
        this.portID = portID;
    }

    public int getPortID()
    {
        return portID;
    }

    public String getHbaDeviceName()
    {
        return hbaDeviceName;
    }

    public void setHbaDeviceName(String hbaDeviceName)
    {
        this.hbaDeviceName = hbaDeviceName;
    }

    public String getTrusted()
    {
        return trusted;
    }

    public void setTrusted(String trusted)
    {
        this.trusted = trusted;
    }

    public String getLoggedIn()
    {
        return loggedIn;
    }

    public void setLoggedIn(String loggedIn)
    {
        this.loggedIn = loggedIn;
    }

    public String getSourceID()
    {
        return sourceID;
    }

    public void setSourceID(String sourceID)
    {
        this.sourceID = sourceID;
    }

    public String getDefined()
    {
        return defined;
    }

    public void setDefined(String defined)
    {
        this.defined = defined;
    }

    public String getInitiatorType()
    {
        return initiatorType;
    }

    public void setIntiatorType(String initiatorType)
    {
        this.initiatorType = initiatorType;
    }

    public String getStorageGroup()
    {
        return storageGroup;
    }

    public void setStorageGroup(String storageGroup)
    {
        this.storageGroup = storageGroup;
    }

    /*
     * 
     * <Port> <SpId>A</SpId> <PortID>0</PortID>
     * <HbaDeviceName>IqnName</HbaDeviceName> <Trusted>YES</Trusted>
     * <LoggedIn>YES</LoggedIn> <SourceID>0x00000a38</SourceID>
     * <Defined>NO</Defined> <InitiatorType>0 </InitiatorType>
     * <StorageGroup></StorageGroup> <ArrayCommPath>0</ArrayCommPath>
     * <Failovermode>0</Failovermode>
     * <UnitSerialNumber>02053456</UnitSerialNumber> </Port>
     */
    public static XmlField getHbaPortField()
    {
        // allocate does not attach the port. endElement does that, after SpId and PortID have been
        // stored, because the duplicate check keys on them.
        XmlField xf = new XmlField("Port") {
            public Object allocate(Object obj)
            {
                return new CapHbaPort();
            }

            public void store(Object obj, String str)
            {
            }

            // parent must be the Vector supplied by the enclosing Ports field. A port matching an
            // existing one on both SP and port ID, such as a second A/0 entry, is dropped. Ports
            // lacking both elements all key as ('X', -1), so only the first such port is kept.
            public void endElement(Object parent, Object child)
            {
                Vector _list = (Vector) parent;
                CapHbaPort _hbaPort = (CapHbaPort) child;
                if (CapHba.findPort(_list, _hbaPort.getSP(), _hbaPort
                        .getPortID()) == null)
                {
                    _list.add(_hbaPort);
                }
            }

        };
        // add the HBA children
        XmlField spId = new XmlField("SpId") {
            public Object allocate(Object obj)
            {
                return null;
            }

            // Keeps only the first character, so "A" gives 'A'. An empty string makes the [0]
            // index throw ArrayIndexOutOfBoundsException.
            public void store(Object obj, String str)
            {
                CapHbaPort _hbaPort = (CapHbaPort) obj;
                char spChar = str.toCharArray()[0];
                _hbaPort.setSP(spChar);
            }
        };
        xf.addSubField(spId);

        XmlField port = new XmlField("PortID") {
            public Object allocate(Object obj)
            {
                return null;
            }

            // Integer.parseInt accepts only a plain signed decimal. Text such as "0" gives 0,
            // while surrounding spaces or a hex form throw NumberFormatException.
            public void store(Object obj, String str)
            {
                CapHbaPort _hbaPort = (CapHbaPort) obj;
                _hbaPort.setPortID(Integer.parseInt(str));
            }
        };
        xf.addSubField(port);

        // The device name text replaces the "Unknown" default, and CapHba.getPort(String) later
        // matches ports on this exact string.
        XmlField name = new XmlField("HbaDeviceName") {
            public Object allocate(Object obj)
            {
                return null;
            }

            public void store(Object obj, String str)
            {
                CapHbaPort _hbaPort = (CapHbaPort) obj;
                _hbaPort.setHbaDeviceName(str);
            }
        };
        xf.addSubField(name);

        XmlField trusted = new XmlField("Trusted") {
            public Object allocate(Object obj)
            {
                return null;
            }

            // Trusted, LoggedIn and Defined keep their text as-is, for example "YES" or "NO", with
            // no case normalisation.
            public void store(Object obj, String str)
            {
                CapHbaPort _hbaPort = (CapHbaPort) obj;
                _hbaPort.setTrusted(str);
            }
        };
        xf.addSubField(trusted);

        XmlField loggedIn = new XmlField("LoggedIn") {
            public Object allocate(Object obj)
            {
                return null;
            }

            public void store(Object obj, String str)
            {
                CapHbaPort _hbaPort = (CapHbaPort) obj;
                _hbaPort.setLoggedIn(str);
            }
        };
        xf.addSubField(loggedIn);

        XmlField sourceId = new XmlField("SourceID") {
            public Object allocate(Object obj)
            {
                return null;
            }

            // Stored as text, so a hex-looking value such as the sample's stays an unparsed
            // string.
            public void store(Object obj, String str)
            {
                CapHbaPort _hbaPort = (CapHbaPort) obj;
                _hbaPort.setSourceID(str);
            }
        };
        xf.addSubField(sourceId);

        XmlField defined = new XmlField("Defined") {
            public Object allocate(Object obj)
            {
                return null;
            }

            public void store(Object obj, String str)
            {
                CapHbaPort _hbaPort = (CapHbaPort) obj;
                _hbaPort.setDefined(str);
            }
        };
        xf.addSubField(defined);

        XmlField iType = new XmlField("InitiatorType") {
            public Object allocate(Object obj)
            {
                return null;
            }

            // Kept as raw text, so trailing whitespace such as the sample's "0 " is preserved,
            // whereas the numeric fields would reject it.
            public void store(Object obj, String str)
            {
                CapHbaPort _hbaPort = (CapHbaPort) obj;
                _hbaPort.setIntiatorType(str);
            }
        };
        xf.addSubField(iType);

        XmlField sGroup = new XmlField("StorageGroup") {
            public Object allocate(Object obj)
            {
                return null;
            }

            public void store(Object obj, String str)
            {
                CapHbaPort _hbaPort = (CapHbaPort) obj;
                _hbaPort.setStorageGroup(str);
            }
        };
        xf.addSubField(sGroup);

        XmlField acp = new XmlField("ArrayCommPath") {
            public Object allocate(Object obj)
            {
                return null;
            }

            // Parsed with Integer.parseInt like PortID, so non-numeric text throws instead of
            // leaving the -1 default in place.
            public void store(Object obj, String str)
            {
                CapHbaPort _hbaPort = (CapHbaPort) obj;
                _hbaPort.setArrayCommPath(Integer.parseInt(str));
            }
        };
        xf.addSubField(acp);

        XmlField fm = new XmlField("Failovermode") {
            public Object allocate(Object obj)
            {
                return null;
            }

            // Registered under "Failovermode", matching the spelling in the sample above, and
            // parsed the same way as ArrayCommPath.
            public void store(Object obj, String str)
            {
                CapHbaPort _hbaPort = (CapHbaPort) obj;
                _hbaPort.setFailoverMode(Integer.parseInt(str));
            }
        };
        xf.addSubField(fm);

        XmlField usNum = new XmlField("UnitSerialNumber") {
            public Object allocate(Object obj)
            {
                return null;
            }

            public void store(Object obj, String str)
            {
                CapHbaPort _hbaPort = (CapHbaPort) obj;
                _hbaPort.setUnitSerialNumber(str);
            }
        };
        xf.addSubField(usNum);

        return xf;
    }

}
