package com.zennoro.inform.data.inventory;

/**
 * This class describes the inventory of a power supply of a 3par cage.
 *
 */
public class TPDCagePsInventory extends TPDCageCompInventory {
    /**
     * Kept apart from the inherited cage position, and -1 until set. A power supply therefore has
     * two positions, read with getPosition and getCagePosition.
     */
    private short m_position = -1;

    /**
     * Default constructor, setting the instance as a power supply
     */
    public TPDCagePsInventory() {
        super(TPDInventoryType.CAGE_PS);
    }

    /**
     * constructor taking in the full instance name fo the power supply of a cage and its parent full instance name.
     * 
     * @param UID
     *            the full instance name of the power supply of a cage
     * @param parentUID
     *            the full instance name of the parent of the power supply (identifying the cage)
     */
    public TPDCagePsInventory(final String UID, final String parentUID) {
        super(TPDInventoryType.CAGE_PS, UID, parentUID);
    }

    /**
     * sets the position of the power supply in the cage
     * 
     * @param position
     *            the position of the power supply in the cage
     */
    public void setPosition(final short position) {
        m_position = position;
    }

    /**
     * gets the position of the power supply in the cage
     * 
     * @return the position of the power supply in the cage
     */
    public short getPosition() {
        return m_position;
    }
}
