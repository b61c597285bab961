/*
 * Wraps one CapDiskPool; the no-argument constructor leaves it null, so getDiskPool returns null.
 */
package ndb;

import com.emc.clariion.capdata.CapDiskPool;

public class NdbDiskPool {
   private CapDiskPool diskpool;
	
	public NdbDiskPool() {
		
	 }
   public NdbDiskPool(CapDiskPool diskpool)
   {
   this.diskpool= diskpool;
   }
   public CapDiskPool getDiskPool()
   {
   return diskpool;
   }
}
