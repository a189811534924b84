/*
 * Renders an event severity table cell as a left-aligned label showing the severity's text and a
 * matching icon from SmAppIcons. The superclass prepares the label first, and this override then
 * replaces its text, alignment and icon.
 */
package com.zennoro.inform.ui.sm.swingx.table;

import com.zennoro.inform.data.event.TPDEventSeverity;
import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.swingx.table.TPDDefaultTableCellRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

public class SmEventSeverityCellRenderer extends TPDDefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
        JLabel comp = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        
        // A null value clears the icon, so an icon from a cell drawn earlier does not show if the
        // same label is reused.
        if (value == null) {
        	comp.setIcon(null);
        	return comp;
        }
        
		comp.setText(value.toString());
		comp.setHorizontalAlignment(JLabel.LEFT);
		
		
		// The value is compared by identity with each TPDEventSeverity constant. Any other value
		// gets no icon but still shows its text.
		if (TPDEventSeverity.FATAL == value) {
			comp.setIcon(SmAppIcons.FATAL);
		} else if (TPDEventSeverity.CRITICAL == value) {
			comp.setIcon(SmAppIcons.CRITICAL);
		} else if (TPDEventSeverity.MAJOR == value) {
			comp.setIcon(SmAppIcons.MAJOR);
		} else if (TPDEventSeverity.MINOR == value) {
			comp.setIcon(SmAppIcons.MINOR);
		} else if (TPDEventSeverity.DEGRADED == value) {
			comp.setIcon(SmAppIcons.DEGRADED);
		} else if (TPDEventSeverity.INFO == value) {
			comp.setIcon(SmAppIcons.INFO);
		} else if (TPDEventSeverity.DEBUG == value) {
			comp.setIcon(SmAppIcons.DEBUG);
		} else {
			comp.setIcon(null);
		}

		return comp;
	}

}
