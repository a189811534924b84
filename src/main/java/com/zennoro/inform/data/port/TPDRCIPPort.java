/*
 * Adds full-duplex and auto-sense flags to the Ethernet port data from TPDEthPort. update and
 * equals call the superclass first and then handle only these two booleans.
 */
package com.zennoro.inform.data.port;

public class TPDRCIPPort extends TPDEthPort
{
	/**
	 * Both flags default to false, so they read as off until they are set or copied in by update.
	 */
	private boolean m_fullDuplex = false;
	private boolean m_autoSense = false;
	
	public TPDRCIPPort()
	{
		
	}
	
	public TPDRCIPPort(String uid, String parentUid)
	{
		super(uid, parentUid);
	}
	
	public void setFullDuplex(boolean fullDuplex)
	{
		m_fullDuplex = fullDuplex;
	}
	
	public void setAutoSense(boolean autoSense)
	{
		m_autoSense = autoSense;
	}
	
	public boolean isFullDuplex()
	{
		return m_fullDuplex;
	}
	
	public boolean isAutoSense()
	{
		return m_autoSense;
	}
	
	public void update(Object obj)
	{
		if (obj == null)
			return;
		
		// Checking the type before super.update means a wrong type throws before any inherited
		// state changes.
		if (!(obj instanceof TPDRCIPPort))
			throw new IllegalArgumentException("Invalid object "+obj.getClass().getName());
				
		super.update(obj);
		
		TPDRCIPPort m = (TPDRCIPPort)obj;
		m_fullDuplex = m.m_fullDuplex;
		m_autoSense = m.m_autoSense;
	}
	
	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;
		
		if (! (obj instanceof TPDRCIPPort) )
			return false;
		
		if (!super.equals(obj))
			return false;
		
		TPDRCIPPort m = (TPDRCIPPort)obj;
		if( m_fullDuplex != m.m_fullDuplex )
			return false;
		if( m_autoSense != m.m_autoSense )
			return false;
		
		return true;
	}

}
