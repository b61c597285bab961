package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

/**
 * @see ArrayComms
 * 
 */
public class GetDiskTLA extends ProcessedArrayComms
{
	private String _tlaFilePath = "";
	
	/** Creates a new instance of GetDiskTLA */
    public GetDiskTLA (SpCollectParams params, String hostIp, String tlaFilePath)
    {
		super (params, hostIp);
		this.setName ("GetDiskTLA");
		
		this.setCmdArgs (new String[] {"getdisk", "-tla"});
		
		_tlaFilePath = tlaFilePath;
    }
    
    protected void _processOutput (String output) throws Exception
    { 	
        int fileNamePos = _tlaFilePath.indexOf("_tla.txt");
		String spCollectFileName = _tlaFilePath.substring(0, fileNamePos);
		
		BufferedWriter out = new BufferedWriter(new FileWriter(_tlaFilePath, true)); //Append to the file
		
		/**
		 * Consideration to be made here is that we should not override the output
		 * if we have earlier create the file in this same spcollect session. 
		 */
		File tlaFile = new File(_tlaFilePath);
		if (tlaFile.length() == 0) {
			out.write("#spcollect " + spCollectFileName);
			out.write("\r\n********************************************************************************");
		}
		
		out.write("\r\n********************************************************************************\r\n");
	    out.write(this.getDisplayCmd());
	    out.write("\r\n-------------------------------------------------------------------------------- \r\n");
	    out.write(output);

		out.close();
    }
}
