package com.zennoro.inform.data.user;

/**
 * TPDServerUser class represents local server users.
 * <p>
 * <blockquote><pre>
 * Protocol XML Definitions:
 *   server:user:m_role = TPDUserRole
 * </pre></blockquote>
 */
public class TPDServerUser extends TPDUser
{
    /**
     * Server role.
     */
    private TPDUserRole m_role = TPDUserRole.UNKNOWN;

    /**
     * Constructor.
     */
    public TPDServerUser()
    {
    }

    /**
     * Constructor.
     * 
     * @param p_UID unique id
     */
    public TPDServerUser(
        String p_UID, 
        String p_parentUID)
    {
        // The UID and parent UID are passed through TPDUser. The role stays UNKNOWN until set.
        super(p_UID, p_parentUID);
    }

    /**
     * Sets the user role.
     * 
     * @param p_role role
     */
    public void setRole(
        TPDUserRole p_role)
    {
        // The role is stored as given. A null role is compared by identity in equals.
        m_role = p_role;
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
     * Updates this user with the values of the provided user.
     *
     * @throws IllegalArgumentException Value is not a TPDServerUser
     */
    public void update(
        Object p_object)
    {
        // A null source leaves this user unchanged.
        if ( p_object == null )
        {
            return;
        }
        
        // The type is checked before super.update, so a TPDArrayUser passed here changes nothing.
        if ( !(p_object instanceof TPDServerUser) )
        {
            throw new IllegalArgumentException("Invalid object " + p_object.getClass().getName());
        }
        
        // Super class
        super.update(p_object);
        
        // Cast to proper class
        TPDServerUser lObject = (TPDServerUser) p_object;
        
        // Role
        m_role = lObject.m_role;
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
        if (!(p_object instanceof TPDServerUser))
        {
            return false;
        }
        
        // Super class
        if ( !super.equals(p_object) )
        {
            // The password and base fields must match before the role is compared.
            return false;
        }
        
        // Cast object properly
        TPDServerUser lObject = (TPDServerUser) p_object;
        
        // User attributes
        if ( m_role != lObject.m_role )
        {
            return false;
        }
        
        return true;
    }
}
