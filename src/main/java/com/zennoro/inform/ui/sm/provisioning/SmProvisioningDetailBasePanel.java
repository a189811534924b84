package com.zennoro.inform.ui.sm.provisioning;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDLoadListener;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDDevType;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDLdData;
import com.zennoro.inform.data.provisioning.TPDProvisioningObject;
import com.zennoro.inform.data.provisioning.TPDRaid;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.provisioning.TPDVolumeType;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.util.TPDCapacityFormat;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <p>Base class that provides some common display support for the details panel.</p>
 */
public abstract class SmProvisioningDetailBasePanel extends SmBasePanel implements TPDLoadListener {

    /** The Constant logger */
    private static Logger m_logger = Logger.getLogger(SmProvisioningDetailBasePanel.class);

    /** The storage array which contains the filter */
    protected TPDStorageArray m_array = null;

    /**
     * <p>This constructor initializes this panel.</p>
     * @param manager the manager panel that controls the layout of this panel.
     * @param filterObject the filter object the panel is working against.
     */
    public SmProvisioningDetailBasePanel(SmManagerPanel manager, TPDBaseObject filterObject) {
        super(manager, filterObject);
        // m_array must be resolved before the listeners below can call back into this panel.
        initArray();

        setLayout(new BorderLayout());

        // Both listener registrations are removed in dispose. Without that, a disposed panel would
        // keep receiving load and connection events.
        m_gui.getProvisioningManager().addLoadListener(this);
        m_api.addConnectionListener(this);
    }

    /**
     * this will locate the storage array selected by the panel
     */
    private void initArray() {
        try {
            // A live filter object wins over the disconnected one. With neither present, there is
            // no array.
            if (m_filterObject == null) {
                if (m_disconnectedFilterObject == null) {
                    m_array = null;
                } else {
                    m_array = (TPDStorageArray) m_gui.getArrayManager().findParent(m_disconnectedFilterObject);
                }
            } else {
                m_array = (TPDStorageArray) m_gui.getArrayManager().findParent(m_filterObject);
            }
        } catch (TPDException e) {
            // A failed lookup is reported and leaves m_array null rather than keeping a stale
            // array.
            m_exHandler.handleTPDException(m_logger, e);
            m_array = null;
        }
    }

    /**
     * @see com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel#getName()
     */
    @Override
    public String getName() {
        return TPDI18N.getString("common.label.general");
    }

    /**
     * <p>Subclasses will create and layout their components in this method.</p>
     */
    protected abstract void initComponents();

    /**
     * <p>Forms the system/array related data used in the details.</p>
     * @return List of name value pairs with the properties and their values.
     */
    protected List<TPDNameValuePair> getSystemData() {

        List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();

        // Objects that are not provisioning objects get an empty list.
        if (m_filterObject instanceof TPDProvisioningObject) {
            TPDProvisioningObject provisioning = (TPDProvisioningObject) m_filterObject;
            String parentUID = provisioning.getParentUID();
            nvps.add(new TPDNameValuePair("system.label.name", m_api.getArrayName(parentUID)));
            nvps.add(new TPDNameValuePair("system.label.serialNumber", m_api.getArraySerial(parentUID)));
            String domain = provisioning.getDomain();
            nvps.add(new TPDNameValuePair("common.label.domain",
                    domain == null ? TPDI18N.INVALID : domain));
            nvps.add(new TPDNameValuePair("common.label.id", provisioning.getID()));
            nvps.add(new TPDNameValuePair("common.label.name", provisioning.getName()));

            String stateText = provisioning.getOverallState().toString();
            nvps.add(new TPDNameValuePair("common.label.state", stateText));
            String stateDescription = TPDStringUtil.getStateDescription(provisioning.getFailedStates(),
                    provisioning.getDegradedStates(), provisioning.getAdditionalStates(), stateText);
            nvps.add(new TPDNameValuePair("common.label.stateDescription", stateDescription));
        }
        return nvps;
    }

