package com.zennoro.inform.ui.swingx.table;

import java.util.List;

/**
 * An interface for all Data Models that are to back TPDTables. Used to set up the table model and initialise the total
 * and column display types
 * 
 */
public interface TPDDataModel {

	/* Gets the object at rowNumber in the table. */
	public Object getObject(int rowNumber);


	/* Gets the all of the objects (whole list). */
	public List<? extends Object> getObjects();


	/*
	 * The table header objects are TPDColumnTypes.
	 */
	public Object[] getTableHeaders();


	/* Returns the table data, for the non-filtered list. */
	public List<Object[]> getTableData();


	/* Returns the objects to build a calculation for */
	public TPDColumnType[] getColumnTypes();


	/* Returns the types of summaries for each column. For use in the total row */
	public int[] getSummaryTypes();


	/* Gets the set of initially hidden columns */
	public List<Integer> getInitialHiddenColumns();

}
