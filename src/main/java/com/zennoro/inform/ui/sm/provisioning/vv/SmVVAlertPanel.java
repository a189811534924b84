/*
 * Shows the times at which space alerts were posted for one volume, in three info boxes for user,
 * copy and admin space, and handles the volume commands. The constructor builds each box from its
 * data getter, and each getter reads the alert record of the current filter object.
 * setFilterObject reruns the getters and pushes their rows into the existing boxes. The admin box
 * is visible only while SmProvisioningUtil.is2SD holds for the array, and the admin getter
 * re-applies that visibility on every refresh. Command handling treats the filter object as a
 * volume and opens a wizard or dialog, or calls a SmProvisioningUtil helper.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.provisioning.TPDSpaceAlerts;
import com.zennoro.inform.data.provisioning.TPDTemplateType;
import com.zennoro.inform.data.provisioning.TPDVolume;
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
import com.zennoro.inform.util.TPDI18N;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Panel showing the space alert times of a volume.
 *
 */
public class SmVVAlertPanel extends SmProvisioningDetailBasePanel {
    private static Logger m_logger =
        Logger.getLogger(SmVVAlertPanel.class);

    /**
     * Taken from the GUI at construction and cleared in dispose.
     */
    private TPDProvisioningManagerIfc m_provisioningManager = null;

    /**
     * Info boxes for user, copy and admin space alert times; built once in initComponents and then
     * refilled in place by setFilterObject.
     */
    private TPDInfoBoxPanel m_userPanel = null;
    private TPDInfoBoxPanel m_copyPanel = null;
    private TPDInfoBoxPanel m_adminPanel = null;

    /**
     * Supplies the capacity unit format handed to the create, create-similar and edit wizards.
     */
    private SmVVCapacityPanel m_capacityPanel = null;

    /**
     * The constructor.
     *
     * @param manager
     *            The manager panel that is the parent for this.
     * @param vv
     *            The Volume object this is a child of.
     * @param capacityPanel
     *            The capacity panel supplying the capacity unit format.
     */
    public SmVVAlertPanel(SmManagerPanel manager, TPDBaseObject vv,
                          SmVVCapacityPanel capacityPanel) {
        // The base constructor runs before any field here is assigned; m_gui, m_array and
        // m_filterObject read below are base-class fields.
        super(manager, vv);
        m_capacityPanel = capacityPanel;
        m_provisioningManager = m_gui.getProvisioningManager();
        // The commands matched in tpdActionPerformed carry this provisioning.vv prefix, apart from
        // one tree command.
        setActionsByGroupIDAndListener("provisioning.vv", this);
        initComponents();
        setConditionalActions();
        // Set only after the components and the conditional actions are in place.
        m_inited = true;
    }

    @Override
    protected void initComponents() {

        TPDPanel mainPanel = new TPDPanel(new GridBagLayout());
        // The user and copy boxes share the first grid row, each with half the horizontal weight;
        // the admin box sits below the user box.
        m_userPanel = new TPDInfoBoxPanel(getUserSpaceData(),
                                          "vv.label.userSpace");
        mainPanel.add(m_userPanel, TPDLayoutUtil
            .createGBC(0, 0, 1, 1, 0.5, 0, GridBagConstraints.FIRST_LINE_START,
                       GridBagConstraints.BOTH, new Insets(5, 5, 10, 10), 0, 0));
        m_copyPanel = new TPDInfoBoxPanel(getCopySpaceData(),
                                          "vv.label.copySpace");
        mainPanel.add(m_copyPanel, TPDLayoutUtil
            .createGBC(1, 0, 1, 1, 0.5, 0, GridBagConstraints.FIRST_LINE_START,
                       GridBagConstraints.BOTH, new Insets(5, 0, 10, 10), 0, 0));
        // getAdminSpaceData runs here while m_adminPanel is still null, so its visibility calls
        // are skipped; the next line sets visibility instead.
        m_adminPanel = new TPDInfoBoxPanel(getAdminSpaceData(),
                                           "vv.label.adminSpace");
        m_adminPanel.setVisible(SmProvisioningUtil.is2SD(m_array));
        mainPanel.add(m_adminPanel, TPDLayoutUtil
            .createGBC(0, 1, 1, 1, .5, .0, GridBagConstraints.FIRST_LINE_START,
                       GridBagConstraints.BOTH, new Insets(0, 5, 10, 10), 0, 0));
        // FlowLayout gives the grid its preferred size at the top left of the scroll pane instead
        // of stretching it.
        TPDPanel panel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(mainPanel);
        add(new TPDScrollPane(panel));

    }

