package com.zennoro.inform.comm.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.zennoro.inform.data.comm.TPDCommInfo;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.exception.TPDUserNotAuthorizedException;
import com.zennoro.inform.util.TPDI18N;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Test;

/**
 * Reply-line parsing and login rules of the CLI client, run against a scripted server on the
 * loopback address.
 */
public class TPDCliClientTest {

	/**
	 * Holds the latest server so tearDown can close it; closing it also makes the server thread's
	 * accept throw and its loop end.
	 */
	private ServerSocket m_server = null;
	/**
	 * Lines the server read, one per connection; synchronized because the server thread adds while
	 * the test thread reads.
	 */
	private final List<String> m_received = Collections.synchronizedList(new ArrayList<String>());

	@After
	public void tearDown() throws IOException {
		// Null when a test never started a server, as in placeholderValuesReadAsNull.
		if (m_server != null) {
			m_server.close();
		}
	}

	/**
	 * Starts a server that greets every connection with the given line and answers the first
	 * command line with the given reply. Returns a client pointed at it (plain socket).
	 */
	private TPDCliClient startArray(final String greeting, final String reply) throws IOException {
		Random random = new Random();
		ServerSocket bound = null;
		// Tries random ports in 20000..31999 until one binds on loopback with a backlog of 5; a
		// BindException only means the port is taken.
		while (bound == null) {
			// CLI ports are shorts, so stay below 32768.
			int port = 20000 + random.nextInt(12000);
			try {
				bound = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
			} catch (BindException ex) {
				// taken, try another
			}
		}
		final ServerSocket server = bound;
		m_server = server;
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Serves connections one at a time until the socket is closed by tearDown or
				// loginFailure.
				while (!server.isClosed()) {
					try (Socket socket = server.accept()) {
						PrintStream out = new PrintStream(socket.getOutputStream());
						BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
						out.print(greeting + "\n");
						out.flush();
						String line = in.readLine();
						if (line != null) {
							m_received.add(line);
							out.print(reply + "\n");
							out.flush();
							// Holds the socket until the client sends a second line or
							// disconnects, then try-with-resources closes it;
							// linkClosedDuringAnInteractiveCommand relies on this close right
							// after its second command.
							in.readLine();
						}
					} catch (IOException ex) {
						// connection ended
					}
				}
			}
		};
		// Daemon, so a thread still blocked in accept never keeps the JVM running.
		thread.setDaemon(true);
		thread.start();
		// The cast to short cannot overflow because the chosen port is below 32768.
		return new TPDCliClient(new TPDCommInfo("127.0.0.1", false, (short) server.getLocalPort()));
	}

	/**
	 * Connects with an accepting greeting and the given login reply, and returns the
	 * TPDUserNotAuthorizedException message; any other TPDException, or an accepted login, fails
	 * the test.
	 */
	private String loginFailure(String reply) throws IOException {
		TPDCliClient client = startArray("0 {}", reply);
		try {
			client.connect("admin", "secret");
			fail("login accepted");
		} catch (TPDUserNotAuthorizedException ex) {
			return ex.getMessage();
		} catch (TPDException ex) {
			fail(ex.getMessage());
		} finally {
			client.disconnect();
			// Closed here so a second call in one test leaves no earlier server running once
			// m_server is replaced.
			m_server.close();
		}
		return null;
	}

	@Test
	public void loginRejectedByNonZeroStatus() throws IOException {
		// A status of 1 on the login reply is a refusal, so connect throws with the
		// CLI_SOCKET_LOGIN text.
		TPDCliClient client = startArray("0 {}", "1 {{login failed}}");
		try {
			client.connect("admin", "secret");
			fail("login accepted");
		} catch (TPDException ex) {
			assertEquals(TPDI18N.getString("API", "Error.CLI_SOCKET_LOGIN"), ex.getMessage());
		} finally {
			client.disconnect();
		}
		// Exactly one line reached the server: the login, as a braced list of user, password and
		// clear.
		assertEquals(Arrays.asList("{admin secret clear}"), m_received);
	}

	@Test
	public void greetingWithErrorStatusFailsConnect() throws IOException {
		// A non-zero greeting status fails connect before any login line goes out, so nothing is
		// recorded.
		TPDCliClient client = startArray("5 {busy}", "0 {}");
		try {
			client.connect("admin", "secret");
			fail("connected");
		} catch (TPDException ex) {
			assertEquals(TPDI18N.getString("API", "Error.CLI_SOCKET_CONN"), ex.getMessage());
		} finally {
			client.disconnect();
		}
		assertEquals(0, m_received.size());
	}

	/**
	 * A login reply whose payload is not three elements carries the error text; it shows how the
	 * payload was parsed.
	 */
	@Test
	public void replyPayloadBracesEscapesAndLines() throws IOException {
		// nested braces, escaped space and braces, a payload running over two lines
		assertEquals("{no such} user name{x}", loginFailure("0 {{no such}\n user\\ name\\{x\\}}"));
		// a single word payload is wrapped into a list
		assertEquals("denied", loginFailure("0 denied"));
	}

	/** The array closing the link while an interactive command waits for closecmd ends the wait. */
	@Test(timeout = 20000)
	public void linkClosedDuringAnInteractiveCommand() throws Exception {
		TPDCliClient client = startArray("0 {}", "0 {}");
		try {
			// Drives the protocol by hand: read the greeting, then send one command whose reply is
			// 0 {}.
			client.initSocket();
			client.getResponse(false, false);
			client.sendCommand("{getsys}", false, false);
			// the array reads this line and closes the link
			assertNull(client.sendCommand("{createvv vv1 cpg1 1024}", true, false));
		} finally {
			client.disconnect();
		}
	}

	@Test
	public void placeholderValuesReadAsNull() {
		TPDCliClient client = new TPDCliClient(new TPDCommInfo("127.0.0.1", false));
		ArrayList<Object> record = new ArrayList<Object>(Arrays.asList(
				"-", "--", "---", "n/a", "0.0.0.0", " ", " 12 ",
				new ArrayList<Object>(Arrays.asList("a", new ArrayList<Object>(Arrays.asList("b", "c"))))));
		// Indexes 0 to 5 hold the placeholder forms; the raw value is the failure message.
		for (int i = 0; i < 6; i++) {
			assertNull(record.get(i).toString(), client.getString(record, i));
		}
		// Surrounding spaces are trimmed, and a nested list is written back with braces around the
		// inner list.
		assertEquals("12", client.getString(record, 6));
		assertEquals("a {b c}", client.getString(record, 7));
	}
}
