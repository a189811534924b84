package com.zennoro.inform.data.provisioning.op;

/**
 * Provisioning volume TPVV set operation.
 */
@SuppressWarnings("serial")
public final class TPDSetVolumeTPVV extends TPDSetVolumeOp
{
	//
	// members
	//

	/**
	 * user space allocation warning level (percent of user grow size)
	 */
	private int m_userAllocWarning = -1;
	
	/**
	 * user space allocation limit level (percent of user growsize)
	 */
	private int m_userAllocLimit = -1;

	/**
	 * enable zero detection (for fully provisioned volumes only)
	 */
	private Boolean m_zeroFill = null;

	/**
	 * the new volume copy space parameters set, or null
	 */
	private TPDVolumeSpaceSet m_copySpace = null;

	//
	// construction
	//

	/**
     * Constructor for a volume set tpvv operation.
     */
    public TPDSetVolumeTPVV()
    {
        super();
	}

	/**
     * Constructor for a volume set tpvv operation.
     * @param name the name of the volume, id is not allowed
     * @param newName the new volume name or null
     * @param growUserSize the new volume user size (use/grow size), or -1
     * @param userAllocWarning user space allocation warning or -1
     * @param userAllocLimit user space allocation limit or -1
     * @param staleSnapshot use stale mode for creating snapshots
     * @param oneHost do not export the volume to more than one host
     * @param zeroFill enable zero detection
     * @param spt sectors per track
     * @param hpc heads per cylinder
     */
	public TPDSetVolumeTPVV(String name, String newName,
			long growUserSize,
			int userAllocWarning, int userAllocLimit,
    		Boolean staleSnapshot, Boolean oneHost, Boolean zeroFill, int spt, int hpc)
	{
		// This delegates with a null copy space, so copy space stays unset until a setCopySpace*
		// call.
		this(name, newName,
				growUserSize, userAllocWarning, userAllocLimit, null,
				staleSnapshot, oneHost, zeroFill, spt, hpc);
	}

	/**
     * Constructor for a volume set tpvv operation.
     * @param name the name of the volume, id is not allowed
     * @param newName the new volume name or null
     * @param growUserSize the new volume user size (use/grow size), or -1
     * @param userAllocWarning user space allocation warning or -1
     * @param userAllocLimit user space allocation limit or -1
     * @param copySpace the volume copy space or null (default)
     * @param staleSnapshot use stale mode for creating snapshots
     * @param oneHost do not export the volume to more than one host
     * @param zeroFill enable zero detection
     * @param spt sectors per track
     * @param hpc heads per cylinder
     */
    public TPDSetVolumeTPVV(String name, String newName,
			long growUserSize,
			int userAllocWarning, int userAllocLimit,
			TPDVolumeSpaceSet copySpace,
    		Boolean staleSnapshot, Boolean oneHost, Boolean zeroFill, int spt, int hpc)
    {
        super(name, newName, growUserSize, staleSnapshot, oneHost, spt, hpc);
        m_userAllocWarning = userAllocWarning;
        m_userAllocLimit = userAllocLimit;
        m_zeroFill = zeroFill;
        // The copy space is stored as the given reference. The setCopySpace* methods below then
        // change the caller's object in place.
        m_copySpace = copySpace;
	}

	//
	// public interface
	//

    /**
     * Sets the user space allocation warning.
     * @param userAllocWarning the user space allocation warning or -1
     */
    public void setUserAllocWarning(int userAllocWarning)
    {
    	m_userAllocWarning = userAllocWarning;
    }
    
    /**
     * Sets the user space allocation limit.
     * @param userAllocLimit the user space allocation limit or -1
     */
    public void setUserAllocLimit(int userAllocLimit)
    {
    	m_userAllocLimit = userAllocLimit;
    }

    /**
	 * Enables zero fill.
	 * @param zeroFill enable zero fill or null (default)
	 */
	public void setZeroFill(Boolean zeroFill)
	{
		m_zeroFill = zeroFill;
	}

