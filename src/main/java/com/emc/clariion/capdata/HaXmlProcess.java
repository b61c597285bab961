package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.XmlField;
import com.emc.navisphere.service.svcframework.utility.XmlProcess;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class is the base class of parser for ha_domino logic.
 *
 */
public class HaXmlProcess extends XmlProcess {
	private CapHaReport haReport = null;

	public HaXmlProcess() {
		super();
		haReport = new CapHaReport();

		// Remember the most top level XML object
		setXmlObject(haReport);
		pushField(getHaReportXmlFields(CapHaReport.getREPORTSXmlField()));

	}

	public Object parse (File file){
		try {
			FileInputStream fin = new FileInputStream(file);
			InputSource itemSource = new InputSource(fin);
			// Any Throwable, including errors, is logged and turned into a null result.
			return parse(itemSource);
		} catch (Throwable e)   // catch all possible errors to keep the interface 
		{
			Logger.report(e);
		}
		return null;
	}
	
	public Object parse(InputStream xfer) {
		InputSource itemSource = new InputSource(xfer);
		return parse(itemSource);
	}

	public Object parse(InputSource xmlData) {
		Object reportObject = null;
		super.parse(xmlData);

		// The Report is extracted only when exactly one field is left on the stack after parsing;
		// otherwise null is returned.
		if ((getStack() != null) && (getStack().size() == 1)) {
			XmlField XmlFields = popField().field;
			if (XmlFields != null && XmlFields.getName().equals("Document")) {
				XmlField XslFields = XmlFields.findSubField("xsl:stylesheet");
				if (XslFields != null) {
					XmlField DataFields = XslFields.findSubField("data:data");
					if (DataFields != null) {
						XmlField ReportsFields = DataFields
								.findSubField("REPORTS");
						if (ReportsFields != null) {
							reportObject = ReportsFields.getObject();
						}
					}
				}
			}
		} // expected stack size = 1
		CapHaReport report = null;
		if (reportObject != null) {
			// The parsed REPORTS object is wrapped in a fresh CapHaReport instead of being
			// returned directly.
			report = new CapHaReport((CapHaObject) reportObject);
		}
		return report;
	}

	/**
	 * Not used for Cap parsing.
	 * 
	 * @throws SAXException
	 *             not thrown
	 */
	public void startDocument() throws SAXException {
		// no op
	}

	/**
	 * Not used for Cap parsing.
	 * 
	 * @throws SAXException
	 *             not thrown
	 */
	public void endDocument() throws SAXException {
		// no op
	}

	/**
	 * Creates XmlFields entries to take parsing to the next level. Each XmlField
	 * object will have the ability to allocate an automatic object and will
	 * receive data reported by the XML parser. It is important that the hierarchy
	 * naming is the same as the XML parser.
	 * 
	 * @param XmlFields
	 * 
	 * @return table of automatically parsed entries.
	 */
	private static XmlField getHaReportXmlFields(XmlField XmlFields) {
		// Unlike the Cap parser, each wrapper level allocates its own new object, and data:data
		// allocates a CapHaReport.
		final XmlField DocumentFields = new XmlField("Document") {
			public Object allocate(Object storageObj) {
				return (new Cap());
			}

			public void store(Object storageObj, String data) {
				return; // assume Document has no value
			}
		};
		// This hierarchy has no xsl:output field, unlike the Cap parser's.
		final XmlField XslFields = new XmlField("xsl:stylesheet") {
			public Object allocate(Object storageObj) {
				return (new Cap());
			}

			public void store(Object storageObj, String data) {
				return; // assume xsl:stylesheet has no value
			}
		};
		final XmlField xslTemplate = new XmlField("xsl:template", false) {
			public Object allocate(Object storageObj) {
				return (new Cap());
			}

			public void store(Object storageObj, String data) {
				return; // assume xsl:template has no value
			}
		};
		final XmlField xslParam = new XmlField("xsl:param", false) {
			public Object allocate(Object storageObj) {
				return (new Cap());
			}

			public void store(Object storageObj, String data) {
				return; // assume xsl:param has no value
			}
		};
		final XmlField xslVariable = new XmlField("xsl:variable", false) {
			public Object allocate(Object storageObj) {
				return (new Cap());
			}

			public void store(Object storageObj, String data) {
				return; // assume xsl:variable has no value
			}
		};
		final XmlField xslKey = new XmlField("xsl:key", false) {
			public Object allocate(Object storageObj) {
				return (new Cap());
			}

			public void store(Object storageObj, String data) {
				return; // assume xsl:key has no value
			}
		};
		final XmlField DataFields = new XmlField("data:data") {
			public Object allocate(Object storageObj) {
				return (new CapHaReport());
			}

			public void store(Object storageObj, String data) {
				return; // assume data:data has no value
			}
		};

		// setup the hierarchy
		DocumentFields.addSubField(XslFields);
		XslFields.addSubField(xslTemplate);
		XslFields.addSubField(xslParam);
		XslFields.addSubField(xslVariable);
		XslFields.addSubField(xslKey);
		XslFields.addSubField(DataFields);
		// REPORTS must sit directly under data:data for parse to find it.
		DataFields.addSubField(XmlFields);

		return DocumentFields;
	}

}
