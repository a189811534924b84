/*
 * Turns a list of storage arrays into table rows of 15 columns. The columns hold identity and
 * state text; system-wide raw, allocated, free and failed capacity; and allocated, percent and
 * free capacity split by FC and NL device type. The header, column-type and summary-type arrays
 * are parallel and indexed by the column constants. getTableData builds every row on each call,
 * querying the array manager once per system for its per-device capacity records; the device-split
 * columns start hidden.
 */
package com.zennoro.inform.ui.sm.capacity;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDDevType;
import com.zennoro.inform.data.capacity.TPDCapacity;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.table.TPDProgressModel;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Table model that holds all the data for the capacity table.
 * 
 *
 */
public class SmCapacityTableModel extends TPDAbstractDataModel
{

	private static Logger m_logger = Logger.getLogger(SmCapacityTableModel.class);
	
	/**
	 * Column indexes; each must match its position in m_headers, m_columnTypes and m_summaryTypes.
	 */
	public static final int NAME = 0;
	public static final int SERIAL = 1;
	public static final int MODEL = 2;
    public static final int SYS_STATE = 3;
	public static final int TOTAL = 4;
	public static final int ALLOCATED = 5;
	public static final int PD_ALLOCATED_PERCENT = 6;
	public static final int FREE = 7;
	public static final int FAILED = 8;
	public static final int ALLOCATED_FC = 9;
	public static final int ALLOCATED_FC_PERCENT = 10;
	public static final int FC_FREE = 11;
	public static final int ALLOCATED_NL = 12;
	public static final int ALLOCATED_NL_PERCENT = 13;
	public static final int NL_FREE = 14;
	
	public SmCapacityTableModel(List<TPDBaseObject> paths)
	{
		super(paths);
		m_headers = new Object[]
		                       {
									TPDI18N.getString("system.label.name"),
									TPDI18N.getString("system.label.serialNumber"),
									TPDI18N.getString("common.label.model"),
									TPDI18N.getString("common.label.state"),
									TPDI18N.getString("common.label.rawCapacity"), 
									TPDI18N.getString("common.label.allocated"),
									TPDI18N.getString("system.label.allocatedPercent"),
									TPDI18N.getString("capacity.label.freeCapacity"),
									TPDI18N.getString("capacity.label.Failed"),
									TPDI18N.getString("capacity.label.Allocated.FC"),
									TPDI18N.getString("capacity.label.AllocatedPercent.FC"), 
									TPDI18N.getString("capacity.label.freeCapacity.FC"),
									TPDI18N.getString("capacity.label.Allocated.NL"),
									TPDI18N.getString("capacity.label.AllocatedPercent.NL"),
									TPDI18N.getString("capacity.label.freeCapacity.NL"), };
		
		m_columnTypes = new TPDColumnType[] {TPDColumnType.TEXT, 
									   TPDColumnType.TEXT, 
									   TPDColumnType.TEXT, 
									   TPDColumnType.TEXT, 
									   TPDColumnType.DEFAULT_CAPACITY,
									   TPDColumnType.DEFAULT_CAPACITY, 
									   TPDColumnType.PROGRESS,
									   TPDColumnType.DEFAULT_CAPACITY,
									   TPDColumnType.DEFAULT_CAPACITY, 
									   TPDColumnType.DEFAULT_CAPACITY,
									   TPDColumnType.PROGRESS, 
									   TPDColumnType.DEFAULT_CAPACITY, 
									   TPDColumnType.DEFAULT_CAPACITY,
									   TPDColumnType.PROGRESS, 
									   TPDColumnType.DEFAULT_CAPACITY };

		// Capacity columns get 1, and text and progress columns get -1.
		m_summaryTypes = new int[] {
			-1, -1, -1, -1, 
			1,
			1,
			-1,
			1,
			1,
			1, 
			-1,
			1,
			1,
			-1,
			1 };
	}

	@Override
	public List<Object[]> getTableData()
	{
		List<Object[]> data = new ArrayList<Object[]>();

		int size = m_objects.size();
		for (int i = 0; i < size; i++)
		{
			// Every object in the list must be a TPDStorageArray, or this cast throws
			// ClassCastException.
			TPDStorageArray system = (TPDStorageArray) m_objects.get(i);
			Object[] row = new Object[m_headers.length];
			row[NAME] = system.getName();
			row[SERIAL] = system.getSerialNumber();
			row[MODEL] = system.getModel();
			// getState must not return null, since toString is called on it directly.
			row[SYS_STATE] = system.getState().toString();
			row[TOTAL] = system.getTotalCapacity();
			row[ALLOCATED] = system.getAllocatedCapacity();
			// The percent cell is a progress model built from total capacity, 0 and allocated
			// capacity, rather than a computed number.
			row[PD_ALLOCATED_PERCENT] = new TPDProgressModel(system.getTotalCapacity(),0L,system.getAllocatedCapacity());
			row[FREE] = system.getFreeCapacity();
			row[FAILED] = system.getFailedCapacity();
			
			try
			{
				// If this lookup fails, the error is logged and the row is still added with
				// columns 9 to 14 left null.
				List<TPDBaseObject> capacityList = m_gui.getArrayManager().getSystemCapacity(system);

				// Records of other device types are ignored, and if several records share a device
				// type, the last one fills the cells. For example, a system with only an FC record
				// gets values in columns 9 to 11, while 12 to 14 stay null.
				for (TPDBaseObject baseObj : capacityList)
				{
					TPDCapacity cap = (TPDCapacity)baseObj;
					if(cap.getDevType() == TPDDevType.FC)
					{
						row[ALLOCATED_FC] = cap.getAllocated().getTotal();
						row[ALLOCATED_FC_PERCENT] = new TPDProgressModel(cap.getTotal(), 0L, cap.getAllocated().getTotal());
						row[FC_FREE] = cap.getFree().getTotal();
					}
					else if (cap.getDevType() == TPDDevType.NL)
					{
						row[ALLOCATED_NL] = cap.getAllocated().getTotal();
						row[ALLOCATED_NL_PERCENT] = new TPDProgressModel(cap.getTotal(), 0L, cap.getAllocated().getTotal());
						row[NL_FREE] = cap.getFree().getTotal();
					}
				}
			}
			catch (TPDException te)
			{
				m_logger.error(te);
			}
			data.add(row);
		}
		return data;
	}

	@Override
	public List<Integer> getInitialHiddenColumns()
	{
		// The literal 1 is SERIAL, so the serial number is hidden along with all six FC and NL
		// columns.
		return Arrays.asList(1,ALLOCATED_FC, ALLOCATED_FC_PERCENT,
				FC_FREE,
				ALLOCATED_NL,
				ALLOCATED_NL_PERCENT,
				NL_FREE);
	}
}
