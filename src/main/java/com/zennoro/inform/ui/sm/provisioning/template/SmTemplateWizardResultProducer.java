/*
 * Turns the answers gathered by the template configuration wizard, held in the inherited
 * m_wizardData map, into the typed template values a template is built from. Most getters follow
 * one pattern. An include flag decides whether a value is produced at all, and null is returned
 * otherwise. An override flag sets read-only to its negation, and the value itself comes from a
 * third key, with capacities parsed through a capacity format into a long. getLDTemplateValues
 * fills the six LD setting fields either from the array's LD settings merged with a template or
 * from the wizard keys, depending on mode. updateRecapProperties rebuilds the summary rows from
 * the recap map, using the same include flags.
 */
package com.zennoro.inform.ui.sm.provisioning.template;

import com.zennoro.inform.common.TPDLdSettingsUtil;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDDevSpeed;
import com.zennoro.inform.data.base.TPDDevType;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDLdSettings;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateValueBool;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueSetting;
import com.zennoro.inform.data.provisioning.TPDTemplateValueString;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningWizardResultProducer;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.util.TPDCapacityFormat;
import com.zennoro.inform.util.TPDCapacityUnit;
import com.zennoro.inform.util.TPDI18N;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.netbeans.spi.wizard.WizardException;

