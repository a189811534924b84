/*
 * Holds only the name of the object an operation targets; the name stays null until given to the
 * constructor or to setName, and can be replaced at any time. No serialVersionUID is declared, so
 * the serialization runtime computes one from the class shape and changes to it affect reading
 * earlier serialized forms.
 */
package com.zennoro.inform.data.base.op;

import java.io.Serializable;

/**
 * Base class of the operations sent to an array. It carries the name of the object the
 * operation works on (a host, user, volume, task id, ...).
 */
@SuppressWarnings("serial")
public class TPDBaseOp implements Serializable
{
    /** Name of the object the operation works on. */
    private String m_name = null;

    /**
     * Constructor.
     */
    public TPDBaseOp()
    {
    }

    /**
     * Constructor.
     * 
     * @param name name of the object the operation works on
     */
    public TPDBaseOp(String name)
    {
        m_name = name;
    }

    /**
     * Sets the name.
     * 
     * @param name name of the object the operation works on
     */
    public void setName(String name)
    {
        m_name = name;
    }

    /**
     * Gets the name.
     * 
     * @return name of the object the operation works on
     */
    public String getName()
    {
        // May return null when neither the naming constructor nor setName was used.
        return m_name;
    }
}
