/*
 * Fills the interface card table for DC2 cages, where columns are headed card 0 and card 1 and
 * each card is placed by its position. A card supplies both its loop A and loop B port at that
 * same position, giving link RX and TX LEDs, card LEDs, link speeds and SFP states for rows 1 to
 * 11 in the order of getFixedColumnData's labels. Missing ports or SFPs show TPDI18N.INVALID, and
 * each row is still written so later rows stay aligned.
 */
package com.zennoro.inform.ui.sm.system.cage;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.cage.TPDCageInterfaceCardDC2;
import com.zennoro.inform.data.cage.TPDCageInterfaceCardPortDC2;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

public class SmInterfaceCardDC2Panel extends SmInterfaceCardPanel {
    public SmInterfaceCardDC2Panel(SmManagerPanel manager, TPDBaseObject filterObject, TPDStorageArray system) {
        super(manager, filterObject, system);
    }

    @Override
    protected Object[] getDataTableHeaders() {
        // Two data columns, one per card position.
        return new Object[] { TPDI18N.getString("ifcard.label.card0"), TPDI18N.getString("ifcard.label.card1") };
    }

    @Override
    protected void getCageFCALPorts() {
        // Row 0 headings: column 0 covers ports A0 and B0, column 1 ports A1 and B1.
        m_interfaceCardTableData[0][0] = TPDI18N.getString("ifcard.label.portA0B0");
        m_interfaceCardTableData[0][1] = TPDI18N.getString("ifcard.label.portA1B1");
    }

    @Override
    protected void getFcAlData(TPDBaseObject obj) {
        TPDCageInterfaceCardDC2 cageInterfaceCardDC2 = (TPDCageInterfaceCardDC2) obj;
        // Position is both the column and the port index: a card at position 1 fills column 1 from
        // ports A1 and B1, matching the row 0 heading, so it must fall within the two columns
        // declared in getDataTableHeaders.
        int pos = cageInterfaceCardDC2.getPosition();
        int index = 1;
        // A null loop A port shows TPDI18N.INVALID for its RX, TX, speed and SFP rows, and
        // likewise for loop B below.
        TPDCageInterfaceCardPortDC2 portA = (TPDCageInterfaceCardPortDC2) cageInterfaceCardDC2.getPort(true, pos);
        m_interfaceCardTableData[index++][pos] = (portA == null ? TPDI18N.INVALID : portA.getLinkRXLED().toString());
        m_interfaceCardTableData[index++][pos] = (portA == null ? TPDI18N.INVALID : portA.getLinkTXLED().toString());
        TPDCageInterfaceCardPortDC2 portB = (TPDCageInterfaceCardPortDC2) cageInterfaceCardDC2.getPort(false, pos);
        m_interfaceCardTableData[index++][pos] = (portB == null ? TPDI18N.INVALID : portB.getLinkRXLED().toString());
        m_interfaceCardTableData[index++][pos] = (portB == null ? TPDI18N.INVALID : portB.getLinkTXLED().toString());
        // Card-level LEDs come next in the label order: system, hot plug, then loop split.
        m_interfaceCardTableData[index++][pos] = cageInterfaceCardDC2.getSystemLED().toString();
        m_interfaceCardTableData[index++][pos] = cageInterfaceCardDC2.getHplLED().toString();
        m_interfaceCardTableData[index++][pos] = cageInterfaceCardDC2.getSplitLED().toString();
        m_interfaceCardTableData[index++][pos] = (portA == null ? TPDI18N.INVALID : TPDStringUtil.getTPDXlatTypeString(portA
                .getLinkSpeed()));
        m_interfaceCardTableData[index++][pos] = (portB == null ? TPDI18N.INVALID : TPDStringUtil.getTPDXlatTypeString(portB
                .getLinkSpeed()));
        // Both the port and its SFP must be present; if either is missing the state cell is
        // TPDI18N.INVALID.
        m_interfaceCardTableData[index++][pos] = (portA == null || portA.getSFP() == null ? TPDI18N.INVALID : portA.getSFP()
                .getState().toString());
        m_interfaceCardTableData[index++][pos] = (portB == null || portB.getSFP() == null ? TPDI18N.INVALID : portB.getSFP()
                .getState().toString());
    }

    @Override
    protected Object[][] getFixedColumnData() {
        // Twelve labels; rows 1 to 11 must follow the write order in getFcAlData.
        return new Object[][] { { TPDI18N.getString("common.label.ports") },
                { TPDI18N.getString("ifcard.label.linkARxLed") }, { TPDI18N.getString("ifcard.label.linkATxLed") },
                { TPDI18N.getString("ifcard.label.linkBRxLed") }, { TPDI18N.getString("ifcard.label.linkBTxLed") },
                { TPDI18N.getString("ifcard.label.systemLed") }, { TPDI18N.getString("magazine.label.hotPlugLed") },
                { TPDI18N.getString("ifcard.label.loopSplitLed") }, { TPDI18N.getString("ifcard.label.linkASpeed") },
                { TPDI18N.getString("ifcard.label.linkBSpeed") }, { TPDI18N.getString("ifcard.label.linkASfpState") },
                { TPDI18N.getString("ifcard.label.linkBSfpState") } };
    }
}
