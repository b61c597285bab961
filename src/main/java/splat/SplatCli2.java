/*
 * Runs a command-line pass over one or two log inputs. It narrows them to an optional date window
 * and writes each filter's matches to its own text file. The constructor registers one option
 * action per switch, groups some into option sets, then parses and checks the arguments. If the
 * check passes it calls processOptions, which runs the actions and then validates dates and
 * filters. The actions only set shared fields (filters, mode flags, date strings, output name,
 * output path), so they must run before applyFilters reads them. With no filters, the whole log is
 * written under the output name.
 */
package splat;

import com.emc.clariion.oldframework.LogAnalysis.DataModel.Entry;
import com.emc.clariion.oldframework.LogAnalysis.DataModel.EntryListModel;
import com.emc.clariion.oldframework.LogAnalysis.DateRangeInterface;
import com.emc.clariion.oldframework.LogAnalysis.DefaultDateRange;
import com.emc.clariion.oldframework.LogAnalysis.SplatDisplayObject;
import com.emc.clariion.oldframework.LogAnalysis.SplatObject;
import com.emc.clariion.oldframework.LogAnalysis.filtering.LogFilterSet;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.Option;
import com.emc.navisphere.service.svcframework.utility.OptionExecute;
import com.emc.navisphere.service.svcframework.utility.OptionSet;
import com.emc.navisphere.service.svcframework.utility.Options;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.DefaultListModel;

public class SplatCli2
{
	/**
	 * Switches take a dash prefix, matching the forms printed by showUsage.
	 */
	private Options options = new Options("-");
	/**
	 * Holds LogFilterSet objects added by the -filtersPath and -filter actions in the order those
	 * actions run; applyFilters walks them in the same order.
	 */
	private Vector filters = new Vector();
	private SplatDisplayObject displayObject = new SplatDisplayObject();
	private File outputPath = null;
	/**
	 * The -chronological and -analyze actions each set one of the first two flags and clear the
	 * other, so the last one executed wins. The defaults give chronological mode with both SPs
	 * shown.
	 */
	private boolean chronological = true, analyze = false, displaySpA = true,
			displaySpB = true, showHelp = false;
	private String beforeDateString = null;
	private String afterDateString = null;
	/**
	 * Used as the whole base name when no filters are given, and as a prefix for file names
	 * derived from .vflt filters in writeToFile.
	 */
	private String outputName = "splatCli";

	/**
	 * Sets the outputPath
	 * 
	 * @param outputPath
	 *            The outputPath to set.
	 */
	public void setOutputPath(File outputPath)
	{
		this.outputPath = outputPath;
	}

	/**
	 * Gets the outputPath
	 * 
	 * @return Returns a File
	 */
	public File getOutputPath()
	{
		return outputPath;
	}

	public SplatCli2()
	{
	}

