/*
 * Drives the By System view: create opens a system-details page for the storage array attached to
 * the selected tree node, and tpdActionPerformed routes menu commands by their action-command
 * string. A disconnect is passed to the current page when that page is an SmSystemBasePanel.
 * Otherwise the command works on the array behind the selected tree path, or opens the general
 * disconnect dialog when nothing is selected. Edit and locate need a selected node that still has
 * an array; without one, an information message reports that the system has disconnected.
 */
package com.zennoro.inform.ui.sm.system;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.admin.SmDisconnectDialog;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.action.TPDActionListener;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.tree.TPDTreeNode;
import com.zennoro.inform.ui.swingx.tree.TPDTreeObject;
import com.zennoro.inform.ui.swingx.util.TPDHistory;
import com.zennoro.inform.util.TPDI18N;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Panel class which provides stuff needed by the By System Menu.
 *
 */
public class SmBySystemManagerPanel extends SmManagerPanel implements TPDActionListener {

    /* ----------------------------------------------------------------------------------------------------------------
     * INSTANCE DATA
     * ---------------------------------------------------------------------------------------------------------------- */

    /** Log4J logger. */
    static Logger m_logger = Logger.getLogger(SmBySystemManagerPanel.class.getName());

    /* ----------------------------------------------------------------------------------------------------------------
     * PUBLIC METHODS
     * ---------------------------------------------------------------------------------------------------------------- */

    /**
     * Constructor for the manager panel. Support restoring history via a class name and user data object.
     */
    public SmBySystemManagerPanel() {
    }

    /**
     * Constructor for the manager panel.
     *
     * @param history
     *            the restore history
     */
    public SmBySystemManagerPanel(final TPDHistory history) {
        super(history);
    }

    @Override
    public void create(final TreePath treepath) {
        // The superclass create runs before the detail page is added.
        super.create(treepath);
        // This assumes the path ends in a TPDTreeNode whose user object is a TPDTreeObject; a null
        // treepath throws here.
        final TPDTreeNode treenode = (TPDTreeNode) treepath.getLastPathComponent();
        final TPDTreeObject treeObj = (TPDTreeObject) treenode.getUserObject();

        // add system details for the selected tree node
        addPage(new SmSystemDetailsPanel(this, (TPDStorageArray) treeObj.getExternalObject()));
    }

    /*
     * (non-Javadoc)
     * @see com.zennoro.inform.ui.swingx.action.TPDActionListener#tpdActionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void tpdActionPerformed(final ActionEvent event) {
        final String actionCommand = event.getActionCommand();
        if ("new.frame".equals(actionCommand)) {
            final JMenuItem item = (JMenuItem) event.getSource();
            // The new frame is built from this panel's signature and shows the system icon.
            openNewIFrame(getSignature(), SmAppIcons.SYSTEM);
        } else if ("system.disconnect".equals(actionCommand)) {
            // see if this system disconnect was launched from a page first
            if (null != m_currentPage && m_currentPage instanceof SmSystemBasePanel) {
                // let the current page handle the disconnect
                ((SmSystemBasePanel) m_currentPage).tpdActionPerformed(event);
                // Returning here keeps the tree-based disconnect below from running as well, so a
                // single command disconnects at most once.
                return;
            }
            // If there's a selected system, disconnect that. Otherwise show the disconnect dialog
            TreePath treePath = getTreePath();
            // A null path means no node is selected, so the user picks a system in the dialog
            // instead.
            if (null != treePath) {
                final TPDTreeNode node = (TPDTreeNode) treePath.getLastPathComponent();
                final TPDTreeObject treeObj = (TPDTreeObject) node.getUserObject();
                final TPDStorageArray array = (TPDStorageArray) treeObj.getExternalObject();
                // A selected node whose array is gone does nothing at all: there is no disconnect
                // and no dialog.
                if (null != array) {
                    SmDisconnectDialog.disconnectSystem(m_gui, array.getIpAddress());
                }
            } else {
                SmDisconnectDialog.show(m_gui);
            }
        } else {
            // see if the context is set
            TreePath treePath = getTreePath();
            // Both stay null when nothing is selected, so the check below treats "no selection"
            // and "node without an array" alike.
            TPDStorageArray system = null;
            TPDTreeObject treeObj = null;
            if (null != treePath) {
                final TPDTreeNode node = (TPDTreeNode) treePath.getLastPathComponent();
                treeObj = (TPDTreeObject) node.getUserObject();
                system = (TPDStorageArray) treeObj.getExternalObject();
            }
            // The message uses the node's name when a node exists and an empty string otherwise,
            // for example when no tree path is selected.
            if (null == system) {
                // selected system has disconnected
                TPDMessageDialog dlg = new TPDMessageDialog(SmGUI.getInstance(),
                        "common.label.information", "common.message.systemDisconnected",
                        null == treeObj ? "" : treeObj.getName());
                dlg.showInformationDialog();

            } else {
                // Commands other than edit and locate fall through here with no effect, even when
                // a system is present.
                if ("system.edit".equals(actionCommand)) {
                    final SmSystemEditDialog editDlg = new SmSystemEditDialog(m_gui, system.getName(), true, system);
                    SmSystemEditDialog.showDialog(editDlg);
                } else if ("system.locate".equals(actionCommand)) {
                    // The locate title is the formatted common.title.locate string with the system
                    // name filled in.
                    final SmSystemLocateDialog locateDlg = new SmSystemLocateDialog(m_gui, TPDI18N.format(
                            "common.title.locate", system.getName()), true, system);
                    SmSystemLocateDialog.showDialog(locateDlg);
                }
            }
        }
    }

    @Override
    public String getDefaultName() {
        // The default title comes from the smBySystemPanel.title resource key.
        return TPDI18N.getString("smBySystemPanel.title");
    }
}
