/*
 * Sends log messages through the framework Logger, each tagged with a fixed prefix.
 */
package cap.wizard.ConversionReadinessCheck;

import com.emc.navisphere.service.svcframework.utility.Logger;

public class CRCLogUtil 
{
    public static final String _CRC_PREFIX = "[CRC]: ";

    public static void CRCLog(String msg)
    {
        Logger.report(_CRC_PREFIX + msg);
    }
}
