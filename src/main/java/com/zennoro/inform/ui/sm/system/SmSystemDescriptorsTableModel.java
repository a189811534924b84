package com.zennoro.inform.ui.sm.system;

import com.zennoro.inform.data.array.TPDArrayDescriptors;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The table model which provides the data for the subsystem descriptors table.
 *
 */
public class SmSystemDescriptorsTableModel extends TPDAbstractDataModel {

    /* ----------------------------------------------------------------------------------------------------------------
     * CONSTANTS
     * ---------------------------------------------------------------------------------------------------------------- */

    /** constant to identify the data type of the column. */
    public static final int DT_SYSTEM = 0;

    /** constant to identify the data type of the column. */
    public static final int DT_SERIAL = 1;

    /** constant to identify the data type of the column. */
    public static final int DT_LOCATION = 2;

    /** constant to identify the data type of the column. */
    public static final int DT_OWNER = 3;

    /** constant to identify the data type of the column. */
    public static final int DT_CONTACT = 4;

    /** constant to identify the data type of the column. */
    public static final int DT_COMMENTS = 5;

    /** Number of columns. */
    public static final int _TOTAL = 6;

    /* ----------------------------------------------------------------------------------------------------------------
     * PUBLIC METHODS
     * ---------------------------------------------------------------------------------------------------------------- */

    /**
     * Standard constructor.
     *
     * @param systems
     *            the list of systems to display
     */
    public SmSystemDescriptorsTableModel(final List<TPDBaseObject> systems) {
        super(systems);
        // set the table header names
        m_headers = new Object[] { TPDI18N.getString("common.label.system"),
                TPDI18N.getString("common.label.serialNumber"), TPDI18N.getString("common.label.location"),
                TPDI18N.getString("system.label.owner"), TPDI18N.getString("common.label.contact"),
                TPDI18N.getString("common.label.comments") };

        // The order must match m_headers and the DT_ indexes. Only the system column is LOCATABLE.
        m_columnTypes = new TPDColumnType[] { TPDColumnType.LOCATABLE, TPDColumnType.TEXT, TPDColumnType.TEXT,
                TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT, };
    }

    @Override
    public List<Object[]> getTableData() {
        final List<Object[]> data = new ArrayList<Object[]>();

        // set the data for each system
        for (TPDBaseObject baseObject : m_objects) {
            // Null entries are skipped, so the table can have fewer rows than m_objects.
            TPDStorageArray array = (TPDStorageArray) baseObject;
            if (null != array) {
                // Cells are addressed by the DT_ constants 0..5. Adding a column requires changing
                // _TOTAL, the headers and the column types together.
                final Object[] row = new Object[_TOTAL];
                row[DT_SYSTEM] = array.getName();
                row[DT_SERIAL] = array.getSerialNumber();
                final TPDArrayDescriptors desc = array.getDescriptors();
                // Without descriptors, the location, owner, contact and comment cells stay null.
                if (null != desc) {
                    row[DT_LOCATION] = desc.getLocation();
                    row[DT_OWNER] = desc.getOwner();
                    row[DT_CONTACT] = desc.getContact();
                    row[DT_COMMENTS] = desc.getComment();
                }
                // add the row
                data.add(row);
            }
        }
        return data;
    }

    @Override
    public List<Integer> getInitialHiddenColumns() {
        // The serial number column (index 1) starts hidden.
        return Arrays.asList(DT_SERIAL);
    }

}
