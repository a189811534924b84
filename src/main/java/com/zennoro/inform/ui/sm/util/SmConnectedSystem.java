package com.zennoro.inform.ui.sm.util;

import java.io.Serializable;

/**
 * This class contains information of a connected system.
 */
public class SmConnectedSystem implements Serializable {
	private String m_serverIp = null;
	/**
	 * The no-argument constructor leaves the user id empty, the server IP null and every port at
	 * -1.
	 */
	private String m_userId = "";
	private boolean m_secureConnection;  // secure connection?
	private boolean m_connected;
	/**
	 * Ports are held as short, so only values from -32768 to 32767 can be stored.
	 */
	private short m_secureDataPort = -1;   
    private short m_unsecureDataPort = -1;    
    private short m_eventPort = -1;
    private long m_lastConnected;
	
	/**
	 * Fixed so that stored instances stay readable; changing it makes earlier serialized objects
	 * fail to deserialize.
	 */
	static final long serialVersionUID = -6916335653903722650l;

	public SmConnectedSystem() {
		super();
	}

	/**
	 * The parameter named port becomes the event port.
	 */
	public SmConnectedSystem(String ip, String userId, boolean secureConnection, short secureDataPort, short unsecureDataPort, short port, boolean connected, long lastConnected) {
		m_serverIp = ip;
		m_userId = userId;
		m_secureConnection = secureConnection;
		m_secureDataPort = secureDataPort;
		m_unsecureDataPort = unsecureDataPort;
		m_eventPort = port;
		m_connected = connected;
		m_lastConnected = lastConnected;
	}

	/**
	 * @return the ip
	 */
	public String getServerIp() {
		return m_serverIp;
	}

	/**
	 * @param ip the ip to set
	 */
	public void setServerIp(String ip) {
		m_serverIp = ip;
	}

	/**
	 * @return the secureConnection is it us a secure connection?
	 */
	public boolean isSecureConnection() {
		return m_secureConnection;
	}

	/**
	 * @param connection is using a secure connection?
	 */
	public void setSecureConnection(boolean connection) {
		m_secureConnection = connection;
	}
	
	/**
	 * @return the m_secureDataPort
	 */
	public short getSecureDataPort() {
		return m_secureDataPort;
	}

	/**
	 * @param dataPort the m_secureDataPort to set
	 */
	public void setSecureDataPort(short dataPort) {
		m_secureDataPort = dataPort;
	}

	/**
	 * @return the m_unsecureDataPort
	 */
	public short getUnsecureDataPort() {
		return m_unsecureDataPort;
	}

	/**
	 * @param dataPort the m_unsecureDataPort to set
	 */
	public void setUnsecureDataPort(short dataPort) {
		m_unsecureDataPort = dataPort;
	}

	/**
	 * @return the event port
	 */
	public short getEventPort() {
		return m_eventPort;
	}

	/**
	 * @param port the event port to set
	 */
	public void setEventPort(short port) {
		m_eventPort = port;
	}

	/**
	 * @return if it is currently connected
	 */
	public boolean isConnected() {
		return m_connected;
	}

	/**
	 * @param currentConnected the record of current connection
	 */
	public void setConnected(boolean currentConnected) {
		m_connected = currentConnected;
	}

	/**
	 * @return the user id/login id of using the system
	 */
	public String getUserId() {
		return m_userId;
	}

	/**
	 * @param id the userId to set
	 */
	public void setUserId(String id) {
		m_userId = id;
	}
	
	public long getLastConnected() {
		return m_lastConnected;
	}
	
	public void setLastConnected(long modified) {
		m_lastConnected = modified;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// The hash uses only the server IP, matching equals. A null IP gives 31 * 1 + 0 = 31.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((m_serverIp == null) ? 0 : m_serverIp.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so a subclass instance never equals a base instance.
		if (getClass() != obj.getClass())
			return false;
		final SmConnectedSystem other = (SmConnectedSystem) obj;
		// Equality is by server IP alone. Two entries with the same IP but different user or ports
		// are equal, so a set keeps only one of them. A null IP equals only another null IP.
		if (m_serverIp == null) {
			if (other.m_serverIp != null)
				return false;
		} else if (!m_serverIp.equals(other.m_serverIp))
			return false;
		return true;
	}
	
}
