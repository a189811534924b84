package com.zennoro.inform.ui.sm.swingx.tree;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.SmSplitPanelController;
import com.zennoro.inform.ui.sm.SmStorageManager;
import com.zennoro.inform.ui.swingx.tree.TPDNavigationTree;
import com.zennoro.inform.ui.swingx.tree.TPDNodeType;
import com.zennoro.inform.ui.swingx.tree.TPDTreeCellRenderer;
import com.zennoro.inform.ui.swingx.tree.TPDTreeNode;
import com.zennoro.inform.ui.swingx.tree.TPDTreeObject;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * Wraps a TPDNavigationTree built from the controller's node data and keeps a
 * signature-to-TreePath map for lookups. The map and the action-ID list are filled at construction
 * and kept in step by the add and remove methods.
 */
public class SmTree {
	
	static Logger m_logger = Logger.getLogger(SmTree.class);

	private TPDNavigationTree m_tree = null;
	private SmSplitPanelController m_controller = null;
	private SmGUI m_gui = SmGUI.getInstance();
	
	private Map<String,TreePath> m_treePathBySignature = null;
	private List<String> treeMenuActionIDList = null;
	private TPDTreeNode m_rootNode = null;

    /**
     * Constructor to take in the Controller.
     */
    public SmTree(SmSplitPanelController con) {
    	
    	
    	m_controller = con;
    	
    	// Synchronized because the map is also handed out live through getTreePathMap().
    	m_treePathBySignature = Collections.synchronizedMap(new HashMap<String, TreePath>(20));
    	
    	treeMenuActionIDList = new ArrayList<String>();
    	
		// Must run before buildTreePathMap(), which reads the rows of the m_tree created here.
		createManagerTree();
		buildTreePathMap();
    }
 /**
  * buildTreePathMap() rebuilds the signature to TreePath map from
  * the visible rows of the tree and all their child nodes.
  */
    private void buildTreePathMap() {
    	
    	if (!m_treePathBySignature.isEmpty()) {
    		m_treePathBySignature.clear();
    	}
    	
    	TreePath treepath = null;
    	DefaultMutableTreeNode pnode = null;
    	// The root is hidden, so row 0 is the first top-level node and the root itself never gets
    	// a map entry. Only rows visible now are walked, but each one's whole subtree is added,
    	// collapsed or not.
    	final int count = m_tree.getRowCount();
    	
    	for (int i = 0; i < count; i++) {
    		treepath = m_tree.getPathForRow(i);
    		pnode = (DefaultMutableTreeNode)treepath.getLastPathComponent();
    		// At here all the child nodes are built
    		// form node adding.
    		buildTreePathMap(pnode);
    		m_treePathBySignature.put(getTreeNodeSignature(treepath), treepath);
    	}
    	
    }
    
