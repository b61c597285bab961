package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.XmlField;
import com.emc.navisphere.service.svcframework.utility.XmlProcess;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses Cap template outputted from GEM and parses it to the Cap object
 * 
 *
 */
public class CapXmlProcess extends XmlProcess {

	/**
	 * A static object used to hold data being parsed from XML to Cap objects.
	 */
	private static Cap capObjectUnderConstruction = null;

	/**
	 * Get the cap object under construction by the parser instance.
	 * @return cap object under construction
	 */
	public static Cap getCapObjectUnderConstruction() {return capObjectUnderConstruction;}
	
	/**
	 * Constructs a CapXmlProcess object.  Initializes the XML object and 
	 * pushes on a XmlField hierarchy.
	 */
	public CapXmlProcess() {
		// Each construction replaces the static Cap, so getCapObjectUnderConstruction always
		// reflects the most recently constructed parser, not necessarily this one.
		super();
		//
		// Fresh start of a cap object
		//
		capObjectUnderConstruction = new Cap();
		
		// Remember the most top level XML object
		setXmlObject(capObjectUnderConstruction);
		
		// Begin developing the Field Hierarchy
		pushField(getCapXmlHeadersXmlFields(Cap.getCapField()));
	}
	
	/**
	 * Gets the Cap object produced by the parsing operation.
	 * @return a Cap object.
	 */
	public Cap getCapObject() {
		return (Cap) getXmlObject();
	}
	
	/**
     * Parses the URL parsed to produce an object representing the contents of the cap template.
     * @param url Path to cap document template
     */
		public Object parse(URL url) {
			// Read through the InputSource path, so the Cap is taken once whichever way in is used.
			return parse(new InputSource(url.toExternalForm()));
		}

	/**
     * Parses the source given to produce an object representing the contents of the cap template.
     * @param xmlData cap document template, e.g. read from a stream
     */
		public Object parse(InputSource xmlData) {
			super.parse(xmlData);
			return parsedCap();
		}

	/**
	 * Takes the Cap from the field hierarchy that the last parse filled.
	 * @return the Cap, or null when the document holds none
	 */
		private Object parsedCap() {
			Object capObject = null;
			// The field hierarchy pushed by the constructor is popped here, so a second call to
			// parse on the same instance pops nothing the constructor left.
			XmlField XmlFields = popField().field;
			// The Cap is reached only through the full Document, xsl:stylesheet, data:data, Cap
			// path; if any level is absent the result is null rather than an exception.
			if (XmlFields != null &&
					XmlFields.getName().equals("Document")) {
				XmlField XslFields = XmlFields.findSubField("xsl:stylesheet");
				if (XslFields != null) {
					XmlField DataFields = XslFields.findSubField("data:data");
					if (DataFields != null) {
						XmlField CapFields = DataFields.findSubField("Cap");
						if (CapFields != null) {
							capObject = CapFields.getObject();
						}
					}
				}
			}
		 return capObject;
		}
		
	/**
	 * Parses the file parsed to produce an object representing the contents of the cap template.
	 * @param file
	 */
		public Object parse(File file) {
		Object capObject = null;
		try{
			// A malformed URL is logged and null is returned, the same result as a document
			// without a Cap element.
			capObject = parse(file.toURI().toURL());
		} catch (MalformedURLException mue)
		{
			Logger.report(mue);
		}
		return capObject;
	}
	
	public void startDocument ()
    throws SAXException {
		// no op
	}
 
    public void endDocument ()
    throws SAXException {
		// no op
	}

    /**
     * Builds a generic hierachy of XmlFields that will be used to begin for parsing the cap template.
     * Only those entries will be generated for the xsl:stylesheet attribute.
     * @param XmlFields
     * @return cap XmlField hierarchy.
     */
   private XmlField getCapXmlHeadersXmlFields(XmlField XmlFields) {
	   // Every wrapper level allocates the same top-level Cap, so XSL scaffolding around the data
	   // never creates separate objects.
	   final XmlField DocumentFields = new XmlField("Document") {
       		public Object allocate(Object storageObj) {
			return getCapObject();	
       		}
           	public void store(Object storageObj, String data) {
           		return;  // assume Document has no value
           	}
       };
	   
       final XmlField XslFields = new XmlField("xsl:stylesheet") {
       		public Object allocate(Object storageObj) {
			return getCapObject();	
       		}
           	public void store(Object storageObj, String data) {
           		return;  // assume xsl:stylesheet has no value
           	}
       };
       // The xsl:template, xsl:param, xsl:variable, xsl:key and xsl:output fields are built with
       // the false flag, unlike Document, xsl:stylesheet and data:data.
       final XmlField xslTemplate = new XmlField("xsl:template", false) {
       		public Object allocate(Object storageObj) {
			return getCapObject();	
       		}
           	public void store(Object storageObj, String data) {
           		return;  // assume xsl:template has no value
           	}
       };
       final XmlField xslParam = new XmlField("xsl:param", false) {
       		public Object allocate(Object storageObj) {
			return getCapObject();	
       		}
           	public void store(Object storageObj, String data) {
           		return;  // assume xsl:param has no value
           	}
       };
       final XmlField xslVariable = new XmlField("xsl:variable", false) {
       		public Object allocate(Object storageObj) {
			return getCapObject();	
       		}
           	public void store(Object storageObj, String data) {
           		return;  // assume xsl:variable has no value
           	}
       };
       final XmlField xslKey = new XmlField("xsl:key", false) {
       		public Object allocate(Object storageObj) {
			return getCapObject();	
       		}
           	public void store(Object storageObj, String data) {
           		return;  // assume xsl:key has no value
           	}
       };
       final XmlField xslOutput = new XmlField("xsl:output", false) {
       		public Object allocate(Object storageObj) {
			return getCapObject();	
       		}
           	public void store(Object storageObj, String data) {
           		return;  // assume xsl:output has no value
           	}
       };
       final XmlField DataFields = new XmlField("data:data") {
       		public Object allocate(Object storageObj) {
			return getCapObject();	
       		}
           	public void store(Object storageObj, String data) {
           		return;  // assume data:data has no value
           	}
       };
       
       // setup the hierarchy
       DocumentFields.addSubField(XslFields);
       XslFields.addSubField(xslTemplate);
       XslFields.addSubField(xslParam);
       XslFields.addSubField(xslVariable);
       XslFields.addSubField(xslKey);
       XslFields.addSubField(xslOutput);
       XslFields.addSubField(DataFields);
       // The caller's Cap field hierarchy is attached under data:data, which is where parse looks
       // for the Cap element.
       DataFields.addSubField(XmlFields);
       
       return DocumentFields;
	}
	
}
