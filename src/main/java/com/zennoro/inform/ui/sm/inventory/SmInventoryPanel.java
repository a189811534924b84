/*
 * Top-level inventory panel with three tabs: node subsystems, cage subsystems and all inventory.
 * At construction it registers itself with the array manager as a listener for changes to
 * inventory and storage array objects. dispose() removes that registration before the base class
 * tears down. isDataAvailable decides whether the panel still has something to show, from the
 * current filter object and the objects the array manager knows.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDBaseInventory;
import com.zennoro.inform.data.inventory.TPDInventoryType;
import com.zennoro.inform.ui.sm.swingx.panel.SmAdvancedTabbedBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmPageIfc;

import java.util.Arrays;

public class SmInventoryPanel extends SmAdvancedTabbedBasePanel
{
	/** The connection array data */
	private TPDArrayManagerIfc m_arrayManager;

	public SmInventoryPanel(SmManagerPanel manager)
	{
		// A null filter means the panel shows inventory without restriction to one object.
		this(manager, null);
	}

	public SmInventoryPanel(SmManagerPanel manager, TPDBaseObject filterObj)
	{
		super(manager, filterObj);
		// The array manager must be fetched before the listener registration below, which uses it.
		m_arrayManager = m_gui.getArrayManager();

		SmInventoryBasePanel allPanel = new SmInventoryAllPanel(manager, filterObj, TPDInventoryType.ALL);
		SmInventoryCageSubsystemsPanel cageSubSystemsPanel = new SmInventoryCageSubsystemsPanel(m_manager, filterObj);
		SmInventoryNodeSubsystemsPanel nodeSubSystemsPanel = new SmInventoryNodeSubsystemsPanel(m_manager, filterObj);
		// Tab order is node subsystems, cage subsystems, all; index 0 below therefore refers to
		// the node subsystems panel.
		SmPageIfc[] basePanels = new SmPageIfc[] { nodeSubSystemsPanel, cageSubSystemsPanel, allPanel };
		setBasePanels(basePanels);
		// These classes are both kept in the field and passed as a list to addComponentListener,
		// so changes to either kind of object reach this panel.
		m_updateClasses = new Class<?>[] { TPDBaseInventory.class, TPDStorageArray.class };
		m_arrayManager.addComponentListener(this, Arrays.asList(m_updateClasses));
		// Only the first tab gets setFilterObject here; the other panels received the filter only
		// through their constructors.
		basePanels[0].setFilterObject(filterObj);

	}

	/**
	 * Is data available for this panel.
	 * 
	 * @return true if there is no filter, or the filtered object is still known to the array manager
	 */
	@Override
	public boolean isDataAvailable()
	{
		// With no filter and no disconnected filter the result is true; with a filter whose UID
		// the array manager no longer returns it is false; with only a disconnected filter it is
		// also false.
		return ((m_filterObject == null) && (m_disconnectedFilterObject == null))
				|| ((m_filterObject != null) && (m_arrayManager.getObject(m_filterObject.getUID()) != null));
	}

  @Override
  public void dispose()
  {
    // destroy links
    if (m_arrayManager != null)
    {
      // The null check skips removal once the reference has been cleared, as after an earlier
      // dispose call.
      m_arrayManager.removeComponentListener(this);
    }
    m_arrayManager = null;

    super.dispose();
  }

}
