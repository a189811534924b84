/*
 * Adds an expiry date to the base object. update copies the date after the base part, and equals
 * compares it after the base part has matched.
 */
package com.zennoro.inform.data.array;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;

import java.util.Calendar;

/**
 * License feature.
 * 
 */
public class TPDLicenseFeature extends TPDBaseObject {

  // -- Members--------------------------------------------------------------
  // -----------------------------------------------------------
  private Calendar m_expDate = null;

  // -- Set's ----------------------------------------------------------------
  // ----------------------------------------------------------
  public void setExpDate(Calendar expDate) {
    // The Calendar object itself is kept, so later changes the caller makes to it show through
    // this feature.
    m_expDate = expDate;
  }

  // -- Get's ----------------------------------------------------------------
  // ----------------------------------------------------------
  public Calendar getExpDate() {
    return m_expDate;
  }

  // -- Update ---------------------------------------------------------------
  // ---------------------------------------------------------
  @Override
  public void update(Object obj) {
    // A null source leaves the feature unchanged.
    if (obj == null) {
      return;
    }

    // check type correctness
    if (!(obj instanceof TPDLicenseFeature)) {
      // Any other type is rejected with an IllegalArgumentException naming its class.
      throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
    }

    super.update(obj);
    TPDLicenseFeature other = (TPDLicenseFeature)obj;

    // After update both features share the same Calendar object, and a null date in the source
    // clears this one.
    m_expDate = other.m_expDate;
  }

  // -- Equals ---------------------------------------------------------------
  // ---------------------------------------------------------
  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }

    if (!(obj instanceof TPDLicenseFeature)) {
      return false;
    }

    if (!super.equals(obj)) {
      return false;
    }

    TPDLicenseFeature other = (TPDLicenseFeature)obj;

    // Expiry dates are compared through TPDBaseUtil.equals after the base comparison has passed.
    if (!TPDBaseUtil.equals(m_expDate, other.m_expDate)) {
      return false;
    }

    return true;
  }
}
