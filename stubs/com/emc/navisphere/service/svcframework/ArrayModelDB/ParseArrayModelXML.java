// Stand-in for the absent framework class ParseArrayModelXML, written from this project's callers.
package com.emc.navisphere.service.svcframework.ArrayModelDB;

import com.emc.core.logging.FxCoreLogManager;
import com.emc.core.servicemgr.IFxService;
import com.emc.core.servicemgr.IFxServiceManager;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The service "ParseArrayModelXMLService": the limits of each array model, read from the XML data
 * file resources/configData/ArrayModels.xml on the class path, plus the defaults to use for a model
 * that the file lacks.
 */
public class ParseArrayModelXML implements IFxService {

    public static final String SERVICE_NAME = "ParseArrayModelXMLService";
    public static final String DATA_FILE = "resources/configData/ArrayModels.xml";

    private static final int DEFAULT_MAX_BE_BUS = 8;
    private static final int DEFAULT_MAX_ENCLOSURE_PER_BE_BUS = 8;
    private static final int DEFAULT_MAX_ENCLOSURE = 8;

    private final Map<String, ArrayModel> models = new LinkedHashMap<String, ArrayModel>();
    private boolean valid;

    /** Reads the data file; isValid tells whether that worked. */
    public ParseArrayModelXML() {
        try (InputStream in = ParseArrayModelXML.class.getClassLoader().getResourceAsStream(DATA_FILE)) {
            if (in == null) {
                throw new IllegalStateException("missing " + DATA_FILE);
            }
            NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                .getElementsByTagName("ArrayModel");
            for (int i = 0; i < list.getLength(); i++) {
                Element element = (Element) list.item(i);
                ArrayModel model = read(element);
                NodeList enablers = element.getElementsByTagName("Enabler");
                for (int j = 0; j < enablers.getLength(); j++) {
                    model.addEnabler(read((Element) enablers.item(j)));
                }
                models.put(model.getName().toUpperCase(), model);
            }
            valid = true;
        } catch (Exception e) {
            FxCoreLogManager.getCoreLogger(this).exception("Array model data " + DATA_FILE + " not read", e);
        }
    }

    private static ArrayModel read(Element element) {
        return new ArrayModel(element.getAttribute("Name"), Integer.parseInt(element.getAttribute("MaxBuses")),
            Integer.parseInt(element.getAttribute("MaxEnclosuresPerBus")));
    }

    public boolean isValid() {
        return valid;
    }

    /** The limits of this model (case aside), or null when the data file lacks it. */
    public ArrayModel getArrayModelInfo(String model) {
        return model == null ? null : models.get(model.toUpperCase());
    }

    public static int getDefaultMaxBEBus() {
        return DEFAULT_MAX_BE_BUS;
    }

    public static int getDefaultMaxEnclsourePerBEBus() {
        return DEFAULT_MAX_ENCLOSURE_PER_BE_BUS;
    }

    public static int getDefaultMaxEnclosure() {
        return DEFAULT_MAX_ENCLOSURE;
    }

    public void startup(IFxServiceManager manager, Map<String, String> properties) {
    }

    public String getName() {
        return SERVICE_NAME;
    }

    public void shutDown() {
    }
}
