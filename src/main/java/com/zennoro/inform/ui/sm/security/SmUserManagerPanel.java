/*
 * Provides the security manager panel, whose only page is the user and domain tabbed panel added
 * in create. It also handles menu actions by command string. "new.frame" opens another internal
 * frame with the security icon. "user.create" launches the user creation wizard. "domain.create"
 * opens the domain creation dialog. Both create actions first ask SmSecurityUtil which systems
 * permit the operation, and show an error dialog instead when that list is empty. Any other
 * command is ignored.
 */
package com.zennoro.inform.ui.sm.security;

import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.sm.security.domain.SmCreateDomainDialog;
import com.zennoro.inform.ui.sm.security.user.SmCreateUserSummaryPage;
import com.zennoro.inform.ui.sm.security.user.SmCreateUserWizardResultProducer;
import com.zennoro.inform.ui.sm.security.user.SmUserAuthenticatedWizardPage;
import com.zennoro.inform.ui.sm.security.user.SmUserAuthorizationWizardPage;
import com.zennoro.inform.ui.sm.security.user.SmUserConfigWizard;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.swingx.action.TPDActionListener;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.util.TPDHistory;
import com.zennoro.inform.util.TPDI18N;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * SmUserManagerPanel
 * 
 * The Storage Management Users Manager.
 * 
 */
public class SmUserManagerPanel extends SmManagerPanel implements TPDActionListener {
    
    static Logger m_logger = Logger.getLogger(SmUserManagerPanel.class.getName());
    
    public static final int DIALOG_WIDTH = 530;
    public static final int DIALOG_HEIGHT = 480;
        
    /**
     * Constructor.
     */
    public SmUserManagerPanel() {
        super();        
    }
    
    public SmUserManagerPanel(TPDHistory history) {
    	super(history);
    }
    /**
     * Create the manager panel.
     */
    public void create(TreePath treepath) {
    	// The parent's setup runs before the page is added.
    	super.create(treepath);
        addPage(new SmUserDomainPanel(this));
	}    
    

    //
    // TPDActionListener
    //
    
    /**
     * Action performed.
     * 
     * @param e The action event.
     */
    public void tpdActionPerformed(ActionEvent e) {

    	String actionCommand = e.getActionCommand();

        // Commands are matched by string equality with the literal first, so a null action command
        // falls through every branch without error.
        if ("new.frame".equals(actionCommand)) {
            JMenuItem item = (JMenuItem)e.getSource();
    		openNewIFrame(getSignature(), SmAppIcons.SECURITY);

        } else if ("user.create".equals(actionCommand)) {
            // The list of permitted systems is fetched once for this check and again to build the
            // first wizard page, so each launch queries it twice.
            if (SmSecurityUtil.getAvailableSystemList(null, TPDOperation.USER_CREATE).isEmpty()) {
                final TPDMessageDialog message = new TPDMessageDialog(null, "user.nopermision.message",
                        "smUserPanel.title");
                message.showErrorDialog();
            } else {
                // The wizard pages run in order: authentication with the permitted systems, then
                // authorization, then a summary. The result producer receives the outcome.
                new SmUserConfigWizard("smUserConfiguration.title", 0, null,
                        new SmWizardPage[] {
                        new SmUserAuthenticatedWizardPage(SmSecurityUtil.getAvailableSystemList(null,
                                TPDOperation.USER_CREATE), null), new SmUserAuthorizationWizardPage(),
                        new SmCreateUserSummaryPage() }, new SmCreateUserWizardResultProducer());
            }
        } else if ("domain.create".equals(actionCommand)) {
            if (SmSecurityUtil.getAvailableSystemList(null, TPDOperation.DOMAIN_CREATE).isEmpty()) {
                final TPDMessageDialog message = new TPDMessageDialog(null, "domain.nopermission.message",
                        "smUserPanel.title");
                message.showErrorDialog();
            } else {
                // The dialog gets the systems that permit domain creation and the storage array
                // that SmSecurityUtil returns for a null argument.
                SmCreateDomainDialog domainDialog = new SmCreateDomainDialog(null,
                        "smDomainConfigurationDialog.title", true, SmSecurityUtil.getAvailableSystemList(null,
                                TPDOperation.DOMAIN_CREATE), SmSecurityUtil.getStorageArray(null));
                domainDialog.showDialog();
            }

        }
    	
    }

    
    /**
     * Get default name.
     * 
     * @return Default name
     */
    public String getDefaultName() {
        // Uses the same i18n key as the title of both permission error dialogs.
        return TPDI18N.getString("smUserPanel.title");
    }

}
