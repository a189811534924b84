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
 * Summary table with the same columns as SmUserPrivilegeDataModel, plus a leading
 * added/removed/unchanged status column.
 */
public class SmUserSummaryDataModel extends TPDAbstractDataModel  {
    private static Logger m_logger = Logger.getLogger(SmUserSummaryDataModel.class);
    /** constant to retrieve the header for the domain status column */
    public static final int DOMAIN_STATUS = 0;
    /** constant to retrieve the header for the system column */
    public static final int SYSTEM        = 1;
    /** constant to retrieve the hidden header for the system column */
    public static final int SYSTEM_SERIAL = 2;
    /** constant to retrieve the header for the domain column */
    public static final int DOMAIN        = 3;
    /** constant to retrieve the header for the privilege column */
    public static final int PRIVILEGE     = 4;
    /** flag for know if any domain has been flagged for modification */
    protected boolean m_domainStatusChanged = false ;  
    
    /**
     * Constructor. 
     * @param pObj the data for the table.
     */
    public SmUserSummaryDataModel(List<TPDBaseObject> pObj) {
        super(pObj);
        // The status column at index 0 shifts every other column one place to the right compared
        // with SmUserPrivilegeDataModel.
        m_headers = new Object[] {
                TPDI18N.getString("user.domain.addedOrRemoved"),
                TPDI18N.getString("system.label.name"),
                TPDI18N.getString("system.label.serialNumber"),
                TPDI18N.getString("common.label.domain"),
                TPDI18N.getString("common.label.privilege")
        };
        
        m_columnTypes = new TPDColumnType[] { TPDColumnType.TEXT, 
                TPDColumnType.TEXT, TPDColumnType.TEXT, 
                TPDColumnType.TEXT, TPDColumnType.TEXT};
    }

    /* (non-Javadoc)
     * @see com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel#getTableData()
     */
    @Override
    public List<Object[]> getTableData() {
    	
        List<Object[]> data = new ArrayList<Object[]>();
        for (TPDBaseObject baseObject : m_objects) {
            SmUserPrivilegeObject pObject = (SmUserPrivilegeObject) baseObject;
            if (pObject != null) {
                Object[] row = new Object[m_headers.length];
                // An added or new domain is reported as added even if it is also flagged for
                // removal.
                if (pObject.isAddToDomain() || pObject.isNewDomain()){
                    row[0] = TPDI18N.getString("common.data.added");
                    // The flag is set only while getTableData runs and is never reset. Once true,
                    // it stays true for the life of this model.
                    m_domainStatusChanged = true;
                } else if(pObject.isRemoveFromDomain()){
                    row[0] = TPDI18N.getString("common.data.removed");
                    m_domainStatusChanged = true;
                } else {
                    row[0] = TPDI18N.getString("common.data.unchanged");
                }
                row[1] = pObject.getName();
                row[2] = pObject.getStorageArrayObject().getSerialNumber();
                row[3] = pObject.getDomain();
                row[4] = pObject.getUserRoleObject().toString();

                data.add(row);
            }
        }
        return data;
    }
    
    /**
     * Returns false until getTableData has produced at least one added or removed row.
     */
    public boolean isNewDomainStatusChanged () {
        return m_domainStatusChanged;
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
