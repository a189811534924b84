/*
 * Holds the remote end of a remote-copy Fibre Channel link: the local Lpid, the remote node and
 * port WWNs, and a state. It implements TPDUpdateable directly rather than extending
 * TPDBaseObject, so update and equals work only on these four fields and have no superclass step.
 */
package com.zennoro.inform.data.port;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.data.base.TPDUpdateable;
import com.zennoro.inform.data.base.TPDXlatType;

import java.math.BigInteger;
import java.util.Objects;

public class TPDRCFCData implements TPDUpdateable
{
    private TPDLpid m_lpid = null;
    /**
     * WWNs are kept as BigInteger, so equals compares them by numeric value through
     * Objects.equals. That comparison also treats two null WWNs as equal.
     */
    private BigInteger m_remoteNodeWWN = null;
    private BigInteger m_remotePortWWN = null;
    private TPDXlatType m_state = null;
    
    public TPDRCFCData()
    {
    	
    }
    
    public void setLpid(TPDLpid lpid)
    {
    	m_lpid = lpid;
    }
    
    public void setRemoteNodeWWN(BigInteger remoteNodeWWN)
    {
    	m_remoteNodeWWN = remoteNodeWWN;
    }
    
    public void setRemotePortWWN(BigInteger remotePortWWN)
    {
    	m_remotePortWWN = remotePortWWN;
    }
    
    public void setState(TPDXlatType state)
    {
    	m_state = state;
    }
    
    public TPDLpid getLpid()
    {
    	return m_lpid;
    }
    
    public BigInteger getRemoteNodeWWN()
    {
    	return m_remoteNodeWWN;
    }
    
    public BigInteger getRemotePortWWN()
    {
    	return m_remotePortWWN;
    }
    
    public TPDXlatType getState()
    {
    	return m_state;
    }
    
	public void update(Object obj) 
	{
		if (obj == null)
			return;
		
		// A null argument is ignored, but a non-null object of another type throws
		// IllegalArgumentException.
		if (!(obj instanceof TPDRCFCData))
			throw new IllegalArgumentException("Invalid object "+obj.getClass().getName());
				
		TPDRCFCData m = (TPDRCFCData)obj;
		// The Lpid is updated in place when both sides have one; otherwise the other's reference,
		// possibly null, is taken. The WWNs and state below are always replaced by reference.
		if ((m_lpid != null) && (m.m_lpid != null))
			m_lpid.update(m.m_lpid);
		else
			m_lpid = m.m_lpid;
		m_remoteNodeWWN = m.m_remoteNodeWWN;
		m_remotePortWWN = m.m_remotePortWWN;
		m_state = m.m_state;
	}
	
	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;
		
		if (!(obj instanceof TPDRCFCData))
			return false;
		
		TPDRCFCData m = (TPDRCFCData)obj;
		if (!TPDBaseUtil.equals(m_lpid, m.m_lpid))
			return false;

		if (!Objects.equals(m_remoteNodeWWN, m.m_remoteNodeWWN))
			return false;
		if (!Objects.equals(m_remotePortWWN, m.m_remotePortWWN))
			return false;
		
		if (!TPDBaseUtil.equals(m_state, m.m_state))
			return false;

		return true;
	}


}
