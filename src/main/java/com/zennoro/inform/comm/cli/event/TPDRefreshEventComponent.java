/*
 * A mutable holder for one event component. Its type starts as TPDGuiEventCompType.UNKNOWN, and
 * its ID and name stay null until set.
 */
package com.zennoro.inform.comm.cli.event;

import com.zennoro.inform.data.event.TPDGuiEventCompType;

public final class TPDRefreshEventComponent {
	private TPDGuiEventCompType m_type = TPDGuiEventCompType.UNKNOWN;
	private String m_id = null;
	private String m_name = null;

	public void setType(TPDGuiEventCompType type) {
		m_type = type;
	}

	public void setID(String id) {
		m_id = id;
	}

	public void setName(String name) {
		m_name = name;
	}

	public TPDGuiEventCompType getType() {
		return m_type;
	}

	public String getID() {
		return m_id;
	}

	public String getName() {
		return m_name;
	}
}
