/*
 * Represents a menu separator as an action whose name and ID are both TPDActionFactory.SEPARATOR
 * and which ignores its events.
 */
package com.zennoro.inform.ui.swingx.action;

import java.awt.event.ActionEvent;

import javax.swing.JSeparator;

/**
 * 
 * <p>An action that stands for a menu separator.</p>
 *
 */
public class TPDActionSeparator extends TPDAction {

    private JSeparator separator = null;

    public TPDActionSeparator() {
        super(TPDActionFactory.SEPARATOR, TPDActionFactory.SEPARATOR);
        separator = new JSeparator();
    }

    /**
     * Leaves the separator null, so getSeparator returns null for instances built here.
     */
    public TPDActionSeparator(String name, String actionId) {
        super(name, actionId);
    }

    public JSeparator getSeparator() {
        return separator;
    }

    /**
     * Always returns a fresh no-argument separator with its own JSeparator, whatever this
     * instance's name or ID.
     */
    @Override
    public TPDActionSeparator cloneAction() {
        return new TPDActionSeparator();
    }

    /**
     * Does nothing.
     * @param e the event
     */
    @Override
    public void actionPerformed(ActionEvent e) {}

}
