/*
 * Builds the read-only summary step of the TPVV template wizard on top of the CPVV summary page.
 * updateOtherPanels fills the user-space, copy CPG, policy and geometry panels in turn, then pads
 * the layout. getOtherPolicyFields adds the zero-fill row, and getUserSpaceComponentList adds rows
 * for user CPG, allocation warning and allocation limit. Each row follows the same rule: it
 * appears when its include flag in the wizard data is true, or when edit mode (m_mode 2) yields a
 * nonzero state from getEditState for the template's existing property.
 */
package com.zennoro.inform.ui.sm.provisioning.template.vv;

import com.zennoro.inform.api.TPDFeature;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateValueBool;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueString;
import com.zennoro.inform.data.provisioning.TPDTemplateVolume;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateConfigState;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateUtil;
import com.zennoro.inform.ui.swingx.label.TPDLabelField;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComponent;

public class SmTemplateTPVVConfigSummaryPage extends SmTemplateCPVVConfigSummaryPage {

    /**
     * Label fields are created once and handed to the config state and the row list each time the
     * summary is rebuilt.
     */
    private TPDLabelField m_zeroFill = new TPDLabelField();

    private TPDLabelField m_userCpg = new TPDLabelField();

    private TPDLabelField m_userAllocationWarning = new TPDLabelField();

    private TPDLabelField m_userAllocationLimit = new TPDLabelField();

    /**
     * Get Text Description
     */
    public static String getDescription() {
        return TPDI18N.getString("common.label.summary");
    }

    @Override
    protected void updateOtherPanels(final Map wizardData,
            final SmTemplateConfigState configState,
            final TPDTemplate provisioningTemplate) {
        // The casts assume the wizard always supplies a volume template and a VV config state.
        final TPDTemplateVolume volumeTemplate = (TPDTemplateVolume) provisioningTemplate;
        final SmTemplateVVConfigState vvConfigState =
                (SmTemplateVVConfigState) configState;

        updateUserSpacePanel(wizardData, vvConfigState, volumeTemplate);

        updateCopyCPGPanel(wizardData, vvConfigState, volumeTemplate);

        updatePolicyPanel(wizardData, vvConfigState, volumeTemplate);

        updateGeometryPanel(wizardData, vvConfigState, volumeTemplate);

        // Glue the panel to avoid expanding the components vertical
        m_contentPanel
                .add(Box.createVerticalGlue(), TPDLayoutUtil.createGBC(0, 6, 1, 1, 1, 1,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                        new Insets(10, 10, 10, 20), 0, 0));
    }

    @Override
    protected void getOtherPolicyFields(final Map wizardData,
            final SmTemplateVVConfigState vvConfigState,
            final TPDTemplateVolume volumeTemplate,
            final List<JComponent[]> listLabelField) {
        int state = 0;
        // Unboxing requires the "includeZeroFill" and "overrideZeroFill" keys to be present; a
        // missing key throws NullPointerException.
        boolean included = (Boolean) wizardData.get("includeZeroFill");
        final boolean allowOverride = (Boolean) wizardData.get("overrideZeroFill");
        // Only in edit mode is the choice compared with the template's stored zero-fill property;
        // in other modes state stays 0 and the include flag alone decides.
        if (m_mode == 2) {
            if (volumeTemplate != null) {
                final TPDTemplateValueBool property =
                        volumeTemplate.getPolTPBZeroProp();
                state = getEditState(property, included, allowOverride);
            }
        }
        // A nonzero edit state shows the row even when zero fill is now excluded, so a change to
        // an existing property is still listed.
        if (included || state != 0) {
            vvConfigState.setZeroFill(m_zeroFill);
            addComponent(m_zeroFill, "vv.label.zeroFill", allowOverride, listLabelField,
                    wizardData, state);
        }
    }

    @Override
    protected List<JComponent[]> getUserSpaceComponentList(final Map wizardData,
            final SmTemplateVVConfigState vvConfigState,
            final TPDTemplateVolume volumeTemplate) {
        final TPDStorageArray system = m_producer.getSystem();
        // The 2SD feature flag for this array selects which template properties SmTemplateUtil
        // returns for CPG, warning and limit.
        final boolean is2SDEnabled =
                TPDFeature.TWO_SD.isEnabled(system.getUID());
        int state = 0;
        boolean included = (Boolean) wizardData.get("includeUserCPG");
        final boolean allowOverride = (Boolean) wizardData.get("overrideUserCPG");
        if (m_mode == 2) {
            if (volumeTemplate != null) {
                final TPDTemplateValueString property =
                        SmTemplateUtil.getUserCpgProperty(volumeTemplate, is2SDEnabled);
                state = getEditState(property, included, allowOverride);
            }
        }

        // Rows are collected in order: CPG, then allocation warning, then allocation limit; a row
        // is skipped when its include flag is false and its state is 0.
        final List<JComponent[]> listLabelField = new ArrayList<>();
        if (included || state != 0) {
            vvConfigState.setCPG(m_userCpg, false);
            addComponent(m_userCpg, "cpg.label.cpgShort", allowOverride, listLabelField,
                    wizardData, state);
        }
        // state is reset before each row; without the reset, the CPG row's edit state would carry
        // over and could show the warning row outside edit mode.
        state = 0;
        included = (Boolean) wizardData.get("includeUserAllocationWarning");
        final boolean allowOverrideWarning =
                (Boolean) wizardData.get("overrideUserWarning");
        if (m_mode == 2) {
            if (volumeTemplate != null) {
                final TPDTemplateValueNumber property =
                        SmTemplateUtil.getUserAllocationWarningProperty(volumeTemplate,
                                is2SDEnabled);
                state = getEditState(property, included, allowOverrideWarning);
            }
        }
        if (included || state != 0) {
            vvConfigState.setUserAllocationWarning(m_userAllocationWarning);
            addComponent(m_userAllocationWarning, "common.label.allocationWarning",
                    allowOverrideWarning, listLabelField, wizardData, state);
        }
        state = 0;
        // Each of these keys must also be present in the wizard data, because the unboxing throws
        // on null.
        included = (Boolean) wizardData.get("includeUserAllocationLimit");
        final boolean allowOverrideLimit =
                (Boolean) wizardData.get("overrideUserAllocationLimit");
        if (m_mode == 2) {
            if (volumeTemplate != null) {
                final TPDTemplateValueNumber property =
                        SmTemplateUtil.getUserAllocationLimitProperty(volumeTemplate,
                                is2SDEnabled);
                state = getEditState(property, included, allowOverrideLimit);
            }
        }
        if (included || state != 0) {
            vvConfigState.setUserAllocationLimit(m_userAllocationLimit);
            addComponent(m_userAllocationLimit, "vv.label.allocationLimit",
                    allowOverrideLimit, listLabelField, wizardData, state);
        }
        return listLabelField;
    }

    @Override
    public String getHelpTopic() {
        return "Creating_a_TPVV_Template_Step3Summary_TPVVTemplate";
    }
}
