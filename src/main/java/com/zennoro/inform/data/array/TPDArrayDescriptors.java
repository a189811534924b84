/*
 * Extends the base descriptors with an owner string and keeps update and equals in step with it.
 * update copies the base fields through super.update and then the owner. equals requires both the
 * base part and the owner to match.
 */
package com.zennoro.inform.data.array;

import com.zennoro.inform.data.base.TPDDescriptors;
import com.zennoro.inform.util.TPDStringUtil;

/**
 * Array descriptors.
 * 
 */
public class TPDArrayDescriptors extends TPDDescriptors {

  // -- Members---------------------------------------------------------------
  // -----------------------------------------------------------
  private String m_owner = null;

  // -- Set's ----------------------------------------------------------------
  // ----------------------------------------------------------
  public void setOwner(String owner) {
    m_owner = owner;
  }

  // -- Get's ----------------------------------------------------------------
  // ----------------------------------------------------------
  public String getOwner() {
    return m_owner;
  }

  // -- Update overload------------------------------------------------------
  // -------------------------------------------------------
  @Override
  public void update(Object obj) {
    // A null source is ignored rather than clearing the owner.
    if (obj == null) {
      return;
    }

    // check type correctness
    if (!(obj instanceof TPDArrayDescriptors)) {
      // Any other type is rejected with an IllegalArgumentException naming its class.
      throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
    }

    // The base part is updated before the owner, so a failure in the base update leaves the owner
    // unchanged.
    super.update(obj);
    TPDArrayDescriptors other = (TPDArrayDescriptors)obj;

    // The owner is copied as is, so a null owner in the source clears this one.
    m_owner = other.m_owner;
  }

  // -- Equals overload------------------------------------------------------
  // -------------------------------------------------------
  @Override
  public boolean equals(Object obj) {
    // Null and non-descriptor objects never compare equal; the base comparison runs before the
    // owner check.
    if (obj == null) {
      return false;
    }

    if (!(obj instanceof TPDArrayDescriptors)) {
      return false;
    }

    if (!super.equals(obj)) {
      return false;
    }

    TPDArrayDescriptors other = (TPDArrayDescriptors)obj;

    if (!TPDStringUtil.nullEquals(m_owner, other.m_owner)) {
      return false;
    }

    return true;
  }
}
