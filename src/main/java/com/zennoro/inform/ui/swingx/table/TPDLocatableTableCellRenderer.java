/*
 * Table renderer that keeps the superclass text and sets as icon whatever temporary icon
 * SmAppIcons holds for the row's object UID, so it follows locate runs as the table repaints.
 */
package com.zennoro.inform.ui.swingx.table;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.SmAppIcons;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Renderer for the name of an object that can be located: while its locate (blink) runs, the
 * temporary icon registered for the row's object is shown beside the name.
 */
public class TPDLocatableTableCellRenderer extends TPDDefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {

		final JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
				column);
		// The row index is passed as JTable gave it; a table that is not a TPDTable, or a row
		// object that is not a TPDBaseObject, gets no icon.
		Object rowObject = (table instanceof TPDTable) ? ((TPDTable) table).getRowObject(row) : null;
		// The icon is looked up again on every call, and the result replaces any icon left by the
		// previous cell.
		comp.setIcon(rowObject instanceof TPDBaseObject ? SmAppIcons.getTemporaryIcon(((TPDBaseObject) rowObject)
				.getUID()) : null);
		return comp;
	}
}
