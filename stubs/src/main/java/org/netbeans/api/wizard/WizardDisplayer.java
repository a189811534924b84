/*
 * Stand-in for WizardDisplayer of the NetBeans-style wizard library, which no registry serves.
 * Written from this program's calls only.
 *
 * Shows a wizard in a modal dialog through the displayer class named by the system property
 * "WizardDisplayer.default", else through WizardDisplayerImpl.
 */
package org.netbeans.api.wizard;

import java.awt.Rectangle;
import java.util.Map;

import javax.swing.Action;

import org.netbeans.api.wizard.displayer.WizardDisplayerImpl;
import org.netbeans.spi.wizard.Wizard;

public abstract class WizardDisplayer {

	protected WizardDisplayer() {
	}

	/**
	 * Returns what the wizard's producer made on Finish, or null when the user cancelled. A
	 * non-null help action adds a Help button.
	 */
	public static Object showWizard(Wizard wizard, Rectangle bounds, Action helpAction, Map initialProperties) {
		String className = System.getProperty("WizardDisplayer.default", WizardDisplayerImpl.class.getName());
		WizardDisplayer displayer;
		try {
			displayer = (WizardDisplayer) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create the wizard displayer " + className, e);
		}
		return displayer.show(wizard, bounds, helpAction, initialProperties);
	}

	protected abstract Object show(Wizard wizard, Rectangle bounds, Action helpAction, Map initialProperties);
}
