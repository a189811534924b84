package com.zennoro.inform.api;

import com.zennoro.inform.api.direct.TPDApiAdapter;
import com.zennoro.inform.api.direct.TPDArrayManager;
import com.zennoro.inform.api.direct.TPDEventManager;
import com.zennoro.inform.api.direct.TPDHostManager;
import com.zennoro.inform.api.direct.TPDInventoryManager;
import com.zennoro.inform.api.direct.TPDPollingManager;
import com.zennoro.inform.api.direct.TPDProvisioningManager;
import com.zennoro.inform.api.direct.TPDStatsManager;
import com.zennoro.inform.api.direct.TPDTaskManager;
import com.zennoro.inform.api.direct.TPDUserManager;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDVersion;
import com.zennoro.inform.data.comm.TPDCommInfo;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.util.TPDI18N;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 
 * Clients can create only one instance of TPDApi.
 * 
 */
public final class TPDApi {
    
    /**
     * Client commands Server
     */
    private static final short CONN_SERVER = 0;
    /**
     * CLient directly talks to SP
     */
    private static final short CONN_DIRECT = 1;
    
    /**
     * default connection type
     */
    private static final short CONN_DEFAULT = CONN_DIRECT;
    
    /**
     * Singleton instance
     */
    private static TPDApi m_instance = null;

    /**
     * connection type - server vs direct.
     */
    private short m_connType = -1;
    
    /**
     * key - obj name
     * value - manager instance
     */
    private Map<String,Object> m_objname2mgrs = null;

    /**
     * 3PAR version of this library.
     */
    private TPDVersion m_version = null;

    /**
     * The logger is static, so it is set before the constructor runs and can log from inside it.
     */
    private static Logger m_logger = Logger.getLogger(TPDApi.class);
    
    /**
     * 
     * @return the singleton instance
     */
    public synchronized static TPDApi getInstance(){
        // The synchronized method makes concurrent first calls create just one instance. Every
        // later call returns that same object.
        if (m_instance == null){
            // The constructor logs the version and every system property at warn level. This
            // happens once per process.
            m_instance = new TPDApi();
        }
        return m_instance;
    }

    /**
     * Constructor
     */
    private TPDApi() {
        // The map is wrapped so that managers created from different threads can be stored without
        // corrupting it.
        m_objname2mgrs = Collections.synchronizedMap(new HashMap<String, Object>());
        // m_version is still null here because field initializers run before the constructor body.
        // getVersion() therefore builds it from the version resource.
        m_logger.warn("3PAR Version = " + getVersion().toStringWithBuild(true));
        Properties props = System.getProperties();
        Set<Map.Entry<Object, Object>> entrySet = props.entrySet();
        // Every system property is written out, one warn line per entry.
        for (Iterator<Map.Entry<Object, Object>> iterator = entrySet.iterator(); iterator.hasNext();) {
            Map.Entry<Object, Object> entry = iterator.next();
            m_logger.warn(entry.getKey()+" = "+entry.getValue());
        }
    }
    
    /**
     * @return true  if client communicates with server. 
     */
    public boolean isServerConnection(){
        // This is false both before connect() and for a direct connection.
        return m_connType == CONN_SERVER;
    }
    
    /**
     * Connect to a TPD SP. By default, CLient communicates with SP directly.
     * 
     * @param arrayIP 
     * @param user login name
     * @param password
     * @param isSecure true  if connection should use ssl
     * 
     * @throws TPDException if client fails to connect
     */
    public void connect(
            String arrayIP,
            String user,
            String password,
            boolean isSecure) 
    throws TPDException {
        // A port of -1 is passed on unchanged as both dataPort and eventPort. The adapter decides
        // what it means.
        connect(arrayIP,user,password,isSecure, (short)-1);
    }

