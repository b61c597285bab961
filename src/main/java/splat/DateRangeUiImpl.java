/*
 * Keeps the log view, its date-range filter and the statistics pane in step. The constructor wires
 * four listeners: framework display-object load and unload events, the list pane's model changes,
 * and the statistics pane's interval and mode observers. Each path filters the loaded log to the
 * chosen number of days through updateAndDisplayLogs and then refreshes the statistics texts.
 * Load, unload and mode changes also recompute the largest interval the pane may offer. Every step
 * checks displayObject.isValid(), so with no log loaded the texts are empty and the maximum falls
 * back to 365.
 */
package splat;

import com.emc.clariion.oldframework.LogAnalysis.DataModel.EntryListModel;
import com.emc.clariion.oldframework.LogAnalysis.DefaultDateRange;
import com.emc.clariion.oldframework.LogAnalysis.SplatDisplayObject;
import com.emc.clariion.svcframework.Framework;
import com.emc.clariion.svcframework.events.DisplayEvent;
import com.emc.clariion.svcframework.events.IDisplayObjectListener;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Observable;
import java.util.Observer;

public class DateRangeUiImpl extends Observable {
	private Frame1 frame;
	private ListPane logPanel;

	private SplatDisplayObject displayObject;
	private SPLAT_Settings settings;
	private StatisticsPane statisticsPane;
	public static final int DAY = 1;
	public static final int WEEK = 2;
	public static final int MONTH = 3;
	public static final int YEAR = 4;
	/**
	 * Set to true to send the range string and the maximum-range arithmetic to Logger.
	 */
	private static boolean debug = false;

	public DateRangeUiImpl(Frame1 frame, ListPane logPanel, SplatDisplayObject displayObject,
			SPLAT_Settings settings, StatisticsPane statisticsPane) {
		this.frame = frame;
		this.logPanel = logPanel;
		this.displayObject = displayObject;
		this.settings = settings;
		this.statisticsPane = statisticsPane;
		// Loading or unloading a display object changes the log's span, so both the date filter
		// and the maximum interval are redone.
		Framework.getInstance().getEventProcessing().addDisplayObjectListener(new IDisplayObjectListener(){

			public void displayObjectLoaded(DisplayEvent e) {
				handleEvent(e);
			}

			public void displayObjectUnloaded(DisplayEvent e) {
				handleEvent(e);
			}
			private void handleEvent(DisplayEvent e){
				updateAndDisplayLogs(statisticsPane.getRangeInDays());
				statisticsPane.updateInterval(getMaximumDateRange());
			}
		});
		// Fires whenever the list pane swaps models, so the entry, range and visible texts follow
		// what is shown.
		logPanel.addObserver(new Observer() {
			public void update(Observable arg0, Object arg1) {
				statisticsPane.updateStatistics(getTotalLogValue(), getDateRangeValue(), getVisibleValue());
			}
		});
		// An interval change is saved to the settings before the log is refiltered, then the
		// statistics are refreshed; unlike the mode observer it leaves the maximum interval alone.
		statisticsPane.getIntervalObserver().addObserver(new Observer()	{
			public void update(Observable observable, Object object) {
				settings.setDateRange(statisticsPane.getDateRangePropertyValue());
				updateAndDisplayLogs(statisticsPane.getRangeInDays());
				statisticsPane.updateStatistics(getTotalLogValue(), getDateRangeValue(), getVisibleValue());
			}
		});
		// A mode change alters getModeMultiple, the divisor of getMaximumDateRange, so besides the
		// interval steps it recomputes the maximum interval in the new unit.
		statisticsPane.getModeObserver().addObserver(new Observer() {
			public void update(Observable observable, Object object) {
				settings.setDateRange(statisticsPane.getDateRangePropertyValue());
				updateAndDisplayLogs(statisticsPane.getRangeInDays());
				statisticsPane.updateStatistics(getTotalLogValue(), getDateRangeValue(), getVisibleValue());
				statisticsPane.updateInterval(getMaximumDateRange());
			}
		});
	}
	/**
	 * Gives callers the Observable whose observers are told each time the date range is reapplied
	 * to a valid log.
	 */
	public Observable getObservable(){
		return this;
	}
	public EntryListModel getLog() {
		return displayObject.getLog();
	}
	/**
	 * Passes the range as text, e.g. 7 becomes "7", as the first argument of the log's
	 * setDateRange with a null second argument, then notifies observers and has the frame
	 * redisplay the log; with no valid log nothing happens.
	 */
	public void updateAndDisplayLogs(int range) {
		String after = Integer.toString(range);
		if (debug) Logger.report("after string is " + after);
		if (displayObject.isValid()) {
			displayObject.getLog().setDateRange(after, null);
			// The frame's observer drops its interval cache, so the intervals follow the range.
			setChanged();
			notifyObservers();
			frame.displayLog();
		}
	}
	/**
	 * Parses with the default SimpleDateFormat pattern of the default locale; a parse failure is
	 * swallowed and the calendar keeps the current time, so an unparseable date reads as now.
	 */
	private static Calendar _parseDate(String date) {
		Calendar calendar = new GregorianCalendar();
		try {
			calendar.setTime(
				(new SimpleDateFormat()).parse(date));
		} catch (Exception e) {
			//No point in reporting this issue.
			};
		return calendar;
	}

