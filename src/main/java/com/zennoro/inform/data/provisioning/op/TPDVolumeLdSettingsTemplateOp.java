package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.data.provisioning.TPDTemplateValueBool;
import com.zennoro.inform.data.provisioning.TPDTemplateValueEnum;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueSetting;
import com.zennoro.inform.data.provisioning.TPDTemplateValueString;

/**
 * Provisioning volume LD settings template operation.
 */
@SuppressWarnings("serial")
public abstract class TPDVolumeLdSettingsTemplateOp
    extends TPDVolumeTemplateOp
    implements TPDLdSettingsTemplateIfc
{
    //
    // members
    //
    
    /**
     * Defines the RAID level for the volume or LD.
     */
    private TPDTemplateValueSetting m_raid = null;
    
    /**
     * The devices are designed so that logical disks or volumes
     * using them are available despite multiple disk path failures.
     */
    private TPDTemplateValueSetting m_avail = null;
    
    /**
     * Defines the set size for the volume or LD.
     * (Numeric value between 1 and number of nodes in the system.)
     */
    private TPDTemplateValueSetting m_setSize = null;
    
    /**
     * Disk storage allocation is divided into steps.
     * (The value stepsize for a volume or LD can be set for a specified
     * value or to 0, indicating that whatever the natural stepsize is
     * assigned by the system.)
     */
    private TPDTemplateValueSetting m_stepSize = null;

    /**
     * Allows the preferred chunklet size to be selected.
     * (Operation can be off or on.)
     */
    private TPDTemplateValueSetting m_prefCh = null;

    /**
     * Set row size for the volume or LD
     */
    private TPDTemplateValueSetting m_rowSize = null;
    
    /**
     * Disk pattern for free chunklets
     */
    private TPDTemplateValueString m_diskPattern = null;
    
    //
    // constructors
    //

    /**
     * Constructor which create null object, for inner usage.
     */
    protected TPDVolumeLdSettingsTemplateOp()
    {
        // Every LD setting stays null here, and null means the template does not specify that
        // property.
        super();
    }

    /**
     * Constructor for template operation.
     * @param name the template name
     * @param description the optional description or null
     * @param notListedPropsRO the read only mode
     * @param tpType the volume type
     * @param userSize the user size
     * @param raid defines if the volume or LD is to be created with RAID levels 0, 1, 10, 10d, 5, 6 
     * @param avail defines level of device availability
     * @param setSize defines the number of devices (devices chunklet)
     * @param stepSize defines the size of the space on devices (chunklets) 
     * @param prefCh defines preferred chunklet
     * @param rowSize set row size for the volume or LD
     * @param staleSnapshot defines the the volume/LD Physical storage is updated only when it is actually used 
     * @param oneHost defines the volume can only be exported to one host
     * @param diskPattern disk pattern of the volume or LD
     * @param spt defines the sectors (sectors per track on device(Interleave on device))
     * @param hpc defines the head devices (heads per cylinder on device(Interleave on device))
     */
    protected TPDVolumeLdSettingsTemplateOp(
            String name, String description, boolean notListedPropsRO,
            TPDTemplateValueEnum tpType,
            TPDTemplateValueNumber userSize,
            TPDTemplateValueSetting raid,
            TPDTemplateValueSetting avail,
            TPDTemplateValueSetting setSize,
            TPDTemplateValueSetting stepSize,
            TPDTemplateValueSetting prefCh,
            TPDTemplateValueSetting rowSize,
            TPDTemplateValueBool staleSnapshot,
            TPDTemplateValueBool oneHost,
            TPDTemplateValueString diskPattern,
            TPDTemplateValueNumber spt,
            TPDTemplateValueNumber hpc)
    {
        // The parameter list mixes both levels. tpType, userSize, staleSnapshot, oneHost, spt and
        // hpc go to the parent, while diskPattern, which sits between oneHost and spt in the
        // argument list, is kept here. Keep the order in mind when adding arguments.
        super(name, description, notListedPropsRO,
                tpType, userSize, staleSnapshot, oneHost, spt, hpc);
        // Each setting is stored as the given reference, with no copy. Changing the passed object
        // later changes this template operation too.
        m_raid = raid;
        m_avail = avail;
        m_setSize = setSize;
        m_stepSize = stepSize;
        m_prefCh = prefCh;
        m_rowSize = rowSize;
        m_diskPattern = diskPattern;
    }
    
    //
    // public interface
    //

    /**
     * Sets allowed raid levels for the volume or LD elements.
     * @param raid allowed RAID levels for the volume or LD
     */    
    @Override
    public void setRaid(TPDTemplateValueSetting raid)
    {
        // Null is accepted and means the RAID level is not specified. No value is checked here.
        m_raid = raid;
    }
    
    /**
     * Sets allowed devices availability for the volume or LD elements.
     * @param avail allowed availability of devices for the volume or LD
     */
    @Override
    public void setAvail(TPDTemplateValueSetting avail)
    {
        m_avail = avail;
    }
    
    /**
     * Sets allowed set sizes for the volume or LD elements.
     * @param setSize allowed number of devices (devices chunklet)
     *  for the volume or LD
     */
    @Override
    public void setSetSize(TPDTemplateValueSetting setSize)
    {
        // The range of 1 to the node count given in the field comment is not checked in this
        // class. Any value, including null, is stored.
        m_setSize = setSize;
    }
    
    /**
     * Sets allowed step sizes for the volume or LD elements.
     * @param stepSize allowed step sizes for the volume or LD
     */
    @Override
    public void setStepSize(TPDTemplateValueSetting stepSize)
    {
        // No value is checked here. Whether 0 selects the natural step size depends on how the
        // setting is read.
        m_stepSize = stepSize;
    }
    
    /**
     * Sets allowed preferred chunklets allocation methods
     * for the volume or LD elements.
     * @param prefCh allowed preferred chunklets allocation methods
     *  for the volume or LD
     */
    @Override
    public void setPrefCh(TPDTemplateValueSetting prefCh)
    {
        m_prefCh = prefCh;
    }
    
    /**
     * Sets allowed row size for the volume or LD arrays.
     * @param rowSize allowed row sizes for the volume or LD
     */
    @Override
    public void setRowSize(TPDTemplateValueSetting rowSize)
    {
        m_rowSize = rowSize;
    }
    
    /**
     * Sets allowed disk pattern for the free chunklets.
     * @param diskPattern allowed disk pattern for the free chunklets
     */
    @Override
    public void setDiskPattern(TPDTemplateValueString diskPattern)
    {
        // Unlike the other LD settings this is a TPDTemplateValueString, not a
        // TPDTemplateValueSetting.
        m_diskPattern = diskPattern;
    }

    /**
     * Gets allowed raid levels for the volume or LD elements.
     * @return raid allowed RAID levels for the volume or LD
     */    
    @Override
    public TPDTemplateValueSetting getRaid()
    {
        // This returns the stored object itself, so changes made to it alter this operation.
        return m_raid;
    }
    
    /**
     * Gets allowed devices availability for the volume or LD elements.
     * @return avail allowed availability of devices for the volume or LD
     */
    @Override
    public TPDTemplateValueSetting getAvail()
    {
        return m_avail;
    }
    
    /**
     * Gets allowed set sizes for the volume or LD elements.
     * @return setSize allowed number of devices (devices chunklet)
     *  for the volume or LD
     */
    @Override
    public TPDTemplateValueSetting getSetSize()
    {
        return m_setSize;
    }
    
    /**
     * Gets allowed step sizes for the volume or LD elements.
     * @return stepSize allowed step sizes for the volume or LD
     */
    @Override
    public TPDTemplateValueSetting getStepSize()
    {
        return m_stepSize;
    }
    
    /**
     * Gets allowed preferred chunklets allocation methods
     * for the volume or LD elements.
     * @return prefCh allowed preferred chunklets allocation methods
     *  for the volume or LD
     */
    @Override
    public TPDTemplateValueSetting getPrefCh()
    {
        return m_prefCh;
    }
    
    /**
     * Gets allowed row size for the volume or LD arrays.
     * @return rowSize allowed row sizes for the volume or LD
     */
    @Override
    public TPDTemplateValueSetting getRowSize()
    {
        return m_rowSize;
    }
    
    /**
     * Gets allowed disk pattern for the free chunklets.
     * @return diskPattern allowed disk pattern for the free chunklets
     */
    @Override
    public TPDTemplateValueString getDiskPattern()
    {
        // This can be null when no disk pattern was given.
        return m_diskPattern;
    }
}
