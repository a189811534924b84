package com.zennoro.inform.data.inventory;

/**
 * This class describes the properties of an SFP inventory of a 3par node.
 *
 */
public class TPDNodeSfpInventory extends TPDNodeCompInventory {
    /**
     * In MB/s, unlike TPDCageSfpInventory, which keeps Gb/s, so convert before comparing the two.
     * -1 until set.
     */
    private long m_speed = -1;

    /**
     * Default constructor, setting the inventory type as NODE SFP
     */
    public TPDNodeSfpInventory() {
        // The type is fixed to NODE_SFP. The parent node position comes from TPDNodeCompInventory.
        super(TPDInventoryType.NODE_SFP);
    }

    /**
     * constructor taking in the full instance name of this node sfp, and its parent full instance name (most likely a node)
     * 
     * @param UID
     *            the full instance name of this node sfp
     * @param parentUID
     *            the full instance name of the parent sfp (a node)
     */
    public TPDNodeSfpInventory(final String UID, final String parentUID) {
        super(TPDInventoryType.NODE_SFP, UID, parentUID);
    }

    /**
     * sets the speed of the SFP (hba Port) in MB/s
     * 
     * @param speed
     *            the speed of the SFP (hba Port) in MB/s
     */
    public void setSpeed(final long speed) {
        m_speed = speed;
    }

    /**
     * gets the speed of the SFP (hba Port) in MB/s
     * 
     * @return the speed of the SFP (hba Port) in MB/s
     */
    public long getSpeed() {
        return m_speed;
    }
}
