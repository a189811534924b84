/*
 * Builds the user-space section of a volume configuration wizard: a CPG combo with a hint line,
 * plus allocation warning and limit fields, each paired with an "enabled" checkbox.
 * setPanelVisible shows or hides these rows depending on whether the producer reports an FPVV or a
 * TPVV. When the CPG selection changes, the panel refreshes the hint and may auto-check both boxes
 * through updateUserWarningLimitBoxes. A box is not re-checked once the user has cleared it after
 * initialisation. The m_inited flag, set through setInited, gates both auto-checking and the
 * recording of those user clears. Subclasses load data in initData and report problems from
 * validateData.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.swingx.list.SmCPGNameListRenderer;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDMajorAndMinorLinePanel;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Abstract base whose concrete subclasses fill the combo and fields; the panel is the action
 * listener for its own combo and both checkboxes.
 */
public abstract class SmAbstractVVUserCPGSettingsPanel extends JPanel implements ActionListener {
    private static Logger m_logger = Logger.getLogger(SmAbstractVVUserCPGSettingsPanel.class);

    protected JLabel m_userCPGLabel = null;
    protected JLabel m_userCPGLabelHint = null;
    protected JLabel m_userWarningLabel = null;
    protected JLabel m_userLimitLabel = null;

    protected TPDComboBox m_userCPGCombo = null;
    protected TPDTextField m_userWarningField = null;
    protected TPDTextField m_userLimitField = null;

    protected JCheckBox m_userWarningCheckBox = null;
    protected JCheckBox m_userLimitCheckBox = null;

    protected JLabel m_userWarningPercentLabel = null;
    protected JLabel m_userLimitPercentLabel = null;

    protected TPDStorageArray m_system = null;
    protected TPDDomain m_domain = null;
    protected SmVVConfigWizardResultProducer m_producer = null;

    /**
     * While false, events raised during data loading neither auto-check boxes nor count as user
     * clears.
     */
    protected boolean m_inited = false;
    /**
     * Set only when the user unchecks the matching box after init and never reset here, so from
     * then on CPG changes leave that box alone.
     */
    private boolean m_userUpdatedUserWarning = false;
    private boolean m_userUpdatedUserLimit = false;

