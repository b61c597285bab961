/*
 * Groups the member LUNs of one metaLUN component and feeds each one into the shared number-to-LUN
 * map when a metaLUN's map is built.
 */
package com.emc.clariion.capdata;

import java.util.HashMap;
import java.util.Vector;

public class CapMetaLunComponent {
	
	int lunCount = 0;
	
	Vector<CapMetalunLun> luns = new Vector<CapMetalunLun>();

	public int getLunCount() {
		return lunCount;
	}

	public void setLunCount(String lunCount) {
		this.lunCount = Integer.parseInt(lunCount);
	}



	public Vector<CapMetalunLun> getLuns() {
		return luns;
	}

	/**
	 * Does not change lunCount, which is only set from parsed text.
	 */
	public void addLun(CapMetalunLun lun) {
		this.luns.add(lun);
	}
	
	public void updateLunMap(HashMap<Integer, CapMetalunLun> map, CapMetaLun metaLun) {
		for (int index = 0; index < luns.size(); index++)
			luns.get(index).updateLunMap(map, metaLun, this);

	}

}
