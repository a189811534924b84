package com.zennoro.inform.ui.swingx.table;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.util.SmExceptionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base class for read-only data models.
 */
public abstract class TPDAbstractDataModel implements TPDDataModel {

    /**
     * List of data objects
     */
    protected List<TPDBaseObject> m_objects = null;

    /**
     * Array of table headers
     */
    protected Object[] m_headers = null;

    /**
     * Array of column types. May be null if all columns are text columns
     */
    protected TPDColumnType[] m_columnTypes = null;

    /**
     * Array of column summary types. May be null if no columns have summary totals
     */
    protected int[] m_summaryTypes = null;

    /**
     * The singleton GUI instance
     */
    protected SmGUI m_gui = SmGUI.getInstance();

    /**
     * The singleton API object.
     */
    protected TPDApi m_api = m_gui.getTPDApi();

    /**
     * The shared exception handler.
     */
    protected SmExceptionHandler m_exHandler = SmExceptionHandler.getInstance();

    /**
     * Constructs the model with the given list of data objects
     *
     * @param objects list of data objects to view in the table
     */
    public TPDAbstractDataModel(List<TPDBaseObject> objects) {
        // A null list is replaced by an empty one. The constructor therefore guarantees that
        // m_objects is non-null, which getObject relies on. A non-null list is kept as given, not
        // copied.
        m_objects = (objects == null) ? new ArrayList<TPDBaseObject>() : objects;
    }

    @Override
    public List<? extends Object> getObjects() {
        return m_objects;
    }

    @Override
    public Object getObject(int rowIndex) {
        // Out-of-range indexes return null instead of throwing.
        return ((rowIndex < 0) || (rowIndex >= m_objects.size())) ? null : m_objects.get(rowIndex);
    }

    @Override
    public Object[] getTableHeaders() {
        // The field array itself is returned, not a copy, so a caller that changes it changes the
        // model. The same applies to the column types and summary types.
        return m_headers;
    }

    @Override
    public TPDColumnType[] getColumnTypes() {
        return m_columnTypes;
    }

    @Override
    public List<Integer> getInitialHiddenColumns() {
        return null;
    }

    @Override
    public int[] getSummaryTypes() {
        return m_summaryTypes;
    }
}
