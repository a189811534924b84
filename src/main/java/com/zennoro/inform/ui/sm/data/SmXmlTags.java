/*
 * Element names, attribute names and map keys shared between the desktop XML and the maps built
 * from it; the values must match the XML's spelling exactly.
 */
package com.zennoro.inform.ui.sm.data;

/**
 * Existence of these tags is determined by contents of
 * Sm Desktop Schema XML file.
 */
public class SmXmlTags {

  // %ROOT ELEMENT NAME%
  public static final String SM_DESKTOP = "smDesktop";

  /**
   * A map key only: the list of a tree node's child maps is stored under it.
   */
  public static final String CHILD_NODES = "childnode";
  public static final String TPD_TRUE_STRING = "true";

  // %ATTRIBUTE name%
  public static final String ATT_ICON_NAME = "iconName";

  public static final String ATT_DISABLED_ICON_NAME = "disabledIconName";

  public static final String SM_ACTION_COMMAND = "actionCommand";

  public static final String ACTION_LIST = "actionList";

  public static final String ACTION_ID = "actionID";

  public static final String SM_MANAGER_PANEL = "smManagerPanel";

  public static final String SM_PANEL = "smPanel";

  public static final String ATT_CLASS = "class";

  public static final String ATT_TYPE = "type";

  public static final String ATT_RBKEY_ACTION_NAME = "rbKeyActionName";

  public static final String ATT_RBKEY_ACTION_LONGNAME = "rbKeyActionLongName";

  public static final String ATT_RBKEY_ACTION_TOOLTIP = "rbKeyActionTooltip";

  public static final String ATT_ACCEL_KEY = "acceleratorKey";

  public static final String ATT_ENABLED = "enabled";
  public static final String ATT_VISIBLE_ON_MAINMENU = "visibleMainMenu";
  public static final String ATT_VISIBLE_ON_TABLEMENU = "visibleTableMenu";
  
  /**
   * Same text as ACTION_ID; this one names the attribute on an action element, ACTION_ID the child
   * elements inside an actionList.
   */
  public static final String ATT_ACTION_ID = "actionID";

  public static final String ACTIONS = "actions";

  public static final String TPD_ACTION = "tpdAction";

  public static final String TPD_ACTIONGROUP = "tpdActionGroup";

  public static final String SM_TREE = "smTree";

  public static final String SM_TREENODE = "smTreeNode";

  public static final String ATT_RBKEY_NODE_NAME = "rbKeyNodeName";

  public static final String ATT_RBKEY_NODE_TOOLTIP = "rbKeyNodeTooltip";

  public static final String SM_PANEL_CLASS = "smPanelClass";

  /**
   * A map key whose value the mapping copies from the node's smPanelClass text.
   */
  public static final String SM_TREE_SIGNATURE = "smTreeSignature";

  public static final String SM_MAIN_MENUS = "smMainMenus";

  public static final String MAIN_ACT_MENUS = "actionMainMenu";

  public static final String SM_OPERATION = "operation";
  public static final String SM_FEATURE = "feature";
  /**
   * Names the element inside smInternalFrames and also a tree node's child element naming its
   * frame; it is reused as that node's map key.
   */
  public static final String SM_INTERNALFRAME = "smInternalFrame";
  public static final String SM_INTERNALFRAMES = "smInternalFrames";

  /**
   * Attribute on smInternalFrame whose value keys the internal-frame map.
   */
  public static final String ATT_FRAME = "frame";

}
