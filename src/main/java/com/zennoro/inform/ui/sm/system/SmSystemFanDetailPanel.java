/*
 * Supplies the name/value rows shown for one system fan in a system detail panel, each pairing an
 * I18N label key with its value.
 */
package com.zennoro.inform.ui.sm.system;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.env.TPDSystemFan;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.List;

public class SmSystemFanDetailPanel extends SmAbstractSystemDetailPanel {

    public SmSystemFanDetailPanel(SmManagerPanel manager,
            TPDBaseObject filterObject, TPDStorageArray system) {
        super(manager, filterObject, system);
    }

    @Override
    protected List<TPDNameValuePair> getDetailData() {
        List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
        // The filter object must be a TPDSystemFan. The system name and serial come from the API
        // by the fan's parent UID, not from the system passed to the constructor.
        TPDSystemFan fan = (TPDSystemFan) m_filterObject;
        String parentUID = fan.getParentUID();
        nvps.add(new TPDNameValuePair("common.label.name", m_api
                .getArrayName(parentUID)));
        nvps.add(new TPDNameValuePair("common.label.serialNumber", m_api
                .getArraySerial(parentUID)));

        nvps.add(new TPDNameValuePair("controller.label.nodeId", fan
                .getPrimaryNodeID()));
        nvps.add(new TPDNameValuePair("fans.label.fanId", fan.getPosition()));
        // State and LED go through getNonNullString and speed through getTPDXlatTypeString, so the
        // panel receives strings for them.
        nvps.add(new TPDNameValuePair("common.label.state",
                TPDStringUtil.getNonNullString(fan.getState())));
        nvps.add(new TPDNameValuePair("common.label.led",
                TPDStringUtil.getNonNullString(fan.getLED())));
        nvps.add(new TPDNameValuePair("powerSupplies.label.fanSpeed",
                TPDStringUtil.getTPDXlatTypeString(fan.getSpeed())));

        return nvps;
    }
}