	/**
	 * Span of the loaded log in the pane's current unit, counting every year as 365 days and
	 * truncating by integer division. Example: first entry on day 350 of one year, last on day 10
	 * of the next gives 1*365 + 10 - 350 = 25 days, and with a mode multiple of 7 the result is 25
	 * / 7 = 3.
	 */
	private int getMaximumDateRange() {
		int out = 0; 
		if (displayObject.isValid()) {
			
			String startDateValue =
				displayObject.getLog().getFirstDate();
			String endDateValue = displayObject.getLog().getlastDate();
			
			Calendar startDate = _parseDate(startDateValue);
			Calendar endDate = _parseDate(endDateValue);
			int beginYear = startDate.get(Calendar.YEAR);
			int endYear = endDate.get(Calendar.YEAR);
			int beginDoy = startDate.get(Calendar.DAY_OF_YEAR);
			int endDoy = endDate.get(Calendar.DAY_OF_YEAR);
			
			if (debug) Logger.report("start " + startDateValue + " startYear " + beginYear);
			if (debug) Logger.report("end   " + endDateValue + "endYear " + endYear);
			if (debug) Logger.report("max = "+ endYear + " - " + beginYear + " * 365 + " + endDoy + " - " + beginDoy);
			out = ((endYear - beginYear) *365 + endDoy - beginDoy) / statisticsPane.getModeMultiple();
		}
		// if this is called when no log is loaded return 365
		else
			out=365;
		return out;
	
	}

	/**
	 * Builds text of the form "<size> Entries, <first> to <last>" from the log's size and its
	 * first and last dates.
	 */
	private String getTotalLogValue() {
		if (displayObject.isValid()) {
			int totalSize = displayObject.getLog().size();
			String date1 =
				DefaultDateRange.simpleDate(displayObject.getLog().getFirstDate());
			String date2 =
				DefaultDateRange.simpleDate(displayObject.getLog().getlastDate());
			String s1 = Integer.toString(totalSize);
			return s1 + " Entries, " + date1 + " to " + date2;
		}
		return "";
	}

	/**
	 * Shows the applied start and end dates only while an interval is set; an interval of 0 yields
	 * an empty string.
	 */
	private String getDateRangeValue() {
		if (displayObject.isValid() && statisticsPane.getInterval() != 0) {
			String datePaneText = "";
			String date1 = DefaultDateRange.simpleDate(displayObject.getLog().getStartDate());
			String date2 = DefaultDateRange.simpleDate(displayObject.getLog().getEndDate());
			String d1 = DefaultDateRange.simpleDate(date1);
			String d2 = DefaultDateRange.simpleDate(date2);
			datePaneText =
				"Date Range: " + d1 + " - " + d2;
			return datePaneText;
		}
		return "";
	}

	/**
	 * Counts the rows in the list pane's current model, which can differ from the log's total
	 * size.
	 */
	private String getVisibleValue() {
		if (displayObject.isValid()) {
			String visiblePaneText = "";
			int visibleSize = logPanel.getModel().size();
			return "Visible: " + Integer.toString(visibleSize);
		}
		return "";
	}
}
