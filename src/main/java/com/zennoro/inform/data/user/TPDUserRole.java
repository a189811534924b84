package com.zennoro.inform.data.user;

import com.zennoro.inform.util.TPDI18N;

/**
 * Enumeration of user roles.
 */
public enum TPDUserRole
{
    /**
     * Unknown
     */
    UNKNOWN(0x0),
    
    /**
     * Service
     */
    INSERV_SERVICE(0x1),

    /**
     * Browse
     */
    INSERV_BROWSE(0x2),
    
    /**
     * Edit
     */
    INSERV_EDIT(0x4),
    
    /**
     * Super
     */
    INSERV_SUPER(0x8),
    
    /**
     * Server Admin
     */
    MGMT_ADMIN(0x64),
    
    /**
     * Server Guest
     */
    MGMT_GUEST(0x65);
    
    /**
     * Value of state.
     */
    private int m_value = 0;

    /**
     * Constructor.
     * 
     * @param p_value state value id
     */
    private TPDUserRole(
        int p_value)
    {
        // Each constant holds one fixed id, and getState looks constants up by that id.
        m_value = p_value;
    }

    /**
     * Returns the state value id.
     * 
     * @return state value id
     */
    public int getStateValue()
    {
        return m_value;
    }

    /**
     * Converts the state represented by the given value id.
     * 
     * @param p_value value id
     * @return user role, UNKNOWN if no match
     */
    public static TPDUserRole getState(
        int p_value)
    {
        // getState only matches one exact id. Ids with no constant, for example 0x3, return
        // UNKNOWN, even though the first roles use single bits.
        TPDUserRole[] lTimes = values();
        for (TPDUserRole lState : lTimes)
        {
            if (lState.m_value == p_value)
            {
                return lState;
            }
        }
        return UNKNOWN;
    }
    
    /**
     * Returns a string representation of this enum.
     * @return string
     */
    public String toString()
    {
        // The key has the form "TPDUserRole.MGMT_ADMIN", looked up in the "API" bundle. Use name()
        // where the constant name is needed.
        String lKey = this.getClass().getSimpleName() + "." + super.toString();
        return TPDI18N.getString("API", lKey);
    }
}
