/*
 * Builds Swing menus of radio-button items for choosing how capacity, WWN, date and date-time
 * values are shown. Each builder puts its items in one ButtonGroup so at most one is checked. It
 * then attaches the given listener to every item. When that listener is a TPDTable, the builder
 * checks the item matching the format in the table's preferences, and otherwise falls back to the
 * default item. The popup builder reuses the capacity builder and wraps its menu as a single
 * submenu.
 */
package com.zennoro.inform.ui.sm.util;

import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.util.TPDDataFormatPreferences;
import com.zennoro.inform.util.TPDI18N;

import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * This class provides utility operations for menus.
 * 
 * <br/>
 * 
 */
public class SmMenuUtil {

	/**
	 * This method creates a popup menu containing capacity units
	 * 
	 * @return Capacity menu
	 */
	public static JPopupMenu createCapacityUnitPopupMenu(ActionListener actionListener) {
		
		// The popup holds one entry, the capacity submenu, so the user opens the popup and then
		// the submenu to reach the unit items.
		JPopupMenu displayUnitPopupMenu = new JPopupMenu();

		// The listener is passed straight through, so selection restore and event wiring behave
		// exactly as in createCapacityUnitMenu.
		JMenu displayUnitMenu = SmMenuUtil.createCapacityUnitMenu(actionListener);
		displayUnitPopupMenu.add(displayUnitMenu);
		
		return displayUnitPopupMenu;
	}
	
	/**
	 * This method creates a menu containing capacity units
	 * 
	 * @return Capacity Menu
	 */
	public static JMenu createCapacityUnitMenu(ActionListener actionListener) {

		// Four radio items follow (MB, GB, TB and default), each with its translation key as
		// action command, so a listener can tell items apart without depending on translated
		// labels.
		JMenu capacityUnitMenu = new JMenu(TPDI18N.getString("common.action.capacityUnit"));
		
		JRadioButtonMenuItem capacityMB =
			new JRadioButtonMenuItem(TPDI18N.getString("common.action.capacityUnit.MB"));
		capacityMB.setActionCommand("common.action.capacityUnit.MB");

		JRadioButtonMenuItem capacityGB =
			new JRadioButtonMenuItem(TPDI18N.getString("common.action.capacityUnit.GB"));
		capacityGB.setActionCommand("common.action.capacityUnit.GB");

		JRadioButtonMenuItem capacityTB =
			new JRadioButtonMenuItem(TPDI18N.getString("common.action.capacityUnit.TB"));
		capacityTB.setActionCommand("common.action.capacityUnit.TB");

		JRadioButtonMenuItem capacityDefault =
			new JRadioButtonMenuItem(TPDI18N.getString("common.action.capacityUnit.default"));
		capacityDefault.setActionCommand("common.action.capacityUnit.default");

		capacityUnitMenu.add(capacityMB);
		capacityUnitMenu.add(capacityGB);
		capacityUnitMenu.add(capacityTB);
		capacityUnitMenu.add(capacityDefault);

		// The group lets at most one of the four be checked; checking one, by a click or by
		// setSelected below, unchecks the others.
		ButtonGroup capacityGroup = new ButtonGroup();
		capacityGroup.add(capacityMB);
		capacityGroup.add(capacityGB);
		capacityGroup.add(capacityTB);
		capacityGroup.add(capacityDefault);

		// With a null listener the items get no listener and none is pre-selected, so the menu
		// opens with nothing checked until the user picks an item.
		if (actionListener != null) {
			// Listeners are attached before the selection step, but setSelected on a radio item
			// does not fire an ActionEvent, so restoring the saved unit does not invoke the
			// listener.
			capacityMB.addActionListener(actionListener);
			capacityTB.addActionListener(actionListener);
			capacityGB.addActionListener(actionListener);
			capacityDefault.addActionListener(actionListener);

			// Only a TPDTable listener supplies saved formats; any other listener type gets the
			// default item checked.
			if (actionListener instanceof TPDTable) {
				TPDDataFormatPreferences dataFormats = ((TPDTable) actionListener).getDataFormatsFromFile();
				if (dataFormats != null) {
					String format = dataFormats.getCapacityFormat();
					// The saved capacity format is compared with three unit constants in turn, and
					// a value matching none checks the default item. For example, a saved value
					// equal to TPDI18N.CAPACITY_GB checks capacityGB and, through the group,
					// leaves the other three unchecked.
					if (TPDI18N.CAPACITY_MB.equals(format)) {
						capacityMB.setSelected(true);
					} else if (TPDI18N.CAPACITY_GB.equals(format)) {
						capacityGB.setSelected(true);
					} else if (TPDI18N.CAPACITY_TB.equals(format)) {
						capacityTB.setSelected(true);
					} else {
						capacityDefault.setSelected(true);
					}
				} else {
					// No preference object was returned, so the default item is checked.
					capacityDefault.setSelected(true);
				}
			} else {
				capacityDefault.setSelected(true);
			}
		}

		return capacityUnitMenu;
	}

