/*
 * Runs the external sniffer.exe tool against both SP addresses of an array and moves the report it
 * writes into the output directory. getSnifferFile first checks through isDoSniffer that the tool
 * is found under CapInstall and that the two IPs are distinct dotted-quad strings. It then runs
 * the tool in get or set mode, waits for it, and scans its standard output with
 * ZipProcess.snifferReportPattern for the report file name. That file, looked up in the working
 * directory, is appended to the destination after a header and then deleted. On any failure the
 * result is null.
 */
package com.emc.clariion.arrayComms;

import com.emc.clariion.capdata.ZipProcess;
import com.emc.navisphere.service.svcframework.utility.DefaultPaths;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.SimpleRuntime;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.regex.Matcher;

public class Sniffer
{
    
    public Sniffer( String spAIp, String spBIp , File outputPath, String arrayName)
    {
        this.spAIp = spAIp ;
        this.spBIp = spBIp ;
        this.outputPath = outputPath ;
        this.tgName = arrayName;
    }
    /**
     * Exit value of the last sniffer run, or -1 if the tool was never run by this object.
     */
    public int getErrorCode(){ return errCode ; } 
    
    private boolean snifferExists()
    {
            // sniffer.exe is looked up in CapInstall
            File snifferExe = DefaultPaths.find( "CapInstall", "sniffer.exe") ;
            if ( ( snifferExe != null ) && snifferExe.exists() )
                    return true ;
            else
                    return false ; 
    }

    private boolean isValidIp(String sp_ip )
    {
            return ( sp_ip.matches("^\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}$") ) ; 
    }
    private boolean isDoSniffer()
    {
            boolean doSniff = false ;
            // Equal address strings for the two SPs skip the run.
            if ( snifferExists() && isValidIp( spAIp ) && isValidIp(spBIp) && !spAIp.equals(spBIp)  )
                    doSniff = true ;

        return doSniff ; 
    }
    private void getnerateSnifferReport(File source, File destination)
    throws IOException
    {
            // Opened in append mode, so an existing report is extended. The header is written only
            // while the destination is still empty, which leaves one header per file.
            BufferedWriter out = new BufferedWriter(new FileWriter( destination , true ));
            if (destination.length() == 0L) {	
                out.write("************************************************************************************\r\n");
                out.write("NaviSnifferUtility");
                out.write("\r\n-------------------------------------------------------------------------------- \r\n");
            }
            // The writer is closed before the byte copy so that the header reaches the file ahead
            // of the copied report.
            out.close();

            InputStream in = new FileInputStream(source);
            OutputStream ou = new FileOutputStream(destination , true );

            byte[] buf = new byte[1024];
            int len;
            // Copies the source in 1 KB blocks after any existing content.
            while ((len = in.read(buf)) > 0) {
            ou.write(buf, 0, len);
             }
            in.close();
            ou.close();
    }
    public File getSnifferFile()
    {
        return getSnifferFile(false);
    }
    
    public File getSnifferFile(boolean isSet)
    {
        File snifferf = null ;
        try 
        { 
        if ( isDoSniffer() )
        {	
            File snifferExe = DefaultPaths.find( "CapInstall" , "sniffer.exe") ;
            if ( snifferExe != null && snifferExe.exists() )
            {
                // isSet selects the tool's set mode; the no-argument getSnifferFile uses get.
                String cmd =  snifferExe.getAbsolutePath() + " " +  ( (isSet)? "set" : "get")
                                + " " + spAIp + " " + spBIp ;

                SimpleRuntime sr = new SimpleRuntime() ;
                Process process = sr.exec(cmd);
                // myJoin is called before exitValue. Process.exitValue throws
                // IllegalThreadStateException for a process that has not ended, and the catch
                // below would turn that into a null result.
                sr.myJoin();
                errCode = process.exitValue();
                if ( errCode == 0 )
                {
                    BufferedReader brIn = new BufferedReader(new InputStreamReader(sr.getStdInputStream()));    		
                    String cmdLine = null ;
                    while( ( cmdLine = brIn.readLine() ) != null  )
                    {
                        // find rather than matches, so the report name can sit anywhere in the
                        // line. Group 1 is taken as the file name.
                        Matcher mat = ZipProcess.snifferReportPattern.matcher(cmdLine) ;
                        if ( mat.find() )
                        {
                            String readFile = mat.group( 1 ) ;
                            // move the report from the working directory to outputPath
                            File tmpFile = new File(System.getProperty("user.dir") , readFile );
                            snifferf = new File( outputPath , readFile );
                            getnerateSnifferReport(tmpFile,snifferf);
                            tmpFile.delete() ;
                            // Returns at the first match, so no further output lines are read.
                            return snifferf ;
                        }
                    }// end of brIn.readline()
                    Logger.report( tgName , cmd + " executed successfully!" );
                    if ( snifferf != null &&  snifferf.length() > 0L )
                        Logger.report( tgName , "sniffer information is contained in " +  snifferf.getAbsolutePath() );	
                }// end of errCode == 0 check
                else 
                    Logger.report( tgName , cmd + " failed!" );
            } //  end of if check for sniffer.exe exists
            else
                    Logger.report( tgName , "sniffer.exe is missing. Can not Capture sniffer data." );	
        }// end of if-check isDoSniffer
        }catch( Exception ex )
        {
            // Any process or I/O failure, including a failed copy, is printed here, and the method
            // returns null.
            ex.printStackTrace();
        }
        return null ;
    }
        String spAIp = "";
        String spBIp = "";
        File outputPath = null ;
        /**
         * Array name, used as the tag for every log message.
         */
        String tgName = null;
        int errCode = -1; 
}
