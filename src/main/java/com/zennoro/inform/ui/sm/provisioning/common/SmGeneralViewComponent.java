/*
 * Builds and holds the labels, combo boxes, name field and advanced checkbox used by the
 * provisioning creation wizards. An instance creates its widgets in groups through the init
 * methods. Those must run before the getters, the getSelected methods, setTemplateVisible or
 * resetToDefaultValue, which read the fields without null checks. The static create methods build
 * single widgets and give each a component name. Several of these names, such as system,
 * deviceType and deviceSpeed, are the same strings SmConfigFilterPage reads as keys from the
 * wizard data map. dispose empties whichever combo boxes were created.
 */
package com.zennoro.inform.ui.sm.provisioning.common;

import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.swingx.list.SmBaseObjectListRenderer;
import com.zennoro.inform.ui.sm.swingx.list.SmLDSettingListRenderer;
import com.zennoro.inform.ui.sm.swingx.list.SmTemplateListRenderer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardUtil;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.util.TPDI18N;

import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

/**
 * SmGeneralViewComponent This class holds some general field labels, combos or text fields for
 * Provisioning creation wizards
 * 
 */
public class SmGeneralViewComponent
{
    static Logger m_logger = Logger.getLogger(SmGeneralViewComponent.class);

    /**
     * The labels below stay null until initLabelsComponents runs.
     */
    protected JLabel m_arrayLabel = null;

    protected JLabel m_nameLabel = null;

    protected JLabel m_domainLabel = null;

    protected JLabel m_templateLabel = null;

    protected JLabel m_deviceTypeLabel = null;

    protected JLabel m_deviceSpeedLabel = null;

    protected JLabel m_raidTypeLabel = null;

    protected JLabel m_setSizeLabel = null;

    /**
     * The combos below stay null until initComboBoxComponents runs.
     */
    protected TPDComboBox m_arrayCombo = null;

    protected TPDComboBox m_domainCombo = null;

    protected TPDComboBox m_templateCombo = null;

    protected TPDComboBox m_deviceTypeCombo = null;

    protected TPDComboBox m_deviceSpeedCombo = null;

    protected TPDComboBox m_raidCombo = null;

    protected TPDComboBox m_setSizeCombo = null;

    protected TPDTextField m_nameField = null;

    protected JCheckBox m_advancedBox = null;

    public void initLabelsComponents()
    {
        m_arrayLabel = new JLabel(TPDI18N.getString("common.label.system"));
        m_nameLabel = new JLabel(TPDI18N.getString("common.label.name"));
        m_domainLabel = new JLabel(TPDI18N.getString("common.label.domain"));
        m_templateLabel = new JLabel(TPDI18N.getString("common.data.template"));
        m_deviceTypeLabel = new JLabel(TPDI18N.getString("common.label.deviceType"));
        m_deviceSpeedLabel = new JLabel(TPDI18N.getString("common.label.deviceSpeed"));
        m_raidTypeLabel = new JLabel(TPDI18N.getString("common.label.raidType"));
        m_setSizeLabel = new JLabel(TPDI18N.getString("ld.label.setSize"));
    }

    /**
     * The operation goes, together with the provisioning manager of SmGUI.getInstance(), to
     * SmWizardUtil.createSystemCombo to build the system combo. The other combos get no items
     * added here, and the RAID type and set size combos use the LD setting renderer.
     */
    public void initComboBoxComponents(TPDOperation aOperation)
    {
        m_arrayCombo = createStorageArrayCombo(aOperation);
        m_domainCombo = createDomainCombo();
        m_templateCombo = createTemplateCombo();
        m_deviceTypeCombo = createComboBox("deviceType");
        m_deviceSpeedCombo = createComboBox("deviceSpeed");
        m_raidCombo = createLDSettingComboBox("raidType");
        m_setSizeCombo = createLDSettingComboBox("setSize");
    }

    public void initCheckBoxComponents()
    {
        m_advancedBox = createAdvanceCheckBox(false);
    }

