/*
 * Turns a list of power supply objects into seven-column table rows: node ID, position, serial
 * number, joined states, fan state, fan speed and battery state. The column constants serve as
 * array indexes here and as sort keys in SmPowerSuppliesPanel.
 */
package com.zennoro.inform.ui.sm.system.node;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.env.TPDBattery;
import com.zennoro.inform.data.env.TPDNodeFan;
import com.zennoro.inform.data.env.TPDNodePowerSupply;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.List;

public class SmPowerSuppliesTableModel extends TPDAbstractDataModel {

    /**
     * _TOTAL is the column count and sizes each row array; adding a column means adding a constant
     * before it, raising _TOTAL and adding a header at the same position.
     */
    public static final int
        POWER_NODE_ID           = 0,
        POWER_SUPPLY_ID         = 1,
        POWER_SERIAL            = 2,
        POWER_STATE             = 3,
        POWER_FAN_STATE         = 4,
        POWER_FAN_SPEED         = 5,
        POWER_BATTERY_STATE     = 6,
        _TOTAL                  = 7;

    public SmPowerSuppliesTableModel(List<TPDBaseObject> powerSupplies) {
        super(powerSupplies);
        m_headers =
            new Object[] {
                TPDI18N.getString("controller.label.nodeId"),
                TPDI18N.getString("controller.label.powerSupplyId"),
                TPDI18N.getString("common.label.serialNumber"),
                TPDI18N.getString("common.label.state"),
                TPDI18N.getString("powerSupplies.label.fanState"),
                TPDI18N.getString("powerSupplies.label.fanSpeed"),
                TPDI18N.getString("powerSupplies.label.batteryState"),
            };
    }

    @Override
    public List<Object[]> getTableData() {
        List<Object[]> data = new ArrayList<Object[]>();

        // Every entry is cast to TPDNodePowerSupply, so the list must hold only power supplies;
        // null entries are skipped and produce no row.
        for (TPDBaseObject baseObject : m_objects) {
            TPDNodePowerSupply powerSupply = (TPDNodePowerSupply) baseObject;
            if (powerSupply != null) {
                Object[] row = new Object[_TOTAL];
                row[POWER_NODE_ID] = powerSupply.getPrimaryNodeID();
                row[POWER_SUPPLY_ID] = powerSupply.getPosition();
                row[POWER_SERIAL] = powerSupply.getSerialNumber();
                // getCSVString joins several state descriptions into one comma-separated cell.
                row[POWER_STATE] = TPDStringUtil.getCSVString(
                    powerSupply.getStatesDescr());
                TPDNodeFan fan = powerSupply.getFan();
                // Without a fan, both fan cells stay null, whereas a missing battery shows
                // TPDI18N.INVALID.
                if (fan != null) {
                    row[POWER_FAN_STATE] = 
                        TPDStringUtil.getNonNullString(fan.getState());
                    row[POWER_FAN_SPEED] = 
                        TPDStringUtil.getTPDXlatTypeString(fan.getSpeed());
                }
                TPDBattery battery = powerSupply.getBattery();
                row[POWER_BATTERY_STATE] = null == battery ? TPDI18N.INVALID : 
                    TPDStringUtil.getCSVString(battery.getStatesDescr());
                data.add(row);
            }
        }
        return data;
    }
}
