package com.zennoro.inform.ui.sm.system.disk;

import com.zennoro.inform.api.TPDFeature;
import com.zennoro.inform.data.array.TPDDiskChunks;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDOverallState;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.sm.system.SmComponentDetailBasePanel;
import com.zennoro.inform.ui.sm.system.SmSystemUtil;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.table.TPDProgressModel;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Panel used to display detail information about a storage system disk.
 */
public class SmPdDetailPanel extends SmComponentDetailBasePanel {

	/**
	 * Logger instance.
	 */
	private static Logger m_logger = Logger.getLogger(SmPdDetailPanel.class);

	/**
	 * General tab index.
	 */
	public static final int GENERAL_TAB = 0;

	/**
	 * Capacity tab index.
	 */
	public static final int CAPACITY_TAB = 1;

	/**
	 * Chonklet tab index.
	 */
	public static final int CHONKLET_TAB = 2;

	/**
	 * Spares tab index.
	 */
	public static final int SPARES_TAB = 3;

	/**
	 * Paths tab index.
	 */
	public static final int PATHS_TAB = 4;

	/**
	 * Panel showing the current paths / loop status.
	 */
	private TPDInfoBoxPanel m_currentPathsPanel;

	/**
	 * Panel showing the disk read errors.
	 */
	private TPDInfoBoxPanel m_readErrorsPanel;

	/**
	 * Panel showing the disk write errors.
	 */
	private TPDInfoBoxPanel m_writeErrorPanel;

	/**
	 * Panel showing the disk capacity details.
	 */
	private TPDInfoBoxPanel m_capacityPanel;

	/**
	 * General info panel for assigned chunklets.
	 */
	private TPDInfoBoxPanel m_chunkletGeneralPanel;

	/**
	 * Table showing spare chunklet info.
	 */
	private TPDTable m_spareTable;

	/**
	 * Panel holding the spare table.
	 */
	private SmTableActionsPanel m_sparePanel;

	/**
	 * Panel showing info for the normal (volume) chunklets.
	 */
	private TPDInfoBoxPanel m_chunkletNormalPanel;

	/**
	 * Panel showing info for the spare chunklets.
	 */
	private TPDInfoBoxPanel m_chunkletSparePanel;

	/**
	 * Detail panel for disk paths information.
	 */
	private SmDiskPathDetailPanel m_pathDetailPanel;

	/**
	 * Detail panel for spare detail.
	 */
	private SmSpareDetailPanel m_spareDetailPanel;

