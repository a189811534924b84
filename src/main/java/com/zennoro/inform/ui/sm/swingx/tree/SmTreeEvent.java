/*
 * Carries a tree change to listeners. The source is the node that raised the event, with an
 * optional list of affected child nodes and an optional notification.
 */
package com.zennoro.inform.ui.sm.swingx.tree;

import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.ui.swingx.tree.TPDTreeNode;

import java.util.EventObject;
import java.util.List;

import org.apache.log4j.Logger;

public class SmTreeEvent extends EventObject {
	
	static Logger m_logger = Logger.getLogger(SmTreeEvent.class);
	private List<TPDTreeNode> nodes = null;
	private TPDNotification m_notif = null;

	public SmTreeEvent(Object source) {
		super(source);
	}

	public SmTreeEvent(TPDTreeNode source, List<TPDTreeNode> childNodes) {
		super(source);
		nodes = childNodes;
	}
	
	public SmTreeEvent(TPDTreeNode source, List<TPDTreeNode> childNodes, TPDNotification notif) {
		super(source);
		nodes = childNodes;
		m_notif = notif;
	}

	/**
	 * Returns null when the list is null or empty, or when its first entry is null.
	 */
	public TPDTreeNode getFirstNodes() {
		if (nodes == null || nodes.isEmpty() || nodes.get(0) == null) {
			return null;
		}
		
		return nodes.get(0);
	}
	
	public List<TPDTreeNode> getNodes() {
		return nodes;
	}
	
	public TPDNotification getNotifyObject() {
		return m_notif;
	}
	
	/**
	 * The list was stored as passed in, not copied, so clearing it also empties the caller's list.
	 */
	public void dispose() {
		
		if (nodes != null && !nodes.isEmpty()) {
			nodes.clear();
		}

		nodes = null;
		m_notif = null;
	}

}
