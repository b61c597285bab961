/*
 * Runs the secure CLI, trying successive credential sets until one is accepted. _executeCli checks
 * the executable, then walks the authenticator's iterator. Each attempt passes the credentials
 * plus the prebuilt _cmd to _exec, which launches the process and records the exit code, output
 * and error in _info. checkForPrivilegeAccess then decides whether to keep the credentials, reset
 * them and try the next set, or stop. _proc is shared with interruptComms, and the caller's writer
 * collects output from every attempt.
 */
package com.emc.clariion.arrayComms.secureCli;

import com.emc.clariion.arrayComms.ArrayComms;
import com.emc.clariion.arrayComms.ArrayCommsInfo;
import com.emc.clariion.arrayComms.ICommsAuthenticator;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.StreamSavers;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.security.InvalidParameterException;

public class secureCliCommand extends ArrayComms
{
    private Process _proc = null;
    private secureCli _cliFactory = null;
    private static final int NAVICMD_SUCCESS = 0;
    private static final int NAVICMD_FAILURE = 1;
    private String _cmd;

    public secureCliCommand( secureCli cf, ArrayCommsInfo commsInfo )
    {
        super(commsInfo);
        _cliFactory = cf;
    }

    protected void _executeCli()
        throws Exception
    {
        // A missing executable sets exit code -1, and the authenticator is never fetched.
        if (!_cliFactory.isValid())
        {
            _info.log( "Invalid NaviSECCli.exe:  " + _cliFactory.getCliPath());
            _info.log( "Please specify a valid path for the NaviSecCli.exe in the Profile for this array or in Settings if no Profile exists.");
            _info.setExitcode(-1);
        }

        else
        {
            ICommsAuthenticator authenticator = _info.getParams().getAuthenticator();
            // The iterator is opaque here. It is handed back on each authenticator call and
            // released in finally whatever the outcome.
            Object credential_iterator = authenticator.getIterator();
            try
            {
                boolean retry = true;
                // If the authenticator has no credentials at all, no process runs and _info keeps
                // whatever exit code it already had. If every set is rejected, the last attempt's
                // results remain.
                while ((retry) &&(authenticator.hasNext(credential_iterator)))
                {
                    String credentials = authenticator.getCredentials(credential_iterator,
                            _info.getUI(), _info.getHostIp());

                    // The launched command is the quoted path, a space, the credentials, a space,
                    // then _cmd.
                    _exec(" " + credentials + " " +  _cmd);

                    // Any result other than 0, -1 or 1 leaves retry true without resetting, so the
                    // loop moves on to the next credentials.
                    switch (_info.checkForPrivilegeAccess())
                    {
                        case 0:
                            // keep these credentials and stop
                            authenticator.setCredentials();
                            retry = false;
                            break;

                        case -1:
                            // reset the credentials and try the next ones
                            authenticator.resetCredentials();
                            break;

                        case 1:
                            // stop without storing the credentials
                            retry = false;
                    }
                }
            }
            catch (InvalidParameterException x)
            {

                // A parameter error ends all attempts with exit code -1, and no further
                // credentials are tried.
                _info.setExitcode( -1);
            }
            catch (InterruptedException x)
            {
                // An interrupt during waitFor cancels the authenticator before failing with -1.
                authenticator.cancel();
                _info.setExitcode( -1);
            }
            finally
            {
                authenticator.release(credential_iterator);
                // The caller's writer is closed once, after the last attempt.
                if (_info.getWriterOut() != null)
                {
                    // A close failure is swallowed, so the exit code already recorded stays the
                    // result.
                    try { _info.getWriterOut().close(); }
                    catch (IOException e) {}
                }
            }
        }
    }

    protected void _initCli()
        throws InvalidParameterException
    {
        // As in the classic command, _cmd is fixed here while _exec reads the path again at each
        // launch.
        _cmd = _info.buildCmd(_cliFactory.getCliPath(), true);
    }

    public void interruptComms()
    {
        if (_proc != null)
            _proc.destroy();
        super.interruptComms();
    }


    private void _exec(String suffixCmd)
        throws InterruptedException
    {
        try
        {
            _info.debugMessage( " >>" + _info.getDisplayCmd() + "<<");

            // _proc is set before any stream is read, so interruptComms can destroy a process that
            // is still producing output.
            _proc = Runtime.getRuntime().exec( utils.quoteStringIfNeeded(_cliFactory.getCliPath()) + suffixCmd);

            if ( _info.getWriterOut() != null )
            {
                BufferedReader stdout = new BufferedReader(new InputStreamReader(_proc.getInputStream()));
                StreamSavers stderr = new StreamSavers( "seccli.stderr", _proc.getErrorStream(), _info.getErrFile(), false, true);
                stderr.start();

                PrintWriter writer = new PrintWriter(_info.getWriterOut());

                String line = stdout.readLine();
                while (line != null) {
                  writer.println(line);
                  line = stdout.readLine();
                }
                stdout.close();
                // The writer is only flushed, not closed, so later attempts can append to it.
                writer.flush();
                _info.setExitcode(_proc.waitFor());
                _proc = null;
                _info.setError(stderr.myjoin());
                _info.setOutput("");
            }
            else
            {
                StreamSavers stdout = new StreamSavers( "seccli.stdout", _proc.getInputStream(), _info.getOutFile(), false, true);
                StreamSavers stderr = new StreamSavers( "seccli.stderr", _proc.getErrorStream(), _info.getErrFile(), false, true);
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
            // A launch or read failure records -1 with empty output and error, and that is what
            // checkForPrivilegeAccess then sees for this attempt.
            _info.setExitcode(-1);
            _info.setOutput("");
            _info.setError("");
        }
    }

}
