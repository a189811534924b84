/*
 * Abstract base for host paths, holding the owning host's UID, a port identifier and a port type.
 * The subclasses call update and equals here first and then handle their own fields. update merges
 * the port in place when both sides have one and otherwise takes the source's reference.
 */
package com.zennoro.inform.data.host;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.data.port.TPDPortType;
import com.zennoro.inform.util.TPDStringUtil;

public abstract class TPDHostPath extends TPDBaseObject {
	
	private String m_hostUID	= null ;
	private TPDLpid m_port		= null ;
	/**
	 * Starts as UNKNOWN rather than null; equals compares it by reference.
	 */
	private TPDPortType m_type	= TPDPortType.UNKNOWN ;
	
	public TPDHostPath()
	{
		super() ;
	}
	
	public TPDHostPath(String UID,String parentUID)
	{
		super(UID,parentUID) ;
	}
	
	public void setHostUID(String hostUID)
	{
		this.m_hostUID	= hostUID ;
	}
	
	public void setPort(TPDLpid port)
	{
		this.m_port	= port ;
	}
	
	public void setType(TPDPortType type)
	{
		this.m_type	= type ;
	}
	
	public String getHostUID()
	{
		return m_hostUID ;
	}
	
	public TPDLpid getPort()
	{
		return m_port ;
	}
	
	public TPDPortType getType()
	{
		return m_type ;
	}
	
	@Override
	public void update(Object obj) {
		if(obj == null)		return ;
		
		// The check accepts any TPDHostPath subclass, but the FC and iSCSI overrides reject a
		// mismatched class before they call this method.
		if(!(obj instanceof TPDHostPath))
			throw new IllegalArgumentException("Invalid object "+obj.getClass().getName()) ;
		
		super.update(obj) ;
		
		TPDHostPath other	= (TPDHostPath)obj ;
		m_hostUID			= other.m_hostUID ;
		// Updating the existing port in place keeps outside references to it current; if either
		// side is null, the reference is replaced, possibly with null.
		if(m_port != null && other.m_port != null)
		{
			m_port.update(other.m_port) ;
		}
		else
		{
			m_port	= other.m_port;
		}
		
		m_type							= other.m_type ;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(obj == null)		return false ;
		if(!(obj instanceof TPDHostPath))	return false ;
		if(!super.equals(obj))				return false ;
		
		TPDHostPath other	= (TPDHostPath)obj ;
		if(!TPDStringUtil.nullEquals(m_hostUID,other.m_hostUID))
			return false ;
		// The port is compared through TPDBaseUtil.equals, so this line makes no direct call on a
		// possibly null m_port.
		if(!TPDBaseUtil.equals(m_port,other.m_port))
			return false ;
		if(m_type != other.m_type)
			return false ;
		
		return true ;
	}
}
