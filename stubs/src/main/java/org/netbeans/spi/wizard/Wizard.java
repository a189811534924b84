/*
 * Stand-in for Wizard of the NetBeans-style wizard library, which no registry serves. Written
 * from this program's calls only.
 *
 * The steps of a wizard, its data map and its navigation. A wizard is made of pages, and for a
 * branch controller of its base page followed by the wizard the controller picks. The public
 * methods after navigatingTo serve the stand-in displayer.
 */
package org.netbeans.spi.wizard;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import org.netbeans.modules.wizard.MergeMap;

public class Wizard {

	/** ID of the bottom layer of the data map, which holds the initial properties. */
	static final String START_STEP = "_dummystart_";

	/** Stands for the steps a branch controller has not picked yet. */
	static final String UNDETERMINED_STEP = "_#UndeterminedStep";

	private final String m_title;

	private final WizardPage[] m_pages;

	private final WizardPage.WizardResultProducer m_producer;

	private final WizardBranchController m_branch;

	private Wizard m_branchWizard = null;

	private Wizard m_parent = null;

	private boolean m_pickingBranch = false;

	/** The step last navigated to, by the displayer or by the program. */
	private String m_current = null;

	/** The step the displayer shows. */
	private String m_shown = null;

	final MergeMap m_data = new MergeMap(START_STEP);

	private Runnable m_changeListener = null;

	Wizard(String title, WizardPage[] pages, WizardPage.WizardResultProducer producer, WizardBranchController branch) {
		m_title = title;
		m_pages = pages;
		m_producer = producer;
		m_branch = branch;
		for (WizardPage page : pages) {
			page.m_owner = this;
		}
	}

	public String[] getAllSteps() {
		List<String> steps = new ArrayList<String>();
		for (WizardPage page : m_pages) {
			steps.add(page.getClass().getName());
		}
		if (m_branch != null) {
			if (m_branchWizard == null) {
				steps.add(UNDETERMINED_STEP);
			} else {
				steps.addAll(Arrays.asList(m_branchWizard.getAllSteps()));
			}
		}
		return steps.toArray(new String[steps.size()]);
	}

	public String getCurrentStep() {
		return m_current;
	}

	/**
	 * The step after the current one, or null at the end or before a branch is picked.
	 */
	public String getNextStep() {
		return stepAfter(m_current);
	}

	public JComponent getPanel(String id) {
		return page(id);
	}

	/**
	 * Makes the step the current one and returns its page, which starts listening to its
	 * components. The settings are this wizard's data map.
	 */
	public JComponent navigatingTo(String id, Map settings) {
		m_current = id;
		WizardPage page = page(id);
		if (page != null) {
			page.listenToComponents();
		}
		return page;
	}

	public String getTitle() {
		return m_title;
	}

	/**
	 * The text of the page's static getDescription method, else its class name.
	 */
	public String getStepDescription(String id) {
		WizardPage page = page(id);
		if (page == null) {
			return "...";
		}
		try {
			Method method = page.getClass().getMethod("getDescription");
			return String.valueOf(method.invoke(Modifier.isStatic(method.getModifiers()) ? null : page));
		} catch (ReflectiveOperationException e) {
			return page.getClass().getSimpleName();
		}
	}

	public String getShownStep() {
		return m_shown;
	}

	/**
	 * Set by the displayer while the wizard is shown, null once it is closed. Pages take input
	 * only while it is set.
	 */
	public void setChangeListener(Runnable listener) {
		m_changeListener = listener;
	}

	public String getProblem() {
		WizardPage page = page(m_shown);
		return page == null ? null : page.m_problem;
	}

	public boolean isBusy() {
		WizardPage page = page(m_shown);
		return page != null && page.m_busy;
	}

	public boolean canGoBack() {
		return !isBusy() && Arrays.asList(getAllSteps()).indexOf(m_shown) > 0;
	}

	public boolean canGoNext() {
		WizardPage page = page(m_shown);
		if (page == null || page.m_busy || page.m_problem != null) {
			return false;
		}
		String[] steps = getAllSteps();
		boolean hasNext = Arrays.asList(steps).indexOf(m_shown) + 1 < steps.length;
		return hasNext && (page.m_forwardMode == 0 || (page.m_forwardMode & WizardController.MODE_CAN_CONTINUE) != 0);
	}

	public boolean canFinish() {
		WizardPage page = page(m_shown);
		if (page == null || page.m_busy || page.m_problem != null) {
			return false;
		}
		if (page.m_forwardMode == 0) {
			String[] steps = getAllSteps();
			return m_shown.equals(steps[steps.length - 1]);
		}
		return (page.m_forwardMode & WizardController.MODE_CAN_FINISH) != 0;
	}

