/*
 * A mutable holder for one parsed refresh event, made of four independent flags and a list of
 * components. No rule keeps the flags exclusive. The component list is null until set, is stored
 * as given, and the getter returns that same reference.
 */
package com.zennoro.inform.comm.cli.event;

import java.util.List;

public final class TPDRefreshEvent {
	private boolean m_dataChange = false;
	private boolean m_remove = false;
	private boolean m_add = false;
	private boolean m_modify = false;
	private List<TPDRefreshEventComponent> m_components = null;

	public void setDataChange(boolean dataChange) {
		this.m_dataChange = dataChange;
	}

	public void setRemove(boolean remove) {
		this.m_remove = remove;
	}

	public void setAdd(boolean add) {
		this.m_add = add;
	}

	public void setModify(boolean modify) {
		this.m_modify = modify;
	}

	public void setComponents(List<TPDRefreshEventComponent> components) {
		m_components = components;
	}

	public boolean isDataChange() {
		return m_dataChange;
	}

	public boolean isRemove() {
		return m_remove;
	}

	public boolean isAdd() {
		return m_add;
	}

	public boolean isModify() {
		return m_modify;
	}

	public List<TPDRefreshEventComponent> getComponents() {
		return m_components;
	}
}
