/*
 * Decides whether a feature is available on a given array, either by asking TPDApi whether an
 * interface command exposes a named property or by checking the array's version against a range.
 * Features found in neither table report false.
 */
package com.zennoro.inform.api;

public enum TPDFeature {

    QUAD_PORT,
    TWO_SD,
    HOST_PERSONA,
    TASK
    ;

    /**
     * Rows of feature name, interface command and property. Both finders scan these rows, and a
     * feature listed here is checked only by property even if it also has a version row.
     */
    private final static String[][] prop_map =
    {
        {QUAD_PORT.name(), "getpdInd", "a0port"}
        , {TWO_SD.name(), "getvvInd", "awarn2"}
        , {TASK.name(), "gettaskInd", "typeInt"}
    };

    private final static String[][] version_map =
    {
        {HOST_PERSONA.name(), "2.3.2", null }
    };

    public boolean isEnabled(String uid)
    {
        String ifcCommand = findIfcCommand();
        if (ifcCommand != null) {
            String ifcProperty = findIfcProperty();
            return TPDApi.getInstance().isIfcHasProperty(uid, ifcCommand, ifcProperty);
        }
        String [] versionMap = findVersionMap();
        if (versionMap != null) {
            // Row layout is name, minimum, maximum; HOST_PERSONA passes a null maximum to
            // isValidVersion.
            String minVersion = versionMap[1];
            String maxVersion = versionMap[2];
            return TPDApi.getInstance().isValidVersion(uid, minVersion, maxVersion);
        }
        return false;
    }

    private String findIfcCommand()
    {
        String enumName = this.name();
        for (int i = 0; i < prop_map.length; i++) {
            if (prop_map[i][0].equals(enumName)) {
                return prop_map[i][1];
            }
        }
        return null;
    }

    private String findIfcProperty()
    {
        String enumName = this.name();
        for (int i = 0; i < prop_map.length; i++) {
            if (prop_map[i][0].equals(enumName)) {
                return prop_map[i][2];
            }
        }
        return null;
    }

    private String[] findVersionMap()
    {
        String enumName = this.name();
        for (int i = 0; i < version_map.length; i++) {
            if (version_map[i][0].equals(enumName)) {
                return version_map[i];
            }
        }
        return null;
    }

}
