package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

/**
 * A class to represent the host node in the XML Cap file.
 */
public class CapHost
{
	/** The name attribute value for the host node */
	private String serverName = "Unknown";

	/** The IP address attribute value for the host node */
	private String serverIpAddress = "Unknown";

	/** The IPv6 address attribute value for the host node */
	private String serverIPv6Address = "Unknown";

	/** Vector of HBA child nodes */
	private Vector<CapHba> hbas = new Vector<CapHba>( );

	/** Vector of Device child nodes */
	private Vector<CapHostDevice> devices = new Vector<CapHostDevice>( );
	
	/** The operating system as indicated in the cap file */
	public String os = "Unknown";
	
	/**
	 * Stays "Unknown" when the cap file has no AgentRev element.
	 */
	public String agentRev = "Unknown";

	/**
	 * Get the serverName.
	 * 
	 * @return Returns name attribute value
	 */
	public String getServername()
	{
		return serverName;
	}
	
	/**
	 * Set the serverName.
	 * 
	 * @param serverName
	 *            serverName to set.
	 */
	public void setServerName(String serverName)
	{
		this.serverName = serverName;
	}

	/**
	 * Get the IP address.
	 * 
	 * @return Returns the IP address.
	 */
	public String getServerIpAddress()
	{
		return serverIpAddress;
	}

	/**
	 * Sets the IP address.
	 * 
	 * @param serverIpAddress
	 *            the IP address to be set.
	 */
	public void setServerIpAddress(String serverIpAddress)
	{
		this.serverIpAddress = serverIpAddress;
	}

	/**
	 * Get the IPv6 address.
	 * 
	 * @return Returns the IPv6 address.
	 */
	public String getServerIPv6Address()
	{
		return serverIPv6Address;
	}

	/**
	 * Sets the IPv6 address.
	 * 
	 * @param serverIPv6Address
	 *            the IPv6 address to be set.
	 */
	public void setServerIPv6Address(String serverIPv6Address)
	{
		this.serverIPv6Address = serverIPv6Address;
	}

	/**
	 * Retrieves the Vector of HBA objects.
	 * 
	 * @return Vector of HBA child nodes.
	 */
	public Vector<CapHba> getHbas()
	{
		return hbas;
	}

	public void setOS(String osName)
	{
		os = osName;
	}    
        
	public String getOS()
	{
		return os;
	}
	public void setAgentRev(String agentRev)
	{
		this.agentRev = agentRev;
	}    
        
	public String getAgentRev()
	{
		return agentRev;
	}
	
	/**
	 * Retrieves the Vector of Device objects.
	 * 
	 * @return Vector of Device child nodes.
	 */
	public Vector<CapHostDevice> getDevices() {
		return devices;
	}
        
	/**
	 * Returns the device with the given physical name, creating and adding
	 * a new one if none exists.
	 */
	public CapHostDevice getDevice(String physical) {
		// Lookup is by exact, case-sensitive physical name. A new device gets only its physical
		// name; its UID stays "Unknown" until set.
		CapHostDevice device = findDevice(physical);

		if (device != null) {
			return device;
		}

		device = new CapHostDevice();
		device.setPhysical(physical);
		this.devices.add(device);

		return device;
	}
		
	public CapHostDevice findDevice(String physical) {
		
		// The size is read once, so the loop assumes the vector does not change while it runs.
		// Null entries are skipped.
		for (int i = 0, l = this.devices.size(); i < l; i++) {
			CapHostDevice device = this.devices.get(i);

			if (device != null && device.getPhysical().equals(physical))
				return device;
		}
		return null;
	}
	
	/**
	 * Attempt to retrieve a HBA by the address attribute value. If match is
	 * found, the HBA is returned. If none exists, a new HBA object is
	 * added and returned. No other values are set in the new HBA node, only
	 * the address.
	 * 
	 * @param hbaUid
	 *            the HBA address to use as the search key for the HBA
	 * 
	 * @return If a match is found, the HBA is returned. If none exists, a new
	 *         HBA object is returned
	 */
	public CapHba getHba(String hbaUid)
	{
		// Repeated calls with the same uid return the same HBA, so the list never holds two HBAs
		// with that uid through this path.
		CapHba hba = findHba(this.hbas, hbaUid);

		if (null != hba)
		{
			return (hba);
		}

		hba = new CapHba();
		hba.setHbaUid(hbaUid);
		hbas.add(hba);

		return (hba);
	}

