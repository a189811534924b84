/*
 * Tracks one non-blocking socket connection to an event host through idle, connecting, connected
 * and disconnected states, driven by repeated connect calls from a caller that owns the Selector.
 * Each connect call counts an attempt and reopens and registers a new channel when the old one is
 * closed or marked disconnected. It then finishes a pending connect or starts a new one.
 * isMaxConnectionAttempts reports the attempt cap, and a one-shot timer task can clear the count
 * after five minutes. Times are kept in whole seconds.
 */
package com.zennoro.inform.comm.cli.event;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.AlreadyConnectedException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.ConnectionPendingException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class TPDEventsXmlClient {
	private static final int MAX_CONNECT_ATTEMPTS = 5;

	private enum State {
		UNKNOWN, IDLE, CONNECTING, CONNECTED, DISCONNECTED;
	}


	private Logger m_logger = null;

	private String m_system = null;
	private SocketChannel m_channel = null;
	private InetSocketAddress m_socketAddress = null;

	private State m_state = State.UNKNOWN;
	private long m_lastConnTime = -1L;

	private int m_connectAttempts = 0;
	private Timer m_resetTimer = null;
	private boolean m_resetTimerRunning = false;

	/**
	 * m_system comes from InetAddress.getHostName, which may do a reverse lookup; the last
	 * connection time starts at creation.
	 */
	public TPDEventsXmlClient(InetAddress inet, short port) {
		// wire up the instance variables
		m_logger = Logger.getLogger(TPDEventsXmlClient.class.getName());
		m_system = inet.getHostName();
		m_socketAddress = new InetSocketAddress(inet, port);

		setIdle();
		m_lastConnTime = getCurrentTime();
	}

	public String getSystem() {
		return m_system;
	}

	public long getLastConnTime() {
		return m_lastConnTime;
	}

	public void updateLastConnTime() {
		m_lastConnTime = getCurrentTime();
	}

	/**
	 * Whole seconds since the epoch, truncated; for example, 5,250 ms gives 5.
	 */
	public long getCurrentTime() {
		return (System.currentTimeMillis() / 1000);
	}

	public boolean isIdle() {
		return m_state == State.IDLE;
	}

	public void setIdle() {
		m_state = State.IDLE;
	}

	public boolean isConnecting() {
		return m_state == State.CONNECTING;
	}

	public void setConnecting(SocketChannel channel) {
		m_state = State.CONNECTING;
		m_channel = channel;
	}

	public boolean isConnected() {
		return m_state == State.CONNECTED;
	}

	public void setConnected() {
		m_state = State.CONNECTED;
		updateLastTime();
	}

	public boolean isDisconnected() {
		return m_state == State.DISCONNECTED;
	}

	public void setDisconnected() {
		m_state = State.DISCONNECTED;
	}

	public int getConnectAttempts() {
		return m_connectAttempts;
	}

	/**
	 * Uses >=, so any count of five or more reports the cap.
	 */
	public boolean isMaxConnectionAttempts() {
		return m_connectAttempts >= MAX_CONNECT_ATTEMPTS;
	}
	
	public void resetMaxConnectionAttempts() {
		m_connectAttempts = 0;
	}

	/**
	 * While connecting, a channel that is still pending or already closed is torn down and marked
	 * disconnected, so the next connect call opens a new channel.
	 */
	public void syncConnectState() {
		if (isConnecting()) {
			if (m_channel.isConnectionPending()) {
				disconnect();
			} else if (!m_channel.isOpen()) {
				disconnect();
			}
		}
	}

	/**
	 * The constructor sets no channel, so until setConnecting supplies one, this method only
	 * increments the attempt count.
	 */
	public void connect(Selector selector) {
		// up the number of times we have attempted to connect
		m_connectAttempts++;

		try {
			// an existing channel is replaced by a new one if it is closed
			// or if the state is disconnected (e.g. after a
			// ClosedChannelException). In these situations, we need to open
			// a new channel and initialize the connect state
			if (m_channel != null) {
				if (!m_channel.isOpen() || isDisconnected()) {
					m_channel = SocketChannel.open();
					m_channel.configureBlocking(false);

					// set state to idle
					setIdle();

					// A freshly opened channel is not yet registered; wakeup lets a select in
					// progress return so that register does not wait on it.
					if (!m_channel.isRegistered()) {
						// wake up selector so that it can recompute
						selector.wakeup();

						// register the connect interest
						m_channel.register(selector, SelectionKey.OP_CONNECT);
					}

					// set the state to connecting
					setConnecting(m_channel);
				}

				// if the channel is connection pending and finish connect is
				// successful, then we know that the connection is complete
				if (m_channel.isConnectionPending()) {
					if (m_channel.finishConnect()) {
						// Connection is established at this point
						// set state to connected
						setConnected();
					} else if (m_logger.isDebugEnabled()) {
						m_logger.debug(m_system + ": Channel connection is PENDING. " + "Error during finish connect.");
					}
				} else if (!m_channel.isConnected()) {
					if (m_logger.isDebugEnabled()) {
						m_logger.debug("Channel to " + m_system + " is not connected");
					}

					// A non-blocking connect returns true only when the connection completes
					// immediately; otherwise it stays pending, and a later call completes it
					// through finishConnect.
					if (m_channel.connect(m_socketAddress)) {
						setConnected();
					} else {
						setConnecting(m_channel);
					}
				}
			}
		} catch (AlreadyConnectedException error) {
			if (m_logger.isDebugEnabled()) {
				m_logger.debug(m_system + ": Already connected");
			}
		} catch (ClosedChannelException error) {
			if (m_logger.isDebugEnabled()) {
				m_logger.debug(m_system + ": Channel is closed. Setting state to disconnected");
			}

			setDisconnected();
		} catch (IOException error) {
			if (m_logger.isDebugEnabled()) {
				m_logger.debug(m_system + ": IOException during finsh connect. Set state to disconnected.");
				m_logger.debug(error.getMessage());
			}

			setDisconnected();
		} catch (ConnectionPendingException error) {
			if (m_logger.isDebugEnabled()) {
				m_logger.debug(m_system + ": Trying to connect when connection is pending");
			}
		}
	}

	/**
	 * CLOSE is sent only while connected; any failure is swallowed, and the finally block always
	 * leaves the state disconnected.
	 */
	public void disconnect() {
		try {
			if (isConnected()) {
				sendCommand(TPDEventXmlSocketOp.CLOSE);
			}
			
			m_channel.close();
			
			if (m_logger.isDebugEnabled()) {
				m_logger.debug(m_system + ": Closed channel");
			}
		} catch (Exception e) {
			if (m_logger.isDebugEnabled()) {
				m_logger.debug(m_system + ": Exception during disconnect. Ignored. Will sync");
			}
		} finally {
			setDisconnected();
		}
	}

	/**
	 * Encodes the command with the platform default charset and issues one write of the buffer on
	 * the current channel.
	 */
	public void sendCommand(TPDEventXmlSocketOp opcode) throws Exception {
		String op = opcode.toString();
		byte[] ar = op.getBytes();
		ByteBuffer buf = ByteBuffer.wrap(ar);
		m_channel.write(buf);
	}

	/**
	 * Only one reset is scheduled at a time; the flag blocks rescheduling until the task runs or
	 * cancelResetTimer clears it.
	 */
	public void startResetTimer() {
		if (m_resetTimer == null) {
			m_resetTimer = new Timer();
		}
		
		if (!m_resetTimerRunning) {
			// 5 minute reset time in ms
			m_resetTimer.schedule(new ResetTask(), 300000);
			m_resetTimerRunning = true;
		}
	}

	/**
	 * A cancelled Timer cannot schedule again, so it is dropped here and startResetTimer creates a
	 * new one.
	 */
	public void cancelResetTimer() {
		m_resetTimerRunning = false;
		
		if (m_resetTimer != null) {
			m_resetTimer.purge();
			m_resetTimer.cancel();
			m_resetTimer = null;
		}
	}
	
	private class ResetTask extends TimerTask {
		public void run() {
			// Clears the count only when it equals MAX_CONNECT_ATTEMPTS exactly; a higher count is
			// left unchanged.
			if (m_connectAttempts == MAX_CONNECT_ATTEMPTS) {
				m_connectAttempts = 0;
			}
			
			m_resetTimerRunning = false;
		}
	}

	/**
	 * Same effect as updateLastConnTime; setConnected uses it to stamp the connection time.
	 */
	private void updateLastTime() {
		m_lastConnTime = getCurrentTime();
	}
}