    /**
     * Adds or overwrites entries for every descendant of pnode, but not pnode itself, and never
     * removes any. A signature seen twice keeps the last path. Old signatures go away only when
     * the no-arg version clears the map.
     */
    private void buildTreePathMap(DefaultMutableTreeNode pnode) {
    	
    	if (pnode == null) {
    		return;
    	}
    	
    	int numChildNodes = pnode.getChildCount();
    	
    	if (numChildNodes > 0) {
    		DefaultMutableTreeNode node = null;
    		TreePath treepath = null;
    		TreeNode[] nodePath = null;
    		
    		for (int i = 0; i < numChildNodes; i++) {
    			node = (DefaultMutableTreeNode)pnode.getChildAt(i);
    			
    			buildTreePathMap(node);
    			
    			nodePath = node.getPath();
    			treepath = new TreePath(nodePath);
    			m_treePathBySignature.put(getTreeNodeSignature(treepath), treepath);
    		}
    	}
    }
 /**
  * addActionID()   To the current treeMenuActionIDList adding the
  * new actionIDs.  Once this is done, any duplication will be
  * discarded.
  * 
  * @param a List<String>.
  */
    private void addActionID(List<String> actionIDs) {
    	
    	// Keeps first-seen order, and contains() makes each add linear in the list size.
    	if (actionIDs == null || actionIDs.size() == 0) {
    		return;
    	}
    	
    	for (String actionID : actionIDs) {
    		if (!treeMenuActionIDList.contains(actionID)) {
    			treeMenuActionIDList.add(actionID);
    		}
    	}
    }
 /**
  * Use all the needed information to instantiate a TPDTreeNode.
  * 
  * 
  * @param nodeName       - The name of the node.
  * @param tooltip        - The tooltip of the node.
  * @param iconName       - The icon name assciated with the node.
  * @param treeSig        - The tree signature of the node.
  * @param iframeTitle    - The internal frame title.
  * @param iframeSig      - The internal frame signature.
  * @param actMenuList    - The contextual menu item for the tree node.
  * @param type           - The TPDNodeType.
  * @param externalObject - The external object associated with the
  *                         the current node.
  * 
  * @return TPDTreeNode
  */
    public TPDTreeNode createTreeNode(String nodeName, String tooltip,
    		                          String iconName, String treeSig, 
    		                          String iframeTitle, String iframeSig, 
    		                          ArrayList<String> actMenuList, 
    		                          TPDNodeType type, Object externalObject) {
        
    	TPDTreeObject treeObj = new TPDTreeObject(nodeName, iconName, tooltip, treeSig);
		treeObj.setInternalFrameTitle(iframeTitle);
		treeObj.setInternalFrameClassPath(iframeSig);
		treeObj.setExternalObject(externalObject);
		treeObj.setObjectType(type);
		
		if (actMenuList != null && !actMenuList.isEmpty()) {
			treeObj.setMenuList(actMenuList);
		}
		
		return new TPDTreeNode(treeObj);
	}
    
