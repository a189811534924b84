/*
 * A JTree that can be exported: every constructor passes straight to JTree, and export hands the
 * tree to the given format object, which produces the text.
 */
package com.zennoro.inform.ui.swingx.tree;

import com.zennoro.inform.ui.swingx.export.TPDAbstractExportFormat;
import com.zennoro.inform.ui.swingx.export.TPDExportable;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class TPDTree extends JTree implements TPDExportable {

    public TPDTree() {
        super();
    }

    public TPDTree(Object[] value) {
        super(value);
    }

    public TPDTree(Vector<?> value) {
        super(value);
    }

    public TPDTree(Hashtable<?, ?> value) {
        super(value);
    }

    public TPDTree(TreeNode root) {
        super(root);
    }

    public TPDTree(TreeModel newModel) {
        super(newModel);
    }

    public TPDTree(TreeNode root, boolean asksAllowsChildren) {
        super(root, asksAllowsChildren);
    }

    /**
     * The format object decides the whole output and this method only passes the tree in, so a
     * null format throws NullPointerException.
     */
    @Override
    public String export(TPDAbstractExportFormat format) {
        return format.export(this);
    }

}