	/**
	 * Puts the initial properties into the bottom layer of the data map and goes to the first
	 * step.
	 */
	public JComponent start(Map initialProperties) {
		popToStart();
		if (initialProperties != null) {
			m_data.putAll(initialProperties);
		}
		return moveTo(getAllSteps()[0]);
	}

	/**
	 * Returns the previous page, or null when the shown page refuses to go back.
	 */
	public JComponent goBack() {
		WizardPage page = page(m_shown);
		if (page.allowBack(m_shown, m_data, this) != WizardPanelNavResult.PROCEED) {
			return null;
		}
		String[] steps = getAllSteps();
		return moveTo(steps[Arrays.asList(steps).indexOf(m_shown) - 1]);
	}

	/**
	 * Returns the next page, or null when the shown page refuses to go on or the branch
	 * controller picks no wizard yet.
	 */
	public JComponent goNext() {
		WizardPage page = page(m_shown);
		if (page.allowNext(m_shown, m_data, this) != WizardPanelNavResult.PROCEED) {
			return null;
		}
		pickBranch();
		String next = stepAfter(m_shown);
		return next == null ? null : moveTo(next);
	}

	/**
	 * Shows the step again that a failed finish names, else the shown step, without rendering it.
	 */
	public JComponent returnTo(String id) {
		return moveTo(page(id) != null ? id : m_shown);
	}

	/**
	 * Renders and validates the shown page.
	 */
	public void render() {
		WizardPage page = page(m_shown);
		pickBranch();
		page.renderingPage();
		page.listenToComponents();
		page.setProblem(page.validateContents(null, null));
		pickBranch();
		fireChanged();
	}

	public boolean allowFinish() {
		return page(m_shown).allowFinish(m_shown, m_data, this) == WizardPanelNavResult.PROCEED;
	}

	/**
	 * Runs the producer of the wizard that holds the shown step. A wizard without producer
	 * returns its data.
	 */
	public Object finish() throws WizardException {
		WizardPage.WizardResultProducer producer = owner(m_shown).m_producer;
		return producer == null ? m_data : producer.finish(m_data);
	}

	public boolean cancel() {
		WizardPage.WizardResultProducer producer = owner(m_shown).m_producer;
		return producer == null || producer.cancel(m_data);
	}

	/**
	 * Rebuilds the data map's layers in step order up to the given step and makes it the shown
	 * one.
	 */
	private JComponent moveTo(String id) {
		popToStart();
		for (String step : getAllSteps()) {
			m_data.push(step);
			if (step.equals(id)) {
				break;
			}
		}
		m_shown = id;
		return navigatingTo(id, m_data);
	}

	private void popToStart() {
		while (!START_STEP.equals(m_data.currID())) {
			m_data.popAndCalve();
		}
	}

	private String stepAfter(String id) {
		String[] steps = getAllSteps();
		int index = Arrays.asList(steps).indexOf(id);
		if (index < 0 || index + 1 >= steps.length || UNDETERMINED_STEP.equals(steps[index + 1])) {
			return null;
		}
		return steps[index + 1];
	}

	boolean isShown() {
		return m_changeListener != null;
	}

	Wizard root() {
		return m_parent == null ? this : m_parent.root();
	}

	void fireChanged() {
		if (m_parent != null) {
			m_parent.fireChanged();
		} else if (m_changeListener != null) {
			m_changeListener.run();
		}
	}

	void inputReceived(WizardPage source) {
		if (Arrays.asList(m_pages).contains(source)) {
			pickBranch();
		}
		fireChanged();
	}

	/**
	 * While a base page is shown, asks the branch controller again which wizard follows.
	 */
	private void pickBranch() {
		if (m_branch == null || m_pickingBranch || !Arrays.asList(m_pages).contains(page(m_shown))) {
			return;
		}
		m_pickingBranch = true;
		try {
			m_branchWizard = m_branch.getWizardForStep(m_shown, m_data);
			if (m_branchWizard != null) {
				m_branchWizard.m_parent = this;
				for (WizardPage page : m_branchWizard.m_pages) {
					page.m_owner = m_branchWizard;
				}
			}
		} finally {
			m_pickingBranch = false;
		}
	}

	private WizardPage page(String id) {
		for (WizardPage page : m_pages) {
			if (page.getClass().getName().equals(id)) {
				return page;
			}
		}
		return m_branchWizard == null ? null : m_branchWizard.page(id);
	}

	private Wizard owner(String id) {
		for (WizardPage page : m_pages) {
			if (page.getClass().getName().equals(id)) {
				return this;
			}
		}
		return m_branchWizard.owner(id);
	}
}
