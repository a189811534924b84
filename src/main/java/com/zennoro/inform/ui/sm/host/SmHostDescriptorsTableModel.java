/*
 * Turns a list of hosts into table rows of ten columns: owning system name and serial, host ID,
 * name, and the six descriptor fields. The column constants index both the header and type arrays
 * built in the constructor and each row, so their order must stay aligned; _TOTAL sizes each row.
 */
package com.zennoro.inform.ui.sm.host;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.host.TPDHostDescriptors;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class SmHostDescriptorsTableModel extends TPDAbstractDataModel {

	private Logger m_logger = Logger.getLogger(SmHostDescriptorsTableModel.class);
	
	public static final int SYSTEM = 0;
	public static final int SERIAL = 1;
	public static final int ID = 2;
	public static final int NAME = 3;
	public static final int LOCATION = 4;
	public static final int IP_ADDRESS = 5;
	public static final int OS = 6;
	public static final int MODEL = 7;
	public static final int CONTACT = 8;
	public static final int COMMENTS = 9;
	public static final int _TOTAL = 10;
	
	public SmHostDescriptorsTableModel(List<TPDBaseObject> hosts) {
		super(hosts);

		// Header and type entries follow the column constants 0 to 9; ID is the only NUMBER
		// column.
		m_headers = new Object[] { TPDI18N.getString("system.label.name"), TPDI18N.getString("system.label.serialNumber"),
				TPDI18N.getString("common.label.id"), TPDI18N.getString("common.label.name"), 
				TPDI18N.getString("common.label.location"), TPDI18N.getString("common.label.ipAddress"), 
				TPDI18N.getString("host.label.os"), TPDI18N.getString("common.label.model"),
				TPDI18N.getString("common.label.contact"), TPDI18N.getString("common.label.comments") };

		m_columnTypes = new TPDColumnType[] { TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.NUMBER, 
				TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT,
				TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT,
				TPDColumnType.TEXT };

	}
	
	@Override
	public List<Object[]> getTableData() {
		List<Object[]> data = new ArrayList<Object[]>();
		Object[] row;
		
		// A TPDException from any host ends the loop; the error is reported and the rows built
		// before it are still returned.
		try {
			int size = m_objects.size();
			for (int i = 0; i < size; i++) {
				row = new Object[_TOTAL];
				TPDHost host = (TPDHost) m_objects.get(i);
				TPDHostDescriptors desc = host.getDescriptors();
				// The parent array is looked up for each host; a null result shows TPDI18N.INVALID
				// in both system columns.
				TPDStorageArray system = (TPDStorageArray) TPDApi.getInstance().getArrayManager().findParent(host);
				
				row[SYSTEM] = system == null ? TPDI18N.INVALID : system.getName();
				row[SERIAL] = system == null ? TPDI18N.INVALID : system.getSerialNumber();
				row[ID] = host.getID();
				row[NAME] = host.getName();
				// Descriptors may be missing
				if (desc != null) {
					row[LOCATION] = desc.getLocation();
					row[IP_ADDRESS] = desc.getIpAddress();
					row[OS] = desc.getOS();
					row[MODEL] = desc.getModel();
					row[CONTACT] = desc.getContact();
					row[COMMENTS] = desc.getComment();
				}
				
				data.add(row);
			}
		} catch (TPDException ex) {
			m_exHandler.handleTPDException(m_logger, ex, "smHostPanel.title");
		}
		return data;
	}
	
	/**
	 * The serial number column starts hidden.
	 */
	public List<Integer> getInitialHiddenColumns() {
		return Arrays.asList(SERIAL);
	}
}
