/*
 * Builds a dialog where the user composes a list of filter criteria for a TPDTable and then
 * applies it to the table or clears it. The property, operator and value combos describe one
 * criterion, and the Add button appends it to the criteria list. Group, ungroup, negate and delete
 * edit that list in place. Listeners keep the combos, the range checkbox and the button enablement
 * in step with each other. On apply or OK, the list's contents are handed to the table through
 * setFilter, or the table's filter is cleared when the list is empty.
 */
package com.zennoro.inform.ui.swingx.dialog;

import com.zennoro.inform.ui.swingx.button.TPDButton;
import com.zennoro.inform.ui.swingx.combobox.TPDCapacityUnitComboBoxEditor;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBoxEditor;
import com.zennoro.inform.ui.swingx.combobox.TPDDateComboBoxEditor;
import com.zennoro.inform.ui.swingx.combobox.TPDTemperatureComboBoxEditor;
import com.zennoro.inform.ui.swingx.combobox.TPDWWNComboBoxEditor;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.list.TPDCapacityUnitListRenderer;
import com.zennoro.inform.ui.swingx.list.TPDDateListRenderer;
import com.zennoro.inform.ui.swingx.list.TPDTemperatureListRenderer;
import com.zennoro.inform.ui.swingx.list.TPDWWNListRenderer;
import com.zennoro.inform.ui.swingx.panel.TPDButtonPanel;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDCapacityUnitCellRenderer;
import com.zennoro.inform.ui.swingx.table.TPDComparator;
import com.zennoro.inform.ui.swingx.table.TPDDateCellRenderer;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTemperatureCellRenderer;
import com.zennoro.inform.ui.swingx.table.TPDWWNCellRenderer;
import com.zennoro.inform.ui.swingx.util.TPDCapacityFormat;
import com.zennoro.inform.ui.swingx.util.TPDFilterCriteria;
import com.zennoro.inform.ui.swingx.util.TPDOperator;
import com.zennoro.inform.ui.swingx.util.TPDTemperatureFormat;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListCellRenderer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Registers itself as the listener for every control it creates, so each handler below first
 * checks the event source to tell the controls apart.
 */
