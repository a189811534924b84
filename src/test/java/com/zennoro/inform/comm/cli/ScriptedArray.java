/*
 * Runs a scripted CLI endpoint on a random local port for connector tests. The constructor binds
 * the socket, preloads replies for the connect handshake and starts a daemon accept thread. Each
 * accepted connection gets its own daemon thread that greets, then answers line by line and
 * records every received line.
 */
package com.zennoro.inform.comm.cli;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import com.zennoro.inform.data.comm.TPDCommInfo;

/**
 * Test helper: a plain CLI socket on 127.0.0.1 that answers each command line with the reply
 * line set for it ("0 {}" otherwise) and records every line it receives.
 */
class ScriptedArray implements Runnable {
	/**
	 * Interface descriptions always sent by gettpdinterface; callers append their own after these.
	 */
	static final String BASE_IFC = "{getsysInd {{wwn 0} {sernum 1} {name 2} {quadport 3} {timezone 4}}} "
			+ "{getversionInd {{version 0} {internal_version 1}}} {getpermcodesInd {{command 0} {permission 1}}}";

	/**
	 * Keyed by the exact received line; tests may add or replace entries while connections are
	 * being served, hence the concurrent map.
	 */
	final Map<String, String> replies = new ConcurrentHashMap<String, String>();
	/**
	 * Appended from serving threads and read by tests, so it is synchronized.
	 */
	final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private final ServerSocket m_server;

	ScriptedArray(String ifcs, String version) throws Exception {
		m_server = new ServerSocket();
		// TPDCommInfo keeps the port in a short: stay below 32768
		for (int port = 20000 + new Random().nextInt(10000); !m_server.isBound(); port++) {
			try {
				m_server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
			} catch (BindException ex) {
				// taken: try the next one
			}
		}
		replies.put("getsysmgr", "0 {startup_done}");
		replies.put("gettpdinterface", "0 {" + BASE_IFC + " " + ifcs + "}");
		replies.put("{getsys {-nopsbat}}", "0 {2FF70002AC000123 1300123 array1 no UTC}");
		replies.put("{getversion 0}", "0 {{" + version + " " + version + ".330}}");
		replies.put("getpermcodes", "0 {{}}");
		// A daemon thread, so a server left running never keeps the JVM alive.
		Thread t = new Thread(this);
		t.setDaemon(true);
		t.start();
	}

	TPDCliConnector connect() throws Exception {
		// The port fits the short cast because the bind loop stays below 32768.
		TPDCliConnector conn = new TPDCliConnector(new TPDCommInfo("127.0.0.1", false, (short) m_server.getLocalPort()));
		conn.connect("user", "pw");
		return conn;
	}

	public void run() {
		while (true) {
			try {
				final Socket s = m_server.accept();
				Thread t = new Thread() {
					public void run() {
						serve(s);
					}
				};
				t.setDaemon(true);
				t.start();
			} catch (Exception ex) {
				// Any accept failure ends the accept loop for good.
				return;
			}
		}
	}

	private void serve(Socket s) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
			PrintStream out = new PrintStream(s.getOutputStream(), true);
			// The greeting goes out before any command is read.
			out.print("0 {ready}\n");
			String line;
			while ((line = in.readLine()) != null) {
				received.add(line);
				// Any line ending in clear} gets this fixed reply, ahead of the table.
				String reply = line.endsWith("clear}") ? "0 {user 1 {{0 8}}}" : replies.get(line);
				out.print((reply == null ? "0 {}" : reply) + "\n");
			}
			s.close();
		} catch (Exception ex) {
			// the client closed the connection
		}
	}
}
