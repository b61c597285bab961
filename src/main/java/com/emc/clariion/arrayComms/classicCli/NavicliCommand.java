/*
 * Runs the classic CLI as a child process for one ArrayCommsInfo and records the exit code, output
 * and error there. _initCli builds the argument string into _cmd. _executeCli later appends it to
 * the quoted executable path and launches the process. Stdout is either copied line by line into
 * the caller's writer or handed to a StreamSavers, and stderr always goes to a StreamSavers. _proc
 * holds the running process so interruptComms can destroy it.
 */
package com.emc.clariion.arrayComms.classicCli;

import com.emc.clariion.arrayComms.ArrayComms;
import com.emc.clariion.arrayComms.ArrayCommsInfo;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.StreamSavers;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.security.InvalidParameterException;

public class NavicliCommand extends ArrayComms
{
    private Process _proc = null;
    private ClassicCli _cliFactory = null;
    private static final int NAVICMD_SUCCESS = 0;
    private static final int NAVICMD_FAILURE = 1;
    private String _cmd;
    
    public NavicliCommand( ClassicCli cf, ArrayCommsInfo commsInfo )
    {
        super(commsInfo);
        _cliFactory = cf;
    }

    protected void _executeCli()
        throws Exception
    {
        try
        {
            // A missing executable is logged with guidance and reported as exit code -1, and
            // nothing is launched; I/O and interrupt failures use 1 instead.
            if (!_cliFactory.isValid())
            {
                _info.log( "Invalid NaviCli.exe:  " + _cliFactory.getCliPath());
                _info.log( "Please specify a valid path for the NaviCli.exe in the Profile for this array or in Settings if no Profile exists.");
                _info.setExitcode( -1);
                return;
            }

            _info.debugMessage( " >>" + _info.getDisplayCmd() + "<<");

            // No separator is inserted after the path, so any space before the arguments must come
            // from _cmd.
            _proc = Runtime.getRuntime().exec(utils.quoteStringIfNeeded(_cliFactory.getCliPath()) + _cmd);

            if ( _info.getWriterOut() != null )
            {
                BufferedReader stdout = new BufferedReader(new InputStreamReader(_proc.getInputStream()));
                StreamSavers stderr = new StreamSavers( "navicli.stderr", _proc.getErrorStream(), _info.getErrFile(), false, true);
                // Stderr drains on its own thread while this thread reads stdout, so neither pipe
                // can fill and stall the child.
                stderr.start();

                PrintWriter writer = new PrintWriter(_info.getWriterOut());

                String line = stdout.readLine();
                while (line != null) {
                  writer.println(line);
                  line = stdout.readLine();
                }
                stdout.close();
                writer.flush();
                // Closing this PrintWriter also closes the caller's writer.
                writer.close();
                // waitFor runs only after stdout reaches end of stream. Clearing _proc stops
                // interruptComms from destroying a finished process.
                _info.setExitcode(_proc.waitFor());
                _proc = null;
                _info.setError(stderr.myjoin());
                // Output is empty because stdout already went to the writer.
                _info.setOutput("");
            }
            else
            {
                StreamSavers stdout = new StreamSavers( "navicli.stdout", _proc.getInputStream(), _info.getOutFile(), false, true);
                StreamSavers stderr = new StreamSavers( "navicli.stderr", _proc.getErrorStream(), _info.getErrFile(), false, true);
                stdout.start();
                stderr.start();
                _info.setExitcode(_proc.waitFor());
                _proc = null;
                _info.setOutput(stdout.myjoin());
                _info.setError(stderr.myjoin());
            }
        }
        catch( IOException x)
        {
            Logger.report(x);
            _info.setExitcode(NAVICMD_FAILURE);
        }
        catch (InterruptedException x)
        {
            Logger.report(x);
            _info.setExitcode(NAVICMD_FAILURE);
        }
    }

    protected void _initCli()
        throws InvalidParameterException
    {
        // _cmd is fixed here from the current path, but _executeCli reads the path again at
        // launch, so a later setCliPath changes the executable but not _cmd.
        _cmd = _info.buildCmd(_cliFactory.getCliPath(), false);
    }

    public void interruptComms()
    {
        if (_proc != null)
            _proc.destroy();
        super.interruptComms();
    }

}
