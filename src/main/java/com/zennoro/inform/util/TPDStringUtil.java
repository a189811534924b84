package com.zennoro.inform.util;

import com.zennoro.inform.data.base.TPDXlatType;

import java.awt.Color;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * String utility.
 *
 */
public class TPDStringUtil {

	/** Logger object */
	static Logger logger = Logger.getLogger(TPDStringUtil.class.getName());

	/** Empty string */
	public final static String EMPTY_STRING = "";

	/**
	 * Appended by truncateString; its three characters count toward the length limit.
	 */
	public final static String DDDOT_STRING = "...";

	/** Single space character */
	public final static String SPACE = " ";

	/** new line string */
    public final static String NEW_LINE = "<br>";

	/** Number ranges */
	public final static int SN_NUMBER_START = 0;
	public final static int SN_NUMBER_END = 9;

	/** Character ranges */
	public final static String SN_CHAR_START = "A";
	public final static String SN_CHAR_END = "F";

	/** Prefix for hex values */
	public final static String HEX_PREFIX = "0x";

	/** Dash string */
	public final static String DASH = "-";

	/** Tab separator */
	public final static String TAB_SEPARATOR = "\t";

	/** Period separator */
	public final static String PERIOD_SEPARATOR = ".";

	/** Comma separator */
	public final static String COMMA_SEPARATOR = ",";

	/** Colon separator */
	public final static String COLON_SEPARATOR = ":";

	/** Text file extension */
	public static final String TEXT_FILE_EXTENSION = "txt";

	/** CSV file extension */
	public static final String CSV_FILE_EXTENSION = "csv";

	/**
	 * Platform line break for text output, unlike NEW_LINE, which is an HTML break.
	 */
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	public static final String ASTERISK = "*";

	public static final String EMPTY_IP = "0.0.0.0";

	/**
	 * Marks an invalid WWN; getWWNString shows TPDI18N.INVALID for it.
	 */
	public static final BigInteger INVALID_BIGINT = new BigInteger("-1");

	/**
	 * Checks if a string is null or empty
	 * @param s string object
	 * @return true if a string is null or empty, false otherwise.
	 */
	public static boolean nullOrEmpty(String s) {
		return ((s == null) || (s.length() == 0));
	}

	/**
	 * checks if two strings are equal. It also handles null string checks
	 * @param a
	 * @param b
	 * @return true if two strings are equal, false otherwise
	 */
	public static boolean nullEquals(String a, String b) {
		if(a == null) {
			return b == null;
		}

		return a.equals(b);
	}

	/**
	 * checks if two strings are equal. It also handles null/empty string checks
	 * @param a
	 * @param b
	 * @return true if two strings are equal, false otherwise
	 */
	public static boolean nullOrEmptyEquals(String a, String b) {
		if (a == null) {
			// Null and empty are treated as equal; two non-null strings use plain equals.
			return (b == null) || (b.length() == 0);
		}

		if (b == null) {
			return (a == null) || (a.length() == 0);
		}

		return a.equals(b);
	}

	/**
	 * Unlike nullOrEmptyEquals, null matches only null and never "". Non-null values are compared
	 * trimmed, so " a " equals "a".
	 */
	public static boolean nullOrEmptyTrimEquals(String a, String b) {
		if (a == null) {
			return (b == null);
		}

		if (b == null) {
			return false;
		}

		return a.trim().equals(b.trim());
	}

	public static boolean nonNullEquals(String a, String b) {
		// A null never matches, not even another null.
		if (a == null || b == null) {
			return false;
		}

		return a.equals(b);
	}

	public static boolean nonNullOrEmptyEquals (String a, String b) {
		// A null or empty value never matches, so two empty strings are unequal here.
		if (nullOrEmpty(a) || nullOrEmpty(b)) {
			return false;
		}

		return a.equals(b);
	}

	/**
	 * compare two strings that may contain null. If both are null then they are equal,
	 * otherwise a non-null value is greater.
	 * @param a
	 * @param b
	 * @return -ve,+ve/0 to indicate which one is greater.
	 */
	public static int nullCompare(String a, String b) {
		if(a == null) {
			if(b == null) {
				return 0;
			}

			// A null sorts before any non-null string.
			return -1;
		}

		if(b == null) {
			return 1;
		}

		return a.compareTo(b);
	}

	/**
	 * compare two strings that may contain null. If both are null then they are equal,
	 * otherwise a non-null value is greater.
	 * @param a
	 * @param b
	 * @return -ve,+ve/0 to indicate which one is greater.
	 */
	public static int nullCompareIgnoreCase(String a, String b) {
		if(a == null) {
			if(b == null) {
				return 0;
			}

			return -1;
		}

		if(b == null) {
			return 1;
		}

		return a.compareToIgnoreCase(b);
	}


