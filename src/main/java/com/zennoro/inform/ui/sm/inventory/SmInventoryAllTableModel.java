/*
 * Extends the base inventory columns with one text column holding each item's type, filled both in
 * the table rows and in the name/value list.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDBaseInventory;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;

public class SmInventoryAllTableModel extends SmInventoryBaseTableModel
{
    /**
     * Index of the appended column: the base model builds six headers, indexes 0 to 5, so the type
     * header added in the constructor lands at 6.
     */
    public static final int INVENTORY_TYPE = 6;

    public SmInventoryAllTableModel(List<TPDBaseObject> inventoryObjects)
    {
        super(inventoryObjects);

        m_headers.add(TPDI18N.getString("common.label.type"));

        m_columnTypes.add(TPDColumnType.TEXT);
    }

    @Override
    protected void getExtraData(Object[] row, TPDBaseInventory inventory)
    {
        // The base model sizes each row from the header count, so this slot exists once the
        // constructor has added its header.
        row[INVENTORY_TYPE] = inventory.getType().toString();
    }

    @Override
    protected List<TPDNameValuePair> getInventoryData(TPDBaseInventory inventory)
    {
        List<TPDNameValuePair> nvps = super.getInventoryData(inventory);

        nvps.add(new TPDNameValuePair("common.label.type", inventory.getType().toString()));

        return nvps;
    }
}
