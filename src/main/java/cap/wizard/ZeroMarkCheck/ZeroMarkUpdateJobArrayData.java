/*
 * Holds the values a zero mark update run shares: connection params and ip, the chosen disks, a
 * disk table, a completion flag, and the RAID ids and LUNs created. Setters keep the reference
 * they are given, so later changes to a passed list show through the getters.
 */
package cap.wizard.ZeroMarkCheck;

import com.emc.clariion.config.SpCollectParams;

import java.util.ArrayList;
import java.util.Hashtable;

public class ZeroMarkUpdateJobArrayData
{

	private SpCollectParams _params;

	private String _ip;

	private ArrayList _disksChoosenForUpdate = new ArrayList();

	/**
	 * Null until setDiskTable is called, unlike the list fields, which start empty.
	 */
	private Hashtable _diskTable;

	/**
	 * False until a caller sets it; nothing in this class changes it.
	 */
	private boolean _isZeroMarkUpdateComplete = false;

	private ArrayList _createdRaidIdList = new ArrayList();

	private ArrayList _createdLunList = new ArrayList();

	public void setSpCollectParams(SpCollectParams params)
	{

		_params = params;

	}

	public SpCollectParams getSpCollectParams()
	{

		return _params;
	}

	public void setIp(String ip)
	{

		_ip = ip;

	}

	public String getIp()
	{

		return _ip;
	}

	public void setDisksChoosenForUpdate(ArrayList list)
	{

		_disksChoosenForUpdate = list;
		return;
	}

	public ArrayList getDisksChoosenForUpdate()
	{

		return _disksChoosenForUpdate;
	}

	public void setDiskTable(Hashtable table)
	{

		_diskTable = table;
		return;
	}

	public Hashtable getDiskTable()
	{

		return _diskTable;
	}

	public void setIsZeroMarkUpdateComplete(boolean state)
	{

		_isZeroMarkUpdateComplete = state;
		return;
	}

	public boolean getIsZeroMarkUpdateComplete()
	{

		return _isZeroMarkUpdateComplete;
	}

	public void setCreatedRaidIdList(ArrayList list)
	{

		_createdRaidIdList = list;
		return;
	}

	public ArrayList getCreatedRaidIdList()
	{

		return _createdRaidIdList;
	}

	public void setCreatedLunList(ArrayList list)
	{

		_createdLunList = list;
		return;
	}

	public ArrayList getCreatedLunList()
	{

		return _createdLunList;

	}

}
