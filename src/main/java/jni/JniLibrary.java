package jni;

import com.emc.navisphere.service.svcframework.utility.Logger;

/**
 * Loads the native jni library.
 */
public class JniLibrary {

    private static final String LIBRARY_NAME = "CapJni";

    /**
     * This flag is cleared before the load is attempted, so a failed load is never retried; the
     * method is not synchronized.
     */
    private static boolean loadLibrary = true;

    private JniLibrary () {
    }

    /**
     * Loads the native library on the first call; load failures are logged.
     * 
     */
    static void loadLibrary () {
        try {
            if (loadLibrary) {
                loadLibrary = false;
                // The platform name is mapped from LIBRARY_NAME, e.g. libCapJni.so on Linux or
                // CapJni.dll on Windows.
                System.loadLibrary (LIBRARY_NAME);
            }
        } catch (UnsatisfiedLinkError ule) {
            // The error is logged and not rethrown, so class initialization still succeeds.
            Logger.report ("library path=" + System.getProperty ("java.library.path"));
            Logger.report ("Cannot load (" + System.mapLibraryName (LIBRARY_NAME) + ")");
            Logger.report (ule);
        }
    }
}
