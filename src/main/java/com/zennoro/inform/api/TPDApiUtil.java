package com.zennoro.inform.api;

import com.zennoro.inform.common.TPDLdSettingsUtil;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.cage.TPDCageDisk;
import com.zennoro.inform.data.provisioning.TPDLdSettings;
import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueSetting;
import com.zennoro.inform.data.provisioning.TPDVolume;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Static helpers for naming volume copies, sizing name limits and looking up provisioning setting
 * values for an array.
 */
public abstract class TPDApiUtil {

    private static final String RO_SUFFIX = ".ro";

    private static final String RW_SUFFIX = ".rw";

    /**
     * Pads to at least four digits, so values below 10000 take exactly four characters, e.g. 7
     * becomes "0007". makeIndex relies on this width when it cuts the index out of existing names.
     */
    private static DecimalFormat m_indexFormatter = new DecimalFormat("0000");

    private static Logger m_logger = Logger.getLogger(TPDApiUtil.class);

    /**
     *
     * @param sysDisks
     * @param cageDisk
     * @return
     * 	return the system disk associated with cage disk
     */
    public static TPDSystemDisk find(List<TPDBaseObject> sysDisks, TPDCageDisk cageDisk)
    {
        // Delegates; what counts as a match is decided by TPDBaseUtil.find.
        return TPDBaseUtil.find(sysDisks, cageDisk);
    }

    /**
     * Calculates unique name for virtual volume copy example:  <name>.<parentID>.<index>.<[rw,ro]>
     * @param copyName name of new copy
     * @param parent TPDVolume
     * @param currentVolumes already created volume copies of that volume
     * @return new copy name
     */
    public static String makeUniqueCopyName(String copyName, TPDVolume parent, List<TPDBaseObject> currentVolumes)
    {
        // The prefix is fixed before the index is searched for, because free indexes are looked up
        // under that exact prefix.
        StringBuilder buf = new StringBuilder();
        buf.append(makePrefix(copyName, parent));
        buf.append(makeIndex(buf.toString(), currentVolumes));
        String suffix = parent.isReadOnly() ? RW_SUFFIX : RO_SUFFIX;
        buf.append(suffix);
        return buf.toString();
    }

    /**
     *
     * @param parent
     * @param currentVolumes
     * @param readOnly
     * @return
     * 	generated unique base name
     */
    public static String makeUniqueCopyName(TPDVolume parent, List<TPDBaseObject> currentVolumes, boolean readOnly)
    {
        StringBuilder buf = new StringBuilder();
        // The parent's own name is the base, so the copy is named after the volume it comes from.
        String copyName = parent.getName();
        buf.append(makePrefix(copyName, parent));
        buf.append(makeIndex(buf.toString(), currentVolumes));
        String suffix = readOnly ? RO_SUFFIX : RW_SUFFIX;
        buf.append(suffix);
        return buf.toString();
    }

    /**
     *
     * @param parent
     * @param append
     * @param currentVolumes
     * @param readOnly
     * @return
     * 	generated unique base name
     */
    public static String makeUniqueCopyName(TPDVolume parent, String append, List<TPDBaseObject> currentVolumes,
            boolean readOnly)
    {
        StringBuilder buf = new StringBuilder();
        String copyName = parent.getName();
        // A null append leaves the parent name as it is.
        if (append != null) {
            copyName += append;
        }
        buf.append(makePrefix(copyName, parent));
        buf.append(makeIndex(buf.toString(), currentVolumes));
        String suffix = readOnly ? RO_SUFFIX : RW_SUFFIX;
        buf.append(suffix);
        return buf.toString();
    }

    /**
     * Calculates max possible name size depending on next volume index
     * @param array - storage array
     * @param indexSize - possible next available index
     * @return
     * 	Max possible name size depending on next volume index
     */
    public static int calcMaxVolumeNameSize(TPDStorageArray array, int indexSize)
    {
        // MAX_VV_NAME_LEN has no fixed fallback in TPDConstant. If the array does not give a
        // value, getValue yields -1 and the result here goes negative.
        int maxName = (int)TPDConstant.MAX_VV_NAME_LEN.getValue(array.getUID());
        // Reserves room for the index: two characters once it exceeds 1, and one more each above
        // 10 and above 100. For example, a limit of 31 with indexSize 150 leaves 27. The tests are
        // strict, so indexSize 10 and 11 give different results.
        if (indexSize > 1) {
            maxName -= 2; // +dot index dot
        }
        if (indexSize > 10) {
            maxName--;
        }
        if (indexSize > 100) {
            maxName--;
        }
        return maxName;
    }

