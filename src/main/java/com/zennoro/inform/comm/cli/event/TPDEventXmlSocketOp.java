/*
 * Text commands written to the event socket, each ending in a newline; HEARTBEAT includes its
 * fixed period, giving "heartbeat=30\n".
 */
package com.zennoro.inform.comm.cli.event;

public enum TPDEventXmlSocketOp {
	START, STOP, CLOSE, HEARTBEAT;

	private static final int HEARTBEAT_PERIOD = 30;


	public String toString() {
		switch (this) {
			case START:
				return "start\n";
			case STOP:
				return "stop\n";
			case CLOSE:
				return "close\n";
			case HEARTBEAT:
				return "heartbeat=" + HEARTBEAT_PERIOD + "\n";
			default:
				return null;
		}
	}
}
