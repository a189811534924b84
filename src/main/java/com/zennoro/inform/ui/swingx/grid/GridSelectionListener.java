/*
 * Callback interface through which a grid reports selection changes and the end of selecting.
 */
package com.zennoro.inform.ui.swingx.grid;

import java.util.EventListener;

public interface GridSelectionListener extends EventListener {
    public void stopSelecting(GridSelectionEvent event);
    public void selectionChanged(GridSelectionEvent event);
}
