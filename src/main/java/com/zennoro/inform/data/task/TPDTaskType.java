package com.zennoro.inform.data.task;

import com.zennoro.inform.util.TPDI18N;

/**
 * TPDTaskType represents the task type of an internal task.
 */
public enum TPDTaskType
{
    /**
     * Unknown
     */
    UNKNOWN(0),
    
    /**
     * Discovery
     */
    DISCOVERY(1),
    
    /**
     * Poll
     */
    POLL_DATA(2);
    
    /**
     * Value of state.
     */
    private int m_value = 0;

    /**
     * Constructor.
     * 
     * @param p_value state value id
     */
    private TPDTaskType(
        int p_value)
    {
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
     * @return task type, UNKNOWN if no match
     */
    public static TPDTaskType getState(
        int p_value)
    {
        // This is a linear scan over all constants. Any id without a match, for example 5, returns
        // UNKNOWN, so an unmatched id cannot be told apart from 0.
        TPDTaskType[] lTimes = values();
        for (TPDTaskType lState : lTimes)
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
        // The key has the form "TPDTaskType.POLL_DATA", and the text is looked up in the "API"
        // bundle. Code needing the constant name should use name().
        String lKey = this.getClass().getSimpleName() + "." + super.toString();
        return TPDI18N.getString("API", lKey);
    }
}
