/*
 * Builds a ten-column table model of storage arrays, producing one row per non-null array in the
 * list given to the constructor. The public column constants index the header array, the
 * column-type array and every row, so all three must agree. The constructor fills headers and
 * types in constant order through a running counter, and getTableData reads each array's name,
 * serial, model, version, state, connection state and component counts into a row.
 */
package com.zennoro.inform.ui.sm.system;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDVersion;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class SmSystemTableModel extends TPDAbstractDataModel {
	/**
	 * _TOTAL sizes the header, type and row arrays; a new column needs its own constant, a larger
	 * _TOTAL and a header block at the matching position.
	 */
	public static final int 
		SYS_NAME = 0,
		SYS_SERIAL = 1,
		SYS_MODEL = 2,
		SYS_VERSION = 3,
		SYS_STATE = 4,
		SYS_CONN_STATE = 5,
		SYS_NODES = 6,
		SYS_PORTS = 7,
		SYS_CAGES = 8,
		SYS_DISKS = 9,
		_TOTAL = 10;
	
	public SmSystemTableModel(List<TPDBaseObject> objects){
		super(objects);
		m_headers = new Object[_TOTAL];
		m_columnTypes = new TPDColumnType[_TOTAL];
		
		// col advances once per block, so the nth block fills index n; for example, the fourth
		// block writes index 3, which must be SYS_VERSION.
		int col = 0;
		
		// -- #SYS_NAME
		m_headers[col] = TPDI18N.getString("common.label.name");
		// Only the name column is LOCATABLE; the count columns are NUMBER and the rest TEXT.
		m_columnTypes[col++] = TPDColumnType.LOCATABLE;
		// --! #SYS_NAME
				
		// -- #SYS_SERIAL
		m_headers[col] = TPDI18N.getString("common.label.serialNumber");
		m_columnTypes[col++] = TPDColumnType.TEXT;
		// --! #SYS_SERIAL
		
		// -- #SYS_MODEL
		m_headers[col] = TPDI18N.getString("common.label.model");
		m_columnTypes[col++] = TPDColumnType.TEXT;		
		// --! #SYS_MODEL
		
		// -- #SYS_VERSION
		m_headers[col] = TPDI18N.getString("system.label.version");
		m_columnTypes[col++] = TPDColumnType.TEXT;		
		// --! #SYS_VERSION
		
		// -- #SYS_STATE
		m_headers[col] = TPDI18N.getString("common.label.state");
		m_columnTypes[col++] = TPDColumnType.TEXT;			
		// --! #SYS_STATE
		
		// -- #SYS_CONN_STATE
		m_headers[col] = TPDI18N.getString("common.label.connectionState");
		m_columnTypes[col++] = TPDColumnType.TEXT;		
		// #SYS_CONN_STATE
		
		// -- #SYS_NODES
		m_headers[col] = TPDI18N.getString("common.label.controllerNodes");
		m_columnTypes[col++] = TPDColumnType.NUMBER;		
		// #SYS_NODES
		
		// -- #SYS_PORTS
		m_headers[col] = TPDI18N.getString("common.label.ports");
		m_columnTypes[col++] = TPDColumnType.NUMBER;		
		// #SYS_PORTS
		
		// -- #SYS_CAGES
		m_headers[col] = TPDI18N.getString("common.label.driveCages");
		m_columnTypes[col++] = TPDColumnType.NUMBER;		
		// #SYS_CAGES
		
		// -- #SYS_DISKS
		m_headers[col] = TPDI18N.getString("common.label.physicalDisks");
		m_columnTypes[col++] = TPDColumnType.NUMBER;			
		// #SYS_DISKS		
	}
	
	@Override
	public List<Object[]> getTableData() {
		List<Object[]> data = new ArrayList<Object[]>();
		for(TPDBaseObject baseObject : m_objects){
			// Every element of m_objects is cast to TPDStorageArray, so any other type throws
			// ClassCastException; null elements are skipped.
			TPDStorageArray array = (TPDStorageArray) baseObject;
			if(array != null){
				// The connection state string carries the array's connection error as a pair when
				// one is reported.
				String connState = SmSystemUtil.getConnectionState(array);
				
				Object[] row = new Object[_TOTAL];
				row[SYS_NAME] = array.getName();
				row[SYS_SERIAL] = array.getSerialNumber();
				row[SYS_MODEL] = array.getModel();
				TPDVersion version = array.getVersion();
				// A missing version is shown as TPDI18N.INVALID rather than left null.
				row[SYS_VERSION] = version == null ? TPDI18N.INVALID : version.toString();
				row[SYS_STATE] = array.getState().toString();
				row[SYS_CONN_STATE] = connState;
				// Nodes, cages and disks are counted by list size, while ports come from
				// getPortCount.
				row[SYS_NODES] = array.getNodes().size();
				row[SYS_PORTS] = array.getPortCount();
				row[SYS_CAGES] = array.getCages().size();
				row[SYS_DISKS] = array.getDisks().size();
				
				data.add(row);				
			}
		}
		return data;
	}

}
