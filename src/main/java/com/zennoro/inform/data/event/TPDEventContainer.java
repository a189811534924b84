/*
 * Describes one element of an event's location: a translated type, an id string, a name and a GUI
 * component type. TPDEvent formats it for display, and TPDEventComponent extends it with a
 * container list. update copies the four fields from another container, and equals compares them.
 */
package com.zennoro.inform.data.event;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDXlatType;
import com.zennoro.inform.util.TPDStringUtil;

public class TPDEventContainer extends TPDBaseObject {
  private TPDXlatType         m_type        = null;

  private String              m_id          = null;

  private String              m_name        = null;

  private TPDGuiEventCompType m_guiCompType = TPDGuiEventCompType.UNKNOWN;

  /**
   * @param newType
   */
  public void setType(final TPDXlatType newType) {
    m_type = newType;
  }

  /**
   * @param newID
   */
  public void setID(final String newID) {
    m_id = newID;
  }

  /**
   * @param newName
   */
  @Override
  public void setName(final String newName) {
    // This overrides the base setter and stores the name in this class's own field, which getName,
    // update and equals read.
    m_name = newName;
  }

  /**
   * @param newType
   */
  public void setGuiCompType(final TPDGuiEventCompType newType) {
    m_guiCompType = newType;
  }

  /**
   * @return type
   */
  public TPDXlatType getType() {
    return m_type;
  }

  /**
   * @return id
   */
  public String getID() {
    return m_id;
  }

  /**
   * @return name
   */
  @Override
  public String getName() {
    return m_name;
  }

  /**
   * @return guitype
   */
  public TPDGuiEventCompType getGuiCompType() {
    return m_guiCompType;
  }

  /**
   * @param objIn
   */
  @Override
  public void update(final Object objIn) {
    if (objIn == null) {
      return;
    }

    if (!(objIn instanceof TPDEventContainer)) {
      throw new IllegalArgumentException("Invalid object " + objIn.getClass().getName());
    }

    // Any container is accepted here, a component included, but only these four fields are copied;
    // a component's list is handled by its own override.
    final TPDEventContainer cont = (TPDEventContainer) objIn;
    m_type = cont.m_type;
    m_id = cont.m_id;
    m_name = cont.m_name;
    m_guiCompType = cont.m_guiCompType;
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

    if (!(objIn instanceof TPDEventContainer)) {
      return false;
    }

    final TPDEventContainer cont = (TPDEventContainer) objIn;
    // The type goes through TPDBaseUtil.equals, the id and name through TPDStringUtil.nullEquals,
    // and the GUI type uses ==.
    if (!TPDBaseUtil.equals(m_type, cont.m_type)) {
      return false;
    }

    if (!TPDStringUtil.nullEquals(m_id, cont.m_id)) {
      return false;
    }

    if (!TPDStringUtil.nullEquals(m_name, cont.m_name)) {
      return false;
    }

    if (m_guiCompType != cont.m_guiCompType) {
      return false;
    }

    return true;
  }
}
