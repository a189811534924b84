/*
 * Drives the general page of a wizard that edits an existing virtual volume, covering system,
 * name, domain, provisioning type and size, with a user CPG settings panel and an advanced check
 * box beneath. The constructor builds the layout, and the first renderingPage call fills every
 * field from the TPDVolume stored under "object" in the shared wizard data map; later visits only
 * refresh the panel. The producer's wizard data is refreshed from getAllPagesDataMap whenever
 * values change, so the producer, its SmVVConfigState and the panel all read current field values.
 * validateContents returns the first error message or null and decides whether Finish is offered,
 * and allowFinish hands the collected settings to the producer.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDTpType;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.swingx.list.SmDomainListRenderer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmAbstractWizardResultProducer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardUtil;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDMajorAndMinorLinePanel;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.ui.swingx.util.TPDCapacityFormat;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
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
import org.netbeans.spi.wizard.WizardController;
import org.netbeans.spi.wizard.WizardException;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class SmVVEditGeneralPage extends SmWizardPage implements ActionListener {
    static Logger m_logger = Logger.getLogger(SmVVEditGeneralPage.class);
    private JLabel m_arrayLabel = null;
    private JLabel m_nameLabel = null;
    private JLabel m_domainLabel = null;
    private JLabel m_sizeLabel = null;
    /**
     * Shows the description of the selected provisioning type; it is created here rather than in
     * initComponents and is filled once, at the end of the first rendering.
     */
    private JLabel m_provisioningLabel = new JLabel();

    private TPDComboBox m_arrayCombo = null;
    private TPDTextField m_nameField = null;
    private TPDComboBox m_domainCombo = null;
    private JComboBox m_provisioningCombo = null;
    private TPDTextField m_sizeField = null;
    private TPDComboBox m_unitCombo = null;
    /**
     * Holds the array that owns the edited volume; it is re-read from the system combo on every
     * validation.
     */
    private TPDStorageArray m_array = null;
    private JCheckBox m_advancedBox = null;
    private SmVVEditUserCPGSettingsPanel m_userCPGPanel = null;

    private TPDArrayManagerIfc m_arrayManager = null;
    private TPDProvisioningManagerIfc m_provisioningManager = null;
    /**
     * Stays false until the first renderingPage has filled every field, so early validation events
     * cannot offer Finish and check box clicks do not revalidate.
     */
    private boolean m_inited = false;
    /**
     * Holds the volume being edited, taken from the wizard data map; validation compares against
     * its name and current size, so renderingPage must run before validateContents.
     */
    private TPDVolume m_vv = null;
    /**
     * Holds the provisioning types the manager allows for this volume, or an empty list if the
     * lookup failed.
     */
    private List<TPDTpType> m_supportedType = null;

    /**
     * The managers are fetched from m_gui before initComponents because the system combo is built
     * from the provisioning manager.
     */
    public SmVVEditGeneralPage() {
        m_arrayManager = m_gui.getArrayManager();
        m_provisioningManager = m_gui.getProvisioningManager();
        initComponents();
    }

    private void initComponents() {
        setLayout(new GridBagLayout());

        m_arrayLabel = new JLabel(TPDI18N.getString("common.label.system"));
        m_nameLabel = new JLabel(TPDI18N.getString("common.label.name"));
        m_domainLabel = new JLabel(TPDI18N.getString("common.label.domain"));
        m_sizeLabel = new JLabel(TPDI18N.getString("common.label.size"));

        m_arrayCombo = SmWizardUtil.createSystemCombo(m_provisioningManager,
                TPDOperation.VOLUME_CREATE);
        // The combo is built for the volume-create operation, so this is only a preliminary
        // selection; renderingPage replaces it with the volume's own array.
        m_array = (TPDStorageArray) m_arrayCombo.getSelectedItem();

        m_nameField = new TPDTextField();
        // The name pattern, whose maximum length depends on the array, is set only when the combo
        // had an array at construction time; otherwise the name field has no pattern.
        if (m_array != null) {
            Pattern pattern = TPDRegexDocumentFilter.getPattern(
                    TPDRegexDocumentFilter.NAME,
                    (int)TPDConstant.MAX_VV_NAME_LEN.getValue(m_array.getUID()));
            m_nameField.setPattern(pattern);
        }
        m_domainCombo = new TPDComboBox();
        m_domainCombo.setRenderer(new SmDomainListRenderer());

        m_sizeField = new TPDTextField(TPDRegexDocumentFilter.ANY_NUMBER);
        m_unitCombo = SmProvisioningUtil.createtUnitComboBox(m_sizeField);

        m_provisioningCombo = new TPDComboBox();

        m_advancedBox = new JCheckBox(TPDI18N.getString("common.label.advanced"), false);
        // The panel receives whatever producer is set at this point; setProducer passes the real
        // producer to it later.
        m_userCPGPanel = new SmVVEditUserCPGSettingsPanel(
                (SmVVConfigWizardResultProducer)m_producer);
        // Toggling the advanced box revalidates all pages through actionPerformed once the page is
        // initialised.
        m_advancedBox.addActionListener(this);

        m_advancedBox.setName("advanced");
        m_nameField.setName("name");
        m_arrayCombo.setName("system");
        m_domainCombo.setName("domain");
        m_sizeField.setName("size");
        m_unitCombo.setName("sizeUnit");
        m_provisioningCombo.setName("provisioningType");

        // Each row pairs a label with its editor; the blank label row puts the provisioning
        // description under the provisioning combo.
        JComponent[][] components = {{m_arrayLabel, m_arrayCombo},
                {m_nameLabel, m_nameField},
                {m_domainLabel, m_domainCombo},
                {new JLabel(TPDI18N.getString("common.label.provisioning")),
                        m_provisioningCombo},
                {new JLabel(), m_provisioningLabel},
                {m_sizeLabel, new TPDMajorAndMinorLinePanel(m_sizeField, m_unitCombo)}};

        JPanel panel = new TPDComponentPanel(components, true);
        panel.setBorder(TPDBorderUtil.createTitledBorder("common.label.general"));
        // The general panel takes a 0.1 vertical weight and the CPG panel 0.5, so extra height
        // goes mostly to the CPG settings.
        add(panel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 1.0, 0.1, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        add(m_userCPGPanel, TPDLayoutUtil.createGBC(0, 1, 1, 1, 1.0, 0.5,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0,
                0));
        add(m_advancedBox, TPDLayoutUtil.createGBC(0, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0,
                0));
    }

    @Override
    protected void renderingPage() {
        super.renderingPage();
        Map map = getAllPagesDataMap();
        SmVVConfigWizardResultProducer producer = (SmVVConfigWizardResultProducer) getProducer();
        producer.setWizardData(map);

        // The first visit loads the volume and fixes the initial state; later visits keep the
        // user's edits and only refresh the panel.
        if (!m_inited) {
            m_vv = (TPDVolume) map.get("object");

            // System, domain and (below) provisioning type are shown but locked, because editing
            // cannot change them.
            m_arrayCombo.setEnabled(false);
            m_domainCombo.setEnabled(false);

            m_array = (TPDStorageArray) m_arrayManager.getStorageArray(m_vv);
            m_arrayCombo.setSelectedItem(m_array);
            SmWizardUtil.populateDomainComboBox(m_array, m_domainCombo);
            SmProvisioningUtil.setDomainComboBox(m_domainCombo, m_vv.getDomain());
            m_nameField.setText(m_vv.getName());
            // A volume for which isPolSystem is true cannot be renamed.
            m_nameField.setEnabled(!m_vv.isPolSystem());

            try {
                // If the lookup fails, the error is reported and an empty list is used, so the
                // provisioning combo is still populated and the page still opens.
                m_supportedType = m_provisioningManager.getAllowedVolumes(m_vv); 	
            }catch (TPDException e) {
            	m_exHandler.handleTPDException(m_logger, e, "smVVConfig.title");
                m_supportedType = new ArrayList<TPDTpType>();
            }
            SmProvisioningUtil.populateProvisioningCombo(m_provisioningCombo, m_supportedType,
                    m_producer);
            SmProvisioningUtil.setProvisioningType(m_provisioningCombo, m_supportedType, m_vv);
            m_provisioningCombo.setEnabled(false);

            String defaultUnit = (String) map.get("defaultUnit");
            m_unitCombo.setSelectedItem(defaultUnit);

            // The current size is shown in the default unit; validation later uses the same
            // conversion as the lower size limit.
            m_sizeField.setText(producer.convertInitialSize(m_vv.getUserSpace().getTotal(),
                    defaultUnit));

            // The map is re-read so the producer sees the values just written into the fields
            // before the panel initialises from them.
            map = getAllPagesDataMap();
            producer.setWizardData(map);
            m_userCPGPanel.initData();

            // Re-read once more so the config state snapshots both these fields and the panel's
            // freshly loaded values as the starting point for change detection.
            map = getAllPagesDataMap();
            producer.setWizardData(map);
            SmVVConfigState configState = new SmVVConfigState(producer);
            producer.setConfigState(configState);
            configState.setInitName();
            configState.setInitSize();
            m_userCPGPanel.setInitState();

            // Validation runs before m_inited is set, so it reports errors but always leaves
            // forward navigation at continue only.
            validateAllPages();
            m_provisioningLabel.setText(getProvisioningDescription());

            m_inited = true;
        } else {
            // Later visits re-read the map so the panel reflects changes made on other pages.
            map = getAllPagesDataMap();
            producer.setWizardData(map);
            m_userCPGPanel.initData();
        }
    }


    @Override
    protected String validateContents(Component component, Object event) {
        super.validateContents(component, event);
        SmVVConfigWizardResultProducer producer = (SmVVConfigWizardResultProducer) getProducer();
        // Validation reads the array from the system combo, which renderingPage set to the
        // volume's array and locked.
        m_array = (TPDStorageArray) m_arrayCombo.getSelectedItem();
        String name = m_nameField.getText();
        String size = m_sizeField.getText();

        // Checks run in order (empty name, name already used on the array, more than one dot in
        // the size, empty size, size limits, CPG panel), and the first failure is returned as the
        // page error.
        try {
            // check name
            if (name.isEmpty()) {
                return TPDI18N.format("common.message.fieldRequired", TPDI18N
                        .getString("common.label.name"));
            }
            // The existence check runs only for a changed name, so keeping the volume's own name
            // never counts as a clash.
            if (!name.equals(m_vv.getName())
                    && m_provisioningManager.isVolumeExists(m_array, name)) {
                return TPDI18N.format("smVVConfig.message.vvExists", name, m_array.getName());
            }

            // check size
            if (size.indexOf(".") != size.lastIndexOf(".")) {
                // For "1.2.3", indexOf gives 1 and lastIndexOf gives 3, so the size is rejected;
                // with no dot both give -1 and the value passes.
                return TPDI18N.format("provisioning.message.invalid", TPDI18N
                        .getString("common.label.size"));
            } else if (size.isEmpty()) {
                return TPDI18N.format("common.message.fieldRequired", TPDI18N
                        .getString("common.label.size"));
            }
            try {
                String sizeUnit = (String) m_unitCombo.getSelectedItem();
                TPDCapacityFormat capacityFormat = new TPDCapacityFormat(sizeUnit);
                long finalSize = SmUtils.convertSize(size, sizeUnit);
                // The lower limit is the current size formatted in the selected unit and parsed
                // back, so it matches what the field showed and the volume can grow but not
                // shrink.
                long lowerLimit = SmUtils.convertSize(producer.convertInitialSize(m_vv
                        .getUserSpace().getTotal(), sizeUnit), sizeUnit);
                if (finalSize < lowerLimit) {
                    return TPDI18N.format("provisioning.message.atLeastEdit", TPDI18N
                            .getString("common.label.size"), capacityFormat.format(lowerLimit));
                }
                // The upper limit is a per-array constant looked up by the array's UID.
                long upperLimit = TPDConstant.MAX_VV_USR_SIZE.getValue(m_array.getUID());
                if (finalSize > upperLimit) {
                    return TPDI18N.format("provisioning.message.lessThan", TPDI18N
                            .getString("common.label.size"), capacityFormat.format(upperLimit));
                }
            } catch (ParseException e) {
                return TPDI18N.format("provisioning.message.invalid", TPDI18N
                        .getString("common.label.size"));
            }

            // check user cpg panel
            String errorOnUserSpace = m_userCPGPanel.validateData();
            // Panel errors count only after the name and size pass.
            if (errorOnUserSpace != null)
                return errorOnUserSpace;
        } catch (TPDException e) {
        	// A manager error is reported, then validation carries on to set the navigation mode
        	// as if the fields were valid.
        	m_exHandler.handleTPDException(m_logger, e, "smVVConfig.title");
        }

        // to Make the finish button visible only when the necessary changes have
        // been made to the page
        if (m_inited) {
            // The producer and config state get the latest values, including type, advanced flag
            // and array, before deciding whether anything has changed.
            Map map = getAllPagesDataMap();
            producer.setWizardData(map);
            producer.setVolumeParameters((String) m_provisioningCombo.getSelectedItem(),
                    m_advancedBox.isSelected(), m_array);
            producer.getConfigState().setWizardData(map);
            // Finish becomes available only once the config state reports the page as finishable;
            // every other path leaves continue only.
            if (producer.getConfigState().isFinishable()) {
                setForwardNavigationMode(WizardController.MODE_CAN_CONTINUE_OR_FINISH);
                return null;
            }
        }
        setForwardNavigationMode(WizardController.MODE_CAN_CONTINUE);
        return null;
    }

    private String getProvisioningDescription() {
        // With no array or no selection, the fully provisioned description is shown by default.
        if (m_array == null) {
            return TPDI18N.getString("vv.type.fpCpvvDesciption");
        }
        // Types are matched against localized labels, so the combo must hold the same strings that
        // TPDI18N returns.
        String type = (String) m_provisioningCombo.getSelectedItem();
        if (type == null) {
            return TPDI18N.getString("vv.type.fpCpvvDesciption");
        } else if (type.equals(TPDI18N.getString("vv.type.baseVV"))) {
            return TPDI18N.getString("vv.type.baseVVDesciption");
        } else if (type.equals(TPDI18N.getString("vv.type.fpCpvv"))) {
            return TPDI18N.getString("vv.type.fpCpvvDesciption");
        } else if (type.equals(TPDI18N.getString("vv.type.tpvv"))) {
            // Thin volumes get one of two descriptions, depending on SmProvisioningUtil.is2SD for
            // the array.
            if (SmProvisioningUtil.is2SD(m_array)) {
                return TPDI18N.getString("vv.type.tpvv2SDDesciption");
            } else {
                return TPDI18N.getString("vv.type.tpvv1SDDesciption");
            }
        } else {
            // An unrecognised type is logged and the label is left blank.
            m_logger.error("Unknown provisioning type: " + type);
            return "";
        }
    }

    public static String getDescription() {
        return TPDI18N.getString("common.label.general");
    }

    @Override
    public WizardPanelNavResult allowFinish(String stepName, Map settings, Wizard wizard) {
        // Custom data is saved before finishing so the producer works from the page's latest
        // values.
        saveCustomData();
        try {
            getProducer().finish(settings);
        } catch (WizardException e) {
            // If the producer rejects the finish, this page's entries in the settings map are
            // reset and the wizard stays on the page.
            getProducer().resetMap(settings, getClass().getName(), false);
            return WizardPanelNavResult.REMAIN_ON_PAGE;
        }
        return WizardPanelNavResult.PROCEED;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Clicks before initialisation are ignored so that initialisation itself triggers no
        // validation.
        if (m_inited) {
            validateAllPages();
        }
    }

    @Override
    public void setProducer(SmAbstractWizardResultProducer producer) {
        super.setProducer(producer);
        // The CPG panel shares the page's producer, so both read and write the same wizard data.
        m_userCPGPanel.setProducer((SmVVConfigWizardResultProducer) producer);
    }

    @Override
    public void dispose() {
        super.dispose();
        m_arrayLabel = null;
        m_nameLabel = null;
        m_domainLabel = null;
        m_sizeLabel = null;
        m_provisioningLabel = null;

        m_arrayCombo = null;
        m_nameField = null;
        m_domainCombo = null;
        m_provisioningCombo = null;
        m_sizeField = null;
        m_unitCombo = null;

        m_array = null;
        // The listener is removed before the box is released so the box no longer holds a
        // reference to this page.
        if (m_advancedBox != null) {
            m_advancedBox.removeActionListener(this);
        }
        m_advancedBox = null;
        // The panel is disposed along with the page because the page created it.
        if (m_userCPGPanel != null) {
            m_userCPGPanel.dispose();
        }
        m_userCPGPanel = null;
        m_arrayManager = null;
        m_provisioningManager = null;

        m_vv = null;
        if (m_supportedType != null) {
            m_supportedType.clear();
        }
        m_supportedType = null;
    }

    @Override
	public String getHelpTopic() {
		SmVVConfigWizardResultProducer producer = (SmVVConfigWizardResultProducer) m_producer;
		// The advanced topic is chosen only when the box is both visible on screen and selected;
		// the producer's isTPVV result picks between the thin and base volume topics.
		boolean isAdvanced = m_advancedBox.isShowing() && m_advancedBox.isSelected();
		if (producer.isTPVV()) {
			return isAdvanced ? "Editing_an_Advanced_TPVV_Step1General_Editing_TPVV"
					: "Editing_a_TPVV_Step1General_Editing_TPVV";
		} else {
			return isAdvanced ? "Editing_an_Advanced_Base_Volume_Step1General_Editing_BV"
					: "Editing_a_Base_Volume_Step1General_Editing_BV";
		}
	}
}
