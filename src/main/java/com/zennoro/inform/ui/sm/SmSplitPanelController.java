/*
 * Connects the management tree with the desktop split pane. A tree selection opens the internal
 * frame bound to the selected node. A right click or the context-menu key builds a popup of
 * actions that are wired to that node's manager panel. Frames are kept per signature in a map of
 * numbered frame groups. The mouse, key, selection and popup callbacks coordinate through m_tpath,
 * m_previousPath and m_mouseEventComeFirst. The constructor leaves the tree disabled, so
 * setSmTreeEnabled(true) must be called before the user can open anything; disposeAll resets all
 * of this state.
 */
package com.zennoro.inform.ui.sm;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.data.SmActionFactory;
import com.zennoro.inform.ui.sm.data.SmDesktopXmlObjectsMapping;
import com.zennoro.inform.ui.sm.swingx.frame.SmInternalFrameObject;
import com.zennoro.inform.ui.sm.swingx.menu.SmMainMenuBar;
import com.zennoro.inform.ui.sm.swingx.panel.SmDeskTopSplitPane;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.tree.SmTree;
import com.zennoro.inform.ui.sm.util.SmErrorUtil;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.action.TPDActionFactory;
import com.zennoro.inform.ui.swingx.action.TPDActionListener;
import com.zennoro.inform.ui.swingx.action.TPDActionSeparator;
import com.zennoro.inform.ui.swingx.frame.TPDInternalFrame;
import com.zennoro.inform.ui.swingx.tree.TPDNodeType;
import com.zennoro.inform.ui.swingx.tree.TPDTreeNode;
import com.zennoro.inform.ui.swingx.tree.TPDTreeObject;
import com.zennoro.inform.ui.swingx.util.TPDMenuUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Registered as the tree's mouse handling (through MouseAdapter), as a selection listener, and as
 * the popup listener of every popup it builds through createMenus.
 */
