package com.zennoro.inform.ui.sm.provisioning;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.base.TPDDevSpeed;
import com.zennoro.inform.data.base.TPDDevType;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDVolSpaceUsage;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.swingx.wizard.SmAbstractWizardResultProducer;
import com.zennoro.inform.ui.sm.util.SmExceptionHandler;
import com.zennoro.inform.ui.sm.util.SmFilterUtil;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.ui.swingx.util.TPDCapacityFormat;
import com.zennoro.inform.ui.swingx.util.TPDFilterCriteria;
import com.zennoro.inform.util.TPDCapacityUnit;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.netbeans.spi.wizard.Wizard;

/**
 * Abstract class wizardResultProducer
 */

public abstract class SmAbstractProvisioningWizardResultProducer extends SmAbstractWizardResultProducer {
    /**
     * Reads typed values out of the shared wizard data map. Missing, NONE/DEFAULT or unparseable
     * input usually comes back as -1, and an empty or disabled size as 0, so callers must treat
     * these as sentinels, not real values.
     */
    private static Logger m_logger = Logger.getLogger(SmAbstractProvisioningWizardResultProducer.class);

    /**
     * These initializers run after the superclass constructor returns, for both constructors. Any
     * overridable method the superclass constructor calls would still see them as null.
     */
    protected SmGUI m_gui = SmGUI.getInstance();
    protected TPDApi m_api = m_gui.getTPDApi();
    protected SmAbstractProvisioningConfigState m_configState = null;
    protected TPDProvisioningManagerIfc m_provisioningManager = m_gui.getProvisioningManager();
    protected SmExceptionHandler m_errorHandler = m_gui.getExceptionHandler();
    protected boolean m_isSelectedByFilter = false;
    private String m_defaultUnitFormat = null;
    private boolean m_templateChanged = false;
    protected Object m_newObject = null;
    protected TPDTemplate m_template = null;
    protected boolean m_allowUpdateFilterFlag = true;

    /**
     * default constructor
     */
    public SmAbstractProvisioningWizardResultProducer() {
        m_provisioningManager = m_gui.getProvisioningManager();
    }

    /**
     * constructor with wizard set
     */
    public SmAbstractProvisioningWizardResultProducer(Wizard wizard) {
        super(wizard);
    }

    /**
     * set configuration state
     * 
     * @param configState configuration state
     */
    public void setConfigState(SmAbstractProvisioningConfigState configState) {
        m_configState = configState;
    }

    /**
     * get configuration state
     * 
     * @return the state
     */
    public SmAbstractProvisioningConfigState getConfigState() {
        return m_configState;
    }

    /**
     * setWizardData
     */
    @Override
    public void setWizardData(Map wizardData) {
        // The config state only gets the map here. Call setConfigState before setWizardData, or
        // the state keeps its old map until the next call.
        super.setWizardData(wizardData);
        if (m_configState != null) {
            m_configState.setWizardData(wizardData);
        }
    }

    /**
     * get size<br>
     * <b>Note:</b> the size default unit is B
     * 
     * @return the size
     */
    public long getSize() {
        // Reads the "size" and "sizeUnit" keys and returns bytes, or the -1/0 sentinels described
        // in the three-argument overload.
        return getSize("size", "sizeUnit");
    }

    /**
     * set the capacity default unit
     * 
     * @param unitFormat
     */
    public void setDefaultUnit(String unitFormat) {
        m_defaultUnitFormat = unitFormat;
    }

    /**
     * get the capacity default unit
     * 
     * @return
     */
    public String getDefaultUnit() {
        return m_defaultUnitFormat;
    }

    /**
     * check if template changed
     * 
     * @return true if changed
     */
    public boolean isTemplateChanged() {
        return m_templateChanged;
    }

    /**
     * get the template
     * 
     * @return the template
     */
    public TPDTemplate getTemplate() {
        return m_template;
    }

    /**
     * set the template
     * 
     * @param template
     */
    public void setTemplate(TPDTemplate template) {
        // The first template ever set does not mark a change. Each later call rewrites the flag by
        // comparing with the previous template only, so setting the same template twice in a row
        // clears it. Setting null after a template counts as a change.
        if (m_template != null) {
            m_templateChanged = !m_template.equals(template);
        }
        m_template = template;
    }

