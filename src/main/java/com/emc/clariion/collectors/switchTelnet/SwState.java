package com.emc.clariion.collectors.switchTelnet;

/**
 * Base state holding a sleep delay in milliseconds that the machine waits before calling process.
 */
abstract public class SwState implements AbstractState
{
	long delay = 0;

	/**
	 * Create a delay state for xDelay milliseconds.
	 * @param xDelay the sleep interval in milliseconds
	 */
	public SwState(long xDelay)
	{
		delay = xDelay;
	}

	/**
	 * Create a state with no delay.
	 */
	public SwState()
	{
		// A zero delay means the state runs without sleeping, or after a 1000 ms default inside
		// StateQueue.
		this(0);
	}

	/**
	 * Get delay value.
	 */
	public long getDelay()
	{
		return delay;
	}

	abstract public AbstractState process() throws Exception;
	abstract public AbstractState processInterrupt(Exception xExcp);

	/**
	 * Set the state delay.
	 */
	public void setDelay(long xDelay)
	{
		delay = xDelay;
	}
}
