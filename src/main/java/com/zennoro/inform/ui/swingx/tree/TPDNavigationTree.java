/*
 * A JTree subclass that keeps all of JTree's constructors and changes only two things: it reports
 * fixed padding through getInsets and installs TPDTreeUI whenever the UI is refreshed.
 */
package com.zennoro.inform.ui.swingx.tree;

import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

public class TPDNavigationTree extends JTree {

    static Logger m_logger = Logger.getLogger(TPDNavigationTree.class.getName());

    public TPDNavigationTree() {
        super();
    }

    public TPDNavigationTree(Object[] value) {
        super(value);
    }

    public TPDNavigationTree(Vector<?> value) {
        super(value);
    }

    public TPDNavigationTree(Hashtable<?, ?> value) {
        super(value);
    }

    public TPDNavigationTree(TreeNode root) {
        super(root);
    }

    public TPDNavigationTree(TreeModel newModel) {
        super(newModel);
    }

    public TPDNavigationTree(TreeNode root, boolean asksAllowsChildren) {
        super(root, asksAllowsChildren);
    }

    /**
     * A new Insets object is returned on every call, so a caller that changes the returned value
     * does not alter later layout; the right side gets more space than the other three.
     */
    @Override
    public Insets getInsets() {
        // set the padding for the top, left, bottom and right (5,5,5,30);
        return new Insets(5, 5, 5, 30);
    }

    /**
     * super.updateUI installs the look and feel's own tree UI first and setUI then replaces it, so
     * the custom UI is kept after each look-and-feel change; JTree's constructors also call this
     * method.
     */
    @Override
    public void updateUI() {
        super.updateUI();
        setUI(new TPDTreeUI());
    }

}
