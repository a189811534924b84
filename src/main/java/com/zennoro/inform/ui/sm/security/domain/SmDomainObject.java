package com.zennoro.inform.ui.sm.security.domain;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.security.SmSecurityObject;
import com.zennoro.inform.util.TPDStringUtil;

import org.apache.log4j.Logger;

/**
 * Used in the storage manager level
 * 
 */
public class SmDomainObject extends SmSecurityObject {

    private static Logger m_logger = Logger.getLogger(SmDomainObject.class);

    public SmDomainObject() {
        super();
    }

    /**
     * @param storageArray
     * @param domainObject
     * @param newDomain
     */
    public SmDomainObject(TPDStorageArray storageArray,
            TPDDomain domainObject, boolean newDomain) {
        super(storageArray, domainObject, newDomain);
    }

    /**
     * @param storageArray
     * @param domainObject
     * @param newDomain
     * @param addToDomain
     * @param removeFromDomain
     */
    public SmDomainObject(TPDStorageArray storageArray,
            TPDDomain domainObject, boolean newDomain, boolean addToDomain,
            boolean removeFromDomain) {
        super(storageArray, domainObject, null, newDomain, addToDomain, removeFromDomain);
    }

    /**
     * Indicates if this Domain has the same comments as the input Domain 
     * @param otherObj
     * @return true if the other domain has the same comments
     */
    public boolean sameDomainComments(SmDomainObject otherObj) {
        if(otherObj == null)
            return false;
        
        TPDDomain otherdomain = otherObj.getDomainObject();
        if(otherdomain == null)
            return false;
        
        String otherComments = otherObj.getDomainObject().getComments();
        // Only the comments are compared; names, arrays and flags play no part.
        if (!TPDStringUtil.nullEquals(this.m_domain.getComments(), otherComments)) {
            return false;
        }

        return true;
    }

    @Override
    public void dispose() {
        // After this, equals and sameObject return false for this object, even against itself.
        m_domain = null;
        m_array = null;
    }

    /**
     * Equal when both the array names and the domain names match.
     */
    @Override
    public boolean equals(Object obj) {
        // Equality is by name only: array name plus domain name. If either side has no array or
        // domain, the result is false.
        boolean success = false;
        if (obj == null) {
            return success;
        }
        if (!(obj instanceof SmDomainObject)) {
            return success;
        }

        SmDomainObject storageObj = (SmDomainObject) obj;

        if (storageObj.getStorageArrayObject() == null
                || storageObj.getDomainObject() == null
                || m_array == null
                || m_domain == null) {
            return success;
        }

        if (!storageObj.getStorageArrayObject().getName().equals(this.getStorageArrayObject().getName())) {
            return success;
        }

        if (!storageObj.getDomainObject().getName().equals(m_domain.getName())) {
            return success;
        }

        success = true;
        return success;
    }

    /**
     * @param obj the object to be compared
     * @return true if the array and the domain objects are equal
     */
    public boolean sameObject(Object obj) {
        boolean success = false;
        if (obj == null) {
            return success;
        }
        if (!(obj instanceof SmDomainObject)) {
            return success;
        }

        SmDomainObject storageObj = (SmDomainObject) obj;

        if (storageObj.getStorageArrayObject() == null
                || storageObj.getDomainObject() == null
                || m_array == null
                || m_domain == null) {
            return success;
        }

        if (!storageObj.getStorageArrayObject().equals(
                this.getStorageArrayObject())) {
            return success;
        }

        if (!storageObj.getDomainObject().equals(m_domain)) {
            return success;
        }

        success = true;
        return success;
    }

    /* (non-Javadoc)
     * @see com.zennoro.inform.data.base.TPDBaseObject#getUID()
     */
    @Override
    public String getUID() {
    	// Array UID followed by domain UID. Calling this after dispose throws
    	// NullPointerException.
    	return m_array.getUID() + m_domain.getUID();
    }

}
