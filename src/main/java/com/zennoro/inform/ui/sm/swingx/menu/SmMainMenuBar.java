/*
 * Builds the main window menu bar: File, View, Actions, Window and Help. The constructor calls
 * generateMenus, which stores a new JMenu on each Menu enum constant, fills Help, wraps Window in
 * a dynamic group and builds Actions from the split panel controller's layout. Each action-backed
 * item is recorded in m_menuItemsByActionId under its action id or command key. The later methods
 * look items up there to swap in new actions, read or set the grid zoom choice, and rebuild the
 * manager list. The JMenus live on static enum constants, so every instance shares them, and the
 * most recently built bar's menus win.
 */
package com.zennoro.inform.ui.sm.swingx.menu;

import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.SmSplitPanelController;
import com.zennoro.inform.ui.sm.data.SmActionFactory;
import com.zennoro.inform.ui.sm.help.SmAbout;
import com.zennoro.inform.ui.sm.help.SmJavaHelp;
import com.zennoro.inform.ui.sm.util.SmErrorUtil;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.action.TPDActionFactory;
import com.zennoro.inform.ui.swingx.action.TPDActionSeparator;
import com.zennoro.inform.ui.swingx.button.TPDManagerButton;
import com.zennoro.inform.ui.swingx.menu.TPDDynamicGroupMenu;
import com.zennoro.inform.ui.swingx.menu.TPDMenuBar;
import com.zennoro.inform.ui.swingx.util.TPDMenuUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.MenuElement;

import org.apache.log4j.Logger;

/**
 * This class is for displaying all the menu and the sub menus on main window.
 *
 * @see JMenuBar
 */
public class SmMainMenuBar extends TPDMenuBar {

    static Logger                   m_logger       =
                                                           Logger.getLogger(SmMainMenuBar.class.getName());

    /**
     * The top-level menus of the main menu bar.
     */
    public enum Menu {
        /**
         * Each constant carries only its resource key until generateMenus creates its JMenu. The
         * getters and enableMenu return null or fail if they are called before that.
         */
        FILE("smGUI.menu.file"),
        VIEW("smGUI.menu.view"),
        ACTION("smGUI.menu.actions"),
        WINDOW("smGUI.menu.window"),
        HELP("smGUI.menu.help");

        /**
         * The name resource key to be assigned to the menu.
         */
        private String m_nameKey;
        /**
         * The menu.
         */
        private JMenu  m_jMenu;

        /**
         * Constructor.
         *
         * @param nameKey
         *            the name resource key to be assigned to the menu.
         */
        private Menu(String nameKey) {
            m_nameKey = nameKey;
        }
    }

    ;

    public static Menu   m_menus;

    /**
     * Lets the Window menu's manager entries be cleared and re-added as one exclusive checkbox
     * group.
     */
    private TPDDynamicGroupMenu     m_dynamicWindowMenu; //group containing the
    //window menu

    private boolean                 m_mainMenuEnabled;

    /**
     * Maps an action id or command key to its menu item or submenu. It stays null until
     * generateActionMenu finds a non-empty layout, and all id-based lookups below read it.
     */
    private Hashtable<String, JMenuItem>    m_menuItemsByActionId  = null;
    /**
     * Set by the first updateActionMenus call, so the full Action menu refresh happens only once.
     */
    private boolean     m_inited   = false;

    /**
     * Constructor.
     */
    public SmMainMenuBar() {
        super(null);
        // Everything is built during construction, so SmGUI's split panel controller must already
        // be available here.
        generateMenus();
    }

    @Override
    protected void generateMenus() {
        // Starts true, so enableMenu follows its value argument.
        this.m_mainMenuEnabled = true;

        // Must run before the sub-builders, which read their JMenus from the enum constants rather
        // than take them as arguments.
        for (SmMainMenuBar.Menu menu : SmMainMenuBar.Menu.values()) {
            menu.m_jMenu = createMenu(menu.m_nameKey);
        }
        generateHelpSubMenu();

        generateWindowSubMenu();
        generateActionMenu();
    }

