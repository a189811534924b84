/*
 * Holds one storage-array, domain and user-role tuple for a security table row, together with
 * three flags that mark a pending domain change as new, added or removed. The main constructor
 * derives the object's name, UID and parent UID from the array and domain, falling back to fixed
 * placeholder strings when either is null. equals and sameDomain compare two tuples by array
 * sameness and domain name, and sameDomain also compares domain comments. dispose drops all three
 * references, after which both comparisons return false.
 */
package com.zennoro.inform.ui.sm.security;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.data.user.TPDUserRole;
import com.zennoro.inform.util.TPDStringUtil;

import org.apache.log4j.Logger;

/**
 * @see SmSecurityObjectIfc
 * 
 */
public class SmSecurityObject extends TPDBaseObject implements SmSecurityObjectIfc {
  private static Logger m_logger = Logger.getLogger(SmSecurityObject.class);
  
  protected TPDStorageArray m_array;
  protected TPDDomain m_domain;
  protected TPDUserRole m_role;
  
  protected boolean m_newDomain = false;
  protected boolean m_addToDomain = false;
  protected boolean m_removeFromDomain = false;
  
  public SmSecurityObject() {
	  super();
  }
  
  /**
   * @param array
   * @param domain
   * @param role
   * @param newDomain
   */
  public SmSecurityObject(TPDStorageArray array, TPDDomain domain, TPDUserRole role,
      boolean newDomain) {
    // Precondition: when array is non-null, domain must be non-null too, because the UID is taken
    // from domain.getUID().
    m_array = array;

    if (m_array != null) {
      setName(m_array.getName());
      // we are actually interested in tracking the domain UIDs
      // parentUID will be the array uid + domain uid
      setUID(domain.getUID());
    } else {
      setUID("No ID");
    }
    
    m_domain = domain;
    
    if (m_domain != null) {
      setDomain(m_domain.getName());
      // we are actually interested in tracking the domain UIDs
      // parentUID will be the array uid + domain uid
      setParentUID(array.getUID() + m_domain.getUID());
    } else {
      setParentUID("No Parent ID");
    }
    
    m_role = role;
    // A new domain is marked as both new and added, so isAddToDomain is also true for new rows.
    m_addToDomain = newDomain;
    m_newDomain = newDomain;
  }
  
  /**
   * @param array
   * @param domain
   * @param newDomain
   */
  public SmSecurityObject(TPDStorageArray array, TPDDomain domain, 
      boolean newDomain) {
    this(array, domain, TPDUserRole.UNKNOWN, newDomain);
  }
  
  /**
   * @param array
   * @param domain
   * @param role
   * @param newDomain
   * @param addToDomain
   * @param removeFromDomain
   */
  public SmSecurityObject(TPDStorageArray array, TPDDomain domain, TPDUserRole role, boolean newDomain, boolean addToDomain, boolean removeFromDomain) {
    // The add flag keeps the value newDomain gave it in the delegated constructor; only the remove
    // flag is set from the extra arguments.
    this(array, domain, role, newDomain);
    m_removeFromDomain = removeFromDomain;
  }
  
  /**
   * @see SmSecurityObjectIfc#getStorageArrayObject()
   */
  public TPDStorageArray getStorageArrayObject() {
    return m_array;
  }
  
  /**
   * @see SmSecurityObjectIfc#getDomainObject()
   */
  public TPDDomain getDomainObject() {
    return m_domain;
  }
  
  /**
   * @see SmSecurityObjectIfc#getUserRoleObject()
   */
  public TPDUserRole getUserRoleObject() {
    return m_role;
  }
  
  /**
   * @return isNewDomain
   */
  public boolean isNewDomain() {
    return m_newDomain;
  }
  
  /**
   * @see SmSecurityObjectIfc#isAddToDomain()
   */
  public boolean isAddToDomain() {
    return m_addToDomain;
  }

  public boolean isUnchangedDomain() {
    // A row counts as unchanged only when none of the three flags is set.
    return !m_newDomain && !m_addToDomain && !m_removeFromDomain;
  }

  /**
   * @see SmSecurityObjectIfc#isRemoveFromDomain()
   */
  public boolean isRemoveFromDomain() {
    return m_removeFromDomain;
  }
  
  /**
   * @param status
   */
  public void setStatusAsNew(boolean status) {
    m_newDomain = status;
  }

  /**
   * @param status
   */
  public void setStatusAsAdded(boolean status) {
    m_addToDomain = status;
  }

  /**
   * @param status
   */
  public void setStatusAsRemoved(boolean status) {
    m_removeFromDomain = status;
  }
  
  public void setStatusAsUnchanged() {
    m_newDomain = false;
    m_addToDomain = false;
    m_removeFromDomain = false;
  }

  /**
   * @param comments
   */
  public void setDomainComments(String comments) {
    // Writes the comments into the shared TPDDomain instance, so any other holder of that domain
    // sees them; does nothing when there is no domain.
    TPDDomain domain = getDomainObject();

    if (domain != null) {
      domain.setComments(comments);
    }
  }
  
  /**
   * Final clean up
   */
  public void dispose() {
    m_array = null;
    m_domain = null;
    m_role = null;
  }

  /**
   * @see SmSecurityObjectIfc#equals(SmSecurityObjectIfc)
   */
  public boolean equals(SmSecurityObjectIfc other) {
    // This overload takes SmSecurityObjectIfc, so collection lookups that call equals(Object) do
    // not use it. It needs this object's array, domain and role and the other's array and domain
    // to be non-null, and then compares the arrays with sameObject and the domains by name; roles
    // themselves are not compared.
    if (other == null) {
      return false;
    } else if (other.getStorageArrayObject() != null
        && other.getDomainObject() != null && m_array != null
        && m_domain != null && m_role != null) {
      if (!getStorageArrayObject().sameObject(other.getStorageArrayObject())) {
        return false;
      } else if (!getDomainObject().getName().equals(
          other.getDomainObject().getName())) {
        return false;
      }
      return true;
    } else {
      return false;
    }
  }

  /**
   * @see SmSecurityObjectIfc#sameDomain(SmSecurityObjectIfc)
   */
  public boolean sameDomain(SmSecurityObjectIfc other) {
    // Unlike equals it does not need a role, and it also requires matching domain comments,
    // compared with TPDStringUtil.nullOrEmptyEquals.
    if (other == null || m_domain == null) {
      return false;
    } else if (other.getStorageArrayObject() != null
        && other.getDomainObject() != null && m_array != null && m_domain != null) {
      if (!getStorageArrayObject().sameObject(other.getStorageArrayObject())) {
        return false;
      }

      TPDDomain otherDomain = other.getDomainObject();

      if (!otherDomain.getName().equals(m_domain.getName())) {
        return false;
      }

      return TPDStringUtil.nullOrEmptyEquals(otherDomain.getComments(),
          m_domain.getComments());
    } else {
      return false;
    }
  }
}
