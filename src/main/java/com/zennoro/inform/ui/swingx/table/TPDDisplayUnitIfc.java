package com.zennoro.inform.ui.swingx.table;

import java.util.HashMap;
import java.util.List;

import javax.swing.JPopupMenu;

/**
 * The Interface for classes that allow interactive changes to the table units.
 * 
 */
public interface TPDDisplayUnitIfc {

	/* Gets the available display formats and whether each is enabled */
	public HashMap<String, Boolean> getDisplayFormats();


	/**
	 * Changes the given column types to the target type<br>
	 * 
	 * Used for programatically changing column types<br>
	 * 
	 * @param columnTypes
	 *            the column types to change
	 * @param targetType
	 *            the column type to display them as
	 */
	public void changeDisplayType(List<TPDColumnType> columnTypes, TPDColumnType targetType);


	/**
	 * Counterpart of changeDisplayType for the given column types. Unlike changeDisplayType, it
	 * takes no target type.
	 */
	public void resetDisplayType(List<TPDColumnType> columnTypes);


	/**
	 * Set up the given popup as a context menu for the given component as applicable
	 * 
	 * @param popup
	 */
	public void setComponentPopupMenu(JPopupMenu popup);

}
