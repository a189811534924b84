/*
 * Turns a list of system disks into table rows of fifteen columns. The constructor fixes the
 * header labels and the column types, and getTableData builds one row per disk, with column
 * indexes taken from the PD_ constants. getInitialHiddenColumns picks which of those columns start
 * hidden.
 */
package com.zennoro.inform.ui.sm.provisioning;

import com.zennoro.inform.data.array.TPDDiskChunks;
import com.zennoro.inform.data.array.TPDSysDiskLoop;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDDiskPosition;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.ui.sm.swingx.dialog.SmDiskFilterDialog.TPDDiskFilter;
import com.zennoro.inform.ui.sm.system.SmSystemUtil;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Table model for the physical disk filter table
 * 
 */
public class SmPdFilterTableModel extends TPDAbstractDataModel {

    /**
     * Column indexes 0 to 14 into each row array. m_headers and m_columnTypes in the constructor
     * must list their entries in this same order.
     */
    public static final int PD_ID = 0;
    public static final int PD_DEVICE_TYPE = 1;
    public static final int PD_DEVICE_SPEED = 2;
    public static final int PD_RAW_SIZE = 3;
    public static final int PD_CHUNKLETS = 4;
    public static final int PD_FREE_CHUNKLETS = 5;
    public static final int PD_CAGE = 6;
    public static final int PD_MAG = 7;
    public static final int PD_MAG_POSITION = 8;
    public static final int PD_POSITION = 9;
    public static final int PD_NODE = 10;
    public static final int PD_SLOT = 11;
    public static final int PD_SLOT_PORT = 12;
    public static final int PD_PORT = 13;
    public static final int PD_DEVICE_ID = 14;

    /**
     * Every non-null entry of diskList must be a TPDSystemDisk, since getTableData casts each one
     * without checking.
     */
    public SmPdFilterTableModel(List<TPDBaseObject> diskList) {
        super(diskList);

        // PD_MAG_POSITION takes the filter's POSITION label while PD_POSITION takes the common
        // position label. Likewise PD_SLOT_PORT takes the filter's PORT label and PD_PORT the
        // common port label.
        m_headers = new Object[] { TPDDiskFilter.ID.toString(), TPDDiskFilter.DEVICE_TYPE.toString(),
                TPDDiskFilter.DEVICE_SPEED.toString(), TPDI18N.getString("common.label.rawSize"),
                TPDDiskFilter.CHUNKLETS.toString(), TPDDiskFilter.FREE_CHUNKLETS.toString(),
                TPDDiskFilter.CAGE.toString(), TPDDiskFilter.MAG.toString(), TPDDiskFilter.POSITION.toString(),
                TPDI18N.getString("common.label.position"), TPDDiskFilter.NODE.toString(),
                TPDDiskFilter.SLOT.toString(), TPDDiskFilter.PORT.toString(), TPDI18N.getString("common.label.port"),
                TPDDiskFilter.DEVICE_ID.toString() };

        // One entry per header, in the same order; PD_RAW_SIZE is typed as a capacity column and
        // the two position columns as POSITION.
        m_columnTypes = new TPDColumnType[] { TPDColumnType.POSITIVE_NUMBER, TPDColumnType.TEXT, TPDColumnType.TEXT,
                TPDColumnType.DEFAULT_CAPACITY, TPDColumnType.POSITIVE_NUMBER, TPDColumnType.POSITIVE_NUMBER,
                TPDColumnType.POSITIVE_NUMBER, TPDColumnType.POSITIVE_NUMBER, TPDColumnType.POSITIVE_NUMBER,
                TPDColumnType.POSITION, TPDColumnType.POSITIVE_NUMBER, TPDColumnType.POSITIVE_NUMBER,
                TPDColumnType.POSITIVE_NUMBER, TPDColumnType.POSITION, TPDColumnType.TEXT };
    }

    @Override
    public List<Object[]> getTableData() {
        List<Object[]> data = new ArrayList<Object[]>();

        // Null entries produce no row, so the row count can be smaller than m_objects.
        for (TPDBaseObject baseObject : m_objects) {
            TPDSystemDisk disk = (TPDSystemDisk) baseObject;
            if (disk != null) {
                // The row length comes from m_headers, so a new column needs a header entry as
                // well as a constant.
                Object[] row = new Object[m_headers.length];
                row[PD_ID] = disk.getSystemID();
                TPDDiskPosition position = disk.getPosition();
                // check if position is not valid
                if (position == null || position.toString().startsWith("-")) {
                    position = disk.getLastPosition();
                }

                row[PD_CAGE] = position == null ? TPDI18N.INVALID : position.getCage();
                row[PD_MAG] = position == null ? TPDI18N.INVALID : position.getMagazine();
                row[PD_MAG_POSITION] = position == null ? TPDI18N.INVALID : position.getDisk();
                row[PD_POSITION] = SmSystemUtil.getDiskPosition(disk);
                row[PD_DEVICE_TYPE] = disk.getDevType();
                row[PD_DEVICE_SPEED] = disk.getSpeed();

                TPDSysDiskLoop loopA = disk.getLoopA0();
                // select primary loop
                TPDSysDiskLoop loop = loopA.isPrimaryPath() ? loopA : disk.getLoopB0();

                TPDLpid port = loop.getPort();
                // A loop with no port fills node, slot and slot-port with TPDI18N.INVALID instead
                // of numbers.
                if (port != null) {
                    row[PD_NODE] = port.getNode();
                    row[PD_SLOT] = port.getSlot();
                    row[PD_SLOT_PORT] = port.getPort();
                } else {
                    row[PD_NODE] = TPDI18N.INVALID;
                    row[PD_SLOT] = TPDI18N.INVALID;
                    row[PD_SLOT_PORT] = TPDI18N.INVALID;
                }

                // When loop A0 is primary this reads loop A0's port; otherwise it reads the
                // selected loop's port.
                row[PD_PORT] = TPDStringUtil.getNonNullString(loopA.isPrimaryPath() ? loopA.getPort() : loop.getPort());
                row[PD_DEVICE_ID] = TPDStringUtil.getNonNullString(disk.getModel());

                row[PD_RAW_SIZE] = disk.getConsumableSize();
                row[PD_CHUNKLETS] = disk.getTotalChunks();
                TPDDiskChunks normalChunks = disk.getNormalChunks();
                // The free chunklet count is only the unused free count from the disk's normal
                // chunks.
                row[PD_FREE_CHUNKLETS] = normalChunks.getUnusedFree();

                data.add(row);
            }

        }
        return data;
    }

    @Override
    public List<Integer> getInitialHiddenColumns() {
        // Six columns start hidden, while PD_MAG_POSITION and PD_SLOT_PORT stay visible as the
        // combined location columns.
        return Arrays.asList(PD_CAGE, PD_MAG, PD_POSITION, PD_NODE, PD_SLOT, PD_PORT);
    }

}
