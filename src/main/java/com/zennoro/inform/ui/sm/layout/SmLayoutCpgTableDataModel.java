/*
 * Extends the CPG table model with a trailing color column. That column is filled from the shared
 * SmLayoutGridColors, using the color set of the array named in the first row.
 */
package com.zennoro.inform.ui.sm.layout;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.provisioning.cpg.SmCPGsTableModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;

import org.apache.log4j.Logger;

public class SmLayoutCpgTableDataModel extends SmCPGsTableModel
{
    private static Logger m_logger = Logger.getLogger(SmLayoutCpgTableDataModel.class);
    
    
    public SmLayoutCpgTableDataModel(List<TPDBaseObject> cpgs)
    {
        super(cpgs);
        // The header and type are appended after the base columns, so color is always the last
        // column, which getTableData writes through obj.length-1.
        m_headers.add(TPDI18N.getString("grid.label.color"));
        m_columnTypes.add(TPDColumnType.COLOR);
    }

    public synchronized List<Object[]> getTableData()
    {
        List<Object[]> data = super.getTableData();
        if( data == null || data.isEmpty())
        {
            if(m_logger.isDebugEnabled())
            {
                m_logger.debug("Done loading CPGs data for Layout CPG table: " + data.size());
            }
            return data;
        }
        SmLayoutGridColors gridColor = SmLayoutGridColors.getInstance();
        // Only the first row's array name is read, so every row is colored from that one array's
        // assignments.
        CPGColors cpgcolor = gridColor.getCpgColor((String)data.get(0)[0]);//first column holds the array name
        if(cpgcolor != null)
        {
            for(Object[] obj : data)
            {
                try
                {
                    // The value at index 4 is the color key. A key already seen keeps its color,
                    // and an empty, null or invalid key yields a null color.
                    obj[obj.length-1] = gridColor.setCpgColor(cpgcolor, (String)obj[4]);
                }
                catch(NullPointerException ne)
                {
                    if(m_logger.isDebugEnabled())
                    {
                        m_logger.debug("ERROR: Could not get VV name of system: " + obj[0]);
                        m_logger.debug(ne.getMessage());
                    }
                }
            }
        }
        if(m_logger.isDebugEnabled())
        {
            m_logger.debug("Done loading CPGs data for Layout CPG table: " + data.size());
        }
        return data;
    }

}
