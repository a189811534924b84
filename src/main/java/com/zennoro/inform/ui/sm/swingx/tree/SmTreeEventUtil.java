/*
 * Static helpers that read node names and external objects from an SmTreeEvent by casting each
 * node's user object to TPDTreeObject.
 */
package com.zennoro.inform.ui.sm.swingx.tree;

import com.zennoro.inform.ui.swingx.tree.TPDTreeNode;
import com.zennoro.inform.ui.swingx.tree.TPDTreeObject;

import java.util.ArrayList;
import java.util.List;

public class SmTreeEventUtil {

	/**
	 * A null event, a null or empty list, or a null first entry all give null.
	 */
	public static String getFirstNodeName(SmTreeEvent e) {
		
		if (e == null) {
			return null;
		}
		
		List<TPDTreeNode> nodes = e.getNodes();
		
		if (nodes == null || nodes.isEmpty()) {
			return null;
		} else {
			TPDTreeNode node = nodes.get(0);
			return (node != null) ? ((TPDTreeObject)node.getUserObject()).getName() : null;
		}
	}
	
	/**
	 * Null entries are skipped, so three nodes with the middle one null give two names. A null or
	 * empty list returns null, not an empty list.
	 */
	public static List<String> getNodeNames(SmTreeEvent e) {
		List<TPDTreeNode> nodes = e.getNodes();
		
		if (nodes == null || nodes.isEmpty()) {
			return null;
		} else {
			List<String> nodenames = new ArrayList<String>(nodes.size());
			
			for (TPDTreeNode node : nodes) {
				
				if (node == null) {
					continue;
				}
					nodenames.add(((TPDTreeObject)node.getUserObject()).getName());
			}
			
			return nodenames;
		}
	}
	
	
	/**
	 *    getParentNodeName(SmTreeEvent e)
	 *    
	 *    Retrieve the parent node's name from SmTreeEvent. The parent node 
	 *    is the node who trigger the SmTreeEvent and it's stored in source. 
	 * 
	 *    @param SmTreeEvent e
	 *    @return String name
	 */
	public static String getParentNodeName(SmTreeEvent e) {
		// The source is the node that raised the event, and its own name is returned, not the name
		// of its tree parent.
		TPDTreeNode source = (TPDTreeNode)e.getSource();
		
		if (source == null) {
			return null;
		}
		
		TPDTreeNode node = source;
		return ((TPDTreeObject)node.getUserObject()).getName();
	}
	
	/**
	 * The null and empty checks are left to getFirstNodes.
	 */
	public static Object getFirstNodeExternalObject(SmTreeEvent e) {
		TPDTreeNode node = e.getFirstNodes();
		if (node == null) {
			return null;
		}
		return ((TPDTreeObject)node.getUserObject()).getExternalObject();
	}
}
