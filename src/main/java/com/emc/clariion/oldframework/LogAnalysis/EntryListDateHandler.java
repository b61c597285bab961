package com.emc.clariion.oldframework.LogAnalysis;

import com.emc.clariion.oldframework.LogAnalysis.DataModel.Entry;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;

/**This class handles startdate and enddate parameters.
 * The user can specify relative date range or the absolute
 * date ranges using the following format:
 * <pre>
 * Relative date range:
 * [Optional 1-2 digit number]Y/y[Optional 1-2 digit number]M/m[Optional 1-2 digit number]d/D[Optional 1-2 digit number]H/h
 * or a plain number of days
 * Examples:
 * 1M1D1H (for 1 month 1 day and 1 hour)
 * 1M (for 1 month)
 * 1D1H (for 1 day 1 hour)
 * 
 * Absolute time:
 * MM/dd/yy_HH:mm:ss
 * For Ex: 03/06/05_11:40:20
 * 
 * Note: Errror handling is very poor.
 * </pre> 
 * */
public  class EntryListDateHandler {

	/**
	 * Holds one Date per log line; lines that fail to parse get defaultDate so the searches
	 * below can recognise and skip them.
	 */
	private DefaultListModel datesList = new DefaultListModel(); 
	private Date defaultDate = new Date();
	/**
	 * Cached search results; each getter returns the last value it found when given no date or an
	 * unusable one.
	 */
	private int beforeIndex, afterIndex;
	
	/**
	 * Two-digit month, day and year, matching the MM/dd/yy part of the absolute format.
	 */
	private Pattern datePattern = Pattern.compile("\\d{2}\\/\\d{2}\\/\\d{2}");
	private Pattern timePattern = Pattern.compile("\\d{2}\\:\\d{2}\\:\\d{2}");
	/**
	 * Every group is optional but each needs its unit letter, so "1M1D" matches here while a bare
	 * number such as "5" does not.
	 */
	private Pattern relativeTimePattern = 
				Pattern.compile("(\\d{1,2}[Yy]){0,1}(\\d{1,2}[Mm]){0,1}(\\d{1,2}[Dd]){0,1}(\\d{1,2}[Hh]){0,1}");
	/**
	 * Catches the bare number form; the greedy \d+ takes all digits in one repetition, so group 1
	 * holds the whole number.
	 */
	private Pattern defaultRelativeTimePattern = 
		Pattern.compile("(\\d+){1,2}");
	
	public void setDatesList(DefaultListModel datesList) {
		this.datesList = datesList;
	}

	public DefaultListModel getDatesList() {
		return datesList;
	}

	/** Empty Constructor. */
	public EntryListDateHandler() {
	}
	
	/** Initializes the class. Upon successful completion, the
	 * class maintains a List of date-times for each line in the
	 * sp.log file.
	 * 
	 * @param elist Entry Model
	 */
	public EntryListDateHandler(DefaultListModel elist) {
		
		// beforeIndex starts one past the last entry, so with no usable date the "before" bound
		// covers the whole list.
		int size = elist.size();
		beforeIndex = size;
		afterIndex = 0;
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yy_HH:mm:ss");
		Date date;
		date = new Date();
		
		String linestr;
		String pieces[];
		// Every entry, entry 0 included, contributes one element to the list.
		for(int i = 0; i < size; ++i) {
			linestr = ((Entry)elist.get(i)).getText();

			pieces = linestr.split("\\s+");
			// Only lines with more than three whitespace-separated pieces are considered; the date
			// and time are expected as the second and third pieces.
			if (pieces.length > 3) {
				Matcher dateMatcher = datePattern.matcher(pieces[1]);
				Matcher timeMatcher = timePattern.matcher(pieces[2]);
		
				if (dateMatcher.matches() && 
						timeMatcher.matches()) {
					// Joined with "_" to fit the MM/dd/yy_HH:mm:ss format created above.
					String dateStr = pieces[1] + "_" + pieces[2];
					try {
						date = format.parse(dateStr);
						datesList.addElement(date);
					} catch (ParseException x) {
						Logger.report(x);
						x.printStackTrace();
						// The shared defaultDate instance marks an unparsed line; equals() against
						// it is how the searches skip such lines.
						datesList.addElement(defaultDate);
					}
				} else {
					
					System.err.print("Couldn't parse date at entry:" + i);
					System.err.println("::" + linestr);
					datesList.addElement(defaultDate);
				}
			} else {
				datesList.addElement(defaultDate);
			}
		}
	
	}
	