	/**
	 * Removes all spaces in a string
	 * @param str string
	 * @return string with no spaces
	 */
	public static String removeSpace(String str) {
		if (str == null) {
			return str;
		}

		// Splits only on the single space character; tabs and other whitespace are kept. For
		// example, "a b c" gives "abc".
		String[] subStrings = str.split(SPACE);
		if (subStrings.length <= 1) {
			return (subStrings.length == 0) ? EMPTY_STRING : subStrings[0];
		}

		StringBuffer retString = new StringBuffer(subStrings[0]);
		for (int i = 1; i < subStrings.length; i++) {
			retString.append(subStrings[i]);
		}

		return retString.toString();
	}

	/**
	 * Builds a comma separated list of strings
	 * @param objects collection of objects
	 * @return comman separated string
	 */
	public static String getCSVString(List objects) {
		return getStringBySeparator(objects, ", ");
	}

	/**
	 * Builds a list of strings joined by the given separator
	 * @param objects list of objects
	 * @param separator separator placed between items
	 * @return separated string
	 */
	public static String getStringBySeparator(List objects, String separator) {
		if ((objects == null) || (objects.size() == 0)) {
			return EMPTY_STRING;
		}

		StringBuilder items = null;
		for (Object item: objects) {
			if (items == null) {
				items = new StringBuilder(item.toString());

			} else {
				items.append(separator);
				items.append(item);
			}
		}

		return items.toString();
	}

	public static String getBooleanAsString(boolean value) {
		return (value) ? TPDI18N.getString("common.button.yes") : TPDI18N.getString("common.button.no");
	}

	/**
	 * Builds a comma separated list of strings
	 * @param objects array of objects
	 * @return comman separated string
	 */
	public static String getCSVString(Object[] objects) {
		if ((objects == null) || (objects.length == 0)) {
			return EMPTY_STRING;
		}

		StringBuilder items = null;
		for (Object item: objects) {
			if (items == null) {
				items = new StringBuilder(item.toString());

			} else {
				items.append(", ");
				items.append(item);
			}
		}

		return items.toString();
	}

	/**
	 * Builds a sorted comma separated list of strings
	 * @param objects collection of objects
	 * @return comman separated string
	 */
	public static String getSortedCSVString(List objects) {
		if ((objects == null) || (objects.size() == 0)) {
			return EMPTY_STRING;
		}

		// Sorts the caller's list in place, so its elements must be mutually Comparable.
		Collections.sort(objects);

		return getCSVString(objects);
	}

	public static String getFullWWN(String wwn) {
		if (wwn == null || wwn.isEmpty()) {
			return null;
		}

		// Left-pads to 16 hex digits: "5abc" becomes twelve zeros then "5ABC". Longer input is
		// kept whole because the loop does not run for a negative count.
		int padLength = 16 - wwn.length();
		StringBuffer fullWWN = new StringBuffer();
		for (int i = 0; i < padLength; i++) {
			fullWWN.append("0");
		}

		fullWWN.append(wwn.toUpperCase());
		
		return fullWWN.toString();
	}
	
	/**
	 * converts long to string
	 * @param number to be converted to
	 * @return string represents the value.
	 */
	public static String getWWNString(long number) {
		return getWWNString(number, true);
	}

	public static String getWWNString(BigInteger number) {
		return getWWNString(number, true);
	}

	public static String getWWNString(long number, boolean toUpper) {
		// Long.toHexString treats negatives as unsigned, so -1 gives sixteen "f" digits. The case
		// is applied after padding because getFullWWN always upper-cases.
		String wwn = getFullWWN(Long.toHexString(number));

		return toUpper ? wwn.toUpperCase() : wwn.toLowerCase();
	}

	public static String getWWNString(BigInteger number, boolean toUpper) {
		// Null or -1 gives the invalid text instead of a hex string.
		if (number == null || number.equals(INVALID_BIGINT)) {
			return TPDI18N.INVALID;
		}

		String wwn = getFullWWN(number.toString(16));

		return toUpper ? wwn.toUpperCase() : wwn.toLowerCase();
	}

	/**
	 * converts a TPDXlatType to string where it will return a invalid message
	 * for null XlatType and the description for valid TPDXlatType
	 *
	 * @param xlatType TPDXlatType object
	 * @return the string
	 */
	public static String getTPDXlatTypeString(TPDXlatType xlatType) {
		return (xlatType == null || xlatType.getDescription() == null)
			? TPDI18N.INVALID
			: xlatType.getDescription();
	}

	/**
	 * converts an object to a string where it will return a invalid message
	 * for null object
	 *
	 * @param object object
	 * @return the string
	 */
	public static String getNonNullString(Object object) {
		return (object == null) ? TPDI18N.INVALID : object.toString();
	}

