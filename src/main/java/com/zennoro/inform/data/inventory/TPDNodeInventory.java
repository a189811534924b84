package com.zennoro.inform.data.inventory;

/**
 * This class describes the inventory of a 3par node and its properties.
 *
 */
public class TPDNodeInventory extends TPDBaseInventory {
    /**
     * The node's place in the array, -1 until set. Nothing here links it to the node position held
     * by TPDNodeCompInventory objects.
     */
    private short m_position = -1;

    /**
     * Default constructor, explicitly setting the inventory type as NODE
     */
    public TPDNodeInventory() {
        // Extends the base inventory directly, so a node has no node position field of its own.
        super(TPDInventoryType.NODE);
    }

    /**
     * constructor taking in the full instance name, and the parent full instance name that holds this node
     * 
     * @param UID
     *            the full instance name of this node
     * @param parentUID
     *            the full instance name of its parent
     */
    public TPDNodeInventory(final String UID, final String parentUID) {
        super(TPDInventoryType.NODE, UID, parentUID);
    }

    /**
     * sets the postiion of the node in the array
     * 
     * @param position
     *            the position of the node in the array
     */
    public void setPosition(final short position) {
        m_position = position;
    }

    /**
     * gets the position of the node in the array
     * 
     * @return the position of the node in the array
     */
    public short getPosition() {
        return m_position;
    }
}
