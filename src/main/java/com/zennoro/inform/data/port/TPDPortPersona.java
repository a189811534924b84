/*
 * Adds a level, a connect string and a display ID to TPDPersona. equals returns true only when all
 * three match; it does not call super.equals, so the TPDPersona fields play no part in the result.
 */
package com.zennoro.inform.data.port;

import com.zennoro.inform.data.base.TPDPersona;
import com.zennoro.inform.util.TPDStringUtil;

public class TPDPortPersona extends TPDPersona
{
	/**
	 * -1 marks an unset level, and m_displayID uses the same default.
	 */
	private int m_level = -1;
	private String m_connect = null;
	private int m_displayID = -1;
	
	public void setLevel(int level)
	{
		m_level = level;
	}
	
	public void setConnect(String connect)
	{
		m_connect = connect;
	}
	
	public void setDisplayID(int displayID)
	{
		m_displayID = displayID;
	}
	
	public int getLevel()
	{
		return m_level;
	}
	
	public String getConnect()
	{
		return m_connect;
	}
	
	public int getDisplayID()
	{
		return m_displayID;
	}
	
	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;
		
		if (!(obj instanceof TPDPortPersona))
			return false;
		
		TPDPortPersona m = (TPDPortPersona)obj;
		if( m_level != m.m_level )
			return false;
		if ((!TPDStringUtil.nullEquals(m_connect, m.m_connect)))
			return false;
		
		if (m_displayID != m.m_displayID)
			return false;
		
		return true;
	}

}
