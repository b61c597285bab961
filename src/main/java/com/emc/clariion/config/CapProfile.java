/*
 * Holds one capture profile: array type, tool paths, celerra connection settings, host and switch
 * address lists with exclusion lists, and on/off operation flags kept as bits in a BitSet, on top
 * of the settings inherited from SpCollectParams. A profile can be built empty, from a Cap or
 * CapObject, or as a copy of another, and a shared read-only default is made once when the class
 * loads. populate reads a CapProfile XML element into the fields and toElement writes them back
 * under the same tag names, so the two must stay in step. loadProfile and saveProfile wrap these
 * two around a single file, and the private static helpers do the same for a file of several
 * profiles under a profiles root.
 */
package com.emc.clariion.config;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapHost;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.capdata.CapSwitch;
import com.emc.clariion.svcframework.ObjectBroker.Debuggable;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Cloneable through clone, which calls the copy constructor, so each copy gets its own address
 * vectors and operation bits.
 */
public class CapProfile extends SpCollectParams implements Cloneable {
	/**
	 * Values for _arrayType; populate parses the arrayType tag with Integer.parseInt and stores
	 * the number without a range check.
	 */
	public static final int ARRAY_FC4500 = 0;
	public static final int ARRAY_FC4700 = 1;
	public static final int ARRAY_CXSERIES = 2;

	/**
	 * Bit indexes into _operationSet, one per flag; equalsProfile compares the whole BitSet, so
	 * any bit set through these setters counts toward equality.
	 */
	private final static int COLLECT_SPC = 0x0;
	private final static int COLLECT_NAVIALL = 0x1;
	private final static int COLLECT_SWITCHES = 0x2;
	private final static int COLLECT_HOSTS = 0x3;
	private final static int UPDATE_SPC = 0x4;
	private final static int UPDATE_XML = 0x5;
	private final static int INIT_FROM_PROFILE = 0x6;
	private final static int LIMIT_CONTROL = 0x7;
	private final static int COLLECT_CELERRA = 0x8;

	/**
	 * Used only by the static block that builds the shared default profile.
	 */
	private final static String DEFAULT_NAVIALL_PATH = "C:\\NaviAll.bat";

	private final static String CAP_PROFILE_ARRAYTYPE = "arrayType";

	/**
	 * XML tag names shared by populate and toElement; renaming one breaks reading files written
	 * with the old name.
	 */
	private final static String CAP_PROFILE_DEFN = "CapProfile";
	private final static String CAP_PROFILE_EXCLUDED_HOST_IP_ADDRESSES = "excludedHostIpAddresses";
	private final static String CAP_PROFILE_EXCLUDED_SWITCH_IP_ADDRESSES = "excludedSwitchIpAddresses";
	private final static String CAP_PROFILE_HOST_IP_ADDRESSES = "hostIpAddresses";
	private final static String CAP_PROFILE_IS_COLLECT_HOSTS = "isCollectHosts";
	private final static String CAP_PROFILE_IS_COLLECT_NAVIALL = "isCollectNaviAll";
	private final static String CAP_PROFILE_IS_COLLECT_SPC = "isCollectSpc";
	private final static String CAP_PROFILE_IS_COLLECT_SWITCHES = "isCollectSwitches";
	private final static String CAP_PROFILE_IS_INIT_FROM_PROFILE = "isInitFromProfile";
	private final static String CAP_PROFILE_IS_LIMIT_CONTROL = "isLimitControl";
    private final static String CAP_PROFILE_IS_UPDATE_SPC = "isUpdateSpc";
    private final static String CAP_PROFILE_IS_UPDATE_XML = "isUpdateXml";
	private final static String CAP_PROFILE_IS_COLLECT_CELERRA = "isCollectCelerra";
	private final static String CAP_PROFILE_NAVIALLPATH = "naviAllPath";
	private final static String CAP_PROFILE_CELERRACLIPATH = "celerraCliPath";
	private final static String CAP_PROFILE_CELERRA_IP_ADDRESS = "celerraIpAddress";

	private final static String CAP_PROFILE_CELERRA_USERNAME = "celerraUsername";
	private final static String CAP_PROFILE_CELERRA_PWD = "celerraPwd";
    private final static String CAP_PROFILE_SWITCH_IP_ADDRESSES = "switchIpAddresses";
	/**
	 * Each list entry is written as an element with this tag, with the address in the attribute
	 * named by CAP_PROFILE_IP_VALUE.
	 */
	private final static String CAP_PROFILE_IP_ADDRESS = "ip";
	private final static String CAP_PROFILE_IP_VALUE = "name";

	/**
	 * Defaults for profiles built without a source profile; the copy constructor overwrites them
	 * from the source.
	 */
	private int _arrayType = ARRAY_CXSERIES;
	private String _naviAllPath = "Unknown";
	private String _celerraPath = "Unknown";
	
	/**
	 * Starts with every bit clear, so each flag reads false until set.
	 */
	private BitSet _operationSet = new BitSet();
	
