package com.zennoro.inform.ui.sm.security;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.data.user.TPDUserRole;

/**
 * StorageArray/Domain/User Role tuple object.
 * 
 * @see TPDStorageArray
 * @see TPDDomain
 * @see TPDUserRole
 * 
 */
public interface SmSecurityObjectIfc {
	/**
	 * SYSTEM_LIST and SYSTEM hold the same value, so a lookup keyed by either constant reaches the
	 * same entry.
	 */
	public static final String SYSTEM_LIST = "system";
	public static final String SYSTEM = "system";
	public static final String SYSTEM_OBJECT = "systemObject";
	public static final String SYSTEM_OBJECT_LIST = "systemObjectList";
	public static final String DOMAIN_TABLE = "domainTable";
	public static final String NAME_FIELD = "name";
	public static final String PASSWORD_FIELD = "userPasswd";
	/**
	 * Changing any value here changes every lookup that uses the constant, since they are plain
	 * string keys compared by value.
	 */
	public static final String PASSWORD_COMFIRM_FIELD = "confirmPasswd";
	public static final String PASSWORD_ENCRYPTED = "encrypted";
	/**
	 * These values carry a dotted prefix, unlike the field keys above, so an action value cannot
	 * equal a field key.
	 */
	public static final String ADD_ACTION_STRING = "button.add";
	public static final String REMOVE_ACTION_STRING = "button.remove";
	public static final String ARRAY_ACTION_STRING = "combo.array";
	public static final String DOMAIN_ACTION_STRING = "combo.domain";
	public static final String PRIVILEGE_ACTION_STRING = "combo.privilege";
	public static final String CHANGE_PASSWORD = "change.password";
	public static final String CURRENT_PASSWORD = "current.password";
	public static final String EXISTED_DOMAINS = "existedDomains";
	public static final String SUMMARY_TABLE = "summaryTable";
	public static final String SUCCEEDED_ARRAY = "succArray";
	
	/**
	 * Get Storage Array Object
	 * 
	 * @return Storage array object.
	 */
	public TPDStorageArray getStorageArrayObject();

	/**
	 * Get Domain Object
	 * 
	 * @return Domain object.
	 */
	public TPDDomain getDomainObject();

	/**
	 * Get User Role Object
	 * 
	 * @return User Role object.
	 */
	public TPDUserRole getUserRoleObject();

	/**
	 * Gets the status of domain table row.
	 * 
	 * @return New status true/false
	 */
	public boolean isNewDomain();

	/**
	 * Get the added to domain flag.
	 * 
	 * @return Added status true/false
	 */
	public boolean isAddToDomain();

	/**
	 * Get the removed from domain flag.
	 * 
	 * @return Boolean value.
	 */
	public boolean isRemoveFromDomain();

	/**
	 * Compare with other sm security object
	 * 
	 * @param other
	 * @return boolean
	 */
	public boolean equals(SmSecurityObjectIfc other);

	/**
	 * Determine if same domain and storage array
	 * 
	 * @param other
	 *            security object
	 * @return true is same domain and storage array object
	 */
	public boolean sameDomain(SmSecurityObjectIfc other);
}
