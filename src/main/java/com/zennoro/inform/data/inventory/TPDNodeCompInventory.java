package com.zennoro.inform.data.inventory;

/**
 * This class provides the base for all the inventory of the nodes of a 3par.
 *
 */
public abstract class TPDNodeCompInventory extends TPDBaseInventory {
    /**
     * The parent node's position, -1 until set. Subclasses that also have m_position keep their
     * own place separately.
     */
    private short m_nodePosition = -1;

    /**
     * Constructor taking in just the type of the inventory component, mainly used by the mfg object factory
     * 
     * @param type
     *            the type of the inventory
     */
    protected TPDNodeCompInventory(final TPDInventoryType type) {
        // The type-only form, for the factory. UID and parent UID are not set here.
        super(type);
    }

    /**
     * constructor taking in the full instance name of the component, and its parent full instance name (probably a node)
     * 
     * @param type
     *            the type of this inventory
     * @param UID
     *            the full instance name of the component
     * @param parentUID
     *            the full instance name of the parent of the component (a node)
     */
    protected TPDNodeCompInventory(final TPDInventoryType type, final String UID, final String parentUID) {
        super(type, UID, parentUID);
    }

    /**
     * sets the position ID of the parent node (for display and other indexing of this component per node position)
     * 
     * @param nodePosition
     *            the position of the parent node
     */
    public void setNodePosition(final short nodePosition) {
        m_nodePosition = nodePosition;
    }

    /**
     * gets the position ID of the parent node (for display and other indexing of this component per node position)
     * 
     * @return the position of the parent node
     */
    public short getNodePosition() {
        return m_nodePosition;
    }
}
