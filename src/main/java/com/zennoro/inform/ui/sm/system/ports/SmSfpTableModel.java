/*
 * Turns a list of SFP transceiver objects into rows for a thirteen-column table, keeping its
 * headers in the growable list of the changeable data model base. The constructor loads the
 * localized headers in column order. getTableData walks the inherited object list, skips null
 * entries, and fills each row by the column constants. Null text fields become the invalid marker,
 * and flags and pin states go through the shared string helpers.
 */
package com.zennoro.inform.ui.sm.system.ports;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.port.TPDFCPortSFP;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.table.TPDAbstractChangeableDataModel;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmSfpTableModel extends TPDAbstractChangeableDataModel
{	
	//	column numbers
	public static final int SFP_POSITION = 0;
	/**
	 * Indexes into each row array; they must follow the header order added in the constructor.
	 */
	public static final int SFP_STATE = 1;
	public static final int SFP_MANUFACTURER = 2;	
	public static final int SFP_PARTNO = 3;		
	public static final int SFP_SERIAL = 4;		
	public static final int SFP_REVISION = 5;		
	public static final int SFP_SPEED = 6;	
	public static final int SFP_QUALIFIED = 7;		
	public static final int SFP_TX_DISABLE = 8;		
	public static final int SFP_TX_FAULT = 9;	
	public static final int SFP_RX_LOSS = 10;		
	public static final int SFP_RX_POWER_LOW = 11;		
	public static final int SFP_DDM_SUPPORT = 12;		

	public SmSfpTableModel(List<TPDBaseObject> sfps)
	{
		super(sfps);
		
		// Headers are a list rather than an array, so the row width in getTableData is read from
		// its size when the rows are built.
		m_headers = new ArrayList<Object>();
		
		m_headers.addAll(Arrays.asList(new Object[] {		
				TPDI18N.getString("common.label.position"),							
				TPDI18N.getString("common.label.state"),	
				TPDI18N.getString("common.label.manufacturer"),		
				TPDI18N.getString("common.label.partNumber"),		
				TPDI18N.getString("common.label.serialNumber"),	
				TPDI18N.getString("common.label.revision"),	
				TPDI18N.getString("sfp.label.maxSpeed"),	
				TPDI18N.getString("sfp.label.qualified"),
				TPDI18N.getString("sfp.label.txDisable"),
				TPDI18N.getString("sfp.label.txFault"),			
				TPDI18N.getString("sfp.label.rxLoss"),	
				TPDI18N.getString("sfp.label.rxPowerLow"),	
				TPDI18N.getString("sfp.label.ddmSupport")}));		
	}
	
	@Override
	public List<Object[]> getTableData() 
	{
		List<Object[]> data = new ArrayList<Object[]>();
		
		for (TPDBaseObject obj : m_objects)
		{				
			// A non-SFP element throws ClassCastException; a null element passes the cast and is
			// skipped below, so the table can have fewer rows than the list.
			TPDFCPortSFP sfp = (TPDFCPortSFP) obj;	
			
			if (sfp != null)
			{
				Object[] row = new Object[m_headers.size()];
				
				row[SFP_POSITION] = sfp.getName();
				row[SFP_STATE] = sfp.getState();
				
				// One variable is reused for the four text fields, and each null is replaced by
				// the invalid marker.
				String s = sfp.getManufacturer();
				row[SFP_MANUFACTURER] = s == null ? TPDI18N.INVALID : s;
				
				s = sfp.getPartNumber();
				row[SFP_PARTNO] = s == null ? TPDI18N.INVALID : s;
				
				s = sfp.getSerialNumber();
				row[SFP_SERIAL] = s == null ? TPDI18N.INVALID : s;
				
				s = sfp.getFWVersion();
				row[SFP_REVISION] = s == null ? TPDI18N.INVALID : s;		
				
				// Qualification, RX power-low and DDM flags are turned into text by
				// getBooleanAsString, and speed by SmUtils.getSfpSpeed.
				row[SFP_QUALIFIED] = TPDStringUtil.getBooleanAsString(sfp.getQualified());
				row[SFP_SPEED] = SmUtils.getSfpSpeed(sfp.getSpeed());
				
				// The three pin states are translated by getTPDXlatTypeString, as in the
				// single-SFP detail view.
				row[SFP_TX_DISABLE] = TPDStringUtil.getTPDXlatTypeString(sfp.getTXDisablePin());						
				row[SFP_TX_FAULT] = TPDStringUtil.getTPDXlatTypeString(sfp.getTXFaultPin());		
				row[SFP_RX_LOSS] = TPDStringUtil.getTPDXlatTypeString(sfp.getRXLossPin());		
				
				row[SFP_RX_POWER_LOW] = TPDStringUtil.getBooleanAsString(sfp.getRXPowerLow());														
				row[SFP_DDM_SUPPORT] = TPDStringUtil.getBooleanAsString(sfp.getDDMAvailable());																			
								
				data.add(row);	
			}
		}

		return data;
	}		
}
