/*
 * Runs the getsniffer command for one LUN number and appends its output to a text report file.
 * ProcessedArrayComms runs the command and on completion calls _processOutput. That method writes
 * a spcollect header if the file is empty, then a section holding the displayed command and the
 * raw output.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class SnifferReport extends ProcessedArrayComms
{    
    public void setSnifferFilePath( String snifferFilePath )
    {
        _snifferFilePath = snifferFilePath;
    }

    public String getSnifferFilePath()
    {
        return _snifferFilePath;
    }

    public SnifferReport( SpCollectParams cli, String ip , String snifferFilePath , String spcollectName, int lunNum)
    {
        super(cli, ip);
        
        _snifferFilePath = snifferFilePath ;
        _lunNum = lunNum ;
        _spcollectName = spcollectName ;
        setName( "SnifferReport" );
        setCmdArgs(new String [] {"getsniffer" , Integer.toString( _lunNum ) });
    }

    @Override
    protected void _processOutput(String s) throws Exception
    {
       // The spcollect name must contain _data.zip, and the part before it goes into the header:
       // abc_data.zip gives abc. Without that suffix substring throws, ProcessedArrayComms logs
       // the exception and _result stays false.
       int index  = _spcollectName.indexOf( "_data.zip" );
       String spName = _spcollectName.substring( 0 , index ) ;
       BufferedWriter out = new BufferedWriter(new FileWriter( _snifferFilePath , true ));
       // a new report file gets a header first
       if ( new File(_snifferFilePath).length() == 0L )
       {
            out.write( "#spcollect "+ spName );
            out.write( "\r\n********************************************************************************" );
       }
              
       // Each run adds its own section, so one file can collect the results of several getsniffer
       // runs.
       out.write( "\r\n********************************************************************************\r\n");    
       out.write( getDisplayCmd() );
       out.write( "\r\n-------------------------------------------------------------------------------- \r\n");
       out.write( s );
       out.close(); 	
        
    }

//  data members
    private String _snifferFilePath = "";
    private int _lunNum ;
    private String _spcollectName = "" ;
}
