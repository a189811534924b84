/*
 * Turns a list of system disks into inventory table rows, one array per non-null disk, with eleven
 * cells addressed by the index constants below. The constructor fixes headers and column types.
 * getTableData builds the rows on demand from the objects handed to the superclass, so the
 * constants, headers and column types must stay the same length and in the same order.
 */
package com.zennoro.inform.ui.sm.system.disk;

import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.system.SmSystemUtil;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * SPD inventory table model.
 */
public class SmPdInventoryTableModel extends TPDAbstractDataModel
{
    /**
     * Cell positions within each row; they must match the order of the header and column-type
     * arrays set in the constructor.
     */
    public static final int PD_ID = 0;
    public static final int PD_POSITION = 1;
    public static final int PD_DEVICE_TYPE = 2;
    public static final int PD_DEVICE_SPEED = 3;
    public static final int PD_STATE = 4;
    public static final int PD_WWN = 5;
    public static final int PD_DEVICE_ID = 6;
    public static final int PD_MANUFACTURER = 7;
    public static final int PD_SERIAL = 8;
    public static final int PD_FW_VERSION = 9;
    public static final int PD_FW_STATE = 10;
    
    public SmPdInventoryTableModel(List<TPDBaseObject> objects)
    {
        super(objects);
        // Eleven labels, one per index constant from PD_ID to PD_FW_STATE; getTableData takes each
        // row's length from this array.
        m_headers = new Object[] { TPDI18N.getString("common.label.id"),
                TPDI18N.getString("common.label.position"), TPDI18N.getString("common.label.deviceType"),
                TPDI18N.getString("common.label.deviceSpeed"), TPDI18N.getString("common.label.state"),
                TPDI18N.getString("common.label.WWN"), TPDI18N.getString("common.label.deviceId"),
                TPDI18N.getString("common.label.manufacturer"), TPDI18N.getString("common.label.serialNumber"),
                TPDI18N.getString("common.label.fwVersion"), TPDI18N.getString("SmCageDetailPanel.label.fwState"), };
        // ID as a non-negative number, position and WWN with their own display types, and every
        // other column as plain text.
        m_columnTypes = new TPDColumnType[] { TPDColumnType.POSITIVE_NUMBER, TPDColumnType.POSITION, TPDColumnType.TEXT,
                TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.DEFAULT_WWN, TPDColumnType.TEXT, TPDColumnType.TEXT,
                TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT, };
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Object[]> getTableData()
    {
        List<Object[]> data = new ArrayList<Object[]>();
        // Each element is cast to a disk, so a list holding any other type throws
        // ClassCastException here.
        for (TPDBaseObject baseObject : m_objects)
        {
            TPDSystemDisk disk = (TPDSystemDisk) baseObject;
            // Null entries are skipped, so the returned list can be shorter than the object list.
            if (disk != null)
            {
                Object[] row = new Object[m_headers.length];
                row[PD_ID] = disk.getSystemID();
                row[PD_POSITION] = SmSystemUtil.getDiskPosition(disk);
                // Free-text fields pass through getNonNullString so these cells never hold null;
                // ID, position, state, WWN and firmware state are stored as their getters or
                // helpers return them.
                row[PD_DEVICE_TYPE] = TPDStringUtil.getNonNullString(disk.getDevType());
                row[PD_DEVICE_SPEED] = TPDStringUtil.getNonNullString(disk.getSpeed());
                row[PD_STATE] = SmSystemUtil.getDiskState(disk);
                row[PD_WWN] = disk.getWWN();
                row[PD_DEVICE_ID] = TPDStringUtil.getNonNullString(disk.getModel());
                row[PD_MANUFACTURER] = TPDStringUtil.getNonNullString(disk.getManufacturer());
                row[PD_SERIAL] = TPDStringUtil.getNonNullString(disk.getSerialNumber());
                row[PD_FW_VERSION] = TPDStringUtil.getNonNullString(disk.getFWVersion());
                row[PD_FW_STATE] = SmSystemUtil.getState(disk.getFWState());
                data.add(row);
            }
        }
        return data;
    }
}
