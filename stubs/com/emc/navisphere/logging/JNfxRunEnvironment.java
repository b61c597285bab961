// Stand-in for the absent framework class JNfxRunEnvironment, written from this project's callers.
package com.emc.navisphere.logging;

/**
 * Knows how the addresses of storage processors behind address translation are reached from
 * here. A mapping is given as the JVM setting -DJNfxRunEnvironment.<private address>=<public address>;
 * an address with no mapping is reached as it is.
 */
public class JNfxRunEnvironment {

    private static final JNfxRunEnvironment instance = new JNfxRunEnvironment();

    private JNfxRunEnvironment() {
    }

    public static JNfxRunEnvironment getInstance() {
        return instance;
    }

    public String findPublicIPbyPrivate(String privateAddress) {
        return privateAddress == null ? null
            : System.getProperty("JNfxRunEnvironment." + privateAddress, privateAddress);
    }
}
