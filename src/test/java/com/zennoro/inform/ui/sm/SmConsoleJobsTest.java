/*
 * Drives the console's own Swing panels, wizards and helper classes against an array served by
 * StandInArray, with the program started through SmStorageManager.main and logged in once for the
 * whole class. Tests reach pages through SmGUI's manager panels and reuse finders and wizard
 * helpers from SmHostWizardJobsTest and SmSessionJobsTest. Changes made through TPDApi reach open
 * panels only after the array's event link carries them back, so results are checked with
 * StandInFixture.await rather than at once. Swing state is touched inside invokeAndWait or
 * invokeLater; invokeLater is used where an action opens a modal dialog that would block the
 * caller, and dialog() then picks that window up. All tests share one connection and the array's
 * state, so objects one test creates stay for later ones, which is why each uses its own names.
 */
package com.zennoro.inform.ui.sm;

import static com.zennoro.inform.api.StandInFixture.await;
import static com.zennoro.inform.api.StandInFixture.hasName;
import static com.zennoro.inform.ui.sm.SmSessionJobsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.netbeans.modules.wizard.MergeMap;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;

import com.zennoro.inform.api.StandInFixture;
import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.event.TPDEvent;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.port.TPDFCPort;
import com.zennoro.inform.data.port.TPDISCSIPort;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.TPDTemplateCPG;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.provisioning.op.TPDCreateCpg;
import com.zennoro.inform.data.provisioning.op.TPDCreateLd;
import com.zennoro.inform.data.provisioning.op.TPDCreateSetTemplateCpg;
import com.zennoro.inform.data.task.TPDTaskState;
import com.zennoro.inform.ui.sm.capacity.SmCapacityManagerPanel;
import com.zennoro.inform.ui.sm.comm.SmCommunication;
import com.zennoro.inform.ui.sm.event.SmEventAndAlertPanel;
import com.zennoro.inform.ui.sm.event.SmEventManagerPanel;
import com.zennoro.inform.ui.sm.event.SmEventPanel;
import com.zennoro.inform.ui.sm.layout.AllocationGrid;
import com.zennoro.inform.ui.sm.layout.SmLayoutVVsTableModel;
import com.zennoro.inform.ui.sm.performance.SmChartConfigDialog;
import com.zennoro.inform.ui.sm.performance.SmPerformanceManagerPanel;
import com.zennoro.inform.ui.sm.performance.SmPerformancePanel;
import com.zennoro.inform.ui.sm.performance.SmPlot;
import com.zennoro.inform.ui.sm.performance.SmPlotCategory;
import com.zennoro.inform.ui.sm.performance.SmPlotReference;
import com.zennoro.inform.ui.sm.performance.SmPlotTableModel;
import com.zennoro.inform.ui.sm.performance.SmPlotYAxis;
import com.zennoro.inform.ui.sm.performance.SmPlotYAxisType;
import com.zennoro.inform.ui.sm.performance.chart.SmChart;
import com.zennoro.inform.ui.sm.performance.plotter.SmISCSISessionStatsPlotter;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningByDomainManagerPanel;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningBySystemManagerPanel;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningManagerPanel;
import com.zennoro.inform.ui.sm.provisioning.cpg.SmCpgConfigWizardResultProducer;
import com.zennoro.inform.ui.sm.provisioning.ld.SmLDConfigSummaryPage;
import com.zennoro.inform.ui.sm.provisioning.ld.SmLDConfigWizard;
import com.zennoro.inform.ui.sm.provisioning.ld.SmLDsPanel;
import com.zennoro.inform.ui.sm.provisioning.ld.SmLdConfigWizardResultProducer;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplatesPanel;
import com.zennoro.inform.ui.sm.provisioning.template.cpg.SmTemplateCPGConfigWizard;
import com.zennoro.inform.ui.sm.security.SmUserManagerPanel;
import com.zennoro.inform.ui.sm.security.SmUserPanel;
import com.zennoro.inform.ui.sm.swingx.dialog.SmDiskFilterDialog;
import com.zennoro.inform.ui.sm.swingx.dialog.SmDiskFilterDialog.TPDDiskFilter;
import com.zennoro.inform.ui.sm.swingx.frame.SmCapacityInternalFrame;
import com.zennoro.inform.ui.sm.swingx.frame.SmEventInternalFrame;
import com.zennoro.inform.ui.sm.swingx.frame.SmPerformanceInternalFrame;
import com.zennoro.inform.ui.sm.swingx.frame.SmProvisioningInternalFrame;
import com.zennoro.inform.ui.sm.swingx.frame.SmSystemInternalFrame;
import com.zennoro.inform.ui.sm.swingx.frame.SmUserDomainInternalFrame;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmDiskFilterPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.sm.swingx.wizard.SmConfigWizard;
import com.zennoro.inform.ui.sm.system.SmSystemManagerPanel;
import com.zennoro.inform.ui.sm.system.ports.SmFcPortDetailPanel;
import com.zennoro.inform.ui.sm.task.SmTaskPanel;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.action.TPDActionSeparator;
import com.zennoro.inform.ui.swingx.dialog.TPDChooseColumnsDialog;
import com.zennoro.inform.ui.swingx.frame.TPDInternalFrame;
import com.zennoro.inform.ui.swingx.grid.AbstractGrid;
import com.zennoro.inform.ui.swingx.menu.TPDToolBar;
import com.zennoro.inform.ui.swingx.panel.TPDCloseTabbedPane;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.ui.swingx.util.TPDHistory;
import com.zennoro.inform.ui.swingx.util.TPDHistoryEntry;
import com.zennoro.inform.util.TPDClientSidePersistence;
import com.zennoro.inform.util.TPDI18N;

