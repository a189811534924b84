package com.zennoro.inform.ui.sm.layout;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.provisioning.TPDVolumeType;
import com.zennoro.inform.ui.sm.provisioning.vv.SmVVsTableModel;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Table model for VVs in the layout view: it removes virtual copies from the parent's rows and
 * appends a color column.
 */
public class SmLayoutVVsTableDataModel extends SmVVsTableModel
{
    // member data
    private static Logger m_logger = Logger.getLogger(SmLayoutVVsTableDataModel.class);

    /**
     * @param vvs
     */
    public SmLayoutVVsTableDataModel(List<TPDBaseObject> vvs)
    {
        super(vvs);
        // The header and the column type are appended together so both lists stay the same length.
        // The color goes in the last cell of each row.
        m_headers.add(TPDI18N.getString("grid.label.color"));
        // property color added
        m_columnTypes.add(TPDColumnType.COLOR);
    }

    /**
     * Removes virtual copies and adds the VV color to the last column of each row.
     *
     */
    public synchronized List<Object[]> getTableData()
    {
        // check if object list is empty
        if (m_objects == null || m_objects.isEmpty() || (m_objects.get(0) == null))
        {
            if (m_logger.isDebugEnabled())
                m_logger.debug("Done loading VVs data for Layout VV table: 0");

            // return empty list
            return new ArrayList<Object[]>(0);
        }

        // An empty list, or a null first entry, has already returned an empty list above.
        int size = m_objects.size();
        // Only the first volume is checked. If it or its parent system is no longer known, the
        // whole table is empty.
        TPDVolume volume = (TPDVolume)m_objects.get(0);

        // check if object exists
        if (
        // volume is known to the provisioning manager
        m_gui.getProvisioningManager().getObject(volume.getUID()) == null
        // parent system is known to the array manager
                || m_gui.getArrayManager().getObject(volume.getParentUID()) == null)
            return new ArrayList<Object[]>(0);

        // Virtual copies are collected first and removed after the loop, so indexes do not shift
        // during iteration. The removal changes m_objects itself, and later calls see the shorter
        // list.
        ArrayList<TPDVolume> unWantVolumeIndex = new ArrayList<TPDVolume>();
        for (int i = 0; i < size; i++)
        {
            volume = (TPDVolume)m_objects.get(i);
            if (volume.getType() == TPDVolumeType.VIRT_COPY)
            {
                unWantVolumeIndex.add(volume);
            }
        }
        if (!unWantVolumeIndex.isEmpty())
        {
            for (TPDVolume vvObj : unWantVolumeIndex)
            {
                if (SmUtils.contains(vvObj,m_objects)) {
                    m_objects.remove(vvObj);
                }
            }
        }


        // Called after the removal, so the parent builds rows only for the volumes that remain.
        List<Object[]> data = super.getTableData();

        if (data == null || data.isEmpty())
        {
            if (m_logger.isDebugEnabled())
                m_logger.debug("Done loading VVs data for Layout VV table: " + data.size());

            // return empty list
            return data;
        }

        SmLayoutGridColors gridColor = SmLayoutGridColors.getInstance();


        // Get very first row's first column and look up its color.
        String vvname = (String)(data.get(0))[0];

        // get property color based on given vvname
        VVColors vvcolor = gridColor.getVVColor(vvname);

        if (vvcolor != null)
        {
            Object[] obj;
            // loop through data list
            for (Object element : data)
            {
                obj = (Object[])element;
                // The catch is per row: a NullPointerException is logged at debug level, that
                // row's color cell is left as it was, and the loop continues.
                try
                {
                    // add to last column
                    // set parent color and get its color name
                    obj[obj.length - 1] = gridColor.setVVColor(vvcolor,
                            (String)obj[4]);
                }
                catch (NullPointerException ne)
                {
                    if (m_logger.isDebugEnabled())
                    {
                        m_logger.debug("ERROR: Could not get VV name of system: " + obj[0]);
                        m_logger.debug(ne.getMessage());
                    }
                }
            }
        }
        if (m_logger.isDebugEnabled())
            m_logger.debug("Done loading VVs data for Layout VV table: " + data.size());

        return data;
    }
}
