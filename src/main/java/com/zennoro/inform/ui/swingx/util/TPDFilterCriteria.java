package com.zennoro.inform.ui.swingx.util;

import com.zennoro.inform.data.base.TPDDevSpeed;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.swingx.dialog.SmDiskFilterDialog;
import com.zennoro.inform.util.TPDI18N;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * A filter criteria entry in the filter criteria (e.g. disk type = FC).
 */
public class TPDFilterCriteria {
	private static Logger	        m_logger		 = Logger
	                                                         .getLogger(TPDFilterCriteria.class);

	/**
	 * Joins this criteria to the previous one in the same group; it is not printed for the first
	 * entry (see toString(int)).
	 */
	private TPDOperator		        m_criteriaOp	 = TPDOperator.AND; // operator
																																		// for this
																																		// criteria
	private boolean                 m_negatedCriteria = false; //whether this criteria should be negated
	/**
	 * Holds a single property (e.g. a TableColumn or a disk filter) or, for a group criteria, a
	 * List of TPDFilterCriteria.
	 */
	private Object			        m_property		 = null; // property to be
																																		// compared
	private TPDOperator		        m_propertyOp	 = null; // operator to compare
																																		// with
	private Object			        m_startValue	 = null; // value to compare
																																		// with
	private Object			        m_endValue		 = null; // optional end value
																																		// for IN-RANGE
																																		// type
																																		// operation.

	private Object			        m_format		 = null; // object that
																																// formats the value of
																																// the property
																																// field.  If null
																																// then the value's
																																// toString()
																																// method is used.
	/**
	 * Constructor. Sets the filter criteria.
	 */
	public TPDFilterCriteria(Object property, TPDOperator propertyOp,
	        Object startValue, Object endValue, TPDOperator criteriaOp,
	        Object format) {
		// The format is kept as given; format(Object) picks the output style from its runtime
		// type.
		m_property = property;
		m_propertyOp = propertyOp;
		m_startValue = startValue;
		m_endValue = endValue;
		m_criteriaOp = criteriaOp;
		m_format = format;
	}

	/**
	 * This method will negate this criteria entry (used in combination with
	 * Operator.NOT). isNegatedCriteria() indicates whether it is negated or not.
	 *
	 */
	public void negateCriteria(){
	    // Toggles, so calling this twice restores the un-negated state.
	    m_negatedCriteria = !m_negatedCriteria;
	}

	public boolean isNegatedCriteria(){
	    return m_negatedCriteria;
	}

	/**
	 * @return returns true if this TPDFilterCriteria is a group of other
	 *         TPDFilterCriteria.
	 */
	@SuppressWarnings("unchecked")
    public boolean isGroupCriteria() {
		// Group status depends only on the type of m_property, so setProperty with a List turns
		// this into a group.
		return m_property instanceof List;
	}

	/**
	 * @return returns a list of TPDFilterCriteria that makes up this
	 *         TPDFilterCriteria (if this TPDFilterCriteria is a group
	 *         TPDFilterCriteria). Otherwise returns null.
	 */
	@SuppressWarnings("unchecked")
	public List<TPDFilterCriteria> getCriteriaList() {
		if (isGroupCriteria())
			return (List<TPDFilterCriteria>) m_property;
		else
			m_logger.error("Not a group criteria!");
		// The error is only logged, so callers must handle null for non-group criteria.
		return null;
	}

	/**
	 * Adds the <code>criteria</code> to this existing group criteria. If this
	 * is not am existing group criteria then nothing will be done. The group
	 * criteria is represented by the <code>m_property</code> as a List.
	 *
	 * @param criteria
	 *          the criteria to be added to this group criteria if it is a
	 *          group criteria already.
	 */
	@SuppressWarnings("unchecked")
	public void addToGroup(TPDFilterCriteria criteria) {
		// The cast requires the group list to be an ArrayList; any other List type throws
		// ClassCastException.
		if (isGroupCriteria())
			((ArrayList<TPDFilterCriteria>) m_property).add(criteria);
		else
			m_logger.error("Not a group criteria!");
	}

	/**
	 * Returns the operator that relates to this criteria. E.g. if this criteria
	 * is capacity > 20GB, then:
	 *
	 * return: Operator.AND if relates to the previous criteria (if any) using
	 * AND operator. return: Operator.OR if relates to the previous criteria (if
	 * any) using OR operator.
	 *
	 * @return returns the operator that relates this criteria with any previous
	 *         criteria.
	 */
	public TPDOperator getCriteriaOperator() {
		return m_criteriaOp;
	}

	/**
	 * Sets the operator that relates this criteria with any previous criteria.
	 * If there are no previous criteria then the operator is not shown in
	 * the String representation (see toString(int)).
	 *
	 * @param op
	 */
	public void setCriteriaOperator(TPDOperator op) {
		m_criteriaOp = op;
	}

	/**
	 * @return the property field of this criteria (e.g. the 'type' field in
	 *         'type == 20K RPM'. Call toString() to get the String value of
	 *         this object.
	 */
	public Object getProperty() {
		return m_property;
	}

	/**
	 * Sets the property field of this criteria.
	 *
	 * @param property
	 *          the property to set.
	 */
	public void setProperty(Object property) {
		m_property = property;
	}

	/**
	 * @return the operator for this criteria (e.g. the '<' field in 'capacity <
	 *         20MB'.
	 */
	public TPDOperator getOperator() {
		return m_propertyOp;
	}

