/*
 * Table renderer built on TPDDefaultTableCellRenderer: on each call the superclass fills the
 * label, any old icon is cleared, and then Boolean values have their text or icon replaced
 * according to the mode fixed at construction. Other values keep the superclass text and show no
 * icon.
 */
package com.zennoro.inform.ui.swingx.table;

import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Renderer for Boolean values: a centred check mark for true and an empty cell for false, or the
 * localized yes / no text.
 */
public class TPDBooleanCellRenderer extends TPDDefaultTableCellRenderer {

	/** true shows the check mark, false the yes / no text. */
	private final boolean m_showCheck;

	public TPDBooleanCellRenderer(final boolean showCheck) {
		m_showCheck = showCheck;
		if (showCheck) {
			// Only the check mode centres the cell; the text mode keeps the superclass alignment.
			setHorizontalAlignment(SwingConstants.CENTER);
		}
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {

		final JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
				column);
		// The label is reused for every cell, so an icon left by an earlier true cell must go
		// first.
		comp.setIcon(null);
		if (value instanceof Boolean) {
			final boolean flag = ((Boolean) value).booleanValue();
			if (m_showCheck) {
				// The text is emptied so only the icon shows; false ends with neither text nor
				// icon.
				comp.setText("");
				comp.setIcon(flag ? SmAppIcons.CHECK : null);
			} else {
				// The key chosen by the flag is looked up through TPDI18N.
				comp.setText(TPDI18N.getString(flag ? "common.data.yes" : "common.data.no"));
			}
		}
		return comp;
	}
}
