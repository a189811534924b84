/*
 * Table renderer that replaces the superclass text with the result of the static
 * TPDTemperatureFormat.format, whatever the type of the value.
 */
package com.zennoro.inform.ui.swingx.table;

import com.zennoro.inform.ui.swingx.util.TPDTemperatureFormat;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Renderer for temperatures held in degrees Celsius, shown through TPDTemperatureFormat.
 */
public class TPDTemperatureCellRenderer extends TPDDefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {

		final JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
				column);
		// No type check guards this call, so null or text values are shown however that formatter
		// handles them.
		comp.setText(TPDTemperatureFormat.format(value));
		return comp;
	}
}
