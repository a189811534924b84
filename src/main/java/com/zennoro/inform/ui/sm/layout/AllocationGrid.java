/*
 * Shows which chunklets on each physical disk are used by a chosen set of volumes, logical disks,
 * CPGs or position-set LDs, painting them in per-object colors on a ChunkletGrid whose rows come
 * from a display map built from the system's disks. updateData and refresh go through
 * forceUpdateData, which rebuilds the disk array, display map and color model when the system
 * changes or a rebuild is forced, then calls updateGrid. updateGrid picks showVV, showLD, showCPG
 * or showsetLD from the type of the first filter object. Each of these collects SmLayoutGridObject
 * cells through colorVV, colorLD or colorPSetLD, and paintGridColors then clears the model and
 * writes those cells. The same object listens to the zoom-in, zoom-out, sticky and fixed cell-size
 * actions and keeps their enabled state, tooltips and the GUI zoom menu in step with the grid's
 * cell width.
 */
package com.zennoro.inform.ui.sm.layout;

import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.layout.TPDChunklet;
import com.zennoro.inform.data.layout.TPDVolumeChMap;
import com.zennoro.inform.data.layout.TPDVolumeChMapEntry;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.provisioning.TPDVolumeType;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.data.SmActionFactory;
import com.zennoro.inform.ui.sm.util.SmErrorUtil;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.action.TPDActionFactory;
import com.zennoro.inform.ui.swingx.action.TPDActionListener;
import com.zennoro.inform.ui.swingx.grid.ColorGrid;
import com.zennoro.inform.ui.swingx.grid.ColorGridModel;
import com.zennoro.inform.ui.swingx.grid.DefaultColorGridModel;
import com.zennoro.inform.ui.swingx.grid.GridColorAssignments;
import com.zennoro.inform.ui.swingx.layout.IntDisplayMap;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * Owns the ChunkletGrid and keeps it in step with the current storage system and filter list; it
 * is registered as the listener of every action it creates.
 */
public class AllocationGrid implements TPDActionListener {
	static Logger m_logger = Logger.getLogger(AllocationGrid.class.getName());

	/**
	 * Display set types in the range -1..2; showAll acts on VVSET, LDSET and CPGSET only, so NOSET
	 * loads nothing.
	 */
	public final static short NOSET = -1;
	public final static short VVSET = 0;
	public final static short LDSET = 1;
	public final static short CPGSET = 2;

	/**
	 * Separates the cell zoom action ID from the pixel size in action commands, for example
	 * "<id>=12"; tpdActionPerformed splits on it and expects exactly two parts.
	 */
	public final static String ZOOM_CELL_DELIMITER = "=";

	// Action Layout componets
	protected List<TPDAction> m_actions = null;
	/**
	 * The 31 fixed-size zoom actions for cell sizes 1 to 31, or an empty list when the default
	 * cell action ID cannot be found.
	 */
	protected List<TPDAction> m_gridZoomActions = null;

	/**
	 * Created by init when a system is given, otherwise by forceUpdateData on its first rebuild.
	 */
	private ChunkletGrid m_grid;
	/**
	 * Sorted by disk position in init and forceUpdateData before the display map is built from it.
	 */
	private TPDSystemDisk[] m_pdisks = null;
	private TPDStorageArray m_system = null;
	private IntDisplayMap m_displayMap = null;

	private TPDAction m_zoomIn = null;
	private TPDAction m_zoomOut = null;
	private TPDAction m_sticky = null;
	/**
	 * Flipped by each sticky action and pushed to the grid by setSticky.
	 */
	private boolean m_stickySelection = false;

	/**
	 * Objects whose chunklets are painted; updateGrid assumes all share the type of the first
	 * element. showAll replaces it with the full list for the display set type, and
	 * setDisplaySetType and dispose clear it in place, which also empties a list the caller passed
	 * to setFilterObject.
	 */
	private List<TPDBaseObject> m_filterObjects = null;
	/**
	 * Prefix "<cellActionID>=" shared by all cell zoom actions; it stays null until
	 * generateGridZoomActions or getCellActionCommandFormat finds the ID, and dispose resets it.
	 */
	private String cellActionCommand = null;

	// when refresh, check this tag.
	private boolean m_painted = false;
	/**
	 * False when there is no system, no disks or no chunklet totals; callers read it through
	 * isDataAvailable.
	 */
	private boolean m_dataAvailabled = true;

	// other components
	private SmGUI m_gui = null;

	/**
	 * Defaults to VVSET, so a filter list that starts with a storage array shows all of its
	 * volumes.
	 */
	private short m_displaySetType = VVSET;

	private SmLayoutGridColors m_layoutColor = null;

	private DefaultColorGridModel m_gridColorModel = null;

	/**
	 * Builds the grid, actions and listeners at once through init; a null system leaves the grid
	 * uncreated and zoom in/out disabled.
	 */
	public AllocationGrid(final TPDStorageArray system) {
		this.m_system = system;
		m_gui = SmGUI.getInstance();
		m_layoutColor = SmLayoutGridColors.getInstance();
		init();
	}

