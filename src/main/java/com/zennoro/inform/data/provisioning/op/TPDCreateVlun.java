/*
 * Request object for creating a Vlun for volume volName, which goes to TPDBaseOp. It adds a LUN
 * id, a port identifier, a host name and the override and noVCN flags, all fixed at construction
 * because there are no setters.
 */
package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.data.base.op.TPDBaseOp;

public class TPDCreateVlun extends TPDBaseOp
{
	/**
	 * The -1 initializer is always replaced, since the only constructor assigns every field.
	 */
	private int m_lunID = -1;
	private String m_portLpid = null;
	private String m_hostName = null;
	private boolean m_override = false;
	private boolean m_noVCN = false;
	
	public TPDCreateVlun( String volName, int lunID, String portLpid, String hostName, boolean override, boolean noVCN )
	{
		super( volName );
		this.m_lunID = lunID;
		this.m_portLpid = portLpid;
		this.m_hostName = hostName;
		this.m_override = override;
		this.m_noVCN = noVCN;
	}
	
	public int getLunID() { return m_lunID; }
	public String getPortLpid() { return m_portLpid; }
	public String getHostName() { return m_hostName; }
	public boolean isOverride() { return m_override; }
	public boolean isNoVCN() { return m_noVCN; }
}
