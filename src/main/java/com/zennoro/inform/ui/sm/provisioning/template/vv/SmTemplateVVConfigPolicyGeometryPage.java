/*
 * Builds and checks a VV template wizard page with two bordered grids: policies (stale snapshots,
 * one host) and geometry (sectors per track, heads per cylinder). Each row has an include
 * checkbox, a value control and an override checkbox. The constructor lays out the grids once.
 * initDataMap then reads the shared wizard map, refreshes the range hints and field limits
 * whenever the "system" entry changes, and on its first call fills the rows from an existing
 * template. validateContents checks the geometry text against the bounds that the hint methods
 * stored, and m_inited gates both the one-time fill and those range checks.
 */
package com.zennoro.inform.ui.sm.provisioning.template.vv;

import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.provisioning.TPDTemplateValueBool;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateVolume;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.template.SmAbstractTemplateWizardPage;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDMajorAndMinorLinePanel;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

/**
 * This class represents configuration page of wizard based VV template create and edit. This page
 * will show default values or range of VV policies and geometry attributes.
 * 
 */
public class SmTemplateVVConfigPolicyGeometryPage extends SmAbstractTemplateWizardPage {

  /**
   * Shared logger, used here only to report that no array is in the wizard map.
   */
  static Logger m_logger = Logger.getLogger(SmTemplateVVConfigPolicyGeometryPage.class);

  /**
   * Policy-row controls are protected so that a subclass overriding createPolicyComponents can
   * place them in its own rows.
   */
  protected JCheckBox m_vcCopyIncludeCheckBox;
  protected JCheckBox m_vcCopyOverrideCheckBox;
  protected JCheckBox m_staleSnapshotsCheckbox;
  protected JCheckBox m_oneHostIncludeCheckBox;
  protected JCheckBox m_oneHostOverrideCheckBox;
  protected JCheckBox m_oneHostCheckbox;

  private JCheckBox m_hpcOverrideCheckBox;
  private JCheckBox m_sptOverrideCheckBox;
  private JCheckBox m_hpcIncludeCheckBox;
  private JCheckBox m_sptIncludeCheckBox;
  private JLabel m_sptHintLabel;
  private JLabel m_hpcHintLabel;
  private TPDTextField m_sptField;
  private TPDTextField m_hpcField;

  /**
   * Range bounds are set by getSPTHint and getHPCHint for the current array and stay 0 until an
   * array has been seen.
   */
  private long m_minSpt = 0L;
  private long m_maxSpt = 0L;
  private long m_minHpc = 0L;
  private long m_maxHpc = 0L;

  /**
   * Array last read from the wizard map; initDataMap compares it by reference to decide whether
   * hints and limits need recomputing.
   */
  private TPDStorageArray m_system = null;

  public SmTemplateVVConfigPolicyGeometryPage() {
    super();
    initComponents();
  }