	/** Returns index of the datetime element in the date-times list 
	 * that is before the specified date time.
	 * @param specifiedDate specified date or date range field values
	 *            specified in matcher's matching regular expression. 
	 *            If a parameter in the execution
	 *            command is not specified, then the corresponding 
	 *            filed value in the matching regular expression is
	 *            set to null. 
	 * @return Index of Date time that is before the specified time. 
	 * */
	public int getBeforeIndex(String specifiedDate) {
		
		// A null argument means the parameter was not given, so the cached index is returned
		// unchanged.
		if (null == specifiedDate) {
			return beforeIndex;
		}
		
		int listSize = datesList.size();
		int retIndex = beforeIndex;
		Date specified = makeDate(specifiedDate);	
		
		if (null == specified) {
			return beforeIndex;
		}
		Date tempDate;
		// Scans from the end, so the result is the last real date strictly earlier than the
		// specified one.
		for(int i = (listSize - 1); i >= 0; --i) {
			tempDate = (Date) datesList.get(i);
			
			if (tempDate.equals(defaultDate)) {
				continue;	
			}

			if (tempDate.before(specified)) {
				retIndex = i;	
				break;
			}
		}
		
		// The result is cached and becomes the fallback for later calls.
		beforeIndex = retIndex;	
		return retIndex;		
	}	
	
	/** Returns index of start of log where the set specified
	 * date range begins.
	 * 
	 * @param specifiedDate Specified date range.
	 * @return Index of Entry which represents the startdate
	 * range.
	 * */
	public int getAfterIndex(String specifiedDate) {
	
		if (null == specifiedDate) {
			return afterIndex;
		}
	
		int listSize = datesList.size();
		int retIndex = afterIndex;
		Date specified = makeDate(specifiedDate);
	
		if (null == specified) {
			return afterIndex;
		}
		
		Date tempDate;
		// Scans from the start, so the result is the first real date strictly later than the
		// specified one.
		for (int i = 0; i < listSize; ++i) {
			tempDate = (Date) datesList.get(i);
			
			if (tempDate.equals(defaultDate)) {
				continue;            
			}
			
			if (tempDate.after(specified)) {
				retIndex = i;    
				break;
				}
			}
	
			afterIndex = retIndex;
			return retIndex;
	}
		
	private String getDateFormatString(String date) {
		
		String formatStr = null; 
		
		// An underscore means a time part is present; otherwise only the date is parsed and the
		// time is midnight.
		if (date.indexOf("_") > -1) {
			formatStr = "MM/dd/yy_HH:mm:ss";		
		} else {
			formatStr = "MM/dd/yy";
		}
		
		return formatStr;
	}
	
	private Date makeDate(String dateField) {
	
		
		Date date = null;
		boolean groupFound = false;
		
		Matcher dateMatcher = datePattern.matcher(dateField);
		Matcher relativeDateTimeMatcher = 
				relativeTimePattern.matcher(dateField);
		Matcher defaultRelativeDateTimeMatcher = 
				defaultRelativeTimePattern.matcher(dateField);
		
		// find() rather than matches(): a dd/dd/dd run anywhere in the text selects absolute
		// parsing before any relative form is tried.
		groupFound = dateMatcher.find();
		if (groupFound) {
			date = makeAbsoluteDate(dateField);
		} else if (relativeDateTimeMatcher.matches()) {
			date = makeRelativeDate(dateField);
		} else if (defaultRelativeDateTimeMatcher.matches()) {
			date = makeRelativeDate(dateField);
		}
		
		return date;
	} 
	
