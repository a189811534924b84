/*
 * Shows one selected CPG in six info boxes laid out two per row in a scrollable grid: general and
 * capacity, then copy (snap data) growth and settings, then admin (snap admin) growth and
 * settings. Each box is filled by a getter that reads the CPG held in m_filterObject; all but the
 * general getter return an empty list when that object is not a TPDCpg. setFilterObject reruns
 * every getter, pushes each non-empty list into its box and then refreshes the enabled actions.
 * tpdActionPerformed maps toolbar commands to the create, edit, create-similar, remove and
 * save-as-template flows, passing the capacity box's unit format to the wizards. dispose releases
 * each box and drops the provisioning manager.
 */
package com.zennoro.inform.ui.sm.provisioning.cpg;

import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDCpgSnapSpace;
import com.zennoro.inform.data.provisioning.TPDTemplateType;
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
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.util.TPDI18N;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SmCPGPanel extends SmProvisioningDetailBasePanel {
    /**
     * Used to report a failed volume lookup in getGeneralData.
     */
    private static Logger m_logger = Logger.getLogger(SmCPGPanel.class);

    /** general panel **/
    private TPDInfoBoxPanel m_generalPanel = null;

    /** capacity panel **/
    private TPDInfoBoxPanel m_capacityPanel = null;

    /** snap admin setting panel **/
    private TPDInfoBoxPanel m_saSettingPanel = null;

    /** snap data setting panel **/
    private TPDInfoBoxPanel m_sdSettingPanel = null;

    /** snap admin growth panel */
    private TPDInfoBoxPanel m_saPanel = null;

    /** snap data growth panel */
    private TPDInfoBoxPanel m_sdPanel = null;

    /** Provisioning Manager Interface * */
    private TPDProvisioningManagerIfc m_provisioningManager = m_gui.getProvisioningManager();

    /**
     * Constructor
     *
     * @param manager
     * @param cpg
     */
    public SmCPGPanel(SmManagerPanel manager, TPDBaseObject cpg) {
        // Field initializers, including the provisioning manager taken from m_gui, run after this
        // super call and before initComponents, so getGeneralData can query volumes while the
        // boxes are built.
        super(manager, cpg);
        m_updateClasses = new Class[]{TPDCpg.class};
        // Binds the provisioning.cpg action group to this panel; the commands handled in
        // tpdActionPerformed all share that prefix.
        setActionsByGroupIDAndListener("provisioning.cpg", this);
        initComponents();
        // Called after initComponents so the actions are set once all boxes exist; m_inited is set
        // only after both steps.
        setConditionalActions();
        m_inited = true;
    }

    @Override
    public void dispose() {
        // After dispose the boxes and the manager are null, so the getters and setFilterObject
        // must not be called again.
        super.dispose();
        m_provisioningManager = null;

        // Dispose of the TPDInfoBoxPanel
        if (m_generalPanel != null) {
            m_generalPanel.dispose();
        }

        m_generalPanel = null;

        if (m_capacityPanel != null) {
            m_capacityPanel.dispose();
        }

        m_capacityPanel = null;

        if (m_saSettingPanel != null) {
            m_saSettingPanel.dispose();
        }

        m_saSettingPanel = null;

        if (m_sdSettingPanel != null) {
            m_sdSettingPanel.dispose();
        }

        m_sdSettingPanel = null;

        if (m_saPanel != null) {
            m_saPanel.dispose();
        }

        m_saPanel = null;

        if (m_sdPanel != null) {
            m_sdPanel.dispose();
        }

        m_sdPanel = null;
    }

    /**
     * Add components to view.
     */
    @Override
    protected void initComponents() {
        // A two-column GridBag: each box gets weightx 0.5 and weighty 0, and only the left column
        // has a left inset of 5.
        TPDPanel mainPanel = new TPDPanel(new GridBagLayout());

        m_generalPanel = new TPDInfoBoxPanel(getGeneralData(), "common.label.general");
        mainPanel.add(
                m_generalPanel,
                TPDLayoutUtil
                        .createGBC(0, 0, 1, 1, 0.5, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(5, 5, 10, 10), 0, 0));
        m_capacityPanel = new TPDInfoBoxPanel(getCapacityData(), "common.label.capacity");
        // The only box whose columns are not left aligned.
        m_capacityPanel.setColumnLeftAlignment(false);
        mainPanel.add(
                m_capacityPanel,
                TPDLayoutUtil
                        .createGBC(1, 0, 1, 1, 0.5, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(5, 0, 10, 10), 0, 0));
        // Row 1 pairs copy growth with copy settings, and row 2 pairs admin growth with admin
        // settings.
        m_sdPanel = new TPDInfoBoxPanel(getSDGrowthData(), "cpg.label.copyGrowthSettings");
        mainPanel.add(
                m_sdPanel,
                TPDLayoutUtil
                        .createGBC(0, 1, 1, 1, 0.5, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(0, 5, 10, 10), 0, 0));
        m_sdSettingPanel = new TPDInfoBoxPanel(getSDSettingData(), "common.label.sdSettings");
        mainPanel.add(
                m_sdSettingPanel,
                TPDLayoutUtil
                        .createGBC(1, 1, 1, 1, 0.5, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 10, 10), 0, 0));
        m_saPanel = new TPDInfoBoxPanel(getSAGrowthData(), "cpg.label.adminGrowthSettings");
        mainPanel.add(
                m_saPanel,
                TPDLayoutUtil
                        .createGBC(0, 2, 1, 1, 0.5, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(0, 5, 10, 10), 0, 0));
        m_saSettingPanel = new TPDInfoBoxPanel(getSASettingData(), "common.label.saSettings");
        mainPanel.add(
                m_saSettingPanel,
                TPDLayoutUtil
                        .createGBC(1, 2, 1, 1, 0.5, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 10, 10), 0, 0));

        // The left FlowLayout wrapper keeps the grid at its preferred size at the top left of the
        // scroll pane instead of stretching it.
        TPDPanel panel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(mainPanel);
        add(new TPDScrollPane(panel));
    }

    /**
     * Get general information from Cpg.
     *
     * @return List<TPDNameValuePair>
     */
    protected List<TPDNameValuePair> getGeneralData() {
        // Starts from the system rows, so this list is not necessarily empty when the object is
        // not a CPG.
        List<TPDNameValuePair> nvps = getSystemData();

        if (m_filterObject instanceof TPDCpg) {
            TPDCpg cpg = (TPDCpg) m_filterObject;

            nvps.add(new TPDNameValuePair("cpg.label.tpvvCount", Integer.valueOf(cpg.getTpvvCount())));

            List<TPDBaseObject> vvs = null;

            try {
                // A null volume list counts as 0; on TPDException the error goes to the exception
                // handler and the count shows INVALID, so the remaining rows still appear.
                vvs = m_provisioningManager.getVolumes(cpg);
                nvps.add(new TPDNameValuePair("cpg.label.vvCount", Integer.valueOf((vvs == null ? 0 : vvs.size()))));
            } catch (TPDException e) {
                m_exHandler.handleTPDException(m_logger, e, getPanelName());
                nvps.add(new TPDNameValuePair("cpg.label.vvCount", TPDI18N.INVALID));
            }

            /**
             * a CPG setting: allocation warning
             */
            long size = cpg.getPercWarning();
            // A warning of 0 is shown as DISABLED; any other value, e.g. 80, is formatted through
            // formatter.percent.
            nvps.add(new TPDNameValuePair("common.label.allocationWarning", size == 0 ? TPDRegexDocumentFilter.DISABLED : TPDI18N.format(
                    "formatter.percent",
                    Long.valueOf(size))));
        }

        return nvps;
    }

    /**
     * Get capacity information from Cpg.
     *
     * @return List<TPDNameValuePair>
     */
    protected List<TPDNameValuePair> getCapacityData() {
        List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();

        if (m_filterObject instanceof TPDCpg) {
            TPDCpg cpg = (TPDCpg) m_filterObject;
            TPDCpgSnapSpace adminSpace = cpg.getSnapSpaceAdmin();
            TPDCpgSnapSpace copySpace = cpg.getSnapSpaceData();

            // Total and raw rows add admin and copy space, e.g. admin total 100 and copy total 300
            // give a total of 400; the copy rows, then the admin rows, follow with their own
            // total, raw, used and raw used values.
            long adminTotal = adminSpace.getTotal();
            long adminUsed = adminSpace.getUsed();
            long adminRaw = adminSpace.getTotalRaw();

            long copyTotal = copySpace.getTotal();
            long copyUsed = copySpace.getUsed();
            long copyRaw = copySpace.getTotalRaw();

            nvps.add(new TPDNameValuePair("common.label.total", Long.valueOf(adminTotal + copyTotal), TPDColumnType.DEFAULT_CAPACITY));
            nvps.add(new TPDNameValuePair("common.label.raw", Long.valueOf(adminRaw + copyRaw), TPDColumnType.DEFAULT_CAPACITY));

            nvps.add(new TPDNameValuePair("common.label.copy", Long.valueOf(copyTotal), TPDColumnType.DEFAULT_CAPACITY));
            nvps.add(new TPDNameValuePair("common.label.rawCopy", Long.valueOf(copyRaw), TPDColumnType.DEFAULT_CAPACITY));
            nvps.add(new TPDNameValuePair("common.label.usedCopy", Long.valueOf(copyUsed), TPDColumnType.DEFAULT_CAPACITY));
            nvps.add(new TPDNameValuePair("common.label.rawUsedCopy", Long.valueOf(copySpace.getUsedRaw()), TPDColumnType.DEFAULT_CAPACITY));

            nvps.add(new TPDNameValuePair("common.label.admin", Long.valueOf(adminTotal), TPDColumnType.DEFAULT_CAPACITY));
            nvps.add(new TPDNameValuePair("common.label.rawAdmin", Long.valueOf(adminRaw), TPDColumnType.DEFAULT_CAPACITY));
            nvps.add(new TPDNameValuePair("common.label.usedAdmin", Long.valueOf(adminUsed), TPDColumnType.DEFAULT_CAPACITY));
            nvps.add(new TPDNameValuePair("common.label.rawUsedAdmin", Long.valueOf(adminSpace.getUsedRaw()), TPDColumnType.DEFAULT_CAPACITY));
        }

        return nvps;
    }

    /**
     * Get Snap admin setting information
     *
     * @return List<TPDNameValuePair>
     */
    protected List<TPDNameValuePair> getSASettingData() {
        if (m_filterObject instanceof TPDCpg) {
            TPDCpg cpg = (TPDCpg) m_filterObject;

            // Admin settings come from the CPG's SA LD settings and copy settings from its SD LD
            // settings, both formatted by getSettingData.
            return getSettingData(cpg.getSALdSettings());
        }

        return new ArrayList<TPDNameValuePair>();
    }

    /**
     * Get Snap data setting information
     *
     * @return List<TPDNameValuePair>
     */
    protected List<TPDNameValuePair> getSDSettingData() {
        if (m_filterObject instanceof TPDCpg) {
            TPDCpg cpg = (TPDCpg) m_filterObject;

            return getSettingData(cpg.getSDLdSettings());
        }

        return new ArrayList<TPDNameValuePair>();
    }

    /**
     * Get Snap admin growth information
     *
     * @return List<TPDNameValuePair>
     */
    protected List<TPDNameValuePair> getSAGrowthData() {
        List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();

        if (m_filterObject instanceof TPDCpg) {
            TPDCpg cpg = (TPDCpg) m_filterObject;
            // In each growth row a value of 0 is shown as DISABLED and any other value as a
            // capacity; this box reads the admin growth data.
            long size = cpg.getSnapGrowAdmin().getSize();
            nvps.add(new TPDNameValuePair(
                    "cpg.label.growIncrement",
                    (size == 0 ? TPDRegexDocumentFilter.DISABLED : Long.valueOf(size)),
                    TPDColumnType.DEFAULT_CAPACITY));
            size = cpg.getSnapGrowAdmin().getWarning();
            nvps.add(new TPDNameValuePair(
                    "cpg.label.growthWarning",
                    (size == 0 ? TPDRegexDocumentFilter.DISABLED : Long.valueOf(size)),
                    TPDColumnType.DEFAULT_CAPACITY));
            size = cpg.getSnapGrowAdmin().getLimit();
            nvps.add(new TPDNameValuePair(
                    "cpg.label.growthLimit",
                    (size == 0 ? TPDRegexDocumentFilter.DISABLED : Long.valueOf(size)),
                    TPDColumnType.DEFAULT_CAPACITY));
        }

        return nvps;
    }

    /**
     * Get Snap data growth information
     *
     * @return List<TPDNameValuePair>
     */
    protected List<TPDNameValuePair> getSDGrowthData() {
        List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();

        if (m_filterObject instanceof TPDCpg) {
            TPDCpg cpg = (TPDCpg) m_filterObject;
            // Same rules as the admin growth rows, but read from the CPG's snap data growth
            // object.
            long size = cpg.getSnapGrowData().getSize();
            nvps.add(new TPDNameValuePair(
                    "cpg.label.growIncrement",
                    (size == 0 ? TPDRegexDocumentFilter.DISABLED : Long.valueOf(size)),
                    TPDColumnType.DEFAULT_CAPACITY));
            size = cpg.getSnapGrowData().getWarning();
            nvps.add(new TPDNameValuePair(
                    "cpg.label.growthWarning",
                    (size == 0 ? TPDRegexDocumentFilter.DISABLED : Long.valueOf(size)),
                    TPDColumnType.DEFAULT_CAPACITY));
            size = cpg.getSnapGrowData().getLimit();
            nvps.add(new TPDNameValuePair("cpg.label.growthLimit", (size == 0 ? TPDRegexDocumentFilter.DISABLED : Long.valueOf(size)), TPDColumnType.DEFAULT_CAPACITY));
        }

        return nvps;
    }

    @Override
    public void setFilterObject(TPDBaseObject filterObject) {
        // The parent call comes first so that every getter below reads the new object.
        super.setFilterObject(filterObject);

        // A null object leaves all boxes unchanged, but the actions are still refreshed at the
        // end.
        if (filterObject != null) {
            List<TPDNameValuePair> nvps = getGeneralData();

            // Empty lists are skipped, so a box keeps its earlier rows when the new object yields
            // none.
            if (nvps.size() > 0) {

                // Update the general info tpdinfoboxpanel
                m_generalPanel.updateData(nvps);
            }

            nvps = getCapacityData();

            if (nvps.size() > 0) {

                // Update the capacity info tpdinfoboxpanel
                m_capacityPanel.updateData(nvps);
            }

            nvps = getSASettingData();

            if (nvps.size() > 0) {

                // Update the Snap admin setting info tpdinfoboxpanel
                m_saSettingPanel.updateData(nvps);
            }

            nvps = getSDSettingData();

            if (nvps.size() > 0) {

                // Update the Snap data setting info tpdinfoboxpanel
                m_sdSettingPanel.updateData(nvps);
            }

            nvps = getSAGrowthData();

            if (nvps.size() > 0) {

                // Update the Snap admin growth info tpdinfoboxpanel
                m_saPanel.updateData(nvps);
            }

            nvps = getSDGrowthData();

            if (nvps.size() > 0) {

                // Update the Snap data growth info tpdinfoboxpanel
                m_sdPanel.updateData(nvps);
            }
        }

        setConditionalActions();
    }

    /**
     * Added to the panel action listener
     *
     * @param event clicked by the user, the listener it receives the action event
     */
    @Override
    public void tpdActionPerformed(ActionEvent event) {
        String action = event.getActionCommand();
        // The cast comes before the command is checked, so a filter object that is not a TPDCpg
        // fails for every command.
        TPDCpg cpg = (TPDCpg) m_filterObject;

        if ("provisioning.cpg.create".equals(action)) {
            // Every wizard gets the unit format currently chosen in the capacity box.
            new SmCPGConfigWizard(0, cpg, m_capacityPanel.getCapacityUnitFormat());
        } else if ("provisioning.cpg.edit".equals(action)) {
            new SmCPGEditConfigWizard(2, cpg, m_capacityPanel.getCapacityUnitFormat());
        } else if ("provisioning.cpg.createSimilar".equals(action)) {
            new SmCPGSimilarConfigWizard(1, cpg, m_capacityPanel.getCapacityUnitFormat());
        } else if ("provisioning.cpg.remove".equals(action)) {
            List<Object[]> data = new ArrayList<Object[]>();
            data.add(new Object[]{cpg.getName(), m_api.getArrayLongName(cpg.getParentUID()),});
            List<Object> cpgList = new ArrayList<Object>();
            cpgList.add(cpg);

            // Removal goes through the shared provisioning helper with a one-item list holding
            // this CPG.
            SmProvisioningUtil.removeCPGs(cpgList, getPanelName());
        } else if ("provisioning.cpg.saveAsTemplate".equals(action)) {
            new SmTemplateSaveAs(cpg, TPDTemplateType.CPG);
        }
    }

    public String getCapacityUnitFormat() {
        // Gives callers the same unit format that tpdActionPerformed passes to the wizards.
        return m_capacityPanel.getCapacityUnitFormat();
    }

    /**
     * Get the name of a toolbar of the panel
     *
     * @return string toolbar name
     */
    @Override
    public String getToolBarName() {
        return "action.tb.provisioning.cpg";
    }
}
