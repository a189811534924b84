package com.zennoro.inform.ui.sm.system;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;

/**
 * Abstract panel component which displays the selected system.
 *
 */
public abstract class SmAbstractSystemDetailPanel extends SmBasePanel {

    /**
     * Array manager.
     */
    protected TPDArrayManagerIfc m_arrayManager;

    /** General detail panel. */
    protected TPDInfoBoxPanel m_detailPanel;

    /** Selected system. */
    protected TPDStorageArray m_system;

    /** Disconnected system. */
    protected TPDStorageArray m_disconnectedSystem;

    /**
     * Constructor for the panel.
     *
     * @param manager
     *            parent panel manager
     * @param filterObject
     *            object to filter
     * @param system
     *            selected system
     */
    public SmAbstractSystemDetailPanel(final SmManagerPanel manager, final TPDBaseObject filterObject,
            final TPDStorageArray system)
    {
        // m_gui, m_api and m_filterObject below are expected to be set by the SmBasePanel
        // constructor, since this class reads them without assigning them.
        super(manager, filterObject);
        m_system = system;

        // get the array manager
        m_arrayManager = m_gui.getArrayManager();

        // set the initial model
        initComponents();
        // The panel is marked initialised only after initComponents has built m_detailPanel. The
        // listener is registered last, so no update callback can reach setFilterObject before the
        // detail panel exists.
        m_inited = true;

        // register for updates
        m_arrayManager.addComponentListener(this);
    }

    @Override
    protected String getPanelSystemName() {
        if (null != m_system) {
            return TPDI18N.getString("common.title.separator") + m_api.getArrayLongName(m_system.getUID());
        } else {
            return "";
        }
    }

    @Override
    public synchronized void loadData(final TPDNotification notif) {
        // get the system
        TPDStorageArray system = null;
        // The held reference may be stale, so the current copy of the system is looked up again by
        // UID. If the manager no longer has it, the system remembered at disconnect is tried,
        // which picks the system up again when it reconnects.
        if (null != m_system) {
            system = (TPDStorageArray) m_arrayManager.getObject(m_system.getUID());
        }
        if (null == system && null != m_disconnectedSystem) {
            system = (TPDStorageArray) m_arrayManager.getObject(m_disconnectedSystem.getUID());
        }
        // only get the connected filter object if the system hasn't disconnected
        if (null != system) {
            TPDBaseObject newFilterObject = null;
            if (null != m_filterObject) {
                // The filter object is re-resolved by UID inside the fresh system. If it is not
                // found, the object remembered when it was lost is tried.
                newFilterObject = system.findComponent(m_filterObject.getUID());
            }
            if (null == newFilterObject && null != m_disconnectedFilterObject) {
                newFilterObject = system.findComponent(m_disconnectedFilterObject.getUID());
            }
            setFilterObject(newFilterObject, system);
        } else {
            // If neither UID resolves, both the system and the filter object are cleared.
            // setFilterObject then remembers the old values as disconnected.
            setFilterObject(null, system);
        }
    }

    /**
     * Update the filter object displayed in the detail view.
     *
     * @param filterObject
     *            selected object
     * @param system
     *            system object
     */
    public void setFilterObject(final TPDBaseObject filterObject, final TPDStorageArray system) {
        // The old object is remembered only when a non-null one is lost. A second null update
        // therefore cannot overwrite the remembered object with null.
        if (null == filterObject && null != m_filterObject) {
            // if we are losing the filter component remember it for persistence if it reconnects
            m_disconnectedFilterObject = m_filterObject;
        }
        m_filterObject = filterObject;

        if (null == system && null != m_system) {
            // system disconnected
            m_disconnectedSystem = m_system;
        }
        m_system = system;

        // A null filter object leaves the last shown detail data in place. Only data availability
        // is re-checked.
        if (null != m_filterObject) {
            // update the detail data
            m_detailPanel.updateData(getDetailData());
            // update other panels
            updateOtherPanels();
        }

        // This runs on every call, including null updates, so the frame re-evaluates
        // isDataAvailable after each change.
        m_manager.getIFrame().checkDataAvailable(this);
    }

    @Override
    public void dispose() {

        // stop listening for updated status data
        if (null != m_arrayManager) {
            m_arrayManager.removeComponentListener(this);
        }
        m_arrayManager = null;
        // The listener is removed before the base class is disposed, so no update arrives during
        // teardown.
        super.dispose();

        // dispose sub panels
        if (null != m_detailPanel) {
            m_detailPanel.dispose();
        }
        m_detailPanel = null;
        m_system = null;
        m_disconnectedSystem = null;
    }

    @Override
    public boolean isDataAvailable() {
        // Availability follows the filter object here, not the system.
        return null != m_filterObject;
    }

    /**
     * initialise the gui components
     */
    protected void initComponents() {

        setLayout(new BorderLayout());

        final TPDPanel mainPanel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));

        // create detail panel
        m_detailPanel = new TPDInfoBoxPanel(getDetailData(), "common.label.general");
        // initComponents runs from this class's constructor. Subclass getDetailData overrides
        // therefore run before subclass constructors have assigned their own fields.
        mainPanel.add(m_detailPanel);

        // add to scroll pane
        add(new TPDScrollPane(mainPanel), BorderLayout.CENTER);
    }

    /**
     * Allow other panels to update themselves.
     */
    protected void updateOtherPanels() {
        // callback for subclasses to update other panels
    }

    /**
     * Detail description for the filter object. Override to return the appropriate data for the detail object
     *
     * @return the name/value pairs shown in the detail panel
     */
    protected abstract List<TPDNameValuePair> getDetailData();
}
