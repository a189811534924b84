/*
 * Stand-in for WizardException of the NetBeans-style wizard library, which no registry serves.
 * Written from this program's calls only.
 *
 * Thrown by a result producer when finishing fails; the displayer shows the message and keeps
 * the wizard open on the given step.
 */
package org.netbeans.spi.wizard;

public class WizardException extends Exception {

	private final String m_stepToReturnTo;

	public WizardException(String message, String stepToReturnTo) {
		super(message);
		m_stepToReturnTo = stepToReturnTo;
	}

	public String getStepToReturnTo() {
		return m_stepToReturnTo;
	}
}
