package com.emc.clariion.NSTHealthcheck.jobs;

import com.emc.clariion.NSTHealthcheck.jobFactory.FactoryJobAdapter;
import com.emc.clariion.arrayComms.FactoryCliCmd;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class ManageFileJob extends FactoryJobAdapter{

	ArrayList<String> _manageFilesList = null;
	private static final String[] CMD_MANAGEFILES_LIST =
		{"managefiles", "-list"};
	
	/**
	 * retrieves the manageFile list from spIp
	 * */
	protected ArrayList<String> _retrieveManageFiles(String spIp) throws Exception{
		// A null address returns the list from the previous call on this instance, which is null
		// if none ran.
		if(spIp==null) return _manageFilesList;
		
        FactoryCliCmd cmd = new FactoryCliCmd( _data.getUI(), _data.getProfile(), this );
        // On a failed command the list is not rebuilt, so the previous result (or null) is
        // returned.
        if(cmd.exec(spIp, CMD_MANAGEFILES_LIST)){
        	_processManageFilesOutput(cmd.getOutput());
        }
		return _manageFilesList;
	}
	
	/**
	 * keeps the fifth space delimited token of each output line as the file name
	 * */
	protected void _processManageFilesOutput(String sp) throws Exception{
		// The list is replaced before parsing, so even output with no data lines yields an empty
		// list rather than null.
		_manageFilesList = new ArrayList<String>();
		
		String[] data = splitOutput(sp);
		
		// Output with only the banner line, or none, leaves the list empty.
		if(data.length < 2) return;
		
		ArrayList<String> dataLines = new ArrayList<String>();
		
		// Skip the first line because it is the banner
		for(int x = 1; x < data.length; x++)
		{
			if(data.length > 0)
			{
				dataLines.add(data[x]);

			}
		}

		// Split each line on whitespace and keep the file name
		int size = dataLines.size();
		for(int k = 0; k < size; k++)
		{
			String tmpLine = dataLines.get(k);
			// A line with fewer than five tokens throws ArrayIndexOutOfBoundsException; leading
			// whitespace adds an empty first token and shifts the name to index 5.
			String filenames[] = tmpLine.split("\\s+");
			String filename = filenames[4];	// Extract the 5th token, which is the file name
			
			_manageFilesList.add(filename);
		}
	}

	public static String[] splitOutput(String str)
	{
		// Splits on CRLF, CR or LF; trailing empty lines are dropped by Pattern.split.
		return Pattern.compile("(?:(\r\n|\r|\n))").split(str);
	}	
}
