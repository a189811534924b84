package com.zennoro.inform.ui.swingx.export.format;

import com.zennoro.inform.ui.sm.capacity.SmCapacityTree;
import com.zennoro.inform.ui.sm.capacity.SmCapacityTreeModel;
import com.zennoro.inform.ui.sm.capacity.SmCapacityTreeObject;
import com.zennoro.inform.ui.sm.performance.SmPlot;
import com.zennoro.inform.ui.sm.performance.chart.SmChart;
import com.zennoro.inform.ui.sm.performance.chart.SmChartView;
import com.zennoro.inform.ui.swingx.export.TPDAbstractExportFormat;
import com.zennoro.inform.ui.swingx.export.TPDExportable;
import com.zennoro.inform.ui.swingx.panel.TPDFixedColumnTablePanel;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.table.TPDBooleanCellRenderer;
import com.zennoro.inform.ui.swingx.table.TPDSummaryFooter;
import com.zennoro.inform.ui.swingx.table.TPDSummaryTable;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.Component;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import org.apache.log4j.Logger;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesDataItem;

/**
 * This class exports CSV file format
 */
public class TPDCsvExportFormat extends TPDAbstractExportFormat {
	/**
	 * Shared by all instances; it records components that have no CSV export.
	 */
	private static Logger m_logger = Logger.getLogger(TPDCsvExportFormat.class);

	public TPDCsvExportFormat() {
		// The display name is localized; the extension "csv" makes getFileExtensionWithDot return
		// ".csv".
		super(TPDI18N.getString("common.data.csvFormat"), "csv");
	}

	@Override
	public String getDecoratedTitle(final String title) {
		// CSV has no title markup, so titles are written unchanged.
		return title;
	}

	@Override
	public String getFileHeader() {
		// CSV needs no document wrapper, so the header and footer are empty.
		return "";
	}

	@Override
	public String getFileFooter() {
		return "";
	}

	@Override
	public String export(final TPDExportable component) {
		// Public exports always write the column header row; only the detail box path asks for it
		// to be left out.
		return export(component, true);
	}

	/**
	 * The type checks run in order and the first match wins.
	 */
	private String export(final TPDExportable component, final boolean includeHeader) {
		/*
		 * Check to see if we have an implementation to export this object.
		 */
		if (component instanceof TPDTable) {
			return exportTable((TPDTable) component, includeHeader);
		} else if (component instanceof TPDSummaryTable) {
			return exportSummaryTable((TPDSummaryTable) component);
		} else if (component instanceof TPDInfoBoxPanel) {
			return exportDetailBox((TPDInfoBoxPanel) component);
		} else if (component instanceof TPDFixedColumnTablePanel) {
			return exportFixedColumnTable((TPDFixedColumnTablePanel) component);
		} else if (component instanceof SmChartView) {
			return exportChart((SmChartView) component);
		} else if (component instanceof JTree) {
			return exportTree((JTree) component);
		}
		// Unsupported types do not throw; the localized error text is logged and returned as the
		// export content.
		final String message = TPDI18N.format("formatter.dashedPair", component.getClass().getName(),
				TPDI18N.getString("common.message.notExportable"));
		m_logger.error(message);
		return message;
	}

