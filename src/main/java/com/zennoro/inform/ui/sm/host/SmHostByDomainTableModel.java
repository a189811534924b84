/*
 * Turns a list of domains into table rows of seven columns: the owning system's name and serial,
 * the domain name, and four counts taken from the host manager. The index constants address the
 * header array, the column-type array and each row built in getTableData, so all three must keep
 * the same order. Only the serial column starts hidden.
 */
package com.zennoro.inform.ui.sm.host;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDHostManagerIfc;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.host.TPDHostPath;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class SmHostByDomainTableModel
        extends TPDAbstractDataModel
{
    private static Logger m_logger     = Logger.getLogger(SmHostBySystemTableModel.class);

    /**
     * Column positions. Each row array is sized from m_headers, so a new constant needs a header
     * and a column type at the same index.
     */
    public final static int NAME = 0;
    public final static int SERIAL = 1;
    public final static int DOMAIN = 2;
    public final static int HOST_COUNT = 3;
    public final static int PATH_COUNT = 4;
    public final static int CONNECTED_PATH_COUNT = 5;
    public final static int AVAILABLE_PATH_COUNT = 6;


    public SmHostByDomainTableModel(List<TPDBaseObject> aList)
    {
        super(aList);
        
        m_headers = new Object[] {
                            TPDI18N.getString("system.label.name"),
                            TPDI18N.getString("system.label.serialNumber"),
                            TPDI18N.getString("common.label.domain"),
                            TPDI18N.getString("host.label.hostCount"),
                            TPDI18N.getString("host.label.pathCount"),
                            TPDI18N.getString("host.label.connectedPathCount"),
                            TPDI18N.getString("host.label.availablePathCount")
                            };
        
        m_columnTypes = new TPDColumnType[] {
                            TPDColumnType.TEXT,
                            TPDColumnType.TEXT, 
                            TPDColumnType.TEXT, 
                            TPDColumnType.NUMBER, 
                            TPDColumnType.NUMBER, 
                            TPDColumnType.NUMBER, 
                            TPDColumnType.NUMBER,
                            };
    }
    
    
    /**
     * Get the data (in order) to use for the model...
     */
    public List<Object[]> getTableData()
    {
        List<Object[]> data = new ArrayList<Object[]>();
        
        try
        {
            int objects = m_objects.size();
            
            // The host manager is looked up once per call and shared by every row.
            TPDHostManagerIfc hostManager = TPDApi.getInstance().getHostManager();

            for (int loop = 0; loop < objects; loop++)
            {
                Object[] rowData = new Object[m_headers.length];

                // Every list entry must be a TPDDomain, or this cast throws ClassCastException.
                TPDDomain domain = (TPDDomain)(m_objects.get(loop));
                
                String name = domain.getName();
                
                // System name and serial are resolved from the domain's parent UID through the
                // inherited API, not read from the domain itself.
                rowData[NAME] = m_api.getArrayName(domain.getParentUID());
                rowData[SERIAL] = m_api.getArraySerial(domain.getParentUID());
                rowData[DOMAIN] = name;
                
                List<TPDBaseObject> hosts = hostManager.getHosts(domain);
                rowData[HOST_COUNT] = hosts.size();

                
                List<TPDBaseObject> paths = hostManager.getHostPaths(domain);
                rowData[PATH_COUNT] = paths.size();
                
                // A path with a port counts as connected, and a path without a host UID counts as
                // available. The two tests are independent, so one path can add to both. For
                // example, 4 paths of which 3 have a port and 1 has no host UID give PATH_COUNT 4,
                // CONNECTED_PATH_COUNT 3 and AVAILABLE_PATH_COUNT 1.
                int connectedCount = 0;
                int availCount = 0;
                
                for (TPDBaseObject object : paths)
                {
                    TPDHostPath path = (TPDHostPath)object;
                    
                    if (path.getPort() != null)
                    {
                        connectedCount++;
                    }
                    if (path.getHostUID() == null)
                    {
                        availCount++;
                    }
                }
                    
                rowData[CONNECTED_PATH_COUNT] = connectedCount;
                rowData[AVAILABLE_PATH_COUNT] = availCount;
                
                data.add(rowData);
            }
        }
        catch (TPDException e)
        {
            // A failure on any row ends the loop. Rows already added are still returned, while the
            // row being built is dropped.
            m_exHandler.handleTPDException(m_logger, e, 
                                            "smHostByDomainPanel.title");
        }

        return data;
    }
    

    /**
     * Get a list of the columns that are to be hidden by default
     */
    public List<Integer> getInitialHiddenColumns()
    {
        return Arrays.asList(new Integer[] {SERIAL});
    }
}
