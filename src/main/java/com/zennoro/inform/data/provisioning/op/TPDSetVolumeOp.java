package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.util.TPDCapacityUnit;

/**
 * Provisioning volume set operation.
 */
@SuppressWarnings("serial")
public abstract class TPDSetVolumeOp extends TPDVolumeOp
{
	//
	// members
	//

    /**
     * the new volume name
     */
    private String m_newName = null;
    
	/**
	 * the new volume size (use/grow size)
	 */
	private long m_growUserSize = -1;

	//
	// construction
	//

    /**
     * Constructor for a volume set operation.
     */
    protected TPDSetVolumeOp()
    {
        super();
	}

	/**
     * Constructor for a volume set operation.
     * @param name the name of the volume, id is not allowed
     * @param newName the new volume name or null
     * @param growUserSize the new volume size (use/grow size), or -1
     * @param staleSnapshot use stale mode for creating snapshots
     * @param oneHost do not export the volume to more than one host
     * @param spt sectors per track
     * @param hpc heads per cylinder
     */
    protected TPDSetVolumeOp(String name, String newName,
    		long growUserSize, Boolean staleSnapshot, Boolean oneHost, int spt, int hpc)
    {
        super(name, staleSnapshot, oneHost, spt, hpc);
        m_newName = newName;
        // The grow size is in bytes, and -1 means not set. Subclasses add their own sizes through
        // isGrowing.
        m_growUserSize = growUserSize;
	}	
	
	//
	// public interface
	//

    /**
     * Sets the name of the volume.
     * @param name new volume name
     */
    public void setNewName(String name)
    {
        m_newName = name;
    }

	/**
     * Sets the new volume size (use/grow size).
     * @param growUserSize the new volume size (use/grow size), or -1 (default)
     */
    public void setGrowUserSize(long growUserSize)
    {
        m_growUserSize = growUserSize;
    }

    /**
     * Gets the new volume name.
     * @return the new volume name or null
     */
    public String getNewName()
    {
        return m_newName;
    }

    /**
     * Gets the new volume size (use/grow size) in bytes.
     * @return the new volume size (use/grow size), or -1
     */
    public long getGrowUserSize()
    {
        return m_growUserSize;
    }

    /**
     * Gets the new volume size (use/grow size) in MB.
     * @return the new volume size (use/grow size), or -1
     */
    public long getGrowUserSizeMB()
    {
        // check if not set
        if (m_growUserSize == -1)
        {
            // Only -1 means not set. Other negative values reach the clamp below and come back as
            // 1.
            return -1;
        }
        
        // convert in MB
        double size = TPDCapacityUnit.MB.valueOf(m_growUserSize, TPDCapacityUnit.B);
        
        // make sure in MB
        if (size < 1)
        {
            // Any set value under one MB becomes 1, so it never reads as 0 MB. For example, 0.25
            // MB returns 1, and 3.7 MB truncates to 3.
            size = 1;
        }
        
        // return result
        return (long)size;
    }

    /**
     * This is kept apart from isParamsSet: the grow size is reported only here. Check both to
     * learn whether an operation carries anything.
     */
    public boolean isGrowing()
    {
        // check if growing user space is specified
        if (m_growUserSize != -1)
        {
            return true;
        }
        return false;
    }
    
	@Override
    public boolean isParamsSet()
	{
	    // check if parameter is set
	    if (super.isParamsSet())
	    {
	        return true;
	    }
        // The grow size is not checked here. A grow-only operation returns false from this method
        // and true from isGrowing.
        if (m_newName != null)
        {
            return true;
        }
        return false;
	}	
}