	/**
	 * Exports a table with data.
	 *
	 * @param table
	 *            the table to be exported
	 * @param includeHeader
	 *            true if you want to include the table header
	 * @return the CSV string of the exported data
	 */
	public String exportTable(final TPDTable table, final boolean includeHeader) {
		final StringBuilder buffer = new StringBuilder();
		final TableModel model = table.getModel();
		// Starts empty so that the "all rows" banner is used when the selection is not being
		// exported.
		int[] selectedRows = new int[0];
		int rowCount = -1;
		if (isExportingSelection()) {
			selectedRows = table.getSelectedRows();
			// getSelectedRows returns view indices; getTableRowData converts each one to a model
			// row.
			rowCount = selectedRows.length;
		}
		if (rowCount <= 0) {
			rowCount = model.getRowCount();
		}
		// The first output line is a localized note saying whether all rows or only selected rows
		// follow.
		if ((selectedRows == null) || (selectedRows.length <= 0)) {
			buffer.append(TPDI18N.getString("common.data.exportAllRows"));
			buffer.append(TPDStringUtil.LINE_SEPARATOR);
		} else {
			buffer.append(TPDI18N.getString("common.data.exportSelectedRows"));
			buffer.append(TPDStringUtil.LINE_SEPARATOR);
		}

		// The returned column count also sizes every data row, so headers and cells stay aligned.
		final int columnCount = this.getTableHeaders(buffer, table, includeHeader, ",");

		// Ends the header line. With includeHeader false this leaves a blank line after the
		// banner.
		buffer.append(TPDStringUtil.LINE_SEPARATOR);
		int row = -1;
		for (int rowIdx = 0; rowIdx < rowCount; rowIdx++) {
			if (this.isExportingSelection() && (selectedRows.length != 0)) {
				row = selectedRows[rowIdx];
			} else {
				row = rowIdx;
			}
			this.getTableRowData(buffer, table, columnCount, row, ",");
			buffer.append(TPDStringUtil.LINE_SEPARATOR);
		}
		return buffer.toString();
	}

	/**
	 * Writes out the table header columns to the string buffer.
	 *
	 * @param buffer
	 *            the string buffer to write the data out to
	 * @param table
	 *            the table to get the data from
	 * @param includeHeader
	 *            true if you want to include the table header
	 * @param separator
	 *            the separator for the columns
	 * @return returns the number of columns in the table
	 */
	protected int getTableHeaders(final StringBuilder buffer, final TPDTable table, final boolean includeHeader,
			final String separator) {
		final TableModel model = table.getModel();
		final TableColumnModel columnModel = table.getColumnModel();
		int columnCount = -1;
		// The column model is preferred because it lists columns in view order, which can differ
		// from the model.
		if (columnModel != null) {
			columnCount = columnModel.getColumnCount();
		} else {
			columnCount = model.getColumnCount();
		}

		if (includeHeader) {
			for (int idx = 0; idx < columnCount; idx++) {
				String columnName = "";
				if (columnModel != null) {
					columnName = (String) columnModel.getColumn(idx).getHeaderValue();
				} else {
					columnName = model.getColumnName(idx);
				}
				// A null header name becomes an empty cell, so the separators still line up.
				if (columnName == null) {
					columnName = "";
				}
				buffer.append(columnName);
				// Separators go only between columns, never after the last one.
				if (idx != columnCount - 1) {
					buffer.append(separator);
				}
			}
		}
		return columnCount;
	}