    /**
     * set the template changed flag explicitly, e.g. to reset it.
     * 
     * @param newstate
     */
    public void setTemplateChanged(boolean newstate) {
        m_templateChanged = newstate;
    }

    /**
     * get size<br>
     * <b>Note:</b> the size default unit is B
     * 
     * @param sizeString
     * 
     * @param sizeKey
     * @param unitKey
     * @return the size
     */
    public long getSize(String sizeString, String sizeKey, String unitKey) {
        // Null is checked first so the isEmpty call below cannot throw. NONE, DEFAULT and null
        // give -1, while empty and DISABLED give 0.
        if (sizeString == null || TPDRegexDocumentFilter.NONE.equals(sizeString)
                || TPDRegexDocumentFilter.DEFAULT.equals(sizeString)) {
            if (m_logger.isDebugEnabled()) {
                m_logger.debug(sizeKey + " = -1");
            }
            return -1;
        } else if (sizeString.isEmpty() || sizeString.equals(TPDRegexDocumentFilter.DISABLED)) {
            // empty or disabled size counts as 0
            if (m_logger.isDebugEnabled()) {
                m_logger.debug(sizeKey + " = 0");
            }
            return (long) 0;
        }
        // sizeString value is not-empty
        String sizeUnit = (String) m_wizardData.get(unitKey);

        TPDCapacityFormat capacityFormat = new TPDCapacityFormat(sizeUnit);
        Double size = null;
        try {
            size = capacityFormat.convertStringToNumber(sizeString);
        } catch (ParseException e) {
            m_logger.error("Unrecognized value: " + sizeKey + " = " + sizeString);
            // An unparseable value also yields -1, so callers cannot tell it apart from NONE or
            // DEFAULT.
            return -1;
        }
        // The cast truncates toward zero, so 1536.9 becomes 1536. A result above Long.MAX_VALUE
        // saturates to Long.MAX_VALUE.
        long finalSize = (long) TPDCapacityUnit.B.valueOf(size, capacityFormat.getUnit());
        m_logger.debug(sizeKey + " = " + size + " unit = " + sizeUnit + " converted to " + finalSize);
        return finalSize;
    }

    /**
     * get size and converts to B bytes.
     * 
     * @param sizeKey
     * @param unitKey
     * @return
     */
    public long getSize(String sizeKey, String unitKey) {
        String sizeString = (String) m_wizardData.get(sizeKey);
        return getSize(sizeString, sizeKey, unitKey);
    }

    /**
     * set value to a capacity field. if value = 0, set to none; else convert from byte to MGT units
     * 
     * @param value byte value
     * @param field capacity field
     * @param displayUnit desired unit
     */
    public void setNoneCapacityFieldValue(long value, TPDTextField field, String displayUnit) {

        // Only zero shows NONE. A negative value such as -1 still goes through the unit
        // conversion.
        if (value == 0) {
            field.setText(TPDRegexDocumentFilter.NONE);
            if (m_logger.isDebugEnabled()) {
                m_logger.debug("value = 0");
            }
        } else {
            field.setText(convertInitialSize(value, displayUnit));
        }
    }

    /**
     * Convert value to a unit.
     * 
     * @param value
     * @param defaultUnit
     * @return convertedValue string - without unit
     */
    public String convertInitialSize(long value, String defaultUnit) {

        TPDCapacityFormat capacityFormat = new TPDCapacityFormat(defaultUnit);
        // The value is read as bytes and rendered in the requested unit. The returned text carries
        // no unit suffix.
        String convertedValue = capacityFormat.getConvertedStringValue(value, TPDCapacityUnit.B);

        if (m_logger.isDebugEnabled()) {
            m_logger.debug("converted initial size = " + convertedValue);
        }
        return convertedValue;
    }

