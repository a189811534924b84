/*
 * Runs the copy-space step of the volume template wizard. The copy space is given either as an
 * absolute size with a unit or as a percent of the user size, and the two include boxes exclude
 * each other through actionPerformed. initDataMap runs once: it takes the user size from the
 * producer, selects the default unit, and in modes 1, 2 and 3 fills the fields from the template's
 * copy-size properties. validateContents then checks the chosen value against the array's maximum
 * snapshot size before deferring to checkCanGoForward. dispose detaches the listener and releases
 * every reference.
 */
package com.zennoro.inform.ui.sm.provisioning.template.vv;

import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateVolume;
import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningWizardResultProducer;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.template.SmAbstractTemplateWizardPage;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDMajorAndMinorLinePanel;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.ui.swingx.util.TPDCapacityFormat;
import com.zennoro.inform.util.TPDCapacityUnit;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SmTemplateVVConfigBaseCopyPage extends SmAbstractTemplateWizardPage
        implements ActionListener {

    /**
     * Label shown after the percent field in the percent row.
     */
    private JLabel m_copyPercentLabel;

    private TPDTextField m_copySizeField;

    private JComboBox m_copyUnitCombo;

    private TPDTextField m_copyPercentField;

    protected JCheckBox m_copySizeIncludeCheckBox;

    protected JCheckBox m_copySizeOverrideCheckBox;

    protected JCheckBox m_copyPercentIncludeCheckBox;

    protected JCheckBox m_copyPercentOverrideCheckBox;

    /**
     * User size taken from the producer, or 0 when size is not included; a value of 0 turns off
     * percent validation.
     */
    private long m_userSize = 0;

    /**
     * Set in initDataMap; it is null until then and again after dispose.
     */
    private SmAbstractProvisioningWizardResultProducer m_producer = null;

    public SmTemplateVVConfigBaseCopyPage() {
        initComponents();
    }

    /**
     * Init Components
     */
    @Override
    protected void initComponents() {

        setLayout(new GridBagLayout());

        m_copyPercentLabel =
                new JLabel(TPDI18N.getString("vv.label.percentOfUserSize"));
        m_copySizeField = new TPDTextField(TPDRegexDocumentFilter.ANY_NUMBER);
        // The unit combo is built against the size field, and its selection later supplies the
        // unit for both parsing and formatting.
        m_copyUnitCombo = SmProvisioningUtil.createtUnitComboBox(m_copySizeField);
        m_copyPercentField = new TPDTextField(TPDRegexDocumentFilter.ANY_NUMBER);
        // The percent field starts disabled.
        m_copyPercentField.setEnabled(false);
        m_copyPercentOverrideCheckBox = new JCheckBox();
        m_copyPercentIncludeCheckBox =
                SmProvisioningUtil.createCheckBox(
                        TPDI18N.getString("vv.label.copyPercent"), false,
                        TPDRegexDocumentFilter.DEFAULT, new JComponent[] {
                                m_copyPercentField, m_copyPercentOverrideCheckBox}, false);
        m_copySizeOverrideCheckBox = new JCheckBox();
        m_copySizeIncludeCheckBox =
                SmProvisioningUtil.createCheckBox(
                        TPDI18N.getString("common.label.copySize"), false,
                        TPDRegexDocumentFilter.DEFAULT, new JComponent[] { m_copySizeField,
                                m_copyUnitCombo, m_copySizeOverrideCheckBox }, false);
        // Both include boxes report to this page, which is how actionPerformed keeps only one copy
        // mode selected.
        m_copyPercentIncludeCheckBox.addActionListener(this);
        m_copySizeIncludeCheckBox.addActionListener(this);
        // These names are the keys the field values take in the shared wizard data.
        m_copySizeField.setName("copySize");
        m_copyUnitCombo.setName("copySizeUnit");
        m_copyPercentField.setName("copySizePercent");
        m_copyPercentIncludeCheckBox.setName("includeCopyPercent");
        m_copySizeIncludeCheckBox.setName("includeCopySize");
        m_copyPercentOverrideCheckBox.setName("overrideCopyPercent");
        m_copySizeOverrideCheckBox.setName("overrideCopySize");
        final JComponent[][] components =
                new JComponent[][] {
                        createTitleComponents(),
                        new JComponent[] {m_copySizeIncludeCheckBox,
                                new TPDMajorAndMinorLinePanel(m_copySizeField, m_copyUnitCombo),
                                SmProvisioningUtil.wrapCheckBox(m_copySizeOverrideCheckBox)},
                        new JComponent[] {m_copyPercentIncludeCheckBox,
                                new TPDMajorAndMinorLinePanel(m_copyPercentField,
                                        m_copyPercentLabel),
                                SmProvisioningUtil.wrapCheckBox(m_copyPercentOverrideCheckBox)}};

        // The include column takes no extra width, the value column takes 90% of it and the
        // override column takes 10%.
        final double[] columnWeightx = new double[] {0, 0.9, 0.1};

        final JPanel panelCopy = new TPDComponentPanel(components, columnWeightx, true);
        panelCopy.setBorder(TPDBorderUtil.createTitledBorder("common.label.copy"));

        // Add Panel under this Panel
        add(panelCopy, TPDLayoutUtil.createGBC(0, 0, 1, 1, 0.5, 0.5,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5,
                        10, 20, 20), 0, 0));

    }

    @Override
    public void initDataMap() {
        // The m_inited guard makes the setup below run only once, so revisiting the step does not
        // overwrite what the user has entered.
        if (!m_inited) {
            final Map dataMap = getAllPagesDataMap();
            m_producer = (SmAbstractProvisioningWizardResultProducer) getProducer();
            // "includeSize", "defaultUnit" and "mode" must be present in the data map, because
            // unboxing a missing entry throws NullPointerException.
            final boolean isIncludeSize = (Boolean) dataMap.get("includeSize");

            if (isIncludeSize) {
                m_userSize = m_producer.getSize();
            }
            else {
                m_userSize = 0;
            }

            final String defaultUnit = (String) dataMap.get("defaultUnit");
            m_copyUnitCombo.setSelectedItem(defaultUnit);

            final int mode = (Integer) dataMap.get("mode");
            // In modes 1, 2 and 3 an existing template is loaded, and "object" is expected to hold
            // a TPDTemplateVolume; any other mode leaves the fields at their defaults.
            if (mode == 2
                    || mode == 1
                    || mode == 3) {

                final TPDTemplateVolume tpVV =
                        (TPDTemplateVolume) dataMap
                                .get("object");

                final TPDTemplateValueNumber propCopySize = tpVV.getCopySizeProp();
                // A null property means the template has no copy size, so the include box is
                // cleared and the fields are left as they are.
                boolean include = (propCopySize != null);
                m_copySizeIncludeCheckBox.setSelected(include);
                if (include) {
                    // The stored size is converted into the default unit selected above, so the
                    // text matches the unit the combo shows.
                    final String s =
                            m_producer.convertInitialSize(propCopySize.getValue(),
                                    defaultUnit);
                    m_copySizeField.setText(s);

                    // The override box is checked only when the stored property is editable, not
                    // read-only.
                    m_copySizeOverrideCheckBox.setSelected(!propCopySize.isReadOnly());
                }

                final TPDTemplateValueNumber propCopySizePct = tpVV.getCopySizePctProp();
                // If a template holds both properties, both include boxes are set here; the
                // listener fires only on clicks, not on setSelected.
                include = (propCopySizePct != null);
                m_copyPercentIncludeCheckBox.setSelected(include);
                if (include) {
                    m_copyPercentField.setText(String.valueOf(propCopySizePct
                            .getValue()));
                    m_copyPercentOverrideCheckBox.setSelected(!propCopySizePct
                            .isReadOnly());
                }
                // The data map is read again after the fields change, and the current data is
                // pushed to the producer.
                final Map m = getAllPagesDataMap();
                m_producer.setWizardData(m);
            }
        // Set outside the mode check, so the page counts as initialised even when no template was
        // loaded.
        m_inited = true;
        }
    }

    @Override
    protected String validateContents(Component component, Object event) {
        // The parent's result is ignored, and this method's own checks decide the message.
        super.validateContents(component, event);
        final Map dataMap = getAllPagesDataMap();
        // Before initDataMap has run, no field checks are done and only checkCanGoForward applies.
        if (m_inited) {
            final TPDStorageArray system = (TPDStorageArray) dataMap
                    .get("system");
            final String copySize = m_copySizeField.getText();
            final String copyPercent = m_copyPercentField.getText();
            final boolean includeCopySize = m_copySizeIncludeCheckBox.isSelected();
            final boolean includeCopyPercent =
                    m_copyPercentIncludeCheckBox.isSelected();

            // Validation for snapshot size
            if (includeCopySize && copySize.indexOf(".") != copySize.lastIndexOf(".")) {
                return TPDI18N.format("provisioning.message.invalid",
                        TPDI18N.getString("common.label.copySize"));
            }
            // An empty size with the box included passes this check, and only checkCanGoForward
            // applies.
            if (includeCopySize && !copySize.isEmpty()) {
                try {
                    final String sizeUnit = (String) m_copyUnitCombo.getSelectedItem();
                    final String tipMsg = validateCopySize(system, copySize, sizeUnit);
                    if (tipMsg != null) {
                        return tipMsg;
                    }
                }
                catch (final Exception ex) {
                    return TPDI18N.format("provisioning.message.invalid",
                            TPDI18N.getString("common.label.copySize"));
                }
            }

            // Validation for the percent of user size
            if (includeCopyPercent && !copyPercent.isEmpty()
                    && m_userSize != 0) {
                try {
                    final String sizeUnit = (String) m_copyUnitCombo.getSelectedItem();
                    // Long.valueOf accepts only whole numbers, so "12.5" throws and returns the
                    // invalid-percent message through the catch below.
                    final long percent = Long.valueOf(copyPercent);
                    // The percent is turned into an absolute size, for example a user size of 1000
                    // at 25% gives 1000 * 25 / 100 = 250. The integer division drops any fraction,
                    // and the result is formatted in the combo's unit so it can reuse the size
                    // check.
                    final String snapSize =
                            m_producer.convertInitialSize(m_userSize * percent / 100,
                                    sizeUnit);
                    final String tipMsg =
                            validateCopySize(system, snapSize, sizeUnit);
                    if (tipMsg != null) {
                        return tipMsg;
                    }
                }
                catch (final Exception ex) {
                    return TPDI18N.format("provisioning.message.invalid",
                            TPDI18N.getString("vv.label.copyPercent"));
                }
            }
        }
        return checkCanGoForward();
    }

    private String validateCopySize(final TPDStorageArray system,
            final String copySize, final String sizeUnit) throws Exception {
        // The text is parsed in the given unit and converted to bytes so it can be compared with
        // the array's limit.
        final TPDCapacityFormat format = new TPDCapacityFormat(sizeUnit);
        final double numSize = format.convertStringToNumber(copySize);
        final long valueB = (long) TPDCapacityUnit.B.valueOf(numSize, format.getUnit());
        // The upper bound depends on the array, looked up by the system's UID; parse errors are
        // thrown to the caller rather than handled here.
        final long maxSize = TPDConstant.MAX_VV_SNAP_SIZE.getValue(system.getUID());
        // The accepted range is 0 through maxSize inclusive; negative and larger values get the
        // "less than" message, with the maximum formatted in the same unit.
        if (valueB >= 0 && valueB <= maxSize) {
            return null;
        }
        else {
            return TPDI18N.format("vv.message.lessThan",
                    TPDI18N.getString("common.label.copySize"),
                    format.format(maxSize));
        }
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        final Object source = event.getSource();
        // Checking one include box clears the other mode's include box, value and override;
        // unchecking a box changes nothing else.
        if (source == m_copySizeIncludeCheckBox) {
            if (m_copySizeIncludeCheckBox.isSelected()) {
                m_copyPercentIncludeCheckBox.setSelected(false);
                m_copyPercentField.clear();
                m_copyPercentOverrideCheckBox.setSelected(false);
            }
        }
        else if (source == m_copyPercentIncludeCheckBox) {
            if (m_copyPercentIncludeCheckBox.isSelected()) {
                m_copySizeIncludeCheckBox.setSelected(false);
                m_copySizeField.clear();
                m_copySizeOverrideCheckBox.setSelected(false);
            }
        }
    }

    /**
     * Get Text Description
     */
    public static String getDescription() {
        return TPDI18N.getString("smVVConfig.wizardStep.copy");
    }

    @Override
    public String getHelpTopic() {
        return "Tempwiz_BV4";
    }

    @Override
    public void dispose() {
        super.dispose();
        m_copyPercentLabel = null;
        m_copySizeField = null;
        m_copyUnitCombo = null;
        m_copyPercentField = null;
        // The null checks let a second dispose call run after the fields are already null, and the
        // listener is removed before the box is released.
        if (m_copySizeIncludeCheckBox != null) {
            m_copySizeIncludeCheckBox.removeActionListener(this);
        }
        m_copySizeIncludeCheckBox = null;
        m_copySizeOverrideCheckBox = null;
        if (m_copyPercentIncludeCheckBox != null) {
            m_copyPercentIncludeCheckBox.removeActionListener(this);
        }
        m_copyPercentIncludeCheckBox = null;
        m_copyPercentOverrideCheckBox = null;
        m_producer = null;
    }
}
