package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.XmlField;

import java.util.ArrayList;

/*** CapData NTP Server Information */
public class CapNTPServer {
    /**
     * Every field defaults to "Unknown", so a server parsed without a given sub-element still
     * reports that text.
     */
    private String          _ipAddress = "Unknown";                 // IP Address of the server
    private String          _serverKey = "Unknown";                 // Server Authentication Key
    private String          _serverKeyValue = "Unknown";            // Server Authentication Key Value

    /***
     * Constructor.
     */
    public CapNTPServer() {
    }

    /***
     * Constructor.
     *
     * @param ipAddress         Server IP Address.
     * @param serverKey         Server Authentication Key.
     * @param serverKeyValue    Server Authentication Key Value.
     */
    public CapNTPServer(String ipAddress, String serverKey, String serverKeyValue) {
        // Goes through the setters, so the values pass through the same path the XML loader uses.
        setIPAddress(ipAddress);
        setServerKey(serverKey);
        setServerKeyValue(serverKeyValue);
    }

    // NTP Server IP Address

    /***
     * Stores the server's IP Address.
     *
     * @param ipAddress     Server IP Address.
     */
    public void setIPAddress(String ipAddress) {
        _ipAddress = ipAddress;
    }

    /***
     * Returns the server's IP Address.
     *
     * @return Server's IP Address.
     */
    public String getIPAddress() {
        return _ipAddress;
    }

    // NTP Server Key

    /***
     * Stores the server's Authentication Key.
     *
     * @param serverKey     Server's Authentication Key.
     */
    public void setServerKey(String serverKey) {
        _serverKey = serverKey;
    }

    /***
     * Returns the server's Authentication Key.
     *
     * @return Server's Authentication Key.
     */
    public String getServerKey() {
        return _serverKey;
    }

    // NTP Server Key Value

    /***
     * Stores the server's Authentication Key Value.
     *
     * @param serverKeyValue    Server's Authentication Key Value.
     */
    public void setServerKeyValue(String serverKeyValue) {
        _serverKeyValue = serverKeyValue;
    }

    /***
     * Returns the server's Authentication Key Value.
     *
     * @return Server's Authentication Key Value.
     */
    public String getServerKeyValue() {
        return _serverKeyValue;
    }

    // NTP Server Loader

    /***
     * XmlField description of the NTPServer element.
     *
     * @return The NTPServer XmlField.
     */
    public static XmlField getNTPServerField() {
        // The parent object handed to the NTPServer callbacks must be an ArrayList; any other type
        // fails with a ClassCastException in endElement.
        XmlField field = new XmlField("NTPServer") {
            public Object allocate(Object o) {
                // A fresh server is built per element, and it is only added to the list when the
                // element closes.
                return new CapNTPServer();
            }
            public void endElement(Object o1, Object o2) {
                ArrayList list = (ArrayList)o1;
                CapNTPServer ntpServer = (CapNTPServer)o2;
                list.add(ntpServer);
            }
            // The NTPServer element holds no text of its own; only its sub-elements carry data.
            public void store(Object target, String value) {
            }
        };

        // NTP Sever IP Address

        field.addSubField(new XmlField("IPAddress") {
            public Object allocate(Object o) {
                // Leaf sub-elements build nothing; their text goes into the enclosing CapNTPServer
                // through store.
                return null;
            }
            public void store(Object target, String value) {
                CapNTPServer server = (CapNTPServer)target;
                server.setIPAddress(value);
            }
        });

        // NTP Server Key

        field.addSubField(new XmlField("ServerKey") {
            public Object allocate(Object o) {
                return null;
            }
            public void store(Object target, String value) {
                CapNTPServer server = (CapNTPServer)target;
                server.setServerKey(value);
            }
        });

        // NTP Server Key Value

        field.addSubField(new XmlField("ServerKeyValue") {
            public Object allocate(Object o) {
                return null;
            }
            public void store(Object target, String value) {
                CapNTPServer server = (CapNTPServer)target;
                server.setServerKeyValue(value);
            }
        });

        // Return the NTPServer field.

        return(field);
    }
} // End CapNTPServer
