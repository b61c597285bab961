// Stand-in for the absent framework class NetUtil, written from this project's callers.
package com.emc.navisphere.commapi.util;

import com.emc.navisphere.commapi.cimapi.CIMObject;

/**
 * Network facts of an array, read from its subsystem object.
 */
public class NetUtil {

    private NetUtil() {
    }

    /** True when the array's SPs have IPv6 addresses as well. */
    public static boolean getIsIPv6Supported(Object subsystem) {
        return subsystem instanceof CIMObject && ((CIMObject) subsystem).getBooleanProperty("IsIPv6Supported");
    }
}
