/*
 * Table model that turns a list of controller CPUs into rows of six columns. The column constants
 * are the indexes into each row, into the header array and into the column type array, so all
 * three must stay in the same order. The same labels and speed formatting appear in
 * SmCPUDetailPanel.
 */
package com.zennoro.inform.ui.sm.system.node;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.node.TPDControllerCPU;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.List;

/**
 * Model for Cpu table used in the Storage Management panel
 */
public class SmCpuTableModel extends TPDAbstractDataModel
{
    public static final int CPU_ID = 0;

    public static final int CPU_MANUFACTURER = 1;

    public static final int CPU_MODEL = 2;

    public static final int CPU_SERIAL = 3;

    public static final int CPU_SPEED = 4;

    public static final int CPU_BUS_SPEED = 5;

    /**
     * The column count; it equals the number of headers, the number of column types and the fixed
     * row size below.
     */
    public static final int _TOTAL = 6;

    /**
     * 
     * @param cpus
     */
    public SmCpuTableModel( List<TPDBaseObject> cpus )
    {
        super( cpus );
        m_headers = new Object[]
        { TPDI18N.getString( "common.label.id" ),
                TPDI18N.getString( "common.label.manufacturer" ),
                TPDI18N.getString( "common.label.model" ),
                TPDI18N.getString( "common.label.serialNumber" ),
                TPDI18N.getString( "cpu.label.cpuSpeed" ),
                TPDI18N.getString( "cpu.label.busSpeed" ), };
        // One type per header, in header order; index 4 and index 5 hold the speed columns.
        m_columnTypes = new TPDColumnType[]
        { TPDColumnType.NUMBER, 
                TPDColumnType.TEXT,
                TPDColumnType.TEXT,
                TPDColumnType.TEXT,
                TPDColumnType.NUMBER,
                TPDColumnType.NUMBER,
        };
    }

    @Override
    public List<Object[]> getTableData()
    {
        List<Object[]> data = new ArrayList<Object[]>();

        // Null entries in the object list are skipped, so the row count can be lower than the
        // number of objects.
        for ( TPDBaseObject baseObject : m_objects )
        {
            TPDControllerCPU cpu = ( TPDControllerCPU ) baseObject;
            if ( cpu != null )
            {

                // Six entries, one per column constant from CPU_ID to CPU_BUS_SPEED.
                Object[] row = new Object[6];
                row[CPU_ID] = cpu.getPosition();
                row[CPU_MANUFACTURER] = cpu.getManufacturer();
                row[CPU_MODEL] = cpu.getModel();
                row[CPU_SERIAL] = cpu.getSerialNumber();
                // Both speeds go through the "formatter.MHz" resource pattern, so these cells hold
                // formatted text rather than raw numbers.
                row[CPU_SPEED] = TPDI18N.format( "formatter.MHz", cpu
                        .getSpeed() );
                row[CPU_BUS_SPEED] = TPDI18N.format( "formatter.MHz", cpu
                        .getBusSpeed() );
                data.add( row );
            }
        }

        return data;
    }

    
}
