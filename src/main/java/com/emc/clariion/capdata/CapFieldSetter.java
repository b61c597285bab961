package com.emc.clariion.capdata;

/*******************************************************************************
 *	<p>This class contains static methods that add to the selected CAP field
 * analysis value.</p>
 ******************************************************************************/
public class CapFieldSetter
{
	public static final char ERRCHAR = '*';
	public static final String SEPARATOR = "+";

	private static final boolean	DEBUG = true;
	/**
	 * Shared by all callers; the last setCapGenerate call wins.
	 */
	private static CapGenerate capGenerate = null;
	
	/***************************************************************************
	 * Method call to set CapGenerate so we can determine the current SP.
	 * This is to determine if it is a common field.
	 * @param cg the CapGenerate in use
	 **************************************************************************/
	public static void setCapGenerate(CapGenerate cg)
	{
		capGenerate = cg;
	}
	
	/***************************************************************************
	 * Utility to get CapGenerate object.
	 * Used to determine current SP.
	 * This is to determine if it is a common field.
	 * @return CapGenerate
	 **************************************************************************/
	public static CapGenerate getCapGenerate()
	{
		return capGenerate;
	}
	
	/***************************************************************************
	 * Method to set a string field.
	 * If the current value is uninitialized (null, empty or "Unknown"), the
	 * value from cap replaces it.  If the value from cap is different from
	 * 'orig_val' then orig_val's value is appended with the new value separated
	 * by a '+', prefixed with the current SP id when it is known.
	 * @param orig_val specifies the current value of the field.  This value is 
	 * set or appended to according to the code below.
	 * @param from_val specifies the field's value in the cap object.  This is 
	 * the new value that we assign or append to the current value as specified
	 * above.
	 * @return The resultant new value according to the rules specified above.
	 **************************************************************************/
	public static String setField(String orig_val, String from_val)
	{
		// If original string is uninitialized, then set it to from_val
		
		if(orig_val == null || orig_val.equals("Unknown") ||
		   orig_val.equals(""))
		{
			orig_val = from_val;
		}
		
		// Else if the values differ, then append the new value.
		
		else if(!from_val.equals(orig_val))
		{
			// ERRCHAR here means no SP id is known, so an SP whose id is '*' is also left out of
			// the text. from_val must be non-null once orig_val is set, because equals is called
			// on it.
			char spid = CapFieldSetter.ERRCHAR;

			if (capGenerate != null)
			{
				CapSp tempSp = capGenerate.getCurrentSp();
				
				if(tempSp != null)
				{
					spid = tempSp.getSpId();
				}
				else
				{
					System.err.println("CapSp is null in CapFieldSetter");
				}
			}
			else
				System.err.println("CapGenerate is null in CapFieldSetter");

			// E.g. "1.0" then "1.1" with SP 'A' gives "1.0+A 1.1". A later "1.0" is compared with
			// that whole string and is appended again.
			orig_val  += CapFieldSetter.SEPARATOR;
			
			if (spid != CapFieldSetter.ERRCHAR)
			{
				orig_val += spid;
				orig_val += ' ';
			}
			
			orig_val += from_val;
		}
		
		return orig_val;
	}
	
	/***************************************************************************
	 * Method to set a char field.
	 * 
	 * If the original value is uninitialized ('X'), then it is set to the value
	 * in cap (from_val).  If the value in cap is different from orig_val then
	 * the field is set to the error value ERRCHAR ('*').
	 **************************************************************************/
	public static char setField(char orig_val, char from_val)
	{
		// If original value is uninitialized, then set it to from_val
				
		if(orig_val == 'X')
		{
			orig_val = from_val;
		}
		
		// Else if the values differ, then mark the field as an error.
		
		else if(from_val != orig_val)
		{
			// Once the field is '*', it stays '*' for every later value.
			orig_val = CapFieldSetter.ERRCHAR;
		}
	
		return orig_val;
	}
	
	/***************************************************************************
	 * If the original value is uninitialized (-1), then it is set to the value
	 * in cap (from_val).  If the value in cap is different from orig_val then
	 * orig_val is the maximum of (orig_val, from_val).
	 **************************************************************************/
	public static int setField(int orig_val, int from_val)
	{
		// If original value is uninitialized, then set it to from_val
				
		if(orig_val == -1)
		{
			// -1 marks an unset field, and the result is the largest value seen, e.g. 3, 5, 4
			// gives 5. A from_val of -1 keeps the field unset.
			orig_val = from_val;
		}
		
		// Else if the values differ, then keep the larger one.
		
		else if(from_val != orig_val)
		{
			if(from_val > orig_val)
			{
				orig_val = from_val;
			}
		}
	
		return orig_val;
	}
}
