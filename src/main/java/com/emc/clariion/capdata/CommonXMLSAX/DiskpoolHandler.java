/*
 * Builds one CapDiskPool from a CLAR:Diskpool element. Identity and capacity properties are set as
 * they arrive, and child handlers collect disk, RAID-group and thin-pool references. At element
 * end, the disk and RAID-group lists are joined into strings and the pool is stored on the shared
 * Cap. Thin-pool IDs are resolved later, in handleEndOfDocument, when CapBuilder.endDocument runs
 * the queue in Handler.
 */
package com.emc.clariion.capdata.CommonXMLSAX;

import com.emc.clariion.capdata.CapDiskPool;
import com.emc.clariion.capdata.CapThinStoragePool;

import java.util.ArrayList;
import java.util.Collection;

public class DiskpoolHandler extends Handler
{
    public final static String NODE = "CLAR:Diskpool";

	private CapDiskPool capPool = new CapDiskPool();

	private ThinPoolDisks _disks = null;
	private RAIDGroupsRef _rgs = null;
	private ThinPoolRefs _thinPoolRefs = null;
	
    @Override
    public void handleProperty(String uri, String name, String value)
    {
    	if ("CLAR:Number".equals(name))
    	{
            // A non-numeric number arrives as -1 through convert.
            capPool.setPoolNumber(convert(value, Integer.class));
    	}
    	else if ("CLAR:Name".equals(name))
    	{
            capPool.setNiceName(value);
    	}
    	else if ("CLAR:Key".equals(name))
    	{
            capPool.setID(value);
    	}
    	else if ("CLAR:RawCapacity".equals(name))
    	{
            capPool.setRawCapacityBlocks(convert(value, Long.class));
    	}
    	else if ("CLAR:UserCapacity".equals(name))
    	{
            capPool.setUserCapacityBlocks(convert(value, Long.class));
    	}
    	else if ("CLAR:RGRawCapacity".equals(name))
    	{
            capPool.setUsableCapacityBlocks(convert(value, Long.class));
    	}
    	else if ("CLAR:RGUserCapacity".equals(name))
    	{
            capPool.setUserCapacityInRAIDGroupsBlocks(convert(value, Long.class));
    	}
    	else if ("CLAR:RGFreeCapacity".equals(name))
    	{
            capPool.setFreeCapacityInRAIDGroupsBlocks(convert(value, Long.class));
    	}
    }

	@Override
	public Handler nextHandler(String uri, String name, String type)
	{
		// Each child handler is kept in a field so that handleElementEnd and handleEndOfDocument
		// can read what it gathered; a second child with the same name replaces the first.
		if ("CLAR:ThinPools".equals(name))
		{
			_thinPoolRefs = new ThinPoolRefs();
			return _thinPoolRefs;
		}
		else if ("CLAR:Disks".equals(name))
		{
			_disks = new ThinPoolDisks();
			return _disks;
		}
		else if ("CLAR:RAIDGroups".equals(name))
		{
			_rgs = new RAIDGroupsRef();
			return _rgs;
		}
		return super.nextHandler(uri, name, type);
	}

	@Override
	public void handleElementEnd()
	{
		if (_disks != null)
		{
			ArrayList<String> disks = _disks.getDisks();
			_disks = null;
			
			if (disks != null)
			{
	            // Lists are joined with ", " and the trailing separator is cut off, so ["0_0_4",
	            // "0_0_5"] becomes "0_0_4, 0_0_5"; an empty list leaves the disks string unset but
	            // still records zero disks.
	            String str = "";
				for (String disk : disks)
					str += disk + ", ";
				if (str.length() > 2)
					capPool.setDisks(str.substring(0, str.length() - 2));

				capPool.setNumberOfDisks(disks.size());
	            // Disk type labels come from looking up each ID in the Cap, as Handler.toDiskTypes
	            // does.
	            capPool.setDiskType(toDiskTypes(disks));
			}
		}
		
		if (_rgs != null)
		{
			ArrayList<String> rgs = _rgs.getRGs();
			_rgs = null;
			
			if (rgs != null)
			{
	            String str = "";
				for (String rg : rgs)
					str += rg + ", ";
				if (str.length() > 2)
					capPool.setRAIDGroups(str.substring(0, str.length() - 2));

				capPool.setNumberOfRAIDGroups(rgs.size());
			}
		}

		if (_rgs != null)
		{
			ArrayList<String> rgs = _rgs.getRGs();
			_rgs = null;
			
            String str = "";
			for (String rg : rgs)
				str += rg + ", ";
			if (str.length() > 2)
				str = str.substring(0, str.length() - 2);
			capPool.setRAIDGroups(str);
			capPool.setNumberOfRAIDGroups(rgs.size());
		}
		
		// The pool is stored before its thin pools are known; the thin-pool fields are filled in
		// on capPool afterwards.
		getCap().setDiskPool(capPool);

		// queue final phase until we know which thin pools belong here
		queueEndOfDocument();
	}
	
    @Override
    protected void handleEndOfDocument()
    {
		if (_thinPoolRefs != null)
		{
			ArrayList<String> thinPools = _thinPoolRefs.getThinPoolRefs();
			_thinPoolRefs = null;

			// By the time this runs the whole document has been read, so every thin storage pool
			// the Cap holds can be searched.
			Collection<CapThinStoragePool> tps = getCap().getThinStoragePools().values();
			
            String str = "";
            for (String tpRef : thinPools)
            {
            	// find the matching thin pool and add its ID
            	for (CapThinStoragePool tp : tps)
            	{
            		// Matching is by name: each referenced name adds the ID of every thin pool
            		// with that name.
            		if (tpRef.equals(tp.getName()))
            			str += tp.getID() + ", ";
            	}
            }

            if (str.length() > 2)
				str = str.substring(0, str.length() - 2);
			capPool.setThinPools(str);
			// The count is the number of references, whether or not each one matched a thin pool.
			capPool.setNumberOfThinPools(thinPools.size());
		}
    }
}
