package com.emc.clariion.arrayComms;

import java.util.Observer;

public interface IArrayComms {

	/**
     * Interrupts the running of this command.
     * If not interruptable, nothing happend
     */
    public	abstract void interruptComms ();
    
    /**
     * Restart the command by restarting the Thread.
     * If ArrayComms is NOT running, start will be called to do the start.
     * If ArrayComms IS running, the old Thread will be interrupted before
     * starting a new one - The old thread has to get the InterruptedException.
     * It is the responsibility of the thread (run method) to check for this.
     */
    public	abstract void start(final Observer callBack);
    
    /**
     * Returns false on failure and throws InterruptedException if interrupted.
     */
    public abstract boolean runCommandWithRetries() throws InterruptedException;

	/**
	 * Run a CLI command.
	 * 
	 * @throws InterruptedException
	 */
	public abstract boolean runCommand() throws InterruptedException;
    
}
