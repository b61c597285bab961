/*
 * Parses a CAP FBI text report into per-disk counters and refreshes the cap's FBI summary. The
 * constructor gets or creates the cap's CapFbiSummary, clears it and the cap's disk FBI data, then
 * runs parse. parse first reads the header up to the monitor end time line, building start_time
 * and end_time. It then reads the remaining lines: each drive line selects the current CapDisk,
 * and process stores each matching counter line into that disk's SP A and SP B data. Only when
 * parse reports success are the times copied into the summary, the disk summary regenerated and
 * the summary marked valid.
 */
package com.emc.clariion.capdata;

import java.io.IOException;
import java.util.regex.Pattern;

/********************************************************************************
 * <p>Cap FBI data</p> 
 ********************************************************************************/
public class CapFbiData
{
	/**
	 * The header patterns accept only a whole line, with optional trailing whitespace, and group 1
	 * keeps just the numeric date or time text.
	 */
	private static final Pattern	startdate = Pattern.compile("\\AMonitor Start Date:\\s(\\d+/\\d+/\\d+)\\s*\\Z");
	private static final Pattern	starttime = Pattern.compile("\\AMonitor Start Time:\\s(\\d+:\\d+:\\d+)\\s*\\Z");
	private static final Pattern	enddate = Pattern.compile("\\AMonitor End Date:\\s(\\d+/\\d+/\\d+)\\s*\\Z");
	private static final Pattern	endtime = Pattern.compile("\\AMonitor End Time:\\s(\\d+:\\d+:\\d+)\\s*\\Z");
	/**
	 * Groups 1 to 3 become the bus, enclosure and slot passed to cap.getDisk; for example a line
	 * ending "Disk: 1_0_4" selects bus 1, enclosure 0, slot 4.
	 */
	private static final Pattern	drive = Pattern.compile("\\ADrive:.*CRU.*Disk:\\s*(\\d+)_(\\d+)_(\\d+)\\s*\\Z");
	/**
	 * Each counter pattern captures two values after "0x": group 1 is stored for SP A and group 2
	 * for SP B. Because \w also matches letters that are not hex digits, such a value fails later
	 * in Integer.parseInt with radix 16.
	 */
	private static final Pattern	linkfail = Pattern.compile("\\A\\s*Link Failure.*0x(\\w+)\\s+0x(\\w+)\\s*\\Z");
	private static final Pattern	syncloss = Pattern.compile("\\A\\s*Loss of Sync.*0x(\\w+)\\s+0x(\\w+)\\s*\\Z");
	private static final Pattern	invtrans = Pattern.compile("\\A\\s*Invalid Trans.*0x(\\w+)\\s+0x(\\w+)\\s*\\Z");
	private static final Pattern	invcrc = 	Pattern.compile("\\A\\s*Invalid CRC.*0x(\\w+)\\s+0x(\\w+)\\s*\\Z");
	private static final Pattern	adisc_s =	Pattern.compile("\\A\\s*LIP F7 Init.*0x(\\w+)\\s+0x(\\w+)\\s*\\Z");
	private static final Pattern	adisc_r = Pattern.compile("\\A\\s*LIP F7 Rec.*0x(\\w+)\\s+0x(\\w+)\\s*\\Z");
	private static final Pattern	lfail_s = Pattern.compile("\\A\\s*LIP F8 Init.*0x(\\w+)\\s+0x(\\w+)\\s*\\Z");
	private static final Pattern	lfail_r = Pattern.compile("\\A\\s*LIP F8 Rec.*0x(\\w+)\\s+0x(\\w+)\\s*\\Z");
	
	/**
	 * Built from the header's date and time lines as "date time"; it stays null if the header has
	 * neither.
	 */
	private String	start_time = null;
	private String	end_time = null;

	/**********************************************************************************************
	 * Constructor.  Extracts CAP's disk FBI data from the given file and stores the
	 * resulting summary in the cap.
	 * 
	 * @param	cap		cap receiving the FBI data
	 * @param	file	FBI data file to parse
	 **********************************************************************************************/
	public CapFbiData(Cap cap, java.io.File file) throws IOException
	{
		CapFbiSummary fbiSummary = cap.getFbiSummary();
		if (fbiSummary == null)
		{
			fbiSummary = new CapFbiSummary();
			cap.setFbiSummary(fbiSummary);
		}

		// Clearing before parsing means a failed parse leaves a zeroed summary whose valid flag is
		// false.
		fbiSummary.clearFbiSummary();
		cap.clearFbiDiskData(-1);

		if (parse(cap,file))
		{
			
			fbiSummary.setReportStart(start_time);
			fbiSummary.setReportEnd(end_time);

			cap.setFbiSummary(fbiSummary);
			cap.generateDiskSummary();

			fbiSummary.setValid(true);
		}
	}

