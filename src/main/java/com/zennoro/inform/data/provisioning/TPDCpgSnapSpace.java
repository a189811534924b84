package com.zennoro.inform.data.provisioning;

/**
 * TPDCpgSnapSpace is the class to hold CPG snapshot/admin space information.
 * 
 * 
 */
public class TPDCpgSnapSpace extends TPDSpace
{
    /**
     * Adds an LD count and used and raw used space to the inherited TPDSpace fields. All three
     * start at -1 until set.
     */
    private long m_ldCount; // LD count
    private long m_used; // space used
    private long m_usedRaw; // raw space used

    /**
     * Constructor
     * 
     */
    public TPDCpgSnapSpace()
    {
        m_ldCount = -1;
        m_used = -1;
        m_usedRaw = -1;
    }

    /**
     * @param ldCount
     *            the m_ldCount to set
     */
    public void setLDCount(long ldCount)
    {
        m_ldCount = ldCount;
    }

    /**
     * @param used
     *            the m_used to set
     */
    public void setUsed(long used)
    {
        m_used = used;
    }

    /**
     * @param usedRaw
     *            the m_usedRaw to set
     */
    public void setUsedRaw(long usedRaw)
    {
        m_usedRaw = usedRaw;
    }

    /**
     * @return the m_ldCount
     */
    public long getLDCount()
    {
        return m_ldCount;
    }

    /**
     * @return the m_used
     */
    public long getUsed()
    {
        return m_used;
    }

    /**
     * @return the m_usedRaw
     */
    public long getUsedRaw()
    {
        return m_usedRaw;
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public void update(Object obj)
    {
        // Object must exist
        if (obj == null)
        {
            // A null source is ignored. A source of another type throws before super.update runs,
            // so inherited fields stay untouched.
            return;
        }

        // Verify type
        if (!(obj instanceof TPDCpgSnapSpace))
        {
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
        }

        // TPDSpace copies the inherited fields first, and this class then copies only its own
        // three.
        super.update(obj);

        // Copy all fields
        TPDCpgSnapSpace other = (TPDCpgSnapSpace) obj;

        m_ldCount = other.m_ldCount;
        m_used = other.m_used;
        m_usedRaw = other.m_usedRaw;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }

        if (!(obj instanceof TPDCpgSnapSpace))
        {
            return false;
        }

        // Base fields must match before the three own fields are compared. A new field needs a
        // line both here and in update.
        if (!super.equals(obj))
        {
            return false;
        }

        TPDCpgSnapSpace other = (TPDCpgSnapSpace) obj;

        if (m_ldCount != other.m_ldCount)
        {
            return false;
        }

        if (m_used != other.m_used)
        {
            return false;
        }

        if (m_usedRaw != other.m_usedRaw)
        {
            return false;
        }

        return true;
    }
}
