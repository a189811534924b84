/*
 * Turns exportable Swing components into HTML fragments: tables, summary tables, info boxes,
 * fixed-column table panels, time-series charts and trees. export picks a path by runtime type.
 * Table paths all pass through getTableHeaders and getTableRowData, which read each cell through
 * the table's own renderer, so the text matches what is shown on screen. wrapTableTag adds the
 * enclosing table element and a note saying whether all rows or only the selected rows were
 * written. getFileHeader supplies the head and the CSS classes that this markup refers to. Whether
 * only a selection is exported comes from isExportingSelection in the base class.
 */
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
import com.zennoro.inform.ui.swingx.table.TPDCapacityUnitCellRenderer;
import com.zennoro.inform.ui.swingx.table.TPDNumberCellRenderer;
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
 * This exports to an HTML file.
 */
public class TPDHtmlExportFormat extends TPDAbstractExportFormat {
	/**
	 * The only use here is logging components that export cannot handle.
	 */
	private static Logger m_logger = Logger.getLogger(TPDHtmlExportFormat.class);

	/** Constructor. */
	public TPDHtmlExportFormat() {
		super(TPDI18N.getString("common.data.htmlFormat"), "html");
	}

	@Override
	public String getDecoratedTitle(String title) {
		// The title is inserted as it stands. exportChart also uses this method to head each
		// plot's table.
		return "<h2>" + title + "</h2>";
	}

	@Override
	public String getFileHeader() {
		// Produces a head element and a style block only. The class names must match those emitted
		// below: d0 and d1 for row stripes, num for cells with numeric or capacity renderers,
		// noborder and fillwidth for tables in detail boxes, header for fixed-column cells, and
		// detailheader and detailbox in exportDetailBox.
		StringBuilder sb = new StringBuilder();

		// HEAD
		sb.append("<head>").append("<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />")
				.append("</head>");

		// CSS styles
		sb.append("<style type=\"text/css\"> ").append("    table {")
				.append("        border: thin solid #000000;  border-spacing: 0px").append("    }")
				.append("    table.noborder {").append("        border: thin solid white;  border-spacing: 0px")
				.append("    }").append("    thead,tfoot {").append("        background-color: #dddddd; color: black;")
				.append("    }").append("    tr.d0 {").append("        background-color: #ffffff; color: black;")
				.append("    }").append("    tr.d1 {").append("        background-color: #f0f8ff; color: black;")
				.append("    }").append("    td {").append("        border: thin dotted #dddddd;").append("    }")
				.append("    td.noborder {").append("        border: thin dotted white;").append("    }")
				.append("    .num {").append("        text-align: right;").append("    }").append("    .fillwidth {")
				.append("        width: 100%;").append("    }").append("    .header {")
				.append("        background-color: #dddddd;").append("    }").append("    .detailheader {")
				.append("        background-color: #dddddd; font-weight: bold; padding-left: 10px").append("    }")
				.append("    .detailbox {").append("        border: thin solid black; width: 500px;").append("    }")
				.append("</style>");

		return sb.toString();
	}

	@Override
	public String getFileFooter() {
		// Nothing needs closing, since the header closes its own head and style elements.
		return "";
	}

