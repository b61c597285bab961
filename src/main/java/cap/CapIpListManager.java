/*
 * List manager that accepts an entry only when utils.isValidAddress approves it; both constructors
 * defer to CapListManager.
 */
package cap;

import com.emc.navisphere.service.svcframework.utility.utils;

public class CapIpListManager extends CapListManager {
    
	public CapIpListManager() {
		super();
	}
    
	public CapIpListManager(boolean multiCellSelectionSupport) {
		super(multiCellSelectionSupport);
	}
    public boolean  validData( String  data )
    {
        return utils.isValidAddress( data );
    }
}
