/*
 * Shows the details of one VLUN: a name/value box built from the VLUN, its volume and its RAID
 * type, and below it a table of the active VLUNs that come from it. The table box is visible only
 * when the VLUN is a template, meaning not active. The constructor registers the actions, builds
 * the components and subscribes to array-name, connection and provisioning-manager component
 * events, and dispose undoes these subscriptions. Each new filter object goes through
 * setFilterObject, which rebuilds the box and the table, and rebuilds the action list only when
 * the object switches between active and template. loadData fetches the object again by UID and
 * passes it through the same path.
 */
package com.zennoro.inform.ui.sm.provisioning.vlun;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.port.TPDPortType;
import com.zennoro.inform.data.provisioning.TPDVlun;
import com.zennoro.inform.data.provisioning.TPDVlunFC;
import com.zennoro.inform.data.provisioning.TPDVlunISCSI;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.ui.sm.data.SmActionFactory;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.apache.log4j.Logger;

public class SmVLUNDetailsPanel extends SmBasePanel {
	
	// logger
	private static Logger m_logger = Logger.getLogger(SmVLUNDetailsPanel.class);
	
	// provisioning manager
	private TPDProvisioningManagerIfc m_provisioningManager = null;
	
	// VLUN panel
	private TPDInfoBoxPanel m_vlunPanel = null;
	
	// active vlun panel
	private TPDTable m_activeVlunTable = null;
	/**
	 * Box holding m_activeVlunTable. It is hidden whenever the shown VLUN is active or absent.
	 */
	private TPDInfoBoxPanel m_activeVlunPanel = null;
	
	// actions
	private TPDAction m_createAction = null;
	/**
	 * Offered only while the VLUN is a template, as decided in updateActions. Create is always
	 * offered.
	 */
	private TPDAction m_removeAction = null;
	
	// constructor
	public SmVLUNDetailsPanel(SmManagerPanel manager, TPDVlun vlun) {
		super(manager);
		// Must be set before initComponents, because the data box, the table contents and the
		// table's visibility are all read from it.
		m_filterObject = vlun;
		m_updateClasses = new Class[]{
			TPDVolume.class, TPDVlun.class, TPDVlunFC.class, TPDVlunISCSI.class
		};
		// The group's actions must exist before getAction can look up the two that are kept in
		// fields.
		SmActionFactory.getInstance().createActionsFromActionGroup("provisioning.vlun", this);
		setActionsByGroupIDAndListener("provisioning.vlun", this);
		m_createAction = getAction("provisioning.vlun.create");
		m_removeAction = getAction("provisioning.vlun.remove");
		// The list must exist before updateActions clears it. With a null VLUN, updateActions
		// returns early and leaves the list empty.
		m_actions = new ArrayList<TPDAction>();
		updateActions();
		initComponents();
		addArrayNameChangedListener();
		m_api.addConnectionListener(this);
		// Runs last because it uses m_provisioningManager, which is only assigned inside
		// initComponents.
		setConditionalActions();
	}
	
	// get panel base name
	@Override public String getPanelBaseName() {
		// For a VLUN with ID 5 this gives the title separator followed by "vlun.label.id"
		// formatted with "5". With no VLUN it gives an empty string.
		return (m_filterObject == null ? "" :
				TPDI18N.getString("common.title.separator") +
				TPDI18N.format("vlun.label.id", String.valueOf(((TPDVlun) m_filterObject).getID())));
	}
	
	// setup components
	private void initComponents() {
		// Assigned first, because getVlunData and getActiveVLUNs are called just below and both
		// use it.
		m_provisioningManager = m_gui.getProvisioningManager();
		setLayout(new BorderLayout());
		TPDPanel mainPanel = new TPDPanel(new GridBagLayout());
		m_vlunPanel = new TPDInfoBoxPanel(getVlunData(), "common.label.general");
		// General box in grid row 0 and active-VLUN box in row 1, both filling their cells with
		// equal weight.
		mainPanel.add(m_vlunPanel, TPDLayoutUtil.createGBC(
				0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH,
				new Insets(10, 10, 0, 0), 0, 0));
		m_activeVlunTable = new TPDTable(new TPDTableModel(new SmActiveVLUNsDetailTableModel(getActiveVLUNs())));
		m_activeVlunTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		m_activeVlunTable.setPopupEnabled(false);
		m_activeVlunTable.setColumnsPopupEnabled(false);
		m_activeVlunPanel = new TPDInfoBoxPanel(m_activeVlunTable, TPDI18N.getString("vlun.lable.active"));
		mainPanel.add(m_activeVlunPanel, TPDLayoutUtil.createGBC(
				0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH,
				new Insets(10, 10, 0, 0), 0, 0));
		// The same visibility rule is applied again in setFilterObject: show the table only for a
		// template.
		m_activeVlunPanel.setVisible(m_filterObject != null && !((TPDVlun) m_filterObject).getActive());
		// A left-aligned FlowLayout keeps the grid at its preferred size, pinned to the left,
		// inside the scroll pane.
		TPDPanel panel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(mainPanel);
		add(new TPDScrollPane(panel), BorderLayout.CENTER);
		m_provisioningManager.addComponentListener(this);
	}
	
