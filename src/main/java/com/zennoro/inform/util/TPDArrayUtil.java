package com.zennoro.inform.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Array utility class.
 * 
 */
public abstract class TPDArrayUtil {
	/**
	 * Logger
	 */
	static Logger logger = Logger.getLogger(TPDArrayUtil.class.getName());

	/**
	 * 
	 * @param array
	 * @return true if null, empty or containing a null item.
	 */
	public static boolean nullOrEmpty(Object[] array) {
		if (array == null || array.length == 0) {
			return true;
		}

		// A null element also counts as empty, so a non-empty array can still return true.
		for (Object item : array) {
			if (item == null) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 
	 * @param array
	 * @return true if null, empty or containing a null item.
	 */
	public static boolean nullOrEmpty(Object[][] array) {
		// Only the first row is tested for length zero; later rows are only tested for null, so
		// {{"a"}, {}} returns false.
		if (array == null || array.length == 0 || array[0] == null
				|| array[0].length == 0) {
			return true;
		}
		for (Object item : array) {
			if (item == null) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 
	 * @param array
	 * @return true if null, empty or containing a null item.
	 */
	public static boolean nullOrEmpty(List array) {
		if (array == null || array.size() == 0) {
			return true;
		}
		for (Object item : array) {
			if (item == null) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 
	 * @param array
	 * @return the array of string without duplicates.
	 */
	public static String[] removeDuplicates(final String[] array) {
		if (array == null) {
			return null;
		}
		// Keeps the first occurrence of each value in input order; contains uses equals, so a null
		// entry is kept once. Each lookup scans the list, so the cost grows quadratically with
		// length.
		ArrayList<String> temp = new ArrayList<String>();
		for (String value : array) {
			if (!temp.contains(value)) {
				temp.add(value);
			}
		}
		String[] fixed = new String[temp.size()];
		temp.toArray(fixed);
		return fixed;
	}
}