    /**
     * <p>Gets the list of NVPs that represent data about the setting.</p>
     * @param setting construct whose properties will be extracted
     * @return the list of name value pairs
     */
    protected List<TPDNameValuePair> getSettingData(TPDLdData setting) {
        List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();

        // A null setting shows DEFAULT on every row. Each row also treats its own "unset" value
        // (null, UNKNOWN or -1) as DEFAULT.
        nvps.add(new TPDNameValuePair("common.label.deviceType",
                ((setting == null) || (setting.getDevType() == null) ||
                (setting.getDevType().equals(TPDDevType.UNKNOWN)))
                ? TPDI18N.DEFAULT
                : setting.getDevType()));

        nvps.add(new TPDNameValuePair("common.label.deviceSpeed",
                ((setting == null) || (setting.getSpeed().getSpeed() == -1))
                ? TPDI18N.DEFAULT
                : setting.getSpeed().toString()));
        nvps.add(new TPDNameValuePair("common.label.raidType",
                ((setting == null) || (setting.getRaid() == TPDRaid.UNKNOWN)) ? TPDI18N.DEFAULT : setting.getRaid()));
        nvps.add(new TPDNameValuePair("ld.label.availability", ((setting == null) ||
                (setting.getAvailability() == null)) ? TPDI18N.DEFAULT : setting.getAvailability()));

        nvps.add(new TPDNameValuePair("ld.label.setSize",
                ((setting == null) ||
                (setting.getSetSize() == -1))
                ? TPDI18N.DEFAULT
                : setting.getSetSize()));

        // The step size is formatted as a capacity in KB units. Any other value is passed through
        // unchanged.
        nvps.add(new TPDNameValuePair("ld.label.stepSize",
                ((setting == null) ||
                        (setting.getStepSize() == -1))
                        ? TPDI18N.DEFAULT
                        : new TPDCapacityFormat(TPDI18N.CAPACITY_KB).format(setting.getStepSize())));

        nvps.add(new TPDNameValuePair(
                "ld.label.rowSize",
                ((setting == null) ||
                        (setting.getRowSize() == -1))
                        ? TPDI18N.DEFAULT
                        : setting.getRowSize()));

        return nvps;
    }

    /**
     * <p>Returns the alert date that is associated with an alert.</p>
     * @param nameKey the uses key for I18N.
     * @param calendar date time expression to use
     * @return name value pair representing the property name and date/time for it.
     */
    protected TPDNameValuePair getAlertNVP(String nameKey, Calendar calendar) {
        // A missing date is shown as the "none" text rather than an empty cell.
        if (calendar == null) {
            return new TPDNameValuePair(nameKey, TPDI18N.getString("common.data.none"));
        } else {
            return new TPDNameValuePair(nameKey, calendar, TPDColumnType.DEFAULT_DATE_TIME);
        }
    }

    /**
     * <p>Enables actions for the tool bar.</p>
     */
    @Override
    protected synchronized void setConditionalActions() {
        // Most of the conditions will be handled by the manager
        SmUtils.setConditionalActions(m_gui.getProvisioningManager(), m_filterObject, m_actions, getPanelName());

        // SmUtils sets the baseline above. The checks below can then only narrow that result for
        // volumes and CPGs.
        if (m_filterObject instanceof TPDVolume) {
            enableVVCopyActions();
            enableVVSaveAsTemplateAction((TPDVolume) m_filterObject);
            // Update the remove action
            checkVVRemoveAction((TPDVolume) m_filterObject);
        } else if (m_filterObject instanceof TPDCpg) {
            // update the remove action
            checkCPGRemoveAction((TPDCpg) m_filterObject);
        }
    }

