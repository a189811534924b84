/*
 * Holds what a tree row needs: a name used as its label, an enabled and a grayed icon, a tooltip,
 * a signature, and settings for an internal frame, a menu list, an external object and a node
 * type. Icons given by name are loaded as resources relative to ImagesResourceAnchor, and every
 * path that sets a non-null enabled icon also rebuilds the grayed copy, which TPDTreeCellRenderer
 * shows when the tree is disabled.
 */
package com.zennoro.inform.ui.swingx.tree;

import images.ImagesResourceAnchor;

import java.awt.Image;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class TPDTreeObject {

    static Logger m_logger = Logger.getLogger(TPDTreeObject.class.getName());

    private String m_objName = null;
    private String m_objSignature = null;
    private ImageIcon m_enabledIcon = null;
    private ImageIcon m_disabledIcon = null;
    private String m_iframeClassName = null;
    private String m_iframeTitle = null;
    private ArrayList<String> m_menulist = null;
    /**
     * Class.getResource resolves names relative to this class's package unless they start with a
     * slash.
     */
    private static final Class<ImagesResourceAnchor> resourceAnchorClass = ImagesResourceAnchor.class;

    /**
     * Subclasses can assign these directly, bypassing the setters, so assigning the name field
     * this way loads and grays no icon.
     */
    protected String m_enabledIconName = null;
    protected String m_disabledIconName = null;
    protected String m_toolTipText = null;
    protected Object m_exObject = null;
    protected TPDNodeType m_type = null;

    private TPDTreeObject() {
    }

    /**
     * A null icon name leaves both icons null; a name that cannot be found is logged and also
     * leaves them null.
     */
    public TPDTreeObject(String treeObjectName, String iconName) {
        this.m_objName = treeObjectName;
        this.m_enabledIconName = iconName;
        if (iconName != null) {
            this.m_enabledIcon = TPDTreeObject.getIcon(iconName);
            createDisabledIcon();
        }
    }

    public TPDTreeObject(String treeObjectName, String iconname, String tooltip) {
        this(treeObjectName, iconname);
        this.m_toolTipText = tooltip;
    }

    public TPDTreeObject(String treeObjectName, String iconname, String tooltip, String signature) {
        this(treeObjectName, iconname, tooltip);
        this.m_toolTipText = tooltip;
        this.m_objSignature = signature;
    }

    /**
     * The icon name is derived from the icon's toString, so it is not necessarily a path that
     * setIconName could load.
     */
    public TPDTreeObject(String treeObjectName, ImageIcon enIcon) {
        this.m_objName = treeObjectName;
        this.m_enabledIcon = enIcon;
        this.m_enabledIconName = this.m_enabledIcon == null ? null : this.m_enabledIcon.toString();
        createDisabledIcon();
    }

    public TPDTreeObject(String treeObjectName, ImageIcon enIcon, String tooltip) {
        this(treeObjectName, enIcon);
        this.m_toolTipText = tooltip;
    }

    public TPDTreeObject(String nodename, ImageIcon enIcon, ImageIcon disIcon, String tooltip, String signature) {
        this(nodename, enIcon, tooltip);
        this.m_objSignature = signature;
    }

    public ImageIcon getIcon() {
        return m_enabledIcon;
    }

    public ImageIcon getDisabledIcon() {
        return m_disabledIcon;
    }

    public String getName() {
        return this.m_objName;
    }

    /**
     * Unlike the other getters, an unset signature is reported by throwing NullPointerException
     * rather than returning null, so callers should set it first or catch the exception.
     */
    public String getSignature() throws NullPointerException {
        if (this.m_objSignature == null)
            throw new NullPointerException();
        return this.m_objSignature;
    }

    public String getIconName() {
        return this.m_enabledIconName;
    }

    public String getInternalFrameClassPath() {
        return this.m_iframeClassName;
    }

    public String getInternalFrameTitle() {
        return this.m_iframeTitle;
    }

    public String getToolTipText() {
        return m_toolTipText;
    }

    public ArrayList<String> getMenuList() {
        return m_menulist;
    }

    public Object getExternalObject() {
        return m_exObject;
    }

    public TPDNodeType getObjectType() {
        return m_type;
    }

    /**
     * Passing null clears the enabled icon and its name, but createDisabledIcon does nothing then,
     * so the grayed copy keeps its earlier value.
     */
    public void setIcon(ImageIcon icon) {
        m_enabledIcon = icon;
        this.m_enabledIconName = this.m_enabledIcon == null ? null : this.m_enabledIcon.toString();
        createDisabledIcon();
    }

    public void setName(String treeObjectName) {
        this.m_objName = treeObjectName;
    }

    public void setSignature(String treeObjectSignature) {
        this.m_objSignature = treeObjectSignature;
    }

    /**
     * A null name only clears the name field; the loaded icons stay as they were.
     */
    public void setIconName(String iconName) {
        this.m_enabledIconName = iconName;
        if (iconName != null) {
            this.m_enabledIcon = TPDTreeObject.getIcon(iconName);
            createDisabledIcon();
        }
    }

    public void setInternalFrameClassPath(String classname) {
        this.m_iframeClassName = classname;
    }

    public void setInternalFrameTitle(String title) {
        this.m_iframeTitle = title;
    }

    public void setToolTipText(String toolTipText) {
        m_toolTipText = toolTipText;
    }

    public void setMenuList(ArrayList<String> menus) {
        this.m_menulist = menus;
    }

    public void setExternalObject(Object obj) {
        m_exObject = obj;
    }

    public void setObjectType(TPDNodeType type) {
        m_type = type;
    }

    /**
     * Returns null after logging when the resource is missing, so callers must accept a null icon.
     */
    private static ImageIcon getIcon(String resourcePath) {
        URL url = resourceAnchorClass.getResource(resourcePath);

        if (url == null) {
            m_logger.error("INTERNAL ERROR: Cannot get tree node image: " + resourcePath);
            return null;
        }

        return new ImageIcon(url);
    }

    /**
     * GrayFilter.createDisabledImage makes a grayed copy of the enabled image; with no enabled
     * icon the disabled icon is left unchanged.
     */
    private void createDisabledIcon() {
        if (m_enabledIcon != null) {
            Image img = m_enabledIcon.getImage();
            m_disabledIcon = new ImageIcon(GrayFilter.createDisabledImage(img));
        }
    }

    /**
     * This name is what TPDTreeNode.toString returns and so what appears as the row label.
     */
    @Override
    public String toString() {
        return this.m_objName;
    }

    /**
     * Only the external object and type are released; name, icons, tooltip and menus stay set.
     */
    public void dispose() {
        m_exObject = null;
        m_type = null;
    }
}
