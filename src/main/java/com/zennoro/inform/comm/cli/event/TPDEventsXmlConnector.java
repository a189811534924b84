/*
 * Keeps a non-blocking socket open through a Selector on its own thread and joins the received
 * text until it holds as many <EventList> start tags as end tags. It then parses that text with a
 * new parser from TPDEventsXmlParserFactory and passes any events to the registered listeners.
 * connect() creates the client and starts the thread that runs run(), and disconnect() stops it.
 * Two timers start in the constructor and share m_client with that thread. ReconnectTask asks the
 * client to connect when it is neither connected nor connecting, and HeartbeatTask disconnects it
 * when the time since the last received data grows too large.
 */
package com.zennoro.inform.comm.cli.event;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class TPDEventsXmlConnector implements Runnable {
	/**
	 * Timer periods are in milliseconds, so reconnect checks start after 60 s and repeat every 60
	 * s.
	 */
	private static int RECONNECT_PERIOD = 60000;
	/**
	 * The first heartbeat check runs after half the period, 15000 ms, and then every 30000 ms.
	 */
	private static int HEARTBEAT_PERIOD = 30000;
	/**
	 * Compared with the difference between the client's current and last-data times; the warning
	 * log reports that difference as seconds.
	 */
	private static int HEARTBEAT_TIMEOUT = 60;
	/**
	 * One read takes at most this many bytes, so a longer document arrives over several reads and
	 * is joined in xmlBuffer.
	 */
	private static int BUFFER_SIZE = 10240;

	private Logger m_logger = null;

	private Thread m_thread = null;
	private Selector m_selector = null;
	private TPDEventsXmlClient m_client = null;
	/**
	 * Set by disconnect() on the caller's thread and checked by the selector loop after each
	 * select() and for each key.
	 */
	private boolean m_done = false;
	private HeartbeatTask m_heartbeatTask = null;
	private ReconnectTask m_reconnectTask = null;
	private Timer m_reconnectTimer = null;
	private Timer m_hbTimer = null;

	private List<TPDEventsXmlListener> m_listeners = null;
	/**
	 * Written by the heartbeat timer thread and read through isHbAlive().
	 */
	private boolean m_hbAlive = true;

	/**
	 * While false, ReconnectTask returns without any checks or connect attempts.
	 */
	private boolean m_connectionAlive = true;

	/**
	 * Both timers start here, before connect() has made a client; if the Selector fails to open,
	 * the error is only logged and m_selector stays null.
	 */
	public TPDEventsXmlConnector() throws Exception {
		m_logger = Logger.getLogger(TPDEventsXmlConnector.class.getName());
		try {
			m_selector = Selector.open();
		} catch (IOException ex) {
			m_logger.error("Failed to open Selector", ex);
		}
		m_listeners = Collections.synchronizedList(new ArrayList<TPDEventsXmlListener>());
		m_reconnectTimer = new Timer();
		m_reconnectTask = new ReconnectTask();
		m_reconnectTimer.scheduleAtFixedRate(m_reconnectTask, RECONNECT_PERIOD, RECONNECT_PERIOD);

		m_hbTimer = new Timer();
		m_heartbeatTask = new HeartbeatTask(HEARTBEAT_TIMEOUT);
		m_hbTimer.scheduleAtFixedRate(m_heartbeatTask, (HEARTBEAT_PERIOD / 2),
				HEARTBEAT_PERIOD);
	}

	/**
	 * Calling wakeup() before the new thread reaches select() makes its first select() return 0 at
	 * once, so the loop opens a channel if the client is idle.
	 */
	public void connect(InetAddress inet, short port) {
		m_client = new TPDEventsXmlClient(inet, port);
		m_thread = new Thread(this);
		m_thread.start();
		m_selector.wakeup();
	}

	/**
	 * m_done must be set before wakeup() so the loop exits as soon as select() returns. A
	 * disconnect before connect() has no client yet; m_done alone then ends the later run().
	 */
	public void disconnect() {
		m_done = true;
		m_reconnectTimer.cancel();
		m_hbTimer.cancel();
		if (m_client != null) {
			m_client.disconnect();
		}
		if (m_selector != null) {
			m_selector.wakeup();
		}
	}

	public boolean isHbAlive() {
		return m_hbAlive;
	}

	/**
	 * Also resets the client's connection-attempt count, so m_client must already exist from
	 * connect().
	 */
	public void setConnectionAlive(boolean connectionAlive) {
		m_connectionAlive = connectionAlive;
		m_client.resetMaxConnectionAttempts();
	}

	public void addListener(TPDEventsXmlListener listener) {
		m_listeners.add(listener);
	}

	public void run() {
		String system = m_client.getSystem();
		try {
			StringBuilder xmlBuffer = new StringBuilder();
			ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
			ArrayList<SelectionKey> removeKeys = new ArrayList<SelectionKey>();
			while (!m_done) {
				int activeChannels = -1;
				try {
					// Blocks until a registered channel is ready or wakeup() is called.
					activeChannels = m_selector.select();
				} catch (IOException e) {
					m_logger.warn(e);
					continue;
				}

				if (m_done) {
					break;
				}
				// A return with no ready keys, such as after wakeup(), is when a new channel is
				// opened, but only if the client reports itself idle.
				if (activeChannels == 0) {
					if (m_client.isIdle()) {
						SocketChannel channel = SocketChannel.open();
						if (channel == null) {
							m_logger.warn(system + ": Failed to create SocketChannel");
							Thread.yield();
							continue;
						}
						channel.configureBlocking(false);
						// The channel is registered for OP_CONNECT before the client starts
						// connecting, so that the loop sees the completed connection.
						channel.register(m_selector, SelectionKey.OP_CONNECT);
						m_client.setConnecting(channel);
						m_client.connect(m_selector);
					}
				} else if (activeChannels > 0) {
					Set<SelectionKey> keys = m_selector.selectedKeys();
					for (SelectionKey key : keys) {
						if (m_done) {
							break;
						}
						if (!key.isValid()) {
							continue;
						}
						int channelOp = key.readyOps();
						if ((channelOp & SelectionKey.OP_CONNECT) == SelectionKey.OP_CONNECT) {
							SocketChannel channel = (SocketChannel) key.channel();
							boolean connectOK = false;
							try {
								// finishConnect() returns false while the connection is still
								// pending, and the key stays registered for OP_CONNECT; an
								// exception disconnects the client.
								connectOK = channel.finishConnect();
							} catch (Exception ex) {
								if (m_logger.isDebugEnabled()) {
									m_logger.debug(system + ":" + ex.getMessage(), ex);
								}
								m_client.disconnect();
							}
							if (connectOK) {
								// Registering an already registered channel with the same selector
								// replaces its interest set, so from now on only reads are
								// reported.
								channel.register(m_selector, SelectionKey.OP_READ);
								try {
									// START and then HEARTBEAT are sent before the client is
									// marked connected; if either fails, the client is
									// disconnected.
									m_client.sendCommand(TPDEventXmlSocketOp.START);
									m_client.sendCommand(TPDEventXmlSocketOp.HEARTBEAT);
									m_client.setConnected();
								} catch (Exception e) {
									if (m_logger.isDebugEnabled()) {
										m_logger.debug(system + ": Error registering with event socket");
									}
									m_client.disconnect();
								}
							}
							// Handled keys must leave the selected set, or the next select()
							// reports them again; removal waits until after the loop because
							// changing the set during iteration would break the iterator.
							removeKeys.add(key);
						} else if ((channelOp & SelectionKey.OP_READ) == SelectionKey.OP_READ) {
							int bRead = 0;
							SocketChannel channel = (SocketChannel) key.channel();
							removeKeys.add(key);
							try {
								// clear, read, then flip leaves the limit equal to the number of
								// bytes just read.
								buffer.clear();
								bRead = channel.read(buffer);
								buffer.flip();
							} catch (IOException e) {
								if (m_logger.isDebugEnabled()) {
									m_logger.debug(new StringBuilder().append(system).append(": Error reading ").append("from channel ").append(channel.socket()).toString());
								}
								// A read error is handled like end of stream, and the key is
								// cancelled below.
								bRead = -1;
							}
							int limit = buffer.limit();
							if (bRead == -1) {
								key.cancel();
							} else {
								// Even an empty read counts as activity for the heartbeat check.
								if (limit == 0) {
									m_client.updateLastConnTime();
									continue;
								}
								if (limit > 0) {
									m_client.updateLastConnTime();
									// ensure there are no trailing
									// spaces
									byte[] bytes = new byte[limit];
									buffer.get(bytes, 0, limit);
									// The bytes are decoded with the platform default charset.
									String xml = new String(bytes);
									// For example, a first read of "<EventList><E/>" counts 1
									// start tag and 0 end tags, so it is kept; when "</EventList>"
									// arrives, the counts are 1 and 1 and the whole buffer is
									// parsed.
									xmlBuffer.append(xml.trim());
									if (isValidXML(xmlBuffer.toString())) {
										TPDEventsXmlParserFactory factory = TPDEventsXmlParserFactory.getInstance();
										TPDEventsXmlParser parser = factory.getParser(system);
										List<TPDRefreshEvent> events = parser.parse(xmlBuffer.toString().trim());
										if ((events != null) && (events.size() != 0)) {
											// The loop iterates over a copy, so listeners added
											// during notification neither change this pass nor
											// need the list's lock.
											for (TPDEventsXmlListener listener : new ArrayList<TPDEventsXmlListener>(m_listeners)) {
												listener.newEvents(events);
											}
										}

										// The buffer is emptied after every complete parse,
										// whether or not any events came out.
										xmlBuffer = new StringBuilder();
									}
								}
							}
						} else if (m_logger.isDebugEnabled()) {
							m_logger.debug(new StringBuilder().append(system).append(": Received something other ").append("than OP_CONNECT and OP_READ").toString());
						}
					}

					// After disconnect, the removal is skipped because the loop is about to end.
					if ((!m_done) && (removeKeys != null)) {
						for (SelectionKey key : removeKeys) {
							if (key == null) {
								continue;
							}
							m_selector.selectedKeys().remove(key);
						}
						removeKeys.clear();
					}
				}
				Thread.yield();
			}
		} catch (Exception ex) {
			// Any other exception ends the loop, and the cleanup below still runs.
			m_logger.error(system + ":" + ex.getMessage(), ex);
		}
		// However the loop ends, the client is disconnected and both timers are cancelled.
		try {
			m_client.disconnect();
		} catch (Exception ex) {
			if (m_logger.isDebugEnabled()) {
				m_logger.debug(system + ": Failed to close events client", ex);
			}
		} finally {
			m_heartbeatTask.cancel();
			m_reconnectTask.cancel();
			m_hbTimer.cancel();
			m_reconnectTimer.cancel();
		}
	}

	/**
	 * Only tag counts are compared, not their order: "<EventList>a</EventList>" gives 1 and 1 and
	 * returns true, an empty string gives 0 and 0 and returns false.
	 */
	private boolean isValidXML(String xml) {
		int stagCount = countTags(xml, "<EventList>");
		int etagCount = countTags(xml, "</EventList>");
		if (stagCount == etagCount) {
			if (stagCount == 0) {
				return false;
			}
			return true;
		}

		return false;
	}

	private int countTags(String xml, String tag) {
		int count = 0;
		int index = -1;
		// Each search starts one character after the previous match, so every occurrence is
		// counted once; with no match the result is 0.
		while ((index = xml.indexOf(tag, (index + 1))) >= 0) {
			count++;
		}
		return count;
	}

	private class ReconnectTask extends TimerTask {
		/**
		 * Makes sure the max-attempts warning is logged once per stretch of failed attempts; a
		 * successful check clears it.
		 */
		private boolean m_notified = false;

		public void run() {
			String system = m_client.getSystem();
			if (!m_connectionAlive) {
				return;
			}

			if (m_client.isConnecting()) {
				// Refreshes the connecting state first, so the checks below see the client's
				// current state.
				m_client.syncConnectState();
			}

			if (m_client.isMaxConnectionAttempts()) {
				if (!m_notified) {
					m_logger.warn(system + ": MAX Connections attempts");
				}
				// The reset timer is asked to start again on every tick while the limit is
				// reached.
				m_client.startResetTimer();
				m_notified = true;
				return;
			} 
			
			m_notified = false;
			// Prevents a second connect while one is in progress or already up.
			if (!m_client.isConnected() && !m_client.isConnecting()) {
				m_client.connect(m_selector);
			}
		}
	}

	private class HeartbeatTask extends TimerTask {
		private long m_timeout = 0;
		/**
		 * These two flags limit the "alive" and "disconnected" log lines to one each time the
		 * state changes.
		 */
		private boolean m_notifiedAlive = false;
		private boolean m_notifiedDead = false;

		public HeartbeatTask(long timeout) {
			m_timeout = timeout;
		}

		public void run() {
			if (m_client != null) {
				String system = m_client.getSystem();
				long elapsed = m_client.getCurrentTime() - m_client.getLastConnTime();
				if (m_client.isConnected()) {
					// For example, if the last data came at 100 and the current time is 170, 70 >
					// 60, so the channel is closed and m_hbAlive becomes false.
					if (elapsed > m_timeout) {
						m_logger.warn(system + ": No heartbeat in " + elapsed
								+ " seconds. Will close this channel");
						m_client.disconnect();
						m_hbAlive = false;
					} else {
						if (!m_notifiedAlive && m_logger.isDebugEnabled()) {
							m_logger.debug(system + ": Channel is alive");
							m_notifiedAlive = true;
						}
						m_hbAlive = true;
						m_notifiedDead = false;
					}
				} else {
					if (!m_notifiedDead) {
						m_logger.warn(system + ": Channel is Disconnected");
						m_notifiedDead = true;
					}
					m_hbAlive = false;
					m_notifiedAlive = false;
				}
			}
		}
	}
}
