/*
 * Host path variant that adds a BigInteger WWN to the base host-path fields. Both update and
 * equals first delegate the shared fields to TPDHostPath and then copy or compare the WWN.
 */
package com.zennoro.inform.data.host;

import java.math.BigInteger;

public class TPDFCHostPath extends TPDHostPath {

	private BigInteger m_hostWWN	= null ;
	
	public TPDFCHostPath()
	{
		super() ;
	}
	
	public TPDFCHostPath(String UID,String parentUID)
	{
		super(UID,parentUID) ;
	}
	
	public void setHostWWN(BigInteger hostWWN)
	{
		this.m_hostWWN	= hostWWN ;
	}
	
	public BigInteger getHostWWN()
	{
		return m_hostWWN ;
	}
	
	@Override
	public void update(Object obj) {
		// A null source leaves this object unchanged, while a source of any other class throws
		// before a single field is copied.
		if(obj == null)		return ;
		
		if(!(obj instanceof TPDFCHostPath))
			throw new IllegalArgumentException("Invalid object "+obj.getClass().getName()) ;
		
		super.update(obj) ;
		
		TPDFCHostPath other	= (TPDFCHostPath)obj ; 
		m_hostWWN			= other.m_hostWWN ;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(obj == null)		return false ;
		if(!(obj instanceof TPDFCHostPath))		return false ;
		if(!super.equals(obj))					return false ;
		
		TPDFCHostPath other	= (TPDFCHostPath)obj ;
		// Null-safe comparison: two null WWNs are equal, but a null and a non-null WWN are not.
		if(m_hostWWN == null ? other.m_hostWWN != null : !m_hostWWN.equals(other.m_hostWWN))
			return false ;
		
		return true ;
	}
}
