/*
 * Records one registration entry: a WWN, a key, a host name and a TPDLpid. update copies the
 * values from another TPDRegistration and merges the Lpid in place. equals compares all four
 * fields. Neither method calls the TPDBaseObject version, so inherited state takes no part in
 * either.
 */
package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.util.TPDStringUtil;

import java.math.BigInteger;
import java.util.Objects;

//------------------------------------------------------------------------------
public class TPDRegistration extends TPDBaseObject
{
	/**
	 * All fields start null until set.
	 */
	private BigInteger		m_wwn			= null;
	private BigInteger		m_key			= null;
	private String			m_hostName		= null;
	private TPDLpid			m_lpid			= null;

	//--------------------------------------------------------------------------
	public TPDRegistration( )
	{
	}

	//--------------------------------------------------------------------------
	public void setWWN( BigInteger wwn )
	{
		m_wwn = wwn;
	}

	//--------------------------------------------------------------------------
	public void setKey( BigInteger key )
	{
		m_key = key;
	}

	//--------------------------------------------------------------------------
	public void setHostName( String hostName )
	{
		m_hostName = hostName;
	}

	//--------------------------------------------------------------------------
	public void setLpid( TPDLpid lpid )
	{
		m_lpid = lpid;
	}

	//--------------------------------------------------------------------------
	public BigInteger getWWN( )
	{
		return m_wwn;
	}

	//--------------------------------------------------------------------------
	public BigInteger getKey( )
	{
		return m_key;
	}

	//--------------------------------------------------------------------------
	public String getHostName( )
	{
		return m_hostName;
	}

	//--------------------------------------------------------------------------
	public TPDLpid getLpid( )
	{
		return m_lpid;
	}

	//--------------------------------------------------------------------------
	@Override
	public void update( Object obj )
	{
		// A null argument leaves the object unchanged; an object of any other class causes
		// IllegalArgumentException.
		if( obj == null )
		{
			return;
		}
		if( !( obj instanceof TPDRegistration ) )
		{
			throw new IllegalArgumentException( "Invalid object " + obj.getClass( ).getName( ) );
		}

		TPDRegistration other = (TPDRegistration)obj;
		m_wwn = other.m_wwn;
		m_key = other.m_key;
		m_hostName = other.m_hostName;

		// With an Lpid on both sides the existing TPDLpid is updated in place; otherwise the
		// source reference replaces it, so a null source Lpid clears this one.
		if( m_lpid != null && other.m_lpid != null )
		{
			m_lpid.update( other.m_lpid );
		}
		else
		{
			m_lpid = other.m_lpid;
		}
	}
	//--------------------------------------------------------------------------
	@Override
	public boolean equals( Object obj )
	{
		if( obj == null )
		{
			return false;
		}
		if( !( obj instanceof TPDRegistration ) )
		{
			return false;
		}

		TPDRegistration other = (TPDRegistration)obj;

		// Objects.equals treats two nulls as equal and otherwise uses BigInteger.equals, which
		// compares numeric value; the host name goes through TPDStringUtil.nullEquals and the Lpid
		// through TPDBaseUtil.equals.
		if( !Objects.equals( m_wwn, other.m_wwn ) )
		{
			return false;
		}
		if( !Objects.equals( m_key, other.m_key ) )
		{
			return false;
		}
		if( !( TPDStringUtil.nullEquals( m_hostName, other.m_hostName ) ) )
		{
			return false;
		}
		if( !( TPDBaseUtil.equals( m_lpid, other.m_lpid ) ) )
		{
			return false;
		}

		return true;
	}
	//--------------------------------------------------------------------------
}
//------------------------------------------------------------------------------
