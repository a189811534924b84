/*
 * Builds one row per host, using managers taken from SmGUI. Each row holds the owning system, the
 * host's path counts, the number of active VLUNs, and the exported capacity summed over the
 * distinct volumes behind those VLUNs. A TPDException from any lookup ends the build and goes to
 * the exception handler. The rows finished before the failure are still returned.
 */
package com.zennoro.inform.ui.sm.host;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDHostManagerIfc;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.provisioning.TPDVlun;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Host table model.
 */
@SuppressWarnings("serial")
public class SmHostTableModel extends TPDAbstractDataModel
{
	/**
	 * Logger for this class
	 */
	private static Logger m_logger = Logger.getLogger(SmHostTableModel.class);

	/**
	 * Column index
	 */
	public static final int SYSTEM = 0;
	public static final int SERIAL = 1;
	public static final int ID = 2;
	public static final int NAME = 3;
	public static final int DOMAIN = 4;
	public static final int PATH_COUNT = 5;
	public static final int CONNECTED_PATH_COUNT = 6;
	public static final int ACTIVE_VLUN = 7;
	/**
	 * There is no _TOTAL constant here, because the row length comes from m_headers.length.
	 */
	public static final int EXPORTED_SIZE = 8;

	/**
	 * Constructor passing the data list
	 */
	public SmHostTableModel(List<TPDBaseObject> hosts)
	{
		super(hosts);
		m_headers = new Object[]
		{
				TPDI18N.getString("system.label.name"),
				TPDI18N.getString("system.label.serialNumber"),
				TPDI18N.getString("common.label.id"),
				TPDI18N.getString("common.label.name"),
				TPDI18N.getString("common.label.domain"),
				TPDI18N.getString("host.label.pathCount"),
				TPDI18N.getString("host.label.connectedPathCount"),
				TPDI18N.getString("host.label.activeVlun"),
				TPDI18N.getString("host.label.exportedSize") };
		// The exported size column uses DEFAULT_CAPACITY, so the raw long total is formatted by
		// the table.
		m_columnTypes = new TPDColumnType[]
		{
				TPDColumnType.TEXT,
				TPDColumnType.TEXT,
				TPDColumnType.NUMBER,
				TPDColumnType.TEXT,
				TPDColumnType.TEXT,
				TPDColumnType.NUMBER,
				TPDColumnType.NUMBER,
				TPDColumnType.NUMBER,
				TPDColumnType.DEFAULT_CAPACITY };
	}

	@Override
	public List<Object[]> getTableData()
	{
		final List<Object[]> data = new ArrayList<Object[]>();

		// One try wraps the whole loop, so a failure on one host skips every later host as well.
		try
		{
			// Get a reference to the manager
			final TPDHostManagerIfc hostManager = SmGUI.getInstance().getHostManager();
			final TPDArrayManagerIfc arrayManager = SmGUI.getInstance().getArrayManager();
			final TPDProvisioningManagerIfc provManager = SmGUI.getInstance().getProvisioningManager();

			final int size = m_objects.size();

			for (int i = 0; i < size; i++)
			{
				// The row is sized from the headers, so the headers and these constants must stay
				// aligned.
				final Object[] row = new Object[m_headers.length];
				TPDHost host = (TPDHost)m_objects.get(i);

				// Get the parent for this Host (the system)
				TPDStorageArray system = (TPDStorageArray)arrayManager.findParent(host);
				row[SYSTEM] = system == null ? TPDI18N.INVALID : system.getName();
				row[SERIAL] = system == null ? TPDI18N.INVALID : system.getSerialNumber();
				row[ID] = host.getID();
				row[NAME] = host.getName();

				String domain = host.getDomain();
				row[DOMAIN] = domain == null ? TPDI18N.INVALID : domain;
				// The same count call fills two columns, and the boolean argument selects between
				// the path count and the connected path count.
				row[PATH_COUNT] = hostManager.getHostPathCount(host, false);
				row[CONNECTED_PATH_COUNT] = hostManager.getHostPathCount(host, true);

				// Count active VLUNs
				List<TPDBaseObject> vluns = provManager.getVluns(host);
				// This list remembers which volumes are already counted; contains relies on
				// TPDVolume equality.
				List<TPDVolume> processedVvs = new ArrayList<>();
				int activeVluns = 0;
				long exportedSize = 0L;

				for (TPDBaseObject obj : vluns)
				{
					TPDVlun vlun = (TPDVlun)obj;
					// Inactive VLUNs add to neither the count nor the size.
					if (vlun.getActive())
					{
						activeVluns++;

						// Sum the user space of each exported volume only once
						TPDVolume vv = (TPDVolume)provManager.getVolume(vlun);
						// For example, two active VLUNs that export the same 100-unit volume give
						// activeVluns 2 but exportedSize 100, not 200. A VLUN whose volume is null
						// still counts as active but adds no size.
						if (vv != null && !processedVvs.contains(vv))
						{
							exportedSize += vv.getUserSpace().getTotal();
							processedVvs.add(vv);
						}
					}
				}

				row[ACTIVE_VLUN] = activeVluns;
				row[EXPORTED_SIZE] = exportedSize;

				// Add the row data
				data.add(row);
			}
		} catch (TPDException e)
		{
			// The message key gives the title used when the error is reported.
			m_exHandler.handleTPDException(m_logger, e, "smHostPanel.title"); //$NON-NLS-1$
		}

		return data;
	}

	@Override
	public List<Integer> getInitialHiddenColumns()
	{
		// As in the paths model, only the serial number column starts hidden.
		return Arrays.asList(new Integer[]
		{ SERIAL });
	}
}
