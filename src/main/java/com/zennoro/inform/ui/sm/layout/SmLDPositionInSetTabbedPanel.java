/*
 * Tabbed panel for one position-set LD, with a general details tab and a chunklet grid tab that
 * share the same filter object and system. The constructor registers this panel as a listener on
 * the provisioning and array managers. dispose removes both listeners before the base cleanup
 * runs. The toolbar export action is hidden whenever the grid tab is selected.
 */
package com.zennoro.inform.ui.sm.layout;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.swingx.panel.SmAdvancedTabbedBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmPageIfc;
import com.zennoro.inform.util.TPDI18N;

import javax.swing.event.ChangeEvent;

import org.apache.log4j.Logger;

public class SmLDPositionInSetTabbedPanel extends SmAdvancedTabbedBasePanel
{

	private static Logger m_logger = Logger.getLogger(SmLDPositionInSetTabbedPanel.class);

	private TPDProvisioningManagerIfc m_provisioningManager = null;
	private TPDArrayManagerIfc m_arrayManager = null;

	/**
	 * Kept so that stateChanged can tell when the grid tab is the selected component.
	 */
	private SmPositionInSetChunkletGrid m_posGrid = null;

	public SmLDPositionInSetTabbedPanel(SmManagerPanel manager, TPDBaseObject filterObject, TPDStorageArray system)
	{
		super(manager, filterObject);

		SmLDPositionSetDetailsPanel posPanel = new SmLDPositionSetDetailsPanel(manager, filterObject, system);
		m_posGrid = new SmPositionInSetChunkletGrid(manager, filterObject, system);

		// Tabs appear in this array's order: details first, then the grid.
		setBasePanels(new SmBasePanel[] { posPanel, m_posGrid });

		m_provisioningManager = m_api.getProvisioningManager();
		m_arrayManager = m_api.getArrayManager();

		// Both listeners added here are removed in dispose, before super.dispose.
		m_provisioningManager.addComponentListener(this);
		m_arrayManager.addComponentListener(this);
	}

	@Override
	public boolean isDataAvailable()
	{
		SmPSetLdObject setObj = (SmPSetLdObject) m_filterObject;

		// Data counts as available when there is neither a current nor a disconnected filter. It
		// also counts as available when a filter is set and the selected tab reports its own data
		// as available.
		return (m_filterObject == null && m_disconnectedFilterObject == null)
				|| (m_filterObject != null && ((SmPageIfc) getSelectedComponent()).isDataAvailable());
	}

	@Override
	public void dispose()
	{
		m_arrayManager.removeComponentListener(this);
		m_provisioningManager.removeComponentListener(this);

		super.dispose();
	}

	@Override
	public String getPanelName()
	{
		SmPSetLdObject setObj = (SmPSetLdObject) m_filterObject;
		// With no filter or no LD there is no LD name to show, so the base panel name is used.
		if (setObj == null || setObj.getLd() == null)
		{
			return super.getPanelName();
		}

		// The title is built as prefix, system name, separator, the position-in-set text formatted
		// with the LD name, and then the base name.
		return m_prefix + this.getPanelSystemName() + TPDI18N.getString("common.title.separator") //$NON-NLS-1$
				+ TPDI18N.format("layout.tab.positionInSet.byLD", setObj.getLd().getName()) + this.getPanelBaseName(); //$NON-NLS-1$
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		super.stateChanged(e);
		// Export is shown when the details tab is selected and hidden when the grid tab is
		// selected. This is decided by comparing the selected component with m_posGrid.
		m_manager.getIFrame().getToolBar().setExportVisible(!getSelectedComponent().equals(m_posGrid));
	}
}
