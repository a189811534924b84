/*
 * Builds table rows from a host path to host map: the first three columns hold the host's ID, name
 * and domain, and a subclass fills the remaining columns from the path. Subclasses set the headers
 * and column types and implement updatePathInfo.
 */
package com.zennoro.inform.ui.sm.system.ports;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.host.TPDHostPath;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class SmHostBaseTableModel extends TPDAbstractDataModel {
    
    /**
     * Fixed indexes of the host columns; subclass columns start after HOST_DOMAIN.
     */
    public static final int HOST_ID = 0;

    public static final int HOST_NAME = 1;

    public static final int HOST_DOMAIN = 2;

    protected Map<TPDHostPath, TPDHost> m_hostMap = null;

    /**
     * Creates a new instance of SmHostBaseTableModel <BR>
     * 
     * @param hostMap
     */
    public SmHostBaseTableModel(Map<TPDHostPath, TPDHost> hostMap) {
        // The row objects are the map's keys copied into a new list when the model is built, while
        // the map itself is kept by reference, so later changes to the map change host lookups but
        // not the set of rows.
        super(new ArrayList<TPDBaseObject>(hostMap.keySet()));
        m_hostMap = hostMap;
    }
    
    public List<Object[]> getTableData() {
        List<Object[]> data = new ArrayList<Object[]>();
        TPDHost host = null;
        TPDHostPath path = null;
        Object[] row = null;
        for (TPDBaseObject baseObject : m_objects) {
            path = (TPDHostPath) baseObject;
            // HashMap.get accepts a null key, so this lookup runs before the null check without
            // failing.
            host = m_hostMap.get(path);
            if (path != null) {
                row = new Object[m_headers.length];
                // A path with no host in the map shows the invalid marker in all three host
                // columns; a host with no domain shows it in the domain column only.
                if (host == null) {
                    row[HOST_ID] = TPDI18N.INVALID;
                    row[HOST_NAME] = TPDI18N.INVALID;
                    row[HOST_DOMAIN] = TPDI18N.INVALID;
                } else {
                    row[HOST_ID] = host.getID();
                    row[HOST_NAME] = host.getName();
                    String domain = host.getDomain();
                    row[HOST_DOMAIN] = domain == null ? TPDI18N.INVALID : domain;
                }
                // Called after the host columns are set, so the subclass may write any later
                // column of the row.
                updatePathInfo(path, row);
                data.add(row);
            }
        }
        return data;
    }

    protected abstract void updatePathInfo(TPDHostPath path, Object[] row);

}
