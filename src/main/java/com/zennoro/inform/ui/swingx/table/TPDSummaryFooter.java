package com.zennoro.inform.ui.swingx.table;

import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * A one-row table shown under a TPDTable with a count, sum or average per column. It shares the
 * main table's column model, so widths and order follow the main table.
 */
public class TPDSummaryFooter extends JTable {
	/**
	 * Logger
	 */
	static Logger m_logger = Logger.getLogger(TPDSummaryFooter.class);
	
	/** Summary row background color */
	public static final Color SUMMARY_ROW_COLOR = new Color(0.0f, 0.0f, 0.0f, 0.0f);

	/** No summary */
	public static final int NONE 			 = -1;
	/** Count summary */
	public static final int COUNT			 = 0;
	/** Sum summary */
	public static final int SUM				 = 1;
	/** Average summary */
	public static final int AVERAGE			 = 2;

	/** Corresponding TPDTable */
	private TPDTable m_table = null;
	/** Table model */
	private SummaryFooterModel m_model = null;
	/** Listener registered on the main table's model and row sorter */
	private MainTableListener m_listener = null;

	/**
	 * Constructor.
	 */
	TPDSummaryFooter(TPDTable table)
	{
		// Save the table
		m_table = table;

		// register listeners for recalculate summary when table data changed
		MainTableListener listener = new MainTableListener();
		m_listener = listener;
		// Listening to both the model and the sorter makes the footer recompute on data changes
		// and on sort or filter changes. The main table must already have a row sorter here.
		m_table.getModel().addTableModelListener(listener);
		m_table.getRowSorter().addRowSorterListener(listener);
		
		setOpaque(false);

		// create the model
		m_model = new SummaryFooterModel(m_table);
		this.setModel(m_model);
		this.setColumnModel(m_table.getColumnModel());
		// No header; the main table's header labels the shared columns.
		this.setTableHeader(null);
		this.setRowSelectionAllowed(false);

		this.setAutoscrolls(true);
		
		// Column widths come from the shared column model, so the footer must not resize them
		// itself.
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.setFocusable(false);		
	}
	
	public void dispose() {
		if (m_table != null && m_listener != null) {
			m_table.getModel().removeTableModelListener(m_listener);
			m_table.getRowSorter().removeRowSorterListener(m_listener);
			m_listener = null;
		}
		m_table = null;
		m_model = null;
	}

	/**
	 * Not a good idea to set a summary on wwn column.
	 * 
	 * @param columnIndex
	 * @param type COUNT, SUM, AVERAGE.
	 */
	void setSummaryType(int columnIndex, int type)
	{
		m_model.setSummaryType(columnIndex, type);
	}

	/**
	 * Overriding JTable.isCellEditable()
	 * @param row Row index.
	 * @param column Column index.
	 */
	public boolean isCellEditable(int row, int column)
	{
		return false;
	}

	/**
	 * Overriding JTable.getPreferredSize()
	 */
	public Dimension getPreferredSize()
	{
		// get the width from the main table
		Dimension dim = m_table.getPreferredSize();

		// height of the summary rows
		dim.height = getRowHeight() * getRowCount();

		// leave room for the horizontal scroll bar of the enclosing scroll pane
		Container parent = getParent();
		// Adds the horizontal scroll bar height while it is visible, so the summary row is not
		// hidden under it. The viewport's parent is cast to TPDScrollPane.
		if ((parent != null) && (parent instanceof JViewport)) {
			parent = parent.getParent();
			if (parent != null) {
				TPDScrollPane scrollPane = (TPDScrollPane) parent;
				JScrollBar sb = scrollPane.getHorizontalScrollBar();
				if (sb.isVisible()) {
					dim.height += sb.getHeight();
				}
			}
		}

		return dim;
	}

	/**
	 * Overriding JTable.getPreferredScrollableViewportSize()
	 */
	public Dimension getPreferredScrollableViewportSize()
	{
		return getPreferredSize();
	}

	/**
	 * Returns the tooltip string for this specific mouse event.
	 * @param event Mouse event.
	 * @return A string of tooltip.
	 */
	public String getToolTipText(MouseEvent event)
	{
		int col = columnAtPoint(event.getPoint());

		// no column under the mouse
		if (col < 0)
		{
			return null;
		}

		int type = ((SummaryFooterModel) getModel()).getSummaryType(col);

		switch (type)
		{
		case COUNT:
			return TPDI18N.getString("tpdSummaryFooter.tooltip.count");
		case SUM:
			return TPDI18N.getString("tpdSummaryFooter.tooltip.sum");
		case AVERAGE:
			return TPDI18N.getString("tpdSummaryFooter.tooltip.average");
		default:
			return null;
		}
	}

