/*
 * Stand-in for WizardPanelNavResult of the NetBeans-style wizard library, which no registry
 * serves. Written from this program's calls only.
 *
 * The answer of a page's allowBack, allowNext or allowFinish.
 */
package org.netbeans.spi.wizard;

/**
 * This stub has only the two immediate answers; in the library WizardPanelNavResult is a class,
 * and a subclass can compute the answer in the background.
 */
public enum WizardPanelNavResult {
	PROCEED, REMAIN_ON_PAGE
}
