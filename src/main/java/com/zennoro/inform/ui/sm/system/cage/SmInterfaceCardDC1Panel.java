/*
 * Fills the interface card detail table for DC1 cages: a fixed first column of row labels and two
 * data columns, column 0 for loop A and column 1 for loop B. getCageFCALPorts writes the port
 * headings into row 0, then getFcAlData places a card in the column of its loop and writes rows 1
 * to 11 in the order of the labels from getFixedColumnData. The three-argument getFcAlData lets
 * SmInterfaceCardDC0Panel fill both columns from one card object. Link speed and WWN come from the
 * drive cage in m_filterObject, which must be a TPDDriveCageDC1.
 */
package com.zennoro.inform.ui.sm.system.cage;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.cage.TPDCageInterfaceCardDC1;
import com.zennoro.inform.data.cage.TPDCageInterfaceCardPort;
import com.zennoro.inform.data.cage.TPDCageInterfaceCardPortDC1;
import com.zennoro.inform.data.cage.TPDDriveCageDC1;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.system.SmSystemUtil;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

public class SmInterfaceCardDC1Panel extends SmInterfaceCardPanel {
    public SmInterfaceCardDC1Panel(SmManagerPanel manager, TPDBaseObject filterObject, TPDStorageArray system) {
        super(manager, filterObject, system);
    }

    @Override
    protected Object[][] getFixedColumnData() {
        // Twelve labels; row 0 heads the port names and rows 1 to 11 must match the order in which
        // getFcAlData writes values and the rows of getCellTypes.
        return new Object[][] { { TPDI18N.getString("common.label.ports") },
                { TPDI18N.getString("ifcard.label.loopLedPort0") }, { TPDI18N.getString("ifcard.label.loopLedPort1") },
                { TPDI18N.getString("ifcard.label.loopSplitLed") }, { TPDI18N.getString("cage.label.statusLed") },
                { TPDI18N.getString("magazine.label.hotPlugLed") }, { TPDI18N.getString("ifcard.label.linkSpeed") },
                { TPDI18N.getString("portDetail.label.portWwn") },
                { TPDI18N.getString("SmCageDetailPanel.label.fwState") },
                { TPDI18N.getString("common.label.fwVersion") }, { TPDI18N.getString("ifcard.label.cpuStateSelf") },
                { TPDI18N.getString("ifcard.label.cpuStatePartner") } };
    }

    @Override
    protected void getCageFCALPorts() {
        // Row 0 carries the port headings; column 0 is loop A and column 1 loop B.
        m_interfaceCardTableData[0][0] = TPDI18N.getString("ifcard.label.portA0A1");
        m_interfaceCardTableData[0][1] = TPDI18N.getString("ifcard.label.portB0B1");
    }

    @Override
    protected void getFcAlData(TPDBaseObject obj) {
        TPDCageInterfaceCardDC1 card = (TPDCageInterfaceCardDC1) obj;
        boolean isLoopA = card.isLoopA();
        // A card on loop B is written into column 1, leaving loop A's column untouched.
        int pos = (isLoopA ? 0 : 1);
        getFcAlData(card, isLoopA, pos);
    }

    /**
     * Each write advances index by one starting at 1, so statement order decides which label a
     * value sits under; adding a row needs a matching label and cell type row.
     */
    protected void getFcAlData(TPDCageInterfaceCardDC1 cageInterfaceCardDC1, boolean isLoopA, int pos) {
        TPDDriveCageDC1 driveCageDC1 = (TPDDriveCageDC1) m_filterObject;
        int index = 1;
        // Ports 0 and 1 on the chosen loop; a missing port shows TPDI18N.INVALID for its LED row.
        TPDCageInterfaceCardPortDC1 port0 = (TPDCageInterfaceCardPortDC1) cageInterfaceCardDC1.getPort(isLoopA, 0);
        TPDCageInterfaceCardPortDC1 port1 = (TPDCageInterfaceCardPortDC1) cageInterfaceCardDC1.getPort(isLoopA, 1);
        m_interfaceCardTableData[index++][pos] = (port0 == null ? TPDI18N.INVALID : port0.getLinkLED().toString());
        m_interfaceCardTableData[index++][pos] = (port1 == null ? TPDI18N.INVALID : port1.getLinkLED().toString());
        m_interfaceCardTableData[index++][pos] = cageInterfaceCardDC1.getSplitLED().toString();
        m_interfaceCardTableData[index++][pos] = cageInterfaceCardDC1.getSystemLED().toString();
        m_interfaceCardTableData[index++][pos] = cageInterfaceCardDC1.getHplLED().toString();
        // get the loop port for the relevant loop
        TPDCageInterfaceCardPort loopPort = null;
        if (isLoopA) {
            loopPort = driveCageDC1.getLoopANodePort();
        } else {
            loopPort = driveCageDC1.getLoopBNodePort();
        }
        // Both branches advance index twice, so a missing node port still leaves the firmware and
        // CPU rows aligned with their labels.
        if (loopPort != null) {
            m_interfaceCardTableData[index++][pos] = TPDStringUtil.getTPDXlatTypeString(loopPort.getLinkSpeed());
            m_interfaceCardTableData[index++][pos] = loopPort.getPortWWN();
        } else {
            m_interfaceCardTableData[index++][pos] = TPDI18N.INVALID;
            m_interfaceCardTableData[index++][pos] = TPDI18N.INVALID;
        }
        m_interfaceCardTableData[index++][pos] = SmSystemUtil.getState(cageInterfaceCardDC1.getFWState());
        m_interfaceCardTableData[index++][pos] = cageInterfaceCardDC1.getFWVersion();
        m_interfaceCardTableData[index++][pos] = SmSystemUtil.getState(cageInterfaceCardDC1.getCPUSelfState());
        m_interfaceCardTableData[index++][pos] = SmSystemUtil.getState(cageInterfaceCardDC1.getCPUPartnerState());
    }

    @Override
    protected TPDColumnType[][] getCellTypes() {
        // One row of two cell types per table row, twelve in all to match the labels; only the
        // port WWN row, row 7, uses DEFAULT_WWN.
        return new TPDColumnType[][] { { TPDColumnType.TEXT, TPDColumnType.TEXT },
                { TPDColumnType.TEXT, TPDColumnType.TEXT }, { TPDColumnType.TEXT, TPDColumnType.TEXT },
                { TPDColumnType.TEXT, TPDColumnType.TEXT }, { TPDColumnType.TEXT, TPDColumnType.TEXT },
                { TPDColumnType.TEXT, TPDColumnType.TEXT }, { TPDColumnType.TEXT, TPDColumnType.TEXT },
                { TPDColumnType.DEFAULT_WWN, TPDColumnType.DEFAULT_WWN }, { TPDColumnType.TEXT, TPDColumnType.TEXT },
                { TPDColumnType.TEXT, TPDColumnType.TEXT }, { TPDColumnType.TEXT, TPDColumnType.TEXT },
                { TPDColumnType.TEXT, TPDColumnType.TEXT } };
    }
}
