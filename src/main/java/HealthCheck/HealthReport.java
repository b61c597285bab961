package HealthCheck;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapDisk;
import com.emc.clariion.capdata.CapFbiSummary;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.capdata.CapSp;
import com.emc.clariion.oldframework.LogAnalysis.DataModel.Entry;
import com.emc.clariion.oldframework.LogAnalysis.DataModel.EntryListModel;
import com.emc.clariion.oldframework.LogAnalysis.SplatObject;
import com.emc.clariion.oldframework.LogAnalysis.filtering.LogFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/** class HealthReport
 *
 *	Collection of configuration, data, and results used for report generation.
 *
 *	<p>From the configuration and a report configuration file, a hiererachial
 *	description of the report is constructed (as a tree of <code>ReportEntry</code>
 *	objects).  The <code>generate()</code> method uses this object as a description of
 *	of what data to use (e.g. output from SP collects, logs) and how to work with it
 *	in order to generate a report.</p>
 */
public class HealthReport {
	/**
	 *	Instance list that contains handler objects for tokens
	 *
	 */
	private static ArrayList handlers = new ArrayList();

	// These are NOT instance variables.  And they are initialized before the
	// constructors run, because they are static
	static {
		handlers.add(new Instance("Chapter") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				rpt.newChapter(val);
			}
		});
		handlers.add(new Instance("Section") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				rpt.newSection(val);
			}
		});
		handlers.add(new Instance("ForSP") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				// "SPA"/"A" and "SPB"/"B" match in any case. Any other value clears both flags, so
				// the entry is selected for neither SP.
				if (val.equalsIgnoreCase("SPA") || val.equalsIgnoreCase("A")) {
					e.setSpaSelected(true);
					e.setSpbSelected(false);
				} else if (val.equalsIgnoreCase("SPB") 
						|| val.equalsIgnoreCase("B")) {
					e.setSpaSelected(false);
					e.setSpbSelected(true);
				} else {
					e.setSpaSelected(false);
					e.setSpbSelected(false);
				}
			}
		});
		handlers.add(new Instance("SpaceBefore") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				// Numeric tokens use Integer.parseInt, so a non-numeric value throws
				// NumberFormatException out of the parse.
				e.setHeadSpacing(Integer.parseInt(val));
			}
		});
		handlers.add(new Instance("SpaceAfter") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setFootSpacing(Integer.parseInt(val));
			}
		});
		handlers.add(new Instance("SpaceInside") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setInternalSpacing(Integer.parseInt(val));
			}
		});
		handlers.add(new Instance("HeaderText") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setHeadText(val);
			}
		});
		handlers.add(new Instance("HeaderVisibility") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setHeadVisibility(Display.get_visibility(val));
			}
		});
		handlers.add(new Instance("HeaderBracketType") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setHeadBracketType(Bracket.get_bracketing(val));
			}
		});
		handlers.add(new Instance("HeaderBracketChar") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				// Only the first character of the value is used. An empty value makes charAt
				// throw.
				e.setHeadBracketChar(val.charAt(0));
			}
		});
		handlers.add(new Instance("FooterText") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setFootText(val);
			}
		});
		handlers.add(new Instance("FooterVisibility") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setFootVisibility(Display.get_visibility(val));
			}
		});
		handlers.add(new Instance("FooterBracketType") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setFootBracketType(Bracket.get_bracketing(val));
			}
		});
		handlers.add(new Instance("FooterBracketChar") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setFootBracketChar(val.charAt(0));
			}
		});
		handlers.add(new Instance("Pass") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				int pass;
				pass = Integer.parseInt(val);
				// The pass range has to be widened before produceReport runs, because only passes
				// from min_pass to max_pass are ever finished.
				rpt.updatePassLimits(pass);
				e.setPass(pass);
			}
		});
		handlers.add(new Instance("Data") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.addData(val);
			}
		});
		handlers.add(new Instance("Filter") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.addFilter(val);
			}
		});
		handlers.add(new Instance("Description") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setDescText(val);
			}
		});
		handlers.add(new Instance("DescriptionUndecorated") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				// Flag tokens like this one ignore their value; the token being present is enough.
				e.setDescUndecorated();
			}
		});
		handlers.add(new Instance("DescriptionComment") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.addDescComment(val);
			}
		});
		handlers.add(new Instance("DescriptionCommentIndent") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setDescCommentIndent(Integer.parseInt(val));
			}
		});
		handlers.add(new Instance("Label") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setLabel(val);
			}
		});
		handlers.add(new Instance("RecordCountOk") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setBriefOk();
			}
		});
		handlers.add(new Instance("RecordCountOnly") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setBriefOnly();
			}
		});
		handlers.add(new Instance("FruCountOk") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setFruCountsOk();
			}
		});
		handlers.add(new Instance("Hidden") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setHidden();
			}
		});
		handlers.add(new Instance("ThresholdType") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setDefaultThresholdType(val);
			}
		});
		handlers.add(new Instance("FailThresholdType") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setFailThresholdType(val);
			}
		});
		handlers.add(new Instance("FailThresholdLimit") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setFailThresholdLimit(Integer.parseInt(val));
			}
		});
		handlers.add(new Instance("InhibitLogProcessing") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				// This sets a report-wide flag, not an entry property, so it applies wherever it
				// appears in the definition.
				rpt.setInhibitMergelogs(true);
			}
		});
		handlers.add(new Instance("Internal") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setReportType(val);
			}
		});
		handlers.add(new Instance("CapDevice") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setCapDevice(val);
			}
		});
		handlers.add(new Instance("CapAction") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setCapAction(val);
			}
		});
		handlers.add(new Instance("CreateCapIssue") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setCreateCapIssue(Boolean.parseBoolean(val));
			}
		});
		handlers.add(new Instance("Overflow") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setOverflow(Integer.parseInt(val));
			}
		});
		handlers.add(new Instance("DefaultOutputFile") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				// Report-wide defaults. The constructors load the definition before they open the
				// default output file, so the file named here is the one that gets opened.
				rpt.setOutputFile(val);
			}
		});
		handlers.add(new Instance("DefaultWindow") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				rpt.setReportWindow(Integer.parseInt(val));
			}
		});
		handlers.add(new Instance("DefaultDetail") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				rpt.setReportDetail(
						HealthReportConfig.getDetailFromString(val));
			}
		});
		handlers.add(new Instance("ReportTitle") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				rpt.setReportTitle(val);
			}
		});
		handlers.add(new Instance("ReportWidth") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				rpt.setGlobalWidth(Integer.parseInt(val));
			}
		});
		handlers.add(new Instance("ShortWidth") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				rpt.setShortWidth(Integer.parseInt(val));
			}
		});
		handlers.add(new Instance("MediumWidth") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				rpt.setMediumWidth(Integer.parseInt(val));
			}
		});
		handlers.add(new Instance("LongWidth") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				rpt.setLongWidth(Integer.parseInt(val));
			}
		});
		handlers.add(new Instance("Bucket") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setBucket(Integer.parseInt(val));
			}
		});
		handlers.add(new Instance("Control") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setControl(Integer.parseInt(val));
			}
		});
		handlers.add(new Instance("BucketIndividualThreshold") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setBucketIndividualThreshold(Integer.parseInt(val));
			}
		});
		handlers.add(new Instance("BucketAggregateThreshold") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setBucketAggregateThreshold(Integer.parseInt(val));
			}
		});
		handlers.add(new Instance("Buckets") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				// Replaces any buckets that already exist, so earlier counts are dropped. Bucket
				// and Enumeration numbers used by entries must be below this count, or addToBucket
				// and addToEnumeration ignore them.
				rpt.initBuckets(Integer.parseInt(val));
			}
		});
		handlers.add(new Instance("Enumeration") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setEnumeration(Integer.parseInt(val));
			}
		});
		handlers.add(new Instance("EnumerationSource") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				e.setEnumSource(Integer.parseInt(val));
			}
		});
		handlers.add(new Instance("Enumerations") {
			void ex(String val, HealthReport rpt, ReportEntry e) {
				rpt.initEnumerations(Integer.parseInt(val));
			}
		});
	} // static

	/**
	 *	Get report configuration object
	 *
	 */
	public HealthReportConfig getConfig() {
		return config;
	}

	/**
	 *	Get report detail
	 *
	 */
	public int getReportDetail() {
		return detail;
	}
    
	/**
	 *	Get global line width in characters
	 *
	 */
	public int getGlobalWidth() {
		return global_width;
	}

   /**
    *	Get short column width in characters
    *
    */
	public int getShortWidth() {
		return short_width;
	}

   /**
    *	Get medium column width in characters
    *
    */
	public int getMediumWidth() {
		return med_width;
	}

   /**
    *	Get long column width in characters
    *
    */
	public int getLongWidth() {
		return long_width;
	}

   /**
    *	Get sort key
    *
    */
	public int getSortKey() {
		return sort_key;
	}

   /**
    *	Get report window
    *
    */
	public int getWindow() {
		return report_window;
	}

   /**
    *	Get debug flag
    *
    */
	public boolean getDebug() {
		return debug;
	}

   /**
    *	Get log processing flag
    *
    */
	public boolean getInhibitMergelogs() {
		return inhibit_mergelogs;
	}

   /**
    *	Get generate-issues flag
    *
    */
	public boolean getGenIssues() {
		return issues;
	}

   /**
    *	Get decimal-num-formatting flag
    *
    */
	public boolean getFormatDecimal() {
		return decimal;
	}

	/**
	 *	Get current health status
	 *
	 */
	public int getHealth() {
		return health_status.getHealth();
	}

   /**
    *	Get current health in text format
    *
    */
	public String getHealthString() {
		return health_status.status();
	}

	/**
	 *	Get current cap data
	 *
	 */
	public CapObject getCapData() {
		return cap;
	}

   /**
    *	Get current cap data as Cap object
    *
    */
	public Cap getCap() {
		// Keeps the caller from having to check for a missing CapObject; with no cap data set this
		// returns null.
		if (cap == null) {
			return null;
		} else {
			return cap.getCap();
		}
	}

   /**
    *	Get current splat data
    *
    */
	public SplatObject getSplat() {
		return splat;
	}

   /**
    *	Get current FBI summary data
    *
    */
	public CapFbiSummary getFbi() {
		return fbi;
	}

   /**
    *	Get current report entry
    *
    */
	public ReportEntry getCurrentReportEntry() {
		return report_current;
	}

   /**
    *	Get current report chapter
    *
    */
	public ReportEntry getCurrentChapter() {
		return report_current_chapter;
	}

   /**
    *	Get report title
    *
    */
	public String getTitle() {
		return report_title;
	}

   /**
    *	Get trimmed log entry count
    *
    */
	public int getTrimmedLogEntries() {
		return trimmed_entries;
	}

   /**
    *	Get trimmed log start
    *
    */
	public String getTrimmedLogStart() {
		if (trimmed_start_date == null) {
			// Without trimmed log info this returns a placeholder, never null.
			return "<invalid date>";
		} else {
			return trimmed_start_date;
		}
	}

   /**
    *	Get trimmed log end
    *
    */
	public String getTrimmedLogEnd() {
		if (trimmed_end_date == null) {
			return "<invalid date>";
		} else {
			return trimmed_end_date;
		}
	}

	/**
	 *  Set cap data
	 *
	 */
	public void setCap(CapObject new_cap) {
		cap = new_cap;
	}

	/**
	 *  Set splat  data
	 *
	 */
	public void setSplat(SplatObject new_splat) {
		splat = new_splat;
	}

	/**
	 *  Set FBI summary data
	 *
	 */
	public void setFbi(CapFbiSummary new_fbi) {
		fbi = new_fbi;
	}

	/**
	 *  Merge current health
	 *
	 */
	public void setHealth(int new_health) {
		health_status.update(new_health);
	}

	/**
	 *  Setup generate-issues flag
	 *
	 */
	public void setGenIssues(boolean new_issues) {
		issues = new_issues;
	}

	/**
	 *  Setup decimal-num-formatting flag
	 *
	 */
	public void setFormatDecimal(boolean new_decimal) {
		decimal = new_decimal;
	}

	/**
	 *  Lock report generation
	 * 
	 *	This does not lock instances of this class, it locks
	 *	the generate() method globally.
	 */
	public static void setLock(boolean new_lock) {
		locked = new_lock;
	}

   /**
    *	Set current report entry
    *
    */
	public void setCurrentReportEntry(ReportEntry rpt) {
		report_current = rpt;
	}

   /**
    *	Set current report chapter
    *
    */
	public void setCurrentChapter(ReportEntry rpt) {
		report_current_chapter = rpt;
	}

   /**
    *	Set log processing flag
    *
    */
	public void setInhibitMergelogs(boolean flag) {
		inhibit_mergelogs = flag;
	}

   /**
    *	Set output file name
    *
    */
	public void setOutputFile(String name) {
		output_file = name;
	}

   /**
    *	Set report window
    *
    */
	public void setReportWindow(int window) {
		report_window = window;
	}

   /**
    *	Set report detail
    *
    */
	public void setReportDetail(int detail) {
		this.detail = detail;
	}

   /**
    *	Set report title
    *
    */
	public void setReportTitle(String new_title) {
		report_title = new_title;
	}

   /**
    *	Set global column width
    *
    */
	public void setGlobalWidth(int width) {
		global_width = width;
	}

   /**
    *	Set short column width
    *
    */
	public void setShortWidth(int width) {
		short_width = width;
	}

   /**
    *	Set medium column width
    *
    */
	public void setMediumWidth(int width) {
		med_width = width;
	}

   /**
    *	Set long column width
    *
    */
	public void setLongWidth(int width) {
		long_width = width;
	}

	/**********************************************************************
	 *
	 *		Methods used to generate buckets
	 *
	 **********************************************************************/

	/**
	 *	Initialize buckets.
	 *
	 */
	public void initBuckets(int count) {
		// Until this runs, num_buckets is -1, so addToBucket ignores every call.
		buckets = new Vector[count];
		this.num_buckets = count;

		for (int x = 0; x < count; ++x) {
			buckets[x] = new Vector();
		}
	}

	/**
	 *	Add delta to specified bucket and offset.
	 *
	 */
	public void addToBucket(int bucket, int offset, int delta) {
		if (bucket < 0 || bucket >= num_buckets)
			return;

		// bucket_top is the highest offset written to any bucket, not to each bucket. For example,
		// offsets 5 in bucket 0 and 9 in bucket 1 give 9.
		if (offset > bucket_top)
			bucket_top = offset;

		Integer nop;

		try {
			// Get throws when offset is past the current size, and the catch below grows the
			// vector. A slot inside the size that was never written holds null and is started at
			// delta.
			nop = (Integer) buckets[bucket].get(offset);

			if (nop == null) {
				buckets[bucket].set(offset, new Integer(delta));
			} else {
				buckets[bucket].set(offset, new Integer(delta + nop.intValue()));
			}
		} catch (IndexOutOfBoundsException excp) {
			buckets[bucket].ensureCapacity(offset + 1);
			// setSize pads the new slots with null. For example, offset 3 on an empty vector gives
			// [null, null, null, delta].
			buckets[bucket].setSize(offset + 1);
			buckets[bucket].set(offset, new Integer(delta));
		}
	}

	/**
	 *	Get bucket vector.  Returns null if specified bucked is invalid.
	 *
	 */
	public Vector getBucket(int bucket) {
		// An out-of-range index returns null instead of throwing.
		try {
			return buckets[bucket];
		} catch (ArrayIndexOutOfBoundsException excp) {
			return null;
		}
	}

	/**
	 *	Get number of buckets
	 *
	 */
	public int getBuckets() {
		return num_buckets;
	}

	/**
	 *	Get current top bucket
	 *
	 */
	public int getBucketTop() {
		return bucket_top;
	}


   /**********************************************************************
    *
    *   Methods used to generate enumerations
    *
    **********************************************************************/

   /**
    *  Initialize Enumerations.
    * 
    *  This is an array of Hashes indexed by enumeration.  The hashes are indexed by a 
    *	Integer disk number, and contain Integer counts that are indexed by Integer 
    *	enumeration values.
    *
    */
	public void initEnumerations(int count) {
		// Until this runs, num_enumerations is -1, so addToEnumeration ignores every call and the
		// getters return null or 0.
		enumerations = new Hashtable[count];
		this.num_enumerations = count;

		for (int x = 0; x < count; ++x) {
			enumerations[x] = new Hashtable();
		}
	}

	/**
	 *	Increment the count of a value for the specified enumeration and disk.
	 *
	 * 	The BED is used to generate the disk index, which is used as the device key.
	 *
	 */
	public void addToEnumeration(int enum_num, String bed, int val) {
		Integer int_val = new Integer(val);
		if (enum_num < 0 || enum_num >= num_enumerations)
			return;

		// Counts are keyed by disk index, so different BED strings that map to the same index
		// share one table.
		Integer disk = new Integer(CapDisk.diskIndexFromBed(bed));
		Hashtable table = (Hashtable) this.enumerations[enum_num].get(
			disk
		);

		if (table == null) {
			table = new Hashtable();
			this.enumerations[enum_num].put(disk, table);
		}

		// Counts occurrences of each value. For example, adding value 7 three times for one disk
		// gives {7=3} in that disk's table.
		Integer count = (Integer) table.get(int_val);
		if (count == null) {
			table.put(int_val, new Integer(1));
		} else {
			table.put(int_val, new Integer(count.intValue() + 1));
		}
	}

	/**
	 *	Get enumeration keys (if any).
	 *
	 * 	Returns an array of values which are the keys for the counts on the specified
	 *	disk.  If there isn't a table for that disk, or the enumeration is invalid,
	 *	null is returned.
	 *
	 *	@param	enum_num	Enumeration
	 *	@param	disk_num	Overall disk number (as used by CapObject et al).
	 */
	public Object[] getEnumerationKeys(int enum_num, int disk_num) {
		Integer disk = new Integer(disk_num);

		if (enum_num < 0 || enum_num >= num_enumerations)
			return null;

		Object table;

		table = enumerations[enum_num].get(disk);
				
		if (table == null) {
			return null;
		} else {
			// The keys come out in Hashtable order, which is not sorted.
			return ((Hashtable) table).keySet().toArray();
		}
	}

	/**
	 *	Get enumeration data (if any).
	 *
	 * 	Returns the count for the specified enumeration on the specified disk.
	 *	This will be 0 if the table is empty or there isn't a table for that disk.
	 *
	 *	Return value is always an <code>Integer</code> object.
	 *
	 *	@param	enum_num	Enumeration
	 *	@param	disk_num	Overall disk number (as used by CapObject et al).
	 *	@param	mask_value	The enumeration value to return.
	 */
	public Integer getEnumerationData(int enum_num, int disk_num, int mask_value) {
		Integer int_mask_value = new Integer(mask_value);
		Integer disk = new Integer(disk_num);
		if (enum_num < 0 || enum_num >= num_enumerations)
			return new Integer(0);

		Object table;

		table = enumerations[enum_num].get(disk);
				
		if (table == null) {
			return new Integer(0);
		} else {
			Integer count = (Integer) (((Hashtable) table).get(int_mask_value));

			if (count == null) {
				return new Integer(0);
			} else {
				return count;
			}
		}
	}

	/**
	 *	Get number of enumerations
	 *
	 */
	public int getEnumerations() {
		return num_enumerations;
	}

	/**
	 *	Update report pass limits
	 *
	 */
	public void updatePassLimits(int pass) {
		// if min is greater that max, there can be only one (pass)!
		if (min_pass > max_pass) {
			// With the initial limits of 1 and 1, min_pass is never above max_pass, so this branch
			// only runs if the limits were changed some other way. From 1..1, Pass 3 then Pass 0
			// gives 0..3; pass 1 always stays in range.
			min_pass = pass;
			max_pass = pass;
		} else if (pass < min_pass) {
			min_pass = pass;
		} else if (pass > max_pass) {
			max_pass = pass;
		}
	}

	/**
	 *	Get the current Flare revision.  Only valid if CapData is valid.
	 *
	 */
	public FlareRevision getFlareRevision() {
		// The result is cached. The cache is set before the cap check, so if this first runs with
		// no cap data, the empty revision stays even after setCap.
		if (flare != null) return flare;

		FlareRevision lowest_rev;
		CapSp sp;
		Cap cap = getCap();

		// Starts from an empty revision and keeps the lesser of it and each present SP's revision.
		lowest_rev = new FlareRevision("");
		flare = lowest_rev;
		
		// if there's no cap data we can bail here.	
		if (cap == null) return flare;

		sp = cap.getSpA();

		if (sp != null) {
			lowest_rev = lowest_rev.lesser(new FlareRevision(sp.getRevision()));
		}

		sp = cap.getSpB();

		if (sp != null) {
			lowest_rev = lowest_rev.lesser(new FlareRevision(sp.getRevision()));
		}

		flare = lowest_rev;
		return flare;
	}

	/** Open default output file
	 *
	 */
	private void openDefaultOutput() throws IOException {
		try {
			outf = new SimpleOutput(output_file);
		} catch (IOException excp) {
			System.err.println("Could not open output file \""+output_file+"\".");
			throw excp;
		}
	}

	/** New HealthReport
	 *
	 *	Constructor.  Initializes hierarchical description of the report to
	 *	be generated.
	 *
	 *	@param	config		Configuration, including pointer to cap output, collect, logs.
	 *	@param 	filename	Name of flat output file (if null, a default filename is used).
	 * 
	 */
	public HealthReport(HealthReportConfig config, String filename)
		throws IOException
	{

		this.config = config;

		this.debug              = this.config.getDebug();
		this.dump               = this.config.getDumpReport();
		this.verbose            = this.config.getVerbose();
		this.issues             = this.config.getGenIssues();
		this.decimal            = this.config.getFormatDecimal();

		// The report definition is parsed before the output is opened, so its DefaultOutputFile
		// token decides the default file name.
		loadReportDef(config);

		// do this with a constructor for Output file
		if (filename != null) {
			try {
				outf = new SimpleOutput(filename);
			} catch (IOException excp) {
				System.err.println("Could not open output file \""+filename+"\".");
				throw excp;
			}
		} else {
			openDefaultOutput();
		}
	}

	/** New HealthReport
	 *
	 *	Constructor.  Initializes hierarchical description of the report to
	 *	be generated.
	 *
	 * 	The <code>SimpleOutput</code> class	is used to save output to
	 *	an ArrayList.
	 *	@param	config	Configuration, including pointer to cap output, collect, logs.
	 *	@param 	styles	List that receives the output (if null, the default output file is used).
	 * 
	 */
	public HealthReport(HealthReportConfig config, ArrayList styles)
		throws IOException
	{

		this.config = config;

		this.debug              = this.config.getDebug();
		this.dump               = this.config.getDumpReport();
		this.verbose            = this.config.getVerbose();
		this.issues             = this.config.getGenIssues();
		this.decimal            = this.config.getFormatDecimal();

		loadReportDef(config);

		// do this with a constructor for Output file
		if (styles != null) {
			// Output is collected in the supplied list instead of a file.
			outf = new SimpleOutput(styles);
		} else {
			openDefaultOutput();
		}
	}

	/** New Chapter: ident
	 *
	 *	Appends a new chapter with the given ident to the chapter list and makes
	 *	it both the current chapter and the current report entry.
	 *
	 */
	public void newChapter(String ident) {
		ReportEntry new_chapter;

		new_chapter = new ReportEntry();
		new_chapter.setIdent(ident);

		// Chapters form a doubly linked list from report_head to report_tail.
		if (report_head == null) {
			report_head = new_chapter;
		} else {
			report_tail.setNext(new_chapter);
			new_chapter.setPrev(report_tail);
		}
		report_tail = new_chapter;

		setCurrentChapter(new_chapter);
		setCurrentReportEntry(new_chapter);

		if (debug) {
			System.out.println("Chapter: "+ident);
		}
	}

	/** New Section: ident
	 *
	 *	Creates a new section with the given ident under the current chapter
	 *	and makes it the current report entry.
	 *
	 */
	public void newSection(String ident) {
		// The section is built with the current chapter. Before any Chapter token that chapter is
		// null.
		ReportEntry new_section = new ReportEntry(getCurrentChapter());

		new_section.setIdent(ident);

		setCurrentReportEntry(new_section);

		if (debug) {
			System.out.println("Section: "+ident);
		}
	}

	/** New HealthReport
	 *
	 *	Constructor.  Initializes hierarchical description of the report to
	 *	be generated.  Output goes to the default output file.
	 *
	 *	@param	config	Configuration, including pointer to cap output, collect, logs.
	 * 
	 */
	public HealthReport(HealthReportConfig config)
		throws IOException
	{

		this.config = config;

		this.debug              = this.config.getDebug();
		this.dump               = this.config.getDumpReport();
		this.verbose            = this.config.getVerbose();
		this.issues             = this.config.getGenIssues();
		this.decimal            = this.config.getFormatDecimal();

		loadReportDef(config);

		openDefaultOutput();
	}

	void parseReportDef(SimpleInput inf) {
		SimpleOutput dout=null;
		String tline;
		String data;
		String action;
		int ch;
		Instance ti;

		// Dump mode copies the definition verbatim to dump.txt, runs no handlers, and ends the
		// whole process with System.exit once reading stops. If dump.txt cannot be opened, the
		// definition is parsed normally instead.
		if (dump) {
			// open output file
			try {
				dout = new SimpleOutput("dump.txt");
			} catch (IOException excp) {
				dump = false;
			}
		}

		// An input that cannot be read leaves the definition empty and reports nothing.
		if (!inf.ok()) {
			if (dump) {
				System.exit(0);
			}
			return;
		}

		while (inf.ok()) {
			try {
				tline = inf.readLine();
			} catch (IOException excp) {
				if (dump) {
					System.exit(0);
				}

				return;
			}

			if (dump) {
				dout.writeLine(tline);
				continue;
			}

			// ignore blank lines, lines starting with hash
			if (tline.length() > 0) {
				// Only a '#' in the first column marks a comment; a '#' after leading spaces is
				// not skipped.
				if (tline.charAt(0) == '#') continue;
			} else {
				continue;
			}

			// separate action from data
			ch = tline.indexOf(':');
			if (ch < 0) {
				action = tline.trim();
				data = "";
			} else {
				action = tline.substring(0,ch).trim();
				data = tline.substring(ch+1).trim();
			}

			ti = find(action);

			if (ti != null) {
				// Handlers act on whatever entry is current at this point, so the order of tokens
				// in the definition decides which chapter or section each property goes to.
				ti.Invoke(data, this, getCurrentReportEntry());
			} else {
				// An unknown token is reported and skipped; parsing goes on.
				System.err.println("HealthReport.parseReportDef: Could not process token " + action);
			}
		}

		if (dump) {
			System.exit(0);
		}
	}

	private void loadReportDef(HealthReportConfig config)
		throws IOException
	{
		SimpleInput inf = null;

		// A user-supplied definition file takes precedence over the one for the configured report
		// type.
		if (config.getUserReportFile() != null) {
			try {
				inf = new SimpleInput(config.getUserReportFile());
			} catch (IOException excp) {
				throw excp;
			}
		} else {
			try {
				inf = new SimpleInput(config.getReportType().getConfig());
			} catch (IOException excp) {
				throw excp;
			}
		}

		parseReportDef(inf);
	}

	/** loadConfig() - load report configuration from HealthReportConfig
	 *
	 */
	private void loadConfig() {

		if (config == null) {
			return;
		}

		// override values with those from a config object, if supplied.
		if (config.getReportDetail() != DEFAULT)
			detail = config.getReportDetail();
		if (config.getWindow() != DEFAULT)
			report_window = config.getWindow();

		if (config.getGlobalWidth() > 0)
			global_width = config.getGlobalWidth();
		if (config.getShortWidth() > 0)
			short_width = config.getShortWidth();
		if (config.getMediumWidth() > 0)
			med_width = config.getMediumWidth();
		if (config.getLongWidth() > 0)
			long_width = config.getLongWidth();

		if (config.getSortKey() != DEFAULT)
			sort_key = config.getSortKey();

		// These flags are always taken from the config, so they override anything set since
		// construction.
		debug              = config.getDebug();
		dump               = config.getDumpReport();
		verbose            = config.getVerbose();
		issues             = config.getGenIssues();
		decimal            = config.getFormatDecimal();
	}

	/* loadMergedLogs() - trim logs as requested
	 *
	 */
	private void loadMergedLogs() {
		EntryListModel mergedLogs;

		if (inhibit_mergelogs) {
			return;
		}

		mergedLogs = null;

		// use the logs from the Splat output
		if (mergedLogs == null) {
			if (splat == null) {
				return;
			}
			mergedLogs = splat.getLog();
		}

		if (mergedLogs != null) {
			// A positive window is passed as a string for the start of the range with an empty
			// end; otherwise the range is cleared.
			if (report_window > 0) {
				mergedLogs.setDateRange(Integer.toString(report_window), "");
			} else {
				mergedLogs.setDateRange(null, null);
			}

			trimmed_start_date = mergedLogs.getStartDate();
			trimmed_end_date = mergedLogs.getEndDate();
			// The count is end index minus start index. For example, indices 100 to 350 give 250
			// entries.
			trimmed_entries = mergedLogs.getEndIndex() - mergedLogs.getStartIndex();

		} else {
			// if there are no logs, mark the trimmed log info as invalid
			trimmed_start_date = null;
			trimmed_end_date = null;
			// -1 marks the trimmed log info as unavailable, the same as the field's initial value.
			trimmed_entries = -1;
		}
	}

	/** produceReport() - walk report description tree generating report
	 *
	 *	<p>First, the filters of every report entry are initialized.</p>
	 *
	 *	<p>Second, each log entry (if there is a log and log processing is not
	 *	inhibited) is passed to every report entry.</p>
	 *
	 * 	<p>The third step is to finish each pass in turn, by running filterFinish()
	 *	on each report entry belonging to that pass.</p>
	 *
	 *	<p>The fourth and last step is to output the list of report entries.</p>
	 *
	 */
	private void produceReport() {
		int entry_num = 0;
		int pass;

		// Init all reporting objects.

		System.out.print("Initializing: [");

		// At every stage, each chapter's children are handled before the chapter itself.
		for (ReportEntry rpt = report_head; rpt != null; rpt = rpt.getNext()) {
			for (ReportEntry crp = rpt.getChildren(); crp != null; crp = crp.getNext()) {
				crp.filterInit(this);
				System.out.print('.');
				System.out.flush();
			}
			rpt.filterInit(this);
			System.out.print('.');
			System.out.flush();
		}

		System.out.println(']');

		// Pass each log entry to every report entry.

		if (!inhibit_mergelogs && splat != null && splat.getLog() != null) {
			System.out.print("Filtering:    [");
			// Each log entry goes to every entry in turn, so this loop's work grows as log entries
			// times report entries. A dot is printed for every 1000 log entries.
			for (Iterator i = splat.getLog().getLogIterator(); i.hasNext();) {
				Entry entry = (Entry) i.next();
				for (ReportEntry rpt = report_head; rpt != null; rpt = rpt.getNext()) {
					for (ReportEntry crp = rpt.getChildren(); crp != null; crp = crp.getNext()) {
						crp.filterEntry(this, entry);
					}
					rpt.filterEntry(this, entry);
				}

				entry_num += 1;

				if (entry_num % 1000 == 0) {
					System.out.print('.');
					System.out.flush();
				}
			}
			System.out.println(']');
		}

		// Finish the report entries, one pass at a time.

		System.out.print("Processing:   [");
		// Passes are finished in increasing order, so an entry in a later pass can rely on results
		// from earlier passes. The range is inclusive at both ends.
		for (pass = min_pass; pass <= max_pass; ++pass) {
			for (ReportEntry rpt = report_head; rpt != null; rpt = rpt.getNext()) {
				for (ReportEntry crp = rpt.getChildren(); crp != null; crp = crp.getNext()) {
					if (crp.getPass() == pass) {
						crp.filterFinish(this);
						System.out.print('.');
						System.out.flush();
					}
				}

				// An entry whose pass is outside min_pass..max_pass is never finished.
				if (rpt.getPass() == pass) {
					rpt.filterFinish(this);
					System.out.print('.');
					System.out.flush();
				}
			}
		}
		System.out.println(']');

		// Output the report.

		if (report_head != null) {
			report_head.outputList(this, outf, 0);
		}
	}

	/** generate()
	 *
	 * 	Generate a report.
	 *
	 * 	<p>This is done by walking a list of <code>ReportEntry</code> objects that
	 * 	each describe a section of the report.  The list groups these into "chapters" that
	 *	represent the major portions of the report.</p>
	 *
	 *	<p>Nothing is done while report generation is locked.</p>
	 *
	 */
	public void generate() {
		if (locked) {
			return;
		}

		// Record matching is switched off while the report is built, and the caller's setting is
		// put back afterwards.
		boolean orig_log_match = LogFilter.setRecordMatches(false);

		// loadConfig must run before loadMergedLogs, because the log trimming reads report_window,
		// which the config may override.
		loadConfig();

		loadMergedLogs();

		// generate the report by doing the finish of all entries

		produceReport();

		LogFilter.setRecordMatches(orig_log_match);

		return;
	}


	/**
	 * A named handler for one report-definition token. Invoke simply forwards to ex.
	 */
	public static abstract class Instance
	{
		String name;     

		abstract void ex(String data, HealthReport rpt, ReportEntry e);

		public Instance(String name) { 
			this.name=name; 
		}

		public void Invoke(String data, HealthReport rpt, ReportEntry e) {
			ex(data, rpt, e);
		}

		public String getName() { 
			return name; 
		}
	}

	/**
	 * Looks up a handler by token name, ignoring case, in the order the handlers were registered;
	 * the first match wins, so a later handler with the same name would never be reached. Returns
	 * null for an unknown token.
	 */
	public static Instance find(String token) {
		Instance rc = null;
		int item;
		int items;

		items = handlers.size();

		for (item = 0; item < items; ++item) {
			rc = (Instance) handlers.get(item);
			if (token.equalsIgnoreCase(rc.getName()))
				return rc;
		}

		return null;
	}

	/* global configuration */
	private HealthReportConfig config = null;

	/* detail level.  Note that the caller can specify the 
		detail for a given report. */
	private int detail = DETAIL_FULL;

	/* sort key.  Again, specific reports can override as needed.
		examples: date, fru, ... */
	private int sort_key = SORT_DATE;

	/* report window (for time based logs). */
	private int report_window = WINDOW_NONE;

	/* output object (normally init from output_file) */
	private SimpleOutput outf = null;

	/* default output file */
	private String output_file = "report.txt";

	/* report title */
	private String report_title = "Healthcheck";

	/* debug flag */
	private boolean debug = false;

	/* dump flag */
	private boolean dump = false;

	/* verbose flag */
	private boolean verbose = false;

	/* generate-issues flag */
	private boolean issues = false;

	/* decimal format flag */
	private boolean decimal = false;

	/** report constants
	 *
	 */
	public static final int DEFAULT = -1;

	/**
	 * Detail levels, in order from brief to hidden.
	 */
	public static final int DETAIL_BRIEF = 1;
	public static final int DETAIL_BRIEF_COUNTS = 2;
	public static final int DETAIL_FULL_COUNTS = 3;
	public static final int DETAIL_FULL = 4;
	public static final int DETAIL_HIDDEN = 5;

	public static final int SORT_DATE = 1;
	public static final int SORT_FRU = 2;
	/**
	 * -2 stays clear of DEFAULT (-1).
	 */
	public static final int REPORT_USER = -2;

	public final static int WINDOW_NONE = 0;
	public final static int WINDOW_RANGE = 1;

	/** report content variables
	 *
	 */
	private Health health_status = new Health();
	private CapObject cap = null;
	private SplatObject splat = null;
	private CapFbiSummary fbi = null;

	/** reporting variables
	 *
	 * 	These variables are used to process the report entries.
	 *
	 */
	// widths for report tables
	private int global_width = 70;
	private int short_width = 14;
	private int med_width = 30;
	private int long_width = 50;

	// trimmed log info (if available)
	private int trimmed_entries = -1;
	private String trimmed_start_date = null;
	private String trimmed_end_date = null;

	// range of passes used by the report entries
	int min_pass = 1;
	/**
	 * Both limits start at 1, so pass 1 is always processed, even if no entry uses it.
	 */
	int max_pass = 1;

	// buckets: per-bucket vectors of Integer counts indexed by offset
	private int num_buckets = -1;
	/**
	 * -1 means nothing has been added to any bucket yet.
	 */
	private int bucket_top = -1;
	private Vector[] buckets = null;

	// enumerations (see initEnumerations)
	private int num_enumerations = -1;
	private Hashtable[] enumerations = null;

	private ReportEntry report_current = null;

	/* this is the last chapter that report_current is a member of */
	private ReportEntry report_current_chapter = null;

	/* first and last entries of the chapter list */
	private ReportEntry report_head = null;
	private ReportEntry report_tail = null;

	/** report processing data 
	 *
	 */

	/* this is set when log processing is inhibited (e.g. by the InhibitLogProcessing
		token of the report definition). */
	private boolean inhibit_mergelogs = false;

	/* lock for the generate() method */
	private static boolean locked = false;

	/* current revision of flare */
	private FlareRevision flare = null;

} // class HealthReport
