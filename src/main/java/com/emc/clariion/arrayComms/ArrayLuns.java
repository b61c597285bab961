/*
 * Runs getlun with owner, offset, element size, RAID type, group and capacity options and turns
 * each LUN's block of output into a HashMap keyed by field label. The constructor registers one
 * matcher per field in _lunFields. _processOutput feeds every line through them, and the LUN
 * number matcher opens a new map and points the string matchers at it, so later lines fill that
 * map. The maps are then sorted by LUN number and split into default-owner and current-owner
 * lists.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.FieldMatchBase;
import com.emc.navisphere.service.svcframework.utility.FieldMatch_IntValue;
import com.emc.navisphere.service.svcframework.utility.FieldMatch_StringValue;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

public class ArrayLuns extends ProcessedArrayComms {
	public static final String LUN              = "LOGICAL UNIT NUMBER";
	public static final String RAIDTYPE         = "RAID Type";
	public static final String RAIDGROUP        = "RAIDGroup ID";
	public static final String LUNCAPACITYMEG   = "LUN Capacity\\(Megabytes\\)";
	public static final String LUNCAPACITYBLOCK = "LUN Capacity\\(Blocks\\)";
	public static final String ELEMENTSIZE      = "Element Size";

	public static final String CURRENTOWNER     = "Current owner";
	public static final String DEFAULTOWNER     = "Default Owner";

	public static final String OFFSET           = "Offset";
	public static final String ADDRESSOFFSET    = "Address Offset";
	public static final String SPA              = "SP A";
	public static final String SPB              = "SP B";

	private static final Pattern LUN_NUM_PATTERN = Pattern.compile(LUN + "\\s+(\\d+)");
	private static final Pattern OWNER_PATTERN = Pattern.compile(CURRENTOWNER + ":\\s+SP\\s+(\\w+)");

	/**
	 * Holds every field matcher in constructor order, and _findMatch tries them in this order.
	 */
	private Vector _lunFields = new Vector();

	/**
	 * One HashMap per LUN, in output order until _processOutput sorts it.
	 */
	private ArrayList _lunList = new ArrayList();

	private ArrayList _defaultSpaLuns = new ArrayList();
	private ArrayList _defaultSpbLuns = new ArrayList();
	private ArrayList _spaLuns = new ArrayList();
	private ArrayList _spbLuns = new ArrayList();
	private ArrayList _unownedLuns = new ArrayList();

	public ArrayLuns(SpCollectParams params, String hostIp) { 
		super(params, hostIp);
		setName("ArrayLuns");  
		setCmdArgs(new String[]{ "getlun", "-owner", "-default", "-offset", "-addroffset", "-element", "-type", "-rg", "-capacity"});

		// A LUN header line starts a new record. The map is created with the LUN number and
		// appended to the list. The string matchers are cleared so values from the previous LUN do
		// not carry over. Then all of them are redirected to the new map.
		final LunIntInfo lunIntInfo = new LunIntInfo(LUN){
			@Override
			public void processResult(){
				getValue();
				HashMap newHash = new HashMap();
				newHash.put(getKey(), getStrVal());
 				_lunList.add(newHash);
				ArrayLuns.this.clearValues();
				ArrayLuns.this.setValueHash(newHash);
			}
		};

		// These locals are not read again: constructing each one adds it to _lunFields, and that
		// is what makes its field parsed. Both capacity matchers are registered even though
		// capInfo is reassigned.
		final LunStringInfo typeInfo = new LunStringInfo(RAIDTYPE);
		final LunStringInfo groupInfo = new LunStringInfo(RAIDGROUP);
		LunStringInfo capInfo = new LunStringInfo(LUNCAPACITYMEG);
		capInfo = new LunStringInfo(LUNCAPACITYBLOCK);
		final LunStringInfo sizeInfo = new LunStringInfo(ELEMENTSIZE);
		final LunStringInfo ownerInfo = new LunStringInfo(CURRENTOWNER);
		final LunStringInfo defaultInfo = new LunStringInfo(DEFAULTOWNER);

		final LunStringInfo offsetInfo = new LunStringInfo(OFFSET);
		final LunStringInfo addrOffsetInfo = new LunStringInfo(ADDRESSOFFSET);
	}
	
	@Override
	protected void _processOutput(String out) throws Exception{
		// Every list is cleared so that repeated runs do not pile up LUNs.
		_lunList.clear();
		_defaultSpaLuns.clear();
		_defaultSpbLuns.clear();
		_spaLuns.clear();
		_spbLuns.clear();
		_unownedLuns.clear();
	    
		String[] lines = splitOutput(out);
		for(int i = 0; i < lines.length; i++){
			_findMatch(lines[i]);
		}
		// Orders maps by numeric LUN value, so "3" sorts before "10"; a missing or unparsable
		// number counts as -1 and sorts first.
		Collections.sort(_lunList, new Comparator(){
			@Override
			public int compare(Object o1,Object o2){
				HashMap hm1 = (HashMap)o1;
				HashMap hm2 = (HashMap)o2;

			    int luN1 = -1;
				int luN2 = -1;

				try{
				    luN1 = Integer.parseInt((String)hm1.get(LUN));	
				}catch (Exception e){
				}  
				try{
				    luN2 = Integer.parseInt((String)hm2.get(LUN));	
				}catch (Exception e){
				}  
			    return luN1 - luN2;
			}
		});

		// Default and current owner are bucketed separately, so one LUN can sit in a default list
		// and a current list at once. equals is called on both values, so every map needs both
		// owner entries here. A current owner other than SP A or SP B sends the LUN to the unowned
		// list. Any other default owner puts it in neither default list.
		for(Iterator iter = _lunList.iterator(); iter.hasNext();){
			HashMap hm = (HashMap)iter.next();
			String info = (String)hm.get(DEFAULTOWNER);
			if(info.equals(SPA)){
				_defaultSpaLuns.add(hm);
			} else if (info.equals(SPB)){
				_defaultSpbLuns.add(hm);
			}
			info = (String)hm.get(CURRENTOWNER);
			if(info.equals(SPA)){
				_spaLuns.add(hm);
			} else if (info.equals(SPB)){
				_spbLuns.add(hm);
			} else {
				_unownedLuns.add(hm);
			}
		}
	}

	public ArrayList getLunList(){
		return _lunList;
	}

	public ArrayList getSpaLunList(){
		return _spaLuns;
	}

	public ArrayList getSpbLunList(){
		return _spbLuns;
	}

	public ArrayList getSpaDefaultLunList(){
		return _defaultSpaLuns;
	}

	public ArrayList getSpbDefaultLunList(){
		return _defaultSpbLuns;
	}

	public int getDefaultSpaLunCount(){
		return _defaultSpaLuns.size();
	}

	public int getDefaultSpbLunCount(){
		return _defaultSpbLuns.size();
	}

	public int getSpaLunCount(){
		return _spaLuns.size();
	}

	public int getSpbLunCount(){
		return _spbLuns.size();
	}

	/**
	 * Only string matchers are redirected; the LUN number matcher writes to its own new map
	 * through the override in the constructor.
	 */
	private void setValueHash(HashMap hash){
		for(Iterator iter = _lunFields.iterator(); iter.hasNext();){
			Object obj = iter.next();
			if(obj instanceof LunStringInfo){
				LunStringInfo lun = (LunStringInfo)obj;
				lun.setValueHash(hash);
			}
		}
	}

	private void clearValues(){
		for(Iterator iter = _lunFields.iterator(); iter.hasNext();){
			Object obj = iter.next();
			if(obj instanceof LunStringInfo){
				LunStringInfo lun = (LunStringInfo)obj;
				lun.clear();
			}
		}
	}

	/**
	 * Prints each matcher's last value, then every LUN number in list order, holding the
	 * System.out lock for each line.
	 */
	private void _displayValues(){
		for(Iterator iter = _lunFields.iterator(); iter.hasNext();){
			final FieldMatchBase info = (FieldMatchBase)iter.next();
			synchronized(System.out){
				System.out.println(info.getKey()+": "+info.getStrVal());
			}
		}
		for(Iterator iter = _lunList.iterator(); iter.hasNext();){
			final HashMap temp = (HashMap)iter.next();
			synchronized(System.out){
				System.out.println((String)temp.get(LUN));
			}
		}
	}

	/**
	 * Stops at the first matcher that accepts the line, so each line updates at most one field.
	 */
	private void _findMatch(String toMatch){
		int size = _lunFields.size();
		for(int i = 0; i < size; i++){
		    FieldMatchBase fm = (FieldMatchBase) _lunFields.get(i);
		    if(fm.matches(toMatch))return;
		}
	}

	/**
	 * Runs the query once and prints the parsed values on success.
	 */
	public static void main(String[] args) {
		SpCollectParams params = new SpCollectParams();
		ArrayLuns obj = new ArrayLuns(params, "10.14.125.179");
		try {
			boolean result = obj.runCommand();
			if(result == true) {
				obj._displayValues();
			}
		} catch (InterruptedException e) {
		    Logger.report("command interrupted");
		}
	}

	/**
	 * Number matcher whose pattern allows an optional colon after the label; its constructor adds
	 * it to _lunFields.
	 */
	private class LunIntInfo extends FieldMatch_IntValue{
		HashMap _valueHash;

		LunIntInfo(String label) {
			// capture decimal digits, optionally with a 0x prefix
			super(label, "\\A\\s*" + label + ":?\\s*((0[x|X])?\\d+)\\s*\\z");
			_lunFields.add(this);
		}
		public void setValueHash(HashMap hash){
			_valueHash = hash;
		}
		public void processResult(){
			_valueHash.put(getKey(), getStrVal());
		}
	}

	/**
	 * String matcher that takes all text after the label and colon; processResult stores it under
	 * the matcher's key in whichever map setValueHash last supplied.
	 */
	private class LunStringInfo extends FieldMatch_StringValue{
		HashMap _valueHash;

		LunStringInfo(String label) {
			super(label, "\\A\\s*" + label + ":\\s*(.*)\\s*\\z");
			_lunFields.add(this);
		}
		public void setValueHash(HashMap hash){
			_valueHash = hash;
		}
		public void processResult(){
			_valueHash.put(getKey(), getStrVal());
		}
	}
}