    /**
     * Finds setting value object in TPDLdSettings obtained from the provisioning manager
     * with matching actual value and returns reference.
     * @param array TPDStorageArray
     * @param value RAID value
     * @return RAID setting value object or null
     */
    public static TPDSettingValue makeRaid(TPDStorageArray array, int value)
    {
        // Settings are fetched again on every call. Any exception is logged as a warning and
        // treated like missing settings, so callers get null instead of an exception.
        TPDApi api = TPDApi.getInstance();
        TPDLdSettings ldSettings = null;
        try {
            ldSettings = api.getProvisioningManager().getLdSettings(array);
        } catch (Exception ex) {
            m_logger.warn(ex);
        }
        if (ldSettings == null) {
            return null;
        } else {
            return ldSettings.getRaid().findByActual(value);
        }
    }

    /**
     * Finds setting value object in TPDLdSettings obtained from the provisioning manager
     * with matching actual value and returns reference.
     * @param array TPDStorageArray
     * @param value Set Size value
     * @return Set Size setting value object or null
     */
    public static TPDSettingValue makeSetSize(TPDStorageArray array, int value)
    {
        // -1 is passed when no RAID is given; how it is matched is up to findByActual. The
        // availability, step size, row size and preferred chunklet overloads do the same.
        return makeSetSize(array, value, -1);
    }

    /**
     * Finds setting value object in TPDLdSettings obtained from the provisioning manager
     * with matching actual value and RAID and returns reference.
     * @param array TPDStorageArray
     * @param value Set Size value
     * @param raid RAID value
     * @return Set Size setting value object or null
     */
    public static TPDSettingValue makeSetSize(TPDStorageArray array, int value, int raid)
    {
        TPDApi api = TPDApi.getInstance();
        TPDLdSettings ldSettings = null;
        try {
            ldSettings = api.getProvisioningManager().getLdSettings(array);
        } catch (Exception ex) {
            m_logger.warn(ex);
        }
        if (ldSettings == null) {
            return null;
        } else {
            return ldSettings.getSetSize().findByActual(value, raid);
        }
    }

    /**
     * Finds setting value object in TPDLdSettings obtained from the provisioning manager
     * with matching actual value and returns reference.
     * @param array TPDStorageArray
     * @param value value
     * @return Availability setting value object or null
     */
    public static TPDSettingValue makeAvailability(TPDStorageArray array, int value)
    {
        return makeAvailability(array, value, -1);
    }

    /**
     * Finds setting value object in TPDLdSettings obtained from the provisioning manager
     * with matching actual value and returns reference.
     * @param array TPDStorageArray
     * @param value value
     * @param raid RAID value
     * @return Availability setting value object or null
     */
    public static TPDSettingValue makeAvailability(TPDStorageArray array, int value, int raid)
    {
        TPDApi api = TPDApi.getInstance();
        TPDLdSettings ldSettings = null;
        try {
            ldSettings = api.getProvisioningManager().getLdSettings(array);
        } catch (Exception ex) {
            m_logger.warn(ex);
        }
        if (ldSettings == null) {
            return null;
        } else {
            return ldSettings.getAvailability().findByActual(value, raid);
        }
    }

    /**
     * Finds setting value object in TPDLdSettings obtained from the provisioning manager
     * with matching actual value and returns reference.
     * @param array TPDStorageArray
     * @param value StepSize value
     * @return StepSize setting value object or null
     */
    public static TPDSettingValue makeStepSize(TPDStorageArray array, int value)
    {
        return makeStepSize(array, value, -1);
    }

    /**
     * Finds setting value object in TPDLdSettings obtained from the provisioning manager
     * with matching actual value and returns reference.
     * @param array TPDStorageArray
     * @param value StepSize value
     * @param raid RAID value
     * @return StepSize setting value object or null
     */
    public static TPDSettingValue makeStepSize(TPDStorageArray array, int value, int raid)
    {
        TPDApi api = TPDApi.getInstance();
        TPDLdSettings ldSettings = null;
        try {
            ldSettings = api.getProvisioningManager().getLdSettings(array);
        } catch (Exception ex) {
            m_logger.warn(ex);
        }
        if (ldSettings == null) {
            return null;
        } else {
            return ldSettings.getStepSize().findByActual(value, raid);
        }
    }

    /**
     * Finds setting value object in TPDLdSettings obtained from the provisioning manager
     * with matching array value nearest to the specified value and returns reference.
     * @param array TPDStorageArray
     * @param value RowSize value
     * @return RowSize setting value object or null
     */
    public static TPDSettingValue makeRowSize(TPDStorageArray array, int value)
    {
        return makeRowSize(array, value, -1);
    }

    /**
     * Finds setting value object in TPDLdSettings obtained from the provisioning manager
     * with matching actual value nearest to the specified value and returns reference.
     * @param array TPDStorageArray
     * @param value RowSize value
     * @param raid RAID value
     * @return RowSize setting value object
     */
    public static TPDSettingValue makeRowSize(TPDStorageArray array, int value, int raid)
    {
        TPDApi api = TPDApi.getInstance();
        TPDLdSettings ldSettings = null;
        try {
            ldSettings = api.getProvisioningManager().getLdSettings(array);
        } catch (Exception ex) {
            m_logger.warn(ex);
        }
        // Unlike the sibling lookups, a null ldSettings is passed on instead of returned early.
        // TPDLdSettingsUtil.makeRowSize decides what a failed fetch produces.
        return TPDLdSettingsUtil.makeRowSize(ldSettings, value, raid);
    }

