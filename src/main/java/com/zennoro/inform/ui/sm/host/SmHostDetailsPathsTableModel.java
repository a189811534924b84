/*
 * Turns a list of host path objects into four-column table rows: WWN or iSCSI name, path type,
 * port and iSCSI IP address. The constructor fixes localized headers and column types by column
 * index, and getTableData builds one row per object in list order.
 */
package com.zennoro.inform.ui.sm.host;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.data.host.TPDFCHostPath;
import com.zennoro.inform.data.host.TPDHostPath;
import com.zennoro.inform.data.host.TPDISCSIHostPath;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SmHostDetailsPathsTableModel
extends TPDAbstractDataModel
{
	private static Logger m_logger = Logger.getLogger(SmHostDetailsPathsTableModel.class);
	
    /** WWN/iSCSI Name */
	public final static int WWN_ISCSI = 0;
    /** Path Type */
    public final static int PATH_TYPE = 1;
    /** Port */
    public final static int PORT = 2;
    /** IP Address */
    public final static int IP_ADDRESS = 3;
    /** Total number of properties */
    public final static int _TOTAL = 4;    
    
    public SmHostDetailsPathsTableModel(List<TPDBaseObject> paths)
    {
    	super(paths);
    	
      // Header and column type entries sit at the indexes named by the constants above, so both
      // arrays must stay in that order.
      m_headers = new Object[] {
    	TPDI18N.getString("host.label.WWNiSCSI"),
    	TPDI18N.getString("common.label.type"),
    	TPDI18N.getString("common.label.port"),
    	TPDI18N.format("formatter.spacedPair", TPDI18N.getString("common.label.iSCSI"), TPDI18N.getString("common.label.ipAddress"))
      };

      m_columnTypes = new TPDColumnType[] {
    	TPDColumnType.DEFAULT_WWN,
    	TPDColumnType.TEXT,
    	TPDColumnType.POSITION,
    	TPDColumnType.TEXT
      };
    }
      
    @Override
	public List<Object[]> getTableData()
    {
    	List<Object[]> data = new ArrayList<Object[]>();
    	
    	int size = m_objects.size();
    	// Setup rows
    	for (int i = 0; i < size; i++)
    	{
    		Object[] row = new Object[_TOTAL];
    		// Every element must be a TPDHostPath; any other object makes this cast throw a
    		// ClassCastException.
    		TPDHostPath path = (TPDHostPath)m_objects.get(i);
    		TPDLpid port = path.getPort();
    		// A path without a port shows INVALID in that column.
    		row[PORT] = port == null ? TPDI18N.INVALID : port.toString();
    		
    		if (path instanceof TPDFCHostPath)
    		{
    			row[WWN_ISCSI] = ((TPDFCHostPath)path).getHostWWN();
    			row[PATH_TYPE] = TPDI18N.getString("common.label.FC");
    			// FC paths have no IP address, so that cell shows N/A.
    			row[IP_ADDRESS] = TPDI18N.getString("common.data.n/a");
    		}
    		else if (path instanceof TPDISCSIHostPath)
    		{
    			row[WWN_ISCSI] = ((TPDISCSIHostPath)path).getISCSIName();
    			row[PATH_TYPE] = TPDI18N.getString("common.label.iSCSI");
    			row[IP_ADDRESS] = ((TPDISCSIHostPath)path).getIPAddress();
    		}
    		// A path that is neither FC nor iSCSI is still added, with only the port cell filled
    		// and the other cells null.
    		data.add(row);
    	}
        return data;
    }

}
