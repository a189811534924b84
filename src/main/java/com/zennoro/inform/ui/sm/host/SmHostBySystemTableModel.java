/*
 * Turns a list of storage systems into table rows of six columns: name, serial, and four counts
 * from the host manager. The index constants order the headers, the column types and each row
 * array alike, so they must be changed together. Unlike the domain model, this model takes the
 * available count from a separate host manager query, and it reports failures through SmErrorUtil.
 */
package com.zennoro.inform.ui.sm.host;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDHostManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.host.TPDHostPath;
import com.zennoro.inform.ui.sm.util.SmErrorUtil;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class SmHostBySystemTableModel
        extends TPDAbstractDataModel
{
    private static Logger m_logger     = Logger.getLogger(SmHostBySystemTableModel.class);

    /**
     * Positions in each row. Rows are sized from m_headers, so a new column needs a header and a
     * type at its index.
     */
    public final static int NAME = 0;
    public final static int SERIAL = 1;
    public final static int HOST_COUNT = 2;
    public final static int PATH_COUNT = 3;
    public final static int CONNECTED_PATH_COUNT = 4;
    public final static int AVAILABLE_PATH_COUNT = 5;


    public SmHostBySystemTableModel(List<TPDBaseObject> aList)
    {
        super(aList);
        
        m_headers = new Object[] {
                            TPDI18N.getString("system.label.name"),
                            TPDI18N.getString("system.label.serialNumber"),
                            TPDI18N.getString("host.label.hostCount"),
                            TPDI18N.getString("host.label.pathCount"),
                            TPDI18N.getString("host.label.connectedPathCount"),
                            TPDI18N.getString("host.label.availablePathCount")
                            };
        
        m_columnTypes = new TPDColumnType[] {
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
            
            // The host manager is fetched once per call and used for every row.
            TPDHostManagerIfc hostManager = TPDApi.getInstance().getHostManager();

            for (int loop = 0; loop < objects; loop++)
            {
                Object[] rowData = new Object[m_headers.length];

                // Every list entry must be a TPDStorageArray, or this cast fails with
                // ClassCastException.
                TPDStorageArray system = (TPDStorageArray)(m_objects.get(loop));
                
                rowData[NAME] = system.getName();
                rowData[SERIAL] = system.getSerialNumber();
                
                List<TPDBaseObject> hosts = hostManager.getHosts(system);
                rowData[HOST_COUNT] = hosts.size();

                
                List<TPDBaseObject> paths = hostManager.getHostPaths(system);
                
                int connectedCount = 0;
                
                // Only paths with a port are counted as connected. For example, 5 paths of which 2
                // have a port give PATH_COUNT 5 and CONNECTED_PATH_COUNT 2.
                for (TPDBaseObject object : paths)
                {
                    TPDHostPath path = (TPDHostPath)object;
                    
                    if (path.getPort() != null)
                    {
                        connectedCount++;
                    }
                }
                
                int pathCount = paths.size();
                
                // The available count comes from a separate query on the host manager, not from
                // the paths list above.
                int availPathCount =
                        hostManager.getAvailHostPaths(system).size();
                
                rowData[PATH_COUNT] = pathCount;
                rowData[CONNECTED_PATH_COUNT] =  connectedCount;
                rowData[AVAILABLE_PATH_COUNT] = availPathCount;
                
                data.add(rowData);
            }
        }
        catch (TPDException e)
        {
            // An exception on any row stops the loop. Finished rows are still returned, and the
            // partly built row is dropped.
            SmErrorUtil.logAndDisplayTPDException(m_logger, e, 
                                                  "smHostBySystemPanel.title");
        }

        return data;
    }
    

    /**
     * Get a list of the columns that are to be hidden by default
     */
    public List<Integer> getInitialHiddenColumns()
    {
        // Only the serial column starts hidden.
        return Arrays.asList(new Integer[] {SERIAL});
    }
}
