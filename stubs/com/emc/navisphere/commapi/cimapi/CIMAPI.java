// Stand-in for the absent framework class CIMAPI, written from this project's callers.
package com.emc.navisphere.commapi.cimapi;

import array.CimServer;
import com.emc.navisphere.commapi.interfaces.INaviActualParameter;
import com.emc.navisphere.commapi.interfaces.INaviInstanceName;
import com.emc.navisphere.commapi.interfaces.INaviValue;
import com.emc.navisphere.commapi.util.NaviAPIException;
import com.emc.navisphere.commapi.util.ParamArrayList;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The client of the array's management server: lists the objects of a class and calls methods
 * on them. Here the server is the stand-in array (see array.CimServer), reached in-process.
 */
public class CIMAPI {

    private static final CIMAPI instance = new CIMAPI();

    private final Set<String> securedPorts = new LinkedHashSet<String>();
    private final Set<String> unsecuredPorts = new LinkedHashSet<String>();
    private int timeout = 600;

    private CIMAPI() {
    }

    public static CIMAPI getInstance() {
        return instance;
    }

    /** The URL of a server given as text, or null when the text is no URL. */
    public static URL convertStringToURL(Object url, boolean secure) {
        try {
            return new URL(String.valueOf(url));
        } catch (Exception e) {
            return null;
        }
    }

    /** The ports on which servers are tried with HTTPS. */
    public synchronized void addSecuredPortList(String port) {
        securedPorts.add(port);
    }

    /** The ports on which servers are tried with plain HTTP. */
    public synchronized void addUnSecuredPortList(String port) {
        unsecuredPorts.add(port);
    }

    /** The time in seconds that a call may take. */
    public synchronized int getTimeout() {
        return timeout;
    }

    public synchronized void setTimeout(int seconds) {
        timeout = seconds;
    }

    /** Every object of a class that the first of the servers holds. */
    public INaviValue[] enumerateInstances(String className, String[] keys, String[] servers) throws NaviAPIException {
        if (servers == null || servers.length == 0) {
            throw new NaviAPIException(52, "No server given");
        }
        return CimServer.enumerate(className, host(servers[0]));
    }

    /**
     * Calls a method of an object on a server. The named results go into out; the returned value
     * holds the call's status object (Success, ErrorCode, Why).
     */
    public INaviValue executeMethod(String server, INaviInstanceName object, String method,
                                    INaviActualParameter[] in, ParamArrayList out, ArrayList returns) {
        String host;
        try {
            host = host(server);
        } catch (NaviAPIException e) {
            return CimServer.failure(e.getCode(), e.getMessage());
        }
        return CimServer.execute(host, method, in, out);
    }

    private static String host(String server) throws NaviAPIException {
        try {
            return new URL(server).getHost();
        } catch (Exception e) {
            throw new NaviAPIException(52, "Unable to resolve host name " + server);
        }
    }
}
