package com.zennoro.inform.data.base;

import com.zennoro.inform.util.TPDStringUtil;

/**
 * Class that represents a generic translation type, which is an ID and a corresponding localized
 * description.
 */
public class TPDXlatType implements TPDUpdateable, Comparable
{
    /** ID field.  */
    private long m_id = -1;

    /** Description field. */
    private String m_description = null;

    /**
     * Constructor.
     */
    public TPDXlatType()
    {
    }

    /**
     * Sets the ID.
     * 
     * @param id ID
     */
    public void setID(long id)
    {
        // -1 is the default until this is set.
        m_id = id;
    }

    /**
     * Sets the description.
     * 
     * @param description description
     */
    public void setDescription(String description)
    {
        m_description = description;
    }

    /**
     * Gets the ID.
     * 
     * @return ID
     */
    public long getID()
    {
        return m_id;
    }

    /**
     * Gets the description.
     * 
     * @return description
     */
    public String getDescription()
    {
        return m_description;
    }

    /**
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Object obj)
    {
        // Check the type.
        if (!(obj instanceof TPDXlatType))
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());

        // Cast base type.
        TPDXlatType other = (TPDXlatType)obj;

        // Ordering uses the ID alone, so two objects with the same ID compare as 0 even when their
        // descriptions differ. Long.compareTo is used so that extreme IDs cannot overflow as
        // subtraction could.
        return Long.valueOf(m_id).compareTo(Long.valueOf(other.m_id));
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        // Equality needs both the ID and the description to match. Null descriptions are compared
        // through nullEquals.
        if (obj == null)
            return false;
        if (!(obj instanceof TPDXlatType))
            return false;

        // Cast base type.
        TPDXlatType other = (TPDXlatType)obj;

        // Check the member variables.
        if (m_id != other.m_id)
            return false;
        if (!TPDStringUtil.nullEquals(m_description, other.m_description))
            return false;

        // If we get here everything is good.
        return true;
    }

    /**
     * @see com.zennoro.inform.data.base.TPDUpdateable#update(java.lang.Object)
     */
    @Override
    public void update(Object obj)
    {
        // A null source is a no-op, and a source of any other type throws
        // IllegalArgumentException.
        if (obj == null)
            return;

        // Check the type.
        if (!(obj instanceof TPDXlatType))
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());

        // Cast base type.
        TPDXlatType other = (TPDXlatType)obj;

        // Update values.
        m_id = other.m_id;
        m_description = other.m_description;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // This is the display text and may be null if no description has been set.
        return m_description;
    }
}
