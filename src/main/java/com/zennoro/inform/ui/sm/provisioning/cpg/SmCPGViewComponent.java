/*
 * Builds and holds the Swing widgets for the CPG general page: labels, text fields, unit combo
 * boxes and enable checkboxes for the allocation warning percent, growth increment, growth warning
 * and growth limit. Each checkbox enables or disables the widgets it governs, and can refill an
 * emptied text field with a default value. The operation constructor builds everything in a fixed
 * order because later widgets take earlier ones as arguments. The page reads the widgets back
 * through the getters, and resetToDefaultValue and dispose act on all of them.
 */
package com.zennoro.inform.ui.sm.provisioning.cpg;

import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.ui.sm.provisioning.common.SmGeneralViewComponentOp;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.util.TPDI18N;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

/**
 * This class define the variables of components that displays on
 * SmCPGCreateGeneralPage. <br>
 * Extends SmGeneralViewComponentOp. <br>
 * 
 * @see SmGeneralViewComponentOp
 */
public class SmCPGViewComponent extends SmGeneralViewComponentOp {
    static Logger m_logger = Logger.getLogger(SmCPGViewComponent.class);

    protected JLabel m_warningPercentLabel = null;

    protected JLabel m_growthIncrementLabel = null;

    protected JLabel m_growthWarningLabel = null;

    protected JLabel m_growthLimitLabel = null;

    protected TPDComboBox m_growthIncrementUnitCombo = null;

    protected TPDComboBox m_growthWarningUnitCombo = null;

    protected TPDComboBox m_growthLimitUnitCombo = null;

    protected TPDTextField m_warningPercentField = null;

    protected TPDTextField m_growthIncrementField = null;

    protected TPDTextField m_growthWarningField = null;

    protected TPDTextField m_growthLimitField = null;

    protected JCheckBox m_warningPercentCheckBox = null;

    protected JCheckBox m_growthWarningCheckBox = null;

    protected JCheckBox m_growthLimitCheckBox = null;

    /**
     * Leaves every widget null. resetToDefaultValue and dispose dereference the fields and combos,
     * so the init methods must run before either is called.
     */
    public SmCPGViewComponent() {

    }

    /**
     * The order matters. Text fields must exist before the unit combos, which receive them, and
     * both must exist before the checkboxes, whose dependant arrays hold them. A null dependant
     * would throw on setEnabled.
     */
    public SmCPGViewComponent(TPDOperation operation) {
        initLabelsComponents();
        initComboBoxComponents(operation);
        initTextFieldComponents();
        initCpgGrowthUnitComboBox();
        initCheckBoxComponents();
    }

    /**
     * Create label components.
     */
    @Override
    public void initLabelsComponents() {
        super.initLabelsComponents();
        m_warningPercentLabel = new JLabel(TPDI18N.getString("common.label.allocationWarning"));
        m_growthIncrementLabel = new JLabel(TPDI18N.getString("cpg.label.growIncrement"));
        m_growthWarningLabel = new JLabel(TPDI18N.getString("cpg.label.growthWarning"));
        m_growthLimitLabel = new JLabel(TPDI18N.getString("cpg.label.growthLimit"));
    }

    @Override
    public void initComboBoxComponents(TPDOperation operation) {
        super.initComboBoxComponents(operation);
    }

    /**
     * Initialize the CPG growth unit combo box.
     */
    public void initCpgGrowthUnitComboBox() {
        // Pairs each unit combo with the text field it governs, so it must run after
        // initTextFieldComponents or null fields are passed in. Only the increment combo is given
        // the DEFAULT value; the other two get an empty default.
        m_growthIncrementUnitCombo = createUnitCombo("sizeUnit", m_growthIncrementField,
              TPDRegexDocumentFilter.DEFAULT);
        m_growthWarningUnitCombo = createUnitCombo("growthWarningUnit", m_growthWarningField, "");
        m_growthLimitUnitCombo = createUnitCombo("growthLimitUnit", m_growthLimitField, "");
    }

    /**
     * Initialize the components of text field.
     */
    @Override
    public void initTextFieldComponents() {
        super.initTextFieldComponents();
        // Warning percent and the growth warning and limit fields accept empty input, so they can
        // be left blank when unused. The increment field is created with the true flag and starts
        // at DEFAULT.
        m_warningPercentField = createTextField(TPDRegexDocumentFilter.PERCENT_OR_EMPTY, "warningPercent", false, "");
        m_growthIncrementField = createTextField(TPDRegexDocumentFilter.DEFAULT_DISABLED_NUMBER, "size", true,
              TPDRegexDocumentFilter.DEFAULT);
        // The number limit on these fields is raised to the full long range.
        m_growthIncrementField.setMaxNumber(Long.MAX_VALUE);
        m_growthWarningField = createTextField(TPDRegexDocumentFilter.ANY_NUMBER_OR_EMPTY, "growthWarning", false, "");
        m_growthWarningField.setMaxNumber(Long.MAX_VALUE);
        m_growthLimitField = createTextField(TPDRegexDocumentFilter.ANY_NUMBER_OR_EMPTY, "growthLimit", false, "");
        m_growthLimitField.setMaxNumber(Long.MAX_VALUE);
    }

    @Override
    public void initCheckBoxComponents() {
        // All three boxes start unselected, so their dependant fields and combos start disabled.
        // The growth increment field has no checkbox.
        m_warningPercentCheckBox = createWarningPercentCheckBox("WarningPercentCheckBox", false,
              new JComponent[] { m_warningPercentField }, true);
        m_growthWarningCheckBox = createGrowthCheckBox("growthWarningCheckBox", false, "", new JComponent[] {
              m_growthWarningField, m_growthWarningUnitCombo }, true);
        m_growthLimitCheckBox = createGrowthCheckBox("growthLimitCheckBox", false, "", new JComponent[] {
              m_growthLimitField, m_growthLimitUnitCombo }, true);
        super.initCheckBoxComponents();
    }

