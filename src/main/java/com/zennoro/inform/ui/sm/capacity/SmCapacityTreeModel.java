package com.zennoro.inform.ui.sm.capacity;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

/**
 * This is the DefaultTreeModel specialized.
 */
public class SmCapacityTreeModel extends DefaultTreeModel
{
	static Logger logger = Logger.getLogger(SmCapacityTreeModel.class.getName());

	/**
	 * Constructor
	 * @param root
	 */
	public SmCapacityTreeModel(TreeNode root)
	{
		super(root);
	} // End of public SmCapacityTreeModel(TreeNode)

    /**
     * Constructor
     * @param root
     * @param asksAllowsChildren
     */
	public SmCapacityTreeModel(TreeNode root, boolean asksAllowsChildren)
	{
		super(root, asksAllowsChildren);
	} // End of public SmCapacityTreeModel(TreeNode, boolean)
} // End of public class SmCapacityTreeModel extends DefaultTreeModel
