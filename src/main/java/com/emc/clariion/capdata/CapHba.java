/*
 * Holds one host bus adapter read from a Navi log together with its ports, and builds the parser
 * fields that fill it from an Hba element. The Hba field creates a CapHba, and its simple child
 * fields copy text into the description, driver and uid properties. The Ports child hands the
 * adapter's own port vector to CapHbaPort's Port field, which appends each port there. When the
 * Hba element ends, the adapter joins the parent vector unless one with the same uid is already
 * present, and the getPort lookups create and register a port when none matches.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

/**
 * 
 * Utility class to contain the CapHbaPorts on a server gathered from a Navi log
 * 
 */
public class CapHba
{

    /**
     * Every descriptive field starts as "Unknown", so a value whose element was absent reads as
     * "Unknown" rather than null.
     */
    private String modelDescription = "Unknown";
    private String vendorDescription = "Unknown";
    private String hbaDeviceDriver = "Unknown";
    private String hbaUid = "Unknown";

    /**
     * Ports are appended in discovery order. Both getPort and the Port parser field add to this
     * vector, and getPorts exposes it directly so the parser can fill it.
     */
    Vector<CapHbaPort> ports = new Vector<CapHbaPort>();

    public CapHba()
    {

    }

    public String getModelDescription()
    {
        return modelDescription;
    }

    public void setModelDescription(String str)
    {
        modelDescription = str;
    }

    public String getVendorDescription()
    {
        return vendorDescription;
    }

    public void setVendorDescription(String str)
    {
        vendorDescription = str;
    }

    public String getHbaDeviceDriver()
    {
        return hbaDeviceDriver;
    }

    public void setHbaDeviceDriver(String str)
    {
        hbaDeviceDriver = str;
    }

    public String getHbaUid()
    {
        return hbaUid;
    }

    public void setHbaUid(String str)
    {
        hbaUid = str;
    }

    public Vector<CapHbaPort> getPorts()
    {
        return ports;
    }

    /**
     * Find-or-create by device name. A new port gets only its device name set, keeping sp 'X' and
     * portID -1, and is appended to ports so later calls with the same name return the same
     * object.
     */
    public CapHbaPort getPort(String str)
    {
        CapHbaPort port = findPort(ports, str);
        if (findPort(ports, str) == null)
        {
            port = new CapHbaPort();
            port.setHbaDeviceName(str);
            ports.add(port);
        }
        return port;
    }

    /**
     * Find-or-create by SP and port number. For example, ('A', 0) returns the existing A/0 port or
     * appends a new one with just those two fields set.
     */
    public CapHbaPort getPort(char sp, int portID)
    {
        CapHbaPort port = findPort(ports, sp, portID);
        if (port == null)
        {
            port = new CapHbaPort();
            port.setSP(sp);
            port.setPortID(portID);
            ports.add(port);
        }
        return port;
    }

    /**
     * Linear scan that returns the first port whose SP character and port ID both match, or null.
     */
    public static CapHbaPort findPort(Vector<CapHbaPort> list, char sp,
            int portID)
    {
        int size = list.size();
        for (int i = 0; i < size; i++)
        {
            CapHbaPort haPort = (CapHbaPort) list.get(i);
            if (haPort.getSP() == sp && haPort.getPortID() == portID)
            {
                return haPort;
            }
        }
        return null;
    }

    /**
     * Compares with hbaDeviceName.equals, so the name argument must not be null, though a stored
     * port's name may be null.
     */
    public static CapHbaPort findPort(Vector<CapHbaPort> list,
            String hbaDeviceName)
    {

        int size = list.size();
        for (int i = 0; i < size; i++)
        {
            CapHbaPort haPort = (CapHbaPort) list.get(i);
            if (hbaDeviceName.equals(haPort.getHbaDeviceName()))
            {
                return haPort;
            }
        }
        return null;
    }