    /**
     * Returns the user space alert values of the current volume.
     *
     */
    protected List<TPDNameValuePair> getUserSpaceData() {
        // Yields four rows (warning, limit, copy-fail and admin-fail post times) when the filter
        // object is a volume, and an empty list otherwise. A volume with no alert record still
        // gets all four rows, each with a null time.
        List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
        if (m_filterObject instanceof TPDVolume) {
            TPDVolume vv = (TPDVolume) m_filterObject;
            TPDSpaceAlerts alerts = vv.getUserSpaceAlerts();
            nvps.add(this.getAlertNVP("vv.label.allocationWarningAlert",
                                      alerts == null ? null : alerts
                                          .getWarnPostTime()));
            nvps.add(this.getAlertNVP("vv.label.allocationLimitAlert",
                                      alerts == null ? null : alerts
                                          .getLimitPostTime()));
            nvps.add(this.getAlertNVP("vv.label.copyFail",
                                      alerts == null ? null : alerts
                                          .getSnapFailPostTime()));
            nvps.add(this.getAlertNVP("vv.label.adminFail",
                                      alerts == null ? null : alerts
                                          .getAdminFailPostTime()));

        }
        return nvps;
    }

    /**
     * Same four rows as the user box, but read from the volume's snapshot space alerts; the list
     * is empty when the filter object is not a volume.
     */
    protected List<TPDNameValuePair> getCopySpaceData() {
        List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
        if (m_filterObject instanceof TPDVolume) {
            TPDVolume vv = (TPDVolume) m_filterObject;
            TPDSpaceAlerts alerts = vv.getSnapSpaceAlerts();
            nvps.add(this.getAlertNVP("vv.label.allocationWarningAlert",
                                      alerts == null ? null : alerts
                                          .getWarnPostTime()));
            nvps.add(this.getAlertNVP("vv.label.allocationLimitAlert",
                                      alerts == null ? null : alerts
                                          .getLimitPostTime()));
            nvps.add(this.getAlertNVP("vv.label.copyFail",
                                      alerts == null ? null : alerts
                                          .getSnapFailPostTime()));
            nvps.add(this.getAlertNVP("vv.label.adminFail",
                                      alerts == null ? null : alerts
                                          .getAdminFailPostTime()));
        }
        return nvps;
    }

    /**
     * Rows are built only when is2SD holds for the array; otherwise the list is empty. Each call
     * also shows or hides the admin box, so every refresh re-applies its visibility.
     */
    protected List<TPDNameValuePair> getAdminSpaceData() {
        List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
        if (SmProvisioningUtil.is2SD(m_array)) {
            // Null during initComponents, because this getter runs before the box is assigned.
            if (m_adminPanel != null) {
                m_adminPanel.setVisible(true);
            }
            if (m_filterObject instanceof TPDVolume) {
                TPDVolume vv = (TPDVolume) m_filterObject;
                TPDSpaceAlerts alerts = vv.getAdminSpaceAlerts();
                nvps.add(this.getAlertNVP("vv.label.allocationWarningAlert",
                                          alerts == null ? null : alerts
                                              .getWarnPostTime()));
                nvps.add(this.getAlertNVP("vv.label.allocationLimitAlert",
                                          alerts == null ? null : alerts
                                              .getLimitPostTime()));
                nvps.add(this.getAlertNVP("vv.label.copyFail",
                                          alerts == null ? null : alerts
                                              .getSnapFailPostTime()));
                nvps.add(this.getAlertNVP("vv.label.adminFail",
                                          alerts == null ? null : alerts
                                              .getAdminFailPostTime()));
            }

        }
        else {
            if (m_adminPanel != null) {
                m_adminPanel.setVisible(false);
            }
        }
        return nvps;
    }

    /**
     * Sets the Filter change.
     *
     * @param filterObject
     *            The filter object to change to.
     */
    @Override
    public void setFilterObject(TPDBaseObject filterObject) {
        // Runs first because the getters below read m_filterObject, not the parameter.
        super.setFilterObject(filterObject);
        // A null filter leaves the boxes with their last rows, but conditional actions are still
        // refreshed below.
        if (filterObject != null) {
            m_userPanel.updateData(getUserSpaceData());
            m_copyPanel.updateData(getCopySpaceData());
            m_adminPanel.updateData(getAdminSpaceData());
        }
        setConditionalActions();
    }

