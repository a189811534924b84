/*
 * Works out which settings of a provisioning template the wizard has changed, and fills the
 * wizard's summary labels. Each check reads the user's current input from the key-value map m_map
 * and compares it with the matching property of m_template. In edit mode, each label setter shows
 * a value, runs the matching check and passes the result to setTextColor. isChanged chooses its
 * checks by template type (CPG or LD) and ORs per-property checks together. setTemplate, and
 * setInitSize for LD sizes, must run before the checks give meaningful answers.
 */
package com.zennoro.inform.ui.sm.provisioning.template;

import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateCPG;
import com.zennoro.inform.data.provisioning.TPDTemplateLD;
import com.zennoro.inform.data.provisioning.TPDTemplateType;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueString;
import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningWizardResultProducer;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.cpg.SmCPGConfigState;
import com.zennoro.inform.ui.sm.util.SmExceptionHandler;
import com.zennoro.inform.ui.sm.util.SmFilterUtil;
import com.zennoro.inform.ui.swingx.label.TPDLabelField;
import com.zennoro.inform.ui.swingx.list.TPDCapacityUnitsListRenderer;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.util.TPDCapacityFormat;
import com.zennoro.inform.ui.swingx.util.TPDFilterCriteria;
import com.zennoro.inform.util.TPDCapacityUnit;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.List;

import org.apache.log4j.Logger;

public class SmTemplateConfigState extends SmCPGConfigState
{
    /**
     * Shared by all instances; records number-parse failures and is passed to the exception
     * handler for filter-string errors.
     */
    private static Logger m_logger = Logger.getLogger(SmTemplateConfigState.class);
    protected SmExceptionHandler m_exHandler = SmExceptionHandler.getInstance();
    /**
     * Template being edited and used as the baseline for every comparison; while null, isChanged
     * and isDeviceChanged report no change.
     */
    protected TPDTemplate m_template = null;
    /**
     * Size text captured by setInitSize; the LD branch of isSizeChanged compares against it.
     */
    protected String m_initSize;

    public SmTemplateConfigState(final SmAbstractProvisioningWizardResultProducer producer)
    {
        super(producer);
    }

    /**
     * Shows the producer's filter string, or the INVALID text when it is null or empty; the label
     * is coloured only in edit mode when the pattern text differs.
     */
    public void setFilterString(final TPDLabelField label)
    {
        String devFilterString = m_producer.getFilterString();
        if (devFilterString == null || devFilterString.isEmpty())
            label.setText(TPDI18N.INVALID);
        else
            label.setText(devFilterString);

        boolean devStringChanged = m_editMode && isDevicePatternTextChanged();
        setTextColor(label, devStringChanged);
    }

    /**
     * With filter selection, compares the initial filter string with the current one; otherwise
     * compares only the disk pattern text through isDeviceChanged(true), ignoring the read-only
     * flag.
     */
    public boolean isDevicePatternTextChanged()
    {
        try
        {
            boolean filterChanged = false;
            if (m_producer.isSelectedByFilter())
            {
                String devFilterString = m_producer.getFilterString();
                int c = TPDStringUtil.nullCompare(m_initFilterString, devFilterString);
                filterChanged = c != 0;
            } else
            {
                filterChanged = isDeviceChanged(true);
            }
            return filterChanged;
        } catch (NullPointerException e)
        {
            // String is probably null so no change
        }
        return false;
    }

    /**
     * Like isDevicePatternTextChanged, but also counts a mismatch between the stored read-only
     * flag and the override permission. A pattern is unchanged only when readOnly is the opposite
     * of allowOverrideFilter: readOnly=true with override allowed counts as changed.
     */
    public boolean isDevicePatternChanged()
    {
        try
        {
            boolean filterChanged = false;
            if (m_producer.isSelectedByFilter())
            {
                String devFilterString = m_producer.getFilterString();
                int c = TPDStringUtil.nullCompare(m_initFilterString, devFilterString);
                filterChanged = (c != 0) || m_template.getDiskPatternProp().isReadOnly() == ((SmTemplateWizardResultProducer) m_producer).allowOverrideFilter();
            } else
            {
                filterChanged = isDeviceChanged(false);
            }
            return filterChanged;
        } catch (NullPointerException e)
        {
            // String is probably null so no change
        }
        return false;
    }

