/*
 * Stores a domain name, passed to the base op, along with an object name and five independent
 * flags, each exposed through its own getter. Nothing here checks that the flags agree with each
 * other.
 */
package com.zennoro.inform.data.user.op;

import com.zennoro.inform.data.base.op.TPDBaseOp;

public class TPDMoveToDomain extends TPDBaseOp {

	private String m_objName = null;
	private boolean m_volume = false;
	private boolean m_cpg = false;
	private boolean m_host = false;
	private boolean m_check = false;
	private boolean m_remove = false;

	public TPDMoveToDomain(String domainName, String objName, boolean volume,
			boolean cpg, boolean host, boolean check, boolean remove) {

		super(domainName);
		m_objName = objName;
		m_volume = volume;
		m_cpg = cpg;
		m_host = host;
		m_check = check;
		m_remove = remove;
	}

	public String getObjName() {
		return m_objName;
	}

	public boolean isVolume() {
		return m_volume;
	}

	public boolean isCpg() {
		return m_cpg;
	}

	public boolean isHost() {
		return m_host;
	}

	/**
	 * Reports the constructor's check argument.
	 */
	public boolean isCheckOnly() {
		return m_check;
	}

	public boolean isRemove() {
		return m_remove;
	}
}