 /**
  * createTreeNode() takes a HashMap which has all the data
  * needed to for one tree node.
  * 
  * @param  nodeMap    - HashMap<String,?> has all the information.
  * @param  parentName - The name of the Parent node.
  * 
  * @return TPDTreeNode
  */
    @SuppressWarnings("unchecked")
	private TPDTreeNode createTreeNode(HashMap<String,?> nodeMap, String parentName) {
	
    	String nodeName = getI18NString((String)nodeMap.get("rbKeyNodeName"), null);
    	
    	// A node with no rbKeyNodeName is skipped by returning null.
    	if (nodeName == null) {
    		return null;
    	}
    	
    	String tooltip  = getI18NString((String)nodeMap.get("rbKeyNodeTooltip"), null);
    	
    	// The frame title is prefixed with the translated parent name, e.g. parent "Arrays" and
    	// node "Hosts" give "Arrays Hosts". Only the direct parent is used, not the full path.
    	String title = (parentName == null) ? nodeName : (parentName + ' ' + nodeName);
    	
    	String iframeclassPath = (String)nodeMap.get("smInternalFrame");
    	
    	ArrayList<String> aMenu = (ArrayList)nodeMap.get("actionList");
    	
    	addActionID(aMenu);
		
		String nodeTypeName = (String)nodeMap.get("type");
		// A missing or empty type yields UNKNOWN_TYPE. Otherwise the string must name a
		// TPDNodeType constant exactly.
		TPDNodeType nodeType = TPDNodeType.UNKNOWN_TYPE;
		if (nodeTypeName != null && !nodeTypeName.isEmpty()) {
			nodeType = TPDNodeType.valueOf(nodeTypeName);
		}
		
		return createTreeNode(nodeName, 
    			              tooltip, 
    			              (String)nodeMap.get("iconName"), 
    			              (String)nodeMap.get("smTreeSignature"), 
    			              title, 
    			              iframeclassPath, 
    			              aMenu, 
    			              nodeType,
    			              null);
	}
    
    
 /**
  * Create the Tree for Storage Manager
  */
    private void createManagerTree() {
        
        TPDTreeNode tnode = null;
        
        //This is the Root Node
        TPDTreeObject tObj = null;
			tObj = new TPDTreeObject("root", "118_window_bar_corner_icon.png", "3PAR root node", "root");

        m_rootNode = new TPDTreeNode(tObj, true);
        
        ArrayList<HashMap> treemap = m_controller.getListOfTreeNodesData();
        
        //
        // Fail to retrieve the tree map, return an token tree
        //
        if (treemap == null || treemap.isEmpty()) {
        	m_logger.warn("INTERNAL WARNING: tree map is empty.");
        } else {
        	tnode = getTreeNode(treemap, m_rootNode, null);
        	if (tnode != null) {
    	    	m_rootNode.add(tnode);
        	}
        }
        
        DefaultTreeModel model = new DefaultTreeModel(m_rootNode); 
        m_tree = new TPDNavigationTree(model);
        m_tree.setRootVisible(false);
        m_tree.setShowsRootHandles(true);
        m_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        m_tree.setCellRenderer(new TPDTreeCellRenderer());
        
        //
        // Fall back to a row height of 18 when the tree reports a small one
        //
        int rowh = m_tree.getRowHeight();
        // A row height of zero or less makes JTree ask the renderer for each row's height.
        // Anything under 10 is replaced by a fixed 18 pixels.
        if (rowh < 10) {
        	rowh = 18;
        }
        m_tree.setRowHeight(rowh);
        
        
        // JTree shows the renderer's tooltips only once it is registered with the ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(m_tree);
        
        m_tree.addTreeSelectionListener(m_controller);
        
        m_tree.addMouseListener(m_controller);
        
        m_tree.updateUI();
    }


/**
 * Get the management tree
 */
    public TPDNavigationTree getTPDTree() {
        return m_tree;
    }
	
/**
 * getTPDTreeSelectionPath() return TreePath.
 * 
 */
	public TreePath getTPDTreeSelectionPath() {
		return m_tree.getSelectionPath();
	}
	
/**
 * getTPDTreePath(String sig).
 * 
 * @param sig
 * @return TreePath
 */
	public TreePath getTPDTreePath(String sig) {
		return m_treePathBySignature.get(sig);
	}

    /**
     * 
     *  getSelectedTPDObject() must be invoked where there is only one
     *  object is selected.
     *  
     *  @return TPDTreeObject.
     */
	public TPDTreeObject getSelectedTPDObject() {
		TreePath tpath = m_tree.getSelectionPath();
		// getSelectionPath() returns null when nothing is selected, so callers must make sure a
		// node is selected first.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)tpath.getLastPathComponent();
    	return (TPDTreeObject)node.getUserObject();
    
	}
    	
 /**
  * getTreeNodeSignature() takes a DefaultMutableTreeNode.  This
  * is done when a TPDTreeNode has not been casted out.
  * 
  * @param   node DefaultMutableTreeNode
  * 
  * @return  String
  */
	public String getTreeNodeSignature(DefaultMutableTreeNode node) {
		return (node == null)
			? null : ((TPDTreeObject)node.getUserObject()).getSignature();
	}
/**
 * Unlike the node overload, treepath must not be null.
 */
public String getTreeNodeSignature(TreePath treepath) {
	DefaultMutableTreeNode node = (DefaultMutableTreeNode)treepath.getLastPathComponent();
	return ((TPDTreeObject)node.getUserObject()).getSignature();
}
	
	
	public Map<String, TreePath> getTreePathMap() {
		// Returns the live synchronized map. Iterating over it must be done while synchronized on
		// the map itself.
		return m_treePathBySignature;
	}
	
