/*
 * Abstract wizard page that collects the general settings of a logical disk (system, name, domain,
 * template, size, device type and speed, RAID type) through one shared view component laid out in
 * a single titled grid. The page listens to the array, RAID and template combos and reacts to each
 * in actionPerformed. On each rendering it reads the wizard data map and hands it to the producer.
 * On the first pass it also preselects the array of an existing object, applies the default
 * capacity unit and installs a config state on the producer. Subclasses supply system-change
 * handling, resetting to defaults and filling the new object, which saveCustomData triggers after
 * validateContents has passed.
 */
package com.zennoro.inform.ui.sm.provisioning.ld;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.data.provisioning.TPDLdData;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.TPDTemplateLD;
import com.zennoro.inform.data.provisioning.TPDTemplateType;
import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningWizardResultProducer;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.cpg.SmCPGConfigState;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateUtil;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDMajorAndMinorLinePanel;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDPreferences;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * The Class SmLDConfigGeneralPage.
 */
public abstract class SmLDConfigGeneralPage extends SmWizardPage implements ActionListener {

    /** The m_logger. */
    static Logger m_logger = Logger.getLogger(SmLDConfigGeneralPage.class);

    /** The m_array manager. */
    protected TPDArrayManagerIfc m_arrayManager = null;

    /** The m_provisioning manager. */
    protected TPDProvisioningManagerIfc m_provisioningManager = null;

    /** The m_array. */
    protected TPDStorageArray m_array = null;

    // Dev type/Drive speed combination filter string
    /** The m_complicated filter. */
    protected String m_complicatedFilter = null;

    /**
     * View component that owns every label, combo and field shown here; it is created in the
     * constructor before initComponents, which reads from it.
     */
    protected SmLDGeneralViewComponentOp ldView = null;
    /**
     * Placeholder template for the "none" choice, built by SmTemplateUtil for the LD template
     * type.
     */
    protected TPDTemplateLD TEMPLATE_NONE = null;

    /** The m_default unit. */
    protected String m_defaultUnit = null;

    /** The m_ld. */
    protected TPDLd m_ld = null;

    /**
     * True only while populateRaidCombo refills the RAID combo, so that actionPerformed ignores
     * the action events fired by that programmatic selection and shows no RAID 0 warning.
     */
    protected boolean m_populating = false;

    /** The m_inited. */
    protected boolean m_inited = false;

    /**
     * Instantiates a new sm ld config general page.
     * 
     * @param operation the operation
     */
    public SmLDConfigGeneralPage(TPDOperation operation) {
        // The managers are taken from m_gui first so that every later step can use them.
        m_arrayManager = m_gui.getArrayManager();
        m_provisioningManager = m_gui.getProvisioningManager();

        ldView = new SmLDGeneralViewComponentOp(operation);

        TEMPLATE_NONE = (TPDTemplateLD) SmTemplateUtil
                .createTemplateNONE(TPDTemplateType.LD);
        // The capacity unit from the data-format preferences is the default; renderingPage
        // replaces it when the wizard map holds a "defaultUnit".
        m_defaultUnit = TPDPreferences.getDataFormatPreferences().get(
                "capacityFormat");

        initComponents();
    }