	/*
	 * Note that there's no footer handling for tables with a selected row range.
	 */
	@Override
	public String export(TPDExportable component) {
		// The third argument of wrapTableTag is FALSE when rows are selected and TRUE otherwise.
		// With selection export on and two rows selected, the note says that only selected rows
		// were exported; with no selection it says all rows were.
		if (component instanceof TPDTable) {
			return wrapTableTag(exportTable((TPDTable) component, true, true, false), null,
					((TPDTable) component).getSelectedRowCount() > 0 ? Boolean.FALSE : Boolean.TRUE);
		} else if (component instanceof TPDSummaryTable) {
			return wrapTableTag(exportSummaryTable((TPDSummaryTable) component), null,
					((TPDSummaryTable) component).getTable().getSelectedRowCount() > 0 ? Boolean.FALSE : Boolean.TRUE);
		} else if (component instanceof TPDInfoBoxPanel) {
			return exportDetailBox((TPDInfoBoxPanel) component);
		} else if (component instanceof TPDFixedColumnTablePanel) {
			// No allRows flag is passed, so no row note is printed. exportFixedColumnTable follows
			// the selection on its own.
			return wrapTableTag(exportFixedColumnTable((TPDFixedColumnTablePanel) component), null);
		} else if (component instanceof SmChartView) {
			return exportChart((SmChartView) component);
		} else if (component instanceof JTree) {
			return exportTree((JTree) component);
		} else {
			// The localized error text is both logged and returned, so it ends up in the exported
			// document in place of the component.
			String message = TPDI18N.format("formatter.dashedPair", component.getClass().getName(),
					TPDI18N.getString("common.message.notExportable"));
			m_logger.error(message);
			return message;
		}
	}

	/**
	 * The same as the three-argument form, with no note about rows.
	 */
	private String wrapTableTag(String data, String className) {
		return wrapTableTag(data, className, null);
	}

	/**
	 * A null allRows writes no note. A null className also appends a trailing paragraph tag as a
	 * separator. A non-null className, even an empty one, appends none, so tables nested in a
	 * detail box get no separator inside the div.
	 */
	private String wrapTableTag(String data, String className, Boolean allRows) {
		StringBuilder sb = new StringBuilder();
		if (allRows != null) {
			// The selected-rows wording needs both selection mode and allRows false; every other
			// combination reports that all rows were exported.
			sb.append((isExportingSelection() && !allRows.booleanValue()) ? TPDI18N.getString("common.data.exportSelectedRows")
					: TPDI18N.getString("common.data.exportAllRows"));
		}
		if (className != null && !className.isEmpty()) {
			sb.append("<table class=\"").append(className).append("\">");
		} else {
			sb.append("<table>");
		}
		sb.append(data).append("</table>");
		if (className == null) {
			sb.append("<p>");
		}
		return sb.toString();
	}

	/**
	 * includeHeader controls the thead row, alternateColor the d0/d1 row stripes, and noBorder
	 * adds the noborder class to every cell. Rows are view indices. In selection mode with rows 3,
	 * 7 and 9 selected, rowCount is 3 and those indices are used; with nothing selected every
	 * model row is written.
	 */
	public String exportTable(TPDTable table, boolean includeHeader, boolean alternateColor, boolean noBorder) {
		StringBuilder sb = new StringBuilder();
		TableModel model = table.getModel();
		int row;

		int[] selectedRows = new int[0];
		int rowCount = -1;
		if (isExportingSelection()) {
			selectedRows = table.getSelectedRows();
			rowCount = (selectedRows.length != 0) ? selectedRows.length : model.getRowCount();
		} else {
			rowCount = model.getRowCount();
		}
		// The returned column count sizes every row, so body rows have as many cells as the
		// header. It is returned even when no header is written.
		int columnCount = getTableHeaders(sb, table, includeHeader, true);
		sb.append(TPDStringUtil.LINE_SEPARATOR);

		row = -1;
		for (int rowIdx = 0; rowIdx < rowCount; rowIdx++) {
			// When only the selection is exported, rowCount is the selection length. An empty
			// selection falls back to every row.
			if (isExportingSelection() && selectedRows.length != 0) {
				row = selectedRows[rowIdx];
			} else {
				row = rowIdx;
			}
			// <tbody> <tr>
			getTableRowData(sb, table, columnCount, row, alternateColor, true, true, false, noBorder);
			sb.append(TPDStringUtil.LINE_SEPARATOR);
		}

		return sb.toString();
	}

