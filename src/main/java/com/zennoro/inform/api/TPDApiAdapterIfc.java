package com.zennoro.inform.api;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;

import java.util.List;

/**
 * This is the connection layer behind TPDApi. Each array is identified by the IP passed to
 * connect(), and most queries are keyed by that same IP.
 */
public interface TPDApiAdapterIfc {

    public void addConnectionListener(TPDConnectionListener listener);
    
    public void removeConnectionListener(TPDConnectionListener listener);

    /**
     * These are the port values TPDApi forwards, including -1 when the caller gave none.
     */
    public void connect(
            String arrayIP,
            String user,
            String password,
            boolean isSecure,
            short dataPort,
            short eventPort
    ) throws TPDException;
    
    public void disconnect(String arrayIP);
    
    public void stopConnection(String arrayIP);
    
    public boolean isConnectionSecure(String arrayIP);

    public List<TPDBaseObject> getUserRoles(String arrayIP);
    
    public boolean isCurrentUser(String arrayIP, String user);

    public boolean isSamePasword(String arrayIP, String pswd);

    public boolean isOperationAllowed(String arrayIP, TPDOperation op) throws TPDException;

    public boolean isOperationAllowed(TPDOperation op) throws TPDException;

    /**
     * TPDApi passes the domain's ID here rather than the domain object.
     */
    public boolean isOperationAllowed(String arrayIP, TPDOperation op, int domainId) throws TPDException;

    /**
     * 
     * @return a count of active connections.
     */
    public int getConnectionCount();
    
    /**
     * 
     * @return a list of array IP addresses that are currently connected.
     */
    public List<String> getConnectedIPs();
    
    /**
     * @return looks up the constant with the given name, returns -1 if no
     *         constant is not found.
     */
    public long getConstant(String arrayIP, String constantName);
    /**
     * @return returns true if the ifc command has the given property.
     * 
     */
    public boolean isIfcHasProperty(String arrayIP, String ifcCmd, String prop);
    /**
     * @return true if the array has the given version.
     */
    public boolean isSameVersion(String arrayIP, String arrayVersion);
    
    /**
     * TPDApi returns false for this when no adapter is available.
     */
    public boolean isValidVersion(String arrayIP, String minVersion, String maxVersion);
    
    public String getArrayName(String arrayIP);
    
    public String getArraySerial(String arrayIP);

    public String getArrayLongName(String arrayIP);

}