    /**
     * Builds the device type and speed criteria from m_map, turns them into a CLI filter string
     * and compares it with the template's disk pattern.
     */
    public boolean isDeviceChanged(boolean textOnly)
    {
        if (m_template == null)
            return false;

        TPDTemplateValueString diskPattern = m_template.getDiskPatternProp();
        String filterString = null;
        List<TPDFilterCriteria> filterList = SmProvisioningUtil.getTemplateDeviceTypeAndSpeedCriteria(m_map);
        try
        {
            filterString = SmFilterUtil.getCliFilterString(filterList);
        } catch (TPDException e)
        {
            m_exHandler.handleTPDException(m_logger, e);
        }

        boolean filterExists = (filterString == null || filterString.isEmpty() ? false : true);
        // If disk pattern is null, but we are setting then consider that as modified
        // we do not distinguish null and 'empty'
        if ((diskPattern == null) != (filterExists == false))
            return true;

        if (diskPattern != null)
        {
            // The full comparison also checks the override flag, using the same rule as
            // isDevicePatternChanged; textOnly compares the text alone.
            if (!textOnly)
            {
                int c = TPDStringUtil.nullCompare(diskPattern.getValue(), filterString);
                return (c != 0) || diskPattern.isReadOnly() == ((SmTemplateWizardResultProducer) m_producer).allowOverrideFilter();
            } else
            {
                int c = TPDStringUtil.nullCompare(diskPattern.getValue(), filterString);
                return (c != 0);
            }
        }
        return false;
    }

    /**
     * The OR chains stop at the first change found, so later checks, and their logging, may not
     * run. The disabled marker is looked up for the current system's UID.
     */
    @Override
    public boolean isChanged()
    {
        if (m_template == null)
            return false;
        TPDStorageArray system = m_producer.getSystem();
        long disabledValue = TPDConstant.DISABLE_CMD_OPTION.getValue(system.getUID());
        if (m_template.getType() == TPDTemplateType.CPG)
        {
            TPDTemplateCPG template = (TPDTemplateCPG) m_template;
            return isTemplateChanged(m_template) ||
                    isLDSettingsChanged() ||
                    isSizePropertyChanged(template.getGrowthIncrProp(), "includeGrowthIncrement", "size", "sizeUnit", TPDConstant.DEFAULT_CPG_SD_GROW_SIZE.getValue(system.getUID())) ||
                    isEnablableSizePropertyChanged(template.getGrowthLimitProp(), "includeGrowthLimit", "growthLimitEnabled", "growthLimit", "growthLimitUnit", disabledValue, disabledValue) ||
                    isEnablableSizePropertyChanged(template.getGrowthWarnProp(), "includeGrowthWarning", "growthWarningEnabled", "growthWarning", "growthWarningUnit", disabledValue, disabledValue) ||
                    isEnablablePropertyChanged(template.getWarnAlertProp(), "includePercentWarning", "percentWarningEnabled", "warningPercent", disabledValue);
        }
        // An LD template compares its size with the disabled marker as the unset value; any other
        // template type reports no change.
        if (m_template.getType() == TPDTemplateType.LD)
            return isTemplateChanged(m_template) ||
                    isSizePropertyChanged(((TPDTemplateLD) m_template).getSizeProp(), "includeSize", "size", "sizeUnit", disabledValue) ||
                    isLDSettingsChanged();
        return false;
    }

    /**
     * Compares include/override flag pairs for each optional property of the template type, plus
     * the LD settings' flags; other types report false.
     */
    @Override
    protected boolean isTemplateIncludeOverrideChanged(TPDTemplate template)
    {
        if (template.getType() == TPDTemplateType.CPG)
        {
            TPDTemplateCPG cpgTemplate = (TPDTemplateCPG) template;
            return isIncludeOverrideChanged(cpgTemplate.getGrowthIncrProp(), "includeGrowthIncrement", "overrideGrowthIncrement") ||
                    isIncludeOverrideChanged(cpgTemplate.getGrowthLimitProp(), "includeGrowthLimit", "overrideGrowthLimit") ||
                    isIncludeOverrideChanged(cpgTemplate.getGrowthWarnProp(), "includeGrowthWarning", "overrideGrowthWarning") ||
                    isIncludeOverrideChanged(cpgTemplate.getWarnAlertProp(), "includePercentWarning", "overridePercentWarning") ||
                    isLDSettingIncludeOverrideChanged(template);
        }
        if (template.getType() == TPDTemplateType.LD)
            return isIncludeOverrideChanged(((TPDTemplateLD) template).getSizeProp(), "includeSize", "overrideSize") || isLDSettingIncludeOverrideChanged(template);

        return false;
    }

    /**
     * A setting counts only when its include flag is set; set size and step size share
     * includeSetsize. The device pattern is checked whatever the include flags say.
     */
    @Override
    protected boolean isLDSettingsChanged()
    {
        return (isIncluded("includeRaid") && isRaidTypeChanged()) ||
                (isIncluded("includeAvailability") && isAvailablilityChanged()) ||
                (isIncluded("includeSetsize") && isSetSizeChanged()) ||
                (isIncluded("includeSetsize") && isStepSizeChanged()) ||
                (isIncluded("includePrefChunklets") && isPrefChunkletsChanged()) ||
                isDevicePatternChanged();
    }

