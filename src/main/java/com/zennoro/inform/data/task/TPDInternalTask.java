package com.zennoro.inform.data.task;

import com.zennoro.inform.util.TPDStringUtil;

/**
 * TPDInternalTask represents the committed task to the server.
 * These tasks involve a server request and can contain results 
 * depending on the task type.
 * <p>
 * <blockquote><pre>
 * Protocol XML Definitions:
 *   type - enum TPDTaskType
 *   state - enum TPDTaskState
 *   result - String
 * </pre></blockquote>
 */
public class TPDInternalTask extends TPDTask
{    
    /**
     * Task type.
     */
    private TPDTaskType m_type = TPDTaskType.UNKNOWN;

    /**
     * Task state.
     */
    private TPDTaskState    m_state = TPDTaskState.UNKNOWN;

    /**
     * Task result.
     */
    private String      m_result = null;

    /**
     * Constructor.
     */
    public TPDInternalTask()
    {
    }

    /**
     * Constructor.
     */
    public TPDInternalTask(
        String p_UID)
    {
        // Passes the UID to TPDTask, which sets a null parent UID.
        super(p_UID);
    }
    
    /**
     * Sets the task type.
     * 
     * @param value task type
     */
    public void setType(
        TPDTaskType value)
    {
        m_type = value;
    }

    
    /**
     * Set task state.
     * @param p_value task state
     */
    public void setState(
        TPDTaskState p_value)
    {
        // Unlike TPDArrayTask, the state here is stored as given, not derived from flags. getState
        // returns whatever was last set.
        m_state = p_value;
    }

    /**
     * Set task result.
     * @param value task result
     */
    public void setResult(
        String value)
    {
        m_result = value;
    }
    
    /**
     * Gets the task type.
     * 
     * @return task type
     */
    public TPDTaskType getType()
    {
        return m_type;
    }

    /**
     * Returns the task state as TPDTaskState.
     * 
     * @return task state
     */
    public TPDTaskState getState()
    {
        return m_state;
    }

    /**
     * Gets result.
     * @return task result
     */
    public String getResult()
    {
        return m_result;
    }

    /**
     * Updates this task with the values of the provided task.
     *
     * @throws IllegalArgumentException Value is not a TPDInternalTask
     */
    public void update(
        Object p_object)
    {
        // A null source leaves this task unchanged.
        if ( p_object == null )
        {
            return;
        }
        
        // The type is checked before super.update, so a rejected object changes nothing.
        if ( !(p_object instanceof TPDInternalTask) )
        {
            throw new IllegalArgumentException("Invalid object " + p_object.getClass().getName());
        }
        
        // Super class
        super.update(p_object);
        
        // Cast to proper class
        TPDInternalTask lObject = (TPDInternalTask) p_object;
        
        // Update
        m_type = lObject.m_type;
        // The state and result are copied as they stand. A null result in the source clears the
        // result here.
        m_state = lObject.m_state;
        m_result = lObject.m_result;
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
        if (!(p_object instanceof TPDInternalTask))
        {
            return false;
        }
        
        // Check super class
        if ( !super.equals(p_object) )
        {
            return false;
        }
        
        // Cast object properly
        TPDInternalTask lObject = (TPDInternalTask) p_object;
        
        // Check attributes
        if ( !m_type.equals(lObject.m_type) )
        {
            return false;
        }
        // Type and state are compared by calling equals on this object's values, so both must be
        // non-null here. Both start as UNKNOWN.
        if ( !m_state.equals(lObject.m_state) )
        {
            return false;
        }
        if ( !TPDStringUtil.nullEquals(m_result, lObject.m_result) )
        {
            return false;
        }
        
        return true;
    }
}
