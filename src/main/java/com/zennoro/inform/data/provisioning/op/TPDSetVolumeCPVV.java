package com.zennoro.inform.data.provisioning.op;

/**
 * Provisioning volume CPVV set operation.
 */
@SuppressWarnings("serial")
public final class TPDSetVolumeCPVV extends TPDSetVolumeOp
{
	//
	// members
	//
	
    /**
     * copy space parameters
     */
    private TPDVolumeSpaceSet m_copySpace = null;

	//
	// construction
	//

	/**
     * Constructor for a volume set operation.
     */
    public TPDSetVolumeCPVV()
    {
        super();
	}

	/**
     * Constructor for a volume set operation.
     * @param name the name of the volume, id is not allowed
     * @param newName the new volume name or null
     * @param growSize the new volume size (use/grow size), or -1
     * @param copySpace the copy space parameters or null
     * @param staleSnapshot use stale mode for creating snapshots
     * @param oneHost do not export the volume to more than one host
     * @param spt sectors per track
     * @param hpc heads per cylinder
     */
    public TPDSetVolumeCPVV(String name, String newName,
    		long growSize, TPDVolumeSpaceSet copySpace,
    		Boolean staleSnapshot, Boolean oneHost, int spt, int hpc)
    {
        super(name, newName, growSize, staleSnapshot, oneHost, spt, hpc);
        // The copy space is stored as the given reference, so later changes to that object show
        // through this operation. Null means no copy space change.
        m_copySpace = copySpace;
	}	
	
	//
	// public interface
	//

    /**
     * Sets the copy space parameters.
     * @param copySpace the copy space parameters or null (default)
     */
    public void setCopySpace(TPDVolumeSpaceSet copySpace)
    {
        m_copySpace = copySpace;
    }	
    
    /**
     * Gets the copy space parameters.
     * @return the copy space parameters or null (default)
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
        // Only null is checked. A non-null but empty TPDVolumeSpaceSet still counts as a set
        // parameter.
        if (m_copySpace != null)
        {
            return true;
        }
        return false;
	}	
}
