/*
 * Builds the summary page of the volume template wizard. It puts provisioning-type and size rows
 * into the general section, then rebuilds the copy-size, policy and geometry expandable panels in
 * the shared content panel. Every row follows one rule: it is shown when the retrieved properties
 * include it, or when m_mode is 2, a template is present and getEditState returns nonzero for that
 * template's stored property. Each label field is registered with the configuration state before
 * it is added, so the state and the page share one component per setting. Subclasses can append
 * policy rows through a hook.
 */
package com.zennoro.inform.ui.sm.provisioning.template.vv;

import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateVolume;
import com.zennoro.inform.ui.sm.provisioning.template.SmAbstractTemplateConfigSummaryPage;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateConfigState;
import com.zennoro.inform.ui.swingx.label.TPDLabelField;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDExpandablePanel;
import com.zennoro.inform.util.TPDI18N;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class SmTemplateVVConfigBaseSummaryPage extends SmAbstractTemplateConfigSummaryPage {

  /**
   * Expandable panels currently placed in the content panel; each stays null until its section
   * first has a row, and is removed before that section is rebuilt.
   */
  protected JPanel m_copySizePanel   = null;
  protected JPanel m_policyPanel     = null;
  protected JPanel m_geometryPanel   = null;
  /**
   * Label fields are created once and reused across rebuilds, and the same instances are passed to
   * the configuration state setters, so the displayed and tracked values live in one component.
   */
  protected TPDLabelField m_size             = new TPDLabelField();
  protected TPDLabelField m_provisioningType = new TPDLabelField();
  protected TPDLabelField m_copySize         = new TPDLabelField();
  protected TPDLabelField m_copyPercent      = new TPDLabelField();
  protected TPDLabelField m_virtualCopy      = new TPDLabelField();
  protected TPDLabelField m_oneHost          = new TPDLabelField();
  protected TPDLabelField m_spt              = new TPDLabelField();
  protected TPDLabelField m_hpc              = new TPDLabelField();

  @Override
  protected JComponent[][] getGeneralComponents(final Map retrievedProperties, 
                                                final SmTemplateConfigState configState, 
                                                final TPDTemplate template) {
    // The template may be null; the edit-state checks and the size property lookup both test for
    // it.
    final TPDTemplateVolume vvTemplate = (TPDTemplateVolume) template;
    final ArrayList<JComponent[]> generalCopmList = new ArrayList<JComponent[]>();

    // These flags are read as boxed values and unboxed by the tests below, so both keys are
    // expected in the map.
    Boolean include = (Boolean) retrievedProperties.get("includeprovisioningType");
    boolean override = (Boolean) retrievedProperties.get("overrideProvisioningType");

    // editState stays 0 unless m_mode is 2 and a template exists, so then only the include flag
    // decides visibility; with include false in mode 2, a nonzero state from the stored property
    // still shows the row.
    int editState = 0;
    if (m_mode == 2 && null != vvTemplate) {
      editState = getEditState(vvTemplate.getTpTypeProp(), include, override);
    }

    if (include || editState != 0) {
      // The provisioning-type field is registered on the volume-specific state, so configState
      // must be a SmTemplateVVConfigState here.
      SmTemplateVVConfigState cs = (SmTemplateVVConfigState) configState;
      cs.setProvisioningType(m_provisioningType);
      addComponent(m_provisioningType,
                   "common.label.provisioning",
                   override,
                   generalCopmList,
                   retrievedProperties,
                   editState);
    }

    include = (Boolean) retrievedProperties.get("includeSize");
    override = (Boolean) retrievedProperties.get("overrideSize");

    editState = 0;
    if (m_mode == 2 && null != vvTemplate) {
      editState = getEditState(vvTemplate.getUserSizeProp(), include, override);
    }

    if (include || editState != 0) {
      // Size goes through the base-state setter together with the template's stored user size, or
      // null when there is no template.
      configState.setLDSize(m_size, vvTemplate == null ? null : vvTemplate.getUserSizeProp());
      addComponent(m_size, "common.label.size", override, generalCopmList, retrievedProperties, editState);
    }
    // Rows keep insertion order, provisioning type first and size second.
    return generalCopmList.toArray(new JComponent[][]{});
  }

  @Override
  protected void updateOtherPanels(final Map retrievedProperties,
                                   final SmTemplateConfigState configState,
                                   final TPDTemplate template) {
    final TPDTemplateVolume templateVolume = (TPDTemplateVolume) template;
    final SmTemplateVVConfigState vvConfigState = (SmTemplateVVConfigState) configState;
    // Sections are rebuilt in a fixed order (LD settings, copy size, policies, geometry), and that
    // is the order in which they are added to the content panel.
    updateLDSettingPanel(retrievedProperties, configState, template);
    updateCopySizePanel(retrievedProperties, vvConfigState, templateVolume);
    updatePolicyPanel(retrievedProperties, vvConfigState, templateVolume);
    updateGeometryPanel(retrievedProperties, vvConfigState, templateVolume);
    // Vertical glue in grid row 6 with full weights takes up the leftover space, which keeps the
    // sections packed toward the top-left anchor.
    m_contentPanel.add(Box.createVerticalGlue(), TPDLayoutUtil.createGBC(0, 6, 1, 1, 1.0, 1.0,
                                                                         GridBagConstraints.NORTHWEST,
                                                                         GridBagConstraints.BOTH,
                                                                         new Insets(10, 10, 10, 20), 0, 0));
  }

  protected void updateGeometryPanel(final Map retrievedProperties,
                                     final SmTemplateVVConfigState configState,
                                     final TPDTemplateVolume templateVolume) {
    // Removing the previous panel first keeps repeated rebuilds from stacking copies of the
    // section.
    if (null != m_geometryPanel) {
      this.m_contentPanel.remove(m_geometryPanel);
    }

    int editState = 0;
    boolean include = (Boolean) retrievedProperties.get("includeSPT");
    boolean override = (Boolean) retrievedProperties.get("overrideSPT");
    if (m_mode == 2 && null != templateVolume) {
      editState = getEditState(templateVolume.getSectorsPerTrackProp(), include, override);
    }
    List<JComponent[]> componentsList = new ArrayList<JComponent[]>();
    // Shown when included, or when edit mode requires it.
    if (include || editState != 0) {
      configState.setSPT(m_spt);
      addComponent(m_spt, "vv.label.spt", override, componentsList, retrievedProperties, editState);
    }
    // Reset so that the SPT result does not carry over to the HPC row.
    editState = 0;
    include = (Boolean) retrievedProperties.get("includeHPC");
    override = (Boolean) retrievedProperties.get("overrideHPC");
    if (m_mode == 2 && null != templateVolume) {
      editState = getEditState(templateVolume.getHeadsPerCylinderProp(), include, override);
    }
    // Shown when included, or when edit mode requires it.
    if (include || editState != 0) {
      configState.setHPC(m_hpc);
      addComponent(m_hpc, "vv.label.hpc", override, componentsList, retrievedProperties, editState);
    }
    // With no rows the panel is not recreated, so the section disappears from the content panel
    // while the field keeps its old reference.
    if (!componentsList.isEmpty()) {
      m_geometryPanel = new TPDExpandablePanel("common.label.geometry",
                                               componentsList.toArray(new JComponent[][]{}));
      m_contentPanel.add(m_geometryPanel, TPDLayoutUtil.SIMPLE_VERTICAL_CONSTRAINTS);
    }
  }

  protected void updatePolicyPanel(final Map retrievedProperties,
                                   final SmTemplateVVConfigState configState,
                                   final TPDTemplateVolume templateVolume) {
    if (null != m_policyPanel) {
      m_contentPanel.remove(m_policyPanel);
    }
    List<JComponent[]> componentsList = new ArrayList<JComponent[]>();
    int editState = 0;

    // Here a missing or null flag counts as false, unlike the other flags, which are unboxed
    // directly.
    Object includeBool = retrievedProperties.get("includeVcCopy");
    boolean include = includeBool !=null && (Boolean) includeBool;
    Object overrideBool = retrievedProperties.get("overrideVcCopy");
    boolean override = overrideBool != null && (Boolean) overrideBool;

    if (m_mode == 2 && null != templateVolume) {
      editState = getEditState(templateVolume.getPolStaleSnapshotProp(), include, override);
    }
    // Shown when included, or when edit mode requires it.
    if (include || editState != 0) {
      configState.setVirtualCopy(m_virtualCopy);
      addComponent(m_virtualCopy, "vv.label.stale", override, componentsList, retrievedProperties, editState);
    }
    editState = 0;
    include = (Boolean) retrievedProperties.get("includeOneHost");
    override = (Boolean) retrievedProperties.get("overrideOneHost");
    if (m_mode == 2 && null != templateVolume) {
      editState = getEditState(templateVolume.getPolOneHostProp(), include, override);
    }
    // Shown when included, or when edit mode requires it.
    if (include || editState != 0) {
      configState.setOneHost(m_oneHost);
      addComponent(m_oneHost, "vv.label.oneHost", override, componentsList, retrievedProperties, editState);
    }
    // Subclass rows are appended after the built-in rows and also count toward deciding whether
    // the panel is shown.
    getOtherPolicyFields(retrievedProperties, configState, templateVolume, componentsList);
    if (!componentsList.isEmpty()) {
      m_policyPanel = new TPDExpandablePanel("common.label.policies", componentsList.toArray(new JComponent[][]{}));
      m_contentPanel.add(m_policyPanel, TPDLayoutUtil.SIMPLE_VERTICAL_CONSTRAINTS);
    }
  }

  /**
   * Hook for subclasses to add further policy rows to the list.
   */
  protected void getOtherPolicyFields(Map retrievedProperties, SmTemplateVVConfigState configState, TPDTemplateVolume templateVolume, List<JComponent[]> componentsList) {
  }

  protected void updateCopySizePanel(final Map retrievedProperties, SmTemplateVVConfigState configState, final TPDTemplateVolume vvTemplate) {
    if (null != m_copySizePanel) {
      m_contentPanel.remove(m_copySizePanel);
    }
    List<JComponent[]> componentsList = new ArrayList<JComponent[]>();
    boolean include = (Boolean) retrievedProperties.get("includeCopySize");
    boolean override = (Boolean) retrievedProperties.get("overrideCopySize");
    int editState = 0;

    if (m_mode == 2 && null != vvTemplate) {
      editState = getEditState(vvTemplate.getCopySizeProp(), include, override);
    }
    // Shown when included, or when edit mode requires it.
    if (include || editState != 0) {
      configState.setCopySize(m_copySize);
      addComponent(m_copySize, "common.label.copySize", override, componentsList, retrievedProperties, editState);
    }
    
    // The percent row goes into the same list as the copy-size row, so both appear in one copy
    // panel.
    include = (Boolean) retrievedProperties.get("includeCopyPercent");
    override = (Boolean) retrievedProperties.get("overrideCopyPercent");
    editState = 0;
    if (m_mode == 2 && null != vvTemplate) {
      editState = getEditState(vvTemplate.getCopySizePctProp(), include, override);
    }
    // Shown when included, or when edit mode requires it.
    if (include || editState != 0) {
      configState.setCopyPercent(m_copyPercent);
      addComponent(m_copyPercent, "vv.label.copyPercent", override, componentsList, retrievedProperties, editState);
    }
    if (!componentsList.isEmpty()) {
      m_copySizePanel = new TPDExpandablePanel("smVVConfig.wizardStep.copy",
                                               componentsList.toArray(new JComponent[][]{}));
      m_contentPanel.add(m_copySizePanel, TPDLayoutUtil.SIMPLE_VERTICAL_CONSTRAINTS);
    }

  }

  /**
   * Static, so a caller can get the step title without an instance; it resolves the shared summary
   * label through TPDI18N.
   */
  public static String getDescription() {
    return TPDI18N.getString("common.label.summary");
  }

  @Override
  public String getHelpTopic() {
    // Fixed help topic key for this page.
    return "Tempwiz_BV6";
  }

  @Override
  public void dispose() {
    // The parent is disposed first, then every panel and label reference is dropped.
    super.dispose();
    m_copySizePanel = null;
    m_policyPanel = null;
    m_geometryPanel = null;
    m_size = null;
    m_provisioningType = null;
    m_copySize = null;
    m_copyPercent = null;
    m_virtualCopy = null;
    m_oneHost = null;
    m_spt = null;
    m_hpc = null;
  }
}
