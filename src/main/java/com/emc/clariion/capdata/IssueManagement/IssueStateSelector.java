/*
 * Executor that ProcessIssueChecks finds by matching getClassName with a check's class name. The
 * base checkCondition returns a new empty list, so a selector that does not override it reports no
 * issues.
 */
package com.emc.clariion.capdata.IssueManagement;

import com.emc.clariion.capdata.CapIssue;
import com.emc.clariion.capdata.CapObject;

import java.util.ArrayList;

public abstract class IssueStateSelector {

	private String _className;
	private String _xpath;

	public IssueStateSelector(String className, String xpath) {
		_className = className;
		_xpath = xpath;
	}

	public String getClassName()
	{
		return _className;
	}

	public String getXPath()
	{
		return _xpath;
	}

	public ArrayList<CapIssue> checkCondition(CapObject after, ICheckIssue issue) {
		return new ArrayList<CapIssue>();
	}
}
