/*
 * Hosts a set of pages as tabs and passes calls on to them. setBasePanels stores the page array,
 * rebuilds the tabs through addTabs and shows the first page's actions in the main menu.
 * updateManager, loadData and dispose forward to every page in the array, while setFilterObject
 * reaches only the selected tab, or the first page when no tab is selected. m_inited marks whether
 * the tabs have been built, so notifications that arrive before setBasePanels are not forwarded.
 */
package com.zennoro.inform.ui.sm.swingx.panel;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;

import java.awt.Component;

import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * 
 * Advanced Tabbed base panel which contains a number of sub-panels.
 * 
 */
public abstract class SmAdvancedTabbedBasePanel extends SmTabbedBasePanel implements SmPageIfc, ChangeListener {
    private static Logger m_logger = Logger.getLogger(SmAdvancedTabbedBasePanel.class);
    /**
     * Pages in tab order; null until setBasePanels is called.
     */
    protected SmPageIfc[] m_panels = null;

    /**
     * Creates an instance of SmAdvancedTabbedBasePanel
     * 
     * @param manager
     */
    public SmAdvancedTabbedBasePanel(SmManagerPanel manager, TPDBaseObject filterObject) {
        super(manager, filterObject);
    }

    /**
     * Sets the base panel to the source to this tabbed pane.
     * 
     * @param panelArray
     *            Array of pages
     */
    public void setBasePanels(SmPageIfc[] panelArray) {
        m_panels = panelArray;
        // Tabs are rebuilt before the menu update, so the first page is already a tab when its
        // actions are shown.
        addTabs();
        if ((m_panels != null) && (m_panels.length > 0) && (m_panels[0] != null)) {
            if (m_logger.isDebugEnabled()) {
                m_logger.debug("--setBasePanels: FirstPanel: " + m_panels[0].getClass().getName() + " setFilterObject: isShowing=" + isShowing());
            }
            // Only the first page's actions are installed; the checks above skip a null array, an
            // empty array or a null first entry, and the menu is then left unchanged.
            m_actions = m_panels[0].getActions();
            m_gui.updateMainMenuActions(m_actions);
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel#updateManager(com.zennoro.inform.data.base.TPDNotification)
     */
    @Override
    public void updateManager(TPDNotification notif) {
        if (m_logger.isDebugEnabled()) {
            m_logger.debug("updateManager(): inited=" + m_inited);
        }
        // Before the first addTabs call no page sees the notification, but the frame's data check
        // below still runs.
        if (m_inited && (m_panels != null)) {
            for (SmPageIfc panel : m_panels) {
                panel.updateManager(notif);
            }
        }
        if ((m_manager != null) && (m_manager.getIFrame() != null)) {
            m_manager.getIFrame().checkDataAvailable(this);
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel#setFilterObject(com.zennoro.inform.data.base.TPDBaseObject)
     */
    @Override
    public void setFilterObject(TPDBaseObject filterObject) {
        super.setFilterObject(filterObject);
        if (m_panels != null) {
            // The parameter, not m_filterObject, goes to the selected tab; a selected component
            // that is not an SmPageIfc gets no filter.
            Component selectedComponent = getSelectedComponent();
            if (selectedComponent != null) {
                if (selectedComponent instanceof SmPageIfc) {
                    SmPageIfc selectedPage = (SmPageIfc) selectedComponent;
                    selectedPage.setFilterObject(filterObject);
                }
            } else if ((m_panels.length > 0) && (m_panels[0] != null)) {
                m_panels[0].setFilterObject(m_filterObject);
            }
        }
    }

    /**
     * Adds tabs into this tabbed pane
     */
    private void addTabs() {
        // A repeated setBasePanels call clears the old tabs first, so pages are not added twice.
        if (m_inited) {
            m_inited = false;
            removeAll();
        }
        if (m_panels != null) {
            for (SmPageIfc panel : m_panels) {
                // Pages of neither type stay in m_panels and still get forwarded calls, but get no
                // tab.
                if (panel instanceof SmBasePanel) {
                    SmBasePanel basePanel = (SmBasePanel) panel;
                    addTab(basePanel.getName(), basePanel);
                } else if (panel instanceof SmTabbedBasePanel) {
                    SmTabbedBasePanel basePanel = (SmTabbedBasePanel) panel;
                    addTab(basePanel.getName(), basePanel);
                }
            }
        }
        // Set even when the array is null, so updateManager then runs its check and forwards to no
        // page.
        m_inited = true;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel#dispose()
     */
    @Override
    public void dispose() {
        super.dispose();
        // The base cleanup runs first, then each page is disposed and the array is released.
        if (m_panels != null) {
            for (SmPageIfc panel : m_panels) {
                panel.dispose();
                panel = null;
            }
        }
        m_panels = null;
    }

    /**
     * load the data in this panel, clear up any existing data.
     * 
     * @param notify
     */
    @Override
    public void loadData(TPDNotification notify) {
        // Forwards without checking m_inited, unlike updateManager.
        if (m_panels != null) {
            for (SmPageIfc panel : m_panels) {
                panel.loadData(notify);
            }
        }
    }
}
