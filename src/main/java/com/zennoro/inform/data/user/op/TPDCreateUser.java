/*
 * Holds the inputs for creating a user. The name goes to the base op, while the password, domain,
 * priviledge and encrypted-password flag are kept for the getters.
 */
package com.zennoro.inform.data.user.op;

import com.zennoro.inform.data.base.op.TPDBaseOp;

public class TPDCreateUser extends TPDBaseOp {

	private String m_password = null;
	private String m_domainName = null;
	private String m_priviledge = null;
	private boolean m_pswdEncrypted = false;

	public TPDCreateUser(String userName, String password,
			String domainName, String priviledge,
			boolean pswdEncrypted) {

		super(userName);
		m_password = password;
		m_domainName = domainName;

		// A null or empty domain becomes "all", so getDomainName never returns null or an empty
		// string.
		if (m_domainName == null || m_domainName.isEmpty()) {
			m_domainName = "all";
		}

		m_priviledge = priviledge;
		m_pswdEncrypted = pswdEncrypted;
	}

	public String getPassword() {
		return m_password;
	}

	public String getDomainName() {
		return m_domainName;
	}

	public String getPriviledge() {
		return m_priviledge;
	}

	public boolean isPswdEncypted() {
		return m_pswdEncrypted;
	}
}