    public SmAbstractVVUserCPGSettingsPanel(final SmVVConfigWizardResultProducer producer) {
        super();

        m_producer = producer;

        this.setLayout(new GridBagLayout());

        TPDComponentPanel userPanel;
        JComponent[][] userComponents = null;
        JPanel userWarningPanel;
        JPanel userLimitPanel;

        m_userCPGLabel = new JLabel(TPDI18N.getString("cpg.label.cpgShort"));
        m_userCPGLabelHint = new JLabel();
        m_userWarningLabel = new JLabel(TPDI18N.getString("common.label.allocationWarning"));
        m_userWarningPercentLabel = new JLabel(TPDI18N.getString("common.label.percent"));
        m_userLimitLabel = new JLabel(TPDI18N.getString("vv.label.allocationLimit"));
        m_userLimitPercentLabel = new JLabel(TPDI18N.getString("common.label.percent"));

        m_userCPGCombo = new TPDComboBox();
        m_userCPGCombo.setRenderer(new SmCPGNameListRenderer());
        // The digits-only filter and a Long.MAX_VALUE upper bound are the only input limits set
        // here, so no narrower percent range is enforced by this panel.
        m_userWarningField = new TPDTextField(TPDRegexDocumentFilter.ANY_WHOLE_NUMBER);
        m_userWarningField.setMaxNumber(Long.MAX_VALUE);

        m_userLimitField = new TPDTextField(TPDRegexDocumentFilter.ANY_WHOLE_NUMBER);
        m_userLimitField.setMaxNumber(Long.MAX_VALUE);

        // Each field and its percent label are handed to the shared helper together with the box.
        m_userWarningCheckBox = SmProvisioningUtil.createCheckBox(TPDI18N.getString("common.data.enabled"), true, "",
                new JComponent[]{m_userWarningField, m_userWarningPercentLabel}, false);
        m_userLimitCheckBox = SmProvisioningUtil.createCheckBox(TPDI18N.getString("common.data.enabled"), true, "",
                new JComponent[]{m_userLimitField, m_userLimitPercentLabel}, false);

        // These three registrations are the same ones dispose removes.
        m_userCPGCombo.addActionListener(this);
        m_userWarningCheckBox.addActionListener(this);
        m_userLimitCheckBox.addActionListener(this);

        // The two field names match the keys later passed to m_producer.isEnabled when deciding
        // whether to auto-check a box.
        m_userCPGCombo.setName("userCPG");
        m_userWarningField.setName("userAllocationWarning");
        m_userWarningCheckBox.setName("userAllocationWarningEnabled");
        m_userLimitField.setName("userAllocationLimit");
        m_userLimitCheckBox.setName("userAllocationLimitEnabled");

        userWarningPanel = new JPanel(new BorderLayout());
        userWarningPanel.add(new TPDMajorAndMinorLinePanel(m_userWarningField, m_userWarningPercentLabel), BorderLayout.CENTER);
        m_userWarningCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        userWarningPanel.add(m_userWarningCheckBox, BorderLayout.EAST);

        userLimitPanel = new JPanel(new BorderLayout());
        userLimitPanel.add(new TPDMajorAndMinorLinePanel(m_userLimitField, m_userLimitPercentLabel), BorderLayout.CENTER);
        m_userLimitCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        userLimitPanel.add(m_userLimitCheckBox, BorderLayout.EAST);

        // Label/component rows; the blank JLabel fills the label slot so the CPG hint sits in the
        // value column under the combo.
        userComponents = new JComponent[][]{{m_userCPGLabel, m_userCPGCombo}, {new JLabel(), m_userCPGLabelHint},
                {m_userWarningLabel, userWarningPanel}, {m_userLimitLabel, userLimitPanel}};

        userPanel = new TPDComponentPanel(userComponents, true);
        userPanel.setBorder(TPDBorderUtil.createTitledBorder("vv.label.userSpace"));

        // Top-left anchor with horizontal fill, so the titled section stretches in width but not
        // in height.
        this.add(userPanel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 0.5, 0.1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * For FPVV only the CPG rows stay visible; for TPVV every row is shown; for any other type the
     * whole panel is hidden. It does nothing without a producer, and FPVV is tested first, so it
     * wins if both flags are true.
     */
    public void setPanelVisible() {
        if (m_producer == null) {
            return;
        }

        if (m_producer.isFPVV()) {
            this.setVisible(true);
            m_userWarningPercentLabel.setVisible(false);
            m_userWarningLabel.setVisible(false);
            m_userLimitPercentLabel.setVisible(false);
            m_userLimitLabel.setVisible(false);
            m_userWarningField.setVisible(false);
            m_userLimitField.setVisible(false);
            m_userWarningCheckBox.setVisible(false);
            m_userLimitCheckBox.setVisible(false);
        } else if (m_producer.isTPVV()) {
            this.setVisible(true);
            m_userWarningPercentLabel.setVisible(true);
            m_userWarningLabel.setVisible(true);
            m_userLimitPercentLabel.setVisible(true);
            m_userLimitLabel.setVisible(true);
            m_userWarningField.setVisible(true);
            m_userLimitField.setVisible(true);
            m_userWarningCheckBox.setVisible(true);
            m_userLimitCheckBox.setVisible(true);
        } else {
            this.setVisible(false);
        }
    }

    public abstract void initData();

    public abstract String validateData();



    @Override
    public void actionPerformed(final ActionEvent e) {

        Object source = e.getSource();

        if (source == m_userCPGCombo) {
            // Every selection change, including the one caused by loading data, refreshes the hint
            // and then asks for both boxes to be updated.
            m_userCPGLabelHint.setText(SmProvisioningUtil.getCPGHintText(m_userCPGCombo));

            updateUserWarningLimitBoxes(true, true);
        } else if (source == m_userWarningCheckBox) {
            // Remember that the user cleared the box so it is not re-checked automatically
            if (m_inited) {
                // Only an uncheck is recorded; checking the box again does not clear the flag.
                if (!m_userWarningCheckBox.isSelected()) {
                    m_userUpdatedUserWarning = true;
                }
            }
        } else if (source == m_userLimitCheckBox) {
            // Same rule as the warning box, applied to the limit box.
            if (m_inited) {
                if (!m_userLimitCheckBox.isSelected()) {
                    m_userUpdatedUserLimit = true;
                }
            }
        }
    }

    public void setProducer(final SmVVConfigWizardResultProducer producer) {
        m_producer = producer;
    }

    public boolean isInited() {
        return m_inited;
    }

    public void setInited(final boolean inited) {
        m_inited = inited;
    }

    /**
     * Only ever selects boxes and never deselects them. Example: with m_inited true, a real CPG
     * selected, "userAllocationLimit" enabled by the producer and the limit box never cleared by
     * the user, the limit box becomes checked. If the user had cleared it earlier, it stays
     * unchecked.
     */
    protected void updateUserWarningLimitBoxes(final boolean udateWarning, final boolean updateLimit) {

        // Skipped entirely until setInited(true) has been called.
        if (!m_inited) {
            return;
        }

        // A null selection and the placeholder "none" CPG both count as having no CPG; the cast
        // requires every combo item to be a TPDCpg.
        boolean isCpgSelected = ((m_userCPGCombo.getSelectedItem()) != null && !(SmProvisioningUtil.isNoneCPG((TPDCpg) m_userCPGCombo
                .getSelectedItem())));

        if (udateWarning && !m_userUpdatedUserWarning) {
            if (isCpgSelected && m_producer.isEnabled("userAllocationWarning")) {
                m_userWarningCheckBox.setSelected(true);
            }
        }

        if (updateLimit && !m_userUpdatedUserLimit) {
            if (isCpgSelected && m_producer.isEnabled("userAllocationLimit")) {
                m_userLimitCheckBox.setSelected(true);
            }
        }
    }


    /**
     * Removes the three listeners and drops every reference; once this runs, calling
     * setPanelVisible or firing a combo event would hit null fields.
     */
    public void dispose() {
        m_userCPGLabel = null;
        m_userCPGLabelHint = null;
        m_userWarningLabel = null;
        m_userLimitLabel = null;
        if (m_userCPGCombo != null) {
            m_userCPGCombo.removeActionListener(this);
        }
        m_userCPGCombo = null;
        m_userWarningField = null;
        m_userLimitField = null;
        if (m_userWarningCheckBox != null) {
            m_userWarningCheckBox.removeActionListener(this);
        }
        m_userWarningCheckBox = null;
        if (m_userLimitCheckBox != null) {
            m_userLimitCheckBox.removeActionListener(this);
        }
        m_userLimitCheckBox = null;
        m_userWarningPercentLabel = null;
        m_userLimitPercentLabel = null;
        m_system = null;
        m_domain = null;
        m_producer = null;
    }
}