    /**
     * No array is passed, so this call gives the field no name pattern and no length limit.
     */
    public void initTextFieldComponents()
    {
        m_nameField = createNameTextField(null, null, null);
    }

    /**
     * aFlag sets the initial checked state, and the name advanceSetting identifies the component.
     */
    public static JCheckBox createAdvanceCheckBox(boolean aFlag)
    {
        // Create Advance options checkbox
        JCheckBox jbox = new JCheckBox(TPDI18N.getString("common.label.advanced"), aFlag);
        jbox.setName("advanceSetting");
        return jbox;
    }

    public JLabel getArrayLabel()
    {
        return m_arrayLabel;
    }

    public JLabel getNameLabel()
    {
        return m_nameLabel;
    }

    public JLabel getDomainLabel()
    {
        return m_domainLabel;
    }

    public JLabel getTemplateLabel()
    {
        return m_templateLabel;
    }

    public JLabel getDevTypeLabel()
    {
        return m_deviceTypeLabel;
    }

    public JLabel getDevSpeedLabel()
    {
        return m_deviceSpeedLabel;
    }

    public JLabel getRaidTypeLabel()
    {
        return m_raidTypeLabel;
    }

    public JLabel getSetSizeLabel()
    {
        return m_setSizeLabel;
    }

    public TPDComboBox getArrayCombo()
    {
        return m_arrayCombo;
    }

    public TPDComboBox getDomainCombo()
    {
        return m_domainCombo;
    }

    public TPDComboBox getTemplateCombo()
    {
        return m_templateCombo;
    }

    public TPDComboBox getDevTypeCombo()
    {
        return m_deviceTypeCombo;
    }

    public TPDComboBox getDevSpeedCombo()
    {
        return m_deviceSpeedCombo;
    }

    public TPDComboBox getRaidCombo()
    {
        return m_raidCombo;
    }

    public TPDComboBox getSetSizeCombo()
    {
        return m_setSizeCombo;
    }

    public TPDTextField getNameField()
    {
        return m_nameField;
    }

    public JCheckBox getAdvanceCheckBox()
    {
        return m_advancedBox;
    }

    /**
     * These casts need the selected item to be null or of the named type; any other item type
     * throws ClassCastException.
     */
    public TPDStorageArray getSelectedArray()
    {
        return (TPDStorageArray) m_arrayCombo.getSelectedItem();
    }

    public TPDDomain getSelectedDomain()
    {
        return (TPDDomain) m_domainCombo.getSelectedItem();
    }

    public TPDTemplate getSelectedTemplate()
    {
        return (TPDTemplate) m_templateCombo.getSelectedItem();
    }

    /**
     * Scans the items in order and makes the first String item equal to aValue the default. For
     * example, with items a, b, c and aValue b the default index becomes 1. Non-String items are
     * skipped. When nothing matches, only an error is logged and setDefaultIndex is not called.
     */
    public void setComboDefaultIndex(TPDComboBox aCombo, String aValue)
    {
        int size = aCombo.getItemCount();
        Object item = null;
        for (int i = 0; i < size; i++)
        {
            item = aCombo.getItemAt(i);
            if (item instanceof String && aValue.equals((String) item))
            {
                aCombo.setDefaultIndex(i);
                return;
            }
        }
        m_logger.error(aCombo.getName() + ": The value, " + aValue + ", is not found");
    }

    public void setTemplateVisible(boolean aFlag)
    {
        m_templateLabel.setVisible(aFlag);
        m_templateCombo.setVisible(aFlag);
    }

    /**
     * Only the device type, device speed, RAID and set size combos are reset, each to its own
     * default index; the system, domain and template combos keep their selection.
     */
    public void resetToDefaultValue()
    {
        m_deviceTypeCombo.setToDefaultIndex();
        m_deviceSpeedCombo.setToDefaultIndex();
        m_raidCombo.setToDefaultIndex();
        m_setSizeCombo.setToDefaultIndex();
    }

