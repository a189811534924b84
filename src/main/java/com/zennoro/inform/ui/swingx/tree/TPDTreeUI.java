/*
 * Tree UI that swaps in the application's own expand and collapse handle icons.
 */
package com.zennoro.inform.ui.swingx.tree;

import com.zennoro.inform.ui.sm.SmAppIcons;

import javax.swing.plaf.basic.BasicTreeUI;

/**
 * Tree UI of the navigation tree: the application's own expand and collapse handles.
 */
public class TPDTreeUI extends BasicTreeUI {

	@Override
	protected void installDefaults() {
		// The superclass installs the look-and-feel icons, so these must be set after it.
		super.installDefaults();
		setExpandedIcon(SmAppIcons.TREE_EXPAND);
		setCollapsedIcon(SmAppIcons.TREE_COLLAPSE);
	}
}
