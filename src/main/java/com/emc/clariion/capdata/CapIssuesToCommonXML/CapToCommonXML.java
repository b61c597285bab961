/*
 * Rewrites a common-XML file so that an Issues container, built from the given CapIssue
 * collection, sits just before the closing CLAR:CLARiiON tag. insertIssues copies the file line by
 * line into a temporary file in the same directory and splices the generated elements in wherever
 * the closing tag appears. It then replaces the original with the copy. handleSpecialCharacters
 * escapes each issue value as it is written.
 */
package com.emc.clariion.capdata.CapIssuesToCommonXML;

import com.emc.clariion.capdata.CapIssue;
import com.emc.navisphere.service.svcframework.utility.XmlGenerator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;

public class CapToCommonXML
{
    public void insertIssues(Collection<CapIssue> issues, File commonXML) throws IOException
    {
        // The temporary file is created next to the original, so the final renameTo stays within
        // one directory; the original's name serves as the prefix.
        File tmpFile = File.createTempFile(commonXML.getName(), null, commonXML.getParentFile());
        BufferedReader in = new BufferedReader(new FileReader(commonXML));
        BufferedWriter out = new BufferedWriter(new FileWriter(tmpFile));
        String line;
        while ((line = in.readLine()) != null)
        {
            // Every line that contains the closing root tag gets the block, so a file with two
            // such lines would get two Issues containers, and a file with none is copied without
            // issues.
            int cut = line.indexOf("</CLAR:CLARiiON>");
            if (cut != -1)
            {
                // Text before the tag is written first and the tag stays in line, so the container
                // lands inside the root element; for example "  </CLAR:CLARiiON>" writes two
                // spaces, then the container, then "</CLAR:CLARiiON>".
                out.write(line.substring(0, cut));
                line = line.substring(cut);
                
                out.write("<CLAR:Issues type=\"Container\">\n");
                for (CapIssue issue : issues)
                {
                    out.write("<CLAR:Issue type=\"Category\">\n");
                    String value = issue.getProblemTranslated();
                    out.write("<CLAR:Data type=\"Property\">" + handleSpecialCharacters(value) + "</CLAR:Data>\n");
                    value = issue.getSeverityTranslated();
                    out.write("<CLAR:Severity type=\"Property\">" + handleSpecialCharacters(value) + "</CLAR:Severity>\n");
                    value = issue.getComponentTranslated();
                    out.write("<CLAR:Component type=\"Property\">" + handleSpecialCharacters(value) + "</CLAR:Component>\n");
                    value = issue.getActionTranslated();
                    out.write("<CLAR:Action type=\"Property\">" + handleSpecialCharacters(value) + "</CLAR:Action>\n");
                    out.write("</CLAR:Issue>\n");
                }
                out.write("</CLAR:Issues>\n");
            }
            // Each line is written with "\n", whatever line ending the input used.
            out.write(line);
            out.write("\n");
        }
        out.flush();
        out.close();
        in.close();
        // The original is deleted before the rename; a failed rename leaves the content only in the
        // temporary file and is reported as an IOException naming that file.
        commonXML.delete();
        if (!tmpFile.renameTo(commonXML))
            throw new IOException("Could not rename " + tmpFile.getPath() + " to " + commonXML.getPath());
    }

    protected String handleSpecialCharacters(String value)
    {
        // A missing translated value becomes an empty element instead of the text "null".
        if (value == null)
            return "";
        char[] array = value.toCharArray();
        return XmlGenerator.handleSpecialCharacters(array, 0, array.length);
    }
}
