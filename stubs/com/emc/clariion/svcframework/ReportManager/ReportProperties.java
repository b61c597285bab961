// Stand-in for the absent framework class ReportProperties, written from this project's callers.
package com.emc.clariion.svcframework.ReportManager;

import com.emc.clariion.svcframework.ObjectBroker.FrmkProperties;

/**
 * The settings of a report kind: "Path" (the folder of its style sheets), "style.xsl" (the URL or
 * resource path of its style sheet), "rootXPath" and "rootNode" (where the data lies in the
 * object's XML). A null value is not set.
 */
public class ReportProperties extends FrmkProperties {

    public ReportProperties(String path, String style, String rootXPath, String rootNode) {
        set("Path", path);
        set("style.xsl", style);
        set("rootXPath", rootXPath);
        set("rootNode", rootNode);
    }

    private void set(String key, String value) {
        if (value != null) {
            setProperty(key, value);
        }
    }
}