import stub.array.StandInArray;

/**
 * Jobs run through the console's own panels and wizard producers, with the program started as its
 * command line starts it and logged in to the stand-in array. Swing needs a display, so these run
 * under xvfb-run.
 */
public class SmConsoleJobsTest {

	/**
	 * Array whose TLS, plain and event ports the console is started on; stopped last in
	 * disconnect, and still null when connect was skipped.
	 */
	private static StandInArray s_array;

	/**
	 * The array as the API sees it, fetched only after the login has finished.
	 */
	private static TPDStorageArray s_system;

	@BeforeClass
	public static void connect() throws Exception {
		// Without a display the assumption fails and JUnit skips every test of the class; s_array
		// then stays null, which disconnect checks before it does anything.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		s_array = StandInFixture.start();
		// Arguments in the order main reads them: address, user, password, a flag, then the TLS,
		// plain and event ports as strings.
		SmStorageManager.main(new String[] { StandInFixture.IP, "admin", "admin123", "false",
				"" + s_array.getTlsPort(), "" + s_array.getPlainPort(), "" + s_array.getEventPort() });
		// main returns before the login completes, so this waits for both the frame and exactly
		// one open connection.
		await("the login", () -> SmStorageManager.getFrame() != null && SmCommunication.getConnectionCount() == 1);
		s_system = StandInFixture.array();
		// Changes reach the console as refresh events once its event link is up.
		await("the event link", () -> s_array.getEventClientCount() > 0);
	}

	@AfterClass
	public static void disconnect() throws Exception {
		// Nothing was started when the headless assumption skipped connect.
		if (s_array == null) {
			return;
		}
		// Order matters: the console disconnects and the API must report no connections before the
		// frame is disposed on the event thread and the array is stopped.
		SmCommunication.disconnect(StandInFixture.IP);
		await("the disconnect", () -> TPDApi.getInstance().getConnectionCount() == 0);
		SwingUtilities.invokeAndWait(() -> SmStorageManager.getFrame().dispose());
		s_array.stop();
	}

	/** Finish of the LD wizard creates the LD on the array. */
	@Test
	public void ldWizardFinishCreatesTheLd() throws Exception {
		// The first RAID value the LD settings offer; any valid value serves, since only the LD's
		// creation is checked.
		TPDSettingValue raid = SmGUI.getInstance().getProvisioningManager().getLdSettings(s_system).getRaid()
				.getValues().get(0);
		SmLdConfigWizardResultProducer producer = new SmLdConfigWizardResultProducer();
		// The producer needs a wizard before finish; one with no pages is enough because every
		// setting it reads comes from the map built below.
		Wizard wizard = WizardPage.createWizard("ld", new WizardPage[0], producer);
		producer.setWizard(wizard);
		// 1024L * 1048576 is 1073741824, that is 2 to the 30th; the long literal keeps the product
		// from overflowing int.
		producer.setNewObject(new TPDCreateLd("ld_wizard", 1024L * 1048576, raid, null, null, null, null, null,
				null, null, null, null));
		// Stands in for the settings the wizard pages would have gathered; the producer reads the
		// system and name from it.
		MergeMap data = new MergeMap("_dummystart_");
		data.put(SmConfigWizard.SYSTEM, s_system);
		data.put(SmConfigWizard.NAME, "ld_wizard");

		producer.finish(data);

		// Creation reaches the API's LD list asynchronously, hence the wait rather than a direct
		// check.
		await("the new LD", () -> hasName(TPDApi.getInstance().getProvisioningManager().getAllLds(), "ld_wizard"));
	}

	/** Finish of the CPG wizard creates the CPG with the row size it was given. */
	@Test
	public void cpgWizardFinishKeepsTheRowSize() throws Exception {
		// Picks the first non-default row size, so the check below can tell a passed-through value
		// from one the array would have chosen anyway.
		TPDSettingValue rowSize = SmGUI.getInstance().getProvisioningManager().getLdSettings(s_system).getRowSize()
				.getValues().stream().filter(v -> !v.isDefault()).findFirst().get();
		SmCpgConfigWizardResultProducer producer = new SmCpgConfigWizardResultProducer(null, 0);
		Wizard wizard = WizardPage.createWizard("cpg", new WizardPage[0], producer);
		producer.setWizard(wizard);
		producer.setNewObject(new TPDCreateCpg("cpg_rows", -1, 0, 0, 0, null, null, null, null, null, rowSize, null, null));
		MergeMap data = new MergeMap("_dummystart_");
		data.put(SmConfigWizard.SYSTEM, s_system);
		data.put(SmConfigWizard.NAME, "cpg_rows");

		producer.finish(data);

		TPDProvisioningManagerIfc provisioning = TPDApi.getInstance().getProvisioningManager();
		await("the new CPG", () -> hasName(provisioning.getAllCpgs(), "cpg_rows"));
		// The CPG's SD LD row size must equal the actual value behind the chosen setting, not its
		// display text.
		assertEquals(rowSize.getActual(), ((TPDCpg) StandInFixture.named(provisioning.getAllCpgs(), "cpg_rows"))
				.getSDLdSettings().getRowSize());
	}