	/**
	 * This method creates a menu containing WWN formats
	 * 
	 * @return WWN Menu
	 */
	public static JMenu createWWNMenu(ActionListener actionListener) {

		JMenu wwnMenu = new JMenu(TPDI18N.getString("common.action.wwnFormat"));
		
		// Each WWN item uses its sample pattern as both label and action command. The restore step
		// below compares the saved format with these same literals, so a pattern changed in one
		// place must be changed in the other.
		JRadioButtonMenuItem upperItem = new JRadioButtonMenuItem("0F0F0F0F0F0F0F0F");
		upperItem.setActionCommand("0F0F0F0F0F0F0F0F");

		JRadioButtonMenuItem lowerItem = new JRadioButtonMenuItem("0f0f0f0f0f0f0f0f");
		lowerItem.setActionCommand("0f0f0f0f0f0f0f0f");

		JRadioButtonMenuItem colonItem = new JRadioButtonMenuItem("0f:0f:0f:0f:0f:0f:0f:0f");
		colonItem.setActionCommand("0f:0f:0f:0f:0f:0f:0f:0f");

		JRadioButtonMenuItem breakItem = new JRadioButtonMenuItem("0f0f0f0f 0f0f0f0f");
		breakItem.setActionCommand("0f0f0f0f 0f0f0f0f");

		JRadioButtonMenuItem wwnDefault =
			new JRadioButtonMenuItem(TPDI18N.getString("common.action.wwnFormat.default"));
		wwnDefault.setActionCommand("common.action.wwnFormat.default");

		wwnMenu.add(upperItem);
		wwnMenu.add(lowerItem);
		wwnMenu.add(colonItem);
		wwnMenu.add(breakItem);
		wwnMenu.add(wwnDefault);

		// One group for all five WWN items keeps their selection exclusive.
		ButtonGroup wwnGroup = new ButtonGroup();
		wwnGroup.add(upperItem);
		wwnGroup.add(lowerItem);
		wwnGroup.add(colonItem);
		wwnGroup.add(breakItem);
		wwnGroup.add(wwnDefault);

		if (actionListener != null) {
			upperItem.addActionListener(actionListener);
			lowerItem.addActionListener(actionListener);
			colonItem.addActionListener(actionListener);
			breakItem.addActionListener(actionListener);
			wwnDefault.addActionListener(actionListener);

			if (actionListener instanceof TPDTable) {
				TPDDataFormatPreferences dataFormats = ((TPDTable) actionListener).getDataFormatsFromFile();
				if (dataFormats != null) {
					String format = dataFormats.getWWNFormat();
					// Five-way match: a saved format of 0f:0f:0f:0f:0f:0f:0f:0f checks colonItem,
					// and any string not listed here checks wwnDefault.
					if ("0F0F0F0F0F0F0F0F".equals(format)) {
						upperItem.setSelected(true);
					} else if ("0f0f0f0f0f0f0f0f".equals(format)) {
						lowerItem.setSelected(true);
					} else if ("0f:0f:0f:0f:0f:0f:0f:0f".equals(format)) {
						colonItem.setSelected(true);
					} else if ("0f0f0f0f 0f0f0f0f".equals(format)) {
						breakItem.setSelected(true);
					} else {
						wwnDefault.setSelected(true);
					}
				} else {
					wwnDefault.setSelected(true);
				}
			} else {
				wwnDefault.setSelected(true);
			}
		}

		return wwnMenu;
	}

