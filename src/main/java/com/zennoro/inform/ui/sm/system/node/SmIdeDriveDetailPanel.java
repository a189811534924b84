/*
 * Builds the detail view for one internal drive as an ordered list of label/value pairs, and the
 * inherited system detail panel uses them. The field order and the value conversions match
 * SmIdeDrivesTableModel.
 */
package com.zennoro.inform.ui.sm.system.node;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.node.TPDInternalDrive;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.system.SmAbstractSystemDetailPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.List;

public class SmIdeDriveDetailPanel extends SmAbstractSystemDetailPanel
{
    public SmIdeDriveDetailPanel( SmManagerPanel manager, 
            TPDBaseObject filterObject, TPDStorageArray system )
    {
        super( manager, filterObject, system );
    }

    @Override
    protected List<TPDNameValuePair> getDetailData()
    {
        List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();

        // The cast assumes the filter object is a TPDInternalDrive; any other type throws
        // ClassCastException.
        TPDInternalDrive drive = ( TPDInternalDrive ) m_filterObject;
        nvps.add( new TPDNameValuePair( "common.label.id", 
                new Short( drive.getPosition()) ) );
        nvps.add( new TPDNameValuePair( "common.label.manufacturer", drive
                .getManufacturer() ) );
        nvps.add( new TPDNameValuePair( "common.label.model", drive.getModel()));
        // A missing serial number is replaced through getNonNullString, so the pair never carries
        // a null serial.
        nvps.add( new TPDNameValuePair( "common.label.serialNumber", 
               TPDStringUtil.getNonNullString(drive.getSerialNumber())));
        // The raw drive type is turned into display text with getTPDXlatTypeString, the same as
        // the table model's type column.
        nvps.add( new TPDNameValuePair( "common.label.type", 
                TPDStringUtil.getTPDXlatTypeString(drive.getType()) ) );
        nvps.add( new TPDNameValuePair( "common.label.fwVersion", 
                drive.getFWVersion()) );
        // The size is kept as a boxed raw Long rather than formatted text.
        nvps.add( new TPDNameValuePair( "common.label.size", 
               new Long(drive.getSize())) );
        return nvps;
    }
}