	// host and switch ip address lists, with exclusions
	private Vector _hostIpAddresses = new Vector();
	private Vector _excludedHostIpAddresses = new Vector();
	private Vector _switchIpAddresses = new Vector();
	private Vector _excludedSwitchIpAddresses = new Vector();

	/**
	 * Start as empty strings rather than null, so equalsProfile and toElement can call methods on
	 * them without a null check.
	 */
	private String _celerraIp = "";
	private String _celerraUsername = "";
	private String _celerraPwd = "";
	
	private static Debuggable debug = new Debuggable(CapProfile.class.getName(),false);
	/**
	 * Built once in the static block below and handed out by getDefaultProfile; callers share this
	 * single instance.
	 */
	private static DefaultProfile defaultProfile;
	static {
 	      // The values are set on a plain CapProfile first, because DefaultProfile overrides these
 	      // setters to throw UnsupportedOperationException; the copy then takes them over through
 	      // its constructor.
 	      CapProfile profile = new CapProfile();
	      profile.setNaviAllPath( DEFAULT_NAVIALL_PATH);  

	      profile.setDomainUsername("");
	      
	      profile.setDomainPassword("");

	      profile.setSpAIp("");
	      profile.setSpBIp("");

	      defaultProfile = new DefaultProfile(profile);
	}

	/**
	 * Makes the host, switch and celerra collection bits explicitly off; the other bits are also
	 * off in a new BitSet.
	 */
	public CapProfile() {
		getOperationSet().set(COLLECT_HOSTS,false);
		getOperationSet().set(COLLECT_SWITCHES,false);
		getOperationSet().set(COLLECT_CELERRA,false);
		
	}
	
	/**
	 * Seeds the SP addresses and the host and switch lists from a Cap, after the no-argument
	 * constructor sets the operation defaults.
	 */
	public CapProfile(Cap c) {
		this(); // set operation defaults
  	    // A null Cap gives empty SP addresses and empty lists.
  	    if (c == null) {
			setSpAIp("");
			setSpBIp("");
			return;
		}
		// Any exception is logged and the constructor returns normally; addresses added before the
		// failure stay, so a failure at the third host leaves two host entries and no switches.
		try {			
			setSpAIp(c.getSpA().getIpAddr());
			setSpBIp(c.getSpB().getIpAddr());
			
			Vector vec = c.getHosts();
			int size = vec.size();
			for (int i = 0; i < size; i++) {
				CapHost host = (CapHost) vec.get(i);
				String ip = host.getServerIpAddress();
				_hostIpAddresses.add(ip);
			}	 
			
			vec = c.getSwitches();
			size = vec.size();
			for (int i = 0; i < size; i++) {
				CapSwitch capSwitch = (CapSwitch) vec.get(i);
				_switchIpAddresses.add(capSwitch.getIp());
			}			
		} catch (Exception ex) {
			Logger.report(ex);
		}
			
	}
	
	/**
	 * Assigns the CapProfile fields directly rather than through setters, which DefaultProfile
	 * overrides to throw; this is what lets the static block and Instance copy from or into a
	 * DefaultProfile.
	 */
	public CapProfile(CapProfile p) {
		super(p);
		_arrayType = p.getArrayType();
		// A null path in the source throws a NullPointerException here.
		_naviAllPath = new String(p.getNaviAllPath());
		_celerraPath = new String(p.getCelerraCliPath());
		
		// Vector.clone is shallow: the copy holds its own list of the same address strings, so
		// adding to or removing from one profile's list leaves the other alone.
		_switchIpAddresses =  (Vector)(p._switchIpAddresses.clone());
		_excludedSwitchIpAddresses =  (Vector)(p.getExcludedSwitches().clone());
		
		// Cloned so that flag changes on the copy do not reach the source.
		_operationSet= (BitSet)p.getOperationSet().clone();
		
		_hostIpAddresses = (Vector)(p.getHostIpAddresses().clone());
		_excludedHostIpAddresses = (Vector)(p.getExcludedHostsIpAddresses().clone());
		_celerraIp = p.getCelerraIp();
		_celerraUsername = p.getCelerraUsername();
		_celerraPwd = p.getCelerraPwd();
	}

	/**
	 * Builds from the CapObject's Cap, then takes the output path from the directory of its XML
	 * file when there is one.
	 */
	public CapProfile(CapObject c) {
		this(c.getCap());
		File xml = c.getXml();
		// With no XML file the output path is not set here.
		if (xml != null) {
			String parent = xml.getParent();
			// getParent is null for a bare name; the absolute path is cut at its last separator
			// instead, so "cap.xml" read in "/data/run" gives "/data/run/cap.xml" and then
			// "/data/run".
			if (parent == null) {
				String absolutePath = xml.getAbsolutePath();
				String fileSep = System.getProperty("file.separator");
				 
				int ix = absolutePath.lastIndexOf(fileSep);
				if (ix > -1) {
					parent = absolutePath.substring(0,ix);
				}
			}
		  // Goes through super so the output path is set even on a subclass that overrides the
		  // setter.
		  super.setOutputPath(parent);
		}
	}
	
	public int getArrayType() {
		return _arrayType;
	}

