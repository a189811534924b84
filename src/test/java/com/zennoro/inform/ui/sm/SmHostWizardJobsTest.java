package com.zennoro.inform.ui.sm;

import static com.zennoro.inform.api.StandInFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;

import javax.swing.JComboBox;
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
import com.zennoro.inform.api.TPDHostManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.host.TPDHostPersona;
import com.zennoro.inform.ui.sm.comm.SmCommunication;
import com.zennoro.inform.ui.sm.host.SmHostConfigGeneralPage;
import com.zennoro.inform.ui.sm.host.SmHostConfigResultProducer;
import com.zennoro.inform.ui.sm.host.SmHostConfigWizard;

import stub.array.StandInArray;

/** The host wizard's general page and producer, with the console logged in to the stand-in. */
public class SmHostWizardJobsTest {

	private static StandInArray s_array;

	private static TPDStorageArray s_system;

	private static TPDHostManagerIfc s_hosts;

	@BeforeClass
	public static void connect() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		s_array = StandInFixture.start();
		SwingUtilities.invokeAndWait(() -> SmGUI.getInstance().init(new String[0]));
		SmCommunication.connect(StandInFixture.IP, "admin", "admin123", false, (short) s_array.getPlainPort(),
				(short) s_array.getEventPort());
		s_system = StandInFixture.array();
		s_hosts = SmGUI.getInstance().getHostManager();
		await("the event link and host1", () -> s_array.getEventClientCount() > 0 && host("host1") != null);
	}

	@AfterClass
	public static void disconnect() throws Exception {
		if (s_array == null) {
			return;
		}
		SmCommunication.disconnect(StandInFixture.IP);
		await("the disconnect", () -> TPDApi.getInstance().getConnectionCount() == 0);
		TPDApi.getInstance().removeConnectionListener(SmGUI.getInstance());
		s_array.stop();
	}

	private static TPDHost host(String name) throws Exception {
		for (TPDBaseObject o : s_hosts.getAllHosts()) {
			if (name.equals(o.getName())) {
				return (TPDHost) o;
			}
		}
		return null;
	}

	private static JComboBox combo(Container parent, String name) {
		for (Component c : parent.getComponents()) {
			JComboBox found = name.equals(c.getName()) ? (JComboBox) c
					: c instanceof Container ? combo((Container) c, name) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The general page lists the chosen array's host personas and keeps the one chosen. */
	@Test
	public void generalPageOffersTheArrayPersonas() throws Exception {
		SmHostConfigGeneralPage page = new SmHostConfigGeneralPage();
		combo(page, "system").addItem(s_system);
		JComboBox personas = combo(page, "persona");
		assertEquals(s_hosts.getAllPersona(s_system).size(), personas.getItemCount());
		personas.setSelectedItem(s_hosts.getPersona(s_system, 11));
		assertEquals(11, ((TPDHostPersona) personas.getSelectedItem()).getID());
		page.dispose();
	}

	/** Finish of the host wizard creates the host with its persona; a new persona alone is an edit. */
	@Test
	public void wizardFinishCreatesTheHostAndPersonaCountsAsAnEdit() throws Exception {
		SmHostConfigResultProducer producer = new SmHostConfigResultProducer();
		Wizard wizard = WizardPage.createWizard("host", new WizardPage[0], producer);
		producer.setWizard(wizard);
		MergeMap data = new MergeMap("_dummystart_");
		data.put("mode", 0);
		data.put("system", s_system);
		data.put("name", "wizhost");
		data.put(SmHostConfigWizard.HCP_PERSONA, s_hosts.getPersona(s_system, 11));
		producer.finish(data);
		await("wizhost", () -> host("wizhost") != null);
		assertEquals(11, host("wizhost").getPersona());

		data.put("object", host("wizhost"));
		assertFalse(SmHostConfigWizard.hostModified(data, true));
		data.put(SmHostConfigWizard.HCP_PERSONA, s_hosts.getPersona(s_system, 2));
		assertTrue(SmHostConfigWizard.hostModified(data, true));
		// two personas that differ in their ID only are not the same
		assertFalse(s_hosts.getPersona(s_system, 1).equals(s_hosts.getPersona(s_system, 6)));
	}
}
