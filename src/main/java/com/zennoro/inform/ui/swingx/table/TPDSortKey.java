package com.zennoro.inform.ui.swingx.table;

import java.io.Serializable;

import javax.swing.RowSorter;
import javax.swing.SortOrder;

/**
 * Serializable TPDSortKey object
 * 
 * 
 */
public class TPDSortKey implements Serializable {
	/**
	 * Serializable holder for the column and order of a RowSorter.SortKey. The no-arg constructor
	 * leaves column 0 and a null sort order.
	 */
	private int             m_column;
	private SortOrder       m_sortOrder;
	private static final long serialVersionUID = -7464688531479701712L;

	
	/**
	 * Constructs a TPDSortKey object
	 */
	public TPDSortKey(){}
	
	/**
	 * Constructs a TPDSortKey object with given sortKey 
	 *  
	 * @param sortKey
	 */
	public TPDSortKey(RowSorter.SortKey sortKey){
		m_column = sortKey.getColumn();
		m_sortOrder = sortKey.getSortOrder();
	}
	
	/**
	 * @return the column
	 */
	public int getColumn() {
		return m_column;
	}
	/**
	 * @param column the column to set
	 */
	public void setColumn(int column) {
		m_column = column;
	}
	/**
	 * @return the sortOrder
	 */
	public SortOrder getSortOrder() {
		return m_sortOrder;
	}
	/**
	 * @param sortOrder the sortOrder to set
	 */
	public void setSortOrder(SortOrder sortOrder) {
		m_sortOrder = sortOrder;
	}
}
