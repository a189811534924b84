/*
 * Drives the host configuration wizard against a running StandInArray. The class setup logs the
 * console in once and waits for host1, and the tests then check the general page's persona list,
 * the result producer's finish path, and the Edit Host pages for CHAP and iSCSI names. login and
 * logout are package helpers that other test classes reuse, along with named, showWizard, button
 * and press. login must run before any call on the GUI's host manager, and logout undoes it in
 * reverse order.
 */
package com.zennoro.inform.ui.sm;

import static com.zennoro.inform.api.StandInFixture.await;
import static com.zennoro.inform.ui.sm.SmSessionJobsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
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
import com.zennoro.inform.api.TPDHostManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.host.TPDHostDescriptors;
import com.zennoro.inform.data.host.TPDHostPersona;
import com.zennoro.inform.data.host.TPDISCSIHostPath;
import com.zennoro.inform.data.host.op.TPDCreateHost;
import com.zennoro.inform.data.host.op.TPDSetHostChap;
import com.zennoro.inform.ui.sm.comm.SmCommunication;
import com.zennoro.inform.ui.sm.host.SmHostConfigGeneralPage;
import com.zennoro.inform.ui.sm.host.SmHostConfigResultProducer;
import com.zennoro.inform.ui.sm.host.SmHostConfigWizard;
import com.zennoro.inform.ui.sm.swingx.wizard.SmConfigWizard;
import com.zennoro.inform.ui.swingx.text.TPDTextField;

import stub.array.StandInArray;

/** The host wizard's pages and producer, with the console logged in to the stand-in. */
public class SmHostWizardJobsTest {

	/**
	 * Stays null when login was skipped by the display assumption, which logout relies on.
	 */
	private static StandInArray s_array;

	/**
	 * The array object that pages, personas and create calls are aimed at.
	 */
	private static TPDStorageArray s_system;

	/**
	 * The GUI singleton's host manager, shared by every test in the class.
	 */
	private static TPDHostManagerIfc s_hosts;

	@BeforeClass
	public static void connect() throws Exception {
		s_array = login(false);
		s_system = StandInFixture.array();
		s_hosts = SmGUI.getInstance().getHostManager();
		// Tests look hosts up by name, so setup waits until the array's existing host is listed.
		await("host1", () -> host("host1") != null);
	}

	@AfterClass
	public static void disconnect() throws Exception {
		logout(s_array);
	}

	/** Starts the stand-in and logs the console in to it as admin (over TLS where secure), up to its event link. */
	static StandInArray login(boolean secure) throws Exception {
		// With no display, the assumption marks the tests as skipped rather than failed.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInArray array = StandInFixture.start();
		// invokeAndWait runs init on the event thread and returns only once the GUI exists, so
		// connect finds it.
		SwingUtilities.invokeAndWait(() -> SmGUI.getInstance().init(new String[0]));
		// The command port is the TLS port when secure and the plain port otherwise; the event
		// port is always passed.
		SmCommunication.connect(StandInFixture.IP, "admin", "admin123", secure,
				(short) (secure ? array.getTlsPort() : array.getPlainPort()), (short) array.getEventPort());
		// Login counts as done only once the array sees an event client, so later tests can rely
		// on changes being pushed.
		await("the event link", () -> array.getEventClientCount() > 0);
		return array;
	}

	static void logout(StandInArray array) throws Exception {
		// A null array means login never completed, so cleanup after a skipped setup does nothing.
		if (array == null) {
			return;
		}
		SmCommunication.disconnect(StandInFixture.IP);
		// The connection listener is removed and the array stopped only after TPDApi reports no
		// connections left.
		await("the disconnect", () -> TPDApi.getInstance().getConnectionCount() == 0);
		// The GUI singleton outlives this class, so it is detached from TPDApi's connection events
		// here.
		TPDApi.getInstance().removeConnectionListener(SmGUI.getInstance());
		array.stop();
	}

	private static TPDHost host(String name) throws Exception {
		// Reads the current host list each time; the await calls rely on this returning null while
		// the host is absent.
		return (TPDHost) StandInFixture.named(s_hosts.getAllHosts(), name);
	}

	static <T extends Component> T named(Container parent, Class<T> type, String name) {
		// Returns the first component in depth-first order whose name matches, or null.
		return find(parent, type, c -> name.equals(c.getName()));
	}

	/** Starts a wizard as its menu action does, which shows it and waits; returns its dialog. */
	static JDialog showWizard(Runnable wizard) throws Exception {
		// invokeLater is used because the wizard blocks in its modal dialog until closed;
		// invokeAndWait would hang the test thread.
		SwingUtilities.invokeLater(wizard);
		// The one-element array lets the polling lambda hand the found dialog back.
		final JDialog[] dialog = new JDialog[1];
		await("the wizard", () -> {
			for (Window w : Window.getWindows()) {
				// Any visible dialog with a Finish button counts as the wizard; if several match,
				// the last one in the window list wins.
				if (w.isVisible() && w instanceof JDialog && button((JDialog) w, "Finish") != null) {
					dialog[0] = (JDialog) w;
				}
			}
			return dialog[0] != null;
		});
		return dialog[0];
	}

	static JButton button(JDialog dialog, String text) {
		return find(dialog, JButton.class, b -> text.equals(b.getText()));
	}

