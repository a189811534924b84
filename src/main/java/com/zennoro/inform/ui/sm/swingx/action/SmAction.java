package com.zennoro.inform.ui.sm.swingx.action;

import com.zennoro.inform.ui.swingx.action.TPDAction;

import javax.swing.Icon;

/**
 * Base class for InForm Storage Management UI Actions. Used to define the attributes of a permission and its tool tip.
 * 
 */
@SuppressWarnings("serial")
public class SmAction extends TPDAction {

    /**
     * Constructor
     * 
     * @param name
     *            Display name of permission
     */
    public SmAction(String name) {
        // Every constructor only passes its arguments to TPDAction unchanged; this class adds no
        // state of its own.
        super(name);
    }

    /**
     * Constructor
     * 
     * @param name
     *            Display name of permission
     * @param longname
     *            Long name of the permission
     * @param icon
     *            Icon associated with the permission
     */
    public SmAction(String name, String longname, Icon icon) {
        super(name, longname, icon);
    }

    /**
     * Constructor
     * 
     * @param name
     *            Display name of permission
     * @param longname
     *            Long name of the permission
     * @param icon
     *            Icon associated with the permission
     * @param actionId
     *            CLI command or group ID associated with permission
     */
    public SmAction(String name, String longname, Icon icon, String actionId)
            throws IllegalArgumentException {
        // The throws clause names an unchecked exception, so callers are not forced to catch it.
        // No argument is checked here before delegating.
        super(name, longname, icon, actionId);
    }

    /**
     * Constructor
     * 
     * @param name
     *            Display name of permission
     * @param longname
     *            Long name of the permission
     * @param icon
     *            Icon associated with the permission
     * @param actionId
     *            CLI command or group ID associated with permission
     * @param tooltip
     *            Tool tip of the permission
     */
    public SmAction(String name, String longname, Icon icon, String actionId, String tooltip) {
        super(name, longname, icon, actionId, tooltip);
    }

    /**
     * Constructor
     * 
     * @param name
     *            Display name of permission
     * @param longname
     *            Long name of the permission
     * @param icon
     *            Icon associated with the permission
     * @param actionId
     *            CLI command or group ID associated with permission
     * @param tooltip
     *            Tool tip of the permission
     * @param accelerator
     *            Optional accelerator
     * @param operation
     *            Set to OPERATION if the permission attribute is set to 'allow', otherwise set to SYSTEM_VIEW
     * @param feature
     *            Feature name associated with permission
     */
    public SmAction(String name, String longname, Icon icon, String actionId,
            String tooltip, String accelerator, String operation, String feature) {
        // All eight parameters after icon are Strings, so swapping two of them still compiles. The
        // order accelerator, operation, feature must match TPDAction exactly.
        super(name, longname, icon, actionId, tooltip, accelerator, operation,
                feature);
    }

    /**
     * Constructor
     * 
     * @param name
     *            Display name of permission
     * @param longname
     *            Long name of the permission
     * @param icon
     *            Icon associated with the permission
     * @param actionId
     *            CLI command or group ID associated with permission
     * @param tooltip
     *            Tool tip of the permission
     * @param accelerator
     *            Optional accelerator
     * @param visibleOnMainMenu
     *            <code>true</code> if permission visible on main menu
     * @param VisibleOnTableMenu
     *            <code>true</code> if permission visible on popup table menu
     * @param operation
     *            Set to OPERATION if the permission attribute is set to 'allow', otherwise set to SYSTEM_VIEW
     * @param feature
     *            Feature name associated with permission
     */
    public SmAction(String name, String longname, Icon icon, String actionId,
            String tooltip, String accelerator, String visibleOnMainMenu,
            String VisibleOnTableMenu, String operation, String feature) {
        // Both visibility flags are passed as Strings, not booleans, even though they are
        // documented as true/false. They go to TPDAction unparsed, between accelerator and
        // operation.
        super(name, longname, icon, actionId, tooltip, accelerator,
                visibleOnMainMenu, VisibleOnTableMenu, operation, feature);
    }

}
