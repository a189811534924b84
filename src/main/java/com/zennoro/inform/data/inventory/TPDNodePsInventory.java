package com.zennoro.inform.data.inventory;

/**
 * This class describes the power supply of one of the 3PAR nodes as an inventory.
 *
 */
public class TPDNodePsInventory extends TPDNodeCompInventory {
    /**
     * The supply's place on the node, -1 until set. It is kept apart from the inherited parent
     * node position.
     */
    private short m_position = -1;

    /**
     * default constructor as setting the instance as a node POWER SUPPLY
     */
    public TPDNodePsInventory() {
        // The type is fixed to NODE_PS, unlike TPDCagePsInventory, which uses CAGE_PS and carries
        // the cage fields.
        super(TPDInventoryType.NODE_PS);
    }

    /**
     * constructor taking in the full instance name of the node power supply, and its parent full instance name (most likely a node)
     * 
     * @param UID
     *            the full instance name of the node power supply
     * @param parentUID
     *            the full instance name of the parent of the node power supply (a node)
     */
    public TPDNodePsInventory(final String UID, final String parentUID) {
        super(TPDInventoryType.NODE_PS, UID, parentUID);
    }

    /**
     * sets the position of the power supply o the node
     * 
     * @param position
     *            the position of the power supply of the node
     */
    public void setPosition(final short position) {
        m_position = position;
    }

    /**
     * gets the position of the power supply o the node
     * 
     * @return the position of the power supply of the node
     */
    public short getPosition() {
        return m_position;
    }
}
