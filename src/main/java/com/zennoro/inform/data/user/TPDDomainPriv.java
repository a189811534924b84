package com.zennoro.inform.data.user;

import com.zennoro.inform.data.base.TPDBaseObject;

/**
 * TPDDomainPriv helper class for user domain priv relationships.
 * <p>
 * <blockquote><pre>
 * Protocol XML Definitions:
 *   domain:id - integer
 *   domain:role - 
 *   domain:default - boolean
 * </pre></blockquote>
 */
public class TPDDomainPriv extends TPDBaseObject 
{
    /**
     * ID of domain.
     */
    private int        m_domainID = -1;

    /**
     * Role of user.
     */
    private TPDUserRole m_role = TPDUserRole.UNKNOWN;

    /**
     * Flag for default.
     */
    private boolean    m_default = false;
    
    /**
     * Constructor.
     */
    public TPDDomainPriv()
    {
    }
    
    /**
     * Sets the domain ID.
     * 
     * @param p_domainID domain id
     */
    public void setDomainID(
        int p_domainID)
    {
        // The domain id stays -1 until set.
        m_domainID = p_domainID;
    }

    /**
     * Sets the user role.
     * 
     * @param p_role role
     */
    public void setRole(
        TPDUserRole p_role)
    {
        // Roles are enum constants, so later comparison uses identity. A null role is kept as
        // given.
        m_role = p_role;
    }

    /**
     * Sets default flag.
     * 
     * @param p_default default flag
     */
    public void setDefault(
        boolean p_default)
    {
        m_default = p_default;
    }
    
    /**
     * Gets domain ID.
     * 
     * @return domain id
     */
    public int getDomainID()
    {
        return m_domainID;
    }

    /**
     * Gets role of user.
     * 
     * @return user role
     */
    public TPDUserRole getRole()
    {
        return m_role;
    }

    /**
     * Gets default flag.
     * 
     * @return default flag
     */
    public boolean getDefault()
    {
        return m_default;
    }
    
    /**
     * Updates this object with the values of the provided domain priv.
     *
     * @throws IllegalArgumentException Value is not a TPDDomainPriv
     */
    public void update(
        Object p_object)
    {
        // A null source leaves this object unchanged.
        if ( p_object == null )
        {
            return;
        }
        
        // The type is checked before super.update, so a rejected object changes no field.
        if ( !(p_object instanceof TPDDomainPriv) )
        {
            throw new IllegalArgumentException("Invalid object " + p_object.getClass().getName());
        }
        
        // Super class
        super.update(p_object);
        
        // Cast to proper class
        TPDDomainPriv lObject = (TPDDomainPriv) p_object;
        
        // Domain privs
        m_domainID = lObject.m_domainID;
        // Domain id, role and default flag are copied together from the source.
        m_role = lObject.m_role;
        m_default = lObject.m_default;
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
        if (!(p_object instanceof TPDDomainPriv))
        {
            return false;
        }
        
        // Super class
        if ( !super.equals(p_object) )
        {
            return false;
        }
        
        // Cast object properly
        TPDDomainPriv lObject = (TPDDomainPriv) p_object;
        
        // Domain privs
        if ( m_domainID != lObject.m_domainID )
        {
            return false;
        }
        // Identity comparison is enough for enum constants, and two null roles compare equal.
        if ( m_role != lObject.m_role )
        {
            return false;
        }
        // The default flag counts toward equality, so otherwise identical privileges differ when
        // only this flag differs.
        if ( m_default != lObject.m_default )
        {
            return false;
        }
        
        return true;
    }
}
