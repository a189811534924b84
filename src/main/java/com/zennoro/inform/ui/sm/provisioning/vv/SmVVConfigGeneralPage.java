/*
 * Runs the general step of a volume-creation wizard. The user picks a system, name, domain,
 * template, provisioning type, size and count, plus device type, speed, RAID and set size for some
 * types, and these choices are written into the SmVolumeObject held by the wizard's result
 * producer. initDataMap must run first: it seeds that object from the wizard data map, fills the
 * combos through handleSystemChange and only then sets m_inited, which actionPerformed checks so
 * that events fired while combos are refilled are ignored. Each user action passes through
 * actionPerformed, which refreshes the dependent combos, copies the widgets into the shared object
 * through populateNewObject and revalidates all pages. Choosing a template applies its values and
 * keeps before and after snapshots, so a later template switch restores earlier values while
 * keeping edits made since.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.api.TPDApiUtil;
import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDDevType;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDLdData;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateVolume;
import com.zennoro.inform.data.provisioning.TPDTpType;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningWizardResultProducer;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateUtil;
import com.zennoro.inform.ui.sm.swingx.dialog.warning.SmAdvanceStepsConfirmationDialog;
import com.zennoro.inform.ui.sm.swingx.list.SmDomainListRenderer;
import com.zennoro.inform.ui.sm.swingx.list.SmLDSettingListRenderer;
import com.zennoro.inform.ui.sm.swingx.list.SmTemplateListRenderer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmAbstractWizardResultProducer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardUtil;
import com.zennoro.inform.ui.sm.util.SmFilterUtil;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.dialog.TPDAbstractUserHideableDialog;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDMajorAndMinorLinePanel;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardException;
import org.netbeans.spi.wizard.WizardPanelNavResult;

/**
 * The page is its own action listener. It is registered on the system, domain, provisioning,
 * template, RAID, device type and device speed combos and on the advanced checkbox, and it
 * dispatches on the event source.
 */
public class SmVVConfigGeneralPage extends SmWizardPage implements ActionListener {

	static Logger m_logger = Logger.getLogger(SmVVConfigGeneralPage.class);

	private JLabel m_arrayLabel = null;
	private JLabel m_nameLabel = null;
	private JLabel m_domainLabel = null;
	private JLabel m_templateLabel = null;
	private JLabel m_countLabel = null;
	private JLabel m_countHintLabel = null;
	private JLabel m_sizeLabel = null;
	private JLabel m_deviceTypeLabel = null;
	private JLabel m_deviceSpeedLabel = null;
	private JLabel m_raidTypeLabel = null;
	private JLabel m_setSizeLabel = null;
	/**
	 * Description row under the provisioning combo; its text is replaced from
	 * getProvisioningDescription whenever the system or provisioning type changes.
	 */
	private JLabel m_provisioningLabel = new JLabel();

	private TPDComboBox m_arrayCombo = null;
	private TPDTextField m_nameField = null;
	private TPDComboBox m_domainCombo = null;
	private TPDComboBox m_templateCombo = null;
	private JComboBox m_provisioningCombo = null;
	private TPDTextField m_sizeField = null;
	private TPDComboBox m_unitCombo = null;
	private TPDTextField m_countField = null;

	private TPDComboBox m_deviceTypeCombo = null;
	private TPDComboBox m_deviceSpeedCombo = null;
	private TPDComboBox m_raidCombo = null;
	private TPDComboBox m_setSizeCombo = null;
	/**
	 * Titled user-space panel holding the device type, speed, RAID and set-size rows; it is shown
	 * or hidden together with them, and is visible only for the base and cpvv types.
	 */
	private JPanel m_deviceTypeAndSpeedAndRaidPanel = null;

	/**
	 * Sub-panel for the user CPG, warning and limit; it reads and writes the same producer object
	 * as this page through initData and saveData.
	 */
	private SmVVConfigUserCPGSettingsPanel m_userCPGPanel = null;
	/**
	 * Currently selected system. actionPerformed rereads it from the system combo on every event,
	 * and validation stops with a required-field message while it is null.
	 */
	private TPDStorageArray m_array = null;
	private JCheckBox m_advancedBox = null;

	/**
	 * Upper bound for the count field, recomputed by getCountHint from the system and provisioning
	 * type; it stays 0 until that runs, so until then every count above 0 fails validation.
	 */
	private long m_maxCount = 0;

	private TPDProvisioningManagerIfc m_provisioningManager = null;
	/**
	 * Becomes true only after the first pass of initDataMap. While it is false, actionPerformed
	 * returns at once, so handlers clear it around programmatic combo refills and set it back
	 * afterwards.
	 */
	private boolean m_inited = false;
	/**
	 * Makes handleSystemChange seed the disk pattern from the system's initial filter string only
	 * once, on the first call that has a system.
	 */
	private boolean m_devTypeInited = false;
	/**
	 * Volume read from the wizard data map under "object". When it is non-null it fixes the
	 * initial system and, in mode 1, supplies every field value.
	 */
	private TPDVolume m_vv = null;
	private String m_defaultUnit = null;
	/**
	 * Template selected in the template combo; null and the entry named TPDI18N.NONE both mean
	 * that no template is applied.
	 */
	private TPDTemplateVolume m_templateVV = null;
	/**
	 * Provisioning types allowed for the current system or domain; they fill the provisioning
	 * combo and are used by populateValuesBasedOnVV.
	 */
	private List<TPDTpType> m_supportedType = null;
	// snapshots of the volume object before and after the last template was applied
	private SmVolumeObject m_prevTempVVObject = null;
	private SmVolumeObject m_afterTempVVObject;

	/**
	 * The provisioning manager is fetched before the widgets are built because initComponents
	 * needs it to fill the system combo.
	 */
	public SmVVConfigGeneralPage(int mode) {
		this.mode = mode;
		m_provisioningManager = m_gui.getProvisioningManager();
		initComponents();
	}

