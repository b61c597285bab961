// Stand-in for the absent framework class JNfxHTTPResponse, written from this project's callers.
package com.emc.navisphere.commapi.http;

import com.emc.navisphere.commapi.http.stream.JNfxHTTPIStream;

/**
 * The answer of an array's management server to an HTTP request: status code, reason and body.
 */
public class JNfxHTTPResponse {

    private final String status;
    private final String reason;
    private final JNfxHTTPIStream body;

    public JNfxHTTPResponse(int status, String reason, byte[] body) {
        this.status = Integer.toString(status);
        this.reason = reason;
        this.body = new JNfxHTTPIStream(body == null ? new byte[0] : body);
    }

    /** The status code as text, for example "200". */
    public String getStatus() {
        return status;
    }

    public String getReasonPhrase() {
        return reason;
    }

    public JNfxHTTPIStream getInputStream() {
        return body;
    }

    /** Gives the connection back; the body is not read any more. */
    public void releaseConnection() {
        body.close();
    }
}
