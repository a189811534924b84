/*
 * Extends the wizard displayer so that setting the current panel to the component already shown
 * does nothing.
 */
package com.zennoro.inform.ui.swingx.wizard;

import javax.swing.JComponent;

import org.netbeans.api.wizard.displayer.WizardDisplayerImpl;

public class TPDWizardDisplayer extends WizardDisplayerImpl {

	public TPDWizardDisplayer() {
		super();
	}

	@Override
	public void setCurrentWizardPanel(JComponent comp) {
		// Reference comparison, so only the same instance is skipped; any other component goes to
		// the superclass.
		if (getCurrentWizardPanel() == comp) {
			return;
		}

		super.setCurrentWizardPanel(comp);
	}
}
