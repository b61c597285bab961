package splat;

import com.emc.clariion.oldframework.LogAnalysis.DataModel.EntryListModel;

import java.util.Date;

public class Interval {
/**
 * Static fields, so every Interval shares the most recent start and end; log is never assigned
 * here.
 */
static Date startDate;
static Date endDate;
static EntryListModel log;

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
