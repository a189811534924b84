/*
 * Table renderer that, after the superclass has prepared the cell, applies a vertical alignment
 * chosen through the setter.
 */
package com.zennoro.inform.ui.swingx.table;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Text renderer whose vertical text alignment can be set.
 */
public class TPDTextPosDefaultTableCellRenderer extends TPDDefaultTableCellRenderer {

	/* The vertical alignment of the text in the cell */
	private int m_textPosition = -1;

	/**
	 * Takes a SwingConstants vertical value.
	 */
	public void setVerticalTextAllignment(final int textposition) {
		this.m_textPosition = textposition;
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {

		final Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Only positive values apply: the -1 default leaves the alignment alone, TOP (1) and
		// BOTTOM (3) take effect, but CENTER is 0 and is ignored.
		if (this.m_textPosition > 0) {
			setVerticalAlignment(this.m_textPosition);
		}
		return comp;
	}
}