	/**
	 * Writes out a row in the table to the string buffer.
	 *
	 * @param buffer
	 *            the string buffer to write the data to
	 * @param table
	 *            the table to get the data from
	 * @param columnCount
	 *            the number of columns in the table
	 * @param row
	 *            the row number to export
	 * @param separator
	 *            the separator for the columns
	 */
	protected void getTableRowData(final StringBuilder buffer, final TPDTable table, final int columnCount,
			final int row, final String separator) {
		final TableModel tableModel = table.getModel();
		final TableColumnModel columnModel = table.getColumnModel();
		// The renderer calls use view indices, but getValueAt needs the model row.
		final int modelRow = table.convertRowIndexToModel(row);
		int col = -1;
		for (int colIdx = 0; colIdx < columnCount; colIdx++) {
			String cellString = "";
			if (columnModel != null) {
				final TableColumn column = columnModel.getColumn(colIdx);
				// The view column can be in a different position from its model column.
				col = column.getModelIndex();
			} else {
				col = colIdx;
			}
			/*
			 * Use the renderer to get the data.
			 */
			final TableCellRenderer renderer = table.getCellRenderer(row, colIdx);
			final Component component = table.prepareRenderer(renderer, row, colIdx);
			final Object obj = tableModel.getValueAt(modelRow, col);
			if (component instanceof TPDBooleanCellRenderer) {
				/*
				 * Need to check if this is a boolean column before checking
				 * other renderers.
				 */
				if (obj != null) {
					// Booleans are exported as localized yes or no; a null value leaves the cell
					// empty.
					cellString = (((Boolean) obj).booleanValue()) ? TPDI18N.getString("common.data.yes")
							: TPDI18N.getString("common.data.no");

				}
			} else if (component instanceof DefaultTableCellRenderer) {
				/*
				 * Easy renderer to get the data.
				 */
				final DefaultTableCellRenderer r = (DefaultTableCellRenderer) component;
				cellString = r.getText();
			} else if (obj != null) {
				cellString = obj.toString();
			}
			// The cells are not quoted, so commas become spaces to keep columns intact, e.g.
			// "1,234" is written as "1 234".
			buffer.append(cellString.replace(",", " "));
			if (colIdx != columnCount - 1) {
				buffer.append(separator);
			}
		}
	}

	/**
	 * Gets the value of the footer for a table
	 *
	 * @param buffer
	 *            the string buffer to write the data out to
	 * @param summaryTable
	 *            the table to get the data from
	 * @return the string value of the table footer
	 */
	protected String getFooterData(final StringBuilder buffer, final TPDSummaryTable summaryTable,
			final String separator) {
		final TPDTable table = summaryTable.getTable();
		/*
		 * We only export the footer if we have all the rows.
		 */
		if (isExportingSelection() && (table.getSelectedRowCount() > 0)) {
			// Returns without writing anything, so a selection export has no footer.
			return "";
		}
		final TableModel model = summaryTable.getModel();
		final TableColumnModel columnModel = table.getColumnModel();
		final TPDSummaryFooter footer = summaryTable.getFooter();
		int columnCount = -1;
		/*
		 * Do not write header.
		 */
		if (columnModel != null) {
			columnCount = columnModel.getColumnCount();
		} else {
			columnCount = model.getColumnCount();
		}

		/*
		 * Write some separator dashes for this table.
		 */
		for (int colIdx = 0; colIdx < columnCount; colIdx++) {
			// Writes a dashed rule before the footer. For 3 columns it is "-----,-----,-----".
			buffer.append("-----");
			if (colIdx != columnCount - 1) {
				buffer.append(separator);
			}
		}

		/*
		 * Add a line separator
		 */
		buffer.append(TPDStringUtil.LINE_SEPARATOR);

		int col = -1;
		/*
		 * Iterate through all of the columns to grab cell value.
		 */
		for (int colIdx = 0; colIdx < columnCount; colIdx++) {
			String cellString = "";
			if (columnModel != null) {
				final TableColumn column = columnModel.getColumn(colIdx);
				/*
				 * As the columns in the fixed table can be in any order
				 * compared to the data table, we need to check this to get the
				 * correct index in the data object.
				 */
				col = column.getModelIndex();
			} else {
				col = colIdx;
			}
			/*
			 * Use the renderer to get the data.
			 */
			final TableCellRenderer renderer = footer.getCellRenderer(0, colIdx);
			final Component component = footer.prepareRenderer(renderer, 0, colIdx);
			if (component instanceof DefaultTableCellRenderer) {
				/*
				 * Easy renderer to get the data.
				 */
				final DefaultTableCellRenderer r = (DefaultTableCellRenderer) component;
				// Footer cells whose renderer is not a DefaultTableCellRenderer are written as
				// empty.
				cellString = r.getText();
			}
			buffer.append(cellString.replace(",", " "));
			if (colIdx != columnCount - 1) {
				buffer.append(separator);
			}
		}

		// Returns everything in the buffer, including earlier content. The footer line gets no
		// trailing line break.
		return buffer.toString();
	}

