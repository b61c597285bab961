package com.emc.clariion.collectors.switchTelnet;

import com.emc.navisphere.service.svcframework.utility.Logger;

/**
 * Runs states on its own thread until a state returns null, sleeping for each state's delay before
 * processing it.
 */
public abstract class AbstractStateMachine extends Thread
{
	/** 
	 * The end state.
	 */
	public static final AbstractState ENDSTATE = new SwState()
	{
		public AbstractState process()
		{
			return null;
		}
		public AbstractState processInterrupt(Exception xExcp)
		{
			xExcp.printStackTrace();
			return null;
		}
	};
	protected boolean debug = false;
	/**
	 * Current state.
	 */
	private AbstractState currentState = null;

	private boolean mCanceled = false;

	/**
	 * Create a state machine with debug off.
	 *
	 */
	public AbstractStateMachine()
	{
		this(false);
	}

	/**
	 * Create a state machine with debugging always as specified.
	 * @param xDebug if true, debug should be always on
	 */
	public AbstractStateMachine(boolean xDebug)
	{
		this("AbstractStateMachine", xDebug);
	}

	/**
	 * Create a state machine with specified name and debugging always off.
	 * @param xName name of program creating us
	 */
	public AbstractStateMachine(String xName)
	{
		this(xName, false);
	}

	/**
	 * Create a state machine with specified name and debugging always as specified.
	 * @param xName name of program creating us
	 * @param xDebug if true, debug should be always on
	 */
	public AbstractStateMachine(String xName, boolean xDebug)
	{
		this(null, xName, xDebug);
	}

	/**
	 * Create a state machine with specified name and debugging always off.
	 * @param xThreadGroup thread group to be used
	 * @param xName name of program creating us
	 */
	public AbstractStateMachine(ThreadGroup xThreadGroup, String xName)
	{
		this(xThreadGroup, xName, false);
	}

	/**
	 * Create a state machine with specified name and debugging always as specified.
	 * @param xThreadGroup thread group to be used
	 * @param xName name of program creating us
	 * @param xDebug if true, debug should be always on
	 */
	public AbstractStateMachine(ThreadGroup xThreadGroup, String xName, boolean xDebug)
	{
		super(xThreadGroup, xName);
		debug = xDebug;
	}

	/**
	 * Return the end state.
	 * @return The end state
	 */
	public static AbstractState getEndState()
	{
		return ENDSTATE;
	}

	/**
	 * Set current state.
	 */
	public void changeState(AbstractState xState)
	{
		currentState = xState;
	}

	/**
	 * Start thread with specified state and run method.
	 * @param xState the current state 
	 */
	public void start(AbstractState xState)
	{
		// Set before starting the thread, so run sees the initial state; passing null makes run
		// exit at once.
		currentState = xState;
		super.start();
	}

	/** 
	 * This is called when we need to stop the state machine.
	 */
	synchronized public void abort()
	{

	}

	/**
	 * System monitor thread process.
	 */
	public void run()
	{
		if (debug)
			System.out.println(getThreadGroup().getName() + ">" + getName() + "> SM START");

		// A null state is the only exit condition; mCanceled is not checked here.
		while (currentState != null)
		{
			if (debug)
				System.out.println(getThreadGroup().getName() + ">" + getName() + "> " + currentState.getClass().getName());
			try
			{
				// A zero or negative delay skips the sleep, so StateQueue's overdue negative
				// delays run immediately.
				if (currentState.getDelay() > 0)
					sleep(currentState.getDelay());
				changeState(currentState.process());
			}
			catch (Exception xExcp)
			{
				// Interrupts wake the sleep on purpose, so they are passed to processInterrupt
				// without being logged.
				if (!(xExcp instanceof InterruptedException))
				{
					Logger.report(getThreadGroup().getName() + ">" + getName() + "> " + currentState.getClass().getName() + "> Exception Caught:");
					Logger.report(xExcp);
				}
				// The exception goes to the state that was current when it was thrown, because
				// changeState has not run yet.
				changeState(currentState.processInterrupt(xExcp));
			}
		}

		if (debug)
			System.out.println(getThreadGroup().getName() + ">" + getName() + "> SM EXIT");
	}
	public void setCancel(boolean xCanceled)
	{
		mCanceled = xCanceled;
	}
	public boolean getCanceled()
	{
		return mCanceled;
	}

	/**
	 * Read from other threads without synchronization, so the value seen may be stale.
	 */
	public AbstractState getCurrentState() {
		return currentState;
	}
}
