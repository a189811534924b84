/*
 * Feeds a table that lists the fans of one storage system, one row per fan, in eight columns whose
 * positions are the public index constants. The constructor copies the system's fan list into the
 * base model and sets headers and column types in the same order as those constants. getTableData
 * then fills each row array by those indices, and the serial-number column starts hidden.
 */
package com.zennoro.inform.ui.sm.system;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDLedState;
import com.zennoro.inform.data.env.TPDSystemFan;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmSystemFansTableModel extends TPDAbstractDataModel {

    // Column index for the table row
    // fan system
    public static final int FAN_SYSTEM = 0;
    // fan system serial number
    public static final int FAN_SYSTEM_SN = 1;
    // fan position
    public static final int FAN_ID = 2;
    // fan primary node
    public static final int FAN_PRIMARY_NODE = 3;
    // fan secondary node
    public static final int FAN_SECONDARY_NODE = 4;
    // fan state
    public static final int FAN_STATE = 5;
    // led state
    public static final int FAN_LED = 6;
    // fan speed
    public static final int FAN_SPEED = 7;
    /**
     * Supplies the system name and serial columns of every row; null when the model is built
     * without a system.
     */
    private TPDStorageArray m_system = null;

    public SmSystemFansTableModel(TPDBaseObject system) {
        // A copy of the fan list goes to the base class, so later changes to the system's list
        // don't reach this model; a null system passes null.
        super(system == null ? null : new ArrayList<TPDBaseObject>(
                ((TPDStorageArray) system).getSystemFans()));
        m_system = (TPDStorageArray) system;
        m_headers = new Object[] { TPDI18N.getString("common.label.system"),
                TPDI18N.getString("common.label.serialNumber"),
                TPDI18N.getString("fans.label.fanId"),
                TPDI18N.getString("fans.label.primaryNode"),
                TPDI18N.getString("fans.label.secondaryNode"),
                TPDI18N.getString("common.label.state"),
                TPDI18N.getString("common.label.led"),
                TPDI18N.getString("powerSupplies.label.fanSpeed") };
        // Fan ID and the two node columns are numeric, the rest text.
        m_columnTypes = new TPDColumnType[] { TPDColumnType.TEXT,
                TPDColumnType.TEXT, TPDColumnType.NUMBER, TPDColumnType.NUMBER,
                TPDColumnType.NUMBER, TPDColumnType.TEXT, TPDColumnType.TEXT,
                TPDColumnType.TEXT };

    }

    @Override
    public List<Object[]> getTableData(){
        List<Object[]> data = new ArrayList<Object[]>();
        for (TPDBaseObject baseObject : m_objects) {
            TPDSystemFan fan = (TPDSystemFan) baseObject;
            if (fan != null) {
                // Each row is sized from the header count, giving one slot per index constant;
                // null fans produce no row.
                Object[] row = new Object[m_headers.length];
                // Without a system the first two columns stay null.
                if (m_system != null) {
                    row[FAN_SYSTEM] = m_system.getName();
                    row[FAN_SYSTEM_SN] = m_system.getSerialNumber();
                }
                row[FAN_PRIMARY_NODE] = fan.getPrimaryNodeID();
                row[FAN_ID] = fan.getPosition();
                row[FAN_SECONDARY_NODE] = fan.getSecondaryNodeID();
                row[FAN_STATE] = fan.getState().toString();

                // handle the fan.getLED() == null case
                TPDLedState led = fan.getLED();
                // A null LED shows as TPDI18N.INVALID instead of a state name.
                row[FAN_LED] = (led == null) ? TPDI18N.INVALID : led.toString();
                row[FAN_SPEED] = TPDStringUtil.getTPDXlatTypeString(fan
                        .getSpeed());
                data.add(row);
            }
        }
        return data;
    }

    @Override
    public List<Integer> getInitialHiddenColumns() {
        // Only the serial-number column is listed as hidden at start.
        return Arrays.asList(FAN_SYSTEM_SN);
    }
}