	/**
	 * Reloads the disks of the current system and swaps in a new color model; the existing display
	 * map is refreshed in place rather than replaced.
	 */
	public void refreshData() {
		if (m_system == null) {
			m_logger.error("System is NULL. Data will not be refreshed.");
			return;
		}

		final List<TPDBaseObject> disks = m_system.getDisks();
		if (disks == null || disks.size() == 0) {
			m_dataAvailabled = false;
			return;
		}

		m_dataAvailabled = true;
		m_pdisks = disks
				.toArray(new TPDSystemDisk[disks.size()]);

		final int[] chunklets = SmUtils.getTotalDiskChunklet(m_pdisks);
		if (chunklets == null || chunklets.length == 0) {
			m_dataAvailabled = false;
			return;
		}

		m_dataAvailabled = true;
		// The cast holds because this class only ever assigns SmPhysicalDiskIndexMap instances to
		// m_displayMap.
		if (m_displayMap != null)
			((SmPhysicalDiskIndexMap) m_displayMap).refreshData(m_system,
					m_pdisks);
		else
			m_displayMap = new SmPhysicalDiskIndexMap(m_system, m_pdisks);

		// The new model carries no painted cells, so updateGrid must run again before any
		// selection shows.
		m_gridColorModel = new DefaultColorGridModel(chunklets);
		m_grid.setGridModel(m_gridColorModel, m_displayMap);
	}

	/**
	 * Builds the disk array, display map, color model and grid from m_system, then creates the
	 * zoom and sticky actions and registers this object as their listener.
	 */
	private void init() {
		if (m_system == null) {
			if (m_logger.isDebugEnabled())
				m_logger
						.debug("ERROR: Could not get system object, system == NULL");
			m_dataAvailabled = false;
		} else {
			final List<TPDBaseObject> disks = m_system.getDisks();
			if (disks == null || disks.size() == 0)
				m_dataAvailabled = false;
			else
				m_dataAvailabled = true;
			// A null disk list becomes an empty array so that sorting and the chunklet totals
			// still run.
			m_pdisks = disks == null ? new TPDSystemDisk[0] : disks
					.toArray(new TPDSystemDisk[disks.size()]);
			// Sorting before the display map is built makes the grid rows follow disk position.
			SmUtils.sortedPhysicalDisksByPosition(m_pdisks);

			final int[] chunklets = SmUtils.getTotalDiskChunklet(m_pdisks);
			if (chunklets == null || chunklets.length == 0)
				m_dataAvailabled = false;
			else
				m_dataAvailabled = true;

			m_displayMap = new SmPhysicalDiskIndexMap(m_system, m_pdisks);
			m_gridColorModel = new DefaultColorGridModel(chunklets);

			m_grid = new ChunkletGrid(m_gridColorModel, m_displayMap);
			// Each tooltip supplier is given this object so it can read the disks and grid state
			// shown here.
			m_grid.setRowLabelToolTipTextSupplier(ChunkletToolTips
					.getGridRowPDPosToolTipSupplier(this));
			m_grid.setColumnLabelToolTipTextSupplier(ChunkletToolTips
					.getGridColumnPDPosToolTipSupplier(this));
			m_grid.setGridCellToolTipTextSupplier(ChunkletToolTips
					.getGridCellPDPosToolTipSupplier(this));
		}

		final SmActionFactory factory = SmActionFactory.getInstance();

		m_zoomIn = factory
				.createAction("layout.grid.zoom.in");
		m_zoomOut = factory
				.createAction("layout.grid.zoom.out");

		// With no grid the tooltips fall back to a cell width of 10.
		int currentCellWidth = 10;
		if (m_grid != null)
			currentCellWidth = m_grid.getCurrentCellWidth();

		m_zoomIn.setToolTipText(TPDI18N.getString("common.label.zoomIn") + " "
				+ TPDI18N.format("grid.zoom.tooltip", currentCellWidth,
						currentCellWidth));
		m_zoomOut.setToolTipText(TPDI18N.getString("common.label.zoomOut") + " "
				+ TPDI18N.format("grid.zoom.tooltip", currentCellWidth,
						currentCellWidth));

		m_sticky = factory.createAction("layout.grid.sticky");

		m_zoomIn.addTPDActionListener(this);
		m_zoomOut.addTPDActionListener(this);
		m_sticky.addTPDActionListener(this);
		// Arrays.asList gives a fixed-size list, so adding or removing actions throws.
		m_actions = Arrays.asList(new TPDAction[] { m_zoomIn, m_zoomOut, m_sticky });

		// Also sets cellActionCommand, which tpdActionPerformed and setSelectedCellMenu need.
		m_gridZoomActions = generateGridZoomActions();

		// Only zoom in and zoom out are disabled; sticky stays enabled.
		if (m_system == null)
			setActionEnabled(false);
	}

	protected void setActionEnabled(final boolean enabled) {
		m_zoomIn.setEnabled(enabled);
		m_zoomOut.setEnabled(enabled);
	}

	/**
	 * Each call flips the state, so two sticky events in a row restore the original selection
	 * mode.
	 */
	protected void setSticky() {
		m_stickySelection = !m_stickySelection;
		m_grid.setStickySelection(m_stickySelection);
	}

