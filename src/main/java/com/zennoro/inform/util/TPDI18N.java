package com.zennoro.inform.util;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Translation Utility class.
 * 
 */
public class TPDI18N {
	/** Logger */
	private static Logger m_logger = Logger.getLogger(TPDI18N.class);

	/**
	 * The bundle prefix. Make sure not to include a '.' before the locale suffix data as it is added
	 * by the resource loading method.
	 */
	public static final String SM = "SM";

	/**
	 * The help text bundle.
	 */
	public static final String HELP_TEXT_BUNDLE = "helptext";
	private static final String MNEMONIC_INDICATOR = "@@";

	/** Default locale to use */
	private static Locale m_locale = Locale.getDefault();

	/** Null mnemonic value. */
	public static final char NULL_MNEMONIC = '\0';

	/** Standard number formatter. */
	public static final NumberFormat NUMBER_FORMAT = NumberFormat.getNumberInstance(m_locale);

	/**
	 * Kept apart from NUMBER_FORMAT so the two fraction digits set in init do not apply to
	 * formatNumber. Both are built with the locale at class load and are not rebuilt by setLocale.
	 */
	private static final NumberFormat GENERAL_NUMBER_FORMAT = NumberFormat.getNumberInstance(m_locale);

	/** WWN format data values. * */
	public static final String WWN_UPPER = "0F0F0F0F0F0F0F0F";
	public static final String WWN_LOWER = "0f0f0f0f0f0f0f0f";
	public static final String WWN_COLON = "0f:0f:0f:0f:0f:0f:0f:0f";
	public static final String WWN_BREAK = "0f0f0f0f 0f0f0f0f";

	/** Capacity unit keys. **/
	public static String CAPACITY_KB = "formatter.capacityUnit.KB";
	public static String CAPACITY_MB = "formatter.capacityUnit.MB";
	public static String CAPACITY_GB = "formatter.capacityUnit.GB";
	public static String CAPACITY_TB = "formatter.capacityUnit.TB";

	/** Date format keys. **/
	public static String DATE_SHORT = "formatter.date.shortFormat";
	public static String DATE_LONG = "formatter.date.longFormat";
	public static String DATE_TIME_SHORT = "formatter.dateTime.shortFormat";
	public static String DATE_TIME_LONG = "formatter.dateTime.longFormat";

	/** Date formatters. **/
	public static SimpleDateFormat DATE_SHORT_FORMAT = null;
	public static SimpleDateFormat DATE_LONG_FORMAT = null;
	public static SimpleDateFormat DATE_TIME_SHORT_FORMAT = null;
	public static SimpleDateFormat DATE_TIME_LONG_FORMAT = null;

	/**
	 * Performs initialization of locale utilities.
	 */
	public static void init() {
		// Initialize NUMBER_FORMAT to be used by what ever components need it.
		NUMBER_FORMAT.setMaximumFractionDigits(2);
		// With minimum and maximum both 2, every number shows exactly two decimals, e.g. 3 becomes
		// "3.00" in an English locale.
		NUMBER_FORMAT.setMinimumFractionDigits(2);

		// Initialize date formats
		setLocale(m_locale);
	}

	// Map to hold message formats to avoid repeatedly retrieving messages from
	// ResourceBundles.
	private static HashMap<String, MessageFormat> m_messageFormats = new HashMap<String, MessageFormat>();

	/**
	 * Sets the compiled software locale.
	 * 
	 * @param locale
	 *            the locale to set.
	 */
	public static void setLocale(final Locale locale) {
		// A null locale is logged and ignored, keeping the previous locale and formatters.
		if (locale == null) {
			m_logger.error("Attempt to set locale with null value!");
			return;
		}

		// The date formatters stay null until init or setLocale runs, so formatDateTime must not
		// be called before. Their patterns come from the SM bundle under the new locale.
		m_locale = locale;

		// Initialize date formats
		DATE_SHORT_FORMAT = new SimpleDateFormat(getString(DATE_SHORT), m_locale);
		DATE_LONG_FORMAT = new SimpleDateFormat(getString(DATE_LONG), m_locale);
		DATE_TIME_SHORT_FORMAT = new SimpleDateFormat(getString(DATE_TIME_SHORT), m_locale);
		DATE_TIME_LONG_FORMAT = new SimpleDateFormat(getString(DATE_TIME_LONG), m_locale);
	}

