/*
 * Holds a user name, a domain, a priviledge and a flag that decides how getDomain formats them.
 */
package com.zennoro.inform.data.user.op;

import com.zennoro.inform.data.base.op.TPDBaseOp;

public class TPDSetUser extends TPDBaseOp {

	private String m_domainName = null;
	private String m_priviledge = null;
	private boolean m_addDomain = false;

	public TPDSetUser(String userName, String domainName,
			String priviledge, boolean addDomain) {

		super(userName);
		m_domainName = domainName;
		m_priviledge = priviledge;
		m_addDomain = addDomain;
	}

	public String getDomain() {
		// With the flag set, domain "d" and priviledge "p" give "d:p"; otherwise only the domain
		// is returned.
		if (m_addDomain) {
			return m_domainName + ":" + m_priviledge;
		}

		return m_domainName;
	}

	public boolean isAddDomain() {
		return m_addDomain;
	}
}
