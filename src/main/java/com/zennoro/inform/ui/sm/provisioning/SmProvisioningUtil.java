/*
 * Static helpers for the storage-provisioning Swing screens. They fill and select combo boxes for
 * LD settings, device types and speeds, CPGs, domains and provisioning types, pulling data from
 * managers taken once from the SmGUI singleton when the class loads. Other helpers run
 * confirm-then-act flows that remove LDs, VVs, CPGs, VLUNs and templates, or that promote, stop or
 * clear reservations on volumes. Their outcome goes to the GUI status text, and any TPDException
 * goes to the shared exception handler. Size validators convert typed text and a unit to bytes and
 * check it against per-array TPDConstant limits, returning null when valid or a localized message.
 * Disk filter strings are parsed to drive the device type and speed combos and to test whether an
 * array supports a pattern.
 */
package com.zennoro.inform.ui.sm.provisioning;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.api.TPDFeature;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.api.definition.operation.provisioning.TPDPromoteVCopyDef;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDDevSpeed;
import com.zennoro.inform.data.base.TPDDevType;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDCpgSnapSpace;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.data.provisioning.TPDLdData;
import com.zennoro.inform.data.provisioning.TPDLdSettings;
import com.zennoro.inform.data.provisioning.TPDRaid;
import com.zennoro.inform.data.provisioning.TPDSetting;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTpType;
import com.zennoro.inform.data.provisioning.TPDVlun;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.provisioning.TPDVolumeType;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.provisioning.vv.SmPromoteVirtualCopyTargetDialog;
import com.zennoro.inform.ui.sm.swingx.dialog.SmDiskFilterDialog;
import com.zennoro.inform.ui.sm.swingx.wizard.SmAbstractWizardResultProducer;
import com.zennoro.inform.ui.sm.util.SmExceptionHandler;
import com.zennoro.inform.ui.sm.util.SmFilterUtil;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.dialog.TPDDialog;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.dialog.TPDRemoveDialog;
import com.zennoro.inform.ui.swingx.list.TPDCapacityUnitsListRenderer;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDMajorAndMinorLinePanel;
import com.zennoro.inform.ui.swingx.table.TPDComparator;
import com.zennoro.inform.ui.swingx.table.TPDSummaryTable;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.ui.swingx.util.TPDCapacityFormat;
import com.zennoro.inform.ui.swingx.util.TPDFilterCriteria;
import com.zennoro.inform.util.TPDCapacityUnit;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDPreferences;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * The provisioning utility.
 */
public abstract class SmProvisioningUtil
{
    /**
     * Shared by every static method here; most debug output is wrapped in isDebugEnabled checks,
     * so the message strings are only built when debug logging is on.
     */
    static Logger            m_logger              = Logger.getLogger (SmProvisioningUtil.class);

    // Identifiers for LD settings
    public static final int  RAID                  = 0;
    /**
     * Only the ids RAID through PREF_CHUNKLETS (0 to 4) are dispatched by
     * populateLDSettingComboBox and getDefaultLDSetting; any other id leaves the combo empty or
     * yields null. populateCPGComboBox also compares raid state values against RAID's value 0, so
     * that constant does double duty as a raid value there.
     */
    public static final int  SET_SIZE              = 1;
    public static final int  AVAILABILITY          = 2;
    public static final int  STEP_SIZE             = 3;
    public static final int  PREF_CHUNKLETS        = 4;
    public static final int  ROW_SIZE              = 5;
    public static final int  TEMPLATE              = 6;
    public static final int  GROWTH_INCR           = 7;
    public static final int  GROWTH_LIMIT          = 8;
    public static final int  GROWTH_WARNING        = 9;
    public static final int  DOMAIN                = 10;
    public static final int  AVAILIBILITY_WARNING  = 11;
    public static final int  SIZE                  = 12;
    public static final int  USER_SIZE             = 13;
    
    /**
     * Lower bound for validateLDSizeField, compared against the input after conversion to
     * TPDCapacityUnit.B, so it is a byte count; the same value is passed through the unit's
     * capacity format to build the "at least" message.
     */
    public static long MINIMAL_SIZE                = 1048576;

    /**
     * Sentinel for "no value": getRaid and getRaidFromCpg return it when a raid cannot be found,
     * and passing it as the raid argument to the private populate method or getLDDefaultSetting
     * makes them list all setting values instead of the raid-filtered ones.
     */
    public final static short INVALID_VALUE        = -1;

    /**
     * Static initializers run in textual order, so m_gui must be assigned before the manager
     * fields below, which read from it; all of them are captured once when the class is first used
     * and never refreshed, so the SmGUI singleton has to be ready by then.
     */
    protected static SmGUI m_gui                   = SmGUI.getInstance ();
    protected static TPDProvisioningManagerIfc  m_provisioningManager = m_gui.getProvisioningManager ();
    protected static SmExceptionHandler         m_errorHandler        = m_gui.getExceptionHandler ();
    protected static TPDArrayManagerIfc         m_arrayManager        = m_gui.getArrayManager ();
	/**
	 * Used only to turn an object's parent UID into the short and long array names shown in the
	 * removal dialogs and status messages.
	 */
	protected static TPDApi                     m_api                 = m_gui.getTPDApi ();

    /**
     * Populates the LD setting combo box.
     * 
     * @param array
     *            The array
     * @param raid
     *            The raid number
     * @param comboBox
     *            The combo box
     * @param id
     *            The identifier for LD settings
     */
    public static void populateLDSettingComboBox (TPDStorageArray array, int raid, TPDComboBox comboBox, int id)
    {
        // Passing false means the combo ends with its default setting selected rather than the
        // user's previous choice.
        populateLDSettingComboBox (array, raid, comboBox, id, false);
    }

    /**
     * Populates the LD setting combo box.
     * 
     * @param array
     *            The array
     * @param raid
     *            The raid number
     * @param comboBox
     *            The combo box
     * @param id
     *            The int identifying the LD setting.
     * @param keepSelectedValue
     *            If <code>true</code>, the current selected value is preserved after the combo is refreshed with new
     *            values; if <code>false</code>, the default value is selected.
     */
    public static void populateLDSettingComboBox (TPDStorageArray array, int raid, TPDComboBox comboBox, int id,
            boolean keepSelectedValue)
    {
        // The current selection has to be read before removeAllItems clears the model; it is only
        // kept when the caller asks for it and the combo actually held items.
        Object selectedItem = null;
        if (keepSelectedValue && comboBox.getItemCount () > 0)
        {
            selectedItem = comboBox.getSelectedItem ();
        }

        // The combo is cleared before the null-array check, so a null array leaves it empty rather
        // than showing stale values.
        comboBox.removeAllItems ();

        if (array == null)
        {
            if (m_logger.isDebugEnabled ())
            {
                m_logger.debug ("Array is null");
            }
            return;
        }

        try
        {
            // With no settings for the array the method returns early, leaving the combo empty and
            // skipping the selection restore at the end.
            TPDLdSettings settings = m_provisioningManager.getLdSettings (array);
            if (settings == null)
                return;

            // RAID is the only setting listed unfiltered, via INVALID_VALUE; the other settings
            // depend on the raid level, so their values are fetched through getValues(raid).
            if (id == RAID)
            {
                populateLDSettingComboBox (settings.getRaid (), comboBox, INVALID_VALUE);
            }
            else if (id == SET_SIZE)
            {
                populateLDSettingComboBox (settings.getSetSize (), comboBox, raid);
            }
            else if (id == AVAILABILITY)
            {
                populateLDSettingComboBox (settings.getAvailability (), comboBox, raid);
            }
            else if (id == STEP_SIZE)
            {
                populateLDSettingComboBox (settings.getStepSize (), comboBox, raid);
            }
            else if (id == PREF_CHUNKLETS)
            {
                populateLDSettingComboBox (settings.getPrefChunklets (), comboBox, raid);
            }
        }
        catch (TPDException e)
        {
            // After an exception the combo may hold a partial list; control still falls through to
            // the restore step below.
            m_errorHandler.handleTPDException (m_logger, e);
        }

        // Only a previous non-default TPDSettingValue is restored, matched by its actual value
        // through setLDSettingComboBox; if the old choice was the default, the new default picked
        // during population stays. If the old value is absent from the new list (for example a set
        // size not offered for the newly chosen raid), an error is logged and the default remains
        // selected.
        if (keepSelectedValue && comboBox.getItemCount () > 0 && selectedItem != null)
        {
            if (selectedItem instanceof TPDSettingValue)
            {
                if (!((TPDSettingValue) selectedItem).isDefault ())
                {
                    setLDSettingComboBox (comboBox, ((TPDSettingValue) selectedItem).getActual ());
                }
            }
        }
    }

    /**
     * Adds the values in list order and selects each one flagged as default as it goes, so if
     * several are flagged the last one wins; its index is stored as the combo's default index, or
     * -1 when none is flagged, and the same index is returned.
     */
    private static int populateLDSettingComboBox (TPDSetting setting, TPDComboBox comboBox, int raid)
    {
        int defaultIndex = -1;

        // The INVALID_VALUE sentinel picks the unfiltered value list; any other raid selects the
        // values valid for that raid level.
        List<TPDSettingValue> values = (raid == INVALID_VALUE) ? setting.getValues () : setting.getValues (raid);

        int size = values.size ();
        for (int i = 0; i < size; i++)
        {
            TPDSettingValue settingValue = values.get (i);
            comboBox.addItem (settingValue);
            if (settingValue.isDefault ())
            {
                comboBox.setSelectedItem (settingValue);
                defaultIndex = i;
            }
        }

        comboBox.setDefaultIndex (defaultIndex);

        return defaultIndex;
    }

    /**
     * Selects default value after populating
     * 
     * @param List
     *            <TPDSettingValue>, combox box and raid
     */
    public static void selectedDefaultValue (List<TPDSettingValue> values, TPDComboBox comboBox, int raid)
    {
        // Nothing happens for a null or empty list. Every value flagged as default is passed to
        // setSelectedItem in turn, so with several defaults the last one ends selected; the
        // combo's items are not changed.
        if (values == null || values.isEmpty ())
        {
            return;
        }
        for (TPDSettingValue value : values)
        {
            if (value.isDefault ())
            {
                comboBox.setSelectedItem (value);
            }
        }
    }

    /**
     * Gets a settingValue by the number
     * 
     * @param TPDSetting
     * @param int
     *            number (raid, st_size or sa)
     * @return TPDSettingValue
     */
    public static TPDSettingValue getTPDSettingValue (TPDSetting setting, int number)
    {
        // Linear search over the unfiltered values; the first value whose actual number equals the
        // argument is returned, and null when none matches.
        List<TPDSettingValue> values = setting.getValues ();
        for (TPDSettingValue settingValue : values)
        {
            if (settingValue.getActual () == number)
            {
                return settingValue;
            }
        }
        return null;
    }

    /**
     * Sets the given value in an LD setting combo box.
     * 
     * @param comboxBox
     *            The combo box
     * @param number
     *            The value.
     */
    public static void setLDSettingComboBox (TPDComboBox comboxBox, long number)
    {
        // Items that are not TPDSettingValue are skipped; the first item whose actual value equals
        // the number is selected. On a miss the error names the combo via getName and the existing
        // selection is left untouched.
        int size = comboxBox.getItemCount ();
        for (int i = 0; i < size; i++)
        {
            Object item = comboxBox.getItemAt (i);
            if (item instanceof TPDSettingValue)
            {
                TPDSettingValue setting = (TPDSettingValue) item;
                if (setting.getActual () == number)
                {
                    comboxBox.setSelectedIndex (i);
                    return;
                }
            }
        }

        m_logger.error (comboxBox.getName () + ": The value, " + number + ", is not found");
    }

    /**
     * Populates the device type combo box.
     * 
     * @param array
     *            The array
     * @param comboBox
     *            The combo box
     */
    public static void populateDeviceTypeComboBox (TPDStorageArray array, TPDComboBox comboBox)
    {
        // Keeping the previous selection is the default for device types.
        populateDeviceTypeComboBox (array, comboBox, true);
    }

    /**
     * Populates the device type combo box.
     * 
     * @param array
     *            The array
     * @param comboBox
     *            The combo box
     * @param preSelected
     *            From the existing value
     */
    public static void populateDeviceTypeComboBox (TPDStorageArray array, TPDComboBox comboBox, boolean preSelected)
    {
        // Remember the chosen device type before the model is cleared, so it can be reselected if
        // the array still offers it.
        Object devTypeObj = null;
        if (comboBox != null && comboBox.getItemCount () > 0 && preSelected)
        {
            devTypeObj = comboBox.getSelectedItem ();
        }

        comboBox.removeAllItems ();

        if (array == null)
        {
            if (m_logger.isDebugEnabled ())
            {
                m_logger.debug ("Array is null");
            }
            return;
        }

        try
        {
            // Types are added in the order the array reports them; on an exception the method
            // returns at once, so the combo may hold a partial list and the previous selection is
            // not restored.
            for (TPDDevType type : array.getAvailableDevTypes ())
            {
                comboBox.addItem (type);
            }
        }
        catch (TPDException e)
        {
            m_errorHandler.handleTPDException (m_logger, e);
            return;
        }

        // Reselection goes through setSelectedItem, so it relies on the remembered object
        // comparing equal to one of the freshly added TPDDevType items.
        if (preSelected && devTypeObj != null)
        {
            comboBox.setSelectedItem (devTypeObj);
        }

        return;
    }

    /**
     * Sets the given value in a device type combo box.
     * 
     * @param comboxBox
     *            The combo box.
     * @param value
     *            The value.
     */
    public static void setDeviceTypeComboBox (TPDComboBox comboxBox, String value)
    {
        // Matching is by the type's toString text, the same form that
        // setDeviceTypeWithFilterString pulls out of a filter string; a miss logs an error and
        // keeps the current selection.
        int size = comboxBox.getItemCount ();
        for (int i = 0; i < size; i++)
        {
            Object item = comboxBox.getItemAt (i);
            if (item instanceof TPDDevType)
            {
                TPDDevType devType = (TPDDevType) item;
                if (devType.toString ().equals (value))
                {
                    comboxBox.setSelectedIndex (i);
                    return;
                }
            }
        }

        m_logger.error ("The type, " + value + ", is not found");
    }

    /**
     * Populates the device speed combo box.
     * 
     * @param array
     *            The array
     * @param comboBox
     *            The combo box
     * @param devType
     *            The device type
     */
    public static void populateDeviceSpeedComboBox (TPDStorageArray array, TPDComboBox comboBox, TPDDevType devType)
    {
        // For a given device type, the Default entry is added but the previous speed selection is
        // not kept.
        populateDeviceSpeedComboBox (array, comboBox, true, false, devType);
    }