	public boolean isDataAvailable() {
		return m_dataAvailabled;
	}

	public List<TPDAction> getActions() {
		return m_actions;
	}

	public List<TPDAction> getZoomActions() {
		return m_gridZoomActions;
	}

	public TPDSystemDisk[] getDisks() {
		return m_pdisks;
	}

	public ChunkletGrid getChunkletGrid() {
		return m_grid;
	}

	/**
	 * Color assignments for the current filter objects, looked up in the shared SmLayoutGridColors
	 * instance.
	 */
	public GridColorAssignments getGridColor() {
		return m_layoutColor.getGridColor(m_filterObjects);
	}

	public boolean isPainted() {
		return m_painted;
	}

	public void setActionsEnabled(final boolean b) {
		if (m_actions != null && !m_actions.isEmpty())
			for (final TPDAction action : m_actions)
				action.setEnabled(b);
	}

	public void setFilterObject(final List<TPDBaseObject> filterObject) {
		m_filterObjects = filterObject;
	}

	public void setDisplaySetType(final short type) {
		if (type < NOSET || type > CPGSET) {
			m_logger
					.error("INTERNAL ERROR: Unsupported display chunklet set type"
							+ " It should be in range: -1 -- 2");
			m_displaySetType = NOSET;
		}

		// The filter list is cleared in place because the old objects belong to the previous
		// display set type.
		if (m_filterObjects != null)
			m_filterObjects.clear();
		m_displaySetType = type;
	}

	/**
	 * With forceUpdated false the grid is rebuilt only when the system is null or its UID differs
	 * from the current one; otherwise only updateGrid runs, repainting with the new filter list.
	 */
	public synchronized void updateData(final TPDStorageArray system,
			final List<TPDBaseObject> filterObject,
			final boolean forceUpdated) {
		setFilterObject(filterObject);

		try {
			forceUpdateData(system, forceUpdated);
		} catch (final TPDException te) {
			if (m_logger.isDebugEnabled())
				m_gui.getExceptionHandler().handleTPDException(m_logger, te,
					"common.error");
		}
	}

	/**
	 * Always forces a full rebuild, and any TPDException goes to the GUI exception handler.
	 */
	public void refresh(final TPDStorageArray system,
			final List<TPDBaseObject> filterObject) {
		setFilterObject(filterObject);
		try {
			forceUpdateData(system, true);
		} catch (final TPDException te) {
			m_gui.getExceptionHandler().handleTPDException(m_logger, te,
					"common.error");
		}
	}

	/**
	 * Rebuilds when there is no current system, the new one is null, the UIDs differ, or
	 * forceUpdated is set. For example, the same UID with forceUpdated false skips straight to
	 * updateGrid.
	 */
	private synchronized void forceUpdateData(final TPDStorageArray system,
			final boolean forceUpdated) throws TPDException {
		if (m_system == null
				|| (system == null)
				|| (system != null && !m_system.getUID().equals(system.getUID()))
				|| forceUpdated) {
			m_system = system;
			// A null system clears the grid and returns without calling updateGrid.
			if (m_system == null) {
				if (m_logger.isDebugEnabled())
					m_logger.debug("INTERNAL WARN: System is NULL");
				clearGrid();
				m_dataAvailabled = false;
				return;
			}

			m_dataAvailabled = true;
			final List<TPDBaseObject> disks = m_system.getDisks();
			m_pdisks = disks == null ? null : disks
					.toArray(new TPDSystemDisk[disks.size()]);
			// A null disk list is reported and the method returns, leaving the old grid model and
			// display map in place.
			if (m_pdisks == null) {
				SmGUI.getInstance().getExceptionHandler().handleTPDException(
						m_logger,
						new TPDException(TPDI18N.format(
								"grid.message.failToGetPd", system)),
						"common.error");
				m_logger.error(TPDI18N.format("grid.message.failToGetPd",
						system));
				m_dataAvailabled = false;
				return;
			}

			SmUtils.sortedPhysicalDisksByPosition(m_pdisks);
			m_dataAvailabled = true;
			// The old model is cleared before it is replaced so the grid shows no stale cells.
			if (m_grid != null)
				m_grid.getGridModel().clear();
			final int[] chunklets = SmUtils.getTotalDiskChunklet(m_pdisks);
			if (chunklets == null || chunklets.length == 0)
				m_dataAvailabled = false;
			else
				m_dataAvailabled = true;
			m_displayMap = new SmPhysicalDiskIndexMap(system, m_pdisks);
			m_gridColorModel = new DefaultColorGridModel(chunklets);
			// The grid and its tooltip suppliers are created only once; later rebuilds just hand
			// it the new model and map.
			if (m_grid == null) {
				m_grid = new ChunkletGrid(m_gridColorModel, m_displayMap);
				m_grid.setRowLabelToolTipTextSupplier(ChunkletToolTips
						.getGridRowPDPosToolTipSupplier(this));
				m_grid.setColumnLabelToolTipTextSupplier(ChunkletToolTips
						.getGridColumnPDPosToolTipSupplier(this));
				m_grid.setGridCellToolTipTextSupplier(ChunkletToolTips
						.getGridCellPDPosToolTipSupplier(this));
			} else
				m_grid.setGridModel(m_gridColorModel, m_displayMap);
		}
		// Reached both after a rebuild and when no rebuild was needed, so the filter objects are
		// always repainted.
		updateGrid();
	}