    /**
     * set value to a capacity field. if value = 0 or -1, set default string; else convert from byte to MGT units.
     * <b>Note</b> default string can be default, disabled, etc.
     * 
     * @param value byte value of the field
     * @param field capacity field
     * @param displayUnit desired unit
     * @param defaultString value to be set if value = 0 or -1. default, disabled etc.
     */
    public void setCapacityFieldValue(long value, TPDTextField field, String displayUnit, String defaultString) {

        // Both sentinels from getSize map to the caller's text. For example, DEFAULT becomes -1
        // and shows as "default" again when that is passed as defaultString.
        if (value == 0 || value == -1) {
            field.setText(defaultString);
            if (m_logger.isDebugEnabled()) {
                m_logger.debug("value = " + value);
            }
        } else {
            field.setText(convertInitialSize(value, displayUnit));
        }
    }

    /**
     * the Raid type
     * 
     * @return the raid
     */
    public TPDSettingValue getRaid() {

        // A missing entry returns null. An entry of another type throws ClassCastException here,
        // and the same holds for the other setting getters below.
        TPDSettingValue raid = (TPDSettingValue) m_wizardData.get("raidType");
        if (raid == null) {
            if (m_logger.isDebugEnabled()) {
                m_logger.debug("raid is null");
            }
            return null;
        }
        if (m_logger.isDebugEnabled()) {
            m_logger.debug("raid = " + raid.getDisplay());
        }
        return raid;
    }

    /**
     * the Availability
     * 
     * @return the availability
     */
    public TPDSettingValue getAvailability() {

        TPDSettingValue availability = (TPDSettingValue) m_wizardData.get("availability");
        if (availability == null) {
            if (m_logger.isDebugEnabled()) {
                m_logger.debug("availability is null");
            }
            return null;
        }
        if (m_logger.isDebugEnabled()) {
            m_logger.debug("availability = " + availability.getDisplay());
        }
        return availability;
    }

    /**
     * set size
     * 
     * @return the raid set size value
     */
    public TPDSettingValue getSetSize() {
        TPDSettingValue setSize = (TPDSettingValue) m_wizardData.get("setSize");
        if (setSize == null) {
            if (m_logger.isDebugEnabled()) {
                m_logger.debug("Set size is null");
            }
            return null;
        }
        if (m_logger.isDebugEnabled()) {
            m_logger.debug("setSize = " + setSize.getDisplay());
        }
        return setSize;
    }

    /**
     * stepsize
     * 
     * @return the step size
     */
    public TPDSettingValue getStepSize() {
        TPDSettingValue stepSize = (TPDSettingValue) m_wizardData.get("stepSize");
        if (stepSize == null) {
            if (m_logger.isDebugEnabled()) {
                m_logger.debug("Step size is null");
            }
            return null;
        }
        if (m_logger.isDebugEnabled()) {
            m_logger.debug("stepSize = " + stepSize.getDisplay());
        }
        return stepSize;
    }

    /**
     * preferred chunklet
     * 
     * @return the preferred number of chunklets
     */
    public TPDSettingValue getPrefChunklets() {
        TPDSettingValue prefChunklets = (TPDSettingValue) m_wizardData.get("prefChunklets");
        if (prefChunklets == null) {
            if (m_logger.isDebugEnabled()) {
                m_logger.debug("Preferred chunklets is null");
            }
            return null;
        }
        if (m_logger.isDebugEnabled()) {
            m_logger.debug("prefChunklets = " + prefChunklets.getDisplay());
        }
        return prefChunklets;
    }

    /**
     * The row size
     * 
     * @return the row size or -1 if not set or not a number
     */
    public int getRowSize() {
        String rowSize = (String) m_wizardData.get("rowSize");

        // The result is -1 when the entry is missing, empty or not an integer. Unlike getPercent
        // and getNumber, commas are not stripped, so "1,000" gives -1.
        int value = -1;
        if (rowSize != null && !rowSize.isEmpty()) {
            try {
                value = Integer.valueOf(rowSize);
            } catch (NumberFormatException e) {
                m_logger.error("Row size is not a number: " + rowSize);
            }
        }

        if (m_logger.isDebugEnabled()) {
            m_logger.debug("rowSize = " + value);
        }

        return value;

    }

