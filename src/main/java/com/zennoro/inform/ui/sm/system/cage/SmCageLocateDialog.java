/*
 * Lets the user pick a target on a drive cage and starts a timed locate on it. The target can be
 * the cage itself, one of its magazines, or, for non-DC3 cages, a loop A or loop B port. The combo
 * box labels are the keys of two maps that lead back to the magazine and port objects, so
 * applyNewState resolves the selection by its text. It then sets a blinking cage icon and starts
 * the timer; updateGUI, when the locate finishes, removes the icon and reports completion with the
 * message applyNewState built.
 */
package com.zennoro.inform.ui.sm.system.cage;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.cage.TPDCageInterfaceCardPort;
import com.zennoro.inform.data.cage.TPDCageType;
import com.zennoro.inform.data.cage.TPDDriveCage;
import com.zennoro.inform.data.cage.TPDMagazine;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.system.SmLocateBaseDialog;
import com.zennoro.inform.ui.sm.util.SmExceptionHandler;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

public class SmCageLocateDialog extends SmLocateBaseDialog  {
	private static Logger m_logger = Logger.getLogger(SmCageLocateDialog.class);

    /**
     * Resolved once, when the class loads; it is both the first combo entry and the value
     * applyNewState compares the selection against.
     */
    private static final String CAGE = TPDI18N.getString("common.label.cage");

    private JLabel m_componentLabel;

    private JComboBox m_targetList;

    private Map<String, TPDMagazine> m_magazineMap;

    private Map<String, TPDCageInterfaceCardPort> m_portMap;

    /**
     * Built by applyNewState and reused by updateGUI for the finish message, so updateGUI expects
     * applyNewState to have run first.
     */
    private StringBuilder m_locateString;

    /**
     * Constructs the SmCageLocateDialog.
     * @param gui the management window
     * @param title the title of this dialog
     * @param modal true to create a modal dialog
     * @param cage the drive cage.
     */
    public SmCageLocateDialog(
     SmGUI gui,
     String title,
     boolean modal,
     TPDDriveCage cage) {
        super(gui, title, modal, cage);
    }

    /**
     * Creates the target component list to locate.
     * @return the created target component list
     * @see SmLocateBaseDialog#createLocateComponent()
     */
    @Override
    protected JComponent[] createLocateComponent() {
        m_componentLabel = new JLabel(TPDI18N.getString("cage.action.locate.targetComponent"));
        m_targetList = new JComboBox();
        JComponent[] components = new JComponent[] {
			m_componentLabel, m_targetList
        };

        //add contents
        updateTargetList();
        return components;
    }

    private void updateTargetList() {
        //add contents
        TPDDriveCage driveCage = (TPDDriveCage) m_userObject;
        List<TPDBaseObject> magazines = driveCage.getMagazines();
        // The cage entry is added first, so it is the initial selection.
        m_targetList.addItem(CAGE);
        ArrayList<Short> magList = new ArrayList<Short>();
        m_magazineMap = new HashMap<String, TPDMagazine>();
        for (TPDBaseObject temp : magazines) {
        	TPDMagazine mag = (TPDMagazine)temp;
        	short position = mag.getPosition();
        	// The map keys are the same formatted labels as the combo entries added below, which
        	// lets applyNewState look up a magazine by the selected text.
        	m_magazineMap.put(TPDI18N.format("cage.locate.magazineNo", position), mag);
            magList.add(position);
        }
        // Magazines are listed by ascending position whatever order the cage returns them in; for
        // example, positions 3, 0, 1 appear as 0, 1, 3.
        Collections.sort(magList);

        for (Short magPos : magList) {
            m_targetList.addItem(TPDI18N.format("cage.locate.magazineNo", magPos));
        }

        // m_portMap is created only for non-DC3 cages, which are the only cages that get port
        // entries.
        if (driveCage.getType() != TPDCageType.DC3) {
        	m_portMap = new HashMap<String, TPDCageInterfaceCardPort>();

            addLoopPorts(driveCage.getLoopANodePorts(), "common.label.portANo");
            addLoopPorts(driveCage.getLoopBNodePorts(), "common.label.portBNo");
        }
    }

