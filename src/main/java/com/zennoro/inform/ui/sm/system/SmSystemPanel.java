/*
 * Shows the storage arrays reported by the array manager in two tabs, a systems table and a
 * descriptors table, both built from the same array list and sharing one action list. The
 * constructor creates the connect action and puts it first in that list, builds both tables, and
 * only then registers the panel as a component listener and sets m_inited. loadData replaces both
 * table models with ones built from a freshly fetched list. A selection change on either table
 * calls updatePermissions, and a details request on either table sends the manager to the selected
 * system. Connect and disconnect commands are handled here and all other commands go to the base
 * class.
 */
package com.zennoro.inform.ui.sm.system;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.admin.SmDisconnectDialog;
import com.zennoro.inform.ui.sm.data.SmActionFactory;
import com.zennoro.inform.ui.sm.swingx.dialog.SmLoginDialog;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.sm.util.SmErrorUtil;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.dialog.TPDDialog;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class SmSystemPanel extends SmSystemBasePanel {
	private static Logger m_logger = Logger.getLogger(SmSystemPanel.class);

	/**
	 * Tab indices follow the order of the addTab calls in initComponents, systems first and
	 * descriptors second; reordering those calls would make getSelectedTable pick the wrong table.
	 */
	private static final int SYSTEMS_TAB = 0;
	private static final int DESCRIPTORS_TAB = 1;
	@SuppressWarnings("unused")
    private static final int SYSTEM_FANS_TAB = 2;

	/**
	 * Assigned in initComponents; the constructor, loadData and dispose all rely on it afterwards.
	 */
	private TPDArrayManagerIfc m_arrayManager = null;

	/** System Table */
	private TPDTable m_systemTable = null;
	/** Descriptor Table */
	private TPDTable m_descriptorTable = null;

	private JPanel m_systemPanel = null;
	private JPanel m_descriptorPanel = null;
	protected TPDAction m_connectAction = null;
	private SmSystemDetailsPanel m_systemDetailsPanel = null;

	/**
	 * Constructor 
	 * @param manager the {@link SmManagerPanel}
	 */
	public SmSystemPanel(SmManagerPanel manager) {
		super(manager);
		m_connectAction = SmActionFactory.getInstance().createAction(
			"system.connect");
		m_connectAction.addTPDActionListener(this);
		// Index 0 puts connect ahead of every action the base class already added; the same list
		// is handed to both tables and the manager.
		m_actions.add(0, m_connectAction);

		// Must come before addComponentListener because it assigns m_arrayManager, which is still
		// null until then.
		initComponents();
		m_arrayManager.addComponentListener(this);
		m_inited = true;
	}

	private void initComponents() {
		try {
			m_arrayManager = m_gui.getArrayManager();
			// Initialize the systems tab 
			List<TPDBaseObject> allSystems = new ArrayList<TPDBaseObject>();
			// When loading the arrays fails, the error is reported and both tables are built from
			// the empty list, so the panel is still created.
			try {
				allSystems.addAll(m_arrayManager.getAllArrays());
			} catch (TPDException e) {
				m_exHandler.handleTPDException(m_logger, e,
					"smSystemPanel.title");
			}
			m_systemTable = new TPDTable(new TPDTableModel(
				new SmSystemTableModel(allSystems)));
			m_systemTable.setInitialSortColumn(SmSystemTableModel.SYS_NAME);
			m_systemPanel = new SmTableActionsPanel(m_systemTable);
			addTab(TPDI18N.getString("common.label.systems"), m_systemPanel);
			m_systemTable.addAction(m_actions);
			m_systemTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent e) {
						updatePermissions();
					}
				});
			// One adapter serves both tables; it ignores selectedObject and lets showSystemDetails
			// resolve the system from whichever tab is selected.
			TPDTableAdapter adapter = new TPDTableAdapter() {
				@Override
				public void showDetails(Object selectedObject) {
					showSystemDetails();
				}
			};
			m_systemTable.addTableListener(adapter);

			// Initialize the descriptors tab 
			m_descriptorTable = new TPDTable(new TPDTableModel(
				new SmSystemDescriptorsTableModel(allSystems)));
			m_descriptorTable.setInitialSortColumn(0);
			m_descriptorPanel = new SmTableActionsPanel(m_descriptorTable);
			addTab(TPDI18N.getString("common.label.descriptors"),
				m_descriptorPanel);
			m_descriptorTable.addAction(m_actions);
			m_descriptorTable.addTableListener(adapter);
			m_descriptorTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent e) {
						updatePermissions();
					}
				});
			m_manager.addAction(m_actions);

		} catch (RuntimeException e) {
			// Any runtime failure while building the tabs is handed to SmErrorUtil.logErrorAndExit
			// instead of propagating to the constructor.
			SmErrorUtil.logErrorAndExit(e);
		}
	}

	@Override
	public void loadData(TPDNotification notif) {
		try {
			// The notification is not inspected; both models are rebuilt from one fetched list so
			// the tabs stay consistent, and on a TPDException the old models remain.
			List<TPDBaseObject> allSystems = m_arrayManager.getAllArrays();
			m_systemTable.setDataModel(new SmSystemTableModel(allSystems));
			m_descriptorTable.setDataModel(new SmSystemDescriptorsTableModel(
				allSystems));
		} catch (TPDException e) {
			m_exHandler.handleTPDException(m_logger, e,
				"smSystemPanel.title");
		}
	}

	@Override
	public void dispose() {
		// Each reference is null-checked before use, so dispose works even when construction
		// stopped early; the connect action is detached and disabled before being dropped.
		super.dispose();
		if (m_connectAction != null) {
			m_connectAction.removeTPDActionListener(this);
			m_connectAction.setEnabled(false);
		}
		m_connectAction = null;
		if (m_systemTable != null) {
			m_systemTable.dispose();
		}
		m_systemTable = null;
		if (m_descriptorTable != null) {
			m_descriptorTable.dispose();
		}
		m_descriptorTable = null;
		m_systemPanel = null;
		m_descriptorPanel = null;
		m_systemDetailsPanel = null;
		if (m_arrayManager != null) {
			m_arrayManager.removeComponentListener(this);
		}
		m_arrayManager = null;
	}

	/**
	 * Any tab index other than systems or descriptors, such as index 2, yields null, which makes
	 * the selection methods return null or an empty array.
	 */
	private TPDTable getSelectedTable() {
		TPDTable table = null;
		int selectedTab = getSelectedIndex();
		if (selectedTab == SYSTEMS_TAB) {
			table = m_systemTable;
		} else if (selectedTab == DESCRIPTORS_TAB) {
			table = m_descriptorTable;
		}
		return table;
	}

	private void showSystemDetails() {
	    if(m_logger.isDebugEnabled()){
	        m_logger.debug("start to show system detail");
	    }
		// With two or more rows selected this is null, and it is passed to gotoSystem unchanged.
		TPDStorageArray system = getSelectedSystem();
		((SmSystemManagerPanel) m_manager).gotoSystem(system);
	}

	/**
	 * Get the 1st selected system.
	 * @return selected system
	 *  <will be null if 2 or more systems are selected>
	 */
	@Override
	public TPDStorageArray getSelectedSystem() {
		return getSelectedSystem(null);
	}

	/**
	 * Get the 1st selected system.
	 * @param table Table to look for selected system
	 * @return selected system
	 *  <will be null if 2 or more systems are selected>
	 */
	public TPDStorageArray getSelectedSystem(TPDTable table) {
		TPDStorageArray system = null;
		// A null table means use the table of the selected tab.
		if (table == null) {
			table = getSelectedTable();
		}
		// Returns the selected row object only when fewer than two rows are selected; for example,
		// three selected rows give null.
		if (table != null && table.getSelectedRowCount() < 2) {
			system = (TPDStorageArray) table.getSelectedRowObject();
		}
		return system;
	}

	/**
	 * Collects the IP address of each selected row, not the array object; with no table or no
	 * selection the result is an empty array.
	 */
	public Object[] getSelectedSystems() {
		List<Object> selectedSystemNames = new ArrayList<Object>();
		TPDTable table = getSelectedTable();
		if (table != null) {
			List<Object> systems = table.getSelectedRowObjects();
			for (Object ob : systems) {
				selectedSystemNames.add(((TPDStorageArray) ob).getIpAddress());
			}
		}
		return selectedSystemNames.toArray();
	}

	@Override
	public void updateTabActions() {
		updatePermissions();
	}

	@Override
	public void tpdActionPerformed(ActionEvent event) {
		String actionCommand = event.getActionCommand();
		if ("system.disconnect".equals(actionCommand)) {
			Object[] systems = getSelectedSystems();
			// A disconnect with nothing selected is not handled here and falls through to the base
			// class.
			if (systems != null && systems.length > 0) {
				SmDisconnectDialog.disconnectSystem(m_gui, systems);
				return;
			}
		}
		else if ("system.connect".equals(actionCommand)) {
			// Connect always opens the login dialog and returns without calling the base class.
			TPDDialog.showDialog(new SmLoginDialog(m_gui,
				"smLoginDialog.title", true, m_gui));
			return;
		}
		// Reached by every other command and by disconnect with an empty selection.
		super.tpdActionPerformed(event);
	}

	@Override
	protected void enableActions() {
		super.enableActions();
		// Connect is enabled after the base class's enabling, whatever is selected.
		m_connectAction.setEnabled(true);
	}
}
