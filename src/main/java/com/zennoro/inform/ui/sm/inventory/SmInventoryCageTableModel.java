/*
 * Extends the base inventory table model with three cage columns: firmware version, cage type and
 * cage position. The constructor appends headers and column types in the same order as the index
 * constants 6 to 8. getExtraData fills those slots of a row the base model sizes, and
 * getInventoryData appends matching label and value pairs for the details view.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDBaseInventory;
import com.zennoro.inform.data.inventory.TPDCageInventory;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.List;

/**
 * Inventory cage table model for the table.
 * 
 * @see SmInventoryBaseTableModel
 */
public class SmInventoryCageTableModel extends SmInventoryBaseTableModel
{
    // column index constants
    public static final int INVENTORY_CAGE_FIRMWARE = 6;
    public static final int INVENTORY_CAGE_TYPE     = 7;
    public static final int INVENTORY_CAGE_POSITION = 8;

    // constructors
    public SmInventoryCageTableModel(List<TPDBaseObject> inventoryObjects)
    {
        super(inventoryObjects);

        // add inventory specific headers
        m_headers.add(TPDI18N.getString("common.label.fwVersion"));
        // The header append order must match the constants: firmware at 6, cage type at 7,
        // position at 8.
        m_headers.add(TPDI18N.getString("inventory.label.cageType"));
        m_headers.add(TPDI18N.getString("inventory.label.cagePosition"));

        // add column types
        m_columnTypes.add(TPDColumnType.TEXT);
        m_columnTypes.add(TPDColumnType.TEXT);
        // The position column is typed NUMBER to match the numeric position value stored in the
        // row.
        m_columnTypes.add(TPDColumnType.NUMBER);

    } // end constructor

    @Override
    protected void getExtraData(Object[] rowData, TPDBaseInventory tpdInv)
    {
        // The slots are assigned by index, so the order of these writes does not matter. The row
        // must have at least nine slots.
        TPDCageInventory inventoryCage = (TPDCageInventory) tpdInv;
        // add cage inventory specific data
        rowData[INVENTORY_CAGE_TYPE] = inventoryCage.getCageType().toString();
        rowData[INVENTORY_CAGE_POSITION] = inventoryCage.getPosition();
        // A missing firmware version is shown as TPDI18N.NA instead of null.
        rowData[INVENTORY_CAGE_FIRMWARE] = TPDStringUtil.getNonNullString(
            inventoryCage.getFWVersion(), TPDI18N.NA);
    } // end getExtraData

    @Override
    protected List<TPDNameValuePair> getInventoryData(TPDBaseInventory tpdInv)
    {
        TPDCageInventory inventoryCage = (TPDCageInventory) tpdInv;
        List<TPDNameValuePair> nvps = super.getInventoryData(tpdInv);
        nvps.add(new TPDNameValuePair("common.label.fwVersion", TPDStringUtil.getNonNullString(
            inventoryCage.getFWVersion(), TPDI18N.NA)));
        nvps.add(new TPDNameValuePair("inventory.label.cageType", inventoryCage.getCageType()
            .toString()));
        // The position is boxed as a Short to match the NUMBER column type used in the table.
        nvps.add(new TPDNameValuePair("inventory.label.cagePosition", Short.valueOf(inventoryCage.getPosition())));
        return nvps;
    } // end getInventoryData
} // end SmInventoryCageTableModel
