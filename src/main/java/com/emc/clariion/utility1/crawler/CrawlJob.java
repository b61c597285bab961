/*
 * Base class for the work a Crawler does. The crawler calls init once with the output folder, then
 * for each directory enterDirectory, accept on every plain file, recursion into subfolders,
 * processFile on each accepted file and exitDirectory with the accepted list, and finally finish.
 * Jobs receive their settings as one string that parseCmdArgs(String) splits into words before the
 * abstract overload sees them.
 */
package com.emc.clariion.utility1.crawler;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

public abstract class CrawlJob implements FilenameFilter
{
   private boolean _enabled = false;

   private String  _name = "";
   private String  _usage = "";

   public CrawlJob(String name, String usage)
   {
      _name = name;
      _usage = usage;
   }

   public CrawlJob(String name)
   {
      this(name, name);
   }

   public String getName()
   {
      return _name;
   }

   public String getUsage()
   {
      return _usage;
   }

   public void setEnabled(boolean enabled)
   {
      _enabled = enabled;
   }

   public boolean getEnabled()
   {
      return _enabled;
   }

   /**
    * Trace: -n 'a b' c gives -n, a b, c. Each single whitespace character splits, so two spaces
    * yield an empty word, and the words of a quote that never closes are dropped.
    */
   protected void parseCmdArgs(String args)
   {
      // Split on single whitespace; words wrapped in single quotes are joined
      String cmds[] = args.trim().split("\\s{1}");

      ArrayList cmdList = new ArrayList();

      String next = null;
      for(int i = 0; i < cmds.length; i++)
      {
         if(cmds[i].startsWith("'"))
         {
            if(cmds[i].length() > 1 && cmds[i].endsWith("'"))
            {
               cmdList.add(cmds[i].substring(1, cmds[i].length() - 1));
            }
            else
            {
               next = cmds[i].substring(1);
            }
         }
         else if(next == null)
         {
            cmdList.add(cmds[i]);
         }
         else
         {
            if(cmds[i].endsWith("'"))
            {
               cmdList.add(next + " " + cmds[i].substring(0, cmds[i].length() - 1));
               next = null;
            }
            else
            {
               next += " " + cmds[i];
            }
         }
      }

      String newCmds[] = new String[cmdList.size()];
      for(int i = 0; i < cmdList.size(); i++)
      {
         newCmds[i] = (String)cmdList.get(i);
      }

      parseCmdArgs(newCmds);
   }

   public abstract void parseCmdArgs(String args[]);

   /**
    * Initalizes the job.  Usually used to prepare output files and anything
    * that needs to be prepared before crawling begins.
    *
    * @param outputDir Directory to write output.
    */
   public abstract void init(File outputDir);

   public abstract boolean accept(File dir, String name);

   public abstract void enterDirectory(File file);

   public abstract void processFile(File file);

   public abstract void exitDirectory(File dir, ArrayList<File> files);

   public abstract void finish();
}