    /**
     * Populates the device speed combo box.
     * 
     * @param array
     *            The array
     * @param comboBox
     *            The combo box
     */
    public static void populateDeviceSpeedComboBox (TPDStorageArray array, TPDComboBox comboBox)
    {
        // Adds the Default entry; the chain continues with preSelected false and a null device
        // type.
        populateDeviceSpeedComboBox (array, comboBox, true);
    }

    /**
     * Populates the device speed combo box.
     * 
     * @param array
     *            The array
     * @param comboBox
     *            The combo box
     * @param addDefault
     *            If <code>true</code>, a default speed is added to the combo box before the array's supported devices
     *            are.
     */
    public static void populateDeviceSpeedComboBox (TPDStorageArray array, TPDComboBox comboBox, boolean addDefault)
    {
        populateDeviceSpeedComboBox (array, comboBox, addDefault, false);
    }

    /**
     * Populates the device speed combo box.
     * 
     * @param array
     *            The array
     * @param comboBox
     *            The combo box
     * @param addDefault
     *            If <code>true</code>, a default speed is added to the combo box before the array's supported devices.
     * @param preSelected
     *            preserve the selection from previous
     */
    public static void populateDeviceSpeedComboBox (TPDStorageArray array, TPDComboBox comboBox, boolean addDefault,
            boolean preSelected)
    {
        // A null device type is handed straight to getAvailableDevSpeeds.
        populateDeviceSpeedComboBox (array, comboBox, addDefault, preSelected, null);
    }

    /**
     * Populates the device speed combo box.
     * 
     * @param array
     *            The array
     * @param comboBox
     *            The combo box
     * @param addDefault
     *            If <code>true</code>, a default speed is added to the combo box before the array's supported devices.
     * @param preSelected
     *            preserve the selection from previous
     * @param devType
     *            the device type
     */
    public static void populateDeviceSpeedComboBox (TPDStorageArray array, TPDComboBox comboBox, boolean addDefault,
            boolean preSelected, TPDDevType devType)
    {
        // Capture the selected speed before clearing, only when preservation is requested and the
        // combo had items.
        Object devSpeedObj = null;
        if (comboBox != null && comboBox.getItemCount () > 0 && preSelected)
        {
            devSpeedObj = comboBox.getSelectedItem ();
        }

        comboBox.removeAllItems ();

        if (array == null)
        {
            if (m_logger.isDebugEnabled ())
            {
                m_logger.debug ("Array is null");
            }
            return;
        }

        // DEFAULT_SPEED goes in first so it is item 0; its negative speed keeps it out of the
        // criteria built by getDeviceTypeAndSpeedCriteria, whose speed test needs a value above
        // zero.
        if (addDefault)
        {
            comboBox.addItem (DEFAULT_SPEED);
        }

        try
        {
            List<TPDDevSpeed> availableDevSpeeds = array.getAvailableDevSpeeds (devType);
            for (TPDDevSpeed speed : availableDevSpeeds)
            {
                comboBox.addItem (speed);
            }
        }
        catch (TPDException e)
        {
            m_errorHandler.handleTPDException (m_logger, e);
            return;
        }

        // The old speed is reselected only if the fetch succeeded; an exception above returns
        // before this point.
        if (preSelected && devSpeedObj != null)
        {
            comboBox.setSelectedItem (devSpeedObj);
        }

        return;
    }

    /**
     * Sets the given speed in a device speed combo box.
     * 
     * @param comboxBox
     *            The combo box.
     * @param speed
     *            The speed.
     */
    public static void setDeviceSpeedComboBox (TPDComboBox comboxBox, int speed)
    {
        // Items are matched on getSpeed; the DEFAULT_SPEED and FILTER_SPEED entries are
        // TPDDevSpeed too, so passing their sentinel values selects them. A miss logs an error and
        // leaves the selection alone.
        int size = comboxBox.getItemCount ();
        for (int i = 0; i < size; i++)
        {
            Object item = comboxBox.getItemAt (i);
            if (item instanceof TPDDevSpeed)
            {
                TPDDevSpeed devSpeed = (TPDDevSpeed) item;
                if (devSpeed.getSpeed () == speed)
                {
                    comboxBox.setSelectedIndex (i);
                    return;
                }
            }
        }

        m_logger.error ("The speed, " + speed + ", is not found");
    }

    /**
     * Select and set the device type according to the given filter string.<br>
     * Note that this method does not check whether the given type is supported by the array or not.
     * 
     * @param comboBox a combo box to set
     * @param filterString the filter string
     */
    public static boolean setDeviceTypeWithFilterString(TPDComboBox comboBox, String filterString) {
        // Without an array and speed combo, only the type combo is touched; the speed combo is not
        // repopulated.
        return setDeviceTypeWithFilterString(null, comboBox, null, filterString);
    }

    /**
     * Select and set the device type according to the given filter string.<br>
     * Note that this method does not check whether the given type is supported by the array or not.
     * 
     * @param array the array
     * @param comboBox the combo box for device type
     * @param deviceSpeedCombo the combo box for device speed
     * @param filterString the filter string
     */
    public static boolean setDeviceTypeWithFilterString (TPDStorageArray array, TPDComboBox comboBox, TPDComboBox deviceSpeedCombo,
            String filterString)
    {
        // The return value reports whether the filter was simple: true when the type could be set
        // directly and the combo stays usable, false when the combo was switched to the disabled
        // IN_FILTER entry.
        boolean isSimple = true;

        // No filter means no type constraint, so the selection is cleared.
        if (filterString == null)
        {
            comboBox.setSelectedIndex (-1);
            return isSimple;
        }

        if (m_logger.isDebugEnabled ())
        {
            m_logger.debug ("Filter string for device type = " + filterString);
        }

        if (SmFilterUtil.isSinglePattern (filterString))
        {
            // The device-type CLI pattern is used as a split regex; the text after its first
            // occurrence is split on whitespace and the first token is taken as the type name.
            String[] parseStrings = filterString.split (SmDiskFilterDialog.TPDDiskFilter.DEVICE_TYPE.getCliPattern ());
            // Fewer than two parts means the pattern is absent or nothing follows it, since split
            // drops trailing empty strings; the selection is then cleared.
            if (parseStrings.length < 2)
            {
                comboBox.setSelectedIndex (-1);
            }
            else
            {
                String[] types = parseStrings[1].split ("\\s+");
                String devType = types[0];

                if (m_logger.isDebugEnabled ())
                {
                    m_logger.debug ("Set device type to " + devType);
                }
                setDeviceTypeComboBox (comboBox, devType);
            }
            // The speed combo is rebuilt for whatever type is now selected, with the Default entry
            // and without keeping the old speed, so the speeds offered match the chosen type.
            if (array != null && deviceSpeedCombo != null)
            {
                populateDeviceSpeedComboBox (array, deviceSpeedCombo, true, false, (TPDDevType) comboBox.getSelectedItem ());
            }
            
            return isSimple;
        }

        // Complex filter
        if (m_logger.isDebugEnabled ())
        {
            m_logger.debug ("Set device type to " + TPDDevType.IN_FILTER);
        }

        // A complex filter cannot be shown as a single type, so IN_FILTER is made the last item;
        // checking only the last position keeps repeated calls from appending it again.
        int last = comboBox.getItemCount () - 1;
        if (comboBox.getItemAt (last) != TPDDevType.IN_FILTER)
        {
            comboBox.addItem (TPDDevType.IN_FILTER);
            last++;
        }

        comboBox.setSelectedIndex (last);
        // Disabling the combo stops the user from choosing a type that would contradict the
        // filter.
        comboBox.setEnabled (false);

        // Evaluates to false, marking the filter as complex.
        return !isSimple;
    }

    /**
     * Select and set the device speed according to the given filter string.
     * @param comboBox the combo box for device speed
     * @param filterString the filter string
     */
    public static boolean setDeviceSpeedWithFilterString (TPDComboBox comboBox, String filterString)
    {
        // Same contract as the device-type variant: true for a simple filter, false when the combo
        // was switched to the disabled FILTER_SPEED entry.
        boolean isSimple = true;

        // A missing filter selects DEFAULT_SPEED, which only works if the combo was populated with
        // addDefault set.
        if (filterString == null)
        {
            if (m_logger.isDebugEnabled ())
            {
                m_logger.debug ("Set device speed to default");
            }
            comboBox.setSelectedItem (DEFAULT_SPEED);
            return isSimple;
        }

        if (m_logger.isDebugEnabled ())
        {
            m_logger.debug ("Filter string for device speed = " + filterString);
        }
        
        if (SmFilterUtil.isSinglePattern (filterString))
        {
            // The device-speed CLI pattern is used as a split regex, mirroring the device-type
            // parsing above.
            String[] parseStrings = filterString.split (SmDiskFilterDialog.TPDDiskFilter.DEVICE_SPEED.getCliPattern ());
            if (parseStrings.length < 2)
            {
                if (m_logger.isDebugEnabled ())
                {
                    m_logger.debug ("Set device speed to default");
                }
                comboBox.setSelectedItem (DEFAULT_SPEED);
            }
            else
            {
                // The first whitespace-separated token after the pattern must parse as an int; a
                // token such as 15 selects the speed-15 item, while a non-numeric token makes
                // Integer.valueOf throw and the combo is switched to FILTER_SPEED.
                String[] speeds = parseStrings[1].split ("\\s+");
                try
                {
                    int speed = Integer.valueOf (speeds[0]);
                    if (m_logger.isDebugEnabled ())
                    {
                        m_logger.debug ("Set device speed to " + speed);
                    }
                    setDeviceSpeedComboBox (comboBox, speed);
                }
                catch (NumberFormatException e)
                {
                    // Not a vaid device speed.
                    // Set device speed to FILTER_SPEED instead.
                    setDeviceSpeedToFilter (comboBox);
                }
            }
            
            return isSimple;
        }

        // Complex filter
        setDeviceSpeedToFilter (comboBox);
        return !isSimple;
    }
    
    /**
     * Shared by the non-numeric and complex-filter cases: puts FILTER_SPEED once at the end of the
     * list, selects it and disables the combo, just as IN_FILTER is handled for device types.
     */
    private static void setDeviceSpeedToFilter (TPDComboBox comboBox)
    {
        if (m_logger.isDebugEnabled ())
        {
            m_logger.debug ("Set device speed to " + FILTER_SPEED);
        }

        // Only the last item is compared, by reference, so a second call does not append a
        // duplicate entry.
        int last = comboBox.getItemCount () - 1;
        if (comboBox.getItemAt (last) != FILTER_SPEED)
        {
            comboBox.addItem (FILTER_SPEED);
            last++;
        }

        comboBox.setSelectedIndex (last);
        comboBox.setEnabled (false);         
    }

    /**
     * Gets the raid identifier for the specified cpg.
     * 
     * @param cpg
     *            The cpg.
     * @return The identifier.
     */
    public static int getRaid (TPDCpg cpg)
    {
        // Either a null CPG or a CPG without SD LD settings yields INVALID_VALUE.
        if (cpg == null || cpg.getSDLdSettings () == null)
        {
            return INVALID_VALUE;
        }

        // A missing raid also yields INVALID_VALUE; otherwise the raid's state value is returned,
        // which is the number populateCPGComboBox compares with RAID.
        if (cpg.getSDLdSettings ().getRaid () == null)
        {
            return INVALID_VALUE;
        }
        return cpg.getSDLdSettings ().getRaid ().getStateValue ();
    }
    
    /**
     * Gets the raid identifier for the CPG of the specified volume.
     * 
     * @param vv
     *            The volume
     * @return The RAID value.
     */
    public static int getRaidFromCpg(TPDVolume vv, boolean isUser)
    {
        // isUser selects which of the volume's CPGs the provisioning manager returns; a null
        // volume or a lookup failure yields INVALID_VALUE, with the failure also reported through
        // the error handler.
        if(vv == null)
        {
            return INVALID_VALUE;
        }
        
        try
        {
            TPDCpg cpg;
            cpg = (TPDCpg) m_provisioningManager.getCpg (vv, isUser);
            return getRaid(cpg);
        }
        catch (TPDException e)
        {
            m_errorHandler.handleTPDException(m_logger, e);
            return INVALID_VALUE;
        }
    }
    

    /**
     * Populates the CPG combo box. The following CPG related dialogs are using this method: Look Up Provisioning (CPG
     * Panel), All Provisioning (TreePanel->vv, CPG, Template), Edit VV, Create VV
     * 
     * @param comboBox
     *            The combo box.
     * @param system
     *            The array
     * @param domain
     *            The domain
     * @param addNone
     *            If <code>true</code>, the none entry is added.
     */
    public static void populateCPGComboBox (TPDComboBox comboBox, TPDStorageArray system, TPDDomain domain,
            boolean addNone)
    {
        // Uses -1 for both the raid and the CPG id filter, which turns off raid and id filtering,
        // and false for the base-VV flag.
        populateCPGComboBox (comboBox, system, domain, addNone, INVALID_VALUE, INVALID_VALUE, false);
    }

