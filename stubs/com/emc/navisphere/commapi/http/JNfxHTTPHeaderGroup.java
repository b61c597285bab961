// Stand-in for the absent framework class JNfxHTTPHeaderGroup, written from this project's callers.
package com.emc.navisphere.commapi.http;

/**
 * Extra headers of an HTTP request; the project's requests send none.
 */
public class JNfxHTTPHeaderGroup {
}
