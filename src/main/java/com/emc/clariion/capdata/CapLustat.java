package com.emc.clariion.capdata;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CapLustat {
	private boolean matched = false;
	private char spId;
	private String line;
	private int index;
	private int rg;
	private String attrib;
	private String defown;
	private String rtype;
	private String capacity;
	private String cache;
	private String state;
	private String drives;
	/**
	 * Nine capture groups, read by setup in order: index, raid group, attribute, default SP
	 * letter, raid type, capacity with unit, three-letter cache flags, state, drive list. Example
	 * shape: "12 3 SP-A RAID-5 83.99011 GB RWL Bound 0_0_1".
	 */
	private static final String regex = (
		"\\A" +
		"\\s*" +		// skip any whitespace at beginning
		"(\\d+)" +		// one or more digits 
		"\\s+" +		// skip one or more whitespace
		"(\\d+)" +		// one or more digits
		"\\s+" +		// skip one or more whitespace
		"(\\w?)" +		// zero or one alphanumeric character (or '_')
		"\\s*" +		// skip any whitespace
		"SP-([AB])" +	// SP-A or SP-B
		"\\s+" +		// skip one or more whitespace
		"(RAID-[01356]0*|HA-5|Log|Ind-Disk|HotSpare|Bad Type)" +
		"\\s*" +		// skip any whitespace
		"([1-9][0-9.]*\\s*\\wB)" +
		// one digit 1-9 (no leading 0s)
		// followed by any number of digits and '.'
		// followed by whitespace
		// followed by alphanumeric
		// followed by 'B'
		"\\s+" +		// skip one or more whitespace
		"([RWLD-]{3})" +
		"\\s+" +		// skip one or more whitespace
		"([\\S:->\\d%]*)" +	// zero or more of anything that is not whitespace
		"\\s+" +		// skip one or more whitespace
		"(\\S.*\\S*)" +	// anything not starting with whitespace and continuing to end
		"\\s*" +		// skip any trailing whitespace
		"\\Z"
	);
	private static final Pattern pat = Pattern.compile(regex);

	/**
	 * Extract lustat pattern from a lustat line.
	 */	
	public static Pattern getPattern(){
		return pat;
	}

	/**
	 * Parse line using the given matcher.
	 */
	private void setup(Matcher match, CapSp sp) {
		// find is used rather than matches, but the \A and \Z anchors still require the whole line
		// to fit.
		if (match.find()) {
			matched = true;
			if (sp != null) {
				spId = sp.getSpId();
			} else {
				// A blank SP id marks a line parsed with no SP.
				spId = ' ';
			}
			line = match.group(0);
			// Group 1 is digits only, so parseInt fails here only on overflow.
			index = Integer.parseInt(match.group(1));
			rg = Integer.parseInt(match.group(2));
			attrib = match.group(3);
			defown = match.group(4);
			rtype = match.group(5);
			capacity = match.group(6);
			cache = match.group(7);
			state = match.group(8);
			drives = match.group(9);
		} else {
			matched = false;
		}
	}

	/**
	 * Parse line using the pattern and provided storage processor from
	 * the parent.
	 */
	public CapLustat(String line, CapSp sp) {
		setup(pat.matcher(line), sp);
	}

	/**
	 * Parse line using the pattern and provided storage processor from
	 * the caller.
	 */
	public CapLustat(Matcher match, CapSp sp) {
		setup(match, sp);
	}

	/**
	 * Parse line without a storage processor.
	 */
	public CapLustat(String line) {
		setup(pat.matcher(line), null);
	}

	/**
	 * SP id (Must check matched first!).
	 */
	public char getSpId() { return spId; }

	/**
	 * The original line (Must check matched first!).
	 * Useful for error messages.
	 */
	public String getLine() { return line; }

	/**
	 * Lun index (Must check matched first!).
	 */
	public int getIndex() { return index; }

	/**
	 * RaidGroup (Must check matched first!).
	 */
	public int getRg() { return rg; }

	/**
	 * Lun attributes (Must check matched first!).
	 */
	public String getAttrib() { return attrib; }

	/**
	 * Default owner (Must check matched first!).
	 */
	public String getDefown() { return defown; }

	/**
	 * RAID type (Must check matched first!).
	 */
	public String getRtype() { return rtype; }

	/**
	 * Capacity, for example, 83.99011 GB (Must check matched first!).
	 */
	public String getCapacity() { return capacity; }

	/**
	 * Cache string (Must check matched first!).
	 */
	public String getCache() { return cache; }

	/**
	 * State string (Must check matched first!).
	 */
	public String getState() { return state; }

	/**
	 * Drive list (Must check matched first!).
	 */
	public String getDrives() { return drives; }

	/**
	 * Whether this has a match.
	 */
	public boolean getMatched() { return matched; }

}