    /**
     * return the CPG name for the given key
     * 
     * @param cpgKey
     * @return null if no CPG is selected
     */
    public String getCPGName(String cpgKey) {
        TPDCpg cpg = (TPDCpg) m_wizardData.get(cpgKey);

        String cpgName = null;
        // A CPG whose ID is -1 counts as no selection, the same as a missing entry.
        if (cpg != null && cpg.getID() != -1) {
            cpgName = cpg.getName();
            if (m_logger.isDebugEnabled()) {
                m_logger.debug("CPG: " + cpgName);
            }
        } else {
            if (m_logger.isDebugEnabled()) {
                m_logger.debug("CPG is null");
            }
        }
        return cpgName;
    }

    /**
     * get the space usage for the CPG of the given key: admin space or copy space
     * 
     * @param cpgKey key of the CPG
     * @return null if no CPG is selected
     */
    public TPDVolSpaceUsage getAdminSpace(String cpgKey) {
        String cpg = getCPGName(cpgKey);
        if (cpg == null) {
            return null;
        }

        // The unboxing throws NullPointerException if "adminSpace" is absent. The key is read only
        // once a CPG is selected, so it must be set in that case.
        boolean isAdmin = (Boolean) m_wizardData.get("adminSpace");
        if (isAdmin) {
            if (m_logger.isDebugEnabled()) {
                m_logger.debug("Add to Admin Space");
            }
            return TPDVolSpaceUsage.ADMR1;
        } else {
            if (m_logger.isDebugEnabled()) {
                m_logger.debug("Add to Copy Space");
            }
            return TPDVolSpaceUsage.ADMR5;
        }

    }

    /**
     * Disk Type
     * 
     * @return the Device type
     */
    public TPDDevType getDeviceType() {
        return (TPDDevType) m_wizardData.get("deviceType");
    }

    /**
     * Disk Speed
     * 
     * @return the Device speed
     */
    public TPDDevSpeed getDeviceSpeed() {
        return (TPDDevSpeed) m_wizardData.get("deviceSpeed");
    }

    /**
     * get the TPD filter string
     * 
     * @return the PD filter string. null if none of the combo boxes are selected
     */
    public String getFilterString() {
        String filterString = null;
        // The flag picks the source: the free-text "filterString" entry, or a filter built from
        // the device type and speed selections.
        if (m_isSelectedByFilter) {
            filterString = (String) m_wizardData.get("filterString");
        } else {
            filterString = getFilterStringFromComboBoxes();
        }
        if (m_logger.isDebugEnabled()) {
            m_logger.debug("Filter String = " + filterString);
        }
        return filterString;
    }

    /**
     * get filter string from combo boxes
     * 
     * @return filter string
     */
    public String getFilterStringFromComboBoxes() {
        String filterString = null;
        try {
            TPDDevType deviceType = getDeviceType();
            TPDDevSpeed deviceSpeed = getDeviceSpeed();
            // On TPDException the error is passed to the handler and null is returned, the same as
            // having no filter.
            List<TPDFilterCriteria> criteriaList = SmProvisioningUtil.getDeviceTypeAndSpeedCriteria(deviceType,
                    deviceSpeed);
            filterString = SmFilterUtil.getCliFilterString(criteriaList);
        } catch (TPDException e) {
            m_errorHandler.handleTPDException(m_logger, e);
        }
        return filterString;
    }

    /**
     * check if is selected by filter
     * 
     * @return whether is selected by filter
     */
    public boolean isSelectedByFilter() {
        return m_isSelectedByFilter;
    }

    /**
     * set if is selected by filter
     * 
     * @param isSelectedByFilter whether is selected by filter
     */
    public void setSelectedByFilter(boolean isSelectedByFilter) {
        // While updates are disallowed, both this setter and clearSelectedByFilterFlags do
        // nothing. This keeps the current filter mode fixed.
        if (m_allowUpdateFilterFlag) {
            m_isSelectedByFilter = isSelectedByFilter;
        }
    }

    /**
     * remove the selected by filter flags
     */
    public void clearSelectedByFilterFlags() {
        if (m_allowUpdateFilterFlag) {
            m_isSelectedByFilter = false;
        }
    }

