/*
 * Runs registered issue checks against a CapObject. Each check whose report mode covers the source
 * location goes to the first state selector with the same class name. Every issue that selector
 * returns is added to the object's cap unless it is already present. Checks and selectors are kept
 * in two lists filled by the add methods, which must run before processIssueChecks for their
 * entries to take part.
 */
package com.emc.clariion.capdata.IssueManagement;

import com.emc.clariion.capdata.CapIssue;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.svcframework.ObjectBroker.Debuggable;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.util.ArrayList;

public class ProcessIssueChecks {
	private static final Debuggable _debug = new Debuggable(
			ProcessIssueChecks.class.getName(), false);

	private ArrayList<IssueStateSelector> _stateSelectors = new ArrayList<IssueStateSelector>();
	private ArrayList<ICheckIssue> _issueChecks = new ArrayList<ICheckIssue>(); 

	
	
	public void addStateSelector (IssueStateSelector selector){
		_stateSelectors.add(selector);
	}
	
	public void addIssueCheck (ICheckIssue issueCheck){
		_issueChecks.add(issueCheck);
	}
	
	public void addIssueChecks (ICheckIssue issueChecks){
		_issueChecks.add(issueChecks);
	}

	

	/**
	 * Linear scan that returns the first match, so if two selectors share a class name, the one
	 * added earlier wins. Returns null when none matches.
	 */
	private IssueStateSelector findStateForCondition(String className) {
		for (IssueStateSelector selector : _stateSelectors) {
			if (selector.getClassName().equals(className)) {
				return selector;
			}
		}
		return null;
	}
	


	public void processIssueChecks(CapObject after, int sourceLocation) {
		for (ICheckIssue issueCheck : _issueChecks) {
			// Only run this check if it in the sourceLocation
			if (issueCheck.inReportMode(sourceLocation)) {
				IssueStateSelector selector = findStateForCondition(issueCheck.getClassName());
				if (selector != null) {
					// Issue Checks can return more than one issue
					ArrayList<CapIssue> issues = selector.checkCondition(after, issueCheck);
					if (issues != null) {
						for (CapIssue issue : issues) {
							_debug.debugMessage("addIssue: " + issue.getProblemTranslated());
							addIssue(after, issue);
						}
					}
				} else {
					Logger.report("Unable to find executor for class " + issueCheck.getClassName());
				}
			}
		}
	}

	/**
	 * Adds only when contains finds no match in the cap's current issue list, so an issue reported
	 * again in the same or a later pass is stored once.
	 */
	public static void addIssue(CapObject after, CapIssue anIssue) {
		if (!after.getCap().getIssues().contains(anIssue)) {
			after.getCap().addIssue(anIssue);
		}
	}
}
