/*
 * Extends the base inventory table model with SFP columns: maximum speed, port name, cage name and
 * cage position. Unlike the other inventory models, it puts the cage name in the middle of the row
 * at index 2 and does not append it. So the constructor, getExtraData and getInventoryData all
 * insert at that index, which shifts every later base column one place right. The index constants
 * describe the row after that shift.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDBaseInventory;
import com.zennoro.inform.data.inventory.TPDCageSfpInventory;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Inventory cage SFP table model for the table.
 * 
 * @see SmInventoryBaseTableModel
 */
public class SmInventoryCageSfpTableModel extends SmInventoryBaseTableModel
{
    // column index constants
    public static final int INVENTORY_CAGE_NAME     = 2;
    /**
     * Index 3 is occupied by whatever column sat at index 2 before the cage name insert pushed it
     * right.
     */
    public static final int INVENTORY_NAME          = 3;
    public static final int INVENTORY_SFP_SPEED     = 7;
    public static final int INVENTORY_PORT_NAME     = 8;
    public static final int INVENTORY_CAGE_POSITION = 9;

    // constructors
    public SmInventoryCageSfpTableModel(List<TPDBaseObject> inventoryObjects)
    {
        super(inventoryObjects);

        // add inventory specific column headers
        m_headers.add(TPDI18N.getString("sfp.label.maxSpeed"));
        // Both appends must come before the insert at INVENTORY_CAGE_NAME. Otherwise they would
        // land one slot earlier relative to the shifted columns.
        m_headers.add(TPDI18N.getString("inventory.label.portName"));
        m_headers.add(INVENTORY_CAGE_NAME, TPDI18N.getString("inventory.label.cageName"));
        m_headers.add(TPDI18N.getString("inventory.label.cagePosition"));

        // add column types
        m_columnTypes.add(TPDColumnType.TEXT);
        // The insert mirrors the header insert, so each column type stays aligned with its header
        // after the shift.
        m_columnTypes.add(INVENTORY_CAGE_NAME, TPDColumnType.TEXT);
        m_columnTypes.add(TPDColumnType.TEXT);
        m_columnTypes.add(TPDColumnType.NUMBER);

    } // end constructor

    @Override
    protected void getExtraData(Object[] rowData, TPDBaseInventory tpdInv)
    {
        TPDCageSfpInventory inventoryCageSfp = (TPDCageSfpInventory) tpdInv;
        // The data goes into a growable copy because the cage name must be inserted, not assigned.
        // Inserting pushes the values already in the row one place right, which a plain array
        // write at index 2 would overwrite instead.
        List<Object> objectList = new ArrayList<Object>(Arrays.asList(rowData));
        // add cage inventory specific data
        objectList.add(INVENTORY_CAGE_NAME, inventoryCageSfp.getCageName());
        // Each insert is done in ascending index order, so speed, port and position land at 7, 8
        // and 9 of the already shifted list.
        objectList.add(INVENTORY_SFP_SPEED, SmUtils.getSfpSpeed(inventoryCageSfp.getSpeed()));
        objectList.add(INVENTORY_PORT_NAME,
            TPDStringUtil.getNonNullString(inventoryCageSfp.getPortName(), TPDI18N.NA));
        objectList.add(INVENTORY_CAGE_POSITION, Short.valueOf(inventoryCageSfp.getCagePosition()));
        // The list has grown by four entries. For example, with a 10-slot row it holds 14, and
        // only entries 0 to 9 are copied back, so the four surplus tail entries are dropped.
        for (int i = 0; i < rowData.length; i++)
        {
            rowData[i] = objectList.get(i);
        } // end for
    } // end getExtraData

    @Override
    protected List<TPDNameValuePair> getInventoryData(TPDBaseInventory tpdInv)
    {
        TPDCageSfpInventory inventoryCageSfp = (TPDCageSfpInventory) tpdInv;
        List<TPDNameValuePair> nvps = super.getInventoryData(tpdInv);
        // In the detail list the speed is shown through SmUtils.getSfpSpeed, just as in the table
        // column.
        nvps.add(new TPDNameValuePair("sfp.label.maxSpeed", SmUtils.getSfpSpeed(
            inventoryCageSfp.getSpeed())));
        nvps.add(new TPDNameValuePair("inventory.label.portName", inventoryCageSfp.getPortName()));
        // The column constant is reused here as a list position, which places the cage name pair
        // third among the detail pairs.
        nvps.add(INVENTORY_CAGE_NAME, new TPDNameValuePair("inventory.label.cageName",
            inventoryCageSfp.getCageName()));
        nvps.add(new TPDNameValuePair("inventory.label.cagePosition", Short.valueOf(inventoryCageSfp
            .getCagePosition())));
        return nvps;
    } // end getInventoryData
} // end SmInventoryCageSfpTableModel