public class SmSplitPanelController extends MouseAdapter
						   implements TreeSelectionListener, PopupMenuListener
{
	static Logger	   m_logger	= Logger.getLogger(SmSplitPanelController.class);
	private SmGUI	   m_smGui	= SmGUI.getInstance();
	private SmTree		m_smTree	= null;
	private SmDeskTopSplitPane		m_splitpane	= null;
	/**
	 * Shared with SmTree rather than copied; every lookup from a signature to a node uses it.
	 */
	private Map<String,TreePath> m_treePathBySignature =  null;
	/**
	 * Selection restored when a popup closes or is cancelled, so the tree returns to the node that
	 * was selected before the right click.
	 */
	private TreePath                  m_previousPath = null;
	/**
	 * Node the current popup targets; set by mouse, arrow keys and traverseToTreeNode.
	 */
	private TreePath                  m_tpath = null;
	private SmDesktopXmlObjectsMapping m_xmlMapping =  null;
	/**
	 * Maps a signature to the group of numbered frames opened for it; getInternalFrame fills it
	 * and disposeInternalFrame and disposeAll empty it.
	 */
	private Map<String,SmInternalFrameObject> m_iframeObjectMap = null;
	/**
	 * True while selection changes come from popup handling; valueChanged then skips opening a
	 * frame. A left click or traverseToTreeNode(sig, false) clears it.
	 */
	private boolean                   m_mouseEventComeFirst = false;
	public SmSplitPanelController() 
	{
		super();
		m_xmlMapping =  new SmDesktopXmlObjectsMapping();
  		// Both the tree and the split pane receive this controller, so the tree must exist before
  		// its path map is read below.
  		m_smTree	= new SmTree(this);
  		m_smGui.getTreeUpdateListener().setSmTreeObject(m_smTree);
		m_splitpane = new SmDeskTopSplitPane(this);
		
		m_treePathBySignature =  m_smTree.getTreePathMap();
		
		m_iframeObjectMap = Collections.synchronizedMap(new HashMap<String,SmInternalFrameObject>());
		
		KeyListener keyListener = new KeyAdapter() {
					@Override
					public void keyReleased(KeyEvent keyevent) {
							int keycode =  keyevent.getKeyCode();
							// The context-menu key shows the popup at the selected row instead of
							// at a pointer position.
							if ( keycode == KeyEvent.VK_CONTEXT_MENU ) {
								showPopup(keyevent);
							} else if (keycode == KeyEvent.VK_UP
									|| keycode == KeyEvent.VK_DOWN) {
								Object obj = keyevent.getSource();
								if (obj instanceof JTree) {
									JTree mytree = (JTree)obj;
									TreePath treepath = mytree.getSelectionPath();
									if (treepath!=null) {
										m_tpath = m_previousPath = treepath;
									}
								}
							}
					}	
					@Override
					public void keyPressed(KeyEvent e) {
						super.keyPressed(e);
					}
		};
		
		m_smTree.getTPDTree().addKeyListener(keyListener);
		setSmTreeEnabled(false); // disable at this point in order to prevent initial open any panel
	}
	
	/**
	 * Walks up the parent paths until the path count equals level; returns null on reaching the
	 * root first. For example root/A/B/C (count 4) with level 2 gives root/A, and root/A (count 2)
	 * with level 5 goes 2, 1 and returns null.
	 */
	private TreePath findTreePathAt(TreePath treepath, int level) {
		TreePath mtreePath = treepath;
		while (true) {
			int pathlevel =  mtreePath.getPathCount();
			if (pathlevel == level ) {
				return mtreePath;
			} else if (pathlevel == 1 ) {
				return null;
			}
			mtreePath = mtreePath.getParentPath();
		}
	}
	
	public ArrayList<HashMap>  getListOfTreeNodesData(){
		return m_xmlMapping.getTreeNodes();
	}
	
	public ArrayList<String> getActionMenuLayout() {
		return m_xmlMapping.getActionMenuLayout();
	}
	
	/**
	 * Asks the XML mapping for the frame with the given number; on failure it logs and shows an
	 * error and returns null, so callers may store a null frame.
	 */
	private TPDInternalFrame getInternalFrame(String iframeSig, int frameNumber) {
		TPDInternalFrame iframe = m_xmlMapping.getInternalFrame(iframeSig, frameNumber);
		if (iframe == null) {
			SmErrorUtil.logAndDisplayTPDException(m_logger, new TPDException(
					TPDI18N.format("frame.init.fail", iframeSig)), "common.error");
			return null;
		}			
		return iframe;
	}
	/**
	 * get internal frame object by the signatureName
	 * @param iframeSig signature name of the internal frame
	 * @param forceInit boolean value, if it is true, then we will create a new internal frame
	 * 
	 * @return TPDInternalFrame object
	 * 
	 */ 
	public TPDInternalFrame getInternalFrame(String iframeSig, boolean forceInit) {
		TPDInternalFrame iframe = null;
		SmInternalFrameObject iframeObj = m_iframeObjectMap.get(iframeSig);
		if (iframeObj != null) {
			// A new frame is added beside the existing ones, numbered one above the highest; with
			// a highest number of 2, frame 3 is created.
			if (forceInit) {
				iframe = getInternalFrame(iframeSig,(iframeObj.getMaxIframeNumber()+1));
				iframeObj.addFrame(iframe);
			} else {
				iframe = iframeObj.getActiveIframe();
				// The group has no active frame, so it is replaced by a new group that starts
				// again from frame 0.
				if (iframe == null) {
					iframe = getInternalFrame(iframeSig, 0);
					iframeObj = new SmInternalFrameObject(iframe);
					m_iframeObjectMap.put(iframeSig, iframeObj);
				}
			}
		} else {
			// First request for this signature: frame 0 is created whatever forceInit says.
			iframe = getInternalFrame(iframeSig, 0);
			iframeObj = new SmInternalFrameObject(iframe);
			m_iframeObjectMap.put(iframeSig, iframeObj);
		}
		return iframe;
	}
	
	public SmDeskTopSplitPane getSplitPane() {
		return m_splitpane;
	}
	
	public SmTree getSmTree() {
		return m_smTree;
	}
	
	public TreePath getTreePathFrom(String signature) {
		return m_treePathBySignature.get(signature);
	}
	
	/**
	 * Requires that the frame's signature already has a group in the map, as created by
	 * getInternalFrame; otherwise the lookup gives null and the call throws.
	 */
	public void setActiveFrame(TPDInternalFrame iframe) {
		SmInternalFrameObject iframeObj = m_iframeObjectMap.get(iframe.getFrameSignature());
		iframeObj.setActiveFrameNumber(iframe.getFrameNumber());
	}

	public void setSmTreeEnabled(boolean enabled) {
		m_smTree.setTreeEnabled(enabled);
	}
	
	/**
	 * Selects the path and records it only as the restore point; the popup target m_tpath is left
	 * unchanged.
	 */
	public void setTPDTreeSelectionPath(TreePath xtpath) {
		m_smTree.setTPDTreeSelectionPath(xtpath);
		m_previousPath = xtpath;
	}
	/**
	 * A signature missing from the path map is ignored. Deselecting also clears the popup flag, so
	 * the next user selection opens its frame.
	 */
	public void traverseToTreeNode(String managerSig, boolean selected) {
		if ( m_treePathBySignature != null){
			TreePath xtpath = m_treePathBySignature.get(managerSig);
			if ( xtpath != null ) {
				if (selected){
					m_smTree.setTPDTreeSelectionPath(xtpath);
					m_previousPath = xtpath;
					m_tpath = xtpath;
				} else {
					m_smTree.setTPDTreeSelectionClear();
					m_mouseEventComeFirst = false;
				}
			}
		} 
	}
	
	@Override
	public void valueChanged(TreeSelectionEvent e) {
		JTree tree = (JTree)e.getSource();
		try {
			TreePath xtpath = tree.getSelectionPath();
			
			if ( xtpath ==  null ) {
				return;
			}
	        DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
	        model.nodeChanged((TreeNode) xtpath.getLastPathComponent()); //ensure that tree will be refreshed
	        
	        // popupMenuWillBecomeVisible and popupMenuCanceled change the selection while the flag
	        // is true, so those programmatic selections never open frames.
	        if (!m_mouseEventComeFirst) {
	        	//open the frame only when the selection did not come from a right click
		        openInternalFrame(xtpath);
	        }
	        // Gives focus back to the tree so its key listener keeps receiving arrow and
	        // context-menu keys.
	        tree.requestFocusInWindow();
		} catch (NullPointerException ne) {
			m_logger.error("Tree return null");
			m_logger.error(ne.getMessage());
			//if you get any null pointerexception continue to work
		}
    }
	
	/**
	 * Press and release are both forwarded because the popup trigger comes on press on some
	 * platforms and on release on others; showTPDPopup checks isPopupTrigger.
	 */
	@Override
	public void mousePressed(MouseEvent mevent) {
		showTPDPopup(mevent);
	}
	@Override
	public void mouseReleased(MouseEvent mevent) {
		showTPDPopup(mevent);
	}
	
	public void showTPDPopup(MouseEvent mevent) {
		JTree tree = (JTree)mevent.getSource();
		double x = mevent.getX();
		double y = mevent.getY();
		// Captured before the enabled check, so even a disabled tree updates the popup target.
		m_tpath = tree.getSelectionPath();
		if ( !m_smTree.getTPDTree().isEnabled() ) {
			return;
		}
		// A left click only clears the popup flag, which lets the selection it causes open a frame
		// through valueChanged.
		if ( SwingUtilities.isLeftMouseButton(mevent) ){
			if (m_mouseEventComeFirst) {
				m_mouseEventComeFirst = false;
			}
			return;
		}else if (SwingUtilities.isRightMouseButton(mevent)) {
			m_previousPath = m_tpath;
			m_tpath = tree.getPathForLocation((int)x, (int)y);
			m_mouseEventComeFirst = true;
		}
		
		if (m_tpath == null ) {
			return;
		}
		Rectangle rec =  tree.getPathBounds(m_tpath);
		
		// The popup appears only when the click lies inside the target row's bounds, so a click
		// beside a selected row does nothing.
		if ( x >= rec.getMinX() && x <=  rec.getMaxX()
				&& y <= rec.getMaxY() && y >= rec.getMinY() ) {
			try {
				if (m_tpath.getLastPathComponent() instanceof  DefaultMutableTreeNode){

					DefaultMutableTreeNode  node = (DefaultMutableTreeNode) m_tpath.getLastPathComponent();
					if ( node.getUserObject() instanceof TPDTreeObject ) {
						// Only the platform's trigger event shows the menu; the other half of the
						// press/release pair just updates the state above.
						if (mevent.isPopupTrigger()) {
							showPopup(mevent,node);
						}
					} else {
						m_logger.error("INTERNAL ERROR: Unknown tree base object. It is not TPDTreeObject.");
					}
				} else {
					m_logger.error("INTERNAL ERROR: tree node is not a subclass of DefaultMutableTreeNode");
				}
			} catch (NullPointerException ne) {
				m_logger.error("Got null TreePath");
				m_logger.error(ne.getMessage());
				//we do nothing, just continue
				return;
			}
		}

	}
	
	/**
	 * With a restore point, the listener is detached from this popup and the flag is set before
	 * reselecting, so restoring the old node does not reopen its frame. Without one, the selection
	 * is cleared only while no frame groups exist.
	 */
	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
		if ( m_previousPath != null ){
			Object obj = e.getSource();
			if ( obj instanceof JPopupMenu ) {
					JPopupMenu mPop = (JPopupMenu)obj;
					mPop.removePopupMenuListener(this);
			}
			m_mouseEventComeFirst = true;
			m_smTree.getTPDTree().setSelectionPath(m_previousPath);
		} else {
			if (m_iframeObjectMap == null || m_iframeObjectMap.size() == 0 ) {
				m_smTree.getTPDTree().clearSelection();
			}
		}

	}
	/**
	 * Restores the pre-popup selection; whether valueChanged then opens a frame depends on the
	 * flag at that moment.
	 */
	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		if ( m_previousPath != null ) {
			m_smTree.getTPDTree().setSelectionPath(m_previousPath);
		}
	}
	
	/**
	 * Highlights the target node while the popup is shown; the flag set by the right click keeps
	 * this selection from opening a frame.
	 */
	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		if (m_tpath != null ){
			m_smTree.getTPDTree().setSelectionPath(m_tpath);
		}
	}
	
	private void showPopup(MouseEvent e, DefaultMutableTreeNode tpdObj ) {
		JPopupMenu pop =  createMenus(tpdObj);
		if (pop != null){
			pop.show(e.getComponent(), e.getX(), e.getY());
		}
	}
	
	/**
	 * A key event has no useful pointer position, so the popup is placed 30 pixels right of and 10
	 * below the selected row's top-left corner. The node is cast to DefaultMutableTreeNode without
	 * a check.
	 */
	private void showPopup(KeyEvent e) {
		Object obj = e.getSource();
		if ( obj instanceof JTree ) {
			JTree tree = (JTree)obj;
			TreePath xtpath = tree.getSelectionPath();
			if ( xtpath ==  null ) {
				return;
			}
			Rectangle rec =  tree.getPathBounds(xtpath);
			DefaultMutableTreeNode node =  (DefaultMutableTreeNode) xtpath.getLastPathComponent();
			JPopupMenu pop = createMenus(node);
			if  (pop != null)
				pop.show(e.getComponent(), rec.x + 30, rec.y+10);
		}
	}
	
	/**
	 * Only selects the node; the frame itself opens through valueChanged when the popup flag is
	 * false.
	 */
	public void openInternalFrame(String managerSig) {
		TreePath xtpath = m_treePathBySignature.get(managerSig);
		if ( xtpath != null ){
			m_smTree.setTPDTreeSelectionPath(xtpath);
		}
	}
	
	public void openInternalFrame(TreePath treepath) {
		if ( treepath == null) {
			return;	
		}

		TPDTreeObject ptpdObj =  null;
		// The icon comes from the node's level-2 ancestor, the first node under the root. For
		// root/Arrays/Array1 the Arrays icon is used; for root/Arrays the node's own icon; for the
		// root alone there is no such ancestor, so its own icon is used.
		TreePath ptreePath = findTreePathAt(treepath, 2);
		if ( ptreePath != null){
			TPDTreeNode pnode = (TPDTreeNode)ptreePath.getLastPathComponent();
			ptpdObj = (TPDTreeObject)pnode.getUserObject();
		}
		
		TPDTreeNode node =  (TPDTreeNode) treepath.getLastPathComponent();
		TPDTreeObject tpdObj =  (TPDTreeObject)node.getUserObject();
		
		String managerSig = tpdObj.getSignature(); 
		//open the assigned internal frame based on the user object selection
		if ( tpdObj != null ) {
			m_splitpane.openInternalFrame(tpdObj.getInternalFrameTitle(), managerSig, 
				tpdObj.getInternalFrameClassPath(), ptpdObj == null? tpdObj.getIcon(): ptpdObj.getIcon(), false, treepath );
		}
		
		// The popup target becomes the restore point, so a later popup close reselects the node
		// whose frame was just opened.
		m_previousPath = m_tpath;
	}
	
	/**
	 * System-type nodes get fresh actions checked against their storage array; other nodes reuse
	 * the main menu bar's actions. A separator and a new-frame item are appended whenever the
	 * factory provides that action.
	 */
	private JPopupMenu createMenus(DefaultMutableTreeNode node) {
	
		DefaultMutableTreeNode tnode = null;
		if ( node == null ) {
			return null; 
		} else {
			tnode = node;
		}
		JPopupMenu pop = new JPopupMenu();
		TPDTreeObject obj = (TPDTreeObject)tnode.getUserObject();
		if ( obj.getObjectType() == TPDNodeType.SYSTEM_TYPE ) {
			createBySystemMenus(pop, obj);
		} else {
			createMenus(pop, obj.getMenuList(), obj);
		}
		
		JMenuItem item = null;
		if ( (item = createNewFrameMenu(node)) != null) {
			TPDActionFactory factory = TPDActionFactory.getInstance();
			pop.add(factory.getSeparator().getSeparator());
			pop.add(item);
		}
		
		return pop;
	}
	
	/**
	 * The popup listener is added whether or not the node has menu entries, so popup close always
	 * restores the selection.
	 */
	private void createMenus(JPopupMenu pop,ArrayList<String> menulist, TPDTreeObject obj) {
		if ( menulist != null  ) {
			createTreeMenus(pop, menulist, obj);
			pop.addPopupMenuListener(this);
		} else {
			pop.addPopupMenuListener(this);
		}
	}

	/**
	 * An empty list adds no items and, unlike createMenus, attaches no popup listener. Null IDs
	 * are skipped. Connect and disconnect are always enabled; every other action is checked
	 * against the array UID, which is null when the node has no external object. These actions are
	 * used directly (isCloned false).
	 */
	private void createBySystemMenus(JPopupMenu pop, TPDTreeObject treeObject) {
		ArrayList<String> menulist = treeObject.getMenuList();
		if (menulist == null || menulist.isEmpty())
			return;
		List<TPDAction> actionList = new ArrayList<TPDAction>() ;
		HashMap<String,TPDAction> actionMap = new HashMap<String,TPDAction>();
		
		TPDAction action = null;
		TPDStorageArray array = (TPDStorageArray)treeObject.getExternalObject();
		String arrayUID = array == null? null: array.getUID();
		
		for (String actionID : menulist) {
			if (actionID == null ){
				continue;
			}
			//Action factory for creating new instance
			action = SmActionFactory.getInstance().createAction(actionID);
			//checking security for each action
			if (actionID.equals("system.disconnect") || actionID.equals("system.connect")) {
				action.setEnabled(true);
			} else {
				action.checkOperationAllowed(arrayUID);
			}
			actionMap.put(actionID, action);
			actionList.add(action);
		}
		//attach the manager panel as listener of the actions
		setActionListener(actionList,treeObject);
		
		//generate action menus
		generateActionMenuFrom(actionMap, pop, menulist, false);
		pop.addPopupMenuListener(this);
	}

	// builds the 'new frame' item of the tree popup menu
	private JMenuItem createNewFrameMenu(DefaultMutableTreeNode node) {
		TPDAction action = SmActionFactory.getInstance().createAction("new.frame");
		if ( action != null ) {
			List<TPDAction> actionList = new ArrayList<TPDAction>(1) ;
			actionList.add(action);
			TPDTreeObject parentObject = null;
			DefaultMutableTreeNode pnode = (DefaultMutableTreeNode)node.getParent();
			
			if ( ! pnode.isRoot() ){
				parentObject =  (TPDTreeObject)pnode.getUserObject(); 
			}			
			TPDTreeObject treeObject = (TPDTreeObject)node.getUserObject();
			setActionListener(actionList,treeObject);
			JMenuItem item = new JMenuItem(action);
			item.setToolTipText(TPDI18N.format("common.label.new.frame.tooltip",
					parentObject == null? "": parentObject.getName(), treeObject.getName()));
				item.setIcon(null);
				return item;
		}
		return null;
	}

	/**
	 * Finds the frame from the group's active frame, or else from the XML mapping, both by class
	 * path. It then takes the node's manager panel, creating a dynamic one if none exists. Each
	 * action's listeners are cleared before adding the panel, so only the panel of the most
	 * recently built popup receives the action.
	 */
	private void setActionListener(List<TPDAction> actionList, TPDTreeObject treeObject) {
		if ( actionList == null || actionList.isEmpty() ) {
			return;
		}
		TPDInternalFrame iframe = null;
		//get the active internal frame based on the internal frame class path
		SmInternalFrameObject iframeObj = m_iframeObjectMap.get(treeObject.getInternalFrameClassPath());
		if ( iframeObj != null ) {
			iframe = iframeObj.getActiveIframe();
		} else {
			iframe = m_xmlMapping.getInternalFrame(treeObject.getInternalFrameClassPath());
		}
			
		if ( iframe != null ) {
			SmManagerPanel smpanel = iframe.getManagerPanel(treeObject.getSignature());

			if ( smpanel == null ){
			//in this case we create a dynamic panel 
				smpanel = iframe.addDynamicManagerPanel(treeObject.getSignature(),false);
			}
			if ( smpanel != null && smpanel instanceof TPDActionListener  ) {
				for (TPDAction action: actionList) {
					if ( action == null ) {
						continue;
					}
					if ( action.getIcon() == null ) {
						action.setIcon(treeObject.getIcon());
					}
					action.clearAllTPDActionListener();
					action.addTPDActionListener((TPDActionListener)smpanel);
				}
			}
		}
		
	}

	/**
	 * Actions come from the main menu bar and are passed with isCloned true, so each plain item
	 * gets a new action from SmActionFactory instead of the menu bar's own. With none found,
	 * long-name items are built from the IDs alone.
	 */
	private void createTreeMenus(JPopupMenu pop, ArrayList<String> menulist, TPDTreeObject treeObj) {
		HashMap<String,TPDAction> actionMap = ((SmMainMenuBar)m_smGui.getMainMenuBar()).getActionMenusTableFrom(menulist);
		if ( actionMap != null && !actionMap.isEmpty() ){
			generateActionMenuFrom(actionMap, pop, menulist, true);
		} else {
			TPDMenuUtil.generateLongNameActionMenuItems(pop, menulist, (short) 2);
		}
	}
	
	/**
	 * Walks the IDs in order and removes each from actionMap, so an action appears once even when
	 * nested lists repeat it. Actions that allow subsequent actions become submenus that recurse
	 * into their own ID list with the same map. IDs missing from the map become separators or
	 * factory actions. Returns comp itself with the items added.
	 */
	private static JComponent generateActionMenuFrom(HashMap<String,TPDAction> actionMap, JComponent comp,
			ArrayList<String> actionMenusList, boolean isCloned) {
		JMenuItem menuItem = null;
		JMenu	 cMenu = null;
		JSeparator sep = null;
		TPDAction action = null;
		char          mnemonic;
		String longname = null;
		AbstractAction obj = null;
		Map<String,TPDAction>  clonedActionsMap = new HashMap<String,TPDAction>();
		
		for ( String actionID: actionMenusList ) {
				obj = actionMap.remove(actionID);
				if (obj instanceof TPDActionSeparator) {
					sep = ((TPDActionSeparator) obj).getSeparator();
					if (comp != null) {
						comp.add(sep);
					}
					continue;
				} else if (obj instanceof TPDAction) {
					action = (TPDAction)obj;
					if ( action.isSubsequentActionAllowed() ){
						cMenu = new JMenu(action);
						longname = (String) action.getValue("ActionLongName");
						if (longname != null) {
							cMenu.setText(longname);
						}
						
						if ( ((TPDAction) obj).hasSubsequentActions()) {
							cMenu = (JMenu) generateActionMenuFrom(actionMap,
									cMenu, action.getActionList(),isCloned);
						}
						mnemonic = action.getMnemonic();
						cMenu.setMnemonic(mnemonic);
						if ( comp instanceof JMenu ){
							((JMenu)comp).add(cMenu);
						}else if ( comp instanceof JPopupMenu ) {
							((JPopupMenu)comp).add(cMenu);
						} else {
							comp.add(cMenu);
						}
						continue;
					} else {
						TPDAction clonedAction = null;
						if ( isCloned ){
							// The clone is collected so its permission can be checked again once
							// the whole menu has been built.
							clonedAction = SmActionFactory.getInstance().createAction(action);
							clonedActionsMap.put(clonedAction.getActionID(), clonedAction);
						}else {
							clonedAction = action;
						}
						
						menuItem = new JMenuItem(clonedAction);
						longname = (String) clonedAction.getValue("ActionLongName");
						if (longname != null) {
							menuItem.setText(longname);
						}
						mnemonic = clonedAction.getMnemonic();
						menuItem.setMnemonic(mnemonic);
						
						if ( comp instanceof JMenu ){
							((JMenu)comp).add(menuItem);
						}else if ( comp instanceof JPopupMenu ) {
							((JPopupMenu)comp).add(menuItem);
						} else {
							comp.add(menuItem);
						}
						continue;
					}
				} else if (obj instanceof TPDActionSeparator) {
					sep = ((TPDActionSeparator) obj).getSeparator();
					((JMenu)comp).add(sep);
					continue;
				} else if (obj == null) {
					if ( actionID.equals(TPDActionFactory.SEPARATOR) ) {
						TPDActionSeparator sep2 = TPDActionFactory.getInstance().getSeparator();
						comp.add(sep2.getSeparator());
						continue;
					} else {
						action = TPDActionFactory.getInstance().getAction(actionID);
						if (action != null ) {
							TPDMenuUtil.generateActionMenu(comp, action, true, (short) 2);
							continue;
						} else if ( m_logger.isDebugEnabled()) {
							m_logger.debug("generateActionMenuItems.JMenu: Either factory return null or unknown object");
						}
					}
				}
		}
		//re-check the permissions of the cloned actions
		if ( !clonedActionsMap.isEmpty() ){
			for ( Map.Entry<String,TPDAction> act: clonedActionsMap.entrySet() ) {
				if ( act.getValue() != null ) {
					act.getValue().checkOperationAllowed();
				}
			}
		}
		return comp;
	}
	
	/**
	 * Disposes the frames in the pane and every group that holds frames, then empties the group
	 * map. It clears and reloads the XML frame table so the next open creates fresh frames,
	 * refreshes the action menu, and forgets both tree paths so no popup restores a stale node.
	 */
	public void disposeAll(){
		m_splitpane.disposeAll();
		m_smTree.collapseAll();
		//dispose all the internal frames
		if ( m_iframeObjectMap != null && !m_iframeObjectMap.isEmpty() ) {
			int sz = 0;
			for (Map.Entry<String, SmInternalFrameObject> iframeEntry: m_iframeObjectMap.entrySet() ) {
				SmInternalFrameObject iframeObj = iframeEntry.getValue();
					sz = iframeObj.getSize();
					if ( sz > 0 ) {
						iframeObj.dispose();
				}
			}
		}
		m_iframeObjectMap.clear();
		//clear all the TPDInternalFrame mapping table, and
		//make a new new copy at next open tree node
		m_xmlMapping.clearInternalFrameTable();
		m_xmlMapping.reloadInternalFrameTable();
		//clean  up the menu
		m_smGui.refreshActionMenu(false, true);
		m_tpath = null;
		m_previousPath = null;
	}
	
	/**
	 * Removes the frame's number from its group and drops the group once it is empty. The mapping
	 * entry is then removed and reloaded for that signature. When no frames remain for the
	 * signature, the main action menu is replaced with that frame's actions from the factory; with
	 * no configured actions it stops there.
	 */
	public void disposeInternalFrame( TPDInternalFrame iframe ) {
		if ( iframe != null ) {
			String iframeSig = iframe.getFrameSignature();
			SmInternalFrameObject iframeObj = m_iframeObjectMap.get(iframeSig);
			if (iframeObj !=  null ) {
				iframeObj.remove(iframe.getFrameNumber());
				if (iframeObj.isEmpty()) {
					m_iframeObjectMap.remove(iframeSig);
					iframeObj = null;
				}
			}
			m_xmlMapping.removeInternalFrame(iframeSig);
			//clear all the mapping table, and make a new new copies at next open frame
			m_xmlMapping.reloadInternalFrameTable(iframeSig);
			if (m_iframeObjectMap.get(iframeSig) == null) {
				List<String> actions = m_xmlMapping.getInternalFrameActions(iframeSig);
				if ( actions == null || actions.isEmpty() ) {
					return;
				}
				TPDActionFactory factory = TPDActionFactory.getInstance();
				List<TPDAction> actionLists =  new ArrayList<TPDAction>(actions.size());
				for (String actionID:actions ){
					actionLists.add(factory.getAction(actionID));
				}
				m_smGui.replaceActionMenu(actionLists);
			}
		}
	}
}
