/*
 * Stand-in for WizardPage of the NetBeans-style wizard library, which no registry serves.
 * Written from this program's calls only.
 *
 * A panel shown as one wizard step. Its named input components are listened to: their values go
 * into the wizard data map under the component names, and each change validates the page again.
 */
package org.netbeans.spi.wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

public class WizardPage extends JPanel {

	/**
	 * Set while hasProblem validates the page again.
	 */
	protected boolean m_checkingProblem = false;

	/** The wizard built from this page, set by createWizard. */
	Wizard m_owner = null;

	String m_problem = null;

	/** 0 until the page sets a mode: it may then go on, or finish when it is the last step. */
	int m_forwardMode = 0;

	boolean m_busy = false;

	private final Set<Component> m_listenedTo = new HashSet<Component>();

	private CustomComponentListener m_customListener = null;

	private final Map m_ownData = new HashMap();

	public WizardPage() {
		super();
		// A component taken off the page is no longer listened to.
		addContainerListener(new ContainerAdapter() {
			@Override
			public void componentRemoved(ContainerEvent e) {
				stopListening(e.getChild());
			}
		});
	}

	private void stopListening(Component removed) {
		for (Component c : new ArrayList<Component>(m_listenedTo)) {
			if (c == removed || (removed instanceof Container && ((Container) removed).isAncestorOf(c))) {
				m_listenedTo.remove(c);
				if (m_customListener != null && m_customListener.accept(c)) {
					m_customListener.stopListeningTo(c);
				}
			}
		}
	}

	/**
	 * Builds a wizard whose steps are the given pages, in order; each step ID is the page's class
	 * name. The producer finishes it.
	 */
	public static Wizard createWizard(String title, WizardPage[] pages, WizardResultProducer producer) {
		return new Wizard(title, pages, producer, null);
	}

	/**
	 * Called each time the page is shown.
	 */
	protected void renderingPage() {
	}

	/**
	 * Returns the problem that keeps the user from going on, or null.
	 */
	protected String validateContents(Component component, Object event) {
		return null;
	}

	public boolean isSummaryPage() {
		return false;
	}

	/**
	 * Validates the page again and keeps the result as its problem.
	 */
	protected boolean hasProblem() {
		m_checkingProblem = true;
		try {
			m_problem = validateContents(null, null);
		} finally {
			m_checkingProblem = false;
		}
		return m_problem != null;
	}

	/**
	 * A problem text is shown and disables Next and Finish; null clears it.
	 */
	protected void setProblem(String problem) {
		m_problem = problem;
		changed();
	}

	/**
	 * One of the WizardController modes.
	 */
	protected void setForwardNavigationMode(int mode) {
		m_forwardMode = mode;
		changed();
	}

	protected void setBusy(boolean busy) {
		m_busy = busy;
		changed();
	}

	protected Map getWizardDataMap() {
		return m_owner == null ? m_ownData : m_owner.root().m_data;
	}

	public WizardPanelNavResult allowBack(String stepName, Map settings, Wizard wizard) {
		return WizardPanelNavResult.PROCEED;
	}

