package com.zennoro.inform.ui.sm.provisioning;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.ui.sm.layout.AllocationGrid;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.action.TPDActionFactory;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <p>
 * This class is responsible for displaying the LD chunklets that relate to a VV/LD/CPG
 * </p>
 */
public class SmProvisioningChunkletGrid extends SmBasePanel {
    
    static Logger m_logger = Logger.getLogger(SmProvisioningChunkletGrid.class.getName());

    private AllocationGrid m_allocatedGrid = null;
    private List<TPDAction> m_gridCellActions = null;
    private TPDAction m_gridMenuAction = null;

    /**
     * <p>
     * Constructor
     * </p>
     * 
     * @param manager
     * @param bObj
     */
    public SmProvisioningChunkletGrid(SmManagerPanel manager, TPDBaseObject bObj) {
        // The base constructor runs first and sets up the panel state, including m_filterObject,
        // that initComponent reads below.
        super(manager, bObj);

        // register the notification classes this panel is interested in,
        // depending on the type of the displayed object
        if (bObj instanceof TPDLd) {
            // Chooses which notification classes reach this panel: the storage array plus the
            // displayed object's own type. Any other object type keeps whatever m_updateClasses
            // the base class left.
            m_updateClasses = new Class[] { TPDStorageArray.class, TPDLd.class };
        } else if (bObj instanceof TPDVolume) {
            m_updateClasses = new Class[] { TPDStorageArray.class, TPDVolume.class };
        } else if (bObj instanceof TPDCpg) {
            m_updateClasses = new Class[] { TPDStorageArray.class, TPDCpg.class };
        } else if (bObj instanceof TPDStorageArray) {
            m_updateClasses = new Class[] { TPDStorageArray.class };
        }
        setLayout(new BorderLayout());
        initComponent();
    }

    /**
     * <p>
     * Add panel components to the SM GUI.
     * </p>
     */
    private void initComponent() {

        // getArray returns null when there is no filter object, so the grid can be built without
        // an array.
        m_allocatedGrid = new AllocationGrid(getArray(m_filterObject));

        // The menu action is taken from the factory by cloning, and this panel only ever changes
        // the enabled state of that copy.
        m_gridMenuAction = TPDActionFactory.getInstance().getAction("action.grid").cloneAction();

        // The action starts disabled. handleFocus enables it only while this panel has focus and
        // has a filter object.
        m_gridMenuAction.setEnabled(false);

        // Get chunklet map and add to panel
        TPDSystemDisk[] diskArrays = m_allocatedGrid.getDisks();

        // Without disk information no grid is added and m_gridCellActions stays null.
        if (diskArrays != null) {
            try {
                m_actions = m_allocatedGrid.getActions();
                m_gridCellActions = m_allocatedGrid.getZoomActions();

                // This appends to the list that getZoomActions returned, so the grid menu shows up
                // next to the zoom actions.
                m_gridCellActions.add(m_gridMenuAction);

                m_gui.updateGridZoomViewMenuAction(m_gridCellActions);
                m_allocatedGrid.setSelectedCellMenu();

                add(m_allocatedGrid.getChunkletGrid(), BorderLayout.CENTER);
            } catch (Exception te) {
                m_logger.error(te);
            }
        } else {
            m_logger.error("INTERNAL ERROR: Can not get physical disk information.");
        }
    }

    /**
     * Looks up the storage array that contains the given object.
     * 
     * @param filterObject the object whose parent array is wanted
     * @return the storage array, or null if the object is null
     */
    private TPDStorageArray getArray(TPDBaseObject filterObject) {
        if (filterObject == null) {
            return null;
        }
        return (TPDStorageArray) m_gui.getArrayManager().getObject(filterObject.getParentUID());
    }

    /**
     * Get name of this panel
     * 
     * @return the panel name
     */
    @Override
    public String getName() {
        return TPDI18N.getString("smProvisioningPanel.tab.layout");
    }

    /**
     * Load data from the server
     */
    @Override
    public void loadData(TPDNotification notif) {

        if (m_filterObject != null) {
            TPDStorageArray array = getArray(m_filterObject);
            if (array != null) {
                // The object is re-fetched by UID only while its parent array still resolves.
                setFilterObject(m_gui.getProvisioningManager().getObject(m_filterObject.getUID()));
            }
        } else if (m_disconnectedFilterObject != null) {
            setFilterObject(m_gui.getProvisioningManager().getObject(m_disconnectedFilterObject.getUID()));
        }
    }

    /**
     * Unload things
     */
    @Override
    public void unloadData() {

    }

    /**
     * A new TPDbaseObject is selected
     */
    @Override
    public void setFilterObject(TPDBaseObject filterObject) {
        super.setFilterObject(filterObject);

        updateGrid();
    }

    /**
     * Update grid
     */
    private void updateGrid() {

        TPDStorageArray system = getArray(m_filterObject);

        if (m_allocatedGrid != null) {
            // updateData takes a list, so the single filter object is wrapped in one. That element
            // can be null.
            ArrayList<TPDBaseObject> array = new ArrayList<TPDBaseObject>(1);
            array.add(m_filterObject);

            m_allocatedGrid.updateData(system, array, true);
        }
    }

    /**
     * The panel has been selected
     * 
     * @param focusReceived
     * @param forceUnloadedData
     */
    @Override
    public void handleFocus(boolean focusReceived, boolean forceUnloadedData) {
        super.handleFocus(focusReceived, forceUnloadedData);

        if (focusReceived) {
            m_gui.updateMainMenuActions(getActions());
            m_gui.updateGridZoomViewMenuAction(m_gridCellActions);

        }

        // This also runs when focus is lost, which turns the grid menu action off.
        m_gridMenuAction.setEnabled(focusReceived && m_filterObject != null);

        if (m_allocatedGrid != null) {
            m_allocatedGrid.setSelectedCellMenu();
        }
    }

    /**
     * Enable / disable actions
     */
    @Override
    protected synchronized void setConditionalActions() {
        if (m_allocatedGrid != null) {
            m_allocatedGrid.setActionsEnabled(m_filterObject != null);
            // The menu action follows the same rule as the grid's own actions: enabled only when
            // an object is selected.
            m_gridMenuAction.setEnabled(m_filterObject != null);
        }
    }

    /**
     * Release resources held by this panel
     */
    @Override
    public void dispose() {
        super.dispose();

        if (m_gridMenuAction != null) {
            m_gridMenuAction.setEnabled(false);
        }
        // References are dropped after the actions and grid are switched off, so this panel holds
        // no more UI state.
        m_gridMenuAction = null;

        if (m_allocatedGrid != null) {
            m_allocatedGrid.dispose();
        }

        m_allocatedGrid = null;
        m_gridCellActions = null;
    }
}
