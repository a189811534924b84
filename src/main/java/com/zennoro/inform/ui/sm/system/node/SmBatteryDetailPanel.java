/*
 * Shows the battery details of the selected node power supply as name/value rows in an info box,
 * and runs the battery toolbar actions: edit, recharge, reset test log and show test log. The
 * constructor registers the panel with the array manager as a component listener. loadData looks
 * up fresh copies of the system and power supply by UID and passes them to setFilterObject.
 * setFilterObject rebuilds the rows, refreshes action enablement and asks the frame to re-check
 * data availability. When the system drops to null, the last one is kept in m_disconnectedSystem
 * so a later refresh can find it again by UID. dispose releases the info box and unregisters the
 * listener.
 */
package com.zennoro.inform.ui.sm.system.node;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.env.TPDBattery;
import com.zennoro.inform.data.env.TPDNodePowerSupply;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Panel to display battery information.
 */
public class SmBatteryDetailPanel extends SmBasePanel
{
    /**
     * Shared by all instances and passed to the exception handler when a recharge or reset request
     * fails.
     */
    private static Logger m_logger = Logger.getLogger(SmBatteryDetailPanel.class);

    /**
     * Created in initComponents, given new rows by each setFilterObject call, and set to null by
     * dispose.
     */
    private TPDInfoBoxPanel m_batteryPanel = null;
    /**
     * Current system. It is null while disconnected, which makes isDataAvailable false and empties
     * the system part of the title.
     */
    private TPDStorageArray m_system = null;
    private TPDArrayManagerIfc m_arrayManager;
    /**
     * Last non-null system, kept when setFilterObject receives a null system. loadData falls back
     * to its UID to find the system again once it is back.
     */
    private TPDStorageArray m_disconnectedSystem = null;

    /**
     * Constructor.
     * 
     * @param manager
     *            The manager panel to which this detail panel belongs to.
     * @param filterObject
     *            The object on which the panel will be filtered on.
     * @param system
     *            The system to which the object belongs to.
     */
    public SmBatteryDetailPanel(SmManagerPanel manager, TPDBaseObject filterObject, TPDStorageArray system)
    {
        super(manager, filterObject);
        m_system = system;
        // Binds the battery action group to this panel before initComponents, which ends with a
        // setConditionalActions call.
        setActionsByGroupIDAndListener("action.battery", this);
        // Runs before m_arrayManager is fetched below, so the setConditionalActions call inside
        // initComponents sees the field still unset.
        initComponents();

        m_arrayManager = m_gui.getArrayManager();
        // Paired with removeComponentListener in dispose. Until dispose runs, the array manager
        // holds a reference to this panel.
        m_arrayManager.addComponentListener(this);
        // Set only after every field is ready.
        m_inited = true;
    }

    /**
     * The filter object must be a TPDNodePowerSupply or null, because getBatteryData and the
     * action handlers cast it. Steps run in order: store the references, rebuild the rows, refresh
     * the actions, then report availability.
     */
    public void setFilterObject(TPDBaseObject filterObject, TPDStorageArray system)
    {
        super.setFilterObject(filterObject);
        // A disconnected system is recorded only on the change from non-null to null. Repeated
        // null calls keep the first one recorded.
        if (system == null && m_system != null)
        {
            m_disconnectedSystem = m_system;
        }
        m_system = system;

        // With a null filter object the info box is updated with an empty list and shows no rows.
        m_batteryPanel.updateData(getBatteryData());

        // Action enablement depends on the new m_system, so this must come after the assignment
        // above.
        setConditionalActions();

        // The frame reads isDataAvailable, which is true only while m_system is set.
        m_manager.getIFrame().checkDataAvailable(this);
    }

    @Override
    public void loadData(TPDNotification notif)
    {
        TPDStorageArray system = null;
        if (m_system != null)
        {
            // Looked up by UID so the panel works with the manager's current object, not the
            // instance it held before. The cast assumes the UID belongs to a storage array.
            system = (TPDStorageArray)m_arrayManager.getObject(m_system.getUID());
        }
        if (system == null && m_disconnectedSystem != null)
        {
            system = (TPDStorageArray)m_arrayManager.getObject(m_disconnectedSystem.getUID());
        }
        if (system != null)
        {
            TPDBaseObject newPowerSupply = null;
            if (m_filterObject != null)
            {
                newPowerSupply = system.findComponent(m_filterObject.getUID());
            }
            if (newPowerSupply == null && m_disconnectedFilterObject != null)
            {
                newPowerSupply = system.findComponent(m_disconnectedFilterObject.getUID());
            }
            setFilterObject(newPowerSupply, system);
        }
        else
        {
            // The system is null here, so this clears both values. If m_system was still set,
            // setFilterObject moves it into m_disconnectedSystem.
            setFilterObject(null, system);
        }
    }

