/*
 * Resynchronizes an existing physical copy or, in edit mode, renames it, reusing the copy dialog's
 * system and source cascade. The system and source combos are locked, and the source is set to the
 * copy's parent. The destination row is replaced by a name field limited to the system's maximum
 * volume-name length. Name edits revalidate through the document listener, validateContents checks
 * the name, and performOk calls modifyCopy and reports the result. An initial volume is required:
 * its name seeds the field and its parent array selects the system.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.util.TPDI18N;

import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class SmVVPhysicalResyncDialog extends SmVVPhysicalCopyDialog 
    								implements DocumentListener {

	private static Logger m_logger = Logger
			.getLogger(SmVVPhysicalResyncDialog.class);

	private TPDTextField m_nameField;

	/**
	 * Creates a new instance of SmVVPhysicalResyncDialog
	 */
	public SmVVPhysicalResyncDialog(TPDVolume initialVolume, boolean edit) {
		
        // The edit flag selects the title key and is passed on, so the parent stores it together
        // with the volume.
        super(initialVolume, 
				edit ? "smVVPhysicalResyncDialog.title.edit" 
                		 : "smVVPhysicalResyncDialog.title", edit);
	}

	@Override
	protected JPanel createDialogComponent() {
		
		// Created before super.createDialogComponent because that method calls the overridden
		// createTopPanel, which places this field; if created later, the field would be null
		// there.
		m_nameField = new TPDTextField();
		
		JPanel panel = super.createDialogComponent();

		m_systemCombo.setEnabled(false);
		m_sourceCombo.setEnabled(false);

		try {
			// The inherited initSourceCombo selected the initial volume itself; here the source is
			// replaced by that volume's parent.
			m_sourceCombo.setSelectedItem(m_provManager.getParent(m_initialVolume));
		}
		catch (TPDException e) {
			m_exHandler.handleTPDException(m_logger, e);
		}

		// initSystemCombo preselected the initial volume's parent array; its UID sets the
		// name-length limit.
		TPDStorageArray system = (TPDStorageArray) m_systemCombo
				.getSelectedItem();

		Pattern pattern = TPDRegexDocumentFilter.getPattern(
            	TPDRegexDocumentFilter.NAME, 
        	(int) TPDConstant.MAX_VV_NAME_LEN.getValue(system.getUID()));

		m_nameField.setPattern(pattern);
		// The text is set before the listener is attached, and the explicit updateOKButton below
		// then sets the initial OK state.
		m_nameField.setText(m_initialVolume.getName());
		m_nameField.getDocument().addDocumentListener(this);

		updateOKButton();

		// In edit mode the snapshot box keeps its default selection but cannot be changed.
		m_saveSnapCheckBox.setEnabled(!m_editMode);

		return panel;
	}
	
	@Override
	protected JPanel createTopPanel() {
		
		return new TPDComponentPanel(new JComponent[][] {
				{ new JLabel(TPDI18N.getString("common.label.system")),
											m_systemCombo },
				{ new JLabel(TPDI18N.getString("vv.label.sourceVolume")),
											m_sourceCombo },
				{ new JLabel(TPDI18N.getString("common.label.name")),
											m_nameField } });
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
	 */
	public void changedUpdate(final DocumentEvent e) {

		// Every document change revalidates, so the OK state follows the typed name.
		updateOKButton();
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
	 */
	public void insertUpdate(final DocumentEvent e) {

		updateOKButton();
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
	 */
	public void removeUpdate(final DocumentEvent e) {

		updateOKButton();
	}

	/*
	 * (non-Javadoc)
	 * @see com.zennoro.inform.ui.sm.provisioning.vv.SmVVPhysicalCopyDialog#performOk()
	 */
	@Override
	protected void performOk() {

		// Captured before modifyCopy, so the success messages show the name the copy had before
		// any rename.
		String vvName = m_initialVolume.getName();
		String newName = m_nameField.getText();
		
		// An unchanged name is sent to modifyCopy as null: a resync that keeps the name "vol1"
		// passes null rather than "vol1".
		if (m_initialVolume.getName().equals(newName)) {
			newName = null;
		}
		
		boolean saveSnap = m_saveSnapCheckBox.isSelected();

		String systemName = null;

		try {

			systemName = ((TPDBaseObject) m_systemCombo.getSelectedItem())
					.getName();

			// The third argument is always true here; the snapshot flag comes from the check box.
			m_provManager.modifyCopy(m_initialVolume, newName, true, saveSnap);

		}
		catch (TPDException e) {
			m_exHandler.handleTPDException(m_logger, e);
			
			// The failure message depends on the mode, and so does the success message below.
			if (m_editMode) { 
				m_gui.setStatusText(TPDI18N.format(
					"smVVPhysicalCopyDialog.message.editFailed", 
					m_initialVolume.getName(), systemName));
			}
			else {
				m_gui.setStatusText(TPDI18N.format(
					"smVVPhysicalCopyDialog.message.resyncFailed", 
					m_initialVolume.getName(), systemName));
			}
			
			return;
		}

		if (m_editMode) { 
			m_gui.setStatusText(TPDI18N.format(
					"smVVPhysicalCopyDialog.message.edited", vvName,
					systemName));
		}
		else {
			m_gui.setStatusText(TPDI18N.format( 
					"smVVPhysicalCopyDialog.message.resynced", vvName,
					systemName));
		}
	}

	@Override
	protected String validateContents() {
		
		String name = m_nameField.getText();
		
		if (m_sourceCombo.getSelectedIndex() == -1) {
			return TPDI18N.format("common.message.fieldRequired", 
					TPDI18N.getString("vv.label.sourceVolume"));
		}
		else if (name.isEmpty()) {
			return TPDI18N.format("common.message.fieldRequired", 
					TPDI18N.getString("common.label.name"));
		}
		else if (m_editMode && name.equals(m_initialVolume.getName())) {
			return TPDI18N.getString("common.message.noChange");
		}

		try {
			TPDStorageArray system = (TPDStorageArray) m_systemCombo
					.getSelectedItem();

			// Existence is checked only for a new name, so the copy's own name is never reported
			// as taken. If the check throws, the error is handled and the contents pass.
			if (!m_initialVolume.getName().equals(name)) {
				if (m_provManager.isVolumeExists(system, name)) {
					return TPDI18N.format("smVVConfig.message.vvExists",
						name, system.getName());
				}
			}
		}
		catch (TPDException e) {
			m_exHandler.handleTPDException(m_logger, e);
		}

		return null;
	}

	public String getHelpTopic() {
		
		// Edit mode has no help topic.
		if (m_editMode) {
			return null;
		}
		
		return "Resynchronizing_a_Physical_Copy";
	}
    
}
