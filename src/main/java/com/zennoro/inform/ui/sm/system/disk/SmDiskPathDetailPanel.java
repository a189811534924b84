/*
 * Shows one disk's general details and a table of its port paths. initComponents places a general
 * info box built from getDetailData above a paths box whose table rows come from getLoopData.
 * updateOtherPanels refreshes only the table by recomputing those rows, and dispose releases the
 * table. Both data methods read the disk from the inherited m_filterObject and return empty lists
 * when it is null. getLoopData also checks the inherited m_system to choose between two and four
 * path rows.
 */
package com.zennoro.inform.ui.sm.system.disk;

import com.zennoro.inform.api.TPDFeature;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.array.TPDSysDiskLoop;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.system.SmAbstractSystemDetailPanel;
import com.zennoro.inform.ui.sm.system.SmSystemUtil;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

/**
 * General detail information panel for a disks' path information. Collects and
 * displays the path details of a disk.
 * 
 */
public class SmDiskPathDetailPanel extends SmAbstractSystemDetailPanel {

	// Paths table
	private static final Object[] PATHS_TABLE_HEADER = { TPDI18N.getString("common.label.name"), TPDI18N.getString("common.label.port"),
			TPDI18N.getString("pd.label.primaryPath"), TPDI18N.getString("common.label.state") };

	/**
	 * These column types run parallel to PATHS_TABLE_HEADER. Every row built by getLoopData must
	 * follow the same order: name text, port position, primary-path boolean, state text.
	 */
	private static final TPDColumnType[] PATHS_TABLE_TYPE = { TPDColumnType.TEXT, TPDColumnType.POSITION, TPDColumnType.BOOLEAN,
			TPDColumnType.TEXT };

	private TPDInfoBoxPanel m_pathsPanel;

	private TPDTable m_pathsTable;

	/**
	 * Constructor for a details panel for a disk path information.
	 * 
	 * @param mgrPanel
	 *            the manager panel
	 * @param source
	 *            the filterable source
	 * @param system
	 *            the system
	 */
	public SmDiskPathDetailPanel(final SmManagerPanel mgrPanel, final TPDBaseObject source, final TPDStorageArray system) {
		super(mgrPanel, source, system);
	}

	@Override
	protected List<TPDNameValuePair> getDetailData() {
		final List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();

		if (m_filterObject != null) {
			final TPDSystemDisk disk = (TPDSystemDisk) m_filterObject;

			final int id = disk.getSystemID();
			// Specify general drilldown fields...
			nvps.add(new TPDNameValuePair("common.label.id", (id == -1 ? TPDI18N.INVALID : id)));
			nvps.add(new TPDNameValuePair("common.label.position", SmSystemUtil.getDiskPosition(disk)));
			nvps.add(new TPDNameValuePair("pd.label.order", TPDStringUtil.getNonNullString(disk.getOrder())));
		}
		return nvps;
	}

	@Override
	protected void initComponents() {
		setLayout(new BorderLayout());

		final TPDPanel mainPanel = new TPDPanel(new GridBagLayout());

		// Specify general drilldown fields...
		m_detailPanel = new TPDInfoBoxPanel(getDetailData(), "common.label.general");

		// The general box sits in grid cell (0,0) and the paths box in (0,1); both fill their
		// cells, with a 10-pixel inset at the top and left.
		mainPanel.add(m_detailPanel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(
				10, 10, 0, 0), 0, 0));

		// Specify path data...
		m_pathsTable = new TPDTable(new TPDTableModel(getLoopData(), PATHS_TABLE_HEADER, PATHS_TABLE_TYPE));
		// The table starts with the current loop rows. Its last column absorbs width changes, and
		// its popup menu is turned off.
		m_pathsTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		m_pathsTable.setPopupEnabled(false);

		m_pathsPanel = new TPDInfoBoxPanel(m_pathsTable, "common.label.paths");

		mainPanel.add(m_pathsPanel, TPDLayoutUtil.createGBC(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH,
				new Insets(10, 10, 0, 0), 0, 0));

