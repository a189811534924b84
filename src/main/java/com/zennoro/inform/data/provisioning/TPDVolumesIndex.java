/*
 * Holds, per array, maps from a UID to a list of copy UIDs and to a copy count; its own UID is the
 * array UID plus a fixed suffix.
 */
package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.data.base.TPDBaseObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TPDVolumesIndex extends TPDBaseObject {

    public Map<String, List<String>> MAP_UID_COPIESUID = null;
    public Map<String, Integer> MAP_UID_COPIESCNT = null;

    public TPDVolumesIndex(final String arrayUID) {
        super(makeUID(arrayUID), arrayUID);

        // Single calls lock on the map, but iterating needs a synchronized block on the map
        // itself.
        this.MAP_UID_COPIESUID = Collections.synchronizedMap(new HashMap<String, List<String>>());
        this.MAP_UID_COPIESCNT = Collections.synchronizedMap(new HashMap<String, Integer>());
    }

    /**
     * For array UID A1 this yields A1-vols-index.
     */
    public static String makeUID(final String arrayUID) {
        return arrayUID + "-vols-index";
    }
}
