/*
 * iSCSI variant of a host path, adding an iSCSI name and an IP address to the base fields. update
 * and equals follow the pattern of the FC path: a class check, delegation to TPDHostPath, then the
 * two strings.
 */
package com.zennoro.inform.data.host;

import com.zennoro.inform.util.TPDStringUtil;

public class TPDISCSIHostPath extends TPDHostPath {

	private String m_iscsiName	= null ;
	private String m_ipAddress	= null ;
	
	public TPDISCSIHostPath()
	{
		super() ;
	}
	
	public TPDISCSIHostPath(String UID,String parentUID)
	{
		super(UID,parentUID) ;
	}
	
	public void setISCSIName(String iscsiName)
	{
		this.m_iscsiName	= iscsiName ;
	}
	
	public void setIPAddress(String ipAddress)
	{
		this.m_ipAddress	= ipAddress ;
	}
	
	public String getISCSIName()
	{
		return m_iscsiName ;
	}
	
	public String getIPAddress()
	{
		return m_ipAddress ;
	}
	
	@Override
	public void update(Object obj) {
		if(obj == null)		return ;
		
		if(!(obj instanceof TPDISCSIHostPath))
			throw new IllegalArgumentException("Invalid object "+obj.getClass().getName()) ;
		
		// The cast comes before super.update, but the instanceof check above guarantees it
		// succeeds, so the order does not change the result.
		TPDISCSIHostPath other	= (TPDISCSIHostPath)obj ;
		super.update(obj) ;
		
		m_iscsiName	= other.m_iscsiName ;
		m_ipAddress	= other.m_ipAddress ;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(obj == null)		return false ;
		if(!(obj instanceof TPDISCSIHostPath))	return false ;
		// An FC path never equals an iSCSI path, because this instanceof check fails before any
		// field is compared.
		if(!super.equals(obj))					return false ;
		
		TPDISCSIHostPath other	= (TPDISCSIHostPath)obj ;
		if(!TPDStringUtil.nullEquals(m_iscsiName,other.m_iscsiName))
			return false ;
		if(!TPDStringUtil.nullEquals(m_ipAddress,other.m_ipAddress))
			return false ;
		
		return true ;
	}
}
