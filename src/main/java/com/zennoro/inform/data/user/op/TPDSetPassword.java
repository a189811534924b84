/*
 * Pairs a user name, passed to the base op, with a password string returned as given.
 */
package com.zennoro.inform.data.user.op;

import com.zennoro.inform.data.base.op.TPDBaseOp;

public class TPDSetPassword extends TPDBaseOp {

	private String m_password = null;

	public TPDSetPassword(String userName, String password) {
		super(userName);

		m_password = password;
	}

	public String getPassword() {
		return m_password;
	}
}
