/*
 * Lets DefaultDateRange read a view's entries through getLog and hand its result back through
 * setDateIndices, as a start index and date plus an end index and date, where -1 means no entry
 * matched.
 */
package com.emc.clariion.oldframework.LogAnalysis;

import com.emc.clariion.oldframework.LogAnalysis.DataModel.EntryListModel;

public interface DateRangeInterface {
	public EntryListModel getLog();
	public void setDateRange(String startDate, String endDate);
	public void setDateIndices(int startIndex, String startDate, int endIndex, String endDate);
	public int getStartIndex();
	public int getEndIndex();
	public String getStartDate();
	public String getEndDate();

	public String getFirstDate();
	public String getlastDate();
}