    /**
     * Populates the CPG combo box. The following CPG related dialogs use this method: VV selection (Create VV Copy,
     * Tune VV dialogs)
     * 
     * @param comboBox
     *            The combo box.
     * @param system
     *            The array
     * @param domain
     *            The domain
     * @param addNone
     *            If <code>true</code>, the none entry is added.
     * @param existingCPGRaidID
     *            The existing raid id.
     * @param cpgID
     *            The CPG id.
     * @param isBaseVV
     *            If CPG has no domain the CPG only applies to base VVs
     */
    public static void populateCPGComboBox (TPDComboBox comboBox, TPDStorageArray system, TPDDomain domain,
            boolean addNone, int existingCPGRaidID, int cpgID, boolean isBaseVV)
    {
        // A null combo is the only argument guarded here; system and domain may be null.
        if (comboBox == null)
        {
            if (m_logger.isDebugEnabled ())
            {
                m_logger.debug ("comboBox is null");
            }
            return;
        }

        comboBox.removeAllItems ();

        // NONE_CPG is added first so the final setSelectedIndex(0) lands on it.
        if (addNone)
        {
            comboBox.addItem (NONE_CPG);
        }

        try
        {
            List<TPDBaseObject> cpgs = null;

            // A null domain, or one whose ID is -1, means listing the array's CPGs that have no
            // domain; CPGs assigned to any domain are skipped on this path.
            if (domain == null || domain.getID () == -1)
            {
                if (system != null)
                {
                    cpgs = m_provisioningManager.getCpgs (system);

                    // Sorted with TPDComparator only when there is more than one CPG.
                    if ((cpgs != null) && !cpgs.isEmpty () && cpgs.size () > 1)
                    {
                        Collections.sort (cpgs, new TPDComparator ());
                    }

                    for (TPDBaseObject object : cpgs)
                    {
                        TPDCpg cpg = (TPDCpg) object;

                        // For base VVs, domain-less CPGs are added directly, limited to cpgID when
                        // one is given, and skip the snap-growth check in addCPGToCombo.
                        if (cpg.getDomain () == null)
                        {
                            if (isBaseVV)
                            {
                                if ((cpgID == -1) || (cpgID == cpg.getID ()))
                                {
                                    comboBox.addItem (cpg);
                                }
                            }
                            else
                            {
                                // Raid filter: -1 accepts every CPG; 0 accepts only CPGs whose
                                // raid is 0; any other value accepts CPGs whose raid is not 0,
                                // including those returning INVALID_VALUE. Example:
                                // existingCPGRaidID 1 with CPG raids 0, 1 and 5 keeps the raid-1
                                // and raid-5 CPGs, provided they also pass addCPGToCombo.
                                if (existingCPGRaidID == -1
                                        || ((existingCPGRaidID == RAID) && (getRaid (cpg) == RAID))
                                        || ((existingCPGRaidID != RAID) && (getRaid (cpg) != RAID)))
                                {

                                    addCPGToCombo (comboBox, cpg);
                                }

                            }
                        }
                    }
                }
            }
            else
            {
                // With a real domain, every CPG of that domain is a candidate, and the isBaseVV
                // flag plays no part.
                cpgs = m_provisioningManager.getCpgs (domain);

                if ((cpgs != null) && !cpgs.isEmpty () && cpgs.size () > 1)
                {
                    Collections.sort (cpgs, new TPDComparator ());
                }

                for (TPDBaseObject object : cpgs)
                {
                    TPDCpg cpg = (TPDCpg) object;

                    // A given cpgID narrows the list to that single CPG, added without the
                    // snap-growth check; otherwise the same raid rule as the domain-less path
                    // applies.
                    if (cpgID != -1)
                    {
                        if (cpgID == cpg.getID ())
                        {
                            comboBox.addItem (cpg);
                        }
                    }
                    else
                    {
                        // If existingCPGRaidID is -1, add any cpg
                        if (existingCPGRaidID == -1 || ((existingCPGRaidID == RAID) && (getRaid (cpg) == RAID))
                                || ((existingCPGRaidID != RAID) && (getRaid (cpg) != RAID)))
                        {
                            addCPGToCombo (comboBox, cpg);
                        }
                    }

                }

            }
        }
        catch (TPDException e)
        {
            // After a failure the combo keeps whatever was added before it.
            m_errorHandler.handleTPDException (m_logger, e);
        }

        // The None entry is selected when present; otherwise nothing is selected and the caller is
        // expected to pick a CPG, for example through setCPGComboBox.
        if (addNone)
        {
            comboBox.setSelectedIndex (0);
        }
        else
        {
            comboBox.setSelectedIndex (-1);
        }
    }

    /**
     * Add to combobox only if it has SD growth data on it.
     * 
     * @param comboBox
     *            The comboBox.
     * @param cpg
     *            The CPG.
     */
    private static void addCPGToCombo (TPDComboBox comboBox, TPDCpg cpg)
    {
        // A CPG is listed only when it has snap growth data with a non-zero size, so CPGs without
        // snapshot growth settings never reach the raid-filtered lists.
        if ((cpg.getSnapGrowData () != null) && (cpg.getSnapGrowData ().getSize () != 0))
        {
            comboBox.addItem (cpg);
        }
    }

    /**
     * Sets the specified CPG in a CPG combo box.
     * 
     * @param comboxBox
     *            The combo box.
     * @param id
     *            The CPG identifier
     */
    public static void setCPGComboBox (TPDComboBox comboxBox, int id)
    {
        // The first TPDCpg with the id is selected; on a miss the selection is cleared, unlike
        // setLDSettingComboBox, which keeps it.
        int size = comboxBox.getItemCount ();
        for (int i = 0; i < size; i++)
        {
            Object item = comboxBox.getItemAt (i);
            if (item instanceof TPDCpg)
            {
                TPDCpg cpg = (TPDCpg) item;
                if (cpg.getID () == id)
                {
                    comboxBox.setSelectedIndex (i);
                    return;
                }
            }
        }
        if (m_logger.isDebugEnabled ())
        {
            m_logger.debug ("The cpg id, " + id + ", is not found");
        }

        comboxBox.setSelectedIndex (-1);
    }

    /**
     * Sets the specified CPG in a CPG combo box.
     * 
     * @param comboxBox
     *            The combo box.
     * @param cpg
     *            The CPG
     */
    public static void setCPGComboBox (TPDComboBox comboxBox, TPDCpg cpg)
    {

        // A null CPG clears the selection.
        if (cpg == null)
        {
            // no CPG selected.
            comboxBox.setSelectedIndex (-1);
            return;
        }
        // Only the numeric ID is compared, so if the combo lists CPGs from several arrays with the
        // same ID, the first one wins.
        int id = cpg.getID ();

        int size = comboxBox.getItemCount ();
        for (int i = 0; i < size; i++)
        {
            Object item = comboxBox.getItemAt (i);
            if (item instanceof TPDCpg)
            {
                TPDCpg cpgItem = (TPDCpg) item;
                if (cpgItem.getID () == id)
                {
                    comboxBox.setSelectedIndex (i);
                    return;
                }
            }
        }
        if (m_logger.isDebugEnabled ())
        {
            m_logger.debug ("The cpg id, " + id + ", is not found");
        }

        comboxBox.setSelectedIndex (-1);
    }

    /**
     * Sets the specified CPG in a CPG combo box.
     * 
     * @param comboxBox
     *            The combo box.
     * @param cpgName
     *            The CPG name.
     */
    public static void setCPGComboBox (TPDComboBox comboxBox, String cpgName)
    {

        // A null name selects the first CPG whose ID is -1; otherwise names are compared exactly,
        // and on a miss the selection is cleared.
        int size = comboxBox.getItemCount ();
        for (int i = 0; i < size; i++)
        {
            Object item = comboxBox.getItemAt (i);
            if (item instanceof TPDCpg)
            {
                TPDCpg cpg = (TPDCpg) item;
                if (cpgName == null)
                {
                    if (cpg.getID () == -1)
                    {
                        comboxBox.setSelectedIndex (i);
                        return;
                    }
                }
                else
                {
                    if (cpg.getName ().equals (cpgName))
                    {
                        comboxBox.setSelectedIndex (i);
                        return;
                    }
                }
            }
        }
        if (m_logger.isDebugEnabled ())
        {
            m_logger.debug ("The cpg, " + cpgName + ", is not found");
        }
        comboxBox.setSelectedIndex (-1);
    }

    /**
     * Sets the specified domain in a domain combo box.
     * 
     * @param comboxBox
     *            The domain combo box.
     * @param domain
     *            The name of the domain to select in the combo box.
     */
    public static void setDomainComboBox (TPDComboBox comboxBox, String domain)
    {
        // A null domain selects item 0 when there is one, and an unknown name falls back to the
        // same item after logging an error, so item 0 is treated as the no-domain entry.
        int size = comboxBox.getItemCount ();

        if (domain == null)
        {
            // select none
            comboxBox.setSelectedIndex ((size > 0) ? 0 : -1);
            return;
        }

        for (int i = 0; i < size; i++)
        {
            Object item = comboxBox.getItemAt (i);
            if (item instanceof TPDDomain)
            {
                TPDDomain d = (TPDDomain) item;
                if (domain.equals (d.getName ()))
                {
                    comboxBox.setSelectedIndex (i);
                    return;
                }
            }
        }

        m_logger.error ("The domain, " + domain + ", is not found");
        comboxBox.setSelectedIndex ((size > 0) ? 0 : -1);
    }

    /**
     * Gets the CPG with the specified name in the specified array.
     * 
     * @param array
     *            The array.
     * @param name
     *            The CPG name.
     * @return The CPG. If the CPG can not be found, null is returned.
     */
    public static TPDCpg getCPGByName (TPDStorageArray array, String name)
    {
        // Only enforced when assertions are enabled at run time.
        assert array != null;

        if (name == null)
        {
            return null;
        }

        // The localized None text maps to the shared NONE_CPG instance rather than to a lookup on
        // the array.
        if (TPDI18N.NONE.equals (name))
        {
            return NONE_CPG;
        }

        try
        {
            // Linear scan of the array's CPGs; the first exact name match is returned, and a
            // lookup failure is reported and yields null.
            for (TPDBaseObject object : m_provisioningManager.getCpgs (array))
            {
                TPDCpg cpg = (TPDCpg) object;
                if (name.equals (cpg.getName ()))
                {
                    return cpg;
                }
            }
        }
        catch (TPDException e)
        {
            m_errorHandler.handleTPDException (m_logger, e);
            return null;
        }

        return null;
    }

    /**
     * Get the name of the CPG with specified id
     * 
     * @param parentUID
     *            The string representing the parent id
     * @return The CPG name. If the CPG can not be found, the invalid string is returned
     */
    public static String getCPG(String parentUID, int id)
    {
        // Searches the CPGs of all arrays, matching both the numeric id and the parent UID,
        // because IDs only identify a CPG within one array; a miss or failure returns the INVALID
        // text.
        try
        {
            for (TPDBaseObject object : m_provisioningManager.getAllCpgs())
            {
                TPDCpg cpg = (TPDCpg) object;
                if(cpg.getID() == id && cpg.getParentUID().equals(parentUID))
                    return cpg.getName();
            }
        }
        catch (TPDException e)
        {
            m_errorHandler.handleTPDException (m_logger, e);
        }
        
        return TPDI18N.INVALID;
    }
    
    /**
     * Gets a None representation of the CPG
     * 
     * @return The None representation of the CPG
     */
    public static TPDCpg getNoneCPG ()
    {
        // A fresh placeholder CPG whose name and UID are both the localized None text; isNoneCPG
        // compares against the single NONE_CPG instance, so whether another result of this method
        // counts as None depends on TPDCpg.equals.
        TPDCpg cpg = new TPDCpg ();
        cpg.setName (TPDI18N.NONE);
        cpg.setUID (TPDI18N.NONE);

        return cpg;
    }

    /**
     * Shared None entry used by populateCPGComboBox, getCPGByName and isNoneCPG.
     */
    public static TPDCpg NONE_CPG           = getNoneCPG ();

    /**
     * Both sentinel speeds are negative, so the speed > 0 test in getDeviceTypeAndSpeedCriteria
     * keeps them out of generated filters.
     */
    private static int    DEVICE_DEFAULT    = -2;
    private static int    SELECTED_BY_FILTER = -3;
    
    /** Default device speed. */
    private static TPDDevSpeed DEFAULT_SPEED = new TPDDevSpeed (DEVICE_DEFAULT)
    {
        // Only the display text is overridden; the speed stays at DEVICE_DEFAULT so speed-based
        // matching and filtering still see the sentinel.
        @Override
        public String toString ()
        {
            return TPDI18N.getString ("common.data.default");
        }
    };
    
    /** Device speed selected by filter. */
    public static TPDDevSpeed FILTER_SPEED = new TPDDevSpeed (SELECTED_BY_FILTER)
    {
        // Shown when a filter fixes the speed in a way the combo cannot express; its
        // SELECTED_BY_FILTER speed keeps it out of generated criteria.
        @Override
        public String toString ()
        {
            return TPDI18N.getString ("provisioning.data.selectedByFilter");
        }
    };    

    /**
     * Removes the specified logical drives.
     * 
     * @param selectedLds
     *            The selected logical drives.
     * @param title
     *            The dialog title.
     */
    public static void removeLDs (List<Object> selectedLds, String title)
    {
        // Each LD adds a table row of its name and long array name, joins the removal list, and
        // adds an "LD name on short array name" fragment to a comma-separated summary used in both
        // status messages.
        List<Object[]> data = new ArrayList<Object[]> ();
        List<TPDLd> ldList = new ArrayList<TPDLd> ();
        StringBuilder removeNames = new StringBuilder ();
        for (Object selectedObject : selectedLds)
        {
            TPDLd ld = (TPDLd) selectedObject;
            String ldName = ld.getName ();
            String shortName = m_api.getArrayName (ld.getParentUID ());
			String systemName = m_api.getArrayLongName (ld.getParentUID ());
			
			data.add (new Object[] { ldName, systemName });
            ldList.add (ld);
            if (removeNames.length () > 0)
            {
                removeNames.append (", ");
            }
            removeNames.append (TPDI18N.format ("common.message.onSystem", "LD " + ldName, shortName));
        }

        // The check box is shown in the dialog and read only after showDialog returns, so its
        // state is the user's final choice.
        JCheckBox checkBox = new JCheckBox (TPDI18N.getString ("ld.label.removeSystemLD"));

        TPDRemoveDialog dlg = new TPDRemoveDialog ("smRemoveLDsConfirmationDialog.title",
                "smRemoveLDsConfirmationDialog.message", new TPDTableModel (data, new Object[] {
                        TPDI18N.getString ("common.label.id"), TPDI18N.getString ("common.label.system") }),
                checkBox);
        TPDDialog.showDialog (dlg);

        // Nothing is removed unless the dialog reports confirmation.
        if (dlg.isOkayToRemove ())
        {
            boolean removeSystem = checkBox.isSelected ();
            if (m_logger.isDebugEnabled ())
            {
                m_logger.debug ("Checkbox = " + removeSystem);
            }
            try
            {
                // All LDs are removed in one call, so a failure reports the whole summary as not
                // removed.
                m_provisioningManager.removeLd (ldList, removeSystem);
                m_gui.setStatusText (TPDI18N.format ("common.message.removed", removeNames));
            }
            catch (TPDException e)
            {
                m_errorHandler.handleTPDException (m_logger, e, title);
                m_gui.setStatusText (TPDI18N.format ("common.message.failedToRemove", removeNames));
            }
        }
    }

