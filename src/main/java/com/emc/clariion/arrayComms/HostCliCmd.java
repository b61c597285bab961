/*
 * Runs one CLI command, fixed at construction, against one host and appends its output to a file.
 * runCommand takes the comms object from the info, keeps it so interrupt can reach it, and runs it
 * with retries. On success it logs the command and appends a block: a star separator, "navicli"
 * plus the command, a dashed line, then the output. On failure it logs the exit code and error
 * only while the peer is still valid.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class HostCliCmd
{
	private IArrayComms   _cli = null;
	private ArrayCommsInfo _info;
	private String _fileName;

	public HostCliCmd(Component ui, SpCollectParams params, String hostIp,
					String[] args, String fileName)
	{
		_info = new ArrayCommsInfo(params);
		_info.setUI (ui);
		_info.setHostIp (hostIp);
		_info.setCmdArgs (args);
		_info.setName ("CapNavicliCmd");
		_fileName = fileName;
	}

	public boolean isValidPeer() {
		return _info.isValidPeer();
	}

	public void	interrupt ()
	{
		// Before runCommand has been called _cli is still null, so this does nothing.
		if (_cli != null)
		{
			_cli.interruptComms ();
		}
	}

	/**
	 * @return true if the CLI command succeeded
	 * @throws InterruptedException if the command is interrupted
	 */
	public boolean runCommand() throws InterruptedException
	{
		_cli =_info.getComms();
		if (_cli.runCommandWithRetries ())
		{
			_processOutput ();
			return true;
		}

		//Only report the failure while the peer is still valid
		if (_info.isValidPeer()) {
			_info.log("Error code " + _info.getExitcode() + ":Error while running " + _info.getDisplayCmd()); //$NON-NLS-1$ //$NON-NLS-2$
			_info.log (_info.getError());
		}

		return false;
	}

	private void _processOutput()
	{

		_info.log(_info.getDisplayCmd());
		// Write errors are logged rather than thrown, so runCommand still returns true when the
		// file cannot be written.
		try {
			File hst_file = new File(_fileName);
			FileWriter fw = new FileWriter(hst_file, true);
			BufferedWriter bw = new BufferedWriter(fw);
			PrintWriter pw = new PrintWriter(bw);

			pw.println("*****************************************************"); //$NON-NLS-1$

			pw.println("navicli " + _info.getCmd()); //$NON-NLS-1$

			pw.println("------------------------------------------------------"); //$NON-NLS-1$

			pw.print(_info.getOutput());

			pw.flush();
			pw.close();

		} catch (Exception e) {
			_info.log("Error writing file: " + _fileName); //$NON-NLS-1$
			_info.log(e);
		}

	}
}
