/*
 * Abstract base for the port types, holding what they share: Lpid, port type, actual, configured
 * and maximum speed, mode, connected device and component state. Subclasses call super.update and
 * super.equals first and then handle their own fields, so every update and equality check passes
 * through this class and down to TPDBaseObject.
 */
package com.zennoro.inform.data.port;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDComponentState;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.data.base.TPDXlatType;

public abstract class TPDPort extends TPDBaseObject
{
	private TPDLpid m_lpid = null;
	/**
	 * Defaults to UNKNOWN rather than null, so a port whose type was never set still compares
	 * cleanly with != in equals.
	 */
	private TPDPortType m_type = TPDPortType.UNKNOWN;
	private TPDXlatType m_actualSpeed = null;
	private TPDXlatType m_configuredSpeed = null;
	private TPDXlatType m_maxSpeed = null;
	private TPDXlatType m_mode = null;
	private TPDXlatType m_deviceConnected = null;
	private TPDComponentState m_state = null;
	
	protected TPDPort()
	{
		
	}
	
	protected TPDPort(String UID, String parentUID)
	{
		super(UID, parentUID);
	}
	
	public void setLpid(TPDLpid lpid)
	{
		m_lpid = lpid;
	}
	
	public void setType(TPDPortType type)
	{
		m_type = type;
	}
	
	public void setActualSpeed(TPDXlatType actualSpeed)
	{
		m_actualSpeed = actualSpeed;
	}
	
	public void setConfiguredSpeed(TPDXlatType configuredSpeed)
	{
		m_configuredSpeed = configuredSpeed;
	}
	
	public void setMaxSpeed(TPDXlatType maxSpeed)
	{
		m_maxSpeed = maxSpeed;
	}
	
	public void setMode(TPDXlatType mode)
	{
		m_mode = mode;
	}
	
	public void setDeviceConnected(TPDXlatType deviceConnected)
	{
		m_deviceConnected = deviceConnected;
	}
	
	public void setState(TPDComponentState state)
	{
		m_state = state;
	}
	
	public TPDLpid getLpid()
	{
		return m_lpid;
	}
	
	public TPDPortType getType()
	{
		return m_type;
	}
	
	public TPDXlatType getActualSpeed()
	{
		return m_actualSpeed;
	}
	
	public TPDXlatType getConfiguredSpeed()
	{
		return m_configuredSpeed;
	}
	
	public TPDXlatType getMaxSpeed()
	{
		return m_maxSpeed;
	}
	
	public TPDXlatType getMode()
	{
		return m_mode;
	}
	
	public TPDXlatType getDeviceConnected()
	{
		return m_deviceConnected;
	}
	
	public TPDComponentState getState()
	{
		return m_state;
	}
	
	public void update(Object obj)
	{
		if (obj == null)
			return;
		
		if (!(obj instanceof TPDPort))
			throw new IllegalArgumentException("Invalid object "+obj.getClass().getName());
				
		super.update(obj);
		
		TPDPort m = (TPDPort)obj;
		// Lpid and state both follow the same rule: merge in place when both sides are non-null,
		// otherwise take the other's reference. The five other fields are always replaced by
		// reference.
		if ((m_lpid != null) && (m.m_lpid != null))
			m_lpid.update(m.m_lpid);
		else
			m_lpid = m.m_lpid;
		m_type = m.m_type;
		m_actualSpeed = m.m_actualSpeed;
		
		m_configuredSpeed = m.m_configuredSpeed;
		m_maxSpeed = m.m_maxSpeed;
		m_mode = m.m_mode;
		m_deviceConnected = m.m_deviceConnected;
		
		if ((m_state != null) && (m.m_state != null))
			m_state.update(m.m_state);
		else
			m_state = m.m_state;
	}
	
	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;
		
		if (! (obj instanceof TPDPort))
			return false;
		
		if (!super.equals(obj))
			return false;
		
		TPDPort m = (TPDPort)obj;
		if (!TPDBaseUtil.equals(m_lpid, m.m_lpid))
			return false;
		
		// Enum constants are singletons, so != compares the type by identity.
		if( m_type != m.m_type )
			return false;
		if (!TPDBaseUtil.equals(m_actualSpeed, m.m_actualSpeed))
			return false;
		
		if (!TPDBaseUtil.equals(m_configuredSpeed,m.m_configuredSpeed))
			return false;		
		if (!TPDBaseUtil.equals(m_maxSpeed, m.m_maxSpeed) )
			return false;
		if (!TPDBaseUtil.equals(m_mode, m.m_mode))
			return false;
		if (!TPDBaseUtil.equals(m_deviceConnected, m.m_deviceConnected))
			return false;
		
		if (!TPDBaseUtil.equals(m_state, m.m_state))
			return false;
		
		return true;
	}

}
