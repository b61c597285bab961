// Stand-in for the absent framework class IFxCoreLogger, written from this project's callers.
package com.emc.core.logging;

/**
 * The hosting program's log, as one class writes to it.
 */
public interface IFxCoreLogger {

    void error(String message);

    void exception(String message, Exception e);
}