    /**
     * A missing key counts as not included; a present value is expected to be a Boolean.
     */
    private boolean isIncluded(String key)
    {
        boolean isIncluded = false;
        Object includeObj = m_map.get(key);
        isIncluded = (includeObj == null ? false : ((Boolean) includeObj).booleanValue());
        return isIncluded;
    }

    public TPDTemplate getTemplate()
    {
        return m_template;
    }

    public void setTemplate(TPDTemplate template)
    {
        m_template = template;
    }

    /**
     * Snapshots the current size and unit text, with an empty default, as the LD baseline.
     */
    public void setInitSize()
    {
        m_initSize = SmProvisioningUtil.getSizeString((String) m_map.get("size"), TPDCapacityUnitsListRenderer.getDisplayString(m_map.get("sizeUnit")), "");
    }

    /**
     * For LD templates, changedKey is not used and the size is always read from the "size" key;
     * only the unit key varies. Other template types defer to the superclass.
     */
    public boolean isSizeChanged(String changedKey, String unitKey)
    {
        if (m_template != null && m_template.getType() == TPDTemplateType.LD)
        {
            String size = SmProvisioningUtil.getSizeString((String) m_map.get("size"), TPDCapacityUnitsListRenderer.getDisplayString(m_map.get(unitKey)), "");
            return !m_initSize.equals(size);
        }
        return super.isSizeChanged(changedKey, unitKey);
    }

    /**
     * Displays the size and unit as a spaced pair; a default of -1 means a stored -1 matches an
     * empty or marker input.
     */
    public void setLDSize(TPDLabelField sizeField, TPDTemplateValueNumber sizeProp)
    {
        sizeField.setText(TPDI18N.format("formatter.spacedPair", m_map.get("size"), TPDCapacityUnitsListRenderer.getDisplayString(m_map.get("sizeUnit"))));
        boolean sizeChanged = m_editMode && isSizePropertyChanged(sizeProp, "includeSize", "size", "sizeUnit", -1);
        setTextColor(sizeField, sizeChanged);
    }

    /**
     * Only included properties are compared. An included property that is missing from the
     * template is a new setting and so counts as changed.
     */
    public boolean isSizePropertyChanged(TPDTemplateValueNumber sizeProp, String includeKey, String key, String unitKey, long defaultValue)
    {
        Object includeObj = m_map.get(includeKey);

        if (includeObj != null && ((Boolean) includeObj).booleanValue())
        {
            if (sizeProp == null)
                return true;
            else
            {
                try
                {
                    String sizeUnit = (String) m_map.get(unitKey);
                    String prop = m_map.get(key).toString();
                    long initSize = sizeProp.getValue();
                    // A stored default paired with empty, NONE, DEFAULT or DISABLED input means
                    // both sides are unset, so no change.
                    if (initSize == defaultValue && (prop == null || prop.isEmpty() || TPDRegexDocumentFilter.NONE.equals(prop) || TPDRegexDocumentFilter.DEFAULT.equals(prop) || TPDRegexDocumentFilter.DISABLED.equals(prop)))
                        return false;

                    return isSizeChanged(sizeUnit, prop, initSize);

                } catch (NumberFormatException nx)
                {
                    m_logger.error("failed to parse number", nx);
                }
            }
        }
        return false;
    }

    /**
     * The stored value is a byte count; it is converted into the user's chosen unit and formatted
     * the same way, so both sizes are compared in one unit.
     */
    private boolean isSizeChanged(String sizeUnit, String prop, long initSize)
    {
        String sizeString = SmProvisioningUtil.getSizeString(prop, TPDCapacityUnitsListRenderer.getDisplayString(sizeUnit), TPDRegexDocumentFilter.DEFAULT, true);

        TPDCapacityFormat formatter = new TPDCapacityFormat(sizeUnit);
        String initSizeString = formatter.getConvertedStringValue(initSize, TPDCapacityUnit.B);
        String oldSize = SmProvisioningUtil.getSizeString(initSizeString, TPDCapacityUnitsListRenderer.getDisplayString(sizeUnit), TPDRegexDocumentFilter.DEFAULT);
        boolean sizeChanged = isSizeValueChanged(oldSize, sizeString);
        return sizeChanged;
    }