 /**
  * getChildNode() looks up the child node whose external
  * TPDStorageArray has the same UID as the given object.
  * 
  * @param array
  * 
  * @return TPDTreeNode
  */
	public TPDTreeNode getChildNode(TPDTreeNode parentNode, TPDBaseObject array) {
		
		if (array == null || parentNode == null) {
			return null;
		}
		
		Enumeration<TPDTreeNode> e = (Enumeration)parentNode.children();
		TPDTreeNode cnode = null;
		TPDTreeObject treeObject = null;
		Object obj = null;
		TPDBaseObject exArray = null;
		
		while (e.hasMoreElements()) {
			cnode = e.nextElement();
			treeObject = (TPDTreeObject)cnode.getUserObject();
			obj = treeObject.getExternalObject();
			
			// Only children whose external object is a TPDStorageArray are compared, and they
			// match on getUID() equality, not on object identity.
			if (obj != null && (obj instanceof TPDStorageArray)) {
				exArray = (TPDBaseObject)obj;
				if (exArray.getUID().equals(array.getUID())) {
					return cnode;
				}
			}
		}
		
		return null;
	}
	
	public TPDTreeNode getChildNode(String signature) {

		return getChildNode(m_rootNode, signature);
	}
	
/**
 * getTreeMenuActionID() returns List<String> which
 * contains Action IDs associated with Tree Popup Menu
 * items.
 * 
 * @return List<String>
 */

	public List<String> getTreeMenuActionID() {
		
		return treeMenuActionIDList;
	}
	
	private String getI18NString(String key, String defaultRetValue) {
		
		if (key == null) {
			return null;
		}
		
		String nodeName = TPDI18N.getString(key);
		
		// When the lookup returns the key unchanged, defaultRetValue replaces it if one is given.
		// Every caller here passes null, so the key text itself is returned.
		if (nodeName.equals(key) && defaultRetValue != null) {
			return defaultRetValue;
		}
		
		return nodeName;
	}
	
	/**
	 * Adds one node per map entry to parentNode and recurses through each "childnode" list.
	 * Returns the last node created, or null for an empty list.
	 */
	private TPDTreeNode getTreeNode(ArrayList<HashMap> treemap, TPDTreeNode parentNode, String parentname) {
		
		if (treemap == null || treemap.isEmpty()) {
			return null;
		}
		
		HashMap treeNodeMap = null;
		ArrayList<HashMap> childMap = null;
		TPDTreeNode node = null;
		TPDTreeNode cnode = null;
		
		
		Iterator<HashMap> iter = treemap.iterator();
		
		while (iter.hasNext()) {
			treeNodeMap = iter.next();
			
			node = createTreeNode(treeNodeMap, parentname);
			if (node == null) {
				continue;
			}
			
			childMap = (ArrayList<HashMap>)treeNodeMap.get("childnode");
			
			if (childMap != null && !childMap.isEmpty()) {
				// Children get this node's translated name as their title prefix.
				cnode = getTreeNode(childMap, node, getI18NString((String)treeNodeMap.get("rbKeyNodeName"), null));
				if (cnode != null) {
					node.add(cnode);
				}
			}
			
			parentNode.add(node);
		}
		
		return node;
	}
	
	
	/**
	 * Depth-first search of topNode's descendants. topNode itself is not checked, and the first
	 * match in child order wins.
	 */
	private TPDTreeNode getChildNode(TPDTreeNode topNode, String signature) {
		
		if (topNode == null) {
			return null;
		}
		
		Enumeration    e = topNode.children();
		TPDTreeNode cnode = null;
		
		while (e.hasMoreElements()) {
			cnode = (TPDTreeNode)e.nextElement();
			
			if (cnode != null && getTreeNodeSignature(cnode).equals(signature)) {
				return cnode;
			} else if (cnode.getChildCount() > 0) {
				TPDTreeNode found = getChildNode(cnode, signature);
				if (found != null) {
					return found;
				}
			}
			
		}
		
		return null;
	}
	
	
	/**
	 * ++++++++++++++++++     TPD Tree Actions +++++++++++++++++++++
	 */
	public void setTPDTreeSelectionPath(TreePath treepath) {
		m_tree.setSelectionPath(treepath);

	}
	
