/*
 * Builds and drives the general step of a virtual volume template wizard. It adds a provisioning
 * type choice between BASE and TPVV, and a size row, to the inherited layout. Two user space
 * panels share one grid cell: the base panel has device type, speed, RAID and set size rows, and
 * the CPG panel has user CPG, allocation warning and allocation limit rows. The type combo's
 * action events swap which of the two is visible. actionPerformed is the single handler for every
 * listener registered here and passes sources it does not handle to the superclass. Editing a
 * template fills the fields through renderEditGeneralPanel, and validateGeneralData checks the
 * size before the CPG settings.
 */
package com.zennoro.inform.ui.sm.provisioning.template.vv;

import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateValueEnum;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueString;
import com.zennoro.inform.data.provisioning.TPDTemplateVolume;
import com.zennoro.inform.data.provisioning.TPDTpType;
import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningWizardResultProducer;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateConfigState;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateUtil;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateWizardResultProducer;
import com.zennoro.inform.ui.sm.provisioning.template.ld.SmTemplateLDConfigGeneralPage;
import com.zennoro.inform.ui.sm.swingx.button.SmParentCheckBox;
import com.zennoro.inform.ui.sm.swingx.list.SmCPGNameListRenderer;
import com.zennoro.inform.ui.sm.swingx.list.SmProvisioningTypeListRenderer;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDMajorAndMinorLinePanel;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardException;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class SmTemplateVVConfigGeneralPage extends SmTemplateLDConfigGeneralPage implements ActionListener {

    static Logger m_logger = Logger.getLogger(SmTemplateVVConfigGeneralPage.class);

    /**
     * Offers only BASE and TPVV; a stored CPVV value is shown as BASE when a template is edited.
     */
    private JComboBox m_provisioningTypeCombo;
    /**
     * As in the other rows, include decides whether the value goes into the template, and override
     * is set from the stored property not being read-only.
     */
    protected JCheckBox m_provisioningIncludeCheckBox;
    protected JCheckBox m_provisioningOverrideCheckBox;
    private JCheckBox m_userCpgIncludeCheckBox;
    private JCheckBox m_userCpgOverrideCheckBox;
    private JLabel m_userCpgLabelHint;
    private JCheckBox m_userWarningIncludeCheckBox;
    private JCheckBox m_userWarningOverrideCheckBox;
    /**
     * Nested inside the warning include row; renderUserCPGfields clears it when the stored value
     * equals the array's disable value, and validation only reads the number while it is checked.
     */
    private JCheckBox m_userWarningEnabledCheckBox;
    private JCheckBox m_userLimitIncludeCheckBox;
    private JCheckBox m_userLimitOverrideCheckBox;
    private JCheckBox m_userLimitEnabledCheckBox;
    private JLabel m_userWarningPercentLabel;
    private JLabel m_userLimitPercentLabel;
    private TPDComboBox m_userCpgCombo;
    private TPDTextField m_userWarningField;
    private TPDTextField m_userLimitField;
    /**
     * Both panels are added at the same grid cell; initComponents and setFieldsVisibleForType
     * always make one visible and the other hidden.
     */
    private JPanel m_cpgUserPanel;
    private JPanel m_baseUserPanel;

    /**
     * Last array handled by actionPerformed, compared by reference so a repeated event for the
     * same array does not repopulate the user CPG combo.
     */
    private TPDStorageArray m_system;

    // The flag is true if user manually changes userAllocationWarning check box status
    private boolean m_userUpdatedUserWarning = false;

    // The flag is true if user manually changes userAllocationLimit check box status
    private boolean m_userUpdatedUserLimit = false;

    /**
     * Captures the array already selected in the inherited combo, so a later array event only
     * counts as a change when the selection really differs.
     */
    public SmTemplateVVConfigGeneralPage() {
        super();
        m_system = (TPDStorageArray) m_arrayCombo.getSelectedItem();
    }

    public static String getDescription() {
        return TPDI18N.getString("common.label.general");
    }

    @Override
    protected void initComponents() {
        // The superclass builds the shared components first; the panels below reuse its device,
        // RAID and set size fields, so this order is required.
        super.initComponents();

        m_cpgUserPanel = createUserSettingPanel();
        m_baseUserPanel = createBaseUserPanel();

        add(m_baseUserPanel, TPDLayoutUtil.createGBC(0, 2, 1, 1, 0.5, 0.1, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 0), 0, 0));
        // Same cell as the base panel; only visibility decides which one shows, so moving one
        // panel means moving both.
        add(m_cpgUserPanel, TPDLayoutUtil.createGBC(0, 2, 1, 1, 0.5, 0.1, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 0), 0, 0));
        // Starts hidden to match the combo's first item, BASE, which uses the base panel.
        m_cpgUserPanel.setVisible(false);

        // Glue in row 3 takes the spare height (weights 1, 1) and pushes the rows above to the
        // top.
        m_contentPanel.add(Box.createVerticalGlue(), TPDLayoutUtil.createGBC(0, 3, 1, 1, 1, 1,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 10, 10, 20), 0, 0));
    }

    @Override
    protected JComponent[][] getGeneralComponents(TPDStorageArray array) {
        // The superclass result is discarded; it is only called for the components it sets up. The
        // rows returned here replace its layout with title, provisioning and size.
        super.getGeneralComponents(array);
        m_provisioningTypeCombo = new TPDComboBox(new Object[] { TPDTpType.BASE, TPDTpType.TPVV });
        m_provisioningTypeCombo.setRenderer(new SmProvisioningTypeListRenderer());
        m_provisioningTypeCombo.addActionListener(this);
        m_provisioningOverrideCheckBox = new JCheckBox();
        // The combo and override box are passed as the include box's dependents, so they follow
        // its checked state rather than being driven by this class.
        m_provisioningIncludeCheckBox =
            SmProvisioningUtil.createCheckBox(TPDI18N.getString("common.label.provisioning"),
                false, TPDRegexDocumentFilter.DEFAULT, new JComponent[] { m_provisioningTypeCombo,
                    m_provisioningOverrideCheckBox }, false);

        // Needed so clearing the box resets the type to BASE in actionPerformed.
        m_provisioningIncludeCheckBox.addActionListener(this);

        // Component names give the fields stable identifiers; keep them unchanged when renaming
        // fields.
        m_provisioningTypeCombo.setName("provisioningType");
        m_provisioningIncludeCheckBox.setName("includeprovisioningType");
        m_provisioningOverrideCheckBox.setName("overrideProvisioningType");

        return new JComponent[][] {
            createTitleComponents(),
            { m_provisioningIncludeCheckBox, m_provisioningTypeCombo,
                SmProvisioningUtil.wrapCheckBox(m_provisioningOverrideCheckBox) },

            { m_sizeIncludeCheckBox,
                new TPDMajorAndMinorLinePanel(m_sizeField, m_unitCombo),
                SmProvisioningUtil.wrapCheckBox(m_sizeOverrideCheckBox) } };
    }

    @Override
    protected String validateGeneralData(TPDStorageArray selectedSystem) {
        // Size is only checked when included; the first error found is returned and the user
        // settings are not validated after it.
        if (m_sizeIncludeCheckBox.isSelected()) {
            String size = m_sizeField.getText();
            String error = SmProvisioningUtil.validateVVUserSize(selectedSystem, size,
                (String) m_unitCombo.getSelectedItem());
            if (error != null) {
                return error;
            }
        }
        // Returns null when everything passes, since validateUserSettings returns null for
        // non-TPVV types and for valid input.
        return validateUserSettings();
    }

    @Override
    protected void initConfigState(SmTemplateConfigState configState) {
        // Only the filter and the initial size are recorded as the starting state for this page.
        initFilter(configState);
        configState.setInitSize();
    }

    @Override
    public WizardPanelNavResult allowFinish(String stepName, Map settings, Wizard wizard) {

        // Custom fields are saved before finishing so the producer sees them in settings.
        saveCustomData();

        try {
            // On WizardException the producer's map is reset under this page's class name and the
            // wizard stays on the page; super.allowFinish only runs after a successful finish.
            getProducer().finish(settings);
        } catch (WizardException e) {
            ((SmAbstractProvisioningWizardResultProducer) getProducer()).resetMap(settings,
                getClass().getName(), false);
            return WizardPanelNavResult.REMAIN_ON_PAGE;
        }

        return super.allowFinish(stepName, settings, wizard);
    }

    @Override
    protected void renderingInitedPage(SmTemplateWizardResultProducer producer, Map map) {
        renderInitedFilter(producer, map);
    }

    @Override
    protected void renderEditGeneralPanel(SmTemplateWizardResultProducer producer,
        TPDTemplate template, Map map) {
        super.renderEditGeneralPanel(producer, template, map);

        // The cast assumes every template edited here is a volume template.
        TPDTemplateVolume vvTemplate = (TPDTemplateVolume) template;
        TPDTemplateValueEnum tpTypeProp = vvTemplate.getTpTypeProp();
        // Provisioning type is included when there is a property
        boolean included = (tpTypeProp != null);
        m_provisioningIncludeCheckBox.setSelected(included);
        if (included) {
            Enum value = tpTypeProp.getValue();
            // CPVV is not offered in the combo; it is shown as base
            if (value == TPDTpType.CPVV) {
                m_provisioningTypeCombo.setSelectedItem(TPDTpType.BASE);
            } else {
                m_provisioningTypeCombo.setSelectedItem(value);
            }
            // Override is checked when the stored property may be changed, that is, when it is not
            // read-only.
            m_provisioningOverrideCheckBox.setSelected(!tpTypeProp.isReadOnly());
            // Only TPVV templates carry user CPG settings; a CPVV value shown as BASE does not
            // fill them.
            if (value == TPDTpType.TPVV) {
                renderUserCPGfields(vvTemplate);
            }
        }
    }

    @Override
    protected TPDTemplateValueNumber getSizePorperty(TPDTemplate template) {
        // For volumes the size row edits the user size property rather than a generic size.
        TPDTemplateValueNumber sizeProp = ((TPDTemplateVolume) template).getUserSizeProp();
        return sizeProp;
    }

    @Override
    protected void initGeneralComponents(Map map) {
        // Only the unit is preset from the wizard map; the size field is left as it is.
        String defaultUnit = (String) map.get("defaultUnit");
        m_unitCombo.setSelectedItem(defaultUnit);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // The array combo is handled by the superclass first; this branch adds the CPG refresh on
        // top.
        if (source == m_arrayCombo) {
            super.actionPerformed(e);
            // Make sure it is not by panel state restore of init
            TPDStorageArray array = (TPDStorageArray) m_arrayCombo.getSelectedItem();
            // Skips events where the selection did not change, such as a state restore during
            // initialisation.
            if (array != m_system) {
                m_system = array;
                // The CPG list belongs to the array, so it is only rebuilt while the producer is
                // in TPVV mode and a producer exists.
                if (m_producer != null
                    && ((SmTemplateVVWizardResultProducer) m_producer).isTPVV()) {
                    SmTemplateUtil.populateCPGComboBox(m_userCpgCombo, m_system);
                }
            }
        } else if (source == m_provisioningTypeCombo) {
            TPDTpType type = (TPDTpType) m_provisioningTypeCombo.getSelectedItem();
            // The producer may not be set yet while the wizard is being created
            if (m_producer != null) {
                ((SmTemplateVVWizardResultProducer) m_producer).setRecapPropertyMap(type);
                ((SmTemplateWizardResultProducer) m_producer).updateRecapProperties();

                // Revalidates after a type change because TPVV adds the CPG checks; an excluded
                // type skips them.
                if (m_provisioningIncludeCheckBox.isSelected()) {
                    // Validity could depend on type. Only needed when type is included.
                    validateContents(m_provisioningIncludeCheckBox, null);
                }
            }
            // Runs even without a producer, so the visible panel always matches the chosen type.
            setFieldsVisibleForType(type != TPDTpType.TPVV);
        } else if (source == m_provisioningIncludeCheckBox && !m_provisioningIncludeCheckBox.isSelected()) {
            // Reset to the default value when unselect
            m_provisioningTypeCombo.setSelectedItem(TPDTpType.BASE);
            ((SmTemplateWizardResultProducer) m_producer).updateRecapProperties();
        } else if (e.getSource() == m_userCpgCombo) {
            // The hint text follows the chosen CPG; the warning and limit boxes may then be
            // auto-checked.
            m_userCpgLabelHint.setText(SmProvisioningUtil.getCPGHint(m_userCpgCombo));
            updateUserWarningLimitBoxes();
        } else if (source == m_userCpgIncludeCheckBox) {
            updateUserWarningLimitBoxes();
        } else if (source == m_userWarningIncludeCheckBox
            || source == m_userWarningEnabledCheckBox) {
            // Only changes made after the panel is initialized count as user changes
            if (m_inited && (!m_userWarningIncludeCheckBox.isSelected()
                || !m_userWarningEnabledCheckBox.isSelected())) {
                m_userUpdatedUserWarning = true;
            }
        } else if (source == m_userLimitIncludeCheckBox
            || source == m_userLimitEnabledCheckBox) {
            // Same rule as the warning pair, tracked separately, so clearing the limit does not
            // stop the warning from being auto-checked.
            if (m_inited && (!m_userLimitIncludeCheckBox.isSelected()
                || !m_userLimitEnabledCheckBox.isSelected())) {
                m_userUpdatedUserLimit = true;
            }
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    protected SmTemplateConfigState createConfigState(
        SmTemplateWizardResultProducer producer) {
        return new SmTemplateVVConfigState(producer);
    }

    /**
     * Checks the warning and limit include and enabled boxes when a CPG is chosen, unless the user
     * has cleared them. For example, picking a CPG checks all four boxes; if the user then clears
     * the warning's enabled box and picks another CPG, only the limit boxes are set again.
     */
    private void updateUserWarningLimitBoxes() {

        // Rendering a stored template fires these events too; skipping them keeps stored values
        // from being overwritten.
        if (!m_inited) {
            // Skip while the panel is still being initialized
            return;
        }

        boolean isCpgSelected =
            m_userCpgIncludeCheckBox.isSelected() && m_userCpgCombo.getSelectedItem() != null;

        // Boxes are only ever set to checked here; removing the CPG leaves them as they were.
        if (!m_userUpdatedUserWarning && isCpgSelected) {
            m_userWarningIncludeCheckBox.setSelected(isCpgSelected);
            m_userWarningEnabledCheckBox.setSelected(isCpgSelected);
        }

        if (!m_userUpdatedUserLimit && isCpgSelected) {
            m_userLimitIncludeCheckBox.setSelected(isCpgSelected);
            m_userLimitEnabledCheckBox.setSelected(isCpgSelected);
        }
    }

    /**
     * True for BASE and false for TPVV; hides the device and RAID rows and swaps the user space
     * panels.
     */
    private void setFieldsVisibleForType(boolean notTPVV) {
        // Hide fields that are not relavant for the type
        m_deviceTypeCombo.setVisible(notTPVV);
        m_deviceSpeedCombo.setVisible(notTPVV);
        m_deviceSpeedIncludeCheckBox.setVisible(notTPVV);
        m_deviceTypeIncludeCheckBox.setVisible(notTPVV);
        m_deviceSpeedOverrideCheckBox.setVisible(notTPVV);
        m_deviceTypeOverrideCheckBox.setVisible(notTPVV);
        m_raidCombo.setVisible(notTPVV);
        m_raidIncludeCheckBox.setVisible(notTPVV);
        m_raidOverrideCheckBox.setVisible(notTPVV);
        // Check TPVV for userVV and add UserAllocWaring/Limit for user space
        m_cpgUserPanel.setVisible(!notTPVV);
        m_baseUserPanel.setVisible(notTPVV);
        // Populate CPG combo
        if (!notTPVV && m_system != null) {
            SmTemplateUtil.populateCPGComboBox(m_userCpgCombo, m_system);
        }
    }

    private JPanel createBaseUserPanel() {
        // Each row holds the include box, the value and the wrapped override box, and its order
        // sets the display order.
        JComponent[][] components =
            new JComponent[][] {
                createTitleComponents(),
                {
                    m_deviceTypeIncludeCheckBox,
                    m_deviceTypeCombo,
                    SmProvisioningUtil.wrapCheckBox(m_deviceTypeOverrideCheckBox), },
                {
                    m_deviceSpeedIncludeCheckBox,
                    m_deviceSpeedCombo,
                    SmProvisioningUtil.wrapCheckBox(m_deviceSpeedOverrideCheckBox), },
                {
                    m_raidIncludeCheckBox,
                    m_raidCombo,
                    SmProvisioningUtil.wrapCheckBox(m_raidOverrideCheckBox), },
                {
                    m_setSizeIncludeCheckBox,
                    m_setSizeCombo,
                    SmProvisioningUtil.wrapCheckBox(m_setSizeOverrideCheckBox), }, };

        // The middle column takes all extra width; the check box columns keep their preferred
        // size.
        double columnWeightx[] = { 0, 1, 0 };
        JPanel panel = new TPDComponentPanel(components, columnWeightx, true);
        // Both panels use the same title because only one is shown at a time.
        panel.setBorder(TPDBorderUtil.createTitledBorder("vv.label.userSpace"));
        return panel;
    }

    private JPanel createUserSettingPanel() {

        // Override boxes are created before the include boxes because they are passed to them as
        // dependents.
        m_userCpgOverrideCheckBox = new JCheckBox();
        m_userWarningOverrideCheckBox = new JCheckBox();
        m_userLimitOverrideCheckBox = new JCheckBox();

        m_userCpgCombo = new TPDComboBox();
        m_userCpgCombo.setRenderer(new SmCPGNameListRenderer());
        // Both percentage fields accept any number as typed; validateUserSettings enforces a
        // non-zero integer.
        m_userWarningField = new TPDTextField(TPDRegexDocumentFilter.ANY_NUMBER);
        m_userLimitField = new TPDTextField(TPDRegexDocumentFilter.ANY_NUMBER);
        m_userCpgLabelHint = new JLabel();

        m_userCpgIncludeCheckBox =
            SmProvisioningUtil
                .createCheckBox(TPDI18N.getString("cpg.label.cpgShort"), false,
                    TPDRegexDocumentFilter.DEFAULT, new JComponent[] { m_userCpgCombo,
                        m_userCpgOverrideCheckBox, m_userCpgLabelHint }, false);

        // The enabled box owns its number field, and the include box in turn owns the enabled box
        // and the override box, giving two levels of dependency.
        m_userWarningEnabledCheckBox =
            new SmParentCheckBox(TPDI18N.getString("common.data.enabled"), false,
                new JComponent[] { m_userWarningField });
        m_userWarningIncludeCheckBox =
            SmProvisioningUtil.createCheckBox(TPDI18N.getString("common.label.allocationWarning"),
                false, TPDRegexDocumentFilter.DEFAULT, new JComponent[] {
                    m_userWarningEnabledCheckBox, m_userWarningOverrideCheckBox }, false);

        m_userLimitEnabledCheckBox =
            new SmParentCheckBox(TPDI18N.getString("common.data.enabled"), false,
                new JComponent[] { m_userLimitField });
        m_userLimitIncludeCheckBox =
            SmProvisioningUtil.createCheckBox(TPDI18N.getString("vv.label.allocationLimit"),
                false, TPDRegexDocumentFilter.DEFAULT, new JComponent[] { m_userLimitEnabledCheckBox,
                    m_userLimitOverrideCheckBox }, false);

        m_userWarningPercentLabel = new JLabel(TPDI18N.getString("common.label.percent"));
        m_userLimitPercentLabel = new JLabel(TPDI18N.getString("common.label.percent"));

        // Every box and combo here reports to actionPerformed; dispose removes each of these
        // listeners.
        m_userCpgCombo.addActionListener(this);
        m_userCpgIncludeCheckBox.addActionListener(this);
        m_userWarningEnabledCheckBox.addActionListener(this);
        m_userWarningIncludeCheckBox.addActionListener(this);
        m_userLimitEnabledCheckBox.addActionListener(this);
        m_userLimitIncludeCheckBox.addActionListener(this);

        m_userCpgCombo.setName("userCPG");
        m_userWarningField.setName("userAllocationWarning");
        m_userLimitField.setName("userAllocationLimit");
        m_userCpgIncludeCheckBox.setName("includeUserCPG");
        m_userCpgOverrideCheckBox.setName("overrideUserCPG");
        m_userWarningIncludeCheckBox.setName("includeUserAllocationWarning");
        m_userWarningOverrideCheckBox.setName("overrideUserWarning");
        m_userWarningEnabledCheckBox.setName("userAllocationWarningEnabled");
        m_userLimitIncludeCheckBox.setName("includeUserAllocationLimit");
        m_userLimitOverrideCheckBox.setName("overrideUserAllocationLimit");
        m_userLimitEnabledCheckBox.setName("userAllocationLimitEnabled");

        // Each field is laid out with its percent label and enabled box in one panel, which fills
        // the middle column of its row.
        JPanel warningPanel =
            SmProvisioningUtil.createEnablableFieldPanel(m_userWarningField,
                m_userWarningPercentLabel, m_userWarningEnabledCheckBox);
        JPanel limitPanel =
            SmProvisioningUtil.createEnablableFieldPanel(m_userLimitField, m_userLimitPercentLabel,
                m_userLimitEnabledCheckBox);

        JComponent[][] components =
            new JComponent[][] {
                createTitleComponents(),
                {
                    m_userCpgIncludeCheckBox,
                    m_userCpgCombo,
                    SmProvisioningUtil.wrapCheckBox(m_userCpgOverrideCheckBox), },
                {
                    (JComponent) Box.createHorizontalGlue(),
                    m_userCpgLabelHint,
                    (JComponent) Box.createHorizontalGlue(), },
                {
                    m_userWarningIncludeCheckBox,
                    warningPanel,
                    SmProvisioningUtil.wrapCheckBox(m_userWarningOverrideCheckBox), },
                {
                    m_userLimitIncludeCheckBox,
                    limitPanel,
                    SmProvisioningUtil.wrapCheckBox(m_userLimitOverrideCheckBox), }, };

        double columnWeightx[] = { 0, 1, 0 };
        JPanel panel = new TPDComponentPanel(components, columnWeightx, true);
        panel.setBorder(TPDBorderUtil.createTitledBorder("vv.label.userSpace"));
        return panel;
    }

    private void renderUserCPGfields(TPDTemplateVolume vvTemplate) {
        // Selects which property variant to read from the template; m_system must be set, since
        // getUID is called on it below.
        boolean is2SD = SmProvisioningUtil.is2SD(m_system);
        TPDTemplateValueString cpgProp = SmTemplateUtil.getUserCpgProperty(vvTemplate, is2SD);
        if (cpgProp != null) {
            m_userCpgIncludeCheckBox.setSelected(true);
            // The combo is matched to the stored CPG name; an include with no match leaves the
            // selection to setCPGComboBox.
            SmTemplateUtil.setCPGComboBox(m_userCpgCombo, cpgProp.getValue());
            m_userCpgOverrideCheckBox.setSelected(!cpgProp.isReadOnly());
        }

        // Per-array value that stands for a disabled option; a stored warning or limit equal to it
        // means disabled rather than a real percentage.
        long disabledValue =
            TPDConstant.DISABLE_CMD_OPTION.getValue(m_system.getUID());

        TPDTemplateValueNumber allocWarnProp =
            SmTemplateUtil.getUserAllocationWarningProperty(vvTemplate, is2SD);
        if (allocWarnProp != null) {
            m_userWarningIncludeCheckBox.setSelected(true);
            long allocWarning = allocWarnProp.getValue();
            // When the stored value equals the disable value, the field is blanked and enabled is
            // cleared; any other value is shown as typed.
            boolean enable = (disabledValue != allocWarning);
            if (enable) {
                m_userWarningField.setText(String.valueOf(allocWarning));
            } else {
                m_userWarningField.setText("");
            }
            m_userWarningEnabledCheckBox.setSelected(enable);
            m_userWarningOverrideCheckBox.setSelected(!allocWarnProp.isReadOnly());
        }

        TPDTemplateValueNumber allocLimitProp =
            SmTemplateUtil.getUserAllocationLimitProperty(vvTemplate, is2SD);
        // Handled exactly like the warning property, with its own field and boxes.
        if (allocLimitProp != null) {
            m_userLimitIncludeCheckBox.setSelected(true);
            long allocLimit = allocLimitProp.getValue();
            boolean enable = (disabledValue != allocLimit);
            if (enable) {
                m_userLimitField.setText(String.valueOf(allocLimit));
            } else {
                m_userLimitField.setText("");
            }
            m_userLimitEnabledCheckBox.setSelected(enable);
            m_userLimitOverrideCheckBox.setSelected(!allocLimitProp.isReadOnly());
        }
    }

    private String validateUserSettings() {
        // The CPG rules only apply when the type is included and is TPVV; any other state passes.
        if (!m_provisioningIncludeCheckBox.isSelected()
            || m_provisioningTypeCombo.getSelectedItem() != TPDTpType.TPVV) {
            return null;
        }

        if (m_userCpgIncludeCheckBox.isSelected()) {
            TPDCpg cpg = (TPDCpg) m_userCpgCombo.getSelectedItem();
            // An included CPG row with nothing selected, for example an array with no CPGs, is
            // reported as a required field.
            if (cpg == null) {
                return TPDI18N.format("common.message.fieldRequired", TPDI18N.getString("cpg.label.userCPG"));
            }
        }

        // Stays 0 when the row is excluded or disabled, which turns off the comparison at the end.
        int warning = 0;
        if (m_userWarningIncludeCheckBox.isSelected()
            && m_userWarningEnabledCheckBox.isSelected()) {
            try {
                String warningString = m_userWarningField.getText().trim();
                // Blank input is reported as required, before parsing, so it never reaches
                // NumberFormatException.
                if (warningString.isEmpty()) {
                    return TPDI18N.format("common.message.fieldRequired",
                        TPDI18N.getString("vv.label.userAllocWarning"));
                }
                warning = Integer.parseInt(warningString);
                // Only zero is rejected here; text that does not parse as an int, such as a
                // fraction or an overlong number, becomes the invalid integer message.
                if (warning == 0) {
                    return TPDI18N.format("provisioning.message.greatThan",
                        TPDI18N.getString("vv.label.userAllocWarning"),
                        new Integer(0));
                }
            } catch (NumberFormatException e) {
                return TPDI18N.format("provisioning.message.invalidInt",
                    TPDI18N.getString("vv.label.userAllocWarning"));
            }
        }

        // Checked the same way as the warning; a warning error is returned first, so the limit is
        // only checked once the warning passes.
        int limit = 0;
        if (m_userLimitIncludeCheckBox.isSelected()
            && m_userLimitEnabledCheckBox.isSelected()) {
            try {
                String limitString = m_userLimitField.getText().trim();
                if (limitString.isEmpty()) {
                    return TPDI18N.format("common.message.fieldRequired",
                        TPDI18N.getString("vv.label.userAllocLimit"));
                }
                limit = Integer.parseInt(limitString);
                if (limit == 0) {
                    return TPDI18N.format("provisioning.message.greatThan",
                        TPDI18N.getString("vv.label.userAllocLimit"), new Integer(0));
                }
            } catch (NumberFormatException e) {
                return TPDI18N.format("provisioning.message.invalidInt",
                    TPDI18N.getString("vv.label.userAllocLimit"));
            }
        }

        // A warning of 80 with a limit of 70 returns the less than message; 70 with 80 passes. If
        // either value is 0 the check is skipped.
        if (warning > 0 && limit > 0 && warning > limit) {
            return TPDI18N.format("provisioning.message.lessThan",
                TPDI18N.getString("vv.label.userAllocWarning"),
                TPDI18N.getString("vv.label.userAllocLimit"));
        }

        return null;
    }

    @Override
    public String getHelpTopic() {
        // Help follows the combo even when the provisioning row is not included.
        TPDTpType type = (TPDTpType) m_provisioningTypeCombo.getSelectedItem();
        if (type == TPDTpType.TPVV) {
            return "Creating_a_TPVV_Template_Step1General_TPVVTemplate"; //$NON-NLS-1$
        }
        return "Creating_a_Base_Volume_Template_Step1General_baseVVTemplate"; //$NON-NLS-1$
    }

    @Override
    public void dispose() {
        // Super runs first; then every listener this class added is removed, and the references
        // are cleared so the components can be released.
        super.dispose();
        if (m_provisioningTypeCombo != null) {
            m_provisioningTypeCombo.removeActionListener(this);
        }
        // Null checks allow dispose to run on a page whose components were never built.
        m_provisioningTypeCombo = null;
        if (m_provisioningIncludeCheckBox != null) {
            m_provisioningIncludeCheckBox.removeActionListener(this);
        }
        m_provisioningIncludeCheckBox = null;
        m_provisioningOverrideCheckBox = null;
        if (m_userCpgIncludeCheckBox != null) {
            m_userCpgIncludeCheckBox.removeActionListener(this);
        }
        m_userCpgIncludeCheckBox = null;
        m_userCpgOverrideCheckBox = null;
        m_userCpgLabelHint = null;
        if (m_userWarningIncludeCheckBox != null) {
            m_userWarningIncludeCheckBox.removeActionListener(this);
        }
        m_userWarningIncludeCheckBox = null;
        m_userWarningOverrideCheckBox = null;
        if (m_userWarningEnabledCheckBox != null) {
            m_userWarningEnabledCheckBox.removeActionListener(this);
        }
        m_userWarningEnabledCheckBox = null;
        if (m_userLimitIncludeCheckBox != null) {
            m_userLimitIncludeCheckBox.removeActionListener(this);
        }
        m_userLimitIncludeCheckBox = null;
        m_userLimitOverrideCheckBox = null;
        if (m_userLimitEnabledCheckBox != null) {
            m_userLimitEnabledCheckBox.removeActionListener(this);
        }
        m_userLimitEnabledCheckBox = null;
        m_userWarningPercentLabel = null;
        m_userLimitPercentLabel = null;
        if (m_userCpgCombo != null) {
            m_userCpgCombo.removeActionListener(this);
        }
        m_userCpgCombo = null;
        m_userWarningField = null;
        m_userLimitField = null;
        m_cpgUserPanel = null;
        m_baseUserPanel = null;
        // Dropping the array reference also means setFieldsVisibleForType will not repopulate the
        // CPG combo after disposal.
        m_system = null;
    }
}
