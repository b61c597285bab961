package jni;

/**
 * 
 * Native program launcher.
 * 
 */
public class LaunchInterface {

    static {
        // The shared loader means this class and Env load the library only once between them.
        JniLibrary.loadLibrary ();
    }

    /**
     * Performs a fork and exec on the program in parent process
     * 
     * @param command
     *            The command that has to be executed in the forked process
     * @param logfile
     *            it can be null
     * @param errorfile
     *            it can be null
     * @return a boolean indicating true on success and false on failure
     */
    public static native boolean program (String command, String logfile, String errorfile);

    /**
     * Disconnects the child process from parent process by closing the io descriptors between the parent and child
     * process.
     * 
     * @param log
     *            The specified log file to which the output of the console have to be redirected.
     * @return a boolean value true on success and false on failure
     */
    public static native boolean console (String log);
}