	/**
	 * Gets the compiled software locale.
	 * 
	 * @return the locale.
	 */
	public static Locale getLocale() {
		return m_locale;
	}

	/**
	 * Tries to get the key from the bundle.
	 * 
	 * @param key
	 *            the key to retrieve for the translation.
	 * 
	 * @return the translation, or key is not found.
	 */
	public static String getString(final String key) {
		return getString(SM, m_locale, key);
	}

	/**
	 * Tries to get the mnemonic for a key from the bundle.
	 *
	 * @param key
	 *            the key to retrieve for the translation.
	 *
	 * @return the translation, or NULL_MNEMONIC if not found.
	 */
	public static char getMnemonic(final String key) {
		return getMnemonic(SM, m_locale, key);
	}

	/**
	 * Tries to get the key from the specified bundle.
	 * 
	 * @param bundleName
	 *            the name of the bundle.
	 * @param key
	 *            the key to retrieve for the translation.
	 * 
	 * @return the translation, or key is not found.
	 */
	public static String getString(final String bundleName, final String key) {
		return getString(bundleName, m_locale, key);
	}

	/**
	 * Tries to get the key from the specified bundle.
	 * 
	 * @param bundleName
	 *            the name of the bundle.
	 * @param key
	 *            the key to retrieve for the translation.
	 * 
	 * @return the translation, or key is not found.
	 */
	private static String getString(final String bundleName, final Locale locale, final String key) {
		if (key == null) {
			// assertLog logs only when its condition is false, which always holds here; the caller
			// gets an empty string.
			m_logger.assertLog(key != null, "Attempting to retrieve resource " + "for null key!");
			return "";
		}

		String value = null;
		try {
			ResourceBundle bundle = ResourceBundle.getBundle(bundleName, locale);
			value = bundle.getString(key);

			int index = value.indexOf(MNEMONIC_INDICATOR);
			if (index != -1) {
				// Removes only the two marker characters of the first "@@", leaving the mnemonic
				// letter in the text.
				value = value.substring(0, index) + value.substring(index + 2);
			}
			return value;
		} catch (MissingResourceException mre) {
			m_logger.error("Missing resource - bundle: " + bundleName + ", key: " + key);
			// The key itself is returned so a missing translation shows up in the UI instead of
			// failing.
			return key;
		}
	}

	/**
	 * Tries to get the mnemonic for a key from the specified bundle.
	 * 
	 * @param bundleName
	 *            the name of the bundle.
	 * @param key
	 *            the key to retrieve for the translation.
	 * 
	 * @return the mnemonic, or NULL_MNEMONIC if not found.
	 */
	private static char getMnemonic(final String bundleName, final Locale locale, final String key) {
		char mnemonic = NULL_MNEMONIC;

		if (key == null) {
			m_logger
					.assertLog(key != null, "Attempting to retrieve mnemonic for null key!");
			return mnemonic;
		}

		String value = null;
		try {
			ResourceBundle bundle = ResourceBundle.getBundle(bundleName, locale);
			value = bundle.getString(key);
			int index = value.indexOf(MNEMONIC_INDICATOR);
			if (index != -1) {
				// Only the first marker counts; missing keys and values without a marker give
				// NULL_MNEMONIC.
				mnemonic = value.charAt(index + 2);
			}
		} catch (MissingResourceException mre) {
			m_logger.error("Missing resource - bundle: " + bundleName + ", key: " + key);
		}
		return mnemonic;
	}

	/**
	 * Formats a number using the general (untyped) number format.
	 * 
	 * @param number
	 *            the number to format.
	 * 
	 * @return the string to display.
	 */
	public static String formatNumber(final long number) {
		return GENERAL_NUMBER_FORMAT.format(number);
	}

