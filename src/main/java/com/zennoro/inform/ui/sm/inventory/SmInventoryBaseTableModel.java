/*
 * Turns a list of inventory objects into six table columns and a matching name/value list.
 * getTableData fills the shared columns by fixed index and then calls getExtraData. Subclasses
 * override getExtraData to fill or rearrange the columns they add to m_headers and m_columnTypes
 * in their constructors. Missing string values are shown with the text from getNullString.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDBaseInventory;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDAbstractChangeableDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmInventoryBaseTableModel extends TPDAbstractChangeableDataModel
{
    /**
     * Column indexes; they must follow the order of the headers and column types built in the
     * constructor.
     */
    public static final int SYS_NAME = 0;
    public static final int SYS_SERIAL = 1;
    public static final int INVENTORY_NAME = 2;
    public static final int INVENTORY_MANUFACTURER = 3;
    public static final int INVENTORY_MODEL = 4;
    public static final int INVENTORY_SERIAL = 5;

    public SmInventoryBaseTableModel(List<TPDBaseObject> inventoryObjects)
    {
        super(inventoryObjects);

        // Header and type lists are created here, after the superclass constructor, and subclasses
        // append or insert into them after calling this constructor.
        m_headers = new ArrayList<Object>();
        m_headers.addAll(Arrays.asList(new Object[] { TPDI18N.getString("common.label.system"),
                TPDI18N.getString("system.label.serialNumber"), TPDI18N.getString("common.label.name"),
                TPDI18N.getString("common.label.manufacturer"), TPDI18N.getString("common.label.modelPartNo"),
                TPDI18N.getString("common.label.serialNumber") }));

        m_columnTypes = new ArrayList<TPDColumnType>();
        m_columnTypes.addAll(Arrays.asList(new TPDColumnType[] { TPDColumnType.TEXT, TPDColumnType.TEXT,
                TPDColumnType.POSITION, TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT }));
    }

    public List<Object[]> getTableData()
    {
        List<Object[]> data = new ArrayList<Object[]>();

        for (TPDBaseObject baseObject : m_objects)
        {
            TPDBaseInventory inventory = (TPDBaseInventory) baseObject;

            // Null entries in the object list are skipped rather than shown as empty rows.
            if (inventory != null)
            {
                // Sizing from the header count leaves room for columns a subclass added, e.g. 7
                // slots when one extra header exists.
                Object[] row = new Object[m_headers.size()];
                // System name and serial are stored as returned, without the null-string fallback
                // used for the other columns.
                row[SYS_NAME] = inventory.getArrayName();
                row[SYS_SERIAL] = inventory.getArraySerial();

                String nullString = getNullString();

                row[INVENTORY_NAME] = TPDStringUtil.getNonNullString(inventory.getName(), nullString);
                row[INVENTORY_SERIAL] = TPDStringUtil.getNonNullString(inventory.getSerialNumber(), nullString);
                row[INVENTORY_MODEL] = TPDStringUtil.getNonNullString(inventory.getModel(), nullString);
                row[INVENTORY_MANUFACTURER] = TPDStringUtil.getNonNullString(inventory.getManufacturer(), nullString);

                // Runs last, so an override sees the base columns already filled.
                getExtraData(row, inventory);

                data.add(row);
            }
        }

        return data;
    }

    protected String getNullString()
    {
        return TPDI18N.NA;
    }

    /**
     * No-op hook; subclasses write or reorder the extra columns of the row in place.
     */
    protected void getExtraData(Object[] row, TPDBaseInventory inventory)
    {
    }

    /**
     * Uses the unresolved resource keys as names, in the same order as the columns, with the same
     * null-string fallback for name, manufacturer, model and serial.
     */
    protected List<TPDNameValuePair> getInventoryData(TPDBaseInventory inventory)
    {
        List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
        nvps.add(new TPDNameValuePair("common.label.system", inventory.getArrayName()));
        nvps.add(new TPDNameValuePair("system.label.serialNumber", inventory.getArraySerial()));

        String nullString = getNullString();

        nvps.add(new TPDNameValuePair("common.label.name", TPDStringUtil.getNonNullString(inventory.getName(),
                nullString)));
        nvps.add(new TPDNameValuePair("common.label.manufacturer", TPDStringUtil.getNonNullString(inventory
                .getManufacturer(), nullString)));
        nvps.add(new TPDNameValuePair("common.label.modelPartNo", TPDStringUtil.getNonNullString(inventory.getModel(),
                nullString)));
        nvps.add(new TPDNameValuePair("common.label.serialNumber", TPDStringUtil.getNonNullString(inventory
                .getSerialNumber(), nullString)));

        return nvps;
    }

    public List<Integer> getInitialHiddenColumns()
    {
        // Only the system serial column starts hidden; it is still filled in every row.
        return Arrays.asList(new Integer[] { SYS_SERIAL });
    }
}
