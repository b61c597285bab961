package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

/**
 * @see ArrayComms
 * 
 */
public class ArrayResume extends ProcessedArrayComms
{
	private String _resumeFilePath = "";
	
	/** Creates a new instance of ArrayResume */
    public ArrayResume(SpCollectParams params, String hostIp, String resumeFilePath)
    {
		super (params, hostIp);
		this.setName ("ArrayResume");

		this.setCmdArgs(new String[] {"getresume", "-messner"});
		
		_resumeFilePath = resumeFilePath;
    }
    
    protected void _processOutput(String output) throws Exception
    { 	
        // The path must contain "_resume.txt"; otherwise indexOf gives -1 and substring throws.
        int fileNamePos = _resumeFilePath.indexOf("_resume.txt");
		String spCollectFileName = _resumeFilePath.substring(0, fileNamePos);
		
		// Opened in append mode, so results from several runs pile up in one file.
		BufferedWriter out = new BufferedWriter(new FileWriter(_resumeFilePath, true)); //Append to the file
		
		/**
		 * Consideration to be made here is that we should not override the output
		 * if we have earlier create the file in this same spcollect session. 
		 */
		File resumeFile = new File(_resumeFilePath);
		// The length is read after the append open, so a zero length means the file is new or
		// empty and still needs the header.
		if (resumeFile.length() == 0) {
			out.write("#spcollect " + spCollectFileName);
			out.write("\r\n********************************************************************************");
		}
		
		// Each run adds its own banner, command and output block after any earlier ones.
		out.write("\r\n********************************************************************************\r\n");
	    out.write(this.getDisplayCmd()); 
	    out.write("\r\n-------------------------------------------------------------------------------- \r\n");
	    out.write(output);

		out.close();
    }
}
