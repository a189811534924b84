package com.zennoro.inform.ui.swingx.grid;

/**
 * For classes that do the adding / removing of listeners and
 * then relay to the listeners.
 */

public interface GridColorChangeEventRelayer extends GridColorChangeListener
{
	public void addGridColorChangeListener(GridColorChangeListener l);
	public void removeGridColorChangeListener(GridColorChangeListener l);
}
