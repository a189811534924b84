/*
 * Renders capacity unit values in a list as localized labels. The static getDisplayString does the
 * mapping, and the renderer only replaces the text on the label built by the default renderer, so
 * selection colors and borders still come from DefaultListCellRenderer.
 */
package com.zennoro.inform.ui.swingx.list;

import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

import org.apache.log4j.Logger;

/**
 * The renderer for a JList filled with capacity units, with
 * correct internationalization.
 *
 */
public class TPDCapacityUnitsListRenderer
    extends DefaultListCellRenderer
{
    //
    // Static Properties
    //
    private static Logger m_logger = Logger.getLogger(TPDCapacityUnitsListRenderer.class);
    
    
    /**
     * Constructor
     */
    public TPDCapacityUnitsListRenderer()
    {
    }
    
    
    /** {@inheritDoc} */
    public Component
    getListCellRendererComponent(JList list,
                                 Object value,
                                 int index,
                                 boolean isSelected,
                                 boolean cellHasFocus)
    {
        // The superclass returns itself as a JLabel already styled for selection and focus, so
        // only its text is changed below.
        JLabel comp = (JLabel)super.getListCellRendererComponent(list,
                                                                 value,
                                                                 index,
                                                                 isSelected,
                                                                 cellHasFocus);
        
        comp.setText(getDisplayString(value));
        return comp;
    }
    
    
    public static String
    getDisplayString(Object value)
    {
        // Calls equals on the unit constants rather than on the value, so a null value falls
        // through to the null check instead of throwing.
        if (TPDI18N.CAPACITY_MB.equals(value))
            return TPDI18N.getString("common.action.capacityUnit.MB");
        else if (TPDI18N.CAPACITY_GB.equals(value))
            return TPDI18N.getString("common.action.capacityUnit.GB");
        else if (TPDI18N.CAPACITY_TB.equals(value))
            return TPDI18N.getString("common.action.capacityUnit.TB");
        
        // Null gives an empty label. Any other unknown value is logged as an error and shown
        // through its toString, so a string matching none of the three constants appears
        // unchanged.
        if (value == null) {
            if (m_logger.isDebugEnabled())
                m_logger.debug("Null value");
            return "";
        }else
            m_logger.error("Unknown value: " + value.toString());
            return value.toString();
    }
}
