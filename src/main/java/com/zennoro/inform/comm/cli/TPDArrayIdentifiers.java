/*
 * Holds the identifying values reported for one storage array: UID, name, serial, a service ID, a
 * quad-port flag and a time zone. Every member is plain field access except setSerial, which also
 * fills the service ID, so the service ID stays null until a serial is set.
 */
package com.zennoro.inform.comm.cli;

import java.util.TimeZone;

/**
 * TPDArrayIdentifiers
 *
 * Container for array identification data.
 * Encapsulation for array name, SerialNumber, and UID.
 */

public class TPDArrayIdentifiers {

	private String m_UID = null;
	private String m_name = null;
	private String m_serial = null;
	private String m_serviceID = null;
	private boolean m_quadPort = false;
	private TimeZone m_tz = null;
	
	public void setUID(String UID) {
		m_UID = UID;
	}
	
	public void setName(String name) {
		m_name = name;
	}
	
	public void setSerial(String serial) {
		// The service ID is the serial behind a fixed prefix; a null serial gives the prefix
		// followed by the text null.
		m_serviceID = "3PAR:" + serial;
		m_serial = serial;
	}
	
	public void setQuadPort(boolean quadPort) {
		m_quadPort = quadPort;
	}
	
	public void setTimeZone(TimeZone tz) {
		m_tz = tz;
	}
	
	public String getUID() {
		return m_UID;
	}
	
	public String getName() {
		return m_name;
	}
	
	public String getSerial() {
		return m_serial;
	}
	
	public String getServiceID() {
		return m_serviceID;
	}
	
	public boolean isQuadPort() {
		return m_quadPort;
	}
	
	public TimeZone getTimeZone() {
		return m_tz;
	}
}
