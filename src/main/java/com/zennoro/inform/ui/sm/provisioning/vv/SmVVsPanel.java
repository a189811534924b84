/*
 * Lists storage volumes in a sortable summary table, loading them either unfiltered or scoped to a
 * CPG, storage array or domain filter object. It keeps the list current by re-resolving the filter
 * and rebuilding the table model whenever the provisioning manager reports a load. Every selection
 * change recomputes which toolbar and table actions are enabled, in layered passes that only
 * narrow or override earlier ones. Action commands are dispatched by string to copy, export, edit,
 * template and removal dialogs or utilities, using the selected row or rows. The constructor must
 * finish, setting m_inited, before filter changes have any effect.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDLoadListener;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDTemplateType;
import com.zennoro.inform.data.provisioning.TPDVlun;
import com.zennoro.inform.data.provisioning.TPDVlunFC;
import com.zennoro.inform.data.provisioning.TPDVlunISCSI;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.provisioning.TPDVolumeType;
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
 * The Class SmVVsPanel.
 */
public class SmVVsPanel extends SmBasePanel implements TPDLoadListener
{

	/** Logger for this class. */
	private static Logger m_logger = Logger.getLogger(SmVVsPanel.class);
	/** The volume table. */
	private TPDSummaryTable m_vvsTable = null;
	/** The VV details panel. */
	private SmVVDetailsPanel m_vvDetailsPanel = null;
	/** The provisioning manager. */
	TPDProvisioningManagerIfc m_provisioningManager = m_gui.getProvisioningManager();

	/** The array manager. */
	TPDArrayManagerIfc m_arrayManager = m_gui.getArrayManager();

	/** The vvs. */
	List<TPDBaseObject> m_vvs = null;

	/**
	 * Instantiates a new SM volumes panel.
	 * 
	 * @param manager
	 *            the manager
	 */
	public SmVVsPanel(SmManagerPanel manager)
	{
		// Delegates with a null filter object.
		this(manager, null);
	}

