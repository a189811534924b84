/*
 * Shows the power supplies under the current filter object in a single-selection table, with an
 * edit action and a drill-down detail page. The constructor binds the "action.powerSupply" action
 * group before building components, because initComponents attaches the first of those actions to
 * the table. setFilterObject reloads the rows from getPowerSupplyList into a fresh
 * SmPowerSuppliesTableModel. Both showDetails and tpdActionPerformed reach the owning system by
 * climbing two parent levels through m_arrayManager: power supply to node, then node to storage
 * array.
 */
package com.zennoro.inform.ui.sm.system.node;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.env.TPDNodePowerSupply;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * The panel for viewing a list of power supplies of a system.
 */
public class SmPowerSuppliesPanel extends SmAbstractPowerSuppliesPanel {

    private static Logger m_logger = Logger.getLogger(SmPowerSuppliesPanel.class);

    /**
     * Created in initComponents and set to null by dispose, so unloadData checks it for null
     * first.
     */
    protected TPDTable m_powerSuppliesTable = null;
    protected JPanel m_powerSuppliesPanel = null;
    /**
     * Built on the first detail request and then reused, being retargeted with setFilterObject for
     * later selections.
     */
    private SmPowerSupplyDetailPanel m_powerSupplyDetailPanel = null;

    public SmPowerSuppliesPanel(SmManagerPanel manager, TPDBaseObject filterObject) {
        super(manager, filterObject);
        setActionsByGroupIDAndListener("action.powerSupply", this);
        initComponents();
        m_inited = true;
    }
    
    private void initComponents() {
        setLayout(new BorderLayout());

        // Starts with no rows; real rows arrive when setFilterObject swaps in a model built from
        // getPowerSupplyList.
        m_powerSuppliesTable = new TPDTable(new TPDTableModel(
                new SmPowerSuppliesTableModel(new ArrayList<TPDBaseObject>())));
        // Rows are sorted first by node ID and then by power supply position, using the column
        // indexes defined in the table model.
        m_powerSuppliesTable.setInitialSortColumns(new int[] {
                SmPowerSuppliesTableModel.POWER_NODE_ID, SmPowerSuppliesTableModel.POWER_SUPPLY_ID });
        m_powerSuppliesPanel = new SmTableActionsPanel(m_powerSuppliesTable);
        add(new SmTableActionsPanel(m_powerSuppliesTable), BorderLayout.CENTER);

        // Takes index 0 of m_actions, so the action group must already be set when this method
        // runs, as the constructor ensures.
        m_powerSuppliesTable.addAction(m_actions.get(0));
        m_powerSuppliesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Each selection change recomputes which actions are enabled for the newly selected row.
        m_powerSuppliesTable.getSelectionModel().addListSelectionListener(
            new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent e) {
                    setConditionalActions();
                }
        });

        m_powerSuppliesTable.addTableListener(new TPDTableAdapter() 
        {
            @Override
            public void showDetails(Object selectedObject) {
                TPDNodePowerSupply ps = (TPDNodePowerSupply) selectedObject;
                if (ps != null) {
                    try {
                        // A power supply's parent is its node, and the node's parent is the
                        // storage array; if no node is found, no page is shown.
                        TPDBaseObject node = 
                            m_arrayManager.findParent(ps);
                        if (node != null) {
                            TPDStorageArray system = 
                                (TPDStorageArray)m_arrayManager.findParent(node);
                            if (m_powerSupplyDetailPanel == null) {
                                m_powerSupplyDetailPanel = 
                                    new SmPowerSupplyDetailPanel(m_manager,
                                        ps, system);
                            } else {
                                m_powerSupplyDetailPanel.setFilterObject(ps,
                                    system);
                            }
                            // The same panel instance is passed on every request, whether it was
                            // just built or retargeted.
                            m_manager.addPage(m_powerSupplyDetailPanel);
                        }
                    } catch (TPDException e) {
                        m_exHandler.handleTPDException(m_logger, e,
                            getPanelName());
                    }
                }
            }
        });
    }

    @Override
    public void setFilterObject(TPDBaseObject filterObject) {
        super.setFilterObject(filterObject);
        // A new model is built on each filter change, from the list the base class returns for the
        // new filter.
        m_powerSuppliesTable.setDataModel(new SmPowerSuppliesTableModel(
            getPowerSupplyList()));
        setConditionalActions();
    }

    @Override
    public void dispose() {
        super.dispose();
        if (m_powerSuppliesTable != null) {
            m_powerSuppliesTable.dispose();
        }
        m_powerSuppliesTable = null;
        m_powerSupplyDetailPanel = null;
    }

    @Override
    public void tpdActionPerformed(ActionEvent event) {
        String actionCommand = event.getActionCommand();

        // Finds the selected row's storage array the same way showDetails does; a lookup failure
        // goes to the exception handler and ends the action.
        TPDNodePowerSupply ps = 
            (TPDNodePowerSupply)m_powerSuppliesTable.getSelectedRowObject();
        
        TPDStorageArray system = null;
        try {
            TPDBaseObject node = m_arrayManager.findParent(ps);
            if (node != null) {
                system = (TPDStorageArray)m_arrayManager.findParent(node);
            }
        } catch (TPDException e) {
            m_exHandler.handleTPDException(m_logger, e, getPanelName());
            return;
        } 
        
        // Without an owning system the dialog has no array name or UID to use, so the action is
        // dropped.
        if (system == null) {
            return;
        }

        if ("powerSupply.edit".equals(actionCommand) && ps != null) {
            String psInfo =
                TPDI18N.format("SmPowerSupplyEditDialog.psInfo",
                        ps.getPrimaryNodeID(), ps.getPosition(),
                        system.getName());
            // The dialog receives the array UID so it can size the serial-number pattern and name
            // the array in its status message.
            SmPowerSupplyEditDialog editDlg = 
                new SmPowerSupplyEditDialog(m_gui,
                     psInfo, system.getUID(), ps);
            SmPowerSupplyEditDialog.showDialog(editDlg);
        }
    }

    @Override
    public void unloadData() {
        if (m_powerSuppliesTable != null) {
            m_powerSuppliesTable.unloadData();
        }
    }

    @Override
    public String getName() {
        return TPDI18N.getString("common.label.powerSupplies");
    }

    @Override
    protected TPDTable getTable() {
        return m_powerSuppliesTable;
    }
}
