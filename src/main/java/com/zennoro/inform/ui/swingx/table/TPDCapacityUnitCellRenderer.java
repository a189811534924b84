package com.zennoro.inform.ui.swingx.table;

import com.zennoro.inform.ui.swingx.util.TPDCapacityFormat;
import com.zennoro.inform.util.TPDPreferences;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Numeric renderer for fixed capacity format, e.g. KB, MB etc.
 */
public class TPDCapacityUnitCellRenderer extends TPDDefaultTableCellRenderer {

    /**
     * The capacity format for this renderer.
     */
    private TPDCapacityFormat m_format = null;

    /**
     * Constructs the TPDCapacityUnitCellRenderer with the given capacity format for the column.
     *
     * @param format the capacity format
     */
    public TPDCapacityUnitCellRenderer(String format) {
        m_format = new TPDCapacityFormat(format);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Right alignment is the default. Only a TPDTable can ask for left alignment.
        if (table instanceof TPDTable && ((TPDTable) table).isColumnLeftAlignment()) {
            comp.setHorizontalAlignment(SwingConstants.LEFT);
        } else {
            comp.setHorizontalAlignment(SwingConstants.RIGHT);
        }

        // String values are shown exactly as they are, with no formatting and no unit.
        if (value instanceof String) {
            comp.setText((String) value);
        } else if (table instanceof TPDTable) {
            // The unit is shown in the cell when the table always wants it, or when the preference
            // does not put it in the column header. A plain JTable follows only the preference.
            comp.setText(m_format.format(value, ((TPDTable) table).isAlwaysShowCapcityUnit() || !TPDPreferences.getUIPreferences().getCapacityOnHeader()));
        } else {
            comp.setText(m_format.format(value, !TPDPreferences.getUIPreferences().getCapacityOnHeader()));
        }

        return comp;
    }

    /**
     * Gets the TPDCapacityFormat for this renderer.
     *
     * @return the format used by this renderer
     */
    public TPDCapacityFormat getFormat() {
        return m_format;
    }
}
