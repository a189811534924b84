/*
 * Opens the CPG "similar config" wizard for one CPG model. The constructor hands the superclass a
 * title key, the mode, the display unit, the CPG and a branch controller. That controller pairs a
 * SmCPGSimilarGeneralPage with a result producer built from the same CPG and mode.
 */
package com.zennoro.inform.ui.sm.provisioning.cpg;

import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningConfigWizard;

import org.apache.log4j.Logger;

/**
 * CPG Similar Config wizard.
 * 
 * @see SmProvisioningConfigWizard
 */
public class SmCPGSimilarConfigWizard extends SmProvisioningConfigWizard {

    private static Logger m_logger = Logger.getLogger(SmCPGSimilarConfigWizard.class);

    public static final String WARNING_PERCENT = "warningPercent";

    public static final String GROWTH_WARNING = "growthWarning";

    public static final String GROWTH_LIMIT = "growthLimit";

    public static final String GROWTH_WARNING_UNIT = "growthWarningUnit";

    public static final String GROWTH_LIMIT_UNIT = "growthLimitUnit";

    public static final String ADVANCE_SETTING = "advanceSetting";

    /**
     * Constructor of SmCPGSimilarConfigWizard.
     * 
     * @param mode CPG Similar mode
     * @param cpg CPG provisioning model
     * @param displayUnit the unit that want to display
     */
    public SmCPGSimilarConfigWizard(int mode, TPDCpg cpg, String displayUnit) {
        super(
        		"smCPGConfig.title",
              mode,
              displayUnit,
              cpg,
              new SmCpgConfigBranchController(
                    new SmCPGSimilarGeneralPage(),
                    new SmCpgConfigWizardResultProducer(cpg,
                          mode)));
        
        // The dialog is shown at 680 by 510 pixels, and dispose is called as soon as show returns,
        // so the wizard's whole lifecycle runs inside this constructor.
        show(680, 510);
        dispose();
    }

    @Override
    public String getHelpTopic() {
        return "welcome_htm";
    }
}
