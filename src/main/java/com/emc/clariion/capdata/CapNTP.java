/*
 * Holds NTP settings as strings and a list of CapNTPServer entries, and builds the XML field that
 * fills them. The NTP field's allocate creates a CapNTP that is not yet attached to anything, and
 * the Started and TimeSyncInterval sub-fields fill it. The nested NTPServers field passes the
 * object's server list down to the server sub-field. The object reaches the owning Cap only when
 * endElement calls setNTP.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.ArrayList;

public class CapNTP
{
	private String _started = "Unknown";
    private String _timeSyncInterval = "Unknown";
    private ArrayList<CapNTPServer> _servers = new ArrayList<CapNTPServer>();

    public CapNTP()
    {
    }

    /**
     * Goes through the setters, so the given list is stored by reference and not copied.
     */
    public CapNTP(String started, String timeSyncInterval, ArrayList<CapNTPServer> servers)
    {
        setStarted(started);
        setTimeSyncInterval(timeSyncInterval);
        setNTPServers(servers);
    }

    public void setStarted(String started)
    {
        _started = started;
    }

    public String getStarted()
    { 
       return _started;
    } 

    public void setTimeSyncInterval(String timeSyncInterval)
    {
        _timeSyncInterval = timeSyncInterval;
    }

    public String getTimeSyncInterval()
    { 
       return _timeSyncInterval;
    }

    public void addNTPServer(CapNTPServer server)
    {
        _servers.add(server);
    }

    public ArrayList<CapNTPServer> getNTPServers()
    {
        return _servers;
    }

    /**
     * Replaces the list by reference. A null list makes a later addNTPServer throw
     * NullPointerException.
     */
    public void setNTPServers(ArrayList<CapNTPServer> servers)
    {
        _servers = servers;
    }

    static public XmlField getNTPField()
    {
        XmlField NTPField = new XmlField("NTP")
        {
            public Object allocate(Object ownerCapObject)
            {
                return new CapNTP();
            }

            public void store(Object obj, String val)
            {
            }

            // allocate does not attach the CapNTP, so this call is the only point where it reaches
            // the Cap. The owner must be a Cap.
            public void endElement(Object ownerCapObject, Object obj)
            {
                ((Cap)ownerCapObject).setNTP((CapNTP)obj);
            }
        };
        NTPField.addSubField(new XmlField("Started")
        {
            public Object allocate(Object ownerCapObject) { return null; }

            public void store(Object NTPObj, String val)
            {
                ((CapNTP)NTPObj).setStarted(val);
            }
        });
        NTPField.addSubField(new XmlField("TimeSyncInterval")
        {
            public Object allocate(Object ownerCapObject) { return null; }

            public void store(Object NTPObj, String val)
            {
                ((CapNTP)NTPObj).setTimeSyncInterval(val);
            }
        });

        XmlField NTPServersField = new XmlField("NTPServers")
        {
            // Returns the CapNTP's own server list as the owner object for the server sub-field,
            // so nothing new is created at the NTPServers level.
            public Object allocate(Object ownerNTPObject)
            {
                return ((CapNTP)ownerNTPObject).getNTPServers();
            }

            public void store(Object obj, String val)
            {
                // NOP
            }
        };
        NTPServersField.addSubField(CapNTPServer.getNTPServerField());
        NTPField.addSubField(NTPServersField);

        return NTPField;
    }
}
