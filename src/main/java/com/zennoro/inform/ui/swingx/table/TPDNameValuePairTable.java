package com.zennoro.inform.ui.swingx.table;

import com.zennoro.inform.ui.sm.swingx.dialog.SmPreferencesDialog;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.util.TPDFontUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * TPD name, value pair table panel
 */
public class TPDNameValuePairTable extends TPDTable {

	/** 
	 * List of the name value pair beans
	 */
	private List<TPDNameValuePair> m_nvps = null;
	
	/**
	 * Flags to indicate the capacity value is changed on the property panel
	 */	
	private boolean m_panelCapacity = false;
	
	/**	  
	 * Flags to indicate the wwn value is changed on the property panel
	 */
	private boolean m_panelWWN = false;
		
	/**	  
	 * Flags to indicate the date value is changed on the property panel
	 */
	private boolean m_panelDate = false;
	
	/**	  
	 * Flags to indicate the date time value is changed on the property panel
	 */
	private boolean m_panelDateTime = false;
	
	/**
	 * Maximum width of the value column
	 */
	private int MAX_VALUE_COLUMN_WIDTH = 180;
		
	/**
	 * Bold font shared by every name cell. It is built once from a plain JLabel's default font
	 * name and size, so names keep the look-and-feel size.
	 */
	private static Font m_font = null;
	
	static {
		JLabel l = new JLabel();
		m_font = TPDFontUtil.getFont(l.getFont().getName(), Font.BOLD, l.getFont().getSize());				
	}
	
	/** 
	 * Renderer of the name column, bold and top aligned
	 */
	private static final TPDDefaultTableCellRenderer COLUMN_WIDTH_RENDERER = 
		new TPDDefaultTableCellRenderer() {
		
			public Component getTableCellRendererComponent(
					JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) 
			{
				JComponent comp = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				comp.setFont(m_font);
				// Only labels support vertical alignment; any other component gets the bold font
				// only.
				if(comp instanceof JLabel){
					((JLabel)comp).setVerticalAlignment(SwingConstants.TOP);
				}
				return comp;
			}
		
	};

	/** 
	 * Capacity renderer in TB
	 */
	private static final TPDCapacityUnitCellRenderer CAPACITY_TB = new TPDCapacityUnitCellRenderer(TPDI18N.CAPACITY_TB);
	
	@Override
	protected TPDDefaultTableCellRenderer getColumnWidthRenderer() {
		return COLUMN_WIDTH_RENDERER;
	}
	
	/**
	 * simple constructor 
	 */
	public TPDNameValuePairTable(List<TPDNameValuePair> nvps) {
		// The model starts with an empty list and rows arrive through setData at the end, after
		// renderers and column limits are set. The getColumn(1) lookups below need the model to
		// expose two columns even with no rows.
		super(new TPDTableModel(new ArrayList()));
		m_nvps = nvps;		
		
		// Turns off visual column grid
		this.setShowGrid(false);
		this.setRowSelectionAllowed(false);
		this.setCellSelectionEnabled(false);

		// support auto wrapping and left alignment
		TableColumn c = getColumnModel().getColumn(0);
		c.setCellRenderer(COLUMN_WIDTH_RENDERER);
		
		c = getColumnModel().getColumn(1);
		c.setCellRenderer(TPDColumnType.AUTO_WRAP.getRenderer());
		// The 180 pixel cap makes long values wrap instead of widening the table. setData raises
		// it to 800 when a multi-line row is present.
		c.setMaxWidth(MAX_VALUE_COLUMN_WIDTH);		
		
		this.setColumnLeftAlignment(true);
		this.setAlwaysShowCapcityUnit(true);
		setData(m_nvps);		
	}
	
	@Override
	public void dispose() {		
		// m_nvps is the list handed in by the caller, not a copy, so clear() empties the caller's
		// list too.
		super.dispose();
		if (m_nvps != null) {
			m_nvps.clear();
		}
		m_nvps = null;		
	}