    /**
     * Returns the device type and speed criteria of a template, taking into account whether each is included.
     * 
     * @param values
     *            the template values
     * @return a list of criteria for device type and speed
     */
    public static List<TPDFilterCriteria> getTemplateDeviceTypeAndSpeedCriteria (Map values)
    {
        // Both Boolean flags must be present in the map or unboxing fails; note the key spelling
        // includedeviceType. An excluded value is passed on as null so it adds no criterion; for
        // example, type included and speed excluded yields only a device-type criterion.
        boolean deviceTypeIncluded = ((Boolean) values.get ("includedeviceType")).booleanValue ();
        boolean deviceSpeedIncluded = ((Boolean) values.get ("includeDeviceSpeed")).booleanValue ();

        TPDDevType deviceType = (TPDDevType) values.get ("deviceType");
        TPDDevSpeed deviceSpeed = (TPDDevSpeed) values.get ("deviceSpeed");

        List<TPDFilterCriteria> criteriaList = SmProvisioningUtil.getDeviceTypeAndSpeedCriteria (
                deviceTypeIncluded ? deviceType : null, deviceSpeedIncluded ? deviceSpeed : null);

        return criteriaList;
    }

    /**
     * Return a list of criteria for device type and speed according to the given device type and speed
     * 
     * @param deviceType
     *            the device type
     * @param deviceSpeed
     *            the device speed
     * @return a list of criteria for device type and speed
     */
    public static List<TPDFilterCriteria> getDeviceTypeAndSpeedCriteria (TPDDevType deviceType,
            TPDDevSpeed deviceSpeed)
    {

        // Criteria come out type first, then speed; the list may be empty. IN_FILTER and any speed
        // of zero or below (including DEFAULT_SPEED and FILTER_SPEED) contribute nothing.
        List<TPDFilterCriteria> criteriaList = new ArrayList<TPDFilterCriteria> ();

        if (deviceType != null && deviceType != TPDDevType.IN_FILTER)
        {
            criteriaList.add (SmFilterUtil.getFilterCriteria (SmDiskFilterDialog.TPDDiskFilter.DEVICE_TYPE, deviceType,
                    null));
        }
        // Only a positive speed becomes a criterion.
        if (deviceSpeed != null && deviceSpeed.getSpeed () > 0)
        {
            criteriaList.add (SmFilterUtil.getFilterCriteria (SmDiskFilterDialog.TPDDiskFilter.DEVICE_SPEED,
                    deviceSpeed, null));
        }

        return criteriaList;
    }

    /**
     * Builds a starting disk filter for an array: null for a null array, a lookup failure, or an
     * array offering zero or one device type; otherwise a CLI filter string on the first device
     * type the array reports.
     */
    public static String getInitFilterString (TPDStorageArray array)
    {
        if (array == null)
        {
            if (m_logger.isDebugEnabled ())
            {
                m_logger.debug ("Array is null");
            }
            return null;
        }

        TPDDevType deviceType = null;
        try
        {
            List<TPDDevType> list = array.getAvailableDevTypes ();
            // With a single type there is nothing to choose between, so no initial filter is set.
            if (list.size () <= 1)
            {
                return null;
            }
            deviceType = list.get (0);

            List<TPDFilterCriteria> criteriaList = new ArrayList<TPDFilterCriteria> ();
            criteriaList.add (SmFilterUtil.getFilterCriteria (SmDiskFilterDialog.TPDDiskFilter.DEVICE_TYPE, deviceType,
                    null));
            return SmFilterUtil.getCliFilterString (criteriaList);
        }
        catch (TPDException e)
        {
            m_errorHandler.handleTPDException (m_logger, e);
            return null;
        }
    }

    /**
     * Offers MB, GB and TB; the minimum width is the preferred width plus 20 pixels with the
     * height unchanged. Unlike the overloads further down, this one binds no text field.
     */
    public static TPDComboBox createtUnitComboBox ()
    {
        TPDComboBox unitCombo = new TPDComboBox (new Object[] { TPDI18N.CAPACITY_MB, TPDI18N.CAPACITY_GB,
                TPDI18N.CAPACITY_TB });
        Dimension d = unitCombo.getPreferredSize ();
        unitCombo.setMinimumSize (new Dimension (d.width + 20, d.height));
        unitCombo.setRenderer (new TPDCapacityUnitsListRenderer ());

        return unitCombo;
    }

    /**
     * Gets the capacity format from the table.
     * 
     * @param table
     *            The table.
     * @return The capacity format string.
     */
    public static String getCapacityUnitFormat (TPDSummaryTable table)
    {
        // MB is the fallback when no table is given.
        return ((table == null) ? TPDI18N.CAPACITY_MB : table.getCapacityUnitFormat ());
    }

    /**
     * Removes the specified vvs.
     * 
     * @param selectedVVs
     *            The selected vvs.
     */
    public static void removeVVs (List<Object> selectedVVs, String title)
    {
        // Builds the table rows and a removal list, plus sysNames, a list of distinct short array
        // names in first-seen order, whose size picks the status message variant.
        List<Object[]> data = new ArrayList<Object[]> ();
        List<TPDVolume> vvList = new ArrayList<TPDVolume> ();
        StringBuilder removeNames = new StringBuilder ();
        List<String> sysNames = new ArrayList<String> ();
        for (Object selectedObject : selectedVVs)
        {
            TPDVolume vv = (TPDVolume) selectedObject;
            String vvName = vv.getName ();
            String shortName = m_api.getArrayName (vv.getParentUID ());
			String systemName = m_api.getArrayLongName (vv.getParentUID ());

			// Duplicates are skipped so a selection spread over one array yields one name.
			if(!sysNames.contains(shortName))
            {
                sysNames.add(shortName);
            }
            data.add (new Object[] { vvName, systemName });
            vvList.add (vv);
            if (removeNames.length () > 0)
            {
                removeNames.append (", ");
            }
            removeNames.append (TPDI18N.format ("common.message.onSystem", "VV " + vvName, shortName));
        }

        // Starts unchecked; its state, read after the dialog, decides whether child VVs are
        // removed as well.
        JCheckBox vvCheckBox = new JCheckBox (TPDI18N.getString ("provisioning.label.removeChildVV"), false);
        JComponent[][] components = { { vvCheckBox } };
        JPanel panel = new TPDComponentPanel (components, false);

        TPDRemoveDialog dlg = new TPDRemoveDialog ("smRemoveVVsConfirmationDialog.title",
                "smRemoveVVsConfirmationDialog.message", new TPDTableModel (data, new Object[] {
                        TPDI18N.getString ("common.label.id"), TPDI18N.getString ("common.label.system") }), panel);
        // Help topic key for the dialog's help button.
        dlg.setHelpTopic ("Removing_a_Virtual_Volume");
        TPDDialog.showDialog (dlg);

        if (dlg.isOkayToRemove ())
        {
            boolean removeChildVV = vvCheckBox.isSelected ();
            if (m_logger.isDebugEnabled ())
            {
                m_logger.debug ("VV Children Checkbox = " + removeChildVV);
            }
            try
            {
                // One call removes every selected VV; the second argument is passed as true and
                // the third comes from the check box.
                m_provisioningManager.removeVolume (vvList, true, removeChildVV);

				// More than one VV gives a multi-item message, worded for one or several arrays; a
				// single VV gives a message with its own name. The single-item branch reads
				// vvList.get(0), so the selection must not be empty.
				if (vvList.size() > 1) {
				    
					if (sysNames.size() > 1) {
						m_gui.setStatusText (TPDI18N.format("common.multiRemovedOnSystems.status.message",
								TPDI18N.getString ("common.label.virtualVolumes"), SmUtils.getNameId(sysNames)));
					} else {
						m_gui.setStatusText(TPDI18N.format("common.multiRemovedOnSystem.status.message",
									TPDI18N.getString ("common.label.virtualVolumes"), SmUtils.getNameId(sysNames)));
					}
					
				} else {
				    
					m_gui.setStatusText(TPDI18N.format("common.removed.status.message",
							TPDI18N.getString("common.label.virtualVolume"), vvList.get(0).getName(), SmUtils.getNameId(sysNames)));
				}
            }
            catch (TPDException e)
            {
                m_errorHandler.handleTPDException (m_logger, e, title);

                // The failure message mirrors the success wording: multiple VVs over one or
                // several arrays, or the single VV by name.
                if (vvList.size() > 1) {
                    
					if (sysNames.size() > 1) {
						m_gui.setStatusText(TPDI18N.format("common.failedMultiRemoveOnSystems.status.message",
								TPDI18N.getString ("common.label.virtualVolumes"), SmUtils.getNameId(sysNames)));
					} else {
						m_gui.setStatusText(TPDI18N.format("common.failedMultiRemoveOnSystem.status.message",
									TPDI18N.getString ("common.label.virtualVolumes"), SmUtils.getNameId(sysNames)));
					}
					
				} else {
				    
					m_gui.setStatusText(TPDI18N.format("common.failedRemove.status.message",
							TPDI18N.getString("common.label.virtualVolume"), vvList.get(0).getName(), SmUtils.getNameId(sysNames)));
				}
				
            }
        }
    }

    /**
     * Removes the specified CPGs.
     * 
     * @param selectedCpgs
     *            The selected CPGs.
     */
    public static void removeCPGs (List<Object> selectedCpgs, String title)
    {
        // Same flow as removeVVs but without an extra option, so the dialog has only the table;
        // distinct short array names again choose the status wording.
        List<Object[]> data = new ArrayList<Object[]> ();
        List<TPDCpg> cpgList = new ArrayList<TPDCpg> ();
        StringBuilder removeNames = new StringBuilder ();
        List<String> sysNames = new ArrayList<String> ();
        for (Object selectedObject : selectedCpgs)
        {
            TPDCpg cpg = (TPDCpg) selectedObject;
            String cpgName = cpg.getName ();
            String shortName = m_api.getArrayName (cpg.getParentUID ());
			String systemName = m_api.getArrayLongName (cpg.getParentUID ());
			String systemShortName = m_api.getArrayName(cpg.getParentUID());
			if(!sysNames.contains(systemShortName))
            {
                sysNames.add(systemShortName);
            }  
			data.add (new Object[] { cpgName, systemName });
            cpgList.add (cpg);
            
            if (removeNames.length () > 0)
            {
                removeNames.append (", ");
            }
            removeNames.append (TPDI18N.format ("common.message.onSystem", "CPG " + cpgName, shortName));
        }
        
        TPDRemoveDialog dlg = new TPDRemoveDialog ("smRemoveCPGsConfirmationDialog.title",
                "smRemoveCPGsConfirmationDialog.message", new TPDTableModel (data, new Object[] {
                        TPDI18N.getString ("common.label.id"), TPDI18N.getString ("common.label.system") }));
        dlg.setHelpTopic ("Removing_a_CPG");
        TPDDialog.showDialog (dlg);
        
        if (dlg.isOkayToRemove ())
        {

            try
            {
                // All CPGs are removed in one call with the flag set to true; success or failure
                // is reported for the whole selection.
                m_provisioningManager.removeCpg (cpgList, true);
                 
				if (cpgList.size() > 1) {
				    
					if (sysNames.size() > 1) {
						m_gui.setStatusText (TPDI18N.format("common.multiRemovedOnSystems.status.message",
								TPDI18N.getString ("common.label.cpgs"), SmUtils.getNameId(sysNames)));
					} else {
						
					    m_gui.setStatusText(TPDI18N.format("common.multiRemovedOnSystem.status.message",
									TPDI18N.getString ("common.label.cpgs"), SmUtils.getNameId(sysNames)));
					}
					
				} else {
				    
				    m_gui.setStatusText(TPDI18N.format("common.removed.status.message",
							TPDI18N.getString("common.label.cpg"), cpgList.get(0).getName(), SmUtils.getNameId(sysNames)));
				}
            }
            catch (TPDException e)
            {
                m_errorHandler.handleTPDException (m_logger, e, title);
                
				// Failure wording follows the same count rules as success: several CPGs over one
				// or several arrays, or the single CPG by name.
				if (cpgList.size() > 1) {
				    
					if (sysNames.size() > 1) {
						m_gui.setStatusText(TPDI18N.format("common.failedMultiRemoveOnSystems.status.message",
								TPDI18N.getString ("common.label.cpgs"), SmUtils.getNameId(sysNames)));
					} else {
						m_gui.setStatusText(TPDI18N.format("common.failedMultiRemoveOnSystem.status.message",
								TPDI18N.getString ("common.label.cpgs"), SmUtils.getNameId(sysNames)));
					}
					
				} else {
				    m_gui.setStatusText(TPDI18N.format("common.failedRemove.status.message",
							TPDI18N.getString("common.label.cpg"), cpgList.get(0).getName(), SmUtils.getNameId(sysNames)));
				}
            }
        }
    }

    /**
     * Creates a check box.
     * 
     * @param text
     *            The text of the check box.
     * @param selected
     *            Whether the check box is selected or not.
     * @param dependants
     *            The dependant components.
     * @return The created check box.
     */
    public static JCheckBox createCheckBox (String text, boolean selected, final String defaultValue,
            final JComponent[] dependants)
    {
        // Dependant text fields are reset when the box toggles.
        return createCheckBox(text, selected, defaultValue, dependants, true);
    }

    /**
     * Creates a check box.
     * 
     * @param text
     *            The text of the check box.
     * @param selected
     *            Whether the check box is selected or not.
     * @param dependants
     *            The dependant components.
     * @return The created check box.
     */
    public static JCheckBox createCheckBox (String text, boolean selected, final String defaultValue,
            final JComponent[] dependants, final boolean upateTextField)
    {
        // Listed dependants are enabled only while the box is checked; with updating on, each
        // TPDTextField dependant gets defaultValue when enabled and the DISABLED marker when
        // disabled.
        final JCheckBox checkBox = new JCheckBox (text, selected);

        // If there are no dependants, there is no reason to create check box. We don't expect this.
        if (dependants == null || dependants.length == 0)
        {
            // With no dependants, a plain check box is returned with no listener attached.
            m_logger.error("There are no dependants");
            return checkBox;
        }

        // Dependants are disabled directly instead of through the listener, so their current text
        // is not replaced at construction time.
        if (!selected)
        {
            for (JComponent dependant : dependants)
            {
                dependant.setEnabled (false);
            }
        }

        checkBox.addItemListener (new ItemListener ()
        {
            public void itemStateChanged (ItemEvent e)
            {
                // State is read from the box rather than the event, so every dependant follows the
                // box's current selection.
                boolean enabled = checkBox.isSelected ();
                for (JComponent dependant : dependants)
                {
                    dependant.setEnabled (enabled);
                    if (upateTextField && (dependant instanceof TPDTextField))
                    {
                        ((TPDTextField) dependant).setText ((enabled) ? defaultValue : TPDRegexDocumentFilter.DISABLED);
                    }
                }
            }
        });

        if (!selected)
        {
            checkBox.setSelected (selected);
        }

        return checkBox;
    }

