/*
 * Finds, measures, reads and extracts entries in diagnostic zip archives by testing entry and file
 * names against the case-insensitive regex constants declared first. The ZipFile-based searches
 * look at top-level entries and then one level into nested zips, while the stream-based
 * extractFile recurses into nested zips at any depth. A typical path starts when mergelogs
 * receives a zip. extractCollect opens it, processSusFile writes the matching inner entries to
 * disk, and the extracted navi log is then passed with its partner to the mergelogs executable.
 * Disk writes go through saveFile, which refuses any target that resolves outside its directory.
 * The version and duration readers parse text entries located through inputStreamFromZip.
 */
package com.emc.clariion.capdata;

import com.emc.clariion.svcframework.ObjectBroker.Debuggable;
import com.emc.navisphere.service.svcframework.utility.DefaultPaths;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.StreamSavers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipProcess {
	public static final String MERGELOGSPATH = "C:\\WINNT\\system32\\mergelogs.exe";

	/**
	 * Matches collect archive names: text ending in "SP" plus one character, optional non-space
	 * text, at least two hex digits, "_data", anything, then ".zip". For "X_SPA_0A1B_data.zip"
	 * isSpCollect returns true, while "X_SPA_data.zip" fails because no hex digits stand before
	 * "_data".
	 */
	public static final Pattern spcPattern = Pattern.compile(
		"\\A(.*SP.\\S*)([\\dA-F]){2,}_data.*\\.zip\\Z", Pattern.CASE_INSENSITIVE);

	/**
	 * Same shape as spcPattern but requires "SPA" and captures the whole name in group 1, its
	 * inner groups being non-capturing; spcBPattern below does the same for "SPB".
	 */
	public static final Pattern spcAPattern = Pattern.compile(
		"\\A((?:.*SPA\\S*)(?:[\\dA-F]){2,}_data.*\\.zip)\\Z", Pattern.CASE_INSENSITIVE);

	public static final Pattern spcBPattern = Pattern.compile(
		"\\A((?:.*SPB\\S*)(?:[\\dA-F]){2,}_data.*\\.zip)\\Z", Pattern.CASE_INSENSITIVE);

	public static final Pattern zipPattern = Pattern.compile("\\A.*\\.zip\\Z", Pattern.CASE_INSENSITIVE);

	public static final Pattern xmlPattern = Pattern.compile("\\A.*\\.xml\\Z", Pattern.CASE_INSENSITIVE);

	/**
	 * Any whitespace-free name containing "sus" and ending in ".zip"; extractCollect unpacks such
	 * inner zips with processSusFile, and get_Cfg_InputStream stops at the first one.
	 */
	public static final Pattern susPattern = Pattern.compile("\\A\\S*sus\\S*\\.zip\\Z", Pattern.CASE_INSENSITIVE);

	public static final Pattern iscPattern = Pattern.compile("\\A\\S*isc\\S*\\.zip\\Z", Pattern.CASE_INSENSITIVE);

	public static final Pattern fbiPattern = Pattern.compile("\\A\\S*fbi\\S*\\.zip\\Z", Pattern.CASE_INSENSITIVE);

	public static final Pattern rtpPattern = Pattern.compile("\\A\\S*rtp\\S*\\.zip\\Z", Pattern.CASE_INSENSITIVE);

	public static final Pattern spaPattern = Pattern.compile("\\A.*SPA_\\S*\\Z", Pattern.CASE_INSENSITIVE);

	public static final Pattern spbPattern = Pattern.compile("\\A.*SPB_\\S*\\Z", Pattern.CASE_INSENSITIVE);

	/**
	 * Not anchored at the start, so find() matches the trailing run of non-space characters that
	 * ends in "navi_getlog.txt"; processSusFile uses that run, group 1, as the output file name.
	 */
	public static final Pattern naviLogPattern = Pattern.compile("(\\S*navi_getlog\\.txt)\\Z",
		Pattern.CASE_INSENSITIVE);

	public static final Pattern cfgInfoPattern = Pattern.compile("\\A(\\S*cfg_info\\.txt)\\Z",
		Pattern.CASE_INSENSITIVE);

	public static final Pattern getAllPattern = Pattern.compile("\\A(\\S*navi_getall\\.txt)\\Z",
		Pattern.CASE_INSENSITIVE);

	public static final Pattern CommonXMLFilePattern = Pattern
			.compile("\\A(SP[AB]_arrayconfig\\.xml)\\Z", Pattern.CASE_INSENSITIVE);

	public static final Pattern getAllFilePattern = Pattern.compile("\\A\\SP[AB]\\S*getall\\s*\\.txt\\Z",
		Pattern.CASE_INSENSITIVE);

	public static final Pattern collectVer = Pattern.compile("\\ASP[AB]_collect_name_rev\\.txt",
		Pattern.CASE_INSENSITIVE);

	public static final Pattern mirrorPattern = Pattern.compile("\\ASP[AB]\\S*mirror\\S*\\.txt\\Z",
		Pattern.CASE_INSENSITIVE);

	public static final Pattern snapCopyPattern = Pattern.compile("\\A(SP[AB]\\S*snap\\S*\\.txt)\\Z",
		Pattern.CASE_INSENSITIVE);

	public static final Pattern clonePattern = Pattern.compile("\\ASP[AB]\\S*clone\\S*\\.txt\\Z",
		Pattern.CASE_INSENSITIVE);

	public static final Pattern metalunPattern = Pattern.compile("\\ASP[AB]\\S*metalun_info\\S*\\.txt\\Z",
		Pattern.CASE_INSENSITIVE);

	public static final Pattern AsyncMirrorPattern = Pattern.compile("\\ASP[AB]\\S*mvacli\\S*\\.txt\\Z",
		Pattern.CASE_INSENSITIVE);

	public static final Pattern idmPattern = Pattern.compile("\\ASP[AB]_idm_info\\.txt\\Z", Pattern.CASE_INSENSITIVE);
	/**
	 * Matches names such as "SPA_x_curr.rls" or "SPB_prev.rls"; processFbiFile saves these under
	 * their full entry name.
	 */
	public static final Pattern rlsCurrPattern = Pattern.compile("\\ASP[AB]\\S*_((curr)|(prev))\\.rls\\Z",
		Pattern.CASE_INSENSITIVE);

	public static final Pattern iSCSIInfoPattern = Pattern.compile("\\A\\S*_iSCSI_info\\.txt\\Z",
		Pattern.CASE_INSENSITIVE);
	public static final Pattern sanCopyPattern = Pattern
			.compile("\\ASP[AB]_san\\S*_info\\.txt\\Z", Pattern.CASE_INSENSITIVE);

	public static final Pattern zeroDiskPattern = Pattern.compile("\\ASP[AB]_zerodisk\\.txt\\Z",
		Pattern.CASE_INSENSITIVE);
	public static final Pattern spRevPattern = Pattern.compile("\\ASP[AB]\\S*rev\\.txt\\Z", Pattern.CASE_INSENSITIVE);

	public static final Pattern naviAllFilePattern = Pattern.compile("\\AReportClariion\\S*[AB](\\_){0,1}\\d*\\.txt\\Z",
		Pattern.CASE_INSENSITIVE);

	public static final Pattern capXmlFilePattern = Pattern.compile("\\A\\S*cap\\_.*.xml\\Z", Pattern.CASE_INSENSITIVE);

	public static final Pattern capHCKXmlFilePattern = Pattern.compile("\\Acap.*.xml\\Z", Pattern.CASE_INSENSITIVE);

	public static final Pattern switchPattern = Pattern.compile("\\A\\S*Switch\\S*\\.txt", Pattern.CASE_INSENSITIVE);

	public static final Pattern switchMcDataPattern = Pattern.compile("\\A\\S*SwitchMcData\\S*\\.txt",
		Pattern.CASE_INSENSITIVE);

	public static final Pattern switchBrocadePattern = Pattern.compile("\\A\\S*SwitchBrocade\\S*\\.txt",
		Pattern.CASE_INSENSITIVE);

	public static final Pattern switchCiscoPattern = Pattern.compile("\\A\\S*SwitchCisco\\S*\\.txt",
		Pattern.CASE_INSENSITIVE);

	public static final Pattern hostFilePattern = Pattern.compile("\\A\\S*Host\\S*\\.txt", Pattern.CASE_INSENSITIVE);

	public static final Pattern snifferFilePattern = Pattern.compile("\\ASP[AB]_\\S*sniffer\\S*\\.txt",
		Pattern.CASE_INSENSITIVE);

	public static final Pattern snifferReportPattern = Pattern
			.compile("(SnifferReport\\S+txt)", Pattern.CASE_INSENSITIVE);

	public static final Pattern drtPattern = Pattern.compile("SP[AB]_mem\\S*.drt", Pattern.CASE_INSENSITIVE);

	public static final Pattern resumeFilePattern = Pattern.compile("\\ASP[AB]_\\S*resume\\S*\\.txt",
		Pattern.CASE_INSENSITIVE);

	public static final Pattern tlaFilePattern = Pattern.compile("\\ASP[AB]_\\S*tla\\S*\\.txt",
		Pattern.CASE_INSENSITIVE);

	public static final Pattern dmpFilePattern = Pattern.compile("\\ASP[AB]_\\S*dmp\\S*\\.zip",
		Pattern.CASE_INSENSITIVE);

	public static final Pattern runLogFilePattern = Pattern.compile("\\A\\S*SP[AB]_\\S*runlog\\S*\\.txt",
		Pattern.CASE_INSENSITIVE);

	public static final Pattern metalunDebugPattern = Pattern.compile("\\ASP[AB]_metalun_debug\\.txt\\Z",
		Pattern.CASE_INSENSITIVE);

	public static final Pattern HCKFilePattern = Pattern.compile("\\A.*Healthcheck.*.zip\\Z", Pattern.CASE_INSENSITIVE);
	public static final Pattern SPCollectPattern = Pattern.compile("\\A.*SPCollect.*.zip\\Z", Pattern.CASE_INSENSITIVE);

	public static final Pattern acuFilePattern = Pattern.compile("\\A.*acu\\.zip\\Z", Pattern.CASE_INSENSITIVE);

	public static final Pattern acuXmlFilePattern = Pattern.compile("\\A\\S*ACU\\S*\\.xml\\Z", Pattern.CASE_INSENSITIVE);

	public static final Pattern EnhancedFilePattern = Pattern.compile("\\A.*Enhanced_Install_Procedure\\S*\\Z",
		Pattern.CASE_INSENSITIVE);

	private static final Pattern SPCollectLogPattern = Pattern.compile("\\ASP[AB]_SPCollect_log.txt",
		Pattern.CASE_INSENSITIVE);

	public static final Pattern HAValidationPattern = Pattern.compile("\\A.*HAValidationReport\\S*\\Z",
		Pattern.CASE_INSENSITIVE);

	/**
	 * Locates the run log for get_runLog_InputStream and getSpCollectDuration; any name ending in
	 * "runlog", one character, then "txt".
	 */
	private static final Pattern runLogPattern = Pattern.compile("\\A.*runlog.txt", Pattern.CASE_INSENSITIVE);

	/**
	 * Captures a time framed by one character on each side and followed by a space at the start of
	 * a line; for "[12:34:56] start" group 1 is "12:34:56".
	 */
	private static final Pattern datePattern = Pattern.compile("\\A.(\\d\\d:\\d\\d:\\d\\d). ", Pattern.CASE_INSENSITIVE);

	private static String simpleDateFormatString = "HH:mm:ss";
	/**
	 * Parses only hours, minutes and seconds, so every parsed value falls on the formatter's same
	 * default day and differences between them are plain elapsed milliseconds within one day.
	 * Shared by all calls to getSpCollectDuration.
	 */
	private static SimpleDateFormat timeFormatter = new SimpleDateFormat(simpleDateFormatString);



	public Pattern getmetalunPattern() {
		return metalunPattern;
	}

	public Pattern getClonePattern() {
		return clonePattern;
	}

	/**
	 * Copies the current entry of zipStream into dir/name in 1 KB chunks until read reports no
	 * more data, then closes the entry so the caller's next getNextEntry starts at the following
	 * entry. When name resolves outside dir, for example "../x.txt", the entry is closed unread
	 * and null is returned. An existing file of that name is overwritten. Directories named inside
	 * name are not created here, so callers passing such names must create them first, as
	 * extractFile does.
	 */
	public static File saveFile(File dir, ZipInputStream zipStream, String name)
			throws IOException {
		File out = null;
		int len;
		byte[] buf = new byte[1024];

		out = new File(dir, name);
		if (!isWithinDir(dir, out)) {
			Logger.report("Skipping zip entry outside of " + dir + ": " + name);
			zipStream.closeEntry();
			return null;
		}
		FileOutputStream fout = new FileOutputStream(out);
		while ((len = zipStream.read(buf, 0, buf.length)) > 0) {
			fout.write(buf, 0, len);
		}
		fout.close();
		zipStream.closeEntry();

		return out;
	}

	/**
	 * Compares canonical paths, which have ".." segments resolved, against the directory path with
	 * a trailing separator added. The separator stops a sibling prefix from passing: with dir
	 * "/tmp/out" the base becomes "/tmp/out/", so "/tmp/outside/a" fails. A null dir stands for
	 * the current working directory, which new File("") canonicalizes to. A file equal to dir
	 * itself fails, as its path lacks the separator.
	 */
	private static boolean isWithinDir(File dir, File file) throws IOException {
		String base = (dir != null ? dir : new File("")).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Walks every entry of the stream and tests each name against all four filePatterns in order;
	 * on a match saveFile writes the entry into dir under the pattern's group 1 text. Entries that
	 * match nothing are passed over by the next getNextEntry. Returns the saved files in stream
	 * order and leaves out entries that saveFile refused.
	 */
	public static ArrayList<File> processSusFile(File dir,
			ZipInputStream zipStream) throws IOException {
		ArrayList<File> list = new ArrayList<File>();
		ZipEntry entry;

		while ((entry = zipStream.getNextEntry()) != null) {
			for (int i = 0; i < filePatterns.length; i++) {
				Matcher m = filePatterns[i].matcher(entry.getName());
				if (m.find()) {
					File file = saveFile(dir, zipStream, m.group(1));
					if (file != null) {
						list.add(file);
					}
				}
			}
		}

		return list;
	}

	/**
	 * Saves each entry whose name matches sanCopyPattern; that pattern is anchored at both ends,
	 * so m.group() is the whole entry name.
	 */
	public static ArrayList<File> processRtpFile(File dir,
			ZipInputStream zipStream) throws IOException {
		ArrayList<File> list = new ArrayList<File>();
		ZipEntry entry;

		while ((entry = zipStream.getNextEntry()) != null) {
			Matcher m = sanCopyPattern.matcher(entry.getName());
			if (m.find()) {
				File file = saveFile(dir, zipStream, m.group());
				if (file != null) {
					list.add(file);
				}
			}
		}

		return list;
	}

	/**
	 * Works like processRtpFile but keeps the curr/prev rls entries of rlsCurrPattern, again under
	 * their full names.
	 */
	public static ArrayList<File> processFbiFile(File dir,
			ZipInputStream zipStream) throws IOException {
		ArrayList<File> list = new ArrayList<File>();
		ZipEntry entry;

		while ((entry = zipStream.getNextEntry()) != null) {
			Matcher m = rlsCurrPattern.matcher(entry.getName());
			if (m.find()) {
				File file = saveFile(dir, zipStream, m.group());
				if (file != null) {
					list.add(file);
				}
			}
		}

		return list;
	}

	/**
	 * Returns a stream for the first entry matching SPCollectLogPattern, searching top-level
	 * entries before nested zips; null when none matches.
	 */
	public InputStream get_SPCollectLog_InputStream(ZipFile zip) {
		InputStream stream_log = inputStreamFromZip(zip, SPCollectLogPattern);

		return stream_log;
	}

	public InputStream get_runLog_InputStream(ZipFile zip) {
		InputStream stream = inputStreamFromZip(zip, runLogPattern);
		return stream;
	}

	/**
	 * Advances zipStream to the first entry that passes isSusFile and returns that same stream,
	 * now reading that entry's bytes, or null once the entries run out. The caller's stream
	 * position changes in both cases.
	 */
	public InputStream get_Cfg_InputStream(ZipInputStream zipStream) throws IOException {

		ZipEntry entry;
		while ((entry = zipStream.getNextEntry()) != null) {
			if (isSusFile(entry.getName())) {
				return zipStream;
			}
		}

		return null;
	}

	// find first match within the zip file.
	public static File extractFile(ZipInputStream zipStream, Pattern pattern,
			File targetRootDir) {
		// Searches depth-first in stream order. Each entry is first tested with matches(), which
		// needs the whole name to match, and a zip entry is then searched recursively through a
		// ZipInputStream wrapped around the current entry. When the pattern has a capturing group,
		// group 1 rather than the entry's own path becomes the output path under targetRootDir. IO
		// and security errors are logged and lead to null.
		try {

			ZipEntry entry;

			while ((entry = zipStream.getNextEntry()) != null) {
				String name = entry.getName();

				Matcher m = pattern.matcher(name);

				// Name matches?
				if (m.matches()) {
					try {
						File file = null;
						if (m.groupCount() > 0) {
							file = new File(targetRootDir, m.group(1));
						} else {
							file = new File(targetRootDir, name);
						}
						if (isWithinDir(targetRootDir, file)) {
							// Creates the directories in group 1 or the entry path before
							// saveFile, which does not create them itself.
							file.getParentFile().mkdirs();
							return saveFile(file.getParentFile(), zipStream,
									file.getName());
						}
						// Reached when the target resolves outside targetRootDir; nothing is
						// written and the entry still goes through the nested-zip test below.
						Logger.report("Skipping zip entry outside of " + targetRootDir + ": " + name);
					} catch (IOException ioe) {
						Logger.report(ioe);
					} catch (SecurityException se) {
						Logger.report(se);
					}
				}

				// Is this a nested zip file?
				if (isZipFile(name)) {
					// The wrapper reads only the current entry's bytes and is left open, because
					// closing it would close zipStream too. After a miss the outer loop carries on
					// with getNextEntry.
					File file = extractFile(new ZipInputStream(zipStream),
							pattern, targetRootDir);
					if (file != null) {
						return file;
					}
				}
			}

			return null;

		} catch (IOException ioe) {
			Logger.report(ioe);
		}
		return null;
	}

	/**
	 * Opens the file as a stream and delegates to the stream version; a missing or unreadable file
	 * is logged and yields null.
	 */
	public static File extractFile(File zipFile, Pattern p, File targetRootDir) {
		FileInputStream in;
		File file = null;

		try {

			in = new FileInputStream(zipFile);

			ZipInputStream zipStream = new ZipInputStream(in);

			file = extractFile(zipStream, p, targetRootDir);

			zipStream.close();

		} catch (FileNotFoundException fnfe) {
			Logger.report(fnfe);
		} catch (IOException ioe) {
			Logger.report(ioe);
		}
		return file;
	}

	/**
	 * Returns the uncompressed size of the first matching entry, checking top-level entries before
	 * entries inside nested zips. Returns -1 when nothing matches or reading fails. A nested entry
	 * whose header carries no size, which is normal for streamed entries, is read through instead.
	 */
	public static long fileSizeInZip(ZipFile zip, Pattern pattern) {
		try {
			Enumeration e = zip.entries();

			while (e.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) e.nextElement();

				// find() is unanchored, so a pattern can match anywhere in the entry path,
				// directory parts included.
				if (pattern.matcher(entry.getName()).find()) {
					return entry.getSize();
				}
			}

			// Search all nested zip files
			e = zip.entries();
			while (e.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) e.nextElement();
				// Nested zip file?
				if (isZipFile(entry.getName())) {
					InputStream in = zip.getInputStream(entry);
					ZipInputStream zipStream = new ZipInputStream(in);
					ZipEntry n;
					while ((n = zipStream.getNextEntry()) != null) {
						if (pattern.matcher(n.getName()).find()) {
							// skip(Long.MAX_VALUE) reads and discards the rest of the current
							// entry and returns the count. Because nothing of the entry was read
							// yet, that count equals its uncompressed size.
							return (n.getSize() < 0) ? zipStream.skip(Long.MAX_VALUE) : n.getSize();
						}
					}
				}
			}

		} catch (IOException e1) {
			e1.printStackTrace();
			return -1;
		}
		return -1;
	}

	/**
	 * Wraps the ZipFile version. It returns -2 when the path cannot be opened as a zip, including
	 * when it does not exist, and otherwise the inner size or -1. Closing in finally is possible
	 * because no stream outlives the call.
	 */
	public static long fileSizeInZip(String zipFile,
			Pattern pattern) {
		ZipFile zip = null;
		try {
			zip = new ZipFile(zipFile);
			return fileSizeInZip(zip, pattern);
		} catch (ZipException ze) {
			// type of the file is bogus
			return -2;
		} catch (IOException ioe) {
			// file may not exist
			return -2;
		} finally {
			try {
				if (zip != null) {
					zip.close();
				}
			} catch (ZipException e3) {
			} catch (IOException e3) {
			}
		}
	}

	/**
	 * Compiles the pattern on each call without CASE_INSENSITIVE, unlike the class constants, so
	 * case must match exactly.
	 */
	public static long fileSizeInZip(String zipFile, String pattern) {
		return fileSizeInZip(zipFile, Pattern.compile(pattern));
	}

	public static long snapFileSizeInZip(ZipFile zip) {
		return fileSizeInZip(zip, snapCopyPattern);
	}

	public static long mirrorFileSizeInZip(ZipFile zip) {
		return fileSizeInZip(zip, mirrorPattern);
	}

	public static long cloneFileSizeInZip(ZipFile zip) {
		return fileSizeInZip(zip, clonePattern);
	}

	public static long metalunFileSizeInZip(ZipFile zip) {
		return fileSizeInZip(zip, metalunPattern);
	}

	public static long sanCopyFileSizeInZip(ZipFile zip) {
		return fileSizeInZip(zip, sanCopyPattern);
	}

	/**
	 * Makes two passes over the directory. The first covers every top-level entry and the second
	 * the contents of each top-level zip, so a top-level match wins over a nested one even when it
	 * is listed later. For a nested match the returned ZipInputStream sits at that entry and its
	 * reads end at the entry's end. Any exception is logged and gives null. The returned stream
	 * reads from zip, so zip must stay open while it is used.
	 */
	public static InputStream inputStreamFromZip(ZipFile zip, Pattern pattern) {
		try {
			Enumeration e = zip.entries();

			ZipEntry entry;
			while (e.hasMoreElements()) {
				entry = (ZipEntry) e.nextElement();

				if (pattern.matcher(entry.getName()).find()) {
					return zip.getInputStream(entry);
				}
			}

			// Search all nested zip files
			e = zip.entries();
			while (e.hasMoreElements()) {
				entry = (ZipEntry) e.nextElement();
				// Nested zip file?
				if (isZipFile(entry.getName())) {
					InputStream in = zip.getInputStream(entry);
					ZipInputStream zipStream = new ZipInputStream(in);
					ZipEntry n;
					while ((n = zipStream.getNextEntry()) != null) {
						if (pattern.matcher(n.getName()).find()) {
							return zipStream;
						}
					}
				}
			}
		} catch (Exception ie) {
			Logger.report(ie);

		}
		return null;
	}

	/**
	 * On success the ZipFile is left open because the returned stream reads from it. A file that
	 * is not a zip rethrows ZipException, and other IO failures print a trace and return null.
	 */
	public static InputStream inputStreamFromZip(String zipFile,
			Pattern pattern) throws ZipException {
		ZipFile zip = null;
		try {
			zip = new ZipFile(zipFile);
			return inputStreamFromZip(zip, pattern);
		} catch (ZipException ze) { // type of the file is bogus
			throw ze;
		} catch (IOException ioe) { // file may not exist
			ioe.printStackTrace();
		}
		if (zip != null) {
			try {
				zip.close();
			} catch (IOException e) {

			}
		}
		return null;
	}

	/**
	 * This method returns InputStream only for the first match in zipFile. In
	 * case of nested zip files, it depends on the order in the zip directory.
	 */
	public static InputStream inputStreamFromZip(String zipFile, String pattern)
			throws ZipException {
		return inputStreamFromZip(zipFile, Pattern.compile(pattern));
	}

	/**
	 * Returns inputstream for a file inside zip file entry.
	 */
	public static InputStream inputStreamFromZip(ZipFile zip, String pattern) {
		// Compiles case-sensitively, unlike the class constants.
		return inputStreamFromZip(zip, Pattern.compile(pattern));

	}

	/**
	 * Collects every matching name: top-level names first, then names inside each nested zip
	 * without the containing zip's name, so the same name can appear twice. On an error it logs
	 * and returns the names gathered so far.
	 */
	public static ArrayList<String> getFileListfromZip(ZipFile zip, Pattern pattern) {
		ArrayList<String> fileNames = new ArrayList<String>();

		try {
			Enumeration e = zip.entries();

			ZipEntry entry;
			while (e.hasMoreElements()) {
				entry = (ZipEntry) e.nextElement();

				if (pattern.matcher(entry.getName()).find()) {
					fileNames.add(entry.getName());
				}
			}

			// Search all nested zip files
			e = zip.entries();
			while (e.hasMoreElements()) {
				entry = (ZipEntry) e.nextElement();
				// Nested zip file?
				if (isZipFile(entry.getName())) {
                    InputStream in = zip.getInputStream(entry);
					ZipInputStream zipStream = new ZipInputStream(in);
					ZipEntry n;
					while ((n = zipStream.getNextEntry()) != null) {
						if (pattern.matcher(n.getName()).find()) {
							fileNames.add(n.getName());
						}
					}
				}
			}
		} catch (Exception ie) {
			Logger.report(ie);

		}

		return fileNames;
	}

	/**
	 * Returns an empty list when the path does not exist and rethrows ZipException for a file that
	 * is not a zip. Other IO failures return null.
	 */
	public static ArrayList<String> getFileListfromZip(String zipFile,
			Pattern pattern) throws ZipException {
		ZipFile zip = null;
		ArrayList<String> fileNames = new ArrayList<String>();
		try {
			File file = new File(zipFile);
			if (file.exists()) {
				zip = new ZipFile(zipFile);
				fileNames = getFileListfromZip(zip, pattern);
				try {
					zip.close();
				} catch (IOException e) {
				}
				return fileNames;
			} else {
				return fileNames;
			}
		} catch (ZipException ze) { // type of the file is bogus
			throw ze;
		} catch (IOException ioe) { // file may not exist
			ioe.printStackTrace();
		}

		if (zip != null) {
			try {
				zip.close();
			} catch (IOException e) {

			}
		}
		return null;
	}

	public static InputStream cfgInputStreamFromZip(ZipFile zip) {
		return inputStreamFromZip(zip, cfgInfoPattern);
	}

	/**
	 * Returns the version number of SPCollect used to collect this zip file. That
	 * information is embedded in the SP[AB]_collect_name_rev.txt entry of the zip file.
	 * 
	 * @param pathToZip
	 *            the path to a spcollect zip file
	 * @return sp collect version number.
	 */
	public static String getCollectVersion(String pathToZip) {
		// "Corrupted" survives only when opening the archive fails; every other outcome comes from
		// getSPCollectVersion.
		String version = "Corrupted";

		ZipFile zfile = null;
		try {
			zfile = new ZipFile(pathToZip);
			version = getSPCollectVersion(zfile);
		} catch (Exception ioe) {
		} finally {
			if (zfile != null) {
				try {
					zfile.close();
				} catch (IOException e) {
				}
			}
		}

		return version;
	}

	/**
	 * Returns the version number of SPCollect used to collect this zip file. That
	 * information is embedded in the SP[AB]_collect_name_rev.txt entry of the zip file.
	 * 
	 * @param zfile
	 *            the SPCollect opened as a ZipFile.
	 * @return sp collect version number.
	 */
	public static String getSPCollectVersion(ZipFile zfile) {
		BufferedReader reader = null;
		InputStream stream = null;
		InputStreamReader input = null;
		String title = null;
		String version = "Unknown";
		String nextLine = null;

		try {
			stream = inputStreamFromZip(zfile, collectVer);

			// An archive without a collect_name_rev entry gives "Missing".
			if (null != stream) {
				input = new InputStreamReader(stream, "8859_1");
			} else {
				return "Missing";
			}
			
			if  (null != input) {
				reader = new BufferedReader(input);
			} else {
				return "Missing";
			}
		} catch (IOException e1) {
			return "Missing";
		}

		try {
			// Set before reading so that a version line failing the regex leaves "malformed" as
			// the result.
			version = "malformed";

			// The first line is the title unless it is a row of asterisks, in which case the title
			// is the line after it; the version must be on the line that follows the title.
			title = reader.readLine();
			if (title != null && title.startsWith("*************"))
				title = reader.readLine();

			nextLine = reader.readLine();
			if (nextLine != null && nextLine.length() > 0) {
				// For the line "Version of collect script: 2.1" group 1 is "2.1", because the dot
				// after "script" matches any single character such as ':'.
				String regEx = "Version of collect script.\\s(\\S*)\\s*\\Z";
				Pattern pattern = Pattern.compile(regEx);
				Matcher m = pattern.matcher(nextLine);

				if (m.find()) {
					version = m.group(1);
				} else {
					Logger.report("malformed SPCollectVersion: " + nextLine);
				}
			} else {
				return "malformed";
			}

			reader.close();

		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return version;
	}

	public static boolean isCfgFile(String filename) {
		File file = new File(filename);
		return isCfgFile(file);
	}

	public static boolean isCfgFile(File file) {
		return cfgInfoPattern.matcher(file.getName()).find();
	}

	/**
	 * Decides by the ".zip" suffix of the base name only; the contents are not inspected.
	 */
	public static boolean isZipFile(String filename) {
		File file = new File(filename);
		return isZipFile(file);
	}

	public static boolean isZipFile(File file) {
		return zipPattern.matcher(file.getName()).find();
	}

	public static boolean isSusFile(String filename) {
		File file = new File(filename);
		return isSusFile(file);
	}

	public static boolean isSusFile(File file) {
		return susPattern.matcher(file.getName()).find();
	}

	public static boolean isSusFile(ZipEntry ze) {
		return isSusFile(ze.getName());
	}

	public static boolean isRtpFile(String filename) {
		File file = new File(filename);
		return isRtpFile(file);
	}

	public static boolean isRtpFile(File file) {
		return rtpPattern.matcher(file.getName()).find();
	}

	public static boolean isRtpFile(ZipEntry ze) {
		return isRtpFile(ze.getName());
	}

	public static boolean isNaviLog(String filename) {
		File file = new File(filename);
		return isNaviLog(file);
	}

	public static boolean isNaviLog(File file) {
		return naviLogPattern.matcher(file.getName()).find();
	}

	public static boolean isSpA(String filename) {
		File file = new File(filename);
		return isSpA(file);
	}

	/**
	 * True for any name containing "SPA_", in any case; isSpB does the same for "SPB_".
	 */
	public static boolean isSpA(File file) {
		return spaPattern.matcher(file.getName()).find();
	}

	public static boolean isSpB(String filename) {
		File file = new File(filename);
		return isSpB(file);
	}

	public static boolean isSpB(File file) {
		return spbPattern.matcher(file.getName()).find();
	}


	public static boolean isCapXmlFile(String filename) {
		File file = new File(filename);
		return isCapXmlFile(file);
	}

	public static boolean isCapXmlFile(File file) {
		return capXmlFilePattern.matcher(file.getName()).find();
	}

	public static boolean isSpCollect(String filename) {
		File file = new File(filename);
		return isSpCollect(file);
	}

	public static boolean isSpCollect(File file) {
		return spcPattern.matcher(file.getName()).find();
	}

	public static boolean isSnapFile(String filename) {
		File file = new File(filename);
		return isSnapFile(file);
	}

	public static boolean isSnapFile(File file) {
		return snapCopyPattern.matcher(file.getName()).find();
	}

	public static boolean isCloneFile(File file) {
		return clonePattern.matcher(file.getName()).find();
	}

	public static boolean isMirrorFile(File file) {
		return mirrorPattern.matcher(file.getName()).find();
	}

	public static boolean isMetalunFile(File file) {
		return metalunPattern.matcher(file.getName()).find();
	}

	/**
	 * Accepts names containing "Healthcheck" or "SPCollect" and ending in ".zip", in any case.
	 */
	public static boolean isHCKFile(File file) {
		if (HCKFilePattern.matcher(file.getName()).find())
			return true;
		if (SPCollectPattern.matcher(file.getName()).find())
			return true;
		return false;
	}

	public static boolean isACUFile(File file) {
		return acuFilePattern.matcher(file.getName()).matches();
	}

	public static boolean isEnhancedInstallFile(File file) {
		return EnhancedFilePattern.matcher(file.getName()).matches();
	}


	private static Debuggable _debug = new Debuggable(ZipProcess.class.getName(), false);

	/**
	 * Selectors applied by processSusFile; each defines group 1, which becomes the output file
	 * name.
	 */
	public static final Pattern[] filePatterns = new Pattern[] {naviLogPattern,
			cfgInfoPattern, getAllPattern, snapCopyPattern};

	/**
	 * cfgInfoPattern, getAllPattern, snapCopyPattern and snifferReportPattern define a group 1,
	 * and the other selectors define none.
	 */
	public static final Pattern[] spcollectSelectors = new Pattern[] {cfgInfoPattern,
			idmPattern, getAllPattern, snapCopyPattern, mirrorPattern,
			AsyncMirrorPattern, sanCopyPattern, snifferFilePattern,
			snifferReportPattern, tlaFilePattern, zeroDiskPattern,
			iSCSIInfoPattern};

	/**
	 * Builds and runs one mergelogs command line: the executable, one or two navi logs, any
	 * optional arguments, fixed trailing options, then "-o" and the output path. A zip input is
	 * first replaced by the navi log that processCollect extracts beside it. It returns the output
	 * file after the process ends, or null when the tool is missing, the inputs are unusable, or
	 * running fails.
	 */
	public static File mergelogs(File outDir, Vector inputFiles, Vector optionalArgs) {
		File mergelogsFile;

		// A directory receives a fixed "mergedlogs.txt" inside it, created if absent; any other
		// path, existing or not, is used itself as the output file.
		if (outDir.isDirectory()) {
			mergelogsFile = new File(outDir, "mergedlogs.txt");
			try {
				if (!mergelogsFile.exists()) {
					mergelogsFile.createNewFile();
				}
			} catch (java.lang.SecurityException sce) {
				Logger.report(sce);
			} catch (java.io.IOException ioe) {
				Logger.report(ioe);
			}
		} else {
			mergelogsFile = outDir;
		}

		// Looks under the "mergelogInstall" location for the ".exe" name first and then for a bare
		// name.
		File mergelogs = DefaultPaths.find("mergelogInstall", "mergelogs.exe");
		if (mergelogs == null) {
			mergelogs = DefaultPaths.find("mergelogInstall", "mergelogs");
		}

		if (mergelogs == null) {
			Logger.report("Mergelogs.exe doesn't exist. Hence CAP will not be able to perform log analysis.");
			return null;
		}

		Vector mergelogsCmd = new Vector();

		mergelogsCmd.add(mergelogs.getAbsolutePath());

		switch (inputFiles.size()) {
			case 0:
				_debug.debugMessage("No logfiles passed.");
				return null;

			// A single log must be named as an SPA or SPB navi log; an SPB log alone gets "-t B"
			// before its path.
			case 1:
				File in1 = (File) inputFiles.get(0);

				// Let's try to process inputFile if it is a Zip file.
				if (isZipFile(in1)) {
					// A zip input is replaced by the navi log extracted next to it. processCollect
					// can return null, and then no log is available.
					File processed = processCollect(in1.getParentFile(), in1);
					if (processed == null) {
						Logger.report("No navi log found in " + in1.getName());
						return null;
					}
					in1 = processed;
				}

				if (in1.getName().startsWith("SPA_navi")) {
					mergelogsCmd.add((in1.getAbsolutePath()));
				} else {
					if (in1.getName().startsWith("SPB_navi")) {
						mergelogsCmd.add("-t");
						mergelogsCmd.add("B");
						mergelogsCmd.add((in1.getAbsolutePath()));
					} else {
						Logger.report("Unrecognized logfile: " + in1.getName());
						return null;
					}
				}
				break;

			// Two logs must form an SPA/SPB pair in either order, and the command always lists SPA
			// first. For inputs [SPB_navi_getlog.txt, SPA_navi_getlog.txt] the SPA path is added
			// before the SPB path.
			case 2:
				File in2;
				File in3;

				in2 = (File) inputFiles.get(0);
				in3 = (File) inputFiles.get(1);

				// Let's try to process inputFile if it is a Zip file.
				if (isZipFile(in2)) {
					File processed = processCollect(in2.getParentFile(), in2);
					if (processed == null) {
						Logger.report("No navi log found in " + in2.getName());
						return null;
					}
					in2 = processed;
				}

				if (isZipFile(in3)) {
					File processed = processCollect(in3.getParentFile(), in3);
					if (processed == null) {
						Logger.report("No navi log found in " + in3.getName());
						return null;
					}
					in3 = processed;
				}

				if (in2.getName().startsWith("SPA_navi")
						&& in3.getName().startsWith("SPB_navi")) {
					mergelogsCmd.add((in2.getAbsolutePath()));
					mergelogsCmd.add((in3.getAbsolutePath()));
				} else {
					if (in2.getName().startsWith("SPB_navi")
							&& in3.getName().startsWith("SPA_navi")) {
						mergelogsCmd.add(in3.getAbsolutePath());
						mergelogsCmd.add(in2.getAbsolutePath());
					} else {
						Logger.report("Logfiles are not an SPA/SPB pair: "
								+ in2.getName() + " and " + in3.getName());
						return null;
					}
				}
				break;

			default:
				Logger.report("More than 2 logfiles specified.");
				return null;
		}

		// Caller arguments go after the input paths and before the fixed trailing options.
		if (optionalArgs != null) {
			for (int i = 0; i < optionalArgs.size(); i++) {
				mergelogsCmd.add((String) optionalArgs.get(i));
			}
		}

		mergelogsCmd.add("--no-expire-magic-token-48f27adf");

		// "-D" is added only when the data file is found.
		File datFile = DefaultPaths.find("mergelogInstall", "mergelogs.dat");
		if (null != datFile) {
			mergelogsCmd.add("-D");
			mergelogsCmd.add(datFile.getAbsolutePath());
		}
		mergelogsCmd.add("-o");
		mergelogsCmd.add(mergelogsFile.getAbsolutePath());

		try {
			String[] args = new String[mergelogsCmd.size()];
			for (int i = 0; i < mergelogsCmd.size(); i++) {
				args[i] = (String) mergelogsCmd.get(i);
			}
			// Passing an array keeps paths that contain spaces as single arguments.
			Process proc = Runtime.getRuntime().exec(args);

			StreamSavers savers = new StreamSavers("mergelogs.stderr", proc
				.getErrorStream(), null);

			savers.start();
			// stdout is read to the end and discarded while StreamSavers saves stderr, so neither
			// pipe can fill and hold the process before waitFor returns.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
				proc.getInputStream()));
			while (reader.readLine() != null)
				;
			proc.waitFor();
			savers.myjoin();
			reader.close();
			_debug.debugMessage("Created: " + mergelogsFile.getAbsolutePath());

			// The exit status is not checked, so a run that produced nothing still returns this
			// file.
			return mergelogsFile;
		} catch (Exception e) {
			Logger.report(e);
		}

		return null;

	}

	public static File mergelogs(File outDir, Vector inputFiles) {
		// A null outDir becomes ".", normally a directory, so output goes to "./mergedlogs.txt".
		if (outDir == null) {
			outDir = new File(".");
		}
		return mergelogs(outDir, inputFiles, null);
	}

	/**
	 * Scans the top-level entries, unpacking each sus zip into outputDir with processSusFile and
	 * each rtp zip with processRtpFile. The first extracted file that isNaviLog accepts becomes
	 * the result. Later sus entries are still unpacked but do not change it. Returns null when the
	 * archive is missing, holds no navi log, or fails to read, the last case being printed as a
	 * trace.
	 */
	private static File extractCollect(File outputDir, File collectZip) {
		File navi = null;

		if (collectZip.exists()) {
			_debug.debugMessage("Processing "
				+ collectZip.getAbsoluteFile());
			ZipFile zipFile = null;
			try {
				zipFile = new ZipFile(collectZip);

				Enumeration e = zipFile.entries();

				while (e.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) e.nextElement();

					if (isSusFile(entry)) {
						_debug.debugMessage("Processing " + entry.getName());
						ArrayList<File> susFiles = processSusFile(outputDir,
							new ZipInputStream(zipFile.getInputStream(entry)));
						Iterator<File> it = susFiles.iterator();
						// The loop stops once navi is set, so later files of that batch are no
						// longer logged.
						while (it.hasNext() && navi == null) {
							File file = it.next();
							_debug.debugMessage("Extracted: "
								+ file.getAbsolutePath());

							if (isNaviLog(file.getName())) {
								navi = file;
							}
						}
					}

					// rtp extraction only writes and logs files; it does not affect the returned
					// value.
					if (isRtpFile(entry)) {
						_debug.debugMessage("Processing " + entry.getName());
						ArrayList<File> rtpFiles = processRtpFile(outputDir,
							new ZipInputStream(zipFile.getInputStream(entry)));
						Iterator<File> it = rtpFiles.iterator();

						while (it.hasNext()) {
							File file = it.next();
							_debug.debugMessage("Extracted: "
								+ file.getAbsolutePath());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (zipFile != null) {
					try {
						zipFile.close();
					} catch (IOException e) {
					}
				}
			}
		}

		else {
			Logger.report(collectZip.getPath() + " doesn't exist");
		}

		return navi;
	}



	public static File processCollect(File outputDir, File collectZip) {
		return extractCollect(outputDir, collectZip);
	}

	/**
	 * command needs at least two elements, since both are logged first. Two StreamSavers collect
	 * stdout and stderr into strings concurrently, and their results are read after waitFor. The
	 * exit status and output reach only the debug log, and exceptions are logged, so the caller
	 * sees no result.
	 */
	public static void runShowOutput(String[] command) {

		_debug.debugMessage("Executing: " + command[0] + " " + command[1]);

		Runtime rt = Runtime.getRuntime();

		try {
			Process proc = rt.exec(command);

			StreamSavers err = new StreamSavers("spdecode.stderr", proc
				.getErrorStream(), null);

			err.setSaveToString(true);
			err.start();

			StreamSavers out = new StreamSavers("spdecode.out", proc
				.getInputStream(), null);

			out.setSaveToString(true);
			out.start();

			int exitStatus = proc.waitFor();
			String stderrOutput = err.myjoin();
			String stdoutOutput = out.myjoin();

			_debug.debugMessage("exit status is " + exitStatus);
			_debug.debugMessage("stderrOutput: " + stderrOutput);
			_debug.debugMessage("stdoutOutput: " + stdoutOutput);

		} catch (Exception e) {

			Logger.report(e);

		}
	}

	/**
	 * Runs spdecode.exe from the "CapInstall" location with the file's absolute path as its only
	 * argument. When the tool is absent nothing happens and nothing is reported.
	 */
	public static void stripPassword(File file) {

		File spDecode = DefaultPaths.find("CapInstall", "spdecode.exe");
		if (spDecode != null && spDecode.exists()) {
			String command[] = new String[2];
			command[0] = spDecode.getAbsolutePath();
			command[1] = file.getAbsolutePath();
			runShowOutput(command);
		}
	}

	/**
	 * Takes String or File elements and ignores any other type. Only the base name is tested with
	 * isSpCollect, so the directories in a path do not matter.
	 */
	public static Vector<File> findSpCollectZips(Vector files) {
		Vector<File> spcollects = new Vector<File>();

		for (int i = 0; i < files.size(); i++) {
			Object obj = files.get(i);
			if (obj instanceof String) {
				String s = (String) obj;
				if (isSpCollect(s)) {
					spcollects.add(new File(s));
				}
			} else if (obj instanceof File) {
				File f = (File) obj;
				if (isSpCollect(f)) {
					spcollects.add(f);
				}
			}
		}

		return spcollects;

	}

	/**
	 * Copies the array into a raw Vector so the Vector version does the filtering.
	 */
	public static Vector<File> findSpCollectZips(File[] files) {
		Vector list = new Vector();
		for (int i = 0; i < files.length; i++) {
			list.add(files[i]);
		}
		return findSpCollectZips(list);
	}

	/**
	 * Accepts a Vector filled with File, String or other objects. Examines each
	 * of the file names to determine whether they are SPCollect zips. If they
	 * are then they are returned in the vector.
	 *
	 * Note: the objects may be File or String, any other object is immediately
	 * rejected.
	 *
	 */

	public static Vector<File> findExistingSpCollectZips(Vector items, File userDir) {
		// A collect file that does not exist is looked up again by base name under userDir. For
		// example, a missing "/old/x_SPA_0A_data.zip" with userDir "/work" is kept as
		// "/work/x_SPA_0A_data.zip" if that exists; otherwise it is dropped.
		Vector<File> collectFiles = findSpCollectZips(items);
		Vector<File> result = new Vector<File>();

		for (int i = 0; i < collectFiles.size(); i++) {
			File f = (File) collectFiles.get(i);
			if (f.exists()) {
				result.add(f);
			} else {
				if (userDir != null) {
					f = new File(userDir, f.getName());
					if (f.exists()) {
						result.add(f);
					}
				}
			}
		}
		return result;
	}



	/**
	 * Closes the archive in finally, so it is released even when parsing throws.
	 */
	public static long getSpCollectDuration(String filepath) throws Exception {
		ZipFile zfile = new ZipFile(filepath);
		try {
			return getSpCollectDuration(zfile);
		} finally {
			zfile.close();
		}
	}

	public static long getSpCollectDuration(ZipFile zfile) throws Exception {
		long duration = -1;
		String timeOfRunStart = null;
		String timeOfRunEnd = null;

		InputStream stream = null;
		InputStreamReader input = null;
		BufferedReader reader = null;
		Date startTime;
		Date endTime;

		// When no run log is found stream is null and building the reader throws, which reaches
		// the caller.
		stream = inputStreamFromZip(zfile, runLogPattern);
		input = new InputStreamReader(stream);
		reader = new BufferedReader(input);

		String line;
		// The first timestamped line sets the start and each later one overwrites the end, so the
		// end is the last timestamp in the log.
		while ((line = reader.readLine()) != null) {
			Matcher m = datePattern.matcher(line);
			if (m.find()) {
				if (timeOfRunStart == null) {
					timeOfRunStart = m.group(1);
				} else {
					timeOfRunEnd = m.group(1);
				}
			}
		}

		// At least two timestamped lines are needed; with fewer, timeOfRunEnd stays null and
		// parsing throws.
		startTime = timeFormatter.parse(timeOfRunStart);
		endTime = timeFormatter.parse(timeOfRunEnd);

		// Derives milliseconds per second from two parses one second apart, giving 1000.
		long msPerSec = timeFormatter.parse("00:00:01").getTime()
			- timeFormatter.parse("00:00:00").getTime();

		// For a start of 10:00:00 and an end of 10:02:30 the difference is 150000 ms, and 150000 /
		// 1000 gives 150 seconds.
		duration = (endTime.getTime() - startTime.getTime()) / msPerSec;

		return duration;
	}

	/**
	 * Calculates the parent location of the given URL. For a jar URL the path
	 * after the '!' is replaced by its parent directory; for a file URL the
	 * URL of the parent directory is used. Other URLs are returned unchanged.
	 *
	 * @param url
	 *            the url to examine.
	 * @return the parent URL in external form, or an empty string for null.
	 *
	 */
	public static String getURLParent(final URL url) {
		if (null == url)
			return "";
		int lastIndexOf;
		URL parentURL = url;

		String protocol = url.getProtocol();
		if ("jar".equalsIgnoreCase(protocol)) {
			// For "jar:file:/app/lib.jar!/conf/x.xml" the prefix is "jar:file:/app/lib.jar!" and
			// the target is "/conf/x.xml", giving "jar:file:/app/lib.jar!/conf".
			String filePath = url.toExternalForm();
			lastIndexOf = filePath.lastIndexOf('!');
			if (lastIndexOf != -1) {
				String jarUrlFilePortion = filePath.substring(0,
					lastIndexOf + 1);
				String target = filePath.substring(lastIndexOf + 1);
				File targetFile = new File(target);
				String parentFile = targetFile.getParent();
				StringBuffer sb = new StringBuffer();
				// File.getParent uses the platform separator, so backslashes are turned back into
				// URL slashes.
				char[] charArray = parentFile.toCharArray();
				for (int i = 0; i < charArray.length; i++) {
					if (charArray[i] == '\\') {
						sb.append('/');
					} else {
						sb.append(charArray[i]);
					}
				}

				try {
					parentURL = new URL(jarUrlFilePortion + sb.toString());
				} catch (MalformedURLException e) {
					Logger.report(e);
				}

			}
		} else if ("file".equalsIgnoreCase(protocol)) {
			try {
				URI uri;
				// For "file:/data/in/a.zip" the result is the parent's URI, "file:/data/in/",
				// where the trailing slash appears when that directory exists.
				uri = url.toURI();
				File core = new File(uri);
				File parent = core.getParentFile();
				parentURL = parent.toURI().toURL();

			} catch (URISyntaxException e) {
				Logger.report(e);
			} catch (MalformedURLException e) {
				Logger.report(e);
			}
		}
		return parentURL.toExternalForm();
	}

	public static Vector<File> findExistingSpCollectZips(File[] files, File userDir) {
		// Filters the array by name; the Vector version then filters again and applies the
		// existence and userDir checks.
		return findExistingSpCollectZips(findSpCollectZips(files), userDir);
	}
}
