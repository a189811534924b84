/*
 * Turns a cage's SFP objects into ten-column table rows. Each SFP name is split into an interface
 * card part and an SFP part for the first two columns. The remaining columns show state,
 * manufacturer, speed, the transmit and receive pin states, and two boolean flags. Null entries in
 * the list are skipped.
 */
package com.zennoro.inform.ui.sm.system.cage;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.port.TPDFCPortSFP;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.List;

public class SmCageSFPTableModel extends TPDAbstractDataModel {

  public static final int FCAL 					= 0;
  public static final int SFP 					= 1;
  public static final int STATE					= 2;
  public static final int MANUFACTURER 			= 3;
  public static final int SPEED 				= 4;
  public static final int TX_DISABLE 			= 5;
  public static final int TX_FAULT 				= 6;
  public static final int RX_LOSS 				= 7;
  public static final int RX_POWER_LOW 			= 8;
  public static final int DDM_SUPPORT 			= 9;

  public SmCageSFPTableModel(List<TPDBaseObject> sfps) {
    super(sfps);

    // Ten headers, matching constants FCAL through DDM_SUPPORT; rows are sized from this array.
    m_headers = 
    new Object[]{TPDI18N.getString("common.label.interfaceCard"), TPDI18N.getString("sfp.label.sfp"), TPDI18N.getString("common.label.state"), TPDI18N.getString("common.label.manufacturer"), TPDI18N.getString("sfp.label.maxSpeed"), TPDI18N.getString("sfp.label.txDisable"), TPDI18N.getString("sfp.label.txFault"), TPDI18N.getString("sfp.label.rxLoss"), TPDI18N.getString("sfp.label.rxPowerLow"), TPDI18N.getString("sfp.label.ddmSupport")};
  }


  @Override
  public List<Object[]> getTableData() {
    List<Object[]> data = new ArrayList<Object[]>();

    for (TPDBaseObject baseObject : m_objects) {
      TPDFCPortSFP sfp = (TPDFCPortSFP) baseObject;
      if (sfp != null) {
        Object[] row = new Object[m_headers.length];
      
        // Split the sfp name into separate card number and sfp number fields
        String name = sfp.getName();
        // A name is accepted only if it splits into exactly two parts. For example, "3:0" gives
        // card "3" and SFP "0". "3:0:1" gives three parts, and "3:" gives one part because
        // String.split drops trailing empty strings, so both of those set the two cells to the
        // invalid marker.
        String[] strings = name.split(":");
        if (strings != null && strings.length == 2) {
          row[FCAL] = strings[0];
          row[SFP] = strings[1];
        } else {
          row[FCAL] = TPDI18N.INVALID;
          row[SFP] = TPDI18N.INVALID;
        }
        
        // The state object is stored as is, not converted to text like the pin columns.
        row[STATE] = sfp.getState();
        String manufacturer = sfp.getManufacturer();
        // A missing manufacturer is shown as the invalid marker rather than left empty.
        row[MANUFACTURER] = (manufacturer == null ? TPDI18N.INVALID : manufacturer);
        row[SPEED] = SmUtils.getSfpSpeed(sfp.getSpeed());
        row[TX_DISABLE] = TPDStringUtil.getTPDXlatTypeString(sfp.getTXDisablePin());
        row[TX_FAULT] = TPDStringUtil.getTPDXlatTypeString(sfp.getTXFaultPin());
        row[RX_LOSS] = TPDStringUtil.getTPDXlatTypeString(sfp.getRXLossPin());
        row[RX_POWER_LOW] = TPDStringUtil.getBooleanAsString(sfp.getRXPowerLow());
        row[DDM_SUPPORT] = TPDStringUtil.getBooleanAsString(sfp.getDDMAvailable());

        data.add(row);
      }
    }
    return data;
  }
}
