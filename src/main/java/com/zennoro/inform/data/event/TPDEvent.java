/*
 * Holds one event: node id, first time, sequence, severity, type and class strings, description, a
 * component list and a data-change flag. getComponentsStr walks each component and its containers
 * and turns every entry into text through makeContainer, giving one display line. update merges
 * another event into this one, reconciling the component list through TPDBaseUtil. equals compares
 * every event field in turn.
 */
package com.zennoro.inform.data.event;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.Calendar;
import java.util.List;

public class TPDEvent extends TPDBaseObject {
  private int                  m_nodeID      = -1;

  private Calendar             m_firstTime   = null;

  private long                 m_sequence    = -1;

  private TPDEventSeverity     m_severity    = TPDEventSeverity.UNKNOWN;

  private String               m_type        = null;

  private String               m_eclass      = null;

  private String               m_description = null;

  /**
   * Declared as base objects, but getComponentsStr casts each element to TPDEventComponent, so
   * only that type may be stored here when the string is wanted.
   */
  private List<TPDBaseObject>  m_components  = null;

  private boolean              m_dataChange  = false;

  /**
   * @param newID
   */
  public void setNodeID(final int newID) {
    m_nodeID = newID;
  }

  /**
   * @param newTime
   */
  public void setFirstTime(final Calendar newTime) {
    m_firstTime = newTime;
  }

  /**
   * @param newValue
   */
  public void setSequence(final long newValue) {
    m_sequence = newValue;
  }

  /**
   * @param newSeverity
   */
  public void setSeverity(final TPDEventSeverity newSeverity) {
    m_severity = newSeverity;
  }

  /**
   * @param newType
   */
  public void setType(final String newType) {
    m_type = newType;
  }

  /**
   * @param newClass
   */
  public void setEClass(final String newClass) {
    m_eclass = newClass;
  }

  /**
   * @param newDesc
   */
  public void setDescription(final String newDesc) {
    m_description = newDesc;
  }

  /**
   * @param newComp
   */
  public void setComponents(final List<TPDBaseObject> newComp) {
    m_components = newComp;
  }

  /**
   * @param newChange
   */
  public void setDataChange(final boolean newChange) {
    m_dataChange = newChange;
  }

  /**
   * @return m_nodeID
   */
  public int getNodeID() {
    return m_nodeID;
  }

  /**
   * @return time
   */
  public Calendar getFirstTime() {
    return m_firstTime;
  }

  /**
   * @return sequence
   */
  public long getSequence() {
    return m_sequence;
  }

  /**
   * @return severity
   */
  public TPDEventSeverity getSeverity() {
    return m_severity;
  }

  /**
   * @return type
   */
  public String getType() {
    return m_type;
  }

  /**
   * @return event class
   */
  public String getEClass() {
    return m_eclass;
  }

  /**
   * @return desc
   */
  public String getDescription() {
    return m_description;
  }

  /**
   * @return components
   */
  public List<TPDBaseObject> getComponents() {
    return m_components;
  }

  /**
   * @return data change
   */
  public boolean getDataChange() {
    return m_dataChange;
  }

  /**
   * @return string
   */
  public String getComponentsStr() {
    // Each component becomes its containers followed by itself, and components are joined by a
    // semicolon and a space. For example, containers Node 0 and Slot 1 with component Port 2 give
    // "Node 0,Slot 1,Port 2". The list must be non-null, and an empty list gives an empty string.
    final StringBuilder buf = new StringBuilder();
    for (TPDBaseObject temp : m_components) {
      final TPDEventComponent comp = (TPDEventComponent) temp;

      // The separator goes before every component except the first, judged by whether the buffer
      // holds anything yet.
      if (buf.length() != 0) {
        buf.append("; ");
      }

      // Containers come first, in list order, each cast to TPDEventContainer; a null list simply
      // leaves them out.
      final List<TPDBaseObject> containers = comp.getContainers();
      if (containers != null) {
        for (TPDBaseObject tempc : containers) {
          final TPDEventContainer cont = (TPDEventContainer) tempc;
          buf.append(makeContainer(cont));
        }
      }

      buf.append(makeContainer(comp));

      // drop the trailing comma of the last entry
      buf.deleteCharAt(buf.length() - 1);
    }

    return buf.toString();
  }

  /**
   * @param cont
   * @return string
   */
  private String makeContainer(final TPDEventContainer cont) {
    // Builds the type description, then the id, then the name. The name goes in parentheses after
    // an id, or after a space when there is no id. With type Port, id 3 and name fc the result is
    // "Port 3(fc),"; with no id it is "Port fc,"; with neither it is "Port,". Each entry ends in a
    // comma for the caller to trim.
    final StringBuilder buf = new StringBuilder();

    // The container's type must be set, since its description always leads the entry.
    buf.append(cont.getType().getDescription());

    final String contID = cont.getID();
    if (contID != null) {
      buf.append(" ");
      buf.append(contID);
    }

    final String contName = cont.getName();
    if (contName != null) {
      if (contID != null) {
        buf.append("(");
      } else {
        buf.append(" ");
      }

      buf.append(contName);

      if (contID != null) {
        buf.append(")");
      }
    }

    buf.append(",");

    return buf.toString();
  }

  /**
   * @param objIn
   */
  @Override
  public void update(final Object objIn) {
    // A null source does nothing, and any other non-event throws IllegalArgumentException before a
    // field changes.
    if (objIn == null) {
      return;
    }

    if (!(objIn instanceof TPDEvent)) {
      throw new IllegalArgumentException("Invalid object " + objIn.getClass().getName());
    }

    final TPDEvent event = (TPDEvent) objIn;
    m_nodeID = event.m_nodeID;
    m_firstTime = event.m_firstTime;
    m_sequence = event.m_sequence;
    m_severity = event.m_severity;
    m_type = event.m_type;
    m_eclass = event.m_eclass;
    m_description = event.m_description;

    // When both lists exist they are passed to TPDBaseUtil.update and this list instance is kept.
    // Otherwise the source list reference is taken, so a null source list clears this one.
    if ((m_components != null) && (event.m_components != null)) {
      TPDBaseUtil.update(m_components, event.m_components);
    } else {
      m_components = event.m_components;
    }

    m_dataChange = event.m_dataChange;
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

    if (!(objIn instanceof TPDEvent)) {
      return false;
    }

    final TPDEvent event = (TPDEvent) objIn;
    // The strings go through TPDStringUtil.nullEquals, the time and the component list through
    // TPDBaseUtil.equals, and the numbers, severity and flag use ==.
    if (m_nodeID != event.m_nodeID) {
      return false;
    }

    if (!TPDBaseUtil.equals(m_firstTime, event.m_firstTime)) {
      return false;
    }

    if (m_sequence != event.m_sequence) {
      return false;
    }

    if (m_severity != event.m_severity) {
      return false;
    }

    if (!TPDStringUtil.nullEquals(m_type, event.m_type)) {
      return false;
    }

    if (!TPDStringUtil.nullEquals(m_eclass, event.m_eclass)) {
      return false;
    }

    if (!TPDStringUtil.nullEquals(m_description, event.m_description)) {
      return false;
    }

    if (!TPDBaseUtil.equals(m_components, event.m_components)) {
      return false;
    }

    if (m_dataChange != event.m_dataChange) {
      return false;
    }

    return true;
  }
}
