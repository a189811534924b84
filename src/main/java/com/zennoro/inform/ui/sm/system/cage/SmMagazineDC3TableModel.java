/*
 * Adds a single state column at position 1 for DC3 magazines, which shifts disks, loop A and loop
 * B to 2, 3 and 4. Its index getters report these positions to the base row builder.
 */
package com.zennoro.inform.ui.sm.system.cage;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.cage.TPDMagazine;
import com.zennoro.inform.data.cage.TPDMagazineDC3;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;

public class SmMagazineDC3TableModel
    extends SmMagazineTableModel
{
    public static final int MAGAZINE_STATE = 1;

    /**
     * Same names as the base constants but one lower, because only one column is inserted; the
     * getters below return these values.
     */
    public static final int MAGAZINE_DISKS = 2;

    public static final int MAGAZINE_LOOPA_STATE = 3;

    public static final int MAGAZINE_LOOPB_STATE = 4;

    public SmMagazineDC3TableModel(List<TPDBaseObject> magazines)
    {
        super( magazines );

        // The row then has five cells: position, state, disks, loop A, loop B.
        m_headers.add( MAGAZINE_STATE, TPDI18N.getString("common.label.state") );
        m_columnTypes.add( MAGAZINE_STATE, TPDColumnType.TEXT );
    }

    @Override
    protected void updateStateColumns(TPDMagazine magazine,
        Object[] row)
    {
        TPDMagazineDC3 magazineDC3 = (TPDMagazineDC3)magazine;

        // Each magazine must be a TPDMagazineDC3; the column shows the combined loops state.
        row[MAGAZINE_STATE] = magazineDC3.getLoopsState().toString();
    }

    @Override
    protected int getDiskIndex()
    {
        return MAGAZINE_DISKS;
    }

    @Override
    protected int getLoopAIndex()
    {
        return MAGAZINE_LOOPA_STATE;
    }

    @Override
    protected int getLoopBIndex()
    {
        return MAGAZINE_LOOPB_STATE;
    }
}
