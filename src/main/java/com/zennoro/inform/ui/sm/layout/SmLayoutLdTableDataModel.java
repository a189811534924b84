package com.zennoro.inform.ui.sm.layout;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.provisioning.ld.SmLDsTableModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Table model for LDs in the layout view: the parent's LD rows plus one trailing color column.
 */
public class SmLayoutLdTableDataModel extends SmLDsTableModel
{
    // member data
    private static Logger m_logger = Logger.getLogger(SmLayoutLdTableDataModel.class);

    /**
     * @param lds
     */
    public SmLayoutLdTableDataModel(List<TPDBaseObject> lds)
    {
        super(lds);
        // The header and the column type are appended as a pair so both lists keep the same
        // length. The color column is last, which is why getTableData writes obj[obj.length - 1].
        m_headers.add(TPDI18N.getString("grid.label.color"));
        // property color added
        m_columnTypes.add(TPDColumnType.COLOR);
    }

    /**
     * Adds the LD color to the last column of each row.
     *
     */
    public synchronized List<Object[]> getTableData()
    {
        // check if object list is empty
        if (m_objects == null || m_objects.isEmpty())
        {
            if (m_logger.isDebugEnabled())
                m_logger.debug("Done loading LDs data for Layout LD table: 0");

            // return empty list
            return new ArrayList<Object[]>();
        }
        // m_objects is non-empty here, and the code below assumes the parent then returns at least
        // one row.
        List<Object[]> data = super.getTableData();
        SmLayoutGridColors gridColor = SmLayoutGridColors.getInstance();
        // Only the first row's first column selects the color set, and that one LDColors is
        // applied to every row. If no color is found, rows keep whatever the parent put in the
        // last column.
        LDColors ldcolor = gridColor.getLDColor((String)data.get(0)[0]);
        if (ldcolor != null)
        {
            Object[] obj;
            // loop through data list to find color and color name of system
            for (Object element : data)
            {
                obj = (Object[])element;
                // The catch is per row, so a NullPointerException on one row is logged at debug
                // level and the loop goes on. That row's color cell keeps its previous value.
                // Column 4 is the value passed for coloring.
                try
                {
                    // add to last column
                    // set unique ld color and get its color name
                    obj[obj.length - 1] = gridColor.setLdColor(ldcolor, (String)obj[4]);
                }
                catch (NullPointerException ne)
                {
                    if (m_logger.isDebugEnabled())
                    {
                        m_logger.debug("ERROR: Could not LD name from system: " + obj[0]);
                        m_logger.debug(ne.getMessage());
                    }
                }
            }
        }
        if (m_logger.isDebugEnabled())
            m_logger.debug("Done loading LDs data for Layout LD table: " + data.size());
        return data;
    }
}
