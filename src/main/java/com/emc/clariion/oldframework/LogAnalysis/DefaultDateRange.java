/*
 * Static helpers that turn date text into Date values and pick the slice of a log that lies
 * between two dates. setDateRange builds the end and start limits with makeBeforeData and
 * makeAfterData. It then scans backward for the last entry dated before the end and forward for
 * the first entry dated after the start, and reports both indices to the DateRangeInterface.
 * makeDate sends timestamps and plain MM/dd/yy dates to absolute parsing, and offset strings to
 * makeRelativeDate, which counts back from the log's last dated entry.
 */
package com.emc.clariion.oldframework.LogAnalysis;

import com.emc.clariion.oldframework.LogAnalysis.DataModel.Entry;
import com.emc.clariion.oldframework.LogAnalysis.DataModel.EntryListModel;
import com.emc.clariion.svcframework.ObjectBroker.Debuggable;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefaultDateRange {

	/**
	 * Log timestamp form, e.g. 04/17/03 15:55:22.
	 */
	private static Pattern datePattern =
	Pattern.compile("\\d{2}\\/\\d{2}\\/\\d{2} \\d{2}\\:\\d{2}\\:\\d{2}");
	/**
	 * Year, month, day and hour parts in that order, each one or two digits plus a letter, e.g.
	 * "1y" or "3d12h"; every part is optional.
	 */
	private static Pattern relativeTimePattern =
	Pattern.compile("(\\d{1,2}[Yy]){0,1}(\\d{1,2}[Mm]){0,1}(\\d{1,2}[Dd]){0,1}(\\d{1,2}[Hh]){0,1}");
	/**
	 * One or two signed integers, e.g. "7" or "+3", applied as a day offset.
	 */
	private static Pattern defaultRelativeTimePattern =
	Pattern.compile("([-+]?\\d+){1,2}");


	private static String simpleDateTimeFormatString = "MM/dd/yy HH:mm:ss";
	private static SimpleDateFormat dateTimeFormatter =
	new SimpleDateFormat(simpleDateTimeFormatString);
	private static String simpleDateFormatString = "MM/dd/yy";
	private static SimpleDateFormat dateFormatter =
	new SimpleDateFormat(simpleDateFormatString);


	private static Debuggable debug = new Debuggable(DefaultDateRange.class.getName(), false);

	/**
	 * Converts a date in the log format to a Date Object
	 * @param logDate log format - 04/17/03 15:55:22
	 * @return A date indicating that time
	 */
	public static Date	getDate(String logDate){

		Date date = null;

		// The whole string must be in log form; anything else gives null without a parse attempt.
		if(datePattern.matcher(logDate).matches()){
			try {
				date = dateTimeFormatter.parse(logDate);
			} catch (ParseException e) {
				Logger.report(e);
				e.printStackTrace();
			}
		}
		return date;
	}


	/**
	 * Normalizes a date by parsing it with MM/dd/yy and formatting it back; parse reads from the
	 * start and ignores the rest, so "04/17/03 15:55:22" becomes "04/17/03". Unparseable text is
	 * reported and returned unchanged, and null or blank text becomes "".
	 */
	public static String simpleDate(String dateString){

		Date date = null;

		if(dateString!=null && dateString.trim().length()>0)
			try {
				date = dateFormatter.parse(dateString);
				if(date!=null){
					dateString = dateFormatter.format(date);
				}
			} catch (ParseException e) {
				Logger.report(e);
			}
		else
			dateString = "";

		return dateString;
	}


	public static void setDateRange(DateRangeInterface dr, String startDate, String endDate){


		//			get dates from formatted strings
		Date endD = makeBeforeData(dr, endDate);
		Date startD = makeAfterData(dr, startDate);


		// Limits that could be built are rewritten in log form, so a relative entry such as "2d"
		// reaches setDateIndices as a full timestamp; otherwise the caller's text is passed on.
		if(endD!=null) endDate = dateTimeFormatter.format(endD);
		if(startD!=null) startDate = dateTimeFormatter.format(startD);


		if(debug.getDebug())
			debug.debugMessage("Selecting entries before " + dateTimeFormatter.format(endD));
		if(debug.getDebug())
			debug.debugMessage("Selecting entries after " + dateTimeFormatter.format(startD));



		//			search from end
		EntryListModel log = dr.getLog();
		int size = log.size();
		Date currentDate = new Date();
		int beforeIndex = -1;


		// 1 iterates from the end of the log
		Iterator logIter = log.getLogIterator(1, true);
		Entry e;
		// iterI counts down from size - 1 in step with the reverse iterator, so beforeIndex is the
		// position of the latest entry strictly before endD. Entries whose dates don't parse are
		// passed over but still counted, and -1 means no entry qualified, as happens when endD is
		// null.
		int iterI = log.size()-1;
		String tempDateArray;


		//			search before end date
		while(logIter.hasNext()){
			e = (Entry)logIter.next();

			tempDateArray = new String(e.getDateArray());

			currentDate = getDate(tempDateArray);

			if(currentDate!=null && endD!=null){
				if(currentDate.before(endD)){
					beforeIndex = iterI;
					break;
				}

			}
			iterI--;

		}



		int afterIndex = -1;
		iterI = 0;


		//			search for after start date; 0 iterates from the start of the log
		logIter = log.getLogIterator(0, true);

		while(logIter.hasNext()){

			e = (Entry)logIter.next();

			tempDateArray = new String(e.getDateArray());

			// An entry with empty date text takes the log's first date for the comparison.
			if(tempDateArray==null || tempDateArray.length()==0)
				tempDateArray = log.getFirstDate();


			currentDate = getDate(tempDateArray);

			if(currentDate!=null && startD!=null){

				// afterIndex becomes the first entry strictly after startD. For entries at 10:00,
				// 11:00 and 12:00 with both limits blank, startD is 09:59:59.999 and endD is
				// 12:00:00.001, giving afterIndex 0 and beforeIndex 2.
				if(currentDate.after(startD)){
					afterIndex = iterI;
					break;
				}
			}
			iterI++;
		}


		if(debug.getDebug()) debug.debugMessage("AfterIndex: " + afterIndex + " beforeIndex: " + beforeIndex);

		dr.setDateIndices(afterIndex, startDate, beforeIndex, endDate);

	}

	/**
	 * A space marks a time part and selects the full pattern; without a space, only the date
	 * pattern is used.
	 */
	private static String getDateFormatString(String dateString){
		//			get dates from formatted strings
		String returnString = null;
		if( dateString.indexOf(" ")>-1){
			returnString = simpleDateTimeFormatString;
		}else{
			returnString = simpleDateFormatString;
		}
		return returnString;
	}

	/**
	 * Makes a date from a user-entered string
	 * @param dr DataRangeInterface implementation
	 * @param userDate Date string entered by user: either a full date in all formats, or a year, month, day format, or a simple integer string
	 * @return the resulting date, or null if the string is not recognized
	 */
	public static Date makeDate(DateRangeInterface dr, String userDate){

		// The usage form MM/dd/yy[_HH:mm:ss]: the underscore stands for the space of the log form.
		userDate = userDate.replace('_', ' ');
		Matcher dpm = datePattern.matcher(userDate);
		Matcher reltm = relativeTimePattern.matcher(userDate);

		Matcher defaultrelmatcher = defaultRelativeTimePattern.matcher(userDate);

		// find, not matches, so any string containing a full timestamp is taken as absolute; a
		// plain date is absolute too.
		if(dpm.find() || userDate.matches("\\d{2}/\\d{2}/\\d{2}")){

			return makeAbsoluteDate(userDate);
		}else if(reltm.matches()){

			// The unit pattern is tried first, so "3d" is read by units while a bare "3" falls
			// through to the day-only form; makeRelativeDate runs both patterns again to tell them
			// apart.
			return makeRelativeDate(dr, userDate);
		}else if(defaultrelmatcher.matches()){


			return makeRelativeDate(dr, userDate);
		}else{
			// Unrecognized text gives null; when this is the end limit, setDateRange leaves
			// beforeIndex at -1.
			return null;
		}
	}

	/**
	 * Latest parseable entry date, scanning from the end; null for an empty log or one without
	 * dated entries.
	 */
	public static Date getEndDate(DateRangeInterface dr){

		Date currentDate = null;
		String tempDateArray;
		Iterator realEndIter = dr.getLog().getLogIterator(1, true);
		Entry e;
		while(realEndIter.hasNext() && currentDate==null){

			e = (Entry)realEndIter.next();
			tempDateArray = new String(e.getDateArray());

			currentDate = getDate(tempDateArray);
		}

		return currentDate;
	}

	/**
	 * Earliest parseable entry date, scanning from the start; null when no entry date parses.
	 */
	public static Date getStartDate(DateRangeInterface dr){

		Date currentDate = null;
		String tempDateArray;
		Iterator realStartIter = dr.getLog().getLogIterator(0, true);
		Entry e;
		while(realStartIter.hasNext() && currentDate==null){

			e = (Entry)realStartIter.next();
			tempDateArray = new String(e.getDateArray());

			currentDate = getDate(tempDateArray);
		}

		return currentDate;
	}

	/**
	 * Blank start text falls back to the first entry's date minus one millisecond, so the strict
	 * after() test in setDateRange still includes that entry.
	 */
	public static Date makeAfterData(DateRangeInterface dr, String startDate){

		Date returnDate = null;
		if(startDate!=null && startDate.length()!=0){
			returnDate = makeDate(dr, startDate);
		}else{
			returnDate = getStartDate(dr);
			if(returnDate!=null){
				returnDate.setTime(returnDate.getTime()-1);
			}
		}

		return returnDate;
	}

	/**
	 * Blank end text uses the last entry's date plus one millisecond, so the strict before() test
	 * still includes that entry.
	 */
	public static Date makeBeforeData(DateRangeInterface dr, String endDate){

		Date returnDate = null;
		if(endDate!=null && endDate.length()!=0){
			returnDate = makeDate(dr, endDate);
		}else{
			returnDate = getEndDate(dr);
			if(returnDate!=null){
				returnDate.setTime(returnDate.getTime()+1);
			}
		}

		return returnDate;

	}


	/**
	 * Builds a new formatter per call, with the pattern chosen by getDateFormatString: "04/17/03"
	 * parses to midnight of that day. Parse failures are reported and give null.
	 */
	private static Date makeAbsoluteDate(String s){
		String dateFormatString = getDateFormatString(s);
		SimpleDateFormat format = new SimpleDateFormat(dateFormatString);
		Date returnDate = null;
		try {
			returnDate = format.parse(s);
		} catch (ParseException e) {
			Logger.report(e);
			e.printStackTrace();
		}


		return returnDate;
	}

	public static Date adjustDateByDays(String dataString, String days){
		// Non-numeric days text throws NumberFormatException from parseInt.
		int dayInt = Integer.parseInt(days);
		return adjustDateByDays(dataString, dayInt);
	}

	public static Date adjustDateByDays(String d, int days){

		Date returnDate = DefaultDateRange.getDate(d);
		return adjustDateByDays(DefaultDateRange.getDate(d), days);
	}

	/**
	 * Calendar arithmetic rolls over months and years: 01/31/03 plus 1 day is 02/01/03.
	 */
	public static Date adjustDateByDays(Date d, int days){

		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(d);


		cal.add(GregorianCalendar.DAY_OF_MONTH, days);

		return cal.getTime();
	}

	/**
	 * Offsets count backwards from the date of the last log entry that has one; an empty or
	 * undated log yields null.
	 */
	private static Date makeRelativeDate(DateRangeInterface dr, String s){


		Date returnDate = null;

		if(dr.getLog().size() > 0){

			Matcher reltm = relativeTimePattern.matcher(s);
			Matcher defaultReltm = defaultRelativeTimePattern.matcher(s);

			//			get calendar object
			GregorianCalendar cal = new GregorianCalendar();
			// The last entry's date is used when it parses; otherwise getEndDate's backward scan
			// supplies the latest parseable one.
			Date lastEntryDate = getDate(new String(((Entry)dr.getLog().lastElement()).getDateArray()));
			if(lastEntryDate==null) lastEntryDate = getEndDate(dr);
			if(lastEntryDate==null) return null;
			cal.setTime(lastEntryDate);

			// groupCount is 4 for the unit pattern, so there is one slot per unit.
			String[] results =new String[reltm.groupCount()]; //year, month, day, hour


			if(reltm.matches()){

				for(int i = 0; i < results.length;i++){
					// Each captured part becomes negative: a minus is prefixed and the unit letter
					// dropped. "1y3d" gives {"-1", null, "-3", null}, meaning one year and then
					// three days back.
					String tempResult = reltm.group(i+1);
					if(tempResult!=null){
						results[i] = "-" + tempResult;

						results[i] = results[i].substring(0, results[i].length()-1);
					}else{
						results[i] = null;
					}
				}



				/** set year**/
				try{
					// Units apply largest first, which matters at month ends: from 03/31/03,
					// "1m1d" goes to 02/28/03 (add clamps the day) and then to 02/27/03.
					if(results[0]!=null)
						cal.add(GregorianCalendar.YEAR, Integer.parseInt(results[0]));
				}catch(NumberFormatException nfe){
					Logger.report(nfe);
					nfe.printStackTrace();
				}
				/** set month **/
				try{
					if(results[1]!=null)
						cal.add(GregorianCalendar.MONTH, Integer.parseInt(results[1]));
				}catch(NumberFormatException nfe){
					Logger.report(nfe);
					nfe.printStackTrace();
				}
				/** set day **/
				try{
					if(results[2]!=null){

						cal.getTime().toString();
						cal.add(GregorianCalendar.DAY_OF_MONTH, Integer.parseInt(results[2]));
						cal.getTime().toString();

					}
				}catch(NumberFormatException nfe){
					Logger.report(nfe);
					nfe.printStackTrace();
				}
				/** set hour **/
				try{
					if(results[3]!=null)
						cal.add(GregorianCalendar.HOUR, Integer.parseInt(results[3]));
				}catch(NumberFormatException nfe){
					Logger.report(nfe);
					nfe.printStackTrace();
				}
				returnDate = cal.getTime();


				/******************* FOR DEFAULT MATCH, ONLY adjust day ********************/

			}else if(defaultReltm.matches()){


				String tempResult = defaultReltm.group(1);


				// Unsigned counts go back in time and an explicit plus goes forward: "7" becomes
				// -7 days, while "+3" stays +3, which Integer.parseInt accepts.
				if(!tempResult.startsWith("-") && !tempResult.startsWith("+")){
					tempResult = "-" + tempResult;
				}

				if(DefaultDateRange.debug.getDebug()) DefaultDateRange.debug.debugMessage("******Date: " + cal.getTime().toString() + " " + tempResult);



				// A count too large for an int fails to parse, and the whole result is then null.
				try{
					cal.add(GregorianCalendar.DAY_OF_MONTH, Integer.parseInt(tempResult));
				}catch(NumberFormatException nfe){
					return null;
				}

				if(DefaultDateRange.debug.getDebug()) DefaultDateRange.debug.debugMessage("******Adjusted data: " + cal.getTime().toString());
				returnDate = cal.getTime();

			}
		}


		return returnDate;

	}


	public static class DateCompare implements Comparator{

		EntryListModel logs;

		public boolean equals(Object arg0) {
			return false;
		}

		public DateCompare(EntryListModel logs){
			this.logs = logs;
		}

		public int compare(Object arg0, Object arg1) {


			Entry arg0Entry = (Entry)arg0;
			Date arg0LogDate = DefaultDateRange.getDate(new String(arg0Entry.getDateArray()));


			Entry arg1Entry = (Entry)arg1;
			Date arg1LogDate = DefaultDateRange.getDate(new String(arg1Entry.getDateArray()));

			int returnInt = 0;

			return returnInt;


		}

	}

}
