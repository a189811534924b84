/*
 * Base for drive cage panels: it creates the drive cage action group, sends the locate and edit
 * commands to their dialogs for the cage returned by getSelectedCage, and loads or unloads data as
 * focus and visibility change. Subclasses supply the selected cage and may override
 * getSelectedSystem, whose default treats the filter object as the system.
 */
package com.zennoro.inform.ui.sm.system.cage;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.cage.TPDDriveCage;
import com.zennoro.inform.ui.sm.data.SmActionFactory;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTabbedBasePanel;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.util.TPDI18N;

import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;

public abstract class SmCageBasePanel extends SmTabbedBasePanel {

	private static Logger m_logger = Logger.getLogger(SmCageBasePanel.class);

	protected TPDAction m_cageEditAction = null;
	protected boolean m_isCageEditAllowed = false;
	protected boolean m_isCageLocateAllowed = false;

    /**
     * Constructs the SmCageBasePanel.
     * @param manager the manager panel.
     */
    public SmCageBasePanel(SmManagerPanel manager) {
    	this(manager, null);
    }

    /**
     * Constructs the SmCageBasePanel.
     * @param manager the manager panel.
     * @param filterObject the filter object. This can be null.
     */
    public SmCageBasePanel(SmManagerPanel manager,
    	TPDBaseObject filterObject) {
        // The action group is created after the superclass constructor has run, so it replaces
        // whatever m_actions held by then; this panel is passed to the factory with the group key.
        super(manager, filterObject);

        //set the drivecage actions
        m_actions = SmActionFactory.getInstance().createActionsFromActionGroup(
        	"action.driveCages", this);
    }

    @Override
	public void tpdActionPerformed(ActionEvent event) {
    	// The superclass handles the event first; the cage commands below run only when a cage is
    	// selected.
    	super.tpdActionPerformed(event);

    	TPDDriveCage cage = getSelectedCage();

    	if (cage == null) {
    		return;
    	}

    	String actionCommand = event.getActionCommand();
    	// Both dialogs use the same description built from the cage position and the system name;
    	// locate wraps it in the locate title format, while edit uses it directly as its title.
    	if ("cage.locate".equals(actionCommand)) {
    		//locate the cage
            String objectInfo = TPDI18N.format("SmCageLocateDialog.title",
            	cage.getPosition(), getSelectedSystem().getName());
            SmCageLocateDialog locateDlg = new SmCageLocateDialog(m_gui,
  				TPDI18N.format("common.title.locate", objectInfo), true, cage);
            SmCageLocateDialog.showDialog(locateDlg);
    	} else if ("cage.edit".equals(actionCommand)) {
    		//edit the cage
            String objectInfo = TPDI18N.format("SmCageLocateDialog.title",
            	cage.getPosition(), getSelectedSystem().getName());
            SmCageEditDialog editDlg = new SmCageEditDialog(m_gui,
   				objectInfo, true, cage);
            SmCageEditDialog.showDialog(editDlg);
    	}
    }

    @Override
	public void handleFocus(boolean focusReceived,
    	boolean forceUnloadedData) {
    	// Data is unloaded when forced, or when focus was not received and the panel is not
    	// showing; menu actions and the manager are refreshed only when focus was received and the
    	// panel is showing. Focus received while hidden, or no focus while shown, changes nothing.
    	if (forceUnloadedData || !(focusReceived || isShowing())) {
    		unloadData();
   		} else {
    		if (focusReceived && isShowing()) {
    			m_gui.updateMainMenuActions(getActions());
    			updateManager(null);
    		}
    	}
    }

    /**
     * Retrieves the designated system.
     * @return the designated system.
     */
    protected TPDStorageArray getSelectedSystem() {
    	// Assumes the filter object is itself a TPDStorageArray; subclasses whose filter object is
    	// a cage override this.
    	return (TPDStorageArray) m_filterObject;
    }

    /**
     * Retrieves the designated cage.
     * @return the designated cage.
     */
    protected abstract TPDDriveCage getSelectedCage();
}
