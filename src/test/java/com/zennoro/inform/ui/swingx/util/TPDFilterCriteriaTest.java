/*
 * Checks the text TPDFilterCriteria writes for a range, a negated criteria and a group, and how
 * values pass through the column format.
 */
package com.zennoro.inform.ui.swingx.util;

import static org.junit.Assert.assertEquals;

import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * How a filter criteria is written out in the filter dialog's list.
 */
public class TPDFilterCriteriaTest {

	@Test
	public void rangeNegationAndGroupsAreWrittenOut() {
		// Both range bounds go through the temperature format and are joined with two dots.
		TPDFilterCriteria range = new TPDFilterCriteria("Temp", TPDOperator.IN_RANGE, 20, 30, TPDOperator.AND,
				new TPDTemperatureFormat());
		assertEquals("Temp " + TPDOperator.IN_RANGE + " " + TPDTemperatureFormat.format(20) + " .. "
				+ TPDTemperatureFormat.format(30), range.toString());

		// OR is this criteria's joining operator; it shows only where the criteria follows another
		// group member.
		TPDFilterCriteria id = new TPDFilterCriteria("Id", TPDOperator.GT, 5, null, TPDOperator.OR, null);
		id.negateCriteria();
		// Negation writes NOT, then the whole criteria in parentheses.
		assertEquals(TPDOperator.NOT + " (Id " + TPDOperator.GT + " 5)", id.toString());

		List<TPDFilterCriteria> members = new ArrayList<TPDFilterCriteria>();
		members.add(range);
		members.add(id);
		// A group built from a list, with no column or values; its own AND does not appear in its
		// text.
		TPDFilterCriteria group = new TPDFilterCriteria(members, null, null, null, TPDOperator.AND, null);
		// The first member is written without its joining operator.
		assertEquals("(" + range + " " + TPDOperator.OR + " " + id + ")", group.toString());
	}

	@Test
	public void valuesAreFormattedByTheColumnFormat() {
		TPDFilterCriteria wwn = new TPDFilterCriteria("WWN", TPDOperator.EQUAL, null, null, TPDOperator.AND,
				TPDI18N.WWN_COLON);
		// A long goes through the WWN format, a string passes unchanged, and null gives empty
		// text.
		assertEquals(TPDI18N.formatWWN(TPDI18N.WWN_COLON, 0x50002AC000010001L), wwn.format(0x50002AC000010001L));
		assertEquals("typed", wwn.format("typed"));
		assertEquals("", wwn.format(null));

		TPDFilterCriteria capacity = new TPDFilterCriteria("Size", TPDOperator.EQUAL, null, null, TPDOperator.AND,
				new TPDCapacityFormat(TPDI18N.CAPACITY_MB));
		// 2097152 bytes is 2 × 1024², shown as 2 through the MB message.
		assertEquals(TPDI18N.format(TPDI18N.CAPACITY_MB, "2"), capacity.format(2097152L));
	}
}
