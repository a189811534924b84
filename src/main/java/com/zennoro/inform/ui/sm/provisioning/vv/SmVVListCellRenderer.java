package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.ui.sm.swingx.list.SmBaseObjectListRenderer;

/**
 * A ListCellRenderer that shows the name of a virtual volume.
 */
public class SmVVListCellRenderer extends SmBaseObjectListRenderer {
}
