/*
 * Describes one iSCSI session: its Lpid, TPGT, IP address, TSIH, connection count, iSCSI name and
 * start time. update copies a newer snapshot into this object after the inherited TPDBaseObject
 * fields, and equals compares the inherited fields first and then each field declared here.
 */
package com.zennoro.inform.data.port;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.Calendar;

public class TPDISCSISession extends TPDBaseObject
{
	private TPDLpid m_lpid = null;
	/**
	 * -1 marks an unset value for m_tpgt, m_tsih and m_connections alike.
	 */
	private int m_tpgt = -1;
	private String m_ipAddress = null;
	private int m_tsih = -1;
	private int m_connections = -1;
	private String m_iscsiName = null;
	private Calendar m_startTime = null;
	
	public TPDISCSISession()
	{
		
	}
	
	public TPDISCSISession(String UID, String parentUID)
	{
		super(UID, parentUID);
	}
	
	public void setLpid(TPDLpid lpid)
	{
		m_lpid = lpid;
	}
	
	public void setTpgt(int tpgt)
	{
		m_tpgt = tpgt;
	}
	
	public void setIpAddress(String ipAddress)
	{
		m_ipAddress = ipAddress;
	}
	
	public void setTsih(int tsih)
	{
		m_tsih = tsih;
	}
	
	public void setConnections(int connections)
	{
		m_connections = connections;
	}
	
	public void setIscsiName(String iscsiName)
	{
		m_iscsiName = iscsiName;
	}
	
	public void setStartTime(Calendar startTime)
	{
		m_startTime = startTime;
	}
	
	public TPDLpid getLpid()
	{
		return m_lpid;
	}
	
	public int getTpgt()
	{
		return m_tpgt;
	}
	
	public String getIpAddress()
	{
		return m_ipAddress;
	}
	
	public int getTsih()
	{
		return m_tsih;
	}
	
	public int getConnections()
	{
		return m_connections;
	}
	
	public String getIscsiName()
	{
		return m_iscsiName;
	}
	
	public Calendar getStartTime()
	{
		return m_startTime;
	}
	
	public void update(Object obj)
	{
		if (obj == null)
			return;
		
		if (!(obj instanceof TPDISCSISession))
			throw new IllegalArgumentException("Invalid object "+obj.getClass().getName());
				
		super.update(obj);
		
		TPDISCSISession m = (TPDISCSISession)obj;
		// If both sides hold an Lpid, the existing one is updated in place. Otherwise the other's
		// Lpid reference, possibly null, replaces it.
		if ((m_lpid != null) && (m.m_lpid != null))
			m_lpid.update(m.m_lpid);
		else
			m_lpid = m.m_lpid;
		
		m_tpgt = m.m_tpgt;
		m_ipAddress = m.m_ipAddress;
		m_tsih = m.m_tsih;
		m_connections = m.m_connections;
		m_iscsiName = m.m_iscsiName;
		// This is a reference assignment, so both sessions then share the same Calendar instance,
		// and a change made through one shows in the other.
		m_startTime = m.m_startTime;		
	}
	
	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;
		
		if (! (obj instanceof TPDISCSISession))
			return false;
		
		if (!super.equals(obj))
			return false;
		
		TPDISCSISession m = (TPDISCSISession)obj;
		// Lpid and start time go through TPDBaseUtil.equals, while the two strings go through
		// TPDStringUtil.nullEquals.
		if (!TPDBaseUtil.equals(m_lpid, m.m_lpid))
			return false;
		
		if( m_tpgt != m.m_tpgt )
			return false;
			
		if (!TPDStringUtil.nullEquals(m_ipAddress, m.m_ipAddress))
			return false;
		
		if( m_tsih != m.m_tsih )
			return false;
		if( m_connections != m.m_connections )
			return false;
		
		if (!TPDStringUtil.nullEquals(m_iscsiName, m.m_iscsiName))
			return false;
		
		if (!TPDBaseUtil.equals(m_startTime, m.m_startTime))
			return false;	
		
		return true;
	}

}