    @Override
    public void dispose()
    {
        m_system = null;
        m_disconnectedSystem = null;
        if (m_batteryPanel != null)
        {
            m_batteryPanel.dispose();
        }
        m_batteryPanel = null;
        if (m_arrayManager != null)
        {
            m_arrayManager.removeComponentListener(this);
        }
        m_arrayManager = null;
        super.dispose();
    }

    /**
     * Event fired when a button is clicked. Automatically called when a button is clicked.
     * 
     * @param event
     *            event
     */
    @Override
    public void tpdActionPerformed(ActionEvent event)
    {
        // Only acts when a power supply with a battery is selected. m_filterObject is cast to
        // TPDNodePowerSupply, so the filter must always be one.
        String actionCommand = event.getActionCommand();
        if (m_filterObject != null)
        {
            TPDNodePowerSupply ps = (TPDNodePowerSupply)m_filterObject;
            TPDBattery battery = ps.getBattery();
            if (battery == null)
            {
                return;
            }

            // Edit battery information
            if ("battery.edit".equals(actionCommand))
            {
                // Relies on m_system being set whenever a power supply is selected. The heading
                // combines node ID, power supply position, battery position and system name.
                String batteryInfo = TPDI18N.format("SmBatteryDialog.batteryInfo", ps.getPrimaryNodeID(), ps.getPosition(),
                                battery.getPosition(), m_system.getName());
                // The edit dialog compares this format with the short date pattern to choose how
                // its date chooser is built.
                String dateformat = TPDColumnType.getFormat(TPDColumnType.DEFAULT_DATE);

                // The system UID lets the dialog look up per-system limits for serial length and
                // expiration range.
                SmBatteryEditDialog editDlg = new SmBatteryEditDialog(m_gui, batteryInfo, m_system.getUID(), battery, dateformat);
                SmBatteryEditDialog.showDialog(editDlg);
            }
            // Recharge battery
            else if ("battery.recharge".equals(actionCommand))
            {
                try
                {
                    // confirm recharge action
                    TPDMessageDialog dlg = new TPDMessageDialog(m_gui, "batteries.action.recharge.confirmation",
                                    "batteries.action.recharge.title");
                    int confirm = dlg.showConfirmDialog();
                    // Only an explicit Yes proceeds; No or closing the dialog leaves the battery
                    // untouched.
                    if (confirm == JOptionPane.YES_OPTION)
                    {
                        TPDArrayManagerIfc m_arrayManager = m_gui.getArrayManager();
                        // The status text is set only if this call returns without a TPDException.
                        m_arrayManager.rechargeBattery(battery);
                        String batteryInfo = TPDI18N.format("powerSupplies.label.batteryMessage", ps.getPrimaryNodeID(),
                                        ps.getPosition(), battery.getPosition(), m_system.getName());
                        String msg = TPDI18N.format("batteries.action.startRecharging", batteryInfo);
                        m_gui.setStatusText(msg);
                    }
                }
                catch (TPDException e)
                {
                    // On failure the status bar is left as it was, and the error is reported under
                    // this panel's name.
                    m_exHandler.handleTPDException(m_logger, e, getPanelName());
                }
            }
            // Reset test log
            else if ("battery.resetTestLog".equals(actionCommand))
            {
                try
                {
                    // confirm reset test log action
                    TPDMessageDialog dlg = new TPDMessageDialog(m_gui, "batteries.action.resetTestLog.confirmation",
                                    "batteries.action.resetTestLog.title");
                    int confirm = dlg.showConfirmDialog();
                    if (confirm == JOptionPane.YES_OPTION)
                    {
                        TPDArrayManagerIfc m_arrayManager = m_gui.getArrayManager();
                        // Like recharge, the status message follows only a request that returns
                        // normally.
                        m_arrayManager.resetBatteryLog(battery);
                        String batteryInfo = TPDI18N.format("powerSupplies.label.batteryMessage", ps.getPrimaryNodeID(),
                                        ps.getPosition(), battery.getPosition(), m_system.getName());
                        String msg = TPDI18N.format("batteries.action.resetTestLogMsg", batteryInfo);
                        m_gui.setStatusText(msg);
                    }
                }
                catch (TPDException e)
                {
                    m_exHandler.handleTPDException(m_logger, e, getPanelName());
                }
            }
            // Display test log
            else if ("battery.showTestLog".equals(actionCommand))
            {
                String batteryInfo = TPDI18N.format("SmBatteryDialog.batteryInfo", ps.getPrimaryNodeID(), ps.getPosition(),
                                battery.getPosition(), m_system.getName());
                String title = TPDI18N.format("SmBatteryTestLogDialog.title", batteryInfo);

                // A modal dialog that receives the battery itself and reads its test logs from it.
                SmBatteryTestLogDialog logDlg = new SmBatteryTestLogDialog(m_gui, title, true, battery);
                SmBatteryTestLogDialog.showDialog(logDlg);
            }
        }
    }

    @Override
    public boolean isDataAvailable()
    {
        // Depends only on the system, so a panel with a system but no power supply still counts as
        // having data.
        return m_system != null;
    }

