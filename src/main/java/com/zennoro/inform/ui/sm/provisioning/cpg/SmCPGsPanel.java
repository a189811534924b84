/*
 * Shows the CPGs on the system in a summary table, optionally limited to one storage array or
 * domain, and runs the create, edit, create-similar, remove and save-as-template actions on the
 * selected rows. The constructor builds the table with an empty model before it registers for load
 * and connection events. loadData looks the current filter up again by UID and hands it to
 * setFilterObject, which swaps in a new table model built by getCPGs. Each selection change calls
 * setConditionalActions, which applies the shared enabling rules and then narrows the single-row
 * and remove actions. dispose unregisters the listeners and releases the table and the details
 * panel.
 */
package com.zennoro.inform.ui.sm.provisioning.cpg;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDLoadListener;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDTemplateType;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateSaveAs;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.table.TPDSummaryTable;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * This panel provides a view for the CPGs configured on the system.
 * 
 */
public class SmCPGsPanel extends SmBasePanel implements TPDLoadListener {
	private static Logger m_logger = Logger.getLogger(SmCPGsPanel.class);

	private TPDProvisioningManagerIfc m_provisioningManager = null;

	private TPDSummaryTable m_cpgsTable = null;
	private SmCPGDetailsPanel m_cpgDetailsPanel = null;

	/**
	 * Constructor for the panel that does not set a filter object.
	 * 
	 * @param manager
	 *            The containing manager for this panel.
	 */
	public SmCPGsPanel(SmManagerPanel manager) {
		this(manager, null);
	}

	/**
	 * Constructor for the panel that has a filter object to filter the results
	 * by. The filter object can be <code>null</code> which will load up all the
	 * CPGs.
	 * 
	 * @param manager
	 *            The containing manager for this panel.
	 * @param filterObject
	 *            The filter object which should be set to <code>null</code> if
	 *            it is not required.
	 */
	public SmCPGsPanel(SmManagerPanel manager, TPDBaseObject filterObject) {
		super(manager, filterObject);

		m_updateClasses = new Class[] { TPDCpg.class };

		m_provisioningManager = m_gui.getProvisioningManager();

		// Binds the "provisioning.cpg" action group to this panel; it must come before
		// initComponents, which reads m_actions and looks actions up by command.
		setActionsByGroupIDAndListener("provisioning.cpg", this);

		initComponents();

		// Listeners are added only after the table exists, so a load event arriving now finds a
		// built table.
		m_provisioningManager.addLoadListener(this);
		m_api.addConnectionListener(this);
		// setFilterObject does nothing until this flag is set, so a call made during construction
		// cannot touch a half-built panel.
		m_inited = true;
	}