	/**
	 * The column count is taken from the column model when there is one, so it follows the visible
	 * columns in their shown order. headerTag false writes only the td cells, which lets
	 * exportFixedColumnTable put two tables' headers in one row. Header values must be Strings or
	 * null because they are cast. A null header becomes an empty cell.
	 */
	protected int getTableHeaders(StringBuilder buffer, TPDTable table, boolean includeHeader, boolean headerTag) {
		TableModel model = table.getModel();
		TableColumnModel columnModel = table.getColumnModel();
		int columnCount;
		if (columnModel != null) {
			columnCount = columnModel.getColumnCount();
		} else {
			columnCount = model.getColumnCount();
		}

		if (includeHeader) {
			if (headerTag) {
				buffer.append("<thead><tr>");
			}
			for (int idx = 0; idx < columnCount; idx++) {
				buffer.append("<td>");
				String columnName = "";
				if (columnModel != null) {
					columnName = (String) columnModel.getColumn(idx).getHeaderValue();
				} else {
					columnName = model.getColumnName(idx);
				}

				if (columnName == null) {
					columnName = "";
				}

				buffer.append(columnName);
				buffer.append("</td>");
			}
			if (headerTag) {
				buffer.append("</tr></thead>");
			}
		}

		return columnCount;
	}

	/**
	 * row is a view index. startBodyTag opens tbody and tr, and endBodyTag closes them. Splitting
	 * the two lets one output row be built from two tables: the first call opens the row and
	 * leaves it open, and the second call closes it. headerCell adds the header class to every
	 * cell.
	 */
	protected void getTableRowData(StringBuilder buffer, TPDTable table, int columnCount, int row, boolean alternateColor,
			boolean startBodyTag, boolean endBodyTag, boolean headerCell, boolean noBorder) {

		TableModel tableModel = table.getModel();
		TableColumnModel columnModel = table.getColumnModel();
		// The model value lookup needs the model row; the renderer calls further down keep the
		// view row.
		int modelRow = table.convertRowIndexToModel(row);
		int col = -1;

		if (startBodyTag) {
			buffer.append("<tbody>");
			if (alternateColor) {
				// Stripes follow the row's view index, not its position in the output. If rows 2
				// and 4 are selected, both get d0.
				buffer.append("<tr class=\"").append((row % 2) == 0 ? "d0" : "d1").append("\">");
			} else {
				buffer.append("<tr>");
			}
		}

		for (int colIdx = 0; colIdx < columnCount; colIdx++) {

			// track the alignment of the column
			TableCellRenderer renderer = table.getCellRenderer(row, colIdx);
			// prepareRenderer loads the cell's value into the renderer component, so getText below
			// returns the formatted, displayed text.
			Component component = table.prepareRenderer(renderer, row, colIdx);

			StringBuilder tagClass = new StringBuilder();
			if (headerCell) {
				tagClass.append("header");
			}
			// Classes are joined with leading spaces. A numeric header cell gets "header num", and
			// a plain numeric cell gets " num", which HTML still reads as the single class num.
			if (renderer instanceof TPDNumberCellRenderer || renderer instanceof TPDCapacityUnitCellRenderer) {
				tagClass.append(" num");
			}
			if (noBorder) {
				tagClass.append(" noborder");
			}

			if (tagClass.length() > 0) {
				buffer.append("<td class=\"").append(tagClass.toString()).append("\">");
			} else {
				buffer.append("<td>");
			}
			String cellString = "";

			if (columnModel != null) {
				TableColumn column = columnModel.getColumn(colIdx);
				// The column's model index keeps reordered or hidden columns mapped to the right
				// model column.
				col = column.getModelIndex();
			} else {
				col = colIdx;
			}

			Object obj = tableModel.getValueAt(modelRow, col);

			// If the component is a TPDBooleanCellRenderer, the cell shows localized yes/no from
			// the model value, which must then be a Boolean. A DefaultTableCellRenderer supplies
			// its displayed text. Otherwise the value's toString is used, and a null value gives
			// an empty cell.
			if (component instanceof TPDBooleanCellRenderer) {
				if (obj != null) {
					cellString = ((Boolean) obj).booleanValue() ? TPDI18N.getString("common.data.yes")
							: TPDI18N.getString("common.data.no");
				}

			} else if (component instanceof DefaultTableCellRenderer) {
				DefaultTableCellRenderer r = (DefaultTableCellRenderer) component;
				cellString = r.getText();
			} else {
				if (obj != null) {
					cellString = obj.toString();
				}
			}

			buffer.append(cellString);
			buffer.append("</td>");
		}

		// close the row
		if (endBodyTag) {
			// When endBodyTag is false the tr and tbody stay open for the next call to finish.
			buffer.append("</tr></tbody>");
		}
	}

