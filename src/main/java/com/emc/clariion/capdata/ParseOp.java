package com.emc.clariion.capdata;

import com.emc.clariion.svcframework.ObjectBroker.Debuggable;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class encapsulates the instructions that define how to parse a line of text.
 * The data supplied to its constructor defines a regular expression whose capture groups
 * are stored as values when a line matches.  The owning ProcessActions object acts on
 * the stored values.
 */
public class ParseOp 
{
	private boolean debug=false; 
	private boolean ignore=false;
	private boolean reportUnset=false;
	private boolean appendValues=false;
	private String appendSeparator="";
	private boolean matched=false;

	private String regex;
	private Pattern pattern;
	private String[] values;

    /**
     * This is the default value of an unmatched parse operation, see
     * {@link #getString(int)}.
     */
    public static final String UNSET = "UNSET";

	/**
	 * The process actions object that owns this operation
	 */
	private ProcessActions process=null;

 	private static Debuggable debuggable = new Debuggable(ParseOp.class.getName(),false);

	/**
	 * Create a regular expression that will be checked whenever any ParseOp objects are involked 
	 * This string can have 
	 * <ul>
	 * <li>one item to be remembered in a parentheses</li>
	 * <li>more than one, in which case they will be accessed sequentially by the parser</li>
	 * </ul>
	 * 	@param expr - the regular expression
	 *  @param valueCount - the number of placeholders into which output will be put 
	 */
	public ParseOp(ProcessActions process, String expr, int valueCount) {
		this.process=process;
		regex=expr;

		// The pattern is compiled once here, so a bad expression fails at construction rather than
		// on the first line parsed.
		pattern=Pattern.compile(expr);
		// One slot per capture group, filled from group 1 upward; a pattern with fewer groups than
		// valueCount throws in matches.
		values=new String[valueCount];
	}
	/**
	 * Create a regular expression that will be checked whenever any ParseOp objects are involked 
	 * with a single placeholder for output.
	 * 	@param expr - the regular expression
	 */
	public ParseOp(ProcessActions process, String expr){
		this(process,expr,1);
	}
	/**
	 * Turn on debugging messages 
	 */
	public void setDebug(boolean value){
		debug=value;
	}
	/**
	 * A match of this object does not by itself count as a result to be performed
	 */
	public void setIgnore(boolean value){
		ignore=value;
	}
	/**
	 * Report a miss on a field
	 */
	public void setReportUnset(boolean value){
		reportUnset=value;
	}
	/**
	 * Report a miss on a field
	 */
	public boolean reportUnset(){
		try {
			// A missing owning process is tolerated: the exception is logged and only this op's
			// own flag decides.
			return(reportUnset || process.reportUnset());
		}
		catch (NullPointerException exc) {
			Logger.report(exc);
			return(reportUnset);
		}
	}
	/**
	 * Should matches be ignored
	 */
	public boolean getIgnore() {
		return(ignore);
	}

	/* get the original regular expression */
	public String getRegex() {
		return(regex);
	}

	/* does the pattern match? */
	public boolean check(String inString){
		// Unlike matches, this only tests the pattern and stores nothing, so values and the
		// matched flag are left untouched.
		Matcher matcher=pattern.matcher(inString);
		return(matcher.find());
	}

	/**
	 * did a match occur since the last clear
	 * @return matched
	 */
	public boolean isMatched(){
		return(matched);
	}

    /**
     * Set the number of values to be matched, reallocate values.
     * 
     * @param noValues The number of match values to capture.
     */
	public void setNoValues(int noValues) {
		// Reallocation drops any values already captured.
		values=new String[noValues];
	}

	/**
	 * Repeat values are appended
	 * @param appendValues
	 */
	public void setAppendValues(boolean appendValues) {
		this.appendValues = appendValues;
	}
	/**
	 * Repeat values are appended
	 * @return appendValues
	 */
	public boolean isAppendValues() {
		return appendValues;
	}
	/**
	 * What was used to separate append values
	 * @return appendSeparator
	 */
	public String getAppendSeparator() {
		return appendSeparator;
	}

	/**
	 * repeat values are appended with separator between
	 * @param appendValues
	 * @param appendSeparator
	 */
	public void setAppendValues(boolean appendValues, String appendSeparator) {
		this.appendValues=appendValues;
		this.appendSeparator = appendSeparator;
	}

