/*
 * Follows a chain of getter names by reflection, starting from a Cap, and returns the final value
 * as text. For {"x","Foo","Bar"} it calls getFoo() on the cap and then getBar() on that result,
 * ignoring element 0. A null along the way gives an empty string, and reflection failures are
 * logged and also give an empty string. A value whose declared type is neither primitive nor
 * String is prefixed with "complex object(getBar): ".
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.Logger;

public class CapFilterAccess
{
	public String access(Cap cap, String[] access_list)
	{
		Object						object = null;
		String access = new String();
		java.lang.reflect.Method 	getter = null;
		
		object = cap;
		
		try
		{
			Class base_class = null;
			
			String getter_string = null;
			
			for (int i = 1; i< access_list.length; ++i)
			{
				base_class = object.getClass();
				
				getter_string = access_list[i];
				
				getter_string = "get" + getter_string;
				
				// get method
				
				getter = base_class.getMethod(getter_string); 
				
				// Run method to obtain the result
				
				object = getter.invoke(object,new Object[0]);
				
				if (object == null)
				{
					return access;
				}
			}
			
			Class type = getter.getReturnType();
			
			access = object.toString();
			
			String test = type.getName();
			
			if(!type.isPrimitive() && !test.equals("java.lang.String"))
			{
				access = "complex object(" + getter_string + "): " + access;
			}
		}
		
		catch(NoSuchMethodException nsme)
		{
			Logger.report(nsme);
		}
		
		catch(IllegalAccessException iae)
		{
			Logger.report(iae);
		}
		
		catch(java.lang.reflect.InvocationTargetException ite)
		{
			Logger.report(ite);
		}
		
		return access;
	}
}
