/*
 * Holds one CapThinLun; the no-argument constructor leaves it null for getLun to return.
 */
package ndb;

import com.emc.clariion.capdata.CapThinLun;

public class NdbThinLun {
	private CapThinLun thinlun;
	public NdbThinLun() {
		
	 }
   public NdbThinLun(CapThinLun thinlun )
   {
   this.thinlun= thinlun;
   }
   public CapThinLun getLun()
   {
   return thinlun;
   }
}
