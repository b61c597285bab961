package com.emc.clariion.utility1.crawler;

import com.emc.clariion.capdata.ZipProcess;
import com.emc.clariion.svcframework.ObjectBroker.Debuggable;
import com.emc.navisphere.service.svcframework.utility.FileSystem;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Walks each search directory depth first and feeds matching files to one CrawlJob, counting all
 * files and the processed ones.
 */
public class Crawler
{
   /**
    * Static debugging variable.
    */
   public static final Debuggable debug  = new Debuggable(Crawler.class);

   /**
    * Spaces to make a tab.
    */
   public static final String TAB_CHARACTER = "  ";

   /**
    * Ignore the recurse limit.
    */
   public static final int NO_RECURSE_LIMIT = 0;

   /**
    * Stream to write statements to.
    */
   private PrintStream _out               = System.out;

   /**
    * Directories are crawled in the order they were added.
    */
   protected ArrayList<CrawlDirectory>      _searchDirectories = new ArrayList<CrawlDirectory>();
   protected CrawlJob            _job = null;

   protected File                _outputDirectory = null;
   protected File                _cacheDir        = null;
   protected boolean             _cacheFile       = false;
   protected boolean             _verbose   = false;

   protected long _fileCount     = 0;
   protected long _procFileCount = 0;
   protected long _directoryCount   = 0;
   protected long _totalFileSize = 0;
   protected long _procTotalFileSize = 0;

   public Crawler()
   {
   }

   /**
    * Create a new crawler.
    *
    * @param job Action to take on each directory/file.
    * @param directory Root directory to search.
    */
   public Crawler(CrawlJob job, CrawlDirectory directory)
   {
      _job = job;

      addSearchDirectory(directory);
   }

   /**
    * Add a directory to the search list.
    *
    * @param directory Directory to search.
    */
   public void addSearchDirectory(CrawlDirectory directory)
   {
      _searchDirectories.add(directory);
   }

   public void setSearchDirectories(ArrayList<CrawlDirectory> c)
   {
      _searchDirectories = c;
   }

   public void setOutputDirectory(File output)
   {
      // A path naming an existing file is replaced by its parent; a path that does not exist is
      // kept as given.
      if(output.exists() && !(output.isDirectory()))
      {
         output = output.getParentFile();
      }
      
      _outputDirectory = output;
   }

   /**
    * Get the crawler job to execute.
    *
    * @return Crawler job to execute.
    */
   public CrawlJob getJob()
   {
      return _job;
   }

   /**
    * Set the crawler job to execute.
    *
    * @param job Crawler job to execute.
    */
   public void setJob(CrawlJob job)
   {
      _job = job;
   }

   /**
    * Set if the crawler should cache the file (copy the file to a temporary
    * cache folder).
    * <P>
    * This option will cause some overhead, as any file processed will be
    * copied to a temporary folder, operated on and then deleted.
    *
    * @param bool Whether enable file caching.
    */
   public void setCache(boolean bool)
   {
      _cacheFile = bool;
   }

   /**
    * Set the location to save all cached files.
    *
    * @param dir Cache directory.
    */
   public void setCacheDirectory(File dir)
   {
      _cacheDir = dir;
   }

   public void setVerbose(boolean bool)
   {
      _verbose = bool;
   }

   /**
    * Start crawling the directories.  Each directory will be searched all
    * files will be passed to each step of the crawler job.
    *
    * @throws CrawlException There are no directories to search.
    */
   public void start()
         throws CrawlException
   {
      if(_searchDirectories.size() == 0)
      {
         throw new CrawlException("There are no directories to search.");
      }

      if(_outputDirectory == null)
      {
         _outputDirectory = new File(".");
      }

      if(_cacheFile)
      {
         // Caching always uses "cache" under the output directory, replacing any directory set
         // through setCacheDirectory.
         _cacheDir = new File(_outputDirectory, "cache");
         if(!(_cacheDir.exists()))
         {
            _cacheDir.mkdir();
         }
      }

      if(_verbose)
      {
         _out.print("> Search Directories: ");
         for(int i = 0; i < _searchDirectories.size(); i++)
         {
            if(i != 0)
            {
               _out.print("\t                      ");
            }

            _out.println(_searchDirectories.get(i).getDirectory().getAbsolutePath()
                  + " (R-Limit: " + _searchDirectories.get(i).getRecurseLimit() + ")");
         }

         _out.println("> Output Directory:   " + _outputDirectory);

         _out.println("> Cache Files:        " + _cacheFile);
      }

      process();
   }



   /**
    * Process the search directories and execute the job.
    */
   protected void process()
   {
      if(_verbose)
      {
         _out.println("> Job:                " + getJob().getName());
      }

      getJob().init(_outputDirectory);

      if(_verbose)
      {
         _out.println();
      }

      for(int i = 0; i < _searchDirectories.size(); i++)
      {
         processDirectory(_searchDirectories.get(i));
      }

      if(_verbose)
      {
         _out.println("Done processing...");
      }

      finish();
   }

   /**
    * Tell the job it has finished running.
    */
   protected void finish()
   {
      getJob().finish();

      if(_cacheFile)
      {
         // The whole cache folder is removed once the job has finished.
         FileSystem.deleteDir(_cacheDir);
      }
      
      if(_verbose)
      {
         _out.println("Done.");

         _out.println(
               "\nProcessed:\n\t" + _procFileCount + " files ("
               + _procTotalFileSize + " B) of " +
               _fileCount + " (" + _totalFileSize + " B) in " +
               _directoryCount + " directories.");
      }
   }