	/**
	 * @param manager
	 *            The panel manager.
	 * @param filterObject
	 *            The object to show data for.
	 * @param system
	 *            base object of system.
	 */
	public SmPdDetailPanel(final SmManagerPanel manager, final TPDBaseObject filterObject, final TPDStorageArray system) {
		super(manager, filterObject, system);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dispose() {
		// The base class is disposed first, then each owned panel. Every field is nulled, so a
		// later refresh hits null panels, and those failures are caught in setFilterObject.
		super.dispose();

		// dispose of InfoBox panels
		if (m_readErrorsPanel != null) {
			m_readErrorsPanel.dispose();
		}
		m_readErrorsPanel = null;
		if (m_writeErrorPanel != null) {
			m_writeErrorPanel.dispose();
		}
		m_writeErrorPanel = null;
		if (m_currentPathsPanel != null) {
			m_currentPathsPanel.dispose();
		}
		m_currentPathsPanel = null;
		if (m_capacityPanel != null) {
			m_capacityPanel.dispose();
		}
		m_capacityPanel = null;
		if (m_chunkletGeneralPanel != null) {
			m_chunkletGeneralPanel.dispose();
		}
		m_chunkletGeneralPanel = null;

		// dispose of table
		if (m_spareTable != null) {
			m_spareTable.dispose();
		}
		m_spareTable = null;
		// The panel only wraps the table, which was disposed above, so the reference is just
		// dropped.
		m_sparePanel = null;

		if (m_chunkletNormalPanel != null) {
			m_chunkletNormalPanel.dispose();
		}
		m_chunkletNormalPanel = null;
		if (m_chunkletSparePanel != null) {
			m_chunkletSparePanel.dispose();
		}
		m_chunkletSparePanel = null;

		// dispose of spare detail panel
		if (m_spareDetailPanel != null) {
			m_spareDetailPanel.dispose();
		}
		m_spareDetailPanel = null;

		// dispose of path detail panel
		if (m_pathDetailPanel != null) {
			m_pathDetailPanel.dispose();
		}
		m_pathDetailPanel = null;

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void initComponents() {
		// create the summary tab
		createSummaryTab();

		// add capacity tab
		createCapacityTab();

		// add tab showing chunklet usage
		createChunkletUsageTab();

		// add tab for spares
		createSparesTab();

		// add tab for the disk paths
		createPathsTab();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getPanelBaseName() {
		// With no disk set, the base name is empty.
		if (m_filterObject == null) {
			return "";
		}

		// A system ID of -1 is shown as the invalid marker rather than the number.
		final int systemID = ((TPDSystemDisk) m_filterObject).getSystemID();
		return TPDI18N.getString("common.title.separator")
				+ TPDI18N.format("SmPdDetailPanel.title", systemID == -1 ? TPDI18N.INVALID : systemID);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFilterObject(final TPDBaseObject filterObject) {
		super.setFilterObject(filterObject);

		// Only the tab that is currently selected is refreshed. The other tabs keep the values
		// from their last refresh until setFilterObject runs again while they are selected.
		synchronized (this) {
			// A null disk skips the refresh, but the paths tab check still runs below.
			if (filterObject != null) {
				try {
					final int index = getSelectedIndex();
					if (SPARES_TAB == index) {
						// update spare data
						final List<TPDBaseObject> spares = getSpares();
						// getSpares() returns null when the lookup throws a TPDException. The
						// model is also built with null when the tab is first created.
						m_spareTable.setDataModel(new SmPdSpareTableModel(spares));

					} else if (GENERAL_TAB == index) {
						// update current paths and errors data
						m_currentPathsPanel.updateData(getCurrentPathsData());
						m_readErrorsPanel.updateData(getReadErrorsData());
						m_writeErrorPanel.updateData(getWriteErrorData());

					} else if (CAPACITY_TAB == index) {
						// update the capacity information
						m_capacityPanel.updateData(getCapacityData());

					} else if (CHONKLET_TAB == index) {
						// update the chonklet tab
						m_chunkletGeneralPanel.updateData(getChunkletData());
						m_chunkletNormalPanel.updateData(getChunkletNormalData());
						m_chunkletSparePanel.updateData(getChunkletSpareData());
					} else if (PATHS_TAB == index && m_system != null
							&& TPDFeature.QUAD_PORT.isEnabled(m_system.getUID())) {
						// update the disk paths
						m_pathDetailPanel.setFilterObject(m_filterObject, m_system);
					}
				} catch (NullPointerException nx) {
					// If a panel is null, for example after dispose() has cleared the fields, the
					// failure is only logged. showHidePathsTab() below still runs.
					m_logger.error("failed to update", nx);
				}
			}
		}

		// check whether we should add/remove the paths tab
		showHidePathsTab();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void handleFocus(final boolean focusReceived, final boolean forceUnloadedData) {

		// if either focus was lost or the panel isn't showing
		if (forceUnloadedData || (!focusReceived && !isShowing())) {
			// unload data of any table panels - poll will occur in setFilterObject
			unloadData();
		} else if (focusReceived && isShowing()) {
			// Menu actions are refreshed only when focus is gained and the panel is visible.
			m_gui.updateMainMenuActions(getActions());
			updateManager(null);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void unloadData() {
		// unload any table panel
		final Component comp = getComponentAt(m_prevTabIndex);
		// Only the spares tab holds an SmTableActionsPanel. For the other tabs, which are scroll
		// panes or the path panel, nothing is unloaded.
		if (comp != null && comp instanceof SmTableActionsPanel) {
			((SmTableActionsPanel) comp).unloadTableData();
		}
	}

	/**
	 * Set the disk and system to show data for.
	 * 
	 * @param filterObject
	 *            The disk to show data for.
	 * @param system
	 *            base object of system.
	 */
	public void setDisk(final TPDBaseObject filterObject, final TPDStorageArray system) {
		m_system = system;
		// The system is set first, so the quad port checks inside setFilterObject use the new
		// system.
		setFilterObject(filterObject);
	}

	/**
	 * Create the tab showing chonklet usage.
	 */
	private void createChunkletUsageTab() {
		// create panel showing general chunklet usage
		m_chunkletGeneralPanel = new TPDInfoBoxPanel(getChunkletData(), "common.label.general");

		// create the panel to hold the info
		final TPDPanel chunkletMainPanel = new TPDPanel(new GridBagLayout());
		chunkletMainPanel.add(m_chunkletGeneralPanel, TPDLayoutUtil.createGBC(1, 1, 1, 1, 0, 0,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

		m_chunkletNormalPanel = new TPDInfoBoxPanel(getChunkletNormalData(), "SmPdDetailPanel.label.normalChunklets");
		chunkletMainPanel.add(m_chunkletNormalPanel, TPDLayoutUtil.createGBC(2, 1, 1, 1, 0, 0,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		m_chunkletSparePanel = new TPDInfoBoxPanel(getChunkletSpareData(), "SmPdDetailPanel.label.spareChunklets");
		chunkletMainPanel.add(m_chunkletSparePanel, TPDLayoutUtil.createGBC(3, 1, 1, 1, 0, 0,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(5, 5, 5, 0), 0, 0));

		final TPDPanel panel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(chunkletMainPanel);
		addTab(TPDI18N.getString("pd.tab.chunkletUsage"), new TPDScrollPane(panel));
	}

	/**
	 * Create the capacity tab showing total size etc. for the disk.
	 */
	private void createCapacityTab() {
		// create the capacity panel to show the size info for the disk
		m_capacityPanel = new TPDInfoBoxPanel(getCapacityData(), "common.label.general");

		final TPDPanel panel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(m_capacityPanel);
		addTab(TPDI18N.getString("common.label.capacity"), new TPDScrollPane(panel));
	}

	/**
	 * Create the path details panel.
	 */
	private void createPathsTab() {
		m_pathDetailPanel = new SmDiskPathDetailPanel(m_manager, m_filterObject, m_system);
		// This must stay the last step of initComponents so the paths tab takes index PATHS_TAB.
		// It also returns at once while no disk is set.
		showHidePathsTab();
	}

	/**
	 * Create the detail info for the disk spares.
	 */
	private void createSparesTab() {
		// create the spare table for the disk
		m_spareTable = new TPDTable(new TPDTableModel(new SmPdSpareTableModel(null)));
		// The spare list starts sorted by its first column.
		m_spareTable.setInitialSortColumn(0);
		m_sparePanel = new SmTableActionsPanel(m_spareTable);

		m_spareTable.addTableListener(new TPDTableAdapter() {
			@Override
			public void showDetails(final Object selectedObject) {
				// create the spare detail panel and show it!
				final TPDBaseObject object = (TPDBaseObject) selectedObject;
				if (object != null) {
					// A single spare detail panel is created on first use and then re-pointed at
					// each selected spare. It is disposed with this panel.
					if (m_spareDetailPanel == null) {
						m_spareDetailPanel = new SmSpareDetailPanel(m_manager, object, m_system);
					} else {
						m_spareDetailPanel.setFilterObject(object, m_system);
					}
					// The page is added again on every details request, whether the panel is new
					// or reused.
					m_manager.addPage(m_spareDetailPanel);
				}
			}
		});
		addTab(TPDI18N.getString("common.label.spares"), m_sparePanel);
	}

	/**
	 * @return a list of the spares for the disk or null if the data couldn't be retrieved.
	 */
	private List<TPDBaseObject> getSpares() {
		List<TPDBaseObject> spares = null;
		try {
			spares = m_arrayManager.getAllSpareChunklets((TPDSystemDisk) m_filterObject);
		} catch (TPDException te) {
			// The exception is handled here and null is returned instead of rethrowing.
			m_exHandler.handleTPDException(m_logger, te, getPanelName());
		}
		return spares;
	}

	/**
	 * Create a simple panel for showing summary data.
	 */
	private void createSummaryTab() {
		m_detailMainPanel = new TPDPanel(new GridBagLayout());

		// create the info box for the general data
		m_generalPanel = new TPDInfoBoxPanel(getGeneralData(), "common.label.general");
		m_detailMainPanel.add(m_generalPanel, TPDLayoutUtil.createGBC(1, 1, 1, 3, 0, 0,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(5, 5, 10, 10), 0, 0));

		// create the InfoBoxPanels for the info and warnings
		m_readErrorsPanel = new TPDInfoBoxPanel(getReadErrorsData(), "SmPdDetailPanel.label.readErrors");
		m_currentPathsPanel = new TPDInfoBoxPanel(getCurrentPathsData(), "SmPdDetailPanel.label.currentPaths");

		m_detailMainPanel.add(m_currentPathsPanel, TPDLayoutUtil.createGBC(2, 1, 1, 1, 0, 1,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(5, 0, 5, 0), 0, 0));

		m_detailMainPanel.add(m_readErrorsPanel, TPDLayoutUtil.createGBC(2, 2, 1, 1, 0, 1,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(5, 0, 5, 0), 0, 0));

		m_writeErrorPanel = new TPDInfoBoxPanel(getWriteErrorData(), "SmPdDetailPanel.label.writeErrors");
		m_detailMainPanel.add(m_writeErrorPanel, TPDLayoutUtil.createGBC(2, 3, 1, 1, 0, 1,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(5, 0, 10, 0), 0, 0));

		// add the main panel top
		final TPDPanel panel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(m_detailMainPanel);
		addTab(TPDI18N.getString("common.label.general"), new TPDScrollPane(panel));
	}

	/**
	 * @return the list of name value pairs to use in the disk general info box panel.
	 */
	@Override
	protected List<TPDNameValuePair> getGeneralData() {
		final TPDSystemDisk disk = (TPDSystemDisk) m_filterObject;
		final List<TPDNameValuePair> nvps = getBasicData(disk, false);

		// getBasicData(disk, false) returns exactly three entries (id, position, device type).
		// Index 3 places the speed directly after them. If that list ever gets more entries, this
		// index must change.
		nvps.add(3, new TPDNameValuePair("common.label.deviceSpeed", TPDStringUtil.getNonNullString(disk.getSpeed())));

		nvps.add(new TPDNameValuePair("system.label.totalCapacity", disk.getConsumableSize(),
				TPDColumnType.DEFAULT_CAPACITY));

		nvps.add(new TPDNameValuePair("system.label.freeCapacity", disk.getFreeCapacity(),
				TPDColumnType.DEFAULT_CAPACITY));

		nvps.add(new TPDNameValuePair("system.label.allocatedCapacity", disk.getAllocatedCapacity(),
				TPDColumnType.DEFAULT_CAPACITY));

		// The bar shows allocated capacity against the consumable size.
		nvps.add(new TPDNameValuePair("system.label.allocatedPercent", new TPDProgressModel(disk.getConsumableSize(), 0,
				disk.getAllocatedCapacity()), TPDColumnType.PROGRESS));

		nvps.add(new TPDNameValuePair("pd.label.ldAllocatable", TPDStringUtil.getBooleanAsString(disk
				.getLDAllocateable())));

		nvps.add(new TPDNameValuePair("common.label.WWN", disk.getWWN(), TPDColumnType.DEFAULT_WWN));

		nvps.add(new TPDNameValuePair("common.label.deviceId", TPDStringUtil.getNonNullString(disk.getModel())));

		nvps.add(new TPDNameValuePair("common.label.manufacturer", TPDStringUtil.getNonNullString(disk
				.getManufacturer())));

		nvps.add(new TPDNameValuePair("common.label.serialNumber",
				TPDStringUtil.getNonNullString(disk.getSerialNumber())));

		nvps.add(new TPDNameValuePair("common.label.fwVersion", TPDStringUtil.getNonNullString(disk.getFWVersion())));

		nvps.add(new TPDNameValuePair("SmCageDetailPanel.label.fwState", SmSystemUtil.getState(disk.getFWState())));

		nvps.add(new TPDNameValuePair("pd.label.temperature", (Short) disk.getTemp(), TPDColumnType.TEMPERATURE));

		final String stateText = SmSystemUtil.getDiskState(disk);
		nvps.add(new TPDNameValuePair("common.label.state", stateText));

		// set state description from the three provided state lists
		final String stateDescription = TPDStringUtil.getStateDescription(disk.getFailedStates(),
				disk.getDegradedStates(), disk.getAdditionalStates(), stateText);

		nvps.add(new TPDNameValuePair("common.label.stateDescription", stateDescription));

		return nvps;
	}

	/**
	 * @return the list of name value pairs for the disk write error details.
	 */
	private List<TPDNameValuePair> getWriteErrorData() {
		final List<TPDNameValuePair> nvps = new ArrayList<>();
		final TPDSystemDisk disk = (TPDSystemDisk) m_filterObject;
		nvps.add(new TPDNameValuePair("SmPdDetailPanel.label.correctable", disk.getCorrWriteErrors(),
				TPDColumnType.POSITIVE_NUMBER));
		nvps.add(new TPDNameValuePair("SmPdDetailPanel.label.uncorrectable", disk.getUncorrWriteErrors(),
				TPDColumnType.POSITIVE_NUMBER));
		return nvps;
	}

	/**
	 * @return the list of name value pairs for the disk read error details.
	 */
	private List<TPDNameValuePair> getReadErrorsData() {
		final List<TPDNameValuePair> nvps = new ArrayList<>();
		final TPDSystemDisk disk = (TPDSystemDisk) m_filterObject;
		nvps.add(new TPDNameValuePair("SmPdDetailPanel.label.correctable", disk.getCorrReadErrors(),
				TPDColumnType.POSITIVE_NUMBER));
		nvps.add(new TPDNameValuePair("SmPdDetailPanel.label.uncorrectable", disk.getUncorrReadErrors(),
				TPDColumnType.POSITIVE_NUMBER));
		return nvps;
	}

	/**
	 * @return the list of name value pairs for the disk capacity details.
	 */
	private List<TPDNameValuePair> getCapacityData() {
		final TPDSystemDisk disk = (TPDSystemDisk) m_filterObject;
		final List<TPDNameValuePair> nvps = getBasicData(disk, true);

		final long consumableSize = disk.getConsumableSize();
		nvps.add(new TPDNameValuePair("common.label.total", consumableSize, TPDColumnType.DEFAULT_CAPACITY));

		final TPDNameValuePair volumeSize = new TPDNameValuePair("common.label.volumes", 0,
				TPDColumnType.DEFAULT_CAPACITY);
		final TPDNameValuePair spareSize = new TPDNameValuePair("common.label.spares", 0,
				TPDColumnType.DEFAULT_CAPACITY);
		final TPDNameValuePair freeSize = new TPDNameValuePair("common.label.free", 0, TPDColumnType.DEFAULT_CAPACITY);
		// This starts at the full consumable size and is overwritten below unless the disk is
		// failed.
		final TPDNameValuePair failedSize = new TPDNameValuePair("common.label.failed", consumableSize,
				TPDColumnType.DEFAULT_CAPACITY);

		// set differently if failed or not
		final TPDOverallState overallState = disk.getOverallState();
		// For a failed disk, volumes, spares and free stay at 0, and the whole consumable size is
		// reported as failed. Otherwise every figure is a chunklet count times the chunk size.
		if (!overallState.equals(TPDOverallState.FAILED)) {
			// calc from chunk info - take not failed chunklets
			final TPDDiskChunks normalChunks = disk.getNormalChunks();
			final TPDDiskChunks spareChunks = disk.getSpareChunks();

			final long chunkSize = disk.getChunkSize();
			// Spare chunklets that are in use count toward both volumes and spares, so the four
			// figures need not add up to the total. For example, with a chunk size of 1024, 10
			// normal used-OK and 2 spare used-OK chunklets, volumes is (10 + 2) * 1024 = 12288.
			volumeSize.setValue((normalChunks.getUsedOK() + spareChunks.getUsedOK()) * chunkSize);
			spareSize.setValue((spareChunks.getUsedOK() + spareChunks.getUnusedFree() + spareChunks.getUnusedUninit())
					* chunkSize);
			freeSize.setValue((normalChunks.getUnusedFree() + normalChunks.getUnusedUninit()) * chunkSize);
			failedSize.setValue((normalChunks.getUnusedFail() + normalChunks.getUsedFail() + spareChunks.getUsedFail() + spareChunks
					.getUnusedFail()) * chunkSize);
		}

		nvps.add(volumeSize);
		nvps.add(spareSize);
		nvps.add(freeSize);
		nvps.add(failedSize);

		return nvps;
	}

	/**
	 * @return the list of name value pairs for the disk chunklet summary information.
	 */
	private List<TPDNameValuePair> getChunkletData() {
		final TPDSystemDisk disk = (TPDSystemDisk) m_filterObject;
		final List<TPDNameValuePair> nvps = getBasicData(disk, true);
		nvps.add(new TPDNameValuePair("common.label.total", disk.getTotalChunks()));
		return nvps;
	}

	/**
	 * @return the list of name value pairs for the spare chunklet information.
	 */
	private List<TPDNameValuePair> getChunkletSpareData() {
		final TPDDiskChunks spareChunks = ((TPDSystemDisk) m_filterObject).getSpareChunks();
		return getDiskChunkData(spareChunks);
	}

	/**
	 * @return the list of name value pairs for the normal chunklet information.
	 */
	private List<TPDNameValuePair> getChunkletNormalData() {
		final TPDDiskChunks normalChunks = ((TPDSystemDisk) m_filterObject).getNormalChunks();
		return getDiskChunkData(normalChunks);
	}

	/**
	 * @param normalChunks
	 *            the chunklets to get the information for.
	 * @return a list of name value pairs representing the chunklet information for this disk.
	 */
	private List<TPDNameValuePair> getDiskChunkData(final TPDDiskChunks normalChunks) {
		// The same five rows are built for both normal and spare chunklets, in a fixed order.
		final List<TPDNameValuePair> nvps = new ArrayList<>();
		nvps.add(new TPDNameValuePair("pd.chunklet.label.usedOk", normalChunks.getUsedOK()));
		nvps.add(new TPDNameValuePair("pd.chunklet.label.usedFailed", normalChunks.getUsedFail()));
		nvps.add(new TPDNameValuePair("pd.chunklet.label.unusedFree", normalChunks.getUnusedFree()));
		nvps.add(new TPDNameValuePair("pd.chunklet.label.unusedUninit", normalChunks.getUnusedUninit()));
		nvps.add(new TPDNameValuePair("pd.chunklet.label.unusedFailed", normalChunks.getUnusedFail()));
		return nvps;
	}

	/**
	 * @param disk
	 *            The disk to get basic data for.
	 * @param showState
	 *            True to show the disk state; false to hide it.
	 * @return the list of name value pairs representing some basic disk information that may be shared by multiple tabs.
	 */
	private List<TPDNameValuePair> getBasicData(final TPDSystemDisk disk, final boolean showState) {
		final List<TPDNameValuePair> nvps = new ArrayList<>();
		final int id = disk.getSystemID();
		// A system ID of -1 is shown as the invalid marker here too, as in the panel title.
		nvps.add(new TPDNameValuePair("common.label.id", id == -1 ? TPDI18N.INVALID : id));
		nvps.add(new TPDNameValuePair("common.label.position", SmSystemUtil.getDiskPosition(disk)));
		nvps.add(new TPDNameValuePair("common.label.deviceType", TPDStringUtil.getNonNullString(disk.getDevType())));

		// Only the capacity and chunklet tabs pass true. The general tab adds its own state row
		// later, after the capacity rows.
		if (showState) {
			nvps.add(new TPDNameValuePair("common.label.state", SmSystemUtil.getDiskState(disk)));
		}

		return nvps;
	}

	/**
	 * @return the list of name value pairs for the current paths information from the disk.
	 */
	private List<TPDNameValuePair> getCurrentPathsData() {
		final List<TPDNameValuePair> nvps = new ArrayList<>();
		final TPDSystemDisk disk = (TPDSystemDisk) m_filterObject;

		// create the strings to append and prepend
		final String primaryAppendix = SmSystemUtil.getDiskPrimaryString();

		// format the disabled appendix with an empty caption
		final String disabledAppendix = TPDI18N.format("formatter.detailPair", "",
				TPDI18N.getString("common.data.disabled"));

		final String diskLoopPortA0 = SmSystemUtil.getDiskLoopPort(disk.getLoopA0(), true, primaryAppendix,
				disabledAppendix);
		final String diskLoopPortB0 = SmSystemUtil.getDiskLoopPort(disk.getLoopB0(), true, primaryAppendix,
				disabledAppendix);

		// The four-port view needs both the system's quad port flag and the feature to be enabled.
		// The second ports (A1, B1) are formatted with no disabled appendix, unlike A0 and B0.
		if (m_system != null && (m_system.isQuadPort() && TPDFeature.QUAD_PORT.isEnabled(m_system.getUID()))) {
			nvps.add(new TPDNameValuePair(TPDI18N.format("common.label.portANo", 0), diskLoopPortA0));
			nvps.add(new TPDNameValuePair(TPDI18N.format("common.label.portANo", 1), SmSystemUtil.getDiskLoopPort(
					disk.getLoopA1(), true, primaryAppendix, null)));
			nvps.add(new TPDNameValuePair(TPDI18N.format("common.label.portBNo", 0), diskLoopPortB0));
			nvps.add(new TPDNameValuePair(TPDI18N.format("common.label.portBNo", 1), SmSystemUtil.getDiskLoopPort(
					disk.getLoopB1(), true, primaryAppendix, null)));
		} else {
			nvps.add(new TPDNameValuePair("pd.label.portA", diskLoopPortA0));
			nvps.add(new TPDNameValuePair("pd.label.portB", diskLoopPortB0));
		}
		return nvps;
	}

	/**
	 * Method to determine whether to show or hide the paths tab.
	 */
	private void showHidePathsTab() {

		if (m_filterObject == null) {
			// no disk set yet, so nothing to do
			return;
		}

		// The tab is removed only when a system is known and quad port is disabled for it. With no
		// system set, the tab is added or kept.
		if (m_system != null && !TPDFeature.QUAD_PORT.isEnabled(m_system.getUID())) {
			// remove paths tab if showing but only if systems set
			if (getTabAt(PATHS_TAB) != null) {
				// The selection must move off the paths tab before the tab is removed.
				if (getSelectedIndex() == PATHS_TAB) {
					// move off the paths tab before removing it
					setSelectedIndex(GENERAL_TAB);
				}
				// Removing by index assumes the paths tab is the fifth and last tab.
				remove(PATHS_TAB);
			}
		} else if (getTabAt(PATHS_TAB) == null) {
			// addTab appends, so the tab lands at PATHS_TAB only while the four tabs before it
			// exist.
			addTab(TPDI18N.getString("common.label.paths"), m_pathDetailPanel);
		} else {
			// make sure we use the latest instance of the detail panel
			setComponentAt(PATHS_TAB, m_pathDetailPanel);
		}
	}
}
