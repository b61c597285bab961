// Stand-in for the absent framework class IInputInterface, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import java.io.IOException;

/**
 * A source of text lines, such as a file or an entry of a zip file.
 */
public interface IInputInterface {

    /** The next line, or null at the end. */
    String readLine() throws Exception;

    void close() throws IOException;

    /** The full name of the source. */
    String getName();

    /** The short name of the source. */
    String getSimpleName();
}
