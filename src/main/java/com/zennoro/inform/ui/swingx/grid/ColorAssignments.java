package com.zennoro.inform.ui.swingx.grid;

import java.awt.Color;
import java.util.Iterator;

/** Consider the "static" colors to be those in GridColorTable
 *  and the "dynamic" colors to be those other colors. */

public interface ColorAssignments { 
	
	/** Number of assignments.
	 *  @return integer, number of color assignments. */
	public abstract int size(); 
	
	/** Return iterator for all colors.
	 *  @return Iterator */
	public abstract Iterator colorIterator();

	/** Return iterator for all names.
	 *  @return Iterator */
	public abstract Iterator nameIterator();

	/** Get mapped color for name.
	 *  @param name name (String) 
	 *  @return Color value mapped to the name */
	public abstract Color getColor(String name);

	/** Get mapped name for color.
	 *  @param color value (Color)
	 *  @return name mapped to the color (String) */
	public abstract String getName(Color color);

	/** Add a name and assign it a color.
	 *  @param name (String)
	 *  @return true if the color could be assigned to the name.
	 *  false if the name contained in another assignment */
	public abstract boolean assignColor(String name); 

	/** Add a name and assign it a particular color.
	 *  @param name (String)
	 *  @param color (Color), null color not allowed. 
	 *  @return true if the color could be assigned to the name.
	 *  false if the name contained in another assignment. */
	public abstract boolean assignColor(String name, Color color);

	/** Clear the color assignment for a name.
	 *  @param name (String)
	 *  @return true if color-name pair removed. */
	public abstract boolean removeName(String name);

	/** Clear the color assignment for a color.
	 *  @param color (Color)
	 *  @return true if color-name pair removed. */
	public abstract boolean removeName(Color color);

}
