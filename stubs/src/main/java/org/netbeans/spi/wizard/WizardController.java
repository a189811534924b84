/*
 * Stand-in for WizardController of the NetBeans-style wizard library, which no registry serves.
 * Written from this program's calls only.
 *
 * Forward navigation modes a page sets with setForwardNavigationMode.
 */
package org.netbeans.spi.wizard;

/**
 * Only the mode constants exist in this stub; the library's WizardController also has setProblem,
 * setBusy and setForwardNavigationMode for panels.
 */
public final class WizardController {

	public static final int MODE_CAN_CONTINUE = 1;

	public static final int MODE_CAN_FINISH = 2;

	public static final int MODE_CAN_CONTINUE_OR_FINISH = MODE_CAN_CONTINUE | MODE_CAN_FINISH;

	private WizardController() {
	}
}
