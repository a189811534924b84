/*
 * A tabbed detail view of one CPG, with general, alert, VVs, LDs and chunklet layout tabs. The
 * constructor registers the panel with the provisioning manager, for array name changes and with
 * the API for connection events, and dispose removes the manager and connection listeners. The
 * toolbar's export button is hidden while the layout tab is selected.
 */
package com.zennoro.inform.ui.sm.provisioning.cpg;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningChunkletGrid;
import com.zennoro.inform.ui.sm.provisioning.ld.SmLDsPanel;
import com.zennoro.inform.ui.sm.provisioning.vv.SmVVsPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmAdvancedTabbedBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;

import javax.swing.event.ChangeEvent;

import org.apache.log4j.Logger;

@SuppressWarnings( { "serial"})
/**
 * CPGs details Panel
 *
 */
public class SmCPGDetailsPanel extends SmAdvancedTabbedBasePanel {
	private static Logger m_logger = Logger.getLogger(SmCPGDetailsPanel.class);
	private TPDProvisioningManagerIfc m_provisioningManager = null;
	private SmProvisioningChunkletGrid m_layoutPanel = null;

	public SmCPGDetailsPanel(SmManagerPanel manager, TPDCpg cpg) {
		super(manager, cpg);

		/* layout panel */
		m_layoutPanel = new SmProvisioningChunkletGrid(manager, cpg);

		// Built once because the alert panel takes this same general panel instance.
		SmCPGPanel cpgPanel=new SmCPGPanel(manager, cpg);
		/* general panel */
		setBasePanels(new SmBasePanel[] {
				cpgPanel,
				new SmCPGAlertPanel(manager, cpg,cpgPanel),
				new SmVVsPanel(manager, cpg), 
				new SmLDsPanel(manager, cpg),
				m_layoutPanel
		});

		m_provisioningManager = m_gui.getProvisioningManager();

		m_provisioningManager.addComponentListener(this);
		addArrayNameChangedListener();
		m_api.addConnectionListener(this);
	}

	// Removes the manager and connection listeners added in the constructor before the base
	// dispose runs.
	public void dispose() {
		if (m_provisioningManager != null) {
			m_provisioningManager.removeComponentListener(this);
		}
		m_provisioningManager = null;
		TPDApi.getInstance().removeConnectionListener(this);
		super.dispose();
	}

	// True only when a filter object is set and the provisioning manager still returns an object
	// for its UID.
	public boolean isDataAvailable() {
		return ((m_filterObject != null) && (m_provisioningManager.getObject(m_filterObject.getUID()) != null));
	}

	// The selected component is compared with the stored layout panel, so the export button is
	// shown on every other tab.
	public void stateChanged(ChangeEvent e) {
		super.stateChanged(e);

		/* hide the export button if the layout panel is selected */
		m_manager.getIFrame().getToolBar().setExportVisible(!getSelectedComponent().equals(m_layoutPanel));
	}
}
