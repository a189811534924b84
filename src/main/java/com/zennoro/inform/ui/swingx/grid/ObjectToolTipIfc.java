package com.zennoro.inform.ui.swingx.grid;

/**
 * Maps a label's text object to the object to show as its tooltip.
 */
public interface ObjectToolTipIfc {
    public Object getToolTipTextFrom(Object text);
}
