/*
 * Abstract base for one navicli command whose output a subclass parses in _processOutput. start
 * registers an optional observer and launches the command through ArrayCommsInfo with a fresh
 * WaitForCompletion. When the command finishes, update runs _processOutput on the output and sets
 * _result only if it did not throw. forceDone then releases threads blocked on the completion,
 * clears the comms reference and notifies this object's observers. The blocking getters and
 * waitFor use the completion created by the latest start, so start must be called before them.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.WaitForNotify;

import java.awt.Component;
import java.security.InvalidParameterException;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Pattern;

public abstract class ProcessedArrayComms extends Observable
{
    public String getCmds()
    {
        return _commsInfo.getCmd();
    }
    
    public String getDisplayCmd()
    {
        return _commsInfo.getDisplayCmd();
    }

    public String getError() throws InterruptedException
    {
        _blocker.waitFor();
        return _commsInfo.getError();
    }

    public int getExitCode() throws InterruptedException
    {
        _blocker.waitFor();
        return _commsInfo.getExitcode();
    }

    public String getHostIp()
    {
        return _commsInfo.getHostIp();
    }
    
    public SpCollectParams getCli()
    {
        return _params;
    }

    public String getOutput() throws InterruptedException
    {
        _blocker.waitFor();
        return _commsInfo.getOutput();
    }
    
    /**
     * Output lines, split by splitOutput once the command has completed.
     */
    public String[] getValues() throws InterruptedException
    {
        _blocker.waitFor();
        return splitOutput(_commsInfo.getOutput());
    }

    public void debugMessage( String msg ) 
    { 
        _commsInfo.debugMessage(_commsInfo.getHostIp()+":  "+msg);
    }    
    
    protected abstract void _processOutput(String s) throws Exception;
    
    public void interruptComms()
    {
        if ( _cli != null )
            _cli.interruptComms();
    }

    public void reportError()
    {
        _commsInfo.log("failure.");
        _commsInfo.log("error code: "+_commsInfo.getExitcode() );
        _commsInfo.log("command: "+_commsInfo.getDisplayCmd());
    }

    /**
     * Runs the command synchronously. The local blocker is added as an observer of this object, so
     * notifyObservers in forceDone releases it after _processOutput has run. Success here means
     * exit code 0, whatever _result holds.
     */
    public boolean runCommand() throws InterruptedException
    {
        WaitForNotify blocker = new WaitForNotify();        
        start(blocker);
        blocker.waitFor();
        _commsInfo.reportError( "running ... "+_commsInfo.getDisplayCmd() );
        if ( _commsInfo.getExitcode() == 0 )
            return true;
        else
            return false;
    }

    public void setCmdArgs( String[] args )
    {
        _commsInfo.setCmdArgs( args );
    }

    public void setName( String name )
    {
        _commsInfo.setName( name );
    }
    
    public static String[] splitOutput(String s)
    {
        // \r\n is tried before \r and \n, so a CRLF pair counts as one break and leaves no empty
        // line. Trailing empty strings are dropped by Pattern.split.
        Pattern p = Pattern.compile("(?:(\r\n|\r|\n))");
        String[] a = p.split(s);
        
        return a;
    }

    public void setNoPoll( boolean x ) 
    {
        _commsInfo.setNoPoll( x );
    }

    public void setQuiet( boolean x ) 
    {
        _commsInfo.setQuiet( x );
    }
    
    public void setTimeout( long timeout ) 
    { 
        _commsInfo.setTimeOutTime( timeout );
    }

    public void setUI( Component ui )
    {
        _commsInfo.setUI( ui );
    }

    public void start( Observer blocker )
    {
        if ( blocker != null )
            addObserver(blocker);
        
        // A new completion object is made for each start. Before the first start this field is
        // null, so the blocking getters must not be called.
        _blocker = new WaitForCompletion();
        
        try
        {
            _cli = _commsInfo.getComms(); 
            _cli.start(_blocker);
        }
        catch ( InvalidParameterException e )
        {
            // If ArrayCommsInfo cannot create the comms, completion is forced at once so waiting
            // threads do not hang. _processOutput is skipped and _result stays false.
            _blocker.forceDone(null);
        }
    }

    public boolean waitFor() throws InterruptedException
    {
        _blocker.waitFor();
        return _result;
    }

    protected ProcessedArrayComms( SpCollectParams cli, String ip )
    {
        _params = cli;
        _commsInfo = new ArrayCommsInfo(_params);
        _commsInfo.setHostIp(ip);
    }
    
    private class WaitForCompletion extends WaitForNotify
    {
        void forceDone(Observable arg0)
        {
            // Finishes the inherited wait, then drops _cli so interruptComms does nothing
            // afterwards, and notifies this object's observers.
            super.update(arg0,null);
            
            _cli = null;
            ProcessedArrayComms.this.setChanged();
            ProcessedArrayComms.this.notifyObservers();
        }

        @Override
        public void update(Observable arg0, Object arg1)
        {
            try
            {
                // _result becomes true only if _processOutput returns normally. An exception is
                // logged, and completion still proceeds through forceDone.
                String s = _commsInfo.getOutput();
                _processOutput( s );
                _result = true;
            }
            catch ( Exception e )
            {
                _commsInfo.log( e );
            }

            forceDone(arg0);
        }
    };

    // data members
    private ArrayCommsInfo _commsInfo;
    private SpCollectParams _params;
    private IArrayComms _cli = null;
    private WaitForCompletion _blocker = null;
    private boolean _result = false;
}