	/**
	 * @return the start value for this criteria (e.g. the '20MB' field in
	 *         'capacity < 20MB'.
	 */
	public Object getStartValue() {
		return m_startValue;
	}

	/**
	 * @return the end value for this criteria, if this is an 'IN-RANGE' type
	 *         criteria (e.g. 'capacity IN-RANGE 10MB to 20MB').
	 */
	public Object getEndvalue() {
		return m_endValue;
	}

	/**
	 * @return returns the String representation of this criteria.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		// A group prints as "NOT (a AND b OR c)". The first child is printed without its joining
		// operator.
		if (isGroupCriteria()) {
			List<TPDFilterCriteria> criteriaList = getCriteriaList();
            if (m_negatedCriteria) {
                buffer.append(TPDOperator.NOT).append(" ");
            }
			buffer.append("(");
			int count = criteriaList.size();
			for (int i = 0; i < count; i++) {
				buffer.append(criteriaList.get(i).toString(i));
				if (i < count - 1)
				    buffer.append(" ");
			}
			buffer.append(")");
		} else {
            // A negated single criteria prints as "NOT (capacity < 20 GB)". The parentheses appear
            // only when negated.
            if (m_negatedCriteria) {
                buffer.append(TPDOperator.NOT).append(" (");
            }
			// A TableColumn prints its identifier instead of its own toString().
			if (m_property instanceof TableColumn) {
				buffer.append(((TableColumn) m_property).getIdentifier());
			} else {
				buffer.append(m_property.toString());
			}
			buffer.append(" ");
			buffer.append(m_propertyOp).append(" ");
			// IN-RANGE prints "start .. end"; every other operator prints only the start value.
			if (TPDOperator.IN_RANGE.equals(m_propertyOp)) {
				buffer.append(format(m_startValue));
				buffer.append(" .. ").append(format(m_endValue));
			} else {
				buffer.append(format(m_startValue));
			}
            if (m_negatedCriteria) {
                buffer.append(")");
            }
		}
		return buffer.toString();
	}

	/**
	 * @return returns a formatted String corresponding to the specified
	 *         <code>value</code>.
	 */
	public String format(Object value) {
		// null prints as empty whatever the format.
		if (value == null)
			return "";
		if (m_format == null) {
			return value.toString();
		} else if (m_format instanceof TPDCapacityFormat) {
			TPDCapacityFormat capacityFormat = (TPDCapacityFormat) m_format;
			return capacityFormat.format(value);
		} else if (m_format instanceof DateFormat) {
			DateFormat dateFormat = (DateFormat) m_format;
			return dateFormat.format(value);
		} else if (m_format instanceof TPDTemperatureFormat) {
            return TPDTemperatureFormat.format(value);
        } else if (m_format instanceof String) {
			// With a String format, String values pass through unchanged. Any other value must be
			// a Number, or the cast throws ClassCastException.
			return value instanceof String ? (String) value
			        : TPDI18N.formatWWN((String) m_format,
			                ((Number) value).longValue());
		}
		// An unrecognized format type yields an empty string, not value.toString().
		return "";
	}

	/**
	 * Returns the String representation of this criteria. If index is 0 this
	 * means that there is no need to prepend the criteria operator. Otherwise,
	 * prepend the criteria operator.
	 */
	public String toString(int index) {
		if (index == 0)
			return toString();
		// For example, index 2 with AND gives "AND capacity > 20 GB".
		return m_criteriaOp.toString() + " " + toString();
	}

	/**
	 * @return returns the CLI pattern of this disk filter criteria followed by
	 *         its start value (and end value for an IN-RANGE criteria).
	 * @throws TPDException if this is not a disk filter criteria.
	 */
	public String getCliString() throws TPDException {

		StringBuffer buffer = new StringBuffer();

		// Only disk filter criteria have a CLI form; any other property throws.
		if (!(m_property instanceof SmDiskFilterDialog.TPDDiskFilter)) {
		    throw new TPDException(
		            "getCliString(): not a disk filter criteria!");
		}

		SmDiskFilterDialog.TPDDiskFilter property = (SmDiskFilterDialog.TPDDiskFilter) m_property;

		// Chunklet filters need the operator to choose their CLI pattern, while other filters use
		// a fixed one.
		if (SmDiskFilterDialog.TPDDiskFilter.CHUNKLETS.equals(property) ||
		        SmDiskFilterDialog.TPDDiskFilter.FREE_CHUNKLETS.equals(property)) {
		    buffer.append(property.getCliPattern(m_propertyOp));
		} else {
		    buffer.append(property.getCliPattern());
		}
		buffer.append(getCliStartValue());
		// The end value is appended unformatted as "-end". An IN-RANGE criteria without an end
		// value emits only the start.
		if (TPDOperator.IN_RANGE.equals(m_propertyOp) && m_endValue != null) {
		    buffer.append("-").append(m_endValue);
		}

		return buffer.toString();
	}

	/**
	 * @return returns the start value of this filter for CLI purpose.
	 */
	public Object getCliStartValue() {
	    // Device speeds are emitted as their speed value rather than the object itself.
	    if (m_startValue instanceof TPDDevSpeed)
	    {
	        return ((TPDDevSpeed)m_startValue).getSpeed();
	    }
		return m_startValue;
	}
}