    /**
     * Gets the formatted size string in either none or default. If the string is not none or default, a size string is returned with comma and unit.
     * 
     * @param sizeString
     *            is the size in B as a string.
     * @param unitString
     *            is the unit: MB, GB ot TB.
     * @param defaultString
     * 			  is returned when the size string is null or empty.
     */
	public static String getSizeString(String sizeString, String unitString, String defaultString) {

		// Without the unit, only the regrouped number is returned.
		return getSizeString(sizeString, unitString, defaultString, false);
	}
	
	/**
	 * Null or empty text returns defaultString, and the NONE, DEFAULT and DISABLED markers pass
	 * through unchanged. Otherwise commas are stripped, the text is parsed as a long and regrouped
	 * with the locale's separators, with the unit appended when requested. Example: "1,024" with
	 * unit GB and appendUnit true becomes 1024 formatted and paired with GB.
	 */
	public static String getSizeString(String sizeString, String unitString, String defaultString, boolean appendUnit) {

		if (sizeString == null || sizeString.isEmpty()) {
			
        	return defaultString;
        }
        
        if (TPDRegexDocumentFilter.NONE.equals(sizeString) ||
        	TPDRegexDocumentFilter.DEFAULT.equals(sizeString) ||
            TPDRegexDocumentFilter.DISABLED.equals(sizeString)) {
            
            return sizeString;
        }
        
        try {
            
            // Commas are stripped so text already formatted with thousand separators parses again.
            String plainSize = sizeString.replace(",", "");
            if (false == appendUnit) {
				return TPDI18N.formatNumber (Long.parseLong (plainSize));
			}
			else {
				return TPDI18N.format ("formatter.spacedPair", TPDI18N.formatNumber (Long.parseLong (plainSize)), unitString);
			}

        } catch (java.lang.NumberFormatException e) 
        {
            // A non-integer such as 1.5 falls through to here and is paired with the unit as
            // typed, even when appendUnit is false.
            return TPDI18N.format("formatter.spacedPair", sizeString, unitString);
        }
    }

    /**
     * Removes vluns.
     */
    public static void removeVluns (List<Object> selectedVluns, String title)
    {
        // Every selected VLUN is listed with its ID, an active or template usage label, its VV
        // name and long array name, but only inactive (template) VLUNs are collected for removal.
        List<Object[]> data = new ArrayList<Object[]> ();
        List<TPDVlun> vlunTempaltes = new ArrayList<TPDVlun>();
        List<String> systems = new ArrayList<String> ();
        String systemName = null;
        String systemShortName = null;
        for (Object selectedObject : selectedVluns)
        {
            TPDVlun vlun = (TPDVlun) selectedObject;

            int id = vlun.getID ();
            systemName = m_api.getArrayLongName (vlun.getParentUID ());
            systemShortName = m_api.getArrayName (vlun.getParentUID ());
            // Distinct short array names decide between the one-array and many-array message
            // wording.
            if(!systems.contains(systemShortName))
            {
                systems.add(systemShortName);
            }
            String usage = (vlun.getActive ()) ? TPDI18N.getString ("common.data.active") : TPDI18N.getString ("common.data.template");
            String vvName = vlun.getVVName();
            data.add (new Object[] { id, usage, vvName, systemName });
            if (!vlun.getActive ()) {
                vlunTempaltes.add(vlun);
            }
        }

        JCheckBox checkBox = new JCheckBox (TPDI18N.getString ("SmRemoveVlunsConfirmationDialog.label.removeNoLip"));

        TPDRemoveDialog dlg = new TPDRemoveDialog ("SmRemoveVlunsConfirmationDialog.title",
                "SmRemoveVlunsConfirmationDialog.message", new TPDTableModel (data, new Object[] {
                        TPDI18N.getString ("common.label.id"), TPDI18N.getString ("common.label.usage"),
                        TPDI18N.getString ("common.label.virtualVolume"),
                        TPDI18N.getString ("common.label.system")}), checkBox);
        dlg.setHelpTopic ("Removing_a_VLUN_Template");
        // The table opens sorted by the ID column.
        dlg.getTable ().setInitialSortColumn (0);
        TPDDialog.showDialog (dlg);

        if (dlg.isOkayToRemove ())
        {
        	// Joined once and reused by every status message below.
        	String arrayNames = SmUtils.getNameId(systems);
            boolean noLip = checkBox.isSelected ();
            
            if (m_logger.isDebugEnabled ())
            {
                m_logger.debug ("Checkbox = " + noLip);
            }
            
            try
            {
                // Only the collected template VLUNs are passed, with the check box deciding the
                // no-LIP option.
                m_provisioningManager.removeVLUN (vlunTempaltes, noLip);
                
                // Message wording is based on the count of selected VLUNs: one gets its ID in the
                // message, several get a one-array or many-array message.
                if (selectedVluns.size() == 1) {
                	
                	m_gui.setStatusText(TPDI18N.format ("common.removed.status.message",
                			TPDI18N.getString("common.label.vlun"), ((TPDVlun) selectedVluns.get (0)).getID (), arrayNames));
                	
                }else if (systems.size() == 1) {
                	
                	m_gui.setStatusText(TPDI18N.format ("common.multiRemovedOnSystem.status.message",
                			TPDI18N.getString("common.label.vluns"), arrayNames));
                } else {
                	
                	m_gui.setStatusText(TPDI18N.format ("common.multiRemovedOnSystems.status.message",
                			TPDI18N.getString("common.label.vluns"), arrayNames));
                }
            }
            catch (TPDException e)
            {
                if (selectedVluns.size() == 1) {
                	
                	m_gui.setStatusText(TPDI18N.format ("common.failedRemove.status.message",
                			TPDI18N.getString("common.label.vlun"), ((TPDVlun) selectedVluns.get (0)).getID (), arrayNames));
                } else if(systems.size() == 1) {
                	
                	m_gui.setStatusText(TPDI18N.format ("common.failedMultiRemoveOnSystem.status.message",
                			TPDI18N.getString("common.label.vluns"), arrayNames));
                } else {
                	
                	m_gui.setStatusText(TPDI18N.format ("common.failedMultiRemoveOnSystems.status.message",
                			TPDI18N.getString("common.label.vluns"), arrayNames));
                }
                
                // Here the status text is set before the error is handled, the reverse of the
                // other removal methods.
                m_errorHandler.handleTPDException (m_logger, e, title);
            }
        }
    }

    /**
     * Removes the selected templates.
     * 
     * @param selectedObjects
     *            The selected templates.
     */
    public static void removeTemplate (List<Object> selectedObjects)
    {
        // Shows one confirmation through TPDRemoveDialog.confirm, then removes templates one at a
        // time so some can succeed while others fail. Failures are collected and reported together
        // at the end.
        List<Object[]> data = new ArrayList<Object[]> ();
        List<String> systems = new ArrayList<String> ();
        String systemShortName = null;
        
        for (Object obj : selectedObjects)
        {
            TPDTemplate template = (TPDTemplate) obj;
            data.add (new Object[] { template.getName (), m_api.getArrayLongName (template.getParentUID ()) });
            
            systemShortName = m_api.getArrayName (template.getParentUID ());
            if(!systems.contains(systemShortName))
            {
                systems.add(systemShortName);
            }
        }

        // failedTemplateName keeps only the latest failure's name; it is used only when exactly
        // one template failed.
        List<TPDException> exceptions = new ArrayList<TPDException>();
        List<String> failedSystems = new ArrayList<String> ();
        String failedTemplateName = null;
        if (TPDRemoveDialog.confirm ("smRemoveTemplatesDialog.title", "smRemoveTemplatesDialog.message",
                new TPDTableModel (data, new Object[] { TPDI18N.getString ("template.label.templateName"),
                        TPDI18N.getString ("common.label.system") }), "Removing_a_Template"))
        {
            for (Object template : selectedObjects)
            {
                try
                {
                    m_provisioningManager.removeTemplate ((TPDTemplate) template);
                    // Interim status after each success; it is replaced by the summary message
                    // after the loop.
                    m_gui.setStatusText (TPDI18N.getString ("template.label.removedTemplates"));
                } catch (TPDException te) {
                    
                    // Each failure records its template name and array and keeps the exception for
                    // the combined error report.
                    failedTemplateName = ((TPDTemplate) template).getName ();
                    systemShortName = m_api.getArrayName (((TPDTemplate) template).getParentUID ());
                    if(!failedSystems.contains(systemShortName))
                    {
                        failedSystems.add(systemShortName);
                    }
                    
                    exceptions.add(te);
                    
                }
                
            }
            
            String arrayNames = SmUtils.getNameId(systems);
            
            if (exceptions.size () > 0) {
                
            	String failedArrayNames = SmUtils.getNameId(failedSystems);
            	
            	// One failure is reported by name; several are reported as a multi-item failure
            	// for one or several arrays, based on how many distinct arrays failed. Example:
            	// three templates with two failing on the same array gives the one-array
            	// multi-failure message.
            	if (exceptions.size() == 1) {
            		
            		m_gui.setStatusText(TPDI18N.format ("common.failedRemove.status.message",
            				TPDI18N.getString("common.data.template"), failedTemplateName, failedArrayNames));
            	} else if (failedSystems.size() == 1) {

            		m_gui.setStatusText(TPDI18N.format("common.failedMultiRemoveOnSystem.status.message",
            				TPDI18N.getString ("common.label.templates"), failedArrayNames));
            		
            	} else {
            		
            		m_gui.setStatusText(TPDI18N.format("common.failedMultiRemoveOnSystems.status.message",
            				TPDI18N.getString ("common.label.templates"), failedArrayNames));
            	}
            	
            	// All collected exceptions go to the handler in one call, after the status text is
            	// set.
            	m_errorHandler.handleTPDExceptions (m_logger, exceptions, "smRemoveTemplatesDialog.title");
            	
            } else {
            	
            	// With no failures, wording depends on how many templates were selected and how
            	// many distinct arrays they came from.
            	if (selectedObjects.size() == 1) {

            		m_gui.setStatusText(TPDI18N.format ("common.removed.status.message",
            				TPDI18N.getString("common.data.template"), ((TPDTemplate) selectedObjects.get(0)).getName(),
            				arrayNames));
            	} else if (systems.size() == 1) {

            		m_gui.setStatusText(TPDI18N.format("common.multiRemovedOnSystem.status.message",
            				TPDI18N.getString ("common.label.templates"), arrayNames));
            		
            	} else {
            		
            		m_gui.setStatusText(TPDI18N.format("common.multiRemovedOnSystems.status.message",
            				TPDI18N.getString ("common.label.templates"), arrayNames));
            	}
            }
        }
    }

    /**
     * Returns a two-item list: the CPG name, then the parenthesised description from getCPGDesc,
     * or a parenthesised "does not exist" text when no CPG of that name is on the array. A null
     * name yields a single INVALID entry. Lookup and description errors are thrown to the caller.
     */
    public static List<String> getCpgDescriptionList(TPDBaseObject array, String cpgName) throws TPDException
    {
        List<String> strList = new ArrayList<String>();
        
        if (cpgName != null) {
            List<TPDBaseObject> cpgs = m_provisioningManager.getCpgs((TPDStorageArray)array);
            strList.add(cpgName); 
            
            for (TPDBaseObject obj : cpgs)
            {
                if (obj.getName().equals(cpgName))
                {
                    // The first name match supplies the description and ends the scan.
                    strList.add(TPDI18N.format ("formatter.parentheses", getCPGDesc((TPDCpg)obj)));
                    break;
                }
            }
            // A size of one means no match was found, so the not-exist text fills the second slot.
            if (strList.size() == 1)
            {
                strList.add(TPDI18N.format("formatter.parentheses", TPDI18N.format("template.label.cpgNotExist",cpgName)));
            }
            return strList;
        }
        else
        {   
            strList.add(TPDI18N.INVALID);
            return strList;
        }
        
        
    }

    /**
     * Null gives INVALID; a CPG with ID -1 gives just its name; otherwise "name (description)". If
     * building the description throws, only the name is returned.
     */
    public static String getCPGFullDesc(TPDCpg cpg) {
    	
    	if (cpg == null) {
    		
    		return TPDI18N.INVALID;
    		
    	} else if (cpg.getID() == -1) {
    		
    		return cpg.getName();
    	}
    	
    	try {
    		
    		return TPDI18N.format("formatter.detailPair", cpg.getName(), getCPGDesc(cpg));
    		
    	} catch (TPDException e) {
    		
    		return cpg.getName();
    	}
    }
    
    /**
     * Builds a CSV of raid, device type, used snap space and total snap space. Raid and device
     * type fall back to array-wide values when the CPG's SD LD settings lack them. The CPG's
     * parent must resolve to a storage array, and getSnapSpaceData must not return null.
     */
    public static String getCPGDesc(TPDCpg cpg) throws TPDException
    {
        if (cpg == null) {
         
            return TPDI18N.INVALID;
        }
        
        TPDStorageArray array = (TPDStorageArray)m_gui.getArrayManager().findParent(cpg);
        List<String> cpgDescList = new ArrayList<String>();
        TPDLdData ldSettings = cpg.getSDLdSettings();
        // An UNKNOWN raid is treated like a missing one and replaced with the array's default
        // raid, which may itself be UNKNOWN.
        if (ldSettings != null && ldSettings.getRaid() != TPDRaid.UNKNOWN)
        {
            cpgDescList.add(ldSettings.getRaid().toString());
        }
        else
        {
            cpgDescList.add(getDefaultRaidSetting(array).toString());
        }
        
        // A device type whose text equals the INVALID string counts as missing.
        if (ldSettings != null && ldSettings.getDevType() != null &&
            !(ldSettings.getDevType().toString().equals(TPDI18N.INVALID)))
        {
            // this is TPDDevType instance
            cpgDescList.add(ldSettings.getDevType().toString());
        } 
        else
        {
            // Assumes the array reports at least one device type, since the first is taken without
            // a size check.
            List<TPDDevType> availableDevTypes = array.getAvailableDevTypes();
            // We choose the first one.
            cpgDescList.add(availableDevTypes.get(0).toString());
        }
        
        TPDCpgSnapSpace snapSpace = cpg.getSnapSpaceData();
        long used = snapSpace.getUsed();
        
        // Sizes are formatted with the default capacity format rather than any unit chosen in a
        // table.
        TPDCapacityFormat formater = new TPDCapacityFormat(TPDPreferences.DEFAULT_CAPACITY_FORMAT);
        cpgDescList.add(TPDI18N.format("template.formatter.used", formater.format(used)));
        
        long total = snapSpace.getTotal();
        cpgDescList.add(TPDI18N.format("template.formatter.limit", formater.format(total)));
        
        // Entry order is fixed: raid, device type, used, limit.
        return TPDStringUtil.getCSVString(cpgDescList);
    }

