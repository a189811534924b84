package com.zennoro.inform.ui.sm.system.cage;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.cage.TPDDriveCage;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.util.TPDI18N;

/**
 * The abstract class of drive cage detail panels.
 */
public abstract class SmCageBaseDetailPanel extends SmCageBasePanel {
	protected TPDArrayManagerIfc m_arrayManager;

	protected TPDStorageArray m_system;

	protected TPDStorageArray m_disconnectedSystem;

    /**
     * Constructs the SmCageBaseDetailPanel.
     * @param manager the manager panel.
     * @param filterObject the filter object. This can be null.
     * @param system the system which owns the filtered object.
     */
    public SmCageBaseDetailPanel(
     SmManagerPanel manager,
     TPDBaseObject filterObject,
     TPDStorageArray system) {
        // The base constructor creates m_actions, and setConditionalActions reads it together with
        // m_system and m_arrayManager, so both fields are assigned before the call.
        super(manager, filterObject);

        m_system = system;
        m_arrayManager = m_gui.getArrayManager();

        setConditionalActions();
    }

	/* (non-Javadoc)
	 * @see com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel#dispose()
	 */
	@Override
	public void dispose() {
		super.dispose();

		m_arrayManager = null;
		m_system = null;
		m_disconnectedSystem = null;
	}

	/**
     * Retrieves the system name as a string.
     * @return the system name.
     */
    @Override
    protected String getPanelSystemName() {
    	// With no system, the title part is left out instead of showing a separator alone.
    	if (m_system != null) {
    		return TPDI18N.getString("common.title.separator") + m_api.getArrayLongName(m_system.getUID());
    	} else {
    		return "";
    	}
    }

    /**
     * Retrieves the cage name as a string.
     * @return the name of the cage.
     */
    @Override
    protected String getPanelBaseName() {
    	if (m_filterObject != null) {
    		// The filter object here is always a TPDDriveCage, shown by its position.
    		return TPDI18N.getString("common.title.separator") +
    				TPDI18N.format("cage.label.cage", ((TPDDriveCage) m_filterObject).getPosition());
    	} else {
    		return "";
    	}
    }

    /**
     * Retrieves the designated system.
     * @return the designated system.
     */
    @Override
    protected TPDStorageArray getSelectedSystem() {
    	// Overrides the base lookup because in this panel the filter object is the cage, and the
    	// system is held separately.
    	return m_system;
    }

    /**
     * Retrieves the designated cage.
     * @return the designated cage.
     */
    @Override
    protected TPDDriveCage getSelectedCage() {
    	return (TPDDriveCage) m_filterObject;
    }

    /**
     * Sets conditional actions which enabled or disabled based on the credential
     * information of the user and the state of the selected resource.
     */
	protected synchronized void setConditionalActions() {
    	SmUtils.setConditionalActions(m_arrayManager, getSelectedSystem(), m_actions, getPanelName());
    }

 	/**
	 * Sets the cage and the system that owns it; a lost system is kept as the disconnected system.
	 * @param cage the drive cage.
	 * @param system the system which owns the cage, or null if disconnected.
	 */
	public void setCage(TPDDriveCage cage, TPDStorageArray system) {
		// Only a system that is going away is kept as disconnected. Passing null again keeps the
		// earlier one, and setting a system again does not clear it.
		if (system == null && m_system != null) {
			m_disconnectedSystem = m_system;
		}
		m_system = system;
		// m_system is updated first, so a refresh triggered by the new filter object sees the
		// matching system.
		setFilterObject(cage);
	}
}
