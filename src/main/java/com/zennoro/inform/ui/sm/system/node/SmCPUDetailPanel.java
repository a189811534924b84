/*
 * Builds the detail view for one controller CPU as an ordered list of label/value pairs, which the
 * inherited system detail panel uses. The order of the pairs added in getDetailData is the order
 * of the rows, and it matches the column order of SmCpuTableModel.
 */
package com.zennoro.inform.ui.sm.system.node;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.node.TPDControllerCPU;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.system.SmAbstractSystemDetailPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.List;

public class SmCPUDetailPanel extends SmAbstractSystemDetailPanel 
{
    public SmCPUDetailPanel( SmManagerPanel manager, 
            TPDBaseObject filterObject, TPDStorageArray system )
    {
        super( manager, filterObject, system );
    }

    /**
     * The label keys are the same resource keys that SmCpuTableModel resolves through TPDI18N for
     * its headers.
     */
    @Override
    protected List<TPDNameValuePair> getDetailData()
    {
        List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();

        // The cast assumes the panel was built with a TPDControllerCPU as its filter object; any
        // other type throws ClassCastException here.
        TPDControllerCPU cpu = ( TPDControllerCPU ) m_filterObject;
        nvps.add( new TPDNameValuePair( "common.label.id",
                new Short( cpu.getPosition() ) ) );
        nvps.add( new TPDNameValuePair( "common.label.manufacturer", cpu
                .getManufacturer() ) );
        nvps.add( new TPDNameValuePair( "common.label.model", cpu.getModel() ) );
        // Passing the serial through getNonNullString keeps a CPU with no serial number from
        // putting a null value into the pair.
        nvps.add( new TPDNameValuePair( "common.label.serialNumber", 
                TPDStringUtil.getNonNullString(cpu.getSerialNumber())));
        // Both speeds go through the same "formatter.MHz" pattern: the CPU speed is boxed as an
        // Integer and the bus speed as a Double.
        nvps.add( new TPDNameValuePair( "cpu.label.cpuSpeed", TPDI18N.format(
                "formatter.MHz", new Integer( cpu.getSpeed() ) ) ) );
        nvps.add( new TPDNameValuePair( "cpu.label.busSpeed", TPDI18N.format(
                "formatter.MHz", new Double( cpu.getBusSpeed() ) ) ) );
        return nvps;
    }
}
