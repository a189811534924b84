package com.zennoro.inform.ui.swingx.table;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.util.SmExceptionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base class for changeable data models.
 */
public abstract class TPDAbstractChangeableDataModel implements TPDDataModel {

    /**
     * List of data objects
     */
    protected List<TPDBaseObject> m_objects = null;

    /**
     * List of table headers
     */
    protected List<Object> m_headers = null;

    /**
     * List of column types. May be null if all columns are text columns
     */
    protected List<TPDColumnType> m_columnTypes = null;

    /**
     * List of column summary types. May be null if no columns have summary totals
     */
    protected List<Integer> m_summaryTypes = null;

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
    public TPDAbstractChangeableDataModel(List<TPDBaseObject> objects) {
        // A null list is replaced by an empty one, so m_objects is never null after construction.
        // A non-null list is kept as given, not copied, so later changes to it show in the table.
        m_objects = (objects == null) ? new ArrayList<TPDBaseObject>() : objects;
    }

    @Override
    public Object getObject(int rowIndex) {
        Object obj = null;
        // Out-of-range indexes such as -1 return null rather than throwing.
        if (m_objects != null && rowIndex >= 0 && rowIndex < m_objects.size()) {
            obj = m_objects.get(rowIndex);
        }
        return obj;
    }

    @Override
    public List<? extends Object> getObjects() {
        return m_objects;
    }

    @Override
    public Object[] getTableHeaders() {
        return m_headers.toArray(new Object[m_headers.size()]);
    }

    @Override
    public TPDColumnType[] getColumnTypes() {
        // A null result means no column types are set, so every column is treated as text.
        return (m_columnTypes == null) ? null : m_columnTypes.toArray(new TPDColumnType[m_columnTypes.size()]);
    }

    @Override
    public List<Integer> getInitialHiddenColumns() {
        return null;
    }

    @Override
    public int[] getSummaryTypes() {
        // A null result means no column has a summary total.
        if (m_summaryTypes == null) {
            return null;
        }
        // A new int array is built on each call, so a caller can change it without changing the
        // model's list.
        int size = m_summaryTypes.size();
        int[] types = new int[size];
        for (int i = 0; i < size; i += 1) {
            types[i] = m_summaryTypes.get(i);
        }
        return types;
    }
}