    /**
     * Connect to a TPD SP. By default, CLient communicates with SP directly.
     * 
     * @param arrayIP 
     * @param user login name
     * @param password
     * @param isSecure true  if connection should use ssl
     * @param dataPort port number that client should use to connect data port on SP host.
     * 
     * @throws TPDException if client fails to connect
     */
    public void connect(
            String arrayIP,
            String user,
            String password,
            boolean isSecure,
            short dataPort
    ) throws TPDException {
        // The event port is passed on as -1.
        connect(arrayIP, user, password, isSecure,dataPort,(short)-1);
    }

            
    /**
     * Connect to a TPD SP. By default, CLient communicates with SP directly.
     * 
     * @param arrayIP 
     * @param user login name
     * @param password
     * @param isSecure true  if connection should use ssl
     * @param dataPort port number that client should use to connect data port on SP host.
     * @param eventPort port number that client should use to connect event port on SP host.
     * 
     * @throws TPDException if client fails to connect
     */
    public void connect(
            String arrayIP,
            String user,
            String password,
            boolean isSecure,
            short dataPort,
            short eventPort
    ) throws TPDException {
        // After a successful connect() the type is fixed, and further arrays connect with the same
        // type.
        if (m_connType != -1){
            _connect(m_connType, arrayIP, user, password, isSecure, dataPort, eventPort);
        } else {
            try {
                // The type must be set before _connect() so that it knows which adapter to use.
                m_connType = CONN_DEFAULT;
                _connect(m_connType, arrayIP, user, password, isSecure, dataPort, eventPort);
            } catch (TPDException ex){
                // After a failed first connect, the API reverts to "not connected", and validate()
                // keeps rejecting calls. Only a TPDException is reset this way. Any other
                // exception leaves the type set.
                m_connType = -1;
                throw ex;
            }
        }
    }

            
    /**
     * Closes connection to SP
     * @param arrayIP 
     */
    public void disconnect(String arrayIP){
        // getApiAdapter() throws a RuntimeException if connect() was never called. The null check
        // does not cover that case.
        TPDApiAdapterIfc apiAdapter = getApiAdapter();
        if (apiAdapter != null){
            apiAdapter.disconnect(arrayIP);
        }
    }
    
    public void stopConnection(String arrayIP){
        TPDApiAdapterIfc apiAdapter = getApiAdapter();
        if (apiAdapter != null){
            apiAdapter.stopConnection(arrayIP);
        }
    }

    /**
     * The secure port is 5783 and the plain port is 5782. Both fit in the short that connect()
     * takes.
     */
    public int getDefaultDataPort(boolean isSecure){
        return isSecure ? TPDCommInfo.CLI_PORT_SSL : TPDCommInfo.CLI_PORT;
    }
    
    /**
     * @return the default event port
     */
    public int getDefaultEventPort(){
        // This fits in the short eventPort parameter of connect().
        return TPDCommInfo.EVENTS_PORT;
    }
    
    /**
     * 
     * @param arrayIP 
     * @return true if connection is secure
     */
    public boolean isConnectionSecure(String arrayIP){
        TPDApiAdapterIfc apiAdapter = getApiAdapter();
        if (apiAdapter != null){
            return apiAdapter.isConnectionSecure(arrayIP);
        }
        // This is reached only if the adapter instance is null. Before connect(), getApiAdapter()
        // throws first.
        return false;
    }

    /**
     * 
     * @return a count of number of active SP connections.
     */
    public int getConnectionCount(){
        TPDApiAdapterIfc apiAdapter = getApiAdapter();
        if (apiAdapter != null){
            return apiAdapter.getConnectionCount();
        }
        return 0;
    }
    
    /**
     * 
     * @return a list of array ips that are currently connected.
     */
    public List<String> getConnectedIPs(){
        TPDApiAdapterIfc apiAdapter = getApiAdapter();
        if (apiAdapter != null){
            return apiAdapter.getConnectedIPs();
        }
        // Callers must handle null here as well as an empty list.
        return null;
    }
    