	/**
	 * see if the defined pattern is matched by the supplied string
	 * @param inString the string in which the pattern is sought
	 * @return true if the pattern was matched, false otherwise
	 */
	public boolean matches(String inString) {
		Matcher matcher=pattern.matcher(inString);
		// find, not matches, so the pattern may hit anywhere in the line unless it is anchored.
		boolean thisMatch=matcher.find();
		try {
			if(thisMatch){
				matched=true;
				if(debug)System.err.println(">>>"+regex+ " matched "+inString);
				for(int i=0;i<values.length;i++){
					// Appending only starts once a slot holds a value, so a first match has no
					// leading separator; with separator "," the hits "a" then "b" give "a,b".
					if(appendValues && values[i]!=null){
						// A group that did not take part in the match yields null, which
						// concatenation turns into the text "null".
						values[i]=values[i]+appendSeparator+matcher.group(i+1);
					} else {
						// Without appending, each later match overwrites the slot, so only the
						// last hit is kept.
						values[i]=matcher.group(i+1);
					}
					if(debug)Logger.report(regex+": STORE values["+i+"]: "+values[i]);
				}
			}
		}
		catch (Exception exc) {
			Logger.report(inString);
			if (debuggable.getDebug()) debuggable.debugMessage(exc);
		}
		return(thisMatch);
	}
	/**
	 * Get the string value at designated 'place', or UNSET if not known
	 * 
	 * @param place the number of the place being retrieved
	 * @return the value desired, or UNSET if not found
	 */
	public String getString(int place) {
		// The debug report reads values[place] before the range check, so an out of range place
		// throws when debug is on.
		if(debug)Logger.report(regex+": RETRIEVED stringValue["+place+"]: "+values[place]);
		// An out of range place returns UNSET quietly, without the unset report.
		if(place<0 || place>=values.length){
			return(UNSET);
		}
		if (values[place] == null) {
			if (reportUnset())
				Logger.report("Before lineNo " + Formatter.instance().getLineNo() + ": " + regex+" Didn't match, returning " + UNSET);
			return (UNSET);
		}
		return (values[place]);
	}

	/**
	 * Get the integer value at designated 'place', 
	 * or -1 if not known (also an error return value!)
	 * 
	 * @param place the number of the place being retrieved
	 * @return the valued desired, or -1 if not found
	 */
	public int getInt(int place){
		// A stored "-1" cannot be told apart from an unset or unparsable value.
		int Value = -1;
		if(debug)Logger.report(regex+": RETRIEVED intValue["+place+"]: "+values[place]);
		// Unlike getString, there is no range check here, so an out of range place throws.
		if (values[place] == null) {
			if (reportUnset())
				Logger.report(regex + "Didn't match, returning -1");
		}
		else {
			try {
				Value = Integer.parseInt(values[place]);
			}
			catch (NumberFormatException exc) {
				// Text that is not a whole integer, such as "12.5" or " 7", leaves the result at
				// -1.
				if (debuggable.getDebug()) debuggable.debugMessage(exc);
			}
		}
		return(Value);
	}

	/**
	 * Get the long value at designated 'place', 
	 * or -1 if not known (also an error return value!)
	 * 
	 * @param place the number of the place being retrieved
	 * @return the valued desired, or -1 if not found
	 */
	public long getLong(int place){
		long Value = -1;
		if(debug)Logger.report(regex+": RETRIEVED longValue["+place+"]: "+values[place]);
		if (values[place] == null) {
			if (reportUnset())
				Logger.report(regex + "Didn't match, returning -1");
		}
		else {
			try {
				// Values above the int range, such as "3000000000", need this method; getInt would
				// return -1 for them.
				Value = Long.parseLong(values[place]);
			}
			catch (NumberFormatException exc) {
				if (debuggable.getDebug()) debuggable.debugMessage(exc);
			}
		}
		return(Value);
	}

	/**
	 * Get the float value at designated 'place', 
	 * or -1 if not known (also an error return value!)
	 * 
	 * @param place the number of the place being retrieved
	 * @return the valued desired, or -1 if not found
	 */
	public float getFloat(int place){
		float Value = -1;
		if(debug)Logger.report(regex+": RETRIEVED floatValue["+place+"]: "+values[place]);
		if (values[place] == null) {
			if (reportUnset())
				Logger.report(regex + "Didn't match, returning -1");
		}
		else {
			try {
				// Float.parseFloat trims surrounding whitespace, so " 1.5" parses even though
				// getInt would reject " 7".
				Value = Float.parseFloat(values[place]);
			}
			catch (NumberFormatException exc) {
				if (debuggable.getDebug()) debuggable.debugMessage(exc);
			}
		}
		return(Value);
	}

	/**
	 * Get the double value at designated 'place', 
	 * or -1 if not known (also an error return value!)
	 * 
	 * @param place the number of the place being retrieved
	 * @return the value desired, or -1 if not found
	 */
	public double getDouble(int place){
		double Value = -1;
		if(debug)Logger.report(regex+": RETRIEVED doubleValue["+place+"]: "+values[place]);
		if (values[place] == null) {
			if (reportUnset())
				Logger.report(regex + "Didn't match, returning -1");
		}
		else {
			try {
				Value = Double.parseDouble(values[place]);
			}
			catch (NumberFormatException exc) {
				if (debuggable.getDebug()) debuggable.debugMessage(exc);
			}
		}
		return(Value);
	}

    /** 
     * Clear the values that have been saved for this operation and indicate that it has not
     * matched any input
     */
	public void clear(){
		// The array keeps its length, so setNoValues stays in effect across clears.
		for( int i=0;i<values.length;i++){
			values[i]=null;
		}
		matched=false;
	}

	/**
	 * Given a set of regular expressions, generate a matching set of ParseOps
	 * @param process
	 * @param rgxamt
	 * @return one ParseOp per regular expression
	 */
	public static ParseOp[] generate(ProcessActions process,String[] rgxamt) {
		ParseOp[] ParseOps=new ParseOp[rgxamt.length];
		for(int i=0;i<rgxamt.length;i++){
			// Each op gets one value slot, so only capture group 1 of each expression is kept.
			ParseOps[i]=new ParseOp(process,rgxamt[i]);
		}
		return(ParseOps);
	}
}
