/*
 * List renderer for temperatures: the superclass prepares the label with selection colours, then
 * the text is always replaced by the result of the static TPDTemperatureFormat.format, with no
 * type check first.
 */
package com.zennoro.inform.ui.swingx.list;

import com.zennoro.inform.ui.swingx.util.TPDTemperatureFormat;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Renderer for a list of temperatures in degrees Celsius, shown through TPDTemperatureFormat.
 */
public class TPDTemperatureListRenderer
    extends DefaultListCellRenderer
{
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
        // Null and values that are not numbers reach TPDTemperatureFormat.format as well, and
        // whatever it returns for them is shown.
        comp.setText(TPDTemperatureFormat.format(value));
        return comp;
    }
}
