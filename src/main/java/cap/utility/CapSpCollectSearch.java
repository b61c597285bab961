/*
 * Walks a directory tree down to a depth limit and reports on each zip file whose name marks it as
 * an SPCollect. For each one it sums the uncompressed sizes of the current RLS, mirror, async
 * mirror, snap, clone, metaLUN and SAN Copy entries. It writes one tab-separated line to the
 * optional output file and one comma-separated row to the optional CSL file. Setters configure the
 * instance, then process() writes the CSL header and recurses through processDirectory into
 * processFile. A file is skipped if it can't be opened, if its FBI report fails, or if its sizes
 * fall under the minimum. main runs bbtest, which splits text files into numbered segment files at
 * marker lines.
 */
package cap.utility;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapGenerate;
import com.emc.clariion.capdata.CapNdu;
import com.emc.clariion.capdata.CapObject;
import com.emc.clariion.capdata.CapRlsData;
import com.emc.clariion.capdata.ZipProcess;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Searches a directory tree for SPCollect files and reports on them.
 */

public class CapSpCollectSearch
{
	  private boolean generateCap              	= true;
	  private boolean generateXml              	= false;
	  private boolean verbose                  	= false;
	  /**
	   * Deepest directory level visited: the search directory is level 0, so 1 also covers its
	   * direct subdirectories.
	   */
	  private int recurseLimit               	= 0;
	  private File searchDirectory              = null;
	  private File xmlOutputDirectory           = null;
	  /**
	   * Minimum uncompressed size used by both skip tests in processFile; a negative value turns
	   * both off.
	   */
	  private long minSizeLimit					= 0;
	  private PrintWriter out                   = null;
	  private PrintWriter outCSL                = null;
	  private int spcollectCount                = 0;
	  /**
	   * Running 1-based row number shared by the tab output, the CSL row and the dbReport rows of
	   * the same file.
	   */
	  private int flIndex                       = 0;


	/**
	 * Builds a default instance (search C:\, depth 1) but runs only bbtest; process() is not
	 * called here.
	 */
	public static void main(String[] args)
	{
	  CapSpCollectSearch ss = new CapSpCollectSearch();
	  String srch = "C:\\CapData\\test";
	  ss.bbtest();
	}

	public CapSpCollectSearch()
	{
	  this("C:\\", 1, null, null);
	}

	public CapSpCollectSearch(String sDir, int recurseLimit, String outFile, String cslFile)
	{
	  this.setSearchDirectory(sDir);
	  this.setRecurseLimit(recurseLimit);
	  if (outFile != null)
	    this.setOutFile(outFile);
	  if (cslFile != null)
	    this.setCSLFile(cslFile);
	}

