/*
 * Supplies the name/value rows and the title suffix for a detail panel showing one SFP
 * transceiver, held as the inherited filter object. getDetailData reads thirteen fields from the
 * SFP in display order and pairs each with a label key. getPanelBaseName builds a
 * separator-prefixed title from the SFP label and the object's name.
 */
package com.zennoro.inform.ui.sm.system.ports;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.port.TPDFCPortSFP;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.system.SmAbstractSystemDetailPanel;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SmPortSfpDetailPanel extends SmAbstractSystemDetailPanel 
{
	private static Logger m_logger = Logger.getLogger(SmPortSfpDetailPanel.class);		
	
	public SmPortSfpDetailPanel(SmManagerPanel manager, TPDBaseObject filterObject, TPDStorageArray system)
	{
		super(manager, filterObject, system);
	}		

	@Override
	protected List<TPDNameValuePair> getDetailData()
	{
		List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
		
		// Expects the filter object to be a non-null TPDFCPortSFP; unlike getPanelBaseName there
		// is no null check here, so a null object fails at the first getter.
		TPDFCPortSFP sfp = (TPDFCPortSFP) m_filterObject;
		
		nvps.add(new TPDNameValuePair("common.label.position", sfp.getName()));				
		nvps.add(new TPDNameValuePair("common.label.state", sfp.getState()));			
		// Manufacturer, part number, serial number and revision are wrapped in getNonNullString,
		// while name and state are passed exactly as returned.
		nvps.add(new TPDNameValuePair("common.label.manufacturer", TPDStringUtil.getNonNullString(sfp.getManufacturer())));			
		nvps.add(new TPDNameValuePair("common.label.partNumber", TPDStringUtil.getNonNullString(sfp.getPartNumber())));			
		nvps.add(new TPDNameValuePair("common.label.serialNumber", TPDStringUtil.getNonNullString(sfp.getSerialNumber())));			
		nvps.add(new TPDNameValuePair("common.label.revision", TPDStringUtil.getNonNullString(sfp.getFWVersion())));
		// Speed is formatted by SmUtils.getSfpSpeed, and pin states go through
		// getTPDXlatTypeString.
		nvps.add(new TPDNameValuePair("sfp.label.maxSpeed", SmUtils.getSfpSpeed(sfp.getSpeed())));
		nvps.add(new TPDNameValuePair("sfp.label.qualified", TPDStringUtil.getBooleanAsString(sfp.getQualified())));			
		nvps.add(new TPDNameValuePair("sfp.label.txDisable", TPDStringUtil.getTPDXlatTypeString(sfp.getTXDisablePin())));			
		nvps.add(new TPDNameValuePair("sfp.label.txFault", TPDStringUtil.getTPDXlatTypeString(sfp.getTXFaultPin())));			
		nvps.add(new TPDNameValuePair("sfp.label.rxLoss", TPDStringUtil.getTPDXlatTypeString(sfp.getRXLossPin())));			
		nvps.add(new TPDNameValuePair("sfp.label.rxPowerLow", TPDStringUtil.getBooleanAsString(sfp.getRXPowerLow())));			
		nvps.add(new TPDNameValuePair("sfp.label.ddmSupport", TPDStringUtil.getBooleanAsString(sfp.getDDMAvailable())));		
		
		return nvps;		
	}
	
	@Override
	protected String getPanelBaseName()
	{
		if (m_filterObject != null)
		{
			// The result is the separator text followed by the SFP label and the object name,
			// joined by the spacedPair format.
			String name = TPDI18N.getString("common.title.separator") + 
			TPDI18N.format("formatter.spacedPair", TPDI18N.getString("sfp.label.sfp"), m_filterObject.getName());
		
			return name;
		}
			
		
		// With no filter object the title gets no suffix at all.
		return "";
	}
}