	/**
	 * Sets new data and resize columns based on new data prompt
	 * @param nvps - new data list
	 */
	public void setData(List<TPDNameValuePair> nvps){
		// set property sizes correctly even when section is modified		
		
		if ((m_nvps == null || m_nvps.isEmpty())
				|| m_nvps.size() != nvps.size()) {
			// The stored list is replaced only when it is empty or its size differs. Otherwise the
			// existing beans are kept and only their values are refreshed below, so types set by
			// changeDisplayType or preferencesUpdated survive a value refresh.
			m_nvps = nvps;
		}

		getModel().setNameValueData(nvps);		
		
		// calculate the max width of the name and value columns
		int columnWidth = -1;
		int nameWidth = -1;
		
		// The loop reads m_nvps and nvps by the same index; the size check above keeps both lists
		// the same length.
		int count = m_nvps.size();
		boolean multiline = false;
		for (int i=0; i < count; i++) {
			TPDNameValuePair nvp = m_nvps.get(i);						
			nvp.setValue(nvps.get(i).getValue());
				
			TPDColumnType type = nvp.getType(); 
			if (TPDColumnType.MULTI_LINE.equals(type)) {
				multiline = true;
				// The first multi-line row ends the scan. Widths measured so far are not applied,
				// and the column minimums keep their previous values.
				break;
			}				
										
			int width = getWidth(nvp.getValue(), i, type);
			if (width > columnWidth) {
				columnWidth = width;
			}	
			
			width = getNameWidth(nvp.getName(), i);
			if (width > nameWidth) {
				nameWidth = width;
			}
		}				
		
		if (multiline) {			
			// Multi-line rows lift the 180 pixel cap so wrapped text has room.
			getColumnModel().getColumn(1).setMaxWidth(800);
		} else {
			if (nameWidth != -1) {
				getColumnModel().getColumn(0).setMinWidth(nameWidth);				
			}
			
			if (columnWidth != -1) {
				// Minimum width of the value column, capped at its maximum width
				getColumnModel().getColumn(1).setMinWidth(Math.min(columnWidth, MAX_VALUE_COLUMN_WIDTH));
			}	
		}		
		
		setPreferredWidths();			
	}
	
	private int getNameWidth(Object value, int row) {
		Component comp = COLUMN_WIDTH_RENDERER.getTableCellRendererComponent(this, value, false, false, row, 0);		
		return comp.getPreferredSize().width;
	}
	
	/**
	 * Calculates the preferred width for the specified type of value				
	 * @param row - row number of the value field
	 * @param type - type of the value
	 * @return Preferred width for the specified value 
	 */
	private int getWidth(Object value, int row, TPDColumnType type) {
		Component comp = type.getRenderer().getTableCellRendererComponent(this, value, false, false, row, 1);
		// Adds 10 pixels of padding to the renderer's width, e.g. 95 pixels of text gives 105.
		return comp.getPreferredSize().width + 10;
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		TableCellRenderer renderer = super.getCellRenderer(row, column);
		
		// Only value cells backed by a bean are overridden. Each type family uses the global
		// data-format preference unless its m_panel flag is set, in which case the bean's own type
		// is used. KB capacity always keeps its own renderer. TEXT keeps the table's default
		// renderer.
		if (column == 1 && row >=0 && row < m_nvps.size()) {
			HashMap<String,TPDColumnType> map = SmPreferencesDialog.getDataFormatPreferences();
			TPDColumnType type = m_nvps.get(row).getType();
			
			if (TPDColumnType.WWN_TYPES.contains(type)) {
				renderer = (m_panelWWN) ? type.getRenderer() : map.get("wwnFormat").getRenderer();
			} else if (TPDColumnType.CAPACITY_TYPES.contains(type)) {
				renderer = (m_panelCapacity || TPDColumnType.KB.equals(type)) ? type.getRenderer() : map.get("capacityFormat").getRenderer();
			} else if (TPDColumnType.DATE_TYPES.contains(type)) {				
				renderer = (m_panelDate) ? type.getRenderer() : map.get("dateFormat").getRenderer();
			} else if (TPDColumnType.DATE_TIME_TYPES.contains(type)) {				
				renderer = (m_panelDateTime) ? type.getRenderer() : map.get("dateTimeFormat").getRenderer();
			} else if (TPDColumnType.TEXT.equals(type) == false) {
				renderer = type.getRenderer();
			}  
		}

		return renderer;		
	}
			
	@Override
	 public Component prepareRenderer(TableCellRenderer renderer, int row, int col) {
         Component comp = super.prepareRenderer(renderer, row, col);
         // Every cell is painted white, whether or not it is selected.
         comp.setBackground(Color.white);
         return comp;             
     }	
	
	@Override
	public Dimension getPreferredSize() {
		if (getRowCount() == 0) {
			// An empty table keeps the header width and a 50 pixel height instead of collapsing.
			return new Dimension(getTableHeader().getWidth(), 50);			
		} else {
			return super.getPreferredSize();
		}
	}

