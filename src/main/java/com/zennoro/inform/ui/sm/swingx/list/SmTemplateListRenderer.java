package com.zennoro.inform.ui.sm.swingx.list;

/**
 * A ListCellRenderer that shows the name of a template.
 */
public class SmTemplateListRenderer extends SmBaseObjectListRenderer {
}
