/*
 * Builds rows for the physical-disk environmental table. The base model's constructor and row
 * builder run first, and this class then appends five columns for correctable and uncorrectable
 * read and write error counts and temperature, filling them from the disk.
 */
package com.zennoro.inform.ui.sm.system.disk;

import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.Arrays;
import java.util.List;

/**
 * SPD environmental table model.
 */
public class SmPdEnvironmentalTableModel extends SmPdBaseTableModel
{
    /**
     * Slots for the appended columns run from 4 to 8, so the array returned by the base row
     * builder must hold at least nine entries.
     */
    public static final int PD_CORRECT_READ_ERROR = 4;
    public static final int PD_UNCORRECT_READ_ERROR = 5;
    public static final int PD_CORRECT_WRITE_ERROR = 6;
    public static final int PD_UNCORRECT_WRITE_ERROR = 7;
    public static final int PD_TEMPERATURE = 8;
    
    public SmPdEnvironmentalTableModel(List<TPDBaseObject> objects)
    {
        super(objects);
        // Labels are appended in the same order as indices 4 to 8; reordering either list puts
        // headers over the wrong values.
        m_headers.addAll(Arrays.asList(new Object[] { TPDI18N.getString("pd.env.label.correctableReadErrors"),
                TPDI18N.getString("pd.env.label.uncorrectableReadErrors"),
                TPDI18N.getString("pd.env.label.correctableWriteErrors"),
                TPDI18N.getString("pd.env.label.uncorrectableWriteErrors"),
                TPDI18N.getString("pd.label.temperature"), }));
        // Four non-negative count columns, then one temperature column, matching the five labels
        // above one for one.
        m_columnTypes.addAll(Arrays.asList(new TPDColumnType[] { TPDColumnType.POSITIVE_NUMBER,
                TPDColumnType.POSITIVE_NUMBER, TPDColumnType.POSITIVE_NUMBER, TPDColumnType.POSITIVE_NUMBER, TPDColumnType.TEMPERATURE }));
    }

    protected Object[] getRowObject(TPDSystemDisk disk)
    {
        Object[] row = super.getRowObject(disk);
        
        row[PD_CORRECT_READ_ERROR] = disk.getCorrReadErrors();
        row[PD_UNCORRECT_READ_ERROR] = disk.getUncorrReadErrors();
        row[PD_CORRECT_WRITE_ERROR] = disk.getCorrWriteErrors();
        row[PD_UNCORRECT_WRITE_ERROR] = disk.getUncorrWriteErrors();
        row[PD_TEMPERATURE] = disk.getTemp();
        return row;
    }
}
