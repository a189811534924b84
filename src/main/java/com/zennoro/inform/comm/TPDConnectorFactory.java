package com.zennoro.inform.comm;

import com.zennoro.inform.comm.cli.TPDCliConnector;
import com.zennoro.inform.comm.cli.TPDCliDiscovery;
import com.zennoro.inform.data.comm.TPDCommInfo;
import com.zennoro.inform.data.exception.TPDException;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

/**
 * Singleton that holds at most one connector per service ID.
 */
public final class TPDConnectorFactory {
	
	// singleton
	private static TPDConnectorFactory m_instance = null;
	private TPDDiscovery m_discovery = null;
	private Map<String, TPDConnector> m_connectors = null;
	private TPDCliConnector m_current = null;
	
	/**
	 * Private constructor 
	 */
	private TPDConnectorFactory() {
    	m_connectors = Collections.synchronizedMap(new Hashtable<String, TPDConnector>());
	}

	/*
	 * Get an instance of the factory class
	 */
	public synchronized static TPDConnectorFactory getInstance() {
		// Created lazily under the class lock, so concurrent first calls share one instance.
		if (m_instance == null) {
			m_instance = new TPDConnectorFactory();
		}
		return m_instance;
	}

	/**
	 * Get the discovery class
	 * @return the factory discovery class
	 */
	public synchronized TPDDiscovery getDiscovery() {
		if (m_discovery == null) {
			m_discovery = new TPDCliDiscovery();
		}
		return m_discovery;
	}
	
	/**
	 * Made a connection to the specified IP address. If user or pswd is null
	 * then the default connection user/pswd for the CLI will be used.
	 * 
	 * Once a successful connection has been made we retrieve the CommInfo and
	 * store the connection if it did not already exist.
	 * 
	 * @param ipAddress to use for the connection to a Service Processor
	 * @param user on the 3PAR to use for connection
	 * @param pswd for the 3PAR account to use for connection
	 * @param secure if true the connection will be https otherwise http
	 * @param port to make the connection on a Service Processor
	 * @return the connection info if successful, null if it has no service ID
	 * @throws TPDException
	 */
	public synchronized TPDCommInfo makeConnection(String ipAddress, String user, String pswd, boolean secure, short port) throws TPDException {
		// connect to 3PAR
		m_current = new TPDCliConnector(new TPDCommInfo(ipAddress, secure, port));
		// If either credential is null, the connector's own default login is used.
		if (user == null || pswd == null) {
			m_current.connect();
		} else {
			m_current.connect(user, pswd);
		}
		
		// validate the connection is not already made
		TPDCommInfo server = m_current.getCommInfo();
		String key = server.getServiceID();
		// With no service ID, null is returned and the connector is not stored.
		if (key == null) {
			return null;
		}
		// Duplicate service ID: the new connector is disconnected and the stored one is kept.
		if (m_connectors.containsKey(key)) {
			m_current.disconnect();
			throw new TPDException("Connection already exists");
		}
		
		// save successful connection
		m_connectors.put(key, m_current);
		return server;
	}
	
	/**
	 * Stop the specified connection and disconnect from Service Processor
	 * 
	 * @param ipAddress of the Service Processor connection
	 */
	public void stopConnection(String ipAddress) {
		// Acts only on the connector from the latest makeConnection call, matched by IP. Its map
		// entry is removed, so later getConnector calls create a fresh connection.
		if (m_current != null && m_current.getConnectionIP().equals(ipAddress)) {
			m_connectors.values().remove(m_current);
			m_current.stopEvents();
			m_current.disconnect();
		}
	}
	
	/*
	 * Get a connector for the specified 3PAR info. If a connector already exists
	 * then it is returned, otherwise a new connector is created from the
	 * information in the 3PAR server comm info object. 
	 * 
	 * @param server is the 3PAR connection information
	 * @return a connection to a 3PAR server and SP
	 */
	public synchronized TPDConnector getConnector(TPDCommInfo server, String user, String pswd) throws TPDException {
		String key = server.getServiceID();
		// An existing connector is returned as is, and the given credentials are ignored.
		if (m_connectors.containsKey(key)) {
			return m_connectors.get(key); 
		}
		
        TPDConnector connector = new TPDCliConnector(server);
        if (user == null || pswd == null) {
        	connector.connect();
        } else {
        	connector.connect(user, pswd);
        }
        
        // Stored only after connect succeeds. If connect throws, nothing is cached.
        m_connectors.put(key, connector);
		return connector;
	}

	/**
	 * Disconnect the specified connection based on the information object
	 * @param server is the information for the connection
	 * @param user is the user on the 3PAR the connection is made to
	 */
	public synchronized void disconnect(TPDCommInfo server, String user) {
		String key = server.getServiceID();
		// Removed first, so later getConnector calls create a fresh connection.
		TPDConnector conn = m_connectors.remove(key);
		if (conn != null) {
			conn.stopEvents();
			conn.disconnect();
		}
	}
}