    /**
     * 
     * @param arrayIP 
     * @return a list of roles 
     */
    public List<TPDBaseObject> getUserRoles(String arrayIP){
        TPDApiAdapterIfc apiAdapter = getApiAdapter();
        if (apiAdapter != null){
            return apiAdapter.getUserRoles(arrayIP);
        }
        // This returns null, not an empty list, when no adapter is available.
        return null;
    }

    /**
     * 
     * @param arrayIP 
     * @param user name
     * @return true if userName is the name of the user who connected to the SP with the given arrayIP.
     */
    public boolean isCurrentUser(String arrayIP, String user){
        TPDApiAdapterIfc apiAdapter = getApiAdapter();
        if (apiAdapter != null){
            return apiAdapter.isCurrentUser(arrayIP, user);
        }
        return false;
    }

    /**
     *
     * @param arrayIP
     * @param pswd
     * @return true if same password was used when connecting
     */
    public boolean isSamePasword(String arrayIP, String pswd){
        TPDApiAdapterIfc apiAdapter = getApiAdapter();
        if (apiAdapter != null){
            return apiAdapter.isSamePasword(arrayIP, pswd);
        }
        return false;
    }
    
    /**
     *
     * @param arrayIP
     *            identifies the array
     * @param op
     *            that indicates which operation the CLI wants user permission
     *            for.
     * @return whether Operation is allowed
     * @throws TPDException
     *             some error occurred while retrieving property to verify
     */
    public boolean isOperationAllowed(String arrayIP, TPDOperation op) throws TPDException {
        TPDApiAdapterIfc apiAdapter = getApiAdapter();
        if (apiAdapter != null){
            return apiAdapter.isOperationAllowed(arrayIP,op);
        }
        return false;
    }
    
    /**
     * @param op
     *            that indicates which operation the CLI wants user permission
     *            for. Assumes all arrays will call for permission to perform
     *            the same operation.
     *
     * @return whether Operation is allowed
     * @throws TPDException
     *             some error occurred while retrieving property to verify
     */
    public boolean isOperationAllowed(TPDOperation op) throws TPDException {
        TPDApiAdapterIfc apiAdapter = getApiAdapter();
        if (apiAdapter != null){
            return apiAdapter.isOperationAllowed(op);
        }
        return false;
    }

    /**
     * @param arrayIP identifies the array
     * @param domain the domain context in which to operate
     * @param op            that indicates which operation the CLI wants user permission
     *            for.
     * @return whether Operation is allowed
     * @throws TPDException some error occurred while retrieving property to verify
     */
    public boolean isOperationAllowed(String arrayIP, TPDOperation op, TPDDomain domain) throws TPDException {
        TPDApiAdapterIfc apiAdapter = getApiAdapter();
        if (apiAdapter != null){
            // domain must be non-null. Only its ID is forwarded.
            return apiAdapter.isOperationAllowed(arrayIP,op,domain.getID());
        }
        return false;
    }

    /**
     * The listener is registered with the adapter, so connect() must already have succeeded.
     */
    public void addConnectionListener(TPDConnectionListener listener) {
        TPDApiAdapterIfc apiAdapter = getApiAdapter();
        if (apiAdapter != null){
            apiAdapter.addConnectionListener(listener);
        }
    }
    
    public void removeConnectionListener(TPDConnectionListener listener) {
        TPDApiAdapterIfc apiAdapter = getApiAdapter();
        if (apiAdapter != null){
            apiAdapter.removeConnectionListener(listener);
        }
    }

    /**
     * @param arrayIP
     *            containing array whose name needs to be returned
     * @return userfriendly name of array specified by arrayIP
     */
    public String getArrayName(String arrayIP) {
        TPDApiAdapterIfc apiAdapter = getApiAdapter();
        if (apiAdapter != null){
            return apiAdapter.getArrayName(arrayIP);
        }
        return null;
    }

