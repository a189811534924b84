/*
 * Panel that shows an allocation grid for one LD-set filter object and wires the grid's actions
 * into the main and zoom menus. The constructor builds the grid, gathers its actions and registers
 * the panel as a listener on the array and provisioning managers, and dispose undoes that
 * registration. loadData resolves the real LD behind the filter object, calls updateChunklet, then
 * setFilterObject, which pushes the filter into the grid through updateGrid. Focus changes and
 * setConditionalActions keep the grid menu action enabled only while a filter object is set.
 */
package com.zennoro.inform.ui.sm.layout;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.action.TPDActionFactory;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * @desc   : Layout panel that contains LD position grid
 */
public class SmPositionInSetChunkletGrid extends SmLDPositionSetBasePanel
{
	static Logger m_logger = Logger.getLogger(SmPositionInSetChunkletGrid.class.getName());
	private AllocationGrid 	m_allocatedGrid 	= null;
	private List<TPDAction> m_gridCellActions 	= null;
	private TPDAction		m_gridMenuAction 	= null;
	private TPDStorageArray m_array				= null;

	public SmPositionInSetChunkletGrid(SmManagerPanel manager, TPDBaseObject bObj, TPDStorageArray array) {
		super(manager, bObj);
		m_array 		= array;
		m_updateClasses	= new Class[]{TPDStorageArray.class, TPDLd.class};
		setLayout(new BorderLayout());
		initComponent();
	}
	
	private void initComponent() {
		m_allocatedGrid = new AllocationGrid(m_array);
		// Works on a clone of the factory's grid action, left disabled until focus arrives with a
		// filter object set.
		m_gridMenuAction	= TPDActionFactory.getInstance().getAction("action.grid").cloneAction();
		m_gridMenuAction.setEnabled(false);
		TPDSystemDisk []diskArrays = m_allocatedGrid.getDisks();
		if ( diskArrays != null ) {
			try {
				// Add components to the panel
				m_actions 			= m_allocatedGrid.getActions(); //grid main menu actions
				m_gridCellActions   = m_allocatedGrid.getZoomActions();
				// getZoomActions returns the list that is kept and extended, so the zoom menu
				// receives the grid actions plus the grid menu action.
				m_gridCellActions.add(m_gridMenuAction);
				m_gui.updateGridZoomViewMenuAction(m_gridCellActions);
				m_allocatedGrid.setSelectedCellMenu();
				add(m_allocatedGrid.getChunkletGrid(), BorderLayout.CENTER); 
			} catch (Exception te) {
				m_logger.error(te.getMessage());
			}
		}  else {
			m_logger.error("INTERNAL ERROR: Can not get physical disk information.");
		}
		m_arrayManager.addComponentListener(this);
		m_provisioningManager.addComponentListener(this);
	}

	@Override
	public String getName() {
		return TPDI18N.getString("smProvisioningPanel.tab.layout");
	}

	@Override
	public void loadData(TPDNotification notif) {
		// m_filterObject must be an SmPSetLdObject or null; the cast of null passes and the null
		// check below guards its use.
		SmPSetLdObject ldSetObj = (SmPSetLdObject)m_filterObject;
		TPDLd ld = null;
		if ( m_filterObject != null ) {
			// Without a notification or an array the LD is always reloaded; otherwise only when
			// the notification's array UID matches this panel's array as the array manager now
			// holds it.
			if ( notif == null || m_array == null ) {
				ld = (TPDLd)m_provisioningManager.getObject(ldSetObj.getRealUID());
			} else {
				TPDStorageArray array =  (TPDStorageArray)m_gui.getArrayManager().getObject(m_array.getUID());
				if ( array != null && array.getUID().equals(notif.getArrayUID()) ) {				
					ld = (TPDLd)m_provisioningManager.getObject(ldSetObj.getRealUID());
				}
			}
			if ( ld != null ) {			
				updateChunklet(ldSetObj, ld);
			}
			// Runs even when no LD was found, so the grid is refreshed with the current filter
			// either way.
			setFilterObject(ldSetObj);
		}
	}

	@Override
	public void unloadData() {
	}

	@Override
	public void setFilterObject(TPDBaseObject filterObject) {
		super.setFilterObject(filterObject);
		updateGrid();
	}
	
	private void updateGrid() {
		if ( m_allocatedGrid != null) {
			// The grid takes a list of filter objects, so the single filter is wrapped in a
			// one-element list.
			ArrayList<TPDBaseObject> filterObjects = new ArrayList<TPDBaseObject>(1);
			filterObjects.add(m_filterObject);
			m_allocatedGrid.updateData(m_array, filterObjects, false);
		} 
	}

	@Override
	public void handleFocus(boolean focusReceived, boolean forceUnloadedData) {
		super.handleFocus(focusReceived, forceUnloadedData);

		if ( focusReceived ) {
			m_gui.updateMainMenuActions(getActions());
			m_gui.updateGridZoomViewMenuAction(m_gridCellActions);
		}
		// Losing focus always disables the action; gaining focus enables it only when a filter
		// object is set.
		m_gridMenuAction.setEnabled(focusReceived && m_filterObject != null);
		if ( m_allocatedGrid != null  ) {
			m_allocatedGrid.setSelectedCellMenu();
		}
	}

	@Override
	protected synchronized void setConditionalActions() {
		if ( m_allocatedGrid != null ) {
			m_allocatedGrid.setActionsEnabled(m_filterObject != null);
			m_gridMenuAction.setEnabled(m_filterObject != null);
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// Disabled before the reference is dropped, since the menu still holds this action.
		if ( m_gridMenuAction != null ) {
			m_gridMenuAction.setEnabled(false); // update zoom menu items (disable view->zoom... item)
		}
		m_gridMenuAction = null;
		if ( m_allocatedGrid != null) {
			m_allocatedGrid.dispose();
		}
		m_allocatedGrid = null;
		m_gridCellActions = null;
		if ( m_provisioningManager != null ) {
			m_provisioningManager.removeComponentListener(this);
		}
		if ( m_arrayManager != null  ) {
			m_arrayManager.removeComponentListener(this);
		}
	}
}