	/**
	 * The list getters hand back the live Vector, so changes made by a caller change this profile.
	 */
	public Vector getExcludedHostsIpAddresses() {
		return _excludedHostIpAddresses;
	}

	public Vector getExcludedSwitches() {
		return _excludedSwitchIpAddresses;

	}

	public Vector getHostIpAddresses() {
		return _hostIpAddresses;
	}

	public String getNaviAllPath() {
		return _naviAllPath;
	}

	public String getCelerraCliPath() {
		return _celerraPath;
	}
	
	public String getCelerraIp() {
		return _celerraIp;
	}

	public String getCelerraUsername() {
		return _celerraUsername;
	}
	
	public String getCelerraPwd() {
		return _celerraPwd;
	}
	
	/**
	 * Every is/set flag method below goes through this getter, so they all read and write the same
	 * BitSet.
	 */
	public BitSet getOperationSet() {
		return _operationSet;
	}

	public Vector getSwitches() {
		return _switchIpAddresses;
	}

	/**
	 * Each flag reads one bit; a bit never set reads false.
	 */
	public boolean isCollectHosts() {
		return getOperationSet().get(COLLECT_HOSTS);
		
	}

	public boolean isCollectNaviAll() {
		return getOperationSet().get(COLLECT_NAVIALL);
		
	}
	
	public boolean isCollectSpc() {
		return getOperationSet().get(COLLECT_SPC);
		
	}

	public boolean isCollectSwitches() {
		return getOperationSet().get(COLLECT_SWITCHES);
	}

	public boolean isInitFromProfile() {
		return getOperationSet().get(INIT_FROM_PROFILE);
	}

	public boolean isLimitControl() {
		return getOperationSet().get(LIMIT_CONTROL);
	}

	public boolean isCollectCelerra() {
		return getOperationSet().get(COLLECT_CELERRA);
	}
	
	public boolean isUpdateSpc() {
		return getOperationSet().get(UPDATE_SPC);
	}

	public boolean isUpdateXml() {
		return getOperationSet().get(UPDATE_XML);
	}

	public void setArrayType(int arrayType) {
		_arrayType = arrayType;
	}


	public void setCollectHosts(boolean collect) {
		getOperationSet().set(COLLECT_HOSTS, collect);
	}

	public void setCollectNaviAll(boolean collect) {
		getOperationSet().set(COLLECT_NAVIALL, collect);
	}
	
	public void setCollectSpc(boolean collect) {
		getOperationSet().set(COLLECT_SPC, collect);
	}

	public void setCollectSwitches(boolean collect) {
		getOperationSet().set(COLLECT_SWITCHES, collect);
	}

	/**
	 * The list setters store the caller's Vector itself, so the caller and this profile share it
	 * afterwards.
	 */
	public void setExcludedHostIpAddresses(Vector excludedHostIpAddresses) {
		_excludedHostIpAddresses = excludedHostIpAddresses;
	}

	public void setExcludedSwitchIpAddresses(Vector excludedIpAddresses) {
		_excludedSwitchIpAddresses = excludedIpAddresses;
	}

	public void setHostIpAddresses(Vector hostIpAddresses) {
		_hostIpAddresses = hostIpAddresses;
	}

	public void setInitFromProfile(boolean initFromProfile) {
		getOperationSet().set(INIT_FROM_PROFILE, initFromProfile);
	}

	public void setLimitControl(boolean limitControl) {
		getOperationSet().set(LIMIT_CONTROL, limitControl);
	}
	
	public void setCollectCelerra(boolean collect) {
		getOperationSet().set(COLLECT_CELERRA, collect);
	}

	public void setNaviAllPath(String naviAllPath) {
		_naviAllPath = naviAllPath;
	}

	public void setCelerraCliPath(String celerraPath) {
		_celerraPath = celerraPath;
	}

	public void setCelerraIp(String ip) {
		_celerraIp = ip;
	}

	public void setSwitchIpAddresses(Vector switchIpAddresses) {
		_switchIpAddresses = switchIpAddresses;
	}

	public void setUpdateSpc(boolean updateToSpc) {
		getOperationSet().set(UPDATE_SPC, updateToSpc);
	}

	public void setUpdateXml(boolean updateToXML) {
		getOperationSet().set(UPDATE_XML, updateToXML);
	}

	public void setCelerraUsername(String username) {
		_celerraUsername = username;	
	}

	public void setCelerraPwd(String pwd) {
	  _celerraPwd = pwd;	
	}
	
