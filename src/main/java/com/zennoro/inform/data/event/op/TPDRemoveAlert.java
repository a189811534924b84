/*
 * Carries the alert IDs for a removal request; a null or empty list makes isAllAlerts report true.
 */
package com.zennoro.inform.data.event.op;

import java.util.List;

public class TPDRemoveAlert {

	private List<Long> m_alertIDs	= null ;
	
	public TPDRemoveAlert(List<Long> alertIDs)
	{
		this.m_alertIDs	= alertIDs ;
	}
	
	public List<Long> getAlertIDs()
	{
		return m_alertIDs ;
	}
	
	public boolean isAllAlerts()
	{
		return m_alertIDs == null || m_alertIDs.size() == 0 ;
	}
}
