package com.zennoro.inform.ui.sm.provisioning;

import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.action.TPDActionListener;
import com.zennoro.inform.ui.swingx.util.TPDHistory;
import com.zennoro.inform.util.TPDI18N;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Manager panel that contains the SmProvisioningByDomainPanel
 * 
 */
public class SmProvisioningByDomainManagerPanel extends SmManagerPanel implements TPDActionListener {
    static Logger logger = Logger.getLogger(SmProvisioningByDomainManagerPanel.class.getName());

    /**
     * Construct the panel.
     */
    public SmProvisioningByDomainManagerPanel() {

        super();
    }

    /**
     * Construct the panel.
     * 
     * @param history history
     */
    public SmProvisioningByDomainManagerPanel(final TPDHistory history) {

        super(history);
    }

    /**
     * Create the main element of this panel.
     * 
     * @param treepath tree path that represents this panel.
     */
    @Override
    public void create(final TreePath treepath) {

        // The base panel is created from the tree path before the domain page is added to it.
        super.create(treepath);

        // The page receives this manager panel as its owner.
        final SmProvisioningByDomainPanel panel = new SmProvisioningByDomainPanel(this);
        addPage(panel);

    }

    /**
     * Handle Actions.
     * 
     * @param event the event
     */
    @Override
    public void tpdActionPerformed(final ActionEvent event) {

        final String actionCommand = event.getActionCommand();
        // Only the "new.frame" command is handled, and all other commands are ignored.
        if ("new.frame".equals(actionCommand)) {
            final JMenuItem item = (JMenuItem) event.getSource();
            // This opens another internal frame for this panel's signature, using the provisioning
            // icon.
            openNewIFrame(getSignature(), SmAppIcons.PROVISIONING);
        }
    }

    @Override
    public String getDefaultName() {
        return TPDI18N.getString("smProvisioningByDomainPanel.title");
    }

}