	private void initComponents() {
		this.setLayout(new GridBagLayout());

		m_arrayLabel = new JLabel(TPDI18N.getString("common.label.system"));
		m_nameLabel = new JLabel(TPDI18N.getString("common.label.name"));
		m_domainLabel = new JLabel(TPDI18N.getString("common.label.domain"));
		m_templateLabel = new JLabel(TPDI18N.getString("common.data.template"));
		m_sizeLabel = new JLabel(TPDI18N.getString("common.label.size"));
		m_countLabel = new JLabel(TPDI18N.getString("common.label.count"));

		m_deviceTypeLabel = new JLabel(TPDI18N.getString("common.label.deviceType"));
		m_deviceSpeedLabel = new JLabel(TPDI18N.getString("common.label.deviceSpeed"));
		m_raidTypeLabel = new JLabel(TPDI18N.getString("common.label.raidType"));
		m_setSizeLabel = new JLabel(TPDI18N.getString("ld.label.setSize"));

		// The system combo is filled by SmWizardUtil for the VOLUME_CREATE operation.
		m_arrayCombo = SmWizardUtil.createSystemCombo(m_provisioningManager, TPDOperation.VOLUME_CREATE);

		m_countField = new TPDTextField();
		// The count starts at 1, the smallest value validateContents accepts.
		m_countField.setText("1");
		m_countHintLabel = new JLabel();
		m_nameField = new TPDTextField();
		m_domainCombo = new TPDComboBox();
		m_domainCombo.setRenderer(new SmDomainListRenderer());
		m_templateCombo = new TPDComboBox();
		m_templateCombo.setRenderer(new SmTemplateListRenderer());
		// The size field accepts numbers only, and the unit combo is created with that field
		// passed in.
		m_sizeField = new TPDTextField(TPDRegexDocumentFilter.ANY_NUMBER);
		m_unitCombo = SmProvisioningUtil.createtUnitComboBox(m_sizeField);
		m_provisioningCombo = new TPDComboBox();
		m_deviceTypeCombo = new TPDComboBox();

		m_raidCombo = new TPDComboBox();
		m_raidCombo.setRenderer(new SmLDSettingListRenderer());

		m_setSizeCombo = new TPDComboBox();
		m_setSizeCombo.setRenderer(new SmLDSettingListRenderer());

		m_advancedBox = new JCheckBox(TPDI18N.getString("common.label.advanced"), false);

		// Device type and speed are filled with m_array as it stands at construction;
		// initDeviceTypeAndSpeed fills them again once a system is chosen.
		SmProvisioningUtil.populateDeviceTypeComboBox(m_array, m_deviceTypeCombo);

		m_deviceSpeedCombo = new TPDComboBox();

		SmProvisioningUtil.populateDeviceSpeedComboBox(m_array, m_deviceSpeedCombo,
				(TPDDevType) m_deviceTypeCombo.getSelectedItem());

		// The CPG panel receives the producer current at construction; setProducer hands it any
		// later producer.
		m_userCPGPanel = new SmVVConfigUserCPGSettingsPanel((SmVVConfigWizardResultProducer) m_producer);

		// Listeners go on the widgets whose changes need dependent fields refreshed; the set-size
		// and unit combos are only read, by populateNewObject and validateContents.
		m_arrayCombo.addActionListener(this);
		m_domainCombo.addActionListener(this);
		m_provisioningCombo.addActionListener(this);
		m_templateCombo.addActionListener(this);
		m_raidCombo.addActionListener(this);
		m_advancedBox.addActionListener(this);
		m_deviceTypeCombo.addActionListener(this);
		m_deviceSpeedCombo.addActionListener(this);
		// These component names serve as data keys, for example "count", which populateNewObject
		// reads back through producer.getNumber.
		m_advancedBox.setName("advanced");
		m_nameField.setName("name");
		m_arrayCombo.setName("system");
		m_domainCombo.setName("domain");
		m_templateCombo.setName("template");
		m_sizeField.setName("size");
		m_unitCombo.setName("sizeUnit");
		m_provisioningCombo.setName("provisioningType");
		m_countField.setName("count");
		m_deviceTypeCombo.setName("deviceType");
		m_deviceSpeedCombo.setName("deviceSpeed");
		m_raidCombo.setName("raidType");
		m_setSizeCombo.setName("setSize");

		// Each row pairs a label with its editor. The row with an empty label places the
		// provisioning description under the provisioning combo, and the count row's label carries
		// the hint text from getCountHint.
		JComponent[][] m_components = {
				{ m_arrayLabel, m_arrayCombo },
				{ m_nameLabel, m_nameField },
				{ m_domainLabel, m_domainCombo },
				{ m_templateLabel, m_templateCombo },
				{ new JLabel(TPDI18N.getString("common.label.provisioning")), m_provisioningCombo },
				{ new JLabel(), m_provisioningLabel },
				{ m_sizeLabel, new TPDMajorAndMinorLinePanel(m_sizeField, m_unitCombo) },
				{ new TPDMajorAndMinorLinePanel(m_countLabel, m_countHintLabel, false, 3), m_countField } };
		JPanel panel = new TPDComponentPanel(m_components, true);
		panel.setBorder(TPDBorderUtil.createTitledBorder("common.label.general"));
		// The page stacks four rows: the general fields, the user-space panel, the CPG panel and
		// the advanced checkbox. Weights of 0.1, 0.5, 0.5 and 0 give most of the extra height to
		// the two middle rows.
		this.add(panel,
				TPDLayoutUtil.createGBC(0, 0, 1, 1, 1, 0.1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(10, 10, 10, 10), 0, 0));
		JComponent[][] components = {
				{ m_deviceTypeLabel, m_deviceTypeCombo },
				{ m_deviceSpeedLabel, m_deviceSpeedCombo },
				{ m_raidTypeLabel, m_raidCombo },
				{ m_setSizeLabel, m_setSizeCombo }
		};
		m_deviceTypeAndSpeedAndRaidPanel = new TPDComponentPanel(components, true);
		m_deviceTypeAndSpeedAndRaidPanel.setBorder(TPDBorderUtil.createTitledBorder("vv.label.userSpace"));
		this.add(m_deviceTypeAndSpeedAndRaidPanel,
				TPDLayoutUtil.createGBC(0, 1, 1, 1, 1, 0.5, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 10, 0, 10),
						0, 0));
		this.add(m_userCPGPanel,
				TPDLayoutUtil.createGBC(0, 2, 1, 1, 1, 0.5, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 10, 0, 10),
						0, 0));
		this.add(m_advancedBox,
				TPDLayoutUtil.createGBC(0, 3, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 10, 0, 10),
						0, 0));

	}

	/**
	 * Pushes the current wizard data to the producer. On the first call it does the one-time
	 * setup; on later calls it resyncs the widgets from the shared object.
	 */
	public void initDataMap() {
		Map map = getAllPagesDataMap();
		SmVVConfigWizardResultProducer producer = (SmVVConfigWizardResultProducer) m_producer;
		producer.setWizardData(map);
		if (!m_inited) {
			// First pass: read the default unit and the source volume, which may be null, and wrap
			// them in a new SmVolumeObject that becomes the producer's shared object.
			m_defaultUnit = (String) map.get("defaultUnit");
			m_vv = (TPDVolume) map.get("object");
			SmVolumeObject newObject = new SmVolumeObject(m_vv, mode);

			producer.setNewObject(newObject);

			// A source volume fixes the system. Without one, the selection is cleared when more
			// than one system is listed, so the user has to choose; with a single system the
			// combo's selection is left as it is.
			if (m_vv != null) {
				m_arrayCombo.setSelectedItem(newObject.getArray());
			} else {
				if (m_arrayCombo.getItemCount() > 1) {
					m_arrayCombo.setSelectedIndex(-1);
				}
			}
			m_array = (TPDStorageArray) m_arrayCombo.getSelectedItem();
			// Mode 1 passes true, so handleSystemChange neither rebuilds the object nor reloads
			// the CPG panel; when there is a source volume, populateValuesBasedOnVV below does
			// both from the volume.
			handleSystemChange(mode == 1);

			m_unitCombo.setSelectedItem(m_defaultUnit);
			// When copying an existing volume, set its domain and load its settings, then show or
			// hide the user-space rows and refresh the hint texts for the provisioning type that
			// results.
			if (m_vv != null && mode == 1) {
				String domain = m_vv.getDomain();
				SmProvisioningUtil.setDomainComboBox(m_domainCombo, domain);
				populateValuesBasedOnVV();
				String provisioningType = (String) m_provisioningCombo.getSelectedItem();
				setDeviceTypeAndSpeedAndRaidAndSetSizeVisible(
						provisioningType != null
								&& (provisioningType.equals(TPDI18N.getString("vv.type.baseVV")) || provisioningType
										.equals(TPDI18N.getString("vv.type.cpvv"))));
				m_countHintLabel.setText(getCountHint());
				m_provisioningLabel.setText(getProvisioningDescription());
			}
			// Templates depend on both system and domain, so they are filled only after both are
			// set. m_inited is still false here, so selecting the first entry does not run the
			// template branch of actionPerformed.
			SmTemplateUtil.populateVolumeTemplateComboBox(m_array, (TPDDomain) m_domainCombo.getSelectedItem(),
					m_templateCombo);
			if (m_templateCombo.getItemCount() > 0) {
				m_templateCombo.setSelectedIndex(0);
			}
			// The map is read again because the widgets changed above, and the config state is
			// built from the refreshed producer before validation runs.
			map = getAllPagesDataMap();
			producer.setWizardData(map);
			SmVVConfigState configState = new SmVVConfigState(producer);
			producer.setConfigState(configState);
			validateAllPages();
			// From here on events are handled, and the CPG panel is marked ready at the same
			// moment.
			m_inited = true;
			m_userCPGPanel.setInited(true);
		} else {
			// Later passes reset the size field from the object's user size in the selected unit,
			// and the CPG panel reloads from the object, so changes made on other pages show up
			// here.
			SmVolumeObject newObject = (SmVolumeObject) producer.getNewObject();
			m_sizeField.setCapacitySize(newObject.getUserSize(), (String) m_unitCombo.getSelectedItem());
			m_userCPGPanel.initData();
			// A disk filter chosen elsewhere is applied to the device type and speed combos while
			// events are suppressed. The combos stay editable, and the filter flags are cleared,
			// only when the filter holds nothing but a device type and speed; otherwise both
			// combos are locked.
			if (producer.isSelectedByFilter()) {
				m_inited = false;
				String filterString = producer.getFilterString();
				if (SmFilterUtil.isDeviceTypeAndSpeedOnlyPattern(filterString)) {
					m_deviceTypeCombo.setEnabled(true);
					m_deviceSpeedCombo.setEnabled(true);
					producer.clearSelectedByFilterFlags();
				} else {
					m_deviceTypeCombo.setEnabled(false);
					m_deviceSpeedCombo.setEnabled(false);
				}
				if (m_logger.isDebugEnabled()) {
					m_logger.debug("filterString = " + filterString);
				}
				SmProvisioningUtil.setDeviceTypeWithFilterString(m_array, m_deviceTypeCombo, m_deviceSpeedCombo,
						filterString);
				SmProvisioningUtil.setDeviceSpeedWithFilterString(m_deviceSpeedCombo, filterString);
				m_inited = true;
			}
			// A checked advanced box stays enabled only while every page validates.
			if (m_advancedBox.isSelected()) {
				m_advancedBox.setEnabled(validateAllPages());
			}
		}
	}

	/**
	 * Clears the producer's filter flags, refills device types and then the speeds for the
	 * selected type, and re-enables both; with no system it does nothing.
	 */
	private void initDeviceTypeAndSpeed() {
		if (m_array != null) {
			SmVVConfigWizardResultProducer producer = (SmVVConfigWizardResultProducer) m_producer;
			producer.clearSelectedByFilterFlags();
			SmProvisioningUtil.populateDeviceTypeComboBox(m_array, m_deviceTypeCombo);
			SmProvisioningUtil.populateDeviceSpeedComboBox(m_array, m_deviceSpeedCombo,
					(TPDDevType) m_deviceTypeCombo.getSelectedItem());
			m_deviceTypeCombo.setEnabled(true);
			m_deviceSpeedCombo.setEnabled(true);
		}
	}

	/**
	 * The RAID combo is filled first (selector 0, with no RAID passed as -1) because the set-size
	 * choices (selector 1) depend on the selected RAID. For example, a default RAID of 5 enables
	 * set size and a default of 0 disables it.
	 */
	private void initRaidTypeAndSetSize() {
		if (m_array != null) {
			SmProvisioningUtil.populateLDSettingComboBox(m_array, -1, m_raidCombo, 0);
			m_raidCombo.setEnabled(true);

			int raid = getRaid();
			SmProvisioningUtil.populateLDSettingComboBox(m_array, raid, m_setSizeCombo, 1);
			m_setSizeCombo.setEnabled(isSetSizeComboEnabled(raid));
		}
	}

	/**
	 * Without a template, the set-size combo follows isSetSizeComboEnabled. With a template, the
	 * combo is updated only when set size is writable: the template's own set-size value is not
	 * read-only, or it has none and its system options are not read-only. Otherwise the current
	 * enabled state is kept.
	 */
	private void setSetSizeComboEnabledUponAdvancedChange() {
		if (m_templateVV == null || m_templateVV.getName().equals(TPDI18N.NONE)) {
			m_setSizeCombo.setEnabled(isSetSizeComboEnabled(getRaid()));
		} else {
			TPDTemplateValueNumber value = m_templateVV.getSetSizeProp();
			if ((value == null && !m_templateVV.isSysOptionsReadOnly())
					|| (value != null && !value.isReadOnly())) {
				m_setSizeCombo.setEnabled(isSetSizeComboEnabled(getRaid()));
			}
		}
	}

	/**
	 * RAID 0 never allows a set size and RAID 5 and 6 always do. Any other value, including -1 for
	 * no selection, depends on the advanced box; for example, RAID 1 with the box unchecked gives
	 * false.
	 */
	private boolean isSetSizeComboEnabled(int raid) {
		if (raid == 0) {
			return false;
		}
		if (raid == 5 || raid == 6) {
			return true;
		}
		return m_advancedBox.isSelected();
	}

	/**
	 * Checks run in a fixed order and the first failure is returned as the message: system, device
	 * types present, name present and unused, size, count, then the CPG panel. A TPDException from
	 * these lookups is reported, and the method then falls through to the navigation update.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected String validateContents(Component component, Object event) {
		super.validateContents(component, event);
		Map map = getAllPagesDataMap();
		String name = m_nameField.getText();
		String size = m_sizeField.getText();
		String count = m_countField.getText();
		try {
			if (m_array == null) {
				return TPDI18N.format("common.message.fieldRequired", TPDI18N.getString("common.label.system"));
			}
			// A visible but empty device type combo means the system offers no device types to
			// build on, so the page reports it as not ready.
			if (m_deviceTypeCombo.isVisible() && m_deviceTypeCombo.getItemCount() == 0) {
				return TPDI18N.format("smCPGConfig.message.notReady",
						TPDI18N.format("formatter.detailPair", m_array.getName(), m_array.getSerialNumber()));
			}
			if (name.isEmpty()) {
				return TPDI18N.format("common.message.fieldRequired", TPDI18N.getString("common.label.name"));
			} else if (m_provisioningManager.isVolumeExists(m_array, name)) {
				return TPDI18N.format("smVVConfig.message.vvExists", name, m_array.getName());
			}
			// The size is checked against the system in the chosen unit; a non-null result is the
			// error message.
			String error = SmProvisioningUtil.validateVVUserSize(m_array, size,
					(String) m_unitCombo.getSelectedItem());
			if (error != null) {
				return error;
			}
			try {
				// The maximum name length is computed from the count before the range checks. With
				// m_maxCount at 100, a count of 0 fails the first check and 101 the second, and a
				// count in range still fails if the name is longer than that length. Non-numeric
				// text, or a number beyond long range, gives the invalid-count message.
				long countValue = Long.parseLong(count);
				int nameLength = TPDApiUtil.calcMaxVolumeNameSize(m_array, (int) countValue);
				if (countValue < 1) {
					return TPDI18N.format("provisioning.message.greatThan",
							TPDI18N.getString("common.label.count"),
							1);
				} else if (countValue > m_maxCount) {
					return TPDI18N.format("provisioning.message.lessThan",
							TPDI18N.getString("common.label.count"),
							m_maxCount);
				} else if (countValue >= 1 && m_nameField.getText().length() > nameLength) {
					return TPDI18N.format("vv.message.nameLenWithCount",
							nameLength,
							countValue);
				}
			} catch (NumberFormatException e) {
				return TPDI18N.format("provisioning.message.invalid",
						TPDI18N.getString("common.label.count"));
			}

			// The user-space CPG fields are checked last, by the panel itself.
			String errorOnUserSpace = m_userCPGPanel.validateData();
			if (errorOnUserSpace != null) {
				return errorOnUserSpace;
			}
		} catch (TPDException e) {
			m_exHandler.handleTPDException(m_logger, e, "smVVConfig.title");
		}

		// Only after setup are the inputs pushed into the producer and the shared object. A
		// finishable config state selects navigation mode 3; otherwise mode 1 is used, and mode 1
		// is also used before setup.
		if (m_inited) {
			SmVVConfigWizardResultProducer producer = (SmVVConfigWizardResultProducer) m_producer;
			producer.setWizardData(map);
			producer.setVolumeParameters((String) m_provisioningCombo.getSelectedItem(),
					m_advancedBox.isSelected(), m_array);
			populateNewObject();
			if (((SmVVConfigWizardResultProducer) m_producer).getConfigState().isFinishable()) {
				setForwardNavigationMode(3);
				return null;
			}
		}
		setForwardNavigationMode(1);
		return null;
	}

	/**
	 * Returns the actual value of the selected RAID setting, or -1 when the combo does not exist
	 * yet or has nothing selected.
	 */
	private int getRaid() {
		if (m_raidCombo == null) {
			return -1;
		}
		TPDSettingValue raid = (TPDSettingValue) m_raidCombo.getSelectedItem();
		return raid == null ? -1 : raid.getActual();
	}

	private void populateNewObject() {
		populateNewObject(null);
	}

	/**
	 * Copies the widgets and producer values into the producer's shared object. With no volume,
	 * the CPG panel writes its own fields into the object. With a source volume, the user CPG,
	 * warning and limit come from that volume and the panel then reloads from the object, so the
	 * order of these steps matters.
	 */
	private void populateNewObject(TPDVolume vv) {
		SmVVConfigWizardResultProducer producer = (SmVVConfigWizardResultProducer) m_producer;
		producer.setWizardData(getAllPagesDataMap());
		SmVolumeObject newObject = (SmVolumeObject) producer.getNewObject();
		// System, type, name, count and size come from the producer, which reads them from the
		// wizard data refreshed on the line above.
		newObject.setArray(producer.getSystem());
		newObject.setDomain((TPDDomain) m_domainCombo.getSelectedItem());
		newObject.setTemplate((TPDTemplateVolume) m_templateCombo.getSelectedItem());
		newObject.setProvisioningType(producer.getType());
		newObject.setName(producer.getName());
		newObject.setCount((int) producer.getNumber("count"));
		newObject.setUserSize(producer.getSize());
		// While the filter flag is set, the disk pattern already in the object, set by initDataMap
		// or the template branch, is kept rather than overwritten.
		if (!producer.isSelectedByFilter()) {
			newObject.setDiskPattern(producer.getFilterString());
		}
		newObject.setRaid(getRaid());
		TPDSettingValue setSize = (TPDSettingValue) m_setSizeCombo.getSelectedItem();
		// -1 marks that no set size is selected, the same convention getRaid uses.
		newObject.setSetSize(setSize == null ? -1 : setSize.getActual());

		if (vv == null) {
			m_userCPGPanel.saveData();
		} else {
			// If the CPG lookup fails, the error is reported and the object receives a null user
			// CPG.
			TPDCpg cpg = null;
			try {
				cpg = (TPDCpg) m_provisioningManager.getCpg(vv, true);
			} catch (TPDException e) {
				m_exHandler.handleTPDException(m_logger, e, "smVVConfig.title");
			}
			newObject.setUserCPG(cpg);
			newObject.setUserWarning(vv.getUserAllocWarning());
			newObject.setUserLimit(vv.getUserAllocLimit());
			m_userCPGPanel.initData();
		}
	}

	/**
	 * Applies the selected template's values to the shared object, and does nothing when there is
	 * no template or no object. Most settings are copied when the template's system options are
	 * read-only or the template defines that property or its user or copy variant; the user CPG is
	 * copied only when a CPG property is defined. The values themselves come from the producer,
	 * which holds the template.
	 */
	@SuppressWarnings("deprecation")
	private void setTemplateForNewObject(int pType) {
		if (m_templateVV == null || m_templateVV.getName().equals(TPDI18N.NONE)) {
			return;
		}
		boolean readOnly = m_templateVV.isSysOptionsReadOnly();
		SmVVConfigWizardResultProducer producer = (SmVVConfigWizardResultProducer) m_producer;
		SmVolumeObject newObject = (SmVolumeObject) producer.getNewObject();
		if (newObject == null) {
			return;
		}
		// For provisioning type 0 from SmTemplateUtil.setProvisioningCombo, the copy settings are
		// marked writable exactly when the provisioning combo is enabled; when it is disabled, the
		// copy CPG is reset to NONE_CPG and the copy warning and limit to 0.
		if (pType == 0) {
			boolean isTypeRW = m_provisioningCombo.isEnabled();
			if (!isTypeRW) {
				newObject.setCopyCPG(SmTemplateUtil.NONE_CPG);
				newObject.resetCopyCPG();
				newObject.setCopyWarning(0L);
				newObject.setCopyLimit(0L);
			}
			producer.setReadWriteMap("copyCPG", isTypeRW);
			producer.setReadWriteMap("copyAllocationWarning", isTypeRW);
			producer.setReadWriteMap("copyAllocationLimit", isTypeRW);
		} else {
			// Other types take the copy CPG, warning and limit the producer derives from the
			// template for that type.
			if (readOnly || m_templateVV.getCpgProp() != null || m_templateVV.getCopyCpgProp() != null) {
				String cpgName = producer.getCopyTemplateCPG(pType);
				newObject.setCopyCPG(SmProvisioningUtil.getCPGByName(m_array, cpgName));
			}
			if (readOnly || m_templateVV.getAllocWarnProp() != null
					|| m_templateVV.getCopyAllocWarnProp() != null) {
				newObject.setCopyWarning(producer.getCopyTemplateWarning(pType));
			}
			if (readOnly || m_templateVV.getAllocLimitProp() != null || m_templateVV.getCopyAllocLimitProp() != null) {
				newObject.setCopyLimit(producer.getCopyTemplateLimit(pType));
			}
		}

		if (readOnly || m_templateVV.getAvailabilityProp() != null) {
			newObject.setAvailability(producer.getTemplateAvailablity(m_array));
		}
		if (readOnly || m_templateVV.getStepSizeProp() != null) {
			newObject.setStepSize(producer.getTemplateStepSize(m_array));
		}
		if (readOnly || m_templateVV.getPrefChunkletsProp() != null) {
			newObject.setPrefChunklet(producer.getTemplatePrefChunklets(m_array));
		}
		if (m_templateVV.getCpgProp() != null || m_templateVV.getUserCpgProp() != null) {
			String cpgName = producer.getUserTemplateCPG(pType);
			newObject.setUserCPG(SmProvisioningUtil.getCPGByName(m_array, cpgName));
		}
		if (readOnly || m_templateVV.getAllocWarnProp() != null || m_templateVV.getUserAllocWarnProp() != null) {
			newObject.setUserWarning(producer.getUserTemplateWarning(pType));
		}
		if (readOnly || m_templateVV.getAllocLimitProp() != null || m_templateVV.getUserAllocLimitProp() != null) {
			newObject.setUserLimit(producer.getUserTemplateLimit(pType));
		}
		if (readOnly || m_templateVV.getPolStaleSnapshotProp() != null) {
			newObject.setStaleSnapshot(producer.getTemplateStaleSnapshot());
		}
		if (readOnly || m_templateVV.getPolOneHostProp() != null) {
			newObject.setOneHost(producer.getTemplateOneHost());
		}
		if (readOnly || m_templateVV.getPolTPBZeroProp() != null) {
			newObject.setZeroFill(producer.getTemplateZeroFill());
		}
		if (readOnly || m_templateVV.getSectorsPerTrackProp() != null) {
			newObject.setSPT(producer.getTemplateSPT());
		}
		if (readOnly || m_templateVV.getHeadsPerCylinderProp() != null) {
			newObject.setHPC(producer.getTemplateHPC());
		}
	}

	/**
	 * System change that rebuilds the shared object at the end.
	 */
	private void handleSystemChange() {
		handleSystemChange(false);
	}

	/**
	 * Refills everything that depends on the system: domains, allowed provisioning types, the name
	 * pattern, device types, RAID and set sizes, row visibility and hint texts. When createSimilar
	 * is true, the shared object and the CPG panel are left untouched.
	 */
	private void handleSystemChange(boolean createSimilar) {
		SmWizardUtil.populateDomainComboBox(m_array, m_domainCombo);
		try {
			if (m_array == null) {
				m_supportedType = new ArrayList<TPDTpType>();
			} else {
				TPDDomain domain = (TPDDomain) m_domainCombo.getSelectedItem();

				// No domain, or the entry with ID -1, means the types allowed on the whole system;
				// any other domain asks for the types allowed in that domain.
				if (domain == null || domain.getID() == -1) {
					m_supportedType = m_provisioningManager.getAllowedVolumes(m_array);
				} else {
					m_supportedType = m_provisioningManager.getAllowedVolumes(domain);
				}

				// The name field accepts names up to the system's maximum volume name length.
				Pattern pattern = TPDRegexDocumentFilter.getPattern(TPDRegexDocumentFilter.NAME, (int) TPDConstant.MAX_VV_NAME_LEN.getValue(m_array.getUID()));

				m_nameField.setPattern(pattern);
				// Only the first system seen seeds the disk pattern; later system changes keep the
				// pattern already in the object.
				if (!m_devTypeInited) {
					((SmVolumeObject) ((SmVVConfigWizardResultProducer) m_producer).getNewObject()).setDiskPattern(SmProvisioningUtil.getInitFilterString(m_array));
					m_devTypeInited = true;
				}
			}
		} catch (TPDException e) {
			// On a lookup failure the error is reported and the provisioning combo falls back to
			// the FP and CPVV types.
			m_exHandler.handleTPDException(m_logger, e, "smVVConfig.title");
			m_supportedType = new ArrayList<TPDTpType>();
			m_supportedType.add(TPDTpType.FP);
			m_supportedType.add(TPDTpType.CPVV);
		}
		SmProvisioningUtil.populateProvisioningCombo(m_provisioningCombo, m_supportedType, m_producer);

		this.initDeviceTypeAndSpeed();
		this.initRaidTypeAndSetSize();

		String provisioningType = (String) m_provisioningCombo.getSelectedItem();
		// The user-space rows are shown only when the refilled provisioning combo selects the base
		// or cpvv type.
		setDeviceTypeAndSpeedAndRaidAndSetSizeVisible(
				provisioningType != null
						&& (provisioningType.equals(TPDI18N.getString("vv.type.baseVV")) || provisioningType
								.equals(TPDI18N.getString("vv.type.cpvv"))));

		m_countHintLabel.setText(getCountHint());
		m_provisioningLabel.setText(getProvisioningDescription());
		if (!createSimilar) {
			populateNewObject();
			m_userCPGPanel.initData();
		}
	}

	/**
	 * Loads the source volume into the widgets: the provisioning type, the user space total in the
	 * default unit, then device type, speed, RAID and set size from its user LD settings. Each
	 * combo falls back to its default when the setting is missing, invalid or -1. Finally the
	 * object takes the volume's CPG values and the CPG panel reloads.
	 */
	private void populateValuesBasedOnVV() {
		SmProvisioningUtil.setProvisioningType(m_provisioningCombo, m_supportedType, m_vv);

		m_sizeField.setCapacitySize(m_vv.getUserSpace().getTotal(), m_defaultUnit);
		TPDLdData setting = m_vv.getUserLdSettings();
		if (setting != null && setting.getDevType() != null
				&& !setting.getDevType().toString().equals(TPDI18N.INVALID)) {
			SmProvisioningUtil.setDeviceTypeComboBox(m_deviceTypeCombo,
					setting.getDevType().toString());
		} else {
			m_deviceTypeCombo.setToDefaultIndex();
		}

		if (setting != null && setting.getSpeed().getSpeed() != -1) {
			SmProvisioningUtil.setDeviceSpeedComboBox(m_deviceSpeedCombo, setting.getSpeed()
					.getSpeed());
		} else {
			m_deviceSpeedCombo.setToDefaultIndex();
		}

		if (setting != null && setting.getRaid() != null) {
			SmProvisioningUtil.setLDSettingComboBox(m_raidCombo, setting.getRaid().getStateValue());
		} else {
			m_raidCombo.setToDefaultIndex();
		}

		if (setting != null && setting.getSetSize() != -1) {
			SmProvisioningUtil.setLDSettingComboBox(m_setSizeCombo, setting.getSetSize());
		} else {
			m_setSizeCombo.setToDefaultIndex();
		}

		populateNewObject(m_vv);
		m_userCPGPanel.initData();
	}

	/**
	 * Handles every registered widget. It does nothing before setup; otherwise it rereads the
	 * system, dispatches on the event source, and always finishes by validating all pages and
	 * calling updateMoreInfo.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (!m_inited) {
			return;
		}
		m_array = (TPDStorageArray) m_arrayCombo.getSelectedItem();
		SmVVConfigWizardResultProducer producer = (SmVVConfigWizardResultProducer) m_producer;
		// While the system's dependents and templates are refilled, handlers are suppressed; they
		// are re-enabled before the first template is selected, so the template branch runs for
		// it.
		if (e.getSource() == m_arrayCombo) {
			m_inited = false;
			this.handleSystemChange();
			SmTemplateUtil.populateVolumeTemplateComboBox(m_array, (TPDDomain) m_domainCombo.getSelectedItem(),
					m_templateCombo);
			m_inited = true;
			if (m_templateCombo.getItemCount() > 0) {
				m_templateCombo.setSelectedIndex(0);
			}
		} else if (e.getSource() == m_domainCombo) {
			// A domain change refills the templates for that domain, clears the read/write map and
			// re-enables all fields, removing any locks a template had set.
			TPDDomain domain = (TPDDomain) m_domainCombo.getSelectedItem();
			m_inited = false;
			SmTemplateUtil.populateVolumeTemplateComboBox(m_array, domain, m_templateCombo);
			producer.clearReadWriteMap();
			setEnabledAll(true);
			m_inited = true;
			this.populateNewObject();
			m_userCPGPanel.initData();
		} else if (e.getSource() == m_provisioningCombo) {
			// A provisioning change updates row visibility, the count limit and the description,
			// then the object.
			ProcessTypeChange();
			this.populateNewObject();
			m_userCPGPanel.initData();
		} else if (e.getSource() == m_advancedBox) {
			// Checking the box asks for confirmation, and a dialog result of 1 unchecks it again.
			// In either case the set-size combo's enabled state is recomputed.
			if (m_advancedBox.isSelected()) {
				TPDAbstractUserHideableDialog advanceConfirmation = new SmAdvanceStepsConfirmationDialog(this);
				int result = advanceConfirmation.showDialog();
				if (result == 1) {
					m_advancedBox.setSelected(false);
				}
			}
			setSetSizeComboEnabledUponAdvancedChange();
		} else if (e.getSource() == m_templateCombo) {
			// Choosing no template drops both snapshots; choosing a real template replaces the
			// previous template's effects with the new one's, with handlers suppressed throughout.
			m_templateVV = (TPDTemplateVolume) m_templateCombo.getSelectedItem();
			producer.setTemplate(m_templateVV);
			producer.clearReadWriteMap();
			setEnabledAll(true);
			this.populateNewObject();
			m_userCPGPanel.initData();
			if (m_templateVV == null || m_templateVV.getName().equals(TPDI18N.NONE)) {
				m_prevTempVVObject = null;
				m_afterTempVVObject = null;
			} else {
				m_inited = false;
				SmVolumeObject currentObject = (SmVolumeObject) producer.getNewObject();
				// Edits made since the last template, found by comparing the after-snapshot with
				// the current object, are copied into the before-snapshot. Every field differing
				// from that snapshot is then restored on screen, and the snapshot becomes the
				// shared object carrying the new template.
				if (m_prevTempVVObject != null && m_afterTempVVObject != null) {
					List<Object[]> afterTemplateChangedList = m_afterTempVVObject.getChangedObjectList(
							currentObject,
							(String) m_unitCombo.getSelectedItem());
					List<Object[]> allChangedList = m_prevTempVVObject.getChangedObjectList(currentObject,
							(String) m_unitCombo.getSelectedItem());
					if (afterTemplateChangedList != null && afterTemplateChangedList.size() > 0) {
						updateOldObject(afterTemplateChangedList, m_prevTempVVObject, currentObject);
					}
					// update display
					resetDisplayOldValues(allChangedList, m_prevTempVVObject);
					producer.setNewObject(m_prevTempVVObject);

					m_prevTempVVObject.setTemplate(currentObject.getTemplate());
					currentObject = m_prevTempVVObject;
				}
				// Snapshot taken before the new template is applied; if cloning fails it is null,
				// and the next switch skips the restore step.
				try {
					m_prevTempVVObject = (SmVolumeObject) currentObject.clone();
				} catch (CloneNotSupportedException ce) {
					m_exHandler.handleTPDException(m_logger, new TPDException(ce.getMessage()));
					m_prevTempVVObject = null;
				}

				// A template size is shown in the default unit, and a read-only size locks both
				// the size field and the unit combo.
				TPDTemplateValueNumber sizeProp = m_templateVV.getUserSizeProp();
				if (sizeProp != null) {
					m_sizeField.setText(((SmVVConfigWizardResultProducer) m_producer).convertInitialSize(sizeProp.getValue(), m_defaultUnit));
					m_sizeField.setEnabled(!sizeProp.isReadOnly());
					m_unitCombo.setEnabled(!sizeProp.isReadOnly());
				}
				// The template sets the provisioning type and the device type and speed. A filter
				// that goes beyond plain type and speed is stored as the disk pattern, and the
				// object is flagged as filter-selected.
				int pType = SmTemplateUtil.setProvisioningCombo(m_templateVV, m_provisioningCombo, m_array);
				this.ProcessTypeChange();
				String complicatedFilter = SmTemplateUtil.setDevTypeDriveSpeedComboItem(m_array, m_templateVV,
						m_deviceTypeCombo, m_deviceSpeedCombo, m_advancedBox);
				if (SmFilterUtil.isDeviceTypeAndSpeedOnlyPattern(complicatedFilter)) {
					producer.clearSelectedByFilterFlags();
				} else {
					SmVolumeObject newObject = (SmVolumeObject) producer.getNewObject();
					newObject.setDiskPattern(complicatedFilter);
					producer.setSelectedByFilter(true);
				}
				producer.setDiskPatternEnabledFlag();
				// RAID is taken from the template first, so that set-size options are rebuilt for
				// that RAID before the template's set size is applied; a set-size combo left
				// enabled is then narrowed by the RAID rule.
				SmTemplateUtil.populateSettingComboWithTemplateData(m_array, m_templateVV, m_raidCombo, 0);
				this.rePopulateLDSettings(getRaid());
				SmTemplateUtil.populateSettingComboWithTemplateData(m_array, m_templateVV, m_setSizeCombo, 1);
				if (m_setSizeCombo.isEnabled()) {
					m_setSizeCombo.setEnabled(isSetSizeComboEnabled(getRaid()));
				}
				// Template values go into the object, then the CPG panel and the advanced box
				// follow it, and populateNewObject reads the widgets back before the
				// after-snapshot is taken.
				setTemplateForNewObject(pType);
				m_userCPGPanel.initData();
				SmTemplateUtil.handleAdvancedTemplate(m_templateVV, m_advancedBox, pType);
				setSetSizeComboEnabledUponAdvancedChange();
				populateNewObject();
				currentObject = (SmVolumeObject) producer.getNewObject();
				try {
					m_afterTempVVObject = (SmVolumeObject) currentObject.clone();
				} catch (CloneNotSupportedException ce) {
					m_exHandler.handleTPDException(m_logger, new TPDException(ce.getMessage()));
					m_afterTempVVObject = null;
				}
				m_inited = true;
			}
			// If any page fails after a template is applied, an error is shown: a template-steps
			// error when the advanced box is hidden, or a steps error when the box is visible but
			// unchecked, in which case the box is also checked.
			if (!validateAllPages()) {
				if (!m_advancedBox.isVisible()) {
					m_exHandler.handleTPDException(
							m_logger,
							new TPDException(TPDI18N.getString("common.message.errorStepsInTemplate")));

				} else if (!m_advancedBox.isSelected()) {
					m_exHandler.handleTPDException(
							m_logger,
							new TPDException(TPDI18N.getString("common.message.errorSteps")));
					m_advancedBox.setSelected(true);

				}
			}

		} else if (e.getSource() == m_raidCombo) {
			// RAID changes matter only while the user-space rows are visible; choosing RAID 0
			// shows a warning before the set sizes are rebuilt.
			if (m_raidCombo.isVisible()) {
				int raid = getRaid();
				if (raid == 0) {
					TPDMessageDialog dlg = new TPDMessageDialog(this, "vv.message.raid0Warning",
							"vv.label.raid0WarningTitle");
					dlg.showInformationDialog();
				}
				rePopulateLDSettings(raid);
			}
		} else if (e.getSource() == m_deviceTypeCombo) {
			// Device speeds are refilled for the newly selected device type.
			SmProvisioningUtil
					.populateDeviceSpeedComboBox(m_array, m_deviceSpeedCombo,
							(TPDDevType) m_deviceTypeCombo.getSelectedItem());
		}
		validateAllPages();
		updateMoreInfo();
	}

	/**
	 * Rebuilds the set-size choices for the given RAID, sets their enabled state, and resets
	 * availability, step size and preferred chunklets in the object to -1.
	 */
	private void rePopulateLDSettings(int raid) {
		SmProvisioningUtil.populateLDSettingComboBox(m_array, raid, m_setSizeCombo, 1);

		m_setSizeCombo.setEnabled(isSetSizeComboEnabled(raid));
		SmVolumeObject object = (SmVolumeObject) ((SmVVConfigWizardResultProducer) m_producer).getNewObject();
		object.setAvailability(-1L);
		object.setStepSize(-1L);
		object.setPrefChunklet(-1L);
	}

	/**
	 * Restores widgets from the old object for each changed entry, matched by the localized label
	 * in element 0. Provisioning, count and disk pattern instead use the value carried in element
	 * 1. Setting these widgets fires their events, which the caller suppresses through m_inited.
	 */
	private void resetDisplayOldValues(List<Object[]> changedList, SmVolumeObject oldObject) {
		if (changedList == null || oldObject == null) {
			return;
		}
		for (Object[] changedObject : changedList) {
			String field = (String) changedObject[0];
			if (field.equals(TPDI18N.getString("common.label.name"))) {
				m_nameField.setText(oldObject.getName());
			} else if (field.equals(TPDI18N.getString("common.label.provisioning"))) {
				m_provisioningCombo.setSelectedItem(changedObject[1]);
			} else if (field.equals(TPDI18N.getString("common.label.count"))) {
				m_countField.setText((String) changedObject[1]);
			} else if (field.equals(TPDI18N.getString("common.label.size"))) {
				m_sizeField.setCapacitySize(oldObject.getUserSize(), (String) m_unitCombo.getSelectedItem());
			} else if (field.equals(TPDI18N.getString("diskFilter.label.pattern"))) {
				SmProvisioningUtil.setDeviceTypeWithFilterString(m_array, m_deviceTypeCombo, m_deviceSpeedCombo,
						(String) changedObject[1]);
				SmProvisioningUtil.setDeviceSpeedWithFilterString(m_deviceSpeedCombo,
						(String) changedObject[1]);
			} else if (field.equals(TPDI18N.getString("common.label.raidType"))) {
				m_raidCombo.setSelectedItem(oldObject.getRaidValue());
			} else if (field.equals(TPDI18N.getString("ld.label.setSize"))) {
				SmProvisioningUtil.setLDSettingComboBox(m_setSizeCombo, oldObject.getSetSize());
				m_setSizeCombo.setEnabled(isSetSizeComboEnabled(getRaid()));
			}
		}
	}

	/**
	 * Copies into oldObject each field named by a changed entry's label, taking the value from
	 * newObject, and ignores labels not listed here. For example, an entry carrying the size label
	 * copies only the user size.
	 */
	private void updateOldObject(List<Object[]> changedList, SmVolumeObject oldObject, SmVolumeObject newObject) {
		if (changedList == null || oldObject == null || newObject == null) {
			return;
		}
		for (Object[] changedObject : changedList) {
			String field = (String) changedObject[0];
			if (field.equals(TPDI18N.getString("common.label.name"))) {
				oldObject.setName(newObject.getName());
			} else if (field.equals(TPDI18N.getString("common.label.provisioning"))) {
				oldObject.setProvisioningType(newObject.getProvisioningType());
			} else if (field.equals(TPDI18N.getString("common.label.count"))) {
				oldObject.setCount(newObject.getCount());
			} else if (field.equals(TPDI18N.getString("common.label.size"))) {
				oldObject.setUserSize(newObject.getUserSize());
			} else if (field.equals(TPDI18N.getString("cpg.label.userCPG"))) {
				oldObject.setUserCPG(newObject.getUserCPG());
			} else if (field.equals(TPDI18N.getString("vv.label.userAllocWarning"))) {
				oldObject.setUserWarning(newObject.getUserWarning());
			} else if (field.equals(TPDI18N.getString("vv.label.userAllocLimit"))) {
				oldObject.setUserLimit(newObject.getUserLimit());
			} else if (field.equals(TPDI18N.getString("cpg.label.copyCPG"))) {
				oldObject.setCopyCPG(newObject.getCopyCPG());
			} else if (field.equals(TPDI18N.getString("vv.label.copyAllocWarning"))) {
				oldObject.setCopyWarning(newObject.getCopyWarning());
			} else if (field.equals(TPDI18N.getString("vv.label.copyAllocLimit"))) {
				oldObject.setCopyLimit(newObject.getCopyLimit());
			} else if (field.equals(TPDI18N.getString("diskFilter.label.pattern"))) {
				oldObject.setDiskPattern(newObject.getDiskPattern());
			} else if (field.equals(TPDI18N.getString("common.label.raidType"))) {
				oldObject.setRaid(newObject.getRaid());
			} else if (field.equals(TPDI18N.getString("ld.label.setSize"))) {
				oldObject.setSetSize(newObject.getSetSize());
			} else if (field.equals(TPDI18N.getString("ld.label.availability"))) {
				oldObject.setAvailability(newObject.getAvailability());
			} else if (field.equals(TPDI18N.getString("ld.label.stepSiz"))) {
				oldObject.setStepSize(newObject.getStepSize());
			} else if (field.equals(TPDI18N.getString("ld.label.preferredChunklets"))) {
				oldObject.setPrefChunklet(newObject.getPrefChunklet());
			} else if (field.equals(TPDI18N.getString("vv.label.stale"))) {
				oldObject.setStaleSnapshot(newObject.isStaleSnapshot());
			} else if (field.equals(TPDI18N.getString("vv.label.oneHost"))) {
				oldObject.setOneHost(newObject.isOneHost());
			} else if (field.equals(TPDI18N.getString("vv.label.zeroFill"))) {
				oldObject.setZeroFill(newObject.isZeroFill());
			} else if (field.equals(TPDI18N.getString("vv.label.spt"))) {
				oldObject.setSPT(newObject.getSPT());
			} else if (field.equals(TPDI18N.getString("vv.label.hpc"))) {
				oldObject.setHPC(newObject.getHPC());
			}

		}
	}

	/**
	 * Shows or hides the user-space panel together with its device, RAID and set-size combos and
	 * their labels.
	 */
	private void setDeviceTypeAndSpeedAndRaidAndSetSizeVisible(boolean isVisible) {
		m_deviceTypeAndSpeedAndRaidPanel.setVisible(isVisible);
		m_deviceTypeCombo.setVisible(isVisible);
		m_deviceSpeedCombo.setVisible(isVisible);
		m_raidCombo.setVisible(isVisible);
		m_setSizeCombo.setVisible(isVisible);
		m_deviceTypeLabel.setVisible(isVisible);
		m_deviceSpeedLabel.setVisible(isVisible);
		m_raidTypeLabel.setVisible(isVisible);
	}

	/**
	 * Besides returning the hint, this sets m_maxCount and limits how many digits the count field
	 * accepts. The cpvv and tpvv types use MAX_VV_WCPG_CREATE_COUNT, and other types use
	 * MAX_VV_CREATE_COUNT. A maximum of 500 has three digits, so the field takes at most three.
	 * With no system or no type it returns an empty hint and leaves m_maxCount unchanged.
	 */
	private String getCountHint() {
		if (m_array == null) {
			return "";
		}
		String type = (String) m_provisioningCombo.getSelectedItem();
		if (type == null) {
			return "";
		}
		if (!type.equals(TPDI18N.getString("vv.type.cpvv")) && !type.equals(TPDI18N.getString("vv.type.tpvv"))) {
			m_maxCount = TPDConstant.MAX_VV_CREATE_COUNT.getValue(m_array.getUID());
		} else {
			m_maxCount = TPDConstant.MAX_VV_WCPG_CREATE_COUNT.getValue(m_array.getUID());
		}
		int length = Long.toString(m_maxCount).length();
		Pattern pattern = TPDRegexDocumentFilter.getPattern(TPDRegexDocumentFilter.NUMBER, length);
		m_countField.setPattern(pattern);
		return TPDI18N.format("formatter.upperRange", m_maxCount);
	}

	/**
	 * With no system or no type the fpCpvv text is used. The tpvv text depends on
	 * SmProvisioningUtil.is2SD, and any label not matched below is logged as an error and yields
	 * an empty string.
	 */
	private String getProvisioningDescription() {
		if (m_array == null) {
			return TPDI18N.getString("vv.type.fpCpvvDesciption");
		}
		String type = (String) m_provisioningCombo.getSelectedItem();
		if (type == null) {
			return TPDI18N.getString("vv.type.fpCpvvDesciption");
		}
		if (type.equals(TPDI18N.getString("vv.type.baseVV"))) {
			return TPDI18N.getString("vv.type.baseVVDesciption");
		} else if (type.equals(TPDI18N.getString("vv.type.fpCpvv"))) {
			return TPDI18N.getString("vv.type.fpCpvvDesciption");
		} else if (type.equals(TPDI18N.getString("vv.type.tpvv"))) {
			if (SmProvisioningUtil.is2SD(m_array)) {
				return TPDI18N.getString("vv.type.tpvv2SDDesciption");
			} else {
				return TPDI18N.getString("vv.type.tpvv1SDDesciption");
			}
		}
		m_logger.error("Unknown provisioning type: " + type);
		return "";
	}

	/**
	 * Refreshes row visibility, the count limit and the description for the selected type. It is
	 * skipped until the producer is ready, and a missing type is only logged.
	 */
	private void ProcessTypeChange() {
		if (!m_producer.isReady()) {
			return;
		}
		String provisioningType = (String) m_provisioningCombo.getSelectedItem();
		if (provisioningType == null) {
			m_logger.error("Provisioning Type is null");
			return;
		}
		setDeviceTypeAndSpeedAndRaidAndSetSizeVisible(
				provisioningType.equals(TPDI18N.getString("vv.type.baseVV")) || provisioningType
						.equals(TPDI18N.getString("vv.type.cpvv")));
		m_countHintLabel.setText(getCountHint());
		m_provisioningLabel.setText(getProvisioningDescription());
	}

	/**
	 * Enables or disables the general and user-space fields together. Device type and speed follow
	 * the flag only when the producer's filter holds nothing but a type and speed, and set size
	 * also has to pass isSetSizeComboEnabled.
	 */
	private void setEnabledAll(boolean enabled) {
		m_provisioningCombo.setEnabled(enabled);
		m_sizeField.setEnabled(enabled);
		m_unitCombo.setEnabled(enabled);
		m_countField.setEnabled(enabled);

		if (SmFilterUtil.isDeviceTypeAndSpeedOnlyPattern(
				((SmVVConfigWizardResultProducer) m_producer).getFilterString())) {
			m_deviceTypeCombo.setEnabled(enabled);
			m_deviceSpeedCombo.setEnabled(enabled);
		} else {
			m_deviceTypeCombo.setEnabled(false);
			m_deviceSpeedCombo.setEnabled(false);
		}

		m_raidTypeLabel.setEnabled(enabled);
		m_raidCombo.setEnabled(enabled);

		m_setSizeLabel.setEnabled(enabled);
		m_setSizeCombo.setEnabled(enabled && isSetSizeComboEnabled(getRaid()));
	}

	public static String getDescription() {
		return TPDI18N.getString("common.label.general");
	}

	/**
	 * Finishing first writes the widgets into the object. If the producer's finish throws, the
	 * settings map is reset and the wizard stays on this page.
	 */
	@Override
	public WizardPanelNavResult allowFinish(String stepName, Map settings, Wizard wizard) {
		saveCustomData();
		try {
			getProducer().finish(settings);
		} catch (WizardException e) {
			((SmAbstractProvisioningWizardResultProducer) getProducer())
					.resetMap(settings, this.getClass().getName(), false);
			return WizardPanelNavResult.REMAIN_ON_PAGE;
		}
		return WizardPanelNavResult.PROCEED;
	}

	protected void saveCustomData() {
		populateNewObject();

	}

	/**
	 * Picks the help topic from the provisioning type, using the advanced variant only when the
	 * advanced box is both showing and checked. Types 1 and 2 not matched earlier get the CPG
	 * base-volume topics, and anything else gets the welcome topic.
	 */
	public String getHelpTopic() {
		SmVVConfigWizardResultProducer producer = ((SmVVConfigWizardResultProducer) m_producer);
		int provisioningType = producer.getType();
		boolean isAdvanced = m_advancedBox.isShowing() && m_advancedBox.isSelected();
		if (producer.isBase() || producer.isCPVV()) {
			return isAdvanced ? "Creating_an_Advanced_Base_Volume_Direct_from_PDs_Step1General_Adv_BV_from_PDs"
					: "Creating_a_Base_Volume_Direct_from_PDs_Step1General_BV_from_PDs";
		} else if (producer.isTPVV()) {
			return isAdvanced ? "Creating_an_Advanced_TPVV_Step1General_Advanced_TPVV"
					: "Creating_a_TPVV_Step1General_TPVV";
		} else if (provisioningType == 1 || provisioningType == 2) {
			return isAdvanced ? "Creating_an_Advanced_Base_Volume_Fully_Provisioned_from_CPG_Step1General_Adv_BV_FP"
					: "Creating_a_Base_Volume_Fully_Provisioned_from_CPG_Step1General_BV_FP";
		} else {
			return "welcome_htm";
		}
	}

	/**
	 * Keeps the CPG panel on the same producer as the page.
	 */
	public void setProducer(SmAbstractWizardResultProducer producer) {
		super.setProducer(producer);
		m_userCPGPanel.setProducer((SmVVConfigWizardResultProducer) producer);
	}

	/**
	 * After the superclass dispose, clears the page's widget and data references, detaching this
	 * page as action listener from the widgets handled below before nulling them; the CPG panel is
	 * disposed and the supported-type list is emptied.
	 */
	@SuppressWarnings("deprecation")
	public void dispose() {
		super.dispose();
		m_arrayLabel = null;
		m_nameLabel = null;
		m_domainLabel = null;
		m_templateLabel = null;
		m_countLabel = null;
		m_countHintLabel = null;
		m_sizeLabel = null;
		m_deviceTypeLabel = null;
		m_deviceSpeedLabel = null;
		m_raidTypeLabel = null;
		m_setSizeLabel = null;
		m_provisioningLabel = null;
		if (m_arrayCombo != null) {
			m_arrayCombo.removeActionListener(this);
		}
		m_arrayCombo = null;
		m_nameField = null;
		if (m_domainCombo != null) {
			m_domainCombo.removeActionListener(this);
		}
		m_domainCombo = null;
		if (m_templateCombo != null) {
			m_templateCombo.removeActionListener(this);
		}
		m_templateCombo = null;
		if (m_provisioningCombo != null) {
			m_provisioningCombo.removeActionListener(this);
		}
		m_provisioningCombo = null;
		m_sizeField = null;
		if (m_unitCombo != null) {
			m_unitCombo.removeActionListener(this);
		}
		m_unitCombo = null;
		m_countField = null;
		if (m_deviceTypeCombo != null) {
			m_deviceTypeCombo.removeActionListener(this);
		}
		m_deviceTypeCombo = null;
		if (m_deviceSpeedCombo != null) {
			m_deviceSpeedCombo.removeActionListener(this);
		}
		m_deviceSpeedCombo = null;
		m_raidCombo = null;
		m_setSizeCombo = null;
		if (m_userCPGPanel != null) {
			m_userCPGPanel.dispose();
		}
		m_userCPGPanel = null;
		m_array = null;
		if (m_advancedBox != null) {
			m_advancedBox.removeActionListener(this);
		}
		m_advancedBox = null;
		m_provisioningManager = null;
		m_vv = null;
		m_defaultUnit = null;
		m_templateVV = null;
		if (m_supportedType != null) {
			m_supportedType.clear();
		}

		m_supportedType = null;
	}
}
