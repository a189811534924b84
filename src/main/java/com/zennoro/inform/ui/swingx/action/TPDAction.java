package com.zennoro.inform.ui.swingx.action;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDFeature;
import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.swingx.action.SmAction;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/**
 *
 * <p>An action whose enabled state is controlled by a feature and an operation,
 *    and which forwards its events to {@link TPDActionListener}s.</p>
 */
public class TPDAction extends AbstractAction {

    static Logger m_logger = Logger.getLogger(TPDAction.class);

    /**
     * These are keys into the action's own property map. Their values are kept as strings and
     * parsed only when read.
     */
    public static final String OPERATION = "operation";
    public static final String FEATURE = "feature";
    public static final String VISIBLE_ON_MAINMENU = "visibleOnMainMenu";
    public static final String VISIBLE_ON_TABLEMENU = "visibleOnTableMenu";

    private List<TPDActionListener> m_actionListener = null;

    /**
     * Both start as false. Sub-actions are refused until setAllowSubsequentAction(true), and an
     * action without an operation is disabled by isOperationAllowed unless
     * setDefaultActionStatus(true) is called.
     */
    private boolean m_allowSubAction = false;
    private boolean m_actionDefaultStatus = false;

    private ArrayList<String> m_actionList = null;
    private ImageIcon m_icon = null;
    /**
     * The mnemonic lives in this field, not in the property map, so it must be read through
     * getMnemonic.
     */
    private char m_mnemonic = ' ';

    public static final String ACTION_LONG_NAME = "ActionLongName";

    /**
     *  Constructs a TPDAction object with a specified name and actionID.
     * @param name String name of the action.
     * @param actionId String action id.
     */
    public TPDAction(String name, String actionId) {
        this(name);

        if (actionId != null) {
            putValue(Action.ACTION_COMMAND_KEY, actionId);
        }

    }

    /**
     *  Constructs a TPDAction object with a specified name.
     * @param name String name of the action.
     */
    public TPDAction(String name) {
        super(name);
        // The list is synchronized because actionPerformed copies it under its lock. Three is only
        // the initial capacity.
        m_actionListener = Collections.synchronizedList(new ArrayList<TPDActionListener>(3));
    }

    /**
     * Constructs a TPDAction object with a specified name, long name and icon.
     * @param name String name of the action.
     * @param longname String long name of the action.
     * @param icon Icon of the action.
     */
    public TPDAction(String name, String longname, Icon icon) {
        this(name);

        if (longname != null) {
            putValue(ACTION_LONG_NAME, longname);
        }

        if (icon != null) {
            putValue(Action.SMALL_ICON, icon);
            // The icon must be an ImageIcon. It is also kept in m_icon so getIcon can fall back to
            // it if SMALL_ICON is later removed.
            m_icon = (ImageIcon) icon;
        }

    }

    /**
     * Constructs a TPDAction object with a specified name, long name, icon and action id.
     * @param name String name of the action.
     * @param longname String long name of the action.
     * @param icon ImageIcon icon of the action.
     * @param actionId String action id.
     */
    public TPDAction(String name, String longname, Icon icon, String actionId)
            throws IllegalArgumentException {
        this(name, longname, icon);

        if (actionId != null) {
            putValue(Action.ACTION_COMMAND_KEY, actionId);
        }
    }

    /**
     * Constructs a TPDAction object.
     * @param name String name of the action.
     * @param longname String long name of the action.
     * @param icon ImageIcon icon of the action.
     * @param actionId String action id.
     * @param tooltip String tooltip text of the action.
     */
    public TPDAction(String name, String longname, Icon icon, String actionId,
            String tooltip) {
        this(name, longname, icon, actionId);

        if (tooltip != null) {
            putValue(Action.SHORT_DESCRIPTION, tooltip);
        }
    }

