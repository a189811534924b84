/*
 * Shows one power supply's node ID, position, serial number, states, fan and battery details as
 * name-value pairs, and offers the same edit action as the list. The panel registers with the
 * array manager as a component listener, and loadData looks the system and the power supply up
 * again by UID. loadData then passes both to setFilterObject, which rebuilds the info box, the
 * action states and the data-available check. When either object goes missing, the last known one
 * is kept in a "disconnected" field, so a later loadData can restore the view once the object
 * reappears.
 */
package com.zennoro.inform.ui.sm.system.node;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.env.TPDBattery;
import com.zennoro.inform.data.env.TPDNodeFan;
import com.zennoro.inform.data.env.TPDNodePowerSupply;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The detail panel for a power supply.
 */
public class SmPowerSupplyDetailPanel extends SmBasePanel {
    
    private static Logger m_logger = Logger.getLogger(SmPowerSupplyDetailPanel.class);

    private TPDInfoBoxPanel m_psPanel = null;
    private TPDStorageArray m_system = null;
    private TPDArrayManagerIfc m_arrayManager;
    
    /**
     * Holds the last non-null system after setFilterObject received null, so loadData can still
     * look it up by UID.
     */
    private TPDStorageArray m_disconnectedSystem = null;

    public SmPowerSupplyDetailPanel(SmManagerPanel manager,
                             TPDBaseObject filterObject,
                         TPDStorageArray system) {
        super(manager, filterObject);
        m_system = system;
        setActionsByGroupIDAndListener("action.powerSupply", this);
        initComponents();
        // This registration is paired with removeComponentListener in dispose.
        m_arrayManager = m_gui.getArrayManager();
        m_arrayManager.addComponentListener(this);
        m_inited = true;
    }

    public void setFilterObject(TPDBaseObject filterObject, TPDStorageArray system) {
        // Only a change from non-null to null is recorded, so repeated null updates keep the last
        // power supply that was present.
        if ((filterObject == null) && (m_filterObject != null)) {
            m_disconnectedFilterObject = m_filterObject;
        }
        m_filterObject = filterObject;
        
        if ((system == null) && (m_system != null)) {
            m_disconnectedSystem = m_system;
        }
        m_system = system;

        // With no power supply, the info box is updated with an empty list and shows no rows.
        m_psPanel.updateData(getPSData());            
        setConditionalActions();
        // Lets the frame re-check isDataAvailable, which turns false once m_system is null.
        m_manager.getIFrame().checkDataAvailable(this);
    }

    @Override
    public void loadData(TPDNotification notif) {
        TPDStorageArray system = null;
        // Fetches the system again by UID, so the panel shows the array manager's current object
        // rather than the instance it already holds.
        if (m_system != null) {
            system = (TPDStorageArray) 
                m_arrayManager.getObject(m_system.getUID());
        }
        // Example: if the array dropped out, an earlier call stored it in m_disconnectedSystem;
        // when it returns, this lookup by its UID finds it, and findComponent locates the power
        // supply again.
        if ( (system == null) && (m_disconnectedSystem != null) ) {
            system = (TPDStorageArray) m_arrayManager.getObject(
                    m_disconnectedSystem.getUID());
        }
        if (system != null) {
            TPDBaseObject newPowerSupply = null;
            if (m_filterObject != null) {
                newPowerSupply = 
                    system.findComponent(m_filterObject.getUID());
            }
            if ((newPowerSupply == null) && (m_disconnectedFilterObject != null)) {
                newPowerSupply = system.findComponent(m_disconnectedFilterObject.getUID());
            }
            setFilterObject(newPowerSupply, system);
        } else {
            // system is null here, so this clears both the filter object and the system and moves
            // the previous ones into the disconnected fields.
            setFilterObject(null, system);
        }
    }

    @Override
    public void dispose() {
        // Each action stops notifying this panel and is disabled before the list is dropped.
        if (m_actions != null) {
            for (TPDAction action : m_actions) {
                if (action != null) {
                    action.removeTPDActionListener(this);
                    action.setEnabled(false);
                    action = null;
                }
            }
            m_actions = null;
        }
        
        m_system = null;
        m_disconnectedSystem = null;
        m_filterObject = null;
        m_disconnectedFilterObject = null;
        
        if (m_psPanel != null) {
            m_psPanel.dispose();
        }
        m_psPanel = null;
        // Removing the component listener stops further array manager notifications from reaching
        // this disposed panel.
        if (m_arrayManager != null) {
            m_arrayManager.removeComponentListener(this);
        }
        m_arrayManager = null;
    }

