package com.zennoro.inform.ui.sm.layout;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;

import java.awt.BorderLayout;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Layout browser to view Physical Disks of a chosen system
 */
public class SmLayoutPanel extends SmBasePanel
{

	/** Log4J Logger */
	private static Logger m_logger = Logger.getLogger(SmLayoutPanel.class);
	/** An instance of the array manager */
	private TPDArrayManagerIfc m_arrayManager = null;
	/** Layout table */
	private TPDTable m_layoutTable = null;
	/** The reference panel used for displaying layout details */
	private SmLayoutChunkletPanel m_chunkletPanel = null;

	/**
	 * Static, so one value is shared by every layout panel.
	 */
	public static boolean show_table=true;

	////////////////////////////////////////////
	/**
	 * Initializes all panel components and Overview panel.
	 */
	public SmLayoutPanel(SmManagerPanel manager)
	{
		super(manager);
		setLayout(new BorderLayout());
		initComponents();
	}

	/**
	 * initialize panels.
	 */
	private void initComponents()
	{
		try
		{
			m_arrayManager = TPDApi.getInstance().getArrayManager();
			List<TPDBaseObject> allSystems = m_arrayManager.getAllArrays();
			m_layoutTable = new TPDTable(new TPDTableModel(new SmLayoutTableModel(allSystems)));
			add(new SmTableActionsPanel(m_layoutTable), BorderLayout.CENTER);
		}
		catch (TPDException te)
		{
			m_logger.error(te.getMessage());
			return;
		}

		// The initial sort is by system name, then model (columns 0 and 2 of SmLayoutTableModel).
		m_layoutTable.setInitialSortColumns(new int[] { 0, 2 });
		// Double-click or detail requests on a table row open a chunklet page for that system.
		TPDTableAdapter adapter = new TPDTableAdapter()
		{
			public void showDetails(Object selectedObject)
			{
				showLayoutDetail(selectedObject);
			}
		};
		m_layoutTable.addTableListener(adapter);
		// add as listener for any updates
		m_arrayManager.addComponentListener(this);
		// set visible
		getManagerPanel().getIFrame().getToolBar().setExportVisible(true);

	}

	/**
	 * The selection must be a TPDStorageArray that the array manager still knows. Otherwise only a
	 * debug message is written and no page opens. Only one chunklet panel is kept: the old one is
	 * disposed before the new one is created.
	 */
	private void showLayoutDetail(Object selectedObject)
	{
		TPDStorageArray system = (TPDStorageArray)selectedObject;
		// check if system is valid
		if (system == null || m_gui.getArrayManager().getObject(system.getUID()) == null)
		{
			m_logger.debug("INTERNAL ERROR: System is NULL.");
		}
		else
		{
			if (m_chunkletPanel != null)
			{
				m_chunkletPanel.dispose();
				m_chunkletPanel = null;
			}
			// create new instance of layout panel
			m_chunkletPanel = new SmLayoutChunkletPanel(m_manager, system, system);
			// The filter comes from the row currently selected in the layout table.
			m_chunkletPanel.setFilterObject((TPDBaseObject)m_layoutTable.getSelectedRowObject());
			m_manager.addPage(m_chunkletPanel);
		}
	}

	//
	// NotificationIfc interface
	//

	/**
	 * Reloads the layout table when the panel is showing.
	 */
	public void loadData(TPDNotification notif)
	{
		// get tool-bar and set visible
		getManagerPanel().getIFrame().getToolBar().setExportVisible(true);
		// The table is rebuilt only while the panel is showing, so hidden panels skip
		// notifications. A failed array fetch is logged and leaves the old data in place.
		try
		{
			// check if panel is showing
			if (isShowing())
			{
				List<TPDBaseObject> allSystems = m_arrayManager.getAllArrays();
				if (m_layoutTable != null)
				{
					// set new data to update
					m_layoutTable.setDataModel(new SmLayoutTableModel(allSystems));
				}
			}
		}
		catch (TPDException te)
		{
			m_logger.error(te.getMessage());
		}
	}

	/**
	 * Dispose layout panel
	 */
	public void dispose()
	{
		// Unregistering before dropping the reference stops the array manager from calling back
		// into a disposed panel. Every field is set to null afterwards, so a second dispose does
		// nothing.
		if (m_arrayManager != null)
		{
			// remove as listener
			m_arrayManager.removeComponentListener(this);
		}
		m_arrayManager = null;

		if (m_layoutTable != null)
		{
			m_layoutTable.dispose();
		}
		m_layoutTable = null;

		if (m_chunkletPanel != null)
		{
			m_chunkletPanel.dispose();
		}
		m_chunkletPanel = null;

	}

	/**
	 * @see com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel#unloadData()
	 */
	public void unloadData()
	{
		if (m_layoutTable != null)
		{
			// The filter is cleared before the table data is unloaded.
			setFilterObject(null);
			m_layoutTable.unloadData();
		}
	}
}
