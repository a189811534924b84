/*
 * Shows one capacity row per storage system and opens a detail page for the chosen row. The
 * constructor registers the panel with the array manager as a component listener and builds the
 * table from all arrays. loadData replaces the model with one built from a fresh list, and
 * unloadData clears the filter and empties the table. dispose removes the listener and releases
 * the table.
 */
package com.zennoro.inform.ui.sm.capacity;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.table.TPDSummaryTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Panel showing the capacity summary table of all storage systems.
 * Selecting a system opens its capacity detail page.
 */
public class SmCapacityPanel extends SmBasePanel
{
	private static Logger m_logger = 
			Logger.getLogger(SmCapacityPanel.class);

	private TPDArrayManagerIfc m_arrayManager = null;
	private TPDSummaryTable m_capacityTable = null;
	private SmCapacityDetailPanel m_detailPane = null;
	private Map<String, TPDAction> m_actionList = null;

	/**
	 * Constructor
	 * @param manager
	 */
	public SmCapacityPanel(SmManagerPanel manager)
	{
		super(manager);
		this.setLayout(new BorderLayout());

		initComponents();
	}

	private void initComponents()
	{

		try
		{
			m_arrayManager = m_gui.getArrayManager();
			m_arrayManager.addComponentListener(this);

			List<TPDBaseObject> allSystems = m_arrayManager.getAllArrays();
			m_capacityTable = new TPDSummaryTable(new TPDTableModel(
					new SmCapacityTableModel(allSystems)));
			// The actions panel holding the table fills the center of the layout.
			add(new SmTableActionsPanel(m_capacityTable), BorderLayout.CENTER);
		}
		catch(TPDException te)
		{
			m_logger.error(te);
			// If fetching the arrays fails, the table stays null, so the sort and row listener
			// below are skipped; loadData and unloadData check for that null table.
			return;
		}

		m_capacityTable.setInitialSortColumns(new int[]{SmCapacityTableModel.NAME, SmCapacityTableModel.MODEL});
		
		m_capacityTable.getTable().addTableListener(new TPDTableAdapter()
		{
			@Override
			public void showDetails(Object selectedObject)
			{
				// Uses the table's current selection rather than the selectedObject argument.
				TPDBaseObject system = (TPDBaseObject) m_capacityTable.getSelectedRowObject();
				//Remove any existing detail pane first
				//there is only one at a time
				if (m_detailPane != null)
				{
					// The previous detail page is disposed before a new one is filtered to this
					// system and added, so only one is open at a time.
					m_detailPane.dispose();
					m_detailPane = null;
				}

				if (m_detailPane == null)
				{
					m_detailPane = new SmCapacityDetailPanel(m_manager);
				}

				m_detailPane.setFilterObject(system);
				m_manager.addPage(m_detailPane);
			}
		});
	}

	@Override
	public void dispose()
	{
		super.dispose();

		if (m_arrayManager != null)
		{
			// Removing the listener registered in initComponents stops notifications from reaching
			// a disposed panel.
			m_arrayManager.removeComponentListener(this);
		}
		m_arrayManager = null;
	
		if(m_capacityTable != null)
			m_capacityTable.dispose();
		m_capacityTable = null;
		
		m_detailPane = null;

		if (m_actionList != null)
			m_actionList.clear();
		m_actionList = null;
	}

	@Override
	public void loadData(TPDNotification notif)
	{
		try
		{
			// Each call rebuilds the whole model from a newly fetched list of arrays.
			List<TPDBaseObject> allSystems = m_arrayManager.getAllArrays();
			if(m_capacityTable != null)
				m_capacityTable.getTable().setDataModel(new SmCapacityTableModel(allSystems));
		}
		catch(TPDException te)
		{
			m_logger.error(te);
		}
	}

	@Override
	public void unloadData()
	{
		if (m_capacityTable != null)
		{
			setFilterObject(null);
			m_capacityTable.getTable().unloadData();
		}
	}

}
