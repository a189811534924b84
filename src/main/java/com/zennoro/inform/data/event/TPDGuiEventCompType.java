/*
 * Lists GUI component types with integer codes 0 to 23 plus 100. Each constant carries two
 * concurrent maps that record a CompClassType per component id and per component name. Because
 * each enum constant is one shared instance, entries added here are seen by every caller in the
 * JVM.
 */
package com.zennoro.inform.data.event;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public enum TPDGuiEventCompType {
  UNKNOWN(0),

  SW_PORT(1),

  SW_HOST(2),

  SW_VV(3),

  SW_SNAP(4),

  SW_VLUN(5),

  SW_LD(6),

  SW_PD(7),

  SW_CH(8),

  SW_ALERT(9),

  HW_CAGE(10),

  HW_NODE(11),

  HW_DISK(12),

  HW_BATTERY(13),

  SW_TP(14),

  SW_TEMPLATE(15),
  
  SW_EVENTLOG(16),
  
  SW_LICENSE(17),
  
  SW_DOMAIN(18),
  
  SW_SYSTEM(19),
  
  SW_SPARE(20),
  
  SW_USER(21),
  
  SW_USER_CONN(22),
  
  SW_TASK(23),
  
  SW_SCSI_RSV(100);

  private int m_value;

  /**
   * @param value
   */
  private TPDGuiEventCompType(final int value) {
    m_value = value;
    // The maps are built in the constructor, after the null field initializers have run, so each
    // constant starts with its own empty pair.
    m_componentIDs = new ConcurrentHashMap<Long, TPDGuiEventCompType.CompClassType>();
    m_componentNames = new ConcurrentHashMap<String, TPDGuiEventCompType.CompClassType>();
  }

  /**
   * @param value
   * @return state
   */
  public static TPDGuiEventCompType getState(final int value) {
    // getState(100) returns SW_SCSI_RSV, while a code in the gap, such as 50, returns UNKNOWN.
    for (TPDGuiEventCompType state : values()) {
      if (state.m_value == value) {
        return state;
      }
    }

    return UNKNOWN;
  }

  public enum CompClassType {
    UNKNOWN,

    ADD,

    REMOVE,

    MODIFY;
  }

  private ConcurrentMap<Long, CompClassType>   m_componentIDs      = null;
  private ConcurrentMap<String, CompClassType> m_componentNames    = null;

  /**
   * @param value
   */
  public void addID(final long value, final CompClassType removal) {
    // put replaces any class already stored for the same id. A null class, or a null name in
    // addName, makes ConcurrentHashMap throw NullPointerException.
    m_componentIDs.put(value, removal);
  }

  /**
   * @param name
   */
  public void addName(final String name, final CompClassType removal) {
    m_componentNames.put(name, removal);
  }

  /**
   * @return ids
   */
  public ConcurrentMap<Long, CompClassType> getIDs() {
    // The live map is returned, so a caller's changes reach every user of this constant.
    return m_componentIDs;
  }

  /**
   * @return names
   */
  public ConcurrentMap<String, CompClassType> getNames() {
    return m_componentNames;
  }
}
