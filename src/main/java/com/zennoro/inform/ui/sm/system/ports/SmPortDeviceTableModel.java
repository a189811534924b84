/*
 * Table model listing the disks reached through one FC port. Rows come from the keys of a
 * cage-disk to system-disk map. A row is built only for a key whose mapped system disk is
 * non-null. The ALPA column reads the cage disk's loop A or loop B value, depending on which of
 * the system disk's A0/B0 loops points at this port. Column positions are fixed by the index
 * constants, which must stay aligned with the header and column type arrays.
 */
package com.zennoro.inform.ui.sm.system.ports;

import com.zennoro.inform.data.array.TPDSysDiskLoop;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.data.cage.TPDCageDisk;
import com.zennoro.inform.data.port.TPDFCPort;
import com.zennoro.inform.ui.sm.system.SmSystemUtil;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <code>SmPortDeviceTableModel</code> shows devices connected to a port.
 */
public class SmPortDeviceTableModel extends TPDAbstractDataModel
{
    /**
     * Each constant is the index into a row, m_headers and m_columnTypes. Reordering one array
     * without the others would put values under the wrong header.
     */
    public static final int DEVICE_ALPA = 0;
    public static final int DEVICE = 1;
    public static final int DEVICE_POSITION = 2;
    public static final int DEVICE_IO_ERROR = 3;
    public static final int DEVICE_STATE = 4;
    /** Other disk details. */
    private Map<TPDCageDisk, TPDSystemDisk> m_diskMap = new HashMap<TPDCageDisk, TPDSystemDisk>();
    /** The port being viewed.*/
    private TPDFCPort m_port = null;
    /**
     * Constructor
     * 
     * @param port
     *            the port
     * @param map
     *            the cage disks mapped to their system disks
     */
    public SmPortDeviceTableModel(TPDFCPort port,
        Map<TPDCageDisk, TPDSystemDisk> map)
    {
        // A null map gives an empty table. Otherwise the row objects are a snapshot of the map's
        // keys, taken in that map's iteration order.
        super(map == null ? new ArrayList<>() : new ArrayList<>(map.keySet()));
        if (map != null)
        {
            // Copying into the field means later changes to the caller's map do not change
            // lookups. They also do not change the row set, which was fixed by the keySet snapshot
            // above.
            m_diskMap.putAll(map);
        }
        m_port = port;
        m_headers = new Object[]
        {
            TPDI18N.getString("port.device.label.alpa"),
            TPDI18N.getString("port.device.label.device"),
            TPDI18N.getString("common.label.position"),
            TPDI18N.getString("port.label.ioErrorCount"),
            TPDI18N.getString("common.label.state")
        };
        m_columnTypes = new TPDColumnType[]
        {
            TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.POSITION,
            TPDColumnType.NUMBER, TPDColumnType.TEXT
        };
    }

    /** {@inheritDoc} */
    @Override
    public List<Object[]> getTableData()
    {
        List<Object[]> data = new ArrayList<Object[]>();
        // m_objects holds the cage disks passed in as map keys, so the cast below holds for
        // objects this model was built with.
        for (TPDBaseObject baseObject : m_objects)
        {
            TPDCageDisk cageDisk = (TPDCageDisk) baseObject;
            TPDSystemDisk disk = m_diskMap.get(cageDisk);
            // A cage disk without a system disk is skipped, so the row count can be smaller than
            // the number of keys.
            if (disk != null)
            {
                Object[] row = new Object[m_headers.length];
                TPDLpid port = m_port.getLpid();
                TPDSysDiskLoop loopA = disk.getLoopA0();
                TPDSysDiskLoop loopB = disk.getLoopB0();
                TPDLpid loopAPort = (loopA == null) ? null : loopA.getPort();
                TPDLpid loopBPort = (loopB == null) ? null : loopB.getPort();
                // Loop A is tested first, so if both loops report this port, the loop A ALPA is
                // shown. The port's lpid is compared with equals, not identity.
                if ((loopAPort != null) && loopAPort.equals(port))
                {
                    row[DEVICE_ALPA] = SmSystemUtil.getAlpaString(cageDisk.getLoopA());
                }
                else if ((loopBPort != null) && loopBPort.equals(port))
                {
                    row[DEVICE_ALPA] = SmSystemUtil.getAlpaString(cageDisk.getLoopB());
                }
                else
                {
                    // A disk whose loops both point elsewhere, or are missing, shows INVALID in
                    // the ALPA column.
                    row[DEVICE_ALPA] = TPDI18N.INVALID;
                }
                row[DEVICE] = disk.getManufacturer();
                row[DEVICE_POSITION] = SmSystemUtil.getDiskPosition(disk);
                // The I/O error column is the sum of corrected and uncorrected read and write
                // errors. For example, 2 corrected reads, 0 corrected writes, 1 uncorrected read
                // and 0 uncorrected writes gives 3.
                row[DEVICE_IO_ERROR] = disk.getCorrReadErrors()
                    + disk.getCorrWriteErrors() + disk.getUncorrReadErrors()
                    + disk.getUncorrWriteErrors();
                row[DEVICE_STATE] = SmSystemUtil.getDiskState(disk);
                data.add(row);
            }
        }
        return data;
    }

}