	/**
	 * The footer is skipped when selection export is on and rows are selected, because totals
	 * would not match a partial set of rows. It returns the whole buffer, or an empty string when
	 * skipped. exportSummaryTable ignores the return value.
	 */
	protected String getFooterData(StringBuilder buffer, TPDSummaryTable summaryTable) {
		TPDTable table = summaryTable.getTable();

		if (isExportingSelection() && table.getSelectedRowCount() > 0) {
			return "";
		}

		TableModel model = summaryTable.getModel();
		TableColumnModel columnModel = table.getColumnModel();
		// The footer is a one-row table, so its renderers are always asked for row 0.
		TPDSummaryFooter footer = summaryTable.getFooter();
		int columnCount;
		if (columnModel != null) {
			columnCount = columnModel.getColumnCount();
		} else {
			columnCount = model.getColumnCount();
		}

		int col = -1;

		// <tr>
		buffer.append("<tfoot><tr>");

		for (int colIdx = 0; colIdx < columnCount; colIdx++) {
			String cellString = "";
			if (columnModel != null) {
				TableColumn column = columnModel.getColumn(colIdx);
				col = column.getModelIndex();
			} else {
				col = colIdx;
			}

			// track the alignment of the column
			TableCellRenderer renderer = footer.getCellRenderer(0, colIdx);
			Component component = footer.prepareRenderer(renderer, 0, colIdx);

			// Unlike body rows, there is no fallback to the model value: a footer cell whose
			// renderer is not a DefaultTableCellRenderer stays empty.
			if (component instanceof DefaultTableCellRenderer) {
				DefaultTableCellRenderer r = (DefaultTableCellRenderer) component;
				cellString = r.getText();
			}
			if ((renderer instanceof TPDNumberCellRenderer) || (renderer instanceof TPDCapacityUnitCellRenderer)) {
				buffer.append("<td class=\"num\">");
			} else {
				buffer.append("<td>");
			}

			buffer.append(cellString);
			buffer.append("</td>");
		}

		// close the row
		buffer.append("</tr></tfoot>");
		return buffer.toString();
	}

	protected String exportSummaryTable(TPDSummaryTable summaryTable) {
		StringBuilder sb = new StringBuilder();

		// The footer's tfoot is appended after the body, inside the same table element that export
		// adds.
		sb.append(exportTable(summaryTable.getTable(), true, true, false));
		getFooterData(sb, summaryTable);

		return sb.toString();
	}

	/**
	 * Writes a bordered div with the panel title as a header bar, then the panel's content. Inner
	 * tables get a class name, so they carry no paragraph separator; a single one follows the
	 * closing div.
	 */
	protected String exportDetailBox(TPDInfoBoxPanel detailPanel) {
		StringBuilder sb = new StringBuilder();
		sb.append("<div class=\"detailbox\">");

		// header
		sb.append("<div class=\"detailheader\">");
		sb.append(detailPanel.getTitle());
		sb.append("</div>");
		TPDExportable exportable = detailPanel.getExportableComponent();

		if (detailPanel.isNameValuePairTable()) {
			// A name-value panel is written without a header row or stripes, with no cell borders,
			// and its exportable is cast to TPDTable.
			sb.append((exportable != null) ? wrapTableTag(exportTable((TPDTable) exportable, false, false, true), "noborder")
					: TPDI18N.getString("common.message.notExportable"));
		} else {
			// A fixed-column panel inside a box gets both halves' headers, as in a standalone
			// export.
			if (exportable instanceof TPDFixedColumnTablePanel) {
				sb.append((exportable != null) ? wrapTableTag(exportFixedColumnTable((TPDFixedColumnTablePanel) exportable), "noborder")
						: TPDI18N.getString("common.message.notExportable"));
			} else if (exportable instanceof TPDTable) {
				// A plain table is written with header and stripes, stretched to the box width.
				sb.append((exportable != null) ? wrapTableTag(exportTable((TPDTable) exportable, true, true, false), "noborder fillwidth")
						: TPDI18N.getString("common.message.notExportable"));
			} else {
				sb.append(TPDI18N.getString("common.message.notExportable"));
			}
		}

		sb.append("</div>");

		sb.append("<p>");

		return sb.toString();
	}

