/*
 * Wraps one CapRaidGroup with progress state: a completion flag, a missing-disk count starting at
 * zero, and flags recording that broken-group messages were printed and that no-remove was done.
 */
package ndb;

import com.emc.clariion.capdata.CapRaidGroup;

public class NdbRaidGroup {
 private CapRaidGroup raidgroup;
 private boolean complete;
private int missingDisks=0;
private boolean isbrokenRgMsgsPrinted=false, setNoRemove=false;
private boolean created=false;
 public NdbRaidGroup( CapRaidGroup raidgroup )
 {
 this.raidgroup=raidgroup;
	 
 }
 public CapRaidGroup getRG( )
 {
 return raidgroup;
 }
 public void setComplete()
 {
complete=true;
 }
 public boolean isComplete()
 {
 return complete;
 }
public void  setMissingDisksCount( int missingDisksCount)
{
 missingDisks=missingDisksCount;
}
public int getMissingDisksCount()
{
return missingDisks; 
}

public void setBrokenRgMsgsPrinted() 
{
	this.isbrokenRgMsgsPrinted=true;
}
public boolean isBrokenRgMsgsPrinted()
{
return isbrokenRgMsgsPrinted;
}
public void setNoRemoveDone()
{
 setNoRemove=true;
}
public boolean isSetNoRemove()
{
return setNoRemove;
}
/**
 * Unlike the other setters, this takes a value, so created can be set back to false.
 */
public void setCreated( boolean flag)
{
 created=flag;	
}
public boolean isCreated()
{
return created;     
}
}
