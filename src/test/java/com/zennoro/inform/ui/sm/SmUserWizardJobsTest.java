/*
 * Runs the user wizards against the StandInArray that the console logs in to once for the whole
 * class, over TLS. One test edits a user's password through the Edit User dialog by clicking and
 * typing. It then checks the password by logging a second, plain-text session in with it. The
 * other test fills the Create User result data by hand and calls the result producer directly,
 * then reads the new user's privileges and the main window's status line. Both tests change users
 * on the one shared array, and the second needs a domain named engineering that the array already
 * holds.
 */
package com.zennoro.inform.ui.sm;

import static com.zennoro.inform.api.StandInFixture.await;
import static com.zennoro.inform.ui.sm.SmSessionJobsTest.find;
import static com.zennoro.inform.ui.sm.SmHostWizardJobsTest.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.netbeans.modules.wizard.MergeMap;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;

import com.zennoro.inform.api.StandInFixture;
import com.zennoro.inform.api.TPDUserManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.user.TPDArrayUser;
import com.zennoro.inform.data.user.TPDUserRole;
import com.zennoro.inform.ui.sm.security.SmUserPrivilegeObject;
import com.zennoro.inform.ui.sm.security.user.SmCreateUserSummaryPage;
import com.zennoro.inform.ui.sm.security.user.SmCreateUserWizardResultProducer;
import com.zennoro.inform.ui.sm.security.user.SmEditAuthenticationWizardPage;
import com.zennoro.inform.ui.sm.security.user.SmEditAuthorizationWizardPage;
import com.zennoro.inform.ui.sm.security.user.SmEditUserSummaryPage;
import com.zennoro.inform.ui.sm.security.user.SmEditUserWizardResultProducer;
import com.zennoro.inform.ui.sm.security.user.SmSecurityWizardPage;
import com.zennoro.inform.ui.sm.security.user.SmUserConfigWizard;
import com.zennoro.inform.ui.sm.security.user.SmUserPrivilegeDataModel;
import com.zennoro.inform.ui.sm.swingx.panel.SmStatusPanel;
import com.zennoro.inform.ui.sm.swingx.wizard.SmConfigWizard;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;

import stub.array.StandInArray;

/**
 * The user wizards, with the console logged in to the stand-in over TLS, so that a password
 * change asks nothing about the connection.
 */
public class SmUserWizardJobsTest {

	/**
	 * Returned by login and handed back to logout; it also gives the plain port that the second
	 * login session connects to.
	 */
	private static StandInArray s_array;

	/**
	 * The array as StandInFixture gives it; users, domains and privileges are created and looked
	 * up against this object.
	 */
	private static TPDStorageArray s_system;

	/**
	 * The console's user manager; both tests create users through it and read them back by name.
	 */
	private static TPDUserManagerIfc s_users;

	@BeforeClass
	public static void connect() throws Exception {
		// over TLS, so the password change shows no warning
		s_array = SmHostWizardJobsTest.login(true);
		s_system = StandInFixture.array();
		s_users = SmGUI.getInstance().getUserManager();
	}

	@AfterClass
	public static void disconnect() throws Exception {
		SmHostWizardJobsTest.logout(s_array);
	}

	/**
	 * Reads the manager's current list on every call, so the await conditions below see a user as
	 * soon as it is listed; they take null as not listed yet.
	 */
	private static TPDArrayUser user(String name) throws Exception {
		return (TPDArrayUser) StandInFixture.named(s_users.getArrayUsers(), name);
	}

