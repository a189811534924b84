/*
 * Reuses the FPVV summary page's layout, rendering and validation unchanged for thinly provisioned
 * volumes, supplying only its own help topic and summary description.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.util.TPDI18N;

public class SmVVEditAdvancedTPVVSummaryPage extends SmVVEditAdvancedFPVVSummaryPage {
	public SmVVEditAdvancedTPVVSummaryPage(SmVVConfigWizardResultProducer gen) {
		super(gen);
	}

	public static String getDescription() {
		return TPDI18N.getString("common.label.summary");
    }

	@Override
	public String getHelpTopic() {
		return "Editing_an_Advanced_TPVV_Step2of3Summary_Editing_TPVV"; //$NON-NLS-1$
	}

}