	private void initComponents() {
		setLayout(new BorderLayout());

		// The model starts with a null list, for which getTableData returns no rows; real rows
		// arrive through setFilterObject.
		m_cpgsTable = new TPDSummaryTable(new TPDTableModel(new SmCPGsTableModel(null)));
		// Sorts first by the System column (0) and then by the ID column (3), as indexed in
		// SmCPGsTableModel.
		m_cpgsTable.setInitialSortColumns(new int[] { 0, 3 });

		add(new SmTableActionsPanel(m_cpgsTable), BorderLayout.CENTER);

		// Runs once with an empty selection, so the count of 0 leaves edit, create-similar and
		// save-as-template disabled from the start.
		setConditionalActions();

		m_cpgsTable.addAction(m_actions);

		m_cpgsTable.getTable().addTableListener(new TPDTableAdapter() {
			public void showDetails(Object selectedObject) {
				showCPGDetails(m_cpgsTable.getTable());
			}
		});

		m_cpgsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				setConditionalActions();
			}
		});
	}

	/**
	 * Picks the source from the filter: no filter of either kind gives all CPGs, an array or
	 * domain filter gives that object's CPGs, and any other case, including only a disconnected
	 * filter, gives an empty list. A TPDException is passed to the exception handler and also ends
	 * in an empty list.
	 */
	private List<TPDBaseObject> getCPGs() {
		try {
			if (m_filterObject == null && m_disconnectedFilterObject == null) {
				return m_provisioningManager.getAllCpgs();
			}

			if (m_filterObject instanceof TPDStorageArray) {
				return m_provisioningManager.getCpgs((TPDStorageArray) m_filterObject);
			}

			if (m_filterObject instanceof TPDDomain) {
				return m_provisioningManager.getCpgs((TPDDomain) m_filterObject);
			}
		} catch (TPDException e) {
			m_exHandler.handleTPDException(m_logger, e, getPanelName());
		}

		return new ArrayList<TPDBaseObject>();
	}

	public void setFilterObject(TPDBaseObject filterObject) {
		if (m_inited) {
			super.setFilterObject(filterObject); // before table model is set

			// The model is replaced in every case except a null filter while a disconnected filter
			// is still set; then the rows already shown are kept.
			if ((m_filterObject != null) || (m_disconnectedFilterObject == null)) {
				m_cpgsTable.getModel().setDataModel(new SmCPGsTableModel(getCPGs()));
			}

			setConditionalActions();
		}
	}

	public void loadData(TPDNotification object) {
		if (m_filterObject != null) {
			// Fetches the filter object again by UID so that the model is rebuilt from the
			// manager's current copy and not the one held here.
			setFilterObject(m_gui.getProvisioningManager().getObject(m_filterObject.getUID()));
		} else if (m_disconnectedFilterObject != null) {
			setFilterObject(m_gui.getProvisioningManager().getObject(m_disconnectedFilterObject.getUID()));
		} else if (m_filterObject == null && m_disconnectedFilterObject == null) {
			setFilterObject(null);
		}
	}

	public void unloadData() {
		if (m_cpgsTable != null) {
			m_cpgsTable.getTable().unloadData();
		}
	}

	public void dispose() {
		super.dispose();

		if (m_provisioningManager != null) {
			m_provisioningManager.removeLoadListener(this);
			m_provisioningManager = null;
		}

		if (m_cpgsTable != null) {
			m_cpgsTable.dispose();
		}
		m_cpgsTable = null;

		if (m_cpgDetailsPanel != null) {
			m_cpgDetailsPanel.dispose();
		}
		m_cpgDetailsPanel = null;

		TPDApi.getInstance().removeConnectionListener(this);
	}

	private void showCPGDetails(TPDTable table) {
		int selectedRow = table.getSelectedRow();
		int modelRow = table.convertRowIndexToModel(selectedRow);

		// need the model row (the one in the view can be filtered or sorted)

		TPDCpg cpg = (TPDCpg) table.getModel().getRowObject(modelRow);

		if (cpg != null) {
			// One details panel is created lazily and then reused, retargeted at the newly chosen
			// CPG each time.
			if (m_cpgDetailsPanel == null) {
				m_cpgDetailsPanel = new SmCPGDetailsPanel(m_manager, cpg);
			} else {
				m_cpgDetailsPanel.setFilterObject(cpg);
			}
			m_manager.addPage(m_cpgDetailsPanel);
		}
	}

	protected void setConditionalActions() {
		// removeAction: allow only for cpgs which has no vvs on it.
		SmUtils.setConditionalActions(m_provisioningManager, m_cpgsTable.getTable(), m_actions, getPanelName(),
				m_filterObject);

		// Any count other than one, whether none or several, disables these actions; with two rows
		// selected only remove may stay enabled.
		int count = m_cpgsTable.getTable().getSelectedRowCount();
		if (count != 1) {
			// These actions need exactly one selected row
			getAction("provisioning.cpg.createSimilar").setEnabled(false);
			getAction("provisioning.cpg.saveAsTemplate").setEnabled(false);
			getAction("provisioning.cpg.edit").setEnabled(false);
		}

		// Runs last because it can only disable remove, never enable it.
		checkRemoveAction();
	}

	/**
	 * Disables remove as soon as one selected CPG has a volume and stops checking there. If remove
	 * is already disabled it returns at once and makes no lookups. A failed volume lookup is
	 * reported and counted as zero volumes, so that CPG alone does not block removal.
	 */
	private void checkRemoveAction() {
		TPDAction removeCPG = getAction("provisioning.cpg.remove");

		if (!removeCPG.isEnabled()) {
			return;
		}

		List<Object> selectedObjects = m_cpgsTable.getSelectedRowObjects();
		int selectionSize = selectedObjects.size();
		for (int i = 0; i < selectionSize; i++) {
			TPDCpg cpg = (TPDCpg) selectedObjects.get(i);

			int count = 0;
			List<TPDBaseObject> vvs = null;
			try {
				vvs = m_provisioningManager.getVolumes(cpg);
				count = (vvs == null) ? 0 : vvs.size();
			} catch (TPDException e) {
				m_exHandler.handleTPDException(m_logger, e, getPanelName());
				count = 0;
			}

			if (count > 0) {
				removeCPG.setEnabled(false);

				return;
			}
		}
	}

	public void tpdActionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();

		TPDBaseObject object = null;

		// object is set only when exactly one row is selected; with none or several it stays null.
		List<Object> selectedObjects = m_cpgsTable.getSelectedRowObjects();

		if (selectedObjects.size() == 1) {
			object = (TPDBaseObject) selectedObjects.get(0);
		}

		if ("provisioning.cpg.create".equals(actionCommand)) {
			// Create runs even when object is null. The leading int passed to each wizard differs
			// by action: 0 here, 2 for edit and 1 for create-similar.
			new SmCPGConfigWizard(0, (TPDCpg) object, SmProvisioningUtil.getCapacityUnitFormat(m_cpgsTable));
		} else if ("provisioning.cpg.edit".equals(actionCommand)) {
			if (object == null) {
				return;
			}

			new SmCPGEditConfigWizard(2, (TPDCpg) object, SmProvisioningUtil
					.getCapacityUnitFormat(m_cpgsTable));
		} else if ("provisioning.cpg.createSimilar".equals(actionCommand)) {
			if (object == null) {
				return;
			}

			new SmCPGSimilarConfigWizard(1, (TPDCpg) object, SmProvisioningUtil
					.getCapacityUnitFormat(m_cpgsTable));
		} else if ("provisioning.cpg.remove".equals(actionCommand)) {
			// Remove works on the whole selection, whatever its size, and does nothing when it is
			// empty.
			if (selectedObjects.size() == 0) {
				return;
			}

			SmProvisioningUtil.removeCPGs(selectedObjects, getPanelName());
		} else if ("provisioning.cpg.saveAsTemplate".equals(actionCommand)) {
			if (object == null) {
				return;
			}

			new SmTemplateSaveAs((TPDCpg) object, TPDTemplateType.CPG);
		}
	}

	public String getName() {
		return TPDI18N.getString("smProvisioningPanel.tab.cpgs");
	}

	public String getToolBarName() {
		return "action.tb.provisioning.cpg";
	}

	@Override
	public void initialLoadCompleted(String arrayUID) {
		// The load callback can arrive on a thread other than the Swing event thread, so
		// updateManager is queued onto that thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updateManager(null);
			}
		});
	}

}
