/*
 * Turns a list of alerts into six-column rows holding system name, serial number, severity, ID,
 * last time and description. The header labels and column types are indexed by the same constants
 * as the row cells. The serial number column starts out hidden.
 */
package com.zennoro.inform.ui.sm.event.alert;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.event.TPDAlert;
import com.zennoro.inform.data.event.TPDEvent;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class SmAlertsTableModel extends TPDAbstractDataModel
{
	private static Logger m_logger = Logger.getLogger(SmAlertsTableModel.class);
	
	/**
	 * Each constant is the index into the headers, the column types and every row. SmAlertPanel
	 * also sorts by TIME and SEVERITY. _TOTAL must stay one past the last index.
	 */
	static final int SYSTEM = 0;
	static final int SERIAL_NO = 1;
	static final int SEVERITY = 2;
	static final int ID = 3;
	static final int TIME = 4;
	static final int DESCRIPTION = 5;
	static final int _TOTAL = 6;
	
	public SmAlertsTableModel(List<TPDBaseObject> alerts)
	{
		super(alerts);
		
		m_headers = new Object[_TOTAL];

		m_headers[SYSTEM] = TPDI18N.getString("common.label.system");
		m_headers[SERIAL_NO] = TPDI18N.getString("system.label.serialNumber");
		m_headers[SEVERITY] = TPDI18N.getString("common.label.severity");
		m_headers[ID] = TPDI18N.getString("common.label.id");
		m_headers[TIME] = TPDI18N.getString("common.label.time");
		m_headers[DESCRIPTION] = TPDI18N.getString("common.label.message");

		m_columnTypes = new TPDColumnType[_TOTAL];
		m_columnTypes[SYSTEM] = TPDColumnType.TEXT;
		m_columnTypes[SERIAL_NO] = TPDColumnType.TEXT;
		m_columnTypes[SEVERITY] = TPDColumnType.EVENT_SEVERITY;
		m_columnTypes[ID] = TPDColumnType.NUMBER;
		m_columnTypes[TIME] = TPDColumnType.DEFAULT_DATE_TIME;
		m_columnTypes[DESCRIPTION] = TPDColumnType.TEXT; 
	}
	
	/**
	 * Produces one row per object, in m_objects order, and every object must be a TPDAlert. The
	 * system name and serial number come from m_api through the alert's parent UID.
	 */
	public List<Object[]> getTableData()
	{
		List<Object[]> data = new ArrayList<Object[]>();
		
		int size = m_objects.size();

		TPDAlert alert = null;

		for(int i=0; i<size; i++)
		{
			Object[] row = new Object[_TOTAL];
			alert = (TPDAlert)m_objects.get(i);

			row[SEVERITY] = alert.getEvent().getSeverity();
			row[ID] = alert.getID();

			String parentUID = alert.getParentUID();

			row[SYSTEM] = m_api.getArrayName(parentUID);
			row[SERIAL_NO] = m_api.getArraySerial(parentUID);
			
			row[TIME] = alert.getLastTime();
			TPDEvent event = alert.getEvent();
			row[DESCRIPTION] = event.getDescription();
			data.add(row);
		}
		
		return data;
	}

	public List<Integer> getInitialHiddenColumns()
	{
		// Only the serial number column starts hidden. The other five show by default.
		return Arrays.asList(SERIAL_NO);
	}
}
