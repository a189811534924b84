/*
 * Turns the cell value into a string, formats it through TPDStringUtil.getFormattedLong, and hands
 * that string to the number renderer. It then forces right alignment.
 */
package com.zennoro.inform.ui.swingx.table;

import com.zennoro.inform.util.TPDStringUtil;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class TPDFormattedNumberCellRenderer extends TPDNumberCellRenderer {

	public TPDFormattedNumberCellRenderer() {

	}


	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {

		// A null value passes null to the formatter instead of calling toString.
		final String newValue = TPDStringUtil.getFormattedLong(value == null ? null : value.toString());

		final JLabel comp = (JLabel) super.getTableCellRendererComponent(table, newValue, isSelected, hasFocus, row,
				column);

		/*
		 * Override preferences
		 */
		comp.setHorizontalAlignment(SwingConstants.RIGHT);

		return comp;

	}
}
