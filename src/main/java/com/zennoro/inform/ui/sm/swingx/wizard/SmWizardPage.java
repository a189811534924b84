/*
 * A base wizard page that sends every layout and child added by a subclass into an inner content
 * panel, so the outer BorderLayout keeps an info button at its east edge. The button docks one
 * recap panel, shared by all pages, onto the hosting dialog and widens the dialog to fit it. Recap
 * rows are rebuilt from recap properties, taken from the page or else from its producer, and
 * looked up in data merged from every wizard step. They are refreshed whenever the page renders,
 * validates or a listened component changes. The page also keeps the MergeMap step stack in wizard
 * step order during navigation, holds Finish back while any non-summary page reports a problem,
 * and builds the dialog title from the "mode", "system" and "name" data keys.
 */
package com.zennoro.inform.ui.sm.swingx.wizard;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningWizardResultProducer;
import com.zennoro.inform.ui.sm.swingx.button.SmParentCheckBox;
import com.zennoro.inform.ui.sm.swingx.wizard.recap.SmRecapData;
import com.zennoro.inform.ui.sm.swingx.wizard.recap.SmRecapProducerIfc;
import com.zennoro.inform.ui.sm.util.SmExceptionHandler;
import com.zennoro.inform.ui.swingx.button.TPDUnderlineButton;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.label.TPDLabel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.table.TPDNameValuePairTable;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.ui.swingx.text.TPDPasswordField;
import com.zennoro.inform.ui.swingx.text.TPDTextArea;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;
import org.netbeans.modules.wizard.MergeMap;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class SmWizardPage extends WizardPage {

	static Logger m_logger = Logger.getLogger(SmWizardPage.class);

	protected SmGUI m_gui = SmGUI.getInstance();

	protected SmExceptionHandler m_exHandler = SmExceptionHandler.getInstance();

	/**
	 * Set through setWizard; navigatingTo, refreshWizardPage(String) and getAllPagesDataMap (when
	 * the data is a MergeMap) read it without a null check, so it must be set before they run.
	 */
	protected Wizard m_wizard = null;

	protected SmConfigWizard m_configWizard = null;

	protected SmAbstractWizardResultProducer m_producer = null;

	/**
	 * Copied from the producer by the producer constructor and -1 otherwise; updateTitle does not
	 * read this field but the "mode" entry of the wizard data map.
	 */
	protected int mode = -1;

	/**
	 * validateAllPages returns false only when a page with this flag set reports a problem;
	 * problems on other pages do not change its result.
	 */
	protected boolean m_isAdvanced = false;

	protected JPanel m_contentPanel = null;


	/**
	 * Static, so all pages share one recap panel; the first constructor builds it, and dispose
	 * sets it back to null so the next page built creates a new one.
	 */
	protected static JPanel m_recapPanel = null;


	/**
	 * Shared with m_recapPanel; updateMoreInfo replaces its rows each time it runs.
	 */
	protected static TPDNameValuePairTable m_recapTable = null;

	/**
	 * When set, this page's own list is used instead of the producer's recap properties.
	 */
	protected List<TPDNameValuePair> m_recapProperties = null;

	private TPDUnderlineButton m_showRecapButton = null;

	/**
	 * Part of the shared recap panel, so it is static too; dispose strips its listeners.
	 */
	private static TPDUnderlineButton m_closeRecapButton = null;


	/**
	 * Dialog size without the recap panel, captured on the first click of the show button and
	 * reused for every later widening.
	 */
	private Dimension m_originalSize = null;

	/**
	 * Serves both as the recap panel's preferred size and as the width added to or removed from
	 * the dialog; a 600x400 dialog becomes 920x400 while the recap is docked.
	 */
	private static final Dimension MORE_INFO_SIZE = new Dimension(320, 300);

	/**
	 * Etched border without a top inset, leaving 2 pixels on the other sides.
	 */
	private static final Border RECAP_BORDER = new EtchedBorder() {
		@Override
		public Insets getBorderInsets(Component c) {
			return new Insets(0, 2, 2, 2);
		}
	};

	/**
	 * Uses super.setLayout and super.add because the overrides below send to the content panel;
	 * the content panel goes in the centre and the button panel east of the outer layout.
	 */
	public SmWizardPage() {
		super();
		super.setLayout(new BorderLayout());
		super.add(getContentPanel(), BorderLayout.CENTER);
		createRecapPanel();
		createRecapButton();
	}

	/**
	 * The producer must not be null, since its mode is read at once.
	 */
	public SmWizardPage(SmAbstractWizardResultProducer producer) {
		this();
		m_producer = producer;
		mode = producer.getMode();
	}

	/**
	 * Created lazily, so the add and setLayout overrides work whenever they are first called.
	 */
	private JPanel getContentPanel() {
		if (m_contentPanel == null) {
			m_contentPanel = new JPanel();
		}
		return m_contentPanel;
	}

	@Override
	public void setLayout(LayoutManager mgr) {
		getContentPanel().setLayout(mgr);
	}


	@Override
	public Component add(Component comp) {
		return getContentPanel().add(comp);
	}


	@Override
	public Component add(Component comp, int index) {
		return getContentPanel().add(comp, index);
	}


	@Override
	public void add(Component comp, Object constraints) {
		getContentPanel().add(comp, constraints);
	}

	public void add(Component comp, Object constraints, int index) {
		getContentPanel().add(comp, constraints, index);
	}

	private void createRecapPanel() {
		// Runs the build only once for all pages; later pages reuse the panel, table and close
		// button.
		if (m_recapPanel == null) {
			// build main recap panel
			m_recapPanel = new JPanel(new BorderLayout());
			m_recapPanel.setPreferredSize(MORE_INFO_SIZE);
			m_recapPanel.setBorder(RECAP_BORDER);
			m_recapPanel.setBackground(SmGUI.PANEL_BACKGROUND);

			// build title and close recap button
			m_closeRecapButton = new TPDUnderlineButton();
			m_closeRecapButton.setIcon(SmAppIcons.CLOSE);
			// The listener belongs to the page that built the panel, but closeRecap only uses the
			// shared static fields, so it acts on whichever dialog currently holds the panel.
			m_closeRecapButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					closeRecap();
				}
			});

			JPanel titlePanel = new JPanel(new BorderLayout());
			titlePanel.setBackground(SmGUI.PANEL_BACKGROUND);
			titlePanel.add(new TPDLabel("common.label.information"), BorderLayout.WEST);
			titlePanel.add(m_closeRecapButton, BorderLayout.EAST);
			titlePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 10, 5),
					BorderFactory.createMatteBorder(0, 0, 1, 0, Color.black)));

			// build recap table
			m_recapTable = new TPDNameValuePairTable(new ArrayList<TPDNameValuePair>());
			m_recapTable.setPreferredWidths();
			m_recapTable.setPreferredScrollableViewportSize(MORE_INFO_SIZE);


			// build main panel
			m_recapPanel.add(titlePanel, BorderLayout.NORTH);
			// The header is removed before the table is wrapped, so the scroll pane shows rows
			// only.
			m_recapTable.setTableHeader(null);
			TPDScrollPane sp = new TPDScrollPane(m_recapTable);
			sp.setBorder(BorderFactory.createEmptyBorder());
			m_recapPanel.add(sp, BorderLayout.CENTER);
		}
	}

	/**
	 * Creates a panel with a button which displays the recap panel.
	 */
	private void createRecapButton() {
		// Unlike the recap panel, each page gets its own show button, which updateMoreInfo enables
		// only when there are recap rows.
		m_showRecapButton = new TPDUnderlineButton();
		m_showRecapButton.setIcon(SmAppIcons.INFO);
		m_showRecapButton.setVisible(true);
		m_showRecapButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Assumes the page sits in a JDialog; the cast fails otherwise.
				JDialog window = (JDialog) getTopLevelAncestor();
				if (m_originalSize == null) {
					m_originalSize = window.getSize();
					// The shared panel may already be docked from another page, so its width is
					// taken off to get the size without it.
					if (isRecapShowing()) {
						m_originalSize.width -= MORE_INFO_SIZE.width;
					}
				}

				// On closing, detaches the shared panel from the dialog so isRecapShowing reports
				// false for the next dialog that uses it.
				window.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosing(WindowEvent e) {
						Container parent = m_recapPanel.getParent();
						if (parent != null) {
							parent.remove(m_recapPanel);
						}
						super.windowClosing(e);
					}
				});

				// Toggles: docks the panel on the dialog's east side and widens to the original
				// width plus 320 while keeping the original height, or closes it if already shown.
				if (!isRecapShowing()) {
					window.add(m_recapPanel, BorderLayout.EAST);
					Dimension newSize = (Dimension) m_originalSize.clone();
					newSize.width += MORE_INFO_SIZE.width;
					newSize.height = m_originalSize.height;
					// The minimum size is raised along with the size so the dialog cannot be
					// shrunk over the recap.
					window.setMinimumSize(newSize);
					window.setSize(newSize);
				} else {
					closeRecap();
				}
				window.repaint();
			}
		});

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(m_showRecapButton);
		super.add(panel, BorderLayout.EAST);
	}

	/**
	 * Requires the recap panel to be docked, since its parent and top-level ancestor are used
	 * without null checks; 920x400 goes back to 600x400.
	 */
	private void closeRecap() {
		JDialog window = (JDialog) m_recapPanel.getTopLevelAncestor();
		Dimension newSize = window.getSize();

		m_recapPanel.getParent().remove(m_recapPanel);
		// The old minimum is cleared before shrinking; otherwise it would block the smaller size.
		window.setMinimumSize(null);
		newSize.width -= MORE_INFO_SIZE.width;
		window.setMinimumSize(newSize);
		window.setSize(newSize);
		window.repaint();
	}

	private boolean isRecapShowing() {
		// Since the panel is shared, this is true when it is docked in any dialog, not only this
		// page's.
		Container parent = m_recapPanel.getParent();
		return (parent != null);
	}

	public void setRecapProperties(List<TPDNameValuePair> properties) {
		m_recapProperties = properties;
	}

	public void dispose() {
		// Also clears the static recap panel, table and close button, which affects every page
		// sharing them; afterwards updateMoreInfo would find no show button, so the page must not
		// be rendered or validated again.
		if (m_logger.isDebugEnabled()) {
			m_logger.debug("Disposing: " + getClass().getName());
		}

		// Clean up components that may hold references
		if (m_recapTable != null) {
			m_recapTable.dispose();
		}
		m_recapTable = null;

		m_showRecapButton = null;

		if (m_closeRecapButton != null) {
			// Removes every action listener, including the closeRecap one added when the panel was
			// built.
			ActionListener[] listeners = m_closeRecapButton.getListeners(ActionListener.class);
			for (ActionListener listener : listeners) {
				m_closeRecapButton.removeActionListener(listener);
			}
		}

		if (m_recapPanel != null) {
			Container parent = m_recapPanel.getParent();
			if (parent != null) {
				parent.remove(m_recapPanel);
			}
		}
		m_recapPanel = null;

		m_originalSize = null;
		m_gui = null;
		m_exHandler = null;
		m_wizard = null;
		m_configWizard = null;
		m_producer = null;
		m_contentPanel = null;
		m_recapProperties = null;

		removeAll();
	}

	/**
	 * @param wizard the wizard to set
	 */
	public void setWizard(Wizard wizard) {
		m_wizard = wizard;
	}

	/**
	 * @return the wizard
	 */
	public Wizard getWizard() {
		return m_wizard;
	}

	/**
	 * @param wizard the config wizard to set
	 */
	public void setConfigWizard(SmConfigWizard wizard) {
		// The title depends on the config wizard's title key, so it is rebuilt as soon as one is
		// set.
		m_configWizard = wizard;
		updateTitle();
	}

	/**
	 * @return the wizard
	 */
	public SmConfigWizard getConfigWizard() {
		return m_configWizard;
	}

	/**
	 * @param producer the producer to set
	 */
	public void setProducer(SmAbstractWizardResultProducer producer) {
		m_producer = producer;
	}

	/**
	 * @return the producer
	 */
	public SmAbstractWizardResultProducer getProducer() {
		return m_producer;
	}

	/**
	 * Usually we need to do the following:<br>
	 * 
	 * <pre>
	 * for (int i = 0; i &lt; m_map.size(); i++)
	 * {
	 * 	put("key", value);
	 * }
	 * </pre>
	 * 
	 * i.e, we save the user inputs to a map.<br>
	 * There is a scenario a certain data should be carried over from one
	 * previous step to this one and further more if the total step changed
	 * (mainly because of a decision change made in a certain step), we need to
	 * keep this data on the right couse.<br>
	 * 
	 * One need to implement this function for data that can be changed anywhere
	 * in any steps above current one and that the data is needed on the current
	 * step.<br>
	 * 
	 * @pre can be called whenever the wizard steps change. data map should have
	 * the initialization/update value on all steps above current one.<br>
	 * @post data can be initialized/updated as after call. <br>
	 */
	public void initDataMap() {
	}

	@Override
	protected void renderingPage() {
		super.renderingPage();
		initDataMap();
		updateMoreInfo();
		updateTitle();
	}

	@Override
	protected void setForwardNavigationMode(int value) {
		if (m_checkingProblem) {
			return;
		}
		// if FINISH button then disable it any enabled problems have occurred
		if (m_wizard != null && value == 3) {

			String[] steps = m_wizard.getAllSteps();
			int start = steps.length - 1;
			for (int i = start; i >= 0; i--) {
				SmWizardPage page = (SmWizardPage) m_wizard.getPanel(steps[i]);
				if (page != null && page.isSummaryPage() == false) {
					if (page.hasProblem()) {
						value = 1;
						break;
					}
				}
			}
		}
		super.setForwardNavigationMode(value);
	}

	/**
	 * Keeps the merge map's step stack in line with the wizard steps,
	 * regardless how the user navigates through the wizard.
	 * 
	 * @see org.netbeans.spi.wizard.WizardPage#navigatingTo(java.lang.String,
	 *      java.util.Map)
	 **/
	public JComponent navigatingTo(String id, Map wizardData) {
		// With a MergeMap, the stack is popped and rebuilt so that, after delegating, it holds the
		// wizard's steps in order up to and including id. For example, with steps a, b, c and the
		// stack at c, moving to a leaves the stack as just a.
		JComponent comp = null;
		String[] steps = m_wizard.getAllSteps();
		if (wizardData instanceof MergeMap) {
			MergeMap map = ((MergeMap) wizardData);
			String mapStep = map.currID();
			int mapIndex = -1;
			int navigateToIndex = -1;
			// Finds the positions of the map's current step and of the target in the wizard's step
			// list; either stays -1 when not found.
			for (int i = 0; i < steps.length; i++) {
				if (steps[i].equals(mapStep)) {
					mapIndex = i;
				}
				if (steps[i].equals(id)) {
					navigateToIndex = i;
				}
			}
			// Moving back or staying: pop until the target or the "_dummystart_" base is on top,
			// so the wizard sees the target step's layer while it navigates.
			if (navigateToIndex <= mapIndex) {
				while ("_dummystart_".equals(mapStep) == false && id.equals(mapStep) == false) {
					map.popAndCalve();
					mapStep = map.currID();
				}

				comp = m_wizard.navigatingTo(id, wizardData);
				// After delegating, the stack is emptied down to the base and refilled in step
				// order until the target has been pushed; a target not in the list pushes every
				// step.
				while ("_dummystart_".equals(mapStep) == false) {
					map.popAndCalve();
					mapStep = map.currID();
				}
				for (String step : steps) {
					map.push(step);
					if (id.equals(map.currID())) {
						break;
					}
				}
			} else {
				// Moving forward: the target is pushed before delegating. The loop below starts
				// from the step that was current before the push, pops down to the base, and then
				// rebuilds the stack in the same way.
				map.push(id);
				comp = m_wizard.navigatingTo(id, wizardData);
				while ("_dummystart_".equals(mapStep) == false) {
					map.popAndCalve();
					mapStep = map.currID();
				}
				for (String step : steps) {
					map.push(step);
					if (id.equals(map.currID())) {
						break;
					}
				}
			}
		} else {
			// A plain map has no step stack, so navigation is just delegated.
			comp = m_wizard.navigatingTo(id, wizardData);
		}

		return comp;
	}

	public boolean validateAllPages() {
		// Switches off the producer's filter updates during the walk and switches them back on at
		// the end, so the navigation below does not trigger them.
		saveCustomData();
		if (m_producer instanceof SmAbstractProvisioningWizardResultProducer) {
			((SmAbstractProvisioningWizardResultProducer) m_producer).setAllowUpdateFilterFlag(false);
		}
		boolean m_isCorrectInAdvancedSteps = true;
		if (m_wizard != null) {
			Map map = getWizardDataMap();
			String current = m_wizard.getCurrentStep();
			String[] steps = m_wizard.getAllSteps();
			// Starts at index 1, so the first step is never validated here; steps named
			// "_#UndeterminedStep" are not navigated to but may still be validated.
			for (int i = 1; i < steps.length; i++) {
				if ("_#UndeterminedStep".equals(steps[i]) == false) {
					navigatingTo(steps[i], map);
				}
				SmWizardPage page = (SmWizardPage) m_wizard.getPanel(steps[i]);
				if (page != null && page.isSummaryPage() == false) {
					page.renderingPage();
					page.validateContents(null, null);
					if (page.hasProblem() && page.isAdvanced()) {
						m_isCorrectInAdvancedSteps = false;
					}
				}
			}
			// Returns the merge map and wizard to the step that was current when the walk began.
			navigatingTo(current, map);
		}

		if (m_producer instanceof SmAbstractProvisioningWizardResultProducer) {
			((SmAbstractProvisioningWizardResultProducer) m_producer).setAllowUpdateFilterFlag(true);
		}
		return m_isCorrectInAdvancedSteps;
	}

	public void refreshWizardPage(int index) {
		// No wizard or an index outside the step list leaves everything unchanged.
		if (m_wizard == null) {
			return;
		}
		String[] steps = m_wizard.getAllSteps();
		if (index < 0 || index >= steps.length) {
			return;
		}
		refreshWizardPage(steps[index]);
	}

	public void refreshWizardPage(String desciption) {
		// Needs m_wizard set; a step with no panel is ignored.
		SmWizardPage page = (SmWizardPage) m_wizard.getPanel(desciption);
		if (page != null) {
			page.renderingPage();
			page.validateContents(null, null);
		}
	}

	public boolean isAdvanced() {
		return m_isAdvanced;
	}

	@Override
	protected String validateContents(Component component, Object event) {
		// The recap rows are refreshed before the superclass validation.
		updateMoreInfo();
		return super.validateContents(component, event);
	}

	protected void updateMoreInfo() {
		// Recap properties come from the page's own list first, then the producer's. A List value
		// becomes a "-- name --" header with its own rows, plus a blank spacer row unless it is
		// the first property. An SmRecapData value is shown through toString after it receives the
		// data map. Any other value is a key into the data map: ("Size", "size") with {size=10}
		// gives the row Size 10.
		Map dataMap = getAllPagesDataMap();
		List<TPDNameValuePair> recapProperties = null;
		if (m_recapProperties != null) {
			recapProperties = m_recapProperties;
		} else if (m_producer != null) {
			if (m_producer != null && m_producer.getRecapProperties() != null) {
				recapProperties = m_producer.getRecapProperties();
			}
		}

		if (recapProperties != null) {
			List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
			for (int i = 0; i < recapProperties.size(); i++) {
				TPDNameValuePair property = recapProperties.get(i);
				Object item = property.getValue();

				if (item instanceof List) {
					if (i > 0) {
						nvps.add(new TPDNameValuePair("", "", TPDColumnType.TEXT, false));
					}
					nvps.add(new TPDNameValuePair("-- " + property.getName() + " --", "", TPDColumnType.TEXT, false));
					List<TPDNameValuePair> properties = (List<TPDNameValuePair>) item;
					for (TPDNameValuePair nvp : properties) {
						Object obj = nvp.getValue();
						if (obj instanceof SmRecapData) {
							((SmRecapData) obj).setMap(dataMap);
							if (obj instanceof SmRecapProducerIfc) {
								// Recap data that also needs the producer gets it only after the
								// producer has the current data map.
								m_producer.setWizardData(dataMap);
								((SmRecapProducerIfc) obj).setProducer(m_producer);
							}
							nvps.add(new TPDNameValuePair(nvp.getName(), obj.toString(), nvp.getType(), false));
						} else {
							Object value = dataMap.get(nvp.getValue());
							nvps.add(new TPDNameValuePair(nvp.getName(), value, nvp.getType(), false));
						}
					}
				} else if (item instanceof SmRecapData) {
					((SmRecapData) item).setMap(dataMap);
					if (item instanceof SmRecapProducerIfc) {
						m_producer.setWizardData(dataMap);
						((SmRecapProducerIfc) item).setProducer(m_producer);
					}
					nvps.add(new TPDNameValuePair(property.getName(), item.toString(), property.getType(), false));
				} else {
					Object value = dataMap.get(property.getValue());
					nvps.add(new TPDNameValuePair(property.getName(), value, property.getType(), false));
				}
			}
			// When no recap properties are found, the table keeps its previous rows; only the
			// button state below changes.
			if (m_recapTable == null) {
				m_recapTable = new TPDNameValuePairTable(nvps);
			} else {
				m_recapTable.setData(nvps);
			}
		}

		m_showRecapButton.setEnabled(recapProperties != null && !recapProperties.isEmpty());
	}

	@Override
	public WizardPanelNavResult allowBack(String stepName, Map settings, Wizard wizard) {
		// Like allowNext and allowFinish, stores the subclass's custom data before the superclass
		// decides on navigation.
		saveCustomData();
		return super.allowBack(stepName, settings, wizard);
	}

	@Override
	public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard) {
		saveCustomData();
		return super.allowNext(stepName, settings, wizard);
	}

	@Override
	public WizardPanelNavResult allowFinish(String stepName, Map settings, Wizard wizard) {
		saveCustomData();
		return super.allowFinish(stepName, settings, wizard);
	}

	/**
	 * Hook for subclasses to write values the component listener doesn't collect into the wizard
	 * data.
	 */
	protected void saveCustomData() {
	}

	protected Map getAllPagesDataMap() {
		// With a MergeMap, temporarily pushes every step after the current one so the key set is
		// read with all later steps on the stack. It then copies the keys into a plain HashMap and
		// pops the same count, leaving the stack as it was. If the current step is not found,
		// start stays 0 and all steps are pushed.
		Map wizardData = super.getWizardDataMap();
		if (wizardData instanceof MergeMap) {
			MergeMap map = ((MergeMap) wizardData);
			HashMap allPagesMap = new HashMap();
			String[] steps = m_wizard.getAllSteps();
			String currentStep = m_wizard.getCurrentStep();
			if (currentStep == null) {
				currentStep = map.currID();
			}
			int start = 0;
			for (int i = 0; i < steps.length; i++) {
				if (steps[i].equals(currentStep)) {
					start = i + 1;
					break;
				}
			}
			int count = 0;
			for (int i = start; i < steps.length; i++) {
				map.push(steps[i]);
				count++;
			}
			Set keySet = map.keySet();
			for (Iterator iterator = keySet.iterator(); iterator.hasNext();) {
				Object key = iterator.next();
				allPagesMap.put(key, map.get(key));
			}

			for (int i = 0; i < count; i++) {
				map.popAndCalve();
			}
			return allPagesMap;
		} else {
			return wizardData;
		}
	}

	public void setTitle(String title) {
		// Does nothing until the page is inside a JDialog, such as before it is shown.
		Container top = getTopLevelAncestor();
		if (top != null && top instanceof JDialog) {
			((JDialog) top).setTitle(title);
		}
	}

	public void updateTitle() {
		if (m_configWizard == null) {
			return;
		}
		// Modes 0, 1 and 3 get the create prefix, 2 the edit prefix, and a missing mode an empty
		// one. "system" adds a multiple-system label for an array of more than one element or an
		// array's long name for one element or a single array. A non-empty "name" is appended
		// last. "mode" must be an Integer and "name" a String, or the casts fail.
		String wizardTitle = TPDI18N.getString(m_configWizard.getTitleKey());
		Map map = getWizardDataMap();
		Integer mode = (Integer) map.get("mode");
		String pre = null;
		if (mode == null) {
			pre = "";
		} else if ((mode.intValue() == 0) || (mode.intValue() == 1)
				|| (mode.intValue() == 3)) {
			pre = TPDI18N.getString("common.title.create");
		} else if (mode.intValue() == 2) {
			pre = TPDI18N.getString("common.title.edit");
		}
		String title = TPDI18N.format("formatter.spacedPair", pre, wizardTitle);

		String systemString = null;
		Object systemObj = map.get("system");
		if (systemObj != null) {
			if (systemObj instanceof Object[]) {
				Object[] list = (Object[]) systemObj;
				if (list.length > 1) {
					systemString = TPDI18N.getString("common.title.multipleSystem");
				} else if (list.length == 1) {
					systemString = SmGUI.getInstance().getTPDApi().getArrayLongName(((TPDStorageArray) list[0]).getUID());
				}
			} else if (systemObj instanceof TPDStorageArray) {
				systemString = SmGUI.getInstance().getTPDApi().getArrayLongName(((TPDStorageArray) systemObj).getUID());
			}
		}

		String object = (String) map.get("name");
		if (systemString != null) {
			title = TPDI18N.format("formatter.colonPair", title, systemString);
		}
		if (object != null && !object.isEmpty()) {
			title = TPDI18N.format("formatter.colonPair", title, object);
		}

		setTitle(title);
	}

	public void callSetBusy(boolean isBusy) {
		// Makes the protected setBusy callable from outside the page.
		setBusy(isBusy);
	}

	@Override
	protected CustomComponentListener createCustomComponentListener() {
		return new CCL();
	}

	private final class CCL extends CustomComponentListener implements DocumentListener, ActionListener, TableModelListener, ItemListener,
			ListSelectionListener {
		/**
		 * Holds the notifier from the latest startListeningTo call and uses it for every
		 * component.
		 */
		private CustomComponentNotifier notifier;

		/**
		 * Events carry only their source or document, so this set is searched to find the
		 * component to report.
		 */
		Set<Component> listenedTo = new HashSet<Component>();

		public boolean accept(Component c) {
			return (c instanceof TPDTextField || c instanceof TPDPasswordField || c instanceof TPDTextArea || c instanceof TPDComboBox || c instanceof TPDTable
					|| c instanceof SmParentCheckBox || c instanceof JList);
		}

		public void startListeningTo(Component c, CustomComponentNotifier n) {
			notifier = n;
			listenedTo.add(c);
			// Each supported type is hooked through its own listener kind; stopListeningTo mirrors
			// the same dispatch so the listener is removed from the same place.
			if (c instanceof JTextComponent || c instanceof TPDPasswordField) {
				((JTextComponent) c).getDocument().addDocumentListener(this);
			}
			else if (c instanceof TPDComboBox) {
				((TPDComboBox) c).addActionListener(this);
			} else if (c instanceof TPDTable) {
				((TPDTable) c).getModel().addTableModelListener(this);
			} else if (c instanceof SmParentCheckBox) {
				((SmParentCheckBox) c).addItemListener(this);
			} else if (c instanceof JList) {
				((JList) c).addListSelectionListener(this);
			}
		}

		public void stopListeningTo(Component c) {
			listenedTo.remove(c);
			if (c instanceof JTextComponent || c instanceof TPDPasswordField) {
				((JTextComponent) c).getDocument().removeDocumentListener(this);
			}
			else if (c instanceof TPDComboBox) {
				((TPDComboBox) c).removeActionListener(this);
			} else if (c instanceof TPDTable) {
				((TPDTable) c).getModel().removeTableModelListener(this);
			} else if (c instanceof SmParentCheckBox) {
				((SmParentCheckBox) c).removeItemListener(this);
			} else if (c instanceof JList) {
				((JList) c).removeListSelectionListener(this);
			}
		}

		public Object valueFor(Component c) {
			// Components named "system" or "name" also refresh the title each time their value is
			// read.
			if ("system".equals(c.getName()) || "name".equals(c.getName())) {
				updateTitle();
			}
			if (c instanceof JTextComponent || c instanceof TPDPasswordField) {
				return ((JTextComponent) c).getText();
			} else if (c instanceof TPDComboBox) {
				TPDComboBox combo = (TPDComboBox) c;
				if (m_logger.isDebugEnabled()) {
					m_logger.debug(combo.getName() + ": " + "Return the selected item on the combo box");
				}
				return combo.getSelectedItem();
			} else if (c instanceof TPDTable) {
				// A table is reported through its model, not a copy of its cells.
				return ((TPDTable) c).getModel();
			} else if (c instanceof SmParentCheckBox) {
				SmParentCheckBox cb = ((SmParentCheckBox) c);
				return cb.isSelected() ? Boolean.TRUE : Boolean.FALSE;
			} else if (c instanceof JList) {
				// Returns an Object[], which updateTitle handles as one or many arrays when the
				// list is named "system".
				return ((JList) c).getSelectedValues();
			}
			if (m_logger.isDebugEnabled()) {
				m_logger.debug("Unrecognized component");
			}
			m_logger.error("Unrecognized component");
			// Other components give null, after an error is logged.
			return null;
		}

		public void changedUpdate(DocumentEvent e) {
			fire(e);
		}

		public void insertUpdate(DocumentEvent e) {
			fire(e);
		}

		public void removeUpdate(DocumentEvent e) {
			fire(e);
		}

		private void fire(Object e) {
			// Reports the one listened text component whose document raised the event, then
			// refreshes recap and title even when none matched.
			if (e instanceof DocumentEvent) {
				Document document = ((DocumentEvent) e).getDocument();
				for (Iterator i = listenedTo.iterator(); i.hasNext();) {
					Object o = i.next();
					if ((o instanceof JTextComponent) && (((JTextComponent) o).getDocument() == document)) {
						notifier.userInputReceived((Component) o, e);
						break;
					}
				}
			}
			updateMoreInfo();
			updateTitle();
		}

		public void actionPerformed(ActionEvent e) {
			// Only combo boxes are reported; the recap is refreshed for any source.
			Object obj = e.getSource();
			if (obj instanceof TPDComboBox) {
				for (Iterator i = listenedTo.iterator(); i.hasNext();) {
					Object o = i.next();
					if ((o instanceof TPDComboBox) && (o == obj)) {
						notifier.userInputReceived((Component) o, e);
						break;
					}
				}
				if ("system".equals(((JComponent) obj).getName())) {
					updateTitle();
				}
			}
			updateMoreInfo();
		}

		public void tableChanged(TableModelEvent e) {
			// Table edits are reported but do not refresh the recap or title.
			Object obj = e.getSource();
			if (obj instanceof TPDTableModel) {
				for (Iterator i = listenedTo.iterator(); i.hasNext();) {
					Object o = i.next();
					if ((o instanceof TPDTable) && (((TPDTable) o).getModel() == obj)) {
						notifier.userInputReceived((Component) o, e);
						break;
					}
				}
			}
		}

		public void itemStateChanged(ItemEvent e) {
			// Reports the matching checkbox and refreshes the recap; the title is not refreshed.
			Object obj = e.getSource();
			if (obj instanceof SmParentCheckBox) {
				for (Iterator i = listenedTo.iterator(); i.hasNext();) {
					Object o = i.next();
					if ((o instanceof SmParentCheckBox) && (o == obj)) {
						notifier.userInputReceived((Component) o, e);
						break;
					}
				}
			}
			updateMoreInfo();
		}

		public void valueChanged(ListSelectionEvent e) {
			// Matches the list by selection model; no recap refresh follows.
			JComponent comp = (JComponent) e.getSource();
			ListSelectionModel model = ((JList) comp).getSelectionModel();
			for (Iterator i = listenedTo.iterator(); i.hasNext();) {
				Object o = i.next();
				if ((o instanceof JList) && (((JList) o).getSelectionModel() == model)) {
					notifier.userInputReceived((Component) o, e);
					break;
				}
				if ("system".equals(comp.getName())) {
					updateTitle();
				}
			}
		}
	}
	
    /**
     * Every page returns the same help topic unless a subclass overrides this.
     */
    public String getHelpTopic() {
        return "welcome_htm";
    }

}
