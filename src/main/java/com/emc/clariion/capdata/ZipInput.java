/*
 * Serves lines from a BufferedReader over zip content as an input source, naming it by the zip
 * file's path and the pattern it was selected with.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.IInputInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

public class ZipInput implements IInputInterface {
	ZipFile zipFile = null;
	Pattern pattern = null;
	BufferedReader reader = null;

	public ZipInput(ZipFile zipFile, Pattern pattern, BufferedReader reader) {
		this.zipFile = zipFile;
		this.pattern = pattern;
		this.reader = reader;
	}

	@Override
	public String getName() {
		return (zipFile.getName() + ":" + pattern.pattern());
	}

	@Override
	public String getSimpleName() {
		// The part after the last backslash is kept, so "C:\data\cap.zip" gives "cap.zip"; with no
		// backslash, lastIndexOf is -1 and the whole name is returned.
		String fullName = zipFile.getName();
		return (fullName.substring(fullName.lastIndexOf('\\') + 1));
	}

	@Override
	public String readLine() throws Exception {
		return (reader.readLine());
	}

	@Override
	public void close() throws IOException {
		reader.close();

	}

}
