/*
 * Starts the locate function on a storage system for a user-entered duration, optionally including
 * its cages, and shows it in the GUI with blinking icons. createLocateComponent adds the
 * include-cages check box. applyNewState calls the array manager, sets temporary icons and starts
 * the base dialog's timer. updateGUI, which logs the timer stopping, removes those icons and
 * reports completion in the status bar.
 */
package com.zennoro.inform.ui.sm.system;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.util.SmExceptionHandler;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class SmSystemLocateDialog extends SmLocateBaseDialog {

    private static Logger m_logger = Logger.getLogger(SmSystemLocateDialog.class);
    /**
     * Read both when locating starts and in updateGUI, to decide whether cage icons are set and
     * later removed.
     */
    private JCheckBox m_cageCheckBox;

    public SmSystemLocateDialog(SmGUI gui, String title, boolean modal,
            TPDStorageArray system) {
        super(gui, title, modal, system);
    }

    @Override
    protected JComponent[] createLocateComponent() {

        // create the check box
        m_cageCheckBox = new JCheckBox(
                TPDI18N.getString("SmSystemLocateDialog.label.includeCages"));
        // Cages are included unless the user clears the box.
        m_cageCheckBox.setSelected(true);

        JComponent components[] = new JComponent[] { m_cageCheckBox,
                (JComponent) Box.createHorizontalGlue(),
                (JComponent) Box.createHorizontalGlue() };

        return components;
    }

    @Override
    public void applyNewState() {
        try {
            ((SmGUI) m_parent).setStatusText("");
            // The entered duration is parsed once and used both for the array call and for the
            // timer, so both run for the same length.
            int duration = Integer.parseInt(m_durationTextField.getText());
            TPDArrayManagerIfc m_arrayManager = ((SmGUI) m_parent)
                    .getArrayManager();
            TPDStorageArray system = (TPDStorageArray) m_userObject;
            // Icons, timer and status are set only after this call returns; a TPDException skips
            // all of them and goes to the exception handler.
            m_arrayManager.locateArray(system, duration,
                    m_cageCheckBox.isSelected());

            // Each blinking icon is keyed by UID: the system's, and each cage's when cages are
            // included. updateGUI removes them by the same keys.
            SmAppIcons.setTemporaryIcon(system.getUID(), SmAppIcons.BLINK_SYS);
            if (m_cageCheckBox.isSelected()) {
                List<TPDBaseObject> cages = system.getCages();
                for (TPDBaseObject cage : cages) {
                    SmAppIcons.setTemporaryIcon(cage.getUID(), SmAppIcons.BLINK_CAGE);
                }
            }
            ((SmGUI) m_parent).repaint();

            startTimer(duration);

            ((SmGUI) m_parent)
                    .setStatusText(TPDI18N.format("common.message.startLocating",
                            TPDI18N.format("common.label.systemName", system.getName())));
        } catch (TPDException e) {
            SmExceptionHandler.getInstance().handleTPDException(m_logger, e,
                    this.getTitle());
        }
    }

    @Override
    protected void updateGUI() {
        TPDStorageArray system = (TPDStorageArray) m_userObject;
        // Removes the same UID-keyed icons that applyNewState set, then repaints so the blinking
        // stops.
        SmAppIcons.removeTemporaryIcon(system.getUID());
        if (m_cageCheckBox.isSelected()) {
            List<TPDBaseObject> cages = system.getCages();
            for (TPDBaseObject cage : cages) {
                SmAppIcons.removeTemporaryIcon(cage.getUID());
            }
        }
        ((SmGUI) m_parent).repaint();
        ((SmGUI) m_parent).setStatusText(TPDI18N.format(
                        "common.message.finishLocating",
                        TPDI18N.format("common.label.systemName", system.getName())));

        if (m_logger.isDebugEnabled()) {
            m_logger.debug("Timer stops");
        }
    }

    @Override
    public String getHelpTopic() {
        return "locating_a_storage_server_htm";
    }

}