    /**
     * Adds the given ports on a loop.
     * @param loopAPorts the ports of a loop
     * @param portKey the resource key of the port label
     */
    private void addLoopPorts(TPDCageInterfaceCardPort[] loopAPorts, String portKey) {
        String portString = "";
        // The label uses the array index, and slots without a port or node port are skipped; ports
        // at indexes 0 and 2 with index 1 null give labels 0 and 2 only.
        for (int i = 0; i < loopAPorts.length; i++) {
            TPDCageInterfaceCardPort porta = loopAPorts[i];
            if (porta != null && porta.getNodePort() != null) {
                portString = TPDI18N.format(portKey, i);
                m_targetList.addItem(portString);
                m_portMap.put(portString, porta);
            }
        }
    }

    /**
     * Starts locating the selected target component.
     */
    @Override
	public void applyNewState() {
        try {
            ((SmGUI) m_parent).setStatusText("");
            // The duration comes from the base dialog's text field, parsed as an integer and
            // passed both to the locate call and to startTimer.
            int duration = Integer.parseInt(m_durationTextField.getText());

            TPDArrayManagerIfc m_arrayManager = ((SmGUI) m_parent).getArrayManager();
			m_locateString = new StringBuilder();
			m_locateString.append(TPDI18N.format("cage.label.cage", ((TPDDriveCage) m_userObject).getName()));
            // The selection's text decides the target: an exact match with the cage label first,
            // then the magazine label prefix, then the port label prefix.
            String selectedItem = m_targetList.getSelectedItem().toString();
            if (selectedItem.equals(CAGE)) {
            	m_arrayManager.locateCage((TPDDriveCage) m_userObject, duration);
            } else {
            	// These prefix tests work because every entry was built from the magazine or port
            	// label keys; the magazine test runs before the port test.
            	if (selectedItem.startsWith(TPDI18N.format("cage.locate.magazineNo", ""))) {
            		m_arrayManager.locateMagazine(m_magazineMap.get(selectedItem), duration);
            	} else if (selectedItem.startsWith(TPDI18N.getString("common.label.port"))) {
            		m_arrayManager.locateCagePort((TPDDriveCage) m_userObject, m_portMap.get(selectedItem), duration);
            	}
                // A target other than the cage adds its label to the message after the cage name.
                m_locateString.append(" ");
                m_locateString.append(selectedItem);
            }
            m_locateString.append(" ");
            m_locateString.append(TPDI18N.format("cage.locate.onSystem",
            	(((SmGUI)m_parent).getTPDApi().getArrayName(((TPDDriveCage) m_userObject).getParentUID()))));

            ((SmGUI) m_parent).setStatusText(TPDI18N.format("common.message.startLocating", m_locateString.toString()));
            // The temporary icon is keyed by the cage's UID whatever the target is, and updateGUI
            // removes it.
            SmAppIcons.setTemporaryIcon(((TPDBaseObject)m_userObject).getUID(), SmAppIcons.BLINK_CAGE);
            ((SmGUI)m_parent).repaint();

            startTimer(duration);
        } catch (TPDException e) {
        	SmExceptionHandler.getInstance().handleTPDException(m_logger, e, getTitle());
        }
    }

    /**
     * Updates the UI when the locate is finished.
     * @see SmLocateBaseDialog#updateGUI()
     */
    @Override
	protected void updateGUI() {
        SmAppIcons.removeTemporaryIcon(((TPDBaseObject)m_userObject).getUID());
        ((SmGUI)m_parent).repaint();
        ((SmGUI) m_parent).setStatusText(TPDI18N.format("common.message.finishLocating", m_locateString.toString()));
		if (m_logger.isDebugEnabled()) {
			m_logger.debug("Timer stops");
		}
    }

    @Override
	public String getHelpTopic() {
		return "locating_a_drive_cage_htm";
	}
}
