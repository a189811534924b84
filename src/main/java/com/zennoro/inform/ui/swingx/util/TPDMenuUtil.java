/*
 * Builds Swing menus and popup menus from lists of action IDs, getting each action from the shared
 * TPDActionFactory instance and refreshes their enabled state later. Each ID becomes a separator,
 * a submenu or a plain menu item. Submenus are filled recursively from the action's own action
 * list. Plain items can be hidden depending on whether they sit on the main menu or a table menu.
 * refreshActionMenu walks a menu built this way, matching items to IDs by action ID, so it expects
 * items whose actions are TPDActions.
 */
package com.zennoro.inform.ui.swingx.util;

import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.swingx.action.SmAction;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.action.TPDActionFactory;
import com.zennoro.inform.ui.swingx.action.TPDActionSeparator;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import org.apache.log4j.Logger;

public class TPDMenuUtil{

	/**
	 * Shared by all methods in this class for warnings, debug traces and refresh errors.
	 */
	static Logger m_logger = Logger.getLogger(TPDMenuUtil.class);
	
	/**
	 * Values for menuLocation; only MAIN_MENU and TABLE_MENU change item visibility, and any other
	 * value shows every plain item.
	 */
	public final static short MAIN_MENU = 0;
	public final static short TABLE_MENU = 1;
	public final static short TREE_MENU = 2;
	
	
	/**
	 * generate the <code>JMenu</code> according to the action list passed in
	 * 
	 * @param menu
	 *            The JMenu got menu item added to it.
	 * @param actionMenusList
	 *            The action list send in
	 * @return JMenu
	 */
	public static JMenu generateActionMenuItems(JMenu menu, 
			ArrayList<String> actionMenusList, short menuLocation) {
		// The cast holds because generateActionMenu returns the same component it was given.
		return (JMenu) generateActionMenu(menu, actionMenusList, false, menuLocation);
	}

	public static JPopupMenu generateActionMenuItems(JPopupMenu menu, 
			ArrayList<String> actionMenusList, short menuLocation) {
		return (JPopupMenu) generateActionMenu(menu, actionMenusList, false, menuLocation);
	}

	/**
	 * Same as the popup overload, but top-level items show their "ActionLongName" value when one
	 * is set.
	 */
	public static JPopupMenu generateLongNameActionMenuItems(JPopupMenu menu,
			ArrayList<String> actionMenusList, short menuLocation) {
		return (JPopupMenu) generateActionMenu(menu, actionMenusList, true, menuLocation);
	}
	
