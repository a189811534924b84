package com.zennoro.inform.comm;

import com.zennoro.inform.data.event.TPDGuiEventCompType;

import java.util.List;

/**
 * Receives event notifications for a connection, tagged with its service ID.
 */
public interface TPDEventsListener {

	/**
	 * Called when new events are received.
	 * 
	 * @param serviceId of the connection the events were received on
	 * @param events that were received by the TPD API
	 */
	public abstract void newEvents(String serviceId, List<TPDGuiEventCompType> events);
}
