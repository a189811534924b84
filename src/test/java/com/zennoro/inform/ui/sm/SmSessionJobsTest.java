/*
 * Starts the program through SmStorageManager.main with command-line login arguments for a
 * StandInArray, then runs session and desktop jobs against that one running GUI. The jobs cover
 * login errors, disconnect and reconnect, exit vetoes, changes pushed over the event link, host
 * table filtering and removal, export to the clipboard and to a file, preferences and help. All
 * tests share the GUI singleton and its single connection, so each one leaves the console
 * connected with one session. start waits until the login has opened a selected frame, and stop
 * disconnects only if still connected before disposing the frame and stopping the array. The find
 * helpers search a Swing container tree depth-first and are reused by other test classes.
 */
package com.zennoro.inform.ui.sm;

import static com.zennoro.inform.api.StandInFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.Predicate;

import javax.help.JHelp;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.zennoro.inform.api.StandInFixture;
import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.host.TPDISCSIHostPath;
import com.zennoro.inform.data.host.op.TPDAddPath;
import com.zennoro.inform.data.host.op.TPDCreateHost;
import com.zennoro.inform.ui.sm.comm.SmCommunication;
import com.zennoro.inform.ui.sm.help.SmJavaHelp;
import com.zennoro.inform.ui.sm.host.SmHostManagerPanel;
import com.zennoro.inform.ui.sm.host.SmHostPanel;
import com.zennoro.inform.ui.sm.swingx.dialog.SmExportDialog;
import com.zennoro.inform.ui.sm.swingx.dialog.SmLoginDialog;
import com.zennoro.inform.ui.sm.swingx.frame.SmHostInternalFrame;
import com.zennoro.inform.ui.sm.swingx.panel.SmStatusPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.dialog.TPDRemoveDialog;
import com.zennoro.inform.ui.swingx.export.TPDAbstractExportFormat;
import com.zennoro.inform.ui.swingx.export.format.TPDCsvExportFormat;
import com.zennoro.inform.ui.swingx.export.format.TPDHtmlExportFormat;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDClientSidePersistence;
import com.zennoro.inform.util.TPDDataFormatPreferences;
import com.zennoro.inform.util.TPDPreferences;
import com.zennoro.inform.util.TPDUIPreferences;

import stub.array.StandInArray;

/**
 * Session and desktop jobs, with the program started as its command line starts it and logged in
 * to the stand-in array. Swing needs a display, so these run under xvfb-run.
 */
public class SmSessionJobsTest {

	/**
	 * main, disconnect and the wrong-password case use this address; the duplicate-login case
	 * reaches the same array through "localhost" instead.
	 */
	private static final String IP = "127.0.0.1";

	private static StandInArray s_array;

	private static String[] s_args;