	public void setTPDTreeSelectionClear() {
		m_tree.clearSelection();
	}
	
	public void setTreeEnabled(boolean b) {
		m_tree.setEnabled(b);
	}

	public void setTreeNodeChanged(TPDTreeNode node) {
		
		DefaultTreeModel model = (DefaultTreeModel)m_tree.getModel();
		
		model.nodeChanged(node);
	}
	
	public void addChildNode(TreePath parentPath, TPDTreeNode childNode) {
		
		if (parentPath == null || childNode == null) {
			return;
		}
		
		TPDTreeNode pnode = (TPDTreeNode)parentPath.getLastPathComponent();
		addChildNode(pnode, childNode); 
	}

	public void addChildNode(TPDTreeNode parentNode, TPDTreeNode childNode) {
		
		if (parentNode == null || childNode == null) {
			return;
		}
		
		// Firing off event from tree node 
		DefaultTreeModel model = (DefaultTreeModel)m_tree.getModel();  
		// Inserting at the current child count puts the new node last.
		int count = parentNode.getChildCount();
		
		
		// insertNodeInto fires the insertion event that updates the visible tree. The parent's
		// subtree is then re-added to the signature map.
		model.insertNodeInto(childNode, parentNode, count);
		model.nodeChanged(childNode);
		model.nodeChanged(parentNode);
		
		buildTreePathMap(parentNode);
	}
	
	public void addChildNodes(TreePath parentPath, List<TPDTreeNode> childNodes) {
		
		if (parentPath == null || childNodes == null || childNodes.isEmpty()) {
			return;
		}
		
		TPDTreeNode parentNode = (TPDTreeNode)parentPath.getLastPathComponent();
		
		addChildNodes(parentNode, childNodes);
	}
	
	public void addChildNodes(TPDTreeNode parentNode, List<TPDTreeNode> childNodes) {
		
		if (parentNode == null || childNodes == null || childNodes.isEmpty()) {
			return;
		}
		
		String nodename = null;
		String parentName = null;
		
		int count = parentNode.getChildCount();
		
		DefaultTreeModel model = (DefaultTreeModel)m_tree.getModel();
		
		for (TPDTreeNode childNode : childNodes) {
			model.insertNodeInto(childNode, parentNode, count);
			model.nodeChanged(childNode);
			if (m_logger.isDebugEnabled()) {
			    parentName = ((TPDTreeObject)parentNode.getUserObject()).getName();
			    nodename = ((TPDTreeObject)childNode.getUserObject()).getName();
			    m_logger.debug("++++ Added child, " + nodename + ", to parent: " + parentName);
		    }
			// Each node goes after the previous one, so the list order is kept.
			count++;
		}
		model.nodeChanged(parentNode);
		// Fires a structure change for the whole subtree under parentNode so JTree reloads it.
		model.nodeStructureChanged(parentNode);

		buildTreePathMap(parentNode);
	}
	
	public synchronized void removeChildNode(TPDTreeNode childNode) {
		
		removeChildNode(childNode, true);
		
		
	}
	
	
	public synchronized void removeChildNodes(List<TPDTreeNode> childNodes) {
		
		if (childNodes == null || childNodes.isEmpty()) {
			return;
		}
		
		// The parent is read before removal because removing a node detaches it from its parent.
		// All nodes are assumed to share the first one's parent.
		TPDTreeNode parentNode = (TPDTreeNode)childNodes.get(0).getParent();
		
		for (TPDTreeNode childNode : childNodes) {
			removeChildNode(childNode, true);
		}
		
		for (TPDTreeNode childNode : childNodes) {
			if (childNode != null) {
				childNode.dispose();
			}
			childNode = null;
		}

		if (SmStorageManager.TREE_DEBUG_LEVEL == 0) {
		m_logger.warn("Number of children nodes after being removed: " + (parentNode == null ? "NULL" : parentNode.getChildCount()));
		}
	}
	
    
	public void removeChildNodes(TreePath parentPath, List<TPDBaseObject> arrays) {
    	
    	if (arrays == null || arrays.isEmpty() || parentPath == null) {
    		return;
    	}
    	TPDTreeNode parentNode = (TPDTreeNode)parentPath.getLastPathComponent();
    	
    	removeChildNodes(parentNode, arrays);
	}
	
