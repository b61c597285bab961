/*
 * Holds the name of a switch's effective zoning configuration and its zones as full CapSwitchZone
 * objects, unlike CapSwitchCfg, which keeps zone names only. getSwitchEffectiveCfgXmlField parses
 * an EffectiveCfg element: its allocate stores a new object on the parent CapSwitch instead of
 * appending to a vector, Name sets the name, and the Zones container returns zonesVector so the
 * zone parser from CapSwitchZone appends into it.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

public class CapSwitchEffectiveCfg {
    private String name = "Unknown";
    private Vector<CapSwitchZone> zonesVector = new Vector<CapSwitchZone>();
    
    
    /**
     * @param effectiveCfg the name to set
     */
    public void setName(String effectiveCfg) {
        this.name = effectiveCfg;
    }

    /**
     * @param vect the zones to set
     */
    public void setZonesVector(Vector<CapSwitchZone> vect) {
        this.zonesVector = vect;
    }
    
    /**
     * @return the effectiveName
     */
    public String getName(){
        return name;
    }
    
    /**
     * @return the zones
     */
    public Vector<CapSwitchZone> getZonesVector(){
        return this.zonesVector;
    }
    
    /**
     * Logs the name, then calls displayValues on each zone in vector order.
     */
    public void displayValues(){
      Logger.report("       Effective cfg+++++");
      Logger.report("Name:" + this.name);
       
      int num = this.zonesVector.size();
       
      for (int i = 0; i < num; i++) {
           CapSwitchZone zone = (CapSwitchZone)this.zonesVector.get(i);
           zone.displayValues();
      }               
    }
    
    public static XmlField getSwitchEffectiveCfgXmlField() {
        XmlField field = new XmlField("EffectiveCfg") {
            public Object allocate(Object parent) { 
                CapSwitchEffectiveCfg capSwitchEffectiveCfg = new CapSwitchEffectiveCfg();
                ((CapSwitch)parent).setEffectiveCfg(capSwitchEffectiveCfg);
                return capSwitchEffectiveCfg;
            };
            public void store(Object parent, String value) {
            }
        }; 
        
        field.addSubField(new XmlField("Name") {
            public Object allocate(Object parent) { 
                return null; }
            public void store(Object parent, String value) {
                ((CapSwitchEffectiveCfg)parent).setName(value);
            };
        });
        
        // Uses the same zone item parser as the switch-level Zones container, so zones here are
        // parsed the same way.
        XmlField field1 = new XmlField("Zones") {
            public Object allocate(Object parent) { 
                return ((CapSwitchEffectiveCfg)parent).getZonesVector(); }
            public void store(Object parent, String value) {
            }
        };
        
        field1.addSubField(CapSwitchZone.getSwitchZoneXmlField());
        
        field.addSubField(field1); 
        
        return field;
    }
}
