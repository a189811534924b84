/*
 * Renders table cells for the TPD tables. List and Object[] values become a new JList with one
 * name-id entry per element, and the row is grown to the list's preferred height. Other values go
 * through the Swing renderer, which calls the overridden setValue to pick each type's text. Every
 * returned component gets 5-pixel side padding. A tooltip shows the text only when it is very
 * wide.
 */
package com.zennoro.inform.ui.swingx.table;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDPersona;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.TPDVlun;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Default TPD table cell renderer for TPD Tables the can be easily extended for custom uses
 * 
 */
public class TPDDefaultTableCellRenderer extends DefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {

		JComponent comp = null;

		int minHeight = -1;

		if (value instanceof List) {
			comp = new JList<>(new DefaultListModel());

			final DefaultListModel model = (DefaultListModel) ((JList) comp).getModel();

			if (value != null) {
				final List list = (List) value;
				for (final Object obj : list) {

					model.addElement(SmUtils.getNameId(obj, true, null));
				}
			}
			/*
			 * Adjust the row height to fit the list
			 */
			final Dimension dim = comp.getPreferredSize();

			// minHeight starts at -1, so this takes the list's preferred height, for example 48.
			minHeight = Math.max(minHeight, dim.height);

			// The bounds check keeps setRowHeight from being called for a row outside the table,
			// such as row -1.
			if (row >= 0 && row < table.getRowCount()) {

				// The row is resized to fit the list, but is only ever made taller.
				if (minHeight > table.getRowHeight(row) && minHeight > 0) {
					table.setRowHeight(row, minHeight);
				}

			}

		} else if (value instanceof Object[]) {
			comp = new JList<>(new DefaultListModel());
			final DefaultListModel model = (DefaultListModel) ((JList) comp).getModel();

			if (value != null) {

				final Object[] objs = (Object[]) value;

				for (final Object obj : objs) {

					model.addElement(SmUtils.getNameId(obj, true, null));
				}
			}

			final Dimension dim = comp.getPreferredSize();
			if (row >= 0 && row < table.getRowCount()) {

				// As in the List branch, array rows are only ever made taller.
				if (dim.height > table.getRowHeight(row) && dim.height > 0) {
					table.setRowHeight(row, dim.height);
				}

			}

		} else {
			// DefaultTableCellRenderer sets colours and then calls setValue(value), so non-list
			// values reach the type branches below.
			comp = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}

		// Applies to both the new JLists and the reused label, giving the same 5-pixel left and
		// right inset in every cell.
		comp.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		return comp;
	}


	@Override
	protected void setValue(final Object value) {

		// Null and Color values both show no text.
		if (value == null) {
			setText("");
		} else if (value instanceof Color) {
			setText("");
		} else if (value instanceof Calendar) {
			setText(TPDI18N.formatDateTime((Calendar) value));
		} else if (value instanceof TPDSettingValue) {
			super.setValue(((TPDSettingValue) value).getDisplay());
		} else if (value instanceof TPDPersona) {
			final TPDPersona persona = (TPDPersona) value;
			// A persona is shown as its ID and OS joined through the "formatter.dashedPair"
			// pattern.
			super.setValue(TPDI18N.format("formatter.dashedPair", persona.getID(), persona.getOS()));
		} else if (value instanceof TPDVlun) {
			// This branch comes before the general TPDBaseObject branch, so a value matching both
			// gets the name-id text instead of the plain name.
			super.setValue(SmUtils.getNameId(value, true, null));
		} else if (value instanceof TPDBaseObject) {
			setText(((TPDBaseObject) value).getName());
		} else {
			super.setValue(value);
		}

	}


	@Override
	public String getToolTipText(final MouseEvent event) {
		final FontMetrics fm = getFontMetrics(getFont());
		final String text = getText();

		// Width is in pixels for the current font. Text measuring 950 gets a tooltip and text
		// measuring 300 does not. Returning null tells Swing to show no tooltip.
		final int textWidth = fm.stringWidth(text);
		if (textWidth > 800) {
			return text;
		} else {
			return null;
		}

	}
}
