package com.zennoro.inform.data.inventory;

import com.zennoro.inform.data.base.TPDDevSpeed;
import com.zennoro.inform.data.base.TPDDevType;

/**
 * This class describe the properties of a disk of a node (or cpu) of a 3par.
 *
 */
public class TPDDiskInventory extends TPDBaseInventory {
    /**
     * Each field has a different unset marker: null firmware, UNKNOWN device type, null speed and
     * -1 size. Check the matching one before use.
     */
    private String m_fwVersion = null;
    private TPDDevType m_devType = TPDDevType.UNKNOWN;
    private TPDDevSpeed m_speed = null;
    /**
     * This class fixes no unit; the value is stored as given.
     */
    private long m_size = -1;

    /**
     * Default constructor, setting the instance type as system disk
     */
    public TPDDiskInventory() {
        // Typed SYS_DISK. It extends the base inventory directly, so unlike the node component
        // classes it carries no node position.
        super(TPDInventoryType.SYS_DISK);
    }

    /**
     * constructor taking in the full instance name of the disk, and its parent full instance name
     * 
     * @param UID
     *            the full instance name of the disk
     * @param parentUID
     *            the full instance name of the parent of the disk
     */
    public TPDDiskInventory(final String UID, final String parentUID) {
        super(TPDInventoryType.SYS_DISK, UID, parentUID);
    }

    /**
     * sets the firmware version
     * 
     * @param fwVersion
     *            the firmware version
     */
    public void setFWVersion(final String fwVersion) {
        m_fwVersion = fwVersion;
    }

    /**
     * sets the device type
     * 
     * @param devType
     *            the device type
     */
    public void setDevType(final TPDDevType devType) {
        m_devType = devType;
    }

    /**
     * sets the speed
     * 
     * @param speed
     *            the speed
     */
    public void setSpeed(final TPDDevSpeed speed) {
        m_speed = speed;
    }

    /**
     * sets the size
     * 
     * @param size
     *            the size
     */
    public void setSize(final long size) {
        m_size = size;
    }

    /**
     * gets the firmware version
     * 
     * @return the firmware version
     */
    public String getFWVersion() {
        return m_fwVersion;
    }

    /**
     * gets the device type
     * 
     * @return the device type
     */
    public TPDDevType getDevType() {
        return m_devType;
    }

    /**
     * gets the speed
     * 
     * @return the speed
     */
    public TPDDevSpeed getSpeed() {
        return m_speed;
    }

    /**
     * gets the size
     * 
     * @return the size
     */
    public long getSize() {
        return m_size;
    }
}
