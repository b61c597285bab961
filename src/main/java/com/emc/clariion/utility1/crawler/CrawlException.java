/*
 * Checked error thrown by Crawler.start when no search directories exist.
 */
package com.emc.clariion.utility1.crawler;

public class CrawlException extends Exception
{
   public CrawlException(String message)
   {
      super(message);
   }
}