	// get active VLUNs
	private List<TPDBaseObject> getActiveVLUNs() {
		ArrayList<TPDBaseObject> activeVlunList = new ArrayList<TPDBaseObject>();
		// Only a template has derived active VLUNs to list, so an active or null VLUN gives an
		// empty list. If the lookup fails, the error goes to the handler and the list stays empty.
		if (m_filterObject != null && !((TPDVlun) m_filterObject).getActive()) {
			try {
				activeVlunList.addAll(m_provisioningManager.getActiveVluns((TPDVlun) m_filterObject));
			} catch (TPDException e) {
				m_exHandler.handleTPDException(m_logger, e, getPanelName());
			}
		}
		return activeVlunList;
	}
	
	// get VLUN data
	private List<TPDNameValuePair> getVlunData() {
		List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
		// With no VLUN the box gets no rows at all.
		if (m_filterObject == null) {
			return nvps;
		}
		TPDVlun vlun = (TPDVlun) m_filterObject;
		String parentUID = vlun.getParentUID();
		nvps.add(new TPDNameValuePair("system.label.name", m_api.getArrayName(parentUID)));
		nvps.add(new TPDNameValuePair("system.label.serialNumber", m_api.getArraySerial(parentUID)));
		nvps.add(new TPDNameValuePair("common.label.domain", TPDStringUtil.getNonNullString(vlun.getDomain())));
		nvps.add(new TPDNameValuePair("common.label.LUN", Integer.valueOf(vlun.getID())));
		TPDVolume volume = null;
		try {
			// If this lookup fails, volume stays null. Later rows then show INVALID for the WWN, 0
			// for the user size and read/write for the mode.
			volume = (TPDVolume) m_provisioningManager.getVolume(vlun);
		} catch (TPDException e) {
			m_exHandler.handleTPDException(m_logger, e, getPanelName());
		}
		nvps.add(new TPDNameValuePair("vv.label.vvWWN", (volume == null ? TPDI18N.INVALID : volume.getWWN()),
				TPDColumnType.DEFAULT_WWN));
		nvps.add(new TPDNameValuePair("common.label.virtualVolume", vlun.getVVName()));
		try {
			// If the RAID lookup fails, the RAID row is left out entirely, so the number of rows
			// can vary.
			nvps.add(new TPDNameValuePair("common.label.raidType", m_provisioningManager.getRaid(vlun)));
		} catch (TPDException e) {
			m_exHandler.handleTPDException(m_logger, e, getPanelName());
		}
		nvps.add(new TPDNameValuePair("host.label.hostName", vlun.getHostName()));
		
		// extra information 
		boolean isActive = vlun.getActive();
		// The initiator row is added only for active VLUNs. An UNKNOWN port type shows the fixed
		// value -2 in a WWN-typed cell.
		if (isActive) {
			TPDPortType portType = vlun.getPortType();
			if (TPDPortType.UNKNOWN.equals(portType)) {
				nvps.add(new TPDNameValuePair("host.label.WWNiSCSI",Long.valueOf(-2L),
						TPDColumnType.DEFAULT_WWN));
			} else {
				// An FC port reads the WWN from TPDVlunFC. Any other known type is cast to
				// TPDVlunISCSI and shows the iSCSI name.
				nvps.add(new TPDNameValuePair("host.label.WWNiSCSI", 
						TPDPortType.FC.equals(portType) ? ((TPDVlunFC) vlun).getWWN() : ((TPDVlunISCSI) vlun).getISCSIName(),
								TPDColumnType.DEFAULT_WWN));
			}
		}
		
		TPDLpid port = vlun.getLpid();
		nvps.add(new TPDNameValuePair("common.label.port", port == null ? TPDI18N.INVALID : port.toString()));
		nvps.add(new TPDNameValuePair("common.label.type", vlun.getType().toString()));
		// User size is listed only for active VLUNs, and shows 0 when the volume could not be
		// fetched.
		if (isActive) {
			nvps.add(new TPDNameValuePair("common.label.userSize", Long.valueOf(volume == null ? 0L :  volume.getUserSpace().getTotal()), 
					TPDColumnType.DEFAULT_CAPACITY));
		}
		// A missing volume is reported as read/write.
		boolean readOnly = volume == null ? false : volume.isReadOnly();
		nvps.add(new TPDNameValuePair("common.label.mode", readOnly ? TPDI18N.getString("common.data.read") :
			TPDI18N.getString("common.data.readWrite")));
		
		nvps.add(new TPDNameValuePair("common.label.usage", isActive ? TPDI18N.getString("common.data.active") :
			TPDI18N.getString("common.data.template")));
		return nvps;
	}
	
