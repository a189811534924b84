/*
 * Carries the layout parameters of an Ld: RAID level, availability, set, row and step sizes,
 * device type and speed. TPDLd holds one instance of this class. Because the class implements
 * TPDUpdateable, an owner can refresh an instance in place through update instead of replacing it.
 * equals compares every field.
 */
package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDDevSpeed;
import com.zennoro.inform.data.base.TPDDevType;
import com.zennoro.inform.data.base.TPDUpdateable;
import com.zennoro.inform.data.base.TPDXlatType;

//------------------------------------------------------------------------------
public class TPDLdData implements TPDUpdateable
{
	/**
	 * RAID starts at UNKNOWN and the sizes at -1 until set; availability, device type and speed
	 * start null.
	 */
	private TPDRaid				m_raid			= TPDRaid.UNKNOWN;
	private TPDXlatType			m_availability	= null;
	private int					m_setSize		= -1;
	private int					m_rowSize		= -1;
	private long				m_stepSize		= -1;
	private TPDDevType			m_devType		= null;
	private TPDDevSpeed			m_speed			= null;

	//--------------------------------------------------------------------------
	public TPDLdData()
	{
	}

	//--------------------------------------------------------------------------
	public void setRaid( TPDRaid raid )
	{
		m_raid = raid;
	}
	public void setAvailability( TPDXlatType availability )
	{
		m_availability = availability;
	}
	public void setSetSize( int setSize )
	{
		m_setSize = setSize;
	}
	public void setRowSize( int rowSize )
	{
		m_rowSize = rowSize;
	}
	public void setStepSize( long stepSize )
	{
		m_stepSize = stepSize;
	}
	public void setDevType( TPDDevType devType )
	{
		m_devType = devType;
	}
	public void setSpeed( TPDDevSpeed speed )
	{
		m_speed = speed;
	}

	//--------------------------------------------------------------------------
	public TPDRaid getRaid( )
	{
		return m_raid;
	}
	public TPDXlatType getAvailability( )
	{
		return m_availability;
	}
	public int getSetSize( )
	{
		return m_setSize;
	}
	public int getRowSize( )
	{
		return m_rowSize;
	}
	public long getStepSize( )
	{
		return m_stepSize;
	}
	public TPDDevType getDevType( )
	{
		return m_devType;
	}
	public TPDDevSpeed getSpeed( )
	{
		return m_speed;
	}

	//--------------------------------------------------------------------------
	@Override
	public void update( Object obj )
	{
		// Null input is a no-op, and an object of another class throws IllegalArgumentException;
		// every field except speed is then overwritten by value or by reference.
		if( obj == null )
		{
			return;
		}
		if( !( obj instanceof TPDLdData ) )
		{
			throw new IllegalArgumentException( "Invalid object " + obj.getClass( ).getName( ) );
		}

		TPDLdData other = (TPDLdData)obj;
		m_raid = other.m_raid;
		m_availability = other.m_availability;
		m_setSize = other.m_setSize;
		m_rowSize = other.m_rowSize;
		m_stepSize = other.m_stepSize;
		m_devType = other.m_devType;

		// Speed is merged into the existing instance when both are present, keeping this object's
		// TPDDevSpeed identity; otherwise the source's reference is taken, which may be null.
		if( m_speed != null && other.m_speed != null )
		{
			m_speed.update( other.m_speed );
		}
		else
		{
			m_speed = other.m_speed;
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
		if( !( obj instanceof TPDLdData ) )
		{
			return false;
		}

		TPDLdData other = (TPDLdData)obj;

		// RAID and device type are compared by identity with ==, while availability and speed are
		// delegated to TPDBaseUtil.equals; the first mismatch returns false.
		if( m_raid != other.m_raid )
		{
			return false;
		}
		if( !( TPDBaseUtil.equals( m_availability, other.m_availability ) ) )
		{
			return false;
		}
		if( m_setSize != other.m_setSize )
		{
			return false;
		}
		if( m_rowSize != other.m_rowSize )
		{
			return false;
		}
		if( m_stepSize != other.m_stepSize )
		{
			return false;
		}
		if( m_devType != other.m_devType )
		{
			return false;
		}
		if( !( TPDBaseUtil.equals( m_speed, other.m_speed ) ) )
		{
			return false;
		}

		return true;
	}
	//--------------------------------------------------------------------------
}
//------------------------------------------------------------------------------
