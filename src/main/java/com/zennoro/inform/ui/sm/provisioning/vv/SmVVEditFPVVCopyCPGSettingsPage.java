/*
 * Copy-space CPG settings step for editing a volume: it reuses the parent page unchanged and
 * overrides only its title and help topic.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.ui.sm.swingx.wizard.SmAbstractWizardResultProducer;
import com.zennoro.inform.util.TPDI18N;

@SuppressWarnings("serial")
public class SmVVEditFPVVCopyCPGSettingsPage extends
        SmVVEditCPVVCPGSettingsPage {

    public SmVVEditFPVVCopyCPGSettingsPage(SmAbstractWizardResultProducer producer) {
        super(producer);
    }

    public static String getDescription() {
        return TPDI18N.getString("smVVConfig.wizardStep.copySpace");
    }

    /**
     * The producer is cast to SmVVConfigWizardResultProducer, so one of another type fails here
     * with a ClassCastException; advanced mode picks the advanced help topic.
     */
    @Override
    public String getHelpTopic() {
        return ((SmVVConfigWizardResultProducer)m_producer).isAdvanced() ? "Editing_an_Advanced_Base_Volume_Step2CopySpace_Editing_BV" : "Editing_a_Base_Volume_Step2CopySpace_Editing_BV";
    }
}
