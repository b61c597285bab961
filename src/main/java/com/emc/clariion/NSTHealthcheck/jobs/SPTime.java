/*
 * Reads the current clock of each storage processor with the getsptime command and stores the SPA
 * and SPB times in the shared data. SPA is asked first. SPB is asked only if either date is still
 * missing afterwards, since one processor's output can carry both lines. The output is split into
 * lines, and each line that matches a processor's time pattern is parsed into a Date.
 */
package com.emc.clariion.NSTHealthcheck.jobs;

import com.emc.clariion.NSTHealthcheck.jobFactory.FactoryJobAdapter;
import com.emc.clariion.arrayComms.FactoryCliCmd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SPTime extends FactoryJobAdapter 
{

	private static final String JOB_DESCRIPTION = "ArrayTime";
    private static String[] CMD_SPTIME = {"getsptime"};

    /**
     * Matches a line that begins with "Time on SP A", with optional spaces between the words,
     * followed by any single character such as a separator, then at least one space, and captures
     * the rest of the line as the time text.
     */
    private static final Pattern TimeOnSPAPattern = Pattern.compile("\\ATime\\s*on\\s*SP\\s*A\\s*.\\s+(.+)");
    private static final Pattern TimeOnSPBPattern = Pattern.compile("\\ATime\\s*on\\s*SP\\s*B\\s*.\\s+(.+)");


    public SPTime(){
        //do nothing
    }

	@Override
	public String getDescription(){
		return JOB_DESCRIPTION;
	}

	@Override
	public long getExpectedDuration(){
		return 5000;
	}

	@SuppressWarnings("boxing")
	public boolean isProcessComplete() throws Exception {
		String spAIp = _data.getSpAIp();
        String spBIp = _data.getSpBIp();
        _data.println("\n********************************************************************************\n");
        _data.println("** Retrieving the current SPA and SPB timings of Storage System **\n");
        _data.println("********************************************************************************\n");
            if (spAIp != null)
            {
	        	FactoryCliCmd cmd = new FactoryCliCmd( _data.getUI(), _data.getProfile(), this );
	            // cmd should success
	            if(cmd.exec(spAIp, CMD_SPTIME)){
	            	//process output array time
	            	_processOutput(cmd.getOutput());
	            }
            }
            if(spBIp != null)
            {
        		// If the SPA or SPB date is still null then go get the time from SPB.
        		if (_data.getSPADate() == null
        				|| _data.getSPBDate() == null) {
        			FactoryCliCmd cmd = new FactoryCliCmd( _data.getUI(), _data.getProfile(), this );
	                //cmd should success
	                if(cmd.exec(spBIp, CMD_SPTIME)){
	                	//process output array time
	                	_processOutput(cmd.getOutput());
	                }
        		}

            }
		return true;
	}

	protected void _processOutput(String sp) throws Exception{
		String[] data = splitOutput(sp);
		if(data.length == 0) return;

        for(int i = 0; i < data.length; i++)
        {
            Matcher tsaMatch = TimeOnSPAPattern.matcher(data[i]);
            Matcher tsbMatch = TimeOnSPBPattern.matcher(data[i]);

            try{
	            // The captured text must begin in the form MM/dd/yy HH:mm:ss, that is two-digit
	            // month, day and year, then hours, minutes and seconds. Text that does not start
	            // this way raises ParseException, which drops only that line.
	            SimpleDateFormat dateWithSpcTimeFormat = new SimpleDateFormat("MM/dd/yy HH:mm:ss");

	            Date timeInDate =null;
	            // Each line is tested against the SPA pattern first, so it sets at most one date,
	            // and a later matching line overwrites an earlier one.
	            if(tsaMatch.find())
	            {
	                timeInDate = dateWithSpcTimeFormat.parse(tsaMatch.group(1).trim());
	                _data.setSPADate(timeInDate);
	            }
	            else if(tsbMatch.find())
	            {
	                timeInDate = dateWithSpcTimeFormat.parse(tsbMatch.group(1).trim());
	                _data.setSPBDate(timeInDate);
	            }
            }
            catch(ParseException e){
            	//unable to parse the date.
            }
        }
	}


    public static String[] splitOutput(String str)
    {
        return Pattern.compile("(?:(\r\n|\r|\n))").split(str);
    }
}