	/**
	 * Formats a general message that contains 0 or more parameters.
	 * 
	 * @param key
	 *            the resource message key.
	 * @param args
	 *            the parameters.
	 * 
	 * @return the formatted message.
	 */
	public static String format(final String key, Object... args) {
		// Formats are cached by key only and never removed, so messages cached before setLocale
		// keep the earlier locale's text.
		MessageFormat formatter = m_messageFormats.get(key);
		if (formatter == null) {
			formatter = new MessageFormat(getString(key));
			m_messageFormats.put(key, formatter);
		}
		return formatter.format(args);
	}

	/**
	 * Formats a general message that contains 0 or more parameters.
	 * 
	 * @param bundleName
	 *            the bundle containing the message.
	 * @param key
	 *            the resource message key.
	 * @param args
	 *            the parameters.
	 * 
	 * @return the formatted message.
	 */
	public static String formatWithBundle(final String bundleName, final String key, Object... args) {
		// The cache key is the bundle name joined to the key, stored in the same map that format
		// uses.
		MessageFormat formatter = m_messageFormats.get(bundleName + key);
		if (formatter == null) {
			formatter = new MessageFormat(getString(bundleName, key));
			m_messageFormats.put(bundleName + key, formatter);
		}
		return formatter.format(args);
	}

	/**
	 * Formats the WWN.
	 * 
	 * @param wwnValue
	 *            the WWN
	 * 
	 * @return the string to display
	 */
	public static String formatWWN(final long wwnValue) {
		HashMap<String, String> dataFormats = TPDPreferences.getDataFormatPreferences();
		// A missing wwnFormat entry falls back to WWN_UPPER.
		String wwnFormat = dataFormats.get("wwnFormat");
		if (wwnFormat == null) {
			return formatWWN(WWN_UPPER, wwnValue);
		}
		return formatWWN(wwnFormat, wwnValue);
	}

	/**
	 * Formats the WWN. Uses the formatWWN method
	 * 
	 * @param wwnValue
	 *            the WWN
	 * 
	 * @return the string to display
	 */
	public static String formatWWN(final String wwnValue) {
		HashMap<String, String> dataFormats = TPDPreferences.getDataFormatPreferences();
		String wwnFormat = dataFormats.get("wwnFormat");
		if (wwnFormat == null) {
			return formatWWN(WWN_UPPER, wwnValue);
		}
		return formatWWN(wwnFormat, wwnValue);
	}

	/**
	 * Formats the WWN.
	 * 
	 * @param format
	 *            the format to use
	 * @param wwnValue
	 *            the WWN value
	 * @return the string to display
	 */
	public static String formatWWN(final String format, final long wwnValue) {
		// Zero is shown as the INVALID text rather than sixteen zeros.
		if (wwnValue == 0) {
			return INVALID;
		}
		if (WWN_UPPER.equals(format)) {
			return getWWNString(wwnValue, true);
		} else if (WWN_LOWER.equals(format)) {
			return getWWNString(wwnValue, false);
		} else if (WWN_COLON.equals(format)) {
			// Colon and break formats start from the lowercase 16-digit string and regroup it.
			return formatWWN(format, getWWNString(wwnValue, false));
		} else if (WWN_BREAK.equals(format)) {
			return formatWWN(format, getWWNString(wwnValue, false));
		}

		// Default to upper if there is an issue
		m_logger.error("Invalid WWN format: " + format + ".  Using WWN_UPPER instead!");
		return getWWNString(wwnValue, true);
	}

	/**
	 * Formats the WWN.
	 * 
	 * @param format
	 *            the format to use
	 * @param wwnValue
	 *            the WWN value
	 * @return the string to display
	 */
	public static String formatWWN(final String format, final String wwnString) {
		if (WWN_UPPER.equals(format)) {
			return wwnString.toUpperCase();
		} else if (WWN_LOWER.equals(format)) {
			return wwnString.toLowerCase();
		} else if (WWN_COLON.equals(format)) {
			StringBuffer wwn = new StringBuffer();
			// Needs at least 16 characters; "0123456789abcdef" becomes "01:23:45:67:89:ab:cd:ef".
			for (int i = 0; i < 8; i++) {
				wwn.append(wwnString.substring(i * 2, (i + 1) * 2));
				if (i < 7) {
					wwn.append(":");
				}
			}
			return wwn.toString();
		} else if (WWN_BREAK.equals(format)) {
			// The spacedPair message receives the first eight digits and the rest as its two
			// arguments.
			return format("formatter.spacedPair", wwnString.substring(0, 8), wwnString.substring(8));
		}

		// Default to upper if there is an issue
		m_logger.error("Invalid WWN format: " + format + ".  Using WWN_UPPER instead!");
		return wwnString.toUpperCase();
	}

