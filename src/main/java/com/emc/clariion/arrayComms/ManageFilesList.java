/*
 * Runs "managefiles -list" and builds a vector of NavicliFile objects, one per output line after
 * the first. Output with fewer than two lines leaves the previous vector untouched; otherwise the
 * vector is replaced.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;

import java.util.Vector;

public class ManageFilesList extends ProcessedArrayComms
{
	private Vector _fileVector = new Vector();


	public ManageFilesList(SpCollectParams params, String hostIp)
	{
		super (params, hostIp);
		this.setName ("ManageFilesList");
		this.setCmdArgs (new String [] {"managefiles", "-list"});
	}
	/*
     * Get the vector of file names
     */
    public Vector getFileVector()
    {
    	debugMessage("Number of files " + _fileVector.size());
    	return _fileVector;	
    	
    }
    
    /*
    * Builds the file vector from the listed file names, skipping the header line
    */
   protected void _processOutput (String output) throws Exception
   {
		String [] lines = splitOutput (output);
		if (lines.length < 2) return;
		Vector command_list = new Vector();
		// Starts at 1 to skip the header line; e.g. four output lines give three files.
		for (int i = 1; i < lines.length; i++)
		{
		    if (lines.length > 0) {
		        command_list.add(lines[i]);
		    }
		}
				
   		_fileVector = new Vector();
		int listsize  = command_list.size();
		// No comand list found
		if (listsize == 0)
			return;
		else
		{
			NavicliFile filename;
			for (int i=0; i<listsize; i++)
			{
				filename = new NavicliFile(this.getHostIp(), (String)command_list.get(i));
				_fileVector.add(filename);	
			}
		}	
		
   }

   
	
	public	void	setFileVector(Vector fileVector)
	{
		// Replaces the vector outright; the next processed output with at least two lines replaces
		// it again.
		_fileVector = fileVector;
	}

}
