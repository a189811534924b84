/*
 * Holds a name, a process id and an IP address. The pid field starts at -1, but the constructor
 * always overwrites it.
 */
package com.zennoro.inform.data.user.op;

import com.zennoro.inform.data.base.op.TPDBaseOp;

public final class TPDRemoveUserConn extends TPDBaseOp {

	private long m_pid = -1;
	private String m_ipAddress = null;

	public TPDRemoveUserConn(String name, long pid, String ipAddress) {
		super(name);
		m_pid = pid;
		m_ipAddress = ipAddress;
	}

	public long getPid() {
		return m_pid;
	}

	public String getIpAddress() {
		return m_ipAddress;
	}
}