	/**
	 * Exports the summary table to the string buffer.
	 *
	 * @param summaryTable
	 *            the summary table to be exported.
	 * @return the string data of the table
	 */
	protected String exportSummaryTable(final TPDSummaryTable summaryTable) {
		final StringBuilder sb = new StringBuilder();
		sb.append(exportTable(summaryTable.getTable(), true));
		// The return value is ignored because the footer is appended straight into sb.
		getFooterData(sb, summaryTable, ",");
		return sb.toString();
	}

	protected String exportDetailBox(final TPDInfoBoxPanel detailPanel) {
		final StringBuilder sb = new StringBuilder();
		sb.append(detailPanel.getTitle());
		sb.append(TPDStringUtil.LINE_SEPARATOR);
		final TPDExportable comp = detailPanel.getExportableComponent();
		// The inner component is exported without a header row; only exportTable uses that flag.
		sb.append((comp != null) ? this.export(comp, false) : TPDI18N.getString("common.message.notExportable"));
		return sb.toString();
	}

	/**
	 * Exports the fixed column table panel.
	 *
	 * @param panel
	 *            the panel to be exported.
	 * @return the string data of the table panel
	 */
	protected String exportFixedColumnTable(final TPDFixedColumnTablePanel panel) {
		final StringBuilder buffer = new StringBuilder();
		final TPDTable dataTable = panel.getDataTable();
		final TPDTable fixedTable = panel.getFixedTable();
		final TableModel dataTableModel = dataTable.getModel();
		final TableColumnModel dataTableColumnModel = dataTable.getColumnModel();
		int[] selectedRows = new int[0];
		int rowCount = -1;
		// The data table selection is used whenever any rows are selected, whatever
		// isExportingSelection says.
		if ((dataTable != null) && (dataTableColumnModel != null)) {
			selectedRows = dataTable.getSelectedRows();
			rowCount = selectedRows.length;
		}
		// If nothing is selected, all rows of the data table are exported.
		if (rowCount == 0) {
			rowCount = dataTableModel.getRowCount();
		}

		/*
		 * Write out the headers of the fixed table.
		 */
		final int fixedTableColumnCount = this.getTableHeaders(buffer, fixedTable, true, ",");

		/*
		 * Separate the tables with a comma.
		 */
		buffer.append(",");

		/*
		 * Write out the headers of the data table.
		 */
		final int dataTableColumnCount = this.getTableHeaders(buffer, dataTable, true, ",");

		buffer.append(TPDStringUtil.LINE_SEPARATOR);

		int row = -1;
		for (int rowIdx = 0; rowIdx < rowCount; rowIdx++) {
			/*
			 * Only use the selection, if we did not have a problem with the
			 * selected rows array. If we had been automatically use all the
			 * rows.
			 */
			if (selectedRows.length != 0) {
				row = selectedRows[rowIdx];
			} else {
				row = rowIdx;
			}

			/*
			 * Write out the row of the fixed table.
			 */
			this.getTableRowData(buffer, fixedTable, fixedTableColumnCount, row, ",");

			/*
			 * Separate the tables with a comma.
			 */
			buffer.append(",");

			/*
			 * Write out the row of the data table.
			 */
			this.getTableRowData(buffer, dataTable, dataTableColumnCount, row, ",");

			/*
			 * End the row with a new line escape.
			 */
			buffer.append(TPDStringUtil.LINE_SEPARATOR);
		}
		return buffer.toString();
	}

