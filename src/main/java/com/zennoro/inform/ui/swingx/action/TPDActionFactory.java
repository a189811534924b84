package com.zennoro.inform.ui.swingx.action;

import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.util.SmErrorUtil;
import com.zennoro.inform.util.TPDI18N;

import images.ImagesResourceAnchor;

import java.net.URL;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Stores the only copy of each created {@link TPDAction}, keyed by its action ID.
 * When an action is needed, this factory will be called and
 * the stored copy will be returned, so for each action ID
 * there is only one copy existed.
 */
public final class TPDActionFactory {

    static Logger m_logger = Logger.getLogger(TPDActionFactory.class);

    private static final Class resourceClass = ImagesResourceAnchor.class;

    /**
     * This is only the map's initial capacity; the map grows as actions are added.
     */
    private final int m_actionMapsize = 20;

    private Hashtable<String, TPDAction> m_actionMap = null;

    private static TPDActionFactory factory = null;

    private final TPDActionSeparator m_separator = new TPDActionSeparator();

    /**
     * This is the action ID of the shared separator. TPDAction.addAction also compares keys
     * against it to allow repeats.
     */
    public static String SEPARATOR = "menu.separator";

    private TPDActionFactory() {
        m_actionMap = new Hashtable<String, TPDAction>(m_actionMapsize);
        // The shared separator is registered first, so getAction(SEPARATOR) returns it and any
        // later action with that ID is rejected as a duplicate.
        m_actionMap.put(SEPARATOR, m_separator);
    }

    /**
     * factory method,
     * @return A unique instance of this class.
     */
    public static TPDActionFactory getInstance() {

        // The instance is created on the first call and reused afterwards.
        if (factory == null) {
            factory = new TPDActionFactory();
        }

        return factory;
    }

    /**
     * Return the only copy of the TPDAction stored for the given key.
     *
     * <b> Please use it with Caution! </b>
     *
     * @param key the action ID
     * @return TPDAction, null if no action is stored for the key
     */
    public TPDAction getAction(String key) {
        return m_actionMap.get(key);
    }

    public TPDActionSeparator getSeparator() {
        // A fresh separator is returned on each call because a JSeparator component can have only
        // one parent, and every menu needs its own.
        return new TPDActionSeparator();
    }

    /**
     * Creates a new TPDAction and stores it.
     *
     * If the action ID already exists in the map, the error is logged and
     * displayed and the existing action is returned.
     *
     * @param actionID
     *            String
     * @param name
     *            String
     * @param longname
     *            String
     * @param icon
     *            Icon
     * @param tooltip
     *            String
     * @param accelerator
     *            String
     * @param visibleOnMainMenu
     *            String
     * @param visibleOnTableMenu
     *            String
     * @param operation
     *            String
     * @param feature
     *            String
     * @return TPDAction
     */
    private TPDAction createAction(String actionID, String name, String longname,
            Icon icon, String tooltip, String accelerator, String visibleOnMainMenu,
            String visibleOnTableMenu, String operation, String feature) {

        // actionID must not be null, as Hashtable refuses null keys. For a duplicate ID the error
        // is shown, the new arguments are ignored and the stored action is returned.
        if (m_actionMap.containsKey(actionID)) {

            SmErrorUtil.logAndDisplayTPDException(m_logger, new TPDException(
                    TPDI18N.getString("common.error.internal.key.existed") + ":" + actionID + ":" + name),
                    TPDI18N.getString("common.error"));

            return m_actionMap.get(actionID);
        }

        TPDAction act = new TPDAction(name, longname, icon, actionID, tooltip,
                accelerator, operation, feature, visibleOnMainMenu, visibleOnTableMenu);
        m_actionMap.put(actionID, act);

        return act;
    }

    /**
     *
     * @param actionID
     *            String
     * @param name
     *            String
     * @param longname
     *            String
     * @param iconName
     *            String
     * @param tooltip
     *            String
     * @param accelerator
     *            String
     * @param operation
     *            String
     * @param feature
     *            String
     */
    public TPDAction createAction(String actionID, String name, String longname, String iconName,
            String tooltip, String accelerator, String operation, String feature) {

        URL url = null;

        if (iconName != null) {
            // The icon name is resolved relative to ImagesResourceAnchor. A missing resource gives
            // an action without an icon.
            url = resourceClass.getResource(iconName);
        }

        // The action is visible on both menus by default. The private overload takes visibility
        // before operation and feature.
        return createAction(actionID, name, longname, url == null ? null :
            new ImageIcon(url), tooltip,
                accelerator, "true", "true", operation, feature);
    }

    public TPDAction createAction(String actionID, String name, String longname, String iconName,
            String tooltip, String accelerator, String operation, String feature,
            String visibleOnMainMenu, String visibleOnTableMenu) {

        URL url = null;

        if (iconName != null) {
            url = resourceClass.getResource(iconName);
        }

        // The argument order differs from this method's own: visibility values go before operation
        // and feature.
        return createAction(actionID, name, longname, url == null ? null :
            new ImageIcon(url), tooltip,
                accelerator, visibleOnMainMenu, visibleOnTableMenu, operation, feature);
    }

    /**
     * Adds an TPDActionListener to the TPDAction {@link TPDAction} specified by <code>key</code>.
     *
     * If the key doesn't exist in the TPDActionFactory, then nothing will happen.
     *
     * @param key String action key.
     * @param actionListener {@link TPDActionListener} The listener to add.
     */
    public void addActionListener(String key, TPDActionListener actionListener) {
        if (m_actionMap.containsKey(key)) {
            m_actionMap.get(key).addTPDActionListener(actionListener);
        }
    }

    /**
     * Sets the enabled property of the TPDAction {@link TPDAction} specified by <code>key</code>.
     *
     * @param key
     *            String action key.
     * @param newValue
     *            the enabled property.
     * @return true if the action exists, otherwise false.
     */
    public boolean setEnabled(String key, boolean newValue) {

        TPDAction act = m_actionMap.get(key);

        if (act != null) {
            // The lock is the action object itself while its enabled state changes. An unknown key
            // returns false.
            synchronized (act) {
                act.setEnabled(newValue);
            }
            return true;
        }
        return false;
    }

    /**
     * Does this factory contains specified action.
     *
     * @param actionID
     *            String specified action ID
     * @return <b>TRUE</b> - contains the specified action, otherwise <b>FALSE</b>
     */
    public boolean containsAction(String actionID) {
        return m_actionMap == null ? false : m_actionMap.containsKey(actionID);
    }
}
