package com.zennoro.inform.ui.sm.event;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.event.TPDEvent;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * SmEventsTableModel is the table model for events
 * 
 */
public class SmEventsTableModel extends TPDAbstractDataModel {
    
    /** Logger */
    private static Logger m_logger = Logger.getLogger(SmEventsTableModel.class);

    /** Column number for the system name */
    static final int SYSTEM = 0;
    
    /** Column number for the serial number - may be hidden*/
    static final int SERIAL_NO = 1;
    
    /** Column number for severity */
    static final int SEVERITY = 2;
    
    /** Column number for time */
    static final int TIME = 3;
    
    /** Column number for description */
    static final int DESCRIPTION = 4;
    
    /** Column number for type */
    static final int TYPE = 5;
    
    /**
     * Constructs a SmEventsTableModel filled with the supplied event objects
     * 
     * @param events -
     *            a List of objects to fill this table with, null is
     *            allowed
     */
    public SmEventsTableModel(List<TPDBaseObject> events) {
        // The column constants index both m_headers and m_columnTypes, so all three must keep the
        // same order.
        super(events);
        m_headers = new Object[] {  TPDI18N.getString("common.label.system"), 
                                    TPDI18N.getString("system.label.serialNumber"),
                                    TPDI18N.getString("common.label.severity"),
                                    TPDI18N.getString("common.label.time"),
                                    TPDI18N.getString("common.label.description"),
                                    TPDI18N.getString("common.label.type"),};
        // The time column uses a date-time type, so it is sorted as a date rather than as text.
        m_columnTypes = new TPDColumnType[] {   TPDColumnType.TEXT,
                                                TPDColumnType.TEXT,
                                                TPDColumnType.EVENT_SEVERITY,
                                                TPDColumnType.DEFAULT_DATE_TIME,
                                                TPDColumnType.TEXT,
                                                TPDColumnType.TEXT };

    }

    /**
     * Gets the row data for the events displayed in this model
     * 
     * @return a list of rows, one per event
     */
    public List<Object[]> getTableData() {
        List<Object[]> data = new ArrayList<Object[]>();
        
        // A null list is allowed and produces no rows.
        if (m_objects == null) {
            return data; 
        }
        
        int size = m_objects.size();
        
        TPDEvent event = null;
        // The row width follows the header count, so adding a column means adding a header, a type
        // and a constant.
        int rowSize = m_headers.length;
        
        for (int i = 0;i < size; i++) {
            Object[] row = new Object[rowSize];
            // Every object must be a TPDEvent, or this cast fails.
            event = (TPDEvent) m_objects.get(i);
            String parentUID = event.getParentUID();
            row[SYSTEM] = m_api.getArrayName(parentUID);
            row[SERIAL_NO] = m_api.getArraySerial(parentUID);
            row[SEVERITY] = event.getSeverity();
            // The time column shows the event's first time.
            row[TIME] = event.getFirstTime();
            row[DESCRIPTION] = event.getDescription();
            row[TYPE] = event.getType();
            
            data.add(row);            
        }
            
        return data;
    }
    
    /**
     * Provides any hidden columns that should be hidden on load. These will be column indices
     * within the model.
     * 
     * @return a list of column indices to hide initially
     */
    public List<Integer> getInitialHiddenColumns() {

        // This index is a model column, not a view position, so it stays valid when columns are
        // reordered.
        return Arrays.asList(new Integer[]{ SERIAL_NO });
        
    }

}
