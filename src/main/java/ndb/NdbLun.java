/*
 * Wraps one CapLun with status flags that callers set and read back, plus links to related meta
 * LUN and thin LUN wrappers. No method clears a flag, so each status only moves from false to
 * true. setStorageGroup scans the given storage groups for HLU/ALU pairs whose ALU equals the
 * LUN's index and fills three parallel vectors, one element per match.
 */
package ndb;

import com.emc.clariion.capdata.CapClone;
import com.emc.clariion.capdata.CapHluAlu;
import com.emc.clariion.capdata.CapLun;
import com.emc.clariion.capdata.CapMirrorView;
import com.emc.clariion.capdata.CapStorageGroup;

import java.util.Vector;

public class NdbLun {
	
	private CapLun lun;
	private boolean isThinLun=false,isMetaLunLun=false,isMetaLun=false,isCloneLun=false,isSnapLun=false,isSanLun=false,isMvLun=false,sniffed=false,isBound=false;
	private boolean isFirstLunInMetalun=false;
	private CapMirrorView capmvlun=null;
	private CapClone capclonelun=null;
	private NdbThinLun thinlun=null;
	private NdbMetaLun metalun=null,correspondingMetalun=null;
	private boolean complete=false;
	
	/**
	 * Entry k of each vector comes from the same matching pair. The vectors are never cleared, so
	 * calling setStorageGroup twice appends the same entries again.
	 */
	private Vector  storagegroupV=new Vector(),hluV=new Vector(),aluV=new Vector();
	
	public NdbLun( CapLun lun) {
		this.lun=lun;
		
	 }
   
   
	 public void setStorageGroup(Vector storagegroup)
	{
	String storagegrp="";
	CapStorageGroup capstoragegroup=null;
	// A null lun makes the loop run zero times and leaves the vectors empty; the storagegroup
	// argument itself must not be null.
	for(int i=0;(i<storagegroup.size()) && (lun!=null);i++)
	{
		capstoragegroup=(CapStorageGroup)storagegroup.get(i);
		storagegrp=capstoragegroup.getName();
		Vector hlualuV=capstoragegroup.getHluAluPairs();
		for(int j=0;j<hlualuV.size();j++)
		{
			CapHluAlu caphlualu=(CapHluAlu)hlualuV.get(j);
			// A LUN mapped in two groups yields two entries; for example, ALU 5 seen as HLU 0 in
			// one group and HLU 3 in another gives hlu entries "0","3" and ALU "5" twice.
			if(caphlualu.getAlu()==lun.getIndex()) {
			storagegroupV.addElement(storagegrp);
			hluV.addElement(Integer.toString( caphlualu.getHlu()));
			aluV.addElement(Integer.toString(caphlualu.getAlu()));
			}
		}
	}
	
	}
	/**
	 * Returns the field itself, so changes a caller makes to it show up in this object.
	 */
	public Vector getStorageGroups()
	{
		return storagegroupV;
	}
	public Vector getHluV()
	{
		return hluV;
	}
	public Vector getAluV()
	{
		return aluV;
	}
	public CapLun  getLun( )
	{
	return lun;
	}
	
	/**
	 * Returns true whenever lun is non-null; lun.getRaidGroup is called first, so a null lun
	 * throws NullPointerException here.
	 */
	public boolean isLunOkayToNdb()
	  {
		boolean  isOkayToNdb=true;
		
		lun.getRaidGroup();
		
		return  isOkayToNdb ;
		
		
	}
	/**
	 * Marks this LUN as a component of the given meta LUN, read back by getMetaLunObject;
	 * setMetaLun stores a separate reference read by getCorrespondingMetaLunObject.
	 */
	public void setMetaStatusAndObject(NdbMetaLun ndbmetalun)
	{
		isMetaLunLun=true;
		metalun=ndbmetalun;
		
	}
	public boolean isMetaLunLun()
	{
		return isMetaLunLun;
	}
	public boolean isMetaLun()
	{
		return isMetaLun;
	}
	public void setMetaStatus()
	{
		isMetaLun=true;
	}
	public boolean isFirstLuninMetalun()
	{
	return isFirstLunInMetalun;
	}
	public void setFirstLuninMetalun()
	{
		isFirstLunInMetalun=true;
	}
	
	public void setMetaLun(NdbMetaLun ndbLun)
	{
		correspondingMetalun=ndbLun;
	}
	public NdbMetaLun getCorrespondingMetaLunObject()
	{
		return correspondingMetalun;
	}
	public NdbMetaLun getMetaLunObject()
	{
		return metalun;
	}
	
	public void setComplete()
	{
		complete=true;
	}
	public boolean isComplete()
	{
		return complete;
	}
	
	public boolean isMvLun()
	{
		return isMvLun;
	}
	public void setMvStatus()
	{
		isMvLun=true;
	}
	public boolean isSanLun()
	{
		return isSanLun;
	}
	public void setSanStatus()
	{
		isSanLun=true;
	}
	
	public boolean isCloneLun()
	{
		return isCloneLun;
	}
	public void setCLoneStatus()
	{
		isCloneLun=true;
	}
	public boolean isSnapLun()
	{
		return isSnapLun;
	}
	public void setSnapStatus()
	{
		isSnapLun=true;
	}
	public boolean isThinLun()
	{
		return isThinLun;
	}
	public void setThinStatus()
	{
		isThinLun=true;
	}
	/**
	 * Only stores the wrapper; isThinLun stays false until setThinStatus is called.
	 */
	public void setThinLun(NdbThinLun thinlun)
	{
		this.thinlun=thinlun;
	}
	
	public void setBound()
	{
		isBound=true;
	}
	public boolean isBound()
	{
		return isBound;
	}
	public void setSniffed() {
		sniffed=true;
	}
	public boolean isSniffed()
	{
		return sniffed;
	}
	/**
	 * Maps lun.getRaidType: "RAID1/0" gives "r1_0", "Disk" gives "id", and anything else gives "r"
	 * plus its last character, so "RAID5" gives "r5". An empty type throws
	 * StringIndexOutOfBoundsException.
	 */
	public String getRaidType()
	{
  String rgType="",raidType=lun.getRaidType();
  if( raidType.equals( "RAID1/0"))
	rgType="r1_0";
  else if( raidType.equals( "Disk"))
rgType="id";
else
{
char raidNumber=raidType.charAt(raidType.length()-1);
rgType="r"+raidNumber;
}
return rgType;
	}
}
