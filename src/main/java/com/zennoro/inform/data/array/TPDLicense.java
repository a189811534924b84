/*
 * Holds an array license: version, issue date, serial, node count, raw text, five feature-enable
 * flags and a list of feature objects. update copies the scalar fields and references from another
 * license, and merges the feature list in place through TPDBaseUtil.update when both sides have
 * one. equals compares the base part, every scalar and flag, the issue date, and the feature lists
 * through TPDBaseUtil. The int fields start at -1 and the references at null, so two fresh
 * licenses differ only if their base parts do.
 */
package com.zennoro.inform.data.array;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.Calendar;
import java.util.List;

/**
 * Array <em>licenses</em> holder.
 * 
 */
public class TPDLicense extends TPDBaseObject {

  // -- Members---------------------------------------------------------------
  // -----------------------------------------------------------
  private int m_version = -1;
  /**
   * Issue date, read and written through getCalendar and setCalendar.
   */
  private Calendar m_issueDate = null;
  private String m_serial = null;
  private int m_nodes = -1;
  private String m_raw = null;

  private boolean m_virtCopyEnabled = false;
  private boolean m_remoteCopyEnabled = false;
  private boolean m_thinProvEnabled = false;
  private boolean m_domainsEnabled = false;
  private boolean m_dynOptEnabled = false;

  /**
   * Feature list; it may be null, and the setter and getter pass the same list object in and out.
   */
  private List<TPDBaseObject> m_features = null;

  // -- Set's ----------------------------------------------------------------
  // ----------------------------------------------------------
  public void setVersion(int version) {
    m_version = version;
  }

  // -----------------------------------------------------

  public void setCalendar(Calendar issueDate) {
    // The Calendar object itself is kept, so later changes the caller makes to it show through
    // this license.
    m_issueDate = issueDate;
  }

  // -----------------------------------------------------

  public void setSerial(String serial) {
    m_serial = serial;
  }

  // -----------------------------------------------------

  public void setNodes(int nodes) {
    m_nodes = nodes;
  }

  // -----------------------------------------------------

  public void setRaw(String raw) {
    m_raw = raw;
  }

  // -----------------------------------------------------
  public void setVirtCopyEnabled(boolean virtCopyEnabled) {
    m_virtCopyEnabled = virtCopyEnabled;
  }

  // -----------------------------------------------------

  public void setRemoteCopyEnabled(boolean remoteCopyEnabled) {
    m_remoteCopyEnabled = remoteCopyEnabled;
  }

  // -----------------------------------------------------

  public void setThinProvEnabled(boolean thinProvEnabled) {
    m_thinProvEnabled = thinProvEnabled;
  }

  // -----------------------------------------------------

  public void setDomainsEnabled(boolean domainsEnabled) {
    m_domainsEnabled = domainsEnabled;
  }

  // -----------------------------------------------------

  public void setDynOptEnabled(boolean dynOptEnabled) {
    m_dynOptEnabled = dynOptEnabled;
  }

  // -----------------------------------------------------

  public void setFeatures(List<TPDBaseObject> features) {
    // The list is stored by reference, so later changes by the caller alter this license's
    // features.
    m_features = features;
  }

  // -- Get's ----------------------------------------------------------------
  // ----------------------------------------------------------
  public int getVersion() {
    return m_version;
  }

  // -----------------------------------------------------

  public Calendar getCalendar() {
    return m_issueDate;
  }

  // -----------------------------------------------------

  public String getSerial() {
    return m_serial;
  }

  // -----------------------------------------------------

  public int getNodes() {
    return m_nodes;
  }

  // -----------------------------------------------------

  public String getRaw() {
    return m_raw;
  }

  // -----------------------------------------------------

  public boolean isVirtCopyEnabled() {
    return m_virtCopyEnabled;
  }

  // -----------------------------------------------------

  public boolean isRemoteCopyEnabled() {
    return m_remoteCopyEnabled;
  }

  // -----------------------------------------------------

  public boolean isThinProvEnabled() {
    return m_thinProvEnabled;
  }

  // -----------------------------------------------------

  public boolean isDomainsEnabled() {
    return m_domainsEnabled;
  }

  // -----------------------------------------------------

  public boolean isDynOptEnabled() {
    return m_dynOptEnabled;
  }

  // -----------------------------------------------------

  public List<TPDBaseObject> getFeatures() {
    // Returns the held list itself, or null when none has been set.
    return m_features;
  }

  // -- Update ---------------------------------------------------------------
  // ---------------------------------------------------------
  @Override
  public void update(Object obj) {
    // A null source leaves the license unchanged.
    if (obj == null) {
      return;
    }

    // check type correctness
    if (!(obj instanceof TPDLicense)) {
      // Any other type is rejected with an IllegalArgumentException naming its class.
      throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
    }

    // The base part is updated before any license field is copied.
    super.update(obj);
    TPDLicense other = (TPDLicense)obj;

    m_version = other.m_version;
    // After this assignment both licenses share the same Calendar object.
    m_issueDate = other.m_issueDate;
    m_serial = other.m_serial;
    m_nodes = other.m_nodes;
    m_raw = other.m_raw;

    m_virtCopyEnabled = other.m_virtCopyEnabled;
    m_remoteCopyEnabled = other.m_remoteCopyEnabled;
    m_thinProvEnabled = other.m_thinProvEnabled;
    m_domainsEnabled = other.m_domainsEnabled;
    m_dynOptEnabled = other.m_dynOptEnabled;

    // update in place, otherwise replace
    if (m_features != null && other.m_features != null) {
      // Merging into the existing list keeps its identity, so code holding the list from
      // getFeatures sees the updated features.
      TPDBaseUtil.update(m_features, other.m_features);
    }
    else {
      // Otherwise the reference is replaced: a null source list clears this one, and a source list
      // becomes shared between both licenses.
      m_features = other.m_features;
    }
  }

  // -- Equals ---------------------------------------------------------------
  // ---------------------------------------------------------
  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }

    if (!(obj instanceof TPDLicense)) {
      return false;
    }

    if (!super.equals(obj)) {
      return false;
    }

    TPDLicense other = (TPDLicense)obj;

    if (m_version != other.m_version) {
      return false;
    }

    // Issue dates are compared through TPDBaseUtil.equals rather than Calendar.equals directly.
    if (!TPDBaseUtil.equals(m_issueDate, other.m_issueDate)) {
      return false;
    }

    if (!TPDStringUtil.nullEquals(m_serial, other.m_serial)) {
      return false;
    }

    if (m_nodes != other.m_nodes) {
      return false;
    }

    if (!TPDStringUtil.nullEquals(m_raw, other.m_raw)) {
      return false;
    }

    if (m_virtCopyEnabled != other.m_virtCopyEnabled) {
      return false;
    }

    if (m_remoteCopyEnabled != other.m_remoteCopyEnabled) {
      return false;
    }

    if (m_thinProvEnabled != other.m_thinProvEnabled) {
      return false;
    }

    if (m_domainsEnabled != other.m_domainsEnabled) {
      return false;
    }

    if (m_dynOptEnabled != other.m_dynOptEnabled) {
      return false;
    }

    // Feature lists are compared last, through TPDBaseUtil.equals, after all cheaper scalar checks
    // have passed.
    if (!TPDBaseUtil.equals(m_features, other.m_features)) {
      return false;
    }

    return true;
  }
}
