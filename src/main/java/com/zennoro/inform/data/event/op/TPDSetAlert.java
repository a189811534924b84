/*
 * Carries a set-alert request: the target alert IDs plus three independent flags for
 * acknowledging, marking fixed and marking new, all fixed at construction.
 */
package com.zennoro.inform.data.event.op;

import java.util.List;

public class TPDSetAlert {

	private List<Long> m_alertIDs	= null ;
	private boolean m_acknowledge	= false ;
	private boolean m_markFixed		= false ;
	private boolean m_markNew		= false ;
	
	public TPDSetAlert(List<Long> alertIDs, boolean acknowledge, boolean markFixed, boolean markNew)
	{
		this.m_alertIDs		= alertIDs ;
		this.m_acknowledge	= acknowledge ;
		this.m_markFixed	= markFixed ;
		this.m_markNew		= markNew ;
	}
	
	public List<Long> getAlertIDs()
	{
		return m_alertIDs ;
	}
	
	/**
	 * Returns true for both a null and an empty ID list, so callers cannot tell those two cases
	 * apart.
	 */
	public boolean isAllAlerts()
	{
		return m_alertIDs == null || m_alertIDs.size() == 0 ;
	}
	
	public boolean isAcknowledge()
	{
		return this.m_acknowledge ;
	}
	
	public boolean isMarkFixed()
	{
		return this.m_markFixed ;
	}
	
	public boolean isMarkNew()
	{
		return this.m_markNew ;
	}
}
