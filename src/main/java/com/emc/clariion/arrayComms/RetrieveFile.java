/*
 * Builds a navicli managefiles command for one named file and lets ProcessedArrayComms run it. The
 * constructor turns the file name and output path into the argument list and into the local File
 * the copy is expected at. On completion _processOutput only logs whether the file was retrieved
 * or deleted, using _delAfterRetrieve.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.config.SpCollectParams;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;
import java.util.Vector;

public class RetrieveFile extends ProcessedArrayComms
{

    public void setSpCollectName( String name )
    {
        _spCollectName = name;
    }

    public void setSpCollectFile( File name )
    {
        _spCollectFile = name;
    }

    public String getSpCollectName()
    {
        return _spCollectName;
    }

    public File getSpCollectFile()
    {
        return _spCollectFile;
    }

    public boolean getDeleteAfterRetrieve()
    {
        return _delAfterRetrieve;
    }

    public void setDeleteAfterRetrieve( boolean flag )
    {
        _delAfterRetrieve = flag;
    }

    public RetrieveFile( SpCollectParams cli, String ip, String name, String path )
    {
        super(cli, ip);
        
        _spCollectName = name;
        _outputPath = path;
        // Expected local location of the retrieved file: the output path joined with the file
        // name.
        _spCollectFile = new File(_outputPath , _spCollectName ); 
        
        Vector args = new Vector();
        args.add( "managefiles" );
        
        if ( _delAfterRetrieve == false )
            args.add( "-retrieve" );
        else
            args.add( "-delete" );
  
        // deleting files takes no path
        if ( (_delAfterRetrieve == false) && (_outputPath.length() > 0) )
        {
            // -path is added only for a non-empty output path. With path "" the arguments are
            // managefiles -retrieve -file name -o.
            args.add( "-path" );
            args.add( path );
        }
        args.add( "-file"        );
        args.add( _spCollectName );
        args.add( "-o"           );        
        Logger.report("RetrieveFile initialized: " + args.toString() );
        
        // Copies the Vector into the String array that setCmdArgs takes.
        String[] tmp = new String[args.size()];
        
        for ( int i = 0; i < tmp.length; i++ )
            tmp[i] = (String)args.get(i);
        
        setCmdArgs( tmp );
        setName( "RetrieveFile" );
    }

    @Override
    protected void _processOutput(String s) throws Exception
    {
        // The output is not parsed; reaching here only means the command completed.
        Logger.report( getHostIp(), (_delAfterRetrieve?"File Deleted!!!":"File Retrieved!!!"));
    }

//  data members
    private String _spCollectName;

    private String _outputPath;

    private File _spCollectFile = null;

    private boolean _delAfterRetrieve = false;
}
