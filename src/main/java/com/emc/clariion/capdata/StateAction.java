package com.emc.clariion.capdata;

public abstract class StateAction
{

	/**
	 * Method extended by subclasses in place of ProcessActions. 
	 * @param inState
	 */
	abstract void perform(int inState) throws Exception;
}
