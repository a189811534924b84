/*
 * Adapts the untyped TPDComparator to Comparator<TPDBaseObject> so lists of data objects can be
 * sorted directly.
 */
package com.zennoro.inform.ui.swingx.table;

import com.zennoro.inform.data.base.TPDBaseObject;

import java.util.Comparator;

/**
 * Orders data objects the way a table column of them is sorted (see TPDComparator): by name, or by
 * the ID or position for the types that have one.
 */
public class TPDBaseObjectComparator implements Comparator<TPDBaseObject> {

	/**
	 * One comparator per instance, given every pair unchanged.
	 */
	private final TPDComparator m_comparator = new TPDComparator();

	public int compare(final TPDBaseObject o1, final TPDBaseObject o2) {
		return m_comparator.compare(o1, o2);
	}
}