    /*
     * 
     * <Hba Name="IQN=iqn.1992-05.com.emc:500601681d200ece"
     * ActualID="50:06:01:68:1d:20:0e:ce"> <ModelDescription>unknown model and
     * firmware</ModelDescription>
     * <VendorDescription>Microsoft</VendorDescription>
     * <HbaDeviceDriver>disk</HbaDeviceDriver>
     * <Uid>50:06:01:68:1d:20:0e:ce</Uid> <Ports> <Port> <SpId>A</SpId>
     * <PortID>0</PortID> <HbaDeviceName>IqnName</HbaDeviceName>
     * <Trusted>YES</Trusted> <LoggedIn>YES</LoggedIn>
     * <SourceID>0x00000a38</SourceID> <Defined>NO</Defined>
     * <InitiatorType>0 </InitiatorType> <StorageGroup></StorageGroup>
     * <ArrayCommPath>0</ArrayCommPath> <Failovermode>0</Failovermode>
     * <UnitSerialNumber>02053456</UnitSerialNumber> </Port> </Ports> </Hba>
     */
    public static XmlField getHbaField()
    {
        // allocate ignores its argument and returns a fresh CapHba. Attaching it waits until
        // endElement, because at allocation its uid is still "Unknown" and cannot serve the
        // duplicate check.
        XmlField xf = new XmlField("Hba") {
            public Object allocate(Object obj)
            {
                return new CapHba();
            }

            public void store(Object obj, String str)
            {
            }

            // parent must be a Vector of CapHba. The adapter is added only when CapHost.findHba
            // finds none with its uid, so for a repeated adapter the first copy is kept and the
            // later one is dropped along with its ports.
            public void endElement(Object parent, Object child)
            {
                Vector _list = (Vector) parent;
                CapHba hba = (CapHba) child;
                if (CapHost.findHba(_list, hba.getHbaUid()) == null)
                {
                    _list.add(hba);
                }
            }

        };
        // Hbas is registered as a second name for the same field.
        xf.addName("Hbas");
        // add the HBA children
        XmlField modDescrField = new XmlField("ModelDescription") {
            // These leaf fields return null from allocate and do their work in store, which
            // receives the enclosing CapHba as obj.
            public Object allocate(Object obj)
            {
                return null;
            }

            public void store(Object obj, String str)
            {
                CapHba _hba = (CapHba) obj;
                _hba.setModelDescription(str);
            }
        };
        xf.addSubField(modDescrField);

        XmlField vendrDesc = new XmlField("VendorDescription") {
            public Object allocate(Object obj)
            {
                return null;
            }

            public void store(Object obj, String str)
            {
                CapHba _hba = (CapHba) obj;
                _hba.setVendorDescription(str);
            }
        };
        xf.addSubField(vendrDesc);

        XmlField dvrField = new XmlField("HbaDeviceDriver") {
            public Object allocate(Object obj)
            {
                return null;
            }

            public void store(Object obj, String str)
            {
                CapHba _hba = (CapHba) obj;
                _hba.setHbaDeviceDriver(str);
            }
        };
        xf.addSubField(dvrField);

        XmlField uid = new XmlField("Uid") {
            public Object allocate(Object obj)
            {
                return null;
            }

            public void store(Object obj, String str)
            {
                CapHba _hba = (CapHba) obj;
                _hba.setHbaUid(str);
            }
        };
        xf.addSubField(uid);

        XmlField ports = new XmlField("Ports") {
            // Returns the adapter's own port vector, so the nested Port field receives it as
            // parent and appends ports straight into this CapHba.
            public Object allocate(Object obj)
            {
                CapHba _hba = (CapHba) obj;
                return _hba.getPorts();
            }

            public void store(Object obj, String str)
            {
            }

        };
        XmlField portsField = CapHbaPort.getHbaPortField();
        ports.addSubField(portsField);

        xf.addSubField(ports);
        return xf;
    }

}
