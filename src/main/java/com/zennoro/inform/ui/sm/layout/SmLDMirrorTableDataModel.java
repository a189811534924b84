/*
 * Turns a list of position-set LD objects into rows for an LD mirror table, with one row of eleven
 * cells per usable object. The constructor sets the localized headers and the column types in the
 * same order as the column index constants, and getTableData fills each row by those indices. For
 * each LD it looks up the system name and serial through the API from the LD's parent UID. The
 * serial number column is hidden when the table is first shown.
 */
package com.zennoro.inform.ui.sm.layout;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <code>SmLDMirrorTableDataModel</code> represents the table model data for the LD Mirror Table.
 * 
 */
public class SmLDMirrorTableDataModel extends TPDAbstractDataModel
{
	private static Logger m_logger = Logger.getLogger(SmLDMirrorTableDataModel.class);

	public final static int SYSTEM = 0;
	public final static int SERIAL_NO = 1;
	public final static int DOMAIN = 2;
	public final static int ID = 3;
	public final static int NAME = 4;
	public final static int STATE = 5;
	public final static int DEVICE_TYPE = 6;
	public final static int DEVICE_SPEED = 7;
	public final static int RAID = 8;
	public final static int POSITION_IN_SET = 9;
	public final static int COLOR = 10;
	/**
	 * Count of columns, matching the eleven headers and eleven column types set in the
	 * constructor.
	 */
	public final static int _TOTAL = 11;

	public SmLDMirrorTableDataModel(List<TPDBaseObject> obj)
	{
		super(obj);
		m_headers = new Object[] { TPDI18N.getString("common.label.system"), //$NON-NLS-1$
				TPDI18N.getString("system.label.serialNumber"), //$NON-NLS-1$
				TPDI18N.getString("common.label.domain"), //$NON-NLS-1$
				TPDI18N.getString("common.label.id"), //$NON-NLS-1$
				TPDI18N.getString("common.label.name"), //$NON-NLS-1$
				TPDI18N.getString("common.label.state"), //$NON-NLS-1$
				TPDI18N.getString("common.label.deviceType"), //$NON-NLS-1$
				TPDI18N.getString("common.label.deviceSpeed"), //$NON-NLS-1$
				TPDI18N.getString("common.label.raid"), //$NON-NLS-1$
				TPDI18N.getString("layout.label.positionInSet"), //$NON-NLS-1$
				TPDI18N.getString("grid.label.color") }; //$NON-NLS-1$

		// Column types are positional: ID (index 3) and device speed (index 7) are NUMBER, color
		// (index 10) is COLOR, and every other column is TEXT.
		m_columnTypes = new TPDColumnType[] { TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.NUMBER,
				TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.NUMBER, TPDColumnType.TEXT,
				TPDColumnType.TEXT, TPDColumnType.COLOR };
	}

	@Override
	public List<Object[]> getTableData()
	{		
		List<Object[]> data = new ArrayList<Object[]>();
		int size = m_objects.size();
		TPDLd ld = null;
		SmPSetLdObject object = null;
		for (int i = 0; i < size; i++)
		{
			// The row is sized from the header count, so any cell not assigned below stays null.
			Object[] row = new Object[m_headers.length];
			// Every element of m_objects is cast to SmPSetLdObject, so an element of any other
			// type throws ClassCastException here.
			object = (SmPSetLdObject) m_objects.get(i);

			// A null object, or an object whose LD is null, produces no row at all.
			if (object != null)
			{
				ld = object.getLd();
				if (ld != null)
				{
					String parentUID = ld.getParentUID();
					// When the parent UID is null or empty, the row is still added but every cell
					// stays null, because the system lookups need that UID.
					if (parentUID != null && !parentUID.equals("")) //$NON-NLS-1$
					{
						row[SYSTEM] = m_api.getArrayName(parentUID);
						row[SERIAL_NO] = m_api.getArraySerial(parentUID);
						String domain = ld.getDomain();
						// A missing domain shows the INVALID marker rather than an empty cell.
						row[DOMAIN] = domain == null ? TPDI18N.INVALID : domain;
						row[ID] = ld.getID();
						row[NAME] = ld.getName();
						row[STATE] = ld.getOverallState().toString();
						row[DEVICE_TYPE] = ld.getSettings().getDevType();
						row[DEVICE_SPEED] = ld.getSettings().getSpeed();
						row[RAID] = ld.getSettings().getRaid();
						row[POSITION_IN_SET] = object.getName() == null ? TPDI18N.INVALID : object.getName();
						row[COLOR] = object.getColor();

					}
					data.add(row);
				}
			}
		}
		return data;
	}

	@Override
	public List<Integer> getInitialHiddenColumns()
	{
		// Only the serial number column, index 1, starts hidden.
		return Arrays.asList(SERIAL_NO);
	}
}