	public SplatCli2(String[] args)
	{
		// Each value is checked as an existing path, and the File array is passed to
		// SplatObject.Factory. Its result is stored in the display object, which later methods
		// read through getLog.
		OptionExecute iFile = new OptionExecute("input", 1, 1, 1, 2)
		{
			public void executeOption(Option opt) throws Exception
			{
				File[] files = new File[opt.getValues().size()];
				for (int i = 0; i < opt.getValues().size(); i++)
				{
					String f = (String) opt.getValues().get(i);
					// A missing input ends the process here, so files never holds a null entry.
					files[i] = checkPath("Input File", f);
				}
				displayObject.set(SplatObject.Factory(files));
			}
		};
		// A single directory becomes one LogFilterSet; because its path is a directory,
		// applyFilters later recurses into its child sets.
		OptionExecute iFilterPath = new OptionExecute("filtersPath", 0, 1, 1, 1)
		{
			public void executeOption(Option opt) throws Exception
			{
				String f = (String) opt.getValues().get(0);
				LogFilterSet ft = LogFilterSet.factory(checkPath(
						"filtersPath directory", f));
				filters.add(ft);
			}
		};
		// Every value is a separate filter file and yields its own LogFilterSet, so each produces
		// its own output file.
		OptionExecute iFilter = new OptionExecute("filter", 0, 1, 1,
				Integer.MAX_VALUE)
		{
			public void executeOption(Option opt) throws Exception
			{
				for (int x = 0; x < opt.getValues().size(); x++)
				{
					String f = (String) opt.getValues().get(x);
					LogFilterSet ft = LogFilterSet.factory(checkPath(
							"filter file", f));
					filters.add(ft);
				}
			}
		};
		OptionExecute opPath = new OptionExecute("outputPath", 0, 1, 1, 1)
		{
			public void executeOption(Option opt) throws Exception
			{
				String f = (String) opt.getValues().get(0);
				// Goes through checkPath, so a missing output directory aborts the run rather than
				// failing at write time.
				setOutputPath(checkPath("filter file", f));
			}
		};
		OptionExecute chrono = new OptionExecute("chronological", 0, 1, 0, 0)
		{
			public void executeOption(Option opt) throws Exception
			{
				chronological = true;
				analyze = false;
			}
		};
		OptionExecute analyz = new OptionExecute("analyze", 0, 1, 0, 0)
		{
			public void executeOption(Option opt) throws Exception
			{
				analyze = true;
				chronological = false;
			}
		};
		// Matching ignores case; any value other than a, b or both leaves both flags as they were.
		OptionExecute useSp = new OptionExecute("useSp", 0, 1, 1, 1)
		{
			public void executeOption(Option opt) throws Exception
			{
				String f = (String) opt.getValues().get(0);
				if (f.equalsIgnoreCase("a"))
				{
					displaySpA = true;
					displaySpB = false;
				}
				if (f.equalsIgnoreCase("b"))
				{
					displaySpA = false;
					displaySpB = true;
				}
				if (f.equalsIgnoreCase("both"))
					displaySpA = displaySpB = true;
			}
		};
		OptionExecute showHelp = new OptionExecute("help", 0, 1, 0, 0)
		{
			public void executeOption(Option opt) throws Exception
			{
				// The outer-class qualifier is needed because the local variable holding this
				// option shadows the field of the same name.
				SplatCli2.this.showHelp = true;
			}
		};
		OptionExecute before = new OptionExecute("before", 0, 1, 1, 1)
		{
			public void executeOption(Option opt) throws Exception
			{
				beforeDateString = (String) opt.getValues().get(0);
			}
		};
		OptionExecute after = new OptionExecute("after", 0, 1, 1, 1)
		{
			public void executeOption(Option opt) throws Exception
			{
				afterDateString = (String) opt.getValues().get(0);
			}
		};
		OptionExecute output = new OptionExecute("output", 0, 1, 1, 1)
		{
			public void executeOption(Option opt) throws Exception
			{
				outputName = (String) opt.getValues().get(0);
			}
		};

		OptionSet set1 = new OptionSet(1);
		set1.addOption(iFilterPath);
		set1.addOption(iFilter);
		set1.addOption(before);
		set1.addOption(after);
		OptionSet set2 = new OptionSet(2);
		set2.addOption(chrono);
		set2.addOption(analyz);

		options.addOption(iFile);
		options.addOption(iFilterPath);
		options.addOption(iFilter);
		options.addOption(opPath);
		options.addOption(chrono);
		options.addOption(analyz);
		options.addOption(useSp);
		options.addOption(showHelp);
		options.addOption(before);
		options.addOption(after);
		options.addOption(output);

		options.addOptionSet(set1);
		options.addOptionSet(set2);
		// Arguments are parsed and checked before any action runs; if the check fails, only the
		// usage text is printed and no input is loaded.
		options.parse(args);
		if (options.check())
			processOptions();
		else
			System.out.println(showUsage());
	}

	public static void main(String[] args)
	{
		new SplatCli2(args);
	}