	/**
	 * Creates one action per cell size from 1 to 31, each a new instance of the same action ID
	 * told apart by its command "<id>=i"; with no ID the list is empty and cellActionCommand stays
	 * null.
	 */
	private List<TPDAction> generateGridZoomActions() {
		TPDAction cellAction = null;
		final ArrayList<TPDAction> actionList = new ArrayList<TPDAction>(33);
		String cellActionID;
		cellActionID = getDefaultCellActionID();
		if (cellActionID != null) {
			cellActionCommand = cellActionID + ZOOM_CELL_DELIMITER;
			// zoom cell size from 1 -- 31
			for (int i = 1; i < 32; i++) {
				cellAction = SmActionFactory.getInstance()
						.createAction(cellActionID);
				cellAction.putValue(Action.NAME, TPDI18N.format(
						"grid.label.zoom.cell", i, i));
				cellAction.setToolTipText(TPDI18N.format("grid.zoom.tooltip", i,
						i));
				cellAction.putValue(Action.ACTION_COMMAND_KEY, cellActionCommand
						+ i);
				cellAction.addTPDActionListener(this);
				actionList.add(cellAction);
			}
			return actionList;
		}
		return actionList;
	}

	/**
	 * The cell action ID is the first child of the "action.grid.zoom" action's action list; a
	 * missing action or child is logged, shown to the user and returns null.
	 */
	private String getDefaultCellActionID() {
		final TPDAction zoomAction = TPDActionFactory.getInstance()
				.getAction("action.grid.zoom");
		if (zoomAction == null) {
			SmErrorUtil
					.logAndDisplayTPDException(
							m_logger,
							new TPDException(
									"INTERNAL ERROR: Can not get grid zoom action from factory. Key="
											+ "action.grid.zoom"), "common.error");
			return null;
		}

		final String cellZoomActionID = (String) ((List<?>) zoomAction
				.getActionList()).get(0);
		if (cellZoomActionID == null) {
			SmErrorUtil
					.logAndDisplayTPDException(
							m_logger,
							new TPDException(
									"INTERNAL ERROR: Can not get first child"
											+ " of grid zoom action from factory. Key="
											+ "action.grid.zoom"), "common.error");
			return null;
		}
		return cellZoomActionID;
	}

	/**
	 * Computes the same "<id>=" prefix lazily, so a caller can build commands that
	 * tpdActionPerformed recognises even before the zoom actions exist.
	 */
	public String getCellActionCommandFormat() {
		if (cellActionCommand == null) {
			final String cellZoomActionID = getDefaultCellActionID();
			if (cellZoomActionID == null)
				return null;

			cellActionCommand = cellZoomActionID + ZOOM_CELL_DELIMITER;
		}

		return cellActionCommand;
	}

	/**
	 * Any exception, including one from a missing grid, is logged and not rethrown; m_painted then
	 * stays as it was.
	 */
	public void clearGrid() {
		// Clear the grid
		try {
			m_grid.getGridModel().clear();
			m_grid.repaint();
			m_painted = false;
		} catch (final Exception e) {
			m_logger.error(e.getMessage());
		}
	}

	/**
	 * Loads every volume, LD or CPG of the current system according to m_displaySetType and
	 * replaces m_filterObjects with that list; a TPDException is only logged.
	 */
	private void showAll(final ColorGridModel model,
			final IntDisplayMap pdIndex) {
		try {
			final TPDProvisioningManagerIfc provisioning = m_gui
					.getProvisioningManager();
			if (m_displaySetType == VVSET) {
				m_filterObjects = provisioning.getVolumes(m_system);
				if (m_filterObjects != null && !m_filterObjects.isEmpty())
					showVV(m_filterObjects, model, pdIndex);
			} else if (m_displaySetType == LDSET) {
				m_filterObjects = provisioning.getLds(m_system);
				if (m_filterObjects != null && !m_filterObjects.isEmpty())
					showLD(m_filterObjects, model, pdIndex, null);
			} else if (m_displaySetType == CPGSET) {
				m_filterObjects = provisioning.getCpgs(m_system);
				if (m_filterObjects != null && !m_filterObjects.isEmpty())
					showCPG(m_filterObjects, model, pdIndex);
			}
		} catch (final TPDException te) {
			m_logger.error(te.getMessage());
		}
	}

