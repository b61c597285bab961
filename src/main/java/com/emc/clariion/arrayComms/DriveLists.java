/*
 * Formats the drive-name vectors held by the Lists base as text, one line per non-null list.
 */
package com.emc.clariion.arrayComms;

import com.emc.navisphere.service.svcframework.utility.Lists;

import java.util.Vector;

public class DriveLists extends Lists
{
	public DriveLists(int numLists)
	{
		super(numLists);
	}
	
	public static String getDriveList(Vector list)
	{
	    String str = "";
	    String disk = null;
		int listSize = list.size();
		for (int j=0; j<listSize; j++)
		{
			disk = (String)list.get(j);
			if (disk != null) {
			    // Each non-null entry gets a leading space, so ["0_0", null, "0_1"] yields " 0_0
			    // 0_1".
			    str += " " + disk;
			}
		}
		return str;
	}
	public	String	toString()
	{
		String	str = "";
		
		int	numLists = this.getNumberOfLists();
		for (int i=0; i<numLists; i++)
		{
			Vector	list = this.getList(i);
			if (list != null)
			{
				str += getDriveList(list) + "\n";
			}
		}
		return str;
	}
}
