/*
 * Copies one volume onto another on the same storage system. The user picks a system, then a
 * source volume, then a destination, and each choice rebuilds the next list through
 * itemStateChanged. The lists offer only systems and volumes that the provisioning API allows. The
 * constructor packs the initial volume and edit flag into the dialog's user object, and
 * createDialogComponent unpacks them. validateContents reports a missing source or destination,
 * and ok() runs performOk, which calls createPhysicalCopy with the snapshot flag and posts a
 * status message. Subclasses reuse this flow by overriding createTopPanel, performOk and
 * validateContents.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDArrayManagerIfc;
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
import com.zennoro.inform.ui.swingx.table.TPDComparator;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class SmVVPhysicalCopyDialog extends TPDDialog implements ItemListener {

	private static Logger m_logger = Logger
			.getLogger(SmVVPhysicalCopyDialog.class);

	protected TPDComboBox m_systemCombo;

	protected TPDComboBox m_sourceCombo;

	private TPDComboBox m_destCombo;

	protected JCheckBox m_saveSnapCheckBox;

	protected TPDVolume m_initialVolume;

	protected boolean m_editMode;

	protected TPDArrayManagerIfc m_arrayManager;

	protected TPDProvisioningManagerIfc m_provManager;

	/**
	 * Creates a new instance of SmVVPhysicalCopyDialog
	 */
	public SmVVPhysicalCopyDialog(TPDVolume initialVolume) {
		// Create mode: the edit flag is always false here.
		this(initialVolume, "smVVPhysicalCopyDialog.title", false);
	}

	protected SmVVPhysicalCopyDialog(TPDVolume initialVolume, String title,
			boolean edit) {

		// The array order must match the unpacking in createDialogComponent: index 0 is the volume
		// and index 1 the edit flag.
		super(SmGUI.getInstance(), title, true, new Object[] { initialVolume,
				edit });
	}

	@Override
	protected JPanel createDialogComponent() {

		// Reads back the pair packed by the constructor; unboxing index 1 throws
		// NullPointerException if it is null.
		Object[] obj = (Object[]) m_userObject;
		m_initialVolume = (TPDVolume) obj[0];
		m_editMode = (Boolean) obj[1];

		m_arrayManager = m_gui.getArrayManager();
		m_provManager = m_gui.getProvisioningManager();

		m_systemCombo = new TPDComboBox();
		m_sourceCombo = new TPDComboBox();
		m_destCombo = new TPDComboBox();
		m_saveSnapCheckBox = new JCheckBox(TPDI18N
				.getString("vv.label.saveResync"));

		m_systemCombo.setRenderer(new SmSystemNameListRenderer());
		// Listeners are attached before initSystemCombo runs, so the selection it makes reaches
		// itemStateChanged and cascades into the source and destination lists.
		m_systemCombo.addItemListener(this);
		m_sourceCombo.addItemListener(this);
		m_destCombo.addItemListener(this);

		SmVVListCellRenderer renderer = new SmVVListCellRenderer();
		m_sourceCombo.setRenderer(renderer);
		m_destCombo.setRenderer(renderer);

		// Saving the resync snapshot is the default; subclasses may disable the box but keep this
		// value.
		m_saveSnapCheckBox.setSelected(true);
		
		// createTopPanel is overridable, so every component it places must already exist at this
		// point; the resync subclass depends on this.
		JPanel topPanel = createTopPanel();
		
		JPanel bottomPanel = createBottomPanel();

		JPanel panel = new TPDComponentPanel(new JComponent[][] {
				{ topPanel }, { bottomPanel } });

		initSystemCombo();

		createErrorPanel();
		// Sets the initial OK state after the lists have been filled.
		updateOKButton();

		return panel;
	}
	
	protected JPanel createTopPanel() {
		
		return new TPDComponentPanel(new JComponent[][] {
				{ new JLabel(TPDI18N.getString("common.label.system")),
						m_systemCombo },
				{ new JLabel(TPDI18N.getString("vv.label.sourceVolume")),
						m_sourceCombo },
				{ new JLabel(TPDI18N.getString("vv.label.destVolume")),
						m_destCombo } });
	}

	protected JPanel createBottomPanel() {
		
		return new TPDComponentPanel(new JComponent[][] {
				{ m_saveSnapCheckBox } });
	}

	/**
	 * Fixed preferred size, returned whatever the content.
	 */
	private static final Dimension SIZE = new Dimension(375, 178);

	@Override
	public Dimension getPreferredSize() {

		return SIZE;
	}

	private void initSystemCombo() {

		try {
			// Every array is fetched, but below only those allowing VCOPY_CREATE are added to the
			// combo.
			List<TPDBaseObject> systems = m_arrayManager.getAllArrays();
			TPDApi tpdApi = TPDApi.getInstance();

			Collections.sort(systems, new TPDComparator());

			for (TPDBaseObject system : systems) {
				if (tpdApi.isOperationAllowed(system.getUID(),
						TPDOperation.VCOPY_CREATE)) {
					m_systemCombo.addItem((TPDStorageArray) system);
				}
			}

			// With an initial volume, its parent array is preselected. Otherwise, if more than one
			// array was returned, the selection is cleared so the user must choose. The count
			// includes arrays that were filtered out, so with three arrays of which one is
			// allowed, that single entry is still left unselected.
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

			TPDStorageArray system = (TPDStorageArray) m_systemCombo
					.getSelectedItem();

			// With no system selected, for example after a cleared selection, the source list
			// stays empty.
			if (system == null) {
				return;
			}

			List<TPDBaseObject> vvs = m_provManager.getVolumes(system);
			Collections.sort(vvs, new TPDComparator());

			for (TPDBaseObject obj : vvs) {
				TPDVolume vv = (TPDVolume) obj;
				// Only volumes that may be physically copied are offered as sources.
				if (m_provManager.isPhysicalCopyAllowed(vv)) {
					m_sourceCombo.addItem(vv);
				}
			}

			// Clears the selection; only the initial volume, when one is given, is preselected.
			m_sourceCombo.setSelectedIndex(-1);

			if (m_initialVolume != null) {
				m_sourceCombo.setSelectedItem(m_initialVolume);
			}
		}
		catch (TPDException e) {
			m_exHandler.handleTPDException(m_logger, e);
		}
	}

	private void initDestCombo() {

		try {
			TPDVolume source = (TPDVolume) m_sourceCombo.getSelectedItem();

			// Without a source, the destination list is left as it was; otherwise it is rebuilt
			// from scratch.
			if (source == null) {
				return;
			}

			m_destCombo.removeAllItems();

			TPDStorageArray system = (TPDStorageArray) m_systemCombo
					.getSelectedItem();
			
			List<TPDBaseObject> vvs = m_provManager.getVolumes(system);
			Collections.sort(vvs, new TPDComparator());

			for (TPDBaseObject obj : vvs) {
				TPDVolume vv = (TPDVolume) obj;
				// Each volume of the selected system is checked against this source, and only
				// allowed targets are listed.
				if (m_provManager.isPhysicalCopyAllowed(source, vv)) {
					m_destCombo.addItem(vv);
				}
			}

			// No destination is preselected, so the user must pick one.
			m_destCombo.setSelectedIndex(-1);
		}
		catch (TPDException e) {
			m_exHandler.handleTPDException(m_logger, e);
		}
	}

    @Override
	public String getHelpTopic() {

		return "Creating_a_Physical_Copy";
	}

	public void itemStateChanged(final ItemEvent e) {

		// A system change refills the sources and a source change refills the destinations. Any
		// change, including one on the destination combo, then revalidates.
		if (e.getSource() == m_systemCombo) {
			initSourceCombo();
		}
		else if (e.getSource() == m_sourceCombo) {
			initDestCombo();
		}

		updateOKButton();
	}

	protected void performOk() {

		// Assumes both combos have a selection, or getName throws. The names are read before the
		// call so that both status messages can use them.
		TPDVolume sourceVV = (TPDVolume) m_sourceCombo.getSelectedItem();
		TPDVolume destVV = (TPDVolume) m_destCombo.getSelectedItem();
		String sourceName = sourceVV.getName();
		String destName = destVV.getName();

		String systemName = ((TPDBaseObject) m_systemCombo.getSelectedItem())
				.getName();

		try {

			m_provManager.createPhysicalCopy(sourceVV, destVV, 
										m_saveSnapCheckBox.isSelected());
		}
		catch (TPDException e) {
			// Failure is reported through the exception handler and a status line, and the method
			// returns without the success message.
			m_exHandler.handleTPDException(m_logger, e);
			m_gui.setStatusText(TPDI18N.format(
					"smVVPhysicalCopyDialog.message.copyFailed", destName,
					sourceName, systemName));
			return;
		}

		m_gui.setStatusText(TPDI18N.format(
				"smVVPhysicalCopyDialog.message.copied", destName,
				sourceName, systemName));
	}

	@Override
	protected String validateContents() {

		// The source is checked first, so with both combos empty only the source message is
		// returned; null means the contents are valid.
		if (m_sourceCombo.getSelectedIndex() == -1) {
			return TPDI18N.format("common.message.fieldRequired", TPDI18N
					.getString("vv.label.sourceVolume"));
		}
		else if (m_destCombo.getSelectedIndex() == -1) {
			return TPDI18N.format("common.message.fieldRequired", TPDI18N
					.getString("vv.label.destVolume"));
		}

		return null;
	}

    @Override
	protected void ok() {

		// performOk returns normally even after a failed copy, so super.ok() is reached in both
		// cases. Subclasses change the operation by overriding performOk.
		performOk();
		super.ok();
	}
}