	static void press(JDialog dialog, String text) throws Exception {
		// Clicks on the event thread and waits for the click to finish; a missing button gives a
		// NullPointerException.
		SwingUtilities.invokeAndWait(() -> button(dialog, text).doClick());
	}

	/** The general page lists the chosen array's host personas and keeps the one chosen. */
	@Test
	public void generalPageOffersTheArrayPersonas() throws Exception {
		SmHostConfigGeneralPage page = new SmHostConfigGeneralPage();
		// The persona combo is filled from the chosen system, and its item count must equal the
		// manager's persona list for that array.
		named(page, JComboBox.class, "system").addItem(s_system);
		JComboBox personas = named(page, JComboBox.class, "persona");
		assertEquals(s_hosts.getAllPersona(s_system).size(), personas.getItemCount());
		// The combo selects the item only if it holds one equal to the persona fetched again from
		// the manager, so the ID check proves equality holds.
		personas.setSelectedItem(s_hosts.getPersona(s_system, 11));
		assertEquals(11, ((TPDHostPersona) personas.getSelectedItem()).getID());
		page.dispose();
	}

	/** Finish of the host wizard creates the host with its persona; a new persona alone is an edit. */
	@Test
	public void wizardFinishCreatesTheHostAndPersonaCountsAsAnEdit() throws Exception {
		SmHostConfigResultProducer producer = new SmHostConfigResultProducer();
		// The wizard has no pages and exists only so the producer has one; finish is then called
		// directly with hand-built data.
		Wizard wizard = WizardPage.createWizard("host", new WizardPage[0], producer);
		producer.setWizard(wizard);
		MergeMap data = new MergeMap("_dummystart_");
		// These keys hold the values the wizard pages would otherwise have collected.
		data.put("mode", 0);
		data.put("system", s_system);
		data.put("name", "wizhost");
		data.put(SmHostConfigWizard.HCP_PERSONA, s_hosts.getPersona(s_system, 11));
		producer.finish(data);
		// Creation is not assumed to be stored when finish returns, so the test polls the host
		// list.
		await("wizhost", () -> host("wizhost") != null);
		assertEquals(11, host("wizhost").getPersona());

		// With the stored host as the object and the same persona, nothing counts as modified;
		// switching to persona 2 does.
		data.put("object", host("wizhost"));
		assertFalse(SmHostConfigWizard.hostModified(data, true));
		data.put(SmHostConfigWizard.HCP_PERSONA, s_hosts.getPersona(s_system, 2));
		assertTrue(SmHostConfigWizard.hostModified(data, true));
		// two personas that differ in their ID only are not the same
		assertFalse(s_hosts.getPersona(s_system, 1).equals(s_hosts.getPersona(s_system, 6)));
	}

	/** Edit Host shows the stored CHAP name as unchanged, and a new iSCSI name keeps its ':'. */
	@Test
	public void editHostShowsTheStoredChapAndStoresAnIscsiNameAsTyped() throws Exception {
		// The host is created with a CHAP name and secret directly through the manager, outside
		// the wizard.
		s_hosts.createHost(s_system, new TPDCreateHost("chaphost", null, null, new TPDHostDescriptors(), null, null,
				null, new TPDSetHostChap("chaphost", true, "chaphost-chap", false, "secret123456")));
		await("chaphost", () -> host("chaphost") != null);
		// The constructor shows the dialog and blocks, so it runs through showWizard. Its checked
		// exception is rethrown unchecked because Runnable cannot throw one.
		JDialog dialog = showWizard(() -> {
			try {
				new SmHostConfigWizard(null, SmConfigWizard.EDIT, host("chaphost"));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// Two Next presses reach the CHAP page.
		press(dialog, "Next >");
		press(dialog, "Next >");
		assertEquals("chaphost-chap", named(dialog, JTextField.class, "initCHAPName").getText());
		// The secret field shows DUMMY_SECRET rather than the stored secret.
		assertEquals(SmHostConfigWizard.DUMMY_SECRET, named(dialog, JTextField.class, "initCHAPSecret").getText());
		press(dialog, "Next >");
		// A disabled Finish on the summary means an unedited host is seen as unchanged.
		assertFalse("the summary sees a change", button(dialog, "Finish").isEnabled());

		// Back to the path page to add an iSCSI name.
		press(dialog, "< Back");
		String iqn = "iqn.2020-05.com.example:chaphost";
		// The entry field is taken as the first TPDTextField in depth-first order that has no
		// component name.
		JTextField newName = find(dialog, TPDTextField.class, f -> f.getName() == null);
		// replaceSelection inserts one character at a time at the caret, as keystrokes do, and the
		// assert checks the ':' survived.
		SwingUtilities.invokeAndWait(() -> {
			for (char c : iqn.toCharArray()) {
				newName.replaceSelection(String.valueOf(c));
			}
		});
		assertEquals(iqn, newName.getText());
		// The first button in the field's parent is taken as its add button.
		SwingUtilities.invokeAndWait(() -> find(newName.getParent(), JButton.class, b -> true).doClick());
		press(dialog, "Finish");
		// Finish stores the path later, so the test waits until the host has an iSCSI path with
		// exactly the typed name.
		await("the new iSCSI path", () -> {
			for (TPDBaseObject path : s_hosts.getHostPaths(host("chaphost"))) {
				if (path instanceof TPDISCSIHostPath && iqn.equals(((TPDISCSIHostPath) path).getISCSIName())) {
					return true;
				}
			}
			return false;
		});
	}
}
