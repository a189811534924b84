/*
 * Turns a list of Fibre Channel ports into table rows, one per port, with ten columns of position,
 * WWN, state, mode, topology, speed, class, connected device type, connected device and whether
 * the mode may change. The column constants index each row, and the headers and column types built
 * in the constructor must follow the same order.
 */
package com.zennoro.inform.ui.sm.system.ports;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.port.TPDFCPort;
import com.zennoro.inform.ui.sm.system.SmSystemUtil;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Table model for Fibre Channel ports.
 * 
 */
public class SmFcPortTableModel extends TPDAbstractDataModel {
    /**
     * Column indexes into each row; they must match the positions of the headers and column types
     * set in the constructor.
     */
    public static final int FC_POSITION = 0;

    public static final int FC_WWN = 1;

    public static final int FC_STATE = 2;

    public static final int FC_MODE = 3;

    public static final int FC_TOPOLOGY = 4;

    public static final int FC_RATE = 5;

    public static final int FC_CLASS = 6;

    public static final int FC_CONNECTION_TYPE = 7;

    public static final int FC_CONNECTED_TO = 8;

    public static final int FC_MODE_CHANGE = 9;

    /**
     * Creates a new instance of SmFcPortTableModel <BR>
     * 
     * @param ports
     */
    public SmFcPortTableModel(List<TPDBaseObject> ports) {
        super(ports);
        // Ten headers and ten column types, one for each constant FC_POSITION through
        // FC_MODE_CHANGE in that order; only the first two columns use special types and the rest
        // are plain text.
        m_headers = new Object[] { TPDI18N.getString("common.label.position"),
                TPDI18N.getString("common.label.WWN"),
                TPDI18N.getString("common.label.state"),
                TPDI18N.getString("common.label.mode"),
                TPDI18N.getString("fc.label.topology"),
                TPDI18N.getString("port.label.rate"),
                TPDI18N.getString("fc.label.class"),
                TPDI18N.getString("ports.label.connectedDeviceType"),
                TPDI18N.getString("ports.label.connectedDevice"),
                TPDI18N.getString("fc.label.modeChange") };
        m_columnTypes = new TPDColumnType[] { TPDColumnType.POSITION,
                TPDColumnType.DEFAULT_WWN, TPDColumnType.TEXT, TPDColumnType.TEXT,
                TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT,
                TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT };
    }

    public List<Object[]> getTableData() {
        List<Object[]> data = new ArrayList<Object[]>();
        TPDFCPort fcPort = null;
        Object[] row = null;
        for (TPDBaseObject baseObject : m_objects) {
            fcPort = (TPDFCPort) baseObject;
            // Null entries in the port list produce no row, so the table can have fewer rows than
            // the list has entries.
            if (fcPort != null) {
                // The row size comes from the header count, so adding a column means extending the
                // headers, the column types and these constants together.
                row = new Object[m_headers.length];
                row[FC_POSITION] = fcPort.getName();
                row[FC_WWN] = fcPort.getPortWWN();
                row[FC_STATE] = SmSystemUtil.getState(fcPort.getState());
                row[FC_MODE] = fcPort.getMode().getDescription();
                row[FC_TOPOLOGY] = TPDStringUtil.getTPDXlatTypeString(fcPort.getTopology());
                row[FC_RATE] = TPDStringUtil.getTPDXlatTypeString(fcPort
                        .getActualSpeed());
                row[FC_CLASS] = SmSystemUtil.getSupportedClass(fcPort);
                row[FC_CONNECTION_TYPE] = TPDStringUtil.getTPDXlatTypeString(fcPort
                        .getDeviceConnected());
                row[FC_CONNECTED_TO] = SmSystemUtil.getFcPortConnectedDevices(fcPort);
                // The flag is shown as one of two localised texts rather than as a boolean.
                boolean modeChangeAllowed = fcPort.isModeChangeAllowed();
                row[FC_MODE_CHANGE] = modeChangeAllowed ? TPDI18N
                        .getString("fc.label.modeChangeAllowed") : TPDI18N
                        .getString("fc.label.modeChangeProhibited");

                data.add(row);
            }
        }
        return data;
    }

}
