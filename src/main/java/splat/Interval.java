package splat;

import com.emc.clariion.oldframework.LogAnalysis.DataModel.EntryListModel;

import java.util.Date;

public class Interval {
/**
 * One bucket of the interval display: its start and end, and the log entries that fall in it.
 */
Date startDate;
Date endDate;
EntryListModel log = new EntryListModel();

public Interval(Date start, Date end) {
	startDate = start;
	endDate = end;
}
public Date getStartDate(){
	return startDate;
}
public Date getEndDate(){
	return endDate;
}
public EntryListModel getLog(){
	return log;
}

}
