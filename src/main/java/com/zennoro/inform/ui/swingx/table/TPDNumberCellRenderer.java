/*
 * Table renderer that keeps the text the superclass made from the value and only sets its
 * horizontal alignment.
 */
package com.zennoro.inform.ui.swingx.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Renderer for numeric columns: the value's own text, aligned to the right unless the TPDTable asks
 * for left-aligned columns.
 */
public class TPDNumberCellRenderer extends TPDDefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {

		final JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
				column);
		// Alignment is set on every call because the label is shared by all cells; the TPDTable
		// flag is read each time, and a plain JTable always gets right alignment.
		if (table instanceof TPDTable && ((TPDTable) table).isColumnLeftAlignment()) {
			comp.setHorizontalAlignment(SwingConstants.LEFT);
		} else {
			comp.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return comp;
	}
}
