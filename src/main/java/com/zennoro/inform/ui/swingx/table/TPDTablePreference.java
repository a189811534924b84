/*
 * Holds one table's saved view settings as plain get/set properties: a name, whether the filter is
 * shown, data-format preferences, sort keys and per-column preferences. TPDTableModel reads the
 * data formats to choose column types and sets the sort keys when sorting changes.
 */
package com.zennoro.inform.ui.swingx.table;

import com.zennoro.inform.util.TPDDataFormatPreferences;

import java.io.Serializable;
import java.util.List;

public class TPDTablePreference implements Serializable {
	
	private String m_name;
	private boolean m_showFilter;
	private TPDDataFormatPreferences m_dataFormats;
	private List<TPDSortKey> m_sortKeys;
	private TPDColumnPreference[] m_columnPreferences;

	/**
	 * A fixed serial version lets saved instances still deserialize after compatible changes to
	 * the class.
	 */
	private static final long serialVersionUID = -4118634640900879721L;

	/**
	 * Leaves every reference null and showFilter false.
	 */
	public TPDTablePreference() {
		this( null, null );
	}

	public TPDTablePreference(String tableName) {
		this( tableName, null );
	}

	public TPDTablePreference(String tableName, TPDColumnPreference[] preferences) {
		m_name = tableName;
		m_columnPreferences = preferences;
	}

	public String getName() {
		return m_name;
	}

	public void setName(String tableName) {
		m_name = tableName;
	}

	public boolean getShowFilter() {
		return m_showFilter;
	}

	public void setShowFilter(boolean showFilter) {
		m_showFilter = showFilter;
	}

	public TPDDataFormatPreferences getDataFormatPreferences() {
		return m_dataFormats;
	}

	public void setDataFormatPreferences(TPDDataFormatPreferences dataFormats) {
		m_dataFormats = dataFormats;
	}

	public List<TPDSortKey> getSortKeys() {
		return m_sortKeys;
	}

	public void setSortKeys(List<TPDSortKey> sortKeys) {
		m_sortKeys = sortKeys;
	}

	public TPDColumnPreference[] getColumnPreferences() {
		return m_columnPreferences;
	}

	public void setColumnPreferences(TPDColumnPreference[] preferences) {
		m_columnPreferences = preferences;
	}
	
	/**
	 * Produces, for two column preferences, a shape like TPDTablePreference[name = t, dataFormat =
	 * ..., sortKeys = ..., columnPreferences = {[0] a, [1] b}] with the fully qualified class
	 * name. A null array gives empty braces, and showFilter is not included.
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(getClass().getName());
		buf.append('[');
		buf.append("name = ");
		buf.append(m_name);
		buf.append(", dataFormat = ");
		buf.append(m_dataFormats);
		buf.append(", sortKeys = ");
		buf.append(m_sortKeys);
		buf.append(", columnPreferences = {");
		if( m_columnPreferences != null ) {
			for(int i = 0; i < m_columnPreferences.length; i++) {
				if( i > 0 ) {
					buf.append(", ");
				}
				buf.append('[');
				buf.append(i);
				buf.append("] ");
				buf.append(m_columnPreferences[i]);
			}
		}
		buf.append('}');
		buf.append(']');
		return buf.toString();
	}
}