	/**
	 * Returns true when the input ends normally and false after any other exception, which is
	 * logged; when an IOException ends the input, the result is whether end_time was seen.
	 */
	private boolean parse(Cap cap, java.io.File file)
	{
		boolean	more = true;

		try
		{
			HealthCheck.SimpleInput input = new HealthCheck.SimpleInput(file);

			// read header looking for the monitor start and end date/time

			while (input.ok() && more)
			{
				String str = input.readLine();

				if (str.length() > 0)
				{
					java.util.regex.Matcher m;
					if( (m = startdate.matcher(str)).matches())
					{
						// A date goes before any time already read and a time goes after any date,
						// so either line order gives "D T" for date D and time T.
						if (start_time == null)
							start_time = m.group(1);
						else
							start_time = new String(m.group(1).concat(" ").concat(start_time));
					}
					else if( (m = starttime.matcher(str)).matches())
					{
						if (start_time == null)
							start_time = m.group(1);
						else
							start_time = new String(start_time.concat(" ").concat(m.group(1)));
					}
					else if( (m = enddate.matcher(str)).matches())
					{
						if (end_time == null)
							end_time = m.group(1);
						else
							end_time = new String(m.group(1).concat(" ").concat(end_time));
					}
					else if( (m = endtime.matcher(str)).matches())
					{
						if (end_time == null)
							end_time = m.group(1);
						else
							end_time = new String(end_time.concat(" ").concat(m.group(1)));

						// The end time line ends the header scan, and every later line goes to the
						// disk loop, including any header lines that come after it.
						more = false;
					}
				}
			}

			// Counts only the lines read after the header, so logged line numbers are relative to
			// the end of the header.
			int line = 0;

			// read the rest of the file looking for each disk identifier and its counters
			CapDisk disk = null;

			while (input.ok())
			{
				String str = input.readLine();
				
				++line;
				// If the read leaves the input not ok, the text it returned is ignored.
				if (input.ok() && str != null && str.length() > 0)
				{
					try
					{
						java.util.regex.Matcher m;
						if( (m = drive.matcher(str)).matches())
						{
							int bus = Integer.parseInt(m.group(1));
							int enc = Integer.parseInt(m.group(2));
							int slot = Integer.parseInt(m.group(3));

							// If getDisk gives null, counter lines are skipped until the next
							// drive line matches; counter lines before the first drive line are
							// skipped the same way.
							disk = cap.getDisk(bus,enc,slot);
						}
						else if (disk == null)
						{
							// no current disk, skip the line
						}
						else if( (m = linkfail.matcher(str)).matches())
						{
							process(disk,m,0);
						}
						else if( (m = syncloss.matcher(str)).matches())
						{
							process(disk,m,1);
						}
						else if( (m = invtrans.matcher(str)).matches())
						{
							process(disk,m,2);
						}
						else if( (m = invcrc.matcher(str)).matches())
						{
							process(disk,m,3);
						}
						else if( (m = adisc_s.matcher(str)).matches())
						{
							// Init lines store to index 5 and Rec lines to index 4, matching the
							// sent and received getters of CapFbiSummary; the LIP F8 lines use 7
							// and 6 the same way.
							process(disk,m,5);
						}
						else if( (m = adisc_r.matcher(str)).matches())
						{
							process(disk,m,4);
						}
						else if( (m = lfail_s.matcher(str)).matches())
						{
							process(disk,m,7);
						}
						else if( (m = lfail_r.matcher(str)).matches())
						{
							process(disk,m,6);
						}
					}
					catch (NumberFormatException nfe)
					{
						// A bad number skips only this line, and parsing goes on with the next
						// one.
						com.emc.navisphere.service.svcframework.utility.Logger.report("Error parsing line "+line+" in CAP FbiData file: " +
									file.getAbsoluteFile());
						com.emc.navisphere.service.svcframework.utility.Logger.report("Line: "+str);
					}
				}
			}
			
		}
		catch (java.io.IOException ioe)
		{
			// SimpleInput ends its input this way too: the file was read once its header was.
			return end_time != null;
		}
		catch (Exception e)
		{
			com.emc.navisphere.service.svcframework.utility.Logger.report("Error parsing CAP FbiData file: " + file.getAbsoluteFile());
			com.emc.navisphere.service.svcframework.utility.Logger.report(e);
			return false;
		}

		return true;
	}

	// stores the SP A and SP B hex counters of the matched line under the given counter index
	private void process(CapDisk disk, java.util.regex.Matcher m,int type) throws NumberFormatException
	{
		// Example: "Invalid CRC ... 0x1A 0x0" with type 3 sets counter 3 to 26 for SP A and to 0
		// for SP B.
		int spa = Integer.parseInt(m.group(1),16);
		int spb = Integer.parseInt(m.group(2),16);
		
		disk.getSpaFbiData().setCount(type,spa);
		disk.getSpbFbiData().setCount(type,spb);
		
	}
}
