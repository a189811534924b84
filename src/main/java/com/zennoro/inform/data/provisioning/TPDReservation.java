/*
 * Describes one reservation: its type, the owner's WWN, a volume name, a host name and a TPDLpid.
 * Unlike TPDRegistration, update and equals first delegate to TPDBaseObject, so inherited fields
 * are copied and compared as well. Strings and the WWN are shared by reference, and the Lpid is
 * merged in place where possible.
 */
package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.util.TPDStringUtil;

import java.math.BigInteger;
import java.util.Objects;

//------------------------------------------------------------------------------
public class TPDReservation extends TPDBaseObject
{
	/**
	 * The type defaults to UNKNOWN, and the other fields stay null until set.
	 */
	private TPDReservationType	m_rsvType			= TPDReservationType.UNKNOWN;
	private BigInteger			m_ownerWWN			= null;
	private String				m_volumeName		= null;
	private String				m_hostName			= null;
	private TPDLpid				m_lpid				= null;

	//--------------------------------------------------------------------------
	public TPDReservation()
	{
	}
	//--------------------------------------------------------------------------
	public TPDReservation( String UID, String parentUID )
	{
		super( UID, parentUID );
	}

	//--------------------------------------------------------------------------
	public void setRsvType( TPDReservationType rsvType )
	{
		m_rsvType = rsvType;
	}
	public void setOwnerWWN( BigInteger ownerWWN )
	{
		m_ownerWWN = ownerWWN;
	}
	public void setVolumeName( String volumeName )
	{
		m_volumeName = volumeName;
	}
	public void setHostName( String hostName )
	{
		m_hostName = hostName;
	}
	public void setLpid( TPDLpid lpid )
	{
		m_lpid = lpid;
	}

	//--------------------------------------------------------------------------
	public TPDReservationType getRsvType( )
	{
		return m_rsvType;
	}
	public BigInteger getOwnerWWN( )
	{
		return m_ownerWWN;
	}
	public String getVolumeName( )
	{
		return m_volumeName;
	}
	public String getHostName( )
	{
		return m_hostName;
	}
	public TPDLpid getLpid( )
	{
		return m_lpid;
	}

	//--------------------------------------------------------------------------
	@Override
	public void update( Object obj )
	{
		// Null input does nothing, and an object of another class throws IllegalArgumentException;
		// the base object is refreshed before the reservation fields are copied.
		if( obj == null )
		{
			return;
		}
		if( !( obj instanceof TPDReservation ) )
		{
			throw new IllegalArgumentException( "Invalid object " + obj.getClass( ).getName( ) );
		}

		super.update( obj );

		TPDReservation other = (TPDReservation)obj;
		m_rsvType = other.m_rsvType;
		m_ownerWWN = other.m_ownerWWN;
		m_volumeName = other.m_volumeName;
		m_hostName = other.m_hostName;

		// An existing Lpid is updated in place when the source also has one, keeping its identity;
		// otherwise the reference is replaced, including with null.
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
		if( !( obj instanceof TPDReservation ) )
		{
			return false;
		}

		if( !super.equals( obj ) )
		{
			return false;
		}

		TPDReservation other = (TPDReservation)obj;

		// The reservation type is compared by identity, the WWN by numeric value through
		// Objects.equals, the two names with TPDStringUtil.nullEquals and the Lpid with
		// TPDBaseUtil.equals; the first mismatch returns false.
		if( m_rsvType != other.m_rsvType )
		{
			return false;
		}
		if( !Objects.equals( m_ownerWWN, other.m_ownerWWN ) )
		{
			return false;
		}
		if( !( TPDStringUtil.nullEquals( m_volumeName, other.m_volumeName ) ) )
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
