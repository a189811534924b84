package com.zennoro.inform.ui.swingx.table;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * Renderer for multi-line content inside of a Table Cell, with a configurable vertical text alignment.
 * 
 * Currently multi line text is possible for strings and other TPDData objects that override toString.
 * 
 * To enabled multi-line simply override the getPreferredSize() Method to return a preferred size. The table will then
 * use this and set the row Height as appropriate
 * 
 */
public class TPDMultiLineCellRenderer extends TPDDefaultTableCellRenderer {

	/* The vertical alignment of the text in the cell */
	private int m_textPosition = -1;


	/**
	 * Sets the text vertical alignment.
	 * 
	 * @param textposition
	 */
	public void setVerticalTextAllignment(final int textposition) {
		// Takes effect the next time a cell is rendered.
		this.m_textPosition = textposition;
	}


	/**
	 * Gets the etc table cell renderer component.
	 * 
	 * @param table
	 *            the table
	 * 
	 * @param value
	 *            the value
	 * 
	 * @param isSelected
	 *            the is selected
	 * 
	 * @param hasFocus
	 *            the has focus
	 * 
	 * @param row
	 *            the row
	 * 
	 * @param column
	 *            the column
	 * 
	 * @return the etc table cell renderer component
	 * 
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object,
	 *      boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {

		JComponent comp = null;

		// The parent already builds JLists for List and Object[] values and sets row heights for
		// them.
		comp = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		/* Set alignment properties */

		if (this.m_textPosition > 0) {
			// This sets the alignment on the renderer itself. When the parent returned a JList,
			// the returned component is not affected. Only values above zero are applied; the
			// default of -1 keeps the parent's alignment.
			setVerticalAlignment(this.m_textPosition);
		}

		return comp;
	}
}
