/*
 * Holds a named report with a list of detail strings and builds the XmlField tree that reads
 * Report elements into a parent list. Each Report is appended to that list as soon as it is
 * allocated; its Name and Detail children then fill it in document order.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.ArrayList;

public class CapReport {
    
    private String _name;
    private ArrayList<String> _details = new ArrayList<String>();
    
    /**
     * Keeps the given list itself, not a copy, so later changes made through either reference are
     * shared.
     */
    public CapReport(String name, ArrayList<String> details) {
        _name = name;
        _details = details;
    }
    
    public CapReport(String name) {
        this(name, new ArrayList<String>());
    }
    
    public CapReport() {
        this("Unknown");
    }
    
    public String getName() {
        return _name;
    }
    
    public void setName(String name) {
        _name = name;
    }
    
    public ArrayList<String> getDetails() {
        return _details;
    }

    public static XmlField getCapReportXmlField() {
        XmlField capReport = new XmlField("Report"){

            public Object allocate(Object objectXml) {
                // The report is added before any children are read, so a Report with no Name still
                // appears in the list, named "Unknown".
                CapReport localXml = new CapReport();
                ((ArrayList<CapReport>)objectXml).add(localXml);
                return localXml;
            }

            public void store(Object objectXml, String value) {}

        };

        capReport.addSubField(new XmlField("Name"){

            public Object allocate(Object objectXml) {
                return null;
            }

            public void store(Object objectXml, String value) {
                CapReport localXml = (CapReport) objectXml;
                localXml.setName(value);
            }

        });
        
        XmlField details = new XmlField("Details"){

            public Object allocate(Object objectXml) {
                // Returns the live details list, so each Detail child appends straight into this
                // report.
                return ((CapReport)objectXml).getDetails();
            }

            public void store(Object objectXml, String value) {}

        };
        
        details.addSubField(new XmlField("Detail"){

            public Object allocate(Object objectXml) {
                return null;
            }

            public void store(Object objectXml, String value) {
                ((ArrayList<String>)objectXml).add(value);
            }

        });
        
        capReport.addSubField(details);
        
        return capReport;
    }

}
