/*
 * Table renderer that adds a colour swatch icon beside whatever text the superclass sets for the
 * value.
 */
package com.zennoro.inform.ui.swingx.table;

import com.zennoro.inform.ui.swingx.icon.TPDColorIcon;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Renderer for Color values: a swatch of the colour.
 */
public class TPDColorCellRenderer extends TPDDefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {

		final JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
				column);
		// A new TPDColorIcon is made on every call; a value that is not a Color, null included,
		// sets no icon, which also clears a swatch left by an earlier cell.
		comp.setIcon(value instanceof Color ? new TPDColorIcon((Color) value) : null);
		return comp;
	}
}