	/**
	 * Merges the fixed and data tables into one HTML table. Each output row is the fixed table's
	 * cells followed by the data table's cells. Rows come from the data table's selection whether
	 * or not selection export is on. The same indices are used for the fixed table, which
	 * therefore must share the data table's row order. With rows 1 and 5 selected, two merged rows
	 * are written.
	 */
	protected String exportFixedColumnTable(TPDFixedColumnTablePanel panel) {
		StringBuilder buffer = new StringBuilder();

		TPDTable dataTable = panel.getDataTable();
		TPDTable fixedTable = panel.getFixedTable();
		TableModel dataTableModel = dataTable.getModel();
		TableColumnModel dataTableColumnModel = dataTable.getColumnModel();

		int[] selectedRows = new int[0];
		int rowCount = -1;

		if (dataTable != null && dataTableColumnModel != null) {
			selectedRows = dataTable.getSelectedRows();
			rowCount = selectedRows.length;
		}
		// fall back to all rows when nothing is selected
		if (rowCount == 0) {
			// With no selection, every model row of the data table is written, indexed from 0.
			rowCount = dataTableModel.getRowCount();
		}

		// get the headers
		buffer.append("<thead><tr>");
		// headerTag false lets both header sets share the single tr opened just above.
		int fixedTableColumnCount = getTableHeaders(buffer, fixedTable, true, false);
		int dataTableColumnCount = getTableHeaders(buffer, dataTable, true, false);
		buffer.append("</tr></thead>");
		buffer.append(TPDStringUtil.LINE_SEPARATOR);

		// get the row section
		int row = -1;
		for (int rowIdx = 0; rowIdx < rowCount; rowIdx++) {
			if (selectedRows.length != 0) {
				row = selectedRows[rowIdx];
			} else {
				row = rowIdx;
			}

			// <tbody> <tr>
			getTableRowData(buffer, fixedTable, fixedTableColumnCount, row, true, true, false, true, false);
			// The call above opens tbody and a striped tr, writes the fixed cells with the header
			// class and leaves the row open. This call writes the data cells without opening
			// anything, then closes the row.
			getTableRowData(buffer, dataTable, dataTableColumnCount, row, false, false, true, false, false);
			buffer.append(TPDStringUtil.LINE_SEPARATOR);
		}

		return buffer.toString();
	}

	/**
	 * Each plot gives an h2 title from its toString, then a two-column table of time period and
	 * value, with the plot's y-axis as the second column's header. The tables are not passed
	 * through wrapTableTag, so they have no row note and no separator.
	 */
	protected String exportChart(SmChartView chartView) {
		StringBuilder sb = new StringBuilder();
		SmChart chart = chartView.getChart();

		Set<SmPlot> smPlots = chart.getPlots();
		for (SmPlot smPlot : smPlots) {
			sb.append(getDecoratedTitle(smPlot.toString()));
			sb.append("<table><thead><tr>");

			sb.append("<td>").append(TPDI18N.getString("common.label.time")).append("</td>");
			sb.append("<td>").append(smPlot.getYAxis()).append("</td>");

			sb.append("</tr></thead>");

			// Rows
			TimeSeries ts = chart.getSeries(smPlot);
			List<TimeSeriesDataItem> items = ts.getItems();
			sb.append("<tbody>");
			for (TimeSeriesDataItem item : items) {
				RegularTimePeriod time = item.getPeriod();
				Number value = item.getValue();
				sb.append("<tr>");
				sb.append("<td>").append(time.toString()).append("</td>");
				// A missing value gives an empty cell rather than the text null.
				sb.append("<td>").append(value == null ? "" : value).append("</td>");
				sb.append("</tr>");
			}

			sb.append("</tbody></table>");
		}

		return sb.toString();
	}