    /**
     * @param arrayIP
     *            containing array whose serial num needs to be returned
     * @return userfriendly serial num of array specified by arrayIP
     */
    public String getArraySerial(String arrayIP) {
        TPDApiAdapterIfc apiAdapter = getApiAdapter();
        if (apiAdapter != null){
            return apiAdapter.getArraySerial(arrayIP);
        }
        return null;
    }

    /**
     * @param arrayIP
     *            containing array whose longName needs to be returned
     * @return longName number of array specified by arrayIP
     */
    public String getArrayLongName(String arrayIP) {
        TPDApiAdapterIfc apiAdapter = getApiAdapter();
        if (apiAdapter != null){
            return apiAdapter.getArrayLongName(arrayIP);
        }
        return null;
    }

    /**
     * @param cls instance of the class which instance is sought
     * @param uid uniquely identifies the object sought
     * @return the object with the given uid
     */
    public TPDBaseObject getObject(Class cls, String uid) {
        // get the manager for this class of objects
        String pkgName = cls.getPackage().getName();
        TPDNotificationManagerIfc notificationMgr = null;
        // The manager is chosen by the suffix of the class's package name. For example, a class in
        // a package ending in "host" goes to the host manager. Any other package falls back to the
        // array manager.
        if (pkgName.endsWith("task")) {
            notificationMgr = getTaskManager();
        } else if (pkgName.endsWith("host")) {
            notificationMgr = getHostManager();
        } else if (pkgName.endsWith("provisioning")) {
            notificationMgr = getProvisioningManager();
        } else if (pkgName.endsWith("user")) {
            notificationMgr = getUserManager();
        } else if (pkgName.endsWith("event")){
            notificationMgr = getEventManager();
        } else {
            notificationMgr = getArrayManager();
        }
        // The getters return null when no connection type is set. This call then depends on
        // connect() having run.
        return notificationMgr.getObject(uid);
    }

    public TPDArrayManagerIfc getArrayManager() {
        TPDArrayManagerIfc arrayMgr = null;
        if (m_connType == CONN_SERVER){
            // Server connections are never available. Every manager getter throws for them.
            throw new RuntimeException("Not supported");
        } else if (m_connType == CONN_DIRECT){
            // The manager is created on first use and then shared through m_objname2mgrs.
            arrayMgr = (TPDArrayManagerIfc )getManager(TPDArrayManager.class);
        }
        return arrayMgr;
    }

    public TPDTaskManagerIfc getTaskManager() {
        TPDTaskManagerIfc taskMgr = null;
        if (m_connType == CONN_SERVER){
            throw new RuntimeException("Not supported");
        } else if (m_connType == CONN_DIRECT){
            taskMgr = (TPDTaskManagerIfc)getManager(TPDTaskManager.class);
        }
        return taskMgr;
    }

    public TPDDiscoveryManagerIfc getDiscoveryManager() {
        TPDDiscoveryManagerIfc discMgr = null;
        if (m_connType == CONN_SERVER){
            throw new RuntimeException("Not supported");
        } else if (m_connType == CONN_DIRECT){
            // For a direct connection this always throws. null is returned only before connect().
            throw new RuntimeException("TPDDiscoveryManager not available.");
        }
        return discMgr;
    }
    
    public TPDHostManagerIfc getHostManager() {
        TPDHostManagerIfc hostMgr = null;
        if (m_connType == CONN_SERVER){
            throw new RuntimeException("Not supported");
        } else if (m_connType == CONN_DIRECT){
            hostMgr = (TPDHostManagerIfc)getManager(TPDHostManager.class);
        }
        return hostMgr;
    }

    public TPDProvisioningManagerIfc getProvisioningManager() {
        TPDProvisioningManagerIfc prsMgr = null;
        if (m_connType == CONN_SERVER){
            throw new RuntimeException("Not supported");
        } else if (m_connType == CONN_DIRECT){
            prsMgr = (TPDProvisioningManagerIfc)getManager(TPDProvisioningManager.class);
        }
        return prsMgr;
    }

