/*
 * Pairs a root folder with the depth limit Crawler applies to it; the root is depth 1 and a limit
 * of 0 searches every depth.
 */
package com.emc.clariion.utility1.crawler;

import java.io.File;

public class CrawlDirectory
{
   protected File directory = null;
   protected int  recurseLimit = -1;

   public CrawlDirectory(File directory, int recurseLimit)
   {
      this.directory = directory;
      this.recurseLimit = recurseLimit;
   }

   /**
    *  @return the directory
    */
   public File getDirectory()
   {
      return directory;
   }

   /**
    *  @return the recurseLimit
    */
   public int getRecurseLimit()
   {
      return recurseLimit;
   }
}
