/*
 * Request to create a copy named name from the object named parent, optionally read-only.
 * TPDBaseOp holds the name, and every value is fixed at construction because there are no setters.
 */
package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.data.base.op.TPDBaseOp;

public class TPDCreateVCopy extends TPDBaseOp
{
	private String m_parent = null;
	private boolean m_readOnly = false;
	
	public TPDCreateVCopy( String name, String parent, boolean readOnly )
	{
		super( name );
		m_parent = parent;
		m_readOnly = readOnly;
	}
	
	public String getParent() { return m_parent; }
	public boolean isReadOnly() { return m_readOnly; }
}