    public TPDInventoryManagerIfc getInventoryManager() {
        TPDInventoryManagerIfc invMgr = null;
        if (m_connType == CONN_SERVER){
            throw new RuntimeException("Not supported");
        } else if (m_connType == CONN_DIRECT){
            invMgr = (TPDInventoryManagerIfc)getManager(TPDInventoryManager.class);
        }
        return invMgr;
    }


    public TPDPollingManagerIfc getPollingManager() {
        TPDPollingManagerIfc pollMgr = null;
        if (m_connType == CONN_SERVER){
            throw new RuntimeException("Not supported");
        } else if (m_connType == CONN_DIRECT){
            pollMgr = (TPDPollingManagerIfc)getManager(TPDPollingManager.class);
        }
        return pollMgr;
    }

    public TPDUserManagerIfc getUserManager() {
        TPDUserManagerIfc userMgr = null;
        if (m_connType == CONN_SERVER){
            throw new RuntimeException("Not supported");
        } else if (m_connType == CONN_DIRECT){
            userMgr = (TPDUserManagerIfc)getManager(TPDUserManager.class);
        }
        return userMgr;
    }

    public TPDEventManagerIfc getEventManager() {
        TPDEventManagerIfc eventMgr = null;
        if (m_connType == CONN_SERVER){
            throw new RuntimeException("Not supported");
        } else if (m_connType == CONN_DIRECT){
            eventMgr = (TPDEventManagerIfc)getManager(TPDEventManager.class);
        }
        return eventMgr;
    }

    public TPDStatsManagerIfc getStatsManager() {
        TPDStatsManagerIfc statsMgr = null;
        if (m_connType == CONN_SERVER){
            throw new RuntimeException("Not supported");
        } else if (m_connType == CONN_DIRECT){
            statsMgr = (TPDStatsManagerIfc)getManager(TPDStatsManager.class);
        }
        return statsMgr;
    }

    /**
     * Removes the component listeners of every loaded notification manager.
     */
    public void removeAllComponentListeners() {
        Object obj = null;
        // Only managers already created by getManager() are visited. Managers that were never
        // requested have no listeners to remove.
        for ( Iterator iter=m_objname2mgrs.values().iterator(); iter.hasNext(); ){
            obj = iter.next();
            if (obj instanceof TPDNotificationManagerIfc){
                ((TPDNotificationManagerIfc)obj).removeComponentListeners();
            }
        }
    }
    
    /**
     * Returns the version of the API.
     * @return the version read from the version resource
     */
    public TPDVersion getVersion(){
        // The version is built once and then cached. It does not depend on any connection.
        if (m_version == null){
            m_version = new TPDVersion();
            m_version.setTpd(true);
            m_version.setBase(TPDI18N.getString("version","TPD.API.Base"));
            m_version.setFix(TPDI18N.getString("version","TPD.API.FixNumber"));
            String buildNum = TPDI18N.getString("version","TPD.API.BuildNumber");
            String buildDate = TPDI18N.getString("version","TPD.API.BuildDate");
            // The build string is the build number, a hyphen, then the build date.
            m_version.setBuild(buildNum+"-"+buildDate);
        }
        return m_version;
    }
    
    /**
     * @return true if the array's version is valid for the given bounds
     */
    public boolean isValidVersion(String arrayIP, String minVersion, String maxVersion){
        TPDApiAdapterIfc apiAdapter = getApiAdapter();
        if (apiAdapter != null){
            return apiAdapter.isValidVersion(arrayIP,minVersion,maxVersion);
        }
        return false;
    }