	/**
	 * Compares the inherited parameters first, then each field; returns false at the first
	 * difference.
	 */
	public boolean equalsProfile(CapProfile profile) {
		try {
			// either this works, or this will return false
			
			if (!super.equalsParams(profile)) return false;
			// A null argument or a null field throws here or below and ends in the catch, which
			// returns false.
			if (_arrayType != profile.getArrayType()) return false;
			if (!_naviAllPath.equals(profile.getNaviAllPath())) return false;
			if (!_celerraPwd.equals(profile.getCelerraPwd())) return false;
			if (!_celerraUsername.equals(profile.getCelerraUsername())) return false;
			// The celerra address is compared through utils.areAddressesEqual rather than as plain
			// strings.
			if (!utils.areAddressesEqual(_celerraIp,profile.getCelerraIp())) return false;
			if (!_celerraPath.equals(profile.getCelerraCliPath())) return false;
			// List order matters: hosts [a, b] against [b, a] give false.
			if (!matchVectors(_switchIpAddresses,profile._switchIpAddresses)) return false;			
			if (!matchVectors(_excludedSwitchIpAddresses,profile.getExcludedSwitches())) return false;
			if (!_operationSet.equals(profile.getOperationSet())) return false;
			if (!matchVectors(_hostIpAddresses,profile.getHostIpAddresses())) return false;
			if (!matchVectors(_excludedHostIpAddresses,profile.getExcludedHostsIpAddresses())) return false;
			return true;
		} catch (Exception e) {
			// Any exception is printed and counted as not equal.
			System.err.println("Error in profile comparison: returning false");
			return false; // null pointer errors etc
		}
	}
	
	/**
	 * Compares element by element with equals; a size mismatch returns false before any element is
	 * read.
	 */
	private static boolean matchVectors(Vector v1, Vector v2) {
		int size = v1.size();
		if (size != v2.size()) return false;
		for (int i = 0; i < size; i++) {
			Object obj = v1.get(i);
			if (!obj.equals(v2.get(i)))
				return false;
		}
		return true;
	}
	
	/**
	 * Same element-by-element comparison as matchVectors, for ArrayList.
	 */
	private static boolean matchArrayList(ArrayList v1, ArrayList v2) {
		int size = v1.size();
		if (size != v2.size()) return false;
		for (int i = 0; i < size; i++) {
			Object obj = v1.get(i);
			if (!obj.equals(v2.get(i)))
				return false;
		}
		return true;
	}

	/**
	 * Always returns a plain CapProfile, even for a DefaultProfile, so the clone's setters work.
	 */
	public Object clone() {
		return new CapProfile(this);
	}
	
	/**
	 * Renames and registers the profile with Profiles only when SpCollectParams.isUnknown returns
	 * false for the new name; otherwise nothing changes and false is returned.
	 */
	public boolean saveAs(String newProfileName) {
		if (!SpCollectParams.isUnknown(newProfileName)) {
			setName(newProfileName);
			Profiles.addCapProfile(this);
			return true;	
		}
		return false;
	}
	

	/**
	 * Builds a new profile from the shared default and then fills the CLI, capture and archive
	 * paths from CAP_Settings.
	 */
	public static CapProfile Instance() {
		// The copy is a plain CapProfile, so the setters below do not throw as they would on the
		// default.
		CapProfile instance = new CapProfile(getDefaultProfile());
		instance.setName("Unknown");
		instance.setNavicliPath(CAP_Settings.getNaviCliPath());
		instance.setSecureCliPath(CAP_Settings.getSecureCliPath());
		instance.setCelerraCliPath(CAP_Settings.getCelerraCapturePath());
		instance.setOutputPath(CAP_Settings.getArchivePath());
		return instance;
	}
	
	/**
	 * The shared instance; copy it before changing anything, since most of its setters throw.
	 */
	public static CapProfile getDefaultProfile() {
		return defaultProfile;
	}

