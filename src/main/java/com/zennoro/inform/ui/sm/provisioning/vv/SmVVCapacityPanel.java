/*
 * Shows one volume's capacity and zone figures as two side-by-side info boxes, and routes the
 * "provisioning.vv" action commands to the matching wizards, dialogs and utility calls. The
 * constructor builds both boxes from the current filter object. setFilterObject rebuilds their
 * rows from a new object and re-evaluates the conditional actions. Both data methods return an
 * empty list unless the filter object is a TPDVolume, and add extra rows only when
 * SmProvisioningUtil.is2SD(m_array) holds. dispose releases both boxes before the superclass
 * disposes.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.provisioning.TPDTemplateType;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.provisioning.TPDVolumeSpace;
import com.zennoro.inform.data.provisioning.TPDVolumeType;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningDetailBasePanel;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateSaveAs;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SmVVCapacityPanel extends SmProvisioningDetailBasePanel {

	private static Logger m_logger = Logger.getLogger(SmVVCapacityPanel.class);

	private TPDProvisioningManagerIfc m_provisioningManager = null;
	/**
	 * Built in initComponents and read by setFilterObject, getCapacityUnitFormat and the action
	 * handler, so those calls need initComponents to have run and dispose not yet to have cleared
	 * it.
	 */
	private TPDInfoBoxPanel m_capacityPanel = null;
	private TPDInfoBoxPanel m_zonePanel = null;

	/**
	 * The steps run in a fixed order: layout, action registration, building the boxes, then
	 * conditional actions, so the actions are evaluated only after both boxes exist; m_inited is
	 * set last.
	 */
	public SmVVCapacityPanel(SmManagerPanel manager, TPDBaseObject vv) {
		super(manager, vv);

		setLayout(new BorderLayout());

		// get our provisioning manager service
		m_provisioningManager = m_gui.getProvisioningManager();

		// Registers this panel as the listener for the "provisioning.vv" action group, which is
		// how those commands reach tpdActionPerformed.
		setActionsByGroupIDAndListener("provisioning.vv", this);

		// create our components
		initComponents();

		setConditionalActions();

		m_inited = true;
	}

	/**
	 * Initialize the components
	 */
	@Override
	protected void initComponents() {
		// Creates a panel with a GridBagLayout.
		TPDPanel mainPanel = new TPDPanel(new GridBagLayout());

		// Build our capacity panel
		m_capacityPanel = new TPDInfoBoxPanel(getCapacityData(), "common.label.capacity");
		// Disable left columns alignment
		m_capacityPanel.setColumnLeftAlignment(false);
		// Columns 0 and 1 each take weightx 0.5, so extra width is split evenly; the capacity box
		// has a left inset of 5 and the zone box none, and both keep a right inset of 10.
		mainPanel.add(m_capacityPanel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 0.5, 0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.BOTH, new Insets(5, 5, 0, 10), 0, 0));

		// Build our zone panel
		m_zonePanel = new TPDInfoBoxPanel(getZoneData(), "vv.label.zones");
		mainPanel.add(m_zonePanel, TPDLayoutUtil.createGBC(1, 0, 1, 1, 0.5, 0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.BOTH, new Insets(5, 0, 0, 10), 0, 0));

		// Wrapping the grid in a left-aligned FlowLayout keeps it at its preferred size in the
		// top-left corner of the scroll pane, instead of stretching it across the view.
		TPDPanel panel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(mainPanel);
		// add our panel to a scroll pane
		add(new TPDScrollPane(panel));
	}

	/**
	 * Returns a list of NameValuePair objects containing the Volume Capacity information.
	 * 
	 * @return
	 */
	protected List<TPDNameValuePair> getCapacityData() {
		List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();

		// Any filter object that is not a TPDVolume, including null, fails this instanceof test,
		// so the box gets an empty list.
		if (m_filterObject instanceof TPDVolume) {
			TPDVolume vv = (TPDVolume) m_filterObject;

			TPDVolumeSpace adminSpace = vv.getAdminSpace();
			// The snapshot space is the one shown under the "copy" labels.
			TPDVolumeSpace copySpace = vv.getSnapSpace();
			TPDVolumeSpace userSpace = vv.getUserSpace();

			// capacity informaiton
			nvps.add(new TPDNameValuePair("common.label.user", Long.valueOf(userSpace.getTotal()),
					TPDColumnType.DEFAULT_CAPACITY));
			nvps.add(new TPDNameValuePair("common.label.rawUser", Long.valueOf(userSpace.getTotalRaw()),
					TPDColumnType.DEFAULT_CAPACITY));
			// Rows come in user, copy, admin order, each with a total and a raw total. Free user
			// space and the two virtual rows are added only when is2SD holds, so a volume yields 8
			// rows in one case and 11 in the other.
			if (SmProvisioningUtil.is2SD(m_array)) {
				nvps.add(new TPDNameValuePair("common.label.freeUser", Long.valueOf(userSpace.getFree()),
						TPDColumnType.DEFAULT_CAPACITY));
			}

			nvps.add(new TPDNameValuePair("common.label.copy", Long.valueOf(copySpace.getTotal()),
					TPDColumnType.DEFAULT_CAPACITY));
			nvps.add(new TPDNameValuePair("common.label.rawCopy", Long.valueOf(copySpace.getTotalRaw()),
					TPDColumnType.DEFAULT_CAPACITY));
			nvps.add(new TPDNameValuePair("common.label.freeCopy", Long.valueOf(copySpace.getFree()),
					TPDColumnType.DEFAULT_CAPACITY));

			nvps.add(new TPDNameValuePair("common.label.admin", Long.valueOf(adminSpace.getTotal()),
					TPDColumnType.DEFAULT_CAPACITY));
			nvps.add(new TPDNameValuePair("common.label.rawAdmin", Long.valueOf(adminSpace.getTotalRaw()),
					TPDColumnType.DEFAULT_CAPACITY));
			nvps.add(new TPDNameValuePair("common.label.freeAdmin", Long.valueOf(adminSpace.getFree()),
					TPDColumnType.DEFAULT_CAPACITY));

			// Both virtual rows come from getVirtualSpace: first its total, then its raw total
			// under the "totalRaw" label.
			if (SmProvisioningUtil.is2SD(m_array)) {
				nvps.add(new TPDNameValuePair("common.label.virtual",
						Long.valueOf(vv.getVirtualSpace().getTotal()), TPDColumnType.DEFAULT_CAPACITY));
				nvps.add(new TPDNameValuePair("common.label.totalRaw", Long.valueOf(vv.getVirtualSpace()
						.getTotalRaw()), TPDColumnType.DEFAULT_CAPACITY));
			}
		}

		return nvps;
	}

	/**
	 * Returns a list of NameValuePair objects containing the Volume Zone information.
	 * 
	 * @return
	 */
	protected List<TPDNameValuePair> getZoneData() {
		List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();

		if (m_filterObject instanceof TPDVolume) {
			TPDVolume vv = (TPDVolume) m_filterObject;

			TPDVolumeSpace adminSpace = vv.getAdminSpace();
			TPDVolumeSpace copySpace = vv.getSnapSpace();
			TPDVolumeSpace userSpace = vv.getUserSpace();

			// The two user rows exist only when is2SD holds, so the zone box shows 4 or 6 rows.
			// The values use FORMATTED_NUMBER because they are zone counts, not capacities.
			if (SmProvisioningUtil.is2SD(m_array)) {
				nvps.add(new TPDNameValuePair("common.label.user", Long.valueOf(userSpace.getZones()),
						TPDColumnType.FORMATTED_NUMBER));
				nvps.add(new TPDNameValuePair("common.label.freeUser", Long.valueOf(userSpace.getFreeZones()),
						TPDColumnType.FORMATTED_NUMBER));
			}

			nvps.add(new TPDNameValuePair("common.label.copy", Long.valueOf(copySpace.getZones()),
					TPDColumnType.FORMATTED_NUMBER));
			nvps.add(new TPDNameValuePair("common.label.freeCopy", Long.valueOf(copySpace.getFreeZones()),
					TPDColumnType.FORMATTED_NUMBER));
			nvps.add(new TPDNameValuePair("common.label.admin", Long.valueOf(adminSpace.getZones()),
					TPDColumnType.FORMATTED_NUMBER));
			nvps.add(new TPDNameValuePair("common.label.freeAdmin", Long.valueOf(adminSpace.getFreeZones()),
					TPDColumnType.FORMATTED_NUMBER));
		}

		return nvps;
	}

	/**
	 * Sets the filter object and refreshes the capacity and zone data.
	 * 
	 * @param filterObject
	 */
	@Override
	public void setFilterObject(TPDBaseObject filterObject) {
		// The superclass call comes first because getCapacityData and getZoneData read
		// m_filterObject, not the argument.
		super.setFilterObject(filterObject);

		// With a null object the boxes keep their previous rows, but the conditional actions are
		// still re-evaluated.
		if (filterObject != null) {
			m_capacityPanel.updateData(getCapacityData());
			m_zonePanel.updateData(getZoneData());
		}

		setConditionalActions();
	}

	/**
	 * Returns the name of this panel.
	 * 
	 * @return
	 */
	@Override
	public String getName() {
		// Uses the same localized key as the capacity box title.
		return TPDI18N.getString("common.label.capacity");
	}

	/**
	 * Dispose.
	 */
	@Override
	public void dispose() {
		m_provisioningManager = null;

		// The null checks let dispose run when the boxes were never built or were already
		// released; the superclass is disposed last.
		if (m_capacityPanel != null) {
			m_capacityPanel.dispose();
		}
		m_capacityPanel = null;

		if (m_zonePanel != null) {
			m_zonePanel.dispose();
		}
		m_zonePanel = null;

		super.dispose();
	}

	/**
	 * Exposes the unit format currently chosen in the capacity box; it needs m_capacityPanel and
	 * so fails once dispose has cleared it.
	 */
	String getCapacityUnitFormat() {
		return m_capacityPanel.getCapacityUnitFormat();
	}

	/**
	 * Handles all the volume actions
	 * 
	 * @param event
	 */
	@Override
	public void tpdActionPerformed(ActionEvent event) {
		String action = event.getActionCommand();
		// Every branch works on this cast of the filter object; only the clear-reservations branch
		// checks it for null.
		TPDVolume vv = (TPDVolume) m_filterObject;

		if ("provisioning.vv.create".equals(action)) {
			// Create and create-similar both open SmVVConfigWizard, passing 0 and 1 respectively
			// as the first argument, and hand over the capacity box's unit format.
			new SmVVConfigWizard(0, vv, m_capacityPanel.getCapacityUnitFormat());
		} else if ("provisioning.vv.edit".equals(action)) {
			// Edit picks its editor by volume type: virtual copies get the virtual copy dialog and
			// physical copies get the resync dialog, both with true as the flag; any other type
			// gets the edit wizard.
			TPDVolumeType type = vv.getType();
			if (TPDVolumeType.VIRT_COPY.equals(type)) {
				SmVVVirtualCopyDialog dlg = new SmVVVirtualCopyDialog(vv, true);
				dlg.showDialog();
			} else if (TPDVolumeType.PHYS_COPY.equals(type)) {
				SmVVPhysicalCopyDialog dlg = new SmVVPhysicalResyncDialog(vv, true);
				dlg.showDialog();
			} else {
				new SmVVEditWizard(vv, m_capacityPanel.getCapacityUnitFormat());
			}
		} else if ("provisioning.vv.createSimilar".equals(action)) {

			new SmVVConfigWizard(1, vv, m_capacityPanel.getCapacityUnitFormat());
		} else if ("provisioning.vv.createvc".equals(action)) {
			// The same dialog classes as in edit are used here and for presync, but with false as
			// the flag.
			SmVVVirtualCopyDialog dlg = new SmVVVirtualCopyDialog(vv, false);
			dlg.showDialog();
		} else if ("provisioning.vv.createpc".equals(action)) {
			SmVVPhysicalCopyDialog dlg = new SmVVPhysicalCopyDialog(vv);
			dlg.showDialog();
		} else if ("provisioning.vv.stoppc".equals(action)) {
			SmProvisioningUtil.stopPhysicalCopy(vv);
		} else if ("provisioning.vv.presync".equals(action)) {
			SmVVPhysicalCopyDialog dlg = new SmVVPhysicalResyncDialog(vv, false);
			dlg.showDialog();
		} else if ("provisioning.vv.promotevc".equals(action) || "provisioning.vv.promotepc".equals(action)) {
			SmProvisioningUtil.promoteVV(vv);
		} else if ("provisioning.vv.remove".equals(action)) {
			List<Object[]> data = new ArrayList<Object[]>();
			data.add(new Object[] { vv.getName(), m_api.getArrayLongName(vv.getParentUID()) });
			// removeVVs receives a one-element list holding this volume, together with this
			// panel's name.
			List<Object> vvList = new ArrayList<Object>();
			vvList.add(vv);
			SmProvisioningUtil.removeVVs(vvList, getPanelName());
		} else if ("provisioning.vv.export".equals(action) || "provisioning.tree.vlun.create".equals(action)) {

			// Export and VLUN creation open the same export dialog for this volume and its parent
			// array UID.
			SmProvisioningVVExportDialog exportVV = new SmProvisioningVVExportDialog(m_gui, true,
					vv.getParentUID(), vv);
			exportVV.showDialog();
		} else if ("provisioning.vv.saveAsTemplate".equals(action)) {
			new SmTemplateSaveAs(vv, TPDTemplateType.VV);
		} else if ("provisioning.vv.clrrsv".equals(action)) {

			if (vv == null) {
				return;
			}

			SmProvisioningUtil.clearReservations(vv);
		}
	}
}