	public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard) {
		return WizardPanelNavResult.PROCEED;
	}

	public WizardPanelNavResult allowFinish(String stepName, Map settings, Wizard wizard) {
		return WizardPanelNavResult.PROCEED;
	}

	/**
	 * Puts the map's value under the component's name into the component. Nothing changes when
	 * the map has no such key.
	 */
	protected void valueTo(Map map, Component c) {
		String name = c.getName();
		if (name == null || !map.containsKey(name)) {
			return;
		}
		Object value = map.get(name);
		if (c instanceof JTextComponent) {
			((JTextComponent) c).setText(value == null ? null : value.toString());
		} else if (c instanceof AbstractButton) {
			((AbstractButton) c).setSelected(Boolean.TRUE.equals(value));
		} else if (c instanceof JComboBox) {
			((JComboBox) c).setSelectedItem(value);
		}
	}

	/**
	 * Lets a page read components that the built-in listening does not know. Null means none.
	 */
	protected CustomComponentListener createCustomComponentListener() {
		return null;
	}

	private void changed() {
		if (m_owner != null) {
			m_owner.root().fireChanged();
		}
	}

	/**
	 * Starts listening to the named input components not yet listened to and puts the values of
	 * those the map does not hold yet into it.
	 */
	void listenToComponents() {
		if (m_customListener == null) {
			m_customListener = createCustomComponentListener();
		}
		listenTo(this);
	}

	private void listenTo(Container parent) {
		for (Component c : parent.getComponents()) {
			if (m_listenedTo.contains(c)) {
				continue;
			}
			if (c.getName() != null && startListening(c)) {
				m_listenedTo.add(c);
				Map data = getWizardDataMap();
				if (!data.containsKey(c.getName())) {
					data.put(c.getName(), valueOf(c));
				}
			} else if (c instanceof Container) {
				listenTo((Container) c);
			}
		}
	}

	private boolean startListening(Component c) {
		if (m_customListener != null && m_customListener.accept(c)) {
			m_customListener.startListeningTo(c, new CustomComponentNotifier());
			return true;
		}
		BuiltInListener listener = new BuiltInListener(c);
		if (c instanceof JTextComponent) {
			((JTextComponent) c).getDocument().addDocumentListener(listener);
		} else if (c instanceof JToggleButton) {
			((JToggleButton) c).addItemListener(listener);
		} else if (c instanceof JComboBox) {
			((JComboBox) c).addActionListener(listener);
		} else if (c instanceof JList) {
			((JList) c).addListSelectionListener(listener);
		} else {
			return false;
		}
		return true;
	}

	private Object valueOf(Component c) {
		if (m_customListener != null && m_customListener.accept(c)) {
			return m_customListener.valueFor(c);
		}
		if (c instanceof JTextComponent) {
			return ((JTextComponent) c).getText();
		} else if (c instanceof JToggleButton) {
			return Boolean.valueOf(((JToggleButton) c).isSelected());
		} else if (c instanceof JComboBox) {
			return ((JComboBox) c).getSelectedItem();
		}
		return ((JList) c).getSelectedValuesList().toArray();
	}

	/**
	 * While the wizard is shown, the value goes into the data map and the page is validated
	 * again.
	 */
	private void userInputReceived(Component c, Object event) {
		Wizard root = m_owner == null ? null : m_owner.root();
		if (root == null || !root.isShown()) {
			return;
		}
		root.m_data.put(c.getName(), valueOf(c));
		setProblem(validateContents(c, event));
		root.inputReceived(this);
	}

	private final class BuiltInListener implements DocumentListener, ItemListener, ActionListener,
			ListSelectionListener {
		private final Component m_component;

		BuiltInListener(Component component) {
			m_component = component;
		}

		public void insertUpdate(DocumentEvent e) {
			userInputReceived(m_component, e);
		}

		public void removeUpdate(DocumentEvent e) {
			userInputReceived(m_component, e);
		}

		public void changedUpdate(DocumentEvent e) {
			userInputReceived(m_component, e);
		}

		public void itemStateChanged(ItemEvent e) {
			userInputReceived(m_component, e);
		}

		public void actionPerformed(ActionEvent e) {
			userInputReceived(m_component, e);
		}

		public void valueChanged(ListSelectionEvent e) {
			userInputReceived(m_component, e);
		}
	}

	/**
	 * Listens to components of kinds the page knows and the built-in listening does not.
	 */
	public abstract static class CustomComponentListener {
		public abstract boolean accept(Component c);

		public abstract void startListeningTo(Component c, CustomComponentNotifier notifier);

		public abstract void stopListeningTo(Component c);

		public abstract Object valueFor(Component c);
	}

	/**
	 * Handed to a CustomComponentListener, which reports input through it.
	 */
	public final class CustomComponentNotifier {
		private CustomComponentNotifier() {
		}

		public void userInputReceived(Component c, Object event) {
			WizardPage.this.userInputReceived(c, event);
		}
	}

	/**
	 * Does the work of a wizard when the user finishes or cancels it.
	 */
	public interface WizardResultProducer {
		Object finish(Map wizardData) throws WizardException;

		boolean cancel(Map settings);
	}
}
