/*
 * Reuses the DC1 column layout with its two LED columns unchanged, and only reads the LED values
 * through the DC2 magazine type.
 */
package com.zennoro.inform.ui.sm.system.cage;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.cage.TPDMagazine;
import com.zennoro.inform.data.cage.TPDMagazineDC2;

import java.util.List;

public class SmMagazineDC2TableModel
    extends SmMagazineDC1TableModel
{
    public SmMagazineDC2TableModel(List<TPDBaseObject> magazines)
    {
        super( magazines );
    }

    @Override
    protected void updateStateColumns(TPDMagazine magazine,
        Object[] row)
    {
        // Each magazine must be a TPDMagazineDC2; the cells written are the same as DC1's.
        TPDMagazineDC2 magazineDC2 = (TPDMagazineDC2)magazine;

        row[MAGAZINE_STATUS_LED] = magazineDC2.getSystemLED().toString();
        row[MAGAZINE_HOT_PLUG_LED] = magazineDC2.getHplLED().toString();
    }
}
