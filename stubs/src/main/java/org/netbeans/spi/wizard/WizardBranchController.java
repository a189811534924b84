/*
 * Stand-in for WizardBranchController of the NetBeans-style wizard library, which no registry
 * serves. Written from this program's calls only.
 *
 * A wizard that starts with one page and then goes on with the wizard that getWizardForStep
 * picks from the data entered so far.
 */
package org.netbeans.spi.wizard;

import java.util.Map;

public abstract class WizardBranchController {

	private final WizardPage m_basePage;

	protected WizardBranchController(WizardPage basePage) {
		m_basePage = basePage;
	}

	public Wizard createWizard(String title) {
		return new Wizard(title, new WizardPage[] { m_basePage }, null, this);
	}

	/**
	 * Returns the wizard for the steps after the given one, or null while the data does not
	 * decide it yet.
	 */
	protected abstract Wizard getWizardForStep(String step, Map settings);
}
