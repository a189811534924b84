/*
 * Turns a list of TPDLd objects into table rows of 15 columns. The index constants, header list,
 * column-type list and summary-type list are parallel: position n in each describes column n, so
 * adding or moving a column means changing all four in step. getTableData builds one row array per
 * LD and looks up the array name and serial through the LD's parent UID.
 */
package com.zennoro.inform.ui.sm.provisioning.ld;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.table.TPDAbstractChangeableDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class SmLDsTableModel extends TPDAbstractChangeableDataModel
{
    private static Logger m_logger = Logger.getLogger(SmLDsTableModel.class);
    
    public static final int SYSTEM = 0;
    public static final int SERIAL_NO = 1;
    public static final int DOMAIN = 2;
    public static final int ID = 3;
    public static final int NAME = 4;
    public static final int STATE = 5;
    public static final int DEVICE_TYPE = 6;
    public static final int DEVICE_SPEED = 7;
    public static final int RAID = 8;
    public static final int TOTAL_CAPACITY = 9;
    public static final int USED_CAPACITY = 10;
    public static final int RAW_CAPACITY = 11;
    public static final int WRITE_THROUGH = 12;
    public static final int USE = 13;    
    public static final int OWNER = 14;
    /**
     * _TOTAL equals the column count, but getTableData sizes rows from m_headers.size().
     */
    public static final int _TOTAL = 15;

    
    public SmLDsTableModel(List<TPDBaseObject> lds)
    {
    	super(lds);
    	
        m_headers = new ArrayList<Object>(); 
        m_headers.addAll(Arrays.asList(new Object[] { TPDI18N.getString("common.label.system"),
        											  TPDI18N.getString("system.label.serialNumber"),
				                                      TPDI18N.getString("common.label.domain"),
				                                      TPDI18N.getString("common.label.id"),
				                                      TPDI18N.getString("common.label.name"),
				                                      TPDI18N.getString("common.label.state"),
				                                      TPDI18N.getString("common.label.deviceType"),
				                                      TPDI18N.getString("common.label.deviceSpeed"),
				                                      TPDI18N.getString("common.label.raid"),
				                                      TPDI18N.getString("system.label.totalCapacity"),
                                                      TPDI18N.getString("system.label.usedCapacity"),
                                                      TPDI18N.getString("common.label.rawCapacity"),
				                                      TPDI18N.getString("ld.label.writeThrough"),
				                                      TPDI18N.getString("common.label.usage"),
				                                      TPDI18N.getString("system.label.owner")
                                                	   }));
        
        m_columnTypes = new ArrayList<TPDColumnType>(); 
        m_columnTypes.addAll(Arrays.asList(new TPDColumnType [] { TPDColumnType.TEXT,TPDColumnType.TEXT,TPDColumnType.TEXT,
                                                                  TPDColumnType.NUMBER,TPDColumnType.TEXT,
                                                                  TPDColumnType.TEXT,TPDColumnType.TEXT,TPDColumnType.NUMBER,
                                                                  TPDColumnType.TEXT,TPDColumnType.DEFAULT_CAPACITY,
                                                                  TPDColumnType.DEFAULT_CAPACITY,TPDColumnType.DEFAULT_CAPACITY,
                                                                  TPDColumnType.TEXT,TPDColumnType.TEXT,TPDColumnType.TEXT }));
        
        m_summaryTypes = new ArrayList<Integer>();
        // Summary codes per column: ID gets 0, the three capacity columns get 1 and every other
        // column gets -1.
        m_summaryTypes.addAll(Arrays.asList(new Integer [] { -1,-1,-1,0,-1,-1,-1,-1,-1,1,1,1,-1,-1,-1 }));        
        
    }

    /**
     * A null or empty object list gives an empty row list, which is how the initial model built
     * with null shows no rows.
     */
    public synchronized List<Object[]> getTableData()
    {
    	List<Object[]> data = new ArrayList<Object[]>();
    	
    	if(m_objects != null)
    	{
			if(!m_objects.isEmpty())
			{				
				int size = m_objects.size();
				TPDLd ld = null;
				
				for(int i = 0; i < size; i++)
				{
					// Rows are sized from the header list, so an index constant beyond the headers
					// would throw ArrayIndexOutOfBoundsException.
					Object [] row = new Object[m_headers.size()];
					ld = (TPDLd)m_objects.get(i);
					String uid = ld.getParentUID();
					
					row[SYSTEM] = m_api.getArrayName(uid);
	                row[SERIAL_NO] = m_api.getArraySerial(uid);					
					String domain = ld.getDomain();
					// A null domain is replaced by TPDI18N.INVALID, so the DOMAIN cell is never
					// null.
					row[DOMAIN] = (domain == null ? TPDI18N.INVALID : domain);
					row[ID] = ld.getID();
					row[NAME] = ld.getName();
					row[STATE] = ld.getOverallState().toString();		
					// Device type, speed and RAID come from the LD's settings object, the same one
					// the detail panel's settings box reads.
					row[DEVICE_TYPE] = ld.getSettings().getDevType();
					row[DEVICE_SPEED] = ld.getSettings().getSpeed();
					row[RAID] = ld.getSettings().getRaid();
					// Sizes are stored unformatted, and their columns are typed DEFAULT_CAPACITY.
					row[TOTAL_CAPACITY] = ld.getSize();
					row[USED_CAPACITY] = ld.getUsedSize();
					row[RAW_CAPACITY] = ld.getRawSize();
					// Write-through is stored as text, while usage keeps its object; the detail
					// panel instead shows usage through toString.
					row[WRITE_THROUGH] = TPDStringUtil.getBooleanAsString(ld.getWriteThru());
					row[USE] = ld.getUsage();
					row[OWNER] = SmUtils.makeOwnerBackup(ld);
					
					data.add(row);
				}
			}
    	}
    	
    	return data;    	    	
    }
    
    @Override
	public List<Integer> getInitialHiddenColumns()
	{
    	// The serial number column starts hidden, though SERIAL_NO is still filled in every row.
    	return Arrays.asList(new Integer [] { SERIAL_NO });
	}        
}
