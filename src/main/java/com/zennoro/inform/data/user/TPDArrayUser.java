package com.zennoro.inform.data.user;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * TPDArrayUser class represents managed array users.
 * <p>
 * <blockquote><pre>
 * Protocol XML Definitions:
 *   user:m_domainPriv - 
 * </pre></blockquote>
 */
public class TPDArrayUser extends TPDUser 
{
    /**
     * List of TPDDomainPriv.
     */
    private List<TPDBaseObject> m_domainPriv = 
    	                                   Collections.synchronizedList(new ArrayList<TPDBaseObject>());

    /**
     * Constructor.
     */
    public TPDArrayUser()
    {
    }

    /**
     * Constructor.
     * 
     * @param p_UID unique id
     */
    public TPDArrayUser(
        String p_UID, 
        String p_parentUID)
    {
        // The UID and parent UID are passed up through TPDUser to the base object.
        super(p_UID, p_parentUID);
    }
    
    /**
     * Sets domain priv.
     * 
     * @param p_domainPriv domain priv
     */
    public void setDomainPriv(
        List<TPDBaseObject> p_domainPriv)
    {
        // This replaces the list object itself. The caller's list is kept as is, and the
        // synchronized default wrapper is dropped.
        m_domainPriv = p_domainPriv;
    }

    /**
     * Gets domain priv.
     * 
     * @return domain priv
     */
    public List<TPDBaseObject> getDomainPriv()
    {
        // Returns the live list, so changes made by callers change this user. After update, this
        // user and the source share one list.
        return m_domainPriv;
    }
    
    /**
     * Updates this user with the values of the provided user.
     *
     * @throws IllegalArgumentException Value is not a TPDArrayUser
     */
    public void update(
        Object p_object)
    {
        // A null source leaves this user unchanged.
        if ( p_object == null )
        {
            return;
        }
        
        // The type is checked before super.update, so a TPDServerUser or other user type changes
        // nothing here.
        if ( !(p_object instanceof TPDArrayUser) )
        {
            throw new IllegalArgumentException("Invalid object " + p_object.getClass().getName());
        }
        
        // Super class
        super.update(p_object);
        
        // Cast to proper class
        TPDArrayUser lObject = (TPDArrayUser) p_object;
        
        // Domain Privs
        m_domainPriv = lObject.m_domainPriv;
    }

    
    /**
     * Checks the client properties of this object.
     *
     * @param p_object object to compare
     * @return true if objects are equal, otherwise false
     */
    public boolean equals(
        Object p_object)
    {
        if (p_object == null)
        {
            return false;
        }
        if (!(p_object instanceof TPDArrayUser))
        {
            return false;
        }
        
        // Super class
        if ( !super.equals(p_object) )
        {
            return false;
        }
        
        // Cast object properly
        TPDArrayUser lObject = (TPDArrayUser) p_object;
        
        // Domain Privs
        if ( !TPDBaseUtil.equals(m_domainPriv, lObject.m_domainPriv) )
        {
            return false;
        }
        
        return true;
    }
}
