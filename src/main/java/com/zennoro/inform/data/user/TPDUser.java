package com.zennoro.inform.data.user;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.util.TPDStringUtil;

/**
 * TPDUser class represents an inform/server user.
 * <p>
 * Protocol XML definitions:
 * <br><blockquote>
 * password - String
 * </blockquote>
 */
public abstract class TPDUser extends TPDBaseObject
{
    /**
     * Password.
     */
    private String      m_password = null;

    /**
     * Constructor.
     */
    public TPDUser()
    {
    }

    /**
     * Constructor.
     * 
     * @param p_UID unique id
     */
    public TPDUser(
        String p_UID, 
        String p_parentUID)
    {
        // The UID and parent UID go straight to TPDBaseObject.
        super(p_UID, p_parentUID);
    }
    
    /**
     * Sets password.  
     * 
     * @param value password 
     */
    public void setPassword(
        String value)
    {
        // The password is stored and returned as the same String and takes part in equals.
        m_password = value;
    }
    
    /**
     * Gets password.
     * 
     * @return password
     */
    public String getPassword()
    {
        return m_password;
    }

    /**
     * Updates this user with the values of the provided user.
     *
     * @throws IllegalArgumentException Value is not a TPDUser
     */
    public void update(
        Object p_object)
    {
        // A null source leaves this user unchanged.
        if ( p_object == null )
        {
            return;
        }
        
        // Subclasses check their own type first, so here this rejects only non-user objects
        // reaching TPDUser.update.
        if ( !(p_object instanceof TPDUser) )
        {
            throw new IllegalArgumentException("Invalid object " + p_object.getClass().getName());
        }
        
        // Super class
        super.update(p_object);
        
        // Cast to proper class
        TPDUser lObject = (TPDUser) p_object;
        
        // Update password
        m_password = lObject.m_password;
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
        // Any TPDUser subclass passes here. Subclass equals methods narrow the type before calling
        // this.
        if (!(p_object instanceof TPDUser))
        {
            return false;
        }
        
        // Super class
        if ( !super.equals(p_object) )
        {
            return false;
        }
        
        // Cast object properly
        TPDUser lObject = (TPDUser) p_object;
        
        // User attributes
        if ( !TPDStringUtil.nullEquals(m_password, lObject.m_password) )
        {
            return false;
        }
        
        return true;
    }
}
