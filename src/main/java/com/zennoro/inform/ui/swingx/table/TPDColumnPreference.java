package com.zennoro.inform.ui.swingx.table;

import java.io.Serializable;

/**
 * Stores the preferences for a single table column.
 */
public class TPDColumnPreference implements Serializable {

    /**
     * The model index for the column
     */
    private int m_modelIndex;

    /**
     * The view index for the column
     */
    private int m_viewIndex;

    /**
     * The unique identifier for the column
     */
    private String m_columnName;

    /**
     * Keeping this value fixed lets stored preferences still deserialize after compatible changes
     * to the class.
     */
    private static final long serialVersionUID = -1486001788478085509L;

    /**
     * Constructs an empty TPDColumnPreference object.
     */
    public TPDColumnPreference() {
        // -1 marks an index as not set, and a null name marks no column.
        m_modelIndex = -1;
        m_viewIndex = -1;
        m_columnName = null;
    }

    /**
     * Constructs a TPDColumnPreference object with the given model index, view index and column name.
     *
     * @param modelIndex the model index and the property sequence number of the field in the data object
     * @param viewIndex the position of the column in the table
     * @param columnName the name of the corresponding property in the object
     */
    public TPDColumnPreference(int modelIndex, int viewIndex, String columnName) {
        // No checks are made here. Negative indexes or a null name are stored as given.
        m_modelIndex = modelIndex;
        m_viewIndex = viewIndex;
        m_columnName = columnName;
    }

    /**
     * Gets the model index of the column, i.e. the property sequence number. it is used as an app specific sequence number. It does not change with view sequence number.
     *
     * @return the model index
     */
    public int getModelIndex() {
        return m_modelIndex;
    }

    /**
     * Sets the model index for the column.
     *
     * @param modelIndex the model index
     */
    public void setModelIndex(int modelIndex) {
        this.m_modelIndex = modelIndex;
    }

    /**
     * Gets the view index of the column, i.e. the position of the column in the table from left to right.
     *
     * @return the view index
     */
    public int getViewIndex() {
        return m_viewIndex;
    }

    /**
     * Sets the view index for the column.
     *
     * @param viewIndex the view index of the column.
     */
    public void setViewIndex(int viewIndex) {
        this.m_viewIndex = viewIndex;
    }

    /**
     * Gets the name of the column, i.e. the key to the corresponding property in the object.
     *
     * @return the column name
     */
    public String getColumnName() {
        return m_columnName;
    }

    /**
     * Sets the name for the column.
     *
     * @param columnName the column name
     */
    public void setColumnName(String columnName) {
        this.m_columnName = columnName;
    }

    @Override
    public String toString() {
        // The output looks like "…TPDColumnPreference[modelIndex = 2, viewIndex = 0, columnName =
        // size]". It starts with the fully qualified class name.
        StringBuffer buf = new StringBuffer();
        buf.append(getClass().getName());
        buf.append("[modelIndex = ");
        buf.append(m_modelIndex);
        buf.append(", viewIndex = ");
        buf.append(m_viewIndex);
        buf.append(", columnName = ");
        buf.append(m_columnName);
        buf.append(']');
        return buf.toString();
    }
}
