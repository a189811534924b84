package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.data.base.op.TPDBaseOp;

/**
 * Provisioning volume operations.
 */
@SuppressWarnings("serial")
public abstract class TPDVolumeOp extends TPDBaseOp
{
	//
	// members
	//

	/**
	 * the stale snapshots status
	 */
	private Boolean m_staleSnapshot = null;
	
	/**
	 * allow volume export to one host only
	 */
	private Boolean m_oneHost = null;
	
	/**
	 * the sectors per track on device
	 */
	private int m_spt = -1;
	
	/**
	 * the head devices
	 */
	private int m_hpc = -1;
	
	//
	// construction
	//

    /**
     * Constructor for a volume operation.
     */
    protected TPDVolumeOp()
    {
        super();
	}

    /**
     * Constructor for a volume operation.
     * @param name the name of the volume, id is not allowed
     * @param staleSnapshot use stale mode for creating snapshots
     * @param oneHost do not export the volume to more than one host
     * @param spt sectors per track
     * @param hpc heads per cylinder
     */
    protected TPDVolumeOp(String name,
    		Boolean staleSnapshot, Boolean oneHost, int spt, int hpc)
    {
        // For the Boolean settings null means not set, and for spt and hpc -1 means not set. These
        // are the values isParamsSet tests.
        super(name);
        m_staleSnapshot = staleSnapshot;
        m_oneHost = oneHost;
        m_spt = spt;
        m_hpc = hpc;
	}
	
	//
	// public interface
	//

    /**
     * Sets the the volume Physical storage is updated only when it is actually used.<br>
     * on: automatically updates the volume Physical. (default)<br>
     * off: the volume Physical is updated only when the volume is being used.<br>
     * @param staleSnapshot the stale mode or null (default)
     */
    public void setStaleSnapshot(Boolean staleSnapshot)
    {
        m_staleSnapshot = staleSnapshot;
    }

    /**
     * Allow volume export to one host only.<br>
     * on: do not to allow volume export to more than one host.<br>
     * off: allow volume export to more than one host.<br>
     * @param oneHost allow volume export to one host only, or
     *  null (default)
     */
    public void setOneHost(Boolean oneHost)
    {
    	m_oneHost = oneHost;
    }

    /**
	 * Sets the sectors per track on device (Interleave on device).
	 * @param spt the sectors per track on device, or -1
	 */
	public void setSectorsPerTrack(int spt)
	{
		// Only -1 means not set. Zero or any other value is stored and counts as a set parameter.
		m_spt = spt;
	}

    /**
	 * Sets the head devices (heads per cylinder on device).
	 * @param hpc the head devices, or -1
	 */
	public void setHeadsPerCylinder(int hpc)
	{
		m_hpc = hpc;
	}

    /**
     * Gets information if the volume using stale mode for creating snapshots.
     * @return true if the volume using stale mode for creating snapshot, false 
     *  if not, or null (default)
     */
    public Boolean isStaleSnapshot()
    {
        // This returns the Boolean unchanged, and it may be null. Unboxing it directly throws a
        // NullPointerException when it is not set.
        return m_staleSnapshot;
    }

    /**
     * Gets information if the volume can only export to one host.
     * @return <b>null</b> if not set, <b>true</b> if the volume can only export
     *  to one host, or <b>false</b> to allow the volume export to more than one host.
     */
    public Boolean isOneHost()
    {
        // This is a three-state result like isStaleSnapshot. Compare with Boolean.TRUE, or check
        // for null first.
        return m_oneHost;
    }
    
	/**
	 * Gets the sectors per track on device.
	 * @return the sectors per track on device, or -1
	 */
	public int getSectorsPerTrack()
	{
		return m_spt;
	}

	/**
	 * Gets the head devices.
	 * @return the head devices, or -1
	 */
	public int getHeadsPerCylinder()
	{
		return m_hpc;
	}

	/**
	 * Checks if the volume operation parameter is set.
	 * @return true if parameter is set, false otherwise
	 */
	public boolean isParamsSet()
	{
        // Each check covers one field. False for a Boolean and 0 for spt or hpc count as set,
        // because only null and -1 mean unset.
        if (m_staleSnapshot != null)
        {
            return true;
        }
        if (m_oneHost != null)
        {
            return true;
        }
        if (m_spt != -1)
        {
            return true;
        }
        if (m_hpc != -1)
        {
            return true;
        }
        return false;
	}	
}