	/**
	 * Gets the WWN string.
	 * 
	 * @param wwn
	 *            the WWN
	 * 
	 * @return the WWN string
	 */
	private static String getWWNString(final long number) {
		return getWWNString(number, true);
	}

	/**
	 * Gets the WWN string.
	 * 
	 * @param wwn
	 *            the WWN
	 * 
	 * @return the WWN string
	 */
	private static String getWWNString(final long number, final boolean toUpper) {
		// Long.toHexString gives lowercase digits with no leading zeros and treats negatives as
		// unsigned, so the result never exceeds 16 digits.
		String wwn = getFullWWN(Long.toHexString(number));
		return (toUpper) ? wwn.toUpperCase() : wwn.toLowerCase();
	}

	/**
	 * Gets a full WWN string to account for leading zeros. Note that the wwn parameter is in
	 * lowercase.
	 * 
	 * @param wwn
	 *            the WWN
	 * 
	 * @return the WWN string
	 */
	public static String getFullWWN(final String wwn) {
		// Null or empty input yields null.
		if (wwn == null || wwn.isEmpty()) {
			return null;
		}

		// Include leading zeros to maintain the length of 16
		int padLength = 16 - wwn.length();

		StringBuffer fullWWN = new StringBuffer();
		for (int i = 0; i < padLength; i++) {
			fullWWN.append("0");
		}
		fullWWN.append(wwn);

		return fullWWN.toString();
	}

	/**
	 * Gets a formatted date and time string.
	 *
	 * @param cal
	 *            - date & time to format
	 * 
	 * @return formatted date & time
	 */
	public static String formatDateTime(final Calendar cal) {
		String dtFormat = TPDPreferences.getDataFormatPreferences().get("dateTimeFormat");

		DateFormat fmt = null;
		if (DATE_TIME_SHORT.equals(dtFormat)) {
			if (TPDPreferences.useInServTimeZone()) {
				// The shared formatter is cloned so setCalendar, which also brings in cal's time
				// zone, does not alter the static instance other callers use.
				fmt = (DateFormat) DATE_TIME_SHORT_FORMAT.clone();
				fmt.setCalendar(cal);
				return fmt.format(cal.getTime());
			} else {
				// Without the InServ preference the shared formatter keeps its own calendar and
				// time zone.
				return DATE_TIME_SHORT_FORMAT.format(cal.getTime());
			}
		} else if (DATE_TIME_LONG.equals(dtFormat)) {
			if (TPDPreferences.useInServTimeZone()) {
				fmt = (DateFormat) DATE_TIME_LONG_FORMAT.clone();
				fmt.setCalendar(cal);
				return fmt.format(cal.getTime());
			} else {
				return DATE_TIME_LONG_FORMAT.format(cal.getTime());
			}
		}

		// Default to long date time
		if (TPDPreferences.useInServTimeZone()) {
			fmt = (DateFormat) DATE_TIME_LONG_FORMAT.clone();
			fmt.setCalendar(cal);
			return fmt.format(cal.getTime());
		} else {
			return DATE_TIME_LONG_FORMAT.format(cal.getTime());
		}
	}

	// end formatDateTime()

	/** Invalid value text. **/
	public static final String INVALID;
	static {
		// These initializers run in source order after m_locale and m_logger are set. If they were
		// moved above those fields, getString would pass a null locale and
		// ResourceBundle.getBundle would throw.
		INVALID = getString("common.data.--");
	}

	/** Not applicable value text. **/
	public static final String NA;
	static {
		NA = getString("common.data.n/a");
	}

	/** None value text. **/
	public static final String NONE;
	static {
		NONE = getString("common.data.none");
	}
	
	/** Default value text. **/
	public static final String DEFAULT;
	static {
		DEFAULT = getString("common.data.default");
	}
}
