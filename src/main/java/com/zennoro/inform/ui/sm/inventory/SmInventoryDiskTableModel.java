/*
 * Extends the base inventory table model with four disk columns: firmware version, device type,
 * device speed and total capacity. Headers and types are appended in the order of the index
 * constants 6 to 9. getExtraData fills those slots, and getInventoryData appends matching detail
 * pairs. It also overrides the base model's null string with TPDI18N.INVALID.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDBaseInventory;
import com.zennoro.inform.data.inventory.TPDDiskInventory;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.List;

/**
 * Inventory disk table model for the table.
 * 
 * @see SmInventoryBaseTableModel
 */
public class SmInventoryDiskTableModel extends SmInventoryBaseTableModel
{
    // column index constants
    public static final int INVENTORY_FW_VERSION      = 6;
    public static final int INVENTORY_DEVICE_TYPE     = 7;
    public static final int INVENTORY_DEVICE_SPEED    = 8;
    public static final int INVENTORY_CAPACITTY       = 9;

    // constructors
    public SmInventoryDiskTableModel(List<TPDBaseObject> inventoryObjects)
    {
        super(inventoryObjects);

        // add inventory specific column headers
        m_headers.add(TPDI18N.getString("common.label.fwVersion"));
        m_headers.add(TPDI18N.getString("common.label.deviceType"));
        m_headers.add(TPDI18N.getString("common.label.deviceSpeed"));
        m_headers.add(TPDI18N.getString("system.label.totalCapacity"));

        // add column types
        m_columnTypes.add(TPDColumnType.TEXT);
        m_columnTypes.add(TPDColumnType.TEXT);
        m_columnTypes.add(TPDColumnType.TEXT);
        // Capacity uses DEFAULT_CAPACITY, not NUMBER. The row holds the raw size and this column
        // type governs how it is shown.
        m_columnTypes.add(TPDColumnType.DEFAULT_CAPACITY);

    } // end constructor

    @Override
    protected void getExtraData(Object[] rowData, TPDBaseInventory tpdInv)
    {
        TPDDiskInventory inventoryDisk = (TPDDiskInventory) tpdInv;
        // add disk inventory specific data
        rowData[INVENTORY_DEVICE_TYPE] = TPDStringUtil.getNonNullString(inventoryDisk.getDevType());
        // The three text fields go through TPDStringUtil.getNonNullString so the cells never hold
        // null.
        rowData[INVENTORY_FW_VERSION] = TPDStringUtil.getNonNullString(inventoryDisk.getFWVersion());
        rowData[INVENTORY_DEVICE_SPEED] = TPDStringUtil.getNonNullString(inventoryDisk.getSpeed());
        // The raw size is stored unformatted, leaving presentation to the DEFAULT_CAPACITY column
        // type.
        rowData[INVENTORY_CAPACITTY] = inventoryDisk.getSize();
    } // end getExtraData

    @Override
    protected List<TPDNameValuePair> getInventoryData(TPDBaseInventory tpdInv)
    {
        TPDDiskInventory inventoryDisk = (TPDDiskInventory) tpdInv;
        List<TPDNameValuePair> nvps = super.getInventoryData(tpdInv);
        nvps.add(new TPDNameValuePair("common.label.fwVersion", TPDStringUtil
            .getNonNullString(inventoryDisk.getFWVersion())));
        nvps.add(new TPDNameValuePair("common.label.deviceType", TPDStringUtil
            .getNonNullString(inventoryDisk.getDevType())));
        nvps.add(new TPDNameValuePair("common.label.deviceSpeed", TPDStringUtil
            .getNonNullString(inventoryDisk.getSpeed())));
        // The size pair is tagged with the same DEFAULT_CAPACITY type as the table column, so both
        // views present it the same way.
        nvps.add(new TPDNameValuePair("system.label.totalCapacity", Long.valueOf(inventoryDisk
            .getSize()), TPDColumnType.DEFAULT_CAPACITY));
        return nvps;
    } // end getInventoryData

    @Override
    protected String getNullString()
    {
        // This model's null placeholder is TPDI18N.INVALID instead of the base model's value.
        return TPDI18N.INVALID;
    } // end getNullString
} // end SmInventoryDiskTableModel