	public void processOptions()
	{
		try
		{
			options.executeOptions();
			// With -help, nothing is filtered or written; the usage text is reported instead.
			if (!showHelp)
			{
				// Dates are validated first, so an unparseable -after or -before string reports
				// usage instead of being handed to setDateRange.
				if (validateSuppliedDates(displayObject.getLog()))
				{
					((EntryListModel) displayObject.getLog()).setDateRange(
							afterDateString, beforeDateString);
					applyFilters(filters, displayObject);
				} else
				{
					Logger.report(showUsage());
				}
			} else
			{

				Logger.report(showUsage());
			}
		} catch (Exception e)
		{
			// Any exception from an option action or from filtering is reported, and the rest of
			// the run is skipped.
			Logger.report(e);
		}

	}

	/**
	 * Converts the millisecond gap between the first and last log dates to days and rounds it. For
	 * example, a gap of 36 hours gives 1.5, which rounds to 2.
	 */
	private long findLogDurationInDays(DateRangeInterface log)
	{
		long start = DefaultDateRange.getDate(log.getFirstDate()).getTime();
		long current = DefaultDateRange.getDate(log.getlastDate()).getTime();
		return Math.round((current - start) / (1000.0 * 3600 * 24));
	}

	/**
	 * Returns false only when a supplied date string cannot be converted (the helper returns
	 * null). An -after date earlier than the log's first entry is still accepted, with only a
	 * message reported.
	 */
	private boolean validateSuppliedDates(EntryListModel log)
	{
		Date before = DefaultDateRange.makeBeforeData(
				(DateRangeInterface) log, beforeDateString);
		Date after = DefaultDateRange.makeAfterData((DateRangeInterface) log,
				afterDateString);
		long duration = findLogDurationInDays(log);
		if (afterDateString != null)
		{
			if (after == null)
			{
				Logger.report("Invalid user input for \"-after\" switch");
				Logger.report("Data filtered up to the range " + duration);
				return false;
			} else if (after.before(DefaultDateRange.getDate(log
					.getFirstDate())))
				Logger.report("Data filtered up to the range " + duration);
		}
		if (beforeDateString != null)
		{
			if (before == null)
			{
				Logger.report("Invalid user input for \"-before\" switch");
				return false;
			}
		}
		return true;
	}

	private File checkPath(String description, String path)
	{
		File file = new File(path);
		// On a missing path the run stops with exit status -1, so callers never receive a File
		// that does not exist.
		if (!file.exists())
		{
			Logger.report(description + ": " + path + " does not exist.");
			Logger.report("Can not continue.");
			int r = -1;
			System.exit(r);
		}
		return file;
	}

	/**
	 * Each set is reset against the display object before use. Directories recurse through their
	 * child sets, and plain files are filtered directly. With no sets, the whole log goes to one
	 * file; the default name splatCli becomes splatcli_mergedlogs.txt.
	 */
	public void applyFilters(Vector filters, SplatDisplayObject displayObject)
	{
		int n = filters.size();
		if (n > 0)
		{
			for (int i = 0; i < n; i++)
			{
				LogFilterSet ft = (LogFilterSet) filters.get(i);
				ft.reset(displayObject);
				if (ft.getPath().isDirectory())
					applyDirectoryFilter(ft, displayObject);
				else
					applyFileFilter(ft, displayObject);

			}
		} else
		{
			EntryListModel elm = (EntryListModel) displayObject.getLog();
			System.out.println("--" + elm.size() + " Entries");
			writeToFile(elm, outputName);
		}
	}

	/**
	 * Each child set is enabled only while it is processed and disabled afterwards. Nested
	 * directories are handled depth-first through the recursive call.
	 */
	public void applyDirectoryFilter(LogFilterSet ft, SplatDisplayObject lm2)
	{
		ArrayList filters = ft.getFilters();
		for (int i = 0; i < filters.size(); i++)
		{
			LogFilterSet sub = (LogFilterSet) filters.get(i);
			sub.setEnable(true);
			if (sub.getPath().isDirectory())
				applyDirectoryFilter(sub,lm2);
			else
				applyFileFilter(sub, lm2);
			sub.setEnable(false);
		} /* end for i */
	}

