/*
 * Holds one switch zone's name, protocol and member strings, logs them, and builds the XmlField
 * tree that fills zones from XML. The Zone field's allocate appends a new CapSwitchZone to the
 * parent Vector, so each Zone element becomes one list entry. Its Name and Protocol sub-fields
 * cast their ref to that zone and store into it. ZoneMembers hands down the zone's own members
 * vector, so each ZoneMember text is appended straight into it. Because of these casts, whatever
 * the Zone field receives as parent must be a Vector<CapSwitchZone>.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

/**
 * A class for storing zone information.
 *
 */
public class CapSwitchZone
{    
    /**
     * Name and protocol default to "Unknown", so a zone whose XML lacks those elements still
     * reports a non-null value.
     */
    private String name = "Unknown";
    private String protocol = "Unknown";
    /**
     * Starts as an empty vector, so displayValues and the ZoneMembers parse path can use it
     * without a null check.
     */
    private Vector<String> members = new Vector<String>();

    /**
     * Set zone name.
     * 
     * @param name Zone name.
     */
    public void setName ( String name )
    {
        this.name = name;
    }
   
    /**
     * Set zone members.
     * 
     * @param members Zone members, or wwns in zone.
     */
    public void setMembers (Vector<String> members)
    {
        // Keeps the given reference, not a copy, so later changes to the caller's vector show up
        // in this zone; a null here makes displayValues throw on size().
        this.members = members;
    }
    
    /**
     * Set zone protocol.
     * 
     * @param protocol Zone protocol
     */
    public void setProtocol (String protocol)
    {
        this.protocol = protocol;
    }
      
    /**
     * Get zone name.
     * 
     * @return Zone name.
     */ 
    public String getName ()
    {
        return this.name;
    }
        
    /**
     * Get zone members, or wwns in zone.
     * 
     * @return Zone members.
     */  
    public Vector<String> getMembers ()
    {
        // Returns the live vector, not a copy; the ZoneMembers field relies on this so parsed
        // members are added directly to the zone.
        return this.members;
    }
    
    /**
     * Get zone protocol.
     * 
     * @return Zone protocol.
     */
    public String getProtocol ()
    {
        return this.protocol;
    }

    /**
     * Display zone information.
     */
    public void displayValues()
    {
        Logger.report("    Zone:+++++++");    
        
        Logger.report("Name:" + this.name);
        // Logs one line per member in vector order; an empty zone logs only the header and the
        // name.
        int i, s = this.members.size();
        for (i=0; i<s; i++)
        {
            String member = this.members.get(i);
            Logger.report("   Member:" + member);
        }
    }
       
    /**
     * Get XmlField of zone table for parsing XML.
     * 
     * @return XmlField of zone table
     */
    public static XmlField getSwitchZoneXmlField()
    {
        XmlField child,
                 zone = new XmlField ("Zone")
        {     
            public Object allocate (Object parent)
            {
                // The parent must be the Vector<CapSwitchZone> being filled; the new zone is
                // appended at once, before its child elements are read, and returned for the
                // sub-fields to use as their ref.
                Vector<CapSwitchZone> zoneVector = (Vector<CapSwitchZone>)parent;
                CapSwitchZone zone = new CapSwitchZone ();
                zoneVector.add (zone);
                return zone;
            }
            // Zone carries no text of its own, so nothing is stored here.
            public void store (Object ref, String value)
            {
            
            }
        }; 
                
        child = new XmlField ("Name")
        {
            // Name is a leaf with no sub-fields, so there is nothing to allocate.
            public Object allocate (Object parent)
            {
                return null;
            }
            
            public void store (Object ref, String value)
            {
                // ref is the zone that the Zone field's allocate returned; any other object here
                // fails the cast.
                CapSwitchZone zone = (CapSwitchZone)ref;
                zone.setName (value);
            }
        };        
        zone.addSubField (child);
        
      
        
        //===========================================
        //allocate for protocol
        //===========================================
        child = new XmlField ("Protocol")
        {
            public Object allocate (Object parent)
            {
            	return "";
            }
            
            public void store (Object ref, String value)
            {
                CapSwitchZone zone = (CapSwitchZone)ref;
                zone.setProtocol (value);
            }
        };        
        zone.addSubField (child);
        
        //===========================================
        //allocate for members
        //===========================================
        XmlField members = new XmlField ("ZoneMembers")
        {
            public Object allocate (Object parent)
            {
                // Returns the zone's existing members vector rather than a new one, so ZoneMember
                // values land in the zone without a setMembers call.
                CapSwitchZone zone = (CapSwitchZone)parent;
                return zone.getMembers ();
            }
            public void store (Object ref, String value)
            {
            
            }
        };        
            
        child = new XmlField ("ZoneMember")
        {      
            public Object allocate (Object parent)
            {
                return null;
            }
            
            public void store (Object ref, String value)
            {
                // ref is the vector returned by the ZoneMembers allocate; duplicates are kept, and
                // the order follows the XML.
                Vector<String> members = (Vector<String>)ref;
                members.add (value);
            }
        };                 
        // The nesting is Zone > ZoneMembers > ZoneMember, with Name and Protocol directly under
        // Zone.
        members.addSubField (child);
        zone.addSubField (members);
         
        return zone;
    }
}
