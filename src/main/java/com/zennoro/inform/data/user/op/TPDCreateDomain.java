/*
 * Carries a domain name, handed to the base op, and a comment string returned as given.
 */
package com.zennoro.inform.data.user.op;

import com.zennoro.inform.data.base.op.TPDBaseOp;

public class TPDCreateDomain extends TPDBaseOp {

	private String m_comment = null;

	public TPDCreateDomain(String domainName, String comment) {
		super(domainName);
		m_comment = comment;
	}

	public String getComment() {
		return m_comment;
	}
}