    /**
     * This will check the CPG to see if it is possible to enable the remove button.
     * 
     * @param cpg
     */
    private void checkCPGRemoveAction(TPDCpg cpg) {
        TPDAction removeCPG = getAction("provisioning.cpg.remove");

        // These checks never re-enable the action. They only disable it further when it is enabled
        // now.
        if (!removeCPG.isEnabled()) {
            // already disabled - no more processing
            return;
        }

        int count = 0;
        List<TPDBaseObject> vvs = null;
        try {
            vvs = m_gui.getProvisioningManager().getVolumes(cpg);
            // A failed volume lookup counts as zero volumes, so the remove action stays enabled.
            count = vvs == null ? 0 : vvs.size();
        } catch (TPDException e) {
            m_exHandler.handleTPDException(m_logger, e, getPanelName());
            count = 0;
        }

        if (count > 0) {
            removeCPG.setEnabled(false);
        }
    }

    /**
     * <p>Checks all the VLUN counts and if it is greater than 0 then disable the remove action.</p>
     * @param vv VV
     */
    private void checkVVRemoveAction(TPDVolume vv) {
        TPDAction removeVV = getAction("provisioning.vv.remove");

        if (!removeVV.isEnabled()) {
            // already disabled - no more processing
            return;
        }

        // If the VLUN count cannot be read, the remove action keeps its current state.
        try {
            int vlunCount = m_gui.getProvisioningManager().getVlunCount(vv, false);

            if (vlunCount > 0) {
                removeVV.setEnabled(false);
            }

        } catch (TPDException e) {
            m_exHandler.handleTPDException(m_logger, e);
        }
    }

    /**
     * <p>Enables the save as template action only for base volumes that are not fully provisioned.</p>
     * @param vv VV
     */
    private void enableVVSaveAsTemplateAction(TPDVolume vv) {
        TPDAction saveAsTemplateAction = getAction("provisioning.vv.saveAsTemplate");

        // The action can only be narrowed here. Once it is disabled elsewhere, it stays disabled.
        if (!saveAsTemplateAction.isEnabled()) {
            // disabled externally
            return;
        }

        if (vv != null) {
            saveAsTemplateAction.setEnabled(TPDVolumeType.BASE.equals(vv.getType()) && !vv.isFullyProvisioned());
        }
    }

