/*
 * Copy-space CPG settings step for the TPVV_2SD wizard, reusing the CPVV CPG settings page with
 * its own step description and help topic.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.ui.sm.swingx.wizard.SmAbstractWizardResultProducer;
import com.zennoro.inform.util.TPDI18N;

public class  SmVVConfigTPVV2SDCPGSettingsPage extends SmVVConfigCPVVCPGSettingsPage {
  public SmVVConfigTPVV2SDCPGSettingsPage(SmAbstractWizardResultProducer producer) {
    super(producer);
  }

  public static String getDescription() {
    return TPDI18N.getString("smVVConfig.wizardStep.copySpace");
  }

  @Override
  public String getHelpTopic() {
    // The help topic follows the producer's advanced flag, so m_producer must be a
    // SmVVConfigWizardResultProducer.
    return ((SmVVConfigWizardResultProducer)m_producer).isAdvanced() ? "VVwiz_adv_basic_CPVV4" : "Tempwiz_TPVV2";
  }
}
