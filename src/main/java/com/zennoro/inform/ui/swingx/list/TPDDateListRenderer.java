/*
 * List renderer for dates: the superclass sets the colours and toString text, then Calendar values
 * are turned into their Date and formatted, and Date values are formatted directly. Any other
 * value, null included, keeps the superclass text.
 */
package com.zennoro.inform.ui.swingx.list;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Renderer for a list of dates (Calendar or Date), shown in the given date format.
 */
public class TPDDateListRenderer
    extends DefaultListCellRenderer
{
    /**
     * DateFormat is not thread-safe; rendering runs on the event thread, so callers of getFormat
     * should use it there as well.
     */
    private DateFormat m_format;

    public TPDDateListRenderer(DateFormat format)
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
        if (value instanceof Calendar)
        {
            // getTime gives the instant only, so the time is shown in the format's own time zone,
            // not in the Calendar's.
            comp.setText(m_format.format(((Calendar)value).getTime()));
        }
        else if (value instanceof Date)
        {
            comp.setText(m_format.format((Date)value));
        }
        return comp;
    }

    public DateFormat
    getFormat()
    {
        // Returns the instance the renderer uses, so changes made to it appear on the next
        // repaint.
        return m_format;
    }
}