    /**
     *
     * @param name String name of the action.
     * @param longname String long name of the action.
     * @param icon ImageIcon icon of the action.
     * @param actionId String action id.
     * @param tooltip String tooltip text of the action.
     * @param accelerator String accelerator text of the action.
     * @param operation String operation string of the action.
     * @param feature String supported feature of the action.
     */
    public TPDAction(String name, String longname, Icon icon, String actionId,
            String tooltip, String accelerator, String operation, String feature) {
        this(name, longname, icon, actionId);

        if (tooltip != null) {
            putValue(Action.SHORT_DESCRIPTION, tooltip);
        }

        // KeyStroke.getKeyStroke returns null for a null or unparsable text, which leaves the
        // action without an accelerator.
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(accelerator));

        // Operation and feature are stored as names and turned into enum constants only by
        // getOperation and getFeature.
        setOperationString(operation);
        setSupportedFeature(feature);
    }

    /**
     *
     * @param name String name of the action.
     * @param longname String long name of the action.
     * @param icon ImageIcon icon of the action.
     * @param actionId String action id.
     * @param tooltip String tooltip text of the action.
     * @param accelerator String accelerator text of the action.
     * @param operation String operation string of the action.
     * @param feature String supported feature of the action.
     * @param onMainMenu String <b>true</b> - Visible on Main Menu, <b>false</b> - Not visible on Main Menu.
     * @param onTableMenu String <b>true</b> - Visible on Table Menu, <b>false</b> - Not visible on Table Menu.
     */
    public TPDAction(String name, String longname, Icon icon, String actionId,
            String tooltip, String accelerator, String operation, String feature,
            String onMainMenu, String onTableMenu) {
        this(name, longname, icon, actionId, tooltip, accelerator, operation, feature);
        setVisibleOnMainMenu(onMainMenu);
        setVisibleOnTableMenu(onTableMenu);
    }

    /**
     * Adds a TPDActionListener to this TPDAction.
     *
     * @param actionListener An {@link TPDActionListener}.
     */
    public void addTPDActionListener(TPDActionListener actionListener) {
        m_actionListener.add(actionListener);
    }

    /**
     * Removes a TPDActionListener from this TPDAction.
     *
     * @param actionListener An {@link TPDActionListener}.
     */
    public void removeTPDActionListener(TPDActionListener actionListener) {
        if ((m_actionListener != null) && (actionListener != null))
            m_actionListener.remove(actionListener);
    }

    /**
     * Removes all TPDActionListener from this TPDAction.
     */
    public void clearAllTPDActionListener() {
        m_actionListener.clear();
    }

    /**
     * Checks if there is any listener for this TPDAction
     * @return true if there is one listener at least, otherwise false.
     */
    public boolean isBeingListened() {
        return !m_actionListener.isEmpty();
    }

    /**
     * Gets the TPDActionListener list.
     * @return A TPDActionListener List.
     */
    public List<TPDActionListener> getListeners() {
        return m_actionListener;
    }

    /** Add a subsequent action of this action. Only the action key string
     * is stored rather than the whole action object.
     * Separators may be added more than once, other keys only once.
     *
     * @param actionKey the action key to be added.
     * @return true if the key is added successfully, otherwise false.
     */
    public boolean addAction(String actionKey) {
        // While sub-actions are not allowed, nothing is stored and false is returned.
        if (!isSubsequentActionAllowed()) {
            return false;
        }

        // The list is created on the first accepted add, so getActionList returns null until then.
        if (m_actionList == null) {
            m_actionList = new ArrayList<String>(5);
        }

        // actionKey must not be null. Separators may repeat in the list, but any other key is kept
        // once and a repeat returns false.
        if (actionKey.equals(TPDActionFactory.SEPARATOR)) {
            m_actionList.add(actionKey);
            return true;
        }

        if (m_actionList.contains(actionKey)) {
            return false;
        }

        m_actionList.add(actionKey);

        return true;
    }

    /**
     * Gets the TPDAction ID, which is the unique identification.
     * @return the TPDAction ID string, null if the TPDAction ID has not been set.
     */
    public String getActionID() {
        return (String) getValue(Action.ACTION_COMMAND_KEY);
    }

    /**
     * Gets the list of subsequent action keys.
     *
     * @return the Action List.
     */
    public ArrayList<String> getActionList() {
        return m_actionList;
    }

    /**
     * Gets the TPDAction name
     * @return the TPDAction name.
     */
    public String getName() {
        return (String) getValue(Action.NAME);
    }

    /**
     * Gets the TPDAction long name, if the long name is not set, then use the short name as the return value.
     * @return the TPDAction long name.
     */
    public String getLongName() {
        String longName = (String) getValue(ACTION_LONG_NAME);
        return longName != null ? longName : getName();
    }

    /**
     * Gets the action's small icon value, if not set yet then returns an internal value.
     *
     * @return the action's small icon.
     * @see AbstractAction#getValue(String)
     */
    public ImageIcon getIcon() {
        ImageIcon icon = (ImageIcon) getValue(Action.SMALL_ICON);
        // SMALL_ICON wins. m_icon only covers the case where that value was removed.
        return icon == null ? m_icon : icon;
    }

    /**
     * Set the TPDAction icon.
     * @param icon Icon of the TPDAction.
     */
    public void setIcon(Icon icon) {

        putValue(Action.SMALL_ICON, icon);
        m_icon = (ImageIcon) icon;
    }

    /**
     * Gets the TPDAction mnemonic, please refer to Java API document for its usage.
     * @return the mnemonic value of this TPDAction.
     */
    public char getMnemonic() {
        return m_mnemonic;
    }

    /**
     * Gets the default status of this action.
     * @return the default status, true if it is enabled by default, otherwise false.
     */
    public boolean getDefaultActionStatus() {
        return m_actionDefaultStatus;
    }

    /**
     * Gets the subsequent action list size.
     *
     * @return the subsequent action list size.
     */
    public int getSubActionListSize() {
        return m_actionList == null ? 0 : m_actionList.size();
    }

    /**
     * Gets the Feature which is used to control the action.
     *
     * @return the TPDFeature value of this {@link TPDAction}
     *
     */
    public TPDFeature getFeature() {

        String feature = (String) getValue(FEATURE);

        // An unknown name is reported through the exception handler and then treated like an unset
        // feature, which isFeatureEnabled counts as enabled.
        try {
            return feature == null ? null : TPDFeature.valueOf(feature);
        } catch (IllegalArgumentException ie) {
            SmGUI.getInstance().getExceptionHandler().handleTPDException(m_logger, ie, "common.error");
        }
        return null;
    }

    /**
     * @return true if it should be visible on main menu, otherwise false
     */
    public boolean isVisibleOnMainMenu() {
        String value = (String) getValue(VISIBLE_ON_MAINMENU);
        // An unset value means visible. Any text other than "true", ignoring case, means hidden.
        return value == null ? true : Boolean.parseBoolean(value);
    }

    /**
     * @return true if it should be visible on table menu, otherwise false
     */
    public boolean isVisibleOnTableMenu() {
        String value = (String) getValue(VISIBLE_ON_TABLEMENU);
        return value == null ? true : Boolean.parseBoolean(value);
    }

    /**
     * Checks if the feature of the action is enabled on any array.
     * @throws TPDException
     */
    public boolean isFeatureSupported() throws TPDException {
        return isFeatureEnabled(null);
    }

    /**
     * To check is the feature of the array and the action supported.
     *
     * If no array UID is given, all arrays are checked.
     * @param arrayUID the enable uid of the array
     * @return true if the array is found and it has the same feature as the action, otherwise false
     * @throws TPDException
     */
    public boolean isFeatureEnabled(String arrayUID) throws TPDException {
        TPDFeature feature = getFeature();

        // if feature is null, then a default status should be returned. i.e. true
        if (feature == null) {
            if (m_logger.isDebugEnabled()) {
                m_logger.debug("ARRAY UID: "
                        + arrayUID
                        + " ACTION: "
                        + (getLongName() == null ? getName() : getLongName() + " - FEATURE is not set. "
                        + "Return default status: true"));
            }

            return true;
        }

        boolean enabled = false;

        // A null or empty UID means any array. The feature counts as enabled if at least one array
        // has it, and as disabled when there are no arrays at all.
        if ((arrayUID == null) || (arrayUID.equals(""))) {
            List<TPDBaseObject> arrays = SmGUI.getInstance().getArrayManager().getAllArrays();

            if (m_logger.isDebugEnabled()) {
                m_logger.debug("Array List Size: " + (arrays == null ? "NULL" : arrays.size()));
            }

            if ((arrays != null) && (!arrays.isEmpty())) {
                for (TPDBaseObject array : arrays) {
                    if (feature.isEnabled(array.getUID())) {
                        enabled = true;
                        break;
                    }
                }
            }
        } else {
            enabled = feature.isEnabled(arrayUID);
        }

        if (m_logger.isDebugEnabled()) {
            m_logger.debug("ARRAYUID: "
                    + arrayUID
                    + " - ACTION: "
                    + (getLongName() == null ? getName() : getLongName())
                    + " - FEATURE: "
                    + (feature.toString())
                    + " Allowed " + enabled);
        }

        return enabled;
    }

    /**
     * This method is used to check that if the feature of this action is supported by TPD Api.
     * If it is supported, then the action will be enabled, otherwise disabled.
     */
    public void checkFeatureSupported() {
        // A TPDException disables the action instead of propagating, and is logged at error level.
        try {
            setEnabled(isFeatureSupported());
        } catch (TPDException te) {
            m_logger.error(te.getMessage());
            setEnabled(false);
        }
    }

    /**
     * Enables this action if its feature is enabled on the given array, otherwise disables it.
     *
     * @param arrayUID the enable uid of the array
     */
    public void checkFeatureSupported(String arrayUID) {
        try {
            setEnabled(isFeatureEnabled(arrayUID));
        } catch (TPDException te) {
            m_logger.error(te.getMessage());
            setEnabled(false);
        }
    }

    /**
     * Gets the Operation which is used to control the action.
     * @return the TPDOperation of this {@link TPDAction}
     *
     */
    public TPDOperation getOperation() {

        String operationName = (String) getValue(OPERATION);

        // As in getFeature, an unknown name is reported and then handled as no operation, so
        // callers fall back to m_actionDefaultStatus.
        try {
            if (operationName != null)
                return TPDOperation.valueOf(operationName);
        } catch (IllegalArgumentException ie) {
            SmGUI.getInstance().getExceptionHandler().handleTPDException(m_logger, ie, "common.error");
        }

        if (m_logger.isDebugEnabled()) {
            m_logger.debug("INTERNAL WARNING: Operation string is NULL");
        }

        return null;
    }

    /**
     * This method is used to check that if the operation of this action is allowed by TPD Api.
     *
     * @return true if the operation is allowed, otherwise false.
     * @throws TPDException
     */
    public boolean isOperationAllowed() throws TPDException {
        TPDOperation operation = getOperation();

        // A missing feature counts as enabled, but a missing operation yields the default status,
        // which is false unless set.
        if (operation == null) {
            if (m_logger.isDebugEnabled()) {
                m_logger.debug("ACTION: "
                        + (getLongName() == null ? getName() :
                                getLongName()
                                        + " - No OPERATION. Return default status: " + m_actionDefaultStatus));
            }

            return m_actionDefaultStatus;
        }

        boolean opAllowed = TPDApi.getInstance().isOperationAllowed(operation);

        if (m_logger.isDebugEnabled()) {
            m_logger.debug("ACTION: " + (getLongName() == null ? getName() :
                getLongName())
                    + " - OPERATION: "
                    + (operation.toString())
                    + " Allowed: "
                    + opAllowed);
        }

        return opAllowed;
    }

    /**
     * This method is used to check that if the operation of this action is allowed by TPD Api.
     *
     * @param arrayUID String
     * @return boolean true if the operation is allowed, otherwise false.
     * @throws TPDException
     */
    public boolean isOperationAllowed(String arrayUID) throws TPDException {
        TPDOperation operation = getOperation();

        if (operation == null) {
            return m_actionDefaultStatus;
        }

        boolean opAllowed = TPDApi.getInstance().isOperationAllowed(arrayUID, operation);
        return opAllowed;
    }

    /**
     * This method is used to check that if the operation of this action is allowed by TPD Api.
     *
     * @param arrayUID String
     * @param domain TPDDomain
     * @return boolean  true if the operation is allowed, otherwise false.
     *
     * @throws TPDException
     */
    public boolean isOperationAllowed(String arrayUID, TPDDomain domain) throws TPDException {
        TPDOperation operation = getOperation();

        if (operation == null) {
            return m_actionDefaultStatus;
        }

        boolean opAllowed = TPDApi.getInstance().isOperationAllowed(arrayUID, operation, domain);
        return opAllowed;
    }

    /**
     * This method is used to check and set the status of this TPDAction by Operation allowed check in TPD Api.
     *
     *
     */
    public void checkOperationAllowed() {
        // Failures disable the action and are logged only at debug level, unlike
        // checkFeatureSupported.
        try {
            setEnabled(isOperationAllowed());
        } catch (TPDException te) {
            if (m_logger.isDebugEnabled()) {
                m_logger.debug(te.getMessage());
            }
            setEnabled(false);
        }

    }

    /**
     * This method is used to check and set the status of this TPDAction by Operation allowed check in TPD Api.
     * @param arrayUID String
     *
     */
    public void checkOperationAllowed(String arrayUID) {
        try {
            setEnabled(isOperationAllowed(arrayUID));
        } catch (TPDException te) {
            if (m_logger.isDebugEnabled()) {
                m_logger.debug(te.getMessage());
            }
            setEnabled(false);
        }

    }

    /**
     * Sets the Mnemonic.
     * @param mn mnemonic character
     * @see javax.swing.JMenuItem#setMnemonic(char)
     */
    public void setMnemonic(char mn) {
        m_mnemonic = mn;
    }

    /**
     * Checks if there are subsequent actions allowed.
     * @return true if subsequent actions are allowed, otherwise false.
     */
    public boolean isSubsequentActionAllowed() {
        return m_allowSubAction;
    }

    /**
     * Checks if this action has any subsequent action.
     * @return true if there is/are more action(s),
     *         otherwise false.
     */
    public boolean hasSubsequentActions() {

        return (m_actionList != null) && (!m_actionList.isEmpty());
    }

    /**
     * Resets the action status by {@link TPDAction#setDefaultActionStatus(boolean)}.
     * @see TPDAction#setDefaultActionStatus(boolean)
     */
    public void resetActionStatus() {
        // Only the default status is used; feature and operation are not consulted.
        setEnabled(m_actionDefaultStatus);
    }

    /**
     * Sets whether this action is allowed to have any subsequent action.
     *
     * @param allow
     *            <b>true</b> allow, <b>false</b> otherwise.
     */
    public void setAllowSubsequentAction(boolean allow) {
        m_allowSubAction = allow;
    }

    /**
     * Sets the TooTip text for this action.
     * @param tooltip String tooltip text of this action.
     */
    public void setToolTipText(String tooltip) {
        putValue(Action.SHORT_DESCRIPTION, tooltip);
    }

    /**
     * Sets the default status of this action,
     * <b>true</b> for that the this action is enabled by default,
     * <b>false</b> for that the this action is disabled by default,
     * @param defaultStatus boolean
     */
    public void setDefaultActionStatus(boolean defaultStatus) {
        m_actionDefaultStatus = defaultStatus;
    }

    /**
     * Sets the operation of this action.
     * @param operation The action operation in string format.
     */
    public void setOperationString(String operation) {
        putValue(OPERATION, operation);
    }

    /**
     * Sets the supported feature of this action.
     * @param feature The supported feature in string format.
     */
    public void setSupportedFeature(String feature) {
        putValue(FEATURE, feature);
    }

    /**
     * The value is a string; isVisibleOnMainMenu shows how it is read.
     */
    public void setVisibleOnMainMenu(String visible) {
        putValue(VISIBLE_ON_MAINMENU, visible);
    }

    /**
     * The value is a string; isVisibleOnTableMenu shows how it is read.
     */
    public void setVisibleOnTableMenu(String visible) {
        putValue(VISIBLE_ON_TABLEMENU, visible);
    }

    /**
     * Enables this action if both its feature and its operation are allowed.
     *
     * @param uid String
     * @param domain TPDDomain
     * @throws TPDException
     */
    public void setActionEnabled(String uid, TPDDomain domain) throws TPDException {
        // A null uid ignores the domain. The && skips the operation check when the feature is off.
        // Exceptions propagate and leave the enabled state unchanged, unlike the check methods.
        if (uid == null) {
            // check supported feature and operation
            setEnabled(isFeatureSupported() && isOperationAllowed());
        } else {
            if (domain == null) {
                // check supported feature and operation with UID
                setEnabled(isFeatureEnabled(uid) && isOperationAllowed(uid));
            } else {
                // check supported feature and operation with UID and domain
                setEnabled(isFeatureEnabled(uid) && isOperationAllowed(uid, domain));
            }
        }
    }

    /**
     * Makes a clone of this action object.
     * @return the cloned action.
     */
    public TPDAction cloneAction() {

        // The copy is an SmAction with the same property values. It has no listeners and no
        // sub-action list, and it is not registered in TPDActionFactory.
        SmAction newAction = new SmAction((String) getValue(Action.NAME));

        Icon icon = (Icon) getValue(Action.SMALL_ICON);

        // setIcon also fills m_icon on the copy. An icon held only in this action's m_icon is not
        // copied.
        if (icon != null) {
            newAction.setIcon(icon);
        }

        String actionCommand = (String) getValue(Action.ACTION_COMMAND_KEY);

        if (actionCommand != null) {
            newAction.putValue(Action.ACTION_COMMAND_KEY, actionCommand);
        }

        String tooltip = (String) getValue(Action.SHORT_DESCRIPTION);

        if (tooltip != null) {
            newAction.putValue(Action.SHORT_DESCRIPTION, tooltip);
        }

        if (getValue(ACTION_LONG_NAME) != null) {
            newAction.putValue(ACTION_LONG_NAME, getValue(ACTION_LONG_NAME));
        }

        // The accelerator is copied even when null, in which case the copy has no accelerator.
        newAction.putValue(Action.ACCELERATOR_KEY, getValue(Action.ACCELERATOR_KEY));

        newAction.setMnemonic(getMnemonic());
        newAction.setAllowSubsequentAction(isSubsequentActionAllowed());

        // Both the current enabled state and the default status are copied; the two may differ.
        newAction.setEnabled(isEnabled());
        newAction.setDefaultActionStatus(getDefaultActionStatus());

        newAction.setVisibleOnMainMenu((String) getValue(VISIBLE_ON_MAINMENU));
        newAction.setVisibleOnTableMenu((String) getValue(VISIBLE_ON_TABLEMENU));
        newAction.setOperationString((String) getValue(OPERATION));
        newAction.setSupportedFeature((String) getValue(FEATURE));

        return newAction;
    }

    /**
     * Fires a TPDActionEvent to all of its listeners.
     * @param e ActionEvent
     * @see TPDActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Iterating over a copy lets a listener add or remove listeners during dispatch without a
        // ConcurrentModificationException. Such changes take effect from the next event. The lock
        // is held while the listeners run.
        synchronized (m_actionListener) {

            final ArrayList<TPDActionListener> clonedList = new ArrayList<TPDActionListener>(m_actionListener);

            if (clonedList != null && clonedList.size() > 0) {
                for (TPDActionListener listener : clonedList) {
                    // Each listener gets its own event, which carries this action.
                    listener.tpdActionPerformed(new TPDActionEvent(e, this));
                }
            }
        }
    }

}
