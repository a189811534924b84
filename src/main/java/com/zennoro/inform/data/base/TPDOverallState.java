package com.zennoro.inform.data.base;

import com.zennoro.inform.util.TPDI18N;

/**
 * Overall state values.
 */
public enum TPDOverallState
{  
    /** Unknown. */
    UNKNOWN(0),

    /** Normal. Nothing to indicate a problem. */
    NORMAL(1),

    /** Degraded. */
    DEGRADED(2),

    /** Failed.  */
    FAILED(3);

    //////////////
    // Members. //
    //////////////

    /** Actual value. */
    private int m_value;

    /**
     * Constructor.
     * 
     * @param value value
     */
    private TPDOverallState(int value)
    {
        // getState maps a code back by linear search. An unknown code such as 7 gives UNKNOWN, and
        // duplicate codes would resolve to the earliest constant.
        m_value = value;
    }

    /**
     * Gets the actual state value.
     * 
     * @return state value
     */
    public int getStateValue()
    {
        // Use this code rather than ordinal(). toString is localized under a key like
        // "TPDOverallState.FAILED".
        return m_value;
    }

    /**
     * Gets the specified state.
     * 
     * @param value state value
     * 
     * @return state
     */
    public static TPDOverallState getState(int value)
    {
        // Look for it.
        for(TPDOverallState state : values())
            if (state.m_value == value)
                return state;

        // If we get here then value is invalid, default to unknown.
        return UNKNOWN;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Form the key.
        String key = this.getClass().getSimpleName() + "." + super.toString();

        // Translate.
        return TPDI18N.getString("API", key);
    }
}
