/*
 * Renders tree rows whose nodes are DefaultMutableTreeNode objects carrying a TPDTreeObject,
 * taking the icon and tooltip from that object and leaving the rest of the drawing to
 * DefaultTreeCellRenderer.
 */
package com.zennoro.inform.ui.swingx.tree;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.apache.log4j.Logger;

public class TPDTreeCellRenderer extends DefaultTreeCellRenderer {

    static Logger m_logger = Logger.getLogger(TPDTreeCellRenderer.class.getName());

    private ImageIcon defaultIcon = null;

    public TPDTreeCellRenderer() {
    }

    /**
     * One renderer component serves all rows, so the icon setters and tooltip below change state
     * that the super call then reads for this row; they must run before it.
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {

        TPDTreeObject tpdTreeObj = null;

        if (value instanceof DefaultMutableTreeNode) {
            if (value == null) {
                return null;
            }

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            if (node.getUserObject() instanceof TPDTreeObject) {
                tpdTreeObj = (TPDTreeObject) node.getUserObject();

                Icon icon = null;
                // A disabled tree shows the grayed copy that the TPDTreeObject built from its
                // enabled icon.
                if (tree.isEnabled()) {
                    icon = tpdTreeObj.getIcon();
                } else {
                    icon = tpdTreeObj.getDisabledIcon();
                }

                // Leaf rows use the leaf icon while branch rows set both open and closed icons, so
                // the same picture shows whether the node is expanded or not; a null icon leaves
                // the current icon settings unchanged.
                if (icon != null) {
                    if (leaf) {
                        super.setLeafIcon(icon);
                    } else {
                        super.setOpenIcon(icon);
                        super.setClosedIcon(icon);
                    }
                }

                setToolTipText(tpdTreeObj.getToolTipText());
            }
        }

        // render the node with the icons and tooltip set above
        Component component = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        return component;
    }

}
