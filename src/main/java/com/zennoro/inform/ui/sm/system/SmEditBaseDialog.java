package com.zennoro.inform.ui.sm.system;

import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.swingx.dialog.TPDDialog;
import com.zennoro.inform.util.TPDI18N;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Abstract edit dialog class for system and managed array edit dialogs.
 *
 */
public abstract class SmEditBaseDialog extends TPDDialog implements DocumentListener {

    /** Info string */
    protected String m_objectInfo = null;

    /**
     * Standard constructor.
     *
     * @param gui
     *            parent the frame to attach the dialog.
     * @param objectInfo
     *            information about this object
     * @param modal
     *            whether the dialog is modal
     * @param userObject
     *            any object; id is recommende if the dialog is to be re-opened
     */
    public SmEditBaseDialog(final SmGUI gui, final String objectInfo, final boolean modal, final Object userObject) {
        // The title is formatted from objectInfo, which is also kept for subclasses.
        super(gui, TPDI18N.format("SmEditDialog.title", objectInfo), modal, userObject, false);
        m_objectInfo = objectInfo;
    }

    /** ********************* DocumentListener interface ****************************************** */

    @Override
    public void changedUpdate(final DocumentEvent e) {
        // Any edit to a listened document re-evaluates the OK button. In Swing, changedUpdate
        // fires on attribute changes, insertUpdate and removeUpdate on text changes.
        updateOKButton();
    }

    @Override
    public void insertUpdate(final DocumentEvent e) {
        updateOKButton();
    }

    @Override
    public void removeUpdate(final DocumentEvent e) {
        updateOKButton();
    }

}
