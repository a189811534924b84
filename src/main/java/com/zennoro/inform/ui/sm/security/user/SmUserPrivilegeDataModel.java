package com.zennoro.inform.ui.sm.security.user;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.security.SmUserPrivilegeObject;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <p>
 * This is a concrete implementation of a TPDAbstractDataModel, specifically for use with
 * the system management component.  
 * </p>
 * 
 */
public class SmUserPrivilegeDataModel extends TPDAbstractDataModel  {
    /** logger for this class */
    private static Logger m_logger = Logger.getLogger(SmUserPrivilegeDataModel.class);
    /** constant to retrieve the header for the system column */
    public static final int SYSTEM        = 0;
    /** constant to retrieve the hidden header for the system column */
    public static final int SYSTEM_SERIAL = 1;
    /** constant to retrieve the header for the domain column */
    public static final int DOMAIN        = 2;
    /** constant to retrieve the header for the privilege column */
    public static final int PRIVILEGE     = 3;
    
    /**
     * Constructor. 
     * @param pObj the data for the table.
     */
    public SmUserPrivilegeDataModel(List<TPDBaseObject> pObj) {
        super(pObj);
        // Header order must match SYSTEM, SYSTEM_SERIAL, DOMAIN and PRIVILEGE, and the row indices
        // filled in getTableData.
        m_headers = new Object[] {
                TPDI18N.getString("system.label.name"),
                TPDI18N.getString("system.label.serialNumber"),
                TPDI18N.getString("common.label.domain"),
                TPDI18N.getString("common.label.privilege")
        };
        
        m_columnTypes = new TPDColumnType[] { TPDColumnType.TEXT, TPDColumnType.TEXT, 
                TPDColumnType.TEXT, TPDColumnType.TEXT};
    }

    /* (non-Javadoc)
     * @see com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel#getTableData()
     */
    @Override
    public List<Object[]> getTableData() {
    	
        // Null entries are skipped. Any entry that is not an SmUserPrivilegeObject throws
        // ClassCastException.
        List<Object[]> data = new ArrayList<Object[]>();
        for (TPDBaseObject baseObject : m_objects) {
            SmUserPrivilegeObject pObject = (SmUserPrivilegeObject) baseObject;
            if (pObject != null) {
                Object[] row = new Object[m_headers.length];
                row[0] = pObject.getName();
                // The serial number stays in the model even though column 1 is hidden by default.
                row[1] = pObject.getStorageArrayObject().getSerialNumber();
                row[2] = pObject.getDomain();
                row[3] = pObject.getUserRoleObject().toString();
                
                data.add(row);
            }
        }
        return data;
    }
    
    /* (non-Javadoc)
     * @see com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel#getInitialHiddenColumns()
     */
    @Override
    public List<Integer> getInitialHiddenColumns() {
        // Only the serial-number column starts hidden.
        return Arrays.asList(SYSTEM_SERIAL);
    }

}