	/**
	 * This method creates a menu containing date formats
	 * 
	 * @return Date Menu
	 */
	public static JMenu createDateMenu(ActionListener actionListener) {

		JMenu dateMenu = new JMenu(TPDI18N.getString("common.action.date"));

		// Each date item uses a TPDI18N constant both as the key for its label and as its action
		// command. The restore below compares the saved date format with those same constants.
		JRadioButtonMenuItem shortDate = new JRadioButtonMenuItem(TPDI18N.getString(TPDI18N.DATE_SHORT));
		shortDate.setActionCommand(TPDI18N.DATE_SHORT);

		JRadioButtonMenuItem longDate = new JRadioButtonMenuItem(TPDI18N.getString(TPDI18N.DATE_LONG));
		longDate.setActionCommand(TPDI18N.DATE_LONG);

		JRadioButtonMenuItem dateDefault =
			new JRadioButtonMenuItem(TPDI18N.getString("common.action.date.default"));
		dateDefault.setActionCommand("common.action.date.default");

		dateMenu.add(shortDate);
		dateMenu.add(longDate);
		dateMenu.add(dateDefault);

		ButtonGroup dateGroup = new ButtonGroup();
		dateGroup.add(shortDate);
		dateGroup.add(longDate);
		dateGroup.add(dateDefault);

		if (actionListener != null) {
			shortDate.addActionListener(actionListener);
			longDate.addActionListener(actionListener);
			dateDefault.addActionListener(actionListener);

			if (actionListener instanceof TPDTable) {
				TPDDataFormatPreferences dataFormats = ((TPDTable) actionListener).getDataFormatsFromFile();
				if (dataFormats != null) {
					String format = dataFormats.getDateFormat();
					// A saved format equal to neither constant checks dateDefault.
					if (TPDI18N.DATE_SHORT.equals(format)) {
						shortDate.setSelected(true);
					} else if (TPDI18N.DATE_LONG.equals(format)) {
						longDate.setSelected(true);
					} else {
						dateDefault.setSelected(true);
					}
				} else {
					dateDefault.setSelected(true);
				}
			} else {
				dateDefault.setSelected(true);
			}
		}

		return dateMenu;
	}

	/**
	 * This method creates a menu containing date and time formats
	 * 
	 * @return DateTime Menu
	 */
	public static JMenu createDateAndTimeMenu(ActionListener actionListener) {

		JMenu dateTimeMenu = new JMenu(TPDI18N.getString("common.action.dateTime"));

		// Follows the date menu's pattern with the date-time constants and the saved date-time
		// format.
		JRadioButtonMenuItem shortDateTime =
			new JRadioButtonMenuItem(TPDI18N.getString(TPDI18N.DATE_TIME_SHORT));
		shortDateTime.setActionCommand(TPDI18N.DATE_TIME_SHORT);

		JRadioButtonMenuItem longDateTime =
			new JRadioButtonMenuItem(TPDI18N.getString(TPDI18N.DATE_TIME_LONG));
		longDateTime.setActionCommand(TPDI18N.DATE_TIME_LONG);

		JRadioButtonMenuItem dateTimeDefault =
			new JRadioButtonMenuItem(TPDI18N.getString("common.action.dateTime.default"));
		dateTimeDefault.setActionCommand("common.action.dateTime.default");

		dateTimeMenu.add(shortDateTime);
		dateTimeMenu.add(longDateTime);
		dateTimeMenu.add(dateTimeDefault);

		ButtonGroup dateGroup = new ButtonGroup();
		dateGroup.add(shortDateTime);
		dateGroup.add(longDateTime);
		dateGroup.add(dateTimeDefault);

		if (actionListener != null) {
			shortDateTime.addActionListener(actionListener);
			longDateTime.addActionListener(actionListener);
			dateTimeDefault.addActionListener(actionListener);

			if (actionListener instanceof TPDTable) {
				TPDDataFormatPreferences dataFormats = ((TPDTable) actionListener).getDataFormatsFromFile();
				if (dataFormats != null) {
					String format = dataFormats.getDateTimeFormat();
					// A saved format equal to neither date-time constant checks dateTimeDefault.
					if (TPDI18N.DATE_TIME_SHORT.equals(format)) {
						shortDateTime.setSelected(true);
					} else if (TPDI18N.DATE_TIME_LONG.equals(format)) {
						longDateTime.setSelected(true);
					} else {
						dateTimeDefault.setSelected(true);
					}
				} else {
					dateTimeDefault.setSelected(true);
				}
			} else {
				dateTimeDefault.setSelected(true);
			}
		}

		return dateTimeMenu;
	}
}
