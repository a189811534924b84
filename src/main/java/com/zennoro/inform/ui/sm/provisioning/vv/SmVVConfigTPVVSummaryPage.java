/*
 * Summary step for the TPVV wizard; it reuses the FPVV summary page and changes only its step
 * description and help topic.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.util.TPDI18N;

public class SmVVConfigTPVVSummaryPage extends SmVVConfigFPVVSummaryPage {
  public SmVVConfigTPVVSummaryPage(SmVVConfigWizardResultProducer producer) {
    super(producer);
  }

  public static String getDescription() {
    return TPDI18N.getString("common.label.summary");
  }

  @Override
  public String getHelpTopic() {
    return "Creating_a_TPVV_Step2Summary_TPVV";
  }
}
