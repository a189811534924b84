/*
 * A callback that receives each non-empty event list the connector parses from a complete buffer.
 */
package com.zennoro.inform.comm.cli.event;

import java.util.List;

public interface TPDEventsXmlListener {
	public void newEvents(List<TPDRefreshEvent> events);
}
