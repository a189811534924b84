/*
 * Supplies the system menu actions (disconnect, a separator, edit and locate) shared by the system
 * detail tabs and handles their commands against getSelectedSystem. The actions are created in the
 * constructor with this panel as their listener. updatePermissions asks the API whether locate and
 * set are allowed, then enableActions turns the actions on or off to match. dispose unregisters
 * and disables the actions. SmBySystemManagerPanel forwards disconnect commands to a current page
 * of this type.
 */
package com.zennoro.inform.ui.sm.system;

import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.admin.SmDisconnectDialog;
import com.zennoro.inform.ui.sm.data.SmActionFactory;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTabbedBasePanel;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.util.TPDI18N;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Abstract base panel class used by the system detail view.
 *
 */
public abstract class SmSystemBasePanel extends SmTabbedBasePanel {

    /** Log4J logger. */
    private static Logger m_logger = Logger.getLogger(SmSystemBasePanel.class);

    /** The locate action. */
    protected TPDAction m_locateAction = null;

    /** The edit action. */
    protected TPDAction m_editAction = null;

    /** The disconnect action. */
    protected TPDAction m_disconnectAction = null;

    /** Is locate allowed. */
    protected boolean m_isLocateAllowed = false;

    /** Is set allowed. */
    protected boolean m_isEditAllowed = false;

    /**
     * Constructor which needs:
     *
     * @param manager
     *            parent manager panel
     */
    public SmSystemBasePanel(final SmManagerPanel manager) {
        // The filter object is null here, so getSelectedSystem returns null until one is set;
        // until then only disconnect works, and it opens the general dialog.
        this(manager, null);
    }

    /**
     * Constructor which needs:
     *
     * @param manager
     *            parent manager panel
     * @param filterObject
     *            object displayed by this panel
     */
    public SmSystemBasePanel(final SmManagerPanel manager, final TPDBaseObject filterObject) {
        super(manager, filterObject);
        // Actions exist from the end of construction until dispose, and enableActions depends on
        // that because it does no null checks.
        createSystemActions();
    }

    /**
     * Create the system actions which are used by all subclasses.
     */
    private void createSystemActions() {
        final SmActionFactory af = SmActionFactory.getInstance();
        // Each action is keyed by the same command string that tpdActionPerformed compares
        // against.
        m_locateAction = af.createAction("system.locate");
        m_locateAction.addTPDActionListener(this);
        m_editAction = af.createAction("system.edit");
        m_editAction.addTPDActionListener(this);
        m_disconnectAction = af.createAction("system.disconnect");
        m_disconnectAction.addTPDActionListener(this);

        // add system menu actions. All system sub-panels will have these
        m_actions = new ArrayList<TPDAction>();
        // The array order is the menu order. A fresh list is assigned, so anything placed in
        // m_actions before this point is replaced.
        m_actions.addAll(Arrays.asList(new TPDAction[] { m_disconnectAction, af.getSeparator(), m_editAction,
                m_locateAction }));
    }

    @Override
    public void dispose() {
        super.dispose();

        // remove the action registrations
        if (null != m_disconnectAction) {
            m_disconnectAction.removeTPDActionListener(this);
            // Each action is disabled as well as unregistered, so it does nothing for any
            // component that still shows it.
            m_disconnectAction.setEnabled(false);
        }
        if (null != m_locateAction) {
            m_locateAction.removeTPDActionListener(this);
            m_locateAction.setEnabled(false);
        }
        if (null != m_editAction) {
            m_editAction.removeTPDActionListener(this);
            m_editAction.setEnabled(false);
        }

        // Nulling the fields lets a second dispose skip the null-guarded blocks above.
        m_editAction = null;
        m_locateAction = null;
        m_disconnectAction = null;
    }

    /*
     * (non-Javadoc)
     * @see com.zennoro.inform.ui.swingx.action.TPDActionListener#tpdActionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void tpdActionPerformed(final ActionEvent event) {
        final String actionCommand = event.getActionCommand();
        final TPDStorageArray system = getSelectedSystem();
        // With no system, locate and edit are ignored, and disconnect falls back to the dialog
        // where the user chooses a system.
        if (null == system) {
            if ("system.disconnect".equals(actionCommand)) {
                SmDisconnectDialog.show(m_gui);
            }
            return;
        }
        if ("system.locate".equals(actionCommand)) {
            final SmSystemLocateDialog locateDlg = new SmSystemLocateDialog(m_gui, TPDI18N.format(
                    "common.title.locate", system.getName()), true, system);
            SmSystemLocateDialog.showDialog(locateDlg);
        } else if ("system.edit".equals(actionCommand)) {
            final SmSystemEditDialog editDlg = new SmSystemEditDialog(m_gui, system.getName(), true, system);
            SmSystemEditDialog.showDialog(editDlg);
        } else if ("system.disconnect".equals(actionCommand)) {
            // Disconnect works by the system's IP address, not its UID.
            SmDisconnectDialog.disconnectSystem(m_gui, system.getIpAddress());
        }
    }

    /**
     * Update the control permissions.
     */
    protected void updatePermissions() {
        // Both flags reset to false first, so a null system or a failed check leaves that action
        // disabled.
        m_isLocateAllowed = false;
        m_isEditAllowed = false;
        final TPDStorageArray system = getSelectedSystem();
        if (system != null) {
            final List<TPDException> exceptions = new ArrayList<TPDException>();
            final String uid = system.getUID();
            try {
                // Each permission check has its own try, so a failure in the locate check still
                // lets the edit check run.
                m_isLocateAllowed = m_api.isOperationAllowed(uid, TPDOperation.SYSTEM_LOCATE);
            } catch (TPDException ex) {
                exceptions.add(ex);
            }
            try {
                m_isEditAllowed = m_api.isOperationAllowed(uid, TPDOperation.SYSTEM_SET);
            } catch (TPDException ex) {
                exceptions.add(ex);
            }
            // handle exceptions
            if (!exceptions.isEmpty()) {
                // All failures are reported in one call and tagged with this panel's name.
                m_exHandler.handleTPDExceptions(m_logger, exceptions, getPanelName());
            }
        }
        // This runs in every case, so a null system still disables locate and edit.
        enableActions();
    }

    /**
     * Enable or disable the action depending on the permissions.
     */
    protected void enableActions() {
        // Disconnect is always enabled because it also works without a system by opening the
        // dialog.
        m_disconnectAction.setEnabled(true);
        m_locateAction.setEnabled(m_isLocateAllowed);
        m_editAction.setEnabled(m_isEditAllowed);
    }

    /**
     * get the system for the selected object
     *
     * @return TPDStorageArray system object
     */
    protected TPDStorageArray getSelectedSystem() {
        // The cast requires the filter object to be a TPDStorageArray or null; null passes
        // straight through.
        return (TPDStorageArray) m_filterObject;
    }

}