    /**
     * @return looks up the constant with the given name, returns -1 if no
     *         constant is not found.
     */
    long getConstant(String arrayIP, String constantName){
        // This and the two methods below are package-private helpers. They have the same fallback
        // pattern as the public queries.
        TPDApiAdapterIfc apiAdapter = getApiAdapter();
        if (apiAdapter != null){
            return apiAdapter.getConstant(arrayIP,constantName);
        }
        return -1;
    }
    /**
     * @return returns true if the ifc command has the given property.
     *
     */
    boolean isIfcHasProperty(String arrayIP, String ifcCmd, String prop){
        TPDApiAdapterIfc apiAdapter = getApiAdapter();
        if (apiAdapter != null){
            return apiAdapter.isIfcHasProperty(arrayIP,ifcCmd,prop);
        }
        return false;
    }
    /**
     * @return true if the array has the given version.
     */
    boolean isSameVersion(String arrayIP, String knownVersion){
        TPDApiAdapterIfc apiAdapter = getApiAdapter();
        if (apiAdapter != null){
            return apiAdapter.isSameVersion(arrayIP,knownVersion);
        }
        return false;
    }

    /*********************************************************************
     *  Private methods
     * 
     */    

    /**
     * 
     * @param type of connection - server vs direct
     * @param arrayIP 
     * @param user
     * @param pswd
     * @param isSecure
     * @throws TPDException
     */
    private void _connect(
            short type,
            String arrayIP, 
            String user, 
            String pswd,
            boolean isSecure,
            short dataPort,
            short pollPort) 
    throws TPDException  {

        TPDApiAdapterIfc apiAdapter = null;
        // Only CONN_DIRECT yields an adapter.
        if (type == CONN_SERVER){
            throw new RuntimeException("Not supported");
        } else if (type == CONN_DIRECT){
            // All direct connections go through one adapter, which tracks each array by IP.
            apiAdapter = TPDApiAdapter.getInstance();
        }
        
        // pollPort is passed in the adapter's eventPort position.
        apiAdapter.connect(arrayIP,user,pswd,isSecure,dataPort,pollPort);
    }

    /**
     * Every adapter and manager access goes through this check, so use before a successful
     * connect() fails with a RuntimeException.
     */
    private void validate(){
        if (m_connType == -1){
            throw new RuntimeException("connect() MUST be called first");
        }
    }
    
    private TPDApiAdapterIfc getApiAdapter(){
        validate();
        TPDApiAdapterIfc apiAdapter = null;
        if (m_connType == CONN_SERVER){
            throw new RuntimeException("Not supported");
        } else if (m_connType == CONN_DIRECT){
            apiAdapter = TPDApiAdapter.getInstance();
        }
        return apiAdapter;
    }

    private Object getManager(Class cls){
        validate();
        // The cache key is the fully qualified class name. Each manager class is therefore
        // instantiated at most once per API instance.
        Object obj = m_objname2mgrs.get(cls.getName());
        if (obj == null){
            // Creation is lazy, so a manager costs nothing until some caller asks for it.
            obj = loadClass(cls);
            m_objname2mgrs.put(cls.getName(), obj);
        }
        return obj;
    }

    private Object loadClass(Class cls){
        Constructor[] ctors = cls.getDeclaredConstructors();
        Constructor ctor = null;
        // An empty list means the class has no declared constructors at all, for example an
        // interface.
        if (ctors.length == 0){
            throw new RuntimeException("No default constructor defined for "+cls.getName());
        }
        // look for the no-argument constructor
        for (int i = 0; i < ctors.length; i++ ) {
            ctor = ctors[i];
            // If no constructor has zero parameters, ctor is left at the last one examined.
            // newInstance() with no arguments then fails, and the RuntimeException below is
            // thrown.
            if ( ctor.getParameterTypes().length == 0 )
              break; // we will use this one
        }
        // Manager constructors need not be public. This lets a private or package-private
        // constructor be used.
        ctor.setAccessible(true); // suppresses default Java language access control
        try {
            return ctor.newInstance();
        } catch (Exception ex){
            // The original exception is not attached. Only the class name is reported.
            throw new RuntimeException("Failed to create instance of "+cls.getName());
        }

    }
    
}