    public JLabel getWarnPerctLabel() {
        return m_warningPercentLabel;
    }

    public JLabel getGrowthIncrLabel() {
        return m_growthIncrementLabel;
    }

    public JLabel getGrowthWarningLabel() {
        return m_growthWarningLabel;
    }

    public JLabel getGrowthLimitLabel() {
        return m_growthLimitLabel;
    }

    public TPDComboBox getGrowthIncrUnitCombo() {
        return m_growthIncrementUnitCombo;
    }

    public TPDComboBox getGrowthWarnUnitCombo() {
        return m_growthWarningUnitCombo;
    }

    public TPDComboBox getGrowthLimitUnitCombo() {
        return m_growthLimitUnitCombo;
    }

    public TPDTextField getWarnPercField() {
        return m_warningPercentField;
    }

    public TPDTextField getGrowthIncrField() {
        return m_growthIncrementField;
    }

    public TPDTextField getGrowthWarnField() {
        return m_growthWarningField;
    }

    public TPDTextField getGrowthLimitField() {
        return m_growthLimitField;
    }

    public JCheckBox getWarnPercCheckBox() {
        return m_warningPercentCheckBox;
    }

    public JCheckBox getGrowthWarningCheckBox() {
        return m_growthWarningCheckBox;
    }

    public JCheckBox getGrowthLimitCheckBox() {
        return m_growthLimitCheckBox;
    }

    /**
     * Sets the same default unit on all three unit combos, for example one display unit chosen for
     * the wizard.
     */
    public void setComboUnitDefaultIndex(String defaultUnit) {
        setComboDefaultIndex(m_growthIncrementUnitCombo, defaultUnit);
        setComboDefaultIndex(m_growthWarningUnitCombo, defaultUnit);
        setComboDefaultIndex(m_growthLimitUnitCombo, defaultUnit);
    }

    /**
     * Restores the increment field to DEFAULT and blanks the other three fields. Each unit combo
     * goes back to its default index before the superclass resets its own widgets.
     */
    @Override
    public void resetToDefaultValue() {
        m_warningPercentField.setText("");

        m_growthIncrementField.setText(TPDRegexDocumentFilter.DEFAULT);
        m_growthWarningField.setText("");
        m_growthLimitField.setText("");

        m_growthIncrementUnitCombo.setToDefaultIndex();
        m_growthWarningUnitCombo.setToDefaultIndex();
        m_growthLimitUnitCombo.setToDefaultIndex();

        super.resetToDefaultValue();
    }

    /**
     * A thin wrapper that labels the box with the localized "enabled" text and passes the caller's
     * default value through.
     */
    public static JCheckBox createGrowthCheckBox(String checkboxComponentName, boolean preSelected,
          String defaultValue, JComponent[] dependant, boolean updateDependant) {
        JCheckBox checkBox = createCheckBox(checkboxComponentName, TPDI18N.getString("common.data.enabled"), preSelected,
              defaultValue, dependant, updateDependant);

        return checkBox;
    }

    /**
     * Same as createGrowthCheckBox, except the refill value is always empty.
     */
    public static JCheckBox createWarningPercentCheckBox(String checkboxComponentName, boolean preSelected,
          JComponent[] dependant, boolean updateDependant) {
        JCheckBox checkBox = createCheckBox(checkboxComponentName, TPDI18N.getString("common.data.enabled"), preSelected,
              "", dependant, updateDependant);

        return checkBox;
    }

    /**
     * Builds a checkbox whose selected state drives the enabled state of its dependants, both at
     * creation and on every later toggle.
     */
    public static JCheckBox createCheckBox(String checkBoxComponentName, String text, boolean checkBoxSelected,
          String defaultValue, JComponent[] dependants, boolean upateTextField) {
        JCheckBox checkBox = new JCheckBox(text, checkBoxSelected);

        // With no dependants, only an error is logged. No listener is attached, so toggling the
        // box changes nothing else.
        if (dependants == null || dependants.length == 0)
            m_logger.error("There are no dependants");
        else {
            for (JComponent dependant : dependants) {
                // The dependants' initial enabled state mirrors the preselected state, so an
                // unselected box starts with disabled fields.
                dependant.setEnabled(checkBoxSelected);
            }

            checkBox.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    // Trace: ticking the growth-warning box enables its field and unit combo. If
                    // the update flag is set and the field is empty, its text becomes
                    // defaultValue. Unticking disables both but keeps whatever text is there.
                    boolean enabled = checkBox.isSelected();
                    for (JComponent dependant : dependants) {
                        dependant.setEnabled(enabled);
                        // Only text fields take the refill. Combos in the same array are just
                        // enabled or disabled.
                        if (upateTextField && dependant instanceof TPDTextField) {
                            String text = ((TPDTextField) dependant).getText();
                            if (enabled && (text == null || text.equals("")) && dependant instanceof TPDTextField) {
                                ((TPDTextField) dependant).setText(defaultValue);
                            }
                        }
                    }
                }
            });
        }

        // A null name leaves the checkbox's name unset.
        if (checkBoxComponentName != null) {
            checkBox.setName(checkBoxComponentName);
        }

        return checkBox;
    }

    /**
     * The superclass is disposed first, then the three unit combos are emptied of their items.
     */
    @Override
    public void dispose() {
        super.dispose();
        m_growthIncrementUnitCombo.removeAllItems();
        m_growthWarningUnitCombo.removeAllItems();
        m_growthLimitUnitCombo.removeAllItems();

    }
}
