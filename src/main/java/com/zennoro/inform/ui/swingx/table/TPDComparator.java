package com.zennoro.inform.ui.swingx.table;

import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDDevSpeed;
import com.zennoro.inform.data.event.TPDEventSeverity;
import com.zennoro.inform.data.node.TPDControllerNode;
import com.zennoro.inform.data.provisioning.TPDVlun;
import com.zennoro.inform.util.TPDI18N;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Class for comparing different object types.
 * 
 */
public class TPDComparator implements Comparator {

	/**
	 * Compares 2 objects and returns: -1 if o1 &lt; o2 0 if o1 == o2 1 if o1 &gt; o2
	 * 
	 * The methods is null safe:<br>
	 * if o1==null && o2==null returns 0 if o1==null returns -1 if o2==null returns 1
	 * 
	 * The method attempts to cast the objects to one of Boolean, Number, Calendar, Date or an Enum.<br>
	 * If both objects can be cast to one of these classes, then they are compared as a type of that class
	 * 
	 * If both objects are Lists whose first elements are Strings, then the first elements are compared, and on a tie
	 * the list sizes<br>
	 * 
	 * If not it attempts to do string comparison instead of compareTo method<br>
	 * 
	 * @param o1
	 *            - and object to compare
	 * @param o2
	 *            - and object to compare
	 * @return - an integer as described abouve
	 * 
	 */
	@Override
	@SuppressWarnings("unchecked")
	public int compare(final Object o1, final Object o2) {

		/* Check the types before comparing */

		if (o1 instanceof Boolean && o2 instanceof Boolean) {

			return compare((Boolean) o1, (Boolean) o2);

		}

		// Branches are tried in order and the first pair that matches wins, so a more specific
		// type must be tested before a broader one such as TPDBaseObject. Two nulls match nothing
		// and end at the final return of 0.
		if (o1 instanceof Number && o2 instanceof Number) {
			return compare((Number) o1, (Number) o2);
		}

		if (o1 instanceof Calendar && o2 instanceof Calendar) {
			return compare((Calendar) o1, (Calendar) o2);
		}

		if (o1 instanceof Date && o2 instanceof Date) {
			return compare((Date) o1, (Date) o2);
		}

		/* Compare severities by their state value */
		if (o1 instanceof TPDEventSeverity && o2 instanceof TPDEventSeverity) {
			return compare(((TPDEventSeverity) o1).getStateValue(), ((TPDEventSeverity) o2).getStateValue());

		}

		/* More efficient speed comparison */
		if (o1 instanceof TPDDevSpeed && o2 instanceof TPDDevSpeed) {

			return compare(((TPDDevSpeed) o1).getSpeed(), ((TPDDevSpeed) o2).getSpeed());
		}

		/* More efficient System disk comparison */
		if (o1 instanceof TPDSystemDisk && o2 instanceof TPDSystemDisk) {

			return compare(((TPDSystemDisk) o1).getSystemID(), ((TPDSystemDisk) o2).getSystemID());
		}

		/* VLUN */
		if (o1 instanceof TPDVlun && o2 instanceof TPDVlun) {

			return compare(((TPDVlun) o1).getID(), ((TPDVlun) o2).getID());
		}

		/* NODE */
		if (o1 instanceof TPDControllerNode && o2 instanceof TPDControllerNode) {

			return compare(((TPDControllerNode) o1).getPosition(), ((TPDControllerNode) o2).getPosition());
		}

		// Reached only when no more specific pair above matched. The names go back through this
		// method, so their own type decides how they are ordered.
		if (o1 instanceof TPDBaseObject && o2 instanceof TPDBaseObject) {

			return compare(((TPDBaseObject) o1).getName(), ((TPDBaseObject) o2).getName());
		}

		if (o1 instanceof List && o2 instanceof List) {

			// An empty list sorts before a non-empty one, because get(0) on an empty list throws.
			if (((List) o1).isEmpty() || ((List) o2).isEmpty()) {
				return compare(((List) o1).size(), ((List) o2).size());
			}
			final Object obj1 = ((List) o1).get(0);
			final Object obj2 = ((List) o2).get(0);

			// If the first elements are not both Strings, the else-if chain below is skipped and 0
			// is returned, leaving the lists unordered.
			if (obj1 instanceof String && obj2 instanceof String) {
				final int result = compare((String) obj1, (String) obj2);
				if (result == 0) {
					// A tie on the first element is broken by size, so ["a", "b"] sorts after
					// ["a"].
					return compare(((List) o1).size(), ((List) o2).size());
				}
				return result;
			}

		} else if (o1 instanceof Enum && o2 instanceof Enum) {
			return compare(o1.toString(), o2.toString());
		} else if (o1 instanceof String && o2 instanceof String) {
			final String v1 = (String) o1;
			final String v2 = (String) o2;

			// INVALID sorts after every other string, then NA. INVALID is checked first, so
			// INVALID against NA returns 1.
			if (TPDI18N.INVALID.equals(v1) && !TPDI18N.INVALID.equals(v2)) {
				return 1;
			}
			if (!TPDI18N.INVALID.equals(v1) && TPDI18N.INVALID.equals(v2)) {
				return -1;
			}

			if (TPDI18N.NA.equals(v1) && !TPDI18N.NA.equals(v2)) {
				return 1;
			}
			if (!TPDI18N.NA.equals(v1) && TPDI18N.NA.equals(v2)) {
				return -1;
			}

			// This is a plain case-sensitive comparison, so "B" sorts before "a".
			return v1.compareTo(v2);

		} else if ((o1 instanceof String && !(o2 instanceof String))) {

			// Mixed types are compared as text, so a number 10 against "9" gives
			// "10".compareTo("9") < 0. A null o2 is compared as the text "null".
			final String v1 = (String) o1;

			if (TPDI18N.INVALID.equals(v1)) {
				return 1;
			}
			if (TPDI18N.NA.equals(v1)) {
				return 1;
			}
			return v1.compareTo(String.valueOf(o2));

		} else if ((!(o1 instanceof String) && o2 instanceof String)) {

			final String v2 = (String) o2;

			if (TPDI18N.INVALID.equals(v2)) {
				return -1;
			}
			if (TPDI18N.NA.equals(v2)) {
				return -1;
			}
			return String.valueOf(o1).compareTo(v2);
		}

		/* Not actually compared */

		return 0;

	}


