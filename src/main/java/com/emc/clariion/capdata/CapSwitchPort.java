/*
 * Holds one switch port's attributes as text and builds the parser for a SwitchPort element. The
 * SwitchPort field creates a port and appends it to the parent vector, which under CapSwitch is
 * the ports vector handed out by the SwitchPorts container, and each leaf field passes its element
 * text to the matching setter. CapSwitch.matchPortsWithAlias later reads the WWN and may overwrite
 * the alias.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

public class CapSwitchPort {
    /**
     * All attributes default to "Unknown" and stay text; speed and number are not converted to
     * numbers.
     */
    private String number = "Unknown";
    private String mode = "Unknown";
    /**
     * Set from an Alias element and possibly overwritten by matchPortsWithAlias, which replaces it
     * only when a zone member with a real alias lists this port's WWN; otherwise the parsed or
     * default value stays.
     */
    private String alias = "Unknown";
    private String speed = "Unknown";
    /**
     * matchPortsWithAlias skips a port whose WWN is null, "Unknown" or empty, so a port without a
     * Wwn element never receives an alias from zoning.
     */
    private String wwn = "Unknown";
    private String media = "Unknown";
    private String state = "Unknown";
    
    /**
     * @param number the number to set
     */
    public void setNumber(String number) {
        this.number = number;
    }
    
    /**
     * @param mode the mode to set
     */
    public void setMode(String mode) {
        this.mode = mode;
    }
    
    /**
     * @param alias the alias to set
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }
    
   
    /**
     * @param speed the speed to set
     */
    public void setSpeed(String speed) {
        this.speed = speed;
    }
    
    /**
     * @param wwn the wwn to set
     */
    public void setWwn(String wwn) {
        this.wwn = wwn;
    }

    /**
     * @param media the media to set
     */
    public void setMedia(String media) {
        this.media = media;
    }

    /**
     * @param state the state to set
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * @return the number
     */
    public String getNumber() {
        return number;
    }
    
    /**
     * @return the mode
     */
    public String getMode() {
        return mode;
    }
    
    /**
     * @return the alias
     */
    public String getAlias() {
        return alias;
    }
    
    /**
     * @return the speed
     */
    public String getSpeed() {
        return speed;
    }
    
    /**
     * @return the wwn
     */
    public String getWwn() {
        return wwn;
    }

    /**
     * @return the media
     */
    public String getMedia() {
        return media;
    }

    /**
     * @return the state
     */
    public String getState() {
        return state;
    }
    
    /**
     * Logs number, mode, media and state only; alias, speed and WWN are not logged.
     */
    public void displayValues(){
        Logger.report(" ------------- Port:+++");
        Logger.report("Number:" + number);
        Logger.report("Mode:" + mode);
        Logger.report("Media:" + media);
        Logger.report("State:" + state);
    }
    
    public static XmlField getSwitchPortXmlField() {
        XmlField port = new XmlField("SwitchPort") {
            public Object allocate(Object parent) { 
                CapSwitchPort capSwitchPort = new CapSwitchPort();
                ((Vector)parent).add(capSwitchPort);
                return capSwitchPort;
            };
            public void store(Object parent, String value) {
                
            }
        }; 
        
        // Leaf fields create no object, so allocate returns null and store hands the text straight
        // to the setter.
        port.addSubField(new XmlField("Alias") {
            public Object allocate(Object parent) { 
                return null; }
            public void store(Object parent, String value) {
                ((CapSwitchPort)parent).setAlias(value);
            };
        });
        
        port.addSubField(new XmlField("Media") {
            public Object allocate(Object parent) { 
                return null; }
            public void store(Object parent, String value) {
                ((CapSwitchPort)parent).setMedia(value);
            };
        });
        
        port.addSubField(new XmlField("Mode") {
            public Object allocate(Object parent) { 
                return null; }
            public void store(Object parent, String value) {
                ((CapSwitchPort)parent).setMode(value);
            };
        });
        
        port.addSubField(new XmlField("Number") {
            public Object allocate(Object parent) { 
                return null; }
            public void store(Object parent, String value) {
                ((CapSwitchPort)parent).setNumber(value);
            };
        });
        
        port.addSubField(new XmlField("Speed") {
            public Object allocate(Object parent) { 
                return null; }
            public void store(Object parent, String value) {
                ((CapSwitchPort)parent).setSpeed(value);
            };
        });
        
        port.addSubField(new XmlField("State") {
            public Object allocate(Object parent) { 
                return null; }
            public void store(Object parent, String value) {
                ((CapSwitchPort)parent).setState(value);
            };
        });
        
        // The WWN text is compared with zone member WWNs by exact string equality, so it must use
        // the same form as the zoning data to get an alias.
        port.addSubField(new XmlField("Wwn") {
            public Object allocate(Object parent) { 
                return null; }
            public void store(Object parent, String value) {
                ((CapSwitchPort)parent).setWwn(value);
            };
        });   
        
        return port;
    }
}