	/** The LD wizard's summary shows the step size chosen on its settings page. */
	@Test
	public void ldWizardSummaryShowsTheChosenStepSize() throws Exception {
		// The wizard is built and shown through the shared helper; capacities are entered in GB as
		// the third argument says.
		JDialog dialog = SmHostWizardJobsTest.showWizard(() -> new SmLDConfigWizard(SmConfigWizard.CREATE, null,
				TPDI18N.CAPACITY_GB));
		SwingUtilities.invokeAndWait(() -> {
			SmHostWizardJobsTest.named(dialog, JTextField.class, "name").setText("ld_step");
			SmHostWizardJobsTest.named(dialog, JTextField.class, "size").setText("1");
		});
		SmHostWizardJobsTest.press(dialog, "Next >");
		JComboBox<?> stepSize = SmHostWizardJobsTest.named(dialog, JComboBox.class, "stepSize");
		// Chooses the last step size offered, which is not the default first entry, and remembers
		// its display text for the summary check.
		SwingUtilities.invokeAndWait(() -> stepSize.setSelectedIndex(stepSize.getItemCount() - 1));
		String chosen = ((TPDSettingValue) stepSize.getSelectedItem()).getDisplay();
		// Two more pages are passed before the summary page, which is then searched for inside the
		// same dialog.
		SmHostWizardJobsTest.press(dialog, "Next >");
		SmHostWizardJobsTest.press(dialog, "Next >");

		// Finds the label whose text is the step size caption; the value is the next component in
		// the same row container.
		JLabel label = find(find(dialog, SmLDConfigSummaryPage.class), JLabel.class,
				l -> TPDI18N.getString("ld.label.stepSize").equals(l.getText()));
		Container row = label.getParent();
		// Index of the caption among its parent's components plus one gives the value label beside
		// it.
		assertEquals(chosen, ((JLabel) row.getComponent(Arrays.asList(row.getComponents()).indexOf(label) + 1)).getText());
		// Cancel so no LD is created and the dialog closes before the next test.
		SmHostWizardJobsTest.press(dialog, "Cancel");
	}

	/** Edit CPG Template takes back the override of the growth limit alone. */
	@Test
	public void cpgTemplateEditLocksTheGrowthLimit() throws Exception {
		TPDProvisioningManagerIfc provisioning = TPDApi.getInstance().getProvisioningManager();
		TPDCreateSetTemplateCpg params = new TPDCreateSetTemplateCpg();
		params.setName("t_limit");
		TPDTemplateValueNumber increment = new TPDTemplateValueNumber();
		// 8L shifted left by 30 is 8589934592; 64L shifted by 30 is 68719476736 below, so the
		// limit is eight increments.
		increment.setValue(8L << 30);
		TPDTemplateValueNumber limit = new TPDTemplateValueNumber();
		limit.setValue(64L << 30);
		params.setGrowthIncrement(increment);
		params.setGrowthLimit(limit);
		// The template is created through the API directly, so only the edit goes through the
		// wizard.
		provisioning.createCpgTemplate(s_system, params);
		await("t_limit", () -> hasName(provisioning.getAllTemplates(), "t_limit"));
		TPDBaseObject template = StandInFixture.named(provisioning.getAllTemplates(), "t_limit");
		JDialog dialog = SmHostWizardJobsTest.showWizard(() -> new SmTemplateCPGConfigWizard(SmConfigWizard.EDIT,
				template, TPDI18N.CAPACITY_GB));
		// Clicking the growth limit's override box turns that override off; the growth increment
		// is left untouched.
		SwingUtilities.invokeAndWait(() -> SmHostWizardJobsTest.named(dialog, JCheckBox.class, "overrideGrowthLimit")
				.doClick());
		SmHostWizardJobsTest.press(dialog, "Finish");
		// After Finish the array must report the growth limit property as read-only, meaning no
		// longer overridden.
		await("the locked growth limit", () -> ((TPDTemplateCPG) StandInFixture.named(provisioning.getAllTemplates(),
				"t_limit")).getGrowthLimitProp().isReadOnly());
	}

	/** On the CPG Template wizard the growth warning takes only whole numbers once its unit is MB. */
	@Test
	public void cpgTemplateGrowthWarningFollowsItsUnit() throws Exception {
		JDialog dialog = SmHostWizardJobsTest.showWizard(() -> new SmTemplateCPGConfigWizard(SmConfigWizard.CREATE, null,
				TPDI18N.CAPACITY_GB));
		JTextField warning = SmHostWizardJobsTest.named(dialog, JTextField.class, "growthWarning");
		SwingUtilities.invokeAndWait(() -> {
			// Unit is switched to MB before the text is set, so the field's check for whole
			// numbers applies to "1.5".
			SmHostWizardJobsTest.named(dialog, JComboBox.class, "growthWarningUnit").setSelectedItem(TPDI18N.CAPACITY_MB);
			warning.setText("1.5");
		});
		// The fraction is refused and the field is left empty.
		assertEquals("", warning.getText());
		SmHostWizardJobsTest.press(dialog, "Cancel");
	}

