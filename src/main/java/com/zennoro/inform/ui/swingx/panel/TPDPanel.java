package com.zennoro.inform.ui.swingx.panel;

import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.util.SmMenuUtil;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.table.TPDDisplayUnitIfc;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Default panel with a default background color.
 */
@SuppressWarnings("serial")
public class TPDPanel extends JPanel implements ActionListener{

	/**
	 * One popup shared by this panel, its parent and every display unit added to it.
	 */
	private JPopupMenu m_popup = new JPopupMenu();
	/**
	 * Stays null until a display unit is registered. A set, so registering the same unit again, as
	 * updateData does, keeps it once.
	 */
	private Set<TPDDisplayUnitIfc> m_displayUnitPanels = null;

	/**
	 * Create a panel.
	 */
	public TPDPanel() {
		super();
		setBackground(SmGUI.PANEL_BACKGROUND);
	}

	/**
	 * Create a panel with a layout.
	 * @param layout Base layout.
	 */
	public TPDPanel(final LayoutManager layout) {
		super(layout);
		setBackground(SmGUI.PANEL_BACKGROUND);
	}

	/**
	 * Create a panel.
	 * @param isDoubleBuffered True if this panel has a double buffer.
	 */	
	public TPDPanel(final boolean isDoubleBuffered) {
		super(isDoubleBuffered);
		setBackground(SmGUI.PANEL_BACKGROUND);
	}

	/**
	 * Create a panel with a layout.
	 * @param layout Base layout.
	 * @param isDoubleBuffered True if this panel has a double buffer.
	 */
	public TPDPanel(final LayoutManager layout,
			final boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
		setBackground(SmGUI.PANEL_BACKGROUND);
	}

	/** {@inheritDoc} */
	protected void addImpl(Component comp, Object constraints, int index){
		// The component is added first, so it already has this panel as its parent when the popup
		// is wired.
		super.addImpl(comp, constraints, index);
		if(comp instanceof TPDDisplayUnitIfc){
			updatePopoup((TPDDisplayUnitIfc)comp);
		}
	}

	/**
	 * Update the popup menu if panel contains display unit components.
	 * @param panel Panel that was added.
	 */
	public void updatePopoup(final TPDDisplayUnitIfc panel){
		if(m_displayUnitPanels == null){
			m_displayUnitPanels = new HashSet<TPDDisplayUnitIfc>();
		}
		m_displayUnitPanels.add(panel);
		Boolean value = null;
		HashMap<String, Boolean> map = panel.getDisplayFormats();
		// A fresh menu is built each time, so duplicates are found by text. Menus are added once
		// each, in the order their formats first appear.
		if(map.size() > 0){
			value = map.get("capacityFormat");
			if(value != null && value){
				JMenu menu = SmMenuUtil.createCapacityUnitMenu(this);
				if(!menuExists(menu)){
					m_popup.add(menu);
				}
			}
			value = map.get("wwnFormat");
			if(value != null && value){
				JMenu menu = SmMenuUtil.createWWNMenu(this);
				if(!menuExists(menu)){
					m_popup.add(menu);
				}
			}
			value = map.get("dateFormat");
			if(value != null && value){
				JMenu menu = SmMenuUtil.createDateMenu(this);
				if(!menuExists(menu)){
					m_popup.add(menu);
				}
			}
			value = map.get("dateTimeFormat");
			if(value != null && value){
				JMenu menu = SmMenuUtil.createDateAndTimeMenu(this);
				if(!menuExists(menu)){
					m_popup.add(menu);
				}
			}
		}
		// The parent, if any, must be a JComponent. It gets the popup too, so right-clicks around
		// this panel show the same menu.
		JComponent parent = (JComponent)getParent();
		if(parent != null){
			parent.setComponentPopupMenu(m_popup);
		}
		panel.setComponentPopupMenu(m_popup);
		setComponentPopupMenu(m_popup);
	}

