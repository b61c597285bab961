/*
 * Presents a copy of a file inside a cache folder as a File: the inherited path, and so getPath,
 * toURI and delete, points at cacheDir/name, while getParent, getAbsolutePath and list are
 * answered by the original file. The constructor copies plain files at once and copies nothing for
 * directories. Crawler wraps each processed file this way when caching is on, hands it to the job,
 * then deletes the copy.
 */
package com.emc.clariion.utility1.crawler;

import com.emc.navisphere.service.svcframework.utility.FileSystem;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;

public class CachedFile extends File
{
   /**
    * The original file to cache.
    */
   private File orgFile     = null;

   /**
    * The directory to store caches.
    */
   private File cacheDir    = null;

   /**
    * Create a new cached object for a file.  This will copy the file original
    * to the cache folder.
    *
    * @param orgFile Original file to cache.
    * @param cacheDir Cache folder to copy the file to.
    * @throws IOException Could not copy the file.
    */
   public CachedFile(File orgFile, File cacheDir)
         throws IOException
   {
      // super must run first, so the cached path is fixed before the checks; for original
      // src/a.txt and folder cache, getPath gives cache/a.txt while getAbsolutePath gives the
      // original's path.
      super(cacheDir, orgFile.getName());

      if(!(cacheDir.exists()))
      {
         throw new IllegalArgumentException("Cache folder does not exist");
      }

      if(!(orgFile.exists()))
      {
         throw new IllegalArgumentException("File does not exist.");
      }

      // Directories are not copied, so wrapping a parent folder copies nothing.
      if(!(orgFile.isDirectory()))
      {
         FileSystem.copy(orgFile, cacheDir, false);
      }

      this.orgFile = orgFile;
      this.cacheDir = cacheDir;
   }

   /**
    * Get the original file that was cached.
    *
    * @return Original file.
    */
   public File getCachedFile()
   {
      return orgFile;
   }

   public String getParent()
   {
      return orgFile.getParent();
   }

   public File getParentFile()
   {
      try
      {
         // The parent is a directory, so no copy is made; a copy failure yields null rather than
         // an exception.
         return new CachedFile(orgFile.getParentFile(), cacheDir);
      }
      catch(IOException ioe)
      {
         return null;
      }
   }

   public String getAbsolutePath()
   {
      return orgFile.getAbsolutePath();
   }

   public File getAbsoluteFile()
   {
      try
      {
         // For a plain file this runs the copy again; IOException yields null.
         return new CachedFile(orgFile.getAbsoluteFile(), cacheDir);
      }
      catch(IOException ioe)
      {
         return null;
      }
   }

   public String[] list()
   {
      return orgFile.list();
   }

   public String[] list(FilenameFilter filter)
   {
      return orgFile.list(filter);
   }

   public File[] listFiles()
   {
      return null;
   }

   public File[] listFiles(FilenameFilter filter)
   {
      return null;
   }

   public File[] listFiles(FileFilter filter)
   {
      return null;
   }

   public String toString()
   {
      // Shows both locations, e.g. cache/a.txt (src/a.txt).
      return super.toString() + " (" + orgFile + ")";
   }

   /**
    * Prints the overridden and inherited accessors side by side so the cached and original paths
    * can be compared; any failure prints only its message.
    */
   public static void main(String args[])
   {
      try
      {
         File source = new File("C:\\test.txt");
         File cache = new File("C:\\testCache");

         CachedFile cFile = new CachedFile(source, cache);

         System.out.println("Source:     " + source);
         System.out.println("Cache:      " + cache);
         System.out.println("CachedFile: " + cFile);

         System.out.println("getCachedFile() ->   " + cFile.getCachedFile());
         System.out.println("getParent() ->       " + cFile.getParent());
         System.out.println("getParentFile() ->   " + cFile.getParentFile());
         System.out.println("getPath() ->         " + cFile.getPath());
         System.out.println("getAbsolutePath() -> " + cFile.getAbsolutePath());
         System.out.println("getAbsoluteFile() -> " + cFile.getAbsoluteFile());
         System.out.println("toURL() ->           " + cFile.toURI().toURL());
         System.out.println("toURI() ->           " + cFile.toURI());
         System.out.println("list() ->            " + cFile.list());
         System.out.println("listFiles() ->       " + cFile.listFiles());
      }
      catch(Exception e)
      {
         System.out.println(e.getMessage());
      }
   }
}
