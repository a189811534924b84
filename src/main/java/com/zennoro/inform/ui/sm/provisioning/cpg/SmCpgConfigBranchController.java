package com.zennoro.inform.ui.sm.provisioning.cpg;

import com.zennoro.inform.ui.sm.provisioning.common.SmConfigFilterPage;
import com.zennoro.inform.ui.sm.swingx.wizard.SmAbstractWizardResultProducer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmConfigBranchController;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;

/**
 * A class that uses the advanced setting choice of the previous page to decide what wizard pages to
 * show next.
 * 
 */

public class SmCpgConfigBranchController extends SmConfigBranchController {
	private static Logger m_logger = Logger.getLogger(SmCpgConfigBranchController.class);

	// Wizard page
	SmCPGConfigSettingsPage m_settingsPage = new SmCPGConfigSettingsPage();
	SmConfigFilterPage m_filterPage = new SmConfigFilterPage();
	SmCPGEditSettingsPage m_editSettingsPage = new SmCPGEditSettingsPage();
	SmCPGConfigSummaryPage m_summaryPage = new SmCPGConfigSummaryPage();

	private Map<String, Wizard> m_wizardMap = new HashMap<String, Wizard>();

	/**
	 * Constructor for the SmCpgConfigBranchController.
	 * 
	 * @param wizardPage
	 *            The starting wizardpage.
	 * @param resultProducer
	 *            The result producer of the wizard.
	 */
	public SmCpgConfigBranchController(SmWizardPage wizardPage, SmAbstractWizardResultProducer resultProducer) {
		super(wizardPage, resultProducer);
	}

	protected Wizard getWizardForStep(String step, Map settings) {
		// settings must hold a Boolean under "advanceSetting". If it is missing, unboxing throws a
		// NullPointerException.
		boolean bAdvanceSetting = ((Boolean) settings.get("advanceSetting")).booleanValue();

		SmCpgConfigWizardResultProducer producer = (SmCpgConfigWizardResultProducer) m_resultProducer;

		// Keys are "AdvanceSetting=true" or "AdvanceSetting=false", so at most two wizards are
		// cached. The mode is not part of the key.
		String advanceSetting = "AdvanceSetting=" + bAdvanceSetting;

		// Runs on every call, including when a cached wizard is returned.
		producer.setRecapProperties(bAdvanceSetting);

		// Get the wizard from the map or produce it if it's the first time
		Wizard wizard = m_wizardMap.get(advanceSetting);

		if (wizard != null) {
			return wizard;
		}

		SmWizardPage[] wizardPages = null;

		if (bAdvanceSetting) {
			int mode = producer.getMode();

			// Mode 2 is the edit wizard, which uses the edit settings page instead of the config
			// settings page.
			if (mode == 2) {
				wizardPages = new SmWizardPage[] { m_editSettingsPage, m_filterPage, m_summaryPage };
			} else {
				wizardPages = new SmWizardPage[] { m_settingsPage, m_filterPage, m_summaryPage };
			}
		} else {
			// Without advanced settings, only the summary is shown.
			wizardPages = new SmWizardPage[] { m_summaryPage };
		}

		wizard = WizardPage.createWizard(advanceSetting, wizardPages, m_resultProducer);

		m_wizardMap.put(advanceSetting, wizard);

		// Give each page a reference to the parent wizard and the result producer.
		for (SmWizardPage page : wizardPages) {
			// Pages are pointed at the starting page's wizard, not at the one just built. The
			// filter and summary pages are shared by both cached wizards.
			page.setWizard(m_wizardPage.getWizard());
			page.setProducer(m_resultProducer);
		}

		return wizard;
	}

	public void dispose() {
		super.dispose();
		if (m_settingsPage != null) {
			m_settingsPage.dispose();
		}
		m_settingsPage = null;

		if (m_filterPage != null) {
			m_filterPage.dispose();
		}
		m_filterPage = null;

		if (m_editSettingsPage != null) {
			m_editSettingsPage.dispose();
		}
		m_editSettingsPage = null;

		if (m_summaryPage != null) {
			m_summaryPage.dispose();
		}
		m_summaryPage = null;
	}
}
