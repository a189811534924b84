package com.zennoro.inform.data.task;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;

import java.util.Calendar;

/**
 * TPDTask represents the base class for running tasks on an array.
 * <p>
 * <blockquote><pre>
 * Protocol XML Definitions:
 *   id - long
 *   startTime - Calendar
 *   endTime - Calendar
 * </pre></blockquote>
 */
public abstract class TPDTask extends TPDBaseObject
{
    /**
     * ID of object.
     */
    private long        m_id        = -1;
    
    /**
     * Start time.
     */
    private Calendar    m_startTime = null;

    /**
     * End time.
     */
    private Calendar    m_endTime   = null;

    /**
     * Constructor.
     */
    public TPDTask() 
    {
    }

    /**
     * Constructor.
     * 
     * @param p_UID unique id
     */
    public TPDTask(
        String p_UID) 
    {
        // Only this constructor sets a UID, and it always passes a null parent UID. The no-arg
        // constructor sets neither.
        super(p_UID, null);
    }

    /**
     * Sets the element id.
     * 
     * @param value ID
     */
    public void setID(
        long value)
    {
        m_id = value;
    }

    /**
     * Sets start time.
     * @param value start time
     */
    public void setStartTime(
        Calendar value)
    {
        // The Calendar is stored by reference. Later changes to the caller's Calendar show through
        // getStartTime and equals.
        m_startTime = value;
    }
    
    /**
     * Sets the end time.
     * @param value end time
     */
    public void setEndTime(
        Calendar value)
    {
        m_endTime = value;
    }

    /**
     * Gets the ID of this element.
     * 
     * @return id
     */
    public long getID()
    {
        return m_id;
    }

    /**
     * Gets the start time.
     * @return start time
     */
    public Calendar getStartTime()
    {
        return m_startTime;
    }
    
    /**
     * Gets the end time.
     * @return end time
     */
    public Calendar getEndTime()
    {
        return m_endTime;
    }

    /**
     * Returns the task state as TPDTaskState based on the 
     * status attributes provided.
     * 
     * @return task state
     */
    public abstract TPDTaskState getState();

    
    /**
     * Updates this object with the values of the provided task.
     * 
     * @throws IllegalArgumentException Value is not a TPDTask  
     */
    public void update(
        Object p_object)
    {
        // A null source leaves the object unchanged.
        if ( p_object == null )
        {
            return;
        }
        
        // Subclasses run their own narrower check first. This check only rejects objects when
        // TPDTask.update is reached with a non-task.
        if (!(p_object instanceof TPDTask))
        {
            throw new IllegalArgumentException("Invalid object " + p_object.getClass().getName());
        }
        
        // Update super class
        super.update(p_object);
        
        // Cast properly
        TPDTask lObject = (TPDTask) p_object;
        
        // Update
        m_id = lObject.m_id;
        // Start and end times end up shared with the source object, not cloned.
        m_startTime = lObject.m_startTime;
        m_endTime = lObject.m_endTime;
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
        if (p_object == null)
        {
            return false;
        }
        // Any TPDTask subclass passes this check. Subclass equals methods narrow the type before
        // calling here.
        if (!(p_object instanceof TPDTask))
        {
            return false;
        }
        
        // Check super class
        if ( !super.equals(p_object) )
        {
            return false;
        }
        
        // Cast object properly
        TPDTask lObject = (TPDTask) p_object;
        
        // Check attributes
        if ( m_id != lObject.m_id )
        {
            // Tasks whose id was never set both hold -1 and match on this field.
            return false;
        }
        if ( !TPDBaseUtil.equals(m_startTime, lObject.m_startTime) )
        {
            return false;
        }
        if ( !TPDBaseUtil.equals(m_endTime, lObject.m_endTime) )
        {
            return false;
        }
        
        return true;
    }
}
