/*
 * List renderer that turns capacity values into text with the TPDCapacityFormat given at
 * construction. The superclass first sets the colours and toString text; every value that is not a
 * String is then passed through the format, while Strings keep the superclass text.
 */
package com.zennoro.inform.ui.swingx.list;

import com.zennoro.inform.ui.swingx.util.TPDCapacityFormat;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Renderer for a list of capacity values in bytes, shown in the given capacity format.
 */
public class TPDCapacityUnitListRenderer
    extends DefaultListCellRenderer
{
    /**
     * Set only by the constructor; a null format fails on the first value that is not a String.
     */
    private TPDCapacityFormat m_format;

    public TPDCapacityUnitListRenderer(TPDCapacityFormat format)
    {
        m_format = format;
    }

    /** {@inheritDoc} */
    public Component
    getListCellRendererComponent(JList list,
                                 Object value,
                                 int index,
                                 boolean isSelected,
                                 boolean cellHasFocus)
    {
        JLabel comp = (JLabel)super.getListCellRendererComponent(list,
                                                                 value,
                                                                 index,
                                                                 isSelected,
                                                                 cellHasFocus);
        // Text values (such as the invalid marker) are shown as they are.
        if (!(value instanceof String))
        {
            // Null also takes this path, so what appears for it is whatever m_format.format
            // returns.
            comp.setText(m_format.format(value));
        }
        return comp;
    }

    /**
     * Returns the same format instance, so callers can format other values to match the list.
     */
    public TPDCapacityFormat
    getFormat()
    {
        return m_format;
    }
}