    /**
     * Finds setting value object in TPDLdSettings obtained from the provisioning manager
     * with matching actual value and returns reference.
     * @param array TPDStorageArray
     * @param value Preferred Chunklets value
     * @return Chunlet setting value object or null
     */
    public static TPDSettingValue makePrefChunklets(TPDStorageArray array, int value)
    {
        return makePrefChunklets(array, value, -1);
    }

    /**
     * Finds setting value object in TPDLdSettings obtained from the provisioning manager
     * with matching actual and RAID value and returns reference.
     * @param array TPDStorageArray
     * @param value Preferred Chunklets value
     * @param raid RAID value
     * @return Chunlet setting value object or null
     */
    public static TPDSettingValue makePrefChunklets(TPDStorageArray array, int value, int raid)
    {
        TPDApi api = TPDApi.getInstance();
        TPDLdSettings ldSettings = null;
        try {
            ldSettings = api.getProvisioningManager().getLdSettings(array);
        } catch (Exception ex) {
            m_logger.warn(ex);
        }
        if (ldSettings == null) {
            return null;
        } else {
            return ldSettings.getPrefChunklets().findByActual(value, raid);
        }
    }

    /**
     * Finds setting value object in TPDLdSettings obtained from the provisioning manager
     * matching the template's value and wraps it in a template setting.
     * @param array TPDStorageArray
     * @param templValue template's Row Size value
     * @return Row Size setting value object or null
     */
    public static TPDTemplateValueSetting makeRowSize(TPDStorageArray array, TPDTemplateValueNumber templValue)
    {
        // A null template returns null before any settings are fetched.
        if (templValue == null) return null;
        TPDApi api = TPDApi.getInstance();
        TPDLdSettings ldSettings = null;
        try {
            ldSettings = api.getProvisioningManager().getLdSettings(array);
        } catch (Exception ex) {
            m_logger.warn(ex);
        }
        if (ldSettings == null) {
            return null;
        } else {
            TPDTemplateValueSetting rowSizeSettings = null;
            if (templValue != null) {
                TPDSettingValue rowSizeValue = TPDLdSettingsUtil.makeRowSize(ldSettings, templValue);
                // The wrapper takes the template's read-only and unspecified flags and holds
                // whatever setting matched the template.
                rowSizeSettings = new TPDTemplateValueSetting();
                rowSizeSettings.setReadOnly(templValue.isReadOnly());
                rowSizeSettings.setUnspecified(templValue.isUnspecified());
                rowSizeSettings.setValue(rowSizeValue);
            }
            return rowSizeSettings;
        }
    }

    /**
     * Builds "<base>.<ID>.", e.g. "data" with ID 12 gives "data.0012.". The base is cut to its
     * first 18 characters, so a long name or append can be truncated. A null copyName throws
     * NullPointerException at length().
     */
    private static String makePrefix(String copyName, TPDVolume volume)
    {
        StringBuilder buf = new StringBuilder();
        String baseName = copyName;
        if(baseName.length() > 18)
        {
            baseName = baseName.substring(0, 18);
        }
        buf.append(baseName);
        buf.append(".");
        buf.append(m_indexFormatter.format(volume.getID()));
        buf.append(".");
        return buf.toString();
    }

    /**
     * Returns the lowest four-digit index not used by any volume whose name starts with prefix, so
     * gaps are reused. For example, with "data.0012.0000.ro" and "data.0012.0001.rw" present it
     * returns "0002". A null or empty list always gives "0000".
     */
    private static String makeIndex(String prefix, List<TPDBaseObject> currentVolumes)
    {
        if (currentVolumes == null || currentVolumes.size() == 0) {
            return m_indexFormatter.format(0);
        } else {
            int start = prefix.length();
            int end = start + 4;
            List<String> children = new ArrayList<String>();
            // Only names that start with the exact prefix count, and the four characters right
            // after it are read as their index. A matching name shorter than the prefix plus four
            // characters throws StringIndexOutOfBoundsException.
            for (TPDBaseObject volObject : currentVolumes) {
                String temp = volObject.getName();
                if (temp.startsWith(prefix)) {
                    children.add(temp.substring(start, end));
                }
            }
            // checks all available numbers
            // and returning first unused
            for (int i = 0; i < 10000; i++) {
                String index = m_indexFormatter.format(i);
                if (!children.contains(index)) {
                    return index;
                }
            }
            // Reached only when every index from 0000 to 9999 is taken under this prefix.
            return null;
        }
    }

}