	/**
	 * generate the menu items according to the action list passed in
	 * 
	 * @param comp
	 *            The component got menu item added to it.
	 * @param actionMenusList
	 *            The action list send in
	 * @param usedLongName
	 *            set the action name value as the long name of action
	 * @return JComponent
	 */
	private static JComponent generateActionMenu(JComponent comp,
			ArrayList<String> actionMenusList, boolean usedLongName, short menuLocation) {

		// Fetched fresh for each ID, so each entry in the list is built from whatever the factory
		// returns for it at this moment.
		AbstractAction obj = null;
		TPDActionFactory factory = TPDActionFactory.getInstance();

		Iterator<String> i = actionMenusList.iterator();

		while (i.hasNext()) {
			// Get the action form factory so that the action will instantiate
			// at this stage

			obj = factory.getAction(i.next());
			// Separators are added straight to the container and skip all action handling below.
			if (obj instanceof TPDActionSeparator) {
				JSeparator sep = ((TPDActionSeparator) obj).getSeparator();
				comp.add(sep);
				continue;
			}	
			
			if (obj instanceof TPDAction) {
				
				TPDAction action = (TPDAction) obj;
								
				// if the action allows subsequent actions
				// generate subsequent menu
				if (action.isSubsequentActionAllowed()){

					// Actions that allow subsequent actions always become a JMenu, even when they
					// have no subsequent actions yet, leaving an empty submenu.
					JMenu cMenu = new JMenu(action);

					// check if we have to use longer action menu name
					if (usedLongName) {
						// A null long name keeps the text the JMenu took from the action.
						String longname = (String) action.getValue("ActionLongName");
						
						if (longname !=null){
							cMenu.setText(longname);
						}
					}
					
					// The recursive call goes through the JMenu overload, which passes
					// usedLongName as false, so nested items always use short names while
					// menuLocation is passed down unchanged.
					if (((TPDAction) obj).hasSubsequentActions()) {
						cMenu = TPDMenuUtil.generateActionMenuItems(
								cMenu,
								action.getActionList(),
								menuLocation);
					}

					char mnemonic = action.getMnemonic();

					cMenu.setMnemonic(mnemonic);

					// The casts pick the JMenu or JPopupMenu add overload; any other container
					// gets a plain Container.add.
					if (comp instanceof JMenu){
						((JMenu) comp).add(cMenu);
					}
					else if (comp instanceof JPopupMenu){
						((JPopupMenu) comp).add(cMenu);
					}
					else{
						comp.add(cMenu);
					}
				}
				else{
					JMenuItem menuItem = new JMenuItem(action);

					if (usedLongName) {
						String longname = (String) action.getValue("ActionLongName");
						if (longname !=null){
							menuItem.setText(longname);
						}
					}
					
					char mnemonic = action.getMnemonic();
					menuItem.setMnemonic(mnemonic);

					// Visibility only filters plain items; submenus are added whatever their flags
					// say. For example, with TREE_MENU neither flag is read and the item is always
					// added.
					boolean mvisible = true;
					if (menuLocation == MAIN_MENU){
						mvisible = action.isVisibleOnMainMenu();
					}
					else if (menuLocation == TABLE_MENU){
						mvisible = action.isVisibleOnTableMenu();
					}					
					
					if (mvisible){
						if (comp instanceof JMenu){
							((JMenu) comp).add(menuItem);
						}
						else if (comp instanceof JPopupMenu){
							((JPopupMenu) comp).add(menuItem);
						}
						else{
							comp.add(menuItem);
						}
					}
				}
			} 
			else if (obj instanceof TPDActionSeparator) {
				JSeparator sep = ((TPDActionSeparator) obj)
						.getSeparator();
				((JMenu) comp).add(sep);
			}
			else {
				// Reached when the factory gives null or an object that is neither a TPDAction nor
				// a separator; the ID is skipped and the loop goes on.
				m_logger
						.warn("SmMainMenuBar.generateActionMenuItems.JMenu: Either factory return null or unknown object");
			}
		}
		return comp;
	}
	
	
	/**
	 * Adds a menu or menu item for the given action to the component.
	 */	
	public static JComponent generateActionMenu(JComponent comp,
			TPDAction actionObj, boolean usedLongName, short menuLocation) {

		// Adds one action rather than a list, using the same submenu, long-name and visibility
		// rules as the list version.
		if (actionObj instanceof TPDAction) {
			TPDAction action = actionObj;
							
			// if the action allows subsequent actions
			// generate subsequent menu
			if (action.isSubsequentActionAllowed()){
				JMenu cMenu = new JMenu(action);

				// check if we have to use longer action menu name
				if (usedLongName) {
					String longname = (String) action.getValue("ActionLongName");
					
					if (longname !=null){
						cMenu.setText(longname);
					}
				}
				if (actionObj.hasSubsequentActions()) {
					// As in the list version, nested items are built with short names.
					cMenu = TPDMenuUtil.generateActionMenuItems(
							cMenu, action.getActionList(), menuLocation);
				}

				char mnemonic = action.getMnemonic();

				cMenu.setMnemonic(mnemonic);
				if (comp instanceof JMenu){
					((JMenu) comp).add(cMenu);
				}
				else if (comp instanceof JPopupMenu){
					((JPopupMenu) comp).add(cMenu);
				}
				else{
					comp.add(cMenu);
				}
			}
			else{
				JMenuItem menuItem = new JMenuItem(action);

				if (usedLongName) {
					String longname = (String) action.getValue("ActionLongName");
					
					if (longname !=null){
						menuItem.setText(longname);
					}
				}
				
				char mnemonic = action.getMnemonic();
				menuItem.setMnemonic(mnemonic);

				boolean mvisible = true;
				if (menuLocation == MAIN_MENU){
					mvisible = action.isVisibleOnMainMenu();
				}
				else if (menuLocation == TABLE_MENU){
					mvisible = action.isVisibleOnTableMenu();
				}					
				
				if (mvisible){
					if (comp instanceof JMenu){
						((JMenu) comp).add(menuItem);
					}
					else if (comp instanceof JPopupMenu){
						((JPopupMenu) comp).add(menuItem);
					}
					else{
						comp.add(menuItem);
					}
				}				
			}
		} 
		else if (actionObj instanceof TPDActionSeparator) {
			JSeparator sep = ((TPDActionSeparator) actionObj)
					.getSeparator();
			((JMenu) comp).add(sep);
		} else {
			m_logger
					.warn("SmMainMenuBar.generateActionMenuItems.JMenu: Either factory return null or unknown object");
		}
		return comp;
	}
	
	
	/**
	 * This method will refresh the menu item state. It will also recursively
	 * call itself for the JMenu object in the menu
	 * 
	 * @param menu
	 * @param actionMenusList
	 */
	public static void refreshActionMenu(JMenu menu, ArrayList<String> actionMenusList,
			boolean replaceAction, boolean usedLongName) {

		TPDActionFactory factory = TPDActionFactory.getInstance();
		// Only direct children are read here; nested levels are reached through the recursive call
		// below.
		Component[] items = menu.getMenuComponents();
		if (items.length == 0) {
			// An empty menu is disabled, and the loop below then does nothing.
			menu.setEnabled(false);
		}

		TPDAction action = null;

		for (Component item : items) {
			
			if (item instanceof JMenuItem) {

				// Every listed ID is compared with every item, so the cost grows with items times
				// IDs.
				for (String actionID : actionMenusList) {
					action = factory.getAction(actionID);
					
					// The item's action is cast to TPDAction, so every JMenuItem in this menu must
					// carry one.
					String menuActionID = ((TPDAction) ((JMenuItem) item).getAction()).getActionID();
					if (actionID.equals(menuActionID)) {

						if (item instanceof JMenu) {
							// A submenu is refreshed with the matched action's own list; break
							// then stops scanning IDs for this item.
							refreshActionMenu((JMenu) item, action.getActionList(),
									replaceAction, usedLongName);
							break;
						}

						if (action instanceof SmAction && !replaceAction) {
							// Unless actions are being replaced, SmAction instances keep their
							// current state and the remaining IDs are still checked.
							continue;
						}

						// When the default status is false, the action is disabled without asking
						// isOperationAllowed or isFeatureSupported.
						boolean enabled = action.getDefaultActionStatus();
						
						if (enabled) {
							try {
								// Both checks must pass; for example, an allowed operation on an
								// unsupported feature gives false.
								enabled = action.isOperationAllowed()
										&& action.isFeatureSupported();

								if (m_logger.isDebugEnabled()) {
									m_logger.debug("Action Name: "
											+ action.getLongName()
											+ " operation allow: "
											+ action.isOperationAllowed()
											+ ", feature supported: "
											+ action.isFeatureSupported()
											+ " Action Enabled: " + enabled);
								}

								action.setEnabled(enabled);
								if (m_logger.isDebugEnabled()) {
									m_logger.debug("ActionID: " + actionID
											+ " Enabled=" + enabled);
								}
							} catch (TPDException te) {
								// On failure only the message is logged; setEnabled is skipped, so
								// the action keeps its earlier state.
								m_logger.error(te.getMessage());
							}
						}
						else{
							action.setEnabled(enabled);    
						}

						if (replaceAction) {
							((JMenuItem) item).setAction(action);
							
							if (usedLongName) {
								((JMenuItem) item).setText(action.getLongName());
							}
						}
					}
				}
			}
		}
	}
}
