package com.zennoro.inform.ui.sm.swingx.list;

/**
 * A ListCellRenderer that shows the name of a system (storage array).
 */
public class SmSystemNameListRenderer extends SmBaseObjectListRenderer {
}