    /**
	 * Sets the copy space parameters set.
	 * @param copySpace the copy space parameters set or null (default)
	 */
	public void setCopySpace(TPDVolumeSpaceSet copySpace)
	{
		// Unlike the setCopySpace* helpers, this keeps an empty set as given. A non-null empty set
		// still makes isParamsSet return true.
		m_copySpace = copySpace;
    }

    /**
     * Sets the copy space CPG name.<br>
     * If copy space is not set yet, the function allocate new one.<br>
     * @param cpgName the CPG name or null (default)
     */
    public void setCopySpaceCpgName(String cpgName)
    {
        // check if we need to allocate the copy space
        if (m_copySpace == null)
        {
            // The set is created on demand so each field can be set alone. The other two fields
            // start at their unset defaults.
            m_copySpace = new TPDVolumeSpaceSet();
        }
        
        // set the CPG name and check if the copy space is not empty
        m_copySpace.setCpgName(cpgName);
        // If this call leaves every field unset, the whole set is dropped to null. This keeps
        // m_copySpace null whenever no copy option is set, which isParamsSet depends on.
        if (m_copySpace.isEmpty())
        {
            // This also drops a set passed in through setCopySpace or the constructor once its
            // last field is cleared, so a caller's reference stops being used.
            m_copySpace = null;
        }
    }

    /**
     * Sets the copy space allocation warning level.<br>
     * If copy space is not set yet, the function allocate new one.<br>
     * @param allocWarning the copy space allocation warning level, or -1 (default)
     */
    public void setCopySpaceAllocWarning(int allocWarning)
    {
        // check if we need to allocate the copy space
        if (m_copySpace == null)
        {
            // The int level is widened to the long field of TPDVolumeSpaceSet. -1 stays -1.
            m_copySpace = new TPDVolumeSpaceSet();
        }
        
        // set the level and check if the copy space is not empty
        m_copySpace.setAllocWarning(allocWarning);
        // Passing -1 may empty the set, which then goes back to null as in setCopySpaceCpgName.
        if (m_copySpace.isEmpty())
        {
            m_copySpace = null;
        }
    }

    /**
     * Sets the copy space allocation limit level.<br>
     * If copy space is not set yet, the function allocate new one.<br>
     * @param allocLimit the copy space allocation limit level, or -1 (default)
     */
    public void setCopySpaceAllocLimit(int allocLimit)
    {
        // check if we need to allocate the copy space
        if (m_copySpace == null)
        {
            // This is created on demand like the other copy space setters.
            m_copySpace = new TPDVolumeSpaceSet();
        }
        
        // set the level and check if the copy space is not empty
        m_copySpace.setAllocLimit(allocLimit);
        // An emptied set is dropped, so passing -1 after every other field is cleared leaves no
        // copy space at all.
        if (m_copySpace.isEmpty())
        {
            m_copySpace = null;
        }
    }
    
    
    /**
     * Gets the user space allocation warning.
     * @return user space allocation warning or -1
     */
    public int getUserAllocWarning()
    {
    	return m_userAllocWarning;
    }

    /**
     * Gets the user space allocation limit.
     * @return user space allocation limit or -1
     */
    public int getUserAllocLimit()
    {
    	return m_userAllocLimit;
    }

    /**
	 * Gets information if zero fill is enabled.
	 * @return zero fill status or <b>null</b> (default).
	 */
	public Boolean isZeroFill()
	{
		return m_zeroFill;
	}
	
	/**
	 * Gets the copy space parameters set.
	 * @return the copy space parameters set or null (default)
	 */
	public TPDVolumeSpaceSet getCopySpace()
	{
		return m_copySpace;
    }

	@Override
	public boolean isParamsSet()
	{
	    // check if parameter is set
	    if (super.isParamsSet())
	    {
	        return true;
	    }
        // Only -1 is unset. Zero and other values count as set.
        if (m_userAllocWarning != -1)
        {
            return true;
        }
        if (m_userAllocLimit != -1)
        {
            return true;
        }
        // Null means unset, so an explicit false still counts as a parameter.
        if (m_zeroFill != null)
        {
            return true;
        }
        if (m_copySpace != null)
        {
            return true;
        }
        return false;
	}
}
