/*
 * A tree node that expects its user object to be a TPDTreeObject: it takes its label from that
 * object, lets dispose release the object, and turns an out-of-range child lookup into a logged
 * null.
 */
package com.zennoro.inform.ui.swingx.tree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

public class TPDTreeNode extends DefaultMutableTreeNode {

    static Logger m_logger = Logger.getLogger(TPDTreeNode.class.getName());

    public TPDTreeNode(Object userObject) {
        super(userObject);
    }

    public TPDTreeNode(Object userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);
    }

    /**
     * The row label shown by the default renderer comes from here, that is the TPDTreeObject's
     * name; a user object of any other type throws ClassCastException.
     */
    @Override
    public String toString() {
        if (userObject == null) {
            return null;
        }

        return ((TPDTreeObject) userObject).toString();
    }

    /**
     * Clears the object's external data and type, then drops the reference, after which toString
     * returns null.
     */
    public void dispose() {
        if (this.userObject != null) {
            ((TPDTreeObject) this.userObject).dispose();
        }

        this.userObject = null;
    }
    
    /**
     * An index outside the child list is logged with this node's label and yields null instead of
     * an exception, so callers must handle a null child.
     */
    @Override
    public TreeNode getChildAt(int index){
    try{
        return super.getChildAt(index);
    }catch(ArrayIndexOutOfBoundsException ae){
    	m_logger.error("++++++++++++++++++++ Node: "+toString()+" Fail to get child from index: "+index);
    	m_logger.error(ae.getMessage());
    	return null;
    }
    }

}
