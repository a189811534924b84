package com.zennoro.inform.comm;

/**
 * Receives the connection state changes of a connector, tagged with the array UID.
 */
public interface TPDConnectorListener {

	/**
	 * Called when the command connection comes up or goes down.
	 * 
	 * @param arrayUID UID of the array
	 * @param alive true when the connection is up
	 */
	public abstract void connectionChange(String arrayUID, boolean alive);

	/**
	 * Called when the command connection comes up or goes down, with the reason.
	 * 
	 * @param arrayUID UID of the array
	 * @param alive true when the connection is up
	 * @param reason description of the failure
	 */
	public abstract void connectionChange(String arrayUID, boolean alive, String reason);

	/**
	 * Called when the events connection comes up or goes down.
	 * 
	 * @param arrayUID UID of the array
	 * @param alive true when the connection is up
	 */
	public abstract void eventsConnectionChange(String arrayUID, boolean alive);
}
