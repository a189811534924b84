package com.zennoro.inform.api.direct;

import com.zennoro.inform.api.TPDApiAdapterIfc;
import com.zennoro.inform.api.TPDConnectionListener;
import com.zennoro.inform.api.TPDFeature;
import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.api.direct.poll.TPDAlertDataPollJob;
import com.zennoro.inform.api.direct.poll.TPDArrayDataPollJob;
import com.zennoro.inform.api.direct.poll.TPDCapacityDataPollJob;
import com.zennoro.inform.api.direct.poll.TPDDataPollJob;
import com.zennoro.inform.api.direct.poll.TPDGcJob;
import com.zennoro.inform.api.direct.poll.TPDHostDataPollJob;
import com.zennoro.inform.api.direct.poll.TPDProvisioningDataPollJob;
import com.zennoro.inform.api.direct.poll.TPDSpareChDataPollJob;
import com.zennoro.inform.api.direct.poll.TPDTaskDataPollJob;
import com.zennoro.inform.api.direct.poll.TPDUserDataPollJob;
import com.zennoro.inform.comm.TPDConnector;
import com.zennoro.inform.comm.TPDConnectorFactory;
import com.zennoro.inform.comm.TPDConnectorListener;
import com.zennoro.inform.comm.TPDEventsListener;
import com.zennoro.inform.common.TPDDataCache;
import com.zennoro.inform.common.TPDTaskMaker;
import com.zennoro.inform.data.array.TPDLicense;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.comm.TPDCommInfo;
import com.zennoro.inform.data.event.TPDEvent;
import com.zennoro.inform.data.event.TPDGuiEventCompType;
import com.zennoro.inform.data.exception.TPDConnectionException;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.exception.TPDUserNotAuthorizedException;
import com.zennoro.inform.data.task.TPDInternalTask;
import com.zennoro.inform.data.task.TPDTaskState;
import com.zennoro.inform.data.task.TPDTaskType;
import com.zennoro.inform.data.user.TPDArrayUser;
import com.zennoro.inform.data.user.TPDDomainPriv;
import com.zennoro.inform.data.user.TPDUserConnection;
import com.zennoro.inform.data.user.TPDUserRole;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class TPDApiAdapter implements TPDApiAdapterIfc, TPDEventsListener, TPDConnectorListener {
	
	// Singleton instance
	//
	private static TPDApiAdapter m_instance = null;
	
	// TPD connector factory
	//
	private TPDConnectorFactory m_factory = null;
	
	// Data cache
	//
	private TPDDataCache m_cache = null;
	
	// Data pool and array data polling
	//
	private ConcurrentMap<String, TPDThreadPool> m_uid2dataPool = null;
	
	// Current active users (per connection they have different permission)
	//
	private ConcurrentMap<String, TPDArrayUser> m_uid2user = null;
	
	// Connection info
	//
	private ConcurrentMap<String, TPDCommInfo> m_uid2comm = null;
		
	// Load status per array
	//
	private ConcurrentMap<String, Boolean> m_uid2arrayLoaded = null;
	private ConcurrentMap<String, Boolean> m_uid2hostsLoaded = null;
	private ConcurrentMap<String, Boolean> m_uid2provLoaded = null;
	private ConcurrentMap<String, Boolean> m_uid2usersLoaded = null;
	private ConcurrentMap<String, Boolean> m_uid2eventsLoaded = null;
	private ConcurrentMap<String, Boolean> m_uid2tasksLoaded = null;
	
	// Load (completed) listeners
	//
	private ConcurrentLinkedQueue<TPDManagerLoadListener> m_mgrLoadListeners = null;

	// API connection listeners
	//
	private ConcurrentLinkedQueue<TPDConnectionListener> m_connListeners = null;
	
	// Connection change notifiers
	//
	private TPDConnectionJob m_connectedJob = null;
	private TPDConnectionJob m_disconnectedJob = null;
	private TPDConnectionJob m_linkLostJob = null;
	private TPDConnectionJob m_linkEstJob = null;
	private TPDConnectionJob m_evtLinkLostJob = null;
	private TPDConnectionJob m_evtLinkEstJob = null;
	
	// Logger
	//
	protected Logger m_logger = null;
	
	// ID to name cache. This is simply cache to avoid looking for 
	// associated array in the case we need only its name (or serial
	// number). This must be used only for reference, not to get
	// associated array.
	//
	private ConcurrentMap<String, String> arrayUIDtoArrayName = null;
	private ConcurrentMap<String, String> arrayUIDtoArraySerial = null;
	
	// Garbage collection scheduler
	//
	private ScheduledExecutorService m_gcScheduler = null;
	
	// For deferred disconnection
	//
	private List<TPDCommInfo> m_disconnected = null;
	
	/**
	 * Returns an instance of this adapter.
	 * 
	 * @return singleton instance of the adapter
	 */
	public synchronized static TPDApiAdapter getInstance() {
		// Lazy creation under the class lock. Every caller gets the same adapter, and its notifier
		// threads start only once.
		if (m_instance == null) {
			m_instance = new TPDApiAdapter();
		}
		return m_instance;
	}

	/**
	 * Private constructor
	 */
	private TPDApiAdapter() {
		
		// Synchronized because connect, disconnect and the poll threads all read and change it
		// from different threads.
		m_disconnected = Collections.synchronizedList(new ArrayList<TPDCommInfo>());
		
		m_uid2dataPool = new ConcurrentHashMap<String, TPDThreadPool>();
		m_uid2user = new ConcurrentHashMap<String, TPDArrayUser>();
		m_uid2comm = new ConcurrentHashMap<String, TPDCommInfo>();	
		m_uid2arrayLoaded = new ConcurrentHashMap<String, Boolean>();
		m_uid2hostsLoaded = new ConcurrentHashMap<String, Boolean>();
		m_uid2provLoaded = new ConcurrentHashMap<String, Boolean>();
		m_uid2usersLoaded = new ConcurrentHashMap<String, Boolean>();
		m_uid2eventsLoaded = new ConcurrentHashMap<String, Boolean>();
		m_uid2tasksLoaded = new ConcurrentHashMap<String, Boolean>();
		m_mgrLoadListeners = new ConcurrentLinkedQueue<TPDManagerLoadListener>();
		m_connListeners = new ConcurrentLinkedQueue<TPDConnectionListener>();
		
		m_factory = TPDConnectorFactory.getInstance();
		m_cache = TPDDataCache.getInstance();
		
		m_connectedJob = new TPDConnectionJob(TPDConnNotifType.CONNECTED);
		m_disconnectedJob = new TPDConnectionJob(TPDConnNotifType.DISCONNECTED);
		m_linkLostJob = new TPDConnectionJob(TPDConnNotifType.LINK_LOST);
		m_linkEstJob = new TPDConnectionJob(TPDConnNotifType.LINK_ESTABLISHED);
		m_evtLinkLostJob = new TPDConnectionJob(TPDConnNotifType.EVT_LINK_LOST);
		m_evtLinkEstJob = new TPDConnectionJob(TPDConnNotifType.EVT_LINK_ESTABLISHED);
		
		m_logger = Logger.getLogger(TPDApiAdapter.class);
		
		arrayUIDtoArrayName = new ConcurrentHashMap<String, String>();
		arrayUIDtoArraySerial = new ConcurrentHashMap<String, String>();
		
		// A single thread runs TPDGcJob once right away, then again 180 s after each run finishes.
		// Runs never overlap.
		m_gcScheduler = Executors.newScheduledThreadPool(1);
		m_gcScheduler.scheduleWithFixedDelay(new TPDGcJob(), 0, 
				180, TimeUnit.SECONDS);
	}
	
	// ------------- API interface --------------------------------------------
	
	/**
	 * Connects to a specified array. If the connection already exist to the
	 * same array, connection is not established.
	 * 
	 * @param ip IP address or hostname
	 * @param user user name
	 * @param pswd password for the user name
	 * @param secure uses HTTPS (if true)
	 * @param dataPort data request port (API)
	 * @param eventPort event client port - -1 for default
	 * @throws TPDException thrown on the API error
	 */
	@Override
	public void connect(String ip, String user, String pswd, boolean secure, short dataPort, short eventPort) throws TPDException {
		// Connect my way
		//
		TPDCommInfo comm = m_factory.makeConnection(ip, user, pswd, secure, dataPort);
		// A null comm ends the connect quietly, without an exception.
		if (comm == null) {
			return;
		}
		
		// Set event port
		//
		if (eventPort != -1) { // -1 default
			// -1 keeps whatever event port the comm already holds.
			comm.setEventPort(eventPort);
		}
		
		// Is it in the deferred disconnection list
		if (m_disconnected.contains(comm)) {
			// Yup, remove it
			m_disconnected.remove(comm);
		}
		
		// The connector is fetched before the duplicate check. On a duplicate, this connector is
		// disconnected and the exception is thrown.
		TPDConnector conn = m_factory.getConnector(comm, user, pswd);
		
		// Make sure it is still not connected
		//
		if (m_uid2comm.containsKey(comm.getArrayUID())) {
			conn.disconnect();
			throw (new TPDConnectionException(TPDI18N
					.getString("API", "Error.ALREADY_CONNECTED")));
		}
		
		// Verify user.
		//
		TPDArrayUser userObj = conn.getUser();
		// Thrown before any map entry is made for this array, so nothing needs to be rolled back
		// here.
		if (userObj == null) {
			throw (new TPDUserNotAuthorizedException(TPDI18N.formatWithBundle("API",
					"Error.USR_NOT_AUTH", user)));
		}
		
		String arrayUID = comm.getArrayUID();
		
		// Make cross references
		//
		m_uid2user.put(arrayUID, userObj);
		// All six load flags start false for the new array. The isXxxLoaded methods report false
		// until the poll jobs set them.
		m_uid2comm.put(arrayUID, comm);
		m_uid2arrayLoaded.put(arrayUID, false);
		m_uid2hostsLoaded.put(arrayUID, false);
		m_uid2provLoaded.put(arrayUID, false);
		m_uid2usersLoaded.put(arrayUID, false);
		m_uid2eventsLoaded.put(arrayUID, false);
		m_uid2tasksLoaded.put(arrayUID, false);
		
		// Start poll
		//
		executePoll(comm);
		
		// Notify connected
		//
		if (m_connListeners.size() != 0) {
			// CONNECTED is queued only when someone is listening. A listener added later still
			// learns of this connection through the replay in addConnectionListener.
			m_connectedJob.add(comm.getConnectionIP());
		}
		
		// Add this as event listener
		//
		conn.addListener((TPDEventsListener) this);
		
		// Add this as connection listener
		//
		conn.addListener((TPDConnectorListener) this);
	}

	/**
	 * Disconnects from the array.
	 * 
	 * @param ip IP address or hostname
	 */
	@Override
	public void disconnect(String ip) {		
		TPDCommInfo comm = findCommInfoByIP(ip);
		if (comm != null) {
			// Starts an asynchronous local disconnect (remote = false) and returns before teardown
			// finishes. An unknown IP does nothing.
			disconnect(comm, false);
		}
	}

	/**
	 * Stops the connection. The difference between this method and
	 * disconnect is that this method will cancel the connection even
	 * though the thread is currently executing.
	 * 
	 * @param ip IP address or hostname
	 */
	@Override
	public void stopConnection(String ip) {
		
		// Stop any attempt to make connection
		//
		m_factory.stopConnection(ip);
		
		// Disconnect
		//
		disconnect(ip);
		
		// Sent notification
		//
		m_disconnectedJob.add(ip);
	}

	/**
	 * Returns true if connection is secure (https) or false otherwise.
	 * 
	 * @param arrayUID universal ID of the array
	 * @return true if connection is secure or false otherwise
	 */
	@Override
	public boolean isConnectionSecure(String arrayUID) {
		TPDCommInfo comm = m_uid2comm.get(arrayUID);
		if (comm != null) {
			return comm.isSecure();
		}
		return false;
	}

	/**
	 * Adds connection listener.
	 * 
	 * @param listener connection listener
	 */
	@Override
	public void addConnectionListener(TPDConnectionListener listener) {
		// Replays CONNECTED for every current connection. Every registered listener receives
		// these, including ones that were added earlier.
		m_connListeners.add(listener);
		
		// Notify existing channels
		//
		for (TPDCommInfo info : m_uid2comm.values()) {
			m_connectedJob.add(info.getConnectionIP());
		}
	}

	/**
	 * Removes connection listener.
	 * 
	 * @param listener connection listener
	 */
	@Override
	public void removeConnectionListener(TPDConnectionListener listener) {
		synchronized (m_connListeners) {
			m_connListeners.remove(listener);
		}
	}

	/**
	 * Returns user's domain privileges for the specified array. The user
	 * is the one who is used to connect the array.
	 * 
	 * @param arrayUID
	 *            universal ID of the array
	 * @return list of domain privileges of the user
	 */
	@Override
	public List<TPDBaseObject> getUserRoles(String arrayUID) {
		
		// Get the current user
		//
		TPDArrayUser user = m_uid2user.get(arrayUID);
		if (user != null) {
			// Return current privileges
			//
			return user.getDomainPriv();
		}
		
		return null;
	}

	/**
	 * True if userName is the current user, false otherwise.
	 * 
	 * @param arrayUID
	 *            universal ID of the array
	 * @param userName
	 *            user name
	 * @return true if 'userName' is the current user, false otherwise
	 */
	@Override
	public boolean isCurrentUser(String arrayUID, String userName) {
		TPDArrayUser user = m_uid2user.get(arrayUID);
		if (user != null) {
			return user.getName().equals(userName);
		}
		return false;
	}

	/**
	 * True if password is for the current user, false otherwise.
	 * 
	 * @param arrayUID
	 *            universal ID of the array
	 * @param password
	 *            password
	 * @return true if 'password' is for the current user, false otherwise
	 */
	@Override
	public boolean isSamePasword(String arrayUID, String password) {
		TPDArrayUser user = m_uid2user.get(arrayUID);
		if (user != null) {
			return user.getPassword().equals(password);
		}
		return false;
	}
	
	/**
	 * True if the operation is allowed for the user, false otherwise. The
	 * permission information is based on the current user and the array. Note
	 * that this method cannot be used to test domain-enabled user against the
	 * domain permissions. Use this method after verifying the enabled domains
	 * are accessed by the user.
	 * 
	 * @param arrayUID universal ID of the array
	 * @param op operation to be tested
	 * @return true if the operation is allowed, false otherwise
	 * 
	 * @throws TPDException thrown on the API error
	 */
	@Override
	public boolean isOperationAllowed(String arrayUID, TPDOperation op) throws TPDException {
		// -1 marks the domain as unknown, which takes the stricter all-domain path for
		// domain-special operations.
		return isOperationAllowed(arrayUID, op, -1);
	}
	
	/**
	 * True if the operation is allowed for the user on any arrays, false otherwise. The
	 * permission information is based on the current user, all the connected arrays and
	 * all the domains on the arrays. This method is useful to determine the permission
	 * of user for the case where there are any arrays connected. It does not tell anything
	 * about the array where the operation permission is tested. Hence, use this method
	 * with caution.
	 * 
	 * @param op operation to be tested
	 * @return true if the operation is allowed, false otherwise
	 * 
	 * @throws TPDException thrown on the API error
	 */
	@Override
	public boolean isOperationAllowed(TPDOperation op) throws TPDException {
		// True as soon as any connected array allows the operation. False when no array is
		// connected.
		for (String arrayUID : m_uid2comm.keySet()) {
			if (isOperationAllowed(arrayUID, op)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True if the operation is allowed for the user on the specified domain,
	 * false otherwise. The permission information is based on the current user,
	 * the array and the domain on it.
	 * 
	 * @param arrayUID
	 *            universal ID of the array
	 * @param op
	 *            operation to be tested
	 * @param domainID
	 *            domain ID
	 * @return true if the operation is allowed, false otherwise
	 * 
	 * @throws TPDException
	 *             thrown on the API error
	 */	
	@Override
	public boolean isOperationAllowed(String arrayUID, TPDOperation op, int domainID) throws TPDException {
		
		// Is array connected
		//
		if (isArrayConnectionFailed(arrayUID)) {
			return false;
		}
		
		// Is the operation domain special
		//
		if (op.isDomainSpecial()) {
			// Domain ID -1 means the domain is unknown, 0 means all domains, and any other value
			// is one specific domain. For a domain-special operation with an unknown domain, the
			// user needs some privilege on all domains.
			if (domainID == -1) { // At the time of check, we don't really know
				// If the user has a privilege on all domain, allow;
				// otherwise deny
				//
				if (!isUserContainsAllDomain(arrayUID)) { 
					return false;
				}
			}
			else if (domainID != 0) { // Specific domain
				// If the user has at least edit on all domain, allow; 
				// otherwise deny
				//
				if (!isUserContainsAllDomainAtLeastEdit(arrayUID)) {
					return false;
				}
			}
		}
		
		// Is the operation domain related
		//
		if (op.isDomain()) {		
			// isArrayConnectionFailed returned false above, so the array was found in the cache.
			// If the license is null, the domain-enabled check is skipped and the operation is not
			// refused here.
			TPDStorageArray array = (TPDStorageArray) m_cache.getObject(arrayUID);
			TPDLicense license = array.getLicense();
			if (array != null && license != null) {
				if (license.isDomainsEnabled() == false) {
					// Domain is not enabled on the array
					//
					return false;
				}
			}
		}
		
		TPDCommInfo comm = m_uid2comm.get(arrayUID);
		TPDConnector conn = getConnector(comm);
		if (conn == null) {
			
			// API adapter error
			//
			return false;
		}
		else if ((domainID != -1) && (isUserContainsAllDomainAtLeastEdit(arrayUID) == false)) {
			// The user has no edit on all domain, ask for the specific
			// domain
			//
			return conn.isOperationAllowed(domainID, op.getOperationName());
		}
		else {
			// Ask the connector
			//
			return conn.isOperationAllowed(op.getOperationName());
		}
	}

	/**
	 * Returns number of connected arrays.
	 * 
	 * @return a number of connected arrays
	 */
	@Override
	public int getConnectionCount() {
		return m_uid2comm.size();
	}

	/**
	 * Returns connected IPs.
	 * 
	 * @return a list of connected IPs
	 */
	@Override
	public List<String> getConnectedIPs() {
		// A snapshot taken now. Connections made or dropped later are not reflected in it.
		List<String> all = Collections.synchronizedList(new ArrayList<String>());
		for (TPDCommInfo info : m_uid2comm.values()) {
			all.add(info.getConnectionIP());
		}
		return all;
	}

	/**
	 * Returns the specified constant.
	 * 
	 * @param arrayUID
	 *            universal ID of the array
	 * @param constantName
	 *            constant to be returned
	 * @return the constant asked or -1 if there is no connector
	 */
	@Override
	public long getConstant(String arrayUID, String constantName) {
		
		// Get the connector
		//
		TPDCommInfo comm = m_uid2comm.get(arrayUID);
		TPDConnector conn = getConnector(comm);
		if (conn == null) {
			// -1 stands for "not connected" and cannot be told apart from a constant whose value
			// is -1.
			return -1;
		}
		
		// Return the constant 
		return conn.getConstant(constantName);
	}

	/**
	 * True if interface (interface version) command property exist, false
	 * otherwise
	 * 
	 * @param arrayUID universal ID of the array
	 * @param ifcCommand command name
	 * @param ifcProperty property name
	 * @return true if interface command property exist, false otherwise
	 */
	@Override
	public boolean isIfcHasProperty(String arrayUID, String ifcCommand, String ifcProperty) {
		// Get the connector
		//
		TPDConnector conn = getConnector(arrayUID);
		if (conn == null) {
			return false;
		}
		
		// Return the result 
		return conn.isIfcHasProperty(ifcCommand, ifcProperty);
	}

	/**
	 * True if the version is correct version for the array, false otherwise.
	 * 
	 * @param arrayUID universal ID of the array
	 * @param versionBase version base to test against
	 * @return true if the version is correct version, false otherwise
	 */
	@Override
	public boolean isSameVersion(String arrayUID, String versionBase) {
		
		// Get the connector
		//
		TPDConnector conn = getConnector(arrayUID);
		if (conn == null) {
			return false;
		}
		
		// Return the result 
		return conn.isSameVersion(versionBase);
	}

	/**
	 * True if the version is within min and max, false otherwise.
	 * 
	 * @param arrayUID
	 *            universal ID of the array
	 * @param minVersion
	 *            minimum
	 * @param maxVersion
	 *            maximum
	 * @return true if the version is within min and max, false otherwise
	 */
	@Override
	public boolean isValidVersion(String arrayUID, String minVersion, String maxVersion) {
		
		// Get the connector
		//
		TPDConnector conn = getConnector(arrayUID);
		if (conn == null) {
			return false;
		}
		
		// Return the result 
		return conn.isValidVersion(minVersion, maxVersion);		
	}

	/**
	 * Returns array name of the specified array UID. Null will be returned
	 * if the UID is not found.
	 * 
	 * @param arrayUID
	 *            unique ID of the array
	 * @return the array name of the specified array UID
	 */
	@Override
	public String getArrayName(String arrayUID) {
		return arrayUIDtoArrayName.get(arrayUID);
	}

	/**
	 * Returns array serial number of the specified array UID. Null will be
	 * returned if the UID is not found.
	 * 
	 * @param arrayUID
	 *            unique ID of the array
	 * @return the array serial number of the specified array UID
	 */
	@Override
	public String getArraySerial(String arrayUID) {
		return arrayUIDtoArraySerial.get(arrayUID);
	}

	/**
	 * Returns array long name of the specified array UID. Null will be
	 * returned if the UID is not found.
	 * 
	 * @param arrayUID
	 *            unique ID of the array
	 * @return the array long name of the specified array UID
	 */
	@Override
	public String getArrayLongName(String arrayUID) {
		String name = getArrayName(arrayUID);
		String serial = getArraySerial(arrayUID);
		// Both values must be cached. For example, "array1" with serial "1600123" gives "array1
		// (1600123)".
		if ((name != null) && (serial != null)) {
			StringBuilder buf = new StringBuilder(name);
			buf.append(" (").append(serial).append(")");
			return buf.toString();
		}
		return null;
	}

	// ------------- Internal methods -----------------------------------------
	
	/**
	 * Returns a connector to a specified array . If connection already exist it 
	 * returns existing connection, otherwise creates a new one. This connector
	 * can
	 * be returned only if you are connected. 
	 * 
	 * @param comm communication info object
	 * @return connector
	 */
	public TPDConnector getConnector(TPDCommInfo comm) {
		if (comm == null) {
			return null;
		}
		
		// Get the connector associated with this manager
		//
		TPDArrayUser user = m_uid2user.get(comm.getArrayUID());
		if (user == null) {
			return null;
		}
		
		// Any failure from the factory is logged, and null is returned instead of an exception.
		try {
			return m_factory.getConnector(comm, user.getName(), user.getPassword());
		} catch (Exception ex) {
			m_logger.error(ex.getMessage(), ex);
		}
		return null;
	}
	
	/**
	 * Returns a connector to a specified array. If connection already exist it 
	 * returns existing connection, otherwise creates a new one. This connector
	 * can
	 * be returned only if you are connected. 
	 * 
	 * @param arrayUID universal ID of the array
	 * @return connector
	 */
	public TPDConnector getConnector(String arrayUID) {
		TPDCommInfo comm = m_uid2comm.get(arrayUID);
		if (comm == null) {
			return null;
		}
		return getConnector(comm);
	}
	
	/**
	 * Sets array data loaded status.
	 * 
	 * @param arrayUID  uid of the array
	 * @param loaded true array data has been loaded
	 */
	public void setArrayLoaded(String arrayUID, boolean loaded) {
		
		// Put the value in the map 
		//
		m_uid2arrayLoaded.put(arrayUID, loaded);
		
		// Notify managers listener
		//
		if (loaded) {
			// Only managers of the matching type are notified, and only on a true value. Storing
			// false notifies nobody.
			for (TPDManagerLoadListener listener : m_mgrLoadListeners) {
				if (listener instanceof TPDArrayManager) {
					listener.initialDataLoaded(arrayUID);
				}			
			}
		}
	}
	
	/**
	 * Sets host data loaded status.
	 * 
	 * @param arrayUID  uid of the array
	 * @param loaded true array data has been loaded
	 */
	public void setHostsLoaded(String arrayUID, boolean loaded) {
		
		// Put the value in the map 
		//
		m_uid2hostsLoaded.put(arrayUID, loaded);
		
		// Notify managers listener
		//
		if (loaded) {
			for (TPDManagerLoadListener listener : m_mgrLoadListeners) {
				if (listener instanceof TPDHostManager) {
					listener.initialDataLoaded(arrayUID);
				}			
			}
		}
	}
	
	/**
	 * Sets provisioning data loaded status.
	 * 
	 * @param arrayUID  uid of the array
	 * @param loaded true array data has been loaded
	 */
	public void setProvisioningLoaded(String arrayUID, boolean loaded) {
		
		// Put the value in the map 
		//
		m_uid2provLoaded.put(arrayUID, loaded);
		
		// Notify managers listener
		//
		if (loaded) {
			for (TPDManagerLoadListener listener : m_mgrLoadListeners) {
				if (listener instanceof TPDProvisioningManager) {
					listener.initialDataLoaded(arrayUID);
				}			
			}
		}
	}
	
	/**
	 * Sets user security data loaded status.
	 * 
	 * @param arrayUID  uid of the array
	 * @param loaded true array data has been loaded
	 */
	public void setUsersLoaded(String arrayUID, boolean loaded) {
		
		// Put the value in the map 
		//
		m_uid2usersLoaded.put(arrayUID, loaded);
		
		// Notify managers listener
		//
		if (loaded) {
			for (TPDManagerLoadListener listener : m_mgrLoadListeners) {
				if (listener instanceof TPDUserManager) {
					listener.initialDataLoaded(arrayUID);
				}			
			}
		}
	}
	
	/**
	 * Sets event data loaded status.
	 * 
	 * @param arrayUID  uid of the array
	 * @param loaded true array data has been loaded
	 */
	public void setEventsLoaded(String arrayUID, boolean loaded) {
		
		// Put the value in the map 
		//
		m_uid2eventsLoaded.put(arrayUID, loaded);
		
		// Notify managers listener
		//
		if (loaded) {
			for (TPDManagerLoadListener listener : m_mgrLoadListeners) {
				if (listener instanceof TPDEventManager) {
					listener.initialDataLoaded(arrayUID);
				}			
			}
		}
	}
	
	/**
	 * Sets task data loaded status.
	 * 
	 * @param arrayUID  uid of the array
	 * @param loaded true array data has been loaded
	 */
	public void setTasksLoaded(String arrayUID, boolean loaded) {
		
		// Put the value in the map 
		//
		m_uid2tasksLoaded.put(arrayUID, loaded);
		
		// Notify managers listener
		//
		if (loaded) {
			// This notifies the same manager type that setEventsLoaded notifies.
			for (TPDManagerLoadListener listener : m_mgrLoadListeners) {
				if (listener instanceof TPDEventManager) {
					listener.initialDataLoaded(arrayUID);
				}			
			}
		}
	}
	
	/**
	 * Returns true if array data is loaded. Use this method
	 * to synchronize other manager's execution.
	 * 
	 * @param arrayUID uid of the array
	 * @return true if array data is loaded
	 */
	boolean isArrayLoaded(String arrayUID) {
		// An unknown UID counts as not loaded.
		if (m_uid2arrayLoaded.containsKey(arrayUID)) {
			return m_uid2arrayLoaded.get(arrayUID);
		}
		return false;
	}

	/**
	 * Returns global data loaded status. It is true if at least one array
	 * is loaded or false if no array is loaded.
	 * 
	 * @return true if array data is loaded
	 */
	boolean isAnyArrayLoaded() {
		// True when at least one connected array has finished loading. False when none is
		// connected.
		return m_uid2arrayLoaded.containsValue(true);
	}
	
	/**
	 * Returns true if host data is loaded. Use this method
	 * to synchronize other manager's execution.
	 * 
	 * @param arrayUID uid of the array
	 * @return true if host data is loaded
	 */
	boolean isHostLoaded(String arrayUID) {
		if (m_uid2hostsLoaded.containsKey(arrayUID)) {
			return m_uid2hostsLoaded.get(arrayUID);
		}
		return false;
	}
	
	/**
	 * Returns global data loaded status. It is true if at least one array
	 * is loaded or false if no array is loaded.
	 * 
	 * @return true if host data is loaded
	 */
	boolean isAnyHostLoaded() {
		return m_uid2hostsLoaded.containsValue(true);
	}
	
	/**
	 * Returns true if provisioning data is loaded. Use this method
	 * to synchronize other manager's execution.
	 * 
	 * @param arrayUID uid of the array
	 * @return true if provisioning data is loaded
	 */
	boolean isProvisioningLoaded(String arrayUID) {
		if (m_uid2provLoaded.containsKey(arrayUID)) {
			return m_uid2provLoaded.get(arrayUID);
		}
		return false;
	}
	
	/**
	 * Returns global data loaded status. It is true if at least one array
	 * is loaded or false if no array is loaded.
	 * 
	 * @return true if provisioning data is loaded
	 */
	boolean isAnyProvisioningLoaded() {
		return m_uid2provLoaded.containsValue(true);
	}
	
	/**
	 * Returns true if user data is loaded. Use this method
	 * to synchronize other manager's execution.
	 * 
	 * @param arrayUID uid of the array
	 * @return true if user data is loaded
	 */
	boolean isUsersLoaded(String arrayUID) {
		if (m_uid2usersLoaded.containsKey(arrayUID)) {
			return m_uid2usersLoaded.get(arrayUID);
		}
		return false;
	}
	
	/**
	 * Returns global data loaded status. It is true if at least one array
	 * is loaded or false if no array is loaded.
	 * 
	 * @return true if user data is loaded
	 */
	boolean isAnyUsersLoaded() {
		return m_uid2usersLoaded.containsValue(true);
	}
	
	/**
	 * Returns true if events data is loaded. Use this method
	 * to synchronize other manager's execution.
	 * 
	 * @param arrayUID uid of the array
	 * @return true if events data is loaded
	 */
	boolean isEventsLoaded(String arrayUID) {
		if (m_uid2eventsLoaded.containsKey(arrayUID)) {
			return m_uid2eventsLoaded.get(arrayUID);
		}
		return false;
	}
	
	/**
	 * Returns global data loaded status. It is true if at least one array
	 * is loaded or false if no array is loaded.
	 * 
	 * @return true if event data is loaded
	 */
	boolean isAnyEventsLoaded() {
		return m_uid2eventsLoaded.containsValue(true);
	}
	
	/**
	 * Returns true if tasks data is loaded. Use this method
	 * to synchronize other manager's execution.
	 * 
	 * @param arrayUID uid of the array
	 * @return true if tasks data is loaded
	 */
	boolean isTasksLoaded(String arrayUID) {
		if (m_uid2tasksLoaded.containsKey(arrayUID)) {
			return m_uid2tasksLoaded.get(arrayUID);
		}
		return false;
	}
	
	/**
	 * Returns global data loaded status. It is true if at least one array
	 * is loaded or false if no array is loaded.
	 * 
	 * @return true if tasks data is loaded
	 */
	boolean isAnyTasksLoaded() {
		return m_uid2tasksLoaded.containsValue(true);
	}
	
	/**
	 * Adds the manager load listener
	 * 
	 * @param listener manager load listener
	 */
	void addManagerLoadListener(TPDManagerLoadListener listener) {
		// The contains check keeps a manager from being registered twice and notified twice.
		if (m_mgrLoadListeners.contains(listener) == false) {
			m_mgrLoadListeners.add(listener);
		}
	}
	
	/**
	 * Removes the manager load listener
	 * 
	 * @param listener manager load listener
	 */
	void removeManagerLoadListener(TPDManagerLoadListener listener) {
		if (m_mgrLoadListeners.contains(listener)) {
			m_mgrLoadListeners.remove(listener);
		}
	}

	/**
	 * Returns the IP address or host name.
	 * 
	 * @param arrayUID universal ID of the array
	 * @return IP address or host name
	 */
	String getIPAddress(String arrayUID) {
		
		TPDCommInfo comm = m_uid2comm.get(arrayUID);
		if (comm != null) {
			return comm.getConnectionIP();
		}
		return null;
	}
	
	/**
	 * Returns a list of all communication info objects.
	 * 
	 * @return a list of all communication info objects
	 */
	public List<TPDCommInfo> getAllCommInfo() {
		List<TPDCommInfo> all = Collections.synchronizedList(new ArrayList<TPDCommInfo>());
		all.addAll(m_uid2comm.values());
		return all;
	}
	
	/**
	 * Returns connection info
	 * 
	 * @param arrayUID universal ID of the array
	 * @return connection info or null if not found
	 */
	TPDCommInfo getCommInfo(String arrayUID) {
		return m_uid2comm.get(arrayUID);
	}
	
	/**
	 * Returns an array user
	 * 
	 * @param arrayUID universal ID of the array
	 * @return current user or null if not found
	 */
	TPDArrayUser getCurrentUser(String arrayUID) {
		return m_uid2user.get(arrayUID);
	}
	
	/**
	 * Updates the current user object
	 * 
	 * @param arrayUID universal ID of the array
	 */
	void updateCurrentUser(String arrayUID) {
		// Expects the array to be connected. getConnector returns null when it is not.
		TPDConnector connector = getConnector(arrayUID);
		TPDArrayUser user = connector.getUser();
		m_uid2user.put(arrayUID, user);
	}
	
	/**
	 * Starts array poll jobs to the cache.
	 * 
	 * @param comm connection info
	 */
	public void executePoll(TPDCommInfo comm) {
		// Runs on its own thread, so connect returns before any data has been polled.
		new ExecutePollThread(comm).start();
	}
	
	/**
	 * Executes the poll jobs against array.
	 * 
	 * @param comm connection info
	 * @param compTypes component types list
	 */
	public synchronized void executePoll(TPDCommInfo comm, List<TPDGuiEventCompType> compTypes) {
		
		// Event-driven polls are serialized by the method lock. Without a connected user, or for a
		// connection that is being disconnected (whose pool the disconnect thread has taken and
		// whose connector it removes), the call returns quietly.
		if (comm == null || m_disconnected.contains(comm)) {
			return;
		}
		
		// Get the job pool
		//
		String arrayUID = comm.getArrayUID();
		TPDThreadPool dataPool = getDataPool(arrayUID);
		if (dataPool == null) {
			return;
		}
		
		// Get the API user
		//
		TPDArrayUser user = m_uid2user.get(arrayUID);
		if (user == null) {
			return;
		}
		
		// Array data
		//
		if (TPDDataPollJob.isPartOf(compTypes, TPDDataPollJob.COMP_ARRAY_ALL)) {
			TPDDataPollJob arrayJob = new TPDArrayDataPollJob(comm, compTypes, user.getName(), user.getPassword());
			dataPool.execute(arrayJob);
		}
		
		// Capacity
		//
		if (TPDDataPollJob.isPartOf(compTypes, TPDDataPollJob.COMP_CAPA)) {
			TPDDataPollJob capJob = new TPDCapacityDataPollJob(comm, compTypes, user.getName(), user.getPassword());
			dataPool.execute(capJob);
		}
		
		// Host
		//
		if (TPDDataPollJob.isPartOf(compTypes, TPDDataPollJob.COMP_HOST)) {
			TPDDataPollJob hostJob = new TPDHostDataPollJob(comm, compTypes, user.getName(), user.getPassword());
			dataPool.execute(hostJob);
		}
		
		// Provisioning
		//
		if (TPDDataPollJob.isPartOf(compTypes, TPDDataPollJob.COMP_PROV)) {
			TPDDataPollJob provJob = new TPDProvisioningDataPollJob(comm, compTypes, user.getName(), user.getPassword());
			dataPool.execute(provJob);
		}
		
		// User
		//
		if (TPDDataPollJob.isPartOf(compTypes, TPDDataPollJob.COMP_SECURITY)) {
			// Saved connection has been removed. If it is me than disconnect and return.
			//
			if (compTypes.contains(TPDGuiEventCompType.SW_USER_CONN)) {
				// The removal check runs before the user job is queued. When this session turns
				// out to be the removed one, the disconnect has already started, and the remaining
				// alert, task and spare jobs are skipped.
				boolean disconnect = disconnectIfConnRemoved(comm, compTypes);
				if (disconnect) {
					return;
				}
			}
			
			TPDDataPollJob userJob = new TPDUserDataPollJob(comm, compTypes, user.getName(), user.getPassword());
			dataPool.execute(userJob);
		}
		
		// Alert
		//
		if (TPDDataPollJob.isPartOf(compTypes, TPDDataPollJob.COMP_ALERT)) {
			TPDDataPollJob alertJob = new TPDAlertDataPollJob(comm, compTypes, user.getName(), user.getPassword());
			dataPool.execute(alertJob);
		}
		
		// Task
		//
		if (TPDFeature.TASK.isEnabled(arrayUID) && TPDDataPollJob.isPartOf(compTypes, TPDDataPollJob.COMP_TASK)) {
			TPDTaskDataPollJob taskJob = new TPDTaskDataPollJob(comm, compTypes, user.getName(), user.getPassword());
			dataPool.execute(taskJob);
		}
		
		// Spare ch
		//
		if (TPDDataPollJob.isPartOf(compTypes, TPDDataPollJob.COMP_SPARE)) {
			TPDDataPollJob spareJob = new TPDSpareChDataPollJob(comm, compTypes, user.getName(), user.getPassword());
			dataPool.execute(spareJob);
		}
	}
	
	/**
	 * Notifies all API listeners about the link lost event.
	 * 
	 * @param ip IP address or hostname
	 */
	public void notifyLinkLost(String ip) {
		// Queued and delivered later on the LINK_LOST notifier thread, so the caller does not wait
		// for listeners.
		m_linkLostJob.add(ip);
	}
	
	/**
	 * Notifies all API listeners about the link established
	 * event.
	 * 
	 * @param ip IP address or hostname
	 */
	public void notifyLinkEstablished(String ip) {
		m_linkEstJob.add(ip);
	}
	
	/**
	 * Arrays name will be checked against a cache and if the
	 * name doesn't exist or different it will be put in the
	 * cache.
	 * 
	 * @param array array object
	 */
	public void arrayUpdated(TPDStorageArray array) {
		// Check name
		//
		String arrayUID = array.getUID();
		String name = array.getName();
		boolean contains = false;
		String cachedName = arrayUIDtoArrayName.get(arrayUID);
		if (cachedName != null) {
			contains = true;
		}
		// Written when no name is cached yet or the name has changed. Readers always get the
		// latest name.
		if (!contains || !cachedName.equals(name)) {
			arrayUIDtoArrayName.put(arrayUID, name);
		}
		
		// Check serial
		//
		String serial = array.getSerialNumber();
		contains = false;
		String cachedSerial = arrayUIDtoArraySerial.get(arrayUID);
		if (cachedSerial != null) {
			contains = true;
		}
		if (!contains || !cachedSerial.equals(serial)) {
			arrayUIDtoArraySerial.put(arrayUID, serial);
		}
	}
	
	// ------------------------ TPDEventsListener -----------------------------

	/**
	 * Backbone event has arrived. This API will process the event and poll data
	 * from the array.
	 * 
	 * @param arrayUID
	 *            array where event has arrived
	 * @param eventTypes
	 *            component ID in the event
	 */
	@Override
	public void newEvents(String arrayUID, List<TPDGuiEventCompType> eventTypes) {
		
		// Get the comm info
		//
		TPDCommInfo comm = getCommInfo(arrayUID);
		if (comm != null) {
			executePoll(comm, eventTypes);
		}
	}
		
	// ------------------------ TPDConnectorListener ------------------------------

	
	/**
	 * Indicates that API connection state has changed. This can be invoked with
	 * the API lost the array or reconnected to the array.
	 * 
	 * @param arrayUID
	 *            array ID
	 * @param alive
	 *            the connection state - connected (true) or disconnected (false)
	 */
	@Override
	public void connectionChange(String arrayUID, boolean alive) {
		connectionChange(arrayUID, alive, null);
	}
	
	/**
	 * Indicates that API connection state has changed. This can be invoked with
	 * the API lost the array or reconnected to the array. This method will
	 * also set the error message.
	 * 
	 * @param arrayUID
	 *            array ID
	 * @param alive
	 *            the connection state - connected (true) or disconnected (false)
	 * @param reason
	 *            error description or null
	 */
	@Override
	public void connectionChange(String arrayUID, boolean alive, String reason) {
		
		// Some sanity
		//
		TPDCommInfo comm = getCommInfo(arrayUID);
		if (comm == null) {
			return;
		}
		
		// Update array object state
		//
		String ip = comm.getConnectionIP();
		TPDDataCache cache = TPDDataCache.getInstance();
		TPDStorageArray array = (TPDStorageArray) cache.getObject(arrayUID);
		if (array == null) {
			return;
		}
		
		// Only real transitions are handled. A repeated report of the same state does nothing.
		boolean thisAlive = array.isConnectionAlive();
		if (alive && !thisAlive) {
			// The array is already cached here, so the poll below is a refresh. It creates no init
			// task and does not restart events.
			array.setConnectionAlive(alive);
			
			// Reset error message to nothing
			array.setConnectionError(null);
			
			// Poll new data immediately
			//
			executePoll(comm);
			
			// Notify the API listeners
			//
			notifyLinkEstablished(ip);
		}
		else if (!alive && thisAlive) {
			// On link loss the cache is updated and notified right away. No poll is started.
			array.setConnectionAlive(alive);
			array.setConnectionError(reason);
			cache.updateCache(array);
			cache.sendNotification(array);
			
			// Notify the API listeners
			//
			notifyLinkLost(ip);
		}
	}
	
	/**
	 * Indicates that events connection state has changed. 
	 * 
	 * @param arrayUID
	 *            array ID
	 * @param alive
	 *            state of events - alive (true) or not alive (false)
	 */
	@Override
	public void eventsConnectionChange(String arrayUID, boolean alive) {
		
		// Some sanity
		//
		TPDCommInfo comm = getCommInfo(arrayUID);
		if (comm == null) {
			return;
		}
		
		// Update array object state
		//
		String ip = comm.getConnectionIP();
		TPDDataCache cache = TPDDataCache.getInstance();
		TPDStorageArray array = (TPDStorageArray) cache.getObject(arrayUID);
		if (array == null) {
			return;
		}
		
		boolean thisAlive = array.isEventsAlive();
		if (alive && !thisAlive) {
			array.setEventsAlive(alive);
			
			// We only notify if we are dealing with alive array
			//
			if (array.isConnectionAlive()) {
				cache.sendNotification(array);
				m_evtLinkEstJob.add(ip);
			}			
		}
		else if (!alive && thisAlive) {
			array.setEventsAlive(alive);
			
			// We only notify if we are dealing with alive array
			//
			if (array.isConnectionAlive()) {
				cache.sendNotification(array);
				m_evtLinkLostJob.add(ip);
			}
		}
	}

	/**
	 * Disconnects from the array using separate thread. This method
	 * will notify listeners about the disconnection.
	 * 
	 * @param info communication info
	 * @param remoteRemoval disconnected remotely (true) or not (false)
	 */
	private void disconnect(TPDCommInfo info, boolean remoteRemoval) {
		// The comm must be added to the deferred list before the thread starts. ExecutePollThread
		// checks this list to skip starting events on a connection that is already going away.
		m_disconnected.add(info);
		new DisconnectThread(info, remoteRemoval).start();
	}
	
	// ------------------------------------------------------------------------
	
	/**
	 * Executes the poll jobs against array.  
	 */
	private class ExecutePollThread extends Thread {
		
		private TPDCommInfo m_comm = null;
		
	    /**
	      * Creates a new poll thread.
	      * 
	      * @param comm connection info
	      */
	    public ExecutePollThread(TPDCommInfo comm) {
	    	m_comm = comm;
	    }
		
	    /**
	     * Executes the thread.
	      */
		@Override
		public void run() {
			
			// Get the user object
			//
			String arrayUID = m_comm.getArrayUID();
			TPDArrayUser user = m_uid2user.get(arrayUID);
			
			// Invoke array data job synchronously
			//
			TPDConnectorFactory factory = TPDConnectorFactory.getInstance();
			
			// Initial load flag is set when the array is not yet in the cache
			//
			boolean initialLoad = false;
			// Whether the array is already in the cache decides between a first load and a
			// refresh. Only a first load creates the init task, fetches the array directly, and
			// later starts events.
			TPDStorageArray array = (TPDStorageArray) m_cache.getObject(arrayUID);
			if (array == null) {
				
				// Task
				//
				final String taskName = "Poll Array Data (init) - " + m_comm.getConnectionIP();
				// The finally block below always closes this task. A null array gives FAILED with
				// "Failed", and a TPDException gives FAILED with its message. Any other exception
				// leaves the state UNKNOWN with a null result.
				TPDInternalTask task = TPDTaskMaker.createAndStartTask(TPDTaskType.POLL_DATA, taskName);
				m_cache.updateCache(task);
				
				// Execute it
				//
				String taskResult = null;
				TPDTaskState taskState = TPDTaskState.UNKNOWN;
				try {
					TPDConnector conn = factory.getConnector(m_comm, user.getName(), user.getPassword());
					array = (TPDStorageArray) conn.getArray();
					if (array == null) {
						taskResult = "Failed";
						taskState = TPDTaskState.FAILED;
						return;
					}
					
					// Logging
					//
					m_logger.warn("Connected to " + array.getName() + " (" + array.getVersion().toStringWithBuild(true) + ")");
					
					// Put it in the cache (before direct notification)
					//
					m_cache.updateCache(array);
					// Set only after the array is cached. An early return leaves it false, and the
					// later jobs and the event start are never reached.
					initialLoad = true;
					
					// Directly notify data manager
					//
					arrayUpdated(array);
					
					taskResult = "Success";
					taskState = TPDTaskState.COMPLETED;
					
				} catch (TPDException ex) { // API error
					m_logger.error(ex.getMessage(), ex);
					taskResult = ex.getMessage();
					taskState = TPDTaskState.FAILED;
					return;
				} finally {
					
					// Terminate the task
					//
					TPDTaskMaker.setTaskStateResult(task, taskState, taskResult);
					m_cache.updateCache(task);
				}
			}
			
			// Execute remaining jobs
			//
			if (m_disconnected.contains(m_comm)) {
				return;
			}
			TPDThreadPool dataPool = getDataPool(arrayUID);
			List<String> jobKeys = new ArrayList<String>();
			
			// Array 
			//
			TPDDataPollJob arrayJob = new TPDArrayDataPollJob(m_comm, user.getName(), 
					user.getPassword(), initialLoad);
			// Each key is recorded so the wait loop below can tell when this job has finished.
			jobKeys.add(arrayJob.getUniqueKey());
			dataPool.execute(arrayJob);
			
			// Alert
			//
			TPDDataPollJob alertJob = new TPDAlertDataPollJob(m_comm, 
					user.getName(), user.getPassword());
			jobKeys.add(alertJob.getUniqueKey());
			dataPool.execute(alertJob);
			
			// Capacity
			//
			TPDDataPollJob capJob = new TPDCapacityDataPollJob(m_comm, user.getName(), 
					user.getPassword());
			jobKeys.add(capJob.getUniqueKey());
			dataPool.execute(capJob);
			
			// Host
			//
			TPDDataPollJob hostJob = new TPDHostDataPollJob(m_comm, user.getName(), 
					user.getPassword());
			jobKeys.add(hostJob.getUniqueKey());
			dataPool.execute(hostJob);
			
			// User
			//
			TPDDataPollJob userJob = new TPDUserDataPollJob(m_comm, 
					user.getName(), user.getPassword());
			jobKeys.add(userJob.getUniqueKey());
			dataPool.execute(userJob);
			
			// Provisioning
			//
			TPDDataPollJob provJob = new TPDProvisioningDataPollJob(m_comm, 
					user.getName(), user.getPassword());
			jobKeys.add(provJob.getUniqueKey());
			dataPool.execute(provJob);
			
			// Task
			//
			if (TPDFeature.TASK.isEnabled(arrayUID)) {
				TPDDataPollJob taskJob = new TPDTaskDataPollJob(m_comm, 
						user.getName(), user.getPassword());
				jobKeys.add(taskJob.getUniqueKey());
				dataPool.execute(taskJob);
			}
			
			// Wait till they process completed.
			// 
			while (!jobKeys.isEmpty()) {
				// Waits for every first-round job to finish, checking every 500 ms. A key leaves
				// the list only once the pool reports it is no longer running. An interrupted
				// sleep is ignored and the loop keeps going, so this thread cannot be stopped
				// early from outside.
				try { Thread.sleep(500); } catch (Exception ex) {}			
				Iterator<String> it = jobKeys.iterator();
				while (it.hasNext()) {
					String jobKey = it.next();
					if (!dataPool.isJobRunning(jobKey)) {
						it.remove();
					}
				}
			}
			
			// Spare ch. - run after the other jobs have completed
			//
			TPDDataPollJob spareJob = new TPDSpareChDataPollJob(m_comm, user.getName(), 
					user.getPassword());
			// The spare job runs only after the loop above has drained every key, so it sees the
			// data loaded by the earlier jobs. This thread does not wait for it to finish.
			dataPool.execute(spareJob);
			
			// Start events - only at initial load
			//
			if (initialLoad) {
				// Are we disconnected already?
				//
				if (!m_disconnected.contains(m_comm)) {
					// Events start only on an initial load, and only if no disconnect was
					// requested while the load ran. disconnect() adds the comm to m_disconnected
					// before its thread starts, so a disconnect issued during the load keeps
					// events from being started.
					try {					
						TPDConnector conn = factory.getConnector(m_comm, user.getName(), user.getPassword());
						conn.startEvents();
					} catch (TPDException ex) {
						m_logger.error("Failed to start events thread", ex);
					}
				}				
			}
		}
	}
	
	/**
	 * Disconnects from the array. This class will make sure to disconnect API listeners
	 * first, cancel any running jobs and remove all data from the cache (except array
	 * object).
	 */
	private class DisconnectThread extends Thread {
		
		private TPDCommInfo m_info = null;
		private boolean m_remoteRemoval = false;
		
		/**
		 * Constructor
		 * 
		 * @param info communication info
		 * @param remoteRemoval disconnected remotely (true) or not (false)
		 */
		public DisconnectThread(TPDCommInfo info, boolean remoteRemoval) {
			m_info = info;
			m_remoteRemoval = remoteRemoval;
		}
		
		/**
		 * Runs the thread
		 */
		@Override
		public void run () {
			
			// We disconnect in the following way:
			//
			// 1) Disconnect API listeners
			// 2) Shut down thread pool and wait
			// 3) Remove from the our and SAPI cache
			// 4) Notify
			//
			String arrayUID = m_info.getArrayUID();
			TPDDataCache cache = TPDDataCache.getInstance();
			TPDStorageArray array = (TPDStorageArray) cache.getObject(arrayUID);
			String arrayName = null;
			if (array != null) {
				// The disconnecting flag is set and broadcast first, so listeners know the array
				// is going away before its data is removed.
				array.setDisconnecting(true);
				
				// Notify listeners
				//
				cache.sendNotification(array);
				arrayName = array.getName();
			}
			
			// The connector is fetched before m_uid2user is cleared below. getConnector needs the
			// stored user's name and password to find it.
			TPDConnector conn = getConnector(m_info);
			if (conn != null) {
				// Events are stopped before the connector is disconnected, so no new events
				// trigger polls during teardown.
				conn.stopEvents();
				conn.disconnect();
			}		
			
			// Shutdown pools and threads
			//
			TPDThreadPool dataPool = removeDataPool(arrayUID);
			if (dataPool != null) {
				dataPool.shutdown();
				// Blocks in 1-second steps until every queued and running job has ended. Only
				// after that are the maps cleared and the logout sent, so the logout is the last
				// request made for this array.
				while (!dataPool.isAllJobsDone()) {
					try { Thread.sleep(1000); } catch (Exception ex) {}
				}
			}
			
			// Remove from our list
			//
			m_uid2comm.remove(arrayUID);
			m_uid2arrayLoaded.remove(arrayUID);
			m_uid2hostsLoaded.remove(arrayUID);
			m_uid2provLoaded.remove(arrayUID);
			m_uid2usersLoaded.remove(arrayUID);
			m_uid2eventsLoaded.remove(arrayUID);
			m_uid2tasksLoaded.remove(arrayUID);
			arrayUIDtoArrayName.remove(arrayUID);
			// With name and serial gone, getArrayLongName returns null for this UID once the
			// disconnect completes.
			arrayUIDtoArraySerial.remove(arrayUID);
			
			// Now directly logout. Since all threads are killed,
			// this will be the last talking.
			//
			TPDArrayUser user = m_uid2user.remove(arrayUID);
			if (user != null) {
				m_factory.disconnect(m_info, user.getName());
			}
			
			// Remove from SAPI; note that the array object is not
			// removed
			//
			cache.removeFromCacheByParent(arrayUID);	
			
			// Logging
			//
			if (arrayName != null) {
				m_logger.warn("Disconnected from " + arrayName);
			}
			
			// Notify the disconnection
			//
			m_disconnectedJob.add(m_info.getConnectionIP(), m_remoteRemoval);
		}	
	}
	
	/**
	 * Returns data pool associated with the array
	 * 
	 * @param arrayUID
	 *            array ID
	 * @return data pool associated with the array
	 */
	private TPDThreadPool getDataPool(String arrayUID) {		
		TPDThreadPool pool = m_uid2dataPool.get(arrayUID);
		// A pool is created the first time an array asks for one. After removeDataPool, a later
		// call creates a fresh pool.
		if (pool == null) {
			pool = new TPDThreadPool(5);
			m_uid2dataPool.put(arrayUID, pool);
		}
		return pool;
	}
	
	/**
	 * Removes data pool associated with the array
	 * 
	 * @param arrayUID
	 *            array ID
	 * @return data pool associated with the array
	 */
	private TPDThreadPool removeDataPool(String arrayUID) {		
		return m_uid2dataPool.remove(arrayUID);
	}
	
	/**
	 * Finds and returns communication information associated with
	 * the specified IP address of host name.
	 * 
	 * @param ip IP address or host name
	 * @return communication info object or null if not found
	 */
	private TPDCommInfo findCommInfoByIP(String ip) {
		for (TPDCommInfo info : m_uid2comm.values()) {
			if (info.getConnectionIP().equals(ip)) {
				return info;
			}
		}
		return null;
	}
	
	/**
	 * This class will handle and notify connection change events.
	 * 
	 */
	private class TPDConnectionJob implements Runnable {
		private LinkedBlockingQueue<ConnectionEntry> m_queue = null;
		private Thread m_thread = null;
		private TPDConnNotifType m_type = TPDConnNotifType.UNKNOWN;
		
		/**
		 * Creates a job with specified queue and the thread type.
		 *
		 * @param type connection notification type
		 */
		public TPDConnectionJob(TPDConnNotifType type) {
			m_queue = new LinkedBlockingQueue<ConnectionEntry>();
			m_type = type;
			// The thread starts in the constructor. Building the singleton starts all six notifier
			// threads.
			m_thread = new Thread(this);
			m_thread.start();
		}		
		
		/**
		 * Adds new connection info to the job queue.
		 * 
		 * @param ip IP address or host name
		 */
		public void add(String ip) {
			add(ip, false);
		}
		
		/**
		 * Adds new connection info to the job queue.
		 * 
		 * @param ip IP address or host name
		 * @param remote disconnected remotely (true) or not (false) - only applies to disconnect
		 */
		public void add(String ip, boolean remote) {
			try {
				ConnectionEntry entry = new ConnectionEntry(ip, remote);
				if (m_queue.contains(entry)) {
					return;
				}
				// The queue is unbounded, so put does not block. If the thread is interrupted, the
				// entry is dropped without notice.
				m_queue.put(entry);
			} catch (InterruptedException ex) {
			}
		}
		
		/**
		 * Connection change task job is implemented here.
		 * 
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			// Each notification type has its own queue and thread. Notifications of one type reach
			// listeners in the order they were queued. There is no ordering between types, so for
			// example LINK_LOST and CONNECTED may arrive in either order.
			while (true) {				
				try {
					// Blocks until an entry arrives. An interrupt is swallowed and the loop waits
					// again, so this thread never exits.
					ConnectionEntry entry = m_queue.take();
					for (TPDConnectionListener listener : m_connListeners) {
						try {
							switch (m_type) {
							case CONNECTED:
								listener.connected(entry.IP);
								break;
							case DISCONNECTED:
								listener.disconnected(entry.IP, entry.REMOTE);
								break;
							case LINK_LOST:
								listener.linkLost(entry.IP);
								break;
							case LINK_ESTABLISHED:
								listener.linkEstablished(entry.IP);
								break;
							case EVT_LINK_LOST:
								listener.eventsLinkLost(entry.IP);
								break;
							case EVT_LINK_ESTABLISHED:
								listener.eventsLinkEstablished(entry.IP);
								break;
							default:
								break;
							}
						} catch (RuntimeException ex) {
							m_logger.error("Connection listener failed", ex);
						}
					}
					
				} catch (InterruptedException ex) {
				}
			}			
		}
		
		/**
		 * Private connection entry class for this job.
		 */
		private class ConnectionEntry {
			public String IP = null;
			public boolean REMOTE = false;
			
			public ConnectionEntry(String ip, boolean remote) {
				IP = ip;
				REMOTE = remote;
			}
		}
	}
	
	/**
	 * Connection notification types
	 */
	private enum TPDConnNotifType {
		/**
		 * UNKNOWN is only the field default. The switch in run ignores it.
		 */
		UNKNOWN,
		CONNECTED,
		DISCONNECTED,
		LINK_LOST,
		LINK_ESTABLISHED,
		EVT_LINK_LOST,
		EVT_LINK_ESTABLISHED
	}
	
	/**
	 * True if the user has at least one privilege with domain ID 0 (ALL), false otherwise.
	 * 
	 * @param arrayUID universal ID of the array
	 * @return true if the user has at least one privilege with domain ID 0, 
	 * false otherwise
	 */
	private boolean isUserContainsAllDomain(String arrayUID) {
		List<TPDBaseObject> roles = getUserRoles(arrayUID);
		for (TPDBaseObject obj : roles) {
			TPDDomainPriv priv = (TPDDomainPriv) obj;
			if (priv.getDomainID() == 0) { // All
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True if the user has privilege with domain ID 0 (ALL) and at least
	 * EDIT level, false otherwise.
	 * 
	 * @param arrayUID universal ID of the array
	 * @return true if the user has privilege with domain ID 0 and at least
	 * EDIT level, false otherwise
	 */
	private boolean isUserContainsAllDomainAtLeastEdit(String arrayUID) {
		List<TPDBaseObject> roles = getUserRoles(arrayUID);
		for (TPDBaseObject obj : roles) {
			TPDDomainPriv priv = (TPDDomainPriv) obj;
			if (priv.getDomainID() == 0) { // All
				// Only INSERV_EDIT and INSERV_SUPER on domain 0 count. Other roles on all domains
				// do not.
				if ((priv.getRole() == TPDUserRole.INSERV_EDIT) ||
						(priv.getRole() == TPDUserRole.INSERV_SUPER)) {
					return true;
				}				
			}
		}
		return false;
	}
	
	/**
	 * Disconnects the user if his saved connection has been removed.
	 * 
	 * @param comm communication info
	 * @param compTypes component types
	 * @return true if disconnected false otherwise
	 */
	private boolean disconnectIfConnRemoved(TPDCommInfo comm, List<TPDGuiEventCompType> compTypes) {
		
		// Loop through the components
		//
		boolean disconnectMe = false;
		
		// Does we have matching PID ?
		//
		TPDUserConnection myConn = findMyConnection(comm.getArrayUID());
		if (myConn == null) {
			return disconnectMe;
		}
		
		// Does we have matching name (user).
		//
		TPDArrayUser myUser = getCurrentUser(comm.getArrayUID());
		for (TPDGuiEventCompType type : compTypes) {
			if (type == TPDGuiEventCompType.SW_USER_CONN) {
				// Loop through the IDs
				//
				ConcurrentMap<Long, TPDGuiEventCompType.CompClassType> map = type.getIDs();
				for (Map.Entry<Long, TPDGuiEventCompType.CompClassType> entry : map.entrySet()) {
					// The event ID must equal the PID of the current session, and the session's
					// user must be the logged-in user. The scan stops at the first matching PID,
					// whether it was a removal or not.
					if (entry.getKey() == myConn.getPid() && myConn.getName().equals(myUser.getName())) {
						if (entry.getValue() == TPDGuiEventCompType.CompClassType.REMOVE) {
							disconnectMe = true;
						}
						break;
					}
				}
			}
		}
		
		// Ok, we know the PID and user match but we need to match CLI command 
		// removeuserconn with both attributes to ensure we are the one being
		// removed.
		//
		if (disconnectMe) {
			// OK, connection specific command removeuserconn has been executed
			// so we have to figure out if that was remove myself...
			//
			TPDConnector conn = getConnector(comm);
			List<TPDBaseObject> events = null;
			try {
				// Only the last 10 events are searched. If the matching CLI command is older than
				// that, or the fetch fails and leaves events null, no disconnect happens.
				events = conn.getLastEvents(10);
			} catch (Exception ex) {
				m_logger.error("Failed to get events", ex);
			}
			
			// Loop through the events and find the CLI command removing
			// this connection.
			//
			disconnectMe = false;
			String myPid = Long.toString(myConn.getPid());
			String myName = myConn.getName();
			if (events != null) {
				for (TPDBaseObject obj : events) {
					TPDEvent event = (TPDEvent) obj;
					if (event.getType().equalsIgnoreCase("CLI command executed")) { //$NON-NLS-1$ internal use of type value
						String description = event.getDescription().toLowerCase();
						int index = description.indexOf("removeuserconn"); //$NON-NLS-1$
						if (index != -1) {
							// Both the PID and the name must appear after "removeuserconn" in the
							// lowercased description. For example, "removeuserconn 1234 bob"
							// matches PID 1234 and name "bob".
							if ((description.indexOf(myPid, index) != -1) && description.indexOf(myName, index) != -1) {
								disconnectMe = true;
							}
						}
					}
				}
			}
			
			// Me? disconnect and notify via disconnect (and remote removal)
			//
			if (disconnectMe) {
				// Passing true marks the disconnect as remote, so listeners receive REMOTE = true.
				disconnect(comm, true);
			}			
		}
		return disconnectMe;
	}
	
	/**
	 * Returns my connection object. 
	 * 
	 * @param arrayUID array UID
	 * @return my connection object
	 */
	private TPDUserConnection findMyConnection(String arrayUID) {
		// Returns the first cached connection marked as current, or null if none is.
		List<TPDBaseObject> all = m_cache.getObjects(TPDUserConnection.class, arrayUID);
		for (TPDBaseObject obj : all) {
			TPDUserConnection conn = (TPDUserConnection) obj;
			if (conn.isCurrent()) {
				return conn;
			}
		}
		return null;
	}
	
	/**
	 * True if array connection has failed or the array is not yet in the
	 * cache, false otherwise.
	 * 
	 * @param arrayUID universal ID of the array
	 * @return true if array connection has failed, false otherwise
	 */
	private boolean isArrayConnectionFailed(String arrayUID) {
		TPDStorageArray array = (TPDStorageArray) m_cache.getObject(arrayUID);
		if (array != null) {
			switch (array.getConnectionState()) {
			// NORMAL and LOST_AUTO_REFRESH count as usable. Every other state counts as failed, as
			// does an array not yet cached.
			case NORMAL:
			case LOST_AUTO_REFRESH:
				return false;
			default:
			}
		}
		else { // Not yet in the cache
			return true;
		}
		return true;
	}
	
}
