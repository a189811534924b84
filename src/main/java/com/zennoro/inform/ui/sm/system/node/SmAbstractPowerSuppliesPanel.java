package com.zennoro.inform.ui.sm.system.node;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.env.TPDNodePowerSupply;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.node.TPDControllerNode;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.table.TPDTable;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This is the abstract base class for all panels dealing with power supply related information.
 */
public abstract class SmAbstractPowerSuppliesPanel extends SmBasePanel {

    private static Logger m_logger = Logger.getLogger(SmAbstractPowerSuppliesPanel.class);

    protected TPDArrayManagerIfc m_arrayManager = null;

    /**
     * Panel constructor
     * 
     * @param manager
     *            is the panel manager
     * @param filterObject
     *            is the object that needs to be filtered
     */
    public SmAbstractPowerSuppliesPanel(SmManagerPanel manager, TPDBaseObject filterObject) {
        super(manager, filterObject);

        m_arrayManager = m_gui.getArrayManager();
        // Registers this panel for array manager component notifications. dispose() removes it
        // again, so every panel must be disposed or it stays registered.
        m_arrayManager.addComponentListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadData(TPDNotification notif) {

        // The notification's contents are ignored. The panel always reloads from its own filter
        // object, or from the disconnected one when no filter object is set.
        if (m_filterObject != null) {
            loadData(m_filterObject);
        } else if (m_disconnectedFilterObject != null) {
            loadData(m_disconnectedFilterObject);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dispose() {

        if (m_arrayManager != null)
            m_arrayManager.removeComponentListener(this);
        m_arrayManager = null;
        super.dispose();
    }

    /**
     * Helper function used to load the right data given the filter object. It can function either for the
     * power supplies under a node or the power supplies under the system.
     * 
     * @param object is the filter object.
     */
    private void loadData(TPDBaseObject object) {
        // Filter objects of any other type leave the current filter unchanged.
        if (object instanceof TPDStorageArray) {
            // Replaces the held object with the array manager's current instance for the same UID,
            // so the panel shows up-to-date data.
            setFilterObject(m_arrayManager.getObject(object.getUID()));
        } else if (object instanceof TPDControllerNode) {
            // A node is resolved through its parent array. If the array is not known to the
            // manager, the filter becomes null and isDataAvailable() returns false.
            TPDBaseObject array = m_arrayManager.getObject(object.getParentUID());
            TPDBaseObject node = null;

            if (array != null) {
                node = ((TPDStorageArray) array).findComponent(object.getUID());
            }

            setFilterObject(node);
        }
    }

    /**
     * Retrieves the list of power supplies based on the filter object
     * 
     * @return the list of power supplies
     */
    protected List<TPDBaseObject> getPowerSupplyList() {

        // A new list on every call. It is empty when the filter is null or is neither an array nor
        // a controller node.
        List<TPDBaseObject> powerSupplies = new ArrayList<TPDBaseObject>();

        if ((m_filterObject != null) && (m_filterObject instanceof TPDStorageArray)) {
            List<TPDBaseObject> nodes = ((TPDStorageArray) m_filterObject).getNodes(); // filter for controller
                                                                                       // nodes
            if (nodes != null) {
                for (TPDBaseObject node : nodes) {
                    // Assumes every entry returned by getNodes() is a TPDControllerNode. Any other
                    // type throws ClassCastException.
                    powerSupplies.addAll(((TPDControllerNode) node).getPowerSupplies());
                }
            }
        } else if ((m_filterObject != null) && (m_filterObject instanceof TPDControllerNode)) {

            powerSupplies.addAll(((TPDControllerNode) m_filterObject).getPowerSupplies());
        }

        return powerSupplies;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected synchronized void setConditionalActions() {

        List<TPDException> errorList = new ArrayList<TPDException>();
        // The table must hold only power supplies, or this cast fails.
        TPDNodePowerSupply ps = (TPDNodePowerSupply) getTable().getSelectedRowObject();
        if (ps != null) {
            TPDBaseObject node = null;
            try {
                node = m_arrayManager.findParent(ps);
            } catch (TPDException e) {
                errorList.add(e);
                // A failed parent lookup is reported at once, and the method returns without
                // touching any action, so actions keep their previous enabled state.
                m_exHandler.handleTPDExceptions(m_logger, errorList, getPanelName());
                return;
            }
            // With no parent found, the actions are also left as they were.
            if (node != null) {
                // what kind of action is it?
                for (TPDAction action : m_actions) {
                    // set its status to enabled
                    TPDOperation operation = action.getOperation();
                    boolean enabled = false;
                    // Actions without an operation are always enabled while a row is selected.
                    if (operation == null) { // no operation restriction
                        action.setEnabled(true);
                        continue;
                    }
                    try {
                        // is parent of battery our array (i.e., exposed by the API)
                        enabled = m_api.isOperationAllowed(node.getParentUID(), operation);
                        // if yes then determine if we can execute it
                        action.setEnabled(enabled);
                    } catch (TPDException e) {
                        // A failed permission check disables only this action. The errors are
                        // collected and reported once, after the loop.
                        errorList.add(e);
                        action.setEnabled(false);
                    }
                }
            }
        } else {
            // With no selection every action is disabled, including those without an operation.
            for (TPDAction action : m_actions) {
                // set its status to disabled
                action.setEnabled(false);
            }
        }

        if (errorList.size() > 0) {
            m_exHandler.handleTPDExceptions(m_logger, errorList, getPanelName());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isDataAvailable() {
        return (m_filterObject != null);
    }

    /**
     * Retrieves the specific table for the inherited panel
     * 
     * @return the table
     */
    protected abstract TPDTable getTable();
}
