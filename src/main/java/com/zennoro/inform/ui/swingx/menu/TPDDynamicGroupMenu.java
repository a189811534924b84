package com.zennoro.inform.ui.swingx.menu;

import java.awt.Component;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import org.apache.log4j.Logger;

/**
 * This helper class provides the ability for a menu to have a dynamic child menu
 * which contains JCheckBoxItems representing a changing list of properties.  The
 * methods in this class allow for the refreshing of selections from data outside of this class.
 *
 */
public class TPDDynamicGroupMenu
{
    static Logger logger = Logger.getLogger(TPDDynamicGroupMenu.class.getName());
    
    private JMenu m_menu;
    private ButtonGroup m_group;
    
    
    /**
     * Constructor - creates a new button group for the items of the passed menu.
     * @param menu The menu
     */
    public TPDDynamicGroupMenu(JMenu menu)
    {
        m_menu = menu;
        m_group = new ButtonGroup();
    }
    
    
    /**
     * Adds the passed items to the end of the menu.  Note that these items
     * are cleared each time the button is selected - it is expected that
     * the next time the menu is selected, this method will be called
     * again to create the set of items for the childMenu
     *
     * @param menuItems
     */
    public void addCheckBoxMenuItemsToGroup(JCheckBoxMenuItem[] menuItems)
    {
        // A null or empty array adds nothing, not even the separator.
        if (menuItems == null || menuItems.length == 0)
            return;
        
        // Each non-empty call adds a separator before its items. cleanup() removes it again only
        // when it is the last component of the menu.
        m_menu.addSeparator();
        for (JMenuItem menuItem : menuItems)
        {
            m_menu.add(menuItem);
            // The group allows only one item to be selected at a time.
            m_group.add(menuItem);
        }
    }
    
    
    /**
     * Removes the check box items and the trailing separator from the menu.
     */
    public void cleanup()
    {
        // The array is a snapshot, so removing components inside the loop does not shift the
        // indices being walked. Every JCheckBoxMenuItem in the menu is removed, not only those
        // added through this class.
        Component[] comps = m_menu.getMenuComponents();
        for (int i=0; i<comps.length; i++)
        {
            if (comps[i] instanceof JCheckBoxMenuItem)
            {
                m_menu.remove(comps[i]);
                m_group.remove((JCheckBoxMenuItem)comps[i]);
            }
        }
        // Re-read after the removals so that the last entry is the separator left behind by
        // addCheckBoxMenuItemsToGroup.
        comps = m_menu.getMenuComponents();
        Component lastComp = comps[comps.length - 1];
        if (lastComp instanceof JSeparator)
            m_menu.remove(lastComp);
    }
    
    
    /**
     * Selects the first check box item whose text ends with the passed value.
     * @param selected The menu item id.
     */
    public void setSelected(String selected)
    {
        Component[] comps = m_menu.getMenuComponents();
        for (int i=0; i<comps.length; i++)
        {
            if (comps[i] instanceof JCheckBoxMenuItem)
            {
                JCheckBoxMenuItem item = (JCheckBoxMenuItem)comps[i];
                // Matches on the end of the text. Only the first matching item is selected;
                // through the group, this deselects the others.
                if (item.getText().endsWith(selected))
                {
                    item.setSelected(true);
                    return;
                }
            }
        }
    }
}
