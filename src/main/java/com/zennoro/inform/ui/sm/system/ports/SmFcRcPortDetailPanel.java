/*
 * Adds remote copy link details to a Fibre Channel port's summary: the remote port and node WWNs
 * are inserted at fixed positions in the base rows, and the link state is appended at the end.
 * When the port has no remote copy data, all three rows show the invalid marker.
 */
package com.zennoro.inform.ui.sm.system.ports;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.port.TPDFCPort;
import com.zennoro.inform.data.port.TPDPort;
import com.zennoro.inform.data.port.TPDRCFCData;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.List;

/**
 * Panel to show details of a port
 * 
 */
public class SmFcRcPortDetailPanel extends SmAbstractFcPortDetailPanel {
    /**
     * List positions where the remote WWN rows are inserted; List.add with an index shifts later
     * rows down, and the base list needs at least three rows or the insert at index 3 throws
     * IndexOutOfBoundsException.
     */
    private static final int PORT_WWN_INDEX = 3;

    private static final int NODE_WWN_INDEX = 4;

    /**
     * Creates a new instance of SmFcRcPortDetailPanel <BR>
     * 
     * @param manager
     *            parent for the panel
     * @param port
     *            to show details for
     * @param system
     *            that the port belongs to
     */
    public SmFcRcPortDetailPanel(SmManagerPanel manager, TPDPort port, TPDStorageArray system) {
        super(manager, port, system);
    }

    protected List<TPDNameValuePair> getFCData() {
        List<TPDNameValuePair> nvps = super.getFCData();

        TPDRCFCData rcfcData = ((TPDFCPort) m_filterObject).getRCFC();

        // Add RC data
        nvps.add(PORT_WWN_INDEX, new TPDNameValuePair("portDetail.label.remotePortWwn",
                rcfcData == null ? TPDI18N.INVALID : rcfcData.getRemotePortWWN(),
                TPDColumnType.DEFAULT_WWN));
        // Inserted after the port WWN row, so the node WWN sits directly after it at position 4.
        nvps.add(NODE_WWN_INDEX, new TPDNameValuePair("portDetail.label.remoteNodeWwn",
                rcfcData == null ? TPDI18N.INVALID : rcfcData.getRemoteNodeWWN(),
                TPDColumnType.DEFAULT_WWN));
        // Appended, so the link state is always the last row whatever the base list holds.
        nvps.add(new TPDNameValuePair(
                "portDetail.label.linkState",
                        rcfcData == null ? TPDI18N.INVALID : TPDStringUtil.getTPDXlatTypeString(rcfcData
                                .getState())));   
        return nvps;
    }
}
