/*
 * Downloads a file for the "GetFile" command. run opens an HTTP connection to the control "url",
 * posts the request body and hands the response stream to the inherited save routine. It sets the
 * control "status" to true only when that save returns a result. The static factories build the
 * property lists that a caller fills in before it constructs the command. The protected helpers
 * parse response text, either into one tag's body or into lines.
 */
package cynoNia;

import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SyrDownload extends SyrCommand {

	public SyrDownload(SyrProperties payloadProperties, SyrProperties controlProperties) {
		super(payloadProperties, controlProperties);
	}
	
	/* (non-Javadoc)
	 * @see cynoNia.SyrCommand#run()
	 */
	public void run () {
		// Starting at false means that a null connection or stream, or a caught IOException,
		// leaves the command marked as failed.
		getControl().setProperty("status",Boolean.toString(false));
		try {
			HttpURLConnection cn = openHttpUrlConnection(getControl().getPropertyString("url"));
			if(cn != null) {
				BufferedOutputStream os =  getConOutputStream(cn);
				if(os != null) {
					os.write(httpPostBuffer());
					os.flush();
					os.close();
					BufferedInputStream is = getConInputStream(cn);
					if (is != null && saveFromConInputStream_(is) != null) {
						// save the file in the localFile established in the payload
						getControl().setProperty("status",Boolean.toString(true));
					} 
				}
				cn.disconnect();
			}
		} catch (IOException e) {
			Logger.report(e);
		}
	}

	
	protected String getStringValue(String aStr, String aTag) {
		// For "<tag a=1>Capture</tag>" and aTag "tag", the group yields "Capture". aTag goes into
		// the pattern unquoted, so it is read as regex syntax.
		String result = null;
		// <tag=loadable status="External Lun">Capture</tag>
		Pattern p = Pattern.compile("\\s*<\\s*"+aTag+".*"+"\\>"+"(.*)"+"\\<\\/"+aTag+"\\s*\\>\\s*",Pattern.DOTALL);
		Matcher m = p.matcher(aStr);
		if (m.find()) {
			result= m.group(1).trim() ;
		}
		return result;
	}
	
	protected String[] splitOutput(String aStr) {
		if(aStr == null) return new String[0];
		// Splits on CRLF, CR or LF, so "a\r\n\r\nb" gives "a", "" and "b". A null input gives an
		// empty array.
		Pattern p = Pattern.compile("(?:(\r\n|\r|\n))");
		return p.split(aStr);
	}
	
	public static SyrProperties getControlProperties() {
		return SyrDownload.initControlProperties("GetFile");
	}
	
	public static SyrProperties getPayloadProperties() {
		SyrProperties rc = new SyrProperties();
		rc.add(new SyrField("sn","unknown"));
		rc.add(new SyrField("localFile","unknown",false));
		rc.add(new SyrField("FileName","unknown"));
		// Locking the list makes setProperty throw for any name other than these three.
		rc.setExpandEnabled(false);
		return rc;
	}

}
