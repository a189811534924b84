/*
 * Keeps user preferences in static caches that are filled lazily from one serialized map, which is
 * read from the client-side preferences file. Each section getter calls readPreferenceFile to load
 * that map once, takes its section by key (data formats, UI, tables, hideable dialogs) and caches
 * it. The section setters change only these caches, and savePreferenceFiles lays every cache that
 * was loaded or set over the saved map and writes the whole map back. The singleton instance holds
 * only the listener list that notifyPreferencesUpdated walks; all preference data is static and
 * shared.
 */
package com.zennoro.inform.util;

import com.zennoro.inform.ui.swingx.table.TPDTablePreference;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class TPDPreferences {
    static Logger m_logger = Logger.getLogger(TPDPreferences.class);

    public static final String CAPACITY = "capacityFormat";
    public static final String WWN = "wwnFormat";
    public static final String DATE = "dateFormat";
    public static final String DATE_TIME = "dateTimeFormat";
    public static final String INSERV_TZ = "useInServTZ";

    public static final String DEFAULT_WWN_FORMAT = "0F0F0F0F0F0F0F0F";
    public static final String DEFAULT_CAPACITY_FORMAT = TPDI18N.CAPACITY_GB;
    public static final String DEFAULT_DATE_FORMAT = TPDI18N.DATE_LONG;
    public static final String DEFAULT_DATE_TIME_FORMAT = TPDI18N.DATE_TIME_LONG;

    public static final boolean CAPACITY_ON_HEADER = true;
    public static final boolean SHOW_TOOLBAR_TEXT = true;
    public static final boolean SHOW_TASKBAR = true;
    public static final boolean SHOW_ADVANCE = false;

 
    /**
     * Keys of the sections inside the serialized map. Renaming one leaves that section of an
     * existing file unread.
     */
    private static final String DATA_FORMAT_KEY = "dataFormat";
    private static final String UI_KEY = "ui";
    private static final String TABLE_KEY = "table";
    private static final String WARNING_DIALOG_KEY = "warningDialogs";

    private ArrayList<TPDPreferencesListener> m_listeners = new ArrayList<TPDPreferencesListener>();
    private static TPDPreferences m_instance = null;

    /**
     * The map last read from the file, or an empty map when reading failed. It is null until
     * readPreferenceFile runs, and after that it is never read again from the file.
     */
    @SuppressWarnings("unchecked")
    private static HashMap<String, Object> m_savedPreferences = null;
    /**
     * Cached sections. Null means the section is not loaded yet, so the matching getter fills it
     * from m_savedPreferences on first use.
     */
    private static HashMap<String, String> m_dataFormats = null;
    private static HashMap<String, TPDTablePreference> m_tablePref = null;
    private static TPDUIPreferences m_uiPref = null;
    private static HashMap<String, TPDUserHideableDialogPreference> m_hideableDialogs = null;

    public synchronized static TPDPreferences getInstance() {
        if (m_instance == null) {
            m_instance = new TPDPreferences();
        }

        return m_instance;
    }

    public void addPreferencesListener(TPDPreferencesListener listener) {
        m_listeners.add(listener);
    }

    public void removePreferencesListener(TPDPreferencesListener listener) {
        m_listeners.remove(listener);
    }

    public void notifyPreferencesUpdated() {
        for (TPDPreferencesListener listener: m_listeners) {
            listener.preferencesUpdated();
        }
    }

    /**
     * Reads one serialized object. It returns null when the file is null, when no stream can be
     * opened, or when reading throws, in which case the error is logged.
     */
    @SuppressWarnings("unchecked")
    public static Object get(File file) {
        if (file == null) {
            m_logger.warn("null preferences file");
            return null;
        }

        ObjectInputStream decoder = TPDClientSidePersistence.getObjectInputStream(file);
        if(decoder == null) {
            return null;
        }

        Object preferences = null;
        try {
            preferences = decoder.readObject();
            decoder.close();
        } catch (Exception e) {
        	m_logger.error(e, e);
        }

        return preferences;
    }

    /**
     * A write error is only logged. Writing a TPDDataFormatPreferences drops the cached data
     * formats and rebuilds them through getDataFormatPreferences, which takes its values from
     * m_savedPreferences once that map is loaded.
     */
    public static void set(File file, Object preference) {
        if (file == null) {
            m_logger.warn("null preferences file");
            return;
        }

        ObjectOutputStream encoder = TPDClientSidePersistence.getObjectOutputStream(file);
        if (encoder == null) {
            return;
        }

        try {
            encoder.writeObject(preference);
            encoder.close();
        } catch (IOException ioe) {
            m_logger.warn(ioe, ioe);
        }

        if (preference instanceof TPDDataFormatPreferences) {
            m_dataFormats = null;
            m_dataFormats = TPDPreferences.getDataFormatPreferences();
        }
    }

    /**
     * Affects memory only: table and dialog preferences are kept, and nothing reaches the file
     * until savePreferenceFiles.
     */
    public static void resetToDefault() {
        m_dataFormats = new HashMap<String, String>();
        m_dataFormats.put(CAPACITY, DEFAULT_CAPACITY_FORMAT);
        m_dataFormats.put(WWN, DEFAULT_WWN_FORMAT);
        m_dataFormats.put(DATE, DEFAULT_DATE_FORMAT);
        m_dataFormats.put(DATE_TIME, DEFAULT_DATE_TIME_FORMAT);
        m_dataFormats.put(INSERV_TZ, Boolean.TRUE.toString());

        m_uiPref = new TPDUIPreferences();
    }

    /**
     * Clears the data format override of each cached table preference. If no table preferences
     * were loaded or set, there is nothing to clear.
     */
    public static void resetTableFormat() {
        if (m_tablePref == null) {
            return;
        }

        Collection<TPDTablePreference> prefs = m_tablePref.values();

        for (TPDTablePreference pref: prefs) {
            pref.setDataFormatPreferences(null);
        }
    }

    /**
     * Later calls return a shallow copy, so callers cannot change the cache through it. The first
     * call returns the cache itself. Each missing value falls back to its default: a saved section
     * with only a date format yields that date format, the default capacity, WWN and date-time
     * formats, and "true" for the time zone.
     */
    @SuppressWarnings("unchecked")
    public static HashMap<String, String> getDataFormatPreferences() {
        if (m_dataFormats != null) {
            return (HashMap<String, String>) m_dataFormats.clone();
        }

        m_dataFormats = new HashMap<String, String>();

        readPreferenceFile();

        TPDDataFormatPreferences prefs = (TPDDataFormatPreferences) m_savedPreferences.get(DATA_FORMAT_KEY);
        String capacityFormat = null;
        String wwnFormat = null;
        String dateFormat = null;
        String dateTimeFormat = null;
        Boolean useInServTZ = Boolean.TRUE;

        if (prefs != null) {
            capacityFormat = prefs.getCapacityFormat();
            wwnFormat = prefs.getWWNFormat();
            dateFormat = prefs.getDateFormat();
            dateTimeFormat = prefs.getDateTimeFormat();
            useInServTZ = prefs.getUseInServTimeZone();
        }

        m_dataFormats.put(CAPACITY, (capacityFormat != null) ? capacityFormat : DEFAULT_CAPACITY_FORMAT);
        m_dataFormats.put(WWN, (wwnFormat != null) ? wwnFormat : DEFAULT_WWN_FORMAT);
        m_dataFormats.put(DATE, (dateFormat != null) ? dateFormat : DEFAULT_DATE_FORMAT);
        m_dataFormats.put(DATE_TIME, (dateTimeFormat != null) ? dateTimeFormat : DEFAULT_DATE_TIME_FORMAT);
        m_dataFormats.put(INSERV_TZ, (useInServTZ != null) ? useInServTZ.toString() : Boolean.TRUE.toString());

        return m_dataFormats;
    }

    /**
     * The data formats must already be loaded, for example by getDataFormatPreferences or
     * resetToDefault. Otherwise m_dataFormats is null and the put throws.
     */
    public static void setDataFormatPreferences(String type, String pref) {
        m_dataFormats.put(type, pref);
    }

    /**
     * Boolean.valueOf gives true only for "true", in any case, so any other text reads as false.
     */
    public static boolean useInServTimeZone() {
        return Boolean.valueOf(getDataFormatPreferences().get(INSERV_TZ)).booleanValue();
    }

    /**
     * Returns the cached object itself, so changes made to it are kept and saved by
     * savePreferenceFiles.
     */
    public static TPDUIPreferences getUIPreferences() {
        if (m_uiPref != null) {
            return m_uiPref;
        }

        readPreferenceFile();

        m_uiPref = (TPDUIPreferences) m_savedPreferences.get(UI_KEY);
        if (m_uiPref == null) {
            m_uiPref = new TPDUIPreferences();
        }

        return m_uiPref;
    }

    /**
     * When the file has no table section, m_tablePref stays null. Each later call then looks in
     * the saved map again until setTablePreference creates the map.
     */
    @SuppressWarnings("unchecked")
    public static TPDTablePreference getTablePreference(String name) {
        if (m_tablePref != null) {
            return m_tablePref.get(name);
        }

        m_tablePref = new HashMap<String, TPDTablePreference>();

        readPreferenceFile();

        m_tablePref = (HashMap<String, TPDTablePreference>) m_savedPreferences.get(TABLE_KEY);
        if (m_tablePref == null) {
            return null;
        }
        return m_tablePref.get(name);
    }

    @SuppressWarnings("unchecked")
    public static TPDUserHideableDialogPreference getUserHideableDialogPreference(String resourceKey) {
        if (m_hideableDialogs != null) {
            return m_hideableDialogs.get(resourceKey);
        }

        readPreferenceFile();

        m_hideableDialogs = (HashMap<String, TPDUserHideableDialogPreference>) m_savedPreferences.get(WARNING_DIALOG_KEY);
        if (m_hideableDialogs == null) {
            return null;
        }
        return m_hideableDialogs.get(resourceKey);
    }

    /**
     * A null name is ignored. If this runs before any table preference is read, the saved table
     * section is never merged in. savePreferenceFiles then replaces that section with only the
     * tables set in this session.
     */
    public static void setTablePreference(String name, TPDTablePreference pref) {
        if (name == null) {
            return;
        }

        if (m_tablePref == null) {
            m_tablePref = new HashMap<String, TPDTablePreference>();
        }

        m_tablePref.put(name, pref);
    }

    public static void removeTablePreference(String name) {
        if ((name == null) || (m_tablePref == null)) {
            return;
        }

        m_tablePref.remove(name);
    }

    /**
     * Follows the same rules as setTablePreference, and its map is written under
     * WARNING_DIALOG_KEY.
     */
    public static void setUserHideableDialogPreference(String name, TPDUserHideableDialogPreference pref) {
        if (name == null) {
            return;
        }

        if (m_hideableDialogs == null) {
            m_hideableDialogs = new HashMap<String, TPDUserHideableDialogPreference>();
        }

        m_hideableDialogs.put(name, pref);
    }

    /**
     * Loads the map at most once per run. A missing, unreadable or non-map file gives an empty
     * map, so callers can look up m_savedPreferences without a null check.
     */
    @SuppressWarnings("unchecked")
    private static void readPreferenceFile() {
        if (m_savedPreferences != null) {
            return;
        }

        Object obj = get(TPDClientSidePersistence.getPreferencesFile());
        if (obj != null && obj instanceof HashMap) {
            m_savedPreferences = (HashMap<String, Object>) obj;
        } else {
            m_savedPreferences = new HashMap<String, Object>();
        }
    }

    public static void savePreferenceFiles() {
        // The file is rewritten from memory. A section never read or set in this session keeps
        // the value already saved in the file.
        readPreferenceFile();
        // The copy keeps the puts below from changing the cached m_savedPreferences.
        HashMap<String, Object> preferences = new HashMap<String, Object>(m_savedPreferences);

        if (m_uiPref != null) {
            preferences.put(UI_KEY, m_uiPref);
        }

        if (m_dataFormats != null) {
            // Data formats are stored as a TPDDataFormatPreferences object rather than the string
            // map, because that is the form getDataFormatPreferences reads back. Time zone text
            // other than "true" is saved as false.
            TPDDataFormatPreferences dataFormats = new TPDDataFormatPreferences();
            dataFormats.setCapacityFormat(m_dataFormats.get(CAPACITY));
            dataFormats.setWWNFormat(m_dataFormats.get(WWN));
            dataFormats.setDateFormat(m_dataFormats.get(DATE));
            dataFormats.setDateTimeFormat(m_dataFormats.get(DATE_TIME));
            dataFormats.setUseInServTimeZone(Boolean.valueOf(m_dataFormats.get(INSERV_TZ)));

            preferences.put(DATA_FORMAT_KEY, dataFormats);
        }

        if (m_tablePref != null) {
            preferences.put(TABLE_KEY, m_tablePref);
        }

        if (m_hideableDialogs != null) {
            preferences.put(WARNING_DIALOG_KEY, m_hideableDialogs);
        }

        set(TPDClientSidePersistence.getPreferencesFile(), preferences);
    }
}