    /**
     * Inits the components.
     */
    private void initComponents() {
        setLayout(new GridBagLayout());

        // Takes whatever array the combo already shows, which is null when nothing is selected, so
        // the name pattern below is applied only when there is one.
        m_array = (TPDStorageArray) ldView.getArrayCombo()
                .getSelectedItem();

        // Apply the name pattern when an array is already selected
        if (m_array != null) {
            ldView.setNameFieldPattern(m_array, TPDConstant.MAX_LD_NAME_LEN);
        }

        // The page listens to these three combos; dispose removes exactly these three listeners.
        ldView.getArrayCombo()
                .addActionListener(this);

        ldView.getRaidCombo()
                .addActionListener(this);

        ldView.getTemplateCombo()
                .addActionListener(this);

        // Each row pairs a label with its editor; the size row puts the size field and its unit
        // combo on one line.
        JComponent[][] components = {
                { ldView.getArrayLabel(), ldView.getArrayCombo() },
                { ldView.getNameLabel(), ldView.getNameField() },
                { ldView.getDomainLabel(), ldView.getDomainCombo() },
                { ldView.getTemplateLabel(), ldView.getTemplateCombo() },
                { ldView.getSizeLabel(),
                        new TPDMajorAndMinorLinePanel(ldView.getSizeField(),
                                ldView.getSizeUnitCombo()) },
                { ldView.getDevTypeLabel(), ldView.getDevTypeCombo() },
                { ldView.getDevSpeedLabel(), ldView.getDevSpeedCombo() },
                { ldView.getRaidTypeLabel(), ldView.getRaidCombo() }, };

        JPanel panel = new TPDComponentPanel(components, true);
        panel.setBorder(TPDBorderUtil
                .createTitledBorder("common.label.general"));

        // The single panel sits at cell 0,0, anchored top-left and stretched horizontally, with
        // 10-pixel insets on all sides.
        add(
                panel,
                TPDLayoutUtil
                        .createGBC(0, 0, 1, 1, 0.5, 0.5, GridBagConstraints.NORTHWEST,
                                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10),
                                0, 0));
    }

    /**
     * Inits the dev type and speed.
     */
    protected void initDeviceTypeAndSpeed() {
        // The map is only passed on to updateDeviceInfo.
        Map map = getWizardDataMap();
        SmAbstractProvisioningWizardResultProducer producer = (SmAbstractProvisioningWizardResultProducer) getProducer();

        // With selection by filter, the device combos are set from the filter string and disabled;
        // otherwise they are filled by the view and left enabled for the user.
        if (producer.isSelectedByFilter()) {
            updateDeviceInfo(map);
        }
        else {
            ldView.populateDevices();
            ldView.setDevicesEnable(true);
        }
    }

    /**
     * Populate raid type combo.
     * 
     * @param raid the raid type
     */
    protected void populateRaidCombo(int raid) {
        // The flag brackets the repopulation so that the action events it fires are skipped in
        // actionPerformed.
        m_populating = true;
        ldView.populateRaidCombo(raid);
        m_populating = false;
    }

    /**
     * Update device info.
     * 
     * @param map the map
     */
    protected void updateDeviceInfo(Map map) {
        SmAbstractProvisioningWizardResultProducer producer = (SmAbstractProvisioningWizardResultProducer) getProducer();

        // The check is repeated here because renderingPage calls this method directly; when
        // selection by filter is off, nothing changes.
        if (producer.isSelectedByFilter()) {
            ldView.setDevicesEnable(false);
            // The filter string is read from the data map of all pages rather than this page's
            // map, so an earlier page can have set it.
            Map xmap = super.getAllPagesDataMap();
            // Filter String
            String filterString = (String) xmap.get("filterString");

            if (m_logger.isDebugEnabled())
                m_logger.debug("filterString = " + filterString);

            ldView.setDeviceWithFilterString(filterString);
        }
    }

    /**
     * Populate ld settings.
     */
    protected void populateLdSettings() {
        // Without an existing object the view is left unchanged.
        if (m_ld == null) {
            if (m_logger.isDebugEnabled())
                m_logger.debug("ERROR: cpg is null.");
            return;
        }

        // The domain is applied only when the object has one, so a null domain keeps the current
        // selection.
        String domainName = m_ld.getDomain();
        if (domainName != null) {
            ldView.setSelectedDomain(domainName);
        }

        ldView.setSizeText(m_ld.getSize());

        TPDLdData setting = m_ld.getSettings();

        ldView.setSelectedRaid(setting);

        // setSelectedDevices returns the combined device type and speed filter string; choosing a
        // real template later overwrites it.
        m_complicatedFilter = ldView.setSelectedDevices(setting);

    }

    /**
     * Populate new object.
     */
    protected abstract void populateNewObject();

    /**
     * Render page.
     */
    @Override
    protected void renderingPage() {
        // A "defaultUnit" in the wizard map takes precedence over the preference read in the
        // constructor.
        Map map = getWizardDataMap();
        String defaultUnit = (String) map.get("defaultUnit");
        if (defaultUnit != null) {
            m_defaultUnit = defaultUnit;
        }

        SmAbstractProvisioningWizardResultProducer producer = (SmAbstractProvisioningWizardResultProducer) getProducer();

        // The producer is given the current map before any other step reads from it.
        producer.setWizardData(map);

        // The first-rendering block depends on m_inited, which this class only reads.
        if (!m_inited) {
            m_ld = (TPDLd) map.get("object");

            if (m_ld != null) {
                // For an existing object, the combo selects the array that holds it, and m_array
                // is then re-read from the view.
                ldView.getArrayCombo()
                        .setSelectedItem(m_arrayManager.getStorageArray(m_ld));
                m_array = ldView.getSelectedArray();
            }
            else {
                // For a new object with several arrays listed, the selection is cleared so the
                // user must choose one. For example, with 3 arrays the index becomes -1 and
                // validateContents reports the system field as required; with a single array it
                // stays selected.
                if (ldView.getArrayCombo()
                        .getItemCount() > 1)
                    ldView.getArrayCombo()
                            .setSelectedIndex(-1);
            }

            ldView.setAllUnitComboSelected(m_defaultUnit);

            // A fresh SmCPGConfigState is bound to the producer.
            SmCPGConfigState configState = new SmCPGConfigState(producer);
            producer.setConfigState(configState);
        }

        // This runs on every rendering, so the device combos follow the current filter string.
        updateDeviceInfo(map);
    }

    /**
     * Reset to default value.
     */
    protected abstract void resetToDefaultValue();

    /**
     * Validate contents.
     * 
     * @param component the component
     * @param event the event
     * @return the string
     */
    @Override
    protected String validateContents(Component component, Object event) {
        // The name is taken as typed, so a name of only spaces passes the isEmpty check below.
        String name = ldView.getNameField().getText();
        getWizardDataMap();

        TPDStorageArray selectedSystem = (TPDStorageArray) ldView.getArrayCombo()
                .getSelectedItem();
        String size = ldView.getSizeField().getText();

        // Checks run in a fixed order and the first failure returns its message: system, device
        // type, name, size. For example, with a system chosen but an empty device type combo, the
        // "not ready" message naming the system and its serial number is returned even if the name
        // is blank.
        if (selectedSystem == null) {
            return TPDI18N.format("common.message.fieldRequired",
                    TPDI18N.getString("common.label.system"));
        }

        if (ldView.getDevTypeCombo().getSelectedItem() == null)
            return TPDI18N.format("smCPGConfig.message.notReady",
                    TPDI18N.format("formatter.detailPair",
                            selectedSystem.getName(),
                            selectedSystem.getSerialNumber()));

        if (name.isEmpty()) {
            return TPDI18N.format("common.message.fieldRequired",
                    TPDI18N.getString("common.label.name"));
        }

        // The size text and the selected unit are validated against the chosen system; a null
        // result means the size is acceptable.
        String error = SmProvisioningUtil
                .validateLDSizeField(selectedSystem, size, (String) ldView
                        .getSizeUnitCombo()
                        .getSelectedItem());

        if (error != null)
            return error;

        // The forward navigation mode is set only after every check has passed.
        setForwardNavigationMode(3);

        return null;
    }

    /**
     * Handle system changed.
     */
    protected abstract void handleSystemChanged();


    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // m_array is refreshed from the view on every event, before dispatching on the source.
        m_array = ldView.getSelectedArray();
        SmAbstractProvisioningWizardResultProducer producer = (SmAbstractProvisioningWizardResultProducer) getProducer();

        if (e.getSource() == ldView.getArrayCombo()) {
            handleSystemChanged();
        }
        else if (e.getSource() == ldView.getRaidCombo()) {

            // The warning needs an inited page and a selected array, and is skipped while the
            // combo is being repopulated by code.
            if (m_inited && m_array != null && !m_populating) {

                TPDSettingValue raid = (TPDSettingValue) ldView
                        .getRaidCombo()
                        .getSelectedItem();
                // A selected value whose actual value is 0 brings up the RAID 0 information
                // dialog.
                if (raid != null && raid.getActual() == 0) {
                    TPDMessageDialog dlg = new TPDMessageDialog(this,
                            "vv.message.raid0Warning", "vv.label.raid0WarningTitle");
                    dlg.showInformationDialog();
                }
            }
        }
        else if (e.getSource() == ldView.getTemplateCombo()) {
            TPDTemplateLD templateLd = (TPDTemplateLD) ldView.getSelectedTemplate();

            // The producer's template is updated even when it is null or the NONE template.
            producer.setTemplate(templateLd);
            // A real template turns off selection by filter, enables all controls, then applies
            // the template's values to the combos and the size field and restricts what stays
            // enabled; the inner null check repeats the outer one.
            if (templateLd != null && !SmTemplateUtil.isTemplateNONE(templateLd)) {
                if (templateLd != null) {

                    producer.setSelectedByFilter(false);

                    ldView.setEnableAll(true);
                    ldView.updateComboSelectionWithTempateData();
                    ldView.setComboEnabledBaseOnTemplate();

                    ldView.updateSizeTextFieldWithTemplateData();
                    ldView.setSizeEnabledBaseOnTemplate();

                    // The device type and speed filter produced from the template replaces
                    // m_complicatedFilter.
                    m_complicatedFilter = SmTemplateUtil
                            .setDevTypeDriveSpeedComboItem(templateLd, ldView
                                    .getDevTypeCombo(), ldView
                                    .getDevSpeedCombo(), ldView
                                    .getAdvanceCheckBox(), true);
                }
            }
            else {
                // A null or NONE template makes the subclass restore its default values.
                resetToDefaultValue();
            }
        }
    }

    /**
     * Save custom data.
     */
    @Override
    protected void saveCustomData() {
        // Saving is delegated to the subclass, which fills the new object from the view.
        populateNewObject();
    }

    /**
     * Dispose.
     */
    @Override
    public void dispose() {
        // The superclass is disposed first; then references are released and the listeners
        // detached so the view no longer calls back into this page.
        super.dispose();

        m_arrayManager = null;
        m_provisioningManager = null;
        m_array = null;
        m_complicatedFilter = null;
        ldView.getArrayCombo()
                .removeActionListener(this);
        ldView.getRaidCombo()
                .removeActionListener(this);
        ldView.getTemplateCombo()
                .removeActionListener(this);

        TEMPLATE_NONE = null;
        m_defaultUnit = null;
        m_ld = null;
    }

    /**
     * Static label for this step, read from the "common.label.general" resource.
     */
    public static String getDescription() {
        return TPDI18N.getString("common.label.general");
    }

}