    private void generateHelpSubMenu() {
        final JMenu helpMenu = SmMainMenuBar.Menu.HELP.m_jMenu;
        JMenuItem topics =
                createMenuItem("common.action.helpTopics",
                        "accel.helpTopics");

        SmJavaHelp.registerHelpComponent(topics, null); //no specific help
        topics.setIcon(SmAppIcons.HELP);
        //create the about menu item!
        JMenuItem about =
                createMenuItem("SmGUI.menu.about",
                        TPDI18N.getString("smGUI.title"),
                        null);
        // A new SmAbout dialog is created on every click.
        about.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                SmAbout about =
                        new SmAbout(null, "smGUI.title", true);
                about.showDialog();
            }
        });

        helpMenu.add(topics);
        helpMenu.add(new JSeparator());
        helpMenu.add(about);

    }

    /**
     * Returns the index (starting from 1) of the column that has been selected from the zoom menu.
     *
     * @return int
     */
    public int getSelectedGridCellIndex() {
        // Relies on generateGridZoomMenu having registered the zoom submenu under
        // action.grid.zoom.
        JMenu zoom = (JMenu) m_menuItemsByActionId.get("action.grid.zoom");
        // If the zoom menu was never registered, zoom is null; the exception is caught below and
        // reported as -1.
        try {
            // A JMenu's only sub-element is its popup menu, whose children are the cell checkbox
            // items in the order they were added.
            JPopupMenu cell = (JPopupMenu) zoom.getSubElements()[0];
            MenuElement[] cells = cell.getSubElements();
            for (int i = 0; i < cells.length; i++) {
                // Items were added for cells 1, 2, 3…, so a checked third item returns 3.
                if (((JCheckBoxMenuItem) cells[i]).isSelected()) {
                    return i + 1; //popup menu starts at index
                    //0
                }
            }
            // No cell is checked.
            return -1;
        } catch (NullPointerException ne) {
            m_logger.error(ne.getMessage());
            return -1;
        }
    }

    ;

    /**
     * Builds the zoom submenu with one checkbox per cell count, all in a single ButtonGroup. Each
     * item's action carries the command "<first child id>=n" and is registered under that same
     * key. It returns null after showing an error if the zoom action or its first child is
     * missing.
     */
    private JMenu generateGridZoomMenu() {
        TPDActionFactory factory = TPDActionFactory.getInstance();
        TPDAction zoomAction = factory.getAction("action.grid.zoom");
        // Without the zoom action there is nothing to build; generateGridViewMenu then leaves the
        // zoom entry out.
        if (zoomAction == null) {
            SmErrorUtil
                    .logAndDisplayTPDException(
                            m_logger,
                            new TPDException(
                                    "INTERNAL ERROR: Can not get grid zoom action from factory. Key=action.grid.zoom"),
                            "common.error");
            return null;
        }
        JMenu zoom = new JMenu(zoomAction);
        // Registered so getSelectedGridCellIndex can find it again.
        m_menuItemsByActionId.put("action.grid.zoom", zoom);

        ButtonGroup group = new ButtonGroup();
        JMenuItem item = null;
        TPDAction cellAction = null;
        // Only the first child action id is used, as the template for every cell item.
        String cellZoomActionID = zoomAction.getActionList().get(0);
        if (cellZoomActionID == null) {
            SmErrorUtil
                    .logAndDisplayTPDException(
                            m_logger,
                            new TPDException(
                                    "INTERNAL ERROR: Can not get first child of grid zoom action from factory. Key=action.grid.zoom"),
                            "common.error");
            return null;
        }
        //the action keys when creating sub menu items
        //will be of the format: <first child action id>=2
        cellZoomActionID = cellZoomActionID + "=";
        // The loop runs i = 1 to 31, so 32 here gives 31 items, numbered to match the 1-based
        // index returned by getSelectedGridCellIndex.
        final int nCells = 32;
        for (int i = 1; i < nCells; i++) {
            // A fresh action per cell lets each item carry its own name, tooltip and command.
            cellAction = SmActionFactory.getInstance().createAction(zoomAction
                    .getActionList().get(0));
            cellAction.putValue(TPDAction.NAME,
                    TPDI18N.format("grid.label.zoom.cell", i, i));
            cellAction
                    .putValue(
                            "ActionLongName",
                            TPDI18N.format("grid.label.zoom.cell", i, i));
            cellAction.setToolTipText(TPDI18N.format("grid.zoom.tooltip", i, i));
            // With first child id X, the fifth item gets command "X=5". replaceMenuActions matches
            // zoom actions by this value, and setGridZoomMenuItemSelected looks items up by the
            // same string.
            cellAction.putValue(AbstractAction.ACTION_COMMAND_KEY, cellZoomActionID + i);
            item = new JCheckBoxMenuItem(cellAction);
            zoom.add(item);
            // The group keeps at most one cell checked at a time.
            group.add(item);
            m_menuItemsByActionId.put(cellZoomActionID + i, item);

        }
        return zoom;
    }

    /**
     * generate the view menu related to the grid. the zoom menu will have 31
     * items.
     *
     *
     */
    public JMenu generateGridViewMenu() {

        // Builds the Grid menu: the zoom submenu first when it could be made, then one entry per
        // child id of action.grid, skipping ids the factory does not know. The result is
        // registered under action.grid, so m_menuItemsByActionId must already exist.
        TPDActionFactory factory = TPDActionFactory.getInstance();
        AbstractAction gridAction = factory.getAction("action.grid");
        JMenu grid = new JMenu(gridAction);
        JComponent action = null;
        JMenu zoom = generateGridZoomMenu();
        if (zoom != null) {
            grid.add(zoom);
        }

        // The grid action is assumed to be a TPDAction so that its child id list can be read.
        for (String actionID : ((TPDAction) gridAction).getActionList()) {
            action = createActionSubMenus(actionID);
            if (action != null) {
                grid.add(action);
            }

        }

        m_menuItemsByActionId.put("action.grid", grid);

        return grid;
    }

    /**
     * the code to create action menu is common to tree pane and grid pane
     */
    private void generateActionMenu() {
        JMenu menu = SmMainMenuBar.Menu.ACTION.m_jMenu;
        SmSplitPanelController con = SmGUI.getInstance()
                                         .getSplitPanelController();
        ArrayList<String> actionMenus = con.getActionMenuLayout();
        // With no layout the method returns before the map is created, so m_menuItemsByActionId
        // stays null and every lookup-based method below has nothing to work with.
        if (actionMenus == null || actionMenus.isEmpty()) {
            return;
        }

        // Created only here, so the Action menu build is what enables all later id lookups.
        m_menuItemsByActionId = new Hashtable<String, JMenuItem>(30);

        JComponent action = null;
        for (String actionID : actionMenus) {
            action = createActionSubMenus(actionID);
            if (action != null) {
                menu.add(action);
            }
        }

        // Actions starts disabled. refreshActionMenu(true, …), updateActionMenus or
        // setEnabledActionMainMenu turn it on later.
        menu.setEnabled(false);

    }

    //if the subsequent menus are not allowed then just create a JMenuitem
    //otherwise create a Jmenu and create its sub menus
    private JComponent createActionSubMenus(String actionkey) {
        // Turns one action id into a component. An unknown id gives null; a separator gives its
        // JSeparator; a TPDAction that allows subsequent actions gives a submenu built from its
        // children; any other TPDAction gives a plain item showing its long name. Both TPDAction
        // results are registered in the map. Any other action type gives an item that is not
        // registered.
        TPDActionFactory factory = TPDActionFactory.getInstance();
        AbstractAction act = factory.getAction(actionkey);
        if (act == null) {
            return null;
        } else if (act instanceof TPDActionSeparator) {
            return ((TPDActionSeparator) act).getSeparator();
        } else if (act instanceof TPDAction) {
            TPDAction action = (TPDAction) act;
            if (action.isSubsequentActionAllowed()) {
                JMenu subMenu = new JMenu(action);
                String name = (String) action.getValue(AbstractAction.NAME);
                subMenu.setText(name);
                ImageIcon icon = action.getIcon();
                if (icon != null) {
                    subMenu.setIcon(icon);
                }
                subMenu.setMnemonic(action.getMnemonic());
                generateActionSubMenu(subMenu, action.getActionList());
                // When no child was added, the menu has no popup and reports no sub-elements.
                // Disabling the bound action then greys the menu out.
                if (subMenu.getSubElements().length == 0) {
                    action.setEnabled(false);

                }
                m_menuItemsByActionId.put(actionkey, subMenu);
                return subMenu;
            } else {
                // Leaf items show the action's long name rather than its short NAME.
                JMenuItem mItem = new JMenuItem(action);
                String name = action.getLongName();
                mItem.setText(name);
                ImageIcon icon = action.getIcon();
                mItem.setMnemonic(action.getMnemonic());
                if (icon != null) {
                    mItem.setIcon(icon);
                }
                m_menuItemsByActionId.put(actionkey, mItem);
                return mItem;

            }
        } else {
            return new JMenuItem(act);
        }
    }

    /**
     * Utility method to create JMenuItem for each of the menu object with the
     * menuText as menu text.
     *
     * @param comp
     *            - Menu to which sub menu elements created and adding a sub menu
     * @param actionMenusList
     *            ArrayList - An array list contains info about the sub menu
     *            elements
     * @return JMenu - The object returned after adding the sub menu elements.
     */
    private JMenu generateActionSubMenu(final JMenu comp,
            final ArrayList<String> actionMenusList) {
        AbstractAction obj = null;
        TPDActionFactory factory = TPDActionFactory.getInstance();

        // Children that allow subsequent actions become nested JMenus, filled recursively; every
        // other TPDAction child becomes a plain item. Ids the factory does not know are skipped.
        for (String actionID : actionMenusList) {
            obj = factory.getAction(actionID);
            if (obj instanceof TPDActionSeparator) {
                if (comp != null) {
                    comp.addSeparator();
                }

            } else if (obj instanceof TPDAction) {
                TPDAction action = (TPDAction) obj;

                if (action.isSubsequentActionAllowed()) {
                    JMenu cMenu = new JMenu(action);

                    // Recursion happens only when the child has children of its own; otherwise the
                    // nested menu is added empty.
                    if (((TPDAction) obj).hasSubsequentActions()) {
                        cMenu = generateActionSubMenu(cMenu,
                                action.getActionList());
                    }
                    char mnemonic = action.getMnemonic();

                    cMenu.setMnemonic(mnemonic);
                    comp.add(cMenu);
                    m_menuItemsByActionId.put(actionID, cMenu);
                } else {
                    //create action menu item!
                    JMenuItem menuItem = new JMenuItem(action);
                    String name = action.getLongName();
                    menuItem.setText(name);
                    char mnemonic = action.getMnemonic();

                    menuItem.setMnemonic(mnemonic);
                    // Items hidden from the main menu are still registered, so their actions can
                    // be looked up and replaced by id.
                    if (action.isVisibleOnMainMenu()) {
                        comp.add(menuItem);
                    }
                    m_menuItemsByActionId.put(actionID, menuItem);
                }
            } else if (obj instanceof TPDActionSeparator) {
                //separator have to be created again
                JSeparator sep = ((TPDActionSeparator) obj).getSeparator();
                comp.add(sep);
            } else {
                // The warning is written only when debug logging is enabled.
                if (m_logger.isDebugEnabled()) {
                    m_logger.warn("SmMainMenuBar.generateActionMenuItems.JMenu: Either"
                            + " factory return null or unknown object"
                    );
                }
            }
        }
        return comp;
    }

    /**
     * Method to return File menu.
     *
     * @return JMenu
     */
    public JMenu getFileMenu() {
        return SmMainMenuBar.Menu.FILE.m_jMenu;
    }

    public JMenu getViewMenu() {
        return SmMainMenuBar.Menu.VIEW.m_jMenu;
    }

    /**
     * Method to return Window menu.
     *
     * @return JMenu
     */
    public JMenu getWindowMenu() {
        return SmMainMenuBar.Menu.WINDOW.m_jMenu;
    }

    private void generateWindowSubMenu() {
        JMenu windowMenu = SmMainMenuBar.Menu.WINDOW.m_jMenu;
        // Window starts disabled; enableMenu(true, WINDOW) can turn it on while the main menu flag
        // is true.
        windowMenu.setEnabled(false);
        m_dynamicWindowMenu = new TPDDynamicGroupMenu(windowMenu);
    }

    /**
     * Enables or disables the given menu; a menu is only enabled if the main
     * menu is enabled as well.
     *
     * @param value
     *            boolean
     * @param menu
     *            Menu
     */
    public void enableMenu(boolean value, Menu menu) {
        (menu.m_jMenu).setEnabled(m_mainMenuEnabled && value);
    }

    /**
     * Marks the given manager name as selected in the dynamic window menu.
     *
     * @param selected
     *            String
     */
    public void updateDymanicWindowMenu(String selected) {

        m_dynamicWindowMenu.setSelected(selected);

    }

    public void updateActionMenus(List<TPDAction> actions) {
        // The first call performs a full refresh that also enables the Action menu. Every call
        // then swaps the given actions into the existing items.
        if (!m_inited) {
            refreshActionMenu(true, true);
        }
        m_inited = true;
        // Action menu items keep showing long names, the same as when createActionSubMenus built
        // them.
        replaceMenuActions(actions, true);
    }

    public ArrayList<TPDAction> getActionMenusFrom(List<String> actions) {
        // Returns null rather than an empty list when there is no input. Ids without a registered
        // item are skipped, so the result can be shorter than the input.
        if (actions == null || actions.isEmpty()) {
            return null;
        }

        ArrayList<TPDAction> actionlist = new ArrayList<TPDAction>(actions.size());

        for (String actionID : actions) {
            JMenuItem item = m_menuItemsByActionId.get(actionID);
            if (item == null) {
                continue;
            }
            // Assumes that each registered item is bound to a TPDAction.
            actionlist.add((TPDAction) item.getAction());

        }

        return actionlist;
    }

    public HashMap<String, TPDAction> getActionMenusTableFrom(ArrayList<String> actions) {
        // Same rules as getActionMenusFrom, but the result is keyed by action id.
        if (actions == null || actions.isEmpty()) {
            return null;
        }

        final HashMap<String, TPDAction> actionTable = new HashMap<String, TPDAction>(actions.size());

        for (String actionID : actions) {
            JMenuItem item = m_menuItemsByActionId.get(actionID);
            if (item == null) {
                continue;
            }
            actionTable.put(actionID, (TPDAction) item.getAction());
        }

        return actionTable;
    }

    //enable or disable the actionID menu items as per TPDTree action qualifiers
    public void refreshTreeActionMenu() {
        SmSplitPanelController con = SmGUI.getInstance()
                                          .getSplitPanelController();
        // The ids to refresh come from the tree, not from the Action menu layout.
        List<String> actionMenus = con.getSmTree().getTreeMenuActionID();

        JMenu menu = SmMainMenuBar.Menu.ACTION.m_jMenu;
        // Nothing is refreshed while the Action menu is disabled.
        if (!menu.isEnabled()) {
            return;
        }
        //refresh the items as per the tree selection
        if (m_logger.isDebugEnabled()) {
            m_logger.debug("Start refresh tree menu: Number of menu item = " + actionMenus.size());
        }
        TPDActionFactory factory = TPDActionFactory.getInstance();
        for (String actionID : actionMenus) {
            TPDAction action = factory.getAction(actionID);
            if (action != null) {
                try {
                    // Enabled only when the operation is allowed and the feature is supported. A
                    // TPDException leaves this action's state as it was, and the loop continues.
                    boolean enabled = (action.isOperationAllowed() && action.isFeatureSupported());
                    action.setEnabled(enabled);
                    if (m_logger.isDebugEnabled()) {
                        m_logger.debug("Action Menu: " + action.getName() + " is enabled=" + enabled);
                    }
                } catch (TPDException te) {
                    m_logger.error(te);
                    if (m_logger.isDebugEnabled()) {
                        m_logger.debug(te.getMessage());
                    }
                }
            }
        }
    }

    /**
     * @param enabled
     *            - true to enable the menu otherwise false
     * @param replaceAction
     *            - passed on to TPDMenuUtil.refreshActionMenu
     */
    public void refreshActionMenu(boolean enabled, boolean replaceAction) {
        ArrayList<String> actionMenus = SmGUI.getInstance().getSplitPanelController()
                                          .getActionMenuLayout();
        JMenu menu = SmMainMenuBar.Menu.ACTION.m_jMenu;
        // Refreshes when the menu is already on or is being turned on. A disable request on a menu
        // that is already disabled does nothing.
        if (menu.isEnabled() || enabled) {
            // replaceAction is passed straight through to TPDMenuUtil, together with the current
            // layout.
            TPDMenuUtil.refreshActionMenu(menu, actionMenus, replaceAction, true);

            menu.setEnabled(enabled);
        }
    }

    public void updateGridZoomActions(List<TPDAction> zoomActions) {
        // Zoom items keep the short action name, unlike Action menu items.
        replaceMenuActions(zoomActions, false);
    }

    private void replaceMenuActions(List<TPDAction> actions, boolean useLongName) {
        JMenuItem menuItem = null;
        // Calls made before the map exists, or with no actions, are ignored.
        if (m_menuItemsByActionId == null || actions == null) {
            return;
        }
        for (TPDAction action : actions) {
            // Items are matched by the action's command key, for example the "X=5" keys registered
            // for zoom cells.
            menuItem = m_menuItemsByActionId.get(
                    action.getValue("ActionCommandKey"));
            if (menuItem != null) {
                menuItem.setAction(action);
                if (useLongName) {
                    menuItem.setText(action.getLongName());
                } else {
                    menuItem.setText(action.getName());
                }
            } else if (!(action instanceof TPDActionSeparator)) {
                if (m_logger.isDebugEnabled()) {
                    m_logger.warn("Action is not part of Menu: "
                            + action.getValue("ActionCommandKey")
                    );
                }
            }
        }
    }

    public void setGridZoomMenuItemSelected(String actionID) {
        // Checking one zoom item deselects the others through its ButtonGroup. An id with no item
        // is ignored.
        JMenuItem menuItem = m_menuItemsByActionId.get(actionID);
        if (menuItem != null) {
            menuItem.setSelected(true);
        }
    }

    public void processDynamicListOnWindowMenu(ArrayList<?> managerButtons, String selected) {

        // Old entries are always cleared first, so an empty button list leaves Window with no
        // manager entries.
        m_dynamicWindowMenu.cleanup();

        final int size = managerButtons.size();
        if (size == 0) {
            return;
        }

        int index = 1;
        // 49 is the character '1'. Entries are labelled "1 name", "2 name" and so on, with
        // mnemonics '1', '2' and onward; after the ninth entry the mnemonic continues with ':' and
        // the characters that follow it.
        char mn = 49; //mnemonic
        JCheckBoxMenuItem[] menuItems = new JCheckBoxMenuItem[size];
        for (int i = 0; i < size; i++) {

            // Each element must be a TPDManagerButton; its text is both the label and the value
            // compared with selected.
            final TPDManagerButton button = (TPDManagerButton) managerButtons.get(i);
            String manager = button.getText();
            menuItems[i] = createCheckBoxMenuItem(index + " " + manager,
                    mn,                         //char mnemonic
                    manager.equals(selected));  //state

            // A click restores the manager's internal frame if it is iconified, then selects it
            // and brings it to the front unless it is already selected. A vetoed change is only
            // logged.
            menuItems[i].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        JInternalFrame iframe = button.getInternalFrame();
                        if (iframe.isIcon()) {
                            iframe.setIcon(false);
                        }
                        if (!iframe.isSelected()) {
                            iframe.setSelected(true);
                            iframe.toFront();
                        }
                    } catch (PropertyVetoException exp) {
                        m_logger.error(exp.getMessage());
                    }
                }
            });
            index++;
            mn++;
        }//for

        m_dynamicWindowMenu.addCheckBoxMenuItemsToGroup(menuItems);
    }

    public void setEnabledActionMainMenu(boolean enabled) {
        // Unlike enableMenu, this ignores m_mainMenuEnabled.
        JMenu menu = SmMainMenuBar.Menu.ACTION.m_jMenu;
        menu.setEnabled(enabled);

    }
}
