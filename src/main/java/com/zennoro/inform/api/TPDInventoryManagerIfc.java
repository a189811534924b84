/*
 * Declares the inventory lookups: component lists for one TPDInventoryType, either in general or
 * within a given TPDStorageArray, and a single object fetched by its UID.
 */
package com.zennoro.inform.api;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.inventory.TPDInventoryType;

import java.util.List;

/**
 * This is interface to Inform Inventory API
 *
 */
public interface TPDInventoryManagerIfc {

    List<TPDBaseObject> getInventory(TPDInventoryType type) throws TPDException;

    /**
     * Same list as the one-argument form, limited to the components of the given array.
     */
    List<TPDBaseObject> getInventory(TPDInventoryType type, TPDStorageArray array) throws TPDException;

    TPDBaseObject getObject(String UID) throws TPDException;
}
