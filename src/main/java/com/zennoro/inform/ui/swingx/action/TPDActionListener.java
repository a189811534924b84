package com.zennoro.inform.ui.swingx.action;

import java.awt.event.ActionEvent;

/**
 *  The listener interface for receiving TPDAction events.
 *
 * @see TPDActionEvent
 */
public interface TPDActionListener {

    /**
     * Invoked when a TPDAction occurs. 
     * 
     * @param ae an instance of TPDActionEvent. 
     * {@link TPDActionEvent}
     */    
    void tpdActionPerformed(ActionEvent ae);
}
