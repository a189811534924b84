/*
 * Mutable host record holding an ID, a persona code, initiator and target CHAP settings, and a
 * descriptors object. update copies every field from another TPDHost and merges the descriptors in
 * place when both sides have them. equals checks the base class first and then compares the same
 * fields one by one, stopping at the first mismatch. Because update replaces the String fields by
 * reference, the two hosts share those values afterwards.
 */
package com.zennoro.inform.data.host;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.util.TPDStringUtil;

public class TPDHost extends TPDBaseObject {
	
	/**
	 * The ID and persona both default to -1 until a setter or update supplies a value.
	 */
	private int m_id						= -1 ;
	private int m_persona					= -1 ;
	private boolean m_initChapEnabled		= false ;
	private String m_initChapName			= null ;
	private boolean m_targetChapEnabled		= false ;
	private String m_targetChapName			= null ;
	
	private TPDHostDescriptors m_descriptors	= null ;
	
	public TPDHost()
	{
		super() ;
	}
	
	public TPDHost(String UID,String parentUID)
	{
		super(UID,parentUID) ;
	}
	
	public void setID(int id)
	{
		this.m_id	= id ;
	}
	
	public void setPersona(int persona)
	{
		this.m_persona	= persona ;
	}
	
	public void setInitChapEnabled(boolean initChapEnabled)
	{
		this.m_initChapEnabled	= initChapEnabled ;
	}
	
	public void setInitChapName(String initChapName)
	{
		this.m_initChapName	= initChapName ;
	}
	
	public void setTargetChapEnabled(boolean targetChapEnabled)
	{
		this.m_targetChapEnabled	= targetChapEnabled ;
	}
	
	public void setTargetChapName(String targetChapName)
	{
		this.m_targetChapName	= targetChapName ;
	}
	
	public void setDescriptors(TPDHostDescriptors descriptors)
	{
		this.m_descriptors	= descriptors ;
	}
	
	public int getID()
	{
		return m_id ;
	}
	
	public int getPersona()
	{
		return m_persona ;
	}
	
	public boolean getInitChapEnabled()
	{
		return m_initChapEnabled ;
	}
	
	public String getInitChapName()
	{
		return m_initChapName ;
	}
	
	public boolean getTargetChapEnabled()
	{
		return m_targetChapEnabled ;
	}
	
	public String getTargetChapName()
	{
		return m_targetChapName ;
	}
	
	public TPDHostDescriptors getDescriptors()
	{
		return m_descriptors ;
	}
	
	@Override
	public void update(Object obj) {
		// A null source is ignored; a source of another class throws IllegalArgumentException
		// naming that class before any field changes.
		if(obj == null)		return ;
		
		if(!(obj instanceof TPDHost))
			throw new IllegalArgumentException("Invalid object "+obj.getClass().getName()) ;
		
		super.update(obj) ;
		
		TPDHost other	= (TPDHost)obj ;
		m_id				= other.m_id ;
		m_persona			= other.m_persona ;
		m_initChapEnabled	= other.m_initChapEnabled ;
		m_initChapName		= other.m_initChapName ;
		m_targetChapEnabled	= other.m_targetChapEnabled ;
		m_targetChapName	= other.m_targetChapName ;
		
		// When both sides have descriptors, the existing object is updated in place, so any holder
		// of that reference sees the new values. Otherwise the reference is taken from the source,
		// which can set it to null or make both hosts share one descriptors instance.
		if(m_descriptors != null && other.m_descriptors != null)
		{
			m_descriptors.update(other.m_descriptors) ;
		}
		else
		{
			m_descriptors	= other.m_descriptors ;
		}
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(obj == null)		return false ;
		if(!(obj instanceof TPDHost))			return false ;
		if(!super.equals(obj))					return false ;
		
		TPDHost other	= (TPDHost)obj ;
		if(m_id != other.m_id)							return false ;
		if(m_persona != other.m_persona)				return false ;
		if(m_initChapEnabled != other.m_initChapEnabled)
			return false ;
		// The CHAP names are compared with TPDStringUtil.nullEquals, the same check the other
		// String fields in this package use.
		if(!TPDStringUtil.nullEquals(m_initChapName,other.m_initChapName))
			return false ;
		if(m_targetChapEnabled != other.m_targetChapEnabled)
			return false ;
		if(!TPDStringUtil.nullEquals(m_targetChapName,other.m_targetChapName))
			return false ;
		// The descriptors are compared through TPDBaseUtil.equals rather than
		// m_descriptors.equals, so this line does not call a method on a possibly null field.
		if(!TPDBaseUtil.equals(m_descriptors, other.m_descriptors))
			return false ;
			
		return true ;
	}
}
