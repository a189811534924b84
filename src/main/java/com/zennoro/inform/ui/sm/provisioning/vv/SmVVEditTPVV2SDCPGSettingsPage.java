package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.ui.sm.swingx.wizard.SmAbstractWizardResultProducer;
import com.zennoro.inform.util.TPDI18N;

/**
 * Wizard page for the TPVV "Copy Space" CPG settings
 *
 */
public class SmVVEditTPVV2SDCPGSettingsPage extends SmVVEditCPVVCPGSettingsPage {

    /**
     * Constructor of copy space CPG page
     * @param producer  the wizard result producer
     */
    public SmVVEditTPVV2SDCPGSettingsPage(SmAbstractWizardResultProducer producer) {
        super(producer);
    }

    /**
     * Step title from the localized copy space key; all page behavior comes from the CPVV settings
     * page.
     */
    public static String getDescription() {
        return TPDI18N.getString("smVVConfig.wizardStep.copySpace");
    }
}