    /**
     * The enable flag is expected to be a Boolean present in m_map. When enabled, sizes are
     * compared in the chosen unit; when disabled, the property has changed only if the stored
     * value is not disabledValue.
     */
    public boolean isEnablableSizePropertyChanged(TPDTemplateValueNumber prop, String includeKey, String enableKey, String key, String unitKey, long defaultValue, long disabledValue)
    {
        Object includeObj = m_map.get(includeKey);

        if (includeObj != null && ((Boolean) includeObj).booleanValue())
        {
            if (prop == null)
                return true;
            else
            {
                try
                {
                    Object enabledObj = m_map.get(enableKey);
                    long initSize = prop.getValue();
                    if (((Boolean) enabledObj).booleanValue())
                    {
                        String sizeUnit = (String) m_map.get(unitKey);
                        String sizeString = m_map.get(key).toString();

                        return isSizeChanged(sizeUnit, sizeString, initSize);
                    } else
                    {
                        return (initSize != disabledValue);
                    }
                } catch (NumberFormatException nx)
                {
                    m_logger.error("failed to parse number", nx);
                }
            }
        }
        return false;
    }

    /**
     * Without the enable flag, or when the input cannot be parsed, the comparison value stays
     * disabledValue. Example: input "80" with stored 80 is unchanged; disabled with stored 80
     * counts as changed unless 80 is the disabled marker.
     */
    public boolean isEnablablePropertyChanged(TPDTemplateValueNumber prop, String includeKey, String enableKey, String key, long disabledValue)
    {
        Object includeObj = m_map.get(includeKey);

        if (includeObj != null && ((Boolean) includeObj).booleanValue())
        {
            if (prop == null)
                return true;
            else
            {
                Object enabledObj = m_map.get(enableKey);
                long value = disabledValue;
                if (((Boolean) enabledObj).booleanValue())
                {
                    try
                    {
                        String val = m_map.get(key).toString();
                        value = Long.parseLong(val);
                    } catch (NumberFormatException nx)
                    {
                        m_logger.error("failed to parse number", nx);
                    }
                }
                return (prop.getValue() != value);
            }
        }

        return false;
    }

    /**
     * Falls back to def when no enabled value is present. The cast assumes a CPG template, since
     * only CPG templates carry a warning-alert property.
     */
    @Override
    public void setWarningPercent(TPDLabelField warnLabel, String def)
    {
        String value = getEnabledIntValue("warningPercent", "percentWarningEnabled");
        String format = (value == null || value.isEmpty() ? def : TPDI18N.format("formatter.percent", value));
        warnLabel.setText(format);
        if (m_editMode)
        {
            TPDStorageArray system = m_producer.getSystem();
            long disabledValue = TPDConstant.DISABLE_CMD_OPTION.getValue(system.getUID());
            boolean warnChanged = isEnablablePropertyChanged(((TPDTemplateCPG) m_template).getWarnAlertProp(), "includePercentWarning", "percentWarningEnabled", "warningPercent", disabledValue);
            setTextColor(warnLabel, warnChanged);
        } else
        {
            setTextColor(warnLabel, false);
        }
    }

    /**
     * The CPG growth increment is read from the same "size" and "sizeUnit" keys that an LD
     * template uses for its size.
     */
    public void setGrowthIncrementField(TPDLabelField growthIncrement, String def)
    {
        Object sizeProp = m_map.get("size");
        String size = sizeProp.toString();
        String valueString = SmProvisioningUtil.getSizeString(size, TPDCapacityUnitsListRenderer.getDisplayString(m_map.get("sizeUnit")), def, true);
        growthIncrement.setText(valueString);

        if (m_editMode)
        {
            TPDStorageArray system = m_producer.getSystem();
            boolean incrChanged = isSizePropertyChanged(((TPDTemplateCPG) m_template).getGrowthIncrProp(), "includeGrowthIncrement", "size", "sizeUnit", TPDConstant.DEFAULT_CPG_SD_GROW_SIZE.getValue(system.getUID()));
            setTextColor(growthIncrement, incrChanged);
        } else
        {
            setTextColor(growthIncrement, false);
        }
    }

    /**
     * Shared by the growth limit and growth warning labels. The size under sizeKey is read only as
     * permitted by enableKey, and def replaces it when absent. The value shown and the change test
     * both use the same keys.
     */
    public void setCapacityField(TPDTemplateValueNumber prop, TPDLabelField field, String includeKey, String enableKey, String sizeKey, String unitKey, String def, long defaultValue, long disabledValue)
    {
        String maxGrowth = getEnabledSizeValue(sizeKey, enableKey, null);
        String format = SmProvisioningUtil.getSizeString(maxGrowth, TPDCapacityUnitsListRenderer.getDisplayString(m_map.get(unitKey)), def, true);
        field.setText(format);

        if (m_editMode)
        {
            boolean maxGrowthChanged = isEnablableSizePropertyChanged(prop, includeKey, enableKey, sizeKey, unitKey, defaultValue, disabledValue);
            setTextColor(field, maxGrowthChanged);
        } else
        {
            setTextColor(field, false);
        }
    }
}