	protected String exportChart(final SmChartView chartView) {
		final StringBuilder sb = new StringBuilder();
		final SmChart chart = chartView.getChart();
		final Set<SmPlot> smPlots = chart.getPlots();
		// Each plot becomes its own block: title, a "time,y-axis" header, one line per item, then
		// a blank line.
		for (final SmPlot smPlot : smPlots) {
			sb.append(this.getDecoratedTitle(smPlot.toString()));
			sb.append(TPDStringUtil.LINE_SEPARATOR);
			sb.append(TPDI18N.getString("common.label.time")).append(",");
			sb.append(smPlot.getYAxis());
			sb.append(TPDStringUtil.LINE_SEPARATOR);
			final TimeSeries ts = chart.getSeries(smPlot);
			final List<TimeSeriesDataItem> items = ts.getItems();
			for (final TimeSeriesDataItem item : items) {
				final RegularTimePeriod time = item.getPeriod();
				final Number value = item.getValue();
				sb.append(time.toString()).append(",");
				// Missing values leave the value cell empty.
				sb.append((value == null) ? "" : value);
				sb.append(TPDStringUtil.LINE_SEPARATOR);
			}
			sb.append(TPDStringUtil.LINE_SEPARATOR);
		}
		return sb.toString();
	}

	protected String exportTree(final JTree tree) {
		final StringBuilder sb = new StringBuilder();
		final TreeModel model = tree.getModel();
		final Object root = model.getRoot();
		// The root is written at level 0, with no leading commas.
		buildTree(tree, model, sb, root, 0);
		return sb.toString();
	}

	protected void buildTree(final JTree tree, final TreeModel model, final StringBuilder sb, final Object node,
			final int level) {
		final int count = model.getChildCount(node);
		// Add identation
		for (int i = 0; i < level; i++) {
			sb.append(",");
		}
		// Write parent node
		final Object userObject = ((DefaultMutableTreeNode) node).getUserObject();
		if (model instanceof SmCapacityTreeModel) {
			// Capacity nodes are written as "name: value"; a null user object gives an empty name
			// and no value.
			sb.append((userObject == null) ? "" : node.toString());
			final SmCapacityTreeObject capObj = (SmCapacityTreeObject) userObject;
			if (capObj != null) {
				sb.append(": ").append(getCapacityValue((SmCapacityTree) tree, capObj));
			}
		} else {
			// Other trees use the renderer label text. The arguments ask for an unselected,
			// expanded node without focus.
			final JLabel comp = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, true,
					model.isLeaf(node), -1, false);
			// Tree text has commas removed rather than replaced, unlike table cells.
			final String text = comp.getText().replace(",", "");
			sb.append((userObject == null) ? "" : text);
		}
		sb.append(TPDStringUtil.LINE_SEPARATOR);
		// Iterate through children
		for (int i = 0; i < count; i++) {
			final DefaultMutableTreeNode child = (DefaultMutableTreeNode) model.getChild(node, i);
			// Leaf children are written here, one column deeper than the parent; other children
			// recurse with level + 1.
			if (model.isLeaf(child)) {
				// Add identation
				for (int j = 0; j < level; j++) {
					sb.append(",");
				}
				sb.append(",");
				// Write child node
				if (model instanceof SmCapacityTreeModel) {
					sb.append((userObject == null) ? "" : child.toString());
					final SmCapacityTreeObject capObj = (SmCapacityTreeObject) child.getUserObject();
					sb.append(": ").append(getCapacityValue((SmCapacityTree) tree, capObj));
				} else {
					final JLabel comp = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, child, false,
							true, model.isLeaf(child), -1, false);
					final String text = comp.getText().replace(",", "");
					sb.append(text);
				}
				sb.append(TPDStringUtil.LINE_SEPARATOR);
			} else {
				this.buildTree(tree, model, sb, child, level + 1);
			}
		}
	}

	protected String getCapacityValue(final SmCapacityTree tree, final SmCapacityTreeObject capObj) {
		// Commas are stripped from the value text so it stays in one cell; the percent text is
		// used as returned.
		return TPDI18N.format("formatter.detailPair", tree.getStringValue(capObj.getValue()).replace(",", ""),
				tree.getStringPercentValue(capObj.getPercentValue()));
	}
}