	/** The Tasks page lists the array's tasks. */
	@Test
	public void taskPanelShowsTheArrayTasks() throws Exception {
		// Tasks arrive from the array after login, so the panel is built only once the API holds
		// some.
		await("the tasks", () -> !TPDApi.getInstance().getTaskManager().getAllArrayTasks().isEmpty());
		SmTaskPanel panel = new SmTaskPanel(null);
		// The table is the view of the scroll pane at index 0 of the panel.
		TPDTable table = (TPDTable) ((JScrollPane) panel.getComponentAt(0)).getViewport().getView();

		// Rows must match the API's task list one to one, and the panel shows six columns.
		assertEquals(6, table.getColumnCount());
		assertEquals(TPDApi.getInstance().getTaskManager().getAllArrayTasks().size(), table.getRowCount());
		int row = 0;
		// Scans for the task whose first column is the Long 1; if none exists, row ends at the row
		// count and the lookup below fails.
		while (row < table.getRowCount() && !Long.valueOf(1L).equals(table.getModel().getValueAt(row, 0))) {
			row++;
		}
		// Column 2 holds the task's state object, compared directly with the enum value.
		assertEquals("the seeded task is done", TPDTaskState.COMPLETED, table.getModel().getValueAt(row, 2));
		panel.dispose();
	}

	/** The layout grid's sticky action switches sticky selection on and off again. */
	@Test
	public void stickyActionTogglesStickySelection() throws Exception {
		AllocationGrid grid = new AllocationGrid(s_system);
		TPDAction sticky = null;
		// Keeps the last action whose ID matches, or null when the grid offers none.
		for (TPDAction action : grid.getActions()) {
			sticky = "layout.grid.sticky".equals(action.getActionID()) ? action : sticky;
		}
		assertTrue("no sticky action", sticky != null);
		AbstractGrid cells = (AbstractGrid) grid.getChunkletGrid().getViewport().getView();

		// Each call toggles the grid's sticky selection, so two calls bring it back to off.
		sticky.actionPerformed(new java.awt.event.ActionEvent(this, 0, "layout.grid.sticky"));
		assertTrue(cells.isStickySelection());
		sticky.actionPerformed(new java.awt.event.ActionEvent(this, 0, "layout.grid.sticky"));
		assertTrue(!cells.isStickySelection());
	}

	/** The layout volume table shows a volume's raw capacity under its Raw Capacity header. */
	@Test
	public void layoutVolumeTableShowsRawCapacityUnderItsHeader() throws Exception {
		List<TPDBaseObject> volumes = new ArrayList<TPDBaseObject>(
				TPDApi.getInstance().getProvisioningManager().getVolumes(s_system));
		TPDVolume vol1 = (TPDVolume) StandInFixture.named(volumes, "vol1");
		SmLayoutVVsTableModel model = new SmLayoutVVsTableModel(volumes);
		List<Object> headers = Arrays.asList(model.getTableHeaders());
		for (Object[] row : model.getTableData()) {
			// Columns are found by header text, so the check does not depend on column order.
			if ("vol1".equals(row[headers.indexOf(TPDI18N.getString("common.label.name"))])) {
				// Raw capacity is the sum of the admin, snapshot and user spaces' total raw
				// values.
				assertEquals(vol1.getAdminSpace().getTotalRaw() + vol1.getSnapSpace().getTotalRaw()
						+ vol1.getUserSpace().getTotalRaw(), row[headers.indexOf(TPDI18N.getString("common.label.rawCapacity"))]);
				return;
			}
		}
		fail("no vol1 row");
	}

	/** A chosen period outlasts a notification, which fetches it again. */
	@Test
	public void eventPeriodStaysAcrossNotifications() throws Exception {
		SmEventAndAlertPanel page = (SmEventAndAlertPanel) open(SmEventManagerPanel.class, SmEventInternalFrame.class);
		SmEventPanel events = find(page, SmEventPanel.class);
		JTextField last = find(events, JTextField.class);
		JComboBox<?> unit = find(events, JComboBox.class);
		TPDTable table = find(events, TPDTable.class);
		// Showing the events tab loads its data; the default period shows rows from the last hour.
		SwingUtilities.invokeAndWait(() -> page.setSelectedComponent(events));
		await("the last hour's events", () -> table.getRowCount() > 0);
		// A period of 2 days is chosen before the data is unloaded, to see whether it survives the
		// reload.
		SwingUtilities.invokeAndWait(() -> {
			last.setText("2");
			unit.setSelectedItem(TPDI18N.getString("event.timeUnit.day"));
		});
		// Empties the panel so the following update has to fetch the events again.
		SwingUtilities.invokeAndWait(() -> events.unloadData());

		// A null update stands for a notification from the array and makes the page fetch its
		// events.
		page.handleUpdate(null);

		assertEquals("2", last.getText());
		assertEquals(TPDI18N.getString("event.timeUnit.day"), unit.getSelectedItem());
		// The stand-in's seeded events are a day old.
		Calendar hourAgo = Calendar.getInstance();
		hourAgo.add(Calendar.HOUR, -1);
		// Any row older than an hour proves the refetch used the 2-day period rather than a reset
		// default.
		await("the day-old events", () -> {
			for (int row = 0; row < table.getRowCount(); row++) {
				if (((TPDEvent) table.getRowObject(row)).getFirstTime().before(hourAgo)) {
					return true;
				}
			}
			return false;
		});
	}