public class SmTemplateWizardResultProducer
    extends SmAbstractProvisioningWizardResultProducer
{
    private static Logger m_logger = Logger.getLogger(SmTemplateWizardResultProducer.class);

    /**
     * Fetched once when the class loads and shared by every instance; here it is used only to post
     * status text when an edit fails.
     */
    protected static SmGUI m_gui = SmGUI.getInstance();
    /**
     * The six LD setting fields are written only by getLDTemplateValues, from either the array
     * settings or the wizard data; in the wizard-data path a field is null when its include flag
     * is not true.
     */
    protected TPDTemplateValueSetting m_raid;
    protected TPDTemplateValueSetting m_setSize;
    protected TPDTemplateValueSetting m_availability;
    protected TPDTemplateValueSetting m_stepSize;
    protected TPDTemplateValueSetting m_preChunklets;
    protected TPDTemplateValueSetting m_rowSize;
    /**
     * Maps a wizard include key to the summary row shown when that key is on; LinkedHashMap keeps
     * insertion order, which becomes the order of the recap rows after the common ones.
     */
    protected Map<String, TPDNameValuePair> m_recapPropertyMap = 
        new LinkedHashMap<String, TPDNameValuePair>();
    /**
     * Decides whether the filter value built by getFilterValue is editable, since read-only is set
     * to its negation.
     */
    private boolean m_overrideFilter = false;
    private boolean m_isLDSettingInited = false;
    /**
     * Returned by getFilterString only while isSelectedByFilter() is true.
     */
    private String m_filterString = null;

    public SmTemplateWizardResultProducer()
    {
        super();
        // Copies the shared common recap rows into a fresh list, so the clear in
        // updateRecapProperties empties only this instance's list and leaves the shared collection
        // untouched.
        m_recapProperties =
            new ArrayList<TPDNameValuePair>(SmAbstractTemplateConfigWizard.COMMON_TEMPLATE_RECAP_PROPS);
    }

    /**
     * Null unless includeId maps to true; read-only when overrideId maps to false; unspecified
     * when id holds no TPDSettingValue, otherwise that value. The override entry is unboxed, so it
     * must be a non-null Boolean whenever the include flag is true.
     */
    public TPDTemplateValueSetting getLDValueSetting(String includeId,
        String overrideId, String id)
    {
        Object included = m_wizardData.get(includeId);

        if (included != null && (Boolean) included)
        {
            TPDTemplateValueSetting setting = new TPDTemplateValueSetting();
            boolean allowOverride = (Boolean) m_wizardData.get(overrideId);

            setting.setReadOnly(!allowOverride);

            TPDSettingValue ldSetting = (TPDSettingValue) m_wizardData.get(id);

            if (ldSetting == null)
            {
                setting.setUnspecified(true);
            }
            else
            {
                setting.setValue(ldSetting);
            }

            if (m_logger.isDebugEnabled())
            {
                m_logger.debug("ldsetting = "
                    + (ldSetting == null ? null : ldSetting.getDisplay()));
            }

            return setting;
        }

        return null;
    }

    /**
     * Parses a plain integer count rather than a capacity. The value starts at defaultNumber and
     * is replaced only when enableId maps to true and the text at id is a non-empty integer. For
     * example, "12" gives 12, while "12x" is logged and leaves defaultNumber. The override and
     * enable entries are both unboxed, so they must be non-null when the include flag is true.
     */
    public TPDTemplateValueNumber getTemplateValueNumber(String includeId,
        String overrideId, String enableId, String id, long defaultNumber)
    {
        Object included = m_wizardData.get(includeId);

        if (included != null && (Boolean) included)
        {
            TPDTemplateValueNumber setting = new TPDTemplateValueNumber();

            setting.setReadOnly(!(Boolean) m_wizardData.get(overrideId));

            Object enabled = m_wizardData.get(enableId);
            long value = defaultNumber;

            if ((Boolean) enabled)
            {
                String size = (String) m_wizardData.get(id);

                if (size != null && !size.isEmpty())
                {
                    try
                    {
                        // Integer.valueOf limits accepted text to the int range; a larger number
                        // throws NumberFormatException and the default is kept.
                        value = Integer.valueOf(size);
                    }
                    catch (NumberFormatException e)
                    {
                        m_logger.error(includeId + " is not a number: " + size);
                    }
                }
            }

            setting.setValue(value);

            return setting;
        }

        return null;
    }

    /**
     * A null or empty filter string means no value object at all, not an unspecified one.
     */
    public TPDTemplateValueString getFilterValue()
    {
        String filterString = getFilterString();

        if (filterString != null && !filterString.isEmpty())
        {
            TPDTemplateValueString value = new TPDTemplateValueString();
            value.setUnspecified(false);
            value.setValue(filterString);
            value.setReadOnly(!m_overrideFilter);

            return value;
        }

        return null;
    }

    /**
     * Same as the five-argument form, with -1 as the value used when the size text is blank, a
     * marker, or unparseable.
     */
    public TPDTemplateValueNumber getSizeNumber(String includeId,
        String overrideId, String id, String unitKey)
    {
        return getSizeNumber(includeId, overrideId, id, unitKey, -1);
    }

    /**
     * For size fields with their own on/off switch. When enableId maps to false the setting holds
     * disabledValue and the size is never read. When it maps to true, the setting holds getSize's
     * result, which itself falls back to defaultValue. enableId comes before overrideId in the
     * argument list.
     */
    public TPDTemplateValueNumber getEnablableSizeNumber(String includeId, 
        String enableId, String overrideId, String id, String unitKey,
        long defaultValue, long disabledValue)
    {
        Object included = m_wizardData.get(includeId);
        
        if (included != null && (Boolean) included)
        {
            TPDTemplateValueNumber setting = new TPDTemplateValueNumber();
            Boolean allowOverride = (Boolean) m_wizardData.get(overrideId);

            setting.setReadOnly(!allowOverride);
            
            long size = disabledValue;
            Object enabled = m_wizardData.get(enableId);

            if ((Boolean) enabled)
            {
                size = getSize(id, unitKey, defaultValue);
            }

            setting.setValue(size);                       
            return setting;
        }

        return null;
    }
    
    /**
     * Like getEnablableSizeNumber without the switch: the size is always read through getSize.
     */
    public TPDTemplateValueNumber getSizeNumber(String includeId,
        String overrideId, String id, String unitKey, long defaultValue)
    {
        Object included = m_wizardData.get(includeId);

        if (included != null && (Boolean) included)
        {
            TPDTemplateValueNumber setting = new TPDTemplateValueNumber();
            Boolean allowOverride = (Boolean) m_wizardData.get(overrideId);

            setting.setReadOnly(!allowOverride);

            long size = getSize(id, unitKey, defaultValue);
            setting.setValue(size);

            return setting;
        }

        return null;
    }

    /**
     * Returns a typed capacity as a long in TPDCapacityUnit.B. Blank text and the NONE, DEFAULT
     * and DISABLED markers of TPDRegexDocumentFilter all map to defaultValue, as does text the
     * capacity format cannot parse.
     */
    public long getSize(String sizeKey, String unitKey, long defaultValue)
    {
        String sizeString = (String) m_wizardData.get(sizeKey);
        
        if (sizeString == null ||
            sizeString.isEmpty() ||
            TPDRegexDocumentFilter.NONE.equals(sizeString) ||
            TPDRegexDocumentFilter.DEFAULT.equals(sizeString) ||
            sizeString.equals(TPDRegexDocumentFilter.DISABLED))
        {
            return defaultValue;
        }

        // The unit picked next to the size field configures the parser; the conversion below uses
        // capacityFormat.getUnit() rather than this string directly.
        String sizeUnit = (String) m_wizardData.get(unitKey);

        TPDCapacityFormat capacityFormat = new TPDCapacityFormat(sizeUnit);
        Double size = null;

        try
        {
            size = capacityFormat.convertStringToNumber(sizeString);
        }
        catch (ParseException e)
        {
            m_logger.error("Unrecognized value: " + sizeKey + " = " + sizeString);
            return defaultValue;
        }

        // The cast to long drops any fraction, so a converted result of 1536.7 becomes 1536.
        long finalSize =
            (long) TPDCapacityUnit.B.valueOf(size, capacityFormat.getUnit());

        return finalSize;
    }

    /**
     * The inherited getNumber(id) signals absence with -1, and any -1 it returns is replaced by
     * defaultValue.
     */
    public TPDTemplateValueNumber getNumber(String includeId,
        String overrideId, String id, long defaultValue)
    {
        Object included = m_wizardData.get(includeId);

        if (included != null && (Boolean) included)
        {
            TPDTemplateValueNumber setting = new TPDTemplateValueNumber();
            Boolean allowOverride = (Boolean) m_wizardData.get(overrideId);

            setting.setReadOnly(!allowOverride);

            long size = getNumber(id);

            if (size == -1)
            {
                setting.setValue(defaultValue);
            }
            else
            {
                setting.setValue(size);
            }

            return setting;
        }

        return null;
    }

    /**
     * Stores only the CPG's name. A missing CPG makes the value unspecified rather than null, so
     * the setting still exists and carries its read-only flag.
     */
    public TPDTemplateValueString getCPG(String includeId, String overrideId,
        String cpgId)
    {
        Object included = m_wizardData.get(includeId);

        if (included != null && (Boolean) included)
        {
            TPDTemplateValueString setting = new TPDTemplateValueString();
            Boolean allowOverride = (Boolean) m_wizardData.get(overrideId);

            setting.setReadOnly(!allowOverride);

            TPDCpg cpg = (TPDCpg) m_wizardData.get(cpgId);

            if (cpg == null)
            {
                setting.setUnspecified(true);
            }
            else
            {
                setting.setValue(cpg.getName());
            }

            return setting;
        }

        return null;
    }

    /**
     * The value comes from the inherited single-argument getBoolean(id), not from this overload.
     */
    public TPDTemplateValueBool getBoolean(String includeId, String overrideId,
        String id)
    {
        Object included = m_wizardData.get(includeId);

        if (included != null && (Boolean) included)
        {
            TPDTemplateValueBool setting = new TPDTemplateValueBool();
            Boolean allowOverride = (Boolean) m_wizardData.get(overrideId);

            setting.setReadOnly(!allowOverride);
            setting.setValue(getBoolean(id));

            return setting;
        }

        return null;
    }

    /**
     * Yields the wizard's device type only when its include flag is true, otherwise null.
     */
    @Override
    public TPDDevType getDeviceType()
    {
        Object includeDeviceType = m_wizardData.get("includedeviceType");

        if (includeDeviceType != null && (Boolean) includeDeviceType)
        {
            return (TPDDevType) m_wizardData.get("deviceType");
        }

        return null;
    }

    @Override
    public TPDDevSpeed getDeviceSpeed()
    {
        Object includeDeviceSpeed = m_wizardData.get("includeDeviceSpeed");

        if (includeDeviceSpeed != null && (Boolean) includeDeviceSpeed)
        {
            return (TPDDevSpeed) m_wizardData.get("deviceSpeed");
        }

        return null;
    }

    public boolean allowOverrideFilter()
    {
        return m_overrideFilter;
    }

    public void setOverrideFilter(boolean filter)
    {
        m_overrideFilter = filter;
    }

    public void setIsLDSettingInited(boolean settingInited)
    {
        m_isLDSettingInited = settingInited;
    }

    public boolean isLDSettingInited()
    {
        return m_isLDSettingInited;
    }

    public void setFilterString(String filterString)
    {
        m_filterString = filterString;
    }

    /**
     * When disks were picked by filter, the string set through setFilterString wins; otherwise the
     * inherited filter string is used. getFilterValue and updateRecapProperties both read the
     * filter through this method.
     */
    @Override
    public String getFilterString()
    {
        if (isSelectedByFilter())
        {
            return m_filterString;
        }

        return super.getFilterString();
    }

    /**
     * When the mode is 1, 2 or 3 and no includeRaid entry exists yet, the values are derived from
     * the array's LD settings combined with the template's properties. Otherwise they are read
     * back from the wizard keys, so once an includeRaid entry exists, the stored answers take
     * precedence.
     */
    protected void getLDTemplateValues(TPDStorageArray array, TPDTemplate template,
        int mode)
        throws TPDException
    {
        Object included = m_wizardData.get("includeRaid");
        // The presence of the includeRaid key, not its value, marks the settings as initialised,
        // so a stored false still counts.
        boolean isLDSettingInited = included != null;

        // Fetched in both branches, because the wizard-data branch still needs it for the row
        // size.
        TPDLdSettings settings = m_provisioningManager.getLdSettings(array);

        if ((mode == 2 ||
            mode == 1 ||
            mode == 3) &&
            !isLDSettingInited)
        {
            m_raid =
                SmTemplateUtil.createLDTemplateValueSetting(settings.getRaid(),
                    template.getRaidProp());
            m_setSize =
                SmTemplateUtil.createLDTemplateValueSetting(settings.getSetSize(),
                    template.getSetSizeProp());
            m_availability =
                SmTemplateUtil.createLDTemplateValueSetting(settings.getAvailability(),
                    template.getAvailabilityProp());
            m_stepSize =
                SmTemplateUtil.createLDTemplateValueSetting(settings.getStepSize(),
                    template.getStepSizeProp());
            m_preChunklets =
                SmTemplateUtil.createLDTemplateValueSetting(settings.getPrefChunklets(),
                    template.getPrefChunkletsProp());
            // Row size goes through TPDLdSettingsUtil.convertRowSize instead of SmTemplateUtil,
            // unlike the five settings above.
            m_rowSize =
                TPDLdSettingsUtil.convertRowSize(settings, template.getRowSizeProp());
        }
        else
        {
            m_raid =
                getLDValueSetting("includeRaid", "overrideRaid", "raidType");
            m_setSize =
                getLDValueSetting("includeSetsize", "overrideSetsize",
                    "setSize");
            m_availability =
                getLDValueSetting("includeAvailability", "overrideAvailability",
                    "availability");
            m_stepSize =
                getLDValueSetting("includeStepsize", "overrideStepsize",
                    "stepSize");
            m_preChunklets =
                getLDValueSetting("includePrefChunklets",
                    "overridePrefChunklets", "prefChunklets");

            // Row size has no wizard key. It is taken from the template when the mode is 1, 2 or 3
            // and a template is given, and is null otherwise, for example in mode 0.
            if (mode != 2 &&
                 mode != 1 &&
                 mode != 3 ||
                 template == null)
            {
                m_rowSize = null;
            }
            else
            {
                m_rowSize =
                    TPDLdSettingsUtil.convertRowSize(settings,
                        template.getRowSizeProp());
            }
        }
    }

    /**
     * Posts a status line naming the template and its array, then reports the exception against
     * the wizard's current step. The template must be non-null for the message.
     */
    protected void handleEditException(Map wizardData, TPDTemplate template,
        TPDException e, String title)
        throws WizardException
    {
        m_gui.setStatusText(TPDI18N.format("smTemplateConfig.message.editFailed",
            template.getName(), m_api.getArrayName(template.getParentUID())));
        handleTPDException(m_logger, e, title, wizardData,
            getWizard().getCurrentStep());
    }

    /**
     * Rebuilds the recap list from scratch on each call: first the common rows, then each mapped
     * row, in map order, whose include key is true in the wizard data. The disk pattern row is the
     * exception: it appears whenever a non-empty filter string exists.
     */
    public void updateRecapProperties()
    {
        m_recapProperties.clear();
        m_recapProperties.addAll(SmAbstractTemplateConfigWizard.COMMON_TEMPLATE_RECAP_PROPS);

        Iterator<String> it = m_recapPropertyMap.keySet().iterator();
        Object included = null;

        while (it.hasNext())
        {
            String next = it.next();

            if (next.equals("includeDiskPattern"))
            {
                String filterString = getFilterString();

                if (filterString != null && !filterString.isEmpty())
                {
                    m_recapProperties.add(m_recapPropertyMap.get(next));
                }
            }
            else
            {
                // A key with no entry, or with a false entry, contributes no row.
                included = m_wizardData.get(next);

                if (included != null && (Boolean) included)
                {
                    m_recapProperties.add(m_recapPropertyMap.get(next));
                }
            }
        }
    }

    public Map<String, TPDNameValuePair> getRecapPropertyMap()
    {
        return m_recapPropertyMap;
    }

    /**
     * Replaces the map outright, so recap order then follows the iteration order of the given map.
     */
    public void setRecapPropertyMap(Map<String, TPDNameValuePair> propertyMap)
    {
        m_recapPropertyMap = propertyMap;
    }
}