	public void removeChildNodes(TPDTreeNode parentNode, List<TPDBaseObject> arrays) {
    	
    	if (arrays == null || arrays.isEmpty() || parentNode == null) {
    		return;
    	}
    	
    	TPDTreeNode childNode = null;
    	List<TPDTreeNode> clists = new ArrayList<TPDTreeNode>(arrays.size());
    	
    	for (TPDBaseObject array : arrays) {
    		
    		// A child with no matching UID yields null, which removeChildNode ignores. The null is
    		// still added to clists and is skipped at dispose.
    		childNode = getChildNode(parentNode, array);
    		removeChildNode(childNode, false);
    		clists.add(childNode);
    	}
    	
    	for (TPDTreeNode node : clists) {
    		if (node != null) {
    			node.dispose();
    		}
    		node = null;
    	}
    	
    	if (parentNode != null) {
    		m_tree.treeDidChange();
    	}
    	
    	buildTreePathMap(parentNode);
    }
	
	
	/**
	 * With updatedMap true, the parent is remembered before removal and the whole map is
	 * rebuilt. With false, the child is disposed here and the whole map is rebuilt from the
	 * visible rows.
	 */
	private void removeChildNode(TPDTreeNode childNode, boolean updatedMap) {
		
		if (childNode == null) {
			return;
		}
		
		
		TPDTreeNode parentNode = null;
		
		if (updatedMap) {
		    // Must be read before removeNodeFromParent, which clears the child's parent link.
		    parentNode = (TPDTreeNode)childNode.getParent();
		}
		
		if (m_logger.isDebugEnabled() || SmStorageManager.TREE_DEBUG_LEVEL == 0) {
		m_logger.warn("Number of child node before removing: " + (parentNode == null ? "NULL" : parentNode.getChildCount()));
		}
		
		try {
		  
			if (SmStorageManager.TREE_DEBUG_LEVEL == 0) {
			m_logger.warn("Removing child node: " + childNode.toString());
			}
		  
			DefaultTreeModel model = (DefaultTreeModel)m_tree.getModel();
		
			// An ArrayIndexOutOfBoundsException from the model is logged, and the map update below
			// still runs.
			model.removeNodeFromParent(childNode);
			model.nodeStructureChanged(parentNode);
		} catch (ArrayIndexOutOfBoundsException iex) {
			
			m_logger.error("Child node: " + childNode.toString() + " does not existed");
			m_logger.error(iex.getMessage());
		}
		
		if (parentNode != null) {
			buildTreePathMap();
		} else {
			
			if (childNode != null) {
				childNode.dispose();
			}
			childNode = null;
			
			buildTreePathMap();
		}
		
		if (m_logger.isDebugEnabled() || SmStorageManager.TREE_DEBUG_LEVEL == 0) {
		m_logger.warn("Number of child node after removing: " + (parentNode == null ? "NULL" : parentNode.getChildCount()));
		}
	}
	
    
    /**
     * collapseAll() - Collapse all the expanded rows of the tree.
     *   
     */public void collapseAll() {
    	
    	// Collapsing from the last row up keeps the indexes of rows not yet visited valid, since
    	// collapsing a row removes only rows below it.
    	for (int i = m_tree.getRowCount()-1; i >= 0; i--) {
    		m_tree.collapseRow(i);
    	} 
    }   
}
