/*
 * Measures how long each spcollect run took by reading the timestamps in the run log inside its
 * archive. It then averages those durations per model-and-base-revision group and overall. main
 * sends Logger output to Spcollect_size.txt, runs processDirectory on each immediate subdirectory
 * of the location, and then logs the count, total and integer average seconds for every group.
 * processDirectory generates a cap per archive to read the model and base revision, calls
 * getDuration, and feeds the result to findAverage twice. The static averages list and
 * spcollectCount are shared across all calls.
 */
package splat;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapNdu;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.capdata.ZipProcess;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class SpcollectSize {

  static int spcollectCount = 0;
  static OutputStream output;
  /**
   * Average entries in first-seen order; find only appends names it has not seen, so each key
   * appears once.
   */
  static Vector averages = new Vector();
  
  public static void processDirectory(File directory) throws IOException{
    Cap cap;
    String list[] =  directory.list();
    for(int i=0; i<list.length; i++){
      // A failure on one entry is logged here and the loop moves on to the next file.
      try{
        cap = null;
        String filename = list[i];
        File file = new File(directory,filename);
        String filepath = file.getAbsolutePath();
      
        if(ZipProcess.isZipFile(filename) && ZipProcess.isSpCollect(filename)){
        
           String baseRev="Unknown";       
           String rev;
           String sphwrev = "Unknown";
           ZipFile zipFile;
                
           try {
              zipFile = new ZipFile(file);              
           } catch(ZipException ze){
              //File is corrupted, just skip it
              Logger.report("Corrupted " + file.getAbsolutePath());
              continue;
           }          
           // The zip is opened only to detect corruption and is closed at once; getDuration
           // reopens the file by path.
           zipFile.close();

           rev = ZipProcess.getCollectVersion(file.getAbsolutePath());
             
           // Counted as soon as the zip opens, even if cap generation or the duration read later
           // fails.
           spcollectCount++;          
           //Get NDU Packages           
           try{cap = CapObject.generateCap(file);}
           catch(Exception e){Logger.report(e);}       
           String spModel = "Unknown";
           String spserial = "Unknown";
           //Only check ndu if cap was sucessful
           if(cap!=null){
             spModel = cap.getSpA().getModel();
             // Falls back to SP B when SP A's model is null, empty or "Unknown"; the serial number
             // below uses the same rule.
             if((spModel==null) || (spModel.length()==0) || (spModel.equals("Unknown"))){
                 spModel = cap.getSpB().getModel();
             }  
            
             spserial = cap.getSpA().getSerialNumber();
             if((spserial==null) || (spserial.length()==0) || (spserial.equals("Unknown"))){
                spserial=cap.getSpB().getSerialNumber();
             }
             Vector nduPackages = cap.getCurrentNduPackages();
             int ndupackagesize = nduPackages.size();
             for(int j=0; j<ndupackagesize; j++){
               CapNdu curNDU = (CapNdu)nduPackages.get(j);
               if(curNDU==null){curNDU = new CapNdu();}
               String software = curNDU.getSoftware();
               // The last package whose name contains "Base" or "base" decides baseRev.
               if(software.indexOf("Base")>-1 || software.indexOf("base")>-1){
                 baseRev = curNDU.getRevision();
               }
             }
          
          }          
          
          long size = getDuration(file.getAbsolutePath());          
          // The key joins model and base revision with "_"; without a cap both stay "Unknown",
          // giving "Unknown_Unknown". Each duration is added both to its group and to "All".
          findAverage(spModel+"_"+baseRev,size);
          findAverage("All",size);           
        }
      } catch(Exception e){Logger.report(e);}
    }
  }

  /**
   * Running tally for one group; the average itself is only computed at report time, as seconds
   * divided by count.
   */
  public static class Average{
    String name;
    int count=0;
    long seconds=0;
    public Average(String name){
      this.name = name;
    }
  }

   /**
    * Exact-name linear search; a missing name is created and registered, so the result is never
    * null.
    */
   public static Average find(String name){
     for(int i=0;i<averages.size();i++){
       Average curr = (Average)averages.get(i);
       if(name.equals(curr.name)){
         return curr;
       }
     }
     Average a = new Average(name);
     averages.add(a);
     return a;
   }

    public static void findAverage(String name,long seconds){
      // Zero or negative durations, including getDuration's -1, are ignored, so an entry only
      // exists once it has a count of at least one.
      if(seconds>0){
        Average a = find(name);      
        a.count++;
        a.seconds = a.seconds + seconds;      
      }
    }


  /**
   * Picks out the run log entry inside the zip by name.
   */
  static Pattern runLogPattern = Pattern.compile("\\A.*runlog.txt");
        static private String simpleDateFormatString = "HH:mm:ss";
        /**
         * Parses a time of day only, so every parsed time falls on the same base day and the times
         * can be subtracted directly.
         */
        static private SimpleDateFormat timeFormatter = new SimpleDateFormat(simpleDateFormatString);
        /**
         * Matches one character at the start of a line, a captured HH:MM:SS time, then one
         * character and a space; "[12:03:45] start" captures "12:03:45".
         */
        static Pattern datePattern = Pattern.compile("\\A.(\\d\\d:\\d\\d:\\d\\d). ");
  
  public static long getDuration(String filePath){
      long rslt = -1;
      InputStream is = null;
      ZipFile zip = null;
      Date first=null;
      Date last;
      String firstString = null;
      String lastString = null; 
        
            try{              
              zip = new ZipFile(filePath);
              is = ZipProcess.inputStreamFromZip(zip,runLogPattern);
              InputStreamReader isr = new InputStreamReader(is);
              BufferedReader br = new BufferedReader(isr);
              String line;
              while ((line = br.readLine( )) != null) {

                      //Find matching lines and grab the time at the beginning of the line
                      Matcher m = datePattern.matcher(line);
                      boolean match = m.find();
                      if(match){
                        String time = m.group(1);
                        // The first matching line fixes the start time, and every later match
                        // overwrites lastString, so the last timestamp in the log is the end. With
                        // only one match lastString stays null, parsing throws, and the result is
                        // -1.
                        if(firstString==null){
                          firstString = m.group(1);
                        } else {
                          lastString = m.group(1);
                        }
                      }
              }
              
              first = timeFormatter.parse(firstString);
              last = timeFormatter.parse(lastString);                
              Date startDate = timeFormatter.parse("00:00:00");
              Date endDate = timeFormatter.parse("00:00:01");              
              // The gap between 00:00:00 and 00:00:01 gives the milliseconds in one second (1000),
              // so the result is in seconds. For 10:00:00 to 10:05:30 the gap is 330000 ms, and
              // 330000 / 1000 = 330. A log that passes midnight gives a negative value, which
              // findAverage drops.
              long time = endDate.getTime() - startDate.getTime(); 
              long diff = last.getTime() - first.getTime();
              rslt = diff/time;
              
            } catch(Exception e){
              Logger.report(e);
            } finally {
              // The zip is closed on both the normal and the exception path.
              if(zip!=null){
                try{zip.close();}catch(IOException ioe){}
              }
            }
            // -1 whenever the zip, the log entry or the timestamps could not be read.
            return rslt;
      
  }

 


  
  public static void main( String [] args){
    // Can pass an argument, the name of the directory
    String location="X:\\submittals";    
    boolean doTrends = true;   

    if(args.length>0){
      location = args[0];
    }
    
    Logger.createStatusWindow("SpCollectSize");
    File file;

    try{
       
      output = new FileOutputStream("Spcollect_size.txt");
      Logger.setPrintStream(new PrintWriter(new OutputStreamWriter(output), true));
      Logger.report("Processing "+location);
      file = new File(location);
      if(file.isDirectory()){
         String[] files = file.list();
         for(int i=0; i<files.length; i++){
           String s = files[i];
           File directory = new File(file,s);
           if(directory.isDirectory()){
             processDirectory(directory);
           }
         }
      }
      
      // Integer division truncates; a total of 1000 over 3 runs reports 333.
      for(int i=0;i<averages.size();i++){
        Average curr = (Average)averages.get(i);
        Logger.report(curr.name+": count= "+curr.count+" total= "+curr.seconds+" average is "+(curr.seconds/curr.count)+" seconds");
      }      
    } catch(Exception e){
      Logger.report(e);
    }

    try {
      Logger.report("Done, converted " + spcollectCount + " spcollect files");      
    } catch(Exception e){}

  }
}
