/*
 * Shows the batteries of a node's or system's power supplies in a single-selection table and runs
 * the battery actions on the selected row. The inherited filter logic feeds setFilterObject, which
 * rebuilds the table model from getPowerSupplyList and then refreshes which actions are enabled.
 * Selection changes re-run the same enablement check, while the details and action handlers
 * resolve the selected power supply to its node and then to the storage array. The array is needed
 * for the detail page and the message labels. The constructor's order matters: actions are loaded
 * before the table is built, and m_inited is set only after that.
 */
package com.zennoro.inform.ui.sm.system.node;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.env.TPDBattery;
import com.zennoro.inform.data.env.TPDNodePowerSupply;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * This is the GUI panel to support the batteries components of a node. This panel is a table that hosts the
 * data described in the table model
 * 
 * @see com.zennoro.inform.ui.sm.system.node.SmBatteriesTableModel
 */
public class SmBatteriesPanel extends SmAbstractPowerSuppliesPanel {

    /** * the logger */
    private static Logger m_logger = Logger.getLogger(SmBatteriesPanel.class);

    /** * the data table that hosts the battery data */
    protected TPDTable m_batteriesTable = null;
    /** * The batteries panel */
    protected TPDPanel m_batteriesPanel = null;

    /** The battery detail panel */
    private SmBatteryDetailPanel m_batteryDetailPanel = null;

    /**
     * Instantiate a new panel
     * 
     * @param manager
     *            is the panel manager
     * @param filterObject
     *            is the object that needs to be filtered
     */
    public SmBatteriesPanel(SmManagerPanel manager, TPDBaseObject filterObject) {
        // The base constructor assigns m_arrayManager and registers this panel as its listener, so
        // the array manager is ready before any table callback can use it.
        super(manager, filterObject);

        // Actions must exist before initComponents, which attaches m_actions to the table and
        // walks them in setConditionalActions.
        setActionsByGroupIDAndListener("action.battery", this);
        initComponents();
        // Set last so the panel counts as initialised only once the table and its listeners are in
        // place.
        m_inited = true;
    }

