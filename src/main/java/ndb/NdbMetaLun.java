/*
 * Wraps one CapMetaLun with a completion flag, a single-LUN-first-component flag and three
 * parallel vectors that record where the meta LUN is mapped. Both flags only ever change from
 * false to true.
 */
package ndb;

import com.emc.clariion.capdata.CapHluAlu;
import com.emc.clariion.capdata.CapMetaLun;
import com.emc.clariion.capdata.CapStorageGroup;

import java.util.Vector;

public class NdbMetaLun {
	private CapMetaLun metalun;
	private boolean singleLunFirstComponent=false;
	private boolean complete=false;
	private Vector  storagegroupV=new Vector(),hluV=new Vector(),aluV=new Vector();
	public NdbMetaLun(CapMetaLun metaLun)
	 {
	 this.metalun=metaLun;
	 }
	public CapMetaLun  getLun( )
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
	
	public void setSingleLunFirstComponent()
	{
		singleLunFirstComponent=true;
	}
	public boolean checkSingleLunFirstComponent()
	{
		return singleLunFirstComponent;
	}
	/**
	 * Same scan as in NdbLun, but it matches each ALU against metalun.getNumber and has no null
	 * guard, so a null metalun throws once any pair is examined. Each call appends to the vectors
	 * without clearing them.
	 */
	public void setStorageGroup(Vector storagegroup)
	{
  String storagegrp="";
  CapStorageGroup capstoragegroup=null;
  for( int i=0;i<storagegroup.size();i++)
  {
	  capstoragegroup=(CapStorageGroup)storagegroup.get(i);
	  storagegrp=capstoragegroup.getName();
	  Vector hlualuV=capstoragegroup.getHluAluPairs();
	  for(int j=0;j<hlualuV.size();j++)
	  {
		  CapHluAlu caphlualu=(CapHluAlu)hlualuV.get(j);
		  if( caphlualu.getAlu()==metalun.getNumber() )
		  {
			storagegroupV.addElement(storagegrp);
			hluV.addElement(Integer.toString( caphlualu.getHlu()));
			aluV.addElement(Integer.toString(caphlualu.getAlu()));
		  }
	  }
	}
	  
	}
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
}