		// Wrapping the grid panel in a left-aligned FlowLayout panel keeps it at its preferred
		// size in the top-left corner, instead of stretching it to fill the scroll pane.
		final TPDPanel panel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(mainPanel);
		add(new TPDScrollPane(panel), BorderLayout.CENTER);
	}

	@Override
	protected void updateOtherPanels() {
		// Swaps in freshly computed path rows. m_pathsTable is created only in initComponents, so
		// that must have run first.
		m_pathsTable.getModel().setData(getLoopData());
	}

	// Returns loop data for a table when drilling down upon a disk.
	private List<Object[]> getLoopData() {
		final List<Object[]> data = new ArrayList<Object[]>();
		if (m_filterObject != null) {

			final TPDSystemDisk disk = (TPDSystemDisk) m_filterObject;
			// The A0 and B0 loops and their descriptions are read up front because both layouts
			// show them.
			final TPDSysDiskLoop loopA0 = disk.getLoopA0();
			final TPDSysDiskLoop loopB0 = disk.getLoopB0();

			final String diskLoopPathDescA0 = SmSystemUtil.getDiskLoopPathDesc(loopA0, disk.getTocLoopA0());
			final String diskLoopPathDescB0 = SmSystemUtil.getDiskLoopPathDesc(loopB0, disk.getTocLoopB0());

			// Four rows, ports A0, A1, B0 and B1 in that order, appear only when a system is set,
			// reports quad-port, and has the QUAD_PORT feature enabled for its UID. Every other
			// case gives two rows, labelled port A and port B, built from the 0 loops.
			if (m_system != null && m_system.isQuadPort() && TPDFeature.QUAD_PORT.isEnabled(m_system.getUID())) {
				final TPDSysDiskLoop loopA1 = disk.getLoopA1();
				final TPDSysDiskLoop loopB1 = disk.getLoopB1();
				// A missing loop yields false for primary path rather than an exception, because
				// the null test short-circuits before isPrimaryPath is called.
				data.add(new Object[] { TPDI18N.format("common.label.portANo", 0), diskLoopPathDescA0,
						Boolean.valueOf(loopA0 != null && loopA0.isPrimaryPath()), SmSystemUtil.getDiskLoopState(loopA0) });
				data.add(new Object[] { TPDI18N.format("common.label.portANo", 1), SmSystemUtil.getDiskLoopPathDesc(loopA1, disk.getTocLoopA1()),
						Boolean.valueOf(loopA1 != null && loopA1.isPrimaryPath()), SmSystemUtil.getDiskLoopState(loopA1) });
				data.add(new Object[] { TPDI18N.format("common.label.portBNo", 0), diskLoopPathDescB0,
						Boolean.valueOf(loopB0 != null && loopB0.isPrimaryPath()), SmSystemUtil.getDiskLoopState(loopB0) });
				data.add(new Object[] { TPDI18N.format("common.label.portBNo", 1), SmSystemUtil.getDiskLoopPathDesc(loopB1, disk.getTocLoopB1()),
						Boolean.valueOf(loopB1 != null && loopB1.isPrimaryPath()), SmSystemUtil.getDiskLoopState(loopB1) });
			} else {
				data.add(new Object[] { TPDI18N.getString("pd.label.portA"), diskLoopPathDescA0,
						Boolean.valueOf(loopA0 != null && loopA0.isPrimaryPath()), SmSystemUtil.getDiskLoopState(loopA0) });
				data.add(new Object[] { TPDI18N.getString("pd.label.portB"), diskLoopPathDescB0,
						Boolean.valueOf(loopB0 != null && loopB0.isPrimaryPath()), SmSystemUtil.getDiskLoopState(loopB0) });
			}

		}
		return data;
	}

	@Override
	public void dispose() {
		super.dispose();
		// The table is disposed only if initComponents created it; both references are then
		// cleared.
		if (m_pathsTable != null) {
			m_pathsTable.dispose();
		}
		m_pathsTable = null;
		m_pathsPanel = null;
	}

}
