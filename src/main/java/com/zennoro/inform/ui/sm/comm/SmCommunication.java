/*
 * Static helpers around the shared TPDApi singleton that open and close server connections and
 * report their names and count. The first successful connect registers the SmGUI singleton as a
 * connection listener. The isFirstConnection flag stops that registration from repeating. When a
 * disconnect leaves no connections, component listeners are removed and the flag is reset, so the
 * next connect registers again. The two query methods log any failure and return an empty list or
 * zero.
 */
package com.zennoro.inform.ui.sm.comm;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.ui.sm.SmGUI;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class SmCommunication {
    
    static Logger m_logger = Logger.getLogger(SmCommunication.class.getName());
    
    /**
     * Shared by connect and disconnect; true means the next connect must add the GUI listener.
     */
    private static boolean isFirstConnection = true;

    public static void connect(String server, String user, String password, boolean useSecureConnection) throws Exception {
        SmCommunication.connect(server, user, password, useSecureConnection, (short) -1, (short) -1);            
    }
    
    /**
     * Connect to server specified by ip address
     */
    public static void connect(String server, String user, String password, boolean useSecureConnection, short dataPort, short eventPort) throws Exception {
        TPDApi.getInstance().connect(server, user, password, useSecureConnection, dataPort, eventPort);
        // Reached only after TPDApi.connect returns, so a connect that throws leaves the flag set
        // and registers nothing.
        if ( isFirstConnection ) {
            TPDApi.getInstance().addConnectionListener(SmGUI.getInstance());
            isFirstConnection = false;
        }
        m_logger.debug("Connect to " + server);
    }
    
    /**
     * Disconnect from the server specified by ip address
     */
    public static void disconnect(String server) throws Exception {
        TPDApi.getInstance().disconnect(server);
        // A failed count query reports 0, which also triggers this cleanup.
        if (getConnectionCount() <= 0) {
            TPDApi.getInstance().removeAllComponentListeners();
            isFirstConnection = true;
        }
    }

    /**
     * @return	The connection names (IP Addresses)
     */
    public static List<String> getConnectionNames() {
        try {
            return TPDApi.getInstance().getConnectedIPs();
        } catch (Exception e) {
            m_logger.error(e.getMessage());
            return new ArrayList<String>();
        }
    }
    
    /**    
     * @return	The connection count
     */
    public static int getConnectionCount() {
        try {
            return TPDApi.getInstance().getConnectionCount();
        } catch (Exception e) {
            m_logger.error(e.getMessage());
        }
        return 0;
    }    
}
