/*
 * Groups six TPDSetting values for an Ld's RAID level, set size, availability, step size, row size
 * and preferred chunklets behind plain setters and getters. It is Serializable and has no update
 * or equals logic of its own.
 */
package com.zennoro.inform.data.provisioning;

import java.io.Serializable;

//------------------------------------------------------------------------------
public class TPDLdSettings implements Serializable
{
	/**
	 * Every setting starts null, so a getter returns null for anything that has not been set and
	 * callers need to check before use.
	 */
	private TPDSetting			m_raid				= null;
	private TPDSetting			m_setSize			= null;
	private TPDSetting			m_availability		= null;
	private TPDSetting			m_stepSize			= null;
	private TPDSetting			m_rowSize			= null;
	private TPDSetting			m_prefChunklets		= null;

	//--------------------------------------------------------------------------
	public TPDLdSettings()
	{
	}

	//--------------------------------------------------------------------------
	public void setRaid( TPDSetting raid )
	{
		m_raid = raid;
	}
	public void setSetSize( TPDSetting setSize )
	{
		m_setSize = setSize;
	}
	public void setAvailability( TPDSetting availability )
	{
		m_availability = availability;
	}
	public void setStepSize( TPDSetting stepSize )
	{
		m_stepSize = stepSize;
	}
	public void setRowSize( TPDSetting rowSize )
	{
		m_rowSize = rowSize;
	}
	public void setPrefChunklets( TPDSetting prefChunklets )
	{
		m_prefChunklets = prefChunklets;
	}

	//--------------------------------------------------------------------------
	public TPDSetting getRaid( )
	{
		return m_raid;
	}
	public TPDSetting getSetSize( )
	{
		return m_setSize;
	}
	public TPDSetting getAvailability( )
	{
		return m_availability;
	}
	public TPDSetting getStepSize( )
	{
		return m_stepSize;
	}
	public TPDSetting getRowSize( )
	{
		return m_rowSize;
	}
	public TPDSetting getPrefChunklets( )
	{
		return m_prefChunklets;
	}
	//--------------------------------------------------------------------------
}
//------------------------------------------------------------------------------
