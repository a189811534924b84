/*
 * Table model for drive cages with four loop ports, two on loop A and two on loop B. It replaces
 * the inherited header and type lists with a 16-column layout and fills columns 4 to 15 of each
 * row. Those hold loop ports, chain positions, revisions, disk count, side and capacities.
 */
package com.zennoro.inform.ui.sm.system.cage;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.cage.TPDCageInterfaceCardPort;
import com.zennoro.inform.data.cage.TPDCageType;
import com.zennoro.inform.data.cage.TPDDriveCage;
import com.zennoro.inform.data.cage.TPDDriveCageDC1;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.Arrays;
import java.util.List;

public class SmQuadPortCageTableModel
    extends SmCageTableModel
{
    public static final int CAGE_LOOPA0 = 4;

    public static final int CAGE_LOOPA1 = 5;

    public static final int CAGE_POSITIONA = 6;

    public static final int CAGE_LOOPB0 = 7;

    public static final int CAGE_LOOPB1 = 8;

    public static final int CAGE_POSITIONB = 9;

    public static final int CAGE_REVISION_A = 10;

    public static final int CAGE_REVISION_B = 11;

    public static final int CAGE_DISKS = 12;

    public static final int CAGE_SIDE = 13;

    public static final int CAGE_TOTAL = 14;

    public static final int CAGE_FREE = 15;

    public SmQuadPortCageTableModel(TPDStorageArray system,
        List<TPDBaseObject> cages)
    {
        super( system, cages );

        // The header and type lists are cleared and rebuilt together so both keep 16 entries in
        // the order of the index constants.
        m_headers.clear();
        m_headers.addAll( Arrays.asList( new Object[]
        {
            TPDI18N.getString("common.label.id"),TPDI18N.getString("common.label.name"),TPDI18N.getString("common.label.state"),TPDI18N.getString("common.label.model"),TPDI18N.getString("cage.label.loopA0"),TPDI18N.getString("cage.label.loopA1"),TPDI18N.getString("cage.label.positionA"),TPDI18N.getString("cage.label.loopB0"),TPDI18N.getString("cage.label.loopB1"),TPDI18N.getString("cage.label.positionB"),TPDI18N.getString("cage.label.revisionA"),TPDI18N.getString("cage.label.revisionB"),TPDI18N.getString("common.label.disks"),TPDI18N.getString("cage.label.side"),TPDI18N.getString("system.label.totalCapacity"),TPDI18N.getString("system.label.freeCapacity")
        } ) );

        m_columnTypes.clear();
        m_columnTypes.addAll( Arrays.asList( new TPDColumnType[]
        {
            TPDColumnType.NUMBER,TPDColumnType.LOCATABLE,TPDColumnType.TEXT,TPDColumnType.TEXT,TPDColumnType.POSITION,TPDColumnType.POSITION,TPDColumnType.NUMBER,TPDColumnType.POSITION,TPDColumnType.POSITION,TPDColumnType.NUMBER,TPDColumnType.TEXT,TPDColumnType.TEXT,TPDColumnType.NUMBER,TPDColumnType.TEXT,TPDColumnType.DEFAULT_CAPACITY,TPDColumnType.DEFAULT_CAPACITY
        } ) );
    }

    @Override
    protected void getCageData(TPDDriveCage cage,
        Object[] row,
        int[] diskCounts)
    {
        // Both port arrays must have at least two elements; a null element is shown as invalid
        // instead of failing.
        TPDCageInterfaceCardPort[] loopANodePorts = cage.getLoopANodePorts();
        row[CAGE_LOOPA0] = getLoopPort( loopANodePorts[0] );
        row[CAGE_LOOPA1] = getLoopPort( loopANodePorts[1] );
        row[CAGE_POSITIONA] = TPDStringUtil.getNonNullString( cage.getChainPosLoopA() );

        TPDCageInterfaceCardPort[] loopBNodePorts = cage.getLoopBNodePorts();
        row[CAGE_LOOPB0] = getLoopPort( loopBNodePorts[0] );
        row[CAGE_LOOPB1] = getLoopPort( loopBNodePorts[1] );
        row[CAGE_POSITIONB] = TPDStringUtil.getNonNullString( cage.getChainPosLoopB() );

        row[CAGE_REVISION_A] = TPDStringUtil.getNonNullString( cage.getRevisionA() );
        row[CAGE_REVISION_B] = TPDStringUtil.getNonNullString( cage.getRevisionB() );

        // Disks
        row[CAGE_DISKS] = diskCounts[0];

        // Side
        String side = TPDI18N.NA;
        // Side is filled only for DC1 cages; others stay not-applicable. Left is checked before
        // right, and a DC1 cage with neither flag also stays not-applicable.
        if ( cage.getType() == TPDCageType.DC1 )
        {
            if ( ( (TPDDriveCageDC1)cage ).getLeftSide() )
            {
                side = TPDI18N.getString("cage.label.left");
            }
            else if ( ( (TPDDriveCageDC1)cage ).getRightSide() )
            {
                side = TPDI18N.getString("cage.label.right");
            }
        }
        row[CAGE_SIDE] = side;

        // Capacity cells use the first element of the totals returned for the cage, or show
        // invalid when the model has no system.
        row[CAGE_TOTAL] = ( m_system == null ? TPDI18N.INVALID : m_system.getTotalSpace( cage )[0] );
        row[CAGE_FREE] = ( m_system == null ? TPDI18N.INVALID : m_system.getFreeSpace( cage )[0] );
    }

    private String getLoopPort(TPDCageInterfaceCardPort port)
    {
        if ( port == null )
        {
            return TPDI18N.INVALID;
        }
        return TPDStringUtil.getNonNullString( port.getNodePort() );
    }
}
