/*
 * Packs the plain files directly inside the array files directory into a zip placed beside that
 * directory, then queues the zip for upload. performInitialization records the directory.
 * isProcessComplete does the rest in one call: it builds the zip name from that directory and the
 * configured zip file name, logs and reports the path, writes the archive and queues it.
 * Initialization must therefore run first.
 */
package cap.wizardJobFactory.factoryJobs;

import cap.wizardJobFactory.FactoryJobAdapter;

import com.emc.navisphere.commapi.stateManagement.IAbstractJob;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipWorkingDirectory extends FactoryJobAdapter
    {
    private File zipFile;
    private File workingDir;
    private static final String JOB_DESCRIPTION = "Zipping up files in working directory";

    public ZipWorkingDirectory()
        {
        }
        
    public String getDescription()    { return JOB_DESCRIPTION; }

    public IAbstractJob performInitialization()
        {
        workingDir = _data.getArrayFilesDirectory();
        return null;
        }
        
    public boolean isProcessComplete() throws Exception
        {
        zipFile = generateIpZipName(_data.getZipFileName());
        _data.println("Zipping files to "+zipFile.getAbsolutePath());
        // put zipfile name in report
        _data.WREPORT("\nZipping files to "+zipFile.getName(),false); 
        zipWorkingDir();
        _data.addToUploadQueue(zipFile);
        return true;
        }    

    
    /**
     * Example: working directory /x/run1 and name "spa collect" give /x/run1_spa_collect.zip, with
     * each space replaced by an underscore.
     */
    private File generateIpZipName(String command)
        {
        return new File(workingDir.getParentFile(),
                workingDir.getName()+
                "_"+command.replaceAll(" ", "_")+".zip");
        }
        
        
    // zips every plain file of the working directory into zipFile
    private void zipWorkingDir()  
        {
        try  {
            // Only direct children are listed, and the isFile check below skips subdirectories, so
            // nested content is not archived.
            File ipFiles[] = workingDir.listFiles();
            // Opened with append false, so an existing zip of the same name is overwritten.
            FileOutputStream   fos = new FileOutputStream(zipFile, false);
            ZipOutputStream   zos = new ZipOutputStream(fos);
            zos.setMethod(ZipOutputStream.DEFLATED);
            for(int i=0; i<ipFiles.length; i++)   {
                if (ipFiles[i].exists() && ipFiles[i].isFile()) {
                    try  {
                        byte buf[] = new byte[1000];
                        // A first full read computes the CRC32 so the entry can carry the file's
                        // size, modification time and checksum before its data is written in a
                        // second read that reuses the same buffer.
                        CRC32 calc = new CRC32();
                        int len;
                        FileInputStream fi = new FileInputStream(ipFiles[i]);
                        while (( len = fi.read(buf)) > -1)  {
                            calc.update(buf, 0, len);
                        }
                        fi.close();
                        // The entry name comes from makePathRelative, so the archive stores that
                        // relative path rather than the absolute one.
                        ZipEntry mZip = new ZipEntry( _data.makePathRelative(ipFiles[i].getAbsolutePath()) );
                        mZip.setSize(ipFiles[i].length());
                        mZip.setTime(ipFiles[i].lastModified());
                        mZip.setCrc(calc.getValue());
                        zos.putNextEntry(mZip);
                      
                        FileInputStream fis = new FileInputStream(ipFiles[i]);
                        while ((len = fis.read(buf)) > -1)
                            zos.write(buf, 0, len);
                        fis.close();
                        zos.closeEntry();
                    }   
                    catch (java.io.IOException e)  {
                        // A read or write error on one file is logged, and the loop continues with
                        // the next file.
                        Logger.report(e);
                    }
                }
            }
            zos.close();
        }
        catch (java.io.IOException e)  {
            // A failure to open or close the zip is logged and ends the job, so the file is not
            // queued.
            Logger.report(e);
            throw new RuntimeException(e);
        }
    }
    
    }