	@Override
	public void preferencesUpdated() {
		// Rewrites the bean type of every row in the four families to the global preference; KB
		// rows are left alone. Only capacity rows are remeasured, and the new minimum is not
		// capped at MAX_VALUE_COLUMN_WIDTH.
		HashMap<String,TPDColumnType> map = SmPreferencesDialog.getDataFormatPreferences();
	
		TPDTableModel model = getModel();
		int count = m_nvps.size();
		int columnWidth = -1;
		
		for (int row=0; row < count; row++) {
			TPDNameValuePair nvp = m_nvps.get(row);
			TPDColumnType type = nvp.getType();
			if (TPDColumnType.WWN_TYPES.contains(type)) {
				nvp.setType(map.get("wwnFormat"));				
				model.fireTableCellUpdated(row, 1);				
			} else if (TPDColumnType.CAPACITY_TYPES.contains(type) && (TPDColumnType.KB.equals(type) == false)) {
				nvp.setType(map.get("capacityFormat"));				
				model.fireTableCellUpdated(row, 1);
				
				int width = getWidth(nvp.getValue(), row, nvp.getType());				
				if (width > columnWidth) {
					columnWidth = width;
				}					
			} else if (TPDColumnType.DATE_TYPES.contains(type)) {
				nvp.setType(map.get("dateFormat"));				
				model.fireTableCellUpdated(row, 1);
			} else if (TPDColumnType.DATE_TIME_TYPES.contains(type)) {
				nvp.setType(map.get("dateTimeFormat"));				
				model.fireTableCellUpdated(row, 1);
			}			
		}
		
		if (columnWidth != -1) {
			getColumnModel().getColumn(1).setMinWidth(columnWidth);
		}				
	}
	
	/**
	 * Updates name value pair panel cell renderer based on the format setting of the property panel 
	 * @param targetTypes - list of target TPDColumnTypes
	 * @param newType - new TPDColumnType to be set to the target TPDColumnTypes
	 */
	public void changeDisplayType(List<TPDColumnType> targetTypes, TPDColumnType newType) {		
		TPDTableModel model = getModel();
		int count = m_nvps.size();
		int columnWidth = -1;
		TPDColumnType type = null;
		for (int row=0; row < count; row++) {
			TPDNameValuePair nvp = m_nvps.get(row);
			type = nvp.getType();
			// KB rows never change type, even when KB is in targetTypes.
			if (targetTypes.contains(type) && (TPDColumnType.KB.equals(type) == false)) {				
				nvp.setType(newType);
				// Table model update is needed when new value to be set is also a CAPACITY type
				model.fireTableCellUpdated(row, 1);				
				
				//Calculate the new max width for capacity type when its data format changed from popup menu
				int width = getWidth(nvp.getValue(), row, newType);				
				if (width > columnWidth) {
					columnWidth = width;
				}			
			}
		}
		
		// Flags are set by comparing the whole list with each family list, so each call clears the
		// flags of the other families. A list matching no family clears all four.
		m_panelCapacity = TPDColumnType.CAPACITY_TYPES.equals(targetTypes);
		m_panelWWN = TPDColumnType.WWN_TYPES.equals(targetTypes);
		m_panelDate = TPDColumnType.DATE_TYPES.equals(targetTypes);
		m_panelDateTime = TPDColumnType.DATE_TIME_TYPES.equals(targetTypes);
		
		// Set the new column minimum width to be the max width of capacity columns
		if (columnWidth != -1) {
			getColumnModel().getColumn(1).setMinWidth(columnWidth);		
		}		
	}

	/**
	 * Resets display type of target column types
	 * @param types - list of target TPDColumnTypes
	 */
	public void resetDisplayType(List<TPDColumnType> types) {
		// Only the flag is cleared; bean types stay as set. getCellRenderer then falls back to the
		// preference renderer, and the data-changed event repaints every row.
		if (TPDColumnType.CAPACITY_TYPES.equals(types)) {
			m_panelCapacity = false;
		} else if (TPDColumnType.WWN_TYPES.equals(types)) {
			m_panelWWN = false;
		} else if (TPDColumnType.DATE_TYPES.equals(types)) {
			m_panelDate = false;
		} else if (TPDColumnType.DATE_TIME_TYPES.equals(types)) {
			m_panelDateTime = false;
		}
		
		getModel().fireTableDataChanged();
	}

}