    /**
     * Returns the raid of the first setting value flagged as default, via TPDRaid.getState;
     * UNKNOWN for a null array, missing settings, no flagged value or a lookup failure.
     */
    public static TPDRaid getDefaultRaidSetting(TPDStorageArray array)
    {
        TPDRaid defaultRaid = TPDRaid.UNKNOWN;
        
        if (array == null) {
            return defaultRaid;
        }


        try
        {
            TPDLdSettings settings = m_provisioningManager.getLdSettings(array);
            if (settings == null) {
                return defaultRaid;
            }
            TPDSetting setting = settings.getRaid();
                
            List<TPDSettingValue> values = setting.getValues();
            for (int i = 0, size = values.size(); i < size; i++)
            {
                TPDSettingValue settingValue = values.get(i);
                if (settingValue.isDefault())
                {
                    defaultRaid = TPDRaid.getState(settingValue.getActual());
                    return defaultRaid;
                }
            }
                
        }
        catch (TPDException e)
        {
            m_errorHandler.handleTPDException(m_logger, e);
        }

        return defaultRaid;
    }
    
    /**
     * Starts from the number as plain text and replaces it with the display text of a matching
     * preferred-chunklets value; the loop does not stop at the first match, so the last match
     * wins. Missing settings or a lookup failure leave the plain number, e.g. "2".
     */
    public static String getPrefChunkletsDisplayValue(TPDBaseObject array, long number)
    {
        String displayValue = "" + number;
        
        try
        {
            TPDLdSettings settings = m_provisioningManager.getLdSettings((TPDStorageArray)array);
            
            if (settings != null) {
            
                TPDSetting prefChunklets = settings.getPrefChunklets();
                
                if (prefChunklets != null) {
                    
                    List<TPDSettingValue> values = prefChunklets.getValues();
                    
                    if (values != null) {
                        
                        for (TPDSettingValue settingValue : values)
                        {
    
                            if (settingValue.getActual() == number)
                            {
                                displayValue = settingValue.getDisplay();
                            }
                        }
                    }
                }
            }
        }
        catch (TPDException e)
        {
            m_errorHandler.handleTPDException(m_logger, e);
        }
        
        return displayValue;
    }

    /**
     * Wraps the given check box <code>box</code> into a JPanel whose layout is FlowLayout. This is to get the
     * preferred size of this JPanel. If the given <code>box</code> was placed into GridBagLayout, its preferred height
     * would not be its original preferred height. The preferred width would be its original preferred width.
     * 
     * @param box
     *            A single check box to wrap.
     * @return The wrapped JPanel.
     */
    public static JPanel wrapCheckBox (JCheckBox box)
    {
        // Zero gaps and an empty border make the panel's preferred size match the check box's own
        // preferred size.
        JPanel panel = new JPanel (new FlowLayout (FlowLayout.CENTER, 0, 0));
        panel.add (box);
        panel.setBorder (BorderFactory.createEmptyBorder ());

        return panel;
    }

    /**
     * Makes <code>box2</code> dependent on <code>box1</code>. When check box1 is checked, check box2 is also checked
     * and we don't allow unchecking check box2.
     * 
     * @param box1
     *            A check box.
     * @param box2
     *            Another check box.
     */
    public static void addCheckBoxeDependent (final JCheckBox box1, final JCheckBox box2)
    {
        // One-way link: while box1 is checked, box2 is forced checked and disabled; when box1 is
        // unchecked, box2 is enabled again but stays checked. The initial states are not applied,
        // so nothing changes until box1 next fires an item event.
        if (box1 == null || box2 == null)
            return;

        box1.addItemListener (new ItemListener ()
        {
            public void itemStateChanged (ItemEvent e)
            {
                boolean selected = box1.isSelected ();

                if (selected)
                {
                    box2.setSelected (selected);
                }

                box2.setEnabled (!selected);
            }
        });
    }

    /**
     * Synchronizes <code>box2</code> with <code>box1</code> if one is checked, the other one shall also be checked, and
     * vice versa.
     * 
     * @param box1
     *            A check box.
     * @param box2
     *            Another check box.
     */
    public static void syncCheckBoxes (final JCheckBox box1, final JCheckBox box2)
    {
        // Two-way link through two listeners; the inequality checks stop the update loop, because
        // setting one box fires the other's listener, which then finds both states equal and does
        // nothing. The boxes are not aligned until one of them changes.
        if (box1 == null || box2 == null)
            return;

        box1.addItemListener (new ItemListener ()
        {
            public void itemStateChanged (ItemEvent e)
            {
                if (box1.isSelected () != box2.isSelected ())
                {
                    box2.setSelected (box1.isSelected ());
                }
            }
        });

        box2.addItemListener (new ItemListener ()
        {
            public void itemStateChanged (ItemEvent e)
            {
                boolean selected = box2.isSelected ();

                if (box1.isSelected () != selected)
                {
                    box1.setSelected (selected);
                }
            }
        });
    }

    /**
     * Gets the maximum preferred size from an array of <code>JComponents</code>.
     * 
     * @param comps
     *            The components.
     * @return The maximum preferred size.
     */
    public static Dimension getMaxPreferredSize (JComponent comps[])
    {
        // Width and height maxima are taken independently, so they may come from different
        // components; for example 100x20 and 80x30 give 100x30. A null array, or one with no
        // components, gives 0x0.
        int width = 0;
        int height = 0;

        if (comps != null)
        {
            for (JComponent comp : comps)
            {
                Dimension preferredSize = comp.getPreferredSize ();
                width = (width > preferredSize.width) ? width : preferredSize.width;
                height = (height > preferredSize.height) ? height : preferredSize.height;
            }
        }

        return new Dimension (width, height);
    }

    /**
     * Populate the provisioing type combo box.
     * 
     * @param provisioningCombo
     * @param list
     * @param producer
     */
    public static void populateProvisioningCombo (JComboBox provisioningCombo, List<TPDTpType> list,
            SmAbstractWizardResultProducer producer)
    {
        // The producer is not null-checked, so callers must pass one. It is marked not ready while
        // the items are rebuilt, and ready again before the old selection is restored.
        if (provisioningCombo == null || list == null)
        {
            m_logger.error ("provisioningCombo = " + provisioningCombo + "list = " + list);
            return;
        }

        producer.setReadyState (false);

        Object selectedObject = provisioningCombo.getSelectedItem ();

        provisioningCombo.removeAllItems ();

        // An empty list offers only the fully provisioned choice.
        if (list.size () == 0)
        {
            provisioningCombo.addItem (TPDI18N.getString ("vv.type.fpCpvv"));
        }
        else
        {
            // Items are localized strings added in a fixed order: base (from BASE or CPVV), fully
            // provisioned (FP), then thin (TPVV or TPVV_SD1). Example: a list of TPVV and FP gives
            // the fully provisioned and thin labels, in that order.
            if (list.contains (TPDTpType.BASE) || list.contains (TPDTpType.CPVV))
            {
                provisioningCombo.addItem (TPDI18N.getString ("vv.type.baseVV"));
            }

            if (list.contains (TPDTpType.FP))
            {
                provisioningCombo.addItem (TPDI18N.getString ("vv.type.fpCpvv"));
            }

            if (list.contains (TPDTpType.TPVV) || list.contains (TPDTpType.TPVV_SD1))
            {
                provisioningCombo.addItem (TPDI18N.getString ("vv.type.tpvv"));
            }

        }
        producer.setReadyState (true);

        // Without a previous choice the fully provisioned label is selected; otherwise the
        // previous string is reselected by equality.
        if (selectedObject == null)
        {
            provisioningCombo.setSelectedItem (TPDI18N.getString ("vv.type.fpCpvv"));
        }
        else
        {
            provisioningCombo.setSelectedItem (selectedObject);
        }

    }

    /**
     * Selects the corresponding item in provisioning type combo box according to the specific VV.
     * 
     * @param provisioningCombo
     * @param list
     * @param vv
     */
    public static void setProvisioningType (JComboBox provisioningCombo, List<TPDTpType> list, TPDVolume vv)
    {
        if (provisioningCombo == null || vv == null)
        {
            m_logger.error ("provisioningCombo = " + provisioningCombo + "vv = " + vv);
            return;
        }

        // getProvisioningType returns the same localized strings that populateProvisioningCombo
        // adds, so setSelectedItem matches by string equality.
        String selectedObject = getProvisioningType (vv);

        if (selectedObject == null)
        {
            provisioningCombo.setSelectedIndex (-1);
        }
        else
        {
            provisioningCombo.setSelectedItem (selectedObject);
        }
    }

    /**
     * Thin types map to the thin label; every other type maps to the fully provisioned or base
     * label, depending on isFullyProvisioned.
     */
    public static String getProvisioningType (TPDVolume vv)
    {
        TPDTpType type = vv.getTpType ();

        if (TPDTpType.TPVV.equals (type) || TPDTpType.TPVV_SD1.equals (type))
        {
            return TPDI18N.getString ("vv.type.tpvv");
        }
        else
        {
            return (vv.isFullyProvisioned ()) ? TPDI18N.getString ("vv.type.fpCpvv") : TPDI18N
                    .getString ("vv.type.baseVV");

        }

    }
    
    /**
     * Promotes a virtual or physical copy after confirmation. It first walks the parent chain to
     * collect read-write ancestors and find the topmost parent; volumes of any other type get no
     * dialog.
     */
    public static void promoteVV(TPDVolume volume) {
        if(volume == null)
        {
            m_logger.error("Trying to promote null volume!");
            return;
        }
        
        TPDStorageArray system = null;
        try {
            
            TPDVolumeType type  = volume.getType();
            // Chain walk: each writable ancestor is inserted at the front, so the list runs from
            // the top of the chain down to the nearest parent, and parent ends as the last
            // non-null ancestor. Example: for V under read-only S under writable R1 under writable
            // B, the list is [B, R1] and parent is B.
            TPDVolume temp = (TPDVolume)m_provisioningManager.getParent(volume);
            TPDVolume parent = null;
            /*
             * To generate this list of RW copies we start at the parent of the
             * selected volume and work our way up the chain until we get to the basevv.
             * Every read-write copy found on the way is inserted at the beginning of the list.
             */
            List<TPDVolume> rwCopies = new ArrayList<TPDVolume>();
            while((temp) != null) {
                if(!temp.isReadOnly()) {
                    rwCopies.add(0, temp);
                }
                parent  = temp;
                temp = (TPDVolume)m_provisioningManager.getParent(temp);
            }
            
            // The array is needed for the feature check and dialog text.
            system = (TPDStorageArray)m_arrayManager.findParent(volume);
            TPDMessageDialog dlg = null;
            
            if(TPDVolumeType.VIRT_COPY.equals(type)) {
                
                Object value = null;
                // When the promote-target option is enabled for this array, the user picks the
                // target from the read-write copies; otherwise the topmost ancestor is the target.
                if(TPDPromoteVCopyDef.TARGET.isEnabled(system.getUID()))
                {
                    SmPromoteVirtualCopyTargetDialog dialog = new SmPromoteVirtualCopyTargetDialog(rwCopies);
                    dialog.showDialog();
                    // The selection is read after dispose, so it relies on the dialog keeping its
                    // chosen volume; a null or non-volume choice ends the method without promoting
                    // or setting status.
                    dialog.dispose();
                    value = dialog.getSelectedVolume();
                    if(value == null || !(value instanceof TPDVolume))
                        return;
                }
                else
                    value = parent;
                
                // The message shows the target name, the copy's name, its creation time and the
                // array name.
                dlg = new TPDMessageDialog(m_gui, 
                    "smVVPromoteDialog.title.promoteVirtual",
                    "smVVPromoteDialog.message.promoteVirtual",
                    ((TPDVolume)value).getName(),
                    volume.getName(),             
                    TPDI18N.formatDateTime(volume.getCreateTime()),
                    system.getName());

                int result = dlg.showConfirmDialog();
                // A confirm result of 0 is treated as acceptance here and in the other
                // confirmation flows of this class.
                if (0 == result) {
                    m_provisioningManager.promoteVirtualCopy(volume, (TPDVolume)value);
                }

            }
            else if(TPDVolumeType.PHYS_COPY.equals(type)) {
                
                // The physical-copy message uses the topmost ancestor's name, so the volume must
                // have at least one parent.
                dlg = new TPDMessageDialog(m_gui,
                    "smVVPromoteDialog.title.promotePhysical",
                    "smVVPromoteDialog.message.promotePhysical",
                    volume.getName(),
                    system.getName(),
                    parent.getName());
                
                int result = dlg.showConfirmDialog();
                if (0 == result) {
                    m_provisioningManager.promotePhysicalCopy(volume);
                }            	

            }    
        }catch (TPDException e) {
            
            // A failure is reported and leaves a failure status; the early return skips the
            // success status below.
            m_errorHandler.handleTPDException(m_logger, e);
            m_gui.setStatusText(TPDI18N.format("vv.message.promoteFailed", volume.getName(), system.getName()));
            
            return;
        }        
        
        // Reached whenever no TPDException was thrown above.
        m_gui.setStatusText(TPDI18N.format("vv.message.promoted", volume.getName(), system.getName()));

    }

    /**
     * Confirms first; the array lookup and the stop call only run after the user accepts.
     */
    public static void stopPhysicalCopy(TPDVolume vv)
    {
        TPDMessageDialog dlg = new TPDMessageDialog (m_gui, "stopPhysicalCopyDialog.title",
                "stopPhysicalCopyDialog.message", vv.getName());

        int result = dlg.showConfirmDialog();
        if (result == 0)
        {

            TPDStorageArray system = null;
            try
            {
                // The array is looked up before the stop call so the status message can name it.
                system = (TPDStorageArray) m_arrayManager.findParent (vv);
                m_provisioningManager.stopPhysicalCopy (vv);
            }
            catch (TPDException e)
            {
                m_errorHandler.handleTPDException (m_logger, e);
                m_gui.setStatusText(TPDI18N.format("vv.message.stopPhysicalCopyFailed", vv.getName(), system.getName()));
                return;
            }

            m_gui.setStatusText(TPDI18N.format("vv.message.physicalCopyStopped", vv.getName(), system.getName()));
        }
    }


