/*
 * Adds a zero-fill policy row to the inherited volume policy and geometry wizard page.
 * createPolicyComponents builds three checkboxes (include, value and override) and places them as
 * the last row, after the title, copy and one-host rows. populatePolicyFields loads them from a
 * template's zero-fill property. updateViewForType hides them unless the producer reports a TPVV
 * type. dispose clears the references after the parent has released its own.
 */
package com.zennoro.inform.ui.sm.provisioning.template.vv;

import com.zennoro.inform.data.provisioning.TPDTemplateValueBool;
import com.zennoro.inform.data.provisioning.TPDTemplateVolume;
import com.zennoro.inform.data.provisioning.TPDTpType;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.util.TPDI18N;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class SmTemplateTPVVConfigPolicyGeometryPage extends SmTemplateVVConfigPolicyGeometryPage {

    /**
     * Include box for the zero-fill row; its name "includeZeroFill" is the key the summary page
     * reads back.
     */
    private JCheckBox m_zeroFillIncludeCheckBox;

    private JCheckBox m_zeroFillOverrideCheckBox;

    /**
     * Zero-fill value box; it starts checked, so it stays true when a loaded template has no
     * zero-fill property.
     */
    private JCheckBox m_zeroFillCheckbox;

    /**
     * Get Text Description
     */
    public static String getDescription() {
        return TPDI18N.getString("smVVTemplateConfig.wizardStep.policyGeometry");
    }

    @Override
    protected JComponent[][] createPolicyComponents() {

        // The value and override boxes are created before the include box because the helper
        // receives them as the include box's companion components.
        m_zeroFillCheckbox = new JCheckBox(TPDI18N.getString("vv.label.zeroFill"), true);
        m_zeroFillOverrideCheckBox = new JCheckBox();
        m_zeroFillIncludeCheckBox =
                SmProvisioningUtil.createCheckBox("", false, TPDRegexDocumentFilter.DEFAULT,
                        new JComponent[] {m_zeroFillCheckbox, m_zeroFillOverrideCheckBox}, false);
        // These names match the "includeZeroFill" and "overrideZeroFill" keys that
        // SmTemplateTPVVConfigSummaryPage reads from the wizard data.
        m_zeroFillCheckbox.setName("zeroFill");
        m_zeroFillIncludeCheckBox.setName("includeZeroFill");
        m_zeroFillOverrideCheckBox.setName("overrideZeroFill");

        // Each inner array is one row of include box, value component and wrapped override box;
        // the zero-fill row reuses that three-column shape so it lines up under the inherited copy
        // and one-host rows.
        JComponent[][] components =
                new JComponent[][] {
                        createTitleComponents(),
                        new JComponent[] {m_vcCopyIncludeCheckBox, m_staleSnapshotsCheckbox,
                                SmProvisioningUtil.wrapCheckBox(m_vcCopyOverrideCheckBox)},
                        new JComponent[] {m_oneHostIncludeCheckBox, m_oneHostCheckbox,
                                SmProvisioningUtil.wrapCheckBox(m_oneHostOverrideCheckBox)},
                        new JComponent[] {m_zeroFillIncludeCheckBox, m_zeroFillCheckbox,
                                SmProvisioningUtil.wrapCheckBox(m_zeroFillOverrideCheckBox)}};

        return components;
    }

    @Override
    public void updateViewForType() {
        // Only the zero-fill row's visibility changes here; the other policy rows stay as the
        // parent set them.
        final boolean showZeroPolicy =
                ((SmTemplateVVWizardResultProducer) m_producer)
                        .isTPVV();
        m_zeroFillCheckbox.setVisible(showZeroPolicy);
        m_zeroFillIncludeCheckBox.setVisible(showZeroPolicy);
        m_zeroFillOverrideCheckBox.setVisible(showZeroPolicy);
    }

    @Override
    protected void populatePolicyFields(TPDTemplateVolume vvTemplate) {
        super.populatePolicyFields(vvTemplate);
        // A null property means the template leaves zero fill out, so only the include box is
        // cleared and the value and override boxes keep their current state.
        final TPDTemplateValueBool polTPBZeroProp = vvTemplate.getPolTPBZeroProp();
        boolean included = polTPBZeroProp != null;
        m_zeroFillIncludeCheckBox.setSelected(included);
        if (included) {
            m_zeroFillCheckbox.setSelected(polTPBZeroProp.getValue());
            // Override is offered when the stored property is not read-only, so a read-only
            // property loads with the override box cleared.
            m_zeroFillOverrideCheckBox.setSelected(!polTPBZeroProp.isReadOnly());
        }
    }

    @Override
    public String getHelpTopic() {
        final TPDTpType type =
                ((SmTemplateVVWizardResultProducer) m_producer).getTemplateType();
        // Any type other than TPVV falls back to the base-volume help topic.
        if (type == TPDTpType.TPVV) {
            return "Creating_a_TPVV_Template_Step2PoliciesGeometry_TPVVTemplate";
        } else {
            return "Creating_a_Base_Volume_Template_Step5Policies_Geometry_baseVVTemplate";
        }
    }

    @Override
    public void dispose() {
        // The parent is disposed first, then this page's three checkboxes are released.
        super.dispose();
        m_zeroFillIncludeCheckBox = null;
        m_zeroFillOverrideCheckBox = null;
        m_zeroFillCheckbox = null;
    }
}
