package com.zennoro.inform.data.inventory;

/**
 * This class extends the cage component base, and its inventory object.
 *
 */
public class TPDCageIFCardInventory extends TPDCageCompInventory {
    /**
     * Default constructor, declaring the instance as cage interface card
     */
    public TPDCageIFCardInventory() {
        // The type is fixed to CAGE_CARD. This class adds no fields beyond the cage component
        // base.
        super(TPDInventoryType.CAGE_CARD);
    }

    /**
     * Constructor taking the unique id (or full instance name) of this component, and the full name of its parent.
     * 
     * @param UID
     *            the full instance name of this component
     * @param parentUID
     *            the parent full instance name of this component
     */
    public TPDCageIFCardInventory(final String UID, final String parentUID) {
        super(TPDInventoryType.CAGE_CARD, UID, parentUID);
    }

}
