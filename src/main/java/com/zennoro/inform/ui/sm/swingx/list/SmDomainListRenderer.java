package com.zennoro.inform.ui.sm.swingx.list;

/**
 * A ListCellRenderer that shows the name of a domain.
 */
public class SmDomainListRenderer extends SmBaseObjectListRenderer {
}
