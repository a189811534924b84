/*
 * Table renderer that keeps the number alignment of its superclass and shows the invalid text in
 * place of any negative number.
 */
package com.zennoro.inform.ui.swingx.table;

import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Renderer for columns whose numbers are never negative: a negative number (such as -1 for "none")
 * is shown as the invalid text.
 */
public class TPDPositiveNumberCellRenderer extends TPDNumberCellRenderer {

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {

		final JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
				column);
		// doubleValue lets any Number type be tested; -1 becomes the invalid text, while 0 is
		// shown as it is.
		if (value instanceof Number && ((Number) value).doubleValue() < 0) {
			comp.setText(TPDI18N.INVALID);
		}
		return comp;
	}
}
