package com.zennoro.inform.ui.sm.capacity;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.util.SmMenuUtil;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDPreferences;
import com.zennoro.inform.util.TPDPreferencesListener;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * This class shows domain capacity in a tree model.
 * 
 */
public class SmCapacityDetailPanel extends SmBasePanel implements
		ActionListener, TPDPreferencesListener {

	private static Logger logger = Logger
			.getLogger(SmCapacityDetailPanel.class);

	private TPDArrayManagerIfc m_arrayManager = null;

	protected TPDProvisioningManagerIfc m_provisioningManager = null;

	private SmCapacityDataModel m_treeDataModel = null;

	private SmCapacityTree m_tree = null;

	private SmCapacityTreeModel m_treeModel = null;

	private DefaultMutableTreeNode m_rootNode = null;

	private JPanel m_bottomPanel = null;

	// popup menu
	protected JPopupMenu m_pop = null;

	private int count = 0;

	public SmCapacityDetailPanel(SmManagerPanel manager) {
		super(manager);
		setLayout(new BorderLayout());
		m_updateClasses = new Class[] { TPDStorageArray.class };
	}

	/**
	 * Create the nodes for the tree model and listener
	 */
	private void initComponents() {
		// Registered here and removed in dispose.
		TPDPreferences preference = TPDPreferences.getInstance();
		preference.addPreferencesListener(this);

		List<TPDBaseObject> capacityObjectList = getCapacityObject();

		// A null or empty list only reports an error. The panel is still built and the tree shows
		// zero values.
		if (capacityObjectList == null || capacityObjectList.isEmpty())
			m_exHandler.handleTPDException(logger, new TPDException(
					TPDI18N.format("capacity.message.nullObject",
							getPanelSystemName())), "common.error");

		// The model must exist before buildTreeNode, because every tree node wraps one of its tree
		// objects.
		m_treeDataModel = new SmCapacityDataModel(capacityObjectList);

		m_rootNode = buildTreeNode();
		m_treeModel = new SmCapacityTreeModel(m_rootNode);
		m_tree = new SmCapacityTree(m_treeModel);
		// The starting unit comes from the saved preference; the right-click menu can change it
		// later through tpdActionPerformed.
		final String capacityUnit = TPDPreferences
				.getDataFormatPreferences().get("capacityFormat");

		m_tree.setCurrentUnitType(capacityUnit);

		m_pop = SmMenuUtil.createCapacityUnitPopupMenu(this);
		m_tree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					if (m_pop != null)
						m_pop.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});

		// Selects the first total node, if there is one.
		if (m_rootNode != null && m_rootNode.getChildCount() > 0) {

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) m_rootNode
					.getChildAt(0);

			TreeNode[] tnode = node.getPath();
			m_tree.setSelectionPath(new TreePath(tnode));
		}
		m_bottomPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JLabel note = new JLabel(TPDI18N.format("formatter.html.note",
				TPDI18N.getString("capacity.note")));
		m_bottomPanel.add(note);
		// The note is shown only when some allocated value differs from volumes plus system.
		m_bottomPanel.setVisible(m_treeDataModel.isOverlapped());

		TPDScrollPane panel = new TPDScrollPane(m_tree);

		add(panel, BorderLayout.CENTER);
		add(m_bottomPanel, BorderLayout.PAGE_END);

		m_provisioningManager = m_gui.getProvisioningManager();

		// The provisioning listener is added once here. The array manager listener is
		// re-registered on each getCapacityObject call.
		m_provisioningManager.addComponentListener(this);
	}

	/**
	 * Build the tree node for a sub node and, recursively, its children.
	 * 
	 * @param parentKey
	 *            key of the total node the sub node belongs to
	 * @param subNode
	 *            the sub node to build
	 * @return the tree node created
	 */
	private DefaultMutableTreeNode buildChildNode(String parentKey,
			SmCapacitySubNodes subNode) {

		// parentKey + subNode.key matches the keys built in SmCapacityDataModel.createData, so
		// each total node gets its own set of sub node objects.
		DefaultMutableTreeNode pnode = new DefaultMutableTreeNode(
				m_treeDataModel.getSmCapacityTreeObject(parentKey + subNode.key));

		if (subNode.nodes.length > 0) {
			for (int i = 0; i < subNode.nodes.length; i++) {
				SmCapacitySubNodes sn = subNode.nodes[i];
				if (sn.nodes.length > 0) {
					pnode.add(buildChildNode(parentKey, sn));
				} else {
					pnode.add(new DefaultMutableTreeNode(m_treeDataModel
							.getSmCapacityTreeObject(parentKey + sn.key)));
				}
			}
		}
		return pnode;
	}

	/**
	 * Build the tree node
	 * 
	 * @return the tree node created
	 */
	private DefaultMutableTreeNode buildTreeNode() {

		// create the root node
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(
				m_treeDataModel
						.getSmCapacityTreeObject(SmCapacityRootNode.ROOT.key));

		DefaultMutableTreeNode cnode = null;
		for (SmCapacityTotalNodes totalnode : SmCapacityTotalNodes.values()) {
			cnode = new DefaultMutableTreeNode(
					m_treeDataModel.getSmCapacityTreeObject(totalnode.key));
			if (totalnode.subNodes.length > 0) {
				for (int i = 0; i < totalnode.subNodes.length; i++) {
					cnode.add(buildChildNode(totalnode.key,
							totalnode.subNodes[i]));
				}
			}
			node.add(cnode);
		}
		return node;
	}

	public void actionPerformed(ActionEvent e) {
		tpdActionPerformed(e);
	}

	public void setFilterObject(TPDBaseObject filterObject) {
		super.setFilterObject(filterObject);
		// The first call builds the whole panel. Later calls only refresh values, because the node
		// structure comes from the enums and does not change.
		if (m_tree == null)
			initComponents();
		else
			updateTreeData(getCapacityObject());
	}

	public boolean isDataAvailable() {
		return m_filterObject != null;
	}

	/**
	 * @return a list containing a capacity object. If selected capacity not
	 *         found, a null object will be returned.
	 */
	private List<TPDBaseObject> getCapacityObject() {
		// The previous array manager listener is removed before the current manager is registered,
		// so this panel stays registered only once.
		try {
			if (m_arrayManager != null) {
				m_arrayManager.removeComponentListener(this);
				m_arrayManager = null;
			}

			m_arrayManager = m_gui.getArrayManager();
			m_arrayManager.addComponentListener(this);

			TPDStorageArray system = null;

			// The connected filter object is tried first; the disconnected one is used only when
			// that finds no system.
			if (m_filterObject != null)
				system = (TPDStorageArray) m_arrayManager.getObject(m_filterObject.getUID());
			if (m_disconnectedFilterObject != null && system == null)
				system = (TPDStorageArray) m_arrayManager.getObject(m_disconnectedFilterObject.getUID());

			if(system == null)
				return null;
	
			// called for its side effect; the returned value is not used here
			m_arrayManager.getDomainCapacity(system);

			List<TPDBaseObject> capacityList = m_arrayManager
					.getSystemCapacity(system);

			if (capacityList == null) {
				logger
						.error("INTERNAL ERROR: Get NULL Capacity list from ArrayManager");
				return null;
			}

			return capacityList;
		} catch (TPDException te) {
			m_exHandler.handleTPDException(logger, te, "common.error");
			return null;
		}
	}

	/**
	 * Recursively detach the given node and all of its children.
	 */
	private void clearAllNodes(DefaultMutableTreeNode pnode) {
		try {
			// Children are removed from last to first, so the indexes of the ones still to visit
			// stay valid.
			int childcount = pnode.getChildCount();
			if (childcount > 0) {
				for (int i = childcount - 1; i >= 0; i--) {
					clearAllNodes((DefaultMutableTreeNode) pnode.getChildAt(i));
				}
			}
			pnode.removeFromParent();
		} catch (Exception e) {
			logger.error(e);
		}
	}

	public void preferencesUpdated() {
		TPDPreferences.getInstance();
		final String capacityUnit = TPDPreferences
				.getDataFormatPreferences().get("capacityFormat");
		m_tree.setCurrentUnitType(capacityUnit);
		updateManager(null);
	}

	/**
	 * Reload the current filter object when a notification arrives.
	 */
	public synchronized void loadData(TPDNotification notif) {
		// Fetches the current object for the same UID again, so setFilterObject refreshes the tree
		// with new values.
		if (m_filterObject != null) {
			setFilterObject(m_arrayManager
					.getObject(m_filterObject.getUID()));
		} else if (m_disconnectedFilterObject != null) {
			setFilterObject(m_arrayManager.getObject(m_disconnectedFilterObject.getUID()));
		}
	}

	/**
	 * Dispose of the objects.
	 */
	public void dispose() {
		super.dispose();
		if (m_arrayManager != null)
			m_arrayManager.removeComponentListener(this);
		m_arrayManager = null;

		if (m_provisioningManager != null)
			m_provisioningManager.removeComponentListener(this);
		m_provisioningManager = null;

		if (m_treeDataModel != null)
			m_treeDataModel.dispose();
		m_treeDataModel = null;
		m_tree = null;
		m_treeModel = null;

		if (m_rootNode != null)
			clearAllNodes(m_rootNode);
		m_rootNode = null;

		if (m_pop != null)
			m_pop.removeAll();
		m_pop = null;

		// Matches addPreferencesListener in initComponents.
		TPDPreferences.getInstance().removePreferencesListener(this);
	}

	/**
	 * This method updates the tree data and also notifies the
	 * listeners of the change in the tree model.
	 */
	public void updateTreeData(List<TPDBaseObject> capactityObject) {
		// Needs initComponents to have run, since the model, tree model and bottom panel are used
		// without checks.
		m_treeDataModel.updateData(capactityObject);
		// Node objects are updated in place, so only the root is reported as changed and no
		// structure event is sent.
		m_treeModel.nodeChanged(m_rootNode);

		m_bottomPanel.setVisible(m_treeDataModel.isOverlapped());

	}

	/**
	 * Perform the action that is associated with the command.
	 * 
	 * 
	 * @param e
	 *            action event that is created as a result of performing an
	 *            action.
	 */
	public void tpdActionPerformed(ActionEvent e) {
		// Get the action command associated with the event
		String actionCommand = e.getActionCommand();

		if ("common.action.capacityUnit.MB".equals(actionCommand)) {
			m_tree.setCurrentUnitType(TPDI18N.CAPACITY_MB);
		} else if ("common.action.capacityUnit.GB".equals(actionCommand)) {
			m_tree.setCurrentUnitType(TPDI18N.CAPACITY_GB);
		} else if ("common.action.capacityUnit.TB".equals(actionCommand)) {
			m_tree.setCurrentUnitType(TPDI18N.CAPACITY_TB);
		} else if ("common.action.default".equals(actionCommand)) {
			// Keep the default setting
			m_tree.setCurrentUnitType(TPDI18N.CAPACITY_MB);
		}

		// Reloads the data after every command, including ones that set no unit.
		updateTreeData(getCapacityObject());
	}

	/**
	 * Return the name to be displayed in the tab.
	 * 
	 * @return the name to be displayed in the tab.
	 */
	public String getName() {
		return TPDI18N.getString("capacity.tab.systemSpace");
	}

	/**
	 * Overrides the base method and appends a different title for the disconnected case.
	 */
	protected String getPanelSystemName() {
		String sysName = super.getPanelSystemName();
		// An empty base name falls back to the disconnected object's name with the separator in
		// front. A null name gives "".
		if (sysName.equals("")) {
			if (this.m_disconnectedFilterObject != null) {
				sysName = this.m_disconnectedFilterObject.getName();
				return (sysName == null ? "" : TPDI18N.getString("common.title.separator") + sysName);
			} else {
				return "";
			}
		} else {
			return sysName;
		}
	}	
}