	// set conditional actions
	@Override protected synchronized void setConditionalActions() {
		// The enable rules work on m_actions, so the list built by updateActions decides which
		// actions are evaluated.
		SmUtils.setConditionalActions(m_provisioningManager, m_filterObject, m_actions, getPanelName());
	}
	
	// set filter object
	@Override public void setFilterObject(TPDBaseObject filterObject) {
		
		// find out if the object is switching between active VLUN and template
		boolean typeChanged = true;
		// typeChanged stays true when either the old or the new object is null, so the actions are
		// rebuilt in that case.
		if (m_filterObject != null && filterObject != null) {
			// Example: old VLUN is a template (active false) and new VLUN is active (true), so
			// typeChanged is true.
			typeChanged = ((TPDVlun) m_filterObject).getActive() != ((TPDVlun) filterObject).getActive();
		}
		
		super.setFilterObject(filterObject);
		if (filterObject != null) {
			m_vlunPanel.updateData(getVlunData());
			m_activeVlunTable.setDataModel(new SmActiveVLUNsDetailTableModel(getActiveVLUNs()));
			if (m_filterObject != null) {
				// Visibility follows the VLUN now held in m_filterObject after the base class has
				// handled the new object.
				m_activeVlunPanel.setVisible(!((TPDVlun) m_filterObject).getActive());
			}
			if (typeChanged) {
				// rebuild the action list
				updateActions();
			}
		}
		// Runs even for a null object, so the action states are refreshed either way.
		setConditionalActions();
	}
	
	// load data
	@Override public void loadData(TPDNotification notif) {
		// force the panel to refresh
		if (m_filterObject != null) {
			// Fetches the latest copy by UID. If getObject returns null, setFilterObject skips the
			// rebuild and only refreshes the actions.
			setFilterObject(m_provisioningManager.getObject(m_filterObject.getUID()));
		} else if (m_disconnectedFilterObject != null) {
			// Fallback when no current object exists. It uses the provisioning manager from m_gui
			// instead of the field.
			setFilterObject(m_gui.getProvisioningManager().getObject(m_disconnectedFilterObject.getUID()));
		}
	}
	
	// is the data currently available
	@Override public boolean isDataAvailable() {
		// Data counts as available only while the VLUN still resolves by its UID.
		return m_filterObject != null && m_provisioningManager.getObject(m_filterObject.getUID()) != null;
	}
	
	// disposable
	@Override public void dispose() {
		super.dispose();
		if (m_provisioningManager != null) {
			// Undoes the component listener added in initComponents, before the reference is
			// cleared.
			m_provisioningManager.removeComponentListener(this);
		}
		m_provisioningManager = null;
		if (m_vlunPanel != null) {
			m_vlunPanel.dispose();
		}
		m_vlunPanel = null;
		if (m_activeVlunTable != null) {
			m_activeVlunTable.dispose();
		}
		m_activeVlunTable = null;
		m_activeVlunPanel = null;
		// Undoes the connection listener added in the constructor. It goes through
		// TPDApi.getInstance rather than m_api.
		TPDApi.getInstance().removeConnectionListener(this);
	}
	
	// tpd action performed
	@Override public void tpdActionPerformed(ActionEvent event) {
		String action = event.getActionCommand();
		// Both create commands open the same dialog, scoped to the VLUN's parent system UID, or to
		// null when there is no VLUN.
		if (action.equals("provisioning.vlun.create") ||
			action.equals("provisioning.tree.vlun.create")) {
			final SmVlunCreateDialog createDlg =
					new SmVlunCreateDialog(m_gui, true, (m_filterObject == null) ? null :
						m_filterObject.getParentUID());
			SmVlunCreateDialog.showDialog(createDlg);
		} else if (action.equals("provisioning.vlun.remove")) {
			// The VLUN is removed together with its active VLUNs. If the lookup fails, the error
			// is reported and only the VLUN itself is passed on.
			List<Object> vlunList = new ArrayList<Object>();
			vlunList.add(m_filterObject);
			try {
				List<TPDBaseObject> activeVluns =
						m_provisioningManager.getActiveVluns((TPDVlun) m_filterObject);
				if (activeVluns != null) {
					vlunList.addAll(activeVluns);
				}
			} catch (TPDException tx) {
				m_exHandler.handleTPDException(m_logger, tx, getPanelName());
			}
			SmProvisioningUtil.removeVluns(vlunList, getPanelName());
		}
	}
	
	// update actions
	private void updateActions() {
		// With no VLUN, the previous action list is left unchanged.
		if (m_filterObject == null) {
			return;
		}
		// Rebuilt from scratch: create always, remove only for a template.
		m_actions.clear();;
		m_actions.add(m_createAction);
		if (!((TPDVlun) m_filterObject).getActive()) {
			m_actions.add(m_removeAction);
		}
	}
}