	/**
	 * An empty or null filter list returns without repainting and leaves m_painted unchanged.
	 */
	public void updateGrid() {
		if (m_filterObjects == null || m_filterObjects.isEmpty())
			return;

		final ColorGridModel model = m_grid.getGridModel();
		final ColorGrid colorGrid = m_grid.getGrid();
		// Turned off before painting so cells outside the selection are drawn in the normal way.
		colorGrid.setColorNonIncludedDifferently(false);

		final IntDisplayMap pdIndex = m_grid.getRowValueMap();

		// Assume all filter objects have the same type
		if (m_filterObjects.get(0) instanceof TPDStorageArray) {
			// A storage array as the first filter object means show everything of the current
			// display set type.
			showAll(model, pdIndex);
		}
		else {
			final TPDBaseObject baseObj = m_filterObjects.get(0);
			if (baseObj instanceof TPDVolume)
				showVV(m_filterObjects, model, pdIndex);
			else if (baseObj instanceof TPDLd)
				showLD(m_filterObjects, model, pdIndex, null);
			else if (baseObj instanceof TPDCpg)
				showCPG(m_filterObjects, model, pdIndex);
			else if (baseObj instanceof SmPSetLdObject) {
				showsetLD(m_filterObjects, model, pdIndex);
			}
			else
				clearGrid();
		}
		// When show is done, repaint the grid.
		m_grid.repaint();
		m_painted = true;
	}

	/**
	 * Clears the whole model first, so only the cells in paintObjList remain; each cell gets its
	 * on-flag and color at (display index, chunklet number). An empty list only clears the grid.
	 */
	private void paintGridColors(final ColorGridModel model,
			final List<SmLayoutGridObject> paintObjList) {
		if (model == null || paintObjList.isEmpty()) {
			clearGrid();
			return;
		}
		// paint all
		clearGrid();
		for (final SmLayoutGridObject gObj : paintObjList) {
			try {
				if (gObj == null)
					continue;
				model.setOn(gObj.getDisplayIndex(), gObj.getChunkletNumber(),
						gObj.isSetOn());
				model.setColor(gObj.getDisplayIndex(), gObj.getChunkletNumber(),
						gObj.getColor());
			} catch (final NullPointerException ne) {
				m_logger.warn("INTERNAL WARN: Some Grids can not be painted: Index: "
						+ gObj.getDisplayIndex()
						+ " Chunklet: "
						+ gObj.getChunkletNumber()
						+ " Color"
						+ gObj.getColor().toString(), ne);
			}
		}
		m_grid.repaint();
	}

	/**
	 * Paints position-set LDs, one color per set name; a set whose chunklets are null has its
	 * color removed from the assignments and is skipped.
	 */
	public void showsetLD(List<TPDBaseObject> posets, final ColorGridModel model,
			final IntDisplayMap pdIndex) {
		if (posets == null || posets.isEmpty())
			return;
		// Locking the list serialises callers that synchronise on the same list while it is read.
		synchronized (posets) {
			final List<SmLayoutGridObject> paintObjList = new ArrayList<SmLayoutGridObject>();
			for (TPDBaseObject obj : posets) {
				SmPSetLdObject posLdset = (SmPSetLdObject) obj;
				final PSetLdColors psetLdColors = (PSetLdColors) m_layoutColor.getGridColor(posLdset);

				// Without color assignments the method returns before painting, even for sets
				// already collected.
				if (psetLdColors == null)
					return;

				final List<TPDBaseObject> chunklets = posLdset.getChunklets();
				if (chunklets == null) {
					final Color c = psetLdColors.getColor(posLdset.getName());
					if (c != null)
						psetLdColors.removeName(c);

					continue;
				}
				if (psetLdColors.getColor(posLdset.getName()) == null)
					psetLdColors.assignColor(posLdset.getName());

				colorPSetLD(paintObjList, chunklets, psetLdColors
						.getColor(posLdset.getName()), model, pdIndex);
			}
			paintGridColors(model, paintObjList);
			paintObjList.clear();
		}
	}

	/**
	 * Colors come from the assignments of the first volume; each volume's chunklet map is fetched,
	 * and a failure is logged so the remaining volumes are still painted.
	 */
	public synchronized void showVV(List<TPDBaseObject> vvs,
			final ColorGridModel model, final IntDisplayMap pdIndex) {
		if (vvs == null || vvs.isEmpty())
			return;

		synchronized (vvs) {
			final List<SmLayoutGridObject> paintObjList = new ArrayList<SmLayoutGridObject>(
					20);
			final VVColors vvColors = (VVColors) m_layoutColor.getGridColor(vvs.get(0));
			if (vvColors == null) {
				if (m_logger.isDebugEnabled())
					m_logger
							.debug("ERROR: Could not get VV Color object from SmLayoutGridColor class");
				return;
			}

			TPDVolumeChMap vvmap;
			for (TPDBaseObject obj : vvs) {
				final TPDVolume vv = (TPDVolume) obj;
				try {
					vvmap = m_gui.getProvisioningManager().getVolumeChMap(vv);
					final TPDVolumeType vvtype = vv.getType();
					// Virtual copies are not painted and are given no color.
					if (vvtype != TPDVolumeType.VIRT_COPY)
					{
						if (vvColors.getColor(vv.getName()) == null)
							vvColors.assignColor(vv.getName());

						colorVV(paintObjList, vvmap, vvColors.getColor(vv
								.getName()), model, pdIndex);
					}
				} catch (final TPDException te) {
					m_logger.error(te.getMessage());
				}
			}

			paintGridColors(model, paintObjList);
			paintObjList.clear();
		}
	}

