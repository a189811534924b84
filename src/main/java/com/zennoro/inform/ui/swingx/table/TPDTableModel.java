/*
 * Serves rows of Object arrays to a Swing table, along with header names and one TPDColumnType per
 * column that renderers can use to pick a display format. Rows come from one of two sources. A
 * TPDDataModel also supplies headers and types, and is kept for row-object lookup and the
 * preference name. Otherwise rows come straight from arrays, lists or name/value pairs. When built
 * from a data model, the constructor rewrites capacity, WWN, date and date-time column types using
 * the global format preferences overlaid with this table's stored preferences. Mutators replace or
 * edit m_rowData and fire the matching table-model events so listening views refresh.
 */
package com.zennoro.inform.ui.swingx.table;

import com.zennoro.inform.ui.sm.swingx.dialog.SmPreferencesDialog;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.util.TPDDataFormatPreferences;
import com.zennoro.inform.util.TPDPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.RowSorter;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class TPDTableModel extends AbstractTableModel {

	/**
	 * Used only to log exceptions thrown by listeners during the refresh in setDataModel.
	 */
	static Logger m_logger = Logger.getLogger(TPDTableModel.class.getName());
	
	/**
	 * The data model used for the table. 
	 */
	protected TPDDataModel m_dataModel = null;
	/**
	 * The data as a list of objects
	 */
	protected List<Object[]> m_rowData = null;
	/**
	 * The column headers
	 */
	protected Object[] m_columnNames = null;
	
	/**
	 * The TPDColumnType for the table data 
	 */
	protected TPDColumnType[] m_columnType = null;

	/**
	 * The delegated constructor runs first so m_columnType exists. m_dataModel is set next because
	 * updatePreferences looks up preferences by the data model's class name and finds none while
	 * it is null.
	 */
	public TPDTableModel(TPDDataModel dataModel) {
		this( dataModel.getTableData(), dataModel.getTableHeaders(), dataModel.getColumnTypes() );		
		m_dataModel = dataModel;
		updatePreferences();
	}
	
	public TPDTableModel(Object[][] rowData, Object[] columnNames) {
		this( rowData, columnNames, null );
	}
	
	/**
	 * Arrays.asList gives a fixed-size list backed by rowData, so a model built this way throws
	 * UnsupportedOperationException from addRow and removeRow. Row arrays are shared with the
	 * caller either way, so setValueAt writes into them.
	 */
	public TPDTableModel(Object[][] rowData, Object[] columnNames, TPDColumnType[] columnType) {
		this( Arrays.asList( rowData ), columnNames, columnType );  // The model stores rows as a List<Object[]>, so convert the array here
	}

	public TPDTableModel(List<Object[]> data, Object[] headers) {
		this( data, headers, null );
	}

	public TPDTableModel(List<Object[]> data, Object[] headers, TPDColumnType[] columnType) {		
		m_rowData = data;
		m_columnNames = headers;		
		// A null columnType array makes every column TEXT, one entry per header.
		if( columnType != null ) {
			m_columnType = columnType;
		}
		else {
			initColumnType();
		}
	}

	/**
	 * Each pair becomes a two-element row. Headers are set before initColumnType because it sizes
	 * the type array from them.
	 */
	public TPDTableModel(List<TPDNameValuePair> nvps) {
		m_rowData = convertNameValuePairs(nvps);
		// Required (used by other methods)
		m_columnNames = new Object[] { 
				"Name", 
				"Value" };
		// Required (used by other methods)
		initColumnType();
	}

	/**
	 * Returns a new ArrayList, so rows can later be added or removed; an empty input gives a table
	 * with no rows.
	 */
	private List<Object[]> convertNameValuePairs(List<TPDNameValuePair> nvps) {
		List<Object[]> data = new ArrayList<Object[]>();
		for( TPDNameValuePair nvp:nvps ) {
			data.add(new Object[] {
					nvp.getName(),
					nvp.getValue()
			});
		}
		return data;
	}
		
	/**
	 * The index goes straight to the data model, so it refers to model order, not to the order of
	 * a sorted view. Without a data model the result is null.
	 */
	public Object getRowObject( int rowIndex ) {
		return ( m_dataModel != null ) ? m_dataModel.getObject(rowIndex) : null; 
	}
	
	private void initColumnType() {
		m_columnType = new TPDColumnType[m_columnNames.length];
		for( int i=0; i < m_columnNames.length; i++ ) {
			m_columnType[i] = TPDColumnType.TEXT;
		}
	}
	
	/**
	 * True when at least one column's type appears in types; null or empty types gives false.
	 * Example: types {DATE} with columns {TEXT, DATE} gives true.
	 */
	public boolean containsColumnTypes(List<TPDColumnType> types) {
		if( types == null || types.isEmpty() ) {
			return false;
		}
		for( TPDColumnType columnType:m_columnType ) {
			if( types.contains(columnType) ) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Preferences are keyed by the data model's simple class name, so tables built over the same
	 * data model class share one entry. The name is null when the model was built from raw data.
	 */
	public String getPreferenceName() {
		return ( m_dataModel != null ) ? m_dataModel.getClass().getSimpleName() : null;
	}
	
	/**
	 * Starts from the map SmPreferencesDialog returns and overwrites its four format keys with any
	 * per-table value that maps to a column type. A per-table value that is missing or maps to
	 * null leaves the global entry in place. With no stored table preference, the global map is
	 * returned unchanged. The keys are the ones updatePreferences reads back.
	 */
	public HashMap<String,TPDColumnType> getDataFormatPreferences() {
		HashMap<String, TPDColumnType> formats = SmPreferencesDialog.getDataFormatPreferences();
		TPDTablePreference tablePrefs = TPDPreferences.getTablePreference( getPreferenceName() );		
		if( tablePrefs == null ) {
			return formats;
		}
		TPDColumnType capacityFormat = null;
		TPDColumnType wwnFormat = null;
		TPDColumnType dateFormat = null;
		TPDColumnType dateTimeFormat = null;		
		if( tablePrefs != null ) {
			TPDDataFormatPreferences tableDataPrefs = tablePrefs.getDataFormatPreferences();
			if( tableDataPrefs != null ) {
				capacityFormat = TPDColumnType.getColumnType( tableDataPrefs.getCapacityFormat() );
				wwnFormat = TPDColumnType.getColumnType( tableDataPrefs.getWWNFormat() ); 
				dateFormat = TPDColumnType.getColumnType( tableDataPrefs.getDateFormat() );
				dateTimeFormat = TPDColumnType.getColumnType( tableDataPrefs.getDateTimeFormat() );				
				if( capacityFormat != null ) {
					formats.put("capacityFormat", capacityFormat );
				}
				if( wwnFormat != null ) {
					formats.put("wwnFormat", wwnFormat );
				}
				if( dateFormat != null ) {
					formats.put("dateFormat", dateFormat );
				}
				if( dateTimeFormat != null ) {
					formats.put("dateTimeFormat", dateTimeFormat );
				}
			}
		}		
		return formats;
	}

	/**
	 * Each column's type is tested against the four type groups in turn, and each test sees the
	 * value the previous test wrote. Example: a column whose type is in CAPACITY_TYPES, with
	 * capacityFormat set, takes that format, while a TEXT column in no group is unchanged.
	 * m_columnType is changed in place and no event fires, since this runs only from the
	 * constructor.
	 */
	private void updatePreferences() {
		HashMap<String, TPDColumnType> formats = getDataFormatPreferences();
		
		TPDColumnType capacityFormat = formats.get("capacityFormat");
		TPDColumnType wwnFormat = formats.get("wwnFormat");
		TPDColumnType dateFormat = formats.get("dateFormat");
		TPDColumnType dateTimeFormat = formats.get("dateTimeFormat");
				
		if( capacityFormat == null
			&& wwnFormat == null
			&& dateFormat == null
			&& dateTimeFormat == null ) {
			return;  // Nothing to do
		}
		
		for( int i=0; i < m_columnType.length; i++ ) {						
			if( capacityFormat != null && TPDColumnType.CAPACITY_TYPES.contains( m_columnType[i] ) ) {
				m_columnType[i] = capacityFormat;
			}
			if( wwnFormat != null && TPDColumnType.WWN_TYPES.contains( m_columnType[i] ) ) {
				m_columnType[i] = wwnFormat;				
			}
			if( dateFormat != null && TPDColumnType.DATE_TYPES.contains( m_columnType[i] ) ) {
				m_columnType[i] = dateFormat;
			}
			if( dateTimeFormat != null && TPDColumnType.DATE_TIME_TYPES.contains( m_columnType[i] ) ) {
				m_columnType[i] = dateTimeFormat;				
			}
		}
	}

	/**
	 * Converts each Swing sort key to a TPDSortKey in the same order. The list is set on the table
	 * preference found by getPreferenceName, or on a new preference when none is found. An empty
	 * list sets an empty key list.
	 */
	public void setSortKeysPreference(List<RowSorter.SortKey> sortKeys) {
		TPDTablePreference tablePrefs = TPDPreferences.getTablePreference( getPreferenceName() );
		if( tablePrefs == null ) {
			tablePrefs = new TPDTablePreference();
		}
		List<TPDSortKey> tpdSortKeys = new ArrayList<TPDSortKey>();
		for( RowSorter.SortKey key : sortKeys ) {
			tpdSortKeys.add( new TPDSortKey( key ) );
		}
		tablePrefs.setSortKeys(tpdSortKeys);
	}
	
	@Override
	public int getRowCount() {
		if( m_rowData != null ) {
			return m_rowData.size();
		}
		return 0;
	}

	@Override
	public int getColumnCount() {
		if( m_columnNames != null ) {
			return m_columnNames.length;
		}
		return 0;
	}
	
	  /**
	   * An out-of-range index gives null; headers are shown through their toString.
	   */
	  @Override
	public String getColumnName( int columnIndex ) {
		 if( columnIndex >= 0 && columnIndex < m_columnNames.length ) {
			 return m_columnNames[columnIndex].toString();
		 }
		 else {
			 return null;
		 }
	}

	/**
	 * Unlike getColumnName, an out-of-range index throws ArrayIndexOutOfBoundsException.
	 */
	public TPDColumnType getColumnType( int columnIndex ) {	
		return m_columnType[columnIndex];
	}

	/**
	 * Returns the model's own array, so a caller writing into it changes column types without
	 * firing any event.
	 */
	public TPDColumnType[] getColumnTypes() {
		return m_columnType;
	}

	/**
	 * Fires a full data-changed event so every cell in the column is rendered again with the new
	 * type.
	 */
	public void setColumnType(int colIndex, TPDColumnType type) {
		m_columnType[colIndex] = type;
		fireTableDataChanged();
	}
	
	public Object[] getColumnNames() {
		return m_columnNames;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// The table UI can never edit cells; setValueAt still changes them from code.
		return false;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Out-of-range indices give null rather than throwing, though a row array shorter than the
		// header count still throws.
		if( rowIndex >= 0 && rowIndex < m_rowData.size() && columnIndex >=0 && columnIndex < m_columnNames.length ) {
			return m_rowData.get(rowIndex)[columnIndex];
		}
		else {
			return null;
		}
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if( rowIndex >= 0 && rowIndex < m_rowData.size() && columnIndex >=0 && columnIndex < m_columnNames.length ) {
			m_rowData.get(rowIndex)[columnIndex] = aValue;
			fireTableCellUpdated(rowIndex,columnIndex);
		}
	}
	
	/**
	 * The first header equal to the string wins; -1 means no header matched.
	 */
	public int getColumnIndex(String header) {
		for( int i=0; i < m_columnNames.length; i++ ) {
			if( m_columnNames[i].equals(header) ) {
				return i;
			}
		}
		return -1;
	}

	public List<Object[]> getData() {
		return m_rowData;
	}
	
	public TPDDataModel getDataModel() {
		return m_dataModel;
	}

	/**
	 * Rows and headers are replaced, but m_columnType keeps its old contents and preferences are
	 * not applied again. Exceptions from listeners during the refresh are logged, not rethrown.
	 */
	public void setDataModel(TPDDataModel dataModel) {
		m_dataModel = dataModel;
		m_rowData = m_dataModel.getTableData();
		m_columnNames = m_dataModel.getTableHeaders();
		try {
			fireTableDataChanged();
		}
		catch( Exception e) {
			m_logger.error(e,e);
		}
	}
	
	public void setData( Object[][] data ) {
		m_rowData = Arrays.asList( data );
		fireTableDataChanged();
	}

	public void setData(List<Object[]> data) {		
		m_rowData = data;
		fireTableDataChanged();
	}
	
	public void setNameValueData(List<TPDNameValuePair> nvps) {
		m_rowData = convertNameValuePairs(nvps);
		fireTableDataChanged();				
	}
		
	/**
	 * The size is read before adding, so the event names the new row's index: with 3 rows the new
	 * row is index 3. Needs a resizable list.
	 */
	public void addRow(Object[] rowObject) {
		int len = m_rowData.size();  
		m_rowData.add(rowObject);		
		fireTableRowsInserted( len, len );
	}
	
	/**
	 * Out-of-range indices are ignored without an event.
	 */
	public void removeRow(int rowIndex) {
		if( rowIndex >= 0 && rowIndex < m_rowData.size() ) {
			m_rowData.remove( rowIndex );
			fireTableRowsDeleted(rowIndex,rowIndex);
		}
	}
	
	public Object[] getRow( int rowIndex ) {
		if( rowIndex >= 0 && rowIndex < m_rowData.size() ) {
			return m_rowData.get(rowIndex);
		}
		else {
			return null;
		}
	}
	
	/**
	 * Rebuilds the list, keeping each row whose index is not in rowIndices, so order, duplicates
	 * and out-of-range entries don't matter. Example: 5 rows and indices {3, 1, 9} keep rows 0, 2
	 * and 4. A full data-changed event fires because removed rows need not be contiguous, and the
	 * new list is a resizable ArrayList.
	 */
	public void removeRows(int[] rowIndices) {
		if( rowIndices.length == 0 ) {
			return;
		}
		int rows = getRowCount();		
		List<Object[]> newRowData = new ArrayList<Object[]>();
		for( int i=0; i < rows; i++ ) {

			boolean include = true;  			
			for( int j=0; j<rowIndices.length; j++) {
				if( i==rowIndices[j]) {
					include = false;  // exclude if the index is present in the array of indices to remove
					break;
				}
			}
			if( include ) {
				newRowData.add( m_rowData.get(i) );
			}
		}		
		m_rowData = newRowData;
		this.fireTableDataChanged();
	}

	public int getSize() {
		return ( m_rowData == null ) ? 0 : m_rowData.size();
	}	
	
	/**
	 * Drops every reference; afterwards getRowCount, getColumnCount and getSize return 0.
	 */
	public void dispose() {
		m_dataModel = null;
		m_rowData = null;
		m_columnNames = null;
		m_columnType = null;
	}
}
