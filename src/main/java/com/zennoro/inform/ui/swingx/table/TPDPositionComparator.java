/*
 * Orders colon-separated numeric position strings: text without a colon compares as plain text,
 * any string with a colon sorts before one without, fewer segments sort first, and equal segment
 * counts compare segment by segment as numbers.
 */
package com.zennoro.inform.ui.swingx.table;

import java.util.Comparator;

/**
 * Used as Positional comparator for Columns
 * 
 */
public class TPDPositionComparator implements Comparator {

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object arg0, Object arg1) {

		if (arg0 instanceof String && arg1 instanceof String) {

			String temp1 = ((String) arg0);
			String temp2 = ((String) arg1);

			String temp1Arr[] = temp1.split(":");
			String temp2Arr[] = temp2.split(":");

			// Neither value splits into two or more parts, so plain lexicographic order applies.
			if ((temp1Arr.length < 2 && temp2Arr.length < 2)) {
				return String.valueOf(arg0).compareTo(String.valueOf(arg1));
			} else if (temp1Arr.length >= 2 && temp2Arr.length == 1) {
				return -1;
			} else if (temp1Arr.length == 1 && temp2Arr.length >= 2) {
				return 1;
			} else if (temp1Arr.length < temp2Arr.length) {
				return -1;
			} else if (temp1Arr.length > temp2Arr.length) {
				return 1;
			} else if (temp1Arr.length == temp2Arr.length) {
				// Each segment must parse as a number; "1:2" precedes "1:10" here since 2 < 10,
				// although text order would put "1:10" first.
				for (int i = 0; i < temp1Arr.length; i++) {
					if (Double.valueOf(temp1Arr[i]) < Double.valueOf(temp2Arr[i])) {
						return -1;
					} else if (Double.valueOf(temp1Arr[i]) > Double.valueOf(temp2Arr[i])) {
						return 1;
					} else if (Double.valueOf(temp1Arr[i]) == Double.valueOf(temp2Arr[i])) {
						continue;
					}
				}

				return 0;

			} else {
				return 0;
			}
		} else {
			return 0;
		}

	}

}
