/*
 * Keeps the tree's systems node in step with the storage arrays reported by the array manager, and
 * refreshes main-menu actions on connection and load events. handleUpdate accepts only
 * notifications that involve TPDStorageArray and queues updatedSystemsNode on the Swing event
 * thread. updatedSystemsNode compares the array-backed child nodes with the manager's current
 * array list, adds nodes built by createSystemChildNodes, removes vanished ones, and then brings
 * node names up to date through handleTreeNodeChange. SmTreeListener objects registered in the
 * shared EventListenerList hear about added, removed and renamed nodes through the fire methods.
 * Manager registration happens in addToArrayComponentListener, guarded by the arraylistened flag,
 * and is undone by disposeApiManagerListeners, disposeAllListener and dispose.
 */
package com.zennoro.inform.ui.sm.swingx.tree;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDComponentListener;
import com.zennoro.inform.api.TPDConnectionListener;
import com.zennoro.inform.api.TPDLoadListener;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.SmSplitPanelController;
import com.zennoro.inform.ui.sm.SmStorageManager;
import com.zennoro.inform.ui.sm.swingx.menu.SmMainMenuBar;
import com.zennoro.inform.ui.sm.system.SmBySystemManagerPanel;
import com.zennoro.inform.ui.sm.system.SmSystemManagerPanel;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.action.TPDActionFactory;
import com.zennoro.inform.ui.swingx.tree.TPDNodeType;
import com.zennoro.inform.ui.swingx.tree.TPDTreeNode;
import com.zennoro.inform.ui.swingx.tree.TPDTreeObject;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class SmTreeUpdateAdapter implements TPDComponentListener, TPDConnectionListener, TPDLoadListener {
  
  /**
   * Shared by every instance; throughout the class, messages that would go to debug are raised to
   * warn when SmStorageManager.TREE_DEBUG_LEVEL is 0, so tree tracing can be turned on without
   * changing the log configuration.
   */
  static Logger m_logger = Logger.getLogger(SmTreeUpdateAdapter.class);
  
  /* Create the listener list */
  protected EventListenerList listenerList = new EventListenerList();
  /**
   * Source of the API, managers, split panel controller and menu bar; it is taken from the SmGUI
   * singleton when the object is built.
   */
  private SmGUI m_gui = null;
  /**
   * Tree whose systems node is updated; it must be set, through the one-argument constructor or
   * setSmTreeObject, before any update reaches updatedSystemsNode, handleTreeNodeChange or the
   * remove path, because those use it without a null check.
   */
  private SmTree m_tree = null;
  /**
   * True once this object is registered as a component listener on the array manager; it stops
   * addToArrayComponentListener from registering a second time and is cleared whenever the
   * listeners are disposed.
   */
  private boolean arraylistened = false;
  private final ReentrantReadWriteLock m_updateNodeLock =
      new ReentrantReadWriteLock();
  
  /**
   * Only binds the GUI singleton; no listener is registered until addToArrayComponentListener is
   * called.
   */
  public SmTreeUpdateAdapter() {
    m_gui = SmGUI.getInstance();
  }
  
  /**
   * Runs the no-argument constructor first so m_gui is set before the tree is stored.
   */
  public SmTreeUpdateAdapter(SmTree tree) {
    this();
    m_tree = tree;
  }

  // add child nodes for the system node
  public List<TPDTreeNode> createSystemChildNodes(TPDTreeObject userObject,
      List<TPDBaseObject> baseObjects) {
    // Every node built here gets the same action list, read from the "action.tb.sys.general"
    // action, to feed its menu.
    TPDActionFactory factory = TPDActionFactory.getInstance();
    TPDAction action = factory.getAction("action.tb.sys.general");
    ArrayList<String> menuList = action.getActionList();
    SmSplitPanelController con =
        SmGUI.getInstance().getSplitPanelController();
    List<TPDTreeNode> tpdTreeNodeList = new ArrayList<TPDTreeNode>();
    String sig = null;
    String treeNodeName = null;
    String frameTitle = userObject.getName();
    // Without a frame title no node can be opened, so an empty list is returned and the caller
    // adds nothing.
    if (frameTitle == null) {
      return tpdTreeNodeList;
    }
    // Null entries and entries without a name are skipped and logged rather than failing the whole
    // batch, so the list returned may be shorter than baseObjects.
    for (TPDBaseObject baseObj : baseObjects) {
      if (baseObj == null) {
        if (m_logger.isDebugEnabled() || SmStorageManager.TREE_DEBUG_LEVEL == 0) {
          String dmsg = "Tree object is NULL.";
          if (SmStorageManager.TREE_DEBUG_LEVEL == 0) {
            m_logger.warn(dmsg);
          } else {
            m_logger.debug(dmsg);
          }
        }        
        continue;
      } else {
        treeNodeName = baseObj.getName();
        if (treeNodeName == null || treeNodeName.isEmpty()) {
          if (m_logger.isDebugEnabled() || SmStorageManager.TREE_DEBUG_LEVEL == 0) {
            String dmsg = "Tree object existed but has no name";
            if (SmStorageManager.TREE_DEBUG_LEVEL == 0) {
              m_logger.warn(dmsg);
            } else {
              m_logger.debug(dmsg);
            }
          }          
          continue;
        }
        TPDTreeNode tnode =
            null;
        // The signature joins the panel class name and the array UID. For UID 42 it is
        // "com.zennoro.inform.ui.sm.system.SmBySystemManagerPanel=42".
        sig = SmBySystemManagerPanel.class.getName() + "=" + baseObj.getUID();
        // The long name from the API becomes the tooltip text; when the API has none, the object's
        // plain name is used instead.
        String tooltip = m_gui.getTPDApi().getArrayLongName(baseObj.getUID());
        tnode =
            con.getSmTree().createTreeNode(
                treeNodeName,
                TPDI18N.format(
                    "common.label.systemName",
                        tooltip == null ? baseObj.getName() : tooltip),
                userObject.getIconName(), sig,
                frameTitle, userObject.getInternalFrameClassPath(), menuList,
                TPDNodeType.SYSTEM_TYPE, baseObj);
        // System nodes are leaves; nothing can be hung below an array node.
        tnode.setAllowsChildren(false);
        tpdTreeNodeList.add(tnode);
        if (m_logger.isDebugEnabled() || SmStorageManager.TREE_DEBUG_LEVEL == 0) {
          String dmsg = "System node created: " + treeNodeName;
          if (SmStorageManager.TREE_DEBUG_LEVEL == 0) {
            m_logger.warn(dmsg);
          } else {
            m_logger.debug(dmsg);
          }
        }        
      }
    }
    return tpdTreeNodeList;
  }

  /**
   * @param l
   */
  public void addTreeNodeUpdateListener(SmTreeListener l) {
    // Listeners are stored under the SmTreeListener class key, which is the key the fire methods
    // and disposeAllListener match on.
    listenerList.add(SmTreeListener.class, l);
  }

  public void removeTreeNodeUpdateListener(SmTreeListener l) {
    listenerList.remove(SmTreeListener.class, l);
  }

  /**
   * Re-entry is ignored while arraylistened is true. The flag becomes true only when an array
   * manager is found, so when it is missing the connection and load listeners are still added but
   * the flag stays false.
   */
  public void addToArrayComponentListener() {
    if (m_logger.isDebugEnabled() || SmStorageManager.TREE_DEBUG_LEVEL == 0) {
      String dmsg = "arraylistened = " + arraylistened;
      if (SmStorageManager.TREE_DEBUG_LEVEL == 0) {
        m_logger.warn(dmsg);
      } else {
        m_logger.debug(dmsg);
      }
    }    
    if (!arraylistened) {
      TPDArrayManagerIfc arrayMgr = null;
      try {
        arrayMgr = m_gui.getArrayManager();
        if (arrayMgr != null) {
          arrayMgr.addComponentListener(this);
          arraylistened = true;
        } else {
          m_logger.error("+++++++++++ arrayMgr is null");
        }
        // Any manager getter that returns null makes the next call throw NullPointerException,
        // which lands in the catch block below.
        m_gui.getTPDApi().addConnectionListener(this);
        m_gui.getHostManager().addLoadListener(this);
        m_gui.getProvisioningManager().addLoadListener(this);
        m_gui.getEventManager().addLoadListener(this);
        m_gui.getUserManager().addLoadListener(this);
        m_gui.getTaskManager().addLoadListener(this);
        if (m_logger.isDebugEnabled() || SmStorageManager.TREE_DEBUG_LEVEL == 0) {
          String dmsg = "Added tree to all manager listeners and set arraylistened = " + arraylistened;
          if (SmStorageManager.TREE_DEBUG_LEVEL == 0) {
            m_logger.warn(dmsg);
          } else {
            m_logger.debug(dmsg);
          }
        }        
      } catch (NullPointerException ne) {
        m_logger.error("One of managers is NULL. ", ne);
        if (arrayMgr != null) {
          arrayMgr.removeComponentListener(this);
        }
        disposeApiManagerListeners();
        arraylistened = false;
      }
    }
  }

  protected void fireTPDTreeNodeAdded(TPDTreeNode parentNode,
                                      List<TPDTreeNode> treenode, TPDNotification notif) {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    SmTreeEvent e = null;
    // EventListenerList keeps class and listener in alternating slots, so the loop steps by two
    // and reads the listener at i + 1; with two listeners the array has length 4 and i takes the
    // values 2 and 0.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == SmTreeListener.class) {
        // Lazily create the event:
        if (e == null) {
          // Every listener receives the same event object, built only if at least one
          // SmTreeListener is present.
          e = new SmTreeEvent(parentNode, treenode, notif);
        }
        ((SmTreeListener) listeners[i + 1]).nodeAdded(e);
      }
    }
  }
  
  /**
   * Called before the node is taken out of the tree, so listeners can still reach it through its
   * parent.
   */
  protected void fireTPDTreeNodeRemoved(TPDTreeNode parentNode,
                                        List<TPDTreeNode> treenode, TPDNotification notif) {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    SmTreeEvent e = null;
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == SmTreeListener.class) {
        // Lazily create the event:
        if (e == null) {
          e = new SmTreeEvent(parentNode, treenode, notif);
        }
        ((SmTreeListener) listeners[i + 1]).nodeRemoved(e);
      }
    }
  }
  
  /**
   * treenode holds only the children whose names really changed, as collected by
   * handleTreeNodeChange.
   */
  protected void fireTPDTreeNodeNameChanged(TPDTreeNode parentNode,
                                        List<TPDTreeNode> treenode, TPDNotification notif) {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    SmTreeEvent e = null;
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == SmTreeListener.class) {
        // Lazily create the event:
        if (e == null) {
          e = new SmTreeEvent(parentNode, treenode, notif);
        }
        ((SmTreeListener) listeners[i + 1]).nodeNameChanged(e);
      }
    }
  }
  
  @Override
  public void handleUpdate(TPDNotification notif) {
    // Diagnostic block only: the array list is fetched just to log its size, and a TPDException
    // here is logged and does not stop the update below.
    if (SmStorageManager.TREE_DEBUG_LEVEL == 0) {
      m_logger.warn("Update Event: Involve Storage Array class: " 
          + (notif != null ? notif.contains(TPDStorageArray.class) :"Notification is NULL"));
      try {
        List<TPDBaseObject> allArrays = m_gui.getArrayManager().getAllArrays();
        m_logger.warn("handle updates for arrays " + (allArrays == null ? 0 : allArrays.size()));
      } catch (TPDException te) {
        m_logger.error(te.getMessage() != null && !te.getMessage().isEmpty() ?
            te.getMessage() : "+++++++Update Event: Error while getting all arrays ");
      }     
    }
    // Only notifications that involve TPDStorageArray cause the system nodes to be brought up to
    // date, on the event thread, as the tree model is painted there.
    if (notif != null && notif.contains(TPDStorageArray.class)) {
      // notif is never reassigned, so the anonymous Runnable can capture it; the work runs later
      // on the event thread, not on the thread that delivered the notification.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          updatedSystemsNode(notif);
        }
      });
    }
  }
  
  /**
   * Walks the direct children of parentNode and compares each array's current name with the name
   * held by its tree object. A matching child is only marked changed so it repaints; a different
   * one is renamed first and collected. Listeners get a name-changed event only when at least one
   * child was renamed, for example a node showing "A" whose array is now called "B" is renamed to
   * "B" and reported.
   */
  public void handleTreeNodeChange(final TPDTreeNode parentNode, TPDNotification notif) {

    // The raw cast turns the untyped children enumeration into TPDTreeNode elements; every child
    // is expected to hold a TPDTreeObject as its user object, or the cast below throws.
    Enumeration<TPDTreeNode> e = (Enumeration)parentNode.children();
    TPDTreeNode cnode = null;
    TPDTreeObject treeObject = null;
    Object obj = null;
    List<TPDTreeNode> childnodes = new ArrayList<TPDTreeNode>();
    while (e.hasMoreElements()) {
      cnode = e.nextElement();
      treeObject = (TPDTreeObject) cnode.getUserObject();
      obj = treeObject.getExternalObject();
      // Children that hold no TPDStorageArray are left alone.
      if (obj instanceof TPDStorageArray) {
        if (((TPDStorageArray) obj).getName().equals(treeObject.getName())) {
          m_tree.setTreeNodeChanged(cnode);
        } else {
          treeObject.setName(((TPDStorageArray) obj).getName());
          m_tree.setTreeNodeChanged(cnode);
          childnodes.add(cnode);
        }
      }
    }
    // The parent is marked changed after its children so the whole branch repaints.
    if (parentNode != null)
      m_tree.setTreeNodeChanged(parentNode);
    if (!childnodes.isEmpty()) {
      if (m_logger.isDebugEnabled() || SmStorageManager.TREE_DEBUG_LEVEL == 0) {
        String dmsg = "Fire Array name changed event: " + notif.getArrayUID();
        if (SmStorageManager.TREE_DEBUG_LEVEL == 0) {
          m_logger.warn(dmsg);
        }else {
          m_logger.debug(dmsg);
        }
      }
      fireTPDTreeNodeNameChanged(parentNode, childnodes, notif);
    }
  }

  /**
   * Lets the tree be supplied after construction when the no-argument constructor was used.
   */
  public void setSmTreeObject(SmTree tree) {
    this.m_tree = tree;
  }

  /**
   * Synchronized on this object, like the other node-changing methods, so only one add, remove or
   * rename pass runs at a time. If fetching the arrays fails, the error is logged and allArrays
   * stays null for the comparison below.
   */
  private synchronized void updatedSystemsNode(TPDNotification notif) {
    List<TPDBaseObject> allArrays = null;
    try {
      allArrays = m_gui.getArrayManager().getAllArrays();
      if (m_logger.isDebugEnabled() || SmStorageManager.TREE_DEBUG_LEVEL == 0) {
        StringBuilder dmsg = new StringBuilder();
        dmsg.append("Connected arrays size: ").append(allArrays == null ? 0 : allArrays.size());
        if (allArrays != null) {
          dmsg.append(" Arrays: ").append(SmUtils.getNameId(allArrays));
        }
        if (SmStorageManager.TREE_DEBUG_LEVEL == 0) {
          m_logger.warn(dmsg);
        } else {
          m_logger.debug(dmsg);
        }
      }      
    } catch (TPDException te) {
      m_logger.error(te.getMessage() != null && !te.getMessage().isEmpty() ? te.getMessage() :
        "+++++Update System Node: Error while getting all arrays ");
      m_logger.error(te.getMessage());
    } catch (NullPointerException ne) {
      m_logger.error(ne.getMessage() != null && !ne.getMessage().isEmpty() ? ne.getMessage() :
        "+++++Update System Node: Get NULL pointer");
    }
    List<TPDBaseObject> existedSysList = new ArrayList<TPDBaseObject>();
    List<TPDBaseObject> newSysList = null;
    List<TPDBaseObject> rmSysList = null;

    // The systems parent node is located by the panel class name.
    TPDTreeNode pnode = m_tree.getChildNode(SmSystemManagerPanel.class.getName());
    if (pnode.getChildCount() > 0) {
      if (SmStorageManager.TREE_DEBUG_LEVEL == 5) {
        m_logger.warn("updating Systems Node: Number of existed children nodes: " + pnode.getChildCount());
      }      
      // Collects the arrays that already have a node; this is the baseline for working out which
      // arrays are new and which are gone.
      Enumeration<TPDTreeNode> e = (Enumeration)pnode.children();
      TPDTreeNode cnode = null;
      TPDTreeObject treeObject = null;
      Object obj = null;
      while (e.hasMoreElements()) {
        cnode = e.nextElement();
        treeObject = (TPDTreeObject) cnode.getUserObject();
        obj = treeObject.getExternalObject();
        if (obj instanceof TPDStorageArray) {
          existedSysList.add((TPDBaseObject) obj);
        }
      }
    }
    if (m_logger.isDebugEnabled() || SmStorageManager.TREE_DEBUG_LEVEL == 0) {
      String dmsg = "Existed array size: " + (existedSysList == null ? 0 : existedSysList.size());
      if (SmStorageManager.TREE_DEBUG_LEVEL == 0) {
        m_logger.warn(dmsg);
      } else {
        m_logger.debug(dmsg);
      }
    }    

    // Removed arrays are worked out only when some nodes already exist; with no children there is
    // nothing to remove, so only additions are computed.
    if (!existedSysList.isEmpty()) {
      newSysList = SmUtils.getAddedBaseObjects(allArrays, existedSysList);
      if (m_logger.isDebugEnabled() || SmStorageManager.TREE_DEBUG_LEVEL == 0) {
        String dmsg = newSysList.size() + " systems are newly connected, " + SmUtils.getNameId(newSysList);
        if (SmStorageManager.TREE_DEBUG_LEVEL == 0) {
          m_logger.warn(dmsg);
        } else {
          m_logger.debug(dmsg);
        }
      }
      rmSysList = SmUtils.getRemovedBaseObjects(allArrays, existedSysList);
      if (m_logger.isDebugEnabled() || SmStorageManager.TREE_DEBUG_LEVEL == 0) {
        String dmsg = rmSysList.size() + " systems have been disconnected, " + SmUtils.getNameId(rmSysList);
        if (SmStorageManager.TREE_DEBUG_LEVEL == 0) {
          m_logger.warn(dmsg);
        } else {
          m_logger.debug(dmsg);
        }
      }
    } else {
      newSysList = SmUtils.getAddedBaseObjects(allArrays, existedSysList);
      if (m_logger.isDebugEnabled() || SmStorageManager.TREE_DEBUG_LEVEL == 0) {
        String dmsg = newSysList.size() + " systems are newly connected, " + SmUtils.getNameId(newSysList);
        if (SmStorageManager.TREE_DEBUG_LEVEL == 5) {
          m_logger.warn(dmsg);
        } else {
          m_logger.debug(dmsg);
        }
      }
    }  
    // New nodes are attached, announced to listeners with the triggering notification, and the
    // systems branch is expanded so they are visible.
    if (newSysList != null && !newSysList.isEmpty()) {
      List<TPDTreeNode> treeNodes =
          createSystemChildNodes((TPDTreeObject) pnode.getUserObject(),
              newSysList);
      TreePath treepath =
          m_gui.getSplitPanelController().getTreePathFrom(
              SmSystemManagerPanel.class.getName());
      if (treeNodes != null && !treeNodes.isEmpty()) {
        m_tree.addChildNodes(pnode, treeNodes);
        m_logger.warn("Nodes " + SmUtils.getNameId(newSysList) + " have been added. Fire add node event: " + 
            (notif != null ? notif.getArrayUID() : "Unknown"));
        fireTPDTreeNodeAdded(pnode, treeNodes, notif);
        m_tree.getTPDTree().expandPath(treepath);
      }
    }    
    // Each removed array is mapped back to its node; arrays whose node is not found are dropped.
    // This path removes nodes from the tree but does not call fireTPDTreeNodeRemoved.
    if (rmSysList != null && !rmSysList.isEmpty()) {
      List<TPDTreeNode> cnodes = new ArrayList<TPDTreeNode>();
      for (TPDBaseObject baseObj: rmSysList) {
        TPDTreeNode treenode = m_tree.getChildNode(pnode, baseObj);
        if (treenode != null) {
          cnodes.add(treenode);
        }
      }
      if (!cnodes.isEmpty()) {
        m_logger.warn("Nodes " + SmUtils.getNameId(rmSysList) + " have been removed. Fire remove node event: " + 
            (notif != null ? notif.getArrayUID() : "Unknown"));
        m_tree.removeChildNodes(cnodes);
      }
    }
    // After the add and remove steps, the remaining children are checked for renamed arrays.
    if (pnode.getChildCount() > 0) {
      handleTreeNodeChange(pnode, notif);
    } else {
      m_logger.warn("Number of existed system child node: " + pnode.getChildCount());
    }
  }

  /* Tree Management functions */

  private void createSystemTreeNodes(TPDNotification notif) {

    // Calls updatedSystemsNode directly on the caller's thread, unlike handleUpdate, and only for
    // notifications that involve TPDStorageArray.
    if (notif.contains(TPDStorageArray.class)) {
      updatedSystemsNode(notif);
    }
  }


  private synchronized void systemChanged(TPDNotification notif) {

    // The systems node is reached through the controller's tree path here, rather than through
    // m_tree.getChildNode.
    TreePath treepath = m_gui.getSplitPanelController().getTreePathFrom(SmSystemManagerPanel.class.getName());
    final TPDTreeNode pnode = (TPDTreeNode) treepath.getLastPathComponent();
    handleTreeNodeChange(pnode, notif);
  }

  /**
   * Adds nodes for every array whose IP address equals the given string; for example, with two
   * arrays of which one has that address, exactly one node is built. If the array list cannot be
   * fetched, the method returns without changing the tree.
   */
  private synchronized void createSystemTreeNode(String newlyConnectedSystem) { 
    List<TPDBaseObject> allArrays = null;
    try {
      allArrays =
          m_gui.getArrayManager().getAllArrays();
    } catch (TPDException te) {
      m_logger.error(te.getMessage() != null && !te.getMessage().isEmpty() ? te.getMessage() :
        "Fail to get all arrays ");
      m_logger.error(te.getMessage());
    } catch (NullPointerException ne) {
      m_logger.error(ne.getMessage() != null && !ne.getMessage().isEmpty() ? ne.getMessage() :
        "Get NULL pointer");
    }
    if (allArrays == null)
      return;
    TreePath treepath =
        m_gui.getSplitPanelController().getTreePathFrom(SmSystemManagerPanel.class.getName());
    TPDTreeNode pnode = (TPDTreeNode) treepath.getLastPathComponent();
    List<TPDBaseObject> newSysList = new ArrayList<TPDBaseObject>();
    for (TPDBaseObject baseObj: allArrays) {
      if (((TPDStorageArray) baseObj).getIpAddress().equals(newlyConnectedSystem)) {
        newSysList.add(baseObj);
      }
    }
    if (!newSysList.isEmpty()) {
      List<TPDTreeNode> treeNodes =
          createSystemChildNodes((TPDTreeObject) pnode.getUserObject(),
              newSysList);
      if (treeNodes != null && !treeNodes.isEmpty()) {
        m_tree.addChildNodes(pnode, treeNodes);
        if (m_logger.isDebugEnabled() || SmStorageManager.TREE_DEBUG_LEVEL == 0) {
          String dmsg = "New system added: " + newlyConnectedSystem + " fire tree node add event: " + newlyConnectedSystem;
          if (SmStorageManager.TREE_DEBUG_LEVEL == 0) {
            m_logger.warn(dmsg);
          }else {
            m_logger.debug(dmsg);
          }
        }        
        // No notification triggered this add, so listeners receive null in its place.
        fireTPDTreeNodeAdded(pnode, treeNodes, null);
        m_tree.getTPDTree().expandPath(treepath);
      }
    }    
  }

  /**
   * Removes the first child whose array IP address equals the given string. Listeners are told
   * before the node leaves the tree. If no child matches, an error is logged and the tree is left
   * unchanged. A NullPointerException anywhere in the method is logged and swallowed.
   */
  private synchronized void removedSystemTreeNode(String disconnectedSystem) {

  try {

    List<TPDTreeNode> childnodes = new ArrayList<TPDTreeNode>();
    TPDTreeNode willBeRemovedNode = null;

    TPDTreeNode pnode = m_tree.getChildNode(SmSystemManagerPanel.class.getName());
    if (pnode.getChildCount() > 0) {
      Enumeration<TPDTreeNode> e = (Enumeration)pnode.children();
      TPDTreeNode cnode = null;
      TPDTreeObject treeObject = null;
      Object obj = null;
      while (e.hasMoreElements()) {
        cnode = e.nextElement();
        treeObject = (TPDTreeObject) cnode.getUserObject();
        obj = treeObject.getExternalObject();
        if (obj != null && obj instanceof TPDStorageArray &&
            ((TPDStorageArray) obj).getIpAddress().equals(disconnectedSystem)) {
          willBeRemovedNode = cnode;
          break;
        }
      }
      if (willBeRemovedNode == null) {
        m_logger.error("Could not find system name, " + disconnectedSystem + " in tree to removed. Number of tree nodes: " + 
            pnode.getChildCount());
        return;
      }
      if (m_logger.isDebugEnabled() || SmStorageManager.TREE_DEBUG_LEVEL == 0) {
        String dmsg = "fire remove node event: " + disconnectedSystem;
        if (SmStorageManager.TREE_DEBUG_LEVEL == 0) {
          m_logger.warn(dmsg);
        } else {
          m_logger.debug(dmsg);
        }
      }
      List<TPDTreeNode> willBeRemovedNodes = new ArrayList<TPDTreeNode>();
      willBeRemovedNodes.add(willBeRemovedNode);
      fireTPDTreeNodeRemoved(pnode, willBeRemovedNodes, null);
      m_tree.removeChildNode(willBeRemovedNode);
    }
  } catch (NullPointerException ne) {
    m_logger.error(ne.getMessage());
  }
  }

  /**
   * getListenerList returns alternating class and listener slots; the loop picks out the listener
   * instances and removes each one. EventListenerList.remove replaces its internal array, so the
   * array being looped over is not affected.
   */
  public void disposeAllListener() {
    Object[] listeners = listenerList.getListenerList();
    if (listeners != null && listeners.length > 0) {
      for (Object obj : listeners) {
        if (obj instanceof SmTreeListener) {
          listenerList.remove(SmTreeListener.class, (SmTreeListener) obj);
        }
      }
    }
    disposeApiManagerListeners();
  }   

  /**
   * Each manager is checked on its own, so one missing manager is logged and does not stop the
   * others from being detached. The array manager's component listener is not removed here;
   * dispose does that. Clearing arraylistened lets addToArrayComponentListener register again.
   */
  public void disposeApiManagerListeners() {
    if (m_gui != null) {
      if (m_gui.getTPDApi() != null) {
        m_gui.getTPDApi().removeConnectionListener(this);
      } else {
        m_logger.error("TPD Api=" + m_gui.getTPDApi());
      }
      if (m_gui.getHostManager() != null) {
        m_gui.getHostManager().removeLoadListener(this);
      } else {
        m_logger.error("Host Manger=" + m_gui.getHostManager());
      }
      if (m_gui.getProvisioningManager() != null) {
        m_gui.getProvisioningManager().removeLoadListener(this);
      } else {
        m_logger.error("Provisioning Manger=" + m_gui.getProvisioningManager());
      }
      if (m_gui.getEventManager() != null) {
        m_gui.getEventManager().removeLoadListener(this);
      } else {
        m_logger.error("Event Manger=" + m_gui.getEventManager());
      }
      if (m_gui.getUserManager() != null) {
        m_gui.getUserManager().removeLoadListener(this);
      } else {
        m_logger.error("User Manger=" + m_gui.getUserManager());
      }
      if (m_gui.getTaskManager() != null) {
        m_gui.getTaskManager().removeLoadListener(this);
      } else {
        m_logger.error("Task Manger=" + m_gui.getTaskManager());
      }
      arraylistened = false;
    }
  }
  
  /**
   * Full teardown: removes the connection listener, all tree listeners and API manager listeners,
   * and finally the component and load listeners on the array manager.
   */
  public void dispose() {
    TPDApi api = m_gui.getTPDApi();
    // remove connection listeners
    if (api != null) {
      api.removeConnectionListener(this);
    }

    disposeAllListener();

    TPDArrayManagerIfc arrayManager = m_gui.getArrayManager();
    if (arrayManager != null) {
      arrayManager.removeComponentListener(this);
      arrayManager.removeLoadListener(this);
    }
 
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.zennoro.inform.api.TPDConnectionListener#connected(java.lang.String)
   */
  @Override
  public void connected(String sysName) {
    
    // A connection changes only the tree's action menu here; the system nodes themselves are
    // updated through handleUpdate.
    if (m_logger.isDebugEnabled() || SmStorageManager.TREE_DEBUG_LEVEL == 0) {
      String dmsg = "Connect to system " + sysName + " Updating menu......... " + sysName;
      if (SmStorageManager.TREE_DEBUG_LEVEL == 0) {
        m_logger.warn(dmsg);
      } else {
        m_logger.debug(dmsg);
      }
    }      
    ((SmMainMenuBar)m_gui.getMainMenuBar()).refreshTreeActionMenu();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.zennoro.inform.api.TPDConnectionListener#disconnected(java.lang.String,
   * boolean)
   */
  @Override
  public synchronized void disconnected(String sysName, boolean remote) {

    // Tracing for disconnects is raised to warn at debug level 5, not 0 as elsewhere. The method
    // is synchronized, so it waits for any node update already running on this object.
    if (m_logger.isDebugEnabled() || SmStorageManager.TREE_DEBUG_LEVEL == 5) {
      String dmsg = "Disconnect from system " + sysName + " Remote=" + remote + " updating menu.......";
      if (SmStorageManager.TREE_DEBUG_LEVEL == 5) {
        m_logger.warn(dmsg);
      } else {
        m_logger.debug(dmsg);
      }
    }      
    ((SmMainMenuBar)m_gui.getMainMenuBar()).refreshTreeActionMenu();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.zennoro.inform.api.TPDConnectionListener#linkEstablished(java.lang.
   * String)
   */
  @Override
  public void linkEstablished(String sysName) {

  }

  /*
   * (non-Javadoc)
   * 
   * @see com.zennoro.inform.api.TPDConnectionListener#linkLost(java.lang.String)
   */
  @Override
  public void linkLost(String sysName) {

  }

  /*
   * (non-Javadoc)
   * 
   * @see com.zennoro.inform.api.TPDConnectionListener#eventsLinkEstablished(java
   * .lang.String)
   */
  @Override
  public void eventsLinkEstablished(String sysName) {

  }

  /*
   * (non-Javadoc)
   * 
   * @see com.zennoro.inform.api.TPDConnectionListener#eventsLinkLost(java.lang.
   * String)
   */
  @Override
  public void eventsLinkLost(String sysName) {

  }

  /**
   * Called when a manager finishes its first load; both the general action menu and the tree
   * action menu are rebuilt, and a null arrayUID only affects the log text.
   */
  @Override
  public void initialLoadCompleted(String arrayUID) {
    if (m_logger.isDebugEnabled() || SmStorageManager.TREE_DEBUG_LEVEL == 0) {
      String dmsg = "initial load completed for array: " + (arrayUID == null ? "NULL" : arrayUID) + " Updating menu.......";
      if (SmStorageManager.TREE_DEBUG_LEVEL == 0) {
        m_logger.warn(dmsg);
      } else {
        m_logger.debug(dmsg);
      }
    }    
    ((SmMainMenuBar)m_gui.getMainMenuBar()).refreshActionMenu(true, false);
    ((SmMainMenuBar)m_gui.getMainMenuBar()).refreshTreeActionMenu();
  }

}
