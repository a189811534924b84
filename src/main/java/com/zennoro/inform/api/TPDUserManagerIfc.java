/*
 * Declares user management for arrays: domains (lookup, create, rename, remove, moving objects in
 * and out), array users with per-domain roles and passwords, and live user connections. It extends
 * TPDNotificationManagerIfc, so implementers must provide those methods too. Every method but
 * getEditableDomains declares TPDException.
 */
package com.zennoro.inform.api;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.user.TPDArrayUser;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.data.user.TPDObjectsChangeDomain;
import com.zennoro.inform.data.user.TPDUserConnection;
import com.zennoro.inform.data.user.TPDUserRole;

import java.util.List;

/**
 * This is interface to Inform User Management API
 *
 */
public interface TPDUserManagerIfc extends TPDNotificationManagerIfc {

    List<TPDBaseObject> getAllDomains() throws TPDException;

    List<TPDBaseObject> getDomains(TPDStorageArray array) throws TPDException;

    /**
     * Overloads look up a domain in one array either by int id or by name.
     */
    TPDDomain getDomain(TPDStorageArray array, int domainId) throws TPDException;

    TPDDomain getDomain(TPDStorageArray array, String domainName) throws TPDException;

    /**
     * Unlike the rest of this interface it declares no TPDException.
     */
    List<TPDBaseObject> getEditableDomains(TPDStorageArray array);

    TPDDomain createDomain(TPDStorageArray array, String domainName, String domainComment) throws TPDException;

    void removeDomain(TPDDomain domain) throws TPDException;

    void updateDomain(TPDDomain domain, String newName, String newComment) throws TPDException;

    void moveToDomain(TPDDomain domain, TPDBaseObject object) throws TPDException;

    /**
     * Takes the same arguments as moveToDomain but returns a TPDObjectsChangeDomain instead of
     * void.
     */
    TPDObjectsChangeDomain checkMoveToDomain(TPDDomain domain, TPDBaseObject object) throws TPDException;

    void removeFromDomain(TPDBaseObject object) throws TPDException;

    List<TPDBaseObject> getArrayUsers() throws TPDException;

    List<TPDBaseObject> getArrayUsers(TPDStorageArray array) throws TPDException;

    /**
     * password here is a boolean flag, not the password text; setPassword takes the text as a
     * String.
     */
    TPDArrayUser createArrayUser(TPDStorageArray array, String name, String section, boolean password, TPDDomain domain, TPDUserRole role) throws TPDException;

    void setPassword(TPDArrayUser arrayUser, String password) throws TPDException;

    void removeArrayUser(TPDArrayUser arrayUser) throws TPDException;

    void addToArrayUser(TPDArrayUser arrayUser, TPDDomain domain, TPDUserRole role) throws TPDException;

    /**
     * Removal needs only the domain, while addToArrayUser also takes a role.
     */
    void removeFromArrayUser(TPDArrayUser arrayUser, TPDDomain domain) throws TPDException;

    List<TPDBaseObject> getUserConnections() throws TPDException;

    List<TPDBaseObject> getUserConnections(TPDStorageArray array) throws TPDException;
    
    void dropUserConnection(TPDUserConnection connection) throws TPDException;    
}
