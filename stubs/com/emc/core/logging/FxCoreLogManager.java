// Stand-in for the absent framework class FxCoreLogManager, written from this project's callers.
package com.emc.core.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Hands out the hosting program's loggers: java.util.logging loggers named after the class of the
 * object that logs (by default they write to the console).
 */
public class FxCoreLogManager {

    private FxCoreLogManager() {
    }

    public static IFxCoreLogger getCoreLogger(Object owner) {
        final Logger logger = Logger.getLogger(owner == null ? "FxCore" : owner.getClass().getName());
        return new IFxCoreLogger() {
            public void error(String message) {
                logger.severe(message);
            }

            public void exception(String message, Exception e) {
                logger.log(Level.SEVERE, message, e);
            }
        };
    }
}
