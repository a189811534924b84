/*
 * Reuses the copy CPG settings page unchanged for the fully provisioned path and replaces only its
 * help topics, which are again picked by advanced mode.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.ui.sm.swingx.wizard.SmAbstractWizardResultProducer;
import com.zennoro.inform.util.TPDI18N;

public class SmVVConfigFPVVCopyCPGSettingsPage extends
       SmVVConfigCPVVCPGSettingsPage {

    public SmVVConfigFPVVCopyCPGSettingsPage(
            SmAbstractWizardResultProducer producer) {
        super(producer);
    }

    public static String getDescription() {
        return TPDI18N.getString("smVVConfig.wizardStep.copySpace");
    }

    /**
     * Only this method differs from the parent, so help points at the fully provisioned volume
     * topics.
     */
    @Override
    public String getHelpTopic() {
        String topic = null;
        boolean isAdvanced = ((SmVVConfigWizardResultProducer) m_producer)
                .isAdvanced();

        if (isAdvanced) {
            topic = "Creating_an_Advanced_Base_Volume_Fully_Provisioned_from_CPG_Step1CopySpace_Adv_BV_FP";
        } else {
            topic = "Creating_a_Base_Volume_Fully_Provisioned_from_CPG_Step2_CopySpaceSettings_BV_FP";
        }

        return topic;
    }
}
