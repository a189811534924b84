/*
 * Table model for the batch virtual copy dialog, with one row per volume giving the proposed copy
 * name and the source volume's name. The names come from the provisioning manager, using the
 * suffix and read-only flag last stored through the setters.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The Table Model listing the copy names for a batch virtual copy.
 *
 */
public class SmVVBatchVirtualCopyTableModel
    extends SmVVConsistencyGroupTableModel {


    private static Logger m_logger =
        Logger.getLogger(SmVVBatchVirtualCopyTableModel.class);


    private String m_suffix = "";
    private boolean m_readOnly = false;


    /**
     * The constructor.
     *
     * @param vvs
     *            The list of volumes.
     */
    public SmVVBatchVirtualCopyTableModel(List<TPDBaseObject> vvs) {
        super(vvs);
    }

    @Override
    protected void initModel() {
        // Two columns: the copy name first, then the source volume.
        m_headers =
            new Object[] {
                TPDI18N.getString("common.label.name"),
                TPDI18N.getString("vv.label.copyOf")
            };
        m_columnTypes =
            new TPDColumnType[] {TPDColumnType.TEXT, TPDColumnType.TEXT};
    }


    /**
     * Only stores the value; names change when getCopyNames next runs.
     */
    public void setSuffix(String suffix) {
        m_suffix = suffix;
    }


    public void setReadOnly(boolean readOnly) {
        m_readOnly = readOnly;
    }


    @Override
    protected Object[] getRowData(TPDVolume volume) {
        Object[] row = new Object[m_headers.length];

        // Looked up in m_copyMap, so a volume without an entry shows null.
        row[0] = m_copyMap.get(volume);
        row[1] = volume.getName();

        return row;
    }

    @Override
    protected Map<TPDVolume, String> getCopyNames(List<TPDVolume> vvs) {
        try {
            // On a TPDException the error goes to the exception handler and null is returned
            // instead of a map.
            return m_provMan.makeVirtualCopyBatchNames(vvs, m_suffix, m_readOnly);
        }
        catch (TPDException e) {
            m_exHandler.handleTPDException(m_logger, e);
            return null;
        }
    }
}
