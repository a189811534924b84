/*
 * Lists the inventory component kinds, with ALL as a selector for every kind and a localized label
 * for each constant.
 */
package com.zennoro.inform.data.inventory;

import com.zennoro.inform.util.TPDI18N;

/**
 * Inventory component types. ALL selects every other type.
 */
public enum TPDInventoryType
{
    /**
     * ALL is a selector rather than a component kind, yet values() returns it too, so loops over
     * the kinds must skip it.
     */
    ALL, CAGE, CAGE_CARD, CAGE_MAG, CAGE_PS, CAGE_SFP, NODE, NODE_CPU, NODE_MEM,
    NODE_INTERNAL_DRIVE, NODE_PCI, NODE_PS, NODE_BATTERY, NODE_SFP, SYS_DISK;

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // The label key is e.g. TPDInventoryType.NODE_CPU.
        String key = getClass().getSimpleName() + "." + super.toString();
        return TPDI18N.getString("API", key);
    }
}