  /**
   * Initialize UI components.
   */
  @Override
  protected void initComponents() {
    setLayout(new GridBagLayout());
    getWizardDataMap();

    // Stale snapshots starts checked and one host unchecked; these values stay when a template
    // lacks the matching property.
    m_staleSnapshotsCheckbox = new JCheckBox(TPDI18N.getString("vv.label.stale"), true);
    m_oneHostCheckbox = new JCheckBox(TPDI18N.getString("vv.label.oneHost"), false);
    m_vcCopyOverrideCheckBox = new JCheckBox();
    m_oneHostOverrideCheckBox = new JCheckBox();
    // Each include checkbox is given its row's value control and override box as dependent
    // components.
    m_vcCopyIncludeCheckBox =
        SmProvisioningUtil.createCheckBox("", false, TPDRegexDocumentFilter.DEFAULT,
            new JComponent[] { m_staleSnapshotsCheckbox, m_vcCopyOverrideCheckBox }, false);
    m_oneHostIncludeCheckBox =
        SmProvisioningUtil.createCheckBox("", false, TPDRegexDocumentFilter.DEFAULT,
            new JComponent[] { m_oneHostCheckbox, m_oneHostOverrideCheckBox }, false);

    m_sptHintLabel = new JLabel();
    m_hpcHintLabel = new JLabel();

    // Fields start with the ANY_NUMBER filter; the hint methods later swap in a digit-count
    // pattern and a maximum taken from the array.
    m_sptField = new TPDTextField(TPDRegexDocumentFilter.ANY_NUMBER);
    m_hpcField = new TPDTextField(TPDRegexDocumentFilter.ANY_NUMBER);
    m_hpcOverrideCheckBox = new JCheckBox();
    m_sptOverrideCheckBox = new JCheckBox();
    m_sptIncludeCheckBox =
        SmProvisioningUtil.createCheckBox(TPDI18N.getString("vv.label.spt"), false,
            TPDRegexDocumentFilter.DEFAULT, new JComponent[] { m_sptField, m_sptOverrideCheckBox },
            false);
    m_hpcIncludeCheckBox =
        SmProvisioningUtil.createCheckBox(TPDI18N.getString("vv.label.hpc"), false,
            TPDRegexDocumentFilter.DEFAULT, new JComponent[] { m_hpcField, m_hpcOverrideCheckBox },
            false);

    m_staleSnapshotsCheckbox.setName("staleSnapshots");
    m_oneHostCheckbox.setName("oneHost");
    m_sptField.setName("sectorPerTrack");
    m_hpcField.setName("headPerCylinder");
    m_vcCopyIncludeCheckBox.setName("includeVcCopy");
    m_oneHostIncludeCheckBox.setName("includeOneHost");
    m_sptIncludeCheckBox.setName("includeSPT");
    m_hpcIncludeCheckBox.setName("includeHPC");
    m_vcCopyOverrideCheckBox.setName("overrideVcCopy");
    m_oneHostOverrideCheckBox.setName("overrideOneHost");
    m_sptOverrideCheckBox.setName("overrideSPT");
    m_hpcOverrideCheckBox.setName("overrideHPC");

    // Policy rows come from an overridable method and share three columns of equal weight.
    JComponent[][] components = createPolicyComponents();
    double[] columnWeightx = new double[] { 0.5d, 0.5d, 0.5d };
    JPanel panel = new TPDComponentPanel(components, columnWeightx, false);
    panel.setBorder(TPDBorderUtil.createTitledBorder("common.label.policies"));
    // The createGBC arguments follow GridBagConstraints order, so anchor 18 is NORTHWEST and fill
    // 2 is HORIZONTAL, at row 0.
    add(panel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 0.5, 0.1, 18, 2, new Insets(5, 10, 10, 10), 0, 0));

