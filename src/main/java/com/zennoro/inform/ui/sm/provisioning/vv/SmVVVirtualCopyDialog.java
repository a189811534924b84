/*
 * Creates a read-only or read-write virtual copy of a volume or, in edit mode, renames an existing
 * virtual copy. Choosing a system sets the name field's pattern from that system's maximum
 * volume-name length and refills the source list. Source changes and name edits only revalidate.
 * In edit mode the system, source and access choices are locked, the source shows the copy's
 * parent, and the name field starts with the copy's name. ok() calls createVirtualCopy or
 * modifyCopy, posts a status message, and calls super.ok() only when the operation succeeds.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.swingx.list.SmSystemNameListRenderer;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.dialog.TPDDialog;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDRadioButtonPanel;
import com.zennoro.inform.ui.swingx.table.TPDComparator;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class SmVVVirtualCopyDialog extends TPDDialog 
					implements ItemListener, DocumentListener {

	private static Logger m_logger = Logger
			.getLogger(SmVVVirtualCopyDialog.class);

	private TPDComboBox m_systemCombo;

	private TPDComboBox m_sourceCombo;

	private TPDTextField m_nameField;

	/**
	 * When selected, the new copy is created read-only; the state is passed to createVirtualCopy.
	 */
	private JRadioButton m_roRadio;

	private JRadioButton m_rwRadio;

	/**
	 * Unpacked from the user object in createDialogComponent, together with the edit flag below.
	 */
	private TPDVolume m_initialVolume;

	private boolean m_editMode;

	private TPDArrayManagerIfc m_arrayManager;

	private TPDProvisioningManagerIfc m_provManager;

	/**
	 * The edit flag picks the title key. The volume and the flag travel to createDialogComponent
	 * as the dialog's user object, in this order.
	 */
	public SmVVVirtualCopyDialog(TPDVolume initialVolume, boolean edit) {
		
		super(SmGUI.getInstance(), 
				edit ? "smVVVirtualCopyDialog.title.edit" 
						: "smVVVirtualCopyDialog.title", true, 
				new Object[] { initialVolume, edit });
	}

	@Override
	protected JPanel createDialogComponent() {

		// Index 0 is the volume and index 1 the edit flag, as packed by the constructor.
		Object[] obj = (Object[]) m_userObject;
		m_initialVolume = (TPDVolume) obj[0];
		m_editMode = (Boolean) obj[1];
		m_arrayManager = m_gui.getArrayManager();
		m_provManager = m_gui.getProvisioningManager();

		m_systemCombo = new TPDComboBox();
		m_sourceCombo = new TPDComboBox();
		m_nameField = new TPDTextField();
		m_roRadio = new JRadioButton(TPDI18N.getString("common.label.readOnly"));
		m_rwRadio = new JRadioButton(TPDI18N
				.getString("common.label.readWrite"));

		m_systemCombo.setRenderer(new SmSystemNameListRenderer());
		m_sourceCombo.setRenderer(new SmVVListCellRenderer());

		// The system combo refills the sources, and a source change revalidates. Name
		// edits revalidate through the document listener.
		m_systemCombo.addItemListener(this);
		m_sourceCombo.addItemListener(this);
		m_nameField.getDocument().addDocumentListener(this);

		JPanel topPanel = new TPDComponentPanel(new JComponent[][] {
				{ new JLabel(TPDI18N.getString("common.label.system")),	
						m_systemCombo },
				{ new JLabel(TPDI18N.getString("vv.label.sourceVolume")), 
						m_sourceCombo },
				{ new JLabel(TPDI18N.getString("common.label.name")), 
						m_nameField } });

		JPanel bottomPanel = new TPDRadioButtonPanel(new JRadioButton[] {
				m_roRadio, m_rwRadio }, 1);
		

		JPanel panel = new TPDComponentPanel(new JComponent[][] {
				{ topPanel }, { bottomPanel } });

		// Filled after the listeners are attached, so its selection reaches itemStateChanged,
		// which sets the name pattern and fills the sources.
		initSystemCombo();

		// In edit mode only the name can change.
		m_systemCombo.setEnabled(!m_editMode);
		m_sourceCombo.setEnabled(!m_editMode);
		m_roRadio.setEnabled(!m_editMode);
		m_rwRadio.setEnabled(!m_editMode);

		createErrorPanel();
		updateOKButton();

		return panel;
	}
	private static final Dimension SIZE = new Dimension(375, 180);

	@Override
	public Dimension getPreferredSize() {

		return SIZE;
	}

	private void initSystemCombo() {

		try {
			List<TPDBaseObject> systems = m_arrayManager.getAllArrays();
			TPDApi tpdApi = TPDApi.getInstance();

			Collections.sort(systems, new TPDComparator());

			for (TPDBaseObject system : systems) {
				if (tpdApi.isOperationAllowed(system.getUID(),
						TPDOperation.VCOPY_CREATE)) {
					m_systemCombo.addItem((TPDStorageArray) system);
				}
			}

			// The initial volume's parent array is preselected. Otherwise, when more than one
			// array was returned (counted before the VCOPY_CREATE filter), the selection is
			// cleared.
			if (m_initialVolume != null) {
				TPDStorageArray system = (TPDStorageArray) m_arrayManager
									.findParent(m_initialVolume);
				m_systemCombo.setSelectedItem(system);
			}
			else if (systems.size() > 1) {
				m_systemCombo.setSelectedIndex(-1);
			}
		}
		catch (TPDException e) {
			m_exHandler.handleTPDException(m_logger, e);
		}
	}

	private void initSourceCombo() {

		try {
			m_sourceCombo.removeAllItems();

			// There is no null check here because the only caller, itemStateChanged, returns early
			// when no system is selected.
			TPDStorageArray system = (TPDStorageArray) m_systemCombo
					.getSelectedItem();
			List<TPDBaseObject> vvs = m_provManager.getVolumes(system);

			Collections.sort(vvs, new TPDComparator());

			for (TPDBaseObject obj : vvs) {
				TPDVolume vv = (TPDVolume) obj;
				// In edit mode every volume is listed regardless of isVirtualCopyAllowed. This
				// lets the copy's parent be shown even if it would not be offered for a new copy.
				if (m_provManager.isVirtualCopyAllowed(vv) || m_editMode) {
					m_sourceCombo.addItem(vv);
				}
			}

			m_sourceCombo.setSelectedIndex(-1);

			// Edit mode shows the copy's parent as the source and prefills the name.
			// m_initialVolume.getName() runs outside the null check, so edit mode needs an initial
			// volume.
			if (m_editMode) {
				if (m_initialVolume != null) {
					m_sourceCombo.setSelectedItem(m_provManager
							.getParent(m_initialVolume));
				}

				m_nameField.setText(m_initialVolume.getName());
			}
			else {
				// In create mode the initial volume itself is proposed as the source.
				if (m_initialVolume != null) {
					m_sourceCombo.setSelectedItem(m_initialVolume);
				}
			}
		}
		catch (TPDException e) {
			m_exHandler.handleTPDException(m_logger, e);
		}
	}

	@Override
	public String getHelpTopic() {

		// Edit mode has no help topic.
		if (m_editMode) {
			return null;
		}

		return "Creating_a_Virtual_Copy";
	}

	public void itemStateChanged(final ItemEvent e) {

		if (e.getSource() == m_systemCombo) {
			TPDStorageArray system = (TPDStorageArray) m_systemCombo
					.getSelectedItem();

			// A cleared system selection returns here, before updateOKButton is reached.
			if (system == null) {
				return;
			}
			
			// The pattern is set before initSourceCombo, so the name prefilled there in edit mode
			// goes into a field already bound to this system's length limit.
			Pattern pattern = TPDRegexDocumentFilter.getPattern(
                	TPDRegexDocumentFilter.NAME, 
			(int) TPDConstant.MAX_VV_NAME_LEN.getValue(system.getUID()));

			m_nameField.setPattern(pattern);

			initSourceCombo();
		}

		updateOKButton();
	}

	public void changedUpdate(final DocumentEvent e) {

		updateOKButton();
	}

	public void insertUpdate(final DocumentEvent e) {

		updateOKButton();
	}

	public void removeUpdate(final DocumentEvent e) {

		updateOKButton();
	}

	@Override
	protected String validateContents() {

		String name = m_nameField.getText();

		// Checks run in this order: source, empty name, unchanged name in edit mode, then name
		// already taken. Creating a copy named "snap1" when "snap1" exists returns the vvExists
		// message. In edit mode, the old name returns noChange before the existence check runs.
		if (m_sourceCombo.getSelectedIndex() == -1) {
			return TPDI18N.format("common.message.fieldRequired", TPDI18N
					.getString("vv.label.sourceVolume"));
		}
		else if (name.isEmpty()) {
			return TPDI18N.format("common.message.fieldRequired", TPDI18N
					.getString("common.label.name"));
		}
		else if (m_editMode && name.equals(m_initialVolume.getName())) {
			return TPDI18N.getString("common.message.noChange");
		}

		try {
			TPDStorageArray system = (TPDStorageArray) m_systemCombo
					.getSelectedItem();

			if (m_provManager.isVolumeExists(system, name)) {
				return TPDI18N.format("smVVConfig.message.vvExists", name,
						system.getName());
			}
		}
		catch (TPDException e) {
			// If the existence check fails with an exception, the error is handled and the
			// contents still pass.
			m_exHandler.handleTPDException(m_logger, e);
		}

		return null;
	}

	@Override
	protected void ok() {

		TPDVolume sourceVV = (TPDVolume) m_sourceCombo.getSelectedItem();
		// This is the source volume's name. In edit mode that is the copy's parent, so the edit
		// messages name the parent rather than the copy.
		String vvName = sourceVV.getName();
		String systemName = ((TPDBaseObject) m_systemCombo.getSelectedItem())
				.getName();
		String destinationName = m_nameField.getText();

		try {
			if (m_editMode) {
				// Edit mode renames the copy to the field's text.
				m_provManager.modifyCopy(m_initialVolume, destinationName);
			}
			else {
				// The read-only radio decides the access mode; any other state creates a
				// read-write copy.
				m_provManager.createVirtualCopy(destinationName, sourceVV, 
						m_roRadio.isSelected());
			}
		}
		catch (TPDException e) {
			m_exHandler.handleTPDException(m_logger, e);

			if (m_editMode) {
				m_gui.setStatusText(TPDI18N.format(
					"smVVVirtualCopyDialog.message.editFailed", vvName, 
					systemName));
			}
			else {
				m_gui.setStatusText(TPDI18N.format( 
					"smVVVirtualCopyDialog.message.copyFailed", 
							destinationName, vvName, systemName));
			}
			// Returns before super.ok(), unlike the physical copy dialog, which calls it even
			// after a failure.
			return;
		}

		if (m_editMode) {
			m_gui.setStatusText(TPDI18N.format(
					"smVVVirtualCopyDialog.message.edited", vvName, 
					systemName));
		}
		else {
			m_gui.setStatusText(TPDI18N.format(
					"smVVVirtualCopyDialog.message.copied", 
						destinationName, vvName, systemName));
		}

		// Reached only after a successful create or rename.
		super.ok();
	}

}
