package com.zennoro.inform.ui.sm.system.cage;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.cage.TPDCageInterfaceCard;
import com.zennoro.inform.data.cage.TPDCageInterfaceCardDC1;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;

/**
 * A single DC1-type card object fills both columns: loop A in column 0 and loop B in column 1.
 */
public class SmInterfaceCardDC0Panel extends SmInterfaceCardDC1Panel {
    public SmInterfaceCardDC0Panel(SmManagerPanel manager, TPDBaseObject filterObject, TPDStorageArray system) {
        super(manager, filterObject, system);
    }

    /**
     * Unlike the parent, this does not pick one column from card.isLoopA. Both loops are read from
     * the same card.
     */
    @Override
    protected void getFcAlData(TPDBaseObject obj) {
        // DC0 has a DC1 card object so we use the same logic
        TPDCageInterfaceCard card = (TPDCageInterfaceCard) obj;
        // loop a first
        getFcAlData((TPDCageInterfaceCardDC1) card, true, 0);
        // then loop b
        getFcAlData((TPDCageInterfaceCardDC1) card, false, 1);
    }
}
