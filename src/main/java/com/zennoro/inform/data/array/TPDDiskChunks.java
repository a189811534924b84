/*
 * Holds five counts of array disk chunks, split into used (ok, failed) and unused (free,
 * uninitialised, failed) groups. Each count is a short, with -1 meaning not defined. update copies
 * all five counts from another instance and equals compares all five, so any new count must be
 * added to both to keep them aligned.
 */
package com.zennoro.inform.data.array;

import com.zennoro.inform.data.base.TPDUpdateable;

/**
 * Array disk chunks.
 * 
 */
public class TPDDiskChunks implements TPDUpdateable {

  // -- Members---------------------------------------------------------------
  // -----------------------------------------------------------
  // -1 undefined
  private short m_usedOK = -1;
  private short m_usedFail = -1;
  private short m_unusedFree = -1;
  private short m_unusedUninit = -1;
  private short m_unusedFail = -1;

  // -- Set's ----------------------------------------------------------------
  // ----------------------------------------------------------
  public void setUsedOK(short usedOK) {
    // No range check is made; any short, including negatives other than -1, is stored as given.
    m_usedOK = usedOK;
  }

  // -----------------------------------------------------

  public void setUsedFail(short usedFail) {
    m_usedFail = usedFail;
  }

  // -----------------------------------------------------

  public void setUnusedFree(short unusedFree) {
    m_unusedFree = unusedFree;
  }

  // -----------------------------------------------------

  public void setUnusedUninit(short unusedUninit) {
    m_unusedUninit = unusedUninit;
  }

  // -----------------------------------------------------

  public void setUnusedFail(short unusedFail) {
    m_unusedFail = unusedFail;
  }

  // -- Get's ----------------------------------------------------------------
  // ----------------------------------------------------------
  public short getUsedOK() {
    return m_usedOK;
  }

  // -----------------------------------------------------

  public short getUsedFail() {
    return m_usedFail;
  }

  // -----------------------------------------------------

  public short getUnusedFree() {
    return m_unusedFree;
  }

  // -----------------------------------------------------

  public short getUnusedUninit() {
    return m_unusedUninit;
  }

  // -----------------------------------------------------

  public short getUnusedFail() {
    return m_unusedFail;
  }

  // -- Update ---------------------------------------------------------------
  // ---------------------------------------------------------
  @Override
  public void update(Object obj) {
    // A null source leaves all counts unchanged.
    if (obj == null) {
      return;
    }

    // check type correctness
    if (!(obj instanceof TPDDiskChunks)) {
      // Any other type is rejected with an IllegalArgumentException naming its class.
      throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
    }

    TPDDiskChunks other = (TPDDiskChunks)obj;

    // Counts are copied wholesale, so an undefined -1 in the source overwrites a defined count
    // here.
    m_usedOK = other.m_usedOK;
    m_usedFail = other.m_usedFail;
    m_unusedFree = other.m_unusedFree;
    m_unusedUninit = other.m_unusedUninit;
    m_unusedFail = other.m_unusedFail;
  }

  // -- Equals ---------------------------------------------------------------
  // ---------------------------------------------------------
  @Override
  public boolean equals(Object obj) {
    // Null and other types never compare equal.
    if (obj == null) {
      return false;
    }

    if (!(obj instanceof TPDDiskChunks)) {
      return false;
    }

    TPDDiskChunks other = (TPDDiskChunks)obj;

    // Counts are compared by value, so -1 matches -1 and two freshly built instances are equal.
    if (m_usedOK != other.m_usedOK) {
      return false;
    }

    if (m_usedFail != other.m_usedFail) {
      return false;
    }

    if (m_unusedFree != other.m_unusedFree) {
      return false;
    }

    if (m_unusedUninit != other.m_unusedUninit) {
      return false;
    }

    if (m_unusedFail != other.m_unusedFail) {
      return false;
    }

    return true;
  }
}