    // In the geometry grid, each include checkbox is paired with its range hint label, and the
    // text column gets weight 0.8 against 0.2 for the override column.
    components =
        new JComponent[][] {
            createTitleComponents(),
            { new TPDMajorAndMinorLinePanel(m_sptIncludeCheckBox, m_sptHintLabel, false, 5),
                m_sptField, SmProvisioningUtil.wrapCheckBox(m_sptOverrideCheckBox) },
            { new TPDMajorAndMinorLinePanel(m_hpcIncludeCheckBox, m_hpcHintLabel, false, 5),
                m_hpcField, SmProvisioningUtil.wrapCheckBox(m_hpcOverrideCheckBox) } };
    columnWeightx = new double[] { 0.5d, 0.8d, 0.2d };
    panel = new TPDComponentPanel(components, columnWeightx, true);
    panel.setBorder(TPDBorderUtil.createTitledBorder("common.label.geometry"));
    add(panel, TPDLayoutUtil.createGBC(0, 1, 1, 1, 0.5, 0.5, 18, 2, new Insets(0, 10, 0, 10), 0, 0));
  }

  /**
   * Create policy components. This method is protected, so it can be overridden in subclass.
   */
  protected JComponent[][] createPolicyComponents() {
    // The first row holds the column titles, then one row per policy: include box, value box,
    // wrapped override box.
    JComponent[][] components =
        {
            createTitleComponents(),
            { m_vcCopyIncludeCheckBox, m_staleSnapshotsCheckbox,
                SmProvisioningUtil.wrapCheckBox(m_vcCopyOverrideCheckBox) },
            { m_oneHostIncludeCheckBox, m_oneHostCheckbox,
                SmProvisioningUtil.wrapCheckBox(m_oneHostOverrideCheckBox) } };
    return components;
  }

  /**
   * Return a panel which will hold the radio buttons.
   */
  protected JPanel createRadioPanel(JRadioButton[] buttons) {
    JPanel panel = new JPanel(new GridBagLayout());

    // A null or empty array yields an empty panel.
    if (buttons != null && buttons.length > 0) {
      for (int i = 0; i < buttons.length; i++) {
        // Buttons stack one per row in column 0 with gridwidth 0 (REMAINDER), anchor 17 (WEST) and
        // fill 1 (BOTH).
        panel.add(buttons[i],
            TPDLayoutUtil.createGBC(0, i, 0, 1, 1.0, 0.0, 17, 1, new Insets(0, 0, 0, 0), 0, 0));
      }
    }

    return panel;
  }

  /**
   * Return hint for sectors per track.
   */
  private String getSPTHint() {
    // With no array this returns an empty hint and leaves the bounds, pattern and maximum
    // unchanged.
    if (m_system == null) {
      m_logger.error("Array is null");
      return "";
    }
    m_minSpt = TPDConstant.MIN_SECTOR_PER_TRACK.getValue(m_system.getUID());
    m_maxSpt = TPDConstant.MAX_SECTOR_PER_TRACK.getValue(m_system.getUID());

    // The pattern accepts as many digits as the maximum has. For example, a maximum of 255 allows
    // up to three digits, and setMaxNumber caps the value at 255.
    int length = Long.toString(m_maxSpt).length();
    Pattern pattern = TPDRegexDocumentFilter.getPattern(TPDRegexDocumentFilter.NUMBER, length);
    m_sptField.setPattern(pattern);
    m_sptField.setMaxNumber(m_maxSpt);

    // The default text is written only before the first fill, so a later array change keeps what
    // the user typed.
    if (!m_inited) {
      m_sptField.setText(Long.toString(TPDConstant.DEFAULT_SECTOR_PER_TRACK
          .getValue(m_system.getUID())));
    }
    // The hint shows the min and max as strings through the "formatter.range" message.
    return TPDI18N.format("formatter.range", Long.toString(m_minSpt), Long.toString(m_maxSpt));
  }

  /**
   * Return hint for heads per cylinder.
   */
  private String getHPCHint() {
    // Same steps as getSPTHint, applied to heads per cylinder and its own bounds.
    if (m_system == null) {
      m_logger.error("Array is null");
      return "";
    }
    m_minHpc = TPDConstant.MIN_HEAD_PER_CYLINDER.getValue(m_system.getUID());
    m_maxHpc = TPDConstant.MAX_HEAD_PER_CYLINDER.getValue(m_system.getUID());

    int length = Long.toString(m_maxHpc).length();
    Pattern pattern = TPDRegexDocumentFilter.getPattern(TPDRegexDocumentFilter.NUMBER, length);
    m_hpcField.setPattern(pattern);
    m_hpcField.setMaxNumber(m_maxHpc);

    if (!m_inited) {
      m_hpcField.setText(Long.toString(TPDConstant.DEFAULT_HEAD_PER_CYLINDER.getValue(m_system
          .getUID())));
    }
    return TPDI18N.format("formatter.range", Long.toString(m_minHpc), Long.toString(m_maxHpc));
  }

  /**
   * Fill in data into UI components.
   */
  @Override
  public void initDataMap() {
    // The map is shared across wizard pages; this method reads the "system", "object" and "mode"
    // entries.
    Map map = getAllPagesDataMap();
    TPDStorageArray system = (TPDStorageArray) map.get("system");
    // This also fires on the first call with an array, because m_system starts as null. If the
    // entry changes to null, the hints become empty and an error is logged.
    if (system != m_system) {
      m_system = system;
      m_sptHintLabel.setText(getSPTHint());
      m_hpcHintLabel.setText(getHPCHint());
    }

    if (!m_inited) {
      // The cast throws ClassCastException if the wizard uses a different producer type.
      SmTemplateVVWizardResultProducer producer =
          (SmTemplateVVWizardResultProducer) getProducer();

      TPDTemplateVolume vvTemplate = (TPDTemplateVolume) map.get("object");

      // Unboxing throws NullPointerException if the map has no "mode" entry. Modes 1, 2 and 3 are
      // treated alike here, and any other mode keeps the defaults.
      int mode = ((Integer) map.get("mode")).intValue();

      if (vvTemplate != null && (mode == 1 || mode == 2 || mode == 3)) {
        populatePolicyFields(vvTemplate);

        TPDTemplateValueNumber sectorsPerTrackProp = vvTemplate.getSectorsPerTrackProp();
        // The include box mirrors whether the template has the property, and override is checked
        // when the property is not read-only. When the property is absent, the field keeps its
        // default text and the override box is left untouched.
        boolean included = (sectorsPerTrackProp != null);
        m_sptIncludeCheckBox.setSelected(included);
        if (included) {
          m_sptField.setText(String.valueOf(sectorsPerTrackProp.getValue()));
          m_sptOverrideCheckBox.setSelected(!sectorsPerTrackProp.isReadOnly());
        }

        TPDTemplateValueNumber headsPerCylinderProp = vvTemplate.getHeadsPerCylinderProp();
        included = (headsPerCylinderProp != null);
        m_hpcIncludeCheckBox.setSelected(included);
        if (included) {
          m_hpcField.setText(String.valueOf(headsPerCylinderProp.getValue()));
          m_hpcOverrideCheckBox.setSelected(!headsPerCylinderProp.isReadOnly());
        }
      }

      // In modes 1 to 3 the producer receives the map after the fields are filled, even when no
      // template was found.
      if (mode == 1 || mode == 2 || mode == 3) {
        map = getAllPagesDataMap();
        producer.setWizardData(map);
      }
      // Set last, so that later calls skip the fill and the hint methods stop resetting the field
      // text.
      m_inited = true;
    }
  }

  /**
   * Populate the policy related fields.
   */
  protected void populatePolicyFields(TPDTemplateVolume vvTemplate) {
    // Same presence, value and read-only mapping as the geometry rows, using boolean properties.
    TPDTemplateValueBool polStaleSnapshotProp = vvTemplate.getPolStaleSnapshotProp();
    boolean included = (polStaleSnapshotProp != null);
    m_vcCopyIncludeCheckBox.setSelected(included);
    if (included) {
      m_staleSnapshotsCheckbox.setSelected(polStaleSnapshotProp.getValue());
      m_vcCopyOverrideCheckBox.setSelected(!polStaleSnapshotProp.isReadOnly());
    }

    TPDTemplateValueBool polOneHostProp = vvTemplate.getPolOneHostProp();
    included = (polOneHostProp != null);
    m_oneHostIncludeCheckBox.setSelected(included);
    if (included) {
      m_oneHostCheckbox.setSelected(polOneHostProp.getValue());
      m_oneHostOverrideCheckBox.setSelected(!polOneHostProp.isReadOnly());
    }
  }

  /**
   * {@inheritDoc} Check if the input is valid before moving forward.
   */
  @Override
  protected String validateContents(Component component, Object obj) {
    // The superclass result is discarded; only this method's return value counts.
    super.validateContents(component, obj);
    getAllPagesDataMap();
    // Before the first initDataMap no range check runs. After it, the text is checked whatever
    // state the include box is in.
    if (m_inited) {
      String spt = m_sptField.getText();
      String hpc = m_hpcField.getText();

      // Empty text is skipped, and the first failing check returns its message, SPT before HPC.
      // With bounds 1 and 63, "0" gives atLeast and "64" gives lessThan. Text too long to parse as
      // a long gives invalid.
      if (!spt.isEmpty()) {
        try {
          long sptValue = Long.parseLong(spt);
          if (sptValue < m_minSpt) {
            return TPDI18N.format("provisioning.message.atLeast",
                TPDI18N.getString("vv.label.spt"), Long.toString(m_minSpt));
          }
          if (sptValue > m_maxSpt) {
            return TPDI18N.format("provisioning.message.lessThan",
                TPDI18N.getString("vv.label.spt"), Long.toString(m_maxSpt));
          }
        } catch (NumberFormatException e) {
          return TPDI18N.format("provisioning.message.invalid",
              TPDI18N.getString("vv.label.spt"));
        }
      }

      if (!hpc.isEmpty()) {
        try {
          long hpcValue = Long.parseLong(hpc);
          if (hpcValue < m_minHpc) {
            return TPDI18N.format("provisioning.message.atLeast",
                TPDI18N.getString("vv.label.hpc"), Long.toString(m_minHpc));
          }
          if (hpcValue > m_maxHpc) {
            return TPDI18N.format("provisioning.message.lessThan",
                TPDI18N.getString("vv.label.hpc"), Long.toString(m_maxHpc));
          }
        } catch (NumberFormatException e) {
          return TPDI18N.format("provisioning.message.invalid",
              TPDI18N.getString("vv.label.hpc"));
        }
      }
    }

    // Reached only when both fields pass, so the result comes from checkCanGoForward.
    return checkCanGoForward();
  }

  /**
   * Static, so the wizard can get the step title without creating the page.
   */
  public static String getDescription() {
    return TPDI18N.getString("smVVTemplateConfig.wizardStep.policyGeometry");
  }

  @Override
  public void dispose() {
    super.dispose();

    // After super.dispose, every control reference is dropped, and the page cannot be used again.
    m_vcCopyIncludeCheckBox = null;
    m_vcCopyOverrideCheckBox = null;
    m_staleSnapshotsCheckbox = null;
    m_oneHostIncludeCheckBox = null;
    m_oneHostOverrideCheckBox = null;
    m_oneHostCheckbox = null;

    m_hpcOverrideCheckBox = null;
    m_sptOverrideCheckBox = null;
    m_hpcIncludeCheckBox = null;
    m_sptIncludeCheckBox = null;
    m_sptHintLabel = null;
    m_hpcHintLabel = null;
    m_sptField = null;
    m_hpcField = null;

    m_system = null;
  }
}
