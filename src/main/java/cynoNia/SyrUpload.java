/*
 * Uploads a local file to a server in chunks, opening one HTTP connection per chunk. For each
 * chunk the payload gets its file offset, size, bytes and CRC32 checksum, and the next chunk is
 * read ahead to set the first/last control flag. The packet is built as HTTP POST or SOAP
 * according to the control's "method", written, and judged by the Status element of the reply. The
 * control's "status" is set true after each accepted chunk, and the run stops with it false at the
 * first failure.
 */
package cynoNia;

import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

public class SyrUpload extends SyrCommand {
	public SyrUpload(SyrProperties control, SyrProperties payload) {
		super(control, payload);
	}

	public void run() {
		// Preset to failure so that an early return or an exception leaves "status" false.
		getControl().setProperty("status", Boolean.toString(false));
		RandomAccessFile raf = null;
		try {
			initSaveCommunication();

			raf = new RandomAccessFile(new File(
					getPayload().getPropertyString("localFile")), "r");

			ByteArrayConvertResult conversionResult = getByteArrayChunk(raf);

			int offset = 0;
			CRC32 crc32 = new CRC32();

			// One pass per chunk; a file whose first read has no data sends nothing and leaves
			// "status" false.
			while (conversionResult.hasMore()) {
				HttpURLConnection con = openHttpUrlConnection(getControl().getPropertyString("url"));

				if (con == null)
				{
					getControl().setProperty("status", Boolean.toString(false));
					return;
				}

				BufferedOutputStream os = getConOutputStream(con);

				if ( os == null )
				{
					Logger.report("Couldn't get output stream to server!");
					getControl().setProperty("status", Boolean.toString(false));
					return;
				}

				long fileOffset = conversionResult.getOffset();

				byte[] bytes = conversionResult.getBytes();
				int bytesLength = bytes.length;

				// prepare checksum
				crc32.reset();
				crc32.update(bytes);
				// The checksum covers only this chunk, since the CRC is reset for every chunk.
				long checksum = crc32.getValue();


				getPayload().setProperty("offset", Long.toString(fileOffset));
				getPayload().setProperty("size", Integer.toString(bytesLength));
				getPayload().setProperty("Content", bytes);
				getPayload().setProperty("checksum", Long.toString(checksum));

				// read the next chunk ahead so the last chunk can be flagged
				conversionResult = getByteArrayChunk(raf);

				// Needs the read-ahead above: for a single-chunk file, offset 0 and no further
				// data give control 3.
				calculateControl(fileOffset == 0, !conversionResult.hasMore());

				byte[] packet = null;
				
				if ( getControl().propertyEquals("method", "HTTPPost") )
				{
					packet = httpPostBuffer();
				}
				else if  (getControl().propertyEquals("method", "Soap") )
				{
					packet = SoapBuffer();
				}
	
				os.write(packet);
				os.flush();
				os.close();
				
				saveCommunication(packet);

				// Must follow closing the output stream, so the request is complete before the
				// reply is read.
				boolean success = processReply(con);

				con.disconnect();
				offset++;

				if (!success) {
					getControl().setProperty("status", Boolean.toString(false));
					return;
				}
				else 
				{
			        // Set after each chunk, so the final value is true only when every chunk was
			        // accepted.
			        getControl().setProperty("status", Boolean.toString(true));
				}
			}

		} catch (IOException e) {
			getControl().setProperty("status", Boolean.toString(false));
			Logger.report(e);
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					Logger.report(e);
				}
			}
		}
	}

	private boolean processReply(URLConnection con) {
		String data = getResponse(con);

		// getResponse returns an empty string on an I/O error, so a read failure counts as
		// rejection.
		if (data == null || data.length() == 0)
			return false;

		String status = extractXmlValue(data, "Status");
		// True only for "true" in any letter case; a missing tag gives null and so false.
		return Boolean.valueOf(status);
	}

	public String getResponse(URLConnection con) {
		try {
			BufferedInputStream responseStream = getConInputStream(con);

			if (responseStream != null) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();

				int r;
				while ((r = responseStream.read()) != -1) {
					bytes.write((byte) r);
				}

				// Decodes the collected bytes with the platform default charset.
				String data = bytes.toString();
				bytes.close();
				responseStream.close();

				return data;
			}
		} catch (IOException e) {
			Logger.report(e);
		}

		return new String();
	}

	protected String extractXmlValue(String data, String tag, boolean dump) {
		String result = null;
		String expression = "\\s*<\\s*" + tag + ".*" + "\\>" + "(.*)"
				+ "\\<\\/" + tag + "\\s*\\>\\s*";

		// DOTALL lets the captured value span line breaks; the value is trimmed, and null is
		// returned when the tag is absent.
		int flags = Pattern.DOTALL;

		Pattern pat = Pattern.compile(expression, flags);
		Matcher mat = pat.matcher(data);
		if (mat.find()) {
			result = mat.group(1);
			result = result.trim();
		}
		
		if (dump)
		{
			Logger.report("data: " + data);
			Logger.report(tag + ": " + result);
		}

		return result;
	}

	protected String extractXmlValue(String data, String tag) {
		return extractXmlValue(data, tag, false);
	}

	public void calculateControl(boolean first, boolean last) {
		// Bit 1 marks the first chunk and bit 2 the last, so a first-and-last chunk gets 3.
		int value = 0;
		if (first)
			value |= 0x01;
		if (last)
			value |= 0x02;
		if ( value == 0 )
			value = 0x04;
		getPayload().setProperty("control", Integer.toString(value));
	}

	public static SyrProperties getControlProperties() {
		return initControlProperties("UploadFileWithChecksum");
	}
	
	public static SyrProperties getPayloadProperties() {
		SyrProperties p = new SyrProperties();
		p.add(new SyrField("localFile","unknown",false));
		p.add(new SyrField("sn", "unknown"));
		p.add(new SyrField("FileName", "unknown"));
		p.add(new SyrField("offset", "unknown"));
		p.add(new SyrField("size", "unknown"));
		p.add(new SyrField("control", "unknown"));
		p.add(new SyrField("processing", "write"));
		p.add(new SyrField("checksum", "unknown"));
		// Content is replaced with a byte array for each chunk in run.
		p.add(new SyrField("Content", ""));
		p.setExpandEnabled(false);

		return p;
	}
}
