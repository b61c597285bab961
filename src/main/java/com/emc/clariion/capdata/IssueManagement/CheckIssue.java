/*
 * Base for a check that yields one issue. Subclasses implement check, and setIssue or
 * createDefaultIssue stores the single CapIssue that getIssues wraps in a fresh one-element list.
 * The default issue is built from the category, key and severity given to the constructor.
 */
package com.emc.clariion.capdata.IssueManagement;

import com.emc.clariion.capdata.CapIssue;
import com.emc.clariion.capdata.CapObject;

import java.util.ArrayList;

public abstract class CheckIssue implements ICheckIssue {
	private String _className;
	private String _xpath;
	private int _reportMode;
	private Severity _severity;
	private Category _category;
	private int _key;
	private CapIssue _issue;

	public CheckIssue(String className, String xpath, Severity severity,
			Category category, int key, int reportMode) {
		_className = className;
		_xpath = xpath;
		_severity = severity;
		_category = category;
		_key = key;
		_reportMode = reportMode;
	}

	public String getClassName() {
		return _className;
	}

	public String getXPath() {
		return _xpath;
	}

	public Severity getSeverity() {
		return _severity;
	}

	public Category getCategory() {
		return _category;
	}

	public int getKey() {
		return _key;
	}

	public CapIssue getIssue() {
		return _issue;
	}

	/**
	 * True only when every bit set in reportMode is also set in the stored mode. With a stored
	 * mode of 5, asking for 4 gives 5 & 4 = 4, which is true. Asking for 6 gives 4, which is
	 * false, and asking for 0 is always true.
	 */
	public boolean inReportMode(int reportMode) {
		return (_reportMode & reportMode) == (reportMode);
	}

	public abstract boolean check(CapObject object, Object param,
			int sourceLocation);

	/**
	 * Until setIssue or a createDefaultIssue variant runs, the single element of this list is
	 * null.
	 */
	public ArrayList<CapIssue> getIssues() {
		ArrayList<CapIssue> issues = new ArrayList<CapIssue>();
		issues.add(_issue);
		return issues;
	}

	public void setIssue(CapIssue issue) {
		_issue = issue;
	}

	public void createDefaultIssue(int key) {
		setIssue(new CapIssue(getCategory(), key, getSeverity()));
	}
	
	/**
	 * Uses the constructor key; the overload above keeps the same category and severity but takes
	 * another key.
	 */
	public void createDefaultIssue() {
		createDefaultIssue(getKey());
	}
}
