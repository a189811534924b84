/*
 * Runs one wizard page where the user picks a copy CPG and optional allocation warning and limit
 * percentages for a volume. initDataMap loads the combo and fields from the producer's
 * SmVolumeObject. actionPerformed reacts to CPG and checkbox changes, validateContents checks the
 * entries, and saveCustomData writes them back to that same object. Several flags shared by these
 * methods decide when checkboxes are ticked automatically: nothing is auto-ticked before
 * initDataMap has finished once, and a box the user has unticked is not ticked again by the page.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.swingx.list.SmCPGNameListRenderer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmAbstractWizardResultProducer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDMajorAndMinorLinePanel;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class SmVVConfigCPVVCPGSettingsPage extends SmWizardPage implements
        ActionListener {
    private static Logger m_logger = Logger
            .getLogger(SmVVConfigCPVVCPGSettingsPage.class);

    private JLabel m_copyCPGLabel = null;
    private JLabel m_copyCPGLabelHint = null;
    private JLabel m_copyWarningLabel = null;
    private JLabel m_copyLimitLabel = null;

    private TPDComboBox m_copyCPGCombo = null;
    private TPDTextField m_copyWarningField = null;
    private TPDTextField m_copyLimitField = null;

    private JCheckBox m_copyWarningCheckBox = null;
    private JCheckBox m_copyLimitCheckBox = null;

    private JLabel m_copyWarningPercentLabel = null;
    private JLabel m_copyLimitPercentLabel = null;

    private TPDStorageArray m_system = null;
    private TPDDomain m_domain = null;

    /**
     * Set at the end of initDataMap; until then actionPerformed records no user change and
     * updateCopyWarningLimitBoxes returns at once, so loading the widgets in code is not taken for
     * user input.
     */
    private boolean m_inited = false;

    // for similar lun, tracking whether user has updated cpg like changed cpg
    private boolean m_hasChangedCpgForSimilar = false;

    // tracking whether user has updated checkbox like unchecked a checkbox
    private boolean m_userUpdatedWarning = false;

    /**
     * Counterpart of m_userUpdatedWarning for the limit box; nothing in this class resets it, so
     * once set the limit box is no longer auto-ticked.
     */
    private boolean m_userUpdatedLimit = false;

    // tracking if we are implicitly unchecking the checkboxes when updating the
    // cpg to none
    private boolean m_updatingNoneCpg = false;

    /**
     * Wizard type read once from the producer; 0 and 5 make initDataMap apply the producer's
     * per-field enablement, and it is also passed on when deciding whether a none entry is offered
     * in the CPG combo.
     */
    private int m_type = -1;

    /**
     * The producer must be an SmVVConfigWizardResultProducer or the cast throws
     * ClassCastException; m_type is read before the widgets are built.
     */
    public SmVVConfigCPVVCPGSettingsPage(SmAbstractWizardResultProducer producer) {
        super(producer);
        m_type = ((SmVVConfigWizardResultProducer) producer).getType();
        initComponents();
    }

    /**
     * Creates the widgets, registers this page as action listener on the combo and both
     * checkboxes, and lays them out as label and value rows inside a titled panel.
     */
    private void initComponents() {
        setLayout(new GridBagLayout());
        JComponent[][] components = null;
        JPanel panel = null;

        m_copyCPGLabel = new JLabel(TPDI18N.getString("cpg.label.cpgShort"));
        m_copyCPGLabelHint = new JLabel();
        m_copyWarningLabel = new JLabel(
                TPDI18N.getString("common.label.allocationWarning"));
        m_copyWarningPercentLabel = new JLabel(
                TPDI18N.getString("common.label.percent"));

        m_copyLimitLabel = new JLabel(
                TPDI18N.getString("vv.label.allocationLimit"));
        m_copyLimitPercentLabel = new JLabel(
                TPDI18N.getString("common.label.percent"));

        m_copyCPGCombo = new TPDComboBox();
        m_copyCPGCombo.setRenderer(new SmCPGNameListRenderer());

        // Both percentage fields accept only whole numbers through the regex filter and are capped
        // by setMaxNumber.
        m_copyWarningField = new TPDTextField(
                TPDRegexDocumentFilter.ANY_WHOLE_NUMBER);
        m_copyWarningField
                .setMaxNumber(9.223372036854776E18);

        m_copyLimitField = new TPDTextField(
                TPDRegexDocumentFilter.ANY_WHOLE_NUMBER);
        m_copyLimitField.setMaxNumber(9.223372036854776E18);

        // Each box is created together with its field and percent label; initDataMap also disables
        // those three together when the producer disables the field.
        m_copyWarningCheckBox = SmProvisioningUtil.createCheckBox(
                TPDI18N.getString("common.data.enabled"), true, "",
                new JComponent[] { m_copyWarningField,
                        m_copyWarningPercentLabel }, false);
        m_copyLimitCheckBox = SmProvisioningUtil.createCheckBox(
                TPDI18N.getString("common.data.enabled"), true, "",
                new JComponent[] { m_copyLimitField, m_copyLimitPercentLabel },
                false);

        m_copyCPGCombo.addActionListener(this);
        m_copyWarningCheckBox.addActionListener(this);
        m_copyLimitCheckBox.addActionListener(this);

        // componment names for retrieve values
        m_copyCPGCombo.setName("copyCPG");
        // saveCustomData reads copyCPG from the data map by these names, and isEnabled and
        // getEnabledPercent are called with the warning and limit names, so each must match those
        // string literals.
        m_copyWarningField.setName("copyAllocationWarning");
        m_copyWarningCheckBox.setName("copyAllocationWarningEnabled");
        m_copyLimitField.setName("copyAllocationLimit");
        m_copyLimitCheckBox.setName("copyAllocationLimitEnabled");

        JPanel warningPanel = new JPanel(new BorderLayout());
        warningPanel.add(new TPDMajorAndMinorLinePanel(m_copyWarningField,
                m_copyWarningPercentLabel), BorderLayout.CENTER);
        m_copyWarningCheckBox.setBorder(BorderFactory
                .createEmptyBorder(0, 5, 0, 0));
        warningPanel.add(m_copyWarningCheckBox, BorderLayout.EAST);

        JPanel limitPanel = new JPanel(new BorderLayout());
        limitPanel.add(new TPDMajorAndMinorLinePanel(m_copyLimitField,
                m_copyLimitPercentLabel), BorderLayout.CENTER);
        m_copyLimitCheckBox.setBorder(BorderFactory
                .createEmptyBorder(0, 5, 0, 0));
        limitPanel.add(m_copyLimitCheckBox, BorderLayout.EAST);

        // Each inner array is one row of label and component; the blank label puts the CPG hint
        // text under the combo in the value column.
        components = new JComponent[][] { { m_copyCPGLabel, m_copyCPGCombo },
                { new JLabel(), m_copyCPGLabelHint },
                { m_copyWarningLabel, warningPanel },
                { m_copyLimitLabel, limitPanel } };

        panel = new TPDComponentPanel(components, true);
        panel.setBorder(TPDBorderUtil.createTitledBorder("vv.label.copySpace"));
        add(panel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 0.5, 0.9,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 10, 10), 0, 0));
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage#initDataMap()
     */
    @Override
    public void initDataMap() {
        // Runs each time the page is shown, including after wizard back, and copies the
        // SmVolumeObject state into the widgets.
        SmVVConfigWizardResultProducer producer = (SmVVConfigWizardResultProducer) m_producer;
        SmVolumeObject newObject = (SmVolumeObject) producer.getNewObject();

        // in case of wizard back, only update the cpg if its system or domain
        // is changed
        TPDStorageArray system = newObject.getArray();
        TPDDomain domain = newObject.getDomain();

        // Reference comparison: the combo is rebuilt only when the array or domain object differs
        // from the last one seen. On the first pass m_system is null, so the stored copy CPG is
        // kept; on a later change resetCopyCPG runs before the combo is reselected from it.
        if (system != m_system || domain != m_domain) {
            if (m_copyCPGCombo != null)
                SmProvisioningUtil.populateCPGComboBox(m_copyCPGCombo, system,
                        domain, SmProvisioningUtil.isCopyNoneShown(m_type));

            if (m_system != null)
                newObject.resetCopyCPG();

            m_system = system;
            m_domain = domain;
        }

        // If this selection fires the combo's action event during the first pass, m_inited is
        // still false, so actionPerformed only sets the hint and clears the boxes for a none CPG.
        SmProvisioningUtil.setCPGComboBox(m_copyCPGCombo, newObject
                .getCopyCPG());

        // Both -1 and 0 mean no warning; -1 is the default saveCustomData hands to
        // getEnabledPercent. The auto-tick call only acts on a return visit, since m_inited is
        // still false on the first pass.
        if (newObject.getCopyWarning() == -1L
                || newObject.getCopyWarning() == 0L) {
            m_copyWarningField.clear();
            m_copyWarningCheckBox.setSelected(false);
            updateCopyWarningLimitBoxes(true, false);
        } else {
            m_copyWarningField.setFormattedValue(newObject.getCopyWarning());
            m_copyWarningCheckBox.setSelected(true);
        }

        if (newObject.getCopyLimit() == -1L
                | newObject.getCopyLimit() == 0L) {
            m_copyLimitField.clear();
            m_copyLimitCheckBox.setSelected(false);
            updateCopyWarningLimitBoxes(false, true);
        } else {
            m_copyLimitField.setFormattedValue(newObject.getCopyLimit());
            m_copyLimitCheckBox.setSelected(true);
        }

        // For type 0, type 5 or an FPVV producer, the producer decides by component name whether
        // the CPG and each percentage can be edited; a disabled field also greys its box and
        // percent label. Other types keep their current enablement.
        if (m_type == 0
                || m_type == 5
                || producer.isFPVV()) {
            m_copyCPGCombo.setEnabled(producer
                    .isEnabled("copyCPG"));

            if (!producer.isEnabled("copyAllocationWarning")) {
                m_copyWarningCheckBox.setEnabled(false);
                m_copyWarningPercentLabel.setEnabled(false);
                m_copyWarningField.setEnabled(false);
            } else {
                m_copyWarningCheckBox.setEnabled(true);
            }
            if (!producer.isEnabled("copyAllocationLimit")) {
                m_copyLimitCheckBox.setEnabled(false);
                m_copyLimitPercentLabel.setEnabled(false);
                m_copyLimitField.setEnabled(false);
            } else {
                m_copyLimitCheckBox.setEnabled(true);
            }
        }

        // When mode is 1, a selected CPG whose ID differs from the volume's CPG ID marks the CPG
        // as changed, which lets updateCopyWarningLimitBoxes tick boxes; the flag is only ever
        // set, never cleared.
        if (mode == 1) {
            TPDCpg cpg = (TPDCpg) m_copyCPGCombo.getSelectedItem();
            TPDVolume vv = producer.getVolume();
            if (vv != null && cpg != null) {
                if (vv.getCpgID() != cpg.getID()) {
                    m_hasChangedCpgForSimilar = true;
                }
            }
        }

        // Set last so the updates above are not treated as user actions.
        m_inited = true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage#validateContents(java
     * .awt.Component, java.lang.Object)
     */
    @Override
    protected String validateContents(Component component, Object event) {
        // Checks run in a fixed order and the first failing one returns its message; null means
        // the page is valid.
        super.validateContents(component, event);

        TPDCpg cpg = (TPDCpg) m_copyCPGCombo.getSelectedItem();
        if (cpg == null) {
            return TPDI18N.getString("smVVConfig.message.select");
        }

        // warning stays 0 when its box is unticked, so the none-CPG and ordering checks below skip
        // it.
        long warning = 0L;
        if (m_copyWarningCheckBox.isSelected()) {
            try {
                if (m_copyWarningField.isEmpty()) {
                    return TPDI18N.format("common.message.fieldRequired",
                            TPDI18N.getString("vv.label.copyAllocWarning"));
                }
                // getLongValue may throw NumberFormatException, which is caught below and turned
                // into the invalid-integer message.
                warning = m_copyWarningField.getLongValue();

                if (warning == 0)
                    return TPDI18N.format("provisioning.message.greatThan",
                            TPDI18N.getString("vv.label.copyAllocWarning"), 0);
            } catch (NumberFormatException e) {
                return TPDI18N.format("provisioning.message.invalidInt",
                        TPDI18N.getString("vv.label.copyAllocWarning"));
            }
        }

        long limit = 0L;
        if (m_copyLimitCheckBox.isSelected()) {
            try {
                if (m_copyLimitField.isEmpty()) {
                    return TPDI18N.format("common.message.fieldRequired",
                            TPDI18N.getString("vv.label.copyAllocLimit"));
                }
                limit = m_copyLimitField.getLongValue();

                if (limit == 0)
                    return TPDI18N.format("provisioning.message.greatThan",
                            TPDI18N.getString("vv.label.copyAllocLimit"), 0);

            } catch (NumberFormatException e) {
                return TPDI18N.format("provisioning.message.invalidInt",
                        TPDI18N.getString("vv.label.copyAllocLimit"));
            }
        }
        // ID -1 is the same none test actionPerformed uses; a positive warning is reported before
        // a positive limit, e.g. none CPG with warning 50 gives the warning message.
        if (cpg.getID() == -1) {
            if (warning > 0) {
                return TPDI18N.getString("vv.message.copyWarningNeedCPG");
            } else if (limit > 0) {
                return TPDI18N.getString("vv.message.copyLimitNeedCPG");
            }
        }
        // Applies only when both are set: warning 80 with limit 70 fails, while 70 with 80 or two
        // equal values pass.
        if (warning > 0 && limit > 0 && warning > limit) {
            return TPDI18N.format("provisioning.message.lessThan",
                    TPDI18N.getString("vv.label.copyAllocWarning"),
                    TPDI18N.getString("vv.label.copyAllocLimit"));
        }

        // Reached only after every check has passed.
        setForwardNavigationMode(3);

        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The combo branch refreshes the hint, clears both percentages for the none CPG, records a
        // CPG change when mode is 1, then asks to auto-tick both boxes; the checkbox branches only
        // record that the user unticked a box.
        Object source = e.getSource();
        if (source == m_copyCPGCombo) {
            m_copyCPGLabelHint.setText(SmProvisioningUtil
                    .getCPGHintText(m_copyCPGCombo));

            TPDCpg cpg = (TPDCpg) m_copyCPGCombo.getSelectedItem();

            // if user choose none cpg, then uncheck the checkboxes
            if (cpg != null && cpg.getID() == -1) {
                // The flag brackets the clearing so that the checkbox branches, if reached during
                // it, do not count it as the user unticking a box.
                m_updatingNoneCpg = true;

                m_copyWarningField.clear();
                m_copyWarningCheckBox.setSelected(false);
                m_copyLimitField.clear();
                m_copyLimitCheckBox.setSelected(false);

                m_updatingNoneCpg = false;
            }

            if (m_inited && mode == 1) {
                TPDVolume vv = ((SmVVConfigWizardResultProducer) m_producer)
                        .getVolume();
                if (vv != null && cpg != null) {
                    if (vv.getCpgID() != cpg.getID()) {
                        m_hasChangedCpgForSimilar = true;
                    }
                }
            }

            // Runs on every CPG selection; the helper's own guards decide whether anything is
            // actually ticked.
            updateCopyWarningLimitBoxes(true, true);
        } else if (!m_updatingNoneCpg
                && (source == m_copyWarningCheckBox) && m_inited) {
            // Only unticking is recorded; ticking the box again leaves the flag set.
            if (!m_copyWarningCheckBox.isSelected()) {
                m_userUpdatedWarning = true;
            }
        } else if (!m_updatingNoneCpg
                && (source == m_copyLimitCheckBox) && m_inited) {
            if (!m_copyLimitCheckBox.isSelected()) {
                m_userUpdatedLimit = true;
            }
        }
    }

    @Override
    protected void saveCustomData() {
        // Pushes the combined data map of all pages to the producer, then stores the CPG found
        // under copyCPG and each percentage from getEnabledPercent with -1 as the last argument,
        // which initDataMap treats as unset.
        Map map = getAllPagesDataMap();
        m_producer.setWizardData(map);
        SmVVConfigWizardResultProducer producer = (SmVVConfigWizardResultProducer) m_producer;

        // DO NOT USE TEMP OBJECT
        SmVolumeObject newObject = (SmVolumeObject) producer.getNewObject();

        TPDCpg copyCpg = (TPDCpg) map.get("copyCPG");
        newObject.setCopyCPG(copyCpg);

        newObject.setCopyWarning(producer.getEnabledPercent(
                "copyAllocationWarning",
                "copyAllocationWarningEnabled",
                -1));
        newObject.setCopyLimit(producer.getEnabledPercent(
                "copyAllocationLimit",
                "copyAllocationLimitEnabled",
                -1));
    }

    public static String getDescription() {
        return TPDI18N.getString("smVVConfig.wizardStep.copySpace");
    }

    @Override
    public String getHelpTopic() {
        // The help topic depends only on whether the producer is in advanced mode.
        String topic = null;
        boolean isAdvanced = ((SmVVConfigWizardResultProducer) m_producer)
                .isAdvanced();

        if (isAdvanced) {
            topic = "Creating_an_Advanced_Base_Volume_Direct_from_PDs_Step2CopySpace_Adv_BV_from_PDs";
        } else {
            topic = "Creating_a_Base_Volume_Direct_from_PDs_Step2CopySpace_BV_from_PDs";
        }

        return topic;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage#dispose()
     */
    @Override
    public void dispose() {
        // Detaches this page from the combo and both checkboxes and drops widget and array/domain
        // references; initDataMap and the other methods use these fields without null checks, so
        // the page must not be used after this.
        super.dispose();

        m_copyCPGLabel = null;
        m_copyCPGLabelHint = null;
        m_copyWarningLabel = null;
        m_copyLimitLabel = null;

        if (m_copyCPGCombo != null)
            m_copyCPGCombo.removeActionListener(this);
        m_copyCPGCombo = null;

        m_copyWarningField = null;
        m_copyLimitField = null;

        if (m_copyWarningCheckBox != null)
            m_copyWarningCheckBox.removeActionListener(this);
        m_copyWarningCheckBox = null;
        if (m_copyLimitCheckBox != null)
            m_copyLimitCheckBox.removeActionListener(this);
        m_copyLimitCheckBox = null;

        m_copyWarningPercentLabel = null;
        m_copyLimitPercentLabel = null;

        m_system = null;
        m_domain = null;
    }

    /*
     * @param udateWarning
     *            boolean Whether to update the selection of the warning
     *            checkbox
     * @param updateLimit
     *            boolean Whether to update the selection of the limit
     *            checkbox
     */
    protected void updateCopyWarningLimitBoxes(boolean udateWarning,
            boolean updateLimit) {
        // Only ever ticks boxes, never unticks them, and does nothing before initDataMap has
        // completed.
        if (!m_inited) {
            return;
        }
        // in similar mode, only update warning or limit checkbox once the
        // user has changed the cpg
        if (mode == 1
                && !m_hasChangedCpgForSimilar) {
            return;
        }

        // A null selection or the none CPG leaves both boxes as they are.
        boolean isCpgSelected = m_copyCPGCombo.getSelectedItem() != null
                && !SmProvisioningUtil
                        .isNoneCPG((TPDCpg) m_copyCPGCombo.getSelectedItem());
        // A box is ticked only when asked for, not unticked by the user, with a real CPG selected
        // and the field enabled by the producer; e.g. after the user unticks warning, choosing a
        // CPG ticks only the limit box.
        if (udateWarning && !m_userUpdatedWarning && isCpgSelected) {
            if (((SmVVConfigWizardResultProducer) m_producer)
                    .isEnabled("copyAllocationWarning")) {
                // user can only check it -- cpg is selected need to check
                m_copyWarningCheckBox.setSelected(true);
            }
        }

        if (updateLimit && !m_userUpdatedLimit && isCpgSelected) {
            if (((SmVVConfigWizardResultProducer) m_producer)
                    .isEnabled("copyAllocationLimit")) {
                // user can only check it -- cpg is selected need to check
                m_copyLimitCheckBox.setSelected(true);
            }
        }
    }

}