	/**
	 * Fills the fields from a CapProfile element; child tags absent from the element leave the
	 * matching fields as they were.
	 */
	public void populate(Node node) {

		// Anything other than an element named CapProfile is refused with
		// IllegalArgumentException.
		if (node == null || !node.getNodeName().equals(CAP_PROFILE_DEFN) || node.getNodeType() != Node.ELEMENT_NODE) {
			throw new IllegalArgumentException("capProfile is not a valid xml element");
		}
			// has right element
			NodeList childnodes = ((Element)node).getChildNodes();
			// Only element children are read; whitespace text between tags is skipped.
			int sz = childnodes.getLength();
			for (int i = 0; i < sz; i++) {
				Node child = childnodes.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					// have child we want
					String childName = child.getNodeName();
					
					try {
					  // Each child is handled in its own try, so a bad tag is skipped and the rest
					  // of the element is still read.
					  if (childName.equals(CAP_PROFILE_EXCLUDED_HOST_IP_ADDRESSES)) {
						 setExcludedHostIpAddresses(getIpAddresses(child));
					  } else if (childName.equals(CAP_PROFILE_EXCLUDED_SWITCH_IP_ADDRESSES)) {
						 setExcludedSwitchIpAddresses(getIpAddresses(child));
					  } else if (childName.equals(CAP_PROFILE_HOST_IP_ADDRESSES)) {
						 setHostIpAddresses(getIpAddresses(child));
					  } else if (childName.equals(CAP_PROFILE_SWITCH_IP_ADDRESSES)) {
						 setSwitchIpAddresses(getIpAddresses(child));
					  } else if (childName.equals("CaptureParams")) {
						 super.populate(child);					
					  } else {
						// For a scalar tag each child node's value is applied in turn, so the last
						// one wins; an empty tag has no child nodes and leaves the field
						// unchanged.
						NodeList props = child.getChildNodes();
						int length = props.getLength();

						for (int j = 0; j < length; j++) {
							Node prop = props.item(j);
							// Tag names that match none of these branches are ignored.
							if (childName.equals(CAP_PROFILE_ARRAYTYPE)) {
								// A value that is not a number, such as "abc", throws
								// NumberFormatException, the catch skips the tag, and the array
								// type keeps its prior value.
								setArrayType(Integer.parseInt(prop.getNodeValue()));
							} 
							else if (childName.equals(CAP_PROFILE_IS_COLLECT_HOSTS)) {
								// Only "true" in any letter case sets a flag; any other text, such
								// as "yes", clears it.
								setCollectHosts(prop.getNodeValue().equalsIgnoreCase("true"));
							} 
							else if (childName.equals(CAP_PROFILE_NAVIALLPATH)) {
								setNaviAllPath(prop.getNodeValue());
							}
							else if (childName.equals(CAP_PROFILE_CELERRA_IP_ADDRESS)) {
								setCelerraIp(prop.getNodeValue());
							}
							else if (childName.equals(CAP_PROFILE_CELERRA_USERNAME)) {
								setCelerraUsername(prop.getNodeValue());
							}
							else if (childName.equals(CAP_PROFILE_CELERRA_PWD)) {
									// The celerra password goes through readPassword instead of
									// being taken as the raw node value.
									setCelerraPwd(readPassword(prop));
							} 
							else if (childName.equals(CAP_PROFILE_CELERRACLIPATH)) {
								setCelerraCliPath(prop.getNodeValue());
							} 
							else if (childName.equals(CAP_PROFILE_IS_COLLECT_NAVIALL)) {
								setCollectNaviAll(prop.getNodeValue().equalsIgnoreCase("true"));
							} 
							else if (childName.equals(CAP_PROFILE_IS_COLLECT_SPC)) {
								setCollectSpc(prop.getNodeValue().equalsIgnoreCase("true"));
							} 
							else if (childName.equals(CAP_PROFILE_IS_COLLECT_SWITCHES)) {
								setCollectSwitches( prop.getNodeValue().equalsIgnoreCase("true"));
							} 
							else if (childName.equals(CAP_PROFILE_IS_INIT_FROM_PROFILE)) {
								setInitFromProfile(prop.getNodeValue().equalsIgnoreCase("true"));
							} 
							else if (childName.equals(CAP_PROFILE_IS_LIMIT_CONTROL)) {
								setLimitControl(prop.getNodeValue().equalsIgnoreCase("true"));
							} 
							else if (childName.equals(CAP_PROFILE_IS_COLLECT_CELERRA)) {
								setCollectCelerra(prop.getNodeValue().equalsIgnoreCase("true"));
							} 
							else if (childName.equals(CAP_PROFILE_IS_UPDATE_SPC)) {
								setUpdateSpc( prop.getNodeValue().equalsIgnoreCase("true"));
							} 
							else if (childName.equals(CAP_PROFILE_IS_UPDATE_XML)) {
								setUpdateXml( prop.getNodeValue().equalsIgnoreCase("true"));
							} 
						}
					  }
					} catch (Exception ex) {
						// faulty tag is skipped
					}
				}
			}
	}

	/**
	 * Writes this profile as a CapProfile element under root, or as the document's root element
	 * when root is null.
	 */
	public void toElement(Document doc, Node root) {
		 Element elem =  doc.createElement(CAP_PROFILE_DEFN);
		 
		 // saveProfile passes a null root, because a new document has no document element yet.
		 if (root == null) {
			 doc.appendChild(elem);
		 } else {
		   root.appendChild(elem);
		 }
		 // The inherited parameters are written inside the new element before this class's own
		 // tags.
		 super.toElement(doc,elem);
		 
		        // Scalars and flags are always written, flags as "true" or "false", which is what
		        // populate reads back.
		        Node arraytypeElem =  doc.createElement(CAP_PROFILE_ARRAYTYPE);
	            arraytypeElem.appendChild(doc.createTextNode(Integer.toString(_arrayType)));
	            elem.appendChild(arraytypeElem);
		 
	            Node naviallPathElem =  doc.createElement(CAP_PROFILE_NAVIALLPATH);
	            naviallPathElem.appendChild(doc.createTextNode(_naviAllPath));
	            elem.appendChild(naviallPathElem);
	    
	        	Node collectHostsElem = doc.createElement(CAP_PROFILE_IS_COLLECT_HOSTS);
		        collectHostsElem.appendChild(doc.createTextNode((isCollectHosts() ? "true" : "false")));
		        elem.appendChild(collectHostsElem);

		  	    Node collectNaviAllElem = doc.createElement(CAP_PROFILE_IS_COLLECT_NAVIALL);
		        collectNaviAllElem.appendChild(doc.createTextNode((isCollectNaviAll() ? "true" : "false")));
		        elem.appendChild(collectNaviAllElem);

		  	    Node collectSpcElem = doc.createElement(CAP_PROFILE_IS_COLLECT_SPC);
		        collectSpcElem.appendChild(doc.createTextNode((isCollectSpc() ? "true" : "false")));
		        elem.appendChild(collectSpcElem);

		  	    Node collectSwitchesElem = doc.createElement(CAP_PROFILE_IS_COLLECT_SWITCHES);
		        collectSwitchesElem.appendChild(doc.createTextNode((isCollectSwitches() ? "true" : "false")));
		        elem.appendChild(collectSwitchesElem);

		        Node initFromProfileElem = doc.createElement(CAP_PROFILE_IS_INIT_FROM_PROFILE);
		        initFromProfileElem.appendChild(doc.createTextNode((isInitFromProfile() ? "true" : "false")));
		        elem.appendChild(initFromProfileElem);

		        Node limitControlElem = doc.createElement(CAP_PROFILE_IS_LIMIT_CONTROL);
		        limitControlElem.appendChild(doc.createTextNode((isLimitControl() ? "true" : "false")));
		        elem.appendChild(limitControlElem);
		        
		        // celerras
		        Node collectCelerraElem = doc.createElement(CAP_PROFILE_IS_COLLECT_CELERRA);
		        collectCelerraElem.appendChild(doc.createTextNode((isCollectCelerra() ? "true" : "false")));
		        elem.appendChild(collectCelerraElem);
		        
		        Node updateSpcElem = doc.createElement(CAP_PROFILE_IS_UPDATE_SPC);
		        updateSpcElem.appendChild(doc.createTextNode((isUpdateSpc() ? "true" : "false")));
		        elem.appendChild(updateSpcElem);
		        
		        Node updateXmlElem = doc.createElement(CAP_PROFILE_IS_UPDATE_XML);
		        updateXmlElem.appendChild(doc.createTextNode((isUpdateXml() ? "true" : "false")));
		        elem.appendChild(updateXmlElem);

				// vectors
	
				
	            if (_hostIpAddresses.size() > 0) {
					// A list is written only when it has entries; on load an absent list leaves
					// the field as it was, which for a new profile is an empty Vector.
					Element ipAddreses = doc.createElement(CAP_PROFILE_HOST_IP_ADDRESSES);
					elem.appendChild(ipAddreses);
	            		    		            
			        // Each entry is cast to String, so a non-string entry in the list throws
			        // ClassCastException.
			        Iterator iter = _hostIpAddresses.iterator();
				      while(iter.hasNext()) {
				      	String ipAddress=(String)iter.next();
				      			
		                // Creates an ip element and sets the address into its name attribute.
		                Element node = doc.createElement(CAP_PROFILE_IP_ADDRESS);
		                node.setAttributeNode(doc.createAttribute(CAP_PROFILE_IP_VALUE));
		                node.setAttribute(CAP_PROFILE_IP_VALUE,ipAddress);
	                   ipAddreses.appendChild(node);
				     }
	            }
	            
	            // The excluded hosts, switches and excluded switches below follow the same pattern
	            // under their own tags.
	            if (_excludedHostIpAddresses.size() > 0) {
					Element ipAddreses = doc.createElement(CAP_PROFILE_EXCLUDED_HOST_IP_ADDRESSES);
					elem.appendChild(ipAddreses);
	            		    		            
			        Iterator iter = _excludedHostIpAddresses.iterator();
				      while(iter.hasNext()) {
				      	String ipAddress=(String)iter.next();
				      			
		                Element node = doc.createElement(CAP_PROFILE_IP_ADDRESS);
		                node.setAttributeNode(doc.createAttribute(CAP_PROFILE_IP_VALUE));
		                node.setAttribute(CAP_PROFILE_IP_VALUE,ipAddress);
	                   ipAddreses.appendChild(node);
				    }
	            }
	            
	            if (_switchIpAddresses.size() > 0) {
					Element ipAddreses = doc.createElement(CAP_PROFILE_SWITCH_IP_ADDRESSES);
					elem.appendChild(ipAddreses);
			        Iterator iter = _switchIpAddresses.iterator();
				      while(iter.hasNext()) {
				      	String ipAddress=(String)iter.next();
				      			
		                Element node = doc.createElement(CAP_PROFILE_IP_ADDRESS);
		                node.setAttributeNode(doc.createAttribute(CAP_PROFILE_IP_VALUE));
		                node.setAttribute(CAP_PROFILE_IP_VALUE,ipAddress);
	                   ipAddreses.appendChild(node);
				     }
	            }
	            
	            if (_excludedSwitchIpAddresses.size() > 0) {
					Element ipAddreses = doc.createElement(CAP_PROFILE_EXCLUDED_SWITCH_IP_ADDRESSES);
					elem.appendChild(ipAddreses);
			        Iterator iter = _excludedSwitchIpAddresses.iterator();
				      while(iter.hasNext()) {
				      	String ipAddress=(String)iter.next();
				      			
		                Element node = doc.createElement(CAP_PROFILE_IP_ADDRESS);
		                node.setAttributeNode(doc.createAttribute(CAP_PROFILE_IP_VALUE));
		                node.setAttribute(CAP_PROFILE_IP_VALUE,ipAddress);
	                   ipAddreses.appendChild(node);
				    }
	            }
	            
	          //celerra
	            Node celerraPathElem =  doc.createElement(CAP_PROFILE_CELERRACLIPATH);
	            // An empty string becomes an element with no text, which populate reads as no
	            // value and so leaves the field unchanged.
	            celerraPathElem.appendChild(doc.createTextNode(_celerraPath));
	            elem.appendChild(celerraPathElem);
	            
	            Node celerraIpElem =  doc.createElement(CAP_PROFILE_CELERRA_IP_ADDRESS);
	            celerraIpElem.appendChild(doc.createTextNode(_celerraIp));
	            elem.appendChild(celerraIpElem);
	            
	            Node celerraUsernameElem = doc.createElement(CAP_PROFILE_CELERRA_USERNAME);
	            celerraUsernameElem.appendChild(doc.createTextNode(_celerraUsername));
	            elem.appendChild(celerraUsernameElem);

	            // Written through appendPassword, the counterpart of the readPassword call in
	            // populate.
	            appendPassword(doc, elem, CAP_PROFILE_CELERRA_PWD, _celerraPwd);
	 }
	  
	  // gets list of ip addresses under a given start node
	  private static Vector getIpAddresses(Node start) throws Exception{
		  // Collects, in document order, the name attribute of each ip child element; other
		  // children are skipped.
		  Vector v = new Vector();

		  NodeList nList = start.getChildNodes();
		  int sz = nList.getLength();

		  for (int i =0; i < sz; i++) {
			  Node item = nList.item(i);
			  if (item.getNodeType() == Node.ELEMENT_NODE) {
				  String sName = item.getNodeName();
                  if (sName.equals(CAP_PROFILE_IP_ADDRESS)) {
                  	  Element e = (Element) item;
                  	  String value = e.getAttribute(CAP_PROFILE_IP_VALUE);
                  	  v.add(value);
                  }
              }
		  }

		  return v;
	  }

     /**
	   * Load Profile from xml file
	   * @param xml
	   */
      public void loadProfile(File xml)
      {
    	  // Parse errors are printed and the profile keeps whatever it held; the
    	  // IllegalArgumentException from populate is not caught and reaches the caller.
    	  DocumentBuilderFactory fd = DocumentBuilderFactory.newInstance();
    	  
    	  try {
			// no external entities or DTDs
			fd.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// Turns off external general and parameter entities and external DTD loading before
			// the parser is built.
			fd.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			fd.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder db = fd.newDocumentBuilder();
			Document doc = db.parse(xml);
			Element root = doc.getDocumentElement();
			// The file's root element must itself be CapProfile; a file of several profiles under
			// a profiles root fails this check.
			populate(root);
			
		} catch (SAXException e) {
			
			// A SAXException may wrap the real exception; when it does, the wrapped one is printed
			// instead.
			Exception e2 = e;
			if (e.getException() != null) {
				e2 = e.getException();
			}
			e2.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
      }
    /**
     * Save Profile to xml file
     * @param xml
     * @return true when the file was written; on a failure, printed, false
     */
    
    public boolean saveProfile(File xml)
    {	 
    	// Returns false when any step fails, after printing the exception.
    	DocumentBuilderFactory fd = DocumentBuilderFactory.newInstance();
    	FileOutputStream fos = null;
    	boolean saved = false;
    	
    	try {
			DocumentBuilder db = fd.newDocumentBuilder();

			Document doc = db.newDocument(); // create
			
			// getDocumentElement is null on a new document, so toElement makes the CapProfile
			// element the document root.
			toElement(doc,doc.getDocumentElement()); // populate
			
			DOMSource ds = new DOMSource(doc); // source
	
			// The stream is opened only after the tree is built, so a failure in toElement does
			// not create or truncate the file.
			fos = new FileOutputStream(xml);
			StreamResult sr = new StreamResult(fos); 
			Transformer t = TransformerFactory.newInstance().newTransformer();
			// Indented output, two spaces per level.
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount","2");
			t.setOutputProperty(OutputKeys.INDENT,"yes");
			t.transform(ds,sr);
			// Set only after transform returns without an exception.
			saved = true;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed on every path where it was opened; a failure to close turns a
			// successful write into false.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
					saved = false;
				}
			}
		}
		return saved;
    }
    
	 /**
	  * Loads every profile from one file and writes them back to another, as a round trip of
	  * populate and toElement.
	  */
	 public static void main(String[] args ) {
		 new CapProfile();
		 
		Vector v = _loadProfiles( new File("C:\\capdata\\profiles_in.xml"));
		
		_saveProfiles(v, new File("C:\\capdata\\profiles_out.xml"));
}

	 /**
	  * Returns the profiles in document order; on a parse error the returned Vector is empty.
	  */
	 private static Vector _loadProfiles(File profileXml) {
		Vector v = new Vector();
		  DocumentBuilderFactory fd = DocumentBuilderFactory.newInstance();
		  try {
			// no external entities or DTDs
			fd.setFeature("http://xml.org/sax/features/external-general-entities", false);
			fd.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			fd.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder db = fd.newDocumentBuilder();
			// The same external entity and DTD settings as loadProfile are applied to this parser.
			Element root =  db.parse(profileXml).getDocumentElement();
			if (root.getTagName() != "profiles")
				throw new IllegalArgumentException("profiles config File is not valid!");			
		    // getElementsByTagName finds CapProfile elements at any depth under the root, not only
		    // direct children.
		    NodeList ps = root.getElementsByTagName(CAP_PROFILE_DEFN);
		    int sz = ps.getLength();
		    for (int i =0; i < sz; i++) {
		    	Element p = (Element) ps.item(i);
		    	// Each element fills a fresh profile, so tags missing from one profile take the
		    	// constructor defaults and are not carried over from the one before.
		    	CapProfile cp = new CapProfile();
		    	cp.populate(p);
		    	v.add(cp);
		    }
		  } catch (SAXException e) {

				Exception e2 = e;
				if (e.getException() != null) {
					e2 = e.getException();
				}
				e2.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return v;
	}
      
	 
	/**
	 * Writes each profile under one profiles root; errors are printed and not reported to the
	 * caller.
	 */
	private static void _saveProfiles(Vector v, File xml) {
		DocumentBuilderFactory fd = DocumentBuilderFactory.newInstance();

		try {
			DocumentBuilder db = fd.newDocumentBuilder();

			Document doc = db.newDocument(); // create
			// The root is created here, so each toElement call gets a non-null root and appends
			// beside the others.
			Element root = doc.createElement("profiles");
			doc.appendChild(root);
			
			for (int i = 0; i < v.size(); i++) {
				CapProfile cp = (CapProfile) v.get(i);
				cp.toElement( doc,root); // populate
			}
		

			DOMSource ds = new DOMSource(doc); // source

			// Written without the indent settings that saveProfile uses.
			StreamResult sr = new StreamResult(new FileOutputStream(xml));
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.transform(ds, sr);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Read-only form of the shared default: the name, scope and paths come from constants or
	 * CAP_Settings, and the setters overridden below throw UnsupportedOperationException.
	 */
	private static class DefaultProfile extends CapProfile { 
	
		/**
		 * Takes the field values from p through the CapProfile copy constructor, which assigns
		 * fields without calling the setters below.
		 */
		public DefaultProfile(CapProfile p) {
			super(p);
		}

		/**
		 * Fixed values, whatever the copied fields hold.
		 */
		public String getName() {
			return "Default";
		}

		/**
		 * Read from CAP_Settings on each call, so they follow the current settings rather than the
		 * values present when the class loaded.
		 */
		public String getNavicliPath() {
			return CAP_Settings.getNaviCliPath();
		}
		
		public String getOutputPath() {
			return CAP_Settings.getArchivePath();
		}

        public String getNavicliJarPath() {
            return CAP_Settings.getNaviJarPath();
        }
        
		public String getScope() {
			return "Global";
		}
		
		public String toString() {
			return "Default";
		}
		
		/**
		 * Each setter from here on throws; the flag and address-list setters are not overridden
		 * and still change the shared instance.
		 */
		public void setName(String name) {
			throw new UnsupportedOperationException();
		}
	
	     public void setNavicliPath(String cliPath) {
			throw new UnsupportedOperationException();
	     }

	     public void setCelerraCliPath(String celerraPath) {
	    	 throw new UnsupportedOperationException();
	     }
	     
	     public void setNaviAllPath(String navAllPath) {
	    	 throw new UnsupportedOperationException();
	     }
	     
	     public void setOutputPath(String outputPath) {
	    	 throw new UnsupportedOperationException();
	     }
	     
	     public void setOutputFileName(String fileName) {
	    	 throw new UnsupportedOperationException();
	     }
	     
	     public void setNavicliJarPath(String af) {
	    	   throw new UnsupportedOperationException();
	    	   
	     }
	     public void setDomainUsername(String name) {
	    	 throw new UnsupportedOperationException();
	     }
	     
	     public void setDomainPassword(String pwd) {
	    	 throw new UnsupportedOperationException();
	     }
	     
	     public void setScope(String scope) {
	    	 throw new UnsupportedOperationException();
	     }

	     public void setUseStoredSecurity(boolean set) {
	    	 throw new UnsupportedOperationException();
	     }
	     
	     public void setTryNotLoggedIn(boolean tryNotLoggedIn) {
	    	 throw new UnsupportedOperationException();
	     }

	     public void setSpAIp(String spA) {
	    	 throw new UnsupportedOperationException();
	     }
  
	     public void setSpBIp(String spB) {
	    	 throw new UnsupportedOperationException();
	     }

	     /**
	      * Because this throws, populate on a DefaultProfile skips the arrayType tag through its
	      * per-tag catch.
	      */
	     public void setArrayType(int type) {
	    	 throw new UnsupportedOperationException();
	     }
	     
	     public void setCheckInterval(int interval) {
	    	 throw new UnsupportedOperationException();
	     }

	     public void setMaxNoProgressWait(int maxWait) {
	    	 throw new UnsupportedOperationException();  
	     }

	     public void setTotalTimeOutWait(int totalimeOutWait) {
	    	 throw new UnsupportedOperationException();
	     }

	     public void setEnableTotalTimeoutWait(boolean enable) {
	    	 throw new UnsupportedOperationException();
	     }

	}

}