	/**
	 * Builds a fresh list per filter, visiting the log from its start index up to (not including)
	 * its end index, read after processOptions called setDateRange. Chronological mode copies each
	 * matching entry from a selected SP. Analyze mode calls match only for its recording effect
	 * and then pulls the filter set's selected output into the list.
	 */
	public DefaultListModel applyFileFilter(LogFilterSet ft,
			SplatDisplayObject lm2)
	{
		EntryListModel lm = new EntryListModel();
		int itmCount = 1;
		// Enables the set being applied. Only applyDirectoryFilter disables its children
		// afterwards; top-level sets stay enabled.
		ft.setEnable(true);
		System.out.print("Checking for " + ft.getName());
		EntryListModel elm = (EntryListModel) lm2.getLog();
		int listItems = elm.size();
		if (chronological)
		{
			for (int j = elm.getStartIndex(); j < elm.getEndIndex(); j++)
			{
				Entry e = (Entry) lm2.getLog().get(j);
				if (e.modeSelected(displaySpA, displaySpB)
						&& (ft.match(e) == true))
					e.displayList(lm);
			}
		} else if (analyze)
		{
			for (int j = elm.getStartIndex(); j < elm.getEndIndex(); j++)
			{
				Entry e = (Entry) lm2.getLog().get(j);
				if (e.modeSelected(displaySpA, displaySpB))
				{
					// matching records the entry in the filter set
					ft.match(e);
				}
			}
			ft.selectedToList("", lm);
		}
		System.out.println("--" + lm.size() + " Entries");
		// Date range is reset only on a non-empty chronological result; the analyze headers carry
		// no date.
		if (chronological && lm.size() > 0)
		{
			lm.setDateRange(null, null);
		}
		writeToFile(lm, ft.getName());
		return lm;
	}

	public void writeToFile(EntryListModel lm, String name)
	{
		// Lowercases the name. For example, "Errors.vflt" becomes "errors", and the file is named
		// outputName + "errors.txt" (splatClierrors.txt by default, with no separator). Any other
		// name gets "_mergedlogs.txt" appended. With a null output path, java.io.File resolves the
		// name against the working directory.
		String ofile = name.toLowerCase();
		String dir = ofile;
		if (ofile.toLowerCase().endsWith(".vflt"))
		{
			String nofile = ofile.substring(0, ofile.lastIndexOf("."));
			dir = outputName + nofile + ".txt";
		} else
			dir = ofile + "_mergedlogs.txt";
		Frame1.writeToFile(lm, new File(getOutputPath(), dir), false);

	}

	/**
	 * Lines are joined with the platform line separator. The same text is printed on a failed
	 * argument check and passed to Logger for -help or invalid dates.
	 */
	public String showUsage()
	{
		String ret = "Usage:";
		String nl = System.getProperty("line.separator");
		ret += "-input <file1> [<file2>] " + nl;
		ret += "-filtersPath <filters directory> "
				+ "|| -filter <filter1.vflt> ...<filterN.vflt> " + nl;
		ret += "[-outputPath <output directory>]" + nl;
		ret += "[-chronological]" + nl;
		ret += "[-analyze]" + nl;
		ret += "[-useSp a|b|both]" + nl;
		ret += "[-before <AbsoluteDate || RelativeDate>]" + nl;
		ret += "[-after <AbsoluteDate || RelativeDate>]" + nl;
		ret += "Where AbsoluteDate = MM/dd/yy[_HH:mm:ss]" + nl;
		ret += "      RelativeDate = [xxY][xxM][xxD][xxH]" + nl;
		ret += "      e.g 2M, 1Y, 1Y2M, 30D, 12H, 2D6H" + nl;
		ret += "If only number is specified without specifying YMDH, then D option is assumed"
				+ nl;
		ret += "The input files can be a mergedlogs.txt or 2 SpCollect (A and B) zip files"
				+ nl;
		ret += "Chronological mode with both SPs is the default" + nl;
		return ret;
	}
}
