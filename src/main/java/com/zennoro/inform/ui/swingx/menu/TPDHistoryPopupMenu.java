package com.zennoro.inform.ui.swingx.menu;

import com.zennoro.inform.ui.swingx.util.TPDHistoryEntry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;

/**
 * This abstract class provides the context menu that can show
 * a list of history items.  The menu can simply be updated and
 * the same menu can be used, e.g. in the back and forward menus.
 *
 */
public abstract class TPDHistoryPopupMenu
    extends JPopupMenu
	implements ActionListener
{
    static Logger logger = Logger.getLogger(TPDHistoryPopupMenu.class.getName());
    
    private Map<JMenuItem, Integer> m_indexMap;
    
    
    /**
     * Constructor
     */
    public TPDHistoryPopupMenu()
    {
        m_indexMap = new HashMap<JMenuItem, Integer>();
    }
    
    
    /**
     * Updates the contents of the history list.
     * @param list The list of history entries
     */
    public void update(List<TPDHistoryEntry> list)
    {
        // Goes through the override below, so the old items and their indices are dropped
        // together.
        this.removeAll();

		for(int i=0; i<list.size(); i++)
		{
		    TPDHistoryEntry item = list.get(i);
		    JMenuItem menuItem = new JMenuItem(item.getFullName());
		    menuItem.addActionListener(this);
			this.add(menuItem);
			// The stored index is the entry's position in the list passed to update. action(int)
			// receives that position, so it must be applied to the same list.
			m_indexMap.put(menuItem, i);
		}
    }

    
    public void
    removeAll()
    {
        // Overridden so that the index map never holds items that are no longer in the menu.
        super.removeAll();
        m_indexMap.clear();
    }
    
    
    /** {@inheritDoc} */
    public void
    actionPerformed(ActionEvent e)
    {
        JMenuItem menuItem = (JMenuItem)e.getSource();
        Integer index = m_indexMap.get(menuItem);
        action(index.intValue());
    }
    
    
    protected abstract void
    action(int index);
}
