package com.zennoro.inform.ui.swingx.grid;

import java.util.EventListener;

/**
 * Implement this to monitor changes in color controls.
 * Typically, names are associated with colors and changing
 * a color is what we care about.
 */

public interface GridColorChangeListener extends EventListener
{
	void valueChanged(GridColorChangeEvent  e);
}
