package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.util.TPDCapacityUnit;

/**
 * Provisioning volume base set operation.
 */
@SuppressWarnings("serial")
public final class TPDSetVolumeBase extends TPDSetVolumeOp
{
	//
	// members
	//
	
	/**
	 * the new volume copy size (use/grow size)
	 */
	private long m_growCopySize = -1;

    /**
	 * the new volume admin size (grow size) - in bytes
	 */
	private long m_growAdminSize = -1;
	
	//
	// construction
	//

	/**
     * Constructor for a volume set operation.
     */
    public TPDSetVolumeBase()
    {
        super();
	}

	/**
     * Constructor for a volume set operation.
     * @param name the name of the volume, id is not allowed
     * @param newName the new volume name or null
     * @param growUserSize the new volume user size (use/grow size), or -1
     * @param growCopySize the new volume copy size (use/grow size), or -1
     * @param growAdminSize the new volume admin size (use/grow size), or -1
     * @param staleSnapshot use stale mode for creating snapshots
     * @param oneHost do not export the volume to more than one host
     * @param spt sectors per track
     * @param hpc heads per cylinder
     */
    public TPDSetVolumeBase(String name, String newName,
			long growUserSize, long growCopySize, long growAdminSize,
    		Boolean staleSnapshot, Boolean oneHost, int spt, int hpc)
    {
        super(name, newName, growUserSize, staleSnapshot, oneHost, spt, hpc);
        // Both sizes are in bytes, and -1 means not set. Any other value, including 0, counts as a
        // grow request in isGrowing.
        m_growCopySize = growCopySize;
        m_growAdminSize = growAdminSize;
	}
	
	//
	// public interface
	//

    /**
     * Sets the new volume copy size (use/grow size).
     * @param growCopySize the new volume copy size (use/grow size),
     *  or -1 (default)
     */
    public void setGrowCopySize(long growCopySize)
    {
        m_growCopySize = growCopySize;
    }

    /**
	 * Sets the new volume admin size (grow size).
	 * @param growAdminSize the new volume admin size (use/grow size),
	 *  or -1 (default)
	 */
	public void setGrowAdminSize(long growAdminSize)
	{
		m_growAdminSize = growAdminSize;
    }

	/**
     * Gets the new volume copy size (use/grow size) in bytes.
     * @return the new volume copy size (use/grow size), or -1
     */
    public long getGrowCopySize()
    {
        return m_growCopySize;
    }

    /**
     * Gets the new volume copy size (use/grow size) in MB.
     * @return the new volume copy size (use/grow size), or -1
     */
    public long getGrowCopySizeMB()
    {
        // check if not set
        if (m_growCopySize == -1)
        {
            // Only -1 is treated as not set. Zero and other negative values go through the
            // conversion and the clamp below.
            return -1;
        }
        
        // convert in MB
        double size = TPDCapacityUnit.MB.valueOf(m_growCopySize, TPDCapacityUnit.B);
        
        // make sure in MB
        if (size < 1)
        {
            // Any set value under one MB, including 0 and negatives other than -1, is raised to 1.
            // For example, half a MB converts to 0.5 and is returned as 1, so a set size never
            // reads as 0 MB.
            size = 1;
        }
        
        // return result
        return (long)size;
	}
	
	/**
	 * Gets the new volume admin size (grow size) in bytes.
	 * @return the new volume admin size (use/grow size), or -1
	 */
	public long getGrowAdminSize()
	{
		return m_growAdminSize;
	}

	/**
	 * Gets the new volume admin size (grow size) in MB.
	 * @return the new volume admin size (use/grow size), or -1
	 */
	public long getGrowAdminSizeMB()
	{
		// check if not set
		if (m_growAdminSize == -1)
		{
			return -1;
		}
		
		// convert in MB
		double size = TPDCapacityUnit.MB.valueOf(m_growAdminSize, TPDCapacityUnit.B);
		
		// make sure in MB
		if (size < 1)
		{
			size = 1;
		}
		
		// return result
		return (long)size;
	}
	
	@Override
	public boolean isGrowing()
	{
		// check if growing user, copy or admin space is specified
		if (super.isGrowing())
        {
            return true;
        }
		// The copy and admin sizes are checked here only, not in isParamsSet. Clear them to -1 to
		// keep a rename-only operation from counting as growing.
		if (m_growCopySize != -1)
	    {
	        return true;
		}
		if (m_growAdminSize != -1)
	    {
	        return true;
	    }
	    return false;
	}		
}
