/*
 * Static helpers over tree events and tree paths. The four event readers have the same bodies as
 * those in SmTreeEventUtil, and getNodeExternalObjectList collects the storage arrays attached to
 * a parent node's direct children. Every helper casts node user objects to TPDTreeObject, so each
 * node it reads must carry one.
 */
package com.zennoro.inform.ui.sm.swingx.tree;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.swingx.tree.TPDTreeNode;
import com.zennoro.inform.ui.swingx.tree.TPDTreeObject;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreePath;

public class SmTreeUtil {
    
    /**
     * getFirstNodeName(SmTreeEvent e) - retrieve the first node name which
     *                                   always at position 0.
     * 
     *@param SmTreeEvent e
     *@return String
     */
	public static String getFirstNodeName(SmTreeEvent e) {
		
		if (e == null) {
			return null;
		}
		
		// The first node is always taken from position 0 of the event's list.
		List<TPDTreeNode> nodes = e.getNodes();
		
		if (nodes == null || nodes.isEmpty()) {
			return null;
		} else {
			TPDTreeNode node = nodes.get(0);
			return (node != null) ? ((TPDTreeObject)node.getUserObject()).getName() : null;
		}
	}
	
	/**
	 * Null entries are dropped, and a null or empty list gives null rather than an empty list.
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
		// Returns the name of the node stored as the event source.
		TPDTreeNode source = (TPDTreeNode)e.getSource();
		
		if (source == null) {
			return null;
		}
		
		TPDTreeNode node = source;
		return ((TPDTreeObject)node.getUserObject()).getName();
	}
	
	public static Object getFirstNodeExternalObject(SmTreeEvent e) {
		TPDTreeNode node = e.getFirstNodes();
		if (node == null) {
			return null;
		}
		return ((TPDTreeObject)node.getUserObject()).getExternalObject();
	}
	
	/**
	 * Only direct children are scanned, in child order. A null path or a childless parent gives an
	 * empty list, never null.
	 */
	public static List<TPDBaseObject> getNodeExternalObjectList(TreePath parentTreePath) {
		
		List<TPDBaseObject> extObjs = new ArrayList<TPDBaseObject>();
		
		if (parentTreePath != null) {
			
			TPDTreeNode pnode = (TPDTreeNode)parentTreePath.getLastPathComponent();
			
			// A leaf parent skips the enumeration entirely.
			if (pnode.getChildCount() > 0) {
				Enumeration<TPDTreeNode> e = (Enumeration)pnode.children();
				TPDTreeNode cnode = null;
				TPDTreeObject treeObject = null;
				Object obj = null;
			
				while (e.hasMoreElements()) {
					cnode = e.nextElement();
					treeObject = (TPDTreeObject)cnode.getUserObject();
					obj = treeObject.getExternalObject();
				
					// Only TPDStorageArray objects are kept. instanceof is false for null, so
					// children without an external object are left out.
					if (obj instanceof TPDStorageArray) {
						extObjs.add((TPDBaseObject)obj);
					}
				}
			}
		}
		return extObjs;
	}
}
