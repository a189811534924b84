package com.zennoro.inform.data.inventory;

import com.zennoro.inform.data.base.TPDXlatType;

/**
 * This class describes the inventory of a pci card of a node.
 *
 */
public class TPDNodePCICardInventory extends TPDNodeCompInventory {
    /**
     * Null until set, as are the revision and firmware strings below.
     */
    private TPDXlatType m_pciType = null;
    /**
     * Held as a string, so any ordering of revisions is by text, not by number.
     */
    private String m_revision = null;
    private String m_fwVersion = null;

    /**
     * Default constructor, setting the instance as NODE PCI
     */
    public TPDNodePCICardInventory() {
        // The type is fixed to NODE_PCI. The parent node position comes from TPDNodeCompInventory.
        super(TPDInventoryType.NODE_PCI);
    }

    /**
     * constructor taking in the full instance name of the PCI card, and its parent full instance name (a node most likely)
     * 
     * @param UID
     *            the full instance name of this pci card
     * @param parentUID
     *            the full instance name of this pci card parent inventory
     */
    public TPDNodePCICardInventory(final String UID, final String parentUID) {
        super(TPDInventoryType.NODE_PCI, UID, parentUID);
    }

    /**
     * sets this pci card type
     * 
     * @param pciType
     *            the pci card type
     */
    public void setPCIType(final TPDXlatType pciType) {
        m_pciType = pciType;
    }

    /**
     * sets the revision code
     * 
     * @param revision
     *            the revision code
     */
    public void setRevision(final String revision) {
        m_revision = revision;
    }

    /**
     * sets the firmware version of this card
     * 
     * @param fwVersion
     *            the firmware version of this card
     */
    public void setFWVersion(final String fwVersion) {
        m_fwVersion = fwVersion;
    }

    /**
     * gets the pci card type
     * 
     * @return the pci card type
     */
    public TPDXlatType getPCIType() {
        return m_pciType;
    }

    /**
     * gets the revision code
     * 
     * @return the revision code
     */
    public String getRevision() {
        return m_revision;
    }

    /**
     * gets the firmware version of this card
     * 
     * @return the firmware version of this card
     */
    public String getFWVersion() {
        return m_fwVersion;
    }
}