    @Override
    public void dispose() {
        // Disposes the user and copy boxes before clearing their fields, then lets the base class
        // dispose.
        m_provisioningManager = null;
        if (m_userPanel != null) {
            m_userPanel.dispose();
        }
        m_userPanel = null;
        if (m_copyPanel != null) {
            m_copyPanel.dispose();
        }
        m_copyPanel = null;
        super.dispose();
    }

    @Override
    public String getName() {
        return TPDI18N.getString("smAlertPanel.title");
    }

    /**
     * Handles button and menu clicks.
     *
     * @param event
     *            The <CODE>ActionEvent</CODE> that triggered this.
     */
    @Override
    public void tpdActionPerformed(ActionEvent event) {
        // Commands are matched by exact string, and an unmatched command does nothing. The cast
        // expects a volume or null; only the clear-reservations branch checks for null.
        String action = event.getActionCommand();
        TPDVolume vv = (TPDVolume) m_filterObject;
        if ("provisioning.vv.create".equals(action)) {
            // Create and create-similar both open the config wizard on this volume and differ only
            // in the first argument, 0 here and 1 for create-similar.
            new SmVVConfigWizard(0, vv,
                                 m_capacityPanel.getCapacityUnitFormat());
        }
        else if ("provisioning.vv.edit".equals(action)) {
            // The dialog depends on the volume type. A virtual copy gets the virtual-copy dialog
            // with true, a physical copy gets the resync dialog with true, and any other type gets
            // the edit wizard.
            TPDVolumeType type = vv.getType();
            if (TPDVolumeType.VIRT_COPY.equals(type)) {
                SmVVVirtualCopyDialog dlg = new SmVVVirtualCopyDialog(vv, true);
                dlg.showDialog();
            }
            else if (TPDVolumeType.PHYS_COPY.equals(type)) {
                SmVVPhysicalCopyDialog dlg = new SmVVPhysicalResyncDialog(vv,
                                                                          true);
                dlg.showDialog();
            }
            else {
                new SmVVEditWizard(vv, m_capacityPanel.getCapacityUnitFormat());
            }
        }
        else if ("provisioning.vv.createSimilar".equals(action)) {
            new SmVVConfigWizard(1, vv,
                                 m_capacityPanel.getCapacityUnitFormat());
        }
        else if ("provisioning.vv.createvc".equals(action)) {
            SmVVVirtualCopyDialog dlg = new SmVVVirtualCopyDialog(vv, false);
            dlg.showDialog();
        }
        else if ("provisioning.vv.createpc".equals(action)) {
            SmVVPhysicalCopyDialog dlg = new SmVVPhysicalCopyDialog(vv);
            dlg.showDialog();
        }
        else if ("provisioning.vv.stoppc".equals(action)) {
            SmProvisioningUtil.stopPhysicalCopy(vv);
        }
        else if ("provisioning.vv.presync".equals(action)) {
            // Same resync dialog as editing a physical copy, but opened with false.
            SmVVPhysicalCopyDialog dlg = new SmVVPhysicalResyncDialog(vv, false);
            dlg.showDialog();
        }
        else if ("provisioning.vv.promotevc".equals(action)
                 || "provisioning.vv.promotepc".equals(action)) {
            // Promoting a virtual copy and promoting a physical copy go through the same helper.
            SmProvisioningUtil.promoteVV(vv);
        }
        else if ("provisioning.vv.remove".equals(action)) {
            List<Object[]> data = new ArrayList<Object[]>();
            data.add(new Object[] {vv.getName(),
                                   m_api.getArrayLongName(vv.getParentUID())});
            // The remove helper takes a list, so the single volume is wrapped in one, and the
            // panel name is passed with it.
            List<Object> vvList = new ArrayList<Object>();
            vvList.add(vv);
            SmProvisioningUtil.removeVVs(vvList, getPanelName());
        }
        else if ("provisioning.vv.export".equals(action)
                 || "provisioning.tree.vlun.create".equals(action)) {
            // Export and the tree's VLUN create command open the same export dialog, keyed by the
            // volume's parent UID.
            SmProvisioningVVExportDialog exportVV = new SmProvisioningVVExportDialog(
                m_gui, true, vv.getParentUID(), vv);
            exportVV.showDialog();
        }
        else if ("provisioning.vv.saveAsTemplate".equals(action)) {
            new SmTemplateSaveAs(vv, TPDTemplateType.VV);
        }
        else if ("provisioning.vv.clrrsv".equals(action)) {
            // Without a volume there is nothing to clear, so the command is ignored.
            if (vv == null) {
                return;
            }
            SmProvisioningUtil.clearReservations(vv);
        }
    }
}
