/*
 * Builds a CapThinStoragePool from a thin pool element and hands its CLAR:ThinLUs list and
 * CLAR:DiskPoolKeys to child handlers. At element end it totals the LUs' capacities into
 * subscribed, oversubscription, consumed and free figures and stores the pool on the cap.
 * handleEndOfDocument later fills in the disk list and disk type by matching the pool keys against
 * the cap's disk pools. It then stamps that type onto the pool and each of its LUs.
 */
package com.emc.clariion.capdata.CommonXMLSAX;

import com.emc.clariion.capdata.CapDiskPool;
import com.emc.clariion.capdata.CapThinLun;
import com.emc.clariion.capdata.CapThinStoragePool;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.util.ArrayList;

public class ThinPoolHandler extends Handler{
	
	private CapThinStoragePool capPool = new CapThinStoragePool();
	/**
	 * Both child handlers stay null when their elements are absent; each later step checks for
	 * that and skips its work.
	 */
	private ThinLUsHandler _tpLUs = null;
	private DiskPoolKeys _diskPoolKeys = null;
	
	public Handler nextHandler(String namespace, String nodename, String valueXML) {
	
		if ("CLAR:ThinLUs".equals(nodename)) {
			_tpLUs = new ThinLUsHandler();
		    return _tpLUs;
		} 
		else if ("CLAR:DiskPoolKeys".equals(nodename)) {
			_diskPoolKeys = new DiskPoolKeys();
			return _diskPoolKeys;
		}
		return super.nextHandler(namespace, nodename, valueXML);
	}

	public void handleProperty(String namespace, String name, String value) {
		
		if ("CLAR:ID".equals(name)){
			capPool.setID(value);
		}
		else if ("CLAR:Name".equals(name)){
			capPool.setName(value);
		}
		else if ("CLAR:Description".equals(name)){
			capPool.setDescription(value);
		}
		else if ("CLAR:RAIDType".equals(name)){
			capPool.setRAIDType(toRAIDType(value));
		}
		else if ("CLAR:State".equals(name)){
			capPool.setState(_toThinPoolState(value));
		}
		else if ("CLAR:Status".equals(name)){
			capPool.setStatus(_toThinPoolStatus(value));
		}
		else if ("CLAR:ActiveOperation".equals(name)){
			capPool.setOperation(_toThinPoolOperation(value));
		}
		else if ("CLAR:ActiveOperationState".equals(name)){
			capPool.setOperationState(_toThinPoolOperationState(value));
		}
		else if ("CLAR:ActiveOperationCompletePrcnt".equals(name)){
			capPool.setOperationProgress(value);
		}
		else if ("CLAR:SharedCapAlertLevelPrcnt".equals(name)){
			capPool.setCapacityThreshold(convert(value, Long.class));
		}
		else if ("CLAR:RawCapacity".equals(name)){
			capPool.setRawCapacityBlock(convert(value, Long.class));
			capPool.setRawCapacityGB(blocksToGB(capPool.getRawCapacityBlock()));
		}
		else if ("CLAR:UserCapacity".equals(name)){
			capPool.setUserCapcityBlock(convert(value, Long.class));
			capPool.setUserCapcityGB(blocksToGB(capPool.getUserCapacityBlock()));
		}
		else if ("CLAR:AllocatedCapacity".equals(name)){
			capPool.setAllocatedCapacityBlock(convert(value, Long.class));
			capPool.setAllocatedCapacityGB(blocksToGB(capPool.getAllocatedCapacityBlock()));
		} 	
	}

	public void handleElementEnd() {
		
		//Calculate LUN derived values: subscribed capacity, oversubscription, consumed, free and luns
		if(_tpLUs != null) {
			ArrayList<CapThinLun> lus = _tpLUs.getLUs();
			if (lus != null) {
				long tempSubscribed = 0;
				long tempConsumed = 0;
				String luns = "";
				for(CapThinLun lu: lus) {
					long userCapacityBlock = lu.getUserCapacityBlocks();
					// Zero or negative block counts are skipped, so an LU with no reported
					// capacity adds nothing to the totals.
					if (userCapacityBlock > 0) {
						tempSubscribed += userCapacityBlock;
					}
					long  consumedCapacityBlock = lu.getConsumedCapacityBlocks();
					if(consumedCapacityBlock > 0) {
						tempConsumed += consumedCapacityBlock;
					}
					luns += lu.getNumber() + ", ";
				}
				
				capPool.setTotalSubscribedCapacityBlock(tempSubscribed);
				capPool.setTotalSubscribedCapacityGB(blocksToGB(tempSubscribed));
				
				// Oversubscription is how far subscribed capacity exceeds the pool's user
				// capacity, floored at 0. LUs of 100 and 300 blocks in a 250-block pool give 400
				// subscribed and 150 oversubscribed.
				long temp = tempSubscribed - capPool.getUserCapacityBlock();
				capPool.setOversubscription((temp > 0 ? temp: 0));
				
				capPool.setConsumedCapacityBlock(tempConsumed);
				capPool.setConsumedCapacityGB(blocksToGB(capPool.getConsumedCapacityBlock()));
				
				// Continuing the example, LUs consuming 50 and 70 blocks leave 250 - 120 = 130
				// free blocks.
				long free = capPool.getUserCapacityBlock() - tempConsumed;
				capPool.setFreeCapacityBlock(free);
				capPool.setFreeCapacityGB(blocksToGB(capPool.getFreeCapacityBlock()));
				
				//Set the thinLun numbers into the pool
				if(luns.length() > 2) {
					// Dropping the trailing ", " turns LUs 5 and 7 into "5, 7"; with no LUs the
					// string stays "".
					luns = luns.substring(0, luns.length() - 2);
				}
				capPool.setLUNs(luns);
			}
		}
        // The disk-pool lookup is not done here; it is left to handleEndOfDocument, which reads
        // cap.getDiskPools().
        queueEndOfDocument();
		
		cap.setThinStoragePool(capPool);
	}

