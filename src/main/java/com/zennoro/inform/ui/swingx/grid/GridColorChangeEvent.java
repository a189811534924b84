/*
 * Event carrying a source plus the colour before and after a change; both colours are fixed at
 * construction, and since they are not checked either may be null.
 */
package com.zennoro.inform.ui.swingx.grid;

import java.awt.Color;
import java.util.EventObject;

/**
 * Tells GridColorChangeListeners that a colour was replaced by another.
 */
public class GridColorChangeEvent extends EventObject
{
	private final Color oldColor;

	private final Color newColor;

	public GridColorChangeEvent(Object source, Color oldColor, Color newColor)
	{
		// EventObject rejects a null source with IllegalArgumentException.
		super(source);
		this.oldColor = oldColor;
		this.newColor = newColor;
	}

	public Color getOldColor()
	{
		return oldColor;
	}

	public Color getNewColor()
	{
		return newColor;
	}
}
