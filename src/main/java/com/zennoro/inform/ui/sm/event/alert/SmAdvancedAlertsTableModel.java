/*
 * Supplies the rows for an alerts table: one row per alert, with its severity, id, state, last and
 * first times, message and repeat count, plus the system name and serial number looked up from the
 * alert's parent UID. The index constants fix each column's place. The constructor's header and
 * column-type arrays and each row built by getTableData all follow that same order, so adding or
 * moving a column means changing all three together. The serial number column starts hidden.
 */
package com.zennoro.inform.ui.sm.event.alert;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.event.TPDAlert;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <p>
 * Table model for alerts table
 * </p>
 * 
 * @see SmAlertsTableModel
 */
public class SmAdvancedAlertsTableModel extends TPDAbstractDataModel
{
    /** Logger */
    private static Logger       m_logger      = Logger.getLogger(SmAlertsTableModel.class);

    // Column indices
    static final int            SYSTEM        = 0;
    /**
     * Indices 0 to 8 serve both as positions in each row array and as positions in the header and
     * type arrays.
     */
    static final int            SERIAL_NO     = 1;
    static final int            SEVERITY      = 2;
    static final int            ID            = 3;
    static final int            STATE         = 4;
    static final int            LAST_TIME     = 5;

    static final int            DESCRIPTION   = 6;

    static final int            COUNT         = 7;

    static final int            FIRST_TIME    = 8;

    /**
     * Not a column but the row width, one past the last index, used to size each row array.
     */
    static final int            _TOTAL        = 9;

    /**
     * 
     * <p>
     * Creates table model
     * </p>
     * 
     * @param alerts list alerts to display
     */
    public SmAdvancedAlertsTableModel(List < TPDBaseObject > alerts)
    {
        super(alerts);
        // Header labels are listed in index order, so the seventh entry, the message label, heads
        // DESCRIPTION at index 6.
        m_headers =
                new Object []
                {
                        TPDI18N.getString("common.label.system"),
                        TPDI18N.getString("system.label.serialNumber"),
                        TPDI18N.getString("common.label.severity"),
                        TPDI18N.getString("common.label.id"),
                        TPDI18N.getString("common.label.state"),
                        TPDI18N.getString("common.label.lastTime"),
                        TPDI18N.getString("common.label.message"),
                        TPDI18N.getString("common.label.repeatCount"),
                        TPDI18N.getString("common.label.firstTime") };
        // Column types run parallel to the headers: severity renders as EVENT_SEVERITY, ID and
        // COUNT as numbers, and both times as date-times.
        m_columnTypes =
                new TPDColumnType []
                {
                        TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.EVENT_SEVERITY,
                        TPDColumnType.NUMBER, TPDColumnType.TEXT, TPDColumnType.DEFAULT_DATE_TIME,
                        TPDColumnType.TEXT, TPDColumnType.NUMBER,
                        TPDColumnType.DEFAULT_DATE_TIME };
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel#getTableData()
     */
    @Override
    public List < Object [] > getTableData()
    {
        // Rebuilds every row from m_objects on each call, and an empty object list gives an empty
        // result. Each object must be a TPDAlert, since it is cast without a check.
        List < Object [] > data = new ArrayList < Object [] >();
        int size = m_objects.size();
        Object [] row = null;
        TPDAlert alert = null;
        String parentUID = null;
        // construct the data
        for (int i = 0; i < size; i++)
        {
            row = new Object [_TOTAL];
            alert = (TPDAlert) m_objects.get(i);
            row[SEVERITY] = alert.getEvent().getSeverity();
            row[ID] = alert.getID();
            parentUID = alert.getParentUID();
            // System name and serial come from m_api by parent UID rather than from the alert
            // itself.
            row[SYSTEM] = m_api.getArrayName(parentUID);
            row[SERIAL_NO] = m_api.getArraySerial(parentUID);
            row[LAST_TIME] = alert.getLastTime();
            row[DESCRIPTION] = alert.getEvent().getDescription();
            row[STATE] = alert.getState();
            row[COUNT] = alert.getCount();
            row[FIRST_TIME] = alert.getEvent().getFirstTime();
            data.add(row);
        }
        return data;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel#getInitialHiddenColumns()
     */
    @Override
    public List < Integer > getInitialHiddenColumns()
    {
        // Only the serial number column, index 1, is hidden when the table first appears.
        return Arrays.asList(new Integer [] { Integer.valueOf(SERIAL_NO) });
    }
}
