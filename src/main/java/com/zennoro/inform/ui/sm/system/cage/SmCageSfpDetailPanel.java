/*
 * Reuses the port SFP detail panel but splits the SFP name into separate interface card and SFP
 * entries, using the same rule as the cage SFP table. Only getDetailData is changed; everything
 * else is inherited.
 */
package com.zennoro.inform.ui.sm.system.cage;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.port.TPDFCPortSFP;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.system.ports.SmPortSfpDetailPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;

public class SmCageSfpDetailPanel extends SmPortSfpDetailPanel {

  public SmCageSfpDetailPanel(SmManagerPanel manager, TPDBaseObject filterObject, TPDStorageArray system) {
    super(manager, filterObject, system);
  }

  @Override
  protected List<TPDNameValuePair> getDetailData() {
    // The inherited list is edited in place, so it must be mutable and hold at least one entry.
    List<TPDNameValuePair> nvps = super.getDetailData();
    
    // Redefine name as separate card number and sfp number
    TPDFCPortSFP sfp = (TPDFCPortSFP) m_filterObject;
    String name = sfp.getName();
    String[] strings = name.split(":");
    String fcal = TPDI18N.INVALID;
    String sfpString = TPDI18N.INVALID;
    
    if (strings != null && strings.length == 2) {
      fcal = strings[0];
      sfpString = strings[1];
    }
    
    // Entry 0 of the inherited list is replaced by the card number, and the SFP number is inserted
    // at index 1, shifting every later entry down by one. A name that does not split into exactly
    // two parts shows the invalid marker in both entries.
    nvps.set(0, new TPDNameValuePair("common.label.interfaceCard", fcal));
    nvps.add(1, new TPDNameValuePair("sfp.label.sfp", sfpString));
    
    return nvps;
  }
  

}
