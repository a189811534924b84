package com.zennoro.inform.data.provisioning.op;

import java.io.Serializable;

/**
 * Provisioning volume space set.
 */
@SuppressWarnings("serial")
public class TPDVolumeSpaceSet implements Serializable
{
    //
    // members
    //
    
    /**
     * the use/grow volume CPG name
     */
    private String m_cpgName = null;

    /**
     * user space allocation warning level (% of use/grow size)
     */
    private long m_allocWarning = -1;
    
    /**
     * user space allocation limit level (% of use/grow size)
     */
    private long m_allocLimit = -1;

    //
    // construction
    //
    
    /**
     * Constructor for empty volume space set.
     */
    public TPDVolumeSpaceSet()
    {
    }

    /**
     * Constructor for a volume space set.
     * @param cpgName the use/grow volume CPG name or null (default)
     * @param allocWarning the allocation warning level, or -1
     * @param allocLimit the allocation limit level, or -1
     */
    public TPDVolumeSpaceSet(
            String cpgName, long allocWarning, long allocLimit)
    {
        // Passing (null, -1, -1) gives the same empty set as the no-arg constructor, and isEmpty
        // returns true.
        m_cpgName = cpgName;
        m_allocWarning = allocWarning;
        m_allocLimit = allocLimit;
    }
    
    //
    // public interface
    //

    /**
     * Sets the use/grow volume CPG name.
     * @param cpgName the use/grow volume CPG name or null (default). Must
     *  be existed CPG name. 
     */
    public void setCpgName(String cpgName)
    {
        // Null clears the name. The set becomes empty only if both levels are also -1.
        m_cpgName = cpgName;
    }

    /**
     * Sets the user space allocation warning level.
     * @param allocWarning the percent of the user space resource allocation which
     *  when exceeded will generate a warning alert, or -1 (default)
     */
    public void setAllocWarning(long allocWarning)
    {
        // Only -1 means unset. Zero or other negative values count as set and make isEmpty return
        // false.
        m_allocWarning = allocWarning;
    }

    /**
     * Sets the user space allocation limit level.
     * @param allocLimit the percent of the user space resource allocation which
     *  when exceeded will goes into pre-failure state, or -1 (default)
     */
    public void setAllocLimit(long allocLimit)
    {
        m_allocLimit = allocLimit;
    }

    /**
     * Gets the use/grow volume CPG name.
     * @return the use/grow volume CPG name or null (default)
     */
    public String getCpgName()
    {
        return m_cpgName;
    }

    /**
     * Gets the user space allocation warning level.
     * @return the percent of the user space resource allocation which
     *  when exceeded will generate a warning alert, or -1 (default)
     */
    public long getAllocWarning()
    {
        return m_allocWarning;
    }

    /**
     * Gets the user space allocation limit level.
     * @return the percent of the user space resource allocation which
     *  when exceeded will goes into pre-failure state, or -1 (default)
     */
    public long getAllocLimit()
    {
        return m_allocLimit;
    }

    /**
     * Checks if the volume space are not set.
     * @return true if no options are set, or false if one of them is set
     */
    public boolean isEmpty()
    {
        // The set is empty only when all three fields hold their defaults. TPDSetVolumeTPVV uses
        // this to turn an emptied copy space back into null.
        if ((m_cpgName == null) &&
            (m_allocWarning == -1) &&
            (m_allocLimit == -1))
        {
            return true;
        }
        return false;
    }
}
