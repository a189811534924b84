/*
 * Adds a mode string to TPDPersona. setMode stores it and getSetting returns the same field.
 * equals compares the mode with a null-safe string check after the base check passes.
 */
package com.zennoro.inform.data.host;

import com.zennoro.inform.data.base.TPDPersona;
import com.zennoro.inform.util.TPDStringUtil;

public class TPDHostPersona extends TPDPersona {

	private String m_mode	= null ;
	
	public void setMode(String mode)
	{
		this.m_mode	= mode ;
	}
	
	public String getSetting()
	{
		return m_mode ;
	}
	
	/**
	 * The base persona fields and the mode are compared.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if(obj == null)		return false ;
		if(!(obj instanceof TPDHostPersona))		return false ;
		if(!super.equals(obj))		return false ;
		
		TPDHostPersona other	= (TPDHostPersona)obj ;
		// Two null modes count as equal, while a null and a non-null mode do not.
		if(!TPDStringUtil.nullEquals(m_mode,other.m_mode))
			return false ;
		
		return true ;
	}
}