	/**
	 * This produces a nested list, built recursively by buildTree().
	 */
	protected String exportTree(JTree tree) {
		// The root is written first, and its children follow in a nested list.
		StringBuilder sb = new StringBuilder();

		TreeModel model = tree.getModel();
		Object root = model.getRoot();
		buildTree(tree, model, sb, root, 0);

		return sb.toString();
	}

	/**
	 * Each node writes its own li, then a ul of its children. Leaf children are written inline,
	 * and branch children recurse to add their own li and ul inside the current list. For a root
	 * with leaf A and branch B holding leaf C, the output is root, then a list containing A, B and
	 * a sublist with C. Every node must be a DefaultMutableTreeNode. A branch with no children
	 * still gets an empty ul.
	 */
	protected void buildTree(JTree tree, TreeModel model, StringBuilder sb, Object node, int level) {
		int count = model.getChildCount(node);
		Object userObject = ((DefaultMutableTreeNode) node).getUserObject();
		sb.append("<li>");

		// print the current node and optionally the data if supported
		if (model instanceof SmCapacityTreeModel) {
			// In a capacity tree, a node with a user object shows its toString, followed by a
			// colon and its formatted value and percentage.
			sb.append((userObject == null) ? "" : node.toString());
			SmCapacityTreeObject capObj = (SmCapacityTreeObject) userObject;
			if (capObj != null) {
				sb.append(": ").append(getCapacityValue((SmCapacityTree) tree, capObj));
			}
		} else {
			// Other trees use the tree's own cell renderer: not selected, expanded, no focus, row
			// -1. The renderer must return a JLabel. Commas are stripped from its text.
			JLabel comp = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, true, model.isLeaf(node), -1,
					false);
			String text = comp.getText().replace(",", "");
			sb.append((userObject == null) ? "" : text);
		}
		sb.append("</li>");
		sb.append(TPDStringUtil.LINE_SEPARATOR);

		// open the list
		sb.append("<ul>");

		// recurse children that aren't leaves
		for (int i = 0; i < count; i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) model.getChild(node, i);
			if (model.isLeaf(child)) {
				sb.append("<li>");
				if (model instanceof SmCapacityTreeModel) {
					sb.append((child.getUserObject() == null) ? "" : child.toString());
					SmCapacityTreeObject capObj = (SmCapacityTreeObject) child.getUserObject();
					// Leaves in a capacity tree always get the colon and the value, read from the
					// child's user object.
					sb.append(": ").append(getCapacityValue((SmCapacityTree) tree, capObj));
				} else {
					JLabel comp = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, child, false, true,
							model.isLeaf(child), -1, false);
					String text = comp.getText().replace(",", "");
					sb.append(text);
				}
				sb.append("</li>");
				sb.append(TPDStringUtil.LINE_SEPARATOR);
			} else {
				buildTree(tree, model, sb, child, level + 1);
			}
		}

		// close the list
		sb.append("</ul>");
	}

	/**
	 * Uses the tree's string forms of the value and the percentage, combined by the detailPair
	 * format.
	 */
	protected String getCapacityValue(SmCapacityTree tree, SmCapacityTreeObject capObj) {
		return TPDI18N.format("formatter.detailPair", tree.getStringValue(capObj.getValue()),
				tree.getStringPercentValue(capObj.getPercentValue()));
	}

}
