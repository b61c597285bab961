/*
 * Contract ProcessIssueChecks relies on: report-mode filtering, class-name matching against a
 * selector, and issue collection.
 */
package com.emc.clariion.capdata.IssueManagement;

import com.emc.clariion.capdata.CapIssue;
import com.emc.clariion.capdata.CapObject;

import java.util.ArrayList;

public interface ICheckIssue {
	boolean check(CapObject object, Object param, int sourceLocation);

	String getClassName();

	String getXPath();

	boolean inReportMode(int reportMode);

	ArrayList<CapIssue> getIssues();
}