	private void processFile(File f, String p)
	{
		Cap cap = null;
		String fName = f.getAbsolutePath();

		//
        // Make sure it really is an SPCollect File before processing it
        //
        if (!(ZipProcess.isZipFile(f.getName()) && ZipProcess.isSpCollect(f.getName())))
        {
        	return;
        }
    	System.out.println(p + "\t> Processing file: " + fName);
        ZipFile zipFile = null;
        try
        {
          zipFile = new ZipFile(f);
        }
        catch (Exception e)
        {
          Logger.report("Corrupted " + f.getAbsolutePath());
          return;
        }
        // Skip files whose current RLS data is below the size limit
        long size = fileSizeInZip(zipFile, ZipProcess.rlsCurrPattern);
        // fileSizeInZip gives -1 when nothing matches, so with the default limit of 0 a file with
        // no current RLS entry is skipped.
        if (size < minSizeLimit)
        {
        	closeZip(zipFile);
        	return;
        }

        Vector v = null;
        InputStream is = ZipProcess.inputStreamFromZip(zipFile, ZipProcess.fbiPattern);
        if (is != null)
        {
          outPrintln("===========================================================================================");
          outPrintln(fName);
          v = CapGenerate.parseFbiBufferedReader(zipFile, is);
          // When the FBI report fails, the separator and file name are already written, so two
          // blank lines close that block before the file is dropped.
          if (!CapRlsData.report(v, System.out))
          {
        	outPrintln("");
        	outPrintln("");
        	closeZip(zipFile);
            return;
          }
        }

        String spcRev = "Unknown";
        String baseRev = "Unknown";
        long mirrorSize = 0L;
        long snapSize = 0L;
        long cloneSize = 0L;
        long metalunSize = 0L;
        long sanCopySize = 0L;
        long asyncSize = 0L;
        // With minSize -1 the size test above can't skip anything, because the lowest size is -1,
        // and this test is switched off by minSize > -1.
        long minSize = minSizeLimit;

        spcRev = ZipProcess.getCollectVersion(fName);
        mirrorSize = ZipProcess.mirrorFileSizeInZip(zipFile);
        snapSize = ZipProcess.snapFileSizeInZip(zipFile);
        cloneSize = ZipProcess.cloneFileSizeInZip(zipFile);
        metalunSize = ZipProcess.metalunFileSizeInZip(zipFile);
        sanCopySize = ZipProcess.sanCopyFileSizeInZip(zipFile);
        asyncSize = ZipProcess.fileSizeInZip(zipFile, ZipProcess.AsyncMirrorPattern);
        closeZip(zipFile);

        // Example with the default limit of 0: an SPCollect that has none of these entries gets -1
        // for every size and is skipped here.
        if ((minSize > -1)
        		&&
        		(mirrorSize <= minSize)
        		&&
        		(snapSize <= minSize)
        		&&
        		(cloneSize <= minSize)
        		&&
        		(metalunSize <= minSize)
        		&&
        		(sanCopySize <= minSize)
        		&&
        		(asyncSize <= minSize))
        {
        	return;
        }

        // Counted only after both size filters pass, even if CAP generation then fails.
        spcollectCount++;

        if (generateCap)
        {
          Vector v2 = new Vector();
          try
          {
            cap = CapObject.generateCap(f);
          }
          catch (Exception e)
          {
            Logger.report(e);
            // On a CAP failure the file is dropped before any output line, so flIndex is not
            // advanced for it.
            return;
          }

          if (cap != null)
          {
            Vector ndus = cap.getCurrentNduPackages();
            int size2 = ndus.size();
            for (int i = 0; i < size2; i++)
            {
              CapNdu ndu = (CapNdu) ndus.get(i);

              if (ndu == null)
                ndu = new CapNdu();
              String newInst = ndu.getSoftware();
              // When several NDU packages name Base, the last one in the list sets baseRev.
              if ((newInst.indexOf("Base") > -1) || (newInst.indexOf("base") > -1))
              {
                baseRev = ndu.getRevision();
              }
            }
          }
        }
        if (generateXml)
        {
        	if (cap != null)
        	{
        		// The XML goes to the SPCollect's own folder, not to xmlOutputDirectory.
        		CapObject.factory(cap, null, f.getParentFile());
        	}
        }

        // Incremented before print and dbReport so both write the same index for this file.
        flIndex++;
        print(spcRev, baseRev, size, mirrorSize, asyncSize, snapSize, cloneSize, metalunSize, sanCopySize, fName);
        if (outCSL != null)
          CapRlsData.dbReport(v, flIndex, outCSL);
	}

	/**
	 * Close errors are swallowed so each early return can close the zip in one line.
	 */
	private static void closeZip(ZipFile z)
	{
	  try
	  {
	    z.close();
	  }
	  catch (IOException e)
	  {
	  }
	}

	private void processDirectory(File f, int level, String p)
	{
      // Example with recurseLimit 0: a subdirectory gets level 1 and returns here before its name
      // is printed, so only top-level files are read.
      if (level > recurseLimit)
        return;

	  File children = null;

      String[] fileNames = f.list();
      System.out.println(p + "Processing Directory: " + f.getAbsolutePath());
      // File.list() returns null when the path is not a listable directory.
      if (fileNames == null)
        return;
      for (int i = 0, max = fileNames.length; i < max; i++)
      {
    	String fn = fileNames[i];

        try
        {
          children = new File(f, fn);
        }
        catch (Exception e)
        {
          outPrintln(e.getMessage());
          continue;
        }

        if (children.isDirectory())
        {
          processDirectory(children, level + 1, p + "\t");
        }
        else
        {
          processFile(children, p);
        }
      } // end for(i)
	}

	public void process()
	{
      // setSearchDirectory can leave this null, for example for a bare name like "foo" that is not
      // a directory and has no parent, and then the JVM exits.
      if (searchDirectory == null)
      {
    	System.out.println("Error: No directory to search...");
    	System.exit(0);
      }

      System.out.println("Processing...");
      if (out != null)
    	System.out.println("\tGenerating output file");
      if (outCSL != null)
    	System.out.println("\tGenerating CSL file");
      if (generateCap)
    	System.out.println("\tGenerating CAP data...");
      if (generateXml)
    	System.out.println("\tGenerating XML File...");
      // The header must be written before the recursion adds rows.
      cslPrintTitle();
      processDirectory(searchDirectory, 0, "");
      System.out.print("Done processing.");
	}

