/*
 * Command-line front end for Crawler: main builds the job list, registers option handlers that
 * configure one shared Crawler, parses the arguments and then starts the crawl. The job list holds
 * three built-in jobs plus any CrawlJob that addExtension receives from the framework's extension
 * manager, so it must exist before extensions are loaded and before usage or job lookup. Help, an
 * unknown job name and an empty argument list end the process with exit status 0.
 */
package com.emc.clariion.utility1.crawler;

import com.emc.clariion.svcframework.Extension.IExtendable;
import com.emc.clariion.svcframework.Extension.Management;
import com.emc.clariion.svcframework.Framework;
import com.emc.clariion.svcframework.ObjectBroker.Debuggable;
import com.emc.clariion.utility1.crawler.CrawlJobs.ListFiles;
import com.emc.clariion.utility1.crawler.CrawlJobs.SPCollectList;
import com.emc.clariion.utility1.crawler.CrawlJobs.YukonLogJob;
import com.emc.navisphere.service.svcframework.utility.Option;
import com.emc.navisphere.service.svcframework.utility.OptionExecute;
import com.emc.navisphere.service.svcframework.utility.OptionSet;
import com.emc.navisphere.service.svcframework.utility.Options;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class CrawlerUtility implements IExtendable
{
   public static final String APP_NAME            = "spcSearch";
   public static final String APP_EXTENSION_SEARCHJOB = "SearchJob";

   public static final String OPTION_VERBOSE     = "verbose";
   public static final String OPTION_HELP        = "help";
   public static final String OPTION_OUTPUT_DIR   = "output";
   public static final String OPTION_CACHE = "cache";
   public static final String OPTION_DIRECTORY         = "search";
   public static final String OPTION_LISTJOBS = "listjobs";
   public static final String OPTION_JOB = "job";

   /**
    * Default recurse limit (no limit).
    */
   public static final int DEFAULT_RECURSE_LIMIT = 0;

   public static final Debuggable debug = new Debuggable(Crawler.class);

   /**
    * Filled by createJobList; addExtension ignores extensions while it is still null.
    */
   private ArrayList<CrawlJob>   _jobList = null;
   private Options _options     = null;
   /**
    * Single crawler that every option handler configures; start runs it once after parsing.
    */
   private Crawler _search = new Crawler();

   /**
    * Resolves the path against the working directory. An existing file is replaced by its folder,
    * and a missing path is reported and skipped, so the crawl can still end with no search
    * directories.
    */
   public void addSearchDirectory(String directory, int recurselimit)
   {
      File folder = new File(directory).getAbsoluteFile();

      if(folder.exists())
      {
         if(!folder.isDirectory())
         {
            folder = folder.getParentFile();
            
            debug.debugMessage("Path was file, using parent directory: " + folder.getAbsolutePath());
         }
         _search.addSearchDirectory(new CrawlDirectory(folder, recurselimit));
      }
      else
      {
         System.out.println("Directory does not exist: " + folder.getAbsolutePath());
      }
   }

   /**
    * Takes the first job whose name matches ignoring case, so a later extension job reusing a
    * built-in name is never chosen; the job is set before its argument string is parsed.
    */
   private void setJob(String name, String cmdLine)
   {
      for(CrawlJob job : _jobList)
      {
         if(job.getName().equalsIgnoreCase(name))
         {
            _search.setJob(job);
            job.parseCmdArgs(cmdLine);
            return;
         }
      }

      System.out.println("Error: Could not find a job matching \"" + name + "\".");
      System.exit(0);
   }

   private void createJobList()
   {
      _jobList = new ArrayList<CrawlJob>();
      // Add all the jobs
      _jobList.add(new SPCollectList());
      _jobList.add(new YukonLogJob());
      _jobList.add(new ListFiles());


      // Extend the jobs
      Management manage = Framework.getInstance().getExtensions();
      // Searches the current directory for extensions. addExtensions receives this IExtendable,
      // whose addExtension appends the jobs found, which needs _jobList already assigned.
      manage.setVerbose(false);
      manage.findExtensions(new File("."));
      manage.addExtensions(this);
   }

   private void createOptions()
   {
      OptionExecute optionHELP = new OptionExecute(OPTION_HELP, 0, 1, 0, 0)
      {
         public void executeOption(Option option)
         {
            printUsage();
            System.exit(0);
         }
      };

      OptionExecute optionVERBOSE = new OptionExecute(OPTION_VERBOSE, 0, 1,
            0, 0)
      {
         public void executeOption(Option option)
         {
            _search.setVerbose(true);
         }
      };

      OptionExecute optionOUTPUT_DIR = new OptionExecute(OPTION_OUTPUT_DIR, 0, 1, 1, 1)
      {
         public void executeOption(Option option)
         {
            // Only the first value is used; setOutputDirectory swaps an existing plain file for
            // its folder.
            String dirName = (String)option.getValues().get(0);

            File dir = new File(dirName);
            _search.setOutputDirectory(dir);
         }
      };

      OptionExecute optionCACHE = new OptionExecute(OPTION_CACHE, 0, 1, 0, 0)
      {
         public void executeOption(Option option)
         {
            _search.setCache(true);
         }
      };

      OptionExecute optionDIR = new OptionExecute(OPTION_DIRECTORY, 0, 1, 1, 100)
      {
         public void executeOption(Option option)
         {
            Iterator<String> iter = option.getValues().iterator();
            int recurselimit = DEFAULT_RECURSE_LIMIT;

            String directory = null;
            String temp      = null;

            // Values are pairs of a directory and an optional recurse limit
            while(iter.hasNext() || (directory != null) || (temp != null))
            {
               // temp holds a value read ahead but not yet used. When a limit fails to parse it
               // stays set and becomes the next directory, e.g. values a 2 b c give a with limit
               // 2, then b with limit 0 after a stack trace, then c with limit 0 once the values
               // run out.
               if((temp == null) && iter.hasNext())
               {
                  temp = (String)iter.next();
               }

               if(directory == null)
               {
                  directory = temp;
                  temp      = null;
               }
               else
               {
                  if(temp == null)
                  {
                     // A directory given last with no limit gets 0, which Crawler reads as no
                     // limit.
                     recurselimit = 0;
                  }
                  else
                  {
                     try
                     {
                        recurselimit = Integer.parseInt(temp);
                        temp         = null;
                     }
                     catch(NumberFormatException nfe)
                     {
                        nfe.printStackTrace();
                        recurselimit = 0;
                     }
                  }

                  debug.debugMessage("Adding Directory: " + directory
                        + " (r=" + recurselimit + ")");
                  addSearchDirectory(directory, recurselimit);

                  // Reset values
                  recurselimit = DEFAULT_RECURSE_LIMIT;
                  directory    = null;
               }
            }
         }
      };


      OptionExecute optionJOB = new OptionExecute(OPTION_JOB, 0, 1, 1, 100)
      {
         public void executeOption(Option option)
         {
            // The first value names the job. The second is the whole argument string, which the
            // job splits itself, so it must stay one value on the shell; later values are ignored.
            Vector values = option.getValues();

            String name = (String)values.get(0);
            String args = "";

            if(values.size() > 1)
            {
               args = (String)values.get(1);
            }

            setJob(name, args);
         }
      };

      OptionExecute optionLISTJOBS  = new OptionExecute(OPTION_LISTJOBS,
            0, 1, 0, 0)
      {
         public void executeOption(Option option)
         {
            printJobs();
         }
      };


      _options = new Options();
      _options.addOption(optionHELP);
      _options.addOption(optionVERBOSE);
      _options.addOption(optionOUTPUT_DIR);
      _options.addOption(optionCACHE);
      _options.addOption(optionDIR);
      _options.addOption(optionJOB);
      _options.addOption(optionLISTJOBS);

      OptionSet optionSet = new OptionSet(1);
      optionSet.addOption(optionHELP);
      optionSet.addOption(optionLISTJOBS);
      optionSet.addOption(optionDIR);
      optionSet.addOption(optionJOB);
      _options.addOptionSet(optionSet);
   }

   /**
    * Prints each job's usage text in list order, built-ins first, then extension jobs.
    */
   protected void printJobs()
   {
      System.out.println();
      System.out.println("  Available Jobs:");
      for(int i = 0; i < _jobList.size(); i++)
      {
         CrawlJob job = (CrawlJob)_jobList.get(i);
         System.out.println("    " + job.getUsage());
      }
   }

   protected void printUsage()
   {
      System.out.println("spcSearch [-help] [-verbose] [-cache] [-output DIR] [-listjobs]\n\t[-OPTION_DIRECTORY SEARCH ...] [JOB]");
      System.out.println();
      System.out.println("  spcSearch is a utility to traverse selected directories and execute");
      System.out.println("  defined jobs on the contents.");
      System.out.println();
      System.out.println("  -cache\t\t\tCache files locally");
      System.out.println("  -verbose\t\t\tVerbose output");
      System.out.println("  -output DIR\t\t\tOutput directory");
      System.out.println("  -listjobs\t\t\tList available jobs");
      System.out.println();
      System.out.println("  SEARCH: DIR [RECURSELIMIT]");
      System.out.println("    Search Directory");
      System.out.println();
      System.out.println("  JOB: -job NAME [\"ARGUMENTS\"]");
      System.out.println("    Job to execute");

      printJobs();
   }


   private void parseCmdArgs(String[] args)
   {
      // Built before the empty check so that printUsage can list jobs.
      createJobList();

      if((args == null) || (args.length <= 0))
      {
         printUsage();
         System.exit(0);
      }

      createOptions();

      // The option handlers registered above configure _search.
      _options.parseOptions(args, null);

      try
      {
         // A run that added no search directory ends here, printing the message that there are no
         // directories to search.
         _search.start();
      }
      catch(CrawlException ce)
      {
         System.out.println(ce.getMessage());
      }
   }

   /**
    * Add the crawl jobs found by an extension loader.
    *
    * @param load Loader
    */
   public void addExtension(Management.Loader load)
   {
      // Only returned objects that are CrawlJob instances are added; nothing is added before
      // createJobList has run.
      Object obj[] = load.findExtension(APP_NAME, "");

      if((obj != null) && (_jobList != null))
      {
         for(int i = 0; i < obj.length; i++)
         {
            if(obj[i] instanceof CrawlJob)
            {
               CrawlJob job = (CrawlJob)obj[i];
               _jobList.add(job);
               
               debug.debugMessage("\tJob " + job.getName() + " added.");
            }
         }
      }
   }

   /**
    * Entry point; all work happens in parseCmdArgs.
    */
   public static void main(String[] args)
   {
      CrawlerUtility search = new CrawlerUtility();
      search.parseCmdArgs(args);
   }
}
