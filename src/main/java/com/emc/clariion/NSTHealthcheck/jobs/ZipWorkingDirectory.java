/*
 * Packs every regular file directly inside the array files directory into one zip, with entry
 * names made relative through the data object, and records the outcome in the zip status.
 * isProcessComplete resolves both paths and zips in a single pass, so the job always finishes on
 * its first call. On an I/O failure, cleanup is stopped, the status is set false and the exception
 * propagates.
 */
package com.emc.clariion.NSTHealthcheck.jobs;

import com.emc.clariion.NSTHealthcheck.jobFactory.FactoryJobAdapter;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipWorkingDirectory extends FactoryJobAdapter
{
	private static final String JOB_DESCRIPTION = "Zipping up files in working directory";
	private File _zipFile;
	private File _workingDir;

	public String getDescription()
	{
		return JOB_DESCRIPTION;
	}

	public long getExpectedDuration()
	{
		return 1000L;
	}

	public boolean isProcessComplete()
		throws Exception
	{
		_workingDir = _data.getArrayFilesDirectory();
		_zipFile = new File(_data.getZipFileName());
		_data.println((new StringBuilder()).append("Zipping files to ").append(_zipFile.getAbsolutePath()).toString());
		_data.WREPORT((new StringBuilder()).append("\nZipping files to ").append(_zipFile.getName()).toString(), false);
		_zipWorkingDir();
		_data.setZipStatus(true);
		return true;
	}

	private void _zipWorkingDir()
		throws Exception
	{
		try
		{
			File files[] = _workingDir.listFiles();
			FileOutputStream fosZip = new FileOutputStream(_zipFile, false);
			ZipOutputStream zos = new ZipOutputStream(fosZip);
			// 8 is ZipOutputStream.DEFLATED, so entries are compressed.
			zos.setMethod(8);
			for (int ii = 0; ii < files.length; ii++)
			{
				// Subdirectories and files that vanished since the listing are skipped, not
				// recursed into.
				if (!files[ii].exists() || !files[ii].isFile())
					continue;
				try
				{
					// The CRC is computed in a first pass so the entry header carries it
					byte data[] = new byte[1000];
					CRC32 crc = new CRC32();
					FileInputStream fis = new FileInputStream(files[ii]);
					int nBytes = 0;
					while ((nBytes = fis.read(data)) > -1)
						crc.update(data, 0, nBytes);
					fis.close();
					String entryName = _data.makePathRelative(files[ii].getAbsolutePath());
					ZipEntry ze = new ZipEntry(entryName);
					ze.setSize(files[ii].length());
					ze.setTime(files[ii].lastModified());
					ze.setCrc(crc.getValue());
					zos.putNextEntry(ze);
					fis = new FileInputStream(files[ii]);
					while ((nBytes = fis.read(data)) > -1) 
						zos.write(data, 0, nBytes);
					fis.close();
					zos.closeEntry();
				}
				catch (IOException io)
				{
					Logger.report(io);
					throw io;
				}
			}
			zos.close();
		}
		catch (IOException io)
		{
			// Reached by the inner rethrow as well as by stream-creation failures.
			_data.stopCleanup();
			Logger.report(io);
			_data.setZipStatus(false);
			throw io;
		}
	}
}
