package com.zennoro.inform.data.inventory;

import com.zennoro.inform.data.cage.TPDCageType;

/**
 * This class describes the inventory of a cage and its properties
 *
 */
public class TPDCageInventory extends TPDBaseInventory {
    /**
     * Extends the base inventory directly, not TPDCageCompInventory. Cage type and firmware are
     * its own fields, and the cage's place is m_position rather than a cage slot.
     */
    private TPDCageType m_cageType = TPDCageType.UNKNOWN;
    /**
     * -1 until setPosition is called.
     */
    private short m_position = -1;
    private String m_fwVersion = null;

    /**
     * Default constructor setting the instance as CAGE inventory
     */
    public TPDCageInventory() {
        super(TPDInventoryType.CAGE);
    }

    /**
     * Constructor taking in the full instance name of this cage and its parent full instance name
     * 
     * @param UID
     *            the full instance name of this cage
     * @param parentUID
     *            the full instance name of its parent
     */
    public TPDCageInventory(final String UID, final String parentUID) {
        super(TPDInventoryType.CAGE, UID, parentUID);
    }

    /**
     * sets the cage type
     * 
     * @param cageType
     *            the cage type
     */
    public void setCageType(final TPDCageType cageType) {
        m_cageType = cageType;
    }

    /**
     * sets the position of the cage
     * 
     * @param position
     *            the cage position
     */
    public void setPosition(final short position) {
        m_position = position;
    }

    /**
     * sets the cage firmware version
     * 
     * @param fwVersion
     *            the firmware version
     */
    public void setFWVersion(final String fwVersion) {
        m_fwVersion = fwVersion;
    }

    /**
     * gets the cage type
     * 
     * @return the cage type
     */
    public TPDCageType getCageType() {
        return m_cageType;
    }

    /**
     * gets the position of the cage
     * 
     * @return the cage position
     */
    public short getPosition() {
        return m_position;
    }

    /**
     * gets the cage firmware version
     * 
     * @return the cage firmware version
     */
    public String getFWVersion() {
        return m_fwVersion;
    }
}