    @Override
    public void tpdActionPerformed(ActionEvent event) {
        super.tpdActionPerformed(event);

        String actionCommand = event.getActionCommand();

        // With no power supply shown there is nothing to edit; the base class has still handled
        // the event first.
        if ((m_filterObject == null)) {
            return;
        }

        TPDNodePowerSupply ps = (TPDNodePowerSupply)m_filterObject;

        if ("powerSupply.edit".equals(actionCommand)) {
            String psInfo =
                TPDI18N.format("SmPowerSupplyEditDialog.psInfo",
                        ps.getPrimaryNodeID(), ps.getPosition(),
                        m_system.getName());
            SmPowerSupplyEditDialog editDlg = 
                new SmPowerSupplyEditDialog(m_gui,
                     psInfo, m_system.getUID(), ps);
            SmPowerSupplyEditDialog.showDialog(editDlg);
        }
    }

    @Override
    public boolean isDataAvailable() {
        return m_system != null;
    }

    @Override
    protected String getPanelSystemName() {
        // Each title fragment starts with the separator so it can be appended to the panel title,
        // and is empty when its object is absent.
        if (m_system != null) {
            return TPDI18N.getString("common.title.separator")
                + m_api.getArrayLongName(m_system.getUID());
        }
        return "";
    }

    @Override
    protected String getPanelBaseName() {
        if (m_filterObject != null) {
            String name = TPDI18N.getString("common.title.separator") + 
                m_filterObject.getName();
            return name;
        }
        return "";
    }

    @Override
    protected synchronized void setConditionalActions() {
        // SmUtils works out the enabled states from the array manager and the system, not from the
        // displayed power supply.
        SmUtils.setConditionalActions(m_arrayManager, m_system, m_actions, getPanelName());
    }

    private void initComponents() {
        setLayout(new BorderLayout());
        TPDPanel mainPanel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
        m_psPanel = new TPDInfoBoxPanel(getPSData(), "common.label.general");
        mainPanel.add(m_psPanel);
        add(new TPDScrollPane(mainPanel), BorderLayout.CENTER);
        setConditionalActions();
    }

    private List<TPDNameValuePair> getPSData() {
        List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
        TPDNodePowerSupply powerSupply = (TPDNodePowerSupply)m_filterObject;
        if (powerSupply == null) {
            return nvps;
        }
        nvps.add(new TPDNameValuePair("controller.label.nodeId", 
                powerSupply.getPrimaryNodeID()));
        nvps.add(new TPDNameValuePair("controller.label.powerSupplyId", 
                powerSupply.getPosition()));
        nvps.add(new TPDNameValuePair("common.label.serialNumber", 
            TPDStringUtil.getNonNullString(powerSupply.getSerialNumber())));
        List<String> states = powerSupply.getStatesDescr();
        nvps.add(new TPDNameValuePair("common.label.state", 
            TPDStringUtil.getCSVString(states)));
        // Labels are passed as resource keys; unlike the table model, a missing fan here shows
        // TPDI18N.INVALID in both fan rows.
        TPDNodeFan fan = powerSupply.getFan();
        nvps.add(new TPDNameValuePair("powerSupplies.label.fanState",
            null == fan ? TPDI18N.INVALID :
                TPDStringUtil.getNonNullString(fan.getState())));
        nvps.add(new TPDNameValuePair("powerSupplies.label.fanSpeed",
            null == fan ? TPDI18N.INVALID :
                TPDStringUtil.getTPDXlatTypeString(fan.getSpeed())));
        TPDBattery battery = powerSupply.getBattery();
        nvps.add(new TPDNameValuePair("powerSupplies.label.batteryState",
                null == battery ? TPDI18N.INVALID :
                    TPDStringUtil.getCSVString(battery.getStatesDescr())));
        return nvps;
    }
}