	/**
	 * Compares two Numbers for order.
	 * 
	 * @param o1
	 *            - one number to compare
	 * @param o2
	 *            - second number to compare
	 * @return -1 if o1<o2<br>
	 *         0 if o1==o2<br>
	 *         1 if o1>o2
	 */
	public int compare(final Number o1, final Number o2) {

		// Nulls sort before any number.
		if (o1 == null || o2 == null) {
			return getNullComparison(o1, o2);
		}

		/* Attempt to cast the numbers */
		try {
			// The branch is chosen on o1's type only. If o2 is a different class (for example
			// Integer against Long), the cast throws and the double comparison below is used
			// instead.
			if (o1 instanceof BigDecimal) {
				return ((BigDecimal) o1).compareTo((BigDecimal) o2);
			} else if (o1 instanceof BigInteger) {
				return ((BigInteger) o1).compareTo((BigInteger) o2);
			} else if (o1 instanceof Byte) {
				return ((Byte) o1).compareTo((Byte) o2);
			} else if (o1 instanceof Double) {
				return ((Double) o1).compareTo((Double) o2);
			} else if (o1 instanceof Float) {
				return ((Float) o1).compareTo((Float) o2);
			} else if (o1 instanceof Integer) {
				return ((Integer) o1).compareTo((Integer) o2);
			} else if (o1 instanceof Long) {
				return ((Long) o1).compareTo((Long) o2);
			} else if (o1 instanceof Short) {
				return ((Short) o1).compareTo((Short) o2);
			}

		} catch (final ClassCastException cce) {
			/* Default to double */
		}

		/* parse to double and compare on that */
		final double n1 = o1.doubleValue();
		// Integer 3 against Long 3L gives 3.0 == 3.0, so 0. NaN is neither less nor greater than
		// anything, so it compares equal. Longs above 2^53 can round to the same double.
		final double n2 = o2.doubleValue();

		if (n1 < n2) {
			return -1;
		}

		if (n1 > n2) {
			return 1;
		}

		return 0;
	}


	/**
	 * Compares two Dates for order.
	 * 
	 * @param o1
	 *            - one Date to compare
	 * @param o2
	 *            - second Date to compare
	 * @return -1 if o1<o2<br>
	 *         0 if o1==o2<br>
	 *         1 if o1>o2
	 */
	public int compare(final Date o1, final Date o2) {

		if (o1 == null || o2 == null) {
			return getNullComparison(o1, o2);
		}

		/* Use the corresponding long values */
		final long n1 = o1.getTime();
		final long n2 = o2.getTime();

		if (n1 < n2) {
			return -1;
		}

		if (n1 > n2) {
			return 1;
		}

		return 0;
	}


	/**
	 * Compares two Calendars for order.
	 * 
	 * @param o1
	 *            - one Calendar to compare
	 * @param o2
	 *            - second Calendar to compare
	 * @return -1 if o1<o2<br>
	 *         0 if o1==o2<br>
	 *         1 if o1>o2
	 */
	public int compare(final Calendar o1, final Calendar o2) {

		if (o1 == null || o2 == null) {
			return getNullComparison(o1, o2);
		}

		/* Use the corresponding long values */
		final long n1 = o1.getTimeInMillis();
		// Only the instants are compared; the two calendars' time zones play no part.
		final long n2 = o2.getTimeInMillis();

		if (n1 < n2) {
			return -1;
		}

		if (n1 > n2) {
			return 1;
		}

		return 0;
	}


	/**
	 * Compares two Booleans for order.
	 * 
	 * @param o1
	 *            - one Boolean to compare
	 * @param o2
	 *            - second Boolean to compare
	 * @return -1 if o1<o2<br>
	 *         0 if o1==o2<br>
	 *         1 if o1>o2
	 */
	public int compare(final Boolean o1, final Boolean o2) {

		if (o1 == null || o2 == null) {
			return getNullComparison(o1, o2);
		}

		/* Use the boolean values */
		final boolean b1 = o1;
		final boolean b2 = o2;

		/* Compare */
		if (b1 == b2) {
			return 0;
		} else if (b1) {
			return 1;
		} else {

			return -1;
		}

	}


	/**
	 * Returns the apppropriate comparison number for null comparison.
	 * 
	 * @param o1
	 *            - left hand side
	 * @param o2
	 *            - right hand side
	 * @return 0 if both are null<br>
	 *         -1 if o1 is null (left hand)<br>
	 *         1 if o2 is null (right hand)
	 */
	public static int getNullComparison(final Object o1, final Object o2) {

		/* Both are null */
		if (o1 == null && o2 == null) {
			return 0;
		}

		// Nulls sort first.
		if (o1 == null) {
			return -1;
		}

		/* Must be o2 that is null */
		return 1;
	}
}
