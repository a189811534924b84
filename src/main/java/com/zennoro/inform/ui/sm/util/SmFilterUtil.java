/*
 * Converts filter criteria into Swing row filters, and converts between criteria lists and a
 * CLI-like text in which each pattern starts with "-p " followed by option/value pairs. getFilter
 * builds one row filter per criterion, recursing into group criteria, and then the private
 * overload joins them by each criterion's AND/OR criteria operator. getCliFilterString and
 * getFilterString render criteria as text, while getFilterCriteriaList, createFilterCriteria and
 * getFilterCriteria parse that text back, typing each value by its disk filter property. All
 * methods are static and share no state besides the logger.
 */
package com.zennoro.inform.ui.sm.util;

import com.zennoro.inform.data.base.TPDDevSpeed;
import com.zennoro.inform.data.base.TPDDevType;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.swingx.dialog.SmDiskFilterDialog.TPDDiskFilter;
import com.zennoro.inform.ui.swingx.table.TPDComparator;
import com.zennoro.inform.ui.swingx.table.TPDDefaultTableCellRenderer;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.ui.swingx.util.TPDFilterCriteria;
import com.zennoro.inform.ui.swingx.util.TPDOperator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.RowFilter;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class SmFilterUtil {
	private static Logger m_logger = Logger.getLogger(SmFilterUtil.class);
	/**
	 * Marks the start of each pattern; its trailing space is part of the separator, so splitting
	 * on it removes the space as well.
	 */
	public static final String CLI_PATTERN = "-p ";

	/**
	 * Returns the row filter that contains the list of filter criteria based on
	 * the list of criteria.
	 */
	@SuppressWarnings("rawtypes")
	public static RowFilter<TPDTableModel, Object> getFilter(final List<TPDFilterCriteria> criteriaList) {
		RowFilter<TPDTableModel, Object> filter = null;
		List<RowFilter<TPDTableModel, Object>> rowFilters = new ArrayList<RowFilter<TPDTableModel, Object>>();

		// Exactly one filter is added per criterion, so rowFilters index i lines up with
		// criteriaList index i, which the combining overload relies on.
		for (final TPDFilterCriteria criteria : criteriaList) {
			final TPDOperator operator = criteria.getOperator();
			// A group's sub-list is reduced recursively to one filter; the group's own criteria
			// operator is applied only when this level is combined.
			if (criteria.isGroupCriteria())
				filter = getFilter(criteria.getCriteriaList());
			else {
				final Object value = criteria.getStartValue();
				final Object endValue = criteria.getEndvalue();
				if (operator == TPDOperator.MATCHES) {
					final TableColumn column = (TableColumn) criteria.getProperty();
					final int modelIndex = column.getModelIndex();
					TableCellRenderer r = column.getCellRenderer();

					// With this renderer the filter keeps rows whose formatted cell text contains
					// the value, so matching follows what the cell shows; for example "2 TB"
					// contains "TB".
					if (r instanceof TPDDefaultTableCellRenderer) {
						filter = new RowFilter<TPDTableModel, Object>() {

							@Override
							public boolean include(
									Entry<? extends TPDTableModel, ? extends Object> entry) {
								TPDTableModel model = entry.getModel();
								// With a standard row sorter the identifier is the model row
								// index, which is why it is used directly as the row.
								int row = (Integer) entry.getIdentifier();
								int col = modelIndex;
								Object tableValue = model.getValueAt(row, col);
								String text = criteria.format(tableValue);
								if (text.contains(String.valueOf(value)))
									return true;
								else
									return false;
							}
						};
					} else {
						// Here the value is treated as a regular expression and matches if it
						// occurs anywhere in the cell's string value; an invalid expression makes
						// regexFilter throw.
						filter = RowFilter.regexFilter(String.valueOf(value), modelIndex);
					}

				} else {
					filter = new RowFilter<TPDTableModel, Object>() {

						@SuppressWarnings("unchecked")
						@Override
						public boolean include(
								Entry<? extends TPDTableModel, ? extends Object> entry) {
							TPDTableModel model = entry.getModel();
							// The column is resolved on every include call: a TableColumn gives
							// its model index, and a TPDDiskFilter is looked up by its toString as
							// a column name.
							Object property = criteria.getProperty();
							int columnIndex = -1;

							if (property instanceof TableColumn) {
								TableColumn column = (TableColumn) property;
								columnIndex = column.getModelIndex();
							} else if (property instanceof TPDDiskFilter) {
								TPDDiskFilter df = (TPDDiskFilter) property;
								columnIndex = model.getColumnIndex(df.toString());
							}
							final int modelIndex = columnIndex;
							Object tableValue = model.getValueAt(
									(Integer) entry.getIdentifier(), modelIndex);
							// Each branch requires both the operator and the comparison result to
							// match; any other operator falls through to false.
							TPDComparator c = new TPDComparator();

							// IN_RANGE accepts bounds in either order: with value 5 and endValue
							// 2, the second clause applies, so a cell value of 3 is included and 6
							// is not.
							if (operator == TPDOperator.EQUAL
									&& c.compare(tableValue, value) == 0)
								return true;
							else if (operator == TPDOperator.NOT_EQUAL
									&& c.compare(tableValue, value) != 0)
								return true;
							else if (operator == TPDOperator.LT
									&& c.compare(tableValue, value) < 0)
								return true;
							else if (operator == TPDOperator.GT
									&& c.compare(tableValue, value) > 0)
								return true;
							else if (operator == TPDOperator.LT_EQUAL
									&& c.compare(tableValue, value) <= 0)
								return true;
							else if (operator == TPDOperator.GT_EQUAL
									&& c.compare(tableValue, value) >= 0)
								return true;
							else if (operator == TPDOperator.IN_RANGE
									&& ((c.compare(value, endValue) <= 0
											&& c.compare(tableValue, value) >= 0 && c.compare(
											tableValue, endValue) <= 0) || (c.compare(
											endValue, value) <= 0
											&& c.compare(tableValue, endValue) >= 0 && c
											.compare(tableValue, value) <= 0)))
								return true;
							else
								return false;
						}
					};
				}
			}
			// Negation wraps the finished filter, so for a group it inverts the group's whole
			// combined result.
			if (criteria.isNegatedCriteria())
				filter = RowFilter.notFilter(filter);
			rowFilters.add(filter);
		}
		filter = getFilter(criteriaList, rowFilters);
		return filter;
	}

	/**
	 * Add all row filters in the group based on their operators.
	 */
	private static RowFilter<TPDTableModel, Object> getFilter(
			List<TPDFilterCriteria> criteriaList,
			List<RowFilter<TPDTableModel, Object>> filters) {
		RowFilter<TPDTableModel, Object> filter = null;
		int count = criteriaList.size();
		// A single criterion is returned as is, whatever its criteria operator.
		if (count == 1)
			return filters.get(0);
		List<RowFilter<TPDTableModel, Object>> andList = new ArrayList<RowFilter<TPDTableModel, Object>>();
		List<RowFilter<TPDTableModel, Object>> orList = new ArrayList<RowFilter<TPDTableModel, Object>>();

		for (int i = 0; i < count; i++) {
			TPDFilterCriteria criteria = criteriaList.get(i);
			TPDOperator operator = criteria.getCriteriaOperator();
			// Consecutive AND filters are collected until an OR arrives. For A(AND), B(OR), C(AND)
			// this gives orList [and(A), B], then C waits in andList; the result is or(and(A), B,
			// and(C)). Criteria with any other operator are left out.
			if (operator == TPDOperator.AND) {
				andList.add(filters.get(i));
			} else if (operator == TPDOperator.OR) {
				if (!andList.isEmpty()) {
					orList.add(RowFilter.andFilter(andList));
					andList.clear();
				}
				orList.add(filters.get(i));
			}
		}
		// Without any OR the result is a plain AND, or null when nothing was collected, which is
		// also the result for an empty criteria list.
		if (orList.isEmpty()) {
			filter = (andList.isEmpty() ? null : RowFilter.andFilter(andList));
		} else {
			if (!andList.isEmpty()) {
				orList.add(RowFilter.andFilter(andList));
				andList.clear();
			}
			filter = RowFilter.orFilter(orList);
		}

		return filter;
	}

	/**
	 * Returns the equivalent CLI filter string for the list of criteria.
	 */
	public static String getCliFilterString(List<TPDFilterCriteria> criteriaList) throws TPDException {
		// The trim removes the trailing space that each criterion leaves behind.
		return getCliFilterString(criteriaList, 0).trim();
	}

	private static String getCliFilterString(List<TPDFilterCriteria> criteriaList,
			int level) throws TPDException {

		if (criteriaList == null || criteriaList.isEmpty())
			return "";
		StringBuilder buffer = new StringBuilder();

		for (TPDFilterCriteria criteria : criteriaList) {
			if (criteria.isGroupCriteria()) {
				List<TPDFilterCriteria> list = criteria.getCriteriaList();
				// A group of more than one criterion on one property collapses into one option.
				// The first item's full CLI string is followed by ",value" for each other item,
				// and ranges are written as "start-end". Only a group with OR starts a new pattern.
				if (isAllSameProperty(list.get(0), list) && list.size() > 1)
					buffer.append(criteria.getCriteriaOperator() == TPDOperator.OR ? CLI_PATTERN : "")
							.append(getPropertyList(list));
				else {
					// A nested group that is not collapsed becomes its own pattern; an empty
					// nested group contributes "-p " alone.
					String pattern = getCliFilterString(criteria.getCriteriaList(), level + 1);
					buffer.append(pattern.startsWith(CLI_PATTERN) ? pattern : CLI_PATTERN + pattern);
				}
			} else {
				// A plain criterion adds its own CLI string followed by a separating space.
				buffer.append(criteria.getCliString());
				buffer.append(" ");
			}
		}
		String pattern = buffer.toString();
		// The level gets one "-p " prefix unless its text already starts a pattern; for example,
		// leaves "X " and "Y " give "-p X Y ".
		return pattern.startsWith(CLI_PATTERN) ? pattern : CLI_PATTERN + pattern;
	}

	/**
	 * Returns the filter string for the list of criteria.
	 */
	public static String getFilterString(List<TPDFilterCriteria> criteriaList) {
		StringBuilder buffer = new StringBuilder();

		// Each criterion is preceded by a space, and from the second one on by the operator
		// joining it, so criteria a and b joined by OR give " a OR b", with the leading space
		// kept.
		for (int i = 0; i < criteriaList.size(); i++) {
			TPDFilterCriteria criteria = criteriaList.get(i);
			if (i > 0) {
				buffer.append(" ");
				buffer.append(criteria.getCriteriaOperator());
			}
			buffer.append(" ").append(criteria);
		}
		return buffer.toString();
	}

	/**
	 * Returns true if all filter criteria in the criteria list have the same
	 * property.
	 */
	public static boolean isAllSameProperty(TPDFilterCriteria criteria,
			List<TPDFilterCriteria> list) {
		int size = list.size();
		for (int i = 0; i < size; i++) {
			// The given criterion is compared against every item, itself included, using equals on
			// the property; an empty list gives true.
			if (!criteria.getProperty().equals(list.get(i).getProperty()))
				return false;
		}
		return true;
	}

	private static String getPropertyList(List<TPDFilterCriteria> list)
			throws TPDException {
		StringBuilder buffer = new StringBuilder();
		List<Object> added = new ArrayList<Object>();
		int size = list.size();

		for (int i = 0; i < size; i++) {
			TPDFilterCriteria item = list.get(i);
			// Only the first item writes its option; later items add just ",start", plus "-end"
			// for a range, so items starting at 2 and at 3 to 5 append ",2,3-5".
			if (i == 0) {
				buffer.append(item.getCliString());
			} else if (!added.contains(item.toString())) {
				buffer.append(",");
				buffer.append(item.getCliStartValue());
				if (item.getOperator().equals(TPDOperator.IN_RANGE)
						&& item.getEndvalue() != null) {
					buffer.append("-").append(item.getEndvalue());
				}
			}
			added.add(item.toString());
			// The trailing space separates this option from whatever follows in the pattern.
			if (i == size - 1)
				buffer.append(" ");
			added.add(item);
		}
		return buffer.toString();
	}

	public static TPDFilterCriteria getFilterCriteria(Object property, Object value,
			TPDOperator operator) {
		TPDFilterCriteria criteria = null;
		try {
			if (value instanceof String) {
				String val = (String) value;
				// A dash counts as a range separator only after the first character, so "2-5" is a
				// range and "-3" is not.
				int index = val.indexOf("-");
				boolean isRange = index > 0;
				if (TPDDiskFilter.ID.equals(property)) {
					// For "2-5" this builds IN_RANGE 2 to 5; a text such as "2-" fails to parse
					// and ends in the catch below.
					if (isRange) {
						criteria = new TPDFilterCriteria(property, TPDOperator.IN_RANGE,
								Integer.valueOf(val.substring(0, index)), Integer
										.valueOf(val.substring(index + 1)),
								TPDOperator.AND, null);
					} else
						criteria = new TPDFilterCriteria(property, TPDOperator.EQUAL,
								Integer.valueOf(val), null, TPDOperator.AND, null);
					return criteria;
				} else if (TPDDiskFilter.CAGE.equals(property)
						|| TPDDiskFilter.MAG.equals(property)
						|| TPDDiskFilter.POSITION.equals(property)
						|| TPDDiskFilter.NODE.equals(property)
						|| TPDDiskFilter.SLOT.equals(property)
						|| TPDDiskFilter.PORT.equals(property)) {
					// These properties are parsed as shorts, so a value such as "40000" overflows,
					// is logged, and yields null.
					if (isRange) {
						criteria = new TPDFilterCriteria(property, TPDOperator.IN_RANGE,
								Short.valueOf(val.substring(0, index)), Short
										.valueOf(val.substring(index + 1)),
								TPDOperator.AND, null);
					} else
						criteria = new TPDFilterCriteria(property, TPDOperator.EQUAL,
								Short.valueOf(val), null, TPDOperator.AND, null);
					return criteria;
				} else if (TPDDiskFilter.DEVICE_TYPE.equals(property)) {
					// A device type other than these two falls through to the default EQUAL
					// criterion holding the raw string.
					if (TPDDevType.FC.toString().equals(val))
						return new TPDFilterCriteria(property, TPDOperator.EQUAL,
								TPDDevType.FC, null, TPDOperator.AND, null);
					else if (TPDDevType.NL.toString().equals(val))
						return new TPDFilterCriteria(property, TPDOperator.EQUAL,
								TPDDevType.NL, null, TPDOperator.AND, null);
				} else if (TPDDiskFilter.DEVICE_SPEED.equals(property)) {
					criteria = new TPDFilterCriteria(property, TPDOperator.EQUAL,
							new TPDDevSpeed(Integer.valueOf(val)), null, TPDOperator.AND,
							null);
					return criteria;
				} else if (TPDDiskFilter.CHUNKLETS.equals(property)
						|| TPDDiskFilter.FREE_CHUNKLETS.equals(property)) {
					// Only these properties use the operator passed in; all other branches choose
					// EQUAL or IN_RANGE themselves.
					criteria = new TPDFilterCriteria(property, operator,
							Integer.valueOf(val), null, TPDOperator.AND, null);
					return criteria;
				}
			}
		} catch (NumberFormatException nfe) {
			// Any unparsable number makes the whole criterion null, and callers drop it.
			m_logger.error("Error parsing filter string!", nfe);
			return null;
		}
		// default to equal
		return new TPDFilterCriteria(property, TPDOperator.EQUAL, value, null,
				TPDOperator.AND, null);
	}

	/**
	 * True if there is only 1 "-p " pattern in it.
	 */
	public static boolean isSinglePattern(String setting) {
		// indexOf and lastIndexOf are equal when "-p " occurs once or not at all, where both are
		// -1; for "-p a -p b" they are 0 and 5.
		return (setting == null)
				|| (setting.indexOf(CLI_PATTERN) == setting
						.lastIndexOf(CLI_PATTERN));
	}

	/**
	 * Returns true if the specified String represents only device type and
	 * speed pattern.
	 */
	public static boolean isDeviceTypeAndSpeedOnlyPattern(String setting) {
		if (setting == null) {
			return true;
		}

		if (!isSinglePattern(setting))
			return false;

		// The count starts at 1 for the "-p" token and adds 2 for each option plus its value, so
		// "-p" with a device type option and its value must split into exactly 3 tokens.
		int count = 1;
		if (setting.indexOf(TPDDiskFilter.DEVICE_TYPE.getCliPattern()) != -1)
			count += 2;

		if (setting.indexOf(TPDDiskFilter.DEVICE_SPEED.getCliPattern()) != -1)
			count += 2;
		// String.split drops trailing empty strings, so a trailing space adds no token.
		String[] tokens = setting.split(" ");

		return tokens.length == count;
	}

	/**
	 * Creates a list of filter criteria from the specified pattern that is
	 * similar to CLI options.
	 */
	public static List<TPDFilterCriteria> getFilterCriteriaList(String cliPattern) {
		List<TPDFilterCriteria> criteriaList = null;

		// Null or empty input returns null rather than an empty list.
		if (cliPattern == null || cliPattern.isEmpty())
			return criteriaList;
		String[] patterns = cliPattern.split(CLI_PATTERN);

		for (String pattern : patterns) {
			// Splitting on "-p " leaves an empty piece before a leading marker, and that piece is
			// skipped.
			if (pattern.isEmpty())
				continue;
			if (criteriaList == null) {
				criteriaList = new ArrayList<TPDFilterCriteria>();
			}
			// A piece that yields no criterion still causes the list to exist, so the result can
			// be empty but not null.
			TPDFilterCriteria criteria = createFilterCriteria(pattern);
			if (criteria != null) {
				criteriaList.add(createFilterCriteria(pattern));
			}
		}
		return criteriaList;
	}

	private static TPDFilterCriteria createFilterCriteria(String pattern) {
		TPDFilterCriteria criteria;
		// Tokens are read in pairs: an option at i and its value at i + 1.
		String[] tokens = pattern.split(" ");
		List<TPDFilterCriteria> group = new ArrayList<TPDFilterCriteria>();

		for (int i = 0; i < tokens.length; i += 2) {
			TPDDiskFilter filter = TPDDiskFilter.getFilter(tokens[i]);
			// Unknown options are skipped together with their value, because the step is 2.
			if (filter == null)
				continue;
			criteria = null;
			if (TPDDiskFilter.CHUNKLETS.equals(filter)
					|| TPDDiskFilter.FREE_CHUNKLETS.equals(filter)) {
				TPDOperator operator = null;
				// The literal contains the bare token, so "-tc_lt" and "-fc_lt" select LT;
				// chunklet options without _lt or _gt leave the operator null.
				if ("-tc_lt ".contains(tokens[i]) || "-fc_lt ".contains(tokens[i]))
					operator = TPDOperator.LT;
				else if ("-tc_gt ".contains(tokens[i]) || "-fc_gt ".contains(tokens[i]))
					operator = TPDOperator.GT;
				criteria = getFilterCriteria(filter, tokens[i + 1], operator);
			} else {
				criteria = getFilterCriteria(filter, tokens[i + 1], null);
			}
			if (criteria != null)
				group.add(criteria);
		}

		// A pattern with several options becomes one group whose criteria operator is OR, which
		// getCliFilterString turns back into its own "-p " pattern.
		if (group.size() == 0)
			return null;
		else if (group.size() == 1)
			return group.get(0);
		// several criteria are wrapped in one group criteria
		return new TPDFilterCriteria(group, null, null, null, TPDOperator.OR,
				null);
	}
}
