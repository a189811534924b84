/*
 * Backs the volume wizard's summary: for most fields a setInit* method snapshots the starting
 * value from the shared wizard map, an is*Changed method compares the map's current value with
 * that snapshot, and a set* method writes display text into a label field and flags it when
 * editing and the value differs. In edit mode the snapshots must exist before the change checks
 * run, whether set by setInit* or refreshed from a volume by reInitialize. isFinishable combines
 * the change checks by the producer's volume type. Copy-space values are read only while the
 * producer shows copy space; otherwise they count as null.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningConfigState;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.cpg.SmCPGConfigState;
import com.zennoro.inform.ui.sm.swingx.wizard.SmAbstractWizardResultProducer;
import com.zennoro.inform.ui.swingx.label.TPDLabel;
import com.zennoro.inform.ui.swingx.label.TPDLabelField;
import com.zennoro.inform.ui.swingx.list.TPDCapacityUnitsListRenderer;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import org.apache.log4j.Logger;

public class SmVVConfigState extends SmAbstractProvisioningConfigState {
  private static Logger m_logger = Logger.getLogger(SmCPGConfigState.class);

  /**
   * Starting-value snapshots filled by the setInit* methods or by reInitialize. Null means not
   * captured: several change checks then report no change, and reInitialize skips refreshing most
   * of them.
   */
  private java.lang.String m_initName = null;
  private java.lang.String m_initAdminSize = null;
  private java.lang.String m_initSize = null;
  private java.lang.String m_initCopySize = null;
  private java.lang.String m_initUserCPG = null;
  private java.lang.String m_initUserWarning = null;
  private java.lang.String m_initUserLimit = null;
  private java.lang.String m_initCopyCPG = null;
  private java.lang.String m_initCopyWarning = null;
  private java.lang.String m_initCopyLimit = null;
  private java.lang.Boolean m_initVirtualCopy = null;
  private java.lang.Boolean m_initOneHost = null;
  private java.lang.Boolean m_initZeroFill = null;
  private java.lang.String m_initSPT = null;
  private java.lang.String m_initHPC = null;

  public SmVVConfigState(SmAbstractWizardResultProducer producer) {
    super(producer);
  }

  public void setInitName() {
    m_initName = (String) m_map.get("name");
  }

  /**
   * setInitName or reInitialize must run first, since equals is called on the snapshot and a null
   * m_initName throws NullPointerException.
   */
  public boolean isNameChanged() {
    return !m_initName.equals(m_map.get("name"));
  }

  @Override
  public void setName(TPDLabelField field) {
    field.setText((String) m_map.get("name"));

    // The flag is true only in edit mode with a changed name, so nothing is flagged while a new
    // volume is being created.
    setTextColor(field, m_editMode && isNameChanged());
  }

  public void setProvisioningType(TPDLabelField field) {
    field.setText((String) m_map.get("provisioningType"));
  }

  /**
   * Uses the same getSizeString arguments as isSizeChanged, so an unchanged size and unit give
   * identical strings to compare.
   */
  public void setInitSize() {
    m_initSize = SmProvisioningUtil.getSizeString((String) m_map.get("size"),
      TPDCapacityUnitsListRenderer.getDisplayString(m_map.get("sizeUnit")), "", true);
  }

  public boolean isSizeChanged() {
    return isSizeValueChanged(m_initSize, SmProvisioningUtil.getSizeString(
        (String) m_map.get("size"), TPDCapacityUnitsListRenderer.getDisplayString(m_map
            .get("sizeUnit")), "",true));
  }

  /**
   * Display passes TPDI18N.INVALID where the snapshot and the comparison pass an empty string, so
   * the shown text need not equal what isSizeChanged compares.
   */
  public void setSize(TPDLabelField field) {
    field.setText(SmProvisioningUtil.getSizeString((String) m_map.get("size"),
      TPDCapacityUnitsListRenderer.getDisplayString(m_map.get("sizeUnit")),
      TPDI18N.INVALID, true));

    setTextColor(field, m_editMode && isSizeChanged());
  }

  /**
   * In edit mode the count is shown as TPDI18N.INVALID; only a new volume shows the requested
   * count from the map.
   */
  public void setCount(TPDLabelField field) {
    field.setText(m_editMode ? TPDI18N.INVALID : (String) m_map.get("count"));
  }
  
  public void setInitCopySize() {
    m_initCopySize = SmProvisioningUtil.getSizeString(
        (String) m_map.get("copySize"),
        TPDCapacityUnitsListRenderer.getDisplayString(m_map.get("copySizeUnit")),"",
        true);
  }
  
  /**
   * A null or empty copySize is treated as "0", so a cleared field compares as size zero. With no
   * snapshot (m_initCopySize null) this never reports a change.
   */
  public boolean isCopySizeChanged() {
    String endValue = (String) m_map.get("copySize");
    if (endValue == null || endValue.isEmpty()) {
      endValue = "0";
    }

    return m_initCopySize != null && isSizeValueChanged(m_initCopySize, SmProvisioningUtil.getSizeString(endValue,
        TPDCapacityUnitsListRenderer.getDisplayString(m_map.get("copySizeUnit")),"",
        true));
  }
  
  /**
   * Reads the map value directly, so copySize must be non-null in edit mode and copySizeButton
   * non-null when creating; an empty entry is shown as size 0.
   */
  public void setCopySize(TPDLabelField field) {
    if (m_editMode) {
      String value = (String) m_map.get("copySize");
      if (value.isEmpty()) {
        value = "0";
      }

      field.setText(SmProvisioningUtil.getSizeString(value,
        TPDCapacityUnitsListRenderer.getDisplayString(m_map.get("copySizeUnit")),"",
        true));
    } else {
      // When creating, copySizeButton picks between an absolute copy size and a percentage of the
      // user size. For example, copySizePercent "20" is formatted by getFormattedLong and put into
      // the vv.label.percentValueOfUserSize message.
      Boolean isCopySizeSelected = (Boolean) m_map.get("copySizeButton");
      if (isCopySizeSelected) {
        String value = (String) m_map.get("copySize");
        if (value.isEmpty()) {
          value = "0";
        }

        field.setText(SmProvisioningUtil.getSizeString(value,
          TPDCapacityUnitsListRenderer.getDisplayString(m_map.get("copySizeUnit")),"",
          true));
      } else {
        String value = (String) m_map.get("copySizePercent");
        if (value.isEmpty()) {
          value = "0";
        }

        field.setText(TPDI18N.format("vv.label.percentValueOfUserSize", TPDStringUtil.getFormattedLong(value)));
      }
    }

    setTextColor(field, m_editMode && isCopySizeChanged());
  }
  
  public void setInitAdminSize() {
    m_initAdminSize = SmProvisioningUtil.getSizeString(
        (String) m_map.get("adminSize"),
        TPDCapacityUnitsListRenderer.getDisplayString(m_map.get("adminSizeUnit")),"",
        true);
  }
  
  /**
   * Follows the same zero-for-empty rule and null-snapshot guard as isCopySizeChanged.
   */
  public boolean isAdminSizeChanged() {
    String endValue = (String) m_map.get("adminSize");
    if (endValue == null || endValue.isEmpty()) {
      endValue = "0";
    }

    return m_initAdminSize != null && isSizeValueChanged(m_initAdminSize, SmProvisioningUtil.getSizeString(endValue,
        TPDCapacityUnitsListRenderer.getDisplayString(m_map.get("adminSizeUnit")),"",
        true));
  }
  
  /**
   * Unlike setCopySize, always shows the absolute admin size; adminSize must be non-null, and an
   * empty entry shows as 0.
   */
  public void setAdminSize(TPDLabelField field) {
    String value = (String) m_map.get("adminSize");
    if (value.isEmpty()) {
      value = "0";
    }

    field.setText(SmProvisioningUtil.getSizeString(value,
      TPDCapacityUnitsListRenderer.getDisplayString(m_map.get("adminSizeUnit")),"",
      true));

    setTextColor(field, m_editMode && isAdminSizeChanged());
  }

  /**
   * Keeps only the CPG name, so the change check compares names, not objects; a missing CPG is
   * stored as null.
   */
  public void setInitUserCPG() {
    TPDCpg cpg = (TPDCpg) m_map.get("userCPG");
    m_initUserCPG = cpg == null ? null : cpg.getName();
  }

  public boolean isUserCPGChanged() {
    TPDCpg cpg = (TPDCpg) m_map.get("userCPG");

    // Null-aware comparison: no CPG at the start and no CPG now counts as unchanged.
    return !TPDStringUtil.nullEquals(m_initUserCPG, cpg == null ? null : cpg.getName());
  }

  public void setUserCPG(TPDLabelField field) {
    TPDCpg cpg = (TPDCpg) m_map.get("userCPG");
    field.setText(SmProvisioningUtil.getCPGFullDesc(cpg));

    setTextColor(field, m_editMode && isUserCPGChanged());
  }

  /**
   * Copy-space visibility comes from the producer, which must be a SmVVConfigWizardResultProducer
   * or the cast throws ClassCastException.
   */
  private boolean isCopySpaceShown() {
    return ((SmVVConfigWizardResultProducer) m_producer).isCopySpaceShown();
  }

  /**
   * While copy space is hidden, any copyCPG still in the map is ignored and treated as no CPG, for
   * the snapshot, the change check and the display alike.
   */
  private TPDCpg getCopyCPG() {
    if (isCopySpaceShown()) {
      return (TPDCpg) m_map.get("copyCPG");
    } else {
      return null;
    }
  }

  public void setInitCopyCPG() {
    TPDCpg cpg = getCopyCPG();
    m_initCopyCPG = cpg == null ? null : cpg.getName();
  }

  public boolean isCopyCPGChanged() {
    TPDCpg cpg = getCopyCPG();

    return !TPDStringUtil.nullEquals(m_initCopyCPG, cpg == null ? null : cpg.getName());
  }

  /**
   * Returns the shown description so setCopyCPGWarningLimit can decide from it whether the warning
   * and limit fields apply.
   */
  public String setCopyCPG(TPDLabelField field) {
    TPDCpg cpg = getCopyCPG();
    final String cpgString = SmProvisioningUtil.getCPGFullDesc(cpg);
    field.setText(cpgString);

    setTextColor(field, m_editMode && isCopyCPGChanged());

    return cpgString;
  }

  public void setCopyCPGWarningLimit(TPDLabelField cpg, TPDLabelField warning, TPDLabelField limit,
    TPDLabel warningLabel, TPDLabel limitLabel) {
    // A description equal to TPDI18N.NONE hides both value fields and their labels. Otherwise they
    // are shown and filled, so setCopyWarning and setCopyLimit run only when visible.
    if (TPDI18N.NONE.equals(setCopyCPG(cpg))) {
      warning.setVisible(false);
      limit.setVisible(false);
      warningLabel.setVisible(false);
      limitLabel.setVisible(false);
    } else {
      warning.setVisible(true);
      limit.setVisible(true);
      warningLabel.setVisible(true);
      limitLabel.setVisible(true);

      setCopyWarning(warning);
      setCopyLimit(limit);
    }
  }

  /**
   * The snapshot uses the same key pair as the change check and the display, so all three read the
   * value through getEnabledPercentValue in the same way.
   */
  public void setInitUserWarning() {
    m_initUserWarning = getEnabledPercentValue("userAllocationWarning",
      "userAllocationWarningEnabled");
  }

  public boolean isUserWarningChanged() {
    return !TPDStringUtil.nullEquals(m_initUserWarning,
      getEnabledPercentValue("userAllocationWarning",
        "userAllocationWarningEnabled"));
  }

  public void setUserWarning(TPDLabelField field) {
    String warning = getEnabledPercentValue("userAllocationWarning",
      "userAllocationWarningEnabled");
    // A null or empty value is shown as the localized disabled string. The user limit and both
    // copy fields below follow the same rule.
    field.setText(warning != null && !warning.isEmpty() ? warning : TPDI18N.getString("common.data.disabledString"));

    setTextColor(field, m_editMode && isUserWarningChanged());
  }

  public void setInitUserLimit() {
    m_initUserLimit = getEnabledPercentValue("userAllocationLimit",
      "userAllocationLimitEnabled");
  }

  public boolean isUserLimitChanged() {
    return !TPDStringUtil.nullEquals(m_initUserLimit,
      getEnabledPercentValue("userAllocationLimit",
        "userAllocationLimitEnabled"));
  }

  public void setUserLimit(TPDLabelField field) {
    String limit = getEnabledPercentValue("userAllocationLimit",
      "userAllocationLimitEnabled");
    field.setText(limit != null && !limit.isEmpty() ? limit : TPDI18N.getString("common.data.disabledString"));

    setTextColor(field, m_editMode && isUserLimitChanged());
  }

  /**
   * While copy space is hidden the snapshot is null, matching the null that isCopyWarningChanged
   * compares against then, so a hidden copy space never counts as a change. setInitCopyLimit works
   * the same way.
   */
  public void setInitCopyWarning() {
    if (isCopySpaceShown()) {
      m_initCopyWarning = getEnabledPercentValue("copyAllocationWarning",
        "copyAllocationWarningEnabled");
    } else {
      m_initCopyWarning = null;
    }
  }

  public boolean isCopyWarningChanged() {
    return !TPDStringUtil.nullEquals(m_initCopyWarning,
      isCopySpaceShown() ? getEnabledPercentValue("copyAllocationWarning",
        "copyAllocationWarningEnabled") : null);
  }

  public void setCopyWarning(TPDLabelField field) {
    String warning = null;
    if (isCopySpaceShown()) {
      warning = getEnabledPercentValue("copyAllocationWarning",
        "copyAllocationWarningEnabled");
    }
    field.setText(warning != null && !warning.isEmpty() ? warning : TPDI18N.getString("common.data.disabledString"));

    setTextColor(field, m_editMode && isCopyWarningChanged());
  }

  public void setInitCopyLimit() {
    if (isCopySpaceShown()) {
      m_initCopyLimit = getEnabledPercentValue("copyAllocationLimit",
        "copyAllocationLimitEnabled");
    } else {
      m_initCopyLimit = null;
    }

  }

  public boolean isCopyLimitChanged() {
    return !TPDStringUtil.nullEquals(m_initCopyLimit, isCopySpaceShown() ? getEnabledPercentValue(
      "copyAllocationLimit", "copyAllocationLimitEnabled")
        : null);
  }

  public void setCopyLimit(TPDLabelField field) {
    String limit = null;
    if (isCopySpaceShown()) {
      limit = getEnabledPercentValue("copyAllocationLimit",
        "copyAllocationLimitEnabled");
    }
    field.setText(limit != null && !limit.isEmpty() ? limit : TPDI18N.getString("common.data.disabledString"));

    setTextColor(field, m_editMode && isCopyLimitChanged());
  }

  /**
   * A null snapshot turns off isVirtualCopyChanged and also makes reInitialize skip refreshing
   * every advanced snapshot.
   */
  public void setInitVirtualCopy() {
    m_initVirtualCopy = (Boolean) m_map.get("staleSnapshots");
  }

  public boolean isVirtualCopyChanged() {
    // Counts only in advanced mode once a snapshot exists. Because equals is called on the
    // snapshot, a missing map value compares unequal and counts as a change.
    return isAdvanced() && m_initVirtualCopy != null && !m_initVirtualCopy.equals(m_map.get("staleSnapshots"));
  }

  public void setVirtualCopy(TPDLabelField field) {
    // The Boolean is unboxed for the conditional, so staleSnapshots must be in the map; the same
    // applies to oneHost and zeroFill below.
    Boolean virtualCopy = (Boolean) m_map.get("staleSnapshots");
    field.setText(virtualCopy ? TPDI18N.getString("common.data.yes") : TPDI18N.getString("common.data.no"));

    setTextColor(field, m_editMode && isVirtualCopyChanged());
  }

  public void setInitOneHost() {
    m_initOneHost = (Boolean) m_map.get("oneHost");
  }

  public boolean isOneHostChanged() {
    return isAdvanced() && m_initOneHost != null && !m_initOneHost.equals(m_map.get("oneHost"));
  }

  public void setOneHost(TPDLabelField field) {
    Boolean virtualCopy = (Boolean) m_map.get("oneHost");
    field.setText(virtualCopy ? TPDI18N.getString("common.data.yes") : TPDI18N.getString("common.data.no"));

    setTextColor(field, m_editMode && isOneHostChanged());
  }

  public void setInitZeroFill() {
    m_initZeroFill = (Boolean) m_map.get("zeroFill");
  }

  public boolean isZeroFillChanged() {
    return isAdvanced() && m_initZeroFill != null && !m_initZeroFill.equals(m_map.get("zeroFill"));
  }

  public void setZeroFill(TPDLabelField field) {
    Boolean zeroFill = (Boolean) m_map.get("zeroFill");
    field.setText(zeroFill ? TPDI18N.getString("common.data.yes") : TPDI18N.getString("common.data.no"));

    setTextColor(field, m_editMode && isZeroFillChanged());
  }

  /**
   * Formats the raw map text with getFormattedLong so the snapshot and later comparisons use the
   * same formatting; getHPC does the same for headPerCylinder.
   */
  private String getSPT() {
    return TPDStringUtil.getFormattedLong((String) m_map.get("sectorPerTrack"));
  }
  
  public void setInitSPT() {
    m_initSPT = getSPT();
  }
  
  public boolean isSPTChanged() {
    return isAdvanced() && m_initSPT !=null && !m_initSPT.equals(getSPT());
  }
  
  public void setSPT(TPDLabelField field) {
    final String value = getSPT();
    // A null formatted value is shown as TPDRegexDocumentFilter.DEFAULT rather than as empty text.
    field.setText(value == null ? TPDRegexDocumentFilter.DEFAULT : value);

    setTextColor(field, m_editMode && isSPTChanged());
  }
  
  private String getHPC() {
    return TPDStringUtil.getFormattedLong((String) m_map.get("headPerCylinder"));
  }
  
  public void setInitHPC() {
    m_initHPC = getHPC();
  }
  
  public boolean isHPCChanged() {
    return isAdvanced() && m_initHPC != null && !m_initHPC.equals(getHPC());
  }
  
  public void setHPC(TPDLabelField field) {
    final String value = getHPC();
    field.setText(value == null ? TPDRegexDocumentFilter.DEFAULT : value);

    setTextColor(field, m_editMode && isHPCChanged());
  }

  /**
   * When creating, the leading !m_editMode short-circuits, so no change check runs and the
   * snapshots need not exist. In edit mode the wizard can finish only if a field relevant to the
   * volume type differs from its snapshot.
   */
  @Override
  public boolean isFinishable() {
    // Settings shared by all volume types.
    final boolean isCommonFeatureChanged = !m_editMode || isNameChanged()
        || isSizeChanged()
        || isVirtualCopyChanged()
        || isOneHostChanged()
        || isSPTChanged()
        || isHPCChanged();

    // Type predicates are tried in the order base, FPVV, TPVV_1SD, TPVV_2SD, and the first match
    // decides.
    final SmVVConfigWizardResultProducer producer = (SmVVConfigWizardResultProducer) m_producer;
    // For a base volume in edit mode, copy settings count only when a copy CPG is present. When
    // creating, a base volume is always finishable.
    if (producer.isBase()) {
      if (m_editMode) {
        TPDCpg cpg = getCopyCPG();
        
        // Only need to check copying values if copy allocation is selected.
        return isCommonFeatureChanged || (cpg != null && (isCopyCPGChanged()
            || isCopyWarningChanged()
            || isCopyLimitChanged()));
      }
      return true;
    }

    if (producer.isFPVV()) {
      // FPVV editing checks user and copy CPGs with their warnings and limits, but not zero fill.
      if (m_editMode) {
        return isCommonFeatureChanged
            || isUserCPGChanged()
            || isCopyCPGChanged()
            || isCopyWarningChanged()
            || isCopyLimitChanged()
            || isUserWarningChanged()
            || isUserLimitChanged();
      }

      // When creating, finishing needs a built volume object that already has a user CPG; a null
      // getNewObject() result gives false. The TPVV branches below use the same rule.
      final SmVolumeObject vv = (SmVolumeObject) producer.getNewObject();
      return vv != null && vv.getUserCPG() != null;

    } else if (producer.isTPVV_1SD()) {
      // Unlike TPVV_2SD, the copy CPG, copy warning and copy limit are not checked here.
      if (m_editMode) {
        return isCommonFeatureChanged
            || isUserWarningChanged()
            || isUserLimitChanged()
            || isZeroFillChanged();
      }

      final SmVolumeObject vv = (SmVolumeObject) producer.getNewObject();
      return vv != null && vv.getUserCPG() != null;

    } else if (producer.isTPVV_2SD()) {
      if (m_editMode) {
        return isCommonFeatureChanged
            || isUserWarningChanged()
            || isUserLimitChanged()
            || isZeroFillChanged()
            || isCopyCPGChanged()
            || isCopyWarningChanged()
            || isCopyLimitChanged();
      }

      final SmVolumeObject vv = (SmVolumeObject) producer.getNewObject();
      return vv != null && vv.getUserCPG() != null;

    } else {
      // A mode that matches none of the predicates is logged and blocks finishing.
      m_logger.error("Unknown type");
      return false;
    }
  }

  /**
   * Refreshes the snapshots from an existing volume so the change checks compare against its
   * stored values; the object must be a TPDVolume. Apart from name and size, a snapshot group is
   * refreshed only if it was already captured (non-null), so fields never initialized stay out of
   * the change checks.
   */
  @Override
  public void reInitialize(TPDBaseObject object) {
    TPDVolume vv = (TPDVolume) object;
    final SmVVConfigWizardResultProducer producer = (SmVVConfigWizardResultProducer) m_producer;
    final String defaultUnit = (String) m_map.get("defaultUnit");
    
    // Always include name and size.
    m_initName = vv.getName();
    // The user space total is converted to defaultUnit by the producer, then formatted with the
    // localized pattern for that unit. Admin and copy sizes below follow the same steps.
    m_initSize = TPDI18N.format(TPDI18N.getString(defaultUnit), producer.convertInitialSize(
      vv.getUserSpace().getTotal(), defaultUnit));

    // A non-null m_initVirtualCopy marks that the advanced snapshots were taken; only then are the
    // policy and geometry values refreshed.
    if (m_initVirtualCopy != null) {
      m_initVirtualCopy = vv.isPolStaleSnapshot();
      m_initOneHost = vv.isPolOneHost();
      m_initSPT = TPDI18N.formatNumber(vv.getSectorsPerTrack());
      m_initHPC = TPDI18N.formatNumber(vv.getHeadsPerCylinder());
  
      if (producer.isTPVV()) {
        // Only TPVV supports zero-fill.
        m_initZeroFill = vv.isPolTPBZero();
      }
    }

    // The branches are exclusive and tried in order, so a mode matching isBase never reaches the
    // CPVV check.
    if (producer.isBase()) {
      // Only Basic VV uses admin space.
      if (m_initAdminSize != null) {
        m_initAdminSize = TPDI18N.format(TPDI18N.getString(defaultUnit), producer.convertInitialSize(
            vv.getAdminSpace().getTotal(), defaultUnit));
      }

      // Only Basic VV uses copy space.
      if (m_initCopySize != null) {
        m_initCopySize = TPDI18N.format(TPDI18N.getString(defaultUnit), producer.convertInitialSize(
            vv.getSnapSpace().getTotal(), defaultUnit));
      }
     } else if (producer.isCPVV()) {
      if (m_initCopyCPG != null) {
        // true selects the user CPG and false the copy CPG, matching the snapshot each result is
        // stored in throughout this method.
        TPDCpg cpg = SmProvisioningUtil.getCPGByVolume(vv, false);
        m_initCopyCPG = cpg == null ? null :cpg.getName();

        // Keep warning limit in sync with copy CPG.
        m_initCopyWarning = String.valueOf(vv.getCopyAllocWarning());
        m_initCopyLimit = String.valueOf(vv.getCopyAllocLimit());
      }

    } else if (producer.isFPVV()) {
      if (m_initUserCPG != null) {
        TPDCpg cpg = SmProvisioningUtil.getCPGByVolume(vv, true);
        m_initUserCPG = cpg == null ? null :cpg.getName();

        cpg = SmProvisioningUtil.getCPGByVolume(vv, false);
        m_initCopyCPG = cpg == null ? null :cpg.getName();

        // Keep warning limit in sync with copy CPG.
        m_initCopyWarning = String.valueOf(vv.getCopyAllocWarning());
        m_initCopyLimit = String.valueOf(vv.getCopyAllocLimit());
      }

    } else if (producer.isTPVV_1SD()) {
      if (m_initUserCPG != null) {
        TPDCpg cpg = SmProvisioningUtil.getCPGByVolume(vv, true);
        m_initUserCPG = cpg == null ? null :cpg.getName();

        // Keep warning limit in sync with user CPG.
        m_initUserWarning = String.valueOf(vv.getUserAllocWarning());
        m_initUserLimit = String.valueOf(vv.getUserAllocLimit());
      }
    } else if (producer.isTPVV_2SD()) {
      if (m_initUserCPG != null) {
        TPDCpg cpg = SmProvisioningUtil.getCPGByVolume(vv, true);
        m_initUserCPG = cpg == null ? null :cpg.getName();

        // Keep warning limit in sync with user CPG.
        m_initUserWarning = String.valueOf(vv.getUserAllocWarning());
        m_initUserLimit = String.valueOf(vv.getUserAllocLimit());

        cpg = SmProvisioningUtil.getCPGByVolume(vv, false);
        m_initCopyCPG = cpg == null ? null :cpg.getName();

        // Keep warning limit in sync with copy CPG.
        m_initCopyWarning = String.valueOf(vv.getCopyAllocWarning());
        m_initCopyLimit = String.valueOf(vv.getCopyAllocLimit());
      }
    } else {
      // Unrecognized modes only log; the name, size and advanced snapshots above are still
      // refreshed.
      m_logger.error("Unsupported type: " +producer.getMode());
    }
  }

  /**
   * A missing advanced flag is logged and treated as false, which makes every advanced-only change
   * check report no change.
   */
  public boolean isAdvanced() {
    Boolean isAdvanced = (Boolean) m_map.get("advanced");

    if (isAdvanced == null) {
      m_logger.error("ADVANCED is not set");
      return false;
    }
    return isAdvanced;
  }
}
