package com.zennoro.inform.data.task;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDXlatType;

/**
 * TPDArrayTask represents the committed tasks running on an array.
 * It inherits attributes of the TPDTask such as global UID, ID, 
 * start and end times.
 * <p>
 * <blockquote><pre>
 * Protocol XML Definitions:
 *   type - enum TPDXlatType
 *   done - boolean
 *   cancelled - boolean
 *   errorId - long
 *   phase - int
 *   maxPhase - int
 *   step - int
 *   maxStep - int
 * </pre></blockquote>
 */
public class TPDArrayTask extends TPDTask
{
    /**
     * Task type.
     */
    private TPDXlatType m_type  = null;

    /**
     * Flag - task is done.
     */
    private boolean     m_done  = false;

    /**
     * Flag - task was cancelled.
     */
    private boolean     m_cancelled  = false;

    /**
     * Error id.
     */
    private long        m_errorID   = -1;

    /**
     * Current phase of the task.
     */
    private int         m_phase     = -1;

    
    /**
     * Max phase of the task.
     */
    private int         m_maxPhase  = -1;

    /**
     * Current step of the task.
     */
    private int         m_step      = -1;

    /**
     * Max step of the task.
     */
    private int         m_maxStep   = -1;

    /**
     * Constructor.
     */
    public TPDArrayTask() 
    {
    }
    
    /**
     * Sets the task type.
     * 
     * @param value task type
     */
    public void setType(
        TPDXlatType value)
    {
        m_type = value;
    }

    
    /**
     * Set flag - task is done.
     * @param value task done
     */
    public void setDone(
        boolean value)
    {
        m_done = value;
    }

    /**
     * Sets flag - task was cancelled.
     * @param p_value boolean cancelled
     */
    public void setCancelled(
        boolean p_value)
    {
        m_cancelled = p_value;
    }

    /**
     * Sets error id.
     * 
     * @param value error id
     */
    public void setErrorID(
        long value)
    {
        m_errorID = value;
    }
    
    /**
     * Sets current phase value.
     * @param value phase
     */
    public void setPhase(
        int value)
    {
        m_phase = value;
    }
    
    /**
     * Sets max phase value.
     * @param value phase
     */
    public void setMaxPhase(
        int value)
    {
        m_maxPhase = value;
    }
    
    /**
     * Sets current step value.
     * @param value step
     */
    public void setStep(
        int value)
    {
        m_step = value;
    }
    
    /**
     * Sets max step value.
     * @param value step
     */
    public void setMaxStep(
        int value)
    {
        m_maxStep = value;
    }
    
    
    /**
     * Gets the task type.
     * 
     * @return task type
     */
    public TPDXlatType getType()
    {
        return m_type;
    }

    /**
     * Gets current phase value.
     * @return phase
     */
    public int getPhase()
    {
        return m_phase;
    }
    
    /**
     * Gets max phase value.
     * @return phase
     */
    public int getMaxPhase()
    {
        return m_maxPhase;
    }
    
    /**
     * Gets current step value.
     * @return step
     */
    public int getStep()
    {
        return m_step;
    }
    
    /**
     * Gets max step value.
     * @return step
     */
    public int getMaxStep()
    {
        return m_maxStep;
    }

    /**
     * Returns the task state as TPDTaskState based on the 
     * status attributes provided.
     * 
     * @return task state
     */
    public TPDTaskState getState()
    {
        // Order decides the result when several flags are set. Cancelled wins over an error, and
        // an error wins over done, so a cancelled task with an error id reports CANCELLED.
        if ( m_cancelled )
        {
            return TPDTaskState.CANCELLED;
        }
        else if ( m_errorID > 0 )
        {
            // Only a positive error id counts as failure. The default -1 and a value of 0 both
            // fall through to the done check.
            return TPDTaskState.FAILED;
        }
        else if ( m_done )
        {
            return TPDTaskState.COMPLETED;
        }
        else
        {
            // This method never returns UNKNOWN. A new task (flags false, error id -1) reports
            // RUNNING.
            return TPDTaskState.RUNNING;
        }
    }

    /**
     * Updates this task with the values of the provided task.
     * 
     * @throws IllegalArgumentException Value is not a TPDArrayTask  
     */
    public void update(
        Object p_object)
    {
        // A null source leaves this task unchanged rather than clearing it.
        if ( p_object == null )
        {
            return;
        }
        
        // The type is checked before super.update runs, so a rejected object changes no field at
        // any level.
        if (!(p_object instanceof TPDArrayTask))
        {
            throw new IllegalArgumentException("Invalid object " + p_object.getClass().getName());
        }
        
        // Update super class
        super.update(p_object);
        
        // Cast to correct class
        TPDArrayTask lObject = (TPDArrayTask) p_object;
        
        // Update
        m_type = lObject.m_type;
        // Every status and progress field is taken from the source, including -1 defaults. An
        // unset value in the source therefore resets the value here.
        m_done = lObject.m_done;
        m_cancelled = lObject.m_cancelled;
        m_errorID = lObject.m_errorID;
        m_phase = lObject.m_phase;
        m_maxPhase = lObject.m_maxPhase;
        m_step = lObject.m_step;
        m_maxStep = lObject.m_maxStep;
    }


    /**
     * Checks the properties of this object.
     *
     * @param p_object object to compare
     * @return true if objects are equal, otherwise false
     */
    public boolean equals(
        Object p_object)
    {
        // Each check below returns false at the first mismatch.
        if (p_object == null)
        {
            return false;
        }
        if (!(p_object instanceof TPDArrayTask))
        {
            return false;
        }
        
        // Check super class
        if ( !super.equals(p_object) )
        {
            return false;
        }
        
        // Cast object properly
        TPDArrayTask lObject = (TPDArrayTask) p_object;
        
        // Check attributes
        if ( !TPDBaseUtil.equals(m_type, lObject.m_type) )
        {
            return false;
        }
        if ( m_done != lObject.m_done )
        {
            return false;
        }
        if ( m_cancelled != lObject.m_cancelled )
        {
            return false;
        }
        if ( m_errorID != lObject.m_errorID )
        {
            return false;
        }

        // Phase and step counters are part of equality, so two snapshots of the same task taken at
        // different progress are unequal.
        if ( m_phase != lObject.m_phase )
        {
            return false;
        }

        if ( m_maxPhase != lObject.m_maxPhase )
        {
            return false;
        }

        if ( m_step != lObject.m_step )
        {
            return false;
        }

        if ( m_maxStep != lObject.m_maxStep )
        {
            return false;
        }

        return true;
    }
}