	/**
	 * Check if the menu already exists.
	 * @param menu Menu to check for duplication.
	 * @return True if the menu exists, false otherwise.
	 */
	private boolean menuExists(final JMenu menu){
		Component[] comps = m_popup.getComponents();
		for(int i = 0; i < comps.length; i++){
			// Every popup child is cast to JMenu, and only menus are added above. Two menus with
			// the same label count as duplicates.
			if(((JMenu)comps[i]).getText().equals(menu.getText())){
				return true;
			}
		}
		return false;
	}

	/** {@inheritDoc} */
	public void actionPerformed(ActionEvent e) {
		// Unrecognised commands are ignored. Each group either sets a new type for its list of
		// types or, for its default command, resets that list.
		String command = e.getActionCommand();
		if("common.action.capacityUnit.MB".equals(command)){
			changeDisplayType(TPDColumnType.CAPACITY_TYPES, TPDColumnType.MB);
		}
		else if("common.action.capacityUnit.GB".equals(command)){
			changeDisplayType(TPDColumnType.CAPACITY_TYPES, TPDColumnType.GB);
		}
		else if("common.action.capacityUnit.TB".equals(command)){
			changeDisplayType(TPDColumnType.CAPACITY_TYPES, TPDColumnType.TB);
		}
		else if("common.action.capacityUnit.default".equals(command)){
			resetDisplayType(TPDColumnType.CAPACITY_TYPES);
		}		
		else if("0F0F0F0F0F0F0F0F".equals(command)){
			changeDisplayType(TPDColumnType.WWN_TYPES, TPDColumnType.WWN_UPPER);
		}
		else if("0f0f0f0f0f0f0f0f".equals(command)){
			changeDisplayType(TPDColumnType.WWN_TYPES, TPDColumnType.WWN_LOWER);
		}
		else if("0f:0f:0f:0f:0f:0f:0f:0f".equals(command)){
			changeDisplayType(TPDColumnType.WWN_TYPES, TPDColumnType.WWN_COLON);
		}
		else if("0f0f0f0f 0f0f0f0f".equals(command)){
			changeDisplayType(TPDColumnType.WWN_TYPES, TPDColumnType.WWN_BREAK);
		}
		else if("common.action.wwnFormat.default".equals(command)){
			resetDisplayType(TPDColumnType.WWN_TYPES);
		}
		else if(TPDI18N.DATE_SHORT.equals(command)){
			changeDisplayType(TPDColumnType.DATE_TYPES, TPDColumnType.SHORT_DATE);
		}
		else if(TPDI18N.DATE_LONG.equals(command)){
			changeDisplayType(TPDColumnType.DATE_TYPES, TPDColumnType.LONG_DATE);
		}
		else if("common.action.date.default".equals(command)){
			resetDisplayType(TPDColumnType.DATE_TYPES);
		}
		else if(TPDI18N.DATE_TIME_SHORT.equals(command)){
			changeDisplayType(TPDColumnType.DATE_TIME_TYPES, TPDColumnType.SHORT_DATE_TIME);
		}
		else if(TPDI18N.DATE_TIME_LONG.equals(command)){
			changeDisplayType(TPDColumnType.DATE_TIME_TYPES, TPDColumnType.LONG_DATE_TIME);
		}
		else if("common.action.dateTime.default".equals(command)){
			resetDisplayType(TPDColumnType.DATE_TIME_TYPES);
		}
	}

	/**
	 * Change the display way of a format type in the panel.
	 * @param targetTypes Collection of item types.
	 * @param newType Item type newly defined.
	 */
	private void changeDisplayType(final List<TPDColumnType> targetTypes, final TPDColumnType newType){
		// Broadcast to every registered unit. Each applies the change only to its own columns of
		// the target types.
		for(TPDDisplayUnitIfc panel: m_displayUnitPanels){
			panel.changeDisplayType(targetTypes, newType);
		}
	}

	/**
	 * Reset item type to its default setting.
	 * @param types Collection of item types.
	 */
	private void resetDisplayType(final List<TPDColumnType> types){
		for(TPDDisplayUnitIfc panel: m_displayUnitPanels){
			panel.resetDisplayType(types);
		}
	}
}
