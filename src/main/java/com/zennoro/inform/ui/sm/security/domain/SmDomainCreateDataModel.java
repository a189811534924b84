/*
 * Turns a list of SmDomainObject entries into rows for the domain creation table. Each non-null
 * entry gives one Object[] holding the system name, system serial number, domain and comments. The
 * column constants index each row as well as the header and column-type arrays built in the
 * constructor. The serial-number column is reported as hidden at first.
 */
package com.zennoro.inform.ui.sm.security.domain;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Domain Panel Data Models
 */
public class SmDomainCreateDataModel extends TPDAbstractDataModel {

	private static Logger 			m_logger = Logger.getLogger(SmDomainCreateDataModel.class);
	
	//data
	public final static int SYSTEM = 0;
	public final static int SYSTEM_SERIAL = 1;
	public final static int DOMAIN = 2;
	public final static int COMMENTS = 3;

	/**
	 * Create a new Domain data model.
	 * @param domainList - List of SmDomainObjects.
	 */
	public SmDomainCreateDataModel(List<TPDBaseObject> domainList){
		super(domainList);
		
		// Header order must match the SYSTEM, SYSTEM_SERIAL, DOMAIN and COMMENTS indices, because
		// each row is filled using those constants.
		m_headers = new Object[]{
				TPDI18N.getString("system.label.name"),
				TPDI18N.getString("system.label.serialNumber"),// Hidden initially
				TPDI18N.getString("common.label.domain"),
				TPDI18N.getString("common.label.comments"),
		};

		m_columnTypes = new TPDColumnType[]{
				TPDColumnType.TEXT_POSITION_TOP,
				TPDColumnType.TEXT_POSITION_TOP,
				TPDColumnType.TEXT_POSITION_TOP,
				TPDColumnType.TEXT,
		};
	}

	/**
	 * This is implemented by the concrete data model
	 * to map the domain list to the required state for displaying in the table
	 * @return List<Object[]>
	 */
	@Override
	public List<Object[]> getTableData(){

		List<Object[]> tableData = new ArrayList<Object[]>();

		// A null or empty list yields an empty row list, never null.
		if(m_objects == null || m_objects.isEmpty()){
			if(m_logger.isDebugEnabled()){ m_logger.info("Done Loading Domain data for domain creation table: " + tableData.size()); }
			return tableData;
		}

        for (TPDBaseObject baseObject : m_objects) {
            // Every element must be an SmDomainObject or the cast throws ClassCastException; null
            // entries are skipped just below.
            SmDomainObject domainObject = (SmDomainObject) baseObject;

            if (domainObject == null)
                continue;

            // The row is sized from the headers, so it always has four cells, indices 0 to 3.
            Object[] data = new Object[m_headers.length];
            data[SYSTEM] = domainObject.getName();
            data[SYSTEM_SERIAL] = domainObject.getStorageArrayObject().getSerialNumber();
            data[DOMAIN] = domainObject.getDomain();
            data[COMMENTS] = domainObject.getDomainObject().getComments();
            tableData.add(data);
        }

		if(m_logger.isDebugEnabled()){ m_logger.info("Done Loading Domain data for domain creation table: " + tableData.size()); }
		return tableData;
	}

    @Override
	public List<Integer> getInitialHiddenColumns() {
        // Only the serial-number column, index 1, starts hidden.
        return Arrays.asList(SYSTEM_SERIAL);
    }
}
