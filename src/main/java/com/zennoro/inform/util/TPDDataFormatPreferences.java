package com.zennoro.inform.util;

import java.io.Serializable;

/**
 * The data format preferences for the text displayed by the InForm Management
 * Console.
 * 
 */
public class TPDDataFormatPreferences implements Serializable {
	/** Capacity format. **/
	private String m_capacityFormat = TPDPreferences.DEFAULT_CAPACITY_FORMAT;

	/** WWN format. **/
	private String m_wwnFormat = TPDI18N.WWN_UPPER;

	/** Date format. **/
	private String m_dateFormat = TPDPreferences.DEFAULT_DATE_FORMAT;

	/** Date & time format. **/
	private String m_dateTimeFormat = TPDPreferences.DEFAULT_DATE_TIME_FORMAT;

	/** Use of InServ Server vs local time. **/
	private Boolean m_useInServTimeZone = true;
	
	/** for serializable purposes */
	private static final long serialVersionUID = -6019039426373224100L;

	/**
	 * Default constructor.
	 */
	public TPDDataFormatPreferences() {
		// Default constructor
	}

	/**
	 * Returns the capacityFormat.
	 * 
	 * @return String capacityFormat.
	 */
	public String getCapacityFormat() {
		return m_capacityFormat;
	}

	/**
	 * Sets the capacityFormat.
	 * 
	 * @param String
	 *            capacityFormat the capacityFormat to set.
	 */
	public void setCapacityFormat(final String format) {
		this.m_capacityFormat = format;
	}

	/**
	 * Returns the wwnFormat.
	 * 
	 * @return String wwnFormat.
	 */
	public String getWWNFormat() {
		return m_wwnFormat;
	}

	/**
	 * Sets the wwnFormat.
	 * 
	 * @param String
	 *            wwnFormat the wwnFormat to set.
	 */
	public void setWWNFormat(final String format) {
		// TPDI18N.formatWWN recognizes only the WWN_* pattern strings, such as the WWN_UPPER
		// default. It logs any other value and shows it in upper case.
		this.m_wwnFormat = format;
	}

	/**
	 * Returns the date format.
	 * 
	 * @return the dateFormat.
	 */
	public String getDateFormat() {
		return m_dateFormat;
	}

	/**
	 * Sets the date format.
	 * 
	 * @param format
	 *            the dateFormat to set.
	 */
	public void setDateFormat(final String format) {
		this.m_dateFormat = format;
	}

	/**
	 * Returns the dateTimeFormat.
	 * 
	 * @return String dateTimeFormat.
	 */
	public String getDateTimeFormat() {
		return m_dateTimeFormat;
	}

	/**
	 * Sets the dateTimeFormat.
	 * 
	 * @param String
	 *            dateTimeFormat the format to set.
	 */
	public void setDateTimeFormat(final String format) {
		this.m_dateTimeFormat = format;
	}

	/**
	 * Returns the useInServTimeZone.
	 * 
	 * @return Boolean useInServTimeZone.
	 */
	public Boolean getUseInServTimeZone() {
		// Returns the wrapper type; unboxing a null value throws NullPointerException.
		return m_useInServTimeZone;
	}

	/**
	 * Sets the useInServTimeZone.
	 * 
	 * @param Boolean
	 *            useInServTimeZone the inservTZ to set.
	 */
	public void setUseInServTimeZone(final Boolean inservTZ) {
		// Accepts null, which toString then prints as "null".
		this.m_useInServTimeZone = inservTZ;
	}

	/**
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Lists every field so logged preferences show the full state; a new field belongs here
		// too.
		StringBuffer buf = new StringBuffer();

		buf.append(getClass().getName());
		buf.append("[capacityFormat = ");
		buf.append(m_capacityFormat);
		buf.append(", wwnFormat = ");
		buf.append(m_wwnFormat);
		buf.append(", dateFormat = ");
		buf.append(m_dateFormat);
		buf.append(", dateTimeFormat = ");
		buf.append(m_dateTimeFormat);
		buf.append(", useInServTimeZone = ");
		buf.append(m_useInServTimeZone);
		buf.append(']');

		return buf.toString();
	}
	// end toString()
}
