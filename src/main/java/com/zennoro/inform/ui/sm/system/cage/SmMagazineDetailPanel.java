/*
 * Builds the name/value detail list for a selected magazine, choosing the state fields by its cage
 * type. DC2 and DC4 magazines show two LEDs, DC3 shows a loops state, and every other type is read
 * as DC1. Position, disk count and both loop states are added for all types, and the panel title
 * appends the magazine label and name.
 */
package com.zennoro.inform.ui.sm.system.cage;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.cage.TPDCageType;
import com.zennoro.inform.data.cage.TPDMagazine;
import com.zennoro.inform.data.cage.TPDMagazineDC1;
import com.zennoro.inform.data.cage.TPDMagazineDC2;
import com.zennoro.inform.data.cage.TPDMagazineDC3;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.system.SmAbstractSystemDetailPanel;
import com.zennoro.inform.ui.sm.system.SmSystemUtil;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.List;

public class SmMagazineDetailPanel
    extends SmAbstractSystemDetailPanel
{
    public SmMagazineDetailPanel(SmManagerPanel gui,
        TPDBaseObject baseObject,
        TPDStorageArray system)
    {
        super( gui, baseObject, system );
    }

    @Override
    protected List<TPDNameValuePair> getDetailData()
    {
        List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();

        TPDMagazine magazine = (TPDMagazine)m_filterObject;
        TPDCageType cageType = magazine.getCageType();

        nvps.add( new TPDNameValuePair("common.label.position", magazine.getName()) );

        // DC4 shares the DC2 magazine class, so both are cast to TPDMagazineDC2.
        if ( ( cageType == TPDCageType.DC2 ) || ( cageType == TPDCageType.DC4 ) )
        {
            TPDMagazineDC2 magazineDC2 = (TPDMagazineDC2)magazine;
            nvps.add( new TPDNameValuePair("cage.label.statusLed", magazineDC2.getSystemLED().toString()) );
            nvps.add( new TPDNameValuePair("magazine.label.hotPlugLed", magazineDC2.getHplLED().toString()) );
        }
        else if ( cageType == TPDCageType.DC3 )
        {
            TPDMagazineDC3 magazineDC3 = (TPDMagazineDC3)magazine;
            nvps.add( new TPDNameValuePair("common.label.state", magazineDC3.getLoopsState().toString()) );
        }
        else
        {
            // Any cage type not matched above is treated as DC1, so the object must actually be a
            // TPDMagazineDC1.
            TPDMagazineDC1 magazineDC1 = (TPDMagazineDC1)magazine;
            nvps.add( new TPDNameValuePair("cage.label.statusLed", magazineDC1.getSystemLED().toString()) );
            nvps.add( new TPDNameValuePair("magazine.label.hotPlugLed", magazineDC1.getHplLED().toString()) );
        }

        nvps.add( new TPDNameValuePair("common.label.disks", magazine.getDiskCount()) );

        nvps.add( new TPDNameValuePair("cage.label.loopAState", SmSystemUtil.getState( magazine.getStateLoopA() )) );
        nvps.add( new TPDNameValuePair("cage.label.loopBState", SmSystemUtil.getState( magazine.getStateLoopB() )) );

        return nvps;
    }

    @Override
    protected String getPanelBaseName()
    {
        // With no filter object the title suffix is empty; otherwise it is the separator followed
        // by the "mag" label and name joined by the spaced-pair format.
        if ( m_filterObject != null )
        {
            String name = TPDI18N.getString("common.title.separator") + TPDI18N.format("formatter.spacedPair",( TPDI18N.getString("common.label.mag")),
                ( m_filterObject.getName() ));
            return name;
        }
        return "";
    }
}