   protected void processFile(File file, String tabs)
   {
      _procFileCount++;
      // Counted before caching, so the size comes from the original file.
      _procTotalFileSize += file.length();
      
      if(_verbose)
      {
         _out.println(tabs + TAB_CHARACTER
               + "> Processing file: " + file.getName());
      }

      if(_cacheFile)
      {
         try
         {
            file = new CachedFile(file, _cacheDir);
         }
         catch(IOException ioe)
         {
            // If caching fails, file stays the original and the job works on it directly.
            if(_verbose)
            {
               _out.println("Failed to cache file!");
            }
            debug.debugMessage("Exception:\n" + ioe.getMessage());
         }
      }

      getJob().processFile(file);

      // Only remove the cached copy, never the original file
      if(_cacheFile && (file instanceof CachedFile))
      {
         file.delete();
      }
   }

   protected void processDirectory(CrawlDirectory inputDir)
   {
      processDirectory(inputDir.getDirectory(), inputDir.getRecurseLimit(),
            1, "");
   }

   /**
    * Process a directory and it's sub directories to find all matching files.
    *
    * @param directory Directory to process.
    * @param recurseLimit Maximum number of sub directories to search.
    * @param recurseCount Depth of this sub directory.
    * @param tabs String of tabs before printing a statement.
    */
   protected void processDirectory(File directory, int recurseLimit,
         int recurseCount, String tabs)
   {
      // Depth starts at 1 for the root, so a limit of 1 processes only the root and a limit of 2
      // goes one level down.
      if((recurseCount <= recurseLimit) || (recurseLimit == NO_RECURSE_LIMIT))
      {
         if(directory == null)
         {
            return;
         }

         // enterDirectory and the directory count run even when the listing below fails;
         // exitDirectory then is never called.
         getJob().enterDirectory(directory);

         _directoryCount++;

         String files[] = directory.list();
         File   file      = null;

         if(_verbose)
         {
            _out.println(tabs + "Directory: " + directory.getAbsolutePath());
         }

         if(files != null)
         {
            ArrayList<File> jobList = new ArrayList<File>();
            ArrayList<File> subDirs = new ArrayList<File>();

            // Create an ArrayList and add all Directories to a seperate list.
            for(int i = 0; i < files.length; i++)
            {
               String fname = files[i];
               file = new File(directory, fname);

               if(file.isDirectory())
               {
                  subDirs.add(file);
               }
               else
               {
                  _totalFileSize += file.length();
                  _fileCount++;

                  // Directories are never offered to accept; only non-directory entries are
                  // counted and filtered.
                  if(getJob().accept(file.getParentFile(), file.getName()))
                  {
                     jobList.add(file);
                  }
               }
            }

            // Subdirectories are finished before any file of this directory is processed.
            Iterator<File> folders = subDirs.iterator();
            while(folders.hasNext())
            {
               processDirectory((File)folders.next(), recurseLimit,
                     recurseCount + 1, tabs + TAB_CHARACTER);
            }

            Iterator<File> fileList = jobList.iterator();
            while(fileList.hasNext())
            {
               file = (File)fileList.next();

               // Files are printed at the directory's indent; processFile adds one more level
               // itself.
               processFile(file, tabs);
            }

            getJob().exitDirectory(directory, jobList);
         }
         else
         {
            if(_verbose)
            {
               _out.println(tabs + "\t! Could not get file list.");
            }
         }
      }
   }

   /**
    * Returns null for any file that cannot be opened as a zip and prints it as corrupted.
    */
   public static ZipFile getZipFile(File file)
   {
      ZipFile zFile = null;
      try
      {
         zFile = new ZipFile(file);
      }
      catch(Exception e)
      {
         System.out.println("Corrupted " + file.getAbsolutePath());
         debug.debugMessage("Exception:\n" + e.getMessage());
         zFile = null;
      }
      
      return zFile;
   }

   /**
    * Adds the uncompressed sizes of matching entries at the top level and one level into nested
    * zips. -1 means nothing matched, which is different from a total of 0 bytes.
    */
   public static long fileSizeInZip(ZipFile zFile, Pattern patt)
   {
      long filesize = 0;
      int cnt = 0;
      try
      {
         Enumeration entries = zFile.entries();
         ZipEntry zipEntry = null;

         while(entries.hasMoreElements())
         {
            zipEntry = (ZipEntry)entries.nextElement();
            if(patt.matcher(zipEntry.getName()).find())
            {
               cnt++;
               filesize += zipEntry.getSize();
            }
         }

         // Check the sub-zips
         entries = zFile.entries();
         zipEntry = null;

         while(entries.hasMoreElements())
         {
            zipEntry = (ZipEntry)entries.nextElement();

            if(ZipProcess.isZipFile(zipEntry.getName()))
            {
               ZipInputStream zips = new ZipInputStream(zFile.getInputStream(zipEntry));
               ZipEntry zipEntry2 = null;
               while((zipEntry2 = zips.getNextEntry()) != null)
               {
                  if(patt.matcher(zipEntry2.getName()).find())
                  {
                     cnt++;
                     // Entries read from a stream can report -1 when the size is unknown; the
                     // entry data is then read through to count its bytes.
                     long entrySize = zipEntry2.getSize();
                     if(entrySize < 0)
                     {
                        entrySize = zips.skip(Long.MAX_VALUE);
                     }
                     filesize += entrySize;
                  }
               }
            }
         }
      }
      catch(IOException ioe)
      {
         // After an I/O error the sum collected so far is still returned.
         ioe.printStackTrace();
      }

      if(cnt == 0)
      {
         return -1;
      }
      else
      {
         return filesize;
      }
   }
}
