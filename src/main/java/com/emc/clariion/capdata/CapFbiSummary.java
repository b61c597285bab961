/*
 * Keeps eight counters of disks with problems, both overall and for each of eight buses, plus the
 * report period as strings or calendars and a valid flag. CapFbiData clears the summary, sets the
 * report strings and marks it valid after a successful parse. getDiskSummary adds one disk at a
 * time, and the count getters read the totals by fixed index.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.utils;

import java.util.Calendar;

/**
 * This class is the one that summarizes all errors of the disks.
 */

public class CapFbiSummary
{
	/**
	 * Sizes both the number of buses and the number of counter kinds, so bus and counter indices
	 * must each be 0 to 7.
	 */
	private final static int NOBUS = 8;
	private int[]	fbiSummary = new int[NOBUS];
	private int[][]	fbiBusSummary = new int[NOBUS][];

	private boolean	validFbi = false;
	private String start_time = null;
	private String end_time = null;
	private Calendar summaryStart = null;
	private Calendar summaryEnd = null;

	public int[] getDiskProblems()
	{
		// Returns the live array, so any change a caller makes alters this summary.
		return fbiSummary;
	}

	public String getReportEnd()
	{
		// Falls back from the report string to the formatted calendar, and then to "<invalid
		// date>".
		String date = end_time;
		if (date == null)
		{
			if (summaryEnd != null)
				date = utils.getDateTime(summaryEnd);
			else
				date = "<invalid date>";
		}

		return date;
	}

	public String getReportStart()
	{
		String date = start_time;
		if (date == null)
		{
			if (summaryStart != null)
				date = utils.getDateTime(summaryStart);
			else
				date = "<invalid date>";
		}

		return date;
	}

	public Calendar getSummaryEnd()
	{
		return summaryEnd;
	}

	public Calendar getSummaryStart()
	{
		return summaryStart;
	}

	public boolean isValid()
	{
		return validFbi;
	}

	public int linkFailCount()
	{
		return fbiSummary[0];
	}

	public int invalidCrcCount()
	{
		return fbiSummary[3];
	}

	public int invalidTransCount()
	{
		return fbiSummary[2];
	}

	public int loopFail7AdiscReceived()
	{
		return fbiSummary[4];
	}

	public int loopFail7AdiscSent()
	{
		return fbiSummary[5];
	}

	public int loopFail8ReceivedCount()
	{
		return fbiSummary[6];
	}

	public int loopFail8SentCount()
	{
		return fbiSummary[7];
	}

	public int syncLossCount()
	{
		return fbiSummary[1];
	}

	public int linkFailCount(int bus)
	{
		// A bus outside 0 to 7 throws ArrayIndexOutOfBoundsException; the same holds for the other
		// per-bus getters.
		return fbiBusSummary[bus][0];
	}

	public int invalidCrcCount(int bus)
	{
		return fbiBusSummary[bus][3];
	}

	public int invalidTransCount(int bus)
	{
		return fbiBusSummary[bus][2];
	}

	public int loopFail7AdiscReceived(int bus)
	{
		return fbiBusSummary[bus][4];
	}

	public int loopFail7AdiscSent(int bus)
	{
		return fbiBusSummary[bus][5];
	}

	public int loopFail8ReceivedCount(int bus)
	{
		return fbiBusSummary[bus][6];
	}

	public int loopFail8SentCount(int bus)
	{
		return fbiBusSummary[bus][7];
	}

	public int syncLossCount(int bus)
	{
		return fbiBusSummary[bus][1];
	}

	/**
	 * Changes only the overall counts and leaves the per-bus rows untouched, as set does.
	 */
	public void increment(int i)
	{
		++fbiSummary[i];
	}

	public void set(int i, int value)
	{
		fbiSummary[i] = value;
	}

	public void setReportEnd(String end)
	{
		this.end_time = end;
	}

	public void setReportStart(String start)
	{
		this.start_time = start;
	}

	public void setSummaryEnd(Calendar end)
	{
		this.summaryEnd = end;
	}

	public void setSummaryStart(Calendar start)
	{
		this.summaryStart = start;
	}

	public void setValid(boolean valid)
	{
		this.validFbi = valid;
	}

	public CapFbiSummary()
	{
		// The rows must exist before clearFbiSummary runs, because it walks every row.
		for (int i = 0; i < fbiBusSummary.length; ++i)
		{
			fbiBusSummary[i] = new int[NOBUS];
		}

		clearFbiSummary();
	}

	public void clearFbiSummary(int array[])
	{
		for (int i = 0; i < array.length; ++i)
		{
			array[i] = 0;
		}
	}

	public void clearFbiSummary()
	{
		clearFbiSummary(fbiSummary);
		for (int i = 0; i < fbiBusSummary.length; ++i)
		{
			clearFbiSummary(fbiBusSummary[i]);
		}

		for (int i = 0; i < NOBUS; ++i)
			fbiSummary[i] = 0;

		// Resetting the flag means a cleared summary reads as invalid until setValid or
		// getDiskSummary raises it again.
		validFbi = false;
	}

	public boolean hasIssues()
	{
		for (int i = 0; i < NOBUS; ++i)
		{
			if (fbiSummary[i] > 0)
				return true;
		}

		return false;
	}

	public void getDiskSummary(CapDisk disk)
	{
		boolean	valida = false;
		CapFbi fbia = disk.getSpaFbiData();
		if (fbia != null)
			valida = fbia.isValid();

		boolean	validb = false;
		CapFbi fbib = disk.getSpbFbiData();
		if (fbib != null)
			validb = fbib.isValid();

		// This method only ever raises the flag, so a single disk with valid SP data marks the
		// summary valid.
		if (valida || validb)
			validFbi = true;

		for (int i = 0; i < NOBUS; ++i)
		{
			int count = 0;

			if (valida && fbia != null && fbia.getCount(i) > 0)
				++count;

			if (validb && fbib != null && fbib.getCount(i) > 0)
				++count;

			// Counts disks, not errors: SP A with 5 link failures and SP B with 2 add just 1 to
			// counter 0, both overall and for the disk's bus, which must be 0 to 7.
			if (count > 0)
			{
				++fbiSummary[i];
				++fbiBusSummary[disk.getBus()][i];
			}
		}
	}

	public void report(String str)
	{
		// Example: a prefix "X" with only counter 1 at 2 prints "X,0,2,0,0,0,0,0,0" to standard
		// output.
		for (int i = 0; i < NOBUS; ++i)
			str = str + "," + fbiSummary[i];

		System.out.println(str);
	}
}
