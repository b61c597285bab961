package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.XmlGenerator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * This class is the base class of parser for converting the Cap data to xml
 * format.
 *
 */
public class HaXmlGenerate extends XmlGenerator {

	/**
	 * Constructs a HaXmlGenerate object using the specified buffered writer.
	 * @param bw a BufferedWriter object
	 */
	public HaXmlGenerate(BufferedWriter bw) {
		super(bw);
	}

	/**
	 * Generates HtmlReport equivalent xml file
	 * 
	 * @param hobj
	 * 
	 * @throws Exception
	 */
	public void CapHaObjectXmlGenerate(CapHaObject hobj) throws Exception {
		// the node type is used as the qualified name of each element
		String type = hobj.getType();
		// The node type serves as both local and qualified element name; children are written
		// before the node's own text value.
		startElement(null, type, type, hobj.getAttributes());
		nl();

		ArrayList objs = hobj.getObjects();
		for (int i = 0; i < objs.size(); i++) {
			CapHaObjectXmlGenerate((CapHaObject) objs.get(i));
		}
		String value = hobj.getValue();

		// Null or empty values produce no character data, so the element has only its children.
		if ((value != null) && (value.length() > 0)) {
			char[] cvalue = value.toCharArray();
			characters(cvalue, 0, cvalue.length);
		}
		endElement(null, type, type);
	}

	public void parse(Object obj) throws Exception {
		CapHaObject hobj = (CapHaObject) obj;

		startDocument();
		CapHaObjectXmlGenerate(hobj);
		endDocument();
	}
	
	public static void writeXml (CapHaObject cachedEntitiesObject, OutputStream out)
	{
		try {
			// Output is always UTF-8; the passed stream is closed here on success but not when an
			// exception is caught.
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
			HaXmlGenerate render = new HaXmlGenerate(bw);
			render.parse(cachedEntitiesObject);
			bw.flush();
			bw.close();
			out.close();
		} catch (UnsupportedEncodingException uee)
		{
			Logger.report (uee);
			uee.printStackTrace();
		} catch (IOException ioe)
		{
			Logger.report (ioe);
			ioe.printStackTrace();
		} catch (Exception e)
		{
			Logger.report (e);
			e.printStackTrace();
		}
	}
	public static void writeXml (CapHaObject cachedEntitiesObject, File outFile)
	{
		try {
			// Errors from creating the file are logged and swallowed, so the caller gets no signal
			// of failure.
			OutputStream out = new FileOutputStream(outFile);
			writeXml (cachedEntitiesObject, out);
		} catch (IOException ioe)
		{
			Logger.report (ioe);
			ioe.printStackTrace();
		} catch (Exception e)
		{
			Logger.report (e);
			e.printStackTrace();
		}
	}
}