	protected void handleEndOfDocument() {
		if(_diskPoolKeys != null) {
			String disks = "";
			ArrayList<String> poollist = _diskPoolKeys.getKeys();
			for (String pool : poollist) {
			
				// Every key scans the whole disk pool list, so a matching pool's disk string is
				// appended once for each key that names it.
				java.util.List<CapDiskPool> xpools = cap.getDiskPools();
				for(CapDiskPool p : xpools) {
					if(pool.equals(p.getID())) {
						String dps = p.getDisks();
						disks += dps + ", ";
					}					
				}					
			}
			if(disks.length() > 2) {
				disks = disks.substring(0, disks.length() - 2);
			}
			capPool.setDisks(disks);
			//set disk type
			ArrayList<String> ldisks = new ArrayList<String>();
			// Splitting on a comma plus whitespace breaks both the joins made here and any ", "
			// inside a pool's own disk string into single entries; an empty disks string yields
			// one empty entry.
			String[] xdisks = disks.split(",\\s+");
			for(String s : xdisks) {
				ldisks.add(s);
			}
			String type = toDiskTypes(ldisks);
			
			capPool.setDiskType(type);
			// Every LU gets the pool's combined disk type rather than a type worked out for that
			// LU.
			if(_tpLUs != null) {
				for(CapThinLun lu : _tpLUs.getLUs()) {
					lu.setDiskType(type);
				}
			}
		}
    }

	/**
	 * Codes 1 to 5 map to labels; any other integer, and any unparsable text, gives "Unknown
	 * (...)" with the trimmed text.
	 */
	private String _toThinPoolState (String value) {
		try {
		    switch (Integer.parseInt(value)) {
			case 1:
				return "Initializing";
			case 2:
				return "Ready";
			case 3:
				return "Faulted";
			case 4:
				return "Offline";
			case 5:
				return "Destroying";
		    }
		} catch (NumberFormatException e) {
		    DEBUG.debugMessage(e);
		}
		return "Unknown ("+value.trim()+")";
    }

    private String _toThinPoolStatus (String value) {
    	if (utils.getEnumValue(value) == 0L){
    		return "OK";
    	}
    	else{
    		return "Recovery Required";
    	}
    }

	private String _toThinPoolOperation (String value) {
		try {
		    switch (Integer.parseInt(value)) {
			case 0:
				return "None";
			case 1:
				return "Creating";
			case 2:
				return "Expanding";
			case 3:
				return "Shrinking";
			case 4:
				return "Destroying";
			case 5:
				return "Canceling expansion";
			case 6:
				return "Recovering";			
		    }
		} catch (NumberFormatException e) {
		    DEBUG.debugMessage(e);
		}
		return "Unknown ("+value.trim()+")";
    }

	/**
	 * Code 1 has no label, so it falls through to "Unknown (1)" like any unmapped value.
	 */
	private String _toThinPoolOperationState (String value) {
		try {
		    switch (Integer.parseInt(value)) {
			case 0:
				return "N/A";
			case 2:
				return "New";
			case 3:
				return "Starting";
			case 4:
				return "Running";
			case 5:
				return "Suspended";
			case 6:
				return "Shutting down";
			case 7:
				return "Completed";
			case 8:
				return "Terminated";
			case 9:
				return "Killed";
			case 10:
				return "Failed";
			case 11:
				return "Service";			
			case 12:
				return "Query pending";
			case 13:
				return "Rolling back";
		    }
		} catch (NumberFormatException e) {
		    DEBUG.debugMessage(e);
		}
		return "Unknown ("+value.trim()+")";
    }

}
