/*
 * A manager panel for the systems view that holds a single SmSystemPanel page and answers connect,
 * disconnect and new-frame actions. gotoSystem moves to a given system by its signature, and
 * dispose releases the held system list along with the base panel's resources.
 */
package com.zennoro.inform.ui.sm.system;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.sm.SmStorageManager;
import com.zennoro.inform.ui.sm.admin.SmDisconnectDialog;
import com.zennoro.inform.ui.sm.swingx.dialog.SmLoginDialog;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.action.TPDActionListener;
import com.zennoro.inform.ui.swingx.dialog.TPDDialog;
import com.zennoro.inform.ui.swingx.util.TPDHistory;
import com.zennoro.inform.util.TPDI18N;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class SmSystemManagerPanel extends SmManagerPanel implements
        TPDActionListener {
    static Logger m_logger = Logger.getLogger(SmSystemManagerPanel.class
            .getName());

    private List<TPDBaseObject> m_systems = null;

    public SmSystemManagerPanel() {
        super();
    }

    public SmSystemManagerPanel(TPDHistory history) {
        super(history);
    }

    @Override
    public void create(TreePath treepath) {
        super.create(treepath);
        addPage(new SmSystemPanel(this));
    }

    /**
     * Go to the given system
     *
     * @param array
     *            system
     */
    public void gotoSystem(TPDStorageArray array) {
        if (array == null)
            return;

        // The signature is the SmBySystemManagerPanel class name, '=', and the UID, for example
        // com.zennoro.inform.ui.sm.system.SmBySystemManagerPanel=<uid>. It keys both the tree path
        // lookup and the new manager panel.
        String sig = SmBySystemManagerPanel.class.getName() + "=" + array.getUID();
        if (SmStorageManager.TREE_DEBUG_LEVEL == 0)
            m_logger.warn("gotoSystem: " + sig);

        // The tree path is resolved first so the panel created in the internal frame matches that
        // node, and the tree is then moved to it.
        TreePath treepath = m_gui.getSplitPanelController().getTreePathFrom(sig);
        m_iframe.createSmManagerPanel(sig, treepath);
        m_gui.getSplitPanelController().traverseToTreeNode(sig, true);
    }

    @Override
    public void tpdActionPerformed(ActionEvent event) {
        String actionCommand = event.getActionCommand();
        // Commands are matched by exact string; any other command is ignored.
        if ("system.disconnect".equals(actionCommand)) {
            SmDisconnectDialog.show(m_gui);
        } else if ("system.connect".equals(actionCommand)) {
            TPDDialog.showDialog(new SmLoginDialog(m_gui,
                    "smLoginDialog.title", true, m_gui));
        } else if("new.frame".equals(actionCommand)) {
            JMenuItem item =(JMenuItem)event.getSource();
            // The new frame opens on this panel's own signature with the system icon.
            openNewIFrame(getSignature(), SmAppIcons.SYSTEM);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // The list is cleared before the reference is dropped.
        if (m_systems != null)
            m_systems.clear();
        m_systems = null;
    }

    @Override
    public String getDefaultName() {
        return TPDI18N.getString("smSystemsPanel.title");
    }
}
