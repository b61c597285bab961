/*
 * Holds states in a list sorted by absolute due time and runs them as one composite state.
 * getDelay tells the driving loop how long until the head is due. process runs every entry whose
 * time has passed and requeues any successor it returns. While entries remain it names itself as
 * the next state, then returns null.
 */
package com.emc.clariion.collectors.switchTelnet;

import com.emc.navisphere.service.svcframework.utility.Logger;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class StateQueue extends SwState
{
	private static final boolean debug = false;
	ArrayList queue;

	/**
	 * A calendar set to now plus the given milliseconds, one second by default.
	 */
	static public class Delay extends GregorianCalendar
	{
		public Delay(int xDelayMillis)
		{
			add(GregorianCalendar.MILLISECOND, xDelayMillis);
		}

		public Delay()
		{
			this(1000);
		}
	}

	static public class DelayedOperation
	{
		Delay executeTime;
		AbstractState operation;

		public DelayedOperation(int xDelayMillis, AbstractState xOperation)
		{
			executeTime = new Delay(xDelayMillis);
			operation = xOperation;
		}

		public long getExecuteTime()
		{
			return executeTime.getTimeInMillis();
		}

		public String getClassName()
		{
			return operation.getClass().getName();
		}

		public AbstractState process() throws Exception
		{
			return operation.process();
		}
	}

	public StateQueue()
	{
		queue = new ArrayList();
	}

	/**
	 * Can be zero or negative when the head is overdue, and the loop in AbstractStateMachine.run
	 * sleeps only when the value is positive; an empty queue reports 1000.
	 */
	public long getDelay()
	{
		if (queue.size() > 0)
		{
			DelayedOperation op = (DelayedOperation)queue.get(0);
			GregorianCalendar cal = new GregorianCalendar();
			return (op.getExecuteTime() - cal.getTimeInMillis());
		}
		return 1000;
	}

	public boolean isEmpty()
	{
		return queue.isEmpty();
	}

	public void addDelayedOperation(int xDelayMillis, AbstractState xState)
	{
		insert(new DelayedOperation(xDelayMillis, xState));
	}

	public void addDelayedOperation(AbstractState xState)
	{
		int delay = (int)xState.getDelay();
		if (delay == 0)			//if state has no delay, need default delay or we will deadlock
			delay = 1000;
		insert(new DelayedOperation(delay, xState));
	}

	/**
	 * Places the op before the first strictly later entry, so equal times keep arrival order; e.g.
	 * times [5,10,10] plus a new 10 put it at index 3, the end.
	 */
	public void insert(DelayedOperation xOp)
	{
		int i;
		//insert the entry in the List in accordance to execute time
		for (i = 0; i < queue.size(); )
		{
			DelayedOperation cur = (DelayedOperation)queue.get(i);
			if (cur.getExecuteTime() > xOp.getExecuteTime())
			{
				queue.add(i, xOp);
				break;
			}
			++i;
		}
		// Reached as equal only when nothing broke the loop; after a break the add has grown the
		// list past i.
		if (i == queue.size())
			queue.add(xOp);
	}

	public AbstractState process() throws Exception
	{
		DelayedOperation op = null;

		// Drains all due heads in one call; a successor with zero delay is rescheduled one second
		// later via addDelayedOperation.
		while ((op = findReadyOperation()) != null)
		{
			String str = op.getClassName();
			AbstractState state = op.process();
			if (state != null)
			{
				int delay = (int)state.getDelay();
				str = op.getClassName();
				addDelayedOperation(state);
			}
		}

		//return the queue if not empty or null to continue
		if (queue.isEmpty())
			return null;
		else return this;
	}

	private DelayedOperation findReadyOperation()
	{
		DelayedOperation op = null;

		if (queue.size() > 0)
		{
			//check to see if the first entry complies with the current time
			GregorianCalendar now = new GregorianCalendar();
			op = (DelayedOperation)queue.get(0);
			// Strict comparison: an entry due exactly now waits for a later pass.
			if (op.getExecuteTime() < now.getTimeInMillis())
			{
				queue.remove(op);
			}
			else op = null;
		}

		return op;
	}

	private void dumpQueue()
	{
		for (int i = 0; i < queue.size(); ++i)
		{
			DelayedOperation op = (DelayedOperation)queue.get(i);
			Logger.report(i + ": " + op.getExecuteTime() + "  " + op.getClassName());
		}
	}

	/**
	 * Returning null ends the loop in AbstractStateMachine.run, dropping every queued entry.
	 */
	public AbstractState processInterrupt(Exception xExcp)
	{
		return null;
	}
}