	/** Edit User sets a password longer than 8 characters whole: another session logs in with it. */
	@Test
	public void editUserSetsALongPasswordWhole() throws Exception {
		// Created with the 8-character password alice123, so that the wizard below replaces it
		// with the 10-character alicenew34.
		s_users.createArrayUser(s_system, "alice", "alice123", false, null, TPDUserRole.INSERV_EDIT);
		// The wizard needs the user object, so the test waits until the manager lists the new user
		// before reading it.
		await("alice", () -> user("alice") != null);
		// A modifiable list holding only s_system: the authentication page edits the user on this
		// one array.
		final List<TPDBaseObject> arrays = new ArrayList<TPDBaseObject>(Arrays.asList(s_system));
		final TPDArrayUser alice = user("alice");
		// the pages SmUserPanel gives a super user editing another user
		JDialog dialog = SmHostWizardJobsTest.showWizard(() -> new SmUserConfigWizard("smUserConfiguration.title",
				SmConfigWizard.EDIT, alice, new SmWizardPage[] { new SmEditAuthenticationWizardPage(arrays, null),
						new SmEditAuthorizationWizardPage(alice), new SmEditUserSummaryPage() },
				new SmEditUserWizardResultProducer()));
		// Swing components are clicked and filled on the event thread; change.password is ticked
		// before either password field is typed into.
		SwingUtilities.invokeAndWait(() -> {
			named(dialog, JCheckBox.class, "change.password").doClick();
			for (String field : new String[] { "userPasswd", "confirmPasswd" }) {
				JTextField password = named(dialog, JTextField.class, field);
				// Typed one character at a time through replaceSelection, so any document filter
				// sees each keystroke as typing would, and all ten characters must get through.
				for (char c : "alicenew34".toCharArray()) {
					password.replaceSelection(String.valueOf(c));
				}
			}
		});
		// Finish runs SmEditUserWizardResultProducer; the dialog is hidden once it is done, and
		// the next line waits for that.
		SmHostWizardJobsTest.press(dialog, "Finish");
		await("the wizard to close", () -> !dialog.isVisible());

		// A separate connection on the array's plain port, apart from the console's TLS session,
		// shows that the stored password is the whole ten characters.
		try (Socket other = new Socket(StandInFixture.IP, s_array.getPlainPort())) {
			BufferedReader in = new BufferedReader(new InputStreamReader(other.getInputStream(), "ISO-8859-1"));
			// Reads and drops the first line the array sends on connect, before sending the login.
			in.readLine();
			// Login line in the form {user password clear}; the autoflushing println sends it at
			// once.
			new PrintStream(other.getOutputStream(), true, "ISO-8859-1").println("{alice alicenew34 clear}");
			String reply = in.readLine();
			// A reply starting with 0 counts as a successful login; otherwise the reply text
			// becomes the failure message.
			assertTrue(reply, reply.startsWith("0"));
		}
	}

	/** One user created with two privileges on one array gets the one-user status message. */
	@Test
	public void createUserWithTwoPrivilegesReportsOneUser() throws Exception {
		// The second privilege row names this domain, so the test waits until the manager can find
		// it.
		await("the seeded domain", () -> s_users.getDomain(s_system, "engineering") != null);
		SmCreateUserWizardResultProducer producer = new SmCreateUserWizardResultProducer();
		// A one-page wizard holding only the summary page; producer and wizard are linked both
		// ways before start.
		Wizard wizard = WizardPage.createWizard("user", new WizardPage[] { new SmCreateUserSummaryPage() }, producer);
		producer.setWizard(wizard);
		wizard.start(null);
		// Settings put in by hand under the keys the producer reads, in place of pages that would
		// gather them: name, userPasswd and domainTable.
		MergeMap data = new MergeMap("_dummystart_");
		data.put("name", "bob");
		data.put("userPasswd", "bob12345");
		// Two rows for the one array, edit on the all-domains entry and browse on engineering, so
		// one user gets two privileges.
		data.put("domainTable", new TPDTableModel(new SmUserPrivilegeDataModel(Arrays.<TPDBaseObject>asList(
				new SmUserPrivilegeObject(s_system, SmSecurityWizardPage.getDomainAll(s_system.getUID()),
						TPDUserRole.INSERV_EDIT, true),
				new SmUserPrivilegeObject(s_system, s_users.getDomain(s_system, "engineering"),
						TPDUserRole.INSERV_BROWSE, true)))));

		// finish runs on the event thread; its checked exceptions are wrapped so that
		// invokeAndWait passes them back and the test fails with them.
		SwingUtilities.invokeAndWait(() -> {
			try {
				producer.finish(data);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});

		// Waits for bob with both domain privileges, so the status line is read only after the
		// whole creation is visible.
		await("bob", () -> user("bob") != null && user("bob").getDomainPriv().size() == 2);
		// Two privileges still give the one-user message: the user label, bob and the array name,
		// read from the first text field of the status panel.
		assertEquals(TPDI18N.format("common.created.status.message", TPDI18N.getString("common.label.user"), "bob",
				s_system.getName()), find(find(SmGUI.getInstance(), SmStatusPanel.class, p -> true), JTextField.class,
						f -> true).getText());
	}
}
