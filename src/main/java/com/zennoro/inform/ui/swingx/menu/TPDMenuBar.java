package com.zennoro.inform.ui.swingx.menu;

import com.zennoro.inform.util.TPDI18N;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/**
 * Abstract class to provide the skeleton structure for the visual group of
 * menu items displayed on application screens.
 *
 */
public abstract class TPDMenuBar
    extends JMenuBar
{
    static Logger logger = Logger.getLogger(TPDMenuBar.class.getName());

    /**
     * Abstract method to require generation of the menus.
     */
    protected abstract void generateMenus();


    /**
     * Contructor
     * @param obj The user object for this menu
     */
    public TPDMenuBar(Object obj)
    {
    }


    /**
     * Creates a JMenu and adds it to the this menu bar.
     * @param menuKey The key to lookup the text in the resource manager.
     * @return The created menu.
     */
    public JMenu createMenu(String menuKey)
    {
        // The same key gives both the text and the mnemonic. The menu is added to this bar, unlike
        // the items made by the methods below.
        JMenu menu = new JMenu(TPDI18N.getString(menuKey));
        menu.setMnemonic(TPDI18N.getMnemonic(menuKey));
        add(menu);
        return menu;
    }


    /**
     * Creates a JMenuItem with its mnemonic.
     * @param menuItemKey The key to lookup the item text in the resource manager.
     * @return The created menu item.
     */
    public JMenuItem createMenuItem(String menuItemKey)
    {
        // Same as createMenuItem(menuItemKey, null, null). The item is not added to any menu.
        return createMenuItem(menuItemKey, null);
    }


    /**
     * Creates a JMenuItem with its mnemonic.
     * @param menuItemKey The key to lookup the item text in the resource manager.
     * @param acceleratorKey The accelerator key to assign to the item (optional - use null if not required)
     * @return The created menu item.
     */
    public JMenuItem createMenuItem(String menuItemKey, String acceleratorKey)
    {
        return createMenuItem(menuItemKey, null, acceleratorKey);
    }


    /**
     * Creates a JMenuItem with its mnemonic.
     * @param menuItemKey The key to lookup the item text in the resource manager.
     * @param formatValue The value to format into the menu item text (optional - use null if not required)
     * @param acceleratorKey The accelerator key to assign to the item (optional - use null if not required)
     * @return The created menu item.
     */
    public JMenuItem createMenuItem(String menuItemKey, String formatValue, String acceleratorKey)
    {
        // A non-null formatValue is formatted into the text for menuItemKey. With null, the plain
        // string is used.
        JMenuItem menuItem = null;
        if (formatValue != null)
            menuItem = new JMenuItem(TPDI18N.format(menuItemKey, formatValue));
        else
            menuItem = new JMenuItem(TPDI18N.getString(menuItemKey));

        // The mnemonic always comes from menuItemKey, even when the text was formatted.
        char mnemonic = TPDI18N.getMnemonic(menuItemKey);
        menuItem.setMnemonic(mnemonic);
        // acceleratorKey is a resource key. Its localized string is parsed by
        // KeyStroke.getKeyStroke, for example "control S". A string that cannot be parsed gives
        // null, and then there is no accelerator.
        if (acceleratorKey != null)
            menuItem.setAccelerator(KeyStroke.getKeyStroke(TPDI18N.getString(acceleratorKey)));
        return menuItem;
    }


    /**
     * Creates a JCheckBoxMenuItem for this menu.
     * @param menuItemKey The key to lookup the item text in the resource manager.
     * @param value The selected state
     * @return The created menu item.
     */
    public JCheckBoxMenuItem createCheckBoxMenuItem(String menuItemKey, boolean value)
    {
        // The mnemonic comes from the same key as the text. The item is not added to any menu.
        JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(TPDI18N.getString(menuItemKey), value);
        menuItem.setMnemonic(TPDI18N.getMnemonic(menuItemKey));
        return menuItem;
    }


    /**
     * Creates a JCheckBoxMenuItem for this menu.
     * @param menuItemString The text for the item
     * @param menuItem_mn The mnemonic character
     * @param value the selected state
     * @return The created menu item.
     */
    public JCheckBoxMenuItem createCheckBoxMenuItem(String menuItemString, char menuItem_mn, boolean value)
    {
        // Use this overload for text that does not come from a resource key.
        JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(menuItemString, value);
        menuItem.setMnemonic(menuItem_mn);
        return menuItem;
    }
}
