/*
 * Command-line entry that turns capture input into an XML report. main registers the Cap object
 * manager first. It then takes either one zip archive or cfg_info file, or two zip archives, and
 * parses them through CapGenerate into a Cap. capOutputXml writes that Cap to the file name
 * CapXmlGenerator.genericName picks. The parse_cfg_info helpers offer the same parse-and-write
 * path for lists of text file names that match cfgInfo.
 */
package com.emc.clariion.capdata;

import cap.ObjectManagement.CapObjectManagement;

import com.emc.clariion.svcframework.Framework;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

public class CapMain {

    /**
     * Any file name ending with "cfg_info.txt"
     */
    final static Pattern cfgInfo = Pattern.compile("(\\S*cfg_info.txt)\\Z");


    /**
     * Writes through a buffered writer using the platform default charset; any exception is
     * printed and swallowed, so callers never learn of failures.
     */
    private static void capOutputXml(Cap c, String filename) {
        try {
            OutputStream out = new FileOutputStream(filename);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));
            CapXmlGenerator genXml = new CapXmlGenerator(writer);
            genXml.parse(c);
            // The writer is closed first so its buffered output is flushed before the stream
            // closes.
            writer.close();
            out.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private static void parse_cfg_info(String[] textfiles, String outputfile) {
        Cap c = null;
        boolean found = false;
        CapGenerate g = new CapGenerate();
        // Every matching name is parsed, but c keeps only the last result: given "a_cfg_info.txt"
        // and "b_cfg_info.txt", only the second Cap is written.
        for (int i=0; i<textfiles.length; i++) {
            String textfile = textfiles[i];
            Matcher mat = cfgInfo.matcher(textfile);
            // The pattern's '.' matches any character and \Z anchors at the end, so
            // "x/cfg_info.txt" and "cfg_infoXtxt" match while "cfg_info.txt.bak" does not.
            if (mat.find()) {
                c = g.parse(textfile);
                found = true;
            }
        }
        // Nothing is written when no name matched.
        if (found) {
            capOutputXml(c, outputfile);
        }
    }

    private static void parse_cfg_info(String textfile, String xmlfile) {
        String[] s = {textfile};
        parse_cfg_info(s, xmlfile);
    }

    private static void parse_cfg_info(String textfile, String textfile2, String xmlfile) {
        String[] s = new String[2];
        s[0] = textfile;
        s[1] = textfile2;
        parse_cfg_info(s, xmlfile);
    }

    /**
     * main -
     * args[0] is a zip archive or a cfg_info file; with two arguments both must be zip archives.
     * The parsed data is written as XML to a file named by CapXmlGenerator.genericName.
     */
    public static void main(String[] args) {
        final String filename = "cap.xml";
        Cap c = null;
        Logger.createStatusWindow("CapMain");
        // The XML writer takes the style of the Cap reports from the Cap object manager.
        Framework.getInstance().getObjectBroker().registerObjectManager(new CapObjectManagement());

        // Argument counts other than one or two do nothing.
        if (args.length == 1) {
            if (ZipProcess.isZipFile(args[0])) {
                ZipFile zf = null;
                try {
                    Logger.report("opening " + args[0]);
                    // If the archive cannot be opened, the error is reported and main returns
                    // without output.
                    zf = new ZipFile(args[0]);
                } catch (IOException e) {
                    Logger.report("Unable to open " + args[0]);
                    Logger.report(e);
                    // No real point in continuing
                    return;
                }
                ZipFile in = null;
                CapGenerate g = new CapGenerate();
                Logger.report("parsing " + args[0]);
                try {
                    c = g.parseZipFile(zf);
                    // The output name is derived from the parsed Cap, so it can only be chosen
                    // after parsing.
                    String capxml = CapXmlGenerator.genericName(c);
                    capOutputXml(c, capxml);
                    Logger.report("Created " + capxml);
                } catch (Exception e) {
                    Logger.report(e);
                }
            }
            else if (ZipProcess.isCfgFile(args[0])) {
                CapGenerate g = null;
                g = new CapGenerate();
                // Unlike the zip branch, this parse and write has no try block, so exceptions
                // propagate out of main.
                c = g.parse(args[0]);
                String capxml = CapXmlGenerator.genericName(c);
                capOutputXml(c, capxml);
                Logger.report("Created " + capxml);
            }
        } else if (args.length == 2) {
            // Both arguments must be zip archives; any other pair does nothing.
            if  (ZipProcess.isZipFile(args[0]) && ZipProcess.isZipFile(args[1])) {
                ZipFile zf1 = null;
                ZipFile zf2 = null;
                try {
                    zf1 = new ZipFile(args[0]);
                } catch (IOException e) {
                    Logger.report("Unable to open " + args[0]);
                    // No real point in continuing
                    return;
                }
                try {
                    zf2 = new ZipFile(args[1]);
                } catch (IOException e) {
                    Logger.report("Unable to open " + args[1]);
                    // No real point in continuing
                    return;
                }
                c = null;
                CapGenerate g = new CapGenerate();
                try {
                    if (zf1 != null) {
                        // Both archives go through one CapGenerate instance, and c holds what the
                        // second call returns.
                        c = g.parseZipFile(zf1);
                    }
                    if (zf2 != null) {
                        c = g.parseZipFile(zf2);
                    }
                    String capxml = CapXmlGenerator.genericName(c);
                    capOutputXml(c, capxml);
                    Logger.report("Created " + capxml);
                } catch (Exception e) {
                    Logger.report(e);
                }
            }
        }

    }

}
