// Stand-in for the absent framework class JNfxHTTPIStream, written from this project's callers.
package com.emc.navisphere.commapi.http.stream;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * The body of an HTTP answer, read in pieces.
 */
public class JNfxHTTPIStream {

    private final ByteArrayInputStream in;
    private final long length;
    private long read;
    private boolean closed;

    public JNfxHTTPIStream(byte[] body) {
        in = new ByteArrayInputStream(body);
        length = body.length;
    }

    /** Reads into the buffer; -1 at the end of the body. */
    public synchronized int read(byte[] buffer) throws IOException {
        if (closed) {
            throw new IOException("The connection was released");
        }
        int n = in.read(buffer, 0, buffer.length);
        if (n > 0) {
            read += n;
        }
        return n;
    }

    public synchronized int available() {
        return closed ? 0 : in.available();
    }

    /** The bytes of the body not read yet. */
    public synchronized long getRemainingContent() {
        return length - read;
    }

    public synchronized void close() {
        closed = true;
    }
}
