package com.zennoro.inform.data.provisioning.op;

/**
 * Provisioning volume FP set operation.
 */
@SuppressWarnings("serial")
public final class TPDSetVolumeFP extends TPDSetVolumeOp
{
	//
	// members
	//
	
    /**
     * copy space parameters
     */
    private TPDVolumeSpaceSet m_copySpace = null;

    /**
     * user CPG name
     */
    private String m_userCpgName = null;

	//
	// construction
	//

	/**
     * Constructor for a volume set operation.
     */
    public TPDSetVolumeFP()
    {
        super();
	}

	/**
     * Constructor for a volume set operation.
     * @param name the name of the volume, id is not allowed
     * @param newName the new volume name or null
     * @param growSize the new volume size (use/grow size), or -1
     * @param copySpace the copy space parameters or null
     * @param userCpgName the user CPG name or null
     * @param staleSnapshot use stale mode for creating snapshots
     * @param oneHost do not export the volume to more than one host
     * @param spt sectors per track
     * @param hpc heads per cylinder
     */
    public TPDSetVolumeFP(String name, String newName,
    		long growSize, TPDVolumeSpaceSet copySpace, String userCpgName,
    		Boolean staleSnapshot, Boolean oneHost, int spt, int hpc)
    {
        super(name, newName, growSize, staleSnapshot, oneHost, spt, hpc);
        m_copySpace = copySpace;
        // Both values are stored as given. Null means unchanged, and the space set is kept by
        // reference, not copied.
        m_userCpgName = userCpgName;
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
     * Sets the user CPG name of the volume.
     * @param cpgName the user CPG name or null (default)
     */
    public void setUserCpgName(String cpgName)
    {
    	m_userCpgName = cpgName;
    }
    
    /**
     * Gets the copy space parameters.
     * @return the copy space parameters or null (default)
     */
    public TPDVolumeSpaceSet getCopySpace()
    {
        return m_copySpace;
    }
    
    /**
     * Gets the user CPG name of the volume.
     * @return the user CPG name or null (default)
     */
    public String getUserCpgName()
    {
    	return m_userCpgName;
    }
    
	@Override
    public boolean isParamsSet()
	{
	    // check if parameter is set
	    if (super.isParamsSet())
	    {
	        return true;
	    }
        // Only null is tested, so an empty TPDVolumeSpaceSet still makes this return true.
        if (m_copySpace != null)
        {
            return true;
        }
        // Any non-null name counts, whatever its content. Set it to null to drop the CPG change.
        if (m_userCpgName != null)
        {
        	return true;
        }
        return false;
	}	
}
