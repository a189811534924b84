package com.zennoro.inform.data.inventory;

/**
 * This class describes the inventory of a magazine of a cage. <br>
 *
 */
public class TPDCageMagazineInventory extends TPDCageCompInventory {
    /**
     * Default constructor, setting the instance as a magazine
     */
    public TPDCageMagazineInventory() {
        // The type is fixed to CAGE_MAG. This class adds no fields beyond the cage component base.
        super(TPDInventoryType.CAGE_MAG);
    }

    /**
     * constructor taking in the full instance name of the magazine and it's parent full instance name
     * 
     * @param UID
     *            the full instance name of the manazine
     * @param parentUID
     *            the full instance name of the parent of the magazine
     */
    public TPDCageMagazineInventory(final String UID, final String parentUID) {
        super(TPDInventoryType.CAGE_MAG, UID, parentUID);
    }
}