	/**
	 * converts a string to a string where it will return a defaultString
	 * for null object
	 *
	 * @param object object
	 * @return the string
	 */
	public static String getNonNullString(Object object, String defaultString) {
		return (object == null) ? defaultString : object.toString();
	}

	/**
	 * converts a ip address to a string where it will return a invalid message
	 * for null, empty or all-zero ip
	 *
	 * @param ip ip object
	 * @return the ip
	 */
	public static String getIPString(String ip) {
		return (ip == null || ip.isEmpty() || ip.equals(EMPTY_IP))
			? TPDI18N.INVALID
			: ip;
	}

	/**
	 * Descriptions are listed failed first, then degraded, then additional. overallState is used
	 * only when all three arrays are null or empty.
	 */
	public static String getStateDescription(TPDXlatType[] failedStates, TPDXlatType[] degradedStates, TPDXlatType[] additionalStates, String overallState) {
		List<String> stateDescription = new ArrayList<String>();

		if (failedStates != null) {
			for (TPDXlatType state : failedStates) {
				stateDescription.add(state.getDescription());
			}
		}

		if (degradedStates != null) {
			for (TPDXlatType state : degradedStates) {
				stateDescription.add(state.getDescription());
			}
		}

		if (additionalStates != null) {
			for (TPDXlatType state : additionalStates) {
				stateDescription.add(state.getDescription());
			}
		}

		return stateDescription.isEmpty() ? overallState : getCSVString(stateDescription);
	}

	/**
	 * Remove all the specific characters
	 * @param str string to start from
	 * @param ch character
	 * @return string with the character removed
	 */
	public static String removeAll(String str, char ch) {
		if (str == null) {
			return str;
		}

		char[] tokens = str.toCharArray();
		StringBuilder buf = new StringBuilder();
		for (char tok : tokens) {
			if (tok != ch) {
				buf.append(tok);
			}
		}

		return buf.toString();
	}

	public static String getColorString(Color color) {
	    StringBuilder buffer = new StringBuilder();
		// Adding 0x100 forces three hex digits, and substring(1) drops the leading "1", so every
		// channel is two lowercase digits. For example, red 10 gives "10a", then "0a". There is no
		// "#" prefix.
		String tmp = Integer.toString((color.getRed() & 0xFF) + 0x100, 16).substring(1);
		buffer.append(tmp);

		tmp = Integer.toString((color.getGreen() & 0xFF) + 0x100, 16).substring(1);
		buffer.append(tmp);

		tmp = Integer.toString((color.getBlue() & 0xFF) + 0x100, 16).substring(1);
		buffer.append(tmp);

	    return buffer.toString();
	}

	public static int getIntValue(String value) throws NumberFormatException {
		// Empty input is reported as NumberFormatException; null input throws
		// NullPointerException.
		if (value.isEmpty()) {
			throw new NumberFormatException("Value is empty");
		}

		// Grouping commas are removed first, so "1,234" parses as 1234.
		value = value.replace(",", "");
		return Integer.parseInt(value);
	}

	public static long getLongValue(String value) throws NumberFormatException {
		if (value.isEmpty()) {
			throw new NumberFormatException("Value is empty");
		}

		value = value.replace(",", "");
		return Long.parseLong(value);
	}

	/**
	 * Returns null for any unparsable value instead of throwing.
	 */
	public static String getFormattedInt(String value) {
		int number = 0;
		try {
			number = TPDStringUtil.getIntValue(value);

		} catch (NumberFormatException e) {
			return null;
		}

		return TPDI18N.formatNumber(number);
	}

	public static String getFormattedPercent(String value) {
		long number = 0;
		try {
			number = TPDStringUtil.getLongValue(value);

		} catch (NumberFormatException e) {
			return null;
		}

		return TPDI18N.format("formatter.percent", TPDI18N.formatNumber(number));
	}

	public static String getFormattedLong(String value) {
		long number = 0;
		try {
			number = TPDStringUtil.getLongValue(value);

		} catch (NumberFormatException e) {
			return null;
		}

		return TPDI18N.formatNumber(number);
	}

	/**
	 * Truncate string to a specified length by adding ellipsis and trimming the text when necessary.
	 * @param originalString unmodified string
	 * @param length length
	 * @return truncated string
	 */
	public static String truncateString(String originalString, int length){
	    // The result is exactly length characters: "abcdefgh" with length 6 gives "abc...". When
	    // truncating, length must be at least 3, or substring throws.
	    if ( originalString != null && originalString.length() > length ) {
	    	return originalString.substring(0, length-3) + DDDOT_STRING;
	    }
	    return originalString;
	}
}
