package com.zennoro.inform.ui.sm.security;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.ui.sm.swingx.panel.SmAdvancedTabbedBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;

import org.apache.log4j.Logger;

/**
 * A tabbed panel with the following tabs:
 * 
 * Advanced Tab Panel 1. Users Panel 2. Domains Panel 3. User Connected Panel
 * 
 */
public class SmUserDomainPanel extends SmAdvancedTabbedBasePanel {

    private static Logger m_logger = Logger.getLogger(SmUserDomainPanel.class);

    private TPDArrayManagerIfc m_arrayManager;

    /**
     * Creates a new instance of SmUserDomainPanel.
     * 
     * @param manager The manager panel.
     */
    public SmUserDomainPanel(SmManagerPanel manager) {
        // No filter object is passed. The tab order follows the array given to setBasePanels.
        super(manager, null);

        SmUserPanel userPanel = new SmUserPanel(manager);
        SmDomainPanel domainPanel = new SmDomainPanel(manager);
        SmUserConnectedPanel userConnPanel = new SmUserConnectedPanel(manager);
        setBasePanels(new SmBasePanel[] { userPanel, domainPanel, userConnPanel });

        m_arrayManager = m_gui.getArrayManager();
        // Listens for changes to managed arrays and for connection events. dispose() has to remove
        // both registrations.
        m_arrayManager.addComponentListener(this); // Get notified if managed
        // arrays change
        m_api.addConnectionListener(this);
    }

    @Override
    public boolean isDataAvailable() {
        // Available when neither filter is set, or when the filtered array is still known to the
        // array manager. A disconnected filter on its own gives false.
        return m_filterObject == null && m_disconnectedFilterObject == null
                || m_filterObject != null && m_gui.getArrayManager().getObject(m_filterObject.getUID()) != null;
    }

    /**
     * Release this panel and sub panels.
     */
    @Override
    public void dispose() {
        super.dispose();
        // Undoes the listener registrations made in the constructor.
        m_arrayManager.removeComponentListener(this);
        TPDApi.getInstance().removeConnectionListener(this);
    }

}
