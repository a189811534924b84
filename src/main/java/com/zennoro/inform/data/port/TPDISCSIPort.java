/*
 * Holds the settings and live state of an iSCSI port on top of the Ethernet port data from
 * TPDEthPort: its configured address, subnet mask and gateway, the active and configured TGPT, its
 * TCP port, DHCP use, two iSNS servers with their port, and a list of sessions. update copies a
 * newer snapshot of the same port into this object, merging the session list in place when both
 * sides have one. equals compares every field, inherited ones first. isPartOf and findComponent
 * search the session list by UID.
 */
package com.zennoro.inform.data.port;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TPDISCSIPort extends TPDEthPort
{
	private String m_configIPAddress = null;
	private String m_configSubnetMask = null;
	private String m_configGatewayAddress = null;
	/**
	 * -1 means not yet set, as it does for m_configTGPT, m_tcpPortNumber and m_isnsPortNumber;
	 * equals compares these ints directly.
	 */
	private int m_activeTGPT = -1;
	private int m_configTGPT = -1;
	private int m_tcpPortNumber = -1;
	private boolean m_dhcp = false;
	private String m_primaryISNS = null;
	private String m_secondaryISNS = null;
	private int m_isnsPortNumber = -1;
	/**
	 * Starts as an empty synchronized list, but setSessions and update can replace it with the
	 * caller's list or with null; isPartOf and findComponent treat null as having no sessions.
	 */
	private List<TPDBaseObject> m_sessions = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
	
	
	public TPDISCSIPort()
	{
		
	}
	
	public TPDISCSIPort(String uid, String parentUid)
	{
		super(uid, parentUid);
	}
	
	public void setConfigIPAddress(String configIPAddress)
	{
		m_configIPAddress = configIPAddress;
	}
	
	public void setConfigSubnetMask(String configSubnetMask)
	{
		m_configSubnetMask = configSubnetMask;
	}
	
	public void setConfigGatewayAddress(String configGatewayAddress)
	{
		m_configGatewayAddress = configGatewayAddress;
	}
	
	public void setActiveTGPT(int activeTGPT)
	{
		m_activeTGPT = activeTGPT;
	}
	
	public void setConfigTGPT(int configTGPT)
	{
		m_configTGPT = configTGPT;
	}
	
	public void setTCPPortNumber(int tcpPortNumber)
	{
		m_tcpPortNumber = tcpPortNumber;
	}
	
	public void setDHCP(boolean dhcp)
	{
		m_dhcp = dhcp;
	}
	
	public void setPrimaryISNS(String primaryISNS)
	{
		m_primaryISNS = primaryISNS;
	}
	
	public void setSecondaryISNS(String secondaryISNS)
	{
		m_secondaryISNS = secondaryISNS;
	}
	
	public void setISNSPortNumber(int isnsPortNumber)
	{
		m_isnsPortNumber = isnsPortNumber;
	}
	
	public void setSessions(List<TPDBaseObject> sessions)
	{
		m_sessions = sessions;
	}
	
	public String getConfigIPAddress()
	{
		return m_configIPAddress;
	}
	
	public String getConfigSubnetMask()
	{
		return m_configSubnetMask;
	}
	
	public String getConfigGatewayAddress()
	{
		return m_configGatewayAddress;
	}
	
	public int getActiveTGPT()
	{
		return m_activeTGPT;
	}
	
	public int getConfigTGPT()
	{
		return m_configTGPT;
	}
	
	public int getTCPPortNumber()
	{
		return m_tcpPortNumber;
	}
	
	public boolean getDHCP()
	{
		return m_dhcp;
	}
	
	public String getPrimaryISNS()
	{
		return m_primaryISNS;
	}
	
	public String getSecondaryISNS()
	{
		return m_secondaryISNS;
	}
	
	public int getISNSPortNumber()
	{
		return m_isnsPortNumber;
	}
	
	public List<TPDBaseObject> getSessions()
	{
		return m_sessions;
	}
	
	/**
	 * Scans the sessions in order and stops at the first UID match; it returns false when the list
	 * is null or empty, and a null compUID never matches because String.equals(null) is false.
	 */
	public boolean isPartOf(String compUID)
	{
		if (m_sessions != null)
		{
			for (TPDBaseObject obj : m_sessions)
			{
				if (obj.getUID().equals(compUID))
					return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Same scan as isPartOf but returns the matching session itself, or null when none matches, so
	 * if two sessions share a UID the earlier one wins.
	 */
	public TPDBaseObject findComponent(String compUID)
	{
		if (m_sessions != null)
		{
			for (TPDBaseObject obj : m_sessions)
			{
				if (obj.getUID().equals(compUID))
					return obj;
			}
		}
		
		return null;
	}
	
	public void update(Object obj)
	{
		if (obj == null)
			return;
		
		// The type check runs before super.update, so a wrong type throws before any inherited
		// state is changed.
		if (!(obj instanceof TPDISCSIPort))
			throw new IllegalArgumentException("Invalid object "+obj.getClass().getName());
				
		super.update(obj);
		
		TPDISCSIPort m = (TPDISCSIPort)obj;
		m_configIPAddress = m.m_configIPAddress;
		m_configSubnetMask = m.m_configSubnetMask;
		m_configGatewayAddress = m.m_configGatewayAddress;
		m_activeTGPT = m.m_activeTGPT;
		m_configTGPT = m.m_configTGPT;
		m_tcpPortNumber = m.m_tcpPortNumber;
		m_dhcp = m.m_dhcp;
		m_primaryISNS = m.m_primaryISNS;
		m_secondaryISNS = m.m_secondaryISNS;
		m_isnsPortNumber = m.m_isnsPortNumber;
		
		// When both lists exist, TPDBaseUtil.update merges the other's sessions into this object's
		// own list instance. Otherwise this object takes the other's list reference, which may be
		// null.
		if ((m_sessions != null) && (m.m_sessions != null))
			TPDBaseUtil.update(m_sessions, m.m_sessions);
		else
			m_sessions = m.m_sessions;
		
	}
	
	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;
		
		if (! (obj instanceof TPDISCSIPort))
			return false;
		
		if (!super.equals(obj))
			return false;
		
		TPDISCSIPort m = (TPDISCSIPort)obj;
		if (!TPDStringUtil.nullEquals(m_configIPAddress, m.m_configIPAddress))
			return false;
		
		if (!TPDStringUtil.nullEquals(m_configSubnetMask, m.m_configSubnetMask))
			return false;
		
		if (!TPDStringUtil.nullEquals(m_configGatewayAddress, m.m_configGatewayAddress))
			return false;
		
		if( m_activeTGPT != m.m_activeTGPT )
			return false;
		if( m_configTGPT != m.m_configTGPT )
			return false;
		if( m_tcpPortNumber != m.m_tcpPortNumber )
			return false;
		if( m_dhcp != m.m_dhcp )
			return false;
		
		if (!TPDStringUtil.nullEquals(m_primaryISNS, m.m_primaryISNS))
			return false;
		
		if (!TPDStringUtil.nullEquals(m_secondaryISNS, m.m_secondaryISNS))
			return false;
		
		if( m_isnsPortNumber != m.m_isnsPortNumber )
			return false;
		
		// Sessions are compared last, after all the scalar fields, through TPDBaseUtil.equals.
		if (!TPDBaseUtil.equals(m_sessions, m.m_sessions))
			return false;
		
		return true;
	}

}
