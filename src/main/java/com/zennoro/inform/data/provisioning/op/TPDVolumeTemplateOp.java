package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.data.provisioning.TPDTemplateValueBool;
import com.zennoro.inform.data.provisioning.TPDTemplateValueEnum;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.util.TPDCapacityUnit;

/**
 * Provisioning volume template operation.
 */
@SuppressWarnings("serial")
public abstract class TPDVolumeTemplateOp extends TPDTemplateOp
{
    //
    // members
    //
    
    /**
     * The volume type
     */
    private TPDTemplateValueEnum m_tpType = null;

    /**
     * defines the the volume Physical storage is updated only when it is actually used 
     */
    private TPDTemplateValueBool m_staleSnapshot = null;

    /**
     * defines the volume can only be exported to one host
     */
    private TPDTemplateValueBool m_oneHost = null;

    /**
     * defines the sectors (sectors per track on device(Interleave on device))
     */
    private TPDTemplateValueNumber m_spt = null;

    /**
     * defines the head devices (heads per cylinder on device(Interleave on device))
     */
    private TPDTemplateValueNumber m_hpc = null;

    /**
     * defines the volume user size
     */
    private TPDTemplateValueNumber m_userSize = null;

    //
    // construction
    //
    
    /**
     * Default constructor to create null object, for inner usage.
     */
    protected TPDVolumeTemplateOp()
    {
        // Every setting starts as null, meaning not specified. getUserSizeMB then returns -1.
        super();
    }
    
    /**
     * Constructor for a volume operation.
     * @param name the template name
     * @param description the optional description or null
     * @param notListedPropsRO the read only mode
     * @param tpType the volume type
     * @param userSize the user size
     * @param staleSnapshot defines the the volume/LD Physical storage is updated only when it is actually used 
     * @param oneHost defines the volume can only be exported to one host
     * @param spt defines the sectors (sectors per track on device(Interleave on device))
     * @param hpc defines the head devices (heads per cylinder on device(Interleave on device))
     */
    protected TPDVolumeTemplateOp(
            String name, String description, boolean notListedPropsRO,
    		TPDTemplateValueEnum tpType,
    		TPDTemplateValueNumber userSize,
    		TPDTemplateValueBool staleSnapshot,
    		TPDTemplateValueBool oneHost,
    		TPDTemplateValueNumber spt,
    		TPDTemplateValueNumber hpc)
    {
        // Null for any setting means the template does not specify it. Each non-null setting is
        // kept as the given reference, not copied.
        super(name, description, notListedPropsRO);
        m_tpType = tpType;
        m_staleSnapshot = staleSnapshot;
        m_oneHost = oneHost;
        m_spt = spt;
        m_hpc = hpc;
        m_userSize = userSize;
    }
    
    //
    // public interface
    //

    /**
     * Sets the allowed volume types for creation.
     * @param tpType allowed volume types for creation
     */
    public void setTpType(TPDTemplateValueEnum tpType)
    {
        // The given object is stored as is, and null clears the setting.
        m_tpType = tpType;
    }

    /**
     * Sets if the volume can be created as snapshot using stale mode.
     * @param staleSnapshot allowed volume snapshots with stale mode
     */
    public void setStaleSnapshot(TPDTemplateValueBool staleSnapshot)
    {
        m_staleSnapshot = staleSnapshot;
    }

    /**
     * Sets if the volume can be exported to one host only.<br>
     * @param oneHost allowed volume exported to one host only
     */
    public void setOneHost(TPDTemplateValueBool oneHost)
    {
        m_oneHost = oneHost;
    }
    
    /**
     * Sets allowed sectors per track on device.
     * @param spt allowed sectors per track on device
     */
    public void setSpt(TPDTemplateValueNumber spt)
    {
        m_spt = spt;
    }

    /**
     * Sets allowed heads per cylinder on device.
     * @param hpc allowed heads per cylinder on device
     */
    public void setHpc(TPDTemplateValueNumber hpc)
    {
        m_hpc = hpc;
    }

    /**
     * Sets allowed user size for the volume.
     * @param userSize allowed user size for the volume
     */
    public void setUserSize(TPDTemplateValueNumber userSize)
    {
        // This feeds getUserSizeMB, which reads the value through TPDCapacityUnit.B.
        m_userSize = userSize;
    }

    /**
     * Gets allowed volume types for creation.
     * @return tpType allowed volume types for creation
     */
    public TPDTemplateValueEnum getTpType()
    {
        return m_tpType;
    }

    /**
     * Gets if the volume can be created as snapshot using stale mode.
     * @return staleSnapshot allowed volume snapshots with stale mode
     */
    public TPDTemplateValueBool getStaleSnapshot()
    {
        return m_staleSnapshot;
    }

    /**
     * Gets if the volume can be exported to one host only.
     * @return oneHost allowed volume exported to one host only
     */
    public TPDTemplateValueBool getOneHost()
    {
        return m_oneHost;
    }
    
    /**
     * Gets allowed sectors per track on device.
     * @return spt allowed sectors per track on device
     */
    public TPDTemplateValueNumber getSpt()
    {
        return m_spt;
    }

    /**
     * Gets allowed heads per cylinder on device.
     * @return hpc allowed heads per cylinder on device
     */
    public TPDTemplateValueNumber getHpc()
    {
        return m_hpc;
    }

    /**
     * Gets allowed user size for the volume.
     * @return userSize allowed user size for the volume
     */
    public TPDTemplateValueNumber getUserSize()
    {
        // This returns the stored object, so changing its value changes what getUserSizeMB
        // reports.
        return m_userSize;
    }

    /**
     * Gets allowed user size for the volume in MB.
     * @return userSize allowed user size for the volume, or -1
     */
    public long getUserSizeMB()
    {
        // check if set
        if (m_userSize == null)
        {
            // -1 is returned only when the whole setting is null. The value inside a non-null
            // setting is not checked.
            return -1;
        }
        // Unlike the set operations there is no clamp to 1 here. The cast truncates, so half a MB
        // returns 0 and 2.9 MB returns 2.
        return (long)TPDCapacityUnit.MB.valueOf(
        		m_userSize.getValue(), TPDCapacityUnit.B);
    }
}