	private Date makeAbsoluteDate(String date) {
	
		String formatString = getDateFormatString(date);
		SimpleDateFormat dateFormat = new SimpleDateFormat(formatString);
		Date absDate = null;
		
		try {
			absDate = dateFormat.parse(date);
		} catch (ParseException x) {
			Logger.report(x);
			x.printStackTrace();
		}
			
		// Null when parsing fails; callers then fall back to their cached index.
		return absDate;
	}
		
	private Date makeRelativeDate(String dateField) {
		
		Matcher relativeDateTimeMatcher = relativeTimePattern.matcher(dateField);
		Matcher defaultDateTimeMatcher = defaultRelativeTimePattern.matcher(dateField);
	
	
		Calendar calendar = new GregorianCalendar();
		// Relative ranges are counted back from the last date in the list, not from the current
		// time. With no usable date in the list the handler creation time is used.
		calendar.setTime(getLatestDate());
		
		
		String posStrFields[];
		
		int totalGroupCount = relativeDateTimeMatcher.groupCount();
		
		posStrFields = new String[totalGroupCount]; 
	
		if (relativeDateTimeMatcher.matches()) {
			
			for(int i = 0; i < totalGroupCount; ++i) {
				String tempStr = relativeDateTimeMatcher.group(i + 1);
	
				if (tempStr != null) {
					// Each group such as "12M" becomes "-12M" and then "-12" once the unit letter
					// is cut off, so every amount is subtracted. Example: "1M1D" gives the latest
					// date minus one month and one day.
					posStrFields[i] = "-" + tempStr;
					posStrFields[i] = 
						posStrFields[i].substring(0,posStrFields[i].length() - 1);
					
				} else {
					posStrFields[i] = null;
				}
			}
	
			//Catches the exception that may be thrown from Integer.parseInt
			try {
				// Fields are applied in year, month, day, hour order; each parse failure is logged
				// on its own and the remaining fields still apply.
				if (posStrFields[0] != null) {
					calendar.add(Calendar.YEAR, Integer.parseInt(posStrFields[0]));
				}
			} catch(NumberFormatException x) {
				Logger.report(x);
				x.printStackTrace();
			}
			//Catches the exception that may be thrown from Integer.parseInt
			try {
				if (posStrFields[1] != null) { 
					calendar.add(Calendar.MONTH, Integer.parseInt(posStrFields[1]));
				}
			} catch(NumberFormatException x) {
				Logger.report(x);
				x.printStackTrace();
			}
			//Catches the exception that may be thrown from Integer.parseInt
			try {
				if (posStrFields[2] != null) {
					calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(posStrFields[2]));
				}
			} catch(NumberFormatException x) {
				Logger.report(x);
				x.printStackTrace();
			}
			//Catches the exception that may be thrown from Integer.parseInt
			try {
				if (posStrFields[3] != null) {
					calendar.add(Calendar.HOUR, Integer.parseInt(posStrFields[3]));
				}
			} catch(NumberFormatException x) {
				Logger.report(x);
				x.printStackTrace();
			}
			return calendar.getTime();
		} else if (defaultDateTimeMatcher.matches()) {
			
			// A plain number counts days back, so "5" gives the latest date minus five days.
			String defaultDateAmount = "-" + defaultDateTimeMatcher.group(1);
			//Catches the exception that may be thrown from Integer.parseInt
			try {
				calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(defaultDateAmount));
			} catch(NumberFormatException x) {
				Logger.report(x);
				x.printStackTrace();
			}
			return calendar.getTime();
		} else {
			return null;
		}
		
	}
	
	private Date getLatestDate() {
		for (int i = datesList.size() - 1; i >= 0; --i) {
			if (!datesList.get(i).equals(defaultDate)) {
				return (Date) datesList.get(i);
			}
		}
		return defaultDate;
	}
}
