/*
 * Runs getsptime and keeps one parsed SP time. The output is split into lines, and the first line
 * containing "Time" whose text after the first colon parses as MM/dd/yy HH:mm:ss sets the date and
 * ends processing. Lines that fail to parse are skipped. setSpId narrows the command to a single
 * SP.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @see ArrayComms
 * 
 */
public class ArrayTime extends ProcessedArrayComms
{
	/**
	 * Defaults to the time of construction, so getDate returns that value when no line parses.
	 */
	private Date _date = new Date ();
	private String _spId = "";

	/** Creates a new instance of ArrayTime */
    public ArrayTime(SpCollectParams params, String hostIp)
    {
	super(params, hostIp);
	this.setName("ArrayTime");
	this.setCmdArgs(new String [] {"getsptime"});
	setNoPoll (true);
    }

	/**
	 *   Time on A:  9/22/03 20:52:28
	 *   Time on B:  9/22/03 20:52:28
	 */
	protected void _processOutput (String output) throws Exception
	{
		String [] lines = splitOutput (output);
		
		if (lines.length == 0)
		{
			throw new IllegalArgumentException ("Couldn't find any line containing time id in output from 'NaviCLI -h "+getHostIp()+" getsptime' command");
		}
		
		for (int i = 0; i < lines.length; i++)
		{
			if (lines[i].indexOf("Time") >= 0)
			{
				// Splits only at the first colon, so "Time on A:  9/22/03 20:52:28" keeps the
				// time's own colons in fields[1].
				String [] fields = lines[i].split (":", 2);
				if (fields.length == 2) {
					try {
					    setDate (new SimpleDateFormat("MM/dd/yy HH:mm:ss").parse (fields[1].trim()));
					    // Returns on the first successful parse, so when both A and B lines are
					    // present only A's time is kept.
					    return;
					}
					catch (ParseException ex) { }
				}
		    }
	    }
	}
	
    public Date getDate () throws InterruptedException
    {
		waitFor ();
		return _date;
    }

    public String getSpId ()
    {
	    return _spId;
    }

    public void setDate (Date date)
    {
		_date = date;
    }
    
    public void setSpId (String spId)
    {
		_spId = spId;
		// For example, "B" gives the arguments getsptime -spb.
		String [] cmdArgs = {"getsptime", "-sp" + _spId.toLowerCase()};
		setCmdArgs (cmdArgs);
    }

	/**
	 * Demonstrates how to use ArrayTime.
	 *
	 * @param args the command line arguments
	 */
	public static void main (String[] args)
	{
		SpCollectParams params = new SpCollectParams();
		
		ArrayTime arrayTime = new ArrayTime (params, "10.14.20.194");
		arrayTime.setSpId ("B");
		arrayTime.start (null);
		arrayTime._displayValues();
	}
	
	private void _displayValues ()
	{
		SimpleDateFormat sdf = new SimpleDateFormat ("_yy-MM-dd_HH-mm-ss", Locale.getDefault());
		String msg = "";
		try {
			Date date = getDate ();
			msg += "The system date is: " + sdf.format (date);
		} catch (InterruptedException ex) {
			msg += "command interrupted";
		}
		
		synchronized (System.out) {
			System.out.println (msg);
		}
	}
}
