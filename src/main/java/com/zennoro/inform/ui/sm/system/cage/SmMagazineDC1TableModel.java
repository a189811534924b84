/*
 * Adds two LED text columns, system LED and hot-plug LED, to the magazine table and fills them for
 * DC1 magazines. Because they go in at positions 1 and 2, the base columns shift to disks 3, loop
 * A 4 and loop B 5, which matches the base class's default index constants.
 */
package com.zennoro.inform.ui.sm.system.cage;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.cage.TPDMagazine;
import com.zennoro.inform.data.cage.TPDMagazineDC1;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;

public class SmMagazineDC1TableModel
    extends SmMagazineTableModel
{
    public static final int MAGAZINE_STATUS_LED = 1;

    public static final int MAGAZINE_HOT_PLUG_LED = 2;

    public SmMagazineDC1TableModel(List<TPDBaseObject> magazines)
    {
        super( magazines );

        // Inserting at index 1 then 2 gives the order position, status LED, hot-plug LED, disks,
        // loop A, loop B.
        m_headers.add( MAGAZINE_STATUS_LED, TPDI18N.getString("cage.label.statusLed") );
        m_headers.add( MAGAZINE_HOT_PLUG_LED, TPDI18N.getString("magazine.label.hotPlugLed") );

        m_columnTypes.add( MAGAZINE_STATUS_LED, TPDColumnType.TEXT );
        m_columnTypes.add( MAGAZINE_HOT_PLUG_LED, TPDColumnType.TEXT );

    }

    @Override
    protected void updateStateColumns(TPDMagazine magazine,
        Object[] row)
    {
        // Each magazine in the list must be a TPDMagazineDC1 or the cast fails.
        TPDMagazineDC1 magazineDC1 = (TPDMagazineDC1)magazine;

        row[MAGAZINE_STATUS_LED] = magazineDC1.getSystemLED().toString();
        row[MAGAZINE_HOT_PLUG_LED] = magazineDC1.getHplLED().toString();
    }
}
