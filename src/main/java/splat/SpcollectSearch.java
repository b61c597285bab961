/*
 * Command-line scan that finds spcollect zip archives in each immediate subdirectory of a location
 * and logs the sizes of their mirror, snap, clone and metaLUN entries, plus the collect revision
 * and base revision. main sends Logger output to Spcollect_data.txt and calls processDirectory
 * once per subdirectory, so files lying directly in the location are not scanned. The static
 * spcollectCount is shared across all calls and numbers each logged line.
 */
package splat;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapNdu;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.capdata.ZipProcess;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class SpcollectSearch {

  /**
   * Incremented only for archives that open as zips, so corrupted ones are neither counted nor
   * numbered.
   */
  static int spcollectCount = 0;
  /**
   * Stream behind the Logger's print stream, opened in main.
   */
  static OutputStream output;

  /**
   * Reports size and revision information for every spcollect zip file in the given directory,
   * optionally converting each one to a cap file.
   */
  public static void processDirectory(File directory,boolean getNduInfo,boolean convert,File capDirectory) throws IOException{
    Cap cap;
    ZipFile zipFile;
    Vector nduPackages = new Vector();

    String list[] =  directory.list();
    for(int i=0; i<list.length; i++){
      // Reset for each entry so that a cap from an earlier archive is never reported or converted
      // for this one.
      cap = null;
      String filename = list[i];
      File file = new File(directory,filename);
      String filepath = file.getAbsolutePath();

      if(ZipProcess.isZipFile(filename) && ZipProcess.isSpCollect(filename)){

         String baseRev="Unknown";
         String rev;

         try {
            zipFile = new ZipFile(file);
         } catch(ZipException ze){
            //File is corrupted, just skip it
            Logger.report("Corrupted " + file.getAbsolutePath());
            // Skips this entry entirely: no count, no log line, no conversion.
            continue;
         }          

         rev = ZipProcess.getCollectVersion(file.getAbsolutePath());
         long mirrorFileSize = ZipProcess.mirrorFileSizeInZip(zipFile);          
         long snapFileSize = ZipProcess.snapFileSizeInZip(zipFile);
         long cloneFileSize = ZipProcess.cloneFileSizeInZip(zipFile);
         long metalunFileSize = ZipProcess.metalunFileSizeInZip(zipFile);
         // All sizes are read before closing; cap generation works from the File, not from this
         // open zip.
         zipFile.close();
                      
         spcollectCount++;
         //Get NDU Packages
         if(getNduInfo){
           nduPackages = new Vector();
           try{cap = CapObject.generateCap(file);}
           catch(Exception e){Logger.report(e);}

           //Only check ndu if cap was sucessful
           if(cap!=null){
             nduPackages = cap.getCurrentNduPackages();
             int ndupackagesize = nduPackages.size();
             for(int j=0; j<ndupackagesize; j++){
               CapNdu curNDU = (CapNdu)nduPackages.get(j);
               // A null package entry is swapped for a fresh CapNdu before its software name is
               // read.
               if(curNDU==null){curNDU = new CapNdu();}
               String software = curNDU.getSoftware();
               // Any package whose software name contains "Base" or "base" sets baseRev, and the
               // last match wins; with no match it stays "Unknown".
               if(software.indexOf("Base")>-1 || software.indexOf("base")>-1){
                 baseRev = curNDU.getRevision();
               }
             }
          }
        }

        Logger.report(spcollectCount+
                       "--"+
                        "Mirror "+mirrorFileSize+
                        "\tSnap "+snapFileSize+
                        "\tClone "+cloneFileSize+
                        "\tmetaLUN "+metalunFileSize+
                        "\tRev "+rev+
                        "\t "+"BaseRev "+baseRev+
                        "\t"+ file.getAbsolutePath()
                      );

         //Does convert caps, generally not required for SpcollectSearch
         if(convert){
           // A cap exists only when getNduInfo is true and generation succeeded, so with
           // getNduInfo false nothing is converted even if convert is set.
           if(cap!=null){
             CapObject.factory(cap,null,capDirectory);
           }
         }

       }
    }
  }

  public static void main( String [] args){
    // Can pass an argument, the name of the directory

    File capDirectory = new File("Cap");
    // Defaults for a plain run: NDU lookup on, cap conversion off.
    boolean convert = false;
    boolean getNduInfo = true;


    String location = "C:";
     if(args.length>0){
       location = args[0];
     }
     if(!capDirectory.exists()){
       capDirectory.mkdirs();
     }

     Logger.createStatusWindow("SpCollectSearch");
     File file;

     try{
       // The PrintWriter is built with autoflush on, so each report reaches the file as it is
       // written.
       output = new FileOutputStream("Spcollect_data.txt");
       Logger.setPrintStream(new PrintWriter(new OutputStreamWriter(output), true));
       Logger.report("Processing "+location);
      file = new File(location);
      // Only one level is walked: each child directory is passed to processDirectory, which does
      // not recurse further.
      if(file.isDirectory()){
         String[] files = file.list();
         for(int i=0; i<files.length; i++){
           String s = files[i];
           File directory = new File(file,s);
           if(directory.isDirectory()){
             processDirectory(directory,getNduInfo,convert,capDirectory);
           }
         }
      }
    } catch(Exception e){
      Logger.report(e);
    }

    // Kept in its own try so the final count is still reported after a failure in the scan above.
    try {
      Logger.report("Done, converted " + spcollectCount + " spcollect files");
    } catch(Exception e){}

  }
}