    @Override
    protected String getPanelSystemName()
    {
        if (m_system != null)
        {
            // Returns a separator followed by the array's long name. With no system it returns an
            // empty string, so the title has no system part.
            return TPDI18N.getString("common.title.separator") + m_api.getArrayLongName(m_system.getUID());
        }

        return "";
    }

    @Override
    protected String getPanelBaseName()
    {
        if (m_filterObject != null)
        {
            String name = TPDI18N.getString("common.title.separator") + m_filterObject.getName();
            // The cast requires a power supply. For one named "PS1" whose battery is at position
            // 2, the result is separator + "PS1" + separator + the formatted battery label for 2.
            // Without a battery only the first part is returned.
            TPDBattery battery = ((TPDNodePowerSupply)m_filterObject).getBattery();
            if (battery != null)
            {
                // Add battery
                name += TPDI18N.getString("common.title.separator")
                                + TPDI18N.format("common.label.batteryString", battery.getPosition());
            }
            return name;
        }

        return "";
    }

    @Override
    protected synchronized void setConditionalActions()
    {
        // Enablement of the actions is decided by SmUtils from the array manager and the current
        // system. The method is synchronized on this panel.
        SmUtils.setConditionalActions(m_arrayManager, m_system, m_actions, getPanelName());
    }

    /**
     * Creates the Battery panel. The panels forms/names will be populated with the info from the Battery object.
     */
    private void initComponents()
    {
        setLayout(new BorderLayout());
        // A left-aligned FlowLayout keeps the info box at its preferred size in the top-left
        // corner of the scroll pane.
        TPDPanel mainPanel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));

        m_batteryPanel = new TPDInfoBoxPanel(getBatteryData(), "common.label.general");
        mainPanel.add(m_batteryPanel);

        // Finally add the scrollpane
        add(new TPDScrollPane(mainPanel), BorderLayout.CENTER);

        // Sets the initial action enablement for the system given to the constructor.
        setConditionalActions();
    }

    /**
     * Returns a list of the battery details. List of name/value pairs.
     * 
     * @return a list of the battery details.
     */
    private List<TPDNameValuePair> getBatteryData()
    {
        // A fresh list is built on every call. Each name/value pair pairs an i18n label key with
        // its value.
        List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();

        TPDNodePowerSupply powerSupply = (TPDNodePowerSupply)m_filterObject;
        // No power supply selected yields an empty list, so the info box shows no rows.
        if (powerSupply == null)
        {
            return nvps;
        }

        nvps.add(new TPDNameValuePair("controller.label.nodeId", powerSupply.getPrimaryNodeID()));
        nvps.add(new TPDNameValuePair("controller.label.powerSupplyId", powerSupply.getPosition()));

        TPDBattery battery = powerSupply.getBattery();
        // Without a battery, only the node ID and power supply position rows are shown.
        if (battery != null)
        {
            // battery properties
            nvps.add(new TPDNameValuePair("batteries.label.batteryId", battery.getPosition()));
            nvps.add(new TPDNameValuePair("common.label.manufacturer", TPDStringUtil.getNonNullString(battery
                            .getManufacturer())));
            nvps.add(new TPDNameValuePair("common.label.model", TPDStringUtil.getNonNullString(battery.getModel())));
            nvps.add(new TPDNameValuePair("common.label.serialNumber", TPDStringUtil.getNonNullString(battery
                            .getSerialNumber())));
            // All state descriptions are joined into one comma-separated cell.
            List<String> states = battery.getStatesDescr();
            nvps.add(new TPDNameValuePair("common.label.state", TPDStringUtil.getCSVString(states)));
            nvps.add(new TPDNameValuePair("batteries.label.chargeState", battery.getChargeState().toString()));
            // The charge level is formatted with the percent pattern, and the maximum life with
            // the minutes pattern.
            String chgLevel = TPDI18N.format("formatter.percent", battery.getChargeLevel());
            nvps.add(new TPDNameValuePair("batteries.label.chargeLevel", chgLevel));
            nvps.add(new TPDNameValuePair("batteries.label.maxLife",
                            TPDI18N.format("formatter.minutes", battery.getMaxLife())));
            nvps.add(new TPDNameValuePair("batteries.label.testInProgress", TPDStringUtil.getBooleanAsString(battery
                            .getTestInProgress())));
            // A missing expiration date shows TPDI18N.INVALID. The DEFAULT_DATE type tells the
            // info box to format the value as a date.
            Calendar expDate = battery.getExpDate();
            nvps.add(new TPDNameValuePair("batteries.label.expiration", expDate == null ? TPDI18N.INVALID : expDate
                            .getTime(), TPDColumnType.DEFAULT_DATE));
        }
        return nvps;
    }

    @Override
    public String getToolBarName()
    {
        // Names the toolbar this panel contributes to.
        return "action.tb.sys.controllernode.battery";
    }
}
