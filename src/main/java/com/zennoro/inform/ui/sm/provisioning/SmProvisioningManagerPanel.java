/*
 * Hosts the provisioning view and turns its action commands into provisioning dialogs and wizards.
 * create builds the base manager page and then adds one SmProvisioningPanel that gets this manager
 * as its parent. tpdActionPerformed matches the event's action command against fixed command
 * names. It then opens the matching create, copy, export or VLUN dialog, or a new internal frame,
 * and ignores commands it does not know. The constructors only forward to SmManagerPanel, so any
 * history given is handled there.
 */
package com.zennoro.inform.ui.sm.provisioning;

import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.sm.provisioning.cpg.SmCPGConfigWizard;
import com.zennoro.inform.ui.sm.provisioning.ld.SmLDConfigWizard;
import com.zennoro.inform.ui.sm.provisioning.template.cpg.SmTemplateCPGConfigWizard;
import com.zennoro.inform.ui.sm.provisioning.template.ld.SmTemplateLDConfigWizard;
import com.zennoro.inform.ui.sm.provisioning.template.vv.SmTemplateVVConfigWizard;
import com.zennoro.inform.ui.sm.provisioning.vlun.SmVlunCreateDialog;
import com.zennoro.inform.ui.sm.provisioning.vv.SmProvisioningVVExportDialog;
import com.zennoro.inform.ui.sm.provisioning.vv.SmVVConfigWizard;
import com.zennoro.inform.ui.sm.provisioning.vv.SmVVPhysicalCopyDialog;
import com.zennoro.inform.ui.sm.provisioning.vv.SmVVVirtualCopyDialog;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.action.TPDActionListener;
import com.zennoro.inform.ui.swingx.util.TPDHistory;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDPreferences;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class SmProvisioningManagerPanel extends SmManagerPanel implements TPDActionListener
{
    static Logger m_logger = Logger.getLogger(SmProvisioningManagerPanel.class.getName());

    public SmProvisioningManagerPanel()
    {
        super();
    }

    public SmProvisioningManagerPanel(TPDHistory aHistory)
    {
        super(aHistory);
    }

    /**
     * 
     * @see com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel#create(javax.swing.tree.TreePath)
     */
    public void create(TreePath aPath)
    {
        // The base class setup runs first, so the provisioning page is built and added with
        // addPage only after it.
        super.create(aPath);
        SmProvisioningPanel provisioningPanel = new SmProvisioningPanel(this);
        addPage(provisioningPanel);
    }

    /**
     *
     * 
     * @see com.zennoro.inform.ui.swingx.action.TPDActionListener#tpdActionPerformed(java.awt.event.ActionEvent)
     */
    public void tpdActionPerformed(ActionEvent ae)
    {
        // The capacity format preference is read once per event and passed to the VV, LD, CPG and
        // template VV wizards. The template CPG and LD wizards always get TPDI18N.CAPACITY_GB
        // instead.
        String dataFormatCommand = TPDPreferences.getDataFormatPreferences().get("capacityFormat");
        String command = ae.getActionCommand();
        // Commands are matched with constant.equals(command), so a null action command matches no
        // branch and the event does nothing.
        if ("provisioning.vv.create".equals(command))
        {
            // The wizards here are only constructed, each with 0 and null as its first two
            // arguments, and this method makes no further call on them. The copy and export
            // dialogs, by contrast, are shown with showDialog.
            SmVVConfigWizard vvConfigWizard = new SmVVConfigWizard(0, null,
                    dataFormatCommand);
        }
        else if ("provisioning.vv.createvc".equals(command))
        {
            SmVVVirtualCopyDialog vvVcopyDialog = new SmVVVirtualCopyDialog(null, false);
            vvVcopyDialog.showDialog();
        }
        else if ("provisioning.vv.createpc".equals(command))
        {
            SmVVPhysicalCopyDialog vvPcopyDialog = new SmVVPhysicalCopyDialog(null);
            vvPcopyDialog.showDialog();
        }
        else if ("provisioning.ld.create".equals(command))
        {
            SmLDConfigWizard ldConfigWizard = new SmLDConfigWizard(0, null,
                    dataFormatCommand);
        }
        else if ("provisioning.cpg.create".equals(command))
        {
            SmCPGConfigWizard cpgConfigWizard = new SmCPGConfigWizard(0,
                    null, dataFormatCommand);
        }
        else if ("new.frame".equals(command))
        {
            // The cast needs the event source to be a JMenuItem; any other source throws
            // ClassCastException before the frame opens.
            JMenuItem jm = (JMenuItem) ae.getSource();
            // The new frame is opened with this panel's signature and the provisioning icon.
            openNewIFrame(getSignature(), SmAppIcons.PROVISIONING);
        }
        else if ("provisioning.tree.vlun.create".equals(command)
                || "provisioning.vlun.create".equals(command))
        {
            // Both the tree VLUN command and the menu VLUN command lead here. The dialog is built
            // with m_gui, true and null, and is then passed to its own showDialog.
            SmVlunCreateDialog dialog = new SmVlunCreateDialog(m_gui, true, null);
            dialog.showDialog(dialog);
        }
        else if ("provisioning.vv.export".equals(command))
        {
            SmProvisioningVVExportDialog dialog = new SmProvisioningVVExportDialog(m_gui, true, null, null);
            dialog.showDialog();
        }
        else if ("provisioning.template.cpg.create".equals(command))
        {
            SmTemplateCPGConfigWizard templateCPGConfigWizard = new SmTemplateCPGConfigWizard(0,
                    null, TPDI18N.CAPACITY_GB);
        }
        else if ("provisioning.template.ld.create".equals(command))
        {
            SmTemplateLDConfigWizard templateLDConfigWizard = new SmTemplateLDConfigWizard(0,
                    null, TPDI18N.CAPACITY_GB);
        }
        else if ("provisioning.template.vv.create".equals(command))
        {
            SmTemplateVVConfigWizard templateVVConfigWizard = new SmTemplateVVConfigWizard(0,
                    null, dataFormatCommand);
        }
    }

    /**
     * @see com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel#getDefaultName()
     */
    public String getDefaultName()
    {
        return TPDI18N.getString("smProvisioningPanel.title");
    }
}
