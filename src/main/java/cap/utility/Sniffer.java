/*
 * Runs the external sniffer.exe against the SP A and SP B IPv4 addresses and turns its output into
 * a report file in the given directory. getSnifferFile first checks that the executable exists and
 * that the addresses are usable, then runs the tool in "get" or "set" mode and records its exit
 * code. It then scans the tool's standard output for a line naming a report file. That file is
 * appended to a same-named file in the output directory and then deleted. errCode stays -1 until a
 * command has actually run.
 */
package cap.utility;

import com.emc.clariion.capdata.ZipProcess;
import com.emc.navisphere.service.svcframework.utility.DefaultPaths;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.SimpleRuntime;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.regex.Matcher;

public class Sniffer {

	int errCode = -1;
	String spAIp = "";
	String spBIp = "";
	File outputPath = null;
	String tgName  = null;

	public Sniffer(String spAAddress, String spBAddress, File destLocalDir, String tgName) {
		spAIp = spAAddress;
		spBIp = spBAddress;
		outputPath = destLocalDir;
		this.tgName  = tgName;
	}

	public int getErrorCode(){
		return errCode;
	}

	private boolean snifferExists(){
		File snifferExe = DefaultPaths.find("CapInstall", "sniffer.exe");
		return ((snifferExe != null) && (snifferExe.exists() == true));
	}

	private boolean isValidIp(String address){
		//TODO: How about IPV6 strings?
		return address.matches("^\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}$");
	}

	/**
	 * All four must hold: the executable is present, both addresses are dotted quads, and they
	 * differ.
	 */
	private boolean isDoSniffer(){
		return (snifferExists() && isValidIp(spAIp) && isValidIp(spBIp) && !utils.areAddressesEqual(spAIp, spBIp));
	}

	private void getnerateSnifferReport(File fIn, File fOut) throws IOException{
		BufferedWriter out = new BufferedWriter(new FileWriter(fOut, true));
		// The FileWriter is opened in append mode and creates a missing file, so length 0 means a
		// new or empty report, and the header is written just once.
		if (fOut.length() == 0) {
			out.write("************************************************************************************" +"\r\n");
			out.write("NaviSnifferUtility");
			out.write("\r\n-------------------------------------------------------------------------------- " +"\r\n");
		}
		out.close();

		// The raw bytes of fIn are appended after any existing content, so repeated runs
		// accumulate in one file.
		InputStream in = new FileInputStream(fIn);
		OutputStream out1 = new FileOutputStream(fOut, true);

		//Transfer bytes from in to out
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0) {
			out1.write(buf, 0, len);
		}
		in.close();
		out1.close();
	}

	public File getSnifferFile() {
		return getSnifferFile(false);
	}

	/**
	 * Returns null when the sniffer is skipped, the command exits nonzero, no output line names a
	 * report, or an exception occurs.
	 */
	public File getSnifferFile( boolean setSpId ) {
		try {
			if(isDoSniffer()){
				File snifferExe = DefaultPaths.find("CapInstall", "sniffer.exe");
				if (snifferExe != null && snifferExe.exists()){
					String command = snifferExe.getAbsolutePath() + " " + (setSpId ? "set" : "get") + " " + spAIp + " " + spBIp;

					SimpleRuntime rt = new SimpleRuntime();
					Process proc = rt.exec(command);
					rt.myJoin();

					// exitValue throws if the process has not ended, so the join on rt comes
					// first.
					errCode = proc.exitValue();
					if(errCode == 0){
						BufferedReader br = new BufferedReader(new InputStreamReader(rt.getStdInputStream()));
						String result = null;
						File snifferFile = null;
						while((result = br.readLine()) != null){
							Matcher m = ZipProcess.snifferReportPattern.matcher(result);
							if (m.find()){
								// Group 1 is taken as a file name relative to the working
								// directory, where the tool's report is read from.
								String fileName = m.group(1);
								File currDir = new File(System.getProperty("user.dir"));
								File fIn = new File(currDir, fileName);
								File fOut = new File(outputPath, fileName);

								getnerateSnifferReport(fIn, fOut);
								fIn.delete();
								// The first matching line wins, and the rest of the output is left
								// unread.
								return fOut;
							}
						}
						Logger.report(tgName, command + " executed successfully!");
						if(snifferFile != null && snifferFile.length() > 0){
							Logger.report(tgName, "sniffer information is contained in " + snifferFile.getAbsolutePath());
						}
					}else{
						Logger.report(tgName, command + " failed!");
					}
				}else{
					Logger.report(tgName, "sniffer.exe is missing. Can not Capture sniffer data.");
				}
			}
		}catch(Exception ex){
			// Failures are printed and swallowed, so the caller only sees null.
			ex.printStackTrace();
		}
		return null;
	}
}
