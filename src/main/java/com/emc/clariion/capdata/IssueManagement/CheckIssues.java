/*
 * Base for a check that can yield several issues. Subclasses add to the protected _issues list
 * during check, and getIssues hands out that same list rather than a copy.
 */
package com.emc.clariion.capdata.IssueManagement;

import com.emc.clariion.capdata.CapIssue;
import com.emc.clariion.capdata.CapObject;

import java.util.ArrayList;

public abstract class CheckIssues implements ICheckIssue {
	private String _className;
	private String _xpath;
	private int _reportMode;

	protected ArrayList<CapIssue> _issues = new ArrayList<CapIssue>();

	public CheckIssues(String className, String xpath, int reportMode) {
		_className = className;
		_xpath = xpath;
		_reportMode = reportMode;
	}

	public String getClassName() {
		return _className;
	}

	public String getXPath() {
		return _xpath;
	}

	public abstract boolean check(CapObject object, Object param,
			int sourceLocation);

	public ArrayList<CapIssue> getIssues() {
		return _issues;
	}

	/**
	 * Nothing else here empties the list, so without this call between runs, issues from earlier
	 * checks stay in it.
	 */
	public void clearIssues() {
		_issues.clear();
	}

	/**
	 * Same bitmask test as in CheckIssue: every requested bit must be present in the stored mode.
	 */
	public boolean inReportMode(int reportMode) {
		return (_reportMode & reportMode) == (reportMode);
	}

	public static CapIssue createDefaultIssue(Category category, int key,
			Severity severity) {
		return  new CapIssue(category, key, severity);
	}
}