	/**
	 * Collects the LD cells through the private overload and paints them in one pass.
	 */
	public void showLD(final List<TPDBaseObject> lds,
			final ColorGridModel model, final IntDisplayMap pdIndex,
			final Color usedColor) {
		final List<SmLayoutGridObject> paintObjList = new ArrayList<SmLayoutGridObject>(
				lds.size() + 1);
		showLD(paintObjList, lds, model, pdIndex, usedColor);
		paintGridColors(model, paintObjList);
		paintObjList.clear();
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Collects the LD chunklets to paint; a non-null usedColor replaces the
	// per-LD colors (used for per CPG colors).
	// This is not thread safe.
	// ///////////////////////////////////////////////////////////////////////////
	private void showLD(final List<SmLayoutGridObject> paintObjList,
			final List<TPDBaseObject> lds,
			final ColorGridModel model, final IntDisplayMap pdIndex,
			final Color usedColor) {
		if (lds == null || lds.isEmpty())
			return;

		final LDColors ldColors = (LDColors) m_layoutColor.getGridColor(lds.get(0));
		if (ldColors == null) {
			if (m_logger.isDebugEnabled())
				m_logger
						.debug("ERROR: Could not get LDColors object from SmLayoutGridColor class");
			return;
		}

		List<TPDBaseObject> chunklets;
		// Fetching every LD's chunklets first, keyed by LD name, keeps the data loading apart from
		// the painting loop; a repeated name keeps the last list fetched.
		final Map<String, List<TPDBaseObject>> chunkletmap = new HashMap<String, List<TPDBaseObject>>();
		// Load all data from database first.
		if (m_logger.isDebugEnabled())
			m_logger.debug("Start Loading chunklet data..........");

		for (TPDBaseObject obj : lds) {
			TPDLd ld = (TPDLd) obj;
			try {
				chunklets = m_gui.getProvisioningManager()
						.getChunklets(ld);
				// Null results and failed LDs are left out of the map, so those LDs are simply not
				// painted.
				if (chunklets != null)
					chunkletmap.put(ld.getName(), chunklets);
			} catch (final TPDException te) {
				m_logger.error(te.getMessage());
			}
		}

		if (m_logger.isDebugEnabled())
			m_logger.debug("Done Loading chunklet data..........");

		String ldName;
		for (final Iterator<Map.Entry<String, List<TPDBaseObject>>> iter = chunkletmap.entrySet().iterator(); iter.hasNext();) {
			final Map.Entry<String, List<TPDBaseObject>> entry = iter.next();
			chunklets = entry.getValue();
			ldName = entry.getKey();

			if (chunklets == null) {
				final Color c = ldColors.getColor(ldName);
				if (c != null)
					ldColors.removeName(c);
			}
			else {
				// With no usedColor each LD gets its own color, assigned on first sight; with one
				// from showCPG all LDs of that CPG share it and the LD assignments are left
				// untouched.
				if (usedColor == null) {
					final Color c = ldColors.getColor(ldName);
					if (c == null)
						ldColors.assignColor(ldName);

					colorLD(paintObjList, chunklets, ldColors.getColor(ldName),
							model, pdIndex);
				}
				else {
					colorLD(paintObjList, chunklets, usedColor, model, pdIndex);
				}
			}
		}
		if (m_logger.isDebugEnabled())
			m_logger.debug("Done painting chunklet..........");
	}

	/**
	 * Paints each CPG by fetching its LDs and passing them to the private showLD with the CPG's
	 * color; one shared paintObjList lets all CPGs appear in a single paintGridColors call.
	 */
	public void showCPG(final List<TPDBaseObject> cpgs,
			final ColorGridModel model, final IntDisplayMap pdIndex) {
		if (cpgs == null || cpgs.isEmpty())
			return;

		synchronized (cpgs) {
			final List<SmLayoutGridObject> paintObjList = new ArrayList<SmLayoutGridObject>(
					20);
			final CPGColors cpgColors = (CPGColors) m_layoutColor.getGridColor(cpgs
					.get(0));
			if (cpgColors == null) {
				if (m_logger.isDebugEnabled())
					m_logger
							.debug("ERROR: Could not get CPG Color object from SmLayoutGridColor class");
				return;
			}

			List<TPDBaseObject> objs;
			for (TPDBaseObject obj : cpgs) {
				TPDCpg cpg = (TPDCpg) obj;
				try {
					objs = m_gui.getProvisioningManager().getLds(
							cpg);
					m_gui.getProvisioningManager()
							.getStorageArray(cpg).getName();
					if (cpgColors.getColor(cpg.getName()) == null)
						cpgColors.assignColor(cpg.getName());
					showLD(paintObjList, objs, model, pdIndex, cpgColors
							.getColor(cpg.getName()));

				} catch (final TPDException te) {
					m_logger.error(te);
				}
			}
			paintGridColors(model, paintObjList);
			paintObjList.clear();
		}
	}

	/**
	 * Maps each chunklet-map entry's disk ID to a grid row; entries with a negative row or
	 * chunklet number, such as a disk missing from the map, are skipped without a warning.
	 */
	private void setVVChunkletDisplay(
			final List<SmLayoutGridObject> paintObjList,
			final List<TPDVolumeChMapEntry> vvChMapEntry,
			final ColorGridModel model,
			final IntDisplayMap pdIndex, final Color color) {
		int displayIndex = -1;
		int chunkletNumber = -1;

		if (pdIndex == null) {
			m_logger.warn("INTERNAL: pdIndex is null");
			return;
		}
		for (final TPDVolumeChMapEntry entry : vvChMapEntry) {
			if (entry == null)
				continue;
			displayIndex = pdIndex
					.getDisplayIndex(entry.getPdID());
			chunkletNumber = entry.getPdChunklet();
			if (displayIndex > -1 && chunkletNumber > -1) {
				paintObjList.add(new SmLayoutGridObject(displayIndex,
						chunkletNumber, true, color));
			}
		}
	}

	/**
	 * Collects the cells of one position-set LD; non-chunklet objects are ignored, and a null
	 * color throws at once.
	 */
	private synchronized void colorPSetLD(
			final List<SmLayoutGridObject> paintObjList,
			List<TPDBaseObject> chmap, final Color color,
			final ColorGridModel model,
			final IntDisplayMap pdIndex) {
		if (m_logger.isDebugEnabled())
			m_logger.debug("colorPSetLD()");

		if (color == null)
			throw new NullPointerException("color is null");

		int displayIndex = -1;
		int chunkletNumber = -1;

		if (pdIndex == null) {
			m_logger
					.error("INTERNAL ERROR: Could not display index of PD. pdIndex == NULL");
			return;
		}
		// Cells whose disk has no row or whose chunklet number is negative are logged with the
		// display index and left out.
		for (TPDBaseObject obj : chmap) {
			if (obj instanceof TPDChunklet) {
				final TPDChunklet chunklet = (TPDChunklet) obj;
				if (chunklet == null) {
					continue;
				}
				displayIndex = pdIndex.getDisplayIndex(chunklet.getDiskID());
				chunkletNumber = chunklet.getDiskCh();

				if (chunkletNumber > -1 && displayIndex > -1) {
					paintObjList.add(new SmLayoutGridObject(displayIndex,
							chunkletNumber, true, color));
				} else
					m_logger.warn("INTERNAL: Can not get chunklet number from"
							+ " disk ID " + chunklet.getDiskID() + " Display Index: "
							+ displayIndex);
			}
		}
	}

	/**
	 * Adds the SA, SD and user spaces of one volume in the same color; a null space list is
	 * skipped, and a NullPointerException from the map is logged instead of thrown.
	 */
	private void colorVV(final List<SmLayoutGridObject> paintObjList,
			final TPDVolumeChMap vvmap, final Color color,
			final ColorGridModel model, final IntDisplayMap pdIndex) {
		if (color == null)
			throw new NullPointerException("color is null");

		try {
			List<TPDVolumeChMapEntry> vchmapEntry = null;

			vchmapEntry = vvmap.getSASpace();
			if (vchmapEntry != null)
				setVVChunkletDisplay(paintObjList, vchmapEntry, model, pdIndex,
						color);
			vchmapEntry = vvmap.getSDSpace();
			if (vchmapEntry != null)
				setVVChunkletDisplay(paintObjList, vchmapEntry, model, pdIndex,
						color);
			vchmapEntry = vvmap.getUserSpace();
			if (vchmapEntry != null)
				setVVChunkletDisplay(paintObjList, vchmapEntry, model, pdIndex,
						color);
		} catch (NullPointerException ne) {
			m_logger.warn("Counld not retrieve volume space", ne);
		}
	}

	/**
	 * Collects the cells of one LD's chunklets in the given color; non-chunklet objects are
	 * ignored, and a null color throws before anything is added.
	 */
	public void colorLD(final List<SmLayoutGridObject> paintObjList,
			List<TPDBaseObject> chmap, final Color color,
			final ColorGridModel model,
			final IntDisplayMap pdIndex) {
		if (m_logger.isDebugEnabled())
			m_logger.debug("colorLD()");

		if (color == null)
			throw new NullPointerException("color is null");

		int displayIndex = -1;
		int chunkletNumber = -1;

		if (pdIndex == null) {
			m_logger
					.error("INTERNAL ERROR: Could not display index of PD. pdIndex == NULL");
			return;
		}
		for (TPDBaseObject obj : chmap) {
			if (obj instanceof TPDChunklet) {
				final TPDChunklet chunklet = (TPDChunklet) obj;
				if (chunklet == null) {
					continue;
				}
				displayIndex = pdIndex.getDisplayIndex(chunklet.getDiskID());
				chunkletNumber = chunklet.getDiskCh();

				if (chunkletNumber > -1 && displayIndex > -1) {
					paintObjList.add(new SmLayoutGridObject(displayIndex,
							chunkletNumber, true, color));
				} else {
					m_logger.warn("INTERNAL: Can not get chunklet number"
							+ " from disk ID " + chunklet.getDiskID());
				}
			}
		}
	}

	/**
	 * Refreshes only the row label text; the cells are left as they are.
	 */
	public void updateDisplay() {
		m_grid.getGridRowLabels().updateLabelText();
	}

	/**
	 * Detaches this listener from every action and disables them, clears the grid model and drops
	 * the system, disks and filter list; the filter list is cleared in place, so the caller's list
	 * is emptied too.
	 */
	public void dispose() {
		for (final TPDAction action : m_actions) {
			action.removeTPDActionListener(this);
			action.setEnabled(false);
		}

		for (final TPDAction action : m_gridZoomActions) {
			action.removeTPDActionListener(this);
			action.setEnabled(false);
		}

		m_grid.getGridModel().clear();

		if (m_pdisks != null) {
			// Each element is nulled before the array is dropped, so anyone still holding the
			// array sees no disks.
			for (int i = 0; i < m_pdisks.length; i++) {
				m_pdisks[i] = null;
			}

			m_pdisks = null;
		}
		m_system = null;

		if (m_displayMap != null)
			((SmPhysicalDiskIndexMap) m_displayMap).dispose();

		m_zoomIn = null;
		m_zoomOut = null;
		m_sticky = null;

		if (m_filterObjects != null) {
			m_filterObjects.clear();
			m_filterObjects = null;
		}

		cellActionCommand = null;
	}

	/**
	 * Passes the cell size and gap flag straight to the grid without updating the actions or the
	 * menu.
	 */
	public void setZoom(final int cellSquare, final boolean cellGap) {
		m_grid.setZoom(cellSquare, cellGap);
	}

	/**
	 * Selects the GUI zoom menu entry for the current cell width, for example "<id>=12" for 12
	 * pixels.
	 */
	public void setSelectedCellMenu() {
		final int curPixels = getChunkletGrid().getCurrentCellWidth();
		setSelectedCellMenu(curPixels);
	}

	private void setSelectedCellMenu(final int curPixels) {
		// The command cannot be built before the cell action ID is known, so this is reported and
		// nothing is selected.
		if (cellActionCommand == null) {
			SmErrorUtil.logAndDisplayTPDException(m_logger, new TPDException(
					"INTERNAL ERROR: Can not get grid cell action command."),
					"common.error");
			return;
		}
		m_gui.updateSelectedGridZoomMenu(cellActionCommand + curPixels);
	}

	/**
	 * Handles zoom in, zoom out, fixed cell sizes and sticky, then refreshes the zoom tooltips
	 * with the resulting width and repaints the grid.
	 */
	@Override
	public void tpdActionPerformed(final ActionEvent e) {
		if (m_grid != null) {
			int curPixels = m_grid.getCurrentCellWidth();
			final String actionCommand = e.getActionCommand();
			if ("layout.grid.zoom.in".equals(actionCommand)) {
				curPixels = m_grid.zoomIn();
				// 31 pixels is the largest cell size, so zoom in is disabled there, while zoom out
				// becomes possible again.
				if (curPixels == 31)
					m_zoomIn.setEnabled(false);

				m_zoomOut.setEnabled(true);
				setSelectedCellMenu(curPixels);
			} else if ("layout.grid.zoom.out"
					.equals(actionCommand)) {
				curPixels = m_grid.zoomOut();
				// 1 pixel is the smallest cell size, so zoom out is disabled there.
				if (curPixels == 1)
					m_zoomOut.setEnabled(false);

				m_zoomIn.setEnabled(true);
				setSelectedCellMenu(curPixels);
			} else if (actionCommand.startsWith(cellActionCommand)) {
				final String[] strGridSize = actionCommand
						.split(ZOOM_CELL_DELIMITER);
				int gridSize = 0;
				// For example, "<id>=12" splits into two parts and gives setZoom(12, true);
				// "<id>=0" gives a 1-pixel cell with no gap. This needs an ID without "=" in it.
				if (strGridSize != null && strGridSize.length == 2) {
					gridSize = Integer.valueOf(strGridSize[1]).intValue();
					if (gridSize >= 0) {
						if (gridSize == 0) {
							m_grid.setZoom(1, false);
						} else {
							m_grid.setZoom(gridSize, true);
						}
					}
				}

				curPixels = m_grid.getCurrentCellWidth();
			} else if ("layout.grid.sticky"
					.equals(actionCommand))
				setSticky();

			// A width of 0 leaves out the size text; the tooltips are refreshed after every event,
			// sticky included.
			if (curPixels == 0) {
				m_zoomIn.setToolTipText(TPDI18N
						.getString("common.label.zoomIn"));
				m_zoomOut.setToolTipText(TPDI18N
						.getString("common.label.zoomOut"));
			} else {
				m_zoomIn.setToolTipText(TPDI18N
						.getString("common.label.zoomIn")
						+ " "
						+ TPDI18N.format("grid.zoom.tooltip", curPixels,
								curPixels));
				m_zoomOut.setToolTipText(TPDI18N
						.getString("common.label.zoomOut")
						+ " "
						+ TPDI18N.format("grid.zoom.tooltip", curPixels,
								curPixels));
			}

			m_grid.repaint();
		}
	}
}
