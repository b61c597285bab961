/*
 * Holds the in-memory model of one captured storage array: its two SPs, NDU software packages,
 * disks, disk pools, LUNs, thin LUNs, RAID groups, storage groups, hosts, switches, issues and
 * reports. getCapField builds a tree of XmlField handlers whose allocate callbacks return this
 * object's own collections, so parsed entries land directly in them, and its endElement then makes
 * sure an FBI summary exists and rebuilds it from the disks. After loading, doPostParsing
 * cross-links LUNs with mirror views, storage groups, hosts and metaLUN RAID groups. Many
 * accessors are get-or-create lookups that grow number-indexed vectors, leaving null gaps that
 * every scan skips.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.XmlField;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

public class Cap
{
	/**
	 * Sentinel for values not yet known; it is the default of createdBy and xmlVersion and is
	 * compared against in getModel, getArraySerialNumber and genName.
	 */
	public final static String Unknown = "Unknown";
    public final static String Unassigned = "-1";
    /**
     * Software name looked up among the current NDU packages by isCelleraEnabled.
     */
    private final static String CELERRA_PACKAGE_NAME = "-CelerraService";
    
    private String createdBy = Unknown;
    private DrtParser drtParser;
    private String xmlVersion = Unknown;
    private Vector<String> sources = new Vector<String>();
    protected CapSp spA = new CapSp('A');
    protected CapSp spB = new CapSp('B');
    /**
     * Packages are split between these two lists by addNduPackage's current flag, and filled
     * directly by the CurrentNduPackages and PriorNduPackages XML fields.
     */
    private Vector<CapNdu> currentNduPackages = new Vector<CapNdu>();
    private Vector<CapNdu> priorNduPackages = new Vector<CapNdu>();
    /**
     * Raw vector mixing CapCrus and CapCrusResume entries; findCrus and findCrusResume pick out
     * their own kind with instanceof.
     */
    private Vector crus = new Vector();
    private Vector<CapStorageGroup> storageGroups = new Vector<CapStorageGroup>();
    /**
     * Indexed by LUN number, so position n holds LUN n and unused positions stay null; getLun
     * grows it on demand.
     */
    private Vector<CapLun> luns = new Vector<CapLun>();
    /**
     * Indexed by thin LUN number in the same sparse way as luns, grown by getThinLun and
     * setThinLun.
     */
    private Vector<CapThinLun> _thinLuns = new Vector<CapThinLun>();
    private Vector<CapRaidGroup> raidGroups = new Vector<CapRaidGroup>();
    private HashMap<String, CapThinStoragePool> _thinStoragePools = new HashMap<String, CapThinStoragePool>();
    /**
     * Sparse vector indexed by CapDisk.diskIndex(bus, enclosure, slot); getDisk grows it and fills
     * a slot on first use.
     */
    private Vector<CapDisk> disks = new Vector<CapDisk>();
    /**
     * Keyed by pool number; getDiskPool creates entries on demand.
     */
    private HashMap<Integer, CapDiskPool> _diskPools = new HashMap<Integer, CapDiskPool>();
    private CapThinProvisioning _thinProvisioning = new CapThinProvisioning();
    private CapBusEnclosureState busEnclosureState = new CapBusEnclosureState();
    private CapMetaLuns metaLuns = new CapMetaLuns();
    private CapSnapClone capSnapClone = new CapSnapClone();
    private CapMirrorViews capMirrorViews = new CapMirrorViews();
    private Vector<CapIssue> issues = new Vector<CapIssue>();
    private ArrayList<CapReport> reports = new ArrayList<CapReport>();
    private ArrayList<CapHaReport> hAValidationReports = new ArrayList<CapHaReport>();
    /**
     * Stays null until setFbiSummary or the Cap element's endElement supplies one;
     * clearFbiDiskData and generateDiskSummary dereference it, so it must be set before they run.
     */
    private CapFbiSummary fbiSummary = null;
    private Vector<CapHost> hosts = new Vector<CapHost>();
    private Vector<CapSwitch> switches = new Vector<CapSwitch>();
    private CapNTP _ntp = new CapNTP();
    private CapPowerSavingFeature _powerSavingFeature = new CapPowerSavingFeature();
    
    private ObjCache cachedObjs = new ObjCache();
    
    public Cap() {}
    
    /**
     * The new lists for sources, issues, reports and HA reports receive the other's elements, so
     * the element objects are shared while the lists are separate; cachedObjs, switches and hosts
     * are shared by reference. With copyFirstClassCaptiva true, the SP objects and most
     * collections are also shared by reference, so changes through either Cap show in both. LUNs,
     * thin LUNs, disk pools, thin storage pools, thin provisioning and the DrtParser keep this
     * instance's fresh defaults in both modes.
     */
    public Cap(Cap other, boolean copyFirstClassCaptiva)
    {
        // Always copies issues, objects cache, reports, HA reports, sources, switches and hosts.
        sources.addAll(other.sources);
        issues.addAll(other.issues);
        cachedObjs = other.cachedObjs;
        reports.addAll(other.reports);
        hAValidationReports.addAll(other.hAValidationReports);
        
        if(copyFirstClassCaptiva)
        {
            xmlVersion = other.xmlVersion;
            createdBy = other.createdBy;
            spA = other.spA;
            spB = other.spB;
            currentNduPackages = other.currentNduPackages;
            priorNduPackages = other.priorNduPackages;
            disks = other.disks;
            busEnclosureState = other.busEnclosureState;
            metaLuns = other.metaLuns;
            capSnapClone = other.capSnapClone;
            capMirrorViews = other.capMirrorViews;
            crus = other.crus;
            storageGroups = other.storageGroups;
            raidGroups = other.raidGroups;
            _ntp = other.getNTP();
            _powerSavingFeature = other.getPowerSavingFeature();
            // The summary is not carried over, so a caller must set one before clearFbiDiskData or
            // generateDiskSummary is used on the copy.
            fbiSummary = null;
        }
        // Assigned outside the flag check, so even a partial copy shares the other's switch and
        // host vectors.
        switches = other.switches;
        hosts = other.hosts;
    }

    public Cap(Cap other)
    {
        this(other, true);
    }
    
    public void setDrtParser(DrtParser value)
    {
        drtParser = value;
    }
    
    public DrtParser getDrtParser()
    {
        return drtParser;
    }
    
    public String getXmlVersion()
    {
        return xmlVersion;
    }

    public void setXmlVersion(String xmlVersion)
    {
        this.xmlVersion = xmlVersion;
    }

    public String getCreatedBy()
    {
        return createdBy;
    }

    public void setCreatedBy(String createdBy)
    {
        this.createdBy = createdBy;
    }

    public CapSp getSpA()
    {
        return spA;
    }

    public CapSp getSpB()
    {
        return spB;
    }

    public Vector<CapNdu> getCurrentNduPackages()
    {
        return currentNduPackages;
    }

    public Vector<CapNdu> getPriorNduPackages()
    {
        return priorNduPackages;
    }

    public void setDisks(Vector<CapDisk> disks)
    {
        this.disks = disks;
    }

    public Vector<CapDisk> getDisks()
    {
        return disks;
    }
    
    public void setDiskPools(HashMap<Integer, CapDiskPool> diskPools)
    {
        this._diskPools = diskPools;
    }
    
    /**
     * Builds a fresh vector from the map values on each call; adding to it registers nothing, and
     * its order follows HashMap iteration, not pool number.
     */
    public Vector<CapDiskPool> getDiskPools()
    {
        return new Vector<CapDiskPool>(_diskPools.values());
    }   

    public Vector<CapHost> getHosts()
    {
        return hosts;
    }

    public CapMetaLuns getMetaLuns()
    {
        return metaLuns;
    }
    
    public void setMetaLun(CapMetaLuns metaLuns)
    {
        this.metaLuns = metaLuns;
    }

    public CapSnapClone getCapSnapClone() {
		return capSnapClone;
	}

	public void setCapSnapClone(CapSnapClone capSnapClone) {
		this.capSnapClone = capSnapClone;
	}

	public CapMirrorViews getCapMirrorViews() {
		return capMirrorViews;
	}

	public void setCapMirrorViews(CapMirrorViews capMirrorViews) {
		this.capMirrorViews = capMirrorViews;
	}

	public CapThinProvisioning getThinProvisioning()
    {
        return _thinProvisioning;
    }
    
    public void setThinProvisioning(CapThinProvisioning thin)
    {
        _thinProvisioning = thin;
    }

    public CapBusEnclosureState getBusEnclosureState()
    {
        return busEnclosureState;
    }

    public void setBusEnclosureState(CapBusEnclosureState busEnclosureState)
    {
        this.busEnclosureState = busEnclosureState;
    }

	public Vector<String> getSources() 
	{
		return sources;
	}

	public void setSources(Vector<String> sources) 
	{
		this.sources = sources;
	}

	public void addSource(File source)
	{
		// Stores the absolute path so the recorded source does not depend on the working
		// directory.
		sources.add(source.getAbsolutePath());
	}
	
    public void addSource(String source)
    {
        sources.add(source);
    }

    public Vector<CapSwitch> getSwitches()
    {
        return switches;
    }

    public void setSwitches(Vector<CapSwitch> switches)
    {
        this.switches = switches;
    }

    public ObjCache getCachedObjects()
    {
        return cachedObjs;
    }

	public void setNTP(CapNTP ntp)
	{
		this._ntp = ntp;
	}

	public CapNTP getNTP()
	{
		return _ntp;
	}

	public void setPowerSavingFeature(CapPowerSavingFeature pwr)
	{
		this._powerSavingFeature = pwr;
	}

	public CapPowerSavingFeature getPowerSavingFeature()
	{
		return _powerSavingFeature;
	}

	/**
	 * When an existing switch's address matches ip under utils.areAddressesEqual, that slot is
	 * overwritten with a new empty CapSwitch and the old object is dropped; otherwise a new one is
	 * appended. This method does not set the IP on the returned switch, so the caller fills it in.
	 */
	public CapSwitch addSwitch(String ip)
    {
		CapSwitch switchToReturn = null;
		int size = switches.size();
		for(int i = 0; i < size; i++)
		{
			CapSwitch capSwitch = switches.get(i);
			if(capSwitch != null && utils.areAddressesEqual(capSwitch.getIp(), ip))
			{
				switchToReturn = new CapSwitch();
				switches.set(i, switchToReturn);
				return switchToReturn;
			}
		}
        // no switch with ip, just add one to end of list
        switchToReturn = new CapSwitch();
        switches.add(switchToReturn);
        return switchToReturn;
    }

    public void addIssue(CapIssue issue)
	{
		issues.add(issue);
	}

	public Vector<CapIssue> getIssues()
	{
		return issues;
	}

	public void setCrus(Vector cruList)
	{
		crus = cruList;
	}

	public Vector getCrus()
	{
		return crus;
	}
    
    public Vector<CapStorageGroup> getStorageGroups()
    {
        return storageGroups;
    }
    
    public void addStorageGroup(CapStorageGroup group)
    {
        storageGroups.add(group);
    }
    
    public Vector<CapLun> getLuns()
    {
        return luns;
    }
    
    public Vector<CapThinLun> getThinLuns()
    {
        return _thinLuns;
    }
    
    public Vector<CapRaidGroup> getRaidGroups()
    {
        return raidGroups;
    }

    public HashMap<String, CapThinStoragePool> getThinStoragePools()
    {
        return _thinStoragePools;
    }
    
    public ArrayList<CapReport> getReports()
    {
        return reports;
    }

    public ArrayList<CapHaReport> getHaReports()
    {
        return hAValidationReports;
    }

    public CapFbiSummary getFbiSummary()
    {
        return fbiSummary;
    }

    public void setFbiSummary(CapFbiSummary summary)
    {
        fbiSummary = summary;
    }

    /** Adds the report, replacing an existing one with the same name. */
    public void addReport(CapReport aReport)
    {
        // The loop does not stop at the first hit, so if duplicate names are already present the
        // last one is replaced; for names [X, Y, X], adding X replaces index 2.
        int match = -1;
        int size = reports.size();
        for(int i = 0; i < size; i++) 
        {
            if(reports.get(i).getName().equals(aReport.getName())) match = i;
        }
        if (match == -1)
        {
            reports.add(aReport);
        }
        else
        {
            reports.set(match, aReport);
        }
    }
    
    /**
     * Appends the report to the HA list; no name lookup is made, so reports with the same name
     * accumulate.
     */
    public void addHAReport(CapHaReport aReport)
    {
        int match = -1;
        if (match == -1)
        {
        	hAValidationReports.add(aReport);
        }
        else
        {
        	hAValidationReports.set(match, aReport);
        }
    }
    
	/**
	 * Returns true when there is no OS package or its needCommit is anything other than "yes" in
	 * any case; needCommit "YES" gives false.
	 */
	public boolean getBaseCommitted()
	{
		CapNdu os = findCurrentOsPackage();
		if(os != null)
		{
			return !os.getNeedCommit().equalsIgnoreCase("yes");
		}
		else
		{
			return true;
		}
	}

	/**
	 * Returns the current OS package revision, or an empty string when no OS package is found.
	 */
	public String getBaseVersion()
	{
		CapNdu os = findCurrentOsPackage();
		return os != null ? os.getRevision() : "";
	}
	
	/**
	 * Splits the OS revision on dots and runs each field through parseInt, so a non-numeric field
	 * becomes -1; for "5.26.0.100.5.012" the result is [5, 26, 0, 100, 5, 12]. Returns null when
	 * no OS package exists.
	 */
	private int[] getBaseVersions()
	{
		int[] versions = null;
		CapNdu os = findCurrentOsPackage();
		if(os != null)
		{
			String[] fields = os.getRevision().split("\\.");
			versions = new int [fields.length];
			for(int i = 0; i < fields.length; i++)
			{
				versions[i] = parseInt(fields[i]);
			}
		}
		return versions;
	}

    // Patch version number is the 5th element of the revision
	public int getBasePatchVersion()
	{
		// Gives -1 when there is no OS package or fewer than five fields; for [5, 26, 0, 100, 5,
		// 12] it returns 5.
		int patchLev = -1;
		int[] versions = getBaseVersions();
        if(versions != null && versions.length > 4)
        {
            patchLev = versions[4];
        }
		return patchLev;
	}

    // Major version number is the 2nd element of the revision
	public int getBaseMajorVersion()
	{
		// Gives -1 when there is no OS package or only one field; for [5, 26, 0, 100, 5, 12] it
		// returns 26.
		int majorVersion = -1;
		int[] versions = getBaseVersions();
        if(versions != null && versions.length > 1)
        {
            majorVersion = versions[1];
        }
		return majorVersion;
	}
	
	/**
	 * The "Base" package is tried before the alternate name, so when both are installed "Base"
	 * wins.
	 */
	public CapNdu findCurrentOsPackage()
    {
        String NDU_CONST = "Base";
        String NDU_CX300 = "FLARE-Operating-Environment";
        
        String[] revisionNdu = {NDU_CONST, NDU_CX300};
        return findNdu(revisionNdu);
    }

    /** Returns the first current package matching one of the names, in order. */
    public CapNdu findNdu(String[] names)
    {
        CapNdu foundNdu = null;
        for(int i = 0 ; i < names.length; i++)
        {
            CapNdu aNdu = findNdu(names[i]);
            if (aNdu != null)
            {
                foundNdu = aNdu;
                break;
            }
        }
        return foundNdu;
    }

    public CapNdu findNdu(String name)
	{
		return findNdu(currentNduPackages, name);
	}

	/**
	 * A dotted name is treated as a versioned spec and checked against the base revision rather
	 * than looked up as a package. For name "E.5.26.0.100.4" and base [5, 26, 0, 100, 5], fields 1
	 * to 4 equal base 0 to 3 and 5 >= 4, so the result is true. An undotted name is present when a
	 * current package has exactly that software name.
	 */
	public boolean isEnablerPresent(String name)
	{
		String[] fields = name.split("\\.");
		if(fields.length > 1)
		{
			return _isFlare90DriveEnabler(fields);
		}
		CapNdu ndu = findNdu(name);
		return ndu != null ? true : false;
	}

	/**
	 * Any exception, such as null base versions with no OS package, fewer than six fields, a base
	 * revision shorter than five parts or a non-numeric field, is logged and yields false.
	 */
	private boolean _isFlare90DriveEnabler(String[] fields)
	{
		boolean enablerPresent = false;
        try
        {
            int[] baseRevision = getBaseVersions();
            boolean preferredVersion = baseRevision[0] == Integer.parseInt(fields[1]) &&
                                       baseRevision[1] == Integer.parseInt(fields[2]) &&
                                       baseRevision[2] == Integer.parseInt(fields[3]) &&
                                       baseRevision[3] == Integer.parseInt(fields[4]) &&
                                       baseRevision[4] >= Integer.parseInt(fields[5]);
            enablerPresent = preferredVersion;
		}
		catch(Exception e)
		{
			Logger.report(e);
		}
		return enablerPresent;
	}
	
    /**
     * Only current NDU packages count; a prior-only package leaves this false.
     */
    public boolean isCelleraEnabled()
    {
        CapNdu ndu = findNdu(CELERRA_PACKAGE_NAME);
        return ndu != null ? true : false;
    }

    /**
     * Case-sensitive exact match on the software name; the first match is returned, or null.
     */
    private CapNdu findNdu(Vector<CapNdu> ndus, String name)
    {
        int size = ndus.size();
        CapNdu ndu = null;
        for(int i = 0; i < size; i++)
        {
            CapNdu currNdu = ndus.get(i);
            if (currNdu.getSoftware().equals(name))
            {
                ndu = currNdu;
                break;
            }
        }
        return ndu;
    }

    /**
     * Duplicate detection relies on CapNdu.equals, not only the software name.
     */
    private boolean findNdu(Vector<CapNdu> ndus, CapNdu potentialNdu)
    {
        int size = ndus.size();
        boolean found = false;
        for(int i = 0; i < size; i++)
        {
            CapNdu currNdu = ndus.get(i);
            if (currNdu.equals(potentialNdu))
            {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Only the exact string "YES" routes to the current list; "yes" or any other value goes to the
     * prior list. Packages already present by equals are not added again.
     */
    public void addNduPackage(String software, String revision, String needCommit, String current)
    {
        CapNdu ndu = new CapNdu(software, revision, needCommit, current);

        if (current.equals("YES"))
        {
            if(!findNdu(currentNduPackages, ndu)) currentNduPackages.add(ndu);
        }
        else
        {
            if(!findNdu(priorNduPackages, ndu)) priorNduPackages.add(ndu);
        }
    }

    public CapDisk getDisk(int bus, int enclosure, int slot) 
    {
        CapDisk disk = null;
    	// A negative index from CapDisk.diskIndex means nothing is created and null is returned.
    	int index = CapDisk.diskIndex(bus, enclosure, slot);
    	if (index > -1)
    	{
    		// setSize pads with nulls so the get below cannot go out of range; a disk at index 40
    		// in a 10-slot vector grows it to 41.
    		if (disks.size() < index + 1)
    			disks.setSize(index + 1);
    		disk = disks.get(index);
    		if (disk == null)
    		{
    			disk = new CapDisk();
    			disk.setBus(bus);
    			disk.setEnclosure(enclosure);
    			disk.setSlot(slot);
    			disks.set(index, disk);
    		}
    	}
        return disk;
    }

    /**
     * A non-numeric bus, enclosure or slot is swallowed and gives null, the same result as an
     * invalid position.
     */
    public CapDisk getDisk(String bus, String enclosure, String slot) 
    {
    	CapDisk disk = null;
    	try
    	{
    		disk = getDisk(Integer.parseInt(bus), Integer.parseInt(enclosure), Integer.parseInt(slot));
    	}
    	catch (NumberFormatException e)
    	{
    	}
    	return disk;
    }

    /**
     * Get-or-create: a missing pool is made with its number set and stored, so later calls return
     * the same object.
     */
    public CapDiskPool getDiskPool(int poolNumber)
    {
        Integer hashKey = Integer.valueOf(poolNumber);
        CapDiskPool diskPool = _diskPools.get(hashKey);
        if (diskPool == null)
        {
            diskPool = new CapDiskPool();
            diskPool.setPoolNumber(poolNumber);
            _diskPools.put(hashKey, diskPool);
        }
        return diskPool;
    }
    
    /**
     * An existing pool with the same number is kept, yet the argument is returned, so the caller
     * may hold an object that is not the one stored.
     */
    public CapDiskPool setDiskPool(CapDiskPool diskPool)
    {
        Integer hashKey = diskPool.getPoolNumber();
        if (!_diskPools.containsKey(hashKey))
        {
            _diskPools.put(hashKey, diskPool);
        }
        return diskPool;
    }

    /**
     * Both server name and IP must match under utils.areAddressesEqual; the first such host is
     * returned, or null.
     */
    public static CapHost findHost(Vector<CapHost> hosts, String servername, String ipAddress)
    {
        int size = hosts.size();
        for(int i = 0; i < size; i++)
        {
            CapHost host = hosts.get(i);
            if (utils.areAddressesEqual(servername, host.getServername()) &&
            	utils.areAddressesEqual(ipAddress, host.getServerIpAddress()))
            {
                return host;
            }
        }
        return null;
    }

    /**
     * Matches on IP only, so with two hosts sharing an IP the earlier one is returned.
     */
    public CapHost findHost(String ipAddress)
	{
		int size = hosts.size();
		for(int i = 0; i < size; i++)
		{
			CapHost host = hosts.get(i);
			if(utils.areAddressesEqual(host.getServerIpAddress(), ipAddress))
			{
				return host;
			}
		}
		return null;
	}

    /**
     * Get-or-create on the name and IP pair; a new host is appended to the shared hosts vector.
     */
    public CapHost getHost(String servername, String ipAddress)
    {
		CapHost newHost = findHost(hosts, servername, ipAddress);
		if(newHost != null)
		{
			return newHost;
		}
		newHost = new CapHost();
		newHost.setServerIpAddress(ipAddress);
		newHost.setServerName(servername);
		hosts.add(newHost);
		return newHost;
    }
    
    public CapSp spInstance()
    {
    	return new CapSp();
    }
    
    public CapStorageGroup sgroupInstance()
    {
    	return new CapStorageGroup();
    }

    /**
     * For each mirror view, every image's logical UID is looked up among the LUNs and the view
     * takes that LUN's name. The break only leaves the LUN loop, so a later matching image
     * overwrites an earlier one; a view with no matching image keeps its current LUN value.
     */
    public void matchMirrorLuns()
    {
        // locate the name of the parent LUN
    	Vector mirrorViews = capMirrorViews.getCapMirrorViews();
    	int vsize = mirrorViews.size();
        int lsize = luns.size();
    	for(int v = 0; v < vsize; v++)
    	{
            String parentLunName = "";
    		int csize = ((CapMirrorView)mirrorViews.get(v)).getCapMirrorImages().size();
            for(int c = 0; c < csize; c++)
            {
                String image = ((CapMirrorImage)((CapMirrorView)mirrorViews.get(v)).getCapMirrorImages().get(c)).getLogicalUid();
                for(int l = 0; l < lsize; l++)
                {
                    CapLun lun = (CapLun) luns.get(l);
                    if(lun != null && lun.getUid().equals(image))
                    {
                        parentLunName = ((CapLun)luns.get(l)).getName();
                        ((CapMirrorView)capMirrorViews.getCapMirrorViews().get(v)).setLun(parentLunName);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Links each LUN to the server names of hosts that have any HBA port in the LUN's storage
     * group. It compares against the storage group that matchStorageGroupWithLuns assigned, so
     * that must run first. The contains check keeps the repeated call that doPostParsing makes for
     * each SP from adding duplicates.
     */
    public void matchHostsWithLuns(CapSp sp)
    {
		int lsize = luns.size();
        for(int l = 0; l < lsize; l++)
        {
            CapLun lun = (CapLun)luns.get(l);
            if(lun != null)
            {
                int hsize = getHosts().size();
                for(int h = 0; h < hsize; h++)
                {
                    CapHost host = getHosts().get(h);
                    if(host != null)
                    {
                        int hbasize = host.getHbas().size();
                        boolean done = false;
                        for(int hba = 0; hba < hbasize; hba++)
                        {
                            CapHba cur = ((CapHba)host.getHbas().get(hba));
                            if(cur != null)
                            {
                                int hbap = 0;
                                int hbaps = cur.getPorts().size();
                                while(hbap < hbaps)
                                {
                                    CapHbaPort curhbap = (CapHbaPort)cur.getPorts().get(hbap);
                                    if(curhbap != null)
                                    {
                                        if(curhbap.getStorageGroup().equals(lun.getStorageGroup()))
                                        {
                                            if(!lun.getHosts().contains(host.getServername()))
                                            {
                                                lun.getHosts().add(host.getServername());
                                            }
                                            // Once one port matches, the host is recorded and the
                                            // remaining ports and HBAs of that host are skipped.
                                            done = true;
                                            break;
                                        }
                                    }
                                    if (done) break;
                                    hbap++;
                                }
                            }
                            if (done) break;
                        }
                    }
                }
            }
        }
	}


	/**
	 * For each LUN inside each metaLUN component, finds the LUN whose index equals the component
	 * LUN's number and records its RAID group as a decimal string; component LUN 12 on RAID group
	 * 3 gets "3". Component LUNs with no matching LUN are left unchanged.
	 */
	public void matchMetalunLunsWithRaidGroup(CapSp sp)
	{
		int metalunsSize = getMetaLuns().getMetaLuns().size();
		for(int m = 0; m < metalunsSize; m++)
		{
			CapMetaLun metalun = (CapMetaLun)getMetaLuns().getMetaLuns().get(m);
			int compsize = metalun.getComponents().size();
			for(int c = 0; c < compsize; c++)
			{
				CapMetaLunComponent component =
					(CapMetaLunComponent)metalun.getComponents().get(c);
				int luns_per_comp_size = component.getLuns().size();
				for(int l = 0; l < luns_per_comp_size; l++)
				{
					CapMetalunLun component_lun = (CapMetalunLun) component.getLuns().get(l);
					int lun_number = component_lun.getNumber();
					int lsize = luns.size();
					for(int s = 0; s < lsize; s++)
					{
						CapLun lun = (CapLun)luns.get(s);
						if((lun != null) && (lun.getIndex() == lun_number))
						{		
							component_lun.setRaidGroup(
								Integer.valueOf(lun.getRaidGroup()).toString());
							break;
						}
					}
				}
			}
		}
	}
    
	/**
	 * The same NDU sub-field serves both containers; each container's allocate returns the
	 * matching list so parsed packages are added to it, and store does nothing because the
	 * containers carry no text.
	 */
	private static void addNduComponents(XmlField cap)
	{
		XmlField ndu = CapNdu.getNduPackageComponent();
		XmlField currentNduPackagesField = new XmlField("CurrentNduPackages") {
			public Object allocate(Object under) {
				Cap parent = (Cap)under;
				return parent.getCurrentNduPackages();
			}
			public void store(Object o, String value) {
			}
		};
		currentNduPackagesField.addSubField(ndu);
		XmlField priorNduPackagesField = new XmlField("PriorNduPackages") {
			public Object allocate(Object under) {
				Cap parent = (Cap)under;
				return parent.getPriorNduPackages();
			}
			public void store(Object o, String value) {
			}
		};
		priorNduPackagesField.addSubField(ndu);
		cap.addSubField(currentNduPackagesField);
		cap.addSubField(priorNduPackagesField);
	}
	
	public boolean isLunInMetalun(int alu)
	{
		return metaLuns.isLunInMetalun(alu);
	}
	
	/**
	 * The root handler's allocate returns CapXmlProcess.getCapObjectUnderConstruction(), so that
	 * object must be set up before parsing starts. endElement creates a summary when none was
	 * parsed, because generateDiskSummary dereferences it.
	 */
	public static XmlField getCapField()
	{
		XmlField cap = new XmlField("Cap")
		{
			public Object allocate(Object parent)
			{
				return CapXmlProcess.getCapObjectUnderConstruction();
			}
			public void store(Object o, String value)
			{
			}
            @Override
			public void endElement(Object havingMyTags, Object nowWithMyValues) {
            	Cap current = (Cap) nowWithMyValues;
                if(current.getFbiSummary() == null)
                {
                    current.setFbiSummary(new CapFbiSummary());
                }
                current.generateDiskSummary();
            }
		};
		// Scalar fields allocate no child object; store writes the element text straight into the
		// Cap.
		cap.addSubField(new XmlField("xmlVersion")
		{
			public Object allocate(Object parent)
			{
				return null;
			}
			public void store(Object parent, String value)
			{
				((Cap)parent).setXmlVersion(value);
			}
		});
		cap.addSubField(new XmlField("createdBy")
		{
			public Object allocate(Object parent)
			{
				return null;
			}
			public void store(Object parent, String value)
			{
				((Cap)parent).setCreatedBy(value);
			}
		});
        cap.addSubField(getSourcesField());
        cap.addSubField(CapSp.getSpField());
        addNduComponents(cap);
        cap.addSubField(CapDiskXmlParseHelper.getCapDiskXmlParseHelperXmlField());
        cap.addSubField(getHostsField());
        cap.addSubField(CapMetaLuns.getMetaLunsField());
        cap.addSubField(CapSnapClone.getSnapCloneField());
        cap.addSubField(CapMirrorViews.getMirrorViews());
        cap.addSubField(CapIssue.getCapIssues());
        cap.addSubField(getSwitchesField());
        cap.addSubField(CapCrus.getCrusField());
        cap.addSubField(CapStorageGroup.getStorageGroupsField());
        cap.addSubField(CapLun.getLunsField());
        cap.addSubField(CapThinProvisioning.getThinField());
        cap.addSubField(CapDiskPool.getDiskPoolsField());
        cap.addSubField(CapThinLun.getThinLUNsField());
        cap.addSubField(CapThinStoragePool.getThinGroupsField());
        cap.addSubField(CapRaidGroup.getRaidGroupsField());
        cap.addSubField(CapNTP.getNTPField());
        cap.addSubField(getReportsField());
        cap.addSubField(getHaReportsField());
        cap.addSubField(CapPowerSavingFeature.getPowerSavingFeatureField());
        return cap;
    }

	private static XmlField getHostsField()
	{
		XmlField hostsField = new XmlField("Hosts") {
			public Object allocate(Object parent) {
				return ((Cap)parent).getHosts();
			}
			public void store(Object parent, String value) {
			}
		};
        hostsField.addSubField(CapHost.getHostField());
        return hostsField;
    }

    private static XmlField getSourcesField()
    {
        XmlField sourcesField = new XmlField("Sources") {
            public Object allocate(Object parent) {
                return ((Cap)parent).getSources();
            }
            public void store(Object parent, String value) {
            }
        };
        // allocate passes the sources vector through unchanged, so store appends each ZipFile text
        // to it.
        sourcesField.addSubField(new XmlField("ZipFile") {
            public Object allocate(Object parent) {
                return parent;
            }
            public void store(Object parent, String value) {
                ((Vector) parent).add(value);
            }
        });
        return sourcesField;
    }

    private static XmlField getSwitchesField()
    {
        XmlField switchesField = new XmlField("Switches") {
            public Object allocate(Object parent) {
                return ((Cap)parent).getSwitches();
            }
            public void store(Object parent, String value) {
            }
        };
        switchesField.addSubField(CapSwitch.getSwitchXmlField());
        return switchesField;
    }
    
    private static XmlField getReportsField()
    {
        XmlField reports = new XmlField("Reports") {
            public Object allocate(Object parent) {
                return ((Cap)parent).getReports();
            }
            public void store(Object parent, String value) {
            }
        };
        reports.addSubField(CapReport.getCapReportXmlField());
        return reports;
    }
    
    private static XmlField getHaReportsField()
    {
        XmlField reports = new XmlField("CapHaReports") {
            public Object allocate(Object parent) {
                return ((Cap)parent).getHaReports();
            }
            public void store(Object parent, String value) {
            }
        };
        reports.addSubField(CapHaReport.getHaReportXmlField());
        return reports;
    }
    
    /**
     * Order matters: storage groups are set on LUNs before host matching reads them, and metaLUN
     * RAID groups need the LUN vector already filled by parsing.
     */
    public void doPostParsing()
    {
        matchMirrorLuns();
        matchStorageGroupWithLuns();
        matchHostsWithLuns(getSpA());
        matchHostsWithLuns(getSpB());
        matchMetalunLunsWithRaidGroup(getSpA());
        matchMetalunLunsWithRaidGroup(getSpB());
        int size = getSwitches().size();
        for(int x = 0; x < size; x++)
        {
            ((CapSwitch)getSwitches().get(x)).matchPortsWithAlias();
        }
    }

	/** Locate a CRUS with the specified name. */
	public int findCrus(String name)
	{
		// Returns the position in the mixed crus vector, or -1; entries of other types are
		// skipped.
		int size = crus.size();
		int index = -1;
		for(int i = 0; i < size; i++)
		{
			if(crus.get(i) instanceof CapCrus)
            {
                CapCrus crus1 = (CapCrus) crus.get(i);
                if(crus1.getName().equals(name))
                {
                    index = i;
                    break;
                }
            }
		}
		return index;
	}

	/** Locate a CRUS resume with the specified major and sub component names. */
	public int findCrusResume(String mMajorCompName, String mSubCompName)
	{
		// Both names must match exactly; returns the position in the mixed crus vector, or -1.
		int size = crus.size();
		int index = -1;
		for(int i = 0; i < size; i++)
		{
			if(crus.get(i) instanceof CapCrusResume)
            {
                CapCrusResume crus1 = (CapCrusResume) crus.get(i);
                if(crus1.getMajorCompName().equals(mMajorCompName) && crus1.getSubCompName().equals(mSubCompName))
                {
                    index = i;
                    break;
                }
            }
		}
		return index;
	}

    /**
     * Exact, case-sensitive name match; returns the first position, or -1.
     */
    public int findStorageGroup(String name)
    {
        int size = storageGroups.size();
        int index = -1;
        for(int i = 0; i < size; i++)
        {
            if(((CapStorageGroup)storageGroups.get(i)).getName().equals(name))
            {
                index = i;
                break;
            }
        }
        return index;
    }
    
    /**
     * Get-or-create by LUN number; index must be zero or more, because it is used directly as the
     * vector position.
     */
    public CapLun getLun(int index)
    {
        if(index + 1 > luns.size())
            luns.setSize(index + 1);
        CapLun lun = findLun(index);
        if(lun == null)
        {
            lun = new CapLun();
            lun.setIndex(index);
            luns.set(index, lun);
        }
        return lun;
    }
    
    /**
     * Unlike getLun, never grows the vector or creates a LUN; out-of-range positions and empty
     * slots give null.
     */
    public CapLun findLun(int index)
    {
        if(luns != null && index > -1 && index < luns.size())
            return luns.get(index);
        else
            return null;
    }

    /**
     * The vector is grown before the sign check; a negative number returns null without creating
     * anything.
     */
    public CapThinLun getThinLun(int number)
    {
        if(number + 1 > _thinLuns.size())
            _thinLuns.setSize(number + 1);
        CapThinLun lun = null;
        if (number > -1)
        {
            lun = _thinLuns.get(number);
            if (lun == null)
            {
                lun = new CapThinLun(number);
                _thinLuns.set(number, lun);
            }
        }
        return lun;
    }
    
    /**
     * Vector.set returns the element it replaced, so the result is the previous thin LUN at that
     * number, or null if the slot was empty; only for a negative number, where nothing is stored,
     * is the argument returned.
     */
    public CapThinLun setThinLun(CapThinLun capThinLun)
    {
        CapThinLun returnVal = capThinLun;
        int number = capThinLun.getNumber();
        if (number > -1)
        {
            if(number + 1 > _thinLuns.size())
                _thinLuns.setSize(number + 1);
            returnVal = (CapThinLun) _thinLuns.set(number, capThinLun);
        }
        return returnVal;
    }

	public void updateCPLLunUsage(String index, String type)
    {
		// A non-numeric index parses to -1 and is ignored, as is a number with no LUN; type "X"
		// sets usage "X CPL".
		int alu = parseInt(index);
		if(alu > -1)
		{
			CapLun lun = findLun(alu);
			if(lun != null)
			{
				lun.setUsage(type + " CPL"); 
			}
		}
    }

    /**
     * Sets each LUN's storage group from the groups whose HLU/ALU pairs list its number. No loop
     * breaks, so when two groups list the same ALU the later group in the vector wins.
     */
    public void matchStorageGroupWithLuns()
    {
        int lsize = luns.size();
        for(int l = 0; l < lsize; l++)
        {
            CapLun lun = (CapLun)getLuns().get(l);
            if(lun != null)
            {
                int hsize = storageGroups.size();
                for(int h = 0; h < hsize; h++)
                {
                    CapStorageGroup group = storageGroups.get(h);
                    if(group != null)
                    {
                        int hbasize = group.getHluAluPairs().size();
                        for(int hba = 0; hba < hbasize; hba++)
                        {
                            CapHluAlu cur = ((CapHluAlu)group.getHluAluPairs().get(hba));
                            if(cur != null)
                            {
                                if(cur.getAlu() == lun.getIndex())
                                {
                                    lun.setStorageGroup(group.getName());
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Get-or-create keyed by id; this method does not set the id on a newly made pool.
     */
    public CapThinStoragePool getThinStoragePool(String id)
    {
    	CapThinStoragePool group = _thinStoragePools.get(id);
    	if(group == null){
    		group = new CapThinStoragePool();
    		_thinStoragePools.put(id, group);
    	}
    	return group;
    }
    
    public void setThinStoragePool(CapThinStoragePool group)
    {
    	// Keyed by the pool's own ID, replacing any pool already stored under it.
    	_thinStoragePools.put(group.getID(), group);
    }
    
    /**
     * Get-or-create by position, growing the vector with nulls; index must be zero or more, and a
     * new group's index is not set here.
     */
    public CapRaidGroup getRaidGroup(int index)
    {
        if(index + 1 > raidGroups.size())
            raidGroups.setSize(index + 1);
        CapRaidGroup group = raidGroups.get(index);
        if(group == null)
        {
            group = new CapRaidGroup();
            raidGroups.set(index, group);
        }
        return group;
    }
    
    public String getModel()
    {
        // Falls back to SP B when SP A's model is null, empty or Unknown; SP B's value is returned
        // as is, even when it is also Unknown.
        String Model = getSpA().getModel();
        if(Model == null || Model.length() == 0 || Model.equals(Unknown))
        {
            Model = getSpB().getModel();
        }
        return Model;
    }

    public String getArraySerialNumber()
    {
        // The serial number comes from the first SP, A before B, whose array UID is known;
        // "Default" is returned when both UIDs are Unknown.
        String serialNumber = Unknown;
        String spAArrayId = spA.getArrayUid();
        String spBArrayId = spB.getArrayUid();

        if(!spAArrayId.equals(Unknown))
        {
            serialNumber = spA.getSerialNumber(); 
        }
        else if(!spBArrayId.equals(Unknown))
        {
            serialNumber = spB.getSerialNumber(); 
        }
        else
        {
            serialNumber = "Default"; 
        }
        return serialNumber;
    }
	
    public Calendar getDate()
    {
        // Returns the earlier SP date, or whichever one exists, or null; when both are equal,
        // before is false and SP B's date is returned.
        Calendar date = getSpA().getDateString();
        Calendar s_date = getSpB().getDateString();
        if (date != null && s_date != null)
		{
			if(date.before(s_date))
			{
				return date;
			}
			else
			{
				return s_date;
			}
		}
		else
		{
			if(date != null)
			{
				return date;
			}
			else if (s_date != null)
			{
				return s_date;
			}
		}
		return null;
	}
    
    /**
     * Returns the array serial number; when both SP IPs are known and their array UIDs differ, the
     * mismatch is logged but the name is still returned.
     */
    public String genName()
    {
    	String sn = getArraySerialNumber();
		String uid_a = spA.getArrayUid();
		String uid_b = spB.getArrayUid();
		String ip_a = spA.getIpAddr();
		String ip_b = spB.getIpAddr();
		if(!ip_a.equals(Unknown) && !ip_b.equals(Unknown))
		{
			if(!uid_a.equals(uid_b))
			{
				Logger.report("There is a mismatch between SPA's reported array UID and SPB");
			}
		}
		return sn;
    }

    /* Remove all the fbi_data from the disks on the given bus.  If bus == -1 then clear all disks. */ 
    public void clearFbiDiskData(int bus)
    {
        int size = disks.size();
        for(int i = 0; i < size; i++)
        {
            CapDisk cur = (CapDisk)disks.get(i);
            if(cur != null && (bus == -1 || cur.getBus() == bus))
            {
                // Each affected disk is fed to the summary before its data is cleared; fbiSummary
                // must not be null here.
                fbiSummary.getDiskSummary(cur);
                cur.setSpaFbiData(null);
                cur.setSpbFbiData(null);
            }
        }
    }

    /**
     * True when any disk on the bus carries FBI data from either SP.
     */
    public boolean isFbiBusDefined(int bus)
    {
        boolean checked = false;
        int size = disks.size();
        for(int i = 0; i < size; i++)
        {
            CapDisk cur = (CapDisk)disks.get(i);
            if(cur != null && cur.getBus() == bus)
            {
                if(cur.getSpaFbiData() != null || cur.getSpbFbiData() != null)
                {
                    checked = true;
                    break;
                }
            }
        }
        return checked;
    }
    
    /**
     * A disk with data from both SPs counts once.
     */
    public int getFbiDisksFound()
    {
        int disksFound = 0;
        int size = disks.size();
        for(int i = 0; i < size; i++)
        {
            CapDisk cur = (CapDisk)disks.get(i);
            if(cur != null)
            {
                if(cur.getSpaFbiData() != null || cur.getSpbFbiData() != null)
                {
                    disksFound++;
                }
            }
        }
        return disksFound;
    }
    
    /**
     * Clears the summary and re-feeds every disk, so the result reflects only current disk data;
     * fbiSummary must be set first, which the Cap element's endElement guarantees.
     */
    public void generateDiskSummary()
    {
        fbiSummary.clearFbiSummary();
        int size = disks.size();
        for(int i = 0; i < size; i++)
        {
            CapDisk cur = (CapDisk)disks.get(i);
            if(cur != null)
            {
                fbiSummary.getDiskSummary(cur);
            }
        }
    }

    // Wrap the standard Java parseInt method with a version that never
    // throws a NumberFormatException, instead it returns -1 if the String
    // param cannot be parsed into a number.
    private static int parseInt(String param)
    {
        int i;
        try
        {
            i = Integer.parseInt(param);
        }
        catch(NumberFormatException e)
        {
            i = -1;
        }
        return i;
    }
}
