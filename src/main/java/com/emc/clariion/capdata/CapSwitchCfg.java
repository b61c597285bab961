/*
 * Holds one named zoning configuration whose zones are kept as plain name strings, and builds the
 * parser for a Cfg element: the Cfg field creates a CapSwitchCfg and appends it to the parent
 * vector, Name sets the name, and the nested Zones field hands out this object's string vector so
 * each Zone element's text is appended to it in document order.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

public class CapSwitchCfg {
    
    
    private String name = "Unknown";
    /**
     * No XML field sets this, so a parsed configuration reports false unless setActive is called.
     */
    private  boolean active = false;
    
    private Vector<String> zones = new Vector<String>();

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param active the active to set
     */
    public void setActive(boolean active) {
        this.active = active;
    }
    
    public void setZones(Vector<String> zones){
        this.zones = zones;
    } 
    
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the active
     */
    public boolean isActive() {
        return active;
    }
   
    public Vector<String> getZones(){
        return zones;
    }
    
    /**
     * Logs the name and each zone name; the active flag is not logged.
     */
    public void displayValues(){
        String zone = null;
        Logger.report("   Cfg:++++");
        Logger.report("Name:" + name);
        
        int num = zones.size();
        
        for (int i = 0; i < num; i++) {
            zone = (String)zones.get(i);
            Logger.report("Zone:" + zone);
        }
        
    }
    
    public static XmlField getSwitchCfgXmlField() {
        XmlField cfg = new XmlField("Cfg") {
            public Object allocate(Object parent) { 
                CapSwitchCfg capSwitchCfg = new CapSwitchCfg();
                ((Vector)parent).add(capSwitchCfg);
                return capSwitchCfg;
            };
            public void store(Object parent, String value) {
            }
        }; 
        
        cfg.addSubField(new XmlField("Name") {
            public Object allocate(Object parent) { 
                return null; }
            public void store(Object parent, String value) {
                ((CapSwitchCfg)parent).setName(value);
            };
        });
        
        XmlField zones = new XmlField("Zones") {
            public Object allocate(Object parent) { 
                return ((CapSwitchCfg)parent).getZones(); }
            public void store(Object parent, String value) {
            }
        };
        
        // Repeated zone names are appended again, with no check for duplicates.
        zones.addSubField(new XmlField("Zone") {
            public Object allocate(Object parent) { 
                // Zone values are plain strings, added to the parent vector in store
                return null; }
            public void store(Object parent, String value) {
                 ((Vector)parent).add(value);
               
            };
        });
        
        cfg.addSubField(zones); 
        
     
        return cfg;
    }
}
