/*
 * Callbacks that receive an SmTreeEvent when tree nodes are added, removed or renamed.
 */
package com.zennoro.inform.ui.sm.swingx.tree;

import java.util.EventListener;

public interface SmTreeListener extends EventListener {

	public void nodeAdded(SmTreeEvent e);

	public void nodeRemoved(SmTreeEvent e);
	
	public void nodeNameChanged(SmTreeEvent e);
}
