/*
 * Adds cage columns to the base inventory table: a cage name inserted at index 2, which pushes the
 * base columns from there one place right, plus cage type, cage position and position at the end.
 * getExtraData moves the base-filled row into this ten-column layout, and getInventoryData builds
 * the name/value list in the same order.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDBaseInventory;
import com.zennoro.inform.data.inventory.TPDCagePsInventory;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmInventoryCagePsTableModel extends SmInventoryBaseTableModel
{
    /**
     * Indexes in the final ten-column layout; INVENTORY_NAME here hides the base constant 2, which
     * now points at the cage name.
     */
    public static final int INVENTORY_CAGE_NAME = 2;
    public static final int INVENTORY_NAME = 3;
    public static final int INVENTORY_CAGE_TYPE = 7;
    public static final int INVENTORY_CAGE_POSITION = 8;
    public static final int INVENTORY_POSITION = 9;

    public SmInventoryCagePsTableModel(List<TPDBaseObject> inventoryObjects)
    {
        super(inventoryObjects);

        // Inserting at 2 gives system, serial, cage name, name, manufacturer, model and serial,
        // with the three appended headers then at 7, 8 and 9.
        m_headers.add(2, TPDI18N.getString("inventory.label.cageName"));
        m_headers.add(TPDI18N.getString("inventory.label.cageType"));
        m_headers.add(TPDI18N.getString("inventory.label.cagePosition"));
        m_headers.add(TPDI18N.getString("common.label.position"));
        

        // Types follow the same insert, so the base POSITION type moves with the name column to
        // index 3.
        m_columnTypes.add(2, TPDColumnType.TEXT);
        m_columnTypes.add(TPDColumnType.TEXT);
        m_columnTypes.add(TPDColumnType.NUMBER);
        m_columnTypes.add(TPDColumnType.NUMBER);
    }

    @Override
    protected void getExtraData(Object[] row, TPDBaseInventory inventory)
    {
        // Every object must be a TPDCagePsInventory or the cast fails.
        TPDCagePsInventory inventoryCagePs = (TPDCagePsInventory) inventory;
        
        // The base filled its columns at the old indexes in a ten-slot row. Inserting the cage
        // name at 2 shifts name to 3, manufacturer to 4, model to 5 and serial to 6. The three
        // later inserts land at 7, 8 and 9, ahead of the four empty slots, and copying back only
        // the first ten slots drops those empty slots.
        List<Object> objectList = new ArrayList<Object>(Arrays.asList(row));
        objectList.add(2, inventoryCagePs.getCageName());
        objectList.add(INVENTORY_CAGE_TYPE, inventoryCagePs.getCageType());
        objectList.add(INVENTORY_CAGE_POSITION, inventoryCagePs.getCagePosition());
        objectList.add(INVENTORY_POSITION, inventoryCagePs.getPosition());
        
        for (int i = 0; i < row.length; i++)
        {
            row[i] = objectList.get(i);
        }
    }

    @Override
    protected List<TPDNameValuePair> getInventoryData(TPDBaseInventory inventory)
    {
        TPDCagePsInventory inventoryCagePs = (TPDCagePsInventory) inventory;
        
        List<TPDNameValuePair> nvps = super.getInventoryData(inventory);
        
        // Inserted at 2 so the pairs keep the same order as the table columns.
        nvps.add(2, new TPDNameValuePair("inventory.label.cageName", inventoryCagePs.getCageName()));    
        nvps.add(new TPDNameValuePair("inventory.label.cageType", inventoryCagePs.getCageType()));
        nvps.add(new TPDNameValuePair("inventory.label.cagePosition", inventoryCagePs.getCagePosition()));
        nvps.add(new TPDNameValuePair("common.label.position", inventoryCagePs.getPosition()));

        return nvps;
    }
}