    public static TPDComboBox createStorageArrayCombo(TPDOperation aOperation)
    {
        TPDComboBox arrayCombo = SmWizardUtil.createSystemCombo(SmGUI.getInstance().getProvisioningManager(),
                aOperation);
        arrayCombo.setName("system");
        return arrayCombo;
    }

    public static TPDComboBox createDomainCombo()
    {
        TPDComboBox comboDomain = new TPDComboBox();
        comboDomain.setRenderer(new SmBaseObjectListRenderer());
        comboDomain.setName("domain");
        return comboDomain;
    }

    public static TPDComboBox createTemplateCombo()
    {
        TPDComboBox comboTemplate = new TPDComboBox();
        comboTemplate.setRenderer(new SmTemplateListRenderer());
        comboTemplate.setName("template");
        return comboTemplate;
    }

    public static TPDComboBox createComboBox(String name)
    {
        TPDComboBox comboBox = new TPDComboBox();
        comboBox.setName(name);
        return comboBox;
    }

    public static TPDComboBox createLDSettingComboBox(String name)
    {
        TPDComboBox comboBox = new TPDComboBox();
        comboBox.setRenderer(new SmLDSettingListRenderer());
        comboBox.setName(name);
        return comboBox;
    }

    /**
     * With an array, aMax must be non-null: its value for the array's UID, cast to int, becomes
     * the maximum length of the NAME pattern, and filterString is not used. Without an array, a
     * non-null filterString is passed to the TPDTextField constructor and no pattern is set.
     */
    public static TPDTextField createNameTextField(TPDStorageArray srcArray, String filterString, TPDConstant aMax)
    {
        TPDTextField nameField = null;
        if (srcArray != null)
        {
            nameField = new TPDTextField();
            setTextFieldPattern(srcArray, nameField, TPDRegexDocumentFilter.NAME,
                    (int) aMax.getValue(srcArray.getUID()));
        }
        else
        {
            if (filterString != null)
            {
                nameField = new TPDTextField(filterString);
            }
            else
            {
                nameField = new TPDTextField();
            }
        }
        nameField.setName("name");
        return nameField;
    }

    public static void setTextFieldPattern(TPDStorageArray srcArray, TPDTextField nameField, String filterString,
            int maxLen)
    {

        // A null array only logs a debug message and leaves the field without a pattern. The array
        // is not used in any other way here.
        if (srcArray == null)
        {
            m_logger.debug("ERROR: Could not set pattern to NAME field. Array is NULL.");
            return;
        }

        // The pattern is looked up from the filter name and the maximum length, for example
        // TPDRegexDocumentFilter.NAME with the array's limit when createNameTextField calls this.
        Pattern pattern = TPDRegexDocumentFilter.getPattern(filterString, maxLen);
        nameField.setPattern(pattern);
    }

    /**
     * The field is enabled only when renderable is true. Its text is set only for a non-null,
     * non-empty default value, so a null or empty default leaves the text untouched.
     */
    public static TPDTextField createTextField(String filterString, String name, boolean renderable, String defaultValue)
    {
        TPDTextField field = new TPDTextField(filterString);
        field.setName(name);
        field.setEnabled(renderable);
        if (defaultValue != null && !defaultValue.equals(""))
            field.setText(defaultValue);
        return field;
    }

    /**
     * Each combo is checked for null, so dispose works even when some init methods never ran. The
     * labels, the name field and the checkbox are left as they are.
     */
    public void dispose()
    {
        if (m_arrayCombo != null)
        {
            m_arrayCombo.removeAllItems();
        }
        if (m_domainCombo != null)
        {
            m_domainCombo.removeAllItems();
        }
        if (m_templateCombo != null)
        {
            m_templateCombo.removeAllItems();
        }
        if (m_deviceTypeCombo != null)
        {
            m_deviceTypeCombo.removeAllItems();
        }
        if (m_deviceSpeedCombo != null)
        {
            m_deviceSpeedCombo.removeAllItems();
        }
        if (m_raidCombo != null)
        {
            m_raidCombo.removeAllItems();
        }
        if (m_setSizeCombo != null)
        {
            m_setSizeCombo.removeAllItems();
        }
    }
}
