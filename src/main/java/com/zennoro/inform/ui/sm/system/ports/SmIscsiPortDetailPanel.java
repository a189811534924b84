/*
 * Builds the detail view for one iSCSI port as three tabs: a General tab with IP and iSNS setting
 * boxes, a Sessions table and a Hosts table. initComponents creates the tabs from the current
 * filter object, which must already be a TPDISCSIPort, since each builder casts it.
 * setFilterObject later refreshes the setting boxes and replaces both table models, rebuilding the
 * shared path-to-host map first. The two table listeners open a session or host detail page
 * through the manager, reusing one detail panel of each kind once it exists.
 */
package com.zennoro.inform.ui.sm.system.ports;

import com.zennoro.inform.api.TPDHostManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.host.TPDHostPath;
import com.zennoro.inform.data.host.TPDISCSIHostPath;
import com.zennoro.inform.data.port.TPDISCSIPort;
import com.zennoro.inform.data.port.TPDPort;
import com.zennoro.inform.ui.sm.host.SmHostDetailsPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SmIscsiPortDetailPanel extends SmPortDetailPanel {
	private static Logger m_logger = Logger.getLogger(SmIscsiPortDetailPanel.class);

	private TPDInfoBoxPanel m_ipSettingsPanel;
	private TPDInfoBoxPanel m_isnsSettingsPanel;
	private TPDTable m_hostTable;
	private SmTableActionsPanel m_hostPanel;
	private TPDTable m_sessionsTable;
	private SmTableActionsPanel m_sessionsPanel;
	private SmIscsiSessionDetailPanel m_sessionDetailPanel;
	/**
	 * Maps each iSCSI host path on this port to its resolved host; the host table model reads it
	 * and the host listener looks hosts up in it, so it is created before createHostTab runs.
	 */
	private Map<TPDHostPath, TPDHost> m_hostMap;
	private SmHostDetailsPanel m_hostDetailPanel;

	public SmIscsiPortDetailPanel(SmManagerPanel manager, TPDPort pPort, TPDStorageArray pSystem) {
		super(manager, pPort, pSystem);

	}

	@Override
	protected void initComponents() {
		super.initComponents();

		// Tabs are added in call order: General, Sessions, then Hosts; the host table starts from
		// an empty map and is filled only by setFilterObject.
		createSummaryTab();
		createSessionsTab();
		m_hostMap = new HashMap<>();
		createHostTab();
	}

	@Override
	public void dispose() {
		super.dispose();

		// Each child is disposed only if it was created and is then nulled, so a second dispose
		// call finds nothing left to dispose.
		if (m_ipSettingsPanel != null) {
			m_ipSettingsPanel.dispose();
		}
		m_ipSettingsPanel = null;
		if (m_isnsSettingsPanel != null) {
			m_isnsSettingsPanel.dispose();
		}
		m_isnsSettingsPanel = null;
		if (m_hostTable != null) {
			m_hostTable.dispose();
		}
		m_hostTable = null;
		if (m_hostPanel != null) {
			m_hostPanel.dispose();
		}
		m_hostPanel = null;
		if (m_sessionsTable != null) {
			m_sessionsTable.dispose();
		}
		m_sessionsTable = null;
		m_sessionsPanel = null;
		if (m_sessionDetailPanel != null) {
			m_sessionDetailPanel.dispose();
		}
		m_sessionDetailPanel = null;
		if (m_hostDetailPanel != null) {
			m_hostDetailPanel.dispose();
		}
		m_hostDetailPanel = null;
	}

	private void createSummaryTab() {
		// initialise the IP details panel
		m_ipSettingsPanel = new TPDInfoBoxPanel(getIpSettingData(), "common.label.ipSettings");
		// Sits at grid column 0, row 1, beside the iSNS box in column 1, each with 10-pixel top
		// and left insets.
		m_detailMainPanel.add(m_ipSettingsPanel, TPDLayoutUtil.createGBC(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(10, 10, 0, 0), 0, 0));

		// initialise the isns details panel
		m_isnsSettingsPanel = new TPDInfoBoxPanel(getIsnsSettingData(), "iscsi.label.isnsSettings");
		m_detailMainPanel.add(m_isnsSettingsPanel, TPDLayoutUtil.createGBC(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(10, 10, 0, 0), 0, 0));

		// A left-aligned FlowLayout gives the grid panel its preferred size inside the scroll pane
		// instead of stretching it to the viewport.
		TPDPanel panel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(m_detailMainPanel);

		addTab(TPDI18N.getString("common.label.general"), new TPDScrollPane(panel));
	}

	private void createHostTab() {
		m_hostTable = new TPDTable(
				new TPDTableModel(new SMIscsiHostTableModel(m_hostMap)));
		m_hostTable.setInitialSortColumn(0);

		m_hostPanel = new SmTableActionsPanel(m_hostTable);
		m_hostTable.addTableListener(new TPDTableAdapter() {

			@Override
			public void showDetails(Object selectedObject) {
				// Host table rows are host paths; when no host was resolved for a path, the path
				// itself becomes the detail object.
				TPDHostPath path = (TPDHostPath) selectedObject;
				TPDHost host = m_hostMap.get(path);
				TPDBaseObject object = host == null ? path : host;

				// The host detail panel is created once and afterwards only retargeted, so the
				// same page is reused for each selection.
				if (m_hostDetailPanel == null) {
					m_hostDetailPanel = new SmHostDetailsPanel(m_manager, object);
				} else {
					m_hostDetailPanel.setFilterObject(object);
				}

				m_manager.addPage(m_hostDetailPanel);
			}
		});

		addTab(TPDI18N.getString("common.label.hosts"), m_hostPanel);
	}

	private void createSessionsTab() {
		// The session list is taken once here; later changes arrive only through setFilterObject,
		// which builds a new model.
		List<TPDBaseObject> objs = ((TPDISCSIPort) m_filterObject).getSessions();
		m_sessionsTable = new TPDTable(
				new TPDTableModel(new SmIscsiSessionTableModel(objs)));
		m_sessionsTable.setInitialSortColumn(SmIscsiSessionTableModel.SESSION_POSITION);
		m_sessionsTable.addTableListener(new TPDTableAdapter() {

			@Override
			public void showDetails(Object selectedObject) {
				// A null selection opens nothing; a session opens in one shared detail panel that
				// is retargeted with the port's system.
				if (selectedObject != null) {
					if (m_sessionDetailPanel == null) {
						m_sessionDetailPanel = new SmIscsiSessionDetailPanel(m_manager,
								(TPDBaseObject) selectedObject, m_system);
					} else {
						m_sessionDetailPanel.setFilterObject((TPDBaseObject) selectedObject,
								m_system);
					}
					m_manager.addPage(m_sessionDetailPanel);
				}

			}
		});
		m_sessionsPanel = new SmTableActionsPanel(m_sessionsTable);

		addTab(TPDI18N.getString("iscsi.label.sessions"), m_sessionsPanel);
	}

	private List<TPDNameValuePair> getIpSettingData() {
		TPDISCSIPort port = (TPDISCSIPort) m_filterObject;

		// dhcp enabled
		List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
		// DHCP is shown as the localized Enabled or Disabled text rather than the raw boolean.
		nvps.add(new TPDNameValuePair("iscsi.label.dhcp",
				port.getDHCP() ? TPDI18N.getString("common.data.enabled")
						: TPDI18N.getString("common.data.disabled")));
		nvps.add(new TPDNameValuePair("common.label.ipAddress",
				TPDStringUtil.getIPString(port.getActiveIPAddress())));
		nvps.add(new TPDNameValuePair("iscsi.label.gateway",
				TPDStringUtil.getIPString(port.getActiveGatewayAddress())));
		nvps.add(new TPDNameValuePair("iscsi.label.netmask",
				TPDStringUtil.getIPString(port.getActiveSubnetMask())));
		// MTU goes through SmUtils.getIntObject and speed through the translated-type lookup,
		// while the TCP port number is passed as returned.
		nvps.add(new TPDNameValuePair("iscsi.label.mtu", SmUtils.getIntObject(port.getActiveMTU())));
		nvps.add(new TPDNameValuePair("port.label.rate",
				TPDStringUtil.getTPDXlatTypeString(port.getActualSpeed())));
		nvps.add(new TPDNameValuePair("iscsi.label.tcpPort", port.getTCPPortNumber()));

		return nvps;
	}

	@Override
	protected List<TPDNameValuePair> getGeneralData() {
		// Replaces the base general list: position from the lpid first, then the shared port rows
		// from addCommonPortData, then MAC and TPGT.
		TPDISCSIPort port = (TPDISCSIPort) m_filterObject;
		List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();

		// lpid
		nvps.add(new TPDNameValuePair("common.label.position", port.getLpid().toString()));
		addCommonPortData(nvps, port);

		nvps.add(new TPDNameValuePair("port.label.mac", port.getMACAddress()));
		nvps.add(new TPDNameValuePair("iscsi.label.tpgt", port.getActiveTGPT()));

		return nvps;
	}

	private List<TPDNameValuePair> getIsnsSettingData() {
		TPDISCSIPort port = (TPDISCSIPort) m_filterObject;

		List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();

		// isns details
		nvps.add(new TPDNameValuePair("iscsi.label.primaryAddress",
				TPDStringUtil.getIPString(port.getPrimaryISNS())));
		nvps.add(new TPDNameValuePair("iscsi.label.secondaryAddress",
				TPDStringUtil.getIPString(port.getSecondaryISNS())));
		nvps.add(new TPDNameValuePair("iscsi.label.tcpPort", port.getISNSPortNumber()));

		return nvps;
	}

	private void updateHostPathMap() {
		// Cleared first so entries from a previous port never survive, even when there is no port
		// to load.
		m_hostMap.clear();
		if (m_filterObject == null) {
			return;
		}
		List<TPDException> exceptions = new ArrayList<TPDException>();
		TPDHostManagerIfc hostManager = m_gui.getHostManager();
		try {
			// Fetches every host path of the whole system and filters them here by port.
			List<TPDBaseObject> paths = hostManager.getHostPaths(m_system);
			for (TPDBaseObject obj : paths) {
				// Keeps only iSCSI paths whose port lpid equals this port's lpid; a path with no
				// port is skipped. For example, if three iSCSI paths exist and two use this port,
				// only those two are looked up.
				if (obj instanceof TPDISCSIHostPath) {
					TPDISCSIHostPath path = (TPDISCSIHostPath) obj;
					TPDLpid connectedPort = path.getPort();
					if (connectedPort == null
							|| !connectedPort.equals(((TPDISCSIPort) m_filterObject).getLpid())) {
						continue;
					}
					TPDBaseObject host = hostManager.getObject(path.getHostUID());
					// A path whose host UID resolves to nothing is left out of the map, so the
					// table never shows it.
					if (host != null) {
						m_hostMap.put(path, (TPDHost) host);
					}
				}
			}
		} catch (TPDException ex) {
			// A TPDException stops the loop; entries already added stay in the map and the error
			// goes to the panel's exception handler.
			exceptions.add(ex);
		}

		if (!exceptions.isEmpty()) {
			m_exHandler.handleTPDExceptions(m_logger, exceptions, getPanelName());
		}

	}

	@Override
	public void setFilterObject(TPDBaseObject pFilterObject) {
		super.setFilterObject(pFilterObject);
		// A null argument leaves the boxes and tables showing the previous port.
		if (pFilterObject != null) {
			try {
				m_ipSettingsPanel.updateData(getIpSettingData());
				m_isnsSettingsPanel.updateData(getIsnsSettingData());
				if (m_filterObject != null) {
					// Each refresh builds a new session model from the port's current sessions
					// rather than changing the old one.
					m_sessionsTable.setDataModel(new SmIscsiSessionTableModel(
							((TPDISCSIPort) m_filterObject).getSessions()));
				}
				if (m_filterObject != null) {
					// The map must be rebuilt before the host model is made, because the model is
					// given the map.
					updateHostPathMap();
					m_hostTable.setDataModel(new SMIscsiHostTableModel(m_hostMap));
				}

			} catch (NullPointerException ex) {
				// A NullPointerException anywhere in the refresh, for instance from a panel field
				// that is still null, is logged and leaves the remaining steps undone.
				m_logger.error("failed to load data", ex); //$NON-NLS-1$
			}
		}
	}
}
