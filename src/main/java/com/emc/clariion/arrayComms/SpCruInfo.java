/*
 * Runs the getCrus command for both SPs and copies the "SP A State" and "SP B State" lines of its
 * output into a map. Constructing a SpCruStringInfo registers it in _spCruFields, so the two
 * constructor calls make up the whole matcher list. _processOutput clears the map, points every
 * matcher at it, then hands each output line to the matchers in turn. spaPresent and spbPresent
 * compare the stored values with "Present", so they only give answers after output has been
 * processed.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.FieldMatchBase;
import com.emc.navisphere.service.svcframework.utility.FieldMatch_StringValue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class SpCruInfo extends ProcessedArrayComms
{

	public static final String SPASTATE = "SP A State";
	public static final String SPBSTATE = "SP B State";
	public static final String VALIDSTATE = "Present";
	
	private Vector _spCruFields;
	HashMap _valueHash;
	private String[] _values;
	
	public SpCruInfo(SpCollectParams params, String spAddr)
	{
		super(params,spAddr);
		_spCruFields = new Vector();
		_valueHash = new HashMap();
		setName("SpCruInfo");
		setCmdArgs(new String [] {"getCrus", "-spa", "-spb"});
		setNoPoll(true);
		// The instance is not kept here because its constructor adds itself to _spCruFields.
		new SpCruStringInfo(SPASTATE);
		new SpCruStringInfo(SPBSTATE);
	}
	
	public boolean spaPresent() {
		// If no SP A line was matched, get returns null and this throws NullPointerException.
		return(_valueHash.get(SPASTATE).equals(VALIDSTATE));
	}
	
	public boolean spbPresent() {
		return(_valueHash.get(SPBSTATE).equals(VALIDSTATE));
	}
	
	protected void _processOutput(String data) throws Exception
	{
		// Clearing first stops values from an earlier run surviving into this one.
		_valueHash.clear();
		setValueHash(_valueHash);
		_values =  splitOutput(data);
		for (int i=0; i < _values.length; i++)
		{
			// Look for the next matching field
			_findMatch(_values[i]);
		}
	}
	
	/**
	 * Hands the line to each field matcher until one of them matches it.
	 */
	private void _findMatch(String field)
	{
		int numFields = _spCruFields.size();
		for (int i=0; i<numFields; i++)
		{
			FieldMatchBase matcher = (FieldMatchBase) _spCruFields.get(i);
			// The first matcher that accepts the line wins; lines no matcher accepts are ignored.
			if (matcher.matches(field))
			{
				return;
			}
		}
	}
	
	private void setValueHash(HashMap hm)
	{
		Iterator iter = _spCruFields.iterator();
		while (iter.hasNext())
		{
			Object obj = iter.next();
			if (obj instanceof SpCruStringInfo) {
				((SpCruStringInfo) obj).setValueHash(hm);
			}
		}
	}
	
	private class SpCruStringInfo extends FieldMatch_StringValue{
		
		HashMap _valueHash;
		
		SpCruStringInfo(String key)
		{
			// The key is placed into the pattern unescaped, which works for these keys because
			// they hold only letters and spaces; for "SP A State: Present" the capture group holds
			// "Present".
			super(key, "\\A\\s*" + key + ":\\s*(.*)\\s*\\z");
			_spCruFields.add(this);
		}
		
		public void setValueHash(HashMap hm){
			_valueHash = hm;
		}
		
		public void processResult()
		{
			_valueHash.put(getKey(),getStrVal());
		}
	}
}