public class TPDTableFilterDialog extends TPDDialog implements ItemListener,
		ChangeListener, ListSelectionListener, ListDataListener, ActionListener {

	protected JRadioButton m_andRadio;
	protected JRadioButton m_orRadio;
	protected JPanel m_andOrPanel = null;
	protected JCheckBox m_rangeCheckBox;
	protected JCheckBox m_newPatternCheckBox;
	protected JComboBox m_propertyCombo;
	protected JComboBox m_opCombo;
	protected JComboBox m_startValueCombo;
	protected JComboBox m_endValueCombo;
	protected JButton m_addButton;
	protected JButton m_deleteButton;
	protected JButton m_groupButton;
	protected JButton m_unGroupButton;
	protected JButton m_negateButton;
	protected JButton m_applyButton;
	protected JButton m_clearButton;

	protected JList m_criteriaList;
	protected TPDTable m_table = null;

	/**
	 * Operator to restore when the range checkbox is unchecked. It is updated only with non-range
	 * choices, so it never holds IN_RANGE.
	 */
	protected TPDOperator m_lastSelectedOp = TPDOperator.EQUAL;

	// **************************************************************************
	// Constructor
	// **************************************************************************

	public TPDTableFilterDialog(TPDTable table) {
		// Defaults to the standard title key, a modal dialog and no user object.
		this(table, "tpdTableFilterDialog.title", true, null);
	}

	/**
	 * Constructor. Sets the table, title and modal state of the dialog.
	 * 
	 * @param table
	 *            the table to filter; its top level ancestor is the parent
	 * @param titleKey
	 *            the title key for the dialog
	 * @param modal
	 *            boolean if true, the dialog will be modal, otherwise modeless
	 * @param userObject
	 *            user object passed on to the dialog
	 */
	public TPDTableFilterDialog(TPDTable table, String titleKey,
			boolean modal, Object userObject) {
		// initData fills the combos and the criteria list, so those components must already exist
		// once super(...) returns.
		super(table.getTopLevelAncestor(), titleKey, modal, userObject);
		m_table = table;
		// Listeners are attached before initData runs, so its addItem and addElement calls fire
		// the same handlers a user would trigger.
		initData();
	}

	// **************************************************************************
	// createDialogComponent() method
	// **************************************************************************

	@Override
	protected JPanel createDialogComponent() {

		// Create the components
		m_andRadio = new JRadioButton(TPDOperator.AND.toString());
		// The AND/OR radios stay disabled until the criteria list holds at least one entry;
		// enableButtons turns them on.
		m_orRadio = new JRadioButton(TPDOperator.OR.toString());
		m_andRadio.setEnabled(false);
		m_orRadio.setEnabled(false);
		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(m_andRadio);
		radioGroup.add(m_orRadio);
		// AND is the connector given to new criteria by default, and clearFilter resets the radios
		// back to it.
		m_andRadio.setSelected(true);
		m_newPatternCheckBox = new JCheckBox(TPDI18N
				.getString("filterDialog.label.newPattern"));
		// The new-pattern checkbox is created and laid out but kept hidden.
		m_newPatternCheckBox.setVisible(false);
		m_rangeCheckBox = new JCheckBox(TPDI18N
				.getString("common.label.range"));
		m_propertyCombo = new JComboBox();
		m_opCombo = new JComboBox();

		// Both value combos get a fixed 170x20 preferred size so the selection row keeps its width
		// when their item lists change.
		Dimension size = new Dimension(170, 20);
		m_startValueCombo = new TPDComboBox();
		m_startValueCombo.setPreferredSize(size);
		m_endValueCombo = new TPDComboBox();
		m_endValueCombo.setPreferredSize(size);
		m_startValueCombo.setEditable(true);
		m_endValueCombo.setEditable(true);
		// The end value is used only for range criteria, so it starts disabled. stateChanged
		// enables it when the range box is ticked.
		m_endValueCombo.setEnabled(false);

		m_addButton = new TPDButton("common.button.add");
		m_deleteButton = new TPDButton("common.button.remove");
		m_groupButton = new TPDButton("filterDialog.button.group");
		m_unGroupButton = new TPDButton("filterDialog.button.ungroup");
		m_negateButton = new TPDButton("filterDialog.button.negate");
		m_applyButton = new TPDButton("common.button.apply");
		m_clearButton = new TPDButton("common.button.clear");
		// These buttons depend on the list selection or the list contents, so they start disabled.
		// valueChanged and enableButtons enable them later.
		m_deleteButton.setEnabled(false);
		m_groupButton.setEnabled(false);
		m_unGroupButton.setEnabled(false);
		m_negateButton.setEnabled(false);
		m_applyButton.setEnabled(false);
		m_clearButton.setEnabled(false);

		// The model must be a DefaultListModel, because every handler below casts getModel() to
		// that type.
		m_criteriaList = new JList(new DefaultListModel());
		m_criteriaList.setVisibleRowCount(10);
		m_criteriaList.setCellRenderer(new CriteriaListRenderer());

		// Create subpanels
		m_andOrPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		m_andOrPanel.add(m_andRadio);
		m_andOrPanel.add(m_orRadio);
		JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		topPanel.add(m_andOrPanel);
		topPanel.add(m_newPatternCheckBox);

		JPanel selectionPanel = new TPDComponentPanel(null,
				new JComponent[][] {
						{
								new JLabel(TPDI18N
										.getString("common.label.property")),
								new JLabel(TPDI18N
										.getString("filterDialog.label.operator")),
								new JLabel(TPDI18N
										.getString("filterDialog.label.value")),
								m_rangeCheckBox },
						{ m_propertyCombo, m_opCombo, m_startValueCombo,
								m_endValueCombo } }, null, GridBagConstraints.LINE_START,
						GridBagConstraints.HORIZONTAL, 3, 3, 0, 0, false, false, null);
		JPanel newCriteriaPanel = new TPDComponentPanel(
				"filterDialog.label.newCriteria", new JComponent[][] {
						{ topPanel }, { selectionPanel } }, null,
				GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, 5, 5, 5, 5, true,
				false, null);
		JPanel buttonPanel = new TPDButtonPanel(new JButton[] { m_addButton,
				m_deleteButton, m_groupButton, m_unGroupButton, m_negateButton }, FlowLayout.LEFT,
				false);

		// Wire the components together
		m_propertyCombo.addItemListener(this);
		m_opCombo.addItemListener(this);
		m_startValueCombo.addItemListener(this);
		m_rangeCheckBox.addChangeListener(this);
		m_addButton.addActionListener(this);
		m_deleteButton.addActionListener(this);
		m_groupButton.addActionListener(this);
		m_unGroupButton.addActionListener(this);
		m_negateButton.addActionListener(this);
		m_applyButton.addActionListener(this);
		m_clearButton.addActionListener(this);
		m_criteriaList.addListSelectionListener(this);
		// Listening to the model rather than the JList means any add or remove, including the one
		// in initData, re-runs enableButtons.
		m_criteriaList.getModel().addListDataListener(this);

		// Add all to the main panel
		JPanel mainPanel = new JPanel(new GridBagLayout());
		// Row 0 holds the new-criteria panel, row 1 the edit buttons, rows 2 and 3 the criteria
		// label and list, and row 4 the apply/clear buttons. Only the list row has a vertical
		// weight, so it takes any extra height.
		mainPanel.add(newCriteriaPanel, TPDLayoutUtil.createGBC(0, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(5, 8, 0, 8), 0, 0));
		mainPanel.add(buttonPanel, TPDLayoutUtil.createGBC(0, 1, 1, 1,
				1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		mainPanel.add(new JLabel(TPDI18N.getString("filterDialog.label.criteria")),
				TPDLayoutUtil.createGBC(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
		mainPanel.add(new TPDScrollPane(m_criteriaList), TPDLayoutUtil.createGBC(0, 3, 1, 1, 1.0, 1.0,
				GridBagConstraints.PAGE_START, GridBagConstraints.BOTH,
				new Insets(5, 10, 5, 10), 0, 0));

		buttonPanel = new TPDButtonPanel(new JButton[] { m_applyButton,
				m_clearButton }, FlowLayout.LEFT, false);
		mainPanel.add(buttonPanel, TPDLayoutUtil.createGBC(0, 4, 1, 1,
				1.0, 0.0, GridBagConstraints.CENTER, 0,
				new Insets(5, 5, 0, 5), 0, 0));

		// OK stays enabled even with an empty list, because ok() then clears the table's filter.
		m_okButton.setEnabled(true);

		return mainPanel;
	}

	@Override
	public Dimension getPreferredSize() {
		// Fixed 700x400, whatever the content's own preferred size is.
		return new Dimension(700, 400);
	}

	// **************************************************************************
	// ItemListener methods
	// **************************************************************************

	public void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();
		// The event state is not checked, so a change of property runs for both the deselection
		// and the selection event. The start values are rebuilt first because updateEndValues
		// reads them.
		if (source.equals(m_propertyCombo)) {
			updateStartValues();
			updateEndValues();
		} else if (source.equals(m_opCombo)) {
			// Choosing IN_RANGE ticks the range box. That in turn fires stateChanged, which
			// enables the end combo.
			TPDOperator selected = (TPDOperator) m_opCombo.getSelectedItem();
			if (selected != TPDOperator.IN_RANGE) {
				m_lastSelectedOp = selected;
			}
			// Choosing any other operator unticks the box. For example, going from IN_RANGE to
			// EQUAL clears the box, and stateChanged then disables the end combo and empties its
			// selection.
			m_rangeCheckBox.setSelected(selected == TPDOperator.IN_RANGE);
		} else if (source.equals(m_startValueCombo)) {
			updateEndValues();
		}
	}

	// **************************************************************************
	// ChangeListener methods
	// **************************************************************************

	public void stateChanged(ChangeEvent e) {
		Object source = e.getSource();
		// The button model fires change events for rollover and press as well. Acting only when
		// the tick differs from the end combo's enabled state limits this block to real toggles.
		// It also stops the loop through m_opCombo and itemStateChanged, which sets the box to the
		// value it already has.
		if (source.equals(m_rangeCheckBox)
				&& m_rangeCheckBox.isSelected() != m_endValueCombo.isEnabled()) {
			boolean selected = m_rangeCheckBox.isSelected();
			m_endValueCombo.setEnabled(selected);
			m_opCombo.setSelectedItem(selected ? TPDOperator.IN_RANGE
					: m_lastSelectedOp);
			if (!selected) {
				// An index of -1 leaves no end value, so handleAddButton passes null for it.
				m_endValueCombo.setSelectedIndex(-1);
			} else {
				// Fills the end combo from the current start value now that the combo is enabled;
				// updateEndValues does nothing while it is disabled.
				updateEndValues();
			}
		}
	}

	// **************************************************************************
	// ListSelectionListener methods
	// **************************************************************************

	public void valueChanged(ListSelectionEvent e) {
		// JList returns the selected indices in ascending order, which isContiguous relies on.
		int[] indices = m_criteriaList.getSelectedIndices();
		m_deleteButton.setEnabled(indices.length > 0);
		// Grouping needs at least two adjacent rows, so a single selection leaves Group disabled.
		m_groupButton.setEnabled(isContiguous(indices));
		if (indices.length == 1) {
			TPDFilterCriteria criteria = (TPDFilterCriteria) m_criteriaList
					.getSelectedValue();
			// Ungroup is offered only when exactly one row is selected and that row is itself a
			// group.
			boolean enabled = criteria.isGroupCriteria();
			m_unGroupButton.setEnabled(enabled);
		} else {
			m_unGroupButton.setEnabled(false);
		}
		// Negate works on one criterion at a time, because actionPerformed reads getSelectedValue.
		m_negateButton.setEnabled(indices.length == 1);
	}

	/**
	 * Returns true only for two or more ascending indices with no gaps. For example, {2,3,4} gives
	 * true; {2,4} fails at 4 because 2+1 is not 4; {3} and null give false.
	 */
	protected boolean isContiguous(int[] indices) {
		boolean rc = false;
		if (indices != null && indices.length >= 2) {
			rc = true;
			int previousIndex = indices[0];
			for (int i = 1; i < indices.length; ++i) {
				if (previousIndex + 1 == indices[i]) {
					previousIndex = indices[i];
				} else {
					rc = false;
					break;
				}
			}
		}

		return rc;
	}

	// **************************************************************************
	// ListDataListener methods
	// **************************************************************************

	public void contentsChanged(ListDataEvent e) {
		// nop
	}

	public void intervalAdded(ListDataEvent e) {
		//
		// Enable operator radios, and apply and clear buttons
		//
		enableButtons();
	}

	public void intervalRemoved(ListDataEvent e) {
		//
		// Enable operator radios, and apply and clear buttons
		//
		enableButtons();
	}

	/**
	 * Enables the AND and OR radiobuttons, and apply and clear buttons
	 */
	protected void enableButtons() {
		// Keyed on the model size rather than the event, so any add or removal leaves the controls
		// matching the current contents.
		int count = m_criteriaList.getModel().getSize();
		boolean enabled = count > 0;
		m_andRadio.setEnabled(enabled);
		m_orRadio.setEnabled(enabled);
		m_applyButton.setEnabled(enabled);
		m_clearButton.setEnabled(enabled);
	}

	// **************************************************************************
	// ActionListener methods
	// **************************************************************************
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// The delete branch uses this model; the other branches fetch it again inside their helper
		// methods.
		DefaultListModel model = (DefaultListModel) m_criteriaList.getModel();
		if (source.equals(m_addButton)) {
			handleAddButton();
		} else if (source.equals(m_deleteButton)) {
			// removeElement drops the first element equal to each selected value. Each removal
			// fires intervalRemoved, so enableButtons runs once per row.
			Object[] selectedObjs = m_criteriaList.getSelectedValues();
			for (Object obj : selectedObjs) {
				model.removeElement(obj);
			}
			// Deleting the last row also puts the connector radio back to AND through clearFilter.
			if (m_criteriaList.getModel().getSize() == 0) {
				clearFilter();
			}
		} else if (source.equals(m_groupButton)) {
			handleGroupButton();
		} else if (source.equals(m_unGroupButton)) {
			handleUnGroupButton();
		} else if (source.equals(m_negateButton)) {
			TPDFilterCriteria criteria = (TPDFilterCriteria) m_criteriaList
					.getSelectedValue();
			// The criterion is changed in place and the model is not notified, so repaint() is
			// what makes the list show the negated text.
			criteria.negateCriteria();
			repaint();
		} else if (source.equals(m_applyButton)) {
			applyFilter();
		} else if (source.equals(m_clearButton)) {
			clearFilter();
		}
	}

	/**
	 * Captures the current combo selections as one criterion and appends it to the end of the
	 * list.
	 */
	protected void handleAddButton() {
		DefaultListModel model = (DefaultListModel) m_criteriaList.getModel();
		Object format = null;
		// The start combo's renderer was chosen by updateStartValues from the column's cell
		// renderer. Its type shows how the values are formatted, so that format is stored with the
		// criterion. Other renderers leave the format null.
		ListCellRenderer renderer = m_startValueCombo.getRenderer();
		if (renderer instanceof TPDCapacityUnitListRenderer) {
			format = ((TPDCapacityUnitListRenderer) renderer).getFormat();
		} else if (renderer instanceof TPDWWNListRenderer) {
			format = ((TPDWWNListRenderer) renderer).getFormat();
		} else if (renderer instanceof TPDDateListRenderer) {
			format = ((TPDDateListRenderer) renderer).getFormat();
		} else if (renderer instanceof TPDTemperatureListRenderer) {
			// For temperature columns a new TPDTemperatureFormat is built, instead of one being
			// read from the renderer.
			format = new TPDTemperatureFormat();
		}

		// The end value is null unless the range box is ticked and an end item is selected. The
		// AND/OR connector is taken from the radios at this moment and stays with the criterion.
		TPDFilterCriteria criteria = new TPDFilterCriteria(
				m_propertyCombo.getSelectedItem(), (TPDOperator) m_opCombo
						.getSelectedItem(), m_startValueCombo
						.getSelectedItem(), m_endValueCombo.getSelectedItem(),
				m_andRadio.isSelected() ? TPDOperator.AND : TPDOperator.OR,
				format);
		// Adding fires intervalAdded, which enables the radios and the apply/clear buttons.
		addNewItem(criteria);
	}

	protected void addNewItem(TPDFilterCriteria criteria) {
		DefaultListModel model = (DefaultListModel) m_criteriaList.getModel();
		// Inserting at index getSize() appends the criterion after all existing rows.
		model.add(model.getSize(), criteria);
	}

	protected void handleGroupButton() {

		DefaultListModel model = (DefaultListModel) m_criteriaList.getModel();

		// getSelectedIndex returns the lowest selected index. Group is enabled only for contiguous
		// selections, so that index stays valid after the removals. For example, selecting rows 2
		// to 4 of 6 leaves 3 rows, and the group is inserted back at row 2.
		int index = m_criteriaList.getSelectedIndex();
		Object[] selectedObjs = m_criteriaList.getSelectedValues();
		List<TPDFilterCriteria> criteriaList = new ArrayList<TPDFilterCriteria>();

		for (Object obj : selectedObjs) {
			criteriaList.add((TPDFilterCriteria) obj);
			model.removeElement(obj);
		}
		// The new group criterion holds the removed members in list order and takes its connector
		// from the first member.
		model
				.add(index, new TPDFilterCriteria(criteriaList, null, null,
						null, criteriaList.get(0).getCriteriaOperator(), null));
		// Selecting the new group enables Ungroup straight away through valueChanged.
		m_criteriaList.setSelectedIndex(index);
	}

	protected void handleUnGroupButton() {
		DefaultListModel model = (DefaultListModel) m_criteriaList.getModel();
		TPDFilterCriteria criteria = (TPDFilterCriteria) m_criteriaList
				.getSelectedValue();
		// The members are re-inserted in their stored order, starting where the group stood.
		List<TPDFilterCriteria> criteriaList = criteria.getCriteriaList();
		int start = m_criteriaList.getSelectedIndex(), count;
		// The group row is removed before its members are inserted, so the member at position i
		// lands at start + i.
		model.remove(start);
		count = criteriaList.size();
		for (int i = 0; i < count; ++i) {
			model.add(i + start, criteriaList.get(i));
		}
		// Selects every restored member, so Group can rebuild the same group in one click.
		m_criteriaList.setSelectionInterval(start, start + count - 1);
	}

	@Override
	protected void ok() {
		// The current list is pushed to the table before the dialog's own OK handling runs, so OK
		// both applies and closes.
		applyFilter();
		super.ok();
	}

	/**
	 * Returns null, not an empty list, when the list has no rows. applyFilter relies on that to
	 * clear the table's filter.
	 */
	protected List<TPDFilterCriteria> getCurrentFilterFromList() {
		DefaultListModel model = (DefaultListModel) m_criteriaList.getModel();
		int count = model.size();
		List<TPDFilterCriteria> criteriaList = null;
		// Copies the criteria in display order, since each row's connector is stored with it.
		if (count > 0) {
			criteriaList = new ArrayList<TPDFilterCriteria>();
			for (int i = 0; i < count; ++i) {
				TPDFilterCriteria criteria = (TPDFilterCriteria) model.get(i);
				criteriaList.add(criteria);
			}
		}
		return criteriaList;
	}

	protected void applyFilter() {

		List<TPDFilterCriteria> criteriaList = getCurrentFilterFromList();

		// A non-empty list replaces the table's filter; an empty one removes it.
		if (criteriaList != null) {
			m_table.setFilter(criteriaList);
		} else {
			m_table.clearFilter();
		}
	}

	protected void clearFilter() {
		DefaultListModel model = (DefaultListModel) m_criteriaList.getModel();
		model.removeAllElements();
		// Emptying the list only resets the dialog. The table keeps its filter until Apply or OK
		// is pressed.
		m_andRadio.setSelected(true);
	}

	/**
	 * Offers the table's columns as properties.
	 */
	protected void initProperties() {
		m_propertyCombo.setRenderer(new ColumnListRenderer());
		// The view column model gives the columns in on-screen order. getUniqueValues later maps
		// each column back to its model index.
		TableColumnModel columnModel = m_table.getColumnModel();
		int count = columnModel.getColumnCount();
		for (int i = 0; i < count; ++i) {
			TableColumn column = columnModel.getColumn(i);
			// Adding the first column to the empty combo selects it, which fires itemStateChanged
			// and loads that column's values.
			m_propertyCombo.addItem(column);
		}
	}

	/**
	 * Offers each operator whose ordinal lies between EQUAL and MATCHES, inclusive.
	 */
	protected void initOperators() {
		int start = TPDOperator.EQUAL.ordinal();
		int end = TPDOperator.MATCHES.ordinal();

		// The first addItem selects EQUAL and fires itemStateChanged, which stores EQUAL as the
		// last operator and unticks the range box.
		for (int op = start; op <= end; ++op) {
			m_opCombo.addItem(TPDOperator.valueOf(op));
		}
	}

	/**
	 * Operators are loaded before properties, and the table's existing criteria are copied into
	 * the list so an active filter can be edited.
	 */
	protected void initData() {
		initOperators();
		initProperties();
		// A null result from the table means it has no filter, and the list stays empty.
		List<TPDFilterCriteria> existingCriteriaList = m_table
				.getFilterCriteria();
		if (existingCriteriaList != null) {
			DefaultListModel model = (DefaultListModel) m_criteriaList
					.getModel();
			for (TPDFilterCriteria criteria : existingCriteriaList) {
				// Each addElement fires intervalAdded, so a table that is already filtered opens
				// with apply, clear and the radios enabled.
				model.addElement(criteria);
			}
		}
	}

	// **************************************************************************
	// inner classes
	// **************************************************************************

	private class ColumnListRenderer extends DefaultListCellRenderer {

		/**
		 * Shows a column's identifier, with each "<br>" replaced by a space, so that multi-line
		 * headers fit on one combo row. The identifier is cast to String, so columns must use
		 * String identifiers.
		 */
		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			JLabel comp = (JLabel) super.getListCellRendererComponent(list,
					value, index, isSelected, cellHasFocus);
			if (value instanceof TableColumn) {
				comp.setText(((String) ((TableColumn) value).getIdentifier())
						.replace("<br>", " "));
			}
			return comp;
		}

	}

	/**
	 * Fixed size used by the default value renderer below, matching the 170x20 value combos.
	 */
	private static final Dimension SIZE = new Dimension(170, 20);

	/**
	 * Rebuilds the start combo for the selected column: it picks a renderer and editors that match
	 * the column's cell renderer, then loads the column's distinct values.
	 */
	@SuppressWarnings("unchecked")
	protected void updateStartValues() {
		//
		// Clear any previous values
		//
		m_startValueCombo.removeAllItems();

		//
		// Get the selected column
		//
		Object item = m_propertyCombo.getSelectedItem();
		// When no column is selected, the start combo is left empty after the clear above.
		if (item instanceof TableColumn) {
			TableColumn column = (TableColumn) item;
			//
			// Look for a known cell renderer and create the appropriate value
			// renderers and editors
			//
			TableCellRenderer cellRenderer = column.getCellRenderer();
			// Capacity, WWN and date renderers pass their own format on, so the values in the
			// combos and in the editors read the same as in the table cells.
			ListCellRenderer renderer = null;
			ComboBoxEditor startEditor = null;
			ComboBoxEditor endEditor = null;
			if (cellRenderer instanceof TPDCapacityUnitCellRenderer) {
				TPDCapacityFormat format = ((TPDCapacityUnitCellRenderer) cellRenderer)
						.getFormat();
				renderer = new TPDCapacityUnitListRenderer(format);
				startEditor = new TPDCapacityUnitComboBoxEditor(format);
				endEditor = new TPDCapacityUnitComboBoxEditor(format);
			} else if (cellRenderer instanceof TPDWWNCellRenderer) {
				String format = ((TPDWWNCellRenderer) cellRenderer).getFormat();
				renderer = new TPDWWNListRenderer(format);
				startEditor = new TPDWWNComboBoxEditor(format);
				endEditor = new TPDWWNComboBoxEditor(format);
			} else if (cellRenderer instanceof TPDDateCellRenderer) {
				DateFormat format = ((TPDDateCellRenderer) cellRenderer)
						.getFormat();
				renderer = new TPDDateListRenderer(format);
				startEditor = new TPDDateComboBoxEditor(format);
				endEditor = new TPDDateComboBoxEditor(format);
			} else if (cellRenderer instanceof TPDTemperatureCellRenderer) {
				renderer = new TPDTemperatureListRenderer();
				startEditor = new TPDTemperatureComboBoxEditor();
				endEditor = new TPDTemperatureComboBoxEditor();
			} else {
				// Any other column gets a plain renderer held to the fixed size and the default
				// TPDComboBoxEditor.
				renderer = new DefaultListCellRenderer() {

					@Override
					public Dimension getPreferredSize() {
						return SIZE;
					}

					@Override
					public Dimension getMaximumSize() {
						return SIZE;
					}
				};
				startEditor = new TPDComboBoxEditor();
				endEditor = new TPDComboBoxEditor();
			}
			// Both combos share one renderer instance but receive separate editor instances, so
			// typing into one does not change the other.
			m_startValueCombo.setRenderer(renderer);
			if (startEditor != null) {
				m_startValueCombo.setEditor(startEditor);
			}
			m_startValueCombo.setEditable(startEditor != null);

			m_endValueCombo.setRenderer(renderer);
			if (endEditor != null) {
				m_endValueCombo.setEditor(endEditor);
			}
			m_endValueCombo.setEditable(endEditor != null);

			//
			// Update the start values with distinct values present in the column
			//
			List<Object> uniqueValues = getUniqueValues(column);
			// The values are already distinct and sorted, so the combo lists them in the same
			// order that updateEndValues compares against.
			for (Object value : uniqueValues) {
				m_startValueCombo.addItem(value);
			}
		}
	}

	/**
	 * Refills the end combo with the start values that follow the chosen or typed start value.
	 */
	@SuppressWarnings("unchecked")
	protected void updateEndValues() {
		//
		// Clear the existing items from the combo
		//
		m_endValueCombo.removeAllItems();

		//
		// Only update if the combo is enabled
		//
		if (m_endValueCombo.isEnabled()) {
			//
			// If a start value is selected, add all values in the start value
			// combo after that value to the
			// end value combo
			//
			int selectedIndex = m_startValueCombo.getSelectedIndex(), count;
			// The start combo's items are sorted by TPDComparator, so the items after position i
			// are the ones that sort after it.
			count = m_startValueCombo.getItemCount();
			// For example, with start items [10, 20, 30] and 10 selected at index 0, the end combo
			// receives 20 and 30. Selecting the last item leaves the end combo empty.
			if (selectedIndex >= 0) {
				int start = selectedIndex + 1;
				for (int i = start; i < count; ++i) {
					m_endValueCombo.addItem(m_startValueCombo.getItemAt(i));
				}
			}
			//
			// Otherwise compare the value typed in by the user against values
			// present in the start value
			// combo, and add only those above the typed value to the end value
			// combo.
			//
			else {
				// When nothing is selected, the typed text in the editor is the start value.
				Object value = m_startValueCombo.getEditor().getItem();
				for (int i = 0; i < count; ++i) {
					Object startValue = m_startValueCombo.getItemAt(i);
					// Only items that compare strictly greater than the typed value are added. For
					// example, typing 15 against [10, 20, 30] gives 20 and 30.
					if (new TPDComparator().compare(value, startValue) < 0) {
						m_endValueCombo.addItem(startValue);
					}
				}
			}
		}
	}

	/**
	 * Table model rows are addressed by model column index, not by view position, hence the
	 * conversion.
	 */
	protected List<Object> getUniqueValues(TableColumn column) {
		// Passing null means no values are excluded.
		int colIndex = column.getModelIndex();
		return getUniqueValues(colIndex, null);
	}

	/**
	 * Collects each distinct value of one model column across all rows, skips any value listed in
	 * badValues, and sorts the result.
	 */
	protected List<Object> getUniqueValues(int modelColumn,
			List<Object> badValues) {
		List<Object> uniqueValues = new ArrayList<Object>();
		TableModel model = m_table.getModel();
		int rowCount = model.getRowCount();
		Object value = null;
		for (int rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
			value = model.getValueAt(rowIndex, modelColumn);
			// The test uses equals, so null counts as one value, and each row costs a scan of the
			// list collected so far.
			if (!uniqueValues.contains(value)
					&& (badValues == null || !badValues.contains(value))) {
				uniqueValues.add(value);
			}
		}
		// Sorting with TPDComparator gives the start combo the same order that updateEndValues
		// uses for its comparisons.
		Collections.sort(uniqueValues, new TPDComparator());
		return uniqueValues;
	}

	/**
	 * Concrete renderer for a list of filter criteria
	 * 
	 */
	private class CriteriaListRenderer extends DefaultListCellRenderer {

		/**
		 * Renders each criterion by passing its row index to toString(int), so a row's text may
		 * depend on its position in the list.
		 */
		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			JLabel comp = (JLabel) super.getListCellRendererComponent(list,
					value, index, isSelected, cellHasFocus);
			if (value instanceof TPDFilterCriteria) {
				TPDFilterCriteria criteria = (TPDFilterCriteria) value;
				comp.setText(criteria.toString(index));
			}
			return comp;
		}
	}

	/**
	 * Names the help topic opened for this dialog.
	 */
	@Override
	public String getHelpTopic() {
		return "using_the_complex_filter_htm";
	}
}
