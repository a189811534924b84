package com.zennoro.inform.ui.swingx.action;

import java.awt.Component;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Base for actions that turn a table into separator-joined text. The separator starts as a comma
 * and can be changed with setFormat.
 */
public abstract class TPDAbstractTableAction extends AbstractAction {

	protected JTable m_table = null;

	protected String m_seperator = null;

	protected JComponent m_parent;

	/**
	 * @param parent
	 *            the parent component, the table's root pane is used if null
	 * @param table
	 *            the table this action works on
	 */
	public TPDAbstractTableAction(JComponent parent, JTable table) {
		super();

		m_seperator = ",";
		m_table = table;

		// An explicit parent wins. Otherwise the table's root pane is used, which is null while
		// the table is not in a window. If both arguments are null, m_parent stays null.
		if (parent != null) {
			m_parent = parent;
		} else if (m_table != null) {
			m_parent = m_table.getRootPane();
		}
	}

	/**
	 * Releases all the used resources.
	 */
	public void dispose() {
		// After dispose the action holds no table or separator, so it must not be performed again.
		m_table = null;
		m_seperator = null;
		m_parent = null;
	}

	public void setFormat(String separator) {
		m_seperator = separator;
	}

	/**
	 * Appends the rendered cell texts of the given row, joined by the
	 * separator, to the buffer.
	 */
	protected void getTableRowData(StringBuilder buffer, JTable table,
			int columnCount, int row) {

		TableModel tableModel = table.getModel();
		TableColumnModel columnModel = table.getColumnModel();
		int col = -1;

		for (int colIdx = 0; colIdx < columnCount; colIdx++) {

			String cellString = "";

			if (columnModel != null) {
				TableColumn column = columnModel.getColumn(colIdx);
				// colIdx is a view index. The model index is needed because the view may have
				// moved its columns.
				col = column.getModelIndex();
			} else {
				col = colIdx;
			}

			Object obj = tableModel.getValueAt(table.convertRowIndexToModel(row), col);
			if (obj != null) {
				cellString = obj.toString();
			}

			// The renderer is looked up by view index. When it prepares a
			// DefaultTableCellRenderer, its text (the value as shown) replaces the raw toString
			// value.
			TableCellRenderer renderer = table.getCellRenderer(row, colIdx);
			Component component = table.prepareRenderer(renderer, row, colIdx);

			if (component instanceof DefaultTableCellRenderer) {
				DefaultTableCellRenderer r = (DefaultTableCellRenderer) component;
				cellString = r.getText();
			}

			buffer.append(cellString);

			// The separator goes only between cells, so three columns give "a,b,c" with no
			// trailing separator.
			if (colIdx != columnCount - 1) {
				buffer.append(m_seperator);
			}
		}
	}

	/**
	 * Appends the column names, joined by the separator, to the buffer.
	 * 
	 * @return the number of columns
	 */
	protected int getTableHeaders(StringBuilder buffer, TableModel model,
			TableColumnModel columnModel) {
		int columnCount;

		// The column model comes first so headers follow the view's order and count, as
		// getTableRowData does.
		if (columnModel != null) {
			columnCount = columnModel.getColumnCount();
		} else {
			columnCount = model.getColumnCount();
		}

		String columnName = "";

		for (int idx = 0; idx < columnCount; idx++) {

			// get column name
			if (columnModel != null) {
				// Header values are expected to be Strings here.
				columnName = (String) columnModel.getColumn(idx)
						.getHeaderValue();
			} else {
				columnName = model.getColumnName(idx);
			}

			// Check if column name is null
			if (columnName == null) {
				columnName = "";
			}

			buffer.append(columnName);

			if (idx != columnCount - 1) {
				buffer.append(m_seperator);
			}
		}
		return columnCount;
	}
}