	private void print(String spcRev, String baseRev, long fbiSize, long mirrorSize, long asyncSize, long snapSize, long cloneSize, long metalunSize, long sanCopySize, String name)
	{
      // The fbiSize column holds the current RLS size passed in by processFile.
      String	out	=   "SPC Rev: " + spcRev
    		  	+   "\tBase Rev: " + baseRev
    		  	+	"\tFBI: " + fbiSize
    		  	+	"\tMirror: " + mirrorSize
    		  	+	"\tAsync: " + asyncSize
				+	"\tSnap: " + snapSize
				+	"\tClone: " + cloneSize
				+	"\tmetaLUN: " + metalunSize
				+	"\tSanCopy: " + sanCopySize
				+	"\tFile: " + name;
      outPrintln(out);
	  // These blank lines go through outPrintln like the line above.
	  outPrintln("");
	  outPrintln("");
      // CSL columns follow the order of the first header line written by cslPrintTitle.
      if (outCSL != null)
      {
    	cslPrint(""+flIndex);
    	cslPrint(spcRev);
    	cslPrint(baseRev);
    	cslPrint(""+fbiSize);
    	cslPrint(""+mirrorSize);
    	cslPrint(""+asyncSize);
		cslPrint(""+snapSize);
		cslPrint(""+cloneSize);
		cslPrint(""+metalunSize);
		cslPrint(""+sanCopySize);
		cslPrintln(name);
      }
      if (verbose)
      {
    	System.out.println(out);
      }
	}

	private void outPrintln(String out)
	{
      if (this.out != null)
      {
        this.out.println(out);
      }
	}

	private void cslPrintTitle()
	{
      if (outCSL != null)
      {
    	cslPrint("Index");
    	cslPrint("SPC Rev");
    	cslPrint("Base Rev");
    	cslPrint("FBI");
    	cslPrint("Mirror");
    	cslPrint("ASync Mirror");
		cslPrint("Snap");
		cslPrint("Clone");
		cslPrint("metaLUN");
		cslPrint("SAN Copy");
		cslPrintln("File");
		// Second header line, for the per-bus rows that CapRlsData.dbReport writes after each file
		// row.
		cslPrintln("Index, ,bus,start_time,end_time,prev,curr,unique_alpa,plt_count,driveCount");
      }
	}

	private void cslPrint(String s)
	{
		// Every value but the last in a row gets a trailing comma; cslPrintln ends the row and
		// flushes.
		outCSL.print(s + ",");
	}
	private void cslPrintln(String s)
	{
		outCSL.println(s);
		outCSL.flush();
	}

