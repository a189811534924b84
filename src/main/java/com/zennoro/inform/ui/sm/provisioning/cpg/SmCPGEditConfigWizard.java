/*
 * The editing counterpart of the CPG creation wizard: the same title, window size and result
 * producer, with SmCPGEditGeneralPage as its first page. Its data keys match those of the creation
 * wizard, without the checkbox keys.
 */
package com.zennoro.inform.ui.sm.provisioning.cpg;

import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningConfigWizard;

import org.apache.log4j.Logger;

@SuppressWarnings( { "serial", "unchecked" })
public class SmCPGEditConfigWizard extends SmProvisioningConfigWizard {
	private static Logger m_logger = Logger.getLogger(SmCPGEditConfigWizard.class);
	
	public static final String WARNING_PERCENT          = "warningPercent";
	public static final String GROWTH_WARNING           = "growthWarning";
	public static final String GROWTH_LIMIT             = "growthLimit";
	public static final String GROWTH_WARNING_UNIT      = "growthWarningUnit";
	public static final String GROWTH_LIMIT_UNIT        = "growthLimitUnit";
	public static final String ADVANCE_SETTING          = "advanceSetting";
	
	public SmCPGEditConfigWizard(int mode, TPDCpg cpg, String displayUnit) {
		super(
				"smCPGConfig.title",
				mode,
				displayUnit,
				cpg,
				new SmCpgConfigBranchController(
					new SmCPGEditGeneralPage(),
					new SmCpgConfigWizardResultProducer(cpg,mode)
				)
		);
		
		show(680,510);

		// Called right after show, as in the creation wizard.
		dispose();
	}
	
}
