/*
 * Holds one combination of storage array, domain and user role for a user's privileges, built on
 * SmSecurityObject together with its flags for new domains and domain membership changes. equals
 * compares the array UID, the domain name and the role, and getUID joins the same three into a
 * single key.
 */
package com.zennoro.inform.ui.sm.security;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.data.user.TPDUserRole;

import org.apache.log4j.Logger;

public class SmUserPrivilegeObject extends SmSecurityObject {

	private static Logger m_logger = Logger.getLogger(SmUserPrivilegeObject.class);

	public SmUserPrivilegeObject() {
	}

	public SmUserPrivilegeObject(TPDStorageArray array, TPDDomain domain, TPDUserRole role, boolean newDomain) {
		super(array, domain, role, newDomain);
	}

	public SmUserPrivilegeObject(final TPDStorageArray array, final TPDDomain domain, final TPDUserRole role, final boolean newDomain, final boolean addToDomain,
			final boolean removeFromDomain) {
		super(array, domain, role, newDomain, addToDomain, removeFromDomain);
	}

	public void dispose() {
		super.dispose();
	}

	/**
	 * Overloads Object.equals, so it runs only for arguments typed as SmSecurityObjectIfc; a null
	 * part on either side gives false.
	 */
	public boolean equals(SmSecurityObjectIfc other) {

		if (other == null) {
			return false;
		} else if ((other.getStorageArrayObject() == null) || (other.getDomainObject() == null) || (other.getUserRoleObject() == null) || (this.m_array == null) || (this.m_domain == null)
				|| (this.m_role == null)) {
			return false;
		} else if (!(other.getStorageArrayObject().getUID().equals(this.getStorageArrayObject().getUID()))) {
			return false;
		} else if (!(other.getDomainObject().getName().equals(this.m_domain.getName()))) {
			return false;
		} else if (other.getUserRoleObject() != this.getUserRoleObject()) {
			return false;
		} else {
			return true;
		}
	}

	public String getUID() {
		// The parts are joined with no separator, and a null part throws NullPointerException.
		return m_array.getUID() + m_domain.getUID() + m_role.toString();
	}
}