	/** The row count follows the quick filter down to no rows. */
	@Test
	public void quickFilterCountsNoRows() throws Exception {
		SmTableActionsPanel actions = find((Container) open(SmEventManagerPanel.class, SmEventInternalFrame.class),
				SmTableActionsPanel.class);
		JTextField quick = find(actions, JTextField.class);
		// The expected label text is 0 and the multiple-rows caption joined by the spaced-pair
		// format.
		String none = TPDI18N.format("formatter.spacedPair", 0, TPDI18N.getString("table.label.multipleRowCount"));
		SwingUtilities.invokeAndWait(() -> quick.setText("no such text"));
		try {
			assertTrue(find(actions, JLabel.class, l -> none.equals(l.getText())) != null);
		} finally {
			// Clears the quick filter even when the check fails, since later tests open the same
			// events page.
			SwingUtilities.invokeAndWait(() -> quick.setText(""));
		}
	}

	/** Show filter saves a preference without columns; a table of that kind built after it still shows its columns. */
	@Test
	public void tableWithOnlyAFilterPreferenceKeepsItsColumns() throws Exception {
		SmTableActionsPanel actions = find((Container) open(SmEventManagerPanel.class, SmEventInternalFrame.class),
				SmTableActionsPanel.class);
		TPDTable shown = find(actions, TPDTable.class);
		// The first checkbox item of the actions panel's popup menu is the Show filter toggle.
		JCheckBoxMenuItem showFilter = find(actions.getComponentPopupMenu(), JCheckBoxMenuItem.class);
		TPDTable[] table = new TPDTable[1];
		SwingUtilities.invokeAndWait(() -> {
			// Two clicks show and hide the filter, each saving a preference that holds no column
			// settings.
			showFilter.doClick();
			showFilter.doClick();
			// A new table over the same data model reads that saved preference while it is built.
			table[0] = new TPDTable(new TPDTableModel(shown.getModel().getDataModel()));
		});
		// Its header must still carry every column the shown table has.
		assertEquals(shown.getColumnCount(), table[0].getTableHeader().getColumnModel().getColumnCount());
	}

	/** Closing the choose-columns dialog of a table closes and cleans it up once. */
	@Test
	public void chooseColumnsDialogClosesOnce() throws Exception {
		TPDTable table = find((Container) open(SmEventManagerPanel.class, SmEventInternalFrame.class), TPDTable.class);
		int[] cleanups = new int[1];
		SwingUtilities.invokeAndWait(() -> {
			// cleanup is overridden to count calls instead of doing its work.
			TPDChooseColumnsDialog dialog = new TPDChooseColumnsDialog(table) {
				@Override
				protected void cleanup() {
					cleanups[0]++;
				}
			};
			// A WINDOW_CLOSING event goes through the dialog's own close handling, dispatched on
			// the event thread.
			dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
		});
		// Exactly one cleanup: zero means closing skipped it, two means it ran twice.
		assertEquals(1, cleanups[0]);
	}

	/** A closed window's toolbar no longer follows the toolbar text setting of the open ones. */
	@Test
	public void closedWindowToolBarIsReleased() throws Exception {
		// The capacity window's frame; its toolbar's first button is watched after the frame
		// closes.
		TPDInternalFrame frame = manager(SmCapacityManagerPanel.class, SmCapacityInternalFrame.class).getIFrame();
		AbstractButton home = find(frame.getToolBar(), AbstractButton.class);
		// getHideActionText is true while text is hidden; passing that value as visible below
		// flips every toolbar still registered.
		boolean hidden = home.getHideActionText();
		SwingUtilities.invokeAndWait(() -> {
			// The frame closes first, so its toolbar must no longer receive the global setting.
			frame.doDefaultCloseAction();
			TPDToolBar.setAllToolBarsTextVisible(hidden);
		});
		try {
			assertEquals(hidden, home.getHideActionText());
		} finally {
			// Passing the opposite value puts the open toolbars back as they were.
			SwingUtilities.invokeAndWait(() -> TPDToolBar.setAllToolBarsTextVisible(!hidden));
		}
	}

