/*
 * Abstract base for provisioning records that adds a numeric id, an overall state and three arrays
 * of failed, degraded and additional states to TPDBaseObject. Subclasses such as TPDLd call
 * super.update and super.equals, so these fields are copied and compared along with their own.
 */
package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDOverallState;
import com.zennoro.inform.data.base.TPDXlatType;

//------------------------------------------------------------------------------
public abstract class TPDProvisioningObject extends TPDBaseObject
{
	/**
	 * The id starts at -1 and the overall state at UNKNOWN; the three state arrays stay null until
	 * set.
	 */
	private int					m_id				= -1;
	private TPDOverallState		m_overallState		= TPDOverallState.UNKNOWN;
	private TPDXlatType[]		m_failedStates		= null;
	private TPDXlatType[]		m_degradedStates	= null;
	private TPDXlatType[]		m_additionalStates	= null;

	//--------------------------------------------------------------------------
	public TPDProvisioningObject()
	{
	}
	//--------------------------------------------------------------------------
	public TPDProvisioningObject( String UID, String parentUID )
	{
		super( UID, parentUID );
	}

	//--------------------------------------------------------------------------
	public void setID( int id )
	{
		m_id = id;
	}
	public void setOverallState( TPDOverallState overallState )
	{
		m_overallState = overallState;
	}
	/**
	 * The array is stored as given, not copied, so a later change to its elements by the caller
	 * shows through getFailedStates; the other two state setters behave the same way.
	 */
	public void setFailedStates( TPDXlatType[] failedStates )
	{
		m_failedStates = failedStates;
	}
	public void setDegradedStates( TPDXlatType[] degradedStates )
	{
		m_degradedStates = degradedStates;
	}
	public void setAdditionalStates( TPDXlatType[] additionalStates )
	{
		m_additionalStates = additionalStates;
	}

	//--------------------------------------------------------------------------
	public int getID( )
	{
		return m_id;
	}
	public TPDOverallState getOverallState( )
	{
		return m_overallState;
	}
	public TPDXlatType[] getFailedStates( )
	{
		return m_failedStates;
	}
	public TPDXlatType[] getDegradedStates( )
	{
		return m_degradedStates;
	}
	public TPDXlatType[] getAdditionalStates( )
	{
		return m_additionalStates;
	}

	//--------------------------------------------------------------------------
	@Override
	public void update( Object obj )
	{
		// A null argument is ignored and an object that is not a provisioning object is rejected;
		// TPDBaseObject is updated before these fields.
		if( obj == null )
		{
			return;
		}
		if( !( obj instanceof TPDProvisioningObject ) )
		{
			throw new IllegalArgumentException( "Invalid object " + obj.getClass( ).getName( ) );
		}

		super.update( obj );

		TPDProvisioningObject other = (TPDProvisioningObject)obj;

		m_id = other.m_id;
		m_overallState = other.m_overallState;
		// The state arrays are assigned by reference, so after update both objects share the same
		// array instances.
		m_failedStates = other.m_failedStates;
		m_degradedStates = other.m_degradedStates;
		m_additionalStates = other.m_additionalStates;
	}
	//--------------------------------------------------------------------------
	@Override
	public boolean equals( Object obj )
	{
		if( obj == null )
		{
			return false;
		}
		if( !( obj instanceof TPDProvisioningObject ) )
		{
			return false;
		}

		if( !( super.equals( obj ) ) )
		{
			return false;
		}

		TPDProvisioningObject other = (TPDProvisioningObject)obj;

		if( m_id != other.m_id )
		{
			return false;
		}
		// Calls equals on this object's overall state, so that state needs to be non-null; the
		// UNKNOWN default satisfies this unless setOverallState was given null. The arrays are
		// compared through TPDBaseUtil.equals.
		if( !( m_overallState.equals( other.m_overallState ) ) )
		{
			return false;
		}
		if( !( TPDBaseUtil.equals( m_failedStates, other.m_failedStates ) ) )
		{
			return false;
		}
		if( !( TPDBaseUtil.equals( m_degradedStates, other.m_degradedStates ) ) )
		{
			return false;
		}
		if( !( TPDBaseUtil.equals( m_additionalStates, other.m_additionalStates ) ) )
		{
			return false;
		}

		return true;
	}
	//--------------------------------------------------------------------------
}
//------------------------------------------------------------------------------
