/*
 * Renders list cells for data objects by name: the superclass first fills the label with the
 * selection colours, border and toString text, and then, for TPDBaseObject values only, the text
 * is replaced by getName.
 */
package com.zennoro.inform.ui.sm.swingx.list;

import com.zennoro.inform.data.base.TPDBaseObject;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * A ListCellRenderer that shows the name of a TPDBaseObject. Other values keep the text the
 * superclass set.
 */
public class SmBaseObjectListRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(final JList list,
	    final Object value, final int index, final boolean isSelected,
	    final boolean cellHasFocus) {
	// DefaultListCellRenderer returns itself, a JLabel, so the cast holds.
	final JLabel comp = (JLabel) super.getListCellRendererComponent(list,
		value, index, isSelected, cellHasFocus);
	// Null and values of other types keep the superclass text.
	if (value instanceof TPDBaseObject) {
	    comp.setText(((TPDBaseObject) value).getName());
	}
	return comp;
    }
}