	/** Answering No to replacing a chart file and then cancelling leaves the chart unsaved. */
	@Test
	public void chartNotSavedWhenReplaceIsRefused() throws Exception {
		SmPerformancePanel page = (SmPerformancePanel) open(SmPerformanceManagerPanel.class,
				SmPerformanceInternalFrame.class);
		// invokeLater because the New Chart action opens a modal dialog that would block
		// invokeAndWait.
		SwingUtilities.invokeLater(() -> page.tpdActionPerformed(new ActionEvent(page, 0, "performance.newChart")));
		JDialog config = dialog(d -> d instanceof SmChartConfigDialog);
		SwingUtilities.invokeAndWait(() -> {
			find(config, JTextField.class).setText("refused");
			TPDTable plots = find(config, TPDTable.class);
			SmPlotTableModel model = (SmPlotTableModel) plots.getModel().getDataModel();
			// One PD read-rate plot of the first disk gives the chart something to save.
			model.addPlot(new SmPlot(s_system, SmPlotCategory.PD, Arrays.asList(s_system.getDisks().get(0).getUID()),
					TPDSystemDisk.class.getName(), SmPlotYAxis.IO_PER_SEC, SmPlotYAxisType.READ, Color.RED, null));
			// Setting the model again makes the table show the added plot before OK is pressed.
			plots.getModel().setDataModel(model);
			find(config, JButton.class, b -> TPDI18N.getString("common.button.ok").equals(b.getText())).doClick();
		});
		// A file already under the chart's name makes Save ask whether to replace it.
		File file = TPDClientSidePersistence.getChartFile("refused");
		Files.write(file.toPath(), "old".getBytes("UTF-8"));
		try {
			// Save also opens modal dialogs, so it is started later and each dialog is found by
			// polling.
			SwingUtilities.invokeLater(() -> page.tpdActionPerformed(new ActionEvent(page, 0, "performance.saveChart")));
			JDialog save = dialog(d -> find(d, JFileChooser.class) != null);
			SwingUtilities.invokeAndWait(() -> find(save, JFileChooser.class).approveSelection());
			JDialog replace = dialog(d -> find(d, JOptionPane.class) != null);
			SwingUtilities.invokeAndWait(() -> find(replace, JButton.class,
					b -> TPDI18N.getString("common.button.no").equals(b.getText())).doClick());
			// The chooser opens again after No; it must be a window other than the first one.
			JDialog again = dialog(d -> d != save && find(d, JFileChooser.class) != null);
			SwingUtilities.invokeAndWait(() -> find(again, JFileChooser.class).cancelSelection());

			TPDCloseTabbedPane tabs = find(page, TPDCloseTabbedPane.class);
			// This runs once the Save action has returned.
			SwingUtilities.invokeAndWait(() -> { });
			// The tab title keeps its trailing " *" and the file still holds "old", so nothing was
			// written.
			assertEquals("refused *", tabs.getTitleAt(tabs.getSelectedIndex()));
			assertEquals("old", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		} finally {
			// Deleted even on failure, so the chart file does not linger for later runs.
			file.delete();
		}
	}

	/** An iSCSI session plot counted from reset delivers the session counters to its chart. */
	@Test
	public void sessionPlotFromResetDeliversCounts() throws Exception {
		SmPlot plot = new SmPlot(s_system, SmPlotCategory.ISCSI_SESSION, null, TPDISCSIPort.class.getName(),
				SmPlotYAxis.PDU, SmPlotYAxisType.COMMAND, Color.RED, SmPlotReference.FROM_RESET);
		// as the Add Plot dialog leaves a new plot
		plot.setSystemAvailable(true);
		plot.setObjectAvailable(true);
		// A Vector because the plotter appends from its own polling while the test thread reads
		// the list.
		final List<Double> values = new Vector<Double>();
		// A chart that polls every 200 and only records each delivered value, so no real chart is
		// needed.
		SmISCSISessionStatsPlotter plotter = new SmISCSISessionStatsPlotter(plot, new SmChart(null, 0, 1) {
			@Override
			public int getPollingInterval() {
				return 200;
			}

			@Override
			public void appendData(SmPlot plot, Date date, Double value) {
				values.add(value);
			}
		});
		plotter.start();
		try {
			// Null values do not count; at least one real count from the session counters must
			// arrive.
			await("a count", () -> values.stream().anyMatch(value -> value != null), 5000);
		} finally {
			// Stops the plotter even when the wait fails, so polling does not outlive the test.
			plotter.shutdown();
		}
	}

	/** An FC port's detail shows a host path added while it is open once it is updated. */
	@Test
	public void fcPortDetailUpdates() throws Exception {
		SmManagerPanel manager = manager(SmSystemManagerPanel.class, SmSystemInternalFrame.class);
		TPDFCPort port = null;
		// Keeps the last FC port for which the array manager returns a host list; port stays null
		// if none does.
		for (TPDBaseObject p : s_system.getFCPorts()) {
			port = TPDApi.getInstance().getArrayManager().getConnectedHosts((TPDFCPort) p) != null ? (TPDFCPort) p : port;
		}
		final TPDFCPort hostPort = port;
		SmFcPortDetailPanel[] detail = new SmFcPortDetailPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			// Built and added on the event thread; the panel is kept in an array so the lambda can
			// hand it out.
			detail[0] = new SmFcPortDetailPanel(manager, hostPort, s_system);
			manager.addPage(detail[0]);
		});
		TPDHost host = TPDApi.getInstance().getArrayManager().getConnectedHosts(hostPort).get(0);
		int paths = TPDApi.getInstance().getHostManager().getHostPaths(host).size();
		// A new FC path on the port's first host; the API's path count confirms it before the
		// panel is refreshed.
		TPDApi.getInstance().getHostManager().addFCPath(host, new String[] { "10000000C9A1B2E7" }, false);
		await("the new path", () -> TPDApi.getInstance().getHostManager().getHostPaths(host).size() == paths + 1);

		// A null update makes the detail panel reload, which must pick up the new path.
		detail[0].handleUpdate(null);