    /**
     * Builds the panel components.
     */
    private void initComponents() {

        /*
         * Main panel
         */
        setLayout(new BorderLayout());

        /*
         * Table of power supplies.
         */
        m_batteriesTable = new TPDTable(new TPDTableModel(new SmBatteriesTableModel(new ArrayList<TPDBaseObject>())));
        // Sorts first by node ID (column 0), then by battery ID (column 2), as indexed in
        // SmBatteriesTableModel.
        m_batteriesTable.setInitialSortColumns(new int[] { 0, 2 });
        m_batteriesPanel = new SmTableActionsPanel(m_batteriesTable);
        m_batteriesTable.addAction(m_actions);
        // Single selection keeps getSelectedRowObject tied to exactly one power supply for the
        // action and enablement code.
        m_batteriesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // add to main panel
        add(new SmTableActionsPanel(m_batteriesTable), BorderLayout.CENTER);
        // now that the actions are in place set the conditionals
        setConditionalActions();
        // register a selection listener
        m_batteriesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Each selection change re-evaluates the actions; with no row selected, the base
                // class disables all of them.
                setConditionalActions();
            }
        });
        // enable show details
        m_batteriesTable.addTableListener(new TPDTableAdapter() {
            @Override
            public void showDetails(Object selectedObject) {

                // Rows wrap TPDNodePowerSupply objects, so the selected object is a power supply
                // rather than the battery itself.
                TPDNodePowerSupply ps = (TPDNodePowerSupply) selectedObject;
                TPDStorageArray system;
                if (ps != null) {
                    try {
                        TPDBaseObject node = m_arrayManager.findParent(ps);
                        if (node != null) {
                            // A power supply's parent is its controller node, and the node's
                            // parent is the storage array that the detail panel needs.
                            system = (TPDStorageArray) m_arrayManager.findParent(node);
                            // One detail panel is created lazily and then reused, being retargeted
                            // for every later selection.
                            if (m_batteryDetailPanel == null) {
                                m_batteryDetailPanel = new SmBatteryDetailPanel(m_manager, ps, system);
                            } else {
                                m_batteryDetailPanel.setFilterObject(ps, system);
                            }
                            m_manager.addPage(m_batteryDetailPanel);
                        }
                    } catch (TPDException e1) {
                        // A failed parent lookup is reported and no page is added.
                        m_exHandler.handleTPDException(m_logger, e1, getPanelName());
                    }
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setFilterObject(TPDBaseObject filterObject) {
        // The base call must come first, because getPowerSupplyList reads the filter object it
        // stores; a null filter yields an empty list and so an empty table.
        super.setFilterObject(filterObject);
        m_batteriesTable.setDataModel(new SmBatteriesTableModel(getPowerSupplyList()));
        // The table model was just replaced and the old selection is gone, so the action states
        // are recomputed.
        setConditionalActions();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getToolBarName() {
        // Key of the toolbar shown for this panel.
        return "action.tb.sys.controllernode.battery";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dispose() {

        // The base dispose detaches this panel from the array manager before the table is torn
        // down.
        super.dispose();
        if (m_batteriesTable != null) {
            m_batteriesTable.dispose();
        }
        m_batteriesTable = null;
        m_batteriesPanel = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void tpdActionPerformed(ActionEvent event) {

        String actionCommand = event.getActionCommand();

        // May be null when no row is selected; the per-command branches below check this before
        // using it.
        TPDNodePowerSupply ps = (TPDNodePowerSupply) m_batteriesTable.getSelectedRowObject();
        TPDStorageArray system = null;
        try {
            TPDBaseObject node = m_arrayManager.findParent(ps);
            if (node != null) {
                system = (TPDStorageArray) m_arrayManager.findParent(node);
            }
        } catch (TPDException e1) {
            m_exHandler.handleTPDException(m_logger, e1, getPanelName());
            return;
        }
        // Every command stops here if the owning storage array cannot be resolved.
        if (system == null) {
            return;
        }

        // Commands are matched by string, and an unrecognised command falls through and does
        // nothing.
        if ("battery.edit".equals(actionCommand)) {
            if (ps != null) {
                TPDBattery battery = ps.getBattery();
                if (battery != null) {

                    // The label combines the primary node ID, power supply position, battery
                    // position and system name.
                    String batteryInfo = TPDI18N.format("SmBatteryDialog.batteryInfo", ps.getPrimaryNodeID(), ps
                            .getPosition(), battery.getPosition(), system.getName());
                    // The dialog uses the table's own date format, so dates it shows match the
                    // expiration column.
                    String dateformat = m_batteriesTable.getDateFormatString();
                    SmBatteryEditDialog editDlg = new SmBatteryEditDialog(m_gui, batteryInfo, system.getUID(),
                            battery, dateformat);
                    SmBatteryEditDialog.showDialog(editDlg);
                }
            }
        } else if ("battery.recharge".equals(actionCommand)) {
            if (ps != null) {
                TPDBattery battery = ps.getBattery();
                if (battery != null) {
                    try {
                        TPDMessageDialog dlg = new TPDMessageDialog(m_gui, "batteries.action.recharge.confirmation",
                                "batteries.action.recharge.title");
                        int confirm = dlg.showConfirmDialog();
                        // Only a return value of 0 goes ahead; any other answer leaves the battery
                        // untouched.
                        if (confirm == 0) {

                            // This local copy, taken from the GUI, is used instead of the field
                            // for the recharge call.
                            TPDArrayManagerIfc m_arrayManager = m_gui.getArrayManager();

                            // now recharge the battery
                            m_arrayManager.rechargeBattery(battery);

                            // and report on action
                            String batteryInfo = TPDI18N.format("powerSupplies.label.batteryMessage", ps
                                    .getPrimaryNodeID(), ps.getPosition(), battery.getPosition(), system.getName());
                            // The status message is set only if rechargeBattery returned without
                            // throwing.
                            String msg = TPDI18N.format("batteries.action.startRecharging", batteryInfo);
                            m_gui.setStatusText(msg);
                        }
                    } catch (TPDException e) {
                        m_exHandler.handleTPDException(m_logger, e, getPanelName());
                    }
                }
            }
        } else if ("battery.resetTestLog".equals(actionCommand)) {
            if (ps != null) {
                TPDBattery battery = ps.getBattery();
                if (battery != null) {
                    try {
                        TPDMessageDialog dlg = new TPDMessageDialog(m_gui,
                                "batteries.action.resetTestLog.confirmation", "batteries.action.resetTestLog.title");
                        int confirm = dlg.showConfirmDialog();
                        if (confirm == 0) {

                            // As with recharge, the array manager is fetched from the GUI into a
                            // local copy.
                            TPDArrayManagerIfc m_arrayManager = m_gui.getArrayManager();

                            // If the reset throws, the catch below reports the error and the
                            // status text stays unchanged.
                            m_arrayManager.resetBatteryLog(battery);

                            // and report on action
                            String batteryInfo = TPDI18N.format("powerSupplies.label.batteryMessage", ps
                                    .getPrimaryNodeID(), ps.getPosition(), battery.getPosition(), system.getName());
                            // The status line names the battery whose log was reset.
                            String msg = TPDI18N.format("batteries.action.resetTestLogMsg", batteryInfo);
                            m_gui.setStatusText(msg);
                        }
                    } catch (TPDException e) {
                        m_exHandler.handleTPDException(m_logger, e, getPanelName());
                    }
                }
            }
        } else if ("battery.showTestLog".equals(actionCommand)) {
            if (ps != null) {
                TPDBattery battery = ps.getBattery();
                if (battery != null) {

                    String batteryInfo = TPDI18N.format("SmBatteryDialog.batteryInfo", ps.getPrimaryNodeID(), ps
                            .getPosition(), battery.getPosition(), system.getName());
                    // The dialog title embeds the same battery description used by the edit
                    // dialog.
                    String title = TPDI18N.format("SmBatteryTestLogDialog.title", batteryInfo);
                    SmBatteryTestLogDialog logDlg = new SmBatteryTestLogDialog(m_gui, title, true, battery);
                    SmBatteryTestLogDialog.showDialog(logDlg);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unloadData() {
        // unload table
        if (m_batteriesTable != null)
            m_batteriesTable.unloadData();
    }

    /**
     * Retrieves the specific table for the inherited panel
     * 
     * @return the table
     */
    @Override
    protected TPDTable getTable() {
        // Gives the base class the table whose selection drives setConditionalActions.
        return m_batteriesTable;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        // The panel name is the localized batteries label.
        return TPDI18N.getString("common.label.batteries");
    }
}
