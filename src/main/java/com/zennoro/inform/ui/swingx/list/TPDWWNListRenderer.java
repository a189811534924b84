/*
 * Renders numeric WWN values in a list using one of four fixed text formats chosen at
 * construction; non-numeric values keep the default renderer's text.
 */
package com.zennoro.inform.ui.swingx.list;

import com.zennoro.inform.ui.swingx.table.TPDWWNCellRenderer;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

import org.apache.log4j.Logger;

/**
 * A class which represents a cell renderer for a <code>TPDWWN</code>
 *
 */
public class TPDWWNListRenderer
    extends DefaultListCellRenderer
{
    private static Logger m_logger = Logger.getLogger(TPDWWNCellRenderer.class);
    /**
     * This default format is used when the constructor receives a format outside the accepted set.
     */
    private String m_format = "0F0F0F0F0F0F0F0F";
    
    
    /**
     * Constructor - creates a list cell renderer for WWN numbers
     * using the passed format.
     */
    public TPDWWNListRenderer(String format)
    {
        // Only these four exact strings are accepted. A null or any other format, such as dashes
        // as separators, logs an error and leaves the default in place.
        if (!"0F0F0F0F0F0F0F0F".equals(format) &&
            !"0f0f0f0f0f0f0f0f".equals(format) &&
            !"0f:0f:0f:0f:0f:0f:0f:0f".equals(format) &&
            !"0f0f0f0f 0f0f0f0f".equals(format))
        {
            m_logger.error("Invalid WWN format: " + format + ".  Using DEFAULT_WWN_FORMAT instead!");
        }
        else
        {
            m_format = format;
        }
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
        // Any Number subclass is converted with longValue before formatting; other values,
        // including null, keep the text set by the superclass.
        if (value instanceof Number)
        {
            comp.setText(TPDI18N.formatWWN(m_format, ((Number)value).longValue()));
        }
        
        return comp;
    }
    
    
    /**
     * Returns the format actually in use, which is the default if the constructor rejected the one
     * it was passed.
     */
    public String
    getFormat()
    {
        return m_format;
    }
}
