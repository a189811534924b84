/*
 * Base table model for magazine lists, giving one row per magazine with position, disk count and
 * loop A/B state. Subclasses insert their own state columns into m_headers and m_columnTypes after
 * this constructor. They override the index getters where the insertions shift columns, and fill
 * the inserted cells in updateStateColumns.
 */
package com.zennoro.inform.ui.sm.system.cage;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.cage.TPDMagazine;
import com.zennoro.inform.ui.sm.system.SmSystemUtil;
import com.zennoro.inform.ui.swingx.table.TPDAbstractChangeableDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.List;

public abstract class SmMagazineTableModel
    extends TPDAbstractChangeableDataModel
{
    public static final int MAGAZINE_POSITION = 0;

    /**
     * Index 3 holds only after a subclass inserts two columns ahead of disks; in this constructor
     * alone disks are at index 1.
     */
    public static final int MAGAZINE_DISKS = 3;

    public static final int MAGAZINE_LOOPA_STATE = 4;

    public static final int MAGAZINE_LOOPB_STATE = 5;

    public SmMagazineTableModel(List<TPDBaseObject> magazines)
    {
        super( magazines );

        // Headers and column types must stay the same length and order, since both are indexed by
        // the same column constants.
        m_headers = new ArrayList<Object>();
        m_headers.add( TPDI18N.getString("common.label.position") );
        m_headers.add( TPDI18N.getString("common.label.disks") );
        m_headers.add( TPDI18N.getString("cage.label.loopAState") );
        m_headers.add( TPDI18N.getString("cage.label.loopBState") );

        m_columnTypes = new ArrayList<TPDColumnType>();
        m_columnTypes.add( TPDColumnType.POSITION );
        m_columnTypes.add( TPDColumnType.NUMBER );
        m_columnTypes.add( TPDColumnType.TEXT );
        m_columnTypes.add( TPDColumnType.TEXT );
    }

    @Override
    public List<Object[]> getTableData()
    {
        List<Object[]> data = new ArrayList<Object[]>();
        // Null entries in the magazine list are skipped, so the row count can be lower than the
        // list size.
        for ( TPDBaseObject baseObject : m_objects )
        {
            TPDMagazine magazine = (TPDMagazine)baseObject;
            if ( magazine != null )
            {
                // Row length follows the final header count, for example 6 for the DC1 layout and
                // 5 for DC3.
                Object[] row = new Object[m_headers.size()];

                row[MAGAZINE_POSITION] = magazine.getName();
                row[getDiskIndex()] = magazine.getDiskCount();
                row[getLoopAIndex()] = SmSystemUtil.getState( magazine.getStateLoopA() );
                row[getLoopBIndex()] = SmSystemUtil.getState( magazine.getStateLoopB() );

                // Runs after the common cells are set, so a subclass fills only its inserted
                // columns.
                updateStateColumns( magazine, row );

                data.add( row );
            }
        }
        return data;
    }

    protected abstract void updateStateColumns(TPDMagazine magazine,
        Object[] row);

    /**
     * Overridden when a subclass inserts a number of columns other than two.
     */
    protected int getDiskIndex()
    {
        return MAGAZINE_DISKS;
    }

    protected int getLoopAIndex()
    {
        return MAGAZINE_LOOPA_STATE;
    }

    protected int getLoopBIndex()
    {
        return MAGAZINE_LOOPB_STATE;
    }
}