    /**
     * @param allowUpdateFilterFlag the allowUpdateFilterFlag to set
     */
    public void setAllowUpdateFilterFlag(boolean allowUpdateFilterFlag) {
        this.m_allowUpdateFilterFlag = allowUpdateFilterFlag;
    }

    /**
     * @return the allowUpdateFilterFlag
     */
    public boolean getAllowUpdateFilterFlag() {
        return m_allowUpdateFilterFlag;
    }

    /**
     * get an enabled percent key value. If the "enable" key is false, use the defaultValue instead.
     * 
     * @param textKey key of the text element containing the final percent value
     * @param enableKey enable key of the text elements parent component
     * @param defaultValue
     * @return the value or default value if disabled
     */
    public int getEnabledPercent(String textKey, String enableKey, int defaultValue) {

        Boolean enabled = (Boolean) m_wizardData.get(enableKey);
        // A missing enable entry counts as disabled.
        return (enabled != null && enabled) ? getPercent(textKey, defaultValue) : defaultValue;

    }

    /**
     * the percent value. can be 0
     * 
     * @param percentKey
     * @return the percent value or -1 if percent key not set
     */
    public int getPercent(String percentKey) {

        return getPercent(percentKey, -1);
    }

    /**
     * the percent value. can be 0
     * 
     * @param percentKey
     * @param defaultValue
     * @return the percent value or defaultValue if percent key not set
     */
    public int getPercent(String percentKey, int defaultValue) {

        String percentString = (String) m_wizardData.get(percentKey);
        // Null, empty and DISABLED all give defaultValue. There is no range check, so 150 or -5
        // pass through unchanged.
        if (percentString == null || percentString.isEmpty() || TPDRegexDocumentFilter.DISABLED.equals(percentString)) {
            if (m_logger.isDebugEnabled()) {
                m_logger.debug(percentKey + " = " + defaultValue);
            }
            return defaultValue;
        }
        try {
            // Commas are stripped first, so "1,000" parses as 1000.
            percentString = percentString.replace(",", "");
            int warnPercent = Integer.parseInt(percentString);
            if (m_logger.isDebugEnabled()) {
                m_logger.debug(percentKey + " = " + warnPercent);
            }
            return warnPercent;
        } catch (NumberFormatException e) {
            m_logger.error(percentKey + " is not a number: " + percentString);
            // A non-numeric entry returns -1, not defaultValue.
            return -1;
        }
    }

    /**
     * get a long value
     * 
     * @param numberKey
     * @return numer or -1
     */
    public long getNumber(String numberKey) {

        String numberString = (String) m_wizardData.get(numberKey);
        // An unset key and a literal "-1" entry give the same result.
        if (numberString == null || numberString.isEmpty()) {
            if (m_logger.isDebugEnabled()) {
                m_logger.debug(numberKey + " is not set set, return -1");
            }
            return -1;
        }
        try {
            // remove the formatting
            numberString = numberString.replace(",", "");

            // Only commas were removed, so "1 000" or "1.5" fail and give -1. Values outside the
            // long range fail the same way.
            long number = Long.parseLong(numberString);
            if (m_logger.isDebugEnabled()) {
                m_logger.debug(numberKey + " = " + number);
            }
            return number;
        } catch (NumberFormatException e) {
            m_logger.error(numberKey + " is not a number: " + numberString + ", return -1");
            return -1;
        }
    }

    /**
     * get a Boolean value
     * 
     * @param valueKey
     * @return value or null
     */
    public Boolean getBoolean(String valueKey) {

        // This may return null. Callers that unbox it must check for null first, or a missing key
        // throws.
        Boolean value = (Boolean) m_wizardData.get(valueKey);

        if (m_logger.isDebugEnabled()) {
            m_logger.debug(valueKey + " = " + value);
        }
        return value;
    }

    /**
     * Sets an object created within the wizard
     */
    public void setNewObject(Object object) {
        m_newObject = object;
    }

    /**
     * Gets an object created within the wizard
     * 
     * @return
     */
    public Object getNewObject() {
        return m_newObject;
    }
}
