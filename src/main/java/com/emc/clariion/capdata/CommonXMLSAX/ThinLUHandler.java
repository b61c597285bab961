/*
 * Builds one CapThinLun from the properties of a thin LU element and hands it to the cap when the
 * element ends. Private helpers turn the numeric codes for owner, state, status, recovery and
 * operation into labels; each helper logs and falls back when the text is not an integer. getLU
 * exposes the same CapThinLun instance to the enclosing list handler.
 */
package com.emc.clariion.capdata.CommonXMLSAX;

import com.emc.clariion.capdata.CapThinLun;
import com.emc.navisphere.service.svcframework.utility.utils;

public class ThinLUHandler extends Handler{
		
    /**
     * There is one instance per handler and every property writes straight into it, so a repeated
     * property overwrites the earlier value.
     */
    private CapThinLun _lu = new CapThinLun();
	
	public CapThinLun getLU(){ return _lu; }
	
	public void handleProperty(String namespace, String name, String value) {
		
		if ("CLAR:Number".equals(name)){
			_lu.setNumber(convert(value,Integer.class));
		}
		else if ("CLAR:Name".equals(name)){
			_lu.setName(value);
		}
		else if ("CLAR:WWN".equals(name)){
			_lu.setUID(value);
		}
		else if ("CLAR:RAIDType".equals(name)){
			_lu.setRAIDType(toRAIDType(value));
		}
		else if ("CLAR:CurrentOwner".equals(name)){
			_lu.setCurrentOwner(_toSP(value));
		}
		else if ("CLAR:DefaultOwner".equals(name)){
			_lu.setDefaultOwner(_toSP(value));
		}
		else if ("CLAR:AllocationOwner".equals(name)){
			_lu.setAllocationOwner(_toSP(value));
		}
		else if ("CLAR:IsAutoAssignEnabled".equals(name)){
			_lu.setAutoAssign(convert(value, Boolean.class));
		}
		else if ("CLAR:IsAutoTrespassEnabled".equals(name)){
			_lu.setAutoTrespass(convert(value, Boolean.class));
		}
		else if ("CLAR:State".equals(name)){
			_lu.setState(_toLUState(value));
		}
		else if ("CLAR:Status".equals(name)){
			_lu.setStatus(_toLUStatus(value));
		}
		else if ("CLAR:RecoveryState".equals(name)){
			_lu.setRecoveryState(_toLURecoveryState(value));
		}	
		else if ("CLAR:DataState".equals(name)){
			_lu.setRecoveryDataState(_toLURecoveryStateData(value));
		}
		else if ("CLAR:IsFaulted".equals(name)){
			_lu.setIsFaulted(convert(value, Boolean.class));
		}
		else if ("CLAR:IsTransitioning".equals(name)){
			_lu.setIsTransitioning(convert(value, Boolean.class));
		}
		else if ("CLAR:OperationType".equals(name)){
			_lu.setCurrentOperation(_toLUOperation(value));
		}
		else if ("CLAR:OperationStatus".equals(name)){
			_lu.setCurrentOperationStatus(_toLUOperationStatus(value));
		}
		else if ("CLAR:OperationCompletePrcnt".equals(name)){
			_lu.setCurrentOperationPercentComplete(value);
		}
		else if ("CLAR:AlignmentOffset".equals(name)){
			_lu.setOffset(convert(value, Integer.class));
		}
		else if ("CLAR:UserCapacity".equals(name)){
			_lu.setUserCapacityBlocks(convert(value, Long.class));
			// The GB value is derived from the block count read back from the LU after it is
			// stored, not from the raw text.
			_lu.setUserCapacityGB(blocksToGB(_lu.getUserCapacityBlocks()));
		}
		else if ("CLAR:ConsumedCapacity".equals(name)){
			_lu.setConsumedCapacityBlocks(convert(value, Long.class));
			_lu.setConsumedCapacityGB(blocksToGB(_lu.getConsumedCapacityBlocks()));
		} 
	}

	public void handleElementEnd()
    {
		getCap().setThinLun(_lu);
    }

    protected void handleEndOfDocument()
    {
    }

    /**
     * 1 maps to 'A', and every other integer, including 0 and negatives, maps to 'B'; only text
     * that fails to parse gives 'X'.
     */
    private char _toSP (String value) {
		try {
		    switch (Integer.parseInt(value)) {
			default:
			    return 'B';   
			case 1:
				return 'A';
		    }
		} catch (NumberFormatException e) {
		    DEBUG.debugMessage(e);
		}
		return 'X';
    }

    /**
     * Codes 1 to 6 map to labels, and any other integer falls out of the switch into the same
     * "Unknown" result as unparsable text. Integer.parseInt does not trim, so " 2" fails to parse
     * and yields "Unknown (2)".
     */
    private String _toLUState (String value) {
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
			case 6:
				return "Default";
		    }
		} catch (NumberFormatException e) {
		    DEBUG.debugMessage(e);
		}
	
		return "Unknown ("+value.trim()+")";
    }

    /**
     * Only an enum value of exactly 0 is "OK"; every other value reads as "Recovery Required".
     */
    private String _toLUStatus (String value) {
		if (utils.getEnumValue(value) == 0L){
			return "OK";
		}
		else{
			return "Recovery Required";
		}
    }

    private String _toLUOperation (String value) {
		try {
		    switch (Integer.parseInt(value)) {
			case 0:
				return "None";
			case 3:
				return "Recovery";
		    }
		} catch (NumberFormatException e) {
		    DEBUG.debugMessage(e);
		}
		return "Unknown ("+value.trim()+")";
    }

    /**
     * Operation status codes run from 101 to 107; for example "103" gives "Aborted" and "100"
     * gives "Unknown (100)".
     */
    private String _toLUOperationStatus (String value) {
		try {
		    int status = Integer.parseInt(value);
		    switch (status) {
			case 101:
				return "Running";
			case 102:
				return "Completed";
			case 103:
				return "Aborted";
			case 104:
				return "Failure";
			case 105:
				return "Destroy";
			case 106:
				return "Destroying";
			case 107:
				return "Aborting";
		
		    }
		} catch (NumberFormatException e) {
		    DEBUG.debugMessage(e);
		}
		
		return "Unknown ("+value.trim()+")";
    }

    /**
     * An integer outside 0 to 4 returns "Invalid" from inside the try, and only unparsable text
     * reaches the "Unknown" result.
     */
    private String _toLURecoveryState (String value) {
	try {
	    switch (Integer.parseInt(value)) {
		case 0:
			return "Online";
		case 1:
			return "Action Required";
		case 2:
			return "Recovery Required";
		case 3:
			return "Recovering";
		case 4:
			return "Unrecoverable";
	    }
	    return "Invalid";
	} catch (NumberFormatException e) {
		DEBUG.debugMessage(e);
	}
	return "Unknown ("+value.trim()+")";
    }

    /**
     * As in _toLURecoveryState, integers outside 0 to 2 give "Invalid" and unparsable text gives
     * "Unknown (...)".
     */
    private String _toLURecoveryStateData (String value) {
	try {
	    switch (Integer.parseInt(value)) {
		case 0:
			return "No Corruption";
		case 1:
			return "Possible Corruption";
		case 2:
			return "Corruption Found";
	    }
	    return "Invalid";
	} catch (NumberFormatException e) {
		DEBUG.debugMessage(e);
	}
	return "Unknown ("+value.trim()+")";
    }
	
}
