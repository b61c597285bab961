/*
 * Serializes a list of log entries as an XML document written to the BufferedWriter given to the
 * constructor. parse emits a SplatLog root with one Entry element per valid entry. Each Entry
 * holds the SP id, date-time, device, key, message, three extended status values and an
 * annotation, all through the base generator's element and character calls.
 */
package splat;

import com.emc.clariion.oldframework.LogAnalysis.DataModel.Entry;
import com.emc.navisphere.service.svcframework.utility.XmlGenerator;

import java.io.BufferedWriter;
import java.io.IOException;

import javax.swing.DefaultListModel;

public class SplatXmlGenerator extends XmlGenerator
{

	/**
	 * Constructor method for this class instance
	 * 
	 * @param out
	 *            BufferedWriter object to which XML document is written, upon
	 *            parsing the data object supplied
	 */
	public SplatXmlGenerator(BufferedWriter out)
	{
		super(out);
	}

	/**
	 * Parses the Data object that is supplied & generates the XML document for
	 * the Data object
	 * 
	 * @param data
	 *            object that is to be serialized into XML document
	 */
	public void parse(Object data)
	{
		// The data must be a DefaultListModel of Entry objects. A wrong type throws
		// ClassCastException, which the IOException handler does not catch.
		DefaultListModel logs = (DefaultListModel) data;
		try
		{
			startDocument();
			startElement(null, "SplatLog", "SplatLog", null);
			nl();

			int totalRows = logs.size();
			for (int count = 0; count < totalRows; count++)
			{
				Entry log = ((Entry) logs.get(count));
				// Invalid entries are skipped entirely rather than written as empty elements.
				if (log.isValid())
				{
					startElement(null, "Entry", "Entry", log
							.getXmlAttributes());
					nl();
					// The SP id is a single char, wrapped in a one-element array because
					// characters takes an array with offset and length.
					char[] dd = new char[1];
					dd[0] = log.getSpId();
					startElement(null, "Sp", "Sp", null);
					characters(dd, 0, dd.length);
					endElement(null, "Sp", "Sp");
					char[] dc = log.getDateArray();
					startElement(null, "DateTime", "DateTime", null);
					characters(dc, 0, dc.length);
					endElement(null, "DateTime", "DateTime");

					dc = log.getDevice().toCharArray();
					startElement(null, "Device", "Device", null);
					characters(dc, 0, dc.length);
					endElement(null, "Device", "Device");

					dc = log.getKeyValue().toCharArray();
					startElement(null, "Key", "Key", null);
					characters(dc, 0, dc.length);
					endElement(null, "Key", "Key");

					dc = log.getMessage().toCharArray();
					startElement(null, "Message", "Message", null);
					characters(dc, 0, dc.length);
					endElement(null, "Message", "Message");

					// Statuses 1 to 3 are written in hex as ExtendedStatus0 to ExtendedStatus2.
					// For example, getExtendedStatus(1) returning 255 produces ExtendedStatus0
					// containing "ff".
					for (int ext = 1; ext < 4; ext++)
					{
						dc = Long.toHexString(log.getExtendedStatus(ext))
								.toCharArray();
						String s = "ExtendedStatus" + (ext - 1);
						startElement(null, s, s, null);
						characters(dc, 0, dc.length);
						endElement(null, s, s);
					}
					// A null annotation becomes an empty element, so every Entry carries the same
					// set of children.
					if (log.getAnnotate() != null)
						dc = log.getAnnotate().toCharArray();
					else
						dc = "".toCharArray();
					startElement(null, "Annotation", "Annotation", null);
					characters(dc, 0, dc.length);
					endElement(null, "Annotation", "Annotation");
					endElement(null, "Entry", "Entry");
				}
			}
			endElement(null, "SplatLog", "SplatLog");
			endDocument();
		} catch (IOException e)
		{
			// An I/O failure only prints the trace; elements already written stay in the writer
			// and the document is left unclosed.
			e.printStackTrace();
		}
	}
}
