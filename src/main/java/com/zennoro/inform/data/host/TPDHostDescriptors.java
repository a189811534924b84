/*
 * Host descriptor fields (IP address, OS and model) layered on TPDDescriptors. update lets the
 * base class copy its own fields and then copies the three strings. equals requires the base
 * fields and all three strings to match.
 */
package com.zennoro.inform.data.host;

import com.zennoro.inform.data.base.TPDDescriptors;
import com.zennoro.inform.util.TPDStringUtil;

public class TPDHostDescriptors extends TPDDescriptors {

	private String m_ipAddress	= null ;
	private String m_os			= null ;
	private String m_model		= null ;
	
	public void setIpAddress(String ipAddress)
	{
		this.m_ipAddress	= ipAddress ;
	}
	
	public void setOS(String os)
	{
		this.m_os	= os ;
	}
	
	public void setModel(String model)
	{
		this.m_model	= model ;
	}
	
	public String getIpAddress()
	{
		return m_ipAddress ;
	}
	
	public String getOS()
	{
		return m_os ;
	}
	
	public String getModel()
	{
		return m_model ;
	}
	
	@Override
	public void update(Object obj) {
		// Null is ignored, and an argument of the wrong class throws before super.update runs, so
		// a rejected call changes nothing.
		if(obj == null)		return ;
		
		if(!(obj instanceof TPDHostDescriptors))
			throw new IllegalArgumentException("Invalid object "+obj.getClass().getName()) ;
		
		super.update(obj) ;
		
		TPDHostDescriptors other	= (TPDHostDescriptors)obj ;
		m_ipAddress	= other.m_ipAddress ;
		m_os		= other.m_os ;
		m_model		= other.m_model ;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(obj == null)		return false ;
		if(!(obj instanceof TPDHostDescriptors))	return false ;
		if(!super.equals(obj))						return false ;
		
		TPDHostDescriptors other	= (TPDHostDescriptors)obj ;
		// Each string is compared with TPDStringUtil.nullEquals, and the first mismatch returns
		// false without checking the rest.
		if(!TPDStringUtil.nullEquals(m_ipAddress,other.m_ipAddress))
			return false ;
		if(!TPDStringUtil.nullEquals(m_os,other.m_os))
			return false ;
		if(!TPDStringUtil.nullEquals(m_model,other.m_model))
			return false ;
		
		return true ;
	}
}
