/*
 * Fills the interface card table for DC3 cages, with column 0 for the loop A card and column 1 for
 * the loop B card. getCageFCALPorts writes the headings into row 0, and getFcAlData writes four
 * ports' loop states in rows 1 to 4, their link speeds in rows 5 to 8, then firmware state,
 * firmware version, card state, ESH state and the master flag in rows 9 to 13. The row order must
 * match the labels from getFixedColumnData. getCellTypes is not overridden here, so cell types
 * come from SmInterfaceCardPanel.
 */
package com.zennoro.inform.ui.sm.system.cage;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.cage.TPDCageInterfaceCardDC3;
import com.zennoro.inform.data.cage.TPDCageInterfaceCardPortDC3;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.system.SmSystemUtil;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

public class SmInterfaceCardDC3Panel extends SmInterfaceCardPanel {
    public SmInterfaceCardDC3Panel(SmManagerPanel manager, TPDBaseObject filterObject, TPDStorageArray system) {
        super(manager, filterObject, system);
    }

    @Override
    protected void getCageFCALPorts() {
        // Column 0 covers ports A0 to A3 and column 1 ports B0 to B3.
        m_interfaceCardTableData[0][0] = TPDI18N.getString("ifcard.label.portA0-A3");
        m_interfaceCardTableData[0][1] = TPDI18N.getString("ifcard.label.portB0-B3");
    }

    @Override
    protected void getFcAlData(TPDBaseObject obj) {
        TPDCageInterfaceCardDC3 cageInterfaceCardDC3 = (TPDCageInterfaceCardDC3) obj;
        boolean isLoopA = cageInterfaceCardDC3.isLoopA();
        // A loop B card goes to column 1, for example.
        int pos = (isLoopA ? 0 : 1);
        int index = 1;
        // Each port reference is kept for the speed rows below; a null port shows TPDI18N.INVALID
        // for both its state and speed cells.
        TPDCageInterfaceCardPortDC3 port0 = (TPDCageInterfaceCardPortDC3) cageInterfaceCardDC3.getPort(isLoopA, 0);
        m_interfaceCardTableData[index++][pos] = (port0 == null ? TPDI18N.INVALID : SmSystemUtil.getState(port0
                .getLoopState()));
        TPDCageInterfaceCardPortDC3 port1 = (TPDCageInterfaceCardPortDC3) cageInterfaceCardDC3.getPort(isLoopA, 1);
        m_interfaceCardTableData[index++][pos] = (port1 == null ? TPDI18N.INVALID : SmSystemUtil.getState(port1
                .getLoopState()));
        TPDCageInterfaceCardPortDC3 port2 = (TPDCageInterfaceCardPortDC3) cageInterfaceCardDC3.getPort(isLoopA, 2);
        m_interfaceCardTableData[index++][pos] = (port2 == null ? TPDI18N.INVALID : SmSystemUtil.getState(port2
                .getLoopState()));
        TPDCageInterfaceCardPortDC3 port3 = (TPDCageInterfaceCardPortDC3) cageInterfaceCardDC3.getPort(isLoopA, 3);
        m_interfaceCardTableData[index++][pos] = (port3 == null ? TPDI18N.INVALID : SmSystemUtil.getState(port3
                .getLoopState()));
        // Speeds follow the same port order 0 to 3 as the state rows above.
        m_interfaceCardTableData[index++][pos] = (port0 == null ? TPDI18N.INVALID : TPDStringUtil.getTPDXlatTypeString(port0
                .getLinkSpeed()));
        m_interfaceCardTableData[index++][pos] = (port1 == null ? TPDI18N.INVALID : TPDStringUtil.getTPDXlatTypeString(port1
                .getLinkSpeed()));
        m_interfaceCardTableData[index++][pos] = (port2 == null ? TPDI18N.INVALID : TPDStringUtil.getTPDXlatTypeString(port2
                .getLinkSpeed()));
        m_interfaceCardTableData[index++][pos] = (port3 == null ? TPDI18N.INVALID : TPDStringUtil.getTPDXlatTypeString(port3
                .getLinkSpeed()));
        // Card-level values that do not depend on a port fill rows 9 to 13.
        m_interfaceCardTableData[index++][pos] = SmSystemUtil.getState(cageInterfaceCardDC3.getFWState());
        m_interfaceCardTableData[index++][pos] = cageInterfaceCardDC3.getFWVersion();
        m_interfaceCardTableData[index++][pos] = SmSystemUtil.getState(cageInterfaceCardDC3.getIFCState());
        m_interfaceCardTableData[index++][pos] = SmSystemUtil.getState(cageInterfaceCardDC3.getESHState());
        // The master flag is shown as text through getBooleanAsString.
        m_interfaceCardTableData[index++][pos] = TPDStringUtil.getBooleanAsString(cageInterfaceCardDC3.getMaster());
    }

    @Override
    protected Object[][] getFixedColumnData() {
        // Fourteen labels: row 0 heads the ports and rows 1 to 13 match getFcAlData's write order.
        return new Object[][] { { TPDI18N.getString("common.label.ports") },
                { TPDI18N.format("ifcard.label.port0State") }, { TPDI18N.getString("ifcard.label.port1State") },
                { TPDI18N.getString("ifcard.label.port2State") }, { TPDI18N.getString("ifcard.label.port3State") },
                { TPDI18N.getString("ifcard.label.port0LinkSpeed") }, { TPDI18N.getString("ifcard.label.port1LinkSpeed") },
                { TPDI18N.getString("ifcard.label.port2LinkSpeed") }, { TPDI18N.getString("ifcard.label.port3LinkSpeed") },
                { TPDI18N.getString("SmCageDetailPanel.label.fwState") },
                { TPDI18N.getString("common.label.fwVersion") }, { TPDI18N.getString("common.label.state") },
                { TPDI18N.getString("ifcard.label.eshState") }, { TPDI18N.getString("ifcard.label.masterCpu") } };
    }
}
