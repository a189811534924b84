package com.zennoro.inform.ui.sm;

import static com.zennoro.inform.api.StandInFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.util.List;

import javax.swing.JScrollPane;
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
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.op.TPDCreateLd;
import com.zennoro.inform.data.task.TPDTaskState;
import com.zennoro.inform.ui.sm.comm.SmCommunication;
import com.zennoro.inform.ui.sm.layout.AllocationGrid;
import com.zennoro.inform.ui.sm.provisioning.ld.SmLdConfigWizardResultProducer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmConfigWizard;
import com.zennoro.inform.ui.sm.task.SmTaskPanel;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.grid.AbstractGrid;
import com.zennoro.inform.ui.swingx.table.TPDTable;

import stub.array.StandInArray;

/**
 * Jobs run through the console's own panels and wizard producers, with the console logged in to
 * the stand-in array as its login does. Swing needs a display, so these run under xvfb-run.
 */
public class SmConsoleJobsTest {

	private static StandInArray s_array;

	private static TPDStorageArray s_system;

	@BeforeClass
	public static void connect() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		s_array = StandInFixture.start();
		SwingUtilities.invokeAndWait(() -> SmGUI.getInstance().init(new String[0]));
		SmCommunication.connect(StandInFixture.IP, "admin", "admin123", false, (short) s_array.getPlainPort(),
				(short) s_array.getEventPort());
		s_system = StandInFixture.array();
		// Changes reach the console as refresh events once its event link is up.
		await("the event link", () -> s_array.getEventClientCount() > 0);
	}

	@AfterClass
	public static void disconnect() throws Exception {
		if (s_array == null) {
			return;
		}
		SmCommunication.disconnect(StandInFixture.IP);
		await("the disconnect", () -> TPDApi.getInstance().getConnectionCount() == 0);
		// Later test classes of this JVM connect without the console.
		TPDApi.getInstance().removeConnectionListener(SmGUI.getInstance());
		s_array.stop();
	}

	/** Finish of the LD wizard creates the LD on the array. */
	@Test
	public void ldWizardFinishCreatesTheLd() throws Exception {
		TPDSettingValue raid = SmGUI.getInstance().getProvisioningManager().getLdSettings(s_system).getRaid()
				.getValues().get(0);
		SmLdConfigWizardResultProducer producer = new SmLdConfigWizardResultProducer();
		Wizard wizard = WizardPage.createWizard("ld", new WizardPage[0], producer);
		producer.setWizard(wizard);
		producer.setNewObject(new TPDCreateLd("ld_wizard", 1024L * 1048576, raid, null, null, null, null, null,
				null, null, null, null));
		MergeMap data = new MergeMap("_dummystart_");
		data.put(SmConfigWizard.SYSTEM, s_system);
		data.put(SmConfigWizard.NAME, "ld_wizard");

		producer.finish(data);

		await("the new LD", () -> hasName(TPDApi.getInstance().getProvisioningManager().getAllLds(), "ld_wizard"));
	}

	/** The Tasks page lists the array's tasks. */
	@Test
	public void taskPanelShowsTheArrayTasks() throws Exception {
		await("the tasks", () -> !TPDApi.getInstance().getTaskManager().getAllArrayTasks().isEmpty());
		SmTaskPanel panel = new SmTaskPanel(null);
		TPDTable table = (TPDTable) ((JScrollPane) panel.getComponentAt(0)).getViewport().getView();

		assertEquals(6, table.getColumnCount());
		assertEquals(TPDApi.getInstance().getTaskManager().getAllArrayTasks().size(), table.getRowCount());
		int row = 0;
		while (row < table.getRowCount() && !Long.valueOf(1L).equals(table.getModel().getValueAt(row, 0))) {
			row++;
		}
		assertEquals("the seeded task is done", TPDTaskState.COMPLETED, table.getModel().getValueAt(row, 2));
		panel.dispose();
	}

	/** The layout grid's sticky action switches sticky selection on and off again. */
	@Test
	public void stickyActionTogglesStickySelection() throws Exception {
		AllocationGrid grid = new AllocationGrid(s_system);
		TPDAction sticky = null;
		for (TPDAction action : grid.getActions()) {
			sticky = "layout.grid.sticky".equals(action.getActionID()) ? action : sticky;
		}
		assertTrue("no sticky action", sticky != null);
		AbstractGrid cells = (AbstractGrid) grid.getChunkletGrid().getViewport().getView();

		sticky.actionPerformed(new java.awt.event.ActionEvent(this, 0, "layout.grid.sticky"));
		assertTrue(cells.isStickySelection());
		sticky.actionPerformed(new java.awt.event.ActionEvent(this, 0, "layout.grid.sticky"));
		assertTrue(!cells.isStickySelection());
	}

	private static boolean hasName(List<TPDBaseObject> objects, String name) {
		for (TPDBaseObject o : objects) {
			if (name.equals(o.getName())) {
				return true;
			}
		}
		return false;
	}
}