	public void setOutFile(String sOutFile)
	{
	  try
	  {
	    // The file is truncated, autoflush is on, and a failure to open it ends the JVM.
	    out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(sOutFile, false)), true);
	  }
	  catch (Exception e)
	  {
		e.printStackTrace();
		System.exit(0);
      }
	}

	public void setCSLFile(String sCSLFile)
	{
	  try
	  {
	    outCSL = new PrintWriter(new OutputStreamWriter(new FileOutputStream(sCSLFile, false)), true);
	  }
	  catch (Exception e)
	  {
		e.printStackTrace();
		System.exit(0);
	  }
	}

	public boolean setSearchDirectory(String sSearchDirectory)
	{
	  try
	  {
		// If the path is a file, its parent folder is searched instead. The method returns false
		// in every case.
		searchDirectory = new File(sSearchDirectory);

		if (!searchDirectory.isDirectory())
			searchDirectory = searchDirectory.getParentFile();
	  }
	  catch (Exception e)
	  {
	    e.printStackTrace();
      }
      return false;
	}

	public void setXmlOutDirectory(String sXMLDirectory)
	{
	  try
	  {
		xmlOutputDirectory = new File(sXMLDirectory);

		if (xmlOutputDirectory.isFile())
			xmlOutputDirectory = xmlOutputDirectory.getParentFile();

		// Turning on XML also turns on CAP generation, because processFile builds the XML from the
		// CAP.
		generateXml = true;
        generateCap = true;
      }
	  catch (Exception e)
	  {
		e.printStackTrace();
		System.exit(0);
	  }
	}

	public void setRecurseLimit(int limit)
	{
	  // Negative limits are clamped to 0, so only the top directory is scanned.
	  recurseLimit = (limit > -1) ? limit : 0;
	}

	public void setMinSizeLimit(long limit)
	{
	  minSizeLimit = limit;
	}

	/**
	 * This sums the uncompressed sizes of matching entries at the top level and inside nested
	 * zips, one level deep. The result is -1 when nothing matches, and 0 when entries match but
	 * are empty. Where getSize() gives -1 for an unknown size, the entry is read through instead.
	 */
	public static long fileSizeInZip(ZipFile zipFile, Pattern p)
	{
	  int count = 0;
	  long length = 0;
	  try
	  {
	    // First pass: top-level matches add getSize() directly.
	    for (Enumeration entries = zipFile.entries(); entries.hasMoreElements();)
	    {
	      ZipEntry zipEntry = (ZipEntry) entries.nextElement();
	      if (p.matcher(zipEntry.getName()).find())
	      {
	        count++;
	        length += zipEntry.getSize();
	      }
	    }
	    // Second pass: each entry named like a zip is read as a nested zip, one level deep.
	    for (Enumeration entries = zipFile.entries(); entries.hasMoreElements();)
	    {
	      ZipEntry zipEntry = (ZipEntry) entries.nextElement();
	      if (ZipProcess.isZipFile(zipEntry.getName()))
	      {

	        ZipInputStream zipInput = new ZipInputStream(zipFile.getInputStream(zipEntry));
	        ZipEntry ze = null;
	        while ((ze = zipInput.getNextEntry()) != null)
	        {
	          if (p.matcher(ze.getName()).find())
	          {
	            count++;
	            // When a nested entry's size is not in its local header, skip(Long.MAX_VALUE)
	            // reads to the end of that entry and returns the byte count.
	            length += (ze.getSize() < 0) ? zipInput.skip(Long.MAX_VALUE) : ze.getSize();
	          }
	        }
	      }
	    }
	  }
	  catch (IOException ioe)
	  {
	    ioe.printStackTrace();
	  }
	  // The match count separates no match from empty matches. Example: matches of 100 and 0 bytes
	  // give 100, and no match gives -1.
	  if (count == 0)
	    return -1;
	  return length;
	}

	/**
	 * Contents are deleted depth-first so each subdirectory is empty before its own delete. The
	 * return value covers only the top directory.
	 */
	public static boolean deleteDir(File dir)
	{
		    // Get list of files in directory
		String[] children = dir.list();

		// Iterate over files and delete them (recursively)
		for (int i = 0; i < children.length; i++) {
			File file = new File(dir, children[i]);
			if (file.isDirectory()) {
				deleteDir(file);
			} else {
				file.delete();
			}
	    }

	    // Finally delete argument directory (should be empty at this point)
	    return dir.delete();
	}

	private class SwitchFileFilter implements FilenameFilter
	{
      @Override
      public boolean accept(File dir, String name)
      {
        return name.startsWith("SwitchCisco_");
      }
	}

	/**
	 * For each non-directory SwitchCisco_ file in a fixed folder, recreates a folder named after
	 * it and splits its lines into segment files.
	 */
	public void bbtest()
	{
	  File parentDir = new File("C:\\Products\\Custom_Apps\\EMC\\SwitchTest\\Cisco Info");
	  BufferedReader brFile = null;

	  String[] files = parentDir.list(new SwitchFileFilter());
	  for (int fileIndex = 0; fileIndex < files.length; fileIndex++)
	  {
		String fileName = files[fileIndex];
		if (new File(parentDir, fileName).isDirectory())
		{
		  continue;
		}
		// replaceFirst takes a regex, so the dot matches any character.
		File dir = new File(parentDir, fileName.replaceFirst(".txt", ""));
		if (dir.exists())
		{
		  deleteDir(dir);
		}
		dir.mkdirs();
	    try
		{
		  brFile = new BufferedReader(new FileReader(new File(parentDir, fileName)));
		  // Lines before the first marker go to segment 000.
		  BufferedWriter bw = new BufferedWriter(new FileWriter(new File(dir, "000.base_start.txt")));
		  String ln = null;
		  int segNum = 0;
		  String pad;
		  // A marker is a whole line made of a backtick, text starting with s, and a backtick. The
		  // text inside names the next segment.
		  Pattern breakPattern = Pattern.compile("\\A`(s.*)`\\Z");
		  Matcher breakMatch;
		  while ((ln = brFile.readLine()) != null)
		  {
			breakMatch = breakPattern.matcher(ln);
			if (breakMatch.matches())
			{
				if (bw != null)
				{
					bw.close();
				}
				segNum++;
				pad = "000000000000000" + segNum;
				// Keeps the last three digits: segNum 7 gives "007", and 1234 gives "234".
				pad = pad.substring(pad.length() - 3);
				String nameOfSeg = pad + "." + breakMatch.group(1) + ".txt";
				bw = new BufferedWriter(new FileWriter(new File(dir, nameOfSeg)));
			}
			else
			{
				// Marker lines are not copied, and every copied line ends in \n.
				bw.write(ln + "\n");
			}
		  }
		  bw.close();
		  brFile.close();
		}
		catch (Exception e)
		{
		  e.printStackTrace();
		}
	  }
	} // end bbtest()
}