	/**
	 * Prepare the cell with the summary row background color.
	 */
	public Component prepareRenderer(TableCellRenderer renderer, int row,
			int col) {
		
		JComponent c = (JComponent) super.prepareRenderer(renderer, row, col);
		// SUMMARY_ROW_COLOR has alpha 0, and with setOpaque(false) whatever lies behind the footer
		// shows through. The foreground is reset to the table's default foreground.
		c.setBackground(SUMMARY_ROW_COLOR);
		
		c.setForeground(UIManager.getColor("Table.foreground"));

		return c;
	}

	/**
	 * A TableModel object for SummaryFooter.
	 */
	private class SummaryFooterModel extends DefaultTableModel
	{
		private int[] m_summaryType = null;

		/**
		 * Constructor.
		 */
		public SummaryFooterModel(TPDTable table)
		{
			// only one row for summary
			super(1, table.getModel().getColumnCount());

			// default to none summary
			// there is the same number as the main table column
			int columns = table.getModel().getColumnCount();
			// One slot per main model column, all NONE until set.
			m_summaryType = new int [columns];
			for (int i = 0; i < columns; i++)
			{
				m_summaryType[i] = NONE;
			}
		}

		/**
		 * Gets the summary type for specific column index.
		 */
		public int getSummaryType(int columnIndex)
		{
			return m_summaryType[columnIndex];
		}

		/**
		 * Sets the summary value for specific column.
		 * Not a good idea to set a summary on wwn column.
		 * @param columnIndex
		 * @param type COUNT, SUM, AVERAGE.
		 */
		public void setSummaryType(int columnIndex, int type)
		{
			// check column index
			if (columnIndex < 0 || columnIndex >= getColumnCount())
			{
				m_logger.error("Invalid column index.");
				return;
			}

			// check summary type
			if (type < COUNT || type > AVERAGE)
			{
				m_logger.error("Invalid summary type.");
				return;
			}

			// set the type
			m_summaryType[columnIndex] = type;

			// update summary
			updateSummaryFooter();
		}

		/**
		 * Refresh the whole summary
		 */
		private void updateSummaryFooter()
		{
			// data refresher
			int modelIndex;
			int viewIndex;
			Object result = null;

			// Types are indexed by model column. The value is computed from the view column and
			// stored under the model index. Hidden columns are skipped and keep their last result.
			for (modelIndex = 0; modelIndex < m_summaryType.length; modelIndex++)
			{
				// convert model index to view index
				viewIndex = m_table.convertColumnIndexToView(modelIndex);

				// means it doesn't be shown on the view, no need to refresh
				// since the summary won't be shown either
				if (viewIndex == -1)
					continue;

				// different summary result according to the type
				switch (m_summaryType[modelIndex])
				{
				case COUNT:
					// Counts view rows, so rows removed by a filter are not counted.
					result = new Integer(m_table.getRowCount());
					break;
				case SUM:
					result = getColumnTotal(viewIndex);
					break;
				case AVERAGE:
					result = getColumnAverage(viewIndex);
					break;
				default:
					result = null;
					break;
				}

				// set the summary value,
				// always put it in the row 0, which should be the only row of
				// the summary model
				setValueAt(result, 0, modelIndex);
			}
		}

		/**
		 * Gets the total value of the given column
		 * @param col column index
		 */
		private long getColumnTotal(int col) {
			Object value = null;
			Long result  = new Long(0);
			int rowCount = m_table.getRowCount();
			
			// Non-number cells are skipped for the total but still count toward the average's row
			// count: 4, 6 and a text cell give a total of 10 and an average of 3.33.
			for (int row = 0; row < rowCount; row++) {
				value = m_table.getValueAt(row, col);
				if (value != null && value instanceof Number) {
					result += ((Number) value).longValue();					
				}
			}
			
			return result;
		}

		/**
		 * Gets the average value of the given column
		 * @param col column index
		 */
		private double getColumnAverage(int col) {
			int rowCount = m_table.getRowCount();
			// An empty table averages to 0.
			return (rowCount > 0) ? (double) getColumnTotal(col) / rowCount : 0;
		}
	}

	/**
	 * Main table listener
	 * Refresh when:
	 * 1. main table data changed
	 * 2. main table sort order changed 
	 */
	private class MainTableListener implements TableModelListener, RowSorterListener {
		/**
		 * constructor
		 */
		public MainTableListener(){
		}
		
		/**
		 * Refresh the whole summary if main data change
		 */
		public void tableChanged(TableModelEvent e) {
			((SummaryFooterModel) TPDSummaryFooter.this.getModel()).updateSummaryFooter();
		}
		
		/**
		 * Sort and filter changes also change the rows that COUNT, SUM and AVERAGE read.
		 */
		public void sorterChanged(RowSorterEvent e) {
			((SummaryFooterModel) TPDSummaryFooter.this.getModel()).updateSummaryFooter();
		}
	}
}
