/*
 * Dialog that edits a drive cage's location and the model of its first power supply.
 * createDialogComponent fills two text fields with the current values and listens to their
 * documents, updateOKButton enables OK once either field reports changed text, and applyNewState
 * sends only the changed values to the array manager. It then shows a success message on the
 * status bar, or passes all failures together to the exception handler.
 */
package com.zennoro.inform.ui.sm.system.cage;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.cage.TPDDriveCage;
import com.zennoro.inform.data.env.TPDCagePowerSupply;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.system.SmEditBaseDialog;
import com.zennoro.inform.ui.sm.util.SmExceptionHandler;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class SmCageEditDialog extends SmEditBaseDialog {
	private static Logger m_logger = Logger.getLogger(SmCageEditDialog.class);

	/**
	 * Visible width of both text fields in columns; the number of characters accepted comes from
	 * the system limits instead.
	 */
	private static final int COLUMN_LENGTH = 25;

	private JLabel m_locationLabel;

	private TPDTextField m_locationTextField;

	private JLabel m_modelLabel;

	private TPDTextField m_modelTextField;

	/**
	 * Constructs SmCageEditDialog.
	 * 
	 * @param gui
	 *            the management window
	 * @param title
	 *            the title of this dialog
	 * @param modal
	 *            true to create a modal dialog, false to create a non-modal
	 *            dialog
	 * @param userObject
	 *            the drive cage
	 */
	public SmCageEditDialog(SmGUI gui, String title, boolean modal,
			Object userObject) {
		super(gui, title, modal, userObject);
	}

	@Override
	protected JPanel createDialogComponent() {
		JPanel mainPanel = new JPanel(new GridBagLayout());

		TPDDriveCage driveCage = (TPDDriveCage) m_userObject;

		m_locationLabel = new JLabel(TPDI18N.getString("common.label.location"));
		// The limit is read for the cage's parent system, so it can differ between systems; the
		// pattern .{0,N} matches 0 to N characters, so with N = 10 an 11-character entry does not
		// match.
		int length = (int) TPDConstant.MAX_OBJDESC_LEN.getValue(driveCage
				.getParentUID());
		Pattern pattern = Pattern.compile(".{0," + length + "}");
		m_locationTextField = new TPDTextField(pattern, pattern, COLUMN_LENGTH);
		m_locationTextField.setOriginalText(driveCage.getLocation());
		// The listener is attached after the original text is set, so filling the field does not
		// itself trigger an OK button update.
		m_locationTextField.getDocument().addDocumentListener(this);

		// model
		m_modelLabel = new JLabel(TPDI18N.getString("common.label.model"));
		length = (int) TPDConstant.MAX_PS_MODEL_LEN.getValue(driveCage
				.getParentUID());
		pattern = Pattern.compile(".{0," + length + "}");
		m_modelTextField = new TPDTextField(pattern, pattern, COLUMN_LENGTH);

		JPanel panel = new TPDComponentPanel(new JComponent[][] {
				{ m_locationLabel, m_locationTextField } });
		panel.setBorder(TPDBorderUtil
				.createTitledBorder("SmCageEditDialog.label.cageProperties"));

		mainPanel.add(panel,
				TPDLayoutUtil.createGBC(1, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 0, 0), 0, 0));

		// Only the first power supply is shown and edited; with none, the model field gets no
		// original text and no document listener.
		List<TPDBaseObject> powerSupplies = driveCage.getPowerSupplies();
		if (!powerSupplies.isEmpty()) {
			TPDCagePowerSupply ps = (TPDCagePowerSupply) powerSupplies.get(0);

			m_modelTextField.setOriginalText(ps.getModel());
			// A read-only model on the supply makes the field non-editable.
			m_modelTextField.setEditable(!ps.getModelReadOnly());
			m_modelTextField.getDocument().addDocumentListener(this);
		}

		panel = new TPDComponentPanel(new JComponent[][] { { m_modelLabel,
				m_modelTextField } });
		panel.setBorder(TPDBorderUtil
				.createTitledBorder("SmCageEditDialog.label.powerSupplyProperties"));

		mainPanel.add(panel,
				TPDLayoutUtil.createGBC(1, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
						new Insets(10, 0, 0, 0), 0, 0));

		return mainPanel;
	}

	@Override
	protected void updateOKButton() {
		// OK is enabled while at least one field reports changed text; for example, an edited
		// location with an untouched model still enables it.
		boolean enable = m_locationTextField.isTextChanged() || m_modelTextField
				.isTextChanged();
		m_okButton.setEnabled(enable);
	}

	@Override
	public void applyNewState() {
		// The array manager is fetched from the parent window each time the dialog is applied.
		TPDArrayManagerIfc m_arrayManager = ((SmGUI) m_parent)
				.getArrayManager();
		// Failures are collected rather than rethrown, so a failed location update does not stop
		// the model update.
		ArrayList<TPDException> exceptions = new ArrayList<TPDException>();

		if (m_locationTextField.isTextChanged()) {
			try {
				m_arrayManager.setCageLocation(((TPDDriveCage) m_userObject),
						m_locationTextField.getText());
			} catch (TPDException e) {
				exceptions.add(e);
			}
		}

		if (m_modelTextField.isTextChanged()) {
			try {
				m_arrayManager.setCagePSModel(((TPDDriveCage) m_userObject),
						m_modelTextField.getText());
			} catch (TPDException e) {
				exceptions.add(e);
			}
		}

		// The success message, naming the cage and its system, is shown only when no update
		// failed; otherwise every collected exception goes to the handler at once, under the
		// dialog title.
		if (exceptions.isEmpty()) {
			((SmGUI) m_parent).setStatusText(TPDI18N.format(
					"common.message.edited", TPDI18N.format(
							"cage.label.cageOnSystem", ((TPDDriveCage)m_userObject).getName(),
							m_api.getArrayName(((TPDDriveCage) m_userObject)
									.getParentUID()))));

		} else {
			SmExceptionHandler.getInstance().handleTPDExceptions(m_logger,
					exceptions, getTitle());
		}
	}

	@Override
	public String getHelpTopic() {
		return "editing_a_drive_cage_htm";
	}
}
