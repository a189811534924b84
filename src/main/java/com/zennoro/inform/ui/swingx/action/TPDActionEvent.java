package com.zennoro.inform.ui.swingx.action;

import java.awt.event.ActionEvent;

/**
 * This is an event that includes the {@link TPDAction} object 
 * which generates the event. The {@link TPDAction} object can be retrieved by 
 * calling getTPDAction() method.
 *
 */
public class TPDActionEvent extends ActionEvent {

    private TPDAction m_action = null;

    /**
     *
     * @param e the original event
     * @param action the action which generates the event
     */
    public TPDActionEvent(ActionEvent e, TPDAction action) {
        // e must not be null. Only its source, ID and command are copied, so its modifiers and
        // timestamp are not carried over.
        super(e.getSource(), e.getID(), e.getActionCommand());
        m_action = action;
    }

    /**
     * Returns the action which generates the event.
     * @return TPDAction
     */
    public TPDAction getTPDAction() {
        return m_action;
    }
}
