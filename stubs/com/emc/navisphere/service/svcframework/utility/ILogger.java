// Stand-in for the absent framework class ILogger, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

/**
 * Something that takes log messages and throwables.
 */
public interface ILogger {

    void log(String message);

    void log(Throwable t);
}
