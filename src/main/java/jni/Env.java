package jni;

public class Env {

    static {
        // Every native method here needs the CapJni library, so it is loaded before the first
        // call; a failed load only surfaces later as UnsatisfiedLinkError.
        JniLibrary.loadLibrary ();
    }

    /**
     * Reads a specified environment variable in the system.
     * 
     * @param name
     *            The name of the environment variable
     * @return The value of the specified environment variable
     */
    public static native String getenv (String name);

}