    /**
     * <p>Enable the actions for standard/phys/virt copy.</p>
     */
    protected void enableVVCopyActions() {
        // The list is cleared before each action below, so every SmUtils call affects exactly one
        // action with its own condition.
        List<TPDAction> actions = new ArrayList<TPDAction>();

        Boolean enabled = Boolean.FALSE;

        try {
            TPDProvisioningManagerIfc provMan = m_gui.getProvisioningManager();
            TPDVolume vv = (TPDVolume) m_filterObject;

            // With no volume, the method returns before any action is touched.
            if (vv == null) {
                return;
            }

            TPDVolumeType type = vv.getType();

            // standard virtual copy
            actions.add(getAction("provisioning.vv.createvc"));
            enabled = new Boolean(provMan.isVirtualCopyAllowed(vv));
            SmUtils.setConditionalActions(provMan, vv, actions, getPanelName(), enabled);

            // standard physical copy
            actions.clear();
            actions.add(getAction("provisioning.vv.createpc"));
            enabled = new Boolean(provMan.isPhysicalCopyAllowed(vv));
            SmUtils.setConditionalActions(provMan, vv, actions, getPanelName(), enabled);

            // stop physical copy
            actions.clear();
            actions.add(getAction("provisioning.vv.stoppc"));
            // This is autoboxed into the shared Boolean, like the wrapped values used elsewhere.
            enabled = vv.isPhysCopyInProgress();
            SmUtils.setConditionalActions(provMan, vv, actions, getPanelName(), enabled);

            // resync physical copy
            actions.clear();
            actions.add(getAction("provisioning.vv.presync"));
            enabled = new Boolean(TPDVolumeType.PHYS_COPY.equals(type));
            SmUtils.setConditionalActions(provMan, vv, actions, getPanelName(), enabled);

            // promote virtual copy
            actions.clear();
            actions.add(getAction("provisioning.vv.promotevc"));
            // Promote needs the manager to allow it and the matching copy type. For example, a
            // physical copy enables only promotepc.
            enabled = new Boolean(provMan.isCopyPromoteAllowed(vv)) && TPDVolumeType.VIRT_COPY.equals(type);
            SmUtils.setConditionalActions(provMan, vv, actions, getPanelName(), enabled);

            // promote physical copy
            actions.clear();
            actions.add(getAction("provisioning.vv.promotepc"));
            enabled = new Boolean(provMan.isCopyPromoteAllowed(vv)) && TPDVolumeType.PHYS_COPY.equals(type);
            SmUtils.setConditionalActions(provMan, vv, actions, getPanelName(), enabled);

            // group virtual copy
            actions.clear();
            actions.add(getAction("provisioning.vv.creategroupvc"));
            // Group virtual copy is always disabled from this panel.
            SmUtils.setConditionalActions(provMan, vv, actions, getPanelName(), Boolean.FALSE);

            // batch virtual copy
            actions.clear();
            actions.add(getAction("provisioning.vv.createbatchvc"));
            // Batch virtual copy is always disabled from this panel.
            SmUtils.setConditionalActions(provMan, vv, actions, getPanelName(), Boolean.FALSE);

            // create similar
            actions.clear();
            actions.add(getAction("provisioning.vv.createSimilar"));
            // Create similar is offered only for volumes that are not virtual or physical copies.
            enabled = new Boolean(!TPDVolumeType.VIRT_COPY.equals(type)
                    && !TPDVolumeType.PHYS_COPY.equals(type));
            SmUtils.setConditionalActions(provMan, vv, actions, getPanelName(), enabled);

            actions.clear();
            actions.add(getAction("provisioning.vv.export"));
            // Export is allowed for base volumes that are not pol-system volumes, and for any
            // virtual copy.
            enabled = (TPDVolumeType.BASE.equals(type) && !vv.isPolSystem()) ||
                    TPDVolumeType.VIRT_COPY.equals(type);
            SmUtils.setConditionalActions(provMan, vv, actions, getPanelName(), enabled);

        } catch (TPDException e) {
            m_exHandler.handleTPDException(m_logger, e);
        }

    }

    /**
     * <p>Loads the panel data.</p>
     * @param notif batched data notification object required by super classes.
     */
    @Override
    public void loadData(TPDNotification notif) {
        if (m_filterObject != null) {
            // The object is refreshed from the manager by UID. The setFilterObject override then
            // re-resolves m_array.
            setFilterObject((TPDProvisioningObject) m_gui.getProvisioningManager().getObject(m_filterObject.getUID()));
        } else if (m_disconnectedFilterObject != null) {
            setFilterObject(m_gui.getProvisioningManager().getObject(m_disconnectedFilterObject.getUID()));
        }
    }

    /**
     * <p>Returns the tool bar name appropriate for this panel.</p>
     * @return tool bar name
     */
    @Override
    public String getToolBarName() {
        return "action.tb.provisioning.vv";
    }

    /**
     * @see com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel#setFilterObject(com.zennoro.inform.data.base.TPDBaseObject)
     */
    @Override
    public void setFilterObject(TPDBaseObject filterObject) {
        super.setFilterObject(filterObject);
        // The parent array is looked up again every time the filter object changes.
        initArray();
    }

    /**
     * <p>Cleanup/dispose of outstanding resources.</p>
     * @see com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel#dispose()
     */
    @Override
    public void dispose() {
        // Listeners are removed before the base class disposes the panel.
        m_gui.getProvisioningManager().removeLoadListener(this);
        TPDApi.getInstance().removeConnectionListener(this);
        super.dispose();
    }

    /**
     * <p>Listens to the initial completed event from API so the actions are updated as soon as possible.</p>
     * @see com.zennoro.inform.api.TPDLoadListener#initialLoadCompleted(java.lang.String)
     */
    @Override
    public void initialLoadCompleted(String arrayUID) {
        // The array UID is ignored, so a completed initial load for any array re-evaluates the
        // actions.
        setConditionalActions();
    }
}