	/**
	 * Instantiates a new SM volumes panel.
	 * 
	 * @param manager
	 *            the manager
	 * @param filterObject
	 *            the filter object
	 */
	public SmVVsPanel(SmManagerPanel manager, TPDBaseObject filterObject)
	{
		super(manager, filterObject);
		// Records the volume and VLUN classes, including the FC and iSCSI variants, in the
		// inherited m_updateClasses array.
		m_updateClasses = new Class[] { TPDVolume.class, TPDVlun.class, TPDVlunFC.class, TPDVlunISCSI.class };
		// Builds m_actions from the "provisioning.vv" group with this panel as listener; this must
		// happen before the next call and initComponents, since both use m_actions.
		setActionsByGroupIDAndListener("provisioning.vv", this);
		m_manager.addAction(m_actions, getToolBarName());
		initComponents();
		m_provisioningManager.addLoadListener(this);
		m_api.addConnectionListener(this);
		// Set last so setFilterObject, which dereferences m_vvsTable, does nothing until the table
		// has been built.
		m_inited = true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel#getToolBarName()
	 */
	@Override
	public String getToolBarName()
	{
		return "action.tb.provisioning.vv";
	}

	/**
	 * Inits the components.
	 */
	private void initComponents()
	{
		setLayout(new BorderLayout());
		// getVVs returns an empty list on a TPDException or an unsupported filter, so the table is
		// always given a non-null list.
		m_vvs = getVVs();
		m_vvsTable = new TPDSummaryTable(new TPDTableModel(new SmVVsTableModel(m_vvs)));
		// Initial sort is on column 0, then column 3.
		m_vvsTable.setInitialSortColumns(new int[] { 0, 3 });
		add(new SmTableActionsPanel(m_vvsTable), BorderLayout.CENTER);
		// Computes the initial enabled state from the empty selection before the actions are
		// attached to the table.
		setConditionalActions();
		m_vvsTable.addAction(m_actions);

		// A details request on a row opens that row's volume in the details page.
		m_vvsTable.getTable().addTableListener(new TPDTableAdapter()
		{
			@Override
			public void showDetails(Object selectedObject)
			{
				showVVDetails(m_vvsTable.getTable());
			}
		});
		// Every selection change re-runs the full enable/disable pass.
		m_vvsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				setConditionalActions();
			}
		});
	}

	/**
	 * Gets the volumes.
	 * 
	 * @return the volumes
	 */
	public List<TPDBaseObject> getVVs()
	{
		try
		{
			// Only when both filters are null is the whole volume list fetched; a disconnected
			// filter with a null live filter, or a filter of any other type, falls through to the
			// empty list.
			if (m_filterObject == null && m_disconnectedFilterObject == null)
			{
				return m_provisioningManager.getAllVolumes();
			}
			else if (m_filterObject instanceof TPDCpg)
			{
				return m_provisioningManager.getVolumes((TPDCpg) m_filterObject);
			}
			else if (m_filterObject instanceof TPDStorageArray)
			{
				return m_provisioningManager.getVolumes((TPDStorageArray) m_filterObject);
			}
			else if (m_filterObject instanceof TPDDomain)
			{
				return m_provisioningManager.getVolumes((TPDDomain) m_filterObject);
			}
		}
		catch (TPDException e)
		{
			// The exception is reported and execution continues to the empty-list return below.
			m_exHandler.handleTPDException(m_logger, e, getPanelName());
		}
		return new ArrayList<>();
	}

	/**
	 * Sets the filter object. Reload data with the new filter.
	 * 
	 * @param filterObject
	 *            the new filter object
	 */
	@Override
	public void setFilterObject(TPDBaseObject filterObject)
	{
		// Calls that arrive before the constructor has finished are ignored.
		if (m_inited)
		{
			super.setFilterObject(filterObject);
			// With a null live filter but a disconnected filter set, the previous m_vvs is kept,
			// yet the model is still rebuilt from it below.
			if (m_filterObject != null || m_disconnectedFilterObject == null)
			{
				m_vvs = getVVs();
			}
			m_vvsTable.getModel().setDataModel(new SmVVsTableModel(m_vvs));
			setConditionalActions();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.zennoro.inform.api.TPDLoadListener#loadData(com.zennoro.inform.data.base.TPDNotification )
	 */
	@Override
	public void loadData(TPDNotification notif)
	{
		// Looks the filter up again by UID so the panel holds the freshly loaded object rather
		// than the stale one; the final branch is reached only when both filters are null.
		if (m_filterObject != null)
		{
			setFilterObject(m_gui.getProvisioningManager().getObject(m_filterObject.getUID()));
		}
		else if (m_disconnectedFilterObject != null)
		{
			setFilterObject(m_gui.getProvisioningManager().getObject(m_disconnectedFilterObject.getUID()));
		}
		else if (m_filterObject == null && m_disconnectedFilterObject == null)
		{
			setFilterObject(null);
		}
	}

	/* (non-Javadoc)
	 * @see com.zennoro.inform.api.TPDLoadListener#unloadData()
	 */
	@Override
	public void unloadData()
	{
		// Guarded because the table is set to null once the panel is disposed.
		if (m_vvsTable != null)
		{
			m_vvsTable.getTable().unloadData();
		}
	}

	/* (non-Javadoc)
	 * @see com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel#dispose()
	 */
	@Override
	public void dispose()
	{
		// The table and details panel are disposed and cleared, then the load listener is removed
		// before the manager reference is dropped, so removal still has a target.
		super.dispose();
		if (m_vvsTable != null)
		{
			m_vvsTable.dispose();
		}
		m_vvsTable = null;
		if (m_vvDetailsPanel != null)
		{
			m_vvDetailsPanel.dispose();
		}
		m_vvDetailsPanel = null;
		if (m_provisioningManager != null)
		{
			m_provisioningManager.removeLoadListener(this);
			m_provisioningManager = null;
		}
		m_arrayManager = null;
		// Unregisters from the TPDApi singleton, matching the connection listener added through
		// m_api in the constructor.
		TPDApi.getInstance().removeConnectionListener(this);
	}

	/**
	 * Show the volume details panel.
	 * 
	 * @param table
	 *            the table
	 */
	private void showVVDetails(TPDTable table)
	{
		// The cast assumes every row holds a TPDVolume; null means no row is selected.
		TPDVolume vv = (TPDVolume) table.getSelectedRowObject();
		if (vv != null)
		{
			// The details panel is created once and afterwards only retargeted, but it is added as
			// a page on every request.
			if (m_vvDetailsPanel == null)
			{
				m_vvDetailsPanel = new SmVVDetailsPanel(m_manager, vv);
			}
			else
			{
				m_vvDetailsPanel.setFilterObject(vv);
			}
			m_manager.addPage(m_vvDetailsPanel);
		}
	}

	/* (non-Javadoc)
	 * @see com.zennoro.inform.ui.swingx.action.TPDActionListener#tpdActionPerformed(java.awt.event.ActionEvent )
	 */
	@Override
	public void tpdActionPerformed(ActionEvent event)
	{
		String action = event.getActionCommand();
		TPDBaseObject object = null;

		// object is set only for exactly one selected row, and objs is filled only when more than
		// one is selected, so with a single row objs stays empty.
		List<Object> selectedObjects = m_vvsTable.getSelectedRowObjects();
		if (selectedObjects.size() == 1)
		{
			object = (TPDBaseObject) selectedObjects.get(0);
		}

		List<TPDBaseObject> objs = new ArrayList<>();
		if (selectedObjects.size() > 1)
		{
			for (Object obj : selectedObjects)
			{
				objs.add((TPDBaseObject) obj);
			}
		}

		// vv is null unless exactly one row is selected; actions that need a volume return early
		// on null.
		TPDVolume vv = (TPDVolume) object;
		TPDVolumeType type;

		if ("provisioning.vv.create".equals(action))
		{
			// The create action runs even with no or several rows selected, passing a null vv; it
			// differs from createSimilar only in the first argument.
			new SmVVConfigWizard(0, vv, SmProvisioningUtil.getCapacityUnitFormat(m_vvsTable));
		}
		else if ("provisioning.vv.edit".equals(action))
		{
			if (vv == null)
			{
				return;
			}
			type = vv.getType();
			// Editing is routed by volume type: virtual copies and physical copies get their own
			// dialogs, and any other type goes to the edit wizard.
			if (TPDVolumeType.VIRT_COPY.equals(type))
			{
				//A Virtual Copy, show the Virtual Copy editing window.
				SmVVVirtualCopyDialog dlg = new SmVVVirtualCopyDialog(vv, true);
				dlg.showDialog();
			}
			else if (TPDVolumeType.PHYS_COPY.equals(type))
			{
				//A Physical Copy, show the Physical Copy editing window.
				SmVVPhysicalCopyDialog dlg = new SmVVPhysicalResyncDialog(vv, true);
				dlg.showDialog();
			}
			else
			{
				new SmVVEditWizard(vv, SmProvisioningUtil.getCapacityUnitFormat(m_vvsTable));
			}
		}
		else if ("provisioning.vv.createSimilar".equals(action))
		{
			if (vv == null)
			{
				return;
			}
			new SmVVConfigWizard(1, vv,
					SmProvisioningUtil.getCapacityUnitFormat(m_vvsTable));
		}
		else if ("provisioning.vv.createvc".equals(action))
		{
			//A Virtual Copy can be created.
			SmVVVirtualCopyDialog dlg = new SmVVVirtualCopyDialog(vv, false);
			dlg.showDialog();
		}
		else if ("provisioning.vv.creategroupvc".equals(action))
		{
			//Consistency Group Virtual Copy can be created.
			if (selectedObjects.size() == 0)
			{
				return;
			}
			SmVVConsistencyGroupCopyDialog dlg = new SmVVConsistencyGroupCopyDialog(objs);
			dlg.showDialog();
		}
		else if ("provisioning.vv.createbatchvc".equals(action))
		{
			//Batch Virtual Copy can be created.
			if (selectedObjects.size() == 0)
			{
				return;
			}
			SmVVBatchVirtualCopyDialog dlg = new SmVVBatchVirtualCopyDialog(objs);
			dlg.showDialog();
		}
		else if ("provisioning.vv.createpc".equals(action))
		{
			//A Physical Copy can be created.
			SmVVPhysicalCopyDialog dlg = new SmVVPhysicalCopyDialog(vv);
			dlg.showDialog();
		}
		else if ("provisioning.vv.stoppc".equals(action))
		{
			//A Physical Copy can be stopped.
			if (vv == null)
			{
				return;
			}
			SmProvisioningUtil.stopPhysicalCopy(vv);
		}
		else if ("provisioning.vv.presync".equals(action))
		{
			//A Physical Copy can be re-synced.
			if (vv == null)
			{
				return;
			}
			SmVVPhysicalCopyDialog dlg = new SmVVPhysicalResyncDialog(vv, false);
			dlg.showDialog();
		}
		else if ("provisioning.vv.promotevc".equals(action) || "provisioning.vv.promotepc".equals(action))
		{
			//A Virtual or Physical Copy can be promoted.
			if (vv == null)
			{
				return;
			}
			SmProvisioningUtil.promoteVV(vv);
		}
		else if ("provisioning.vv.remove".equals(action))
		{
			//Virtual Volume can be removed.
			if (selectedObjects.size() == 0)
			{
				return;
			}
			// Removal takes the raw selection list, so it works for one row or many.
			SmProvisioningUtil.removeVVs(selectedObjects, getPanelName());
		}
		else if ("provisioning.vv.export".equals(action)
				|| "provisioning.tree.vlun.create".equals(action))
		{
			//Virtual Volume can be exported.

			SmProvisioningVVExportDialog exportVV;
			// The parent UID is passed only when a volume is selected; the tree VLUN-create
			// command shares this path.
			exportVV = new SmProvisioningVVExportDialog(m_gui, true, vv == null ? null : vv.getParentUID(), vv);
			exportVV.showDialog();
		}

		else if ("provisioning.vv.saveAsTemplate".equals(action))
		{
			if (vv == null)
			{
				return;
			}
			new SmTemplateSaveAs((TPDVolume) object, TPDTemplateType.VV);
		}
		else if ("provisioning.vv.clrrsv".equals(action))
		{
			if (vv == null)
			{
				return;
			}
			SmProvisioningUtil.clearReservations(vv);
		}
	}

	/* (non-Javadoc)
	 * @see com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel#setConditionalActions()
	 */
	@Override
	protected synchronized void setConditionalActions()
	{
		// SmUtils sets the baseline states first; the checks below only disable actions, and
		// enableActions then sets the copy, export and similar actions explicitly.
		SmUtils.setConditionalActions(m_provisioningManager, m_vvsTable.getTable(), m_actions, getPanelName(),
				m_filterObject);
		int count = m_vvsTable.getTable().getSelectedRowCount();

		// Zero or several selected rows disable the single-volume actions.
		if (count != 1)
		{
			getAction("provisioning.vv.createSimilar").setEnabled(false);
			getAction("provisioning.vv.saveAsTemplate").setEnabled(false);
			getAction("provisioning.vv.edit").setEnabled(false);
		}
		else
		{
			// With exactly one selected row, save-as-template stays enabled only if the volume
			// qualifies.
			checkSaveAsTemplateAction((TPDVolume) m_vvsTable.getTable().getSelectedRowObject());

		}
		checkRemoveAction();
		enableActions();
	}

	/**
	 * 1. Disable the save as template action if the selected virtual volume is fully provisioned
	 * 2. Disable the save as template action if the selected virtual volume is not Base volume.
	 * @param vv
	 *            the selected volume
	 */
	private void checkSaveAsTemplateAction(TPDVolume vv)
	{
		if (vv == null)
		{
			return;
		}

		TPDAction saveAsTemplateAction = getAction("provisioning.vv.saveAsTemplate");
		// Only narrows an action that is already enabled, never enables it.
		if (saveAsTemplateAction.isEnabled())
		{
			// A non-fully-provisioned BASE volume keeps the action; a VIRT_COPY, or a fully
			// provisioned BASE volume, disables it.
			if (!TPDVolumeType.BASE.equals(vv.getType()) || vv.isFullyProvisioned())
			{
				saveAsTemplateAction.setEnabled(false);
			}
		}
	}

	/**
	 * Check if any selected vv's being exported so we can disable the remove action for that vv
	 * 
	 */
	private void checkRemoveAction()
	{
		TPDAction removeVV = getAction("provisioning.vv.remove");
		// Already disabled by the baseline pass, so there is nothing to check.
		if (!removeVV.isEnabled())
		{
			return;
		}

		List<Object> selectedObjects = m_vvsTable.getSelectedRowObjects();
		int selectionSize = selectedObjects.size();

		try
		{
			for (int i = 0; i < selectionSize; i++)
			{
				TPDVolume vv = (TPDVolume) selectedObjects.get(i);
				if (null != vv)
				{
					// The first selected volume with one or more VLUNs disables removal and ends
					// the scan; null rows are skipped.
					int vlunCount = m_provisioningManager.getVlunCount(vv, false);
					if (vlunCount > 0)
					{
						removeVV.setEnabled(false);
						return;
					}

				}
			}
		}
		catch (TPDException e)
		{
			// On failure the action keeps whatever state it had before the scan.
			m_exHandler.handleTPDException(m_logger, e);
		}
	}

	/**
	 * Run the isEnabled methods on the api to get a picture of what actions
	 * should be enabled at this time.
	 */
	private void enableActions()
	{
		// Each action is passed to SmUtils on its own with its own computed flag, and the list is
		// cleared after each call so flags do not carry over.
		List<Object> objs = m_vvsTable.getSelectedRowObjects();
		List<TPDAction> actions = new ArrayList<>();
		Boolean enabled = Boolean.FALSE;

		try
		{
			if (objs.size() == 1)
			{
				//One volume is selected so the full range of copy options could be enabled.
				final TPDVolume vv = (TPDVolume) objs.get(0);
				if (vv == null)
				{
					// A null row returns, leaving actions as the earlier passes set them.
					return;
				}
				TPDVolumeType type = vv.getType();

				actions.add(getAction("provisioning.vv.createvc"));
				enabled = m_provisioningManager.isVirtualCopyAllowed(vv);
				SmUtils.setConditionalActions(m_provisioningManager, m_vvsTable.getTable(), actions, getPanelName(),
						enabled, m_filterObject);
				actions.clear();

				actions.add(getAction("provisioning.vv.createpc"));
				enabled = m_provisioningManager.isPhysicalCopyAllowed(vv);
				SmUtils.setConditionalActions(m_provisioningManager, m_vvsTable.getTable(), actions, getPanelName(),
						enabled, m_filterObject);
				actions.clear();

				actions.add(getAction("provisioning.vv.stoppc"));
				// Stopping a physical copy is offered only while one is in progress.
				enabled = vv.isPhysCopyInProgress();
				SmUtils.setConditionalActions(m_provisioningManager, m_vvsTable.getTable(), actions, getPanelName(),
						enabled, m_filterObject);
				actions.clear();

				actions.add(getAction("provisioning.vv.presync"));
				enabled = TPDVolumeType.PHYS_COPY.equals(vv.getType());
				SmUtils.setConditionalActions(m_provisioningManager, m_vvsTable.getTable(), actions, getPanelName(),
						enabled, m_filterObject);
				actions.clear();

				actions.add(getAction("provisioning.vv.promotevc"));
				// Promotion needs both the manager's permission and the matching copy type; for
				// example, a PHYS_COPY that may be promoted enables promotepc but not promotevc.
				enabled = m_provisioningManager.isCopyPromoteAllowed(vv)
						&& TPDVolumeType.VIRT_COPY.equals(type);
				SmUtils.setConditionalActions(m_provisioningManager, m_vvsTable.getTable(), actions, getPanelName(),
						enabled, m_filterObject);
				actions.clear();

				actions.add(getAction("provisioning.vv.promotepc"));
				enabled = m_provisioningManager.isCopyPromoteAllowed(vv)
						&& TPDVolumeType.PHYS_COPY.equals(type);
				SmUtils.setConditionalActions(m_provisioningManager, m_vvsTable.getTable(), actions, getPanelName(),
						enabled, m_filterObject);
				actions.clear();

				actions.add(getAction("provisioning.vv.creategroupvc"));
				// Group and batch copies are disabled for a single volume.
				enabled = Boolean.FALSE;
				SmUtils.setConditionalActions(m_provisioningManager, m_vvsTable.getTable(), actions, getPanelName(),
						enabled, m_filterObject);
				actions.clear();

				actions.add(getAction("provisioning.vv.createbatchvc"));
				enabled = Boolean.FALSE;
				SmUtils.setConditionalActions(m_provisioningManager, m_vvsTable.getTable(), actions, getPanelName(),
						enabled, m_filterObject);
				actions.clear();

				actions.add(getAction("provisioning.vv.createSimilar"));
				// Create-similar is offered for any type except the two copy types.
				enabled = !TPDVolumeType.VIRT_COPY.equals(type) && !TPDVolumeType.PHYS_COPY.equals(type);
				SmUtils.setConditionalActions(m_provisioningManager, m_vvsTable.getTable(), actions, getPanelName(),
						enabled, m_filterObject);
				actions.clear();

				//allow for Base volume or the VC
				actions.add(getAction("provisioning.vv.export"));
				// Export is allowed for a BASE volume that is not a system volume (isPolSystem
				// false), or for any virtual copy.
				enabled = (TPDVolumeType.BASE.equals(type) && !vv.isPolSystem())
						|| TPDVolumeType.VIRT_COPY.equals(type);
				SmUtils.setConditionalActions(m_provisioningManager, m_vvsTable.getTable(), actions, getPanelName(),
						enabled, m_filterObject);
			}
			else if (objs.size() > 1)
			{
				//More than one volume is selected; group and batch copies need all VVs to allow virtual copies,
				//share the same read-only state and belong to the same system.

				actions.clear();
				// With several rows selected, every single-volume copy action is disabled
				// together.
				actions.add(getAction("provisioning.vv.createSimilar"));
				actions.add(getAction("provisioning.vv.createvc"));
				actions.add(getAction("provisioning.vv.createpc"));
				actions.add(getAction("provisioning.vv.stoppc"));
				actions.add(getAction("provisioning.vv.presync"));
				actions.add(getAction("provisioning.vv.promotevc"));
				actions.add(getAction("provisioning.vv.promotepc"));
				enabled = Boolean.FALSE;
				SmUtils.setConditionalActions(m_provisioningManager, m_vvsTable.getTable(), actions, getPanelName(),
						enabled, m_filterObject);
				actions.clear();

				actions.add(getAction("provisioning.vv.creategroupvc"));
				actions.add(getAction("provisioning.vv.createbatchvc"));
				// Starts enabled, and the loop checks every row, including the first; the first
				// failed test sets false and stops. For example, with three volumes all allowing
				// virtual copies where the first two are read-only and the third is not, the third
				// row disables both actions.
				enabled = Boolean.TRUE;
				TPDVolume firstVV = (TPDVolume) objs.get(0);
				boolean ro;
				ro = firstVV.isReadOnly();
				// The first volume's parent array is the reference that every other volume's
				// parent must equal.
				TPDStorageArray firstSystem = (TPDStorageArray) m_arrayManager.findParent(firstVV);
				for (Object obj : objs)
				{
					TPDVolume vv = (TPDVolume) obj;
					if (vv == null)
					{
						continue;
					}
					enabled = m_provisioningManager.isVirtualCopyAllowed(vv);
					if (!enabled)
					{
						break;
					}
					if (ro != vv.isReadOnly())
					{
						enabled = Boolean.FALSE;
						break;
					}
					TPDStorageArray system = (TPDStorageArray) m_arrayManager.findParent(vv);
					if (!(firstSystem.equals(system)))
					{
						enabled = Boolean.FALSE;
						break;
					}
				}
				SmUtils.setConditionalActions(m_provisioningManager, m_vvsTable.getTable(), actions, getPanelName(),
						enabled, m_filterObject);
			}
			else if (objs.size() == 0)
			{
				// nothing is selected, let the no-selection rules decide the copy and export actions
				actions.clear();
				actions.add(getAction("provisioning.vv.createvc"));
				actions.add(getAction("provisioning.vv.createpc"));
				actions.add(getAction("provisioning.vv.export"));
				// With no selection, only these three actions go through the no-selection rules;
				// the others keep the states set earlier.
				SmUtils.setConditionalActionsForNoSelection(m_provisioningManager, actions, null, m_filterObject);
			}
		}
		catch (TPDException e)
		{
			m_exHandler.handleTPDException(m_logger, e);
		}
	}

	/* (non-Javadoc)
	 * @see com.zennoro.inform.api.TPDLoadListener#getName()
	 */
	@Override
	public String getName()
	{
		// The panel name comes from the localized resource key rather than a fixed string.
		return TPDI18N.getString("common.label.virtualVolumes"); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.zennoro.inform.api.TPDLoadListener#initialLoadCompleted(java.lang.String)
	 */
	@Override
	public void initialLoadCompleted(String arrayUID)
	{
		// Queues updateManager(null) on the Swing event thread instead of running it on the
		// caller's thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				updateManager(null);
			}
		});
	}
}
