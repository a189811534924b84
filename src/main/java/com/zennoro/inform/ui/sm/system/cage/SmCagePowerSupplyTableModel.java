/*
 * Turns a list of cage power supplies into six-column table rows: position, state, model, AC
 * state, fan state and fan speed. Null entries in the list are skipped, and each state is shown
 * through the shared translation helper.
 */
package com.zennoro.inform.ui.sm.system.cage;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.env.TPDCageFan;
import com.zennoro.inform.data.env.TPDCagePowerSupply;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.List;

public class SmCagePowerSupplyTableModel extends TPDAbstractDataModel {

  public static final int POWER_SUPPLY_ID   = 0;
  public static final int POWER_STATE       = 1;
  public static final int POWER_MODEL       = 2;
  public static final int POWER_AC_STATE    = 3;
  public static final int POWER_FAN_STATE   = 4;
  public static final int POWER_FAN_SPEED   = 5;

  public SmCagePowerSupplyTableModel(List<TPDBaseObject> powerSupplies) {
    super(powerSupplies);

    // The header array length fixes the row width, so its order must match the index constants
    // above.
    m_headers = new Object[] { TPDI18N.getString("common.label.id"), TPDI18N.getString("common.label.state"), TPDI18N.getString("common.label.model"), TPDI18N.getString("powerSupplies.label.acState"),
        TPDI18N.getString("powerSupplies.label.fanState"), TPDI18N.getString("powerSupplies.label.fanSpeed") };
  }

  @Override
  public List<Object[]> getTableData() {

    List<Object[]> data = new ArrayList<Object[]>();

    for (TPDBaseObject baseObject : m_objects) {

      TPDCagePowerSupply powerSupply = (TPDCagePowerSupply) baseObject;

      if (powerSupply != null) {

        // Cells not assigned below stay null, which is how the fan columns end up empty when no
        // fan is present.
        Object[] row = new Object[m_headers.length];
        row[POWER_SUPPLY_ID] = powerSupply.getPosition();
        row[POWER_STATE] = TPDStringUtil.getTPDXlatTypeString(powerSupply.getState().getActual());
        row[POWER_MODEL] = TPDStringUtil.getNonNullString(powerSupply.getModel());

        // Set the fan state fields
        // Note: Check if the fan is null. This is possible if the actual power supply data has not
        // been requested.
        TPDCageFan fan = powerSupply.getFan();
        // Without a fan object, both fan columns are left null rather than set to a marker.
        if (fan != null) {
          row[POWER_FAN_STATE] = TPDStringUtil.getTPDXlatTypeString(fan.getState().getActual());
          row[POWER_FAN_SPEED] = TPDStringUtil.getTPDXlatTypeString(fan.getSpeed());
        }

        // Written after the fan cells; the order of the assignments does not matter because each
        // targets its own index.
        row[POWER_AC_STATE] = TPDStringUtil.getTPDXlatTypeString(powerSupply.getACState().getActual());

        data.add(row);
      }
    }

    return data;
  }
}