		// The Hosts tab is found by its title, then its table's rows are counted.
		Container hosts = (Container) detail[0].getComponentAt(detail[0].indexOfTab(TPDI18N.getString("common.label.hosts")));
		assertEquals(paths + 1, find(hosts, TPDTable.class).getRowCount());
	}

	/** Moving from an FC port with its Devices tab open to a port with no devices drops that tab, and tabs still switch. */
	@Test
	public void fcPortDetailDropsTheOpenDevicesTab() throws Exception {
		SmManagerPanel manager = manager(SmSystemManagerPanel.class, SmSystemInternalFrame.class);
		TPDFCPort[] ports = new TPDFCPort[2];
		for (TPDBaseObject p : s_system.getFCPorts()) {
			Map<?, ?> disks = TPDApi.getInstance().getArrayManager().getConnectedDisks((TPDFCPort) p);
			// Index 0 ends up as the last port with connected disks, index 1 as the last with none
			// or a null map.
			ports[disks == null || disks.isEmpty() ? 1 : 0] = (TPDFCPort) p;
		}
		String devicesTab = TPDI18N.getString("port.device.label.devices");
		SwingUtilities.invokeAndWait(() -> {
			SmFcPortDetailPanel detail = new SmFcPortDetailPanel(manager, ports[0], s_system);
			manager.addPage(detail);
			// The Devices tab is opened first, so switching ports has to drop the selected tab.
			detail.setSelectedIndex(detail.indexOfTab(devicesTab));

			// Switching to a port with no devices must remove the Devices tab, and selecting tab 0
			// must still work.
			detail.setFilterObject(ports[1]);

			assertEquals(-1, detail.indexOfTab(devicesTab));
			detail.setSelectedIndex(0);
			assertEquals(0, detail.getSelectedIndex());
		});
	}

	/** Criteria added in the disk filter keep the pattern they were added to in its CLI string. */
	@Test
	public void diskFilterKeepsEachCriterionInItsPattern() throws Exception {
		SmDiskFilterPanel panel = new SmDiskFilterPanel();
		// A local subclass reaches the dialog's protected controls to add criteria as a user
		// would.
		class Filter extends SmDiskFilterDialog {
			Filter() {
				super(panel.getFilterTable(), s_system);
			}

			/**
			 * Sets the new-pattern box, the property and the start value by its text; if no item
			 * matches, the previous selection stays.
			 */
			void add(boolean newPattern, TPDDiskFilter property, String value) {
				m_newPatternCheckBox.setSelected(newPattern);
				m_propertyCombo.setSelectedItem(property);
				for (int i = 0; i < m_startValueCombo.getItemCount(); i++) {
					if (value.equals(String.valueOf(m_startValueCombo.getItemAt(i)))) {
						m_startValueCombo.setSelectedIndex(i);
					}
				}
				m_addButton.doClick();
			}

			void apply() {
				m_applyButton.doClick();
			}
		}
		SwingUtilities.invokeAndWait(() -> {
			panel.setSystem(s_system);
			Filter filter = new Filter();
			filter.add(false, TPDDiskFilter.ID, "1");
			filter.add(false, TPDDiskFilter.POSITION, "0");
			filter.add(false, TPDDiskFilter.POSITION, "1");
			filter.add(true, TPDDiskFilter.MAG, "1");
			filter.add(false, TPDDiskFilter.ID, "3");
			filter.add(false, TPDDiskFilter.MAG, "2");
			filter.add(true, TPDDiskFilter.ID, "5");
			filter.add(false, TPDDiskFilter.ID, "6");

			filter.apply();

			// Worked through: ID 1 opens the first pattern and positions 0 and 1 join it; MAG 1
			// starts a second, where ID 3 and MAG 2 join, merged as "-mg 1,2"; ID 5 starts a third
			// that ID 6 joins.
			assertEquals("-p -dk 1 -pn 0,1 -p -mg 1,2 -dk 3 -p -dk 5,6", panel.getFilter());
			filter.dispose();
		});
	}

	/** On a freshly opened Users page and on Logical Disks only create is on until a row is selected. */
	@Test
	public void onlyCreateIsOnWithNoRowSelected() throws Exception {
		SmUserPanel users = find((Container) open(SmUserManagerPanel.class, SmUserDomainInternalFrame.class),
				SmUserPanel.class);
		JTabbedPane provisioning = (JTabbedPane) open(SmProvisioningManagerPanel.class, SmProvisioningInternalFrame.class);
		SmLDsPanel lds = find(provisioning, SmLDsPanel.class);
		// Selecting the LDs tab loads its rows, which the loop then waits for.
		SwingUtilities.invokeAndWait(() -> provisioning.setSelectedComponent(lds));
		for (SmBasePanel page : new SmBasePanel[] { users, lds }) {
			TPDTable table = find(page, TPDTable.class);
			await("the rows", () -> table.getRowCount() > 0);
			// With no row selected only actions whose ID ends in ".create" may be enabled.
			assertOn(page, id -> id.endsWith(".create"));
			// The last row is not admin, the login user, whom Remove User spares.
			SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(table.getRowCount() - 1, table.getRowCount() - 1));
			// With a row selected every action is enabled; clearing the selection must return to
			// create alone.
			assertOn(page, id -> true);
			SwingUtilities.invokeAndWait(() -> table.clearSelection());
			assertOn(page, id -> id.endsWith(".create"));
		}
	}

	/** Provisioning by Domain and by System count a CPG created in a domain while they are open. */
	@Test
	public void provisioningByDomainAndBySystemCountANewCpg() throws Exception {
		// Both managers are checked in turn; each shows one row whose CPG count must follow a new
		// CPG.
		for (Class<?> manager : Arrays.asList(SmProvisioningByDomainManagerPanel.class,
				SmProvisioningBySystemManagerPanel.class)) {
			TPDTable table = find((Container) open(manager, SmProvisioningInternalFrame.class), TPDTable.class);
			await("the row", () -> table.getRowCount() == 1);
			// The CPGs column is found by header, and its value read before the CPG is created.
			int cpgs = table.getModel().getColumnIndex(TPDI18N.getString("common.label.cpgs"));
			int before = (Integer) table.getModel().getValueAt(0, cpgs);
			// Each manager gets its own name, so the second CPG is new even though the first stays
			// on the array.
			String name = manager == SmProvisioningByDomainManagerPanel.class ? "cpg_domain" : "cpg_system";
			// Created in the domain named "engineering" through the API, while the panel is open.
			TPDApi.getInstance().getProvisioningManager().createCpg(s_system, new TPDCreateCpg(name, -1, -1, -1, -1, null,
					null, null, null, null, null, "engineering", null));
			// The count must rise by one once the change reaches the panel through the event link.
			await("the new CPG in the count", () -> Integer.valueOf(before + 1).equals(table.getModel().getValueAt(0, cpgs)));
		}
	}

	/** A double click on the Templates table with no row selected is ignored. */
	@Test
	public void templatesDoubleClickWithNoRowSelected() throws Exception {
		JTabbedPane provisioning = (JTabbedPane) open(SmProvisioningManagerPanel.class, SmProvisioningInternalFrame.class);
		SmTemplatesPanel templates = find(provisioning, SmTemplatesPanel.class);
		TPDTable table = find(templates, TPDTable.class);
		SwingUtilities.invokeAndWait(() -> {
			provisioning.setSelectedComponent(templates);
			table.clearSelection();
			// A two-click event at point 5,5 with no row selected; invokeAndWait rethrows any
			// exception from the handler, so an exception would fail the test.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
					InputEvent.BUTTON1_DOWN_MASK, 5, 5, 2, false, MouseEvent.BUTTON1));
		});
	}

	/** Going back and then to another page lets go of the page that was ahead. */
	@Test
	public void historyLetsGoOfThePageAhead() throws Exception {
		TPDHistory history = new TPDHistory();
		history.addEntry(new TPDHistoryEntry("first", null));
		history.addEntry(new TPDHistoryEntry("ahead", null));
		// A weak reference lets the check see whether the history still holds the entry that was
		// ahead.
		WeakReference<TPDHistoryEntry> ahead = new WeakReference<TPDHistoryEntry>(history.getCurrentEntry());
		history.back();
		// Adding after going back must discard the forward entry, leaving only a weak reference to
		// it.
		history.addEntry(new TPDHistoryEntry("other", null));

		// Garbage collection is requested on each poll until the entry is collected or the wait
		// runs out.
		await("the page ahead let go", () -> {
			System.gc();
			return ahead.get() == null;
		}, 5000);
		assertEquals("other", history.getCurrentEntry().getName());
	}

	/** Going back or forward by more pages than the history holds leaves the current page as it was. */
	@Test
	public void historyStaysOnItsPageWhenStepsRunPastAnEnd() {
		TPDHistory history = new TPDHistory();
		for (String name : new String[] { "a", "b", "c" }) {
			history.addEntry(new TPDHistoryEntry(name, null));
		}
		// One step back makes "b" current, with one entry on each side.
		history.back();

		// Both five-step moves run past an end, return null and leave "b" current.
		assertEquals(null, history.back(5));
		assertEquals("b", history.getCurrentEntry().getName());
		assertEquals(null, history.forward(5));
		assertEquals("b", history.getCurrentEntry().getName());
	}

	/** Of the page's actions, exactly those that the rule names are on. */
	private static void assertOn(SmBasePanel page, Predicate<String> on) {
		// Separators are skipped; every other action's enabled state must equal the rule's answer,
		// with its ID as the message.
		for (TPDAction action : page.getActions()) {
			if (!(action instanceof TPDActionSeparator)) {
				assertEquals(action.getActionID(), on.test(action.getActionID()), action.isEnabled());
			}
		}
	}

	private static SmManagerPanel manager(Class<?> managerClass, Class<?> frameClass) throws Exception {
		SmManagerPanel[] manager = new SmManagerPanel[1];
		// Looked up on the event thread; the one-element array carries the result out of the
		// lambda.
		SwingUtilities.invokeAndWait(() -> manager[0] = SmGUI.getInstance().getManagerPanel(managerClass.getName(),
				frameClass.getName()));
		return manager[0];
	}

	private static Object open(Class<?> managerClass, Class<?> frameClass) throws Exception {
		// The manager's current page, which callers cast to the panel class they expect.
		return manager(managerClass, frameClass).getCurrentPage();
	}

	/** The visible dialog that the program opened and the test waits for. */
	private static JDialog dialog(Predicate<JDialog> wanted) throws Exception {
		JDialog[] found = new JDialog[1];
		// Polls until a visible dialog passes the check; hidden windows that Window.getWindows
		// still lists are skipped.
		await("the dialog", () -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isVisible() && wanted.test((JDialog) w)) {
					// The match is stored from inside the poll so it can be returned once the wait
					// ends.
					found[0] = (JDialog) w;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}
}
