/*
 * Shows the details of one LD in two tabs: an LD panel and a chunklet layout grid. The constructor
 * registers this panel as a component listener on the provisioning manager, and dispose removes
 * it. isDataAvailable looks the LD up by UID in that same manager. The toolbar's export action is
 * hidden while the layout tab is selected.
 */
package com.zennoro.inform.ui.sm.provisioning.ld;

import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.api.TPDUserManagerIfc;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningChunkletGrid;
import com.zennoro.inform.ui.sm.swingx.panel.SmAdvancedTabbedBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;

import javax.swing.event.ChangeEvent;

import org.apache.log4j.Logger;

/**
 * LD details panel
 * 
 * <p>
 * Provides tabs for:
 * <ul>
 * <li>details
 * <li>layout
 * </ul>
 * 
 */
public class SmLDDetailsPanel extends SmAdvancedTabbedBasePanel {
    /**
     * Logging
     */
    private static Logger m_logger = Logger.getLogger(SmLDDetailsPanel.class);


    //=========================================
    // Data Members
    //=========================================
    private TPDProvisioningManagerIfc m_provisioningManager = null;
    private TPDUserManagerIfc m_userManager = null;

    /**
     * The layout tab is kept so stateChanged can tell by equals whether it is the selected tab.
     */
    private SmProvisioningChunkletGrid m_layoutPanel = null;

    public SmLDDetailsPanel(final SmManagerPanel manager, final TPDLd ld) {
        super(manager, ld);

        m_layoutPanel = new SmProvisioningChunkletGrid(manager, ld);
        setBasePanels(
            new SmBasePanel[]{ new SmLDPanel(manager,ld),
                m_layoutPanel});

        // The provisioning manager comes from the inherited m_gui. Registering here pairs with the
        // removal in dispose.
        m_provisioningManager = m_gui.getProvisioningManager();
        m_provisioningManager.addComponentListener(this);
        
        // The listener for array name changes is added after both tabs exist.
        addArrayNameChangedListener();
    }

    @Override
    public void dispose()
    {
	    // The null checks let dispose run more than once; a second call skips the removal because
	    // the field is already null.
	    if(m_provisioningManager!=null) {
		m_provisioningManager.removeComponentListener(this);
	    }
	    m_provisioningManager = null;

	    if(m_userManager!=null)
	    {
		    m_userManager.removeComponentListener(this);
	    }
	    m_userManager= null;
	    super.dispose();
    }
    
    /**
     * Returns whether the ld exists in cache
     */
    @Override
    public boolean isDataAvailable() {
        // A null filter object returns false without querying the manager. Otherwise the LD counts
        // as available only while the manager still returns it for its UID.
        return  (m_filterObject != null &&                                  // filter cannot be null
               m_provisioningManager.getObject(m_filterObject.getUID()) != null);    // and must exist
    }

    /**
     * Hide export for layout tab
     */
    @Override
    public void stateChanged(final ChangeEvent e)
    {
        super.stateChanged(e);
        // The superclass handles the tab change first; export is then shown for every tab except
        // the layout grid.
        m_manager.getIFrame().getToolBar().setExportVisible(!getSelectedComponent().equals(m_layoutPanel));
    }
}
