/*
 * Contract for one state: its delay, next-state step and exception fallback.
 */
package com.emc.clariion.collectors.switchTelnet;

public interface AbstractState
{
	long getDelay();

	AbstractState process() throws Exception;
	AbstractState processInterrupt(Exception xExcp);

	void setDelay(long aDelay);
}