	@BeforeClass
	public static void start() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		s_array = new StandInArray();
		// The ports are read back from the array afterwards rather than chosen here.
		s_array.start(0, 0, 0);
		// main reads the address, user, password, secure flag and the TLS, plain and event ports
		// in this order, followed by "-lWARN" and "root".
		s_args = new String[] { IP, "admin", "admin123", "false", "" + s_array.getTlsPort(),
				"" + s_array.getPlainPort(), "" + s_array.getEventPort(), "-lWARN", "root" };
		SmStorageManager.main(s_args);
		// Startup is done once the frame exists, exactly one connection is open and the desktop
		// has a selected internal frame.
		await("the command-line login", () -> SmStorageManager.getFrame() != null
				&& SmCommunication.getConnectionCount() == 1
				&& SmGUI.getInstance().getDesktopSplitPane().getDesktop().getSelectedFrame() != null);
	}

	@AfterClass
	public static void stop() throws Exception {
		if (s_array == null) {
			return;
		}
		// A test that failed partway may have left the console disconnected, so disconnect runs
		// only when there is a connection.
		if (SmCommunication.getConnectionCount() > 0) {
			SmCommunication.disconnect(IP);
			await("the disconnect", () -> SmCommunication.getConnectionCount() == 0);
		}
		// The frame is disposed on the event thread, and the array is stopped only after that.
		SwingUtilities.invokeAndWait(() -> SmStorageManager.getFrame().dispose());
		s_array.stop();
	}

	@Test
	public void commandLineLogsInAndStopsAtTheLoggingOptions() {
		// Only the first seven arguments are login info; the logging option and the last argument
		// are not part of it.
		assertEquals(Arrays.asList(s_args).subList(0, 7), SmGUI.getInstance().getLoginInfo());
		// An enabled disconnect action shows a live session.
		assertTrue(SmGUI.getInstance().m_disconnectAction.isEnabled());
	}

	@Test
	public void loginDialogReportsAWrongPasswordAndTheSameArrayTwice() throws Exception {
		// Each row gives the address, the password and the expected message text: a wrong password
		// to the logged-in address, then the right password to the same array under another name.
		for (String[] login : new String[][] { { IP, "wrong-password", "Login failed" },
				{ "localhost", "admin123", "already exists" } }) {
			SmLoginDialog dialog = new SmLoginDialog(SmGUI.getInstance(), "smLoginDialog.title", true,
					SmGUI.getInstance(), login[0], "admin", login[1], false, (short) s_array.getTlsPort(),
					(short) s_array.getPlainPort(), (short) s_array.getEventPort());
			try {
				// request must throw; reaching fail means the login succeeded.
				dialog.request();
				fail("logged in to " + login[0] + " with " + login[1]);
			} catch (Exception expected) {
				// The message must begin with the address and ": " and contain the expected
				// fragment.
				assertTrue(expected.getMessage(), expected.getMessage().startsWith(login[0] + ": ")
						&& expected.getMessage().contains(login[2]));
			} finally {
				dialog.dispose();
			}
			// Whichever way the login fails, the original single connection has to remain.
			assertEquals(1, SmCommunication.getConnectionCount());
		}
	}

	@Test
	public void disconnectClosesTheFramesAndLoginComesBack() throws Exception {
		// Disconnect is done only when the connection count is zero and no internal frame is left.
		SmCommunication.disconnect(IP);
		await("the frames to close", () -> SmCommunication.getConnectionCount() == 0
				&& SmGUI.getInstance().getDesktopSplitPane().getDesktop().getAllFrames().length == 0);
		assertFalse(SmGUI.getInstance().m_disconnectAction.isEnabled());
		// This reconnects over TLS so that later tests find a session again, because JUnit does
		// not fix the order in which tests run.
		SmCommunication.connect(IP, "admin", "admin123", true, (short) s_array.getTlsPort(),
				(short) s_array.getEventPort());
		await("the Systems frame", () -> SmGUI.getInstance().getDesktopSplitPane().getDesktop()
				.getSelectedFrame() != null);
	}

	@Test
	public void fileExitAsksTheExitListeners() throws Exception {
		// Records whether the exit action consulted the listener.
		final boolean[] asked = new boolean[1];
		SmExitListener veto = () -> {
			asked[0] = true;
			// Returning false vetoes the exit, so the frame must still be displayable afterwards.
			return false;
		};
		SmStorageManager.getFrame().addExitListener(veto);
		try {
			SwingUtilities.invokeAndWait(() -> SmGUI.getInstance().m_exitAction
					.actionPerformed(new ActionEvent(SmGUI.getInstance(), 0, "exit")));
		} finally {
			// The veto is removed in finally so a failed test cannot block exit on the shared
			// frame.
			SmStorageManager.getFrame().removeExitListener(veto);
		}
		assertTrue(asked[0]);
		assertTrue(SmStorageManager.getFrame().isDisplayable());
	}

	@Test
	public void changeOnTheArrayShowsWithoutRefresh() throws Exception {
		// The change must reach the GUI over the event link, so the link has to be up first.
		await("the event link", () -> s_array.getEventClientCount() == 1);
		// A second raw client on the plain port makes the change outside the GUI's own session.
		try (Socket other = new Socket(IP, s_array.getPlainPort())) {
			// ISO-8859-1 maps each byte to one character, so lines pass through byte for byte.
			BufferedReader in = new BufferedReader(new InputStreamReader(other.getInputStream(), "ISO-8859-1"));
			PrintStream out = new PrintStream(other.getOutputStream(), true, "ISO-8859-1");
			// The first line read is the greeting; the line read after the login is its reply.
			in.readLine();
			out.println("{admin admin123 clear}");
			in.readLine();
			out.println("{createhost evhost}");
			assertTrue(in.readLine().startsWith("0"));
		}
		// Well inside the one-minute poll: the event socket brought it.
		await("the new host", () -> {
			for (TPDBaseObject host : TPDApi.getInstance().getHostManager().getAllHosts()) {
				if ("evhost".equals(host.getName())) {
					return true;
				}
			}
			return false;
		}, 15000);
	}

	@Test
	public void hostsTableQuickFilterFindsTheHostColumn() throws Exception {
		// The first call, made on the event thread, brings up the hosts panel; the second call
		// fetches that panel to read its current page.
		SwingUtilities.invokeAndWait(() -> SmGUI.getInstance().getManagerPanel(
				SmHostManagerPanel.class.getName(), SmHostInternalFrame.class.getName()));
		final Container page = (Container) SmGUI.getInstance().getManagerPanel(SmHostManagerPanel.class.getName(),
				SmHostInternalFrame.class.getName()).getCurrentPage();
		final TPDTable table = find(page, TPDTable.class);
		// The table fills asynchronously, so the test waits for rows.
		await("the hosts", () -> table.getRowCount() > 0);
		// The quick filter is the first text field in the table's actions panel.
		final JTextField quick = find(find(page, SmTableActionsPanel.class), JTextField.class);
		SwingUtilities.invokeAndWait(() -> quick.setText("host1"));
		// The count is checked right after setText, so the filter has to apply synchronously.
		assertEquals(1, table.getRowCount());
		// Clearing the filter leaves the full table for later tests.
		SwingUtilities.invokeAndWait(() -> quick.setText(""));
	}

	@Test
	public void refusedHostRemovalIsNotReportedAsDone() throws Exception {
		SwingUtilities.invokeAndWait(() -> SmGUI.getInstance().getManagerPanel(
				SmHostManagerPanel.class.getName(), SmHostInternalFrame.class.getName()));
		final SmHostPanel panel = (SmHostPanel) SmGUI.getInstance().getManagerPanel(
				SmHostManagerPanel.class.getName(), SmHostInternalFrame.class.getName()).getCurrentPage();
		final TPDTable table = find(panel, TPDTable.class);
		// row returns -1 until host1 is listed.
		await("host1", () -> row(table, "host1") >= 0);
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(row(table, "host1"), row(table, "host1")));
		final boolean[] done = new boolean[1];
		// The remove action opens modal dialogs and returns only after them, so it is posted with
		// invokeLater and marks done when it returns.
		SwingUtilities.invokeLater(() -> {
			panel.tpdActionPerformed(new ActionEvent(panel, 0, "host.remove"));
			done[0] = true;
		});
		// Confirm, then close the array's refusal: host1 still has an exported volume.
		await("the confirmation", () -> {
			for (Window w : Window.getWindows()) {
				JButton ok = w instanceof TPDRemoveDialog && w.isVisible() ? find((TPDRemoveDialog) w, JButton.class,
						b -> TPDI18N.getString("common.button.ok").equals(b.getText())) : null;
				if (ok != null) {
					SwingUtilities.invokeLater(() -> ok.doClick());
					return true;
				}
			}
			return false;
		});
		// Every other visible dialog is taken as the refusal and closed, until the remove action
		// has returned.
		await("the refusal", () -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && !(w instanceof TPDRemoveDialog) && w.isVisible()) {
					w.dispose();
				}
			}
			return done[0];
		});
		// The status bar must not report host1 as removed.
		assertNotEquals(TPDI18N.format("common.removed.status.message", TPDI18N.getString("common.label.host"),
				"host1", "standin"), find(find(SmGUI.getInstance(), SmStatusPanel.class), JTextField.class).getText());
	}

	/** Removing two paths of one host deletes that host once, and no error comes up. */
	@Test
	public void removingTwoPathsOfOneHostDeletesItOnce() throws Exception {
		// The new host reaches the GUI over the event link, so the link must be up before it is
		// created.
		await("the event link", () -> s_array.getEventClientCount() == 1);
		// The host is created with two iSCSI names in one call.
		SmGUI.getInstance().getHostManager().createHost(StandInFixture.array(), new TPDCreateHost("twopaths", null, null,
				null, null, new TPDAddPath(null, new String[] { "iqn.2020-05.com.example:a", "iqn.2020-05.com.example:b" },
						true, true), null, null));
		SwingUtilities.invokeAndWait(() -> SmGUI.getInstance().getManagerPanel(
				SmHostManagerPanel.class.getName(), SmHostInternalFrame.class.getName()));
		final SmHostPanel panel = (SmHostPanel) SmGUI.getInstance().getManagerPanel(
				SmHostManagerPanel.class.getName(), SmHostInternalFrame.class.getName()).getCurrentPage();
		// This switches to the panel's second page, whose table is the one now showing.
		SwingUtilities.invokeAndWait(() -> panel.setSelectedIndex(1));
		// Requiring isShowing picks the visible page's table over other tables in the panel.
		final TPDTable table = find(panel, TPDTable.class, t -> t.isShowing());
		final String first = "iqn.2020-05.com.example:a", second = "iqn.2020-05.com.example:b";
		await("the two paths", () -> pathRow(table, first) >= 0 && pathRow(table, second) >= 0);
		SwingUtilities.invokeAndWait(() -> {
			// The second range is added to the selection, so both path rows end up selected.
			table.setRowSelectionInterval(pathRow(table, first), pathRow(table, first));
			table.addRowSelectionInterval(pathRow(table, second), pathRow(table, second));
		});
		final boolean[] done = new boolean[1];
		final boolean[] error = new boolean[1];
		SwingUtilities.invokeLater(() -> {
			panel.tpdActionPerformed(new ActionEvent(panel, 0, "host.remove"));
			done[0] = true;
		});
		// Each poll clicks OK on any confirmation, counts any other visible dialog as an error and
		// closes it, and ends once the action returns.
		await("the removal", () -> {
			for (Window w : Window.getWindows()) {
				JButton ok = w instanceof TPDRemoveDialog && w.isVisible() ? find((TPDRemoveDialog) w, JButton.class,
						b -> TPDI18N.getString("common.button.ok").equals(b.getText())) : null;
				if (ok != null) {
					SwingUtilities.invokeLater(() -> ok.doClick());
				} else if (w instanceof JDialog && w.isVisible()) {
					error[0] = true;
					w.dispose();
				}
			}
			return done[0];
		});
		assertFalse("an error came up", error[0]);
	}

	/**
	 * Scans the current rows by object name and returns -1 if there is none. Because it is called
	 * from the event thread and from the polling thread, it is recomputed on every use.
	 */
	private static int row(TPDTable table, String name) {
		for (int r = 0; r < table.getRowCount(); r++) {
			if (name.equals(((TPDBaseObject) table.getRowObject(r)).getName())) {
				return r;
			}
		}
		return -1;
	}

	/**
	 * Like row, but it matches iSCSI paths by iSCSI name and skips rows of other path types.
	 */
	private static int pathRow(TPDTable table, String iscsiName) {
		for (int r = 0; r < table.getRowCount(); r++) {
			Object path = table.getRowObject(r);
			if (path instanceof TPDISCSIHostPath && iscsiName.equals(((TPDISCSIHostPath) path).getISCSIName())) {
				return r;
			}
		}
		return -1;
	}

	@Test
	public void exportToTheClipboardWritesTheHtmlHeadOnce() throws Exception {
		// The dialog is built only once the GUI's export action is enabled.
		await("View > Export", () -> SmGUI.getInstance().getExportAction().isEnabled());
		SmExportDialog dialog = new SmExportDialog(SmGUI.getInstance().getExportFormats());
		TPDComboBox formats = find(dialog.getContentPane(), TPDComboBox.class);
		// Selects the HTML format; if several match, the last one wins.
		for (int i = 0; i < formats.getItemCount(); i++) {
			if (formats.getItemAt(i) instanceof TPDHtmlExportFormat) {
				formats.setSelectedIndex(i);
			}
		}
		JButton ok = find(dialog.getContentPane(), JButton.class,
				b -> TPDI18N.getString("common.button.ok").equals(b.getText()));
		// OK opens a modal message, so the click is posted rather than waited on.
		SwingUtilities.invokeLater(() -> ok.doClick());
		// The first visible dialog other than the export dialog is taken as the copy message and
		// closed.
		await("the copy message", () -> {
			for (Window w : Window.getWindows()) {
				if (w != dialog && w instanceof JDialog && w.isVisible()) {
					w.dispose();
					return true;
				}
			}
			return false;
		});
		String html = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		// A limit of -1 keeps trailing empty pieces, so the number of pieces minus one is always
		// the number of occurrences; "a<head>" splits into two pieces, which counts as one.
		assertEquals(1, html.split("<head>", -1).length - 1);
		assertTrue(html, html.contains("standin"));
	}

	/** Asked for the selection, a table with no row selected is exported whole, as its banner says. */
	@Test
	public void selectionExportOfATableWithNoSelectionWritesEveryRow() {
		// A two-row table with no row selected.
		TPDTable table = new TPDTable(new Object[][] { { "row1" }, { "row2" } }, new Object[] { "name" });
		for (TPDAbstractExportFormat format : new TPDAbstractExportFormat[] { new TPDCsvExportFormat(),
				new TPDHtmlExportFormat() }) {
			// Selection mode with an empty selection must still write the all-rows banner and the
			// last row, for both formats.
			format.setExportingSelection(true);
			String data = format.export(table);
			assertTrue(data, data.contains(TPDI18N.getString("common.data.exportAllRows")) && data.contains("row2"));
		}
	}

	@Test
	public void exportToAFileThatCannotBeWrittenIsReported() throws Exception {
		await("View > Export", () -> SmGUI.getInstance().getExportAction().isEnabled());
		SmExportDialog dialog = new SmExportDialog(SmGUI.getInstance().getExportFormats());
		// Choosing the file option makes OK open a save chooser instead of copying.
		find(dialog.getContentPane(), JRadioButton.class,
				b -> TPDI18N.getString("common.action.exportToFile").equals(b.getText())).setSelected(true);
		JButton ok = find(dialog.getContentPane(), JButton.class,
				b -> TPDI18N.getString("common.button.ok").equals(b.getText()));
		SwingUtilities.invokeLater(() -> ok.doClick());
		JFileChooser[] chooser = new JFileChooser[1];
		// chooser[0] is reset for every window, so it ends non-null only when a visible dialog
		// holds a chooser.
		await("the save chooser", () -> {
			for (Window w : Window.getWindows()) {
				chooser[0] = w.isVisible() && w instanceof JDialog ? find((JDialog) w, JFileChooser.class) : null;
				if (chooser[0] != null) {
					return true;
				}
			}
			return false;
		});
		// The target sits in a folder under the temp directory that is expected not to exist, so
		// the write fails.
		File missing = new File(new File(System.getProperty("java.io.tmpdir"), "no-such-folder"), "export");
		SwingUtilities.invokeAndWait(() -> {
			chooser[0].setSelectedFile(missing);
			// approveSelection acts as pressing Save.
			chooser[0].approveSelection();
		});
		// An error-type option pane must come up within 5 seconds; it is closed once found.
		await("the error message", () -> {
			for (Window w : Window.getWindows()) {
				JOptionPane pane = w.isVisible() && w instanceof JDialog ? find((JDialog) w, JOptionPane.class) : null;
				if (pane != null && pane.getMessageType() == JOptionPane.ERROR_MESSAGE) {
					w.dispose();
					return true;
				}
			}
			return false;
		}, 5000);
	}

	@Test
	public void preferencesTakeEffectAndAreSaved() throws Exception {
		TPDUIPreferences ui = TPDPreferences.getUIPreferences();
		TPDPreferences.getDataFormatPreferences();
		try {
			ui.setShowMainToolBar(false);
			TPDPreferences.setDataFormatPreferences(TPDPreferences.WWN, "0f:0f:0f:0f:0f:0f:0f:0f");
			// Listeners are notified on the event thread and finish before the toolbar check.
			SwingUtilities.invokeAndWait(() -> TPDPreferences.getInstance().notifyPreferencesUpdated());
			BorderLayout layout = (BorderLayout) SmGUI.getInstance().getLayout();
			// With the main toolbar turned off, the frame's top component must be hidden.
			assertFalse(layout.getLayoutComponent(BorderLayout.PAGE_START).isVisible());
			TPDPreferences.savePreferenceFiles();
			// The saved file is read back as a map with "ui" and "dataFormat" entries.
			HashMap<?, ?> saved = (HashMap<?, ?>) TPDPreferences.get(TPDClientSidePersistence.getPreferencesFile());
			assertFalse(((TPDUIPreferences) saved.get("ui")).getShowMainToolBar());
			assertEquals("0f:0f:0f:0f:0f:0f:0f:0f", ((TPDDataFormatPreferences) saved.get("dataFormat")).getWWNFormat());
		} finally {
			ui.setShowMainToolBar(true);
			TPDPreferences.setDataFormatPreferences(TPDPreferences.WWN, TPDPreferences.DEFAULT_WWN_FORMAT);
			TPDPreferences.savePreferenceFiles();
		}
	}

	@Test
	public void helpOpensTheTopicOfTheLoginDialog() throws Exception {
		// The topic comes from a login dialog built with the short constructor.
		String topic = new SmLoginDialog(SmGUI.getInstance(), "smLoginDialog.title", true, SmGUI.getInstance())
				.getHelpTopic();
		SwingUtilities.invokeAndWait(() -> SmJavaHelp.showHelp(SmStorageManager.getFrame(), topic));
		// Finds the visible frame holding a JHelp, checks that it shows the topic and hides it; if
		// no frame holds one, the test fails.
		for (Frame f : Frame.getFrames()) {
			JHelp help = f.isVisible() ? find(f, JHelp.class) : null;
			if (help != null) {
				assertEquals(topic, help.getModel().getCurrentID().id);
				SwingUtilities.invokeAndWait(() -> f.setVisible(false));
				return;
			}
		}
		fail("no help window");
	}

	/**
	 * Returns the first component of the type, or null.
	 */
	static <T> T find(Container c, Class<T> type) {
		return find(c, type, x -> true);
	}

	/**
	 * Searches depth-first in pre-order: a child is tested before its descendants, and each
	 * subtree is searched before the next sibling. Owned windows are not searched, and the result
	 * is null when nothing matches.
	 */
	static <T> T find(Container c, Class<T> type, Predicate<T> wanted) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && wanted.test(type.cast(child))) {
				return type.cast(child);
			}
			T found = child instanceof Container ? find((Container) child, type, wanted) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
