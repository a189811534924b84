/*
 * Keeps an existing domain name, given to the base op, together with a second domain name and a
 * comment, each returned unchanged by its getter.
 */
package com.zennoro.inform.data.user.op;

import com.zennoro.inform.data.base.op.TPDBaseOp;

public class TPDSetDomain extends TPDBaseOp {

	private String m_newDomainName = null;
	private String m_comment = null;

	public TPDSetDomain(String domainName, String newDomainName,
			String comment) {
		super(domainName);
		m_newDomainName = newDomainName;
		m_comment = comment;
	}

	public String getNewDomainName() {
		return m_newDomainName;
	}

	public String getComment() {
		return m_comment;
	}
}
