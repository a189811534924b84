package com.zennoro.inform.data.task;

import com.zennoro.inform.util.TPDI18N;

/**
 * TPDTaskState represents the state of a task.
 */
public enum TPDTaskState
{
    /**
     * Unknown
     */
    UNKNOWN(),
    
    /**
     * Running
     */
    RUNNING(),
    
    /**
     * Completed
     */
    COMPLETED(),
    
    /**
     * Cancelled
     */
    CANCELLED(),

    
    /**
     * Failed
     */
    FAILED();
    
    /**
     * Default constructor.
     */
    private TPDTaskState() 
    {
    }
    
    /**
     * Returns the string representation of this enum.
     * @return string
     */
    public String toString()
    {
        // The key has the form "TPDTaskState.RUNNING". The displayed text comes from the "API"
        // bundle, so use name() rather than toString() to get the constant name.
        String lKey = this.getClass().getSimpleName() + "." + super.toString();
        return TPDI18N.getString("API", lKey);
    }

}