    /**
     * Clear any reservations
     * 
     * @param TPDVolume vv
     */
    public static void clearReservations(TPDVolume vv)
    {
        // Confirms first, then clears the volume's reservations and reports success or failure
        // through a single status message chosen by okStatus.
        TPDMessageDialog dlg = new TPDMessageDialog (m_gui, "vv.clearReservation.title",
                "vv.message.clearReservationConfirmation", vv.getName());

        int result = dlg.showConfirmDialog();

        if (result == 0)
        {
            boolean okStatus = true;
            TPDStorageArray system = null;
            try
            {
                system = (TPDStorageArray) m_arrayManager.findParent (vv);
                m_provisioningManager.clearReservations (vv);
            } catch (TPDException e) {
                
                m_errorHandler.handleTPDException (m_logger, e);
                okStatus = false;
            }

            // The message key is picked from okStatus; both variants name the volume and its
            // array.
            m_gui.setStatusText(TPDI18N.format(
                        (okStatus) ? "vv.message.reservationsClearedSuccess" : "vv.message.reservationsClearedFail",
                        vv.getName(), system.getName()));
        }
    }
    
    
    /**
     * Validates the logical disk size field.
     * 
     * @param size
     *            Provided size
     * @param sizeUnit
     *            Provided unit of measurement
     * 
     * @return null if size field is valid; otherwise a specific error message.
     */
	public static String validateLDSizeField(TPDStorageArray selectedSystem, String size, String sizeUnit) {

		// Checks run in order: required, a single decimal point, parseable in the unit, at least
		// MINIMAL_SIZE bytes, at most the array's MAX_LD_SIZE bytes (inclusive). The size text
		// must not be null.
		if (size.isEmpty()) {

			return TPDI18N.format("common.message.fieldRequired", TPDI18N.getString("common.label.size"));
		} else if (size.indexOf(".") != size.lastIndexOf(".")) {

			return TPDI18N.format("provisioning.message.invalid", TPDI18N.getString("common.label.size"));
        } else {

			try {
				TPDCapacityFormat capacityFormat = new TPDCapacityFormat(sizeUnit);

				double dSize = capacityFormat.convertStringToNumber(size);
				// The converted byte count is truncated to a long, so any fraction of a byte is
				// dropped before comparison.
				long finalSize = (long) TPDCapacityUnit.B.valueOf(dSize, capacityFormat.getUnit());

				// The limit comes from the per-array constant, keyed by the selected system's UID.
				long limit = TPDConstant.MAX_LD_SIZE.getValue(selectedSystem.getUID());
                
                // Below the minimum gives an "at least" message showing MINIMAL_SIZE formatted in
                // the chosen unit.
                if (finalSize < MINIMAL_SIZE) {

					return TPDI18N.format("provisioning.message.atLeast", TPDI18N.getString("common.label.size"),
 capacityFormat.format(MINIMAL_SIZE));
                } else if (finalSize <= limit) {

					return null;
				} else {

					return TPDI18N.format("provisioning.message.lessThan", TPDI18N.getString("common.label.size"),
 capacityFormat.format(limit));
				}
			} catch (ParseException e) {

				return TPDI18N.format("provisioning.message.invalid", TPDI18N.getString("common.label.size"));
			}

		}
	}
    
    /**
     * Validates the LD Size field in Create VV
     * 
     * @param size
     *            Provided size
     * @param sizeUnit
     *            Provided unit of measurement
     * 
     * @return null if size field is valid; otherwise a specific error message. 
     */
    public static String validateVVUserSize(TPDStorageArray selectedSystem, String size, String sizeUnit) {

    	// Here the multiple-dot check runs before the emptiness check; the bounds are the array's
    	// MIN_VV_USR_SIZE and MAX_VV_USR_SIZE in bytes, both inclusive.
    	if (size.indexOf(".") != size.lastIndexOf(".")) {

            return TPDI18N.format("provisioning.message.invalid", TPDI18N.getString("cpg.label.growIncrement"));    		
        } else if (size.isEmpty()) {

            return TPDI18N.format("common.message.fieldRequired", TPDI18N.getString("common.label.size"));
        } else {
            
            try {
                TPDCapacityFormat capacityFormat = new TPDCapacityFormat(sizeUnit);
    
                double dSize = capacityFormat.convertStringToNumber(size);
                long  finalSize = (long)TPDCapacityUnit.B.valueOf(dSize, capacityFormat.getUnit());
                
                // The lower bound is checked first, so text under it never reaches the upper-bound
                // lookup.
                long lowerLimit = TPDConstant.MIN_VV_USR_SIZE.getValue(selectedSystem.getUID());
                if (finalSize < lowerLimit) {
                    return TPDI18N.format("provisioning.message.atLeast", 
                                          TPDI18N.getString("common.label.size"), capacityFormat.format(lowerLimit));
                }

                long upperLimit = TPDConstant.MAX_VV_USR_SIZE.getValue(selectedSystem.getUID ());
                // Values up to and including the upper limit pass, and null is returned.
                if (finalSize <= upperLimit) {
                    return null;
                } else {

                    return TPDI18N.format("provisioning.message.lessThan", TPDI18N.getString("common.label.size"),
                                          capacityFormat.format(upperLimit));
                }
            } catch (ParseException e) {
    
                return TPDI18N.format("provisioning.message.invalid", TPDI18N.getString("common.label.size"));
            }
        }
    }
    
    
    /**
     * check if cpg is NONE_CPG
     */
    public static boolean isNoneCPG(final TPDCpg cpg) {
        // Compares against the shared NONE_CPG instance via TPDCpg.equals.
        return NONE_CPG.equals(cpg);
    }

    /**
     * Returns "" for no selection or the None entry; otherwise the parenthesised CPG description.
     * A description failure is only logged and leaves the hint empty.
     */
    public static String getCPGHintText (TPDComboBox cpgCombo)
    {
        String hint = "";
        TPDCpg cpg = (TPDCpg) cpgCombo.getSelectedItem();
        if (cpg != null && !isNoneCPG(cpg))
        {
            try
            {
                hint = TPDI18N.format ("formatter.parentheses", getCPGDesc(cpg));
            }
            catch (TPDException ex)
            {
                m_logger.error(ex.getMessage ());
            }
        }
        
        return hint;
    }
    
    /**
     * Gets the cpg from volume
     * @param vv
     */
    public static TPDCpg getCPGByVolume(final TPDVolume vv, boolean isUserSpace)   
    {
        // Returns the volume's user-space or other CPG, as isUserSpace selects; on failure the
        // error is reported and null is returned.
        TPDCpg cpg = null;
        try
        {
            cpg = (TPDCpg)m_provisioningManager.getCpg (vv, isUserSpace);   
        }
        catch (TPDException e)
        {
            m_errorHandler.handleTPDException (m_logger, e);
            cpg = null;
        }
        
        return cpg;
    }

    /**
     * Same as getCPGHintText, except that the None entry is not skipped, so a selected NONE_CPG
     * goes through getCPGDesc too.
     */
    public static String getCPGHint (TPDComboBox cpgCombo)
    {
        String hint = "";
        TPDCpg cpg = (TPDCpg) cpgCombo.getSelectedItem();
        if (cpg != null)
        {
            try
            {
                hint = TPDI18N.format ("formatter.parentheses", getCPGDesc(cpg));
            }
            catch (TPDException ex)
            {
                m_logger.error(ex.getMessage ());
            }
        }
        
        return hint;
    }
    
    /**
     * Creates a standard unit combo box.
     * 
     * @param field The field.
     */
    public static TPDComboBox createtUnitComboBox(final TPDTextField field)
    {
        // Without a prefix, the field accepts only the number pattern for the unit.
        return createtUnitComboBox(field, null);
    }

    /**
     * Creates a standard unit combo box.
     * 
     * @param field The field.
     * @param patternPrefix The pattern prefix, or <code>null</code>.
     */
    public static TPDComboBox createtUnitComboBox(final TPDTextField field, String patternPrefix)
    {
        // The field is updated right away for the initial unit (MB, the first item) and again on
        // every item event, so the field's pattern and maximum always track the chosen unit.
        final TPDComboBox unitCombo =
                new TPDComboBox(new Object[] {TPDI18N.CAPACITY_MB, TPDI18N.CAPACITY_GB, TPDI18N.CAPACITY_TB});
        Dimension d = unitCombo.getPreferredSize();
        unitCombo.setMinimumSize(new Dimension(d.width + 20, d.height));
        unitCombo.setRenderer(new TPDCapacityUnitsListRenderer());

        updateSizeField(field, unitCombo, patternPrefix);

        unitCombo.addItemListener(new ItemListener()
        {

            public void itemStateChanged(ItemEvent e)
            {
                // updateSizeField reads the combo's current selection, so it does not matter which
                // item event (deselect or select) triggers it.
                updateSizeField(field, unitCombo, patternPrefix);
            }
        });

        return unitCombo;
    }
    
    /**
     * Updates the size field.
     * 
     * @param field The field.
     * @param unitCombo The unit combo.
     * @param patternPrefix The pattern prefix, if non-<code>null</code>, offered as an alternative to the number pattern.
     */
    private static void updateSizeField(final TPDTextField field, final TPDComboBox unitCombo, final String patternPrefix)
    {
        // Set the limit based on the unit.
        if (field != null)
        {
            // Each unit sets its own fixed maximum and input pattern: MB allows whole numbers
            // only, while GB and TB allow decimals. An unrecognized selection leaves the field
            // unchanged.
            if (unitCombo.getSelectedItem().equals(TPDI18N.CAPACITY_MB))
            {
                field.setMaxNumber(8.796093022207E12);
                field.setPattern(Pattern.compile(
                        getPatternString(patternPrefix, TPDRegexDocumentFilter.ANY_WHOLE_NUMBER)));
            }
            else if (unitCombo.getSelectedItem().equals(TPDI18N.CAPACITY_GB))
            {
                field.setMaxNumber(8.589934591E09);
                field.setPattern(Pattern.compile(
                        getPatternString(patternPrefix, TPDRegexDocumentFilter.ANY_NUMBER)));
            }
            else if (unitCombo.getSelectedItem().equals(TPDI18N.CAPACITY_TB))
            {
                field.setMaxNumber(8.388607E06);
                field.setPattern(Pattern.compile(
                        getPatternString(patternPrefix, TPDRegexDocumentFilter.ANY_NUMBER)));
            }
        }
    }    
    

    /**
     * Joins the prefix and pattern as regex alternatives; for example prefix P and pattern Q
     * become "P|Q", and a null prefix leaves Q as is.
     */
    private static String getPatternString(String prefix, String pattern)
    {
        return (prefix == null) ? pattern : prefix + "|" + pattern;
    }
    
    /**
     * Creates a enablable field panel.
     * 
     * @param comp1 The first component.
     * @param comp2 The second component.
     * @param enabledBox The enabled box.
     */
    public static JPanel createEnablableFieldPanel(JComponent comp1, JComponent comp2, JComponent enabledBox)
    {
        // The two field components share the center; the enabling control sits on the east side.
        final JPanel panel = new JPanel(new BorderLayout());
        panel.add(new TPDMajorAndMinorLinePanel(comp1, comp2), BorderLayout.CENTER);

        // Replaces any border already on enabledBox with a 10-pixel left gap.
        enabledBox.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        panel.add(enabledBox, BorderLayout.EAST);
        return panel;
    }    
    
    /**
     * Gets the display text for a setting.
     * 
     * @param value The setting.
     * @return The display text.
     */
    public static String getLDSettingDisplay(TPDSettingValue value)
    {
        // Null shows the generic Default text; a default value shows its display text paired with
        // a default marker; any other value shows only its display text.
        if (value == null)
        {
            return TPDI18N.DEFAULT;
        }
        else if (value.isDefault())
        {
            return TPDI18N.format("formatter.detailPair", value.getDisplay(), TPDI18N.getString("common.label.defaultString"));            
        }
        else
        {
            return value.getDisplay();
        }        
    }

    public static TPDSettingValue getLDDefaultSetting (TPDSetting setting, Integer raid)
    {
        // raid is checked for null before the comparison with INVALID_VALUE, which unboxes the
        // Integer; either case lists the unfiltered values.
        List<TPDSettingValue> values = (raid == null || raid == INVALID_VALUE) ? setting.getValues () : setting.getValues (raid);

        // The first flagged default is returned, unlike the private populate method, where the
        // last flagged one ends selected; null when none is flagged.
        for (int i = 0, size = values.size (); i < size; i++)
        {
            TPDSettingValue settingValue = values.get (i);
            if (settingValue.isDefault ())
            {
            	return settingValue;
            }
        }

        return null;
    }
    
    /**
     * Mirrors the dispatch in populateLDSettingComboBox but returns only the default value. RAID
     * is looked up unfiltered; the other settings use the raid. Unknown ids, a null array or a
     * lookup failure give null.
     */
    public static TPDSettingValue getDefaultLDSetting(TPDStorageArray array, int raid, int id)
    {
        if (array == null)
        {
            if (m_logger.isDebugEnabled ())
            {
                m_logger.debug ("Array is null");
            }
            return null;
        }

        try
        {
            TPDLdSettings settings = m_provisioningManager.getLdSettings (array);
            
            if (id == RAID)
            {
                return getLDDefaultSetting (settings.getRaid (), null);
            }
            else if (id == SET_SIZE)
            {
                return getLDDefaultSetting (settings.getSetSize (), raid);
            }
            else if (id == AVAILABILITY)
            {
                return getLDDefaultSetting (settings.getAvailability (), raid);
            }
            else if (id == STEP_SIZE)
            {
            	return getLDDefaultSetting (settings.getStepSize (), raid);
            }
            else if (id == PREF_CHUNKLETS)
            {
            	return getLDDefaultSetting (settings.getPrefChunklets (), raid);
            }
            else
            {
            	return null;
            }
        }
        catch (TPDException e)
        {
            m_errorHandler.handleTPDException (m_logger, e);
            
            return null;
        }
    }    

