/*
 * Adds a list of containers to an event container, and TPDEvent.getComponentsStr prints these
 * before the component itself. update and equals first defer to the container's type, id, name and
 * GUI type, then merge or compare the list.
 */
package com.zennoro.inform.data.event;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;

import java.util.List;

public class TPDEventComponent extends TPDEventContainer {
  private List<TPDBaseObject> m_containers = null;

  /**
   * @param newConts
   */
  public void setContainers(final List<TPDBaseObject> newConts) {
    m_containers = newConts;
  }

  /**
   * @return containers
   */
  public List<TPDBaseObject> getContainers() {
    return m_containers;
  }

  /**
   * @param objIn
   */
  @Override
  public void update(final Object objIn) {
    if (objIn == null) {
      return;
    }

    // Only components are accepted, even though the parent's update would take any container.
    if (!(objIn instanceof TPDEventComponent)) {
      throw new IllegalArgumentException("Invalid object " + objIn.getClass().getName());
    }

    // Container fields are copied first. The list is then passed to TPDBaseUtil.update in place
    // when both sides have one; otherwise it is replaced by the source reference, null included.
    super.update(objIn);

    final TPDEventComponent comp = (TPDEventComponent) objIn;
    if ((m_containers != null) && (comp.m_containers != null)) {
      TPDBaseUtil.update(m_containers, comp.m_containers);
    } else {
      m_containers = comp.m_containers;
    }
  }

  /**
   * @param objIn
   * @return boolean
   */
  @Override
  public boolean equals(final Object objIn) {
    if (objIn == null) {
      return false;
    }

    if (!(objIn instanceof TPDEventComponent)) {
      return false;
    }

    if (!super.equals(objIn)) {
      return false;
    }

    final TPDEventComponent comp = (TPDEventComponent) objIn;
    if (!TPDBaseUtil.equals(m_containers, comp.m_containers)) {
      return false;
    }

    return true;
  }
}
