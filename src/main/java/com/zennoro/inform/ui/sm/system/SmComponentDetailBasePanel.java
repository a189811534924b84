package com.zennoro.inform.ui.sm.system;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTabbedBasePanel;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Abstract base panel class used by the component detail views.
 *
 */
public abstract class SmComponentDetailBasePanel extends SmTabbedBasePanel {
    /** Log4j logger. */
    private static Logger m_logger = Logger.getLogger(SmComponentDetailBasePanel.class);

    /** Array manager. */
    protected TPDArrayManagerIfc m_arrayManager;

    /** System whose component to show. */
    protected TPDStorageArray m_system;

    /** Disconnected system. */
    protected TPDStorageArray m_disconnectedSystem;

    /** General details panel. */
    protected TPDInfoBoxPanel m_generalPanel;

    /** The detail panel on the left containing details of the component. */
    protected TPDPanel m_detailMainPanel;

    /**
     * Constructor which needs:
     *
     * @param manager
     *            parent manager panel
     * @param filterObject
     *            object displayed by this panel
     * @param system
     *            system owning the component
     */
    public SmComponentDetailBasePanel(final SmManagerPanel manager, final TPDBaseObject filterObject,
            final TPDStorageArray system)
    {
        super(manager, filterObject);
        m_system = system;
        m_arrayManager = m_gui.getArrayManager();

        // set the initial model
        initComponents();
        // The initialised flag is set before registering, because loadData ignores calls made
        // while it is false.
        m_inited = true;
        m_arrayManager.addComponentListener(this);
    }

    @Override
    public void loadData(final TPDNotification notif) {
        // just checking not init panel before load
        if (!m_inited) {
            return;
        }

        // get the system
        TPDStorageArray system = null;
        if (null != m_system) {
            // The system is resolved by current UID first, then by the UID remembered at
            // disconnect.
            system = (TPDStorageArray) m_arrayManager.getObject(m_system.getUID());
        }
        if (null == system && null != m_disconnectedSystem) {
            system = (TPDStorageArray) m_arrayManager.getObject(m_disconnectedSystem.getUID());
        }
        // System disconnect bookkeeping happens here, because the single-argument setFilterObject
        // handles only the filter object.
        if (null == system && null != m_system) {
            m_disconnectedSystem = m_system;
        }
        m_system = system;

        // only get the connected filter object if the system hasn't disconnected
        TPDBaseObject filterObject = null;
        // While the system is gone, the filter object stays null even if a previous one is known.
        if (null != system) {
            if (null != m_filterObject) {
                filterObject = system.findComponent(m_filterObject.getUID());
            }
            if (null == filterObject && null != m_disconnectedFilterObject) {
                filterObject = system.findComponent(m_disconnectedFilterObject.getUID());
            }
        }

        setFilterObject(filterObject);
    }

    @Override
    public void dispose() {
        // Here the base class is disposed before the listener is removed.
        super.dispose();

        if (null != m_arrayManager) {
            m_arrayManager.removeComponentListener(this);
        }
        m_arrayManager = null;
        m_system = null;
        m_disconnectedSystem = null;
        if (null != m_generalPanel) {
            m_generalPanel.dispose();
        }
        m_generalPanel = null;

        m_detailMainPanel = null;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel#setFilterObject(com.zennoro.inform.data.base.TPDBaseObject)
     */
    @Override
    public void setFilterObject(final TPDBaseObject filterObject) {
        // The general panel is refreshed only for a non-null object, so a disconnect leaves the
        // last values shown.
        super.setFilterObject(filterObject);

        // update general panel
        if (null != filterObject) {
            try {
                // If building the data fails, it is logged and the panel keeps its previous
                // contents.
                m_generalPanel.updateData(getGeneralData());
            } catch (NullPointerException ex) {
                m_logger.error("failed to load data", ex);
            }
        }
    }

    @Override
    public boolean isDataAvailable() {
        // Availability follows the system here, unlike the system detail panel, which uses the
        // filter object.
        return null != m_system;
    }

    @Override
    protected String getPanelSystemName() {
        if (null != m_system) {
            return TPDI18N.getString("common.title.separator") + m_api.getArrayLongName(m_system.getUID());
        } else {
            return "";
        }
    }

    /**
     * get the system for the selected object
     *
     * @return TPDStorageArray system object
     */
    protected TPDStorageArray getSelectedSystem() {
        // This is null after the system disconnects.
        return m_system;
    }

    /**
     * @return the name/value pairs shown in the general panel
     */
    protected abstract List<TPDNameValuePair> getGeneralData();

    /**
     * Create the panel components step by step. First the left hand main panel. This is composed of a general detail
     * pane and the status pane.
     */
    protected abstract void initComponents();

}
