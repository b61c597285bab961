/*
 * Pairs a block-identifying regular expression with a next state and either a ProcessActions or a
 * StateAction to run. match looks for the pattern anywhere in a line, but only while the block is
 * unused. Once setUsed is called, the block stays unmatchable until clear, which also resets any
 * ParseOp values held by its processes.
 */
package com.emc.clariion.capdata;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StateMgmnt
{
	private boolean used=false;
	private Pattern pattern;
	private String blockId;
	private int nextState;
	private ProcessActions processes;
	private StateAction action;

	public boolean isUsed(){
		return(used);
	}
	public void setUsed(){
		used=true;;
	}
	public void clear(){
		used=false;
		if(processes!=null){
			processes.reset();
		}
	}
	public String getBlockId() {
		return(blockId);
	}
	public StateAction getAction() {
		return(action);
	}
	public int getNextState() {
		return(nextState);
	}
	public ProcessActions getProcesses() {
		return(processes);
	}
	/** Initialization */
	public StateMgmnt(String blockId,int state,ProcessActions processes) {
		this(blockId,state,processes,null);
	}
	/** Initialization */
	public StateMgmnt(String blockId,int state){
		// This form takes its processes from the Formatter's default process and has no
		// StateAction.
		this(blockId,state,Formatter.instance().getDefaultProcess(),null);
	}
	/** Initialization */
	public StateMgmnt(String blockId,int state, StateAction action) {
		this(blockId,state,null,action);
	}
	/** Initialization */
	public StateMgmnt(String blockId,int state,ProcessActions processes, StateAction action) {
		this.blockId=blockId;
		pattern=Pattern.compile(blockId);
		nextState=state;
		this.processes=processes;
		this.action=action;
	}
	public boolean match(String inString) {
		// A used block refuses every line, so it can be recognised only once between clears.
		if(used){
		    return(false);
		}
		Matcher matcher=pattern.matcher(inString);
		return(matcher.find());
	}
}
