package com.zennoro.inform.api.definition.base;

import com.zennoro.inform.api.TPDApi;

/**
 * Abstract class which provides utility method used in Operation Definition, used to setup availability of enum definitions.
 *
 */
public abstract class TPDOpDefUtil {

    /**
     * Find and return if combination enum and array UID exist in map.
     *
     * @param arrayUID Array UID
     * @param enumVal Enum for which availability is checked
     * @param enabledMap Map in which is required combination checked. Contains values as {EnumDefName, MinArrayVersion, MaxArrayVersion}
     * @return Availability of enum for specific array UID definition
     */
    public static boolean isEnabled(String arrayUID, Enum enumVal, String[][] enabledMap) {

        // Search map configuration for enum value
        String[] enumMap = findMap(enumVal, enabledMap);

        // A null row means the constant has no entry in the table. It then counts as disabled on
        // every array.
        if (enumMap != null) {
            // Each row must hold at least three entries, or these reads throw
            // ArrayIndexOutOfBoundsException.
            String min = enumMap[1]; // Set min version
            String max = enumMap[2]; // Set max version
            // min and max reach isValidVersion unchanged, including a null max.
            return TPDApi.getInstance().isValidVersion(arrayUID, min, max);
        }

        return false;
    }

    /**
     * Returns map for specific enum if is configured.
     *
     * @param enumVal Enum value for which configuration is looked
     * @param enabledMap Enum value configuration map source
     * @return Map configuration or null in case that does not exist
     */
    private static String[] findMap(Enum enumVal, String[][] enabledMap) {
        // A null enumVal throws NullPointerException here.
        String enumName = enumVal.name();
        for (int i = 0; i < enabledMap.length; i++) {
            // Linear scan by name. The first matching row wins, so a later duplicate is never
            // read. A null name in column 0 throws.
            if (enabledMap[i][0].equals(enumName)) {
                return enabledMap[i];
            }
        }
        return null;
    }
}
