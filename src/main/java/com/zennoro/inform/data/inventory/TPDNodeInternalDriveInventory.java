package com.zennoro.inform.data.inventory;

import com.zennoro.inform.data.base.TPDXlatType;

/**
 * This class describes the inventory properties for a hard drive of a node (cpu)
 *
 */
public class TPDNodeInternalDriveInventory extends TPDNodeCompInventory {
    /**
     * Unset markers: -1 for position and size, null for firmware and drive type.
     */
    private short m_position = -1;
    private String m_fwVersion = null;
    /**
     * In MB, held in a long. -1 until set.
     */
    private long m_size = -1;
    private TPDXlatType m_driveType = null;

    /**
     * Default constructor, setting the instance type as NODE INTERNAL DRIVE
     */
    public TPDNodeInternalDriveInventory() {
        super(TPDInventoryType.NODE_INTERNAL_DRIVE);
    }

    /**
     * constructor taking in the full instance name of this drive, and its parent instance name (its node name)
     * 
     * @param UID
     *            the full instance name of this drive
     * @param parentUID
     *            the full instance name of the parent of this drive (its node name)
     */
    public TPDNodeInternalDriveInventory(final String UID, final String parentUID) {
        // Node drives extend TPDNodeCompInventory, unlike TPDDiskInventory, so they also carry the
        // parent node position.
        super(TPDInventoryType.NODE_INTERNAL_DRIVE, UID, parentUID);
    }

    /**
     * sets the position of the drive in the node
     * 
     * @param position
     *            the position of the drive
     */
    public void setPosition(final short position) {
        m_position = position;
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
     * sets the size in MBs
     * 
     * @param size
     *            the size in MBs
     */
    public void setSize(final long size) {
        m_size = size;
    }

    /**
     * sets the drive type
     * 
     * @param driveType
     *            the drive type
     */
    public void setDriveType(final TPDXlatType driveType) {
        m_driveType = driveType;
    }

    /**
     * gets the position of the drive in the node
     * 
     * @return the position of the drive
     */
    public short getPosition() {
        return m_position;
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
     * gets the size in MBs
     * 
     * @return the size in MBs
     */
    public long getSize() {
        return m_size;
    }

    /**
     * gets the drive type
     * 
     * @return the drive type
     */
    public TPDXlatType getDriveType() {
        return m_driveType;
    }
}
