package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.data.base.TPDXlatType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A setting of one type whose values all carry the setting's command option.
 */
public class TPDSetting implements Serializable
{
	/** setting type */
	private TPDXlatType m_type = null;

	/** setting cmd option */
	private String m_cmdOption = null;

	/** setting values */
	private List<TPDSettingValue> m_values = null;

	/**
	 * set setting type
	 * 
	 * @param type
	 *            setting type
	 */
	public void setType(TPDXlatType type)
	{
		m_type = type;
	}

	/**
	 * set setting command option
	 * 
	 * @param cmdOption
	 *            setting command option
	 */
	public void setCmdOption(String cmdOption)
	{
		// Values already stored keep their old option. Call this before setValues so the values
		// pick it up.
		m_cmdOption = cmdOption;
	}

	/**
	 * set setting values. This updates the command option for all values
	 * 
	 * @param values
	 *            setting values
	 */
	public void setValues(List<TPDSettingValue> values)
	{
		m_values = values;
		if (m_values != null)
		{
			for (TPDSettingValue value : values)
			{
				// Each value's command option is overwritten with the current one. Values added to
				// the list later do not get it, and a null element throws NullPointerException.
				value.setCmdOption(m_cmdOption);
			}
		}
	}

	/**
	 * get setting type
	 * 
	 * @return setting type
	 */
	public TPDXlatType getType()
	{
		return m_type;
	}

	/**
	 * get setting command option
	 * 
	 * @return setting command option
	 */
	public String getCmdOption()
	{
		return m_cmdOption;
	}

	/**
	 * get setting values
	 * 
	 * @return setting values
	 */
	public List<TPDSettingValue> getValues()
	{
		return m_values;
	}

	/**
	 * get setting values for given raid
	 * 
	 * @param raid
	 *            raid
	 * @return setting values for given raid
	 */
	public List<TPDSettingValue> getValues(int raid)
	{
		// null values
		if (m_values == null)
		{
			// Returns null when no values are set, but an empty list when none match the raid.
			return null;
		}

		// grab all with given raid
		List<TPDSettingValue> all = Collections.synchronizedList(new ArrayList<TPDSettingValue>());
		for (TPDSettingValue value : m_values)
		{
			if (value.getRaid() == raid)
			{
				all.add(value);
			}
		}

		return all;
	}

	/**
	 * find value by given actual
	 * 
	 * @param actual
	 *            actual
	 * @return setting value found or null if not found
	 */
	public TPDSettingValue findByActual(long actual)
	{
		return findByActual(actual, -1);
	}

	/**
	 * find value by given actual for the given raid
	 * 
	 * @param actual
	 *            actual
	 * @param raid
	 *            raid or -1 for all
	 * @return setting value found or null if not found
	 */
	public TPDSettingValue findByActual(long actual, int raid)
	{
		// null
		List<TPDSettingValue> values = null;

		// raid specific
		if (raid != -1)
		{
			// Passing -1 searches all values. getValues(-1) would instead match only values whose
			// raid was never set.
			values = getValues(raid);
		}

		// raid not specific
		else
		{
			values = m_values;
		}

		// null
		if (values == null)
		{
			return null;
		}

		// find within given values
		for (TPDSettingValue value : values)
		{
			// The int actual is widened to long for the comparison. The first match in list order
			// wins.
			if (value.getActual() == actual)
			{
				return value;
			}
		}
		return null;
	}
}
