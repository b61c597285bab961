/*
 * Holds a zone member's alias and its list of WWN strings, logs them, and builds the XmlField tree
 * that reads members from XML. The ZoneMember field appends a new CapSwitchZoneMember to the
 * parent Vector and passes it down. Alias stores into that member. Wwns passes down the member's
 * own wwnVector, so each Wwn text is appended to it in document order.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.Vector;

/**
 * A class for storing zone member information.
 *
 */
public class CapSwitchZoneMember
{    
    /**
     * Alias defaults to "Unknown" and the WWN list to an empty vector, so an entry with no Alias
     * or Wwns elements still logs without a null check.
     */
    private String alias = "Unknown";
    private Vector<String> wwnVector = new Vector<String>();

    /**
     * Set zone member alias.
     * 
     * @param alias Zone member alias.
     */
    public void setAlias (String alias)
    {
        this.alias = alias;
    }
      
    /**
     * Set wwn vector in zone member.
     * 
     * @param wwnVector Wwn vector.
     */
    public void setWwnVector (Vector<String> wwnVector)
    {
        // Stores the reference as given, not a copy; a null vector makes displayValues fail on
        // size().
        this.wwnVector = wwnVector;
    }
           
    /**
     * Get zone member alias.
     * 
     * @return Zone member alias.
     */
    public String getAlias ()
    {
        return this.alias;
    }
 
    /**
     * Get wwn vector in zone member.
     * 
     * @return Wwn vector.
     */      
    public Vector<String> getWwnVector ()
    {
        // Returns the live vector, which the Wwns parse field fills in place.
        return this.wwnVector;
    }

    /**
     * Display zone member information.
     */
    public void displayValues()
    {
        Logger.report("     ZoneMember+++++");    
        
        Logger.report("Alias:" + this.alias);
        int i, s = this.wwnVector.size();
        for (i=0; i<s; i++)
        {
            String wwn = this.wwnVector.get(i);
            // WWNs are logged without a label, indented under the alias line.
            Logger.report("   " + wwn);
        }
    }

    /**
     * Get XmlField of zone member table for parsing XML.
     * 
     * @return XmlField of zone member table
     */
    public static XmlField getSwitchZoneMemberField()
    {
    	XmlField child,
                 zoneMember = new XmlField ("ZoneMember")
        {           
            public Object allocate (Object parent)
            {
                // parent must be the Vector<CapSwitchZoneMember> being filled; the member is added
                // before its children are parsed and returned as their ref.
                Vector<CapSwitchZoneMember> zoneMemberVector = (Vector<CapSwitchZoneMember>)parent;
                CapSwitchZoneMember zoneMember = new CapSwitchZoneMember ();
                zoneMemberVector.add (zoneMember);
                return zoneMember;
            }
            public void store (Object ref, String value)
            {
            
            }
        }; 

        child = new XmlField ("Alias")
        {
            public Object allocate (Object parent)
            {
                return null;
            }
            
            public void store (Object ref, String value)
            {
                // ref is the member returned by the ZoneMember field's allocate.
                CapSwitchZoneMember zoneMember = (CapSwitchZoneMember)ref;
                zoneMember.setAlias (value);
            }
        }; 
        zoneMember.addSubField (child);        
        
        
        //===========================================
        //allocate for list of wwn
        //===========================================

        XmlField wwns = new XmlField ("Wwns")
        {
            public Object allocate (Object parent)
            {
                CapSwitchZoneMember zoneMember = (CapSwitchZoneMember)parent;
                // Hands down the live wwnVector, so the Wwn sub-field fills this member directly.
                return zoneMember.getWwnVector ();
            }
            public void store (Object ref, String value)
            {
            
            }
        };        


        child = new XmlField ("Wwn")
        {      
            public Object allocate (Object parent)
            {
                return null;
            }
            
            public void store (Object ref, String value)
            {
                // Each Wwn element adds one entry; repeated values are not filtered.
                Vector<String> wwnVector = (Vector<String>)ref;
                wwnVector.add (value);
            }
        };                 
        wwns.addSubField (child);
        // The nesting is ZoneMember > Wwns > Wwn, with Alias beside Wwns.
        zoneMember.addSubField (wwns);
         
        return zoneMember;
    }
}
