/*
 * Builds the tabbed provisioning page and ties it to the provisioning manager's component events.
 * The constructor calls initComponents, which creates the tab pages, hands them to setBasePanels
 * in a fixed order, and then registers this panel as a component listener and an array-name
 * listener. dispose undoes the manager registration. The VVs and templates pages are kept in
 * fields so getToolBarName can forward to them when either is the selected tab.
 */
package com.zennoro.inform.ui.sm.provisioning;

import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.ui.sm.provisioning.cpg.SmCPGsPanel;
import com.zennoro.inform.ui.sm.provisioning.ld.SmLDsPanel;
import com.zennoro.inform.ui.sm.provisioning.scsi.SmSCSIReservationsPanel;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplatesPanel;
import com.zennoro.inform.ui.sm.provisioning.vlun.SmVLUNsPanel;
import com.zennoro.inform.ui.sm.provisioning.vv.SmVVCopiesPanel;
import com.zennoro.inform.ui.sm.provisioning.vv.SmVVsPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmAdvancedTabbedBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmPageIfc;

import java.awt.Component;

import org.apache.log4j.Logger;

public class SmProvisioningPanel extends SmAdvancedTabbedBasePanel
{
    private static Logger m_logger = Logger.getLogger(SmProvisioningPanel.class);

    private TPDProvisioningManagerIfc m_provisioningManager = null;

    private SmVLUNsPanel m_vlunsPanel = null;

    private SmVVsPanel m_vvsPanel = null;

    private SmTemplatesPanel m_templatesPanel;

    public SmProvisioningPanel(SmManagerPanel aParent)
    {
        // Defaults to including the templates page.
        this(aParent, true);
    }

    public SmProvisioningPanel(SmManagerPanel aParent, boolean aIncludeTemplatesPanel)
    {
        super(aParent, null);
        initComponents(aParent, aIncludeTemplatesPanel);
    }

    private void initComponents(SmManagerPanel aParent, boolean aIncludeTemplatesPanel)
    {
        m_vvsPanel = new SmVVsPanel(aParent);
        m_vlunsPanel = new SmVLUNsPanel(aParent);
        // The templates page is always built, but it is added as a tab only when
        // aIncludeTemplatesPanel is true. When it is left out it can never be the selected
        // component, so getToolBarName falls through to the base class.
        m_templatesPanel = new SmTemplatesPanel(aParent);

        if (aIncludeTemplatesPanel)
        {
            // Tab order is VVs, CPGs, LDs, VLUNs, VV copies, templates, SCSI reservations; the
            // second branch is the same without templates.
            setBasePanels(new SmPageIfc[] { m_vvsPanel, new SmCPGsPanel(aParent), new SmLDsPanel(aParent),
                    m_vlunsPanel, new SmVVCopiesPanel(aParent), m_templatesPanel, new SmSCSIReservationsPanel(aParent) });
        }
        else
        {
            setBasePanels(new SmPageIfc[] { m_vvsPanel, new SmCPGsPanel(aParent), new SmLDsPanel(aParent),
                    m_vlunsPanel, new SmVVCopiesPanel(aParent), new SmSCSIReservationsPanel(aParent) });
        }

        // Registration happens after the pages are set. dispose removes this listener again, so
        // each panel created must later be disposed to unregister it.
        m_provisioningManager = m_gui.getProvisioningManager();
        m_provisioningManager.addComponentListener(this);
        addArrayNameChangedListener();
    }

    /**
     * @see com.zennoro.inform.ui.sm.swingx.panel.SmAdvancedTabbedBasePanel#getToolBarName()
     */
    public String getToolBarName()
    {
        Component component = getSelectedComponent();
        if (m_vvsPanel != null && component == m_vvsPanel)
        {
            return m_vvsPanel.getToolBarName();
        }
        else if (m_templatesPanel != null && component == m_templatesPanel)
        {
            return m_templatesPanel.getToolBarName();
        }
        else
        {
            return super.getToolBarName();
        }
    }

    /**
     * True when neither a filter object nor a disconnected filter object is set, or when the
     * filter object still exists in the array manager by its UID. A disconnected filter set with
     * no filter object gives false.
     */
    public boolean isDataAvailable()
    {
        return (m_filterObject == null && m_disconnectedFilterObject == null)
                || (m_filterObject != null && m_gui.getArrayManager().getObject(m_filterObject.getUID()) != null);
    }

    public void dispose()
    {
        // After base disposal the listener is removed and the VLUNs page is disposed. Both fields
        // are then nulled, so a second dispose skips both steps.
        super.dispose();

        if (m_provisioningManager != null)
        {
            m_provisioningManager.removeComponentListener(this);
        }
        m_provisioningManager = null;

        if (m_vlunsPanel != null)
        {
            m_vlunsPanel.dispose();
        }
        m_vlunsPanel = null;

    }
}