    /**
     * Bounds come from the array's grow-size constants. On a NullPointerException, such as with a
     * null array, the bounds become Integer.MAX_VALUE and Long.MAX_VALUE; the warning and limit
     * validators fall back to 0 and Long.MAX_VALUE instead.
     */
    public static String validateCpgGrowthIncrSizeField(TPDStorageArray array, String size, String sizeUnit, String enabledTextPropKey)
    {
        long minSize = 0;
        long maxSize = 0;
        try
        {
		minSize = TPDConstant.MIN_CPG_SD_GROW_SIZE.getValue (array.getUID ());
		maxSize = TPDConstant.MAX_CPG_SD_GROW_SIZE.getValue (array.getUID ());
        }
        catch(NullPointerException ne)
        {
            m_logger.error(ne);
            minSize = Integer.MAX_VALUE;
            maxSize = Long.MAX_VALUE;
        }
        
    	// The label key names the grow increment field in every message returned.
    	return validateSizeField(size, sizeUnit, minSize, maxSize, enabledTextPropKey, "cpg.label.growIncrement");
    }
    
    /**
     * Same pattern as the increment validator, using the grow-warning constants; its fallback
     * lower bound is 0.
     */
    public static String validateCpgGrowthWarnSizeField(TPDStorageArray array, String size, String sizeUnit, String enabledTextPropKey)
    {
        long minSize = 0;
        long maxSize = 0;
        try
        {
		minSize = TPDConstant.MIN_CPG_SD_GROW_WARN.getValue (array.getUID ());
		maxSize = TPDConstant.MAX_CPG_SD_GROW_WARN.getValue (array.getUID ());
        }
        catch(NullPointerException ne)
        {
            m_logger.error(ne);
            minSize = 0;
            maxSize = Long.MAX_VALUE;
        }
        
    	return validateSizeField(size, sizeUnit, minSize, maxSize, enabledTextPropKey, "cpg.label.growthWarning");
    }
    
    /**
     * Same pattern again, using the grow-limit constants with a fallback lower bound of 0.
     */
    public static String validateCpgGrowthLimitSizeField(TPDStorageArray array, String size, String sizeUnit, String enabledTextPropKey)
    {
        long minSize = 0;
        long maxSize = 0;
        try
        {
		minSize = TPDConstant.MIN_CPG_SD_GROW_LIMIT.getValue (array.getUID ());
		maxSize = TPDConstant.MAX_CPG_SD_GROW_LIMIT.getValue (array.getUID ());
        }
        catch(NullPointerException ne)
        {
            m_logger.error(ne);
            minSize = 0;
            maxSize = Long.MAX_VALUE;
        }
    	
        return validateSizeField(size, sizeUnit, minSize, maxSize, enabledTextPropKey, "cpg.label.growthLimit");
    }

    /**
     * Validates the input size.
     * 
     * @param size
     *            size number data
     * @param sizeUnit
     *            size unit data
     * @param minSize
     *            minimum size limit number
     * @param maxSize
     *            maximum size limit number
     * @param enabledTextPropKey
     *            "None" or "Limited" text selection
     * 
     * @return null if the input size data is valid; otherwise error message is returned.
     */
    public static String validateSizeField(String size, String sizeUnit, long minSize, long maxSize, String enabledTextPropKey, String textFieldLabelPropKey)
    {
        // Check order: required, single decimal point, DEFAULT marker accepted as is, then parse,
        // non-zero, upper bound in the unit, lower bound in bytes. Null means valid.
        if ((size == null) || (size.isEmpty()))
        {
            return TPDI18N.format("common.message.fieldRequired", TPDI18N.getString(textFieldLabelPropKey));
        }

        if (size.indexOf(".") != size.lastIndexOf("."))
        {
            return TPDI18N.format("provisioning.message.invalid", TPDI18N.getString(textFieldLabelPropKey));
        }
        
        // The DEFAULT marker needs no number, so it passes as valid.
        if (!size.equals(TPDRegexDocumentFilter.DEFAULT))
        {

            try
            {
                TPDCapacityFormat capacityFormat = new TPDCapacityFormat(sizeUnit);

                double dSize = capacityFormat.convertStringToNumber(size);
                // Zero is rejected with a "greater than 0" message naming the enabledTextPropKey
                // label, not the field label.
                if (dSize == 0)
                {
                    return TPDI18N.format("provisioning.message.greatThan", TPDI18N.getString(enabledTextPropKey), 0);
                }

                // check for the upper limit 
                String longMax = capacityFormat.format(maxSize);
                // The upper bound is compared in the unit's own number space by formatting maxSize
                // and parsing it back, so the check works at the precision the format prints.
                double sizeLimit = capacityFormat.convertStringToNumber(longMax);
                if (dSize > sizeLimit)
                {
                    return TPDI18N
                        .format("provisioning.message.lessThan", TPDI18N.getString(textFieldLabelPropKey), longMax);
                }

                // The lower bound is checked in bytes after the upper bound; this is the only
                // place the input is converted to bytes.
                long finalSize = (long) TPDCapacityUnit.B.valueOf(dSize, capacityFormat.getUnit());
                if (finalSize < minSize)
                {
                    return TPDI18N.format("provisioning.message.greatOrEqualTo",
                            TPDI18N.getString(textFieldLabelPropKey), capacityFormat.format(minSize));
                }

                return null;
            }
            catch (ParseException e)
            {
                return TPDI18N.format("provisioning.message.invalid", TPDI18N.getString(textFieldLabelPropKey));
            }
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Cross-field check: both fields must be non-empty with at most one dot, and after conversion
     * to bytes the first must not exceed the second. A parse failure in either field is reported
     * under the first field's label.
     */
    public static String validateSizeField(String ftextLabelPropKey, String fsize, String fsizeUnit,
                                           String stextLabelPropKey, String ssize, String ssizeUnit)
    {
        
        //check input value from the first field
        if ((fsize == null) || (fsize.isEmpty()))
        {
            return TPDI18N.format("common.message.fieldRequired", TPDI18N.getString(ftextLabelPropKey));
        }

        if (fsize.indexOf(".") != fsize.lastIndexOf("."))
        {
            return TPDI18N.format("provisioning.message.invalid", TPDI18N.getString(ftextLabelPropKey));
        }

        //check input value from the second field
        if ((ssize == null) || (ssize.isEmpty()))
        {
            return TPDI18N.format("common.message.fieldRequired", TPDI18N.getString(stextLabelPropKey));
        }

        if (ssize.indexOf(".") != ssize.lastIndexOf("."))
        {
            return TPDI18N.format("provisioning.message.invalid", TPDI18N.getString(stextLabelPropKey));
        }


        //compare the sizes of the two fields
        try
        {
            TPDCapacityFormat fcapacityFormat = new TPDCapacityFormat(fsizeUnit);
            TPDCapacityFormat scapacityFormat = new TPDCapacityFormat(ssizeUnit);

            double fdSize = fcapacityFormat.convertStringToNumber(fsize);
            double sdSize = scapacityFormat.convertStringToNumber(ssize);

            // Each field is converted with its own unit, so fields in different units are compared
            // on a common byte scale.
            long ffinalSize = (long) TPDCapacityUnit.B.valueOf(fdSize, fcapacityFormat.getUnit());
            long sfinalSize = (long) TPDCapacityUnit.B.valueOf(sdSize, scapacityFormat.getUnit());
 
            // For example, 10 GB in the first field and 5 GB in the second gives a message that
            // the second must be at least the first.
            if (ffinalSize > sfinalSize)
            {
                return TPDI18N.format("provisioning.message.greatOrEqualTo", TPDI18N.getString(stextLabelPropKey),
                        TPDI18N.getString(ftextLabelPropKey));
            }
 
            return null;
        }
        catch (ParseException e)
        {
            return TPDI18N.format("provisioning.message.invalid", TPDI18N.getString(ftextLabelPropKey));
        }
    }
    
    /**
     * A null array counts as not supporting the feature; otherwise the TWO_SD feature is checked
     * for the array's UID.
     */
    public static boolean is2SD(TPDStorageArray array)
    {
        return (array == null) ? false : TPDFeature.TWO_SD.isEnabled(array.getUID());
    }
    
    public static boolean isCopyNoneShown(int type)
    {
        // True only for type values 0, 2 and 5.
        if(type == 5 || type == 2 || type == 0) {
            return true;
        }
        else {
            return false;
        }
    }
    
    public static boolean isCopyCPGChangeable(final TPDVolume vv, int type)
    {
        // True for type values 0, 1 and 2, or when the volume has no CPG (ID -1); the volume is
        // only read when the type is none of those values.
        if(type == 1 || type == 2 || type == 0 || vv.getCpgID() == -1) {
            return true;
        }        
        else {
            return false;
        }
    }
    
    /**
     * Thin types show their own text; every other type shows the generic base-volume label,
     * without the fully provisioned distinction that getProvisioningType makes.
     */
    public static String getVolumeTypeString(TPDVolume vv)
    {
        if (vv == null)
        {
            return TPDI18N.INVALID;
        }

        TPDTpType type = vv.getTpType();
            
        if (TPDTpType.TPVV.equals(type) || TPDTpType.TPVV_SD1.equals(type))
        {
            return type.toString();
        }
        else
        {
            return TPDI18N.getString("vv.type.baseVolume");
        }
    }

    /**
     * Checks whether the given array supports disk filter with the given patten or not.
     * 
     * @param array the given array
     * @param filterString the given pattern
     * @return true if supported, otherwise false
     */
    public static boolean isValidDiskPattern (TPDStorageArray array, String filterString)
    {
        // Null or empty filters are valid; so are filters that mention neither a device type nor a
        // device speed, whatever the array. Otherwise a null array is invalid, a single pattern is
        // checked directly, and a complex filter is valid if any of its pieces is.
        if (filterString == null || filterString.isEmpty ())
        {
            return true;
        }
        
        // A plain substring search for the type token, then for the speed token; finding either
        // one means the array must be consulted.
        int index = filterString.indexOf (SmDiskFilterDialog.TPDDiskFilter.DEVICE_TYPE.getCliPattern ());
        if (index == -1)
        {
            index = filterString.indexOf (SmDiskFilterDialog.TPDDiskFilter.DEVICE_SPEED.getCliPattern ());
            if (index == -1)
            {
                // No device type or device speed filter
                return true;
            }
        } 
        
        // Any type or speed constraint needs an array to check it against.
        if (array == null)
        {
            return false;
        }
        
        // The filter contains a device type or a device speed
        if (SmFilterUtil.isSinglePattern (filterString))
        {
            return isValidSinglePattern (array, filterString);
        }
        
        // Complex filter: valid if any of its patterns is valid
        String[] patterns = filterString.split ("-p ");
        // Each piece is checked recursively. A piece with no type or speed token counts as valid,
        // and that includes the empty piece that comes first when the filter starts with "-p ".
        for (String pattern : patterns)
        {
            if (isValidDiskPattern (array, pattern))
            {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * A type token must match one of the array's device types by text. A speed token must parse as
     * an int and appear among the speeds for that type, or for a null type when there is no type
     * token. A pattern with neither token passes.
     */
    private static boolean isValidSinglePattern (TPDStorageArray array, String filterString)
    {
        /* There is only one pattern in the string */
        
        TPDDevType type = null;
        
        // Same split-based parsing as setDeviceTypeWithFilterString; fewer than two parts means no
        // type token.
        String[] parseStrings = filterString.split (SmDiskFilterDialog.TPDDiskFilter.DEVICE_TYPE.getCliPattern ());
        if (parseStrings.length >= 2)
        {
            String[] types = parseStrings[1].split ("\\s+");
            try
            {
                List<TPDDevType> availableDevTypes = array.getAvailableDevTypes ();
                for (TPDDevType devType:availableDevTypes) {
                    
                    if (devType.toString ().equals (types[0]))
                    {
                        type = devType;
                        break;
                    }
                }

                // An unknown type makes the pattern invalid before any speed is checked.
                if (type == null)
                {
                    return false;
                }
            }
            catch (TPDException e)
            {
                m_errorHandler.handleTPDException (m_logger, e);
                return false;
            }
        }
        
        // The speed is checked separately, so a pattern naming only a type is valid once the type
        // is found.
        parseStrings = filterString.split (SmDiskFilterDialog.TPDDiskFilter.DEVICE_SPEED.getCliPattern ());
        if (parseStrings.length >= 2)
        {
            String[] speeds = parseStrings[1].split ("\\s+");
            try
            {
                // A non-numeric speed token throws here and makes the pattern invalid.
                int devSpeed = Integer.valueOf (speeds[0]);
                List<TPDDevSpeed> availableDevSpeeds = array.getAvailableDevSpeeds (type);
                                
                for (TPDDevSpeed speed:availableDevSpeeds) {
                    
                    if (speed.getSpeed () == devSpeed)
                    {
                        return true;
                    }
                }

                return false;
            }
            catch (NumberFormatException e)
            {
                return false;
            }
            catch (TPDException e)
            {
                m_errorHandler.handleTPDException (m_logger, e);
                return false;
            }
        }
        
        return true;
    }
    
    public static long convertStringToMBValue(String size, String unit)
    {
        try
        {
            TPDCapacityFormat capacityFormat = new TPDCapacityFormat(unit);
            double dSize = capacityFormat.convertStringToNumber(size);
            // Converts to MB and truncates to a long; a parse failure returns -1, which callers
            // must tell apart from a real size.
            long finalSize = (long) TPDCapacityUnit.MB.valueOf(dSize, capacityFormat.getUnit());
            return finalSize;
        }
        catch (ParseException e)
        {
            return -1;
        }
    }
    
    /**
     * Gets the MAX value from the given constants depending on the given unit
     * 
     * @param array
     * @param constant
     * @param unit
     * @return
     */
    public static long getConstantMax(TPDStorageArray array, TPDConstant constant, String unit)
    {
        try
        {

            // Any missing argument means no limit, reported as Long.MAX_VALUE.
            if (array == null || constant == null || unit == null)
            {
                return Long.MAX_VALUE;
            }
            TPDCapacityFormat capacityFormat = new TPDCapacityFormat (unit);
            long maxsize = constant.getValue (array.getUID ());
            // The byte limit is formatted in the requested unit and parsed back below, which gives
            // the limit as a number in that unit, truncated to a long.
            String longMax = capacityFormat.format (maxsize);

            Long value = constant.getValue (array.getUID ());
            // A non-positive constant is treated as no limit.
            if (value <= 0)
            {
                return Long.MAX_VALUE;
            }

            return (long) capacityFormat.convertStringToNumber (longMax);
        }
        catch (NullPointerException ne)
        {
            // Both a null pointer during the lookup and a parse failure are logged and treated as
            // no limit.
            m_logger.error (ne);
            return Long.MAX_VALUE;
        }
        catch (ParseException pe)
        {
            m_logger.error (pe);
            return Long.MAX_VALUE;
        }      
    }
}