	/**
	 * Finds the HBA that matches the address value from a Vector of CapHba
	 * objects.
	 * 
	 * @param vector
	 *            of CapHba objects.
	 * @param hbaUid
	 *            the address to match in the Vector.
	 * 
	 * @return the found CapHba object or <code>null</code> if none found.
	 */
	public static CapHba findHba(Vector<CapHba> vector, String hbaUid)
	{
		// The hbaUid argument must not be null, because equals is called on it for every entry. An
		// empty vector returns null.
		int iCount = vector.size( );

		for (int i = 0; i < iCount; i++)
		{
			CapHba hba = vector.get(i);

			if (hbaUid.equals(hba.getHbaUid( )))
			{
				return (hba);
			}
		}

		return (null);
	}

	/**
	 * Appends without checking for an existing physical name. Unlike getDevice, this can leave two
	 * devices with the same physical name in the list.
	 */
	public void addDevice(String Physical, String UID) {
		CapHostDevice node = new CapHostDevice();
		node.setPhysical(Physical);
		node.setUID(UID);
		this.devices.add(node);
	}

	/**
	 * Host node factory contruction of XmlField objects for XML Decoding.
	 * 
	 * @return XmlField used for XML decoder
	 */
	public static XmlField getHostField( )
	{
		// Builds the decoder tree for one Host element. Text-only children pass a null allocate
		// and write straight onto the host. The Hbas and Devices children hand back the host's own
		// live vectors, so decoded entries land directly in this host.
		XmlField hostField = new XmlField("Host")
		{
			public Object allocate(Object arg1)
			{
				return new CapHost( );
			}

			public void store(Object arg1, String arg2)
			{
			}
			
			// Runs after the whole Host element is decoded. A host that matches an existing one by
			// name and IPv4 address is dropped. Its HBAs and devices are dropped with it and are
			// not merged into the host already kept.
			public void endElement(Object parent, Object child)
			{
				Vector hosts = (Vector) parent;
				CapHost newHost = (CapHost) child;

				// new host gets added only if no host with same name and IP address exists
				CapHost theHost = Cap.findHost(hosts, newHost.getServername(), newHost.getServerIpAddress());

				if (theHost == null)
				{
					hosts.add(newHost);
				}			
			}			
		};

		hostField.addSubField(new XmlField("ServerName")
		{
			public Object allocate(Object arg1)
			{
				return null;
			}

			public void store(Object arg1, String arg2)
			{
				((CapHost) arg1).setServerName(arg2);
			}
		});

		hostField.addSubField(new XmlField("ServerIpAddress")
		{

			public Object allocate(Object arg1)
			{
				return null;
			}

			public void store(Object arg1, String arg2)
			{
				((CapHost) arg1).setServerIpAddress(arg2);
			}

		});
		
		hostField.addSubField(new XmlField("ServerIPv6Address")
		{

			public Object allocate(Object arg1)
			{
				return null;
			}

			public void store(Object arg1, String arg2)
			{
				((CapHost) arg1).setServerIPv6Address(arg2);
			}

		});

		hostField.addSubField(new XmlField("OS")
		{

			public Object allocate(Object arg1)
			{
				return null;
			}

			public void store(Object arg1, String arg2)
			{
				((CapHost) arg1).setOS(arg2);
			}

		});

		hostField.addSubField(new XmlField("AgentRev")
		{

			public Object allocate(Object arg1)
			{
				return null;
			}

			public void store(Object arg1, String arg2)
			{
				((CapHost) arg1).setAgentRev(arg2);
			}

		});

		XmlField hbasField = new XmlField("Hbas")
		{
			public Object allocate(Object arg1)
			{
				// Returning the live vector lets each CapHba decoder add itself to this host's
				// list.
				return ((CapHost) arg1).getHbas( );
			}

			public void store(Object arg1, String arg2)
			{
			}

		};

		hbasField.addSubField(CapHba.getHbaField( ));

		hostField.addSubField(hbasField);
		
		XmlField devicesField = new XmlField("Devices")
		{
			public Object allocate(Object arg1)
			{
				// Returning the live vector lets each Device decoder append to this host's device
				// list.
				return ((CapHost) arg1).getDevices( );
			}

			public void store(Object arg1, String arg2)
			{
			}

		};

		devicesField.addSubField(CapHostDevice.getHostDeviceField());

		hostField.addSubField(devicesField);		

		return (hostField);
	}
}
